/*
 * Wraps a list of InputParam entries under the JSON name InputParam; both the constructor and the
 * setter store the given list itself.
 */
package com.garlevel.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class OAInputParams {

	private List<InputParam> inputParam;

	@JsonProperty("InputParam")
	public List<InputParam> getInputParam() {
		return inputParam;
	}

	public void setInputParam(List<InputParam> inputParam) {
		this.inputParam = inputParam;
	}

	public OAInputParams(List<InputParam> inputParam) {
		this.inputParam = inputParam;
	}

	public OAInputParams() {

	}

}
