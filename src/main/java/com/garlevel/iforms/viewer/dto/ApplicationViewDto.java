/*
 * Holds the values that the viewer code exchanges as JSON: form and application identifiers, work
 * item and process references, session and token values, form-control event details, document
 * upload details, map coordinates and wizard step position. Jackson fills the fields directly from
 * the @JsonProperty keys, and the getters and setters give the rest of the program the same values
 * under Java names. Each method reads or writes exactly one field and checks nothing, so any
 * validation falls to the code that uses the object. Several fields start with defaults that stay
 * in place whenever the incoming JSON omits their key.
 */
package com.garlevel.iforms.viewer.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.simple.JSONArray;

/**
 * Keys in the incoming JSON that match no property are dropped rather than making Jackson throw,
 * so a client can send extra fields without breaking deserialization; a misspelt or wrongly cased
 * key is lost the same way, leaving its field at the default. Being Serializable, the object can
 * also go through Java serialization, provided the list contents are serializable too.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ApplicationViewDto implements Serializable {
	@JsonProperty("attrName")
	private String attrName;
	
	
	@JsonProperty("restEndPoint")
	private String restEndPoint;
	
	@JsonProperty("attrValue")
	private String attrValue;
	
	/**
	 * Primitive int, so an absent key leaves 0 and callers cannot tell "not sent" from an explicit
	 * 0; under Jackson's default settings a JSON null also ends as 0.
	 */
	@JsonProperty("activityId")
	private int activityId;
	
	/**
	 * Primitive boolean, false unless the JSON sets it.
	 */
	@JsonProperty("standAlone")
	private boolean standAlone;
	
	/**
	 * Raw list with no element type, so Jackson fills it with untyped values: strings, numbers,
	 * booleans, LinkedHashMap for objects and ArrayList for nested arrays; callers must cast each
	 * element themselves.
	 */
	@JsonProperty("attrValues")
	private ArrayList attrValues;
	
	@JsonProperty("attrType")
	private String attrType;
	
	/**
	 * Starts as "1" and keeps it when the key is absent; an explicit JSON null replaces it with
	 * null, so readers should not assume it is non-null.
	 */
	@JsonProperty("dateformat")
	private String dateformat="1";
	
	@JsonProperty("dateseparator")
	private String dateseparator;
	
	/**
	 * Same default rule as dateformat: "1" unless the JSON supplies a value or null.
	 */
	@JsonProperty("timeflag")
	private String timeflag="1";
	
	@JsonProperty("combotype")
	private String combotype;
	@JsonProperty("saveencrypt")
	private String saveencrypt;
	/**
	 * Read and written under "formName": the getter getM_strFormName has the same implicit name as
	 * the field, so Jackson merges the two and applies the annotation's key.
	 */
	@JsonProperty("formName")
	private String m_strFormName;
	@JsonProperty("mobileMode")
	private String m_strMobileMode;
	/**
	 * The key starts with a capital F; a body sending "fromApplication" is ignored under
	 * ignoreUnknown and the field stays null.
	 */
	@JsonProperty("FromApplication")
	private String m_strFromApplication;
	@JsonProperty("processInstanceId")
	private String m_strProcessInstanceId;
	@JsonProperty("workItemId")
	private String m_strWorkItemId;
	@JsonProperty("wid")
	private String m_strWId;
	@JsonProperty("pid")
	private String m_strPId;
	@JsonProperty("tid")
	private String m_strTId;
	
	
	/**
	 * The field behind these accessors is declared further down with no annotation; Jackson still
	 * binds it under "mode" through this public getter and setter.
	 */
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	@JsonProperty("SessionId")
	private String m_strSessionId;
	@JsonProperty("UDBEncrypt")
	private String m_strUDBEncrypt;
	@JsonProperty("fid")
	private String m_strFId;
	@JsonProperty("authId")
	private String m_strAuthId;
	@JsonProperty("FormDir")
	private String m_strFormBufferPath;
	
	@JsonProperty("ProcessDefId")
	private String m_strProcessDefId;
	@JsonProperty("RegisteredMode")
	private String m_strRegisteredMode;
	/**
	 * The keys gdtoken and witoken land in fields reached through getM_strgeneralDataKey and
	 * getM_strwdModelKey, so a search for the JSON key will not find the Java call sites.
	 */
	@JsonProperty("gdtoken")
	private String m_strgeneralDataKey;
	
	@JsonProperty("witoken")
	private String m_strwdModelKey;
	
	/**
	 * json-simple's JSONArray extends ArrayList, so Jackson fills it like any list; its elements
	 * are Jackson's untyped values such as LinkedHashMap, not JSONObject instances, and casting
	 * them to JSONObject throws ClassCastException.
	 */
	@JsonProperty("richTextEditorJSON")
	private JSONArray richTextEditorJSON;
	
	/**
	 * Held as text and never parsed here; Jackson accepts a string, number or boolean for it, but
	 * a nested object or array under this key makes deserialization fail.
	 */
	@JsonProperty("jsonString")
	private String jsonString;
	
	@JsonProperty("attrTypesJSONString")
	private String attrTypesJSONString;
	
	@JsonProperty("frameId")
	private String frameId;
	
	@JsonProperty("queueVar")
	private String queueVar;
	@JsonProperty("fromEvent")
	private String fromEvent;
	@JsonProperty("controlName")
	private String controlName;
	@JsonProperty("eventType")
	private String eventType;
	@JsonProperty("eventData")
	private String eventData;
	
	/**
	 * The field name starts with a capital letter, so its setter assigns it without this; the
	 * lowercase parameter cannot shadow it.
	 */
	@JsonProperty("Index")
	private String Index;
	
	@JsonProperty("DBLinkingEvent")
	private String DBLinkingEvent;
	@JsonProperty("controlId")
	private String controlId;
	@JsonProperty("keyStr")
	private String keyStr;
	/**
	 * Wrapper Boolean, null when the key is absent; unboxing it in an if or into a boolean throws
	 * NullPointerException, so Boolean.TRUE.equals is the null-tolerant test.
	 */
	@JsonProperty("cacheEnable")
	private Boolean cacheEnable;
	@JsonProperty("likeSearch")
	private Boolean likeSearch;
	
	@JsonProperty("formJson")
	private String formJson;
	
	@JsonProperty("parameters")
	private String parameters;
	@JsonProperty("applicationName")
	private String applicationName;
	@JsonProperty("applicationId")
	private String applicationId;
	
	@JsonProperty("formId")
	private String formId;
	/**
	 * Capitalised keys such as QueryString, ExtendSession and UserDBId must arrive with exactly
	 * that casing to be bound.
	 */
	@JsonProperty("QueryString")
	private String queryString;
	@JsonProperty("ExtendSession")
	private String extendSession;
	@JsonProperty("UserDBId")
	private String userDBId;
	@JsonProperty("ExtendUserIndex")
	private String extendUserIndex;
	
	/**
	 * The pairs isIsApp/setIsApp and isApp/setApp both read and write this one field, so a change
	 * through either pair is seen by the other; isGeneralDataCreated, isWIModelCreated and
	 * isNewSession have the same doubled accessors.
	 */
	@JsonProperty("isApp")
	private boolean isApp;
	
	@JsonProperty("DeviceType")
	private String deviceType;
	
	@JsonProperty("isGeneralDataCreated")
	 private boolean isGeneralDataCreated;
	 @JsonProperty("isWIModelCreated")
	 private boolean isWIModelCreated;
	 
	 /**
	  * The key uses underscores while the accessors are getSubtaskid and setSubtaskid.
	  */
	 @JsonProperty("sub_task_id")
	 private String subtaskid;
	 
	 
	 
	 @JsonProperty("sessionInfo")
	 private String sessionInfo;
	 
	 @JsonProperty("isNewSession")
	 private boolean isNewSession;
	 
	 
	 @JsonProperty("cabinetName")
	 private String cabinetName;
	 
	 /**
	  * Another nullable Boolean; the same unboxing rule applies to isPreview below.
	  */
	 @JsonProperty("isSaveFlag")
	 private Boolean isSaveFlag;
	 
	 @JsonProperty("jwtToken")
	 private String jwtToken;
	 
	 @JsonProperty("isPreview")
	 private Boolean isPreview;
	 
	 @JsonProperty("sheetIndex")
	 private String sheetIndex;
	 
	 @JsonProperty("sheetID")
	 private String sheetID;
	 
	 
	 
	 @JsonProperty("tabID")
	 private String tabID;
	 
	 @JsonProperty("reloadTab")
	 private String reloadTab;
	 
	 @JsonProperty("processName")
	 private String processName;
	 
	 @JsonProperty("configFileName")
	 private String configFileName;
	 
	 @JsonProperty("parentTable")
	 private String parentTable;
	 
	 @JsonProperty("tableList")
	 private String tableList;
	 
	 
	 @JsonProperty("wiOperation")
	 private String wiOperation;

	 @JsonProperty("isLogin")
	 private String isLogin;
	 
	 /**
	  * Starts as "N" and keeps it when the key is absent.
	  */
	 @JsonProperty("submitApplication")
	 private String submitApplication ="N";
	 
	 
	 @JsonProperty("docType")
	 private String docType;
	 
	 @JsonProperty("resourceType")
	 private String resourceType;
	 
	 @JsonProperty("docName")
	 private String docName;
	 
	 @JsonProperty("docSize")
	 private String docSize;
	 
	 @JsonProperty("docComment")
	 private String docComment;
	 
	 @JsonProperty("docImageIndex")
	 private String docImageIndex;
	 
	 @JsonProperty("noOfPageInDoc")
	 private String noOfPageInDoc;
	 
	 @JsonProperty("latitude")
	 private String latitude;
	 
	 @JsonProperty("longitude")
	 private String longitude;
	 
	 
	 
	 @JsonProperty("searchVal")
	 private String searchVal;
	 
	 
	 @JsonProperty("isSearchEnabled")
	 private boolean isSearchEnabled;
	 
	 
	 @JsonProperty("colIndex")
	 private String colIndex;
	 
	 @JsonProperty("batchType")
	 private String batchType;
	 
	 /**
	  * A numeric position kept as a string, "0" by default; Integer.parseInt on it throws
	  * NumberFormatException if the JSON sent non-digits or null.
	  */
	 @JsonProperty("stepIndex")
	 private String stepIndex="0";
	 
	 @JsonProperty("stepSubIndex")
	 private String stepSubIndex="0";
	 
	 /**
	  * Unlike the other Boolean wrappers this starts false, yet an explicit JSON null can still
	  * set it to null.
	  */
	 @JsonProperty("isBackClicked")
	 private Boolean isBackClicked=false;
	 
	 @JsonProperty("auditStatus")
	 private String auditStatus;
	 
	 
	 @JsonProperty("comment")
	 private String comment;
	 
	 /**
	  * Defaults to "N", like submitApplication.
	  */
	 @JsonProperty("allTaskData")
	 private String allTaskData="N";
	 
	 /**
	  * Starts as an empty string rather than null, so isEmpty or equals calls work when the key is
	  * absent; an explicit JSON null still sets it to null.
	  */
	 @JsonProperty("createNewTransaction")
	 private String createNewTransaction ="";
	 
	 /**
	  * Null until the JSON supplies an array; callers must check before iterating.
	  */
	 @JsonProperty("additionalFields")
	 private JSONArray additionalFields = null;
	 
	 /**
	  * No annotation, but the public getter and setter still make Jackson bind this under
	  * "webServerAddress", and the next field under "oapWebServerAddress".
	  */
	 private String webServerAddress;
	 private String oapWebServerAddress;
	 

	 /**
	  * Null by default, a string rather than a Boolean, so callers compare its text.
	  */
	 @JsonProperty("isAssociatedTask")
	 private String isAssociatedTask = null;
	 
	 @JsonProperty("initiateFrom")
	 private String initiateFrom;
	
	 /**
	  * Bound only through getMode and setMode near the top of the class.
	  */
	 private String mode;
	 
	 public String getInitiateFrom() {
		return initiateFrom;
	}
	public void setInitiateFrom(String initiateFrom) {
		this.initiateFrom = initiateFrom;
	}
	
	 
	
	public String getIsAssociatedTask() {
		return isAssociatedTask;
	}
	public void setIsAssociatedTask(String isAssociatedTask) {
		this.isAssociatedTask = isAssociatedTask;
	}
	public String getWebServerAddress() {
		return webServerAddress;
	}
	public void setWebServerAddress(String webServerAddress) {
		this.webServerAddress = webServerAddress;
	}
	public String getOapWebServerAddress() {
		return oapWebServerAddress;
	}
	public void setOapWebServerAddress(String oapWebServerAddress) {
		this.oapWebServerAddress = oapWebServerAddress;
	}
	public JSONArray getAdditionalFields() {
		return additionalFields;
	}
	public void setAdditionalFields(JSONArray additionalFields) {
		this.additionalFields = additionalFields;
	}
	public String getAllTaskData() {
		return allTaskData;
	}
	public void setAllTaskData(String allTaskData) {
		this.allTaskData = allTaskData;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getStepIndex() {
		return stepIndex;
	}
	public void setStepIndex(String stepIndex) {
		this.stepIndex = stepIndex;
	}
	
	
	
	
	
	public String getStepSubIndex() {
		return stepSubIndex;
	}
	public void setStepSubIndex(String stepSubIndex) {
		this.stepSubIndex = stepSubIndex;
	}
	/**
	 * Same field as isApp and setApp further down.
	 */
	public boolean isIsApp() {
		return isApp;
	}
	public void setIsApp(boolean isApp) {
		this.isApp = isApp;
	}
	/**
	 * Same field as isGeneralDataCreated and setGeneralDataCreated.
	 */
	public boolean isIsGeneralDataCreated() {
		return isGeneralDataCreated;
	}
	public void setIsGeneralDataCreated(boolean isGeneralDataCreated) {
		this.isGeneralDataCreated = isGeneralDataCreated;
	}
	/**
	 * Same field as isWIModelCreated and setWIModelCreated.
	 */
	public boolean isIsWIModelCreated() {
		return isWIModelCreated;
	}
	public void setIsWIModelCreated(boolean isWIModelCreated) {
		this.isWIModelCreated = isWIModelCreated;
	}
	/**
	 * Same field as isNewSession and setNewSession.
	 */
	public boolean isIsNewSession() {
		return isNewSession;
	}
	public void setIsNewSession(boolean isNewSession) {
		this.isNewSession = isNewSession;
	}
	public String getSearchVal() {
		return searchVal;
	}
	public void setSearchVal(String searchVal) {
		this.searchVal = searchVal;
	}
	/**
	 * Returns a primitive boolean under a get prefix; Jackson maps it to "isSearchEnabled", the
	 * same key as the field, so the two merge.
	 */
	public boolean getIsSearchEnabled() {
		return isSearchEnabled;
	}
	public void setIsSearchEnabled(boolean isSearchEnabled) {
		this.isSearchEnabled = isSearchEnabled;
	}
	public String getColIndex() {
		return colIndex;
	}
	public void setColIndex(String colIndex) {
		this.colIndex = colIndex;
	}
	public String getBatchType() {
		return batchType;
	}
	public void setBatchType(String batchType) {
		this.batchType = batchType;
	}
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public String getDocSize() {
		return docSize;
	}
	public void setDocSize(String docSize) {
		this.docSize = docSize;
	}
	public String getDocComment() {
		return docComment;
	}
	public void setDocComment(String docComment) {
		this.docComment = docComment;
	}
	public String getDocImageIndex() {
		return docImageIndex;
	}
	public void setDocImageIndex(String docImageIndex) {
		this.docImageIndex = docImageIndex;
	}
	public String getNoOfPageInDoc() {
		return noOfPageInDoc;
	}
	public void setNoOfPageInDoc(String noOfPageInDoc) {
		this.noOfPageInDoc = noOfPageInDoc;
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
	public String getSubmitApplication() {
		return submitApplication;
	}
	public void setSubmitApplication(String submitApplication) {
		this.submitApplication = submitApplication;
	}
	public String getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}
	public String getWiOperation() {
		return wiOperation;
	}
	public void setWiOperation(String wiOperation) {
		this.wiOperation = wiOperation;
	}
	/**
	 * The matching setter sits a few methods lower, after the table accessors.
	 */
	public String getConfigFileName() {
		return configFileName;
	}
	
	public String getParentTable() {
		return parentTable;
	}
	public void setParentTable(String parentTable) {
		this.parentTable = parentTable;
	}
	public String getTableList() {
		return tableList;
	}
	public void setTableList(String tableList) {
		this.tableList = tableList;
	}
	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public boolean isStandAlone() {
		return standAlone;
	}
	/**
	 * isStandAlone and setStandAlone bracket this pair; all four are plain field accessors.
	 */
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public void setStandAlone(boolean standAlone) {
		this.standAlone = standAlone;
	}
	
	/**
	 * Reads the same field as isIsNewSession.
	 */
	public boolean isNewSession() {
		return isNewSession;
	}
	public void setNewSession(boolean isNewSession) {
		this.isNewSession = isNewSession;
	}
	public String getSessionInfo() {
		return sessionInfo;
	}
	public void setSessionInfo(String sessionInfo) {
		this.sessionInfo = sessionInfo;
	}
	public String getSubtaskid() {
		return subtaskid;
	}
	public void setSubtaskid(String subtaskid) {
		this.subtaskid = subtaskid;
	}
	/**
	 * Accessor names keep the field prefix while the JSON key is tid; the same holds for the other
	 * m_str accessors below.
	 */
	public String getM_strTId() {
		return m_strTId;
	}
	public void setM_strTId(String m_strTId) {
		this.m_strTId = m_strTId;
	}
	public String getM_strWId() {
		return m_strWId;
	}
	public void setM_strWId(String m_strWId) {
		this.m_strWId = m_strWId;
	}
	
	/**
	 * Reads the same field as isIsGeneralDataCreated.
	 */
	public boolean isGeneralDataCreated() {
		return isGeneralDataCreated;
	}
	public void setGeneralDataCreated(boolean isGeneralDataCreated) {
		this.isGeneralDataCreated = isGeneralDataCreated;
	}
	/**
	 * Reads the same field as isIsWIModelCreated.
	 */
	public boolean isWIModelCreated() {
		return isWIModelCreated;
	}
	public void setWIModelCreated(boolean isWIModelCreated) {
		this.isWIModelCreated = isWIModelCreated;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	/**
	 * Reads the same field as isIsApp.
	 */
	public boolean isApp() {
		return isApp;
	}
	public void setApp(boolean isApp) {
		this.isApp = isApp;
	}
	public String getUserDBId() {
		return userDBId;
	}
	public void setUserDBId(String userDBId) {
		this.userDBId = userDBId;
	}
	public String getExtendUserIndex() {
		return extendUserIndex;
	}
	public void setExtendUserIndex(String extendUserIndex) {
		this.extendUserIndex = extendUserIndex;
	}
	public String getExtendSession() {
		return extendSession;
	}
	public void setExtendSession(String extendSession) {
		this.extendSession = extendSession;
	}
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	public String getFormId() {
		return formId;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
	public String getParameters() {
		return parameters;
	}
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
	public String getFormJson() {
		return formJson;
	}
	public void setFormJson(String formJson) {
		this.formJson = formJson;
	}
	public Boolean getLikeSearch() {
		return likeSearch;
	}
	public void setLikeSearch(Boolean likeSearch) {
		this.likeSearch = likeSearch;
	}
	public Boolean getCacheEnable() {
		return cacheEnable;
	}
	public void setCacheEnable(Boolean cacheEnable) {
		this.cacheEnable = cacheEnable;
	}
	public String getKeyStr() {
		return keyStr;
	}
	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}
	public String getControlId() {
		return controlId;
	}
	public void setControlId(String controlId) {
		this.controlId = controlId;
	}
	public String getDBLinkingEvent() {
		return DBLinkingEvent;
	}
	/**
	 * Assigns the capitalised field without this, since the parameter name differs in case.
	 */
	public void setDBLinkingEvent(String dBLinkingEvent) {
		DBLinkingEvent = dBLinkingEvent;
	}
	public String getIndex() {
		return Index;
	}
	/**
	 * Same capitalised-field pattern as setDBLinkingEvent.
	 */
	public void setIndex(String index) {
		Index = index;
	}
	public String getFromEvent() {
		return fromEvent;
	}
	public void setFromEvent(String fromEvent) {
		this.fromEvent = fromEvent;
	}
	public String getControlName() {
		return controlName;
	}
	public void setControlName(String controlName) {
		this.controlName = controlName;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getEventData() {
		return eventData;
	}
	public void setEventData(String eventData) {
		this.eventData = eventData;
	}
	public String getQueueVar() {
		return queueVar;
	}
	public void setQueueVar(String queueVar) {
		this.queueVar = queueVar;
	}
	public String getFrameId() {
		return frameId;
	}
	public void setFrameId(String frameId) {
		this.frameId = frameId;
	}
	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public String getAttrValue() {
		return attrValue;
	}
	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
	public String getAttrType() {
		return attrType;
	}
	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
	public String getDateformat() {
		return dateformat;
	}
	public void setDateformat(String dateformat) {
		this.dateformat = dateformat;
	}
	public String getDateseparator() {
		return dateseparator;
	}
	public void setDateseparator(String dateseparator) {
		this.dateseparator = dateseparator;
	}
	public String getTimeflag() {
		return timeflag;
	}
	public void setTimeflag(String timeflag) {
		this.timeflag = timeflag;
	}
	public String getCombotype() {
		return combotype;
	}
	public void setCombotype(String combotype) {
		this.combotype = combotype;
	}
	public String getSaveencrypt() {
		return saveencrypt;
	}
	public void setSaveencrypt(String saveencrypt) {
		this.saveencrypt = saveencrypt;
	}
	public String getM_strFormName() {
		return m_strFormName;
	}
	public void setM_strFormName(String m_strFormName) {
		this.m_strFormName = m_strFormName;
	}
	public String getM_strMobileMode() {
		return m_strMobileMode;
	}
	public void setM_strMobileMode(String m_strMobileMode) {
		this.m_strMobileMode = m_strMobileMode;
	}
	public String getM_strFromApplication() {
		return m_strFromApplication;
	}
	public void setM_strFromApplication(String m_strFromApplication) {
		this.m_strFromApplication = m_strFromApplication;
	}
	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}
	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}
	public String getM_strWorkItemId() {
		return m_strWorkItemId;
	}
	public void setM_strWorkItemId(String m_strWorkItemId) {
		this.m_strWorkItemId = m_strWorkItemId;
	}
	public String getM_strPId() {
		return m_strPId;
	}
	public void setM_strPId(String m_strPId) {
		this.m_strPId = m_strPId;
	}
	public String getM_strSessionId() {
		return m_strSessionId;
	}
	public void setM_strSessionId(String m_strSessionId) {
		this.m_strSessionId = m_strSessionId;
	}
	public String getM_strUDBEncrypt() {
		return m_strUDBEncrypt;
	}
	public void setM_strUDBEncrypt(String m_strUDBEncrypt) {
		this.m_strUDBEncrypt = m_strUDBEncrypt;
	}
	public String getM_strFId() {
		return m_strFId;
	}
	public void setM_strFId(String m_strFId) {
		this.m_strFId = m_strFId;
	}
	public String getM_strAuthId() {
		return m_strAuthId;
	}
	public void setM_strAuthId(String m_strAuthId) {
		this.m_strAuthId = m_strAuthId;
	}
	public String getM_strFormBufferPath() {
		return m_strFormBufferPath;
	}
	public void setM_strFormBufferPath(String m_strFormBufferPath) {
		this.m_strFormBufferPath = m_strFormBufferPath;
	}
	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}
	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}
	public String getM_strRegisteredMode() {
		return m_strRegisteredMode;
	}
	public void setM_strRegisteredMode(String m_strRegisteredMode) {
		this.m_strRegisteredMode = m_strRegisteredMode;
	}
	public String getM_strgeneralDataKey() {
		return m_strgeneralDataKey;
	}
	public void setM_strgeneralDataKey(String m_strgeneralDataKey) {
		this.m_strgeneralDataKey = m_strgeneralDataKey;
	}
	/**
	 * The matching setter appears after the JSON string accessors.
	 */
	public String getM_strwdModelKey() {
		return m_strwdModelKey;
	}
	public String getJsonString() {
		return jsonString;
	}
	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
	public String getAttrTypesJSONString() {
		return attrTypesJSONString;
	}
	public void setAttrTypesJSONString(String attrTypesJSONString) {
		this.attrTypesJSONString = attrTypesJSONString;
	}
	public void setM_strwdModelKey(String m_strwdModelKey) {
		this.m_strwdModelKey = m_strwdModelKey;
	}
	/**
	 * Returns the held array itself, so a caller adding or removing elements changes this object's
	 * contents.
	 */
	public JSONArray getRichTextEditorJSON() {
		return richTextEditorJSON;
	}
	public void setRichTextEditorJSON(JSONArray richTextEditorJSON) {
		this.richTextEditorJSON = richTextEditorJSON;
	}
	/**
	 * Returns the held list itself; changes made by the caller are visible to every other holder
	 * of this object.
	 */
	public ArrayList getAttrValues() {
		return attrValues;
	}
	public void setAttrValues(ArrayList attrValues) {
		this.attrValues = attrValues;
	}
	
	public String getCabinetName() {
		return cabinetName;
	}
	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}
	/**
	 * May return null; unbox with care.
	 */
	public Boolean getIsSaveFlag() {
		return isSaveFlag;
	}
	public void setIsSaveFlag(Boolean isSaveFlag) {
		this.isSaveFlag = isSaveFlag;
	}
	public String getJwtToken() {
		return jwtToken;
	}
	public void setJwtToken(String jwtToken) {
		this.jwtToken = jwtToken;
	}
	public Boolean getIsPreview() {
		return isPreview;
	}
	public void setIsPreview(Boolean isPreview) {
		this.isPreview = isPreview;
	}
	public String getSheetIndex() {
		return sheetIndex;
	}
	public void setSheetIndex(String sheetIndex) {
		this.sheetIndex = sheetIndex;
	}
	public String getSheetID() {
		return sheetID;
	}
	public void setSheetID(String sheetID) {
		this.sheetID = sheetID;
	}
	public String getTabID() {
		return tabID;
	}
	public void setTabID(String tabID) {
		this.tabID = tabID;
	}
	public String getReloadTab() {
		return reloadTab;
	}
	public void setReloadTab(String reloadTab) {
		this.reloadTab = reloadTab;
	}
	
	/**
	 * Usually false from the initialiser, but null if the JSON sent null or a caller set it so.
	 */
	public Boolean getIsBackClicked() {
		return isBackClicked;
	}
	public void setIsBackClicked(Boolean isBackClicked) {
		this.isBackClicked = isBackClicked;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public String getRestEndPoint() {
		return restEndPoint;
	}
	public void setRestEndPoint(String restEndPoint) {
		this.restEndPoint = restEndPoint;
	}
	
	
	/**
	 * Empty string unless the JSON or a caller changed it.
	 */
	public String getCreateNewTransaction() {
		return createNewTransaction;
	}
	public void setCreateNewTransaction(String createNewTransaction) {
		this.createNewTransaction = createNewTransaction;
	}
	
	
}
