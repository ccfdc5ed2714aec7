/*
 * Resolves, once at class load, the logger configuration directory and the log directory from
 * OmniConfigLocator properties.
 */
package com.garlevel.commonlogger;

import com.garlevel.omni.jts.srvr.OmniConfigLocator;

import java.io.File;

public class NGLogConfigLocator {

    /**
     * Declared above the static block, so the instance exists when that block assigns its fields.
     */
    private static NGLogConfigLocator instance = new NGLogConfigLocator();

    private String logLocation;
    private String configLocation;

    static {
        try {
            OmniConfigLocator configInstance = OmniConfigLocator.getInstance();
            OmniConfigLocator.loadProperty();
            // Built as Omni_Config_Location, then omniflowconfiguration, then nglogconfig, joined
            // with the platform separator; loadProperty is called before any location is read.
            instance.configLocation = configInstance.getLocation("Omni_Config_Location") + File.separator +
                                      NGLogConstants.IBPS_CONFIGURATION + File.separator +
                                      NGLogConstants.NG_LOG_CONFIG;
            
            // On any exception or error the stack trace is printed, and fields not yet set stay
            // null; callers concatenate them into paths.
            instance.logLocation = configInstance.getLocation("Omni_Logs_Location");
        } catch (Exception | Error ex) {
            ex.printStackTrace(System.err);
        }
    }

    public static NGLogConfigLocator getSharedInstance() {
        return instance;
    }

    private NGLogConfigLocator() {
    }

    public String getConfigLocation() {
        return configLocation;
    }

    public String getLogLocation() {
        return logLocation;
    }
}
