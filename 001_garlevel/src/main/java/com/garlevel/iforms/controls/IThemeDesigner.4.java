package com.garlevel.iforms.controls;
import com.garlevel.iforms.IGlobalFormStyle;
import java.io.Serializable;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Session-scoped JSF bean that builds a theme definition as XML. It must stay Serializable because
 * session-scoped beans can be stored or moved with the HTTP session.
 */
@ManagedBean
@SessionScoped	
public class IThemeDesigner implements Serializable{
	
	/**
	 * Builds one "Theme" element from the current theme name, system flag and globalFormStyle. It
	 * appends that element to the root returned by findExistingThemes and returns the whole tree
	 * as an XML string.
	 */
	public String getThemeBuffer(IGlobalFormStyle globalFormStyle){
		Element eThemesRoot = null;
		// Any exception from findExistingThemes is swallowed here, and eThemesRoot keeps its null
		// value.
		try{
			eThemesRoot = findExistingThemes();
		}catch(Exception e){
		}
		
		//Output
		String strThemeBuffer = "";
		Element eThemeRoot = null;
		Element style;
		
		// A new Theme element is built on every call. Nothing here looks up or replaces an
		// existing theme with the same ThemeName.
		eThemeRoot = new Element("Theme");
		eThemeRoot.addAttribute(new Attribute("ThemeName",getM_strThemeName()));
		// Concatenating the boolean with "" gives the text "true" or "false".
		eThemeRoot.addAttribute(new Attribute("SystemTheme",isM_bSystemTheme()+""));
		
		//Theme color
		if(getM_strThemeName().equalsIgnoreCase("Professional")){
			// The three built-in theme names are matched ignoring case and get fixed colours. A
			// name of "professional" gets the same colour as "Professional".
			eThemeRoot.addAttribute(new Attribute("ThemeColor", "0072c6"));
		}else if(getM_strThemeName().equalsIgnoreCase("Classic")){
			eThemeRoot.addAttribute(new Attribute("ThemeColor", "d4d6d4"));
		}else if(getM_strThemeName().equalsIgnoreCase("Oceanic")){
			eThemeRoot.addAttribute(new Attribute("ThemeColor", "425584"));
		}else{
			// Any other theme name takes its colour from the form style, so a custom theme's
			// colour is whatever the form style currently holds.
			eThemeRoot.addAttribute(new Attribute("ThemeColor", globalFormStyle.getM_objFormStyle().getM_strThemeColor()));
		}
		
		//Form style
		style = new Element("FormStyle");
		// The first five attributes and FontFamily are always written. The optional ones after
		// them are added only when their getter returns non-null, so a missing value leaves the
		// attribute out rather than writing it empty.
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objFormStyle().getM_strBackColor()));
		// The form's border colour and border size are written under the names "BackColorBoundary"
		// and "BoderSize". InputStyle reuses these names at lines 160 and 163.
		if(globalFormStyle.getM_objFormStyle().getM_strBackColorboundary() != null)
			style.addAttribute(new Attribute("BackColorBoundary", globalFormStyle.getM_objFormStyle().getM_strBackColorboundary()));
		if(globalFormStyle.getM_objFormStyle().getM_strBorderSize() != null)
			style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objFormStyle().getM_strBorderSize()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objFormStyle().getM_strFontFamily()));
		if(globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment() != null)
			style.addAttribute(new Attribute("HeaderAllignment", globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment()));
		if(globalFormStyle.getM_objFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objFormStyle().getM_strCombinedFontWeight()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormWidthType()!=null)
			style.addAttribute(new Attribute("FormWidthType", globalFormStyle.getM_objFormStyle().getM_strFormWidthType()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormWidth()!=null)
			style.addAttribute(new Attribute("FormWidth", globalFormStyle.getM_objFormStyle().getM_strFormWidth()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()!=null)
			style.addAttribute(new Attribute("FormBackgroundColor", globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strbgActiveColor() != null)
			style.addAttribute(new Attribute("BGActiveColor", globalFormStyle.getM_objFormStyle().getM_strbgActiveColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor() != null)
			style.addAttribute(new Attribute("BGInactiveColor", globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor() != null)
			style.addAttribute(new Attribute("MenuActiveColor", globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor() != null)
			style.addAttribute(new Attribute("MenuInactiveColor", globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor()));
		if(globalFormStyle.getM_objFormStyle().getM_bAddGradient() != null)
			style.addAttribute(new Attribute("AddGradient", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bAddGradient())));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientColor1() != null)
			style.addAttribute(new Attribute("GradientColor1", globalFormStyle.getM_objFormStyle().getM_strGradientColor1()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientColor2() != null)
			style.addAttribute(new Attribute("GradientColor2", globalFormStyle.getM_objFormStyle().getM_strGradientColor2()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent1() != null)
			style.addAttribute(new Attribute("GradientPercent1", globalFormStyle.getM_objFormStyle().getM_strGradientPercent1()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent2() != null)
			style.addAttribute(new Attribute("GradientPercent2", globalFormStyle.getM_objFormStyle().getM_strGradientPercent2()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientAngles() != null)
			style.addAttribute(new Attribute("GradientAngles", globalFormStyle.getM_objFormStyle().getM_strGradientAngles()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormVertical() != null)
			style.addAttribute(new Attribute("FormVertical", globalFormStyle.getM_objFormStyle().getM_strFormVertical()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormHorizontal() != null)
			style.addAttribute(new Attribute("FormHorizontal", String.valueOf(globalFormStyle.getM_objFormStyle().getM_strFormHorizontal())));
		if(globalFormStyle.getM_objFormStyle().getM_strTopPercent() != null)
			style.addAttribute(new Attribute("TopPercent", globalFormStyle.getM_objFormStyle().getM_strTopPercent()));
		if(globalFormStyle.getM_objFormStyle().getM_strLeftPercent() != null)
			style.addAttribute(new Attribute("LeftPercent", globalFormStyle.getM_objFormStyle().getM_strLeftPercent()));
		if(globalFormStyle.getM_objFormStyle().getM_strRightPercent() != null)
			style.addAttribute(new Attribute("RightPercent", globalFormStyle.getM_objFormStyle().getM_strRightPercent()));
		if(globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight() != null)
			style.addAttribute(new Attribute("FitToContentHeight", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight())));
		if(globalFormStyle.getM_objFormStyle().getM_strFormAllignments() != null)
			style.addAttribute(new Attribute("FormAllignments", globalFormStyle.getM_objFormStyle().getM_strFormAllignments()));
		if(globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor() != null)
			style.addAttribute(new Attribute("ScreenBackgroundColor", globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg() != null)
			style.addAttribute(new Attribute("ScreenBackgroundImage", globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg()));
		if(globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages() != null)
			style.addAttribute(new Attribute("SelectedCarouselImages", globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages()));
		if(globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows() != null)
			style.addAttribute(new Attribute("EnableSliderArrows", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows())));
		if(globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll() != null)
			style.addAttribute(new Attribute("AllowAutoScroll", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll())));
		if(globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio() != null)
			style.addAttribute(new Attribute("ScreenBackgroundRadio", globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio()));		
		if(globalFormStyle.getM_objFormStyle().getM_strbgImageWidth() != null)
			style.addAttribute(new Attribute("ScreenBgImgWidth", globalFormStyle.getM_objFormStyle().getM_strbgImageWidth()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormBorderColor() != null)
			style.addAttribute(new Attribute("FormBorderColor", globalFormStyle.getM_objFormStyle().getM_strFormBorderColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth() != null)
			style.addAttribute(new Attribute("FormBorderWidth", globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth()));
		
		//form min and max width
		if(globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth() != null)
			style.addAttribute(new Attribute("FormMaxWidth", globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormMinWidth() != null)
			style.addAttribute(new Attribute("FormMinWidth", globalFormStyle.getM_objFormStyle().getM_strFormMinWidth()));


		// The FormStyle element is complete at this point. Every attribute for it has to be added
		// before this line.
		eThemeRoot.appendChild(style);

		//Label style
		style = new Element("LabelStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objLabelFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objLabelFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objLabelFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objLabelFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objLabelFormStyle().getM_strFontFamily()));
		// The label's text alignment is written as "FontAlign".
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objLabelFormStyle().getM_strTextAlignment()));
		if(globalFormStyle.getM_objLabelFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		eThemeRoot.appendChild(style);

		//Input style
		style = new Element("InputStyle");
		style.addAttribute(new Attribute("FontStyle",globalFormStyle.getM_objInputFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objInputFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objInputFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objInputFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",globalFormStyle.getM_objInputFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",globalFormStyle.getM_objInputFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign",globalFormStyle.getM_objInputFormStyle().getM_strFontAlignment()));
		// The boolean font-layout flag is written as "FontLayout" here. It is written again as
		// "LabelAllignment" at line 202, so both attributes always carry the same value.
		style.addAttribute(new Attribute("FontLayout",String.valueOf(globalFormStyle.getM_objInputFormStyle().isM_strFontLayout())));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null)
			style.addAttribute(new Attribute("DisbledCombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
	
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateStyle() !=null)
			style.addAttribute(new Attribute("DateStyle", globalFormStyle.getM_objInputFormStyle().getM_strDateStyle()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strBorderColor()!= null)
			style.addAttribute(new Attribute("BackColorBoundary",globalFormStyle.getM_objInputFormStyle().getM_strBorderColor()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strBorderWidth() != null)
			style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objInputFormStyle().getM_strBorderWidth()));
		
		//textbox style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextBox() != null)
			style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextBox()));
		else{
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		//checkbox style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCheckbox() != null)
			style.addAttribute(new Attribute("ControlStyleCheckbox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		else{
			style.addAttribute(new Attribute("ControlStyleCheckbox","Style1"));
		}
		//combobox style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCombobox() != null)
			style.addAttribute(new Attribute("ControlStyleCombobox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCombobox()));
		else{
			style.addAttribute(new Attribute("ControlStyleCombobox","Style1"));
		}
		//datepick style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleDatepick() != null)
			style.addAttribute(new Attribute("ControlStyleDatepick", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleDatepick()));
		else{
			style.addAttribute(new Attribute("ControlStyleDatepick","Style1"));
		}
		//radio style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleRadio() != null)
			style.addAttribute(new Attribute("ControlStyleRadio", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleRadio()));
		else{
			style.addAttribute(new Attribute("ControlStyleRadio","Style1"));
		}
		//textarea style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextarea() != null)
			style.addAttribute(new Attribute("ControlStyleTextarea", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextarea()));
		else{
			style.addAttribute(new Attribute("ControlStyleTextarea","Style1"));
		}
		
		if(globalFormStyle.getM_objInputFormStyle().isM_strFontLayout())
		style.addAttribute(new Attribute("LabelAllignment","true"));
		else
		style.addAttribute(new Attribute("LabelAllignment","false"));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateFormat() != null)
			style.addAttribute(new Attribute("DateFormat",globalFormStyle.getM_objInputFormStyle().getM_strDateFormat()));
		else{
			// A null date format defaults to "1", and a null separator at line 215 also defaults
			// to "1".
			style.addAttribute(new Attribute("DateFormat","1"));
		}
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateSeparator() != null)
			style.addAttribute(new Attribute("DateSeparator",globalFormStyle.getM_objInputFormStyle().getM_strDateSeparator()));
		else{
			style.addAttribute(new Attribute("DateSeparator","1"));
		}
		if(globalFormStyle.getM_objInputFormStyle().getM_strLabelInputRatio() != null)
			style.addAttribute(new Attribute("LabelInputRatio",globalFormStyle.getM_objInputFormStyle().getM_strLabelInputRatio()));
		else{
			// A null label/input ratio defaults to "ratio1".
			style.addAttribute(new Attribute("LabelInputRatio","ratio1"));
		}
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily() != null)
			style.addAttribute(new Attribute("DisabledFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()!= null)
			style.addAttribute(new Attribute("DisabledFontSize",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()));
		//Disabled label style
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontSize",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontColor",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelCombinedFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()!= null)
			style.addAttribute(new Attribute("DisabledFontColor",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()!= null)
			style.addAttribute(new Attribute("DisabledFontStyle",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()!= null)
			style.addAttribute(new Attribute("DisabledLabelInputRatio",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()!= null)
			style.addAttribute(new Attribute("DisabledLabelAlignment",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout()!= null)
			style.addAttribute(new Attribute("DisabledFontlayout",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout())));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment() != null)
			style.addAttribute(new Attribute("ColonAlignment",globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment()));
		if(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon() != null)
			style.addAttribute(new Attribute("AlignColon",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon())));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strPickListBackColor() != null)
			style.addAttribute(new Attribute("PicklistBackColor",globalFormStyle.getM_objInputFormStyle().getM_strPickListBackColor()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName() != null)
			style.addAttribute(new Attribute("IdentifierImageName",globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily() != null)
			style.addAttribute(new Attribute("InputLabelFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize() != null)
			style.addAttribute(new Attribute("InputLabelFontSize",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor() != null)
			style.addAttribute(new Attribute("InputLabelFontColor",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight() != null)
			style.addAttribute(new Attribute("InputLabelCombinedFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment() != null)
			style.addAttribute(new Attribute("InputLabelAlignment",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor() != null)
			style.addAttribute(new Attribute("InputLabelBackColor",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor()));
	
		// This block writes the same attribute names with the same getters as the block above.
		// XOM's addAttribute replaces an existing attribute of the same name, so the output holds
		// each name once, with identical values.
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily() != null)
			style.addAttribute(new Attribute("DisabledFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()!= null)
			style.addAttribute(new Attribute("DisabledFontSize",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()));
		//Disabled label style
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontSize",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontColor",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelCombinedFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()!= null)
			style.addAttribute(new Attribute("DisabledFontColor",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()!= null)
			style.addAttribute(new Attribute("DisabledFontStyle",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()!= null)
			style.addAttribute(new Attribute("DisabledLabelInputRatio",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout()!= null)
			style.addAttribute(new Attribute("DisabledFontlayout",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout())));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()!= null)
			style.addAttribute(new Attribute("DisabledLabelAlignment",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()));
	
		if(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon() != null)
			style.addAttribute(new Attribute("AlignColon",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon())));
		if(globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment() != null)
			style.addAttribute(new Attribute("ColonAlignment",globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment()));
		// InputStyle is appended only after both attribute blocks have run.
		eThemeRoot.appendChild(style);

		//Button style
		style = new Element("ButtonStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objButtonFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objButtonFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objButtonFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objButtonFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objButtonFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objButtonFormStyle().getM_strFontFamily()));
		
		
		if(globalFormStyle.getM_objButtonFormStyle().getM_strBorderWidth()!=null)
			style.addAttribute(new Attribute("BorderSize", globalFormStyle.getM_objButtonFormStyle().getM_strBorderWidth()));
		if(globalFormStyle.getM_objButtonFormStyle().getM_strBorderColor()!= null)
			style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objButtonFormStyle().getM_strBorderColor()));
		
			
		if(globalFormStyle.getM_objButtonFormStyle().getM_strControlStyle() != null)
			style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objButtonFormStyle().getM_strControlStyle()));
		else{
			// A null button control style defaults to "Style1".
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		
		// The button's CombinedFontWeight is read from the input style object, not from the button
		// style object.
		if(globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight()));
		eThemeRoot.appendChild(style);
		//Tab sheet style
		style = new Element("TabStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTabSheetStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTabSheetStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTabSheetStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTabSheetStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTabSheetStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTabSheetStyle().getM_strFontFamily()));
		// iFontColor is added only when it is set. The other tab font attributes are always
		// written.
		if(globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()!=null)
		style.addAttribute(new Attribute("iFontColor", globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()));			
		if(globalFormStyle.getM_objTabSheetStyle().getM_strCombinedFontWeight()!= null){
			style.addAttribute(new Attribute("CombinedFontWeight",globalFormStyle.getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		}
		// The tab ControlStyle is always written from the getter, with no "Style1" fallback. This
		// differs from the other groups.
		style.addAttribute(new Attribute("ControlStyle",globalFormStyle.getM_objTabSheetStyle().getM_strControlStyle()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()!=null){
			style.addAttribute(new Attribute("BorderRadius",globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()));
		}
		if(globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()!=null){
			style.addAttribute(new Attribute("ActiveBackColor",globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()));
		}
		if(globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()!=null){
			style.addAttribute(new Attribute("InActiveBackColor",globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()));
			
		}
		
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()!=null){
			style.addAttribute(new Attribute("TabBorderStyle",globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()));
		}else{
			// A null tab border style or tab type is written as "1".
			style.addAttribute(new Attribute("TabBorderStyle","1"));
		}
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabType()!=null){
			style.addAttribute(new Attribute("TabType",globalFormStyle.getM_objTabSheetStyle().getM_strTabType()));
		}else{
			style.addAttribute(new Attribute("TabType","1"));
		}
		
		
		
		eThemeRoot.appendChild(style);
			
		//Section style
		style = new Element("SectionStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objSectionFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objSectionFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objSectionFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objSectionFormStyle().getM_strBackColor()));
		// Section style carries both BackColor and SectionBackColor, and writes both
		// unconditionally.
		style.addAttribute(new Attribute("SectionBackColor", globalFormStyle.getM_objSectionFormStyle().getM_strSectionBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objSectionFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objSectionFormStyle().getM_strBorderColor()));
		
		
		if(globalFormStyle.getM_objSectionFormStyle().getM_strBorderSize()!=null)
			style.addAttribute(new Attribute("Bordersize",globalFormStyle.getM_objSectionFormStyle().getM_strBorderSize()));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strSectionStyle()!=null){
			// The section's own style value is written under the shared name "ControlStyle". A
			// null value falls back to "Style1".
			style.addAttribute(new Attribute("ControlStyle",globalFormStyle.getM_objSectionFormStyle().getM_strSectionStyle()));
		}else{
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		// RemoveMargins is always written as "true" or "false".
		style.addAttribute(new Attribute("RemoveMargins",String.valueOf(globalFormStyle.getM_objSectionFormStyle().isM_bRemoveMargins())));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()!=null){
			style.addAttribute(new Attribute("InterRowSpacing",globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()));
		}else{
			// A null spacing value is written as an empty string, so the InterRowSpacing attribute
			// is always present. ReadOnlyRowSpacing and InterColumnSpacing below follow the same
			// rule.
			style.addAttribute(new Attribute("InterRowSpacing",""));
		}
		if(globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()!=null){
			style.addAttribute(new Attribute("ReadOnlyRowSpacing",globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		}else{
			style.addAttribute(new Attribute("ReadOnlyRowSpacing",""));
		}
		
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()!=null){
			style.addAttribute(new Attribute("InterColumnSpacing",globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()));
		}else{
			style.addAttribute(new Attribute("InterColumnSpacing",""));
		}
		
		
		
		eThemeRoot.appendChild(style);
	
		//Table style
		style = new Element("TableStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTableStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTableStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTableStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTableStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTableStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTableStyle().getM_strFontFamily()));
		//Table header styling
		if(globalFormStyle.getM_objTableStyle().getM_strHeaderFontFamily() !=null){
			style.addAttribute(new Attribute("HeaderFontFamily", globalFormStyle.getM_objTableStyle().getM_strHeaderFontFamily()));
		}
		if(globalFormStyle.getM_objTableStyle().getM_strHeaderFontSize() !=null){
			style.addAttribute(new Attribute("HeaderFontSize", globalFormStyle.getM_objTableStyle().getM_strHeaderFontSize()));
		}
			// The header font colour and header back colour are written unconditionally, unlike
			// the header font family and size above them.
			style.addAttribute(new Attribute("HeaderFontColor", globalFormStyle.getM_objTableStyle().getM_strHeaderFontColor()));
			style.addAttribute(new Attribute("HeaderBackColor", globalFormStyle.getM_objTableStyle().getM_strHeaderBackColor()));
		if(globalFormStyle.getM_objTableStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedFontWeight()));
		
		if(globalFormStyle.getM_objTableStyle().getM_strCombinedHeaderFontWeight() != null)
			style.addAttribute(new Attribute("CombinedHeaderFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		
		if(globalFormStyle.getM_objTableStyle().getM_strControlStyle()!=null){
			style.addAttribute(new Attribute("ControlStyle",globalFormStyle.getM_objTableStyle().getM_strControlStyle()));
		}else{
			// A null table control style defaults to "Style1".
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		
		
		style.addAttribute(new Attribute("Bordercolor",globalFormStyle.getM_objTableStyle().getM_strBorderColor()));
		// The table border width is written as "Bordersize", the same name the section uses.
		style.addAttribute(new Attribute("Bordersize",globalFormStyle.getM_objTableStyle().getM_strBorderWidth()));
		style.addAttribute(new Attribute("FontAlign",globalFormStyle.getM_objTableStyle().getM_strFontAlignment()));
		style.addAttribute(new Attribute("AltRowColor",globalFormStyle.getM_objTableStyle().getM_strAltRowColor()));
		// AltRowColorCheck holds the boolean switch as "true" or "false". AltRowColor on the line
		// above holds the colour itself.
		style.addAttribute(new Attribute("AltRowColorCheck",String.valueOf(globalFormStyle.getM_objTableStyle().getM_bAltRowColor())));
		
		

		eThemeRoot.appendChild(style);
		
		//Tile style
		style = new Element("TileStyle");
		style.addAttribute(new Attribute("BtnFontStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontStyle()));
		style.addAttribute(new Attribute("BtnFontWeight", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontWeight()));
		style.addAttribute(new Attribute("BtnFontColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontColor()));
		style.addAttribute(new Attribute("BtnFontSize", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontSize()));
		style.addAttribute(new Attribute("BtnFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontFamily()));
		style.addAttribute(new Attribute("BtnBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderWidth()));
		style.addAttribute(new Attribute("BtnBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderColor()));
		style.addAttribute(new Attribute("BtnBackColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBackColor()));
		// The tile button style is written as "ButtonStyle", and the tile style at line 482 as
		// "TileStyleType".
		style.addAttribute(new Attribute("ButtonStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnStyle()));
		style.addAttribute(new Attribute("ContentFontColor", globalFormStyle.getM_objTileFormStyle().getM_strContentFontColor()));
		style.addAttribute(new Attribute("ContentFontSize", globalFormStyle.getM_objTileFormStyle().getM_strContentFontSize()));
		style.addAttribute(new Attribute("ContentFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strContentFontFamily()));
		style.addAttribute(new Attribute("TitleFontColor", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontColor()));
		style.addAttribute(new Attribute("TitleFontSize", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontSize()));
		style.addAttribute(new Attribute("TitleFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontFamily()));
		style.addAttribute(new Attribute("TitlePlacement", globalFormStyle.getM_objTileFormStyle().getM_strTitlePlacement()));
		// ShowTitle is always written as the text "true" or "false".
		if(globalFormStyle.getM_objTileFormStyle().isM_strShowTitle())
			style.addAttribute(new Attribute("ShowTitle","true"));
		else
			style.addAttribute(new Attribute("ShowTitle","false"));
		style.addAttribute(new Attribute("TileBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderWidth()));
		style.addAttribute(new Attribute("TileBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderColor()));
		style.addAttribute(new Attribute("TileBackColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBackColor()));
		style.addAttribute(new Attribute("TileStyleType", globalFormStyle.getM_objTileFormStyle().getM_strTileStyle()));
		eThemeRoot.appendChild(style);
		
		
		//Navigation toolbar style
		style = new Element("Navigation");
		// The Navigation element uses lower-case or camel-case attribute names, unlike the other
		// groups. Keep these names exactly as written.
		style.addAttribute(new Attribute("NavigationStyle", globalFormStyle.getM_objNavigationStyle().getM_strControlStyle()));
		// displaynavigation is always written as "true" or "false".
		if(globalFormStyle.getM_objNavigationStyle().getM_bDisplayNavigation())
			style.addAttribute(new Attribute("displaynavigation","true"));
		else
			style.addAttribute(new Attribute("displaynavigation","false"));
		style.addAttribute(new Attribute("headerimage", globalFormStyle.getM_objNavigationStyle().getM_strHeaderImage()));
		style.addAttribute(new Attribute("navbtnfontfamily", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontFamily()));
		style.addAttribute(new Attribute("navbtnfontsize", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontSize()));
		style.addAttribute(new Attribute("navBtnCombinedFontWeight", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight()));
		// Each navigation button (next, back, save, save-and-exit, finish, move-selected) has the
		// same four attributes: text, back colour, font colour and boundary colour.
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
	
		
		eThemeRoot.appendChild(style);
		
		// The new theme is added as the last child of the existing themes root. The returned XML
		// therefore holds every existing theme plus this one.
		eThemesRoot.appendChild(eThemeRoot);
		// toXML serialises the whole themes tree, not just the theme built in this call.
		strThemeBuffer = eThemesRoot.toXML();
	
		return strThemeBuffer;
	}
	
}
