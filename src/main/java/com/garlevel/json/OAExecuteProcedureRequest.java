/*
 * Request body for running a procedure, serialized by Jackson with the property names Flag,
 * ExecutionType and Procedure.
 */
package com.garlevel.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OAExecuteProcedureRequest {

	private String flag;
	private String executionType;
	private OAProcedure procedureRequest;

	/**
	 * Annotating the getter renames the whole Jackson property, so the matching setter reads Flag
	 * on input too.
	 */
	@JsonProperty("Flag")
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@JsonProperty("ExecutionType")
	public String getExecutionType() {
		return executionType;
	}

	public void setExecutionType(String executionType) {
		this.executionType = executionType;
	}

	@JsonProperty("Procedure")
	public OAProcedure getProcedureRequest() {
		return procedureRequest;
	}

	public void setProcedureRequest(OAProcedure procedureRequest) {
		this.procedureRequest = procedureRequest;
	}

	public OAExecuteProcedureRequest(String flag, String executionType, OAProcedure procedureRequest) {
		super();
		this.flag = flag;
		this.executionType = executionType;
		this.procedureRequest = procedureRequest;
	}

	/**
	 * Jackson needs this no-argument constructor to build the object before calling setters.
	 */
	public OAExecuteProcedureRequest() {

	}

}
