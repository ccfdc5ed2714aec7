/*
 * Serializable holder for table contents as a nested list of strings, a list of ColumnInfo entries
 * and an optional WorkdeskAttribute.
 */
package com.garlevel.iforms;

import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ETableModal implements Serializable {

	/**
	 * Both lists start empty and non-null; the attribute stays null until it is set.
	 */
	public ETableModal() {
		m_TableData = new ArrayList<List<String>>();
		m_arrColumnInfo = new ArrayList<ColumnInfo>();
	}

    private List<List<String>> m_TableData ;
    private ArrayList<ColumnInfo> m_arrColumnInfo;
    private WorkdeskAttribute m_wiAttribute = null;

       
    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * object.
     */
    public List<List<String>> getM_TableData() {
		return m_TableData;
	}
    

	public WorkdeskAttribute getM_wiAttribute() {
		return m_wiAttribute;
	}

	public void setM_wiAttribute(WorkdeskAttribute m_wiAttribute) {
		this.m_wiAttribute = m_wiAttribute;
	}

	public void setM_TableData(List<List<String>> m_TableData) {
		this.m_TableData = m_TableData;
	}

	public ArrayList<ColumnInfo> getM_arrColumnInfo() {
		return m_arrColumnInfo;
	}
	public void setM_arrColumnInfo(ArrayList<ColumnInfo> m_arrColumnInfo) {
		this.m_arrColumnInfo = m_arrColumnInfo;
	}
	

}
