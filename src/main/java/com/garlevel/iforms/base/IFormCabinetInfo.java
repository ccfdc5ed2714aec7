/*
 * Holds the settings for one cabinet connection: server address and port, site and volume names
 * and ids, cabinet and user names, driver details, database and app server types, encoding,
 * multitenancy and database connection counts. It is a serializable bean, but setting the app
 * server type also registers that type with IFormCallBroker together with the current trimmed
 * server IP and port. The two constructors that take arguments therefore assign IP and port before
 * calling setM_strAppServerType. Code using the no-argument constructor should set IP and port
 * first, or the broker receives empty strings.
 */
package com.garlevel.iforms.base;

import com.garlevel.iforms.xmlapi.IFormCallBroker;

import java.io.Serializable;

public class IFormCabinetInfo implements Serializable 
{
	private String m_strServerIP = "";

	private String m_strServerPort = "";

	private String m_strSiteName = "";

	private String m_strVolName = "";

	private String m_strCabinetName = "";

	private String m_strUserName = "";

	private String m_strUserCrd = "";

	private String m_strComment = "";

	private String m_strDriverName = "";

	private String m_strDriverUrl = "";
	
	private String m_strDBType = "";
	
	private String m_strAppServerType = "";

	/**
	 * Site and volume ids start at -1 until they are assigned.
	 */
	private int m_iSiteId = -1;

	private int m_iVolId = -1;
	
	private String m_strEncoding = "";

	private boolean m_bMultitenancy = false;
	
	/**
	 * Both connection counts start at 0, and no check keeps the minimum at or below the maximum.
	 */
	private int m_iMinDBCon = 0;
	private int m_iMaxDBCon = 0;
	
	public String getM_strComment() {
		return m_strComment;
	}

	public void setM_strComment(String m_strComment) {
		this.m_strComment = m_strComment;
	}

	public String getM_strDriverName() {
		return m_strDriverName;
	}

	public void setM_strDriverName(String m_strDriverName) {
		this.m_strDriverName = m_strDriverName;
	}

	public String getM_strDriverUrl() {
		return m_strDriverUrl;
	}

	public void setM_strDriverUrl(String m_strDriverUrl) {
		this.m_strDriverUrl = m_strDriverUrl;
	}

	public String getM_strUserName() {
		return m_strUserName;
	}

	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}

	public String getM_strUserCrd() {
		return m_strUserCrd;
	}

	public void setM_strUserCrd(String m_strUserCrd) {
		this.m_strUserCrd = m_strUserCrd;
	}

	/**
	 * Leaves every string empty and does not contact IFormCallBroker, so nothing is registered
	 * until setM_strAppServerType is called.
	 */
	public IFormCabinetInfo() {
	}

	/**
	 * A null strIP or strPort makes the trim in setM_strAppServerType throw NullPointerException.
	 */
	public IFormCabinetInfo(String strIP, String strPort, String strSite,
			String strVol, String strCabName, String strType, int iSiteID, int iVolId) {
		this.m_strCabinetName = strCabName;
		this.m_strServerIP = strIP;
		this.m_strServerPort = strPort;
		this.m_strSiteName = strSite;
		this.m_strVolName = strVol;
		this.m_iSiteId = iSiteID;
		m_iVolId = iVolId;
		setM_strAppServerType(strType);
	}
	/**
	 * The bMultitenancy argument is stored in m_bMultitenancy.
	 */
	public IFormCabinetInfo(String strIP, String strPort, String strSite,
			String strVol, String strCabName, String strType, int iSiteID, int iVolId, boolean bMultitenancy, String strCabType) {
		this.m_strCabinetName = strCabName;
		this.m_strServerIP = strIP;
		this.m_strServerPort = strPort;
		this.m_strSiteName = strSite;
		this.m_strVolName = strVol;
		this.m_iSiteId = iSiteID;
		m_iVolId = iVolId;
		// The strCabType argument is stored as the database type.
		m_strDBType = strCabType;
		m_bMultitenancy = bMultitenancy;
		setM_strAppServerType(strType);
	}

	public String getM_strServerIP() {
		return (m_strServerIP);
	}

	public void setM_strServerIP(String serverIP) {
		m_strServerIP = serverIP;
	}

	public String getM_strServerPort() {
		return (m_strServerPort);
	}

	public void setM_strServerPort(String serverPort) {
		m_strServerPort = serverPort;
	}

	public String getM_strCabinetName() {
		return (m_strCabinetName);
	}

	public void setM_strCabinetName(String cabinetName) {
		m_strCabinetName = cabinetName;
	}

	/**
	 * Returns the same m_iVolId field as getM_iVolId.
	 */
	public int getM_iVolIdRegistered() {
		return (m_iVolId);
	}
	public void setM_iVolId(int m_iVolId) {
		this.m_iVolId = m_iVolId;
	}

	public int getM_iSiteId() {
		return (m_iSiteId);
	}
	public void setM_iSiteId(int m_iSiteId) {
		this.m_iSiteId = m_iSiteId;
	}

	public String getM_strDBType() {
		return m_strDBType;
	}
	public void setM_strDBType(String m_strDBType) {
		this.m_strDBType = m_strDBType;
	}

	public String getM_strAppServerType() {
		return m_strAppServerType;
	}

	/**
	 * Registration happens before the field is assigned, so if setAppServer throws,
	 * m_strAppServerType keeps its old value. Changing the IP or port later does not register
	 * again; call this method again to pass the new values.
	 */
	public void setM_strAppServerType(String appServerType) {
		IFormCallBroker.setAppServer(appServerType, m_strServerIP.trim(), m_strServerPort.trim());
		m_strAppServerType = appServerType;
	}

	public String getM_strSiteName() {
		return m_strSiteName;
	}

	public void setM_strSiteName(String siteName) {
		m_strSiteName = siteName;
	}

	public String getM_strVolName() {
		return m_strVolName;
	}

	public void setM_strVolName(String volName) {
		m_strVolName = volName;
	}
	
	public String getM_strEncoding() {
		return m_strEncoding;
	}

	public void setM_strEncoding(String strEncoding) {
		this.m_strEncoding = strEncoding;
	}

	public int getM_iVolId() {
		return m_iVolId;
	}
	
	public boolean isM_bMultitenancy() {
		return m_bMultitenancy;
	}

	public void setM_bMultitenancy(boolean m_bMultitenancy) {
		this.m_bMultitenancy = m_bMultitenancy;
	}
	public int getM_iMinDBCon() {
		return m_iMinDBCon;
	}

	public void setM_iMinDBCon(int m_iMinDBCon) {
		this.m_iMinDBCon = m_iMinDBCon;
	}

	public int getM_iMaxDBCon() {
		return m_iMaxDBCon;
	}
	
	public void setM_iMaxDBCon(int m_iMaxDBCon) {
		this.m_iMaxDBCon = m_iMaxDBCon;
	}
}
