package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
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
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("ALL")
public class TableActionServiceImpl implements TableActionService, Serializable {

	@Override
	public ResponseEntity<JSONObject> addRow(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {
		JSONObject resJSON = new JSONObject();
		EControl objControl = new EControl();
		try {
			WDGeneralData objGeneralData = ((WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey()));
			IFormViewer formviewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
			String dateFormat = IFormUtility.escapeHtml4((tableDto.getDateformat()));
			String dateSeparator = IFormUtility.escapeHtml4((tableDto.getDateseparator()));
			objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(), formviewer);
			JSONObject dataJson = null;
			dataJson = tableDto.getDataValue();
			List<String> row;
			ETableControl objTable = (ETableControl) objControl;
			IFormSession objIFormSession = (IFormSession) session
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			// One more than the current row count; it is computed before the new row is appended.
			int id = objTable.getObj_eTableModal().getM_TableData().size() + 1;
			List<ColumnInfo> lsCols = objTable.getObj_eTableModal().getM_arrColumnInfo();
			boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") != null
					&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")) ? true : false;
			row = new ArrayList();
			boolean isMobileMode = false;
			WiAttribHashMap wiAttribMap = new WiAttribHashMap();
			String dataClass = objTable.getM_strDataClassName().toString();

			// When the form has a parent table and the data class starts with that parent's name,
			// the prefix is stripped once, case-insensitively, so "Parent.Child" becomes "Child"
			// before the name is split and stored back on the table.
			if (formviewer.getM_objFormDef().getParentTableName() != null
					&& !formviewer.getM_objFormDef().getParentTableName().isEmpty()) {
				if (!dataClass.isEmpty()) {
					if (dataClass.indexOf(".") != -1) {
						String parentName = dataClass.substring(0, dataClass.indexOf("."));
						if (!parentName.isEmpty() && parentName
								.equalsIgnoreCase(formviewer.getM_objFormDef().getParentTableName())) {
							dataClass = dataClass.substring(dataClass.indexOf(".") + 1);
						}
					}
				}
			}
			objTable.setM_strDataClassName(dataClass);
			// The data class name is dot-separated; tableName is its last segment and stays empty
			// when there is no dot, so a one-part name looks up the data object with "".
			String[] valueArray = objTable.getM_strDataClassName().toString().split("\\.");
			String tableName = "";
			if (valueArray.length > 1) {
				tableName = valueArray[valueArray.length - 1];
			}

			DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), tableName);
			JSONObject valueJson = new JSONObject();
			// parent + child

			String dataClassName = "";
			String parentDataClassName = "";
			// Joins the segments with "-": for "A.B.C", dataClassName becomes "A-B-C" and
			// parentDataClassName "A-B", the key prefix of the parent row; with a single segment
			// parentDataClassName stays empty.
			for (int i = 0; i < valueArray.length; i++) {
				if (i == 0) {
					dataClassName = dataClassName + valueArray[i];
				} else {
					dataClassName = dataClassName + "-" + valueArray[i];

				}
				if (i != valueArray.length - 1) {
					parentDataClassName = dataClassName;
				}
			}
			int insertId = 0;

			// Cells are built and the row is appended to the table model only for tables that are
			// not advanced list views; otherwise only the insertion-order attribute and the parent
			// link are recorded.
			if (!objTable.getM_objControlStyle().isM_bAdvancedListview()) {

				for (int i = 0; i < lsCols.size(); i++) {
					String columnName = ((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i))
							.getM_strColumnName();
					String colDataType = ((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i))
							.getM_strMappedFieldType();

					if (!((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isAllowDuplicate()) {
						if (dataJson != null) {
							ArrayList<String> listOfStr = new ArrayList();
							int sizeOftable = objTable.getObj_eTableModal().getM_TableData().size();
							for (int i1 = 0; i1 < sizeOftable; i1++) {
								String duplicateCheck = (String) ((List) objTable.getObj_eTableModal()
										.getM_TableData().get(i1)).get(i);
								listOfStr.add(duplicateCheck.toLowerCase());
							}
							// A value already in the column, compared case-insensitively, rejects
							// the row with status -1 before anything is added; an absent key is
							// compared as the text "null".
							if (listOfStr.contains(String.valueOf(dataJson.get(columnName)).toLowerCase())) { // Duplicate value found in table
								resJSON.put("status", "-1");
								return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
							}
						}
					}

					// Only non-blank submitted values are type-checked; a value that fails
					// validateValue for the column's mapped type rejects the row with status -2.
					if (dataJson != null && !"".equalsIgnoreCase(String.valueOf(dataJson.get(columnName)).trim())) {
						if (dataJson.get(columnName) != null) {
							if (!CommonUtility.validateValue(colDataType,
									String.valueOf(dataJson.get(columnName)))) {
								resJSON.put("status", "-2");
								return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
							}
						}
					}

					JSONObject columnJson = new JSONObject();
					JSONObject styleJson = new JSONObject();
					if (((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isM_bDisable()) {
						styleJson.put("disabled", true);
					}
					if (!((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isVisibility()) {
						styleJson.put("visible", false);
					}
					columnJson.put("style", styleJson);

					columnJson.put("name", columnName);
					WorkdeskAttribute wdAttr = new WorkdeskAttribute();
					wdAttr.setValue("");
					String value = "";
					String strDBFormat = "yyyy-MM-dd";
					String formattedDate = "";

					// Mapped field types 8 and 10 take the column's first default combo option,
					// overriding any submitted value; a non-numeric mapped field or a missing key
					// makes this block give up silently and keep the value read so far.
					try {
						if (dataJson != null) {
							value = dataJson.get(columnName).toString().equalsIgnoreCase("") ? ""
									: dataJson.get(columnName).toString();
						}
						if (!objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView"))
							if (Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo()
									.get(i)).getM_strColumnMappedField()) == 8
									|| Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal()
											.getM_arrColumnInfo().get(i)).getM_strColumnMappedField()) == 10) {
								for (EControlOption control : ((ColumnInfo) objTable.getObj_eTableModal()
										.getM_arrColumnInfo().get(i)).getComboOptions().getM_arrOptions()) {
									if (control.isM_default()) {
										value = control.getM_strOptionValue();
										break;
									}
								}
							}
					} catch (Exception e2) {

					}

					// A column flagged as the insertion-order id always gets a fresh unique id,
					// and that id is reused for the shared <INS_ORDER_ID> attribute below.
					if ("Y".equalsIgnoreCase(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i))
							.getM_strInsertionOrderId())) {
						value = String.valueOf(AppTasks.getUniqueRowId());
						insertId = Integer.parseInt(value);
					}
					// Types 7 and 9 are dates. The submitted text is parsed with the column's own
					// format code and written back in storage form: 7 as yyyy-MM-dd, 9 as
					// yyyy-MM-dd HH:mm:ss.
					if (Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i))
							.getM_strColumnMappedField()) == 7
							|| Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i))
									.getM_strColumnMappedField()) == 9) {
						
						String timeFlag = IFormUtility.escapeHtml4((request.getParameter("timeflag")));
						strDBFormat = "yyyy-MM-dd HH:mm:ss";
						if (Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo()
								.get(i)).getM_strColumnMappedField()) == 7) {
							strDBFormat = "yyyy-MM-dd";
						}

						Date date = null;
						
						// The separator is always "/" and the format code from the column replaces
						// the request's, so only the time flag comes from the request, and type 9
						// forces it to "2".
						dateFormat = tableDto.getDateformat();
						dateSeparator = "/";
						timeFlag = tableDto.getTimeflag();

						if ("9".equals(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).getM_strColumnMappedField())) {
							timeFlag = "2";
						}

						String df = "";
						dateFormat = ((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo()
								.get(i)).getM_strDateFormat();
						if(dateFormat == null || dateFormat.isEmpty()) {
							dateFormat = "1";
						}
						if (timeFlag == null || timeFlag.isEmpty()) {
							timeFlag = "1";
						}
						// Codes 1 to 4 and 5 to 8 share patterns; for example, code 2 with a time
						// flag of "2" gives "MM/dd/yyyy HH:mm:ss", so "03/14/2024 10:05:00" is
						// stored as "2024-03-14 10:05:00".
						if (dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5")) {
							df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
						} else if (dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6")) {
							df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
						} else if (dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7")) {
							df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
						} else if (dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8")) {
							df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
						}
						
						if(timeFlag.equalsIgnoreCase("2")) {
							df += " HH:mm:ss";
						}

						// On a parse failure the error is only logged; date stays null, so the
						// stored value becomes empty while the displayed value may still be unset.
						try {
							date = new SimpleDateFormat(df, Locale.ENGLISH).parse(dataJson.get(columnName).toString());
							formattedDate = String.valueOf(dataJson.get(columnName));
						} catch (Exception ex) {
							ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method TableActionServiceImp:addRow()..." + ex.getMessage(),ex);
						}
						// The displayed cell keeps the text as entered in formattedDate, while
						// value holds the storage form used for the row and the attribute.
						if (date == null) {
							value = "";
						} else {
							value = new SimpleDateFormat(strDBFormat).format(date);
						}
						if (EControlHelper.getHTML(objTable, "PickerType").equalsIgnoreCase("2")) {
							if ("2".equals(objTable.getM_objControlStyle().getM_strTimeZone())
									&& objIFormSession != null) {
								// With picker type 2 and time zone 2 the stored date is shifted by
								// the client-minus-server offset in minutes, for example 330 - 0 =
								// 330 minutes forward; an empty value or a zero offset is left
								// unchanged.
								int iMinutes = objIFormSession.getM_iClientTimeDiff()
										- objIFormSession.getM_iServerTimeDiff();
								if (!value.isEmpty() && iMinutes != 0) {
									value = IFormUtility.addMinutesToDate(value, iMinutes, "yyyy-MM-dd",
											isMobileMode);
								}
							}
						}
						
					}
					// The default-option lookup is repeated here so that it also wins over
					// anything set by the date handling.
					if (!objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView")
							&& Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo()
									.get(i)).getM_strColumnMappedField()) == 8) {
						for (EControlOption control : ((ColumnInfo) objTable.getObj_eTableModal()
								.getM_arrColumnInfo().get(i)).getComboOptions().getM_arrOptions()) {
							if (control.isM_default()) {
								value = control.getM_strOptionValue();
								break;
							}
						}
					}
					if (!objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView")
							&& Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo()
									.get(i)).getM_strColumnMappedField()) == 10) {
						for (EControlOption control : ((ColumnInfo) objTable.getObj_eTableModal()
								.getM_arrColumnInfo().get(i)).getComboOptions().getM_arrOptions()) {
							if (control.isM_default()) {
								value = control.getM_strOptionValue();
								break;
							}
						}
					}

					// An explicitly empty submitted value is kept empty in the row and the cell;
					// otherwise the computed value is used, except that date cells display the
					// submitted text.
					if (dataJson != null && dataJson.get(columnName) != null
							&& dataJson.get(columnName).toString().equalsIgnoreCase("")) {
						row.add(dataJson.get(columnName).toString());
						columnJson.put("value", dataJson.get(columnName).toString());
						valueJson.put(i, columnJson);

					}

					else {
						if (Integer.parseInt(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo()
								.get(i)).getM_strColumnMappedField()) == 7
								|| Integer.parseInt(
										((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i))
												.getM_strColumnMappedField()) == 9) {
							columnJson.put("value", formattedDate);
						} else {
							columnJson.put("value", value);
						}
						valueJson.put(i, columnJson);

						row.add(value);
					}
					// Only columns with a mapped field produce a workdesk attribute, keyed as
					// "<dataClassName>-<field>".
					if (lsCols.get(i).getM_strMappedField() != null
							&& !"".equals(lsCols.get(i).getM_strMappedField())) {
						wiAttribMap.put(dataClassName + "-" + lsCols.get(i).getM_strMappedField(), wdAttr);

						wdAttr.setVarType(lsCols.get(i).getM_strMappedFieldType());
						wdAttr.setUnbounded("N");
						wdAttr.setModifiedFlag("Y");
						EControl controlRef = null;
						
						if (objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
							
							  if (!objTable.getM_arrColumFrameLayoutList().isEmpty()) { 
							  controlRef = (EControl)IFormUtility.getNormalListviewControl(objTable, columnName); 
							  } }
						 
						wdAttr.setSimpleName(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i))
								.getM_strMappedField());

						// For a rich-text textarea, the escaped text of the list view control is
						// stored in place of the submitted value.
						if (controlRef != null && controlRef.getControlType().equalsIgnoreCase("textarea")
								&& ((ETextAreaControl) controlRef).getM_objControlStyle().getM_strRichTextEditor()
										.equalsIgnoreCase("2")) {
							wdAttr.setValue(IFormUtility.escapeHtml4(controlRef.getM_strControlValue()));
						} else {
							String isSecureContent = (String) IFormINIConfiguration.getM_hINIHashMap()
									.get("SecureContent");
							if (isSecureContent != null && "Y".equals(isSecureContent)) {
								if(controlRef != null && "false".equals(controlRef.getM_objControlStyle().getM_strEnable())){
									wdAttr.setValue(controlRef.getM_strControlValue());
								} else {
									if (controlRef != null && controlRef.getControlType().equalsIgnoreCase("combo")) {
										// With ShowGridComboLabel set to Y, the row text becomes
										// the label and the control's own value becomes the stored
										// value.
										if (!isShowGridComboLabel) {
											wdAttr.setValue(value);
										} else {
											wdAttr.setM_strLabel(value);
											wdAttr.setValue(controlRef.getM_strControlValue());
										}
									} else {
										wdAttr.setValue(value);
									}
								}
							} else {
								if (controlRef != null && controlRef.getControlType().equalsIgnoreCase("combo")) {
									if (!isShowGridComboLabel) {
										wdAttr.setValue(value);
									} else {
										wdAttr.setM_strLabel(value);
										wdAttr.setValue(controlRef.getM_strControlValue());
									}
								} else {
									wdAttr.setValue(value);
								}
							}
						}

					}

				}
				objTable.getObj_eTableModal().getM_TableData().add(row);
			}

			// Provide Common InsOrderId
			WorkdeskAttribute attribute = null;
			// Every new row carries an <INS_ORDER_ID> attribute; insertId stays 0 when no column
			// is flagged for insertion order.
			attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
			if (attribute == null) {
				attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
				attribute.setInsertionOrderId(insertId);

				attribute.setStatus(1);
				attribute.setModifiedFlag("Y");
				wiAttribMap.put("<INS_ORDER_ID>", attribute);
			}

			// End Common insOrderId			

			WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objTable, wdmodel, request);

			if (wiAttr != null) {
				WiAttribHashMap parentRow = (WiAttribHashMap) (((WiAttribHashMap) request.getSession()
						.getAttribute(IFormUtility.getIFormUID(wdmodel.getM_objGeneralData()) + "_AdvancedListviewMap")));
				if (parentRow != null && formviewer.getM_objFormDef().getParentTableName() != null
						&& !formviewer.getM_objFormDef().getParentTableName().isEmpty()) {
					WorkdeskAttribute parentInsId = (WorkdeskAttribute) parentRow
							.get(parentDataClassName + "-mapid");
					// The parent row is found by its map id, or by its insertion-order id when
					// there is no map id; an empty id is filled with the current time in
					// milliseconds, so parent and child share the same key.
					if (parentInsId == null) {
						parentInsId =(WorkdeskAttribute) parentRow.get(parentDataClassName + "-insertionorderid");
					}
					if (parentInsId != null && tableObject != null) {
						if ("".equals(parentInsId.getValue())) {
							parentInsId.setValue(System.currentTimeMillis());
						}
						String parentMapperId = parentInsId.getValue();
						WorkdeskAttribute wdAttr = new WorkdeskAttribute();
						// Adds a foreign-key attribute to the child row that carries the parent's
						// id.
						wiAttribMap.put(dataClassName + "-" + ((FormEntity) tableObject).getM_strForeignKey(),
								wdAttr);
						wdAttr.setVarType("3");
						wdAttr.setUnbounded("N");
						wdAttr.setModifiedFlag("Y");
						wdAttr.setSimpleName(((FormEntity) tableObject).getM_strForeignKey());
						wdAttr.setValue(parentMapperId);
					}
				}
				((ArrayList) wiAttr.getAttribValue()).add(wiAttribMap);

				IFormUtility.setAdvancedListviewRowModifyFlag(objTable, request, "Y", wdmodel);
				wiAttr.setModifiedFlag("Y");
			}
			// Advanced on every successful call, including for advanced list views where no row
			// was appended to the table data.
			objTable.setCurrentRowID(objTable.getCurrentRowID() + 1);
			resJSON.put("status", "0");
			resJSON.put("valueJson", valueJson);
		} catch (Exception e) {
			resJSON.put("err_Msg", e.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in addRow TableActions: addRow()..." + e.getMessage(),e);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
	}
}
