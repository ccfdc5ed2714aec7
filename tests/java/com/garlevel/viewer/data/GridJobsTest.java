/*
 * Integration tests that drive the form viewer's grid and picklist endpoints over HTTP and check
 * what the grid then holds. Each test first calls open, which creates an application, saves the
 * form into it, opens it through /viewform/ and stores the session cookie and the gdtoken/witoken
 * pair in fields. Later calls go through send, which adds those tokens and the controlId grid1 to
 * each body. grid does the same and also requires a 200 answer. Results are read back through
 * workbook (the parsed download), batch (/fetchBatch) and items (getAttributeValue). So open or
 * openOn must run before any of these helpers.
 */
package com.garlevel.viewer.data;

import static com.garlevel.viewer.data.FormRuntimeDataTest.column;
import static com.garlevel.viewer.data.FormRuntimeDataTest.dataObject;
import static com.garlevel.viewer.data.FormRuntimeDataTest.field;
import static com.garlevel.viewer.data.FormRuntimeDataTest.form;
import static com.garlevel.viewer.data.FormRuntimeDataTest.rows;
import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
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

import com.garlevel.support.ProgramTest;

/**
 * Grids and picklists of an application form (/tableAction, /pickListView): a plain grid of two
 * columns with a picklist beside it, and a grid bound to the child data object of the application's
 * data object (kept in the MDM stand-in); each read back as the xls download of the grid.
 */
class GridJobsTest extends ProgramTest {

	/**
	 * Eight characters of a random UUID, appended to every application, form and data object name,
	 * so each test instance works on records of its own.
	 */
	private final String sfx = UUID.randomUUID().toString().substring(0, 8);
	private final String token = designerToken();
	/**
	 * Only the name=value part of the Set-Cookie header the viewer returns; headers() sends it
	 * back so later calls reach the same server session, and while it is still null no cookie is
	 * sent.
	 */
	private String cookie;
	/**
	 * Kept from the last /viewform/ answer; send copies it into each body, and workbook puts it in
	 * the download path.
	 */
	private String gdtoken;
	private String witoken;
	private Object appId;
	/**
	 * The /viewform/ body, kept so that open can repost it for the same session and openOn can
	 * reopen the form with other keys.
	 */
	private Map<String, Object> request;

	/**
	 * Opens as a login application, which is what lets open seed the child rows pen/2 and ink/3
	 * that the data object tests expect.
	 */
	private void open(JSONObject... fields) {
		open("Y", fields);
	}

	/**
	 * Saves the form to a new application and opens it; with a main data object, the record a login application makes on
	 * opening gets the rows of its child (an application without login makes its record at the first save).
	 */
	@SuppressWarnings("unchecked")
	private void open(String login, JSONObject... fields) {
		// The response body is an untyped Map, so the application id is kept as an Object and
		// turned into a String wherever a request needs one.
		Map<String, Object> app = call(HttpMethod.POST, "/applications/", token, Map.of("applicationName", "gr" + sfx, "description", "grids",
				"status", "draft", "islogin", login, "createdBy", "2", "lastModifiedBy", "2"), Map.class).getBody();
		appId = app.get("applicationId");
		String main = "gr" + sfx;
		Object mainId = "0";
		JSONArray tables = new JSONArray();
		// Only the first field decides the case, and it must carry a dataclass, or toString throws
		// a NullPointerException. A dotted path such as the one from dataObjectGrid makes a main
		// data object keyed by orderid and a child linked to it by orderid. Any other value leaves
		// main as gr plus the suffix, with id "0".
		if (fields[0].get("dataclass").toString().contains(".")) {
			main = "ord" + sfx;
			// The main object gets no parent map; the child's map names the parent id, the foreign
			// key column and the key it refers to.
			mainId = dataObject(appId, main, "orderid", List.of("orderid", "customer", "stage", "applicationname", "username"), null);
			dataObject(appId, "line" + sfx, "lineid", List.of("lineid", "orderid", "item", "qty"), Map.of("id", mainId, "fk", "orderid", "key", "orderid"));
			tables.add(new JSONObject(Map.of("dataobject_id1", new JSONObject(Map.of("name", main, "id", String.valueOf(mainId))))));
		}
		// The formBuffer returned by this save, not the local JSON, is what the viewer is later
		// given as formJson.
		Map<String, Object> itf = call(HttpMethod.POST, "/interfaces/", token, Map.of("formName", "f" + sfx, "existingFormId", appId,
				"formBuffer", form("f" + sfx, fields).toJSONString(), "createdby", "2", "lastModifiedby", "2"), Map.class).getBody();
		JSONObject parent = new JSONObject(Map.of("parenttable", new JSONObject(Map.of("name", main, "id", String.valueOf(mainId)))));
		// Map.of takes at most ten pairs, so the two remaining keys go in through putAll. The copy
		// into a HashMap is also what lets the second open and openOn change the request in place.
		request = new HashMap<>(Map.of("formJson", itf.get("formBuffer"), "isApp", true, "isNewSession", true,
				"isPreview", false, "applicationName", "gr" + sfx, "isLogin", login, "pid", "", "wid", "", "applicationId", String.valueOf(appId)));
		request.putAll(Map.of("parentTable", parent.toJSONString(), "tableList", tables.toJSONString()));
		ResponseEntity<Map> opened = rest.exchange("/viewform/", HttpMethod.POST, new HttpEntity<>(request, headers()), Map.class);
		// Throws if the answer sets no cookie; the tests depend on the viewer starting a session
		// here.
		cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		gdtoken = String.valueOf(opened.getBody().get("gdtoken"));
		witoken = String.valueOf(opened.getBody().get("witoken"));
		// The opened record's TransactionId is used as orderid. One main row with customer Asha
		// and two child rows are inserted under that id. The form is then posted again with
		// isNewSession false and the same tokens, so the grid loads pen/2 and ink/3.
		if (!tables.isEmpty() && "Y".equals(login)) {
			String txn = String.valueOf(opened.getBody().get("TransactionId"));
			rows(main, List.of(Map.of("orderid", txn, "customer", "Asha")));
			rows("line" + sfx, List.of(Map.of("lineid", "1" + sfx, "orderid", txn, "item", "pen", "qty", "2"),
					Map.of("lineid", "2" + sfx, "orderid", txn, "item", "ink", "qty", "3")));
			request.putAll(Map.of("isNewSession", false, "gdtoken", gdtoken, "witoken", witoken));
			assertThat(rest.exchange("/viewform/", HttpMethod.POST, new HttpEntity<>(request, headers()), Map.class).getStatusCodeValue()).isEqualTo(200);
		}
	}

	private JSONObject plainGrid() {
		// Columns with no data object binding; the field id grid1 is the controlId that send adds
		// to every call.
		return field("table", "grid1", 1, List.of(column("item"), column("qty")));
	}

	/** The grid bound to the child data object, and the fields of its list view row. */
	@SuppressWarnings("unchecked")
	private JSONObject[] dataObjectGrid() {
		// For example, with suffix s the path is ords.lines. The column labels Item and Qty are
		// the keys addRow's dataValue uses and the download's header row, while their bindings
		// point into the child object.
		String line = "ord" + sfx + ".line" + sfx;
		JSONObject grid = field("table", "grid1", 1, List.of(column("Item", line + ".item"), column("Qty", line + ".qty")));
		grid.put("dataclass", line);
		// Gives the list view an empty layout so the list view row endpoints have a frame to work
		// with.
		grid.put("listviewFrameLayoutJson", new JSONObject(Map.of("children", new JSONArray())));
		JSONObject item = field("textbox", "item", 2, null), qty = field("textbox", "qty", 3, null);
		item.put("dataclass", line + ".item");
		qty.put("dataclass", line + ".qty");
		return new JSONObject[] { grid, item, qty };
	}

	private HttpHeaders headers() {
		HttpHeaders headers = auth(token);
		if (cookie != null)
			headers.set(HttpHeaders.COOKIE, cookie);
		return headers;
	}

	@SuppressWarnings("unchecked")
	private ResponseEntity<Map> send(String path, Map<String, Object> body) {
		// Defaults come first so the caller's body can override them, as the picklist tests do
		// with controlId pick.
		Map<String, Object> b = new HashMap<>(Map.of("gdtoken", gdtoken, "witoken", witoken, "controlId", "grid1"));
		b.putAll(body);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(b, headers()), Map.class);
	}

	private Map<String, Object> grid(String path, Map<String, Object> body) {
		ResponseEntity<Map> answer = send("/tableAction" + path, body);
		// The response body is used as the assertion description, so a failing call shows the
		// server's answer.
		assertThat(answer.getStatusCodeValue()).as(String.valueOf(answer.getBody())).isEqualTo(200);
		return answer.getBody();
	}

	/** The grid's rows as the xls download holds them (its first column is left empty). */
	private List<List<String>> workbook() throws Exception {
		// The download names the form session by witoken and gdtoken and the grid by its id.
		ResponseEntity<byte[]> xls = rest.exchange("/tableAction/downloadXls/" + witoken + "/" + gdtoken + "/grid1", HttpMethod.GET,
				new HttpEntity<>(headers()), byte[].class);
		List<List<String>> cells = new ArrayList<>();
		// Row and cell iteration skip cells that do not exist, so each list holds only the cells
		// written. getStringCellValue throws on a numeric cell, so every value is expected to be
		// stored as text.
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.ByteArrayInputStream(xls.getBody()))) {
			for (org.apache.poi.ss.usermodel.Row row : book.getSheetAt(0)) {
				List<String> r = new ArrayList<>();
				row.forEach(c -> r.add(c.getStringCellValue()));
				cells.add(r);
			}
		}
		return cells;
	}

	@Test
	void plainGridDownloadsTheRowsItHoldsAsAddedAndChanged() throws Exception {
		open(plainGrid());
		grid("/addRow", Map.of("dataValue", Map.of("item", "pen", "qty", "2")));
		grid("/addRow", Map.of("dataValue", Map.of("item", "ink", "qty", "3")));
		// The header row comes first, then the rows in the order they were added.
		assertThat(workbook()).containsExactly(List.of("item", "qty"), List.of("pen", "2"), List.of("ink", "3"));
		// Row index 1 is the ink row, so only its qty changes, from 3 to 9.
		assertThat(grid("/modifyRowInListView", Map.of("rowIndex", "1", "dataValue", Map.of("item", "ink", "qty", "9"))).toString()).contains("value=9");
		// several cells at once, on a grid bound to no model attribute
		assertThat(grid("/setTableMultiCellData", Map.of("multipleData", "[{\"rowIndex\":0,\"colIndex\":1,\"cellData\":\"8\"},"
				+ "{\"rowIndex\":1,\"colIndex\":0,\"cellData\":\"nib\"}]"))).containsEntry("status", "0");
		// Row 0 column 1 gives pen/8, and row 1 column 0 renames ink to nib while keeping the 9
		// set above.
		assertThat(workbook()).containsExactly(List.of("item", "qty"), List.of("pen", "8"), List.of("nib", "9"));
		// a row the grid does not have
		assertThat(send("/tableAction/setTableMultiCellData", Map.of("multipleData", "[{\"rowIndex\":5,\"colIndex\":1,\"cellData\":\"1\"}]"))
				.getStatusCodeValue()).isEqualTo(500);
	}

	@Test
	void dataObjectGridKeepsItsRowsThroughAddAndDelete() throws Exception {
		open(dataObjectGrid());
		// The grid opened with the two rows seeded by open, so the added row becomes the third.
		assertThat(grid("/addRow", Map.of("dataValue", Map.of("Item", "cap", "Qty", "5")))).containsEntry("status", "0");
		assertThat(workbook()).containsExactly(List.of("Item", "Qty"), List.of("pen", "2"), List.of("ink", "3"), List.of("cap", "5"));
		// a value a row the grid opened with has already (column without duplicates)
		assertThat(grid("/addRow", Map.of("dataValue", Map.of("Item", "INK", "Qty", "1")))).containsEntry("status", "-1");
		// Deleting index 0 removes pen and leaves ink and cap, header included three rows.
		assertThat(grid("/deleteRow", Map.of("rowIndices", "0"))).containsEntry("status", "0");
		List<List<String>> deleted = workbook();
		assertThat(deleted).hasSize(3);
		assertThat(deleted.get(1)).containsExactly("ink", "3");
	}

	@Test
	void dataObjectGridChangesTheCellsOfTheRowsItOpensWith() throws Exception {
		open(dataObjectGrid());
		// Row 0 column 1 is pen's qty, which becomes 7.
		assertThat(grid("/setTableCellData", Map.of("rowIndex", "0", "colIndex", "1", "cellData", "7"))).containsEntry("value", "7");
		grid("/setTableMultiCellData", Map.of("multipleData", "[{\"rowIndex\":1,\"colIndex\":1,\"cellData\":\"8\"}]"));
		// The list view edit replaces both cells of row 1, so its qty 8 set just before becomes 9
		// and ink becomes nib.
		grid("/modifyRowInListView", Map.of("rowIndex", "1", "dataValue", Map.of("Item", "nib", "Qty", "9")));
		assertThat(grid("/modifyColumn", Map.of("rowIndex", "0", "colIndex", "0", "cellData", "lid"))).containsEntry("status", "0");
		// Only two rows exist, at indices 0 and 1, so index 2 in the next check is past the end.
		assertThat(workbook()).containsExactly(List.of("Item", "Qty"), List.of("lid", "7"), List.of("nib", "9"));
		// the model the form saves holds them too
		assertThat(send("/viewform/getAttributeValue", Map.of("attrName", "ord" + sfx + ".line" + sfx + ".item")).getBody())
				.containsEntry("value", List.of("lid", "nib"));
		// a row the grid does not have; a value another row has (column without duplicates)
		assertThat(send("/tableAction/setTableCellData", Map.of("rowIndex", "2", "colIndex", "1", "cellData", "1")).getStatusCodeValue()).isEqualTo(500);
		// NIB matches row 1's nib regardless of case, so the rename of row 0 is refused and the
		// download stays as before.
		assertThat(grid("/modifyColumn", Map.of("rowIndex", "0", "colIndex", "0", "cellData", "NIB"))).containsEntry("status", "-1");
		assertThat(workbook()).containsExactly(List.of("Item", "Qty"), List.of("lid", "7"), List.of("nib", "9"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void dataObjectGridRowsAreSavedAndFetchedByTheirRecord() throws Exception {
		// Putting the key column first shifts the others: Line is 0, Item 1 and Qty 2, which the
		// colIndex values below rely on.
		JSONObject[] fields = dataObjectGrid();
		// the rows added in the grid name their key
		((JSONArray) fields[0].get("columnList")).add(0, column("Line", "ord" + sfx + ".line" + sfx + ".lineid"));
		// Without login the record is made at the first save, so the grid starts with no rows.
		open("N", fields);
		grid("/addRow", Map.of("dataValue", Map.of("Line", "1" + sfx, "Item", "cap", "Qty", "5")));
		grid("/addRow", Map.of("dataValue", Map.of("Line", "2" + sfx, "Item", "nib", "Qty", "6")));
		assertThat(send("/viewform/saveApplicationData", Map.of()).getStatusCodeValue()).isEqualTo(200);
		// A child row under another orderid, with an item that also occurs in this record; the
		// batch and search results leave it out, so fetching filters by the record.
		rows("line" + sfx, List.of(Map.of("lineid", "3" + sfx, "orderid", "other", "item", "nib", "qty", "9")));
		// A search of column 1 for nib returns only nib/6, not the other record's nib/9, and after
		// it the grid holds that single row.
		assertThat(batch(Map.of("batchType", "A"))).containsExactly("cap/5", "nib/6");
		assertThat(batch(Map.of("batchType", "A", "searchEnabled", true, "colIndex", "1", "searchValue", "nib"))).containsExactly("nib/6");
		// the grid holds the batch fetched: a cell edit of its row 0 and its download
		grid("/setTableCellData", Map.of("rowIndex", "0", "colIndex", "2", "cellData", "7"));
		// With one row in the grid, row 0 is the nib row and column 2 its qty, so 6 becomes 7.
		assertThat(workbook()).containsExactly(List.of("Line", "Item", "Qty"), List.of("2" + sfx, "nib", "7"));
		// saved, the changed row stays the record's
		assertThat(send("/viewform/saveApplicationData", Map.of()).getStatusCodeValue()).isEqualTo(200);
		// cap/5 is still there although the search batch had taken it out of the grid, so the save
		// removed nothing the grid merely did not show.
		assertThat(batch(Map.of("batchType", "A"))).containsExactly("cap/5", "nib/7");
		// saved rows removed from the grid (in the list view, then in the grid, then all) are deleted by the save; the model no longer holds them
		grid("/deleteRowInAdvListview", Map.of("rowIndex", "0"));
		assertThat(items()).containsExactly("nib");
		assertThat(send("/viewform/saveApplicationData", Map.of()).getStatusCodeValue()).isEqualTo(200);
		assertThat(batch(Map.of("batchType", "A"))).containsExactly("nib/7");
		assertThat(items()).containsExactly("nib");
		grid("/deleteRow", Map.of("rowIndices", "0"));
		assertThat(items()).isEmpty();
		assertThat(send("/viewform/saveApplicationData", Map.of()).getStatusCodeValue()).isEqualTo(200);
		assertThat(batch(Map.of("batchType", "A"))).isEmpty();
		// a value no row of the record has
		assertThat(batch(Map.of("batchType", "A", "searchEnabled", true, "colIndex", "1", "searchValue", "pen"))).isEmpty();
		// Only the header row is left after the empty batches.
		assertThat(workbook()).hasSize(1);
		grid("/addRow", Map.of("dataValue", Map.of("Line", "4" + sfx, "Item", "lid", "Qty", "1")));
		assertThat(send("/viewform/saveApplicationData", Map.of()).getStatusCodeValue()).isEqualTo(200);
		assertThat(items()).containsExactly("lid");
		// Clearing the grid removes the saved lid row from the model, and the save after it
		// deletes the row from the record.
		grid("/clearTable", Map.of());
		assertThat(items()).isEmpty();
		assertThat(send("/viewform/saveApplicationData", Map.of()).getStatusCodeValue()).isEqualTo(200);
		assertThat(batch(Map.of("batchType", "A"))).isEmpty();
		assertThat(items()).isEmpty();
	}

	/** The items of the grid's rows as getAttributeValue answers them from the model the form saves. */
	@SuppressWarnings("unchecked")
	private List<Object> items() {
		// The answer's value is a list holding one item per grid row, in row order.
		return (List<Object>) send("/viewform/getAttributeValue", Map.of("attrName", "ord" + sfx + ".line" + sfx + ".item")).getBody().get("value");
	}

	/** The rows (item/qty) a batch of the grid's data object answers, keyed by their index. */
	@SuppressWarnings("unchecked")
	private List<String> batch(Map<String, Object> request) {
		// The request parameter shadows the request field, which this method leaves unchanged.
		Map<String, Object> batch = grid("/fetchBatch", request);
		List<String> rows = new ArrayList<>();
		// Rows come under the keys "0", "1" and so on; reading stops at the first index that is
		// missing.
		for (int i = 0; batch.containsKey(String.valueOf(i)); i++) {
			Map<String, Object> row = (Map<String, Object>) batch.get(String.valueOf(i));
			rows.add(row.get("item") + "/" + row.get("qty"));
		}
		return rows;
	}

	@Test
	void advancedListviewRowIsDeletedAtItsIndex() throws Exception {
		open(dataObjectGrid());
		// pen is at index 0, so ink/3 is left.
		assertThat(grid("/deleteRowInAdvListview", Map.of("rowIndex", "0"))).containsEntry("status", "0");
		assertThat(workbook()).containsExactly(List.of("Item", "Qty"), List.of("ink", "3"));
		// an index past the rows
		assertThat(send("/tableAction/deleteRowInAdvListview", Map.of("rowIndex", "3")).getStatusCodeValue()).isEqualTo(500);
		assertThat(workbook()).hasSize(2);
		// the deleted row's value is no longer in the grid (column without duplicates)
		assertThat(grid("/addRow", Map.of("dataValue", Map.of("Item", "PEN", "Qty", "1")))).containsEntry("status", "0");
	}

	@Test
	void gridCallWithAnInvalidSortColumnNamesTheField() {
		// No form is opened here, so no cookie or tokens are sent; the request is refused for its
		// order_by value alone, and the answer names the field as orderby.
		ResponseEntity<Map> refused = rest.exchange("/tableAction/addRow", HttpMethod.POST,
				new HttpEntity<>(Map.of("controlId", "grid1", "order_by", "qty,item"), headers()), Map.class);
		assertThat(refused.getStatusCodeValue()).isEqualTo(400);
		assertThat(refused.getBody()).containsOnlyKeys("orderby");
	}

	@Test
	void createWorkItemIntroducesTheWorkItemOfAnApplicationMappedToAProcess() {
		open(plainGrid());
		// Maps the application's table and its customer column to the process variable
		// CustomerName of process definition 1, queue 70. mappingType is added with put because
		// Map.of stops at ten pairs.
		Map<String, Object> mapping = new HashMap<>(Map.of("applicationId", appId, "processdefid", 1, "processName", "LoanRequest", "queueId", 70,
				"queueName", "Intro", "tableName", "gr" + sfx, "processVarName", "CustomerName", "processVarId", 1, "columnName", "customer"));
		mapping.put("mappingType", "F");
		assertThat(call(HttpMethod.POST, "/applicationProcesss/", token, List.of(mapping), List.class).getStatusCodeValue()).isEqualTo(200);
		// publishing keeps the process's variables (pmweb.json's LoanRequest) for the application
		call(HttpMethod.POST, "/updateStatus/", token, Map.of("applicationId", appId), Map.class);
		ResponseEntity<Map> created = send("/viewform/createWorkItem", Map.of("applicationId", String.valueOf(appId)));
		assertThat(created.getHeaders().getFirst("WorkitemStatus")).isEqualTo("true");
		// The work item id is WI-1- followed by digits, the form openOn later takes as pid.
		assertThat(created.getHeaders().getFirst("WorkitemList")).matches("WI-1-[0-9]+");
	}

	@Test
	@SuppressWarnings("unchecked")
	void picklistPagesByItsOwnBatchSizeWhenTheRequestNamesNone() {
		JSONObject pick = field("picklist", "pick", 2, null);
		((JSONObject) pick.get("style")).put("Query", "select applicationname, description from ApplicationListTable where applicationname like 'gr"
				+ sfx + "%' order by applicationname");
		open(plainGrid(), pick);
		// This second application is created after the form opens, so the query runs when the
		// picklist is populated, not when the form opens.
		call(HttpMethod.POST, "/applications/", token, Map.of("applicationName", "gr" + sfx + "b", "description", "second", "status", "draft",
				"islogin", "Y", "createdBy", "2", "lastModifiedBy", "2"), Map.class);
		List<List<String>> all = List.of(List.of("gr" + sfx, "grids"), List.of("gr" + sfx + "b", "second"));
		Map<String, Object> picklist = Map.of("controlId", "pick", "pageNo", 1, "column", -1);
		Map<String, Object> first = send("/pickListView/populatePicklistDataFromDB", picklist).getBody();
		// Both rows fit on page 1 and lastPage is true, so the next and previous page calls below
		// return the same two rows.
		assertThat(first).containsEntry("PickListData", all).containsEntry("lastPage", true);
		assertThat(send("/pickListView/nextPage", picklist).getBody()).containsEntry("PickListData", all);
		assertThat(send("/pickListView/previousPage", picklist).getBody()).containsEntry("PickListData", all);
		Map<String, Object> search = new HashMap<>(picklist);
		// SECOND finds the description second, so the global search ignores case.
		search.put("searchString", "SECOND");
		assertThat(send("/pickListView/globalSearchForWord", search).getBody()).containsEntry("PickListData", List.of(all.get(1)));
	}

	@Test
	@SuppressWarnings("unchecked")
	void picklistSearchWithAStarMatchesAnyText() {
		JSONObject pick = field("picklist", "pick", 2, null);
		((JSONObject) pick.get("style")).put("Query", "select applicationname, description from ApplicationListTable where applicationname like 'gr"
				+ sfx + "%' order by applicationname");
		open(plainGrid(), pick);
		// Column 1 is description; GR*S matches grids, and the other application is never created
		// in this test.
		Map<String, Object> search = new HashMap<>(Map.of("controlId", "pick", "pageNo", 1, "column", 1, "searchString", "GR*S"));
		assertThat(send("/pickListView/globalSearchForWord", search).getBody()).containsEntry("PickListData", List.of(List.of("gr" + sfx, "grids")));
	}

	/** Opens the form again on a work item (pid and wid, as the viewer takes them), in the session and under the keys the viewer gives it. */
	private void openOn(String workitem) {
		// Empty tokens and a new session make the viewer issue new tokens; wid is always 1.
		request.putAll(Map.of("isNewSession", true, "pid", workitem, "wid", "1", "gdtoken", "", "witoken", ""));
		ResponseEntity<Map> opened = rest.exchange("/viewform/", HttpMethod.POST, new HttpEntity<>(request, headers()), Map.class);
		// Replaces the cookie and tokens, so later send and grid calls use the session opened on
		// the work item.
		cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		gdtoken = String.valueOf(opened.getBody().get("gdtoken"));
		witoken = String.valueOf(opened.getBody().get("witoken"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void gridOfTheFormOpenedOnTheWorkItemFiltersTheWorkItemsRows() {
		open(dataObjectGrid());
		// The mapping takes the customer column of the main data object, where open stored Asha,
		// into CustomerName.
		Map<String, Object> mapping = new HashMap<>(Map.of("applicationId", appId, "processdefid", 1, "processName", "LoanRequest", "queueId", 70,
				"queueName", "Intro", "tableName", "ord" + sfx, "processVarName", "CustomerName", "processVarId", 1, "columnName", "customer"));
		mapping.put("mappingType", "F");
		call(HttpMethod.POST, "/applicationProcesss/", token, List.of(mapping), List.class);
		call(HttpMethod.POST, "/updateStatus/", token, Map.of("applicationId", appId), Map.class);
		String workitem = send("/viewform/createWorkItem", Map.of("applicationId", String.valueOf(appId))).getHeaders().getFirst("WorkitemList");
		openOn(workitem);
		// batchType A with operation S and a search on column 0 for ink; the same map is changed
		// in place for the next two searches.
		Map<String, Object> search = new HashMap<>(Map.of("searchEnabled", true, "colIndex", "0", "searchValue", "ink", "operation", "S", "batchType", "A"));
		java.util.function.Function<Map<String, Object>, List<List<Object>>> rows = answer -> ((List<Map<String, Map<String, Object>>>) answer
				.get("rowData")).stream().map(r -> List.of(r.get("0").get("value"), r.get("1").get("value"))).toList();
		assertThat(rows.apply(grid("/filterData", search))).containsExactly(List.of("ink", "3"));
		search.putAll(Map.of("colIndex", "1", "searchValue", "2"));
		// A search of the qty column for 2 returns only pen/2.
		assertThat(rows.apply(grid("/filterData", search))).containsExactly(List.of("pen", "2"));
		// a search of all columns, which names each column by its mapped name
		search.putAll(Map.of("colIndex", "-1", "searchValue", "3"));
		assertThat(rows.apply(grid("/filterData", search))).containsExactly(List.of("ink", "3"));
		// a form of the process, opened on the work item by a process client (no application), holds the work item's value
		call(HttpMethod.POST, "/process/registered/form", token, new HashMap<>(Map.of("processDefId", 1, "formId", 0, "formName", "pf" + sfx, "formBuffer",
				form("pf" + sfx, field("textbox", "CustomerName", 1, null)).toJSONString(), "deviceType", "A", "isEncrypted", "N", "createdby", "x",
				"lastModifiedby", "x")), Map.class);
		// The connection call returns a session string, which createModel takes as sessionInfo
		// instead of an application.
		String session = rest.postForEntity("/connection/", Map.of("cabinetName", "ifcab", "userName", "designer", "authCode", "designer351", "ip",
				"127.0.0.1", "port", 8090), String.class).getBody();
		// The model holds CustomerName with Asha, the customer of the record the work item was
		// created from.
		assertThat(call(HttpMethod.POST, "/viewform/createModel", token, new HashMap<>(Map.of("jwtToken", token, "sessionInfo", session, "isApp", false,
				"isNewSession", true, "pid", workitem, "wid", "1", "fid", "Form", "formName", "pf" + sfx, "ProcessDefId", "1")), Map.class).getBody()
				.toString()).contains("id=CustomerName", "value=Asha");
		// a work item the app server does not have
		openOn("WI-1-0");
		assertThat(send("/tableAction/filterData", search).getStatusCodeValue()).isEqualTo(500);
	}
}
