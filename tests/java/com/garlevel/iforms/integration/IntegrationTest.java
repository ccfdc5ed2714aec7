/*
 * Tests call the integration classes against a local com.sun HttpServer on loopback, started fresh
 * before each test and stopped after it. Its handler records each request body and x-karza-key
 * header, so tests can check what was sent. The Karza test swaps in an HTTPS server with a
 * keytool-made key pair. The MDM test overrides GatewayUri in the shared INI map and restores it
 * afterwards. The last test renders rows on two threads at once and collects any numbering that
 * differs from the expected one.
 */
package com.garlevel.iforms.integration;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/** The integration library's CBS and Karza calls against a local HTTP server. */
class IntegrationTest {

	/**
	 * startHttpsServer reassigns this field, so stop() closes whichever server is running.
	 */
	private HttpServer server;
	/**
	 * Filled in request order, one entry per request, so index 0 is the first call; a request
	 * without the header adds null to karzaKeys.
	 */
	private final List<String> bodies = new ArrayList<>();
	private final List<String> karzaKeys = new ArrayList<>();

	@TempDir
	Path dir;

	@BeforeEach
	void start() throws Exception {
		// Port 0 makes the OS pick a free port; url() reads the real port back from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answerEveryRequest(server);
		server.start();
	}

	private void answerEveryRequest(HttpServer server) {
		// Context "/" matches every path, so "/api" lands here; a context with a longer path, like
		// the MDM one, wins for its own requests because the longest matching prefix is chosen.
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			karzaKeys.add(exchange.getRequestHeaders().getFirst("x-karza-key"));
			byte[] answer = "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
			// The exact length is sent in the headers, so the body must be exactly those bytes.
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
	}

	@AfterEach
	void stop() {
		// A delay of 0 closes the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@Test
	@SuppressWarnings("unchecked")
	void callCBSWrapsTheDataInTheRequestEnvelope() throws Exception {
		JSONObject data = new JSONObject();
		data.put("accountNo", "1001");
		String answer = new integration().callCBS(url(), data);
		assertThat(answer).isEqualTo("{\"status\":\"ok\"}");
		JSONObject sent = (JSONObject) new JSONParser().parse(bodies.get(0));
		assertThat(sent.get("vendor")).isEqualTo("llms");
		assertThat((String) sent.get("requestId")).startsWith("req_");
		assertThat(((JSONObject) sent.get("data")).get("accountNo")).isEqualTo("1001");
	}

	/** Karza is called over https only: a local https server with a key pair made for the test. */
	private String startHttpsServer() throws Exception {
		// The keystore lives in the @TempDir, so each test run starts without one.
		Path keystore = dir.resolve("test.p12");
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "test", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", "changeit", "-validity", "2")
				.inheritIO().start();
		assertThat(keytool.waitFor()).isZero();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore.toFile())) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "changeit".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store serves as the trust store, so the client accepts the self-signed
		// certificate.
		trust.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		// This sets the default factory for every later HttpsURLConnection in the JVM, not only
		// this test's calls.
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		answerEveryRequest(https);
		https.start();
		// The plain server is stopped and replaced so only the HTTPS one stays open.
		server.stop(0);
		server = https;
		return "https://127.0.0.1:" + https.getAddress().getPort() + "/api";
	}

	@Test
	@SuppressWarnings("unchecked")
	void callKarzaSendsConsentAndTheConfiguredKey() throws Exception {
		JSONObject data = new JSONObject();
		data.put("pan", "ABCDE1234F");
		String answer = new integration().callKarza(startHttpsServer(), data);
		assertThat(answer).isEqualTo("{\"status\":\"ok\"}");
		JSONObject sent = (JSONObject) new JSONParser().parse(bodies.get(0));
		assertThat(sent.get("consent")).isEqualTo("Y");
		assertThat(karzaKeys.get(0)).isEqualTo("");
	}

	@Test
	void unreachableServiceGivesAnEmptyAnswer() throws Exception {
		// Stopping first leaves nothing listening on the port, so the connection is refused.
		server.stop(0);
		assertThat(new integrationCalls().callCBS(url(), "{}", "", "", "")).isEmpty();
	}

	/** MDM's gateway answers each tenant with its own definition of a table of the same name. */
	@Test
	void tableDefinitionsOfTwoTenantsWithOneTableNameStayApart() throws Exception {
		// Echoes the Tenant-Id header back, so each answer shows which tenant the request was made
		// for.
		server.createContext("/mdm-definition-service-context", exchange -> {
			byte[] answer = ("{\"data\":{\"tenant\":\"" + exchange.getRequestHeaders().getFirst("Tenant-Id") + "\"}}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		// put returns the earlier value; the finally block puts it back, or removes the key if
		// there was none.
		String gateway = IFormINIConfiguration.getM_hINIHashMap().put("GatewayUri", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			// nanoTime gives a table name that no earlier call used, while both lookups share it.
			String table = "orders" + System.nanoTime();
			assertThat(((JSONObject) MDMUtility.getTableDefinitionJson("1", table, "token", "banka").get("data")).get("tenant")).isEqualTo("banka");
			assertThat(((JSONObject) MDMUtility.getTableDefinitionJson("1", table, "token", "bankb").get("data")).get("tenant")).isEqualTo("bankb");
		} finally {
			if (gateway == null)
				IFormINIConfiguration.getM_hINIHashMap().remove("GatewayUri");
			else
				IFormINIConfiguration.getM_hINIHashMap().put("GatewayUri", gateway);
		}
	}
	/** Two requests render fetched rows of a data object at once: each row's elements are numbered 1, 2, 3 all the same. */
	@Test
	void rowsRenderedAtOnceKeepTheirFieldNumbers() throws Exception {
		String definition = "{\"Indices\":[{\"IndexType\":\"1\",\"Components\":\"orderid\"}],\"Columns\":["
				+ "{\"ColumnName\":\"orderid\",\"ColumnType\":\"1\",\"ColumnLength\":\"50\"},"
				+ "{\"ColumnName\":\"customer\",\"ColumnType\":\"1\",\"ColumnLength\":\"50\"}]}";
		String rows = "{\"TableID\":7,\"TotalFetched\":1,\"Records\":{\"Data\":{\"Row\":[{\"Column\":[{\"Value\":\"1\"},{\"Value\":\"Asha\"}]}]}}}";
		// Synchronized because both render threads may add to it.
		List<String> numbered = java.util.Collections.synchronizedList(new ArrayList<>());
		Runnable render = () -> {
			try {
				FormEntity table = (FormEntity) ObjectFactory.getDataObject("FormEntity");
				table.setEntityName("orders");
				MicroServiceSupportCommonUtility.parseTableDefinitionJSON(definition, 58, table);
				// Many rounds make it more likely that the two threads overlap.
				for (int n = 0; n < 20000; n++) {
					nu.xom.Element attributes = new nu.xom.Element("Attributes");
					MicroServiceSupportCommonUtility.generateAttributeJSONForParent(attributes, new org.json.JSONObject(rows), 58, table, false);
					nu.xom.Element row = attributes.getFirstChildElement("orders");
					String ids = row.getAttributeValue("VarFieldId") + "," + row.getChildElements().get(0).getAttributeValue("VarFieldId") + ","
							+ row.getChildElements().get(1).getAttributeValue("VarFieldId");
					// The expected ids are 1 for the row and 2 and 3 for its two columns; any
					// other triple is recorded.
					if (!"1,2,3".equals(ids))
						numbered.add(ids);
				}
			} catch (Exception e) {
				// An exception is recorded as well, so it fails the final assertion instead of
				// being lost in the thread.
				numbered.add(e.toString());
			}
		};
		Thread first = new Thread(render), second = new Thread(render);
		first.start();
		second.start();
		// Both threads are joined before the check, so every result is in the list.
		first.join();
		second.join();
		assertThat(numbered).isEmpty();
	}
}
