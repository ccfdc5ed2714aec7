/*
 * Tests that round-trip applications through the builder's HTTP endpoints: an application and its
 * pages are exported as a zip, then brought back by plain upload, by /importAndCreateApp, from
 * hand-built JSON or zip content, and from a legacy XML pair. Each test creates its own
 * applications with a uniq() suffix in the name, so tests share no data. Requests go through the
 * inherited rest client and token. Results are checked by reading the application and page
 * listings back rather than by trusting the upload answers alone.
 */
package com.garlevel.applicationBuilder;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

/** Export and import of a whole application: /applicationData/..., /importAndCreateApp. */
class ApplicationDataTest extends BuilderTest {

	/**
	 * Scans the full application list for the first entry with exactly this name and returns its
	 * applicationId, or -1 when there is none. Callers that ignore an upload's answer use it to
	 * find what was created; the isPositive check relies on the -1 case.
	 */
	private int idOf(String name) {
		return ((List<Map<String, Object>>) getList("/applications/").getBody()).stream()
				.filter(a -> name.equals(a.get("applicationName"))).map(a -> (Integer) a.get("applicationId")).findFirst().orElse(-1);
	}

	@Test
	void exportedApplicationComesBackAsANewApplicationWithItsPages() throws Exception {
		String s = uniq();
		int source = newApp("Source " + s, 0);
		newPage("Cover", source);
		newPage("Form", source);
		// The export is downloaded with the token as a query parameter and comes back as raw zip
		// bytes.
		byte[] zip = rest.getForObject("/applicationData/" + source + "?Authorization=" + token, byte[].class);
		String json = null;
		// Only the entry named after the application plus ".json" is kept. If it is missing, json
		// stays null and the assertion below fails before the replace call further down could
		// throw.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;)
				if (e.getName().equals("Source " + s + ".json"))
					json = new String(in.readAllBytes(), "UTF-8");
		}
		assertThat(json).contains("Cover", "Form");
		// the export itself, with its folder entry, comes back as another application with the pages
		Map<String, Object> again = upload("/applicationData/", zip, "app.zip", Map.of()).getBody();
		assertThat(names((List<?>) again.get("interfaceList"), "formName")).containsExactlyInAnyOrder("Cover", "Form");

		// The answer to this endpoint wraps the new application under "body", unlike the plain
		// upload above.
		Map<String, Object> created = (Map<String, Object>) upload("/importAndCreateApp", zip, "app.zip",
				Map.of("applicationName", "Imported " + s, "categoryId", "0")).getBody().get("body");
		int copy = (Integer) ((Map<?, ?>) created.get("application")).get("applicationId");
		assertThat(names(getList("/interfaces/" + copy).getBody(), "formName")).containsExactlyInAnyOrder("Cover", "Form");
		// Importing a second time under the name just used gives an error entry "301" instead of
		// another application.
		assertThat(upload("/importAndCreateApp", zip, "app.zip", Map.of("applicationName", "Imported " + s, "categoryId", "0"))
				.getBody()).containsEntry("error", "301");

		// the plain zip import keeps the name inside the file; the pages of the source stay as they were
		upload("/applicationData/", zip("x.json", json.replace("Source " + s, "Zipped " + s)), "x.zip", Map.of());
		// The upload's answer is not used, so the new application is looked up by its rewritten
		// name.
		int zipped = idOf("Zipped " + s);
		assertThat(names(getList("/interfaces/" + zipped).getBody(), "formName")).containsExactlyInAnyOrder("Cover", "Form");
		// A totalCount of 2 shows the source still has exactly its two pages after all three
		// imports.
		assertThat(get("/interfaces/" + source + "/Name/ascending/ /0").getBody()).containsEntry("totalCount", 2);
	}

	@Test
	void exportOfADeletedApplicationAnswersAnError() {
		String s = uniq();
		int gone = newApp("Gone " + s, 0);
		newApp("Kept " + s, 0);
		// A 200 from this POST is the precondition for the export check that follows.
		assertThat(post("/applications/" + gone, null).getStatusCodeValue()).isEqualTo(200);
		// its zip cannot be built, so the download fails instead of handing over an empty archive
		assertThat(rest.getForEntity("/applicationData/" + gone + "?Authorization=" + token, byte[].class).getStatusCodeValue())
				.isEqualTo(500);
	}

	@Test
	@SuppressWarnings("unchecked")
	void importedApplicationKeepsTheAccentedTextOfItsPages() throws Exception {
		String s = uniq();
		int source = newApp("Accents " + s, 0);
		// 700 two-byte and 700 three-byte UTF-8 characters make 1400 characters but 3500 bytes, so
		// any step that counts bytes as characters or drops the encoding would cut or mangle the
		// text.
		String text = "\u00e9".repeat(700) + "\u6f22".repeat(700);
		post("/interfaces/", page("Cover", source, "{\"children\":[{\"id\":\"" + text + "\"}],\"TableList\":[]}"));
		byte[] zip = rest.getForObject("/applicationData/" + source + "?Authorization=" + token, byte[].class);
		Map<String, Object> created = (Map<String, Object>) upload("/importAndCreateApp", zip, "app.zip",
				Map.of("applicationName", "Accents Copy " + s, "categoryId", "0")).getBody().get("body");
		int copy = (Integer) ((Map<?, ?>) created.get("application")).get("applicationId");
		// The copy has only the Cover page, so the first listed page is the one carrying the text.
		int page = (Integer) ((Map<?, ?>) getList("/interfaces/" + copy).getBody().get(0)).get("formId");
		assertThat(String.valueOf(get("/interfaces/" + copy + "/" + page).getBody().get("formBuffer"))).contains(text);
	}

	@Test
	void zipImportAlsoImportsThePicklistBesideTheApplication() throws Exception {
		String s = uniq();
		// This is a minimal application JSON with empty page and widget lists, so only the
		// application row and the picklist are imported.
		String json = "{\"application\":{\"applicationName\":\"Lists " + s + "\",\"description\":\"l\",\"status\":\"draft\","
				+ "\"islogin\":\"N\",\"createdBy\":\"client\",\"lastModifiedBy\":\"client\"},\"interfaceList\":[],\"widgetList\":[]}";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("x.json"));
			zip.write(json.getBytes("UTF-8"));
			// The picklist sits as a second entry in the same archive, beside the application
			// JSON.
			zip.putNextEntry(new ZipEntry("Main.picklist"));
			zip.write(("{\"picklist_instances\":[{\"picklist_instance_id\":\"list" + s + "\",\"name\":\"Lists " + s + "\"}]}").getBytes("UTF-8"));
		}
		upload("/applicationData/", bytes.toByteArray(), "x.zip", Map.of());
		assertThat(idOf("Lists " + s)).isPositive();
		// The picklist is looked up directly at the other service by its instance id, with the
		// same token sent as a header.
		String found = rest.exchange("http://127.0.0.1:8090/mdm-rest/app/getpicklistinstance", HttpMethod.POST,
				new HttpEntity<>(Map.of("picklist_instance_id", "list" + s), auth(token)), String.class).getBody();
		assertThat(found).contains("Lists " + s);
	}

	@Test
	void applicationsMadeFromJsonOrACopyListLikeOthers() {
		String s = uniq();
		// The body gives the page formId 5 and points defaultFormId at it. The check below shows
		// the server assigns the page a new formId and moves defaultFormId to match, and sets
		// createdBy to "2" although the body has none.
		Map<String, Object> body = Map.of("application",
				Map.of("applicationName", "Json " + s, "description", "j", "status", "draft", "islogin", "N", "defaultFormId", 5),
				"interfaceList", List.of(Map.of("formId", 5, "formName", "Main", "formBuffer", "{\"children\":[]}")), "widgetList",
				List.of());
		Map<String, Object> made = (Map<String, Object>) post("/applicationData/", body).getBody().get("body");
		Map<String, Object> app = (Map<String, Object>) made.get("application");
		int id = (Integer) app.get("applicationId");
		int page = (Integer) ((List<Map<String, Object>>) made.get("interfaceList")).get(0).get("formId");
		assertThat(app).containsEntry("defaultFormId", page).containsEntry("createdBy", "2");

		Map<String, Object> copyBody = app("Json Copy " + s, 0);
		// A copy is made by posting the new application's fields to the source's id. Its answer is
		// not wrapped in "body".
		Map<String, Object> copied = post("/applicationData/" + id, copyBody).getBody();
		int copy = (Integer) ((Map<?, ?>) copied.get("application")).get("applicationId");
		// Repeating the same copy name answers error "301", as the zip import does.
		assertThat(post("/applicationData/" + id, copyBody).getBody()).containsEntry("error", "301");
		// both carry dates, so the date-formatting lists keep working
		assertThat(names(getList("/applications/status/draft").getBody(), "applicationName")).contains("Json " + s,
				"Json Copy " + s);
		assertThat(get("/interfaces/" + copy + "/Name/ascending/ /0").getBody()).containsEntry("totalCount", 1);
	}

	@Test
	void oldXmlExportBecomesADraftApplication() throws Exception {
		String s = uniq();
		// The legacy application row names defaultformid 3, matching the formid of the single page
		// row below.
		String app = "<APPLICATIONLISTTABLE><RowData><applicationid>7</applicationid><applicationname>Old " + s
				+ "</applicationname><description>old</description><creationdatetime>2020-01-02 10:11:12</creationdatetime>"
				+ "<createdby>designer</createdby>"
				+ "<lastmodifiedon>2020-01-03 10:11:12</lastmodifiedon><lastmodifiedby>designer</lastmodifiedby>"
				+ "<defaultformid>3</defaultformid></RowData></APPLICATIONLISTTABLE>";
		String pages = "<INTERFACE_TABLE><RowData><formid>3</formid><formname>Old Home</formname>"
				+ "<LastModifiedOn>2020-01-03 10:11:12</LastModifiedOn><DeviceType>A</DeviceType><formtype>P</formtype>"
				+ "<formbuffer><FormDef><FormName>Old Home</FormName><RootControl><Frame ControlId=\"frame1\" ControlType=\"Frame\">"
				+ "<Control ControlId=\"textbox1\" ControlType=\"textbox\" ControlLabel=\"Name\"><Style Mandatory=\"true\"/></Control>"
				+ "</Frame></RootControl></FormDef></formbuffer></RowData></INTERFACE_TABLE>";
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("app.xml"));
			zip.write(app.getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("pages.xml"));
			zip.write(pages.getBytes("UTF-8"));
		}
		Map<String, Object> made = (Map<String, Object>) upload("/applicationData/importXML", bytes.toByteArray(), "old.zip", Map.of())
				.getBody().get("body");
		Map<String, Object> imported = (Map<String, Object>) made.get("application");
		int id = (Integer) imported.get("applicationId");
		// However the XML described it, the imported application is stored as a draft in category
		// -2.
		assertThat(imported).containsEntry("status", "draft").containsEntry("categoryId", -2);
		int page = (Integer) ((List<Map<String, Object>>) made.get("interfaceList")).get(0).get("formId");
		// The old default form id 3 is replaced by the id the imported page received.
		assertThat(imported).containsEntry("defaultFormId", page);
		assertThat(get("/interfaces/" + id + "/Name/ascending/ /0").getBody()).containsEntry("totalCount", 1);
		// the old form definition is stored as a form JSON: header, then RootControl with its frame and textbox
		Map<String, Object> form = (Map<String, Object>) JSONValue.parse(String.valueOf(get("/interfaces/" + id + "/" + page).getBody().get("formBuffer")));
		assertThat(form).containsEntry("elem_type", "form").containsEntry("formName", "Old Home");
		// This walks from children[1] of the form to that node's first child, which must be the
		// old Frame.
		Map<String, Object> frame = ((List<Map<String, Object>>) ((Map<?, ?>) ((List<?>) form.get("children")).get(1)).get("children")).get(0);
		assertThat(frame).containsEntry("id", "frame1");
		assertThat((List<Map<String, Object>>) frame.get("children")).extracting(c -> c.get("id")).containsExactly("textbox1");
		// a file without the creator is refused
		Map<String, Object> refused = upload("/applicationData/importXML",
				zip("app.xml", app.replace("<createdby>designer</createdby>", "")), "old.zip", Map.of()).getBody();
		// The refusal is read from a statusCodeValue field in the response body, not from the HTTP
		// status of the upload call.
		assertThat(refused).containsEntry("statusCodeValue", 403);
	}
}
