/*
 * Exercises the designer's theme, image, zoning, business-function, user-info and grid-column
 * endpoints against the running program, each test starting from a fresh designer session. Before
 * every test, open() calls the inherited openForm, which logs in, picks a random formId and seeds
 * a form with one frame, then adds a text box. All later requests ride on that session through
 * post and postForm. column, with and col assemble the property bodies, while file, png and pdf
 * build upload payloads in memory. Files the server writes under CONFIG are removed in finally
 * blocks.
 */
package com.garlevel.designer.props;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** The form designer's jobs on themes, images, business functions, user info and grid columns, each on a form built through the API in a designer session. */
class DesignerPropsJobsTest extends DesignerSession {

	/**
	 * Folder, relative to the working directory, under which the server writes generated projects
	 * and uploads; the tests check files there and delete what they created.
	 */
	static final File CONFIG = new File("config/omniflowconfiguration");

	/**
	 * The text box added here becomes element 0 of frame 0, so the table added in the grid test is
	 * element 1 and the tab after it element 2.
	 */
	@BeforeEach
	void open() throws Exception {
		openForm();
		addControl("textbox");
	}

	@Test
	void themesAndStyles() throws Exception {
		// Theme names carry the random formId so they do not collide with themes saved by other
		// runs.
		String blue = "blue" + formId, green = "green" + formId;
		assertEquals(HttpStatus.OK, post("/idesign/saveTheme", Map.of("themeName", blue, "themeData", ":root{--c:#00f}")).getStatusCode());
		assertEquals(HttpStatus.OK, post("/idesign/saveTheme", Map.of("themeName", green, "themeData", ":root{--c:#0f0}")).getStatusCode());
		// Saving under an existing name replaces its data: the check below expects blue to hold
		// #009, not the first #00f.
		post("/idesign/saveTheme", Map.of("themeName", blue, "themeData", ":root{--c:#009}"));
		Map themes = post("/idesign/getUserDefinedThemes", null).getBody();
		assertTrue(String.valueOf(themes.get(blue)).contains("#009"));
		assertTrue(String.valueOf(themes.get(green)).contains("#0f0"));
		// Built-in themes come from a separate endpoint and include one keyed Default, which the
		// user-defined list does not have to contain.
		assertTrue(post("/idesign/getSystemDefinedThemes", null).getBody().containsKey("Default"));

		assertEquals(HttpStatus.OK, post("/idesign/deleteTheme", Map.of("themeName", blue)).getStatusCode());
		post("/idesign/deleteTheme", Map.of("themeName", green));
		// Once deleted, the theme no longer appears in the user-defined list, so the second delete
		// of the same name below has nothing to remove.
		assertFalse(post("/idesign/getUserDefinedThemes", null).getBody().containsKey(blue));
		// deleting a theme that is not there any more
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, post("/idesign/deleteTheme", Map.of("themeName", blue)).getStatusCode());

		assertEquals(HttpStatus.OK, post("/idesign/prepareThemeStyle", Map.of("themeData", ".x{color:red}")).getStatusCode());
		new File("E:\\FormBuilder 6.0\\iFormWeb\\Source Code\\src\\components\\LeftNavigation\\DesignerControls\\AppliedTheme1.css").delete();
		// Both lookups answer maps keyed by pattern name; the test only checks that one known key
		// is present in each.
		assertTrue(post("/idesign/getRegexJson", Map.of()).getBody().containsKey("Email"));
		assertTrue(post("/idesign/fetchMaskingPattern", null).getBody().containsKey("Phone"));
	}

	@Test
	void imagesAndZoning() throws Exception {
		String app = "app" + formId;
		// The same tiny PNG is uploaded twice, once as a data URL and once as a multipart file, so
		// both stored copies can be compared byte for byte.
		byte[] png = png();
		try {
			MultiValueMap<String, String> content = new LinkedMultiValueMap<>();
			content.add("applicationName", app);
			content.add("formName", "f" + formId);
			// The image travels as a data URL inside a URL-encoded form field, not as a file part.
			content.add("imageContent", "data:image/png;base64," + Base64.getEncoder().encodeToString(png));
			// The response body is the name under which the server stored the image, later used to
			// fetch it back.
			String first = rest.exchange("/idesign/uploadImageContent", HttpMethod.POST, new HttpEntity<>(content, form(MediaType.APPLICATION_FORM_URLENCODED)), String.class).getBody();
			MultiValueMap<String, Object> upload = new LinkedMultiValueMap<>();
			upload.add("applicationName", app);
			upload.add("formName", "f" + formId);
			// file() gives the part a file name; the multipart upload uses the same application
			// and form as the data-URL upload.
			upload.add("file", file("logo.png", png));
			String second = rest.exchange("/idesign/uploadImage", HttpMethod.POST, new HttpEntity<>(upload, form(MediaType.MULTIPART_FORM_DATA)), String.class).getBody();
			// Both uploads keep the .png extension yet get different names, even though the bytes,
			// application and form are identical.
			assertTrue(first.endsWith(".png") && second.endsWith(".png"));
			assertNotEquals(first, second);
			// Each stored image is fetched by application, f-prefixed form name and stored name,
			// and must come back unchanged.
			for (String name : List.of(first, second))
				assertArrayEquals(png, rest.exchange("/idesign/getImage/" + app + "/f" + formId + "/" + name, HttpMethod.GET, new HttpEntity<>(session()), byte[].class).getBody());
			// an image that is not there
			assertNotEquals(HttpStatus.OK, rest.exchange("/idesign/getImage/" + app + "/f" + formId + "/none.png", HttpMethod.GET, new HttpEntity<>(session()), byte[].class).getStatusCode());

			// A two-page PDF is loaded for zoning; the answer reports its page count.
			Map loaded = zoning("/idesign/zoning/loadImage", file("zone" + formId + ".pdf", pdf(2)));
			assertEquals(2, loaded.get("totalPages"));
			// Without a file, zoning() posts URL-encoded fields only; pageNumber is always 2, so
			// this renders the second page as a Base64 image that ImageIO must be able to read.
			Map page = zoning("/idesign/zoning/loadImagePage", null);
			assertTrue(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode((String) page.get("imageBuffer")))).getWidth() > 0);
			// a file that is no image
			assertEquals("Failed to upload file", zoning("/idesign/zoning/loadImage", file("zone" + formId + ".txt", "text".getBytes())).get("Error"));
		} finally {
			// Uploaded images land in a folder per application, and zoning files directly under
			// IFormDirectory; both are removed even when an assertion fails.
			FileUtils.deleteDirectory(new File(CONFIG, "IFormDirectory/" + app));
			new File(CONFIG, "IFormDirectory/zone" + formId + ".pdf").delete();
			new File(CONFIG, "IFormDirectory/zone" + formId + ".txt").delete();
		}
	}

	@Test
	void businessFunctionProject() throws Exception {
		String name = "bf" + formId;
		// Both input fields and the output field are qualified with the loanapplication table, and
		// each keeps its system name as its variable name.
		List<Map<String, String>> input = new ArrayList<>();
		for (String field : List.of("loanapplication.loanid", "loanapplication.customername"))
			input.add(Map.of("SystemDefinedName", field, "VariableName", field));
		// parentId 55 is reused in the download path below, so the two must match.
		Map<String, Object> function = new HashMap<>(Map.of("url", "loan/" + name, "type", "POST", "restEndPoint", name, "parentId", 55, "parentType", "P",
				"formId", formId, "formType", "F", "processStatus", "L", "status", "0", "input", input));
		function.put("output", List.of(Map.of("SystemDefinedName", "loanapplication.amount", "VariableName", "loanapplication.amount")));
		// Saving answers a numeric status 0, while createRestAPI below answers the string "0".
		assertEquals(0, post("/customRestApi/saveRestEndPoint", function).getBody().get("status"));
		try {
			Map created = post("/idesign/createRestAPI", Map.of("controlName", name, "applicationName", "app", "formId", formId)).getBody();
			assertEquals("0", created.get("status"));
			// Creating the REST API generates a project folder named after the function, with a
			// pom.xml at its root.
			assertTrue(new File(CONFIG, name + "/pom.xml").isFile());

			// The project is downloaded as a zip under parent id, form id and function name.
			ResponseEntity<byte[]> zip = rest.exchange("/idesign/download/55/" + formId + "/" + name, HttpMethod.GET, new HttpEntity<>(session()), byte[].class);
			assertEquals(HttpStatus.OK, zip.getStatusCode());
			List<String> entries = new ArrayList<>();
			// Only the entry names are read; their contents are not checked.
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getBody()))) {
				for (ZipEntry e; (e = in.getNextEntry()) != null;)
					entries.add(e.getName());
			}
			assertTrue(entries.stream().anyMatch(e -> e.endsWith("pom.xml")));
			// Besides the build file, the test expects a DAO class named after the loanapplication
			// table that the fields reference.
			assertTrue(entries.stream().anyMatch(e -> e.endsWith("dao/Loanapplication.java")));
			// a business function that was never created
			assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, rest.exchange("/idesign/download/55/" + formId + "/nobf" + formId, HttpMethod.GET, new HttpEntity<>(session()), byte[].class).getStatusCode());
		} finally {
			// The generated project folder is deleted whatever the outcome.
			FileUtils.deleteDirectory(new File(CONFIG, name));
		}
	}

	@Test
	void userInfo() throws Exception {
		// The session belongs to the designer user, so its login and personal names come back with
		// status "true".
		Map user = post("/idesign/getUserInfo", null).getBody();
		assertEquals("true", user.get("status"));
		assertEquals("designer", user.get("Name"));
		assertEquals("Form", user.get("PersonalName"));
		// session() now sends this token with the still-valid cookie; openForm sets a fresh token
		// before the next test, so no other test sees it.
		token = "not-a-token";
		assertEquals("false", post("/idesign/getUserInfo", null).getBody().get("status"));
	}

	@Test
	void gridColumnsInTableSheetFrameAndStep() throws Exception {
		// The table is element 1 of frame 0, after the text box added in open().
		String table = addControl("table");
		Map<String, Object> at = Map.of("controlid", table, "type", "table", "frameIndex", "0", "elementIndex", "1");
		// opType 1 addresses a table directly in a frame; each add answers the new column count, 1
		// and then 2.
		assertEquals(1, column("/Properties/addColumn", at, Map.of("opType", 1, "ColumnName", "Name")).get("count"));
		assertEquals(2, column("/Properties/addColumn", at, Map.of("opType", 1, "ColumnName", "City")).get("count"));
		// Index 1 is City, renamed Town here; indexes count from 0.
		assertEquals("0", column("/Properties/modifyColumn", at, Map.of("opType", 1, "columnIndex", 1, "ColumnName", "Town")).get("status"));
		assertEquals("0", column("/Properties/reArrangeColumn", at, Map.of("oldIndex", 0, "newIndex", 1)).get("status"));
		// Deleting index 0 after the swap leaves one column.
		assertEquals(1, column("/Properties/deleteColumn", at, Map.of("columnIndex", 0)).get("count"));
		// a table that is not there
		assertEquals("-1", column("/Properties/deleteColumn", Map.of("controlid", "nosuchtable", "type", "table"), Map.of("columnIndex", 0)).get("status"));

		// The tab becomes element 2 of frame 0, which the sheet coordinates below use.
		String tab = addControl("tab");
		// The answer carries the id of the new table, which the column calls need as controlid.
		Map sheetTable = post("/idesign/addNewElementToTabSheet", Map.of("formId", formId, "frameIndex", "0", "elementIndex", "2", "sheetId", "0", "elem_type", "table", "controlName", "table", "comboType", "none")).getBody();
		// A table in a sheet is located by frame, element, sheet and the element's index within
		// the sheet.
		Map<String, Object> sheet = Map.of("controlid", sheetTable.get("id"), "type", "table", "frameIndex", "0", "elementIndex", "2", "sheetIndex", "0", "sheetElementIndex", "0");
		column("/Properties/addColumnInSheet", sheet, Map.of("ColumnName", "A"));
		// The first add in the sheet gave one column, so the second answers a count of 2.
		assertEquals(2, column("/Properties/addColumnInSheet", sheet, Map.of("ColumnName", "B")).get("count"));
		assertEquals("0", column("/Properties/modifyColumnInSheet", sheet, Map.of("columnIndex", 0, "ColumnName", "A2")).get("status"));
		assertEquals(1, column("/Properties/deleteColumnInSheet", sheet, Map.of("columnIndex", 1)).get("count"));

		// Sheet 1 gets a frame, which becomes element 0 of that sheet and receives the table
		// below.
		post("/idesign/addNewElementToTabSheet", Map.of("formId", formId, "frameIndex", "0", "elementIndex", "2", "sheetId", "1", "elem_type", "frame", "controlName", "frame", "comboType", "none"));
		Map frameTable = post("/idesign/addNewElementToTabSheetFrame", Map.of("formId", formId, "frameIndex", "0", "elementIndex", "2", "sheetId", "1", "sheetElementIndex", "0", "elem_type", "table", "controlName", "table", "comboType", "none")).getBody();
		Map<String, Object> frame = Map.of("controlid", frameTable.get("id"), "type", "table", "frameIndex", "0", "elementIndex", "2", "sheetIndex", "1", "sheetElementIndex", "0", "sheetFrameElementIndex", "0");
		column("/Properties/addColumnInSheetFrame", frame, Map.of("ColumnName", "A"));
		// addColumn with opType 4 reaches the same table in a sheet frame as
		// addColumnInSheetFrame, so the count goes from 1 to 2.
		assertEquals(2, column("/Properties/addColumn", frame, Map.of("opType", 4, "ColumnName", "B")).get("count"));
		assertEquals("0", column("/Properties/modifyColumnInSheetFrame", frame, Map.of("columnIndex", 1, "ColumnName", "B2")).get("status"));
		assertEquals(1, column("/Properties/deleteColumnInSheetFrame", frame, Map.of("columnIndex", 0)).get("count"));

		// A wizard is added to frame 0; its step gets a frame and a table, all addressed by step,
		// sub-step and sub-child indexes where -1 means none.
		post("/idesign/addElements", Map.of("formId", formId, "frameIndex", "0", "elem_type", "Wizard", "controlName", "wizard"));
		post("/idesign/addStep", Map.of("formId", formId, "elem_type", "step", "controlName", "step"));
		Map<String, Object> inStep = Map.of("formId", formId, "stepIndex", "0", "subStepIndex", "-1", "subChildMenuIndex", "-1", "frameIndex", "0");
		post("/idesign/addFrameInStep", with(inStep, Map.of("elem_type", "frame", "controlName", "frame")));
		Map stepTable = post("/idesign/addElementInStep", with(inStep, Map.of("elem_type", "table", "controlName", "table"))).getBody();
		Map<String, Object> step = Map.of("controlid", stepTable.get("id"), "type", "table", "stepIndex", "0", "subStepIndex", "-1", "subChildMenuIndex", "-1", "frameIndex", "0", "elementIndex", "0");
		column("/Properties/addColumnInStep", step, Map.of("ColumnName", "A"));
		// Two columns are sent at once, each with the step coordinates and FormId; the answer is a
		// JSON array, which post wraps under "list".
		Map added = post("/Properties/addColumnsInTable", Map.of("type", 4, "controlid", stepTable.get("id"), "columns", List.of(with(with(step, col("B")), Map.of("FormId", formId)), with(with(step, col("C")), Map.of("FormId", formId))))).getBody();
		// The second entry answers after C is added: A, B and C make 3 columns.
		assertEquals(3, ((Map) ((Map) ((List) added.get("list")).get(1)).get("body")).get("count"));
		assertEquals("0", column("/Properties/modifyColumnInStep", step, Map.of("columnIndex", 2, "ColumnName", "C2")).get("status"));
		// Column 0 moves to position 2 with replace N.
		assertEquals("0", column("/Properties/reArrangeColumnInStep", step, Map.of("oldIndex", 0, "newIndex", 2, "replace", "N")).get("status"));
		// Deleting one of the three columns leaves 2.
		assertEquals(2, column("/Properties/deleteColumnInStep", step, Map.of("columnIndex", 0)).get("count"));
	}

	/**
	 * Builds the body in layers where later keys win: FormId, then the location, then the default
	 * column fields, then the caller's values. For example, with the first table it becomes
	 * FormId, controlid, type, frameIndex 0, elementIndex 1, ColumnType textbox, AllowNull true,
	 * opType 1 and ColumnName Name.
	 */
	Map column(String path, Map<String, Object> where, Map<String, Object> what) throws Exception {
		return post(path, with(with(Map.of("FormId", formId), where), with(col(null), what))).getBody();
	}

	/**
	 * With a null name, ColumnName is left out so the caller's values can supply it.
	 */
	static Map<String, Object> col(String name) {
		Map<String, Object> column = new HashMap<>(Map.of("ColumnType", "textbox", "AllowNull", "true"));
		if (name != null)
			column.put("ColumnName", name);
		return column;
	}

	/**
	 * Copies a into a new HashMap and then applies b, so b wins on duplicate keys and neither
	 * input is changed; the copy is needed because Map.of maps cannot be modified.
	 */
	static Map<String, Object> with(Map<String, Object> a, Map<String, Object> b) {
		Map<String, Object> all = new HashMap<>(a);
		all.putAll(b);
		return all;
	}

	/**
	 * Takes the session headers, with token and cookie, and replaces their JSON content type with
	 * the given one.
	 */
	org.springframework.http.HttpHeaders form(MediaType type) {
		org.springframework.http.HttpHeaders headers = session();
		headers.setContentType(type);
		return headers;
	}

	/**
	 * Every zoning call names the same process and page 2. With a file it is sent as multipart,
	 * without one as a URL-encoded form, and the answer is read straight into a Map.
	 */
	Map zoning(String path, ByteArrayResource upload) {
		MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		parts.add("formId", formId);
		parts.add("processName", "proc");
		parts.add("pageNumber", "2");
		if (upload != null)
			parts.add("file", upload);
		return postForm(path, parts, upload != null ? MediaType.MULTIPART_FORM_DATA : MediaType.APPLICATION_FORM_URLENCODED).getBody();
	}

	/**
	 * ByteArrayResource has no file name of its own; overriding getFilename lets a multipart part
	 * carry one, so the server sees it as an uploaded file.
	 */
	static ByteArrayResource file(String name, byte[] bytes) {
		return new ByteArrayResource(bytes) {
			@Override
			public String getFilename() {
				return name;
			}
		};
	}

	/**
	 * A 3x2 RGB image, all black since no pixel is set, encoded as a small valid PNG.
	 */
	static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Adds blank pages and saves them into memory; the try block closes both the document and the
	 * stream.
	 */
	static byte[] pdf(int pages) throws Exception {
		try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			for (int i = 0; i < pages; i++)
				doc.addPage(new PDPage());
			doc.save(out);
			return out.toByteArray();
		}
	}
}
