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
import com.garlevel.iforms.controls.EComboControl;
import com.rits.cloning.Cloner;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Set;
import java.text.ParseException;
import java.util.Map;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.viewer.IFormHandler;
import java.io.StringReader;
import java.util.HashMap;
import org.json.simple.parser.JSONParser;
import com.garlevel.iforms.IControl;
import org.json.simple.JSONArray;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.base.UserDefinedElement;
import nu.xom.Element;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.ETableModal;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.xom.parser.XOMadapter;
import java.util.LinkedHashMap;
import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Elements;
import nu.xom.Nodes;
import java.io.IOException;
import java.text.DateFormat;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import java.net.URI;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestTemplate;

/**
 * Spring manages one instance of this service. It declares no fields, so every action reads and
 * changes only the viewer, form session and workdesk model objects that the HTTP session holds,
 * and the public static helpers further down can be called without an instance.
 */
@Service
@SuppressWarnings("ALL")
public class TableActionServiceImpl implements TableActionService, Serializable {

	/**
	 * Adds a row to a plain grid from tableDto.getDataValue(), a JSON object of cell texts keyed
	 * by column name. It answers status "-1" when a no-duplicate column already holds the value,
	 * "-2" when a value fails its type check, and "0" with valueJson, cell objects keyed by column
	 * index, once the row is in the table model and, for a grid bound to the model, a new row map
	 * has joined the model attribute's row list.
	 */
	@Override
	public ResponseEntity<JSONObject> addRow(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {
		JSONObject resJSON = new JSONObject();
		EControl objControl = new EControl();
		try {
			// The general data stored under the DTO's key is what yields the session keys of the
			// form viewer and form session looked up next, so every later lookup depends on it
			// being present.
			WDGeneralData objGeneralData = ((WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey()));
			IFormViewer formviewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
			String dateFormat = IFormUtility.escapeHtml4((tableDto.getDateformat()));
			String dateSeparator = IFormUtility.escapeHtml4((tableDto.getDateseparator()));
			// The control id must name a table-type control; any other control fails the cast to
			// ETableControl below, and the outer catch turns that into HTTP 500 with the message.
			objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(), formviewer);
			JSONObject dataJson = null;
			dataJson = tableDto.getDataValue();
			List<String> row;
			ETableControl objTable = (ETableControl) objControl;
			IFormSession objIFormSession = (IFormSession) session
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			int id = objTable.getObj_eTableModal().getM_TableData().size() + 1;
			List<ColumnInfo> lsCols = objTable.getObj_eTableModal().getM_arrColumnInfo();
			// ShowGridComboLabel=Y in the INI settings makes combo cells keep the typed text as
			// the attribute's label and the control's current value as its value; any other
			// setting, or none, stores the typed text as the value.
			boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") != null
					&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")) ? true : false;
			row = new ArrayList();
			// Mobile mode is fixed off here, so the time-zone shift below passes the desktop flag
			// to addMinutesToDate.
			boolean isMobileMode = false;
			WiAttribHashMap wiAttribMap = new WiAttribHashMap();
			String dataClass = objTable.getM_strDataClassName().toString();

			// When the form has a parent table and the data class starts with that parent's name,
			// the prefix is stripped once, case-insensitively, so "Parent.Child" becomes "Child"
			// before the name is split; the table keeps its full name.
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
			// Only the last segment names the table object: "ord.lines" gives "lines", while a
			// one-segment class such as "lines" leaves tableName empty.
			String[] valueArray = dataClass.split("\\.");
			String tableName = "";
			if (valueArray.length > 1) {
				tableName = valueArray[valueArray.length - 1];
			}

			// The table object supplies the foreign-key member name used further down when a child
			// row is linked to its parent row; it is looked up in the form definition of the form
			// session's viewer.
			DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), tableName);
			JSONObject valueJson = new JSONObject();
			// parent + child

			String dataClassName = "";
			String parentDataClassName = "";
			// Builds two dashed keys from the possibly stripped class: "ord.lines.item" gives
			// dataClassName "ord-lines-item" and parentDataClassName "ord-lines"; a one-segment
			// class leaves parentDataClassName empty because the only pass is also the last.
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
			// Stays 0 unless a column is flagged as the insertion-order column; the row's
			// "<INS_ORDER_ID>" entry is later built from it, and clearTable and
			// deleteRowInAdvListview remove a 0 row outright instead of marking it deleted.
			int insertId = 0;

			// Advanced listviews take their rows through addRowInAdvListview, so for them this
			// column loop and the table-model append are skipped; the insertion-order entry and
			// the model append below still run, with a row map holding nothing else.
			if (!objTable.getM_objControlStyle().isM_bAdvancedListview()) {

				// Columns are handled in their configured order, so the cell list, the valueJson
				// keys and the column attributes all line up with column index i.
				for (int i = 0; i < lsCols.size(); i++) {
					String columnName = objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)
							.getM_strColumnName();
					String colDataType = objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)
							.getM_strMappedFieldType();

					// For a no-duplicate column every existing row's cell in column i is
					// lower-cased and compared with the lower-cased incoming text, so "ABC"
					// clashes with "abc"; a key missing from the data is compared as the text
					// "null".
					if (!objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isAllowDuplicate()) {
						if (dataJson != null) {
							ArrayList<String> listOfStr = new ArrayList();
							int sizeOftable = objTable.getObj_eTableModal().getM_TableData().size();
							for (int i1 = 0; i1 < sizeOftable; i1++) {
								String duplicateCheck = (String) ((List) objTable.getObj_eTableModal()
										.getM_TableData().get(i1)).get(i);
								listOfStr.add(duplicateCheck.toLowerCase());
							}
							// Returning here leaves both the table model and the workdesk model
							// untouched, since the row and its map are attached only after the
							// whole loop.
							if (listOfStr.contains(String.valueOf(dataJson.get(columnName)).toLowerCase())) { // Duplicate value found in table
								resJSON.put("status", "-1");
								return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
							}
						}
					}

					// Blank input skips the type check; otherwise CommonUtility.validateValue must
					// accept the text for the column's mapped field type, or the request ends with
					// status "-2" and nothing added.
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
					// Disabled and hidden columns are flagged in each cell's style so the client
					// renders the new row like the rest of the grid.
					if (objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isM_bDisable()) {
						styleJson.put("disabled", true);
					}
					if (!objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isVisibility()) {
						styleJson.put("visible", false);
					}
					columnJson.put("style", styleJson);

					columnJson.put("name", columnName);
					// The column attribute starts with an empty value and only reaches the row map
					// further down when the column has a mapped field.
					WorkdeskAttribute wdAttr = new WorkdeskAttribute();
					wdAttr.setValue("");
					String value = "";
					String strDBFormat = "yyyy-MM-dd";
					String formattedDate = "";

					// Any exception inside this block, such as toString on a key missing from the
					// data or a non-numeric mapped-field code, is swallowed and leaves value as it
					// was, empty by default.
					try {
						if (dataJson != null) {
							value = dataJson.get(columnName).toString().equalsIgnoreCase("") ? ""
									: dataJson.get(columnName).toString();
						}
						// Outside list views, columns coded 8 or 10 take the option flagged as
						// default instead of the typed text, and the first default option in the
						// list wins.
						if (!objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView"))
							if (Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo()
									.get(i).getM_strColumnMappedField()) == 8
									|| Integer.parseInt(objTable.getObj_eTableModal()
											.getM_arrColumnInfo().get(i).getM_strColumnMappedField()) == 10) {
								for (EControlOption control : objTable.getObj_eTableModal()
										.getM_arrColumnInfo().get(i).getComboOptions().getM_arrOptions()) {
									if (control.isM_default()) {
										value = control.getM_strOptionValue();
										break;
									}
								}
							}
					} catch (Exception e2) {

					}

					// An insertion-order column gets a fresh id from AppTasks.getUniqueRowId()
					// whatever was typed; the same number becomes the row's insertion order id
					// below, and with several such columns the last one wins.
					if ("Y".equalsIgnoreCase(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)
							.getM_strInsertionOrderId())) {
						value = String.valueOf(AppTasks.getUniqueRowId());
						insertId = Integer.parseInt(value);
					}
					// Columns coded 7 and 9 hold dates: the typed text is parsed with the column's
					// display pattern and stored in database form, yyyy-MM-dd for 7 and yyyy-MM-dd
					// HH:mm:ss for 9.
					if (Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)
							.getM_strColumnMappedField()) == 7
							|| Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)
									.getM_strColumnMappedField()) == 9) {
						
						String timeFlag = IFormUtility.escapeHtml4((request.getParameter("timeflag")));
						strDBFormat = "yyyy-MM-dd HH:mm:ss";
						if (Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo()
								.get(i).getM_strColumnMappedField()) == 7) {
							strDBFormat = "yyyy-MM-dd";
						}

						Date date = null;
						
						// The request's date settings are read and then replaced: the separator is
						// forced to "/", the time flag comes from the DTO and is forced to "2" for
						// code 9, and the date format finally comes from the column itself.
						dateFormat = tableDto.getDateformat();
						dateSeparator = "/";
						timeFlag = tableDto.getTimeflag();

						if ("9".equals(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strColumnMappedField())) {
							timeFlag = "2";
						}

						String df = "";
						dateFormat = objTable.getObj_eTableModal().getM_arrColumnInfo()
								.get(i).getM_strDateFormat();
						// An unset column format falls back to "1" and an unset time flag to "1",
						// which adds no time part to the pattern.
						if(dateFormat == null || dateFormat.isEmpty()) {
							dateFormat = "1";
						}
						if (timeFlag == null || timeFlag.isEmpty()) {
							timeFlag = "1";
						}
						// Format codes pair up: 1 and 5 give dd/MM/yyyy, 2 and 6 MM/dd/yyyy, 3 and
						// 7 yyyy/MM/dd, 4 and 8 dd/MMM/yyyy; any other code leaves the pattern
						// empty, parsing then fails, and the cell is stored empty.
						if (dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5")) {
							df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
						} else if (dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6")) {
							df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
						} else if (dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7")) {
							df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
						} else if (dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8")) {
							df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
						}
						
						// With time flag "2" the pattern gains " HH:mm:ss", so a code-9 column
						// with format "2" parses text shaped MM/dd/yyyy HH:mm:ss.
						if(timeFlag.equalsIgnoreCase("2")) {
							df += " HH:mm:ss";
						}

						// formattedDate keeps the text exactly as typed and is set only when
						// parsing succeeds; the response shows it while value carries the database
						// form. A missing key fails here too and is logged.
						try {
							date = new SimpleDateFormat(df, Locale.ENGLISH).parse(dataJson.get(columnName).toString());
							formattedDate = String.valueOf(dataJson.get(columnName));
						} catch (Exception ex) {
							ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method TableActionServiceImp:addRow()..." + ex.getMessage(),ex);
						}
						// A failed parse stores an empty value rather than the unparsed text, so
						// an invalid date never reaches the model in display form.
						if (date == null) {
							value = "";
						} else {
							value = new SimpleDateFormat(strDBFormat).format(date);
						}
						// For picker type "2" with time-zone mode "2", the stored value is shifted
						// by the client offset minus the server offset in minutes: a client offset
						// of 330 and a server offset of 0 add 330 minutes. A zero difference or an
						// empty value is left alone.
						if (EControlHelper.getHTML(objTable, "PickerType").equalsIgnoreCase("2")) {
							if ("2".equals(objTable.getM_objControlStyle().getM_strTimeZone())
									&& objIFormSession != null) {
								int iMinutes = objIFormSession.getM_iClientTimeDiff()
										- objIFormSession.getM_iServerTimeDiff();
								if (!value.isEmpty() && iMinutes != 0) {
									value = IFormUtility.addMinutesToDate(value, iMinutes, "yyyy-MM-dd",
											isMobileMode);
								}
							}
						}
						
					}
					if (!objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView")
							&& Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo()
									.get(i).getM_strColumnMappedField()) == 8) {
						for (EControlOption control : objTable.getObj_eTableModal()
								.getM_arrColumnInfo().get(i).getComboOptions().getM_arrOptions()) {
							if (control.isM_default()) {
								value = control.getM_strOptionValue();
								break;
							}
						}
					}
					if (!objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView")
							&& Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo()
									.get(i).getM_strColumnMappedField()) == 10) {
						for (EControlOption control : objTable.getObj_eTableModal()
								.getM_arrColumnInfo().get(i).getComboOptions().getM_arrOptions()) {
							if (control.isM_default()) {
								value = control.getM_strOptionValue();
								break;
							}
						}
					}

					// Only an explicitly empty string takes this branch: the table model and the
					// response then hold "", even for a column that got a generated id or a
					// default option, while the column attribute below still receives value.
					if (dataJson != null && dataJson.get(columnName) != null
							&& dataJson.get(columnName).toString().equalsIgnoreCase("")) {
						row.add(dataJson.get(columnName).toString());
						columnJson.put("value", dataJson.get(columnName).toString());
						valueJson.put(i, columnJson);

					}

					else {
						// For date columns the response echoes the typed text held in
						// formattedDate, empty after a failed parse, while the table model keeps
						// the database form in value.
						if (Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo()
								.get(i).getM_strColumnMappedField()) == 7
								|| Integer.parseInt(
										objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)
												.getM_strColumnMappedField()) == 9) {
							columnJson.put("value", formattedDate);
						} else {
							columnJson.put("value", value);
						}
						valueJson.put(i, columnJson);

						row.add(value);
					}
					// Only columns with a mapped field produce a workdesk attribute, keyed as the
					// grid's rows are: "<full data class, dashed>-<member>".
					if (lsCols.get(i).getM_strMappedField() != null
							&& !"".equals(lsCols.get(i).getM_strMappedField())) {
						wiAttribMap.put(objTable.getM_strDataClassName().replace(".", "-") + "-" + memberName(lsCols.get(i)), wdAttr);

						// Each cell attribute takes the column's declared type, is marked bounded
						// ("N") and flagged modified.
						wdAttr.setVarType(lsCols.get(i).getM_strMappedFieldType());
						wdAttr.setUnbounded("N");
						wdAttr.setModifiedFlag("Y");
						EControl controlRef = null;
						
						// A column control is looked up only for list views with a frame layout;
						// for any other grid controlRef stays null and the cell text is stored as
						// it is.
						if (objTable.getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
							
							  if (!objTable.getM_arrColumFrameLayoutList().isEmpty()) { 
							  controlRef = (EControl)IFormUtility.getNormalListviewControl(objTable, columnName); 
							  } }
						 
						wdAttr.setSimpleName(memberName(lsCols.get(i)));

						// A rich-text text area, editor style "2", stores the control's current
						// value, HTML-escaped, instead of the cell text.
						if (controlRef != null && controlRef.getControlType().equalsIgnoreCase("textarea")
								&& ((ETextAreaControl) controlRef).getM_objControlStyle().getM_strRichTextEditor()
										.equalsIgnoreCase("2")) {
							wdAttr.setValue(IFormUtility.escapeHtml4(controlRef.getM_strControlValue()));
						} else {
							// With SecureContent=Y a column control whose enable setting is
							// "false" keeps its own value and the sent text is ignored for it;
							// apart from that check both branches store values the same way.
							String isSecureContent = IFormINIConfiguration.getM_hINIHashMap()
									.get("SecureContent");
							if (isSecureContent != null && "Y".equals(isSecureContent)) {
								if(controlRef != null && "false".equals(controlRef.getM_objControlStyle().getM_strEnable())){
									wdAttr.setValue(controlRef.getM_strControlValue());
								} else {
									// Combo columns under the label setting keep the cell text as
									// the label and the control's current value as the value; with
									// the setting off the cell text is the value.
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
				// The row is appended only after every column passed its checks, so a rejected
				// request never leaves a partial row in the table model.
				objTable.getObj_eTableModal().getM_TableData().add(row);
			}

			// Provide Common InsOrderId
			WorkdeskAttribute attribute = null;
			// The fresh row map holds only dashed column keys, so this lookup finds nothing and a
			// new insertion-order entry is made from insertId, with the same constructor arguments
			// that addRowInAdvListview spells out by name.
			attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
			if (attribute == null) {
				attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
				// insertId is 0 unless an insertion-order column produced one; that value decides
				// whether clearTable later removes the row or marks it deleted.
				attribute.setInsertionOrderId(insertId);

				attribute.setStatus(1);
				attribute.setModifiedFlag("Y");
				wiAttribMap.put("<INS_ORDER_ID>", attribute);
			}

			// End Common insOrderId			

			WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objTable, wdmodel, request);

			// Only a grid bound to a model attribute gets a new row map; for an unbound grid the
			// table model alone holds the row.
			if (wiAttr != null) {
				// The parent row is the advanced-listview row open for editing, stored in the
				// session by setAttributeInSession under the form id plus "_AdvancedListviewMap";
				// it is only consulted when the form has a parent table.
				WiAttribHashMap parentRow = (WiAttribHashMap) request.getSession()
						.getAttribute(IFormUtility.getIFormUID(wdmodel.getM_objGeneralData()) + "_AdvancedListviewMap");
				if (parentRow != null && formviewer.getM_objFormDef().getParentTableName() != null
						&& !formviewer.getM_objFormDef().getParentTableName().isEmpty()) {
					// The parent's link value is its "-mapid" member, else its "-insertionorderid"
					// member, keyed by the parent's dashed class; a blank one is set to the
					// current time in milliseconds so that parent and child share the value.
					WorkdeskAttribute parentInsId = (WorkdeskAttribute) parentRow
							.get(parentDataClassName + "-mapid");
					if (parentInsId == null) {
						parentInsId =(WorkdeskAttribute) parentRow.get(parentDataClassName + "-insertionorderid");
					}
					if (parentInsId != null && tableObject != null) {
						if ("".equals(parentInsId.getValue())) {
							parentInsId.setValue(System.currentTimeMillis());
						}
						String parentMapperId = parentInsId.getValue();
						// The child row gets a foreign-key attribute typed "3", keyed by its own
						// dashed class plus the table object's foreign-key name, holding the
						// parent's link value, e.g. "ord-lines-ordid".
						WorkdeskAttribute wdAttr = new WorkdeskAttribute();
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

				// Both the advanced-listview row flag and the grid attribute are flagged modified,
				// so the grid is seen as changed even when every cell was empty.
				IFormUtility.setAdvancedListviewRowModifyFlag(objTable, request, "Y", wdmodel);
				wiAttr.setModifiedFlag("Y");
			}
			// currentRowID advances by one per added row, matching the size-minus-two value that
			// deleteRow and clearTable reset it to.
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




	/**
	 * The function deletes the specified rows in a table
	 *
	 */
	@SuppressWarnings("unused")
	@Override
	public ResponseEntity<JSONObject> deleteRow(TableActionDto tableDto,
			HttpServletRequest request, HttpSession session) {

		// Row indices arrive comma-separated and zero-based, such as "0,2", which gives the array
		// {0, 2}; a non-numeric entry throws and answers HTTP 500 before anything is deleted.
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
			// Deletion is allowed unless SecureContent is "Y" and the table's enable setting is
			// neither "true" nor empty; a refused delete still answers status "0" with nothing
			// removed.
			boolean isDelete = false;
			String isSecureContent = IFormINIConfiguration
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
				// IFormUtility.deleteRowsFromGrid removes the listed rows; the control is then
				// looked up again so that currentRowID can be reset from what remains.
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
				// Without a model attribute currentRowID becomes the remaining table row count;
				// with one it becomes the row list size minus 2, the zero-based index of the last
				// row once the template at index 0 is left out, e.g. template plus 3 rows gives 2.
				if (wiAttr == null) {
					objTable.setCurrentRowID(objTable.getObj_eTableModal()
							.getM_TableData().size());
				} else {
					objTable.setCurrentRowID(
							((ArrayList) wiAttr.getAttribValue()).size() - 2);
				}
			}
			// The status is "0" whether or not rows were deleted; only an exception changes the
			// answer.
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

	/**
	 * Changes one cell of a plain grid, with rowIndex and colIndex zero-based and cellData the new
	 * text. It answers status "-1" with "Duplicate entry" (HTTP 200) for a clash in a no-duplicate
	 * column, "-2" (HTTP 400) for a value failing its type check, and otherwise writes the table
	 * model and the matching row attribute.
	 */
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
			// The indices are HTML-escaped before parsing, so anything other than plain digits
			// fails Integer.parseInt and answers HTTP 500.
			String rowIndex = IFormUtility.escapeHtml4(tableDto.getRowIndex());
			String colIndex = IFormUtility.escapeHtml4(tableDto.getColIndex());
			String cellData = tableDto.getCellData();
			String controlId = IFormUtility.escapeHtml4(tableDto.getControlId());
			objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(),
					formviewer);
			ETableControl objTable = (ETableControl) objControl;
			String dataClass = (objTable.getM_strDataClassName()).toString();
			// The row is fetched before any check, so an index past the last row throws
			// IndexOutOfBoundsException and answers HTTP 500.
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
			// The duplicate check skips the row being edited, so saving a cell with its current
			// value, or only changing its case, is not a clash.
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
			// Date columns differ from addRow here: the pattern comes from the request's date
			// format rather than the column's, and the stored form is yyyy-MM-dd HH:mm:ss for both
			// codes 7 and 9.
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
				// A missing format or time flag falls back to "1"; with both at "1" the pattern is
				// dd/MM/yyyy without a time.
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
				// A failed parse is logged and clears cellData, so the row attribute receives an
				// empty value while the table model still gets the text as sent.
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
				String varType = objTable.getObj_eTableModal()
						.getM_arrColumnInfo().get(Integer.valueOf(colIndex))
						.getM_strMappedFieldType();
				// Only non-blank values are type-checked, against the column's mapped field type;
				// a failure answers HTTP 400 before anything has been written.
				if (!"".equalsIgnoreCase(cellData.trim())
						&& !CommonUtility.validateValue(varType, cellData)) {
					resJSON.put("status", "-2");
					return new ResponseEntity<JSONObject>(resJSON,
							HttpStatus.BAD_REQUEST);
				}
			}
			String secureContent = IFormINIConfiguration
					.getM_hINIHashMap().get("SecureContent");
			// Writes are allowed unless SecureContent is "Y" and the table's enable setting is
			// "false".
			boolean isEditable = secureContent == null
					|| !"Y".equals(secureContent)
					|| !"false".equals(objTable.getM_objControlStyle()
							.getM_strEnable());
			if (isEditable) {
				// The table model stores the text exactly as sent, not the converted date, while
				// the row attribute below takes the converted cellData.
				tableRow.set(Integer.parseInt(colIndex),
						tableDto.getCellData());
			}
			// Without a model attribute only the table model changes.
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
				// The row walk counts only entries with a non-negative insertion order, so deleted
				// rows hidden from the grid do not shift the visible index.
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

				// l now indexes the row map of the rowIndex-th visible row: with template, saved
				// row, deleted row and saved row, rowIndex 1 ends at index 3.
				WiAttribHashMap attribMap = (WiAttribHashMap) attribList.get(l);
				// The key uses the full class name with dots turned into dashes, as the rows were
				// built, so "ord.lines" and member "qty" give "ord-lines-qty".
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
									+ memberName(objTable
											.getObj_eTableModal()
											.getM_arrColumnInfo()
											.get(Integer.parseInt(colIndex))));
					if (attribute != null) {
						attribute.setUnbounded("N");
						attribute.setModifiedFlag("Y");
						attribute.setSimpleName(memberName(objTable.getObj_eTableModal()
								.getM_arrColumnInfo()
								.get(Integer.parseInt(colIndex))));

						// A refused write still marks the attribute bounded and modified but keeps
						// its old value.
						if (isEditable) {
							attribute.setValue(cellData);
						}

					}
				}
			}
			// Success is reported even when the row map lacks the column's member, in which case
			// only the table model changed.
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


	// modifyRowInListView reads edited row data from a table control and writes
	// the values back into the workdesk attribute model for the row being changed.


	@Override
	public ResponseEntity<JSONObject> modifyRowInListView(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {
		
		// The whole row arrives in tableDto.getDataValue(); without it nothing changes and status
		// "0" comes back with an empty valueJson.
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
			
			// The data JSON is keyed by column name, like addRow's input, and every column is
			// rewritten from it.
			if (tableDto.getDataValue() != null) {
					dataJson =  tableDto.getDataValue();
			WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());

			// Advanced listviews are left alone here; their rows change through
			// modifyRowInAdvListview.
			if (!objTable1.getM_objControlStyle().isM_bAdvancedListview()) {
				
				// Each column is handled on its own: its cell JSON, its converted value, its row
				// attribute and its table-model cell.
				for (int m = 0; m < objTable1.getObj_eTableModal().getM_arrColumnInfo().size(); m++) {
					String key = objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).getM_strColumnName();

					JSONObject cellobj =  new JSONObject();
					JSONObject style =  new JSONObject();

					if (objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).isM_bDisable()) {
						style.put("disabled",true);
					}
					if (!objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).isVisibility()) {
						style.put("visible",false);
					}
					
					cellobj.put("style", style);
					cellobj.put("name", key);

					// A column missing from the data is written as an empty value, clearing
					// whatever it held before.
					if (dataJson.get(key) != null) {
						cellData = dataJson.get(key).toString();
					} else {
						cellData = "";
					}

					EControl controlRef = null;
					// Column controls exist only for list views with a frame layout; a rich-text
					// text area, editor style "2", then replaces the sent text with the control's
					// current value.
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
							.parseInt(
									objTable1.getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(m).getM_strColumnMappedField()) == 7
							||
							Integer 
							.parseInt(
									objTable1.getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(m).getM_strColumnMappedField()) == 9
					) {
						String ds = "";
						String df = "";
						String dateSeparator = "/";
						// The column's own date format picks the pattern, always with "/"
						// separators; code-9 columns add " HH:mm:ss" before parsing.
						String dateFormat = objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).getM_strDateFormat();
						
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

						// Both date codes are stored as yyyy-MM-dd HH:mm:ss, so a code-7 date
						// gains a midnight time part.
						String strDBFormat = "yyyy-MM-dd HH:mm:ss";
						String strDateFormat = df;

						Date date = null;
						origDate = cellData;
						try {
							if (Integer
									.parseInt(objTable1
													.getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(m).getM_strColumnMappedField()) == 9) {
								strDateFormat = strDateFormat + " HH:mm:ss";
							}
							
							if(isMobileMode) {
								strDateFormat = "yyyy-MM-dd";
								if (Integer.parseInt(objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).getM_strColumnMappedField()) == 9) {
									strDateFormat = strDateFormat + "'T'HH:mm";
								}
							}
							
							date = new SimpleDateFormat(strDateFormat,
									Locale.ENGLISH).parse(cellData);

						} catch (Exception e) {
							// unparseable value: the original text is kept below
						}

						// Unparseable text is kept as sent rather than cleared, unlike
						// modifyColumn, so the model may hold display-form text for such a cell.
						if (date == null) {
							cellData = origDate;
						}else {
							cellData = new SimpleDateFormat(strDBFormat).format(date);
						}

						// The time-zone shift reads picker and time-zone settings from the column
						// control and adds client offset minus server offset minutes; the pattern
						// passed is the display pattern when parsing failed, else yyyy-MM-dd.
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

								cellData = IFormUtility.addMinutesToDate(cellData, iMinutes, date == null ? strDateFormat : "yyyy-MM-dd", isMobileMode);
							}
						}
					}
					
					// The response echoes date columns as typed (origDate) and every other column
					// with the possibly replaced cellData.
					if(Integer.parseInt(objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).getM_strColumnMappedField()) != 7 && Integer.parseInt(objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).getM_strColumnMappedField()) != 9){
						cellobj.put("value", cellData);
					}
					else{
						cellobj.put("value", origDate);
					}

					valueJson.put(m, cellobj);
										
					// The grid attribute is looked up and the row walk repeated for each column,
					// each time landing on the same row map.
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

						// An empty insertion-order cell gets a fresh unique id, which then reaches
						// both the attribute and the table model.
						if ("Y".equalsIgnoreCase(objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m).getM_strInsertionOrderId()) && "".equals(cellData)) {
							cellData = String.valueOf(AppTasks.getUniqueRowId());
						}
						
						// The attribute key joins the dashed full class name and the column's
						// member, as addRow stores it; a column missing from the row map leaves
						// the model alone but still updates the table model.
						WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(dataClassName + "-" + memberName(objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)));

						if (attribute != null) {
							attribute.setUnbounded("N");
							attribute.setModifiedFlag("Y");
							attribute.setSimpleName(memberName(objTable1.getObj_eTableModal().getM_arrColumnInfo().get(m)));
							// With SecureContent=Y a disabled column control keeps its own value;
							// otherwise combo columns under the label setting store the text as
							// label and the control value as value, and every other column stores
							// the text.
							String isSecureContent = IFormINIConfiguration.getM_hINIHashMap().get("SecureContent");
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
					// the table model's rows: those of a grid bound to no model attribute, and those the duplicate checks read
					objTable1.getObj_eTableModal().getM_TableData().get(Integer.parseInt(rowIndex)).set(m, cellData);
				}
			}
			}
			// Status "0" comes back with the cell JSON of every column, keyed by index, for the
			// client to redraw the row.
			resJSON.put("status", "0");
			resJSON.put("valueJson", valueJson);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);

		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in modifyColumn TableAction: modifyColumn()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
	}



	/**
	 * Adds a row to an advanced listview: gathers the row values from the session,
	 * validates and formats them, and appends the row to the table model.
	 */
	@Override
	public ResponseEntity<JSONObject> addRowInAdvListview(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {
		// Unlike addRow, the values come from the session's editing row rather than the request;
		// the request only supplies the control and the copy flag.
		JSONObject resJSON=new JSONObject();
		EControl objControl=new EControl();
		try{
			WDGeneralData objGeneralData=(WDGeneralData)request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer=(IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormSession objIFormSession=(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			WorkdeskModel wdmodel = (WorkdeskModel)  request.getSession().getAttribute(tableDto.getM_strwdModelKey());
			objControl =(EControl)IFormUtility.getFormField(tableDto.getControlId(), formviewer);
			ETableControl objTable =(ETableControl) objControl;
			List<ColumnInfo> lsCols =objTable.getObj_eTableModal().getM_arrColumnInfo();
			boolean isShowGridComboLabel = false;
			if(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")!=null)
			{
				isShowGridComboLabel = ("Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")));
			}
			List<String> row = new ArrayList<String>();
			boolean isMobileMode = false;

			WiAttribHashMap wiAttribMap = new WiAttribHashMap();
			String[] valueArray = objTable.getM_strDataClassName().toString().split("\\.");
			JSONObject valueJson = new JSONObject();
			String dataClassName="";
			for(int i=0;i<valueArray.length;i++){
				if(i==0){
					dataClassName+=valueArray[i];
				}else{
					dataClassName+="-"+valueArray[i];
				}
			}
			int insertId = 0;
			// copyRowOp "1" marks the row as a copy of an existing one, and every attribute of the
			// cloned row is then flagged modified.
			boolean copyRowFlag = false;
			if(tableDto.getCopyRowOp()!=null && "1".equals(tableDto.getCopyRowOp())){
				copyRowFlag = true;
			}

			// The editing row lives in the session under the form id plus "_AdvancedListviewMap";
			// setAttributeInSession stores it and updateAttributeValue writes field values into
			// it.
			WiAttribHashMap advancedListviewWiAttribMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap");
			// A deep copy goes into the model so later edits to the session row do not reach the
			// stored row; when Cloner fails, Java serialization makes the copy, which needs every
			// value to be Serializable.
			try {
				Cloner clone = new Cloner();
				wiAttribMap = clone.deepClone(advancedListviewWiAttribMap);
			}catch (Exception e1) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(advancedListviewWiAttribMap);
				oos.flush();
				oos.close();
				ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
				ObjectInputStream ois = new ObjectInputStream(bis);
				wiAttribMap = (WiAttribHashMap)ois.readObject();
				ois.close();
			}
			if(copyRowFlag){
				IFormUtility.setRowAttributeModifiedFlag(wiAttribMap,"Y");
			}

			// Each column is checked and rendered in order; the first rejection returns at once,
			// before anything reaches the table model or the grid attribute.
			for (int i = 0; i < lsCols.size(); i++) {
				ColumnInfo columnInfo = lsCols.get(i);

				String columnInfoMappedField = columnInfo.getM_strMappedField();

				// A column with no mapped field, null or the text "null", stops the add with
				// status "-3" and the column's name, unless its column code is "4", which the code
				// treats as a calendar column.
				boolean isCalendarColumn = ("4".equalsIgnoreCase(columnInfo.getM_strColumnMappedField()));
				if(isCalendarColumn == false && (columnInfoMappedField == null || columnInfoMappedField .equalsIgnoreCase("null")))
				{
					resJSON.put("unMappedColumnName",columnInfo.getM_strColumnName());
					resJSON.put("status", "-3");
					return new ResponseEntity<>(resJSON, HttpStatus.OK);
				}
				// The cloned row is keyed by the mapped field upper-cased with dots as dashes, so
				// "ord.lines.qty" becomes "ORD-LINES-QTY"; a column not found there gets an empty
				// cell and no response entry.
				WorkdeskAttribute valCol = (WorkdeskAttribute) wiAttribMap.get(columnInfo.getM_strMappedField().toUpperCase().replace(".","-"));
				if(valCol == null)
				{
					row.add("");
					continue;
				}

				// The duplicate check works like addRow's but compares the row's stored value, and
				// an empty value never clashes.
				if(!objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isAllowDuplicate())
				{
					ArrayList<String> listOfStr = new ArrayList(); 
					int sizeOftable = objTable.getObj_eTableModal().getM_TableData().size();

					for(int i1=0;i1<sizeOftable;i1++)
					{
                        String duplicateCheck = objTable.getObj_eTableModal().getM_TableData().get(i1).get(i);
                        listOfStr.add(duplicateCheck.toLowerCase());
                    }

					if(!valCol.getValue().isEmpty() && listOfStr.contains(String.valueOf(valCol.getValue()).toLowerCase()))
					{
						resJSON.put("status", "-1");
						return new ResponseEntity<>(resJSON, HttpStatus.OK);
					}
				}
				// A non-blank value must pass the type check for the attribute's own var type,
				// else status "-2" with err_mssg.
				if(!"".equalsIgnoreCase(valCol.getValue().trim())){
					if (!CommonUtility.validateValue(valCol.getVarType(), valCol.getValue()))
					{
						resJSON.put("status", "-2");
						resJSON.put("err_mssg", "Validation issue");
						return new ResponseEntity<>(resJSON, HttpStatus.OK);
					}
				}
				JSONObject columnJson = new JSONObject();
				JSONObject styleJson = new JSONObject();
				if(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isM_bDisable()){
					styleJson.put("disabled", true);
				}
				if(!objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isVisibility()){
					styleJson.put("visible",false);
				}
				columnJson.put("style",styleJson);
				columnJson.put("name",columnInfoMappedField);
				if("".equals(columnInfoMappedField)){
					columnInfoMappedField = columnInfo.getM_strMappedControlField();
				}

				// The display value is the original value of the member in the session row, found
				// by walking the mapped field's segments.
				WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(columnInfoMappedField.split("\\."), advancedListviewWiAttribMap);
				String tempValue = "";
				if(workdeskAttribute != null){
					tempValue = workdeskAttribute.getORGValue();
				}

				// When the grid's table defines a foreign key, the first cloned top-level
				// attribute whose last dash segment matches it, ignoring case, receives the form
				// session's application number; this repeats for each column with the same result.
				String[] dtArr = objTable.getM_strDataClassName().toString().split("\\.");
				String tableName =  dtArr[dtArr.length-1];
				if(!"".equals(tableName)){
					DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(),tableName);
					if(tableObject != null){
						Set iset = advancedListviewWiAttribMap.keySet();
						Iterator iter = iset.iterator();
						boolean isValid = iter.hasNext();
						if(isValid){
							while(isValid){
								String attrName = String.valueOf(iter.next());
								WorkdeskAttribute  rowAttribute = (WorkdeskAttribute) wiAttribMap.get(attrName);
								if(rowAttribute != null){
									String fieldName = attrName.substring(attrName.lastIndexOf("-")+1);
									if((((FormEntity)tableObject).getM_strForeignKey() != null) && (((FormEntity)tableObject).getM_strForeignKey().equalsIgnoreCase(fieldName))){
										rowAttribute.setValue(objIFormSession.getM_strApplicationNo());
										break;
									}
								}
								isValid = iter.hasNext();
							}
						}
					}

				}
				// An insertion-order column keeps the id already in the cloned row's
				// "<INS_ORDER_ID>" when there is one, else gets a fresh unique id; the member
				// attribute and insertId both take that number.
				if("Y".equalsIgnoreCase(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strInsertionOrderId())){
					WorkdeskAttribute insid = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
					tempValue = insid != null ? String.valueOf(insid.getInsertionOrderId()): String.valueOf(AppTasks.getUniqueRowId());
					insertId = Integer.parseInt(tempValue);
					WorkdeskAttribute  rowAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(columnInfoMappedField.split("\\."), wiAttribMap);
					rowAttribute.setValue(tempValue);
				}
				EControl tempControl = (EControl) IFormUtility.getFormField(columnInfo.getM_strMappedField(), formviewer);
				if(tempControl != null && !tempControl.getM_strControlType().equals("listbox"))
				{
					// Non-date cells show the stored value unchanged in both the table model and
					// the response.
					if(Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strColumnMappedField()) != 7 && Integer.parseInt(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strColumnMappedField()) != 9)
					{
						row.add(tempValue);
						columnJson.put("value",tempValue);
						valueJson.put(i, columnJson);
					}
					else
					{
						// Date cells keep the stored text in the table model and show the column's
						// display pattern in the response; a code-9 column adds the time to both
						// the database and display patterns.
						String strDBFormat = "yyyy-MM-dd";
						java.util.Date date=null;
						String df = "";
						String dateFormat = objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strDateFormat();
						String dateSeparator = "/";
						if((dateFormat.equalsIgnoreCase("1")) || (dateFormat.equalsIgnoreCase("5")))
						{
							df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
						}
						else if((dateFormat.equalsIgnoreCase("2")) || (dateFormat.equalsIgnoreCase("6")))
						{
							df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
						}
						else if((dateFormat.equalsIgnoreCase("3")) || (dateFormat.equalsIgnoreCase("7")))
						{
							df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
						}
						else if((dateFormat.equalsIgnoreCase("4")) || (dateFormat.equalsIgnoreCase("8")))
						{
							df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
						}
						SimpleDateFormat formattedDate = new SimpleDateFormat(df);
						if("9".equals(objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strColumnMappedField()))
						{
							df = df + " HH:mm:ss" ;
							strDBFormat = "yyyy-MM-dd HH:mm:ss" ;
							formattedDate = new SimpleDateFormat(df);
						}
						// A value not in database form adds an empty cell and no response entry,
						// and the failure is logged.
						try {
							date = new SimpleDateFormat(strDBFormat,Locale.ENGLISH).parse(tempValue);
							row.add(String.valueOf(tempValue));
							columnJson.put("value",String.valueOf(formattedDate.format(date)));
							valueJson.put(i, columnJson);
        						} catch (Exception ex) {
							row.add("");
							ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in method TableActionServiceImp:addRow()..."+ex.getMessage(), ex);
						}
					}
				}
				if(tempControl != null && tempControl.getM_strControlType().equals("combo") && isShowGridComboLabel == true)
				{
					if(!"L".equals(tempControl.getM_objControlStyle().getM_strSaveValueType()))
					{
						String dbQuery = tempControl.getM_objControlOptions().getM_strQuery();
						if(!"".equals(dbQuery)){
							tempValue = IFormUtility.getComboLabelForValue(null, null, tempValue, dbQuery, tempControl.getM_objControlOptions().isM_bisCaching(), objIFormSession, wdmodel);
						}else{
							tempValue = IFormUtility.getComboLabelForValue(tempControl, null, tempValue, dbQuery, tempControl.getM_objControlOptions().isM_bisCaching(), objIFormSession,wdmodel);
						}
					}
				}

				if(tempControl != null && tempControl.getM_strControlType().equals("datepick"))
				{
					String ds="" , df ="";
					ds="/";
					String dateFormat = objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strDateFormat();

					if(dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5"))
						df = "dd" + ds + "MM" + ds + "yyyy";
					if(dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6"))
						df = "MM" + ds + "dd" + ds + "yyyy";
					if(dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7"))
						df = "yyyy" + ds + "MM" + ds + "dd";
					if(dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8"))
						df = "dd" + ds + "MMM" + ds + "yyyy";
					String dateFormatTimeZone = df;
					if("2".equals(tempControl.getM_objControlStyle().getM_strPickerType()))
					{
						df += " HH:mm:ss";
					}
					if (isMobileMode) {
						df = "yyyy-MM-dd";
						if ("2".equals(tempControl.getM_objControlStyle().getM_strPickerType()))
							df += "'T'HH:mm";
					}

					String strDateFormat = df;
					String strDBFormat = "yyyy-MM-dd HH:mm:ss";
					java.util.Date date=null;
					try {
						date = new SimpleDateFormat(strDBFormat,Locale.ENGLISH).parse(tempValue);
					} catch (Exception ex) {
						strDBFormat = "yyyy-MM-dd";
						try{
							date = new SimpleDateFormat(strDBFormat,Locale.ENGLISH).parse(tempValue);
						}catch(Exception pex){
							try{
								if(EControlHelper.getHTML(tempControl, "PickerType").equalsIgnoreCase("2"))
								{
									date = new SimpleDateFormat(strDateFormat + " HH:mm:ss",Locale.ENGLISH).parse(tempValue);
								}
								else if(EControlHelper.getHTML(tempControl, "PickerType").equalsIgnoreCase("1"))
								{
									date = new SimpleDateFormat(strDateFormat,Locale.ENGLISH).parse(tempValue);
								}
							}catch(Exception e){

							}

						}
					}
					if(date != null)
						tempValue = new SimpleDateFormat(df).format(date);
					if(EControlHelper.getHTML(tempControl, "PickerType").equalsIgnoreCase("2") && (tempControl.getM_objControlStyle().isM_bTimeZone()) && objIFormSession!=null)
					{   
						int iMinutes = objIFormSession.getM_iClientTimeDiff()-objIFormSession.getM_iServerTimeDiff();
						if(!tempValue.isEmpty() && iMinutes != 0){
							tempValue = IFormUtility.addMinutesToDate(tempValue,iMinutes,dateFormatTimeZone, isMobileMode);
						}
					}
				}
				else if(tempControl != null && tempControl.getM_strControlType().equals("listbox"))
				{
					// A list-box column shows its selected values joined by commas, each replaced
					// by its option label when one matches: selections "A" and "B" where only "A"
					// has the label "Alpha" add "Alpha,B" after whatever tempValue held.
					ArrayList<String> selectedOptions = null;
					if(workdeskAttribute.getAttribValue() instanceof ArrayList){
						selectedOptions = (ArrayList<String>) workdeskAttribute.getAttribValue();
					}
					if(selectedOptions != null && !selectedOptions.isEmpty()){
						for (String selectedOption : selectedOptions){
							boolean matched = false;
							ArrayList<EControlOption> arrControlOptions = ((EComboControl)tempControl).getM_objControlOptions().getM_arrOptions();
							for(EControlOption controlOption : arrControlOptions){
								if(controlOption.getM_strOptionValue().equals(selectedOption)){
									tempValue = tempValue + controlOption.getM_strOptionLabel()+",";
									matched = true;
									break;
								}
							}
							if(!matched){
								tempValue = tempValue + selectedOption + ",";
							}
						}
						tempValue = tempValue.substring(0,tempValue.lastIndexOf(","));
					}
					row.add(tempValue);
					columnJson.put("value",tempValue);
					valueJson.put(i, columnJson);
				}
			}

			// The table-model row is appended before the model row; no rejection can happen past
			// this point.
			objTable.getObj_eTableModal().getM_TableData().add(row);
			// A copied row may already carry "<INS_ORDER_ID>" from its source; only when it is
			// absent is one created from insertId, which is 0 unless an insertion-order column was
			// set.
			WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");

			if(attribute == null){
				int ACTION_ID = 321 , OrderId = 0;
				String Key = "",EncFlag = "N",EnckeyPathinfo = "",Label = "",ValueLabel = "",ImageSrc = "",EFormDataMappedField= "";
				attribute = new WorkdeskAttribute(Key, String.valueOf(ACTION_ID),String.valueOf(OrderId),EncFlag,EnckeyPathinfo,Label,ValueLabel,ImageSrc,EFormDataMappedField);
				attribute.setInsertionOrderId(insertId); 
				attribute.setStatus(1);
				attribute.setModifiedFlag("Y");
				wiAttribMap.put("<INS_ORDER_ID>",attribute);
			}
			// The grid attribute is found by class name here rather than through the control, and
			// the cloned row is appended after every existing entry.
			WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel,objTable.getM_strDataClassName());

			if(wiAttr != null)
			{
				ArrayList<WiAttribHashMap> vecAdvancedListViewDataClass =(ArrayList<WiAttribHashMap>) wiAttr.getAttribValue() ;
				vecAdvancedListViewDataClass.add(wiAttribMap);

				IFormUtility.setAdvancedListviewRowModifyFlag(objTable,request, "Y",wdmodel);

				wiAttr.setModifiedFlag("Y");
			}
			// currentRowID advances and the opened-listview class name is cleared, ending the edit
			// that setAttributeInSession began.
			objTable.setCurrentRowID(objTable.getCurrentRowID()+1);
			objIFormSession.setOpenedAdvancedListviewDataClassName("");	
			resJSON.put("valueJson",valueJson);
			resJSON.put("status", "0");
			return new ResponseEntity<>(resJSON, HttpStatus.OK);
		}catch(Exception ex){
			// Any exception answers HTTP 500; the table model may already hold the new row if the
			// failure came after it was appended.
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in addRowInAdvListview TableAction: addRowInAdvListview()..." + ex.getMessage(), ex);
			return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}



	
	/**
	 * Deletes the row at the zero-based, visible rowIndex of an advanced listview. The table-model
	 * row is removed and currentRowID lowered by one even when the grid has no model attribute.
	 */
	@Override
	public ResponseEntity<JSONObject> deleteRowInAdvListview(TableActionDto m_objTableActionDto, HttpServletRequest request, HttpSession objHttpSession) {
		JSONObject objResult = new JSONObject();
		// Removes the row at rowIndex from the model's rows (a saved one is marked deleted) and from the table data the grid keeps of them.
		EControl objControl = new EControl();
		
		String logFilePath = "InterfaceViewer";
		
		try{
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(m_objTableActionDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(m_objTableActionDto.getM_strwdModelKey());
			// A non-numeric index throws and answers HTTP 500 before anything changes.
			int rowIndex = Integer.parseInt(m_objTableActionDto.getRowIndex());
			objControl = (EControl) IFormUtility.getFormField(m_objTableActionDto.getControlId(), formviewer);
			ETableControl objTable = (ETableControl) objControl;
			WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel, objControl.getM_strDataClassName());
			if (wiAttr != null) {
				ArrayList attribList = (ArrayList) wiAttr.getAttribValue();
				// the row's list position, counting only entries with a non-negative insertion order, as modifyRowInAdvListview finds it
				int k = 0, l = 0;
				while (k < rowIndex + 1) {
					// Pre-incrementing l skips the template at index 0, so l ends on the chosen
					// row itself rather than one before it.
					if (((WorkdeskAttribute) ((WiAttribHashMap) attribList.get(++l)).get("<INS_ORDER_ID>")).getInsertionOrderId() >= 0) {
						++k;
					}
				}
				// a saved row is marked deleted by negating its insertion order, as clearTable marks it; a new row is dropped
				WorkdeskAttribute attribute = (WorkdeskAttribute) ((WiAttribHashMap) attribList.get(l)).get("<INS_ORDER_ID>");
				if (attribute.getInsertionOrderId() > 0) {
					attribute.setInsertionOrderId(-attribute.getInsertionOrderId());
					attribute.setStatus(2);
					attribute.setModifiedFlag("Y");
				} else
					attribList.remove(l);
				IFormUtility.setAdvancedListviewRowModifyFlag(objTable, request, "Y", wdmodel);
				wiAttr.setModifiedFlag("Y");
			}
			// The table model has no deleted rows, so the visible index removes the matching table
			// row directly.
			objTable.getObj_eTableModal().getM_TableData().remove(rowIndex);
			objTable.setCurrentRowID(objTable.getCurrentRowID() - 1);
			objResult.put("status", "0");
			return new ResponseEntity<JSONObject>(objResult, HttpStatus.OK);
		}catch(Exception e){
			objResult.put("err_Msg", e.getMessage());
			ApplicationLogger.writeErrorLog(null, logFilePath, "Exception in deleteRowInAdvListview TableAction: deleteRowInAdvListview()..." +e.getMessage(), e);
			return new ResponseEntity<JSONObject>(objResult, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	
	
	/**
	 * Writes the edited advanced-listview row back: a copy of the session's editing row replaces
	 * the stored row map at the visible rowIndex, and the response carries the row's display
	 * values in valueJson. A value duplicating another row in a no-duplicate column answers status
	 * "-1".
	 */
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

		
			// The editing row is the session copy made by setAttributeInSession and filled by
			// updateAttributeValue.
			WiAttribHashMap advancedListviewWiAttribMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData) +"_AdvancedListviewMap");

			WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel, objControl.getM_strDataClassName());

			int k =0,l=0,l1=0;
			WiAttribHashMap attriSubMap = null;
			WorkdeskAttribute attribute1 = null;
			
			if (wiAttr != null) {
				ArrayList attribList = (ArrayList) wiAttr.getAttribValue();
				// Only the top-level entries of the editing row are checked; any one flagged "Y"
				// marks the whole grid attribute modified.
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
					// l1 counts every step of the walk, so it equals l and names the same list
					// index.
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
				
				// The copy replaces the stored row in place, so its list position, and with it the
				// visible order, stays the same.
				attribList.set(l1, wiAttribMap);
										
			}
		
		
		JSONObject modifiedDataJson = new JSONObject();
		JSONObject valueJson = new JSONObject();

		if (objTable.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {
		for (int i = 0; i < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); i++) {
					ColumnInfo columnInfo = objTable.getObj_eTableModal().getM_arrColumnInfo().get(i);
					JSONObject columnJson = new JSONObject();
								// A column with no mapped field gets an empty value but no
								// valueJson entry.
								if ("".equals(columnInfo.getM_strMappedField())) {
										columnJson.put("value", "");
								} else {
									String strColumnInfoMappedField = columnInfo.getM_strMappedField();
									
									JSONObject styleJson = new JSONObject();
									if (objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isM_bDisable()) {
										styleJson.put("disabled", true);
									}
									if (!objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isVisibility()) {
										styleJson.put("visible", false);
									}
									columnJson.put("style", styleJson);
					
									columnJson.put("name", strColumnInfoMappedField);
					
									if ("".equals(strColumnInfoMappedField)) {
										strColumnInfoMappedField = columnInfo.getM_strMappedControlField();
									}
					
									
									// Display values come from the editing row's original values,
									// looked up by the mapped field's segments.
									WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(strColumnInfoMappedField.split("\\."), advancedListviewWiAttribMap);
									String strTempValue = "";
					
									if (workdeskAttribute != null) {
										strTempValue = workdeskAttribute.getORGValue();
									} 
									
									// The duplicate check compares with the table model's rows
									// except the one being edited, and an empty value never
									// clashes.
									if(!objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isAllowDuplicate())
									{
										ArrayList<String> listOfStr = new ArrayList<String>();
										int sizeOftable = objTable.getObj_eTableModal().getM_TableData().size();
										for(int i1=0 ;i1 <sizeOftable ;i1++)
										{
												if(Integer.valueOf(m_objTableActionDto.getRowIndex()).intValue() == i1){
													continue;
												}
												String duplicateCheck = objTable.getObj_eTableModal().getM_TableData().get(i1).get(i);
												listOfStr.add(duplicateCheck.toLowerCase());
										}
										
											
										if(!strTempValue.isEmpty() && listOfStr.contains(String.valueOf(strTempValue).toLowerCase()))
										{
												objResult.put("status", "-1");
												return new ResponseEntity<JSONObject>(objResult, HttpStatus.OK);
										}
									}
					
										// Non-date columns show the original value unchanged.
										if ((!columnInfo.getM_strColumnMappedField().equalsIgnoreCase("7")) && (!columnInfo.getM_strColumnMappedField().equalsIgnoreCase("9"))) {
											columnJson.put("value", strTempValue);
											valueJson.put(i, columnJson);
									} else {
										// A code-7 date keeps only the text before the first
										// space, dropping any time part, before parsing as
										// yyyy-MM-dd.
										if (columnInfo.getM_strColumnMappedField().equalsIgnoreCase("7")) {
											String[] tempValue1 = strTempValue.split(" ");
											strTempValue = tempValue1[0];
										}
										
										
											String ds1 = "/";
											String dateform = "";
											String df1 = "";
											String strDBFormat = "yyyy-MM-dd";
											dateform = columnInfo.getM_strDateFormat();
					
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
												// A blank date shows as empty; an unparseable one
												// adds no valueJson entry for its column.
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
									String dateFormatTimeZone = df;
									if("2".equals(tempControl.getM_objControlStyle().getM_strPickerType())) {
										df = df + " HH:mm:ss";
									}
									String strDateFormat = df;
									String strDBFormat = "yyyy-MM-dd HH:mm:ss";
					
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
									// A list-box column shows its selected values joined by
									// commas, each replaced by its option label when one matches,
									// and this text replaces any earlier entry for the column.
									ArrayList<String> selOptions = null;
									selOptions = (ArrayList<String>) workdeskAttribute.getAttribValue();
									if (selOptions != null) {
										if (!selOptions.isEmpty()) {       			
			                              boolean isFound = false;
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
								modifiedDataJson.put(columnInfo.getM_strColumnName(), IFormUtility.encode("UTF-8", strTempValue));	
					}	
				}
		}		
				// Clearing the opened class name ends the edit begun by setAttributeInSession; the
				// session's editing row itself stays until clearAdvancedListviewMap removes it.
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



	

	/**
	 * Opens an advanced-listview row for editing: it copies the existing row, or the template for
	 * a new one, into the session and returns the control's frame-layout JSON filled with that
	 * row's values under "ele_JSON". modifyFlag "yes" selects the row at the visible rowIndex;
	 * anything else starts a new row.
	 */
	@Override
	public ResponseEntity<JSONObject> setAttributeInSession(TableActionDto tableDto,
			HttpServletRequest request, HttpSession session) {
		HashMap<String, Boolean> mandatoryMap = null;
		JSONObject resJSON = new JSONObject();
		EControl objControl = new EControl();
		try {
			
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey());

			IFormViewer formviewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			
			WorkdeskModel wdmodel = (WorkdeskModel) request.getSession()
					.getAttribute(tableDto.getM_strwdModelKey());

			// The grid's mandatory map, keyed by field id, goes to populateLayoutJsonData, which
			// sets an entry to true when the row already holds a value for that field; the map is
			// then stored in the session beside the row.
			mandatoryMap = formviewer.getM_objFormDef().getAdvanceMandatoryMap().get(tableDto.getControlId());
			WiAttribHashMap wiAttribMap = null;
			int validRowCount=0;
			String rowIndex = tableDto.getRowIndex();
			// Controls inside a sub-form are not found directly, so the lookup retries under the
			// root control's button reference.
			objControl = (EControl) formviewer.getM_objFormDef().getFormField(tableDto.getControlId());
			
			if(objControl==null){
				objControl = (EControl) formviewer.getM_objFormDef().getSubFormField(((ERootControl)formviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), tableDto.getControlId());
			}
			ETableControl objTable = (ETableControl) objControl;
			
			// The opened class name stays set until addRowInAdvListview, modifyRowInAdvListview or
			// clearAdvancedListviewMap clears it.
			objIFormSession.setOpenedAdvancedListviewDataClassName(objControl.getM_strDataClassName());
			wiAttribMap= new WiAttribHashMap();
			String dataClassName = objControl.getM_strDataClassName();
			WorkdeskAttribute tableAttribute = IFormUtility.getModelAttribute(wdmodel, dataClassName);
			String[] valueArray = dataClassName.split("\\.");

			// The table modal's attribute is refreshed from the model, descending nested classes
			// through parseGridValue, so the checks below see the current grid.
			if (wdmodel != null) {
				WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]);
				if (workdeskAttribute != null) {
					if (valueArray.length > 1)
						workdeskAttribute = parseGridValue(workdeskAttribute, valueArray, valueArray.length);
					objTable.getObj_eTableModal().setM_wiAttribute(workdeskAttribute);
				}
			}
			// The row index is the visible one: the walk below skips deleted rows as every other
			// row lookup here does.
			if ("yes".equalsIgnoreCase(tableDto.getModifyFlag())) {
				if (objTable.getObj_eTableModal().getM_wiAttribute() != null) {
					
					
					int i = 0;
					ArrayList attribList=null;
					WiAttribHashMap attriSubMap = null;
					WorkdeskAttribute attribute = null;
					
					attribList = (ArrayList) tableAttribute.getAttribValue(); 
					
					// Skip deleted rows (negative insertion order) until the requested row is reached
					while (validRowCount < Integer.parseInt(rowIndex)+1) {
						
						attriSubMap = (WiAttribHashMap) attribList.get(i + 1);
						attribute = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
						
						if(attribute.getInsertionOrderId()>= 0)  
							validRowCount++;
						
						i++;
					}
					try{
						Cloner objCloner = new Cloner();
						// Editing works on a deep copy, so edits to it leave the stored row
						// untouched until it is written back; serialization is the fallback copy
						// when Cloner fails.
						wiAttribMap = (WiAttribHashMap) objCloner.deepClone(((ArrayList) tableAttribute.getAttribValue()).get(i));
					}catch(Exception e){
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
					     ObjectOutputStream oos = new ObjectOutputStream(bos);
					     oos.writeObject(((ArrayList) tableAttribute.getAttribValue()).get(i));
					     oos.flush();
					     oos.close();
					     ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
					     ObjectInputStream ois = new ObjectInputStream(bis);
					     wiAttribMap = (WiAttribHashMap) ois.readObject();
					     ois.close();
					}
				
					objIFormSession.setAdvancedListviewRowMap(wiAttribMap);
					// The control's JSON comes from the form's JSON definition; its frame layout
					// is filled from the copied row and tagged with the listview id so the client
					// knows which grid the editor belongs to.
					JSONObject eleJson = CommonUtility.getControlJson(formviewer.getM_objFormDef().getJsonForm(), tableDto.getControlId());
					if(eleJson != null){
						JSONObject layoutJson = (JSONObject) eleJson.get("listviewFrameLayoutJson");				
						populateLayoutJsonData(layoutJson, wiAttribMap, objGeneralData, request, mandatoryMap);				
						layoutJson.put("advancelistviewId", tableDto.getControlId());
						eleJson.put("listviewFrameLayoutJson", layoutJson);
						resJSON.put("ele_JSON", eleJson);
					}
				}
			} else {
				if (objTable.getObj_eTableModal().getM_wiAttribute() != null) {
					
					try{
						Cloner objCloner = new Cloner();
						// A new row starts from a copy of the template at index 0 of the row list.
						wiAttribMap = (WiAttribHashMap) objCloner.deepClone(((ArrayList) tableAttribute.getAttribValue()).get(0));
					}catch(Exception e){
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
					     ObjectOutputStream oos = new ObjectOutputStream(bos);
					     oos.writeObject(((ArrayList) tableAttribute.getAttribValue()).get(0));
					     oos.flush();
					     oos.close();
					     ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
					     ObjectInputStream ois = new ObjectInputStream(bis);
					     wiAttribMap = (WiAttribHashMap) ois.readObject();
					     ois.close();
					}
				
					objIFormSession.setAdvancedListviewRowMap(wiAttribMap);
					JSONObject eleJson = CommonUtility.getControlJson(formviewer.getM_objFormDef().getJsonForm(), tableDto.getControlId());
					if(eleJson!=null){
						JSONObject layoutJson = (JSONObject) eleJson.get("listviewFrameLayoutJson");	
						populateLayoutJsonData(layoutJson, wiAttribMap, objGeneralData, request, mandatoryMap);	
						layoutJson.put("advancelistviewId", tableDto.getControlId());
						eleJson.put("listviewFrameLayoutJson", layoutJson);
						resJSON.put("ele_JSON", eleJson);
					}
				}
			}			
			// When the grid has no model attribute, no copy is made and the session row is the
			// empty map created above.
			session.setAttribute(IFormUtility.getIFormUID(objGeneralData) + "_AdvancedListviewMap", wiAttribMap);
			session.setAttribute(IFormUtility.getIFormUID(objGeneralData) + "_GridMadatoryMap", mandatoryMap);
			
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		}catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in setAttributeInSession TableAction: setAttributeInSession()..."
							+ ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Writes one field of an advanced-listview editing row, or of the model when no row is open.
	 * attrName is a dotted path; with combotype set, attrValue is a JSON object whose values form
	 * the selection list.
	 */
	@Override
	public ResponseEntity<JSONObject> updateAttributeValue(TableActionDto tableDto,
			HttpServletRequest request, HttpSession session) {

		JSONObject resJSON = new JSONObject();
		EControl objControl = new EControl();
		try {
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			
			FormDef m_objFormDef= formviewer.getM_objFormDef();
			
			String[] valueArray = tableDto.getAttrName().toString().split("\\.");
			WorkdeskModel wdmodel = null;
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
			
			boolean isShowGridComboLabel=false;
			if (IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") != null
					&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")))
					isShowGridComboLabel=true;
			
			if (tableDto.getCombotype()!=null && !("".equalsIgnoreCase(tableDto.getCombotype()))) {

				WorkdeskAttribute wAttr = (WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]);
				ArrayList options = new ArrayList();

				JSONParser jSONParser = new JSONParser();
				JSONObject jsonObj = null;
				// An unparseable attrValue leaves jsonObj null, and reading its keys then throws,
				// answering HTTP 500.
				try {
					jsonObj = (JSONObject) jSONParser.parse(new StringReader(tableDto.getAttrValue()));
				} catch (Exception exception) {

				}

				// Only the values of the JSON object are kept, as the selected option values; its
				// keys are ignored.
				Set<Object> set = jsonObj.keySet();
				Iterator<Object> iterator = set.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					String selectedValue = jsonObj.get(obj).toString();
					options.add(selectedValue);
				}
				WiAttribHashMap wiAttribMap = null;
				boolean advancedListviewValueSet = false;
				// On this path the editing row is found under the request parameter "fid" plus
				// "_AdvancedListviewMap", not under the general data's form id.
				if (request.getSession()
						.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap") != null) {
					wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
					IFormSession iformSession = (IFormSession) request.getSession(false)
							.getAttribute(IFormUtility.getIFormSessionUID(request));
					// List boxes in a named application use the list-box setter; other controls
					// use the general one, and each reports whether a row member matched.
					if (iformSession != null && tableDto.getCombotype().equalsIgnoreCase("listbox")
							&& iformSession.getM_strApplicationName() != null
							&& !iformSession.getM_strApplicationName().isEmpty()) {
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttributeForListBox(valueArray, wiAttribMap,
								options);
					} else {
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, wiAttribMap, options);
					}
				}
				// When no open row took the value, the model attribute for the path's first
				// segment is flagged modified and receives it, nested through
				// IFormHandler.parseAttribute for dotted paths.
				if (wAttr != null && !advancedListviewValueSet) {
					
					wAttr.setModifiedFlag("Y");
					
					if (valueArray.length > 1) {
						IFormSession iformSession = (IFormSession) request.getSession(false)
								.getAttribute(IFormUtility.getIFormSessionUID(request));
						if (iformSession != null && tableDto.getCombotype().equalsIgnoreCase("listbox")
								&& iformSession.getM_strApplicationName() != null
								&& !iformSession.getM_strApplicationName().isEmpty()) {
							IFormHandler.parseAttribute(wAttr, valueArray, valueArray.length, options, tableDto.getCombotype());
						} else {
							IFormHandler.parseAttribute(wAttr, valueArray, valueArray.length, options);
						}
					} else {
						wAttr.setValue(options);
					}
				}
			} else {
				boolean advancedListviewValueSet = false;
				// Single values go to the editing row found by the form id; the setter reports
				// whether a member matched the path.
				if (request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData) + "_AdvancedListviewMap") != null) {
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.getIFormUID(objGeneralData) + "_AdvancedListviewMap");
					advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, wiAttribMap,
							tableDto.getAttrValue());
					//For showing combo label for grid
					if("combobox".equalsIgnoreCase(tableDto.getAttrType()) && isShowGridComboLabel) {
						
						
						// The control's value is updated and the matching option's label is stored
						// on the form session's editing-row attribute; no label is set when no
						// option value equals the sent value.
						EControl controlObj = (EControl) m_objFormDef.getFormField(tableDto.getAttrName());
						if(controlObj==null){
							controlObj = (EControl) m_objFormDef.getSubFormField(((ERootControl)m_objFormDef.getM_objRootControl()).getBtnRef(), tableDto.getAttrName());
						}
						if(controlObj!=null) {controlObj.setM_strControlValue(tableDto.getAttrValue());}
						IFormSession iformSession = (IFormSession) request.getSession(false)
								.getAttribute(IFormUtility.getIFormSessionUID(request));
						WorkdeskAttribute wdAttribute=IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, iformSession.getAdvancedListviewRowMap());
						
						if(controlObj!=null && controlObj.getM_objControlOptions().getM_arrOptions().size()>0) {
							
							for(int opt=0;opt<controlObj.getM_objControlOptions().getM_arrOptions().size();opt++) {
								if(controlObj.getM_objControlOptions().getM_arrOptions().get(opt).getM_strOptionValue().equals(tableDto.getAttrValue())) {
									wdAttribute.setM_strLabel(controlObj.getM_objControlOptions().getM_arrOptions().get(opt).getM_strOptionLabel());
									break;
								}
							}
						}
						
					}
				}
				// Values with no row member go to the model; a path matching no model attribute is
				// kept in the form's unmapped-controls map under attrName.
				if (!advancedListviewValueSet) {
					WorkdeskAttribute wAttr = null;
					if (wdmodel != null)
						wAttr = (WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]);
					if (wAttr != null) {
						
						wAttr.setModifiedFlag("Y");
						
						if (valueArray.length > 1) {
							IFormHandler.parseAttribute(wAttr, valueArray, valueArray.length, tableDto.getAttrValue());
						} else {
							wAttr.setValue(tableDto.getAttrValue());
						}
					} else {
						m_objFormDef.getM_unMappedControls().put(tableDto.getAttrName(), tableDto.getAttrValue());
					}
				}
			}
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in updateAttributeValue TableAction: updateAttributeValue()..."
							+ ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Empties a grid: every table-model row is dropped, while in the model new rows are removed
	 * and saved rows are marked deleted by negating their insertion order. Status "0" comes back
	 * on success.
	 */
	@Override
	public ResponseEntity<JSONObject> clearTable(TableActionDto tableDto,
			HttpServletRequest request, HttpSession session) {
		JSONObject resJSON = new JSONObject();
		EControl objControl = new EControl();
		try {
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey());

			IFormViewer formviewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

			WorkdeskModel wdmodel = null;
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());

			objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(), formviewer);


			ETableControl objTable = (ETableControl) objControl;

			List<List<String>> objModel = objTable.getObj_eTableModal().getM_TableData();

			// Removing from the end keeps the indices of rows still to be removed unchanged.
			for (int i = objModel.size() - 1; i >= 0; i--) {
				objModel.remove(i);
			}



			WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objTable, wdmodel,request);

			if (wiAttr != null) {
				wiAttr.setModifiedFlag("Y");

				IFormUtility.setAdvancedListviewRowModifyFlag(objTable, request,  "Y",wdmodel);

				ArrayList attribList = (ArrayList) wiAttr.getAttribValue(); 

				// New rows are dropped; saved rows are marked deleted by negating their insertion order
				for (int rowIndex = attribList.size() - 1; rowIndex > 0; rowIndex--) {
					WiAttribHashMap attriSubMap = (WiAttribHashMap) attribList.get(rowIndex);
					WorkdeskAttribute attribute = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
					int insertionOrderId = attribute.getInsertionOrderId();

					// A new row (0) is removed after its status and flag are reset; a saved row
					// (positive) gets a negative id, status 2 and the modified flag; a row already
					// deleted is left as it is.
					if (insertionOrderId == 0) {
						attribute.setStatus(0);
						attribute.setModifiedFlag("N");
						attribList.remove(rowIndex);
					} else if (insertionOrderId > 0) {
						attribute.setInsertionOrderId(-insertionOrderId);
						attribute.setStatus(2);
						attribute.setModifiedFlag("Y");
					}
				}							
			}
			int rowId = -1;
			// currentRowID becomes 0 without a model attribute; with one it becomes size minus 2,
			// so template plus two marked rows gives 1.
			if(wiAttr == null){
				objTable.setCurrentRowID(objTable.getObj_eTableModal().getM_TableData().size());
			} else {
				objTable.setCurrentRowID(((ArrayList) wiAttr.getAttribValue()).size() - 2);
			}
			resJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in updateAttributeValue TableAction: updateAttributeValue()..."
							+ ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}




	/**
	 * Parses jsonData as a JSON array of rows and passes it to IFormUtility.addDataToGrid,
	 * returning what that builds under "dataValue"; a payload that is not an array fails the cast
	 * and answers HTTP 500.
	 */
	@Override
	public ResponseEntity<JSONObject> addDataToGrid(TableActionDto tableDto, HttpServletRequest request, HttpSession session){
		
		JSONObject resJSON = new JSONObject();

		try {

			JSONParser jsonParser = new JSONParser();
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			
			WorkdeskModel wdmodel = null;
			
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
			JSONArray jsonData = (JSONArray) jsonParser.parse(new StringReader(tableDto.getJsonData().toString()));
			com.garlevel.json.JSONArray listviewJSON = IFormUtility.addDataToGrid(tableDto.getControlId(), jsonData, formviewer, objIFormSession, wdmodel, request);

			resJSON.put("status", "0");
			resJSON.put("dataValue", listviewJSON);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);

		} catch (Exception ex) {

			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in addDataToGrid TableAction: addDataToGrid()..." + ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * Works as addDataToGrid does, for advanced grids, through IFormUtility.addDataToAdvancedGrid.
	 */
	@Override
	public ResponseEntity<JSONObject> addDataToAdvancedGrid(TableActionDto tableDto, HttpServletRequest request, HttpSession session){
		
		JSONObject resJSON = new JSONObject();

		try {

			JSONParser jsonParser = new JSONParser();
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormSession objIFormSession = (IFormSession) request.getSession()
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			WorkdeskModel wdmodel = null;
			
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
			JSONArray jsonData = (JSONArray) jsonParser.parse(new StringReader(tableDto.getJsonData().toString()));
			com.garlevel.json.JSONArray listviewJSON = IFormUtility.addDataToAdvancedGrid(tableDto.getControlId(), jsonData, formviewer, objIFormSession, wdmodel, request);
				
			resJSON.put("status", "0");
			resJSON.put("dataValue", listviewJSON);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);

		} catch (Exception ex) {

			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in addDataToGrid TableAction: addDataToGrid()..." + ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * Sets one cell by zero-based row and column with no type or duplicate check. Advanced
	 * listviews hand the work to IFormUtility.setAdvancedGridTableCellValue; other grids change
	 * the table model and, when bound, the matching row attribute. The response echoes the value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResponseEntity<JSONObject> setTableCellData(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {

		JSONObject resJSON = new JSONObject();

		try {

			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			FormDef m_objFormDef = formviewer.getM_objFormDef();
			IFormSession objIFormSession = (IFormSession) session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			
			WorkdeskModel wdmodel = null;
			
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());

			String cellData = tableDto.getCellData();
			String rowIndex = tableDto.getRowIndex();
			
			String colIndex = tableDto.getColIndex();
			EControl objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(), formviewer);
			ETableControl objTable = (ETableControl) objControl;
			int row = Integer.parseInt(rowIndex);
			int col = Integer.parseInt(colIndex);

			if (objTable.getM_objControlStyle().isM_bAdvancedListview()) {
				IFormUtility.setAdvancedGridTableCellValue(objTable, row, col, cellData, formviewer, wdmodel, request);
			} else {
				List<List<String>> objModel = objTable.getObj_eTableModal().getM_TableData();

				// A row or column outside the table model's range throws and answers HTTP 500.
				List<String> lsdata = objModel.get(row); 
				lsdata.set(col, cellData);
				WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objTable, wdmodel, request);

				if (wiAttr != null) {
					ArrayList attribList = (ArrayList) wiAttr.getAttribValue();

					IFormUtility.setAdvancedListviewRowModifyFlag(objTable, request, "Y", wdmodel);
					
					// Walk to the row's attribute map, counting only rows with a non-negative insertion order
					int k=0,l=0;
					WiAttribHashMap attriSubMap=null;
					WorkdeskAttribute attribute1=null;
					// The walk counts only rows with a non-negative insertion order, so the
					// visible index finds the same row the table model holds.
					while(k<Integer.parseInt(rowIndex)+1) {
						 attriSubMap = (WiAttribHashMap) attribList.get(l+1);
						 attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
						if (attribute1.getInsertionOrderId()>=0)
							k++;
						l++;
					}
					WiAttribHashMap attribMap = (WiAttribHashMap) attribList.get(l); 
					String[] valueArray = objTable.getM_strDataClassName().toString().split("\\.");
					String dataClassName="";
					for(int i=0;i<valueArray.length;i++) {
						if(i==0) {
							dataClassName=dataClassName+valueArray[i];	
						}else {
							dataClassName=dataClassName+"-"+valueArray[i];
						}
						
					}
					
					WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+memberName(objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)));
					// The grid attribute is flagged modified only when the member exists in the
					// row; otherwise only the table model changed.
					if(attribute!= null) {
						wiAttr.setModifiedFlag("Y");
						attribute.setUnbounded("N");
						attribute.setModifiedFlag("Y");
						attribute.setSimpleName(memberName(objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)));
						attribute.setValue(cellData);
						
					}
						    
					
				}

			}
			
			resJSON.put("value", cellData);
			resJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);

		} catch (Exception ex) {

			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in setTableCellData TableAction: setTableCellData()..." + ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}
	

	/**
	 * Applies a JSON array of {rowIndex, colIndex, cellData} objects in order, each as
	 * setTableCellData does; a missing key reads as "null" and fails parsing, and cells already
	 * applied stay changed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResponseEntity<JSONObject> setTableMultiCellData(TableActionDto tableDto, HttpServletRequest request,HttpSession session) {
		
		JSONObject resJSON = new JSONObject();

		try {

			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			FormDef m_objFormDef = formviewer.getM_objFormDef();
			IFormSession objIFormSession = (IFormSession) session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			
			WorkdeskModel wdmodel = null;
			
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
			
			String multipleData = tableDto.getMultipleData();		
			
			JSONParser jsonParser = new JSONParser(); 
	        JSONArray jsonArray = (JSONArray) jsonParser.parse(multipleData);
	        
			for (int i = 0; i < jsonArray.size(); i++) {
				
				JSONObject rowJSONObj = (JSONObject) jsonArray.get(i);
				
				String rowIndex = String.valueOf(rowJSONObj.get("rowIndex"));
				
				String colIndex =String.valueOf(rowJSONObj.get("colIndex"));
				
				String cellData =String.valueOf(rowJSONObj.get("cellData"));
				
				// The control is looked up again for each cell; every cell names the same control
				// from the DTO.
				EControl objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(), formviewer);
				ETableControl objTable = (ETableControl) objControl;
				int row = Integer.parseInt(rowIndex);
				int col = Integer.parseInt(colIndex);
					
				if (objTable.getM_objControlStyle().isM_bAdvancedListview()) {
					IFormUtility.setAdvancedGridTableCellValue(objTable, row, col, cellData, formviewer, wdmodel, request);
				} else {
					List<List<String>> objModel = objTable.getObj_eTableModal().getM_TableData();
	
					List<String> lsdata = objModel.get(row); 
					lsdata.set(col, cellData);
					WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objTable, wdmodel, request);
	
					if (wiAttr != null) {
						ArrayList attribList = (ArrayList) wiAttr.getAttribValue();
	
						IFormUtility.setAdvancedListviewRowModifyFlag(objTable, request, "Y",wdmodel);
						
						// Walk to the row's attribute map, counting only rows with a non-negative insertion order
						int k=0,l=0;
						WiAttribHashMap attriSubMap=null;
						WorkdeskAttribute attribute1=null;
						while(k<Integer.parseInt(rowIndex)+1) {
							 attriSubMap = (WiAttribHashMap) attribList.get(l+1);
							 attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
							if (attribute1.getInsertionOrderId()>=0)
								k++;
							l++;
						}
						WiAttribHashMap attribMap = (WiAttribHashMap) attribList.get(l); 
						String[] valueArray = objTable.getM_strDataClassName().toString().split("\\.");
						String dataClassName="";
						for(int q=0;q<valueArray.length;q++) {
							if(q==0) {
								dataClassName=dataClassName+valueArray[q];	
							}else {
								dataClassName=dataClassName+"-"+valueArray[q];
							}
							
						}
						
						WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+memberName(objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)));
						if(attribute!= null) {
							wiAttr.setModifiedFlag("Y");
							attribute.setUnbounded("N");
							attribute.setModifiedFlag("Y");
							attribute.setSimpleName(memberName(objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)));
							attribute.setValue(cellData);
							
						}
					}
				}
				
		}
			resJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);

		} catch (Exception ex) {

			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in setTableCellData TableAction: setTableCellData()..." + ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
	}
	
	/** The member a grid column is bound to, as the grid's rows key and name it: the last part of its mapped field ("ord.line.item" gives "item"). */
	private static String memberName(ColumnInfo column) {
		// A name without dots has lastIndexOf -1, so the whole name comes back; a null mapped
		// field throws.
		return column.getM_strMappedField().substring(column.getM_strMappedField().lastIndexOf(".") + 1);
	}

	/**
	 * Walks a nested class path down the model: each step extends valueArray[0] with the next
	 * segment and looks it up in the current attribute's map, so ["ord","line","item"] reads
	 * "ord-line" from ord's map, then "ord-line-item" from that one. It overwrites valueArray[0]
	 * and needs every level's value to be a map.
	 */
	public WorkdeskAttribute parseGridValue( WorkdeskAttribute workdeskAttribute, String[] valueArray,int length) {
		
		 WorkdeskAttribute attribute = null;
		 WiAttribHashMap attribMap =(WiAttribHashMap) workdeskAttribute.getAttribValue();
		
			 
			 // With length 3 the index is 1, with length 2 it is 2, so each recursion takes the
			 // next segment.
			 valueArray[0] =valueArray[0]+"-"+valueArray[valueArray.length-length+1];
			 attribute = (WorkdeskAttribute) attribMap.get(valueArray[0]);
			 length--;
			 if(length >1) {
			 attribute = parseGridValue(attribute, valueArray, length);
			 return attribute;
			 }else {
				 return attribute;
			}
			
		
	
		
		
	}
	

	/**
	 * Fills every frame of a listview frame layout with the editing row's values: each layout
	 * child holds a frame list, and when an entry of it is not a frame its container is passed
	 * instead, once for each such entry.
	 */
	@SuppressWarnings("unchecked")
	public static void populateLayoutJsonData(JSONObject layoutObject, WiAttribHashMap wiAttribMap, WDGeneralData objGeneralData,
			HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {
		if (layoutObject != null) {
			JSONArray childresArray = (JSONArray) layoutObject.get("children");
			for (int i = 0; i < childresArray.size(); i++) {
				JSONObject tempJson = (JSONObject) childresArray.get(i);
				if (null != tempJson) {
					JSONArray frameArray = (JSONArray) tempJson.get("children");
					if (null != frameArray) {
						for (int j = 0; j < frameArray.size(); j++) {
							JSONObject frameObject = (JSONObject) frameArray.get(j);
							if (!"frame".equals(frameObject.get("elem_type"))) {
								frameObject = tempJson;
							}
							populateLayoutFrameFromJson(frameObject, wiAttribMap, objGeneralData, request, mandatoryMap);

						}
					}

				}
			}
		}
	}

	/**
	 * Only objects whose elem_type is "frame", in any case, are populated; a missing elem_type
	 * reads as "null" and is skipped.
	 */
	public static void populateLayoutFrameFromJson(JSONObject frameObject, WiAttribHashMap wiAttribMap,WDGeneralData objGeneralData, HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {
		String eleType = String.valueOf(frameObject.get("elem_type"));
		IControl eFrame = null;
		if (null != eleType && "frame".equalsIgnoreCase(eleType)) {
			frameObjectPopulation(frameObject, wiAttribMap, objGeneralData, request, mandatoryMap);
		}
	}

	/**
	 * Header frames have their elements populated as they are; other frames also get their style
	 * Label replaced by its localized text, keeping the original when none exists.
	 */
	@SuppressWarnings("unchecked")
	public static void frameObjectPopulation(JSONObject frameObject, WiAttribHashMap wiAttribMap,WDGeneralData objGeneralData, HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {
		if (frameObject != null) {
			if (frameObject.get("is_header_frame") != null
					&& (boolean) frameObject.get("is_header_frame")) {
				String dummyVar = "";
				JSONArray elementArray = (JSONArray) frameObject.get("children");

				frameObject.put("children",populateElementObject(elementArray, wiAttribMap, objGeneralData, request, mandatoryMap));

			} else {
				
				IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
				FormDef m_objFormDef = formviewer.getM_objFormDef();
				JSONArray elementArray = (JSONArray) frameObject.get("children");
				JSONObject style=(JSONObject) frameObject.get("style");
				String passVal=String.valueOf(style.get("Label"));
				String localizedValue = IFormUtility.getLocalizedValue(m_objFormDef.getObjLocale(), m_objFormDef.getM_strFormName(),passVal);
				style.put("Label", localizedValue != null ? localizedValue : passVal);
				frameObject.put("children",populateElementObject(elementArray, wiAttribMap, objGeneralData, request, mandatoryMap));

			}

		}
	}

	/**
	 * Returns a new array holding the same element objects, each populated in place; a null array
	 * yields an empty one.
	 */
	@SuppressWarnings("unchecked")
	public static JSONArray populateElementObject(JSONArray elementArray, WiAttribHashMap wiAttribMap,WDGeneralData objGeneralData, HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {
		JSONArray tempelementArray = new JSONArray();
		if (elementArray != null) {
			for (int i = 0; i < elementArray.size(); i++) {
				JSONObject elementObject = (JSONObject) elementArray.get(i);
				parseElementJson(elementObject, wiAttribMap, objGeneralData, request, mandatoryMap);
				tempelementArray.add(elementObject);

			}

		}
		return tempelementArray;
	}

	/**
	 * Rows and columns recurse into their children; tiles populate their tileContents in place, so
	 * the returned array is not needed; any other element gets its Label localized and its value
	 * filled from the row map.
	 */
	@SuppressWarnings("unchecked")
	public static void parseElementJson(JSONObject elementObject, WiAttribHashMap wiAttribMap, WDGeneralData objGeneralData,HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {

		if (elementObject != null && elementObject.get("elem_type") != null
				&& ("row".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
						|| "column".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))))) {
			JSONArray elementArray = (JSONArray) elementObject.get("children");

			elementObject.put("children",populateElementObject(elementArray, wiAttribMap, objGeneralData, request, mandatoryMap));

		} else if (elementObject != null && elementObject.get("elem_type") != null
				&& "tile".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
				&& elementObject.get("tileContents") != null) {

			JSONArray elementArray = (JSONArray) elementObject.get("tileContents");
			
			populateElementObject(elementArray, wiAttribMap, objGeneralData, request, mandatoryMap);

		} else {
			
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			FormDef m_objFormDef = formviewer.getM_objFormDef();
			
			if (elementObject.get("style") != null) {
				JSONObject style = (JSONObject) elementObject.get("style");
				String caption = String.valueOf(style.get("Label"));
				String localizedValue = IFormUtility.getLocalizedValue(m_objFormDef.getObjLocale(), m_objFormDef.getM_strFormName(), caption);
				style.put("Label", localizedValue != null ? localizedValue : caption);
			}
			getAttributeValue(elementObject, wiAttribMap, objGeneralData, request, mandatoryMap);
		}

	}




    /**
     * Fills element values, options, and table rows from session attributes: reads
     * the data class of a JSON element, sets values for listboxes, tiles, date pickers
     * and other controls, updates combo options, and builds the row data for tables and
     * list views.
     */
    public static void getAttributeValue(JSONObject elementObject, WiAttribHashMap swiAttribMap,
            WDGeneralData objGeneralData, HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {
        // Elements without a data class, with a one-segment class, or whose member is absent from
        // the row map are left unchanged.
        if (elementObject.get("dataclass") == null)
            return;
        String dataClassName = String.valueOf(elementObject.get("dataclass"));
        IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
        FormDef  formdef = formviewer.getM_objFormDef();
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        ObjectPopulationUtil objPopUtil = new ObjectPopulationUtil();
        objPopUtil.setViewer(true);
        objPopUtil.setFormsession(objIFormSession);
        String[] valueArray = elementObject.get("dataclass").toString().split("\\.");
        WorkdeskAttribute wAttr = null;
        ArrayList attributeArray = null;
        if ((swiAttribMap != null) && (valueArray.length > 1)) {
            wAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, swiAttribMap);
        }
        if (wAttr == null)
            return;
        else if (!elementObject.get("elem_type").toString().equalsIgnoreCase("table")
                && !elementObject.get("elem_type").toString().equalsIgnoreCase("listView")
                && !elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")) {
            String id="";
            if(elementObject!=null && elementObject.get("id")!=null){
                id=String.valueOf(elementObject.get("id"));
            }            
            // A list box takes the whole selection list as its value and counts as filled when the
            // list is non-empty; mandatoryMap only changes ids it already contains.
            if (elementObject.get("elem_type").toString().equalsIgnoreCase("listbox")) {
                elementObject.put("value", wAttr.getAttribValue());
                if(mandatoryMap.containsKey(id)
                        && wAttr.getAttribValue() != null && ((ArrayList) wAttr.getAttribValue()).size() > 0)
                    mandatoryMap.put(id, true);
            } else if (elementObject.get("elem_type").toString().equalsIgnoreCase("Tile")) {
                // A tile takes the stored value as its selected tile and counts as filled when
                // that value is non-empty.
                elementObject.put("selectedTile", wAttr.getValue());
                if(mandatoryMap.containsKey(id)
                        && wAttr.getValue() != null && !wAttr.getValue().isEmpty() && !wAttr.getValue().equalsIgnoreCase(""))
                    mandatoryMap.put(id, true);
            } else {
                // Date pickers use the style's controlDateFormat, else DateFormat, else "1"; a
                // missing style falls back to "1" too.
                if (elementObject.get("elem_type").toString().equalsIgnoreCase("datepick")) {
                    String strDBFormat = "yyyy-MM-dd";
                    Date date = null;
                    String dateFormat = "";
                    try {
                        JSONObject style = (JSONObject) elementObject.get("style");
                        if (style.get("controlDateFormat") != null) {
                            dateFormat = String.valueOf(style.get("controlDateFormat"));
                        } else if (style.get("DateFormat") != null) {
                            dateFormat = String.valueOf(style.get("DateFormat"));
                        } else {
                            dateFormat = "1";
                        }
                    } catch (Exception ex) {
                        dateFormat = "1";
                    }
                    String dateSeparator = "/";
                    String df = "";
                    if (dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5")) {
                        df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
                    } else if (dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6")) {
                        df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
                    } else if (dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7")) {
                        df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
                    } else if (dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8")) {
                        df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
                    }
                    // Codes 5 to 8 add a time and expect the stored text as yyyy-MM-dd HH:mm:ss;
                    // codes 1 to 4 expect yyyy-MM-dd.
                    if (dateFormat.equalsIgnoreCase("5") || dateFormat.equalsIgnoreCase("7") || dateFormat.equalsIgnoreCase("6")
                            || dateFormat.equalsIgnoreCase("8")) {
                        df += " HH:mm:ss";
                        strDBFormat = "yyyy-MM-dd HH:mm:ss";
                    }
                    try {
                        // A blank stored date shows empty; a parse failure is logged and leaves
                        // the element's value unset.
                        if (!wAttr.getValue().trim().equalsIgnoreCase("")) {
                            date = new SimpleDateFormat(strDBFormat,  Locale.ENGLISH).parse(wAttr.getValue());
                            SimpleDateFormat date1 = new SimpleDateFormat(df);
                            elementObject.put("value", String.valueOf(date1.format(date)));
                        } else {
                            elementObject.put("value", "");
                        }
                    } catch (Exception ex) {
                        ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(),ex);
                    }
                } else {
                    elementObject.put("value", wAttr.getValue());
                }
                if(mandatoryMap.containsKey(id)
                        && wAttr.getValue() != null && !wAttr.getValue().isEmpty() && !wAttr.getValue().equalsIgnoreCase(""))
                    mandatoryMap.put(id, true);
            }
            // For combos and list boxes the options are reloaded from the control's query, and a
            // stored value not among them, compared ignoring case, is added as an option whose
            // label and value are both that value, so the saved choice can still be shown.
            try {
                if ("listbox".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
                        || "combo".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))) {
                    EControl objControl = (EControl)IFormUtility.getFormField(String.valueOf(elementObject.get("id")), formviewer);
                    objPopUtil.populateOptionFromDBQuery((EComboControl) objControl, elementObject, objIFormSession);
                    boolean isOptionExist = false;
                    if (objControl.getM_objControlOptions().getM_arrOptions() != null) {
                        for (int i = 0; i < objControl.getM_objControlOptions().getM_arrOptions().size(); i++) {
                            if (wAttr.getValue().equalsIgnoreCase(objControl.getM_objControlOptions().getM_arrOptions().get(i).getM_strOptionValue())) {
                                isOptionExist = true;
                                break;
                            }
                        }
                    }
                    if (!isOptionExist) {
                        EControlOption opt = new EControlOption();
                        opt.setM_strOptionLabel(wAttr.getValue());
                        opt.setM_strOptionValue(wAttr.getValue());
                        objControl.getM_objControlOptions().getM_arrOptions().add(opt);
                        JSONArray optionArray  = (JSONArray) elementObject.get("options");
                        JSONObject optionObject = new JSONObject();
                        optionObject.put("label", wAttr.getValue());
                        optionObject.put("value", wAttr.getValue());
                        optionArray.add(optionObject);
                        elementObject.put("options", optionArray);
                    }
                }
            } catch (Exception ex) {
                ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in TableActionServiceImpl:getAttributeValue()..." + ex.getMessage(),ex);
            }
        } else {
            // objTable is set only for table and listView types, so an advancelistView passes null
            // to populateColumnInfo and adds nothing to a table model.
            ETableControl objTable = null;
            if ((elementObject.get("elem_type").toString().equalsIgnoreCase("table") || elementObject.get("elem_type").toString().equalsIgnoreCase("listView"))) {
                EControl objControl = (EControl) IFormUtility.getFormField(String.valueOf(elementObject.get("id")), formviewer);
                objTable =  (ETableControl) objControl;

            }

            JSONArray columnArray = (JSONArray) elementObject.get("columnList");
            JSONObject layoutObject=(JSONObject) elementObject.get("listviewFrameLayoutJson");
            objPopUtil.populateColumnInfo(objTable,(JSONArray) elementObject.get("columnList"), formdef);
            // Only the layout child whose id contains "RootControl", ignoring case, is used; when
            // several match, the last one wins.
            if(layoutObject!=null)
            {
                try{
                    JSONArray childresArray=(JSONArray) layoutObject.get("children");
                    JSONObject childJson=null;
                    for(int i=0;i<childresArray.size();i++){
                        JSONObject tempJson=(JSONObject)  childresArray.get(i);
                        if(tempJson.get("id")!=null && String.valueOf(tempJson.get("id")).toLowerCase().contains("RootControl".toLowerCase()))
                        {
                            childJson=tempJson;
                        }
                    }
                    if(childJson!=null)
                    {
                        JSONArray frameArray=(JSONArray) childJson.get("children");
                        if(frameArray!=null)
                        {
                            for(int i=0;i<frameArray.size();i++)
                            {
                                JSONObject frameObject=(JSONObject) frameArray.get(i);
                                if(elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")){
                                    objPopUtil.populateLayoutFrameFromJson(frameObject,objTable,formviewer.getM_objFormDef(),false,true, false, null);}
                                else {
                                    objPopUtil.populateLayoutFrameFromJson(frameObject,objTable,formviewer.getM_objFormDef(),false,false, true, null);
                                }
                            }
                        }
                    }


                }catch(Exception ex){
                    ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in TableActionServiceImpl:getAttributeValue()..." + ex.getMessage(),ex);
                }
            }
            // Entry 0 of the row list is the template and is skipped; every later entry becomes
            // one JSON row unless its insertion order is negative.
            attributeArray = (ArrayList) wAttr.getAttribValue();
            JSONArray rowArray = new JSONArray();
            for (int i = 1; i < attributeArray.size(); i++) {
                if (objTable != null) {
                    // Set on every pass to the same size-minus-two value, the zero-based index of
                    // the last entry.
                    objTable.setCurrentRowID(attributeArray.size() - 2);
                }
                int insertionOrderId = 0;
                int maxinsertionOrderId = 0;
                int mininsertionOrderId = 0;	
                WiAttribHashMap wiAttribMap = (WiAttribHashMap) attributeArray.get(i);
                WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
                if (attribute != null) {
                    insertionOrderId = attribute.getInsertionOrderId();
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
                    // The insertion-order member is keyed by the dashed full class name for
                    // advanced modals and elements without a table, otherwise by the first class
                    // segment.
                    WorkdeskAttribute insattribute = null;
                    if (objTable == null || objTable.isM_bAdvancedModal())
                        insattribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + "insertionorderid");
                    else
                        insattribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + "insertionorderid");
                    String parentTableName = formdef.getParentTableName();                          
                    // With a parent table, the row's "<INS_ORDER_ID>" is overwritten from that
                    // member; the first row also sets the minimum and the last row the maximum,
                    // both mirrored on the table.
                    if (parentTableName != null && (!"".equals(parentTableName)) && insattribute != null) {
                        WorkdeskAttribute tmpIns = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");                                
                        if (!"".equals(insattribute.getValue())) {
                            int insOrderId = Integer.parseInt(insattribute.getValue());
                            tmpIns.setInsertionOrderId(insOrderId);                                	
                        }
                        if (i == 1) {		
                            WorkdeskAttribute tmpMinIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");                                
                            if (!"".equals(insattribute.getValue())) {
                                int insOrderId = Integer.parseInt(insattribute.getValue());
                                tmpMinIns.setInsertionOrderId(insOrderId);
                                mininsertionOrderId= insOrderId;
                                if (objTable != null)
                                    objTable.setiCurrentMinInsertionOrderId(insOrderId);
                            }
                        }

                        if (i == attributeArray.size() - 1) {
                            WorkdeskAttribute tmpMaxIns = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");                                
                            if (!"".equals(insattribute.getValue())) {
                                int insOrderId = Integer.parseInt(insattribute.getValue());
                                if (tmpMaxIns != null) {
                                    tmpMaxIns.setInsertionOrderId(insOrderId);
                                }
                                maxinsertionOrderId= insOrderId;  
                                if (objTable != null)
                                    objTable.setiCurrentMaxInsertionOrderId(insOrderId);
                            }
                        }                                
                    }
                    if (objTable != null) {
                        objTable.setMinInsertionOrderId(mininsertionOrderId);
                        objTable.setMaxInsertionOrderId(maxinsertionOrderId);
                    }
                    final int index = 0;
                    List<String> objColList = new ArrayList<String>();
                    int colId = -1;
                    JSONObject rowJson = new JSONObject();
                    // Each column reads its member through the style's complexFieldName;
                    // advancelistView walks its segments, other grids use the dashed class plus
                    // the name.
                    for (int j = 0; j < columnArray.size(); j++) {
                        JSONObject colJson = new JSONObject();
                        final JSONObject columnObject = (JSONObject) columnArray.get(j);
                        final String mappledColumnName = String.valueOf(((JSONObject) columnObject.get("style")).get("complexFieldName"));
                        final String dateFormat = String.valueOf(((JSONObject) columnObject.get("style")).get("DateFormat"));
                        final String columnType = String.valueOf(((JSONObject) columnObject.get("style")).get("ColumnType"));
                        final String columnName = String.valueOf(((JSONObject) columnObject.get("style")).get("ColumnName"));
                        JSONObject styleJson = new JSONObject();
                        String dateSeparator = "";
                        String ds ="";
                        if(((JSONObject) columnObject.get("style")).get("VisibleOnTable")!=null
                                && String.valueOf(((JSONObject) columnObject.get("style")).get("VisibleOnTable")).equalsIgnoreCase("false")){
                            styleJson.put("VisibleOnTable", "false");
                        }
                        colJson.put("style", styleJson);
                        colJson.put("name", columnName);
                        if (elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")) {
                            String[] tempvalueArray = mappledColumnName.split("\\.");
                            attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
                        }
                        else {
                            attribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + mappledColumnName);
                        }
                        if (attribute != null) {
                            try {
                                // datepick columns expect yyyy-MM-dd and datetimepick columns
                                // yyyy-MM-dd HH:mm:ss; the form's separator code picks "/", "-" or
                                // ".", and the column's DateFormat picks the order, 1 to 4 for
                                // dates and 5 to 8 with time.
                                if ((columnType != null && !columnType.isEmpty()) && "datepick".equalsIgnoreCase(columnType) && ((attribute.getValue() != null) && !String.valueOf(attribute.getValue()).isEmpty())) {
                                    final SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
                                    final Date date = dateParser.parse(attribute.getValue());
                                    String df = "";
                                    try {
                                        dateSeparator = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
                                    } catch (Exception ex) {
                                        dateSeparator = "1";
                                    }
                                    if (dateSeparator.equalsIgnoreCase("1")) {
                                        ds = "/";
                                    } else if (dateSeparator.equalsIgnoreCase("2")) {
                                        ds = "-";
                                    } else if (dateSeparator.equalsIgnoreCase("3")) {
                                        ds = ".";
                                    }
                                    if (dateFormat.equalsIgnoreCase("1")) {
                                        df = "dd" + ds + "MM" + ds + "yyyy";
                                    }
                                    if (dateFormat.equalsIgnoreCase("2")) {
                                        df = "MM" + ds + "dd" + ds + "yyyy";
                                    }
                                    if (dateFormat.equalsIgnoreCase("3")) {
                                        df = "yyyy" + ds + "MM" + ds + "dd";
                                    }
                                    if (dateFormat.equalsIgnoreCase("4")) {
                                        df = "dd" + ds + "MMM" + ds + "yyyy";
                                    }  
                                    final SimpleDateFormat dateFormatter = new SimpleDateFormat(df);
                                    colJson.put("value", dateFormatter.format(date));                                      
                                } else if((columnType != null && !columnType.isEmpty()) && "datetimepick".equalsIgnoreCase(columnType) && ((attribute.getValue() != null) && !String.valueOf(attribute.getValue()).isEmpty())) {
                                    final SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    final Date date = dateParser.parse(attribute.getValue());
                                    try {
                                        dateSeparator = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
                                    } catch (Exception ex) {
                                        dateSeparator = "1";
                                    }
                                    String df = "";
                                    if (dateSeparator.equalsIgnoreCase("1")) {
                                        ds = "/";
                                    } else if (dateSeparator.equalsIgnoreCase("2")) {
                                        ds = "-";
                                    } else if (dateSeparator.equalsIgnoreCase("3")) {
                                        ds = ".";
                                    }
                                    if (dateFormat.equalsIgnoreCase("5")) {
                                        df = "dd" + ds + "MM" + ds + "yyyy HH:mm:ss";
                                    }
                                    if (dateFormat.equalsIgnoreCase("6")) {
                                        df = "MM" + ds + "dd" + ds + "yyyy HH:mm:ss";
                                    }
                                    if (dateFormat.equalsIgnoreCase("7")) {
                                        df = "yyyy" + ds + "MM" + ds + "dd HH:mm:ss";
                                    }
                                    if (dateFormat.equalsIgnoreCase("8")) {
                                        df = "dd" + ds + "MMM" + ds + "yyyy HH:mm:ss";
                                    }    
                                    final SimpleDateFormat dateFormatter = new SimpleDateFormat(df);
                                    colJson.put("value", dateFormatter.format(date)); 
                                }
                                else{
                                    colJson.put("value", attribute.getValue());
                                }
                            } catch (Exception ex) {
                                // Any parse or format failure shows the stored text unchanged.
                                colJson.put("value", attribute.getValue());
                            }
                            objColList.add(attribute.getValue());
                        }
                        rowJson.put(j, colJson);
                    }
                    // Each shown row is also appended to the table model, so the grid's table data
                    // grows with every call.
                    if(objTable != null && objColList != null){
                        objTable.getObj_eTableModal().getM_TableData().add(objColList);
                    }
                    rowArray.add(rowJson);
                }
            }
            // rowData holds one JSON object per shown row, keyed by column index.
            elementObject.put("rowData", rowArray);
        }
    }




	/**
	 * Closes an advanced-listview edit: the form session forgets the editing row and the opened
	 * class, and the session copy under the form id plus "_AdvancedListviewMap" is removed, so
	 * later updateAttributeValue calls on that key go to the model instead.
	 */
	@Override
	public ResponseEntity<JSONObject> clearAdvancedListviewMap(TableActionDto tableDto, HttpServletRequest request,
			HttpSession session) {
		JSONObject resJSON = new JSONObject();
		new EControl();
		try {
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey());
			IFormSession objIFormSession = (IFormSession) session
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			objIFormSession.setAdvancedListviewRowMap(null);
			objIFormSession.setOpenedAdvancedListviewDataClassName("");
			request.getSession()
					.removeAttribute(IFormUtility.escapeHtml4(IFormUtility.getIFormUID(objGeneralData)) + "_AdvancedListviewMap");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog((String) null, "InterfaceViewer", "Exception in clearAdvancedListviewMap TableAction: clearAdvancedListviewMap()..."+ ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	 
	    /**
	     * Sets the paging children of a batch element: the first call, detected by a missing
	     * SortOrder, appends SortOrder, OrderBy, NoOfRecordsToFetch (only when non-empty) and
	     * LastValue in that order; later calls replace their text.
	     */
	    private void appendBatchInfo(Element element, String sortOrder, String orderBy, String noOfRecordsToFetch,
	                                 String lastValue) {
	        if (element.getFirstChildElement("SortOrder") == null) {
	            Element eleSortOrder = new Element("SortOrder");
	            eleSortOrder.appendChild(sortOrder);
	            element.appendChild(eleSortOrder);
	            Element eleOrderBy = new Element("OrderBy");
	            eleOrderBy.appendChild(orderBy);
	            element.appendChild(eleOrderBy);
	            if (!"".equals(noOfRecordsToFetch)) {
	                Element eleNoOfRecordsToFetch = new Element("NoOfRecordsToFetch");
	                eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
	                element.appendChild(eleNoOfRecordsToFetch);
	            }
	            Element eleLastValue = new Element("LastValue");
	            eleLastValue.appendChild(lastValue);
	            element.appendChild(eleLastValue);
	        } else {
	            Element eleSortOrder = element.getFirstChildElement("SortOrder");
	            eleSortOrder.removeChildren();
	            eleSortOrder.appendChild(sortOrder);
	            Element eleOrderBy = element.getFirstChildElement("OrderBy");
	            eleOrderBy.removeChildren();
	            eleOrderBy.appendChild(orderBy);
	            if (!"".equals(noOfRecordsToFetch)) {
	                Element eleNoOfRecordsToFetch = element.getFirstChildElement("NoOfRecordsToFetch");
	                eleNoOfRecordsToFetch.removeChildren();
	                eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
	            }
	            Element eleLastValue = element.getFirstChildElement("LastValue");
	            eleLastValue.removeChildren();
	            eleLastValue.appendChild(lastValue);
	        }
	    }

	 /**
	  * Works as the five-argument form plus LastInsertionOrderIdValue, and NoOfRecordsToFetch is
	  * written even when empty.
	  */
	 private void appendBatchInfo(Element element, String sortOrder, String orderBy, String noOfRecordsToFetch,
             String lastValue, String lastInsertionOrderId) {
		if (element.getFirstChildElement("SortOrder") == null) {
		Element eleSortOrder = new Element("SortOrder");
		eleSortOrder.appendChild(sortOrder);
		element.appendChild(eleSortOrder);
		Element eleOrderBy = new Element("OrderBy");
		eleOrderBy.appendChild(orderBy);
		element.appendChild(eleOrderBy);
		Element eleNoOfRecordsToFetch = new Element("NoOfRecordsToFetch");
		eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
		element.appendChild(eleNoOfRecordsToFetch);
		Element eleLastValue = new Element("LastValue");
		eleLastValue.appendChild(lastValue);
		element.appendChild(eleLastValue);
	     Element InsertionOrderId = new Element("LastInsertionOrderIdValue");
	     InsertionOrderId.appendChild(lastInsertionOrderId);
	     element.appendChild(InsertionOrderId);
	} else {
	     Element eleSortOrder = element.getFirstChildElement("SortOrder");
	     eleSortOrder.removeChildren();
	     eleSortOrder.appendChild(sortOrder);
	     Element eleOrderBy = element.getFirstChildElement("OrderBy");
	     eleOrderBy.removeChildren();
	     eleOrderBy.appendChild(orderBy);
	     Element eleNoOfRecordsToFetch = element.getFirstChildElement("NoOfRecordsToFetch");
	     eleNoOfRecordsToFetch.removeChildren();
	     eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
	     Element eleLastValue = element.getFirstChildElement("LastValue");
	     eleLastValue.removeChildren();
	     eleLastValue.appendChild(lastValue);
	     Element InsertionOrderId = element.getFirstChildElement("LastInsertionOrderIdValue");
	     InsertionOrderId.removeChildren();
	     InsertionOrderId.appendChild(String.valueOf(lastInsertionOrderId));
	}
	}

	    // Builds the element tree of a complex (type "11") attribute; unbounded ones also carry batch info.
	    private void appendComplexChildInformation(Element objElemParent, WorkdeskAttribute winDeskObj,
	                                               String sortOrder,
	                                               String orderBy, String noOfRecordsToFetch, String lastValue) {
	        ArrayList arrayList = null;
	        WiAttribHashMap attributeHashMap = null;
	        Element userDefinedElement = null;
	        // Only complex attributes produce elements; simple members add nothing, so the result
	        // mirrors the class tree without values.
	        if (winDeskObj.getVarType().equals("11")) {
	            // An unbounded complex attribute gets batch info, and its children come from the
	            // template row at index 0 of its list; nested complex children receive the same
	            // batch settings.
	            if (winDeskObj.getUnbounded().equals("Y")) {
	                userDefinedElement = new UserDefinedElement(winDeskObj.getSimpleName());
	                appendBatchInfo(userDefinedElement, sortOrder, orderBy, noOfRecordsToFetch, lastValue);
	                arrayList = (ArrayList) winDeskObj.getAttribValue();
	                WiAttribHashMap tempAttribHashMap = (WiAttribHashMap) arrayList.get(0);
	                for (Object key : tempAttribHashMap.keySet()) {
	                    String strKey = String.valueOf(key);
	                    WorkdeskAttribute objAttribute = (WorkdeskAttribute) tempAttribHashMap.get(strKey);
	                    appendComplexChildInformation(userDefinedElement, objAttribute, sortOrder, orderBy, noOfRecordsToFetch,
	                            lastValue);

	                }
	                if (objElemParent == null) {
	                    objElemParent = userDefinedElement;
	                } else {
	                    objElemParent.appendChild(userDefinedElement);
	                }
	            } else {
	                userDefinedElement = new UserDefinedElement(winDeskObj.getSimpleName());
	                attributeHashMap = (WiAttribHashMap) winDeskObj.getAttribValue();

	                for (Object key : attributeHashMap.keySet()) {
	                    String strKey = String.valueOf(key);
	                    WorkdeskAttribute objAttribute = (WorkdeskAttribute) attributeHashMap.get(strKey);
	                    appendComplexChildInformation(userDefinedElement, objAttribute, sortOrder, orderBy, noOfRecordsToFetch,
	                            lastValue);
	                }
	                // A bounded complex element is appended only when it gained child elements.
	                if (userDefinedElement.getChildElements().size() > 0) {
	                    objElemParent.appendChild(userDefinedElement);
	                }
	            }
	        }
	    }

	    /**
	     * The children are written as VarName, VarValue, LogicalOperator and Operator in that
	     * order; the codes are passed through unchanged.
	     */
	    private Element createFilterElement(String varName, String varValue, String logicalOperator, String operator) {
	        Element filterElement = new Element("Filter");

	        Element searchedColumn = new Element("VarName");
	        searchedColumn.appendChild(varName);

	        Element searchedValue = new Element("VarValue");
	        searchedValue.appendChild(varValue);

	        Element logicalOperatorElement = new Element("LogicalOperator");
	        logicalOperatorElement.appendChild(logicalOperator);

	        Element operatorElement = new Element("Operator");
	        operatorElement.appendChild(operator);

	        filterElement.appendChild(searchedColumn);
	        filterElement.appendChild(searchedValue);
	        filterElement.appendChild(logicalOperatorElement);
	        filterElement.appendChild(operatorElement);
	        return filterElement;
	    }



	// Builds the fetch request for a table control, calls the server, and turns the result into JSON rows.
	@Override
	public ResponseEntity<JSONObject> filterDataFromGrid(TableActionDto tableDto, HttpServletRequest request, HttpSession session) 
	{
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
		IFormSession objFormSession = (IFormSession) session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

		WorkdeskModel model = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
		IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		formviewer.getM_objFormDef();

		JSONObject resJSON = new JSONObject();
		String ColIndex = tableDto.getColIndex();
		EControl objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(),formviewer);
		ETableControl objTable = (ETableControl) objControl;
		
		// A given sort order becomes both the current and the initial order; an "S" operation with
		// an empty search then clears sorting entirely, setting the column index to -1.
		if(tableDto.getSortOrder() !=null){
			objTable.setCurrentSortOrder(tableDto.getSortOrder());
			objTable.setInitialSortOrder(tableDto.getSortOrder());
		}

		if(ColIndex != null && !"".equals(ColIndex))
		{
			objTable.setM_iCurrentSortingColumnIndex(Integer.parseInt(ColIndex)); 
		}

		if("S".equals(tableDto.getOperation()) && "".equals(tableDto.getSearchVal()))
		{
			objTable.setCurrentSortOrder(null);
			objTable.setInitialSortOrder(null);
			objTable.setM_iCurrentSortingColumnIndex(-1); 
		}

		// SearchExactStringInGrid=Y makes text searches use operator "3" on the plain value
		// instead of "7" on "*value*".
		boolean exactSearch = IFormINIConfiguration.getM_hINIHashMap().get("SearchExactStringInGrid") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("SearchExactStringInGrid")) ? true : false;		
		try
		{
			//Getting fetchWorkitemAttribute InputXML.
			Element parent = null;
			Element root = null;
			String colName = "InsertionOrderId";
			String[] valueArray = objTable.getM_strDataClassName().split("\\.");
			Element tempElement = new Element("temp");
			String  searchParam	= tableDto.getSearchVal();
			// For a one-segment class the request skeleton is the model attribute's complex
			// element tree with batch info; parent holds it and is what is finally sent. OrderBy
			// is the sorted column's mapped field, or InsertionOrderId when none is sorted.
			if(valueArray.length == 1) {
				// Appending next batch info
				appendComplexChildInformation(tempElement, IFormUtility.getModelAttribute(model, valueArray[0]), tableDto.getBatchType(), "1", objGeneralData.getNoOfRecordToFetch(),"-1");
				parent = tempElement.getChildElements().get(0);
				root = parent;		
			}

			if (valueArray.length == 1) {
				// Append next batch info
				if (objControl instanceof ETableControl)
				{
					objTable = (ETableControl)objControl;
					if((objTable.getM_iCurrentSortingColumnIndex() != -1))
					{
						colName =objTable.getObj_eTableModal().getM_arrColumnInfo().get(objTable.getM_iCurrentSortingColumnIndex()).getM_strMappedField();
					}
				}
				appendComplexChildInformation(tempElement, IFormUtility.getModelAttribute(model, valueArray[0]), tableDto.getBatchType(), colName, objGeneralData.getNoOfRecordToFetch(),"");

				parent = tempElement.getChildElements().get(0);
				root = parent;
			}			

			// Advanced modals add one batch element per unbounded complex level on the class path:
			// batch "A" sends no cursor, "D" the last value and last insertion id, anything else
			// the reversed sort order with the first value and first insertion id.
			if ( objTable.isM_bAdvancedModal() ){
				String currentDataClassName = valueArray[0];
				WorkdeskAttribute attribute = null;

				for(int i = 1;i<valueArray.length;i++ ){				
					currentDataClassName = currentDataClassName+"."+valueArray[i];
					attribute = IFormUtility.getModelAttributeForChildTableinAdvListView(model, currentDataClassName);

					if ( attribute != null && attribute.getVarType().equals("11") && attribute.getUnbounded().equals("Y") && objTable != null) {
						Element ele = new Element(attribute.getSimpleName());
						if(ColIndex == null) {
							ColIndex = String.valueOf(objTable.getM_iCurrentSortingColumnIndex());
						}
						if("A".equals(tableDto.getBatchType())){
							appendBatchInfo(ele, tableDto.getSortOrder(), colName, objGeneralData.getNoOfRecordToFetch(),"","");
						}else if("D".equals(tableDto.getBatchType())){
							appendBatchInfo(ele, tableDto.getSortOrder(), colName, objGeneralData.getNoOfRecordToFetch(),objTable.getM_strLastValue(),String.valueOf(objTable.getM_iLastInsertionOrderId()));
						}else{
							appendBatchInfo(ele, "A".equals(tableDto.getSortOrder())?"D":"A", colName, objGeneralData.getNoOfRecordToFetch(),objTable.getM_strFirstValue(),String.valueOf(objTable.getM_iFirstInsertionOrderId()));	
						}	
						attribute = null;
						parent = ele;
						root = parent;					
					}		
				}	
			} else {
				// Other grids nest an element for each class segment after the first, and root
				// ends on the deepest one, where filters and sort settings go.
				for(int i = 1;i<valueArray.length;i++ ){
					Element temp = new Element(valueArray[i]);
					if(root == null){
						root = temp;
						parent = temp;
					}else{
						root.appendChild(temp);
						root = temp;
					}
				}	
			}

			boolean batchReq = true;
			// Appending filter XML for searching.
			ColumnInfo objSearchCol = null;
			if(tableDto.isIsSearchEnabled()){
				if(ColIndex != null && !"".equals(ColIndex) && !"-1".equals(ColIndex)){
					objSearchCol = objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(ColIndex));
				}
				
				Element filterXML = new Element("FilterXML");

				// Search across all the columns at once
				if(ColIndex != null && "-1".equals(ColIndex)){
					int colSize = objTable.getObj_eTableModal().getM_arrColumnInfo().size();
					ColumnInfo colInfo = null;
					for(int i=0;i<colSize;i++){
						colInfo = objTable.getObj_eTableModal().getM_arrColumnInfo().get(i);
						// Each column gets a filter with operator "7"; logical code "2" joins it
						// to the next one and the last ends with "0".
						Element filter = createFilterElement(colInfo!= null? colInfo.getM_strMappedField():"",searchParam != null && !"".equals(searchParam) ? searchParam:"",i==colSize-1?"0":"2","7");
						filterXML.appendChild(filter);
					}
				}else{
					String operator = "7";
					if(objTable.isM_bAdvancedModal()){
						String columnInfoMappedField = objSearchCol.getM_strMappedField();
						Element nestedChild = filterXML;
						if(!"".equals(columnInfoMappedField)){
							boolean isDateField = false;
							EControl tempControl = (EControl) IFormUtility.getFormField(columnInfoMappedField,formviewer);
							if(tempControl.getM_strControlType().equals("datepick")) {
								isDateField = true;
							} 
							// Mapped-field segments past the grid's own class depth become nested
							// elements, and the filter goes into the deepest one under the member
							// name.
							String[] childValueArray = columnInfoMappedField.split("\\.");

							int size = childValueArray.length;
							for(int i=valueArray.length;i<size;i++){
								if(i==size-1){
									if(isDateField){
										operator="3";
										try {
											String originalValue = searchParam;
											// A date search is converted to database form; an
											// empty result keeps the text as entered, and a
											// conversion error clears the search.
											searchParam = IFormUtility.getDateDBValue(formviewer, searchParam,tempControl.getM_objControlStyle().getM_strPickerType().equals("2"));
											if(searchParam.trim().equalsIgnoreCase("")){
												if(!originalValue.trim().equalsIgnoreCase("")){
													searchParam = originalValue;//Keep the entered value if it could not be converted
												}
											}
										} catch (Exception ex) {
											ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer" , "Exception while searching invalid date value:"+searchParam+" " +"" +ex.getMessage(), ex);
											searchParam = "";
										}
									}else if(searchParam != null && !"".equals(searchParam)){
										// Text and String columns without exact search match
										// "*value*" with operator "7"; exact searches and other
										// types use "3" on the plain value.
										if(exactSearch){
											operator = "3";
										}else if(!exactSearch && (objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
											searchParam = "*"+searchParam+"*";
											operator = "7";
										}else if(!exactSearch && (!objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || !objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
											operator = "3";
										}
									}
									Element filter = createFilterElement(childValueArray[i],searchParam != null && !"".equals(searchParam) ? searchParam:"","0",operator);
									nestedChild.appendChild(filter);
								}else{
									Element tempChild = new Element(childValueArray[i]);
									nestedChild.appendChild(tempChild);
									nestedChild = tempChild;
								}
							}
						}
					}else{
						boolean isDateField = false;
						if(objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("7") || objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9")){
							isDateField = true;
						}
						if(isDateField){
							operator="3";
							try {
								String actualSearch = searchParam;
								// A time with one colon gets seconds added, so "10:30" becomes
								// "10:30:00" before conversion; an empty conversion keeps the text
								// as entered.
								long count = searchParam.chars().filter(ch -> ch == ':').count();
								if(count == 1)
								{
									searchParam = searchParam + ":00";
								}
								searchParam = IFormUtility.getDateDBValue(formviewer, searchParam,objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9"));
								if(searchParam.isEmpty())
								{
									searchParam = actualSearch;
								}
							} catch (Exception ex) {
								ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer" , "Exception while searching invalid date value:"+searchParam+" " +"" +ex.getMessage(), ex);
								searchParam = "";
							}
						}else if(searchParam != null && !"".equals(searchParam)){
							if(exactSearch){
								operator = "3";
							}else if(!exactSearch && (objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
								searchParam = "*"+searchParam+"*";
								operator = "7";
							}else if(!exactSearch && (!objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || !objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
								operator = "3";
							}
						}
						// Only the last segment of the mapped field names the filter column.
						String mappedFieldName=objSearchCol.getM_strMappedField();
						if(mappedFieldName.contains(".")){
							mappedFieldName=mappedFieldName.substring(mappedFieldName.lastIndexOf(".")+1, mappedFieldName.length());
						}
						Element filter = createFilterElement(objSearchCol!= null? mappedFieldName:"",searchParam != null && !"".equals(searchParam) ? searchParam:"","0",operator);
						filterXML.appendChild(filter);
					}
				}  
				// A Sort operation never sends the filter, even with search enabled.
				if(!"Sort".equals(tableDto.getOperation()) && tableDto.isIsSearchEnabled()){
					root.appendChild(filterXML);
				}
			}
			// The paging cursor is taken from the rows now shown: the sorted column's cell in the
			// first and last rows, or the first and last insertion ids when no column is sorted.
			if(objTable.getObj_eTableModal().getM_TableData().size()>0){
				if (objTable.getM_iCurrentSortingColumnIndex() != -1){
					objTable.setM_strFirstValue((String) ((List)(objTable.getObj_eTableModal().getM_TableData().get(0))).get(objTable.getM_iCurrentSortingColumnIndex()));
					objTable.setM_strLastValue((String) ((List)(objTable.getObj_eTableModal().getM_TableData().get(objTable.getObj_eTableModal().getM_TableData().size()-1))).get(objTable.getM_iCurrentSortingColumnIndex()));
				}
				else if ((objTable.getObj_eTableModal().getM_TableData().size()>0) && (objTable.getM_iCurrentSortingColumnIndex() == -1) )
				{
					objTable.setM_strFirstValue(String.valueOf(objTable.getM_iFirstInsertionOrderId()));
					objTable.setM_strLastValue(String.valueOf(objTable.getM_iLastInsertionOrderId()));
				}
			}
			// For Sort and "N" operations the root's sort children are replaced with fresh ones.
			if("Sort".equals(tableDto.getOperation()) || "N".equals(tableDto.getOperation())){
				// Adding sort Information to xml
				Element orderBy = new Element("OrderBy"); 
				if (objTable.getM_iCurrentSortingColumnIndex() != -1){
					colName =objTable.getObj_eTableModal().getM_arrColumnInfo().get(objTable.getM_iCurrentSortingColumnIndex()).getM_strMappedField();
				}
				if(ColIndex != null && !"-1".equals(ColIndex) && !"".equals(ColIndex)){
					colName = objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.valueOf(ColIndex)).getM_strMappedField() ; 
				}
				// A paging request on a sorted column sets the order from the batch direction: "D"
				// gives "A" and anything else "D", unless the initial order was "A", in which case
				// "D" keeps "D" and anything else gives "A".
				if (!"InsertionOrderId".equals(colName) && !"Sort".equals(tableDto.getOperation())) {
					if("D".equals(tableDto.getBatchType())){
						objTable.setCurrentSortOrder("A");
					}else{
						objTable.setCurrentSortOrder("D");
					}

					if(objTable.getInitialSortOrder() != null && "A".equals(objTable.getInitialSortOrder())){
						if("D".equals(tableDto.getBatchType())){
							objTable.setCurrentSortOrder("D");
						}else{
							objTable.setCurrentSortOrder("A");
						}
					}
				}

				Element sortOrder = new Element("SortOrder"); 
				if (objTable.getCurrentSortOrder() != null){
					sortOrder.appendChild(objTable.getCurrentSortOrder()); 
				}else{
					sortOrder.appendChild(tableDto.getBatchType());
				}

				// Only the member part of a dotted column name goes into OrderBy.
				if(colName.indexOf(".") > 0){
					colName = colName.substring(colName.lastIndexOf(".")+1);
				}

				orderBy.appendChild(colName); 	
				Element noofRecordsToFetch = new Element("NoOfRecordsToFetch"); 
				noofRecordsToFetch.appendChild(objGeneralData.getNoOfRecordToFetch());

				Element parentSortOrder = root.getFirstChildElement("SortOrder");
				if(parentSortOrder != null){
					root.removeChild(parentSortOrder);
				}
				root.appendChild(sortOrder);


				Element  parentOrderBy = root.getFirstChildElement("OrderBy");
				if(parentOrderBy != null){
					root.removeChild(parentOrderBy);
				}

				root.appendChild(orderBy);

				Element  parentRecordsToFetch = root.getFirstChildElement("NoOfRecordsToFetch");
				if(parentRecordsToFetch != null){
					root.removeChild(parentRecordsToFetch);
				}

				root.appendChild(noofRecordsToFetch);

				// A Sort starts from the beginning with an empty LastValue; batch "A" continues
				// after the last value shown, any other batch before the first.
				Element lastValue = new Element("LastValue"); 
				if ("Sort".equals(tableDto.getOperation())) {
					lastValue.appendChild("");
				} else {
					lastValue.appendChild("A".equals(tableDto.getBatchType())?objTable.getM_strLastValue():objTable.getM_strFirstValue());
				}

				Element parentLastValue = root.getFirstChildElement("LastValue");
				if(parentLastValue != null){
					root.removeChild(parentLastValue);
				}
				root.appendChild(lastValue);

				Element lastInsertionOrderValue = new Element("LastInsertionOrderIdValue");

				lastInsertionOrderValue.appendChild("A".equals(tableDto.getBatchType())?String.valueOf(objTable.getM_iLastInsertionOrderId()):String.valueOf(objTable.getM_iFirstInsertionOrderId()));

				Element parentLastInsertionOrderValue = root.getFirstChildElement("LastInsertionOrderIdValue");
				if(parentLastInsertionOrderValue != null){
					root.removeChild(parentLastInsertionOrderValue);
				}

				root.appendChild(lastInsertionOrderValue);
			}

			// Calling JTS for fetching attribute values

			String inputXMLString = IFormUtility.genFetchWorkItemAttributeXML(valueArray[0],batchReq,parent.toXML(), objGeneralData);

			// The request goes to the host and port held in the general data; a non-zero MainCode
			// answers HTTP 500 with status "-1".
			String outputXML = IFormCallBroker.execute(inputXMLString, objGeneralData.getM_strJTSIP(), Integer.parseInt(objGeneralData.getM_strJTSPORT()));

			//    Parsing Output XMl below
			IFormXMLParser xmlparser = new IFormXMLParser();
			xmlparser.SetInputXML(outputXML);

			if (!"0".equals(xmlparser.getValueOf("MainCode"))) {
				ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(), "InterfaceViewer","Exception in method ETableControl:genAttributeXml()..."+outputXML);
				resJSON.put("status", "-1");
				resJSON.put("status", "-1");
				return new ResponseEntity(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);  
			}

			// Batch "A" reads the output as a next batch; everything else as a previous batch.
			parseAttributeXML(tableDto,objFormSession, "<Attributes>"+xmlparser.getValueOf("Attributes")+"</Attributes>", "A".equals(tableDto.getBatchType()) ? true:false, model,formviewer,request,session);				

			int colSize =  objTable.getObj_eTableModal().getM_arrColumnInfo().size();

			WorkdeskAttribute wAttr = null;
			if (model != null)
			{
				// Rows are then read back from the model attribute the parse refreshed, descending
				// nested classes, or through the control when that lookup finds nothing.
				wAttr = (WorkdeskAttribute)(model.getAttributeMap().get(valueArray[0]));

				if ((wAttr != null) && (valueArray.length > 1))
				{
					wAttr = ETableControl.parseGridValue(wAttr, valueArray, valueArray.length);
				}
			}
			ArrayList attributeArray = null;

			if (wAttr == null)
			{
				wAttr = IFormUtility.getControlModelAttribute(objControl, model,request);
			}

			attributeArray = (ArrayList)(wAttr.getAttribValue());

			ColumnInfo colInfo = null;
			JSONArray rowArray = new JSONArray();

			int insertionOrderIdStr = 0;
			int minInsertionOrderIdStr = 0;
			int maxInsertionOrderIdStr = 0;

			// Each row must carry the three insertion-order entries; they and the model's total
			// and retrieved counts are copied into every row JSON for the client's paging.
			for (int i = 1; i < attributeArray.size(); i++)
			{
				WiAttribHashMap wiAttribMap = (WiAttribHashMap)(attributeArray.get(i));
				WorkdeskAttribute insertionOrderId = (WorkdeskAttribute)wiAttribMap.get("<INS_ORDER_ID>");

				WorkdeskAttribute minInsertionOrderId = (WorkdeskAttribute)wiAttribMap.get("<MIN_INS_ORDER_ID>");
				WorkdeskAttribute maxInsertionOrderId = (WorkdeskAttribute)wiAttribMap.get("<MAX_INS_ORDER_ID>");

				insertionOrderIdStr = insertionOrderId.getInsertionOrderId();

				minInsertionOrderIdStr = minInsertionOrderId.getInsertionOrderId();
				maxInsertionOrderIdStr = maxInsertionOrderId.getInsertionOrderId();

				WorkdeskAttribute attribute = null;
				JSONObject rowJson = new JSONObject();

				for(int j=0;j<colSize;j++)
				{  
					JSONObject colJson = new JSONObject();
					ColumnInfo columnObject = objTable.getObj_eTableModal().getM_arrColumnInfo().get(j);
					String mappledColumnName = String.valueOf(columnObject.getM_strMappedField());

					String columnName = String.valueOf(columnObject.getM_strColumnName());

					JSONObject styleJson = new JSONObject();
					String isVisible = columnObject.getM_strVisibility();
					if(isVisible != null && "false".equalsIgnoreCase(String.valueOf(isVisible))){
						styleJson.put("VisibleOnTable", "false");}
					colJson.put("style", styleJson);

					// Plain grids look the member up by its mapped-field segments, falling back to
					// the first class segment plus the mapped field, and the cell name follows the
					// lookup used; advanced modals use only the fallback key.
					if(!objTable.isM_bAdvancedModal()){
						String[] tempvalueArray = mappledColumnName.split("\\.");
						colJson.put("name", mappledColumnName);
						attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
						if(attribute==null){
							colJson.put("name", columnName);
							attribute = (WorkdeskAttribute)wiAttribMap.get(valueArray[0]+"-"+mappledColumnName);
						}		
					}else{
						colJson.put("name", columnName);
						attribute = (WorkdeskAttribute)wiAttribMap.get(valueArray[0]+"-"+mappledColumnName);	
					}

					if (attribute != null){
						// Date cells are parsed from database form, with time for code 9, and
						// shown in the column's pattern; blank dates show empty.
						if ( "7".equals(columnObject.getM_strColumnMappedField()) || "9".equals(columnObject.getM_strColumnMappedField())){

							String strDBFormat = "yyyy-MM-dd HH:mm:ss";
							if("7".equals(columnObject.getM_strColumnMappedField()))
								strDBFormat= "yyyy-MM-dd";
							String dateFormat = null;
							String df = "";
							dateFormat = columnObject.getM_strDateFormat(); 	
							String dateSeparator = "/";

							if(dateFormat == null || dateFormat.isEmpty())		{
								dateFormat = "1";
							}

							if(dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5") )	{
								df = "dd" + dateSeparator + "MM" + dateSeparator +"yyyy";
							}
							else if(dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6"))		{
								df = "MM" + dateSeparator + "dd" + dateSeparator+"yyyy";
							}
							else if(dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7"))	{
								df = "yyyy" + dateSeparator +"MM" + dateSeparator + "dd";		
							}
							else if(dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8"))	{
								df = "dd" + dateSeparator + "MMM" + dateSeparator+"yyyy";
							}
							SimpleDateFormat formattedDate = new SimpleDateFormat(df);

							if ( "9".equals(columnObject.getM_strColumnMappedField())){
								df = df + " " + "HH:mm:ss";
								formattedDate = new SimpleDateFormat(df);
							}

							Date date = new Date();

							try {
								if(attribute.getValue().trim().equalsIgnoreCase("")){
									colJson.put("value", "");
								}else{
									date = new SimpleDateFormat(strDBFormat, Locale.ENGLISH).parse(attribute.getValue());
									colJson.put("value", formattedDate.format(date));
								}
							} catch (Exception ex) {

								ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method TableActionServiceImp:addRow()..."+ ex.getMessage(), ex);

							}

							if(date == null)
								colJson.put("value", new SimpleDateFormat(strDBFormat).format(date));
						}				
						else{
							colJson.put("value", attribute.getValue());
						}
					}				
					rowJson.put(j, colJson);
				}

				rowJson.put("<INS_ORDER_ID>", insertionOrderIdStr);

				rowJson.put("<MIN_INS_ORDER_ID>", minInsertionOrderIdStr);

				rowJson.put("<MAX_INS_ORDER_ID>", maxInsertionOrderIdStr);

				rowJson.put("TotalCount", wAttr.getTotalCount());

				rowJson.put("RetrievedCount", wAttr.getRetrievedCount());

				rowArray.add(rowJson);

			}
			resJSON.put("status", "0");
			resJSON.put("rowData", rowArray);			
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "Exception in method ETableControl:genAttributeXml()..."+ ex.getMessage(), ex);
			resJSON.put("status", "-1");
			resJSON.put("Data", ex.getMessage());
			return new ResponseEntity(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity(resJSON,HttpStatus.OK);
	}


	// Helpers that read table rows from XML output, fill the table model and its complex
	// attribute data, and look up a workdesk attribute by name.


	private Nodes getAllNodes(Element rootNode,String complexName)
	{
		// Collects, depth first, every element whose UserDefinedName equals complexName; a
		// matching element's own children are not searched.
		Nodes allNodes=new Nodes();
		Elements nodes=rootNode.getChildElements();
		for(int inodes=0;inodes<nodes.size();inodes++){
			Element el=nodes.get(inodes);

			if(el.getAttributeValue("UserDefinedName").equals(complexName)){
				allNodes.append(el);
			}
			else{
				if(el.getChildCount()>0){

					Nodes objnodes=getAllNodes(el,complexName);
					for(int n=0;n<objnodes.size();n++){
						allNodes.append(objnodes.get(n));
					}
				}
			}
		}

		return allNodes;
	}

	private void parseAttributeXML(TableActionDto tableDto,IFormSession objFormSession,String m_strOutputXML,boolean m_bFetchNextRecord,WorkdeskModel m_objWorkdeskModal,IFormViewer viewer,HttpServletRequest request,HttpSession session) throws Exception
	{
		// Refills the grid from a fetch result: it clears the stored rows except the template,
		// merges the parsed data into the model, then rebuilds the table model and the paging
		// values from the matching XML elements.
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
		IFormViewer formviewer =(IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		formviewer.getM_objFormDef();
        EControl objControl=(EControl)IFormUtility.getFormField(tableDto.getControlId(), formviewer);
        ETableControl objTable=(ETableControl) objControl;
		WiAttribHashMap  m_objWiAttribMap=m_objWorkdeskModal.getAttributeMap();
		LinkedHashMap m_objWiVariableMap =m_objWorkdeskModal.getVariableIdMap();
		String strDateFormat=objFormSession.getM_strDateFormat();
		ArrayList m_objAttribute = null;
		if(objTable.getObj_eTableModal().getM_wiAttribute() != null)
			m_objAttribute =(ArrayList)objTable.getObj_eTableModal().getM_wiAttribute().getAttribValue();
		if(m_objAttribute != null){
			// Removing from the end down to index 1 keeps the template at index 0.
			for(int i=m_objAttribute.size()-1; i>0;i--){
				m_objAttribute.remove(i);
			}
		}

		// The counters are reset so that a result without matching elements leaves them at 0.
		objTable.setiCurrentMinInsertionOrderId(0);
		objTable.setiCurrentMaxInsertionOrderId(0);
		objTable.setMaxInsertionOrderId(0);
		objTable.setMinInsertionOrderId(0);
		objTable.setRetrievedCount(0);
		objTable.setTotalCount(0);
		// The parse fills a copy of the model attribute named by the first class segment, which
		// then replaces the model's entry through putAll.
		WiAttribHashMap m_objWiAttribMapClone = WFAttribParser.copyHashMap(m_objWiAttribMap, m_objWiVariableMap,strDateFormat);
		Iterator iterator=m_objWiAttribMap.keySet().iterator();
		WiAttribHashMap map=new WiAttribHashMap();
		boolean isValid=iterator.hasNext();
		if(isValid)
		{
			while(isValid)
			{
				String attributeName=String.valueOf(iterator.next());
				if(attributeName.equalsIgnoreCase(objTable.getM_strDataClassName().split("\\.")[0])){
					WorkdeskAttribute attribute=(WorkdeskAttribute) m_objWiAttribMapClone.get(attributeName);
					map.put(attributeName, attribute);
					break;
				}

				isValid=iterator.hasNext();
			}
		}

		try
		{

			new Builder();
			Document docFieldValueBag = (new XOMadapter()).convert((new StringReader(IFormUtility.loadXML(m_strOutputXML))));
			Element objRootNode = docFieldValueBag.getRootElement();
			// A previous batch is fed child elements last to first; a next batch or a Sort first
			// to last.
			if(!m_bFetchNextRecord&&!"Sort".equals(tableDto.getOperation()))
			{
				for(int cnt=objRootNode.getChildCount()-1;cnt>=0;cnt--)
				{

					WFAttribParser.extractFillData(objRootNode.getChild(cnt), "0#0", m_objWiVariableMap, map,strDateFormat,objFormSession);
				}

			}
			else
			{
				if(objRootNode.getChildCount()>0)
				{

					for(int cnt=0;cnt<objRootNode.getChildCount();cnt++)
					{
						WFAttribParser.extractFillData(objRootNode.getChild(cnt), "0#0", m_objWiVariableMap, map,strDateFormat,objFormSession);
					}

				}

			}

			m_objWorkdeskModal.getAttributeMap().putAll(map);
		}
		catch (Exception e)
		{

		}


		// The output is parsed again for the table rebuild; a root other than "Attributes" stops
		// here with the table model left as it was.
		new Builder();
        Document docFIeldValueBag = (new XOMadapter()).convert((new StringReader(IFormUtility.loadXML(m_strOutputXML))));

        Element objRootNode = docFIeldValueBag.getRootElement();

       if(!objRootNode.getLocalName().equals("Attributes")){
    	   return;
       }

		Element eleChild;
		objTable.getObj_eTableModal().getM_TableData().clear();

		String complexName=String.valueOf(objTable.getM_strDataClassName());

		// With an application name the elements are matched on the last class segment, otherwise
		// on the full class name.
		if(!"".equals(objFormSession.getM_strApplicationName())){
			String[] valueArray=objTable.getM_strDataClassName().split("\\.");
			complexName=valueArray[valueArray.length-1];
		}


		Nodes alNode = getAllNodes(objRootNode,complexName);
		Elements  childEles;
		List<String> objColList;
		new StringBuilder();
		for(int xNode = 0;xNode  < alNode.size();xNode++)
		{
			eleChild = (Element)alNode.get(xNode);
			String insertionOrderId=eleChild.getAttributeValue("InsertionOrderId");
			// The first element fixes one end of the insertion-id range and the last element the
			// other: for a next batch the first is the minimum and first id, for a previous batch
			// the maximum and last. With one element both apply, and counts on the last override
			// the first's.
			if(xNode==0)
			{
				if(m_bFetchNextRecord)
				 {
					objTable.setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iFirstInsertionOrderId(Integer.parseInt(insertionOrderId));
				 }
				 else
				 {
					objTable.setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iLastInsertionOrderId(Integer.parseInt(insertionOrderId));
				 }
				Attribute tempAttribute = eleChild.getAttribute("MaxInsertionOrderId");
				if(tempAttribute != null)
					objTable.setMaxInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("MinInsertionOrderId");
				if(tempAttribute != null)
					objTable.setMinInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("RetrievedCount");
				if(tempAttribute != null)
					objTable.setRetrievedCount(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("Count");
				if(tempAttribute != null)
					objTable.setTotalCount(Integer.parseInt(tempAttribute.getValue()));
			}
			if(xNode==alNode.size()-1)
			{
				if(m_bFetchNextRecord)
				{
					objTable.setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iLastInsertionOrderId(Integer.parseInt(insertionOrderId));
				}
				else
				{
					objTable.setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iFirstInsertionOrderId(Integer.parseInt(insertionOrderId));
				}
				Attribute tempAttribute = eleChild.getAttribute("RetrievedCount");
				if(tempAttribute != null)
					objTable.setRetrievedCount(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("Count");
				if(tempAttribute != null)
					objTable.setTotalCount(Integer.parseInt(tempAttribute.getValue()));
			}

			// Plain grids build each row from the child elements whose UserDefinedName matches a
			// column's mapped field, ignoring case; unmatched columns get "".
			if(!objTable.getM_objControlStyle().isM_bAdvancedListview())
			{
			   childEles =((Element)alNode.get(xNode)).getChildElements();
			   objColList = new ArrayList<String>();
			   for(ColumnInfo objColumn : objTable.getObj_eTableModal().getM_arrColumnInfo()){

				   String value="";
				   for(int count=0; count < childEles.size(); count++) {
					   Element ele = childEles.get(count);

						if(objColumn.getM_strMappedField().equalsIgnoreCase(ele.getAttributeValue("UserDefinedName"))){
							value=ele.getValue();
							break;
						}
				   }
				   objColList.add(value);
			   }
			   objTable.getObj_eTableModal().getM_TableData().add(objColList);
			}
			// The table modal's attribute is looked up in the model again after each element, so
			// it points at the refreshed data.
			WorkdeskAttribute wAtr= getWorkdeskAttribute(m_objWorkdeskModal.getAttributeMap(),objTable.getM_strDataClassName());
			objTable.getObj_eTableModal().setM_wiAttribute(wAtr);

		}//END of For

		// Advanced listviews build their table rows from the refreshed model rows instead of the
		// XML.
		if(objTable.getM_objControlStyle().isM_bAdvancedListview()){
			  setAdvancedlistviewComplexData(formviewer,objTable.getObj_eTableModal());
			}
		// The cursor values are refreshed from the new rows, as filterDataFromGrid does before
		// sending.
		if(objTable.getObj_eTableModal().getM_TableData().size()>0 && objTable.getM_iCurrentSortingColumnIndex() != -1)
		{
			objTable.setM_strFirstValue((String)((List)objTable.getObj_eTableModal().getM_TableData().get(0)).get(objTable.getM_iCurrentSortingColumnIndex()));
			objTable.setM_strLastValue((String)((List)objTable.getObj_eTableModal().getM_TableData().get(objTable.getObj_eTableModal().getM_TableData().size()-1)).get(objTable.getM_iCurrentSortingColumnIndex()));
		}
		else if(objTable.getObj_eTableModal().getM_TableData().size()>0 && objTable.getM_iCurrentSortingColumnIndex() == -1)
		{
			objTable.setM_strFirstValue(String.valueOf(objTable.getM_iFirstInsertionOrderId()));
			objTable.setM_strLastValue(String.valueOf(objTable.getM_iLastInsertionOrderId()));
		}
	}

		/**
		 * Appends a table-model row for each model row after the template: multi-valued members
		 * show their selections as option labels joined by commas, others their original value,
		 * and missing members "".
		 */
		public void setAdvancedlistviewComplexData(IFormViewer viewer,ETableModal obj_eTableModal){
			ArrayList m_objAttribute = null;
			if(obj_eTableModal.getM_wiAttribute() != null)
				m_objAttribute =(ArrayList) obj_eTableModal.getM_wiAttribute().getAttribValue();

			if(m_objAttribute != null){
				for(int i=1;i<m_objAttribute.size();i++){
					WiAttribHashMap wiAttribMap = (WiAttribHashMap)m_objAttribute.get(i);

					List<String> objColList=new ArrayList<String>();
					for(ColumnInfo objColInfo:obj_eTableModal.getM_arrColumnInfo()){
						WorkdeskAttribute attribute=null;
						attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(objColInfo.getM_strMappedField().split("\\."), wiAttribMap);
						String value="";
						if(attribute!=null&&"Y".equals(attribute.getUnbounded()))
						{
							IControl tempControl = IFormUtility.getFormField(objColInfo.getM_strMappedField(), viewer);

							ArrayList<String> selectedOptions=null;
							selectedOptions=(ArrayList<String>)attribute.getAttribValue();

							if(selectedOptions!=null&&!selectedOptions.isEmpty()){

								for(String selectedOption:selectedOptions){
									boolean matched=false;
									ArrayList<EControlOption> arrControlOptions = ((EComboControl)tempControl).getM_objControlOptions().getM_arrOptions();
									for(EControlOption controlOption:arrControlOptions){
										if(controlOption.getM_strOptionValue().equals(selectedOption)){
											value+=controlOption.getM_strOptionLabel()+",";
											matched=true;
											break;
										}
									}
									if(!matched)
										value+=selectedOption+",";
								}
							value=value.substring(0,value.lastIndexOf(","));
							}
						}
						else if(attribute!=null)
							value=attribute.getORGValue();
						objColList.add(value);
					}
					if(objColList!=null)
						obj_eTableModal.getM_TableData().add(objColList);
				}

			}
		}

		/**
		 * Searches the attribute tree depth first for the key equal to the dashed class name,
		 * ignoring case, descending into nested maps and into list rows from index 1; the first
		 * match in iteration order is returned, or null when none exists.
		 */
		public WorkdeskAttribute getWorkdeskAttribute(WiAttribHashMap wiAttrMap,String dataClassName)
		{
			Iterator itr=wiAttrMap.keySet().iterator();
			boolean isValid=itr.hasNext();

			if(isValid)
			{
				while(isValid)
				{
					String key=String.valueOf(itr.next());
					WorkdeskAttribute wDeskAttr=(WorkdeskAttribute)wiAttrMap.get(key);

					// Dots in the class name become hyphens, as nested map keys are written, so
					// "A.B" is compared as "A-B".
					if(key.equalsIgnoreCase(dataClassName.replace(".", "-"))){
						return wDeskAttr;
					}
					else if(wDeskAttr.getAttribValue() != null &&  wDeskAttr.getAttribValue() instanceof WiAttribHashMap){
						WorkdeskAttribute temp = getWorkdeskAttribute((WiAttribHashMap)wDeskAttr.getAttribValue(),dataClassName);
						if(temp != null)
							return temp;
					}
					else if (wDeskAttr.getAttribValue() != null && wDeskAttr.getAttribValue() instanceof ArrayList){
						ArrayList childArray  = (ArrayList)wDeskAttr.getAttribValue();
						// Index 0 of a row list is the template and is not searched.
						for(int i = 1;i< childArray.size();i++){
							if(childArray.get(i) instanceof WiAttribHashMap){
								WorkdeskAttribute temp = getWorkdeskAttribute((WiAttribHashMap)childArray.get(i), dataClassName);
								if(temp != null)
									return getWorkdeskAttribute((WiAttribHashMap)childArray.get(i), dataClassName);
							}
						}
					}

					isValid=itr.hasNext();
				}
			}

			return null;
		}


	// This file shows one part of the TableActionServiceImpl class. This part holds the
	// table download logic: it reads a table control's column headers and row values
	// from the session, and writes them out as an Excel workbook with optional totals.

	
	
	@Override
	public void downloadTableData(String strwdModelKey, String strgeneralDataKey, String controlId,
			HttpServletRequest request, HttpSession session, HttpServletResponse response) throws org.springframework.expression.ParseException {
		JSONObject jsonObject = new JSONObject();
		ArrayList<String> ListOfStr = new ArrayList<String>();
		ArrayList<ArrayList<String>> ListOfListString=new ArrayList<>();
		
		try {
			EControl objControl = new EControl();
			WorkdeskModel wdmodel = null;
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(strwdModelKey);
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(strgeneralDataKey);
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") == null || !"Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")) ? false : true;
			boolean isMobileMode = false;
			IFormUtility.escapeHtml4(controlId);
			objControl = (EControl) IFormUtility.getFormField(controlId, formviewer);			
			JSONObject obj = new JSONObject();
			ETableControl objTable = (ETableControl) objControl;
			WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objControl, wdmodel, request);
			// The first sheet row holds the column names in column order.
			if(objTable.getObj_eTableModal().getM_arrColumnInfo().size()>0) {
				for (int tabcell = 0; tabcell < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); tabcell++) {
					String columnName=objTable.getObj_eTableModal().getM_arrColumnInfo().get(tabcell).getM_strColumnName();
					
					ListOfStr.add(columnName);
				}
			}
			String format1= "yyyy-MM-dd HH:mm:ss";
			String format2= "yyyy-MM-dd";
			ListOfListString.add(ListOfStr);
			ListOfStr=new ArrayList<>();
			// Rows come from the model's row list after the template, each cell from the column's
			// member attribute.
			if (wiAttr != null) {
				String[]	valueArray = objTable.getM_strDataClassName().toString().split("\\.");
				String dataClassName="";
				for(int i=0;i<valueArray.length;i++) {
					if(i==0) {
						dataClassName+=valueArray[i];
					}else {
						dataClassName+="-"+valueArray[i];
					}
				}
				ArrayList<WiAttribHashMap> attribList = (ArrayList<WiAttribHashMap>) wiAttr.getAttribValue();
				int i=1;
					for (i=1;i<attribList.size();i++) {
						WiAttribHashMap attribMap = attribList.get(i);
						// a row marked deleted (negative insertion order) is no longer the grid's
						if (attribMap.get("<INS_ORDER_ID>") != null && ((WorkdeskAttribute) attribMap.get("<INS_ORDER_ID>")).getInsertionOrderId() < 0)
							continue;
						for (int tabcell = 0; tabcell < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); tabcell++) {
							WorkdeskAttribute attribute = null;
							
							// Plain grids try the column-attribute lookup first and fall back to
							// the dashed class plus the mapped field; advanced modals use that key
							// alone.
							if (objTable.isM_bAdvancedModal()==false) {
								attribute = IFormUtility.getAdvancedListViewColumnAttribute(objTable, tabcell, attribMap);
								if (attribute == null) {
									attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+objTable.getObj_eTableModal().getM_arrColumnInfo().get(tabcell).getM_strMappedField());
								}
							}else {
								attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+objTable.getObj_eTableModal().getM_arrColumnInfo().get(tabcell).getM_strMappedField());								
							}
							
							if (attribute == null) {
								ListOfStr.add("");
							} else {
							
							String type = attribute.getVarType();
							// Var type 8 values are read as yyyy-MM-dd HH:mm:ss and written
							// dd/MM/yyyy HH:mm:ss, type 15 read as yyyy-MM-dd and written
							// dd/MM/yyyy; unparseable ones become empty cells.
							if (type.equalsIgnoreCase("8")) {
								try {
									Date datee = new SimpleDateFormat(format1, Locale.ENGLISH).parse(attribute.getORGValue());
									DateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
									String datee1= dt.format(datee);
									ListOfStr.add(datee1.toString());
								} catch (Exception ex) {
									ListOfStr.add("");
								}
							}else if(type.equalsIgnoreCase("15")) {
								try {
									Date datee = new SimpleDateFormat(format2, Locale.ENGLISH).parse(attribute.getORGValue());
									DateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
									String datee1= dt.format(datee);
									ListOfStr.add(datee1.toString());
								} catch (Exception ex) {
									ListOfStr.add("");
								}
							}else {
								// Other types export the attribute's value as stored.
								String rowCol = attribute.getValue();
								ListOfStr.add(rowCol);
							}
							}
							
			            }
						ListOfListString.add(ListOfStr);
						ListOfStr=new ArrayList<>();			
						
					}
				} else {
					// A grid bound to no model attribute holds its rows in the table model.
					for (List<String> tableRow : objTable.getObj_eTableModal().getM_TableData()) {
						ListOfListString.add(new ArrayList<>(tableRow));
					}
				}			
			String fileName = objTable.getControlId();
			// A total row is added when the table as a whole or any single column asks for totals.
			boolean isTrue = objTable.getM_objControlStyle().isM_bShowTotal();
			boolean columnSpecificTrue = false;
			if (objTable.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {
				for (int i = 0; i < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); i++) {
				    if (objTable.getObj_eTableModal().getM_arrColumnInfo().get(i).isM_bShowTotal()) {
				        columnSpecificTrue = true;
				        break; // Exit the loop once true is found
				    }
				}
			}

			populateData(response,fileName,ListOfListString,objTable,isTrue,columnSpecificTrue);
			
		} catch (Exception ex) {
			// Errors are only logged, so the client gets whatever was written to the response,
			// possibly nothing.
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", "Exception in downloadTableData tableActionServiceImpl: downloadTableData()..."+ex.getMessage(), ex);
		}
	}
	/**
	 * Writes the rows to a one-sheet workbook and streams it to the response as the control id
	 * plus ".xlsx". The first list is the header; cells start in the second column, leaving column
	 * A for the "Total" label.
	 */
	public void populateData(HttpServletResponse response,String fileName,ArrayList<ArrayList<String>> ListOfListString,ETableControl objtable, boolean isTrue,boolean columnSpecificTrue) {
		try
		{
		ArrayList<ArrayList<String>> list=ListOfListString;
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "inline; filename=" + fileName + ".xlsx");
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Sheet 1");
		Iterator<ArrayList<String>> i = list.iterator();
		boolean hasList;
		int rownum = 0;
		int cellnum = 1;
		hasList = i.hasNext();
		if (hasList) {
		for (; hasList;hasList =  i.hasNext()) {
		    List<String> templist = i.next();
		    Iterator<String> tempIterator = templist.iterator();
		    XSSFRow row = sheet.createRow(rownum++);
		    boolean hasNode;
		    cellnum=1;
		    for (hasNode = tempIterator.hasNext();hasNode;hasNode = tempIterator.hasNext()) {
		        String temp = String.valueOf(tempIterator.next());
		        Cell cell = row.createCell(cellnum++);
		        cell.setCellValue(temp);
		    }
		}
		 ArrayList<ArrayList<String>> listt=ListOfListString;
		 ArrayList<Double> sumList=new ArrayList<>();
		 int colIndex; 
			if(objtable.getObj_eTableModal().getM_arrColumnInfo().size()>0) {
				for (colIndex =0;colIndex<objtable.getObj_eTableModal().getM_arrColumnInfo().size();colIndex++) {
				    String columnLetter = CellReference.convertNumToColString(colIndex); // Convert column index to letter
				    double sum = 0;
				    int rowIndex;
				    // Sums skip the header row; each column adds its cells that parse as numbers,
				    // so "4", "x" and "6" give 10.0.
				    for ( rowIndex = 0; rowIndex < ListOfListString.size() - 1; rowIndex++) {
				        List<String> rowList = listt.get(rowIndex+1); // Get each row list
				        String cellValue = rowList.get(colIndex); // Get the cell value in the specified column
				        // Parse the cell value to double and add it to the sum
				        try {
				            sum += Double.parseDouble(cellValue);
				        } catch (NumberFormatException e) {
				            // Values that are not valid numbers are skipped
				        }
				    }
				    sumList.add(sum);
				}
			}
			// Total cells line up with the data by shifting one column right; with the table-wide
			// flag every Integer, Float or Long column is totalled, else only columns with their
			// own flag, and other columns stay empty.
			if (isTrue==true || columnSpecificTrue==true) {
			    XSSFRow row = sheet.createRow(rownum++);
			    int cellIndex;
			    if((objtable.getObj_eTableModal().getM_arrColumnInfo().size()+1)>0) {
					for (cellIndex =0;cellIndex<objtable.getObj_eTableModal().getM_arrColumnInfo().size()+1;cellIndex++) {
						    
						    Cell sumCell = row.createCell(cellIndex);
						    if(cellIndex==0) {
						    	sumCell.setCellValue("Total"); 
						    }else {
						    	if(!(objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1).isM_bShowTotal()==true || isTrue==true)) {
						    		sumCell.setCellValue(""); 
						    	}else if(objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1).getM_strMappedFieldType().equalsIgnoreCase("Integer") || objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1).getM_strMappedFieldType().equalsIgnoreCase("Float") || objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1).getM_strMappedFieldType().equalsIgnoreCase("Long")){
						    		sumCell.setCellValue(sumList.get(cellIndex-1).doubleValue()); 	
						    	}else{
						    		sumCell.setCellValue(""); 
						    	}
						    }
						    
		    		}
			    }
			}
		}
			// The workbook is built fully in memory before it is copied to the response; errors
			// other than IOException propagate to downloadTableData, which logs them.
			workbook.write(outStream);
			IOUtils.copyLarge(new ByteArrayInputStream(outStream.toByteArray()), response.getOutputStream());
			outStream.close();
		}catch(IOException e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception", e);
		}
	}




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
		// Only the last segment of the class names the table for the remote service.
		String dataClassName = objTable.getM_strDataClassName();
		if (!dataClassName.isEmpty()) {
			dataClassName = dataClassName.substring(dataClassName.lastIndexOf(".") + 1, dataClassName.length());
		}
		FormEntity tableObj = new FormEntity();
		String id = "";
		// The grid's table is looked up among the form's tables and their child tables, as addRow
		// finds it; no table of a form is kept among the selected child tables.
		if (CommonUtility.getDataObject(formviewer.getM_objFormDef(), dataClassName) != null) {
			tableObj = (FormEntity) CommonUtility.getDataObject(formviewer.getM_objFormDef(), dataClassName);
		}
		// The form session's application number is the value compared with the table's foreign
		// key.
		String filterValue = objFormSession.getM_strApplicationNo();
		JSONParser parser = new JSONParser();
		IFormXMLParser xmlparser = new IFormXMLParser();
		// The table's entity id, or the new FormEntity's when the lookup found nothing, identifies
		// the table in the request.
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
				// Only the search column's name and the search text reach the request; a date
				// search is first converted to database form, or cleared when conversion fails.
				if (tableDto.isIsSearchEnabled()) {
					String ColIndex = tableDto.getColIndex();
					if (((ColIndex != null) && (!("").equals(ColIndex)) && (!("-1").equals(ColIndex)))) {
						objSearchCol = objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(ColIndex));
					}
					if ((ColIndex != null) && ("-1").equals(ColIndex)) {
						int colSize = objTable.getObj_eTableModal().getM_arrColumnInfo().size();
						ColumnInfo colInfo = null;
						for (int i = 0; i < colSize; i++) {
							colInfo = objTable.getObj_eTableModal().getM_arrColumnInfo().get(i);
							if (objTable.isM_bAdvancedModal()) {
								mapField = colInfo.getM_strMappedField();
								mapField = mapField.substring(mapField.lastIndexOf(".") + 1);
							}
						}
					} else {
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
								for (int i = valueArray.length; i < size; i++) {
									if (i == (size - 1)) {
										if (isDateField) {
											operator="3";
											try{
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
				// The request body asks for 10 rows with advanced search on; batch "A" filters on
				// the search column and on the foreign key, both with operator "3", "D" sends opr
				// "2" with no filter, and other batches opr "0" with no filter.
				JSONObject uriVariable = new JSONObject();
				uriVariable.put("advance_search", true);
				uriVariable.put("batchsize", 10);
				uriVariable.put("data_status", "3");
				uriVariable.put("id", tableId);
				uriVariable.put("name", tableName);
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
				// The caller's Authorization header is forwarded; when the token validates, the
				// cabinet name comes from its stored session and goes into the CabinetName header,
				// else that header is empty.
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
				// Without "data" in the answer the grid is left as it was and only the two paging
				// flags, both false, are returned.
				if(jsonObj.get("data") != null) {
					JSONObject data= (JSONObject) jsonObj.get("data");
					JSONObject batchInfoObj = (JSONObject) data.get("batch_info");
					// The answered batch_info is kept on the table; enable_prev and enable_next
					// become prev_page and next_page.
					objTable.setM_objBatchInfo(batchInfoObj);
					previous_page = Boolean.valueOf(String.valueOf(data.get("enable_prev")));
					next_page = Boolean.valueOf(String.valueOf(data.get("enable_next")));
					JSONArray records= (JSONArray)data.get("records");
					JSONArray jsonArray= new JSONArray();
					
					// Row values are also returned directly in jsonRows, keyed by row position
					// inside its record.
					for (int i = 0; i < records.size(); i++) {
						JSONObject jsonObject= (JSONObject) records.get(i);
						JSONArray rowsArray= (JSONArray) jsonObject.get("rows");
						int count =0;
						for(int j= 0 ; j<rowsArray.size(); j++) {
								jsonRows.put(j, (JSONObject)((JSONObject)rowsArray.get(j)).get("values"));
								jsonArray.add((JSONObject)((JSONObject)rowsArray.get(j)).get("values"));
						}	
					}
					// The grid in the session holds the rows answered, as it holds those it opens with: each a copy of
					// the model's row template holding the row's values (as WFAttribParser fills it), and the table data.
					WorkdeskAttribute gridAttribute = IFormUtility.getControlModelAttribute(objTable, model, request);
					IFormUtility.clearTableData(objTable, model, request);
					// Each answered row becomes a model row copied from the template, with members
					// keyed by the dashed class plus the answered field name, and a table-model
					// line read by each column's member.
					for (Object values : jsonArray) {
						if (gridAttribute != null) {
							WiAttribHashMap gridRow = WFAttribParser.copyHashMap((WiAttribHashMap) ((ArrayList) gridAttribute.getAttribValue()).get(0), null, objFormSession.getM_strDateFormat());
							// a saved row keeps its insertion order id, as the rows the grid opens with do
							gridRow.put("<INS_ORDER_ID>", WFAttribParser.getIOIWdeskAttrib(((JSONObject) values).get("insertionorderid") == null ? 0
									: Integer.parseInt(String.valueOf(((JSONObject) values).get("insertionorderid")))));
							for (Object member : ((JSONObject) values).keySet()) {
								WorkdeskAttribute cell = (WorkdeskAttribute) gridRow.get(objTable.getM_strDataClassName().replace(".", "-") + "-" + member);
								if (cell != null && ((JSONObject) values).get(member) != null) {
									cell.setValue(String.valueOf(((JSONObject) values).get(member)));
								}
							}
							((ArrayList) gridAttribute.getAttribValue()).add(gridRow);
						}
						List<String> line = new ArrayList<String>();
						for (ColumnInfo column : objTable.getObj_eTableModal().getM_arrColumnInfo()) {
							line.add(((JSONObject) values).get(memberName(column)) == null ? "" : String.valueOf(((JSONObject) values).get(memberName(column))));
						}
						objTable.getObj_eTableModal().getM_TableData().add(line);
					}
				}
									jsonRows.put("prev_page", previous_page);
									jsonRows.put("next_page", next_page);
									objTable.getObj_eTableModal().getM_wiAttribute();
				} catch (Exception ex) {
					// When the remote call or its parsing fails, rows are built from the model's
					// grid instead, as filterDataFromGrid shows them; the answer is status "0"
					// with rowData, or HTTP 400 when that fails too.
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
						int size = ((WiAttribHashMap) ((ArrayList) wAttr.getAttribValue()).get(0)).size();
						ColumnInfo colInfo = null;
						
						JSONArray rowArray = new JSONArray();
						int insertionOrderIdStr = 0;
						int minInsertionOrderIdStr = 0;
						int maxInsertionOrderIdStr = 0;
						wiAttribMap = null;
						for (int i = 1; i < attributeArray.size(); i++) {
							wiAttribMap = (WiAttribHashMap) attributeArray.get(i);
							WorkdeskAttribute insertionOrderId = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
							WorkdeskAttribute  minInsertionOrderId= (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
							WorkdeskAttribute  maxInsertionOrderId= (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
							
							attribute = null;
							JSONObject rowJson= new JSONObject();
							for (int j = 0; j < colSize; j++) {
								JSONObject colJson= new JSONObject();
								ColumnInfo columnObject = objTable.getObj_eTableModal().getM_arrColumnInfo().get(j);
								String mappledColumnName = String.valueOf(columnObject.getM_strMappedField());
								String columnName = String.valueOf(columnObject.getM_strColumnName());
								
								JSONObject styleJson= new JSONObject();
								String isVisible = columnObject.getM_strVisibility();
								if (isVisible != null && "false".equalsIgnoreCase(String.valueOf(isVisible))) {
									styleJson.put("VisibleOnTable", "false");
								}
								colJson.put("style", styleJson);
								 
								 
								// Advanced modals walk the mapped field's segments; other grids
								// try the first class segment plus the mapped field, then the
								// segment walk.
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
									// Non-date cells show the stored value; date cells are
									// reformatted from database form as filterDataFromGrid does.
									if (!"7".equals(columnObject.getM_strColumnMappedField()) && !"9".equals(columnObject.getM_strColumnMappedField())) {
										colJson.put("value", attribute.getValue());
									} else {
										String strDBFormat = "yyyy-MM-dd HH:mm:ss";
										if("7".equals(columnObject.getM_strColumnMappedField()))
											strDBFormat = "yyyy-MM-dd";
										String dateFormat = null;
										String df = "";
										dateFormat = columnObject.getM_strDateFormat();
										String dateSeparator = "/";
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
		 // A successful remote call answers HTTP 200 with jsonRows, holding the row values and the
		 // paging flags.
		 return  new ResponseEntity<JSONObject>(jsonRows, HttpStatus.OK);		
	}
}
