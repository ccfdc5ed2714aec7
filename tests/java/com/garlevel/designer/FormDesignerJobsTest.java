/*
 * Drives the form designer's HTTP jobs one test at a time: each test opens a form into a designer
 * session, then adds, moves, loads and deletes controls, frames, tab sheets, wizard steps, list
 * views and data-object mappings. The session keeps the form between calls, so each request works
 * on the state the previous ones left, and ids and indices are checked against that running state.
 * Per-type element counts in the form decide the next id handed out, and one count covers the
 * form, its sub forms, tab sheets and steps. Some tests also build applications, interfaces,
 * categories and templates through the app builder, or post to the MDM service, to link the
 * designer's output with the stored data.
 */
package com.garlevel.designer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

/** The form designer's jobs over HTTP, each in a designer session of its own. */
class FormDesignerJobsTest extends FormDesignerSessionTest {

	@Test
	void opensAFormWithASubFormSavesItThroughTheAppBuilderAndLoadsItBack() {
		// Going by the ids asserted below, the counts map holds the next number per type: textbox
		// at 2 yields textbox2, while combo, absent, starts at combo1.
		open(form(Map.of("frame", 2, "textbox", 2), frame("frame1")));
		// Sets the user, then the app-builder token, on the session; both calls are checked to
		// answer 200 before elements are added.
		assertThat(post("/idesign/", Map.of("username", "designer")).getStatusCodeValue()).isEqualTo(200);
		assertThat(post("/idesign/setSessionToken", Map.of("token", token)).getStatusCodeValue()).isEqualTo(200);
		Map textbox = post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox")).getBody();
		Map combo = post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "combo")).getBody();
		assertThat(textbox.get("id")).isEqualTo("textbox2");
		// Indices come back as strings; the combo is at index 1 because textbox2 is at 0 in frame
		// 0.
		assertThat(combo).containsEntry("id", "combo1").containsEntry("elementIndex", "1");
		// a sub form behind a button
		Map button = post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "button")).getBody();
		// The sub form belongs to the button, so its id comes from the addElements answer.
		assertThat(post("/idesign/initializeSubForm", Map.of("frameIndex", "0", "controlid", button.get("id"))).getStatusCodeValue()).isEqualTo(200);
		// The sub form's frames are numbered from 0, apart from the form's own frames.
		assertThat(post("/idesign/addFrame", Map.of("isSubForm", true)).getBody()).containsEntry("frameIndex", "0");
		// textbox3 shows that the sub form draws on the form's textbox count.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox", "isSubForm", true)).getBody())
				.containsEntry("id", "textbox3");
		// Saving is addressed to the same frame and button that opened the sub form.
		assertThat(post("/idesign/saveSubForm", Map.of("frameIndex", "0", "controlid", button.get("id"))).getStatusCodeValue()).isEqualTo(200);
		// mistakes: a form file and a page template that are not there
		assertThat(post("/idesign/getFormStateFromJson", Map.of("formName", unique("missing"))).getStatusCodeValue()).isEqualTo(500);
		// A page template that is not there gives a 500, as a missing form file does.
		assertThat(post("/idesign/loadPageTemplate", Map.of("templateName", unique("missing"))).getStatusCodeValue()).isEqualTo(500);
		// a custom web service answer turned into its structure
		LinkedMultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
		// The XML is sent as a multipart "file" part, and the resource needs a filename to be sent
		// as a file.
		parts.add("file", new ByteArrayResource("<Root><A>1</A><B><C>2</C></B></Root>".getBytes()) {
			@Override
			public String getFilename() {
				return "answer.xml";
			}
		});
		// headers() gives the session's headers, and only the content type is changed for
		// multipart.
		org.springframework.http.HttpHeaders multipart = headers();
		multipart.setContentType(MediaType.MULTIPART_FORM_DATA);
		ResponseEntity<Map> cws = rest.exchange("/idesign/convertCWSXmlToJSON", HttpMethod.POST, new HttpEntity<>(parts, multipart), Map.class);
		// Leaf values come back as empty strings: the 1 and the 2 are dropped and only the shape
		// is kept.
		assertThat(cws.getBody()).isEqualTo(Map.of("Root", Map.of("A", "", "B", Map.of("C", ""))));

		// the state the client saves: its form JSON with the designer's element counts
		Map<String, Object> state = form(Map.of(), frame("frame1", textbox, combo, button));
		// formId is put into the state only for the count update and is taken out again before the
		// state is stored.
		state.put("formId", formId);
		// textbox is 4 because textbox2 and textbox3 were handed out, and combo is 2 after combo1.
		Map saved = post("/idesign/updateElementCountInJson", state).getBody();
		assertThat((Map) saved.get("ElementCount")).containsEntry("textbox", 4).containsEntry("combo", 2);
		saved.remove("formId");
		// Map.of answers immutable maps, so the body is copied into a HashMap before it is sent.
		ResponseEntity<Map> app = call(HttpMethod.POST, "/applications/", token, new HashMap<>(Map.of("applicationName", unique("app"),
				"description", "designer", "status", "draft", "islogin", "N", "createdBy", "designer", "lastModifiedBy", "designer")), Map.class);
		Object appId = app.getBody().get("applicationId");
		// The interface is stored against the new application through existingFormId, with the
		// counted state as its buffer.
		ResponseEntity<Map> page = call(HttpMethod.POST, "/interfaces/", token, new HashMap<>(Map.of("formName", "loan", "existingFormId", appId,
				"formBuffer", JSONValue.toJSONString(saved), "deviceType", "A", "formType", "W", "createdby", "designer", "lastModifiedby", "designer")), Map.class);
		assertThat(page.getStatusCodeValue()).isEqualTo(200);
		Map loaded = call(HttpMethod.GET, "/interfaces/" + appId + "/" + page.getBody().get("formId"), token, null, Map.class).getBody();
		// Reopening the stored buffer replaces the session's form with what the app builder gave
		// back.
		open((Map<String, Object>) JSONValue.parse(String.valueOf(loaded.get("formBuffer"))));
		// textbox4 shows that the saved counts came through the store and load.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox")).getBody()).containsEntry("id", "textbox4");
		// combo1 is still in the reloaded form, so deleting it succeeds.
		assertThat(post("/idesign/deleteElement", Map.of("controlid", "combo1")).getStatusCodeValue()).isEqualTo(200);
	}

	@Test
	void editsControlsFramesAndTabSheets() {
		// open() with no arguments, going by the ids below, gives a form with frame 0 and no
		// controls yet.
		open();
		// The singular addElement with opType 1 places textbox1 at index 0, so the label after it
		// lands at index 1.
		post("/idesign/addElement", Map.of("frameIndex", "0", "elem_type", "textbox", "opType", 1));
		assertThat(post("/idesign/addElement", Map.of("frameIndex", "0", "elem_type", "label", "opType", 1)).getBody())
				.containsEntry("id", "label1").containsEntry("status", 0);
		// The tab goes in at index 2 and arrives with four children, the sheets addressed by
		// sheetId below.
		Map tab = post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "tab")).getBody();
		assertThat((List) tab.get("children")).hasSize(4);
		// Addresses sheet 0 of the tab at element index 2; with() extends it per call.
		Map<String, Object> inSheet = Map.of("frameIndex", "0", "elementIndex", "2", "sheetId", "0");
		// textbox2 follows textbox1, so controls inside sheets share the form's count.
		assertThat(post("/idesign/addNewElementToTabSheet", with(inSheet, "elem_type", "textbox")).getBody()).containsEntry("id", "textbox2");
		// The frame follows the sheet's textbox, so its sheetElementIndex is "1".
		assertThat(post("/idesign/addNewElementToTabSheet", with(inSheet, "elem_type", "frame")).getBody()).containsEntry("sheetElementIndex", "1");
		assertThat(post("/idesign/addNewElementToTabSheetFrame", with(with(inSheet, "sheetElementIndex", "1"), "elem_type", "combo")).getBody())
				.containsEntry("id", "combo1");
		// After the four sheets, the new one is sheet5 at index 4.
		assertThat(post("/idesign/addTabSheetControl", Map.of("frameIndex", "0", "elementIndex", "2", "elem_type", "sheet")).getBody())
				.containsEntry("id", "sheet5").containsEntry("sheetIndex", "4");
		// This status is the string "0", not a number.
		assertThat(post("/idesign/deleteSheetInTab", Map.of("frameIndex", "0", "elementIndex", "2", "sheetId", "4")).getBody()).containsEntry("status", "0");
		assertThat(post("/idesign/updateEventData", Map.of("frameIndex", "0", "elementIndex", "0", "eventJson", "{\"Events\":{}}")).getStatusCodeValue()).isEqualTo(200);
		// a custom id is taken once; a second control cannot have it, nor an existing control id
		assertThat(post("/idesign/validateCustomControlId", Map.of("controlid", "textbox1", "customControlId", "customerName")).getBody()).containsEntry("status", "0");
		// customerName was just taken by textbox1, so label1 is refused with "-1".
		assertThat(post("/idesign/validateCustomControlId", Map.of("controlid", "label1", "customControlId", "customerName")).getBody()).containsEntry("status", "-1");
		// A custom id equal to an existing control id is refused too.
		assertThat(post("/idesign/validateCustomControlId", Map.of("controlid", "label1", "customControlId", "textbox1")).getBody()).containsEntry("status", "-1");
		// an uploaded element whose id already exists gets the next free one
		Map<String, Object> upload = Map.of("populateInside", Map.of("id", "frame1", "elem_type", "frame", "frameIndex", "0"),
				"populateElem", Map.of("elem_type", "label", "id", "label1", "style", Map.of()));
		// The uploaded label1 already exists, so it becomes label2 at index 3, after textbox1,
		// label1 and the tab.
		assertThat((Map) post("/idesign/uploadElement", upload).getBody().get("populatedJson")).containsEntry("id", "label2").containsEntry("elementIndex", "3");
		assertThat(post("/idesign/deleteElement", Map.of("controlid", "label1")).getStatusCodeValue()).isEqualTo(200);
		// A second delete of the same control finds nothing and answers 400.
		assertThat(post("/idesign/deleteElement", Map.of("controlid", "label1")).getStatusCodeValue()).isEqualTo(400);
		// Only frame 0 exists, so the new frame takes index 1.
		assertThat(post("/idesign/addFrame", Map.of()).getBody()).containsEntry("id", "frame3").containsEntry("frameIndex", "1");
		// The delete answers the id of the frame it removed.
		assertThat(post("/idesign/deleteFrame", Map.of("frameIndex", "1")).getBody()).containsEntry("id", "frame3");
		// a form whose root holds a header frame: a control in it and one in the other frame are deleted
		Map<String, Object> header = frame("headerframe1");
		// The flag marks this frame as the header frame of the new form.
		header.put("is_header_frame", true);
		// Opening again replaces the whole session form, which now holds the header frame and
		// frame1.
		open(form(Map.of("frame", 2), header, frame("frame1")));
		post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox"));
		post("/idesign/addElements", Map.of("frameIndex", "1", "elem_type", "label"));
		// Deletion finds controls in the header frame as well as in the other frame.
		assertThat(post("/idesign/deleteElement", Map.of("controlid", "textbox1")).getStatusCodeValue()).isEqualTo(200);
		assertThat(post("/idesign/deleteElement", Map.of("controlid", "label1")).getStatusCodeValue()).isEqualTo(200);
		// The combo takes index 0, so the deleted textbox left no gap in frame 0.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "combo")).getBody()).containsEntry("elementIndex", "0");
	}

	@Test
	void buildsAWizardWithStepsSubStepsAndChildMenus() {
		open();
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "Wizard")).getBody()).containsEntry("id", "wizard");
		// Unlike most indices, StepIndex comes back as a number.
		assertThat(post("/idesign/addStep", Map.of("elem_type", "Step")).getBody()).containsEntry("id", "Step1").containsEntry("StepIndex", 0);
		assertThat(post("/idesign/addStep", Map.of("elem_type", "Step")).getBody()).containsEntry("id", "Step2");
		assertThat(post("/idesign/addSubStep", Map.of("elem_type", "SubStep", "stepIndex", "0")).getBody()).containsEntry("id", "SubStep1");
		// Step 7 does not exist; the answer is a status of "-1", not an error code.
		assertThat(post("/idesign/addSubStep", Map.of("elem_type", "SubStep", "stepIndex", "7")).getBody()).containsEntry("status", "-1");
		// The child menu is addressed by both step 0 and its sub step 0.
		assertThat(post("/idesign/addSubChildMenu", Map.of("elem_type", "SubChildMenu", "stepIndex", "0", "subStepIndex", "0")).getBody())
				.containsEntry("id", "SubChildMenu1");
		// Properties of a step are set by name and value, here the name of step 1.
		assertThat(post("/idesign/updateControl", Map.of("elem_type", "Step", "stepIndex", "1", "propertyName", "name", "propertyValue", "Details")).getBody())
				.containsEntry("status", "0");
		Map<String, Object> step = Map.of("stepIndex", "1");
		// The form's own frame1 exists, so the step's first frame is frame2.
		assertThat(post("/idesign/addFrameInStep", step).getBody()).containsEntry("id", "frame2");
		Map<String, Object> inFrame = with(step, "frameIndex", "0");
		assertThat(post("/idesign/addElementInStep", with(inFrame, "elem_type", "textbox")).getBody()).containsEntry("id", "textbox1");
		// The tab goes in at index 1, after textbox1, with the same four sheets as in a frame.
		assertThat((List) post("/idesign/addElementInStep", with(inFrame, "elem_type", "tab")).getBody().get("children")).hasSize(4);
		Map<String, Object> inSheet = with(with(inFrame, "elementIndex", "1"), "sheetId", "0");
		// The tab in the step also gets sheet5, after its four sheets.
		assertThat(post("/idesign/addTabSheetControlInStep", with(with(inFrame, "elementIndex", "1"), "elem_type", "sheet")).getBody()).containsEntry("id", "sheet5");
		// textbox2 continues the form-wide textbox count.
		assertThat(post("/idesign/addNewElementToTabSheetInStep", with(inSheet, "elem_type", "textbox")).getBody()).containsEntry("id", "textbox2");
		// The sheet frame is at sheetElementIndex 1, after the textbox at 0.
		post("/idesign/addNewElementToTabSheetInStep", with(inSheet, "elem_type", "frame"));
		assertThat(post("/idesign/addNewElementToTabSheetFrameInStep", with(with(inSheet, "sheetElementIndex", "1"), "elem_type", "label")).getBody())
				.containsEntry("id", "label1");
		// Each step delete answers the id of the control it removed.
		assertThat(post("/idesign/deleteElementFromSheetFrameInStep", with(with(inSheet, "sheetElementIndex", "1"), "sheetFrameElementIndex", "0")).getBody())
				.containsEntry("sheetFrameElementId", "label1");
		assertThat(post("/idesign/deleteElementFromSheetInStep", with(inSheet, "sheetElementIndex", "0")).getBody()).containsEntry("sheetElementId", "textbox2");
		assertThat(post("/idesign/deleteElementInStep", with(inFrame, "elementIndex", "0")).getBody()).containsEntry("elementId", "textbox1");
		// After textbox1 is deleted only the tab is left, so index 9 gives a 500.
		assertThat(post("/idesign/deleteElementInStep", with(inFrame, "elementIndex", "9")).getStatusCodeValue()).isEqualTo(500);
		assertThat(post("/idesign/deleteFrameInStep", inFrame).getBody()).containsEntry("id", "frame2");
		assertThat(post("/idesign/deleteWizard", Map.of("elem_type", "Wizard")).getBody()).containsEntry("status", "0");
		// Steps need a wizard, so once it is deleted adding a step fails with 500.
		assertThat(post("/idesign/addStep", Map.of("elem_type", "Step")).getStatusCodeValue()).isEqualTo(500);
	}

	@Test
	void designsAnAdvancedListViewInTheFormAndInAStep() {
		open();
		// A list view comes with a layout frame named from its table id.
		Map listView = post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "listView")).getBody();
		assertThat((Map) listView.get("listviewFrameLayoutJson")).containsEntry("id", "table1_frame1");
		Map<String, Object> table = Map.of("frameIndex", "0", "elementIndex", "0");
		assertThat(post("/idesign/initializeAdvanceListview", table).getStatusCodeValue()).isEqualTo(200);
		// With isAdvanceListview the control goes into the open list view, numbered from 0 there.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox", "isAdvanceListview", true)).getBody())
				.containsEntry("id", "textbox1").containsEntry("elementIndex", "0");
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "combo", "isAdvanceListview", true)).getBody())
				.containsEntry("elementIndex", "1");
		assertThat(post("/idesign/saveAdvanceListview", table).getStatusCodeValue()).isEqualTo(200);
		// No element at index 5, so initializing fails with 500.
		assertThat(post("/idesign/initializeAdvanceListview", Map.of("frameIndex", "0", "elementIndex", "5")).getStatusCodeValue()).isEqualTo(500);
		// the same inside a wizard step
		post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "Wizard"));
		post("/idesign/addStep", Map.of("elem_type", "Step"));
		post("/idesign/addFrameInStep", Map.of("stepIndex", "0"));
		// The second table of the form is table2.
		assertThat(post("/idesign/addElementInStep", Map.of("stepIndex", "0", "frameIndex", "0", "elem_type", "listView")).getBody()).containsEntry("id", "table2");
		Map<String, Object> inStep = Map.of("stepIndex", "0", "frameIndex", "0", "elementIndex", "0");
		assertThat(post("/idesign/initializeAdvanceListviewInStep", inStep).getStatusCodeValue()).isEqualTo(200);
		// The plain addElements call also fills a list view opened in a step.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "label", "isAdvanceListview", true)).getBody()).containsEntry("id", "label1");
		// Saving is addressed with the step, frame and element given when it was opened.
		assertThat(post("/idesign/saveAdvanceListview", inStep).getStatusCodeValue()).isEqualTo(200);
	}

	@Test
	void mapsDataObjectsOfTheMdm() {
		open();
		// A random application id from 900000 up, kept as a string for the MDM call.
		String appId = String.valueOf(900000 + (int) (Math.random() * 99999));
		String loan = unique("loan");
		// an application data object in the MDM stand-in, as the app builder creates one
		Map<String, Object> definition = Map.of("name", loan, "object_id", appId, "arr_type_do", "N",
				"columns", List.of(Map.of("id", 1, "name", "loanid", "alias", "LoanId", "type", "1", "length", 50),
						Map.of("id", 2, "name", "amount", "alias", "Amount", "type", "6", "length", 15)),
				"constraints", Map.of("KeyField", Map.of("type", 1, "definition", List.of(Map.of("fields", List.of(Map.of("name", "loanid", "id", "1")))))));
		// Posted straight to the MDM REST service on local port 8090 with auth headers, not
		// through the designer.
		rest.postForEntity("http://127.0.0.1:8090/mdm-rest/app/acttabledefinition", new HttpEntity<>(definition, auth(token)), Map.class);
		// The designer takes the data objects as a JSON string under "data".
		Map mapping = post("/idesign/getDataObjectsforMapping", Map.of("data", JSONValue.toJSONString(List.of(definition)))).getBody();
		assertThat((List<Map>) mapping.get("children")).extracting(c -> c.get("VariableName")).containsExactly(loan);
		// treeName names the object whose columns are listed.
		Map columns = post("/idesign/gettableDefinition", Map.of("data", JSONValue.toJSONString(definition), "treeName", loan)).getBody();
		assertThat((List<Map>) columns.get("children")).extracting(c -> c.get("VariableName")).containsExactly("loanid", "amount");
		// Mappings are written as object.column; a column that is not there gives "-1".
		assertThat(post("/idesign/MappingExist", Map.of("mappedField", loan + ".amount")).getBody()).containsEntry("status", "0");
		assertThat(post("/idesign/MappingExist", Map.of("mappedField", loan + ".nosuchcolumn")).getBody()).containsEntry("status", "-1");
		assertThat(post("/idesign/removeMapping", Map.of("mappedField", loan + ".amount")).getBody()).containsEntry("status", "0");
		// frameIndex "-1" puts the given controls into a new frame, frame2, in the order given.
		Map controls = post("/idesign/addControlsFromDO", Map.of("frameIndex", "-1", "children", List.of(Map.of("elem_type", "textbox"), Map.of("elem_type", "datepick")))).getBody();
		assertThat(controls).containsEntry("id", "frame2");
		assertThat((List<Map>) controls.get("children")).extracting(c -> c.get("id")).containsExactly("textbox1", "datepick1");
		Map doclist = post("/idesign/createDoclist", Map.of("applicationId", Integer.parseInt(appId), "tableName", loan)).getBody();
		assertThat(doclist).containsEntry("status", "0");
		// A table name with no data object behind it answers "-2".
		assertThat(post("/idesign/createDoclist", Map.of("applicationId", Integer.parseInt(appId), "tableName", "nosuchtable")).getBody()).containsEntry("status", "-2");
		// An empty body still answers the session state, now listing the new doclist table.
		Map state = post("/idesign/updateElementCountInJson", Map.of()).getBody();
		assertThat(String.valueOf(state.get("TableList"))).contains(loan);
		assertThat(post("/idesign/getDocumentTableData", Map.of("applicationId", Integer.parseInt(appId))).getStatusCodeValue()).isEqualTo(200);
		// picklist instances: an imported one validates, an unknown one does not
		int picklist = 700000 + (int) (Math.random() * 99999);
		assertThat(post("/idesign/importpicklistinstance", Map.of("picklist_instances", List.of(Map.of("picklist_instance_id", picklist, "name", "Branches")))).getStatusCodeValue())
				.isEqualTo(200);
		assertThat(String.valueOf(post("/idesign/validatepicklistinstances", Map.of("picklistInstanceIds", List.of(picklist))).getBody())).contains("Branches");
		// One unknown id among the ones sent leaves the whole answer empty.
		assertThat(post("/idesign/validatepicklistinstances", Map.of("picklistInstanceIds", List.of(picklist, -1))).getBody()).isEmpty();
		// the export is a download; the handler closes the stream, so this connection is not reused
		org.springframework.http.HttpHeaders download = headers();
		download.setConnection("close");
		// The download is read as a String so the JSON file's text can be searched.
		ResponseEntity<String> export = rest.exchange("/idesign/exportpicklistinstance", HttpMethod.POST,
				new HttpEntity<>(Map.of("formId", formId, "picklistInstanceIds", List.of(picklist)), download), String.class);
		assertThat(export.getHeaders().getFirst("Content-Disposition")).contains("output.json");
		assertThat(export.getBody()).contains("Branches");
	}

	@Test
	void seedsTheDocumentTypesOfADocListAndReadsThemBack() {
		open();
		// an application (its data object is made with it) whose name is letters only, as createDoclist takes table names
		String name = "onedoc" + java.util.concurrent.ThreadLocalRandom.current().ints(6, 'a', 'z' + 1)
				.collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append);
		// The application is created through the app builder; its data object is made with it.
		Map app = call(HttpMethod.POST, "/applications/", token, Map.of("applicationName", name, "description", "docs", "status", "draft",
				"islogin", "Y", "createdBy", "2", "lastModifiedBy", "2"), Map.class).getBody();
		int appId = (Integer) app.get("applicationId");
		// The form is loaded along with the application id, so later calls relate to that
		// application.
		post("/idesign/populateFormStateFromJson", Map.of("formJson", JSONValue.toJSONString(form(Map.of("frame", 2), frame("frame1"))), "applicationId", appId));
		post("/idesign/", Map.of("username", "designer"));
		// Mapped before createDoclist so the designer knows the table, and again afterwards so the
		// new doclist table is known too.
		mapDataObjects(appId);
		assertThat(post("/idesign/createDoclist", Map.of("applicationId", appId, "tableName", name)).getBody()).containsEntry("status", "0");
		mapDataObjects(appId);
		// The doclist table is named from the parent table, "_DocListTable_" and the application
		// id, as the read-back confirms.
		String docList = name + "_DocListTable_" + appId;
		// Document types are joined with "##" and come back as the two columns PAN and Aadhaar.
		assertThat(post("/idesign/createDocTableRecord", Map.of("docListData", List.of(Map.of("doclistTableName", docList,
				"doclistParentTableName", name, "documentTypes", "PAN##Aadhaar")))).getStatusCodeValue()).isEqualTo(200);
		List<Map> tables = (List<Map>) post("/idesign/getDocumentTableData", Map.of("applicationId", appId)).getBody().get("documentTableData");
		assertThat(tables).extracting(t -> t.get("docTableName")).containsExactly(docList);
		assertThat((List<Map>) tables.get(0).get("columns")).extracting(c -> c.get("columnName")).containsExactlyInAnyOrder("PAN", "Aadhaar");
	}

	/** The application's data objects as the MDM exports them, mapped in the designer with their columns (which name their tables). */
	private void mapDataObjects(int appId) {
		// The export answer nests the tables under data.tables.
		List<Map> tables = (List<Map>) ((Map) rest.exchange("http://127.0.0.1:8090/mdm-rest/app/export", HttpMethod.POST,
				new HttpEntity<>(Map.of("objectid", String.valueOf(appId)), auth(token)), Map.class).getBody().get("data")).get("tables");
		// Each table is then given to gettableDefinition under its own name, so its columns are
		// mapped too.
		post("/idesign/getDataObjectsforMapping", Map.of("data", JSONValue.toJSONString(tables)));
		for (Map t : tables)
			post("/idesign/gettableDefinition", Map.of("data", JSONValue.toJSONString(t), "treeName", t.get("name")));
	}

	@Test
	void readsProcessVariablesTemplatesAndWebServicesOfTheProcessModeler() {
		open();
		// The answer lists the variables of process 1, including CustomerName and LoanAmount.
		Map variables = post("/idesign/getprocessVariable", Map.of("processdefId", 1, "processState", "R", "processName", "LoanRequest")).getBody();
		assertThat((List<Map>) variables.get("children")).extracting(c -> c.get("VariableName")).contains("CustomerName", "LoanAmount");
		// With isProcessVar the mapped field is the bare variable name, with no object prefix.
		assertThat(post("/idesign/MappingExist", Map.of("mappedField", "CustomerName", "isProcessVar", true)).getBody()).containsEntry("status", "0");
		assertThat(String.valueOf(post("/idesign/getTaskTemplateVariables", Map.of("processdefId", 1, "taskId", 1)).getBody())).contains("Remarks");
		assertThat(String.valueOf(post("/idesign/getGlobalTemplateVariables", Map.of("globalTemplateId", 1)).getBody())).contains("Decision");
		// This call takes the token in its body as well as in the headers.
		Map services = post("/idesign/getWebservices", Map.of("processdefId", 1, "token", token)).getBody();
		assertThat(services).containsKeys("SoapWebServiceList", "RestWebServiceList");
	}

	@Test
	void loadsAControlTemplateOfTheAppBuilderIntoTheForm() {
		open();
		// a category and a control template made through the app builder
		Map category = call(HttpMethod.POST, "/categories/", token, Map.of("categoryname", unique("tpl"), "description", "controls",
				"category", "TEMPLATE", "categorytype", "user"), Map.class).getBody();
		// The template's buffer is one frame that holds textbox1.
		String buffer = JSONValue.toJSONString(frame("frame1", Map.of("elem_type", "textbox", "id", "textbox1", "style", Map.of())));
		// Type "C" with category "Control" makes a control template, unlike the form templates.
		Map template = call(HttpMethod.POST, "/templates/", token, Map.of("templatename", unique("Address"), "description", "d",
				"templatetype", "C", "templatecategory", "Control", "templatebuffer", buffer, "categoryid", category.get("categoryid")), Map.class).getBody();
		ResponseEntity<Map> loaded = post("/idesign/loadControlTemplate", Map.of("templateid", template.get("templateid")));
		// The body is shown as the failure message if the status is not 200.
		assertThat(loaded.getStatusCodeValue()).as(String.valueOf(loaded.getBody())).isEqualTo(200);
		Map populated = (Map) loaded.getBody().get("populatedJson");
		// the form has frame1 already: the template's frame and control come in under the next free ids
		assertThat(populated).containsEntry("id", "frame2").containsEntry("frameIndex", "1").containsEntry("templateName", template.get("templatename"));
		// The form has no textbox yet, so the template's textbox1 keeps its id.
		assertThat((List<Map>) populated.get("children")).extracting(c -> c.get("id")).containsExactly("textbox1");
		// The loaded control is now in the session, so it can be deleted.
		assertThat(post("/idesign/deleteElement", Map.of("controlid", "textbox1")).getStatusCodeValue()).isEqualTo(200);
		// a template that is not there
		assertThat(post("/idesign/loadControlTemplate", Map.of("templateid", -1)).getStatusCodeValue()).isEqualTo(400);
	}

	@Test
	void convertsAnOldXmlFormIntoAFormTheDesignerOpens() {
		// This test does not call open(), so the token is fetched here for the conversion calls.
		token = designerToken();
		String xml = "<FormDef><FormName>Old</FormName><RootControl><Frame ControlId=\"frame1\" ControlType=\"Frame\" ControlLabel=\"Visit\">"
				+ "<Control ControlId=\"textbox1\" ControlType=\"textbox\" ControlLabel=\"Name\"><Style Mandatory=\"true\"/></Control>"
				+ "<Control ControlId=\"button1\" ControlType=\"button\" ControlLabel=\"Save\"><DataClass Name=\"\"/><Style BackColor=\"0072c6\"/></Control>"
				+ "</Frame></RootControl></FormDef>";
		Map<String, Object> converted = xml("/idesign/convertXMLToFormJson", xml);
		// Both conversion endpoints give the same form JSON for this XML.
		assertThat(xml("/idesign/convertXmlToJson", xml)).isEqualTo(converted);
		// The frame is the first child of the root's second child.
		Map frame = (Map) ((List) ((Map) ((List) converted.get("children")).get(1)).get("children")).get(0);
		assertThat((List<Map>) frame.get("children")).extracting(c -> c.get("id")).containsExactly("textbox1", "button1");
		// the designer holds the converted controls: new ones take the next ids and places
		open(converted);
		// textbox2 at index 2 follows the converted textbox1 and button1.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox")).getBody()).containsEntry("id", "textbox2")
				.containsEntry("elementIndex", "2");
		assertThat(post("/idesign/deleteElement", Map.of("controlid", "button1")).getStatusCodeValue()).isEqualTo(200);
	}

	/**
	 * Copies base into a new HashMap, so immutable Map.of inputs such as inSheet can be extended
	 * and reused without being changed.
	 */
	static Map<String, Object> with(Map<String, ?> base, String key, Object value) {
		Map<String, Object> map = new HashMap<>(base);
		map.put(key, value);
		return map;
	}
}
