// Stand-in for the vendor's WFConfigLocator (workflow configuration locations), written from
// IFormINIConfiguration: maps each Location constant to a folder under the configuration root.
package com.garlevel.omni.wf.util.misc;

import java.io.File;

import com.garlevel.omni.jts.srvr.OmniConfigLocator;
import com.garlevel.omni.wf.util.data.Location;

public class WFConfigLocator {

	private static final WFConfigLocator instance = new WFConfigLocator();

	private WFConfigLocator() {
	}

	public static WFConfigLocator getInstance() {
		return instance;
	}

	/**
	 * Returns the folder for a Location constant, or null for an unknown one.
	 */
	public String getPath(String strLocation) {
		String root = OmniConfigLocator.getInstance().getLocation("Omni_Config_Location");
		if (Location.IBPS_CONFIG.equals(strLocation))
			return root + File.separator + "omniflowconfiguration";
		if (Location.IBPS_LOG.equals(strLocation))
			return OmniConfigLocator.getInstance().getLocation("Omni_Logs_Location");
		if (Location.IBPS_TEMP.equals(strLocation))
			return root + File.separator + "temp";
		if (Location.IBPS_CACHE.equals(strLocation))
			return root + File.separator + "cache";
		return null;
	}
}
