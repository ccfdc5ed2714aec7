package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.api.IFormAPI;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.webservice.CustomWebServiceMapping;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.xom.parser.XOMadapter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import nu.xom.Document;
import nu.xom.Element;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

	@Autowired
	private InterfaceService interfaceService;
	@Autowired
	private ApplicationService applicationService;
	
	@Override
	public ResponseEntity<JSONObject> executeRouteJourney( ApplicationViewDto appViewDto , HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		JSONObject resJSON= new JSONObject();
		String cabName = null;
		try {
			String token = (IFormUtility.TO_SANITIZE_STRING(request .getHeader("Authorization"),true));
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
						token);
				if (sessionInfo != null) {
					HashMap sessionData = ( HashMap ) sessionInfo.get("sessionData" );
					 cabName = String.valueOf(sessionData.get("cabinetName"));
					
				}
			}
		    WDGeneralData objGeneralData = (WDGeneralData) request   .getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
		    IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		    IFormViewer formViewer=(IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

			JSONParser jSONParser = new JSONParser();
			String ctrlId = appViewDto.getControlId();
			IControl myCtrl = IFormUtility.getFormField(ctrlId, formViewer);		
			WorkdeskModel wdmodel=IFormUtility.getWDModel(request);
			JSONObject parametersJSON =(JSONObject) jSONParser.parse(appViewDto.getParameters());
			String decisionField = parametersJSON.get("DecisionField").toString();
			String nextFormName = parametersJSON.get("FormName").toString();
	
			// A value held by the decision field takes precedence over the configured form name
			IControl fieldControl=IFormUtility.getFormField(decisionField, formViewer);
			String fieldDecValue=IFormUtility.getValue(fieldControl,wdmodel,request,formViewer,"");
	
			if("CustomControl".equals(myCtrl.getControlType())) {
		 		String fid= request.getParameter("fid");
		 		IFormReference objAPICaller= AppTasks.getAPIHandler(request, response, fid, objGeneralData);
		 		objAPICaller.setValue(decisionField, nextFormName);
		 		return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
			}else {
				if(!"".equals(fieldDecValue) && !"undefined".equalsIgnoreCase(fieldDecValue) && !"null".equalsIgnoreCase(fieldDecValue)) {
					nextFormName=fieldDecValue;
					resJSON.put("status", "1");
      	       		resJSON.put("message", "success");
      	       	}
      	       	else if("".equals(nextFormName)){
      	       		resJSON.put("status", "0");
    	       		resJSON.put("message", "failed");
    	       	}
    	       	else {
    	       		resJSON.put("status", "1");
    	       		resJSON.put("message", "success");
    	       	}
			}
			
			ApplicationInterface interfaceapp= interfaceService.getInterfaceByName(Integer.parseInt(objIFormSession.getM_strApplicationId()),nextFormName);
			Application application = applicationService.getAppById(interfaceapp.getExistingFormId());
			request.getSession().setAttribute("iForm_Emp001_1Session", objIFormSession);
			appViewDto.setIsApp(true);
			appViewDto.setDeviceType("W");
			appViewDto.setIsGeneralDataCreated(false);
			appViewDto.setWIModelCreated(false);
			appViewDto.setM_strgeneralDataKey("Emp001_1_GeneralData");
			appViewDto.setM_strwdModelKey("Emp001_1_wdModel");
			appViewDto.setM_strPId("Emp001");
			appViewDto.setM_strWId("1");
			appViewDto.setM_strTId("");
			appViewDto.setM_strFId("Emp001_1");
			appViewDto.setFormJson(interfaceapp.getFormBuffer());
			appViewDto.setIsPreview(false);
			appViewDto.setApplicationName(application.getApplicationName());
			appViewDto.setApplicationId(String.valueOf(application.getApplicationId()));
            appViewDto.setNewSession(false);
            appViewDto.setTableList("");
            appViewDto.setParentTable("");
            appViewDto.setIsLogin("Y".equals(application.getIslogin())?"Y":"N");
            appViewDto.setQueryString("");
            if (!interfaceapp.getFormBuffer().trim().isEmpty()) {
                JSONParser jsonParser = new JSONParser();
                JSONObject jsonObj = (JSONObject) jsonParser.parse(interfaceapp.getFormBuffer());
                if(jsonObj.get("TableList") != null)
                {
                    JSONArray jsonArray=(JSONArray) jsonObj.get("TableList");
                    if(!jsonArray.isEmpty())
                    {
                       // The first entry marked as parent table is moved out of the table list
                       for( int k = 0; k<jsonArray.size();k++)
                       {
                           if(jsonArray.get(k) instanceof JSONObject )
                           {
                               JSONObject dataObjs = (JSONObject) jsonArray.get(k);
                               if(dataObjs.get("parenttable")!=null)
                               {
                                   appViewDto.setParentTable(jsonArray.get(k).toString());
                                   jsonArray.remove(k);
                                   break;
                               }
                           }
                       }
                       appViewDto.setTableList(jsonArray.toString());
                    }
                }
            }
            String routepage="";
            if(interfaceapp!=null) {
            	resJSON.put("formJson", interfaceapp.getFormBuffer());
            	routepage=formViewer.getM_strFormName();
            	request.getSession().setAttribute("SelectionPage", formViewer.getM_strFormName());
            	request.getSession().setAttribute("NavigationFormName", interfaceapp.getFormName());
            }
            ResponseEntity<JSONObject> responseEntityResp = viewerInitialization(appViewDto,request,(HttpSession) request.getSession(),response);
   			if(interfaceapp!=null) {
	      		JSONObject resp=(JSONObject)responseEntityResp.getBody();
	      		resp.put("SelectionPage",routepage);
	      		resp.put("NavigationFormName", interfaceapp.getFormName());
   	      		return new ResponseEntity<JSONObject>(resp,responseEntityResp.getStatusCode());
   			}
   			else {
				resJSON.put("status", "0");
	       		resJSON.put("message", "failed");
	       		return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
   			}

		}
		catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in applicationViewer executeRouteJourney: " +
	                "executeRouteJourney()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Method containing the logic for to fetch the home page
	 * @param appViewDto ApplicationViewDto
	 * @param request HttpServletRequest
	 * @param session HttpSession
	 * @param response HttpServletResponse
	 */
	@Override
	public ResponseEntity<JSONObject> getHomePageJson( ApplicationViewDto appViewDto , HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		JSONObject resJSON= new JSONObject();
		String cabName = null;
		try {
			String token = (IFormUtility.TO_SANITIZE_STRING(request .getHeader("Authorization"),true));
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
						token);
				if (sessionInfo != null) {
					HashMap sessionData = ( HashMap ) sessionInfo.get("sessionData" );
					 cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
		int formId=Integer.parseInt((String.valueOf(request.getSession().getAttribute("SelectionPage"))));
		WDGeneralData objGeneralData=(WDGeneralData) request    .getSession().getAttribute(appViewDto.getM_strgeneralDataKey() );
		IFormSession objIFormSession=(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		IFormViewer formViewer= (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

		ApplicationInterface appinterface= interfaceService.getInterface(Integer.parseInt(objIFormSession.getM_strApplicationId()),formId);
		resJSON.put("status", "0");
		resJSON.put("formJson", appinterface.getFormBuffer());
		return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);

	}
	catch (Exception ex) {
		resJSON.put("err_Msg", ex.getMessage());
		ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in applicationViewer executeRouteJourney: " +
                "executeRouteJourney()..." + ex.getMessage(), ex);
		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
  }
} 


	@Override
	public ResponseEntity<JSONObject> routeToNextForm( ApplicationViewDto appViewDto , HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		JSONObject resJSON= new JSONObject();
		String cabName = null;
		try {
			String token = (IFormUtility.TO_SANITIZE_STRING(request .getHeader("Authorization"),true));
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
						token);
				if (sessionInfo != null) {
					HashMap sessionData = ( HashMap ) sessionInfo.get("sessionData" );
					 cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
		    WDGeneralData objGeneralData = (WDGeneralData) request   .getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
		    IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		    ApplicationInterface appInterface = interfaceService.getInterfaceByName(Integer.parseInt(objIFormSession.getM_strApplicationId()), appViewDto.getM_strFormName());
		    if(appInterface!=null) {
		    	resJSON.put("formJson", appInterface.getFormBuffer());		    	
		    }
		    resJSON.put("status", "1");
		    return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
		}
		catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in applicationViewer routeToNextForm: " +
	               "routeToNextForm()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
	    }
	}


	@Override
	public ResponseEntity<JSONObject> getFormJson( ApplicationViewDto appViewDto , HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		JSONObject formJSON = new JSONObject();
		String cabName = null;
    	try {
    		String token = (IFormUtility.TO_SANITIZE_STRING(request .getHeader("Authorization"),true));
    		String formBuffer = "";
    		if (HazelCastUtility.validateToken(token)) {
    				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
    						token);
    				if (sessionInfo != null) {
    					HashMap sessionData = ( HashMap ) sessionInfo.get("sessionData" );
    				 	cabName = String.valueOf(sessionData.get("cabinetName"));
    				}
    			}    		
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(appViewDto.getSessionInfo(),
					token);
			String sessionid = String.valueOf( sessionInfo.get( "DMSSessionId" ) );
			IFormCabinetInfo m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails( String.valueOf( sessionInfo.get( "CabinetName" ) ) );

			formBuffer = IFormUtility.WFGetFormBuffer( m_objIFormCabinetInfo.getM_strServerIP() , Integer.parseInt( m_objIFormCabinetInfo.getM_strServerPort() ) ,  String.valueOf( sessionInfo.get( "CabinetName" ) ) , sessionid , appViewDto.getM_strProcessDefId() , "0" , appViewDto.getM_strFormName() , m_objIFormCabinetInfo.getM_strAppServerType() );
			try {
				   
	            Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(formBuffer)));
	            Element rootNode = doc.getRootElement();
	            
	            if( rootNode != null ){    
	            	
	            	if(rootNode.getFirstChildElement("Exception")!=null) {
		            	Element exe = rootNode.getFirstChildElement("Exception");
		            	
		            	if( exe.getFirstChildElement("MainCode").getValue().equals("0")) {
		            		
				            Element childNode = rootNode.getFirstChildElement("FormInterface");

				            childNode = childNode.getFirstChildElement("Definition");
				            childNode = childNode.getFirstChildElement("Form");
				            childNode = childNode.getFirstChildElement("FormBuffer");					            
							try {
								JSONParser parser = new JSONParser();
								formJSON = (JSONObject) parser.parse(childNode.getValue());
							}catch(Exception ex) {
								// Form buffer is not JSON, fall back to the XML form definition
								childNode = childNode.getFirstChildElement("FormDef"); 
								formJSON = CommonUtility.getJsonFromXml(childNode.toXML());
								ApplicationLogger.writeErrorLog( cabName , "InterfaceViewer" , "Exception in getFormJson applicationViewer : getFormJson()..." + ex.getMessage(), ex );
					            							            
							}
		            	}

	            		
	            	}
	            	else {
	            		formJSON.put("err_Msg", "Error in getting form.Please check Server logs");
	            	}
	            }
	            
	        } catch( Exception ex) {
	    		JSONParser parser = new JSONParser();
	    		formJSON = (JSONObject) parser.parse(formBuffer);
	    		ApplicationLogger.writeErrorLog( cabName , "InterfaceViewer" , "Exception in getFormJson applicationViewer : getFormJson()..." + ex.getMessage(), ex );
	        }
			
			return new ResponseEntity<JSONObject>(formJSON, HttpStatus.OK);
    	}
		catch (Exception ex) {
			formJSON.put("err_Msg", "Error in getting form.Please check Server logs");
			ApplicationLogger.writeErrorLog( cabName , "InterfaceViewer" , "Exception in getFormJson applicationViewer : getFormJson()..." + ex.getMessage(), ex );
			return new ResponseEntity<JSONObject>(formJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}	 
	}

	@Override
	public ResponseEntity<JSONObject> executeCustomService( ApplicationViewDto appViewDto , HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		JSONObject m_objCWSjson = new JSONObject();
		String cabName = null;
		try{
			
    		
    		
    		String token = (IFormUtility.TO_SANITIZE_STRING(request .getHeader("Authorization"),true));
    		if (HazelCastUtility.validateToken(token)) {
    				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
    						token);
    				if (sessionInfo != null) {
    					HashMap sessionData = ( HashMap ) sessionInfo.get("sessionData" );
    				 	cabName = String.valueOf(sessionData.get("cabinetName"));
    				}
    			}   
    		
    		WDGeneralData objGeneralData=(WDGeneralData) request    .getSession().getAttribute(appViewDto.getM_strgeneralDataKey()           );
    	    IFormSession objIFormSession=(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
    		IFormViewer formViewer= (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
  	      	WorkdeskModel wdmodel =	(WorkdeskModel) request    .getSession().getAttribute(appViewDto.getM_strwdModelKey()           );
    		
			boolean isTaskForm = "TaskForm".equalsIgnoreCase(objIFormSession.getFid());
			String controlId = appViewDto.getControlId();
			String eventType = appViewDto.getEventType();
			EControl objControl = (EControl) IFormUtility.getFormField( controlId , formViewer );
			String controlName = objControl.getM_strDataClassName();
			if( "".equals( controlName ) ){
				controlName = objControl.getM_objControlStyle().getM_strCustomControlId();
				if( "".equals( controlName ) ){
					controlName = objControl.getControlId();
				}
			}
			JSONArray respJSON = new JSONArray();
			String m_strCWSjson        = "";
			String strOutXml           = "";
			ArrayList<CustomWebServiceMapping> lsWS = new ArrayList<>();
			
			if ( objControl.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0 ) {
				for ( int j = 0 ; j < objControl.getM_objControlEvent().getM_arrIFormEventInfo().size() ; j++ ) {
					// take the custom web services mapped to the requested event
					if( ((IFormEventInfo) objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j)).getM_strEventType().equalsIgnoreCase( eventType ) ) {
						lsWS = ((IFormEventInfo) objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j)).getM_lsCustomWebService();
						break;
					}
				}
			}
			String[] message;
			String[] tempMsg;
			message = new String[2];
			tempMsg = new String[2];
		
			message[1] = "";
			message[0] = "";
			String ResponseCode = "0";
			boolean successFlag = true;
			if ((lsWS.size() > 0)) {
				for (int i = 0; i < lsWS.size(); i++) {
					CustomWebServiceMapping objService = (CustomWebServiceMapping) lsWS.get(i);
					m_objCWSjson = IFormAPI.executeCustomService(request, response, objService.getInputXml(wdmodel, formViewer,objIFormSession,request), formViewer.getM_objFormDef(),
							controlName, eventType,objGeneralData);
					strOutXml = String.valueOf( m_objCWSjson.get( "responseData" ) );
					if (strOutXml == null || strOutXml.trim().length() == 0)
						continue;
					tempMsg = objService.setOutputJSON(strOutXml, formViewer, response, wdmodel, respJSON,
							isTaskForm,objIFormSession,request);
					if (tempMsg[0].equalsIgnoreCase("0")) {
						message[0] = tempMsg[1];
					} else {
						successFlag = false;
						message[1] = message[1] + tempMsg[1];
						ResponseCode = tempMsg[0];
					}
				}
			}
			
			if(successFlag)
				m_objCWSjson.put( "message", IFormUtility.removeSpecial( message[0] ) );
			else
				m_objCWSjson.put( "message", IFormUtility.removeSpecial( message[1] ) );
			m_objCWSjson.put( "ResponseCode", IFormUtility.removeSpecial( ResponseCode ) );
			if(m_objCWSjson!=null)
				m_objCWSjson.put( "responseData", respJSON );

			return new ResponseEntity<JSONObject>( m_objCWSjson , HttpStatus.OK );
		} catch( Exception ex ) {
 
			ApplicationLogger.writeErrorLog( cabName , "InterfaceViewer" , "Exception in executeCustomService applicationViewer : executeCustomService()..." + ex.getMessage(), ex );
			return new ResponseEntity<JSONObject>( m_objCWSjson , HttpStatus.INTERNAL_SERVER_ERROR );
		}
	}

	/**
	 * Builds a search request for the grid control and filters its data
	 * 
	 * @param appViewDto the object of ApplicationViewDto 
	 * @param request    the HttpServletRequest object
	 * @param session    the HttpSession object
	 * @param response   the HttpServletResponse object
	 */
	public void filterData( ApplicationViewDto appViewDto , HttpServletRequest request,HttpSession session,HttpServletResponse response){
		TableActionDto objDto = new TableActionDto();
		objDto.setM_strwdModelKey( appViewDto.getM_strwdModelKey() );
		objDto.setM_strgeneralDataKey( appViewDto.getM_strgeneralDataKey() );
		objDto.setControlId( appViewDto.getControlId() );
		objDto.setSearchVal( appViewDto.getSearchVal() );
		objDto.setIsSearchEnabled( appViewDto.getIsSearchEnabled() );
		objDto.setColIndex( appViewDto.getColIndex() );
		objDto.setBatchType( appViewDto.getBatchType() );
		objDto.setOperation( "S" );
		TableActionServiceImpl obj= new TableActionServiceImpl();
        obj.filterDataFromGrid(objDto, request, session);
	}
}
