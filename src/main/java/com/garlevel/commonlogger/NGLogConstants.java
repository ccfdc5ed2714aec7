/*
 * Names of the configuration directories and files used to build logger config paths, plus the
 * transaction-free and default identifiers.
 */
package com.garlevel.commonlogger;

public final class NGLogConstants {
    
    public static final String IBPS_CONFIGURATION = "omniflowconfiguration";
    
    public static final String NG_LOG_CONFIG = "nglogconfig";
    
    public static final String NG_LOG_CONFIG_INI = "nglogconfig.ini";
    
    @Deprecated
    public static final String NG_TRANS_FREE = "TransactionFree";
    
    /**
     * Same value as the deprecated NG_TRANS_FREE, so both names compare equal.
     */
    public static final String TRANSACTION_FREE = "TransactionFree";

    public static final String DEFAULT = "default";
    
    /**
     * Returned by the log4j 1.x handler's getLoggerConfigFileName; the 2.x name below is returned
     * by its own handler.
     */
    public static final String LOG4J1X_CONFIG_XML = "log4j1xConfig.xml";

    public static final String LOG4J2X_CONFIG_XML = "log4j2xConfig.xml";
}
