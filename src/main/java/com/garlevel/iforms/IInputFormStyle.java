/*
 * Holds the style settings for an input form as a serializable bean. The settings cover fonts,
 * colours, borders, per-control styles, dates and label ratios; almost all are Strings, plus two
 * flags and one int, and each starts from its field initializer. No method reads another field, so
 * values are independent and can be set in any order, and every getter just returns the stored
 * value. Setters come in two kinds: many replace a null argument with the empty string, while the
 * rest store whatever they are given, null included. Before assuming a field is non-null, check
 * which kind of setter feeds it.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class IInputFormStyle implements Serializable
{
	/**
	 * Defaults for the main font settings. They are stored and returned as given, with no parsing
	 * or range check here. Their setters turn null into "", so after a null the getter returns ""
	 * rather than going back to the default.
	 */
	private String m_strFontSize = "4";
	private String m_strFontstyle = "1";
	private String m_strFontColor = "000000";
	private String m_strFontFamily = "2";
	private String m_strBackColor = "ffffff";
	private String m_strFontWeight="2";
	/**
	 * Starts empty rather than with a code. setM_strFontAlignment also maps null to "", so this
	 * field never becomes null through the class's own setter.
	 */
	private String m_strFontAlignment="";
	/**
	 * A primitive boolean despite the str prefix, so it cannot hold null and defaults to true. Its
	 * setter therefore needs no null guard.
	 */
	private boolean m_strFontLayout=true;
	private String m_strButtonAllignment="1";
	/**
	 * Border settings are kept as strings. Their setters replace null with "", so a caller turning
	 * the width into a number must handle both the default "0" and an empty string.
	 */
	private String m_strBorderColor="ccc";
	private String m_strBorderWidth="0";
	/**
	 * One style name per control kind, each defaulting to "Style1", and all six setters convert
	 * null to "". Toggle styling is the separate m_strControlStyleToggle field, whose default is
	 * "" and whose setter keeps null.
	 */
	private String m_strControlStyleTextBox="Style1";
	private String m_strControlStyleTextarea="Style1";
	private String m_strControlStyleCombobox="Style1";
	private String m_strControlStyleDatepick="Style1";
	private String m_strControlStyleRadio="Style1";
	private String m_strControlStyleCheckbox="Style1";
	/**
	 * Date format, separator and m_strDateStyle are string codes whose setters store "" when given
	 * null.
	 */
	private String m_strDateFormat="1";
	private String m_strDateSeparator="1";
	private String m_strLabelInputRatio="ratio1";
	/**
	 * The only int field. The class has a getter for it but no setter, so its one assignment here
	 * is the initializer, and a new instance reports 0.
	 */
	private int m_intSortingOrder=0;
	private String m_strDateStyle="1";
	/**
	 * Label font defaults match the main font defaults, and their setters, through
	 * setM_strLabelBackgroundColor, map null to "".
	 */
	private String m_strLabelFontSize = "4";
	private String m_strLabelFontWeight="2";
	private String m_strLabelFontColor = "000000";
	private String m_strLabelFontFamily = "2";
	private String m_strLabelBackgroundColor = "ffffff";
	/**
	 * Fields with the lower-case "disabled" prefix have plain setters that store null as given,
	 * unlike the matching main-font setters.
	 */
	private String m_strdisabledFontSize = "4";
	private String m_strdisabledFontstyle = "1";
	private String m_strdisabledFontColor = "000000";
	private String m_strdisabledFontFamily = "2";
	private String m_strdisabledLabelFontWeight="2";
	private String m_strDisabledLabelInputRatio="ratio1";
	/**
	 * A Boolean wrapper, unlike m_strFontLayout. Its setter accepts null and the getter then
	 * returns null, so a caller that unboxes the result into a boolean would get a
	 * NullPointerException.
	 */
	private Boolean m_strDisabledFontLayout=true;
	private String m_strDisabledLabelAlignment="left";
	private String m_strPickListBackColor = "ffffff";
	private String m_strIdentifierImageName ="";
	/**
	 * Combined font weights default to the word "Bold" rather than the numeric-looking codes of
	 * the separate FontWeight fields. Nothing in the class keeps the two in step.
	 */
	private String m_strCombinedFontWeight="Bold";
	private String m_strDisabledCombinedFontWeight="Bold";
	/**
	 * Input-label and disabled-label font fields. Their setters store null unchanged, so only the
	 * field initializers guarantee a non-null value.
	 */
	private String m_strInputLabelFontFamily = "2";
	private String m_strInputLabelFontSize = "4";
	private String m_strInputLabelFontColor = "000000";
	private String m_strInputLabelCombinedFontWeight="Bold";
	private String m_strInputLabelAlignment="";
	private String m_strInputLabelBackColor = "ffffff";
	private String m_strDisabledLabelFontSize = "4";
	private String m_strDisabledLabelFontColor = "000000";
	private String m_strDisabledLabelFontFamily = "2";
	private String m_strDisabledLabelCombinedFontWeight="Bold";
	/**
	 * Colon placement setting plus a Boolean flag that defaults to false. The flag's setter can
	 * also make it null.
	 */
	private String m_strColonAlignment="colonWithValue";
	private Boolean m_bAlignColon=false;
	/**
	 * These last five fields start as empty strings and their setters keep null as given. A null
	 * value can therefore only come from a setter call, while "" is either the default or an
	 * explicitly stored empty value.
	 */
	private String m_strControlStyleToggle="";
    private String m_strBorderRadius="";
    private String m_strValueFontColor="";
    private String m_strDatepickerType="";
    private String m_strLabelRatio = "";
    
	public String getM_strColonAlignment() {
		return m_strColonAlignment;
	}
	public void setM_strColonAlignment(String m_strColonAlignment) {
		this.m_strColonAlignment = m_strColonAlignment;
	}
	public Boolean getM_bAlignColon() {
		return m_bAlignColon;
	}
	public void setM_bAlignColon(Boolean m_bAlignColon) {
		this.m_bAlignColon = m_bAlignColon;
	}
	public String getM_strDisabledLabelFontSize() {
		return m_strDisabledLabelFontSize;
	}
	public void setM_strDisabledLabelFontSize(String m_strDisabledLabelFontSize) {
		this.m_strDisabledLabelFontSize = m_strDisabledLabelFontSize;
	}
	public String getM_strDisabledLabelFontColor() {
		return m_strDisabledLabelFontColor;
	}
	public void setM_strDisabledLabelFontColor(String m_strDisabledLabelFontColor) {
		this.m_strDisabledLabelFontColor = m_strDisabledLabelFontColor;
	}
	public String getM_strDisabledLabelFontFamily() {
		return m_strDisabledLabelFontFamily;
	}
	public void setM_strDisabledLabelFontFamily(String m_strDisabledLabelFontFamily) {
		this.m_strDisabledLabelFontFamily = m_strDisabledLabelFontFamily;
	}
	public String getM_strDisabledLabelCombinedFontWeight() {
		return m_strDisabledLabelCombinedFontWeight;
	}
	public void setM_strDisabledLabelCombinedFontWeight(
			String m_strDisabledLabelCombinedFontWeight) {
		this.m_strDisabledLabelCombinedFontWeight = m_strDisabledLabelCombinedFontWeight;
	}
	public String getM_strInputLabelFontFamily() {
		return m_strInputLabelFontFamily;
	}
	public void setM_strInputLabelFontFamily(String m_strInputLabelFontFamily) {
		this.m_strInputLabelFontFamily = m_strInputLabelFontFamily;
	}
	public String getM_strInputLabelFontSize() {
		return m_strInputLabelFontSize;
	}
	public void setM_strInputLabelFontSize(String m_strInputLabelFontSize) {
		this.m_strInputLabelFontSize = m_strInputLabelFontSize;
	}
	public String getM_strInputLabelFontColor() {
		return m_strInputLabelFontColor;
	}
	public void setM_strInputLabelFontColor(String m_strInputLabelFontColor) {
		this.m_strInputLabelFontColor = m_strInputLabelFontColor;
	}
	public String getM_strInputLabelCombinedFontWeight() {
		return m_strInputLabelCombinedFontWeight;
	}
	public void setM_strInputLabelCombinedFontWeight(
			String m_strInputLabelCombinedFontWeight) {
		this.m_strInputLabelCombinedFontWeight = m_strInputLabelCombinedFontWeight;
	}
	public String getM_strInputLabelAlignment() {
		return m_strInputLabelAlignment;
	}
	public void setM_strInputLabelAlignment(String m_strInputLabelAlignment) {
		this.m_strInputLabelAlignment = m_strInputLabelAlignment;
	}
	public String getM_strInputLabelBackColor() {
		return m_strInputLabelBackColor;
	}
	public void setM_strInputLabelBackColor(String m_strInputLabelBackColor) {
		this.m_strInputLabelBackColor = m_strInputLabelBackColor;
	}	
	
	public String getM_strDisabledCombinedFontWeight() {
		return m_strDisabledCombinedFontWeight;
	}
	public void setM_strDisabledCombinedFontWeight(
			String m_strDisabledCombinedFontWeight) {
		this.m_strDisabledCombinedFontWeight = m_strDisabledCombinedFontWeight;
	}


	
	public String getM_strCombinedFontWeight() {
		return m_strCombinedFontWeight;
	}
	public void setM_strCombinedFontWeight(String m_strCombinedFontWeight) {
		this.m_strCombinedFontWeight = m_strCombinedFontWeight;
	}
	public String getM_strdisabledLabelFontWeight() {
		return m_strdisabledLabelFontWeight;
	}
	public void setM_strdisabledLabelFontWeight(String m_strdisabledLabelFontWeight) {
		this.m_strdisabledLabelFontWeight = m_strdisabledLabelFontWeight;
	}
	public String getM_strdisabledFontSize() {
		return m_strdisabledFontSize;
	}
	public void setM_strdisabledFontSize(String m_strdisabledFontSize) {
		this.m_strdisabledFontSize = m_strdisabledFontSize;
	}
	public String getM_strdisabledFontstyle() {
		return m_strdisabledFontstyle;
	}
	public void setM_strdisabledFontstyle(String m_strdisabledFontstyle) {
		this.m_strdisabledFontstyle = m_strdisabledFontstyle;
	}
	public String getM_strdisabledFontColor() {
		return m_strdisabledFontColor;
	}
	public void setM_strdisabledFontColor(String m_strdisabledFontColor) {
		this.m_strdisabledFontColor = m_strdisabledFontColor;
	}
	public String getM_strdisabledFontFamily() {
		return m_strdisabledFontFamily;
	}
	public void setM_strdisabledFontFamily(String m_strdisabledFontFamily) {
		this.m_strdisabledFontFamily = m_strdisabledFontFamily;
	}
	
	public String getM_strBackColor() {
		return m_strBackColor;
	}
	/**
	 * Replaces null with "" instead of keeping the previous or default value. For example,
	 * setM_strBackColor(null) turns a default of "ffffff" into "". The same pattern recurs in the
	 * guarded setters below.
	 */
	public void setM_strBackColor(String m_strBackColor) {
		if(m_strBackColor != null)
			this.m_strBackColor = m_strBackColor;
		else	this.m_strBackColor = "";

	}
	
	public String getM_strFontColor() {
		return m_strFontColor;
	}
	public void setM_strFontColor(String m_strFontColor) {
		if(m_strFontColor != null)
			this.m_strFontColor = m_strFontColor;
		else	this.m_strFontColor = "";

	}
	
	public String getM_strFontSize() {
		return m_strFontSize;
	}
	/**
	 * Example: after setM_strFontSize(null) the getter returns "" instead of the default "4".
	 */
	public void setM_strFontSize(String m_strFontSize) {
		if(m_strFontSize != null){
			this.m_strFontSize = m_strFontSize;}
		else	this.m_strFontSize = "";
	}
	
	public String getM_strFontstyle() {
		return m_strFontstyle;
	}
	public void setM_strFontstyle(String m_strFontstyle) {
		if(m_strFontstyle != null){
			this.m_strFontstyle = m_strFontstyle;}
		else	this.m_strFontstyle = "";
	}
	
	public String getM_strFontWeight() {
		return m_strFontWeight;
	}
	public void setM_strFontWeight(String m_strFontWeight) {
		if(m_strFontWeight != null){
			this.m_strFontWeight = m_strFontWeight;}
		else	this.m_strFontWeight = "";
	}
	
	public String getM_strFontFamily() {
		return m_strFontFamily;
	}
	public void setM_strFontFamily(String m_strFontFamily) {
		if(m_strFontFamily != null)
			this.m_strFontFamily = m_strFontFamily;
		else	this.m_strFontFamily = "";
	}
	
	public String getM_strFontAlignment() {
		return m_strFontAlignment;
	}
	public void setM_strFontAlignment(String m_strFontAlignment) {
		if(m_strFontAlignment != null)
			this.m_strFontAlignment = m_strFontAlignment;
		else	this.m_strFontAlignment = "";
	}
	
	/**
	 * Uses the is prefix because the field is a primitive boolean. JavaBeans introspection accepts
	 * isX as the getter of a boolean property X.
	 */
	public boolean isM_strFontLayout() {
		return m_strFontLayout;
	}
	public void setM_strFontLayout(boolean m_strFontLayout) {
			this.m_strFontLayout = m_strFontLayout;
	}
	
	public String getM_strButtonAllignment() {
		return m_strButtonAllignment;
	}
	public void setM_strButtonAllignment(String m_strButtonAllignment) {
		if(m_strButtonAllignment != null)
			this.m_strButtonAllignment = m_strButtonAllignment;
		else	this.m_strButtonAllignment = "";
	}
	
	public String getM_strBorderColor() {
		return m_strBorderColor;
	}
	public void setM_strBorderColor(String m_strBorderColor) {
		if(m_strBorderColor != null)
			this.m_strBorderColor = m_strBorderColor;
		else	this.m_strBorderColor = "";
	}
	
	public String getM_strBorderWidth() {
		return m_strBorderWidth;
	}
	public void setM_strBorderWidth(String m_strBorderWidth) {
		if(m_strBorderWidth != null)
			this.m_strBorderWidth = m_strBorderWidth;
		else	this.m_strBorderWidth = "";
	}
	
	public String getM_strControlStyleTextBox() {
		return m_strControlStyleTextBox;
	}
	public void setM_strControlStyleTextBox(String m_strControlStyleTextBox) {
		if(m_strControlStyleTextBox != null)
			this.m_strControlStyleTextBox = m_strControlStyleTextBox;
		else	this.m_strControlStyleTextBox = "";
	}
	
	public String getM_strControlStyleTextarea() {
		return m_strControlStyleTextarea;
	}
	public void setM_strControlStyleTextarea(String m_strControlStyleTextarea) {
		if(m_strControlStyleTextarea != null)
			this.m_strControlStyleTextarea = m_strControlStyleTextarea;
		else	this.m_strControlStyleTextarea = "";
	}
	
	public String getM_strControlStyleCombobox() {
		return m_strControlStyleCombobox;
	}
	public void setM_strControlStyleCombobox(String m_strControlStyleCombobox) {
		if(m_strControlStyleCombobox != null)
			this.m_strControlStyleCombobox = m_strControlStyleCombobox;
		else	this.m_strControlStyleCombobox = "";
	}
	
	public String getM_strControlStyleDatepick() {
		return m_strControlStyleDatepick;
	}
	public void setM_strControlStyleDatepick(String m_strControlStyleDatepick) {
		if(m_strControlStyleDatepick != null)
			this.m_strControlStyleDatepick = m_strControlStyleDatepick;
		else	this.m_strControlStyleDatepick = "";
	}
	
	public String getM_strControlStyleRadio() {
		return m_strControlStyleRadio;
	}
	public void setM_strControlStyleRadio(String m_strControlStyleRadio) {
		if(m_strControlStyleRadio != null)
			this.m_strControlStyleRadio = m_strControlStyleRadio;
		else	this.m_strControlStyleRadio = "";
	}
	
	public String getM_strControlStyleCheckbox() {
		return m_strControlStyleCheckbox;
	}
	public void setM_strControlStyleCheckbox(String m_strControlStyleCheckbox) {
		if(m_strControlStyleCheckbox != null)
			this.m_strControlStyleCheckbox = m_strControlStyleCheckbox;
		else	this.m_strControlStyleCheckbox = "";
	}
	
	public String getM_strDateFormat() {
		return m_strDateFormat;
	}
	public void setM_strDateFormat(String m_strDateFormat) {
		if(m_strDateFormat != null)
			this.m_strDateFormat = m_strDateFormat;
		else	this.m_strDateFormat = "";
	}
	
	public String getM_strDateSeparator() {
		return m_strDateSeparator;
	}
	public void setM_strDateSeparator(String m_strDateSeparator) {
		if(m_strDateSeparator != null)
			this.m_strDateSeparator = m_strDateSeparator;
		else	this.m_strDateSeparator = "";
	}
	
	public String getM_strLabelInputRatio() {
		return m_strLabelInputRatio;
	}
	public void setM_strLabelInputRatio(String m_strLabelInputRatio) {
		if(m_strLabelInputRatio != null)
			this.m_strLabelInputRatio = m_strLabelInputRatio;
		else	this.m_strLabelInputRatio = "";
	}
	
	public int getM_intSortingOrder() {
		return m_intSortingOrder;
	}
	public String getM_strDateStyle() {
		return m_strDateStyle;
	}
	public void setM_strDateStyle(String m_strDateStyle) {
		if(m_strDateStyle != null){
			this.m_strDateStyle = m_strDateStyle;}else{
				this.m_strDateStyle = "";
			}
	}
	public String getM_strLabelFontSize() {
		return m_strLabelFontSize;
	}
	public void setM_strLabelFontSize(String m_strLabelFontSize) {
		if(m_strLabelFontSize != null){
			this.m_strLabelFontSize = m_strLabelFontSize;}
		else	this.m_strLabelFontSize = "";
	}
	public String getM_strLabelFontWeight() {
		return m_strLabelFontWeight;
	}
	public void setM_strLabelFontWeight(String m_strLabelFontWeight) {
		if(m_strLabelFontWeight != null){
			this.m_strLabelFontWeight = m_strLabelFontWeight;}
		else	this.m_strLabelFontWeight = "";
	}
	
	public String getM_strLabelFontColor() {
		return m_strLabelFontColor;
	}
	public void setM_strLabelFontColor(String m_strLabelFontColor) {
		if(m_strLabelFontColor != null){
			this.m_strLabelFontColor = m_strLabelFontColor;}
		else{
			this.m_strLabelFontColor = "";}
	}
	public String getM_strLabelFontFamily() {
		return m_strLabelFontFamily;
	}
	public void setM_strLabelFontFamily(String m_strLabelFontFamily) {
		if(m_strLabelFontFamily != null){
			this.m_strLabelFontFamily = m_strLabelFontFamily;}
		else	this.m_strLabelFontFamily = "";
	}
	public String getM_strLabelBackgroundColor() {
		return m_strLabelBackgroundColor;
	}
	public void setM_strLabelBackgroundColor(String m_strLabelBackgroundColor) {
		if(m_strLabelBackgroundColor != null)
			this.m_strLabelBackgroundColor = m_strLabelBackgroundColor;
		else	this.m_strLabelBackgroundColor = "";
	}
	public String getM_strDisabledLabelInputRatio() {
		return m_strDisabledLabelInputRatio;
	}
	/**
	 * Unlike setM_strLabelInputRatio, this setter has no null check, so passing null leaves the
	 * field null.
	 */
	public void setM_strDisabledLabelInputRatio(String m_strDisabledLabelInputRatio) {
			this.m_strDisabledLabelInputRatio = m_strDisabledLabelInputRatio;
	}
	public Boolean getM_strDisabledFontLayout() {
		return m_strDisabledFontLayout;
	}
	public void setM_strDisabledFontLayout(Boolean m_strDisabledFontLayout) {
			this.m_strDisabledFontLayout = m_strDisabledFontLayout;
	}
	public String getM_strDisabledLabelAlignment() {
		return m_strDisabledLabelAlignment;
	}
	public void setM_strDisabledLabelAlignment(String m_strDisabledLabelAlignment) {
			this.m_strDisabledLabelAlignment = m_strDisabledLabelAlignment;
	}
	public String getM_strPickListBackColor() {
		return m_strPickListBackColor;
	}
	/**
	 * Stores its argument directly. After setM_strPickListBackColor(null) the getter returns null,
	 * whereas after setM_strBackColor(null) it returns "".
	 */
	public void setM_strPickListBackColor(String m_strPickListBackColor) {
		this.m_strPickListBackColor = m_strPickListBackColor;
	}
	public String getM_strIdentifierImageName() {
		return m_strIdentifierImageName;
	}
	public void setM_strIdentifierImageName(String m_strIdentifierImageName) {
		this.m_strIdentifierImageName = m_strIdentifierImageName;
	}
	public String getM_strControlStyleToggle() {
		return m_strControlStyleToggle;
	}
	public void setM_strControlStyleToggle(String m_strControlStyleToggle) {
		this.m_strControlStyleToggle = m_strControlStyleToggle;
	}
	public String getM_strBorderRadius() {
		return m_strBorderRadius;
	}
	public void setM_strBorderRadius(String m_strBorderRadius) {
		this.m_strBorderRadius = m_strBorderRadius;
	}
	public String getM_strValueFontColor() {
		return m_strValueFontColor;
	}
	public void setM_strValueFontColor(String m_strValueFontColor) {
		this.m_strValueFontColor = m_strValueFontColor;
	}
	
	public String getM_strDatepickerType() {
		return m_strDatepickerType;
	}	
	
	/**
	 * Independent of m_strControlStyleDatepick: setting one does not change the other.
	 */
	public void setM_strDatepickerType(String m_strDatepickerType) {
		this.m_strDatepickerType = m_strDatepickerType;
	}
	public String getM_strLabelRatio() {
		return m_strLabelRatio;
	}
	/**
	 * m_strLabelRatio is separate from m_strLabelInputRatio and m_strDisabledLabelInputRatio, with
	 * its own empty default and no null guard. No method copies one ratio into another.
	 */
	public void setM_strLabelRatio(String m_strLabelRatio) {
		this.m_strLabelRatio = m_strLabelRatio;
	}
	
	
}
