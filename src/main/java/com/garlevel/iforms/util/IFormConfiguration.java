/*
 * Loads INI-style property files into static Properties that all callers share. cabList holds
 * either a per-application appconf.ini found through the request or the shared cablist.ini, and
 * both getCabList variants reload it before returning it. confProps holds webdesktop.ini under
 * sAppPath and is loaded lazily. It is the fallback for per-cabinet settings, which are read from
 * <cabinet>.ini files and cached in m_hmCabinetConfs. setAppPath has to run before the webdesktop
 * files are looked up, or sAppPath stays empty and those paths resolve against the working
 * directory.
 */
package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;

public class IFormConfiguration implements Serializable{
    
    /**
     * Each loadCabProperties call replaces this object rather than merging into it, so every
     * caller sees whichever file was loaded last.
     */
    static Properties cabList = null;
    static Properties confProps = null;
    static String sAppPath = "";
    static File f;
    /**
     * Maps a cabinet name to its Properties; only non-empty sets are cached, so a cabinet whose
     * file is empty is read again on every lookup.
     */
    static HashMap m_hmCabinetConfs = new HashMap();
	private static final String trustedPath = "";
    
	public static synchronized void loadCabProperties(final HttpServletRequest request)throws Exception {
		 String cabName = null;
        try
        {        	
        	// The cabinet name is looked up only to label error log entries; if the token fails
        	// validation or no session is found, it stays null.
        	String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true); 
        	if(HazelCastUtility.validateToken(token)) { 
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if(sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
			    }
			}
        	
            
           
            // cabList is reset before the file is opened, so if reading fails the earlier contents
            // are gone and callers see an empty set.
            cabList = new Properties();
            Thread.currentThread().getContextClassLoader();

            String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
            String appName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(request.getAttribute("applicationName")),true);
                 
            // For example, with config location "/cfg/" and applicationName "app" on a system
            // using '/', this resolves to /cfg/iformconfig/app/appconf.ini.
            String XMLFileName = sAppPath + "iformconfig"+File.separator+appName+ File.separator+"appconf.ini";
            XMLFileName = FilenameUtils.normalize(XMLFileName);
            String absolutePath = "";
                        

            Path p = Paths.get(XMLFileName);
            File f = p.toFile();
            // The canonical path resolves relative segments and links before the file is opened.
            absolutePath = f.getCanonicalPath();
            
            File appconf = new File(FilenameUtils.normalize(trustedPath + absolutePath));
            
            @SuppressWarnings("resource")

            InputStream is = new FileInputStream(appconf);

            try(InputStreamReader streamReader =  new InputStreamReader(is, Charset.forName("UTF-8"))){

                cabList.load(streamReader);

            }
        }
        catch (Exception ex)
        {
            // Any failure, a missing file included, is logged under the cabinet name and then
            // rethrown unchanged.
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in loadCabProperties IformConfiguration: loadCabProperties()..."+ex.getMessage(),ex);
            throw ex;
        }
	}
    
    /**
     * Reads cablist.ini from the ofcommon folder of the application path; when that file is
     * absent, FileNotFoundException is thrown after cabList has already been reset to empty.
     */
    public static synchronized void loadCabProperties() throws IOException {
		File fIni = new File(IFormUtility.getStrOAApplicationPath() + "ofcommon" + File.separator + "cablist.ini");
	      
        cabList = new Properties();
        
        try
        {        
            if(fIni.isFile() && fIni.exists()) 
            {
               
                try(FileInputStream is = new FileInputStream(fIni)) 
                {
                    cabList.load(is);
                }
            }
            else
            {
                throw new FileNotFoundException("cablist.ini not present");
            }
        }
        catch(FileNotFoundException ex)
        {
            throw ex;
            
        }
	}
    
    public static synchronized Properties getCabList()throws Exception {
        loadCabProperties();
        return cabList;
    }
    
    public static synchronized Properties getCabList(HttpServletRequest request)throws Exception {
        loadCabProperties(request);
        return cabList;
    }
    
	/**
	 * A missing or unreadable file leaves confProps empty but non-null, so later lookups return
	 * their defaults without trying to load again.
	 */
	public static void loadConfigurationFile() {
		f = new File( sAppPath + "webdesktopconf" + File.separatorChar + "webdesktop.ini");
        confProps = new Properties();
        try {
            if(f.isFile() && f.exists()) 
            {
               
                try(FileInputStream is = new FileInputStream(f)) {
                    confProps.load(is);
                }
            }
        } 
        catch (Exception e) {
        }
	}
    
	public static String getConfValue(String iniKey, String defaultValue){
		if (confProps == null) {
			loadConfigurationFile();
        }
		return confProps.getProperty(iniKey.trim(), defaultValue);
	}
	
	/**
	 * Lookup order: cached cabinet properties, else a fresh load of the cabinet file with failures
	 * swallowed, and the shared webdesktop.ini values only when the cabinet set lacks the key. The
	 * result is trimmed, so defaultValue must not be null when the key may be found nowhere.
	 */
	public static String getConfValue(String strCabName, String iniKey, String defaultValue) throws Exception{
                
		String strReturn = defaultValue;
		Properties cabProp = null; 
		if (m_hmCabinetConfs != null && m_hmCabinetConfs.containsKey(strCabName)) {
			cabProp=(Properties) m_hmCabinetConfs.get(strCabName);
		}
		else	{
			try {
					cabProp = loadCabConf(strCabName);
			}
			catch (Exception e) {
			}
		}
		
		
		// The null check means a key that is present with an empty value in the cabinet file still
		// takes priority over webdesktop.ini.
		if (cabProp != null && !cabProp.isEmpty() 
			&& cabProp.getProperty(iniKey) != null) {
			
				strReturn = cabProp.getProperty(iniKey, defaultValue);
		}
		
		else {
			if (confProps == null) {
				loadConfigurationFile();
	        }
			strReturn = confProps.getProperty(iniKey, defaultValue);
		}
		return strReturn.trim();
	}
	
    /**
     * When <cabinet>.ini is missing, storeMultitenancyCabIni writes the webdesktop.ini values into
     * it and returns the shared confProps object itself, which is then cached for that cabinet if
     * non-empty.
     */
    public static Properties loadCabConf(String strCabName) throws Exception {
    	File fIni = new File(sAppPath + "webdesktopconf" + File.separatorChar + strCabName + ".ini");
        Properties cabprops=new Properties();
        
        cabprops.clear();
        try
        {        
            if(fIni.isFile() && fIni.exists()) 
            {
                try(FileInputStream is = new FileInputStream(fIni)) 
                {
                	cabprops.load(is);
                }
            }
            else
            {
            	cabprops = storeMultitenancyCabIni(strCabName);
            }
        }
        catch (Exception ex)
        {
           throw ex;
        }
        
        if (!cabprops.isEmpty()) {
			m_hmCabinetConfs.put(strCabName, cabprops);
		}
        return cabprops;
	}


	/**
	 * Write errors are swallowed; confProps is returned either way, so callers get the
	 * webdesktop.ini values even when no file was created.
	 */
	public static Properties storeMultitenancyCabIni(String strCabName) {
		
		try {
			if (confProps == null) {
				loadConfigurationFile();
	        }
			try(FileOutputStream fOut = new FileOutputStream(sAppPath + "webdesktopconf" + File.separatorChar + strCabName + ".ini")) {
				confProps.store(fOut, "---INI File Do Not Delete---");
			}
		} 
		catch (Exception e) {

		}
		return confProps;
	}
    
    /**
     * The text "null" in any case is treated as unset and becomes an empty path.
     */
    public static void setAppPath() {
    	 
    	try {
        	sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			if(sAppPath==null || sAppPath.equalsIgnoreCase("null"))
			{
				sAppPath = "";
			}
		} catch (Exception e) {

		}
	}

}
