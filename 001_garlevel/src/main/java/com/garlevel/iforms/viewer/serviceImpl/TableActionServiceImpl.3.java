package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

// modifyRowInListView reads edited row data from a table control and writes
// the values back into the workdesk attribute model for the row being changed.
@Service
public class TableActionServiceImpl implements TableActionService, Serializable {

	@Override
	public ResponseEntity<JSONObject> modifyRowInListView(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {
		
		JSONObject resJSON = new JSONObject();
		EControl objControl = new EControl();
		try {
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
			
			IFormViewer formviewer =  (IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormSession objIFormSession = (IFormSession)request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")!=null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel"));
			
			boolean isMobileMode = false;
			
			String rowIndex		= IFormUtility.escapeHtml4(tableDto.getRowIndex());
			IFormUtility.escapeHtml4(tableDto.getColIndex());
			String cellData		= tableDto.getCellData();
			IFormUtility.escapeHtml4(tableDto.getControlId());
			objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(), formviewer);
			
			JSONObject valueJson = new JSONObject();
			
			ETableControl objTable1 = (ETableControl) objControl;
			JSONObject dataJson = null;
			
			if (tableDto.getDataValue() != null) {
					dataJson =  tableDto.getDataValue();
			WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());

			if (!objTable1.getM_objControlStyle().isM_bAdvancedListview()) {
				
				for (int m = 0; m < objTable1.getObj_eTableModal().getM_arrColumnInfo().size(); m++) {
					String key = ((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strColumnName();

					JSONObject cellobj =  new JSONObject();
					JSONObject style =  new JSONObject();

					if (((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).isM_bDisable()) {
						style.put("disabled",true);
					}
					if (!((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).isVisibility()) {
						style.put("visible",false);
					}
					
					cellobj.put("style", style);
					cellobj.put("name", key);

					if (dataJson.get(key) != null) {
						cellData = dataJson.get(key).toString();
					} else {
						cellData = "";
					}

					EControl controlRef = null;
					if (objTable1.getM_strControlTypeLabel().equalsIgnoreCase("listView")
							&& !objTable1.getM_arrColumFrameLayoutList().isEmpty()) {
						controlRef = (EControl) IFormUtility.getNormalListviewControl(
								objTable1, key);
					}

					if (controlRef != null && controlRef.getControlType()
							.equalsIgnoreCase("textarea")
							&& ((ETextAreaControl) controlRef).getM_objControlStyle()
							.getM_strRichTextEditor().equalsIgnoreCase("2")) {
						cellData = controlRef.getM_strControlValue();
					}
					
					String origDate = "";
					// creating format for date (mapped field 7 = date, 9 = date and time)
					if (Integer
							.parseInt(((ColumnInfo) 
									objTable1.getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(m)).getM_strColumnMappedField()) == 7
							||
							Integer 
							.parseInt(((ColumnInfo) 
									objTable1.getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(m)).getM_strColumnMappedField()) == 9
					) {
						String ds = "";
						String df = "";
						String dateSeparator = "/";
						String dateFormat = ((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strDateFormat();
						
						ds = "/";
						String timeFlag = tableDto.getTimeflag();
						if (dateFormat == null || dateFormat.isEmpty()) {						
							dateFormat = "1";
						}
						
						if (timeFlag == null	|| timeFlag.isEmpty()) {						
							timeFlag = "1";
						}

						if (dateFormat.equalsIgnoreCase("1")
								|| dateFormat.equalsIgnoreCase("5")) {
							df = "dd" + ds
									+ "MM" + ds
									+ "yyyy";
						}
						if (dateFormat.equalsIgnoreCase("2")
								|| dateFormat.equalsIgnoreCase("6")) {
							df = "MM" + ds
									+ "dd" + ds
									+ "yyyy";
						}
						if (dateFormat.equalsIgnoreCase("3")
								|| dateFormat.equalsIgnoreCase("7")) {
							df = "yyyy" + ds
									+ "MM" + ds
									+ "dd";
						}
						if (dateFormat.equalsIgnoreCase("4")
								|| dateFormat.equalsIgnoreCase("8")) {
							df = "dd" + ds
									+ "MMM" + ds
									+ "yyyy";
						}

						String strDBFormat = "yyyy-MM-dd HH:mm:ss";
						String strDateFormat = df;

						Date date = null;
						origDate = cellData;
						try {
							if (Integer
									.parseInt(((ColumnInfo) objTable1
													.getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(m)).getM_strColumnMappedField()) == 9) {
								strDateFormat = strDateFormat + " HH:mm:ss";
							}
							
							if(isMobileMode) {
								strDateFormat = "yyyy-MM-dd";
								if (Integer.parseInt(((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strColumnMappedField()) == 9) {
									strDateFormat = strDateFormat + "'T'HH:mm";
								}
							}
							
							date = new SimpleDateFormat(strDateFormat,
									Locale.ENGLISH).parse(cellData);

						} catch (Exception e) {
							// unparseable value: the original text is kept below
						}

						if (date == null) {
							cellData = origDate;
						}else {
							cellData = new SimpleDateFormat(strDBFormat).format(date);
						}

						if (EControlHelper.getHTML(controlRef,
								"PickerType")
								.equalsIgnoreCase("2")
								&& "2".equals(controlRef.getM_objControlStyle().getM_strTimeZone())
								&& objIFormSession!=null) {

							int iMinutes = objIFormSession
									.getM_iClientTimeDiff()
									- objIFormSession
											.getM_iServerTimeDiff();
							if (!cellData
									.isEmpty()
									&& iMinutes != 0) {								

								cellData = IFormUtility.addMinutesToDate(cellData, iMinutes, strDateFormat, isMobileMode);
							}
						}
					}
					
					if(Integer.parseInt(((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strColumnMappedField()) != 7 && Integer.parseInt(((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strColumnMappedField()) != 9){
						cellobj.put("value", cellData);
					}
					else{
						cellobj.put("value", origDate);
					}

					valueJson.put(m, cellobj);
										
					WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objTable1, wdmodel, request);
					if (wiAttr != null) {
						ArrayList attribList = (ArrayList) wiAttr.getAttribValue();
						IFormUtility.setAdvancedListviewRowModifyFlag(objTable1, request, "Y", wdmodel);
						wiAttr.setModifiedFlag("Y");
						int k = 0;
						int l = 0;
						WiAttribHashMap attriSubMap = null;
						WorkdeskAttribute attribute1 = null;

						// skip to the row at rowIndex, counting only rows with a valid insertion order id
						while (k < Integer.parseInt(rowIndex) + 1) {
							attriSubMap = (WiAttribHashMap) attribList.get(l + 1);
							attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
							if (attribute1.getInsertionOrderId() >= 0) {
								k++;
							}
							l++;
						}
						WiAttribHashMap attribMap = (WiAttribHashMap) attribList.get(l);
						String[] valueArray = objTable1.getM_strDataClassName().toString().split("\\.");
						String dataClassName = "";
						for (int i = 0; i < valueArray.length; i++) {
							if (i == 0) {
								dataClassName += valueArray[i];
							} else {
								dataClassName += "-" + valueArray[i];
							}
						}

						if ("Y".equalsIgnoreCase(((ColumnInfo)objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strInsertionOrderId()) && "".equals(cellData)) {
							cellData = String.valueOf(AppTasks.getUniqueRowId());
						}
						
						WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(dataClassName + "-" + ((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strMappedField());

						if (attribute != null) {
							attribute.setUnbounded("N");
							attribute.setModifiedFlag("Y");
							attribute.setSimpleName(((ColumnInfo) objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)).getM_strMappedField());
							String isSecureContent = (String)IFormINIConfiguration.getM_hINIHashMap().get("SecureContent");
							if(isSecureContent!=null && "Y".equals(isSecureContent)) {
								if(controlRef != null && "false".equals(controlRef.getM_objControlStyle().getM_strEnable())) {
									attribute.setValue(controlRef.getM_strControlValue());
								}else {
									if (controlRef != null && controlRef.getControlType().equalsIgnoreCase("combo")) {										
										if(isShowGridComboLabel) {
											attribute.setM_strLabel(cellData);
											attribute.setValue(controlRef.getM_strControlValue());
										}else {
											attribute.setValue(cellData);
										}										
									} else {
										attribute.setValue(cellData);
									}
								}
							}else {
							if (controlRef != null && controlRef.getControlType() != null && controlRef.getControlType().equalsIgnoreCase("combo")) {
								
								if(isShowGridComboLabel) {
									attribute.setM_strLabel(cellData);
									attribute.setValue(controlRef.getM_strControlValue());
								}else {
									attribute.setValue(cellData);
								}
							} else {
								attribute.setValue(cellData);
							}
							}
						}
					}
				}
			}
			}
			resJSON.put("status", "0");
			resJSON.put("valueJson", valueJson);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);

		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in modifyColumn TableAction: modifyColumn()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
	}

}
