/*
 * Sends log calls to log4j 2 through one LoggerContext shared by all instances and started when
 * the class loads. initialize parses this handler's configuration file with a context named after
 * the handler key's id and starts that context with the parsed configuration. It then adds each
 * logger definition from that configuration to the shared context's current configuration.
 * writeLog obtains named loggers from the shared context and forwards the message at the matching
 * level.
 */
package com.garlevel.commonlogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.LoggerConfig;

public final class NGLog4j2xLoggerHandler extends NGLoggerHandler {

    /**
     * Loggers are always looked up in this context, never in the per-key contexts built in
     * initialize.
     */
    private static final LoggerContext loggerContext = new LoggerContext("Newgen Logger");
    
    static {
        loggerContext.start();
    }

    public NGLog4j2xLoggerHandler(NGLoggerHandlerKey oLoggerHandlerKey) {
        super(oLoggerHandlerKey);
    }

    @Override
    public boolean isCreateLoggerConfigFile() {
        return true;
    }

    @Override
    public String getLoggerConfigFileName() {
        return NGLogConstants.LOG4J2X_CONFIG_XML;
    }    
    
    @Override
    public HashMap<String, String> getMacroDataMap() {
        return getDefaultMacroDataMap();
    }
    
    @Override
    public void initialize() {
        try {
            // Named by the handler key id; used to build and start the configuration parsed from
            // the file.
            LoggerContext lContext = new LoggerContext(getLoggerHandlerKey().getId());
            File file = new File(getLoggerConfigFilePath());
            // The stream is closed when the block ends. An unreadable file surfaces as a
            // RuntimeException wrapping the IOException.
            try (InputStream inputStream = new FileInputStream(file)) {
                ConfigurationSource configSource = new ConfigurationSource(inputStream);
                Configuration configuration = ConfigurationFactory.getInstance().getConfiguration(lContext, configSource);
                lContext.start(configuration);
                Configuration config = getLoggerConfig();
                // Each LoggerConfig is added to the shared configuration under the same logger
                // name it has in the file.
                Map<String, LoggerConfig> loggerConfigMap = configuration.getLoggers();
                Iterator<Map.Entry<String, LoggerConfig>> it = loggerConfigMap.entrySet().iterator();
                if(it.hasNext()){        
                    Map.Entry<String, LoggerConfig> entry;
                    while (it.hasNext()) {
                        entry = it.next();
                        String key = entry.getKey();
                        LoggerConfig value = entry.getValue();
                        config.addLogger(key, value);
                    }
                } 
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void writeLog(String sLoggerName, NGLoggerLevel oLoggerLevel, Object oMessage, Throwable th) {
        Logger logger = getLogger(sLoggerName);
        // Same level-to-method mapping as the log4j 1.x handler; th may be null.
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
        return loggerContext.getLogger(name);
    }
    
    private Configuration getLoggerConfig() {
        return loggerContext.getConfiguration();
    }        
}
