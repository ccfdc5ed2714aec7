package com.garlevel.iforms.viewer.serviceImpl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EDateTimeControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.reusableCustomCode.dto.CustomRestApi;
import com.garlevel.reusableCustomCode.service.CustomRestApiService;
import com.garlevel.reusableCustomCode.service.CustomRestInputService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {
	@Autowired
	private ApplicationService applicationService;
	@Autowired
	private CustomRestApiService customRestApiService;
	@Autowired
	private CustomRestInputService customRestInputService;

	/*
	 * Calls a custom REST endpoint with values read from the form, then writes the
	 * response back into the form's controls and grids.
	 */
	@Override
	public ResponseEntity<JSONObject> executeRestApi(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpServletResponse response) {
		JSONObject result = new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String tabName="";
		String cabName="";
		JSONObject resultResponse = new JSONObject();
		try {
			CustomRestApi customRestApiObj = customRestApiService.getDataFromCustomRestApi(appViewDto.getRestEndPoint());
			String rlType = String.valueOf(customRestApiObj.getSerialNo());
			String url = customRestApiObj.getUrl();
			String type = customRestApiObj.getType();
			String functionName = customRestApiObj.getRestEndPoint();
			int parentId = customRestApiObj.getParentId();
			IFormReference objFormReference = null;
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(appViewDto.getM_strgeneralDataKey());
			String fid = IFormUtility.getIFormUID(objGeneralData);
			IFormSession objSession = (IFormSession) request.getSession()
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			// The server event handler is taken only when the session has no application name.
			// objFormReference is built only when that handler is null, so with a non-empty
			// handler, objFormReference stays null and the first getValue or getIFormControl call
			// throws.
			IFormServerEventHandler objCustomCodeInstance = (objSession.getM_strApplicationName() != null
					&& !objSession.getM_strApplicationName().isEmpty()) ? null
							: ((IFormServerEventHandler) objSession.getObjServerEventHandler());
			if (objCustomCodeInstance == null) {

				objFormReference = new IFormAPIHandler(request, response, null, fid, objGeneralData,
						appViewDto.getM_strwdModelKey(), "");
			}
			
			IFormViewer formviewer= objSession.getM_objFormViewer();
			JSONObject Input = new JSONObject();
			JSONObject inputJson = new JSONObject();
			Map<String, String> variableMap = new HashMap<String, String>();
			ArrayList<String> listOfInput = customRestInputService.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
			// Serial_No comes from an int-typed getter through string concatenation. The result
			// maps each "Object.field" input text to the form variable name it is bound to.
			String query = "SELECT InputText, InputVar FROM INFM_RestEndPoint_Input WHERE Serial_No="
					+customRestApiObj.getSerialNo();
			// Each row is [InputText, InputVar]. A duplicate InputText keeps the last row read.
			List<List<String>> variableList = getDataFromDataSource(query,objSession);
			for (int i = 0; i < variableList.size(); i++) {
				ArrayList<String> rowList = (ArrayList<String>) variableList.get(i);
				variableMap.put(rowList.get(0), rowList.get(1));
			}
			Set<String> listToSet = new HashSet<>(listOfInput);
			// Every input entry must contain a '.', because substring(0, indexOf('.')) throws
			// StringIndexOutOfBoundsException when indexOf returns -1. For example,
			// "Customer.name" yields the prefix "Customer".
			List<String> resultList = listOfInput.stream().map(s -> s.substring(0, s.indexOf('.')))
					.collect(Collectors.toList());
			Set<String> setOfResultList = resultList.stream().filter(s -> !s.isEmpty()).collect(Collectors.toSet());
			ArrayList<String> setTolist = new ArrayList<>(setOfResultList);
			Set<String> setOfList = listOfInput.stream().filter(s -> s.indexOf('.') != -1).collect(Collectors.toSet());
			Iterator<String> iterator = resultList.iterator();
			ArrayList arrStr = new ArrayList();
			while (iterator.hasNext()) {
				String element = iterator.next();
				JSONObject jsonObject = new JSONObject();
				for (int col = 0; col < listOfInput.size(); col++) {
					// Groups inputs by data-object prefix. Because resultList keeps duplicates, a
					// prefix that appears in two entries is processed twice, and the second pass
					// overwrites the first in Input.
					if (listOfInput.get(col).substring(0, listOfInput.get(col).indexOf('.')).equals(element)) {
						String dataObjectValue = String
								.valueOf(objFormReference.getValue(listOfInput.get(col).toString()));
						jsonObject.put(
								listOfInput.get(col).toString().substring(listOfInput.get(col).toString().indexOf('.') + 1,
										listOfInput.get(col).toString().length()),
								dataObjectValue);
					}
				}
				arrStr.add(element);
				Input.put(element, jsonObject);
			}
			Map<String, List<String>> mapObj = new HashMap<String, List<String>>();
			Set<String> setString = new HashSet<>();
			for (String str : listOfInput) {
				String[] splitStrings = str.split("\\.");
				CommonUtility.processInput(mapObj, splitStrings);
				setString.add(str.substring(0, str.indexOf(".")));
			}
			JSONObject mainJsonObj = new JSONObject();
			mapObj.toString();
			JSONObject parentObj = new JSONObject();
			ArrayList<String> strList = new ArrayList();
			for (String key : setString) {
				ArrayList<String> arrList = (ArrayList<String>) mapObj.get(key);
				JSONObject jsonObject = new JSONObject();
				for (int i = 0; i < arrList.size(); i++) {
					String value = arrList.get(i);
					String controlName = String.valueOf(key + '.' + value);
					// The table definition depends only on key, yet it is fetched once per field.
					// When it is null, map stays empty and the lookup below falls to the grid
					// branch.
					JSONObject tabledef = MDMUtility.getTableDefinition("-1", key, token);
					Map<String, JSONObject> map = new HashMap<>();
					JSONObject dataObj=null;
					if (tabledef != null) {
						dataObj = (JSONObject) tabledef.get("data");
						JSONArray jsonOfCol = (JSONArray) dataObj.get("columns");
						dataObj.get("arr_type_do");
						for(int lp=0;lp<jsonOfCol.size();lp++) {
							String colName = String.valueOf(((JSONObject)jsonOfCol.get(lp)).get("name"));
							map.put(colName, ((JSONObject)jsonOfCol.get(lp)));
						}
					}
					
					// This branch handles scalar fields that exist as columns of a non-array data
					// object. Its && order matters: the arr_type_do check comes last, so dataObj
					// is dereferenced only after map.get(value) has shown that tabledef was
					// present.
					if (map.get(value) != null && !value.isEmpty()
							&& !value.equalsIgnoreCase("refernceKey") && dataObj.get("arr_type_do").equals("N")) {
						IControl controlObj = objFormReference.getIFormControl(controlName);
						String tempDataObj = key + '.' + value;
						
						// If no control has the "Object.field" name, the code tries the mapped
						// variable name and trims trailing ".segment" parts until a control
						// matches. For example, "Grid.Row.col" becomes "Grid.Row" and then "Grid".
						// tempDataObj is shortened by the same number of segments so the JSON key
						// keeps pace.
						if (controlObj == null) {
							String actualName = String.valueOf(variableMap.get(key + '.' + value));
							controlName = actualName;
							controlObj = objFormReference.getIFormControl(actualName);
							while (controlObj == null && actualName.indexOf(".") > 0) {
								actualName = actualName.substring(0, actualName.lastIndexOf("."));
								controlObj = objFormReference.getIFormControl(actualName);
								tempDataObj = tempDataObj.substring(0, tempDataObj.lastIndexOf("."));
							}
						}
						if (controlObj instanceof EDateTimeControl) {
							// Both conditions must hold, and equals(null) is false for any
							// non-null value, so this branch is never taken and date controls
							// always go through getDateBasedOnFormat.
							if (objFormReference.getValue(controlName).equals("")
									&& objFormReference.getValue(controlName).equals(null))
								jsonObject.put(value, objFormReference.getValue(controlName));
							else {
								String date = CommonUtility
										.getDateBasedOnFormat(objFormReference.getValue(controlName));
								jsonObject.put(value, date);
							}
						}  else if (controlObj instanceof EComboControl) {
							// An empty combo selection is sent as JSON null rather than "".
							if(objFormReference.getValue(controlName).equals("")) {
								jsonObject.put(value, null);
							}else {
								jsonObject.put(value, objFormReference.getValue(controlName));
							}
						}  else {
							// Any value that getDateBasedOnFormat accepts is sent in its
							// reformatted form. Otherwise the raw form value is sent.
							if (CommonUtility
									.getDateBasedOnFormat(objFormReference.getValue(controlName)) != null) {
								String date = CommonUtility
										.getDateBasedOnFormat(objFormReference.getValue(controlName));
								jsonObject.put(value, date);
							} else {
								jsonObject.put(value, objFormReference.getValue(controlName));
							}
						}
					} else {
						IControl controlObj = objFormReference.getIFormControl(controlName);
						String tempDataObj = key + '.' + value;
						// The value is put through String.valueOf on purpose: an unmapped entry
						// becomes the literal text "null", which the grid-name choice below relies
						// on.
						String actualName = String.valueOf(variableMap.get(key + '.' + value));
						if (controlObj == null) {
							controlName = actualName;
							controlObj = objFormReference.getIFormControl(actualName);
							while (controlObj == null && actualName.indexOf(".") > 0) {
								actualName = actualName.substring(0, actualName.lastIndexOf("."));
								controlObj = objFormReference.getIFormControl(actualName);
								tempDataObj = tempDataObj.substring(0, tempDataObj.lastIndexOf("."));
							}
						}
						// This branch casts any found control to ETableControl, so a non-table
						// control here throws ClassCastException. Document list tables are sent as
						// empty arrays instead.
						if (controlObj != null && !controlName.contains("DocListTable")) {
							ArrayList<ColumnInfo> colInfo = ((com.garlevel.iforms.controls.ETableControl) controlObj)
									.getObj_eTableModal().getM_arrColumnInfo();
							Map<String, String> mapCol = new HashMap<String, String>();
							for (int col = 0; col < colInfo.size(); col++) {
								mapCol.put(colInfo.get(col).getM_strColumnName(),
										colInfo.get(col).getM_strMappedField());
							}
							JSONArray jsonArray = new JSONArray();
							if (!actualName.equalsIgnoreCase("null")) {
								jsonArray = objFormReference.getDataFromGrid(actualName, true);
							} else {
								jsonArray = objFormReference.getDataFromGrid(controlName, true);
							}

							JSONArray jsonArrSet = new JSONArray();
							// Advanced list views key row cells by the mapped field with '_' in
							// place of '.'. Only the segment after the last separator is kept:
							// "Obj_Sub_amount" becomes "amount". Nested arrays are child grids,
							// which are resolved as "<grid>.<key>" and remapped through their own
							// column info.
							if (((com.garlevel.iforms.controls.ETableControl) controlObj).getM_objControlStyle()
									.isM_bAdvancedListview()) {
								mapCol = new HashMap<String, String>();
								for (int col = 0; col < colInfo.size(); col++) {
									mapCol.put(colInfo.get(col).getM_strMappedField(),
											colInfo.get(col).getM_strColumnName());
								}
								for (int j = 0; j < jsonArray.size(); j++) {
									JSONObject jsonOb = (JSONObject) jsonArray.get(j);
									JSONObject finalJson = new JSONObject();
									Set<String> keySet = jsonOb.keySet();
									Iterator itr = keySet.iterator();
									while (itr.hasNext()) {
										String k = (String) itr.next();
										if (!k.equalsIgnoreCase("referenceKey")
												&& !k.equalsIgnoreCase("insertionorderid")) {
											if (!(jsonOb.get(k) instanceof JSONArray)) {
												String str = k.replaceAll("_", ".");
												str = str.substring(str.lastIndexOf(".") + 1);
												if (CommonUtility.getDateBasedOnFormat(jsonOb.get(k)) != null) {
													finalJson.put(str,
															CommonUtility.getDateBasedOnFormat(jsonOb.get(k)));
												} else {
													finalJson.put(str, jsonOb.get(k));
												}
											} else {
												IControl controlObject = objFormReference
														.getIFormControl(controlName + "." + k);
												ArrayList<ColumnInfo> nestedColInfo = ((com.garlevel.iforms.controls.ETableControl) controlObject)
														.getObj_eTableModal().getM_arrColumnInfo();
												Map<String, String> mapComplex = new HashMap<String, String>();
												for (int col = 0; col < nestedColInfo.size(); col++) {
													mapComplex.put(nestedColInfo.get(col).getM_strColumnName(),
															nestedColInfo.get(col).getM_strMappedField());
												}
												JSONArray jsonchildNestedArray = (JSONArray) jsonOb
														.get(k);
												JSONArray appendJsonArray = new JSONArray();
												for (int lp = 0; lp < jsonchildNestedArray.size(); lp++) {
													JSONObject jsonObj = (JSONObject) jsonchildNestedArray
															.get(lp);
													Set<String> ListkeySet = jsonObj.keySet();
													JSONObject finalJsonObject = new JSONObject();
													for (String s : ListkeySet) {
														if (mapComplex.get(s) != null) {
															String mapFiled = mapComplex.get(s);
															mapFiled = mapFiled.substring(mapFiled.lastIndexOf(".") + 1);
															// A cell that fails date conversion is left out of
															// the row silently rather than aborting the whole
															// grid.
															try {
																if (CommonUtility.getDateBasedOnFormat(
																		jsonObj.get(s)) != null) {
																	finalJsonObject.put(mapFiled, CommonUtility
																			.getDateBasedOnFormat(jsonObj.get(s)));
																} else {
																	finalJsonObject.put(mapFiled, jsonObj.get(s));
																}
															} catch (Exception e) {
															}
														}
													}
													appendJsonArray.add(finalJsonObject);
												}
												finalJson.put(k, appendJsonArray);
											}
										}
									}
									jsonArrSet.add(finalJson);
								}
							} else {
								for (int j = 0; j < jsonArray.size(); j++) {
									JSONObject jsonOb = (JSONObject) jsonArray.get(j);
									JSONObject finalJson = new JSONObject();
									Set<String> keySet = jsonOb.keySet();
									Iterator itr = keySet.iterator();
									while (itr.hasNext()) {
										String k = (String) itr.next();
										// Plain grids rename columns to their mapped field names.
										// Unmapped keys pass through unchanged.
										if (mapCol.get(k) != null) {
											finalJson.put(mapCol.get(k), jsonOb.get(k));
										} else {
											finalJson.put(k, jsonOb.get(k));
										}
									}
									jsonArrSet.add(finalJson);
								}
							}
							// A grid whose data holds an "APIError" marker anywhere is sent as an
							// empty array.
							if (jsonArrSet.toString().contains("APIError")) {
								strList.add(tempDataObj);
								jsonObject.put(tempDataObj, new JSONArray());
							} else {
								strList.add(tempDataObj);
								// A trimmed tempDataObj such as "Obj.Items" is stored under its
								// last segment, "Items". An untrimmed single name is stored as is.
								if (tempDataObj.indexOf(".") > 0) {
									jsonObject.put(tempDataObj.substring(tempDataObj.lastIndexOf(".") + 1),
											jsonArrSet);
								} else {
									jsonObject.put(tempDataObj, jsonArrSet);
								}
							}
						} else {
							strList.add(tempDataObj);
							jsonObject.put(tempDataObj, new JSONArray());
						}
					}
				}
				// If the object's own name was added as a field, which happens when the trimming
				// above ends at the prefix itself, that value replaces the wrapper object under
				// the key.
				if(jsonObject.get(key)!=null) {
					parentObj.put(key, jsonObject.get(key));
				}else {
					parentObj.put(key, jsonObject);	
				}
				
			}
			String returnJson = parentObj.toJSONString();
			HttpHeaders headers = new HttpHeaders();
			headers.add("Accept-Language", IFormUtility.TO_SANITIZE_STRING(request.getHeader("Accept-Language"),true));
			headers.setContentType(MediaType.APPLICATION_JSON);
			ObjectMapper objectMapper = new ObjectMapper();
			String payloadJson = "";
			String jsonResponse = "";
			ResponseEntity responseEntity = null;
			String returnStr = "";
			try {
				payloadJson = objectMapper.writeValueAsString(parentObj);
				// The sanitized text is what gets sent. json is passed only as a URI variable for
				// expansion of the URL template.
				HttpEntity<String> entity = new HttpEntity<String>(IFormUtility.TO_SANITIZE_STRING(payloadJson, true),headers);
				Object json = objectMapper.readValue(payloadJson, Object.class);
				RestTemplate restTemplate = new RestTemplate();
				// Both branches post to baseLocation + "/" + functionName + url. The "A" branch
				// also calls getAppById, whose result is discarded. Failures are only printed, so
				// execution continues with a possibly null response.
				if (customRestApiObj.getParentType().equalsIgnoreCase("A")) {
					try {
						String baseUrl = HazelCastUtility.getBaseLocation();
						applicationService.getAppById(parentId);
						
						responseEntity = restTemplate.exchange(baseUrl + "/" +functionName+ url,
								HttpMethod.POST, entity, JSONObject.class, json);
						resultResponse=(JSONObject)responseEntity.getBody();
						returnStr=resultResponse.toJSONString();
						
					} catch (Exception e) {
						e.getMessage();
						e.printStackTrace();
					}
				} else {
					try {
						String baseUrl = HazelCastUtility.getBaseLocation();
						responseEntity = restTemplate.exchange(baseUrl + "/" +functionName+ url,
								HttpMethod.POST, entity, JSONObject.class, json);
						resultResponse=(JSONObject)responseEntity.getBody();
						returnStr=resultResponse.toJSONString();
						
					} catch (Exception e) {
						e.getMessage();
						e.printStackTrace();
					}
				}
			} catch (HttpClientErrorException.BadRequest ex1) {
				ex1.getResponseBodyAsString();
				ex1.printStackTrace();
			}
			
			// If every call above failed, responseEntity is still null here and this line throws.
			// The outer catch then turns that into a status "-1" BAD_REQUEST reply, not the
			// "Invalid response" one.
			if(String.valueOf(responseEntity.getBody()).trim().equalsIgnoreCase("")) {
				result.put("status", "1");
				result.put("mssg", "Invalid response ");
				return new ResponseEntity<JSONObject>(result, HttpStatus.OK);
			}	
			resultResponse=(JSONObject)responseEntity.getBody();
			// Response data is applied to the form only when the reply contains a "Status" entry.
			// Without one, the form stays untouched and the raw body is returned below.
			if(resultResponse.size()>0 && resultResponse.get("Status")!=null) {
			ArrayList<Object> statusList=(ArrayList<Object>)resultResponse.get("Status");
			try {
			// The conversion to JSONObject fails, and status handling is skipped, when the first
			// status entry is not a LinkedHashMap or the list is empty. That means the size check
			// inside is reached only for non-empty lists.
			JSONObject statusobj= new JSONObject((LinkedHashMap)statusList.get(0));
			if(statusList.size()!=0) {
				statusListPopulate(statusList,objFormReference);	
			}
			
			}
			catch (Exception e) {
			}
			for (String key : setString) {
				ArrayList<String> arrList = (ArrayList<String>) mapObj.get(key);
				for (int i = 0; i < arrList.size(); i++) {
					String value = arrList.get(i);
					String controlName = key + '.' + arrList.get(i).toString();
					String actualName = String.valueOf(variableMap.get(key + '.' + arrList.get(i).toString()));
					IControl controlObj = objFormReference.getIFormControl(controlName);
					if (controlObj == null) {
						controlObj = objFormReference.getIFormControl(actualName);
						if (controlObj != null) {
							controlName = actualName;
						}
					}
					if (controlObj == null) {							
						actualName = String.valueOf(variableMap.get(key + '.' + arrList.get(i).toString()));
						String tempDataObj = key + "." + arrList.get(i).toString();
						while (controlObj == null && actualName.indexOf(".") > 0) {
							actualName = actualName.substring(0, actualName.lastIndexOf("."));
							controlObj = objFormReference.getIFormControl(actualName);
							tempDataObj = tempDataObj.substring(0, tempDataObj.lastIndexOf("."));
						}
						controlName = actualName;
					}
					if (controlObj != null) {
						JSONObject jsonRes = null;
						Object res = null;
						try {
							// A response section is usually an object keyed by field. When it is a
							// list instead, the whole list becomes the value for every field of
							// that key.
							jsonRes = new JSONObject((LinkedHashMap)resultResponse.get(key));
							res = jsonRes.get(arrList.get(i).toString());
						} catch (Exception e) {
							if (resultResponse.get(key) instanceof ArrayList) {
								res = resultResponse.get(key);
							}
						}
						IFormSession formsession = (IFormSession) request.getSession()
								.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
						WorkdeskModel wdmodel = (WorkdeskModel) request.getSession()
								.getAttribute(appViewDto.getM_strwdModelKey());
						WorkdeskAttribute wAttr = null;
						// The workdesk attribute is looked up by "Object.field" first, then by the
						// mapped variable name, then by that name's first segment. If all lookups
						// fail, the field is skipped. The last fallback needs a '.' in actualName;
						// otherwise it throws and the field is skipped as well.
						try {
							try {
							wAttr = IFormUtility.getModelAttribute(wdmodel, key + "." + arrList.get(i).toString());
							}
							catch(Exception exc) {
								if(IFormUtility.getModelAttribute(wdmodel,actualName)!=null) {
									wAttr = IFormUtility.getModelAttribute(wdmodel,actualName);
								}
								else {
									wAttr = IFormUtility.getModelAttribute(wdmodel,actualName.substring(0, actualName.indexOf(".")));
								}
							}
							
						} catch (Exception e) {
							continue;
						}
						if (res != null) {
							// Lists fill a table only when the attribute is unbounded ("Y"), has
							// no APIError marker, is not a document list, and the control is a
							// table.
							if (wAttr.getUnbounded().equalsIgnoreCase("Y") && res instanceof ArrayList
									&& !res.toString().contains("APIError")
									&& !controlName.toLowerCase().contains("doclisttable")
									&& controlObj instanceof com.garlevel.iforms.controls.ETableControl) {
								ArrayList<JSONObject> resultTable = new ArrayList<>();
								controlObj.getM_objControlStyle().getM_strDateFormat();
								controlObj.getM_objControlStyle().getM_strDateSeparator();
								if (((com.garlevel.iforms.controls.ETableControl) controlObj)
										.getM_objControlStyle().isM_bAdvancedListview()) {
									ArrayList<ColumnInfo> colInfo = ((com.garlevel.iforms.controls.ETableControl) controlObj)
											.getObj_eTableModal().getM_arrColumnInfo();
									Map<String, String> dateFormatMap = new HashMap<String, String>();
									Map<String, String> dateFormatMapIndex = new HashMap<String, String>();
									Map<String, String> mapCol = new HashMap<String, String>();
									for (int i1 = 0; i1 < colInfo.size(); i1++) {
										mapCol.put(colInfo.get(i1).getM_strMappedField(),
												colInfo.get(i1).getM_strColumnName());
										// Column mapped-field codes "7" and "9" are recorded as
										// date columns, with "9" carrying a time part. The
										// top-level maps built here are filled but not read
										// further on.
										if(colInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("7") 
												|| colInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("9")){				
											dateFormatMap.put(colInfo.get(i1).getM_strMappedField(),
													colInfo.get(i1).getM_strColumnMappedField());
											dateFormatMapIndex.put(colInfo.get(i1).getM_strMappedField(),String.valueOf(i1));
										}
									}
									for (int j = 0; j < ((ArrayList) res).size(); j++) {
										JSONObject jsonObj = new JSONObject((LinkedHashMap)((ArrayList) res).get(j));
										JSONObject finalJson = new JSONObject();
										Set<String> keySet = jsonObj.keySet();
										Iterator itr = keySet.iterator();
										while (itr.hasNext()) {
											String k = (String) itr.next();
											if (mapCol.get(controlName + "." + k) != null) {
												finalJson.put(controlName + '.' + k, jsonObj.get(k));
											} else if (jsonObj.get(k) instanceof ArrayList) {
												IControl childGridObj = objFormReference.getIFormControl(controlName + "." + k);
												
												ArrayList<ColumnInfo> childGridObjColInfo = ((com.garlevel.iforms.controls.ETableControl) childGridObj)
														.getObj_eTableModal().getM_arrColumnInfo();
												Map<String, String> dateFormatChildMap = new HashMap<String, String>();
												Map<String, String> dateFormatChildIndexMap = new HashMap<String, String>();
												Map<String, String> mapOfGridCol = new HashMap<String, String>();
												JSONArray appendChildGridArray = new JSONArray();
												for (int i1 = 0; i1 < childGridObjColInfo.size(); i1++) {
													mapOfGridCol.put(childGridObjColInfo.get(i1).getM_strMappedField(),childGridObjColInfo.get(i1).getM_strColumnName());
													if(childGridObjColInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("7")
															|| childGridObjColInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("9")) {				
														dateFormatChildMap.put(childGridObjColInfo.get(i1).getM_strMappedField(),
																childGridObjColInfo.get(i1).getM_strColumnMappedField());
														dateFormatChildIndexMap.put(childGridObjColInfo.get(i1).getM_strMappedField(), String.valueOf(i1));
													}
												}
												ArrayList childGridArray = (ArrayList) jsonObj.get(k);
												
												for (int ch = 0; ch < childGridArray.size(); ch++) {
													JSONObject childGridJSon =new JSONObject();
													JSONObject jsonGridCol = new JSONObject((LinkedHashMap)childGridArray.get(ch));
													Set<String> keySetOfChildGrid = jsonGridCol.keySet();
													Iterator itr1= keySetOfChildGrid.iterator();
													while(itr1.hasNext()) {
														String keyword = (String)itr1.next();
														if(dateFormatChildMap.get(keyword)!=null && mapOfGridCol.get(keyword)!=null) {
															// This check and the parse below read jsonObj, the
															// parent row, while the key comes from the child
															// row. A child date is therefore converted only when
															// the parent row has a value under the same key;
															// otherwise "" is written.
															if (jsonObj.get(keyword) != null && !String.valueOf(jsonObj.get(keyword)).isEmpty()) {
																SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
																String index=dateFormatChildIndexMap.get(keyword);
																ColumnInfo colchildObj=childGridObjColInfo.get(Integer.parseInt(index));
																String ds="";
																String df="";
																String dateSeparator = formviewer.getM_objFormDef().getM_objGlobalFormStyle()
																		.getM_objInputFormStyle().getM_strDateSeparator();
																String dateFormat = colchildObj.getM_strDateFormat();
																// Separator code 1 is "/", 2 is "-", and 3 is ".".
																// Format codes 1/5, 2/6, 3/7 and 4/8 map to
																// dd-MM-yyyy, MM-dd-yyyy, yyyy-MM-dd and
																// dd-MMM-yyyy. With separator "/" and format "1", a
																// value such as 2023-04-05T00:00:00.000+00:00 is
																// shown as 05/04/2023, in the server's time zone.
																if (dateSeparator.equalsIgnoreCase("1")) {
																	ds = "/";
																} else if (dateSeparator.equalsIgnoreCase("2")) {
																	ds = "-";
																} else if (dateSeparator.equalsIgnoreCase("3")) {
																	ds = ".";
																}
																if (dateFormat.equalsIgnoreCase("1")
																		|| dateFormat.equalsIgnoreCase("5")) {
																	df="dd" + ds + "MM" + ds + "yyyy";
																}
																if (dateFormat.equalsIgnoreCase("2")
																		|| dateFormat.equalsIgnoreCase("6")) {
																	df="MM" + ds + "dd" + ds + "yyyy";
																}
																if (dateFormat.equalsIgnoreCase("3")
																		|| dateFormat.equalsIgnoreCase("7")) {
																	df="yyyy" + ds + "MM" + ds + "dd";
																}
																if (dateFormat.equalsIgnoreCase("4")
																		|| dateFormat.equalsIgnoreCase("8")) {
																	df="dd" + ds + "MMM" + ds + "yyyy";
																}
																if(colchildObj.getM_strColumnMappedField().equalsIgnoreCase("9")) {
																	df=df+" HH:mm:ss";
																}
																String formattedDate="";	
																
																if(jsonObj.get(keyword)!=null) {
																	Date date  = sdfInput.parse(String.valueOf(jsonObj.get(keyword))); 
																	SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy-MM-dd");
																	if(colchildObj.getM_strColumnMappedField().equalsIgnoreCase("9"))
																	{
																		sdfOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
																	}
																	String sdfOutputStr = sdfOutput.format(date);
																	SimpleDateFormat originalSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH);
																	SimpleDateFormat targetSdf = new SimpleDateFormat(df, Locale.ENGLISH);														  
																	String inputDate = String.valueOf(jsonObj.get(keyword));
																	formattedDate = targetSdf.format(originalSdf.parse(inputDate));
																}
																childGridJSon.put(mapOfGridCol.get(keyword),formattedDate);
															}
															else {
																childGridJSon.put(mapOfGridCol.get(keyword),"");
															}
														}
														else if(mapOfGridCol.get(keyword)!=null) {
															childGridJSon.put(mapOfGridCol.get(keyword), jsonGridCol.get(keyword)); 
														}
													}														
													appendChildGridArray.add(childGridJSon);																	
												}
												
												finalJson.put(((ETableControl)childGridObj).getControlId(),appendChildGridArray);
											}
										}
										
										resultTable.add(finalJson);	
									}
								}
								else {
									ArrayList<ColumnInfo> colInfo = ((com.garlevel.iforms.controls.ETableControl) controlObj)
											.getObj_eTableModal().getM_arrColumnInfo();
									Map<String, String> mapCol = new HashMap<String, String>();
									for (int i1 = 0; i1 < colInfo.size(); i1++) {
										mapCol.put(colInfo.get(i1).getM_strMappedField(),
												colInfo.get(i1).getM_strColumnName());
									}

									for (int j = 0; j < ((ArrayList) res).size(); j++) {
										JSONObject jsonObj = new JSONObject((LinkedHashMap)((ArrayList) res).get(j));
										JSONObject finalJson = new JSONObject();
										Set<String> keySet = jsonObj.keySet();
										Iterator itr = keySet.iterator();
										while (itr.hasNext()) {
											String k = (String) itr.next();
											if (mapCol.get(k) != null) {
												finalJson.put(mapCol.get(k), jsonObj.get(k));
											} else {
												finalJson.put(k, jsonObj.get(k));
											}
										}
										resultTable.add(finalJson);
									}
								}
								
								JSONArray jsonArray = new JSONArray();
								jsonArray.addAll(resultTable);
								// A non-empty result replaces the grid's rows entirely. An empty
								// list leaves the existing rows in place.
								if (!jsonArray.isEmpty()) {
									objFormReference.clearTable(controlName);
									objFormReference.addDataToGrid(controlName, jsonArray, true);
								}
							} else if (controlObj != null && controlObj.getControlType().equals("combo")) {
								if (res instanceof ArrayList) {
									JSONArray tabArray = new JSONArray();
									for (int k = 0; k < ((ArrayList) res).size(); k++) {
										tabArray.add(String.valueOf(((ArrayList) res).get(k)));
									}
									objFormReference.setValue(controlName, tabArray);
								} else if (res instanceof String) {
									objFormReference.setValue(controlName, String.valueOf(res));
								}
							} else if (controlObj instanceof EDateTimeControl) 
							{

								// Date values are converted to the control's display format by
								// returnDate before they are set.
								if (res != null) {
									String resDate = returnDate(res.toString(), controlObj);
									objFormReference.setValue(controlName, resDate);
								} else {
									objFormReference.setValue(controlName, "");
								}
							} 
							else {
								if (res != null && !controlName.isEmpty()) {
									objFormReference.setValue(controlName, res.toString());
								} 
								else if (!controlName.isEmpty()) {
									objFormReference.setValue(controlName, "");
								}
							}
						}
					}
				}
			}
			}
			
			// The custom-code handler is rebuilt from the updated form reference and stored on the
			// session, so later events see the values written above. A failure here is only
			// logged.
			try {
				IFormContext iFormContextObj = new IFormContext();
				objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
				objSession.setObjServerEventHandler(objCustomCodeInstance);
				objSession.setObjFormReference(objFormReference);
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
			}
			JSONObject responseObject = new JSONObject();
			// This cast assumes the session's form reference is an IFormAPIHandler. Queued API
			// calls are returned in place of the raw body.
			if (!((IFormAPIHandler) objSession.getObjFormReference()).getAPIList().isEmpty()) {
				responseObject.put("APIData", ((IFormAPIHandler) objSession.getObjFormReference()).getAPIList());
				responseObject.put("status", "0");
				return new ResponseEntity<JSONObject>(responseObject, HttpStatus.OK);
			}
			jsonResponse = String.valueOf(responseEntity.getBody());
			System.out.print(jsonResponse);
			result.put("value", jsonResponse);
			return new ResponseEntity<JSONObject>(result, HttpStatus.OK);
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog("", "InterfaceDesigner", ex + " " + ex.getMessage());
			result.put("status", "-1");
			result.put("err_msg", ex.getMessage());
			return new ResponseEntity<JSONObject>(result, HttpStatus.BAD_REQUEST);
		}
	}
}
