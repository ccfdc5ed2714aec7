/*
 * Exercises what a process client does after the app server opens a cabinet session through
 * /connection/: opening registered process forms, building form models and viewers, reading a work
 * item's data and variables, uploading and downloading documents, getting a change-password URL
 * and getting a session token. workItem and openWorkItemForm chain the setup: an application
 * mapped to process 1 is opened, has its status updated and yields a work item, and a form
 * registered for process 1 is opened for that item under the given session. The cookie and gdtoken
 * they return carry the later calls. Negative checks cover made-up session ids and tokens, a file
 * the request does not carry, and a continued session the app server never opened.
 */
package com.garlevel.viewer;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.datasource.util.CabinetDBContextHolder;
import com.garlevel.datasource.util.DataSourceInterceptor;
import com.garlevel.datasource.util.DataSourceUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.ibps.wimodel.WIUtility;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.support.ProgramTest;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

/**
 * A process client's jobs under a cabinet session the app server opened (/connection/): a form of a
 * registered process (/viewform/getFormJson) and a token for the session (/viewform/generateJWTToken).
 * A session id the app server never opened gets neither, and a portal that continues a session
 * (ExtendSession) sends it to the error page.
 */
class CabinetSessionTest extends ProgramTest {

	private String session() {
		return rest.postForEntity("/connection/", Map.of("cabinetName", "ifcab", "userName", "designer", "authCode", "designer351",
				"ip", "127.0.0.1", "port", 8090), String.class).getBody();
	}

	private ResponseEntity<Map> formJson(String session, int processDefId, String formName) {
		// The designer token authorizes the call; the session id in the body decides whether the
		// form is served, and a made-up one gives 500.
		return call(HttpMethod.POST, "/viewform/getFormJson", designerToken(), Map.of("sessionInfo", session, "ProcessDefId",
				String.valueOf(processDefId), "formName", formName), Map.class);
	}

	@Test
	void aSavedRegisteredProcessFormOpensUnderTheSession() {
		// A random id from 600000 to 699998 keeps this run's form apart from others; for example
		// Math.random() = 0.5 gives 600000 + 49999 = 649999.
		int processDefId = 600000 + (int) (Math.random() * 99999);
		String name = "Reg" + UUID.randomUUID().toString().substring(0, 8);
		// formBuffer is the form's JSON as text, with the formName that the lookup below asks for.
		Map<String, Object> form = new HashMap<>(Map.of("processDefId", processDefId, "formId", 0, "formName", name, "formBuffer",
				"{\"formName\":\"" + name + "\",\"children\":[]}", "deviceType", "A", "isEncrypted", "N", "createdby", "x", "lastModifiedby", "x"));
		assertThat(call(HttpMethod.POST, "/process/registered/form", designerToken(), form, Map.class).getStatusCodeValue()).isEqualTo(200);
		String session = session();
		ResponseEntity<Map> opened = formJson(session, processDefId, name);
		// The answer is the stored form JSON itself, so formName and children are at its top
		// level.
		assertThat(opened.getStatusCodeValue()).isEqualTo(200);
		assertThat(opened.getBody()).containsEntry("formName", name).containsKey("children");
		// a form name the process has no form under opens nothing
		assertThat(formJson(session, processDefId, name + "x").getBody()).isEmpty();
	}

	@Test
	@SuppressWarnings("unchecked")
	void aProcessClientBuildsTheFormModelAndViewerUnderItsToken() {
		// Same random range as above, so this process id and the form registered under it are new
		// for each run.
		int processDefId = 600000 + (int) (Math.random() * 99999);
		String name = "Mob" + UUID.randomUUID().toString().substring(0, 8);
		String form = "{\"formName\":\"" + name + "\",\"elem_type\":\"form\",\"ElementCount\":{\"textbox\":2},\"children\":[{\"elem_type\":\"header\",\"id\":\"FormHeader\"},"
				+ "{\"elem_type\":\"root\",\"id\":\"RootControl\",\"children\":[{\"elem_type\":\"textbox\",\"id\":\"textbox1\",\"elementIndex\":1,"
				+ "\"style\":{\"Label\":\"Name\"}}]}]}";
		call(HttpMethod.POST, "/process/registered/form", designerToken(), new HashMap<>(Map.of("processDefId", processDefId, "formId", 0, "formName",
				name, "formBuffer", form, "deviceType", "A", "isEncrypted", "N", "createdby", "x", "lastModifiedby", "x")), Map.class);
		Object appId = call(HttpMethod.POST, "/applications/", designerToken(), new HashMap<>(Map.of("applicationName", name, "description", "d",
				"status", "draft", "islogin", "Y", "createdBy", "designer", "lastModifiedBy", "designer")), Map.class).getBody().get("applicationId");
		String token = designerToken();
		// Joins the new application, a fresh cabinet session and the form registered for the
		// process, found by formName and ProcessDefId; Map.of holds ten pairs at most, so
		// ProcessDefId goes in afterwards.
		Map<String, Object> model = new HashMap<>(Map.of("jwtToken", token, "sessionInfo", session(), "isApp", true, "isNewSession", true,
				"applicationName", name, "applicationId", String.valueOf(appId), "pid", "P1", "wid", "1", "fid", "Form", "formName", name));
		model.put("ProcessDefId", String.valueOf(processDefId));
		ResponseEntity<Map> built = call(HttpMethod.POST, "/viewform/createModel", token, model, Map.class);
		assertThat(built.getStatusCodeValue()).isEqualTo(200);
		// The registered form comes back nested under formData.formJson.
		assertThat((Map<String, Object>) ((Map<String, Object>) built.getBody().get("formData")).get("formJson")).containsEntry("formName", name);
		// the client is told when the server's session times out
		assertThat(built.getBody()).containsEntry("sessionTimeOut", "30m");
		// createViewerObject needs the token and the cookie createModel set, plus the gdtoken and
		// witoken it returned, to find the model just built.
		HttpHeaders headers = auth(token);
		headers.set(HttpHeaders.COOKIE, built.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
		ResponseEntity<Map> viewer = rest.exchange("/viewform/createViewerObject", HttpMethod.POST, new HttpEntity<>(Map.of("jwtToken", token,
				"gdtoken", built.getBody().get("gdtoken"), "witoken", built.getBody().get("witoken"), "formJson", form), headers), Map.class);
		assertThat(viewer.getStatusCodeValue()).isEqualTo(200);
		assertThat(viewer.getBody().get("formJson").toString()).contains("textbox1");
		// a token the session server never issued builds nothing
		model.put("jwtToken", "no" + token);
		// Only the body's jwtToken is altered while the Authorization header stays valid, so the
		// refusal comes from the jwtToken check and shows as err_Msg in the body.
		assertThat(call(HttpMethod.POST, "/viewform/createModel", token, model, Map.class).getBody()).containsEntry("err_Msg", "Invalid Access");
	}

	/** A work item of process 1 (pmweb.json's LoanRequest): an application mapped to it, opened and submitted. */
	private String workItem(String token) {
		// Each call makes a new application whose name is also its table name, so the mapping
		// below cannot meet an earlier run's table.
		String name = "Wi" + UUID.randomUUID().toString().substring(0, 8);
		Object appId = call(HttpMethod.POST, "/applications/", token, new HashMap<>(Map.of("applicationName", name, "description", "d", "status",
				"draft", "islogin", "Y", "createdBy", "designer", "lastModifiedBy", "designer")), Map.class).getBody().get("applicationId");
		Map<String, Object> open = new HashMap<>(Map.of("formJson", "{\"formName\":\"" + name + "\",\"elem_type\":\"form\",\"ElementCount\":{},\"children\":[{\"elem_type\":"
				+ "\"header\",\"id\":\"FormHeader\"},{\"elem_type\":\"root\",\"id\":\"RootControl\",\"children\":[{\"elem_type\":\"textbox\",\"id\":\"t1\","
				+ "\"elementIndex\":1}]}]}", "isApp", true, "isNewSession", true, "isPreview", false, "applicationName", name, "isLogin", "Y",
				"applicationId", String.valueOf(appId), "tableList", "[]", "parentTable", "{\"parenttable\":{\"name\":\"" + name + "\",\"id\":\"0\"}}"));
		// pid and wid are empty because the work item is created only at the end of this method.
		open.putAll(Map.of("pid", "", "wid", ""));
		ResponseEntity<Map> opened = call(HttpMethod.POST, "/viewform/", token, open, Map.class);
		// Maps the application's column customer to process variable CustomerName of LoanRequest
		// at queue 70, Intro; mappingType F is added after the map is built.
		Map<String, Object> mapping = new HashMap<>(Map.of("applicationId", appId, "processdefid", 1, "processName", "LoanRequest", "queueId", 70,
				"queueName", "Intro", "tableName", name, "processVarName", "CustomerName", "processVarId", 1, "columnName", "customer"));
		mapping.put("mappingType", "F");
		// The mappings go as a list, then /updateStatus/ is called for the application before
		// createWorkItem.
		call(HttpMethod.POST, "/applicationProcesss/", token, List.of(mapping), List.class);
		call(HttpMethod.POST, "/updateStatus/", token, Map.of("applicationId", appId), Map.class);
		HttpHeaders headers = auth(token);
		headers.set(HttpHeaders.COOKIE, opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
		// createWorkItem answers the new process instance id in the WorkitemList header, not the
		// body; the viewer cookie and tokens from the open call locate the form's data.
		return rest.exchange("/viewform/createWorkItem", HttpMethod.POST, new HttpEntity<>(Map.of("gdtoken", opened.getBody().get("gdtoken"), "witoken",
				opened.getBody().get("witoken"), "applicationId", String.valueOf(appId)), headers), Map.class).getHeaders().getFirst("WorkitemList");
	}

	/**
	 * Holds what later calls need: the work item's process instance id, the cookie createModel
	 * set, the gdtoken, and the form JSON for reopening the form.
	 */
	record WorkItemForm(String pid, String cookie, String gdtoken, String formJson) {
	}

	/** A process client opens the registered form of a new work item under the session (createModel, no application). */
	@SuppressWarnings("unchecked")
	private WorkItemForm openWorkItemForm(String session) {
		// The work item comes first so its pid can go into createModel; the form binds textbox1 to
		// CustomerName through dataclass.
		String token = designerToken(), pid = workItem(token), name = "Wf" + UUID.randomUUID().toString().substring(0, 8);
		String form = "{\"formName\":\"" + name + "\",\"elem_type\":\"form\",\"ElementCount\":{\"textbox\":2},\"children\":[{\"elem_type\":\"header\","
				+ "\"id\":\"FormHeader\"},{\"elem_type\":\"root\",\"id\":\"RootControl\",\"children\":[{\"elem_type\":\"textbox\",\"id\":\"textbox1\","
				+ "\"elementIndex\":1,\"dataclass\":\"CustomerName\"}]}]}";
		call(HttpMethod.POST, "/process/registered/form", token, new HashMap<>(Map.of("processDefId", 1, "formId", 0, "formName", name, "formBuffer",
				form, "deviceType", "A", "isEncrypted", "N", "createdby", "x", "lastModifiedby", "x")), Map.class);
		// isApp false sends no application; ProcessDefId 1 with formName selects the form just
		// registered for process 1.
		ResponseEntity<Map> built = call(HttpMethod.POST, "/viewform/createModel", token, new HashMap<>(Map.of("jwtToken", token, "sessionInfo",
				session, "isApp", false, "isNewSession", true, "pid", pid, "wid", "1", "fid", "Form", "formName", name, "ProcessDefId", "1")), Map.class);
		assertThat(built.getStatusCodeValue()).isEqualTo(200);
		assertThat((Map<String, Object>) ((Map<String, Object>) built.getBody().get("formData")).get("formJson")).containsEntry("formName", name);
		return new WorkItemForm(pid, built.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0], (String) built.getBody().get("gdtoken"), form);
	}

	@Test
	void aWorkItemsFormRunsUnderTheUserOfTheSessionItOpensIn() throws Exception {
		// The session is opened for supervisor, while openWorkItemForm builds the model with the
		// designer token.
		WorkItemForm opened = openWorkItemForm(rest.postForEntity("/connection/", Map.of("cabinetName", "ifcab", "userName", "supervisor", "authCode",
				"supervisor351", "ip", "127.0.0.1", "port", 8090), String.class).getBody());
		// The answer names supervisor with index 1, so the form runs as the user of its session,
		// not as the holder of the token.
		assertThat(userOf(opened.cookie(), opened.gdtoken())).isEqualTo("{\"data\":[[\"supervisor\",\"1\"]]}");
	}

	@Test
	void aWorkItemsDataAndVariablesComeFromTheAppServerOfItsSession() throws Exception {
		// the general data the viewer makes for a work item: the app server of the cabinet (cablist.ini) and the session
		IFormCabinetInfo cabinet = IFormCabinetList.GetCabinetDetails("ifcab");
		// Filled the way the viewer fills general data for a work item: address, port and type of
		// the cabinet's app server, engine name, session and work item keys.
		WDGeneralData generalData = new WDGeneralData();
		generalData.setM_strJTSIP(cabinet.getM_strServerIP());
		generalData.setM_strJTSPORT(cabinet.getM_strServerPort());
		generalData.setM_strAppServerType(cabinet.getM_strAppServerType());
		generalData.setM_strEngineName("ifcab");
		// A fresh app-server session, so both data calls below run under a session that is surely
		// open.
		generalData.setM_strDMSSessionId(session());
		String pid = workItem(designerToken());
		generalData.setM_strProcessInstanceId(pid);
		generalData.setM_strWorkitemId("1");
		generalData.setM_strProcessDefId("1");
		// MainCode 0 in the XML answer means the call succeeded; the answer must also name this
		// work item's pid.
		assertThat(WIUtility.getWorkitemDataExt(generalData)).contains("<MainCode>0</MainCode>").contains("<ProcessInstanceId>" + pid + "<");
		// CustomerName is the process variable the application was mapped to in workItem.
		assertThat(WIUtility.getProcessVariablesExt(generalData)).contains("<MainCode>0</MainCode>").contains("<CustomerName");
	}

	@Test
	void aRequestUnderASessionWhoseCabinetNameIsInCapitalsUsesThatCabinetsDatabase() throws Exception {
		// The token is stored with session data naming the cabinet in capitals; the interceptor
		// must still pick the ifcab data source.
		String token = designerToken();
		HazelCastUtility.SetDataToInMemoryDB(token, Map.of("sessionData", new HashMap<>(Map.of("cabinetName", "IFCAB"))), token);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/applications/");
		request.addHeader("Authorization", token);
		// Cleared first so a value left by earlier code cannot satisfy the check, and again at the
		// end so none reaches later tests.
		CabinetDBContextHolder.clear();
		new DataSourceInterceptor().preHandle(request, new MockHttpServletResponse(), null);
		// isSameAs checks identity: the holder must hold the very data source registered under
		// lowercase ifcab.
		assertThat(CabinetDBContextHolder.getClientDatabase()).isSameAs(DataSourceUtility.getHashMap().get("ifcab"));
		CabinetDBContextHolder.clear();
	}

	/** The user name and index the form's queries name (/viewform/getDataFromDB is a GET carrying the session keys as its body). */
	private String userOf(String cookie, String gdtoken) throws Exception {
		// The server fills &<UserName>& and &<UserIndex>& before running the query; HttpClient is
		// used because it lets a GET carry the JSON body with gdtoken.
		HttpRequest get = HttpRequest.newBuilder(URI.create(rest.getRootUri() + "/viewform/getDataFromDB?query=" + URLEncoder.encode(
				"select '&<UserName>&', '&<UserIndex>&'", StandardCharsets.UTF_8))).header("Content-Type", "application/json").header("Cookie",
				cookie).method("GET", HttpRequest.BodyPublishers.ofString("{\"gdtoken\":\"" + gdtoken + "\"}")).build();
		// The body is the JSON of the result rows, compared whole by the callers.
		return HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body();
	}

	/** The first file of the answer of /DocumentUpload, which names fileName and sends one file part, note.txt. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> upload(String keys, String cookie, String fileName, byte[] content) throws Exception {
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// fileName is sent apart from the file part, whose name is always note.txt, so a caller
		// can name a file the request does not carry.
		parts.add("fileName", fileName);
		parts.add("file", new ByteArrayResource(content) {
			@Override
			public String getFilename() {
				return "note.txt";
			}
		});
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.add(HttpHeaders.COOKIE, cookie);
		Map<String, Object> answer = rest.postForEntity("/DocumentUpload" + keys + "&docType=Note", new HttpEntity<>(parts, headers), Map.class).getBody();
		// responseData is a JSON string inside the answer; only the first file's result is
		// returned.
		return (Map<String, Object>) new ObjectMapper().readValue(String.valueOf(answer.get("responseData")), List.class).get(0);
	}

	@Test
	void aDocumentUploadedOnAWorkItemsFormComesBackThroughDocDownload() throws Exception {
		WorkItemForm opened = openWorkItemForm(session());
		// Keys derived from the work item's pid; for example pid P-7 gives fid Form_P-7_1.
		String keys = "?pid=" + opened.pid() + "&wid=1&fid=Form_" + opened.pid() + "_1";
		byte[] content = ("work item document " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
		Map<String, Object> uploaded = upload(keys, opened.cookie(), "note.txt", content);
		// errorFlag false means the app server stored the document; its DocId then fetches the
		// same bytes back.
		assertThat(uploaded).containsEntry("errorFlag", false);
		HttpHeaders cookieHeaders = new HttpHeaders();
		cookieHeaders.add(HttpHeaders.COOKIE, opened.cookie());
		assertThat(rest.exchange("/docDownload" + keys + "&DocId=" + uploaded.get("DocId") + "&DocName=note.txt", HttpMethod.GET,
				new HttpEntity<>(cookieHeaders), byte[].class).getBody()).isEqualTo(content);
		// a file the request does not carry: the app server stores no document
		assertThat(upload(keys, opened.cookie(), "none.txt", content)).containsEntry("errorFlag", true).containsEntry("DocId", "-1");
		// the viewer opens the same form for the work item without an application too
		assertThat(call(HttpMethod.POST, "/viewform/" + keys, designerToken(), new HashMap<>(Map.of("pid", opened.pid(), "wid", "1", "fid",
				opened.pid() + "_1", "isApp", false, "isNewSession", true, "isPreview", false, "formJson", opened.formJson())), Map.class)
				.getStatusCodeValue()).isEqualTo(200);
	}

	@Test
	@SuppressWarnings("unchecked")
	void aDocumentWhoseNameHasNoDotIsStoredOnAWorkItemsForm() throws Exception {
		WorkItemForm opened = openWorkItemForm(session());
		String keys = "?pid=" + opened.pid() + "&wid=1&fid=Form_" + opened.pid() + "_1";
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// A name with no dot has no extension to split off; the upload must still store it and
		// answer a positive DocId.
		parts.add("fileName", "README");
		parts.add("file", new ByteArrayResource("read me".getBytes(StandardCharsets.UTF_8)) {
			@Override
			public String getFilename() {
				return "README";
			}
		});
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.add(HttpHeaders.COOKIE, opened.cookie());
		Map<String, Object> answer = rest.postForEntity("/DocumentUpload" + keys + "&docType=Note", new HttpEntity<>(parts, headers), Map.class).getBody();
		assertThat(answer).isNotNull();
		Map<String, Object> uploaded = (Map<String, Object>) new ObjectMapper().readValue(String.valueOf(answer.get("responseData")), List.class).get(0);
		assertThat(uploaded).containsEntry("fileName", "README").containsEntry("errorFlag", false);
		assertThat((Integer) uploaded.get("DocId")).isPositive();
	}

	@Test
	@SuppressWarnings("unchecked")
	void aDocumentWhoseNameHasAPercentSignIsStoredOnAWorkItemsForm() throws Exception {
		WorkItemForm opened = openWorkItemForm(session());
		String keys = "?pid=" + opened.pid() + "&wid=1&fid=Form_" + opened.pid() + "_1";
		// the client sends the name "50%.txt" URL-encoded, in the fileName field and as the file part's name
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// Sent as a field and as the part's name, both holding %25, the encoded percent sign.
		parts.add("fileName", "50%25.txt");
		parts.add("file", new ByteArrayResource("half".getBytes(StandardCharsets.UTF_8)) {
			@Override
			public String getFilename() {
				return "50%25.txt";
			}
		});
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		headers.add(HttpHeaders.COOKIE, opened.cookie());
		Map<String, Object> answer = rest.postForEntity("/DocumentUpload" + keys + "&docType=Note", new HttpEntity<>(parts, headers), Map.class).getBody();
		assertThat(answer).isNotNull();
		Map<String, Object> uploaded = (Map<String, Object>) new ObjectMapper().readValue(String.valueOf(answer.get("responseData")), List.class).get(0);
		// fileName in the answer is 50%.txt, so the servlet URL-decodes the name it was sent
		// before storing it.
		assertThat(uploaded).containsEntry("fileName", "50%.txt").containsEntry("errorFlag", false);
		assertThat((Integer) uploaded.get("DocId")).isPositive();
	}

	@Test
	void theChangePasswordUrlOfAFormCarriesTheTokenOfItsSession() {
		// Kept so the token in the URL can be checked against this very session below.
		String session = session();
		WorkItemForm opened = openWorkItemForm(session);
		HttpHeaders cookieHeaders = new HttpHeaders();
		cookieHeaders.add(HttpHeaders.COOKIE, opened.cookie());
		// The URL comes back in the cpURL response header, found by the same keys and cookie as
		// the form.
		String url = rest.exchange("/getChangePasswordURL?pid=" + opened.pid() + "&wid=1&fid=Form_" + opened.pid() + "_1", HttpMethod.GET,
				new HttpEntity<>(cookieHeaders), String.class).getHeaders().getFirst("cpURL");
		// It names designer, the session's user, and carries an AuthToken instead of a
		// DbSessionID.
		assertThat(url).contains("&UserName=designer&").contains("&IsTokenizedAuth=Y&AuthToken=").doesNotContain("DbSessionID");
		// the app server answers the session it issued the token for
		String token = url.substring(url.indexOf("&AuthToken=") + "&AuthToken=".length());
		// The token is everything after &AuthToken=, so it must be the last parameter;
		// NGOManageToken is sent straight to the app server's callbroker, and its answer must name
		// the session opened above.
		assertThat(rest.postForObject("http://127.0.0.1:8090/callbroker", "<NGOManageToken_Input><Option>NGOManageToken</Option><TokenValue>" + token
				+ "</TokenValue><ActionFlag>V</ActionFlag></NGOManageToken_Input>", String.class)).contains("<TokenValue>" + session + "</TokenValue>");
	}

	@Test
	void aSessionGetsATokenAndAMadeUpOneNeitherTokenNorForm() {
		// A real session gives 64 lowercase hex characters.
		assertThat(rest.postForEntity("/viewform/generateJWTToken", Map.of("SessionId", session()), String.class).getBody()).matches("[0-9a-f]{64}");
		// A ten-digit number from 1000000000 up to 1999999999, most unlikely to be a session the
		// app server opened.
		String madeUp = String.valueOf(1000000000L + (long) (Math.random() * 1000000000L));
		// No token is issued, so the body is empty and getBody gives null.
		assertThat(rest.postForEntity("/viewform/generateJWTToken", Map.of("SessionId", madeUp), String.class).getBody()).isNull();
		assertThat(formJson(madeUp, 1, "any").getStatusCodeValue()).isEqualTo(500);
	}

	@Test
	void aPortalContinuesAnOpenSessionAndSendsAMadeUpOneToTheErrorPage() throws Exception {
		// A new application per run, with islogin N so the form opens without a login and takes
		// its session from the query string.
		String name = "Ext" + UUID.randomUUID().toString().substring(0, 8);
		Object appId = call(HttpMethod.POST, "/applications/", designerToken(), new HashMap<>(Map.of("applicationName", name, "description", "d",
				"status", "draft", "islogin", "N", "createdBy", "designer", "lastModifiedBy", "designer")), Map.class).getBody().get("applicationId");
		String form = "{\"formName\":\"" + name + "\",\"elem_type\":\"form\",\"ElementCount\":{\"textbox\":2},\"children\":[{\"elem_type\":\"header\","
				+ "\"id\":\"FormHeader\",\"children\":[]},{\"elem_type\":\"root\",\"id\":\"RootControl\",\"children\":[{\"elem_type\":\"textbox\","
				+ "\"id\":\"textbox1\",\"elementIndex\":1,\"style\":{\"Label\":\"Name\"}}]}]}";
		Map<String, Object> open = new HashMap<>(Map.of("gdtoken", "Emp001_1_GeneralData", "witoken", "Emp001_1_wdModel", "pid", "Emp001",
				"wid", "1", "fid", "Emp001_1", "isApp", true, "isNewSession", true, "tid", "", "formJson", form, "isPreview", false));
		// ExtendSession Y makes the viewer continue the session named by UserDBId; isLogin N
		// matches the application.
		open.putAll(Map.of("applicationName", name, "applicationId", String.valueOf(appId), "isLogin", "N", "ExtendSession", "Y"));
		// UserDBId is left last in the path so each call appends its own session id.
		String path = "/viewform/?pid=Emp001&wid=1&fid=Form_Emp001_1&ExtendUserIndex=2&UserDBId=";
		// With a real session the viewer answers 200 and sets the cookie of the continued form.
		ResponseEntity<Map> continued = rest.postForEntity(path + session(), open, Map.class);
		assertThat(continued.getStatusCodeValue()).isEqualTo(200);
		// the form runs under the continued session: the app server answers its user
		HttpHeaders cookieHeaders = new HttpHeaders();
		// Only name=value of the cookie is sent; userOf below gets the same value as its Cookie
		// header.
		cookieHeaders.set(HttpHeaders.COOKIE, continued.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
		// getUserInfo must answer designer, the user the app server opened the session for.
		assertThat(rest.exchange("/viewform/getUserInfo?pid=Emp001&wid=1&fid=Form_Emp001_1", HttpMethod.POST, new HttpEntity<>(Map.of("gdtoken",
				"Emp001_1_GeneralData", "witoken", "Emp001_1_wdModel"), cookieHeaders), Map.class).getBody()).containsEntry("Name", "designer");
		// Index 2 is the ExtendUserIndex sent in the path, and designer is the session's user.
		assertThat(userOf(cookieHeaders.getFirst(HttpHeaders.COOKIE), "Emp001_1_GeneralData")).isEqualTo("{\"data\":[[\"designer\",\"2\"]]}");
		// 123456789 was never opened by the app server, so the viewer answers with a 302 redirect
		// instead of opening the form.
		ResponseEntity<String> madeUp = rest.postForEntity(path + "123456789", open, String.class);
		assertThat(madeUp.getStatusCodeValue()).isEqualTo(302);
		assertThat(madeUp.getHeaders().getLocation().getPath()).isEqualTo("/viewform/error.html");
	}
}
