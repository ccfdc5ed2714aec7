package com.garlevel.iforms;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import java.io.File;
import java.io.Serializable;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Serializable form definition; getSubFormBuffer turns its alias, columns, theme and the global
 * style settings into one FormDef XML element.
 */
public class FormDef implements Serializable {

	/**
	 * Alias of the form; it is written as both FormName and FormAlias.
	 */
	private String m_strFormAlias = "";

	private String m_strColumns = "";

	private String m_strThemeName = "";

	/**
	 * Builds the FormDef XML buffer of this form, with its style settings and
	 * element counts, for the given sub-form control.
	 *
	 * @return the FormDef element as XML
	 */
	public String getSubFormBuffer(IControl subFormObject) {
		// Replaced by the serialized FormDef element just before the method returns.
		String strFormBuffer = "";
		// The FormBuffer element is only a parent for FormDef; the string returned at the end is
		// FormDef's XML alone, without this wrapper.
		Element eformbufferRoot = new Element("FormBuffer");
		Element eformbuffer = new Element("FormDef");
		eformbufferRoot.appendChild(eformbuffer);
		// FormName and FormAlias both take m_strFormAlias, so the two always carry the same text.
		Element element = new Element("FormName");
		eformbuffer.appendChild(element);
		element.appendChild(m_strFormAlias);
		element = new Element("FormAlias");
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
		Element logoStyle = new Element("LogoStyle");
		// Visible goes through String.valueOf, so a boolean or boxed flag is written as "true" or
		// "false".
		logoStyle.addAttribute(
				new Attribute("Visible", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strVisible())));
		eformbuffer.appendChild(logoStyle);
		Element logoProperties = new Element("LogoProperties");
		// Kept in a local because it is used twice: as the LogoName attribute and as the file name
		// read into LogoBuffer.
		String logoName = getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoName();
		logoProperties
				.addAttribute(new Attribute("ImageUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		logoProperties.addAttribute(new Attribute("LogoName", logoName));
		logoProperties
				.addAttribute(new Attribute("LogoWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoWidth()));
		logoProperties.addAttribute(
				new Attribute("LogoHeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoHeight()));
		eformbuffer.appendChild(logoProperties);
		Element logoBuffer = new Element("LogoBuffer");
		String logoBuf = "";
		// Config location, trimmed and ending with a separator; empty when not configured
		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		// The literal text "null", in any letter case, counts as not configured, the same as a
		// real null.
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = "";
		} else {
			// Trimming comes before the separator check, so trailing blanks do not hide an
			// existing separator.
			strApplicationPath = strApplicationPath.trim();
			// The length check keeps an empty location empty. Without it, a blank setting would
			// become a bare separator and the logo lookup would move to the file system root.
			// Example: "/opt/cfg " becomes "/opt/cfg/", and "/opt/cfg/" is left as it is.
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		}

		// With no configured location, this looks up the relative directory "IFormDirectory", so
		// the result then depends on the process working directory.
		logoBuf = IFormUtility.readImageFile(strApplicationPath + "IFormDirectory", logoName);

		// The image content is added as a text child of LogoBuffer, so the FormDef XML carries the
		// logo inline.
		logoBuffer.appendChild(logoBuf);
		eformbuffer.appendChild(logoBuffer);
		Element style = new Element("Style");
		style.addAttribute(
				new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontstyle()));
		style.addAttribute(
				new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()));
		style.addAttribute(
				new Attribute("FontColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor()));
		style.addAttribute(
				new Attribute("BackColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor()));
		// Optional attributes like this one are added only when the value is non-null, so readers
		// of the XML must handle their absence.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary() != null) {
			style.addAttribute(
					new Attribute("BackColorBoundary",
							getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()));
		}
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize() != null) {
			// The attribute name is spelled "BoderSize". Whatever reads this XML matches on that
			// exact spelling, so renaming it changes the output format.
			style.addAttribute(
					new Attribute("BoderSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize()));
		}
		style.addAttribute(
				new Attribute("FontFamily", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontFamily()));
		style.addAttribute(
				new Attribute("ImageFormUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		style.addAttribute(
				new Attribute("InputStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormStyle()));
		// ShowHeader is always present and is written as the literal text "true" or "false".
		if (!getM_objGlobalFormStyle().getM_objFormStyle().isM_bShowHeader())
			style.addAttribute(new Attribute("ShowHeader", "false"));
		else
			style.addAttribute(new Attribute("ShowHeader", "true"));

		// From here on, a null setting falls back to a fixed default: "Center" for the alignments,
		// "1" for FixHeader, and "Bold" for CombinedFontWeight. Those attributes are therefore
		// always present in the output.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment() != null)
			style.addAttribute(new Attribute("HeaderAllignment",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment()));
		else
			style.addAttribute(new Attribute("HeaderAllignment", "Center"));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader() != null)
			style.addAttribute(
					new Attribute("FixHeader", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader()));
		else
			style.addAttribute(new Attribute("FixHeader", "1"));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment() != null)
			style.addAttribute(new Attribute("ImageAllignment",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment()));
		else
			style.addAttribute(new Attribute("ImageAllignment", "Center"));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		// The width, gradient, position and screen background settings below have no default; a
		// null value leaves the attribute out entirely.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType() != null)
			style.addAttribute(new Attribute("FormWidthType",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth() != null)
			style.addAttribute(new Attribute("FormWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor() != null)
			style.addAttribute(new Attribute("FormBackgroundColor",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor()));


		// This setting and FitToContentHeight below go through String.valueOf, so a boxed flag is
		// written as "true" or "false".
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient() != null)
			style.addAttribute(new Attribute("AddGradient",
					String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient())));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1() != null)
			style.addAttribute(new Attribute("GradientColor1",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2() != null)
			style.addAttribute(new Attribute("GradientColor2",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1() != null)
			style.addAttribute(new Attribute("GradientPercent1",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2() != null)
			style.addAttribute(new Attribute("GradientPercent2",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles() != null)
			style.addAttribute(new Attribute("GradientAngles",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical() != null)
			style.addAttribute(new Attribute("FormVertical",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal() != null)
			style.addAttribute(new Attribute("FormHorizontal",
					String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal())));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent() != null)
			style.addAttribute(new Attribute("TopPercent",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent() != null)
			style.addAttribute(new Attribute("LeftPercent",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent() != null)
			style.addAttribute(new Attribute("RightPercent",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight() != null)
			style.addAttribute(new Attribute("FitToContentHeight",
					String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight())));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments() != null)
			style.addAttribute(new Attribute("FormAllignments",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor() != null)
			style.addAttribute(new Attribute("ScreenBackgroundColor",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor()));


		// The source getter is named SelectedBackgroundImg, but the attribute is written as
		// ScreenBackgroundImage; the attribute name is the one readers depend on.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg() != null)
			style.addAttribute(new Attribute("ScreenBackgroundImage",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio() != null)
			style.addAttribute(new Attribute("ScreenBackgroundRadio",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth() != null)
			style.addAttribute(new Attribute("ScreenBgImgWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth()));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor() != null)
			style.addAttribute(new Attribute("FormBorderColor",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor()));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth() != null)
			style.addAttribute(new Attribute("FormBorderWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth()));



		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth() != null)
			style.addAttribute(new Attribute("FormMaxWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth() != null)
			style.addAttribute(new Attribute("FormMinWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth()));


		eformbuffer.appendChild(style);
		// The variable style is reused for each section. Every element has to be appended before
		// style is reassigned, or that section is dropped from the output.
		style = new Element("LabelStyle");
		// Label fonts and colors are always written, even when the getter returns null; only
		// CombinedFontWeight has a null fallback.
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strTextAlignment()));
		if (getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		eformbuffer.appendChild(style);
		style = new Element("InputStyle");
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontAlignment()));
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		// A null DisabledCombinedFontWeight falls back to "Bold", the same default as
		// CombinedFontWeight.
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("DisabledCombinedFontWeight",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("DisabledCombinedFontWeight", "Bold"));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("BorderColor",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle() != null) {
			style.addAttribute(
					new Attribute("DateStyle",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth() != null) {
			style.addAttribute(new Attribute("BorderWidth",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth()));
		}

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox() != null) {
			style.addAttribute(
					new Attribute("ControlStyle",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea() != null) {
			style.addAttribute(
					new Attribute("ControlStyleTextarea",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox() != null) {
			style.addAttribute(
					new Attribute("ControlStyleCombobox",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick() != null) {
			style.addAttribute(
					new Attribute("ControlStyleDatepick",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio() != null) {
			style.addAttribute(
					new Attribute("ControlStyleRadio",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox() != null) {
			style.addAttribute(
					new Attribute("ControlStyleCheckbox",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		}

		// ControlStyleTab is read from the tab sheet style but is written into InputStyle. It also
		// appears in TabSheetStyle as ControlStyle.
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyleTab",
							getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}
		// A null DateFormat or DateSeparator is written as the code "1", so both attributes are
		// always present.
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat() != null)
			style.addAttribute(new Attribute("DateFormat",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat()));
		else
			style.addAttribute(new Attribute("DateFormat", "1"));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator() != null)
			style.addAttribute(new Attribute("DateSeparator",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator()));
		else
			style.addAttribute(new Attribute("DateSeparator", "1"));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio() != null)
			style.addAttribute(new Attribute("LabelInputRatio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize() != null)
			style.addAttribute(new Attribute("LabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight() != null)
			style.addAttribute(new Attribute("LabelFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily() != null)
			style.addAttribute(new Attribute("LabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor() != null)
			style.addAttribute(new Attribute("LabelBackgoundColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor() != null)
			style.addAttribute(new Attribute("LabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily() != null)
			style.addAttribute(new Attribute("DisabledFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize() != null)
			style.addAttribute(new Attribute("DisabledFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily() != null)
			style.addAttribute(new Attribute("DisabledLabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize() != null)
			style.addAttribute(new Attribute("DisabledLabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor() != null)
			style.addAttribute(new Attribute("DisabledLabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight() != null)
			style.addAttribute(new Attribute("DisabledLabelCombinedFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor() != null)
			style.addAttribute(new Attribute("DisabledFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle() != null)
			style.addAttribute(new Attribute("DisabledFontStyle",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight() != null)
			style.addAttribute(new Attribute("DisabledLabelFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio() != null)
			style.addAttribute(new Attribute("DisabledLabelInputRatio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));

		// The attribute name uses a lowercase "l" ("DisabledFontlayout") and is written through
		// String.valueOf.
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() != null)
			style.addAttribute(new Attribute("DisabledFontlayout",
					String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout())));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() != null)
			style.addAttribute(new Attribute("AlignColon",
					String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon())));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment() != null)
			style.addAttribute(new Attribute("ColonAlignment",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment() != null)
			style.addAttribute(new Attribute("DisabledLabelAlignment",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor() != null)
			style.addAttribute(new Attribute("PicklistBackColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName() != null)
			style.addAttribute(new Attribute("IdentifierImageName",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName()));

		// FieldLayout has no null check and is always written, as the String.valueOf text of the
		// layout flag.
		style.addAttribute(new Attribute("FieldLayout",
				String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout())));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily() != null)
			style.addAttribute(new Attribute("InputLabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize() != null)
			style.addAttribute(new Attribute("InputLabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor() != null)
			style.addAttribute(new Attribute("InputLabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight() != null)
			style.addAttribute(new Attribute("InputLabelCombinedFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment() != null)
			style.addAttribute(new Attribute("InputLabelAlignment",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor() != null)
			style.addAttribute(new Attribute("InputLabelBackColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor()));


		eformbuffer.appendChild(style);
		style = new Element("ButtonStyle");
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily()));

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyleButton",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("BorderColor",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()));
		}

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth() != null) {
			style.addAttribute(
					new Attribute("BorderWidth",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth()));
		}

		eformbuffer.appendChild(style);
		style = new Element("TableStyle");
		// Every TableStyle attribute is optional except the two combined font weights, which fall
		// back to "Bold".
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle() != null) {
			style.addAttribute(
					new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight() != null) {
			style.addAttribute(
					new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize() != null) {
			style.addAttribute(
					new Attribute("FontSize", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor() != null) {
			style.addAttribute(
					new Attribute("FontColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor() != null) {
			style.addAttribute(
					new Attribute("BackColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily() != null) {
			style.addAttribute(
					new Attribute("FontFamily", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily() != null) {
			style.addAttribute(
					new Attribute("HeaderFontFamily",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize() != null) {
			style.addAttribute(
					new Attribute("HeaderFontSize",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor() != null) {
			style.addAttribute(
					new Attribute("HeaderFontColor",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() != null) {
			style.addAttribute(
					new Attribute("HeaderBackColor",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyle", getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("BorderColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth() != null) {
			style.addAttribute(
					new Attribute("BorderWidth", getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment() != null) {
			style.addAttribute(
					new Attribute("FontAlign", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor() != null) {
			style.addAttribute(
					new Attribute("AltRowColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor()));
		}
		// AltRowColorCheck is the flag that goes with the AltRowColor value, written as "true" or
		// "false".
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor() != null) {
			style.addAttribute(
					new Attribute("AltRowColorCheck",
							String.valueOf(getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor())));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedHeaderFontWeight",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedHeaderFontWeight", "Bold"));
		}

		eformbuffer.appendChild(style);
		style = new Element("TabSheetStyle");
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle() != null) {
			style.addAttribute(
					new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight() != null) {
			style.addAttribute(
					new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize() != null) {
			style.addAttribute(
					new Attribute("FontSize", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor() != null) {
			style.addAttribute(
					new Attribute("FontColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor() != null) {
			style.addAttribute(
					new Attribute("BackColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily() != null) {
			style.addAttribute(
					new Attribute("FontFamily", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyle", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor() != null) {
			style.addAttribute(
					new Attribute("iFontColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius() != null) {
			style.addAttribute(
					new Attribute("BorderRadius", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor() != null) {
			style.addAttribute(
					new Attribute("ActiveBackColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor() != null) {
			style.addAttribute(
					new Attribute("InActiveBackColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor()));
		}

		// A null TabBorderStyle or TabType is written as the code "1", so both attributes are
		// always present.
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle() != null) {
			style.addAttribute(
					new Attribute("TabBorderStyle", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle()));
		} else {
			style.addAttribute((new Attribute("TabBorderStyle", "1")));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType() != null) {
			style.addAttribute(
					new Attribute("TabType", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType()));
		} else {
			style.addAttribute((new Attribute("TabType", "1")));
		}

		eformbuffer.appendChild(style);

		style = new Element("SectionStyle");
		// Section fonts and colors are always written; only the combined weight, type and border
		// settings have fallbacks.
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("SectionBackColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily()));

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle() != null) {
			style.addAttribute(
					new Attribute("SectionType",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle()));
		} else {
			// Fallbacks: SectionType "Style1", Bordercolor "ccc", and Bordersize "1". Note the
			// lowercase second word in these attribute names.
			style.addAttribute(new Attribute("SectionType", "Style1"));
		}

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("Bordercolor",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()));
		} else {
			style.addAttribute(new Attribute("Bordercolor", "ccc"));
		}

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize() != null) {
			style.addAttribute(
					new Attribute("Bordersize",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()));
		} else {
			style.addAttribute(new Attribute("Bordersize", "1"));
		}

		eformbuffer.appendChild(style);
		// Precondition: the counter map must contain every key listed below. A missing key makes
		// get return null, and toString then throws a NullPointerException, so the method fails
		// with no buffer produced.
		style = new Element("ElementCount");
		// Keys are case-sensitive. EmptyCell, EmptyRow and CustomControl are capitalized, unlike
		// the other control types.
		style.addAttribute(new Attribute("button", getControlIdCounterMap().get("button").toString()));
		style.addAttribute(new Attribute("checkbox", getControlIdCounterMap().get("checkbox").toString()));
		style.addAttribute(new Attribute("combo", getControlIdCounterMap().get("combo").toString()));
		style.addAttribute(new Attribute("datepick", getControlIdCounterMap().get("datepick").toString()));
		style.addAttribute(new Attribute("frame", getControlIdCounterMap().get("frame").toString()));
		style.addAttribute(new Attribute("iframe", getControlIdCounterMap().get("iframe").toString()));
		style.addAttribute(new Attribute("image", getControlIdCounterMap().get("image").toString()));
		style.addAttribute(new Attribute("label", getControlIdCounterMap().get("label").toString()));
		style.addAttribute(new Attribute("radio", getControlIdCounterMap().get("radio").toString()));
		style.addAttribute(new Attribute("sheet", getControlIdCounterMap().get("sheet").toString()));
		style.addAttribute(new Attribute("tab", getControlIdCounterMap().get("tab").toString()));
		style.addAttribute(new Attribute("table", getControlIdCounterMap().get("table").toString()));
		style.addAttribute(new Attribute("textarea", getControlIdCounterMap().get("textarea").toString()));
		style.addAttribute(new Attribute("textbox", getControlIdCounterMap().get("textbox").toString()));
		style.addAttribute(new Attribute("listbox", getControlIdCounterMap().get("listbox").toString()));
		style.addAttribute(new Attribute("map", getControlIdCounterMap().get("map").toString()));
		style.addAttribute(new Attribute("video", getControlIdCounterMap().get("video").toString()));
		style.addAttribute(new Attribute("headerframe", getControlIdCounterMap().get("headerframe").toString()));
		style.addAttribute(new Attribute("EmptyCell", getControlIdCounterMap().get("EmptyCell").toString()));
		style.addAttribute(new Attribute("EmptyRow", getControlIdCounterMap().get("EmptyRow").toString()));
		style.addAttribute(new Attribute("CustomControl", getControlIdCounterMap().get("CustomControl").toString()));
		eformbuffer.appendChild(style);
		style = new Element("HeaderSection");
		// HeaderAdded is taken from the hide-header flag, not from the show-header flag used for
		// ShowHeader above; the two are set independently.
		if (getM_objGlobalFormStyle().getM_objFormStyle().isM_bHideHeader())
			style.addAttribute(new Attribute("HeaderAdded", "true"));
		else
			style.addAttribute(new Attribute("HeaderAdded", "false"));
		eformbuffer.appendChild(style);
		// Group information is appended after all style elements, so it follows them in document
		// order.
		appendGroupInfo(eformbuffer);
		// The sub-form control adds its own element to FormDef last. This must happen before
		// toXML, or the control is missing from the returned text.
		subFormObject.appendControlElement(eformbuffer);
		// Only FormDef is serialized; the FormBuffer wrapper is not part of the result.
		strFormBuffer = eformbuffer.toXML();
		return strFormBuffer;
	}

}
