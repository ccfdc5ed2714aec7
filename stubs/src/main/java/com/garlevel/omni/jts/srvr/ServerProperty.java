// Stand-in for the vendor's ServerProperty (server settings), written from NGOneDBConnection and
// ApplicationProcessService. It reads <root>/ngdbini/Server.xml: the number of CabinetInfo entries, and a value
// is the text of the top-level element of the same name (e.g. DataSourceUrl, CharacterSet).
package com.garlevel.omni.jts.srvr;

import java.io.File;
import java.util.HashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerProperty {

	private static ServerProperty reference;

	private int m_iNoOfCabinet;

	private final HashMap<String, String> m_hIniValues = new HashMap<String, String>();

	private ServerProperty() {
		File serverXml = new File(OmniConfigLocator.getInstance().getLocation("Omni_Config_Location")
				+ File.separator + "ngdbini" + File.separator + "Server.xml");
		if (!serverXml.isFile())
			return;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = factory.newDocumentBuilder().parse(serverXml);
			Element root = document.getDocumentElement();
			m_iNoOfCabinet = root.getElementsByTagName("CabinetInfo").getLength();
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE && !"CabinetInfo".equals(child.getNodeName()))
					m_hIniValues.put(child.getNodeName(), child.getTextContent().trim());
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + serverXml, e);
		}
	}

	public static synchronized ServerProperty getReference() {
		if (reference == null)
			reference = new ServerProperty();
		return reference;
	}

	public int getNoOfCabinet() {
		return m_iNoOfCabinet;
	}

	/**
	 * Returns the value of the named setting, or null when Server.xml does not set it.
	 */
	public String getIniValue(String strKey) {
		return m_hIniValues.get(strKey);
	}

	/**
	 * Character set of the messages read from resource bundles; UTF-8 unless Server.xml sets CharacterSet.
	 */
	public String getCharacterSet() {
		String charset = m_hIniValues.get("CharacterSet");
		return (charset == null || charset.isEmpty()) ? "UTF-8" : charset;
	}
}
