/*
 * Carries the parameters of a pick-list request, bound from JSON by Jackson with unknown keys
 * ignored. The getters and setters only copy fields, with no checks, defaults or derived values.
 */
package com.garlevel.iforms.viewer.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PickListViewerDto implements Serializable{

	/**
	 * The three int fields stay 0 when their keys are absent from the JSON, so a missing
	 * batchSize, columnId, pageNo or column looks the same as an explicit zero.
	 */
	@JsonProperty(value="batchSize")
	private int batchSize;
	@JsonProperty(value="columnId")
	private int columnId;
	@JsonProperty(value="pageNo")
	private int pageNo;
	/**
	 * Each String field carries a RegexConstraint that names a pattern key and a message key in
	 * braces. An annotation holds no logic, so it takes effect only where a validator reads it;
	 * changing the regex name changes which rule that validator applies.
	 */
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.searchString}")
	@JsonProperty(value="searchString")
	private String searchString;
	@JsonProperty(value="column")
	private int column;
	/**
	 * Bound from the JSON key gdtoken, not generalDataKey. Renaming the Java field leaves the wire
	 * format unchanged, but editing the annotation value changes the key that requests must send.
	 */
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.generalDataKey}")
	@JsonProperty(value="gdtoken")
	private String generalDataKey;
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.controlId}")
	@JsonProperty(value="controlId")
	private String controlId;
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.buttonId}")
	@JsonProperty(value = "buttonId")
	private String buttonId;

	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public String getGeneralDataKey() {
		return generalDataKey;
	}

	public void setGeneralDataKey(String generalDataKey) {
		this.generalDataKey = generalDataKey;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	
}
