/*
 * Reads property files named "<name>.ini" from a "webdesktopconf" folder under a configured base
 * path and serves values from them. The static block resolves the base path through
 * WFConfigurationLocator and then loads the default "webdesktop.ini". Each file loaded for a
 * cabinet name is cached in iniPropList under that name, and the default file is cached under
 * "webdesktop". The static confProps points at whichever Properties was loaded or looked up last.
 * getConfValue(String), addProp and removeProp work on that shared object, so their effect depends
 * on the order of earlier loads.
 */
package com.garlevel.custom.wfdesktop.util;

import com.garlevel.custom.wfdesktop.exception.WFException;
import com.garlevel.custom.wfdesktop.xmlapi.WFCustomCallBroker;
import com.garlevel.omni.jts.util.WFConfigurationLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

public class WFConfiguration implements Serializable{
	private static final String WebDesktop = "webdesktop";
	static Properties confProps=null;
	static File f,f1;
	/**
	 * Loaded during class initialization, so a missing "custWdgen" bundle makes the whole class
	 * fail to initialize.
	 */
	static ResourceBundle genRSB = ResourceBundle.getBundle("custWdgen");
	private static String sAppPath="";
	static WFConfigurationLocator config ;

	private static HashMap<String, Properties> iniPropList = new HashMap<String, Properties>();

	public static HashMap<String, Properties> getIniPropList() {
		return iniPropList;
	}

	public static void setIniPropList(HashMap<String, Properties> aIniPropList) {
		WFConfiguration.iniPropList = aIniPropList;
	}
	public static String getsAppPath() {
		if (sAppPath == null)
			return "";
		return sAppPath;
	}
	/**
	 * Static initializers run in textual order, so iniPropList already exists here when
	 * loadConfigurationFile("") caches the default file into it.
	 */
	static
	{
		setAppPath();
		loadConfigurationFile("");
	}
	/**
	 * Each new instance rereads webdesktop.ini into a fresh confProps, replacing the shared
	 * reference, but does not touch iniPropList.
	 */
	public WFConfiguration() {
		loadConfigurationFile();
	}


	/**
	 * If the locator throws, sAppPath keeps its earlier value, initially "". The path is joined
	 * directly with "webdesktopconf/", so the configured location must end with a separator.
	 */
	public static void setAppPath() {
		try {
			config = WFConfigurationLocator.getSharedInstance();
			sAppPath = config.getPath("OmniFlow_Config_Location");
			if(getsAppPath()==null || getsAppPath().equalsIgnoreCase("null"))
				sAppPath = "";
		} catch (Exception e) {}
	}

	/**
	 * Procedure to get user defined value in System. If not found in
	 * configuration file, then returns default value
	 * @param iniKey
	 * @param defaultValue
	 * @return
	 * @throws WFException
	 */
	public static String getConfValue(String iniKey, String defaultValue) throws WFException {
		// The static block has already set confProps, so this load normally does not run. The
		// value comes from the cached "webdesktop" entry, not from confProps.
		if(confProps==null){
			loadConfigurationFile("");
		}
		// If the default file could not be read, loadConfigurationFile cached an empty Properties
		// here, so the lookup returns defaultValue instead of failing.
		return iniPropList.get(WebDesktop).getProperty(iniKey, defaultValue);
	}

	/**
	 * Procedure to get user defined value in System. If not found in
	 * configuration file, then returns default value
	 * @param iniKey
	 * @param defaultValue
	 * @param strCabName
	 * @return
	 * @throws WFException
	 */
	public static String getConfValue(String iniKey, String defaultValue, String strCabName) throws WFException {
		if (strCabName == null)
			return iniPropList.get(WebDesktop).getProperty(iniKey, defaultValue);
		// The first request for a cabinet loads and caches its file. If that file is missing, the
		// default file's contents are cached under the cabinet name.
		if(iniPropList.get(strCabName)==null){
			loadConfigurationFile(strCabName);
		}
		String retvalue = iniPropList.get(strCabName).getProperty(iniKey);
		if (retvalue==null)
			retvalue = defaultValue;
		return retvalue;
	}

	/**
	 * Tries the trimmed key, then its upper-case form, in the current confProps, which may belong
	 * to a cabinet. For example, "port" is tried as "port" and then "PORT". If neither exists it
	 * throws WFException "4008". The returned value is trimmed.
	 */
	public static String getConfValue(String iniKey) throws WFException {
		String conf = "";
		if (confProps==null){
			loadConfigurationFile();
		}
		conf = confProps.getProperty(iniKey.trim());
		if (conf == null) {
				conf = confProps.getProperty(iniKey.trim().toUpperCase());
		if (conf == null) {
					throw new WFException(
							"4008",
							"0",
							"",
							"ERROR: System config value for "
									+ iniKey
									+ " not found.",
							"", "GetConfValue", "1");
				}
			}
		return conf.trim();
	}

	/**
	 * Reads only entries that are already cached and never loads a file. It returns null when the
	 * key is absent.
	 */
	public static String getConfValue1(String iniKey, String strCabName) throws WFException {
		if (strCabName == null)
			return iniPropList.get(WebDesktop).getProperty(iniKey);
		return iniPropList.get(strCabName).getProperty(iniKey);
	}

	/**
	 * Not cached: a read error leaves confProps empty, and a missing file is only logged.
	 */
	public static void loadConfigurationFile() {// In case of default ini value
		f = new File(getsAppPath() + "webdesktopconf/"+WebDesktop+".ini");
		confProps = new Properties();
		// Check the file and load if exists
		if (f.isFile()&& f.exists()) {
			try (FileInputStream is = new FileInputStream(f)) {
				confProps.load(is);
			} catch (Exception e) {
			}
		} else {
			WFCustomCallBroker.generateLog("webxml","Error loading configuration file");

		}
	}

	/**
	 * Loads the ini file of the given cabinet, falling back to the default ini file.
	 * @param strCabinetName
	 */
	public static void loadConfigurationFile(String strCabinetName) {
		try {
			// A cached name returns at once and points confProps at the cached entry.
			if (getIniPropList().containsKey(strCabinetName)) {
				confProps = getIniPropList().get(strCabinetName);
				return;
			}
			// Empty name means the default file; once it is cached, the cached copy is reused
			// instead of rereading the disk.
			if (strCabinetName.equals("") && getIniPropList().get(WebDesktop) != null) {
				confProps = getIniPropList().get(WebDesktop);
				return;
			}
			File fIni = new File(getsAppPath() + "webdesktopconf/" + strCabinetName + ".ini");
			// A missing cabinet file falls back to webdesktop.ini. Because the result is cached
			// under the cabinet name, later calls never check the disk for that cabinet again.
			if (!fIni.exists() || strCabinetName.equals(""))
				fIni = new File(getsAppPath() + "webdesktopconf/"+WebDesktop+".ini");
			if (fIni.isFile() && !fIni.exists()) {
			}
			try (FileInputStream is = new FileInputStream(fIni)) {
				Properties confProps1 = new Properties();
				confProps1.load(is);
				confProps = confProps1;
				iniPropList = getIniPropList();
				if (strCabinetName.equals("")) {
					iniPropList.put(WebDesktop, confProps1);
					setIniPropList(iniPropList);
				} else {
					iniPropList.put(strCabinetName, confProps1);
				}

			}
		} catch (Exception e) {
			// On failure, caches an empty Properties under the key, "webdesktop" for an empty
			// name, so later lookups see defaults rather than a missing entry. confProps is left
			// as it was.
			String key = "".equals(strCabinetName) ? WebDesktop : strCabinetName;
			if (getIniPropList().get(key) == null)
				getIniPropList().put(key, new Properties());
		}
	}

	/**
	 * Works on the current confProps, which may be a cached entry, so the removal is also visible
	 * through iniPropList.
	 */
	public static void removeProp(String key) {
		confProps.remove(key);
	}

	/**
	 * Either branch leaves key mapped to val in the current confProps. If confProps is a cached
	 * entry, the change shows in iniPropList too.
	 */
	public static void addProp(String key, String val) {
		String value = confProps.getProperty(key);
		if (value != null && !value.equalsIgnoreCase("null")) {
			confProps.remove(key);
			confProps.setProperty(key, val);
		} else
			confProps.setProperty(key, val);
	}

	public static Properties getConfProps() {
		return confProps;
	}
}
