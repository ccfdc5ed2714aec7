package com.garlevel.viewer;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.garlevel.support.ProgramTest;

/**
 * Rules the form runtime checks before it acts: the login needs a user name and a password, a
 * DB linking query that would change the database is never run, and calls that rest on a business
 * function or on attributes sent to the work item are refused without them.
 */
class FormRuntimeRulesTest extends ProgramTest {

	/**
	 * The same keys the portal front end opens every application form under.
	 */
	private static final String KEYS = "?pid=Emp001&wid=1&fid=Form_Emp001_1";

	private String cookie;

	/** A portal whose form has one text box; its Change event links a query that deletes rows. */
	@BeforeEach
	void openPortal() {
		String suffix = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
		String token = designerToken();
		ResponseEntity<Map> app = call(HttpMethod.POST, "/applications/", token, new HashMap<>(Map.of("applicationName", "Rules" + suffix,
				"description", "runtime rules", "status", "draft", "islogin", "Y", "createdBy", "designer", "lastModifiedBy", "designer")), Map.class);
		// The linked query would delete every application row.
		// dbLinkingNeverRunsAQueryThatChangesData checks that they all survive.
		JSONObject change = new JSONObject(Map.of("DB", List.of(new JSONObject(Map.of("Query", "delete from applicationlisttable",
				"Controls", List.of("textbox1"), "Caching", "0")))));
		JSONObject box = new JSONObject(Map.of("elem_type", "textbox", "id", "textbox1", "elementIndex", 1, "children", List.of(),
				"style", new JSONObject(Map.of("Label", "User")), "event", new JSONObject(Map.of("Events", new JSONObject(Map.of("Change", change))))));
		JSONObject frame = new JSONObject(Map.of("elem_type", "frame", "id", "frame1", "children", List.of(box), "style",
				new JSONObject(Map.of("Label", "Rules"))));
		JSONObject root = new JSONObject(Map.of("elem_type", "root", "id", "RootControl", "children", List.of(frame)));
		JSONObject header = new JSONObject(Map.of("elem_type", "header", "id", "FormHeader", "children", List.of()));
		JSONObject form = new JSONObject(Map.of("elem_type", "form", "formName", "Rules" + suffix, "children", List.of(header, root),
				"ElementCount", new JSONObject(Map.of("textbox", 2, "frame", 2))));
		// existingFormId carries the application id, which ties the saved form to the portal.
		assertThat(call(HttpMethod.POST, "/interfaces/", token, new HashMap<>(Map.of("formName", "Rules" + suffix, "existingFormId",
				app.getBody().get("applicationId"), "formBuffer", form.toJSONString(), "deviceType", "A", "formType", "W", "createdby", "designer",
				"lastModifiedby", "designer")), Map.class).getStatusCodeValue()).isEqualTo(200);
		ResponseEntity<Map> opened = viewer("", Map.of("isApp", true, "DeviceType", "W", "isNewSession", true, "tid", "", "formJson",
				form.toJSONString(), "isPreview", false, "applicationName", "Rules" + suffix, "applicationId",
				String.valueOf(app.getBody().get("applicationId")), "isLogin", "Y"));
		assertThat(opened.getStatusCodeValue()).isEqualTo(200);
		// Only the name=value part is kept. Every later viewer call sends it to reach the form
		// this method opened.
		cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
	}

	private ResponseEntity<Map> viewer(String path, Map<String, Object> body) {
		Map<String, Object> dto = new HashMap<>(Map.of("gdtoken", "Emp001_1_GeneralData", "witoken", "Emp001_1_wdModel", "pid", "Emp001",
				"wid", "1", "fid", "Emp001_1"));
		dto.putAll(body);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// JUnit makes a new instance for each test, so cookie is null only during the first open
		// in openPortal.
		if (cookie != null)
			headers.set(HttpHeaders.COOKIE, cookie);
		return rest.exchange("/viewform/" + path + KEYS, HttpMethod.POST, new HttpEntity<>(dto, headers), Map.class);
	}

	private Map login(String user) {
		// UserName and Password both name textbox1, which holds no value. userNameVal is what the
		// user typed.
		String parameters = "{\"UserName\":\"textbox1\",\"Password\":\"textbox1\",\"CaptchaControl\":\"\",\"FormName\":\"\",\"userNameVal\":\""
				+ user + "\"}";
		return viewer("executeLogin", Map.of("controlName", "textbox1", "parameters", parameters)).getBody();
	}

	@Test
	void loginNeedsAUserNameAndAPassword() {
		assertThat(login(" ")).containsEntry("status", "-1").containsEntry("message", "Username is mandatory.");
		// the password is the value of the password control, still empty
		assertThat(login("designer")).containsEntry("status", "-1").containsEntry("message", "Password is mandatory.");
		// the forced login takes the password as it is: the app server refuses the empty one
		assertThat(viewer("forcedLogin", Map.of("controlName", "textbox1", "parameters", "{\"UserName\":\"textbox1\",\"Password\":\"textbox1\","
				+ "\"FormName\":\"\",\"userNameVal\":\"designer\"}")).getBody()).containsEntry("status", "-1").containsEntry("message", "failed");
	}

	@Test
	void callsWithoutWhatTheyRestOnAreRefused() {
		// no business function of that name was defined
		ResponseEntity<Map> restApi = viewer("executeRestApi", Map.of("restEndPoint", "NoSuchFunction" + UUID.randomUUID()));
		// A business function that does not exist is refused with a 400 and status "-1", not by
		// running nothing.
		assertThat(restApi.getStatusCodeValue()).isEqualTo(400);
		assertThat(restApi.getBody()).containsEntry("status", "-1");
		// insertion order ids only come back for attributes this session sent to the work item
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		headers.set(HttpHeaders.COOKIE, cookie);
		ResponseEntity<Map> ids = rest.exchange("/viewform/updateInsertionOrderId" + KEYS, HttpMethod.POST, new HttpEntity<>(
				"<Output><InsertionOrderIdValues><Value><HashId>h1</HashId><InsertionOrderId>5</InsertionOrderId></Value></InsertionOrderIdValues></Output>",
				headers), Map.class);
		// This session sent no attributes to the work item, so the ids are refused with a 500 and
		// a "Some exception occurred" message.
		assertThat(ids.getStatusCodeValue()).isEqualTo(500);
		assertThat((String) ids.getBody().get("msg")).startsWith("Some exception occurred");
	}

	@Test
	void dbLinkingNeverRunsAQueryThatChangesData() {
		ResponseEntity<Map> linked = viewer("executeDBLinking", Map.of("controlName", "textbox1", "DBLinkingEvent", "Change", "Index", "0",
				"eventType", "8"));
		assertThat(linked.getStatusCodeValue()).isEqualTo(200);
		// The refused query gives a 200 with an empty body, not an error status.
		assertThat(linked.getBody()).isNull();
		// the applications are all still there
		assertThat(call(HttpMethod.GET, "/applications/", designerToken(), null, List.class).getBody()).isNotEmpty();
	}

	@Test
	void iniConfigurationIsReadOnlyFromTheConfigurationFolder() throws Exception {
		assertThat(iniConfig("iformsconf").body()).contains("\"RemoteDataSource\":\"Y\"");
		// the cabinet list exists, but outside iformconfig
		HttpResponse<String> outside = iniConfig("../ofcommon/cablist");
		// A name that climbs out of the configuration folder is refused with a 403, and the body
		// shows none of the file's content.
		assertThat(outside.statusCode()).isEqualTo(403);
		assertThat(outside.body()).doesNotContain("ifcab");
	}

	/** /viewform/getIFormINIConfig is a GET that carries the file name as its body. */
	private HttpResponse<String> iniConfig(String name) throws Exception {
		// java.net.http is used because it can send a body with a GET through method().
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(rest.getRootUri() + "/viewform/getIFormINIConfig"))
				.header("Content-Type", "application/json").method("GET", HttpRequest.BodyPublishers.ofString("{\"configFileName\":\"" + name
						+ "\"}")).build(), HttpResponse.BodyHandlers.ofString());
	}
}
