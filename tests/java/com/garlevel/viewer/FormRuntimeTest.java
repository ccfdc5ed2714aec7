/*
 * Drives the form viewer end to end on a two-form portal that each test saves afresh through the
 * application builder. savePortalAndOpenIt names the portal and both forms with a random suffix,
 * saves them, opens the first form and keeps its cookie. Every later call goes through viewer(),
 * which merges the fixed work-item keys into the body and sends that cookie, so those calls only
 * work after an open. formJson builds the form the server renders, and tests that read or send
 * data call login() first. Tests that touch the database or the configuration folder create and
 * remove their own table or folder.
 */
package com.garlevel.viewer;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.garlevel.support.ProgramTest;

/**
 * The form runtime (/viewform) on a login portal saved through the application builder: a portal
 * user opens it without a token, the HTTP session carries the form between calls. Its web service
 * goes through the app server stand-in (/callbroker), its business function to the stand-in's
 * generated-function route; a portal without login signs in as the system user of appconf.ini.
 */
class FormRuntimeTest extends ProgramTest {

	/** The portal front end opens every application form under these keys. */
	private static final String KEYS = "?pid=Emp001&wid=1&fid=Form_Emp001_1";

	/**
	 * First eight characters of a UUID without hyphens, fresh for every test, so application, form
	 * and table names do not collide between tests or runs.
	 */
	private String suffix;
	private String appName;
	private String firstForm;
	private String secondForm;
	/**
	 * Session cookie as name=value; open() replaces it, and headers() sends it once it is set.
	 */
	private String cookie;
	/**
	 * Body answered by the first open, which the first test inspects.
	 */
	private Map<String, Object> opened;
	/**
	 * Id of the portal saved before each test, reused by tests that reopen it, save functions
	 * under it or download its forms.
	 */
	private Object portalId;

	@BeforeEach
	void savePortalAndOpenIt() {
		// Set first, because the names and table() below all derive from it.
		suffix = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		appName = "Portal" + suffix;
		firstForm = "Login" + suffix;
		secondForm = "Profile" + suffix;
		// Saved with login required, so the first form behaves as a login form.
		portalId = savePortal(appName, "Y");
		ResponseEntity<Map> answer = open(appName, portalId, "Y");
		// The answer body is shown as the description if the status check fails.
		assertThat(answer.getStatusCodeValue()).as(String.valueOf(answer.getBody())).isEqualTo(200);
		opened = answer.getBody();
	}

	/** Saves a portal with its two forms through the application builder; answers its id. */
	private Object savePortal(String name, String isLogin) {
		// Builder calls need a designer token; the viewer calls later in the test send none.
		String token = designerToken();
		Map<String, Object> app = new HashMap<>(Map.of("applicationName", name, "description", "runtime portal",
				"status", "draft", "islogin", isLogin, "createdBy", "designer", "lastModifiedBy", "designer"));
		ResponseEntity<Map> saved = call(HttpMethod.POST, "/applications/", token, app, Map.class);
		assertThat(saved.getStatusCodeValue()).isEqualTo(200);
		Object appId = saved.getBody().get("applicationId");
		// Both forms are saved with the suffixed names of this test whatever the portal is called,
		// so every portal in this class holds the same Login and Profile forms.
		for (String form : List.of(firstForm, secondForm)) {
			// existingFormId ties the form to the application just saved; formJson needs
			// secondForm and the suffix, so the fields must be set before this runs.
			Map<String, Object> dto = new HashMap<>(Map.of("formName", form, "existingFormId", appId, "formBuffer", formJson(form),
					"deviceType", "A", "formType", "W", "createdby", "designer", "lastModifiedby", "designer"));
			assertThat(call(HttpMethod.POST, "/interfaces/", token, dto, Map.class).getStatusCodeValue()).isEqualTo(200);
		}
		return appId;
	}

	/** Opens the first form of a portal in a new session, which the cookie then carries. */
	private ResponseEntity<Map> open(String name, Object appId, String isLogin) {
		// The first form's JSON is built again and sent, not loaded from what was saved.
		return open(name, appId, isLogin, formJson(firstForm));
	}

	/**
	 * Lets a test open a different form JSON in the portal, as the application-function test does.
	 */
	private ResponseEntity<Map> open(String name, Object appId, String isLogin, String form) {
		Map<String, Object> dto = keys();
		// isNewSession true starts a new viewer session even when an older cookie is still sent.
		dto.putAll(Map.of("isApp", true, "DeviceType", "W", "isNewSession", true, "tid", "", "formJson", form,
				"isPreview", false, "applicationName", name, "applicationId", String.valueOf(appId), "isLogin", isLogin));
		ResponseEntity<Map> answer = rest.exchange("/viewform/" + KEYS, HttpMethod.POST, new HttpEntity<>(dto, headers()), Map.class);
		// Replaces the stored cookie with the new session's, so later calls reach the form just
		// opened.
		cookie = answer.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		return answer;
	}

	/**
	 * A form with one frame: a mandatory text box (the password on the login form) and a second one,
	 * autocompleted from the saved applications, whose Change event links a query on the table of
	 * this test, calls a custom service and a web service, a login button whose route asks for
	 * the captcha, and a tab with one sheet.
	 */
	@SuppressWarnings("unchecked")
	private String formJson(String name) {
		JSONObject first = control("textbox1", 1, "Password");
		((JSONObject) first.get("style")).put("Mandatory", "true");
		JSONObject second = control("textbox2", 2, "User");
		// the user box offers the names of the saved applications as the user types
		((JSONObject) second.get("style")).putAll(Map.of("AutoComplete", "true", "Query", "select applicationname from applicationlisttable"));
		JSONObject change = new JSONObject();
		// Query columns fill the listed controls in order, city into textbox1 and zone into
		// textbox2, and rows are ordered by id; Caching 0 keeps the result from being reused.
		change.put("DB", List.of(new JSONObject(Map.of("Query", "select city, zone from " + table() + " order by id", "Controls",
				List.of("textbox1", "textbox2"), "Caching", "0"))));
		// CityCheck has no inputs or outputs; the custom service tests expect it to answer an
		// empty list.
		change.put("CustomWebService", List.of(new JSONObject(Map.of("Name", "CityCheck", "InputParams", new JSONArray(), "OutputParams",
				new JSONObject()))));
		change.put("WebService", List.of(webService()));
		// All three actions sit under the Change event of textbox2, which the DB linking, custom
		// service and web service calls name.
		second.put("event", new JSONObject(Map.of("Events", new JSONObject(Map.of("Change", change)))));
		JSONObject button = control("button1", 4, "Sign in");
		// control() always makes a text box, so the button is retyped here.
		button.put("elem_type", "button");
		// The route authenticates with the user name from textbox2 and the password from textbox1,
		// then goes to the second form. CaptchaEnabled makes a login through this button check the
		// captcha first.
		JSONObject route = new JSONObject(Map.of("Name", "RouteCriteria", "Parameters", new JSONObject(Map.of("FormName", secondForm,
				"AuthenticationType", "Login", "UserName", "textbox2", "Password", "textbox1", "CaptchaEnabled", "true", "CaptchaControl", ""))));
		button.put("event", new JSONObject(Map.of("Events", new JSONObject(Map.of("Click", new JSONObject(Map.of("Command", route)))))));
		// The sheet holds textbox3 at index 1 of its own, which reloadTabSheet returns.
		JSONObject sheet = node("sheet", "sheet1", control("textbox3", 1, "Remarks"));
		sheet.put("style", new JSONObject(Map.of("Label", "Details")));
		// The tab is the fourth child of the frame but is given element index 5.
		JSONObject tab = node("tab", "tab1", sheet);
		tab.put("elementIndex", 5);
		tab.put("style", new JSONObject(Map.of("Label", "More")));
		// The children stay in this order, so a refreshed frame lists textbox1 first and textbox2
		// second.
		JSONObject frame = node("frame", "frame1", first, second, button, tab);
		frame.put("style", new JSONObject(Map.of("Label", "Applicant")));
		// The form node gets no id, since node() leaves the id out when it is null.
		JSONObject form = node("form", null, node("header", "FormHeader"), node("root", "RootControl", frame));
		form.put("formName", name);
		// Counters the designer keeps per control type; they are sent as part of the form JSON.
		form.put("ElementCount", new JSONObject(Map.of("textbox", 4, "frame", 2, "button", 5, "tab", 2, "sheet", 2)));
		return form.toJSONString();
	}

	/** A SOAP service of the old web service screen: City from the user box in, City back into the password box. */
	private static JSONObject webService() {
		// One scalar string input named City, taken from textbox2 with scope I.
		JSONObject in = new JSONObject(Map.of("Name", "InputParameters", "unbounded", "N", "Variable", List.of(new JSONObject(Map.of("Name", "City",
				"mappedControl", "textbox2", "unbounded", "N", "scope", "I", "paramType", "string", "id", "1", "Variable", List.of())))));
		// The same field name comes back with scope O and is written into textbox1, which is why
		// the answer is expected there.
		JSONObject out = new JSONObject(Map.of("Name", "ResponseParameters", "unbounded", "N", "Variable", List.of(new JSONObject(Map.of("Name",
				"City", "mappedControl", "textbox1", "unbounded", "N", "scope", "O", "paramType", "string", "id", "2", "Variable", List.of())))));
		// A SOAP service in the old web service screen's format, with TOI set to 10.
		return new JSONObject(Map.of("Name", "CityService", "Oprn", "Lookup", "WSDL", "http://127.0.0.1/city?wsdl", "TOI", "10", "IsRestService",
				"false", "IsOldWSScreen", "true", "Parameters", new JSONObject(Map.of("InputParameters", in, "ResponseParameters", out))));
	}

	@SuppressWarnings("unchecked")
	private static JSONObject node(String type, String id, JSONObject... children) {
		JSONObject node = new JSONObject();
		node.put("elem_type", type);
		if (id != null)
			node.put("id", id);
		JSONArray list = new JSONArray();
		list.addAll(List.of(children));
		node.put("children", list);
		return node;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject control(String id, int index, String label) {
		JSONObject control = new JSONObject();
		control.put("elem_type", "textbox");
		control.put("id", id);
		control.put("elementIndex", index);
		control.put("style", new JSONObject(Map.of("Label", label)));
		return control;
	}

	/** The table the DB linking of the forms reads: its own per test, in the cabinet's database. */
	private String table() {
		// The UUID suffix is already lower-case hex, so the name is lower case and needs no
		// quoting; for example, suffix 3fa85f64 gives rt_link_3fa85f64.
		return "rt_link_" + suffix.toLowerCase();
	}

	/**
	 * Sends JSON and the session cookie once one exists, but never an Authorization header.
	 */
	private HttpHeaders headers() {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		if (cookie != null)
			headers.set(HttpHeaders.COOKIE, cookie);
		return headers;
	}

	/**
	 * A new mutable map every time, because viewer() and the tests add their own fields to it.
	 */
	private Map<String, Object> keys() {
		return new HashMap<>(Map.of("gdtoken", "Emp001_1_GeneralData", "witoken", "Emp001_1_wdModel", "pid", "Emp001", "wid", "1", "fid", "Emp001_1"));
	}

	/**
	 * The keys go in first and the body is applied over them, and the path gets the same keys as a
	 * query; for example viewer("getMandatoryFields", Map.of()) posts only the keys to
	 * /viewform/getMandatoryFields with that query.
	 */
	private ResponseEntity<Map> viewer(String path, Map<String, Object> body) {
		Map<String, Object> dto = keys();
		dto.putAll(body);
		return rest.exchange("/viewform/" + path + KEYS, HttpMethod.POST, new HttpEntity<>(dto, headers()), Map.class);
	}

	private Map<String, Object> mandatory() {
		// MandatorySet maps each mandatory control id to whether it currently holds a value.
		return (Map<String, Object>) viewer("getMandatoryFields", Map.of()).getBody().get("MandatorySet");
	}

	private void type(String controlId, String value) {
		// The attribute name and the control id are the same, which is how the form's boxes are
		// bound here.
		assertThat(viewer("updateAttributeValue", Map.of("attrName", controlId, "controlId", controlId, "attrValue", value, "attrType", "Text"))
				.getStatusCodeValue()).isEqualTo(200);
	}

	/** Signs in on the login form, as the portal user does before the form reads or sends data. */
	private void login() {
		// The password goes into textbox1, which the route reads. forcedLogin is used because the
		// login test shows it signing in where executeLogin answers already logged in.
		type("textbox1", "designer351");
		assertThat(viewer("forcedLogin", Map.of("controlName", "button1", "parameters", "{\"UserName\":\"textbox2\",\"Password\":\"textbox1\","
				+ "\"FormName\":\"" + secondForm + "\",\"userNameVal\":\"designer\"}")).getStatusCodeValue()).isEqualTo(200);
	}

	@Test
	void opensTheSavedFormWithItsSessionAndRoutesToTheNextForm() {
		// The open answers the form as parsed JSON whose formName is the first form.
		assertThat(((Map) opened.get("formJson")).get("formName")).isEqualTo(firstForm);
		assertThat(opened.get("gdtoken")).isEqualTo("Emp001_1_GeneralData");
		// Reads the appconf configuration through the session; its cabinet name must be ifcab.
		assertThat(viewer("getINIConfig", Map.of("configFileName", "appconf")).getBody().get("CabinetName")).isEqualTo("ifcab");
		// the mandatory field is still empty
		assertThat(mandatory()).containsEntry("textbox1", false);
		// Routing answers the next form as a JSON string, not as a parsed map.
		ResponseEntity<Map> next = viewer("routeToNextForm", Map.of("formName", secondForm));
		assertThat((String) next.getBody().get("formJson")).contains(secondForm);
		assertThat(viewer("clearSession", Map.of()).getStatusCodeValue()).isEqualTo(200);
	}

	@Test
	void fieldValuesFillTheMandatorySetAndShowInFramesAndControls() {
		type("textbox1", "secret");
		type("textbox2", "Pune");
		// Typing into the mandatory box flips its entry from false to true.
		assertThat(mandatory()).containsEntry("textbox1", true);
		Map frame = (Map) viewer("refreshFrame", Map.of("frameId", "frame1")).getBody().get("frameJson");
		assertThat(frame.get("id")).isEqualTo("frame1");
		// The frame comes back with all four children: two boxes, the button and the tab.
		assertThat((List) frame.get("children")).hasSize(4);
		// A GET with the control id in the path; the answer is text that includes that id.
		ResponseEntity<String> custom = rest.exchange("/viewform/getCustomControl/id/textbox2" + KEYS, HttpMethod.GET,
				new HttpEntity<>(headers()), String.class);
		assertThat(custom.getBody()).contains("textbox2");
	}

	@Test
	void serverEventAndCustomServiceAnswerWithoutAUserHook() {
		type("textbox2", "Pune");
		// no class of com.garlevel.iforms.user serves this portal: the event runs and nothing comes back
		ResponseEntity<Map> event = viewer("executeServerEvent", Map.of("fromEvent", "executeServerEvent", "controlName", "textbox2",
				"eventType", "change", "eventData", "Pune"));
		assertThat(event.getStatusCodeValue()).isEqualTo(200);
		// Status 0 without responseData means the event ran but no handler answered anything.
		assertThat(event.getBody()).containsEntry("status", "0").doesNotContainKey("responseData");
		ResponseEntity<Map> custom = viewer("executeCustomService", Map.of("controlId", "textbox2", "eventType", "Change"));
		assertThat(custom.getStatusCodeValue()).isEqualTo(200);
		// The custom service answers success with an empty list, consistent with CityCheck having
		// no outputs.
		assertThat(custom.getBody()).containsEntry("ResponseCode", "0").containsEntry("responseData", List.of());
	}

	@Test
	void customServiceOfAHookThatAnswersNothingAnswersWithNoData() {
		// the application named RCMAAircraft loads the user hook, whose custom service answers null
		Object appId = savePortal("RCMAAircraft", "Y");
		try {
			// open() replaces the cookie, so the call below runs against the RCMAAircraft session.
			assertThat(open("RCMAAircraft", appId, "Y").getStatusCodeValue()).isEqualTo(200);
			ResponseEntity<Map> custom = viewer("executeCustomService", Map.of("controlId", "textbox2", "eventType", "Change"));
			assertThat(custom.getStatusCodeValue()).isEqualTo(200);
			assertThat(custom.getBody()).containsEntry("ResponseCode", "0").containsEntry("responseData", List.of());
		} finally {
			// A fresh designer token is fetched for the cleanup, which runs even when an assertion
			// fails.
			call(HttpMethod.POST, "/applications/" + appId, designerToken(), null, String.class);
		}
	}

	@Test
	void dbLinkingFillsTheLinkedControlsFromTheCabinetDatabase() throws Exception {
		// Connects straight to the database to create the table that the form's DB linking query
		// reads.
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/iforms", "iforms", "iforms");
				Statement sql = db.createStatement()) {
			sql.execute("create table " + table() + " (id int, city varchar(40), zone varchar(40))");
			try {
				// Two rows: id 1 comes first by the query's ordering, id 2 should never show.
				sql.execute("insert into " + table() + " values (1, 'Pune', 'West'), (2, 'Agra', 'North')");
				// before the user signs in, the form has no cabinet session: the app server runs no query for it
				assertThat(viewer("executeDBLinking", Map.of("controlName", "textbox2", "DBLinkingEvent", "Change", "Index", "0",
						"eventType", "8")).getBody()).isNull();
				login();
				// After login the same request runs the query through the session.
				ResponseEntity<Map> linked = viewer("executeDBLinking", Map.of("controlName", "textbox2", "DBLinkingEvent", "Change",
						"Index", "0", "eventType", "8"));
				assertThat(linked.getStatusCodeValue()).isEqualTo(200);
				assertThat(linked.getBody().get("status")).isEqualTo("0");
				// Only the first row's values are answered; Agra from row 2 is absent.
				assertThat(linked.getBody().get("APIData").toString()).contains("Pune").contains("West").doesNotContain("Agra");
				// the linked boxes are bound to no data class: their frame, drawn again, still shows the linked values
				List<Map> boxes = (List<Map>) ((Map) viewer("refreshFrame", Map.of("frameId", "frame1")).getBody().get("frameJson")).get("children");
				// The city column went into textbox1 and the zone column into textbox2, in the
				// order the query lists them.
				assertThat(boxes.get(0)).containsEntry("id", "textbox1").containsEntry("value", "Pune");
				assertThat(boxes.get(1)).containsEntry("id", "textbox2").containsEntry("value", "West");
				// a link entry that the event does not have is refused without an answer
				assertThat(viewer("executeDBLinking", Map.of("controlName", "textbox2", "DBLinkingEvent", "Change", "Index", "3",
						"eventType", "8")).getBody()).isNull();
			} finally {
				// Dropped even when an assertion fails, since each test creates a table with its
				// own name.
				sql.execute("drop table " + table());
			}
		}
	}

	@Test
	void dbLinkingOfADateTimeColumnKeepsTheLaterColumnsInTheirControls() throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/iforms", "iforms", "iforms");
				Statement sql = db.createStatement()) {
			// Here city is a timestamp column, so the first value to map is a date-time rather
			// than text.
			sql.execute("create table " + table() + " (id int, city timestamp, zone varchar(40))");
			try {
				sql.execute("insert into " + table() + " values (1, '2024-03-05 10:30:00', 'West')");
				// Unlike the other linking test, this one signs in before the first query.
				login();
				ResponseEntity<Map> linked = viewer("executeDBLinking", Map.of("controlName", "textbox2", "DBLinkingEvent", "Change",
						"Index", "0", "eventType", "8"));
				assertThat(linked.getStatusCodeValue()).isEqualTo(200);
				// the second column of the row goes to the second linked box
				List<Map> boxes = (List<Map>) ((Map) viewer("refreshFrame", Map.of("frameId", "frame1")).getBody().get("frameJson")).get("children");
				assertThat(boxes.get(1)).containsEntry("id", "textbox2").containsEntry("value", "West");
			} finally {
				sql.execute("drop table " + table());
			}
		}
	}

	@Test
	void portalLoginRejectsAWrongPasswordAndAcceptsTheRightOne() {
		// The answer carries a captcha image under CAPTCHA_Image.
		assertThat((String) viewer("getCaptcha", Map.of()).getBody().get("CAPTCHA_Image")).isNotEmpty();
		// teller signs in nowhere else, so this first login finds no session of theirs open
		String parameters = "{\"UserName\":\"textbox2\",\"Password\":\"textbox1\",\"CaptchaControl\":\"\",\"FormName\":\"" + secondForm
				+ "\",\"userNameVal\":\"teller\"}";
		// A wrong password is typed first, so the refusal below comes from the password check.
		type("textbox1", "wrong");
		// the login button's route asks for the captcha: a wrong one stops the login before the password is tried
		String withCaptcha = parameters.replace("}", ",\"captchaVal\":\"not-the-code\"}");
		assertThat(viewer("executeLogin", Map.of("controlName", "button1", "parameters", withCaptcha)).getBody())
				.containsEntry("status", "-1").containsEntry("message", "Invalid Captcha");
		// Sent through textbox2 rather than the button, so no captcha route applies and the
		// password is checked: status -2.
		ResponseEntity<Map> refused = viewer("executeLogin", Map.of("controlName", "textbox2", "parameters", parameters));
		assertThat(refused.getBody()).containsEntry("status", "-2").containsEntry("message", "Invalid Password");
		type("textbox1", "teller351");
		// With the right password the login answers a token and opens the second form named in the
		// parameters.
		ResponseEntity<Map> in = viewer("executeLogin", Map.of("controlName", "textbox2", "parameters", parameters));
		assertThat(in.getStatusCodeValue()).isEqualTo(200);
		assertThat((String) in.getBody().get("Authorization")).isNotEmpty();
		assertThat(((Map) in.getBody().get("formJson")).get("formName")).isEqualTo(secondForm);
		// The session now belongs to teller.
		assertThat(viewer("getUserInfo", Map.of()).getBody().get("Name")).isEqualTo("teller");
		// a second login while that session is open is refused as already logged in; the forced login signs in
		type("textbox1", "teller351");
		// The password is typed again, but executeLogin refuses because the session from the login
		// above is still open.
		assertThat(viewer("executeLogin", Map.of("controlName", "textbox2", "parameters", parameters)).getBody()).containsEntry("status", "-2")
				.containsEntry("message", "User Already logged in");
		// forcedLogin, given the same parameters, signs in anyway and opens the second form.
		assertThat(((Map) viewer("forcedLogin", Map.of("controlName", "textbox2", "parameters", parameters)).getBody().get("formJson"))
				.get("formName")).isEqualTo(secondForm);
	}

	@Test
	void webServiceAnswerIsMappedBackIntoTheForm() {
		login();
		type("textbox2", "Pune");
		// The web service tied to the Change event of textbox2 runs with that box's current value.
		ResponseEntity<Map> ws = viewer("executeWebService", Map.of("controlId", "textbox2", "eventType", "Change"));
		assertThat(ws.getStatusCodeValue()).isEqualTo(200);
		// the service answers the city it was sent; the form puts it into the password box
		assertThat(ws.getBody().get("WSDATA").toString()).contains("id=textbox1").contains("value=Pune");
	}

	@Test
	void businessFunctionAnswersWithASuccessStatus() {
		// The suffix keeps the function's name unique per test.
		String function = "City" + suffix;
		// Saved under a process (parentType P) with one input, the customer name, mapped to
		// textbox2 and no outputs; saving answers numeric status 0.
		assertThat(call(HttpMethod.POST, "/customRestApi/saveRestEndPoint", designerToken(), Map.of("url", "/check", "type", "POST", "restEndPoint",
				function, "parentId", 1, "parentType", "P", "formId", "1", "processStatus", "R", "status", "1", "input", List.of(Map.of(
						"SystemDefinedName", "loanapplication.customername", "VariableName", "textbox2")), "output", List.of()), Map.class).getBody())
				.containsEntry("status", 0);
		// The typed value is what the function receives as the customer name.
		type("textbox2", "Pune");
		// the function answers the customer name it was sent with a success status: both come back to the form
		assertThat(runFunction(function)).contains("msg=Success").contains("id=textbox2, type=textbox, value=Pune");
	}

	/** Runs a business function from the open form; answers the form's API calls. */
	private String runFunction(String function) {
		// the function's data objects are read from the MDM with the caller's token
		Map<String, Object> dto = keys();
		// Only the endpoint name is added; the function's inputs come from the form held in the
		// session.
		dto.put("restEndPoint", function);
		HttpHeaders headers = headers();
		// Unlike other viewer calls this one adds a designer token, which the function needs to
		// read its data objects.
		headers.set("Authorization", designerToken());
		ResponseEntity<Map> answer = rest.exchange("/viewform/executeRestApi" + KEYS, HttpMethod.POST, new HttpEntity<>(dto, headers), Map.class);
		assertThat(answer.getStatusCodeValue()).as(String.valueOf(answer.getBody())).isEqualTo(200);
		assertThat(answer.getBody()).containsEntry("status", "0");
		// APIData holds the form updates the function answered, compared as text by the callers.
		return answer.getBody().get("APIData").toString();
	}

	@Test
	void applicationFunctionRunsFromTheFormFieldsBoundToItsInputs() {
		// the application's root data object, named after it, gets two fields, bound to two boxes of a form
		List<Map<String, Object>> columns = List.of(Map.of("id", 1, "name", "referencekey", "type", "1"), Map.of("id", 2, "name", "city",
				"type", "1"), Map.of("id", 3, "name", "zone", "type", "1"));
		// Registers a table definition named after the application, with three text columns,
		// before the function that uses it is saved.
		new TestRestTemplate().postForEntity("http://127.0.0.1:8090/mdm-rest/app/acttabledefinition", new HttpEntity<>(Map.of("name", appName,
				"columns", columns), auth(designerToken())), Map.class);
		JSONObject city = control("city", 1, "City"), zone = control("zone", 2, "Zone");
		// Each box is bound to a field of that table through its dataclass.
		city.put("dataclass", appName + ".city");
		zone.put("dataclass", appName + ".zone");
		JSONObject frame = node("frame", "frame1", city, zone);
		frame.put("style", new JSONObject(Map.of("Label", "Place")));
		JSONObject form = node("form", null, node("header", "FormHeader"), node("root", "RootControl", frame));
		form.put("ElementCount", new JSONObject(Map.of("textbox", 3, "frame", 2)));
		// Reopening with this form replaces the cookie, so the session now holds the city and zone
		// boxes instead of the login form.
		open(appName, portalId, "Y", form.toJSONString());
		// saved at the application's level, its inputs and outputs are kept without the root data object's name
		List<Map<String, String>> fields = List.of(Map.of("SystemDefinedName", appName + ".city", "VariableName", appName + ".city"),
				Map.of("SystemDefinedName", appName + ".zone", "VariableName", appName + ".zone"));
		String function = "Zone" + suffix;
		// parentType A saves the function at application level under the portal id, with the same
		// two fields as input and output.
		assertThat(call(HttpMethod.POST, "/customRestApi/saveRestEndPoint", designerToken(), Map.of("url", "/check", "type", "POST", "restEndPoint",
				function, "parentId", portalId, "parentType", "A", "formId", "1", "processStatus", "R", "status", "1", "input", fields, "output",
				fields), Map.class).getBody()).containsEntry("status", 0);
		type("city", "Pune");
		type("zone", "West");
		// the function gets both fields under the root data object and answers them back into the form's fields
		assertThat(runFunction(function)).contains("id=" + appName + "_city, type=textbox, value=Pune")
				.contains("id=" + appName + "_zone, type=textbox, value=West");
	}

	@Test
	void portalWithoutLoginOpensAsTheSystemUser() {
		String name = "Open" + suffix;
		// A second portal without login is saved and opened; its forms keep the first and second
		// names of this test.
		ResponseEntity<Map> answer = open(name, savePortal(name, "N"), "N");
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		// the app's appconf.ini signs the session in as its system user, no login form needed
		assertThat(((Map) answer.getBody().get("formJson")).get("formName")).isEqualTo(firstForm);
		// No login call is made, yet the session already belongs to a system user.
		assertThat(viewer("getUserInfo", Map.of()).getBody().get("Name")).isEqualTo("Of_Sys_User");
	}

	@Test
	void forcedLoginOpensTheNextForm() {
		// The password is typed before the forced login, because the login parameters name
		// textbox1 as the password box.
		type("textbox1", "designer351");
		String parameters = "{\"UserName\":\"textbox2\",\"Password\":\"textbox1\",\"FormName\":\"" + secondForm + "\",\"userNameVal\":\"designer\"}";
		ResponseEntity<Map> in = viewer("forcedLogin", Map.of("controlName", "button1", "parameters", parameters));
		assertThat(in.getStatusCodeValue()).isEqualTo(200);
		assertThat(((Map) in.getBody().get("formJson")).get("formName")).isEqualTo(secondForm);
		// The forced login signs the session in as the user named by userNameVal.
		assertThat(viewer("getUserInfo", Map.of()).getBody().get("Name")).isEqualTo("designer");
	}

	@Test
	void routeJourneyFollowsTheDecisionField() {
		// the decision field names the form to go to; the configured form name is only its fallback
		type("textbox2", secondForm);
		ResponseEntity<Map> next = viewer("executeRouteJourney", Map.of("controlId", "button1", "parameters",
				"{\"DecisionField\":\"textbox2\",\"FormName\":\"" + firstForm + "\"}"));
		assertThat(next.getStatusCodeValue()).isEqualTo(200);
		// The target comes from the decision field, and the configured name is answered as
		// SelectionPage.
		assertThat(next.getBody()).containsEntry("NavigationFormName", secondForm).containsEntry("SelectionPage", firstForm);
	}

	@Test
	void autoCompleteOffersTheRowsStartingWithTheTypedText() {
		login();
		// The key is this test's application name; with caching and like-search off, only rows
		// starting with it match.
		ResponseEntity<Map> data = viewer("getAutoCompleteData", Map.of("controlId", "textbox2", "keyStr", appName, "cacheEnable", false,
				"likeSearch", false));
		assertThat(data.getStatusCodeValue()).isEqualTo(200);
		// The unique suffix means exactly one saved application name matches.
		assertThat((List) data.getBody().get("Data")).containsExactly(appName);
	}

	@Test
	void attributeXmlIsAssignedToTheWorkItemAndItsInsertionOrderIdsComeBack() {
		login();
		type("textbox2", "Pune");
		// Without saving, only the attribute XML of the form is answered.
		Map xml = viewer("getAttributeXml", Map.of("wiOperation", "", "isSaveFlag", false)).getBody();
		assertThat((String) xml.get("AttributeXml")).startsWith("<Attributes");
		// saved, the attributes go to the work item through the app server
		Map saved = viewer("getAttributeXml", Map.of("wiOperation", "", "isSaveFlag", true)).getBody();
		assertThat((Map) saved.get("status")).containsEntry("maincode", "0");
		// One hash id with its insertion order id, shaped like the work item assignment output.
		String ids = "<WMAssignWorkItemAttributes_Output><InsertionOrderIdValues><Value><HashId>h1</HashId><InsertionOrderId>5</InsertionOrderId>"
				+ "</Value></InsertionOrderIdValues></WMAssignWorkItemAttributes_Output>";
		HttpHeaders headers = headers();
		// The XML is posted as plain text rather than JSON, with the session cookie kept.
		headers.setContentType(MediaType.TEXT_PLAIN);
		ResponseEntity<Map> updated = rest.exchange("/viewform/updateInsertionOrderId" + KEYS, HttpMethod.POST, new HttpEntity<>(ids, headers), Map.class);
		assertThat(updated.getBody()).containsEntry("msg", "Success");
	}

	@Test
	void fieldSavedEncryptedIsHeldOnlyEncrypted() {
		login();
		Map<String, Object> dto = keys();
		dto.putAll(Map.of("attrName", "textbox2", "controlId", "textbox2", "attrValue", "Pune", "attrType", "Text"));
		// The saveencrypt=Y flag in the query makes the form keep this value encrypted.
		assertThat(rest.exchange("/viewform/updateAttributeValue" + KEYS + "&saveencrypt=Y", HttpMethod.POST, new HttpEntity<>(dto, headers()),
				Map.class).getStatusCodeValue()).isEqualTo(200);
		// the web service gets the field as the form holds it: encrypted, not the typed text
		String answered = viewer("executeWebService", Map.of("controlId", "textbox2", "eventType", "Change")).getBody().get("WSDATA").toString();
		// Neither the typed text nor an empty value reaches the service, so something else, the
		// encrypted form, was sent.
		assertThat(answered).contains("id=textbox1").doesNotContain("value=Pune").doesNotContain("value={value=}");
	}

	@Test
	void interfaceOpensFromItsDownloadInTheConfigurationFolder() throws Exception {
		String token = designerToken();
		// Finds the saved first form's id by portal id and form name, then downloads it as a zip.
		Object formId = call(HttpMethod.GET, "/interfacesbyname/" + portalId + "/" + firstForm, token, null, Map.class).getBody().get("formId");
		byte[] zip = call(HttpMethod.GET, "/download/interfaces/" + portalId + "/" + formId, token, null, byte[].class).getBody();
		// the download's <form>.json is formbuffer.json; the app server's work item and variable answers go beside it
		File folder = new File(System.getProperty("iforms.config.root"), "omniflowconfiguration/iformconfig/" + appName);
		folder.mkdirs();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// The zip's first entry is the form's JSON under the form's name.
			assertThat(in.getNextEntry().getName()).isEqualTo(firstForm + ".json");
			// readAllBytes reads only the rest of the current entry, so the file gets exactly the
			// form JSON.
			Files.write(new File(folder, "formbuffer.json").toPath(), in.readAllBytes());
			// Work item data with one attribute, textbox2, holding Pune.
			Files.writeString(new File(folder, "attributeXml.xml").toPath(), "<WFGetWorkitemDataExt_Output><Exception><MainCode>0</MainCode>"
					+ "</Exception><Workitem><ActivityId>1</ActivityId><ProcessDefId>1</ProcessDefId><ProcessInstanceId>Emp001</ProcessInstanceId>"
					+ "<WorkitemId>1</WorkitemId><AssignmentType>S</AssignmentType></Workitem><Attributes><textbox2 Type=\"0010\" Length=\"50\" "
					+ "VariableId=\"1\" VarFieldId=\"0\">Pune</textbox2></Attributes></WFGetWorkitemDataExt_Output>");
			// The matching variable definition declares textbox2 as a scalar of the same type and
			// length.
			Files.writeString(new File(folder, "processVariablesXml.xml").toPath(), "<WFGetProcessVariablesExt_Output><Attributes><textbox2 "
					+ "Type=\"0010\" Length=\"50\" Unbounded=\"N\" VariableId=\"1\" VarFieldId=\"0\"/></Attributes></WFGetProcessVariablesExt_Output>");
			// Opens by folder name with no work-item keys; the answer carries the form buffer and
			// the tokens for reading it.
			ResponseEntity<Map> form = rest.exchange("/viewform/openInterface", HttpMethod.POST, new HttpEntity<>(Map.of("folderName", appName),
					headers()), Map.class);
			assertThat(form.getStatusCodeValue()).isEqualTo(200);
			assertThat((String) form.getBody().get("formBuffer")).contains(firstForm);
			// The attribute is read back through the tokens the open answered, not through the
			// cookie's session keys.
			assertThat(rest.exchange("/viewform/getAttributeValue", HttpMethod.POST, new HttpEntity<>(Map.of("gdtoken", form.getBody().get("gdtoken"),
					"witoken", form.getBody().get("witoken"), "attrName", "textbox2"), headers()), Map.class).getBody()).containsEntry("value", "Pune");
			// a folder without the files
			assertThat(rest.exchange("/viewform/openInterface", HttpMethod.POST, new HttpEntity<>(Map.of("folderName", "none" + suffix), headers()),
					Map.class).getBody()).containsEntry("Msg", "formbuffer.json file not found");
		} finally {
			// Removed even on failure, so the next run starts without these files.
			FileSystemUtils.deleteRecursively(folder);
		}
	}

	@Test
	void interfaceOpensFromAnIndentedAttributeXml() throws Exception {
		String token = designerToken();
		Object formId = call(HttpMethod.GET, "/interfacesbyname/" + portalId + "/" + firstForm, token, null, Map.class).getBody().get("formId");
		byte[] zip = call(HttpMethod.GET, "/download/interfaces/" + portalId + "/" + formId, token, null, byte[].class).getBody();
		File folder = new File(System.getProperty("iforms.config.root"), "omniflowconfiguration/iformconfig/" + appName);
		folder.mkdirs();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// The entry name was checked in the previous test; here the stream is only moved to
			// the form JSON.
			in.getNextEntry();
			Files.write(new File(folder, "formbuffer.json").toPath(), in.readAllBytes());
			// the work item's attributes written indented, one per line
			Files.writeString(new File(folder, "attributeXml.xml").toPath(), "<WFGetWorkitemDataExt_Output><Exception><MainCode>0</MainCode>"
					+ "</Exception><Workitem><ActivityId>1</ActivityId><ProcessDefId>1</ProcessDefId><ProcessInstanceId>Emp001</ProcessInstanceId>"
					+ "<WorkitemId>1</WorkitemId><AssignmentType>S</AssignmentType></Workitem><Attributes>\n  <textbox2 Type=\"0010\" Length=\"50\" "
					+ "VariableId=\"1\" VarFieldId=\"0\">Pune</textbox2>\n</Attributes></WFGetWorkitemDataExt_Output>");
			Files.writeString(new File(folder, "processVariablesXml.xml").toPath(), "<WFGetProcessVariablesExt_Output><Attributes><textbox2 "
					+ "Type=\"0010\" Length=\"50\" Unbounded=\"N\" VariableId=\"1\" VarFieldId=\"0\"/></Attributes></WFGetProcessVariablesExt_Output>");
			ResponseEntity<Map> form = rest.exchange("/viewform/openInterface", HttpMethod.POST, new HttpEntity<>(Map.of("folderName", appName),
					headers()), Map.class);
			assertThat(form.getStatusCodeValue()).isEqualTo(200);
			assertThat(rest.exchange("/viewform/getAttributeValue", HttpMethod.POST, new HttpEntity<>(Map.of("gdtoken", form.getBody().get("gdtoken"),
					"witoken", form.getBody().get("witoken"), "attrName", "textbox2"), headers()), Map.class).getBody()).containsEntry("value", "Pune");
		} finally {
			FileSystemUtils.deleteRecursively(folder);
		}
	}

	/** Opens the first form through /viewform/openInterface with these work item attributes and variable definitions. */
	private ResponseEntity<Map> openInterface(String attributes, String definitions) throws Exception {
		String token = designerToken();
		Object formId = call(HttpMethod.GET, "/interfacesbyname/" + portalId + "/" + firstForm, token, null, Map.class).getBody().get("formId");
		byte[] zip = call(HttpMethod.GET, "/download/interfaces/" + portalId + "/" + formId, token, null, byte[].class).getBody();
		File folder = new File(System.getProperty("iforms.config.root"), "omniflowconfiguration/iformconfig/" + appName);
		folder.mkdirs();
		// Same steps as the interface tests above, with the attribute and definition XML supplied
		// by the caller.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			in.getNextEntry();
			Files.write(new File(folder, "formbuffer.json").toPath(), in.readAllBytes());
			Files.writeString(new File(folder, "attributeXml.xml").toPath(), "<WFGetWorkitemDataExt_Output><Exception><MainCode>0</MainCode>"
					+ "</Exception><Workitem><ActivityId>1</ActivityId><ProcessDefId>1</ProcessDefId><ProcessInstanceId>Emp001</ProcessInstanceId>"
					+ "<WorkitemId>1</WorkitemId><AssignmentType>S</AssignmentType></Workitem><Attributes>" + attributes
					+ "</Attributes></WFGetWorkitemDataExt_Output>");
			Files.writeString(new File(folder, "processVariablesXml.xml").toPath(), "<WFGetProcessVariablesExt_Output><Attributes>" + definitions
					+ "</Attributes></WFGetProcessVariablesExt_Output>");
			ResponseEntity<Map> form = rest.exchange("/viewform/openInterface", HttpMethod.POST, new HttpEntity<>(Map.of("folderName", appName),
					headers()), Map.class);
			assertThat(form.getStatusCodeValue()).as(String.valueOf(form.getBody())).isEqualTo(200);
			return form;
		} finally {
			// The folder is removed before the caller reads any value, so later checks go through
			// the tokens only.
			FileSystemUtils.deleteRecursively(folder);
		}
	}

	/**
	 * Reads one attribute, possibly by a dotted path, through the open's gdtoken and witoken.
	 */
	private Object attributeValue(ResponseEntity<Map> form, String name) {
		return rest.exchange("/viewform/getAttributeValue", HttpMethod.POST, new HttpEntity<>(Map.of("gdtoken", form.getBody().get("gdtoken"),
				"witoken", form.getBody().get("witoken"), "attrName", name), headers()), Map.class).getBody().get("value");
	}

	@Test
	void interfaceOpensWithTheRowsOfAnIndentedGridVariable() throws Exception {
		// a grid (complex list) variable whose row fields are written one per line
		ResponseEntity<Map> form = openInterface("<orders Type=\"0011\" Unbounded=\"Y\" VariableId=\"2\" VarFieldId=\"0\">\n    <city>Pune</city>\n"
				+ "    <zone>West</zone>\n  </orders>", "<orders Type=\"0011\" Unbounded=\"Y\" VariableId=\"2\" VarFieldId=\"0\"><city Type=\"0010\" "
				+ "Length=\"50\" Unbounded=\"N\"/><zone Type=\"0010\" Length=\"50\" Unbounded=\"N\"/></orders>");
		// A grid field answers a list with one value per row.
		assertThat(attributeValue(form, "orders.zone")).isEqualTo(List.of("West"));
	}

	@Test
	void gridRowKeepsTheFieldsOfAComplexMemberWithAUserDefinedName() throws Exception {
		// The row's member addr carries the user-defined name Address.
		ResponseEntity<Map> form = openInterface("<orders Type=\"0011\" Unbounded=\"Y\" VariableId=\"2\" VarFieldId=\"0\"><addr UserDefinedName=\"Address\">"
				+ "<street>MG Road</street></addr></orders>", "<orders Type=\"0011\" Unbounded=\"Y\" VariableId=\"2\" VarFieldId=\"0\"><addr "
				+ "UserDefinedName=\"Address\" Type=\"0011\" Unbounded=\"N\"><street Type=\"0010\" Length=\"50\" Unbounded=\"N\"/></addr></orders>");
		// The field is reached through the user-defined name rather than the element name addr.
		assertThat(attributeValue(form, "orders.Address.street")).isEqualTo(List.of("MG Road"));
	}

	@Test
	void redirectionAnswersTheInterfaceAndWidgetBuffers() throws Exception {
		String token = designerToken();
		Object formId = call(HttpMethod.GET, "/interfacesbyname/" + portalId + "/" + firstForm, token, null, Map.class).getBody().get("formId");
		// Saves a widget with an empty children buffer under the portal, so the redirection data
		// can include it.
		assertThat(call(HttpMethod.POST, "/widgets/", token, Map.of("projectId", portalId, "fragmentId", 0, "fragmentName", "w" + suffix,
				"fragmentBuffer", "{\"children\":[]}", "isEncrypted", "N", "deviceType", "A", "createdby", "x", "lastModifiedby", "x"), Map.class)
				.getStatusCodeValue()).isEqualTo(200);
		Map<String, Object> url = Map.of("appName", appName, "widgetName", "w" + suffix, "interfaceId", String.valueOf(formId));
		// Asks with the designer token for the interface and widget buffers by application, widget
		// name and interface id.
		ResponseEntity<Map> data = call(HttpMethod.POST, "/viewform/getRedirectionData", token, url, Map.class);
		assertThat(data.getStatusCodeValue()).isEqualTo(200);
		assertThat((String) data.getBody().get("InterfaceBuffer")).contains(firstForm);
		assertThat(data.getBody()).containsEntry("WidgetBuffer", "{\"children\":[]}");
		// only a session's token may ask
		assertThat(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(rest.getRootUri() + "/viewform/getRedirectionData"))
				.header("Authorization", "no" + token).header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(
						JSONObject.toJSONString(url))).build(), HttpResponse.BodyHandlers.ofString()).statusCode()).isEqualTo(401);
	}

	@Test
	void reloadedTabSheetComesBackWithItsControls() {
		// Sheet 0 of tab1 is reloaded without reloading the whole tab.
		ResponseEntity<Map> sheet = viewer("reloadTabSheet", Map.of("controlId", "tab1", "sheetIndex", "0", "sheetID", "sheet1", "reloadTab", "N"));
		assertThat(sheet.getStatusCodeValue()).isEqualTo(200);
		assertThat(sheet.getBody()).containsEntry("status", "0");
		Map json = (Map) sheet.getBody().get("sheetJson");
		assertThat(json.get("id")).isEqualTo("sheet1");
		// The sheet comes back with its own textbox3.
		assertThat(json.get("children").toString()).contains("id=textbox3");
		// a sheet index the tab does not have is an error
		assertThat(viewer("reloadTabSheet", Map.of("controlId", "tab1", "sheetIndex", "3", "sheetID", "sheet1", "reloadTab", "N"))
				.getStatusCodeValue()).isEqualTo(500);
	}
}
