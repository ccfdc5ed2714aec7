/*
 * Builds a tree of control objects held by a FormDef from a form's designer JSON and, in viewer
 * mode, fills that same JSON with localized labels and values taken from a WorkdeskModel.
 * populateFormDefObject drives a full build: it resets the instance state, stores control sets and
 * theme styles, then sends each root-frame child to frameObjectPopulation or to the wizard and
 * menu builders. A frame gathers its leaf elements into a TreeMap keyed by their index fields
 * (populateElementObject and parseElementJson), and createElementObject turns them into controls
 * in key order, registering each in the FormDef's control map and recursing into tabs, nested
 * frames, table layouts and subforms. isViewer, formsession, wdModel and mappedObjects are read by
 * all of these calls, so they are set first, by populateFormDefObject, the rePopulation methods or
 * the setters, and reInitialize clears them for standalone subform builds.
 */
package com.garlevel.iforms.util;

import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import java.io.Serializable;
import java.util.HashSet;
import org.json.simple.JSONObject;
import com.garlevel.iforms.base.GroupControlInfo;
import com.garlevel.iforms.base.GroupInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.simple.JSONArray;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.nav.Navigation;
import java.util.HashMap;
import java.util.TreeMap;
import javax.servlet.http.HttpServletRequest;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.EControlOptions;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ERadioControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.controls.Picklist;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.integration.MDMUtility;
import java.util.LinkedHashMap;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import java.net.URLEncoder;
import java.util.Set;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import java.util.Comparator;
import java.util.stream.Collectors;
import org.json.simple.parser.JSONParser;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.pci.util.EncryptionDecryption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The four state fields below belong to the instance and are read by nearly every builder, so two
 * forms built on one instance at the same time would share them; being Serializable, the instance
 * carries them with it.
 */
public class ObjectPopulationUtil implements Serializable 
{
	/**
	 * Turns viewer behaviour on: element JSON gets localized labels and model values, tables and
	 * document lists get rows, combo and list box options are queried and mandatory maps are
	 * filled. Set by populateFormDefObject, the rePopulation methods or setViewer, and cleared by
	 * reInitialize.
	 */
	private boolean isViewer = false;
	/**
	 * Session used for database option queries, the picklist token, the application-name checks on
	 * collapsed or on-demand content, the radio-label hook and decryption; viewer builds of
	 * collapsed frames, radios with unknown values and encrypted text boxes read it directly, so
	 * it must be non-null there.
	 */
	private IFormSession formsession = null;
	/**
	 * Every dotted prefix of each data class met while building with isViewer false, filled by
	 * setDataClassName; replaced by a new empty set in populateFormDefObject and reInitialize.
	 */
	private HashSet<String> mappedObjects = new HashSet<String>();
	/**
	 * Model whose attribute map supplies element values and table rows; while it is null,
	 * getAttributeValue and the row fillers leave elements without model values.
	 */
	private WorkdeskModel wdModel = null;
    /**
     * Copied onto each new FormDef as its preview flag; defaults to true and, unlike the other
     * fields, survives reInitialize.
     */
    private boolean isPreview = true;

    public boolean isIsPreview() 
    {
		return isPreview;
	}

    public void setIsPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}

	public IFormSession getFormsession() 
	{
		return formsession;
	}
	
	public void setFormsession(IFormSession formsession) 
	{
		this.formsession = formsession;
	}
	
	public boolean isViewer() 
	{
		return isViewer;
	}

	public void setViewer(boolean isViewer) 
	{
		this.isViewer = isViewer;
	}
	
	public HashSet<String> getMappedObjects() 
	{
		return mappedObjects;
	}
	
	/**
	 * Replaces the set by reference, so later setDataClassName calls add to the caller's own set.
	 */
	public void setMappedObjects(HashSet<String> mappedObjects) 
	{
		this.mappedObjects = mappedObjects;
	}
	
	/**
	 * Returns the per-form state to its defaults so that a subform or frame built afterwards runs
	 * in designer mode with no session, no model and no mapped objects; isPreview keeps its value.
	 */
	public void reInitialize()
	{
		isViewer = false;
		formsession = null;
		mappedObjects = new HashSet<String>();
		wdModel = null;
	}
	
	/**
	 * Copies each SectionStyle key present in the theme onto the section style as text; absent
	 * keys leave the existing setting untouched, so a partial theme only overrides what it names.
	 */
	public void populateGlobalSectionStyle(JSONObject sectionObject, FormDef objformdef)
	{
		// All six style populators create the global style holder lazily with this same guard, so
		// they may run in any order and each finds the holder in place.
		if(objformdef.getM_objGlobalFormStyle() == null)
		{
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}
		
		if(sectionObject.get("ControlStyle") != null)
		{
			String controlStyle = String.valueOf(sectionObject.get("ControlStyle"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionStyle(controlStyle);
		}
		
		if(sectionObject.get("HeaderBackColor") != null)
		{
			String headerBackColorStyle = String.valueOf(sectionObject.get("HeaderBackColor"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBackColor(headerBackColorStyle);
		}
		

		if(sectionObject.get("BorderColor") != null)
		{
			String borderColorStyle = String.valueOf(sectionObject.get("BorderColor"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderColor(borderColorStyle);
		}
		
		if(sectionObject.get("FontWeight") != null)
		{
			String fontWeightStyle = String.valueOf(sectionObject.get("FontWeight"));
			// The single FontWeight key goes to the combined font-weight setter, as it does for
			// labels and buttons.
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strCombinedFontWeight(fontWeightStyle);
		}
		
		if(sectionObject.get("FontFamily") != null)
		{
			String fontFamilyStyle = String.valueOf(sectionObject.get("FontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontFamily(fontFamilyStyle);
		}
		
		if(sectionObject.get("BorderWidth") != null)
		{
			String borderWidthStyle = String.valueOf(sectionObject.get("BorderWidth"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderSize(borderWidthStyle);
		}
		if(sectionObject.get("BorderRadius") != null)
		{
			String borderRadiusStyle = String.valueOf(sectionObject.get("BorderRadius"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderRadius(borderRadiusStyle);
		}
		if(sectionObject.get("FontSize") != null)
		{
			String fontSizeStyle = String.valueOf(sectionObject.get("FontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontSize(fontSizeStyle);
		}
		if(sectionObject.get("FontColor") != null)
		{
			String fontColorStyle = String.valueOf(sectionObject.get("FontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontColor(fontColorStyle);
		}
	}
		
	/**
	 * Same pattern as the section populator for the LabelStyle keys; LabelAlignment is stored as
	 * the label's text alignment and BackgroundColor as its back colour.
	 */
	public void populateGlobalLabelStyle(JSONObject labelObject, FormDef objformdef)
	{
		if(objformdef.getM_objGlobalFormStyle() == null)
		{
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}
		
		if(labelObject.get("FontFamily") != null)
		{
			String fontFamilyStyle = String.valueOf(labelObject.get("FontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontFamily(fontFamilyStyle);
		}
		
		if(labelObject.get("FontSize") != null)
		{
			String fontSizeStyle = String.valueOf(labelObject.get("FontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontSize(fontSizeStyle);
		}
		if(labelObject.get("FontWeight") != null)
		{
			String fontWeightStyle = String.valueOf(labelObject.get("FontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strCombinedFontWeight(fontWeightStyle);
		}			
		if(labelObject.get("FontColor") != null)
		{
			String fontColorStyle = String.valueOf(labelObject.get("FontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontColor(fontColorStyle);
		}	
		if(labelObject.get("BackgroundColor") != null)
		{
			String backgroundColorStyle = String.valueOf(labelObject.get("BackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strBackColor(backgroundColorStyle);
		}
		if(labelObject.get("LabelAlignment") != null)
		{
			String labelAlignmentStyle = String.valueOf(labelObject.get("LabelAlignment"));
			objformdef.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strTextAlignment(labelAlignmentStyle);
		}
	}
	
	/**
	 * Copies InputStyle keys onto the input style. Label settings use the label-specific setters
	 * while value font family, size and weight go to the plain setters; the DateSeperator key
	 * (spelled that way) feeds the date separator code that getAttributeValue later turns into a
	 * slash, dash or dot.
	 */
	public void populateGlobalInputStyle(JSONObject inputObject, FormDef objformdef)
	{
		if(objformdef.getM_objGlobalFormStyle() == null)
		{
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}
		
		if(inputObject.get("LabelFontWeight") != null)
		{
			String labelFontWeightStyle = String.valueOf(inputObject.get("LabelFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelFontWeight(labelFontWeightStyle);
		}
		
		if(inputObject.get("BorderColor") != null)
		{
			String borderColorStyle = String.valueOf(inputObject.get("BorderColor"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderColor(borderColorStyle);
		}
		if(inputObject.get("ValueFontWeight") != null)
		{
			String valueFontWeight = String.valueOf(inputObject.get("ValueFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strCombinedFontWeight(valueFontWeight);
		}
		
		if(inputObject.get("BorderWidth") != null)
		{
			String borderWidthStyle = String.valueOf(inputObject.get("BorderWidth"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderWidth(borderWidthStyle);
		}
		
		if(inputObject.get("LabelValueAlignment") != null)
		{
			String labelValueAlignmentStyle = String.valueOf(inputObject.get("LabelValueAlignment"));
			// LabelValueAlignment is kept as the input label alignment.
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelAlignment(labelValueAlignmentStyle);
		}
		if(inputObject.get("ControlStyleTextbox") != null)
		{
			String controlStyleTextboxStyle = String.valueOf(inputObject.get("ControlStyleTextbox"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleTextBox(controlStyleTextboxStyle);
		}
		if(inputObject.get("ControlStyleRadio") != null)
		{
			String controlStyleRadioStyle = String.valueOf(inputObject.get("ControlStyleRadio"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleRadio(controlStyleRadioStyle);
		}
		if(inputObject.get("ControlStyleCheckbox") != null)
		{
			String controlStyleCheckboxStyle = String.valueOf(inputObject.get("ControlStyleCheckbox"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleCheckbox(controlStyleCheckboxStyle);
		}
		if(inputObject.get("ControlStyleToggle") != null)
		{
			String controlStyleToggleStyle = String.valueOf(inputObject.get("ControlStyleToggle"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleToggle(controlStyleToggleStyle);
		}
		if(inputObject.get("LabelFontFamily") != null)
		{
			String labelFontFamilyStyle = String.valueOf(inputObject.get("LabelFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelFontFamily(labelFontFamilyStyle);
		}
		if(inputObject.get("LabelFontSize") != null)
		{
			String labelFontSizeStyle = String.valueOf(inputObject.get("LabelFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelFontSize(labelFontSizeStyle);
		}
		if(inputObject.get("LabelFontColor") != null)
		{
			String labelFontColorStyle = String.valueOf(inputObject.get("LabelFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelFontColor(labelFontColorStyle);
		}
		if(inputObject.get("ValueFontFamily") != null)
		{
			String valueFontFamilyStyle = String.valueOf(inputObject.get("ValueFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontFamily(valueFontFamilyStyle);
		}
		if(inputObject.get("ValueFontSize") != null)
		{
			String valueFontSizeStyle = String.valueOf(inputObject.get("ValueFontSize"));
			// ValueFontSize is written through the plain font-size setter, so it is kept apart
			// from any LabelFontSize set just above.
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontSize(valueFontSizeStyle);
		}
		if(inputObject.get("BorderRadius") != null)
		{
			String borderRadiusStyle = String.valueOf(inputObject.get("BorderRadius"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderRadius(borderRadiusStyle);
		}
		if(inputObject.get("DateSeperator") != null)
		{
			String dateSeperatorStyle = String.valueOf(inputObject.get("DateSeperator"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateSeparator(dateSeperatorStyle);
		}
		if(inputObject.get("ValueFontColor") != null)
		{
			String ValueFontColor = String.valueOf(inputObject.get("ValueFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strValueFontColor(ValueFontColor);
		}
		if(inputObject.get("LabelRatio") != null)
		{
			String labelRatio = String.valueOf(inputObject.get("LabelRatio"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelRatio(labelRatio);
		}
		// The datepicker type decides which theme format key is read: "Date & Time" takes
		// ThemeDateFormat2 and "Date" takes ThemeDateFormat, both compared without case.
		if(inputObject.get("DatepickerType") != null)
		{
			String datepickerType = String.valueOf(inputObject.get("DatepickerType"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDatepickerType(datepickerType);
			// Starts empty, so any other type, or a missing format key for the chosen type, writes
			// an empty format and clears one set earlier. Example: DatepickerType "Date" with
			// ThemeDateFormat "3" stores "3"; "Date" carrying only ThemeDateFormat2 stores "".
			String dateFormatStyle = "";
			if(datepickerType.equalsIgnoreCase("Date & Time") && inputObject.get("ThemeDateFormat2") != null)
			{
				dateFormatStyle = String.valueOf(inputObject.get("ThemeDateFormat2"));
			}
			else if(datepickerType.equalsIgnoreCase("Date") && inputObject.get("ThemeDateFormat") != null)
			{
				dateFormatStyle = String.valueOf(inputObject.get("ThemeDateFormat"));
			}
			
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateFormat(dateFormatStyle);
		}
		
		
	}
	
	/**
	 * Copies HorizontalTabStyle keys onto the tab sheet style: tab colours, fonts for active and
	 * inactive tabs, border width, colour and radius, icon label alignment, and the look and
	 * labels of the next and save-next buttons.
	 */
	public void populateGlobalHorizontalTabStyle(JSONObject horizontalTabObject, FormDef objformdef)
	{
		if(objformdef.getM_objGlobalFormStyle() == null)
		{
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}
		if(horizontalTabObject.get("ControlStyle") != null)
		{
			String controlStyleStyle = String.valueOf(horizontalTabObject.get("ControlStyle"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strControlStyle(controlStyleStyle);
		}
		
		if(horizontalTabObject.get("ActiveTabBackColor") != null)
		{
			String activeTabBackColorStyle = String.valueOf(horizontalTabObject.get("ActiveTabBackColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveBackColor(activeTabBackColorStyle);
		}
		if(horizontalTabObject.get("InActiveTabBackColor") != null)
		{
			String inActiveTabBackColorStyle = String.valueOf(horizontalTabObject.get("InActiveTabBackColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveBackColor(inActiveTabBackColorStyle);
		}
		if(horizontalTabObject.get("BorderRadius") != null)
		{
			String borderRadiusStyle = String.valueOf(horizontalTabObject.get("BorderRadius"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strBorderRadius(borderRadiusStyle);
		}
		if(horizontalTabObject.get("NextButtonFontWeight") != null)
		{
			String nextButtonFontWeightStyle = String.valueOf(horizontalTabObject.get("NextButtonFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strNextButtonFontWeight(nextButtonFontWeightStyle);
		}	
		if(horizontalTabObject.get("NextButtonFontSize") != null)
		{
			String nextButtonFontSizeStyle = String.valueOf(horizontalTabObject.get("NextButtonFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strNextButtonFontSize(nextButtonFontSizeStyle);
		}		
		if(horizontalTabObject.get("NextButtonLabel") != null)
		{
			String nextButtonLabelStyle = String.valueOf(horizontalTabObject.get("NextButtonLabel"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strNextButtonLabel(nextButtonLabelStyle);
		}
		if(horizontalTabObject.get("NextButtonBackgroundColor") != null)
		{
			String nextButtonBackgroundColorStyle = String.valueOf(horizontalTabObject.get("NextButtonBackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strNextButtonBackgroundColor(nextButtonBackgroundColorStyle);
		}
		if(horizontalTabObject.get("NextButtonFontFamily") != null)
		{
			String nextButtonFontFamilyStyle = String.valueOf(horizontalTabObject.get("NextButtonFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strNextButtonFontFamily(nextButtonFontFamilyStyle);
		}
		if(horizontalTabObject.get("NextButtonFontColor") != null)
		{
			String nextButtonFontColorStyle = String.valueOf(horizontalTabObject.get("NextButtonFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strNextButtonFontColor(nextButtonFontColorStyle);
		}
		if(horizontalTabObject.get("BorderWidth") != null)
		{
			String borderWidthStyle = String.valueOf(horizontalTabObject.get("BorderWidth"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strBorderWidth(borderWidthStyle);
		}
		if(horizontalTabObject.get("BorderColor") != null)
		{
			String borderColorStyle = String.valueOf(horizontalTabObject.get("BorderColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strBorderColor(borderColorStyle);
		}
		if(horizontalTabObject.get("ActiveTabFontSize") != null)
		{
			String activeTabFontSize = String.valueOf(horizontalTabObject.get("ActiveTabFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveTabFontSize(activeTabFontSize);
		}
		if(horizontalTabObject.get("ActiveTabFontFamily") != null)
		{
			String activeTabFontFamily = String.valueOf(horizontalTabObject.get("ActiveTabFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveTabFontFamily(activeTabFontFamily);
		}
		if(horizontalTabObject.get("SaveNextButtonLabel") != null)
		{
			String saveNextButtonLabel = String.valueOf(horizontalTabObject.get("SaveNextButtonLabel"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strSaveNextButtonLabel(saveNextButtonLabel);
		}
		if(horizontalTabObject.get("InActiveTabFontColor") != null)
		{
			String inActiveTabFontColor = String.valueOf(horizontalTabObject.get("InActiveTabFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveTabFontColor(inActiveTabFontColor);
		}
		if(horizontalTabObject.get("ActiveTabFontColor") != null)
		{
			String activeTabFontColor = String.valueOf(horizontalTabObject.get("ActiveTabFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveTabFontColor(activeTabFontColor);
		}
		if(horizontalTabObject.get("InActiveTabFontFamily") != null)
		{
			String inActiveTabFontFamily = String.valueOf(horizontalTabObject.get("InActiveTabFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveTabFontFamily(inActiveTabFontFamily);
		}
		if(horizontalTabObject.get("ActiveTabFontWeight") != null)
		{
			String activeTabFontWeight = String.valueOf(horizontalTabObject.get("ActiveTabFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveTabFontWeight(activeTabFontWeight);
		}
		if(horizontalTabObject.get("InActiveTabFontWeight") != null)
		{
			String inActiveTabFontWeight = String.valueOf(horizontalTabObject.get("InActiveTabFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveTabFontWeight(inActiveTabFontWeight);
		}
		if(horizontalTabObject.get("InActiveTabFontSize") != null)
		{
			String inActiveTabFontSize = String.valueOf(horizontalTabObject.get("InActiveTabFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveTabFontSize(inActiveTabFontSize);
		}
		if(horizontalTabObject.get("IconLabelAlignment") != null)
		{
			String iconLabelAlignment = String.valueOf(horizontalTabObject.get("IconLabelAlignment"));
			objformdef.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strIconLabelAlignment(iconLabelAlignment);
		}
	}




	/**
	 * Copies TableStyle keys onto the table style. The TableColumn* keys style the column header
	 * (background, font family, size, colour and combined weight) except TableColumnTextAlignment,
	 * which has its own setter; the TableTitle* font keys go to the plain font setters.
	 */
	public void populateGlobalTableStyle(JSONObject tableObject, FormDef objformdef) {
		if (objformdef.getM_objGlobalFormStyle() == null) {
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}

		if (tableObject.get("TableColumnBackgroundColor") != null) {
			String tableColumnBackgroundColorStyle = String.valueOf(tableObject.get("TableColumnBackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strHeaderBackColor(tableColumnBackgroundColorStyle);
		}

		if (tableObject.get("TableRowFontWeight") != null) {
			String tableRowFontWeightStyle = String.valueOf(tableObject.get("TableRowFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strTableRowFontWeight(tableRowFontWeightStyle);
		}

		if (tableObject.get("TableRowBackgroundColor") != null) {
			String tableRowBackgroundColorStyle = String.valueOf(tableObject.get("TableRowBackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strTableRowBackgroundColor(tableRowBackgroundColorStyle);
		}

		if (tableObject.get("ControlStyle") != null) {
			String controlStyle = String.valueOf(tableObject.get("ControlStyle"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strControlStyle(controlStyle);
		}

		if (tableObject.get("TableTitleFontWeight") != null) {
			String tableTitleFontWeightStyle = String.valueOf(tableObject.get("TableTitleFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontWeight(tableTitleFontWeightStyle);
		}

		if (tableObject.get("TableTitleFontFamily") != null) {
			String tableTitleFontFamilyStyle = String.valueOf(tableObject.get("TableTitleFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontFamily(tableTitleFontFamilyStyle);
		}

		if (tableObject.get("TableTitleFontSize") != null) {
			String tableTitleFontSizeStyle = String.valueOf(tableObject.get("TableTitleFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontSize(tableTitleFontSizeStyle);
		}

		if (tableObject.get("BackgroundColor") != null) {
			String backgroundColorStyle = String.valueOf(tableObject.get("BackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strBackColor(backgroundColorStyle);
		}

		if (tableObject.get("TableColumnFontFamily") != null) {
			String tableColumnFontFamilyStyle = String.valueOf(tableObject.get("TableColumnFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strHeaderFontFamily(tableColumnFontFamilyStyle);
		}

		if (tableObject.get("TableColumnFontSize") != null) {
			String tableColumnFontSizeStyle = String.valueOf(tableObject.get("TableColumnFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontSize(tableColumnFontSizeStyle);
		}

		if (tableObject.get("TableColumnTextAlignment") != null) {
			String tableColumnTextAlignmentStyle = String.valueOf(tableObject.get("TableColumnTextAlignment"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strTableColumnTextAlignment(tableColumnTextAlignmentStyle);
		}

		if (tableObject.get("TableColumnFontColor") != null) {
			String tableColumnFontColorStyle = String.valueOf(tableObject.get("TableColumnFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontColor(tableColumnFontColorStyle);
		}

		if (tableObject.get("TableRowFontFamily") != null) {
			String tableRowFontFamilyStyle = String.valueOf(tableObject.get("TableRowFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strTableRowFontFamily(tableRowFontFamilyStyle);
		}

		if (tableObject.get("TableRowFontSize") != null) {
			String tableRowFontSizeStyle = String.valueOf(tableObject.get("TableRowFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strTableRowFontSize(tableRowFontSizeStyle);
		}

		if (tableObject.get("TableRowTextAlignment") != null) {
			String tableRowTextAlignmentStyle = String.valueOf(tableObject.get("TableRowTextAlignment"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strTableRowTextAlignment(tableRowTextAlignmentStyle);
		}

		if (tableObject.get("TableRowBoxColor") != null) {
			String tableTableRowBoxColor = String.valueOf(tableObject.get("TableRowBoxColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strTableRowBoxColor(tableTableRowBoxColor);
		}

		if (tableObject.get("TableRowBorderColor") != null) {
			String tableRowBorderColorStyle = String.valueOf(tableObject.get("TableRowBorderColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strTableRowBorderColor(tableRowBorderColorStyle);
		}

		if (tableObject.get("TableColumnFontWeight") != null) {
			String tableColumnFontWeightStyle = String.valueOf(tableObject.get("TableColumnFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strCombinedHeaderFontWeight(tableColumnFontWeightStyle);
		}
  
		// This key contains a space, unlike the other theme keys.
		if (tableObject.get("Hover Effect") != null) {
			String hoverEffect = String.valueOf(tableObject.get("Hover Effect"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHoverEffect(hoverEffect);
		}

		if (tableObject.get("TableTitleFontColor") != null) {
			String tableTitleFontColor = String.valueOf(tableObject.get("TableTitleFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strTableTitleFontColor(tableTitleFontColor);
		}

		if (tableObject.get("TableRowFontColor") != null) {
			String tableRowFontColor = String.valueOf(tableObject.get("TableRowFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle().setM_strTableRowFontColor(tableRowFontColor);
		}
	}

	/**
	 * Copies ButtonStyle keys onto the button style, with separate settings for primary, secondary
	 * and text buttons plus the shared control style.
	 */
	public void populateGlobalButtonStyle(JSONObject buttonObject, FormDef objformdef) {
		if (objformdef.getM_objGlobalFormStyle() == null) {
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}

		// FontWeight and PrimaryButtonFontWeight write the same combined weight, as
		// BackgroundColor and PrimaryButtonBackgroundColor write the same back colour; the primary
		// key is applied later, so it wins when both are present.
		if (buttonObject.get("FontWeight") != null) {
			String fontWeightStyle = String.valueOf(buttonObject.get("FontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCombinedFontWeight(fontWeightStyle);
		}
		if (buttonObject.get("BackgroundColor") != null) {
			String backgroundColorStyle = String.valueOf(buttonObject.get("BackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBackColor(backgroundColorStyle);
		}
		if (buttonObject.get("PrimaryButtonFontFamily") != null) {
			String fontFamilyStyle = String.valueOf(buttonObject.get("PrimaryButtonFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontFamily(fontFamilyStyle);
		}
		if (buttonObject.get("PrimaryButtonFontSize") != null) {
			String fontSizeStyle = String.valueOf(buttonObject.get("PrimaryButtonFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontSize(fontSizeStyle);
		}
		if (buttonObject.get("PrimaryButtonFontWeight") != null) {
			String fontWeightStyle = String.valueOf(buttonObject.get("PrimaryButtonFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCombinedFontWeight(fontWeightStyle);
		}
		if (buttonObject.get("PrimaryButtonFontColor") != null) {
			String fontColorStyle = String.valueOf(buttonObject.get("PrimaryButtonFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontColor(fontColorStyle);
		}
		if (buttonObject.get("PrimaryButtonBackgroundColor") != null) {
			String backgroundColorStyle = String.valueOf(buttonObject.get("PrimaryButtonBackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBackColor(backgroundColorStyle);
		}
		if (buttonObject.get("PrimaryButtonBorderColor") != null) {
			String borderColorStyle = String.valueOf(buttonObject.get("PrimaryButtonBorderColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBorderColor(borderColorStyle);
		}
		if (buttonObject.get("PrimaryButtonBorderWidth") != null) {
			String borderWidthStyle = String.valueOf(buttonObject.get("PrimaryButtonBorderWidth"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBorderWidth(borderWidthStyle);
		}
		// CornerRadius and PrimaryButtonBorderRadius are stored in separate settings.
		if (buttonObject.get("CornerRadius") != null) {
			String cornerRadiusStyle = String.valueOf(buttonObject.get("CornerRadius"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCornerRadius(cornerRadiusStyle);
		}
		if (buttonObject.get("PrimaryButtonBorderRadius") != null) {
			String primaryButtonBorderRadiusStyle = String.valueOf(buttonObject.get("PrimaryButtonBorderRadius"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strPrimaryButtonBorderRadius(primaryButtonBorderRadiusStyle);
		}

		if (buttonObject.get("SecondaryButtonFontFamily") != null) {
			String secondaryButtonFontFamilyStyle = String.valueOf(buttonObject.get("SecondaryButtonFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonFontFamily(secondaryButtonFontFamilyStyle);
		}
		if (buttonObject.get("SecondaryButtonFontSize") != null) {
			String secondaryButtonFontSizeStyle = String.valueOf(buttonObject.get("SecondaryButtonFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonFontSize(secondaryButtonFontSizeStyle);
		}
		if (buttonObject.get("SecondaryButtonFontWeight") != null) {
			String secondaryButtonFontWeightStyle = String.valueOf(buttonObject.get("SecondaryButtonFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonFontWeight(secondaryButtonFontWeightStyle);
		}
		if (buttonObject.get("SecondaryButtonFontColor") != null) {
			String secondaryButtonFontColorStyle = String.valueOf(buttonObject.get("SecondaryButtonFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonFontColor(secondaryButtonFontColorStyle);
		}
		if (buttonObject.get("SecondaryButtonBackgroundColor") != null) {
			String secondaryButtonBackgroundColorStyle = String.valueOf(buttonObject.get("SecondaryButtonBackgroundColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonBackgroundColor(secondaryButtonBackgroundColorStyle);
		}
		if (buttonObject.get("SecondaryButtonBorderColor") != null) {
			String secondaryButtonBorderColorStyle = String.valueOf(buttonObject.get("SecondaryButtonBorderColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonBorderColor(secondaryButtonBorderColorStyle);
		}
		if (buttonObject.get("SecondaryButtonBorderWidth") != null) {
			String secondaryButtonBorderWidthStyle = String.valueOf(buttonObject.get("SecondaryButtonBorderWidth"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonBorderWidth(secondaryButtonBorderWidthStyle);
		}
		if (buttonObject.get("SecondaryButtonBorderRadius") != null) {
			String secondaryButtonBorderRadiusStyle = String.valueOf(buttonObject.get("SecondaryButtonBorderRadius"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strSecondaryButtonBorderRadius(secondaryButtonBorderRadiusStyle);
		}

		if (buttonObject.get("TextButtonFontFamily") != null) {
			String textButtonFontFamilyStyle = String.valueOf(buttonObject.get("TextButtonFontFamily"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strTextButtonFontFamily(textButtonFontFamilyStyle);
		}
		if (buttonObject.get("TextButtonFontSize") != null) {
			String textButtonFontSizeStyle = String.valueOf(buttonObject.get("TextButtonFontSize"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strTextButtonFontSize(textButtonFontSizeStyle);
		}
		if (buttonObject.get("TextButtonFontWeight") != null) {
			String textButtonFontWeightStyle = String.valueOf(buttonObject.get("TextButtonFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strTextButtonFontWeight(textButtonFontWeightStyle);
		}
		if (buttonObject.get("TextButtonFontColor") != null) {
			String textButtonFontColor = String.valueOf(buttonObject.get("TextButtonFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strTextButtonFontColor(textButtonFontColor);
		}

		if (buttonObject.get("ControlStyle") != null) {
			String controlStyle = String.valueOf(buttonObject.get("ControlStyle"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strControlStyle(controlStyle);
		}
	}

	/**
	 * Dispatches each section of the form's theme object to its populator; a form without a theme,
	 * or a theme without a section, leaves those styles as they are. A section value that is not a
	 * JSON object makes the cast throw, which populateFormDefObject catches and prints.
	 */
	public void populateGlobalStyleObjects(JSONObject jsonForm, FormDef objformdef) {
		JSONObject themeObject = (JSONObject) jsonForm.get("theme");
		if (themeObject != null) {
			if (themeObject.get("SectionStyle") != null) {
				JSONObject sectionObject = (JSONObject) themeObject.get("SectionStyle");
				populateGlobalSectionStyle(sectionObject, objformdef);
			}
			if (themeObject.get("LabelStyle") != null) {
				JSONObject labelObject = (JSONObject) themeObject.get("LabelStyle");
				populateGlobalLabelStyle(labelObject, objformdef);
			}
			if (themeObject.get("InputStyle") != null) {
				JSONObject inputObject = (JSONObject) themeObject.get("InputStyle");
				populateGlobalInputStyle(inputObject, objformdef);
			}
			if (themeObject.get("HorizontalTabStyle") != null) {
				JSONObject horizontalTabStyleObject = (JSONObject) themeObject.get("HorizontalTabStyle");
				populateGlobalHorizontalTabStyle(horizontalTabStyleObject, objformdef);
			}
			if (themeObject.get("ButtonStyle") != null) {
				JSONObject buttonObject = (JSONObject) themeObject.get("ButtonStyle");
				populateGlobalButtonStyle(buttonObject, objformdef);
			}
			if (themeObject.get("TableStyle") != null) {
				JSONObject tableObject = (JSONObject) themeObject.get("TableStyle");
				populateGlobalTableStyle(tableObject, objformdef);
			}
		}

	}

	/**
	 * Turns each control-set entry into a GroupInfo stored in the FormDef's group map under its
	 * label; put replaces an earlier group of the same name. Within an entry, every member whose
	 * value is a JSON object becomes one GroupControlInfo, while plain members such as the label
	 * are skipped. An empty array does nothing.
	 */
	public void populateControlSetData(JSONArray controlSetArray, FormDef objformdef) {
		GroupInfo objGroupInfo;
		List<GroupControlInfo> lstGroupControlInfo;
		GroupControlInfo objGroupControlInfo;
		if (controlSetArray.size() > 0) {
			for (int i = 0; i < controlSetArray.size(); i++) {
				objGroupInfo = new GroupInfo();
				lstGroupControlInfo = new ArrayList<GroupControlInfo>();
				JSONObject tempControlSet = (JSONObject) controlSetArray.get(i);
				if (tempControlSet.get("label") != null) {
					objGroupInfo.setStrName(String.valueOf(tempControlSet.get("label")));
				}
				// Members are visited in the order the JSON object's key set yields, which fixes
				// the order of the group's control list.
				Iterator<String> tempSet = tempControlSet.keySet().iterator();
				while (tempSet.hasNext()) {
					String key = tempSet.next();
					if (tempControlSet.get(key) instanceof JSONObject) {
						objGroupControlInfo = new GroupControlInfo();
						JSONObject tempControlObj = (JSONObject) tempControlSet.get(key);
						// Custom control id and data class start as empty text for every group
						// control; nothing below sets them.
						objGroupControlInfo.setStrCustomControlId("");
						objGroupControlInfo.setStrDataClassName("");
						if (tempControlObj.get("checked") != null) {
							String checked = String.valueOf(tempControlObj.get("checked"));
						}
						if (tempControlObj.get("ExplicitValue") != null) {
							String ExplicitValue = String.valueOf(tempControlObj.get("ExplicitValue"));
							objGroupControlInfo.setStrExplicitValue(ExplicitValue);
						}
						// A missing defaultValue is stored as empty text rather than null.
						if (tempControlObj.get("defaultValue") != null) {
							String defaultValue = String.valueOf(tempControlObj.get("defaultValue"));
							objGroupControlInfo.setM_strIsDefaultValue(defaultValue);
						} else {
							objGroupControlInfo.setM_strIsDefaultValue("");
						}
						if (tempControlObj.get("elem_type") != null) {
							String elem_type = String.valueOf(tempControlObj.get("elem_type"));
							objGroupControlInfo.setStrControlType(elem_type);
						}
						// The id serves as both the control id and the group control's name.
						if (tempControlObj.get("id") != null) {
							String id = String.valueOf(tempControlObj.get("id"));
							objGroupControlInfo.setControlId(id);
							objGroupControlInfo.setStrName(id);
						}
						if (tempControlObj.get("value") != null) {
							// "value" holds visible, enable and mandatory flags as its first three characters
							String value = String.valueOf(tempControlObj.get("value"));
							// Each flag is true only when its character is 1. Example: "101" gives
							// visible, not enabled, mandatory. A value shorter than three
							// characters makes charAt throw, and the caller's catch handles it
							// after earlier groups are already stored.
							objGroupControlInfo.setM_bVisible("1".equalsIgnoreCase(String.valueOf(value.charAt(0))));
							objGroupControlInfo.setM_bEnable("1".equalsIgnoreCase(String.valueOf(value.charAt(1))));
							objGroupControlInfo.setM_bMandatory("1".equalsIgnoreCase(String.valueOf(value.charAt(2))));
						}
						lstGroupControlInfo.add(objGroupControlInfo);
					}
				}
				objGroupInfo.setLstGroupControlInfo(lstGroupControlInfo);
				objformdef.getObjGroupControlInfoMap().put(objGroupInfo.getStrName(), objGroupInfo);
			}
		}
	}






	/**
	 * Builds a new FormDef from the designer JSON of a whole form, for viewing when isViewer is
	 * true. It resets the shared state, records batching, control sets and theme styles, copies
	 * parent table and locale, builds the root control with every top-level frame or wizard, and
	 * finally reconciles the control id counters; the JSON is changed in place along the way.
	 */
	public FormDef populateFormDefObject(JSONObject jsonForm, WorkdeskModel wdModel, HttpServletRequest request, IFormSession formsession, boolean isViewer) {

		// Every call starts from fresh shared state, so mapped objects from an earlier form do not
		// carry over and all later builders see this call's model, viewer flag and session.
		mappedObjects=new HashSet<>();
		this.wdModel=wdModel;
		this.isViewer=isViewer;
		this.formsession=formsession;

		FormDef objformdef = new FormDef();

		// The session holds the new FormDef from here on, before any control is built.
		if(this.formsession!=null){
			this.formsession.setObjFormDef(objformdef);
		}

		// Set first because the sheet and child-frame builders consult the FormDef's preview flag
		// when deciding whether to drop on-demand content.
		objformdef.setM_bPreview(isPreview);
		try{

			// isBatchingEnabled is "Y" exactly when the INI map has a non-empty
			// NoOfRecordsToFetch: "50" gives "Y", a missing or empty entry gives "N". The flag is
			// written into the input JSON for later readers.
			String noOfRecordsToFetch = "";
			if(IFormINIConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch")!=null
					&& !"".equals(IFormINIConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch"))){
				noOfRecordsToFetch = IFormINIConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch");
			}

			jsonForm.put("isBatchingEnabled", "".equals(noOfRecordsToFetch)?"N":"Y");

			// Failures in control sets or theme styles are printed and skipped; whatever was
			// stored before the failure stays on the FormDef and the build continues.
			if(jsonForm.get("controlSet")!=null) {
				JSONArray controlSetArray = (JSONArray) jsonForm.get("controlSet");
				populateControlSetData(controlSetArray,objformdef);
			}

			populateGlobalStyleObjects(jsonForm, objformdef);

		}
		catch(Exception ex){
			ex.printStackTrace();
		}

		// Copied before controls are built because createElementObject, the row fillers and
		// getAttributeValue compare data class prefixes with this parent table name.
		if(formsession!=null)
			objformdef.setParentTableName(formsession.getParentTableName());

		// The locale keys every label localization below; request must not be null.
		objformdef.setObjLocale(request.getLocale());

		// Only JSON whose elem_type is "form" (any case) gets controls; anything else returns a
		// FormDef holding just control sets, styles, parent table and locale.
		if(jsonForm.get("elem_type")!=null
				&& "form".equalsIgnoreCase(String.valueOf(jsonForm.get("elem_type")))){

			JSONArray rootJson = (JSONArray) jsonForm.get("children");
			JSONObject counterObject = (JSONObject) jsonForm.get("ElementCount");

			// The root frame is expected at index 1 of the form's children; fewer than two
			// children throws, and nothing in this method catches it.
			JSONObject frameJson=(JSONObject) rootJson.get(1);

			// Controls are built only when that child's id is RootControl in any case; otherwise
			// no root control is made here.
			if(frameJson!=null
					&& frameJson.get("id")!=null
					&& "RootControl".equalsIgnoreCase(String.valueOf(frameJson.get("id")))){

				ERootControl rootControl=new ERootControl();
				// The root control parses the whole form JSON, not only the root frame.
				rootControl.parseControlElement(jsonForm);

				objformdef.setM_objRootControl(rootControl);

				((ERootControl)objformdef.getM_objRootControl()).setControlIdCounterMap(objformdef.getControlIdCounterMap());

				// Each root-frame child is handed on in JSON order, so frames join the root
				// control's frame list in that order.
				JSONArray frameArray = (JSONArray) frameJson.get("children");
				for(int i=0;i<frameArray.size();i++){

					JSONObject frameObject=(JSONObject) frameArray.get(i);

					populateFrameObject(frameObject, objformdef);
				}

				// Stores the same children array back; its elements were changed in place by the
				// builders.
				jsonForm.put("children", rootJson);
			}

			// Runs after all frames are built, so counters advanced during building are taken into
			// account. ElementCount must be present: a null counter object makes the first lookup
			// throw.
			setControlIdCounterMap(counterObject, objformdef);
		}

		return objformdef;
	}
	/**
	 * Routes one root-frame child by its elem_type: frames and header frames are built by
	 * frameObjectPopulation and appended to the root control's frame list, horizontal or vertical
	 * wizards, side navigation and menus go to populateWizardElement, and any other type is
	 * ignored.
	 */
	public void populateFrameObject(JSONObject frameObject, FormDef objformdef)
	{
		HashMap<String, ArrayList<IControl>> elementsmap = new HashMap<>();

		// String.valueOf turns a missing elem_type into the text "null", which matches none of the
		// types below, so the result is never null.
		String eleType = String.valueOf(frameObject.get("elem_type"));

		IControl eFrame = null;
		if(eleType !=null
				&& "frame".equalsIgnoreCase(eleType)
				|| "headerframe".equalsIgnoreCase(eleType))
		{
			// Whether the control becomes a header frame is decided inside frameObjectPopulation
			// by is_header_frame, not by the headerframe type matched here. No ids are updated and
			// no modal flags or mandatory map are passed.
			IControl frameControl = frameObjectPopulation(frameObject, objformdef, false, false, false, null);
			((ArrayList)objformdef.getM_objRootControl().getM_arrFrameControls()).add(frameControl);

		}
		else if(eleType !=null && ("wizard_h".equalsIgnoreCase(eleType) || "wizard_v".equalsIgnoreCase(eleType) || eleType.equalsIgnoreCase("SideNavigation")|| eleType.equalsIgnoreCase("Menu"))){

			populateWizardElement(frameObject, objformdef);

		}

	}

	/**
	 * Walks one level of elements through parseElementJson and returns a new array holding the
	 * same element objects in the same order; a null array gives an empty one. Viewer-mode callers
	 * store the result back as children.
	 */
	public JSONArray populateElementObject(JSONArray elementArray,TreeMap<Integer,JSONObject> elementMap, FormDef objformdef){

		JSONArray tempelementArray = new JSONArray();
		if (elementArray != null) {
			for (int i = 0; i < elementArray.size(); i++) {

				JSONObject elementObject = (JSONObject) elementArray.get(i);

				parseElementJson(elementObject, elementMap, objformdef);

				tempelementArray.add(elementObject);

			}
		}

		return tempelementArray;
	}


	/**
	 * Sorts one element: rows and columns recurse into children, tiles into tileContents, and
	 * anything else is a leaf registered in elementMap under its index and, in viewer mode, filled
	 * from the model. createElementObject later reads the map in key order, so the index decides
	 * build order.
	 */
	public void parseElementJson(JSONObject elementObject, TreeMap<Integer,JSONObject> elementMap, FormDef objformdef){


		if (elementObject != null
				&& elementObject.get("elem_type") != null
				&& ("row".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "column".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))))) {

			JSONArray elementArray = (JSONArray) elementObject.get("children");

			// In viewer mode the rebuilt array replaces children; in designer mode the returned
			// array is dropped, since the elements themselves were changed in place.
			if(isViewer){
				elementObject.put("children", populateElementObject(elementArray,elementMap, objformdef));
			}
			else
				populateElementObject(elementArray,elementMap, objformdef);

		} else if(elementObject!=null
				&& elementObject.get("elem_type")!=null
				&& "tile".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
				&& elementObject.get("tileContents")!=null){
			// Tiles are containers only: their contents are collected but the tile itself is never
			// registered, and its contents array stays as it was.
			JSONArray elementArray = (JSONArray) elementObject.get("tileContents");
			populateElementObject(elementArray,elementMap, objformdef);

		}

		else {
			// The first present of sheetFrameElementIndex, sheetElementIndex and elementIndex is
			// the key; updateElementJson checks them in the same order, so it finds the same
			// entry. A leaf with none of them never becomes a control, though viewer mode still
			// fills its value.
			if(elementObject!=null
					&& elementObject.get("sheetFrameElementIndex")!=null){
				// Indexes are parsed from their text form, so a non-numeric index throws
				// NumberFormatException up through the callers.
				if(elementMap.get(Integer.valueOf(String.valueOf(elementObject.get("sheetFrameElementIndex"))))!=null){
					// On a duplicate index the first element keeps the slot and this one is only
					// logged. Example: two leaves with elementIndex 3 yield one control, built
					// from the first.
					ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "ObjectPopulationUtil parseElementJson() : sheetFrameElementIndex already present in elementMap : "
							+elementObject.get("id")+",index - "+elementObject.get("sheetFrameElementIndex")
							+",sheetIndex - "+elementObject.get("sheetIndex")+",sheetElementIndex - "+elementObject.get("sheetElementIndex"));
				}
				else
					elementMap.put(Integer.parseInt(String.valueOf(elementObject.get("sheetFrameElementIndex"))),elementObject);
			}

			else if(elementObject!=null
					&& elementObject.get("sheetElementIndex")!=null){
				if(elementMap.get(Integer.valueOf(String.valueOf(elementObject.get("sheetElementIndex"))))!=null){
					ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "ObjectPopulationUtil parseElementJson() : sheetElementIndex already present in elementMap : "
							+elementObject.get("id")+",index - "+elementObject.get("sheetElementIndex")
							+",sheetIndex - "+elementObject.get("sheetIndex"));
				}
				else
					elementMap.put(Integer.parseInt(String.valueOf(elementObject.get("sheetElementIndex"))),elementObject);
			}

			else if(elementObject!=null
					&& elementObject.get("elementIndex")!=null){
				if(elementMap.get(Integer.valueOf(String.valueOf(elementObject.get("elementIndex"))))!=null){
					ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "ObjectPopulationUtil parseElementJson() : elementIndex already present in elementMap : "
							+elementObject.get("id")+",index - "+elementObject.get("elementIndex")
							+",frameIndex - "+elementObject.get("frameIndex"));
				}
				else
					elementMap.put(Integer.parseInt(String.valueOf(elementObject.get("elementIndex"))),elementObject);
			}

			// Runs for every leaf, duplicates and unindexed ones included, so their JSON still
			// gets localized labels and model values.
			if(isViewer && elementObject!=null){

				if(elementObject.get("style")!=null){
					JSONObject style = (JSONObject) elementObject.get("style");
					String caption = String.valueOf(style.get("Label"));
					// The translated caption replaces Label when the lookup returns one; otherwise
					// the original caption is written back.
					String localizedValue = IFormUtility.getLocalizedValue(objformdef.getObjLocale(), objformdef.getM_strFormName(), caption);
					style.put("Label", localizedValue != null ? localizedValue : caption);
				}

				// Leaf values come from the model here; this runs before createElementObject, so
				// the mandatory tracking there sees the filled value.
				getAttributeValue(elementObject, objformdef.getParentTableName(), objformdef);

			}
		}
	}

	/**
	 * Same walk as populateElementObject, used after controls exist to copy ids from elementMap
	 * back onto the JSON elements.
	 */
	public static JSONArray updateElementObject(JSONArray elementArray,TreeMap<Integer,JSONObject> elementMap){

		JSONArray tempelementArray = new JSONArray();
		if (elementArray != null) {
			for (int i = 0; i < elementArray.size(); i++) {

				JSONObject elementObject = (JSONObject) elementArray.get(i);

				updateElementJson(elementObject, elementMap);

				tempelementArray.add(elementObject);

			}
		}

		return tempelementArray;
	}


	/**
	 * For a leaf, looks up the same index key that parseElementJson used and copies that map
	 * entry's id onto the element. The entry is usually this very object, so the copy changes
	 * nothing; a duplicate that was skipped takes the id of the first element with its index.
	 */
	public static void updateElementJson(JSONObject elementObject, TreeMap<Integer,JSONObject> elementMap){
		if (elementObject != null
				&& elementObject.get("elem_type") != null
				&& ("row".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "column".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))))) {

			JSONArray elementArray = (JSONArray) elementObject.get("children");

			updateElementObject(elementArray,elementMap);
		} else if(elementObject!=null
				&& elementObject.get("elem_type")!=null
				&& "tile".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
				&& elementObject.get("tileContents")!=null){
			JSONArray elementArray = (JSONArray) elementObject.get("tileContents");
			updateElementObject(elementArray,elementMap);
		}
		else if(elementObject!=null
				&& elementObject.get("sheetFrameElementIndex")!=null){
			// A leaf whose index has no map entry gets null here, and reading its id throws.
			JSONObject elem = elementMap.get(Integer.parseInt(String.valueOf(elementObject.get("sheetFrameElementIndex"))));
			elementObject.put("id", elem.get("id"));
		}
		else if(elementObject!=null
				&& elementObject.get("sheetElementIndex")!=null){
			JSONObject elem = elementMap.get(Integer.parseInt(String.valueOf(elementObject.get("sheetElementIndex"))));
			elementObject.put("id", elem.get("id"));
		}
		else if(elementObject!=null
				&& elementObject.get("elementIndex")!=null){
			JSONObject elem = elementMap.get(Integer.parseInt(String.valueOf(elementObject.get("elementIndex"))));
			elementObject.put("id", elem.get("id"));
		}
	}

	/**
	 * Starts a new navigation for a wizard or menu, replacing any earlier one on the FormDef, then
	 * builds one menu per step.
	 */
	public void populateWizardElement(JSONObject wizardObject, FormDef objFormDef) {

		if (wizardObject != null) {

			// main menu
			objFormDef.setM_objNav(new Navigation());
			JSONArray stepArray = (JSONArray) wizardObject.get("children");
			// The counter is unboxed, so a missing MainMenu entry throws NullPointerException. It
			// advances by the step count: 2 with 3 steps becomes 5.
			int menuCount = objFormDef.getControlIdCounterMap().get("MainMenu");
			objFormDef.getControlIdCounterMap().put("MainMenu", menuCount + stepArray.size());
			populateStepElement(stepArray, objFormDef);

		}

	}

	/**
	 * Creates one top-level Menu per step in JSON order. The navigation was just created empty, so
	 * step position i equals the menu's index in the list, which the sub-step and frame builders
	 * use to find it.
	 */
	public void populateStepElement(JSONArray stepArray, FormDef objFormDef) {

		if (stepArray != null) {

			for (int i = 0; i < stepArray.size(); i++) {
				JSONObject stepObject = (JSONObject) stepArray.get(i);
				Menu objMenu = new Menu();
				objMenu.setM_bSubMenu(false);
				// toString means a step without an id throws NullPointerException.
				objMenu.setMenuId(stepObject.get("id").toString());
				objMenu.setM_strMenuName(String.valueOf(stepObject.get("stepName")));

				objFormDef.getM_objNav().getObjMenuList().add(objMenu);

				String passVal = String.valueOf(objMenu.getM_strMenuName());
				String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormName(), passVal);
				// The step name in the JSON is replaced with its translation, or kept when none
				// exists.
				stepObject.put("stepName", localizedValue != null ? localizedValue : passVal);
				JSONArray subStepArray = (JSONArray) stepObject.get("children");
				// The Step counter advances by one per step; it is unboxed, so the entry must
				// exist.
				int stepCount = objFormDef.getControlIdCounterMap().get("Step");
				objFormDef.getControlIdCounterMap().put("Step", stepCount + 1);
				populateSubStepElement(i, subStepArray, objFormDef);

			}

		}

	}

	/**
	 * Handles a step's children: SubStep and SubMenu entries become menus under the step, and
	 * frames placed directly in the step are built into the step's own menu (sub-step -1). Other
	 * types are ignored.
	 */
	public void populateSubStepElement(int step, JSONArray subStepArray, FormDef objFormDef) {

		if (subStepArray != null) {

			for (int i = 0; i < subStepArray.size(); i++) {
				JSONObject subStepObject = (JSONObject) subStepArray.get(i);
				if (subStepObject.get("elem_type") != null && (String.valueOf(subStepObject.get("elem_type")).equalsIgnoreCase("SubStep") || String.valueOf(subStepObject.get("elem_type")).equalsIgnoreCase("SubMenu"))) {

					Menu subMenu = new Menu();
					subMenu.setM_bSubMenu(false);
					subMenu.setMenuId(subStepObject.get("id").toString());

					// The step's menu is marked as having submenus and given this one only when
					// the step index is in range; the submenu's children are processed either way.
					if (step >= 0 && step < objFormDef.getM_objNav().getObjMenuList().size()) {

						Menu objMenu =  objFormDef.getM_objNav().getObjMenuList().get(step);
						objMenu.setM_bSubMenu(true);
						objMenu.getM_objSubMenuList().add(subMenu);
					}
					JSONArray subChiStepArray = (JSONArray) subStepObject.get("children");
					// The child's position i among all of the step's children is passed as the
					// sub-step index that populateWizardFrameFromJson uses to pick the submenu.
					populateChildSubStepElement(step, i, subMenu, subChiStepArray, objFormDef);
				} else if (subStepObject.get("elem_type") != null && String.valueOf(subStepObject.get("elem_type")).equalsIgnoreCase("frame")) {
					//SubStep without substep
					populateWizardFrameFromJson(step,-1, subStepObject,-1, objFormDef);
				}
			}
		}
	}

	/**
	 * Handles a submenu's children: SubChildMenu entries become third-level menus and each of
	 * their children is built into that menu, while frames at this level go to the submenu itself
	 * (child index -1). The array must not be null.
	 */
	public void populateChildSubStepElement(int step, int subStep, Menu subMenuObj, JSONArray childsubStepArray, FormDef objFormDef) {

		for (int i = 0; i < childsubStepArray.size(); i++) {
			JSONObject childsubStepObject = (JSONObject) childsubStepArray.get(i);
			if (childsubStepObject.get("elem_type") != null && String.valueOf(childsubStepObject.get("elem_type")).equalsIgnoreCase("SubChildMenu")) {

				Menu childsubMenu = new Menu();
				childsubMenu.setM_bSubMenu(false);

				childsubMenu.setMenuId(childsubStepObject.get("id").toString());

				subMenuObj.setM_bSubMenu(true);
				subMenuObj.getM_objSubMenuList().add(childsubMenu);

				JSONArray childSubStepArray = (JSONArray) childsubStepObject.get("children");

				for (int j = 0; j < childSubStepArray.size(); j++) {
					JSONObject childSubStepObject = (JSONObject) childSubStepArray.get(j);
					// Every child of the third-level menu is passed on; only frames produce
					// controls there.
					populateWizardFrameFromJson(step, subStep, childSubStepObject, i, objFormDef);
				}
			} else if (childsubStepObject.get("elem_type") != null && String.valueOf(childsubStepObject.get("elem_type")).equalsIgnoreCase("frame")) {
				populateWizardFrameFromJson(step, subStep, childsubStepObject,-1, objFormDef);
			}
		}
	}

	/**
	 * Walks the menu tree by index and adds a built frame to the chosen menu. Example: step 0,
	 * sub-step 2, child -1 selects the third submenu of the first step; -1 at a level stops the
	 * descent there. An index out of range throws IndexOutOfBoundsException.
	 */
	public void populateWizardFrameFromJson(int step, int subStep, JSONObject frameObject, int subchildMenu, FormDef objFormDef) {

		Menu menuObj = objFormDef.getM_objNav().getObjMenuList().get(step);
		if (subStep != -1) {
			menuObj = menuObj.getM_objSubMenuList().get(subStep);
			if(subchildMenu != -1) {
				menuObj = menuObj.getM_objSubMenuList().get(subchildMenu);
			}
		}
		HashMap<String, ArrayList<IControl>> elementsmap = new HashMap<>();

		if (frameObject != null) {

			String eleType = String.valueOf(frameObject.get("elem_type"));
			IControl eFrame = null;
			// Only frames are built; other types leave the menu unchanged. No ids are updated and
			// no modal flags are passed.
			if (eleType != null && "frame".equalsIgnoreCase(eleType)) {
				menuObj.getM_arrFrameControls().add(frameObjectPopulation(frameObject, objFormDef, false, false, false, null));
			}
		}

	}

	/**
	 * Gives the counter for one control type: starts at 1, takes the ElementCount value when
	 * present, then the root control's map value when that is larger. Example: ElementCount
	 * textbox 7 and map value 9 give 9. The ElementCount value is cast to Long, the type
	 * json-simple uses for whole numbers, and the root control must already exist.
	 */
	public static int getMaxControlIdCounter(JSONObject counterObject, FormDef objformdef,String controlType){
		int maxValue = 1;
		if(counterObject.get(controlType)!=null){
			maxValue = ((Long)counterObject.get(controlType)).intValue();
		}
		if(objformdef.getM_objRootControl().getControlIdCounterMap().get(controlType)!=null
				&& objformdef.getM_objRootControl().getControlIdCounterMap().get(controlType)>maxValue){
			maxValue = objformdef.getM_objRootControl().getControlIdCounterMap().get(controlType);
		}
		return maxValue;
	}


	/**
	 * Builds form controls from JSON element data, including their sheets, frames,
	 * columns and picklist settings.
	 */

    public static void setControlIdCounterMap(JSONObject counterObject, FormDef objformdef){
        // Each of these types is set through getMaxControlIdCounter, so the counter is at least
        // what the saved form recorded and what building already reached.
        objformdef.getControlIdCounterMap().put("image", getMaxControlIdCounter(counterObject, objformdef, "image"));
        objformdef.getControlIdCounterMap().put("textbox", getMaxControlIdCounter(counterObject, objformdef, "textbox"));
        objformdef.getControlIdCounterMap().put("datepick", getMaxControlIdCounter(counterObject, objformdef, "datepick"));
        objformdef.getControlIdCounterMap().put("EmptyCell", getMaxControlIdCounter(counterObject, objformdef, "EmptyCell"));
        objformdef.getControlIdCounterMap().put("textarea", getMaxControlIdCounter(counterObject, objformdef, "textarea"));
        objformdef.getControlIdCounterMap().put("combo", getMaxControlIdCounter(counterObject, objformdef, "combo"));
        objformdef.getControlIdCounterMap().put("label", getMaxControlIdCounter(counterObject, objformdef, "label"));
        objformdef.getControlIdCounterMap().put("video", getMaxControlIdCounter(counterObject, objformdef, "video"));
        objformdef.getControlIdCounterMap().put("radio", getMaxControlIdCounter(counterObject, objformdef, "radio"));
        objformdef.getControlIdCounterMap().put("button", getMaxControlIdCounter(counterObject, objformdef, "button"));
        objformdef.getControlIdCounterMap().put("tab", getMaxControlIdCounter(counterObject, objformdef, "tab"));
        objformdef.getControlIdCounterMap().put("listbox", getMaxControlIdCounter(counterObject, objformdef, "listbox"));
        objformdef.getControlIdCounterMap().put("headerframe", getMaxControlIdCounter(counterObject, objformdef, "headerframe"));
        objformdef.getControlIdCounterMap().put("CustomControl", getMaxControlIdCounter(counterObject, objformdef, "CustomControl"));
        objformdef.getControlIdCounterMap().put("checkbox", getMaxControlIdCounter(counterObject, objformdef, "checkbox"));
        objformdef.getControlIdCounterMap().put("sheet", getMaxControlIdCounter(counterObject, objformdef, "sheet"));
        objformdef.getControlIdCounterMap().put("iframe", getMaxControlIdCounter(counterObject, objformdef, "iframe"));
        objformdef.getControlIdCounterMap().put("map", getMaxControlIdCounter(counterObject, objformdef, "map"));
        objformdef.getControlIdCounterMap().put("table", getMaxControlIdCounter(counterObject, objformdef, "table"));
        objformdef.getControlIdCounterMap().put("frame", getMaxControlIdCounter(counterObject, objformdef, "frame"));
        objformdef.getControlIdCounterMap().put("EmptyRow", getMaxControlIdCounter(counterObject, objformdef, "EmptyRow"));

        // These seven types are reset to 1 when ElementCount lacks them, whatever the root map
        // holds; when present they follow the same max rule. Example: a form with wizard steps but
        // no Step entry ends with Step 1.
        if(counterObject.get("toggle") != null) {
            objformdef.getControlIdCounterMap().put("toggle", getMaxControlIdCounter(counterObject, objformdef, "toggle"));
        } else {
            objformdef.getControlIdCounterMap().put("toggle", 1);
        }
        if(counterObject.get("Step") != null) {
            objformdef.getControlIdCounterMap().put("Step", getMaxControlIdCounter(counterObject, objformdef, "Step"));
        } else {
            objformdef.getControlIdCounterMap().put("Step", 1);
        }
        if(counterObject.get("SubStep") != null) {
            objformdef.getControlIdCounterMap().put("SubStep", getMaxControlIdCounter(counterObject, objformdef, "SubStep"));
        } else {
            objformdef.getControlIdCounterMap().put("SubStep", 1);
        }
        if(counterObject.get("paragraph") != null) {
            objformdef.getControlIdCounterMap().put("paragraph", getMaxControlIdCounter(counterObject, objformdef, "paragraph"));
        } else {
            objformdef.getControlIdCounterMap().put("paragraph", 1);
        }
        if(counterObject.get("MainMenu") != null) {
            objformdef.getControlIdCounterMap().put("MainMenu", getMaxControlIdCounter(counterObject, objformdef, "MainMenu"));
        } else {
            objformdef.getControlIdCounterMap().put("MainMenu", 1);
        }
        if(counterObject.get("SubMenu") != null) {
            objformdef.getControlIdCounterMap().put("SubMenu", getMaxControlIdCounter(counterObject, objformdef, "SubMenu"));
        } else {
            objformdef.getControlIdCounterMap().put("SubMenu", 1);
        }
        if(counterObject.get("SubChildMenu") != null) {
            objformdef.getControlIdCounterMap().put("SubChildMenu", getMaxControlIdCounter(counterObject, objformdef, "SubChildMenu"));
        } else {
            objformdef.getControlIdCounterMap().put("SubChildMenu", 1);
        }
    }

    /**
     * Builds one control per entry of elementMap and appends it to eFrame. TreeMap iterates by
     * ascending key, so controls are added in index order rather than JSON order: indices 5, 2, 9
     * give 2, 5, 9. Each control is registered in the FormDef, its id reconciled with the JSON,
     * and tabs, frames, tables, list views, document lists, combos and buttons are expanded or
     * filled. A failure in one element is logged and the rest continue.
     */
    public void createElementObject(IControl eFrame, TreeMap<Integer, JSONObject> elementMap, FormDef objformdef, boolean updateIds, boolean isAdvanceModal, boolean isListViewModal, HashMap<String, Boolean> gridmandatoryMap){
        IControl eControl = null;
        Iterator iter =  elementMap.keySet().iterator();
        while(iter.hasNext()){
            try{
                // Keys are already integers; they are parsed back from their text.
                int key = Integer.parseInt(String.valueOf(iter.next()));
                JSONObject elementObject = elementMap.get(key);
                if(elementObject != null){
                    // The control draws a new id from the FormDef's counter map.
                    eControl = EControlUtility.getEControl(elementObject, objformdef.getControlIdCounterMap(), false, "", "");
                    Object oldControl = objformdef.getHmcontrols().get(String.valueOf(elementObject.get("id"))); // the control a refresh replaces
                    if(eControl instanceof ERadioControl){
                        // Radio options are appended to the control's own option list from each
                        // entry's label and value; a radio without options makes size() throw,
                        // which the per-element catch logs.
                        JSONArray jsonArray=(JSONArray)elementObject.get("options");
                        ArrayList<EControlOption> arrOptions = new ArrayList<EControlOption>();
                        EControlOptions m_objControlOptions=new EControlOptions();
                        if(jsonArray.size()>0){
                            for(int i=0;i<jsonArray.size();i++){
                                JSONObject jsonObj=(JSONObject)jsonArray.get(i);
                                EControlOption obj=new EControlOption();
                                obj.setM_strOptionLabel(String.valueOf(jsonObj.get("label")));
                                obj.setM_strOptionValue(String.valueOf(jsonObj.get("value")));
                                ((ERadioControl)eControl).getM_objControlOptions().getM_arrOptions().add(obj);
                            }
                        }
                    }
                    JSONObject tempPickerStyle  = (JSONObject) elementObject.get("style");
                    // controlDateFormat wins over DateFormat; with neither, the control keeps the
                    // format it parsed.
                    if(tempPickerStyle != null && tempPickerStyle.get("controlDateFormat") == null && tempPickerStyle.get("DateFormat")!= null){
                        eControl.getM_objControlStyle().setM_strDateFormat(String.valueOf(tempPickerStyle.get("DateFormat")));
                    }
                    if(tempPickerStyle != null && tempPickerStyle.get("controlDateFormat") != null){
                        eControl.getM_objControlStyle().setM_strDateFormat(String.valueOf(tempPickerStyle.get("controlDateFormat")));
                    }
                    // A missing elem_type throws here and the per-element catch skips the element.
                    String isPicklist=elementObject.get("elem_type").toString();
                    if(elementObject.get("queueVars") != null){
                        if(eControl instanceof EFrameControl){
                            JSONArray objArray=(JSONArray)elementObject.get("queueVars");
                            // Maps each queue variable to its position; a repeated name keeps its
                            // last position, so [a, b, a] gives a→2 and b→1. Only frames and tab
                            // sheets take this map.
                            HashMap<String,Integer> objQueueMap = new HashMap<String,Integer>();
                            for(int p=0;  p<objArray.size(); p++){
                                objQueueMap.put(String.valueOf(objArray.get(p)), p);
                            }
                            ((EFrameControl)eControl).setM_arrQueueVar(objQueueMap);
                        }else if(eControl instanceof ETabSheetControl){
                            JSONArray objArray=(JSONArray)elementObject.get("queueVars");
                            HashMap<String,Integer> objQueueMap = new HashMap<String,Integer>();
                            for(int p=0;  p<objArray.size(); p++){
                                objQueueMap.put(String.valueOf(objArray.get(p)), p);
                            }
                            ((ETabSheetControl)eControl).setM_arrQueueVar(objQueueMap);
                        }
                    }
                    if(isPicklist.equalsIgnoreCase("picklist")){
                        Picklist obj = new Picklist();
                        // With a session and an empty or missing Query, a non-blank
                        // picklist_instance_id fetches the query and output fields from MDMUtility
                        // with the session's JWT and writes them into the style and element JSON;
                        // otherwise the style's Query text is used. A blank instance id leaves the
                        // picklist without a query, and a picklist without style throws and is
                        // skipped.
                        if(formsession !=null && (tempPickerStyle.get("Query") == null || String.valueOf(tempPickerStyle.get("Query")).trim().equalsIgnoreCase(""))&& tempPickerStyle.get("picklist_instance_id") != null){
                            if(!tempPickerStyle.get("picklist_instance_id").toString().trim().equalsIgnoreCase("")){
                                JSONObject responseJson = MDMUtility.getPickListData(String.valueOf(tempPickerStyle.get("picklist_instance_id")), "", ".value", formsession.getJwtToken());
                                JSONObject data = new JSONObject((LinkedHashMap)responseJson.get("data"));
                                String query = String.valueOf(data.get("picklist_query"));
                                JSONObject picklistInstanceData = new JSONObject((LinkedHashMap)data.get("picklist_instance_data"));
                                java.util.ArrayList picklistOutputFields = (java.util.ArrayList)picklistInstanceData.get("picklist_output_fields");
                                
                                elementObject.put("outputFields", picklistOutputFields);
                                tempPickerStyle.put("Query", query);
                                obj.setM_strQuery(String.valueOf(tempPickerStyle.get("Query")));
                            }           
                        }else{
                            obj.setM_strQuery(String.valueOf(tempPickerStyle.get("Query")));
                        }
                        // Caching defaults to off; any value other than "true" in any case also
                        // means off.
                        if(tempPickerStyle.get("EnableCaching")!=null)
                            obj.setM_bCaching(Boolean.valueOf(String.valueOf(tempPickerStyle.get("EnableCaching"))));
                        else
                            obj.setM_bCaching(false);
                        // Batch size defaults to 10; a non-numeric value throws and the element is
                        // skipped. The control must be a text control for the picklist to attach.
                        if(tempPickerStyle.get("BatchSize")==null)
                            obj.setM_iBatchSize(10);
                        else
                            obj.setM_iBatchSize(Integer.parseInt(String.valueOf(tempPickerStyle.get("BatchSize"))));
                        ((ETextControl)eControl).setM_objPicklist(obj);
                    }
                    if(tempPickerStyle != null && tempPickerStyle.containsKey("PickerType")){
                        eControl.getM_objControlStyle().setM_strPickerType(String.valueOf(tempPickerStyle.get("PickerType")));
                    }
                    // Every element built inside an advanced-modal layout is flagged advanced
                    // modal; for tables, the row filler then keys member data by the full data
                    // class.
                    if(elementObject.get("elem_type")!=null && isAdvanceModal)
                    {
                        ((EControl)eControl).setM_bAdvancedModal(true);
                    }
                    // In designer mode every data class adds its dotted prefixes to mappedObjects.
                    if(elementObject.get("dataclass") != null && !isViewer){
                        setDataClassName(String.valueOf(elementObject.get("dataclass")));
                    }
                    // The control is registered under its raw data class and under the underscore
                    // form, e.g. Order.Amount and Order_Amount; a later control with the same data
                    // class replaces it under both keys.
                    if(elementObject != null && elementObject.get("dataclass") != null){
                        String dataClass = String.valueOf(elementObject.get("dataclass"));
                        ((EControl)eControl).setM_strDataClassName(dataClass);
                        objformdef.getHmcontrols().put(String.valueOf(elementObject.get("dataclass")), eControl);
                        objformdef.getHmcontrols().put(dataClass.replaceAll("\\.","_"), eControl);
                        if(objformdef.getParentTableName() != null && !objformdef.getParentTableName().isEmpty() && !dataClass.isEmpty() && dataClass.indexOf(".") != -1){
                            String parentName = dataClass.substring(0, dataClass.indexOf("."));
                            if(!parentName.isEmpty() && parentName.equalsIgnoreCase(objformdef.getParentTableName())){
                                dataClass = dataClass.substring(dataClass.indexOf(".") + 1);
                            }                            
			}
                    }
                    // Also registered under the id it holds at this point and, when set, its
                    // custom control id; these keys are written before the id sync below.
                    objformdef.getHmcontrols().put(eControl.getControlId(), eControl);
                    if(!"".equals(((EControl)eControl).getM_objControlStyle().getM_strCustomControlId()))
                        objformdef.getHmcontrols().put(((EControl)eControl).getM_objControlStyle().getM_strCustomControlId(), eControl);                    
                    // With updateIds the JSON takes the generated id; otherwise the control adopts
                    // the id saved in the JSON.
                    if(elementObject != null && elementObject.get("id") != null && eControl != null){
                        if(updateIds){
                            elementObject.put("id", ((EControl)eControl).getM_strControlId());
                        }else{
                            ((EControl)eControl).setM_strControlId(String.valueOf(elementObject.get("id")));
                        }
                    }
                    // A tab's children are its sheets, each built by populateSheetControl with the
                    // same id mode.
                    if("tab".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                        populateSheetControl((JSONArray)elementObject.get("children"), eControl, objformdef, updateIds);              
                    }
                    // A nested frame's elements are built into this frame control.
                    if("frame".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                        populateChildFrameFromJson(elementObject, eControl, objformdef, updateIds);
                    }
                    // Tables and list views get a translated title, a column list rebuilt from
                    // columnList, and in viewer mode rows from the model.
                    if("listview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "table".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "advancelistview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                        if(tempPickerStyle!= null && tempPickerStyle.get("Label") != null){
                             String passVal = String.valueOf(tempPickerStyle.get("Label"));
                             String localizedValue = IFormUtility.getLocalizedValue(objformdef.getObjLocale(), objformdef.getM_strFormName(), passVal);
                             tempPickerStyle.put("Label",localizedValue != null ? localizedValue : passVal);
                        }
                        populateColumnInfo(eControl, (JSONArray)elementObject.get("columnList"), objformdef);
                        if(isViewer)
                            populateDataIntoObject(elementObject, eControl, objformdef.getParentTableName());
                        // a grid the model gave no rows (no data object) holds its rows only in the control it replaces: they are kept
                        if(isViewer && oldControl instanceof ETableControl && ((ETableControl)eControl).getObj_eTableModal().getM_wiAttribute() == null)
                            ((ETableControl)eControl).getObj_eTableModal().setM_TableData(((ETableControl)oldControl).getObj_eTableModal().getM_TableData());
                        // List views build their row-edit layout frames with a fresh mandatory
                        // map, filled while those frames are built and stored under this control's
                        // id in the FormDef.
                        if("listview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "advancelistview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                            HashMap<String,Boolean>gridmandatoryMapparent=new HashMap<>();
                            populateLayoutFrames(elementObject, (ETableControl)eControl, objformdef, updateIds, gridmandatoryMapparent);
                            objformdef.getAdvanceMandatoryMap().put(((EControl)eControl).getM_strControlId(),gridmandatoryMapparent);                 
                         	// Advanced list views also load the control sets of their layout JSON
                         	// in viewer mode; a failure there is logged without dropping the
                         	// control.
                         	if(isViewer && "advancelistview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                                try{
                                    JSONObject json= (JSONObject)elementObject.get("listviewFrameLayoutJson");
                                    if(json!=null && json.get("controlSet") !=null)
                                    {
                                        JSONArray controlSetArray =(JSONArray)json.get("controlSet");
                                        populateControlSetData(controlSetArray,objformdef);
                                    } 
                                }catch(Exception ex){
                                    ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in initializing ObjectPopulationUtil :createElementObject in populateControlSetData()..."+ex.getMessage(), ex);
                                }
                            }
                        }
                    }
                    // Document lists are filled with document descriptors from the model in viewer
                    // mode.
                    if("doclist".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) && isViewer){
                        populateDataIntoDocObject(elementObject, eControl, objformdef.getParentTableName());
                    }	            	
                    // List boxes and combos get their options in viewer mode; the control must be
                    // a combo control for the cast.
                    if(isViewer && ("listbox".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "combo".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))))){
                        populateOptionFromDBQuery((EComboControl)eControl, elementObject, formsession);
                    }                   
                    // Buttons build the frames of any subform they carry, without updating ids.
                    if((elementObject.get("elem_type") != null && "button".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))))
                    {
                        populateSubFormFrame(elementObject, (EButtonControl)eControl, objformdef, false);
                    }
                    // Appended last, so an element that throws earlier is left out of the frame
                    // even if it was already registered in the control map.
                    eFrame.getM_arrEControls().add(eControl);
                }
                // Mandatory tracking runs for every entry in viewer mode: ordinary frames record
                // it on the FormDef by id, modal layouts in the passed grid map by data class.
                if(isViewer){
                    if(!isListViewModal && !isAdvanceModal){
                     populateMandatoryFieldsSet(objformdef, elementObject);
                    }else{
                        populateAdvanceMandatoryFieldSet(gridmandatoryMap,elementObject);
                    }
                }            	
            }catch(Exception ex){
                ApplicationLogger.writeErrorLog(null, isViewer ? "InterfaceViewer" : "InterfaceDesigner", "Exception in initializing ObjectPopulationUtil :createElementObject()..."+ex.getMessage(), ex); 
            }
        }
    }

    /**
     * Builds each sheet of a tab: a new sheet control of the sheet's type, its id reconciled, its
     * elements collected and built, ids copied back when updateIds is set, then the sheet appended
     * to the tab. The map is recreated per sheet, so index keys only need to be unique within one
     * sheet.
     */
    public void populateSheetControl(JSONArray sheetArray, IControl eControl, FormDef objformdef, boolean updateIds){
        IControl eSheet = null;
        JSONArray elementArray = null;
        JSONObject sheetObject = null;
        TreeMap<Integer, JSONObject> elementMap = new TreeMap<Integer, JSONObject>();
        for(int i=0; i<sheetArray.size(); i++){
            elementMap = new TreeMap<Integer, JSONObject>();
            sheetObject = (JSONObject)sheetArray.get(i);
            if(sheetObject != null){
                eSheet = EControlUtility.getNewEControl(String.valueOf(sheetObject.get("elem_type")), objformdef.getControlIdCounterMap(), "", "", "");
                if(updateIds){
                    sheetObject.put("id", ((EControl)eSheet).getM_strControlId());
                }else{
                    ((EControl)eSheet).setM_strControlId(String.valueOf(sheetObject.get("id")));
                }
                elementArray = (JSONArray)sheetObject.get("children");
                // When the tab loads data on demand ("true"), the form is a preview and the
                // session has no application name, each sheet's children are replaced with an
                // empty array first, so the sheets are built empty and the JSON carries no
                // elements. The setting is the tab's, so it covers all its sheets.
                if("true".equals(((ETabControl)eControl).getM_objControlStyle().getM_strGetDataonDemand()) && objformdef.isM_bPreview()    && (formsession.getM_strApplicationName() == null || formsession.getM_strApplicationName().isEmpty())){
                    elementArray = new JSONArray();                     
                    sheetObject.put("children", elementArray);
                }
                populateElementObject(elementArray, elementMap, objformdef);
                createElementObject(eSheet, elementMap, objformdef, updateIds, false, false,null);
                if(updateIds){
                    updateElementObject(elementArray, elementMap);
                }
                ((ETabControl)eControl).getM_arrTabSheetControls().add(eSheet);
            }
        }
    }
    /**
     * Builds a nested frame's elements into its control and then copies ids back into the JSON
     * elements, whatever updateIds is.
     */
    public void populateChildFrameFromJson(JSONObject frameObject, IControl eFrame, FormDef objformdef, boolean updateIds){
        JSONArray elementArray = null;
        TreeMap<Integer, JSONObject> elementMap = new TreeMap<Integer, JSONObject>();
        String eleType = String.valueOf(frameObject.get("elem_type"));
        if(eleType != null && "frame".equalsIgnoreCase(eleType)){
            elementArray = (JSONArray)frameObject.get("children");
            populateElementObject(elementArray, elementMap, objformdef);
            createElementObject(eFrame, elementMap, objformdef, updateIds, false, false, null);
            if(eFrame instanceof EFrameControl){
	        // A collapsed frame that loads data on demand (Y or true) has its JSON children
	        // cleared in viewer preview when the session has no application name; its controls
	        // were already built above, so only the JSON loses them.
	        if(((EFrameControl)eFrame).getM_objControlStyle().isM_bFrameCollapsed() && (((EFrameControl)eFrame).getM_objControlStyle().getM_strGetDataonDemand().equalsIgnoreCase("Y") || ((EFrameControl)eFrame).getM_objControlStyle().getM_strGetDataonDemand().equalsIgnoreCase("true")  ) )
	        {
                    if(isViewer && objformdef.isM_bPreview()    && (formsession.getM_strApplicationName() == null || formsession.getM_strApplicationName().isEmpty())){
                        frameObject.put("children", new JSONArray()); 
                    }                    
                }                
            }
            // Works on the original array, which still holds the elements even if the frame's
            // children were just cleared.
            updateElementObject(elementArray, elementMap);
        }
    }
    
    /**
     * Rebuilds the table's column list from scratch: it is cleared, then each column's style
     * object is added in order; a null column array leaves the table with no columns.
     */
    public void populateColumnInfo(IControl eControl, JSONArray columnArray, FormDef objFormDef){
        JSONObject columnObject = null;
        ((ETableControl)eControl).getObj_eTableModal().getM_arrColumnInfo().clear();
        if(columnArray!= null){
            for(int i=0; i<columnArray.size(); i++){
                columnObject = (JSONObject)columnArray.get(i);
                addColumnInfo(eControl, (JSONObject)columnObject.get("style"), objFormDef);
            }
        }
    }




	/**
	 * Reads the column settings from a JSON object, fills a table column
	 * descriptor and adds it to the table control's column list.
	 */
	public void addColumnInfo(IControl eControl, JSONObject columnObject,
			FormDef objFormDef) {
		// columnObject is the column's style object, so the translated name and any database
		// options below are written into that style.
		ColumnInfo obj_ColInfo = new ColumnInfo();

		// Values copied with String.valueOf and no default, like this one, become the text "null"
		// when the key is absent.
		obj_ColInfo.setM_strColumnName(String.valueOf(columnObject
				.get("ColumnName")));

		String passVal = String.valueOf(obj_ColInfo.getM_strColumnName());

		String localizedValue = IFormUtility.getLocalizedValue(
				objFormDef.getObjLocale(), objFormDef.getM_strFormName(),
				passVal);

		columnObject.put("ColumnName",
				localizedValue != null ? localizedValue : passVal);

		// Visibility defaults to "true" when absent.
		if (columnObject.get("visibility") != null) {
			obj_ColInfo.setM_strVisibility(String.valueOf(columnObject
					.get("visibility")));
		} else {
			obj_ColInfo.setM_strVisibility("true");
		}

		// Mandatory when the value is "true" or "Y" in any case; anything else, or no value, is
		// not mandatory.
		if ((columnObject.get("mandatory") != null)
				&& ("true".equalsIgnoreCase(String.valueOf(columnObject
						.get("mandatory"))) || "Y"
						.equalsIgnoreCase(String.valueOf(columnObject
								.get("mandatory"))))) {
			obj_ColInfo.setM_bMandatory(true);
		} else {
			obj_ColInfo.setM_bMandatory(false);
		}
		// Show total is on when ShowTotalListview is "true" in any case and off otherwise.
		if ((columnObject
				.get("ShowTotalListview") != null)
				&& ("true".equalsIgnoreCase(String.valueOf(columnObject
						.get("ShowTotalListview"))))) {
			if (!(eControl.getM_objControlStyle().isM_bShowTotal())
					&& !"true"
							.equalsIgnoreCase(String.valueOf(columnObject
									.get("ShowTotalListview")))) {
				obj_ColInfo.setM_bShowTotal(false);
			} else {
				obj_ColInfo.setM_bShowTotal(true);
			}
		} else {
			obj_ColInfo.setM_bShowTotal(false);
		}

		// Duplicates and nulls are allowed unless the key is explicitly "false" in any case.
		if ((columnObject.get("AllowDuplicate") != null)
				&& ("false".equalsIgnoreCase(String.valueOf(columnObject
						.get("AllowDuplicate"))))) {

			obj_ColInfo.setAllowDuplicate(false);
		} else {
			obj_ColInfo.setAllowDuplicate(true);
		}

		if ((columnObject.get("AllowNull") != null)
				&& ("false".equalsIgnoreCase(String.valueOf(columnObject
						.get("AllowNull"))))) {

			obj_ColInfo.setM_bAllowNull(false);
		} else {
			obj_ColInfo.setM_bAllowNull(true);
		}
		// An empty DigitGrouping counts as absent and stores empty text.
		if (columnObject.get("DigitGrouping") != null && !"".equalsIgnoreCase(String.valueOf(columnObject.get("DigitGrouping")))) {
			obj_ColInfo.setM_strTextformat(String.valueOf(columnObject.get("DigitGrouping")));
		}else{
			obj_ColInfo.setM_strTextformat("");
		}
		
		// The header, total and cell colour and size settings below default to empty text when
		// absent.
		if (columnObject.get("HeaderBackColor") != null) {
			obj_ColInfo.setHeaderBackColor(String.valueOf(columnObject.get("HeaderBackColor")));
		}else{
			obj_ColInfo.setHeaderBackColor("");
		}
		
		if (columnObject.get("HeaderFontColor") != null) {
			obj_ColInfo.setHeaderFontColor(String.valueOf(columnObject.get("HeaderFontColor")));
		}else{
			obj_ColInfo.setHeaderFontColor("");
		}
		
		if (columnObject.get("HeaderFontSize") != null) {
			obj_ColInfo.setHeaderFontSize(String.valueOf(columnObject.get("HeaderFontSize")));
		}else{
			obj_ColInfo.setHeaderFontSize("");
		}
		
		if (columnObject.get("TotalBackColor") != null) {
			obj_ColInfo.setTotalBackColor(String.valueOf(columnObject.get("TotalBackColor")));
		}else{
			obj_ColInfo.setTotalBackColor("");
		}
		
		if (columnObject.get("TotalFontColor") != null) {
			obj_ColInfo.setTotalFontColor(String.valueOf(columnObject.get("TotalFontColor")));
		}else{
			obj_ColInfo.setTotalFontColor("");
		}
		
		if (columnObject.get("TotalFontSize") != null) {
			obj_ColInfo.setTotalFontSize(String.valueOf(columnObject.get("TotalFontSize")));
		}else{
			obj_ColInfo.setTotalFontSize("");
		}
		
		if (columnObject.get("CellFontSize") != null) {
			obj_ColInfo.setCellFontSize(String.valueOf(columnObject.get("CellFontSize")));
		}else{
			obj_ColInfo.setCellFontSize("");
		}
		
		if (columnObject.get("CellFontColor") != null) {
			obj_ColInfo.setCellFontColor(String.valueOf(columnObject.get("CellFontColor")));
		}else{
			obj_ColInfo.setCellFontColor("");
		}
		
		if (columnObject.get("CellBackColor") != null) {
			obj_ColInfo.setCellBackColor(String.valueOf(columnObject.get("CellBackColor")));
		}else{
			obj_ColInfo.setCellBackColor("");
		}
		
		// Precision defaults to "0", date masking to "1" and column masking to "nomasking".
		if (columnObject.get("Precision") != null) {
			obj_ColInfo.setPrecision(String.valueOf(columnObject.get("Precision")));
		}else{
			obj_ColInfo.setPrecision("0");
		}
		if (columnObject.get("MaxLength") != null) {
			obj_ColInfo.setMaxLength(String.valueOf(columnObject.get("MaxLength")));
		}else{
			obj_ColInfo.setMaxLength("");
		}
		if (columnObject.get("ColumnTooltip") != null) {
			obj_ColInfo.setM_strColumnTooltip(String.valueOf(columnObject.get("ColumnTooltip")));
		}else{
			obj_ColInfo.setM_strColumnTooltip("");
		}		
		if (columnObject.get("DateMasking") != null) {
			obj_ColInfo.setM_strDateMasking(String.valueOf(columnObject.get("DateMasking")));
		}else{
			obj_ColInfo.setM_strDateMasking("1");
		}
		
		if (columnObject.get("ColumnMasking") != null) {
			obj_ColInfo.setM_strColumnMaskingValue(String.valueOf(columnObject.get("ColumnMasking")));
		}else{
			obj_ColInfo.setM_strColumnMaskingValue("nomasking");
		}
		
		if (columnObject.get("DateFormat") != null) {
			obj_ColInfo.setM_strDateFormat(String.valueOf(columnObject.get("DateFormat")));
		}else{
			obj_ColInfo.setM_strDateFormat("");
		}
		
		if (columnObject.get("PatternMasking") != null) {
			obj_ColInfo.setM_strPatternMaskingValue(String.valueOf(columnObject.get("PatternMasking")));
		}else{
			obj_ColInfo.setM_strPatternMaskingValue("");
		}
		
		if (columnObject.get("Pattern") != null) {
			obj_ColInfo.setM_strCustomPattern(String.valueOf(columnObject.get("Pattern")));
		}else{
			obj_ColInfo.setM_strCustomPattern("");
		}
		
		if (columnObject.get("mappedControlField") != null) {
			obj_ColInfo.setM_strMappedControlField(String.valueOf(columnObject.get("mappedControlField")));
		}else{
			obj_ColInfo.setM_strMappedControlField("");
		}

		if (columnObject.get("LabelAlignment") != null) {
			obj_ColInfo.setM_strLabelAlignment(String.valueOf(columnObject.get("LabelAlignment")));
		}
		if (columnObject.get("widthInPx") != null) {
			obj_ColInfo.setM_strWidthPx(String.valueOf(columnObject.get("widthInPx")));
		}

		// IsIOID defaults to "N".
		if (columnObject.get("IsIOID") != null) {
			obj_ColInfo.setM_strInsertionOrderId(String.valueOf(columnObject.get("IsIOID")));
		}else{
			obj_ColInfo.setM_strInsertionOrderId("N");
		}

		obj_ColInfo.setM_strWidth(String.valueOf(columnObject
				.get("width")));

		obj_ColInfo
				.setM_strMappedField(String.valueOf(columnObject
						.get("complexFieldName")));

		obj_ColInfo
				.setM_strMappedFieldType(String.valueOf(columnObject
						.get("complexFieldType")));

		// ColumnType is translated by CommonUtility before storing; without it the column mapped
		// field is left unset.
		if (columnObject.get("ColumnType") != null) {
			obj_ColInfo
					.setM_strColumnMappedField(CommonUtility
							.getMappedFieldType(String.valueOf(columnObject
									.get("ColumnType"))));
		}

		obj_ColInfo
				.setM_strLabelType(String.valueOf(columnObject
						.get("labelType")));

		obj_ColInfo.setM_strLabelEvent(String.valueOf(columnObject
				.get("labelEvent")));
		obj_ColInfo.setM_strLabelCaption(String.valueOf(columnObject
				.get("labelCaption")));

		// Sorting and searching default to on when absent; a present value is on only if it reads
		// "true" in any case.
		if (columnObject.get("EnableSorting") != null) {
			obj_ColInfo.setM_bEnableSorting(Boolean.valueOf(String
					.valueOf(columnObject
							.get("EnableSorting"))));
		} else {
			obj_ColInfo.setM_bEnableSorting(true);
		}

		if (columnObject.get("EnableSearching") != null) {
			obj_ColInfo.setM_bEnableSearching(Boolean.valueOf(String
					.valueOf(columnObject
							.get("EnableSearching"))));
		} else {
			obj_ColInfo.setM_bEnableSearching(true);
		}
		
		if (columnObject.get("CharLimit") != null) {
			obj_ColInfo.setM_strCharLimit(String
					.valueOf(columnObject
							.get("CharLimit")));
		}else{
			obj_ColInfo.setM_strCharLimit("");
		}

		// setting method label style
		if (columnObject.get("labelMethodStyle") != null)
			obj_ColInfo.setMethodLabelStyle((String.valueOf(columnObject
					.get("labelMethodStyle"))));
		else {
			// Label method style defaults to "2", column method to empty text and auto increment
			// to "N".
			obj_ColInfo.setMethodLabelStyle("2");
		}
		if (columnObject.get("ColumnMethod") != null) {
			obj_ColInfo.setM_strColumnMethod((String.valueOf(columnObject
					.get("ColumnMethod"))));
		} else {
			obj_ColInfo.setM_strColumnMethod("");
		}

		if (columnObject.get("AutoIncrement") != null) {
			obj_ColInfo.setM_strAutoIncrement((String.valueOf(columnObject
					.get("AutoIncrement"))));
		} else {
			obj_ColInfo.setM_strAutoIncrement("N");
		}

		if (columnObject.get("ImageName") != null) {
			obj_ColInfo.setM_strImageName((String.valueOf(columnObject
					.get("ImageName"))));
		} else {
			obj_ColInfo.setM_strImageName("");
		}

		// The four character-class settings each default to "Y" when absent.
		if (columnObject.get("AllowAlphabets") != null) {
			obj_ColInfo.setM_strAllowAlphabets((String.valueOf(columnObject
					.get("AllowAlphabets"))));
		} else {
			obj_ColInfo.setM_strAllowAlphabets("Y");
		}

		if (columnObject.get("AllowSpaces") != null) {
			obj_ColInfo.setM_strAllowSpaces((String.valueOf(columnObject
					.get("AllowSpaces"))));
		} else {
			obj_ColInfo.setM_strAllowSpaces("Y");
		}

		if (columnObject.get("AllowNumbers") != null) {
			obj_ColInfo.setM_strAllowNumbers((String.valueOf(columnObject
					.get("AllowNumbers"))));
		} else {
			obj_ColInfo.setM_strAllowNumbers("Y");
		}

		if (columnObject.get("AllowSpecialchars") != null) {
			obj_ColInfo.setM_strAllowSpecialChars((String.valueOf(columnObject
					.get("AllowSpecialchars"))));
		} else {
			obj_ColInfo.setM_strAllowSpecialChars("Y");
		}

		// image button URL for the table column
		if (columnObject.get("TableImageBtnURL") != null) {
			obj_ColInfo.setM_strTableImageBtnUrl(String.valueOf(columnObject
					.get("TableImageBtnURL")));
		} else {
			obj_ColInfo.setM_strTableImageBtnUrl("");
		}

		if (columnObject.get("MasterQuery") != null) {
			obj_ColInfo.setM_strMasterQuery(String.valueOf(columnObject
					.get("MasterQuery")));
		} else {
			obj_ColInfo.setM_strMasterQuery("");
		}

		// A picklist is attached only to columns of type picklist that carry a Query; caching
		// needs the exact text "true" in Cache.
		if ((columnObject.get("Query") != null)
				&& ("picklist"
						.equalsIgnoreCase(String.valueOf(columnObject
								.get("ColumnType"))))) {

			Picklist objPicklist = new Picklist();
			String picklistQuery = String.valueOf(columnObject
					.get("Query"));
			objPicklist.setM_strQuery(picklistQuery);
			objPicklist.setM_bCaching("true".equals(String.valueOf(columnObject
					.get("Cache"))));
			objPicklist.setM_strHeader(String.valueOf(columnObject
					.get("PicklistHeader")));
			obj_ColInfo.setM_objPicklist(objPicklist);
		}

		// A non-empty DBQuery is run with caching fixed on, so the cached lookup is the one used;
		// without a session no query runs and the options array is written empty.
		if (columnObject.get("DBQuery") != null && !"".equals(String.valueOf(columnObject
				.get("DBQuery")))) {

			List<List<String>> dbResult = new ArrayList<>();
			String Query = String.valueOf(columnObject
					.get("DBQuery"));
			boolean caching = true;
			JSONArray optionArray = new JSONArray();
			if (formsession != null) {
				if (caching) {
					dbResult = DatabaseUtil.getCachedData(Query, formsession);
				} else {
					dbResult = DatabaseUtil.getDataFromDataSource(Query, formsession);
				}
			}
			// first column is the label, second (if present) the value
			for (int i = 0; i < dbResult.size(); i++) {
				List<String> tempList = dbResult.get(i);
				if (!tempList.isEmpty()) {
					EControlOption opt = new EControlOption();
					JSONObject optionJson = new JSONObject();
					opt.setM_strOptionLabel(tempList.get(0));

					optionJson.put("label", tempList.get(0));
					if (dbResult.get(i).size() < 2) {
						optionJson.put("value", tempList.get(0));
						opt.setM_strOptionValue(tempList.get(0));

					} else {
						optionJson.put("value", tempList.get(1));
						opt.setM_strOptionValue(tempList.get(1));

					}
					optionArray.add(optionJson);
				}
			}
			// The options are written into the column's style JSON.
			columnObject.put("options", optionArray);
		}

		((ETableControl) eControl).getObj_eTableModal()
				.getM_arrColumnInfo().add(obj_ColInfo);
	}


 
	
	/**
	 * Populates data into an object based on the provided JSONObject and control.
	 * @param elementObject The JSONObject representing the element data
	 * @param eControl The control to populate the data into
	 */
	public void populateDataIntoObject(JSONObject elementObject, IControl eControl, String parentTableName){
		try {
			ETableControl objTable = (ETableControl) eControl;
			// Without a data class the table gets no rows. Exceptions anywhere below are logged by
			// the outer catch, leaving whatever rows were already added.
			if (elementObject.get("dataclass") != null) {//column name
				String dataClassName= elementObject.get("dataclass").toString();
			    // The parent prefix is dropped only when the model has no attribute for the parent
			    // table: Claim.Items with parent Claim becomes Items when the model lacks Claim,
			    // and stays whole when it holds it.
			    if(parentTableName!=null && !dataClassName.isEmpty() && dataClassName.indexOf(".")!=-1) {
			    	String parentName=dataClassName.substring(0,dataClassName.indexOf("."));
				    if(!parentName.isEmpty() && parentName.equalsIgnoreCase(parentTableName) && (wdModel == null || wdModel.getAttributeMap().get(parentName) == null)) // a model that holds the parent table keeps the full path
				    	dataClassName=dataClassName.substring(dataClassName.indexOf(".")+1);

			    }
				// The first part names the model attribute; deeper parts are resolved through
				// ETableControl.parseGridValue.
				String [] valueArray =  dataClassName.toString().split("\\.");
				WorkdeskAttribute wAttr = null;
				ArrayList attributeArray = null;
				if (wdModel != null) {
					WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]); //table name
					if(workdeskAttribute!=null) {
						if (valueArray.length > 1) {
							                           //table data         //object values    //column length
							workdeskAttribute = ETableControl.parseGridValue(workdeskAttribute,	valueArray, valueArray.length);
						}
						if(workdeskAttribute!=null) {
							/** Copy the sort order and the row counts onto the control */
							ETableControl objTableCtrl = (ETableControl) eControl;
							try {
								// Sort order "1" means descending ("D"); any other value, null
								// included, gives ascending ("A").
								String columnSortingType = workdeskAttribute.getSortOrder(); 
								if("1".equals(columnSortingType)) {
									objTableCtrl.setM_strCurrentSortingOrder("D");
								}else {
									objTableCtrl.setM_strCurrentSortingOrder("A");
								}
								// Counts are copied only when positive; failures in this block are
								// ignored so the rows still load.
								if(workdeskAttribute.getRetrievedCount()>0) { 
									objTableCtrl.setRetrievedCount(workdeskAttribute.getRetrievedCount());
								}
								if(workdeskAttribute.getTotalCount()>0) {
									objTableCtrl.setTotalCount(workdeskAttribute.getTotalCount());
								}
							}catch(Exception wf){}
							objTable.getObj_eTableModal().setM_wiAttribute(workdeskAttribute);
							ArrayList<List<Object>> tableData = null;
							if (objTable.getObj_eTableModal().getM_wiAttribute() != null) {
								// Entry 0 of the attribute list is skipped by every loop here, so
								// size minus 2 is the zero-based index of the last data row: 4
								// entries (3 rows) give 2.
								tableData = (ArrayList) objTable.getObj_eTableModal().getM_wiAttribute().getAttribValue();
								objTable.setCurrentRowID(tableData.size()-2);
								if (tableData != null) {
									for (int i = 1; i < tableData.size(); i++) {
										int insertionOrderId = 0;
										int maxinsertionOrderId = 0;
										int mininsertionOrderId = 0;
										//insertionOrderId keep unique value for each row
										WiAttribHashMap wiAttribMap = (WiAttribHashMap) tableData.get(i);
										WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
										WorkdeskAttribute insattribute= null;
										// Advanced-modal tables key row members by the full data
										// class with dashes, e.g. Claim.Items gives
										// Claim-Items-insertionorderid; other tables use the table
										// name alone.
										if(objTable.isM_bAdvancedModal())
											insattribute= (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-insertionorderid");
										else
											insattribute= (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-insertionorderid");
										if(attribute!=null) { 
											try {
												insertionOrderId = attribute.getInsertionOrderId();
												// The first and last rows' <INS_ORDER_ID> values
												// become the control's first and last insertion ids.
												if(i==tableData.size()-1) { //for last row
													objTableCtrl.setM_iLastInsertionOrderId(insertionOrderId);
												}
												if(i==1) { //for first row
													objTableCtrl.setM_iFirstInsertionOrderId(insertionOrderId);
												}
											}catch(Exception wf) {}
										}
										// insertionOrderId starts at 0, so this block runs unless
										// the row's attribute holds a negative id.
										if (insertionOrderId >= 0) {
											attribute = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
											if (attribute != null) {
												maxinsertionOrderId = attribute.getInsertionOrderId();
											}
											attribute = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
											if (attribute != null) {
												mininsertionOrderId = attribute.getInsertionOrderId();
											}
											// For a grid nested in a parent table, each row's own
											// insertionorderid value overrides the ids read from
											// the special keys; an empty value, or a row without
											// that member, leaves them unchanged.
											if(parentTableName!=null && !"".equals(parentTableName) && insattribute != null) {
												WorkdeskAttribute tmpIns = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
												if(!"".equals(insattribute.getValue())) {
													int insOrderId = Integer.parseInt(insattribute.getValue());
													tmpIns.setInsertionOrderId(insOrderId);
												}
												if(i==1) { //for first row
													WorkdeskAttribute tmpMinIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
													if(!"".equals(insattribute.getValue())) {
														int insOrderId = Integer.parseInt(insattribute.getValue());
														if (tmpMinIns != null) tmpMinIns.setInsertionOrderId(insOrderId);
														mininsertionOrderId=insOrderId;
														objTable.setiCurrentMinInsertionOrderId(mininsertionOrderId);
													}
												}
												if(i==tableData.size()-1) { //for last row
													// This fetches the <MAX_INS_ORDER_ID> entry, so the
													// last row's id is written onto that attribute while
													// maxinsertionOrderId and the current max on the
													// control take the same number.
													WorkdeskAttribute tmpMaxIns = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
													if(!"".equals(insattribute.getValue())) {
														int insOrderId = Integer.parseInt(insattribute.getValue());
														if (tmpMaxIns != null) tmpMaxIns.setInsertionOrderId(insOrderId);
														maxinsertionOrderId=insOrderId;
														objTable.setiCurrentMaxInsertionOrderId(maxinsertionOrderId);
													}
												}
											}else {
												// Without a parent table or row id member, the
												// current min and max come from the first and last
												// rows' own insertion ids.
												if(i==1) { //for first row and set the min count first row
													objTable.setiCurrentMinInsertionOrderId(insertionOrderId);
												}
												if(i==tableData.size()-1) { //for last row and set the max count last row
													objTable.setiCurrentMaxInsertionOrderId(insertionOrderId);
												}
											}
											// Set on every row, so the values read from the last
											// row remain.
											objTable.setMinInsertionOrderId(mininsertionOrderId);
											objTable.setMaxInsertionOrderId(maxinsertionOrderId);
											
											Set attribNameSet = wiAttribMap.keySet();
											attribNameSet.iterator();
											int index = 0;
											List<String> objColList = new ArrayList<String>();
											int colId = -1;
											// One cell per column in column order, taking the
											// attribute's ORG value or empty text when missing;
											// e.g. table Items with mapped field Items.Qty reads
											// key Items-Qty.
											for (ColumnInfo objColInfo : objTable.getObj_eTableModal().getM_arrColumnInfo()) {
												// Advanced list views resolve the mapped field as a
												// dotted path, advanced modals key by the full data
												// class with dots as dashes, and other tables key by
												// the table path and the mapped field's last part.
												if(objTable.getM_objControlStyle().isM_bAdvancedListview()) {
													String[] tempvalueArray = objColInfo.getM_strMappedField().split("\\.");
													attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray,wiAttribMap);
												}
												else if(objTable.isM_bAdvancedModal())
													attribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + objColInfo.getM_strMappedField());
												else
													attribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + objColInfo.getM_strMappedField().substring(objColInfo.getM_strMappedField().lastIndexOf(".") + 1));
												String orgValue = "";
												if(attribute!=null)
													orgValue = attribute.getORGValue();
												objColList.add(orgValue);
											}
											if (objColList != null) {
												// Rows are appended to whatever table data the
												// control already holds; only its column list was
												// cleared.
												objTable.getObj_eTableModal().getM_TableData().add(objColList); 
											}
											
										}
									}
									try {
										// With a sorting column, the first and last rows' values
										// in that column become the first and last values; without
										// one, the first and last insertion ids are used as text.
										if(objTableCtrl.getObj_eTableModal().getM_TableData().size()>0 && objTableCtrl.getM_iCurrentSortingColumnIndex()!=-1 ) {
										objTableCtrl.setM_strFirstValue((String) ((List) objTableCtrl.getObj_eTableModal().getM_TableData().get(0)).get(objTableCtrl.getM_iCurrentSortingColumnIndex())); 
										objTableCtrl.setM_strLastValue((String) ((List) objTableCtrl.getObj_eTableModal().getM_TableData().get(objTableCtrl.getObj_eTableModal().getM_TableData().size()-1)).get(objTableCtrl.getM_iCurrentSortingColumnIndex()));
										}else if(objTableCtrl.getObj_eTableModal().getM_TableData().size()>0 && objTableCtrl.getM_iCurrentSortingColumnIndex()==-1 ) {
											objTableCtrl.setM_strFirstValue(String.valueOf(objTableCtrl.getM_iFirstInsertionOrderId())); 
											objTableCtrl.setM_strLastValue(String.valueOf(objTableCtrl.getM_iLastInsertionOrderId()));
										}
									}catch(Exception ex) {
										ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in populateDataIntoObject" + ex.getMessage(), ex);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in populateDataIntoObject" + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Populates data into an object based on the provided JSONObject and control.
	 * @param elementObject The JSONObject representing the element data
	 * @param eControl The control to populate the data into
	 */
	public void populateDataIntoDocObject(JSONObject elementObject, IControl eControl, String parentTableName){
		try {
			ECustomControl objCustomCntrl = (ECustomControl) eControl;
			// Builds one document descriptor per row of the bound attribute and writes the array
			// as the element's value. Unlike the table filler, the parent prefix is dropped
			// whenever it matches, whatever the model holds.
			if (elementObject.get("dataclass") != null) {//column name
			    String dataClassName= elementObject.get("dataclass").toString();
				if(parentTableName!=null && !dataClassName.isEmpty() && dataClassName.indexOf(".")!=-1) {
			    	String parentName=dataClassName.substring(0,dataClassName.indexOf("."));
				    if(!parentName.isEmpty() && parentName.equalsIgnoreCase(parentTableName))
				    	dataClassName=dataClassName.substring(dataClassName.indexOf(".")+1);

			    }
				String [] valueArray =  dataClassName.toString().split("\\.");
				JSONArray docJSON = new JSONArray();
				JSONObject docData = new JSONObject(); 
				JSONObject urlInfo = new JSONObject();
				String docName = "";
				String docType = "";
				String resourceType = "";
				String extension = "";
				JSONObject docTypeJson = new JSONObject();
				String index = "";
				WorkdeskAttribute wAttr = null;
				ArrayList attribArray = null;
				if (wdModel != null) {
					WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]); //table name
					if(workdeskAttribute!=null) {
						if (valueArray.length > 1) {
							                           //table data         //object values    //column length
							workdeskAttribute = ETableControl.parseGridValue(workdeskAttribute,	valueArray, valueArray.length);
						}
						if(workdeskAttribute!=null) {
							attribArray = (ArrayList) workdeskAttribute.getAttribValue();
							if (attribArray != null) {
								// Row member keys use the data class with dashes, e.g. Case.Docs
								// gives Case-Docs-docname.
								dataClassName = dataClassName.replace(".", "-");
								for (int i = 1; i < attribArray.size(); i++) {
									docName = "";
									docType = "";
									extension = "";
									index = "";
									docTypeJson = new JSONObject();
									docData = new JSONObject(); 
									urlInfo = new JSONObject();
									int insertionOrderId = 0;
									int maxinsertionOrderId = 0;
									int mininsertionOrderId = 0;
									//insertionOrderId keep unique value for each row
									WiAttribHashMap wiAttribMap = (WiAttribHashMap) attribArray.get(i);
									WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
									WorkdeskAttribute insattribute= null;
									// The row's own insertion id member is keyed by the table name
									// only.
									insattribute= (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-insertionorderid");
									if(attribute!=null) { 
										insertionOrderId = attribute.getInsertionOrderId();;
									}
									if (insertionOrderId >= 0) {
										attribute = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
										if (attribute != null) {
											maxinsertionOrderId = attribute.getInsertionOrderId();
										}
										attribute = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
										if (attribute != null) {
											mininsertionOrderId = attribute.getInsertionOrderId();
										}
										// With a parent table, the row's insertionorderid member
										// overwrites the model's insertion-id attributes; the
										// descriptors built below do not carry these ids.
										if(parentTableName!=null && !"".equals(parentTableName) && insattribute != null) {
											WorkdeskAttribute tmpIns = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
											if(!"".equals(insattribute.getValue())) {
												int insOrderId = Integer.parseInt(insattribute.getValue());
												tmpIns.setInsertionOrderId(insOrderId);
											}
											if(i==1) { //for first row
												WorkdeskAttribute tmpMinIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
												if(!"".equals(insattribute.getValue())) {
													int insOrderId = Integer.parseInt(insattribute.getValue());
													if (tmpMinIns != null) tmpMinIns.setInsertionOrderId(insOrderId);
													mininsertionOrderId=insOrderId;
												}
											}
											if(i==attribArray.size()-1) { //for last row
												// This reads <MAX_INS_ORDER_ID>, so the last
												// row's id is stored on that attribute; the local
												// max is only used within this row.
												WorkdeskAttribute tmpMaxIns = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
												if(!"".equals(insattribute.getValue())) {
													int insOrderId = Integer.parseInt(insattribute.getValue());
													if (tmpMaxIns != null) tmpMaxIns.setInsertionOrderId(insOrderId);
													maxinsertionOrderId=insOrderId;
												}
											}
										}
										//Get Document Data
										docName = ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-docname")).getValue();
										// Resource type defaults to "N" when the row has no such
										// member.
										resourceType = "N";
										if(((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-resourceType")) != null) {
											resourceType = ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-resourceType")).getValue();	
										}
										
										// The extension is the text after the last dot:
										// report.final.pdf gives pdf, a name without a dot gives
										// empty text.
										if(!docName.isEmpty() && docName.contains(".")){
											 extension = docName.substring(docName.lastIndexOf(".")+1, docName.length());
										}
										 
										 index = ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-docindex")).getValue();
										 docType = ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-doctype")).getValue();
										 docTypeJson.put("id", "1");
										 docTypeJson.put("name", docType);
										 docTypeJson.put("mandatory", false);
										 
										 docData.put("name", docName);
										 docData.put("id", index);
										 if( wiAttribMap.get(dataClassName + "-noofpageindoc") != null) {
											 docData.put("no_of_pages",((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-noofpageindoc")).getValue());
					 					 }else
										 docData.put("no_of_pages", "");
										 docData.put("doc_type", docType);
										 docData.put("size", ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-docsize")).getValue());
										 docData.put("comments", ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-doccomment")).getValue());
										 docData.put("enable_delete", true);
										 docData.put("enable_version", false);
										 docData.put("enable_download", true);
										 elementObject.get("additionalFields");
										 // Each configured additional field is read from the row
										 // as the dashed data class plus its VariableName, with
										 // empty text when missing.
										 JSONArray objAdditionalFields = (JSONArray) elementObject.get("additionalFields");
										 if(objAdditionalFields!=null) {
											 JSONObject additionalData = null;
											 JSONArray valueArrayFields = new JSONArray(); 
											 JSONObject valueField = null;
											 String varName = "";
											 for(int fields=0;fields<objAdditionalFields.size();fields++){
												 additionalData = (JSONObject) objAdditionalFields.get(fields);
												 valueField = new JSONObject();
												 varName = String.valueOf(additionalData.get("VariableName"));
												 valueField.put("name", varName);
												 if( wiAttribMap.get(dataClassName + "-" + varName) != null) {
													 valueField.put("value", ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-" + varName)).getValue());
												 }else
													 valueField.put("value", "");
												 valueArrayFields.add(valueField);
											 }
											 docData.put("additionalFields", valueArrayFields);
										 }
										 docData.put("enable_checkin", false);
										 docData.put("enable_edit", false);
										 docData.put("checkin_status", ""); 
										 docData.put("is_conversation", false);
										 docData.put("i_s_index", index);
										 docData.put("thumbnail", ""); //Thumbnail not available
										 docData.put("extension", extension); 
										 docData.put("resource_type", resourceType);
										 //URL Data
										 urlInfo.put("get_stamp", "/wd-rest/app/stampServlet");
										 urlInfo.put("get_stamp_ini", "/wd-rest/app/getdocstamps");
										 urlInfo.put("get_stamp_annotation", "/wd-rest/app/viewimagestamp");
										 urlInfo.put("get_annotation", "/wd-rest/app/viewimageannotation");
										 //encoded the index for special character
										 urlInfo.put("get_document", "/wd-rest/app/getdocuments?dms_type=3&ISIndex=" + URLEncoder.encode(index, "UTF-8") );
										 docData.put("url_info", urlInfo);
										 
										 docJSON.add(docData);
									}
								}
							}
							//Add value to JSON
							elementObject.put("value", docJSON);	
						}
					}
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in populateDataIntoDocObject " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds the row-edit layout of a list view from listviewFrameLayoutJson: for every item under
	 * each layout child a frame is built and added to the table's layout list. Advanced list views
	 * (advancelistView in any case) build in advanced-modal mode, others in list-view modal mode,
	 * both filling the same mandatory map.
	 */
	public void populateLayoutFrames(JSONObject elementObject,ETableControl eControl,FormDef objFormDef, boolean updateIds, HashMap<String, Boolean> gridmandatoryMap) {
		JSONObject layoutObject = (JSONObject) elementObject.get("listviewFrameLayoutJson");
		JSONObject style = (JSONObject)elementObject.get("style");

		if (layoutObject != null) {   
			 
			JSONArray childresArray = (JSONArray) layoutObject.get("children");
			for (int i = 0; i < childresArray.size(); i++) {
				JSONObject tempJson = (JSONObject) childresArray.get(i);
				if (tempJson != null) {
					JSONArray frameArray = (JSONArray) tempJson.get("children"); 
					if (frameArray != null) {
						JSONObject frameObject;
						for (int k = 0; k < frameArray.size(); k++) {
							frameObject = (JSONObject) frameArray.get(k);
							// The comparison is case-sensitive. A non-frame item makes the
							// containing layout child itself the candidate, so that child is
							// passed once per such item and built only if it is itself a frame.
							if (!"frame".equals(frameObject.get("elem_type"))) {
								frameObject = tempJson;
							}
							if(elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")) 
							   populateLayoutFrameFromJson(frameObject, eControl,  objFormDef,  updateIds,  true,  false,gridmandatoryMap);
							else
							   populateLayoutFrameFromJson(frameObject, eControl,  objFormDef,  updateIds,false,true, gridmandatoryMap); 
						}
					}
				}
			}
		} 
		
	}
	/**
	 * Builds one layout frame with the modal flags and mandatory map passed through and appends it
	 * to the table's column frame layout list; non-frames are ignored.
	 */
	public void populateLayoutFrameFromJson(JSONObject frameObject,
			ETableControl eControl, FormDef objFormDef, boolean updateIds, boolean isAdvanceModal, boolean isListViewModal, HashMap<String, Boolean> gridmandatoryMap) {

		HashMap<String, IControl> mappedDatas = new HashMap<>();
		String eleType = String.valueOf(frameObject.get("elem_type"));
		IControl eFrame = null;
		if (eleType != null && "frame".equalsIgnoreCase(eleType)) {
			eFrame = frameObjectPopulation(frameObject, objFormDef, updateIds,isAdvanceModal,isListViewModal,gridmandatoryMap);
			eControl.getM_arrColumFrameLayoutList().add(eFrame);
		}
	}



	/**
	 * Fills a combo or list box's options JSON in viewer mode. With addOptionsMethod database and
	 * a DBQuery, rows are loaded (through the cache when Caching is "true"), the control's options
	 * rebuilt, sorted by label and sent with a leading Select entry of empty value. With manually,
	 * the first existing option stays first and the rest are sorted. Other methods, or no style,
	 * change nothing.
	 */
	public void populateOptionFromDBQuery(EComboControl eControl, JSONObject elementObject, IFormSession formsession){
		
			String query = "";
			JSONObject elementStyle;
			if(elementObject.get("style")!=null) {
				elementStyle = (JSONObject)elementObject.get("style");
				List<List<String>> dbResult = new ArrayList<>();
				boolean caching = false;
				boolean descSort = false;
				String typeOfVal = "";
				typeOfVal = String.valueOf(elementObject.get("TypeOfValue"));
				// Only the exact text "desc" in DefaultSorting reverses the order.
				if("desc".equals(elementStyle.get("DefaultSorting"))) {
					descSort = true;
				}
				if(elementStyle.get("addOptionsMethod")!=null) {
					JSONArray optionArray = new JSONArray();
					JSONObject optionJson;
					if("database".equalsIgnoreCase(String.valueOf(elementStyle.get("addOptionsMethod")))) {
						if(elementStyle.get("DBQuery")!=null) {
							query = String.valueOf(elementStyle.get("DBQuery"));
							if(elementStyle.get("Caching")!=null && "true".equalsIgnoreCase(String.valueOf(elementStyle.get("Caching")))) {
								caching = true;
							}
							// An empty query runs nothing, so the control's options are cleared
							// and the JSON holds just the Select entry.
							if(query != null && !query.equalsIgnoreCase("")){
								if(caching){
									dbResult = DatabaseUtil.getCachedData(query, formsession);
								} else{
									dbResult = DatabaseUtil.getDataFromDataSource(query, formsession);
								}
							}
								
							eControl.getM_objControlOptions().getM_arrOptions().clear();
							List<String> tempList = null;
							for(int i=0; i<dbResult.size(); i++){
								tempList = dbResult.get(i);
								if(!tempList.isEmpty()) {
									EControlOption opt = new EControlOption();
									opt.setM_strOptionLabel(tempList.get(0));
									// The first column is the label and the second, when present,
									// the value; otherwise the label doubles as value. Row [Red,
									// R] gives label Red, value R; row [Red] gives Red for both.
									opt.setM_strOptionValue(dbResult.get(i).size() < 2 ? tempList.get(0) : tempList.get(1));
									eControl.getM_objControlOptions().getM_arrOptions().add(opt);
								}
							}
							ArrayList<EControlOption> options = eControl.getM_objControlOptions().getM_arrOptions();
							// sortOptions returns a new list, so the sort and the Select entry
							// reach only the JSON while the control's own list keeps query order.
							// If sorting fails, the original list comes back and Select is
							// inserted into the control's list as well.
							options = sortOptions(options, typeOfVal, descSort);
							EControlOption DefaultOpt = new EControlOption();
							DefaultOpt.setM_strOptionLabel("Select");
							DefaultOpt.setM_strOptionValue("");
							options.add(0,DefaultOpt);
							for(int k = 0; k<options.size();k++) {
								optionJson = new JSONObject();
								EControlOption opt = options.get(k);
								optionJson.put("label", opt.getM_strOptionLabel());
								// Options with a null value are sent without a value key.
								if(opt.getM_strOptionValue() != null) {
									optionJson.put("value", opt.getM_strOptionValue());
								}
								optionArray.add(optionJson);
							}
							elementObject.put("options", optionArray);
						}
					} else if("manually".equalsIgnoreCase(String.valueOf(elementStyle.get("addOptionsMethod")))) {
						ArrayList<EControlOption> options = eControl.getM_objControlOptions().getM_arrOptions();
						// With no options the JSON is left untouched.
						if(options == null || options.isEmpty())
							return;
						optionJson = new JSONObject();
						EControlOption selOpt = null;
						// The first option is held back as the placeholder and the rest sorted
						// into a new list, so the control's own list is not reordered; a single
						// option is sent as it is.
						if(options.size() > 1) {
							selOpt = options.get(0);
							options = new ArrayList<>(options.subList(1,options.size()));
							options = sortOptions(options, typeOfVal, descSort);
							options.add(0,selOpt);
						}
						
						for(int k = 0; k<options.size();k++) {
							optionJson = new JSONObject();
							EControlOption opt = options.get(k);
							optionJson.put("label", opt.getM_strOptionLabel());
							if(opt.getM_strOptionValue() != null) {
								optionJson.put("value", opt.getM_strOptionValue());
							}
							optionArray.add(optionJson);
						}
						elementObject.put("options", optionArray);
					}
				}

			}
	}
	/**
	 * Sorts by label in natural String order, which is case-sensitive: [b, A, a] ascending gives
	 * A, a, b. Returns a new list; if a comparison throws, for instance on a null label, the error
	 * is logged and the input list is returned unsorted.
	 */
	public ArrayList<EControlOption> sortOptions(ArrayList<EControlOption> arrOptions, String typeOfVal, boolean isDescendingSort){
		try{
			if(isDescendingSort){
				return arrOptions.stream().sorted(Comparator.comparing(EControlOption::getM_strOptionLabel).reversed()).collect(Collectors.toCollection(ArrayList::new));
			}else{
				return arrOptions.stream().sorted(Comparator.comparing(EControlOption::getM_strOptionLabel)).collect(Collectors.toCollection(ArrayList::new));
			}
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in sortOptions "+ex.getMessage(), ex);
		}
		return arrOptions;
	}
	/**
	 * Builds a subform's frames onto a button outside a full form build. reInitialize runs first,
	 * so the frames are built in designer mode with no session or model; the element is wrapped
	 * under a subform key to reuse populateSubFormFrame, and the same, now changed, object is
	 * returned.
	 */
	public JSONObject populateSubFormFrameFromJSON(JSONObject populateElem, EButtonControl btnControl, FormDef objformdef, boolean updateIds){
		reInitialize();
		JSONObject subform = new JSONObject();
		subform.put("subform", populateElem);
		populateSubFormFrame(subform, btnControl, objformdef, updateIds);
		return (JSONObject)subform.get("subform");
	}
	
	/**
	 * Adds each frame of a button's subform to the button's frame list. As at the form root, the
	 * frames sit under children index 1 of the subform; a subform without children is parsed from
	 * its formBuffer text instead, and a parse failure is logged.
	 */
	public void populateSubFormFrame(JSONObject elementObject, EButtonControl eControl, FormDef objformdef, boolean updateIds){
		JSONObject subFormObject = (JSONObject)elementObject.get("subform");
		if(subFormObject!=null) {
			JSONObject frameObject;
			JSONArray subArray = (JSONArray)subFormObject.get("children");
			if(subArray != null) {
				JSONArray frameArray = (JSONArray)((JSONObject)subArray.get(1)).get("children");
				if(frameArray!=null) {
					for(int i=0; i<frameArray.size(); i++){
						frameObject =(JSONObject)frameArray.get(i);
						populateSubFormFrameFromJson(frameObject, eControl, objformdef, updateIds);
					}
				}
			} else {
				// Changes made while building from the parsed buffer stay in that parsed object,
				// which is not stored back on the subform.
				String formJson = String.valueOf(subFormObject.get("formBuffer"));
				JSONParser objParser = new JSONParser();
				try {
					JSONObject formBuffer = (JSONObject)objParser.parse(formJson);
					if(formBuffer!=null) {
						JSONArray subformArray = (JSONArray)formBuffer.get("children");
						if(subformArray != null) {
							JSONArray frameArray = (JSONArray)((JSONObject)subformArray.get(1)).get("children");
							if(frameArray!=null) {
								for(int i=0; i<frameArray.size(); i++){
									frameObject =(JSONObject)frameArray.get(i);
									populateSubFormFrameFromJson(frameObject, eControl, objformdef, updateIds);
								}
							}
						}
					}
				} catch (Exception ex) {
					ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in populateSubFormFrame "+ex.getMessage(), ex);
				}
			}
		}
	}

	
	/**
	 * Builds a subform frame into the button's frame list; non-frame entries are skipped.
	 */
	public void populateSubFormFrameFromJson(JSONObject frameObject, EButtonControl eControl, FormDef objformdef, boolean updateIds){
		String eleType = String.valueOf(frameObject.get("elem_type"));
		if(eleType!=null && "frame".equalsIgnoreCase(eleType)){
			eControl.getFrameList().add(frameObjectPopulation(frameObject, objformdef, updateIds, false,false, null));				
		}
	}
	/**
	 * Builds one frame control and its elements. Frames flagged is_header_frame become header
	 * frames; all others get a new frame id, are registered in the FormDef's control map under it
	 * and any custom control id, and in viewer mode get a translated label. Returns null for a
	 * null frame JSON.
	 */
	public IControl frameObjectPopulation(JSONObject frameObject, FormDef objformdef, boolean updateIds, boolean isAdvanceModal, boolean isListViewModal, HashMap<String, Boolean> gridmandatoryMap){
		IControl eFrame = null;
		TreeMap<Integer, JSONObject> elementMap  = new TreeMap<>();
		JSONObject style;
		if(frameObject != null){
			// is_header_frame is cast to Boolean, so a non-boolean value throws
			// ClassCastException.
			if(frameObject!=null && frameObject.get("is_header_frame")!=null && (Boolean)frameObject.get("is_header_frame")){
				eFrame = EControlUtility.getNewEControl("headerframe", objformdef.getControlIdCounterMap(), "", "", "");
				((EHeaderFrameControl)eFrame).setControlIdCounterMap(objformdef.getControlIdCounterMap());
				((EHeaderFrameControl)eFrame).setIsHeaderSection(true);			
				// Header frames take their settings from the JSON and are not registered in the
				// control map here.
				eFrame.parseControlElement(frameObject);
				JSONArray elementArray = (JSONArray)frameObject.get("children");
				if(isViewer){
					frameObject.put("children", populateElementObject(elementArray, elementMap, objformdef));
				}else{
					populateElementObject(elementArray, elementMap, objformdef);
				}
				createElementObject(eFrame, elementMap, objformdef, updateIds, isAdvanceModal, isListViewModal, gridmandatoryMap);
			}else{
				eFrame = EControlUtility.getNewEControl("frame", objformdef.getControlIdCounterMap(), "", "", "");
				((EFrameControl)eFrame).setControlIdCounterMap(objformdef.getControlIdCounterMap());
				// With updateIds the JSON takes the new id before the frame parses it.
				if(updateIds && frameObject!=null){
					frameObject.put("id", eFrame.getControlId());
				}
				((EFrameControl)eFrame).parseControlElement(frameObject);
				objformdef.getHmcontrols().put(eFrame.getControlId(), eFrame);
				if (!"".equals(((EControl) eFrame).getM_objControlStyle().getM_strCustomControlId())) {
					objformdef.getHmcontrols().put(((EControl) eFrame).getM_objControlStyle().getM_strCustomControlId(), eFrame);
				}
				if(frameObject!=null){	
					String passVal, localizedValue;
					// A collapsed frame in viewer mode builds its controls and empties its JSON
					// children only when the session has no application name; with an application
					// name neither happens, so the frame stays without controls.
					if(((EFrameControl)eFrame).getM_objControlStyle().isM_bFrameCollapsed() && isViewer){
						if (formsession.getM_strApplicationName() == null || formsession.getM_strApplicationName().isEmpty()){
							JSONArray elementArray = (JSONArray)frameObject.get("children");
							populateElementObject(elementArray, elementMap, objformdef);
							createElementObject(eFrame, elementMap, objformdef, updateIds, isAdvanceModal, isListViewModal, gridmandatoryMap);
								frameObject.put("children", new JSONArray());
							}
					}else{
						JSONArray elementArray = (JSONArray)frameObject.get("children");
						if(isViewer){
							frameObject.put("children", populateElementObject(elementArray, elementMap, objformdef));
							style = (JSONObject)frameObject.get("style");
							// A viewer frame must have a style; its Label is translated in place.
							passVal = String.valueOf(style.get("Label"));
							localizedValue = IFormUtility.getLocalizedValue(objformdef.getObjLocale(),
									objformdef.getM_strFormName(), passVal);
							style.put("Label", localizedValue != null ? localizedValue : passVal);
						}else{
							populateElementObject(elementArray, elementMap, objformdef);
						}
						createElementObject(eFrame, elementMap, objformdef, updateIds, isAdvanceModal, isListViewModal, gridmandatoryMap);
					}
				}
			}
		}
		return eFrame;
	}

	/**
	 * Records a mandatory field of a modal layout in the grid map under its data class with the
	 * value false; elements without a data class, or whose Mandatory is not "true" in any case,
	 * are skipped.
	 */
	public static void populateAdvanceMandatoryFieldSet(HashMap<String, Boolean> advanceMandatoryMap, JSONObject elementObject){
		JSONObject elementStyle;
			if(elementObject.get("style")!=null) {
				elementStyle = (JSONObject)elementObject.get("style");
				if(elementStyle.get("Mandatory")!=null && "true".equalsIgnoreCase(String.valueOf(elementStyle.get("Mandatory")))){
					if(elementObject.get("dataclass") != null)
						advanceMandatoryMap.put(String.valueOf(elementObject.get("dataclass")), false);
				}
			}
	}
	
	/**
	 * Records a mandatory element in the FormDef under its id: true when its JSON value is
	 * non-empty, false otherwise. getAttributeValue ran during element collection, so the value
	 * checked is the one from the model or typed data. Example: a mandatory textbox with value ""
	 * is stored as false.
	 */
	public static void populateMandatoryFieldsSet(FormDef objformdef, JSONObject elementObject){
		JSONObject elementStyle;
			if(elementObject.get("style")!=null) {
				elementStyle = (JSONObject)elementObject.get("style");
				if(elementStyle.get("Mandatory")!=null && "true".equalsIgnoreCase(String.valueOf(elementStyle.get("Mandatory")))){
					if(elementObject.get("id") != null){
						if(elementObject.get("value") != null && (!String.valueOf(elementObject.get("value")).isEmpty()) && !"".equalsIgnoreCase(String.valueOf(elementObject.get("value")))){
							objformdef.getMandatoryMap().put(String.valueOf(elementObject.get("id")),true);
						} else{
							objformdef.getMandatoryMap().put(String.valueOf(elementObject.get("id")),false);
						}
					}
				}
			}
	}
	/**
	 * Resolves a dotted path through nested attribute maps and returns the ORG value at its end,
	 * or empty text when a step is missing. A list attribute uses its entry 1, a list of one entry
	 * or none gives empty text, and a plain String value is returned directly. valueArray[0] is
	 * extended in place, so the caller's array changes.
	 */
	public String parseValue (WorkdeskAttribute workdeskAttribute, String[] valueArray, int length) {		
		String value = "";
        WiAttribHashMap attribArray = null;
        
        if(workdeskAttribute.getAttribValue() instanceof ArrayList)        {
        	if(((ArrayList)workdeskAttribute.getAttribValue()).size() <= 1)
               return value;
        	attribArray = (WiAttribHashMap)((ArrayList)workdeskAttribute.getAttribValue()).get(1);                     
        }
        else if(workdeskAttribute.getAttribValue() instanceof WiAttribHashMap)
        	attribArray = (WiAttribHashMap)workdeskAttribute.getAttribValue();
        else if(workdeskAttribute.getAttribValue() instanceof String)
            return String.valueOf(workdeskAttribute.getAttribValue());        
		
        // Example: parts [A, B, C] with length 3 look up A-B; if found, length drops to 2, the
        // recursion looks up A-B-C and, with length 1, returns its ORG value.
        valueArray[0] += "-"+valueArray[valueArray.length-length+1];
		
		if(attribArray != null) {
			WorkdeskAttribute attribute = (WorkdeskAttribute)attribArray.get(valueArray[0]);
			if(attribute != null)	{
				length--;
				if(length <= 1)	            
					return attribute.getORGValue();	           
				else		       
					value = parseValue(attribute, valueArray, length);	         
			}
        }	
		return value;
	}



	
	/*
	 * Fills the value of a UI element's JSON definition from the workdesk model:
	 * reads the bound attribute, formats dates, builds list and table row data,
	 * and decrypts protected text fields.
	 */
	public void getAttributeValue(JSONObject elementObject, String parentTableName, FormDef formdef) {
		try {
			// Elements without a "dataclass" are not bound to the model and get only the value
			// typed into them. Any exception below is caught at the end and logged, so the element may
			// be left half filled.
			if (elementObject.get("dataclass") != null) {		
				String df = "", dateformat = "", dateFormatStyle = "";
				String ds = "", dateseperator = "", value = "";
				boolean isTask = false;
				String dataClass = elementObject.get("dataclass").toString();
				JSONObject styleDef = (JSONObject)elementObject.get("style");			
				String defaultSelect = "";
				// DefaultSelect is ignored for options loaded from the database.
				if(styleDef != null && styleDef.get("DefaultSelect") != null){
					defaultSelect = String.valueOf(styleDef.get("DefaultSelect"));
					
					if(styleDef.get("addOptionsMethod") != null && "database".equalsIgnoreCase(String.valueOf(styleDef.get("addOptionsMethod")))){
						defaultSelect = "";
					}
					
				}
					
				// Same trimming rule as the table filler: the parent prefix is dropped only when
				// the model has no attribute for the parent table.
				if(parentTableName!=null && !parentTableName.isEmpty() && !dataClass.isEmpty() && dataClass.indexOf(".")!=-1){
					String parentName = dataClass.substring(0,dataClass.indexOf("."));
					if(!parentName.isEmpty() && parentName.equalsIgnoreCase(parentTableName) && (wdModel == null || wdModel.getAttributeMap().get(parentName) == null)){ // a model that holds the parent table keeps the full path
						dataClass = dataClass.substring(dataClass.indexOf(".")+1);
					}
				}
				String[] valueArray = dataClass.split("\\.");
				ArrayList attributeArray = null;
				WorkdeskAttribute wAttr = null;
				// When the model has a task session, the value comes from the task form lookup if
				// that session is a task iForm and otherwise stays empty; without a task session
				// it is the attribute's value. A task iForm also yields a value when the attribute
				// is missing.
				if (wdModel != null) {
					wAttr = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]);
										
					if (wAttr != null) {
						if (valueArray.length > 1) {
							wAttr = ETableControl.parseGridValue(wAttr, valueArray, valueArray.length);
						}
						if (wdModel.getM_objTaskInfo()!=null && wdModel.getM_objTaskInfo().getM_objIFormSession() != null) {
							if (IFormUtility.isTaskIForm(wdModel.getM_objTaskInfo().getM_objIFormSession())) {
								value = IFormUtility.getTaskFormValue(wdModel.getM_objTaskInfo().getM_objIFormSession(), wdModel, valueArray[0]);
								isTask = true;
							}
						} else {
							value = wAttr.getValue();
						}
					} else if (wdModel.getM_objTaskInfo()!=null && wdModel.getM_objTaskInfo().getM_objIFormSession() != null) {
						if (IFormUtility.isTaskIForm(wdModel.getM_objTaskInfo().getM_objIFormSession())) {
							value = IFormUtility.getTaskFormValue(wdModel.getM_objTaskInfo().getM_objIFormSession(), wdModel, valueArray[0]);
							isTask = true;
						}
					}
				}
				
				// a value typed into a control that no model attribute holds is kept by the form definition
				if (wAttr == null && !isTask && formdef.getM_unMappedControls().get(dataClass) != null) {
					elementObject.put("value", formdef.getM_unMappedControls().get(dataClass));
				}
				// Nothing below runs for elements with neither an attribute nor a task value.
				if (wAttr != null || isTask) {
					// Tables and list views get rowData: one object per model row, holding per
					// column a cell keyed by columnIndex with name, style flags and value, plus
					// the row's insertion ids and counts.
					if(elementObject.get("elem_type").toString().equalsIgnoreCase("table") || elementObject.get("elem_type").toString().equalsIgnoreCase("listView") || elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")){
						int insertionOrderIdStr = 0;
						int minInsertionOrderIdStr = 0;
						int maxInsertionOrderIdStr = 0;
						JSONObject columnObject;
						JSONArray columnArray = (JSONArray) elementObject.get("columnList");
						attributeArray = (ArrayList) wAttr.getAttribValue();
						String defaultSortingField = wAttr.getDefaultSortingField();
						String columnSortingType= wAttr.getSortOrder();
						//tempWAttr is the workdesk attribute holding the value of one table cell
						WorkdeskAttribute tempWAttr;
						JSONArray rowArray = new JSONArray();
						for (int i = 1; i < attributeArray.size(); i++) {
							WiAttribHashMap wiAttribMap = (WiAttribHashMap) attributeArray.get(i);
							WorkdeskAttribute insertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
							WorkdeskAttribute minInsertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
							WorkdeskAttribute maxInsertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");						
							
							// Each row must carry all three insertion-id entries; a missing one
							// throws, the outer catch logs it and no rowData is written.
							insertionOrderIdStr = insertionOrderId.getInsertionOrderId();
							minInsertionOrderIdStr = minInsertionOrderId.getInsertionOrderId();
							maxInsertionOrderIdStr = maxInsertionOrderId.getInsertionOrderId();
							tempWAttr = null;
							JSONObject rowJson = new JSONObject();
							for (int j = 0; j < columnArray.size(); j++) {
								JSONObject colJson = new JSONObject();	
								columnObject = (JSONObject) columnArray.get(j);
								String mappledColumnName = String.valueOf(((JSONObject)columnObject.get("style")).get("complexFieldName"));
								String columnName = String.valueOf(((JSONObject)columnObject.get("style")).get("ColumnName"));
								JSONObject styleJson = new JSONObject();
								Object isVisible = ((JSONObject)columnObject.get("style")).get("VisibleOnTable");
								// The column matching the attribute's default sorting field gets
								// ColumnSortingType from the sort order, parsed as a number.
								if(defaultSortingField!=null && !"".equals(defaultSortingField) && defaultSortingField.equals(mappledColumnName) && !"".equals(columnSortingType)){
									((JSONObject)columnObject.get("style")).put("ColumnSortingType", Integer.parseInt(columnSortingType));
								}
								if(isVisible!=null && "false".equalsIgnoreCase(String.valueOf(isVisible))){
									styleJson.put("VisibleOnTable", "false");
								}
								colJson.put("style", styleJson);
								// Advanced list views name cells by the mapped field path, others
								// by the column name.
								if(elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")){
									colJson.put("name", mappledColumnName);
								}else{
									colJson.put("name", columnName);
								}		
								//tempWAttr is the attribute which will be match with the columnName to set the value in that column
								
								if(elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")){
									String[] tempvalueArray = mappledColumnName.split("\\.");
									tempWAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray,wiAttribMap);
								} else {
									// Other tables read the row member named by table plus mapped
									// field, e.g. Items-Qty.
									tempWAttr = (WorkdeskAttribute) wiAttribMap.get(valueArray[0]+"-"+mappledColumnName);
								}
								if(tempWAttr!=null){
									if(!elementObject.get("elem_type").toString().equalsIgnoreCase("listView") && !elementObject.get("elem_type").toString().equalsIgnoreCase("table") && !elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")){
										colJson.put("value", tempWAttr.getValue());
									}else{
										String columnType = "";
										boolean isListView = false;
										// List views take the column type from the column's
										// element JSON, falling back to the style's ColumnType
										// when that is datepick.
										if(elementObject.get("elem_type").toString().equalsIgnoreCase("listView")){
											isListView = true;
											columnType = String.valueOf(((JSONObject)columnObject.get("elementJson")).get("elem_type"));
										}else{
											columnType = String.valueOf(((JSONObject)columnObject.get("style")).get("ColumnType"));
										} 
										if(columnType.equalsIgnoreCase("datepick") && elementObject.get("elem_type").toString().equalsIgnoreCase("listView")){
											JSONObject style1	= (JSONObject) columnObject.get("style");
											columnType = String.valueOf(style1.get("ColumnType"));
										}
										// Dates arrive as yyyy-MM-dd and are formatted by code:
										// controlDateFormat, else DateFormat, else "1". Separator
										// codes 1, 2 and 3 give /, - and .; code "2" with
										// separator "2" gives MM-dd-yyyy. A code outside 1 to 4
										// leaves the pattern empty, so the cell shows empty text.
										if(columnType != null && !columnType.isEmpty() && "datepick".equalsIgnoreCase(columnType) && tempWAttr.getValue() != null && !String.valueOf(tempWAttr.getValue()).isEmpty()){
												SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
												Date date = dateParser.parse(tempWAttr.getValue());
												dateformat = "";
												
												//Priority order should be "controlDateFormat" if it is found to be null then go for "DateFormat" else go for default mentioned below.
												if( !String.valueOf(((JSONObject)columnObject.get("style")).get("controlDateFormat")).equalsIgnoreCase("null")){
													dateformat = String.valueOf(((JSONObject)columnObject.get("style")).get("controlDateFormat"));
												}
												if( String.valueOf(((JSONObject)columnObject.get("style")).get("controlDateFormat")).equalsIgnoreCase("null") && !String.valueOf(((JSONObject)columnObject.get("style")).get("DateFormat")).equalsIgnoreCase("null") ){
													dateformat = String.valueOf(((JSONObject)columnObject.get("style")).get("DateFormat"));
												}
												if(dateformat==null || "null".equalsIgnoreCase(dateformat)){
													dateformat = "1";	
												}
												df = "";
												try{		    			
													dateseperator = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
												}catch(Exception ex){
													dateseperator = "1";// 1 Means "/"
												}
											    if(dateseperator.equalsIgnoreCase("1")){
													ds = "/";
												}else if(dateseperator.equalsIgnoreCase("2")){
													ds = "-";
												}else if(dateseperator.equalsIgnoreCase("3")){
													ds = ".";
												}
												if(dateformat.equalsIgnoreCase("1")){
													df = "dd"+ds+"MM"+ds+"yyyy";	//dd/MM/yyyy format
												}if(dateformat.equalsIgnoreCase("2")){
													df = "MM"+ds+"dd"+ds+"yyyy";	//MM/dd/yyyy format
												}if(dateformat.equalsIgnoreCase("3")){
													df = "yyyy"+ds+"MM"+ds+"dd";	//yyyy/MM/dd
												}if(dateformat.equalsIgnoreCase("4")){
													df = "dd"+ds+"MMM"+ds+"yyyy";	//dd/MMM/yyyy
												}
									    		SimpleDateFormat dateFormatter = new SimpleDateFormat(df);
									    		colJson.put("value", dateFormatter.format(date));
									 }else if(columnType != null && !columnType.isEmpty() && "datetimepick".equalsIgnoreCase(columnType) && tempWAttr.getValue() != null && !String.valueOf(tempWAttr.getValue()).isEmpty()){
									    		SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									    		Date date = dateParser.parse(tempWAttr.getValue());
									    		try{		    			
													dateseperator = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
												}catch(Exception ex){
													dateseperator = "1";// 1 Means "/"
												}
												dateformat = "";
												
												//Priority order should be "controlDateFormat" if it is found to be null then go for "DateFormat" else go for default mentioned below.
												if( !String.valueOf(((JSONObject)columnObject.get("style")).get("controlDateFormat")).equalsIgnoreCase("null")){
													dateformat = String.valueOf(((JSONObject)columnObject.get("style")).get("controlDateFormat"));
												}
												if( String.valueOf(((JSONObject)columnObject.get("style")).get("controlDateFormat")).equalsIgnoreCase("null") && !String.valueOf(((JSONObject)columnObject.get("style")).get("DateFormat")).equalsIgnoreCase("null") ){
													dateformat = String.valueOf(((JSONObject)columnObject.get("style")).get("DateFormat"));
												}
												if(dateformat==null || "null".equalsIgnoreCase(dateformat)){
													dateformat = "5";									// By default Dateformat is 5 i.e "dd/MM/yyyy HH:mm:ss"
												}
											    if(dateseperator.equalsIgnoreCase("1")){
													ds = "/";
												}else if(dateseperator.equalsIgnoreCase("2")){
													ds = "-";
												}else if(dateseperator.equalsIgnoreCase("3")){
													ds = ".";
												}
														/*****This part is to render the date in desired format starts*******/
										    	df= "";
										    	if(dateformat.equalsIgnoreCase("5")){
										    			df = "dd"+ds+"MM"+ds+"yyyy HH:mm:ss";	//dd/MM/yyyy HH:mm:ss
										    	}if(dateformat.equalsIgnoreCase("6")){
										    			df = "MM"+ds+"dd"+ds+"yyyy HH:mm:ss";	//MM/dd/yyyy HH:mm:ss
										    	}if(dateformat.equalsIgnoreCase("7")){
										    			df = "yyyy"+ds+"MM"+ds+"dd HH:mm:ss";	//yyyy/MM/dd HH:mm:ss
										    	}if(dateformat.equalsIgnoreCase("8")){
										    		df = "dd"+ds+"MMM"+ds+"yyyy HH:mm:ss";	//dd/MMM/yyyy HH:mm:ss
										    	}	
									    		
									    		/*****This part is to render the date in desired format ends*******/
									    		
									    		SimpleDateFormat dateFormatter = new SimpleDateFormat(df);
									    		colJson.put("value", dateFormatter.format(date));
									 }else{
								    	// Other column types pass the raw attribute value through.
								    	colJson.put("value", tempWAttr.getValue()); 
									}																
									}
								}
								rowJson.put(columnObject.get("columnIndex"),colJson);
							}
							rowJson.put("<INS_ORDER_ID>", insertionOrderIdStr);
							rowJson.put("<MIN_INS_ORDER_ID>", minInsertionOrderIdStr);
							rowJson.put("<MAX_INS_ORDER_ID>", maxInsertionOrderIdStr);
							// Count lookup failures are ignored so the row is still added.
							try{
								rowJson.put("TotalCount", wAttr.getTotalCount());
								rowJson.put("RetrievedCount", wAttr.getRetrievedCount());
							}catch(Exception ex){}
							rowArray.add(rowJson);
						}// for rows ends
						elementObject.put("rowData", rowArray);
					}else{
						// Tasks have no attribute to ask, so their variable type stays empty.
						String varType = "";
						if(!isTask)
							varType = wAttr.getVarType();
						// List boxes get an array value: a list attribute is sent as is (or
						// DefaultSelect when the list is empty), a text value is split into items,
						// and an empty value falls back to DefaultSelect.
						if((String.valueOf(elementObject.get("elem_type")).equalsIgnoreCase("listbox"))) {
							if (wAttr.getAttribValue() instanceof ArrayList) {
								ArrayList<String> arrList = (ArrayList)wAttr.getAttribValue();
								if (!arrList.isEmpty()) {
									elementObject.put("value", wAttr.getAttribValue());
								} else {
									JSONArray objArray = new JSONArray();
									if(!"".equals(defaultSelect)){
										objArray.add(defaultSelect);	
									}  
									elementObject.put("value", objArray);
								}
							} else {
								JSONArray objArray = new JSONArray();
								
								if(wAttr.getValue() instanceof String &&  !"".equals(wAttr.getValue())){
									String listBoxVal = String.valueOf(wAttr.getValue());
									if (listBoxVal.contains("|!|")) {
										// The pattern is a character class, so any run of | and !
										// characters separates items: a|!|b gives a and b.
										String[] listBoxValues = listBoxVal.split("[|!|]+");
										for (String str : listBoxValues) {			
											objArray.add(str);
										}
									}else{
										objArray.add(listBoxVal);
									}
								}else if(!"".equals(defaultSelect)){
									objArray.add(defaultSelect);
								}  
								elementObject.put("value", objArray);
							}
						}else if(String.valueOf(elementObject.get("elem_type")).equalsIgnoreCase("CustomControl")){
								// Custom controls get the raw value both as value and as
								// selectedTile.
								elementObject.put("selectedTile", wAttr.getValue());
								elementObject.put("value", wAttr.getValue());
						
						}else if(String.valueOf(elementObject.get("elem_type")).equalsIgnoreCase("datepick")){
				    		// An empty date with DefaultValue "2" is filled with the current time,
				    		// stored in the model and flagged modified; codes 1 to 4 store the
				    		// date alone, other codes date and time.
				    		if(value.isEmpty() && String.valueOf(styleDef.get("DefaultValue")).equalsIgnoreCase("2")){
				    			Date currentDate = new Date();
								String dateDbFormat = "";
								if (((JSONObject)elementObject.get("style")).get("controlDateFormat") != null){
									dateDbFormat = String.valueOf(((JSONObject)elementObject.get("style")).get("controlDateFormat"));
								} else if (((JSONObject)elementObject.get("style")).get("controlDateFormat") == null && ((JSONObject)elementObject.get("style")).get("DateFormat") != null)
									dateDbFormat = String.valueOf(((JSONObject)elementObject.get("style")).get("DateFormat"));
								else
									dateDbFormat = "1";
								if (dateDbFormat.equals("1") || dateDbFormat.equals("2") || dateDbFormat.equals("3") || dateDbFormat.equals("4")) {
									SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
									value = dateFormat.format(currentDate);
								}else{
									SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									value = dateFormat.format(currentDate);	
								}
								wAttr.setValue(value);
								wAttr.setModifiedFlag("Y");
				    		}
							
							
				    		if(!value.isEmpty()){
			    					String dateFormat = "yyyy-MM-dd HH:mm:ss";
								    // Variable type 15 is parsed as a date alone; every other type
								    // needs a date and time.
								    if("15".equals(varType)){
										dateFormat = "yyyy-MM-dd";
									}

				    				SimpleDateFormat dateParser = new SimpleDateFormat(dateFormat);
						    		Date date = dateParser.parse(value);
						    		dateFormatStyle = "";
				    				
					    			// Display code: controlDateFormat, else DateFormat, else "1";
					    			// if reading the style throws, the theme's datepicker type is
					    			// used, then "1".
					    			try{
					    				//Priority order should be "controlDateFormat" if it is found to be null then go for "DateFormat" else go for default mentioned below.
					    				if( ((JSONObject)elementObject.get("style")).get("controlDateFormat") != null){
											dateFormat = String.valueOf(((JSONObject)elementObject.get("style")).get("controlDateFormat"));
										}
										else if( ((JSONObject)elementObject.get("style")).get("controlDateFormat") == null && ((JSONObject)elementObject.get("style")).get("DateFormat") != null ){
											dateFormat = String.valueOf(((JSONObject)elementObject.get("style")).get("DateFormat"));
										}else{										
											dateFormat = "1";									// By default Dateformat is 1 
										}
				    				}catch(Exception ex){
				    					try{
				    						dateFormatStyle = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDatepickerType();
				    						dateFormat = dateFormatStyle;
				    					}catch(Exception ex1){
				    						dateFormat = "1";
				    					}
				    				}
				    				try{		    			
										dateseperator = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
									}catch(Exception ex){
										dateseperator = "1";// 1 Means "/"
									}
									if(dateseperator.equalsIgnoreCase("1")){
										ds = "/";
									}else if(dateseperator.equalsIgnoreCase("2")){
										ds = "-";
									}else if(dateseperator.equalsIgnoreCase("3")){
										ds = ".";
									}
									// Codes 5 to 8 add ", HH:mm"; code "6" with separator "1"
									// gives MM/dd/yyyy, HH:mm.
									df ="";
									    	/*****This part is to render the value from model to control in desired format starts*******/
									    		if(dateFormat.equalsIgnoreCase("1")){
													df = "dd"+ds+"MM"+ds+"yyyy";	//dd/MM/yyyy format
												}
												if(dateFormat.equalsIgnoreCase("2")){
													df = "MM"+ds+"dd"+ds+"yyyy";	//MM/dd/yyyy format
												}
												if(dateFormat.equalsIgnoreCase("3")){
													df = "yyyy"+ds+"MM"+ds+"dd";	//yyyy/MM/dd
												}
												if(dateFormat.equalsIgnoreCase("4")){
													df = "dd"+ds+"MMM"+ds+"yyyy";	//dd/MMM/yyyy
												}			
												if(dateFormat.equalsIgnoreCase("5")){
													df = "dd"+ds+"MM"+ds+"yyyy, HH:mm";	//dd/MM/yyyy, HH:mm
												}
												if(dateFormat.equalsIgnoreCase("6")){
													df = "MM"+ds+"dd"+ds+"yyyy, HH:mm";	//MM/dd/yyyy, HH:mm
												}
												if(dateFormat.equalsIgnoreCase("7")){
													df = "yyyy"+ds+"MM"+ds+"dd, HH:mm";	//yyyy/MM/dd, HH:mm
												}
												if(dateFormat.equalsIgnoreCase("8")){
													df = "dd"+ds+"MMM"+ds+"yyyy, HH:mm";	//dd/MMM/yyyy, HH:mm
												}
									    	/*****This part is to render the date in desired format ends*******/
									   
								    	SimpleDateFormat dateFormatter = new SimpleDateFormat(df);
							    		elementObject.put("value", dateFormatter.format(date));
							    	
					    		}else{
					    			// An empty date stays empty in the JSON.
					    			elementObject.put("value", "");
					    		}
								elementObject.put("TypeOfValue", varType);
				    	   }else{
				    	   		elementObject.put("TypeOfValue",varType);
				    	   		if (String.valueOf(elementObject.get("elem_type")).equalsIgnoreCase("combo")) {
									// Combos without a DBQuery take DefaultSelect for an empty
									// value and write it back to the model as modified.
									if(styleDef.get("DBQuery") == null && !"".equals(defaultSelect) && "".equals(value)){
										value = defaultSelect;
										wAttr.setValue(value);
										wAttr.setModifiedFlag("Y");
									}

									// When neither the value matches an option's value nor
									// DefaultSelect an option's label, the value is added as an
									// option with itself as label; an empty value can be added
									// this way too.
									if(elementObject.get("options") != null){
										JSONArray objArray = (JSONArray)elementObject.get("options");
										boolean found = false;
										for (int i = 0; i < objArray.size(); i++) {
										JSONObject obj = (JSONObject) objArray.get(i);
											if(obj.get("value").equals(value)){
												found= true;
											}
											if(obj.get("label").equals(defaultSelect)){
												found= true;
											}
										}
										if(!found){
											JSONObject obj = new JSONObject();
											obj.put("label", value);
											obj.put("value", value);
											objArray.add(obj);
											elementObject.put("options", objArray);
										}
									}
								}
				    	   		// An empty toggle or checkbox is sent as "false"; the model is not
				    	   		// changed.
				    	   		if(("toggle".equals(elementObject.get("elem_type")) || "checkbox".equals(elementObject.get("elem_type")) ) && "".equals(value)){
					    			value = "false";
					    		}
				    	   		// Radios fill an empty value from DefaultSelect and write it back
				    	   		// to the model as modified.
				    	   		if("radio".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
					    			if(!"".equals(defaultSelect) && "".equals(value)){
					    				value = defaultSelect;
					    				wAttr.setValue(value);
					    				wAttr.setModifiedFlag("Y");
					    			} 
					    			JSONArray objArray = (JSONArray)elementObject.get("options");
									boolean found = false;
									for (int i = 0; i < objArray.size(); i++) {
									JSONObject obj = (JSONObject) objArray.get(i);
										if(obj.get("value").equals(value)){
											found = true;
										}
									}
									
									// A value matching no option gets its label from the custom
									// hooks handler, called with the first of customcontrolid,
									// dataclassid and id whose text is non-empty; a missing key
									// reads as "null", which counts as non-empty. Without such a
									// handler no option is added.
									if(!found && !value.isEmpty()){
										IFormServerEventHandler objCustomCodeInstance = this.formsession.getObjServerEventHandler();
										if (objCustomCodeInstance != null) {
											JSONObject obj = new JSONObject();
											if (objCustomCodeInstance != null && objCustomCodeInstance instanceof IFormCustomHooks) {
												IFormCustomHooks hookObject = (IFormCustomHooks) objCustomCodeInstance;
												String id  = "";
												if(!String.valueOf(elementObject.get("customcontrolid")).isEmpty()){
													id  = String.valueOf(elementObject.get("customcontrolid"));
												}else if(!String.valueOf(elementObject.get("dataclassid")).isEmpty()){
													id  = String.valueOf(elementObject.get("dataclassid"));
												}else if(!String.valueOf(elementObject.get("id")).isEmpty() ){
													id  = String.valueOf(elementObject.get("id"));
												} 
												String label = hookObject.getRadioLabel(formsession.getObjFormReference(), id, value);
												obj.put("label", label);
												obj.put("value", value);
												objArray.add(obj);
											}
										}
										elementObject.put("options", objArray);
									}
				    	   		}
				    	   		if(elementObject.get("elem_type").equals("textbox")){
				    	   			// Text boxes saved encrypted are decrypted with the cabinet
				    	   			// name; if that fails, the error is logged and the stored text
				    	   			// is sent.
				    	   			if("true".equalsIgnoreCase(String.valueOf(styleDef.get("SaveEncrypted")))){
					    	   			try {
					    	   				EncryptionDecryption ed=(EncryptionDecryption)Class.forName( "com.garlevel.pci.util.EncryptionDecryption").newInstance();
					    	   				value = ed.decryptFormField(value, formsession.getM_strCabinetName());
					    				} catch (Throwable ex) {
					    					ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in Decryption Field..."+dataClass, ex);
					    				}
				    	   			}
				    	   		}
				    	   		// Written for every element that reaches this branch, including
				    	   		// the defaults applied above.
				    	   		elementObject.put("value", value);
					  }
				  }
				}
			} else if (formdef.getM_unMappedControls().get(String.valueOf(elementObject.get("id"))) != null) {
				// a value typed into it is kept by the form definition under the control's id
				elementObject.put("value", formdef.getM_unMappedControls().get(String.valueOf(elementObject.get("id"))));
			}
		

		}catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in geting value from model..."+ex.getMessage(), ex);
		} 
	}




	// Registers every dotted prefix of the data class name as a mapped object.
	public void setDataClassName(String dataClassName) {
		if(dataClassName!=null && !dataClassName.equalsIgnoreCase("")){
			try {
				String[] valueArray = dataClassName.toString().split("\\.");
				if (valueArray.length > 0) {
					String mappedDataClassName = "";
					// Example: A.B.C adds A, A.B and A.B.C; a name without dots adds only itself.
					for (int i = 0; i <= (valueArray.length - 1); i++) {
						mappedDataClassName += valueArray[i];
						if (!mappedObjects.contains(mappedDataClassName))
							mappedObjects.add(mappedDataClassName);
						mappedDataClassName += ".";
					}
				}
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
						"Exception in setM_strDataClassName..." + ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * Rebuilds one frame's elements in viewer mode with the given session and model, appending the
	 * controls to frameObj and returning the element array with values filled. isViewer stays true
	 * on this instance afterwards. If collecting the elements fails, the error is logged and an
	 * empty array returned.
	 */
	public JSONArray rePopulationOfFrame(IFormSession formSession, WorkdeskModel objWorkdeskModel, JSONArray elementArray,
			FormDef formdef, EFrameControl frameObj) {
		JSONArray resArray = new JSONArray();
		try{
			isViewer = true;
			this.formsession = formSession;
			this.wdModel = objWorkdeskModel;
			// Controls are added after any already in frameObj; this method does not clear its
			// list.
			TreeMap<Integer, JSONObject> elementMap = new TreeMap<Integer, JSONObject>();
			resArray = populateElementObject(elementArray, elementMap, formdef);
			createElementObject(frameObj, elementMap, formdef, false, false, false, null);
			}catch(Exception ex){
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
						"Exception in rePopulationOfFrame..." + ex.getMessage(), ex);
			}
		return resArray;
	}
	
	/**
	 * Same as rePopulationOfFrame for one tab sheet's elements, appending the controls to the
	 * sheet and leaving isViewer true.
	 */
	public JSONArray rePopulationOfTabSheet(IFormSession formSession, WorkdeskModel objWorkdeskModel,
			JSONArray elementArray, FormDef formdef, ETabSheetControl tabSheetObj) {
		JSONArray resArray = new JSONArray();
		try{
			isViewer = true;
			this.formsession = formSession;
			this.wdModel = objWorkdeskModel;
			TreeMap<Integer, JSONObject> elementMap = new TreeMap<>();
			resArray = populateElementObject(elementArray, elementMap, formdef);
			createElementObject(tabSheetObj, elementMap, formdef, false, false, false, null);
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in rePopulationOfFrame..." + ex.getMessage(), ex);
		}
		return resArray;
	}
	
	/**
	 * Table counterpart of populateSubFormFrameFromJSON: resets the state, wraps the element as a
	 * subform and adds its frames to the table's control list, returning the changed element.
	 */
	public JSONObject populateFormFrameFromJSON(JSONObject populateElem, ETableControl btnControl,FormDef objformdef, boolean updateIds){
		this.reInitialize();
		JSONObject subform = new JSONObject();
		subform.put("subform", populateElem);
		this.populateSubFormFrame(subform, btnControl, objformdef, updateIds);
        return (JSONObject) subform.get("subform");
	}

	/**
	 * Same lookup as the button variant: frames under children index 1 of the subform, or of its
	 * parsed formBuffer when children are absent; a parse failure is logged.
	 */
	public void populateSubFormFrame(JSONObject elementObject, ETableControl eControl,FormDef objformdef,boolean updateIds) {
		JSONObject subFormObject = (JSONObject) elementObject.get("subform");
		if (subFormObject != null) {
			JSONArray subArray = (JSONArray) subFormObject.get("children");
			if (subArray != null) {
				JSONArray frameArray = (JSONArray) ((JSONObject) subArray.get(1)).get("children");
				if (frameArray != null) {
					for (int i = 0; i < frameArray.size(); i++) {
						JSONObject frameObject = (JSONObject) frameArray.get(i);
						this.populateSubFormFrameFromJson(frameObject, eControl,objformdef,updateIds);
					}
				}
			} else {
				String formJson=String.valueOf(subFormObject.get("formBuffer"));
				JSONParser objParser = new JSONParser();
				try{
				JSONObject formBuffer = (JSONObject) objParser.parse(formJson);
						if(formBuffer!=null){
							JSONArray subformArray=(JSONArray)formBuffer.get("children");
							if(subformArray!=null){
								JSONArray frameArray=(JSONArray)((JSONObject)subformArray.get(1)).get("children");
								if (frameArray != null) {
									for (int i = 0; i < frameArray.size(); i++) {
										JSONObject frameObject = (JSONObject) frameArray.get(i);
										this.populateSubFormFrameFromJson(frameObject, eControl,objformdef,updateIds);
									}
								}
							}
						}
					}catch(Exception ex){
						ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
								"Exception in populateSubFormFrame "+ ex.getMessage(), ex);
					}
			}
		}
	}
	
	/**
	 * Appends a built subform frame to the table's control list; non-frames are skipped.
	 */
	public void populateSubFormFrameFromJson(JSONObject frameObject, ETableControl eControl,FormDef objformdef,boolean updateIds) {
		String eleType = String.valueOf(frameObject.get("elem_type"));
		if (eleType != null && "frame".equalsIgnoreCase(eleType)) {
			eControl.getM_arrEControls().add(frameObjectPopulation(frameObject, objformdef, updateIds,false, false, null));
		}
	}
}
