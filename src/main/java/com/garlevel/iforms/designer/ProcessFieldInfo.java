/*
 * Holds one field's name, type, precision, length and m_unbounded value, all as strings that
 * default to empty; each getter returns its field and each setter overwrites it without checks.
 */
package com.garlevel.iforms.designer;

import java.io.Serializable;

public class ProcessFieldInfo implements Serializable
{
	private String m_strFieldName="";
	private String m_strFieldType="";
	private String m_unbounded="";
	/**
	 * Precision and length are stored as text, not numbers, so callers must parse them and handle
	 * the empty default.
	 */
	private String m_strPrecision="";
	private String m_strLength="";
	
	public String getM_strPrecision() {
		return m_strPrecision;
	}

	public void setM_strPrecision(String strPrecision) {
		this.m_strPrecision = strPrecision;
	}

	public String getM_strFieldName() 
	{
		return m_strFieldName;
	}
	
	public void setM_strFieldName(String strFieldName) 
	{
		this.m_strFieldName = strFieldName;
	}
	
	public String getM_strFieldType()
	{
		return m_strFieldType;
	}
	
	public void setM_strFieldType(String strFieldType) 
	{
		this.m_strFieldType = strFieldType;
	}
	
	public String getM_unbounded() 
	{
		return m_unbounded;
	}
	
	public void setM_unbounded(String unbounded) 
	{
		this.m_unbounded = unbounded;
	}
	
	public String getM_strLength() {
		return m_strLength;
	}

	public void setM_strLength(String strLength) {
		this.m_strLength = strLength;
	}
}
