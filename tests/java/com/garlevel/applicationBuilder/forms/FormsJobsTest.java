package com.garlevel.applicationBuilder.forms;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * One walk per job as a new designer does it: two items, the list, one read back, a change, a
 * delete where offered and one mistake the code checks for.
 */
class FormsJobsTest extends FormsTestBase {

	private Map<String, Object> taskForm(int processDefId, int taskId, String buffer, String statusFlag) {
		return Map.of("processDefId", processDefId, "taskId", taskId, "formBuffer", buffer, "statusFlag", statusFlag);
	}

	@Test
	void taskForms() {
		int p = uniqueId();
		post("/taskform/", taskForm(p, 1, "{\"children\":[]}", "P"));
		post("/taskform/", taskForm(p, 2, "{\"children\":[1]}", "P"));
		assertThat(get("/taskform/1/" + p).getBody().get("formBuffer")).isEqualTo("{\"children\":[]}");
		post("/updateTaskform/1/" + p, Map.of("formBuffer", "{\"children\":[2]}"));
		assertThat(get("/taskform/1/" + p).getBody().get("formBuffer")).isEqualTo("{\"children\":[2]}");
		byte[] zip = download("/download/taskForms/1/" + p);
		assertThat(upload("/taskform/", zip, Map.of("processDefId", p, "taskId", 3, "statusFlag", "P")).getBody().get("formBuffer"))
				.isEqualTo("{\"children\":[2]}");
		post("/deleteTaskform/2/" + p, null);
		assertThat(get("/taskform/2/" + p).getBody().get("formBuffer")).isEqualTo("");
		ResponseEntity<Map> wrongFlag = post("/taskform/", taskForm(p, 4, "{}", "Q"));
		assertThat(wrongFlag.getStatusCodeValue()).isEqualTo(400);
		assertThat(wrongFlag.getBody()).containsKey("statusFlag");
	}

	@Test
	void localProcessForms() {
		int p = uniqueId(), other = uniqueId();
		int a = (Integer) post("/process/local/form", form(p, 0, "fa" + suffix, "{\"children\":[\"x.old.y\"]}")).getBody().get("formId");
		int b = (Integer) post("/process/local/form", form(p, 0, "fb" + suffix, "")).getBody().get("formId");
		assertThat(getList("/process/local/getFormlist/" + p).getBody()).hasSize(2);
		Map found = get("/process/local/" + p + "/Name/descending/fb" + suffix + "/0").getBody();
		assertThat(rows(found, "FormView")).extracting(f -> f.get("formName")).containsExactly("fb" + suffix);

		post("/process/local/form", form(p, a, "fa2" + suffix, "{\"children\":[\"x.old.y\"]}"));
		post("/process/local/renameComplexName/" + p, List.of(Map.of("old_name", "old", "new_name", "new")));
		Map read = get("/process/local/" + p + "/" + a).getBody();
		assertThat(read.get("formName")).isEqualTo("fa2" + suffix);
		assertThat((String) read.get("formBuffer")).contains("x.new.y");

		int template = (Integer) post("/templates/", template(category("T"), "ft" + suffix)).getBody().get("templateid");
		assertThat(post("/process/local/" + other + "/" + p + "/" + a, null).getStatusCodeValue()).isEqualTo(200);
		assertThat(get("/process/local/formByTemplate/" + other + "/" + template).getBody().get("formName")).isEqualTo("ft" + suffix);
		Map byTemplate = post("/process/template/" + template + "/" + other, null).getBody();
		assertThat(byTemplate).containsEntry("formName", "ft" + suffix).containsEntry("processDefId", other);
		assertThat((Integer) byTemplate.get("formId")).isPositive();
		assertThat(getList("/process/local/getFormlist/" + other).getBody()).extracting(f -> ((Map) f).get("formId"))
				.doesNotHaveDuplicates().hasSize(3);

		byte[] zip = download("/download/process/local/" + p + "/" + a);
		Map imported = (Map) upload("/process/local/form", zip, Map.of("processDefId", p, "formName", "fi" + suffix)).getBody().get("body");
		assertThat(imported.get("formBuffer")).isEqualTo(read.get("formBuffer"));

		assertThat(post("/process/local/" + p + "/" + b, null).getBody().get("StatusCode")).isEqualTo("200");
		assertThat(post("/process/local/" + p + "/" + b, null).getStatusCodeValue()).isEqualTo(400);
		ResponseEntity<Map> notJson = post("/process/local/form", form(p, 0, "fx" + suffix, "not json"));
		assertThat(notJson.getStatusCodeValue()).isEqualTo(400);
		assertThat(notJson.getBody()).containsKey("formBuffer");
	}

	@Test
	void localProcessFormsSavedAtOnceEachGetTheirOwnId() throws Exception {
		int p = uniqueId();
		java.util.concurrent.ExecutorService designers = java.util.concurrent.Executors.newFixedThreadPool(8);
		List<java.util.concurrent.Future<ResponseEntity<Map>>> saves = new java.util.ArrayList<>();
		for (int i = 0; i < 8; i++) {
			String name = "fc" + i + suffix;
			saves.add(designers.submit(() -> post("/process/local/form", form(p, 0, name, ""))));
		}
		for (java.util.concurrent.Future<ResponseEntity<Map>> save : saves)
			assertThat(save.get().getStatusCodeValue()).isEqualTo(200);
		designers.shutdown();
		assertThat(getList("/process/local/getFormlist/" + p).getBody()).hasSize(8);
	}

	@Test
	void localProcessFormIsReadOnlyWithASession() {
		int p = uniqueId();
		int a = (Integer) post("/process/local/form", form(p, 0, "fs" + suffix, "")).getBody().get("formId");
		assertThat(get("/process/local/" + p + "/" + a).getBody()).containsEntry("formName", "fs" + suffix);
		// the designer's other form calls check the caller's token; a read without one gets no form
		assertThat(rest.getForEntity("/process/local/" + p + "/" + a, Map.class).getBody()).isNull();
	}

	@Test
	void processList() throws Exception {
		String name = "pl" + suffix, buffer = "{\"TableList\":[{\"TableName\":\"customer\",\"TableID\":\"1\"}],\"children\":[]}";
		int f = (Integer) post("/process/local/form", form(2, 0, name, buffer)).getBody().get("formId");
		Map both = post("/Process/B/-1/Name/ascending/ /0", null).getBody();
		assertThat(rows(both, "ProcessView")).anySatisfy(v -> {
			assertThat(v.get("processName")).isEqualTo("AccountOpening");
			assertThat(v.get("local")).isEqualTo(true);
			assertThat((Integer) v.get("formCount")).isPositive();
		}).anySatisfy(v -> assertThat(v).containsEntry("processName", "LoanRequest").containsEntry("local", false));
		assertThat(rows(post("/Process/L/-1/Assets/descending/ACCOUNT/0", null).getBody(), "ProcessView"))
				.extracting(v -> v.get("processName")).containsExactly("AccountOpening");
		assertThat(rows(post("/Process/B/2/Name/ascending/ /0", null).getBody(), "ProcessView"))
				.extracting(v -> v.get("processName")).doesNotContain("AccountOpening");
		assertThat(post("/Process/R/-1/Name/ascending/ /5", null).getBody()).containsEntry("err_Msg", "Invalid Page Number");

		// a local form of AccountOpening (the stand-in's row of pmwprocessdeftable) downloads with its table list and the
		// images of its folder under the process's name, and imports back
		MultiValueMap<String, Object> image = new LinkedMultiValueMap<>(Map.of("applicationName", List.of("AccountOpening"), "formName", List.of(name)));
		image.add("file", new ByteArrayResource(new byte[] { 1 }) {
			@Override
			public String getFilename() {
				return "logo.png";
			}
		});
		HttpHeaders multipart = auth(token());
		multipart.setContentType(MediaType.MULTIPART_FORM_DATA);
		rest.exchange("/idesign/uploadImage", HttpMethod.POST, new HttpEntity<>(image, multipart), String.class);
		byte[] zip = download("/download/process/local/2/" + f);
		assertThat(entries(zip).get(name + ".json")).contains("TableList", "customer");
		assertThat(entries(zip).keySet()).anyMatch(e -> e.matches("AccountOpening/" + name + "/.+\\.png"));
		Map imported = (Map) upload("/process/local/form", zip, Map.of("processDefId", 2, "formName", "pi" + suffix)).getBody().get("body");
		assertThat(imported).containsEntry("formBuffer", buffer);
		// the imported form has the image back in its own folder, as its download shows
		Map<String, String> back = entries(download("/download/process/local/2/" + imported.get("formId")));
		assertThat(back.keySet()).anyMatch(e -> e.matches("AccountOpening/pi" + suffix + "/.+\\.png") && back.get(e).equals("\u0001"));
		post("/process/local/2/" + imported.get("formId"), null);
		post("/process/local/2/" + f, null);
		FileUtils.deleteDirectory(new File("config/omniflowconfiguration/IFormDirectory/AccountOpening/" + name));
		FileUtils.deleteDirectory(new File("config/omniflowconfiguration/IFormDirectory/AccountOpening/pi" + suffix));
	}

	private Map<String, Object> survey(int categoryId, int surveyId, String name, String status) {
		return Map.of("surveyid", surveyId, "surveyname", name, "surveydescription", "d", "categoryid", categoryId, "createdby", "x",
				"lastmodifiedby", "x", "status", status);
	}

	@Test
	void surveys() {
		int cat = category("S");
		int a = (Integer) ((Map) post("/survey/", survey(cat, 0, "sa" + suffix, "draft")).getBody().get("body")).get("surveyid");
		int b = (Integer) ((Map) post("/survey/", survey(cat, 0, "sb" + suffix, "draft")).getBody().get("body")).get("surveyid");
		Map page = get("/survey/categories/" + cat + "/Name/DES/ /0").getBody();
		assertThat(rows(page, "SurveyView")).extracting(s -> s.get("surveyname")).containsExactly("sb" + suffix, "sa" + suffix);
		List byName = call(HttpMethod.POST, "/survey/categories/categoriesId/" + suffix, token(), Map.of("id", List.of(cat)), List.class).getBody();
		assertThat(byName).extracting(s -> ((Map) s).get("categoryName")).containsOnly("catS" + suffix).hasSize(2);
		post("/survey/", survey(cat, a, "sa2" + suffix, "draft"));
		assertThat(call(HttpMethod.DELETE, "/survey/" + b, token(), null, Integer.class).getBody()).isEqualTo(1);
		assertThat(rows(get("/survey/categories/" + cat + "/Name/ASC/ /-1").getBody(), "SurveyView"))
				.extracting(s -> s.get("surveyname")).containsExactly("sa2" + suffix);
		ResponseEntity<Map> wrongStatus = post("/survey/", survey(cat, 0, "sc" + suffix, "dr4ft"));
		assertThat(wrongStatus.getStatusCodeValue()).isEqualTo(400);
		assertThat(wrongStatus.getBody()).containsKey("status");
	}

	@Test
	void taskTemplateForms() {
		int id = uniqueId();
		post("/tasktemplateform/", Map.of("templateId", id, "formBuffer", "{\"children\":[]}", "statusFlag", "P", "templateName", "ta" + suffix));
		post("/tasktemplateform/", Map.of("templateId", id + 1, "formBuffer", "{}", "statusFlag", "P", "templateName", "tb" + suffix));
		assertThat(get("/tasktemplateform/" + id).getBody()).containsEntry("templateName", "ta" + suffix);
		post("/updatetasktemplateform/" + id, Map.of("formBuffer", "{\"children\":[9]}"));
		assertThat(get("/tasktemplateform/" + id).getBody()).containsEntry("formBuffer", "{\"children\":[9]}");
		// a zip holding the form as the task form export writes it is imported as a new template of the user
		Map imported = (Map) upload("/tasktemplateform/", zip("{\"formBuffer\":\"{\\\"children\\\":[7]}\"}"),
				Map.of("templateid", id + 3, "statusflag", "P", "templatename", "ti" + suffix)).getBody().get("body");
		assertThat(imported).containsEntry("templateName", "ti" + suffix).containsEntry("userIndex", 2);
		assertThat(get("/tasktemplateform/" + (id + 3)).getBody()).containsEntry("formBuffer", "{\"children\":[7]}");
		ResponseEntity<Map> noForm = upload("/tasktemplateform/", zip("{}"), Map.of("templateid", id + 4, "statusflag", "P", "templatename", "tx"));
		assertThat(noForm.getStatusCodeValue()).isEqualTo(403);
		ResponseEntity<Map> wrongFlag = post("/tasktemplateform/", Map.of("templateId", id + 2, "formBuffer", "{}", "statusFlag", "X"));
		assertThat(wrongFlag.getStatusCodeValue()).isEqualTo(400);
		assertThat(wrongFlag.getBody()).containsKey("statusFlag");
	}

	/** A zip of one json entry, as the form exports write them. */
	private static byte[] zip(String json) {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("TaskFormJson.json"));
			zip.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/** The entries of a zip, name to content. */
	private static Map<String, String> entries(byte[] zip) throws java.io.IOException {
		Map<String, String> entries = new java.util.HashMap<>();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
			for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				entries.put(e.getName(), new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
			}
		}
		return entries;
	}

	@Test
	void templates() {
		int cat = category("T");
		int a = (Integer) post("/templates/", template(cat, "ta" + suffix)).getBody().get("templateid");
		int b = (Integer) post("/templates/", template(cat, "tb" + suffix)).getBody().get("templateid");
		assertThat(getList("/templates/type/T").getBody()).filteredOn(t -> String.valueOf(((Map) t).get("templatename")).endsWith(suffix))
				.extracting(t -> ((Map) t).get("categoryname")).containsOnly("catT" + suffix).hasSize(2);
		assertThat(getList("/templates/Templatetype/Form").getBody()).extracting(t -> ((Map) t).get("templatename")).contains("ta" + suffix);
		assertThat(getList("/templates/categories/" + cat).getBody()).hasSize(2);
		assertThat(get("/templates/" + a).getBody()).containsEntry("categoryname", "catT" + suffix);
		Map page = get("/templates/categories/" + cat + "/Form/Name/descending/ /0").getBody();
		assertThat(rows(page, "TemplateView")).extracting(t -> t.get("templatename")).containsExactly("tb" + suffix, "ta" + suffix);
		assertThat(get("/templates/categories/" + cat + "/Form/Accessed/ascending/ /0").getBody()).containsEntry("totalCount", 2);

		Map<String, Object> renamed = new java.util.HashMap<>(template(cat, "ta2" + suffix));
		renamed.put("templateid", a);
		post("/templates/", renamed);
		assertThat(get("/templates/" + a).getBody()).containsEntry("templatename", "ta2" + suffix);
		post("/templates/" + b, null);
		assertThat(get("/templates/" + b).getStatusCodeValue()).isEqualTo(400);
		Map<String, Object> wrongCategory = new java.util.HashMap<>(template(cat, "tc" + suffix));
		wrongCategory.put("templatecategory", "Form1");
		ResponseEntity<Map> refused = post("/templates/", wrongCategory);
		assertThat(refused.getStatusCodeValue()).isEqualTo(400);
		assertThat(refused.getBody()).containsKey("templatecategory");
	}

	@Test
	void registeredProcessForms() {
		int p = uniqueId(), q = uniqueId();
		int a = (Integer) post("/process/registered/form", form(p, 0, "ra" + suffix, "{\"children\":[]}")).getBody().get("formId");
		int b = (Integer) post("/process/registered/form", form(p, 0, "rb" + suffix, "{\"children\":[1]}")).getBody().get("formId");
		post("/process/registered/form", form(q, 0, "rc" + suffix, "{\"children\":[]}"));
		assertThat(getList("/process/registered/getFormlist/" + p).getBody()).hasSize(2);
		assertThat(rows(get("/process/registered/" + p + "/Name/descending/rb" + suffix + "/0").getBody(), "FormView")).hasSize(1);
		List both = call(HttpMethod.POST, "/process/registered/getFormlistMultipleProcesses", token(),
				Map.of("processDefList", List.of(String.valueOf(p), String.valueOf(q))), List.class).getBody();
		assertThat(both).hasSize(3);
		post("/process/registered/form", form(p, a, "ra2" + suffix, "{\"children\":[2]}"));
		assertThat(get("/process/registered/" + p + "/" + a).getBody()).containsEntry("formName", "ra2" + suffix);
		byte[] zip = download("/download/process/registered/" + p + "/" + a);
		Map imported = (Map) upload("/process/registered/form", zip, Map.of("processDefId", p, "formName", "ri" + suffix)).getBody().get("body");
		assertThat(imported).containsEntry("formBuffer", "{\"children\":[2]}");
		assertThat(call(HttpMethod.POST, "/process/registered/" + p + "/" + b, token(), null, Integer.class).getBody()).isEqualTo(1);
		ResponseEntity<Map> empty = post("/process/registered/form", form(p, 0, "rx" + suffix, ""));
		assertThat(empty.getStatusCodeValue()).isEqualTo(400);
		assertThat(empty.getBody()).containsKey("formBuffer");
	}

	private Map<String, Object> widget(int projectId, int fragmentId, String name, String isEncrypted) {
		return Map.of("projectId", projectId, "fragmentId", fragmentId, "fragmentName", name, "fragmentBuffer", "{\"children\":[]}",
				"isEncrypted", isEncrypted, "deviceType", "A", "createdby", "x", "lastModifiedby", "x");
	}

	@Test
	void widgets() {
		int app = application();
		int a = (Integer) post("/widgets/", widget(app, 0, "wa" + suffix, "N")).getBody().get("fragmentId");
		int b = (Integer) post("/widgets/", widget(app, 0, "wb" + suffix, "N")).getBody().get("fragmentId");
		assertThat(getList("/widgets/" + app).getBody()).hasSize(2);
		assertThat(get("/widgets/" + app + "/" + a).getBody()).containsEntry("fragmentName", "wa" + suffix);
		assertThat(get("/widget/" + app + "/wa" + suffix).getBody()).containsEntry("fragmentId", a);
		Map page = get("/widgets/" + app + "/Name/descending/ /0").getBody();
		assertThat(rows(page, "WidgetView")).extracting(w -> w.get("fragmentName")).containsExactly("wb" + suffix, "wa" + suffix);
		post("/widgets/", widget(app, b, "wb2" + suffix, "N"));
		assertThat(get("/widgets/" + app + "/" + b).getBody()).containsEntry("fragmentName", "wb2" + suffix);
		byte[] zip = download("/download/widgets/" + app + "/" + a);
		Map imported = (Map) upload("/widgets/", zip, Map.of("projectId", app, "fragmentName", "wi" + suffix)).getBody().get("body");
		assertThat(imported).containsEntry("fragmentBuffer", "{\"children\":[]}");
		assertThat(call(HttpMethod.POST, "/widgets/" + app + "/" + b, token(), null, Integer.class).getBody()).isEqualTo(1);
		ResponseEntity<Map> wrongFlag = post("/widgets/", widget(app, 0, "wc" + suffix, "Q"));
		assertThat(wrongFlag.getStatusCodeValue()).isEqualTo(400);
		assertThat(wrongFlag.getBody()).containsKey("isEncrypted");
	}

	@Test
	void businessFunctions() {
		int app = application();
		String a = "fa" + suffix, b = "fb" + suffix;
		assertThat(post("/customRestApi/saveRestEndPoint", function(a, "x/a", app, "A", "L", "1")).getBody()).containsEntry("status", 0);
		assertThat(post("/customRestApi/saveRestEndPoint", function(b, "/x/b", 1, "P", "LoanRequest", "1")).getBody()).containsEntry("status", 0);
		List all = getList("/customRestApi/getRestEndPoints/POST").getBody();
		Map listedA = (Map) all.stream().filter(f -> a.equals(((Map) f).get("restEndPoint"))).findFirst().get();
		assertThat(all).extracting(f -> ((Map) f).get("restEndPoint")).contains(b);
		Map readA = get("/customRestApi/getRestEndPoint/" + a + "/" + app + "/5").getBody();
		assertThat(readA).containsEntry("url", "/x/a");
		assertThat(rows(readA, "input")).extracting(i -> String.valueOf(i.get("VariableName"))).allMatch(n -> n.endsWith("CustomerName")).hasSize(1);
		assertThat(get("/customRestApi/getRestEndPoint/" + b + "/1/1").getBody()).containsEntry("stateType", "R").containsEntry("parentId", 1);
		assertThat(get("/customRestApi/getRestEndPoint/" + b + "/1/1/1/1/R/LoanRequest/P").getBody()).containsEntry("restEndPoint", b);
		// a re-save that cannot be stored (a process name longer than the definition holds) leaves the function as it was
		assertThat(post("/customRestApi/saveRestEndPoint", function(b, "/x/b2", 1, "P", "LoanRequestForSmallAndMediumEnterprisesOfRuralDistricts", "1"))
				.getStatusCodeValue()).isEqualTo(500);
		Map keptB = get("/customRestApi/getRestEndPoint/" + b + "/1/1").getBody();
		assertThat(keptB).containsEntry("url", "/x/b");
		assertThat(rows(keptB, "input")).hasSize(1);
		// a form-level function of the local process, found by name in the stand-in's row of pmwprocessdeftable
		post("/customRestApi/saveRestEndPoint", function("fl" + suffix, "/x/l", 2, "P", "AccountOpening", "1"));
		assertThat(get("/customRestApi/getRestEndPoint/fl" + suffix + "/2/1").getBody()).containsEntry("stateType", "L").containsEntry("parentId", 2);

		post("/customRestApi/saveRestEndPoint", function(a, "x/a2", app, "A", "L", "1"));
		assertThat(get("/customRestApi/getRestEndPoint/" + a + "/" + app + "/5").getBody()).containsEntry("url", "/x/a2");
		int serialA = (Integer) get("/customRestApi/getRestEndPoint/" + a + "/" + app + "/5").getBody().get("serialNo");
		assertThat(listedA.get("serialNo")).isNotEqualTo(serialA);
		Map copy = post("/customRestApi/duplicateRestEndPoint/" + serialA + "/", null).getBody();
		assertThat(copy).containsEntry("restEndPoint", a + "-Copy");
		assertThat(get("/customRestApi/deleteRestEndPoint/" + copy.get("serialNo") + "/").getBody()).containsEntry("status", "0");
		// its input and output rows go with it: a function saved later under the same number must not inherit them
		assertThat(jdbc().queryForObject("SELECT (SELECT COUNT(*) FROM INFM_RestEndPoint_Input WHERE Serial_No = ?) + (SELECT COUNT(*) FROM INFM_RestEndPoint_Output"
				+ " WHERE Serial_No = ?)", Integer.class, copy.get("serialNo"), copy.get("serialNo"))).isZero();
		assertThat(get("/customRestApi/getRestEndPoint/" + a + "-Copy/" + app + "/5").getBody()).containsEntry("msg", "Database entry not found");
		ResponseEntity<Map> noUrl = post("/customRestApi/saveRestEndPoint", Map.of("type", "GET", "restEndPoint", "fc" + suffix, "status", "1"));
		assertThat(noUrl.getStatusCodeValue()).isEqualTo(400);
	}

	private Map<String, Object> function(String name, String url, int parentId, String parentType, String process, String status) {
		return Map.of("url", url, "type", "POST", "restEndPoint", name, "parentId", parentId, "parentType", parentType, "formId", "5",
				"processStatus", process, "status", status, "input",
				List.of(Map.of("SystemDefinedName", "do.CustomerName", "VariableName", "do.CustomerName")), "output",
				List.of(Map.of("SystemDefinedName", "Score", "VariableName", "Score")));
	}

	private int application() {
		Map saved = post("/applications/", Map.of("applicationName", "app" + suffix, "description", "d", "createdBy", "x", "lastModifiedBy", "x",
				"categoryId", 0, "status", "Draft", "islogin", "N", "pwaEnabled", "F", "appimage", "", "headerJSON", "")).getBody();
		return (Integer) saved.get("applicationId");
	}
}
