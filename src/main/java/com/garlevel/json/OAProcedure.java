/*
 * Holds a procedure name and its parameter wrapper, which are written out as the Procedure part of
 * a request; the getters' @JsonProperty names give the capitalised keys, and either constructor or
 * the setters fill the two fields.
 */
package com.garlevel.json;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "Procedure" part of an execute-procedure request: {"ProcedureName": ..., "InputParams":
 * {"InputParam": [...]}}.
 */
public class OAProcedure {

	private String procedureName;
	private OAInputParams inputParams;

	@JsonProperty("ProcedureName")
	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	@JsonProperty("InputParams")
	public OAInputParams getInputParams() {
		return inputParams;
	}

	public void setInputParams(OAInputParams inputParams) {
		this.inputParams = inputParams;
	}

	public OAProcedure(String procedureName, OAInputParams inputParams) {
		this.procedureName = procedureName;
		this.inputParams = inputParams;
	}

	/**
	 * Jackson needs this no-argument constructor to create the object when reading JSON.
	 */
	public OAProcedure() {

	}

}
