/*
 * Holds the styling settings of a tab sheet as plain strings, with one private field per setting
 * and a getter and setter for each. It implements Serializable, so an instance can be written and
 * read back with Java serialization. No method reads another field or computes anything: each
 * getter returns its field and each setter replaces it. The fields in the first block start with
 * non-empty defaults, and the later fields start as empty strings. Eight setters turn a null
 * argument into an empty string, while all the others store null as given.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class ITabSheetStyle implements Serializable
{
	/**
	 * Defaults in this block are non-empty, so a new instance already carries a complete basic
	 * style. The null-guarded setters below map null to an empty string, not back to these
	 * defaults.
	 */
	private String m_strControlStyle = "Style1";
	private String m_strFontSize = "4";
	private String m_strFontstyle = "1";
	/**
	 * Colours are held as six hex digits with no leading '#', so whatever emits them must add any
	 * prefix it needs. No setter checks the format.
	 */
	private String m_strFontColor = "000000";
	private String m_strFontFamily = "2";
	/**
	 * Back colour and active back colour start with the same value but are separate fields.
	 * Changing one through its setter leaves the other as it was.
	 */
	private String m_strBackColor = "0072c6";
	private String m_strActiveBackColor = "0072c6";
	private String m_strInActiveBackColor = "ffffff";
	/**
	 * Holds a numeric code string, while m_strCombinedFontWeight below holds a word. Nothing in
	 * this class keeps the two in step, so code that writes one must also write the other if both
	 * are read.
	 */
	private String m_strFontWeight = "2";
	private String m_strTabBorderStyle = "1";
	private String m_strTabType = "1";
	/**
	 * Separate from m_strFontColor although both start with the same value; setting either leaves
	 * the other unchanged.
	 */
	private String m_striFontColor = "000000";
	/**
	 * Starts empty, unlike its neighbours, and its setter stores null as given, so readers must
	 * handle an empty string, null or a set value.
	 */
	private String m_strBorderRadius = "";
	private String m_strCombinedFontWeight="Bold";
	
	/**
	 * Every field from here down starts as an empty string, and its setter stores the argument
	 * unchanged. An empty value therefore means never set or set to empty, and a null passed to a
	 * setter comes back from the getter.
	 */
	private String m_strNextButtonFontWeight = "";
	private String m_strNextButtonFontSize = "";
	private String m_strNextButtonLabel = "";
	private String m_strNextButtonBackgroundColor = "";
	private String m_strNextButtonFontFamily = "";
	private String m_strNextButtonFontColor = "";
	private String m_strBorderWidth = "";
	private String m_strBorderColor = "";
	private String m_strIconLabelAlignment = "";
	private String m_strInActiveTabFontSize = "";
	private String m_strInActiveTabFontWeight = "";
	private String m_strActiveTabFontWeight = "";
	private String m_strInActiveTabFontFamily = "";
	private String m_strActiveTabFontColor = "";
	private String m_strInActiveTabFontColor = "";
	private String m_strSaveNextButtonLabel = "";
	private String m_strActiveTabFontFamily = "";
	private String m_strActiveTabFontSize = "";
	
	
	
	/**
	 * Accessor names keep the m_ prefix, so JavaBeans introspection exposes this property as
	 * m_strNextButtonFontWeight. Renaming a method renames the property for any bean-based binding
	 * that uses it.
	 */
	public String getM_strNextButtonFontWeight() {
		return m_strNextButtonFontWeight;
	}
	public void setM_strNextButtonFontWeight(String m_strNextButtonFontWeight) {
		this.m_strNextButtonFontWeight = m_strNextButtonFontWeight;
	}
	public String getM_strNextButtonFontSize() {
		return m_strNextButtonFontSize;
	}
	public void setM_strNextButtonFontSize(String m_strNextButtonFontSize) {
		this.m_strNextButtonFontSize = m_strNextButtonFontSize;
	}
	public String getM_strNextButtonLabel() {
		return m_strNextButtonLabel;
	}
	public void setM_strNextButtonLabel(String m_strNextButtonLabel) {
		this.m_strNextButtonLabel = m_strNextButtonLabel;
	}
	public String getM_strNextButtonBackgroundColor() {
		return m_strNextButtonBackgroundColor;
	}
	public void setM_strNextButtonBackgroundColor(
			String m_strNextButtonBackgroundColor) {
		this.m_strNextButtonBackgroundColor = m_strNextButtonBackgroundColor;
	}
	public String getM_strNextButtonFontFamily() {
		return m_strNextButtonFontFamily;
	}
	public void setM_strNextButtonFontFamily(String m_strNextButtonFontFamily) {
		this.m_strNextButtonFontFamily = m_strNextButtonFontFamily;
	}
	public String getM_strNextButtonFontColor() {
		return m_strNextButtonFontColor;
	}
	public void setM_strNextButtonFontColor(String m_strNextButtonFontColor) {
		this.m_strNextButtonFontColor = m_strNextButtonFontColor;
	}
	public String getM_strBorderWidth() {
		return m_strBorderWidth;
	}
	public void setM_strBorderWidth(String m_strBorderWidth) {
		this.m_strBorderWidth = m_strBorderWidth;
	}
	public String getM_strBorderColor() {
		return m_strBorderColor;
	}
	public void setM_strBorderColor(String m_strBorderColor) {
		this.m_strBorderColor = m_strBorderColor;
	}
	
	
	public String getM_strTabType() {
		return m_strTabType;
	}
	public void setM_strTabType(String m_strTabType) {
		this.m_strTabType = m_strTabType;
	}
	public String getM_strTabBorderStyle() {
		return m_strTabBorderStyle;
	}
	public void setM_strTabBorderStyle(String m_strTabBorderStyle) {
		this.m_strTabBorderStyle = m_strTabBorderStyle;
	}
	public String getM_strCombinedFontWeight() {
		return m_strCombinedFontWeight;
	}
	public void setM_strCombinedFontWeight(String m_strCombinedFontWeight) {
		this.m_strCombinedFontWeight = m_strCombinedFontWeight;
	}
	public String getM_strControlStyle(){
		return m_strControlStyle;
	}
	/**
	 * Null becomes an empty string rather than the 'Style1' default. After
	 * setM_strControlStyle(null), the getter returns "" and the default is lost.
	 */
	public void setM_strControlStyle(String strcontrolStyle){
		if(strcontrolStyle != null){
		m_strControlStyle = strcontrolStyle;
		}else{
			m_strControlStyle = "";
		}
	}
	public String getM_strFontSize(){
		return m_strFontSize;
	}
	public void setM_strFontSize(String strFontSize){
		if(strFontSize != null){
			m_strFontSize = strFontSize;
		}else{
			m_strFontSize = "";
		}
	}
		
	public String getM_strFontstyle(){
		return m_strFontstyle;
	}
	public void setM_strFontstyle(String strfontstyle){
		if(strfontstyle != null){
		m_strFontstyle = strfontstyle;
		}else{
			m_strFontstyle = "";
		}
	}
	
	public String getM_strFontColor(){
		return m_strFontColor;
	}
	public void setM_strFontColor(String strFontColor){
		if(strFontColor != null){
			m_strFontColor = strFontColor;
		}else{
			m_strFontColor = "";
		}
	}

	public String getM_strFontFamily(){
		return m_strFontFamily;
	}
	public void setM_strFontFamily(String strfontFamily){
		if(strfontFamily != null){
			m_strFontFamily = strfontFamily;
		}else{
			m_strFontFamily = "";
		}
	}

	public String getM_strBackColor(){
		return m_strBackColor;
	}
	public void setM_strBackColor(String strBackColor){
		if(strBackColor != null){
			m_strBackColor = strBackColor;
		}else{
			m_strBackColor = "";
		}
	}
	
	public String getM_strFontWeight(){
		return m_strFontWeight;
	}
	public void setM_strFontWeight(String strFontWeight){
		if(strFontWeight != null){
			m_strFontWeight = strFontWeight;
		}else{
			m_strFontWeight = "";
		}
	}
	/**
	 * Reads the field separate from m_strFontColor; the two getters can return different values
	 * once either setter has been called.
	 */
	public String getM_striFontColor(){
		return m_striFontColor;
	}
	public void setM_striFontColor(String striFontColor){
		if(striFontColor != null){
			m_striFontColor = striFontColor;
		}else{
			m_striFontColor = "";
		}
	}
	public String getM_strBorderRadius() {
		return m_strBorderRadius;
	}
	/**
	 * Unlike the null-guarded setters above, this one stores null as is, so getM_strBorderRadius
	 * can return null.
	 */
	public void setM_strBorderRadius(String m_strBorderRadius) {
		this.m_strBorderRadius = m_strBorderRadius;
	}
	public String getM_strActiveBackColor() {
		return m_strActiveBackColor;
	}
	/**
	 * Neither this setter nor any setter after it has a null guard; a null argument is kept and
	 * later returned by the matching getter.
	 */
	public void setM_strActiveBackColor(String m_strActiveBackColor) {
		this.m_strActiveBackColor = m_strActiveBackColor;
	}
	public String getM_strInActiveBackColor() {
		return m_strInActiveBackColor;
	}
	public void setM_strInActiveBackColor(String m_strInActiveBackColor) {
		this.m_strInActiveBackColor = m_strInActiveBackColor;
	}
	public String getM_strIconLabelAlignment() {
		return m_strIconLabelAlignment;
	}
	public void setM_strIconLabelAlignment(String m_strIconLabelAlignment) {
		this.m_strIconLabelAlignment = m_strIconLabelAlignment;
	}
	public String getM_strInActiveTabFontSize() {
		return m_strInActiveTabFontSize;
	}
	public void setM_strInActiveTabFontSize(String m_strInActiveTabFontSize) {
		this.m_strInActiveTabFontSize = m_strInActiveTabFontSize;
	}
	public String getM_strInActiveTabFontWeight() {
		return m_strInActiveTabFontWeight;
	}
	public void setM_strInActiveTabFontWeight(String m_strInActiveTabFontWeight) {
		this.m_strInActiveTabFontWeight = m_strInActiveTabFontWeight;
	}
	public String getM_strActiveTabFontWeight() {
		return m_strActiveTabFontWeight;
	}
	public void setM_strActiveTabFontWeight(String m_strActiveTabFontWeight) {
		this.m_strActiveTabFontWeight = m_strActiveTabFontWeight;
	}
	public String getM_strInActiveTabFontFamily() {
		return m_strInActiveTabFontFamily;
	}
	public void setM_strInActiveTabFontFamily(String m_strInActiveTabFontFamily) {
		this.m_strInActiveTabFontFamily = m_strInActiveTabFontFamily;
	}
	public String getM_strActiveTabFontColor() {
		return m_strActiveTabFontColor;
	}
	public void setM_strActiveTabFontColor(String m_strActiveTabFontColor) {
		this.m_strActiveTabFontColor = m_strActiveTabFontColor;
	}
	public String getM_strInActiveTabFontColor() {
		return m_strInActiveTabFontColor;
	}
	public void setM_strInActiveTabFontColor(String m_strInActiveTabFontColor) {
		this.m_strInActiveTabFontColor = m_strInActiveTabFontColor;
	}
	public String getM_strSaveNextButtonLabel() {
		return m_strSaveNextButtonLabel;
	}
	public void setM_strSaveNextButtonLabel(String m_strSaveNextButtonLabel) {
		this.m_strSaveNextButtonLabel = m_strSaveNextButtonLabel;
	}
	public String getM_strActiveTabFontFamily() {
		return m_strActiveTabFontFamily;
	}
	public void setM_strActiveTabFontFamily(String m_strActiveTabFontFamily) {
		this.m_strActiveTabFontFamily = m_strActiveTabFontFamily;
	}
	public String getM_strActiveTabFontSize() {
		return m_strActiveTabFontSize;
	}
	/**
	 * Active and inactive tab font sizes are separate from m_strFontSize, and nothing in this
	 * class falls back to m_strFontSize when they are empty.
	 */
	public void setM_strActiveTabFontSize(String m_strActiveTabFontSize) {
		this.m_strActiveTabFontSize = m_strActiveTabFontSize;
	}
	
	
}
