package com.garlevel.iforms;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Serializable form definition that renders itself, its global styles, control counters and
 * control tree as one XML string.
 */
public class FormDef implements Serializable
{

	private String m_strFormName = "";
	private String m_strFormAlias = "";
	private String m_strColumns = "";
	private IControl m_objRootControl;
	private HashMap hmcontrols=null;
	private String m_strThemeName = "";
	private boolean m_bPreview=true;

	/**
	 * Builds the FormDef XML. The child order is fixed: name, navigation info, alias, columns,
	 * theme and logo, style blocks, element counts, header, tile style, group info, then controls.
	 * Attributes guarded by a null check are left out when unset. Some other attributes fall back
	 * to fixed defaults, and the rest are written on every call. The session argument is not read
	 * here.
	 */
	public String getFormBuffer(IFormSession m_objFormSession)
	{
		// This default is always replaced by one of the two serialisations at the end.
		String strFormBuffer = "";
		Element eformbufferRoot = new Element("FormBuffer");
		Element eformbuffer = new Element("FormDef");
		eformbufferRoot.appendChild(eformbuffer);
		Element element = new Element("FormName");
		element.appendChild(m_strFormName);
		eformbuffer.appendChild(element);
		element = new Element("FormAlias");
		// appendNavInfo runs after FormAlias is created but before it is attached, so whatever it
		// appends lands ahead of FormAlias inside FormDef. Moving this call moves those children
		// in the output.
		appendNavInfo(eformbuffer);
		element.appendChild(m_strFormAlias);
		eformbuffer.appendChild(element);
		element = new Element("Columns");
		element.appendChild(m_strColumns);
		eformbuffer.appendChild(element);
		element = new Element("ThemeName");
		element.appendChild(m_strThemeName);
		eformbuffer.appendChild(element);
		element = new Element("ThemeColor");
		element.appendChild(getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor());
		eformbuffer.appendChild(element);
		element = new Element("LogoStyle");
		element.addAttribute(new Attribute("Visible",
				String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strVisible())));
		eformbuffer.appendChild(element);
		element = new Element("LogoProperties");
		String strLogoName = getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoName();
		element.addAttribute(new Attribute("ImageUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		element.addAttribute(new Attribute("LogoName", strLogoName));
		element.addAttribute(new Attribute("LogoWidth",
				getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoWidth()));
		element.addAttribute(new Attribute("LogoHeight",
				getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoHeight()));
		eformbuffer.appendChild(element);
		element = new Element("LogoBuffer");
		// resolve the configuration directory that holds the logo image
		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		// A null location and the literal text "null" (any case) are both treated as no configured
		// location. Either one falls back to an empty prefix.
		if (strApplicationPath != null && !(strApplicationPath.equalsIgnoreCase("null")))
		{
			strApplicationPath = strApplicationPath.trim();

			// A separator is added only to a non-empty path that lacks one. With "/opt/cfg" and
			// "/" as separator the directory becomes "/opt/cfg/IFormDirectory". With an empty or
			// all-blank location it is just "IFormDirectory", relative to the working directory.
			if (!(strApplicationPath.endsWith(File.separator)) && (!(strApplicationPath.length() == 0)))
			{
				strApplicationPath = strApplicationPath + File.separator;
			}
		}
		else
		{
			strApplicationPath = "";
		}
		// The logo is looked up by the same name written to the LogoName attribute, under
		// IFormDirectory in the configuration location.
		String strLogoBuffer = IFormUtility.readImageFile(strApplicationPath + "IFormDirectory",
				strLogoName);
		element.appendChild(strLogoBuffer);
		eformbuffer.appendChild(element);
		element = new Element("Style");
		element.addAttribute(new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor()));
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()!=null)
		{
			element.addAttribute(new Attribute("BackColorBoundary", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize()!=null)
		{
			element.addAttribute(new Attribute("BoderSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize()));
		}	
		
		element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontFamily()));
		// form background image
		element.addAttribute(new Attribute("ImageFormUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		element.addAttribute(new Attribute("InputStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormStyle()));
		// ShowHeader is written on every form, as the string "true" or "false".
		if(!getM_objGlobalFormStyle().getM_objFormStyle().isM_bShowHeader())
		{
			element.addAttribute(new Attribute("ShowHeader", "false"));
		}
		else
		{
			element.addAttribute(new Attribute("ShowHeader", "true"));
		}
		// The alignment defaults below ("Center", FixHeader "1") are written only when the style
		// leaves the value null. An empty string is passed through unchanged.
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment()!= null)
		{
			element.addAttribute(new Attribute("HeaderAllignment", getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment()));
		}
		else
		{
			element.addAttribute(new Attribute("HeaderAllignment", "Center"));
		}
		
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader()!=null)
		{
			element.addAttribute(new Attribute("FixHeader", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader()));
		}
		else
		{
			element.addAttribute(new Attribute("FixHeader", "1"));
		}
		
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment()!=null)
		{
			element.addAttribute(new Attribute("ImageAllignment", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment()));
		}
		else
		{
			element.addAttribute(new Attribute("ImageAllignment", "Center"));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			// With no stored combined weight, one is built from this style's own weight, size and
			// family. The same fallback is repeated for the label, input, button, table, tab and
			// section styles.
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType()!=null)
		{
			element.addAttribute(new Attribute("FormWidthType", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth()!=null)
		{
			element.addAttribute(new Attribute("FormWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor()!=null)
		{
			element.addAttribute(new Attribute("FormBackgroundColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()!=null)
		{
			element.addAttribute(new Attribute("BGActiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()!=null)
		{
			element.addAttribute(new Attribute("BGInactiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()!=null)
		{
			element.addAttribute(new Attribute("MenuActiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()!=null)
		{
			element.addAttribute(new Attribute("MenuInactiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient()!=null)
		{
			// Boolean-like values go through String.valueOf, so they serialise as "true" or
			// "false".
			element.addAttribute(new Attribute("AddGradient", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1()!=null)
		{
			element.addAttribute(new Attribute("GradientColor1", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2()!=null)
		{
			element.addAttribute(new Attribute("GradientColor2", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1()!=null)
		{
			element.addAttribute(new Attribute("GradientPercent1", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2()!=null)
		{
			element.addAttribute(new Attribute("GradientPercent2", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles()!=null)
		{
			element.addAttribute(new Attribute("GradientAngles", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical()!=null)
		{
			element.addAttribute(new Attribute("FormVertical", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal()!=null)
		{
			element.addAttribute(new Attribute("FormHorizontal", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()!=null)
		{
			element.addAttribute(new Attribute("TopPercent", getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent()!=null)
		{
			element.addAttribute(new Attribute("LeftPercent", getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent()!=null)
		{
			element.addAttribute(new Attribute("RightPercent", getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight()!=null)
		{
			element.addAttribute(new Attribute("FitToContentHeight", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments()!=null)
		{
			element.addAttribute(new Attribute("FormAllignments", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor()!=null)
		{
			element.addAttribute(new Attribute("ScreenBackgroundColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg()!=null)
		{
			element.addAttribute(new Attribute("ScreenBackgroundImage", getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio()!=null)
		{
			element.addAttribute(new Attribute("ScreenBackgroundRadio", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth()!=null)
		{
			element.addAttribute(new Attribute("ScreenBgImgWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor()!=null)
		{
			element.addAttribute(new Attribute("FormBorderColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth()!=null)
		{
			element.addAttribute(new Attribute("FormBorderWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth()!=null)
		{
			element.addAttribute(new Attribute("FormMaxWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth()!=null)
		{
			element.addAttribute(new Attribute("FormMinWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth()));
		}
		eformbuffer.appendChild(element);
		
		for (int i = 0; i < getCustomControlList().size(); i++)
		{
			element = new Element("CustomControl");
			// Each entry is cast to ECustomControl, so the list may hold only that type. The list
			// getter is called again on every pass and again for the bound check.
			ECustomControl objCustomControl= (ECustomControl) getCustomControlList().get(i);
			element.addAttribute(new Attribute("ControlName", objCustomControl.getControlName()));		
			element.addAttribute(new Attribute("ControlIcon", objCustomControl.getControlIcon()));
			eformbuffer.appendChild(element);
		}
		
		// Label style writes its base attributes without null checks. Only the combined weight has
		// a fallback.
		element = new Element("LabelStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily()));
		element.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strTextAlignment()));
		if(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily())));
		}
		eformbuffer.appendChild(element);
		
		element = new Element("InputStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily()));
		element.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontAlignment()));
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()!=null)
		{
			element.addAttribute(new Attribute("BorderColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle()!=null)
		{
			element.addAttribute(new Attribute("DateStyle",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth() !=null)
		{
			element.addAttribute(new Attribute("BorderWidth",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox() !=null)
		{
			element.addAttribute(new Attribute("ControlStyle",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleTextarea",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleCombobox",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleDatepick",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleRadio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleCheckbox",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		}
		// This tab control style comes from the tab sheet style, but it is written on InputStyle
		// as ControlStyleTab. TabSheetStyle below carries the same value again as ControlStyle.
		if(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleTab",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}
		// DateFormat and DateSeparator both fall back to "1" when unset, so the client always
		// receives both attributes.
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat() !=null)
		{
			element.addAttribute(new Attribute("DateFormat",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat()));
		}
		else
		{
			element.addAttribute(new Attribute("DateFormat", "1"));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator() !=null)
		{
			element.addAttribute(new Attribute("DateSeparator",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator()));
		}
		else
		{
			element.addAttribute(new Attribute("DateSeparator", "1"));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio() !=null)
		{
			element.addAttribute(new Attribute("LabelInputRatio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize() !=null)
		{
			element.addAttribute(new Attribute("LabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight() !=null)
		{
			element.addAttribute(new Attribute("LabelFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily() !=null)
		{
			element.addAttribute(new Attribute("LabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor() !=null)
		{
			element.addAttribute(new Attribute("LabelBackgoundColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor() !=null)
		{
			element.addAttribute(new Attribute("LabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor()));
		}
		// disabled field properties
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily() !=null){
			element.addAttribute(new Attribute("DisabledFontFamily", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize() !=null){
			element.addAttribute(new Attribute("DisabledFontSize", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontSize", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontFamily", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight() !=null){
			element.addAttribute(new Attribute("DisabledLabelCombinedFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor() !=null){
			element.addAttribute(new Attribute("DisabledFontColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle() !=null){
			element.addAttribute(new Attribute("DisabledFontStyle", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio() !=null){
			element.addAttribute(new Attribute("DisabledLabelInputRatio", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() !=null){
			element.addAttribute(new Attribute("DisabledFontlayout", String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() !=null){
			element.addAttribute(new Attribute("AlignColon", String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment() !=null){
			element.addAttribute(new Attribute("ColonAlignment",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment()!=null ){
			element.addAttribute(new Attribute("DisabledLabelAlignment",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment()));
		}	
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()!=null)
		{
			element.addAttribute(new Attribute("PicklistBackColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName()!=null)
		{
			element.addAttribute(new Attribute("IdentifierImageName", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName()));
		}
		// FieldLayout has no null guard and is written for every form.
		element.addAttribute(new Attribute("FieldLayout", String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout())));
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("DisabledCombinedFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
		}
		else
		{
			// The disabled fallback mixes sources: it takes the disabled label weight together
			// with the disabled field size and family.
			element.addAttribute(new Attribute("DisabledCombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily()!=null)
		{
			element.addAttribute(new Attribute("InputLabelFontFamily", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize()!=null)
		{
			element.addAttribute(new Attribute("InputLabelFontSize", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor()!=null)
		{
			element.addAttribute(new Attribute("InputLabelFontColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("InputLabelCombinedFontWeight",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment()!=null)
		{
			element.addAttribute(new Attribute("InputLabelAlignment",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment()));
		}	
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor()!=null)
		{
			element.addAttribute(new Attribute("InputLabelBackColor",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor()));
		}	
		eformbuffer.appendChild(element);
		
		// Button style base attributes are written unguarded. Control style, border and width are
		// added only when they are set.
		element = new Element("ButtonStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily()));
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle()!=null)
		{
			element.addAttribute(new Attribute("ControlStyleButton",
					getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle()));
		}
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()!=null)
		{
			element.addAttribute(new Attribute("BorderColor",
					getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()));
		}
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth() !=null)
		{
			element.addAttribute(new Attribute("BorderWidth",
					getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily())));
		}
		eformbuffer.appendChild(element);
		// Every table attribute is optional except the two combined weights, which always appear.
		element = new Element("TableStyle");
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle() != null)
		{
			element.addAttribute(new Attribute("FontStyle",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight() != null)
		{
			element.addAttribute(new Attribute("FontWeight",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize() != null)
		{
			element.addAttribute(new Attribute("FontSize",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor() != null)
		{
			element.addAttribute(new Attribute("FontColor",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor() != null)
		{
			element.addAttribute(new Attribute("BackColor",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily() != null)
		{
			element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily() != null)
		{
			element.addAttribute(new Attribute("HeaderFontFamily",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize() != null)
		{
			element.addAttribute(new Attribute("HeaderFontSize",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor() != null)
		{
			element.addAttribute(new Attribute("HeaderFontColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() != null)
		{
			element.addAttribute(new Attribute("HeaderBackColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle() != null)
		{
			element.addAttribute(new Attribute("ControlStyle",getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor() != null)
		{
			element.addAttribute(new Attribute("BorderColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth() != null)
		{
			element.addAttribute(new Attribute("BorderWidth",getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment() != null)
		{
			element.addAttribute(new Attribute("FontAlign",getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor() != null)
		{
			element.addAttribute(new Attribute("AltRowColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor() != null)
		{
			element.addAttribute(new Attribute("AltRowColorCheck",String.valueOf(getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor())));
		}
		if(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedHeaderFontWeight", getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		}
		else
		{
			// A table header with no combined weight gets "Bold" rather than a computed value.
			element.addAttribute(new Attribute("CombinedHeaderFontWeight", "Bold"));
		}
		eformbuffer.appendChild(element);
		
		// Navigation attributes are all optional. Their lower-camel names differ from the other
		// blocks and must match what the client reads.
		element = new Element("Navigation");
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle() != null)
		{
			element.addAttribute(new Attribute("NavigationStyle",getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation() != null)
		{
			element.addAttribute(new Attribute("displaynavigation",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strHeaderImage() != null)
		{
			element.addAttribute(new Attribute("headerimage",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strHeaderImage())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontFamily() != null)
		{
			element.addAttribute(new Attribute("navbtnfontfamily",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontFamily())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontSize() != null)
		{
			element.addAttribute(new Attribute("navbtnfontsize",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontSize())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight() != null)
		{
			element.addAttribute(new Attribute("navBtnCombinedFontWeight",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText() != null)
		{
			element.addAttribute(new Attribute("nextBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("nextBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("nextBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("nextBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText() != null)
		{
			element.addAttribute(new Attribute("backBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("backBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("backBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("backBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText() != null)
		{
			element.addAttribute(new Attribute("saveBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("saveBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("saveBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("saveBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText() != null)
		{
			element.addAttribute(new Attribute("finishBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("finishBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("finishBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("finishBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColorboundary())));
		}
		
		eformbuffer.appendChild(element);
		// Tab sheet attributes are optional except the combined weight.
		element = new Element("TabSheetStyle");
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle() != null)
		{
			element.addAttribute(new Attribute("FontStyle",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight() != null)
		{
			element.addAttribute(new Attribute("FontWeight",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize() != null)
		{
			element.addAttribute(new Attribute("FontSize",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor() != null)
		{
			element.addAttribute(new Attribute("FontColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor() != null)
		{
			element.addAttribute(new Attribute("BackColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily() != null)
		{
			element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily()));
		}
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() != null)
		{
			element.addAttribute(new Attribute("ControlStyle",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor() != null)
		{
			element.addAttribute(new Attribute("iFontColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()));
		}
		//Tab style properties
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius() != null)
		{
			element.addAttribute(new Attribute("BorderRadius",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor() != null)
		{
			element.addAttribute(new Attribute("ActiveBackColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor() != null)
		{
			element.addAttribute(new Attribute("InActiveBackColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor()));
		}
		if(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily())));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle() != null)
		{
			element.addAttribute(new Attribute("TabBorderStyle",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType() != null)
		{
			element.addAttribute(new Attribute("TabType",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType()));
		}
		eformbuffer.appendChild(element);
		element = new Element("SectionStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("SectionBackColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionBackColor()));
		element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily()));
		
		// Section defaults: type "Style1", border colour "ccc", border size "1".
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle()!=null)
		{
			element.addAttribute(new Attribute("SectionType",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle()));
		}
		else
		{
			element.addAttribute(new Attribute("SectionType","Style1"));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()!=null)
		{
			element.addAttribute(new Attribute("Bordercolor",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()));
		}
		else
		{
			element.addAttribute(new Attribute("Bordercolor","ccc"));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()!=null)
		{
			element.addAttribute(new Attribute("Bordersize",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()));
		}
		else
		{
			element.addAttribute(new Attribute("Bordersize","1"));
		}
		// RemoveMargins is always written, as "true" or "false".
		element.addAttribute(new Attribute("RemoveMargins",String.valueOf(getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins())));
		// Missing spacing values are written as empty attributes instead of being left out, so the
		// attribute is always present.
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()!=null)
		{
			element.addAttribute(new Attribute("InterRowSpacing",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()));
		}
		else
		{
			element.addAttribute(new Attribute("InterRowSpacing",""));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()!=null)
		{
			element.addAttribute(new Attribute("ReadOnlyRowSpacing",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		}
		else
		{
			element.addAttribute(new Attribute("ReadOnlyRowSpacing",""));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing()!=null)
		{
			element.addAttribute(new Attribute("InterColumnSpacing",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing()));
		}
		else
		{
			element.addAttribute(new Attribute("InterColumnSpacing",""));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily())));
		}
		eformbuffer.appendChild(element);
		// Control id counters, one attribute per control type, let the client continue numbering
		// new controls.
		element = new Element("ElementCount");
		// Every lookup below casts to Integer and calls toString(). The counter map must therefore
		// hold all 21 keys. A missing key gives null here and ends the build with a
		// NullPointerException.
		element.addAttribute(new Attribute("button", ((Integer) getControlIdCounterMap().get("button")).toString()));
		element.addAttribute(new Attribute("checkbox", ((Integer) getControlIdCounterMap().get("checkbox")).toString()));
		element.addAttribute(new Attribute("combo", ((Integer) getControlIdCounterMap().get("combo")).toString()));
		element.addAttribute(new Attribute("datepick", ((Integer) getControlIdCounterMap().get("datepick")).toString()));
		element.addAttribute(new Attribute("frame", ((Integer) getControlIdCounterMap().get("frame")).toString()));
		element.addAttribute(new Attribute("iframe", ((Integer) getControlIdCounterMap().get("iframe")).toString()));
		element.addAttribute(new Attribute("image", ((Integer) getControlIdCounterMap().get("image")).toString()));
		element.addAttribute(new Attribute("label", ((Integer) getControlIdCounterMap().get("label")).toString()));
		element.addAttribute(new Attribute("radio", ((Integer) getControlIdCounterMap().get("radio")).toString()));
		element.addAttribute(new Attribute("sheet", ((Integer) getControlIdCounterMap().get("sheet")).toString()));
		element.addAttribute(new Attribute("tab", ((Integer) getControlIdCounterMap().get("tab")).toString()));
		element.addAttribute(new Attribute("table", ((Integer) getControlIdCounterMap().get("table")).toString()));
		element.addAttribute(new Attribute("textarea", ((Integer) getControlIdCounterMap().get("textarea")).toString()));
		element.addAttribute(new Attribute("textbox", ((Integer) getControlIdCounterMap().get("textbox")).toString()));
		element.addAttribute(new Attribute("listbox", ((Integer) getControlIdCounterMap().get("listbox")).toString()));
		element.addAttribute(new Attribute("map", ((Integer) getControlIdCounterMap().get("map")).toString()));
		element.addAttribute(new Attribute("video", ((Integer) getControlIdCounterMap().get("video")).toString()));
		element.addAttribute(new Attribute("headerframe", ((Integer) getControlIdCounterMap().get("headerframe")).toString()));
		element.addAttribute(new Attribute("EmptyCell", ((Integer) getControlIdCounterMap().get("EmptyCell")).toString()));
		element.addAttribute(new Attribute("EmptyRow", ((Integer) getControlIdCounterMap().get("EmptyRow")).toString()));
		element.addAttribute(new Attribute("CustomControl", ((Integer) getControlIdCounterMap().get("CustomControl")).toString()));
		eformbuffer.appendChild(element);
		
		element = new Element("HeaderSection");
		// HeaderAdded is always written, as "true" or "false", and it carries the value of the
		// hide-header flag.
		if(getM_objGlobalFormStyle().getM_objFormStyle().isM_bHideHeader())
		{
			element.addAttribute(new Attribute("HeaderAdded","true"));
		}
		else
		{
			element.addAttribute(new Attribute("HeaderAdded","false"));
		}
		eformbuffer.appendChild(element);
		element = new Element("TileStyle");
		// Tile style, title placement and button style all default to "Style1" when unset.
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileStyle()!=null)
		{
			element.addAttribute(new Attribute("TileStyleType",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileStyle()));
		}
		else
		{
			element.addAttribute(new Attribute("TileStyleType","Style1"));
		}		
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor()!=null)
		{
			element.addAttribute(new Attribute("TileBackColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor()!=null)
		{
			element.addAttribute(new Attribute("TileBorderColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth()!=null)
		{
			element.addAttribute(new Attribute("TileBorderWidth",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth()));
		}	
		// ShowTitle is always written, as "true" or "false".
		element.addAttribute(new Attribute("ShowTitle",String.valueOf(getM_objGlobalFormStyle().getM_objTileFormStyle().isM_strShowTitle())));
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitlePlacement()!=null)
		{
			element.addAttribute(new Attribute("TitlePlacement",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitlePlacement()));
		}	
		else
		{
			element.addAttribute(new Attribute("TitlePlacement","Style1"));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontFamily()!=null)
		{
			element.addAttribute(new Attribute("TitleFontFamily",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontFamily()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontSize()!=null)
		{
			element.addAttribute(new Attribute("TitleFontSize",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontSize()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor()!=null)
		{
			element.addAttribute(new Attribute("TitleFontColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontFamily()!=null)
		{
			element.addAttribute(new Attribute("ContentFontFamily",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontFamily()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontSize()!=null)
		{
			element.addAttribute(new Attribute("ContentFontSize",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontSize()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor()!=null)
		{
			element.addAttribute(new Attribute("ContentFontColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle()!=null)
		{
			element.addAttribute(new Attribute("ButtonStyle",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle()));
		}
		else
		{
			element.addAttribute(new Attribute("ButtonStyle","Style1"));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor()!=null)
		{
			element.addAttribute(new Attribute("BtnBackColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()!=null)
		{
			element.addAttribute(new Attribute("BtnBorderColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth()!=null)
		{
			element.addAttribute(new Attribute("BtnBorderWidth",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontFamily()!=null)
		{
			element.addAttribute(new Attribute("BtnFontFamily",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontFamily()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontSize()!=null)
		{
			element.addAttribute(new Attribute("BtnFontSize",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor()!=null)
		{
			element.addAttribute(new Attribute("BtnFontColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontWeight()!=null)
		{
			element.addAttribute(new Attribute("BtnFontWeight",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontStyle()!=null)
		{
			element.addAttribute(new Attribute("BtnFontStyle",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontStyle()));
		}
		eformbuffer.appendChild(element);
		// Group info goes after TileStyle and before the control tree.
		appendGroupInfo(eformbuffer);
		// The control map is created once and then reused. Each later call hands the same map to
		// populateHashMap instead of a fresh one.
		if(hmcontrols==null)
			hmcontrols=new HashMap();
		populateHashMap(hmcontrols);
		// The control tree is written last, after every style and count element, so it is the
		// final child of FormDef. m_objRootControl is never assigned in this class, so it must be
		// set before this call.
		m_objRootControl.appendControlElement(eformbuffer);
		
		// m_bPreview starts as true. In that case the whole FormBuffer wrapper is serialised. When
		// it is false, only the inner FormDef element is returned, with no FormBuffer root.
		if(m_bPreview)
			strFormBuffer = eformbufferRoot.toXML();
		else
			strFormBuffer = eformbuffer.toXML();	
			
		return strFormBuffer;
	}


}
