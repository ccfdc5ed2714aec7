/*
 * Holds a document's identifier, name, type code and type name, page count, creation time and
 * checkout state as text, each with a plain getter and setter and no logic linking them. Fields
 * start as empty text, so an object that was never filled returns "" rather than null, while a
 * setter given null stores null.
 */
package com.garlevel.webclientcodebase.model.wfobjects;

import java.io.Serializable;

public class WFDocument implements Serializable {

	private String m_strDocId = "";
	private String m_strDocName = "";
	private String m_strDocType = "";
	private String m_strDocTypeName = "";
	/**
	 * Kept as text with no parsing, so nothing here requires it to hold digits.
	 */
	private String m_strNoOfPages = "";
	private String m_strCreationDateTime = "";
	/**
	 * Checkout status and m_strCheckoutBy are set independently and are never compared here.
	 */
	private String m_strCheckoutStatus = "";
	private String m_strCheckoutBy = "";

	public String getM_strDocId() {
		return m_strDocId;
	}

	public void setM_strDocId(String m_strDocId) {
		this.m_strDocId = m_strDocId;
	}

	public String getM_strDocName() {
		return m_strDocName;
	}

	public void setM_strDocName(String m_strDocName) {
		this.m_strDocName = m_strDocName;
	}

	public String getM_strDocType() {
		return m_strDocType;
	}

	public void setM_strDocType(String m_strDocType) {
		this.m_strDocType = m_strDocType;
	}

	public String getM_strDocTypeName() {
		return m_strDocTypeName;
	}

	public void setM_strDocTypeName(String m_strDocTypeName) {
		this.m_strDocTypeName = m_strDocTypeName;
	}

	public String getM_strNoOfPages() {
		return m_strNoOfPages;
	}

	public void setM_strNoOfPages(String m_strNoOfPages) {
		this.m_strNoOfPages = m_strNoOfPages;
	}

	public String getM_strCreationDateTime() {
		return m_strCreationDateTime;
	}

	public void setM_strCreationDateTime(String m_strCreationDateTime) {
		this.m_strCreationDateTime = m_strCreationDateTime;
	}

	public String getM_strCheckoutStatus() {
		return m_strCheckoutStatus;
	}

	public void setM_strCheckoutStatus(String m_strCheckoutStatus) {
		this.m_strCheckoutStatus = m_strCheckoutStatus;
	}

	public String getM_strCheckoutBy() {
		return m_strCheckoutBy;
	}

	public void setM_strCheckoutBy(String m_strCheckoutBy) {
		this.m_strCheckoutBy = m_strCheckoutBy;
	}

}
