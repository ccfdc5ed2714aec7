/*
 * Serializable value holder for one option of a control: a label, a value and an id, all starting
 * as empty strings, plus two flags that start false. Setters store what they are given without
 * checks, so null can replace the empty defaults.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class EControlOption	implements Serializable {

	private String m_strOptionLabel = "", 
			m_strOptionValue = "", 
			m_strOptionId = "";
	private boolean	m_bEnabled = false,
			m_default = false;

	
	public String getM_strOptionLabel() {
		return m_strOptionLabel;
	}

	public void setM_strOptionLabel(String m_strOptionLabel) {
		this.m_strOptionLabel = m_strOptionLabel;
	}

	public String getM_strOptionValue() {
		return m_strOptionValue;
	}

	public void setM_strOptionValue(String m_strOptionValue) {
		this.m_strOptionValue = m_strOptionValue;
	}

	public String getM_strOptionId() {
		return m_strOptionId;
	}

	public void setM_strOptionId(String m_strOptionId) {
		this.m_strOptionId = m_strOptionId;
	}

	public boolean isM_bEnabled() {
		return m_bEnabled;
	}

	public void setM_bEnabled(boolean m_bEnabled) {
		this.m_bEnabled = m_bEnabled;
	}

	public boolean isM_default() {
		return m_default;
	}

	public void setM_default(boolean m_default) {
		this.m_default = m_default;
	}

}
