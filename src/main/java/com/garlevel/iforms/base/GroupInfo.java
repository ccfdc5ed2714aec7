/*
 * Describes one named group of controls: the list of GroupControlInfo entries, a default
 * visibility, four group-wide state flags, and a scope with its control id. The defaults make a
 * new group visible and editable but neither important nor mandatory, with empty scope strings.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable 
{
	private String strName;
	/**
	 * Default visibility is kept separately from m_bAllVisibile, and the class never derives one
	 * from the other.
	 */
	private boolean bDefaultVisibility = true;
	/**
	 * getLstGroupControlInfo returns null until a list is set.
	 */
	private List<GroupControlInfo>  lstGroupControlInfo;
	private boolean m_bAllVisibile = true;
	private boolean m_bAllEditable = true;
	private boolean m_bAllImportant = false;
	private boolean m_bAllMandatory = false;
	private String m_strGroupScope = "";
	private String m_strGroupScopeControlId = "";
	
	public String getM_strGroupScope() {
		return m_strGroupScope;
	}

	public void setM_strGroupScope(String m_strGroupScope) {
		this.m_strGroupScope = m_strGroupScope;
	}

	public String getM_strGroupScopeControlId() {
		return m_strGroupScopeControlId;
	}

	public void setM_strGroupScopeControlId(String m_strGroupScopeControlId) {
		this.m_strGroupScopeControlId = m_strGroupScopeControlId;
	}

	public boolean isbDefaultVisibility() {
		return bDefaultVisibility;
	}

	public void setbDefaultVisibility(boolean bDefaultVisibility) {
		this.bDefaultVisibility = bDefaultVisibility;
	}

	public List<GroupControlInfo> getLstGroupControlInfo() {
		return lstGroupControlInfo;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getLstGroupControlInfo, and the reverse.
	 */
	public void setLstGroupControlInfo(List<GroupControlInfo> lstGroupControlInfo) {
		this.lstGroupControlInfo = lstGroupControlInfo;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}
	
	public boolean isM_bAllEditable() {
		return m_bAllEditable;
	}

	public void setM_bAllEditable(boolean m_bAllEditable) {
		this.m_bAllEditable = m_bAllEditable;
	}

	public boolean isM_bAllImportant() {
		return m_bAllImportant;
	}

	public void setM_bAllImportant(boolean m_bAllImportant) {
		this.m_bAllImportant = m_bAllImportant;
	}

	public boolean isM_bAllMandatory() {
		return m_bAllMandatory;
	}

	public void setM_bAllMandatory(boolean m_bAllMandatory) {
		this.m_bAllMandatory = m_bAllMandatory;
	}

	public boolean isM_bAllVisibile() {
		return m_bAllVisibile;
	}

	public void setM_bAllVisibile(boolean m_bAllVisibile) {
		this.m_bAllVisibile = m_bAllVisibile;
	}
	
	
}
