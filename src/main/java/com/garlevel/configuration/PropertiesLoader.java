package com.garlevel.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Loads a properties file from the classpath.
 */
public class PropertiesLoader implements Serializable {

	/**
	 * Throws IOException when the file is not on the classpath or cannot be read.
	 */
	public static Properties loadProperties(String resourceFileName) throws IOException {
		Properties properties = new Properties();
		// The class loader resolves the name from the classpath root, so it takes no leading
		// slash.
		try (InputStream inputStream = PropertiesLoader.class.getClassLoader().getResourceAsStream(resourceFileName)) {
			// getResourceAsStream returns null for a missing resource instead of throwing.
			// Try-with-resources skips closing a null stream.
			if (inputStream == null) {
				throw new IOException(resourceFileName + " not found on the classpath");
			}
			properties.load(inputStream);
		}
		return properties;
	}
}
