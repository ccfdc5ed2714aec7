/*
 * Holds one user's session settings as a serializable bean: the Jts IP and port, user index and
 * name, engine name, locale, debug level, database type, application server name, route name, a
 * multi-tenancy value and the web context path. Most members are plain accessors. The locale
 * helpers turn a string such as "en-us,fr" into a Locale and load the "custWdgen" or
 * "custWderrorCodes" resource bundle for it. getRSB also stores the general bundle in genRsb, so
 * getGenRsb returns null until getRSB or setGenRsb has been called.
 */
package com.garlevel.custom.wfdesktop.session;

import java.io.Serializable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class WFCustomSession implements Serializable{
	private String strJtsIp;
	private int nJtsPort, nUserIndex;
	private String strUserName;
	private String strEngineName, strLocale=null;
	private String strDatabaseType;
	private int nDebugValue=0;
	private String strDMSSessionId;

	private String sContextPath; // web context path of the application

	/**
	 * Set only through setGenRsb, which getRSB calls; it then holds the bundle for the locale most
	 * recently passed to getRSB.
	 */
	private ResourceBundle genRsb=null;
	/**
	 * Starts as "" rather than null, so callers get an empty string until it is set.
	 */
	private String m_strMultiTenancyVar="";
	
	private String strAppServerName=null;
	
	private String routeName=null;
	
	public void setJtsIp(String strJtsIp)
	{
		this.strJtsIp = strJtsIp;
	}

	public String getJtsIp()
	{
		return ( strJtsIp );
	}
	
	public void setDebugValue(int nDebugValue)
	{
		this.nDebugValue = nDebugValue;
	}
	
	public int getDebugValue()
	{
		return ( nDebugValue );
	}
	public void setJtsPort(int nJtsPort)
	{
		this.nJtsPort = nJtsPort;
	}

	public int getJtsPort()
	{
		return ( nJtsPort );
	}

	public void setUserIndex(int nUserIndex)
	{
		this.nUserIndex = nUserIndex;
	}

	public int getUserIndex()
	{
		return ( nUserIndex );
	}
	public void setUserName(String strUserName)
	{
		this.strUserName = strUserName;
	}

	public String getUserName()
	{
		return ( strUserName );
	}

	public void setEngineName(String strEngineName)
	{
		this.strEngineName = strEngineName;
	}

	public String getEngineName()
	{
		return ( strEngineName );
	}
	
	public void setDMSSessionId(String strDMSSessionId)
	{
		this.strDMSSessionId = strDMSSessionId;
	}
	
	public String getDMSSessionId()
	{
		return ( strDMSSessionId );
	}
	
	public void setAppServerName(String strAppServerName)
	{
		this.strAppServerName = strAppServerName;
	}

	public String getAppServerName()
	{
		return ( strAppServerName );
	}
	
	public void setLocale( String strLocale )
	{
		this.strLocale = strLocale;
	}

	public String getLocale( )
	{
		return ( strLocale );
	}

	/**
	 * Looks the bundle up twice, once to cache in genRsb and once to return. The casts require
	 * "custWdgen" to be backed by a properties file.
	 */
	public ResourceBundle getRSB(String locale) {
		setGenRsb((PropertyResourceBundle)ResourceBundle.getBundle("custWdgen",getUserLocale(locale)));
		return (PropertyResourceBundle)ResourceBundle.getBundle("custWdgen",getUserLocale(locale));
	}

	/**
	 * Only the first comma-separated entry is used, and the first hyphen splits language from
	 * country, with the country upper-cased. For example, "en-us,fr" gives language "en" and
	 * country "US". A null argument fails in StringTokenizer. An empty string has no tokens, so it
	 * stays "" and gives a Locale with an empty language.
	 */
	public Locale getUserLocale(String strLocale){
		Locale userLocale=null;
		StringTokenizer st = new StringTokenizer(strLocale, ",");

		if(st.hasMoreTokens()){
			strLocale = st.nextToken();
		}
		int i = strLocale.indexOf("-");
		if(i==-1){
			userLocale = new Locale(strLocale, "");
		}else{
			String subLocale = strLocale.substring(i+1).toUpperCase();
			userLocale = new Locale(strLocale.substring(0, i), subLocale);
		}
		return userLocale;
	}

	/**
	 * Parses the locale the same way as getRSB but returns the error-code bundle and caches
	 * nothing.
	 */
	public ResourceBundle getErrRSB(String strLocale) {
		return (PropertyResourceBundle)ResourceBundle.getBundle("custWderrorCodes",getUserLocale(strLocale));
	}

	public WFCustomSession() {
	}

	public void setStrDatabaseType(String strDatabaseType) {
		this.strDatabaseType = strDatabaseType;
	}

	public void setWebContextPath(String contextPath) {
		this.sContextPath = contextPath;
	}

	/**
	 * Falls back to "/webdesktop" when nothing was set, or when the literal text "null" was
	 * stored, as happens when a missing value is turned into a string.
	 */
	public String getWebContextPath() {
		if(sContextPath == null || "null".equals(sContextPath))
			return "/webdesktop";
		else
			return sContextPath;
	}

	public ResourceBundle getGenRsb() {
		return genRsb;
	}

	public void setGenRsb(ResourceBundle genRsb) {
		this.genRsb = genRsb;
	}


	public String getM_strMultiTenancyVar() {
		return m_strMultiTenancyVar;
	}

	public void setM_strMultiTenancyVar(String m_strMultiTenancyVar) {
		this.m_strMultiTenancyVar = m_strMultiTenancyVar;
	}


	public String getStrDatabaseType() {
		return strDatabaseType;
	}
	public String getRouteName()
	{
		return routeName;
	}

	public void setRouteName(String routeName)
	{
		this.routeName = routeName;
	}

}
