/*
 * Reads a server reply in XML into error fields and says whether the code calls for stopping.
 * parseErrorXML takes the reply and reads either its Exception element or the whole text, then
 * fills in the main code, sub code, type, subject and description. getDiscontinueFlag then checks
 * the main code against a fixed set of WDCONST codes.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.wfdesktop.constants.WDCONST;

import java.io.Serializable;
import java.util.Map;

public class WDCallStatus implements Serializable {
	private int m_iMainCode;
	private int m_iSubErrorCode;
	private String m_strTypeOfError;
	private String m_strSubject;
	private String m_strDescription;
	/**
	 * This field and m_strOtherInfo start as the empty string, so their getters give "" rather
	 * than null until set; the other String fields start null.
	 */
	private String m_strErrorMsg = "";
	private String m_strOutXml;
	private String m_strOtherInfo = "";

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

	public void populateCallStatus(String outXml) {
		parseErrorXML(outXml);
	}

	/**
	 * Works the same as the one-argument form: the result depends only on outXml.
	 */
	public void populateCallStatus(String outXml, Map bundleMap) {
		parseErrorXML(outXml);
	}

	public void parseErrorXML(String outXml) {
		this.m_strOutXml = outXml;
		IFormXMLParser xmlParser = new IFormXMLParser();

		xmlParser.SetInputXML(outXml);
		// When the reply carries a non-blank Exception value, the codes are read from inside it;
		// otherwise they are read from the whole reply.
		String exc = xmlParser.getStringValueOf("Exception", "", true);
		if (exc.trim().length() == 0) {
			xmlParser.SetInputXML(outXml);
		} else {
			xmlParser.SetInputXML(exc);
		}
		this.m_iMainCode = xmlParser.getIntValueOf("MainCode", -99999, true);
		// The value -99999 marks a reply without MainCode. Such a reply takes its code from Status
		// and its text from ErrorDesc. For example, a reply holding only Status 3 gives main code
		// 3 and an empty description, and one with neither tag gives -1.
		if (this.m_iMainCode == -99999) {
			this.m_iMainCode = xmlParser.getIntValueOf("Status", -1, true);
			this.m_strDescription = xmlParser.getStringValueOf("ErrorDesc", "",
					true);
		} else {
			this.m_iMainCode = xmlParser.getIntValueOf("MainCode", -1, true);
			this.m_iSubErrorCode = xmlParser.getIntValueOf("SubErrorCode", 0,
					true);
			this.m_strTypeOfError = xmlParser.getStringValueOf("TypeOfError",
					"", true);
			this.m_strSubject = xmlParser.getStringValueOf("Subject", "", true);
			this.m_strDescription = xmlParser.getStringValueOf("Description",
					"", true);
		}
	}

	/**
	 * True when the main code is one of six WDCONST values for an invalid session, a server error
	 * or a workflow server that is down; any other code, including -1, gives false.
	 */
	public boolean getDiscontinueFlag() {
		if ((getM_iMainCode() == WDCONST.INVALID_SESSION) || (getM_iMainCode() == WDCONST.SERVER_ERROR_1)
				|| (getM_iMainCode() == WDCONST.SERVER_ERROR_2) || (getM_iMainCode() == WDCONST.WORKFLOW_SERVER_DOWN_1)
				|| (getM_iMainCode() == WDCONST.WORKFLOW_SERVER_DOWN_2) || (getM_iMainCode() == WDCONST.WORKFLOW_SERVER_DOWN_3)) {
			return true;
		}
		return false;
	}

	public String getM_strErrorMsg() {
		return this.m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public String getM_strOtherInfo() {
		return this.m_strOtherInfo;
	}

	public void setM_strOtherInfo(String m_strOtherInfo) {
		this.m_strOtherInfo = m_strOtherInfo;
	}
}
