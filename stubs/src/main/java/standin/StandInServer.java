// Stands in for the outside servers the application calls over HTTP: the session/token server
// (/HazelcastServer/hazelcast/...), the document server (/isdoc/...), and it mounts the process
// modeler and MDM REST stand-ins (PmwebMdm) for callers with a token issued here, the app server's XML API at
// /callbroker (XmlApi), and answers a POST to a REST business function the program defined as the function
// does until its logic is written; any other request answers an error.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {

	static final ObjectMapper JSON = new ObjectMapper();
	static final String DATA_DIR = System.getProperty("standin.data", "stubs/standin-data");

	/** users.properties: user=password, user.index=n, user.personalName=..., cabinet=..., rights=... */
	static final Properties USERS = new Properties();
	static final Map<String, Object> HZ_STORE = new ConcurrentHashMap<>();
	/** token -> the userLoginId it was issued for */
	static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	static final AtomicLong DOC_SEQ = new AtomicLong();
	static File docDir;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("standin.port", "8090"));
		try (InputStream in = new FileInputStream(new File(DATA_DIR, "users.properties"))) {
			USERS.load(in);
		}
		docDir = new File(System.getProperty("standin.docdir", "./target/standin-docs"));
		docDir.mkdirs();
		String[] names = docDir.list();
		if (names != null) {
			for (String n : names) {
				if (n.matches("\\d+")) {
					DOC_SEQ.set(Math.max(DOC_SEQ.get(), Long.parseLong(n)));
				}
			}
		}
		PmwebMdm pmMdm = new PmwebMdm(new File(DATA_DIR));
		XmlApi xmlApi = new XmlApi(pmMdm);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/HazelcastServer/hazelcast/", ex -> handle(ex, () -> hazelcast(ex)));
		server.createContext("/isdoc/", ex -> handle(ex, () -> isdoc(ex)));
		server.createContext("/pmweb/", ex -> handle(ex, () -> {
			if (issued(ex)) {
				pmMdm.pmweb(ex);
			}
		}));
		server.createContext("/mdm-rest/app/", ex -> handle(ex, () -> {
			if (issued(ex)) {
				pmMdm.mdm(ex);
			}
		}));
		server.createContext("/callbroker", ex -> handle(ex, () -> send(ex, 200, "text/xml", xmlApi.call(body(ex)))));
		// any other POST may be a REST business function's end point (<base>/<function><url>)
		server.createContext("/", ex -> handle(ex, () -> businessFunction(ex, pmMdm)));
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("Stand-in server listening on 127.0.0.1:" + port);
		// DocumentUpload adds documents at the app server's address on the document server's own port 3333
		int docPort = Integer.parseInt(System.getProperty("standin.docport", "3333"));
		HttpServer docServer = HttpServer.create(new InetSocketAddress("127.0.0.1", docPort), 0);
		docServer.createContext("/isdoc/", ex -> handle(ex, () -> isdoc(ex)));
		docServer.start();
	}

	interface Action {
		void run() throws Exception;
	}

	static void handle(HttpExchange ex, Action action) {
		try {
			action.run();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e.getMessage()));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static String body(HttpExchange ex) throws IOException {
		return new String(bytes(ex), StandardCharsets.UTF_8);
	}

	static byte[] bytes(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> jsonBody(HttpExchange ex) throws IOException {
		String b = body(ex);
		return b.isBlank() ? new LinkedHashMap<>() : JSON.readValue(b, Map.class);
	}

	static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	static void sendJson(HttpExchange ex, int status, Object value) throws IOException {
		send(ex, status, "application/json", JSON.writeValueAsString(value));
	}

	static String tail(HttpExchange ex, String prefix) {
		String path = ex.getRequestURI().getRawPath();
		return URLDecoder.decode(path.substring(path.indexOf(prefix) + prefix.length()), StandardCharsets.UTF_8);
	}

	/** The Authorization header, or a token sent in a body, may carry a "Bearer " prefix. */
	static String bare(Object token) {
		String t = token == null ? "" : String.valueOf(token).trim();
		return t.startsWith("Bearer ") ? t.substring(7).trim() : t;
	}

	static boolean checkUser(String user, String password) {
		String stored = user == null || user.contains(".") ? null : USERS.getProperty(user);
		return stored != null && stored.equals(password);
	}

	static String cabinet() {
		return USERS.getProperty("cabinet", "iforms");
	}

	/** Answers 401 unless the Authorization header carries a token issued here. */
	static boolean issued(HttpExchange ex) throws IOException {
		if (TOKENS.containsKey(bare(ex.getRequestHeaders().getFirst("Authorization")))) {
			return true;
		}
		sendJson(ex, 401, Map.of("error", "invalid token"));
		return false;
	}

	/**
	 * A login id the application asks a token for names a session the app server stand-in opened: the
	 * session id, the session id followed by a cookie value and "_" with 8 characters (a portal without
	 * login), or "<user index>_<cabinet>" of a user with a session open.
	 */
	static boolean opened(String loginId) {
		for (Map.Entry<String, String> s : XmlApi.SESSIONS.entrySet()) {
			if (loginId.equals(s.getKey()) || loginId.matches(java.util.regex.Pattern.quote(s.getKey()) + "\\w*_\\w{8}")
					|| loginId.equals(USERS.getProperty(s.getValue() + ".index") + "_" + cabinet())) {
				return true;
			}
		}
		return false;
	}

	// ---- session/token server ----

	static void hazelcast(HttpExchange ex) throws Exception {
		String op = tail(ex, "/hazelcast/");
		if (op.equals("put")) {
			Map<String, Object> model = jsonBody(ex);
			HZ_STORE.put(String.valueOf(model.get("key")), model.get("value") == null ? "" : model.get("value"));
			send(ex, 200, "text/plain", "true");
		} else if (op.startsWith("get/")) {
			String key = op.substring(4);
			Map<String, Object> model = new LinkedHashMap<>();
			model.put("key", key);
			model.put("value", HZ_STORE.get(key));
			sendJson(ex, 200, model);
		} else if (op.equals("authenticate")) {
			authenticate(ex, jsonBody(ex));
		} else if (op.equals("validateToken")) {
			sendJson(ex, 200, TOKENS.containsKey(bare(jsonBody(ex).get("jwtToken"))));
		} else if (op.startsWith("getInfoFromToken/")) {
			String token = bare(op.substring("getInfoFromToken/".length()));
			Map<String, Object> model = new LinkedHashMap<>();
			model.put("key", token);
			model.put("value", TOKENS.get(token));
			sendJson(ex, TOKENS.containsKey(token) ? 200 : 404, model);
		} else {
			send(ex, 404, "text/plain", "unknown path");
		}
	}

	/**
	 * The application asks for a token for a login id it already holds ({"userLoginId"}) and then
	 * puts its session info under it. A client that logs in here directly sends "userName" and
	 * "password": these are checked against users.properties and the session info the REST
	 * handlers read is stored under the new token.
	 */
	static void authenticate(HttpExchange ex, Map<String, Object> in) throws IOException {
		String user = in.get("userName") == null ? null : String.valueOf(in.get("userName"));
		String loginId = in.get("userLoginId") == null ? user : String.valueOf(in.get("userLoginId"));
		if (user != null && !checkUser(user, String.valueOf(in.get("password")))) {
			sendJson(ex, 401, Map.of("error", "invalid user name or password"));
			return;
		}
		if (loginId == null || loginId.isEmpty()) {
			sendJson(ex, 400, Map.of("error", "userLoginId missing"));
			return;
		}
		if (user == null && !opened(loginId)) {
			sendJson(ex, 401, Map.of("error", "no session is open for " + loginId));
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, loginId);
		if (user != null) {
			String dbId = XmlApi.openSession(user);
			Map<String, Object> sessionData = new LinkedHashMap<>();
			sessionData.put("cabinetName", cabinet());
			sessionData.put("userId", USERS.getProperty(user + ".index", "1"));
			sessionData.put("userIndex", USERS.getProperty(user + ".index", "1"));
			sessionData.put("dBT", "3");
			sessionData.put("batchSize", "200");
			sessionData.put("appServerIP", "127.0.0.1");
			sessionData.put("appServerPort", String.valueOf(ex.getLocalAddress().getPort()));
			sessionData.put("jtsIp", "127.0.0.1");
			sessionData.put("jtsPort", String.valueOf(ex.getLocalAddress().getPort()));
			sessionData.put("locale", "en_US");
			// site and volume of the cabinet's documents, as in the cabinet's JTS entry of cablist.ini
			sessionData.put("siteId", "1");
			sessionData.put("volId", "1");
			Map<String, Object> info = new LinkedHashMap<>();
			info.put("sessionData", sessionData);
			info.put("userDBId", dbId);
			info.put("enableTimeZone", "N");
			HZ_STORE.put(token, info);
		}
		sendJson(ex, 200, Map.of("jwtToken", token));
	}

	// ---- business functions ----

	/**
	 * A REST business function saved through /customRestApi/saveRestEndPoint (INFM_RestEndPoint_Def) answers as
	 * it does until its logic is written: the data objects of its inputs (INFM_RestEndPoint_Input, "object.field")
	 * as they were sent, with a success Status. An application-level function's (parentType "A") inputs are saved as
	 * fields of the application's root data object, without its name: their data object is that one.
	 */
	static void businessFunction(HttpExchange ex, PmwebMdm pmMdm) throws Exception {
		String path = ex.getRequestURI().getPath();
		int slash = path.indexOf('/', 1);
		if (!"POST".equals(ex.getRequestMethod()) || slash < 0) {
			send(ex, 404, "text/plain", "unknown path");
			return;
		}
		Map<String, Object> in = jsonBody(ex), out = new LinkedHashMap<>();
		boolean defined = false;
		try (Connection con = XmlApi.connect(); PreparedStatement st = con.prepareStatement("SELECT i.InputText, d.parentType, d.parentId FROM INFM_RestEndPoint_Def d "
				+ "LEFT JOIN INFM_RestEndPoint_Input i ON i.Serial_No = d.SerialNo WHERE d.RestEndPoint = ? AND d.Url = ?")) {
			st.setString(1, path.substring(1, slash));
			st.setString(2, path.substring(slash));
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					defined = true;
					String object = "A".equals(rs.getString(2)) ? pmMdm.rootName(rs.getString(3))
							: rs.getString(1) == null ? "" : rs.getString(1).replaceAll("\\..*", "");
					if (in.containsKey(object)) {
						out.put(object, in.get(object));
					}
				}
			}
		}
		if (!defined) {
			send(ex, 404, "text/plain", "no business function at " + path);
			return;
		}
		out.put("Status", java.util.List.of(Map.of("type", "0", "msg", "Success")));
		sendJson(ex, 200, out);
	}

	// ---- document server ----

	static void isdoc(HttpExchange ex) throws Exception {
		String op = tail(ex, "/isdoc/");
		if (op.equals("add") && "POST".equals(ex.getRequestMethod())) {
			byte[] data = bytes(ex);
			long index = DOC_SEQ.incrementAndGet();
			try (FileOutputStream out = new FileOutputStream(new File(docDir, String.valueOf(index)))) {
				out.write(data);
			}
			send(ex, 200, "text/plain", String.valueOf(index));
		} else if (op.startsWith("get/") && op.substring(4).matches("\\d+")) {
			File f = new File(docDir, op.substring(4));
			if (f.isFile()) {
				send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
			} else {
				send(ex, 404, "text/plain", "no such document");
			}
		} else {
			send(ex, 404, "text/plain", "unknown path");
		}
	}
}
