package com.garlevel.designer.props;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the grid column jobs rest on: rearranging, and what the calls do with a wrong address or no session. */
class ColumnRulesTest extends DesignerSession {

	String table;

	@BeforeEach
	void tableWithThreeColumns() throws Exception {
		openForm();
		addControl("textbox");
		// The textbox is element 0, so the table is element 1. call uses that elementIndex by
		// default.
		table = addControl("table");
		for (String name : new String[] { "A", "B", "C" })
			call("/Properties/addColumn", Map.of("opType", 1, "ColumnName", name));
	}

	@Test
	void rearrangingSwapsOrMovesWithinTheColumns() throws Exception {
		// no replace and replace Y swap, replace N moves (on top, to the end, after newIndex), other values leave the order
		for (Map<String, Object> move : new Map[] { Map.of("oldIndex", 0, "newIndex", 2), Map.of("oldIndex", 2, "newIndex", 1, "replace", "Y"),
				Map.of("oldIndex", 2, "newIndex", 0, "replace", "N", "onTop", true), Map.of("oldIndex", 0, "newIndex", 2, "replace", "N"),
				Map.of("oldIndex", 0, "newIndex", 0, "replace", "N"), Map.of("oldIndex", 9, "newIndex", 9, "replace", "Z") })
			assertEquals("0", call("/Properties/reArrangeColumn", move).get("status"));
		// the columns are only reordered: still three of them
		assertEquals(4, call("/Properties/addColumn", Map.of("opType", 1, "ColumnName", "D")).get("count"));

		// D was added above, so there are four columns, 0 to 3. Index 4 is one past the end.
		Map outside = call("/Properties/reArrangeColumn", Map.of("oldIndex", 0, "newIndex", 4));
		assertEquals("-1", outside.get("status"));
		// The error text is the list's own index message, passed through unchanged.
		assertEquals("Index 4 out of bounds for length 4", outside.get("err_Msg"));
		assertEquals("-1", call("/Properties/reArrangeColumn", Map.of("oldIndex", 7, "newIndex", 1, "replace", "N")).get("status"));
	}

	@Test
	void aWrongAddressIsRefusedAndNothingChanges() throws Exception {
		// Only indexes 0 to 2 exist among the three columns.
		assertEquals("-1", call("/Properties/deleteColumn", Map.of("columnIndex", 3)).get("status"));
		assertEquals("-1", call("/Properties/modifyColumn", Map.of("opType", 1, "columnIndex", 5, "ColumnName", "X")).get("status"));
		Map notATable = call("/Properties/addColumn", Map.of("opType", 1, "controlid", "textbox1", "ColumnName", "X"));
		assertEquals("-1", notATable.get("status"));
		// a step the form does not have: the step calls answer with an empty reply
		assertTrue(call("/Properties/addColumnInStep", Map.of("stepIndex", "3", "ColumnName", "X")).isEmpty());
		// Count 4 after adding D shows that none of the refused calls added a column.
		assertEquals(4, call("/Properties/addColumn", Map.of("opType", 1, "ColumnName", "D")).get("count"));
	}

	@Test
	void withoutTheDesignerSessionNoColumnIsAdded() throws Exception {
		// With the cookie dropped, the calls reach no designer session.
		cookie = null;
		assertEquals("-1", call("/Properties/addColumn", Map.of("opType", 1, "ColumnName", "X")).get("status"));
		// The step call's answer carries no status key at all.
		assertNull(call("/Properties/addColumnInStep", Map.of("stepIndex", "0", "ColumnName", "X")).get("status"));
	}

	Map call(String path, Map<String, Object> what) throws Exception {
		// These are defaults for every call. putAll lets each test's own values replace them.
		Map<String, Object> body = new HashMap<>(Map.of("FormId", formId, "controlid", table, "type", "table", "frameIndex", "0", "elementIndex", "1",
				"ColumnType", "textbox", "AllowNull", "true"));
		body.putAll(what);
		return post(path, body).getBody();
	}
}
