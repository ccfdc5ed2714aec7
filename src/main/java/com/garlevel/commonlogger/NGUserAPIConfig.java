/*
 * A static registry of user and API pairs stored as uppercased "USER#API" keys, in which "0" acts
 * as a wildcard in checks.
 */
package com.garlevel.commonlogger;

import java.util.HashMap;

@Deprecated
public class NGUserAPIConfig {

	private static HashMap<String, String> hmConfigs=new HashMap<String, String>();
	
	public static void addUserAPIConfig(String strUserName, String strAPIName)
	{		
		String strKey=strUserName+"#"+strAPIName;
		// Only the key's presence matters; the stored value is always empty.
		hmConfigs.put(strKey.toUpperCase(), "");
	}
	
	/*
	 * 00 : log all user API
	 * 10 : log all API of particular user
	 * 11 : log particular user particular API 
	 * 01 : log particular API of all user
	 * -1 : No Logging 
	 * 
	 * */
	
	public static String checkUserAPIStatus(String strUserName, String strAPIName)
	{
		
		// Checks run in this order: both wildcards, user wildcard, exact pair, API wildcard. For
		// example, after add("0","login"), check("bob","Login") finds "0#LOGIN" and returns "01".
		String strKey="";
		strKey="0#0";
		if(hmConfigs.containsKey(strKey))
		{
			return "00";
		}
		strKey=strUserName.toUpperCase()+"#0";
		if(hmConfigs.containsKey(strKey))
		{
			return "10";
		}
		strKey=strUserName.toUpperCase()+"#"+strAPIName.toUpperCase();
		if(hmConfigs.containsKey(strKey))
		{
			return "11";
		}
		
		strKey="0#"+strAPIName.toUpperCase();
		if(hmConfigs.containsKey(strKey))
		{
			return "01";
		}
		return "-1";
	}
	
	public static void removeUserAPIConfig(String strUserName, String strAPIName)
	{
		String strKey=strUserName+"#"+strAPIName;
		hmConfigs.remove(strKey.toUpperCase());			
	}
	/**
	 * Returns the live map itself, so changes to it alter the registry.
	 */
	public static HashMap getUserAPIConfigs()
	{
		return hmConfigs;
	}
}
