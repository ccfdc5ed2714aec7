package com.garlevel.designer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.simple.JSONValue;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.garlevel.support.ProgramTest;

/**
 * Base of the designer tests: opens a designer session the way the designer front end does
 * (POST /idesign/populateFormStateFromJson with the form JSON) and keeps its JSESSIONID cookie.
 */
abstract class FormDesignerSessionTest extends ProgramTest {

	protected String token;
	protected String cookie;
	protected String formId;

	/** A form JSON of the designer: header, then RootControl holding the given frames. */
	protected static Map<String, Object> form(Map<String, Object> elementCount, Map<String, Object>... frames) {
		// Header comes first and RootControl second; the frame lists are read from child 1.
		Map<String, Object> root = new HashMap<>(Map.of("id", "RootControl", "children", List.of(frames)));
		return new HashMap<>(Map.of("elem_type", "form", "id", "form", "ElementCount", elementCount,
				"children", List.of(Map.of("elem_type", "header", "id", "Header"), root)));
	}

	protected static Map<String, Object> frame(String id, Object... children) {
		return new HashMap<>(Map.of("elem_type", "frame", "id", id, "style", Map.of(), "children", new ArrayList<>(List.of(children))));
	}

	/** Opens a new designer session on a form with one empty frame. */
	protected void open() {
		// ElementCount frame is 2 while frame1 already exists. Frames added later get ids from
		// frame2 on.
		open(form(Map.of("frame", 2), frame("frame1")));
	}

	protected void open(Map<String, Object> formJson) {
		token = designerToken();
		// No cookie is sent on the opening call, so the server starts a new session whose cookie
		// is kept below.
		cookie = null;
		// This is a six-digit id: nextInt excludes its upper bound, giving 100000 to 999998.
		formId = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 999999));
		ResponseEntity<Map> opened = post("/idesign/populateFormStateFromJson", Map.of("formJson", JSONValue.toJSONString(formJson)));
		// Only the name=value part before the first ';' is sent back as the Cookie header.
		cookie = opened.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		if (opened.getStatusCodeValue() != 200) {
			throw new IllegalStateException("designer session not opened: " + opened);
		}
	}

	/** POSTs a designer request of this session; the form id is added to map bodies. */
	protected ResponseEntity<Map> post(String path, Map<String, ?> body) {
		Map<String, Object> withForm = new HashMap<>(body);
		// A formId the caller gives wins over the session's one, which is how calls for an unknown
		// form are made.
		withForm.putIfAbsent("formId", formId);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(withForm, headers()), Map.class);
	}

	/** POSTs old form XML as the request body of a conversion call; answers the form JSON. */
	protected Map<String, Object> xml(String path, String body) {
		// A conversion is sent with the token alone, without the session cookie.
		HttpHeaders headers = auth(token);
		headers.setContentType(MediaType.TEXT_PLAIN);
		ResponseEntity<Map> answer = rest.exchange(path, HttpMethod.POST, new HttpEntity<>(body, headers), Map.class);
		if (answer.getStatusCodeValue() != 200) {
			throw new IllegalStateException("conversion failed: " + answer);
		}
		return answer.getBody();
	}

	protected HttpHeaders headers() {
		HttpHeaders headers = auth(token);
		if (cookie != null) {
			headers.set(HttpHeaders.COOKIE, cookie);
		}
		return headers;
	}

	protected static String unique(String prefix) {
		// The suffix is 0 to 999999, so repeated runs seldom meet names left by earlier ones.
		return prefix + ThreadLocalRandom.current().nextInt(1000000);
	}
}
