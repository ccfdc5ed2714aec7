package com.garlevel.iforms.util;

import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.Picklist;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Builds table column descriptors from designer JSON; each call appends one column to the table
 * control it is given.
 */
public class ObjectPopulationUtil implements Serializable {
    
	private IFormSession formsession = null;

	/**
	 * Reads the column settings from a JSON object, fills a table column
	 * descriptor and adds it to the table control's column list.
	 */
	public void addColumnInfo(IControl eControl, JSONObject columnObject,
			FormDef objFormDef) {
		// The control is cast to ETableControl only at the very end, so a non-table control fails
		// after columnObject has already been changed.
		ColumnInfo obj_ColInfo = new ColumnInfo();

		// String.valueOf turns a missing key into the text "null", so a column without ColumnName
		// gets that literal name.
		obj_ColInfo.setM_strColumnName(String.valueOf(columnObject
				.get("ColumnName")));

		// The unlocalized name is copied first, so the descriptor keeps the key name while the
		// JSON gets the display text.
		String passVal = String.valueOf(obj_ColInfo.getM_strColumnName());

		String localizedValue = IFormUtility.getLocalizedValue(
				objFormDef.getObjLocale(), objFormDef.getM_strFormName(),
				passVal);

		// This changes the caller's JSON in place, and the localized caption replaces the original
		// ColumnName there.
		columnObject.put("ColumnName",
				localizedValue);

		// A column is visible unless the JSON says otherwise.
		if (columnObject.get("visibility") != null) {
			obj_ColInfo.setM_strVisibility(String.valueOf(columnObject
					.get("visibility")));
		} else {
			obj_ColInfo.setM_strVisibility("true");
		}

		// Only "true" or "Y", in any case, makes the column mandatory; any other value, or none,
		// leaves it optional.
		if ((columnObject.get("mandatory") != null)
				&& ("true".equalsIgnoreCase(String.valueOf(columnObject
						.get("mandatory"))) || "Y"
						.equalsIgnoreCase(String.valueOf(columnObject
								.get("mandatory"))))) {
			obj_ColInfo.setM_bMandatory(true);
		} else {
			obj_ColInfo.setM_bMandatory(false);
		}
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

		// Duplicates are allowed unless the value is exactly "false", ignoring case; AllowNull
		// below follows the same rule.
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
		// An empty DigitGrouping is treated the same as a missing one.
		if (columnObject.get("DigitGrouping") != null && !"".equalsIgnoreCase(String.valueOf(columnObject.get("DigitGrouping")))) {
			obj_ColInfo.setM_strTextformat(String.valueOf(columnObject.get("DigitGrouping")));
		}else{
			obj_ColInfo.setM_strTextformat("");
		}
		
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
		
		if (columnObject.get("CellFontColor") != null) {
			obj_ColInfo.setCellFontSize(String.valueOf(columnObject.get("CellFontColor")));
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
		
		// Precision defaults to "0" rather than an empty string, so it is always present as text.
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

		// LabelAlignment and widthInPx are left untouched when they are missing, unlike most
		// fields, which are reset to a default.
		if (columnObject.get("LabelAlignment") != null) {
			obj_ColInfo.setM_strLabelAlignment(String.valueOf(columnObject.get("LabelAlignment")));
		}
		if (columnObject.get("widthInPx") != null) {
			obj_ColInfo.setM_strWidthPx(String.valueOf(columnObject.get("widthInPx")));
		}

		if (columnObject.get("IsIOID") != null) {
			obj_ColInfo.setM_strInsertionOrderId(String.valueOf(columnObject.get("IsIOID")));
		}else{
			obj_ColInfo.setM_strInsertionOrderId("N");
		}

		// The next fields have no null check, so a missing key is stored as the text "null".
		obj_ColInfo.setM_strWidth(String.valueOf(columnObject
				.get("width")));

		obj_ColInfo
				.setM_strMappedField(String.valueOf(columnObject
						.get("complexFieldName")));

		obj_ColInfo
				.setM_strMappedFieldType(String.valueOf(columnObject
						.get("complexFieldType")));

		// The column type is mapped through CommonUtility, and the mapped field stays unset when
		// ColumnType is missing.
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

		// Boolean.valueOf gives true only for "true" in any case, so text such as "Y" disables
		// sorting; a missing key keeps sorting on. Searching below works the same way.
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
			// When no label method style is given, "2" is used.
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

		// A picklist is attached only when a Query exists and ColumnType is "picklist", ignoring
		// case.
		if ((columnObject.get("Query") != null)
				&& ("picklist"
						.equalsIgnoreCase(String.valueOf(columnObject
								.get("ColumnType"))))) {

			Picklist objPicklist = new Picklist();
			String picklistQuery = String.valueOf(columnObject
					.get("Query"));
			objPicklist.setM_strQuery(picklistQuery);
			// Caching needs exactly "true" here, so the case does matter.
			objPicklist.setM_bCaching("true".equals(String.valueOf(columnObject
					.get("Cache"))));
			objPicklist.setM_strHeader(String.valueOf(columnObject
					.get("PicklistHeader")));
			obj_ColInfo.setM_objPicklist(objPicklist);
		}

		// Options are loaded only for a non-empty DBQuery.
		if (columnObject.get("DBQuery") != null && !"".equals(String.valueOf(columnObject
				.get("DBQuery")))) {

			List<List<String>> dbResult = new ArrayList<>();
			String Query = String.valueOf(columnObject
					.get("DBQuery"));
			boolean caching = true;
			JSONArray optionArray = new JSONArray();
			// Without a form session, dbResult stays empty, and an empty options array is still
			// written below.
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
				// Empty rows are skipped so that get(0) cannot fail.
				if (!tempList.isEmpty()) {
					EControlOption opt = new EControlOption();
					JSONObject optionJson = new JSONObject();
					opt.setM_strOptionLabel(tempList.get(0));

					optionJson.put("label", tempList.get(0));
					// A one-column row uses its text as both label and value. For example,
					// ["India"] gives label and value "India", and ["India","IN"] gives label
					// "India" and value "IN".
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
			// This replaces any options already present in the column JSON.
			columnObject.put("options", optionArray);
		}

		((ETableControl) eControl).getObj_eTableModal()
				.getM_arrColumnInfo().add(obj_ColInfo);
	}
}
