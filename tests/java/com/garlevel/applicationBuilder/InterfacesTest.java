/*
 * Tests the pages of an application through the designer endpoints and the runtime viewer. Each
 * test makes a fresh application with newApp and adds pages with newPage or page(). The first test
 * walks a page's whole life, including zip download and import; others cover the creation log, an
 * imported zip that carries another page's id, paged search, and the home page. The home page
 * tests save a "Landing" page built by form(), make it the application's defaultFormId through
 * homePage, and open it by application name. viewer then sends runtime calls under the session
 * cookie of that answer.
 */
package com.garlevel.applicationBuilder;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** Interfaces (pages) of an application: /interfaces/..., /interfacesbyname/, /download/interfaces/, /interface/homePage/. */
class InterfacesTest extends BuilderTest {

	@Test
	void designerMakesListsReadsChangesDownloadsAndDeletesPages() throws Exception {
		String s = uniq();
		int app = newApp("Pages " + s, 0);
		// Page names only need to be unique within one application, so plain names such as Home
		// work without a suffix.
		int home = newPage("Home", app);
		int about = newPage("About", app);
		assertThat(names(getList("/interfaces/" + app).getBody(), "formName")).containsExactlyInAnyOrder("Home", "About");
		// The client sends "client" as createdby, and the stored page reads back as "2", the
		// caller.
		assertThat(get("/interfaces/" + app + "/" + home).getBody()).containsEntry("formName", "Home").containsEntry("createdby",
				"2");
		assertThat(get("/interfacesbyname/" + app + "/About").getBody()).containsEntry("formId", about);

		// Copied into a HashMap so formId and deviceType can be added; with formId set, the save
		// renames Home to Start.
		Map<String, Object> renamed = new java.util.HashMap<>(page("Start", app, "{\"children\":[{\"id\":\"t1\"}]}"));
		renamed.put("formId", home);
		renamed.put("deviceType", "A");
		assertThat(post("/interfaces/", renamed).getBody()).containsEntry("formName", "Start");
		// A new page under a name already used in the same application (About) answers error 402.
		assertThat(post("/interfaces/", page("About", app, "{\"children\":[]}")).getBody()).containsEntry("error", "402");

		// The download answers zip bytes whose first entry is named after the page's current name.
		byte[] zip = call(HttpMethod.GET, "/download/interfaces/" + app + "/" + home, token, null, byte[].class).getBody();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			assertThat(in.getNextEntry().getName()).isEqualTo("Start.json");
			// t1 is the child id from the renamed buffer, which shows that the download carries
			// the last saved buffer.
			assertThat(new String(in.readAllBytes(), "UTF-8")).contains("t1");
		}
		// The import sends the zip as multipart, with the new name and the application id as text
		// parts; the saved page comes back under "body".
		Map<?, ?> imported = (Map<?, ?>) upload("/interfaces/", zip, "Start.zip", Map.of("formName", "Copy", "existingFormId", String.valueOf(app)))
				.getBody().get("body");
		assertThat(imported.get("formName")).isEqualTo("Copy");
		assertThat((String) imported.get("formBuffer")).contains("t1");

		// Deleting a page answers the number of removed pages, 1.
		assertThat(call(HttpMethod.POST, "/interfaces/" + app + "/" + about, token, null, Integer.class).getBody()).isEqualTo(1);
		assertThat(names(getList("/interfaces/" + app).getBody(), "formName")).containsExactlyInAnyOrder("Start", "Copy");
		// Deleting a page id that does not exist answers 400.
		assertThat(post("/interfaces/" + app + "/" + 999999, null).getStatusCodeValue()).isEqualTo(400);
		// a form buffer that is no JSON fails @RegexConstraint(JsonRegex)
		assertThat(post("/interfaces/", page("Broken", app, "no json")).getBody()).containsKey("formBuffer");
		// a later application keeps the deleted id from being handed out again (ids are max+1)
		newApp("Pages After " + s, 0);
		// Deleting the application removes its pages too, so the page list comes back empty.
		post("/applications/" + app, null);
		assertThat(getList("/interfaces/" + app).getBody()).isEmpty();
	}

	@Test
	void onlyANewPageIsLoggedAsCreated() {
		String s = uniq();
		int app = newApp("Logged " + s, 0);
		int page = newPage("Logged" + s, app);
		// A new page logs one entry, with action 1 and summary "Page " followed by the page name.
		assertThat(pageLog("Page Logged" + s)).containsExactly("1");
		// saved again under the same name: no second creation
		Map<String, Object> same = new java.util.HashMap<>(page("Logged" + s, app, "{\"children\":[]}"));
		same.put("formId", page);
		// Saved with its formId under the same name, this is an update and adds no creation entry.
		post("/interfaces/", same);
		assertThat(pageLog("Page Logged" + s)).containsExactly("1");
	}

	private List<Object> pageLog(String summary) {
		// The logs are filtered by user name "2", the name the caller is saved under.
		List<Map<String, Object>> logs = call(HttpMethod.POST, "/applicationLogs/", token, Map.of("userNames", List.of("2")), List.class).getBody();
		return logs.stream().filter(l -> summary.equals(l.get("summary"))).map(l -> l.get("action")).toList();
	}

	@Test
	void importedPageCarryingTheIdOfAnotherPageIsSavedAsANewPage() throws Exception {
		String s = uniq();
		int app = newApp("Page Ids " + s, 0);
		int home = newPage("Home", app);
		// The buffer is a JSON string nested inside JSON, hence the escaped quotes; formId points
		// at the existing Home page.
		byte[] zip = zip("Home.json", "{\"formId\":" + home + ",\"formBuffer\":\"{\\\"children\\\":[]}\"}");
		Map<?, ?> imported = (Map<?, ?>) upload("/interfaces/", zip, "Home.zip", Map.of("formName", "Copy", "existingFormId", String.valueOf(app)))
				.getBody().get("body");
		// The carried id is not used, so Home stays and Copy is added beside it.
		assertThat(imported.get("formId")).isNotEqualTo(home);
		assertThat(names(getList("/interfaces/" + app).getBody(), "formName")).containsExactlyInAnyOrder("Home", "Copy");
	}

	@Test
	void pageListSearchesSortsAndPages() {
		String s = uniq();
		int app = newApp("Paged " + s, 0);
		// Pages are created out of name order, so the sorted list below proves that sorting
		// happened.
		for (String name : new String[] { "Beta", "Alpha", "Gamma" })
			newPage(name, app);
		// A single space as the search key matches all three pages.
		Map<String, Object> desc = get("/interfaces/" + app + "/Name/descending/ /0").getBody();
		assertThat(desc).containsEntry("totalCount", 3);
		assertThat(names((List<?>) desc.get("InterfaceView"), "formName")).containsExactly("Gamma", "Beta", "Alpha");
		// Every row's modifyDateString is a formatted date containing " at ".
		assertThat((List<Map<String, Object>>) desc.get("InterfaceView"))
				.allSatisfy(v -> assertThat((String) v.get("modifyDateString")).contains(" at "));
		// PostgreSQL session (dBT 3): the search is case-insensitive
		assertThat(names((List<?>) get("/interfaces/" + app + "/Name/ascending/ALP/0").getBody().get("InterfaceView"), "formName"))
				.containsExactly("Alpha");
		// Page 1 lies past the only page of three rows.
		assertThat(get("/interfaces/" + app + "/Name/ascending/ /1").getBody()).containsEntry("err_Msg", "Invalid Page Number");
	}

	@Test
	void homePageOpensTheDefaultPageOfTheApplication() {
		String s = uniq();
		int app = newApp("Home " + s, 0);
		// homePage answers Landing's id, which the opened page must match.
		int page = homePage(app, "Home " + s);
		// The home page is looked up by application name, space included, in the path.
		ResponseEntity<Map> opened = get("/interface/homePage/Home " + s);
		assertThat(opened.getBody()).containsEntry("formId", page).containsEntry("existingFormId", app).containsEntry("islogin", "N");
		// the viewer opened the page's form for the system user of a portal without login
		assertThat(opened.getStatusCodeValue()).as(String.valueOf(opened.getBody())).isEqualTo(200);
		// The answer carries the same gdtoken value that viewer sends with its runtime calls.
		assertThat(opened.getBody()).containsEntry("gdtoken", "Emp001_1_GeneralData");
		assertThat((Map<String, Object>) opened.getBody().get("formJson")).containsEntry("formName", "Landing");
	}

	@Test
	void homePageComesBackAfterARouteJourney() {
		String s = uniq();
		int app = newApp("Journey " + s, 0);
		homePage(app, "Journey " + s);
		post("/interfaces/", page("Next", app, form("Next")));
		ResponseEntity<Map> opened = get("/interface/homePage/Journey " + s);
		// Only the name=value part of the first Set-Cookie header is kept, so the later calls
		// reuse this session.
		String cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		// an empty decision field leaves the configured form name; the page it starts from is kept as the home page
		Map<String, Object> next = viewer(cookie, "executeRouteJourney",
				Map.of("controlId", "button1", "parameters", "{\"DecisionField\":\"textbox1\",\"FormName\":\"Next\"}"));
		// SelectionPage names the page the journey started from, Landing.
		assertThat(next).containsEntry("NavigationFormName", "Next").containsEntry("SelectionPage", "Landing");
		Map<String, Object> home = viewer(cookie, "getHomePage", Map.of());
		// Status "0" and Landing's form JSON, returned as a string, show that the home page
		// survived the journey.
		assertThat(home).containsEntry("status", "0");
		assertThat((String) home.get("formJson")).contains("\"formName\":\"Landing\"");
	}

	/** Saves the page "Landing" and makes it the application's default page; answers its id. */
	private int homePage(int app, String appName) {
		// The form built by form() carries formName Landing inside its JSON.
		ResponseEntity<Map> saved = post("/interfaces/", page("Landing", app, form("Landing")));
		int page = (Integer) saved.getBody().get("formId");
		// The application is saved again under its own name with applicationId and defaultFormId;
		// category 0 matches the one both callers create it with.
		Map<String, Object> withDefault = app(appName, 0);
		withDefault.put("applicationId", app);
		withDefault.put("defaultFormId", page);
		post("/applications/", withDefault);
		return page;
	}

	/** A page form as the designer saves it: header, then RootControl with a frame holding a textbox and a button. */
	private static String form(String name) {
		Map<String, Object> frame = Map.of("elem_type", "frame", "id", "frame1", "style", Map.of(), "children",
				List.of(Map.of("elem_type", "textbox", "id", "textbox1", "elementIndex", 1, "style", Map.of("Label", "Next page")),
						Map.of("elem_type", "button", "id", "button1", "elementIndex", 2, "style", Map.of("Label", "Go"))));
		// JSONValue.toJSONString turns the nested maps and lists into the formBuffer string;
		// Map.of fixes no key order, so checks look for fragments rather than the whole string.
		return JSONValue.toJSONString(Map.of("elem_type", "form", "formName", name, "ElementCount", Map.of("textbox", 2, "frame", 2, "button", 2),
				"children", List.of(Map.of("elem_type", "header", "id", "FormHeader", "children", List.of()),
						Map.of("elem_type", "root", "id", "RootControl", "children", List.of(frame)))));
	}

	/** A runtime call of the form opened in the session of the cookie, under the keys the home page opens it with. */
	private Map<String, Object> viewer(String cookie, String path, Map<String, Object> body) {
		// The fixed keys go in a HashMap so the caller's body can be merged in.
		Map<String, Object> dto = new java.util.HashMap<>(Map.of("gdtoken", "Emp001_1_GeneralData", "witoken", "Emp001_1_wdModel", "pid", "Emp001",
				"wid", "1", "fid", "Emp001_1"));
		// Entries of body are added over the fixed keys, so a body key of the same name replaces
		// its value.
		dto.putAll(body);
		// Both the token and the session cookie travel with each runtime call.
		HttpHeaders headers = auth(token);
		headers.set(HttpHeaders.COOKIE, cookie);
		ResponseEntity<Map> answer = rest.exchange("/viewform/" + path + "?pid=Emp001&wid=1&fid=Form_Emp001_1", HttpMethod.POST,
				new HttpEntity<>(dto, headers), Map.class);
		// The status is asserted here with the body as description, so every caller receives an
		// answer that was already checked.
		assertThat(answer.getStatusCodeValue()).as(String.valueOf(answer.getBody())).isEqualTo(200);
		return answer.getBody();
	}
}
