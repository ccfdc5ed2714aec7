/*
 * Holds one picklist mapping, a table column name and the form control it feeds, as created by
 * addColumn in the command parameter class.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;

public class IFormPicklistTableParamInfo implements Serializable {

	
	/**
	 * Column name and related template control name of the column
	 */
	
	private String m_ColumnName = new String();
	
	private String m_ControlName = new String();
	
	/**
	 * Stores both names exactly as given, so null arguments replace the empty-string defaults.
	 */
	public IFormPicklistTableParamInfo(String columnname, String controlname )
	{
		m_ColumnName = columnname;
		m_ControlName = controlname ;
	}
	

	public String getM_ColumnName() {
		return m_ColumnName;
	}

	public void setM_ColumnName(String m_ColumnName) {
		this.m_ColumnName = m_ColumnName;
	}

	public String getM_ControlName() {
		return m_ControlName;
	}

	public void setM_ControlName(String m_ControlName) {
		this.m_ControlName = m_ControlName;
	}
	
}
