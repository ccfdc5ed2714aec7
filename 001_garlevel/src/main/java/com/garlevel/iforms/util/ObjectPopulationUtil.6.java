package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ObjectPopulationUtil implements Serializable {
	private WorkdeskModel wdModel = null; 
	
	/**
	 * Populates data into an object based on the provided JSONObject and control.
	 * @param elementObject The JSONObject representing the element data
	 * @param eControl The control to populate the data into
	 */
	public void populateDataIntoObject(JSONObject elementObject, IControl eControl, String parentTableName){
		try {
			ETableControl objTable = (ETableControl) eControl;
			if (elementObject.get("dataclass") != null) {//column name
				String dataClassName= elementObject.get("dataclass").toString();
			    // When the data class is prefixed with the parent table name (compared ignoring
			    // case), that prefix is dropped so the rest is looked up inside the parent row;
			    // e.g. "Orders.Items" with parent "orders" becomes "Items".
			    if(parentTableName!=null && !dataClassName.isEmpty() && dataClassName.indexOf(".")!=-1) {
			    	String parentName=dataClassName.substring(0,dataClassName.indexOf("."));
				    if(!parentName.isEmpty() && parentName.equalsIgnoreCase(parentTableName))
				    	dataClassName=dataClassName.substring(dataClassName.indexOf(".")+1);

			    }
				// The first segment names the top-level attribute in the workdesk model; further
				// segments are passed to parseGridValue to walk into nested grid values.
				String [] valueArray =  dataClassName.toString().split("\\.");
				WorkdeskAttribute wAttr = null;
				ArrayList attributeArray = null;
				// Without a workdesk model nothing is loaded and the control is left unchanged.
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
							// Any failure while copying sort order or counts is ignored so the row
							// data is still loaded.
							try {
								String columnSortingType = workdeskAttribute.getSortOrder(); 
								// Sort order "1" maps to descending "D"; every other value, null
								// included, maps to ascending "A".
								if("1".equals(columnSortingType)) {
									objTableCtrl.setM_strCurrentSortingOrder("D");
								}else {
									objTableCtrl.setM_strCurrentSortingOrder("A");
								}
								// Counts are copied only when positive, so a zero count leaves the
								// control's existing value.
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
								tableData = (ArrayList) objTable.getObj_eTableModal().getM_wiAttribute().getAttribValue();
								// Row 0 of the attribute value list is not a data row, so data
								// rows run from index 1; with 5 entries the last data row is index
								// 4 and the current row id becomes 3.
								objTable.setCurrentRowID(tableData.size()-2);
								if (tableData != null) {
									// Starts at 1 because row 0 holds no row data; a list with
									// only that entry adds nothing to the table data.
									for (int i = 1; i < tableData.size(); i++) {
										int insertionOrderId = 0;
										int maxinsertionOrderId = 0;
										int mininsertionOrderId = 0;
										//insertionOrderId keep unique value for each row
										WiAttribHashMap wiAttribMap = (WiAttribHashMap) tableData.get(i);
										WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
										WorkdeskAttribute insattribute= null;
										if(objTable.isM_bAdvancedModal())
											insattribute= (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-insertionorderid");
										else
											insattribute= (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-insertionorderid");
										if(attribute!=null) { 
											try {
												insertionOrderId = attribute.getInsertionOrderId();
												// A table with a single data row sets both the first
												// and last insertion order id from that row.
												if(i==tableData.size()-1) { //for last row
													objTableCtrl.setM_iLastInsertionOrderId(insertionOrderId);
												}
												if(i==1) { //for first row
													objTableCtrl.setM_iFirstInsertionOrderId(insertionOrderId);
												}
											}catch(Exception wf) {}
										}
										// Rows whose <INS_ORDER_ID> is missing keep
										// insertionOrderId at 0, so they still pass this check and
										// are added.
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
											// the special keys; an empty value leaves them
											// unchanged.
											if(parentTableName!=null && !"".equals(parentTableName)) {
												WorkdeskAttribute tmpIns = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
												// insattribute is read without a null check, so a
												// row lacking the insertionorderid key throws here
												// and the outer catch stops the whole population
												// after logging.
												if(!"".equals(insattribute.getValue())) {
													// Integer.parseInt throws on any non-numeric value,
													// which also ends processing for all remaining rows.
													int insOrderId = Integer.parseInt(insattribute.getValue());
													tmpIns.setInsertionOrderId(insOrderId);
												}
												if(i==1) { //for first row
													WorkdeskAttribute tmpMinIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
													if(!"".equals(insattribute.getValue())) {
														int insOrderId = Integer.parseInt(insattribute.getValue());
														tmpMinIns.setInsertionOrderId(insOrderId);
														mininsertionOrderId=insOrderId;
														objTable.setiCurrentMinInsertionOrderId(mininsertionOrderId);
													}
												}
												if(i==tableData.size()-1) { //for last row
													// This fetches the <MIN_INS_ORDER_ID> entry, so the
													// last row's id is written onto that attribute while
													// maxinsertionOrderId and the current max on the
													// control take the same number.
													WorkdeskAttribute tmpMaxIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
													if(!"".equals(insattribute.getValue())) {
														int insOrderId = Integer.parseInt(insattribute.getValue());
														tmpMaxIns.setInsertionOrderId(insOrderId);
														maxinsertionOrderId=insOrderId;
														objTable.setiCurrentMaxInsertionOrderId(maxinsertionOrderId);
													}
												}
											}else {
												// Without a parent table the current min and max
												// come from the first and last rows' <INS_ORDER_ID>,
												// e.g. ids 7..12 across six rows give min 7 and max
												// 12.
												if(i==1) { //for first row and set the min count first row
													objTable.setiCurrentMinInsertionOrderId(insertionOrderId);
												}
												if(i==tableData.size()-1) { //for last row and set the max count last row
													objTable.setiCurrentMaxInsertionOrderId(insertionOrderId);
												}
											}
											// These are overwritten on every row, so the values
											// left on the control are those of the last row
											// processed.
											objTable.setMinInsertionOrderId(mininsertionOrderId);
											objTable.setMaxInsertionOrderId(maxinsertionOrderId);
											
											Set attribNameSet = wiAttribMap.keySet();
											attribNameSet.iterator();
											int index = 0;
											List<String> objColList = new ArrayList<String>();
											int colId = -1;
											// One value is collected per configured column in
											// column order, so each row list lines up
											// index-for-index with getM_arrColumnInfo(); a column
											// with no matching attribute gets an empty string.
											for (ColumnInfo objColInfo : objTable.getObj_eTableModal().getM_arrColumnInfo()) {
												// Advanced list views resolve the mapped field as a
												// dotted path, advanced modals key by the full data
												// class with dots as dashes, and other tables key by
												// the table name alone.
												if(objTable.getM_objControlStyle().isM_bAdvancedListview()) {
													String[] tempvalueArray = objColInfo.getM_strMappedField().split("\\.");
													attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray,wiAttribMap);
												}
												else if(objTable.isM_bAdvancedModal())
													attribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + objColInfo.getM_strMappedField());
												else
													attribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + objColInfo.getM_strMappedField());
												String orgValue = "";
												if(attribute!=null)
													orgValue = attribute.getORGValue();
												objColList.add(orgValue);
											}
											if (objColList != null) {
												objTable.getObj_eTableModal().getM_TableData().add(objColList); 
											}
											
										}
									}
									try {
										// With a sort column the first and last values are that
										// column's cells; with no sort column (-1) the first and
										// last insertion order ids are used instead.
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
			// Every failure, including casts of eControl or of row entries, is logged here and
			// swallowed, so callers get a partly filled control rather than an exception.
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
								dataClassName = dataClassName.replace(".", "-");
								// Builds one JSON entry per document row, skipping row 0, and
								// writes the list to the element's "value" key once the rows are
								// done.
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
									// Unlike the table method, this key always uses the top-level
									// table name, even for a nested data class.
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
										if(parentTableName!=null && !"".equals(parentTableName)) {
											WorkdeskAttribute tmpIns = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
											if(!"".equals(insattribute.getValue())) {
												int insOrderId = Integer.parseInt(insattribute.getValue());
												tmpIns.setInsertionOrderId(insOrderId);
											}
											if(i==1) { //for first row
												WorkdeskAttribute tmpMinIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
												if(!"".equals(insattribute.getValue())) {
													int insOrderId = Integer.parseInt(insattribute.getValue());
													tmpMinIns.setInsertionOrderId(insOrderId);
													mininsertionOrderId=insOrderId;
												}
											}
											if(i==attribArray.size()-1) { //for last row
												// This also reads <MIN_INS_ORDER_ID>, so the last
												// row's id is stored on that attribute; the local
												// max is only used within this row.
												WorkdeskAttribute tmpMaxIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
												if(!"".equals(insattribute.getValue())) {
													int insOrderId = Integer.parseInt(insattribute.getValue());
													tmpMaxIns.setInsertionOrderId(insOrderId);
													maxinsertionOrderId=insOrderId;
												}
											}
										}
										//Get Document Data
										docName = ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-docname")).getValue();
										// Resource type defaults to "N" when the row has no
										// resourceType attribute.
										resourceType = "N";
										if(((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-resourceType")) != null) {
											resourceType = ((WorkdeskAttribute) wiAttribMap.get(dataClassName + "-resourceType")).getValue();	
										}
										
										// The extension is the text after the last dot, e.g.
										// "scan.v2.pdf" gives "pdf"; names without a dot get an
										// empty extension.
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
										 JSONArray objAdditionalFields = (JSONArray) elementObject.get("additionalFields");
										 if(objAdditionalFields!=null) {
											 JSONObject additionalData = null;
											 JSONArray valueArrayFields = new JSONArray(); 
											 JSONObject valueField = null;
											 String varName = "";
											 // Each configured additional field becomes a
											 // name/value pair; a field with no row attribute gets
											 // an empty value.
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
	 * Frames are read from the children of each child of "listviewFrameLayoutJson"; a missing
	 * "children" array in the layout itself throws a NullPointerException.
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
							// When a child is not a frame, its parent entry is used instead, so
							// the same parent can be populated once per non-frame child.
							if (!"frame".equals(frameObject.get("elem_type"))) {
								frameObject = tempJson;
							}
							// Advanced list views are built as advanced modals; every other
							// element type is built as a list view modal.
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
	public void populateLayoutFrameFromJson(JSONObject frameObject,
			ETableControl eControl, FormDef objFormDef, boolean updateIds, boolean isAdvanceModal, boolean isListViewModal, HashMap<String, Boolean> gridmandatoryMap) {

		HashMap<String, IControl> mappedDatas = new HashMap<>();
		String eleType = String.valueOf(frameObject.get("elem_type"));
		IControl eFrame = null;
		// Only objects whose elem_type is "frame" (any case) produce a frame; String.valueOf turns
		// a missing type into "null", so nothing is added for it.
		if (eleType != null && "frame".equalsIgnoreCase(eleType)) {
			eFrame = frameObjectPopulation(frameObject, objFormDef, updateIds,isAdvanceModal,isListViewModal,gridmandatoryMap);
			eControl.getM_arrColumFrameLayoutList().add(eFrame);
		}
	}
	
	
	}
