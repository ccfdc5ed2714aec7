/*
 * Configures log4j to write under a caller-given directory: initialize stores the directory in
 * static state and creates it if absent, then loads log4n.properties from the classpath, points
 * its file properties into that directory and passes the result to PropertyConfigurator.
 */
package com.garlevel.custom.wfdesktop.util;

import com.garlevel.iforms.util.IFormUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.PropertyConfigurator;

public final class WFLogger implements Serializable {

	private static String logPath;

	private WFLogger(){
	}
	
	public static void initialize(String logDir, String logConfigDir)
	{
		File file = null;
		logPath = logDir;
		file = IFormUtility.returnFile(logPath);
		// mkdir creates only the last path element, so the parent of logDir must already exist.
		if (!file.exists())
			file.mkdir();
		loadConfiguration(logConfigDir,logDir);
	}

	/* MAIN PURPOSE OF THIS METHOD IS TO SET TEH LOG PATH IN PROPERTY FILE WITHOUT
	 * CHANGING THE LOG CONFIGURATION XML FILE. */
	private static void loadConfiguration(String propPath, String logDir) {
		Properties props = new Properties();
		InputStream fIn = null;
		
		try {
			fIn = WFLogger.class.getClassLoader().getResourceAsStream("log4n.properties");
			// A missing resource gives a null stream, so load throws and the generic catch prints
			// it; log4j is then configured with the empty set.
			props.load(fIn);
			props = loadProperties(props, logDir);
			
		} catch (IOException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fIn != null){
					fIn.close();
					fIn = null;
				}
			} catch (IOException ie) {
			}
		}
		PropertyConfigurator.configure(props);
	}
	
	private static Properties loadProperties(Properties prop, String logDir){
		Properties props = prop;
		StringTokenizer tokenizer = null;
		Enumeration enum1 = null;
		String key = "";
		String value = "";
		String token = "";
		
		// prefix every ".File" property with the log directory
		Enumeration ePropNames=props.propertyNames();
		String strTempName = "";		
		while(ePropNames.hasMoreElements()){
			String strPropName = (String) ePropNames.nextElement();
			if(strPropName != null && strPropName.indexOf(".File") != -1){
				String fileName = props.getProperty(strPropName);
				// Any key containing .File is rewritten; for example, app.log with logDir /logs
				// becomes /logs/app.log on Unix.
				props.setProperty(strPropName, logDir + File.separator + fileName);
			}
		}
		
		return props;
	}
}
