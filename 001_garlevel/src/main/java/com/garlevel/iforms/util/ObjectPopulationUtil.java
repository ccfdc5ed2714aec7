package com.garlevel.iforms.util;

import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.HashSet;
import org.json.simple.JSONObject;

/**
 * Copies theme settings from JSON objects into the global style held by a FormDef. Only keys
 * present with a non-null value are applied, so a partial JSON object updates just those
 * properties and leaves the rest as they were. Each value goes through String.valueOf, so numbers
 * and booleans are stored as their text, e.g. 12 becomes "12".
 */
public class ObjectPopulationUtil implements Serializable 
{
	private boolean isViewer = false;
	private IFormSession formsession = null;
	private HashSet<String> mappedObjects = new HashSet<String>();
	private WorkdeskModel wdModel = null;
    /**
     * Starts as true, unlike isViewer, and reInitialize does not reset it.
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
	
	/**
	 * Returns the live set, not a copy; changes made by a caller show up here.
	 */
	public HashSet<String> getMappedObjects() 
	{
		return mappedObjects;
	}
	
	public void setMappedObjects(HashSet<String> mappedObjects) 
	{
		this.mappedObjects = mappedObjects;
	}
	
	/**
	 * Resets viewer mode, session, mapped objects and the workdesk model for reuse. isPreview is
	 * left as it is, so a later use keeps the last preview setting.
	 */
	public void reInitialize()
	{
		isViewer = false;
		formsession = null;
		// A fresh set is created rather than cleared, so a set handed out earlier by
		// getMappedObjects or passed to setMappedObjects keeps its contents.
		mappedObjects = new HashSet<String>();
		wdModel = null;
	}
	
	/**
	 * Applies section-level keys to the section style. Calling it again with other keys layers
	 * them over earlier values rather than replacing the whole style.
	 */
	public void populateGlobalSectionStyle(JSONObject sectionObject, FormDef objformdef)
	{
		// Creates the global style on first use so the getter chains below do not hit a null
		// global style. An existing global style is kept, so the label, input and tab populators
		// can run in any order and add to the same object.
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
	 * Applies label-level keys to the label style. As with sections, absent keys leave previous
	 * values untouched.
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
	 * Applies input-control keys to the input style. The JSON key names differ from the setter
	 * names in places: ValueFontWeight sets the combined font weight, ValueFontFamily sets the
	 * plain font family, and LabelValueAlignment sets the input label alignment.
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
			// ValueFontSize is written through the label font-size setter, so it overwrites any
			// LabelFontSize set just above, and the later key wins. Reordering these two blocks
			// changes which value survives.
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelFontSize(valueFontSizeStyle);
		}
		if(inputObject.get("BorderRadius") != null)
		{
			String borderRadiusStyle = String.valueOf(inputObject.get("BorderRadius"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderRadius(borderRadiusStyle);
		}
		// The key is read as "DateSeperator" with that spelling; a key spelled "DateSeparator" in
		// the JSON is not picked up.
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
		// The picker type is stored before the format is chosen, and the format depends on it, so
		// both must come from the same JSON object.
		if(inputObject.get("DatepickerType") != null)
		{
			String datepickerType = String.valueOf(inputObject.get("DatepickerType"));
			objformdef.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDatepickerType(datepickerType);
			// The date format is always reset when DatepickerType is present. If the type matches
			// neither "Date & Time" nor "Date", or the matching format key is absent, an empty
			// string replaces any earlier format.
			String dateFormatStyle = "";
			// Types are compared ignoring case, so "date" selects ThemeDateFormat. "Date & Time"
			// reads ThemeDateFormat2 instead, and each type ignores the other's key.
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
	 * Applies horizontal tab keys to the tab sheet style, including the next and save-next button
	 * settings. Active and inactive tab properties are separate keys, and each one is applied only
	 * when present.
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
	

	
}
