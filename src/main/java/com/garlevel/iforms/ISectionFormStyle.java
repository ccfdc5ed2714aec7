/*
 * Stores the look of a form and its sections. This covers section font, color, border and spacing
 * values, and the form's width, background, border and placement. It also holds a screen
 * background image or gradient, menu colors and a border radius style. Values are strings plus a
 * few boolean flags, each reached through a get/set pair with no logic tying one field to another.
 * Ten setters, those for section style, font size, font style, font color, font family, back
 * color, section back color, font weight, border color and border size, replace null with an empty
 * string; the rest store what they receive. Two fields break the usual pairing: the border radius
 * setter is named differently from its getter, and the carousel images have a getter only.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class ISectionFormStyle implements Serializable {
	/**
	 * The ten fields from here through m_strSectionBackColor start empty, and their setters map
	 * null back to an empty string. Their getters therefore never return null.
	 */
	private String m_strSectionStyle = "";
	private String m_strFontSize = "";
	private String m_strFontstyle = "";
	private String m_strFontColor = "";
	private String m_strFontFamily = "";
	private String m_strBackColor = "";
	private String m_strFontWeight = "";
	private String m_strBorderColor = "";
	private String m_strBorderSize = "";
	private String m_strSectionBackColor = "";
	/**
	 * This is the only primitive flag, so it cannot hold null and is read through
	 * isM_bRemoveMargins rather than a get method.
	 */
	private boolean m_bRemoveMargins = false;
	/**
	 * The row and column spacing fields also start empty but have no null guard, unlike the ten
	 * fields above them.
	 */
	private String m_strInterRowSpacing = "";
	private String m_strInterColumnSpacing = "";
	/**
	 * The only font-related field with a non-empty default, "Regular". Its setter stores null as
	 * is.
	 */
	private String m_strCombinedFontWeight = "Regular";

	/**
	 * The width, color and border defaults are kept as text exactly as written. Nothing here
	 * parses or range-checks them, so any string is accepted.
	 */
	private String m_strFormWidthType = "1";
	private String m_strFormWidth = "100";
	private String m_strFormBackgroundColor = "ffffff";
	private String m_strScreenBackgroundColor = "ffffff";
	private String m_strFormBorderColor = "d7d7d7";
	private String m_strFormBorderWidth = "2";
	private String m_strFormMaxWidth = "";
	private String m_strFormMinWidth = "";

	/**
	 * m_strbgScreenRadio starts as "bgcolor" and is stored like any other string. Nothing here
	 * keeps it consistent with whether an image, a gradient or a plain color is set.
	 */
	private String m_strSelectedBackgroundImg = "";
	private String m_strbgScreenRadio = "bgcolor";
	private String m_strbgImageWidth = "";

	/**
	 * The gradient stops start as "transparent" at "0" and "100" while m_bAddGradient starts
	 * false. The stops keep their values whichever way the flag is set.
	 */
	private String m_strGradientColor1 = "transparent";
	private String m_strGradientColor2 = "transparent";
	private String m_strGradientPercent1 = "0";
	private String m_strGradientPercent2 = "100";
	private String m_strGradientAngles = "";
	private Boolean m_bAddGradient = false;
	private String m_strbgActiveColor = "";
	private String m_strbgInactiveColor = "";
	private String m_strFormAllignments = "";
	private Boolean m_bFitToContentHeight = false;
	private String m_strFormVertical = "center";
	/**
	 * Despite its m_str prefix this field is a Boolean with default false, and its getter and
	 * setter use Boolean too. The neighbouring m_strFormVertical is a String starting as "center".
	 */
	private Boolean m_strFormHorizontal = false;
	/**
	 * The top, left and right offsets start as "0" and are stored as unchecked text.
	 */
	private String m_strTopPercent = "0";
	private String m_strLeftPercent = "0";
	private String m_strRightPercent = "0";
	private String m_strReadOnlyRowSpacing = "";
	private String m_strMenuActiveColor = "";
	private String m_strMenuInactiveColor = "";
	
	private String m_strborderRadiusStyle = "";

	public String getM_strMenuActiveColor() {
		return m_strMenuActiveColor;
	}

	public void setM_strMenuActiveColor(String m_strMenuActiveColor) {
		this.m_strMenuActiveColor = m_strMenuActiveColor;
	}

	public String getM_strMenuInactiveColor() {
		return m_strMenuInactiveColor;
	}

	public void setM_strMenuInactiveColor(String m_strMenuInactiveColor) {
		this.m_strMenuInactiveColor = m_strMenuInactiveColor;
	}

	public String getM_strReadOnlyRowSpacing() {
		return m_strReadOnlyRowSpacing;
	}

	public void setM_strReadOnlyRowSpacing(String m_strReadOnlyRowSpacing) {
		this.m_strReadOnlyRowSpacing = m_strReadOnlyRowSpacing;
	}

	/**
	 * m_strFormVertical, m_strFormHorizontal and m_strFormAllignments are independent fields.
	 * Setting one does not update the others.
	 */
	public String getM_strFormVertical() {
		return m_strFormVertical;
	}

	public void setM_strFormVertical(String m_strFormVertical) {
		this.m_strFormVertical = m_strFormVertical;
	}

	public Boolean getM_strFormHorizontal() {
		return m_strFormHorizontal;
	}

	public void setM_strFormHorizontal(Boolean m_strFormHorizontal) {
		this.m_strFormHorizontal = m_strFormHorizontal;
	}

	public String getM_strTopPercent() {
		return m_strTopPercent;
	}

	public void setM_strTopPercent(String m_strTopPercent) {
		this.m_strTopPercent = m_strTopPercent;
	}

	public String getM_strLeftPercent() {
		return m_strLeftPercent;
	}

	public void setM_strLeftPercent(String m_strLeftPercent) {
		this.m_strLeftPercent = m_strLeftPercent;
	}

	public String getM_strRightPercent() {
		return m_strRightPercent;
	}

	public void setM_strRightPercent(String m_strRightPercent) {
		this.m_strRightPercent = m_strRightPercent;
	}

	/**
	 * Returns the boxed value, which is null after setM_bFitToContentHeight(null). Unboxing that
	 * result throws a NullPointerException.
	 */
	public Boolean getM_bFitToContentHeight() {
		return m_bFitToContentHeight;
	}

	public void setM_bFitToContentHeight(Boolean m_bFitToContentHeight) {
		this.m_bFitToContentHeight = m_bFitToContentHeight;
	}

	public String getM_strFormAllignments() {
		return m_strFormAllignments;
	}

	public void setM_strFormAllignments(String m_strFormAllignments) {
		this.m_strFormAllignments = m_strFormAllignments;
	}

	/**
	 * These background active/inactive colors are separate from the menu active/inactive colors at
	 * the top of the class. Each pair is set on its own.
	 */
	public String getM_strbgActiveColor() {
		return m_strbgActiveColor;
	}

	public void setM_strbgActiveColor(String m_strbgActiveColor) {
		this.m_strbgActiveColor = m_strbgActiveColor;
	}

	public String getM_strbgInactiveColor() {
		return m_strbgInactiveColor;
	}

	public void setM_strbgInactiveColor(String m_strbgInactiveColor) {
		this.m_strbgInactiveColor = m_strbgInactiveColor;
	}

	/**
	 * Returns the boxed flag, false by default. It is null only if a caller set null.
	 */
	public Boolean getM_bAddGradient() {
		return m_bAddGradient;
	}

	public void setM_bAddGradient(Boolean m_bAddGradient) {
		this.m_bAddGradient = m_bAddGradient;
	}

	public String getM_strGradientAngles() {
		return m_strGradientAngles;
	}

	public void setM_strGradientAngles(String m_strGradientAngles) {
		this.m_strGradientAngles = m_strGradientAngles;
	}

	public String getM_strGradientColor1() {
		return m_strGradientColor1;
	}

	public void setM_strGradientColor1(String m_strGradientColor1) {
		this.m_strGradientColor1 = m_strGradientColor1;
	}

	public String getM_strGradientColor2() {
		return m_strGradientColor2;
	}

	public void setM_strGradientColor2(String m_strGradientColor2) {
		this.m_strGradientColor2 = m_strGradientColor2;
	}

	public String getM_strGradientPercent1() {
		return m_strGradientPercent1;
	}

	public void setM_strGradientPercent1(String m_strGradientPercent1) {
		this.m_strGradientPercent1 = m_strGradientPercent1;
	}

	public String getM_strGradientPercent2() {
		return m_strGradientPercent2;
	}

	public void setM_strGradientPercent2(String m_strGradientPercent2) {
		this.m_strGradientPercent2 = m_strGradientPercent2;
	}

	public String getM_strSelectedBackgroundImg() {
		return m_strSelectedBackgroundImg;
	}

	public void setM_strSelectedBackgroundImg(String m_strSelectedBackgroundImg) {
		this.m_strSelectedBackgroundImg = m_strSelectedBackgroundImg;
	}

	public String getM_strbgScreenRadio() {
		return m_strbgScreenRadio;
	}

	public void setM_strbgScreenRadio(String m_strbgScreenRadio) {
		this.m_strbgScreenRadio = m_strbgScreenRadio;
	}

	public String getM_strbgImageWidth() {
		return m_strbgImageWidth;
	}

	public void setM_strbgImageWidth(String m_strbgImageWidth) {
		this.m_strbgImageWidth = m_strbgImageWidth;
	}

	public String getM_strFormMaxWidth() {
		return m_strFormMaxWidth;
	}

	public void setM_strFormMaxWidth(String m_strFormMaxWidth) {
		this.m_strFormMaxWidth = m_strFormMaxWidth;
	}

	public String getM_strFormMinWidth() {
		return m_strFormMinWidth;
	}

	public void setM_strFormMinWidth(String m_strFormMinWidth) {
		this.m_strFormMinWidth = m_strFormMinWidth;
	}

	public String getM_strFormWidthType() {
		return m_strFormWidthType;
	}

	public void setM_strFormWidthType(String m_strFormWidthType) {
		this.m_strFormWidthType = m_strFormWidthType;
	}

	public String getM_strFormWidth() {
		return m_strFormWidth;
	}

	public void setM_strFormWidth(String m_strFormWidth) {
		this.m_strFormWidth = m_strFormWidth;
	}

	public String getM_strFormBackgroundColor() {
		return m_strFormBackgroundColor;
	}

	public void setM_strFormBackgroundColor(String m_strFormBackgroundColor) {
		this.m_strFormBackgroundColor = m_strFormBackgroundColor;
	}

	public String getM_strScreenBackgroundColor() {
		return m_strScreenBackgroundColor;
	}

	public void setM_strScreenBackgroundColor(String m_strScreenBackgroundColor) {
		this.m_strScreenBackgroundColor = m_strScreenBackgroundColor;
	}

	public String getM_strFormBorderColor() {
		return m_strFormBorderColor;
	}

	public void setM_strFormBorderColor(String m_strFormBorderColor) {
		this.m_strFormBorderColor = m_strFormBorderColor;
	}

	public String getM_strFormBorderWidth() {
		return m_strFormBorderWidth;
	}

	public void setM_strFormBorderWidth(String m_strFormBorderWidth) {
		this.m_strFormBorderWidth = m_strFormBorderWidth;
	}

	public String getM_strCombinedFontWeight() {
		return m_strCombinedFontWeight;
	}

	public void setM_strCombinedFontWeight(String m_strCombinedFontWeight) {
		this.m_strCombinedFontWeight = m_strCombinedFontWeight;
	}

	public String getM_strFontSize() {
		return m_strFontSize;
	}

	/**
	 * With the null guard, setM_strFontSize(null) gives "", the same as the starting value, so an
	 * empty string is the only "unset" state for this field and the other guarded setters below.
	 */
	public void setM_strFontSize(String m_strFontSize) {
		if (m_strFontSize != null)
			this.m_strFontSize = m_strFontSize;
		else
			this.m_strFontSize = "";
	}

	public String getM_strFontstyle() {
		return m_strFontstyle;
	}

	public void setM_strFontstyle(String m_strFontstyle) {
		if (m_strFontstyle != null)
			this.m_strFontstyle = m_strFontstyle;
		else
			this.m_strFontstyle = "";
	}

	public String getM_strFontColor() {
		return m_strFontColor;
	}

	public void setM_strFontColor(String m_strFontColor) {
		if (m_strFontColor != null)
			this.m_strFontColor = m_strFontColor;
		else
			this.m_strFontColor = "";
	}

	public String getM_strFontFamily() {
		return m_strFontFamily;
	}

	public void setM_strFontFamily(String m_strFontFamily) {
		if (m_strFontFamily != null)
			this.m_strFontFamily = m_strFontFamily;
		else
			this.m_strFontFamily = "";
	}

	public String getM_strBackColor() {
		return m_strBackColor;
	}

	public void setM_strBackColor(String m_strBackColor) {
		if (m_strBackColor != null)
			this.m_strBackColor = m_strBackColor;
		else
			this.m_strBackColor = "";
	}

	public String getM_strSectionBackColor() {
		return m_strSectionBackColor;
	}

	public void setM_strSectionBackColor(String m_strSectionBackColor) {
		if (m_strSectionBackColor != null)
			this.m_strSectionBackColor = m_strSectionBackColor;
		else
			this.m_strSectionBackColor = "";
	}

	public String getM_strFontWeight() {
		return m_strFontWeight;
	}

	public void setM_strFontWeight(String m_strFontWeight) {
		if (m_strFontWeight != null)
			this.m_strFontWeight = m_strFontWeight;
		else
			this.m_strFontWeight = "";
	}

	public String getM_strSectionStyle() {
		return m_strSectionStyle;
	}

	public void setM_strSectionStyle(String m_strSectionStyle) {
		if (m_strSectionStyle != null)
			this.m_strSectionStyle = m_strSectionStyle;
		else
			this.m_strSectionStyle = "";
	}

	public String getM_strBorderColor() {
		return m_strBorderColor;
	}

	public void setM_strBorderColor(String m_strBorderColor) {
		if (m_strBorderColor != null)
			this.m_strBorderColor = m_strBorderColor;
		else
			this.m_strBorderColor = "";
	}

	public String getM_strBorderSize() {
		return m_strBorderSize;
	}

	public void setM_strBorderSize(String m_strBorderSize) {
		if (m_strBorderSize != null)
			this.m_strBorderSize = m_strBorderSize;
		else
			this.m_strBorderSize = "";
	}

	/**
	 * Uses the is prefix because the field is a primitive boolean. The other flags use get and
	 * return boxed values.
	 */
	public boolean isM_bRemoveMargins() {
		return m_bRemoveMargins;
	}

	public void setM_bRemoveMargins(boolean m_bRemoveMargins) {
		this.m_bRemoveMargins = m_bRemoveMargins;
	}

	public String getM_strInterColumnSpacing() {
		return m_strInterColumnSpacing;
	}

	/**
	 * No null guard here, so getM_strInterColumnSpacing can return null after a null set, unlike
	 * the font and border getters just above.
	 */
	public void setM_strInterColumnSpacing(String m_strInterColumnSpacing) {
		this.m_strInterColumnSpacing = m_strInterColumnSpacing;
	}

	public String getM_strInterRowSpacing() {
		return m_strInterRowSpacing;
	}

	public void setM_strInterRowSpacing(String m_strInterRowSpacing) {
		this.m_strInterRowSpacing = m_strInterRowSpacing;
	}
	
	/**
	 * The setter and getter names differ: setM_strBorderRadius versus getM_strborderRadiusStyle.
	 * Under JavaBeans naming they count as two one-way properties, not one read-write property.
	 */
	public void setM_strBorderRadius(String m_strborderRadiusStyle) {
		this.m_strborderRadiusStyle =  m_strborderRadiusStyle;
	
	}
	
	public String getM_strborderRadiusStyle() {
		return m_strborderRadiusStyle;
	}

	/**
	 * Declared after the methods and given only a getter. Through this class's methods it stays
	 * the empty string it starts as. Java serialization still writes and restores it with the
	 * other non-transient fields.
	 */
	private String m_strSelectedCarouselImages = "";

	public String getM_strSelectedCarouselImages() {
		return m_strSelectedCarouselImages;
	}
}
