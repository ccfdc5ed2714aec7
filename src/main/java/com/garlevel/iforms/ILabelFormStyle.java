/*
 * Holds the style settings for a label as a serializable bean: font size, style, colour, family,
 * weight, background colour, text alignment and a combined weight. Each is a String with a
 * field-initializer default, and getters return the stored value. Every setter except
 * setM_strCombinedFontWeight replaces null with "", so those fields never become null through
 * setters.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class ILabelFormStyle implements Serializable
{
	private String m_strFontSize = "4";
	private String m_strFontstyle = "1";
	private String m_strFontColor = "000000";
	private String m_strFontFamily = "2";
	/**
	 * Unlike the input-form style, the background colour here defaults to the empty string.
	 */
	private String m_strBackColor = "";
	private String m_strFontWeight="2";
	private String m_strTextAlignment="";
	/**
	 * Defaults to "Bold" and is independent of m_strFontWeight. Its setter stores null as given.
	 */
	private String m_strCombinedFontWeight="Bold";
	
	public String getM_strCombinedFontWeight() {
		return m_strCombinedFontWeight;
	}
	public void setM_strCombinedFontWeight(String m_strCombinedFontWeight) {
		this.m_strCombinedFontWeight = m_strCombinedFontWeight;
	}
	public String getM_strBackColor() {
		return m_strBackColor;
	}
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
	public String getM_strTextAlignment() {
		return m_strTextAlignment;
	}
	public void setM_strTextAlignment(String m_strTextAlignment) {
		if(m_strTextAlignment != null)
			this.m_strTextAlignment = m_strTextAlignment;
		else	this.m_strTextAlignment = "";
	}
	
	
}
