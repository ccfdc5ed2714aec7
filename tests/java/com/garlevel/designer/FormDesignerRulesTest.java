package com.garlevel.designer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Rules the designer jobs rest on: id counters, frame insertion, and the moves of positions and order. */
class FormDesignerRulesTest extends FormDesignerSessionTest {

	@Test
	void idsComeFromCountersThatNeverGoBackAndFramesGoWhereAsked() {
		open();
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox")).getBody()).containsEntry("id", "textbox1");
		post("/idesign/deleteElement", Map.of("controlid", "textbox1"));
		assertThat(post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "textbox")).getBody()).containsEntry("id", "textbox2");
		assertThat(post("/idesign/addFrame", Map.of("onTop", true)).getBody()).containsEntry("id", "frame2").containsEntry("frameIndex", "0");
		assertThat(post("/idesign/addFrame", Map.of("position", "1")).getBody()).containsEntry("frameIndex", "1").containsEntry("latestTotalIndex", "2");
		// no session object for an unknown form id
		assertThat(post("/idesign/addElements", Map.of("formId", "1", "frameIndex", "0", "elem_type", "textbox")).getStatusCodeValue()).isEqualTo(400);
	}

	@Test
	void movesSwapElementsAndReorderSheetsAndSteps() {
		open();
		post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "tab"));
		Map<String, Object> sheet = Map.of("frameIndex", "0", "elementIndex", "0", "sheetId", "1");
		for (String type : new String[] { "textbox", "label", "combo" }) {
			post("/idesign/addNewElementToTabSheet", FormDesignerJobsTest.with(sheet, "elem_type", type));
		}
		// a move swaps two elements: [textbox1, label1, combo1] becomes [combo1, label1, textbox1]
		post("/idesign/updateTabElementPosition", FormDesignerJobsTest.with(FormDesignerJobsTest.with(sheet, "oldPosition", "0"), "newPosition", "2"));
		assertThat(post("/idesign/deleteElementFromSheet", FormDesignerJobsTest.with(sheet, "sheetElementIndex", "0")).getBody()).containsEntry("sheetElementId", "combo1");
		// a sheet moved from 1 to 3 takes its elements along
		post("/idesign/reorderTabSheetPosition", Map.of("frameIndex", "0", "elementIndex", "0", "oldPosition", "1", "newPosition", "3"));
		assertThat(post("/idesign/deleteElementFromSheet", Map.of("frameIndex", "0", "elementIndex", "0", "sheetId", "3", "sheetElementIndex", "0")).getBody())
				.containsEntry("sheetElementId", "label1");
		assertThat(post("/idesign/updatePosition", Map.of("frameIndex", "0", "oldPosition", "0", "newPosition", "0")).getBody())
				.containsEntry("status", "-1").containsEntry("err_Msg", "Position not updated");
		// steps and their frames
		post("/idesign/addElements", Map.of("frameIndex", "0", "elem_type", "Wizard"));
		post("/idesign/addStep", Map.of("elem_type", "Step"));
		post("/idesign/addStep", Map.of("elem_type", "Step"));
		post("/idesign/addFrameInStep", Map.of("stepIndex", "1"));
		post("/idesign/addFrameInStep", Map.of("stepIndex", "1"));
		post("/idesign/addElementInStep", Map.of("stepIndex", "1", "frameIndex", "1", "elem_type", "label"));
		post("/idesign/updatePositionForMenuFrame", Map.of("stepIndex", "1", "oldPosition", "0", "newPosition", "1"));
		post("/idesign/reorderMenuPosition", Map.of("oldPosition", "1", "newPosition", "0"));
		assertThat(post("/idesign/deleteElementInStep", Map.of("stepIndex", "0", "frameIndex", "0", "elementIndex", "0")).getBody())
				.containsEntry("elementId", "label2");
	}
}
