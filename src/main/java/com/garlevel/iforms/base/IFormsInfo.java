/*
 * Serializable wrapper around one raw HashMap, whose getter returns the live map so callers can
 * fill it in place.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;
import java.util.HashMap;

public class IFormsInfo implements Serializable
{

	private HashMap m_hmTaskTemplate = new HashMap();

	public HashMap getM_hmTaskTemplate() 
	{
		return m_hmTaskTemplate;
	}

	public void setM_hmTaskTemplate(HashMap hmTaskTemplate) 
	{
		m_hmTaskTemplate = hmTaskTemplate;
	}	
}
