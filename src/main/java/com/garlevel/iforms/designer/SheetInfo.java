/*
 * Holds one sheet's name, id, label and show flag; RuleInfo keeps a list of these.
 */
package com.garlevel.iforms.designer;

import java.io.Serializable;

public class SheetInfo implements Serializable
{
	private String m_strSheetName="";
	private String m_strSheetId="";
	/**
	 * True by default, so a new sheet is shown until setM_bShowsheet(false) is called; the string
	 * fields start empty.
	 */
	private boolean m_bShowsheet=true;
	private String m_strSheetLabel = "";
	
	public String getM_strSheetLabel() {
		return m_strSheetLabel;
	}

	public void setM_strSheetLabel(String strSheetLabel) {
		this.m_strSheetLabel = strSheetLabel;
	}

	public String getM_strSheetName()
	{
		return m_strSheetName;
	}
	
	public void setM_strSheetName( String m_strSheetName)
	{
		this.m_strSheetName = m_strSheetName;
	}
	
	public boolean isM_bShowsheet() 
	{
		return m_bShowsheet;
	}
	
	public void setM_bShowsheet(boolean m_bShowsheet)
	{
		this.m_bShowsheet = m_bShowsheet;
	}
	
	public String getM_strSheetId() {
		return m_strSheetId;
	}

	public void setM_strSheetId(String strSheetId) {
		this.m_strSheetId = strSheetId;
	}
}
