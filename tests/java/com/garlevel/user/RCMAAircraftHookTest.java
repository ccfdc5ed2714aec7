/*
 * Checks that a form opened under the application name RCMAAircraft has its server event answered
 * by the user hook. The test creates that application through the builder, opens a form in the
 * viewer without a token, and fires notifyInitiateToInitiator using the cookie from the open. The
 * second test closes the shared database connection and then repeats the first, so getting the
 * same answer shows the connection is opened again. Each run ends with a POST to the application's
 * own path.
 */
package com.garlevel.user;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.garlevel.iforms.user.DBConnection;
import com.garlevel.support.ProgramTest;

/**
 * The user hook: a form of the application named RCMAAircraft loads com.garlevel.iforms.user.RCMAAircraft,
 * whose handler answers the server event notifyInitiateToInitiator with the tracker row it builds.
 */
class RCMAAircraftHookTest extends ProgramTest {

	/**
	 * Query string appended to each viewer call; the same keys also go in each body through
	 * keys().
	 */
	private static final String KEYS = "?pid=Emp001&wid=1&fid=Form_Emp001_1";

	/**
	 * Builds one text box as JSON, whose label is its own id.
	 */
	private static String textbox(String id, int index) {
		return "{\"elem_type\":\"textbox\",\"id\":\"" + id + "\",\"elementIndex\":" + index + ",\"style\":{\"Label\":\"" + id + "\"}}";
	}

	@Test
	void theEventReachesTheHandlerOfTheProcessNamedByTheApplication() {
		// Four text boxes under the root, with no frame; none has a value, so the handler builds
		// its row from empty fields.
		String form = "{\"formName\":\"Aircraft\",\"elem_type\":\"form\",\"ElementCount\":{\"textbox\":5},\"children\":[{\"elem_type\":\"header\",\"id\":\"FormHeader\",\"children\":[]},{\"elem_type\":\"root\",\"id\":\"RootControl\",\"children\":["
				+ textbox("applicant_reference", 1) + "," + textbox("assigned_to", 2) + "," + textbox("textarea9", 3) + ","
				+ textbox("document_status", 4) + "]}]}";
		String token = designerToken();
		Map<String, Object> app = new HashMap<>(Map.of("applicationName", "RCMAAircraft", "description", "aircraft", "status", "draft",
				"islogin", "Y", "createdBy", "designer", "lastModifiedBy", "designer"));
		// The builder answers the new application's id, which the open call and the final cleanup
		// both use.
		Object appId = call(HttpMethod.POST, "/applications/", token, app, Map.class).getBody().get("applicationId");
		assertThat(appId).isNotNull();
		try {
			// keys() gives a mutable map, so the open fields can be added to it.
			Map<String, Object> dto = keys();
			dto.putAll(Map.of("isApp", true, "DeviceType", "W", "isNewSession", true, "tid", "", "formJson", form, "isPreview", false,
					"applicationName", "RCMAAircraft", "applicationId", String.valueOf(appId), "isLogin", "Y"));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			// No Authorization header is sent: the viewer opens the form without a token and
			// starts an HTTP session.
			ResponseEntity<Map> opened = rest.exchange("/viewform/" + KEYS, HttpMethod.POST, new HttpEntity<>(dto, headers), Map.class);
			assertThat(opened.getStatusCodeValue()).isEqualTo(200);
			// Only the name=value part of the cookie is kept, so the event below runs in the
			// session that holds the form.
			headers.set(HttpHeaders.COOKIE, opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);

			Map<String, Object> event = keys();
			event.putAll(Map.of("fromEvent", "executeServerEvent", "controlName", "button1", "eventType", "click", "eventData",
					"notifyInitiateToInitiator"));
			ResponseEntity<Map> answer = rest.exchange("/viewform/executeServerEvent" + KEYS, HttpMethod.POST, new HttpEntity<>(event, headers), Map.class);
			assertThat(answer.getStatusCodeValue()).isEqualTo(200);
			// the handler answers the tracker row it builds from the form's fields (empty here)
			assertThat(answer.getBody().get("responseData")).isEqualTo("INSERT INTO EXT_PROCESS_PORTAL_TRACKER(INSERTIONORDERID,PROJECT_REFERENCE_NO,"
					+ "ASSIGNED_PROCESS_USER,REMARKS,WORKLEVEL_STATUS)VALUES(INSERTION_ORDER.nextval,,,,)");

		} finally {
			// Runs even when an assertion fails, so the next run can create the application again.
			call(HttpMethod.POST, "/applications/" + appId, token, null, String.class);
		}
	}

	@Test
	void aConnectionTheDatabaseDroppedIsOpenedAgainAtTheNextEvent() throws Exception {
		// Closes the connection held by the shared DBConnection object, so the event below must
		// work with a connection the database has dropped.
		DBConnection.getObject().getConn().close();
		theEventReachesTheHandlerOfTheProcessNamedByTheApplication();
	}

	/**
	 * Returns a new mutable map on every call, because callers add their own fields with putAll.
	 */
	private static Map<String, Object> keys() {
		return new HashMap<>(Map.of("gdtoken", "Emp001_1_GeneralData", "witoken", "Emp001_1_wdModel", "pid", "Emp001", "wid", "1", "fid", "Emp001_1"));
	}
}
