/*
 * Holds INI-style key/value settings in a static map shared by the whole JVM. A static initialiser
 * fills the map at class load from iformsconf.ini in the location-service directory.
 * loadProcessSpecificFile later merges an optional per-process file over it, overwriting equal
 * keys, and records whether that file was found. Calling loadConfigurationFile again builds a
 * fresh map, so any earlier per-process merges are dropped, while the checker map keeps its
 * entries.
 */
package com.garlevel.iforms.util;

import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class IFormINIConfiguration implements Serializable{
	
	private static HashMap<String, String> m_hINIHashMap;
	/**
	 * Maps a process name to whether its iformsconf_<name>.ini file existed at its last load.
	 */
	private static HashMap<String, Boolean> m_hINIChecker = new HashMap<>();
	
	public static  HashMap<String, Boolean> getM_hINIChecker() {
		return m_hINIChecker;
	}

	public static HashMap<String, String> getM_hINIHashMap() {
		return m_hINIHashMap;
	}

	public static  void setM_hINIHashMap(HashMap<String, String> m_hINIHashMap) {
		IFormINIConfiguration.m_hINIHashMap = m_hINIHashMap;
	}

	static{
	
		loadConfigurationFile("");
	}
	
	public static void loadProcessSpecificFile(String processName) {
		Properties confProps = new Properties();

		String sAppPath = "";
		
				OFConfigurationLocator config = OFConfigurationLocator.getReference(); 
				sAppPath = config.getPath("IFORM_Config_Location");	

		try {
			// The configured path is joined with no separator added, so it must end with one; for
			// process "Loan" the file is <path>iformconfig/iformsconf_Loan.ini.
			File objINIFile =	new File(sAppPath + "iformconfig" + File.separator +	"iformsconf_"+processName+".ini");
			if (objINIFile.isFile() && objINIFile.exists()) {
				m_hINIChecker.put(processName, true);

			    FileInputStream is = new FileInputStream(objINIFile);
				confProps.load(is);
			    is.close();
				
			} else {
				m_hINIChecker.put(processName, false);
			}
			if(confProps != null && confProps.size()>0)
			{
				Set<Object> keySet=confProps.keySet();
				Iterator<Object> iterator=keySet.iterator();
				while(iterator.hasNext())
				{
					String strKey= (String) iterator.next();
					// Writes into the shared map, so process keys override defaults for every
					// caller, not only this process.
					m_hINIHashMap.put(strKey, String.valueOf(confProps.get(strKey)));
				}
			}
		} 
		 catch (Exception ex) {
			// a missing or unreadable file leaves the settings as they are
		}
		 catch(java.lang.Error e){
		 }
	}
	
	public static void loadConfigurationFile(String path){
		// A new map is assigned before reading, so on any failure the settings end up empty rather
		// than stale.
		m_hINIHashMap = new HashMap<String, String>();
		Properties confProps = new Properties();


		String sAppPath = "";
		
		if ("".equals(path)) {
				OFConfigurationLocator config = OFConfigurationLocator.getReference(); 
				sAppPath = config.getPath("IFORM_Config_Location");
			
		} else {

				// An explicit base gets a separator only when missing, then "Forms": "/opt/app"
				// and "/opt/app/" both give /opt/app/Forms/.
				sAppPath = path + (path.endsWith(File.separator) ? "" : File.separator) + "Forms" + File.separator;
	
		}

		try {
			File objINIFile = new File(sAppPath + "iformconfig" + File.separator +	"iformsconf.ini");
			if (objINIFile.isFile() && objINIFile.exists()) {

			    FileInputStream is = new FileInputStream(objINIFile);
				confProps.load(is);
			    is.close();
			} 
			if(confProps != null && confProps.size()>0)
			{
				Set<Object> keySet=confProps.keySet();
				Iterator<Object> iterator=keySet.iterator();
				while(iterator.hasNext())
				{
					String strKey= (String) iterator.next();
					m_hINIHashMap.put(strKey, String.valueOf(confProps.get(strKey)));
				}
			}
			
		} 
		 catch (Exception ex) {
			// a missing or unreadable file leaves the settings empty
		}
		 catch(java.lang.Error e){
		 }
		
	}

}
