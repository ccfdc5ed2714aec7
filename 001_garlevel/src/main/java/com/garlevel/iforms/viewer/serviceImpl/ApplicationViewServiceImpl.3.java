package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.validation.IFormValidation;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.pci.util.EncryptionDecryption;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService,Serializable {


		@Override
		public ResponseEntity<JSONObject> updateAttributeValue(
				final ApplicationViewDto appViewDto,
				final HttpServletRequest request, final HttpServletResponse response) {
			
			String cabName = null;
			WiAttribHashMap wiAttribMap = null;
			JSONObject resJson = new JSONObject();
			try {
				final String token = request.getHeader("Authorization");
				IFormUtility.TO_SANITIZE_STRING(token, true);

				WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(
						appViewDto.getM_strgeneralDataKey());
				IFormSession objIFormSession = (IFormSession) request.getSession()
						.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
				IFormViewer formviewer = (IFormViewer) request.getSession()
						.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

				FormDef objFormdef = formviewer.getM_objFormDef();

				WorkdeskModel wdModel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
				
                JSONObject respJson = new JSONObject();

				boolean isServerSideValidation = (IFormINIConfiguration.getM_hINIHashMap().get("ServerValidation") != null
						&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ServerValidation")));
				boolean isShowGridComboLabel = (IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") != null
						&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")));
				if (isServerSideValidation) {
					boolean isValid = IFormValidation.validateControl(request, response, objFormdef, wdModel, appViewDto);
					if (!isValid) {
						ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(), "InterfaceViewer",
								"Exception in Validation of Control: " + appViewDto.getAttrName());
						respJson.put("status", "-2");
						return new ResponseEntity<JSONObject>(respJson, HttpStatus.OK);
					}
				}
				// strip the main table name prefix from the attribute name
				if (formviewer.getM_objMainTable() != null) {


					String dataClass = appViewDto.getAttrName();
					DataObjectInterface parentTableObj = formviewer.getM_objMainTable().get(0);
					String parentTableName = parentTableObj.getEntityName();
					if (parentTableName!=null && !parentTableName.isEmpty() && !dataClass.isEmpty() && dataClass.indexOf(".") != -1) {
					String parentName = dataClass.substring(0, dataClass.indexOf("."));
					if(!parentName.isEmpty() && parentName.equalsIgnoreCase(parentTableName))
					{
						appViewDto.setAttrName(
								appViewDto.getAttrName().substring(appViewDto.getAttrName().indexOf(".") + 1));
					}
					}
				}
				String attrValue = appViewDto.getAttrValue();
				String attrName = IFormUtility.escapeHtml4(appViewDto.getAttrName());
				String attrType = IFormUtility.escapeHtml4(appViewDto.getAttrType());
				
				
				// password field data arrives encrypted
				if ("password".equals(attrType)) {
					attrValue = IFormUtility.decryptQuery(attrValue);
				}
				
				String dateFormat = IFormUtility.escapeHtml4(appViewDto.getDateformat());
				String dateSeparator = IFormUtility.escapeHtml4(appViewDto.getDateseparator());
				String timeFlag=IFormUtility.escapeHtml4(request.getParameter("timeflag"));
				String[] valueArray =attrName.toString().split("\\.");
				String combotype=IFormUtility.escapeHtml4(request.getParameter("combotype"));
				String saveencrypt=IFormUtility.escapeHtml4(request.getParameter("saveencrypt"));
				EControl controlRef = (EControl)objFormdef.getFormField(attrName);
				if(controlRef==null)
				{
					try
					{
						controlRef = (EControl)objFormdef.getSubFormField(((ERootControl)objFormdef.getM_objRootControl()).getBtnRef(), attrName);
					}catch (Exception e)
					{
					}
					
				}
				if(IFormINIConfiguration.getM_hINIHashMap().get("SecureContent") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("SecureContent")))
				{
					if("false".equals(controlRef.getM_objControlStyle().getM_strEnable()))
					{
						ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "Field "+appViewDto.getAttrName() +"is not modifiable.");
						respJson.put("status", "Field "+appViewDto.getAttrName() +"is not modifiable.");
						return new ResponseEntity<JSONObject>(respJson, HttpStatus.OK);
					}
				}
				if("Text".equalsIgnoreCase(attrType) || "password".equals(attrType))
				{
					if("Y".equalsIgnoreCase(saveencrypt))
					{
						try 
						{
							EncryptionDecryption ed = ( EncryptionDecryption ) Class.forName ( "com.garlevel.pci.util.EncryptionDecryption" ).newInstance();
							attrValue = ed.encryptFormField ( attrValue, wdModel.getM_objGeneralData().getM_strEngineName());
						} 
						catch (Exception ex)
						{
							ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(), ex);
						}
						catch (Error err)
						{
							ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "Exception in method IFormHandler:updateAttributeValue()..." + err.getMessage(), err);
						}
				
					}
				}
			
				WorkdeskAttribute wAttr = null;
				 
				if("date".equals(appViewDto.getAttrType()))
				{
					String strDBFormat = "yyyy-MM-dd";
					Date date = null;
					dateFormat="";   
					try {
						dateFormat=controlRef.getM_objControlStyle().getM_strDateFormat();
					} catch(Exception ex) {
						if("null".equalsIgnoreCase(dateFormat) && dateFormat.equalsIgnoreCase("null") )
						{
							dateFormat = objFormdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat();
						}
					}						
					
					dateSeparator= "/";
					timeFlag=appViewDto.getTimeflag();

					String df="";
					// map the date format code to a parse pattern
					if(dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5"))
					{
						  df="dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
					}					
					else if(dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6"))
					{
						  df="MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
					}
					else if(dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7"))
					{
						  df="yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
					}
					else if(dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8"))
					{
						  
							df="dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
					}
					if(timeFlag.equalsIgnoreCase("2"))
					{
						df+=" HH:mm:ss";
						strDBFormat = "yyyy-MM-dd HH:mm:ss";
					}
					try
					{
						date=new SimpleDateFormat(df,Locale.ENGLISH).parse(attrValue);
					}
					catch(Exception ex)
					{
						ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(), ex);
					}
					if(date==null)
					{
						attrValue="";
					}  
					else
					{
						attrValue=new SimpleDateFormat(strDBFormat).format(date);
						if (controlRef != null && controlRef.getM_objControlStyle().getM_strPickerType().equalsIgnoreCase("2") && controlRef.getM_objControlStyle().isM_bTimeZone() && objIFormSession != null) {
							int iMinutes = objIFormSession.getM_iServerTimeDiff() - objIFormSession.getM_iClientTimeDiff();
							if (iMinutes != 0) {
								attrValue = IFormUtility.addMinutesToDate(attrValue, iMinutes,"yyyy-MM-dd", false);
							}
						}
					}
				}
				if (objIFormSession != null && ("TaskForm".equals(objIFormSession.getFid()) ||"CustomTemplateTaskForm".equals(objIFormSession.getFid()))) {
						if(wdModel.getM_objTaskInfo().isAllDeviceForm()){
							WDTaskTemplateInfo tempInfo = null;
							for (int i = 0; i < wdModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size(); i++) {
								tempInfo = (WDTaskTemplateInfo)wdModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
								if(!tempInfo.isM_boolIsReadOnly()){
									if (attrName.equals(tempInfo.getM_strFieldName()) && !attrValue.equals(tempInfo.getM_strFieldInput())) {
										tempInfo.setM_strModified("Y");
										tempInfo.setM_strFieldInput(attrValue);
									}
								}
							}
						}
				} else if (objIFormSession != null &&  "TemplateTaskForm".equals(objIFormSession.getFid())) {  
					IFormSession objFormSession = (IFormSession) request.getSession(false)
							.getAttribute(IFormUtility.getIFormSessionUID(request));
					
					Object object = objFormSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().get(objIFormSession.getFid());
					if(object != null){
						ArrayList arrTaskTemplateInfo = (ArrayList)object;
						if (arrTaskTemplateInfo != null) {
							WDTaskTemplateInfo tempInfo = null;
							for (int i = 0; i < arrTaskTemplateInfo.size(); i++) {
								tempInfo = (WDTaskTemplateInfo)arrTaskTemplateInfo.get(i);
								if(!tempInfo.isM_boolIsReadOnly()){
								if (attrName.equals(tempInfo.getM_strFieldName()) && !attrValue.equals(tempInfo.getM_strFieldInput())) {
										tempInfo.setM_strModified("Y");
										tempInfo.setM_strFieldInput(attrValue);
									}
								}
							}
							if(wdModel != null)
							wdModel.getM_objTaskInfo().setM_arrTaskTemplateInfo(arrTaskTemplateInfo);
						}
					}
				}

				if (wdModel != null) {
					wAttr = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]);
				}
				boolean advancedListviewValueSet = false;
				if(request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap") != null){
					wiAttribMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap");	
					advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,wiAttribMap,attrValue);
					if ("combobox".equalsIgnoreCase(attrType) && isShowGridComboLabel)
					{
						
						EControl controlObj = (EControl)objFormdef.getFormField(attrName);
						if(controlObj==null)
						{
							controlObj = (EControl)objFormdef.getSubFormField(((ERootControl)objFormdef.getM_objRootControl()).getBtnRef(), attrName);
						}
						if(controlObj !=null)
							controlObj.setM_strControlValue(attrValue);
						IFormSession iformSession                     	  = (IFormSession) request.getSession(false).getAttribute(IFormUtility.getIFormSessionUID(request));
						try 
						{
							WorkdeskAttribute wdAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray,iformSession.getAdvancedListviewRowMap());
							if(controlObj.getM_objControlOptions().getM_arrOptions().size() > 0)
							{
								for(int opt=0; opt< controlObj.getM_objControlOptions().getM_arrOptions().size();opt++)
								{
									if(((EControlOption)controlObj.getM_objControlOptions().getM_arrOptions().get(opt)).getM_strOptionValue().equals(attrValue))
									{
										wdAttribute.setM_strLabel(((EControlOption)controlObj.getM_objControlOptions().getM_arrOptions().get(opt)).getM_strOptionLabel());
										break;
									}
								}
							}
						} 
						catch (Exception ex)
						{
							ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
						}
					} 
				}
				if (!"listbox".equalsIgnoreCase(appViewDto.getAttrType())) {
					if(!advancedListviewValueSet){
					if (wdModel != null) {
						wAttr = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]);
						if (wAttr != null) {
							wAttr.setModifiedFlag("Y");
							if (valueArray.length > 1) {
								boolean isValid = parseAttribute(wAttr, valueArray, valueArray.length, attrValue);
								if (!isValid) {
									resJson.put("status", "-2");
									return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
								}
							} else {
								boolean isValid = CommonUtility.validateValue(wAttr.getVarType(), attrValue);
								if (!isValid) {
									resJson.put("status", "-2");
									return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
								}
								wAttr.setValue(attrValue);
							}
						} else {
							objFormdef.getM_unMappedControls().put(attrName, attrValue);
						}
						updateMandatoryMap(appViewDto.getAttrValue(), objFormdef, appViewDto.getControlId());
					}
				 }
				} else {

					wAttr = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]);
					ArrayList options = appViewDto.getAttrValues();
					advancedListviewValueSet = false;
					if(request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap") != null){
						wiAttribMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap");	
						if(objIFormSession != null  && appViewDto.getAttrType().equalsIgnoreCase("listbox") && objIFormSession.getM_strApplicationName() != null && !objIFormSession.getM_strApplicationName().isEmpty()) {
							advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttributeForListBox(valueArray,wiAttribMap,options);
						} else {
							advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,wiAttribMap,options);
						}
					}
					if (wAttr != null && !advancedListviewValueSet) {
						wAttr.setModifiedFlag("Y");
						if (valueArray.length > 1) {
							if(objIFormSession != null  && appViewDto.getAttrType().equalsIgnoreCase("listbox") && objIFormSession.getM_strApplicationName() != null && !objIFormSession.getM_strApplicationName().isEmpty()) {
								parseAttribute(wAttr, valueArray, valueArray.length, options,combotype);
							} else {
								parseAttribute(wAttr, valueArray, valueArray.length, options);
							}
						} else {
							wAttr.setValue(options);
							wAttr.setModifiedFlag("Y");
						}
					}
				}
				EControl controlObj = (EControl)objFormdef.getFormField(attrName);
				if(controlObj==null)
				{
					try
					{
						controlObj = (EControl)objFormdef.getSubFormField(((ERootControl)objFormdef.getM_objRootControl()).getBtnRef(), attrName);
					}catch (Exception e)
					{
					}
					
				}
				if(controlObj !=null)
					controlObj.setM_strControlValue(attrValue);
				
				String fid = IFormUtility.getIFormUID(objGeneralData);
				IFormServerEventHandler objCustomCodeInstance = null;
				// sessions of a named application always get a new server event handler below
					if(objIFormSession.getM_strApplicationName() == null || objIFormSession.getM_strApplicationName().isEmpty()){
						objCustomCodeInstance=objIFormSession.getObjServerEventHandler();
					}
					
				if (objCustomCodeInstance == null) {
					IFormReference objFormReference = new IFormAPIHandler(request, response, null, fid,
							objGeneralData, appViewDto.getM_strwdModelKey(),
							"");
					try {
							
						IFormContext iFormContextObj = new IFormContext();
						objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
						objIFormSession.setObjServerEventHandler(objCustomCodeInstance);
						objIFormSession.setObjFormReference(objFormReference);
					}
					catch (Exception ex) 
					{
						ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
					}
				} 
				String outResponse = "";
				((IFormAPIHandler)objIFormSession.getObjFormReference()).setRequest(request);
				if (objCustomCodeInstance != null) {
					((IFormAPIHandler)objIFormSession.getObjFormReference()).getAPIList().clear();
					try {
						outResponse = objCustomCodeInstance.onChangeEventServerSide(
								objIFormSession.getObjFormReference(),attrName);
						resJson.put("error", "N");
					}catch (Exception ex) {
						resJson.put("error", "Y");
						NGUtil.writeErrorLog(objIFormSession.getM_strCabinetName(),
								"InterfaceViewer",
								"Exception in onChangeEventServerSide:" + ex);
					}
					if (outResponse == null) {
						outResponse = "";
					}
					resJson.put("responseData", outResponse);
					
					if (!((IFormAPIHandler)objIFormSession.getObjFormReference()).getAPIList().isEmpty()) { 
						resJson.put("APIData", ((IFormAPIHandler)objIFormSession.getObjFormReference()).getAPIList());		
					}						
				}
				
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
						"Exception in addRow TableActions: addRow()..." + ex.getMessage(), ex);
			}
			return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
		}

		
		

		@SuppressWarnings("unchecked")
		public static boolean parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length,
				String attrValue) 
		{
			WiAttribHashMap attribArray = null;

			// for a list attribute the member attribute map is at index 1
			if (workdeskAttribute.getAttribValue() instanceof ArrayList) 
			{
				attribArray = ((WiAttribHashMap) ((ArrayList) workdeskAttribute.getAttribValue()).get(1));
			}
			else 
			{
				attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			}

			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
			WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
			length--;
			if (length > 1) 
			{
				attribute.setModifiedFlag("Y");
				return parseAttribute(attribute, valueArray, length, attrValue);
			}
			else 
			{
				boolean isValid = CommonUtility.validateValue(workdeskAttribute.getVarType(), attrValue);
				if (isValid) {
					attribute.setValue(attrValue);
					attribute.setModifiedFlag("Y");
				}	
				return isValid;
				
			}
		}

		public void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length, ArrayList options) 
		{
			WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];

			WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
			length--;

			if (length > 1) 
			{
				parseAttribute(attribute, valueArray, length, options);
			}
			else
			{
				attribute.setValue(options);
				attribute.setModifiedFlag("Y");
			}
		}

}
