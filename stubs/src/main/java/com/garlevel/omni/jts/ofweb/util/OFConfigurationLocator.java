// Stand-in for the vendor's OFConfigurationLocator (web application configuration locations), written from its
// callers, which ask getPath("IFORM_Config_Location") for the folder holding iformconfig/, iformstemp/ and
// IFormDirectory/. That folder is the omniflowconfiguration folder under the configuration root.
package com.garlevel.omni.jts.ofweb.util;

import java.io.File;

import com.garlevel.omni.jts.srvr.OmniConfigLocator;

public class OFConfigurationLocator {

	private static final OFConfigurationLocator reference = new OFConfigurationLocator();

	private OFConfigurationLocator() {
	}

	public static OFConfigurationLocator getReference() {
		return reference;
	}

	/**
	 * Returns the folder for the key, ending with a separator (AppTasks appends a file name to it directly), or
	 * null for an unknown key.
	 */
	public String getPath(String strKey) {
		if ("IFORM_Config_Location".equals(strKey))
			return OmniConfigLocator.getInstance().getLocation("Omni_Config_Location") + File.separator
					+ "omniflowconfiguration" + File.separator;
		return null;
	}
}
