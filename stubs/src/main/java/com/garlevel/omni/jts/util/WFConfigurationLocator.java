// Stand-in for the vendor's WFConfigurationLocator (desktop configuration locations), written from
// WFConfiguration and WFCustomCallBroker, which append "webdesktopconf/..." and a log folder name directly to
// the paths, so both end with a separator.
package com.garlevel.omni.jts.util;

import java.io.File;

import com.garlevel.omni.jts.srvr.OmniConfigLocator;

public class WFConfigurationLocator {

	private static final WFConfigurationLocator sharedInstance = new WFConfigurationLocator();

	private WFConfigurationLocator() {
	}

	public static WFConfigurationLocator getSharedInstance() {
		return sharedInstance;
	}

	/**
	 * Returns the folder for the key, or null for an unknown key.
	 */
	public String getPath(String strKey) {
		OmniConfigLocator locator = OmniConfigLocator.getInstance();
		if ("OmniFlow_Config_Location".equals(strKey))
			return locator.getLocation("Omni_Config_Location") + File.separator + "omniflowconfiguration"
					+ File.separator;
		if ("Omniflow_Logs_Config_Location".equals(strKey))
			return locator.getLocation("Omni_Logs_Location") + File.separator;
		return null;
	}
}
