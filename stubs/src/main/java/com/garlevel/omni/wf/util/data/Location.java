// Stand-in for the vendor's Location constants (names of configuration locations), written from
// IFormINIConfiguration, which passes them to WFConfigLocator.getPath.
package com.garlevel.omni.wf.util.data;

public final class Location {

	public static final String IBPS_CONFIG = "IBPS_CONFIG";

	public static final String IBPS_LOG = "IBPS_LOG";

	public static final String IBPS_TEMP = "IBPS_TEMP";

	public static final String IBPS_CACHE = "IBPS_CACHE";

	private Location() {
	}
}
