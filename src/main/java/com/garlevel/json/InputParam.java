package com.garlevel.json;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One procedure parameter, serialised as {"Value": ..., "Type": ...} like the entries that
 * MicroServiceSupportCommonUtility.createOAExecuteProcedureRequest builds.
 */
public class InputParam {

	private String value;
	private String type;

	@JsonProperty("Value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@JsonProperty("Type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public InputParam(String value, String type) {
		this.value = value;
		this.type = type;
	}

	/**
	 * Jackson uses this no-argument constructor to create the object before calling the setters.
	 */
	public InputParam() {

	}

}
