/*
 * Tests the designer's server-side rules by sending requests through the base class. That class's
 * open() posts the form JSON and keeps the session cookie, and its post() adds the random formId
 * to every body, so open() must run before any session call. The conversion tests set only the
 * token, because xml() posts plain-text XML with no session. The move and id checks read their
 * results back through delete calls, which answer with the id they removed.
 */
package com.garlevel.designer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Rules the designer jobs rest on: id counters, frame insertion, and the moves of positions and order. */
class FormDesignerRulesTest extends FormDesignerSessionTest {

	@Test
	void idsComeFromCountersThatNeverGoBackAndFramesGoWhereAsked() {
		open();
		// The opened form's ElementCount has no textbox entry, so the first textbox is named
		// textbox1.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox")).getBody()).containsEntry("id", "textbox1");
		post("/idesign/deleteElement", Map.of("controlid", "textbox1"));
		// Deleting textbox1 does not free its number; the counter goes on to textbox2.
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox")).getBody()).containsEntry("id", "textbox2");
		// open() set the frame count to 2, which names this frame frame2, and onTop puts it at
		// index 0.
		assertThat(post("/idesign/addFrame", Map.of("onTop", true)).getBody()).containsEntry("id", "frame2").containsEntry("frameIndex", "0");
		// With three frames, latestTotalIndex 2 is the index of the last one.
		assertThat(post("/idesign/addFrame", Map.of("position", "1")).getBody()).containsEntry("frameIndex", "1").containsEntry("latestTotalIndex", "2");
		// no session object for an unknown form id
		assertThat(post("/idesign/addElements", Map.of("formId", "1", "frameIndex", "0", "elem_type", "textbox")).getStatusCodeValue()).isEqualTo(400);
	}

	@Test
	void oldXmlSheetsBecomeRowsListViewsKeepTheirColumnsAndAFailingControlEndsTheWalk() {
		// No open() here: conversion needs the auth token but no designer session.
		token = designerToken();
		// A tab holding one single-column sheet with a textbox and an EmptyCell.
		String tab = "<Control ControlId=\"tab1\" ControlType=\"tab\" ControlLabel=\"More\"><DataClass Name=\"\"/><Style/>"
				+ "<Control ControlId=\"sheet1\" ControlType=\"sheet\" ColumnLayout=\"1\" Caption=\"Address\">"
				+ "<Control ControlId=\"textbox2\" ControlType=\"textbox\" ControlLabel=\"Street\"><Style/></Control>"
				+ "<Control ControlId=\"EmptyCell1\" ControlType=\"EmptyCell\"><Style/></Control></Control></Control>";
		// The ListView carries its columns as column children, one without and one with AllowNull.
		String listView = "<Control ControlId=\"listview1\" ControlType=\"ListView\" ControlLabel=\"Assets\"><DataClass Name=\"assets\"/>"
				+ "<Style HideDelete=\"true\"/><columns><column columnName=\"asset\"/><column columnName=\"value\" AllowNull=\"false\"/></columns></Control>";
		// the third frame's sheet has no ColumnLayout, so the walk ends there; the fourth frame is not read
		String noLayout = tab.replace(" ColumnLayout=\"1\"", "").replace("tab1", "tab2");
		// Frames in order: frame1 (tab, then list view), empty frame2, frame3 (tab without
		// layout), empty frame4.
		String xml = "<FormDef><RootControl><Frame ControlId=\"frame1\" ControlType=\"Frame\">" + tab + listView + "</Frame>"
				+ "<Frame ControlId=\"frame2\" ControlType=\"Frame\"/><Frame ControlId=\"frame3\" ControlType=\"Frame\">" + noLayout
				+ "</Frame><Frame ControlId=\"frame4\" ControlType=\"Frame\"/></RootControl></FormDef>";
		Map<String, Object> form = xml("/idesign/convertXmlToJson", xml);
		// The answer's children are the header and then RootControl, so index 1 gives the frames.
		List<Map> frames = (List<Map>) ((Map) ((List) form.get("children")).get(1)).get("children");
		// frame3, where the walk stopped, is absent as well as frame4.
		assertThat(frames).extracting(f -> f.get("id")).containsExactly("frame1", "frame2");
		List<Map> controls = (List<Map>) frames.get(0).get("children");
		// each control of a sheet is a row of ColumnLayout columns, numbered within the sheet
		Map sheet = (Map) ((List) controls.get(0).get("children")).get(0);
		List<Map> rows = (List<Map>) sheet.get("children");
		// Two controls in a one-column sheet give two rows.
		assertThat(rows).extracting(r -> r.get("id")).containsExactly("row1", "row2");
		// Row, then its first column, then that column's first control.
		Map street = (Map) ((List) ((Map) ((List) rows.get(0).get("children")).get(0)).get("children")).get(0);
		assertThat(street).containsEntry("id", "textbox2").containsEntry("sheetElementIndex", 0);
		// The list view is the frame's second control, after the tab.
		assertThat(controls.get(1)).containsEntry("elem_type", "ListView").containsEntry("elementIndex", 1);
		// The column names arrive in each column's style map, in XML order.
		assertThat((List<Map>) controls.get(1).get("columnList")).extracting(c -> ((Map) c.get("style")).get("ColumnName")).containsExactly("asset", "value");
		// XML that does not parse gives an empty answer
		assertThat(xml("/idesign/convertXmlToJson", "<FormDef><RootControl>")).isEmpty();
	}

	@Test
	void oldXmlSheetOfTwoColumnsHoldsEachControlOnceAndKeepsItsLabel() {
		token = designerToken();
		// A LabelStyle element before RootControl must not upset the walk; the sheet has
		// ColumnLayout 2.
		String xml = "<FormDef><LabelStyle/><RootControl><Frame ControlId=\"frame1\" ControlType=\"Frame\">"
				+ "<Control ControlId=\"tab1\" ControlType=\"tab\"><DataClass Name=\"\"/><Style/>"
				+ "<Control ControlId=\"sheet1\" ControlType=\"sheet\" ColumnLayout=\"2\" Caption=\"Address\">"
				+ "<Control ControlId=\"textbox2\" ControlType=\"textbox\" ControlLabel=\"Street\"><Style/></Control>"
				+ "<Control ControlId=\"label1\" ControlType=\"label\" ControlLabel=\"Note\"><DataClass Name=\"\"/><Style/></Control>"
				+ "</Control></Control></Frame></RootControl></FormDef>";
		Map<String, Object> form = xml("/idesign/convertXmlToJson", xml);
		Map frame = (Map) ((List) ((Map) ((List) form.get("children")).get(1)).get("children")).get(0);
		// The frame's first child is the tab, and the tab's first child is the sheet.
		Map sheet = (Map) ((List) ((Map) ((List) frame.get("children")).get(0)).get("children")).get(0);
		List<Map> rows = (List<Map>) sheet.get("children");
		// each control fills the first of its row's two columns; the second stays empty
		assertThat(rows).extracting(r -> ((List<Map>) r.get("children")).stream().map(c -> ((List<Map>) c.get("children")).stream()
				.map(e -> e.get("id")).toList()).toList()).containsExactly(List.of(List.of("textbox2"), List.of()), List.of(List.of("label1"), List.of()));
	}

	@Test
	void movesSwapElementsAndReorderSheetsAndSteps() {
		open();
		// The tab becomes element 0 of frame 0, which is the address used below.
		post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "tab"));
		Map<String, Object> sheet = Map.of("frameIndex", "0", "elementIndex", "0", "sheetId", "1");
		for (String type : new String[] { "textbox", "label", "combo" }) {
			post("/idesign/addNewElementToTabSheet", FormDesignerJobsTest.with(sheet, "elem_type", type));
		}
		// a move swaps two elements: [textbox1, label1, combo1] becomes [combo1, label1, textbox1]
		post("/idesign/updateTabElementPosition", FormDesignerJobsTest.with(FormDesignerJobsTest.with(sheet, "oldPosition", "0"), "newPosition", "2"));
		// Index 0 now holds combo1, which confirms the swap; sheet 1 is left with label1 and
		// textbox1.
		assertThat(post("/idesign/deleteElementFromSheet", FormDesignerJobsTest.with(sheet, "sheetElementIndex", "0")).getBody()).containsEntry("sheetElementId", "combo1");
		// a sheet moved from 1 to 3 takes its elements along
		post("/idesign/reorderTabSheetPosition", Map.of("frameIndex", "0", "elementIndex", "0", "oldPosition", "1", "newPosition", "3"));
		// Index 0 of sheet 3 is label1, so the moved sheet kept its contents.
		assertThat(post("/idesign/deleteElementFromSheet", Map.of("frameIndex", "0", "elementIndex", "0", "sheetId", "3", "sheetElementIndex", "0")).getBody())
				.containsEntry("sheetElementId", "label1");
		// Equal old and new positions are refused.
		assertThat(post("/idesign/updatePosition", Map.of("frameIndex", "0", "oldPosition", "0", "newPosition", "0")).getBody())
				.containsEntry("status", "-1").containsEntry("err_Msg", "Position not updated");
		// steps and their frames
		post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "Wizard"));
		post("/idesign/addStep", Map.of("elem_type", "Step"));
		post("/idesign/addStep", Map.of("elem_type", "Step"));
		post("/idesign/addFrameInStep", Map.of("stepIndex", "1"));
		post("/idesign/addFrameInStep", Map.of("stepIndex", "1"));
		// label1 was used above, so the counter names this one label2.
		post("/idesign/addElementInStep", Map.of("stepIndex", "1", "frameIndex", "1", "elem_type", "label"));
		// The label's frame moves from index 1 to 0 in step 1.
		post("/idesign/updatePositionForMenuFrame", Map.of("stepIndex", "1", "oldPosition", "0", "newPosition", "1"));
		post("/idesign/reorderMenuPosition", Map.of("oldPosition", "1", "newPosition", "0"));
		// After both moves the label sits at step 0, frame 0, element 0, and deleting it there
		// returns label2.
		assertThat(post("/idesign/deleteElementInStep", Map.of("stepIndex", "0", "frameIndex", "0", "elementIndex", "0")).getBody())
				.containsEntry("elementId", "label2");
	}
}
