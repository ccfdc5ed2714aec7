/*
 * Looks up one property by name in a properties file loaded through PropertiesLoader, returning
 * null when loading throws IOException (after printing its stack trace) or returns null.
 */
package com.garlevel.applicationBuilder.util;

import com.garlevel.configuration.PropertiesLoader;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class PropertyReader implements Serializable {

	public PropertyReader() {
		super();
	}

	public static String read(String propertyName, String propertyFileName) {
		Properties result = null;	

		try {
			result = PropertiesLoader.loadProperties(propertyFileName);
		} catch (IOException e) {
			e.printStackTrace();
		} 

		if (result == null) {
			return null;
		}
		return result.getProperty(propertyName);
	}
}
