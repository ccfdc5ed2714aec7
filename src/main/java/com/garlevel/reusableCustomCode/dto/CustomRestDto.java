/*
 * Carries a saved end point's settings as plain properties, each with a getter and a setter, so a
 * JSON binder can fill it from the request body and code can read them back. Input and output
 * start as empty lists, so reading them before any set gives an empty list, not null. A setter can
 * still replace them with null.
 */
package com.garlevel.reusableCustomCode.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * Request body of /customRestApi/saveRestEndPoint: the end point definition and its input and
 * output mappings (objects with SystemDefinedName and VariableName).
 */
public class CustomRestDto implements Serializable {

	private String url;
	private String type;
	private String restEndPoint;
	/**
	 * A primitive, so an absent value reads as 0, not null.
	 */
	private int parentId;
	private String parentType;
	private String formId;
	private String formType;
	private String processStatus;
	private String status;
	/**
	 * Holds org.json.simple maps, not the application's own JSONObject subclass.
	 */
	private List<JSONObject> input = new ArrayList<JSONObject>();
	private List<JSONObject> output = new ArrayList<JSONObject>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRestEndPoint() {
		return restEndPoint;
	}

	public void setRestEndPoint(String restEndPoint) {
		this.restEndPoint = restEndPoint;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<JSONObject> getInput() {
		return input;
	}

	/**
	 * Keeps the caller's list without copying it.
	 */
	public void setInput(List<JSONObject> input) {
		this.input = input;
	}

	public List<JSONObject> getOutput() {
		return output;
	}

	public void setOutput(List<JSONObject> output) {
		this.output = output;
	}
}
