package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({ "rawtypes", "unchecked" })
public class TableActionServiceImpl
		implements TableActionService, Serializable {

	/**
	 * The function deletes the specified rows in a table
	 *
	 */
	@SuppressWarnings("unused")
	@Override
	public ResponseEntity<JSONObject> deleteRow(TableActionDto tableDto,
			HttpServletRequest request, HttpSession session) {

		JSONObject resJSON = new JSONObject();
		try {
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility
							.getIFormVSessionUID(objGeneralData));
			EControl tableRef = (EControl) IFormUtility.getFormField(
					tableDto.getControlId(), formviewer);
			String dataClass = (tableRef.getM_strDataClassName()).toString();
			if (formviewer.getM_objFormDef().getParentTableName() != null
					&& !formviewer.getM_objFormDef().getParentTableName()
							.isEmpty() && !dataClass.isEmpty()
					&& (dataClass.indexOf(".") != -1)) {
				String parentName = dataClass.substring(0,
						dataClass.indexOf("."));
				if (!parentName.isEmpty()
						&& parentName
								.equalsIgnoreCase(formviewer.getM_objFormDef()
										.getParentTableName())) {
					dataClass = dataClass.substring(
							dataClass.indexOf(".") + 1, dataClass.length());
				}
			}
			tableRef.setM_strDataClassName(dataClass);
			boolean isDelete = false;
			String isSecureContent = (String) IFormINIConfiguration
					.getM_hINIHashMap().get("SecureContent");
			if (isSecureContent == null) {
				isDelete = true;
			} else if ("Y".equalsIgnoreCase(isSecureContent)) {
				if ("true".equalsIgnoreCase(
						tableRef.getM_objControlStyle().getM_strEnable())
						|| ("").equalsIgnoreCase(tableRef
								.getM_objControlStyle().getM_strEnable())) {
					isDelete = true;
				}
			} else {
				isDelete = true;
			}
			if (isDelete) {
				String rowIndices = IFormUtility
						.escapeHtml4(tableDto.getRowIndices());
				String[] deleteRowArray = rowIndices.split(",");
				int[] deletedRowIndexes = new int[deleteRowArray.length];
				for (int i = 0; i < deletedRowIndexes.length; i++) {
					String rowIndex = deleteRowArray[i];
					deletedRowIndexes[i] = Integer.parseInt(rowIndex);
				}
				IFormUtility.deleteRowsFromGrid(tableDto.getControlId(),
						deletedRowIndexes, request, formviewer,
						tableDto.getM_strwdModelKey());
				WorkdeskModel wdmodel = (WorkdeskModel) request.getSession()
						.getAttribute(tableDto.getM_strwdModelKey());
				EControl tableControl = (EControl) IFormUtility.getFormField(
						tableDto.getControlId(), formviewer);
				ETableControl objTable = (ETableControl) tableControl;
				WorkdeskAttribute wiAttr = IFormUtility
						.getControlModelAttribute(objTable, wdmodel, request);
				int rowId = -1;
				if (wiAttr == null) {
					objTable.setCurrentRowID(objTable.getObj_eTableModal()
							.getM_TableData().size());
				} else {
					objTable.setCurrentRowID(
							((ArrayList) wiAttr.getAttribValue()).size() - 2);
				}
			}
			resJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null,
					"InterfaceViewer",
					"Exception in deleteRow TableAction: deleteRow()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(resJSON,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@SuppressWarnings("unused")
	@Override
	public ResponseEntity<JSONObject> modifyColumn(TableActionDto tableDto,
			HttpServletRequest request, HttpSession session) {
		JSONObject resJSON = new JSONObject();
		EControl objControl = new EControl();
		try {
			WorkdeskModel wdmodel = null;
			boolean isMobileMode = false;
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility
							.getIFormVSessionUID(objGeneralData));
			String dateFormat = IFormUtility.escapeHtml4(tableDto.getDateformat());
			String dateSeparator = IFormUtility
					.escapeHtml4(tableDto.getDateseparator());
			IFormSession objIFormSession = (IFormSession) request.getSession()
					.getAttribute(IFormUtility
							.getIFormSessionUID(objGeneralData));
			boolean isShowGridComboLabel = IFormINIConfiguration
					.getM_hINIHashMap().get("ShowGridComboLabel") != null
					&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap()
							.get("ShowGridComboLabel"));
			String rowIndex = IFormUtility.escapeHtml4(tableDto.getRowIndex());
			String colIndex = IFormUtility.escapeHtml4(tableDto.getColIndex());
			String cellData = tableDto.getCellData();
			String controlId = IFormUtility.escapeHtml4(tableDto.getControlId());
			objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(),
					formviewer);
			ETableControl objTable = (ETableControl) objControl;
			String dataClass = (objTable.getM_strDataClassName()).toString();
			List<String> tableRow = objTable.getObj_eTableModal()
					.getM_TableData().get(
							Integer.parseInt(tableDto.getRowIndex()));
			if (formviewer.getM_objFormDef().getParentTableName() != null
					&& !formviewer.getM_objFormDef().getParentTableName()
							.isEmpty() && !dataClass.isEmpty()
					&& (dataClass.indexOf(".") != -1)) {
				String parentName = dataClass.substring(0,
						dataClass.indexOf("."));
				if (!parentName.isEmpty()
						&& parentName
								.equalsIgnoreCase(formviewer.getM_objFormDef()
										.getParentTableName())) {
					dataClass = dataClass.substring(
							dataClass.indexOf(".") + 1, dataClass.length());
				}
			}
			objTable.setM_strDataClassName(dataClass);
			ArrayList<String> listOfStr = new ArrayList<String>();
			if (!objTable.getObj_eTableModal().getM_arrColumnInfo()
					.get(Integer.parseInt(colIndex)).isAllowDuplicate()) {
				int sizeOftable = objTable.getObj_eTableModal()
						.getM_TableData().size();
				for (int i = 0; i < sizeOftable; ++i) {
					if (i != Integer.valueOf(rowIndex)) {
						String duplicateCheck = objTable.getObj_eTableModal()
								.getM_TableData().get(i)
								.get(Integer.valueOf(colIndex));
						listOfStr.add(duplicateCheck.toLowerCase());
					}
				}
				if (listOfStr.contains(cellData.toLowerCase())) {
					resJSON.put("err_mess", "Duplicate entry");
					resJSON.put("status", "-1");
					return new ResponseEntity<JSONObject>(resJSON,
							HttpStatus.OK);
				}
			}
			if (Integer.parseInt(objTable.getObj_eTableModal()
					.getM_arrColumnInfo()
					.get(Integer.parseInt(colIndex)).getM_strColumnMappedField()) == 7
					|| Integer.parseInt(objTable.getObj_eTableModal()
							.getM_arrColumnInfo().get(Integer.parseInt(colIndex))
							.getM_strColumnMappedField()) == 9) {
				String timeFlag=	IFormUtility.escapeHtml4(request.getParameter("timeflag"));

				String strDBFormat = "yyyy-MM-dd HH:mm:ss";
				Date date = null;
				dateFormat = tableDto.getDateformat();
				dateSeparator = "/";
				timeFlag = tableDto.getTimeflag();
				String df = "";
				if (dateFormat == null || dateFormat.isEmpty()) {
					dateFormat = "1";
				}
				if (timeFlag == null || timeFlag.isEmpty()) {
					timeFlag = "1";
				}
				if (dateFormat.equalsIgnoreCase("1")
						|| dateFormat.equalsIgnoreCase("5")) {
					df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
				} else if (dateFormat.equalsIgnoreCase("2")
						|| dateFormat.equalsIgnoreCase("6")) {
					df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
				} else if (dateFormat.equalsIgnoreCase("3")
						|| dateFormat.equalsIgnoreCase("7")) {
					df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
				} else if (dateFormat.equalsIgnoreCase("4")
						|| dateFormat.equalsIgnoreCase("8")) {
					df = "dd" + dateSeparator + "MMM" + dateSeparator
							+ "yyyy";
				}
				// Time flag 2 means the value carries a time part
				if (timeFlag.equalsIgnoreCase("2")) {
					df += " HH:mm:ss";
				}
				try {
					date = new SimpleDateFormat(df, Locale.ENGLISH)
							.parse(cellData);
				} catch (Exception ex) {
					ApplicationLogger.writeErrorLog(null,
							"InterfaceViewer",
							"Exception in method TableActionServiceImp:addRow()..."
									+ ex.getMessage(),
							ex);
				}
				if (date == null) {
					cellData = "";
				} else {
					cellData = new SimpleDateFormat(strDBFormat).format(date);
				}
			
				// Shift the value by the client/server time difference
				if (EControlHelper.getHTML(objTable, "PickerType")
						.equalsIgnoreCase("2") && "2".equals(objTable.getM_objControlStyle().getM_strTimeZone()) && objIFormSession != null){
				int iMinutes = objIFormSession.getM_iClientTimeDiff() - objIFormSession.getM_iServerTimeDiff();
				if(!cellData.isEmpty() && iMinutes !=0){
				cellData = IFormUtility.addMinutesToDate(cellData,iMinutes,"yyyy-MM-dd",isMobileMode);
				} }
			}
			wdmodel = (WorkdeskModel) request.getSession()
					.getAttribute(tableDto.getM_strwdModelKey());
			WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(
					objTable, wdmodel, request);
			ArrayList attribList = new ArrayList();

			// Server side validation of the cell value
			if (objTable != null) {
				String VarTypetype = objTable.getObj_eTableModal()
						.getM_arrColumnInfo().get(Integer.valueOf(colIndex))
						.getM_strMappedFieldType();
				if (!"".equalsIgnoreCase(cellData.trim())
						&& !CommonUtility.validateValue(VarTypetype, cellData)) {
					resJSON.put("status", "-2");
					return new ResponseEntity<JSONObject>(resJSON,
							HttpStatus.BAD_REQUEST);
				}
			}
			String secureContent = (String) IFormINIConfiguration
					.getM_hINIHashMap().get("SecureContent");
			boolean isEditable = secureContent == null
					|| !"Y".equals(secureContent)
					|| !"false".equals(objTable.getM_objControlStyle()
							.getM_strEnable());
			if (isEditable) {
				tableRow.set(Integer.parseInt(colIndex),
						tableDto.getCellData());
			}
			if (wiAttr != null) {
				attribList = (ArrayList) wiAttr.getAttribValue();
				IFormUtility.setAdvancedListviewRowModifyFlag(objTable,
						request, "Y", wdmodel);
				wiAttr.setModifiedFlag("Y");

				// Find the row's attribute map, counting only entries with an insertion order
				int k = 0;
				int l = 0;
				WiAttribHashMap attriSubMap = null;
				WorkdeskAttribute attribute1 = null;
				for (boolean isValid = k < Integer.parseInt(rowIndex) + 1; isValid; isValid = k < Integer
						.parseInt(rowIndex) + 1) {
					attriSubMap = (WiAttribHashMap) attribList.get(l + 1);
					attribute1 = (WorkdeskAttribute) attriSubMap
							.get("<INS_ORDER_ID>");
					if (attribute1.getInsertionOrderId() >= 0) {
						k++;
					}
					l++;
				}

				WiAttribHashMap attribMap = (WiAttribHashMap) attribList.get(l);
				String[] valueArray = ((objTable.getM_strDataClassName())
						.toString()).split("\\.");
				String dataClassName = "";
				for (int i = 0; i < valueArray.length; i++) {
					if (i == 0) {
						dataClassName += valueArray[i];
					} else {
						dataClassName += "-" + valueArray[i];
					}
				}
				if (attribMap != null) {
					WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap
							.get(dataClassName
									+ "-"
									+ objTable
											.getObj_eTableModal()
											.getM_arrColumnInfo()
											.get(Integer.parseInt(colIndex))
											.getM_strMappedField());
					if (attribute != null) {
						attribute.setUnbounded("N");
						attribute.setModifiedFlag("Y");
						attribute.setSimpleName(objTable.getObj_eTableModal()
								.getM_arrColumnInfo()
								.get(Integer.parseInt(colIndex))
								.getM_strMappedField());

						if (isEditable) {
							attribute.setValue(cellData);
						}

					}
				}
			}
			resJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null,
					"InterfaceViewer",
					"Exception in modifyColumn TableAction: modifyColumn()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(resJSON,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
}
