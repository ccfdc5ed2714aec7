/*
 * Holds the styling settings of a table, covering the body, the header and the rows, as string
 * fields plus one Boolean flag. Each field has a getter and setter, and the class implements
 * Serializable for Java serialization. Getters return fields directly and setters replace them; no
 * method derives one value from another. Eleven setters, for control style, body font, back
 * colour, border, alignment and alternate row colour, turn null into an empty string, and the
 * others store null as given. Header and row fields are independent of the body fields, and
 * nothing here falls back from one to another.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class ITableStyle implements Serializable{
	private String m_strControlStyle = "Style1";
	private String m_strFontSize = "4";
	private String m_strFontstyle = "1";
	private String m_strFontColor = "000000";
	private String m_strFontFamily = "2";
	/**
	 * Colours are hex digit strings without '#'. This one has six digits while the border colour
	 * below has three, so anything reading them must accept both lengths.
	 */
	private String m_strBackColor = "efefef";
	private String m_strFontWeight = "2";
	private String m_strBorderColor = "ccc";
	private String m_strBorderWidth = "1";
	/**
	 * Holds a word rather than a numeric code, unlike font size and family.
	 */
	private String m_strFontAlignment = "center";
	/**
	 * The alternate row colour string and the on/off flag below are separate fields. Setting the
	 * colour does not set the flag, which starts false.
	 */
	private String m_strAltRowColor = "ECEFF1";
	/**
	 * Boxed Boolean, so setM_bAltRowColor(null) is accepted and getM_bAltRowColor then returns
	 * null. Unboxing that result into a boolean throws NullPointerException.
	 */
	private Boolean m_bAltRowColor = false;
	
	/**
	 * Header defaults repeat the body font size, family and colour but live in their own fields.
	 * Changing the body values leaves these untouched.
	 */
	private String m_strHeaderFontSize = "4";
	private String m_strHeaderFontFamily = "2";
	private String m_strHeaderFontColor = "000000";
	private String m_strHeaderBackColor = "ffffff";
	
	/**
	 * Word form of the weight, kept apart from the numeric m_strFontWeight and from the header's
	 * own combined weight; no setter updates one from another.
	 */
	private String m_strCombinedFontWeight="Bold";
	private String m_strCombinedHeaderFontWeight="Bold";
	
	/**
	 * Row and title settings from here on start empty and their setters keep null, so a reader may
	 * see an empty string, null or a set value.
	 */
	private String m_strTableRowFontWeight = "";
	private String m_strTableRowBackgroundColor = "";
	private String m_strTableColumnTextAlignment = "";
	private String m_strTableRowFontFamily = "";
	private String m_strTableRowFontSize = "";
	private String m_strTableRowTextAlignment = "";
	private String m_strTableRowBoxColor = "";
	private String m_strTableRowBorderColor = "";
	private String m_strTableRowFontColor = "";
	private String m_strTableTitleFontColor = "";
	private String m_strHoverEffect = "";

	public String getM_strTableRowFontWeight() {
		return m_strTableRowFontWeight;
	}
	public void setM_strTableRowFontWeight(String m_strTableRowFontWeight) {
		this.m_strTableRowFontWeight = m_strTableRowFontWeight;
	}
	public String getM_strTableRowBackgroundColor() {
		return m_strTableRowBackgroundColor;
	}
	public void setM_strTableRowBackgroundColor(String m_strTableRowBackgroundColor) {
		this.m_strTableRowBackgroundColor = m_strTableRowBackgroundColor;
	}
	public String getM_strTableColumnTextAlignment() {
		return m_strTableColumnTextAlignment;
	}
	public void setM_strTableColumnTextAlignment(
			String m_strTableColumnTextAlignment) {
		this.m_strTableColumnTextAlignment = m_strTableColumnTextAlignment;
	}
	public String getM_strTableRowFontFamily() {
		return m_strTableRowFontFamily;
	}
	public void setM_strTableRowFontFamily(String m_strTableRowFontFamily) {
		this.m_strTableRowFontFamily = m_strTableRowFontFamily;
	}
	public String getM_strTableRowFontSize() {
		return m_strTableRowFontSize;
	}
	public void setM_strTableRowFontSize(String m_strTableRowFontSize) {
		this.m_strTableRowFontSize = m_strTableRowFontSize;
	}
	public String getM_strTableRowTextAlignment() {
		return m_strTableRowTextAlignment;
	}
	public void setM_strTableRowTextAlignment(String m_strTableRowTextAlignment) {
		this.m_strTableRowTextAlignment = m_strTableRowTextAlignment;
	}
	public String getM_strTableRowBoxColor() {
		return m_strTableRowBoxColor;
	}
	public void setM_strTableRowBoxColor(String m_strTableRowBoxColor) {
		this.m_strTableRowBoxColor = m_strTableRowBoxColor;
	}
	public String getM_strTableRowBorderColor() {
		return m_strTableRowBorderColor;
	}
	public void setM_strTableRowBorderColor(String m_strTableRowBorderColor) {
		this.m_strTableRowBorderColor = m_strTableRowBorderColor;
	}
	public String getM_strHeaderBackColor() {
		return m_strHeaderBackColor;
	}
	public void setM_strHeaderBackColor(String m_strHeaderBackColor) {
		this.m_strHeaderBackColor = m_strHeaderBackColor;
	}
	
	public String getM_strCombinedHeaderFontWeight() {
		return m_strCombinedHeaderFontWeight;
	}
	public void setM_strCombinedHeaderFontWeight(
			String m_strCombinedHeaderFontWeight) {
		this.m_strCombinedHeaderFontWeight = m_strCombinedHeaderFontWeight;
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
	 * Null maps to an empty string rather than to the 'Style1' default, so a null call clears the
	 * style name.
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

	public String getM_strBorderColor(){
		return m_strBorderColor;
	}
	/**
	 * Null becomes an empty string, so the three-digit default is gone after a null call, not
	 * restored.
	 */
	public void setM_strBorderColor(String strBorderColor){
		if(strBorderColor != null){
			m_strBorderColor = strBorderColor;
		}else{
			m_strBorderColor = "";
		}
	}

	public String getM_strBorderWidth(){
		return m_strBorderWidth;
	}
	public void setM_strBorderWidth(String strBorderWidth){
		if(strBorderWidth != null){
			m_strBorderWidth = strBorderWidth;
		}else{
			m_strBorderWidth = "";
		}
	}

	public String getM_strFontAlignment(){
		return m_strFontAlignment;
	}
	public void setM_strFontAlignment(String strFontAlignment){
		if(strFontAlignment != null){
			m_strFontAlignment = strFontAlignment;
		}else{
			m_strFontAlignment = "";
		}
	}

	public String getM_strAltRowColor(){
		return m_strAltRowColor;
	}
	public void setM_strAltRowColor(String strAltRowColor){
		if(strAltRowColor != null){
			m_strAltRowColor = strAltRowColor;
		}else{
			m_strAltRowColor = "";
		}
	}

	public Boolean getM_bAltRowColor() {
		return m_bAltRowColor;
	}
	public void setM_bAltRowColor(Boolean bAltRowColor) {
		this.m_bAltRowColor = bAltRowColor;
	}
	public String getM_strHeaderFontSize() {
		return m_strHeaderFontSize;
	}
	/**
	 * Header setters store null as given, unlike the guarded body font setters above.
	 */
	public void setM_strHeaderFontSize(String m_strHeaderFontSize) {
		this.m_strHeaderFontSize = m_strHeaderFontSize;
	}
	public String getM_strHeaderFontFamily() {
		return m_strHeaderFontFamily;
	}
	public void setM_strHeaderFontFamily(String m_strHeaderFontFamily) {
		this.m_strHeaderFontFamily = m_strHeaderFontFamily;
	}
	public String getM_strHeaderFontColor() {
		return m_strHeaderFontColor;
	}
	public void setM_strHeaderFontColor(String m_strHeaderFontColor) {
		this.m_strHeaderFontColor = m_strHeaderFontColor;
	}
	public String getM_strTableRowFontColor() {
		return m_strTableRowFontColor;
	}
	public void setM_strTableRowFontColor(String m_strTableRowFontColor) {
		this.m_strTableRowFontColor = m_strTableRowFontColor;
	}
	/**
	 * Title font colour has no default, and nothing in this class falls back to the header or body
	 * font colour when it is empty.
	 */
	public String getM_strTableTitleFontColor() {
		return m_strTableTitleFontColor;
	}
	public void setM_strTableTitleFontColor(String m_strTableTitleFontColor) {
		this.m_strTableTitleFontColor = m_strTableTitleFontColor;
	}
	public String getM_strHoverEffect() {
		return m_strHoverEffect;
	}
	/**
	 * Same rule as the other row settings: the value is stored unchanged, including null and empty
	 * strings.
	 */
	public void setM_strHoverEffect(String m_strHoverEffect) {
		this.m_strHoverEffect = m_strHoverEffect;
	}
	
}
