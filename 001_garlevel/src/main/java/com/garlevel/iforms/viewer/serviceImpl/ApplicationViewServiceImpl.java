package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.applicationBuilder.service.ProcessDefTableService;
import com.garlevel.applicationBuilder.service.WFformService;
import com.garlevel.applicationBuilder.service.WidgetService;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.designer.serviceImp.IFormDesignerServiceImp;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppConfiguration;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.reusableCustomCode.service.CustomRestApiService;
import com.garlevel.reusableCustomCode.service.CustomRestInputService;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/*
 * Builds and initialises the application viewer: it prepares the session, the form definition,
 * the workdesk model and the table list for an application view.
 */
@Service
public class ApplicationViewServiceImpl implements ApplicationViewService  , Serializable {
	
	private static final String trustedPath = "";
	@Autowired 
	DataSource dataSource;
	@Autowired
	private InterfaceService interfaceService;
	@Autowired
	private ApplicationService applicationService;
	@Autowired
	private WidgetService widgetService;
	@Autowired
	private Environment env;
	@Autowired
	private IFormDesignerServiceImp iformdesignerService;
	@Autowired
	private ProcessDefTableService processDefTableService;
	@Autowired
	private CustomRestApiService customRestApiService;
	@Autowired
	private CustomRestInputService customRestInputService;
	@Autowired
	WFformService wFformService;
	

	@Override
	public ResponseEntity<JSONObject> viewerInitialization(ApplicationViewDto appViewDto,
			HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		JSONObject resJson = new JSONObject();
		JSONObject jsonForm = new JSONObject();
		String cabName = null;
		try {
			// A new session drops the whole existing HTTP session first, so every attribute read
			// later with getSession() comes from a fresh session.
			if (appViewDto.isNewSession() && request.getSession(false) != null) {
				request.getSession().invalidate();			
			}
			WorkdeskModel wdmodel =null;
			WDGeneralData objGeneralData=null;
			IFormSession formsession=null;
			appViewDto.getDeviceType();
			String cabinetInfo;
			String siteId;
			String volId;
			String siteName;
			String volName;
			String jtsIP;
			String jtsPort;
			String createTransactionOnLoad;
			String cabinetName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(request.getHeader("cabinetName")),true);
			String pid = appViewDto.getM_strPId();
			String wid = appViewDto.getM_strWId();		
			appViewDto.getM_strTId();
			appViewDto.getActivityId();
			appViewDto.getSubtaskid();
			
			String generalDataKey = appViewDto.getM_strgeneralDataKey();
			String wdModelKey = appViewDto.getM_strwdModelKey();
			String fid = appViewDto.getM_strFId(); // fid for appconfig ini entry
			boolean isPreview=appViewDto.getIsPreview();
			boolean isApp=appViewDto.isApp();
			appViewDto.isGeneralDataCreated();
			boolean isWIModelCreated=appViewDto.isWIModelCreated();
			
			appViewDto.setConfigFileName("appconf");
			ResponseEntity<JSONObject> appini = this.getINIConfig(appViewDto,request,session,response);
			HashMap appiniMap =(HashMap) appini.getBody();
			cabinetName=String.valueOf(((HashMap) appini.getBody()).get("CabinetName"));
			String.valueOf(((HashMap) appini.getBody()).get("AppServerAddress"));
			String.valueOf(((HashMap) appini.getBody()).get("AppServerPort"));
			String.valueOf(((HashMap) appini.getBody()).get("locale"));
			cabinetInfo = String.valueOf(((HashMap) appini.getBody()).get(cabinetName+"$JTS"));
			siteId = "";
			volId = "";
			siteName = "";
			volName = "";
			jtsIP = ""; 
			jtsPort = ""; 
			createTransactionOnLoad = String.valueOf(((HashMap) appini.getBody()).get("CreateTransactionOnLoad"));
			String serverType = "JBOSSEAP";
			// String.valueOf turns a missing key into the text "null", which is not empty, so this
			// check passes for a missing entry as well.
			if(cabinetInfo!=null && !cabinetInfo.isEmpty()) {				
				// The JTS entry is '$'-separated. Fields are taken only when there are at least
				// nine parts, since index 7 holds the server type. With fewer parts the empty
				// defaults and "JBOSSEAP" stay in use.
				String[] valueArray=cabinetInfo.split("\\$");
				if(valueArray.length>8){
					jtsIP=valueArray[0]; jtsPort=valueArray[1]; siteId=valueArray[2]; siteName=valueArray[3]; volId=valueArray[4]; volName= valueArray[5]; serverType = valueArray[7];
				}
			}
			IFormUtility.getDBTypeId(String.valueOf(appiniMap.get(cabinetName)).trim());
			IFormUtility.getServerTypeId(serverType.trim());
			request.setAttribute("applicationName", IFormUtility.TO_SANITIZE_STRING(String.valueOf(appViewDto.getApplicationName()),true));	
			IFormCabinetInfo m_objIFormCabinetInfo= new IFormCabinetInfo();
			String workItemDataExt="";
			String dbSessionId="";
			// Without a key supplied by the client, the general data is keyed per process and
			// workitem, e.g. pid "12" and wid "3" give "12_3_GeneralData".
			if (generalDataKey == null || generalDataKey.isEmpty() || generalDataKey.equals("")) {
				generalDataKey = pid + "_" + wid + "_GeneralData";
			}		
			if (!isPreview) {
				if (isApp) {
					m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(request,String.valueOf(cabinetName));
					//load the config ini
					AppConfiguration.loadINIConfigurationFile(request);
					request.getSession().setAttribute("AppConfigINI",AppConfiguration.getM_hINIHashMap());
					resJson.put("sessionTimeOut",env.getProperty("server.servlet.session.timeout"));	
					resJson.put("SessionExpireWarnTime", AppConfiguration.getM_hINIHashMap().get("SessionExpireWarnTime"));
					IFormCallBroker.setAppServer(serverType, jtsIP, jtsPort);
				}
				if (appViewDto.isNewSession()) {
					objGeneralData = createGeneralData(isApp, null, request, pid, wid, workItemDataExt,
							m_objIFormCabinetInfo, dbSessionId, appViewDto);
				}else {
					// A session that is not new reuses the general data stored under the key. This
					// can be null if nothing was stored under it, and the null is then written
					// back on the next line.
					objGeneralData = (WDGeneralData) request.getSession().getAttribute(generalDataKey);
				}
			} else {
				objGeneralData = createDummyGeneralData(pid, wid);
			}
			request.getSession().setAttribute(generalDataKey, objGeneralData);
			appViewDto.setM_strgeneralDataKey(generalDataKey);
			// An explicit fid becomes "Form_<fid>", otherwise "Form_<pid>_<wid>". The form session
			// attribute then becomes "iForm_..Session", so each form keeps its own IFormSession.
			if (fid != null && !fid.isEmpty() && !fid.equals("")) {
				fid = "Form_" + fid;
			} else {
				fid = "Form_" + pid + "_" + wid;
			}
			String fSessionId = "i" + fid + "Session";			
			if (request.getSession().getAttribute(fSessionId) == null) {
				formsession = new IFormSession(objGeneralData, appViewDto.getApplicationName(), request,
						m_objIFormCabinetInfo);
				request.getSession().setAttribute(fSessionId, formsession);
			} else {
				formsession = (IFormSession) request.getSession().getAttribute(fSessionId);
			}
			// keep the main table of an existing viewer so it can be restored after the table list is rebuilt
			ArrayList<DataObjectInterface> mainTable = null;
			if(formsession.getM_objFormViewer()!=null && formsession.getM_objFormViewer().getM_objMainTable()!=null) {
				mainTable = formsession.getM_objFormViewer().getM_objMainTable();
			}
			formsession.setGeneralDataKey(generalDataKey);
			formsession.setObjLocale(request.getLocale());
			formsession.setFid(fid);
			if(isApp && !isPreview) {
				boolean status=false;
				formsession.setM_strApplicationId(appViewDto.getApplicationId());
				formsession.setM_strApplicationName(appViewDto.getApplicationName());
				// For a non-login app ("N"), a new session is authenticated on the user's behalf.
				// A failure ends the request before any form data is built.
				if (appViewDto.getIsLogin() != null && !appViewDto.getIsLogin().isEmpty()
						&& "N".equalsIgnoreCase(appViewDto.getIsLogin())) {
					if(appViewDto.isNewSession()) {
						status =this.createApplicationSession(request, response,objGeneralData, appViewDto,formsession);
						if (status) {
							formsession.setIsLoginApp(false);}
						else {
							jsonForm.put("status", "-2");
							jsonForm.put("err_Msg", "Invalid Login Information");
							return new ResponseEntity(jsonForm, HttpStatus.OK);
						}
					}
				}
			}
			formsession.setCabinetType(String.valueOf(AppTasks.getINIMap(request).get(cabinetName)).trim());
			
			if (isApp && !isPreview && appViewDto.getIsLogin() != null && !appViewDto.getIsLogin().isEmpty()
					&& "Y".equalsIgnoreCase(appViewDto.getIsLogin())) {
				formsession.setAppiniMap(appiniMap);
			}
			
			// Only a non-login app with a DMS session on a new session swaps in the system user,
			// unless ExtendSession is "Y". If the admin lookup returns "-1" the request stops, and
			// jsonForm already holds the error.
			if(isApp && objGeneralData != null && objGeneralData.getM_strDMSSessionId()!=null ) {
				if(appViewDto.getIsLogin() != null && !appViewDto.getIsLogin().isEmpty()
						&& "N".equalsIgnoreCase(appViewDto.getIsLogin())) {
					if(appViewDto.isNewSession()) {
						formsession.setM_strSessionId(objGeneralData.getM_strDMSSessionId());		
						if(appViewDto.getExtendSession()!=null && "Y".equalsIgnoreCase(appViewDto.getExtendSession())){
							request.getSession().setAttribute(generalDataKey, objGeneralData);
						}else {
							String userindex = "1";			
							userindex = getAdminUserDetails(request, cabinetName, formsession, jsonForm);
							if ("-1".equals(userindex)) {
								return new ResponseEntity(jsonForm, HttpStatus.OK);
							}
							objGeneralData.setM_strUserName("Of_Sys_User");				
							request.getSession().setAttribute(generalDataKey, objGeneralData);
							formsession.setM_strUserName("Of_Sys_User");
							formsession.setAppiniMap(appiniMap);
							setSessionInfoForApp(appViewDto, request);					
						}
					}
				}
			}
			// Defaults to "<pid>_<wid>_wdModel", the same scheme as the general data key.
			if (wdModelKey == null || wdModelKey.isEmpty() || wdModelKey.equals("")) {
				wdModelKey = pid + "_" + wid + "_wdModel";
			}
			formsession.setWdModelKey(wdModelKey);		
			IFormViewer objViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			if (objViewer == null) {
				objViewer = new IFormViewer();
			}		
			FormDef objformdef = null;
			JSONParser jSONParser = new JSONParser();
			String formJson = appViewDto.getFormJson();
			
			if (!isWIModelCreated && isApp) {
				if (appViewDto.getParentTable() != null && !appViewDto.getParentTable().isEmpty()) {
					JSONParser objParser = new JSONParser();
					JSONObject parentTable = (JSONObject) objParser.parse(appViewDto.getParentTable());
					formsession.setParentTableName(String.valueOf((((JSONObject) parentTable.get("parenttable")).get("name"))));
				}
			}
			// The first parse builds a form definition without a workdesk model, which the table
			// list setup needs. The form is parsed again further down so that the later population
			// works on an untouched JSON object.
			jsonForm = (JSONObject) jSONParser.parse(new StringReader(formJson));
			if (jsonForm != null) {
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				objformdef = objUtil.populateFormDefObject(jsonForm, wdmodel, request, formsession,true);
				resJson.put("formJson", jsonForm);
			}
			jsonForm = (JSONObject) jSONParser.parse(new StringReader(formJson));	
			
			// objformdef is null here if the form JSON parsed to null; the exception is then
			// caught and reported as a server error.
			objformdef.setJsonForm(jsonForm);	
			if("Y".equalsIgnoreCase(appViewDto.getCreateNewTransaction())) {
				formsession.setIsCreateNewSession(true);
			}
			formsession.setM_objFormViewer(objViewer);
			objViewer.setM_objFormDef(objformdef);															
			
			// The workdesk model is built only for an app whose model does not exist yet.
			// Otherwise wdmodel stays null and the form is populated without one.
			if(!isWIModelCreated && isApp) {
				setTableList(appViewDto,objViewer,formsession);
				if(formsession.getM_objFormViewer().getM_objMainTable()==null&& mainTable!=null) {
					formsession.getM_objFormViewer().setM_objMainTable(mainTable);
					
				}
				if(!formsession.isIsCreateNewSession()) {
					AppTasks.checkApplicationAlreadyFilled(appViewDto, request, response,false);
				}
				WorkdeskModel sessionwdmodel = (WorkdeskModel) request.getSession().getAttribute(wdModelKey);	
				wdmodel = createWorkdeskModel(isApp, objGeneralData, formsession, objViewer, appViewDto);
				// An existing session model keeps its identity and takes in the new attributes, so
				// anything holding the session object sees the updates.
				if (sessionwdmodel != null && wdmodel != null) {
					sessionwdmodel.getAttributeMap().putAll(wdmodel.getAttributeMap());
					wdmodel = sessionwdmodel;			
				}
			}

			// The second population runs with the workdesk model, and it keeps the MDM data from
			// the first definition, which would otherwise be lost.
			if (jsonForm != null) {
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				objformdef = objUtil.populateFormDefObject(jsonForm,wdmodel,request, formsession, true);
				objformdef.setM_objMDMData(objViewer.getM_objFormDef().getM_objMDMData());
				resJson.put("formJson", jsonForm);
				objViewer.setM_strFormName(String.valueOf(jsonForm.get("formName")));
			}
			objformdef.setJsonForm(jsonForm);
			objViewer.setM_objFormDef(objformdef);
			objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());
			formsession.setM_objFormViewer(objViewer);
			request.getSession().setAttribute("fid", fid);
			request.getSession().setAttribute("obj" + fid + "Viewer", objViewer);
			appViewDto.setM_strwdModelKey(wdModelKey);
			request.getSession().setAttribute(wdModelKey,wdmodel);
			boolean exist=true;
			boolean createNewTransaction = true;
			// Creating a record on load is skipped only when both isLogin and
			// CreateTransactionOnLoad are "N".
			if(appViewDto.getIsLogin()!=null && !appViewDto.getIsLogin().isEmpty() 
					&& "N".equalsIgnoreCase(appViewDto.getIsLogin()) &&  createTransactionOnLoad!=null &&   "N".equalsIgnoreCase(createTransactionOnLoad) ){
				createNewTransaction = false;
			}
			//create new Record in case of application
			if(!isPreview && isApp) {
				// A forced new transaction always creates a record. Otherwise a record is created
				// only when none exists and creation on load is allowed.
				if(formsession.isIsCreateNewSession()) {
					exist=AppTasks.createNewRecord(appViewDto, request, response);
				}else if(!AppTasks.checkApplicationAlreadyFilled(appViewDto, request, response,false) && createNewTransaction) {
					exist=AppTasks.createNewRecord(appViewDto, request, response);
				}
			}
			// exist is false only when createNewRecord returned false, and then no TransactionId
			// is sent.
			if(exist) {
				resJson.put("TransactionId", formsession.getM_strApplicationNo());
			}
			resJson.put("gdtoken", generalDataKey);
			resJson.put("witoken", wdModelKey);
			resJson.put("Authorization", formsession.getJwtToken());

			boolean isMicroserviceMode = IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode")!=null
					 && "Y"
					.equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode"));
			
			if(isMicroserviceMode){
			    	resJson.put("isMicroserviceMode", "Y");
			}else{
			    	resJson.put("isMicroserviceMode", "N");
			}
			
			
			// Integer.parseInt throws on a user index that is not numeric, and the outer catch
			// then turns the whole call into a server error.
			if((!formsession.getM_strSessionId().isEmpty()) && isMicroserviceMode){
				resJson.put("MicroAuthToken",formsession.getM_strSessionId());
			    resJson.put("MicroAuthParam",Integer.parseInt(formsession.getM_strUserIndex()));
			    resJson.put("MicroAuthUser",formsession.getM_strUserName());
			}
			
			// Failures in custom code are logged and do not stop initialization, but an invalid
			// query string still ends the request with BAD_REQUEST.
			try {		
				if (objViewer != null) {		
					IFormReference objFormReference = new IFormAPIHandler(request,response, session, fid,
							objGeneralData,wdModelKey ,appViewDto.getQueryString());			
					if(formsession.isInvalidQueryString()) {
						resJson.put("err_Msg", "Invalid Query String");
						return new ResponseEntity(resJson, HttpStatus.BAD_REQUEST);
					}
					formsession.setObjFormReference(objFormReference);
					IFormContext iFormContextObj = new IFormContext();
					IFormServerEventHandler objCustomCodeInstance =iFormContextObj.getInstance(objFormReference);			
					if (objCustomCodeInstance != null) {
						formsession.setObjServerEventHandler(objCustomCodeInstance);				
						 objCustomCodeInstance.beforeFormLoad(objViewer.getM_objFormDef(),objFormReference);						
					}
				}
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in Creating Custom Instance ApplicationView: viewerInitialization()..." + ex.getMessage(), ex);			
			}
			
			
			boolean enableDeviceInfo =
			(IFormINIConfiguration.getM_hINIHashMap().get("EnableDeviceInfo")!=null && 
			        "Y"
			        .equals(IFormINIConfiguration.getM_hINIHashMap().get("EnableDeviceInfo")));
			if(enableDeviceInfo) {
				AppTasks.updateDeviceInfo(request,response);			}
			
			
			return new ResponseEntity(resJson, HttpStatus.OK);

		} catch (Exception ex) {
			resJson.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(), ex);
			return new ResponseEntity(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	


	/**
	 * Walks "TableList" and builds a FormEntity for each table. The entities are not stored
	 * anywhere. A missing list or a cast failure is logged and not rethrown.
	 */
	public void populateMdmObject(IFormViewer objViewer,JSONObject formJson) {
		try {				
			JSONArray tableJsonArr = (JSONArray) formJson.get("TableList");			
			for (int i = 0; i < tableJsonArr.size(); i++) {
				JSONObject tableJson = (JSONObject) tableJsonArr.get(i);
				FormEntity tableobj = new FormEntity();
				if (tableJson.get("TableID") != null) {
					tableobj.setEntityId(String.valueOf(tableJson.get("TableID")));
				}
				if (tableJson.get("TableName") != null) {
					tableobj.setEntityName(String.valueOf(tableJson.get("TableName")));
				}
				if (tableJson.get("TableAliasName") != null) {
					tableobj.setEntityAliasName(String.valueOf(tableJson.get("TableAliasName")));
				}	
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in populateMdmObject ApplicationView: populateMdmObject()..." + ex.getMessage(), ex);			
		}
		
	}
	
	/**
	 * Returns null when model preparation throws; callers have to allow for a null model.
	 */
	public WorkdeskModel createWorkdeskModel(boolean isApplication,WDGeneralData objGeneralData,IFormSession formsession,IFormViewer objViewer,ApplicationViewDto appViewDto) {
		 WorkdeskModel wdmodel=null;
		 try {			 
			 if(isApplication) {
				 wdmodel = WFAttribParser.prepareWorkitemModelforApp(objGeneralData,formsession,objViewer);				
			 }else {
				 wdmodel = WFAttribParser.prepareWorkitemModel(objGeneralData, formsession,appViewDto);
			 }		
		}catch (Exception ex) {
			 ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in createWorkdeskModel ApplicationView: createWorkdeskModel()..." + ex.getMessage(), ex);			 
		}
		return wdmodel;
	}
	/**
	 * The task id must be numeric, or Integer.parseInt throws. The session must already exist,
	 * because getSession(false) would return null otherwise. The template list is stored both on
	 * the HTTP session and under this form's UID in the form session.
	 */
	private void fetchTaskTemplateData(WorkdeskModel wdmodel,IFormSession m_objIformSession, HttpServletRequest request,ApplicationViewDto appViewDto){				
		WDTaskInfo taskInfo;
		taskInfo = new WDTaskInfo(m_objIformSession);
		taskInfo.setAppViewDto(appViewDto);
		taskInfo.setM_intTaskId(Integer.parseInt(appViewDto.getM_strTId()));
		taskInfo.setM_strActivityId(wdmodel.getM_objGeneralData().getM_strActivityId());
		taskInfo.setM_strProcessDefId(wdmodel.getM_objGeneralData().getM_strProcessDefId());
		taskInfo.setM_strProcessInstanceId(wdmodel.getM_objGeneralData().getM_strProcessInstanceId());
		taskInfo.setM_strSubTaskId(IFormUtility.escapeHtml4(appViewDto.getSubtaskid()));
		taskInfo.setM_strWorkitemId(appViewDto.getM_strWId());
		taskInfo.setAllDeviceForm(true);
		taskInfo.getTemplateData();
		request.getSession(false).setAttribute("TemplateTaskForm",taskInfo.getM_arrTaskTemplateInfo());
		ArrayList list = (ArrayList) request.getSession(false).getAttribute("TemplateTaskForm");
		m_objIformSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().put(IFormUtility.getIFormUID(request), list);
		taskInfo.setM_arrTaskTemplateInfo(list);
		wdmodel.setM_objTaskInfo(taskInfo); 
	}

	
	
}
