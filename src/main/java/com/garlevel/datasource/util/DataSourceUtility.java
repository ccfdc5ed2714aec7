/*
 * Loads the cabinet settings from Server.xml into a static map keyed by cabinet name in lower
 * case. The static initialiser runs the load once, and later calls rebuild the map. The file path
 * comes from the configured location, cut back to the part before "omniflowconfiguration". Each
 * CabinetInfo fragment is parsed by setCabInfo, which decodes the stored password and parses the
 * connection counts before storing the entry. The resulting map is what
 * DataSourceRouter.initDatasource expects.
 */
package com.garlevel.datasource.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.omni.jts.cmgr.XMLParser;
import com.garlevel.omni.jts.security.EncodeImage;
import com.garlevel.omni.jts.security.JTSSecurity;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FilenameUtils;

public class DataSourceUtility implements Serializable {

	/**
	 * Holds the raw text of the last Server.xml read.
	 */
	public static StringBuffer svrXml = new StringBuffer();
	private static HashMap<String, IFormCabinetInfo> hashMap;
	public static final String cabinetInfo = "CabinetInfo";
	private static final String SVR_FILE_PATH = "";

	static {
		// Fills hashMap when the class is first used.
		getDataSourceHashMap();
	}

	public static Map<String, IFormCabinetInfo> getDataSourceHashMap() {

		// Each call creates a new map before reading, so a failed read leaves it empty or partly
		// filled.
		hashMap = new HashMap<>();

		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();

		// The literal text "null" is treated like a missing setting.
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = "";
		}else {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		}
		
		// The path must contain "omniflowconfiguration": "/opt/app/omniflowconfiguration/" becomes
		// "/opt/app/", giving "/opt/app/ngdbini/Server.xml". Without it, substring(0, -1) throws
		// outside the try block.
		strApplicationPath = strApplicationPath.substring(0, strApplicationPath.indexOf("omniflowconfiguration"));

		String XMLFileName = strApplicationPath + "ngdbini" + File.separator+"Server.xml" ;
		
		try (FileInputStream inputStream = new FileInputStream(XMLFileName);) {


			XMLFileName = FilenameUtils.normalize(XMLFileName);
			String absolutePath = "";
			Path path = Paths.get(XMLFileName);
			File file = path.toFile();
			absolutePath = file.getCanonicalPath();
			long fileLength = new File(FilenameUtils.normalize(SVR_FILE_PATH + absolutePath)).length();
			// The buffer is sized from the file's length, and the bytes are decoded as UTF-8.
			byte[] bytes = new byte[(int) fileLength];
			inputStream.read(bytes);
			inputStream.close();
			svrXml = new StringBuffer(new String(bytes, "UTF-8"));


			XMLParser parser = new XMLParser(svrXml.toString());

			// The parser walks the entries in order: one getFirstValueOf, then count-1 calls to
			// getNextValueOf.
			int count = parser.getNoOfFields(cabinetInfo);

			if (count > 0) {

				setCabInfo(parser.getFirstValueOf(cabinetInfo));
				for (int index = 1; index < count; index++) {

					setCabInfo(parser.getNextValueOf(cabinetInfo));
				}
			}
		}catch(Exception e) {
			// Errors, including one from a single bad cabinet, are logged, and the map is returned
			// with whatever was stored before the error.
			ApplicationLogger.printStackTrace(e);
		}
		return hashMap;
	}

	public static HashMap<String, IFormCabinetInfo> getHashMap() {
		return hashMap;
	}

	public static void setHashMap(HashMap<String, IFormCabinetInfo> hashMap) {
		DataSourceUtility.hashMap = hashMap;
	}

	/**
	 * Integer.parseInt throws NumberFormatException when a connection count is missing or not
	 * numeric. The key is lower-cased, so names that differ only in case overwrite each other.
	 */
	public static void setCabInfo(String cabinetXml) {

		IFormCabinetInfo objCabinet;
		XMLParser parser = new XMLParser(cabinetXml);

		String cabinetName = parser.getValueOf("CabinetName");

		/*to derive database type*/
		String databaseType = parser.getValueOf("DatabaseType");

		/* to derive User Name */
		String userName = parser.getValueOf("UserName");

		/* to derive Password */
		String userPassword = parser.getValueOf("UserPassword");

		/* to derive Comment */
		String comment = parser.getValueOf("Comment");

		String driverName = parser.getValueOf("DriverName");

		String driverUrl = parser.getValueOf("DriverURL");

		String minDbConnections = parser.getValueOf("MinDBConnections");

		String maxDbConnections = parser.getValueOf("MaxDBConnections");

		userPassword = JTSSecurity.decode(EncodeImage.decodeImageData(userPassword), "UTF-8");

		objCabinet = new IFormCabinetInfo();

		objCabinet.setM_strCabinetName(cabinetName);
		objCabinet.setM_strDBType(databaseType);
		objCabinet.setM_strUserName(userName);
		objCabinet.setM_strUserCrd(userPassword);
		objCabinet.setM_strComment(comment);
		objCabinet.setM_strDriverName(driverName);
		objCabinet.setM_strDriverUrl(driverUrl);
		objCabinet.setM_iMinDBCon(Integer.parseInt(minDbConnections));
		objCabinet.setM_iMaxDBCon(Integer.parseInt(maxDbConnections));

		hashMap.put(cabinetName.toLowerCase(), objCabinet);

	}

	/**
	 * Returns a builder with secure processing on, so parsing any document that has a DOCTYPE
	 * declaration fails.
	 */
	public static DocumentBuilder setExternalReference() throws ParserConfigurationException {
		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		documentFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		documentFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);			
		return documentFactory.newDocumentBuilder();
	}
}
