/*
 * Builds JSON payloads that describe tables, rows and columns, storing every value as a string
 * through fillElementAndAppend. Table metadata gets a name plus fixed from_application and
 * approval_status values. generateColumnInfo turns a workdesk attribute into a column whose value
 * and old_value are identical. insertInsertionOrderIdValue adds a key column carrying the
 * session's application number after removing any column of the same foreign-key name.
 */
package com.garlevel.iforms.util;

import com.garlevel.iforms.controls.util.IntegrationConstants;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;

import java.io.Serializable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class InterfaceDesignerUtil implements IntegrationConstants, Serializable{
	
	public static void fillAPIMetaData(ApplicationViewDto appViewDto,JSONObject tableElement) {
		//Fill Attributes
		fillElementAndAppend(tableElement, "name", appViewDto.getApplicationName());
		fillElementAndAppend(tableElement, "from_application", "iform");
		fillElementAndAppend(tableElement, "approval_status", "7");
	}
	
	public static void generateAPIInfo(JSONObject parent, String tableName) {
		fillElementAndAppend(parent, "name", tableName);
		fillElementAndAppend(parent, "from_application", "iform");
		fillElementAndAppend(parent, "approval_status", "7");
	}
	
	/**
	 * The table entity is looked up only when a parent attribute is given. For type code "5",
	 * every letter T in the value becomes a space, so "dateTtime" turns into "date time". If the
	 * attribute is the table's primary key, it takes the application number; otherwise the raw
	 * value is used.
	 */
	public static void generateColumnInfo(JSONArray parent,WorkdeskAttribute attribute, WorkdeskAttribute attributePar, IFormSession objIFormSession) {
		DataObjectInterface tableObject = null;
		if(attributePar != null) {
			 tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer()
                      .getM_objFormDef(), attributePar.getSimpleName());
		}
		JSONObject colum = new JSONObject();
		fillElementAndAppend(colum, "name", attribute.getSimpleName());
		fillElementAndAppend(colum, "type", CommonUtility.getReverseVariableType(attribute.getVarType()));
		if(CommonUtility.getReverseVariableType(attribute.getVarType()).equals("5")) {
			fillElementAndAppend(colum, "value", attribute.getORGValue().replaceAll("T", " "));
			fillElementAndAppend(colum, "old_value", attribute.getORGValue().replaceAll("T", " "));
		}else if(tableObject != null && ((FormEntity)tableObject).getM_strPrimaryKey().equalsIgnoreCase(attribute.getSimpleName())) {
			fillElementAndAppend(colum, "value", objIFormSession.getM_strApplicationNo());
			fillElementAndAppend(colum, "old_value", objIFormSession.getM_strApplicationNo());
		}else {
			fillElementAndAppend(colum, "value", attribute.getORGValue());
			fillElementAndAppend(colum, "old_value", attribute.getORGValue());
		}
		parent.add(colum);
	}

	/**
	 * status is the operation code itself, and old_status is "1" for codes 2 and 3, "-1" for 4 and
	 * empty otherwise. row_id and id both carry rowIndex.
	 */
	public static void generateRowMetaData(JSONObject parent, int operationType, int rowIndex) {
		String rowId = "";
		String oldStatus = "";
		String tempRowId = "";
		switch(operationType) {
		case 2:
			oldStatus = "1";
			rowId = "0";
			tempRowId = String.valueOf(rowIndex-1);
			break;
		case 3:
			oldStatus = "1";
			rowId = "0";
			tempRowId = "1";
			break;
		case 4:
			oldStatus = "-1";
			rowId = "-1";
			tempRowId = "";
			break;
		}
		fillElementAndAppend(parent, "status", String.valueOf(operationType));
		fillElementAndAppend(parent, "old_status", oldStatus);
		fillElementAndAppend(parent, "row_id", String.valueOf(rowIndex));
		fillElementAndAppend(parent, "id", String.valueOf(rowIndex));
	}
	
	/**
	 * tableName has to resolve to a FormEntity, since the result is cast without a check. The
	 * column is named after its foreign key, or insertionorderid when none is set, typed "1" and
	 * flagged as the primary key.
	 */
	public static void insertInsertionOrderIdValue(JSONArray colArray,WorkdeskAttribute ioid, IFormSession objSession, String tableName) {
		DataObjectInterface tableObject = CommonUtility.getDataObject(objSession.getM_objFormViewer()
                  .getM_objFormDef(), tableName);
		JSONObject colum = new JSONObject();
		if(((FormEntity)tableObject).getM_strForeignKey() != null)
			fillElementAndAppend(colum, "name", ((FormEntity)tableObject).getM_strForeignKey());
		else
			fillElementAndAppend(colum, "name", "insertionorderid");
		fillElementAndAppend(colum, "type", "1");
		fillElementAndAppend(colum, "value", objSession.getM_strApplicationNo());
		fillElementAndAppend(colum, "old_value", objSession.getM_strApplicationNo());
		fillElementAndAppend(colum, "isPrimaryKey", "Y");
		// Removing any column with the foreign-key name first keeps that name to a single entry;
		// with no foreign key, nothing is removed.
		removeIfExistsFromColumns(colArray, ((FormEntity)tableObject).getM_strForeignKey());
		colArray.add(colum);
	}

	@SuppressWarnings("unchecked")
	public static void removeIfExistsFromColumns(JSONArray colArray, String foreignKey) {
		// The match ignores case, and only the first matching column is removed because the loop
		// stops right after it.
		for (int i = 0; i < colArray.size(); i++) { 
			JSONObject colum = (JSONObject) colArray.get(i); 
			if(foreignKey != null && colum.get("name") != null && String.valueOf(colum.get("name")).toLowerCase().equalsIgnoreCase(foreignKey.toLowerCase())) {
				//remove obj 
				colArray.remove(colum); 
				break;
			}
		}
	}
		
	@SuppressWarnings("unchecked")
    public static void fillElementAndAppend(JSONObject parent,String childName, String childValue){
		parent.put(childName, childValue);
	}

}
