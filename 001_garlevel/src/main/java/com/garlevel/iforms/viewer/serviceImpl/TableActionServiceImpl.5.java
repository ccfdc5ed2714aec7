package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.rits.cloning.Cloner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable {
	
	@Override
	public ResponseEntity<JSONObject> deleteRowInAdvListview(TableActionDto m_objTableActionDto, HttpServletRequest request, HttpSession objHttpSession) {
		JSONObject objResult = new JSONObject();
		// This method does no work on the table and always answers OK with an empty result.
		EControl objControl = new EControl();
		
		String logFilePath = "InterfaceViewer";
		
		try{
			return new ResponseEntity<JSONObject>(objResult, HttpStatus.OK);
		}catch(Exception e){
			objResult.put("err_Msg", e.getMessage());
			ApplicationLogger.writeErrorLog(null, logFilePath, "Exception in deleteRowInAdvListview TableAction: deleteRowInAdvListview()..." +e.getMessage(), e);
			return new ResponseEntity<JSONObject>(objResult, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	
	
	@Override
	public ResponseEntity<JSONObject> modifyRowInAdvListview(TableActionDto m_objTableActionDto,HttpServletRequest request, HttpSession objHttpSession) {
		JSONObject objResult = new JSONObject();
		EControl objControl = new EControl();

		try {
				
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(m_objTableActionDto.getM_strgeneralDataKey());

			IFormViewer formviewer=(IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormSession objIFormSession = ((IFormSession)request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData)));

			WorkdeskModel wdmodel=(WorkdeskModel)request.getSession().getAttribute(m_objTableActionDto.getM_strwdModelKey());

			
	    	String rowIndex=IFormUtility.escapeHtml4(m_objTableActionDto.getRowIndex());
	    	String controlId=IFormUtility.escapeHtml4(m_objTableActionDto.getControlId());
        	objControl = (EControl) IFormUtility.getFormField(m_objTableActionDto.getControlId(), formviewer);
        	 ETableControl objTable = (ETableControl) objControl;
        	 objTable.getObj_eTableModal().getM_TableData();

		
			WiAttribHashMap advancedListviewWiAttribMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData) +"_AdvancedListviewMap");

			WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel, objControl.getM_strDataClassName());

			int k =0,l=0,l1=0;
			WiAttribHashMap attriSubMap = null;
			WorkdeskAttribute attribute1 = null;
			
			if (wiAttr != null) {
				ArrayList attribList = (ArrayList) wiAttr.getAttribValue();
				// If any member of the row map is flagged as modified, the whole data-class
				// attribute is marked modified. The scan stops at the first flagged member.
				for (Iterator<?> it = advancedListviewWiAttribMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry pair = (Map.Entry) it.next();
					WorkdeskAttribute tempWDAttr = (WorkdeskAttribute) pair.getValue();
					if ("Y".equalsIgnoreCase(tempWDAttr.getModifiedFlag())) {
						wiAttr.setModifiedFlag("Y");
						break;
					}
				}
				
				// locate the list position of the row, counting only entries with a non-negative insertion order
				while(k<Integer.parseInt(rowIndex)+1){
					attriSubMap = (WiAttribHashMap) attribList.get(++l);
					attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");

					if (attribute1.getInsertionOrderId() >= 0) {
						++k;
					}
					++l1;
				}			
				WiAttribHashMap wiAttribMap = null;
				
				// fall back to a serialization copy when deep cloning fails
				try {
					Cloner  clone=new Cloner();
					wiAttribMap=clone.deepClone(advancedListviewWiAttribMap);
				}catch(Exception e) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(bos);
									
					oos.writeObject(advancedListviewWiAttribMap);
					oos.flush();
					oos.close();
					ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
					ObjectInputStream ois = new ObjectInputStream(bis);
										
					wiAttribMap = (WiAttribHashMap) ois.readObject();
					ois.close();
				}
				
				// l1 counts every inspected entry, skipped ones included, so with the loop
				// starting at index 1 it ends one below the index l of the matched row. For
				// example, if rows at indexes 1..3 have orders 0, -1, 0 and rowIndex is 1, the
				// loop stops at l=3 with l1=2. The copy is written at l1, not at l.
				attribList.set(l1, wiAttribMap);
										
			}
		
		
		JSONObject modifiedDataJson = new JSONObject();
		JSONObject valueJson = new JSONObject();

		if (objTable.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {
		for (int i = 0; i < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); i++) {
					ColumnInfo columnInfo = (ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i);
					JSONObject columnJson = new JSONObject();
								if ("".equals(columnInfo.getM_strMappedField())) {
										columnJson.put("value", "");
								} else {
									String strColumnInfoMappedField = columnInfo.getM_strMappedField();
									
									JSONObject styleJson = new JSONObject();
									if (((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isM_bDisable()) {
										styleJson.put("disabled", true);
									}
									if (!((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isVisibility()) {
										styleJson.put("visible", false);
									}
									columnJson.put("style", styleJson);
					
									columnJson.put("name", strColumnInfoMappedField);
					
									if ("".equals(strColumnInfoMappedField)) {
										strColumnInfoMappedField = columnInfo.getM_strMappedControlField();
									}
					
									
									WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(strColumnInfoMappedField.split("\\."), advancedListviewWiAttribMap);
									String strTempValue = "";
					
									if (workdeskAttribute != null) {
										strTempValue = workdeskAttribute.getORGValue();
									} 
									
									if(!((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isAllowDuplicate())
									{
										ArrayList<String> listOfStr = new ArrayList<String>();
										int sizeOftable = objTable.getObj_eTableModal().getM_TableData().size();
										for(int i1=0 ;i1 <sizeOftable ;i1++)
										{
												// The row being edited is left out of the
												// comparison, so keeping its own value unchanged is
												// never reported as a duplicate. The comparison
												// ignores case on both sides.
												if(Integer.valueOf(m_objTableActionDto.getRowIndex()).intValue() == i1){
													continue;
												}
												// Assumes every table row is a list of strings with
												// a cell at column i. A null cell throws on
												// toLowerCase, and the outer catch turns that into a
												// 500.
												String duplicateCheck = (String) ((List<String>)objTable.getObj_eTableModal().getM_TableData().get(i1)).get(i);
												listOfStr.add(duplicateCheck.toLowerCase());
										}
										
											
										if(!strTempValue.isEmpty() && listOfStr.contains(String.valueOf(strTempValue).toLowerCase()))
										{
												// Status -1 tells the caller the value duplicates
												// another row, and the method returns before
												// anything is put in valueJson.
												objResult.put("status", "-1");
												return new ResponseEntity<JSONObject>(objResult, HttpStatus.OK);
										}
									}
					
										// Column mapped types 7 and 9 are rendered as dates, 9
										// with a time part. For type 7 only the text before the
										// first space is kept, so "2020-01-31 10:00:00" becomes
										// "2020-01-31" before it is parsed as yyyy-MM-dd.
										if ((!columnInfo.getM_strColumnMappedField().equalsIgnoreCase("7")) && (!columnInfo.getM_strColumnMappedField().equalsIgnoreCase("9"))) {
											columnJson.put("value", strTempValue);
											valueJson.put(i, columnJson);
									} else {
										if (columnInfo.getM_strColumnMappedField().equalsIgnoreCase("7")) {
											String[] tempValue1 = strTempValue.split(" ");
											strTempValue = tempValue1[0];
										}
										
										
											String ds1 = "/";
											String dateform = "";
											String df1 = "";
											String strDBFormat = "yyyy-MM-dd";
											dateform = columnInfo.getM_strDateFormat();
					
											// Date format codes come in pairs that give the same
											// pattern, for example 1 and 5 both give dd/MM/yyyy.
											// Any other code leaves df1 empty, and the value is
											// then printed with an empty pattern.
											if ((dateform.equalsIgnoreCase("1")) || (dateform.equalsIgnoreCase("5"))) {
												df1 = "dd" + ds1 + "MM" + ds1 + "yyyy";
											} else if ((dateform.equalsIgnoreCase("2")) || (dateform.equalsIgnoreCase("6"))) {
												df1 = "MM" + ds1 + "dd" + ds1 + "yyyy";
											} else if ((dateform.equalsIgnoreCase("3")) || (dateform.equalsIgnoreCase("7"))) {
												df1 = "yyyy" + ds1 + "MM" + ds1 + "dd";
											} else if ((dateform.equalsIgnoreCase("4")) || (dateform.equalsIgnoreCase("8"))) {
												df1 = "dd" + ds1 + "MMM" + ds1 + "yyyy";
											}
					
											SimpleDateFormat formattedDate = new SimpleDateFormat(df1);
					
											if (columnInfo.getM_strColumnMappedField().equalsIgnoreCase("9")) {
												df1 = df1 + " HH:mm:ss";
												strDBFormat = strDBFormat + " HH:mm:ss";
												formattedDate = new SimpleDateFormat(df1);
											}
					
											Date date = null;
											try {
												// A stored value that fails to parse is skipped
												// quietly, so that column is missing from valueJson
												// and is not sent back.
												if (!strTempValue.trim().equalsIgnoreCase("")) {
													date = new SimpleDateFormat(strDBFormat,
															Locale.ENGLISH).parse(strTempValue);
					
													columnJson.put("value", String.valueOf(formattedDate.format(date)));
													valueJson.put(i, columnJson);
												} else {
													columnJson.put("value", "");
													valueJson.put(i, columnJson);
												}
											} catch (ParseException e) {
											}
									}
					
					
								EControl tempControl = null;
								if (!"".equals(columnInfo.getM_strMappedControlField())) {
									tempControl = (EControl) IFormUtility.getFormField(columnInfo.getM_strMappedControlField(), formviewer);
								}
					
								if ((tempControl != null) && tempControl.getM_strControlType().equals("combo")) {
									// For combos that do not save their labels, the stored value
									// is turned into its label. A non-empty query looks the label
									// up through that query; otherwise the control's own options
									// are used.
									if (!"L".equals(tempControl.getM_objControlStyle().getM_strSaveValueType())) {

										String dbQuery = tempControl.getM_objControlOptions().getM_strQuery();
										if(!"".equals(dbQuery)) {
											strTempValue = IFormUtility.getComboLabelForValue(null, null, strTempValue, dbQuery,
													tempControl.getM_objControlOptions().isM_bisCaching(), objIFormSession,wdmodel);
										}else
										{
											strTempValue = IFormUtility.getComboLabelForValue(tempControl, null, strTempValue, dbQuery,
													tempControl.getM_objControlOptions().isM_bisCaching(), objIFormSession,wdmodel);
										}
									}
								}
					
					
					
								if ((tempControl != null) && (tempControl.getM_strControlType().equals("datepick"))) {
									String ds = "";
									String df = "";
									// df stays empty, so the datepick result is formatted with "
									// HH:mm:ss" when the picker type is 2, or with an empty
									// pattern otherwise.
									String dateFormatTimeZone = df;
									if("2".equals(tempControl.getM_objControlStyle().getM_strPickerType())) {
										df = df + " HH:mm:ss";
									}
									String strDateFormat = df;
									String strDBFormat = "yyyy-MM-dd HH:mm:ss";
					
									// Parsing tries full date-time first, then date only, then the
									// picker's own pattern. If every attempt fails, strTempValue
									// is kept unchanged.
									Date date = null;
									try {
										date = new SimpleDateFormat(strDBFormat, Locale.ENGLISH).parse(strTempValue);
										
									}catch (ParseException e0) {
										strDBFormat = "yyyy-MM-dd";
										try {
											date = new SimpleDateFormat(strDBFormat, Locale.ENGLISH).parse(strTempValue);
										} catch (ParseException e1) {
											try {
												if((EControlHelper.getHTML(tempControl, "PickerType")).equalsIgnoreCase("2")){
													date = new SimpleDateFormat(strDateFormat + " HH:mm:ss", Locale.ENGLISH).parse(strTempValue);
												} else if((EControlHelper.getHTML(tempControl, "PickerType")).equalsIgnoreCase("1")){
													date = new SimpleDateFormat(strDateFormat, Locale.ENGLISH).parse(strTempValue);
												}
											} catch (ParseException e) {
											}
										}
									}
					
									if(date!=null) {
											strTempValue = new SimpleDateFormat(df).format(date);
									}
					
	
									if((EControlHelper.getHTML(tempControl, "PickerType")).equalsIgnoreCase("2")){
										if(tempControl.getM_objControlStyle().isM_bTimeZone() && objIFormSession != null){
											int iMinutes = (objIFormSession.getM_iClientTimeDiff()-objIFormSession.getM_iServerTimeDiff());
											if(!strTempValue.isEmpty() && iMinutes != 0){
											}
										}
									}
								}
					
								else if ((tempControl != null)&&(tempControl.getM_strControlType().equals("listbox"))) {
									ArrayList<String> selOptions = null;
									// workdeskAttribute is dereferenced here without a null check,
									// so a listbox column with no matching row member throws.
									selOptions = (ArrayList<String>) workdeskAttribute.getAttribValue();
									if (selOptions != null) {
										if (!selOptions.isEmpty()) {       			
			                              boolean isFound = false;
			                				// Each selected value is shown by its option label
			                				// when one matches, otherwise by the raw value. The
			                				// joined list is comma separated and the trailing
			                				// comma is cut off.
			                				for (int k1 = 0; k1 < selOptions.size(); k1++) {
			                					isFound = false;
			                					ArrayList<EControlOption> arrControlOptions = ((EComboControl)tempControl).getM_objControlOptions().getM_arrOptions();
			                					for(EControlOption controlOption : arrControlOptions){
			                						if(controlOption.getM_strOptionValue().equals(selOptions.get(k1))){
			                							isFound = true;
			                							
			                							strTempValue = strTempValue + controlOption.getM_strOptionLabel()+",";
			                							break;	
			                						}
			                					}
			                					if(!isFound){
			                						strTempValue = strTempValue + selOptions.get(k1)+",";
			                					}
			                				}
			                				strTempValue = strTempValue.substring(0 , strTempValue.lastIndexOf(","));
			                        } 
									}
										columnJson.put("value", strTempValue);
									valueJson.put(i, columnJson);
								}
								// Every column with a mapped field gets an entry here, keyed by
								// column name, even when its value was not added to valueJson.
								modifiedDataJson.put(columnInfo.getM_strColumnName(), IFormUtility.encode("UTF-8", strTempValue));	
					}	
				}
		}		
				// Clears the opened data-class marker on the session only after the whole row was
				// built. The early duplicate return leaves the marker set.
				objIFormSession.setOpenedAdvancedListviewDataClassName("");
				objResult.put("valueJson", valueJson);
				objResult.put("status", "0");
				return new ResponseEntity<JSONObject>(objResult, HttpStatus.OK);
		}catch(Exception e){
			objResult.put("err_Msg", e.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in modifyColumnInAdvListview TableAction: modifyColumnInAdvListview()..." +e.getMessage(), e);
			return new ResponseEntity<JSONObject>(objResult, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
}
