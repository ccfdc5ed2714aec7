package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.ETableControl;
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
import com.rits.cloning.Cloner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable {
	/**
	 * Adds a row to an advanced listview: gathers the row values from the session,
	 * validates and formats them, and appends the row to the table model.
	 */
	@Override
	public ResponseEntity<JSONObject> addRowInAdvListview(TableActionDto tableDto, HttpServletRequest request, HttpSession session) {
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
			// The grid shows combo labels instead of stored values only when the INI key
			// ShowGridComboLabel is exactly "Y"; a missing key or any other value leaves it off.
			if(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")!=null)
			{
				isShowGridComboLabel = ("Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")));
			}
			List<String> row = new ArrayList<String>();
			boolean isMobileMode = false;

			WiAttribHashMap wiAttribMap = new WiAttribHashMap();
			// The data class name is split on dots and rejoined with hyphens, for example "a.b.c"
			// becomes "a-b-c".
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
			boolean copyRowFlag = false;
			if(tableDto.getCopyRowOp()!=null && "1".equals(tableDto.getCopyRowOp())){
				copyRowFlag = true;
			}

			// The session row map is a template for a new row. It is deep-copied so that edits to
			// this row never reach the template or rows added earlier; the template itself is only
			// read.
			WiAttribHashMap advancedListviewWiAttribMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap");
			try {
				Cloner clone = new Cloner();
				wiAttribMap = (WiAttribHashMap) clone.deepClone(advancedListviewWiAttribMap);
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

			for (int i = 0; i < lsCols.size(); i++) {
				ColumnInfo columnInfo = lsCols.get(i);

				String columnInfoMappedField = columnInfo.getM_strMappedField();

				boolean isCalendarColumn = ("4".equalsIgnoreCase(columnInfo.getM_strColumnMappedField()));
				// Calendar columns (mapped type "4") may have no mapped field. Any other column
				// with a null or "null" mapping stops the add with status -3 and names that
				// column.
				if(isCalendarColumn == false && (columnInfoMappedField == null || columnInfoMappedField .equalsIgnoreCase("null")))
				{
					resJSON.put("unMappedColumnName",columnInfo.getM_strColumnName());
					resJSON.put("status", "-3");
					return new ResponseEntity<>(resJSON, HttpStatus.OK);
				}
				// Column lookup key is the mapped field upper-cased with dots turned into hyphens,
				// so "a.b" is looked up as "A-B". A column with no value in the row map gets an
				// empty cell and skips validation, styling and valueJson.
				WorkdeskAttribute valCol = wiAttribMap.get(columnInfo.getM_strMappedField().toUpperCase().replace(".","-"));
				if(valCol == null)
				{
					row.add("");
					continue;
				}

				// Duplicate check compares the new value with every existing cell in this column,
				// ignoring case. An empty value never counts as a duplicate. A match returns
				// status -1 and no row is added.
				if(!((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isAllowDuplicate())
				{
					ArrayList<String> listOfStr = new ArrayList(); 
					int sizeOftable = objTable.getObj_eTableModal().getM_TableData().size();

					for(int i1=0;i1<sizeOftable;i1++)
					{
                        String duplicateCheck = (String)objTable.getObj_eTableModal().getM_TableData().get(i1).get(i);
                        listOfStr.add(duplicateCheck.toLowerCase());
                    }

					if(!valCol.getValue().isEmpty() && listOfStr.contains(String.valueOf(valCol.getValue()).toLowerCase()))
					{
						resJSON.put("status", "-1");
						return new ResponseEntity<>(resJSON, HttpStatus.OK);
					}
				}
				// Blank or whitespace-only values skip type validation. A failed validation
				// returns status -2 before any row state changes.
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
				if(((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isM_bDisable()){
					styleJson.put("disabled", true);
				}
				if(!((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isVisibility()){
					styleJson.put("visible",false);
				}
				columnJson.put("style",styleJson);
				columnJson.put("name",columnInfoMappedField);
				if("".equals(columnInfoMappedField)){
					columnInfoMappedField = columnInfo.getM_strMappedControlField();
				}

				// The displayed value is read from the original session map, not the cloned row,
				// and uses the original value of the attribute.
				WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(columnInfoMappedField.split("\\."), advancedListviewWiAttribMap);
				String tempValue = "";
				if(workdeskAttribute != null){
					tempValue = workdeskAttribute.getORGValue();
				}

				String[] dtArr = objTable.getM_strDataClassName().toString().split("\\.");
				String tableName =  dtArr[dtArr.length-1];
				if(!"".equals(tableName)){
					DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(),tableName);
					if(tableObject != null){
						// Only the first attribute whose last hyphen segment matches the table's
						// foreign key name, ignoring case, is set in the cloned row to the
						// application number. Scanning stops there.
						Set iset = advancedListviewWiAttribMap.keySet();
						Iterator iter = iset.iterator();
						boolean isValid = iter.hasNext();
						if(isValid){
							while(isValid){
								String attrnem = String.valueOf(iter.next());
								WorkdeskAttribute  worg = wiAttribMap.get(attrnem);
								if(worg != null){
									String fieldnem = attrnem.substring(attrnem.lastIndexOf("-")+1);
									if((((FormEntity)tableObject).getM_strForeignKey() != null) && (((FormEntity)tableObject).getM_strForeignKey().equalsIgnoreCase(fieldnem))){
										worg.setValue(objIFormSession.getM_strApplicationNo());
										break;
									}
								}
								isValid = iter.hasNext();
							}
						}
					}

				}
				// Insertion-order columns take the id already in the row map, or else a new unique
				// row id. The value must parse as an int because it is also kept as insertId for
				// the <INS_ORDER_ID> attribute created below.
				if("Y".equalsIgnoreCase(((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).getM_strInsertionOrderId())){
					WorkdeskAttribute insid = wiAttribMap.get("<INS_ORDER_ID>");
					tempValue = insid != null ? String.valueOf(insid.getInsertionOrderId()): String.valueOf(AppTasks.getUniqueRowId());
					insertId = Integer.parseInt(tempValue);
					WorkdeskAttribute  worg = IFormUtility.getAdvancedListviewRowMemberAttribute(columnInfoMappedField.split("\\."), wiAttribMap);
					worg.setValue(tempValue);
				}
				EControl tempControl = (EControl) IFormUtility.getFormField(columnInfo.getM_strMappedField(), formviewer);
				if(tempControl != null && !tempControl.getM_strControlType().equals("listbox"))
				{
					// Mapped types 7 and 9 are date and date-time columns. The row keeps the raw
					// database value, while valueJson carries it in the column's display format.
					// If parsing fails, the cell is empty and the column is left out of valueJson.
					if(Integer.parseInt(((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).getM_strColumnMappedField()) != 7 && Integer.parseInt(((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).getM_strColumnMappedField()) != 9)
					{
						row.add(tempValue);
						columnJson.put("value",tempValue);
						valueJson.put(i, columnJson);
					}
					else
					{
						String strDBFormat = "yyyy-MM-dd";
						java.util.Date date=null;
						String df = "";
						String dateFormat = ((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).getM_strDateFormat();
						String dateSeparator = "/";
						// Format codes 1/5, 2/6, 3/7 and 4/8 map to the same patterns. Any other
						// code leaves the pattern empty.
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
						if("9".equals(((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).getM_strColumnMappedField()))
						{
							df = df + " HH:mm:ss" ;
							strDBFormat = "yyyy-MM-dd HH:mm:ss" ;
							formattedDate = new SimpleDateFormat(df);
						}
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
				// Label lookup happens after the cell has already been added to row, so for
				// non-listbox columns it does not change what is stored.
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
					String dateFormat = ((ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).getM_strDateFormat();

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
					// Parsing is tried in order: database date-time, database date, then the
					// control's display format with or without time according to PickerType. If
					// all of these fail, tempValue is left unformatted.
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
						// For a date-time picker with time zone enabled, the shift is the client
						// minus server offset, for example 330 - 0 = +330 minutes. A zero
						// difference or an empty value is left as is.
						int iMinutes = objIFormSession.getM_iClientTimeDiff()-objIFormSession.getM_iServerTimeDiff();
						if(!tempValue.isEmpty() && iMinutes != 0){
							tempValue = IFormUtility.addMinutesToDate(tempValue,iMinutes,dateFormatTimeZone, isMobileMode);
						}
					}
				}
				else if(tempControl != null && tempControl.getM_strControlType().equals("listbox"))
				{
					ArrayList<String> selectedOptions = null;
					// Listbox values are shown as option labels joined by commas; a selection with
					// no matching option keeps its raw value. The last comma is then removed, so
					// "a,b," becomes "a,b".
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

			// The row is appended only after every column has passed validation; an early status
			// return leaves the table unchanged.
			objTable.getObj_eTableModal().getM_TableData().add(row);
			WorkdeskAttribute attribute = wiAttribMap.get("<INS_ORDER_ID>");

			// A row without an insertion-order attribute gets a new one holding insertId, which
			// stays 0 when no column is an insertion-order column.
			if(attribute == null){
				int ACTION_ID = 321 , OrderId = 0;
				String Key = "",EncFlag = "N",EnckeyPathinfo = "",Label = "",ValueLabel = "",ImageSrc = "",EFormDataMappedField= "";
				attribute = new WorkdeskAttribute(Key, String.valueOf(ACTION_ID),String.valueOf(OrderId),EncFlag,EnckeyPathinfo,Label,ValueLabel,ImageSrc,EFormDataMappedField);
				attribute.setInsertionOrderId(insertId); 
				attribute.setStatus(1);
				attribute.setModifiedFlag("Y");
				wiAttribMap.put("<INS_ORDER_ID>",attribute);
			}
			WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel,objTable.getM_strDataClassName());

			if(wiAttr != null)
			{
				// The cloned map joins the model's data-class row list, and the list is marked
				// modified so the new row gets saved.
				ArrayList<WiAttribHashMap> vecAdvancedListViewDataClass =(ArrayList<WiAttribHashMap>) wiAttr.getAttribValue() ;
				vecAdvancedListViewDataClass.add(wiAttribMap);

				IFormUtility.setAdvancedListviewRowModifyFlag(objTable,request, "Y",wdmodel);

				wiAttr.setModifiedFlag("Y");
			}
			// The current row id moves forward on every successful add, whether or not the model
			// attribute was found.
			objTable.setCurrentRowID(objTable.getCurrentRowID()+1);
			objIFormSession.setOpenedAdvancedListviewDataClassName("");	
			resJSON.put("valueJson",valueJson);
			resJSON.put("status", "0");
			return new ResponseEntity<>(resJSON, HttpStatus.OK);
		}catch(Exception ex){
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in addRowInAdvListview TableAction: addRowInAdvListview()..." + ex.getMessage(), ex);
			return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

}
