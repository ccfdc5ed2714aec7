/*
 * Shared helpers for the application builder tests; every request goes to the running program
 * through ProgramTest's call or rest with one designer token. get, getList and post fix the answer
 * type to a map or a list. newCategory, newApp and newPage post a body, assert 200 and return the
 * new id read from the answer. app and page build request bodies, zip and upload build a one-entry
 * zip and send it as multipart, and names projects one field of each row to strings.
 */
package com.garlevel.applicationBuilder;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.garlevel.support.ProgramTest;

/** Shared steps of the application builder tests: a caller's token, unique names, a category and an application. */
abstract class BuilderTest extends ProgramTest {

	/**
	 * Initialised per test instance; under JUnit's default lifecycle each test method gets its own
	 * instance and therefore its own token.
	 */
	protected final String token = designerToken();

	/** A suffix that keeps names of this run apart from other runs and other tests. */
	protected static String uniq() {
		// Six digits from 100000 to 999998, because nextInt excludes its upper bound; a clash with
		// another run is unlikely but possible.
		return String.valueOf(ThreadLocalRandom.current().nextInt(100000, 999999));
	}

	protected ResponseEntity<Map> get(String path) {
		return call(HttpMethod.GET, path, token, null, Map.class);
	}

	protected ResponseEntity<List> getList(String path) {
		return call(HttpMethod.GET, path, token, null, List.class);
	}

	protected ResponseEntity<Map> post(String path, Object body) {
		return call(HttpMethod.POST, path, token, body, Map.class);
	}

	protected int newCategory(String name, String kind) {
		ResponseEntity<Map> saved = post("/categories/",
				Map.of("categoryname", name, "description", "made by a test", "category", kind, "categorytype", "user"));
		assertThat(saved.getStatusCodeValue()).isEqualTo(200);
		// The new id comes back under categoryid in the saved body and is read as an Integer.
		return (Integer) saved.getBody().get("categoryid");
	}

	/** An application as the designer's client sends it (createdBy/lastModifiedBy are replaced by the caller). */
	protected static Map<String, Object> app(String name, int categoryId) {
		// Wrapped in a HashMap because Map.of is immutable, and tests put or remove keys such as
		// applicationId, defaultFormId or createdBy.
		return new java.util.HashMap<>(Map.of("applicationName", name, "description", "about " + name, "categoryId", categoryId,
				"status", "draft", "islogin", "N", "createdBy", "client", "lastModifiedBy", "client"));
	}

	protected int newApp(String name, int categoryId) {
		ResponseEntity<Map> saved = post("/applications/", app(name, categoryId));
		// The answer body is the assertion description, so a failed save shows the server's error
		// map.
		assertThat(saved.getStatusCodeValue()).as(String.valueOf(saved.getBody())).isEqualTo(200);
		return (Integer) saved.getBody().get("applicationId");
	}

	protected Map<String, Object> page(String name, int appId, String formBuffer) {
		// existingFormId carries the id of the application that owns the page; the map is
		// immutable, so callers that change it copy it first.
		return Map.of("formName", name, "existingFormId", appId, "formBuffer", formBuffer, "createdby", "client",
				"lastModifiedby", "client");
	}

	protected int newPage(String name, int appId) {
		// An empty children array and an empty TableList make a page with no data binding.
		ResponseEntity<Map> saved = post("/interfaces/", page(name, appId, "{\"children\":[],\"TableList\":[]}"));
		assertThat(saved.getStatusCodeValue()).as(String.valueOf(saved.getBody())).isEqualTo(200);
		return (Integer) saved.getBody().get("formId");
	}

	protected static byte[] zip(String entry, String content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// try-with-resources closes the zip stream, which writes the zip's closing directory
		// before toByteArray reads the bytes.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(content.getBytes("UTF-8"));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** A multipart POST with the file part "file" and the given text parts. */
	protected ResponseEntity<Map> upload(String path, byte[] file, String fileName, Map<String, Object> fields) {
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// The override gives the part a file name, which Spring needs to send it as a file part
		// rather than a plain field.
		parts.add("file", new ByteArrayResource(file) {
			@Override
			public String getFilename() {
				return fileName;
			}
		});
		fields.forEach(parts::add);
		HttpHeaders headers = new HttpHeaders();
		// The token goes into the Authorization header as is, with no scheme prefix.
		headers.set("Authorization", token);
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(parts, headers), Map.class);
	}

	@SuppressWarnings("unchecked")
	protected static List<String> names(List<?> views, String key) {
		// String.valueOf turns a missing key into "null" instead of throwing.
		return ((List<Map<String, Object>>) views).stream().map(v -> String.valueOf(v.get(key))).toList();
	}
}
