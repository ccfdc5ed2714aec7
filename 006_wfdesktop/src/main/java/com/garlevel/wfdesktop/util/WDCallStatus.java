/*
 * Turns a call's XML response into status codes and text, and builds a readable error message when
 * the main code is non-zero. populateCallStatus first runs parseErrorXML, which fills the shared
 * code and text fields from one of two reply formats. It then runs populateErrorMessage, which
 * looks up both codes in a message map and falls back to subject and description text. The fields
 * are plain mutable state, so the error message only reflects a response after populateCallStatus
 * has run on it. getDiscontinueFlag reads the parsed main code to pick out a fixed set of codes.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLParser;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

@SuppressWarnings({"serial", "unchecked", "deprecation"})
public class WDCallStatus implements Serializable {
	
	private int m_iMainCode;
	private int m_iSubErrorCode;
	private String m_strTypeOfError;
	private String m_strSubject;
	private String m_strDescription;
	private String m_strErrorMsg = "";
	private String m_strOutXml;
	private String m_strOtherInfo="";
	
	
	

	public int getM_iMainCode() {
		return m_iMainCode;
	}
	public void setM_iMainCode(int m_iMainCode) {
		this.m_iMainCode = m_iMainCode;
	}
	public int getM_iSubErrorCode() {
		return m_iSubErrorCode;
	}
	public void setM_iSubErrorCode(int m_iSubErrorCode) {
		this.m_iSubErrorCode = m_iSubErrorCode;
	}
	public String getM_strTypeOfError() {
		return m_strTypeOfError;
	}
	public void setM_strTypeOfError(String m_strTypeOfError) {
		this.m_strTypeOfError = m_strTypeOfError;
	}
	public String getM_strSubject() {
		return m_strSubject;
	}
	public void setM_strSubject(String m_strSubject) {
		this.m_strSubject = m_strSubject;
	}
	public String getM_strDescription() {
		return m_strDescription;
	}
	public void setM_strDescription(String m_strDescription) {
		this.m_strDescription = m_strDescription;
	}
	public String getM_strOutXml() {
		return m_strOutXml;
	}
	public void setM_strOutXml(String m_strOutXml) {
		this.m_strOutXml = m_strOutXml;
	}
	
	// With no map passed, populateErrorMessage resolves one from the current FacesContext. A main
	// code of 0 leaves m_strErrorMsg as it was, which is "" on a new object.
	public void populateCallStatus(String outXml){
		parseErrorXML(outXml);
		if(m_iMainCode!=0)
			populateErrorMessage(null);
		

	}
	
	public void populateCallStatus(String outXml,Map bundleMap){
		parseErrorXML(outXml);
		if(m_iMainCode!=0)
			populateErrorMessage(bundleMap);
		
	}
	
	public void parseErrorXML(String outXml) {
		m_strOutXml = outXml;
		IFormXMLParser xmlParser = new IFormXMLParser();
		xmlParser.SetInputXML(outXml);
		// A non-blank Exception element replaces the whole XML as the parse source, so codes
		// nested inside it take priority over the outer reply.
		String exc = xmlParser.GetStringValueOf("Exception", "", true);
		if (exc.trim().length() == 0) {
			xmlParser.SetInputXML(outXml);
		} else {
			xmlParser.SetInputXML(exc);
		}

		// -99999 is the default passed in, used here to tell the MainCode format apart from the
		// Status/ErrorDesc one.
		m_iMainCode = xmlParser.GetIntValueOf("MainCode", -99999, true);

		// No MainCode present: fall back to the Status/ErrorDesc response format
		if (m_iMainCode == -99999) {
			m_iMainCode = xmlParser.GetIntValueOf("Status", -1, true);
			m_strDescription = xmlParser.getStringValueOf("ErrorDesc", "", true);
		} else {
			// MainCode was already found, so this re-read only swaps the default to -1.
			m_iMainCode = xmlParser.GetIntValueOf("MainCode", -1, true);
			m_iSubErrorCode = xmlParser.GetIntValueOf("SubErrorCode", 0, true);
			m_strTypeOfError = xmlParser.GetStringValueOf("TypeOfError", "", true);
			m_strSubject = xmlParser.GetStringValueOf("Subject", "", true);
			m_strDescription = xmlParser.GetStringValueOf("Description", "", true);
		}
	}
	
	private void populateErrorMessage(Map bundleMap) {
		
		String strTemp1 = "";
		String strTemp2 = "";
		String strTempErrormsg = "";
		
		
		try{
			
			// The map comes from the caller first, then the WDERROR session attribute, then the
			// wderror bundle for the view locale. getSession(false) can return null; the throw
			// that follows lands in the outer catch.
			if(bundleMap==null){
			    Locale locale;
				FacesContext context = FacesContext.getCurrentInstance();
				HttpSession session = null;
				session = ((HttpSession) context.getExternalContext().getSession(false));
				bundleMap = (Map)session.getAttribute("WDERROR");
				if(bundleMap==null){
	                locale = context.getViewRoot().getLocale();
	                bundleMap = IFormUtility.convertResourceBundleToMap(ResourceBundle.getBundle("wderror", locale));
				}
			}

				// Codes are looked up as decimal strings, so main code -1003 uses the key "-1003".
				strTemp1 = (String) bundleMap.get(m_iMainCode+"");
				strTemp2 = (String) bundleMap.get(m_iSubErrorCode+"");
				
				// For main code 15 with sub code 801, only the sub-code text is kept.
				if (m_iMainCode == 15 && m_iSubErrorCode == 801) {
					strTemp1 = "";
				}

				try {
					if (strTemp1 == null || strTemp1.equals("")) {
						strTemp1 = "";
						
					}

				} catch (Exception exception) {
					strTemp1 = "";
				}

				try {
					if (strTemp2 == null || strTemp2.equals("")) {
						strTemp2 = "";
					}

				} catch (Exception exception) {

					strTemp2 = "";
				}
				// If the main text is "A" and the sub text is missing, "A " is trimmed to "A".
				strTempErrormsg = strTemp1 + " " + strTemp2;
				m_strErrorMsg = strTempErrormsg.trim();
				
				// Without bundle text: equal subject and description give the subject, and a
				// non-empty description gives "subject:description". A null subject throws here
				// and is handled by the catch.
				if (m_strErrorMsg == null || m_iMainCode == 0 || m_strErrorMsg.trim().length() == 0) {
					if(m_strSubject.equals(m_strDescription))
					m_strErrorMsg = m_strSubject;
					
					else if(m_strDescription!=null && !"".equals(m_strDescription))
					m_strErrorMsg = m_strSubject + ":" + m_strDescription;
					
					
					else
					m_strErrorMsg = m_strSubject;
				}
		}	
		catch(Exception e){
			// A null subject means the description alone is used.
			if(m_strSubject == null)
				m_strErrorMsg = m_strDescription;
			else if(m_strSubject.equals(m_strDescription))
				m_strErrorMsg = m_strSubject;
			else
			m_strErrorMsg = m_strSubject + ":" + m_strDescription;
		}
	}
	
	
	
	
	// Returns true for exactly six main codes: -1000, -1, -1003, -94001, -93002 and -93005.
	public boolean getDiscontinueFlag() {
		
		if (getM_iMainCode() == -1000 || getM_iMainCode() == -1 || getM_iMainCode() == -1003 
				|| getM_iMainCode() == -94001  || getM_iMainCode() ==-93002 || getM_iMainCode() ==-93005)
			return true;
		else
			return false;
		
	}
	
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}
	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}
	public String getM_strOtherInfo() {
		return m_strOtherInfo;
	}
	public void setM_strOtherInfo(String m_strOtherInfo) {
		this.m_strOtherInfo = m_strOtherInfo;
	}
	

}
