/*
 * Holds one command parameter as plain serializable strings. The constructor sets name, type and
 * id, and starts the hint as an empty string. The value stays null until setM_value is called, and
 * every other member is a plain getter or setter.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;

public class IFormCommandParameterInfo implements Serializable 
{
	private String m_name;
	private String m_type;
	private String m_value;
	private String m_Id;
	private String m_hint;
	
	public IFormCommandParameterInfo(String name, String type, String id)
	{
		m_hint = "";
		m_name = name;
		m_type = type;
		m_Id   = id;		
	}
	
	public String getM_name() 
	{
		return m_name;
	}
	public void setM_name(String m_name) 
	{
		this.m_name = m_name;
	}
	public String getM_type() 
	{
		return m_type;
	}
	public void setM_type(String m_type) 
	{
		this.m_type = m_type;
	}
	public String getM_value() 
	{
		return m_value;
	}
	public void setM_value(String m_value) 
	{
		this.m_value = m_value;
	}
	public String getM_Id() 
	{
		return m_Id;
	}
	public void setM_Id(String m_Id) 
	{
		this.m_Id = m_Id;
	}

	public String getM_hint() 
	{
		return m_hint;
	}

	public void setM_hint(String m_hint) 
	{
		this.m_hint = m_hint;
	}
}
