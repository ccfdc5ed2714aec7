package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService,Serializable{

	@Override
	public ResponseEntity<JSONObject> setValues(ApplicationViewDto appViewDto,HttpServletRequest request,HttpSession session)
	{
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try
		{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)) 
			{
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token); 
				if(sessionInfo!=null)
				{
					HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
			IFormViewer formviewer = (IFormViewer) session.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			
			String jsonString = appViewDto.getJsonString();
			String attrTypesJSONString = appViewDto.getAttrTypesJSONString();
			String attrName = "", attrValue = "", attrType = "";
			StringBuffer controls = new StringBuffer(); 
			StringBuffer values = new StringBuffer();
			JSONParser jSONParser = new JSONParser(); 
			JSONObject jsonObj = (JSONObject) jSONParser.parse(new StringReader(jsonString));
			JSONObject jsonObjAttrTypes = (JSONObject) jSONParser.parse(new StringReader(attrTypesJSONString));
			
			Set<Object> set = jsonObj.keySet(); 
			Iterator<Object> iterator = set.iterator();
			for (int count = 0; iterator.hasNext(); ) 
			{ 
				Object obj = (Object)iterator.next();
				attrName = obj.toString();
				controls.append(attrName+","); 
				attrValue = jsonObj.get(obj).toString();
				values.append(attrValue+",");
				jsonObj.get(obj).toString();
				attrType = jsonObjAttrTypes.get(obj).toString();
				WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());

				String[] valueArray = attrName.toString().split("\\.");
				
				String masking = "";
				String placeholder = "";
				if("date".equalsIgnoreCase(attrType) && !"".equals(attrValue))
				{
					boolean isMobileMode=( "ios".equalsIgnoreCase(formviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(formviewer.getM_objFormDef().getM_strMobileMode()));
					String strDBFormat = "yyyy-MM-dd", strWorkdeskFormat = ""; 
					
					Date date=null;
					String df="",ds="";
					try
					{
						strWorkdeskFormat = wdmodel.getM_objGeneralData().getM_strDateFormat();
						IControl objEControl = IFormUtility.getFormField(attrName, formviewer); 
						String strControlFormat = objEControl.getM_objControlStyle().getM_strDateFormat();
						String strSeparator = objEControl.getM_objControlStyle().getM_strDateSeparator();
						String strPickerType = objEControl.getM_objControlStyle().getM_strPickerType();
						
						if(strSeparator.equalsIgnoreCase("1"))
						{
							ds="/";
						}
						else if(strSeparator.equalsIgnoreCase("2"))
						{
							ds="-";
						}
						else if(strSeparator.equalsIgnoreCase("3"))
						{
							ds=".";
						}
						if(isMobileMode)
						{
							ds="-";
						}
						
						if(strControlFormat.equalsIgnoreCase("1") || strControlFormat.equalsIgnoreCase("5")){
							df="dd"+ds+"MM"+ds+"yyyy";
						}
						if(strControlFormat.equalsIgnoreCase("2") || strControlFormat.equalsIgnoreCase("6")){
							df="MM"+ds+"dd"+ds+"yyyy";
						}
						if(strControlFormat.equalsIgnoreCase("3") || strControlFormat.equalsIgnoreCase("7")){
							df="yyyy"+ds+"MM"+ds+"dd";
						}
						if(strControlFormat.equalsIgnoreCase("4") || strControlFormat.equalsIgnoreCase("8")){
							df="dd"+ds+"MMM"+ds+"yyyy";
						}
						if(strPickerType.equalsIgnoreCase("2")){
							df=df+" HH:mm:ss";
							strDBFormat=strDBFormat+" HH:mm:ss";
						}
						date = new SimpleDateFormat(strDBFormat,Locale.ENGLISH).parse(attrValue);
						attrValue=new SimpleDateFormat(strDBFormat).format(date);
					}
					catch(Exception ex)
					{
						// value is in the control's display format; convert it to the DB format
						date = new SimpleDateFormat(df,Locale.ENGLISH).parse(attrValue);
						attrValue=new SimpleDateFormat(strDBFormat).format(date);
						
						ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer", "Exception in method IFormHandler:updateAttributeValue()..."+ex.getMessage(), ex);
					}
				}
				IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		        if(objIFormSession != null && ("TaskForm".equals(objIFormSession.getFid()) || "CustomTemplateTaskForm".equals(objIFormSession.getFid()))&& wdmodel.getM_objTaskInfo().isAllDeviceForm())
		        {
		        	WDTaskTemplateInfo tempInfo = null;
			        for(int i=0;i<wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size();++i)
			        {
			        	tempInfo = (WDTaskTemplateInfo) wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
			        	if(!tempInfo.isM_boolIsReadOnly() && attrName.equals(tempInfo.getM_strFieldName()) && !attrValue.equals(tempInfo.getM_strFieldInput()))
			        	{
			        		tempInfo.setM_strModified("Y");
			        		tempInfo.setM_strFieldInput(attrValue);
			        		
			        	}
			        }
		        }
				boolean advancedListviewValueSet = false;
				if(request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap") != null)
				{
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap");
					if("listbox".equalsIgnoreCase(attrType))
					{
						ArrayList options = new ArrayList();
						String selectedValue = "";
						JSONParser lbJSONParser = new JSONParser();
						JSONObject lbJsonObj = null;
						try
						{
							lbJsonObj = (JSONObject) lbJSONParser.parse(new StringReader(attrValue));
						}
						catch(Exception e)
						{
							//attrValue will be text
						}
						
						if(lbJsonObj != null)
						{
							Set<Object> lbSet = lbJsonObj.keySet();
							for(Object lbKey : lbSet)
							{
								selectedValue = lbJsonObj.get(lbKey).toString();
								options.add(selectedValue);
							}
						}
						
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, wiAttribMap, options);
					}
					else
					{
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, wiAttribMap, attrValue);
					}
				}
				if(advancedListviewValueSet == false)
				{
					if("listbox".equalsIgnoreCase(attrType))
					{
						WorkdeskAttribute lbwattr = (WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]);
						
						ArrayList options = new ArrayList();
						String selectedValue = "";
						JSONParser lbJSONParser = new JSONParser();
						JSONObject lbJsonObj = null;
						try
						{
							lbJsonObj = (JSONObject) lbJSONParser.parse(new StringReader(attrValue));
						}
						catch(Exception e)
						{
							//attrValue will be text
						}
						
						if(lbJsonObj != null)
						{
							Set<Object> lbSet = lbJsonObj.keySet();
							for(Object lbKey : lbSet)
							{
								selectedValue = lbJsonObj.get(lbKey).toString();
								options.add(selectedValue);
							}
							
							if(lbwattr!=null)
							{
								lbwattr.setModifiedFlag("Y");
								if(valueArray.length>1)
									IFormUtility.parseAttribute(lbwattr, valueArray, valueArray.length, options);
								else
									lbwattr.setValue(options);
							} 
						}	
					}
					else
					{
						WorkdeskAttribute wAttr = null;
						if(wdmodel!=null){  wAttr = (WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]); }
						if(wAttr!=null){
							wAttr.setModifiedFlag("Y");
							if(valueArray.length>1)
								IFormUtility.parseAttribute(wAttr, valueArray, valueArray.length, attrValue);
							else
								wAttr.setValue(attrValue);
						}
						else
						{
							formviewer.getM_objFormDef().getM_unMappedControls().put(attrName, attrValue);
						}
					}
				}
			}
			
			try
			{
				EControl controlObj = (EControl) IFormUtility.getFormField(attrName, formviewer);
				//This can be null when the field is not a part of the existing form, i.e. unmapped fields
				if(null != controlObj)
					controlObj.setM_strControlValue(attrValue);
				
				/* START: Update mandatory_map for the field which loses validation after user fills data for the mandatory fields */
				updateMandatoryMap(attrValue, formviewer.getM_objFormDef(), attrName);
				/* END: Update mandatory_map for the field which loses validation after user fills data for the mandatory fields */
			}
			catch(Exception ex)
			{
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in setting value into control ApplicationView: setValues()..."+ ex.getMessage(), ex);
			}
		}
		catch(Exception ex)
		{
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in setValues ApplicationView: setValues()..."+ ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}

		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
	}
	
	@Override
	public ResponseEntity<String> getCustomControl(String id,HttpServletRequest request,HttpSession session)
	{
		IFormSession formsession = (IFormSession) session.getAttribute("iForm_WORK-0000000007-process_1Session");
		String customControl= "<input type=\"textbox\" placeholder=\""+HtmlUtils.htmlEscape(String.valueOf(id))+"\">";
		return new ResponseEntity<String>(customControl,HttpStatus.OK);
	}

	@Override
	public ResponseEntity<JSONObject> getGeneralDataJSON(ApplicationViewDto appViewDto,HttpServletRequest request,HttpSession session) 
	{
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		String userIndex = "";
		String userName = "";
		try
		{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(!HazelCastUtility.validateToken(token)) 
			{
				return new ResponseEntity<JSONObject>(resJSON, HttpStatus.UNAUTHORIZED);
			}
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token); 
			if(sessionInfo!=null)
			{
				HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
				cabName = String.valueOf(sessionData.get("cabinetName"));
				userIndex = String.valueOf(sessionData.get("userIndex"));
				userName = String.valueOf(sessionData.get("userId"));
			}
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());

			resJSON.put("processinstanceid", objGeneralData.getM_strProcessInstanceId());
			resJSON.put("workitemid", objGeneralData.getM_strWorkitemId());
			resJSON.put("taskid", objGeneralData.getTaskId() != null ? objGeneralData.getTaskId() : "");
			resJSON.put("activityname", objGeneralData.getM_strActivityName());
			resJSON.put("appserverip", objGeneralData.getM_strJTSIP());
			resJSON.put("appserverport", objGeneralData.getM_strJTSPORT());
			resJSON.put("queuename", objGeneralData.getM_strQueueName());
			resJSON.put("userindex", userIndex);
			resJSON.put("sessionid", objGeneralData.getM_strDMSSessionId());
			resJSON.put("activityid", objGeneralData.getM_strActivityId());
			resJSON.put("username", userName);
			resJSON.put("userfamilyname", objGeneralData.getM_strUserFamilyName());
			resJSON.put("userpersonalname", objGeneralData.getM_strUserPersonalName());
			resJSON.put("useremailid", objGeneralData.getM_strUserEmailId());
			resJSON.put("lockstatus", objGeneralData.getM_strLockStatus());
			resJSON.put("queueid", objGeneralData.getM_strQueueId());
			resJSON.put("introducedat", objGeneralData.getM_strIntroducedAt());
			resJSON.put("introductiondatetime", objGeneralData.getM_strIntroductionDateTime());
			resJSON.put("processedby", objGeneralData.getM_strProcessedBy());
			resJSON.put("lockedbyname", objGeneralData.getM_strLockedByName());
			resJSON.put("prioritylevel", objGeneralData.getM_strPriorityLevel());
			resJSON.put("mode", objGeneralData.getM_strMode());
			resJSON.put("assignedto", objGeneralData.getM_strAssignedTo());
			resJSON.put("taskname", objGeneralData.getTaskName());
			resJSON.put("subtaskid", objGeneralData.getSubTaskId());
			resJSON.put("cabinetname", objGeneralData.getM_strEngineName());
			resJSON.put("processname", objGeneralData.getM_strProcessName());
			resJSON.put("processdefid", objGeneralData.getM_strProcessDefId());
			resJSON.put("queuetype", objGeneralData.getM_strQueueType());
			resJSON.put("queueactivityname", objGeneralData.getM_strQueryActivityName());
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
		}
		catch(Exception ex)
		{
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getGeneralDataJSON ApplicationView: getGeneralDataJSON()..."+ ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	@Override
	public ResponseEntity<JSONObject> refreshFrame(ApplicationViewDto appViewDto,HttpServletRequest request,HttpSession session)
	{
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try
		{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)) 
			{
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token); 
				if(sessionInfo!=null)
				{
					HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
	    	WorkdeskModel objWorkdeskModel = null;
	    	new HashMap<>();
			objWorkdeskModel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			EFrameControl frameObj = null;
			String frameId = appViewDto.getFrameId();
			for(IControl eframe : ((ERootControl) formviewer.getM_objFormDef().getM_objRootControl()).getM_arrFrameControls())
			{
				if(eframe.getControlId().equalsIgnoreCase(frameId) || frameId.equalsIgnoreCase(eframe.getM_objControlStyle().getM_strCustomControlId()))
				{
					frameObj = (EFrameControl) eframe;
					break;
				}
			}
			if(frameObj == null)
			{
				for(IControl eframe : ((ERootControl) formviewer.getM_objFormDef().getM_objRootControl()).getM_arrFrameControls())
				{
					for(IControl eControl : eframe.getM_arrEControls())
					{
						if(eControl.getControlType().equalsIgnoreCase("tab"))
						{
							ETabControl eTab = (ETabControl)eControl;
							for(IControl sheetControl :eTab.getM_arrTabSheetControls())
							{
								for(IControl mainFrame :sheetControl.getM_arrEControls())
								{
									if(mainFrame.getControlId().equalsIgnoreCase(frameId) || frameId.equalsIgnoreCase(mainFrame.getM_objControlStyle().getM_strCustomControlId()))
									{
										frameObj = (EFrameControl) mainFrame;
										break;
									}
								}
							}
						}
					}
				}
			}
			frameObj = (EFrameControl) IFormUtility.getFormField(frameId, formviewer);
			if(frameObj == null)
			{
				frameObj = (EFrameControl) formviewer.getM_objFormDef().getSubFormField(((ERootControl) formviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), frameId);
			}
			for(String variable : frameObj.getM_arrRemovedObj())
			{
				formviewer.getM_objFormDef().getM_objUnloadedVariables().add(variable);
			}
			if(appViewDto.getQueueVar()!=null && !"".equalsIgnoreCase( appViewDto.getQueueVar()))
			{
				frameObj.setM_strDataOnDemandQVar(appViewDto.getQueueVar());
			}
			
			try
            {
                if("true".equals(frameObj.getM_objControlStyle().getM_strGetDataonDemand()))
                {
                	String variable ="";
                	Iterator iter = frameObj.getM_arrQueueVar().keySet().iterator();
                	while(iter.hasNext())
                	{
                		variable  = String.valueOf(iter.next());
                		if(formviewer.getM_objFormDef().getM_objUnloadedVariables().contains(variable))
                		{
                			IFormUtility.getVariableData(variable, objIFormSession, objWorkdeskModel);
                			formviewer.getM_objFormDef().getM_objUnloadedVariables().remove(variable);
                			frameObj.getM_arrRemovedObj().add(variable);
                		}
                		
                	}
                	if(frameObj.getM_arrQueueVar().size() == 0 && !frameObj.getM_strDataOnDemandQVar().isEmpty())
                	{
                	 	IFormUtility.getVariableData(frameObj.getM_strDataOnDemandQVar(), objIFormSession, objWorkdeskModel);
                	}
                }
            }
            catch(Exception ex)
            {
            	ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getRenderBlock of frame..."+ex.getMessage(), ex);
            }
			
			JSONObject frameJson = CommonUtility.getControlJson(formviewer.getM_objFormDef().getJsonForm(), frameId);
			JSONArray elementArray = (JSONArray) frameJson.get("children");
			ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
			frameJson.put("children", objUtil.rePopulationOfFrame(objIFormSession, objWorkdeskModel, elementArray, formviewer.getM_objFormDef(), frameObj));
			resJSON.put("frameJson", frameJson); 
			resJSON.put("status", "0");
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
		}
		catch(Exception ex)
		{
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in refreshFrame ApplicationView: refreshFrame()..."+ ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	
}
