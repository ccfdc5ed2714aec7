package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable {

	/**
	 * Requests a batch of table rows from the remote table-data service. If that fails,
	 * the rows are built from the grid data held in the workdesk model instead.
	 */
	@Override
	public ResponseEntity<JSONObject> fetchBatch(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {
		String cabName = "";
		ResponseEntity<?> responseEntity = null;
		JSONObject jsonRows = new JSONObject();
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
		IFormSession objFormSession = (IFormSession) session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		WorkdeskModel model = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
		IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		EControl objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(), formviewer);
		ETableControl objTable = (ETableControl) objControl;
		String dataClassName = objTable.getM_strDataClassName();
		// Only the last dotted segment of the data class name is compared with the child table
		// entity names. For example, "a.b.Orders" is matched as "Orders".
		if (!dataClassName.isEmpty()) {
			dataClassName = dataClassName.substring(dataClassName.lastIndexOf(".") + 1, dataClassName.length());
		}
		FormEntity tableObj = new FormEntity();
		String id = "";
		if(formviewer.getM_objFormDef().getM_objMDMData().getSelectedChildTables().size() > 0) {
		for (int i = 0; i < formviewer.getM_objFormDef().getM_objMDMData().getSelectedChildTables().size(); i++) {
			String tableObject = ((DataObjectInterface) formviewer.getM_objFormDef().getM_objMDMData().getSelectedChildTables().get(i)).getEntityName();
			if (tableObject.equalsIgnoreCase(dataClassName)) {
				tableObj = (FormEntity) formviewer.getM_objFormDef().getM_objMDMData().getSelectedChildTables().get(i);
				// A matched child table that has no foreign key is replaced by the entity of the
				// same name under the first selected parent table. If more than one entity has
				// that name, the last one wins.
				if(tableObj.getM_strForeignKey() ==null) {
				DataObjectInterface objParentStep = (DataObjectInterface) formviewer.getM_objFormDef().getM_objMDMData().getSelectedTables().get(0);
				List<DataObjectInterface> childList = objParentStep.getAttributeList();
				for (DataObjectInterface formEnt : childList) {
					if (formEnt instanceof FormEntity) {
						FormEntity objEnt = (FormEntity) formEnt;
						if (objEnt.getEntityName().equals(tableObject)) {
							tableObj = objEnt;
						}
					}
				}
				}
				break;
			}
		}
		}
		String filterValue = objFormSession.getM_strApplicationNo();
		JSONParser parser = new JSONParser();
		IFormXMLParser xmlparser = new IFormXMLParser();
		String tableId = String.valueOf(IFormUtility.TO_SANITIZE_STRING(tableObj.getEntityId(), true));
		boolean exactSearch = (IFormINIConfiguration.getM_hINIHashMap().get("SearchExactStringInGrid") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("SearchExactStringInGrid"))) ? true : false;
		try {
				String dataClass = IFormUtility.TO_SANITIZE_STRING(objTable.getM_strDataClassName(), true);
				String[] valueArray = dataClass.split("\\.");
				String searchParam = IFormUtility.TO_SANITIZE_STRING(tableDto.getSearchVal(), false);
				String tableName = IFormUtility.TO_SANITIZE_STRING(valueArray[valueArray.length - 1], true);
				String colName = "";
				boolean batchReq = true;
				String mapField = "";
				ColumnInfo objSearchCol = null;
				if (tableDto.isIsSearchEnabled()) {
					String ColIndex = tableDto.getColIndex();
					// A column index of "" or "-1" selects no single column. In that case colName
					// stays empty and the search condition has an empty column name.
					if (((ColIndex != null) && (!("").equals(ColIndex)) && (!("-1").equals(ColIndex)))) {
						objSearchCol = (ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(ColIndex));
					}
					if ((ColIndex != null) && ("-1").equals(ColIndex)) {
						int colSize = objTable.getObj_eTableModal().getM_arrColumnInfo().size();
						ColumnInfo colInfo = null;
						for (int i = 0; i < colSize; i++) {
							colInfo = (ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i);
							if (objTable.isM_bAdvancedModal()) {
								mapField = colInfo.getM_strMappedField();
								mapField = mapField.substring(mapField.lastIndexOf(".") + 1);
							}
						}
					} else {
						// Operator "7" is used for text matching, while "3" is used for date
						// columns and for exact search. Exact search is turned on when the INI key
						// SearchExactStringInGrid is "Y". The chosen operator is not sent; the "A"
						// batch filter always sends "3".
						String operator ="7";
						if (objControl.getM_objControlStyle().isM_bAdvancedListview()) {
							String columnInfoMappedField = objSearchCol.getM_strMappedField();
							if (!("".equals(columnInfoMappedField))) {
								boolean isDateField = false;
								EControl tempControl = (EControl) IFormUtility.getFormField(columnInfoMappedField, formviewer);
								if (tempControl.getM_strControlType().equals("datepick"))
									isDateField = true;
								String[] childValueArray = columnInfoMappedField.split("\\.");
								int size = childValueArray.length;
								// Only the last segment of the mapped field beyond the data class
								// path decides how the search value is converted. A mapped field
								// with no deeper segments leaves searchParam and the operator
								// unchanged.
								for (int i = valueArray.length; i < size; i++) {
									if (i == (size - 1)) {
										if (isDateField) {
											operator="3";
											try{
											// Date search values are converted to the database
											// form before the search is sent. A value that cannot
											// be converted is logged and replaced with an empty
											// string instead of failing the request.
											searchParam = IFormUtility.getDateDBValue(formviewer, searchParam,tempControl.getM_objControlStyle().getM_strPickerType().equals("2")?true:false);
											}catch(Exception ex){
												ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "Exception while searching invalid date value:" + searchParam +" "+ ex.getMessage(),ex);
												searchParam = "";
											}
										} else{
											if(searchParam!=null && !"".equals(searchParam))
											 operator = (exactSearch) ? "3" : "7";
										}
									}
								}

							}
						} else {
							boolean isDateField = false;
							// Column mapped field types "7" and "9" are date columns, and "9" also
							// carries a time part. These are the same codes the fallback uses for
							// formatting.
							if (objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("7")|| objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9"))
								isDateField = true;
							
							if (isDateField){
								operator="3";
								try{
								searchParam = IFormUtility.getDateDBValue(formviewer, searchParam, objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9") ? true : false);
								}catch(Exception ex){
									ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "Exception while searching invalid date value:" + searchParam +" "+ ex.getMessage(),ex);
									searchParam = "";
								}
							}
							else{
								if(searchParam!=null && !"".equals(searchParam))
								 operator = (exactSearch) ? "3" : "7"; //for non date columns like text type the operator should be 3 or 7
							}
						}
					}
					colName=objSearchCol!=null?objSearchCol.getM_strColumnName():"";	
				}
				JSONObject uriVariable = new JSONObject();
				uriVariable.put("advance_search", true);
				uriVariable.put("batchsize", 10);
				uriVariable.put("data_status", "3");
				uriVariable.put("id", tableId);
				uriVariable.put("name", tableName);
				// Batch type "A" filters on the search column and also on the parent application
				// number through the foreign key, joining the two conditions with logical_op "0".
				// Type "D" sends opr "2" with an empty filter, and any other type sends opr "0"
				// with no filter.
				if (tableDto.getBatchType().equalsIgnoreCase("A")) {
					uriVariable.put("opr", "0");
					com.garlevel.json.JSONArray conditions = new com.garlevel.json.JSONArray();
					JSONObject condition = new JSONObject();
					condition.put("col_name",colName);
					condition.put("col_type","1");
					condition.put("end_brace",true);
					condition.put("logical_op","0");
					condition.put("start_brace",true);
					condition.put("value",searchParam);
					condition.put("operator","3");
					conditions.add(condition);
					condition= new JSONObject();
					condition.put("col_name", tableObj.getM_strForeignKey());
					condition.put("col_type","1");
					condition.put("end_brace",true);
					condition.put("logical_op","0");
					condition.put("start_brace",true);
					condition.put("value",filterValue);
					condition.put("operator","3");
					conditions.add(condition);
									
					JSONObject cons = new JSONObject();
					cons.put("conditions", conditions);
					uriVariable.put("filter", cons);
				}else if (tableDto.getBatchType().equalsIgnoreCase("D")) {
					uriVariable.put("opr", "2");
					uriVariable.put("filter", new JSONObject());
				}else {
					uriVariable.put("opr", "0");
					uriVariable.put("filter", new JSONObject());
				}
				uriVariable.put("order_by", "1");
				uriVariable.put("sort_order", "A");
				
				JSONObject batchInfo1= new JSONObject();
				
				JSONObject batchInfo= new JSONObject();
				JSONObject pageno1= new JSONObject();
				JSONObject pageno2= new JSONObject();
				pageno1.put("page_no", 0);
				pageno2.put("page_no", 2);
				
				batchInfo.put("prev_batch", pageno1);
				batchInfo.put("next_batch", pageno2);
				
				batchInfo1.put("batch_info", batchInfo);
				
				
				String remainingURL = HazelCastUtility.getBaseLocation() + "/mdm-rest/app/gettabledata";
				URI uri = new URI(remainingURL);
				Map<String,Map<String,Integer>> mapBatchInfo = new HashMap<>();
				Map<String,Integer> map=new HashMap<>();
				Map<String,Integer> map1=new HashMap<>();
				map.put("page_no", 2);
				mapBatchInfo.put("next_batch", map);
				map1.put("page_no", 0);
				mapBatchInfo.put("prev_batch", map1);
				if(objTable.getM_objBatchInfo() != null) {
				}
				JSONParser parser1= new JSONParser();
				
				HttpHeaders headers = new HttpHeaders();
				// The CabinetName header is filled only when the Authorization token validates.
				// Otherwise it is sent as an empty string.
				String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
				if (HazelCastUtility.validateToken(token)) {
					JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(sessionData.get("cabinetName")), true);
				}
				headers.set("Authorization", token);
				headers.set("CabinetName", cabName);
				HttpEntity<JSONObject> entity = new HttpEntity<JSONObject>(uriVariable, headers);
				RestTemplate restTemplate = new RestTemplate();
				responseEntity = new RestTemplate().postForEntity(uri, entity, String.class);
				JSONObject jsonObj = (JSONObject)parser.parse(String.valueOf(responseEntity.getBody()));
				JSONObject resJSON2 = new JSONObject();
				JSONObject resJSON1= new JSONObject();
				Boolean previous_page = false;
				Boolean next_page = false;
				// A reply without "data" is not treated as an error: the result then holds only
				// the paging flags, both false. The returned batch_info is stored on the table
				// control for the next request.
				if(jsonObj.get("data") != null) {
					JSONObject data= (JSONObject) jsonObj.get("data");
					JSONObject batchInfoObj = (JSONObject) data.get("batch_info");
					objTable.setM_objBatchInfo(batchInfoObj);
					previous_page = Boolean.valueOf(String.valueOf(data.get("enable_prev")));
					next_page = Boolean.valueOf(String.valueOf(data.get("enable_next")));
					JSONArray records= (JSONArray)data.get("records");
					JSONArray jsonArray= new JSONArray();
					
					for (int i = 0; i < records.size(); i++) {
						JSONObject jsonObject= (JSONObject) records.get(i);
						JSONArray rowsArray= (JSONArray) jsonObject.get("rows");
						int count =0;
						for(int j= 0 ; j<rowsArray.size(); j++) {
								// Row values are keyed by their index within one record, so when
								// several records each carry rows, later records overwrite earlier
								// ones at the same index in jsonRows.
								jsonRows.put(j, (JSONObject)((JSONObject)rowsArray.get(j)).get("values"));
								jsonArray.add((JSONObject)((JSONObject)rowsArray.get(j)).get("values"));
						}	
					}
				}
									jsonRows.put("prev_page", previous_page);
									jsonRows.put("next_page", next_page);
									objTable.getObj_eTableModal().getM_wiAttribute();
									parseAttributeXML(tableDto, objFormSession,"<Attributes>"+xmlparser.getValueOf("Attributes") + "</Attributes>",("A").equals(tableDto.getBatchType()), model, formviewer, request, session);
				} catch (Exception ex) {
					try {
						WorkdeskAttribute attribute = null;
						JSONObject resJSON= new JSONObject();
						int colSize = objTable.getObj_eTableModal().getM_arrColumnInfo().size();
						String dataClass = IFormUtility.TO_SANITIZE_STRING(objTable.getM_strDataClassName(), true);
						String[] valueArray = dataClass.split("\\.");
						WiAttribHashMap wiAttribMap = null;
						WorkdeskAttribute wAttr=null;
						if (model != null) {
							wAttr = (WorkdeskAttribute) model.getAttributeMap().get(valueArray[0]);
							if (wAttr != null && valueArray.length > 1) {
								wAttr = ETableControl.parseGridValue(wAttr, valueArray, valueArray.length);
							}

						}
						ArrayList attributeArray = null;
						attributeArray= (ArrayList) wAttr.getAttribValue();
						// Row 0 is only read here for its size; the loop below starts at row 1, so
						// the first entry of the grid attribute list is never rendered as a row.
						// An empty list throws, which makes this method answer BAD_REQUEST with
						// whatever rows were already collected.
						int size = ((WiAttribHashMap) ((ArrayList) wAttr.getAttribValue()).get(0)).size();
						ColumnInfo colInfo = null;
						
						JSONArray rowArray = new JSONArray();
						int insertionOrderIdStr = 0;
						int minInsertionOrderIdStr = 0;
						int maxInsertionOrderIdStr = 0;
						wiAttribMap = null;
						// Each fallback row gets one JSON entry per column, keyed by column index,
						// with the style, name and value for that cell. The insertion-order fields
						// read below are not copied into the row; the row always carries zero for
						// all three.
						for (int i = 1; i < attributeArray.size(); i++) {
							wiAttribMap = (WiAttribHashMap) attributeArray.get(i);
							WorkdeskAttribute insertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
							WorkdeskAttribute  minInsertionOrderId= (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
							WorkdeskAttribute  maxInsertionOrderId= (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
							
							attribute = null;
							JSONObject rowJson= new JSONObject();
							for (int j = 0; j < colSize; j++) {
								JSONObject colJson= new JSONObject();
								ColumnInfo columnObject = (ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(j);
								String mappledColumnName = String.valueOf(columnObject.getM_strMappedField());
								String columnName = String.valueOf(columnObject.getM_strColumnName());
								
								JSONObject styleJson= new JSONObject();
								String isVisible = columnObject.getM_strVisibility();
								if (isVisible != null && "false".equalsIgnoreCase(String.valueOf(isVisible))) {
									styleJson.put("VisibleOnTable", "false");
								}
								colJson.put("style", styleJson);
								 
								 
								if (objTable.isM_bAdvancedModal()) {
									String[] tempvalueArray = mappledColumnName.split("\\.");
									attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
								} else {
									attribute = (WorkdeskAttribute) wiAttribMap
											.get(valueArray[0] + "-" + mappledColumnName);
									if (attribute == null) {
										String[] tempvalueArray = mappledColumnName.split("\\.");
										attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray,
												wiAttribMap);
										colJson.put("name", mappledColumnName);
									}else {
										colJson.put("name", columnName);
									}
								}
								if (attribute != null) {
									if (!"7".equals(columnObject.getM_strColumnMappedField()) && !"9".equals(columnObject.getM_strColumnMappedField())) {
										colJson.put("value", attribute.getValue());
									} else {
										// Date columns are stored as "yyyy-MM-dd" (type 7) or
										// "yyyy-MM-dd HH:mm:ss" (type 9) and shown in the column's
										// display format. For example, "2021-03-05" with format
										// code 1 is shown as "05/03/2021".
										String strDBFormat = "yyyy-MM-dd HH:mm:ss";
										if("7".equals(columnObject.getM_strColumnMappedField()))
											strDBFormat = "yyyy-MM-dd";
										String dateFormat = null;
										String df = "";
										dateFormat = columnObject.getM_strDateFormat();
										String dateSeparator = "/";
										// A missing or empty format code counts as code 1
										// (day/month/year). Codes 1 to 4 and 5 to 8 give the same
										// patterns. Any other code leaves the pattern empty, which
										// formats every date as an empty string.
										if ((dateFormat == null) || (dateFormat.isEmpty())) {
											dateFormat = "1";
										}
										if ((dateFormat.equalsIgnoreCase("1")) || (dateFormat.equalsIgnoreCase("5"))) {
											df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
										} else if ((dateFormat.equalsIgnoreCase("2")) || (dateFormat.equalsIgnoreCase("6"))) {
											df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
										} else if ((dateFormat.equalsIgnoreCase("3")) || (dateFormat.equalsIgnoreCase("7"))) {
											df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
										} else if ((dateFormat.equalsIgnoreCase("4")) || (dateFormat.equalsIgnoreCase("8"))) {
											df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
										}
										SimpleDateFormat formattedDate = new SimpleDateFormat(df);
										if("9".equals(columnObject.getM_strColumnMappedField())) {
											df = df + " HH:mm:ss";
											formattedDate = new SimpleDateFormat(df);
										}
										Date date = new Date();

										// A value that cannot be parsed is logged and the cell
										// gets no value, while the rest of the row is still built.
										// A blank stored value shows as an empty string.
										try {
											if(attribute.getValue().trim().equalsIgnoreCase("")){
												colJson.put("value", "");
											}else{
												date = new SimpleDateFormat(strDBFormat, Locale.ENGLISH).parse(attribute.getValue());
												colJson.put("value", formattedDate.format(date));
											}

										} catch (Exception e) {
											ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in method TableActionServiceImp:addRow()..." + e.getMessage(), e);
										}

										if (date == null) {
											colJson.put("value", new SimpleDateFormat(strDBFormat).format(date));
										}


									}
								}
								
								rowJson.put(j, colJson);
								
							}
							rowJson.put("<INS_ORDER_ID>", insertionOrderIdStr);
							rowJson.put("<MIN_INS_ORDER_ID>", minInsertionOrderIdStr);
							rowJson.put("<MAX_INS_ORDER_ID>", maxInsertionOrderIdStr);
							rowArray.add(rowJson);
						}
						resJSON.put("status", "0");
						resJSON.put("rowData", rowArray);
						return  new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
					}catch(Exception exp) {
						return  new ResponseEntity<JSONObject>(jsonRows, HttpStatus.BAD_REQUEST);
					}
				}
		 return  new ResponseEntity<JSONObject>(jsonRows, HttpStatus.OK);		
	}

}
