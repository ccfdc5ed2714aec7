/*
 * Holds one rule's sheet settings: a list of SheetInfo entries plus several strings that start
 * empty. All access goes through plain getters and setters that do no checks.
 */
package com.garlevel.iforms.designer;

import java.io.Serializable;
import java.util.ArrayList;

public class RuleInfo implements Serializable
{
	/**
	 * Starts as an empty list, and is null only if setM_SheetInfo is given null. The getter
	 * returns this same list, so adding to it changes the rule.
	 */
	private ArrayList <SheetInfo> m_SheetInfo = new ArrayList<SheetInfo>();
	private String m_strActivityName = "";
	/**
	 * Kept apart from m_strActivityName; nothing here keeps the two values in step.
	 */
	private String m_strActivityNames = "";
	private String m_strOperator = "";
	/**
	 * The hidden, visible and visible-label strings are stored apart from m_SheetInfo; nothing
	 * here derives them from the list or checks them against it.
	 */
	private String m_strHiddenSheets = "";
	private String m_strVisibleSheets = "";
	private String m_strVisibleSheetsLabels = "";
	
	public String getM_strVisibleSheetsLabels() {
			return m_strVisibleSheetsLabels;
	}

	public void setM_strVisibleSheetsLabels(String m_strVisibleSheetsLabels) {
		this.m_strVisibleSheetsLabels = m_strVisibleSheetsLabels;
	}

	public ArrayList<SheetInfo> getM_SheetInfo() 
	{
		return m_SheetInfo;
	}
	
	public void setM_SheetInfo(ArrayList<SheetInfo> arrlSheetInfo) 
	{
		this.m_SheetInfo = arrlSheetInfo;
	}

	public String getM_strActivityName()
	{
		return m_strActivityName;
	}

	public void setM_strActivityName(String m_strActivityName)
	{
		this.m_strActivityName = m_strActivityName;
	}
	
	public String getM_strActivityNames() {
		return m_strActivityNames;
	}

	public void setM_strActivityNames(String m_strActivityNames) {
		this.m_strActivityNames = m_strActivityNames;
	}
	
	public String getM_strOperator() {
		return m_strOperator;
	}

	public void setM_strOperator(String m_strOperator) {
		this.m_strOperator = m_strOperator;
	}

	public String getM_strHiddenSheets() 
	{
		return m_strHiddenSheets;
	}
	
	public void setM_strHiddenSheets(String m_strHiddenSheets) 
	{
		this.m_strHiddenSheets = m_strHiddenSheets;
	}

	public String getM_strVisibleSheets() 
	{
		return m_strVisibleSheets;
	}
	
	public void setM_strVisibleSheets(String m_strVisibleSheets) 
	{
		this.m_strVisibleSheets = m_strVisibleSheets;
	}
	
}
