/*
 * Drives the form viewer end to end: each test saves an application and a form built from JSON
 * fields, opens the form through /viewform/, then calls the viewer's endpoints and checks what
 * reaches the document server on port 8090, the MDM and the picklist rows. openForm and the
 * documents test both fill the shared fields sfx, token, appId, cookie, gdtoken and witoken. send
 * then attaches these to every later request, so a form must be opened before any runtime call.
 * Names carry a random suffix so queries match only this run's rows, and the document grid is
 * checked both through an XLSX download and a batch fetch.
 */
package com.garlevel.viewer.data;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.boot.test.web.client.TestRestTemplate;

import com.garlevel.support.ProgramTest;

/**
 * Form runtime, documents and picklists: a saved application form with a rich text editor and a
 * picklist is opened through /viewform/; its editor text goes to the document server stand-in
 * (/isdoc), its document list data object to the MDM stand-in, and its picklist reads the
 * program's own database.
 */
class FormRuntimeDocumentsTest extends ProgramTest {

	/**
	 * Eight hex characters from a random UUID, added to every name so this run's applications,
	 * data objects and documents stay apart from rows left by other runs.
	 */
	private String sfx;
	private String token;
	private String appId;
	/**
	 * Only the name=value part of the Set-Cookie header from /viewform/; send returns it so later
	 * calls reach the same viewer session.
	 */
	private String cookie;
	/**
	 * Tokens from the /viewform/ answer; once gdtoken is set, send adds both to each body, and
	 * sheet places them in the download path.
	 */
	private String gdtoken;
	private String witoken;

	@SuppressWarnings("unchecked")
	private void openForm() {
		// A fresh suffix per test, set before any name is built from it.
		sfx = UUID.randomUUID().toString().substring(0, 8);
		token = designerToken();
		String appName = "pk" + sfx + "one";
		// Two applications are made; the second exists only so the picklist query matches two
		// rows, which with batch size 1 fill two pages.
		ResponseEntity<Map> app = call(HttpMethod.POST, "/applications/", token, application(appName, "first"), Map.class);
		assertThat(call(HttpMethod.POST, "/applications/", token, application("pk" + sfx + "two", "second"), Map.class)
				.getStatusCodeValue()).isEqualTo(200);
		appId = String.valueOf(app.getBody().get("applicationId"));
		// Element index 2 places the picklist after the editor; its query selects both
		// applications by suffix, ordered by name so "pk…one" comes before "pk…two".
		JSONObject picklist = field("picklist", "pick", 2);
		((JSONObject) picklist.get("style")).putAll(Map.of("BatchSize", "10", "Query", "select applicationname, description from "
				+ "ApplicationListTable where applicationname like 'pk" + sfx + "%' order by applicationname"));
		JSONObject form = form("f" + sfx, field("richtexteditor", "notes", 1), picklist);
		// Saving the interface returns the stored formBuffer, which the open request passes back
		// as formJson.
		ResponseEntity<Map> itf = call(HttpMethod.POST, "/interfaces/", token, Map.of("formName", "f" + sfx, "existingFormId",
				app.getBody().get("applicationId"), "formBuffer", form.toJSONString(), "createdby", "2", "lastModifiedby", "2"), Map.class);
		assertThat(itf.getStatusCodeValue()).isEqualTo(200);
		JSONObject parent = new JSONObject();
		parent.put("parenttable", new JSONObject(Map.of("name", appName, "id", "0")));
		// Map.of takes at most ten pairs, so the eleven open parameters are split between the
		// literal and the put calls below.
		Map<String, Object> open = new HashMap<>(Map.of("formJson", itf.getBody().get("formBuffer"), "isApp", true,
				"isNewSession", true, "isPreview", false, "applicationName", appName, "isLogin", "Y", "pid", "", "wid", ""));
		open.put("applicationId", appId);
		open.put("parentTable", parent.toJSONString());
		open.put("tableList", "[]");
		ResponseEntity<Map> opened = send("/viewform/", open, Map.class);
		assertThat(opened.getStatusCodeValue()).isEqualTo(200);
		// Attributes after the first semicolon (path, expiry and so on) are dropped, since a
		// Cookie request header carries only name=value.
		cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		gdtoken = String.valueOf(opened.getBody().get("gdtoken"));
		witoken = String.valueOf(opened.getBody().get("witoken"));
	}

	/**
	 * Returns an immutable map, so the documents test copies it into a HashMap before changing
	 * islogin.
	 */
	private static Map<String, Object> application(String name, String description) {
		return Map.of("applicationName", name, "description", description, "status", "draft", "islogin", "Y", "createdBy", "2",
				"lastModifiedBy", "2");
	}

	/**
	 * Copies the body because callers pass immutable Map.of maps. putIfAbsent lets a body that
	 * names its own tokens keep them. Before a form is opened, cookie and gdtoken are null and
	 * only the designer token is sent.
	 */
	private <T> ResponseEntity<T> send(String path, Map<String, Object> body, Class<T> type) {
		HttpHeaders headers = auth(token);
		if (cookie != null)
			headers.set(HttpHeaders.COOKIE, cookie);
		Map<String, Object> b = new HashMap<>(body);
		if (gdtoken != null) {
			b.putIfAbsent("gdtoken", gdtoken);
			b.putIfAbsent("witoken", witoken);
		}
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(b, headers), type);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> picklist(String path, Map<String, Object> body) {
		// Defaults ask for one row per page from page 1, with column -1. putAll lets the caller
		// override any of them, e.g. pageNo 2, column 1 or controlId "nosuch".
		Map<String, Object> b = new HashMap<>(Map.of("controlId", "pick", "batchSize", 1, "pageNo", 1, "column", -1));
		b.putAll(body);
		ResponseEntity<Map> answer = send("/pickListView" + path, b, Map.class);
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		return answer.getBody();
	}

	@SuppressWarnings("unchecked")
	private static JSONObject field(String type, String id, int index) {
		JSONObject f = new JSONObject();
		f.put("elem_type", type);
		f.put("id", id);
		f.put("elementIndex", index);
		f.put("dataclass", id);
		f.put("style", new JSONObject(Map.of("Label", id)));
		return f;
	}

	/** form > [header, RootControl > frame > row > columns > fields], as the viewer parses it. */
	@SuppressWarnings("unchecked")
	private static JSONObject form(String name, JSONObject... fields) {
		// Each field gets a column of its own, and all columns share the single row of the single
		// frame.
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
	void richTextGoesToTheDocumentServerAndTheDocListIsMadeOnce() {
		openForm();
		// The suffix makes the text unique, so the later equality checks cannot match a document
		// from another run.
		String html = "<p>Terms " + sfx + "</p>";
		ResponseEntity<Map> saved = send("/viewform/saveRichTextEditorData", Map.of("richTextEditorJSON",
				List.of(Map.of("id", "notes", "data", html))), Map.class);
		assertThat(saved.getBody()).containsEntry("status", "success");
		// the answer names the new document; the document server holds the editor's text under it
		String index = String.valueOf(saved.getBody().get("message"));
		// The document is read straight from the document server with a fresh template that sends
		// no token or cookie.
		assertThat(new TestRestTemplate().getForObject("http://127.0.0.1:8090/isdoc/get/" + index, String.class)).isEqualTo(html);
		ResponseEntity<Map> fetched = send("/viewform/fetchRichTextEditorData", Map.of("richTextEditorJSON", List.of(Map.of("id", "notes"))),
				Map.class);
		assertThat(fetched.getStatusCodeValue()).isEqualTo(200);
		// the editor is bound to no model attribute: its document comes back from the document server
		assertThat(fetched.getBody().get("value")).isEqualTo(List.of(Map.of("id", "notes", "value", html)));
		// a fetch that names no editors fails
		assertThat(send("/viewform/fetchRichTextEditorData", Map.of(), Map.class).getStatusCodeValue()).isEqualTo(500);

		// the application's data object, as the data object designer keeps it in the MDM
		new TestRestTemplate().postForEntity("http://127.0.0.1:8090/mdm-rest/app/acttabledefinition", new HttpEntity<>(Map.of("name", "cust" + sfx,
				"object_id", appId), auth(token)), String.class);
		// formId "1" parses as a number, and attrValue names the data object just posted to the
		// MDM.
		Map<String, Object> doclist = Map.of("formId", "1", "applicationId", appId, "attrValue", "cust" + sfx);
		ResponseEntity<Map> made = send("/viewform/createDoclist", doclist, Map.class);
		// Status "0" means the list was made; its name is built as object name, "_DocListTable_",
		// application id, e.g. "cust1a2b3c4d_DocListTable_57".
		assertThat(made.getBody()).containsEntry("status", "0").containsEntry("doclistname", "cust" + sfx + "_DocListTable_" + appId);
		// Repeating the same request makes no second list: it reports the existing one and returns
		// the first doclistId.
		assertThat(send("/viewform/createDoclist", doclist, Map.class).getBody())
				.containsEntry("err_msg", "Data Object with the same Object ID already exists")
				.containsEntry("doclistId", String.valueOf(made.getBody().get("doclistId")));
		// a data object the MDM does not know, and a form id that is no number
		assertThat(send("/viewform/createDoclist", Map.of("formId", "1", "applicationId", appId, "attrValue", "nosuch" + sfx), Map.class)
				.getBody()).containsEntry("status", "-2");
		// With a known object but a non-numeric form id the answer is "-1", unlike the "-2" for an
		// unknown object above.
		assertThat(send("/viewform/createDoclist", Map.of("formId", "x", "applicationId", appId, "attrValue", "cust" + sfx), Map.class)
				.getBody()).containsEntry("status", "-1");
	}

	@Test
	void picklistPagesAndSearchesTheRowsOfItsQuery() {
		openForm();
		// With batch size 1, the first page holds only the "one" row, and lastPage is false
		// because a second matching row remains.
		Map<String, Object> first = picklist("/populatePicklistDataFromDB", Map.of());
		assertThat(first.get("PickListColumn")).isEqualTo(List.of("applicationname", "description"));
		assertThat(first.get("PickListData")).isEqualTo(List.of(List.of("pk" + sfx + "one", "first")));
		assertThat(first).containsEntry("lastPage", false);
		Map<String, Object> next = picklist("/nextPage", Map.of("pageNo", 2));
		assertThat(next.get("PickListData")).isEqualTo(List.of(List.of("pk" + sfx + "two", "second")));
		assertThat(next).containsEntry("lastpage", true);
		assertThat(picklist("/previousPage", Map.of("pageNo", 1)).get("PickListData")).isEqualTo(first.get("PickListData"));

		// The search term is upper case while the stored name is lower case, so the test expects
		// the word search to ignore case; Rows counts the single match.
		assertThat(picklist("/globalSearchForWord", Map.of("searchString", "TWO")))
				.containsEntry("Rows", 1).containsEntry("PickListData", List.of(List.of("pk" + sfx + "two", "second")));
		// Column 1 is description, where "fir" matches "first". Column 0 holds "pk" plus hex
		// digits plus "one" or "two", which can never contain "fir", so that search is empty.
		assertThat(picklist("/globalSearch", Map.of("searchString", "fir", "column", 1)).get("PickListData"))
				.isEqualTo(first.get("PickListData"));
		assertThat(picklist("/globalSearch", Map.of("searchString", "fir", "column", 0)).get("PickListData")).isEqualTo(List.of());
		// a control the form does not have gives no picklist
		assertThat(picklist("/populatePicklistDataFromDB", Map.of("controlId", "nosuch"))).doesNotContainKey("PickListData");
	}

	@Test
	@SuppressWarnings("unchecked")
	void documentsOfTheDataObjectAreUploadedAndDeletedOnTheApplicationForm() throws Exception {
		// This test does not use openForm: its application has login off and its form is bound to
		// a data object record, so it builds and opens its own form.
		sfx = UUID.randomUUID().toString().substring(0, 8);
		token = designerToken();
		// an application without login: its record is made at the first save
		Map<String, Object> application = new HashMap<>(application("dc" + sfx, "documents"));
		application.put("islogin", "N");
		ResponseEntity<Map> app = call(HttpMethod.POST, "/applications/", token, application, Map.class);
		appId = String.valueOf(app.getBody().get("applicationId"));
		String cust = "cust" + sfx;
		Object custId = FormRuntimeDataTest.dataObject(appId, cust, "custid", List.of("custid", "custname", "stage", "applicationname", "username"), null);
		// the data object's document list, made as the viewer makes it
		String docs = String.valueOf(send("/viewform/createDoclist", Map.of("formId", "1", "applicationId", appId, "attrValue", cust), Map.class)
				.getBody().get("doclistname"));
		// The doclist control and the grid are both bound to the document list under the customer
		// object, and the grid columns show docname and docindex.
		JSONObject doclist = field("doclist", "docs", 1);
		doclist.put("dataclass", cust + "." + docs);
		JSONObject grid = FormRuntimeDataTest.field("table", "docgrid", 2, List.of(FormRuntimeDataTest.column("Name", cust + "." + docs + ".docname"),
				FormRuntimeDataTest.column("Index", cust + "." + docs + ".docindex")));
		grid.put("dataclass", cust + "." + docs);
		JSONObject form = form("f" + sfx, doclist, grid);
		ResponseEntity<Map> itf = call(HttpMethod.POST, "/interfaces/", token, Map.of("formName", "f" + sfx, "existingFormId", appId,
				"formBuffer", form.toJSONString(), "createdby", "2", "lastModifiedby", "2"), Map.class);
		JSONObject parent = new JSONObject();
		parent.put("parenttable", new JSONObject(Map.of("name", cust, "id", String.valueOf(custId))));
		JSONArray tables = new JSONArray();
		// tableList names the data object and its record id under the key dataobject_id1.
		tables.add(new JSONObject(Map.of("dataobject_id1", new JSONObject(Map.of("name", cust, "id", String.valueOf(custId))))));
		Map<String, Object> open = new HashMap<>(Map.of("formJson", itf.getBody().get("formBuffer"), "isApp", true, "isNewSession", true,
				"isPreview", false, "applicationName", "dc" + sfx, "isLogin", "N", "pid", "", "wid", "", "applicationId", appId));
		// The literal above already holds the ten pairs Map.of allows, so the two table parameters
		// are added here.
		open.putAll(Map.of("parentTable", parent.toJSONString(), "tableList", tables.toJSONString()));
		ResponseEntity<Map> first = send("/viewform/", open, Map.class);
		cookie = first.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		gdtoken = String.valueOf(first.getBody().get("gdtoken"));
		witoken = String.valueOf(first.getBody().get("witoken"));

		// documents kept on the document server are recorded in the document list of the record
		String index = new TestRestTemplate().postForObject("http://127.0.0.1:8090/isdoc/add", "doc " + sfx, String.class);
		String other = new TestRestTemplate().postForObject("http://127.0.0.1:8090/isdoc/add", "pan " + sfx, String.class);
		for (String[] doc : new String[][] { { "id.txt", index }, { "pan.txt", other } })
			assertThat(send("/viewform/uploadDoc", Map.of("controlId", "docs", "docType", "Id", "docName", doc[0], "docImageIndex", doc[1],
					"docSize", "7", "docComment", "", "additionalFields", List.of()), String.class).getStatusCodeValue()).isEqualTo(200);
		// The first sheet row is the grid header, followed by one row per upload, in upload order.
		assertThat(sheet()).containsExactly(List.of("Name", "Index"), List.of("id.txt", index), List.of("pan.txt", other));
		// saved twice, each is stored once, under the record the first save made
		send("/viewform/saveApplicationData", Map.of(), Map.class);
		send("/viewform/saveApplicationData", Map.of(), Map.class);
		// stored reads the MDM through the grid, so two names after two saves shows that the
		// second save added no copies.
		assertThat(stored()).containsExactly("id.txt", "pan.txt");
		// deleting a document the list does not hold changes nothing; deleting a saved one removes it, and the save deletes its row
		send("/viewform/deleteDoc", Map.of("controlId", "docs", "docImageIndex", "nosuch"), String.class);
		// Three rows remain: the header and both documents.
		assertThat(sheet()).hasSize(3);
		assertThat(send("/viewform/deleteDoc", Map.of("controlId", "docs", "docImageIndex", index), String.class).getStatusCodeValue())
				.isEqualTo(200);
		assertThat(sheet()).containsExactly(List.of("Name", "Index"), List.of("pan.txt", other));
		// This third save is what removes the deleted document's row from the MDM.
		assertThat(send("/viewform/saveApplicationData", Map.of(), Map.class).getStatusCodeValue()).isEqualTo(200);
		assertThat(stored()).containsExactly("pan.txt");
	}

	/** The names of the documents the document list of the record holds in the MDM, as the grid bound to it fetches them. */
	@SuppressWarnings("unchecked")
	private List<String> stored() {
		// Rows come back under the keys "0", "1" and so on. The loop stops at the first missing
		// key, so an empty batch gives an empty list.
		Map<String, Object> batch = send("/tableAction/fetchBatch", Map.of("controlId", "docgrid", "batchType", "A"), Map.class).getBody();
		List<String> names = new java.util.ArrayList<>();
		for (int i = 0; batch.containsKey(String.valueOf(i)); i++)
			names.add(String.valueOf(((Map<String, Object>) batch.get(String.valueOf(i))).get("docname")));
		return names;
	}

	/** The rows of the document list, as the grid bound to it downloads them. */
	private List<List<String>> sheet() throws Exception {
		// Only the session cookie is sent, with no designer token. The session is named by the
		// cookie and the witoken and gdtoken in the path, so this must run after the form is
		// opened.
		HttpHeaders headers = new HttpHeaders();
		headers.set(HttpHeaders.COOKIE, cookie);
		ResponseEntity<byte[]> xls = rest.exchange("/tableAction/downloadXls/" + witoken + "/" + gdtoken + "/docgrid", HttpMethod.GET,
				new HttpEntity<>(headers), byte[].class);
		List<List<String>> cells = new java.util.ArrayList<>();
		// The byte body is parsed as an XLSX workbook, and every cell of the first sheet is read
		// as a string, header row included.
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
