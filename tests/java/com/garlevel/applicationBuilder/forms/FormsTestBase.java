package com.garlevel.applicationBuilder.forms;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.garlevel.support.ProgramTest;

/** Helpers of the form, template, widget and business-function tests: unique ids, JSON and multipart calls. */
abstract class FormsTestBase extends ProgramTest {

	@Autowired
	private DataSource dataSource;

	/**
	 * Fetched on first use and kept for the test instance; JUnit 5 makes a new instance for each
	 * test method by default.
	 */
	protected String token;
	/**
	 * Six digits, fixed for the instance; names ending in it keep this test's rows apart from rows
	 * other tests and earlier runs left in the database.
	 */
	protected final String suffix = Integer.toString(ThreadLocalRandom.current().nextInt(100000, 999999));

	protected String token() {
		if (token == null)
			token = designerToken();
		return token;
	}

	/** An id no other test uses, e.g. for a process definition or project the test owns. */
	protected int uniqueId() {
		// Starts at a million, above the small fixed ids such as 1 and 2 the tests use; drawn at
		// random, so a clash is unlikely but possible.
		return ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
	}

	protected JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource);
	}

	protected ResponseEntity<Map> post(String path, Object body) {
		return call(HttpMethod.POST, path, token(), body, Map.class);
	}

	protected ResponseEntity<Map> get(String path) {
		return call(HttpMethod.GET, path, token(), null, Map.class);
	}

	protected ResponseEntity<List> getList(String path) {
		return call(HttpMethod.GET, path, token(), null, List.class);
	}

	protected byte[] download(String path) {
		return call(HttpMethod.GET, path, token(), null, byte[].class).getBody();
	}

	/** Posts a zip as the "file" part, with the other form fields, as the upload dialogs do. */
	protected ResponseEntity<Map> upload(String path, byte[] zip, Map<String, Object> fields) {
		HttpHeaders headers = new HttpHeaders();
		// The raw token goes in Authorization, with no scheme prefix.
		headers.set("Authorization", token());
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// Without a filename, Spring writes the bytes as a plain field, not as a file part.
		parts.add("file", new ByteArrayResource(zip) {
			@Override
			public String getFilename() {
				return "upload.zip";
			}
		});
		fields.forEach(parts::add);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(parts, headers), Map.class);
	}

	/** A category of the given kind ("T" templates, "S" surveys); answers its id. */
	protected int category(String kind) {
		Map saved = post("/categories/", Map.of("categoryname", "cat" + kind + suffix, "description", "d", "category", kind,
				"categorytype", kind)).getBody();
		// The saved category comes back with its generated id.
		return (Integer) saved.get("categoryid");
	}

	/** Body of a local or registered process form as the designer posts it. */
	protected Map<String, Object> form(int processDefId, int formId, String name, String buffer) {
		return Map.of("processDefId", processDefId, "formId", formId, "formName", name, "formBuffer", buffer,
				"deviceType", "A", "isEncrypted", "N", "createdby", "x", "lastModifiedby", "x");
	}

	/** Body of a form template of a category, as the template dialog posts it. */
	protected Map<String, Object> template(int categoryId, String name) {
		return Map.of("templatename", name, "description", "d", "templatetype", "F", "templatecategory", "Form",
				"templatebuffer", "{\"children\":[]}", "categoryid", categoryId);
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> rows(Map answer, String key) {
		// A missing key gives null, not an empty list.
		return (List<Map<String, Object>>) answer.get(key);
	}
}
