/*
 * Stores the design-time settings of one grid column as a Serializable bean. Each getter returns
 * its field and each setter overwrites it, with no validation, conversion or cross-field checks.
 * Most settings are strings, even numbers and flags, so callers must parse them and agree on their
 * encodings; booleans are used for only a few switches. A new instance starts with the defaults
 * set on the fields, so every string field has a non-null value before any setter runs.
 */
package com.garlevel.iforms.designer;

import com.garlevel.iforms.EControlOptions;
import com.garlevel.iforms.controls.Picklist;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's members. Adding, removing
 * or retyping a field changes that id, and copies serialized before the change then fail to
 * deserialize. Every non-transient field, including the Picklist and EControlOptions references,
 * must itself be serializable for writeObject to succeed.
 */
public class ColumnInfo implements Serializable
{
	/**
	 * Defaults to empty rather than null, like the other string fields, so callers can call string
	 * methods on an unset value without a null check.
	 */
	private String m_strColumnName="";
	/**
	 * This field is independent of the boolean visibility field below; neither setter updates the
	 * other, so code reading one will not see changes made through the other.
	 */
	private String m_strVisibility="";
	/**
	 * The width is kept as text holding a number, "94" by default. m_strWidthPx is a separate
	 * field, empty by default and not linked to this one.
	 */
	private String m_strWidth="94";
	private String m_strMappedField="";
	private String m_strMappedFieldType="";
	/**
	 * Defaults to the string "1" rather than empty; the meaning of the code is left to the code
	 * that reads it.
	 */
	private String m_strColumnMappedField="1";
	private String m_strLabelEvent = "";
	private String m_strLabelType="";
	private String m_strLabelCaption="";
	/**
	 * True by default, so a column counts as visible unless a caller turns it off.
	 */
	private boolean visibility = true;
	private boolean m_bShowTotal=false;
	private boolean m_bEnableSorting=true;
	private boolean m_bEnableSearching=true;
	private String m_strColumnTooltip="";
	/**
	 * Like m_strColumnMappedField, these two default to the string "1", not to empty.
	 */
	private String m_strDateMasking="1";
	private String m_strTimeZone="1";
	/**
	 * Defaults to the literal "nomasking", not empty, so an emptiness test will not detect an
	 * unmasked column. m_strMaskingValue below is a separate field with an empty default.
	 */
	private String m_strColumnMaskingValue="nomasking";
	private String m_strPatternMaskingValue="";
	private String m_strCustomPattern="";
	/**
	 * Created eagerly so that getComboOptions returns an object even if setComboOptions is never
	 * called. The setter accepts null, and after that the getter returns null.
	 */
	private EControlOptions comboOptions = new EControlOptions();
	/**
	 * allowDuplicate and m_bAllowNull both default to true, the permissive setting; m_bDisable
	 * defaults to false.
	 */
	private boolean allowDuplicate = true;
	private boolean m_bAllowNull = true;
	private String m_strTextformat = "";
	private String m_strDateFormat = "";
	private boolean m_bDisable = false;
	private String m_strMaskingValue="";
	private String headerFontSize = "";
	private String headerFontColor = "";
	private String headerBackColor = "";
	private String totalFontSize = "";
	private String totalFontColor = "";
	private String totalBackColor = "";
	private String cellFontSize = "";
	private String cellFontColor = "";
	private String cellBackColor = "";
	private String precision = "";
	private String maxLength = "";
	private String m_strMappedControlField = "";
	private String methodLabelStyle = "";
	/**
	 * Defaults to "-1", so an unset alignment is not empty, unlike most string fields here.
	 */
	private String m_strLabelAlignment="-1";
	private String m_strColumnMethod = "";
	/**
	 * This field and the four Allow fields below are string flags that default to "N". They are
	 * compared as text, and nothing here limits what other values they may take.
	 */
	private String m_strAutoIncrement="N";
	private String m_strImageName="";
	private String m_strAllowAlphabets="N";
	private String m_strAllowSpaces ="N";
	private String m_strAllowNumbers="N";
	private String m_strAllowSpecialChars="N";
	
	/**
	 * Another text flag that defaults to "N".
	 */
	private String m_strInsertionOrderId="N";
	private String m_strTableImageBtnUrl = "";
	private String m_strWidthPx = "";
	private String m_strCharLimit = "";
	
	/**
	 * Stored exactly as given; this class neither parses nor runs it.
	 */
	private String m_strMasterQuery = "";
	/**
	 * Null until setM_objPicklist is called, unlike the string fields, so callers must check it
	 * before use.
	 */
	private Picklist m_objPicklist;
	/**
	 * No initializer is given, so Java sets it to false.
	 */
	private boolean m_bMandatory;	
	
	public boolean isM_bMandatory() {
		return m_bMandatory;
	}

	public void setM_bMandatory(boolean m_bMandatory) {
		this.m_bMandatory = m_bMandatory;
	}

	/**
	 * Returns the stored reference itself, so changes made through it show up in this column.
	 */
	public Picklist getM_objPicklist() {
		return m_objPicklist;
	}

	public void setM_objPicklist(Picklist m_objPicklist) {
		this.m_objPicklist = m_objPicklist;
	}

	public String getM_strMasterQuery() {
		return m_strMasterQuery;
	}

	public void setM_strMasterQuery(String m_strMasterQuery) {
		this.m_strMasterQuery = m_strMasterQuery;
	}

	public String getM_strPatternMaskingValue() {
		return m_strPatternMaskingValue;
	}

	public void setM_strPatternMaskingValue(String m_strPatternMaskingValue) {
		this.m_strPatternMaskingValue = m_strPatternMaskingValue;
	}

	public String getM_strColumnMaskingValue() {
		return m_strColumnMaskingValue;
	}

	public void setM_strColumnMaskingValue(String m_strColumnMaskingValue) {
		this.m_strColumnMaskingValue = m_strColumnMaskingValue;
	}

	public String getM_strTimeZone() {
		return m_strTimeZone;
	}

	public void setM_strTimeZone(String m_strTimeZone) {
		this.m_strTimeZone = m_strTimeZone;
	}

	public String getM_strDateMasking() {
		return m_strDateMasking;
	}

	public void setM_strDateMasking(String m_strDateMasking) {
		this.m_strDateMasking = m_strDateMasking;
	}

	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}
	
	public String getM_strColumnTooltip() {
		return m_strColumnTooltip;
	}

	public void setM_strColumnTooltip(String m_strColumnTooltip) {
		this.m_strColumnTooltip = m_strColumnTooltip;
	}

	public String getM_strTextformat() {
		return m_strTextformat;
	}

	public void setM_strTextformat(String m_strTextformat) {
		this.m_strTextformat = m_strTextformat;
	}

	public boolean isM_bAllowNull() {
		return m_bAllowNull;
	}

	public void setM_bAllowNull(boolean m_bAllowNull) {
		this.m_bAllowNull = m_bAllowNull;
	}

	public boolean isAllowDuplicate() {
		return allowDuplicate;
	}

	public void setAllowDuplicate(boolean allowDuplicate) {
		this.allowDuplicate = allowDuplicate;
	}

	public String getM_strColumnMappedField() {
		return m_strColumnMappedField;
	}

	public void setM_strColumnMappedField(String m_strColumnMappedField) {
		this.m_strColumnMappedField = m_strColumnMappedField;
	}

	public String getM_strColumnName() {
		return m_strColumnName;
	}

	public void setM_strColumnName(String m_strColumnName) {
		this.m_strColumnName = m_strColumnName;
	}

	public String getM_strWidth() {
		return m_strWidth;
	}

	public void setM_strWidth(String m_strWidth) {
		this.m_strWidth = m_strWidth;
	}

	public String getM_strMappedField() {
		return m_strMappedField;
	}

	public void setM_strMappedField(String m_strMappedField) {
		this.m_strMappedField = m_strMappedField;
	}

	public String getM_strMappedFieldType() {
		return m_strMappedFieldType;
	}

	public void setM_strMappedFieldType(String m_strMappedFieldType) {
		this.m_strMappedFieldType = m_strMappedFieldType;
	}

	public String getM_strLabelEvent() {
		return m_strLabelEvent;
	}
	public void setM_strLabelEvent(String labelEvent) {
		this.m_strLabelEvent = labelEvent;
	}

	public String getM_strLabelType() {
		return m_strLabelType;
	}
	public void setM_strLabelType(String strLabelType) {
		this.m_strLabelType = strLabelType;
	}

	public String getM_strLabelCaption() {
		return m_strLabelCaption;
	}

	public void setM_strLabelCaption(String m_strLabelCaption) {
		this.m_strLabelCaption = m_strLabelCaption;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}
	/**
	 * Returns the live EControlOptions instance, not a copy, so changes made to it alter this
	 * column's options directly.
	 */
	public EControlOptions getComboOptions() {
		return comboOptions;
	}

	/**
	 * Keeps the caller's object as is, so later changes the caller makes to it are seen by this
	 * column.
	 */
	public void setComboOptions(EControlOptions comboOptions) {
		this.comboOptions = comboOptions;
	}

	public String getM_strVisibility() {
		return m_strVisibility;
	}

	public void setM_strVisibility(String m_strVisibility) {
		this.m_strVisibility = m_strVisibility;
	}

	public boolean isM_bShowTotal() {
		return m_bShowTotal;
	}

	public void setM_bShowTotal(boolean m_bShowTotal) {
		this.m_bShowTotal = m_bShowTotal;
	}

	public boolean isM_bEnableSorting() {
		return m_bEnableSorting;
	}

	public void setM_bEnableSorting(boolean m_bEnableSorting) {
		this.m_bEnableSorting = m_bEnableSorting;
	}

	public boolean isM_bEnableSearching() {
		return m_bEnableSearching;
	}

	public void setM_bEnableSearching(boolean m_bEnableSearching) {
		this.m_bEnableSearching = m_bEnableSearching;
	}

	public boolean isM_bDisable() {
		return m_bDisable;
	}

	public void setM_bDisable(boolean m_bDisable) {
		this.m_bDisable = m_bDisable;
	}

	public String getM_strMaskingValue() {
		return m_strMaskingValue;
	}

	public void setM_strMaskingValue(String maskingValue) {
		this.m_strMaskingValue = maskingValue;
	}

	public String getHeaderBackColor() {
		return headerBackColor;
	}

	public void setHeaderBackColor(String headerBackColor) {
		this.headerBackColor = headerBackColor;
	}

	public String getHeaderFontColor() {
		return headerFontColor;
	}

	public void setHeaderFontColor(String headerFontColor) {
		this.headerFontColor = headerFontColor;
	}

	public String getHeaderFontSize() {
		return headerFontSize;
	}

	public void setHeaderFontSize(String headerFontSize) {
		this.headerFontSize = headerFontSize;
	}

	public String getTotalBackColor() {
		return totalBackColor;
	}

	public void setTotalBackColor(String totalBackColor) {
		this.totalBackColor = totalBackColor;
	}

	public String getTotalFontColor() {
		return totalFontColor;
	}

	public void setTotalFontColor(String totalFontColor) {
		this.totalFontColor = totalFontColor;
	}

	public String getTotalFontSize() {
		return totalFontSize;
	}

	public void setTotalFontSize(String totalFontSize) {
		this.totalFontSize = totalFontSize;
	}

	public String getCellBackColor() {
		return cellBackColor;
	}

	public void setCellBackColor(String cellBackColor) {
		this.cellBackColor = cellBackColor;
	}

	public String getCellFontColor() {
		return cellFontColor;
	}

	public void setCellFontColor(String cellFontColor) {
		this.cellFontColor = cellFontColor;
	}

	public String getCellFontSize() {
		return cellFontSize;
	}

	public void setCellFontSize(String cellFontSize) {
		this.cellFontSize = cellFontSize;
	}
	
	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	public String getM_strMappedControlField() {
		return m_strMappedControlField;
	}

	public void setM_strMappedControlField(String m_strMappedControlField) {
		this.m_strMappedControlField = m_strMappedControlField;
	}
	
	public String getMethodLabelStyle() {
		return methodLabelStyle;
	}

	public void setMethodLabelStyle(String methodLabelStyle) {
		this.methodLabelStyle = methodLabelStyle;
	}
	
	public String getM_strCustomPattern() {
		return m_strCustomPattern;
	}

	public void setM_strCustomPattern(String pattern) {
		this.m_strCustomPattern = pattern;
	}
	
	public String getM_strLabelAlignment() {
		return m_strLabelAlignment;
	}

	public void setM_strLabelAlignment(String m_strlabelAlignment) {
		this.m_strLabelAlignment = m_strlabelAlignment;
	}

	public String getM_strColumnMethod() {
		return m_strColumnMethod;
	}

	public void setM_strColumnMethod(String m_strColumnMethod) {
		this.m_strColumnMethod = m_strColumnMethod;
	}
	
	/**
	 * Does nothing beyond the field initializers, which run before this body. A public no-argument
	 * constructor is also what frameworks that build beans by reflection need.
	 */
	public ColumnInfo()
	{
		
	}

	public String getM_strAutoIncrement() {
		return m_strAutoIncrement;
	}

	public void setM_strAutoIncrement(String m_strAutoIncrement) {
		this.m_strAutoIncrement = m_strAutoIncrement;
	}
	
	public String getM_strImageName() {
		return m_strImageName;
	}

	public void setM_strImageName(String m_strImageName) {
		this.m_strImageName = m_strImageName;
	}
	
	/**
	 * Like every getter here, returns the stored text unchanged: "N" unless a setter has run.
	 */
	public String getM_strAllowAlphabets() {
		return m_strAllowAlphabets;
	}

	public void setM_strAllowAlphabets(String m_strAllowAlphabets) {
		this.m_strAllowAlphabets = m_strAllowAlphabets;
	}

	public String getM_strAllowNumbers() {
		return m_strAllowNumbers;
	}

	public void setM_strAllowNumbers(String m_strAllowNumbers) {
		this.m_strAllowNumbers = m_strAllowNumbers;
	}

	public String getM_strAllowSpaces() {
		return m_strAllowSpaces;
	}

	public void setM_strAllowSpaces(String m_strAllowSpaces) {
		this.m_strAllowSpaces = m_strAllowSpaces;
	}

	public String getM_strAllowSpecialChars() {
		return m_strAllowSpecialChars;
	}

	public void setM_strAllowSpecialChars(String m_strAllowSpecialChars) {
		this.m_strAllowSpecialChars = m_strAllowSpecialChars;
	}

	public String getM_strInsertionOrderId() {
		return m_strInsertionOrderId;
	}

	public void setM_strInsertionOrderId(String m_strInsertionOrderId) {
		this.m_strInsertionOrderId = m_strInsertionOrderId;
	}

	public String getM_strTableImageBtnUrl() {
		return m_strTableImageBtnUrl;
	}

	public void setM_strTableImageBtnUrl(String m_strTableImageBtnUrl) {
		this.m_strTableImageBtnUrl = m_strTableImageBtnUrl;
	}
	
	/**
	 * Kept apart from m_strWidth; setting one leaves the other unchanged.
	 */
	public String getM_strWidthPx() {
		return m_strWidthPx;
	}

	public void setM_strWidthPx(String m_strWidthPx) {
		this.m_strWidthPx = m_strWidthPx;
	}
	
	public String getM_strCharLimit() {
		return m_strCharLimit;
	}

	/**
	 * Accepts any string, including null or non-numeric text; no limit is checked here.
	 */
	public void setM_strCharLimit(String m_strCharLimit) {
		this.m_strCharLimit = m_strCharLimit;
	}
	
}
