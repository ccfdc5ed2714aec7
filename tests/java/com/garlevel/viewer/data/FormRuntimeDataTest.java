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
import org.springframework.boot.test.web.client.TestRestTemplate;

import com.garlevel.support.ProgramTest;

/**
 * Form runtime, data side: a form saved through the application builder (/applications/,
 * /interfaces/) is opened through /viewform/ by a user with a token, under its cabinet session, then saved and its grid
 * edited through /tableAction. A form whose application has a data object with a child
 * table (kept in the MDM stand-in) opens with the child rows of its record in the grid.
 */
class FormRuntimeDataTest extends ProgramTest {

	/** An opened form: the session cookie and the session keys the viewer answered. */
	record Opened(String cookie, String gdtoken, String witoken, String transactionId, String appName, Map<String, Object> request) {
	}

	private Opened openForm() {
		String token = designerToken();
		String sfx = UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> app = application(token, sfx);
		JSONObject city = field("textbox", "city", 3, null);
		city.remove("dataclass");
		return openForm(token, sfx, app, form("f" + sfx, field("textbox", "name", 1, null), field("table", "grid1", 2,
				List.of(column("item"), column("qty"))), city), String.valueOf(app.get("applicationName")), "0", "[]");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> application(String token, String sfx) {
		ResponseEntity<Map> app = call(HttpMethod.POST, "/applications/", token, Map.of("applicationName", "rt" + sfx,
				"description", "runtime data", "status", "draft", "islogin", "Y", "createdBy", "2", "lastModifiedBy", "2"), Map.class);
		assertThat(app.getStatusCodeValue()).isEqualTo(200);
		return app.getBody();
	}

	/** The token of the user who opens the forms: the form runs under that user's cabinet session. */
	private String token;

	/** Saves the form to the application and opens it with the given main data object and table list. */
	@SuppressWarnings("unchecked")
	private Opened openForm(String token, String sfx, Map<String, Object> app, JSONObject form, String mainTable, Object mainId,
			String tableList) {
		this.token = token;
		String appName = String.valueOf(app.get("applicationName"));
		ResponseEntity<Map> itf = call(HttpMethod.POST, "/interfaces/", token, Map.of("formName", "f" + sfx, "existingFormId",
				app.get("applicationId"), "formBuffer", form.toJSONString(), "createdby", "2", "lastModifiedby", "2"), Map.class);
		assertThat(itf.getStatusCodeValue()).isEqualTo(200);
		JSONObject parent = new JSONObject();
		parent.put("parenttable", new JSONObject(Map.of("name", mainTable, "id", String.valueOf(mainId))));
		Map<String, Object> open = new java.util.HashMap<>(Map.of("formJson", itf.getBody().get("formBuffer"), "isApp", true,
				"isNewSession", true, "isPreview", false, "applicationName", appName, "isLogin", app.get("islogin"), "pid", "", "wid", ""));
		open.put("applicationId", String.valueOf(app.get("applicationId")));
		open.put("parentTable", parent.toJSONString());
		open.put("tableList", tableList);
		return open(open, null, appName);
	}

	/** Opens the form; with the cookie of an earlier opening, in that session again. */
	@SuppressWarnings("unchecked")
	private Opened open(Map<String, Object> open, String cookie, String appName) {
		ResponseEntity<Map> opened = send("/viewform/", cookie, open, Map.class);
		assertThat(opened.getStatusCodeValue()).isEqualTo(200);
		if (cookie == null)
			cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		return new Opened(cookie, String.valueOf(opened.getBody().get("gdtoken")), String.valueOf(opened.getBody().get("witoken")),
				(String) opened.getBody().get("TransactionId"), appName, open);
	}

	private <T> ResponseEntity<T> send(String path, String cookie, Object body, Class<T> type) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (cookie != null)
			headers.set(HttpHeaders.COOKIE, cookie);
		headers.set("Authorization", token);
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
	static JSONObject field(String type, String id, int index, List<JSONObject> columns) {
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
	static JSONObject column(String name) {
		return new JSONObject(Map.of("style", new JSONObject(Map.of("ColumnName", name, "ColumnType", "TextBox",
				"complexFieldType", "10", "AllowDuplicate", "false", "visibility", "true"))));
	}

	/** A grid column bound to a field of the grid's data class. */
	@SuppressWarnings("unchecked")
	static JSONObject column(String name, String mapped) {
		JSONObject c = column(name);
		((JSONObject) c.get("style")).put("complexFieldName", mapped);
		return c;
	}

	/** Keeps a data object of the application in the MDM stand-in, as the data object designer does; answers its id. */
	@SuppressWarnings("unchecked")
	static Object dataObject(Object appId, String name, String key, List<String> columns, Map<String, Object> parent) {
		List<Map<String, Object>> cols = new java.util.ArrayList<>();
		for (String c : columns)
			cols.add(Map.of("id", cols.size() + 1, "name", c, "alias", c, "type", "1", "length", 50));
		Map<String, Object> d = new java.util.HashMap<>(Map.of("name", name, "object_id", appId, "columns", cols, "constraints",
				Map.of("KeyField", Map.of("type", 1, "definition", List.of(Map.of("fields", List.of(Map.of("name", key))))))));
		if (parent != null)
			d.put("parent_do", List.of(Map.of("rel_do_id", parent.get("id"), "relations", List.of(Map.of("base_do_field", parent.get("fk"),
					"mapped_do_field", parent.get("key"))))));
		Map<String, Object> saved = new TestRestTemplate().postForObject(MDM + "acttabledefinition", new HttpEntity<>(d, auth(login("designer",
				"designer351"))), Map.class);
		return ((Map<String, Object>) saved.get("data")).get("id");
	}

	/** Rows of a data object, kept in the MDM stand-in. */
	static void rows(String name, List<Map<String, Object>> rows) {
		List<Map<String, Object>> records = new java.util.ArrayList<>();
		for (Map<String, Object> r : rows) {
			List<Map<String, Object>> cols = new java.util.ArrayList<>();
			r.forEach((k, v) -> cols.add(Map.of("name", k, "value", v)));
			records.add(Map.of("columns", cols));
		}
		new TestRestTemplate().postForObject(MDM + "acttabledata", new HttpEntity<>(Map.of("name", name, "records", records),
				auth(login("designer", "designer351"))), Map.class);
	}

	static final String MDM = "http://127.0.0.1:8090/mdm-rest/app/";

	/**
	 * An application whose data object has a child table: the grid bound to the child table opens
	 * with the child rows of the data object's record.
	 */
	private Opened openDataObjectForm(String sfx, JSONObject... extra) {
		String token = designerToken();
		Map<String, Object> app = application(token, sfx);
		Object appId = app.get("applicationId");
		// the application's record columns (stage, applicationname, username) beside its own
		Object ordId = dataObject(appId, "ord" + sfx, "orderid", List.of("orderid", "customer", "stage", "applicationname", "username"), null);
		dataObject(appId, "line" + sfx, "lineid", List.of("lineid", "orderid", "item", "qty"), Map.of("id", ordId, "fk", "orderid", "key", "orderid"));
		List<JSONObject> fields = new java.util.ArrayList<>(List.of(field("table", "grid1", 1, List.of(column("Item",
				"ord" + sfx + ".line" + sfx + ".item"), column("Qty", "ord" + sfx + ".line" + sfx + ".qty")))));
		fields.get(0).put("dataclass", "ord" + sfx + ".line" + sfx);
		fields.get(0).put("listviewFrameLayoutJson", new JSONObject(Map.of("children", new JSONArray())));
		fields.addAll(List.of(extra));
		JSONArray tables = new JSONArray();
		tables.add(new JSONObject(Map.of("dataobject_id1", new JSONObject(Map.of("name", "ord" + sfx, "id", String.valueOf(ordId))))));
		Opened first = openForm(token, sfx, app, form("f" + sfx, fields.toArray(new JSONObject[0])), "ord" + sfx, ordId, tables.toJSONString());
		// the opening made the application's record; its data object rows are kept under that transaction
		String txn = first.transactionId();
		rows("ord" + sfx, List.of(Map.of("orderid", txn, "customer", "Asha")));
		rows("line" + sfx, List.of(Map.of("lineid", "1" + sfx, "orderid", txn, "item", "pen", "qty", "2"),
				Map.of("lineid", "2" + sfx, "orderid", txn, "item", "ink", "qty", "3"),
				Map.of("lineid", "3" + sfx, "orderid", "other", "item", "cap", "qty", "9")));
		Map<String, Object> again = new java.util.HashMap<>(first.request());
		again.putAll(Map.of("isNewSession", false, "gdtoken", first.gdtoken(), "witoken", first.witoken()));
		return open(again, first.cookie(), first.appName());
	}

	/** form > [header, RootControl > frame > row > columns > fields], as the viewer parses it. */
	@SuppressWarnings("unchecked")
	static JSONObject form(String name, JSONObject... fields) {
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
	@SuppressWarnings("unchecked")
	void attributeValuesComeBackFromTheRecordAndAsTyped() {
		String sfx = UUID.randomUUID().toString().substring(0, 8);
		Opened o = openDataObjectForm(sfx);
		String ord = "ord" + sfx;
		assertThat(attribute(o, ord + ".customer")).containsEntry("value", List.of("Asha"));
		// a member of the child table: its value in each row of the record
		assertThat(attribute(o, ord + ".line" + sfx + ".item")).containsEntry("value", List.of("pen", "ink"));
		send("/viewform/updateAttributeValue", o.cookie(), Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(), "attrName", ord + ".customer",
				"attrValue", "Ravi", "attrType", "Text"), Map.class);
		assertThat(attribute(o, ord + ".customer")).containsEntry("value", List.of("Ravi"));
		// a name the model does not hold has no value
		assertThat(attribute(o, "nosuch" + sfx)).isEmpty();
	}

	private Map<String, Object> attribute(Opened o, String name) {
		ResponseEntity<Map> answer = send("/viewform/getAttributeValue", o.cookie(), Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(),
				"attrName", name), Map.class);
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		return answer.getBody();
	}

	@Test
	@SuppressWarnings("unchecked")
	void refreshedFrameKeepsTypedValuesAndColumnNames() throws Exception {
		Opened o = openForm();
		grid(o, "/addRow", Map.of("dataValue", Map.of("item", "pen", "qty", "2")));
		grid(o, "/addRow", Map.of("dataValue", Map.of("item", "ink", "qty", "3")));
		send("/viewform/updateAttributeValue", o.cookie(), Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(), "attrName", "name",
				"attrValue", "Asha", "attrType", "Text"), Map.class);
		send("/viewform/updateAttributeValue", o.cookie(), Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(), "attrName", "city",
				"attrValue", "Pune", "attrType", "Text"), Map.class);
		Map<String, Object> frame = (Map<String, Object>) send("/viewform/refreshFrame", o.cookie(), Map.of("gdtoken", o.gdtoken(), "witoken",
				o.witoken(), "frameId", "frame1"), Map.class).getBody().get("frameJson");
		List<Map<String, Object>> columns = (List<Map<String, Object>>) ((Map<String, Object>) ((List<?>) frame.get("children")).get(0)).get("children");
		Map<String, Object> name = (Map<String, Object>) ((List<?>) columns.get(0).get("children")).get(0);
		Map<String, Object> grid = (Map<String, Object>) ((List<?>) columns.get(1).get("children")).get(0);
		assertThat(name).containsEntry("value", "Asha");
		// a control bound to no data class keeps its typed value too
		assertThat((Map<String, Object>) ((List<?>) columns.get(2).get("children")).get(0)).containsEntry("value", "Pune");
		// no locale file names the grid's columns: they keep their names
		assertThat((List<Map<String, Map<String, Object>>>) grid.get("columnList")).extracting(c -> c.get("style").get("ColumnName"))
				.containsExactly("item", "qty");
		// the grid bound to no data object keeps its rows, and refuses one of them again
		assertThat(workbook(o)).containsExactly(List.of("item", "qty"), List.of("pen", "2"), List.of("ink", "3"));
		assertThat(grid(o, "/addRow", Map.of("dataValue", Map.of("item", "PEN", "qty", "9")))).containsEntry("status", "-1");
	}

	@Test
	void savesApplicationAndKeepsItsTransaction() throws Exception {
		Opened o = openForm();
		assertThat(o.transactionId()).isNotBlank();
		Map<String, Object> keys = Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(), "m_strFormName", "f");
		assertThat(send("/viewform/getTransactionId", o.cookie(), keys, String.class).getBody()).isEqualTo(o.transactionId());
		ResponseEntity<Map> saved = send("/viewform/saveApplicationData", o.cookie(), keys, Map.class);
		assertThat(saved.getStatusCodeValue()).isEqualTo(200);
		assertThat(saved.getBody()).doesNotContainKey("error");
		// saved again, without a login, it stays the same application
		send("/viewform/saveApplicationData", o.cookie(), keys, Map.class);
		assertThat(send("/viewform/getTransactionId", o.cookie(), keys, String.class).getBody()).isEqualTo(o.transactionId());
		// the application's record is a row of its data object's table
		assertThat(query(o, "select stage from " + o.appName() + " where referencekey = '" + o.transactionId() + "'")).isEqualTo("{\"data\":[[\"0:0\"]]}");
		// a session key the viewer never gave out finds no form
		assertThat(send("/viewform/getTransactionId", o.cookie(), Map.of("gdtoken", "nokey"), String.class).getStatusCodeValue())
				.isEqualTo(400);
	}

	@Test
	@SuppressWarnings("unchecked")
	void savedRecordHoldsTheTypedValuesAndASecondSaveUpdatesIt() throws Exception {
		String token = designerToken();
		String sfx = UUID.randomUUID().toString().substring(0, 8);
		String ord = "ord" + sfx;
		// an application without login: its forms run under the system user's session
		Map<String, Object> app = call(HttpMethod.POST, "/applications/", token, Map.of("applicationName", "rt" + sfx, "description", "save",
				"status", "draft", "islogin", "N", "createdBy", "2", "lastModifiedBy", "2"), Map.class).getBody();
		Object ordId = dataObject(app.get("applicationId"), ord, "orderid", List.of("orderid", "customer", "stage", "applicationname", "username"), null);
		JSONObject customer = field("textbox", "customer", 1, null);
		customer.put("dataclass", ord + ".customer");
		JSONArray tables = new JSONArray();
		tables.add(new JSONObject(Map.of("dataobject_id1", new JSONObject(Map.of("name", ord, "id", String.valueOf(ordId))))));
		Opened o = openForm(token, sfx, app, form("f" + sfx, customer), ord, ordId, tables.toJSONString());
		Map<String, Object> keys = Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken());
		List<String> transactions = new java.util.ArrayList<>();
		for (String typed : List.of("Ravi", "Mira")) {
			send("/viewform/updateAttributeValue", o.cookie(), Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(), "attrName", ord + ".customer",
					"attrValue", typed, "attrType", "Text"), Map.class);
			assertThat(send("/viewform/saveApplicationData", o.cookie(), keys, Map.class).getStatusCodeValue()).isEqualTo(200);
			transactions.add(send("/viewform/getTransactionId", o.cookie(), keys, String.class).getBody());
			assertThat(query(o, "select orderid, customer from " + ord)).isEqualTo("{\"data\":[[\"" + transactions.get(0) + "\",\"" + typed + "\"]]}");
		}
		assertThat(transactions.get(1)).isEqualTo(transactions.get(0));
	}

	@Test
	void submitsTheApplicationAndReadsTheDatabase() throws Exception {
		Opened o = openForm();
		Map<String, Object> keys = Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken());
		ResponseEntity<Map> created = send("/viewform/createWorkItem", o.cookie(), keys, Map.class);
		assertThat(created.getStatusCodeValue()).isEqualTo(200);
		// the application is mapped to no process, so no workitem comes of it
		assertThat(created.getHeaders().getFirst("WorkitemStatus")).isEqualTo("false");
		assertThat(send("/viewform/createWorkItem", o.cookie(), Map.of("gdtoken", "nokey"), Map.class).getStatusCodeValue()).isEqualTo(400);
		assertThat(query(o, "select applicationname from ApplicationListTable where applicationname = '" + o.appName() + "'"))
				.isEqualTo("{\"data\":[[\"" + o.appName() + "\"]]}");
	}

	/** The rows of a query through /viewform/getDataFromDB, a GET that carries the session keys as its body. */
	private String query(Opened o, String query) throws Exception {
		HttpRequest get = HttpRequest.newBuilder(URI.create(rest.getRootUri() + "/viewform/getDataFromDB?query="
				+ URLEncoder.encode(query, StandardCharsets.UTF_8))).header("Content-Type", "application/json").header("Cookie", o.cookie())
				.method("GET", HttpRequest.BodyPublishers.ofString("{\"gdtoken\":\"" + o.gdtoken() + "\"}")).build();
		return HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body();
	}

	@Test
	void gridRowsAreAddedChangedDeletedAndCleared() {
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

	@Test
	void dataObjectGridOpensWithItsRowsDownloadsAndTakesListviewRows() throws Exception {
		String sfx = UUID.randomUUID().toString().substring(0, 8);
		String line = "ord" + sfx + ".line" + sfx;
		// the fields of the list view's row, bound to the members of the child table
		JSONObject item = field("textbox", "item", 2, null), qty = field("textbox", "qty", 3, null);
		item.put("dataclass", line + ".item");
		qty.put("dataclass", line + ".qty");
		Opened o = openDataObjectForm(sfx, item, qty);
		// the grid holds the child rows of the application's record (not those of another record)
		assertThat(workbook(o)).containsExactly(List.of("Item", "Qty"), List.of("pen", "2"), List.of("ink", "3"));
		// a new row: the row kept in the session takes the values, then becomes a row of the grid
		assertThat(grid(o, "/setAttributeInSession", Map.of("modifyFlag", "no"))).doesNotContainKey("err_Msg");
		grid(o, "/updateAttributeValue", Map.of("attrName", line + ".item", "attrValue", "cap"));
		grid(o, "/updateAttributeValue", Map.of("attrName", line + ".qty", "attrValue", "5"));
		assertThat(grid(o, "/addRowInAdvListview", Map.of())).containsEntry("status", "0");
		// an existing row opened in the session, changed and written back
		assertThat(grid(o, "/setAttributeInSession", Map.of("modifyFlag", "yes", "rowIndex", "0"))).containsKey("ele_JSON");
		grid(o, "/updateAttributeValue", Map.of("attrName", line + ".qty", "attrValue", "7"));
		assertThat(grid(o, "/modifyRowInAdvListview", Map.of("rowIndex", "0"))).containsEntry("status", "0");
		assertThat(workbook(o)).containsExactly(List.of("Item", "Qty"), List.of("pen", "7"), List.of("ink", "3"), List.of("cap", "5"));
		// a row whose column value already is in the grid (column without duplicates) is refused
		grid(o, "/setAttributeInSession", Map.of("modifyFlag", "no"));
		grid(o, "/updateAttributeValue", Map.of("attrName", line + ".item", "attrValue", "CAP"));
		assertThat(grid(o, "/addRowInAdvListview", Map.of())).containsEntry("status", "-1");
	}

	/**
	 * Each row of a child table keeps the rows of its own child table in the work item the application
	 * introduces (a fetch of all its tables), not those of the first row.
	 */
	@Test
	@SuppressWarnings("unchecked")
	void workItemKeepsTheNestedRowsOfEachChildRow() {
		String token = designerToken();
		String sfx = UUID.randomUUID().toString().substring(0, 8);
		Map<String, Object> app = application(token, sfx);
		Object appId = app.get("applicationId");
		String ord = "ord" + sfx, line = "line" + sfx, note = "note" + sfx;
		Object ordId = dataObject(appId, ord, "orderid", List.of("orderid", "customer", "stage", "applicationname", "username"), null);
		Object lineId = dataObject(appId, line, "lineid", List.of("lineid", "orderid", "item"), Map.of("id", ordId, "fk", "orderid", "key", "orderid"));
		dataObject(appId, note, "noteid", List.of("noteid", "lineid", "text"), Map.of("id", lineId, "fk", "lineid", "key", "lineid"));
		JSONObject customer = field("textbox", "customer", 1, null);
		customer.put("dataclass", ord + ".customer");
		JSONArray tables = new JSONArray();
		tables.add(new JSONObject(Map.of("dataobject_id1", new JSONObject(Map.of("name", ord, "id", String.valueOf(ordId))))));
		Opened first = openForm(token, sfx, app, form("f" + sfx, customer), ord, ordId, tables.toJSONString());
		rows(ord, List.of(Map.of("orderid", first.transactionId(), "customer", "Asha")));
		rows(line, List.of(Map.of("lineid", "1" + sfx, "orderid", first.transactionId(), "item", "pen"),
				Map.of("lineid", "2" + sfx, "orderid", first.transactionId(), "item", "ink")));
		rows(note, List.of(Map.of("noteid", "a" + sfx, "lineid", "1" + sfx, "text", "blue"), Map.of("noteid", "b" + sfx, "lineid", "2" + sfx, "text", "black")));
		Map<String, Object> again = new java.util.HashMap<>(first.request());
		again.putAll(Map.of("isNewSession", false, "gdtoken", first.gdtoken(), "witoken", first.witoken()));
		Opened o = open(again, first.cookie(), first.appName());
		Map<String, Object> mapping = new java.util.HashMap<>(Map.of("applicationId", appId, "processdefid", 1, "processName", "LoanRequest",
				"queueId", 70, "queueName", "Intro", "tableName", ord, "processVarName", "CustomerName", "processVarId", 1, "columnName", "customer"));
		mapping.put("mappingType", "F");
		call(HttpMethod.POST, "/applicationProcesss/", token, List.of(mapping), List.class);
		call(HttpMethod.POST, "/updateStatus/", token, Map.of("applicationId", appId), Map.class);
		String workitem = send("/viewform/createWorkItem", o.cookie(), Map.of("gdtoken", o.gdtoken(), "witoken", o.witoken(), "applicationId",
				String.valueOf(appId)), Map.class).getHeaders().getFirst("WorkitemList");
		// the work item as the app server keeps it
		TestRestTemplate server = new TestRestTemplate();
		String session = server.postForObject("http://127.0.0.1:8090/callbroker", "<NGOConnectCabinet_Input><Option>NGOConnectCabinet</Option>"
				+ "<UserName>designer</UserName><UserPassword>designer351</UserPassword></NGOConnectCabinet_Input>", String.class)
				.replaceAll("(?s).*<UserDBId>(.*)</UserDBId>.*", "$1");
		String kept = server.postForObject("http://127.0.0.1:8090/callbroker", "<WMFetchWorkItemAttributes_Input><Option>WMFetchWorkItemAttributes"
				+ "</Option><SessionID>" + session + "</SessionID><ProcessInstanceId>" + workitem + "</ProcessInstanceId><VariableName>" + ord
				+ "</VariableName></WMFetchWorkItemAttributes_Input>", String.class);
		assertThat(kept).contains(">pen<", ">blue<", ">ink<", ">black<");
	}

	private static HttpHeaders cookieHeaders(Opened o) {
		HttpHeaders headers = new HttpHeaders();
		headers.set(HttpHeaders.COOKIE, o.cookie());
		return headers;
	}

	private List<List<String>> workbook(Opened o) throws Exception {
		ResponseEntity<byte[]> xls = rest.exchange("/tableAction/downloadXls/" + o.witoken() + "/" + o.gdtoken() + "/grid1", HttpMethod.GET,
				new HttpEntity<>(cookieHeaders(o)), byte[].class);
		assertThat(xls.getStatusCodeValue()).isEqualTo(200);
		List<List<String>> cells = new java.util.ArrayList<>();
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.ByteArrayInputStream(xls.getBody()))) {
			for (org.apache.poi.ss.usermodel.Row row : book.getSheetAt(0)) {
				List<String> r = new java.util.ArrayList<>();
				row.forEach(c -> r.add(c.getStringCellValue()));
				cells.add(r);
			}
		}
		return cells;
	}
}
