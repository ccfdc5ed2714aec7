/*
 * Carries one table-column request from the designer client. It says where the table sits (form,
 * frame, sheet, sheet frame, step, sub-step and sub-child-menu indexes, plus a control id) and
 * which column is affected (columnIndex, or oldIndex and newIndex). It also holds the column's
 * properties: name, width, visibility, input rules, encryption, and header and value styling.
 * Jackson fills the private fields from the JSON keys named in @JsonProperty, and when a
 * controller marks the parameter @Valid, the RegexConstraint annotations check the annotated
 * strings. The getters and setters contain no logic, so the class carries only binding and
 * validation metadata.
 */
package com.garlevel.iforms.designer.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;

/**
 * With ignoreUnknown, extra keys in the request JSON are dropped instead of failing
 * deserialization, so a client may post a larger object than this class models. A misspelt key is
 * likewise ignored, and its field keeps its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TablePropDto  implements Serializable {
	@JsonProperty("FormId")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strFormId;

	/**
	 * Container indexes arrive as strings checked against the integer rule. A non-numeric value
	 * therefore fails bean validation with the integer message instead of failing JSON parsing,
	 * and code that reads these values still has to convert the string.
	 */
	@JsonProperty("frameIndex")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strFrameIndex;
	
	@JsonProperty("sheetIndex")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strSheetIndex;
	
	@JsonProperty("sheetElementIndex")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strSheetElementIndex;
	
	@JsonProperty("sheetFrameIndex")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strSheetFrameIndex;
	
	@JsonProperty("sheetFrameElementIndex")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strSheetFrameElementIndex;
	
	@JsonProperty("elementIndex")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strElementIndex;

	/**
	 * This is a primitive int with no constraint: a JSON number binds directly, and an omitted key
	 * leaves 0, which cannot be told apart from an explicit 0.
	 */
	@JsonProperty("columnIndex")
	private int columnIndex;

	@JsonProperty("ColumnName")
	@RegexConstraint(message = "{iForms.app.AplhanumericWithAllChracters}", regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String m_strColumnName;

	/**
	 * The JSON key ColumnType is bound to m_strColumnMappedField, while AssociatedField below goes
	 * to m_strMappedField. The getters follow the field names, not the keys, so match them through
	 * these annotations.
	 */
	@JsonProperty("ColumnType")
	@RegexConstraint(message = "{iForms.app.alphaNumericSpaceHyphonandUnderScore}", regex = "AplhanumericwithSpaceHyphonAndunderScore")
	private String m_strColumnMappedField;

	/**
	 * Width is checked by the interger_percentage rule but reports the same integer message as the
	 * plain integer fields.
	 */
	@JsonProperty("ColumnWidth")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "interger_percentage")
	private String m_strWidth;
	
	/**
	 * SortingType binds to a boolean, so the client sends true or false; a missing key gives
	 * false.
	 */
	@JsonProperty("SortingType")
	private boolean m_bEnableSorting;
	
	@JsonProperty("AssociatedField")
	@RegexConstraint(message = "{iForms.app.AplhanumericWithAllChracters}", regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String m_strMappedField;
	
	@JsonProperty("ColumnTooltip")
	@RegexConstraint(message = "{iForms.app.AplhanumericWithAllChracters}", regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String m_strColumnTooltip;
	
	@JsonProperty("MaskingPattern")
	@RegexConstraint(message = "{iForms.app.AplhanumericWithAllChracters}", regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String m_strPatternMaskingValue;
	
	/**
	 * Visibility is a string limited by the Aplhabets rule rather than a boolean, unlike the
	 * sorting and search flags. The same holds for SaveEncrypted and for the AllowAlphabets
	 * through AllowSpecialchars fields below.
	 */
	@JsonProperty("VisibleOnTable")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strVisibility;
	
	@JsonProperty("EnableSearch")
	private boolean m_bEnableSearching;
	
	/**
	 * AllowDuplicate binds to a boolean even though the field name carries the m_str prefix; its
	 * accessors are isM_strDuplicateRow and setM_strDuplicateRow.
	 */
	@JsonProperty("AllowDuplicate")
	private boolean m_strDuplicateRow;
	
	@JsonProperty("ShowTotal")
	private boolean m_bShowTotal;
	
	@JsonProperty("SaveEncrypted")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strSaveEncrypted;
	
	@JsonProperty("AllowAlphabets")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strAllowAlphabets;
	
	@JsonProperty("AllowNull")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strAllowNull;
	
	@JsonProperty("AllowSpaces")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strAllowSpaces;
	
	@JsonProperty("AllowNumbers")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strAllowNumbers;
	
	@JsonProperty("AllowSpecialchars")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strAllowSpecialChars;
	
	@JsonProperty("columnCharacterSet")
	@RegexConstraint(message = "{iForms.app.AplhanumericWithAllChracters}", regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String m_strColumnCharacterSet;
	
	/**
	 * Minimum and maximum are each checked alone against the integer rule; nothing in this class
	 * relates the two values to each other.
	 */
	@JsonProperty("columnMinValue")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strColumnMinValue;
	
	@JsonProperty("columnMaxValue")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strColumnMaxValue;
	
	@JsonProperty("columnMaxLength")
	@RegexConstraint(message = "{iForms.app.integer}", regex = "integer")
	private String m_strColumnMaxLength;
	
	/**
	 * The custom pattern is checked only against the general character rule; here it is stored as
	 * text and not compiled.
	 */
	@JsonProperty("columnCustomPattern")
	@RegexConstraint(message = "{iForms.app.AplhanumericWithAllChracters}", regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String m_strCustomPattern;
	
	@JsonProperty("ColumnHeaderFontWeight")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String m_strColumnHeaderFontWeight;
	
	/**
	 * Header and value colours use the hexcode rule, while the weight and alignment fields around
	 * them are letters-only strings.
	 */
	@JsonProperty("ColumnHeaderColor")
	@RegexConstraint(message = "{iForms.app.hexcode}", regex = "hexcode")
	private String headerFontColor;
	
	@JsonProperty("ColumnHeaderAlignment")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String headerAlignment;
	
	@JsonProperty("ColumnValuesFontWeight")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String valueFontWeight;
	
	@JsonProperty("ColumnValuesColor")
	@RegexConstraint(message = "{iForms.app.hexcode}", regex = "hexcode")
	private String valueFontColor;
	
	@JsonProperty("ColumnValuesAlignment")
	@RegexConstraint(message = "{iForms.app.alphabets}", regex = "Aplhabets")
	private String valueFontAlignment;
	
	/**
	 * This flag and the move positions below are primitives, so absent keys give false and 0
	 * rather than null.
	 */
	@JsonProperty("isSubForm")
	private boolean isSubForm;
	
	@JsonProperty("isAdvanceListview")
	private boolean isAdvanceListview;
	
	@JsonProperty("oldIndex")
	private int oldIndex;
	
	@JsonProperty("newIndex")
	private int newIndex;
	
	/**
	 * layoutJson is held as a raw string with no constraint; any parsing of its contents happens
	 * outside this class.
	 */
	@JsonProperty("layoutJson")
	private String layoutJson;
	
	/**
	 * The step, sub-step and sub-child-menu indexes are strings without a RegexConstraint, unlike
	 * the form, frame and sheet indexes above, so any text passes validation.
	 */
	@JsonProperty("stepIndex")
	private String m_strStepIndex;
	
	@JsonProperty("subStepIndex")
	private String m_strSubStepIndex;
	
	@JsonProperty("subChildMenuIndex")
	private String m_strSubChildMenuIndex;
	
	/**
	 * controlid shares the AplhanumericwithSpaceHyphonAndunderScore rule with ColumnType but
	 * reports its own controlid message.
	 */
	@JsonProperty("controlid")
	@RegexConstraint(message = "{iForms.app.controlid}", regex = "AplhanumericwithSpaceHyphonAndunderScore")
	private String controlid;
	
	@JsonProperty("type")
	private String type;
	
	/**
	 * The JSON key opType binds to the field optype, whose accessors are getOptype and setOptype;
	 * as an int it is 0 when omitted.
	 */
	@JsonProperty("opType")
	private int optype;
	
	/**
	 * replace is an unconstrained string, left null when the key is absent.
	 */
	@JsonProperty("replace")
	private String replace;
	
	/**
	 * onTop carries no constraint and is false unless the client sends true.
	 */
	@JsonProperty("onTop")
	private boolean onTop;
	
	
	/**
	 * Boolean accessors use the is prefix: isOnTop here, and isSubForm and isAdvanceListview
	 * further down, where the field name itself also starts with is.
	 */
	public boolean isOnTop() {
		return onTop;
	}

	public void setOnTop(boolean onTop) {
		this.onTop = onTop;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getControlid() {
		return controlid;
	}

	public void setControlid(String controlid) {
		this.controlid = controlid;
	}

	public String getLayoutJson() {
		return layoutJson;
	}

	public void setLayoutJson(String layoutJson) {
		this.layoutJson = layoutJson;
	}

	public String getM_strAllowNull() {
		return m_strAllowNull;
	}

	public void setM_strAllowNull(String m_strAllowNull) {
		this.m_strAllowNull = m_strAllowNull;
	}

	/**
	 * The step-index setters come before their getters; declaration order has no effect on
	 * binding.
	 */
	public void setM_strStepIndex(String m_strStepIndex) {
		this.m_strStepIndex = m_strStepIndex;
	}

	public void setM_strSubStepIndex(String m_strSubStepIndex) {
		this.m_strSubStepIndex = m_strSubStepIndex;
	}

	public void setM_strSubChildMenuIndex(String m_strSubChildMenuIndex) {
		this.m_strSubChildMenuIndex = m_strSubChildMenuIndex;
	}

	public String getM_strStepIndex() {
		return m_strStepIndex;
	}

	public String getM_strSubStepIndex() {
		return m_strSubStepIndex;
	}

	public String getM_strSubChildMenuIndex() {
		return m_strSubChildMenuIndex;
	}

	public int getOldIndex() {
		return oldIndex;
	}

	public void setOldIndex(int oldIndex) {
		this.oldIndex = oldIndex;
	}

	public int getNewIndex() {
		return newIndex;
	}

	public void setNewIndex(int newIndex) {
		this.newIndex = newIndex;
	}

	public String getM_strFormId() {
		return m_strFormId;
	}

	public void setM_strFormId(String m_strFormId) {
		this.m_strFormId = m_strFormId;
	}

	public String getM_strColumnName() {
		return m_strColumnName;
	}

	public void setM_strColumnName(String m_strColumnName) {
		this.m_strColumnName = m_strColumnName;
	}

	public String getM_strColumnMappedField() {
		return m_strColumnMappedField;
	}

	public void setM_strColumnMappedField(String m_strColumnMappedField) {
		this.m_strColumnMappedField = m_strColumnMappedField;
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

	public String getM_strColumnTooltip() {
		return m_strColumnTooltip;
	}

	public void setM_strColumnTooltip(String m_strColumnTooltip) {
		this.m_strColumnTooltip = m_strColumnTooltip;
	}

	public String getM_strPatternMaskingValue() {
		return m_strPatternMaskingValue;
	}

	public void setM_strPatternMaskingValue(String m_strPatternMaskingValue) {
		this.m_strPatternMaskingValue = m_strPatternMaskingValue;
	}

	public String getM_strVisibility() {
		return m_strVisibility;
	}

	public void setM_strVisibility(String m_strVisibility) {
		this.m_strVisibility = m_strVisibility;
	}

	public boolean isM_strDuplicateRow() {
		return m_strDuplicateRow;
	}

	public void setM_strDuplicateRow(boolean m_strDuplicateRow) {
		this.m_strDuplicateRow = m_strDuplicateRow;
	}

	public String getM_strSaveEncrypted() {
		return m_strSaveEncrypted;
	}

	public void setM_strSaveEncrypted(String m_strSaveEncrypted) {
		this.m_strSaveEncrypted = m_strSaveEncrypted;
	}

	public String getM_strAllowAlphabets() {
		return m_strAllowAlphabets;
	}

	public void setM_strAllowAlphabets(String m_strAllowAlphabets) {
		this.m_strAllowAlphabets = m_strAllowAlphabets;
	}

	public String getM_strAllowSpaces() {
		return m_strAllowSpaces;
	}

	public void setM_strAllowSpaces(String m_strAllowSpaces) {
		this.m_strAllowSpaces = m_strAllowSpaces;
	}

	public String getM_strAllowNumbers() {
		return m_strAllowNumbers;
	}

	public void setM_strAllowNumbers(String m_strAllowNumbers) {
		this.m_strAllowNumbers = m_strAllowNumbers;
	}

	public String getM_strAllowSpecialChars() {
		return m_strAllowSpecialChars;
	}

	public void setM_strAllowSpecialChars(String m_strAllowSpecialChars) {
		this.m_strAllowSpecialChars = m_strAllowSpecialChars;
	}

	public String getM_strColumnCharacterSet() {
		return m_strColumnCharacterSet;
	}

	public void setM_strColumnCharacterSet(String m_strColumnCharacterSet) {
		this.m_strColumnCharacterSet = m_strColumnCharacterSet;
	}

	public String getM_strColumnMinValue() {
		return m_strColumnMinValue;
	}

	public void setM_strColumnMinValue(String m_strColumnMinValue) {
		this.m_strColumnMinValue = m_strColumnMinValue;
	}

	public String getM_strColumnMaxValue() {
		return m_strColumnMaxValue;
	}

	public void setM_strColumnMaxValue(String m_strColumnMaxValue) {
		this.m_strColumnMaxValue = m_strColumnMaxValue;
	}

	public String getM_strColumnMaxLength() {
		return m_strColumnMaxLength;
	}

	public void setM_strColumnMaxLength(String m_strColumnMaxLength) {
		this.m_strColumnMaxLength = m_strColumnMaxLength;
	}

	public String getM_strCustomPattern() {
		return m_strCustomPattern;
	}

	public void setM_strCustomPattern(String m_strCustomPattern) {
		this.m_strCustomPattern = m_strCustomPattern;
	}

	public String getM_strColumnHeaderFontWeight() {
		return m_strColumnHeaderFontWeight;
	}

	public void setM_strColumnHeaderFontWeight(String m_strColumnHeaderFontWeight) {
		this.m_strColumnHeaderFontWeight = m_strColumnHeaderFontWeight;
	}

	public String getHeaderFontColor() {
		return headerFontColor;
	}

	public void setHeaderFontColor(String headerFontColor) {
		this.headerFontColor = headerFontColor;
	}

	public String getHeaderAlignment() {
		return headerAlignment;
	}

	public void setHeaderAlignment(String headerAlignment) {
		this.headerAlignment = headerAlignment;
	}

	public String getValueFontWeight() {
		return valueFontWeight;
	}

	public void setValueFontWeight(String valueFontWeight) {
		this.valueFontWeight = valueFontWeight;
	}

	public String getValueFontColor() {
		return valueFontColor;
	}

	public void setValueFontColor(String valueFontColor) {
		this.valueFontColor = valueFontColor;
	}

	public String getValueFontAlignment() {
		return valueFontAlignment;
	}

	public void setValueFontAlignment(String valueFontAlignment) {
		this.valueFontAlignment = valueFontAlignment;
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

	public boolean isM_bShowTotal() {
		return m_bShowTotal;
	}

	public void setM_bShowTotal(boolean m_bShowTotal) {
		this.m_bShowTotal = m_bShowTotal;
	}

	public String getM_strFrameIndex() {
		return m_strFrameIndex;
	}

	public void setM_strFrameIndex(String m_strFrameIndex) {
		this.m_strFrameIndex = m_strFrameIndex;
	}

	public String getM_strElementIndex() {
		return m_strElementIndex;
	}

	public void setM_strElementIndex(String m_strElementIndex) {
		this.m_strElementIndex = m_strElementIndex;
	}

	/**
	 * Returns the primitive, so callers get 0, never null, when the key was missing.
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public String getM_strSheetIndex() {
		return m_strSheetIndex;
	}

	public void setM_strSheetIndex(String m_strSheetIndex) {
		this.m_strSheetIndex = m_strSheetIndex;
	}

	public String getM_strSheetElementIndex() {
		return m_strSheetElementIndex;
	}

	public void setM_strSheetElementIndex(String m_strSheetElementIndex) {
		this.m_strSheetElementIndex = m_strSheetElementIndex;
	}

	public String getM_strSheetFrameIndex() {
		return m_strSheetFrameIndex;
	}

	public void setM_strSheetFrameIndex(String m_strSheetFrameIndex) {
		this.m_strSheetFrameIndex = m_strSheetFrameIndex;
	}

	public String getM_strSheetFrameElementIndex() {
		return m_strSheetFrameElementIndex;
	}

	public void setM_strSheetFrameElementIndex(String m_strSheetFrameElementIndex) {
		this.m_strSheetFrameElementIndex = m_strSheetFrameElementIndex;
	}

	public boolean isSubForm() {
		return isSubForm;
	}

	/**
	 * The parameter shadows the field of the same name, so this.isSubForm is what reaches the
	 * field.
	 */
	public void setSubForm(boolean isSubForm) {
		this.isSubForm = isSubForm;
	}

	public boolean isAdvanceListview() {
		return isAdvanceListview;
	}

	public void setAdvanceListview(boolean isAdvanceListview) {
		this.isAdvanceListview = isAdvanceListview;
	}

	public int getOptype() {
		return optype;
	}

	public void setOptype(int optype) {
		this.optype = optype;
	}

	/**
	 * Returns the string as bound, which is null when the request had no replace key.
	 */
	public String getReplace() {
		return replace;
	}

	public void setReplace(String replace) {
		this.replace = replace;
	}

}
