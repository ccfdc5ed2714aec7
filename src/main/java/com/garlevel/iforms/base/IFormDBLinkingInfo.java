/*
 * Serializable holder for a query string, a caching flag, a serial number and the controls linked
 * to them. The controls are kept both as one string and as a raw list, and no method keeps those
 * two fields in step.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;
import java.util.ArrayList;

public class IFormDBLinkingInfo implements Serializable 
{
	private boolean m_bCaching=false;
	private String  m_strQuery=""; 	
	private String m_strControls="";
	/**
	 * Raw list with no element type. The getter hands out this same list, so changes made by
	 * callers show here, and the setter replaces it outright.
	 */
	private ArrayList  m_strControl=new ArrayList();
	private int   m_iSNo=0;
	
	public boolean isM_bCaching() {
		return m_bCaching;
	}
	public void setM_bCaching(boolean caching) {
		m_bCaching = caching;
	}
	public String getM_strQuery() {
		return m_strQuery;
	}
	public void setM_strQuery(String query) {
		m_strQuery = query;
	}
	public String getM_strControls() {
		return m_strControls;
	}
	public void setM_strControls(String controls) {
		m_strControls = controls;
	}
	public int getM_iSNo() {
		return m_iSNo;
	}
	public void setM_iSNo(int no) {
		m_iSNo = no;
	}
	public ArrayList getM_strControl() {
		return m_strControl;
	}
	public void setM_strControl(ArrayList control) {
		m_strControl = control;
	}
	
	
}
