/*
 * Holds the display settings for a form's navigation bar. These are a control style name, a
 * show/hide flag and a header image. There are font settings shared by the navigation buttons. Six
 * buttons (next, back, save, save-and-exit, finish and move-selection) each get a text, a
 * background color, a font color and a boundary color. Every value lives in a private field with a
 * starting default and is read and written only through a matching get/set pair. The object holds
 * state and no behavior, and can be serialized as a whole. Setters store their argument unchecked,
 * except the control style setter, which turns null into an empty string.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class INavigationStyle implements Serializable {
	/**
	 * Starts as "Style1". Because setM_strControlStyle is the only setter here with a null guard,
	 * this field never holds null after construction or after any call to that setter.
	 */
	private String m_strControlStyle = "Style1";
	/**
	 * A boxed Boolean, so setM_bDisplayNavigation(null) is stored as is and the getter then
	 * returns null. A caller that unboxes the result into a primitive boolean would get a
	 * NullPointerException.
	 */
	private Boolean m_bDisplayNavigation = true;
	private String m_strHeaderImage = "";
	/**
	 * Font family, size and weight are held once for all navigation buttons rather than per
	 * button. The defaults are kept exactly as written, and nothing in this class parses or
	 * validates them.
	 */
	private String m_strNavBtnFontFamily = "12";
	private String m_strNavBtnFontSize = "6";
	private String m_strNavBtnCombinedFontWeight = "Bold";

	/**
	 * Every button repeats the same four fields: label text, background color, font color and
	 * boundary color. All texts start empty. Every boundary starts empty except the save-and-exit
	 * one, which starts with the same value as that button's font color.
	 */
	private String m_strNextBtnText = "";
	private String m_strNextBtnBackColor = "0072c6";
	private String m_strNextBtnFontColor = "FFFFFF";
	private String m_strNextBtnBackColorboundary = "";
	private String m_strBackBtnText = "";
	private String m_strBackBtnBackColor = "E8E8E8";
	private String m_strBackBtnFontColor = "2E2E2E";
	private String m_strBackBtnBackColorboundary = "";
	private String m_strSaveBtnText = "";
	private String m_strSaveBtnBackColor = "0072c6";
	private String m_strSaveBtnFontColor = "FFFFFF";
	private String m_strSaveBtnBackColorboundary = "";
	/**
	 * The save-and-exit defaults swap the pair used by next, save and finish. Its background
	 * starts with their font color value and its font color starts with their background value.
	 */
	private String m_strSaveExitBtnText = "";
	private String m_strSaveExitBtnBackColor = "FFFFFF";
	private String m_strSaveExitBtnFontColor = "0072c6";
	private String m_strSaveExitBtnBackColorboundary = "0072c6";
	private String m_strFinishBtnText = "";
	private String m_strFinishBtnBackColor = "0072c6";
	private String m_strFinishBtnFontColor = "FFFFFF";
	private String m_strFinishBtnBackColorboundary = "";
	/**
	 * Starts with the same background as the back button but a different font color, so the two
	 * buttons are not fully interchangeable by default.
	 */
	private String m_strMoveSelBtnText = "";
	private String m_strMoveSelBtnBackColor = "E8E8E8";
	private String m_strMoveSelBtnFontColor = "000000";
	private String m_strMoveSelBtnBackColorboundary = "";

	public String getM_strNavBtnFontFamily() {
		return m_strNavBtnFontFamily;
	}

	/**
	 * Like all setters here except setM_strControlStyle, this stores its argument as given, null
	 * included. A getter can therefore return null once a caller has set one.
	 */
	public void setM_strNavBtnFontFamily(String m_strNavBtnFontFamily) {
		this.m_strNavBtnFontFamily = m_strNavBtnFontFamily;
	}

	public String getM_strNavBtnFontSize() {
		return m_strNavBtnFontSize;
	}

	public void setM_strNavBtnFontSize(String m_strNavBtnFontSize) {
		this.m_strNavBtnFontSize = m_strNavBtnFontSize;
	}

	public String getM_strNavBtnCombinedFontWeight() {
		return m_strNavBtnCombinedFontWeight;
	}

	public void setM_strNavBtnCombinedFontWeight(String m_strNavBtnCombinedFontWeight) {
		this.m_strNavBtnCombinedFontWeight = m_strNavBtnCombinedFontWeight;
	}

	public String getM_strNextBtnText() {
		return m_strNextBtnText;
	}

	/**
	 * The button texts start empty, so an empty string is their untouched state. A null text can
	 * only come from an explicit set call.
	 */
	public void setM_strNextBtnText(String m_strNextBtnText) {
		this.m_strNextBtnText = m_strNextBtnText;
	}

	public String getM_strNextBtnBackColor() {
		return m_strNextBtnBackColor;
	}

	public void setM_strNextBtnBackColor(String m_strNextBtnBackColor) {
		this.m_strNextBtnBackColor = m_strNextBtnBackColor;
	}

	public String getM_strNextBtnFontColor() {
		return m_strNextBtnFontColor;
	}

	public void setM_strNextBtnFontColor(String m_strNextBtnFontColor) {
		this.m_strNextBtnFontColor = m_strNextBtnFontColor;
	}

	public String getM_strNextBtnBackColorboundary() {
		return m_strNextBtnBackColorboundary;
	}

	public void setM_strNextBtnBackColorboundary(String m_strNextBtnBackColorboundary) {
		this.m_strNextBtnBackColorboundary = m_strNextBtnBackColorboundary;
	}

	public String getM_strBackBtnText() {
		return m_strBackBtnText;
	}

	public void setM_strBackBtnText(String m_strBackBtnText) {
		this.m_strBackBtnText = m_strBackBtnText;
	}

	public String getM_strBackBtnBackColor() {
		return m_strBackBtnBackColor;
	}

	public void setM_strBackBtnBackColor(String m_strBackBtnBackColor) {
		this.m_strBackBtnBackColor = m_strBackBtnBackColor;
	}

	public String getM_strBackBtnFontColor() {
		return m_strBackBtnFontColor;
	}

	public void setM_strBackBtnFontColor(String m_strBackBtnFontColor) {
		this.m_strBackBtnFontColor = m_strBackBtnFontColor;
	}

	public String getM_strBackBtnBackColorboundary() {
		return m_strBackBtnBackColorboundary;
	}

	public void setM_strBackBtnBackColorboundary(String m_strBackBtnBackColorboundary) {
		this.m_strBackBtnBackColorboundary = m_strBackBtnBackColorboundary;
	}

	public String getM_strSaveBtnText() {
		return m_strSaveBtnText;
	}

	public void setM_strSaveBtnText(String m_strSaveBtnText) {
		this.m_strSaveBtnText = m_strSaveBtnText;
	}

	public String getM_strSaveBtnBackColor() {
		return m_strSaveBtnBackColor;
	}

	public void setM_strSaveBtnBackColor(String m_strSaveBtnBackColor) {
		this.m_strSaveBtnBackColor = m_strSaveBtnBackColor;
	}

	public String getM_strSaveBtnFontColor() {
		return m_strSaveBtnFontColor;
	}

	public void setM_strSaveBtnFontColor(String m_strSaveBtnFontColor) {
		this.m_strSaveBtnFontColor = m_strSaveBtnFontColor;
	}

	public String getM_strSaveBtnBackColorboundary() {
		return m_strSaveBtnBackColorboundary;
	}

	public void setM_strSaveBtnBackColorboundary(String m_strSaveBtnBackColorboundary) {
		this.m_strSaveBtnBackColorboundary = m_strSaveBtnBackColorboundary;
	}

	public String getM_strSaveExitBtnText() {
		return m_strSaveExitBtnText;
	}

	public void setM_strSaveExitBtnText(String m_strSaveExitBtnText) {
		this.m_strSaveExitBtnText = m_strSaveExitBtnText;
	}

	public String getM_strSaveExitBtnBackColor() {
		return m_strSaveExitBtnBackColor;
	}

	public void setM_strSaveExitBtnBackColor(String m_strSaveExitBtnBackColor) {
		this.m_strSaveExitBtnBackColor = m_strSaveExitBtnBackColor;
	}

	public String getM_strSaveExitBtnFontColor() {
		return m_strSaveExitBtnFontColor;
	}

	public void setM_strSaveExitBtnFontColor(String m_strSaveExitBtnFontColor) {
		this.m_strSaveExitBtnFontColor = m_strSaveExitBtnFontColor;
	}

	public String getM_strSaveExitBtnBackColorboundary() {
		return m_strSaveExitBtnBackColorboundary;
	}

	public void setM_strSaveExitBtnBackColorboundary(String m_strSaveExitBtnBackColorboundary) {
		this.m_strSaveExitBtnBackColorboundary = m_strSaveExitBtnBackColorboundary;
	}

	public String getM_strFinishBtnText() {
		return m_strFinishBtnText;
	}

	public void setM_strFinishBtnText(String m_strFinishBtnText) {
		this.m_strFinishBtnText = m_strFinishBtnText;
	}

	public String getM_strFinishBtnBackColor() {
		return m_strFinishBtnBackColor;
	}

	public void setM_strFinishBtnBackColor(String m_strFinishBtnBackColor) {
		this.m_strFinishBtnBackColor = m_strFinishBtnBackColor;
	}

	public String getM_strFinishBtnFontColor() {
		return m_strFinishBtnFontColor;
	}

	public void setM_strFinishBtnFontColor(String m_strFinishBtnFontColor) {
		this.m_strFinishBtnFontColor = m_strFinishBtnFontColor;
	}

	public String getM_strFinishBtnBackColorboundary() {
		return m_strFinishBtnBackColorboundary;
	}

	public void setM_strFinishBtnBackColorboundary(String m_strFinishBtnBackColorboundary) {
		this.m_strFinishBtnBackColorboundary = m_strFinishBtnBackColorboundary;
	}

	public String getM_strMoveSelBtnText() {
		return m_strMoveSelBtnText;
	}

	public void setM_strMoveSelBtnText(String m_strMoveSelBtnText) {
		this.m_strMoveSelBtnText = m_strMoveSelBtnText;
	}

	public String getM_strMoveSelBtnBackColor() {
		return m_strMoveSelBtnBackColor;
	}

	public void setM_strMoveSelBtnBackColor(String m_strMoveSelBtnBackColor) {
		this.m_strMoveSelBtnBackColor = m_strMoveSelBtnBackColor;
	}

	public String getM_strMoveSelBtnFontColor() {
		return m_strMoveSelBtnFontColor;
	}

	public void setM_strMoveSelBtnFontColor(String m_strMoveSelBtnFontColor) {
		this.m_strMoveSelBtnFontColor = m_strMoveSelBtnFontColor;
	}

	public String getM_strMoveSelBtnBackColorboundary() {
		return m_strMoveSelBtnBackColorboundary;
	}

	public void setM_strMoveSelBtnBackColorboundary(String m_strMoveSelBtnBackColorboundary) {
		this.m_strMoveSelBtnBackColorboundary = m_strMoveSelBtnBackColorboundary;
	}

	/**
	 * The header image starts as an empty string and has no null guard, the same as the button
	 * fields.
	 */
	public String getM_strHeaderImage() {
		return m_strHeaderImage;
	}

	public void setM_strHeaderImage(String m_strHeaderImage) {
		this.m_strHeaderImage = m_strHeaderImage;
	}

	/**
	 * Returns the boxed Boolean itself. It is true by default but may be null after a null set, so
	 * unboxing callers should check for null first.
	 */
	public Boolean getM_bDisplayNavigation() {
		return m_bDisplayNavigation;
	}

	public void setM_bDisplayNavigation(Boolean m_bDisplayNavigation) {
		this.m_bDisplayNavigation = m_bDisplayNavigation;
	}

	public String getM_strControlStyle() {
		return m_strControlStyle;
	}

	/**
	 * The guard keeps getM_strControlStyle from returning null. Note that a null argument leaves
	 * an empty string, not the "Style1" default, so a caller wanting the default back must pass it
	 * explicitly.
	 */
	public void setM_strControlStyle(String m_strControlStyle) {
		if (m_strControlStyle != null)
			this.m_strControlStyle = m_strControlStyle;
		else
			this.m_strControlStyle = "";
	}

}
