/*
 * Loads an appconf.ini properties file, read as UTF-8, into one static map that every instance and
 * caller shares. Each value is first passed through IFormUtility.TO_SANITIZE_STRING and then
 * through escapeHtml4, and keys are stored as read. The instance loader reads the file under the
 * web app's Forms folder, so setWebAppLocation must be called before it. The static loader reads
 * the file under the NG config location, in a subfolder named by the request's applicationName
 * attribute. Each loader replaces the whole map reference, so the most recent call wins.
 */
package com.garlevel.iforms.webapp;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;

public class AppConfiguration implements Serializable{
	/**
	 * Static and volatile, so a reassigned map is visible to every thread and every instance.
	 * Callers of getM_hINIHashMap get the live map, not a copy.
	 */
	private static volatile HashMap<String,String> m_hINIHashMap;
	private String webAppLocation; 

	private static final String separator = File.separator;
	private static final String trustedPath = "";

	
	public static HashMap<String, String> getM_hINIHashMap() {
		return m_hINIHashMap;
	}
	
	public void setWebAppLocation(String webAppLocation) {
		this.webAppLocation = webAppLocation;
	}

	public String getWebAppLocation(){	
		
		// Adds a separator only when one is missing, so "/opt/app" and "/opt/app/" both give
		// "/opt/app/Forms/" on a "/" platform. A null location throws NullPointerException.
		return (webAppLocation + (webAppLocation.endsWith(File.separator)?"":File.separator) + "Forms" + File.separator);
	}

	public void loadConfigurationFile()
	{
		// The new empty map is published before any entries are added, and a failure part way
		// through leaves it partly filled.
		m_hINIHashMap = new HashMap<>();
		Properties confProps = new Properties();
		String strKey;
		try
		{
			File objINIFile = new File(getWebAppLocation()+"iformconfig" + separator + "appconf.ini");
			
			// When the path is not a regular file, nothing is read and the map stays empty.
			if(objINIFile.isFile() && objINIFile.exists())
			{
				try (FileInputStream is = new FileInputStream(objINIFile)) {
					confProps.load(new InputStreamReader(is,Charset.forName("UTF-8")));
				}
			}
			if(confProps.size()>0)
			{
				Set<Object> keySet = confProps.keySet();
				for(Iterator<Object> iterator=keySet.iterator(); iterator.hasNext();)
				{
					strKey = String.valueOf(iterator.next());
					m_hINIHashMap.put(strKey,IFormUtility.escapeHtml4(IFormUtility.TO_SANITIZE_STRING(String.valueOf(confProps.get(strKey)),true)));
				}
			}
		}catch(Exception |Error e)
		{
			
		}
	}
	
	public static void loadINIConfigurationFile(HttpServletRequest request)
	{
		// Entries are collected in a local map and published in one assignment, so readers see
		// either the old map or the complete new one.
		HashMap<String,String> hMap = new HashMap<>();
		Properties confProps = new Properties();
		String strKey;
		String cabName=null;
		try
		{
			
			String sAuthorizationHeader = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true); 
		
			
		    ClassLoader cl = Thread.currentThread().getContextClassLoader();
		    
		    String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();

		    // A missing attribute becomes the text "null" through String.valueOf before it is
		    // sanitized.
		    String appName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(request.getAttribute("applicationName")),true);
		    
		    String XMLFileName = sAppPath + "iformconfig" + File.separator + appName + File.separator + "appconf.ini";
		    
			// normalize collapses "." and ".." segments, e.g.
			// "/cfg/iformconfig/a/../b/appconf.ini" becomes "/cfg/iformconfig/b/appconf.ini", and
			// it returns null when ".." climbs above the root; Paths.get then throws and the catch
			// installs an empty map.
			XMLFileName=FilenameUtils.normalize(XMLFileName);
			String absolutePath = "";
			
			Path path = Paths.get(XMLFileName);
			File file = path.toFile();
			absolutePath =file.getCanonicalPath();
			File appconf = new File(FilenameUtils.normalize(""+absolutePath));
			
			// A missing file throws FileNotFoundException, which the catch below turns into an
			// empty map.
			try (InputStream is = new FileInputStream(appconf)) {
			confProps.load(new InputStreamReader(is,Charset.forName("UTF-8")));
			}
			if(confProps.size()>0)
			{
				Set<Object> keySet = confProps.keySet();

				for(Iterator<Object> iterator=keySet.iterator(); iterator.hasNext();)
				{	
					strKey = String.valueOf(iterator.next());
					hMap.put(strKey, IFormUtility.escapeHtml4(IFormUtility.TO_SANITIZE_STRING(String.valueOf(confProps.get(strKey)),true)));
				}
			}
			m_hINIHashMap = hMap;
		}catch(Exception ex)
		{
			m_hINIHashMap = new HashMap<>();
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer","Exception in loadINIConfigurationFile AppConfiguraton: loadINIConfigurationFile()..."+ex.getMessage(),ex);
		}		
	}
}
