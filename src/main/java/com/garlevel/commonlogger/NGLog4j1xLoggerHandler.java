/*
 * Sends log calls to log4j 1.x, choosing between the global repository and a private one. A static
 * Hierarchy rooted at DEBUG is created once per class load. When the global repository is the
 * JBoss log manager bridge, initialize configures that private hierarchy from the handler's XML
 * file and writeLog takes loggers from it. Otherwise both use LogManager's global repository.
 */
package com.garlevel.commonlogger;

import java.util.HashMap;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.DefaultRepositorySelector;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RepositorySelector;
import org.apache.log4j.spi.RootLogger;
import org.apache.log4j.xml.DOMConfigurator;

public final class NGLog4j1xLoggerHandler extends NGLoggerHandler {

    /**
     * Shared by every handler of this type; its root logger starts at DEBUG until the XML
     * configuration changes it.
     */
    private static final RepositorySelector repositorySelector;

    static {
        Hierarchy h = new Hierarchy(new RootLogger(Level.DEBUG));
        repositorySelector = new DefaultRepositorySelector(h);
    }

    public NGLog4j1xLoggerHandler(NGLoggerHandlerKey oLoggerHandlerKey) {
        super(oLoggerHandlerKey);
    }
    
    @Override
    public boolean isCreateLoggerConfigFile() {
        return true;
    }

    @Override
    public String getLoggerConfigFileName() {
        return NGLogConstants.LOG4J1X_CONFIG_XML;
    }
    
    @Override
    public HashMap<String, String> getMacroDataMap() {
        return getDefaultMacroDataMap();
    }

    @Override
    public void initialize() {
        DOMConfigurator domConfigurator = new DOMConfigurator();
        // The repository class is compared by name as a string, so the bridge class need not be
        // loadable here.
        if (LogManager.getLoggerRepository().getClass().getName().equals("org.jboss.logmanager.log4j.BridgeRepository")) {
            domConfigurator.doConfigure(getLoggerConfigFilePath(), getLoggerRepository());
        } else {
            domConfigurator.doConfigure(getLoggerConfigFilePath(), LogManager.getLoggerRepository());
        }
        // Outside the JBoss bridge this configures the global repository again from the same file.
        if (!LogManager.getLoggerRepository().getClass().getName().equals("org.jboss.logmanager.log4j.BridgeRepository"))
            DOMConfigurator.configure(getLoggerConfigFilePath());
    }

    @Override
    public void writeLog(String sLoggerName, NGLoggerLevel oLoggerLevel, Object oMessage, Throwable th) {
        Logger logger;
        // This choice must match the one in initialize, or messages go to a repository that was
        // never configured from this file.
        if (LogManager.getLoggerRepository().getClass().getName().equals("org.jboss.logmanager.log4j.BridgeRepository")) {
            logger = getLogger(sLoggerName);
        } else {
            logger = Logger.getLogger(sLoggerName);
        }
        // Each level maps to the log4j method of the same name and passes the throwable, which may
        // be null. A level without a case here writes nothing.
        switch (oLoggerLevel) {
            case DEBUG:
                logger.debug(oMessage, th);
                break;
            case ERROR:
                logger.error(oMessage, th);
                break;
            case FATAL:
                logger.fatal(oMessage, th);
                break;
            case INFO:
                logger.info(oMessage, th);
                break;
            case TRACE:
                logger.trace(oMessage, th);
                break;
            case WARN:
                logger.warn(oMessage, th);
                break;
        }
    }
    
    private Logger getLogger(String name) {
        return repositorySelector.getLoggerRepository().getLogger(name);
    }

    private LoggerRepository getLoggerRepository() {
        return repositorySelector.getLoggerRepository();
    }    
}
