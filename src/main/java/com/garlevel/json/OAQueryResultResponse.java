/*
 * Holds the single OATable returned for a query.
 */
package com.garlevel.json;

public class OAQueryResultResponse {
	private OATable table;

	public OATable getTable() {
		return table;
	}

	public void setTable(OATable table) {
		this.table = table;
	}

}
