// Stand-in for the vendor's NGEjbClient (client of the workflow server's call broker), written from
// IFormCallBroker, WFCustomCallBroker and MDMXMLConvertor: makeCall(ip, port, type, xml) sends the request XML
// as the body of an HTTP POST to http://ip:port/callbroker and returns the response body. The server type
// argument is not needed over HTTP and is not used. A server address is sent where
// <config root>/ofcommon/serveraddresses.properties points it ("ip:port=ip:port"); a call to an address that file
// does not name fails.
package com.garlevel.omni.wf.util.app;

import com.garlevel.omni.jts.srvr.OmniConfigLocator;
import com.garlevel.omni.wf.util.excp.NGException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;

public class NGEjbClient {

	private static NGEjbClient sharedInstance;

	private final HttpClient m_objHttpClient;

	private final Properties m_objAddresses = new Properties();

	private NGEjbClient() {
		m_objHttpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();
		File addresses = new File(OmniConfigLocator.getInstance().getLocation("Omni_Config_Location"),
				"omniflowconfiguration" + File.separator + "ofcommon" + File.separator + "serveraddresses.properties");
		if (addresses.isFile()) {
			try (FileInputStream in = new FileInputStream(addresses)) {
				m_objAddresses.load(in);
			} catch (IOException e) {
				// no address is replaced
			}
		}
	}

	public static synchronized NGEjbClient getSharedInstance() throws NGException {
		if (sharedInstance == null)
			sharedInstance = new NGEjbClient();
		return sharedInstance;
	}

	public String makeCall(String strServerIP, String strServerPort, String strServerType, String strInputXml)
			throws NGException {
		HttpResponse<String> response;
		try {
			String address = strServerIP.trim() + ":" + strServerPort.trim();
			if (m_objAddresses.getProperty(address) == null)
				throw new NGException(-1, "No app server at " + address + " in serveraddresses.properties");
			URI uri = URI.create("http://" + m_objAddresses.getProperty(address) + "/callbroker");
			HttpRequest request = HttpRequest.newBuilder(uri)
					.header("Content-Type", "text/xml; charset=UTF-8")
					.POST(HttpRequest.BodyPublishers.ofString(strInputXml, StandardCharsets.UTF_8))
					.build();
			response = m_objHttpClient.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		} catch (IOException | IllegalArgumentException e) {
			throw new NGException(-1, "Call to " + strServerIP + ":" + strServerPort + " failed: " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new NGException(-1, "Call to " + strServerIP + ":" + strServerPort + " interrupted", e);
		}
		if (response.statusCode() != 200)
			throw new NGException(response.statusCode(), "Call broker answered HTTP " + response.statusCode());
		return response.body();
	}
}
