package com.garlevel.viewer.data;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.garlevel.support.ProgramTest;

/**
 * Form runtime, data side: a form saved through the application builder (/applications/,
 * /interfaces/) is opened through /viewform/ by a portal user, then saved (job 5) and its grid
 * edited through /tableAction (job 8).
 */
class FormRuntimeDataTest extends ProgramTest {

	/** An opened form: the session cookie and the session keys the viewer answered. */
	record Opened(String cookie, String gdtoken, String witoken, String transactionId, String appName) {
	}

	@SuppressWarnings("unchecked")
	private Opened openForm() {
		String token = designerToken();
		String sfx = UUID.randomUUID().toString().substring(0, 8);
		ResponseEntity<Map> app = call(HttpMethod.POST, "/applications/", token, Map.of("applicationName", "rt" + sfx,
				"description", "runtime data", "status", "draft", "islogin", "Y", "createdBy", "2", "lastModifiedBy", "2"), Map.class);
		assertThat(app.getStatusCodeValue()).isEqualTo(200);
		String appName = String.valueOf(app.getBody().get("applicationName"));
		JSONObject form = form("f" + sfx, field("textbox", "name", 1, null), field("table", "grid1", 2,
				List.of(column("item"), column("qty"))));
		ResponseEntity<Map> itf = call(HttpMethod.POST, "/interfaces/", token, Map.of("formName", "f" + sfx, "existingFormId",
				app.getBody().get("applicationId"), "formBuffer", form.toJSONString(), "createdby", "2", "lastModifiedby", "2"), Map.class);
		assertThat(itf.getStatusCodeValue()).isEqualTo(200);
		JSONObject parent = new JSONObject();
		parent.put("parenttable", new JSONObject(Map.of("name", appName, "id", "0")));
		Map<String, Object> open = new java.util.HashMap<>(Map.of("formJson", itf.getBody().get("formBuffer"), "isApp", true,
				"isNewSession", true, "isPreview", false, "applicationName", appName, "isLogin", "Y", "pid", "", "wid", ""));
		open.put("applicationId", String.valueOf(app.getBody().get("applicationId")));
		open.put("parentTable", parent.toJSONString());
		open.put("tableList", "[]");
		ResponseEntity<Map> opened = send("/viewform/", null, open, Map.class);
		assertThat(opened.getStatusCodeValue()).isEqualTo(200);
		String cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		return new Opened(cookie, String.valueOf(opened.getBody().get("gdtoken")), String.valueOf(opened.getBody().get("witoken")),
				(String) opened.getBody().get("TransactionId"), appName);
	}

	private <T> ResponseEntity<T> send(String path, String cookie, Object body, Class<T> type) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (cookie != null)
			headers.set(HttpHeaders.COOKIE, cookie);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), type);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> grid(Opened o, String path, Map<String, Object> body) {
		Map<String, Object> b = new java.util.HashMap<>(body);
		b.put("gdtoken", o.gdtoken());
		b.put("witoken", o.witoken());
		b.put("controlId", "grid1");
		ResponseEntity<Map> answer = send("/tableAction" + path, o.cookie(), b, Map.class);
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		return (Map<String, Object>) answer.getBody();
	}

	@SuppressWarnings("unchecked")
	private static JSONObject field(String type, String id, int index, List<JSONObject> columns) {
		JSONObject f = new JSONObject();
		f.put("elem_type", type);
		f.put("id", id);
		f.put("elementIndex", index);
		f.put("dataclass", id);
		f.put("style", new JSONObject(Map.of("Label", id)));
		if (columns != null) {
			JSONArray list = new JSONArray();
			list.addAll(columns);
			f.put("columnList", list);
		}
		return f;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject column(String name) {
		return new JSONObject(Map.of("style", new JSONObject(Map.of("ColumnName", name, "ColumnType", "TextBox",
				"complexFieldType", "10", "AllowDuplicate", "false", "visibility", "true"))));
	}

	/** form > [header, RootControl > frame > row > columns > fields], as the viewer parses it. */
	@SuppressWarnings("unchecked")
	private static JSONObject form(String name, JSONObject... fields) {
		JSONArray columns = new JSONArray();
		for (JSONObject f : fields) {
			JSONArray one = new JSONArray();
			one.add(f);
			columns.add(new JSONObject(Map.of("elem_type", "column", "children", one)));
		}
		JSONArray rows = new JSONArray();
		rows.add(new JSONObject(Map.of("elem_type", "row", "children", columns)));
		JSONArray frames = new JSONArray();
		frames.add(new JSONObject(Map.of("elem_type", "frame", "id", "frame1", "style", new JSONObject(Map.of("Label", "Main")), "children", rows)));
		JSONArray children = new JSONArray();
		children.add(new JSONObject(Map.of("elem_type", "header", "id", "header")));
		children.add(new JSONObject(Map.of("elem_type", "root", "id", "RootControl", "children", frames)));
		JSONObject form = new JSONObject();
		form.put("elem_type", "form");
		form.put("formName", name);
		form.put("id", "form1");
		form.put("style", new JSONObject());
		form.put("ElementCount", new JSONObject());
		form.put("children", children);
		return form;
	}

	@Test
	void job5_savesApplicationAndKeepsItsTransaction() {
		Opened o = openForm();
		assertThat(o.transactionId()).isNotBlank();
		Map<String, Object> keys = Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(), "m_strFormName", "f");
		assertThat(send("/viewform/getTransactionId", o.cookie(), keys, String.class).getBody()).isEqualTo(o.transactionId());
		ResponseEntity<Map> saved = send("/viewform/saveApplicationData", o.cookie(), keys, Map.class);
		assertThat(saved.getStatusCodeValue()).isEqualTo(200);
		assertThat(saved.getBody()).doesNotContainKey("error");
		// a session key the viewer never gave out finds no form
		assertThat(send("/viewform/getTransactionId", o.cookie(), Map.of("gdtoken", "nokey"), String.class).getStatusCodeValue())
				.isEqualTo(400);
	}

	@Test
	void job5_submitsTheApplicationAndReadsTheDatabase() throws Exception {
		Opened o = openForm();
		Map<String, Object> keys = Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken());
		ResponseEntity<Map> created = send("/viewform/createWorkItem", o.cookie(), keys, Map.class);
		assertThat(created.getStatusCodeValue()).isEqualTo(200);
		// the application is mapped to no process, so no workitem comes of it
		assertThat(created.getHeaders().getFirst("WorkitemStatus")).isEqualTo("false");
		assertThat(send("/viewform/createWorkItem", o.cookie(), Map.of("gdtoken", "nokey"), Map.class).getStatusCodeValue()).isEqualTo(400);
		// getDataFromDB is a GET that carries the session keys as its body
		String query = "select applicationname from ApplicationListTable where applicationname = '" + o.appName() + "'";
		HttpRequest get = HttpRequest.newBuilder(URI.create(rest.getRootUri() + "/viewform/getDataFromDB?query="
				+ URLEncoder.encode(query, StandardCharsets.UTF_8))).header("Content-Type", "application/json").header("Cookie", o.cookie())
				.method("GET", HttpRequest.BodyPublishers.ofString("{\"gdtoken\":\"" + o.gdtoken() + "\"}")).build();
		HttpResponse<String> rows = HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString());
		assertThat(rows.body()).isEqualTo("{\"data\":[[\"" + o.appName() + "\"]]}");
	}

	@Test
	void job8_gridRowsAreAddedChangedDeletedAndCleared() {
		Opened o = openForm();
		assertThat(grid(o, "/addRow", Map.of("dataValue", Map.of("item", "pen", "qty", "2")))).containsEntry("status", "0");
		assertThat(grid(o, "/addRow", Map.of("dataValue", Map.of("item", "ink", "qty", "3")))).containsEntry("status", "0");
		assertThat(grid(o, "/setTableCellData", Map.of("rowIndex", "1", "colIndex", "1", "cellData", "7")))
				.containsEntry("status", "0").containsEntry("value", "7");
		assertThat(grid(o, "/deleteRow", Map.of("rowIndices", "0"))).containsEntry("status", "0");
		// the deleted value may be entered again; the one still there may not (column without duplicates)
		assertThat(grid(o, "/addRow", Map.of("dataValue", Map.of("item", "pen", "qty", "4")))).containsEntry("status", "0");
		assertThat(grid(o, "/addRow", Map.of("dataValue", Map.of("item", "INK", "qty", "1")))).containsEntry("status", "-1");
		assertThat(grid(o, "/clearTable", Map.of())).containsEntry("status", "0");
		assertThat(grid(o, "/addRow", Map.of("dataValue", Map.of("item", "ink", "qty", "1")))).containsEntry("status", "0");
	}
}
