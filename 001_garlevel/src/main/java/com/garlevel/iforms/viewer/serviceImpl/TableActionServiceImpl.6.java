package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormHandler;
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
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable {
	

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

			mandatoryMap = (HashMap<String, Boolean>) formviewer.getM_objFormDef().getAdvanceMandatoryMap().get(tableDto.getControlId());
			WiAttribHashMap wiAttribMap = null;
			int validRowCount=0;
			String rowIndex = tableDto.getRowIndex();
			objControl = (EControl) formviewer.getM_objFormDef().getFormField(tableDto.getControlId());
			
			if(objControl==null){
				// The control was not found at form level, so it is looked up inside the sub-form
				// the root control's button reference points to.
				objControl = (EControl) formviewer.getM_objFormDef().getSubFormField(((ERootControl)formviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), tableDto.getControlId());
			}
			ETableControl objTable = (ETableControl) objControl;
			
			objIFormSession.setOpenedAdvancedListviewDataClassName(objControl.getM_strDataClassName());
			wiAttribMap= new WiAttribHashMap();
			String dataClassName = objControl.getM_strDataClassName();
			WorkdeskAttribute tableAttribute = IFormUtility.getModelAttribute(wdmodel, dataClassName);
			// The data class name is dot-separated; the first part is the top-level model
			// attribute and any further parts lead down into the grid value.
			String[] valueArray = dataClassName.split("\\.");

			if (wdmodel != null) {
				WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]);
				if (workdeskAttribute != null) {
					if (valueArray.length > 1)
						workdeskAttribute = parseGridValue(workdeskAttribute, valueArray, valueArray.length);
					objTable.getObj_eTableModal().setM_wiAttribute(workdeskAttribute);
				}
			}
			if ("yes".equalsIgnoreCase(tableDto.getModifyFlag())) {
				if (objTable.getObj_eTableModal().getM_wiAttribute() != null) {
					
					
					int i = 0;
					ArrayList attribList=null;
					WiAttribHashMap attriSubMap = null;
					WorkdeskAttribute attribute = null;
					
					attribList = (ArrayList) tableAttribute.getAttribValue(); 
					
					// Skip deleted rows (negative insertion order) until the requested row is reached
					while (validRowCount < Integer.parseInt(rowIndex)+1) {
						
						// Index 0 of the attribute list is skipped (i + 1), so row N of the grid
						// maps to list index N + 1 plus one for each deleted row passed before it;
						// the clone below then reads index i, which equals that position after the
						// final increment.
						attriSubMap = (WiAttribHashMap) attribList.get(i + 1);
						attribute = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
						
						// Rows with a negative insertion order are deleted rows kept in the list;
						// they do not count toward rowIndex. Example: rowIndex "1" with list rows
						// at orders 3, -4, 5 stops on the row with order 5.
						if(attribute.getInsertionOrderId()>= 0)  
							validRowCount++;
						
						i++;
					}
					try{
						// The row is copied, not referenced, so edits made in the list-view frame
						// stay off the model until saved; if the Cloner deep copy fails, a Java
						// serialization round trip produces the copy instead, which needs every
						// object in the row to be Serializable.
						Cloner objCloner = new Cloner();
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
						// Not in modify mode, so the template at list index 0 is copied to seed a
						// new, empty row.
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
			// Both keys are built from the form UID; updateAttributeValue reads the row map back
			// under the same "_AdvancedListviewMap" suffix, so the two suffixes must stay in step.
			// If the table has no model attribute, null is stored here.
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
				try {
					// A parse failure is swallowed, leaving jsonObj null, so the keySet call below
					// throws and the request ends in the outer catch.
					jsonObj = (JSONObject) jSONParser.parse(new StringReader(tableDto.getAttrValue()));
				} catch (Exception exception) {

				}

				Set<Object> set = jsonObj.keySet();
				Iterator<Object> iterator = set.iterator();
				// Only the JSON values are kept as the selected options; the keys are dropped and
				// the order follows the JSONObject's iteration order.
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					String selectedValue = jsonObj.get(obj).toString();
					options.add(selectedValue);
				}
				WiAttribHashMap wiAttribMap = null;
				boolean advancedListviewValueSet = false;
				// This branch keys the row map by the "fid" request parameter, while the other
				// branch uses the form UID from general data; both must name the same form for the
				// open row to be edited rather than the model.
				if (request.getSession()
						.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap") != null) {
					wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
					IFormSession iformSession = (IFormSession) request.getSession(false)
							.getAttribute(IFormUtility.getIFormSessionUID(request));
					// The list-box setter is used only for a "listbox" combo when the session
					// carries a non-empty application name.
					if (iformSession != null && tableDto.getCombotype().equalsIgnoreCase("listbox")
							&& iformSession.getM_strApplicationName() != null
							&& !iformSession.getM_strApplicationName().isEmpty()) {
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttributeForListBox(valueArray, wiAttribMap,
								options);
					} else {
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, wiAttribMap, options);
					}
				}
				// The workdesk model is written only when no open advanced list-view row took the
				// value, so a value never goes to both.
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
				if (request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData) + "_AdvancedListviewMap") != null) {
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.getIFormUID(objGeneralData) + "_AdvancedListviewMap");
					advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, wiAttribMap,
							tableDto.getAttrValue());
					//For showing combo label for grid
					if("combobox".equalsIgnoreCase(tableDto.getAttrType()) && isShowGridComboLabel) {
						
						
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
								if(((EControlOption) controlObj.getM_objControlOptions().getM_arrOptions().get(opt)).getM_strOptionValue().equals(tableDto.getAttrValue())) {
									wdAttribute.setM_strLabel(((EControlOption) controlObj.getM_objControlOptions().getM_arrOptions().get(opt)).getM_strOptionLabel());
									break;
								}
							}
						}
						
					}
				}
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
						// A name with no model attribute is kept among the form's unmapped
						// controls, so the value is still held.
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

			// Removing from the end avoids shifting the rows that are still to be visited.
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
			if(wiAttr == null){
				// Without a model attribute the row id comes from the displayed table data, which
				// was just emptied, so it is always 0 here.
				objTable.setCurrentRowID(objTable.getObj_eTableModal().getM_TableData().size());
			} else {
				// Row ids count from 0 and exclude the template. Example: template plus 3 deleted
				// saved rows is a size of 4, giving 2, so the next new row takes the following id.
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



}
