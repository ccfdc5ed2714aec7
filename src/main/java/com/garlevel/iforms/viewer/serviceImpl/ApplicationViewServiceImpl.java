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
import java.util.Arrays;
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
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.ibps.wimodel.WIUtility;
import com.garlevel.iforms.util.CommonUtility;
import java.io.File;
import java.io.FileReader;
import java.net.URLDecoder;
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.validation.IFormValidation;
import com.garlevel.pci.util.EncryptionDecryption;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.viewer.IFormHandler;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.xom.parser.XOMadapter;
import com.rits.cloning.Cloner;
import java.util.List;
import java.util.Set;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import java.io.FileOutputStream;
import java.io.IOException;
import org.apache.commons.io.FilenameUtils;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ETabControl;
import java.util.Iterator;
import org.springframework.web.util.HtmlUtils;
import com.garlevel.iforms.api.IFormAPI;
import com.garlevel.iforms.controls.ETabSheetControl;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.captcha.CaptchaUtil;
import com.garlevel.iforms.captcha.StraightLineNoiseProducer;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.apache.commons.codec.binary.Base64;
import org.springframework.http.HttpHeaders;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.iforms.base.IFormCommandParameterInfo;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.webservice.CustomWebServiceMapping;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.webservice.WebServiceMapping;
import com.garlevel.iforms.xmlapi.IFormRestCallBroker;
import java.util.Map;
import com.garlevel.iforms.api.IFormTransactions;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.util.InterfaceDesignerUtil;
import org.json.simple.JSONValue;
import java.util.UUID;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.iforms.integration.ObjectFactory;
import com.garlevel.omni.jts.srvr.NGDBConnection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EDateTimeControl;
import com.garlevel.reusableCustomCode.dto.CustomRestApi;
import java.util.HashSet;
import java.util.stream.Collectors;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import java.nio.file.Files;
import java.util.TimeZone;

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
				// eight parts, since index 7 holds the server type. With fewer parts the empty
				// defaults and "JBOSSEAP" stay in use.
				String[] valueArray=cabinetInfo.split("\\$");
				if(valueArray.length>7){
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
			formsession.setCabinetType(String.valueOf(appiniMap.get(cabinetName)).trim());
			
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


	/**
	 * Service methods that create the application session, build general data for a
	 * workitem or a dummy record, start the viewer for a form, and load a form
	 * definition from a JSON file.
	 */


	public boolean createApplicationSession(HttpServletRequest request, HttpServletResponse response,
			final WDGeneralData objGeneralData, final ApplicationViewDto appViewDto, final IFormSession formsession) {
		boolean result = true;
		String strEngineName = null;
		String userIndex = "";
		String userDbId = "";
		String userName = "";
		String isAdminLogin = "Y";
		response.addHeader("X-Frame-Options", "DENY");

		try {
			String authorizationHeader = request.getHeader("Authorization");
			String token = IFormUtility.TO_SANITIZE_STRING(authorizationHeader, true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionObj = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionObj != null) {
					HashMap sessionHm = (HashMap) sessionObj.get("sessionData");
					userDbId = (String) sessionObj.get("userDBId");
					strEngineName = String.valueOf(sessionHm.get("cabinetName"));
					userIndex = String.valueOf(sessionHm.get("userIndex"));
				}
			}
			if (!("Y".equalsIgnoreCase(formsession.getExtendLogin()))) {
				if (appViewDto.getExtendSession() != null && !"".equalsIgnoreCase(appViewDto.getExtendSession())
						&& "Y".equalsIgnoreCase(appViewDto.getExtendSession())) {
					CommonUtility.extendLogin(request, response, objGeneralData);
				} else if (isAdminLogin != null && !isAdminLogin.isEmpty() && "Y".equalsIgnoreCase(isAdminLogin)) {
					CommonUtility.executeAdminLogin(request, response, objGeneralData);
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(strEngineName, "InterfaceViewer",
					"Exception in createApplicationSession ApplicationView: createApplicationSession()..."
							+ ex.getMessage(),
					ex);
			result = false;
		}
		return result;
	}

	public WDGeneralData createGeneralData(final boolean isApplication, final JSONObject sessionInfo,
			final HttpServletRequest request, final String pid, final String wid, final String workItemData,
			final IFormCabinetInfo m_objIFormCabinetInfo, final String sessionIdFrmOra,
			final ApplicationViewDto applicationViewDto) {
		WDGeneralData objGeneralData = null;
		int iSiteId = 0;
		int iVolId = 0;
		if (AppConfiguration.getM_hINIHashMap() != null
				&& AppConfiguration.getM_hINIHashMap().get("siteId") != null) {
			iSiteId = Integer.parseInt(AppConfiguration.getM_hINIHashMap().get("siteId"));
			iVolId = Integer.parseInt(AppConfiguration.getM_hINIHashMap().get("volId"));
		}
		try {
			String authorizationHeader = request.getHeader("Authorization");
			String token = IFormUtility.TO_SANITIZE_STRING(authorizationHeader, true);
			String strCabName = null;
			String userDbId = null;
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionObj = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionObj != null) {
					HashMap sessionHm = (HashMap) sessionObj.get("sessionData");
					userDbId = (String) sessionObj.get("userDBId");
					strCabName = String.valueOf(sessionHm.get("cabinetName"));
					iSiteId = Integer.parseInt(String.valueOf(sessionHm.get("siteId")));
					iVolId = Integer.parseInt(String.valueOf(sessionHm.get("volId")));

					if (AppConfiguration.getM_hINIHashMap() != null) {
						AppConfiguration.getM_hINIHashMap().put("siteId", String.valueOf(iSiteId));
						AppConfiguration.getM_hINIHashMap().put("volId", String.valueOf(iVolId));
						AppConfiguration.getM_hINIHashMap().put("EngineName", strCabName);
					}
				}
			} else {
				iSiteId = Integer.parseInt(String.valueOf(m_objIFormCabinetInfo.getM_iSiteId()));
				iVolId = Integer.parseInt(String.valueOf(m_objIFormCabinetInfo.getM_iVolId()));
			}
			if (isApplication) {
				objGeneralData = AppTasks.getAppGeneralData(request);
				// an application opened with the caller's token runs under the cabinet session of that token
				if (userDbId != null)
					objGeneralData.setM_strDMSSessionId(userDbId);
				// the form session key ("iForm_<pid>_<wid>Session") follows the pid and wid the viewer opens with
				objGeneralData.setM_strProcessInstanceId(pid);
				objGeneralData.setM_strWorkitemId(wid);
			} else {
				if (applicationViewDto.isStandAlone()) {
					objGeneralData = new WDGeneralData();
					objGeneralData.setM_strJTSIP(m_objIFormCabinetInfo.getM_strServerIP());
					objGeneralData.setM_strJTSPORT(m_objIFormCabinetInfo.getM_strServerPort());
					objGeneralData.setM_strEngineName(m_objIFormCabinetInfo.getM_strCabinetName());
					objGeneralData.setM_strDMSSessionId(sessionIdFrmOra);
					objGeneralData.setM_strProcessInstanceId(pid);
					objGeneralData.setM_strWorkitemId(wid);
					objGeneralData.setM_strQueueId("-1");
				} else {
					objGeneralData = WFAttribParser.populateGeneralDataFromWorkitemData(workItemData);
					objGeneralData.setM_iSiteId(iSiteId);
					objGeneralData.setM_iVolId(iVolId);
				}
				objGeneralData.setTaskId(applicationViewDto.getM_strTId());
				if (applicationViewDto.getSubtaskid() != null) {
					objGeneralData.setSubTaskId(applicationViewDto.getSubtaskid());
				} else {
					objGeneralData.setSubTaskId("");
				}
				if (objGeneralData != null) {
					objGeneralData.setM_strJTSIP(m_objIFormCabinetInfo.getM_strServerIP());
					objGeneralData.setM_strJTSPORT(m_objIFormCabinetInfo.getM_strServerPort());
					objGeneralData.setM_strEngineName(m_objIFormCabinetInfo.getM_strCabinetName());
					String strNoOfRecordsToFetch = "";
					if (IFormINIConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch") != null
							&& !"".equals(IFormINIConfiguration.getM_hINIHashMap()
									.get("NoOfRecordsToFetch"))) {
						strNoOfRecordsToFetch = IFormINIConfiguration.getM_hINIHashMap()
								.get("NoOfRecordsToFetch");
					}
					objGeneralData.setNoOfRecordToFetch(strNoOfRecordsToFetch);
					objGeneralData.setM_strDMSSessionId(sessionIdFrmOra);
					if (sessionInfo.get("UserName") != null) {
						objGeneralData.setM_strUserName(String.valueOf(sessionInfo.get("UserName")));
					} else if (sessionInfo.get("userName") != null) {
						objGeneralData.setM_strUserName(String.valueOf(sessionInfo.get("userName")));
					}

					if (sessionInfo.get("UserIndex") != null) {
						objGeneralData.setM_strUserIndex(String.valueOf(sessionInfo.get("UserIndex")));
					} else if (sessionInfo.get("userIndex") != null) {
						objGeneralData.setM_strUserIndex(String.valueOf(sessionInfo.get("userIndex")));
					}

					objGeneralData.setM_strAppServerType(m_objIFormCabinetInfo.getM_strAppServerType());
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in createGeneralData ApplicationView: createGeneralData()..." + ex.getMessage(), ex);
		}
		return objGeneralData;
	}

	public WDGeneralData createDummyGeneralData(final String pid, final String wid) {
		WDGeneralData objGeneralData = null;
		try {
			objGeneralData = new WDGeneralData();
			objGeneralData.setM_strProcessInstanceId(pid);
			objGeneralData.setM_strWorkitemId(wid);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in createDummyGeneralData ApplicationView: createGeneralData()..." + ex.getMessage(),
					ex);
		}
		return objGeneralData;
	}

	public ResponseEntity<JSONObject> viewerInitialization1(final ApplicationViewDto appViewDto,
			final HttpServletRequest request, final HttpSession session, final HttpServletResponse response) {
		JSONObject jsonForm = new JSONObject();

		try {
			String authorizationHeader = request.getHeader("Authorization");
			String token = IFormUtility.TO_SANITIZE_STRING(authorizationHeader, true);
			WorkdeskModel wdmodel = null;
			IFormSession formsession = null;
			String pid = "";
			String wid = null;
			String mobileType = appViewDto.getM_strMobileMode();
			if ((mobileType == null) || (mobileType.equals(""))) {
				mobileType = "mobile";
			}
			String ApplicationType = appViewDto.getM_strFromApplication();
			if ((ApplicationType == null) || (ApplicationType.equals(""))) {
				ApplicationType = "iforms";
			}

			String processDefId = "";
			String originalFid = "";
			WDGeneralData objGeneralData = null;
			String fid = "";
			objGeneralData = ConnectionUtility
					.getGeneralDataFromInMemoryDB(appViewDto.getM_strgeneralDataKey(), token);
			if (ApplicationType.equals("pms")) {
				if (objGeneralData.getM_strProcessInstanceId() != null) {
					pid = objGeneralData.getM_strProcessInstanceId();
				}

				if (objGeneralData.getM_strWorkitemId() != null) {
					wid = objGeneralData.getM_strWorkitemId();
				}
			}
			String fSessionIdString = "";
			String pageformUID = "";
			if (IFormUtility.escapeHtml4(appViewDto.getM_strFId()) != null) {
				pageformUID = IFormUtility.escapeHtml4(URLDecoder.decode(appViewDto.getM_strFId(), "UTF-8"));
			} else {
				pageformUID = "Form";
			}
			originalFid = pageformUID;
			if (ApplicationType.equals("pms") || mobileType.equals("android")
					|| mobileType.equals("ios")) {
				fid = pageformUID + "_" + pid + "_" + wid;
				fSessionIdString = "i" + fid + "Session";
			} else {
				pageformUID = pageformUID + "_" + pid + "_" + wid;
				fSessionIdString = "i" + pageformUID + "Session";
			}
			if (session.getAttribute(fSessionIdString) == null) {
				formsession = new IFormSession(objGeneralData, "", request);
				session.setAttribute(fSessionIdString, formsession);
			} else {

				if ((ApplicationType.equals("pms"))) {
					formsession = (IFormSession) session.getAttribute(fSessionIdString);
				} else if ((mobileType.equals("android")) || (mobileType.equals("ios"))) {
					if (("Form".equals(originalFid)) || ("TemplateTaskForm".equals(originalFid))
							|| ("CustomTemplateTaskForm".equals(originalFid))
							|| ("DataTemplateTaskForm".equals(originalFid))) {
						formsession = (IFormSession) session.getAttribute(IFormUtility.getIFormSessionUID(request));
					} else {
						formsession = (IFormSession) session.getAttribute(fSessionIdString);
					}
				} else {
					formsession = (IFormSession) session.getAttribute(fSessionIdString);
				}

			}

			if (formsession != null) {
				formsession.setWdModelKey(appViewDto.getM_strwdModelKey());
				formsession.setGeneralDataKey(appViewDto.getM_strgeneralDataKey());
			}
			FormDef objformdef = null;

			if (ApplicationType.equals("pms")) {
				if (objGeneralData.getM_strDMSSessionId() != null) {
					formsession.setM_strSessionId(objGeneralData.getM_strDMSSessionId());
				} else {
					if (appViewDto.getM_strAuthId() != null) {
						formsession.setM_strSessionId(appViewDto.getM_strAuthId());
					}
				}
			}

			processDefId = objGeneralData.getM_strProcessDefId();
			String m_strMode = objGeneralData.getM_strMode();

			if ("Form".equals(pageformUID) || "TaskForm".equals(pageformUID)) {
				WIUtility.populateModelInMemoryDB(appViewDto.getM_strgeneralDataKey(), appViewDto.getM_strwdModelKey(),
						false, false, token);
			}

			IFormViewer objViewer = new IFormViewer();
			if (ApplicationType.equals("pms")) {
				jsonForm = populateForm(appViewDto.getM_strFormName());
				if (jsonForm != null) {
					ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
					objformdef = objUtil.populateFormDefObject(jsonForm, wdmodel, request, formsession, true);
				}
				if (objformdef != null) {
					objformdef.setJsonForm(populateForm(appViewDto.getM_strFormName()));
				}
				objViewer.setM_objFormDef(objformdef);
				objViewer.getM_objFormDef().setHmcontrols(new HashMap<>());
				objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());

				formsession.setM_objFormViewer(objViewer);
				session.setAttribute("obj" + fid + "Viewer", objViewer);
			}

			try {
				if (objViewer != null) {

					IFormReference objFormReference = new IFormAPIHandler(request, response, session, fid,
							objGeneralData, appViewDto.getM_strwdModelKey(), "");
					IFormContext iFormContextObj = new IFormContext();
					IFormServerEventHandler objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);

					if (objCustomCodeInstance != null) {

						formsession.setObjServerEventHandler(objCustomCodeInstance);
						formsession.setObjFormReference(objFormReference);
						objCustomCodeInstance.beforeFormLoad(objViewer.getM_objFormDef(), objFormReference);

					}
				}
			} catch (Exception e) {

			}

			return new ResponseEntity<JSONObject>(jsonForm, HttpStatus.OK);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer",
					"Exception in viewerInitialization1 applicationViewer : viewerInitialization1()..."
							+ ex.getMessage(),
					ex);
			return null;
		}
	}

	public JSONObject populateForm(String formName) {
		JSONObject jsonForm = new JSONObject();
		// the form name must not lead out of the form directory
		if (formName != null && (formName.contains("/") || formName.contains("\\") || formName.contains(".."))) {
			return jsonForm;
		}
		String jsonPath = "C:\\TestFiles\\" + formName + ".json";
		File jsonFile = new File(jsonPath);
		boolean fileExist = jsonFile.exists();
		if (fileExist) {
			JSONParser jsonParser = new JSONParser();
			try (FileReader reader = new FileReader(jsonPath)) {
				Object obj = jsonParser.parse(reader);
				jsonForm = (JSONObject) obj;
			} catch (Exception e) {

			}
		}
		return jsonForm;
	}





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
					if(!parentName.isEmpty() && parentName.equalsIgnoreCase(parentTableName) && (wdModel == null || wdModel.getAttributeMap().get(parentName) == null)) // a model that holds the parent table keeps the full path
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
					if(controlRef != null && "false".equals(controlRef.getM_objControlStyle().getM_strEnable()))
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
								tempInfo = wdModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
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
									if(controlObj.getM_objControlOptions().getM_arrOptions().get(opt).getM_strOptionValue().equals(attrValue))
									{
										wdAttribute.setM_strLabel(controlObj.getM_objControlOptions().getM_arrOptions().get(opt).getM_strOptionLabel());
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
			WiAttribHashMap attribMap = null;

			// for a list attribute the member attribute map is at index 1
			if (workdeskAttribute.getAttribValue() instanceof ArrayList) 
			{
				attribMap = ((WiAttribHashMap) ((ArrayList) workdeskAttribute.getAttribValue()).get(1));
			}
			else 
			{
				attribMap = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			}

			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
			WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(valueArray[0]);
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
			WiAttribHashMap attribMap = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];

			WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(valueArray[0]);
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



	

	/*Recursively update the complete attribute hierarchy*/
	public void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length, ArrayList options, String type) {			

		WiAttribHashMap attribMap=null;
		WorkdeskAttribute attribute=null;
		if (workdeskAttribute.getAttribValue() instanceof WiAttribHashMap) {		
			attribMap = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			// Each level appends the next path segment to valueArray[0], so the key grows with
			// depth. For the path "a.b.c" the first call looks up "a-b", the next "a-b-c".
			// valueArray[0] is changed in place, so the caller's array no longer holds the bare
			// root name afterwards.
			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
			attribute = (WorkdeskAttribute) attribMap.get(valueArray[0]);			
			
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
						attribMap=(WiAttribHashMap) childArray.get(j);
						attribute = (WorkdeskAttribute) attribMap.get(valueArray[0]);					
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
							WiAttribHashMap newMap= objCloner.deepClone(cloneMap);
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
				attribMap=(WiAttribHashMap) childArray.get(i);
				attribute = (WorkdeskAttribute) attribMap.get(valueArray[0]);
				for (int j = 0; j < options.size(); j++) {
					if (attribute.getAttribValue().equals(options.get(j))) {
						isExists = true;
					}
					// A row is handled once the last option has been compared without a match.
					// Rows already holding a negative id are skipped.
					if (!isExists && j == options.size() - 1 && attribute.getInsertionOrderId() >= 0) {		
						if (attribute.getInsertionOrderId() == 0) {						
							// Unsaved rows (id 0) are dropped outright. After remove(i) the next
							// row shifts into index i, so i steps back to check that row too.
							childArray.remove(i);
							size--;
							i--;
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
					attribMap=(WiAttribHashMap) childArray.get(i);
					attribute = (WorkdeskAttribute) attribMap.get(valueArray[0]);	
					if (attribute.getInsertionOrderId() >= 0) {
						if (attribute.getInsertionOrderId() == 0) {
							childArray.remove(i);
							size--;
							i--;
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
		// A mandatory field counts as filled (true) once it holds a non-empty value.
		if (value!=null && !value.isEmpty()) {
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
	
		JSONObject resJson = new JSONObject();
		if (wAttr != null) {			      
			// "complex.member" names walk down the members, kept under "COMPLEX-MEMBER" keys in the
			// map of a complex attribute or in each row of a list attribute (index 0 holds the row structure)
			attributeArray = new ArrayList(Arrays.asList(wAttr));
			for (int level = 1; level < valueArray.length; level++) {
				valueArray[0] = valueArray[0] + "-" + valueArray[level];
				ArrayList members = new ArrayList();
				for (Object parent : attributeArray) {
					Object value = ((WorkdeskAttribute) parent).getAttribValue();
					for (Object row : value instanceof ArrayList ? ((ArrayList) value).subList(1, ((ArrayList) value).size()) : Arrays.asList(value)) {
						// a row marked deleted (negative insertion order) is no longer the grid's, as the xls download skips it
						if (row instanceof WiAttribHashMap && ((WiAttribHashMap) row).get("<INS_ORDER_ID>") != null
								&& ((WorkdeskAttribute) ((WiAttribHashMap) row).get("<INS_ORDER_ID>")).getInsertionOrderId() < 0)
							continue;
						if (row instanceof WiAttribHashMap && ((WiAttribHashMap) row).get(valueArray[0]) != null)
							members.add(((WiAttribHashMap) row).get(valueArray[0]));
					}
				}
				attributeArray = members;
			}
			JSONArray values = new JSONArray();
			for (Object attribute : attributeArray)
				values.add(((WorkdeskAttribute) attribute).getValue());
			resJson.put("value", valueArray.length == 1 ? wAttr.getValue() : values);
		}
			
		return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
	}


	@Override
	public ResponseEntity<JSONObject> getAttributeXml(ApplicationViewDto appViewDto,  HttpServletRequest request,	HttpSession session) {
		JSONObject resJSON =new JSONObject();
		String cabName=null;
		try{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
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
						attribute = (WorkdeskAttribute) hmAOC.get(insertorderids.get(i).getChildElements("HashId").get(0).getValue());
						
						if(attribute!= null){
							attribute.setInsertionOrderId(Integer.parseInt(insertorderids.get(i).getChildElements("InsertionOrderId").get(0).getValue()));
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
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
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
					String textAreaId = String.valueOf(edit.get("id"));
					IControl textAreaControl = formviewer.getM_objFormDef().getFormField(textAreaId);
					if (textAreaControl == null) {
						textAreaControl = (EControl) formviewer.getM_objFormDef().getSubFormField(((ERootControl)formviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), textAreaId);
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
							// an editor with no model attribute was saved among the unmapped controls
							else if(formviewer.getM_objFormDef().getM_unMappedControls().get(textAreaId)!=null){
								value=formviewer.getM_objFormDef().getM_unMappedControls().get(textAreaId);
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
						JSONObject textAreaJSON = IFormHandler.getDocumentBufferForRichText(value,objIFormSession,wdmodel,textAreaId);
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



	/**
	 * Writes each rich text editor's content to a file, registers it as a
	 * document and stores the resulting index in the workdesk attributes.
	 */
	@Override
	public ResponseEntity<JSONObject> saveRichTextEditorData(ApplicationViewDto appViewDto,
			HttpServletRequest request, HttpSession session) {
		String errorMessage = "";
		boolean errorFlag = Boolean.FALSE;
		JPISIsIndex IsIndex = null;
		int i;
		boolean isAddDoc = true;
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
				.getAttribute(appViewDto.getM_strgeneralDataKey());
		IFormSession objFormSession = (IFormSession) request.getSession()
				.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		IFormViewer formviewer = (IFormViewer) request.getSession()
				.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
		FormDef formDef = formviewer.getM_objFormDef();
		String fid = objFormSession.getFid();

		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		
		// A missing config location, or the literal "null", means paths are relative. Otherwise a
		// trailing separator is ensured so names can be appended.
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = "";
		} else {
			strApplicationPath = strApplicationPath.trim();

			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		}

		try {

			JSONArray jsonArray = appViewDto.getRichTextEditorJSON();

			if (!jsonArray.isEmpty()) {
				for (int editorCount = 0; editorCount < jsonArray.size(); editorCount++) {

					// Each entry holds the control id and its html content.
					HashMap mapObj = (HashMap) jsonArray.get(editorCount);

					String textAreaId = mapObj.get("id").toString();
					String textAreaData = mapObj.get("data").toString();

					EControl objCtrl = (EControl) IFormUtility.getFormField(textAreaId, formviewer);

					String DataClassname = objCtrl.getM_strDataClassName();
					String ParentTableName = formDef.getParentTableName();
					// Strips the parent table prefix so the name matches task template field
					// names. For example, "Parent.Field" becomes "Field" when the parent table is
					// "parent", compared ignoring case. A name without a dot is kept as it is.
					if (ParentTableName != null && !ParentTableName.isEmpty() && !DataClassname.isEmpty()
							&& DataClassname.indexOf(".") != -1) {
						String strObjectParentName = DataClassname
								.substring(0, DataClassname.indexOf("."));
						if (!strObjectParentName.isEmpty()
								&& strObjectParentName.equalsIgnoreCase(ParentTableName))
							DataClassname = DataClassname.substring(DataClassname.indexOf(".") + 1);
					}

					String indexString = null;
					if (mapObj.get("IndexString") != null)
						indexString = mapObj.get("IndexString").toString();

					String documentIndex = "";
					String imageIndex = "";
					int volId = 0;

					// IndexString is expected as "image#volume#document", and a '#' needs at least
					// three parts or the array access fails. A string without '#' leaves the
					// defaults of empty indexes and volume 0.
					if (indexString != null) {
						if (indexString.indexOf("#") > -1) {
							String[] arr = indexString.split("#");
							imageIndex = arr[0];
							volId = Integer.parseInt(arr[1]);
							documentIndex = arr[2];
						}
					} else {
						imageIndex = indexString;
						volId = wdmodel.getM_objGeneralData().getM_iVolId();
					}

					// Controls not found on the main form are looked up in the subform referenced
					// by the root control's button.
					IControl textArea = formDef.getFormField(textAreaId);
					if (textArea == null)
						textArea = (EControl)
								formDef.getSubFormField(((ERootControl) formDef.getM_objRootControl())
										.getBtnRef(), textAreaId);

					// The shared output folder is created once, when it is missing. mkdir creates
					// only the last level.
					File folder = IFormUtility.returnFile(strApplicationPath + "IFormDirectory");
					if (!folder.exists())
						folder.mkdir();

					int docImageIndex = 0;

					// An empty editor gets no file and no document, and leaves its control and
					// attributes untouched. isAddDoc keeps the value of the last entry and also
					// decides the response message.
					isAddDoc = !"".equals(textAreaData);
					if (isAddDoc) {
						String processDefId = IFormUtility
								.TO_SANITIZE_STRING(wdmodel.getM_objGeneralData().getM_strProcessInstanceId(), true);
						// Both name parts are sanitized and the path normalized before use,
						// because they come from request data and end up in a file name such as
						// "<instance>_<id>.html".
						textAreaId = IFormUtility.TO_SANITIZE_STRING(textAreaId, true);

						String filepath = strApplicationPath + "IFormDirectory" + File.separator + processDefId
								+ "_" + textAreaId + ".html";
						filepath = FilenameUtils.normalize(filepath);
						File f = IFormUtility.returnFile(filepath);
						f.createNewFile();

						FileOutputStream fosProcess = null;

						try {
							fosProcess = IFormUtility.returnFileOutputStream(f.getCanonicalPath());
							fosProcess.write(textAreaData.getBytes("UTF-8"));
							fosProcess.flush();
							fosProcess.close();
						} finally {
							if (fosProcess != null) {
								fosProcess.close();
							}
						}

						JPDBRecoverDocData oRecoverDocData = new JPDBRecoverDocData();
						IsIndex = new JPISIsIndex();
						oRecoverDocData.m_cDocumentType = 'N';
						oRecoverDocData.m_nDocumentSize = (int) f.length();
						oRecoverDocData.m_sVolumeId = (short) wdmodel.getM_objGeneralData().getM_iVolId();
						// The document is added through the microservice helper only when the INI
						// key IsMicroserviceMode is "Y", compared ignoring case. Otherwise it is
						// added directly against the cabinet server.
						boolean isMicroserviceMode = "Y".equalsIgnoreCase(IFormINIConfiguration
								.getM_hINIHashMap().get("IsMicroserviceMode"));

						try {
							if (isMicroserviceMode) {
								MicroServiceSupportCommonUtility.AddDocument_MT(objFormSession,
										(short)wdmodel.getM_objGeneralData().getM_iVolId(), 
			     						f,
			     						IsIndex);
							} else {
								CPISDocumentTxn.AddDocument_MT(null,
										objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
										Short.valueOf(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()), objFormSession.getM_strCabinetName(),
										(short) wdmodel.getM_objGeneralData().getM_iVolId(), f.getAbsolutePath(),
										oRecoverDocData, "",
										objFormSession.getM_objIFormCabinetInfo().getM_strAppServerType(), IsIndex);
							}
						} catch (Exception | Error e) {
							NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
									"InterfaceViewer", "Exception in AddDocument_MT..." + e.getMessage(), e);
						}

						// If adding the document failed above, the error was only logged, so this
						// reads whatever index the fresh JPISIsIndex still holds and carries on.
						docImageIndex = IsIndex.m_nDocIndex;

	    				String dataObj[] = textArea.getM_strDataClassName().toString().split("\\.");
	    				
	    				// Task template field names join nested parts with '-', so "A.B" is
	    				// matched as "A-B". dataObj was split before this and keeps the dotted
	    				// parts for the attribute path.
	    				DataClassname = DataClassname.replace(".",  "-");
	    				
	    				String savedValue = String.valueOf(docImageIndex);

						if ("TaskForm".equals(fid)) { // TaskForm-Start

							if (wdmodel.getM_objTaskInfo().isAllDeviceForm()) {
								WDTaskTemplateInfo tempInfo = null;
								for (i = 0; i < wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo()
										.size(); i++) {
									tempInfo = wdmodel.getM_objTaskInfo()
											.getM_arrTaskTemplateInfo().get(i);
									if (!tempInfo.isM_boolIsReadOnly() && DataClassname.equals(tempInfo.getM_strFieldName())
											&& isAddDoc) {
										// Document-type fields store the document index.
										if ("3".equals(tempInfo.getM_strFieldType())) {
											savedValue = String.valueOf(IsIndex.m_nDocIndex);
										}

										// The field is flagged as modified only when its stored
										// input really changes, which avoids needless updates.
										if (!String.valueOf(savedValue).equals(tempInfo.getM_strFieldInput())) {
											tempInfo.setM_strModified("Y");
											tempInfo.setM_strFieldInput(savedValue);
										}
									}
								}
							}

						} // TaskForm-End

						else if ("TemplateTaskForm".equals(fid)) { // TemplateTaskForm-Start

							Object object = objFormSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().get(fid);
							if (object != null) {
								ArrayList arrTaskTemplateInfo = (ArrayList) object;
								if (arrTaskTemplateInfo != null) {
									WDTaskTemplateInfo tempInfo = null;
									for (i = 0; i < arrTaskTemplateInfo.size(); i++) {
										tempInfo = (WDTaskTemplateInfo) arrTaskTemplateInfo.get(i);
										if (!tempInfo.isM_boolIsReadOnly() && DataClassname.equals(tempInfo.getM_strFieldName())
												&& isAddDoc) {
											// Document-type fields store the document index.
											if ("3".equals(tempInfo.getM_strFieldType())) {
												savedValue = String.valueOf(IsIndex.m_nDocIndex);
											}
											if (!savedValue.equals(tempInfo.getM_strFieldInput())) {
												tempInfo.setM_strModified("Y");
												tempInfo.setM_strFieldInput(savedValue);
											}
										}
									}
									// The updated list is written back onto the task info so later
									// steps see the new inputs.
									if (wdmodel != null)
										wdmodel.getM_objTaskInfo().setM_arrTaskTemplateInfo(arrTaskTemplateInfo);
								}
							}

						} // TemplateTaskForm-End

						else if ("DataTemplateTaskForm".equals(fid)) { // DataTemplateTaskForm-Start
						} // DataTemplateTaskForm-End

						boolean advancedListviewValueSet = false;
						// Advanced listview rows take precedence. The workdesk attribute is set
						// only when no listview map exists or the listview setter reports nothing
						// was set.
						if (request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap")!=null){
							WiAttribHashMap wiAttribMap = (WiAttribHashMap)request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap");
							advancedListviewValueSet=IFormUtility.setAdvancedListviewRowMemberAttribute(dataObj, wiAttribMap, isAddDoc? String.valueOf(IsIndex.m_nDocIndex) : "");
						}
						if (!advancedListviewValueSet) {
							WorkdeskAttribute wAttr = (WorkdeskAttribute) wdmodel.getAttributeMap()
		    						.get(dataObj[0]);
		    				if(wAttr != null){
		    					wAttr.setModifiedFlag("Y");
		    					if ("3".equals(wAttr.getVarType())) {
		    						savedValue = String.valueOf(IsIndex.m_nDocIndex);
		    					}
		    					// Dotted data class names address a nested member, so the full
		    					// path is resolved by parseAttribute. Plain names set the
		    					// attribute directly.
		    					if (dataObj.length > 1)
		    						parseAttribute(wAttr, dataObj, dataObj.length,
		    								isAddDoc ? savedValue : "");
		    					else
		    						wAttr.setValue(isAddDoc ? savedValue : "");
		    				}
		    				else{
		    					// Controls with no mapped workdesk attribute keep their value in
		    					// the form's unmapped controls map, keyed by control id.
		    					formDef.getM_unMappedControls().put(textAreaId, isAddDoc ? savedValue : "");
		    				}
	    				}
						((ETextAreaControl) textArea).setM_strControlValue(isAddDoc ? savedValue : "");
						// The temporary html file is only a vehicle for the upload, so it is
						// removed once the value is stored.
						f.delete();

					}

				}

			}

		} catch (IOException ex) {
			// Any failure stops the remaining editors. The client then gets status "error" with
			// the message key RTE_ERROR_MSG, still with HTTP 200.
			errorFlag = Boolean.TRUE;
			ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer", "Exception in saverichtextdata " + ex.getMessage(), ex);
		} catch (Exception ex) {
			errorFlag = Boolean.TRUE;
			ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer", "Exception in saverichtextdata " + ex.getMessage(), ex);
		}

		JSONObject jsonObj = new JSONObject();

		if (errorFlag == Boolean.TRUE) {
			errorMessage = "RTE_ERROR_MSG";
			jsonObj.put("status", "error");
			jsonObj.put("message", errorMessage);
		} else {
			jsonObj.put("status", "success");
			// On success the message carries the document index of the last added editor, or empty
			// when the last entry had no content.
			jsonObj.put("message", isAddDoc && IsIndex != null ? String.valueOf(IsIndex.m_nDocIndex) : "");
		}

		return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
	}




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
				Object obj = iterator.next();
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
			        	tempInfo = wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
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




	@Override
	public ResponseEntity<JSONObject> reloadTabSheet(ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {						
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)){
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
		            HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
		            cabName =String.valueOf(sessionData.get("cabinetName"));
					}
			}	
			WorkdeskModel objWorkdeskModel = null;
			HashMap<String, List<List<String>>> map = new HashMap<String, List<List<String>>>();
			objWorkdeskModel =(WorkdeskModel)request.getSession().getAttribute(appViewDto.getM_strwdModelKey());		
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());	
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute((IFormUtility.getIFormSessionUID(objGeneralData)));
			IFormViewer formviewer =(IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			ETabControl tabControl = (ETabControl) IFormUtility.getFormField(appViewDto.getControlId(), formviewer);	
			ETabSheetControl tabSheetObj = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(appViewDto.getSheetIndex()));
			Iterator iter = tabSheetObj.getM_arrQueueVar().keySet().iterator();
			try {					
				while (iter.hasNext()) {
					String variable = String.valueOf(iter.next());
					IFormUtility.getVariableData(variable, objIFormSession, objWorkdeskModel);
					if ("N".equals(appViewDto.getReloadTab()))
						formviewer.getM_objFormDef().getM_objUnloadedVariables().remove(variable);
				}
			} catch (Exception e) {
				ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in while rendering tab html" + e.getMessage(), e);
			}
			JSONObject sheetJson = CommonUtility.getControlJson(formviewer.getM_objFormDef().getJsonForm(),appViewDto.getSheetID());
			JSONArray elementArray =(JSONArray) sheetJson.get("children");
			ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
			sheetJson.put("children",objUtil.rePopulationOfTabSheet(objIFormSession,objWorkdeskModel,elementArray,formviewer.getM_objFormDef(),tabSheetObj));
			resJSON.put("sheetJson", sheetJson);
			resJSON.put("status", "0");
		}catch(Exception ex){
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in refreshFrame ApplicationView: refreshFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}	
		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
	}
	
	@Override
	public ResponseEntity<JSONObject> getSessionId(ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {						
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)){
					JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
					if (sessionInfo != null) {
						HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
			            cabName =String.valueOf(sessionData.get("cabinetName"));
				}
			}					
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());	
			if(objGeneralData != null) {
				resJSON.put("SessionId", objGeneralData.getM_strDMSSessionId());
			}
			else {
				resJSON.put("SessionId", "");
			}			
			resJSON.put("status", "0");			
		}catch(Exception ex){
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in refreshFrame ApplicationView: refreshFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}	
		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
	}

	@Override
	public ResponseEntity<JSONObject> executeServerEvent(ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session, HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {						
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)){
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
		            HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
		            cabName =String.valueOf(sessionData.get("cabinetName"));
					}
			}
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());	
			resJSON = IFormAPI.executeServerEvent(appViewDto.getFromEvent(), appViewDto.getControlName(), appViewDto.getEventType(), appViewDto.getEventData(), request, response, objGeneralData, appViewDto.getM_strwdModelKey());			
			resJSON.put("status", "0");
		}catch(Exception ex){
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in executeServerEvent ApplicationView: executeServerEvent()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}	
		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
	}

	public List<List<String>> getDataFromDataSource(String pQuery,IFormSession objIFormSession) {
		List<List<String>> lsData = new ArrayList<>();		
		ResultSet objResultSet = null;
		try {
			try (Connection objConnection = dataSource.getConnection();
					Statement objStatement = objConnection.createStatement()) {
					objResultSet = objStatement.executeQuery(pQuery);
					ResultSetMetaData objMetaData = objResultSet.getMetaData();
					int NumOfCol = objMetaData.getColumnCount();
					List<String> lstColdata=null;
				while (objResultSet.next()) {	
					lstColdata= new ArrayList<>();	
					for (int col = 1; col <= NumOfCol; col++) {
						if(objResultSet.getString(col)==null)
						lstColdata.add("");
						else if((objMetaData.getColumnType(col)==Types.TIMESTAMP))
						lstColdata.add(IFormUtility.dateDBtoLocal(objResultSet.getString(col),objIFormSession.getM_strDateFormat(),"/"));
						else 
						lstColdata.add(objResultSet.getString(col));	
					}	
				lsData.add(lstColdata);																
				}				
			}
		} catch (Exception e) {
			ApplicationLogger.printStackTrace(e);
		}
		return lsData;
	}




	@Override
	public ResponseEntity<JSONObject> executeDBLinking(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {
			// cabName is used only for log entries; it stays null when the token is missing,
			// invalid or has no session entry, and the request still goes on.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader(HttpHeaders.AUTHORIZATION),true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			// The general data, form session and viewer all come from the HTTP session; if the
			// general-data key is unknown, the formviewer dereference below throws and the outer
			// catch answers 500.
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

			String index = appViewDto.getIndex();
			EControl control = null;
			IFormServerEventHandler objCustomCodeInstance;
			boolean isCache = false;
			String queryResult = "";
			ArrayList<ColumnInfo> columninfo = null;
			ArrayList controls = new ArrayList();
			String DBLinkingControlId = appViewDto.getControlName();

			FormDef m_objFormDef = formviewer.getM_objFormDef();

			String type = appViewDto.getEventType();
			IFormEventInfo eventInfo = null;
			// Event types "1" and "7" both take the root control's first event, "5" its second and
			// "6" its third; other types leave eventInfo null unless the DB-linking control
			// supplies one.
			if ("1".equals(type)) {

				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty()) 
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(0) != null)
					eventInfo = ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(0);

			} else if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
				// A control id that resolves to no control throws here and ends in the outer 500
				// response.
				control = (EControl) IFormUtility.getFormField(IFormUtility.escapeHtml4(request.getParameter("FormLoadEventControlId")), formviewer);
				if (control.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0) {
					for (int i = 0; i < control.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
						// Every matching "Load" event overwrites the previous one, so the last one
						// in the list is used.
						if (control.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_strEventType().equals("Load")) {
							eventInfo = control.getM_objControlEvent().getM_arrIFormEventInfo().get(i);
						}
					}

				}
			} else if ("5".equals(type)) {

				// The null and isEmpty checks do not cover a list shorter than two; get(1) then
				// throws and the outer catch answers 500.
				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty()) 
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(1) != null)
					eventInfo = ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(1);

			} else if ("6".equals(type)) {

				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty()) 
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(2) != null)
					eventInfo = ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(2);

			} else if ("7".equals(type)) {

				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty())
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(0) != null)
					eventInfo = ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(0);

			}

			// an event of the DBLinking control itself takes precedence
			EControl DBlinkingControl = (EControl) IFormUtility.getFormField(DBLinkingControlId, formviewer);
			String DBLinkingEvent = appViewDto.getDBLinkingEvent();
			String DBLinkingQuery = "";
			try {
				if (DBlinkingControl != null) {
					if (DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0) {
						for (int j = 0; j < DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().size(); j++) {
							// The event type is compared case-insensitively and the last match
							// wins, replacing any event chosen by type above.
							if (DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j)
									.getM_strEventType().equalsIgnoreCase(DBLinkingEvent)) {
								eventInfo = DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo()
										.get(j);
							}
						}

					}
				}
				// When no event was found, eventInfo is null; the resulting exception lands in the
				// catch below, which returns null rather than a 500.
				if (eventInfo.getM_arrDBLinkingInfo().size() > 0) {
					for (int q = 0; q < eventInfo.getM_arrDBLinkingInfo().size(); q++) {

						// Each pass reads the entry at the requested index, so a non-numeric or
						// out-of-range index throws into the catch below and the method returns
						// null.
						DBLinkingQuery = eventInfo.getM_arrDBLinkingInfo()
								.get(Integer.parseInt(index)).getM_strQuery();
						controls = eventInfo.getM_arrDBLinkingInfo().get(Integer.parseInt(index))
								.getM_strControl();
						if (eventInfo.getM_arrDBLinkingInfo().get(Integer.parseInt(index))
								.isM_bCaching()) {
							isCache = true;
						} else {
							isCache = false;
						}
						List<List<String>> lsdata = null;
						if (isCache) {
							// The query is lowercased and searched for these words followed by a
							// space; any match returns null with no response body or status.
							if (DBLinkingQuery.toLowerCase().indexOf("drop ") != -1
									|| (DBLinkingQuery.toLowerCase().indexOf("alter ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("truncate ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("update ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("delete ") != -1)) {
								return null;
							}
							// Cached and uncached queries apply the same word check; only the data
							// source call differs.
							lsdata = DatabaseUtil.getCachedData(DBLinkingQuery, objIFormSession);
						} else {
							if (DBLinkingQuery.toLowerCase().indexOf("drop ") != -1
									|| (DBLinkingQuery.toLowerCase().indexOf("alter ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("truncate ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("update ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("delete ") != -1)) {
								return null;
							}
							lsdata = DatabaseUtil.getDataFromDataSource(DBLinkingQuery, objIFormSession);
						}

						// Rows are applied only when the entry names target controls and the query
						// returned a result list.
						if (controls != null && !controls.isEmpty()) {
							if (lsdata != null) {

								// The custom event handler and form reference are built once per
								// form session and reused on later calls.
								objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
								if (objCustomCodeInstance == null) {
									IFormReference objFormReference = (IFormReference) new IFormAPIHandler(request,
											response, session, IFormUtility.getIFormUID(objGeneralData),
											objGeneralData, appViewDto.getM_strwdModelKey(), "");
									try {
										IFormContext iFormContextObj = new IFormContext();
										objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
										objIFormSession.setObjServerEventHandler(objCustomCodeInstance);
										objIFormSession.setObjFormReference(objFormReference);
									} catch (Exception ex) {
										// A failed handler build is only logged; the cast on the
										// next line then works on whatever reference the session
										// already held.
										ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", ex.getMessage(),ex);
									}
								}
								((IFormAPIHandler) objIFormSession.getObjFormReference()).setFormviewer(formviewer);
								((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().clear();
								for (int len = 0; len < controls.size(); len++) {

									String controlName = String.valueOf(controls.get(len));
									control = (EControl) IFormUtility.getFormField(controlName, formviewer);
									if (control != null && (control.getControlType().equals("table")
											|| control.getControlType().equals("listView"))) {

										String tableControlId = control.getControlId();

										if (control.getM_objControlStyle().getM_strCustomControlId() != null
												&& !control.getM_objControlStyle().getM_strCustomControlId()
												.equals("")) {
											tableControlId = control.getM_objControlStyle().getM_strCustomControlId();
										}
										columninfo = ((ETableControl) control).getObj_eTableModal()
												.getM_arrColumnInfo();

										// Each table or list view gets a fresh API handler stored
										// on the session, and its API list is cleared, so only
										// calls queued after this point reach the response.
										String fid = objIFormSession.getFid();
										IFormReference iFormReference = AppTasks.getAPIHandler(request, response, fid,
												objGeneralData);
										objIFormSession.setObjFormReference(iFormReference);
										((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().clear();
										boolean isAdvance = false;
										isAdvance = ((ETableControl) control).getM_objControlStyle()
												.isM_bAdvancedListview();

										((IFormAPIHandler) objIFormSession.getObjFormReference()).clearTable(tableControlId);
										((IFormAPIHandler) objIFormSession.getObjFormReference()).addDataToGrid(tableControlId,
												constructJSONArray(lsdata, columninfo, isAdvance));

									} else if (control != null && control.getControlType().equals("combo")) {
										// The row width decides the combo call: one column uses
										// the same value twice, two and three columns pass that
										// many, and four or more pass only the first four.
										if (lsdata.size() > 0) {
											for (int qs = 0; qs < lsdata.size(); qs++) {
												int colSize = lsdata.get(qs).size();
												List<String> rowData = lsdata.get(qs);
												if (colSize > 1) {

													try {
														if (colSize == 2)
															((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(),
																	rowData.get(0), rowData.get(1));
														else if (colSize == 3)
															((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(),
																	rowData.get(0), rowData.get(1), rowData.get(2));
														else
															((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(),
																	rowData.get(0), rowData.get(1), rowData.get(2), rowData.get(3));
													} catch (Exception | Error ex) {
														// A failing row is logged and skipped; the remaining
														// rows are still added.
														ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", ex.getMessage(),ex);
													}
												} else {

													try {
														((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(
																control.getControlId(), rowData.get(0),
																rowData.get(0));
													} catch (Exception | Error ex) {
														ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", ex.getMessage(),ex);
													}
												}

											}
										}
									} else {
										// Plain controls take the cell at their own position in
										// the first row only. For controls [c0, c1] and first row
										// [a, b], c0 gets a and c1 gets b; a control whose
										// position is past the row width is left unchanged. An
										// empty result throws here into the catch below.
										if (lsdata.get(0).size() > len) {

											queryResult = lsdata.get(0).get(len);
											((IFormAPIHandler) objIFormSession.getObjFormReference())
											.setValue(controlName, queryResult);
										}
									}

								}

							}

						}
					}
				}
			} catch (Exception ex) {
				ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer",
						"Invalid parameters in DB Linking Event -->" + DBLinkingQuery);
				return null;
			}
			// APIData is added only when at least one queued API call remains.
			if (!((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().isEmpty()) {
				resJSON.put("APIData",((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList());
			}
			resJSON.put("status", "0");
			resJSON.put("error", "false");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in executeDBLinking"+ " ApplicationView: executeDBLinking()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Builds one JSON object per result row, keyed by column name, or by mapped field for an
	 * advanced list view. Cell j of a row fills column j, so each row needs at least as many
	 * values as there are columns. With no rows or no columns the array is empty.
	 */
	public static JSONArray constructJSONArray(List<List<String>> lsdata, ArrayList<ColumnInfo> columninfo, boolean isAdvance) {

		JSONArray jSONArray = new JSONArray();
		int numOfRows = lsdata.size();
		int numOfCols = columninfo.size();
		JSONObject jsonObj = null;
		if (numOfRows > 0 && numOfCols > 0) {
			for (int i = 0; i < numOfRows; i++) {
				List<String> rowData = new ArrayList<String>();
				jsonObj = new JSONObject();
				String colName = "";
				for (int j = 0; j < numOfCols; j++) {
					colName = columninfo.get(j).getM_strColumnName();
					if (isAdvance) {//for advance List view
						colName = columninfo.get(j).getM_strMappedField();
					}
					// An insertion-order column always gets "0" and its data cell is skipped, but
					// the index still advances. Columns [A, B(insertion order), C] with row [x, y,
					// z] give {A:x, B:"0", C:z}.
					if (columninfo.get(j).getM_strInsertionOrderId().equals("Y")) {
						jsonObj.put(colName, "0");
						continue;
					}
					jsonObj.put(colName, lsdata.get(i).get(j));
				}
				jSONArray.add(jsonObj);
			}
		}
		return jSONArray;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ResponseEntity<JSONObject> getCaptcha(ApplicationViewDto appViewDto, HttpServletRequest request, HttpSession session,
			HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader(HttpHeaders.AUTHORIZATION),true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			// The captcha text has six characters and black straight-line noise.
			CaptchaUtil captchaUtil = new CaptchaUtil(6,
					new StraightLineNoiseProducer(Color.BLACK, 4));
			String strCaptchaCode = captchaUtil.getCaptchaText();
			BufferedImage captchaImage = captchaUtil.getCaptchaBuffer();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(captchaImage, "png", baos);
			byte[] bytes = baos.toByteArray();
			// The PNG bytes are sent as a Base64 string so they fit into the JSON body.
			String captchaString = new String(Base64.encodeBase64(bytes), "UTF-8");
			// Only the image goes to the client; the text stays in the HTTP session under
			// CAPTCHA_CODE, so a new call replaces the code any earlier image showed.
			request.getSession().setAttribute("CAPTCHA_CODE", strCaptchaCode);
			resJSON.put("CAPTCHA_Image", captchaString);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in getCaptcha"+ " ApplicationView: getCaptcha()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Rebuilds the form viewer from the stored form JSON and replaces it in both the form session
	 * and the HTTP session.
	 */
	public void RePopulationOfViewerObject(WDGeneralData objGeneralData, HttpServletRequest request,ApplicationInterface FormObject) {
		IFormViewer objViewer;
		JSONObject jsonForm = new JSONObject();
		String cabName = null;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader(HttpHeaders.AUTHORIZATION),true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			objViewer = new IFormViewer();
			String formJson = FormObject.getFormBuffer();
			JSONParser jSONParser = new JSONParser();
			// A form buffer that is not valid JSON throws here, and the old viewer stays in place.
			jsonForm = (JSONObject) (jSONParser.parse(new StringReader(formJson)));
			FormDef objformdef = null;
			if (jsonForm != null) {
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				objformdef = objUtil.populateFormDefObject(jsonForm, null, request, formsession, true);
			}
			if(objformdef!=null) {
				objformdef.setObjLocale(request.getLocale());
				objformdef.setJsonForm(jsonForm);
				objformdef.setM_strFormName(FormObject.getFormName());
				objformdef.setM_strFormId(Integer.toString(FormObject.getFormId()));
				objViewer.setM_objFormDef(objformdef);
			}
			// The control lookup map is rebuilt after the new definition is set, so field lookups
			// by id see the new controls.
			objViewer.getM_objFormDef().setHmcontrols(new HashMap<>());
			objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());
			// Both the form session and the HTTP session attribute must point to the same new
			// viewer; executeDBLinking reads the viewer from the HTTP session.
			formsession.setM_objFormViewer(objViewer);
			request.getSession().setAttribute(IFormUtility.getIFormVSessionUID(objGeneralData), objViewer);
		} catch (Exception ex) {
			// Failures are only logged and the caller gets no signal; the previous viewer may
			// remain in use.
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in Repopulation of Viewer Object..." + ex.getMessage(), ex);
		}
	}




    @Override
    public ResponseEntity<JSONObject> executeLogin(ApplicationViewDto appViewDto, HttpServletRequest request, HttpSession session,
                             HttpServletResponse response) {
        JSONObject resJSON = new JSONObject();
        String cabName = null;
        try {
            // The sanitized result is not kept; this call's effect on the outcome is only any
            // exception it throws, which the outer catch turns into a 500.
            IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            JSONParser jSONParser = new JSONParser();
            // Parameters must be a JSON object. UserName, Password, CaptchaControl, FormName and
            // userNameVal must all be present, or toString throws and the outer catch returns a
            // 500.
            JSONObject parametersJSON = (JSONObject) jSONParser.parse(appViewDto.getParameters());
            parametersJSON.get("UserName").toString();
            String authCodeControlStr = parametersJSON.get("Password").toString();
            parametersJSON.get("CaptchaControl").toString();
            String nextFormName = parametersJSON.get("FormName").toString();
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
            IFormViewer formviewer = objIFormSession.getM_objFormViewer();

            // The user name is the value sent as userNameVal. The UserName entry only has to
            // exist.
            String userName = parametersJSON.get("userNameVal").toString();
            String authCode = "";
            // The Password parameter is a control id, not a password. The actual password is the
            // current value of that control in the server-side form viewer.
            EControl objControl = (EControl) IFormUtility.getFormField(authCodeControlStr, formviewer);
            authCode = objControl.getM_strControlValue();
            String controlId = appViewDto.getControlName();
            if (userName.trim().isEmpty()) {
                resJSON.put("status", "-1");
                resJSON.put("UserName", userName);
                resJSON.put("message", "Username is mandatory.");
                return new ResponseEntity<>(resJSON, HttpStatus.OK);
            }
            if (authCode.trim().isEmpty()) {
                resJSON.put("status", "-1");
                resJSON.put("UserName", userName);
                resJSON.put("message", "Password is mandatory.");
                return new ResponseEntity<>(resJSON, HttpStatus.OK);
            }
            // The clicked control decides whether a captcha is checked. Its click command settings
            // are read, not any value from the request.
            EControl eventControl = (EControl) IFormUtility.getFormField(controlId, formviewer);
            String isCaptchaEnabled = "false";
            // Read the CaptchaEnabled parameter from the control's RouteCriteria click command
            try {
                // Any failure while scanning the events (missing event data, null command) is
                // swallowed and leaves isCaptchaEnabled at "false", so the captcha is skipped.
                if (eventControl.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0) {
                    for (int j = 0; j < eventControl.getM_objControlEvent().getM_arrIFormEventInfo().size(); j++) {
                        if (eventControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_strEventType()
                                .equalsIgnoreCase("Click")) {
                            if (eventControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j)
                                    .isM_bCommandDataAdded()) {
                                IFormEventInfo objEventInfo = eventControl.getM_objControlEvent().getM_arrIFormEventInfo()
                                        .get(j);
                                String commandName = objEventInfo.getM_strCommand();
                                if (!commandName.equalsIgnoreCase("RouteCriteria")) {
                                    continue;
                                }
                                for (int paramIndex = 0; paramIndex < eventControl.getM_objControlEvent().getM_arrIFormEventInfo()
                                        .get(j).getM_lsCommandParameterInfo().size(); paramIndex++) {
                                    IFormCommandParameterInfo objParameterInfo = eventControl
                                            .getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_lsCommandParameterInfo()
                                            .get(paramIndex);
                                    if (objParameterInfo.getM_Id().equalsIgnoreCase("CaptchaEnabled")) {
                                        isCaptchaEnabled = objParameterInfo.getM_value();
                                        // This break leaves only the parameter loop. A later Click
                                        // event with a RouteCriteria command can still overwrite
                                        // the value.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            String strCaptchaCode;
            // Only the exact lowercase string "true" turns the captcha check on.
            if (isCaptchaEnabled != null && isCaptchaEnabled.equals("true")) {
                Object captchaAttribute = request.getSession().getAttribute("CAPTCHA_CODE");
                request.getSession().removeAttribute("CAPTCHA_CODE");
                // The expected code comes from the CAPTCHA_CODE session attribute. If it is
                // absent, the request is answered "Captcha is mandatory" even when the user typed
                // a value.
                strCaptchaCode = captchaAttribute == null ? null : String.valueOf(captchaAttribute);
                String m_strCaptchaText = parametersJSON.get("captchaVal").toString();
                if (strCaptchaCode == null || m_strCaptchaText.trim().isEmpty()) {
                    resJSON.put("status", "-1");
                    resJSON.put("UserName", userName);
                    resJSON.put("message", "Captcha is mandatory");
                    return new ResponseEntity<>(resJSON, HttpStatus.OK);
                }
                // The comparison is case-sensitive and untrimmed, so "aB3" does not match "ab3".
                if (!strCaptchaCode.equals(m_strCaptchaText)) {
                    resJSON.put("status", "-1");
                    resJSON.put("UserName", userName);
                    resJSON.put("message", "Invalid Captcha");
                    return new ResponseEntity<>(resJSON, HttpStatus.OK);
                }
            }
            // Opens a separate login-server connection for these credentials. An empty string is
            // treated below as an outright failure.
            String ngoConnectData = CommonUtility.createNGConnectOfParallelSession(request, userName, authCode);
            // Microservice mode is on only when the INI value is exactly "Y". A missing key or any
            // other value selects the session-based path.
            boolean isMicroserviceMode = IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode") == null
                    || !"Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode")) ? false : true;
            if (!"".equals(ngoConnectData)) {
                JSONObject ngoConnectJsonData = (JSONObject) jSONParser.parse(ngoConnectData);
                // -50167 is answered as "User Already logged in" with status -2, but still with
                // HTTP 200 through the final return.
                if (ngoConnectJsonData != null && ngoConnectJsonData.get("status").equals("-50167")) {
                    resJSON.put("status", "-2");
                    resJSON.put("UserName", userName);
                    resJSON.put("message", "User Already logged in");
                } else if (ngoConnectJsonData != null && !ngoConnectJsonData.get("status").equals("-50167")) {
                    String sessionId = "";
                    String personalName = "";
                    String lastLoginTime = "";
                    String loginUserIndex = "";
                    if (isMicroserviceMode) {
                        // In microservice mode the login data is not stored in the HTTP session.
                        // It goes back to the client as
                        // MicroAuthToken/MicroAuthParam/MicroAuthUser, and the keys here are
                        // camel-cased, unlike the other branch.
                        sessionId = ngoConnectJsonData.get("SessionId").toString();
                        personalName = ngoConnectJsonData.get("personalName").toString();
                        lastLoginTime = ngoConnectJsonData.get("lastLoginTime").toString();
                        loginUserIndex = ngoConnectJsonData.get("loginUserIndex").toString();

                        resJSON.put("lastLoginTime", lastLoginTime);
                        resJSON.put("personalName", personalName);
                        resJSON.put("MicroAuthToken", sessionId);
                        // loginUserIndex must be numeric, or parseInt throws and the outer catch
                        // returns a 500.
                        resJSON.put("MicroAuthParam", Integer.parseInt(loginUserIndex));
                        resJSON.put("MicroAuthUser", userName);
                    } else {
                        // A missing SessionId means the login failed. The status is mapped to a
                        // message: -50127 gives -2, -50003 gives -3, and anything else gives -1
                        // with the server's err_Msg. All of these return HTTP 500.
                        try {
                            sessionId = ngoConnectJsonData.get("SessionId").toString();
                        } catch (Exception e) {
                            if (ngoConnectJsonData.get("status") != null) {
                                if (ngoConnectJsonData.get("status").equals("-50127")) {
                                    resJSON.put("status", "-2");
                                    resJSON.put("message", "Invalid Password");
                                    return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
                                } else if (ngoConnectJsonData.get("status").equals("-50003")) {
                                    resJSON.put("status", "-3");
                                    resJSON.put("message", "Username doesn't exist");
                                    return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
                                }
                            }
                            resJSON.put("status", "-1");
                            resJSON.put("UserName", userName);
                            resJSON.put("message", ngoConnectJsonData.get("err_Msg"));
                            return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
                        }
                        personalName = ngoConnectJsonData.get("PersonalName").toString();
                        lastLoginTime = ngoConnectJsonData.get("LastLoginTime").toString();
                        loginUserIndex = ngoConnectJsonData.get("LoginUserIndex").toString();
                        request.getSession().setAttribute("sessionId", sessionId);
                        request.getSession().setAttribute("personalName", personalName);
                        request.getSession().setAttribute("lastLoginTime", lastLoginTime);
                        request.getSession().setAttribute("loginUserIndex", loginUserIndex);

                        resJSON.put("lastLoginTime", lastLoginTime);
                        resJSON.put("personalName", personalName);
                    }

                    // From here both modes share the same steps. The general data and the iForm
                    // session are switched to the logged-in user.
                    objGeneralData.setM_strUserName(userName);
                    objGeneralData.setM_strDMSSessionId(sessionId);
                    objIFormSession.setM_strUserIndex(loginUserIndex);
                    objIFormSession.setM_strUserName(userName);
                    objIFormSession.setPersonalName(personalName);
                    objIFormSession.setLastLoginTime(lastLoginTime);
                    objIFormSession.setM_strSessionId(sessionId);
                    cabName = AppTasks.getValueFromINI("CabinetName", request);
                    setSessionInfoForApp(appViewDto, request);
                    // The session is also stored under the fixed key that matches the Emp001_1 ids
                    // set on the DTO below. The DTO's keys and this attribute name have to stay in
                    // step.
                    request.getSession().setAttribute("iForm_Emp001_1Session", objIFormSession);
                    // The application number is cleared so the next form starts without a previous
                    // application's number.
                    objIFormSession.setM_strApplicationNo(null);
                    // The current application id must parse as an integer. The FormName parameter
                    // must name an interface of that application; a missing one causes a
                    // NullPointerException and a 500.
                    ApplicationInterface appInterface = interfaceService
                            .getInterfaceByName(Integer.parseInt(objIFormSession.getM_strApplicationId()), nextFormName);
                    Application app = applicationService.getAppById(appInterface.getExistingFormId());

                    resJSON.put("formJson", appInterface.getFormBuffer());
                    resJSON.put("formId", appInterface.getFormId());
                    resJSON.put("status", "1");
                    resJSON.put("message", "Success");
                    appViewDto.setIsApp(true);
                    appViewDto.setDeviceType("W");
                    appViewDto.setIsGeneralDataCreated(false);
                    appViewDto.setWIModelCreated(false);
                    // These fixed ids match the session attribute name stored above. Changing one
                    // without the other breaks the session lookup.
                    appViewDto.setM_strgeneralDataKey("Emp001_1_GeneralData");
                    appViewDto.setM_strwdModelKey("Emp001_1_wdModel");
                    appViewDto.setM_strPId("Emp001");
                    appViewDto.setM_strWId("1");
                    appViewDto.setM_strTId("");
                    appViewDto.setM_strFId("Emp001_1");
                    appViewDto.setFormJson(appInterface.getFormBuffer());
                    appViewDto.setIsPreview(false);
                    appViewDto.setApplicationName(app.getApplicationName());
                    appViewDto.setApplicationId(String.valueOf(app.getApplicationId()));
                    appViewDto.setNewSession(false);
                    appViewDto.setTableList("");
                    appViewDto.setParentTable("");
                    // Any Islogin value other than exactly "Y" is passed on as "N".
                    appViewDto.setIsLogin("Y".equals(app.getIslogin()) ? "Y" : "N");
                    appViewDto.setQueryString("");

                    // The first TableList entry becomes the parent table and the rest become the
                    // table list. For example, ["T1","T2","T3"] gives parent "T1" and list
                    // ["T2","T3"]. A single entry leaves the list "". Note that remove(0) changes
                    // the parsed array itself.
                    if (!appInterface.getFormBuffer().trim().isEmpty()) {
                        JSONParser jsonParser = new JSONParser();
                        JSONObject jsonObj = (JSONObject) jsonParser.parse(appInterface.getFormBuffer());
                        if (jsonObj.get("TableList") != null) {
                            JSONArray jsonArray = (JSONArray) jsonObj.get("TableList");
                            if (!jsonArray.isEmpty()) {
                                appViewDto.setParentTable(jsonArray.get(0).toString());
                                if (jsonArray.size() > 1 && jsonArray.get(1) != null) {
                                    jsonArray.remove(0);
                                    appViewDto.setTableList(jsonArray.toString());
                                }
                            }
                        }
                    }
                    // The response for a successful login is the viewer initialization of the next
                    // form, not resJSON. The success fields put above are therefore not returned.
                    ResponseEntity<JSONObject> responseEntityResp = viewerInitialization(appViewDto, request, request.getSession(),
                            response);
                    return responseEntityResp;

                } else {
                    resJSON.put("status", "-1");
                    resJSON.put("UserName", userName);
                    if (ngoConnectJsonData != null)
                        resJSON.put("message", ngoConnectJsonData.get("err_Msg"));
                    else
                        resJSON.put("message", "");
                }
            } else {
                resJSON.put("status", "-1");
                resJSON.put("UserName", userName);
                resJSON.put("message", "failed");
            }
            // Reached only for failures (already logged in, no login data, or a null parsed
            // object). These are all sent with HTTP 200.
            return new ResponseEntity<>(resJSON, HttpStatus.OK);
        } catch (Exception ex) {
            resJSON.put("status", "-1");
            resJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
                    "Exception in applicationViewer " + "executeLogin: executeLogin()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<JSONObject> getAutoCompleteData(ApplicationViewDto appViewDto, HttpServletRequest request,
                                    HttpSession session) {
        JSONObject resJSON = new JSONObject();
        JSONArray result = new JSONArray();
        String query = "";
        String keyStr = appViewDto.getKeyStr();
        String controlId = appViewDto.getControlId();
        Boolean likeSearch = appViewDto.getLikeSearch();
        Boolean cacheEnable = appViewDto.getCacheEnable();
        ETextControl control = null;
        List<List<String>> lsdata = new ArrayList<>();
        String cabName = null;
        try {
            // The token only supplies the cabinet name for error logging. A token that fails
            // validation does not stop the lookup.
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            if (HazelCastUtility.validateToken(token)) {
                JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (sessionInfo != null) {
                    HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                    cabName = String.valueOf(sessionData.get("cabinetName"));
                }
            }
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
            IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
            if (IFormUtility.getFormField(controlId, formviewer) != null) {
                control = (ETextControl) IFormUtility.getFormField(controlId, formviewer);
            }

            // The query comes only from the control's server-side configuration. If the control is
            // missing or not autocomplete, the query stays "" and is still executed.
            if (control != null && control.isAutoComplete()) {
                query = control.getAutoCompleteObj().getQuery();
            }

            // Refuse queries that would modify the database
            if (query.toLowerCase().indexOf("drop ") != -1 || query.toLowerCase().indexOf("alter ") != -1
                    || query.toLowerCase().indexOf("truncate ") != -1 || query.toLowerCase().indexOf("update ") != -1
                    || query.toLowerCase().indexOf("delete ") != -1) {
                // A refused query returns a null ResponseEntity rather than an error body.
                return null;
            }
            // cacheEnable and likeSearch are unboxed here. If either is null, a
            // NullPointerException leads to a 500.
            if (cacheEnable) {
                lsdata = DatabaseUtil.getCachedData(query, objIFormSession);
            } else
                lsdata = DatabaseUtil.getDataFromDataSource(query, objIFormSession);

            JSONArray data = new JSONArray();
            // Each row's cells are joined with " | ". For example, ["A","B","C"] becomes "A | B |
            // C". An empty row yields "", because j (0) never equals size-1 (-1).
            for (int i = 0; i < lsdata.size(); i++) {
                String rowStr = "";
                int j = 0;
                List<String> lsrow = lsdata.get(i);
                for (; j < lsrow.size() - 1; j++) {
                    rowStr = rowStr + lsrow.get(j) + " | ";
                }
                if (j == lsrow.size() - 1)
                    rowStr = rowStr + lsrow.get(j);
                data.add(rowStr);
            }

            // Both filters are case-sensitive and run on the joined row text. A prefix match
            // therefore only looks at the first column, while a substring match can hit any column
            // or the separators.
            if (likeSearch) {
                for (int i = 0; i < data.size(); i++) {
                    String str = data.get(i) + "";
                    if (str.contains(keyStr)) {
                        result.add(str);
                    }
                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    String str = data.get(i) + "";
                    if (str.startsWith(keyStr)) {
                        result.add(str);
                    }
                }
            }
            resJSON.put("Data", result);
            return new ResponseEntity<>(resJSON, HttpStatus.OK);
        } catch (Exception ex) {
            resJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
                    "Exception in fetchRichTextEditorData " + "ApplicationView: fetchRichTextEditorData()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }



	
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
            ResponseEntity<JSONObject> responseEntityResp = viewerInitialization(appViewDto,request,request.getSession(),response);
   			if(interfaceapp!=null) {
	      		JSONObject resp=responseEntityResp.getBody();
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
		String formName=String.valueOf(request.getSession().getAttribute("SelectionPage"));
		WDGeneralData objGeneralData=(WDGeneralData) request    .getSession().getAttribute(appViewDto.getM_strgeneralDataKey() );
		IFormSession objIFormSession=(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		IFormViewer formViewer= (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

		ApplicationInterface appinterface= interfaceService.getInterfaceByName(Integer.parseInt(objIFormSession.getM_strApplicationId()),formName);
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
					if( objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_strEventType().equalsIgnoreCase( eventType ) ) {
						lsWS = objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_lsCustomWebService();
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
					CustomWebServiceMapping objService = lsWS.get(i);
					m_objCWSjson = IFormAPI.executeCustomService(request, response, objService.getInputXml(wdmodel, formViewer,objIFormSession,request), formViewer.getM_objFormDef(),
							controlName, eventType,objGeneralData);
					strOutXml = (String) m_objCWSjson.get( "responseData" );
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




	@Override
	public ResponseEntity<JSONObject> executeWebService(ApplicationViewDto appViewDto, HttpServletRequest request, HttpSession session,
			HttpServletResponse response) {
		JSONObject m_objWSjson = new JSONObject();
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
				.getAttribute(appViewDto.getM_strgeneralDataKey());

		IFormSession formsession = (IFormSession) request.getSession()
				.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		IFormViewer formViewer = (IFormViewer) request.getSession()
				.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

		WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
		String cabName = null;
		try {
			// The cabinet name is read from the in-memory session store only to label error log
			// entries; it stays null when the token does not validate.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			boolean isTaskForm = "TaskForm".equalsIgnoreCase(formsession.getFid());
			String controlId = appViewDto.getControlId();
			String eventType = appViewDto.getEventType();

			EControl objControl = (EControl) IFormUtility.getFormField(controlId, formViewer);
			String controlName = objControl.getM_strDataClassName();
			// The control name falls back from the data class name to the custom control id, then
			// to the control id, each step taken only when the previous value is an empty string.
			if ("".equals(controlName)) {
				controlName = objControl.getM_objControlStyle().getM_strCustomControlId();
				if ("".equals(controlName)) {
					controlName = objControl.getControlId();
				}
			}
			JSONArray respJSON = new JSONArray();
			String m_strCWSjson = "";
			String strOutXml = "";
			ArrayList<WebServiceMapping> lsWS = new ArrayList<>();
			// Only the first event entry whose type matches eventType, ignoring case, is used; if
			// none matches, lsWS stays empty and no web service runs, yet the call still answers
			// OK.
			if (objControl.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0) {
				for (int j = 0; j < objControl.getM_objControlEvent().getM_arrIFormEventInfo().size(); j++) {
					if (objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j)
							.getM_strEventType().equalsIgnoreCase(eventType)) {
						lsWS = objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j)
								.getM_lsWebService();
						break;
					}
				}
			}
			JSONObject objWSData = new JSONObject();
			JSONArray objMsgList = new JSONArray();
			JSONArray respWSJSON = new JSONArray();
			String message[] = new String[2];
			String tempMsg[] = new String[2];
			message[1] = "";
			message[0] = "";
			String ResponseCode = "0";
			boolean successFlag = true;
			if (lsWS.size() > 0) {
				for (int i = 0; i < lsWS.size(); i++) {
					WebServiceMapping objService = lsWS.get(i);
					IFormCustomHooks objWSHook = CommonUtility.getHookObject(formsession);
					objWSData.put("error", "true");
					// Microservice mode is on only when the INI value is exactly "Y"; a lowercase
					// "y" or a missing key selects the direct call broker path.
					boolean isMicroserviceMode = IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode") != null
							&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode"));
					String inputXml = null;
					// In microservice mode the request body is built as JSON; otherwise it is
					// built as XML with the form session.
					if (isMicroserviceMode) {
						inputXml = objService.getInputJson(wdmodel, formViewer.getM_objFormDef(), request);
					} else {
						inputXml = objService.getInputXml(wdmodel, formViewer.getM_objFormDef(), request, formsession);
					}

					// The pre-hook may replace the whole request body, so it must run after the
					// body is built and before the call.
					if (null != objWSHook) {
						inputXml = objWSHook.preHookWebService(objService.getService(), inputXml,
								formsession.getObjFormReference());
					}
					if (isMicroserviceMode) {

						String httpMethod = "POST";
						StringBuilder url = new StringBuilder();
						url.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
						url.append("/web-service-context/webservice");
						url.append("/invoke");
						Map<String, String> headers = new HashMap<>();
						headers.put("UserId", formsession.getM_strUserIndex());
						headers.put("Accept-Language", formsession.getObjLocale().toLanguageTag());
						headers.put("Tenant-Id", formsession.getM_strCabinetName());
						headers.put("Authorization", formsession.getM_strSessionId());
						Map<String, String> queryParams = new HashMap<String, String>();
						Map<String, String> pathParams = new HashMap<String, String>();
						strOutXml = IFormRestCallBroker.executeRestCall(inputXml, url.toString(), httpMethod, headers,
								queryParams, pathParams);

					} else {
						// The server port is read from cabinet info as text; a port that is not
						// numeric throws NumberFormatException, which the catch below turns into
						// status 500.
						strOutXml = IFormCallBroker.execute(inputXml,
								formsession.getM_objIFormCabinetInfo().getM_strServerIP(),
								Integer.parseInt(formsession.getM_objIFormCabinetInfo().getM_strServerPort()));
					}
					// A null or blank reply from any service in the list ends the whole request
					// with status 500, so services later in the list are not called and earlier
					// results are not returned.
					if (strOutXml == null || strOutXml.trim().length() == 0) {
						return new ResponseEntity<JSONObject>(m_objWSjson, HttpStatus.INTERNAL_SERVER_ERROR);
					}
					// The post-hook runs before the output is applied to the form, so any change
					// it makes to the reply is what the form fields receive.
					if (null != objWSHook) {
						strOutXml = objWSHook.postHookWebService(objService.getService(), strOutXml,
								formsession.getObjFormReference(), objMsgList);
					}
					// The error flag is set to "true" before each call and reset to "false" only
					// after a non-empty reply.
					objWSData.put("error", "false");
					boolean isOldMethod = false;
					// When the service comes from the old web service screen, the JSON output path
					// is never taken, whatever isIsRestService returns.
					if (objService.isIsOldWSScreen()) {
						isOldMethod = false;
					} else {
						isOldMethod = objService.isIsRestService();
					}
					// The output handler is chosen by microservice mode, then by isOldMethod, then
					// by isIsOldWSScreen; each branch calls a differently shaped overload, so keep
					// the arguments in step with the branch.
					if (isMicroserviceMode) {
						if (isOldMethod) {
							objService.setOutputJsonService(strOutXml, formViewer, response, wdmodel, respWSJSON,
									isTaskForm, formsession, request, objService.isIsBRMSRest());
						} else {
							if (objService.isIsOldWSScreen()) {
								objService.setOutputXmlService(strOutXml, formViewer.getM_objFormDef(), response,
										wdmodel, respWSJSON, isTaskForm, objService.isIsRestService(),
										objService.isIsBRMSRest());
							} else {
								objService.setOutputXmlService(strOutXml, formViewer, response, wdmodel, respWSJSON,
										isTaskForm, formsession, request);
							}
						}
					} else {
						if (isOldMethod) {
							objService.setOutputJSON(strOutXml, formViewer, response, wdmodel, respWSJSON, isTaskForm,
									formsession, request, objService.isIsBRMSRest());
						} else {
							if (objService.isIsOldWSScreen()) {
								objService.setOutputXml(strOutXml, formViewer.getM_objFormDef(), response, wdmodel,
										respWSJSON, isTaskForm, objService.isIsRestService(), objService.isIsBRMSRest(),
										formsession);
							} else {
								objService.setOutputXml(strOutXml, formViewer, response, wdmodel, respWSJSON,
										isTaskForm, formsession, request, objService.isIsBRMSRest());
							}

						}
					}
				}
			}
			if (successFlag) {
				m_objWSjson.put("message", IFormUtility.removeSpecial(message[0]));
			} else {
				m_objWSjson.put("message", IFormUtility.removeSpecial(message[1]));
			}
			m_objWSjson.put("ResponseCode", IFormUtility.removeSpecial(ResponseCode));
			if (m_objWSjson != null) {
				m_objWSjson.put("responseData", respJSON);
			}
			m_objWSjson.put("WSDATA", respWSJSON);
			return new ResponseEntity<JSONObject>(m_objWSjson, HttpStatus.OK);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in executeCustomService applicationViewer : executeCustomService()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(m_objWSjson, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public ResponseEntity<JSONObject> forcedLogin(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {
			JSONParser jSONParser = new JSONParser();
			// Each of these keys must be present in the parameters JSON; a missing key makes
			// toString throw, and the request ends in the catch with status 500.
			JSONObject parametersJSON = (JSONObject) jSONParser.parse(appViewDto.getParameters());
			String userNameControlStr = parametersJSON.get("UserName").toString();
			String authCodeControlStr = parametersJSON.get("Password").toString();
			String nextFormName = parametersJSON.get("FormName").toString();
			String userName = parametersJSON.get("userNameVal").toString();
			EControl objControl;
			String authCode = "";
			boolean isMicroserviceMode = IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode") != null
					&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode"));

			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(appViewDto.getM_strgeneralDataKey());

			IFormSession objIFormSession = (IFormSession) request.getSession()
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

			// The password is read from the current value of the form control named in the
			// Password parameter, not from the request parameters themselves.
			objControl = (EControl) IFormUtility.getFormField(authCodeControlStr,
					objIFormSession.getM_objFormViewer());
			authCode = objControl.getM_strControlValue();

			String ngoConnectData = CommonUtility.createNGOConnection(request, userName, authCode);

			// An empty connection result means the login failed; the reply is then status "-1"
			// with HTTP 200.
			if (!"".equals(ngoConnectData)) {
				JSONObject ngoConnectJsonData = (JSONObject) jSONParser.parse(ngoConnectData);

				String sessionId = ngoConnectJsonData.get("SessionId").toString();
				String personalName = "";
				String lastLoginTime = "";
				String loginUserIndex = "";
				// The key names in the connection result differ by mode: lower camel case in
				// microservice mode, upper camel case otherwise.
				if (isMicroserviceMode) {
					personalName = ngoConnectJsonData.get("personalName").toString();
					lastLoginTime = ngoConnectJsonData.get("lastLoginTime").toString();
					loginUserIndex = ngoConnectJsonData.get("loginUserIndex").toString();
					resJSON.put("MicroAuthToken", sessionId);
					// loginUserIndex must hold an integer in microservice mode, or parseInt throws
					// and the login ends with status 500.
					resJSON.put("MicroAuthParam", Integer.parseInt(loginUserIndex));
					resJSON.put("MicroAuthUser", userNameControlStr);
				} else {
					personalName = ngoConnectJsonData.get("PersonalName").toString();
					lastLoginTime = ngoConnectJsonData.get("LastLoginTime").toString();
					loginUserIndex = ngoConnectJsonData.get("LoginUserIndex").toString();
				}
				// These attributes are written to the HTTP session and the form session before the
				// next form is loaded, because the viewer initialization below reads the session.
				request.getSession().setAttribute("sessionId", sessionId);
				request.getSession().setAttribute("personalName", personalName);
				request.getSession().setAttribute("lastLoginTime", lastLoginTime);
				request.getSession().setAttribute("loginUserIndex", loginUserIndex);

				resJSON.put("lastLoginTime", lastLoginTime);
				resJSON.put("personalName", personalName);

				objGeneralData.setM_strUserName(userName);
				objGeneralData.setM_strDMSSessionId(sessionId);
				objIFormSession.setM_strUserIndex(loginUserIndex);
				objIFormSession.setM_strUserName(userName);
				objIFormSession.setPersonalName(personalName);
				objIFormSession.setLastLoginTime(lastLoginTime);
				objIFormSession.setM_strSessionId(sessionId);
				cabName = AppTasks.getValueFromINI("CabinetName", request);

				setSessionInfoForApp(appViewDto, request);
				// The application number is cleared so the next form starts without one.
				objIFormSession.setM_strApplicationNo(null);
				// The application id stored in the form session must be numeric; the target form
				// is found by that id and the FormName parameter.
				ApplicationInterface appInterface = interfaceService.getInterfaceByName(Integer.parseInt(objIFormSession.getM_strApplicationId()),
							nextFormName);
				Application app = applicationService.getAppById(appInterface.getExistingFormId());
				resJSON.put("formId", appInterface.getFormId());
				resJSON.put("formJson", appInterface.getFormBuffer());

				resJSON.put("status", "1");
				resJSON.put("message", "Success");
				// The DTO is reset with fixed keys and ids so that viewer initialization builds a
				// fresh general data and workdesk model for the next form.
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
				appViewDto.setFormJson(appInterface.getFormBuffer());
				appViewDto.setIsPreview(false);

				appViewDto.setApplicationName(app.getApplicationName());
				appViewDto.setApplicationId(String.valueOf(app.getApplicationId()));
				appViewDto.setNewSession(false);
				appViewDto.setTableList("");
				appViewDto.setParentTable("");
				appViewDto.setIsLogin(("Y".equals(app.getIslogin())?"Y":"N"));
				appViewDto.setQueryString("");
				// With a TableList of ["A","B","C"], the parent table becomes "A" and the table
				// list becomes ["B","C"]; with a single entry the table list stays empty.
				if (!appInterface.getFormBuffer().trim().isEmpty()) {
					JSONParser jsonParser1 = new JSONParser();
					JSONObject jsonObj = (JSONObject) jsonParser1.parse(appInterface.getFormBuffer());
					if (jsonObj.get("TableList") != null) {
						JSONArray jsonArray = (JSONArray) jsonObj.get("TableList");
						if(!jsonArray.isEmpty()) {
						appViewDto.setParentTable(jsonArray.get(0).toString());
						// the first table is the parent; the remaining ones form the table list
						if (jsonArray.size() > 1 && (jsonArray.get(1)) != null) {
							jsonArray.remove(0);
							appViewDto.setTableList(jsonArray.toString());
						}
					}
					}

				}
				// When initialization returns a body, that body replaces resJSON as the reply,
				// with the form ids added as strings; otherwise resJSON is returned.
				ResponseEntity<JSONObject> responseEntityResp = viewerInitialization(appViewDto, request, request.getSession(), response);
				JSONObject jsonResponse=responseEntityResp.getBody();
				if(jsonResponse !=null) {
					jsonResponse.put("ExistingFormId", String.valueOf(appInterface.getExistingFormId()));
					jsonResponse.put("formId", String.valueOf(appInterface.getFormId()));
					return new ResponseEntity<JSONObject>(jsonResponse, HttpStatus.OK);
				}
			}else{
				resJSON.put("status", "-1");
				resJSON.put("UserName", userName);
				resJSON.put("message", "failed");
			}
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			// The exception message is sent back to the caller in err_Msg as well as being logged.
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in applicationViewer executeLogin: executeLogin()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public ResponseEntity<JSONObject> getMandatoryFields(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(appViewDto.getM_strgeneralDataKey());

			IFormSession objIFormSession = (IFormSession) request.getSession()
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			IFormViewer formViewer = (IFormViewer) request.getSession()
					.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

			// When no viewer is stored in the session, the reply is an empty JSON object with HTTP
			// 200 rather than an error.
			if (formViewer != null) {
				resJSON.put("MandatorySet", formViewer.getM_objFormDef().getMandatoryMap());
			}
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in applicationViewer executeLogin: executeLogin()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}


	/**
	 * Service implementation for the application view: builds the viewer model and
	 * session for an application view and serves the interface configuration settings.
	 */

	
	@Override
	public ResponseEntity<JSONObject> createModel(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJson = new JSONObject();
		JSONObject jsonForm = new JSONObject();
		IFormSession formsession = null;
		try {
			String jwtTokenMobileString = request.getHeader("Authorization");
			// Only the Authorization header is sanitised here. Access is decided solely by the JWT
			// token carried in the dto.
			IFormUtility.TO_SANITIZE_STRING(jwtTokenMobileString, true);
			String token = appViewDto.getJwtToken();
			String userName = "";
			String userIndex = "";
			if (HazelCastUtility.validateToken(token)) {
				// Invalidation must happen before any later getSession() call, so those calls
				// create a fresh session instead of reusing the old one.
				if (appViewDto.isNewSession() && request.getSession(false) != null) {
					request.getSession().invalidate();
				}

				boolean isApp = appViewDto.isApp();
				appViewDto.getDeviceType();
				boolean isGeneralDataCreated = appViewDto.isGeneralDataCreated();
				boolean isWIModelCreated = appViewDto.isWIModelCreated();

				WorkdeskModel wdmodel = null;

				WDGeneralData objGeneralData = null;
				String pid = appViewDto.getM_strPId();
				String wid = appViewDto.getM_strWId();
				String tid = appViewDto.getM_strTId();
				appViewDto.getActivityId();
				if (tid == null)
					tid = "";

				String subtaskId = appViewDto.getSubtaskid();

				String generalDataKey = appViewDto.getM_strgeneralDataKey();
				String wdModelKey = appViewDto.getM_strwdModelKey();
				JSONObject sessionInfo=ConnectionUtility.getSessionInfoFronInMemoryDB(appViewDto.getSessionInfo(), token);
				userIndex=String.valueOf(sessionInfo.get("userIndex"));
				userName=String.valueOf(sessionInfo.get("userName"));
				String fid = appViewDto.getM_strFId();

				// fetching cabinetInfo
				IFormCabinetInfo m_objIFormCabinetInfo = new IFormCabinetInfo();
				String workItemDataExt = "";
				String dbSessionId = "";
				String cabName = String.valueOf(sessionInfo.get("CabinetName"));
				if (isApp) {
					m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(request, cabName);
				} else {
					dbSessionId = String.valueOf(sessionInfo.get("DMSSessionId"));
					m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(cabName);
					
					if (!appViewDto.isStandAlone()) {
						WDGeneralData dummyGeneralData = new WDGeneralData();
						dummyGeneralData.setM_strJTSIP(m_objIFormCabinetInfo.getM_strServerIP());
						dummyGeneralData.setM_strJTSPORT(m_objIFormCabinetInfo.getM_strServerPort());
						dummyGeneralData.setM_strEngineName(String.valueOf(sessionInfo.get("CabinetName")));
						dummyGeneralData.setM_strDMSSessionId(dbSessionId);
						dummyGeneralData.setM_strProcessInstanceId(pid);
						dummyGeneralData.setM_strWorkitemId(wid);
						dummyGeneralData.setSubTaskId(subtaskId);
						// For associated tasks the task id is left off the workitem lookup.
						if (!"Y".equalsIgnoreCase(appViewDto.getIsAssociatedTask())) {
							dummyGeneralData.setTaskId(tid);
						}
						// Queue id "-1" is passed when fetching the workitem data.
						dummyGeneralData.setM_strQueueId("-1");

						workItemDataExt = IFormTransactions.WFGetWorkitemDataExt(dummyGeneralData, "", "", "", "5", "A",
								"W,D", "Y", "N", "Y", "", "", "", "N");
					} else {
						// Standalone views skip the workitem fetch and use an empty Attributes
						// document.
						workItemDataExt = "<Attributes></Attributes>";
					}
				}

				if (isApp) {
					AppConfiguration objConfig = new AppConfiguration();
					request.setAttribute("applicationName",IFormUtility.TO_SANITIZE_STRING(appViewDto.getApplicationName(), true));
					objConfig.loadINIConfigurationFile(request);
					request.getSession().setAttribute("AppConfigINI",AppConfiguration.getM_hINIHashMap());
					resJson.put("sessionTimeOut", env.getProperty("server.servlet.session.timeout"));
					resJson.put("SessionExpireWarnTime", AppConfiguration.getM_hINIHashMap().get("SessionExpireWarnTime"));
				}

				if (isGeneralDataCreated) {
					objGeneralData =  ConnectionUtility.getGeneralDataFromInMemoryDB(appViewDto.getM_strgeneralDataKey(), token);
				} else {
					objGeneralData = createGeneralData(isApp, sessionInfo,request, pid, wid, workItemDataExt,
							m_objIFormCabinetInfo, dbSessionId, appViewDto);
				}
				// When no key is supplied, it is derived from the ids. For example, pid "P1", wid
				// "2" and no task give "P1_2_GeneralData". With tid "T3", the result is
				// "P1_2_T3_GeneralData".
				if (generalDataKey == null || generalDataKey.isEmpty() || generalDataKey.equals("")) {
					if ("".equals(tid))
						generalDataKey = (pid + "_" + wid + "_" + "GeneralData");
					else {
						generalDataKey = (pid + "_" + wid + "_" + tid + "_" + "GeneralData");
						
					}
				}
				request.getSession().setAttribute(generalDataKey, objGeneralData);
				if ("CustomTemplateTaskForm".equals(fid)) {
					objGeneralData.setIsTemplateTaskForm(true);
				}
				// fid gets the same id suffix so each workitem and task has its own form session
				// attribute. For example, "F_P1_2" is stored as "iF_P1_2Session".
				if ("".equals(tid))
					fid = fid + "_" + pid + "_" + wid;
				else
					fid = fid + "_" + pid + "_" + wid + "_" + tid;

				String fSessionId = "i" + fid + "Session";
				// An existing form session for the same form and workitem is reused. The token and
				// user fields below are overwritten on every call.
				if (request.getSession().getAttribute(fSessionId) == null) {
					formsession = new IFormSession(objGeneralData, appViewDto.getApplicationName(), request,
							m_objIFormCabinetInfo);
					request.getSession().setAttribute(fSessionId, formsession);
				} else {
					formsession = (IFormSession) request.getSession().getAttribute(fSessionId);
				}
				formsession.setJwtToken(token);
				formsession.setM_strUserName(userName);
				formsession.setM_strUserIndex(userIndex);
				
				int wiCount = 0;
				// WICOUNT counts calls to this method within the HTTP session: it is 1 on the
				// first call and goes up by one on each later call.
				if (request.getSession().getAttribute("WICOUNT") == null) {
					wiCount = 1;
					request.getSession().setAttribute("WICOUNT", wiCount);
				} else {
					wiCount = (int) request.getSession().getAttribute("WICOUNT");
					request.getSession().setAttribute("WICOUNT", ++wiCount);
				}
				formsession.setGeneralDataKey(generalDataKey);
				formsession.setObjLocale(request.getLocale());

				// The unsuffixed form id from the request is stored here, not the suffixed fid
				// built above.
				formsession.setFid(appViewDto.getM_strFId());

				if (isApp) {
					boolean status=false;
					formsession.setM_strApplicationId(appViewDto.getApplicationId());
					formsession.setM_strApplicationName(appViewDto.getApplicationName());
					// For apps, a failed application session ends the request with HTTP 200 and
					// status "-2", not with an error code.
					status = createApplicationSession(request, response, objGeneralData, appViewDto, formsession);
					if(!status) {
						jsonForm.put("status", "-2");
						jsonForm.put("err_Msg", "Invalid Login Information");
						return new ResponseEntity<JSONObject>(jsonForm, HttpStatus.OK);
					}
				}

				if (!isApp && objGeneralData.getM_strDMSSessionId() != null)
					formsession.setM_strSessionId(objGeneralData.getM_strDMSSessionId());

				formsession.setIsArchivalMode(objGeneralData.isIsArchivalMode());
				formsession.setM_strArchivalCabinet(objGeneralData.getM_strArchivalCabinet());

				// Non-app requests build or fetch the workdesk model here. App requests build it
				// only after the viewer exists, further below.
				if (!isApp) {
					if (!isWIModelCreated) {
						wdmodel = createWorkdeskModel(isApp, objGeneralData, formsession, null, appViewDto);
					} else {
						wdmodel = ConnectionUtility.getWDModelInMemoryDB(appViewDto.getM_strwdModelKey(), token);
					}
				}

				// The model key follows the same pattern as the general data key. Task template
				// data is fetched only when the key is derived and a task id is present.
				if (wdModelKey == null || wdModelKey.isEmpty() || wdModelKey.equals("")) {
					if ("".equals(tid))
						wdModelKey = (pid + "_" + wid + "_" + "wdModel");
					else {
						wdModelKey = (pid + "_" + wid + "_" + tid + "_" + "wdModel");
						fetchTaskTemplateData(wdmodel, formsession, request, appViewDto);
					}
				}

				if("R".equals(appViewDto.getMode()))
				{
					if(wdmodel!=null) {
					// wdmodel is null for app requests, so read mode is applied only when a model
					// exists.
					wdmodel.getM_objGeneralData().setM_strMode("R");;
					}
				}
				
				// wdmodel may be null here for app requests; the key is still registered in the
				// session.
				request.getSession().setAttribute(wdModelKey, wdmodel);
				formsession.setWdModelKey(wdModelKey);
				
				// Only workitem forms (no task id) fetch a form buffer. Task forms keep the form
				// JSON from the request and only record the task id.
				if ("".equals(tid)) {
					JSONObject jsonFormBuffer = new JSONObject();
					String formBuffer = IFormUtility.WFGetFormBuffer(m_objIFormCabinetInfo.getM_strServerIP(),
							Integer.parseInt(m_objIFormCabinetInfo.getM_strServerPort()),
							String.valueOf(sessionInfo.get("CabinetName")), String.valueOf(sessionInfo.get("DMSSessionId")),
							appViewDto.getM_strProcessDefId(), "0", appViewDto.getM_strFormName(),
							m_objIFormCabinetInfo.getM_strAppServerType());
					try {
						// The replacements run in this order so that bare ampersands end up
						// escaped once while existing entities stay intact. "&lt;" and "&gt;" are
						// parked under placeholders, every remaining "&" is escaped, and then the
						// placeholders are restored. For example, "a &amp; b &lt; c" becomes "a &
						// b $$$* c", then "a &amp; b $$$* c", and finally "a &amp; b &lt; c".
						formBuffer = formBuffer.replace("&amp;", "&");
						formBuffer = formBuffer.replace("&lt;", "$$$*");
						formBuffer = formBuffer.replace("&gt;", "###");
						formBuffer = formBuffer.replace("&", "&amp;");
						formBuffer = formBuffer.replace("$$$*", "&lt;");
						formBuffer = formBuffer.replace("###", "&gt;");
						// Escaping every "&" also turned "&nbsp;" into "&amp;nbsp;", so this step
						// puts the non-breaking-space entity back.
						formBuffer = formBuffer.replace("&amp;nbsp;", "&nbsp;");
						Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(formBuffer)));
						Element rootNode = doc.getRootElement();
						if (rootNode != null) {
							if (rootNode.getFirstChildElement("Exception") != null) {
								Element exe = rootNode.getFirstChildElement("Exception");
								// The form JSON is read only when MainCode is "0". For any other
								// code, jsonFormBuffer stays an empty object and an empty form
								// JSON is still set.
								if (exe.getFirstChildElement("MainCode").getValue().equals("0")) {
									Element childNode = rootNode.getFirstChildElement("FormInterface");
									childNode = childNode.getFirstChildElement("Definition");
									childNode = childNode.getFirstChildElement("Form");
									childNode = childNode.getFirstChildElement("FormBuffer");
									try {
										JSONParser parser = new JSONParser();
										jsonFormBuffer = (JSONObject) parser.parse(childNode.getValue());
									} catch (Exception ex) {
										childNode = childNode.getFirstChildElement("FormDef");
										jsonFormBuffer = CommonUtility.getJsonFromXml(childNode.toXML());
										ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
												"Exception in getFormJson applicationViewer : getFormJson()..."
														+ ex.getMessage(),
												ex);
									}
								}

							} else {
								// A response without an Exception element returns 500 with no
								// error message.
								return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
							}
						}
					} catch (Exception ex) {
						// Fallback when the XML cannot be parsed: take the raw text between the
						// FormBuffer tags and parse it as JSON. The offset 12 is the length of
						// "<FormBuffer>". If this parse also fails, the exception reaches the
						// outer handler and the request returns 500.
						formBuffer = formBuffer.substring(formBuffer.indexOf("<FormBuffer>") + 12,
								formBuffer.indexOf("</FormBuffer>"));
						JSONParser parser = new JSONParser();
						jsonFormBuffer = (JSONObject) parser.parse(formBuffer);
						ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
								"Exception in getFormJson applicationViewer : getFormJson()..." + ex.getMessage(), ex);
					}
					appViewDto.setFormJson(jsonFormBuffer.toJSONString());
				} else {
					objGeneralData.setTaskId(tid);
				}

				IFormServerEventHandler objCustomCodeInstance = null;
				// reuse the session's event handler only when no application name is set
				if (formsession.getM_strApplicationName() == null
						|| formsession.getM_strApplicationName().isEmpty()) {
					objCustomCodeInstance = formsession.getObjServerEventHandler();
				}
				// A new event handler is built when none was reused. This always happens when an
				// application name is set.
				if (objCustomCodeInstance == null) {
					IFormReference objFormReference = new IFormAPIHandler(request, response, null, fid, objGeneralData,
							appViewDto.getM_strwdModelKey(), "");
					IFormContext iFormContextObj = new IFormContext();
					objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
					formsession.setObjServerEventHandler(objCustomCodeInstance);
					formsession.setObjFormReference(objFormReference);
				}
				ResponseEntity<JSONObject> objResp = null;

				// updating the model key to application view dto to get in createViewerObject
				// function
				appViewDto.setM_strgeneralDataKey(generalDataKey);
				appViewDto.setM_strwdModelKey(wdModelKey);
				// launch the form viewer creation service
				if (appViewDto.getFormJson() != null)
					objResp = createViewerObject(appViewDto, request, session, response);
				else
					resJson.put("errorCode", "1002");
				// Standalone forms return the parsed form JSON directly instead of the viewer
				// response.
				if (appViewDto.isStandAlone()) {
					JSONParser objParser = new JSONParser();
					resJson.put("formData", objParser.parse(appViewDto.getFormJson()));
				} else if (objResp != null)
					resJson.put("formData", objResp.getBody());
				else
					resJson.put("formData", "");

				// The app workdesk model needs the form viewer that createViewerObject attached to
				// the form session, so it is built last.
				if(!isWIModelCreated && isApp ) {
					wdmodel = createWorkdeskModel(isApp, objGeneralData, formsession, formsession.getM_objFormViewer(), appViewDto);
				}
				resJson.put("gdtoken", generalDataKey);
				resJson.put("witoken", wdModelKey);
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
			} else {
				resJson.put("err_Msg", "Invalid Access");
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
			}
		} catch (Exception ex) {
			// Any failure returns 500 with the exception message. The cabinet name is logged only
			// when the form session already exists.
			resJson.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(
					formsession != null ? formsession.getM_objIFormCabinetInfo().getM_strCabinetName() : null,
					"InterfaceViewer",
					"Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Reads the named .ini file from the iformconfig folder and returns its properties.
	 */
	@Override
	public ResponseEntity<JSONObject> getIFormINIConfig(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJson = new JSONObject();
		Properties confProps = new Properties();
		String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		String configFileName = IFormUtility.TO_SANITIZE_STRING(appViewDto.getConfigFileName(),true);
		FileInputStream is = null;
		try {
			String XMLFileName1 = sAppPath + "iformconfig" + File.separator + configFileName + ".ini";
			XMLFileName1 = FilenameUtils.normalize(XMLFileName1);
			String absolutePath1 = "";
			Path p1 = Paths.get(FilenameUtils.normalize("" + XMLFileName1));
			File f1 = p1.toFile();
			absolutePath1 = f1.getCanonicalPath();
			Path configDir = Paths.get(new File(sAppPath + "iformconfig").getCanonicalPath());
			// Canonical paths resolve ".." and links. A name like "../x" resolves outside
			// iformconfig and is rejected here with 403.
			if (!Paths.get(absolutePath1).startsWith(configDir)) {
				resJson.put("err_Msg", "Error in Reading Configuration File " + configFileName);
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
			}

			File objINIFile = new File(FilenameUtils.normalize("" + absolutePath1));
			// Missing files and directories get the same 403 and message as a path outside the
			// folder.
			if (!objINIFile.isFile() || !objINIFile.exists()) {
				resJson.put("err_Msg", "Error in Reading Configuration File " + configFileName);
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
			}
			is = new FileInputStream(objINIFile);
			confProps.load(is);
			is.close();
			// Each property is copied as a string pair. An empty file returns 200 with an empty
			// object.
			if (confProps.size() > 0) {
				Set<Object> keySet = confProps.keySet();
				Iterator<Object> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					String strKey = String.valueOf(iterator.next());
					resJson.put(strKey, String.valueOf(confProps.get(strKey)));
				}
			}
		} catch (Exception ex) {
			resJson.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException ex) {
				ApplicationLogger.printStackTrace(ex);
			}
		}
		return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
	}




    // This function is used to read information from ini
    @Override
    public ResponseEntity<JSONObject> getINIConfig(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                   HttpSession session, HttpServletResponse response) {

        JSONObject resJson = new JSONObject();
        Properties confProps = new Properties();
        String appName = IFormUtility.TO_SANITIZE_STRING(appViewDto.getApplicationName(),true);
        String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
        String configFileName = IFormUtility.TO_SANITIZE_STRING(appViewDto.getConfigFileName(),true);
        String XMLFileName = sAppPath + "iformconfig" + java.io.File.separator + appName + File.separator +configFileName+".ini";
        XMLFileName = FilenameUtils.normalize(XMLFileName);

        String absolutePath = "";
        // The configured path is normalised and made canonical before use, so ".." segments in the
        // application or file name are resolved before the file is opened.
        Path p = Paths.get(FilenameUtils.normalize("" + XMLFileName));
        File f = p.toFile();
        try {
            // If canonicalisation fails, absolutePath stays empty and the lookup falls through to
            // the shared file below.
            absolutePath = f.getCanonicalPath();
        } catch (IOException e) {
        }

        File objINIFile = new File(FilenameUtils.normalize("" + absolutePath));
        FileInputStream is = null;
        try {
            if (objINIFile.isFile() && objINIFile.exists()) {
                is = new FileInputStream(objINIFile);
                confProps.load(is);
                is.close();
            } else {
                // Fallback: the shared configuration file directly under iformconfig, used when
                // the application has no file of its own.
                String XMLFileName1 = sAppPath + "iformconfig" + java.io.File.separator+configFileName + ".ini";
                XMLFileName1 = FilenameUtils.normalize(XMLFileName1);
                String  absolutePath1 = "";
                Path p1 = Paths.get(FilenameUtils.normalize("" + XMLFileName1));
                File f1 = p1.toFile();
                absolutePath1 = f1.getCanonicalPath();
                objINIFile = new File(FilenameUtils.normalize("" + absolutePath1));

                if (objINIFile.isFile() && objINIFile.exists()) {
                    is = new FileInputStream(objINIFile);
                    confProps.load(is);
                    is.close();
                    // When an application name is given, the shared settings are copied into a new
                    // application-specific folder and file, so later calls find them in the first
                    // branch.
                    if (!"".equals(appName)) {
                        appName = IFormUtility.TO_SANITIZE_STRING(appName, true);
                        String XMLFileName2 = sAppPath + "iformconfig" + File.separator + appName;
                        XMLFileName2 = FilenameUtils.normalize(XMLFileName2);
                        String  absolutePath2 = "";
                        Path p2 = Paths.get(FilenameUtils.normalize("" + XMLFileName2));
                        File f2 = p2.toFile();
                        absolutePath2 = f2.getCanonicalPath();
                        File appFolder = new File(FilenameUtils.normalize("" + absolutePath2));
                        if (!appFolder.exists()) {
                            appFolder.mkdirs();
                        }
                        // Checked again after mkdirs because mkdirs can fail without throwing.
                        if (!appFolder.exists()) {
                            resJson.put("err_Msg", "Error in Creating Configuration Folder");
                            return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
                        }
                        String XMLFileName3 = sAppPath + "iformconfig" + File.separator + appName + File.separator + configFileName + ".ini";
                        XMLFileName3 = FilenameUtils.normalize(XMLFileName3);
                        Path p3 = Paths.get(FilenameUtils.normalize("" + XMLFileName3));
                        File f3 = p3.toFile();
                        absolutePath2 = f3.getCanonicalPath();
                        File appINI = new File(FilenameUtils.normalize("" + absolutePath2));
                        if (!appINI.exists()) {
                            appINI.createNewFile();
                        }
                        // Writes only into an empty file, so an existing non-empty application
                        // file is never overwritten; that case is reported as an error instead.
                        if (appINI.exists() && appINI.length() == 0) {
                            try (FileOutputStream fos = new FileOutputStream(appINI)) {
                                confProps.store(fos, "Properties");
                            }
                        } else {
                            resJson.put("err_Msg", "Error in Creating Configuration File");
                            return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
                        }
                    }
                } else {
                    // Neither the application file nor the shared file exists, so the call ends
                    // with 403.
                    resJson.put("err_Msg", "Error in Reading Configuration File " + configFileName);
                    return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
                }

            }
            // Each property becomes a string entry of the response; an empty file yields an empty
            // JSON object with status 200.
            if (confProps.size() > 0) {
                Set<Object> keySet = confProps.keySet();
                Iterator<Object> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String strKey = String.valueOf(iterator.next());
                    resJson.put(strKey, String.valueOf(confProps.get(strKey)));
                }
            }
        } catch (Exception ex) {
            resJson.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                    "Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ApplicationLogger.printStackTrace(ex);
            }
        }
        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
    }

    // This function is used to create viewer object
    @Override
    public ResponseEntity<JSONObject> createViewerObject(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                         HttpSession session, HttpServletResponse response) {
        JSONObject resJson = new JSONObject();
        JSONObject jsonForm = new JSONObject();

        try {
            // All session lookups depend on the keys sent by the client; a missing session object
            // causes a NullPointerException that ends in the outer 500 response.
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
                    .getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession formsession = (IFormSession) request.getSession()
                    .getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
            formsession.setJwtToken(appViewDto.getJwtToken());
            WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
            String fid = IFormUtility.getIFormUID(objGeneralData);

            IFormViewer objViewer = new IFormViewer();
            FormDef objformdef = null;
            JSONParser jSONParser = new JSONParser();
            String formJson = appViewDto.getFormJson();
            // The form JSON must parse to an object; a parse error or other type leads to the 500
            // response.
            jsonForm = (JSONObject) jSONParser.parse(new StringReader(formJson));
            if (jsonForm != null) {

                ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                objformdef = objUtil.populateFormDefObject(jsonForm, wdmodel, request, formsession, true);
                resJson.put("formJson", jsonForm);
            }
            if (objformdef != null) {
                objformdef.setJsonForm(jsonForm);
            }
            objViewer.setM_objFormDef(objformdef);
            // Assumes populateFormDefObject returned a form definition; a null one fails here and
            // produces the 500 response.
            objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());

            formsession.setM_objFormViewer(objViewer);
            request.getSession().setAttribute("fid", fid);
            // The viewer is stored both in the form session and under a session key built from the
            // form id, for example "obj" + fid + "Viewer".
            request.getSession().setAttribute("obj" + fid + "Viewer", objViewer);

            /* Code for calling beforeFormLoad() */
            try {

                if (objViewer != null) {
                    IFormReference objFormReference = new IFormAPIHandler(request, response, session, fid,
                            objGeneralData, appViewDto.getM_strwdModelKey(), "");
                    IFormContext iFormContextObj = new IFormContext();
                    IFormServerEventHandler objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
                    // The handler and reference are kept in the form session only when a custom
                    // handler exists, so later events can reuse them.
                    if (objCustomCodeInstance != null) {
                        formsession.setObjServerEventHandler(objCustomCodeInstance);
                        formsession.setObjFormReference(objFormReference);
                        objCustomCodeInstance.beforeFormLoad(objViewer.getM_objFormDef(), objFormReference);

                    }
                }
            } catch (Exception ex) {
                ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                        "Exception in Creating Custom Instance ApplicationView: viewerInitialization()..." + ex.getMessage(),
                        ex);
            }
        } catch (Exception ex) {
            resJson.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                    "Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }


        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<JSONObject> createWorkItem(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                     HttpServletResponse response) {
        JSONObject resJson = new JSONObject();
        // The result of introducing the application is returned with status 200 regardless of its
        // content.
        resJson = AppTasks.introduceApplicationInSystem(appViewDto, request, response);
        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<JSONObject> saveApplication(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse res) {
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
        String fid = IFormUtility.getIFormUID(objGeneralData);
        JSONObject resJson = new JSONObject();
        /* Call to validateWidget.. */
        IFormCustomHooks objValidateWidget = CommonUtility.getHookObject(formsession);
        IFormReference objFormReference = new IFormAPIHandler(request, res, null, fid, objGeneralData,
                appViewDto.getM_strwdModelKey(), "");
        IFormContext iFormContextObj = new IFormContext();
        IFormServerEventHandler objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
        if (objCustomCodeInstance != null) {
            formsession.setObjServerEventHandler(objCustomCodeInstance);
            formsession.setObjFormReference(objFormReference);
        }
        ((IFormAPIHandler) objFormReference).getAPIList().clear();
        boolean isValidated = true;
        if (objValidateWidget != null)
            isValidated = objValidateWidget.validateWidget(objFormReference, appViewDto.getM_strFormName());
        if (!((IFormAPIHandler) objFormReference).getAPIList().isEmpty())
            resJson.put("APIData", ((IFormAPIHandler) objFormReference).getAPIList());
        // A failed validation still answers with HTTP 200; the client must check the "error" flag.
        if (!isValidated) {
            resJson.put("error", "Y");
            return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
        }
        Boolean isSubmitApp = false;
        try {
            WiAttribHashMap attribMap = wdmodel.getAttributeMap();
            JSONObject objTableRoot = null;
            boolean exist = true;
            // Only the literal "Y", in any case, turns on submission; null, empty and "undefined"
            // leave it off.
            if (appViewDto.getSubmitApplication() != null && !appViewDto.getSubmitApplication().isEmpty()
                    && !"undefined".equalsIgnoreCase(appViewDto.getSubmitApplication())) {
                if ("Y".equalsIgnoreCase(appViewDto.getSubmitApplication()))
                    isSubmitApp = true;
            }
            // A record is created only when the application is not already filled; if creation
            // fails, exist is false and neither table data nor the record is updated.
            if (!AppTasks.checkApplicationAlreadyFilled(appViewDto, request, res, false))
                exist = AppTasks.createNewRecord(appViewDto,request,res);
            if (exist) {
                HashMap hmAOC = new HashMap<>();
                // Tables are saved before updateRecord, and the return code of the table save is
                // not checked here.
                generateUpdateTableData(appViewDto,request, res, objTableRoot, attribMap, false, 2, null, hmAOC, null, null);
                // When back was clicked, the table data is still saved but the main record is not
                // updated.
                if(!appViewDto.getIsBackClicked())
                    exist = AppTasks.updateRecord(appViewDto,request, res, isSubmitApp);
            }
            // Work-item creation runs even if the update above returned false; only an exception
            // skips it.
            if (isSubmitApp)
                createWorkItem(appViewDto, request, res);

        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(formsession.getM_strCabinetName(), "InterfaceViewer",
                    "Exception in Saving.." + ex.getMessage(), ex);
        }
        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);

    }
    public static String generateUpdateTableData(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse res, JSONObject rootElement,
                                                 WiAttribHashMap attribMap, boolean isEmptyArray, int OperationType, WorkdeskAttribute attributePar,
                                                 HashMap hmAOC, JSONArray childRecordsContainer, JSONArray colsArrayContainer) {
        String mainCode = "0";
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        Set attribNameSet = attribMap.keySet();
        Iterator attributeIterator = attribNameSet.iterator();
        // Visits every attribute of the map once; recursion reuses this method for nested table
        // rows and array rows, so the same rules apply at every depth.
        for (boolean isValid = attributeIterator.hasNext(); isValid; isValid = attributeIterator.hasNext()) {
            WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
            // System and read-only attributes are never written back.
            if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
                // Scalar (non-table) attributes contribute a column entry only when modified,
                // unless the caller asked for all columns through isEmptyArray.
                if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    if (attribute.getModifiedFlag().equalsIgnoreCase("Y") || isEmptyArray) {
                        InterfaceDesignerUtil.generateColumnInfo(colsArrayContainer, attribute, attributePar, objIFormSession);
                    }
                } else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    String inputXML = "";
                    String outputXML = "";
                    try {
                        DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());
                        boolean isDataExist = AppTasks.isDataExist(request, res, appViewDto, tableObject, objIFormSession.getM_strApplicationNo());
                        // Operation 2 is used when a record already exists for the application
                        // number, 4 otherwise; the nested call receives this value so child rows
                        // follow the parent's choice.
                        OperationType = isDataExist? 2:4;
                        WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
                        JSONObject tableElement = new JSONObject();
                        String tableName = attribute.getSimpleName();
                        InterfaceDesignerUtil.generateAPIInfo(tableElement, tableName);
                        JSONArray records = new JSONArray();
                        JSONObject record = new JSONObject();
                        // The table row uses -1 as its hash id because it is not registered in
                        // hmAOC, unlike the array rows below.
                        InterfaceDesignerUtil.generateRowMetaData(record, OperationType, -1);
                        JSONArray childRecords = new JSONArray();
                        JSONArray colsArray = new JSONArray();
                        // isEmptyArray is true here, so every column of the nested table is
                        // emitted whether or not its modified flag is set.
                        generateUpdateTableData( appViewDto,request, res, tableElement, attribHashMap, true, OperationType, attribute, hmAOC, childRecords, colsArray);
                        record.put("columns", colsArray);
                        record.put("childrecords", childRecords);
                        records.add(record);
                        tableElement.put("records", records);

                        // Only the outermost table call arrives with a null rootElement, so only
                        // that level sends the assembled table to the data service; nested calls
                        // just fill the row and column containers passed down to them.
                        if (rootElement == null) {
                            rootElement = tableElement;
                            if (((JSONArray) rootElement.get("records")).size() > 0) {
                                JSONObject outputUpdatedJson = null;
                                boolean isMicroserviceMode = (IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode") != null) && ("Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode")));
                                if (isMicroserviceMode) {
                                    outputUpdatedJson = MDMUtility.saveTableDataJson(rootElement, objIFormSession.getM_strSessionId(), objIFormSession.getM_strCabinetName());
                                } else {
                                    outputUpdatedJson = MDMUtility.saveTableData(rootElement, objIFormSession.getJwtToken());
                                }
                                String jsonStr = JSONValue.toJSONString(outputUpdatedJson);
                                JSONParser parser = new JSONParser();
                                // Round-tripping through a JSON string turns whatever map type the
                                // save call returns into a parsed JSONObject, so the following get
                                // calls work on plain JSON.
                                outputUpdatedJson = (JSONObject) parser.parse(jsonStr);
                                JSONObject status = (JSONObject) outputUpdatedJson.get("status");

                                outputUpdatedJson = (JSONObject) outputUpdatedJson.get("data");
                                // hmAOC maps each row hash id to its insertion-order attribute, so
                                // rows returned by the save can be matched back to the attributes
                                // that produced them.
                                updateAOC(outputUpdatedJson, hmAOC);
                                mainCode = String.valueOf(status.get("maincode"));
                                if ("0".equals(mainCode)) {
                                    IFormHandler iformHandler = new IFormHandler(request, res, objIFormSession.getM_objFormViewer(), objGeneralData);
                                    // Runs only after a successful save (maincode "0"), so the
                                    // attribute flags reflect only data the service accepted.
                                    iformHandler.setAttributeFlag(attribMap, String.valueOf(rootElement.get("name")));
                                }
                            }
                            // A non-zero maincode stops the loop at once and is returned; tables
                            // later in the map are not saved during this call.
                            if (!"0".equals(mainCode)) {
                                res.setHeader("Error", mainCode);
                                ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", inputXML + "\n" + "Exception in MDM API Execution.." + "\n" + outputXML);
                                return mainCode;
                            } else {
                                res.setHeader("Error", IFormUtility.removeSpecial("N"));
                                // Resetting rootElement to null lets the next top-level table
                                // attribute in this loop build and save its own request instead of
                                // being treated as nested.
                                rootElement = null;
                            }
                        }
                    } catch (Exception ex) {
                        ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", inputXML + "\n" + "Exception in MDM API Execution.." + "\n" + outputXML, ex);
                    }

                }
                else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    // Array attributes are skipped unless they were modified; list box arrays are
                    // always skipped.
                    if (!attribute.getModifiedFlag().equalsIgnoreCase("Y") || attribute.isIsListBox()) continue;
                    ArrayList attribArray = (ArrayList) attribute.getAttribValue();
                    // Once set, isEmptyArray stays true for the rest of this loop and for the
                    // recursive calls it makes, so later scalar attributes at this level are also
                    // emitted without checking their modified flag.
                    isEmptyArray = true;
                    // With only one entry there are no rows to send, since rows start at index 1;
                    // an array of size one or less adds nothing to childRecordsContainer.
                    if (attribArray.size() > 1) {
                        JSONArray childRecords;
                        DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());
                        JSONObject tableElement = new JSONObject();
                        String tableName = tableObject.getEntityName();
                        InterfaceDesignerUtil.generateAPIInfo(tableElement, tableName);
                        JSONArray arrayRecords = new JSONArray();
                        // the first array entry is skipped, rows start at index 1
                        for (int i = 1; i < attribArray.size(); ++i) {
                            JSONObject record = new JSONObject();
                            WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray.get(i);
                            WorkdeskAttribute instOrderAttrib = (WorkdeskAttribute) attribHashMap.get("<INS_ORDER_ID>");
                            int rowOper = 2;
                            // Row operation from the insertion-order id: a positive id gives 2,
                            // zero gives 4, a negative id gives 3.
                            if (instOrderAttrib.getInsertionOrderId() >= 0) {
                                rowOper = instOrderAttrib.getInsertionOrderId() > 0 ? 2 : 4;
                            } else {
                                rowOper = 3;
                            }
                            // Hash ids are 1-based and derived from the current map size, so they
                            // keep rising across every table in one save: with 3 entries already
                            // stored, the next row gets "4".
                            String hashId = String.valueOf(hmAOC.size() + 1);
                            InterfaceDesignerUtil.generateRowMetaData(record, rowOper, Integer.parseInt(hashId));
                            record.put("hashid", hashId);
                            hmAOC.put(hashId, instOrderAttrib);
                            childRecords = new JSONArray();
                            JSONArray colsArray = new JSONArray();

                            // Row columns and child records go into this row's own containers;
                            // rootElement is passed on unchanged.
                            generateUpdateTableData(appViewDto, request, res, rootElement, attribHashMap, isEmptyArray, OperationType, null, hmAOC, childRecords, colsArray);
                            // the key column (the record's number) replaces the row's own column of that name
                            InterfaceDesignerUtil.insertInsertionOrderIdValue(colsArray, instOrderAttrib, objIFormSession, tableObject.getEntityName());
                            record.put("columns", colsArray);
                            record.put("childrecords", childRecords);
                            arrayRecords.add(record);
                            tableElement.put("records", arrayRecords);

                        }
                        // The finished array table is attached to the parent's child record
                        // container, which must be non-null whenever an unbounded array attribute
                        // is present.
                        childRecordsContainer.add(tableElement);
                        // Repeats the assignment made inside the loop; the records array is the
                        // same object either way.
                        tableElement.put("records", arrayRecords);
                    }
                }
            }
        }
        return mainCode;
    }




    /**
     * Resolves the transaction (application) id for the current form session.
     *
     * @param generalDataCode general data key used to look up the session
     * @param request         http servlet request
     * @param res             http servlet response
     * @return transaction id string
     */
    @Override
    public String getTransactionId( String generalDataCode, HttpServletRequest request, HttpServletResponse res) {
        // Both session attributes must be present; a missing one fails on the next dereference.
        WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(generalDataCode);
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        // The application number is sanitized before it is returned.
        return IFormUtility.forSanitizeParams(IFormUtility.TO_SANITIZE_STRING(formsession.getM_strApplicationNo(), true));
    }

    /**
     * Adds a new document entry (with all metadata) to the workdesk attribute of the control.
     *
     * @param appViewDto application view dto carrying document metadata
     * @param request    http servlet request
     * @param res        http servlet response
     */
    @Override
    public void uploadDoc(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse res) {
        WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        WorkdeskModel wdmodel = (WorkdeskModel)request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
        // Getting Form Viewer Object
        IFormViewer objFrmViewer = formsession.getM_objFormViewer();
        // Getting DataClassName of Control
        EControl objCtrl = (EControl)IFormUtility.getFormField(appViewDto.getControlId(), objFrmViewer);
        String dataClassName=objCtrl.getM_strDataClassName();
        FormDef objformdef=objFrmViewer.getM_objFormDef();
        // Strip the parent table prefix from the data class name
        String parentTableName = objformdef.getParentTableName();
        // Drops a leading parent table segment, compared without regard to case. With parent
        // "ext", "EXT.grid.docs" becomes "grid.docs"; "grid.docs" is left unchanged.
        if ((parentTableName != null)&& (!parentTableName.isEmpty())&&(!dataClassName.isEmpty())&&(dataClassName.indexOf(".")!=-1)) {
            String parentName = dataClassName.substring(0,dataClassName.indexOf("."));
            if((!parentName.isEmpty()) && parentName.equalsIgnoreCase(parentTableName) && (wdmodel == null || wdmodel.getAttributeMap().get(parentName) == null)){ // a model that holds the parent table keeps the full path
                dataClassName = dataClassName.substring(dataClassName.indexOf(".")+1);
            }
        }

        // The first segment names the top-level workdesk attribute. Any further segments are
        // resolved inside it through parseGridValue.
        String[] valueArray = (dataClassName.toString()).split("\\.");

        JSONArray additionalFields = appViewDto.getAdditionalFields();

        // Without a workdesk model in the session, nothing is recorded.
        if (wdmodel != null) {
            WorkdeskAttribute wiAttr =(WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]);
            if (wiAttr !=null && valueArray.length>1)
                wiAttr = ETableControl.parseGridValue(wiAttr, valueArray, valueArray.length);

            WiAttribHashMap wiAttribMap = new WiAttribHashMap();
            // Keys are the data class path with dots turned into hyphens plus the field name, e.g.
            // "grid.docs" gives "grid-docs-doctype".
            dataClassName =dataClassName.replace(".","-");
            WorkdeskAttribute wdAttr = new WorkdeskAttribute();

            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            // The map holds a reference to wdAttr, so the setters called after put still reach the
            // stored entry. The same holds for each entry below.
            wiAttribMap.put(dataClassName+"-doctype", wdAttr);
            wdAttr.setSimpleName("doctype");
            wdAttr.setValue(appViewDto.getDocType());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-docname", wdAttr);
            wdAttr.setSimpleName("docname");
            wdAttr.setValue(appViewDto.getDocName());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-docindex", wdAttr);
            wdAttr.setSimpleName("docindex");
            wdAttr.setValue(appViewDto.getDocImageIndex());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-docsize", wdAttr);
            wdAttr.setSimpleName("docsize");
            wdAttr.setValue(appViewDto.getDocSize());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-doccomment", wdAttr);
            wdAttr.setSimpleName("doccomment");
            wdAttr.setValue(appViewDto.getDocComment());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-noofpageindoc", wdAttr);
            wdAttr.setSimpleName("noofpageindoc");
            wdAttr.setValue(appViewDto.getNoOfPageInDoc());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-doccontrolid", wdAttr);
            wdAttr.setSimpleName("doccontrolid");
            wdAttr.setValue(appViewDto.getControlId());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-resourcetype", wdAttr);
            wdAttr.setSimpleName("resourcetype");
            wdAttr.setValue(appViewDto.getResourceType());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-latitude", wdAttr);
            wdAttr.setSimpleName("latitude");
            wdAttr.setValue(appViewDto.getLatitude());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-longitude", wdAttr);
            wdAttr.setSimpleName("longitude");
            wdAttr.setValue(appViewDto.getLongitude());

            // additionalFields must not be null. Each element is read as a HashMap whose "name"
            // forms the key suffix and whose "value" is stored.
            for (int fieldCount = 0; fieldCount< additionalFields.size(); fieldCount++){
                HashMap objDocField =(HashMap)additionalFields.get(fieldCount);
                wdAttr = new WorkdeskAttribute();
                wdAttr.setVarType("10");
                wdAttr.setUnbounded("N");
                wdAttr.setModifiedFlag("Y");
                wiAttribMap.put(dataClassName+"-"+objDocField.get("name"), wdAttr);
                wdAttr.setSimpleName(""+objDocField.get("name"));
                wdAttr.setValue(objDocField.get("value"));
            }

            // Setting fk in document model.
            String tableName = valueArray[valueArray.length-1];
            // Retrieving the data object of the table entity
            DataObjectInterface obj=CommonUtility.getDataObject(objformdef, tableName);
            if( obj !=null) {
                WorkdeskAttribute attributefk = new WorkdeskAttribute(
                        ((FormEntity)obj).getM_strForeignKey(), "121", "1", "N", "", "",
                        ((FormEntity)obj).getM_strForeignKey(), "", "");
                // The foreign key value is the application number of the form session.
                attributefk.setValue(formsession.getM_strApplicationNo());
                attributefk.setModifiedFlag("Y");
                wiAttribMap.put(dataClassName+"-"+((FormEntity)obj).getM_strForeignKey(), attributefk);
            }
            if(wiAttr != null) {

                wiAttr.setModifiedFlag("Y");
                ((ArrayList) wiAttr.getAttribValue()).add(wiAttribMap);
            }

            WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
            // Setting attributes required for this document
            attribute.setInsertionOrderId(0);
            attribute.setStatus(1);
            attribute.setModifiedFlag("Y");

            wiAttribMap.put("<INS_ORDER_ID>", attribute);
        }

    }

    /**
     * Deletes the document (and its metadata) from WorkdeskAttribute WiAttribHashMap list.
     *
     * @param appViewDto application view dto carrying document metadata
     * @param request    http servlet request
     * @param response   http servlet response
     */
    @Override
    public void deleteDoc(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
        WorkdeskModel objWorkdeskModel = null;

        try {
            WorkdeskAttribute workdeskAttribute=null;
            WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession objFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
            objWorkdeskModel =(WorkdeskModel)request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
            IFormViewer objFrmViewer = objFormSession.getM_objFormViewer();
            EControl objCtrl =(EControl) IFormUtility.getFormField(appViewDto.getControlId(), objFrmViewer);
            String dataClassName=objCtrl.getM_strDataClassName();

            FormDef objformdef=objFrmViewer.getM_objFormDef();

            String docId = appViewDto.getDocImageIndex();

            // Strip the parent table prefix from the data class name
            String parentTableName = objformdef.getParentTableName();
            if ((parentTableName != null)&& (!parentTableName.isEmpty())&&(!dataClassName.isEmpty())&&(dataClassName.indexOf(".")!=-1)) {
                String parentName = dataClassName.substring(0,dataClassName.indexOf("."));
                if((!parentName.isEmpty()) && parentName.equalsIgnoreCase(parentTableName) && (objWorkdeskModel == null || objWorkdeskModel.getAttributeMap().get(parentName) == null)){ // a model that holds the parent table keeps the full path
                    dataClassName = dataClassName.substring(dataClassName.indexOf(".")+1);
                }
            }

            // Get the Workdesk Model Data
            String[] valueArray = (dataClassName).split("\\.");
            // When the control uses the advanced modal, no workdesk attribute is resolved and
            // nothing is removed.
            if (objWorkdeskModel != null && !objCtrl.isM_bAdvancedModal()) {
                workdeskAttribute = (WorkdeskAttribute)objWorkdeskModel.getAttributeMap().get(valueArray[0]);
                if (workdeskAttribute !=null && valueArray.length > 1)
                    workdeskAttribute = ETableControl.parseGridValue(workdeskAttribute, valueArray, valueArray.length);
            }
            // Rebuilds the hyphenated key prefix used by uploadDoc, e.g. "grid.docs" becomes
            // "grid-docs".
            dataClassName =dataClassName.replace(".","-");
            ArrayList attribArray = null;
            String docIndex = "";
            if(workdeskAttribute != null) {
                workdeskAttribute.setModifiedFlag("Y");
            }
            // Iterate through whole workdesk structure and find the document Id which is required to be removed
            if(workdeskAttribute != null) {
                attribArray = (ArrayList) workdeskAttribute.getAttribValue();
            }
            // Index 0 of the list is never inspected, so the search starts at 1; with one entry or
            // fewer there is nothing to delete.
            if(attribArray != null && attribArray.size() > 1){
                for(int i = 1; i< attribArray.size(); i++)
                { docIndex = "";
                    WiAttribHashMap wiAttribMap = (WiAttribHashMap)attribArray.get(i);
                    WorkdeskAttribute insid= (WorkdeskAttribute)wiAttribMap.get("<INS_ORDER_ID>");
                    // Every row after index 0 must carry a "<prefix>-docindex" entry, using the
                    // same hyphenated prefix that uploadDoc writes.
                    docIndex = ((WorkdeskAttribute)wiAttribMap.get(dataClassName+"-docindex")).getValue();
                    // A matching row whose insertion order id is already negative counts as
                    // deleted and is left alone.
                    if(docIndex.equals(docId))
                        if(insid.getInsertionOrderId() >= 0){
                            workdeskAttribute.setModifiedFlag("Y");
                            // Id 0 marks a row added in this session (uploadDoc creates rows with
                            // 0), so it is dropped from the list outright. A positive id is a
                            // stored row; negating it keeps the row but flags it deleted, and the
                            // sign change can be undone.
                            if(insid.getInsertionOrderId() == 0){
                                attribArray.remove(i);
                            }else{
                                insid.setModifiedFlag("Y");
                                // mark the document as deleted
                                insid.setInsertionOrderId(-insid.getInsertionOrderId());
                            }
                        }
                }
            }
        } catch (Exception ex) {
            // Any failure is only logged; the caller receives no sign that the delete did not
            // happen.
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in deleteDoc "+ex.getMessage(), ex);
        }
    }

    /**
     * Builds the session-info JSON object for the application and stores it in the
     * in-memory DB under the generated JWT token.
     *
     * @param appViewDto application view dto
     * @param request    http servlet request
     */
    private void setSessionInfoForApp(ApplicationViewDto appViewDto,HttpServletRequest request)
    {
        WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        HashMap appiniMap = formsession.getAppiniMap();
        String cabinetName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("CabinetName")),true);
        String appServerAddress = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("AppServerAddress")),true);
        String appServerPort = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("AppServerPort")),true);
        String locale = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("locale")),true);
        // The key is the cabinet name followed by "$JTS".
        String cabinetInfo = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get(cabinetName+"$JTS")),true);
        String siteId="";
        String volId="";
        String siteName="";
        String volName="";
        String jtsIP="";
        String jtsPort="";
        if(cabinetInfo!=null && !cabinetInfo.isEmpty()) {
            // The cabinet info is a "$"-separated list that needs more than six parts. Only the
            // first six are used: JTS IP, port, site id, site name, volume id and volume name.
            // Shorter values leave all six blank.
            String[] valueArray = cabinetInfo.split("\\$");
            if (valueArray.length > 6) {
                jtsIP = IFormUtility.TO_SANITIZE_STRING(valueArray[0],true);
                jtsPort = IFormUtility.TO_SANITIZE_STRING(valueArray[1],true);
                siteId = IFormUtility.TO_SANITIZE_STRING(valueArray[2],true);
                siteName = IFormUtility.TO_SANITIZE_STRING(valueArray[3],true);
                volId = IFormUtility.TO_SANITIZE_STRING(valueArray[4],true);
                volName = IFormUtility.TO_SANITIZE_STRING(valueArray[5],true);
            }
        }
        String userindex = IFormUtility.TO_SANITIZE_STRING(formsession.getM_strUserIndex(),true);
        String username = IFormUtility.TO_SANITIZE_STRING(formsession.getM_strUserName(),true);
        // This is the default token key: user index and cabinet name, e.g. "12_cab".
        String tokenCode = userindex+"_"+cabinetName;
        // A fresh key is made only for a new non-login session that is not being extended.
        if(appViewDto.getIsLogin()!=null && !appViewDto.getIsLogin().isEmpty() && "N".equalsIgnoreCase(appViewDto.getIsLogin())&&appViewDto.isNewSession() && (appViewDto.getExtendSession()==null||!"Y".equalsIgnoreCase(appViewDto.getExtendSession())))
        {
            // Build token code from the first cookie value, the DMS session id and a random suffix
            if(request.getCookies()!=null) {
                // Only the first cookie's value is used. Without cookies that part is empty.
                tokenCode = request.getCookies()[0].getValue();
            }else {
                tokenCode = "";
            }
            // The first 8 characters of a random UUID make the key unique for each such session.
            tokenCode=objGeneralData.getM_strDMSSessionId()+tokenCode+"_"+ UUID.randomUUID().toString().substring(0,8);
        }
        String jwtToken = String.valueOf(HazelCastUtility.GetJWTToken(tokenCode));
        appViewDto.setJwtToken(jwtToken);
        // The same token goes back in the dto and into the form session, so later calls can find
        // the stored session data.
        formsession.setJwtToken(jwtToken);

        JSONObject sessionInfo = new JSONObject();
        JSONObject sessionData = new JSONObject();
        sessionInfo.put("cabinetName", cabinetName);
        sessionInfo.put("batchSize", "200");
        sessionInfo.put("userId", username);
        sessionInfo.put("userIndex", userindex);
        sessionInfo.put("jtsIp", jtsIP);
        sessionInfo.put("jtsPort", jtsPort);
        sessionInfo.put("siteName", siteName);
        sessionInfo.put("volName", volName);
        sessionInfo.put("siteId", siteId);
        sessionInfo.put("volId", volId);
        sessionInfo.put("dBT", "1");
        sessionInfo.put("sRT", "2");
        sessionInfo.put("appServerIP", appServerAddress);
        sessionInfo.put("appServerPort", appServerPort);
        sessionInfo.put("locale",locale);
        sessionInfo.put("iSA","Y");
        sessionInfo.put("clientGMTOffset", "-330");
        sessionInfo.put("serverGMTOffset", "330");
        sessionData.put("sessionData",sessionInfo);
        sessionData.put("userDBId",IFormUtility.TO_SANITIZE_STRING(formsession.getM_strSessionId(),true));
        sessionData.put("enableTimeZone", "N");
        // The session data is stored in the in-memory DB under the token itself.
        HazelCastUtility.SetDataToInMemoryDB(jwtToken, sessionData,jwtToken);
    }

    /**
     * Clears the current http session: invalidates it when only one workitem is open,
     * otherwise removes the wd model, general data, form session and viewer objects from it.
     *
     * @param appViewDto application view dto
     * @param request    http servlet request
     * @return response entity with 200 on success or 500 on exception
     */
    @Override
    public ResponseEntity<JSONObject> clearSession(ApplicationViewDto appViewDto, HttpServletRequest request) {
        JSONObject responseJson = new JSONObject();
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        try {
            String pid = appViewDto.getM_strPId();
            String wid = appViewDto.getM_strWId();
            String tid = appViewDto.getM_strTId();
            String wdModelKey="";
            String generalDataKey="";
            String fid = appViewDto.getM_strFId();
            ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "Clear Session For " + pid);

            // An empty tid leaves the task segment out of the key, e.g. pid "P", wid "1" gives
            // "P_1_wdModel"; tid "T" gives "P_1_T_wdModel".
            if ("".equals(tid))
                wdModelKey = pid + "_" + wid + "_wdModel";
            else
                wdModelKey = pid + "_" + wid + "_" + tid + "_wdModel";


            // generalDataKey is always empty here, so it is always built from pid, wid and tid.
            if (null == generalDataKey || generalDataKey.isEmpty() || generalDataKey.equals("")) {
                if ("".equals(tid))
                    generalDataKey = pid + "_" + wid + "_" + "GeneralData";
                else
                    generalDataKey = pid + "_" + wid + "_" + tid + "_" + "GeneralData";
            }

            if ("".equals(tid)) {
                fid = fid + "_" + pid + "_" + wid;
            } else {
                fid = fid + "_" + pid + "_" + wid + "_" + tid;
            }
            // A missing WICOUNT is treated as one open workitem.
            int wiCount = 1;
            if (request.getSession().getAttribute("WICOUNT")!=null) {
                wiCount = (Integer) request.getSession().getAttribute("WICOUNT");
            }
            // With one workitem the whole session goes. With more, only this workitem's objects
            // are removed so the others stay usable.
            if(wiCount==1) {
                /**
                 * Incase of single Workitem, we are invalidating current session object
                 */
                request.getSession().invalidate();
            }else {
                // The form session key wraps the extended fid, e.g. fid "F" with "P", "1" gives
                // "iF_P_1Session".
                String fSessionId = "i"+fid + "Session";
                request.getSession().removeAttribute(wdModelKey);
                request.getSession().removeAttribute(generalDataKey);
                request.getSession().removeAttribute(fSessionId);
                // Read before removal; objGeneralData was taken from the session at method start.
                String formviewerid = IFormUtility.getIFormUID(objGeneralData);
                request.getSession().removeAttribute("obj" + formviewerid + "Viewer");
            }
        } catch (Exception ex) {
            // formsession was read outside the try, so it must be non-null here for the log call
            // to succeed.
            ApplicationLogger.writeErrorLog(formsession.getM_strCabinetName(), "InterfaceViewer", "Exception in executeCustomService applicationViewer : executeCustomService()..."+ ex.getMessage(), ex);
            return new ResponseEntity<>(responseJson,HttpStatus.INTERNAL_SERVER_ERROR);
        }
        return new ResponseEntity<>(responseJson,HttpStatus.OK);
    }

    /**
     * Disconnects the current user and invalidates the http session.
     *
     * @param appViewDto     application view dto
     * @param request        http servlet request
     * @param session        http session
     * @param response       http servlet response
     * @return response entity
     */
    @Override
    public ResponseEntity<JSONObject> disconnectUser(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                     HttpSession session, HttpServletResponse response)
    {
        JSONObject responseJson = new JSONObject();
        String cabName = null;
        try {
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
            // The cabinet name from the token's stored session data is used only for the error
            // log. The disconnect runs whether or not the token is valid.
            if (HazelCastUtility.validateToken(token)) {
                JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
                if (sessionInfo != null) {
                    HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
                    cabName=String.valueOf(sessionData.get("cabinetName"));
                }
            }
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

            // The disconnect must come before invalidate, since the form session is read from the
            // http session.
            AppTasks.disconnectUser(request, formsession);
            request.getSession().invalidate();
            return new ResponseEntity<>(responseJson,HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in executeCustomService applicationViewer : executeCustomService()..."+ ex.getMessage(), ex);
            return new ResponseEntity<>(responseJson,HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }



	private void getGeneralData(WDGeneralData objGeneralData, JSONObject resJson, String userName, String userIndex) {
		JSONObject resJson1 = new JSONObject();
		if (isStringNull(objGeneralData.getM_strProcessInstanceId()))
			resJson1.put("processinstanceid", "");
		else
			resJson1.put("processinstanceid", objGeneralData.getM_strProcessInstanceId());
		if (isStringNull(objGeneralData.getM_strWorkitemId()))
			resJson1.put("workitemid", "");
		else
			resJson1.put("workitemid", objGeneralData.getM_strWorkitemId());
		if (isStringNull(objGeneralData.getTaskId()))
			resJson1.put("taskid", "");
		else
			resJson1.put("taskid", objGeneralData.getTaskId());
		if (isStringNull(objGeneralData.getM_strActivityName()))
			resJson1.put("activityname", "");
		else
			resJson1.put("activityname", objGeneralData.getM_strActivityName());
		if (isStringNull(objGeneralData.getM_strJTSIP()))
			resJson1.put("appserverip", "");
		else
			resJson1.put("appserverip", objGeneralData.getM_strJTSIP());
		if (isStringNull(objGeneralData.getM_strJTSPORT()))
			resJson1.put("appserverport", "");
		else
			resJson1.put("appserverport", objGeneralData.getM_strJTSPORT());
		if (isStringNull(userName))
			resJson1.put("username", "");
		else
			resJson1.put("username", userName);
		if (isStringNull(objGeneralData.getM_strJsessionId()))
			resJson1.put("sessionid", "");
		else
			resJson1.put("sessionid", objGeneralData.getM_strDMSSessionId());
		if (isStringNull(objGeneralData.getM_strEngineName()))
			resJson1.put("cabinetname", "");
		else
			resJson1.put("cabinetname", objGeneralData.getM_strEngineName());
		if (isStringNull(objGeneralData.getM_strProcessName()))
			resJson1.put("processname", "");
		else
			resJson1.put("processname", objGeneralData.getM_strProcessName());
		if (isStringNull(objGeneralData.getSubTaskId()))
			resJson1.put("subtaskid", "");
		else
			resJson1.put("subtaskid", objGeneralData.getSubTaskId());
		if (isStringNull(objGeneralData.getTaskName()))
			resJson1.put("taskname", "");
		else
			resJson1.put("taskname", objGeneralData.getTaskName());
		if (isStringNull(objGeneralData.getM_strAssignedTo()))
			resJson1.put("assignedto", "");
		else
			resJson1.put("assignedto", objGeneralData.getM_strAssignedTo());
		if (isStringNull(objGeneralData.getM_strPriorityLevel()))
			resJson1.put("prioritylevel", "");
		else
			resJson1.put("prioritylevel", objGeneralData.getM_strPriorityLevel());
		if (isStringNull(objGeneralData.getM_strLockedByName()))
			resJson1.put("lockedbyname", "");
		else
			resJson1.put("lockedbyname", objGeneralData.getM_strLockedByName());
		if (isStringNull(objGeneralData.getM_strProcessedBy()))
			resJson1.put("processedby", "");
		else
			resJson1.put("processedby", objGeneralData.getM_strProcessedBy());
		if (isStringNull(objGeneralData.getM_strIntroductionDateTime()))
			resJson1.put("introductiondatetime", "");
		else
			resJson1.put("introductiondatetime", objGeneralData.getM_strIntroductionDateTime());
		if (isStringNull(objGeneralData.getM_strIntroducedAt()))
			resJson1.put("introducedat", "");
		else
			resJson1.put("introducedat", objGeneralData.getM_strIntroducedAt());
		if (isStringNull(objGeneralData.getM_strQueueId()))
			resJson1.put("queueid", "");
		else
			resJson1.put("queueid", objGeneralData.getM_strQueueId());
		if (isStringNull(objGeneralData.getM_strLockStatus()))
			resJson1.put("lockstatus", "");
		else
			resJson1.put("lockstatus", objGeneralData.getM_strLockStatus());
		if (isStringNull(objGeneralData.getM_strUserEmailId()))
			resJson1.put("useremailid", "");
		else
			resJson1.put("useremailid", objGeneralData.getM_strUserEmailId());
		if (isStringNull(userIndex))
			resJson1.put("userindex", "");
		else
			resJson1.put("userindex", userIndex);
		if (isStringNull(objGeneralData.getM_strQueueName()))
			resJson1.put("queuename", " ");
		else
			resJson1.put("queuename", objGeneralData.getM_strQueueName());
		if (isStringNull(objGeneralData.getM_strMode()))
			resJson1.put("mode", " ");
		else
			resJson1.put("mode", objGeneralData.getM_strMode());
		resJson.put("generalData", resJson1);
	}

	private boolean isStringNull(String value) {
		if (value == null)
			return true;
		else
			return false;
	}

	@Override
	public JSONObject getQueryData(ApplicationViewDto appViewDto, String pQuery, HttpServletRequest request) {
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
				.getAttribute(appViewDto.getM_strgeneralDataKey());
		IFormSession objIFormSession = (IFormSession) request.getSession()
				.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

		String locale = "";

		if (objIFormSession.getObjLocale() != null) {
			locale = objIFormSession.getObjLocale().toString().trim();
		}
		if (pQuery.contains("$locale$") && !locale.isEmpty()) {
			pQuery = pQuery.replace("$locale$", "_" + locale);
		}
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer",
				"query executed from getDataFromDataSource " + pQuery);
		JSONObject obj = new JSONObject();
		JSONArray lsData = new JSONArray();
		Connection objConnection = null;
		Statement objStatement = null;
		ResultSet objResultSet = null;
		if (pQuery.contains("#$#username#$#")) {
			pQuery = pQuery.replace("#$#username#$#", objIFormSession.getM_strUserName());
		}
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		if (objIFormSession.getM_strCabinetName() != null
				&& !(objIFormSession.getM_strCabinetName()).equalsIgnoreCase("")) {
			try {
				if (isRemoteDS()) {
					// the remote data source answers its rows as a list
					lsData.addAll((List) DatabaseUtil.getDataFromRemoteDataSource(pQuery, objIFormSession, "1")
							.get("DataList"));
					obj.put("data", lsData);
				} else {
					objConnection = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");
					if (null != objConnection) {
						objStatement = objConnection.createStatement();
						objResultSet = objStatement.executeQuery(pQuery);
						ResultSetMetaData objMetaData = objResultSet.getMetaData();
						int NumOfCol = objMetaData.getColumnCount();
						List<String> lstColdata = null;
						while (objResultSet.next()) {
							lstColdata = new ArrayList<String>();
							for (int col = 1; col <= NumOfCol; col++) {
								if (objResultSet.getString(col) == null)
									lstColdata.add("");
								else if (objMetaData.getColumnType(col) == 93) {
									// timestamp columns are converted to the session's date format
									lstColdata.add(IFormUtility.dateDBtoLocal(objResultSet.getString(col),
											objIFormSession.getM_strDateFormat(), "/"));
								} else
									lstColdata.add(objResultSet.getString(col));
							}
							lsData.add(lstColdata);
						}
						obj.put("data", lsData);
					}
				}
			} catch (SQLException sqlEx) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer",
						sqlEx + "\nError in Query:" + pQuery, sqlEx);
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer",
						ex + "\nError in Query:" + pQuery, ex);
			} finally {
				try {
					try {
						if (objResultSet != null) {
							objResultSet.close();
							objResultSet = null;
						}
					} catch (Exception exe) {
					}
					try {
						if (objStatement != null) {
							objStatement.close();
							objStatement = null;
						}
					} catch (Exception exe) {
					}
					try {
						if (objConnection != null) {
							NGDBConnection.closeDBConnection(objConnection, "");
							objConnection.close();
							objConnection = null;
						}
					} catch (Exception exe) {
					}
				} catch (Exception e) {
					ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer",
							e + "\nError in Query:" + pQuery, e);
				}
			}
		}
		return obj;
	}

	private static boolean isRemoteDS() {
		return "Y"
				.equalsIgnoreCase(IFormINIConfiguration.getM_hINIHashMap().get("RemoteDataSource"));
	}

	/**
	 * Stores the transaction number from the request parameters in the session
	 * and, for dynamic journeys, the navigation and selection form names.
	 */
	@Override
	public ResponseEntity<JSONObject> openTransaction(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpServletResponse response) {
		String cabName = null;
		JSONObject respJson = new JSONObject();
		try {

			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}

			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(appViewDto.getM_strgeneralDataKey());
			IFormSession objIFormSession = (IFormSession) request.getSession()
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			if (null != objIFormSession.getM_strUserName() && !"".equals(objIFormSession.getM_strUserName())) {

				JSONObject parametersJSON = new JSONObject();
				JSONParser jSONParser = new JSONParser();
				parametersJSON = (JSONObject) jSONParser.parse(appViewDto.getParameters());
				parametersJSON.get("MDMTable").toString();
				String TransactionNumber = parametersJSON.get("TransactionNumber").toString();
				parametersJSON.get("FormName").toString();
				parametersJSON.get("ISWidget").toString();
				Boolean isDynamicJourney = Boolean.valueOf(parametersJSON.get("DynamicJourney").toString());
				String routeJourneyFormName = parametersJSON.get("routeJourneyColName").toString();
				String navFormName = parametersJSON.get("navFormColName").toString();
				objIFormSession.setM_strApplicationNo(TransactionNumber);
				objIFormSession.setFilterVal(TransactionNumber);
				request.getSession().setAttribute("filterVal", TransactionNumber);
				objIFormSession.setApplicationRecordCreated("Y");
				if (isDynamicJourney) {
					request.getSession().setAttribute("NavigationFormName", navFormName);
					request.getSession().setAttribute("SelectionPage", routeJourneyFormName);

				}

			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
			respJson.put("status", "false");
			respJson.put("error", ex.getMessage());
			return new ResponseEntity<JSONObject>(respJson, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		respJson.put("status", "true");
		return new ResponseEntity<JSONObject>(respJson, HttpStatus.OK);
	}

	private void setTableList(ApplicationViewDto appViewDto, IFormViewer objViewer, IFormSession formsession) {

		try {

			JSONParser objParser = new JSONParser();
			if (appViewDto.getParentTable() != null && !appViewDto.getParentTable().isEmpty()) {
				ArrayList<DataObjectInterface> dataObjectInterfaceParent = new ArrayList<DataObjectInterface>();
				JSONObject parentTable = (JSONObject) objParser.parse(appViewDto.getParentTable());
				JSONArray parentTableList = (JSONArray) objParser.parse(appViewDto.getTableList());
				FormEntity tableObject = (FormEntity) ObjectFactory.getDataObject("FormEntity");
				tableObject.setEntityName(String.valueOf(((JSONObject) parentTable.get("parenttable")).get("name")));
				tableObject
						.setM_strTableName(String.valueOf(((JSONObject) parentTable.get("parenttable")).get("name")));
				tableObject
						.setEntityAliasName(String.valueOf(((JSONObject) parentTable.get("parenttable")).get("name")));
				tableObject.setEntityId(String.valueOf(((JSONObject) parentTable.get("parenttable")).get("id")));
				dataObjectInterfaceParent.add(tableObject);
				objViewer.setM_objMainTable(dataObjectInterfaceParent);
				objViewer.getM_objFormDef().getM_objMDMData().getSelectedTables().clear();
				objViewer.getM_objFormDef().getM_objMDMData().getSelectedChildTables().clear();
				objViewer.getM_objFormDef()
						.setParentTableName(String.valueOf(((JSONObject) parentTable.get("parenttable")).get("name")));
				CommonUtility.populateDataObjectParent(formsession,
						objViewer.getM_objMainTable().get(0));

			}
			if (appViewDto.getTableList() != null && !appViewDto.getTableList().isEmpty()) {

				JSONArray tableList = (JSONArray) objParser.parse(appViewDto.getTableList());
				int count = 1;

				for (int i = 0; i < tableList.size(); i++) {
					JSONObject tableElement = (JSONObject) tableList.get(i);

					String mapid = "dataobject_id" + count;
					tableElement = (JSONObject) tableElement.get(mapid);
					FormEntity dataObjectInterface = (FormEntity) ObjectFactory
							.getDataObject("FormEntity");
					dataObjectInterface.setEntityName(String.valueOf(tableElement.get("name")));
					dataObjectInterface.setM_strTableName(String.valueOf(tableElement.get("name")));
					dataObjectInterface.setEntityAliasName(String.valueOf(tableElement.get("name")));
					dataObjectInterface.setEntityId(String.valueOf(tableElement.get("id")));

					CommonUtility.populateDataObjectParent(formsession, dataObjectInterface);
					objViewer.getM_objFormDef().getM_objMDMData().getSelectedTables().add(dataObjectInterface);
					count++;

				}

			}
		} catch (Exception e) {

		}
	}

	private String getAdminUserDetails(HttpServletRequest request, String cabinetName, IFormSession formsession,
			JSONObject jsonForm) {
		String userindex = "-1";
		String requestString = "select userindex from PDBUser ";
		if ("mssql".equalsIgnoreCase(String.valueOf(AppTasks.getINIMap(request).get(cabinetName)).trim()))
			requestString += " with(nolock) ";
		requestString += "where UserName='Of_Sys_User'";
		List<List<String>> lsdata = null;
		lsdata = DatabaseUtil.getDataFromDataSource(requestString, formsession);
		if (lsdata.isEmpty()) {
			try {
				jsonForm.put("status", "-1");
				jsonForm.put("err_Msg", "Invalid query String");
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(formsession.getM_strCabinetName(), "InterfaceViewer",
						"error in fetching of_sys_user user index " + ex.getMessage(), ex);
			}
		} else {
			userindex = lsdata.get(0).get(0);
			formsession.setM_strUserIndex(userindex);
		}
		return userindex;
	}


	/**
	 * Status codes returned in the body: "0" existing list found, "-2" no base object, "-1" error; the
	 * HTTP status is always 200.
	 */


	/**
	 * Creates the document list table object for application.
	 *
	 * @param appViewDto the application view dto
	 * @param request the request
	 * @param response the response
	 * @return the response entity
	 */

  @Override
	public ResponseEntity<JSONObject> createDoclist(ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response) {

      JSONObject resultJson = new JSONObject();
		try {
			// fails with an exception when the form id is not numeric
			int formId = Integer.valueOf(IFormUtility.TO_SANITIZE_STRING(appViewDto.getFormId(),true));
			boolean isExistTableName = false;
			boolean isExistDocTableName = false;
			

			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);

			JSONObject responseDO = MDMUtility.getDataObjects(IFormUtility.TO_SANITIZE_STRING(appViewDto.getApplicationId(),true), token);
			
			if(responseDO != null) {

				JSONObject responseData = new JSONObject((LinkedHashMap) responseDO.get("data"));

				if (responseData.get("data_objects") != null) {

					ArrayList<HashMap> arrayList = (ArrayList<HashMap>) responseData.get("data_objects");

					// The expected document list name is the attribute value, "_DocListTable_" and
					// the application id; a matching existing data object is returned as-is
					// instead of creating a duplicate.
					String tabName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appViewDto.getAttrValue() + "_DocListTable_" + String.valueOf(appViewDto.getApplicationId())), true);

					for (int col = 0; col < arrayList.size(); col++) {

						HashMap data = arrayList.get(col);

						// Names are compared ignoring case, so an existing object differing only
						// in case still counts as a match.
						if (String.valueOf(data.get("name")).equalsIgnoreCase(tabName)) {
							isExistDocTableName = true;
							resultJson.put("err_msg", "Data Object with the same Object ID already exists");
							resultJson.put("doclistname", String.valueOf(data.get("name")));
							resultJson.put("doclistId", String.valueOf(data.get("id")));
							resultJson.put("status", "0");
							return new ResponseEntity<>(resultJson, HttpStatus.OK);

						}
					}

					if (!isExistDocTableName) {
						// Only reached when no document list exists; this searches for the base
						// data object named by the attribute value, whose id and name seed the new
						// document list object.
						for (int col = 0; col < arrayList.size(); col++) {

							HashMap data = arrayList.get(col);
							if (String.valueOf(data.get("name")).equalsIgnoreCase(IFormUtility.TO_SANITIZE_STRING(appViewDto.getAttrValue(),true))) {
								isExistTableName = true;
								String tabName1 = String.valueOf(data.get("id"));
								String tabName2 = String.valueOf(data.get("name"));
								String docTabName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(tabName2 + "_DocListTable_" + String.valueOf(appViewDto.getApplicationId())), true);

								JSONObject jsonObjRes = MDMUtility.createDocumentDataObject(tabName2, tabName1, docTabName, docTabName, IFormUtility.TO_SANITIZE_STRING(String.valueOf(appViewDto.getApplicationId()),true), token);
								return new ResponseEntity<>(jsonObjRes, HttpStatus.OK);
							}
						}

						// Status "-2" means no base data object matched the attribute value.
						if (!isExistTableName) {
							resultJson.put("status", "-2");
							resultJson.put("err_msg", "No data Object exist by " + appViewDto.getAttrValue());
							return new ResponseEntity<>(resultJson, HttpStatus.OK);
						}
					}
				}
			}
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", e.getMessage(), e);
			// Every failure, including a non-numeric form id or an unexpected response shape, is
			// reported as status "-1" with HTTP 200.
			resultJson.put("status", "-1");
			resultJson.put("err_msg", "Some Error has occured");
			return new ResponseEntity<>(resultJson, HttpStatus.OK);
		}

		// Reached with an empty body when no data objects came back or the response held no
		// "data_objects" list.
		return new ResponseEntity<>(resultJson, HttpStatus.OK);


	}




	/*
	 * Calls a custom REST endpoint with values read from the form, then writes the
	 * response back into the form's controls and grids.
	 */
	@Override
	public ResponseEntity<JSONObject> executeRestApi(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpServletResponse response) {
		JSONObject result = new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String tabName="";
		String cabName="";
		JSONObject resultResponse = new JSONObject();
		try {
			CustomRestApi customRestApiObj = customRestApiService.getDataFromCustomRestApi(appViewDto.getRestEndPoint());
			String rlType = String.valueOf(customRestApiObj.getSerialNo());
			String url = customRestApiObj.getUrl();
			String type = customRestApiObj.getType();
			String functionName = customRestApiObj.getRestEndPoint();
			int parentId = customRestApiObj.getParentId();
			IFormReference objFormReference = null;
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(appViewDto.getM_strgeneralDataKey());
			String fid = IFormUtility.getIFormUID(objGeneralData);
			IFormSession objSession = (IFormSession) request.getSession()
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			// The server event handler is taken only when the session has no application name.
			// objFormReference is built only when that handler is null, so with a non-empty
			// handler, objFormReference stays null and the first getValue or getIFormControl call
			// throws.
			IFormServerEventHandler objCustomCodeInstance = (objSession.getM_strApplicationName() != null
					&& !objSession.getM_strApplicationName().isEmpty()) ? null
							: objSession.getObjServerEventHandler();
			if (objCustomCodeInstance == null) {

				objFormReference = new IFormAPIHandler(request, response, null, fid, objGeneralData,
						appViewDto.getM_strwdModelKey(), "");
			}
			
			IFormViewer formviewer= objSession.getM_objFormViewer();
			JSONObject Input = new JSONObject();
			JSONObject inputJson = new JSONObject();
			Map<String, String> variableMap = new HashMap<String, String>();
			ArrayList<String> listOfInput = customRestInputService.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
			// An application-level function's inputs are saved without the application's root data
			// object name (saveRestEndPoint); they are read with it in front, as getRestEndPoint does.
			String rootName = "";
			if (customRestApiObj.getParentType().equalsIgnoreCase("A")) {
				rootName = ((Map) ((ArrayList) ((Map) MDMUtility.getDataObjectsAtRootControl(String.valueOf(parentId), token)
						.get("data")).get("data_objects")).get(0)).get("name") + ".";
			}
			for (int i = 0; i < listOfInput.size(); i++) {
				listOfInput.set(i, rootName + listOfInput.get(i));
			}
			// Serial_No comes from an int-typed getter through string concatenation. The result
			// maps each "Object.field" input text to the form variable name it is bound to.
			String query = "SELECT InputText, InputVar FROM INFM_RestEndPoint_Input WHERE Serial_No="
					+customRestApiObj.getSerialNo();
			// Each row is [InputText, InputVar]. A duplicate InputText keeps the last row read.
			List<List<String>> variableList = getDataFromDataSource(query,objSession);
			for (int i = 0; i < variableList.size(); i++) {
				ArrayList<String> rowList = (ArrayList<String>) variableList.get(i);
				variableMap.put(rootName + rowList.get(0), rootName + rowList.get(1));
			}
			Set<String> listToSet = new HashSet<>(listOfInput);
			// Every input entry must contain a '.', because substring(0, indexOf('.')) throws
			// StringIndexOutOfBoundsException when indexOf returns -1. For example,
			// "Customer.name" yields the prefix "Customer".
			List<String> resultList = listOfInput.stream().map(s -> s.substring(0, s.indexOf('.')))
					.collect(Collectors.toList());
			Set<String> setOfResultList = resultList.stream().filter(s -> !s.isEmpty()).collect(Collectors.toSet());
			ArrayList<String> setTolist = new ArrayList<>(setOfResultList);
			Set<String> setOfList = listOfInput.stream().filter(s -> s.indexOf('.') != -1).collect(Collectors.toSet());
			Iterator<String> iterator = resultList.iterator();
			ArrayList arrStr = new ArrayList();
			while (iterator.hasNext()) {
				String element = iterator.next();
				JSONObject jsonObject = new JSONObject();
				for (int col = 0; col < listOfInput.size(); col++) {
					// Groups inputs by data-object prefix. Because resultList keeps duplicates, a
					// prefix that appears in two entries is processed twice, and the second pass
					// overwrites the first in Input.
					if (listOfInput.get(col).substring(0, listOfInput.get(col).indexOf('.')).equals(element)) {
						String dataObjectValue = String
								.valueOf(objFormReference.getValue(listOfInput.get(col).toString()));
						jsonObject.put(
								listOfInput.get(col).toString().substring(listOfInput.get(col).toString().indexOf('.') + 1,
										listOfInput.get(col).toString().length()),
								dataObjectValue);
					}
				}
				arrStr.add(element);
				Input.put(element, jsonObject);
			}
			Map<String, List<String>> mapObj = new HashMap<String, List<String>>();
			Set<String> setString = new HashSet<>();
			for (String str : listOfInput) {
				String[] splitStrings = str.split("\\.");
				CommonUtility.processInput(mapObj, splitStrings);
				setString.add(str.substring(0, str.indexOf(".")));
			}
			JSONObject mainJsonObj = new JSONObject();
			mapObj.toString();
			JSONObject parentObj = new JSONObject();
			ArrayList<String> strList = new ArrayList();
			for (String key : setString) {
				ArrayList<String> arrList = (ArrayList<String>) mapObj.get(key);
				JSONObject jsonObject = new JSONObject();
				for (int i = 0; i < arrList.size(); i++) {
					String value = arrList.get(i);
					String controlName = String.valueOf(key + '.' + value);
					// The table definition depends only on key, yet it is fetched once per field.
					// When it is null, map stays empty and the lookup below falls to the grid
					// branch.
					JSONObject tabledef = MDMUtility.getTableDefinition("-1", key, token);
					Map<String, JSONObject> map = new HashMap<>();
					JSONObject dataObj=null;
					if (tabledef != null) {
						dataObj = (JSONObject) tabledef.get("data");
						JSONArray jsonOfCol = (JSONArray) dataObj.get("columns");
						dataObj.get("arr_type_do");
						for(int lp=0;lp<jsonOfCol.size();lp++) {
							String colName = String.valueOf(((JSONObject)jsonOfCol.get(lp)).get("name"));
							map.put(colName, ((JSONObject)jsonOfCol.get(lp)));
						}
					}
					
					// This branch handles scalar fields that exist as columns of a non-array data
					// object. Its && order matters: the arr_type_do check comes last, so dataObj
					// is dereferenced only after map.get(value) has shown that tabledef was
					// present.
					if (map.get(value) != null && !value.isEmpty()
							&& !value.equalsIgnoreCase("refernceKey") && dataObj.get("arr_type_do").equals("N")) {
						IControl controlObj = objFormReference.getIFormControl(controlName);
						String tempDataObj = key + '.' + value;
						
						// If no control has the "Object.field" name, the code tries the mapped
						// variable name and trims trailing ".segment" parts until a control
						// matches. For example, "Grid.Row.col" becomes "Grid.Row" and then "Grid".
						// tempDataObj is shortened by the same number of segments so the JSON key
						// keeps pace.
						if (controlObj == null) {
							String actualName = String.valueOf(variableMap.get(key + '.' + value));
							controlName = actualName;
							controlObj = objFormReference.getIFormControl(actualName);
							while (controlObj == null && actualName.indexOf(".") > 0) {
								actualName = actualName.substring(0, actualName.lastIndexOf("."));
								controlObj = objFormReference.getIFormControl(actualName);
								tempDataObj = tempDataObj.substring(0, tempDataObj.lastIndexOf("."));
							}
						}
						if (controlObj instanceof EDateTimeControl) {
							// Both conditions must hold, and equals(null) is false for any
							// non-null value, so this branch is never taken and date controls
							// always go through getDateBasedOnFormat.
							if (objFormReference.getValue(controlName).equals("")
									&& objFormReference.getValue(controlName).equals(null))
								jsonObject.put(value, objFormReference.getValue(controlName));
							else {
								String date = CommonUtility
										.getDateBasedOnFormat(objFormReference.getValue(controlName));
								jsonObject.put(value, date);
							}
						}  else if (controlObj instanceof EComboControl) {
							// An empty combo selection is sent as JSON null rather than "".
							if(objFormReference.getValue(controlName).equals("")) {
								jsonObject.put(value, null);
							}else {
								jsonObject.put(value, objFormReference.getValue(controlName));
							}
						}  else {
							// Any value that getDateBasedOnFormat accepts is sent in its
							// reformatted form. Otherwise the raw form value is sent.
							if (CommonUtility
									.getDateBasedOnFormat(objFormReference.getValue(controlName)) != null) {
								String date = CommonUtility
										.getDateBasedOnFormat(objFormReference.getValue(controlName));
								jsonObject.put(value, date);
							} else {
								jsonObject.put(value, objFormReference.getValue(controlName));
							}
						}
					} else {
						IControl controlObj = objFormReference.getIFormControl(controlName);
						String tempDataObj = key + '.' + value;
						// The value is put through String.valueOf on purpose: an unmapped entry
						// becomes the literal text "null", which the grid-name choice below relies
						// on.
						String actualName = String.valueOf(variableMap.get(key + '.' + value));
						if (controlObj == null) {
							controlName = actualName;
							controlObj = objFormReference.getIFormControl(actualName);
							while (controlObj == null && actualName.indexOf(".") > 0) {
								actualName = actualName.substring(0, actualName.lastIndexOf("."));
								controlObj = objFormReference.getIFormControl(actualName);
								tempDataObj = tempDataObj.substring(0, tempDataObj.lastIndexOf("."));
							}
						}
						// This branch casts any found control to ETableControl, so a non-table
						// control here throws ClassCastException. Document list tables are sent as
						// empty arrays instead.
						if (controlObj != null && !controlName.contains("DocListTable")) {
							ArrayList<ColumnInfo> colInfo = ((com.garlevel.iforms.controls.ETableControl) controlObj)
									.getObj_eTableModal().getM_arrColumnInfo();
							Map<String, String> mapCol = new HashMap<String, String>();
							for (int col = 0; col < colInfo.size(); col++) {
								mapCol.put(colInfo.get(col).getM_strColumnName(),
										colInfo.get(col).getM_strMappedField());
							}
							JSONArray jsonArray = new JSONArray();
							if (!actualName.equalsIgnoreCase("null")) {
								jsonArray = objFormReference.getDataFromGrid(actualName, true);
							} else {
								jsonArray = objFormReference.getDataFromGrid(controlName, true);
							}

							JSONArray jsonArrSet = new JSONArray();
							// Advanced list views key row cells by the mapped field with '_' in
							// place of '.'. Only the segment after the last separator is kept:
							// "Obj_Sub_amount" becomes "amount". Nested arrays are child grids,
							// which are resolved as "<grid>.<key>" and remapped through their own
							// column info.
							if (((com.garlevel.iforms.controls.ETableControl) controlObj).getM_objControlStyle()
									.isM_bAdvancedListview()) {
								mapCol = new HashMap<String, String>();
								for (int col = 0; col < colInfo.size(); col++) {
									mapCol.put(colInfo.get(col).getM_strMappedField(),
											colInfo.get(col).getM_strColumnName());
								}
								for (int j = 0; j < jsonArray.size(); j++) {
									JSONObject jsonOb = (JSONObject) jsonArray.get(j);
									JSONObject finalJson = new JSONObject();
									Set<String> keySet = jsonOb.keySet();
									Iterator itr = keySet.iterator();
									while (itr.hasNext()) {
										String k = (String) itr.next();
										if (!k.equalsIgnoreCase("referenceKey")
												&& !k.equalsIgnoreCase("insertionorderid")) {
											if (!(jsonOb.get(k) instanceof JSONArray)) {
												String str = k.replaceAll("_", ".");
												str = str.substring(str.lastIndexOf(".") + 1);
												if (CommonUtility.getDateBasedOnFormat(jsonOb.get(k)) != null) {
													finalJson.put(str,
															CommonUtility.getDateBasedOnFormat(jsonOb.get(k)));
												} else {
													finalJson.put(str, jsonOb.get(k));
												}
											} else {
												IControl controlObject = objFormReference
														.getIFormControl(controlName + "." + k);
												ArrayList<ColumnInfo> nestedColInfo = ((com.garlevel.iforms.controls.ETableControl) controlObject)
														.getObj_eTableModal().getM_arrColumnInfo();
												Map<String, String> mapComplex = new HashMap<String, String>();
												for (int col = 0; col < nestedColInfo.size(); col++) {
													mapComplex.put(nestedColInfo.get(col).getM_strColumnName(),
															nestedColInfo.get(col).getM_strMappedField());
												}
												JSONArray jsonchildNestedArray = (JSONArray) jsonOb
														.get(k);
												JSONArray appendJsonArray = new JSONArray();
												for (int lp = 0; lp < jsonchildNestedArray.size(); lp++) {
													JSONObject jsonObj = (JSONObject) jsonchildNestedArray
															.get(lp);
													Set<String> ListkeySet = jsonObj.keySet();
													JSONObject finalJsonObject = new JSONObject();
													for (String s : ListkeySet) {
														if (mapComplex.get(s) != null) {
															String mapField = mapComplex.get(s);
															mapField = mapField.substring(mapField.lastIndexOf(".") + 1);
															// A cell that fails date conversion is left out of
															// the row silently rather than aborting the whole
															// grid.
															try {
																if (CommonUtility.getDateBasedOnFormat(
																		jsonObj.get(s)) != null) {
																	finalJsonObject.put(mapField, CommonUtility
																			.getDateBasedOnFormat(jsonObj.get(s)));
																} else {
																	finalJsonObject.put(mapField, jsonObj.get(s));
																}
															} catch (Exception e) {
															}
														}
													}
													appendJsonArray.add(finalJsonObject);
												}
												finalJson.put(k, appendJsonArray);
											}
										}
									}
									jsonArrSet.add(finalJson);
								}
							} else {
								for (int j = 0; j < jsonArray.size(); j++) {
									JSONObject jsonOb = (JSONObject) jsonArray.get(j);
									JSONObject finalJson = new JSONObject();
									Set<String> keySet = jsonOb.keySet();
									Iterator itr = keySet.iterator();
									while (itr.hasNext()) {
										String k = (String) itr.next();
										// Plain grids rename columns to their mapped field names.
										// Unmapped keys pass through unchanged.
										if (mapCol.get(k) != null) {
											finalJson.put(mapCol.get(k), jsonOb.get(k));
										} else {
											finalJson.put(k, jsonOb.get(k));
										}
									}
									jsonArrSet.add(finalJson);
								}
							}
							// A grid whose data holds an "APIError" marker anywhere is sent as an
							// empty array.
							if (jsonArrSet.toString().contains("APIError")) {
								strList.add(tempDataObj);
								jsonObject.put(tempDataObj, new JSONArray());
							} else {
								strList.add(tempDataObj);
								// A trimmed tempDataObj such as "Obj.Items" is stored under its
								// last segment, "Items". An untrimmed single name is stored as is.
								if (tempDataObj.indexOf(".") > 0) {
									jsonObject.put(tempDataObj.substring(tempDataObj.lastIndexOf(".") + 1),
											jsonArrSet);
								} else {
									jsonObject.put(tempDataObj, jsonArrSet);
								}
							}
						} else {
							strList.add(tempDataObj);
							jsonObject.put(tempDataObj, new JSONArray());
						}
					}
				}
				// If the object's own name was added as a field, which happens when the trimming
				// above ends at the prefix itself, that value replaces the wrapper object under
				// the key.
				if(jsonObject.get(key)!=null) {
					parentObj.put(key, jsonObject.get(key));
				}else {
					parentObj.put(key, jsonObject);	
				}
				
			}
			String returnJson = parentObj.toJSONString();
			HttpHeaders headers = new HttpHeaders();
			headers.add("Accept-Language", IFormUtility.TO_SANITIZE_STRING(request.getHeader("Accept-Language"),true));
			headers.setContentType(MediaType.APPLICATION_JSON);
			ObjectMapper objectMapper = new ObjectMapper();
			String payloadJson = "";
			String jsonResponse = "";
			ResponseEntity responseEntity = null;
			String returnStr = "";
			try {
				payloadJson = objectMapper.writeValueAsString(parentObj);
				// The sanitized text is what gets sent. json is passed only as a URI variable for
				// expansion of the URL template.
				HttpEntity<String> entity = new HttpEntity<String>(IFormUtility.TO_SANITIZE_STRING(payloadJson, true),headers);
				Object json = objectMapper.readValue(payloadJson, Object.class);
				RestTemplate restTemplate = new RestTemplate();
				// Both branches post to baseLocation + "/" + functionName + url. The "A" branch
				// also calls getAppById, whose result is discarded. Failures are only printed, so
				// execution continues with a possibly null response.
				if (customRestApiObj.getParentType().equalsIgnoreCase("A")) {
					try {
						String baseUrl = HazelCastUtility.getBaseLocation();
						applicationService.getAppById(parentId);
						
						responseEntity = restTemplate.exchange(baseUrl + "/" +functionName+ url,
								HttpMethod.POST, entity, JSONObject.class, json);
						resultResponse=(JSONObject)responseEntity.getBody();
						returnStr=resultResponse.toJSONString();
						
					} catch (Exception e) {
						e.getMessage();
						e.printStackTrace();
					}
				} else {
					try {
						String baseUrl = HazelCastUtility.getBaseLocation();
						responseEntity = restTemplate.exchange(baseUrl + "/" +functionName+ url,
								HttpMethod.POST, entity, JSONObject.class, json);
						resultResponse=(JSONObject)responseEntity.getBody();
						returnStr=resultResponse.toJSONString();
						
					} catch (Exception e) {
						e.getMessage();
						e.printStackTrace();
					}
				}
			} catch (HttpClientErrorException.BadRequest ex1) {
				ex1.getResponseBodyAsString();
				ex1.printStackTrace();
			}
			
			// If every call above failed, responseEntity is still null here and this line throws.
			// The outer catch then turns that into a status "-1" BAD_REQUEST reply, not the
			// "Invalid response" one.
			if(String.valueOf(responseEntity.getBody()).trim().equalsIgnoreCase("")) {
				result.put("status", "1");
				result.put("mssg", "Invalid response ");
				return new ResponseEntity<JSONObject>(result, HttpStatus.OK);
			}	
			resultResponse=(JSONObject)responseEntity.getBody();
			// Response data is applied to the form only when the reply contains a "Status" entry.
			// Without one, the form stays untouched and the raw body is returned below.
			if(resultResponse.size()>0 && resultResponse.get("Status")!=null) {
			ArrayList<Object> statusList=(ArrayList<Object>)resultResponse.get("Status");
			try {
			// The conversion to JSONObject fails, and status handling is skipped, when the first
			// status entry is not a LinkedHashMap or the list is empty. That means the size check
			// inside is reached only for non-empty lists.
			JSONObject statusobj= new JSONObject((LinkedHashMap)statusList.get(0));
			if(statusList.size()!=0) {
				statusListPopulate(statusList,objFormReference);	
			}
			
			}
			catch (Exception e) {
			}
			for (String key : setString) {
				ArrayList<String> arrList = (ArrayList<String>) mapObj.get(key);
				for (int i = 0; i < arrList.size(); i++) {
					String value = arrList.get(i);
					String controlName = key + '.' + arrList.get(i).toString();
					String actualName = String.valueOf(variableMap.get(key + '.' + arrList.get(i).toString()));
					IControl controlObj = objFormReference.getIFormControl(controlName);
					if (controlObj == null) {
						controlObj = objFormReference.getIFormControl(actualName);
						if (controlObj != null) {
							controlName = actualName;
						}
					}
					if (controlObj == null) {							
						actualName = String.valueOf(variableMap.get(key + '.' + arrList.get(i).toString()));
						String tempDataObj = key + "." + arrList.get(i).toString();
						while (controlObj == null && actualName.indexOf(".") > 0) {
							actualName = actualName.substring(0, actualName.lastIndexOf("."));
							controlObj = objFormReference.getIFormControl(actualName);
							tempDataObj = tempDataObj.substring(0, tempDataObj.lastIndexOf("."));
						}
						controlName = actualName;
					}
					if (controlObj != null) {
						JSONObject jsonRes = null;
						Object res = null;
						try {
							// A response section is usually an object keyed by field. When it is a
							// list instead, the whole list becomes the value for every field of
							// that key.
							jsonRes = new JSONObject((LinkedHashMap)resultResponse.get(key));
							res = jsonRes.get(arrList.get(i).toString());
						} catch (Exception e) {
							if (resultResponse.get(key) instanceof ArrayList) {
								res = resultResponse.get(key);
							}
						}
						IFormSession formsession = (IFormSession) request.getSession()
								.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
						WorkdeskModel wdmodel = (WorkdeskModel) request.getSession()
								.getAttribute(appViewDto.getM_strwdModelKey());
						WorkdeskAttribute wAttr = null;
						// The workdesk attribute is looked up by "Object.field" first, then by the
						// mapped variable name, then by that name's first segment. If all lookups
						// fail, the field is skipped. The last fallback needs a '.' in actualName;
						// otherwise it throws and the field is skipped as well.
						try {
							try {
							wAttr = IFormUtility.getModelAttribute(wdmodel, key + "." + arrList.get(i).toString());
							}
							catch(Exception exc) {
								if(IFormUtility.getModelAttribute(wdmodel,actualName)!=null) {
									wAttr = IFormUtility.getModelAttribute(wdmodel,actualName);
								}
								else {
									wAttr = IFormUtility.getModelAttribute(wdmodel,actualName.substring(0, actualName.indexOf(".")));
								}
							}
							
						} catch (Exception e) {
							continue;
						}
						if (res != null) {
							// Lists fill a table only when the attribute is unbounded ("Y"), has
							// no APIError marker, is not a document list, and the control is a
							// table. A control without a model attribute takes the value as it is.
							if (wAttr != null && wAttr.getUnbounded().equalsIgnoreCase("Y") && res instanceof ArrayList
									&& !res.toString().contains("APIError")
									&& !controlName.toLowerCase().contains("doclisttable")
									&& controlObj instanceof com.garlevel.iforms.controls.ETableControl) {
								ArrayList<JSONObject> resultTable = new ArrayList<>();
								controlObj.getM_objControlStyle().getM_strDateFormat();
								controlObj.getM_objControlStyle().getM_strDateSeparator();
								if (((com.garlevel.iforms.controls.ETableControl) controlObj)
										.getM_objControlStyle().isM_bAdvancedListview()) {
									ArrayList<ColumnInfo> colInfo = ((com.garlevel.iforms.controls.ETableControl) controlObj)
											.getObj_eTableModal().getM_arrColumnInfo();
									Map<String, String> dateFormatMap = new HashMap<String, String>();
									Map<String, String> dateFormatMapIndex = new HashMap<String, String>();
									Map<String, String> mapCol = new HashMap<String, String>();
									for (int i1 = 0; i1 < colInfo.size(); i1++) {
										mapCol.put(colInfo.get(i1).getM_strMappedField(),
												colInfo.get(i1).getM_strColumnName());
										// Column mapped-field codes "7" and "9" are recorded as
										// date columns, with "9" carrying a time part. The
										// top-level maps built here are filled but not read
										// further on.
										if(colInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("7") 
												|| colInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("9")){				
											dateFormatMap.put(colInfo.get(i1).getM_strMappedField(),
													colInfo.get(i1).getM_strColumnMappedField());
											dateFormatMapIndex.put(colInfo.get(i1).getM_strMappedField(),String.valueOf(i1));
										}
									}
									for (int j = 0; j < ((ArrayList) res).size(); j++) {
										JSONObject jsonObj = new JSONObject((LinkedHashMap)((ArrayList) res).get(j));
										JSONObject finalJson = new JSONObject();
										Set<String> keySet = jsonObj.keySet();
										Iterator itr = keySet.iterator();
										while (itr.hasNext()) {
											String k = (String) itr.next();
											if (mapCol.get(controlName + "." + k) != null) {
												finalJson.put(controlName + '.' + k, jsonObj.get(k));
											} else if (jsonObj.get(k) instanceof ArrayList) {
												IControl childGridObj = objFormReference.getIFormControl(controlName + "." + k);
												
												ArrayList<ColumnInfo> childGridObjColInfo = ((com.garlevel.iforms.controls.ETableControl) childGridObj)
														.getObj_eTableModal().getM_arrColumnInfo();
												Map<String, String> dateFormatChildMap = new HashMap<String, String>();
												Map<String, String> dateFormatChildIndexMap = new HashMap<String, String>();
												Map<String, String> mapOfGridCol = new HashMap<String, String>();
												JSONArray appendChildGridArray = new JSONArray();
												for (int i1 = 0; i1 < childGridObjColInfo.size(); i1++) {
													mapOfGridCol.put(childGridObjColInfo.get(i1).getM_strMappedField(),childGridObjColInfo.get(i1).getM_strColumnName());
													if(childGridObjColInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("7")
															|| childGridObjColInfo.get(i1).getM_strColumnMappedField().equalsIgnoreCase("9")) {				
														dateFormatChildMap.put(childGridObjColInfo.get(i1).getM_strMappedField(),
																childGridObjColInfo.get(i1).getM_strColumnMappedField());
														dateFormatChildIndexMap.put(childGridObjColInfo.get(i1).getM_strMappedField(), String.valueOf(i1));
													}
												}
												ArrayList childGridArray = (ArrayList) jsonObj.get(k);
												
												for (int ch = 0; ch < childGridArray.size(); ch++) {
													JSONObject childGridJSon =new JSONObject();
													JSONObject jsonGridCol = new JSONObject((LinkedHashMap)childGridArray.get(ch));
													Set<String> keySetOfChildGrid = jsonGridCol.keySet();
													Iterator itr1= keySetOfChildGrid.iterator();
													while(itr1.hasNext()) {
														String keyword = (String)itr1.next();
														if(dateFormatChildMap.get(keyword)!=null && mapOfGridCol.get(keyword)!=null) {
															// This check and the parse below read jsonObj, the
															// parent row, while the key comes from the child
															// row. A child date is therefore converted only when
															// the parent row has a value under the same key;
															// otherwise "" is written.
															if (jsonObj.get(keyword) != null && !String.valueOf(jsonObj.get(keyword)).isEmpty()) {
																SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
																String index=dateFormatChildIndexMap.get(keyword);
																ColumnInfo colchildObj=childGridObjColInfo.get(Integer.parseInt(index));
																String ds="";
																String df="";
																String dateSeparator = formviewer.getM_objFormDef().getM_objGlobalFormStyle()
																		.getM_objInputFormStyle().getM_strDateSeparator();
																String dateFormat = colchildObj.getM_strDateFormat();
																// Separator code 1 is "/", 2 is "-", and 3 is ".".
																// Format codes 1/5, 2/6, 3/7 and 4/8 map to
																// dd-MM-yyyy, MM-dd-yyyy, yyyy-MM-dd and
																// dd-MMM-yyyy. With separator "/" and format "1", a
																// value such as 2023-04-05T00:00:00.000+00:00 is
																// shown as 05/04/2023, in the server's time zone.
																if (dateSeparator.equalsIgnoreCase("1")) {
																	ds = "/";
																} else if (dateSeparator.equalsIgnoreCase("2")) {
																	ds = "-";
																} else if (dateSeparator.equalsIgnoreCase("3")) {
																	ds = ".";
																}
																if (dateFormat.equalsIgnoreCase("1")
																		|| dateFormat.equalsIgnoreCase("5")) {
																	df="dd" + ds + "MM" + ds + "yyyy";
																}
																if (dateFormat.equalsIgnoreCase("2")
																		|| dateFormat.equalsIgnoreCase("6")) {
																	df="MM" + ds + "dd" + ds + "yyyy";
																}
																if (dateFormat.equalsIgnoreCase("3")
																		|| dateFormat.equalsIgnoreCase("7")) {
																	df="yyyy" + ds + "MM" + ds + "dd";
																}
																if (dateFormat.equalsIgnoreCase("4")
																		|| dateFormat.equalsIgnoreCase("8")) {
																	df="dd" + ds + "MMM" + ds + "yyyy";
																}
																if(colchildObj.getM_strColumnMappedField().equalsIgnoreCase("9")) {
																	df=df+" HH:mm:ss";
																}
																String formattedDate="";	
																
																if(jsonObj.get(keyword)!=null) {
																	Date date  = sdfInput.parse(String.valueOf(jsonObj.get(keyword))); 
																	SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy-MM-dd");
																	if(colchildObj.getM_strColumnMappedField().equalsIgnoreCase("9"))
																	{
																		sdfOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
																	}
																	String sdfOutputStr = sdfOutput.format(date);
																	SimpleDateFormat originalSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH);
																	SimpleDateFormat targetSdf = new SimpleDateFormat(df, Locale.ENGLISH);														  
																	String inputDate = String.valueOf(jsonObj.get(keyword));
																	formattedDate = targetSdf.format(originalSdf.parse(inputDate));
																}
																childGridJSon.put(mapOfGridCol.get(keyword),formattedDate);
															}
															else {
																childGridJSon.put(mapOfGridCol.get(keyword),"");
															}
														}
														else if(mapOfGridCol.get(keyword)!=null) {
															childGridJSon.put(mapOfGridCol.get(keyword), jsonGridCol.get(keyword)); 
														}
													}														
													appendChildGridArray.add(childGridJSon);																	
												}
												
												finalJson.put(((ETableControl)childGridObj).getControlId(),appendChildGridArray);
											}
										}
										
										resultTable.add(finalJson);	
									}
								}
								else {
									ArrayList<ColumnInfo> colInfo = ((com.garlevel.iforms.controls.ETableControl) controlObj)
											.getObj_eTableModal().getM_arrColumnInfo();
									Map<String, String> mapCol = new HashMap<String, String>();
									for (int i1 = 0; i1 < colInfo.size(); i1++) {
										mapCol.put(colInfo.get(i1).getM_strMappedField(),
												colInfo.get(i1).getM_strColumnName());
									}

									for (int j = 0; j < ((ArrayList) res).size(); j++) {
										JSONObject jsonObj = new JSONObject((LinkedHashMap)((ArrayList) res).get(j));
										JSONObject finalJson = new JSONObject();
										Set<String> keySet = jsonObj.keySet();
										Iterator itr = keySet.iterator();
										while (itr.hasNext()) {
											String k = (String) itr.next();
											if (mapCol.get(k) != null) {
												finalJson.put(mapCol.get(k), jsonObj.get(k));
											} else {
												finalJson.put(k, jsonObj.get(k));
											}
										}
										resultTable.add(finalJson);
									}
								}
								
								JSONArray jsonArray = new JSONArray();
								jsonArray.addAll(resultTable);
								// A non-empty result replaces the grid's rows entirely. An empty
								// list leaves the existing rows in place.
								if (!jsonArray.isEmpty()) {
									objFormReference.clearTable(controlName);
									objFormReference.addDataToGrid(controlName, jsonArray, true);
								}
							} else if (controlObj != null && controlObj.getControlType().equals("combo")) {
								if (res instanceof ArrayList) {
									JSONArray tabArray = new JSONArray();
									for (int k = 0; k < ((ArrayList) res).size(); k++) {
										tabArray.add(String.valueOf(((ArrayList) res).get(k)));
									}
									objFormReference.setValue(controlName, tabArray);
								} else if (res instanceof String) {
									objFormReference.setValue(controlName, String.valueOf(res));
								}
							} else if (controlObj instanceof EDateTimeControl) 
							{

								// Date values are converted to the control's display format by
								// returnDate before they are set.
								if (res != null) {
									String resDate = returnDate(res.toString(), controlObj);
									objFormReference.setValue(controlName, resDate);
								} else {
									objFormReference.setValue(controlName, "");
								}
							} 
							else {
								if (res != null && !controlName.isEmpty()) {
									objFormReference.setValue(controlName, res.toString());
								} 
								else if (!controlName.isEmpty()) {
									objFormReference.setValue(controlName, "");
								}
							}
						}
					}
				}
			}
			}
			
			// The custom-code handler is rebuilt from the updated form reference and stored on the
			// session, so later events see the values written above. A failure here is only
			// logged.
			try {
				IFormContext iFormContextObj = new IFormContext();
				objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
				objSession.setObjServerEventHandler(objCustomCodeInstance);
				objSession.setObjFormReference(objFormReference);
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
			}
			JSONObject responseObject = new JSONObject();
			// This cast assumes the session's form reference is an IFormAPIHandler. Queued API
			// calls are returned in place of the raw body.
			if (!((IFormAPIHandler) objSession.getObjFormReference()).getAPIList().isEmpty()) {
				responseObject.put("APIData", ((IFormAPIHandler) objSession.getObjFormReference()).getAPIList());
				responseObject.put("status", "0");
				return new ResponseEntity<JSONObject>(responseObject, HttpStatus.OK);
			}
			jsonResponse = String.valueOf(responseEntity.getBody());
			System.out.print(jsonResponse);
			result.put("value", jsonResponse);
			return new ResponseEntity<JSONObject>(result, HttpStatus.OK);
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog("", "InterfaceDesigner", ex + " " + ex.getMessage());
			result.put("status", "-1");
			result.put("err_msg", ex.getMessage());
			return new ResponseEntity<JSONObject>(result, HttpStatus.BAD_REQUEST);
		}
	}



	
	@Override
	public ResponseEntity<JSONObject> openInterface(JSONObject fileNames, HttpServletRequest request) {
		
		JSONObject jsonForm = new JSONObject();
		JSONObject formBuffer = new JSONObject();
		JSONObject resp = new JSONObject();
		
		String folderName = String.valueOf(fileNames.get("folderName"));
		WorkdeskModel wdmodel = new WorkdeskModel();
		WDGeneralData objGeneralData = null;
		IFormSession formsession = new IFormSession();
		IFormViewer objViewer = new IFormViewer();
		JSONParser jsonParser = new JSONParser();
		FileReader reader=null;
		String absolutePath="";
		String workItemDataExtXml = "";
		String cabName="";
		String userIndex="";
		String userName="";
		String generalDataKey="Form_Emp001_GeneralData";
		String fid="Form_Emp001";
		String wdModelKey="Form_Emp001_wdModel";
		String pid="Emp001";
		
		IFormCabinetInfo IFormCabinetInfoObj = new IFormCabinetInfo();
		
		//File paths
		/*
		* read formbuffer, workitemdataext and process variable details from file system
		*/
		String formBufferPath = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig/"+IFormUtility.TO_SANITIZE_STRING(folderName, true)+"/formbuffer.json");

		String workitemDataPath = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig/"+IFormUtility.TO_SANITIZE_STRING(folderName, true)+"/attributeXml.xml");

		String ProcessVariablesPath = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig/"+IFormUtility.TO_SANITIZE_STRING(folderName, true)+"/processVariablesXml.xml");

		String iformConfigBase = "" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig";


		/*
		* read formbuffer from file
		*/
		try{
			Path p = Paths.get(formBufferPath);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath(); 
			
			File FileToRead = new File(FilenameUtils.normalize(""+absolutePath));
			boolean FileExists = FileToRead.exists();
			if (!FileExists || !isWithinDirectory(iformConfigBase, absolutePath)) {
				resp.put("Msg", "formbuffer.json file not found");
				return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			
			reader = new FileReader(FilenameUtils.normalize(""+absolutePath));

			Object obj = jsonParser.parse(reader);
			jsonForm = (JSONObject) obj;
			formBuffer =  (JSONObject) jsonParser.parse(String.valueOf(jsonForm.get("formBuffer")));
			if(formBuffer != null){
				FormDef objformdef = null;
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				
				objformdef = objUtil.populateFormDefObject(formBuffer,wdmodel,request,formsession,true);
				if(objformdef != null){
					objformdef.setJsonForm(formBuffer);
				}				
				objViewer.setM_objFormDef(objformdef);
				objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());
				request.getSession().setAttribute("fid",fid);
				request.getSession().setAttribute("obj"+fid+"_"+1+"Viewer",objViewer);
			}
		}catch(Exception ex){
			resp.put("Msg", "Error reading formbuffer from file");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in ApplicationViewServiceImpl : openInterface() : Error reading formbuffer from file" + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		/*
		* read workitemdataext from file
		*/
		try{
			Path p = Paths.get(workitemDataPath);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();

			File FileToRead = new File(FilenameUtils.normalize(""+absolutePath));
			boolean FileExists = FileToRead.exists();
			if (!FileExists || !isWithinDirectory(iformConfigBase, absolutePath)) {
				resp.put("Msg", "attributeXml.xml file not found");
				return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			
			@SuppressWarnings("null")
			byte[] fileBytes = Files.readAllBytes(FileToRead.toPath());

			workItemDataExtXml = new String(fileBytes);
			objGeneralData = WFAttribParser.populateGeneralDataFromWorkitemData(workItemDataExtXml);
			objGeneralData.setM_strProcessInstanceId(pid);
			request.getSession().setAttribute(generalDataKey,objGeneralData);
			wdmodel.setM_objGeneralData(objGeneralData);
			
		}catch (Exception ex) {
			resp.put("Msg", "Error reading Attribute XML from file");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in ApplicationViewServiceImpl : openInterface() : Error reading WorkitemDataExt from file" + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		/*
		* read process variables xml from file
		*/
		try{
			Path p = Paths.get(ProcessVariablesPath);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			
			File FileToRead = new File(FilenameUtils.normalize(""+absolutePath));
			boolean FileExists = FileToRead.exists();
			if (!FileExists || !isWithinDirectory(iformConfigBase, absolutePath)) {
				resp.put("Msg", "processVariablesXml.xml file not found");
				return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			@SuppressWarnings("null")
			byte[] fileBytes = Files.readAllBytes(FileToRead.toPath());
			String processVariableXml = new String(fileBytes);
			String fSessionId = "i" + fid + "_1Session";
			
			if(request.getSession().getAttribute(fSessionId ) == null){
				
				formsession = new IFormSession(objGeneralData,"",request,IFormCabinetInfoObj);				

				request.getSession().setAttribute(fSessionId, formsession);
				
			}else{
				
				formsession = (IFormSession) request.getSession().getAttribute(fSessionId);
				
			}

			formsession.setM_objFormViewer(objViewer);
			formsession.setM_strUserName(userName);
			formsession.setM_strUserIndex(userIndex);
			formsession.setGeneralDataKey(generalDataKey);
			formsession.setObjLocale(request.getLocale());
			formsession.setFid(fid);
			formsession.setIsArchivalMode(objGeneralData.isIsArchivalMode());
			formsession.setM_strArchivalCabinet(objGeneralData.getM_strArchivalCabinet());
			formsession.setM_strDateFormat("dd/MM/yyyy");
			formsession.setM_bNewFormatServerXML(true);
			if(objGeneralData.getM_strDMSSessionId() != null){
				formsession.setM_strSessionId(objGeneralData.getM_strDMSSessionId());
			}
			
			WFAttribParser.fillDataStructure(processVariableXml,workItemDataExtXml,wdmodel,formsession);
			request.getSession().setAttribute(wdModelKey,wdmodel);
			formsession.setWdModelKey(wdModelKey);
			

		}catch (Exception ex) {
			resp.put("Msg", "Error reading ProcessVariables XML from file");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer","Exception in ApplicationViewServiceImpl : openInterface() : Error reading ProcessVariablesExt from file" + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
		
		resp.put("gdtoken", generalDataKey);
		resp.put("witoken", wdModelKey);
		resp.put("formBuffer", formBuffer.toString());
		
		
		return new ResponseEntity<JSONObject>(resp,HttpStatus.OK);
	}
	

	private static boolean isWithinDirectory(String baseDir, String canonicalPath) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return canonicalPath.startsWith(base);
	}

	private void statusMessage(String strContent, IFormReference objFormReference, String mssg) {
		if (!strContent.isEmpty()) {
			String str = strContent.substring(strContent.length() - 1, strContent.length());
			if ("\n".equalsIgnoreCase(str)) {
				strContent = strContent.substring(0, strContent.length() - 1);
				objFormReference.showMessage("", strContent, mssg);
			} else {
				objFormReference.showMessage("", strContent, mssg);
			}
		}
	}
	

	
	private void statusListPopulate(ArrayList<Object> statusList, IFormReference objFormReference) {
		String success = "";
		String error = "";
		String warning = "";
		String information = "";
		for (int i = 0; i < statusList.size(); i++) {
			JSONObject statusObj = new JSONObject((LinkedHashMap) statusList.get(i));
			String mssg =  String.valueOf(statusObj.get("msg"));
			if (statusObj.get("type").equals("0")) {

				success = success + mssg + "\n";
			} else if (statusObj.get("type").equals("-1")) {

				error = error + mssg + "\n";
			} else if (statusObj.get("type").equals("-2")) {

				warning = warning + mssg + "\n";
			} else if (statusObj.get("type").equals("-3")) {

				information = information + mssg + "\n";
			}

		}

		if (!success.isEmpty()) {
			statusMessage(success, objFormReference, "SUCCESS");
		}
		if (!error.isEmpty()) {
			statusMessage(error, objFormReference, "ERROR");
		}
		if (!warning.isEmpty()) {
			statusMessage(warning, objFormReference, "WARNING");
		}
		if (!information.isEmpty()) {
			statusMessage(information, objFormReference, "INFORMATION");
		}
	}
	

	
	public String returnDate(String toString,IControl controlObj) {
		
		String strDateFormat="";
		String format="";
		String ds="";
		String df="";
		String dateFormat = ((EDateTimeControl)controlObj).getM_objControlStyle().getM_strDateFormat();
		String dateSeparator=((EDateTimeControl)controlObj).getM_objControlStyle().getM_strDateSeparator();
		if(dateSeparator.equalsIgnoreCase("1")){
			ds="/";
		}else if(dateSeparator.equalsIgnoreCase("2")){
			ds="-";
		}else if(dateSeparator.equalsIgnoreCase("3")){
			ds=".";
		}
		
		if(dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5")){
		  df="dd"+ds+"MM"+ds+"yyyy";
		}
		if(dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6")){
		  df="MM"+ds+"dd"+ds+"yyyy";
		}
		if(dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7")){
		  df="yyyy"+ds+"MM"+ds+"dd";
		}
		if(dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8")){
		  df="dd"+ds+"MMM"+ds+"yyyy";
		}
		String pickerType = ((EDateTimeControl)controlObj).getM_objControlStyle().getM_strPickerType();
		if(pickerType.equalsIgnoreCase("2"))
		{
			df+=" HH:mm:ss";
		}
		Date date = null;
		try{
			strDateFormat=df;
			if("".equalsIgnoreCase(toString)){
				return "";
			}else{
					SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX"); // input string format
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date1=sdf.parse(toString);
					date1.setMinutes(date1.getMinutes()-30); // shift the parsed time back by 30 minutes
					sdf=new SimpleDateFormat(strDateFormat); // expecting output format
					return sdf.format(date1);
			}
			
		}catch(Exception e){
			return "";
		}
	}
	


	@Override
	public ResponseEntity<JSONObject> updateInsertionOrderId(String outputXml, HttpServletRequest request) {
		JSONObject resJSON = new JSONObject();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hmAOC = (HashMap<String, Object>) request.getSession(false).getAttribute("hmAOC");
		Builder parser = new Builder();
		Document document = null;
		String cabName=null;
		try {
			
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

			if (HazelCastUtility.validateToken(token)) {

				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName =  String.valueOf(sessionData.get("cabinetName"));
				}

			}
			
			document = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outputXml)));
			
			if (document != null) {

				Element element = document.getRootElement();

				
				WorkdeskAttribute attribute = null;

				if (element.getChildElements("InsertionOrderIdValues") != null && element.getChildElements("InsertionOrderIdValues").size() > 0) {
	
					Elements insertorderids = element.getChildElements("InsertionOrderIdValues").get(0).getChildElements();
	
					if (insertorderids.size() > 0) {
	
						for (int i = 0; i < insertorderids.size(); i++) {
	
							attribute = (WorkdeskAttribute) hmAOC.get(insertorderids.get(i).getChildElements("HashId").get(0).getValue());
	
							if (attribute != null) {
								attribute.setInsertionOrderId(Integer.parseInt(insertorderids.get(i).getChildElements("InsertionOrderId").get(0).getValue()));
							}
	
						}
	
					}
	
				}
	
			}
		
		}catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in updateInsertionOrderId() ApplicationViewServiceImpl: " + ex.getMessage(), ex);
			resJSON.put("msg", "Some exception occurred : " + ex.getMessage());
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		resJSON.put("msg", "Success");
		return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<JSONObject> getUserInfo(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
		String cabName=null;
		JSONObject respJson = new JSONObject();
		HashMap sessionData = null;
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
		
		try{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

			if (HazelCastUtility.validateToken(token)) {

				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				
				if (sessionInfo != null) {
					sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName =  String.valueOf(sessionData.get("cabinetName"));
				}

			}

			IFormInputXml wfInputXml = new IFormInputXml();
			wfInputXml.appendStartCallName("NGOGetUserProperty", "Input");
			wfInputXml.appendTagAndValue("CabinetName", cabName);
			wfInputXml.appendTagAndValue("UserDBId", objGeneralData.getM_strDMSSessionId());
			if(sessionData != null){
				wfInputXml.appendTagAndValue("UserIndex", String.valueOf(sessionData.get("userIndex")));
			}
			wfInputXml.appendTagAndValue("DataAlsoFlag", "Y");
			wfInputXml.appendTagAndValue("UserImageFlag", "Y");
			wfInputXml.appendEndCallName("NGOGetUserProperty", "Input");
			String strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), objGeneralData.getM_strJTSIP(),Integer.parseInt(objGeneralData.getM_strJTSPORT()));
			IFormXMLParser xmlparser = new IFormXMLParser();
			xmlparser.SetInputXML(strOutputXml);
			String code = xmlparser.getValueOf("Status");
			if (Integer.parseInt(code) != 0) {
				return new ResponseEntity<JSONObject>(respJson,HttpStatus.INTERNAL_SERVER_ERROR);
			}
			
			Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(strOutputXml)));
			Element rootNode = doc.getRootElement();
			Element user = rootNode.getFirstChildElement("User");
			if(user != null){
				String imageData = "";
				if(user.getFirstChildElement("UserImageData") != null){
					imageData = user.getFirstChildElement("UserImageData").getValue();
				}
				respJson.put("userImageData",imageData);
				respJson.put("status", "true");
				if(user.getFirstChildElement("Name") != null){
					respJson.put("Name", user.getFirstChildElement("Name").getValue());
				}
				if(user.getFirstChildElement("PersonalName") != null){
					respJson.put("PersonalName", user.getFirstChildElement("PersonalName").getValue());
				}
				if(user.getFirstChildElement("FamilyName") != null){
					respJson.put("FamilyName", user.getFirstChildElement("FamilyName").getValue());
				}
				return new ResponseEntity<JSONObject>(respJson,HttpStatus.OK);
			}
			
			
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(),ex);
			respJson.put("status","false");
			respJson.put("error",ex.getMessage());
			return new ResponseEntity<JSONObject>(respJson,HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
		respJson.put("status", "true");
		return new ResponseEntity<JSONObject>(respJson,HttpStatus.OK);
	}


	@Override
	public ResponseEntity<JSONObject> getRedirectionData(JSONObject urlInfo, HttpServletRequest request) {
		
		JSONObject respJson = new JSONObject();
		String cabName="";
		String appName="";
		String fragmentName="";
		int appId=-1;
		int formId=-1;
		HashMap sessionData = new HashMap();
		
		try{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {

				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				
				if (sessionInfo != null) {
					sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName =  String.valueOf(sessionData.get("cabinetName"));
				}

			}else{
				respJson.put("Err_msg","Invalid token or session");
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer","ApplicationViewServiceImpl getRedirectionData() - Invalid Token or session");
				return new ResponseEntity<JSONObject>(respJson,HttpStatus.UNAUTHORIZED);
			}
			
			appName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(urlInfo.get("appName")), true);
			fragmentName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(urlInfo.get("widgetName")), true);
			formId = Integer.parseInt(String.valueOf(urlInfo.get("interfaceId")));
						
			List<Application> applications = applicationService.getAllApplicationsByApplicationName(appName);
			Application application = applications.get(0);
			appId = application.getApplicationId();
			ApplicationInterface interfaceApp = interfaceService.getInterface(appId,formId);
			respJson.put("InterfaceBuffer",interfaceApp.getFormBuffer());
			Widget widget = null;
			if("".equalsIgnoreCase(fragmentName) || "null".equalsIgnoreCase(fragmentName)){
				respJson.put("WidgetBuffer","");
			}else{
				widget = widgetService.getWidgetByappName(appId, fragmentName);
				respJson.put("WidgetBuffer",widget.getFragmentBuffer());
			}
						
		}catch(Exception ex){
			respJson.put("Err_msg","Some issue occured at server end. Kindly check logs");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in applicationViewServiceImpl getRedirectionData() - "+ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(respJson,HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<JSONObject>(respJson,HttpStatus.OK);
	}
}
