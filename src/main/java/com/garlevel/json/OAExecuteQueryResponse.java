/*
 * Plain bean carrying a query result table, the number of updated rows and a correlation id;
 * without annotations Jackson derives property names from the accessor names.
 */
package com.garlevel.json;

public class OAExecuteQueryResponse {

	private OAQueryResultResponse queryResponse;
	private int updatedRows;
	private String correlationId;

	public OAQueryResultResponse getQueryResponse() {
		return queryResponse;
	}

	public void setQueryResposne(OAQueryResultResponse queryResponse) {
		this.queryResponse = queryResponse;
	}

	public int getUpdatedRows() {
		return updatedRows;
	}

	public void setUpdatedRows(int updatedRows) {
		this.updatedRows = updatedRows;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

}
