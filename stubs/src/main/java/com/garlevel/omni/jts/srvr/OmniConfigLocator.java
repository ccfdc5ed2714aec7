// Stand-in for the vendor's OmniConfigLocator (server configuration locations), written from its callers
// (NGLogConfigLocator and the other locator stand-ins). It is the one place that names the configuration root:
// system property iforms.config.root, else environment variable IFORMS_CONFIG_ROOT, else ./config under the
// working directory.
package com.garlevel.omni.jts.srvr;

import java.io.File;
import java.util.HashMap;

public class OmniConfigLocator {

	private static final OmniConfigLocator instance = new OmniConfigLocator();

	private static HashMap<String, String> m_hLocations;

	private OmniConfigLocator() {
	}

	public static OmniConfigLocator getInstance() {
		return instance;
	}

	/**
	 * Resolves the configuration root and the folders under it.
	 */
	public static synchronized void loadProperty() {
		String root = System.getProperty("iforms.config.root");
		if (root == null || root.trim().isEmpty())
			root = System.getenv("IFORMS_CONFIG_ROOT");
		if (root == null || root.trim().isEmpty())
			root = "config";
		File rootDir = new File(root.trim()).getAbsoluteFile();
		HashMap<String, String> locations = new HashMap<String, String>();
		locations.put("Omni_Config_Location", rootDir.getPath());
		locations.put("Omni_Logs_Location", new File(rootDir, "logs").getPath());
		m_hLocations = locations;
	}

	/**
	 * Returns the folder named by the key, or null for an unknown key.
	 */
	public String getLocation(String strKey) {
		if (m_hLocations == null)
			loadProperty();
		return m_hLocations.get(strKey);
	}
}
