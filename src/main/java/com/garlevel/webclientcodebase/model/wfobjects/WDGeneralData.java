/*
 * Carries one context's worth of text values, two ints, two flags and one list between callers,
 * each kept in its own private field and reached only through its own getter and setter. No method
 * reads one field to compute another, and the setters check nothing. Fields can therefore be
 * filled in any order, and a value comes back exactly as it was stored, null included.
 * Implementing Serializable lets the whole object be written out as one unit, and toString
 * flattens most fields into a single bracketed line.
 */
package com.garlevel.webclientcodebase.model.wfobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class WDGeneralData implements Serializable {
	/**
	 * Every String field below starts as empty text rather than null, so an untouched object
	 * reports "" from its getters; null appears only if a caller passes it to a setter.
	 */
	private String m_strJsessionId = "";
	private String m_strCreatedDateTime = "";
	private String m_strIntroducedBy = "";
	private String m_strAssignmentType = "";
	/**
	 * This and the other type or mode strings, such as m_strMode and m_strAppServerType, are plain
	 * text that no method here compares against a fixed set, so any value, including an unexpected
	 * one, is accepted and returned.
	 */
	private String m_strDBType = "";
	private String m_strUserName = "";
	/**
	 * m_strJTSIP and m_strJTSPORT are kept as text exactly as set; nothing here splits, parses or
	 * checks them, so any conversion is left to whoever reads them.
	 */
	private String m_strJTSIP = "";
	private String m_strJTSPORT = "";
	private String m_strJNDIServerName = "";
	private String m_strDMSSessionId = "";
	private String m_strEngineName = "";
	/**
	 * Stored as text with no parsing or range check; a caller needing a number must convert it and
	 * handle text that does not convert.
	 */
	private String m_strBatchSize = "";
	/**
	 * Server and client zone values are stored side by side; no method here reads either one or
	 * converts a date-time from one zone to the other.
	 */
	private String m_strServerTimeZone = "";
	private String m_strClientTimeZone = "";
	private String m_strServletPath = "";
	private String m_strProcessDefId = "";
	private String m_strProcessName = "";
	private String m_strProcessVersion = "";
	private String m_strActivityName = "";
	private String m_strQueryActivityName = "";
	private String m_strActivityId = "";
	private String m_strProcessInstanceId = "";
	private String m_strWorkitemId = "";

	private String m_strQueueName = "";
	private String m_strFolderId = "";
	private String m_strMode = "";
	private String m_strAppServerType = "";
	/**
	 * The count and the document type text are set separately and nothing keeps them consistent,
	 * so the count can disagree with what m_strDocumentTypes holds.
	 */
	private String m_strNoOfDocType = "";
	private String m_strDocumentTypes = "";

	/**
	 * Held only as a value: no method here applies it to m_strCreatedDateTime,
	 * m_strIntroductionDateTime or any other date-time text, which stays in whatever form it was
	 * set.
	 */
	private String m_strDateFormat = "";

	/**
	 * Raw ArrayList, so the compiler checks no element type and readers must cast; the list is
	 * serialized along with this object, which succeeds only if each element is itself
	 * Serializable.
	 */
	private ArrayList m_arrDocInfo = new ArrayList();

	/**
	 * These three fields start with a capital letter, unlike the rest; their setters rely on the
	 * lower-case parameter names to tell field from parameter.
	 */
	private String TaskId = "";
	private String SubTaskId = "";
	private String TaskName = "";
	private String m_strActivityType = "";

	/**
	 * Stored as text and not checked, like m_strBatchSize.
	 */
	private String noOfRecordToFetch = "";
	/**
	 * Both int fields start at 0, so an unset value cannot be told apart from an explicit 0; their
	 * setters accept any int, negatives included.
	 */
	private int m_iSiteId;
	private int m_iVolId;

	/**
	 * Held as its own text; nothing in this class consults a WFForm or its rule-based index when
	 * returning it.
	 */
	private String m_strFormIndex = "";

	private String m_strCalledFrom = "";
	private String m_strAssignedTo = "";
	private String m_strPriorityLevel = "";
	private String m_strLockedByName = "";
	private String m_strProcessedBy = "";
	private String m_strIntroductionDateTime = "";
	private String m_strIntroducedAt = "";
	private String m_strQueueId = "";
	/**
	 * Lock status and m_strLockedByName are separate values that this class never checks against
	 * each other.
	 */
	private String m_strLockStatus = "";
	private String m_strUserEmailId = "";
	private String m_strUserPersonalName = "";
	private String m_strUserFamilyName = "";
	private String m_strUserIndex = "";
	private String m_strCacheTime = "";
	/**
	 * Both flags start false; the archival flag and m_strArchivalCabinet are set independently, so
	 * either can be set without the other.
	 */
	private boolean isTemplateTaskForm = false;
	private boolean isArchivalMode = false;
	private String m_strArchivalCabinet = "";

	private String m_strQueueType = "";
	
	public String getM_strQueueType() {
		return m_strQueueType;
	}

	public void setM_strQueueType(String m_strQueueType) {
		this.m_strQueueType = m_strQueueType;
	}
	
	/**
	 * Under JavaBeans naming, this is-prefixed boolean getter exposes a property called
	 * isTemplateTaskForm, matching the field name; isIsArchivalMode works the same way.
	 */
	public boolean isIsTemplateTaskForm() {
		return isTemplateTaskForm;
	}

	public void setIsTemplateTaskForm(boolean isTemplateTaskForm) {
		this.isTemplateTaskForm = isTemplateTaskForm;
	}

	public String getM_strJsessionId() {
		return m_strJsessionId;
	}

	public String getM_strCalledFrom() {
		return m_strCalledFrom;
	}

	public void setM_strCalledFrom(String m_strCalledFrom) {
		this.m_strCalledFrom = m_strCalledFrom;
	}

	/**
	 * Like every setter here, this stores the argument as given, with no trimming or null check.
	 */
	public void setM_strJsessionId(String m_strJsessionId) {
		this.m_strJsessionId = m_strJsessionId;
	}

	public String getM_strCreatedDateTime() {
		return m_strCreatedDateTime;
	}

	public void setM_strCreatedDateTime(String m_strCreatedDateTime) {
		this.m_strCreatedDateTime = m_strCreatedDateTime;
	}

	public String getM_strIntroducedBy() {
		return m_strIntroducedBy;
	}

	public void setM_strIntroducedBy(String m_strIntroducedBy) {
		this.m_strIntroducedBy = m_strIntroducedBy;
	}

	public String getM_strAssignmentType() {
		return m_strAssignmentType;
	}

	public void setM_strAssignmentType(String m_strAssignmentType) {
		this.m_strAssignmentType = m_strAssignmentType;
	}

	public String getM_strDBType() {
		return m_strDBType;
	}

	public void setM_strDBType(String m_strDBType) {
		this.m_strDBType = m_strDBType;
	}

	public String getM_strUserName() {
		return m_strUserName;
	}

	public void setM_strUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}

	public String getM_strJTSIP() {
		return m_strJTSIP;
	}

	public void setM_strJTSIP(String m_strJTSIP) {
		this.m_strJTSIP = m_strJTSIP;
	}

	public String getM_strJTSPORT() {
		return m_strJTSPORT;
	}

	public void setM_strJTSPORT(String m_strJTSPORT) {
		this.m_strJTSPORT = m_strJTSPORT;
	}

	public String getM_strDMSSessionId() {
		return m_strDMSSessionId;
	}

	public void setM_strDMSSessionId(String m_strDMSSessionId) {
		this.m_strDMSSessionId = m_strDMSSessionId;
	}

	public String getM_strEngineName() {
		return m_strEngineName;
	}

	public void setM_strEngineName(String m_strEngineName) {
		this.m_strEngineName = m_strEngineName;
	}

	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}

	public String getM_strServerTimeZone() {
		return m_strServerTimeZone;
	}

	public void setM_strServerTimeZone(String m_strServerTimeZone) {
		this.m_strServerTimeZone = m_strServerTimeZone;
	}

	public String getM_strClientTimeZone() {
		return m_strClientTimeZone;
	}

	public void setM_strClientTimeZone(String m_strClientTimeZone) {
		this.m_strClientTimeZone = m_strClientTimeZone;
	}

	public String getM_strServletPath() {
		return m_strServletPath;
	}

	public void setM_strServletPath(String m_strServletPath) {
		this.m_strServletPath = m_strServletPath;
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

	public String getM_strProcessVersion() {
		return m_strProcessVersion;
	}

	public void setM_strProcessVersion(String m_strProcessVersion) {
		this.m_strProcessVersion = m_strProcessVersion;
	}

	public String getM_strActivityName() {
		return m_strActivityName;
	}

	public void setM_strActivityName(String m_strActivityName) {
		this.m_strActivityName = m_strActivityName;
	}

	public String getM_strQueryActivityName() {
		return m_strQueryActivityName;
	}

	public void setM_strQueryActivityName(String m_strQueryActivityName) {
		this.m_strQueryActivityName = m_strQueryActivityName;
	}

	public String getM_strActivityId() {
		return m_strActivityId;
	}

	public void setM_strActivityId(String m_strActivityId) {
		this.m_strActivityId = m_strActivityId;
	}

	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}

	public String getM_strWorkitemId() {
		return m_strWorkitemId;
	}

	public void setM_strWorkitemId(String m_strWorkitemId) {
		this.m_strWorkitemId = m_strWorkitemId;
	}

	public String getM_strQueueName() {
		return m_strQueueName;
	}

	public void setM_strQueueName(String m_strQueueName) {
		this.m_strQueueName = m_strQueueName;
	}

	public String getM_strFolderId() {
		return m_strFolderId;
	}

	public void setM_strFolderId(String m_strFolderId) {
		this.m_strFolderId = m_strFolderId;
	}

	public String getM_strMode() {
		return m_strMode;
	}

	public void setM_strMode(String m_strMode) {
		this.m_strMode = m_strMode;
	}

	public String getM_strAppServerType() {
		return m_strAppServerType;
	}

	public void setM_strAppServerType(String m_strAppServerType) {
		this.m_strAppServerType = m_strAppServerType;
	}

	public String getM_strNoOfDocType() {
		return m_strNoOfDocType;
	}

	public void setM_strNoOfDocType(String m_strNoOfDocType) {
		this.m_strNoOfDocType = m_strNoOfDocType;
	}

	public String getM_strDocumentTypes() {
		return m_strDocumentTypes;
	}

	public void setM_strDocumentTypes(String m_strDocumentTypes) {
		this.m_strDocumentTypes = m_strDocumentTypes;
	}

	/**
	 * Returns the stored list itself, not a copy, so elements a caller adds or removes change this
	 * object and what toString prints.
	 */
	public ArrayList getM_arrDocInfo() {
		return m_arrDocInfo;
	}

	/**
	 * Keeps the caller's reference, so later changes to the passed list show up here; passing null
	 * makes the getter return null and toString print null for it.
	 */
	public void setM_arrDocInfo(ArrayList m_arrDocInfo) {
		this.m_arrDocInfo = m_arrDocInfo;
	}

	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}

	public String getM_strJNDIServerName() {
		return m_strJNDIServerName;
	}

	public void setM_strJNDIServerName(String m_strJNDIServerName) {
		this.m_strJNDIServerName = m_strJNDIServerName;
	}

	public String getTaskId() {
		return TaskId;
	}

	/**
	 * The assignment is unqualified because the lower-case parameter taskId differs from the field
	 * TaskId. Renaming the parameter to TaskId would make this line assign the parameter to itself
	 * and leave the field unchanged.
	 */
	public void setTaskId(String taskId) {
		TaskId = taskId;
	}

	public String getSubTaskId() {
		return SubTaskId;
	}

	public void setSubTaskId(String subTaskId) {
		SubTaskId = subTaskId;
	}

	public String getTaskName() {
		return TaskName;
	}

	public void setTaskName(String taskName) {
		TaskName = taskName;
	}

	public String getM_strActivityType() {
		return m_strActivityType;
	}

	public void setM_strActivityType(String m_strActivityType) {
		this.m_strActivityType = m_strActivityType;
	}

	public String getNoOfRecordToFetch() {
		return noOfRecordToFetch;
	}

	public void setNoOfRecordToFetch(String noOfRecordToFetch) {
		this.noOfRecordToFetch = noOfRecordToFetch;
	}

	public int getM_iSiteId() {
		return m_iSiteId;
	}

	public void setM_iSiteId(int m_iSiteId) {
		this.m_iSiteId = m_iSiteId;
	}

	public int getM_iVolId() {
		return m_iVolId;
	}

	public void setM_iVolId(int m_iVolId) {
		this.m_iVolId = m_iVolId;
	}

	public String getM_strFormIndex() {
		return m_strFormIndex;
	}

	public void setM_strFormIndex(String m_strFormIndex) {
		this.m_strFormIndex = m_strFormIndex;
	}

	public String getM_strAssignedTo() {
		return m_strAssignedTo;
	}

	public void setM_strAssignedTo(String m_strAssignedTo) {
		this.m_strAssignedTo = m_strAssignedTo;
	}

	public String getM_strPriorityLevel() {
		return m_strPriorityLevel;
	}

	public void setM_strPriorityLevel(String m_strPriorityLevel) {
		this.m_strPriorityLevel = m_strPriorityLevel;
	}

	public String getM_strLockedByName() {
		return m_strLockedByName;
	}

	public void setM_strLockedByName(String m_strLockedByName) {
		this.m_strLockedByName = m_strLockedByName;
	}

	public String getM_strProcessedBy() {
		return m_strProcessedBy;
	}

	public void setM_strProcessedBy(String m_strProcessedBy) {
		this.m_strProcessedBy = m_strProcessedBy;
	}

	public String getM_strIntroductionDateTime() {
		return m_strIntroductionDateTime;
	}

	public void setM_strIntroductionDateTime(String m_strIntroductionDateTime) {
		this.m_strIntroductionDateTime = m_strIntroductionDateTime;
	}

	public String getM_strIntroducedAt() {
		return m_strIntroducedAt;
	}

	public void setM_strIntroducedAt(String m_strIntroducedAt) {
		this.m_strIntroducedAt = m_strIntroducedAt;
	}

	public String getM_strQueueId() {
		return m_strQueueId;
	}

	public void setM_strQueueId(String m_strQueueId) {
		this.m_strQueueId = m_strQueueId;
	}

	public String getM_strLockStatus() {
		return m_strLockStatus;
	}

	public void setM_strLockStatus(String m_strLockStatus) {
		this.m_strLockStatus = m_strLockStatus;
	}

	public String getM_strUserEmailId() {
		return m_strUserEmailId;
	}

	public void setM_strUserEmailId(String m_strUserEmailId) {
		this.m_strUserEmailId = m_strUserEmailId;
	}

	public String getM_strUserPersonalName() {
		return m_strUserPersonalName;
	}

	public void setM_strUserPersonalName(String m_strUserPersonalName) {
		this.m_strUserPersonalName = m_strUserPersonalName;
	}

	public String getM_strUserFamilyName() {
		return m_strUserFamilyName;
	}

	public void setM_strUserFamilyName(String m_strUserFamilyName) {
		this.m_strUserFamilyName = m_strUserFamilyName;
	}

	public String getM_strUserIndex() {
		return m_strUserIndex;
	}

	public void setM_strUserIndex(String m_strUserIndex) {
		this.m_strUserIndex = m_strUserIndex;
	}

	public String getM_strCacheTime() {
		return m_strCacheTime;
	}

	public void setM_strCacheTime(String m_strCacheTime) {
		this.m_strCacheTime = m_strCacheTime;
	}

	@Override
	public String toString() {
		// Concatenates fields in declaration order, ending at m_strUserIndex, so m_strCacheTime,
		// the two flags, m_strArchivalCabinet and m_strQueueType do not appear; a new field shows
		// up only if it is added to this expression. Null fields print as null, and m_arrDocInfo
		// prints through the list's own toString, which calls each element's toString.
		return "WDGeneralData [m_strJsessionId=" + m_strJsessionId + ", m_strCreatedDateTime=" + m_strCreatedDateTime
				+ ", m_strIntroducedBy=" + m_strIntroducedBy + ", m_strAssignmentType=" + m_strAssignmentType
				+ ", m_strDBType=" + m_strDBType + ", m_strUserName=" + m_strUserName + ", m_strJTSIP=" + m_strJTSIP
				+ ", m_strJTSPORT=" + m_strJTSPORT + ", m_strJNDIServerName=" + m_strJNDIServerName
				+ ", m_strDMSSessionId=" + m_strDMSSessionId + ", m_strEngineName=" + m_strEngineName
				+ ", m_strBatchSize=" + m_strBatchSize + ", m_strServerTimeZone=" + m_strServerTimeZone
				+ ", m_strClientTimeZone=" + m_strClientTimeZone + ", m_strServletPath=" + m_strServletPath
				+ ", m_strProcessDefId=" + m_strProcessDefId + ", m_strProcessName=" + m_strProcessName
				+ ", m_strProcessVersion=" + m_strProcessVersion + ", m_strActivityName=" + m_strActivityName
				+ ", m_strQueryActivityName=" + m_strQueryActivityName + ", m_strActivityId=" + m_strActivityId
				+ ", m_strProcessInstanceId=" + m_strProcessInstanceId + ", m_strWorkitemId=" + m_strWorkitemId
				+ ", m_strQueueName=" + m_strQueueName + ", m_strFolderId=" + m_strFolderId + ", m_strMode=" + m_strMode
				+ ", m_strAppServerType=" + m_strAppServerType + ", m_strNoOfDocType=" + m_strNoOfDocType
				+ ", m_strDocumentTypes=" + m_strDocumentTypes + ", m_strDateFormat=" + m_strDateFormat
				+ ", m_arrDocInfo=" + m_arrDocInfo + ", TaskId=" + TaskId + ", SubTaskId=" + SubTaskId + ", TaskName="
				+ TaskName + ", m_strActivityType=" + m_strActivityType + ", noOfRecordToFetch=" + noOfRecordToFetch
				+ ", m_iSiteId=" + m_iSiteId + ", m_iVolId=" + m_iVolId + ", m_strFormIndex=" + m_strFormIndex
				+ ", m_strCalledFrom=" + m_strCalledFrom + ", m_strAssignedTo=" + m_strAssignedTo
				+ ", m_strPriorityLevel=" + m_strPriorityLevel + ", m_strLockedByName=" + m_strLockedByName
				+ ", m_strProcessedBy=" + m_strProcessedBy + ", m_strIntroductionDateTime=" + m_strIntroductionDateTime
				+ ", m_strIntroducedAt=" + m_strIntroducedAt + ", m_strQueueId=" + m_strQueueId + ", m_strLockStatus="
				+ m_strLockStatus + ", m_strUserEmailId=" + m_strUserEmailId + ", m_strUserPersonalName="
				+ m_strUserPersonalName + ", m_strUserFamilyName=" + m_strUserFamilyName + ", m_strUserIndex="
				+ m_strUserIndex + "]";
	}

	public boolean isIsArchivalMode() {
		return isArchivalMode;
	}

	/**
	 * Only changes the flag; m_strArchivalCabinet keeps its value, so turning the mode off does
	 * not clear the cabinet.
	 */
	public void setIsArchivalMode(boolean isArchivalMode) {
		this.isArchivalMode = isArchivalMode;
	}

	public String getM_strArchivalCabinet() {
		return m_strArchivalCabinet;
	}

	public void setM_strArchivalCabinet(String m_strArchivalCabinet) {
		this.m_strArchivalCabinet = m_strArchivalCabinet;
	}

}
