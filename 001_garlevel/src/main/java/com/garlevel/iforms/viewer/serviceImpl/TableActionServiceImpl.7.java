package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ETableControl;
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
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable {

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
					
					WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)).getM_strMappedField());
					if(attribute!= null) {
						wiAttr.setModifiedFlag("Y");
						attribute.setUnbounded("N");
						attribute.setModifiedFlag("Y");
						attribute.setSimpleName(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)).getM_strMappedField());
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
						
						WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)).getM_strMappedField());
						if(attribute!= null) {
							wiAttr.setModifiedFlag("Y");
							attribute.setUnbounded("N");
							attribute.setModifiedFlag("Y");
							attribute.setSimpleName(((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(col)).getM_strMappedField());
							attribute.setValue(cellData);
							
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
	
	public WorkdeskAttribute parseGridValue( WorkdeskAttribute workdeskAttribute, String[] valueArray,int length) {
		
		 WorkdeskAttribute attribute = null;
		 WiAttribHashMap attribArray =(WiAttribHashMap) workdeskAttribute.getAttribValue();
		
			 
			 valueArray[0] =valueArray[0]+"-"+valueArray[valueArray.length-length+1];
			 attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
			 length--;
			 if(length >1) {
			 attribute = parseGridValue(attribute, valueArray, length);
			 return attribute;
			 }else {
				 return attribute;
			}
			
		
	
		
		
	}
	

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

	public static void populateLayoutFrameFromJson(JSONObject frameObject, WiAttribHashMap wiAttribMap,WDGeneralData objGeneralData, HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {
		String eleType = String.valueOf(frameObject.get("elem_type"));
		IControl eFrame = null;
		if (null != eleType && "frame".equalsIgnoreCase(eleType)) {
			frameObjectPopulation(frameObject, wiAttribMap, objGeneralData, request, mandatoryMap);
		}
	}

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
				style.put("Label", localizedValue);
				frameObject.put("children",populateElementObject(elementArray, wiAttribMap, objGeneralData, request, mandatoryMap));

			}

		}
	}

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
				style.put("Label", localizedValue);
			}
			getAttributeValue(elementObject, wiAttribMap, objGeneralData, request, mandatoryMap);
		}

	}

}
