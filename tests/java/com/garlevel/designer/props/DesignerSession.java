package com.garlevel.designer.props;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.support.ProgramTest;

/**
 * Opens a designer session the way the designer page does (setSessionToken, then the form state
 * from JSON) and keeps its session cookie for the later calls. The form starts with one frame.
 */
abstract class DesignerSession extends ProgramTest {

	protected String token;
	protected String cookie;
	protected String formId;

	protected void openForm() throws Exception {
		token = designerToken();
		// A fresh six-digit id per call, from 100000 to 999998 because the upper bound is
		// exclusive, so each test works on a form of its own.
		formId = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 999999));
		ResponseEntity<Map> opened = rest.exchange("/idesign/setSessionToken", HttpMethod.POST,
				new HttpEntity<>(Map.of("token", token, "formId", formId, "controlName", "form"), auth(token)), Map.class);
		// Keeps only the name=value pair of the first Set-Cookie, since a Cookie header carries no
		// attributes. This throws if the answer sets no cookie.
		cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		// The form's id is "f" plus formId, the same as the formName sent below. Its one frame has
		// frameIndex "0", which addControl adds to.
		String form = "{\"elem_type\":\"form\",\"id\":\"f" + formId + "\",\"children\":[{\"elem_type\":\"header\",\"id\":\"FormHeader\",\"children\":[]},"
				+ "{\"id\":\"RootControl\",\"elem_type\":\"root\",\"children\":[{\"elem_type\":\"frame\",\"id\":\"frame1\",\"frameIndex\":\"0\",\"children\":[]}]}],\"ElementCount\":{}}";
		// This must come after setSessionToken: post() sends the cookie that was just stored, and
		// the form state belongs to that session.
		post("/idesign/populateFormStateFromJson", Map.of("formId", formId, "formName", "f" + formId, "controlName", "form", "formJson", form));
	}

	protected HttpHeaders session() {
		HttpHeaders headers = auth(token);
		// Before openForm has set a cookie, only the token headers go out.
		if (cookie != null)
			headers.set(HttpHeaders.COOKIE, cookie);
		return headers;
	}

	/** POSTs a JSON body in the designer session; a JSON array answer comes back under "list". */
	protected ResponseEntity<Map> post(String path, Object body) throws Exception {
		ResponseEntity<String> answer = rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, session()), String.class);
		String text = answer.getBody() == null ? "{}" : answer.getBody();
		// A body that is not JSON, such as plain text or an HTML error page, is read as an empty
		// object. The caller then gets a map instead of a parse exception.
		Object parsed = new ObjectMapper().readValue(text.startsWith("{") || text.startsWith("[") ? text : "{}", Object.class);
		// A top-level JSON array can't be returned as a Map, so it is wrapped under "list".
		Map map = parsed instanceof List ? Map.of("list", parsed) : (Map) parsed;
		return new ResponseEntity<>(map, answer.getStatusCode());
	}

	protected ResponseEntity<Map> postForm(String path, Object form, MediaType type) {
		HttpHeaders headers = session();
		headers.setContentType(type);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(form, headers), Map.class);
	}

	/** Adds a control of the given type to the first frame of the form; returns its id. */
	protected String addControl(String type) throws Exception {
		return (String) post("/idesign/addElements", Map.of("formId", formId, "frameIndex", "0", "elem_type", type, "controlName", type)).getBody().get("id");
	}
}
