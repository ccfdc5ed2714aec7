/*
 * Holds a form's style settings as one serializable value object: font, colour, border, logo,
 * header, width, background, gradient, menu and carousel options, mostly as strings with defaults
 * set where they are declared. Each getter and setter touches only its own field and none derives
 * a value, so calls can come in any order. Nineteen of the string setters turn a null argument
 * into an empty string. The other setters store the argument as given, so those getters, including
 * the Boolean-wrapper ones, can return null. The two carousel lists have getters only and are
 * changed in place by callers.
 */
package com.garlevel.iforms;

import java.io.Serializable;

//Class to Maintain and manage Form level settings
public class IFormStyle implements Serializable{
	//some default values
	private String m_strFontSize="8";
	private String m_strBorderSize="0";
	private String m_strFontstyle="1";
	/**
	 * Colour defaults here and below are six-character strings with no leading '#', and no setter
	 * checks or changes the format of a colour it is given.
	 */
	private String m_strFontColor="000000"; 
	private String m_strFontFamily="2";
	private String m_strBackColor="ffffff";
	private String m_strBackColorboundary="ffffff";
	private String m_strFontWeight="2";
	private String m_strImageUrl="";
	private String m_strFormStyle="";
	private String m_strLogoName="";
	private String m_strLogoWidth="50";
	private String m_strLogoHeight="50";
	private String m_strLogoPath="";
	private String m_strVisible="true";
	/**
	 * m_bShowHeader and m_bHideHeader are separate primitives with their own setters; nothing in
	 * this class keeps one the opposite of the other, so both can be true at once.
	 */
	private boolean m_bShowHeader=true;
	private String m_strHeaderAllignment="center";
	private String m_strFixHeader="1";
	
	private String m_strImageAllignment="Center";
	private boolean m_bHideHeader=false;
	private String m_strThemeColor="0072c6";
	
	private String m_strSetFontSize="medium";
	private String m_strCombinedFontWeight="Bold";
    
    /**
     * Width type defaults to "1" and width to "100"; they are separate strings and no method here
     * combines them or checks one against the other.
     */
    private String m_strFormWidthType="1";
    private String m_strFormWidth="100";
    private String m_strFormBackgroundColor="ffffff";
    private String m_strScreenBackgroundColor="ffffff";
    private String m_strFormBorderColor="d7d7d7";
    private String m_strFormBorderWidth="0";
    private String m_strFormMaxWidth="";
    private String m_strFormMinWidth="";
    
    //Form Layout Container
    private String m_strSelectedBackgroundImg="";
    private String m_strbgScreenRadio="bgcolor";
    private String m_strbgImageWidth="";
    /**
     * Both gradient colours default to "transparent" and the stops to "0" and "100", while the
     * angle string starts empty; nothing here checks that the first stop is below the second.
     */
    private String m_strGradientColor1="transparent";
    private String m_strGradientColor2="transparent";
    private String m_strGradientPercent1="0";
    private String m_strGradientPercent2="100";
    private String m_strGradientAngles="";
    /**
     * A boxed Boolean rather than boolean, so setM_bAddGradient accepts null, and code that
     * unboxes the getter's result, for example in an if condition, then throws
     * NullPointerException.
     */
    private Boolean m_bAddGradient=false; 
    private String m_strbgActiveColor="";
    private String m_strbgInactiveColor="";
    private String m_strFormAllignments="";
    private Boolean m_bFitToContentHeight=false;
    
    private String m_strFormVertical="center";
    /**
     * Holds a Boolean, not a string; it is read through getM_strFormHorizontal and written through
     * setM_strFormHorizontal, which return and take Boolean.
     */
    private Boolean m_strFormHorizontal=false;
	
	/**
	 * Position percentages are strings defaulting to "0"; nothing parses or range-checks them, so
	 * any text, or null, can be stored.
	 */
	private String m_strTopPercent="0";
	private String m_strLeftPercent="0";
	private String m_strRightPercent="0";
	
	private String m_strMenuActiveColor="";
	private String m_strMenuInactiveColor="";
	
	/**
	 * Getters and setters from here down to the combined font weight pair pass references straight
	 * through with no null handling.
	 */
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

	public String getM_strFormVertical() {
		return m_strFormVertical;
	}

	public void setM_strFormVertical(String m_strFormVertical) {
		this.m_strFormVertical = m_strFormVertical;
	}

	/**
	 * May return null if setM_strFormHorizontal was given null; the field starts as false.
	 */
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

	public Boolean getM_bFitToContentHeight() {
		return m_bFitToContentHeight;
	}

	public void setM_bFitToContentHeight(Boolean m_bFitToContentHeight) {
		this.m_bFitToContentHeight = m_bFitToContentHeight;
	}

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

	/**
	 * Defaults to the word "Bold", kept apart from m_strFontWeight, whose default is "2"; no
	 * method here keeps the two in step.
	 */
	public String getM_strCombinedFontWeight() {
		return m_strCombinedFontWeight;
	}

	public void setM_strCombinedFontWeight(String m_strCombinedFontWeight) {
		this.m_strCombinedFontWeight = m_strCombinedFontWeight;
	}

	public String getM_strBackColor() {
		return m_strBackColor;
	}

	/**
	 * A null argument is stored as "", so this getter cannot return null; for example
	 * setM_strBackColor(null) followed by getM_strBackColor() gives "", not the default "ffffff".
	 * The string setters below follow the same rule except setM_strVisible,
	 * setM_strFormAllignments and setM_strSelectedCarouselImages.
	 */
	public void setM_strBackColor(String m_strBackColor) {
		if(m_strBackColor!=null)
			this.m_strBackColor = m_strBackColor;
		else
			this.m_strBackColor = "";
	}

	public String getM_strFontColor() {
		return m_strFontColor;
	}

	public void setM_strFontColor(String m_strFontColor) {
		
		if(m_strFontColor!=null)
			this.m_strFontColor = m_strFontColor;
		else
			this.m_strFontColor = "";
		
	}

	public String getM_strFontSize() {
		return m_strFontSize;
	}

	/**
	 * m_strFontSize holds text such as the default "8", while m_strSetFontSize holds a word such
	 * as "medium"; the two are set independently.
	 */
	public void setM_strFontSize(String m_strFontSize) {
		
		if(m_strFontSize!=null)
			this.m_strFontSize = m_strFontSize;
		else
			this.m_strFontSize = "";
	}

	public String getM_strFontstyle() {
		return m_strFontstyle;
	}

	public void setM_strFontstyle(String m_strFontstyle) {
		
		if(m_strFontstyle!=null)
			this.m_strFontstyle = m_strFontstyle;
		else
			this.m_strFontstyle = "";
	}
	
	public String getM_strFontWeight() {
		return m_strFontWeight;
	}
	
	public void setM_strFontWeight(String m_strFontWeight) {
	
		if(m_strFontWeight!=null)
			this.m_strFontWeight = m_strFontWeight;
		else
			this.m_strFontWeight = "";
	}
	
	public String getM_strFontFamily() {
		return m_strFontFamily;
	}
	
	public void setM_strFontFamily(String m_strFontFamily) {
		
		if(m_strFontFamily!=null)
			this.m_strFontFamily = m_strFontFamily;
		else
			this.m_strFontFamily = "";
	}
	
	public String getM_strImageUrl() {
		return m_strImageUrl;
	}
	
	public void setM_strImageUrl(String m_strImageUrl) {
		
		if(m_strImageUrl!=null)
			this.m_strImageUrl = m_strImageUrl;
		else
			this.m_strImageUrl = "";
	}

	public String getM_strFormStyle() {
		return m_strFormStyle;
	}

	public void setM_strFormStyle(String m_strFormStyle) {
		
		if(m_strFormStyle!=null)
			this.m_strFormStyle = m_strFormStyle;
		else
			this.m_strFormStyle = "";
	}
	
	public String getM_strLogoName() {
		return m_strLogoName;
	}

	public void setM_strLogoName(String m_strLogoName) {
		if(m_strLogoName!=null)
			this.m_strLogoName = m_strLogoName;
		else
			this.m_strLogoName = "";	
		
	}

	public String getM_strLogoWidth() {
		return m_strLogoWidth;
	}

	/**
	 * Logo width and height default to "50" and are kept as text; a null becomes "", so code that
	 * parses them as numbers must handle the empty string.
	 */
	public void setM_strLogoWidth(String m_strLogoWidth) {
		
		if(m_strLogoWidth!=null)
			this.m_strLogoWidth = m_strLogoWidth;
		else
			this.m_strLogoWidth = "";
	}

	public String getM_strLogoHeight() {
		return m_strLogoHeight;
	}

	public void setM_strLogoHeight(String m_strLogoHeight) {
		
		if(m_strLogoHeight!=null)
			this.m_strLogoHeight = m_strLogoHeight;
		else
			this.m_strLogoHeight = "";
	}

	public String getM_strVisible() {
		return m_strVisible;
	}

	/**
	 * Unlike the setters around it, this one has no null check, so a null argument is stored and
	 * returned by getM_strVisible; the field defaults to the string "true", not a boolean.
	 */
	public void setM_strVisible(String m_strIsVisible) {
		
		this.m_strVisible = m_strIsVisible;
	}

	public String getM_strLogoPath() {
		return m_strLogoPath;
	}

	public void setM_strLogoPath(String m_strLogoPath) {
		
		if(m_strLogoPath!=null)
			this.m_strLogoPath = m_strLogoPath;
		else
			this.m_strLogoPath = "";
	}

	public String getM_strHeaderAllignment() {
		return m_strHeaderAllignment;
	}

	public void setM_strHeaderAllignment(String m_strHeaderAllignment) {
		
		if(m_strHeaderAllignment!=null)
			this.m_strHeaderAllignment = m_strHeaderAllignment;
		else
			this.m_strHeaderAllignment = "";
	}

	public String getM_strFixHeader() {
		return m_strFixHeader;
	}

	/**
	 * Defaults to "1" and, like the header alignment default "center", a null becomes ""; the
	 * value is kept as text and never parsed here.
	 */
	public void setM_strFixHeader(String m_strFixHeader) {
		
		if(m_strFixHeader!=null)
			this.m_strFixHeader = m_strFixHeader;
		else
			this.m_strFixHeader = "";
	}

	public boolean isM_bShowHeader() {
		return m_bShowHeader;
	}

	/**
	 * Takes a primitive boolean, so unlike the Boolean-wrapper setters this field cannot hold
	 * null.
	 */
	public void setM_bShowHeader(boolean m_bShowHeader) {
		this.m_bShowHeader = m_bShowHeader;
	}

	public String getM_strImageAllignment() {
		return m_strImageAllignment;
	}

	/**
	 * The default "Center" is capitalised while header alignment defaults to lowercase "center";
	 * both are stored exactly as given, with only null mapped to "".
	 */
	public void setM_strImageAllignment(String m_strImageAllignment) {
		
		if(m_strImageAllignment!=null)
			this.m_strImageAllignment = m_strImageAllignment;	
		else
			this.m_strImageAllignment = "";
	}

	public boolean isM_bHideHeader() {
		return m_bHideHeader;
	}

	public void setM_bHideHeader(boolean m_bHideHeader) {
		this.m_bHideHeader = m_bHideHeader;
	}

	public String getM_strBackColorboundary() {
		return m_strBackColorboundary;
	}

	public void setM_strBackColorboundary(String m_strBackColorboundary) {
		
		if(m_strBackColorboundary!=null)
			this.m_strBackColorboundary = m_strBackColorboundary;
		else
			this.m_strBackColorboundary = "";
				
	}

	public String getM_strBorderSize() {
		return m_strBorderSize;
	}

	public void setM_strBorderSize(String m_strBorderSize) {
		
		if(m_strBorderSize!=null)
			this.m_strBorderSize = m_strBorderSize;
		else
			this.m_strBorderSize = "";
	}

	public String getM_strThemeColor() {
		return m_strThemeColor;
	}

	public void setM_strThemeColor(String m_strThemeColor) {
		
		if(m_strThemeColor!=null)
			this.m_strThemeColor = m_strThemeColor;
		else
			this.m_strThemeColor = "";
	}

	public String getM_strSetFontSize() {
		return m_strSetFontSize;
	}

	public void setM_strSetFontSize(String m_strSetFontSize) {
		
		if(m_strSetFontSize!=null)
			this.m_strSetFontSize = m_strSetFontSize;
		else
			this.m_strSetFontSize = "";
	}

	public String getM_strFormAllignments() {
		return m_strFormAllignments;
	}

	/**
	 * Stores the argument as given, null included; the field starts empty.
	 */
	public void setM_strFormAllignments(String m_strFormAllignments) {
		this.m_strFormAllignments = m_strFormAllignments;
	}

	/**
	 * The carousel settings are declared after the methods above but are ordinary instance fields,
	 * initialised with the rest when an object is created.
	 */
	private String m_strSelectedCarouselImages="";
	/**
	 * Both lists are created once per object and have no setter, so they are never null. Callers
	 * change them through the references the getters return. The two lists are independent, since
	 * nothing here copies one into the other.
	 */
	private java.util.List<String> m_lscarouselimage=new java.util.ArrayList<String>();
	private java.util.List<String> m_lscarouselimageTemp=new java.util.ArrayList<String>();
	private Boolean m_bEnableSliderArrows=Boolean.FALSE;
	private Boolean m_bAllowAutoScroll=Boolean.FALSE;

	public String getM_strSelectedCarouselImages() {
		return m_strSelectedCarouselImages;
	}

	public void setM_strSelectedCarouselImages(String m_strSelectedCarouselImages) {
		this.m_strSelectedCarouselImages = m_strSelectedCarouselImages;
	}

	/**
	 * Returns the live list, not a copy: adding to or clearing the result changes this object's
	 * state.
	 */
	public java.util.List<String> getM_lscarouselimage() {
		return m_lscarouselimage;
	}

	public java.util.List<String> getM_lscarouselimageTemp() {
		return m_lscarouselimageTemp;
	}

	public Boolean getM_bEnableSliderArrows() {
		return m_bEnableSliderArrows;
	}

	/**
	 * Accepts null; the field starts as Boolean.FALSE, and the same holds for the auto-scroll flag
	 * below.
	 */
	public void setM_bEnableSliderArrows(Boolean m_bEnableSliderArrows) {
		this.m_bEnableSliderArrows = m_bEnableSliderArrows;
	}

	public Boolean getM_bAllowAutoScroll() {
		return m_bAllowAutoScroll;
	}

	public void setM_bAllowAutoScroll(Boolean m_bAllowAutoScroll) {
		this.m_bAllowAutoScroll = m_bAllowAutoScroll;
	}
}
