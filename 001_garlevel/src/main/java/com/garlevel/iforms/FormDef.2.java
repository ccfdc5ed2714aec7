package com.garlevel.iforms;

import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import java.io.Serializable;
import java.util.HashMap;
import nu.xom.Element;
import nu.xom.Elements;

public class FormDef implements Serializable {

	private String m_strFormName = "";
	private String m_strFormAlias = "";
	private String m_strColumns = "";
	private IControl m_objRootControl;
	private HashMap hmcontrols = null;
	private HashMap<String, Integer> controlIdCounterMap = initializecontrolIdCounterMap();
	private String m_strThemeName = "";

	/**
	 * Fills this definition from a form XML element. When the element wraps a FormDef child, that
	 * child is parsed instead. FormName, FormAlias, Columns and ThemeName must be present, because
	 * getValue is called on them directly and a missing one throws a NullPointerException. Style
	 * sections are read only when isFragment is false, while the root control, the element
	 * counters, the header flag, the control map and group info are handled in both cases.
	 */
	public void populateFormDef(Element eFormBuffer, boolean isFragment, IFormSession m_objFormSession) {
		if (eFormBuffer.getFirstChildElement("FormDef") != null) {
			eFormBuffer = eFormBuffer.getFirstChildElement("FormDef");
		}
		this.m_strFormName = eFormBuffer.getFirstChildElement("FormName").getValue();
		// Navigation info and MDM configuration are parsed between FormName and FormAlias, so an
		// exception in either leaves the alias, columns and theme unset.
		parseNavInfo(eFormBuffer);
		parseMDMConfigurationDetails(eFormBuffer);
		this.m_strFormAlias = eFormBuffer.getFirstChildElement("FormAlias").getValue();
		this.m_strColumns = eFormBuffer.getFirstChildElement("Columns").getValue();
		this.m_strThemeName = eFormBuffer.getFirstChildElement("ThemeName").getValue();
		Element logoStyle = eFormBuffer.getFirstChildElement("LogoStyle");

		if (logoStyle != null) {
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strVisible(logoStyle.getAttributeValue("Visible"));
		}

		Element logoProperties = eFormBuffer.getFirstChildElement("LogoProperties");
		if (logoProperties != null) {
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageUrl(logoProperties.getAttributeValue("ImageFormUrl"));
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoName(logoProperties.getAttributeValue("LogoName"));
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoWidth(logoProperties.getAttributeValue("LogoWidth"));
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoHeight(logoProperties.getAttributeValue("LogoHeight"));
		}

		// A failure while writing the logo is swallowed, including a missing LogoBuffer element.
		// In that case the logo path keeps whatever value it already had.
		try {
			// This must follow the LogoProperties block, because the file name comes from the
			// LogoName set there.
			String logoPath = IFormUtility.readImageFromBufferToTemp(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoName(), eFormBuffer.getFirstChildElement("LogoBuffer").getValue());
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoPath(logoPath);
		} catch (Exception e) {
		}
		// Style is read here even for fragments, but it is used only inside the non-fragment
		// branch, and the variable is then reused for each later section element.
		Element style = eFormBuffer.getFirstChildElement("Style");

		if (!isFragment) {

			// Save the Theme Color Tag in Global Form Style.

			Element themeColor = eFormBuffer.getFirstChildElement("ThemeColor");

			// ThemeColor has to be stored before the TabSheetStyle block, since tab colours fall
			// back to it when ActiveBackColor is missing.
			if (themeColor != null) {
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strThemeColor(themeColor.getValue());
			}

			if (style != null) {
				// Unconditional setters pass null when their attribute is absent, which clears any
				// earlier value. Guarded setters keep the earlier value instead.
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				if (style.getAttributeValue("BackColorBoundary") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strBackColorboundary(style.getAttributeValue("BackColorBoundary"));
				}
				// The attribute name is spelled "BoderSize" and must match the XML exactly.
				if (style.getAttributeValue("BoderSize") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strBorderSize(style.getAttributeValue("BoderSize"));
				}

				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageUrl(style.getAttributeValue("ImageFormUrl"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormStyle(style.getAttributeValue("InputStyle"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					// Without an explicit CombinedFontWeight, the value is derived from weight,
					// style and family. Each of these may be null.
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
				// The header is shown unless ShowHeader is exactly "false", ignoring case, so a
				// missing attribute or any other value shows it.
				if (style.getAttributeValue("ShowHeader") != null && style.getAttributeValue("ShowHeader").equalsIgnoreCase("false")) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bShowHeader(false);
				} else {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bShowHeader(true);
				}
				if (style.getAttributeValue("HeaderAllignment") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strHeaderAllignment(style.getAttributeValue("HeaderAllignment"));
				} else {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strHeaderAllignment("");
				}
				if (style.getAttributeValue("FixHeader") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFixHeader(style.getAttributeValue("FixHeader"));
				} else {
					// FixHeader defaults to "1" when absent, while both alignments default to an
					// empty string.
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFixHeader("1");
				}
				if (style.getAttributeValue("ImageAllignment") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageAllignment(style.getAttributeValue("ImageAllignment"));
				} else {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageAllignment("");
				}
				if (style.getAttributeValue("FormWidthType") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormWidthType(style.getAttributeValue("FormWidthType"));
				}
				if (style.getAttributeValue("FormWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormWidth(style.getAttributeValue("FormWidth"));
				}
				if (style.getAttributeValue("FormBackgroundColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormBackgroundColor(style.getAttributeValue("FormBackgroundColor"));
				}
				if (style.getAttributeValue("BGActiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgActiveColor(style.getAttributeValue("BGActiveColor"));
				}
				if (style.getAttributeValue("BGInactiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgInactiveColor(style.getAttributeValue("BGInactiveColor"));
				}
				if (style.getAttributeValue("MenuActiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuActiveColor(style.getAttributeValue("MenuActiveColor"));
				}
				if (style.getAttributeValue("MenuInactiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuInactiveColor(style.getAttributeValue("MenuInactiveColor"));
				}
				if (style.getAttributeValue("AddGradient") != null) {
					// Boolean.valueOf gives true only for a case-insensitive "true", so any other
					// text becomes false.
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bAddGradient(Boolean.valueOf(style.getAttributeValue("AddGradient")));
				}
				if (style.getAttributeValue("GradientColor1") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientColor1(style.getAttributeValue("GradientColor1"));
				}
				if (style.getAttributeValue("GradientColor2") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientColor2(style.getAttributeValue("GradientColor2"));
				}
				if (style.getAttributeValue("GradientPercent1") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientPercent1(style.getAttributeValue("GradientPercent1"));
				}
				if (style.getAttributeValue("GradientPercent2") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientPercent2(style.getAttributeValue("GradientPercent2"));
				}
				if (style.getAttributeValue("GradientAngles") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientAngles(style.getAttributeValue("GradientAngles"));
				}
				if (style.getAttributeValue("FormVertical") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormVertical(style.getAttributeValue("FormVertical"));
				}
				if (style.getAttributeValue("FormHorizontal") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormHorizontal(Boolean.valueOf(style.getAttributeValue("FormHorizontal")));
				}
				if (style.getAttributeValue("TopPercent") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strTopPercent(style.getAttributeValue("TopPercent"));
				}
				if (style.getAttributeValue("LeftPercent") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLeftPercent(style.getAttributeValue("LeftPercent"));
				}
				if (style.getAttributeValue("RightPercent") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strRightPercent(style.getAttributeValue("RightPercent"));
				}
				if (style.getAttributeValue("FitToContentHeight") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bFitToContentHeight(Boolean.valueOf(style.getAttributeValue("FitToContentHeight")));
				}
				if (style.getAttributeValue("FormAllignments") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormAllignments(style.getAttributeValue("FormAllignments"));
				}
				if (style.getAttributeValue("ScreenBackgroundColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strScreenBackgroundColor(style.getAttributeValue("ScreenBackgroundColor"));
				}
				if (style.getAttributeValue("ScreenBackgroundImage") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strSelectedBackgroundImg(style.getAttributeValue("ScreenBackgroundImage"));
				}
				if (style.getAttributeValue("ScreenBackgroundRadio") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgScreenRadio(style.getAttributeValue("ScreenBackgroundRadio"));
				}
				if (style.getAttributeValue("ScreenBgImgWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgImageWidth(style.getAttributeValue("ScreenBgImgWidth"));
				}
				if (style.getAttributeValue("FormBorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormBorderColor(style.getAttributeValue("FormBorderColor"));
				}
				if (style.getAttributeValue("FormBorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormBorderWidth(style.getAttributeValue("FormBorderWidth"));
				}
				if (style.getAttributeValue("FormMaxWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormMaxWidth(style.getAttributeValue("FormMaxWidth"));
				}
				if (style.getAttributeValue("FormMinWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormMinWidth(style.getAttributeValue("FormMinWidth"));
				}
			}
			// Label Style....
			style = eFormBuffer.getFirstChildElement("LabelStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				if (style.getAttributeValue("FontAlign") != null) {
					this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strTextAlignment(style.getAttributeValue("FontAlign"));
				}
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
			}
			// CUSTOM CONTROL.........

			Elements customControls = eFormBuffer.getChildElements("CustomControl");

			if (customControls != null) {

				// These flags are reset per control and set while scanning its attributes, but
				// nothing below reads them. Each control is added whatever attributes it has.
				Boolean isNoOfPages = false;
				Boolean isDocControlId = false;
				Boolean sliderUnit = false;
				Boolean isDocLatitude = false;
				Boolean isDocLongitude = false;
				Boolean isVisibleOnMobile = false;
				Boolean isTileHeader = false;
				Boolean isTilePoint = false;
				Boolean isTileButtonLabel = false;
				Boolean isTileAlignLabel = false;

				for (int i = 0; i < customControls.size(); i++) {
					ECustomControl econtrol = new ECustomControl();
					econtrol.setControlName(customControls.get(i).getAttributeValue("ControlName"));
					econtrol.setControlIcon(customControls.get(i).getAttributeValue("ControlIcon"));
					// custom controls without a name or an icon are skipped
					if (econtrol.getControlName() == null || econtrol.getControlIcon() == null)
						continue;
					if ("Doclist".equals(econtrol.getControlName())) {
						isNoOfPages = false;
						isDocControlId = false;
						isDocLatitude = false;
						isDocLongitude = false;
					}
					if (econtrol.getControlName().equals("Tile")) {
						isVisibleOnMobile = false;
						isTileHeader = false;
						isTilePoint = false;
						isTileButtonLabel = false;
						isTileAlignLabel = false;
					}
					if (econtrol.getControlName().equals("Slider")) {
						sliderUnit = false;
					}
					// Attribute names are compared ignoring case, so "unit" and "UNIT" both count.
					for (int j = 0; j < customControls.get(i).getAttributeCount(); j++) {
						if ("Doclist".equals(econtrol.getControlName())) {
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("NoOfPageInDoc")) {
								isNoOfPages = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("DocControlID")) {
								isDocControlId = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("Latitude")) {
								isDocLatitude = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("Longitude")) {
								isDocLongitude = true;
							}
						}
						if ("Tile".equals(econtrol.getControlName())) {
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("VisibleOnMobile")) {
								isVisibleOnMobile = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TileHeader")) {
								isTileHeader = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TilePoint")) {
								isTilePoint = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TileButtonLabel")) {
								isTileButtonLabel = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TileAlignLabel")) {
								isTileAlignLabel = true;
							}
						}
						if (econtrol.getControlName().equals("Slider")) {
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("unit")) {
								sliderUnit = true;
							}
						}
					}
					// Every Tile control is forced to use the icon "tile.png", whatever icon the
					// XML gave it.
					if ("Tile".equals(econtrol.getControlName()) && !"tile.png".equals(econtrol.getControlIcon())) {
						econtrol.setControlIcon("tile.png");
					}
					// Controls are appended to the existing list, so calling this again on the
					// same object adds duplicates.
					this.getCustomControlList().add(econtrol);
				}

			}

			// Input Style...
			style = eFormBuffer.getFirstChildElement("InputStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontAlignment(style.getAttributeValue("FontAlign"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}

				if (style.getAttributeValue("DisabledCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledCombinedFontWeight(style.getAttributeValue("DisabledCombinedFontWeight"));
				} else if ((style.getAttributeValue("DisabledFontFamily") != null && style.getAttributeValue("DisabledFontWeight") != null) || (style.getAttributeValue("DisabledFontStyle") != null))
				{
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("DisabledFontWeight"), style.getAttributeValue("DisabledFontStyle"), style.getAttributeValue("DisabledFontFamily")));
				}

				if (style.getAttributeValue("BorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
				}

				if (style.getAttributeValue("DateStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateStyle(style.getAttributeValue("DateStyle"));
				}

				if (style.getAttributeValue("BorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
				}
				if (style.getAttributeValue("ControlStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleTextBox(style.getAttributeValue("ControlStyle"));
				}

				if (style.getAttributeValue("ControlStyleTextarea") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleTextarea(style.getAttributeValue("ControlStyleTextarea"));
				}

				if (style.getAttributeValue("ControlStyleCombobox") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleCombobox(style.getAttributeValue("ControlStyleCombobox"));
				}

				if (style.getAttributeValue("ControlStyleDatepick") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleDatepick(style.getAttributeValue("ControlStyleDatepick"));
				}

				if (style.getAttributeValue("ControlStyleRadio") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleRadio(style.getAttributeValue("ControlStyleRadio"));
				}

				if (style.getAttributeValue("ControlStyleCheckbox") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleCheckbox(style.getAttributeValue("ControlStyleCheckbox"));
				}

				if (style.getAttributeValue("ControlStyleTab") != null) {
					// ControlStyleTab is read from InputStyle but stored on the tab-sheet style. A
					// ControlStyle attribute in TabSheetStyle, read later, overrides it.
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strControlStyle(style.getAttributeValue("ControlStyleTab"));

				}
				if (style.getAttributeValue("DateFormat") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateFormat(style.getAttributeValue("DateFormat"));
				}

				if (style.getAttributeValue("DateSeparator") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateSeparator(style.getAttributeValue("DateSeparator"));
				}
				if (style.getAttributeValue("LabelInputRatio") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelInputRatio(style.getAttributeValue("LabelInputRatio"));
				}

				// FieldLayout is set on every call, and a missing attribute becomes false.
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontLayout(Boolean.valueOf(style.getAttributeValue("FieldLayout")));
				if (style.getAttributeValue("DisabledFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontFamily(style.getAttributeValue("DisabledFontFamily"));
				}
				if (style.getAttributeValue("DisabledFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontSize(style.getAttributeValue("DisabledFontSize"));
				}
				if (style.getAttributeValue("DisabledLabelFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelFontFamily(style.getAttributeValue("DisabledLabelFontFamily"));
				}
				if (style.getAttributeValue("DisabledLabelFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelFontSize(style.getAttributeValue("DisabledLabelFontSize"));
				}
				if (style.getAttributeValue("DisabledLabelFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelFontColor(style.getAttributeValue("DisabledLabelFontColor"));
				}
				if (style.getAttributeValue("DisabledLabelCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelCombinedFontWeight(style.getAttributeValue("DisabledLabelCombinedFontWeight"));
				}
				if (style.getAttributeValue("DisabledFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontColor(style.getAttributeValue("DisabledFontColor"));
				}
				if (style.getAttributeValue("DisabledFontStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontstyle(style.getAttributeValue("DisabledFontStyle"));
				}
				if (style.getAttributeValue("DisabledLabelFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledLabelFontWeight(style.getAttributeValue("DisabledLabelFontWeight"));
				}
				if (style.getAttributeValue("DisabledLabelInputRatio") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelInputRatio(style.getAttributeValue("DisabledLabelInputRatio"));
				}
				if (style.getAttributeValue("DisabledFontlayout") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledFontLayout(Boolean.valueOf(style.getAttributeValue("DisabledFontlayout")));
				}
				if (style.getAttributeValue("DisabledLabelAlignment") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelAlignment(style.getAttributeValue("DisabledLabelAlignment"));
				}
				if (style.getAttributeValue("AlignColon") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_bAlignColon(Boolean.valueOf(style.getAttributeValue("AlignColon")));
				}
				if (style.getAttributeValue("ColonAlignment") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strColonAlignment(style.getAttributeValue("ColonAlignment"));
				}
				if (style.getAttributeValue("PicklistBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strPickListBackColor(style.getAttributeValue("PicklistBackColor"));
				}

				if (style.getAttributeValue("IdentifierImageName") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strIdentifierImageName(style.getAttributeValue("IdentifierImageName"));
				}
				if (style.getAttributeValue("InputLabelFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelFontFamily(style.getAttributeValue("InputLabelFontFamily"));
				}
				if (style.getAttributeValue("InputLabelFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelFontSize(style.getAttributeValue("InputLabelFontSize"));
				}
				if (style.getAttributeValue("InputLabelFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelFontColor(style.getAttributeValue("InputLabelFontColor"));
				}
				if (style.getAttributeValue("InputLabelCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelCombinedFontWeight(style.getAttributeValue("InputLabelCombinedFontWeight"));
				}
				if (style.getAttributeValue("InputLabelAlignment") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelAlignment(style.getAttributeValue("InputLabelAlignment"));
				}
				if (style.getAttributeValue("InputLabelBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelBackColor(style.getAttributeValue("InputLabelBackColor"));
				}
			}

			// Button Style...
			style = eFormBuffer.getFirstChildElement("ButtonStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				if (style.getAttributeValue("ControlStyleButton") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strControlStyle(style.getAttributeValue("ControlStyleButton"));
				}
				if (style.getAttributeValue("BorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
				}
				if (style.getAttributeValue("BorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
				}
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
			}

			// Styling for Table
			style = eFormBuffer.getFirstChildElement("TableStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontFamily(style.getAttributeValue("HeaderFontFamily"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontSize(style.getAttributeValue("HeaderFontSize"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontColor(style.getAttributeValue("HeaderFontColor"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderBackColor(style.getAttributeValue("HeaderBackColor"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
				if (style.getAttributeValue("CombinedHeaderFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strCombinedHeaderFontWeight(style.getAttributeValue("CombinedHeaderFontWeight"));
				}
				if (style.getAttributeValue("ControlStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
				}
				if (style.getAttributeValue("BorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
				}
				if (style.getAttributeValue("BorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
				}
				if (style.getAttributeValue("FontAlign") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontAlignment(style.getAttributeValue("FontAlign"));
				}

				if (style.getAttributeValue("AltRowColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strAltRowColor(style.getAttributeValue("AltRowColor"));
				}
				if (style.getAttributeValue("AltRowColorCheck") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_bAltRowColor(Boolean.valueOf(style.getAttributeValue("AltRowColorCheck")));
				}

			}

			// Styling for the navigation buttons and navigation header
			style = eFormBuffer.getFirstChildElement("Navigation");
			if (style != null) {
				if (style.getAttributeValue("NavigationStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strControlStyle(style.getAttributeValue("NavigationStyle"));
				}
				if (style.getAttributeValue("displaynavigation") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_bDisplayNavigation(Boolean.valueOf(style.getAttributeValue("displaynavigation")));
				}
				if (style.getAttributeValue("headerimage") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strHeaderImage(style.getAttributeValue("headerimage"));
				}
				if (style.getAttributeValue("navbtnfontfamily") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNavBtnFontFamily(style.getAttributeValue("navbtnfontfamily"));
				}
				if (style.getAttributeValue("navbtnfontsize") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNavBtnFontSize(style.getAttributeValue("navbtnfontsize"));
				}
				if (style.getAttributeValue("navBtnCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNavBtnCombinedFontWeight(style.getAttributeValue("navBtnCombinedFontWeight"));
				}
				if (style.getAttributeValue("nextBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnText(style.getAttributeValue("nextBtnText"));
				}
				if (style.getAttributeValue("nextBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnBackColor(style.getAttributeValue("nextBtnBackColor"));
				}
				if (style.getAttributeValue("nextBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnFontColor(style.getAttributeValue("nextBtnFontColor"));
				}
				if (style.getAttributeValue("nextBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnBackColorboundary(style.getAttributeValue("nextBtnBackColorboundary"));
				}
				if (style.getAttributeValue("backBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnText(style.getAttributeValue("backBtnText"));
				}
				if (style.getAttributeValue("backBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnBackColor(style.getAttributeValue("backBtnBackColor"));
				}
				if (style.getAttributeValue("backBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnFontColor(style.getAttributeValue("backBtnFontColor"));
				}
				if (style.getAttributeValue("backBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnBackColorboundary(style.getAttributeValue("backBtnBackColorboundary"));
				}
				if (style.getAttributeValue("saveBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnText(style.getAttributeValue("saveBtnText"));
				}
				if (style.getAttributeValue("saveBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnBackColor(style.getAttributeValue("saveBtnBackColor"));
				}
				if (style.getAttributeValue("saveBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnFontColor(style.getAttributeValue("saveBtnFontColor"));
				}
				if (style.getAttributeValue("saveBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnBackColorboundary(style.getAttributeValue("saveBtnBackColorboundary"));
				}
				if (style.getAttributeValue("saveExitBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnText(style.getAttributeValue("saveExitBtnText"));
				}
				if (style.getAttributeValue("saveExitBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnBackColor(style.getAttributeValue("saveExitBtnBackColor"));
				}
				if (style.getAttributeValue("saveExitBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnFontColor(style.getAttributeValue("saveExitBtnFontColor"));
				}
				if (style.getAttributeValue("saveExitBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnBackColorboundary(style.getAttributeValue("saveExitBtnBackColorboundary"));
				}

				if (style.getAttributeValue("finishBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnText(style.getAttributeValue("finishBtnText"));
				}
				if (style.getAttributeValue("finishBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnBackColor(style.getAttributeValue("finishBtnBackColor"));
				}
				if (style.getAttributeValue("finishBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnFontColor(style.getAttributeValue("finishBtnFontColor"));
				}
				if (style.getAttributeValue("finishBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnBackColorboundary(style.getAttributeValue("finishBtnBackColorboundary"));
				}
				if (style.getAttributeValue("moveSelBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnText(style.getAttributeValue("moveSelBtnText"));
				}
				if (style.getAttributeValue("moveSelBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnBackColor(style.getAttributeValue("moveSelBtnBackColor"));
				}
				if (style.getAttributeValue("moveSelBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnFontColor(style.getAttributeValue("moveSelBtnFontColor"));
				}
				if (style.getAttributeValue("moveSelBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnBackColorboundary(style.getAttributeValue("moveSelBtnBackColorboundary"));
				}
			}

			// Tabsheet Styling
			style = eFormBuffer.getFirstChildElement("TabSheetStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}

				if (style.getAttributeValue("iFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_striFontColor(style.getAttributeValue("iFontColor"));
				}
				if (style.getAttributeValue("ControlStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
				}
				if (style.getAttributeValue("BorderRadius") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strBorderRadius(style.getAttributeValue("BorderRadius"));
				}
				if (style.getAttributeValue("ActiveBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveBackColor(style.getAttributeValue("ActiveBackColor"));
				}
				else {
					// When no active colour is given, the theme colour read earlier is used. This
					// is null if no ThemeColor element was present.
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveBackColor(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor());
				}
				if (style.getAttributeValue("InActiveBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveBackColor(style.getAttributeValue("InActiveBackColor"));
				}
				
				// For Style2 without an explicit active colour, the colours are inverted: white
				// ("ffffff") when active, and the theme colour when inactive. This overrides both
				// the fallback above and any InActiveBackColor given. It has to run after
				// ControlStyle is known, including a value set from InputStyle.
				if (style.getAttributeValue("ActiveBackColor") == null && "Style2".equals(this.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle())) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveBackColor("ffffff");
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveBackColor(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor());
				}
				if (style.getAttributeValue("TabBorderStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strTabBorderStyle(style.getAttributeValue("TabBorderStyle"));
				}
				if (style.getAttributeValue("TabType") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strTabType(style.getAttributeValue("TabType"));
				}
			}

			// Section control styling start
			style = eFormBuffer.getFirstChildElement("SectionStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
				
				if (style.getAttributeValue("SectionBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionBackColor(style.getAttributeValue("SectionBackColor"));
				}else{
					// Section defaults when attributes are absent: back colour "ffffff", style
					// "Style1", border "#ccc" with size "1", margins kept, and empty spacing
					// strings.
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionBackColor("ffffff");
				}

				if (style.getAttributeValue("SectionType") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionStyle(style.getAttributeValue("SectionType"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionStyle("Style1");
				}

				if (style.getAttributeValue("Bordercolor") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderColor(style.getAttributeValue("Bordercolor"));
				}else{					
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderColor("#ccc");
				}
					
				if (style.getAttributeValue("Bordersize") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderSize(style.getAttributeValue("Bordersize"));
				}else{ 
					
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderSize("1");
				}

				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				
				if (style.getAttributeValue("RemoveMargins") != null) {
					// parseBoolean, like valueOf, treats every text other than a case-insensitive
					// "true" as false.
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_bRemoveMargins(Boolean.parseBoolean(style.getAttributeValue("RemoveMargins")));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_bRemoveMargins(false);
				}

				if (style.getAttributeValue("InterRowSpacing") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterRowSpacing(style.getAttributeValue("InterRowSpacing"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterRowSpacing("");
				}

				if (style.getAttributeValue("ReadOnlyRowSpacing") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strReadOnlyRowSpacing(style.getAttributeValue("ReadOnlyRowSpacing"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strReadOnlyRowSpacing("");
				}

				if (style.getAttributeValue("InterColumnSpacing") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterColumnSpacing(style.getAttributeValue("InterColumnSpacing"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterColumnSpacing("");
				}
			}
			//Section control styling end

			//Tile Styling...
			style = eFormBuffer.getFirstChildElement("TileStyle");
			if (style != null) {
				if (style.getAttributeValue("TileStyleType") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileStyle(style.getAttributeValue("TileStyleType"));
				}else{
					// Tile and tile-button styles default to "style1" in lowercase, unlike the
					// section default "Style1". Comparisons elsewhere may be case-sensitive.
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileStyle("style1");
				}
				
				if (style.getAttributeValue("TileBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileBackColor(style.getAttributeValue("TileBackColor"));
				}
				if (style.getAttributeValue("TileBorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileBorderColor(style.getAttributeValue("TileBorderColor"));
				}
				if (style.getAttributeValue("TileBorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileBorderWidth(style.getAttributeValue("TileBorderWidth"));
				}
				if (style.getAttributeValue("ShowTitle") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strShowTitle(Boolean.parseBoolean(style.getAttributeValue("ShowTitle")));
				}
				if (style.getAttributeValue("TitlePlacement") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitlePlacement(style.getAttributeValue("TitlePlacement"));
				}
				if (style.getAttributeValue("TitleFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitleFontFamily(style.getAttributeValue("TitleFontFamily"));
				}
				if (style.getAttributeValue("TitleFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitleFontSize(style.getAttributeValue("TitleFontSize"));
				}
				if (style.getAttributeValue("TitleFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitleFontColor(style.getAttributeValue("TitleFontColor"));
				}
				if (style.getAttributeValue("ContentFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strContentFontFamily(style.getAttributeValue("ContentFontFamily"));
				}
				if (style.getAttributeValue("ContentFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strContentFontSize(style.getAttributeValue("ContentFontSize"));
				}
				if (style.getAttributeValue("ContentFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strContentFontColor(style.getAttributeValue("ContentFontColor"));
				}
				
				if (style.getAttributeValue("ButtonStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnStyle(style.getAttributeValue("ButtonStyle"));
				}else{
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnStyle("style1");
				}
				if (style.getAttributeValue("BtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnBackColor(style.getAttributeValue("BtnBackColor"));
				}
				if (style.getAttributeValue("BtnBorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnBorderColor(style.getAttributeValue("BtnBorderColor"));
				}
				if (style.getAttributeValue("BtnBorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnBorderWidth(style.getAttributeValue("BtnBorderWidth"));
				}
				if (style.getAttributeValue("BtnFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontFamily(style.getAttributeValue("BtnFontFamily"));
				}
				if (style.getAttributeValue("BtnFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontSize(style.getAttributeValue("BtnFontSize"));
				}
				if (style.getAttributeValue("BtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontColor(style.getAttributeValue("BtnFontColor"));
				}
				if (style.getAttributeValue("BtnFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontWeight(style.getAttributeValue("BtnFontWeight"));
				}
				if (style.getAttributeValue("BtnFontStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontStyle(style.getAttributeValue("BtnFontStyle"));
				}
				
			}
		}
	
		// On a second call the old root control is still present here, so its first frame control,
		// if it is a header frame, is handed to the navigation object before the root is rebuilt
		// below. Moving this check after the rebuild would pick up the new tree instead, and on
		// the first call the root is null so nothing is attached.
		if (m_objRootControl != null && !((ERootControl) m_objRootControl).getM_arrFrameControls().isEmpty() && this.isM_bNavigationAdded()) {

			IControl objHeaderFrameCtrl = (IControl) ((ERootControl) m_objRootControl).getM_arrFrameControls().get(0);
			if (objHeaderFrameCtrl instanceof EHeaderFrameControl) {
				this.getM_objNav().setObjHeader(objHeaderFrameCtrl);
			}

		}

		// Root Control .........

		{
			// The root control is always recreated, so any tree from an earlier call is discarded.
			// It is given the current counter map before parsing so that controls created during
			// parsing draw their ids from it.
			m_objRootControl = new ERootControl();
			((ERootControl) m_objRootControl).setControlIdCounterMap(controlIdCounterMap);
			m_objRootControl.parseControlElement(eFormBuffer);
		}

		// When the definition carries an ElementCount element, the counter map is replaced by a
		// new map built from its attributes, after the root has already been parsed with the
		// previous map. The root control keeps a reference to the map it was given, not to this
		// new one.
		style = eFormBuffer.getFirstChildElement("ElementCount");
		if (style != null) {
			controlIdCounterMap = new HashMap<String, Integer>();
			// These fourteen attributes, together with map and video further down, are required. A
			// missing one passes null to Integer.parseInt, which throws NumberFormatException and
			// ends the whole populate call with the root already rebuilt but hmcontrols and group
			// info not yet updated.
			controlIdCounterMap.put("label", Integer.parseInt(style.getAttributeValue("label")));
			controlIdCounterMap.put("textbox", Integer.parseInt(style.getAttributeValue("textbox")));
			controlIdCounterMap.put("textarea", Integer.parseInt(style.getAttributeValue("textarea")));
			controlIdCounterMap.put("combo", Integer.parseInt(style.getAttributeValue("combo")));
			controlIdCounterMap.put("button", Integer.parseInt(style.getAttributeValue("button")));
			controlIdCounterMap.put("checkbox", Integer.parseInt(style.getAttributeValue("checkbox")));
			controlIdCounterMap.put("radio", Integer.parseInt(style.getAttributeValue("radio")));
			controlIdCounterMap.put("iframe", Integer.parseInt(style.getAttributeValue("iframe")));
			controlIdCounterMap.put("datepick", Integer.parseInt(style.getAttributeValue("datepick")));
			controlIdCounterMap.put("image", Integer.parseInt(style.getAttributeValue("image")));
			controlIdCounterMap.put("table", Integer.parseInt(style.getAttributeValue("table")));
			controlIdCounterMap.put("tab", Integer.parseInt(style.getAttributeValue("tab")));
			controlIdCounterMap.put("frame", Integer.parseInt(style.getAttributeValue("frame")));
			controlIdCounterMap.put("sheet", Integer.parseInt(style.getAttributeValue("sheet")));
			// Optional counters fall back to a default when the attribute is absent: listbox,
			// toggle, paragraph, imagecarousel, CustomControl, Step and SubStep start at 1, while
			// headerframe, EmptyCell and EmptyRow start at 0.
			if (style.getAttributeValue("listbox") != null) {
				controlIdCounterMap.put("listbox", Integer.parseInt(style.getAttributeValue("listbox")));
			} else {
				controlIdCounterMap.put("listbox", 1);
			}
			if (style.getAttributeValue("toggle") != null) {
				controlIdCounterMap.put("toggle", Integer.parseInt(style.getAttributeValue("toggle")));
			} else {
				controlIdCounterMap.put("toggle", 1);
			}
			if (style.getAttributeValue("paragraph") != null) {
				controlIdCounterMap.put("paragraph", Integer.parseInt(style.getAttributeValue("paragraph")));
			} else {
				controlIdCounterMap.put("paragraph", 1);
			}
			if (style.getAttributeValue("imagecarousel") != null) {
				controlIdCounterMap.put("imagecarousel", Integer.parseInt(style.getAttributeValue("imagecarousel")));
			} else {
				controlIdCounterMap.put("imagecarousel", 1);
			}
			controlIdCounterMap.put("map", Integer.parseInt(style.getAttributeValue("map")));
			controlIdCounterMap.put("video", Integer.parseInt(style.getAttributeValue("video")));
			if (style.getAttributeValue("headerframe") != null) {
				controlIdCounterMap.put("headerframe", Integer.parseInt(style.getAttributeValue("headerframe")));
			} else {
				controlIdCounterMap.put("headerframe", 0);
			}
			if (style.getAttributeValue("EmptyCell") != null) {
				controlIdCounterMap.put("EmptyCell", Integer.parseInt(style.getAttributeValue("EmptyCell")));
			} else {
				controlIdCounterMap.put("EmptyCell", 0);
			}
			if (style.getAttributeValue("EmptyRow") != null) {
				controlIdCounterMap.put("EmptyRow", Integer.parseInt(style.getAttributeValue("EmptyRow")));
			} else {
				controlIdCounterMap.put("EmptyRow", 0);
			}
			if (style.getAttributeValue("CustomControl") != null) {
				controlIdCounterMap.put("CustomControl", Integer.parseInt(style.getAttributeValue("CustomControl")));
			} else {
				controlIdCounterMap.put("CustomControl", 1);
			}
			if (style.getAttributeValue("Step") != null) {
				controlIdCounterMap.put("Step", Integer.parseInt(style.getAttributeValue("Step")));
			} else {
				controlIdCounterMap.put("Step", 1);
			}
			if (style.getAttributeValue("SubStep") != null) {
				controlIdCounterMap.put("SubStep", Integer.parseInt(style.getAttributeValue("SubStep")));
			} else {
				controlIdCounterMap.put("SubStep", 1);
			}
		}
		style = eFormBuffer.getFirstChildElement("HeaderSection");
		if (style != null) {
			// HeaderAdded is read without a null check, so a HeaderSection element lacking that
			// attribute throws a NullPointerException. Any value other than a case-insensitive
			// "true" clears the hide-header flag.
			if (style.getAttributeValue("HeaderAdded").equalsIgnoreCase("true")) {
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(true);
			} else {
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(false);
			}
		}
		// The control map is created only once and then reused, so populateHashMap adds to
		// whatever entries earlier calls left behind.
		if (hmcontrols == null) {
			hmcontrols = new HashMap();
		}
		populateHashMap(hmcontrols);
		// When there is no GroupInfo child, null is passed on to parseGroupInfo.
		parseGroupInfo(eFormBuffer.getFirstChildElement("GroupInfo"));
	}

	
	/**
	 * This always returns an empty string and does not serialise the definition.
	 */
	public String getFormXml()
	{
		return "";
	}

}
