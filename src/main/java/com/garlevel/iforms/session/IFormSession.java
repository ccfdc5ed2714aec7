/*
 * Holds one user's form session state: identity (user, session id, cabinet, process), date and
 * time settings, the form UID, cabinet details, and UI state for list views, menus and the client
 * device. Five constructors fill this state from different sources: workflow general data, servlet
 * request parameters, a JSON string, or a designer DTO together with an Authorization token. All
 * but one then resolve cabinet details through IFormCabinetList once the cabinet name is known.
 * Exceptions during construction are logged and swallowed, so a caller can receive a partly filled
 * object. The remaining members are plain accessors shared by the rest of the program.
 */
package com.garlevel.iforms.session;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.base.IFormsInfo;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.StringUtils;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Every constructor wraps its body in one catch-all block. After a failure, fields assigned before
 * the throw keep their new values and the rest keep the initial values declared below. Callers get
 * no exception and learn of the failure only through the error log.
 */
public class IFormSession implements Serializable
{
	/**
	 * Client and server time offsets both stay 0 unless a constructor or setter assigns them.
	 */
	private int m_iClientTimeDiff=0;
	public boolean isIsLoginApp() {
		return isLoginApp;
	}

	public void setIsLoginApp(boolean isLoginApp) {
		this.isLoginApp = isLoginApp;
	}

	private int m_iServerTimeDiff=0;
	/**
	 * No constructor sets this flag, so only setM_bEnableTimeZone turns it on.
	 */
	private boolean m_bEnableTimeZone=false;
	/**
	 * Fallback pattern, kept when neither the general data nor the DateFormat parameter or key
	 * supplies one.
	 */
	private String m_strDateFormat = "dd/MMM/yyyy";
	private String m_strSessionId = "";
	private String m_strUserIndex = "";
	private String m_strUserName = "";
	private String m_strCabinetName = "";
	private String m_strProcessDefId = "";
	private String m_strProcessName = "";
	/**
	 * Raw JSON text that getParameter parses. Only the JSON constructor assigns it, and it must do
	 * so before its first getParameter call.
	 */
	private String m_strData = "";
	
	private boolean readOnlyForm = false;
	/**
	 * Form UID. The value Form remains only with the no-argument constructor, or when a
	 * constructor fails before computing the UID.
	 */
	private String fid = "Form";
	/**
	 * Both objects start as fresh empty instances, so their getters return non-null values until a
	 * cabinet lookup, a constructor argument or a setter replaces them.
	 */
	private IFormCabinetInfo m_objIFormCabinetInfo = new IFormCabinetInfo();
	/**
	 * The event handler, form reference, viewer, list view row map and form definition all start
	 * null and are set only through their setters.
	 */
	private IFormServerEventHandler objServerEventHandler;
	private IFormReference objFormReference;
	private IFormsInfo m_ObjIFormsInfo = new IFormsInfo();
	private String m_strNGTaskFormAttributeData = "";
	private String m_strNGTaskReadOnlyAttributeData = "";
	private IFormViewer m_objFormViewer;
	private WiAttribHashMap advancedListviewRowMap;
	private String wdtemptempPath = "";
	private String openedListviewDataClassName="";
	private String openedAdvancedListviewDataClassName="";
	private boolean isListviewOpened = false;
	private boolean isAdvancedListviewOpened = false;
	private String noOfRecordFetched="";
	private String m_strApplicationName;
	private String m_strApplicationNo;
	private String m_strApplicationId;
	/**
	 * Stage and sub-stage are held as strings and start at "0".
	 */
	private String m_strStage = "0";
	private String m_strSubStage = "0";
	private String m_strExistingFid;
	private boolean m_bSelectionEnabled;
	/**
	 * Set true only by the request-based constructors, when an existingFid parameter is present
	 * whatever its value. No setter exists, so it cannot be changed afterwards.
	 */
	private boolean isPreview=false;
	private Locale objLocale;
	private String m_strCallFrom = "";
	private String m_strQueryString;
	private String filterVal="";
	private String selectedRowData="";
	private String personalName="";
	private String defaultForm="";
	/**
	 * This flag and several that follow are Y/N strings rather than booleans.
	 * applicationRecordCreated, extendLogin and sendTranscationId start at N, and isFirstTime
	 * starts at Y.
	 */
	private String applicationRecordCreated = "N";
	private String mainMenuData = "";

	private String subMenuData = "";
	private String extendLogin = "N";
	
	private String isFirstTime = "Y";
	private boolean isFirstDBConnect = false;
	private String wdModelKey = "";
	private String generalDataKey = "";
	private boolean m_bNewFormatServerXML=true;
	private boolean m_bWSNewFormat = false;
	private String jwtToken ="";
	private String parentTableName ="";
	/**
	 * Raw HashMap with no type parameters, so callers must cast the values they read from it.
	 */
	private HashMap appiniMap;
	private int m_iMinute=0;
	private String cabinetType="";
	private boolean invalidQueryString = false;
	private boolean isArchivalMode = false;
	private String m_strArchivalCabinet = "";
	private String browser="";
	private String browserVersion="";
	private String osType="";
	private String latitude="";
	private String longitude="";
	private String clientIpAddress="";
	private String sendTranscationId="N";
	/**
	 * Cache for isM_isMicroservice, which overwrites it on every call, so its initial false is
	 * never returned.
	 */
	private boolean m_isMicroservice = false;
	private boolean isLoginApp = true;
	private boolean isCreateNewSession = false;
	
	
	private FormDef objFormDef;
	
	public FormDef getObjFormDef() {
		return objFormDef;
	}

	public void setObjFormDef(FormDef objFormDef) {
		this.objFormDef = objFormDef;
	}
	
	
	public HashMap getAppiniMap() {
		return appiniMap;
	}

	public void setAppiniMap(HashMap appiniMap) {
		this.appiniMap = appiniMap;
	}
	
	public String getParentTableName() {
		return parentTableName;
	}

	public boolean isM_bWSNewFormat() {
		return m_bWSNewFormat;
	}

	public void setM_bWSNewFormat(boolean m_bWSNewFormat) {
		this.m_bWSNewFormat = m_bWSNewFormat;
	}

	public void setParentTableName(String parentTableName) {
		this.parentTableName = parentTableName;
	}

	public String getJwtToken() {
		return jwtToken;
	}

	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}
	
	public boolean isM_bNewFormatServerXML() {
		return m_bNewFormatServerXML;
	}

	public void setM_bNewFormatServerXML(boolean m_bNewFormatServerXML) {
		this.m_bNewFormatServerXML = m_bNewFormatServerXML;
	}
	
	public String getM_strApplicationId() {
		return m_strApplicationId;
	}

	public void setM_strApplicationId(String m_strApplicationId) {
		this.m_strApplicationId = m_strApplicationId;
	}

	public String getWdModelKey() {
		return wdModelKey;
	}

	public void setWdModelKey(String wdModelKey) {
		this.wdModelKey = wdModelKey;
	}

	public String getGeneralDataKey() {
		return generalDataKey;
	}

	public void setGeneralDataKey(String generalDataKey) {
		this.generalDataKey = generalDataKey;
	}
	
	public boolean isIsFirstDBConnect() {
		return isFirstDBConnect;
	}
	public void setIsFirstDBConnect(boolean isFirstDBConnect) {
		this.isFirstDBConnect = isFirstDBConnect;
	}

	public String getIsFirstTime() {
		return isFirstTime;
	}

	public void setIsFirstTime(String isFirstTime) {
		this.isFirstTime = isFirstTime;
	}

	public String getExtendLogin() {
		return extendLogin;
	}

	public void setExtendLogin(String extendLogin) {
		this.extendLogin = extendLogin;
	}

	/**
	 * Leaves every field at its declared default, including the empty cabinet name, so the caller
	 * must fill the session through setters.
	 */
	public IFormSession()
	{

	}

	public String getMainMenuData() {
		return mainMenuData;
	}

	public void setMainMenuData(String mainMenuData) {
		this.mainMenuData = mainMenuData;
	}

	public String getSubMenuData() {
		return subMenuData;
	}

	public void setSubMenuData(String subMenuData) {
		this.subMenuData = subMenuData;
	}

	public String getApplicationRecordCreated() {
		return applicationRecordCreated;
	}

	public void setApplicationRecordCreated(String applicationRecordCreated) {
		this.applicationRecordCreated = applicationRecordCreated;
	}

	public String getDefaultForm() {
		return defaultForm;
	}

	public void setDefaultForm(String defaultForm) {
		this.defaultForm = defaultForm;
	}

	public String getPersonalName() {
		return personalName;
	}

	public void setPersonalName(String personalName) {
		this.personalName = personalName;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
  /**
   * Declared after its accessors, but Java still runs this initializer before any constructor
   * body, so the field starts as an empty string.
   */
  private String lastLoginTime = "";
	public String getSelectedRowData() {
		return selectedRowData;
	}

	public void setSelectedRowData(String selectedRowData) {
		this.selectedRowData = selectedRowData;
	}
	
	public String getFilterVal() {
		return filterVal;
	}

	public void setFilterVal(String filterVal) {
		this.filterVal = filterVal;
	}
	
	public String getM_strQueryString() {
		return m_strQueryString;
	}

	public void setM_strQueryString(String m_strQueryString) {
		this.m_strQueryString = m_strQueryString;
	}
	public String getM_strCallFrom() {
		return this.m_strCallFrom;
	}
	public void setM_strCallFrom(String m_strCallFrom) {
		this.m_strCallFrom = m_strCallFrom;
	}
	
	public boolean isIsPreview() {
		return isPreview;
	}
	
	public boolean isM_bSelectionEnabled() {
		return m_bSelectionEnabled;
	}

	public void setM_bSelectionEnabled(boolean m_bSelectionEnabled) {
		this.m_bSelectionEnabled = m_bSelectionEnabled;
	}


	public String getNoOfRecordFetched() {
		return noOfRecordFetched;
	}

	public void setNoOfRecordFetched(String noOfRecordFetched) {
		this.noOfRecordFetched = noOfRecordFetched;
	}


	public String getM_strExistingFid() {
		return m_strExistingFid;
	}
	public void setM_strExistingFid(String m_strExistingFid) {
		this.m_strExistingFid = m_strExistingFid;
	}
	
	public String getM_strStage() {
		return m_strStage;
	}

	public void setM_strStage(String m_strStage) {
		this.m_strStage = m_strStage;
	}

	public String getM_strSubStage() {
		return m_strSubStage;
	}

	public void setM_strSubStage(String m_strSubStage) {
		this.m_strSubStage = m_strSubStage;
	}
	
	public String getM_strApplicationNo() {
		return m_strApplicationNo;
	}

	public void setM_strApplicationNo(String m_strApplicationNo) {
		this.m_strApplicationNo = m_strApplicationNo;
	}

	public String getM_strApplicationName() {
		return m_strApplicationName;
	}

	public void setM_strApplicationName(String m_strApplicationName) {
		this.m_strApplicationName = m_strApplicationName;
	}
	
	public String getSendTranscationId() {
		return sendTranscationId;
	}

	public void setSendTranscationId(String sendTranscationId) {
		this.sendTranscationId = sendTranscationId;
	}
	
	public boolean isM_isMicroservice() {
		// Reads IsMicroserviceMode from the static INI map on every call, so later changes to that
		// map are seen without rebuilding the session. Only the exact, case-sensitive value Y
		// yields true. A missing key, or a value such as y, gives false.
		m_isMicroservice = (IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode")!=null) &&
				("Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode")))?true:false;
		return m_isMicroservice;
	}

	/**
	 * Builds a session from workflow general data. Each field is copied only when its source value
	 * is non-null, so a null keeps the declared default; for example, the date format stays
	 * dd/MMM/yyyy.
	 */
	public IFormSession( WDGeneralData objGeneralData, String applicationName, HttpServletRequest req)
	{
		try
		{
			if(objGeneralData.getM_strProcessName()!=null)
			{
				this.m_strProcessName = objGeneralData.getM_strProcessName();
			}
			if(objGeneralData.getM_strProcessDefId()!=null)
			{
				this.m_strProcessDefId = objGeneralData.getM_strProcessDefId();
			}
			if(objGeneralData.getM_strUserIndex()!=null)
			{
				this.m_strUserIndex = objGeneralData.getM_strUserIndex();
			}
			if(objGeneralData.getM_strUserName()!=null)
			{
				this.m_strUserName = objGeneralData.getM_strUserName();
			}
			if(objGeneralData.getM_strDMSSessionId()!=null)
			{
				this.m_strSessionId = objGeneralData.getM_strDMSSessionId();
			}
			if(objGeneralData.getM_strEngineName()!=null)
			{
				this.m_strCabinetName = objGeneralData.getM_strEngineName();
			}
			if(objGeneralData.getM_strDateFormat()!=null)
			{
				this.m_strDateFormat = objGeneralData.getM_strDateFormat();
			}
			// The UID is derived from the general data here, not from a request.
			this.fid = IFormUtility.getIFormUID( objGeneralData );
			
			// With a non-empty application name, the cabinet info comes from the request-aware
			// lookup keyed by the engine name. Otherwise updateCabinetDetails looks up
			// m_strCabinetName, which is assigned only in the copies above and stays empty when
			// the engine name was null.
			if(applicationName!=null && !applicationName.isEmpty()) {
				this.m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(req,  objGeneralData.getM_strEngineName() );
			}
			else{
				updateCabinetDetails();
			}
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in Creating IformSession object IformSession: IformSession()..." + ex.getMessage(), ex);

		}
	}
	/**
	 * Builds a session from servlet request parameters. Each value passes through escapeHtml4
	 * before it is stored, and each null check tests the escaped value.
	 */
	public IFormSession( HttpServletRequest request)
	{
		// Defaults to N, so the session id is taken as sent unless the UDBEncrypt parameter is Y
		// in any case. In that case the id is escaped first and then decrypted.
		String m_UDBEncrypt = "N";
		try
		{  
			if(IFormUtility.escapeHtml4(request.getParameter("UDBEncrypt"))!=null)
			{
				m_UDBEncrypt=IFormUtility.escapeHtml4(request.getParameter("UDBEncrypt"));
			}
			if(request.getParameter("existingFid")!=null)
			{
				isPreview=true;
			}
			if(IFormUtility.escapeHtml4(request.getParameter("ProcessName"))!=null)
			{
				this.m_strProcessName = IFormUtility.escapeHtml4(request.getParameter("ProcessName"));
			}
			if(IFormUtility.escapeHtml4(request.getParameter("ApplicationName"))!=null)
			{
				this.m_strApplicationName = IFormUtility.escapeHtml4(request.getParameter("ApplicationName"));
			}

			if(IFormUtility.escapeHtml4(request.getParameter("ProcessDefId"))!=null)
			{
				this.m_strProcessDefId = IFormUtility.escapeHtml4(request.getParameter("ProcessDefId"));
			}
			if(IFormUtility.escapeHtml4(request.getParameter("UserIndex"))!=null)
			{
				this.m_strUserIndex = IFormUtility.escapeHtml4(request.getParameter("UserIndex"));
			}
			if(IFormUtility.escapeHtml4(request.getParameter("UserName"))!=null)
			{
				// UserName alone is URL-decoded as UTF-8 before escaping, so %20 becomes a space.
				// A malformed percent sequence throws, and the catch below then leaves every later
				// field at its default.
				this.m_strUserName = IFormUtility.escapeHtml4(URLDecoder.decode (request.getParameter("UserName"),"UTF-8"));
			}
			if(IFormUtility.escapeHtml4(request.getParameter("SessionId"))!=null)
			{

				if("Y".equalsIgnoreCase(m_UDBEncrypt))
				{
					this.m_strSessionId=IFormUtility.decryptStringData(IFormUtility.escapeHtml4(request.getParameter("SessionId")));
				}
				else
				{
					this.m_strSessionId = IFormUtility.escapeHtml4(request.getParameter("SessionId"));
				}
			}
			if(IFormUtility.escapeHtml4(request.getParameter("CabinetName"))!=null)
			{
				this.m_strCabinetName = IFormUtility.escapeHtml4(request.getParameter("CabinetName"));
			}
			if(IFormUtility.escapeHtml4(request.getParameter("DateFormat"))!=null)
			{
				this.m_strDateFormat = IFormUtility.escapeHtml4(request.getParameter("DateFormat"));
			}
			
			if(StringUtils.isEmpty(IFormUtility.escapeHtml4(request.getParameter("ClientTimeDiff"))))
			{
				m_iClientTimeDiff = Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("ClientTimeDiff")));
			}
			
			if(StringUtils.isEmpty(IFormUtility.escapeHtml4(request.getParameter("ServerTimeDiff"))))
			{
				m_iServerTimeDiff = Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("ServerTimeDiff")));
			}
			// A missing or empty ReadOnly value counts as N. Only Y or y makes the form read-only,
			// so a value such as yes yields false.
			String isReadOnly = IFormUtility.escapeHtml4(request.getParameter("ReadOnly"));
			if( isReadOnly == null || isReadOnly.isEmpty() )
			{
				isReadOnly = "N";
			}
			this.readOnlyForm = "Y".equalsIgnoreCase(isReadOnly);
			// The UID comes from the request, and updateIFormsInfo keys its task template entry by
			// that same request-derived UID.
			this.fid = IFormUtility.getIFormUID(request);
			updateIFormsInfo(request);
			
			// Here the mere presence of the ApplicationName parameter, even an empty one, picks
			// the request-aware lookup. The general-data constructor instead requires a non-empty
			// name. The lookup runs after m_strCabinetName is assigned because
			// updateCabinetDetails reads that field.
			if(request.getParameter("ApplicationName")!=null)
			{
				this.m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(request,  this.m_strCabinetName );
			}
			else{
				updateCabinetDetails();
			}
			// Assigned only when the request reports a locale; otherwise objLocale stays null.
			if(request.getLocale()!=null)
			{
				this.setObjLocale(request.getLocale());
			}
			
		}
		catch( Exception e )
		{
			ApplicationLogger.writeErrorLog(this.m_strCabinetName, "InterfaceViewer","Exception in Creating IformSession object IformSession: IformSession()..." + e.getMessage(), e);
		}
	}
	
	/**
	 * Copies the general data the same way as the constructor above, but the caller supplies the
	 * cabinet info. No lookup runs, and a null argument leaves m_objIFormCabinetInfo null.
	 */
	public IFormSession(WDGeneralData objGeneralData, String applicationName, HttpServletRequest req,
			IFormCabinetInfo m_objIFormCabinetInfo)
	{
		try
		{
			if(objGeneralData.getM_strProcessName()!=null)
			{
				this.m_strProcessName = objGeneralData.getM_strProcessName();
			}
			if(objGeneralData.getM_strProcessDefId()!=null)
			{
				this.m_strProcessDefId = objGeneralData.getM_strProcessDefId();
			}
			if(objGeneralData.getM_strUserIndex()!=null)
			{
				this.m_strUserIndex = objGeneralData.getM_strUserIndex();
			}
			if(objGeneralData.getM_strUserName()!=null)
			{
				this.m_strUserName = objGeneralData.getM_strUserName();
			}
			if(objGeneralData.getM_strDMSSessionId()!=null)
			{
				this.m_strSessionId = objGeneralData.getM_strDMSSessionId();
			}
			if(objGeneralData.getM_strEngineName()!=null)
			{
				this.m_strCabinetName = objGeneralData.getM_strEngineName();
			}
			if(objGeneralData.getM_strDateFormat()!=null)
			{
				this.m_strDateFormat = objGeneralData.getM_strDateFormat();
			}
			this.fid = IFormUtility.getIFormUID( objGeneralData );
			this.m_objIFormCabinetInfo = m_objIFormCabinetInfo;
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in Creating IformSession object IformSession: IformSession()..." + ex.getMessage(), ex);
		}
	}

	public IFormServerEventHandler getObjServerEventHandler() {
		return objServerEventHandler;
	}

	public void setObjServerEventHandler(IFormServerEventHandler objServerEventHandler) {
		this.objServerEventHandler = objServerEventHandler;
	}

	public IFormReference getObjFormReference() {
		return objFormReference;
	}

	public void setObjFormReference(IFormReference objFormReference) {
		this.objFormReference = objFormReference;
	}


	/**
	 * Builds a session from a JSON object string. m_strData must be assigned first because every
	 * getParameter call below parses it, and each call reparses the whole text.
	 */
	public IFormSession(  HttpServletRequest request,String pJSON )
	{
		try
		{
			m_strData = pJSON;
			if(getParameter("ProcessName")!=null)
			{
				this.m_strProcessName = getParameter("ProcessName");
			}
			// The process definition id is read from the ProcDefId key here, not ProcessDefId as
			// in the request constructor.
			if(getParameter("ProcDefId")!=null)
			{
				this.m_strProcessDefId = getParameter("ProcDefId");
			}
			if(getParameter("UserIndex")!=null)
			{
				this.m_strUserIndex = getParameter("UserIndex");
			}
			if(getParameter("UserName")!=null)
			{
				this.m_strUserName = getParameter("UserName");
			}
			if(getParameter("SessionId")!=null)
			{
				// UDBEncrypt is also read from the JSON. Of the values in this constructor, only
				// the session id passes through escapeHtml4, and only on the decryption path.
				if( "Y".equalsIgnoreCase( getParameter("UDBEncrypt") ) )
				{
					this.m_strSessionId = IFormUtility.decryptStringData( IFormUtility.escapeHtml4( getParameter("SessionId") ) );
				}
				else
				{
					this.m_strSessionId = getParameter("SessionId");
				}
			}
			if(getParameter("CabinetName")!=null)
			{
				this.m_strCabinetName = getParameter("CabinetName");
			}
			if(getParameter("DateFormat")!=null)
			{
				this.m_strDateFormat = getParameter("DateFormat");
			}
			if(StringUtils.isEmpty(getParameter("ClientTimeDiff")))
			{
				m_iClientTimeDiff = Integer.parseInt(getParameter("ClientTimeDiff"));
			}
			if(StringUtils.isEmpty(getParameter("ServerTimeDiff")))
			{
				m_iServerTimeDiff = Integer.parseInt(getParameter("ServerTimeDiff"));
			}
			// Looks up cabinet info by the name assigned above, or by the empty default when the
			// JSON has no CabinetName key.
			updateCabinetDetails();
		}
		catch( Exception e)
		{
			ApplicationLogger.writeErrorLog(this.m_strCabinetName, "InterfaceDesigner","Exception in Creating IformSession object IformSession: IformSession()..." + e.getMessage(), e);
		}
	}
	
	
	
	/**
	 * Builds a designer session from a DTO and the request. Process, application and user fields
	 * come from the DTO. The session id and cabinet name come from the in-memory session record
	 * found with the Authorization header. The date format, time offsets and read-only flag still
	 * come from request parameters.
	 */
	public IFormSession( HttpServletRequest request, IFormDesignerInfoDto designerInfo) {
		String m_UDBEncrypt = "N";
		try {
			if (IFormUtility.escapeHtml4(request.getParameter("UDBEncrypt")) != null) {
				m_UDBEncrypt = IFormUtility.escapeHtml4(request.getParameter("UDBEncrypt"));
			}
			if (request.getParameter("existingFid") != null) {
				isPreview = true;
			}
			if (IFormUtility.escapeHtml4(designerInfo.getProcessName()) != null) {
				this.m_strProcessName = IFormUtility.escapeHtml4(designerInfo.getProcessName());
			}
			if (IFormUtility.escapeHtml4(designerInfo.getApplicationName()) != null) {
				this.m_strApplicationName = IFormUtility.escapeHtml4(designerInfo.getApplicationName());
			}

			// These three ids are converted with String.valueOf, escaped and stored without any
			// check, so they always replace the field defaults.
			this.m_strProcessDefId = IFormUtility.escapeHtml4(String.valueOf(designerInfo.getProcessdefId()));
			this.m_strApplicationId = IFormUtility.escapeHtml4(String.valueOf(designerInfo.getApplicationId()));
			this.m_strUserIndex = IFormUtility.escapeHtml4(String.valueOf(designerInfo.getUserIndex()));

			if (IFormUtility.escapeHtml4(designerInfo.getUsername()) != null) {
				this.m_strUserName = IFormUtility.escapeHtml4(designerInfo.getUsername());
			}
			// The header is sanitized before validation. If validation fails, the session id and
			// cabinet name keep their empty defaults, and the cabinet lookup below then searches
			// by an empty name.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {
				// userDBId is read from the top level of the stored session record, while
				// cabinetName is read from the nested sessionData map.
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
				if ("Y".equalsIgnoreCase(m_UDBEncrypt)) {
					this.m_strSessionId = IFormUtility.decryptStringData(IFormUtility.escapeHtml4(String.valueOf(sessionInfo.get("userDBId"))));
				} else {
					this.m_strSessionId = IFormUtility.escapeHtml4(String.valueOf(sessionInfo.get("userDBId")));
				}
				this.m_strCabinetName = IFormUtility.escapeHtml4(String.valueOf(sessionData.get("cabinetName")));
			}

			if (IFormUtility.escapeHtml4(request.getParameter("DateFormat")) != null) {
				this.m_strDateFormat = IFormUtility.escapeHtml4(request.getParameter("DateFormat"));
			}

			if (StringUtils.isEmpty(IFormUtility.escapeHtml4(request.getParameter("ClientTimeDiff")))) {
				m_iClientTimeDiff = Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("ClientTimeDiff")));
			}

			if (StringUtils.isEmpty(IFormUtility.escapeHtml4(request.getParameter("ServerTimeDiff")))) {
				m_iServerTimeDiff = Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("ServerTimeDiff")));
			}
			String isReadOnly = IFormUtility.escapeHtml4(request.getParameter("ReadOnly"));
			if (isReadOnly == null || isReadOnly.isEmpty()) {
				isReadOnly = "N";
			}
			this.readOnlyForm = "Y".equalsIgnoreCase(isReadOnly);
			this.fid = IFormUtility.getIFormUID(request);
			updateIFormsInfo(request);
			// Unlike the request constructor, this always resolves the cabinet by name, with no
			// ApplicationName branch.
			updateCabinetDetails();

			if (request.getLocale() != null) {
				this.setObjLocale(request.getLocale());
			}

		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(this.m_strCabinetName, "InterfaceDesigner","Exception in Creating IformSession object IformSession: IformSession()..." + e.getMessage(), e);
		}
	}
	
	
	/**
	 * Replaces the cabinet info with the entry for the current m_strCabinetName.
	 * setM_strCabinetName does not refresh it, so call this method after changing the name.
	 */
	public void updateCabinetDetails()
	{
		 m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(m_strCabinetName);
	}

	public int getM_iClientTimeDiff() {
		return m_iClientTimeDiff;
	}
	public void setM_iClientTimeDiff(int m_iClientTimeDiff) {
		this.m_iClientTimeDiff = m_iClientTimeDiff;
	}
	public int getM_iServerTimeDiff() {
		return m_iServerTimeDiff;
	}
	public void setM_iServerTimeDiff(int m_iServerTimeDiff) {
		this.m_iServerTimeDiff = m_iServerTimeDiff;
	}
	public boolean isM_bEnableTimeZone() {
		return m_bEnableTimeZone;
	}
	public void setM_bEnableTimeZone(boolean m_bEnableTimeZone) {
		this.m_bEnableTimeZone = m_bEnableTimeZone;
	}
	public String getM_strDateFormat() {
		return m_strDateFormat;
	}
	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}
	public String getM_strSessionId() {
		return m_strSessionId;
	}
	public void setM_strSessionId(String m_strSessionId) {
		this.m_strSessionId = m_strSessionId;
	}
	public String getM_strUserIndex() {
		return m_strUserIndex;
	}
	public void setM_strUserIndex(String m_strUserIndex) {
		this.m_strUserIndex = m_strUserIndex;
	}
	public String getM_strUserName() {
		return m_strUserName;
	}
	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}
	public String getM_strCabinetName() {
		return m_strCabinetName;
	}
	public void setM_strCabinetName(String m_strCabinetName) {
		this.m_strCabinetName = m_strCabinetName;
	}
	public IFormCabinetInfo getM_objIFormCabinetInfo() {
		return m_objIFormCabinetInfo;
	}
	public void setM_objIFormCabinetInfo(IFormCabinetInfo m_objIFormCabinetInfo) {
		this.m_objIFormCabinetInfo = m_objIFormCabinetInfo;
	}
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}
	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}
	public String getM_strProcessName() {
		return m_strProcessName;
	}
	public void setM_strProcessName(String m_strProcessName) {
		this.m_strProcessName = m_strProcessName;
	}
	/**
	 * Parses m_strData on every call and returns the value for the key as text, so a JSON number 5
	 * becomes "5" and true becomes "true". A missing key, a JSON null and a parse failure all
	 * return null, so callers cannot tell them apart; only the parse failure is logged.
	 */
	public String getParameter(String pParam)
	{
		try
		{
			JSONParser objParser = new JSONParser();
			JSONObject json = (JSONObject) objParser.parse(m_strData);
			if(json.get(pParam)==null)
			{
				return null;
			}
			else
			{
				return String.valueOf(json.get(pParam));
			}
		}
		catch(ParseException ex)
		{
			ApplicationLogger.writeErrorLog(this.getM_strCabinetName(), "InterfaceDesigner","Exception in IFormSession..." + ex.getMessage(), ex);

		}
		return null;
	}
	public boolean isReadOnlyForm() {
		return readOnlyForm;
	}
	public void setReadOnlyForm(boolean readOnlyForm) {
		this.readOnlyForm = readOnlyForm;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public IFormsInfo getM_ObjIFormsInfo() {
		return m_ObjIFormsInfo;
	}
	public void setM_ObjIFormsInfo(IFormsInfo m_ObjIFormsInfo) {
		this.m_ObjIFormsInfo = m_ObjIFormsInfo;
	}
	/**
	 * Copies the task template list that the HTTP session holds under the request's task template
	 * key into m_ObjIFormsInfo, under the form UID from the same request. getSession(false) does
	 * not create a new HTTP session. When no attribute exists, the task template map is left
	 * unchanged.
	 */
	void updateIFormsInfo(HttpServletRequest request )
	{
		Object object = request.getSession(false).getAttribute(IFormUtility.getTaskTemplateSessionUID(request));
		if(object!=null)
		{
			// The attribute is cast to ArrayList, so any other stored type throws
			// ClassCastException, which the calling constructor catches and logs.
			m_ObjIFormsInfo.getM_hmTaskTemplate().put(IFormUtility.getIFormUID(request), ((ArrayList) object));
		}
	}
	public String getM_strNGTaskFormAttributeData() {
		return m_strNGTaskFormAttributeData;
	}
	public void setM_strNGTaskFormAttributeData(String m_strNGTaskFormAttributeData) {
		this.m_strNGTaskFormAttributeData = m_strNGTaskFormAttributeData;
	}
	public String getM_strNGTaskReadOnlyAttributeData() {
		return m_strNGTaskReadOnlyAttributeData;
	}
	public void setM_strNGTaskReadOnlyAttributeData(String m_strNGTaskReadOnlyAttributeData) {
		this.m_strNGTaskReadOnlyAttributeData = m_strNGTaskReadOnlyAttributeData;
	}
	public IFormViewer getM_objFormViewer() {
		return m_objFormViewer;
	}
	public void setM_objFormViewer(IFormViewer m_objFormViewer) {
		this.m_objFormViewer = m_objFormViewer;
	}
	
	public WiAttribHashMap getAdvancedListviewRowMap() {
		return advancedListviewRowMap;
	}

	public void setAdvancedListviewRowMap(WiAttribHashMap advancedListviewRowMap) {
		this.advancedListviewRowMap = advancedListviewRowMap;
	}
	
	public String getWdtemptempPath() {
		return wdtemptempPath;
	}

	public void setWdtemptempPath(String wdtemptempPath) {
		this.wdtemptempPath = wdtemptempPath;
	}
	
	public String getOpenedListviewDataClassName() {
		return openedListviewDataClassName;
	}

	public void setOpenedListviewDataClassName(String openedListviewDataClassName) {
		this.openedListviewDataClassName = openedListviewDataClassName;
	}
	
	/**
	 * The list view and advanced list view each pair an opened flag with the data class name of
	 * the open view. These are set independently through their setters, so a caller must update
	 * both members of a pair.
	 */
	public boolean isIsListviewOpened() {
		return isListviewOpened;
	}

	public void setIsListviewOpened(boolean isListviewOpened) {
		this.isListviewOpened = isListviewOpened;
	}
	
	public String getOpenedAdvancedListviewDataClassName() {
		return openedAdvancedListviewDataClassName;
	}

	public void setOpenedAdvancedListviewDataClassName(String openedAdvancedListviewDataClassName) {
		this.openedAdvancedListviewDataClassName = openedAdvancedListviewDataClassName;
	}
	
	public boolean isIsAdvancedListviewOpened() {
		return isAdvancedListviewOpened;
	}

	public void setIsAdvancedListviewOpened(boolean isAdvancedListviewOpened) {
		this.isAdvancedListviewOpened = isAdvancedListviewOpened;
	}
	
	public Locale getObjLocale() {
		return objLocale;
	}

	public void setObjLocale(Locale objLocale) {
		this.objLocale = objLocale;
	}
	
	public int getM_iMinute() {
		return m_iMinute;
	}

	public void setM_iMinute(int m_iMinute) {
		this.m_iMinute = m_iMinute;
	}

	public String getCabinetType() {
		return cabinetType;
	}

	public void setCabinetType(String cabinetType) {
		this.cabinetType = cabinetType;
	}
	
	public boolean isInvalidQueryString() {
		return invalidQueryString;
	}

	public void setInvalidQueryString(boolean invalidQueryString) {
		this.invalidQueryString = invalidQueryString;
	}
	
	public boolean isIsArchivalMode() {
		return isArchivalMode;
	}

	public void setIsArchivalMode(boolean isArchivalMode) {
		this.isArchivalMode = isArchivalMode;
	}

	public String getM_strArchivalCabinet() {
		return m_strArchivalCabinet;
	}

	public void setM_strArchivalCabinet(String m_strArchivalCabinet) {
		this.m_strArchivalCabinet = m_strArchivalCabinet;
	}

	public String getBrowser() {
		return browser;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public String getBrowserVersion() {
		return browserVersion;
	}

	public void setBrowserVersion(String browserVersion) {
		this.browserVersion = browserVersion;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public String getClientIpAddress() {
		return clientIpAddress;
	}

	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}
	
	public boolean isIsCreateNewSession() {
		return isCreateNewSession;
	}

	public void setIsCreateNewSession(boolean isCreateNewSession) {
		this.isCreateNewSession = isCreateNewSession;
	}

}
