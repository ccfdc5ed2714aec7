/*
 * Holds the logger mode, read once from nglogconfig.ini in the logger config directory and
 * defaulting to "2".
 */
package com.garlevel.commonlogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class NGLogConfig {

    // singleton instance
    private static final NGLogConfig instance = new NGLogConfig();
    // default
    private String loggerMode = "2";

    public static NGLogConfig getSharedInstance() {
        return instance;
    }

    /**
     * Field initializers run before this body, so the default "2" is already in place when load
     * runs and stays if loading fails.
     */
    private NGLogConfig() {
        load();
    }

    private void load() {
        try {
            String sNGLogConfigINIPath = NGLogConfigLocator.getSharedInstance().getConfigLocation() + File.separator + NGLogConstants.NG_LOG_CONFIG_INI;
            Properties prop = new Properties();
            try (FileInputStream inputStream = new FileInputStream(sNGLogConfigINIPath)) {
                prop.load(inputStream);
            }
            
            // "2" also applies when the file exists but has no LoggerMode key; the value read is
            // not validated.
            loggerMode = prop.getProperty("LoggerMode", "2");
        } catch (Exception | Error ex) {
            // Any failure, including a null config location that yields a path beginning with
            // "null", is printed to stderr and leaves the default.
            ex.printStackTrace(System.err);
        }
    }
    
    public String getLoggerMode() {
        return loggerMode;
    }
    
}
