package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormHandler;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import com.garlevel.xom.parser.XOMadapter;
import com.rits.cloning.Cloner;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {
	

	/*Recursively update the complete attribute hierarchy*/
	public void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length, ArrayList options, String type) {			

		WiAttribHashMap attribArray=null;
		WorkdeskAttribute attribute=null;
		if (workdeskAttribute.getAttribValue() instanceof WiAttribHashMap) {		
			attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			// Each level appends the next path segment to valueArray[0], so the key grows with
			// depth. For the path "a.b.c" the first call looks up "a-b", the next "a-b-c".
			// valueArray[0] is changed in place, so the caller's array no longer holds the bare
			// root name afterwards.
			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
			attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);			
			
			// length counts the path segments still to walk. Recursion continues while more than
			// one is left; at one, the leaf is reached and its value is written.
			if (--length > 1) {
				parseAttribute(attribute, valueArray, length, options, type);
			} 			
			else {		
				// Options are joined with "|!|" and no trailing separator: ["x","y","z"] becomes
				// "x|!|y|!|z". Null or empty options give an empty string.
				String val ="";
				if(options!=null && !options.isEmpty()){
					for(int i=0;i<options.size();i++){
						if(i!= (options.size()-1)){
							val+=options.get(i)+"|!|";
						}
						else{
							val+=options.get(i);
						}
					}
				}
				// attribute comes from a key lookup and is not null-checked, so a path segment
				// absent from the map throws here.
				attribute.setValue(val);
			}
		}else if(workdeskAttribute.getAttribValue() instanceof ArrayList){
			ArrayList childArray= (ArrayList) workdeskAttribute.getAttribValue();
			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
			int size=childArray.size();			
			
			// Row 0 serves as the template for new rows. The list is assumed to hold at least one
			// row, and the passes below start at index 1, so row 0 is never removed or marked
			// deleted.
			WiAttribHashMap cloneMap= (WiAttribHashMap) childArray.get(0);
			// options is dereferenced without a null check in this branch, unlike the map branch
			// above.
			if (options.size() > 0) {
				for (int i = 0; i < options.size(); i++) {	
					boolean isExists = false;
					for (int j = 0; j < size; j++) {
						attribArray=(WiAttribHashMap) childArray.get(j);
						attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);					
						if (attribute.getAttribValue().equals(options.get(i))
								&& attribute.getInsertionOrderId() >= 0) {
							isExists = true;
						}
						// A new row is added only after the last existing row has been checked and
						// none matched. Only rows with a non-negative insertion order id count as
						// present, so a row marked deleted does not block re-adding the same
						// value.
						if (!isExists && j == size - 1) {
							Cloner objCloner=new Cloner();
							WiAttribHashMap newMap= (WiAttribHashMap) objCloner.deepClone(cloneMap);
							childArray.add(newMap);
							WorkdeskAttribute tempAttribute = (WorkdeskAttribute) newMap.get(valueArray[0]);
							tempAttribute.setValue(options.get(i));
							tempAttribute.setModifiedFlag("Y");
							// An insertion order id of 0 marks a row that exists only in memory
							// and has not yet been saved. updateAOC later replaces it with the
							// server-assigned id.
							tempAttribute.setInsertionOrderId(0);
						}
					}
				}
			} 
			
			// The size is re-read so that rows appended above are included in the removal pass.
			size=childArray.size();
			for (int i = 1; i < size; i++) {	
				boolean isExists = false;
				attribArray=(WiAttribHashMap) childArray.get(i);
				attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
				for (int j = 0; j < options.size(); j++) {
					if (attribute.getAttribValue().equals(options.get(j))) {
						isExists = true;
					}
					// A row is handled once the last option has been compared without a match.
					// Rows already holding a negative id are skipped.
					if (!isExists && j == options.size() - 1 && attribute.getInsertionOrderId() >= 0) {		
						if (attribute.getInsertionOrderId() == 0) {						
							// Unsaved rows (id 0) are dropped outright. After remove(i) the next
							// row shifts into index i, but i still advances, so that row is not
							// checked in this pass.
							childArray.remove(i);
							size--;
						} else {
							attribute.setModifiedFlag("Y");
							// Saved rows are not removed; their id is negated to mark them
							// deleted, for example 7 becomes -7. This is why the checks above
							// require an id of at least 0.
							attribute.setInsertionOrderId(-attribute.getInsertionOrderId());
						}
					}
				}
			}
			size=childArray.size();
			// When options is empty, the removal pass above never enters its inner loop. This
			// separate pass applies the same drop-or-negate rule to every row after the template.
			if (options.size() == 0) {
				for (int i = 1; i < size; i++) {	
					attribArray=(WiAttribHashMap) childArray.get(i);
					attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);	
					if (attribute.getInsertionOrderId() >= 0) {
						if (attribute.getInsertionOrderId() == 0) {
							childArray.remove(i);
							size--;
						} else {	
							attribute.setModifiedFlag("Y");	
							attribute.setInsertionOrderId(-attribute.getInsertionOrderId());
						}
					}
				}
			}
		}
	}
	
	/**
	 * updates the modified ADVANCED LISTVIEW column data
	 */
	public void parseAdvancedListviewAttribute(WiAttribHashMap attributeHashMap, String[] valueArray, int length,String attrValue)
	{
		// The key is built the same way as in parseAttribute, by joining path segments with "-".
		// Each level is flagged as modified so that the change propagates up from the column to
		// its parent.
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);	
		if(attribute!= null)
		{
			attribute.setModifiedFlag("Y");
			if(--length > 1)
			{
				parseAdvancedListviewAttribute((WiAttribHashMap) attribute.getAttribValue(), valueArray, length,attrValue);
			}
			else
			{
				attribute.setValue(attrValue);
				attribute.setModifiedFlag("Y");
			}
		}
	}

	/**
	 * To update the mandatory map in form reference
	 * @param value
	 * @param objFormdef
	 * @param controlId
	 */
	public static void updateMandatoryMap(String value, FormDef objFormdef, String controlId) {
		// The condition requires a non-empty value that also equals "" ignoring case. No string
		// satisfies both, so this always stores false.
		if (value!=null && !value.isEmpty() && "".equalsIgnoreCase(value)) {
			objFormdef.getMandatoryMap().put(controlId, true);
		} else {
			objFormdef.getMandatoryMap().put(controlId, false);
		}
	}

	
	@Override
	public ResponseEntity<JSONObject> getAttributeValue(ApplicationViewDto appViewDto, HttpServletRequest request) {		
		WorkdeskModel wdModel = null;
		wdModel = (WorkdeskModel) request.getSession()
				.getAttribute(appViewDto.getM_strwdModelKey());
		String[] valueArray = appViewDto.getAttrName().toString().split("\\.");
		WorkdeskAttribute wAttr = null;
		ArrayList attributeArray = null;
		if (wdModel != null) {
			wAttr = (WorkdeskAttribute) wdModel.getAttributeMap().get(
					valueArray[0]);
		}
	
		if (wAttr != null) {			      
			attributeArray=(ArrayList)wAttr.getAttribValue();			
			for (int i=0; i < attributeArray.size(); i++) {
				WiAttribHashMap wiAttribMap = (WiAttribHashMap) attributeArray.get(i);				
				WorkdeskAttribute attribute = null;
				Set<String> keyset = wiAttribMap.keySet();
				for (String key : keyset) {
					attribute = (WorkdeskAttribute) wiAttribMap.get(key);					
				}				
			}
		}
			
		return null;
	}


	@Override
	public ResponseEntity<JSONObject> getAttributeXml(ApplicationViewDto appViewDto,  HttpServletRequest request,	HttpSession session) {
		JSONObject resJSON =new JSONObject();
		String cabName=null;
		try{
			String token = IFormUtility.TO_SANITIZE_STRING((String) request.getHeader("Authorization"),true);
			JSONObject sessionInfo = null;
			// The cabinet name is used only to tag error logs. If the token is invalid, it stays
			// null.
			if(HazelCastUtility.validateToken(token)) {
				sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if(sessionInfo !=null) {
					HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
					cabName=String.valueOf(sessionData.get("cabinetName"));
				}
			}			
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
		Element root = new Element("Attributes");
		HashMap hmAOC = new HashMap(); //Holds key value pair for AOC
		IFormSession objIFormSession =(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		StringBuilder strTaskTemplateXml =new StringBuilder("");
		JSONArray objTaskJsonArray =new JSONArray();
		WorkdeskModel wdmodel =(WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
		WiAttribHashMap attribMap = wdmodel.getAttributeMap();

		if(wdmodel.getM_objTaskInfo()!= null){
			List taskTemplateArr=null;
			if(request.getSession(false).getAttribute("TemplateTaskForm")!=null){
				taskTemplateArr = (ArrayList)request.getSession(false).getAttribute("TemplateTaskForm");
			}else{
				taskTemplateArr = wdmodel.getM_arrTaskTemplateInfo();
			}			
			WDTaskTemplateInfo tempInfo= null;
			if(taskTemplateArr != null){
				for(int i=0;i<taskTemplateArr.size();i++){
					tempInfo = (WDTaskTemplateInfo) taskTemplateArr.get(i);
					// For a task template form, every task's data is returned without checking the
					// modified flag. Failures for a single task are swallowed so that the
					// remaining tasks still load.
					if("TemplateTaskForm".equals(objIFormSession.getFid())){
						try {
							objTaskJsonArray.add(tempInfo.getTaskDataJson(IFormUtility.escapeHtml4(appViewDto.getDateformat()))); 
						} catch (Exception e) {
						}
					}else{
						if(tempInfo.getM_strModified().equalsIgnoreCase("Y") || "Y".equalsIgnoreCase(appViewDto.getAllTaskData())){
							try{
								// getIsSaveFlag() is unboxed here without a null check, unlike the
								// same check further down. A null flag throws, and the surrounding
								// catch skips that task.
								if(appViewDto.getIsSaveFlag() && (boolean)appViewDto.getIsSaveFlag()){
									strTaskTemplateXml.append(tempInfo.getSaveXML()); 
								}else{
									int size = tempInfo.getTaskDataJson(IFormUtility.escapeHtml4(appViewDto.getDateformat())).size();
									if(size !=0){
										objTaskJsonArray.add(tempInfo.getTaskDataJson(IFormUtility.escapeHtml4(appViewDto.getDateformat())));  
									}
								}								
							}catch(Exception e2){
							}
						}
					}
				}			
			}
		}
		JSONArray customJsonArray = null;
		IFormServerEventHandler objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
		IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));		
		try {
			// An empty wiOperation means a save, which is validated as "SaveWI". Otherwise the
			// caller's initiateFrom is used, and if it is missing or the literal text "null",
			// validation falls back to "CompleteWI".
			if ("".equals(appViewDto.getWiOperation())) {
				if(objCustomCodeInstance != null){
					customJsonArray = objCustomCodeInstance.validateSubmittedForm(formviewer.getM_objFormDef(),objIFormSession.getObjFormReference(),"SaveWI");
				}
			} else {
				if(objCustomCodeInstance != null){
					if(appViewDto.getInitiateFrom()!=null && !appViewDto.getInitiateFrom().isEmpty() && !"null".equalsIgnoreCase(appViewDto.getInitiateFrom())){
						customJsonArray = objCustomCodeInstance.validateSubmittedForm(formviewer.getM_objFormDef(), objIFormSession.getObjFormReference(), appViewDto.getInitiateFrom());
					}else{
						customJsonArray = objCustomCodeInstance.validateSubmittedForm(formviewer.getM_objFormDef(), objIFormSession.getObjFormReference(), "CompleteWI");
					}
				}
			}			
		}catch (Exception | Error ex) {
			ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer", "Exception in method customServerValidation "+ex.getMessage(),ex);
			customJsonArray = null;
		}
		resJSON.put("validateResponse",customJsonArray);
		// Any validation message stops processing before attributes are built or saved. The
		// response then carries only validateResponse.
		if(customJsonArray!=null && !customJsonArray.isEmpty()){
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		}
		boolean isJsonOutput =appViewDto.isStandAlone(); 
		JSONArray objJSONArray =new JSONArray();
		String dm = "";
		String oHdr = request.getHeader("Origin");
		if(oHdr == null)
			oHdr = request.getHeader("origin");
		String rHdr = request.getHeader("Referer");
		if(rHdr == null)
			rHdr = request.getHeader("referer");
		
		if(oHdr != null){
			dm = oHdr;
		}else if(rHdr != null && rHdr.indexOf("/formBuilder") >= 0){
			dm = rHdr.substring(0, rHdr.indexOf("/formBuilder"));
		}		
		appViewDto.setWebServerAddress(dm);
		appViewDto.setOapWebServerAddress(dm);
		if(isJsonOutput){
			IFormUtility.genSetAttributeJson(attribMap,objJSONArray,null,hmAOC,wdmodel, objIFormSession);
			resJSON.put("attributes", objJSONArray);
		}else{
			StringBuilder attributeInputXml= new StringBuilder(IFormUtility.genSetAttributeXml(attribMap,root,null,hmAOC,wdmodel, objIFormSession));
			if (appViewDto.getIsSaveFlag()!=null && (boolean)appViewDto.getIsSaveFlag()) {
				String inputXMLString=IFormUtility.genAssignWorkItemXML("",true,attributeInputXml.toString(),objGeneralData,appViewDto,strTaskTemplateXml.toString());
				String strOutputXml= IFormCallBroker.execute(inputXMLString,objGeneralData.getM_strJTSIP(),Integer.parseInt(objGeneralData.getM_strJTSPORT()));
				// hmAOC maps hash ids to the attributes just serialized. It is kept in the session
				// and used by updateAOC to write back the ids assigned by the server.
				request.getSession().setAttribute("hmAOC", hmAOC);
				IFormXMLParser xmlparser = new IFormXMLParser();
				xmlparser.SetInputXML(strOutputXml);
				String code=xmlparser.getValueOf("MainCode");
				// Any non-zero MainCode is reported as a failure. The maincode is also copied into
				// suberrorcode.
				if (Integer.parseInt(xmlparser.getValueOf("MainCode"))!=0) {
					String subject =xmlparser.getValueOf("Subject");
					String descMsg=xmlparser.getValueOf("Description");
					JSONObject statusJSON = new JSONObject();
					
					statusJSON.put("maincode",code);
					statusJSON.put("suberrorcode",code);
					statusJSON.put("subject",subject);
					statusJSON.put("errormsg",descMsg);
					resJSON.put("status", statusJSON);
					return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
				}
				
				JSONObject statusJSON = new JSONObject();
				statusJSON.put("maincode",code);
				statusJSON.put("suberrorcode",code);
				statusJSON.put("subject","");
				statusJSON.put("description","");
				statusJSON.put("errormsg","");
				// This runs only on success, so rows marked with id 0 receive their server ids
				// only after the save has been accepted.
				updateAOC(strOutputXml,hmAOC);
               	resJSON.put("status", statusJSON);
			}else{
				resJSON.put("AttributeXml", attributeInputXml);
				resJSON.put("task_data", objTaskJsonArray);			
			}
		}
		return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("status","Exception in Saving...Please Check logs");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer","Exception in getAttributeXml ApplicationView: getAttributeXml()..."+ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}						
	}

	
	private static void updateAOC(JSONObject outputJson, HashMap hmAOC) {
		WorkdeskAttribute attribute=null;
		JSONArray objJSONArray =(JSONArray) outputJson.get("autogenerated_records");
		for(int i=0;i<objJSONArray.size();i++){
			JSONObject mapper=(JSONObject)objJSONArray.get(i);
			String hashId = String.valueOf(mapper.get("hashid"));
			attribute = (WorkdeskAttribute) hmAOC.get(hashId);
			if(attribute!= null && mapper.get("insertionorderid")!= null){
				attribute.setInsertionOrderId(Integer.parseInt(String.valueOf(mapper.get("insertionorderid"))));
			}
		}	
	}

	//Updates the insertion order ids of the attributes from the output XML
	public void updateAOC(String outputXML, HashMap hmAOC){
		Builder builder = new Builder();
		Document document = null;
		Element element;
		
		try {
			// A parse failure leaves document null, and the method then returns without changing
			// anything.
			document = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outputXML)));
		} catch (Exception e) {
		}
		
		if(document != null)
		{
			element=document.getRootElement();
			WorkdeskAttribute attribute=null;
			
			if(element.getChildElements("InsertionOrderIdValues") != null && element.getChildElements("InsertionOrderIdValues").size() > 0){
				Elements insertorderids = element.getChildElements("InsertionOrderIdValues").get(0).getChildElements();
				
				if(insertorderids.size()>0){
					for (int i = 0; i < insertorderids.size(); i++) {
						// Each child must contain HashId and InsertionOrderId elements. If either
						// is missing, get(0) throws, and nothing in this method catches it.
						attribute = (WorkdeskAttribute) hmAOC.get(((Element)insertorderids.get(i)).getChildElements("HashId").get(0).getValue());
						
						if(attribute!= null){
							attribute.setInsertionOrderId(Integer.parseInt(((Element)insertorderids.get(i)).getChildElements("InsertionOrderId").get(0).getValue()));
						}
					}
				}
			}
			
		}		
	}
	
	
	/** collects the rich text editor JSON object and returns its value
	 */
	@Override
	public ResponseEntity<JSONObject> fetchRichTextEditorData(ApplicationViewDto appViewDto,HttpServletRequest request, HttpSession session) {
		JSONObject resJSON =new JSONObject();
		JSONArray responseArr = new JSONArray();
		String cabName=null;
		try{
			String token = IFormUtility.TO_SANITIZE_STRING((String) request.getHeader("Authorization"),true);
			JSONObject sessionInfo = null;
			if(HazelCastUtility.validateToken(token)) {
				sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if(sessionInfo !=null) {
					HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
					cabName=String.valueOf(sessionData.get("cabinetName"));
				}
			}			
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
			IFormSession objIFormSession =(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			WorkdeskModel wdmodel=(WorkdeskModel)request.getSession().getAttribute(appViewDto.getM_strwdModelKey());	
			JSONArray richTextEditorArr = appViewDto.getRichTextEditorJSON();		
			// Each entry must carry an "id". The control is searched first on the main form and
			// then in the subform referenced by the root control.
			if(richTextEditorArr.size() > 0){			
				for(int editorCount = 0; editorCount < richTextEditorArr.size(); editorCount++){
					HashMap edit	= (HashMap) richTextEditorArr.get(editorCount);
					String textAreadId = String.valueOf(edit.get("id"));
					IControl textAreaControl = formviewer.getM_objFormDef().getFormField(textAreadId);
					if (textAreaControl == null) {
						textAreaControl = (EControl) formviewer.getM_objFormDef().getSubFormField(((ERootControl)formviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), textAreadId);
					}
					String dataClassName = textAreaControl.getM_strDataClassName();
					String[] valueArray = dataClassName.toString().split("\\.");
					String value="";
					if(IFormUtility.isTaskIForm(objIFormSession)){							
						value= IFormUtility.getTaskFormValue(objIFormSession, wdmodel, valueArray[0]);							
					}else{
						if(wdmodel!=null && !((EControl)textAreaControl).isM_bAdvancedModal()){
							WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute)wdmodel.getAttributeMap().get(valueArray[0]);
							if(workdeskAttribute!=null){
								if(valueArray.length > 1){
									value=IFormHandler.parseValue(workdeskAttribute,valueArray,valueArray.length);
								}else{
									value=workdeskAttribute.getValue();
								}								
							}
							// For modal text areas, the control's own current value overrides the
							// value read from the attribute map.
							if(((EControl)textAreaControl).isM_bModal()){
								value=((ETextAreaControl)textAreaControl).getM_strControlValue();
							}
						}
						if(((EControl)textAreaControl).isM_bAdvancedModal() && valueArray.length > 1 && objIFormSession.getAdvancedListviewRowMap() != null){
							WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
							if(workdeskAttribute != null)
							{							
								value=workdeskAttribute.getValue();
							}				
						}
					}				
					// Editors whose value is empty are left out of the response rather than
					// returned with an empty buffer.
					if(!"".equals(value)){
						JSONObject textAreaJSON = IFormHandler.getDocumentBufferForRichText(value,objIFormSession,wdmodel,textAreadId);
						responseArr.add(textAreaJSON);
					}			
				}	
			}
			resJSON.put("value", responseArr);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
					
		}catch(Exception ex){
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer","Exception in fetchRichTextEditorData ApplicationView: fetchRichTextEditorData()..."+ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);	
		}		
		
	}
		
}
