/*
 * Checks over HTTP the server's validation, duplicate, paging, search and copy rules for process
 * forms, templates, surveys, widgets, task templates and business functions, and the error answers
 * each rule gives. Every call goes through FormsTestBase's post and get helpers, which carry one
 * designer token per test instance. Names end in the instance's random suffix and process ids come
 * from uniqueId, so rows left by earlier runs do not collide. Where a rule is about duplicates,
 * the first post only creates the row and the second identical post is the one checked.
 */
package com.garlevel.applicationBuilder.forms;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/** The rules the form, template and business-function jobs rest on, and their error paths. */
class FormsRulesTest extends FormsTestBase {

	/** Names must start with a letter: the refusal names the field, with its text from demo.properties. */
	@Test
	void aNameBreakingItsPatternIsRefusedNamingTheField() {
		// An empty surveyname fails the letter-first rule just as a leading digit or underscore
		// does.
		Map<String, Object> survey = Map.of("surveyname", "", "surveydescription", "d", "createdby", "x", "lastmodifiedby", "x");
		Map<String, Object> template = template(0, "9/" + suffix);
		Map<String, Object> widget = Map.of("projectId", 1, "fragmentName", "_w" + suffix, "fragmentBuffer", "{}", "isEncrypted", "N",
				"deviceType", "A");
		// Only the broken field shows up as a key of the 400 body, so the other fields posted are
		// all accepted.
		assertThat(refusal("/survey/", survey)).containsOnlyKeys("surveyname");
		assertThat(refusal("/templates/", template)).containsOnlyKeys("templatename");
		assertThat(refusal("/widgets/", widget)).containsOnlyKeys("fragmentName");
	}

	/**
	 * Asserts the 400 status before handing back the body, so each caller only checks which fields
	 * were named.
	 */
	private Map refusal(String path, Map<String, Object> body) {
		ResponseEntity<Map> answer = post(path, body);
		assertThat(answer.getStatusCodeValue()).isEqualTo(400);
		return answer.getBody();
	}

	@Test
	void aSecondItemWithTheSameNameIsRefused() {
		// One process id for both form kinds keeps the duplicate checks in the same process.
		int p = uniqueId();
		post("/process/local/form", form(p, 0, "n" + suffix, ""));
		// The code 701 is the one this endpoint answers for a repeated local form name.
		assertThat(post("/process/local/form", form(p, 0, "n" + suffix, "")).getBody()).containsEntry("error", "701");
		// Registered forms are posted with a buffer holding an empty children list, unlike the
		// empty local buffer.
		post("/process/registered/form", form(p, 0, "n" + suffix, "{\"children\":[]}"));
		assertThat(post("/process/registered/form", form(p, 0, "n" + suffix, "{\"children\":[]}")).getBody()).containsEntry("error", "1001");
		post("/templates/", template(0, "n" + suffix));
		assertThat(post("/templates/", template(0, "n" + suffix)).getBody()).containsEntry("error", "202");
		Map<String, Object> survey = Map.of("surveyname", "n" + suffix, "surveydescription", "d", "createdby", "x", "lastmodifiedby", "x");
		post("/survey/", survey);
		assertThat(post("/survey/", survey).getBody()).containsEntry("error", "802");
	}

	/** Pages hold 10 forms; -1 gives them all; a page past the end says so. Sorting is by name here. */
	@Test
	void localFormsArePagedByTen() {
		int p = uniqueId();
		// Posts 11 forms from "fk" down to "fa", so an ascending answer that begins with "fa"
		// shows sorting and not insertion order.
		for (int i = 10; i >= 0; i--)
			post("/process/local/form", form(p, 0, "f" + (char) ('a' + i) + suffix, ""));
		// Segments are process id, sort field, direction, search text (a single space here) and
		// page number.
		Map first = get("/process/local/" + p + "/Name/ascending/ /0").getBody();
		assertThat(first.get("totalCount")).isEqualTo(11);
		assertThat(rows(first, "FormView")).hasSize(10).first().extracting(f -> f.get("formName")).isEqualTo("fa" + suffix);
		// Descending, page 1 holds what is left after the first ten: only the smallest name, "fa".
		assertThat(rows(get("/process/local/" + p + "/Name/descending/ /1").getBody(), "FormView"))
				.extracting(f -> f.get("formName")).containsExactly("fa" + suffix);
		assertThat(rows(get("/process/local/" + p + "/Name/ascending/ /-1").getBody(), "FormView")).hasSize(11);
		// Page 2 would start at row 20, past the 11 rows.
		assertThat(get("/process/local/" + p + "/Name/ascending/ /2").getBody()).containsEntry("err_Msg", "Invalid Page Number");
	}

	/** The session's database type 3 (PostgreSQL) picks the ILIKE search queries, so case does not matter. */
	@Test
	void searchOnPostgresqlIgnoresCase() {
		int p = uniqueId();
		post("/process/local/form", form(p, 0, "Local" + suffix, ""));
		post("/process/registered/form", form(p, 0, "Registered" + suffix, "{\"children\":[]}"));
		// Templates are searched inside a category, so one of kind "T" is made first.
		int cat = category("T");
		post("/templates/", template(cat, "Tpl" + suffix));
		assertThat(get("/process/local/" + p + "/Name/ascending/LOCAL" + suffix + "/0").getBody()).containsEntry("totalCount", 1);
		assertThat(get("/process/registered/" + p + "/Name/ascending/registered" + suffix + "/0").getBody()).containsEntry("totalCount", 1);
		// Each search text differs in case from the stored name, yet exactly one row matches.
		assertThat(get("/templates/categories/" + cat + "/Form/Name/ascending/tPL" + suffix + "/0").getBody()).containsEntry("totalCount", 1);
	}

	/** A global task template takes a task's form only when the process server's library holds its id, and gives it back to tasks. */
	@Test
	void taskFormsAndGlobalTaskTemplatesShareTheirBuffer() {
		int p = uniqueId(), libraryId = uniqueId();
		// Task 1 of process p gets a form whose buffer is marked by the 7, so later copies can be
		// told apart.
		post("/taskform/", Map.of("processDefId", p, "taskId", 1, "formBuffer", "{\"children\":[7]}", "statusFlag", "P"));
		// The library row for libraryId does not exist yet, so the copy is refused.
		assertThat(get("/updateTemplateBufferFromTask/" + libraryId + "/g" + suffix + "/" + p + "/1").getBody())
				.containsEntry("err_msg", "Invalid Template Id");
		// The library row is written straight into the table, and only after that does the copy
		// succeed.
		jdbc().update("INSERT INTO TaskTemplateLibraryDefTable (TemplateId, TemplateName) VALUES (?, ?)", libraryId, "g" + suffix);
		assertThat(get("/updateTemplateBufferFromTask/" + libraryId + "/g" + suffix + "/" + p + "/1").getBody()).containsEntry("err_msg", "SUCCESS");
		assertThat(get("/tasktemplateform/" + libraryId).getBody()).containsEntry("formBuffer", "{\"children\":[7]}")
				.containsEntry("templateName", "g" + suffix);
		// sent again, the template takes the task's changed buffer
		post("/updateTaskform/1/" + p, Map.of("formBuffer", "{\"children\":[8]}"));
		assertThat(get("/updateTemplateBufferFromTask/" + libraryId + "/g" + suffix + "/" + p + "/1").getBody()).containsEntry("err_msg", "SUCCESS");
		assertThat(get("/tasktemplateform/" + libraryId).getBody()).containsEntry("formBuffer", "{\"children\":[8]}");
		// Copies the template's buffer, now holding 8, into task 2 of the same process.
		assertThat(get("/updateFormBuffer/2/" + p + "/" + libraryId).getBody()).containsEntry("err_msg", "SUCCESS");
		assertThat(get("/taskform/2/" + p).getBody()).containsEntry("formBuffer", "{\"children\":[8]}");
		// A library id with no template gives a 400.
		ResponseEntity<Map> unknown = get("/updateFormBuffer/2/" + p + "/" + uniqueId());
		assertThat(unknown.getStatusCodeValue()).isEqualTo(400);
	}

	/**
	 * Map.of takes at most ten pairs, so input and output are added to a mutable copy, making
	 * eleven entries.
	 */
	private Map<String, Object> function(String name, String status) {
		Map<String, Object> body = new HashMap<>(Map.of("url", "/r", "type", "GET", "restEndPoint", name, "parentId", 1, "parentType", "A",
				"formId", "1", "processStatus", "L", "status", status));
		body.put("input", List.of());
		body.put("output", List.of());
		return body;
	}

	/** A published function (status 0) keeps its name; "-Copy" names are for drafts; one copy per function. */
	@Test
	void businessFunctionNamingRules() {
		String name = "pub" + suffix;
		assertThat(post("/customRestApi/saveRestEndPoint", function(name, "0")).getBody()).containsEntry("status", 0);
		// Saving again under a published name is refused with a 500, even as status 1.
		ResponseEntity<Map> again = post("/customRestApi/saveRestEndPoint", function(name, "1"));
		assertThat(again.getStatusCodeValue()).isEqualTo(500);
		assertThat(again.getBody()).containsEntry("msg", "this is already published kindly rename Function Name");
		// A "-Copy" name saved as published (status 0) is refused with a 400.
		assertThat(post("/customRestApi/saveRestEndPoint", function(name + "-Copy", "0")).getStatusCodeValue()).isEqualTo(400);

		// The save does not answer the serial number, so it is looked up in the list of GET
		// functions by name.
		int serial = (Integer) ((Map) getList("/customRestApi/getRestEndPoints/GET").getBody().stream()
				.filter(f -> name.equals(((Map) f).get("restEndPoint"))).findFirst().get()).get("serialNo");
		int copy = (Integer) post("/customRestApi/duplicateRestEndPoint/" + serial + "/", null).getBody().get("serialNo");
		// A second duplicate of the same function answers status -2, and duplicating a copy
		// answers -4.
		assertThat(post("/customRestApi/duplicateRestEndPoint/" + serial + "/", null).getBody()).containsEntry("status", -2);
		assertThat(post("/customRestApi/duplicateRestEndPoint/" + copy + "/", null).getBody()).containsEntry("status", -4);
		// Here the status comes back as the string "-2", not as a number as in the duplicate
		// answers.
		assertThat(get("/customRestApi/deleteRestEndPoint/" + uniqueId() + "/").getBody()).containsEntry("status", "-2");
	}
}
