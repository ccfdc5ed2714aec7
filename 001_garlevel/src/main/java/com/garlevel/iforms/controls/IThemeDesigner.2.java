package com.garlevel.iforms.controls;
import com.garlevel.iforms.IButtonFormStyle;
import com.garlevel.iforms.IFormStyle;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.ILabelFormStyle;
import com.garlevel.iforms.INavigationStyle;
import com.garlevel.iforms.ISectionFormStyle;
import com.garlevel.iforms.ITabSheetStyle;
import com.garlevel.iforms.ITableStyle;
import com.garlevel.iforms.ITileFormStyle;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Session-scoped JSF bean that holds the theme chosen in the designer and copies that theme's
 * styles from the saved theme buffer into the current form's global style. The bean is
 * Serializable because session state may be serialized by the container.
 */
@ManagedBean
@SessionScoped
public class IThemeDesigner implements Serializable {

	/**
	 * Theme name to apply. It is compared exactly (case-sensitive) with each Theme element's
	 * ThemeName attribute. The value "Select" is handled on its own inside the loop.
	 */
	private String m_strSelectedTheme = "";
	/**
	 * Designer whose form definition receives the styles. It must be set before renderTheme runs,
	 * because it is dereferenced with no null check.
	 */
	private IFormDesigner m_objDesigner = null;
	/**
	 * Set from the matched theme's SystemTheme attribute. It stays unchanged when no theme
	 * matches.
	 */
	private boolean m_bSystemTheme=false;
	
	/**
	 * Loads the saved theme buffer and applies the selected theme's styles
	 * to the form designer.
	 */
	public void renderTheme() {
		// The buffer file sits under the configured iForms location, in a folder named iformstemp.
		OFConfigurationLocator config = OFConfigurationLocator
				.getReference();

		// A missing path, or the literal text "null" in any case, counts as no path. In that case
		// the folder is resolved against the working directory.
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		if ((strApplicationPath != null)
				&& (!(strApplicationPath.equalsIgnoreCase("null"))))
			strApplicationPath = strApplicationPath.trim();
		else
			strApplicationPath = "";
		// A separator is appended only to a non-empty path. An empty path stays empty, so the
		// result is "iformstemp" and not a path starting at the root.
		if (!strApplicationPath.endsWith(File.separator)
				&& strApplicationPath.length() != 0)
			strApplicationPath += File.separator;

		// This folder is shared with other code that writes themebuffer.xml. It is created here so
		// later writes have somewhere to go.
		File formDir = new File(strApplicationPath + "iformstemp");
		if (!formDir.isDirectory()) {
			// mkdir creates a single level only, and its result is not checked. If the parent is
			// missing, the folder stays absent, the buffer file is not found, and only the
			// regeneration step at the end runs.
			formDir.mkdir();
		}

		// When this file is missing, no styles change but the form buffer is still regenerated.
		File f = new File(formDir + File.separator + "themebuffer.xml");
		Document doc;
		if (f != null && f.exists()) {
			Builder build = new Builder();
			doc = null;
			try {
				// Any parse or read failure is swallowed and doc stays null.
				doc = build.build(f);
			} catch (Exception ex) {
			}
			// This return leaves before generateFormBufferXml. An unreadable buffer therefore
			// leaves the form buffer untouched, whereas a missing buffer still regenerates it.
			if (doc == null)
				return;
			Element rootNode = doc.getRootElement();
			// Only direct Theme children of the root are searched. An empty list changes nothing
			// apart from the final regeneration.
			Elements themes = rootNode.getChildElements("Theme");
			int tot_themes = themes.size();
			// These style objects are read once, before the loop. Every setter below changes these
			// same instances in place, so the changes show up on the form definition without any
			// set-back step.
			IFormStyle m_objFormStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objFormStyle();
			ILabelFormStyle m_objLabelStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objLabelFormStyle();
			IInputFormStyle m_objInputStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objInputFormStyle();
			IButtonFormStyle m_objIButtonStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objButtonFormStyle();
			ISectionFormStyle m_objISectionStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objSectionFormStyle();
			ITabSheetStyle m_objTabStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objTabSheetStyle();
			ITableStyle m_objTableStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objTableStyle();
			ITileFormStyle m_objTileStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objTileFormStyle();
			INavigationStyle m_objNavigationStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objNavigationStyle();
			for (int i = 0; i < tot_themes; i++) {
				// With the placeholder "Select", the form gets a new global style object, and this
				// is repeated once for each Theme entry. The references cached above still point
				// to the objects fetched before the replacement.
				if (m_strSelectedTheme.equals("Select")) {
					IGlobalFormStyle objGlobal = new IGlobalFormStyle();
					m_objDesigner.getM_objFormDef().setM_objGlobalFormStyle(
							objGlobal);
				}
				// Only the first Theme whose ThemeName matches is applied, because of the break at
				// the end. Later duplicates are ignored.
				if (m_strSelectedTheme.equals(themes.get(i).getAttributeValue(
						"ThemeName"))) {
					// Loading a theme does not count as a user edit, so the designer's changed
					// flag is cleared.
					m_objDesigner.setM_bIsChanged(false);
					m_objDesigner.getM_objFormDef().setM_strThemeName(
							m_strSelectedTheme);
					//SystemThemeSupport
					if("true".equalsIgnoreCase(themes.get(i).getAttributeValue("SystemTheme")))
					{
						// Any casing of "true" counts. A missing attribute or any other value
						// gives false.
						m_bSystemTheme=true;
					}
					else
					{
						m_bSystemTheme=false;
					}
					// FormStyle must be present in a matched theme. getFirstChildElement returns
					// null when it is absent, and the next use would then throw.
					Element formStyle = themes.get(i).getFirstChildElement(
							"FormStyle");
					if ((themes.get(i).getAttributeValue("ThemeColor") != null))
						m_objFormStyle.setM_strThemeColor(themes.get(i)
								.getAttributeValue("ThemeColor"));
					// A missing attribute passes null straight to the setter. The optional
					// attributes further down are instead guarded, so they keep their previous
					// value when missing.
					m_objFormStyle.setM_strBackColor(formStyle
							.getAttributeValue("BackColor"));
					//Add FormBackColor Boundary
					if((formStyle.getAttributeValue("BackColorBoundary") != null))
						m_objFormStyle.setM_strBackColorboundary(formStyle
								.getAttributeValue("BackColorBoundary"));				
					//header font allignment
					if((formStyle.getAttributeValue("HeaderAllignment") != null))
						m_objFormStyle.setM_strHeaderAllignment(formStyle
								.getAttributeValue("HeaderAllignment"));
					// The attribute name is spelled "BoderSize" in the buffer. Renaming it here
					// would stop existing files from being read.
					if((formStyle.getAttributeValue("BoderSize") != null))
						m_objFormStyle.setM_strBorderSize(formStyle
								.getAttributeValue("BoderSize"));
					m_objFormStyle.setM_strFontColor(formStyle
							.getAttributeValue("FontColor"));
					m_objFormStyle.setM_strFontSize(formStyle
							.getAttributeValue("FontSize"));
					m_objFormStyle.setM_strFontWeight(formStyle
							.getAttributeValue("FontWeight"));
					m_objFormStyle.setM_strFontstyle(formStyle
							.getAttributeValue("FontStyle"));
					m_objFormStyle.setM_strFontFamily(formStyle
							.getAttributeValue("FontFamily"));					
					if (formStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objFormStyle.setM_strCombinedFontWeight(formStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						// CombinedFontWeight wins when it is present. Otherwise the value is
						// derived from weight, style and family under the section key "Header".
						// Each section passes its own key, such as "Label", "Input" or "Table".
						renderCombinedFontWeight(formStyle
								.getAttributeValue("FontWeight"), formStyle
								.getAttributeValue("FontStyle"), formStyle
								.getAttributeValue("FontFamily"), "Header");
					}					
					//FormWidthType and FormWidth
					if((formStyle.getAttributeValue("FormWidthType") != null))
						m_objFormStyle.setM_strFormWidthType(formStyle
								.getAttributeValue("FormWidthType"));
					if((formStyle.getAttributeValue("FormWidth") != null))
						m_objFormStyle.setM_strFormWidth(formStyle
								.getAttributeValue("FormWidth"));
					//FormBackground Color
					if((formStyle.getAttributeValue("FormBackgroundColor") != null))
						m_objFormStyle.setM_strFormBackgroundColor(formStyle
								.getAttributeValue("FormBackgroundColor"));
					//active and inactive background colors
					if((formStyle.getAttributeValue("BGActiveColor") != null))
						m_objFormStyle.setM_strbgActiveColor(formStyle
								.getAttributeValue("BGActiveColor"));
					if((formStyle.getAttributeValue("BGInactiveColor") != null))
						m_objFormStyle.setM_strbgInactiveColor(formStyle
								.getAttributeValue("BGInactiveColor"));
					//active and inactive menu colors
					if((formStyle.getAttributeValue("MenuActiveColor") != null))
						m_objFormStyle.setM_strMenuActiveColor(formStyle
								.getAttributeValue("MenuActiveColor"));
					if((formStyle.getAttributeValue("MenuInactiveColor") != null))
						m_objFormStyle.setM_strMenuInactiveColor(formStyle
								.getAttributeValue("MenuInactiveColor"));
					// Gradient Changes
					if ((formStyle.getAttributeValue("AddGradient") != null))
						m_objFormStyle
								.setM_bAddGradient(Boolean.valueOf(formStyle
										.getAttributeValue("AddGradient")));
					if ((formStyle.getAttributeValue("GradientColor1") != null))
						m_objFormStyle.setM_strGradientColor1(formStyle
								.getAttributeValue("GradientColor1"));
					if ((formStyle.getAttributeValue("GradientColor2") != null))
						m_objFormStyle.setM_strGradientColor2(formStyle
								.getAttributeValue("GradientColor2"));
					if ((formStyle.getAttributeValue("GradientPercent1") != null))
						m_objFormStyle.setM_strGradientPercent1(formStyle
								.getAttributeValue("GradientPercent1"));
					if ((formStyle.getAttributeValue("GradientPercent2") != null))
						m_objFormStyle.setM_strGradientPercent2(formStyle
								.getAttributeValue("GradientPercent2"));
					if((formStyle.getAttributeValue("GradientAngles") != null))
						m_objFormStyle.setM_strGradientAngles(formStyle
								.getAttributeValue("GradientAngles"));
					// form allignment changes
					if ((formStyle.getAttributeValue("FormVertical") != null))
						m_objFormStyle.setM_strFormVertical(formStyle
								.getAttributeValue("FormVertical"));

					// Boolean.valueOf accepts "true" in any case; every other string gives false.
					if ((formStyle.getAttributeValue("FormHorizontal") != null))
						m_objFormStyle.setM_strFormHorizontal(Boolean
								.valueOf(formStyle
										.getAttributeValue("FormHorizontal")));

					if ((formStyle.getAttributeValue("TopPercent") != null))
						m_objFormStyle.setM_strTopPercent(formStyle
								.getAttributeValue("TopPercent"));

					if ((formStyle.getAttributeValue("LeftPercent") != null))
						m_objFormStyle.setM_strLeftPercent(formStyle
								.getAttributeValue("LeftPercent"));

					if ((formStyle.getAttributeValue("RightPercent") != null))
						m_objFormStyle.setM_strRightPercent(formStyle
								.getAttributeValue("RightPercent"));

					if ((formStyle.getAttributeValue("FitToContentHeight") != null))
						m_objFormStyle
								.setM_bFitToContentHeight(Boolean
										.valueOf(formStyle
												.getAttributeValue("FitToContentHeight")));

					if ((formStyle.getAttributeValue("FormAllignments") != null))
						m_objFormStyle.setM_strFormAllignments(formStyle
								.getAttributeValue("FormAllignments"));
					// screen background color
					if ((formStyle.getAttributeValue("ScreenBackgroundColor") != null))
						m_objFormStyle
								.setM_strScreenBackgroundColor(formStyle
										.getAttributeValue("ScreenBackgroundColor"));

					if ((formStyle.getAttributeValue("ScreenBackgroundImage") != null))
						m_objFormStyle
								.setM_strSelectedBackgroundImg(formStyle
										.getAttributeValue("ScreenBackgroundImage"));
					// The carousel lists are refreshed only when the attribute is present and not
					// empty. A present but empty attribute sets the string and leaves both lists
					// as they were.
					if ((formStyle.getAttributeValue("SelectedCarouselImages") != null)){
						m_objFormStyle
								.setM_strSelectedCarouselImages(formStyle
										.getAttributeValue("SelectedCarouselImages"));
						// The images are stored as one string separated by "<". For example,
						// "a.png<b.png" becomes the two entries a.png and b.png, and both the live
						// list and the temp list receive the same entries.
						if(!formStyle.getAttributeValue("SelectedCarouselImages").equals("")){
						m_objFormStyle.getM_lscarouselimage().clear();
						m_objFormStyle.getM_lscarouselimageTemp().clear();
						m_objFormStyle.getM_lscarouselimage().addAll(Arrays.asList(formStyle
										.getAttributeValue("SelectedCarouselImages").split("<")));
						m_objFormStyle.getM_lscarouselimageTemp().addAll(Arrays.asList(formStyle
								.getAttributeValue("SelectedCarouselImages").split("<")));
						}
					}
					else{
						// When the attribute is missing, the carousel is reset completely: both
						// lists are emptied and the string becomes empty, so images from a
						// previous theme do not carry over.
						m_objFormStyle.getM_lscarouselimage().clear();
						m_objFormStyle.getM_lscarouselimageTemp().clear();
						m_objFormStyle.setM_strSelectedCarouselImages("");
					}
					if ((formStyle.getAttributeValue("EnableSliderArrows") != null)){
						m_objFormStyle
								.setM_bEnableSliderArrows(Boolean.valueOf(formStyle
										.getAttributeValue("EnableSliderArrows")));
					}else{
						// A missing flag means off here, not "keep the previous value", unlike
						// most attributes above.
						m_objFormStyle.setM_bEnableSliderArrows(Boolean.FALSE);
					}
					if ((formStyle.getAttributeValue("AllowAutoScroll") != null)){
						m_objFormStyle
								.setM_bAllowAutoScroll(Boolean.valueOf(formStyle
										.getAttributeValue("AllowAutoScroll")));
					}else{
						m_objFormStyle.setM_bAllowAutoScroll(Boolean.FALSE);
					}
					if ((formStyle.getAttributeValue("ScreenBackgroundRadio") != null))
						m_objFormStyle
								.setM_strbgScreenRadio(formStyle
										.getAttributeValue("ScreenBackgroundRadio"));
					if ((formStyle.getAttributeValue("ScreenBgImgWidth") != null))
						m_objFormStyle.setM_strbgImageWidth(formStyle
								.getAttributeValue("ScreenBgImgWidth"));
					if ((formStyle.getAttributeValue("FormBorderColor") != null))
						m_objFormStyle.setM_strFormBorderColor(formStyle
								.getAttributeValue("FormBorderColor"));

					if ((formStyle.getAttributeValue("FormBorderWidth") != null))
						m_objFormStyle.setM_strFormBorderWidth(formStyle
								.getAttributeValue("FormBorderWidth"));
					if ((formStyle.getAttributeValue("FormMaxWidth") != null))
						m_objFormStyle.setM_strFormMaxWidth(formStyle
								.getAttributeValue("FormMaxWidth"));
					if ((formStyle.getAttributeValue("FormMinWidth") != null))
						m_objFormStyle.setM_strFormMinWidth(formStyle
								.getAttributeValue("FormMinWidth"));

					// LabelStyle and InputStyle are required in the same way as FormStyle. From
					// ButtonStyle onward, sections are optional and are checked for null.
					Element labelStyle = themes.get(i).getFirstChildElement(
							"LabelStyle");
					m_objLabelStyle.setM_strBackColor(labelStyle
							.getAttributeValue("BackColor"));
					m_objLabelStyle.setM_strFontColor(labelStyle
							.getAttributeValue("FontColor"));
					m_objLabelStyle.setM_strFontSize(labelStyle
							.getAttributeValue("FontSize"));
					m_objLabelStyle.setM_strFontWeight(labelStyle
							.getAttributeValue("FontWeight"));
					m_objLabelStyle.setM_strFontstyle(labelStyle
							.getAttributeValue("FontStyle"));
					m_objLabelStyle.setM_strFontFamily(labelStyle
							.getAttributeValue("FontFamily"));
					
					if (labelStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objLabelStyle.setM_strCombinedFontWeight(labelStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(labelStyle
								.getAttributeValue("FontWeight"), labelStyle
								.getAttributeValue("FontStyle"), labelStyle
								.getAttributeValue("FontFamily"), "Label");
					}
					
					if((labelStyle.getAttributeValue("FontAlign") != null))
						m_objLabelStyle.setM_strTextAlignment(labelStyle.getAttributeValue("FontAlign"));
					Element inputStyle = themes.get(i).getFirstChildElement(
							"InputStyle");
					m_objInputStyle.setM_strBackColor(inputStyle
							.getAttributeValue("BackColor"));
					// Missing date and control settings fall back to fixed defaults ("2", "ccc",
					// "1", "Style1"). As a result, switching themes always overwrites them.
					if (inputStyle.getAttributeValue("DateStyle") != null) {
						m_objInputStyle.setM_strDateStyle(inputStyle
								.getAttributeValue("DateStyle"));
					} else
						m_objInputStyle.setM_strDateStyle("2");
					m_objInputStyle.setM_strFontColor(inputStyle
							.getAttributeValue("FontColor"));
					m_objInputStyle.setM_strFontSize(inputStyle
							.getAttributeValue("FontSize"));
					m_objInputStyle.setM_strFontWeight(inputStyle
							.getAttributeValue("FontWeight"));
					m_objInputStyle.setM_strFontstyle(inputStyle
							.getAttributeValue("FontStyle"));
					m_objInputStyle.setM_strFontFamily(inputStyle
							.getAttributeValue("FontFamily"));
					m_objInputStyle.setM_strFontAlignment(inputStyle
							.getAttributeValue("FontAlign"));
					// Boolean.valueOf(null) is false, so a missing FontLayout gives false.
					// LabelAllignment below overwrites this value in any case.
					m_objInputStyle.setM_strFontLayout((Boolean.valueOf(inputStyle
							.getAttributeValue("FontLayout"))));
					if (inputStyle.getAttributeValue("BackColorBoundary") != null)
						m_objInputStyle.setM_strBorderColor(inputStyle
								.getAttributeValue("BackColorBoundary"));
					else
						m_objInputStyle.setM_strBorderColor("ccc");
					if (inputStyle.getAttributeValue("BoderSize") != null)
						m_objInputStyle.setM_strBorderWidth(inputStyle
								.getAttributeValue("BoderSize"));
					else
						m_objInputStyle.setM_strBorderWidth("1");
					if (inputStyle.getAttributeValue("ControlStyle") != null)
						m_objInputStyle.setM_strControlStyleTextBox(inputStyle
								.getAttributeValue("ControlStyle"));
					else
						m_objInputStyle.setM_strControlStyleTextBox("Style1");
					//checkbox style changes
					if (inputStyle.getAttributeValue("ControlStyleCheckbox") != null)
						m_objInputStyle.setM_strControlStyleCheckbox(inputStyle
								.getAttributeValue("ControlStyleCheckbox"));
					else
						m_objInputStyle.setM_strControlStyleCheckbox("Style1");
					//combobox style changes
					if (inputStyle.getAttributeValue("ControlStyleCombobox") != null)
						m_objInputStyle.setM_strControlStyleCombobox(inputStyle
								.getAttributeValue("ControlStyleCombobox"));
					else
						m_objInputStyle.setM_strControlStyleCombobox("Style1");
					//datepick style changes
					if (inputStyle.getAttributeValue("ControlStyleDatepick") != null)
						m_objInputStyle.setM_strControlStyleDatepick(inputStyle
								.getAttributeValue("ControlStyleDatepick"));
					else
						m_objInputStyle.setM_strControlStyleDatepick("Style1");
					//radio style changes
					if (inputStyle.getAttributeValue("ControlStyleRadio") != null)
						m_objInputStyle.setM_strControlStyleRadio(inputStyle
								.getAttributeValue("ControlStyleRadio"));
					else
						m_objInputStyle.setM_strControlStyleRadio("Style1");
					//textarea style changes
					if (inputStyle.getAttributeValue("ControlStyleTextarea") != null)
						m_objInputStyle.setM_strControlStyleTextarea(inputStyle
								.getAttributeValue("ControlStyleTextarea"));
					else
						m_objInputStyle.setM_strControlStyleTextarea("Style1");
					//label allignment
					if (inputStyle.getAttributeValue("LabelAllignment")
							.equalsIgnoreCase("true")) {
						// LabelAllignment decides the final FontLayout and replaces the value set
						// from FontLayout above. Because equalsIgnoreCase is called on the
						// attribute itself, this attribute must be present.
						m_objInputStyle.setM_strFontLayout(true);
					} else {
						m_objInputStyle.setM_strFontLayout(false);
					}
					if (inputStyle.getAttributeValue("DateFormat") != null)
						m_objInputStyle.setM_strDateFormat(inputStyle
								.getAttributeValue("DateFormat"));
					else
						m_objInputStyle.setM_strDateFormat("1");

					if (inputStyle.getAttributeValue("DateSeparator") != null)
						m_objInputStyle.setM_strDateSeparator(inputStyle
								.getAttributeValue("DateSeparator"));
					else
						m_objInputStyle.setM_strDateSeparator("1");

					if (inputStyle.getAttributeValue("LabelInputRatio") != null)
						m_objInputStyle.setM_strLabelInputRatio(inputStyle
								.getAttributeValue("LabelInputRatio"));
					else
						m_objInputStyle.setM_strLabelInputRatio("ratio1");

					if (inputStyle.getAttributeValue("DisabledFontFamily") != null)
						m_objInputStyle
								.setM_strdisabledFontFamily(inputStyle
										.getAttributeValue("DisabledFontFamily"));

					if (inputStyle.getAttributeValue("DisabledFontSize") != null)
						m_objInputStyle
								.setM_strdisabledFontSize(inputStyle
										.getAttributeValue("DisabledFontSize"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontSize") != null)
						m_objInputStyle
								.setM_strDisabledLabelFontSize(inputStyle
										.getAttributeValue("DisabledLabelFontSize"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontColor") != null)
						m_objInputStyle
								.setM_strDisabledLabelFontColor(inputStyle
										.getAttributeValue("DisabledLabelFontColor"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontFamily") != null)
						m_objInputStyle
								.setM_strDisabledLabelFontFamily(inputStyle
										.getAttributeValue("DisabledLabelFontFamily"));

					if (inputStyle
							.getAttributeValue("DisabledLabelCombinedFontWeight") != null)
						m_objInputStyle
								.setM_strDisabledLabelCombinedFontWeight(inputStyle
										.getAttributeValue("DisabledLabelCombinedFontWeight"));
					if (inputStyle
							.getAttributeValue("DisabledFontColor") != null)
						m_objInputStyle
								.setM_strdisabledFontColor(inputStyle
										.getAttributeValue("DisabledFontColor"));

					if (inputStyle.getAttributeValue("DisabledFontStyle") != null)
						m_objInputStyle
								.setM_strdisabledFontstyle(inputStyle
										.getAttributeValue("DisabledFontStyle"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontWeight") != null)
						m_objInputStyle
								.setM_strdisabledLabelFontWeight(inputStyle
										.getAttributeValue("DisabledLabelFontWeight"));

					if (inputStyle
							.getAttributeValue("DisabledLabelInputRatio") != null)
						m_objInputStyle
								.setM_strDisabledLabelInputRatio(inputStyle
										.getAttributeValue("DisabledLabelInputRatio"));

					if (inputStyle
							.getAttributeValue("DisabledFontlayout") != null)
						m_objInputStyle
								.setM_strDisabledFontLayout(Boolean
										.valueOf(inputStyle
												.getAttributeValue("DisabledFontlayout")));

					if (inputStyle
							.getAttributeValue("DisabledLabelAlignment") != null)
						m_objInputStyle
								.setM_strDisabledLabelAlignment(inputStyle
										.getAttributeValue("DisabledLabelAlignment"));

					if (inputStyle.getAttributeValue("AlignColon") != null)
						m_objInputStyle.setM_bAlignColon(Boolean
								.valueOf(inputStyle.getAttributeValue("AlignColon")));

					if (inputStyle.getAttributeValue("ColonAlignment") != null)
						m_objInputStyle.setM_strColonAlignment(inputStyle
								.getAttributeValue("ColonAlignment"));

					// When a disabled label alignment is given and the disabled layout is not
					// "true", the colon defaults are filled in, but only where AlignColon or
					// ColonAlignment were not given. A missing DisabledFontlayout reads as false,
					// so the defaults apply.
					if (inputStyle.getAttributeValue("DisabledLabelAlignment") != null			
							&&	!Boolean.valueOf(inputStyle
							.getAttributeValue("DisabledFontlayout"))  )
					{
						if(inputStyle.getAttributeValue("AlignColon")==null)
						{
							m_objInputStyle
							.setM_bAlignColon(true);
						}
						if(inputStyle.getAttributeValue("ColonAlignment") ==null)
						{
							m_objInputStyle
							.setM_strColonAlignment("colonWithValue");
						}
					}
					
					if(inputStyle.getAttributeValue("PicklistBackColor")	!= null ) {
						m_objInputStyle
						.setM_strPickListBackColor(
								inputStyle.getAttributeValue("PicklistBackColor"));
					}
					
					// An empty string, not null, is stored when there is no identifier image.
					if (inputStyle.getAttributeValue("IdentifierImageName") != null)
						m_objInputStyle.setM_strIdentifierImageName(inputStyle
								.getAttributeValue("IdentifierImageName"));
					else
						m_objInputStyle.setM_strIdentifierImageName("");
//theme changes text box input
					if (inputStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objInputStyle.setM_strCombinedFontWeight(inputStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(inputStyle
								.getAttributeValue("FontWeight"), inputStyle
								.getAttributeValue("FontStyle"), inputStyle
								.getAttributeValue("FontFamily"), "Input");
					}
					
					if (inputStyle.getAttributeValue("DisabledCombinedFontWeight") != null) {
						m_objInputStyle.setM_strDisabledCombinedFontWeight(
								inputStyle.getAttributeValue("DisabledCombinedFontWeight"));
					} else {
						// The disabled combined weight is derived from DisabledLabelFontWeight
						// together with the disabled style and family.
						renderCombinedFontWeight(
								inputStyle.getAttributeValue("DisabledLabelFontWeight"),
								inputStyle.getAttributeValue("DisabledFontStyle"), 
								inputStyle.getAttributeValue("DisabledFontFamily"), "InputDisabled");
					}
					
					if (inputStyle.getAttributeValue("InputLabelFontFamily") != null)
						m_objInputStyle.setM_strInputLabelFontFamily(
								inputStyle.getAttributeValue("InputLabelFontFamily"));
					
					if (inputStyle.getAttributeValue("InputLabelFontSize") != null)
						m_objInputStyle.setM_strInputLabelFontSize(
								inputStyle.getAttributeValue("InputLabelFontSize"));
					
					if (inputStyle.getAttributeValue("InputLabelFontColor") != null)
						m_objInputStyle.setM_strInputLabelFontColor(
								inputStyle.getAttributeValue("InputLabelFontColor"));
					
					if (inputStyle.getAttributeValue("InputLabelCombinedFontWeight") != null)
						m_objInputStyle.setM_strInputLabelCombinedFontWeight(
								inputStyle.getAttributeValue("InputLabelCombinedFontWeight"));
					
					if (inputStyle.getAttributeValue("InputLabelAlignment") != null)
						m_objInputStyle.setM_strInputLabelAlignment(
								inputStyle.getAttributeValue("InputLabelAlignment"));

					if (inputStyle.getAttributeValue("InputLabelBackColor") != null)
						m_objInputStyle.setM_strInputLabelBackColor(
								inputStyle.getAttributeValue("InputLabelBackColor"));

					Element buttonStyle = themes.get(i).getFirstChildElement(
							"ButtonStyle");
					// Section elements from here down are optional. When one is absent, the
					// matching style object keeps whatever the previous theme left in it.
					if (buttonStyle != null) {
						m_objIButtonStyle.setM_strBackColor(buttonStyle
								.getAttributeValue("BackColor"));
						m_objIButtonStyle.setM_strFontColor(buttonStyle
								.getAttributeValue("FontColor"));
						m_objIButtonStyle.setM_strFontSize(buttonStyle
								.getAttributeValue("FontSize"));
						m_objIButtonStyle.setM_strFontWeight(buttonStyle
								.getAttributeValue("FontWeight"));
						m_objIButtonStyle.setM_strFontstyle(buttonStyle
								.getAttributeValue("FontStyle"));
						m_objIButtonStyle.setM_strFontFamily(buttonStyle
								.getAttributeValue("FontFamily"));
						if (buttonStyle.getAttributeValue("BorderSize") != null)
							m_objIButtonStyle.setM_strBorderWidth(buttonStyle
									.getAttributeValue("BorderSize"));
						if (buttonStyle.getAttributeValue("ControlStyle") != null)
							m_objIButtonStyle.setM_strControlStyle(buttonStyle
									.getAttributeValue("ControlStyle"));
						else
							m_objIButtonStyle.setM_strControlStyle("Style1");
					//theme changes button inputs
					if (buttonStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objIButtonStyle.setM_strCombinedFontWeight(buttonStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(buttonStyle
								.getAttributeValue("FontWeight"), buttonStyle
								.getAttributeValue("FontStyle"), buttonStyle
								.getAttributeValue("FontFamily"), "Button");
					}
					}

					Element sectionStyle = themes.get(i).getFirstChildElement(
							"SectionStyle");
					if (sectionStyle != null) {
						m_objISectionStyle.setM_strBackColor(sectionStyle
								.getAttributeValue("BackColor"));
					
						//for color shade of section
						if (sectionStyle.getAttributeValue("SectionBackColor") != null)
							m_objISectionStyle
									.setM_strSectionBackColor(sectionStyle
											.getAttributeValue("SectionBackColor"));
						else
							m_objISectionStyle.setM_strSectionBackColor("ffffff");

						if (sectionStyle.getAttributeValue("ControlStyle") != null)
							m_objISectionStyle
									.setM_strSectionStyle(sectionStyle
											.getAttributeValue("ControlStyle"));
						else
							m_objISectionStyle.setM_strSectionStyle("Style1");

						if (sectionStyle.getAttributeValue("Bordercolor") != null)
							m_objISectionStyle.setM_strBorderColor(sectionStyle
									.getAttributeValue("Bordercolor"));
						else
							m_objISectionStyle.setM_strBorderColor("ccc");

						if (sectionStyle.getAttributeValue("Bordersize") != null)
							m_objISectionStyle.setM_strBorderSize(sectionStyle
									.getAttributeValue("Bordersize"));
						else
							m_objISectionStyle.setM_strBorderSize("1");

						m_objISectionStyle.setM_strFontColor(sectionStyle
								.getAttributeValue("FontColor"));
						m_objISectionStyle.setM_strFontSize(sectionStyle
								.getAttributeValue("FontSize"));
						m_objISectionStyle.setM_strFontWeight(sectionStyle
								.getAttributeValue("FontWeight"));
						m_objISectionStyle.setM_strFontstyle(sectionStyle
								.getAttributeValue("FontStyle"));
						m_objISectionStyle.setM_strFontFamily(sectionStyle
								.getAttributeValue("FontFamily"));
				//theme changes section inputs
						if (sectionStyle.getAttributeValue("RemoveMargins") != null)
							m_objISectionStyle.setM_bRemoveMargins(Boolean
									.parseBoolean(sectionStyle
											.getAttributeValue("RemoveMargins")));
						else
							m_objISectionStyle.setM_bRemoveMargins(false);
						
						// Spacing values are reset to an empty string when missing, so spacing
						// from an earlier theme does not remain.
						if (sectionStyle.getAttributeValue("InterRowSpacing") != null)
							m_objISectionStyle.setM_strInterRowSpacing(sectionStyle
									.getAttributeValue("InterRowSpacing"));
						else
							m_objISectionStyle.setM_strInterRowSpacing("");
						
						if (sectionStyle.getAttributeValue("ReadOnlyRowSpacing") != null)
							m_objISectionStyle.setM_strReadOnlyRowSpacing(sectionStyle
									.getAttributeValue("ReadOnlyRowSpacing"));
						else
							m_objISectionStyle.setM_strReadOnlyRowSpacing("");
						
						if (sectionStyle.getAttributeValue("InterColumnSpacing") != null)
							m_objISectionStyle.setM_strInterColumnSpacing(sectionStyle
									.getAttributeValue("InterColumnSpacing"));
						else
							m_objISectionStyle.setM_strInterColumnSpacing("");
						
						if (sectionStyle.getAttributeValue("CombinedFontWeight") != null) {
							m_objISectionStyle.setM_strCombinedFontWeight(sectionStyle
									.getAttributeValue("CombinedFontWeight"));
						} else {
							renderCombinedFontWeight(sectionStyle
									.getAttributeValue("FontWeight"), sectionStyle
									.getAttributeValue("FontStyle"), sectionStyle
									.getAttributeValue("FontFamily"), "Section");
						}
					}

					Element tabStyle = themes.get(i).getFirstChildElement(
							"TabStyle");
					if (tabStyle != null) {

						m_objTabStyle.setM_strBackColor(tabStyle
								.getAttributeValue("BackColor"));
						if (tabStyle.getAttributeValue("BackColorBoundary") != null)
							m_objTabStyle.setM_strFontColor(tabStyle
									.getAttributeValue("FontColor"));

						m_objTabStyle.setM_strFontSize(tabStyle
								.getAttributeValue("FontSize"));
						m_objTabStyle.setM_strFontWeight(tabStyle
								.getAttributeValue("FontWeight"));
						m_objTabStyle.setM_strFontstyle(tabStyle
								.getAttributeValue("FontStyle"));
						m_objTabStyle.setM_strFontFamily(tabStyle
								.getAttributeValue("FontFamily"));
						if (tabStyle.getAttributeValue("iFontColor") != null)
							m_objTabStyle.setM_striFontColor(tabStyle
									.getAttributeValue("iFontColor"));
						if (tabStyle.getAttributeValue("ControlStyle") != null)
							m_objTabStyle.setM_strControlStyle(tabStyle
									.getAttributeValue("ControlStyle"));
						else
							m_objTabStyle.setM_strControlStyle("Style1");
					//tab input theme changes
					if (tabStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objTabStyle.setM_strCombinedFontWeight(tabStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(tabStyle
								.getAttributeValue("FontWeight"), tabStyle
								.getAttributeValue("FontStyle"), tabStyle
								.getAttributeValue("FontFamily"), "Tabs");
					}

					if (tabStyle.getAttributeValue("ActiveBackColor") != null) {
						m_objTabStyle.setM_strActiveBackColor(tabStyle.getAttributeValue("ActiveBackColor"));
					}
					else{
						// This falls back to the theme colour set from ThemeColor above, so the
						// ThemeColor step must run before this one.
						m_objTabStyle.setM_strActiveBackColor(m_objFormStyle.getM_strThemeColor());
					}
					
					if (tabStyle.getAttributeValue("InActiveBackColor") != null){
						m_objTabStyle.setM_strInActiveBackColor(tabStyle.getAttributeValue("InActiveBackColor"));
					}
					else{
						m_objTabStyle.setM_strInActiveBackColor("ffffff");
					}
					
					// For Style2 tabs with no explicit active colour, the defaults above are
					// swapped: active becomes white and inactive takes the theme colour. This
					// replaces even an explicit InActiveBackColor, and it depends on ControlStyle
					// having been set first.
					if(tabStyle.getAttributeValue("ActiveBackColor") == null
							&&
							"Style2".equals(m_objTabStyle.getM_strControlStyle())){
						m_objTabStyle.setM_strActiveBackColor("ffffff");
						m_objTabStyle.setM_strInActiveBackColor(m_objFormStyle.getM_strThemeColor());
					}
					
					if (tabStyle.getAttributeValue("TabBorderStyle") != null){
						m_objTabStyle.setM_strTabBorderStyle(tabStyle.getAttributeValue("TabBorderStyle"));
					}
					else{
						m_objTabStyle.setM_strTabBorderStyle("1");
					}
					
					if (tabStyle.getAttributeValue("TabType") != null){
						m_objTabStyle.setM_strTabType(tabStyle.getAttributeValue("TabType"));
					}
					else{
						m_objTabStyle.setM_strTabType("1");
					}
					}
					
					Element tableStyle = themes.get(i).getFirstChildElement(
							"TableStyle");
					if (tableStyle != null) {
						m_objTableStyle.setM_strBackColor(tableStyle
								.getAttributeValue("BackColor"));

						if (tableStyle.getAttributeValue("ControlStyle") != null)
							m_objTableStyle
									.setM_strControlStyle(tableStyle
											.getAttributeValue("ControlStyle"));
						else
							m_objTableStyle.setM_strControlStyle("Style1");
						if (tableStyle.getAttributeValue("Bordercolor") != null)
							m_objTableStyle
									.setM_strBorderColor(tableStyle
											.getAttributeValue("Bordercolor"));
						else
							m_objTableStyle.setM_strBorderColor("ccc");

						if (tableStyle.getAttributeValue("Bordersize") != null)
							m_objTableStyle
									.setM_strBorderWidth(tableStyle
											.getAttributeValue("Bordersize"));
						else
							m_objTableStyle.setM_strBorderWidth("1");

						m_objTableStyle.setM_strFontColor(tableStyle
								.getAttributeValue("FontColor"));
						m_objTableStyle.setM_strFontSize(tableStyle
								.getAttributeValue("FontSize"));
						m_objTableStyle.setM_strFontWeight(tableStyle
								.getAttributeValue("FontWeight"));
						m_objTableStyle.setM_strFontstyle(tableStyle
								.getAttributeValue("FontStyle"));
						m_objTableStyle.setM_strFontFamily(tableStyle
								.getAttributeValue("FontFamily"));
						//table input theme changes
						if (tableStyle.getAttributeValue("HeaderFontFamily") != null)
							m_objTableStyle
									.setM_strHeaderFontFamily(tableStyle
											.getAttributeValue("HeaderFontFamily"));
						else
							m_objTableStyle.setM_strHeaderFontFamily("2");

						if (tableStyle.getAttributeValue("HeaderFontSize") != null)
							m_objTableStyle
									.setM_strHeaderFontSize(tableStyle
											.getAttributeValue("HeaderFontSize"));
						else
							m_objTableStyle.setM_strHeaderFontSize("4");

						if (tableStyle.getAttributeValue("HeaderFontColor") != null)
							m_objTableStyle
									.setM_strHeaderFontColor(tableStyle
											.getAttributeValue("HeaderFontColor"));
						else
							m_objTableStyle.setM_strHeaderFontColor("000000");

						if (tableStyle.getAttributeValue("HeaderBackColor") != null) {
							m_objTableStyle
									.setM_strHeaderBackColor(tableStyle.getAttributeValue("HeaderBackColor"));
						}
						
						if (tableStyle.getAttributeValue("FontAlign") != null) 
							m_objTableStyle.setM_strFontAlignment(
									tableStyle.getAttributeValue("FontAlign"));
						
						if (tableStyle.getAttributeValue("AltRowColor") != null) 
							m_objTableStyle.setM_strAltRowColor(
									tableStyle.getAttributeValue("AltRowColor"));
						
						if (tableStyle.getAttributeValue("AltRowColorCheck") != null) 
							m_objTableStyle.setM_bAltRowColor(
									Boolean.valueOf(tableStyle.getAttributeValue("AltRowColorCheck")));
						
						if (tableStyle.getAttributeValue("CombinedFontWeight") != null) {
							m_objTableStyle.setM_strCombinedFontWeight(tableStyle
									.getAttributeValue("CombinedFontWeight"));
						} else {
							renderCombinedFontWeight(tableStyle
									.getAttributeValue("FontWeight"), tableStyle
									.getAttributeValue("FontStyle"), tableStyle
									.getAttributeValue("FontFamily"), "Table");
						}

						if (tableStyle.getAttributeValue("CombinedHeaderFontWeight") != null) {
							m_objTableStyle.setM_strCombinedHeaderFontWeight(tableStyle
									.getAttributeValue("CombinedHeaderFontWeight"));
						} else {
							// The header's combined weight is derived from the Header* attributes
							// under its own key, separate from the table body.
							renderCombinedFontWeight(tableStyle
									.getAttributeValue("HeaderFontWeight"), tableStyle
									.getAttributeValue("HeaderFontStyle"), tableStyle
									.getAttributeValue("HeaderFontFamily"), "TableHeader");
						}
					}

					Element tileStyle = themes.get(i).getFirstChildElement(
							"TileStyle");
					if (tileStyle != null) {
						// Tile style
						m_objTileStyle.setM_strBtnFontStyle(tileStyle
								.getAttributeValue("BtnFontStyle"));
						m_objTileStyle.setM_strBtnFontWeight(tileStyle
								.getAttributeValue("BtnFontWeight"));
						m_objTileStyle.setM_strBtnFontColor(tileStyle
								.getAttributeValue("BtnFontColor"));
						m_objTileStyle.setM_strBtnFontSize(tileStyle
								.getAttributeValue("BtnFontSize"));
						m_objTileStyle.setM_strBtnFontFamily(tileStyle
								.getAttributeValue("BtnFontFamily"));
						m_objTileStyle.setM_strBtnBorderWidth(tileStyle
								.getAttributeValue("BtnBorderWidth"));
						m_objTileStyle.setM_strBtnBorderColor(tileStyle
								.getAttributeValue("BtnBorderColor"));
						m_objTileStyle.setM_strBtnBackColor(tileStyle
								.getAttributeValue("BtnBackColor"));
						m_objTileStyle.setM_strBtnStyle(tileStyle
								.getAttributeValue("ButtonStyle"));
						m_objTileStyle.setM_strContentFontColor(tileStyle
								.getAttributeValue("ContentFontColor"));
						m_objTileStyle.setM_strContentFontSize(tileStyle
								.getAttributeValue("ContentFontSize"));
						m_objTileStyle.setM_strContentFontFamily(tileStyle
								.getAttributeValue("ContentFontFamily"));
						m_objTileStyle.setM_strTitleFontColor(tileStyle
								.getAttributeValue("TitleFontColor"));
						m_objTileStyle.setM_strTitleFontSize(tileStyle
								.getAttributeValue("TitleFontSize"));
						m_objTileStyle.setM_strTitleFontFamily(tileStyle
								.getAttributeValue("TitleFontFamily"));
						m_objTileStyle.setM_strTitlePlacement(tileStyle
								.getAttributeValue("TitlePlacement"));

						// Only the exact lower-case "true" turns the title on, unlike the
						// Boolean.valueOf checks elsewhere, which ignore case.
						if (tileStyle.getAttributeValue("ShowTitle") != null
								&& tileStyle.getAttributeValue("ShowTitle")
										.equals("true")) {
							m_objTileStyle.setM_strShowTitle(true);
						} else
							m_objTileStyle.setM_strShowTitle(false);
						m_objTileStyle.setM_strTileBorderWidth(tileStyle
								.getAttributeValue("TileBorderWidth"));
						m_objTileStyle.setM_strTileBorderColor(tileStyle
								.getAttributeValue("TileBorderColor"));
						m_objTileStyle.setM_strTileBackColor(tileStyle
								.getAttributeValue("TileBackColor"));
						m_objTileStyle.setM_strTileStyle(tileStyle
								.getAttributeValue("TileStyleType"));
					}

					// The navigation element is named "Navigation". Each attribute here is applied
					// only when present, so missing ones keep their earlier values.
					Element navigationStyle = themes.get(i).getFirstChildElement("Navigation");
					if(navigationStyle != null){

						if((navigationStyle.getAttributeValue("NavigationStyle")) != null)
							m_objNavigationStyle.setM_strControlStyle(navigationStyle
									.getAttributeValue("NavigationStyle"));
						if((navigationStyle.getAttributeValue("displaynavigation")) != null)
							m_objNavigationStyle.setM_bDisplayNavigation(Boolean.valueOf(navigationStyle
									.getAttributeValue("displaynavigation")));
						if((navigationStyle.getAttributeValue("headerimage")) != null)
							m_objNavigationStyle.setM_strHeaderImage(navigationStyle
									.getAttributeValue("headerimage"));
						if((navigationStyle.getAttributeValue("navbtnfontfamily")) != null)
							m_objNavigationStyle.setM_strNavBtnFontFamily(navigationStyle
									.getAttributeValue("navbtnfontfamily"));
						if((navigationStyle.getAttributeValue("navbtnfontsize")) != null)
							m_objNavigationStyle.setM_strNavBtnFontSize(navigationStyle
									.getAttributeValue("navbtnfontsize"));
						if((navigationStyle.getAttributeValue("navBtnCombinedFontWeight")) != null)
							m_objNavigationStyle.setM_strNavBtnCombinedFontWeight(navigationStyle
									.getAttributeValue("navBtnCombinedFontWeight"));

						if((navigationStyle.getAttributeValue("nextBtnText")) != null)
							m_objNavigationStyle.setM_strNextBtnText(navigationStyle
									.getAttributeValue("nextBtnText"));
						if((navigationStyle.getAttributeValue("nextBtnBackColor")) != null)
							m_objNavigationStyle.setM_strNextBtnBackColor(navigationStyle
									.getAttributeValue("nextBtnBackColor"));
						if((navigationStyle.getAttributeValue("nextBtnFontColor")) != null)
							m_objNavigationStyle.setM_strNextBtnFontColor(navigationStyle
									.getAttributeValue("nextBtnFontColor"));
						if((navigationStyle.getAttributeValue("nextBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strNextBtnBackColorboundary(navigationStyle
									.getAttributeValue("nextBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("backBtnText")) != null)
							m_objNavigationStyle.setM_strBackBtnText(navigationStyle
									.getAttributeValue("backBtnText"));
						if((navigationStyle.getAttributeValue("backBtnBackColor")) != null)
							m_objNavigationStyle.setM_strBackBtnBackColor(navigationStyle
									.getAttributeValue("backBtnBackColor"));
						if((navigationStyle.getAttributeValue("backBtnFontColor")) != null)
							m_objNavigationStyle.setM_strBackBtnFontColor(navigationStyle
									.getAttributeValue("backBtnFontColor"));
						if((navigationStyle.getAttributeValue("backBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strBackBtnBackColorboundary(navigationStyle
									.getAttributeValue("backBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("saveBtnText")) != null)
							m_objNavigationStyle.setM_strSaveBtnText(navigationStyle
									.getAttributeValue("saveBtnText"));
						if((navigationStyle.getAttributeValue("saveBtnBackColor")) != null)
							m_objNavigationStyle.setM_strSaveBtnBackColor(navigationStyle
									.getAttributeValue("saveBtnBackColor"));
						if((navigationStyle.getAttributeValue("saveBtnFontColor")) != null)
							m_objNavigationStyle.setM_strSaveBtnFontColor(navigationStyle
									.getAttributeValue("saveBtnFontColor"));
						if((navigationStyle.getAttributeValue("saveBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strSaveBtnBackColorboundary(navigationStyle
									.getAttributeValue("saveBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("saveExitBtnText")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnText(navigationStyle
									.getAttributeValue("saveExitBtnText"));
						if((navigationStyle.getAttributeValue("saveExitBtnBackColor")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnBackColor(navigationStyle
									.getAttributeValue("saveExitBtnBackColor"));
						if((navigationStyle.getAttributeValue("saveExitBtnFontColor")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnFontColor(navigationStyle
									.getAttributeValue("saveExitBtnFontColor"));
						if((navigationStyle.getAttributeValue("saveExitBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnBackColorboundary(navigationStyle
									.getAttributeValue("saveExitBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("finishBtnText")) != null)
							m_objNavigationStyle.setM_strFinishBtnText(navigationStyle
									.getAttributeValue("finishBtnText"));
						if((navigationStyle.getAttributeValue("finishBtnBackColor")) != null)
							m_objNavigationStyle.setM_strFinishBtnBackColor(navigationStyle
									.getAttributeValue("finishBtnBackColor"));
						if((navigationStyle.getAttributeValue("finishBtnFontColor")) != null)
							m_objNavigationStyle.setM_strFinishBtnFontColor(navigationStyle
									.getAttributeValue("finishBtnFontColor"));
						if((navigationStyle.getAttributeValue("finishBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strFinishBtnBackColorboundary(navigationStyle
									.getAttributeValue("finishBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("moveSelBtnText")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnText(navigationStyle
									.getAttributeValue("moveSelBtnText"));
						if((navigationStyle.getAttributeValue("moveSelBtnBackColor")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnBackColor(navigationStyle
									.getAttributeValue("moveSelBtnBackColor"));
						if((navigationStyle.getAttributeValue("moveSelBtnFontColor")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnFontColor(navigationStyle
									.getAttributeValue("moveSelBtnFontColor"));
						if((navigationStyle.getAttributeValue("moveSelBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnBackColorboundary(navigationStyle
									.getAttributeValue("moveSelBtnBackColorboundary"));

					}
					// Stop after the first match so that a duplicate theme name cannot override
					// it.
					break;
				}
			}

		}
		//regenerate the form buffer xml
		m_objDesigner.generateFormBufferXml();
	}	

}
