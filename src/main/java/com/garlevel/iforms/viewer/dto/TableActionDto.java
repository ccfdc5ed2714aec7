/*
 * Holds the parameters of a table or grid action, bound from JSON by Jackson with unknown keys
 * ignored; every TableActionService method except downloadTableData takes it. Most values arrive
 * as strings, indices and flags included, so any numeric or boolean reading happens in the code
 * that consumes the object. dataValue and jsonData are json-simple types that Jackson fills as a
 * raw map and a raw list. The getters and setters only copy fields, with no conversion or
 * validation.
 */
package com.garlevel.iforms.viewer.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TableActionDto implements Serializable {
	/**
	 * Each RegexConstraint names a pattern key and a message key in braces. The annotations hold
	 * no logic here, so swapping a regex name changes which rule a validator applies to that field
	 * and which message it reports.
	 */
	@RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.controlId}")
	@JsonProperty("controlId")
	private String controlId;
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.searchVal}")
	@JsonProperty("searchValue")
	private String searchVal;
	/**
	 * rowIndices, rowIndex and colIndex are Strings rather than ints. A missing key therefore
	 * leaves null instead of 0, and turning the text into indices is left to the consumer.
	 */
	@RegexConstraint(regex = "integerpluscomma", message = "{iForms.app.rowIndices}")
	@JsonProperty("rowIndices")
	private String rowIndices;
	@RegexConstraint(regex = "integer", message = "{iForms.app.rowIndex}")
	@JsonProperty("rowIndex")
	private String rowIndex;
	/**
	 * This is the only primitive field, so an absent searchEnabled key leaves it false. Its
	 * accessors are named isIsSearchEnabled and setIsSearchEnabled, and their implicit property
	 * name matches this field. The field annotation renames that property to searchEnabled, which
	 * keeps searchEnabled as the JSON key in both directions.
	 */
	@JsonProperty("searchEnabled")
	private boolean isSearchEnabled;
	@RegexConstraint(regex = "integer", message = "{iForms.app.colIndex}")
	@JsonProperty("colIndex")
	private String colIndex;
	@JsonProperty("cellData")
	private String cellData;
	/**
	 * json-simple's JSONObject extends HashMap, so Jackson binds a nested JSON object here as
	 * untyped keys and values, with no per-field mapping.
	 */
	@JsonProperty("dataValue")
	private JSONObject dataValue;
	/**
	 * These two values arrive as gdtoken and witoken, not under their m_str field names. The Java
	 * accessor names therefore differ from the wire names.
	 */
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.m_strgeneralDataKey}")
	@JsonProperty("gdtoken")
	private String m_strgeneralDataKey;
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.m_strwdModelKey}")
	@JsonProperty("witoken")
	private String m_strwdModelKey;
	@RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.attrName}")
	@JsonProperty("attrName")
	private String attrName;
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.attrValue}")
	@JsonProperty("attrValue")
	private String attrValue;
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.attrType}")
	@JsonProperty("attrType")
	private String attrType;
	/**
	 * dateformat, dateseparator and timeflag stay Strings even under the integer rule, so
	 * converting them to numbers is left to whoever reads them.
	 */
	@RegexConstraint(regex = "integer", message = "{iForms.app.dateformat}")
	@JsonProperty("dateformat")
	private String dateformat;
	@RegexConstraint(regex = "integer", message = "{iForms.app.dateseparator}")
	@JsonProperty("dateseparator")
	private String dateseparator;
	@RegexConstraint(regex = "integer", message = "{iForms.app.timeflag}")
	@JsonProperty("timeflag")
	private String timeflag;
	@RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.combotype}")
	@JsonProperty("combotype")
	private String combotype;
	@RegexConstraint(regex = "TrueOrFalse", message = "{iForms.app.saveencrypt}")
	@JsonProperty("saveencrypt")
	private String saveencrypt;
	@RegexConstraint(regex = "integer", message = "{iForms.app.copyRowOp}")
	@JsonProperty("copyRowOp")
	private String copyRowOp;
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.deleterow}")
	@JsonProperty("deleterow")
	private String deleterow;
	/**
	 * json-simple's JSONArray extends ArrayList, so a JSON array binds here as a list of raw
	 * elements.
	 */
	@JsonProperty("jsonData")
	private JSONArray jsonData;
	@RegexConstraint(regex = "TrueOrFalse", message = "{iForms.app.isMulti}")
	@JsonProperty("isMulti")
	private String isMulti;
	/**
	 * multipleData keeps JSON as text rather than as a parsed object, so, unlike dataValue and
	 * jsonData, the reader must parse it before use.
	 */
	@RegexConstraint(regex = "JsonRegex", message = "{iForms.app.multipleData}")
	@JsonProperty("multipleData")
	private String multipleData;
	@JsonProperty("modifyFlag")
	private String modifyFlag;
	@RegexConstraint(regex = "AorD_null", message = "{iForms.app.batchType}")
	@JsonProperty("batchType")
	private String batchType;
	@RegexConstraint(regex = "Allchar", message = "{iForms.app.operation}")
	@JsonProperty("operation")
	private String operation;
	/**
	 * sortOrder and orderby bind from the snake_case keys sort_order and order_by, so their Java
	 * names differ from the names on the wire.
	 */
	@RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.sortOrder}")
	@JsonProperty("sort_order")
	private String sortOrder;
	@RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.orderBy}")
	@JsonProperty("order_by")
	private String orderby;

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getBatchType() {
		return batchType;
	}

	public void setBatchType(String batchType) {
		this.batchType = batchType;
	}

	public boolean isIsSearchEnabled() {
		return isSearchEnabled;
	}

	public String getSearchVal() {
		return searchVal;
	}

	public void setSearchVal(String searchVal) {
		this.searchVal = searchVal;
	}

	public void setIsSearchEnabled(boolean isSearchEnabled) {
		this.isSearchEnabled = isSearchEnabled;
	}

	public String getMultipleData() {
		return multipleData;
	}

	public void setMultipleData(String multipleData) {
		this.multipleData = multipleData;
	}

	public String getIsMulti() {
		return isMulti;
	}

	public void setIsMulti(String isMulti) {
		this.isMulti = isMulti;
	}

	public JSONArray getJsonData() {
		return jsonData;
	}

	public void setJsonData(JSONArray jsonData) {
		this.jsonData = jsonData;
	}

	public String getDeleterow() {
		return deleterow;
	}

	public void setDeleterow(String deleterow) {
		this.deleterow = deleterow;
	}

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public String getRowIndices() {
		return rowIndices;
	}

	public void setRowIndices(String rowIndices) {
		this.rowIndices = rowIndices;
	}

	public String getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(String rowIndex) {
		this.rowIndex = rowIndex;
	}

	public String getColIndex() {
		return colIndex;
	}

	public void setColIndex(String colIndex) {
		this.colIndex = colIndex;
	}

	public String getCellData() {
		return cellData;
	}

	public void setCellData(String cellData) {
		this.cellData = cellData;
	}

	public JSONObject getDataValue() {
		return dataValue;
	}

	public void setDataValue(JSONObject dataValue) {
		this.dataValue = dataValue;
	}

	public String getM_strgeneralDataKey() {
		return m_strgeneralDataKey;
	}

	public void setM_strgeneralDataKey(String m_strgeneralDataKey) {
		this.m_strgeneralDataKey = m_strgeneralDataKey;
	}

	public String getM_strwdModelKey() {
		return m_strwdModelKey;
	}

	public void setM_strwdModelKey(String m_strwdModelKey) {
		this.m_strwdModelKey = m_strwdModelKey;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public String getAttrType() {
		return attrType;
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}

	public String getDateformat() {
		return dateformat;
	}

	public void setDateformat(String dateformat) {
		this.dateformat = dateformat;
	}

	public String getDateseparator() {
		return dateseparator;
	}

	public void setDateseparator(String dateseparator) {
		this.dateseparator = dateseparator;
	}

	public String getTimeflag() {
		return timeflag;
	}

	public void setTimeflag(String timeflag) {
		this.timeflag = timeflag;
	}

	public String getCombotype() {
		return combotype;
	}

	public void setCombotype(String combotype) {
		this.combotype = combotype;
	}

	public String getSaveencrypt() {
		return saveencrypt;
	}

	public void setSaveencrypt(String saveencrypt) {
		this.saveencrypt = saveencrypt;
	}

	public String getCopyRowOp() {
		return copyRowOp;
	}

	public void setCopyRowOp(String copyRowOp) {
		this.copyRowOp = copyRowOp;
	}

	public String getModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(String modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

}
