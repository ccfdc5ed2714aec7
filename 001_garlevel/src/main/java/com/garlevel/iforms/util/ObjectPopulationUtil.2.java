package com.garlevel.iforms.util;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.base.GroupControlInfo;
import com.garlevel.iforms.base.GroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Fills FormDef style and control group data from the parsed form JSON. The instance holds no
 * fields, so all state lives in the FormDef that is passed in.
 */
public class ObjectPopulationUtil implements Serializable {

	/**
	 * Copies table theme keys onto the global table style. It creates the global form style first
	 * if the form has none. A key that is missing, or set to JSON null, leaves the current value
	 * as it is.
	 */
	public void populateGlobalTableStyle(JSONObject tableObject, FormDef objformdef) {
		if (objformdef.getM_objGlobalFormStyle() == null) {
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}

		// String.valueOf turns non-string JSON values into text, so a number 12 is stored as "12"
		// and true as "true".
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

		// The "ControlStyle" key is also read by the button style, but each copy goes to its own
		// style object.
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

		// The column font weight is stored as the combined header weight, not as a separate column
		// field.
		if (tableObject.get("TableColumnFontWeight") != null) {
			String tableColumnFontWeightStyle = String.valueOf(tableObject.get("TableColumnFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objTableStyle()
					.setM_strCombinedHeaderFontWeight(tableColumnFontWeightStyle);
		}
  
		// The key really contains a space and must match "Hover Effect" exactly.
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
	 * Copies button theme keys onto the global button style. It creates the global form style
	 * first if the form has none. Absent keys leave the existing values untouched, so calling it
	 * again only overwrites the keys that are present.
	 */
	public void populateGlobalButtonStyle(JSONObject buttonObject, FormDef objformdef) {
		if (objformdef.getM_objGlobalFormStyle() == null) {
			IGlobalFormStyle globalFormStyle = new IGlobalFormStyle();
			objformdef.setM_objGlobalFormStyle(globalFormStyle);
		}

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
		// This runs after the "FontWeight" check and writes the same combined font weight. When
		// both keys are present, the primary button value wins.
		if (buttonObject.get("PrimaryButtonFontWeight") != null) {
			String fontWeightStyle = String.valueOf(buttonObject.get("PrimaryButtonFontWeight"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCombinedFontWeight(fontWeightStyle);
		}
		if (buttonObject.get("PrimaryButtonFontColor") != null) {
			String fontColorStyle = String.valueOf(buttonObject.get("PrimaryButtonFontColor"));
			objformdef.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontColor(fontColorStyle);
		}
		// This overrides "BackgroundColor" above on the same field, so the primary button
		// background wins when both are given.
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
	 * Reads the optional "theme" object and passes each known style section to its populator. A
	 * missing theme or a missing section is skipped. Any present section that is not a JSON object
	 * fails the cast with ClassCastException.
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
	 * Builds one GroupInfo per element of the control set array and registers it on the form
	 * definition. Each GroupInfo gets a fresh list of controls. An empty array leaves the group
	 * map unchanged.
	 */
	public void populateControlSetData(JSONArray controlSetArray, FormDef objformdef) {
		GroupInfo objGroupInfo;
		List<GroupControlInfo> lstGroupControlInfo;
		GroupControlInfo objGroupControlInfo;
		if (controlSetArray.size() > 0) {
			for (int i = 0; i < controlSetArray.size(); i++) {
				objGroupInfo = new GroupInfo();
				lstGroupControlInfo = new ArrayList<GroupControlInfo>();
				// Each array element must be a JSON object, or the cast throws ClassCastException
				// and the groups already processed stay in the map.
				JSONObject tempControlSet = (JSONObject) controlSetArray.get(i);
				if (tempControlSet.get("label") != null) {
					objGroupInfo.setStrName(String.valueOf(tempControlSet.get("label")));
				}
				Iterator<String> tempSet = tempControlSet.keySet().iterator();
				while (tempSet.hasNext()) {
					String key = tempSet.next();
					// Only nested objects become controls. Plain values in the set, such as
					// "label" itself, are skipped. JSONObject is a HashMap, so the controls come
					// out in hash order, not in the order they appear in the JSON.
					if (tempControlSet.get(key) instanceof JSONObject) {
						objGroupControlInfo = new GroupControlInfo();
						JSONObject tempControlObj = (JSONObject) tempControlSet.get(key);
						// The custom control id and data class name are always reset to empty
						// strings for controls built from a control set.
						objGroupControlInfo.setStrCustomControlId("");
						objGroupControlInfo.setStrDataClassName("");
						if (tempControlObj.get("checked") != null) {
							String checked = String.valueOf(tempControlObj.get("checked"));
						}
						if (tempControlObj.get("ExplicitValue") != null) {
							String ExplicitValue = String.valueOf(tempControlObj.get("ExplicitValue"));
							objGroupControlInfo.setStrExplicitValue(ExplicitValue);
						}
						if (tempControlObj.get("defaultValue") != null) {
							String defaultValue = String.valueOf(tempControlObj.get("defaultValue"));
							// The default value is always set. It is an empty string when the key
							// is missing or holds JSON null, so later readers never see it unset
							// from here.
							objGroupControlInfo.setM_strIsDefaultValue(defaultValue);
						} else {
							objGroupControlInfo.setM_strIsDefaultValue("");
						}
						if (tempControlObj.get("elem_type") != null) {
							String elem_type = String.valueOf(tempControlObj.get("elem_type"));
							objGroupControlInfo.setStrControlType(elem_type);
						}
						if (tempControlObj.get("id") != null) {
							String id = String.valueOf(tempControlObj.get("id"));
							objGroupControlInfo.setControlId(id);
							// The id also becomes the control's name, so controls without "id"
							// keep no name from this method.
							objGroupControlInfo.setStrName(id);
						}
						if (tempControlObj.get("value") != null) {
							// "value" holds visible, enable and mandatory flags as its first three characters
							String value = String.valueOf(tempControlObj.get("value"));
							// The flags are read by position, and a character counts only when it
							// is exactly "1". For example, "101" gives visible true, enable false
							// and mandatory true. A value shorter than three characters throws
							// StringIndexOutOfBoundsException here, after some flags may already
							// be set.
							objGroupControlInfo.setM_bVisible("1".equalsIgnoreCase(String.valueOf(value.charAt(0))));
							objGroupControlInfo.setM_bEnable("1".equalsIgnoreCase(String.valueOf(value.charAt(1))));
							objGroupControlInfo.setM_bMandatory("1".equalsIgnoreCase(String.valueOf(value.charAt(2))));
						}
						lstGroupControlInfo.add(objGroupControlInfo);
					}
				}
				objGroupInfo.setLstGroupControlInfo(lstGroupControlInfo);
				// Groups are keyed by their label, so a later control set with the same label
				// replaces the earlier one in the map. A set without "label" is stored under
				// whatever name a new GroupInfo starts with.
				objformdef.getObjGroupControlInfoMap().put(objGroupInfo.getStrName(), objGroupInfo);
			}
		}
	}
}
