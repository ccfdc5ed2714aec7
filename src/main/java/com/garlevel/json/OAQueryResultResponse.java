package com.garlevel.json;

/**
 * Holds the result table of a query response.
 */
public class OAQueryResultResponse {
	private OATAble table;

	public OATAble getTable() {
		return table;
	}

	public void setTable(OATAble table) {
		this.table = table;
	}

}
