/*
 * Builds one static key-value map of iForms settings from iformsconf.ini files. The static
 * initializer resolves four base folders, each ending in a separator, and then loads the global
 * iformsconf.ini from the config location. Later loader calls merge into the same map, and a later
 * file overwrites keys from an earlier one. m_hINIChecker records, per process name, whether a
 * process-specific file existed. Every loader swallows exceptions and errors, so a missing or
 * unreadable file adds nothing.
 */
package com.garlevel.iforms.util;

import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.omni.wf.util.data.Location;
import com.garlevel.omni.wf.util.misc.WFConfigLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;

public class IFormINIConfiguration  implements Serializable{
    
    /**
     * Shared by all processes and contexts; the loaders only add or overwrite entries, so values
     * from a process-specific or context file stay visible to every later lookup.
     */
    private static HashMap<String,String> m_hINIHashMap = new HashMap<String, String>();
    private static HashMap<String,Boolean> m_hINIChecker;
    
    private static String NG_CONFIG_LOCATION  ; 
    private static String NG_TEMP_LOCATION   ; 
    private static String NG_CACHE_LOCATION  ; 
    private static String NG_LOGS_LOCATION   ;  
 
    static {
    	// The folder paths have to be set before loadConfigurationFile(""), because that call
    	// reads getNG_CONFIG_LOCATION().
    	WFConfigLocator config = WFConfigLocator.getInstance();
    	NG_CONFIG_LOCATION = addEndSeparator(config.getPath(Location.IBPS_CONFIG));
    	NG_LOGS_LOCATION = addEndSeparator(config.getPath(Location.IBPS_LOG));
    	NG_TEMP_LOCATION = addEndSeparator(config.getPath(Location.IBPS_TEMP));
    	NG_CACHE_LOCATION = addEndSeparator(config.getPath(Location.IBPS_CACHE));
    	m_hINIChecker = new HashMap<String, Boolean>();
    	loadConfigurationFile("");
    }
    
    public IFormINIConfiguration() {
	}
    
    public static HashMap<String,Boolean> getM_hINIChecker() {
		return m_hINIChecker;
	}
    
    public static HashMap<String, String> getM_hINIHashMap() {
		return m_hINIHashMap;
	}

	public static void setM_hINIHashMap(HashMap<String, String> m_hINIHashMap) {
		IFormINIConfiguration.m_hINIHashMap = m_hINIHashMap;
	}

	public static String getNG_CONFIG_LOCATION() {
		return NG_CONFIG_LOCATION;
	}

	public static String getNG_TEMP_LOCATION() {
		return NG_TEMP_LOCATION;
	}

	public static String getNG_CACHE_LOCATION() {
		return NG_CACHE_LOCATION;
	}

	public static String getNG_LOGS_LOCATION() {
		return NG_LOGS_LOCATION;
	}

	/**
	 * For example, process "Loan" reads <config>/iformconfig/iformsconf_Loan.ini. Keys and values
	 * go in untrimmed, unlike in the other loaders, and the checker records true before the read,
	 * even if loading then fails.
	 */
	public static void loadProcessSpecificFile(String processName){
		Properties confProps = new Properties();
		String sAppPath = getNG_CONFIG_LOCATION();
		try {
			String path = sAppPath + "iformconfig" + File.separator + "iformsconf_"+processName+".ini";
			path = FilenameUtils.normalize(path);
			String absolutePath = "";

			Path p = Paths.get(path);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();

			File objINIFile =IFormUtility.returnFile(path);
			if (objINIFile.isFile() && objINIFile.exists()) {
				m_hINIChecker.put(processName, true);
				@SuppressWarnings("resource")
				FileInputStream is = IFormUtility.returnFileInputStream(objINIFile);
				confProps.load(is);
				is.close();
			}else{
				m_hINIChecker.put(processName, false);
			}

			if(confProps != null && confProps.size() > 0){
				Set<Object> keySet = confProps.keySet();
				Iterator<Object> iterator =  keySet.iterator();
				while(iterator.hasNext()){
					String strKey = (String) iterator.next();
					m_hINIHashMap.put(strKey, String.valueOf(confProps.get(strKey)));
				}	
			}
		} catch (Exception | Error e) {

		}

	}

	public static void loadConfigurationFile(String path){
		Properties confProps = new Properties();
		String sAppPath ="";
		// An empty path means the config location. Any other path gets a separator if needed plus
		// Forms, e.g. "/opt/app" reads /opt/app/Forms/iformconfig/iformsconf.ini.
		if("".equals(path)){
			sAppPath = getNG_CONFIG_LOCATION();
		}else{
			sAppPath = path +((path.endsWith(File.separator))?"" : File.separator) +"Forms"+File.separator;
		}
		try {
			File objINIFile =IFormUtility.returnFile(sAppPath + "iformconfig" + File.separator + "iformsconf.ini");
			if (objINIFile.isFile() && objINIFile.exists()) {
				@SuppressWarnings("resource")
				FileInputStream  is = IFormUtility.returnFileInputStream(objINIFile);
				confProps.load(is);
				is.close();
			}
			if(confProps != null && confProps.size() > 0){
				Set<Object> keySet = confProps.keySet();
				Iterator<Object> iterator =  keySet.iterator();
				while(iterator.hasNext()){
					String strKey = (String) iterator.next();
					// Keys and values are trimmed, so spaces around '=' or at line ends do not
					// become part of them.
					m_hINIHashMap.put(strKey.trim(), String.valueOf(confProps.get(strKey)).trim());
				}	
			}
		} catch (Exception | Error e) {

		}

	}

	/**
	 * Looks first for a per-context file and falls back to iformconfig/iformsconf.ini under the
	 * web application location. Every slash is stripped from the context path, so "/iforms" gives
	 * <config>/iformconfig/ApplicationConfig/iforms/iformsconf.ini.
	 */
	public static void loadConfigurationFile(HttpServletRequest request) {

		Properties confProps = new Properties();



		try {



			String sAppPath = getNG_CONFIG_LOCATION();

			String contextPath = request.getContextPath().replace("/", "");



			File objINIFile =IFormUtility.returnFile(sAppPath + "iformconfig" + File.separator + "ApplicationConfig"+ File.separator + contextPath + File.separator + "iformsconf.ini");

			if(!objINIFile.exists()){

				objINIFile =IFormUtility.returnFile(IFormCallBroker.getWebAppLocation() + "iformconfig" + File.separator + "iformsconf.ini");

			}

			if (objINIFile.isFile() && objINIFile.exists()) {

				@SuppressWarnings("resource")

				FileInputStream  is = IFormUtility.returnFileInputStream(objINIFile);

				confProps.load(is);

				is.close();

			}

			if(confProps != null && confProps.size() > 0){

				Set<Object> keySet = confProps.keySet();

				Iterator<Object> iterator =  keySet.iterator();

				while(iterator.hasNext()){

					String strKey = (String) iterator.next();

					m_hINIHashMap.put(strKey.trim(), String.valueOf(confProps.get(strKey)).trim());

				}       

			}

		} catch (Exception | Error e) {



		}



	}



/**
 * Null becomes an empty string, so paths built from it are relative; otherwise a separator is
 * appended only when one is not already there.
 */
private static String addEndSeparator(String path) {
	if (path == null) {
		path = "";
	} else if(!path.endsWith(File.separator)){
		path = path+File.separatorChar;
	}
	return path;
}
}
