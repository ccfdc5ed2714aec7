package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.pci.util.EncryptionDecryption;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Serializable, so instances can ride along in a serialized session. wdModel supplies every bound
 * value; if it is null, getAttributeValue leaves the element untouched. formsession is read only
 * on the radio-label and decryption paths.
 */
public class ObjectPopulationUtil implements Serializable {
	private IFormSession formsession = null;
	private WorkdeskModel wdModel = null;
	
	/*
	 * Fills the value of a UI element's JSON definition from the workdesk model:
	 * reads the bound attribute, formats dates, builds list and table row data,
	 * and decrypts protected text fields.
	 */
	public void getAttributeValue(JSONObject elementObject, String parentTableName, FormDef formdef) {
		try {
			// Elements without a "dataclass" are not bound to the model and are returned
			// unchanged. Any exception below is caught at the end and logged, so the element may
			// be left half filled.
			if (elementObject.get("dataclass") != null) {		
				String df = "", dateformat = "", dateFormatStyle = "";
				String ds = "", dateseperator = "", value = "";
				boolean isTask = false;
				String dataClass = elementObject.get("dataclass").toString();
				JSONObject styleDef = (JSONObject)elementObject.get("style");			
				String defaultSelect = "";
				if(styleDef != null && styleDef.get("DefaultSelect") != null){
					defaultSelect = String.valueOf(styleDef.get("DefaultSelect"));
					
					// Options loaded from a database query must not get a configured default
					// injected, so the default is cleared for them.
					if(styleDef.get("addOptionsMethod") != null && "database".equalsIgnoreCase(String.valueOf(styleDef.get("addOptionsMethod")))){
						defaultSelect = "";
					}
					
				}
					
				// Inside a table the bound name can carry the table as a prefix. For example
				// "Orders.Qty" with parent table "orders" becomes "Qty"; the match ignores case,
				// and a different prefix keeps the full name.
				if(parentTableName!=null && !parentTableName.isEmpty() && !dataClass.isEmpty() && dataClass.indexOf(".")!=-1){
					String parentName = dataClass.substring(0,dataClass.indexOf("."));
					if(!parentName.isEmpty() && parentName.equalsIgnoreCase(parentTableName)){
						dataClass = dataClass.substring(dataClass.indexOf(".")+1);
					}
				}
				// The first segment selects the top-level model attribute, and any further
				// segments walk into a complex or grid value.
				String[] valueArray = dataClass.split("\\.");
				ArrayList attributeArray = null;
				WorkdeskAttribute wAttr = null;
				if (wdModel != null) {
					wAttr = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]);
										
					if (wAttr != null) {
						if (valueArray.length > 1) {
							wAttr = ETableControl.parseGridValue(wAttr, valueArray, valueArray.length);
						}
						// On a task form the value comes from the task form session. A task info
						// object with no form session falls back to the attribute's own value.
						// Note that value stays empty when the task info exists but the form is
						// not a task form.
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
				
				// When the value came from a task only, wAttr may be null. The table branch and
				// several later branches still dereference it, and the outer catch turns that into
				// a logged error.
				if (wAttr != null || isTask) {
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
						// Row 0 of the attribute list is skipped and data rows start at index 1.
						// Each row must carry the three insertion-order keys, or the
						// getInsertionOrderId calls throw.
						for (int i = 1; i < attributeArray.size(); i++) {
							WiAttribHashMap wiAttribMap = (WiAttribHashMap) attributeArray.get(i);
							WorkdeskAttribute insertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
							WorkdeskAttribute minInsertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
							WorkdeskAttribute maxInsertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");						
							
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
								// A column matching the attribute's default sort field gets its
								// sort type written back into the shared column definition.
								// columnSortingType must be numeric here, because a null or
								// non-numeric value throws and aborts the whole element.
								if(defaultSortingField!=null && !"".equals(defaultSortingField) && defaultSortingField.equals(mappledColumnName) && !"".equals(columnSortingType)){
									((JSONObject)columnObject.get("style")).put("ColumnSortingType", Integer.parseInt(columnSortingType));
								}
								if(isVisible!=null && "false".equalsIgnoreCase(String.valueOf(isVisible))){
									styleJson.put("VisibleOnTable", "false");
								}
								colJson.put("style", styleJson);
								// Advanced list views name a column by its complex field path,
								// while other tables use the display column name.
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
									// Plain table cells are keyed in the row map as
									// "<attribute>-<field>", for example "Orders-Qty".
									tempWAttr = (WorkdeskAttribute) wiAttribMap.get(valueArray[0]+"-"+mappledColumnName);
								}
								if(tempWAttr!=null){
									// This test is never true inside this branch, since the
									// element type is already one of the three table kinds, so the
									// else side always runs.
									if(!elementObject.get("elem_type").toString().equalsIgnoreCase("listView") && !elementObject.get("elem_type").toString().equalsIgnoreCase("table") && !elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")){
										colJson.put("value", tempWAttr.getValue());
									}else{
										String columnType = "";
										boolean isListView = false;
										if(elementObject.get("elem_type").toString().equalsIgnoreCase("listView")){
											isListView = true;
											// A list view column takes its type from its embedded
											// element, but a datepick is then re-read from the
											// column style. That lets it become a datetimepick.
											columnType = String.valueOf(((JSONObject)columnObject.get("elementJson")).get("elem_type"));
										}else{
											columnType = String.valueOf(((JSONObject)columnObject.get("style")).get("ColumnType"));
										} 
										if(columnType.equalsIgnoreCase("datepick") && elementObject.get("elem_type").toString().equalsIgnoreCase("listView")){
											JSONObject style1	= (JSONObject) columnObject.get("style");
											columnType = String.valueOf(style1.get("ColumnType"));
										}
										// Stored dates arrive as yyyy-MM-dd. A value in any other
										// shape throws a ParseException, which the outer catch
										// logs and which stops the whole table.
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
													// Separator codes: 1 gives "/", 2 gives "-", 3 gives
													// ".". Any other code leaves ds with its last value,
													// which starts out empty.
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
												// Codes 1 to 4 are date-only patterns. For example,
												// code 2 with separator "-" gives MM-dd-yyyy, so
												// 2024-03-05 renders as 03-05-2024. A datetime code
												// such as 5 matches no case here and leaves df
												// empty.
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
									    		// Datetime cells are stored as yyyy-MM-dd HH:mm:ss,
									    		// and their display codes are 5 to 8, with seconds
									    		// kept.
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
								    	colJson.put("value", tempWAttr.getValue()); 
									}																
									}
								}
								// Cells are keyed by the column's columnIndex, not by name, so
								// each row lines up with the column order the client expects.
								rowJson.put(columnObject.get("columnIndex"),colJson);
							}
							// The insertion-order ids travel with each row so that edits can be
							// matched back to stored rows.
							rowJson.put("<INS_ORDER_ID>", insertionOrderIdStr);
							rowJson.put("<MIN_INS_ORDER_ID>", minInsertionOrderIdStr);
							rowJson.put("<MAX_INS_ORDER_ID>", maxInsertionOrderIdStr);
							// Count getters that fail are ignored, and the row is added without
							// TotalCount and RetrievedCount.
							try{
								rowJson.put("TotalCount", wAttr.getTotalCount());
								rowJson.put("RetrievedCount", wAttr.getRetrievedCount());
							}catch(Exception ex){}
							rowArray.add(rowJson);
						}// for rows ends
						elementObject.put("rowData", rowArray);
					}else{
						String varType = "";
						// Task-sourced values have no variable type, so TypeOfValue is sent as
						// empty.
						if(!isTask)
							varType = wAttr.getVarType();
						if((String.valueOf(elementObject.get("elem_type")).equalsIgnoreCase("listbox"))) {
							// A multi-select value held as a list is sent as is. An empty list
							// falls back to the configured default selection, if there is one.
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
										// The regex is a character class, so it splits on any run
										// of '|' or '!' characters. "a|!|b" gives [a, b], but a
										// value that itself contains '!' or '|' is split as well.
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
								elementObject.put("selectedTile", wAttr.getValue());
								elementObject.put("value", wAttr.getValue());
						
						}else if(String.valueOf(elementObject.get("elem_type")).equalsIgnoreCase("datepick")){
				    		// DefaultValue "2" fills an empty date with the current time. The
				    		// result is also written back to the model and flagged modified, so it
				    		// gets saved. Codes 1 to 4 store only the date, and other codes store
				    		// the date and time.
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
								    // Variable type "15" is stored date-only. Other types are
								    // parsed as date-time, so a date-only value for them throws.
								    if("15".equals(varType)){
										dateFormat = "yyyy-MM-dd";
									}

				    				SimpleDateFormat dateParser = new SimpleDateFormat(dateFormat);
						    		Date date = dateParser.parse(value);
						    		dateFormatStyle = "";
				    				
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
				    					// This fallback to the form-wide picker type runs only
				    					// when reading the style throws, for example when there is
				    					// no style. A style missing both keys gets code 1 instead.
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
					    			elementObject.put("value", "");
					    		}
								elementObject.put("TypeOfValue", varType);
				    	   }else{
				    	   		elementObject.put("TypeOfValue",varType);
				    	   		if (String.valueOf(elementObject.get("elem_type")).equalsIgnoreCase("combo")) {
									// The default option is applied and saved only for static
									// option lists with no DBQuery, and only when the value is
									// empty.
									if(styleDef.get("DBQuery") == null && !"".equals(defaultSelect) && "".equals(value)){
										value = defaultSelect;
										wAttr.setValue(value);
										wAttr.setModifiedFlag("Y");
									}

									if(elementObject.get("options") != null){
										JSONArray objArray = (JSONArray)elementObject.get("options");
										boolean found = false;
										// An option counts as matched if its value equals the
										// current value, or if its label equals the default
										// selection. Every option needs both keys, or equals
										// throws on a null.
										for (int i = 0; i < objArray.size(); i++) {
										JSONObject obj = (JSONObject) objArray.get(i);
											if(obj.get("value").equals(value)){
												found= true;
											}
											if(obj.get("label").equals(defaultSelect)){
												found= true;
											}
										}
										// A saved value that is missing from the options is added
										// as its own label. This way the combo can still display
										// it.
										if(!found){
											JSONObject obj = new JSONObject();
											obj.put("label", value);
											obj.put("value", value);
											objArray.add(obj);
											elementObject.put("options", objArray);
										}
									}
								}
				    	   		// Empty toggles and checkboxes are sent as "false" but are not
				    	   		// written back to the model.
				    	   		if(("toggle".equals(elementObject.get("elem_type")) || "checkbox".equals(elementObject.get("elem_type")) ) && "".equals(value)){
					    			value = "false";
					    		}
				    	   		if("radio".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
					    			if(!"".equals(defaultSelect) && "".equals(value)){
					    				value = defaultSelect;
					    				wAttr.setValue(value);
					    				wAttr.setModifiedFlag("Y");
					    			} 
					    			// Radio elements must have an "options" array, or a
					    			// NullPointerException follows.
					    			JSONArray objArray = (JSONArray)elementObject.get("options");
									boolean found = false;
									for (int i = 0; i < objArray.size(); i++) {
									JSONObject obj = (JSONObject) objArray.get(i);
										if(obj.get("value").equals(value)){
											found = true;
										}
									}
									
									// A value missing from the options gets its label from the
									// custom hook. The option is added only when the server event
									// handler implements IFormCustomHooks.
									if(!found && !value.isEmpty()){
										IFormServerEventHandler objCustomCodeInstance = this.formsession.getObjServerEventHandler();
										if (objCustomCodeInstance != null) {
											JSONObject obj = new JSONObject();
											if (objCustomCodeInstance != null && objCustomCodeInstance instanceof IFormCustomHooks) {
												IFormCustomHooks hookObject = (IFormCustomHooks) objCustomCodeInstance;
												String id  = "";
												// The id is taken from the first non-empty of
												// customcontrolid, dataclassid and id. A missing key
												// becomes "null", which is not empty, so it wins
												// over the later keys.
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
				    	   			if("true".equalsIgnoreCase(String.valueOf(styleDef.get("SaveEncrypted")))){
					    	   			try {
					    	   				// The decryptor is loaded reflectively, so a missing
					    	   				// class or a failed decryption is only logged. In that
					    	   				// case the encrypted text is sent as the value.
					    	   				EncryptionDecryption ed=(EncryptionDecryption)Class.forName( "com.garlevel.pci.util.EncryptionDecryption").newInstance();
					    	   				value = ed.decryptFormField(value, formsession.getM_strCabinetName());
					    				} catch (Throwable ex) {
					    					ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in Decryption Field..."+dataClass, ex);
					    				}
				    	   			}
				    	   		}
				    	   		// The non-list, non-date branch always ends up here, so value may
				    	   		// be empty when nothing was found.
				    	   		elementObject.put("value", value);
					  }
				  }
				}
			}
		

		}catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in geting value from model..."+ex.getMessage(), ex);
		} 
	}
}
