package com.garlevel.iforms.controls;
import com.garlevel.iforms.IGlobalFormStyle;
import java.io.Serializable;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Session-scoped managed bean for the theme designer.
 */
@ManagedBean
@SessionScoped 
public class IThemeDesigner  implements Serializable{
	private boolean m_bSystemTheme=false;
	
	/**
	 * Adds the theme attributes to the given element and appends one child element each
	 * for the form, label, input, button, section, tab, table, tile and navigation styles
	 * taken from the given IGlobalFormStyle.
	 */
	public void getThemesChildrenAttribute(IGlobalFormStyle globalFormStyle, Element eThemeElement)
	{      		
		// Every attribute written without a null check assumes its getter returns non-null,
		// because a XOM Attribute is built with a null value is not accepted and the whole theme
		// element would fail part way. The getters of each style object are called repeatedly, so
		// each sub-style object must also be non-null before this method runs.
		eThemeElement.addAttribute(new Attribute("ThemeColor", globalFormStyle.getM_objFormStyle().getM_strThemeColor()));
		// The flag is written as the text "true" or "false" through string concatenation. The
		// theme element gets this value whatever the passed style holds, since it comes from this
		// bean's session state and not from globalFormStyle.
		eThemeElement.addAttribute(new Attribute("SystemTheme", m_bSystemTheme+""));
		// Attribute names in this method, including spellings such as BoderSize, Allignment and
		// BorderRadious, are the keys a reader of this XML matches on. Renaming one changes the
		// format, not just the code.
		Element style=new Element("FormStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objFormStyle().getM_strBackColor()));
		// Optional form attributes are added only when set, so a reader must treat their absence
		// as "not configured" rather than expect an empty value.
		if(globalFormStyle.getM_objFormStyle().getM_strBackColorboundary()!=null)
			style.addAttribute(new Attribute("BackColorBoundary", globalFormStyle.getM_objFormStyle().getM_strBackColorboundary()));
		if(globalFormStyle.getM_objFormStyle().getM_strBorderSize()!=null)
			style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objFormStyle().getM_strBorderSize()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objFormStyle().getM_strFontFamily()));
		if(globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment()!=null)
			style.addAttribute(new Attribute("HeaderAllignment", globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objFormStyle().getM_strCombinedFontWeight()));

    	if(globalFormStyle.getM_objFormStyle().getM_strFormWidthType()!=null)
    		style.addAttribute(new Attribute("FormWidthType",globalFormStyle.getM_objFormStyle().getM_strFormWidthType()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormWidth()!=null)
    		style.addAttribute(new Attribute("FormWidth",globalFormStyle.getM_objFormStyle().getM_strFormWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()!=null)
    		style.addAttribute(new Attribute("FormBackgroundColor",globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgActiveColor()!=null)
    		style.addAttribute(new Attribute("BGActiveColor",globalFormStyle.getM_objFormStyle().getM_strbgActiveColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor()!=null)
    		style.addAttribute(new Attribute("BGInactiveColor",globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor()!=null)
    		style.addAttribute(new Attribute("MenuActiveColor",globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor()!=null)
    		style.addAttribute(new Attribute("MenuInactiveColor",globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor()));
    	// AddGradient and the other flags checked here are null-tested before concatenation
    	// because appending a null reference with +"" produces the literal text "null". For
    	// example, a null getter would write AddGradient="null" instead of leaving the attribute
    	// out.
    	if(globalFormStyle.getM_objFormStyle().getM_bAddGradient()!=null)
    		style.addAttribute(new Attribute("AddGradient",globalFormStyle.getM_objFormStyle().getM_bAddGradient()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientColor1()!=null)
    		style.addAttribute(new Attribute("GradientColor1",globalFormStyle.getM_objFormStyle().getM_strGradientColor1()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientColor2()!=null)
    		style.addAttribute(new Attribute("GradientColor2",globalFormStyle.getM_objFormStyle().getM_strGradientColor2()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent1()!=null)
    		style.addAttribute(new Attribute("GradientPercent1",globalFormStyle.getM_objFormStyle().getM_strGradientPercent1()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent2()!=null)
    		style.addAttribute(new Attribute("GradientPercent2",globalFormStyle.getM_objFormStyle().getM_strGradientPercent2()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientAngles()!=null)
    		style.addAttribute(new Attribute("GradientAngles",globalFormStyle.getM_objFormStyle().getM_strGradientAngles()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormVertical()!=null)
    		style.addAttribute(new Attribute("FormVertical",globalFormStyle.getM_objFormStyle().getM_strFormVertical()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormHorizontal()!=null)
    		style.addAttribute(new Attribute("FormHorizontal",globalFormStyle.getM_objFormStyle().getM_strFormHorizontal()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strTopPercent()!=null)
    		style.addAttribute(new Attribute("TopPercent",globalFormStyle.getM_objFormStyle().getM_strTopPercent()));
    	if(globalFormStyle.getM_objFormStyle().getM_strLeftPercent()!=null)
    		style.addAttribute(new Attribute("LeftPercent",globalFormStyle.getM_objFormStyle().getM_strLeftPercent()));
    	if(globalFormStyle.getM_objFormStyle().getM_strRightPercent()!=null)
    		style.addAttribute(new Attribute("RightPercent",globalFormStyle.getM_objFormStyle().getM_strRightPercent()));
    	if(globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight()!=null)
    		style.addAttribute(new Attribute("FitToContentHeight",globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormAllignments()!=null)
    		style.addAttribute(new Attribute("FormAllignments",globalFormStyle.getM_objFormStyle().getM_strFormAllignments()));
    	if(globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor()!=null)
    		style.addAttribute(new Attribute("ScreenBackgroundColor",globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg()!=null)
    		style.addAttribute(new Attribute("ScreenBackgroundImage",globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg()));
    	if(globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages()!=null)
    		style.addAttribute(new Attribute("SelectedCarouselImages",globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages()));
    	if(globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows()!=null)
    		style.addAttribute(new Attribute("EnableSliderArrows",globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll()!=null)
    		style.addAttribute(new Attribute("AllowAutoScroll",globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio()!=null)
    		style.addAttribute(new Attribute("ScreenBackgroundRadio",globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio()));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgImageWidth()!=null)
    		style.addAttribute(new Attribute("ScreenBgImgWidth",globalFormStyle.getM_objFormStyle().getM_strbgImageWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormBorderColor()!=null)
    		style.addAttribute(new Attribute("FormBorderColor",globalFormStyle.getM_objFormStyle().getM_strFormBorderColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth()!=null)
    		style.addAttribute(new Attribute("FormMaxWidth",globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormMinWidth()!=null)
    		style.addAttribute(new Attribute("FormMinWidth",globalFormStyle.getM_objFormStyle().getM_strFormMinWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth()!=null)
    		style.addAttribute(new Attribute("FormBorderWidth",globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth()));
		// The form style child is appended first; children keep the order they are appended in, so
		// the sequence FormStyle, LabelStyle, InputStyle, ButtonStyle, SectionStyle, TabStyle,
		// TableStyle, TileStyle, Navigation is what the output always shows.
		eThemeElement.appendChild(style);
		
		// Reusing the style variable is only possible because the previous element was already
		// appended to the theme element above; the new element does not affect it.
		style=new Element("LabelStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objLabelFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objLabelFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objLabelFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objLabelFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objLabelFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objLabelFormStyle().getM_strTextAlignment()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		eThemeElement.appendChild(style);
		
		style=new Element("InputStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objInputFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objInputFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objInputFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objInputFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objInputFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objInputFormStyle().getM_strFontFamily()));
		// DateStyle is always present on InputStyle; when the style has none, the fixed value "1"
		// is written instead of omitting the attribute.
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateStyle()!=null)
			style.addAttribute(new Attribute("DateStyle", globalFormStyle.getM_objInputFormStyle().getM_strDateStyle()));
		else
			style.addAttribute(new Attribute("DateStyle", "1"));
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objInputFormStyle().getM_strFontAlignment()));
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextBox()));
		style.addAttribute(new Attribute("ControlStyleCheckbox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		style.addAttribute(new Attribute("ControlStyleCombobox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCombobox()));
		style.addAttribute(new Attribute("ControlStyleDatepick", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleDatepick()));
		style.addAttribute(new Attribute("ControlStyleRadio", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleRadio()));
		style.addAttribute(new Attribute("ControlStyleTextarea", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextarea()));
		// On InputStyle the border colour and width are written under the same names FormStyle
		// uses, BackColorBoundary and BoderSize, but unconditionally here.
		style.addAttribute(new Attribute("BackColorBoundary", globalFormStyle.getM_objInputFormStyle().getM_strBorderColor()));
		style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objInputFormStyle().getM_strBorderWidth()));
   	 	// LabelAllignment and FontLayout below are both taken from the same isM_strFontLayout
   	 	// flag, so they always carry the same "true" or "false" value. Changing one without the
   	 	// other makes them disagree.
   	 	if(globalFormStyle.getM_objInputFormStyle().isM_strFontLayout())
   	 		style.addAttribute(new Attribute("LabelAllignment", "true"));
   	 	else 
   	 		style.addAttribute(new Attribute("LabelAllignment", "false"));
    	style.addAttribute(new Attribute("FontLayout", globalFormStyle.getM_objInputFormStyle().isM_strFontLayout()+""));
    	// Unlike the guarded attributes, these three use +"" without a null check, so an unset
    	// date format, separator or picklist colour is written as the text "null" rather than
    	// failing or being omitted.
    	style.addAttribute(new Attribute("DateFormat",globalFormStyle.getM_objInputFormStyle().getM_strDateFormat()+""));
    	style.addAttribute(new Attribute("DateSeparator",globalFormStyle.getM_objInputFormStyle().getM_strDateSeparator()+""));
    	style.addAttribute(new Attribute("PiclistBackColor",globalFormStyle.getM_objInputFormStyle().getM_strPickListBackColor()+""));
    	// IdentifierImageName is always written; an unset image name becomes an empty string so
    	// readers can rely on the attribute being present.
    	if(globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName()!=null)
    		style.addAttribute(new Attribute("IdentifierImageName",globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName()));
		else
			style.addAttribute(new Attribute("IdentifierImageName", ""));
    	style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight()));
    	//combinedFontWeightDisabled
    	style.addAttribute(new Attribute("DisabledCombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
    	// The input label attributes are optional and appear only when set, unlike the main input
    	// attributes above them.
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily()!=null)
    		style.addAttribute(new Attribute("InputLabelFontFamily", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize()!=null)
    		style.addAttribute(new Attribute("InputLabelFontSize", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor()!=null)
    		style.addAttribute(new Attribute("InputLabelFontColor", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()!=null)
    		style.addAttribute(new Attribute("InputLabelCombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment()!=null)
    		style.addAttribute(new Attribute("InputLabelAlignment", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor()!=null)
    		style.addAttribute(new Attribute("InputLabelBackColor", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor()));	
		eThemeElement.appendChild(style);
		
		style=new Element("ButtonStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objButtonFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objButtonFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objButtonFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objButtonFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objButtonFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objButtonFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objButtonFormStyle().getM_strControlStyle()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objButtonFormStyle().getM_strCombinedFontWeight()));
		style.addAttribute(new Attribute("BorderSize", globalFormStyle.getM_objButtonFormStyle().getM_strBorderWidth()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objButtonFormStyle().getM_strBorderColor()));
		eThemeElement.appendChild(style);
		
		// SectionStyle writes the section colours under ControlStyle, Bordercolor and Bordersize;
		// these names differ in case from the same concepts on other children, and readers match
		// them exactly.
		style=new Element("SectionStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objSectionFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objSectionFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objSectionFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objSectionFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("SectionBackColor", globalFormStyle.getM_objSectionFormStyle().getM_strSectionBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objSectionFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objSectionFormStyle().getM_strSectionStyle()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objSectionFormStyle().getM_strBorderColor()));
		style.addAttribute(new Attribute("Bordersize", globalFormStyle.getM_objSectionFormStyle().getM_strBorderSize()));
		// RemoveMargins is converted from a boolean getter, so it is always "true" or "false".
		style.addAttribute(new Attribute("RemoveMargins",  globalFormStyle.getM_objSectionFormStyle().isM_bRemoveMargins()+""));
		// The three spacing attributes are always present; an unset spacing is written as an empty
		// string, never omitted.
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()!=null)
			style.addAttribute(new Attribute("InterRowSpacing", globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()));
		else
			style.addAttribute(new Attribute("InterRowSpacing", ""));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()!=null)
			style.addAttribute(new Attribute("ReadOnlyRowSpacing", globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		else
			style.addAttribute(new Attribute("ReadOnlyRowSpacing", ""));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()!=null)
			style.addAttribute(new Attribute("InterColumnSpacing", globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()));
		else
			style.addAttribute(new Attribute("InterColumnSpacing", ""));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		eThemeElement.appendChild(style);
		
		style=new Element("TabStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTabSheetStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTabSheetStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTabSheetStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTabSheetStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTabSheetStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTabSheetStyle().getM_strFontFamily()));
		// iFontColor is added only when set; there is no default for it.
		if(globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()!=null){
			style.addAttribute(new Attribute("iFontColor", globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()));
		}
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objTabSheetStyle().getM_strControlStyle()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()!=null)
			style.addAttribute(new Attribute("BorderRadious", globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()!=null)
			style.addAttribute(new Attribute("ActiveBackColor", globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()!=null)
			style.addAttribute(new Attribute("InActiveBackColor", globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		// TabBorderStyle and TabType below fall back to the fixed value "1" when unset, so both
		// are always present on TabStyle.
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()!=null)
			style.addAttribute(new Attribute("TabBorderStyle", globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()));
		else
			style.addAttribute(new Attribute("TabBorderStyle", "1"));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabType()!=null)
			style.addAttribute(new Attribute("TabType", globalFormStyle.getM_objTabSheetStyle().getM_strTabType()));
		else
			style.addAttribute(new Attribute("TabType", "1"));
		
		eThemeElement.appendChild(style);
		
		style=new Element("TableStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTableStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTableStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTableStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTableStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTableStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTableStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("HeaderFontFamily", globalFormStyle.getM_objTableStyle().getM_strHeaderFontFamily()));
		style.addAttribute(new Attribute("HeaderFontSize", globalFormStyle.getM_objTableStyle().getM_strHeaderFontSize()));
		style.addAttribute(new Attribute("HeaderFontColor", globalFormStyle.getM_objTableStyle().getM_strHeaderFontColor()));
		style.addAttribute(new Attribute("HeaderBackColor", globalFormStyle.getM_objTableStyle().getM_strHeaderBackColor()));
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objTableStyle().getM_strControlStyle()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objTableStyle().getM_strBorderColor()));
		style.addAttribute(new Attribute("Bordersize", globalFormStyle.getM_objTableStyle().getM_strBorderWidth()));
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objTableStyle().getM_strFontAlignment()));
		style.addAttribute(new Attribute("AltRowColor", globalFormStyle.getM_objTableStyle().getM_strAltRowColor()));
		// AltRowColorCheck is written via concatenation, so its text is whatever the getter's
		// string form is, "true" or "false" for a boolean and "null" if a wrapper is unset.
		style.addAttribute(new Attribute("AltRowColorCheck", globalFormStyle.getM_objTableStyle().getM_bAltRowColor()+""));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedFontWeight()));
		style.addAttribute(new Attribute("CombinedHeaderFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		eThemeElement.appendChild(style);
		
		// TileStyle writes every attribute unconditionally, so every tile getter except the
		// show-title flag must return a non-null string.
		style=new Element("TileStyle");
		style.addAttribute(new Attribute("BtnFontStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontStyle()));
		style.addAttribute(new Attribute("BtnFontWeight", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontWeight()));
		style.addAttribute(new Attribute("BtnFontColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontColor()));
		style.addAttribute(new Attribute("BtnFontSize", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontSize()));
		style.addAttribute(new Attribute("BtnFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontFamily()));
		style.addAttribute(new Attribute("BtnBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderWidth()));
		style.addAttribute(new Attribute("BtnBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderColor()));
		style.addAttribute(new Attribute("BtnBackColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBackColor()));
		style.addAttribute(new Attribute("ButtonStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnStyle()));
		style.addAttribute(new Attribute("ContentFontColor", globalFormStyle.getM_objTileFormStyle().getM_strContentFontColor()));
		style.addAttribute(new Attribute("ContentFontSize", globalFormStyle.getM_objTileFormStyle().getM_strContentFontSize()));
		style.addAttribute(new Attribute("ContentFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strContentFontFamily()));
		style.addAttribute(new Attribute("TitleFontColor", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontColor()));
		style.addAttribute(new Attribute("TitleFontSize", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontSize()));
		style.addAttribute(new Attribute("TitleFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontFamily()));
		style.addAttribute(new Attribute("TitlePlacement", globalFormStyle.getM_objTileFormStyle().getM_strTitlePlacement()));
		// ShowTitle is written as an explicit "true" or "false" from the boolean flag, so it is
		// always present.
		if(globalFormStyle.getM_objTileFormStyle().isM_strShowTitle())
			style.addAttribute(new Attribute("ShowTitle", "true"));
		else
			style.addAttribute(new Attribute("ShowTitle", "false"));
		style.addAttribute(new Attribute("TileBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderWidth()));
		style.addAttribute(new Attribute("TileBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderColor()));
		style.addAttribute(new Attribute("TileBackColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBackColor()));
		style.addAttribute(new Attribute("TileStyleType", globalFormStyle.getM_objTileFormStyle().getM_strTileStyle()));
		eThemeElement.appendChild(style);
		
		// The navigation child uses lower- and camel-case attribute names unlike the other
		// children; readers depend on these exact names.
		style=new Element("Navigation");
		style.addAttribute(new Attribute("NavigationStyle", globalFormStyle.getM_objNavigationStyle().getM_strControlStyle()));
		// displaynavigation is always written as "true" or "false" depending on the flag.
		if(globalFormStyle.getM_objNavigationStyle().getM_bDisplayNavigation())
			style.addAttribute(new Attribute("displaynavigation","true"));
		else	
			style.addAttribute(new Attribute("displaynavigation","false"));
		style.addAttribute(new Attribute("headerimage", globalFormStyle.getM_objNavigationStyle().getM_strHeaderImage()));
		style.addAttribute(new Attribute("navbtnfontfamily", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontFamily()));
		style.addAttribute(new Attribute("navbtnfontsize", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontSize()));
		style.addAttribute(new Attribute("navBtnCombinedFontWeight", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight()));
		// Each navigation button contributes four attributes (text, back colour, font colour,
		// boundary colour), five buttons in all, for twenty button attributes. None is
		// null-checked, so every one of these getters must return a non-null value.
		style.addAttribute(new Attribute("nextBtnText", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnText()));
		style.addAttribute(new Attribute("nextBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnBackColor()));
		style.addAttribute(new Attribute("nextBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnFontColor()));
		style.addAttribute(new Attribute("nextBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnBackColorboundary()));
		style.addAttribute(new Attribute("backBtnText", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnText()));
		style.addAttribute(new Attribute("backBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnBackColor()));
		style.addAttribute(new Attribute("backBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnFontColor()));
		style.addAttribute(new Attribute("backBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnBackColorboundary()));
		style.addAttribute(new Attribute("saveBtnText", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnText()));
		style.addAttribute(new Attribute("saveBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnBackColor()));
		style.addAttribute(new Attribute("saveBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnFontColor()));
		style.addAttribute(new Attribute("saveBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnBackColorboundary()));
		style.addAttribute(new Attribute("saveExitBtnText", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnText()));
		style.addAttribute(new Attribute("saveExitBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnBackColor()));
		style.addAttribute(new Attribute("saveExitBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnFontColor()));
		style.addAttribute(new Attribute("saveExitBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary()));
		style.addAttribute(new Attribute("finishBtnText", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnText()));
		style.addAttribute(new Attribute("finishBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnBackColor()));
		style.addAttribute(new Attribute("finishBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnFontColor()));
		style.addAttribute(new Attribute("finishBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnBackColorboundary()));
		style.addAttribute(new Attribute("moveSelBtnText", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnText()));
		style.addAttribute(new Attribute("moveSelBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnBackColor()));
		style.addAttribute(new Attribute("moveSelBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnFontColor()));
		style.addAttribute(new Attribute("moveSelBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnBackColorboundary()));
		// Navigation is appended last; once this returns, the theme element holds all nine style
		// children plus the ThemeColor and SystemTheme attributes.
		eThemeElement.appendChild(style);
	}

}
