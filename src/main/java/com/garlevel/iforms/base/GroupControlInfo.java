/*
 * Holds the settings of one control within a group: its name and ids, control type, data class,
 * four boolean states, default and explicit values, a row JSON string, four string switches, a tab
 * id and a sheet index. GroupInfo keeps a list of these. It is a plain serializable bean: each
 * setter stores its argument without checks and each getter returns the stored value. Nothing in
 * this class ties the boolean states to the matching string switches.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;

public class GroupControlInfo implements Serializable 
{
	/**
	 * The name, ids, type, data class and custom id start null, and none of them is required.
	 */
	private String strName;
	private String controlId;
	private String strControlType;
	private String controlName;
	private String strDataClassName;
	private String strCustomControlId;
	/**
	 * The four boolean states start false until they are set.
	 */
	private boolean m_bVisible;
	private boolean m_bEnable;
	private boolean m_bMandatory;
	private boolean m_bImportant;
	/**
	 * Unlike the boolean states, the default-value setting is a String and starts null.
	 */
	private String m_strIsDefaultValue;
	private String strExplicitValue;
	/**
	 * This starts as an empty string rather than null, so reading it before it is set gives "".
	 */
	private String m_strControlRowJSON="";
	/**
	 * The four Disable strings start as "N", and their setters accept any value, null included.
	 */
	private String m_strDisableEditable = "N";
	private String m_strDisableImportant = "N";
	private String m_strDisableMandatory = "N";
	private String m_strDisableDefault = "N";
	/**
	 * The tab id and sheet index are Strings and start null.
	 */
	private String strTabId;
	private String strSheetIndex;

	public String getM_strDisableDefault() {
		return m_strDisableDefault;
	}

	/**
	 * The setters overwrite without comparing against the old value, so passing null replaces the
	 * "N" default.
	 */
	public void setM_strDisableDefault(String m_strDisableDefault) {
		this.m_strDisableDefault = m_strDisableDefault;
	}

	public String getM_strDisableEditable() {
		return m_strDisableEditable;
	}

	public void setM_strDisableEditable(String m_strDisableEditable) {
		this.m_strDisableEditable = m_strDisableEditable;
	}

	public String getM_strDisableImportant() {
		return m_strDisableImportant;
	}

	public void setM_strDisableImportant(String m_strDisableImportant) {
		this.m_strDisableImportant = m_strDisableImportant;
	}

	public String getM_strDisableMandatory() {
		return m_strDisableMandatory;
	}

	public void setM_strDisableMandatory(String m_strDisableMandatory) {
		this.m_strDisableMandatory = m_strDisableMandatory;
	}

	public String getM_strControlRowJSON() {
		return m_strControlRowJSON;
	}

	public void setM_strControlRowJSON(String m_strControlRowJSON) {
		this.m_strControlRowJSON = m_strControlRowJSON;
	}

	public boolean isM_bEnable() {
		return m_bEnable;
	}

	public void setM_bEnable(boolean m_bEnable) {
		this.m_bEnable = m_bEnable;
	}

	public boolean isM_bImportant() {
		return m_bImportant;
	}

	public void setM_bImportant(boolean m_bImportant) {
		this.m_bImportant = m_bImportant;
	}

	public boolean isM_bMandatory() {
		return m_bMandatory;
	}

	public void setM_bMandatory(boolean m_bMandatory) {
		this.m_bMandatory = m_bMandatory;
	}

	public boolean isM_bVisible() {
		return m_bVisible;
	}

	public void setM_bVisible(boolean m_bVisible) {
		this.m_bVisible = m_bVisible;
	}

	public String getM_strIsDefaultValue() {
		return m_strIsDefaultValue;
	}

	public void setM_strIsDefaultValue(String m_strIsDefaultValue) {
		this.m_strIsDefaultValue = m_strIsDefaultValue;
	}

	public String getStrCustomControlId() {
		return strCustomControlId;
	}

	public void setStrCustomControlId(String strCustomControlId) {
		this.strCustomControlId = strCustomControlId;
	}

	public String getStrDataClassName() {
		return strDataClassName;
	}

	public void setStrDataClassName(String strDataClassName) {
		this.strDataClassName = strDataClassName;
	}

	public String getStrExplicitValue() {
		return strExplicitValue;
	}

	public void setStrExplicitValue(String strExplicitValue) {
		this.strExplicitValue = strExplicitValue;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}
	
	public String getStrControlType() {
		return strControlType;
	}

	public void setStrControlType(String strControlType) {
		this.strControlType = strControlType;
	}

	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public String getStrSheetIndex() {
		return strSheetIndex;
	}

	public void setStrSheetIndex(String strSheetIndex) {
		this.strSheetIndex = strSheetIndex;
	}

	public String getStrTabId() {
		return strTabId;
	}

	public void setStrTabId(String strTabId) {
		this.strTabId = strTabId;
	}
	
	
	
}
