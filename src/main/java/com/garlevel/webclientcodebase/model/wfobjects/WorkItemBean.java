/*
 * Holds the attributes of one workflow work item as a Serializable bean that other code fills
 * through setters and reads through getters. Nearly every member is a plain field with a get/set
 * pair that stores and returns the reference unchanged, so null and any text are accepted. Several
 * fields start with defaults such as "N", "0", "Y" or "" instead of null. Extra data travels in a
 * raw HashMap and a public String array. The one getter that computes is getM_strVariantMode,
 * which derives its answer from variantId on every call, so variantId must hold an integer string
 * before that getter runs.
 */
package com.garlevel.webclientcodebase.model.wfobjects;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Setters assign their argument directly, so a null or empty value is stored as given. Getters
 * return exactly what was last set or the field's initial value.
 */
public class WorkItemBean implements Serializable {

	/**
	 * Identifiers such as this one are kept as strings and never parsed here, so any text format
	 * the caller uses is preserved.
	 */
	private String workitemID;

	public String getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(String workitemID) {
		this.workitemID = workitemID;
	}

	private String workitemName;

	public String getWorkitemName() {
		return workitemName;
	}

	public void setWorkitemName(String workitemName) {
		this.workitemName = workitemName;
	}

	private String processInstanceId;

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	private String priorityLevel;

	public String getPriorityLevel() {
		return priorityLevel;
	}

	public void setPriorityLevel(String priorityLevel) {
		this.priorityLevel = priorityLevel;
	}

	private String routeId;

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	private String routeName;

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	private String workStageID;

	public String getWorkStageID() {
		return workStageID;
	}

	public void setWorkStageID(String workStageID) {
		this.workStageID = workStageID;
	}

	private String activityName;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	private String instrumentStatus;

	public String getInstrumentStatus() {
		return instrumentStatus;
	}

	public void setInstrumentStatus(String instrumentStatus) {
		this.instrumentStatus = instrumentStatus;
	}

	private String lockStatus;

	public String getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	/**
	 * Starts as "N" rather than null, so a bean that is never configured still reports a non-null
	 * archival mode through getStrArchivalMode further down.
	 */
	private String strArchivalMode = "N";

	private String lockedByUserName;

	public String getLockedByUserName() {
		return lockedByUserName;
	}

	public void setLockedByUserName(String lockedByUserName) {
		this.lockedByUserName = lockedByUserName;
	}

	/**
	 * Date and time values here and in the fields below are plain strings. This class enforces no
	 * format, so callers must agree on one among themselves.
	 */
	private String expiryDateTime;

	public String getExpiryDateTime() {
		return expiryDateTime;
	}

	public void setExpiryDateTime(String expiryDateTime) {
		this.expiryDateTime = expiryDateTime;
	}

	private String createdByUserName;

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	private String creationDateTime;

	public String getCreationDateTime() {
		return creationDateTime;
	}

	public void setCreationDateTime(String creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	private String workitemState;

	public String getWorkitemState() {
		return workitemState;
	}

	public void setWorkitemState(String workitemState) {
		this.workitemState = workitemState;
	}

	private String checkListCompleteFlag;

	public String getCheckListCompleteFlag() {
		return checkListCompleteFlag;
	}

	public void setCheckListCompleteFlag(String checkListCompleteFlag) {
		this.checkListCompleteFlag = checkListCompleteFlag;
	}

	private String entryDateTime;

	public String getEntryDateTime() {
		return entryDateTime;
	}

	public void setEntryDateTime(String entryDateTime) {
		this.entryDateTime = entryDateTime;
	}

	private String lockedTime;

	public String getLockedTime() {
		return lockedTime;
	}

	public void setLockedTime(String lockedTime) {
		this.lockedTime = lockedTime;
	}

	private String introductionDateTime;

	public String getIntroductionDateTime() {
		return introductionDateTime;
	}

	public void setIntroductionDateTime(String introductionDateTime) {
		this.introductionDateTime = introductionDateTime;
	}

	private String introducedBy;

	public String getIntroducedBy() {
		return introducedBy;
	}

	public void setIntroducedBy(String introducedBy) {
		this.introducedBy = introducedBy;
	}

	private String assignedTo;

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	private String queueName;

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	private String assignmentType;

	public String getAssignmentType() {
		return assignmentType;
	}

	public void setAssignmentType(String assignmentType) {
		this.assignmentType = assignmentType;
	}

	private String processInstanceState;

	public String getProcessInstanceState() {
		return processInstanceState;
	}

	public void setProcessInstanceState(String processInstanceState) {
		this.processInstanceState = processInstanceState;
	}

	private String queueType;

	public String getQueueType() {
		return queueType;
	}

	public void setQueueType(String queueType) {
		this.queueType = queueType;
	}

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private String queueId;

	public String getQueueId() {
		return queueId;
	}

	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}

	public String getTurnaroundtime() {
		return turnaroundtime;
	}

	public void setTurnaroundtime(String turnaroundtime) {
		this.turnaroundtime = turnaroundtime;
	}

	/**
	 * Declared after its accessors, which is legal because methods see every instance field
	 * regardless of order. It is separate from strTAT, so setting one leaves the other unchanged.
	 */
	private String turnaroundtime;

	private String referredby;

	public String getReferredby() {
		return referredby;
	}

	public void setReferredby(String referredby) {
		this.referredby = referredby;
	}

	public String getReferredto() {
		return referredto;
	}

	public void setReferredto(String referredto) {
		this.referredto = referredto;
	}

	private String referredto;

	/**
	 * Returns the bean's own map, not a copy, so entries a caller adds or removes change this
	 * bean's data directly.
	 */
	public HashMap getData() {
		return data;
	}

	/**
	 * Replaces the whole map reference. Passing null makes getData return null afterwards instead
	 * of the initial empty map.
	 */
	public void setData(HashMap data) {
		this.data = data;
	}

	/**
	 * Package-private and raw-typed, so any key and value types fit. It starts as an empty map, so
	 * getData returns a non-null map until setData replaces it. Serializing the bean also writes
	 * this map, which throws NotSerializableException if any stored key or value is not
	 * serializable.
	 */
	HashMap data = new HashMap();

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	private String activityType;

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	private String folderId;

	/**
	 * Public and preset to an array of 12 null slots. There is no getter, so readers use the field
	 * directly. setOptionString swaps in the caller's array, which can have any length, so code
	 * indexing up to 11 must not assume 12 slots after a set.
	 */
	public String[] optionString = new String[12];

	public void setOptionString(String[] optionString) {
		this.optionString = optionString;
	}

	/**
	 * Static constants shared by all instances. Because they are static they are not part of the
	 * serialized state.
	 */
	public static final String ZERO = "0";
	public static final String ONE = "1";

	/**
	 * These display and cache fields have no initial value and stay null until their setters are
	 * called.
	 */
	private String cacheTime;
	private String introducedByPersonalName;
	private String assignedToPersonalName;
	private String lockedByPersonalName;
	private String createdByPersonalName;
	/**
	 * Kept apart from turnaroundtime; the two values are never synchronised by this class.
	 */
	private String strTAT;

	public String getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(String cacheTime) {
		this.cacheTime = cacheTime;
	}

	public String getIntroducedByPersonalName() {
		return introducedByPersonalName;
	}

	public void setIntroducedByPersonalName(String introducedByPersonalName) {
		this.introducedByPersonalName = introducedByPersonalName;
	}

	public String getAssignedToPersonalName() {
		return assignedToPersonalName;
	}

	public void setAssignedToPersonalName(String assignedToPersonalName) {
		this.assignedToPersonalName = assignedToPersonalName;
	}

	public String getLockedByPersonalName() {
		return lockedByPersonalName;
	}

	public void setLockedByPersonalName(String lockedByPersonalName) {
		this.lockedByPersonalName = lockedByPersonalName;
	}

	public String getCreatedByPersonalName() {
		return createdByPersonalName;
	}

	public void setCreatedByPersonalName(String createdByPersonalName) {
		this.createdByPersonalName = createdByPersonalName;
	}

	public String getStrTAT() {
		return strTAT;
	}

	public void setStrTAT(String strTAT) {
		this.strTAT = strTAT;
	}

	/**
	 * Processing user and personal name are two independent fields. Setting one does not fill in
	 * the other.
	 */
	private String processedBy;

	public String getProcessedBy() {
		return processedBy;
	}

	public void setProcessedBy(String processedBy) {
		this.processedBy = processedBy;
	}

	private String processedByPersonalName;

	public String getProcessedByPersonalName() {
		return processedByPersonalName;
	}

	public void setProcessedByPersonalName(String processedByPersonalName) {
		this.processedByPersonalName = processedByPersonalName;
	}

	private String lastValue;

	public String getLastValue() {
		return lastValue;
	}

	public void setLastValue(String lastValue) {
		this.lastValue = lastValue;
	}

	private String processVersion;

	public void setProcessVersion(String processVersion) {
		this.processVersion = processVersion;
	}

	public String getProcessVersion() {
		return this.processVersion;
	}

	/**
	 * Defaults to "0", so a fresh bean reports variant mode "N". Setting null or non-numeric text
	 * makes getM_strVariantMode throw NumberFormatException from Integer.parseInt.
	 */
	private String variantId = "0";

	public String getVariantId() {
		return this.variantId;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	/**
	 * These task and subprocess fields default to the empty string, so their getters return ""
	 * rather than null until set.
	 */
	private String m_strTaskType = "";
	private String m_strTaskMode = "";
	private String m_strSubProcessName = "";
	private String m_strSubProcessCurrentStatus = "";
	private String m_strSubProcessInitiatedOn = "";
	private String m_strSubProcessWorkitemId = "";
	/**
	 * The stored value is only a cache. The getter below overwrites it from variantId on every
	 * call.
	 */
	private String m_strVariantMode = "";

	// Variant mode is derived from the variant id: a positive id means "Y"
	public String getM_strVariantMode() {
		// Parses variantId on every call. For example, "3" parses to 3, which is greater than 0,
		// giving "Y"; "0" or "-2" give "N". Text with surrounding spaces such as " 5" is not
		// trimmed, so parseInt throws NumberFormatException instead of returning a mode.
		if (Integer.parseInt(variantId) > 0)
			m_strVariantMode = "Y";
		else
			m_strVariantMode = "N";

		return this.m_strVariantMode;
	}

	/**
	 * Whatever is stored here lasts only until the next getM_strVariantMode call, which recomputes
	 * the field from variantId. A set value like "Y" therefore never reaches readers unless
	 * variantId also parses above zero.
	 */
	public void setM_strVariantMode(String m_strVariantMode) {
		this.m_strVariantMode = m_strVariantMode;
	}

	/**
	 * Defaults to false. The getter uses the boolean "is" prefix, so bean-property tools see the
	 * property as frmSearch.
	 */
	private boolean frmSearch = false;

	public boolean isFrmSearch() {
		return frmSearch;
	}

	public void setFrmSearch(boolean frmSearch) {
		this.frmSearch = frmSearch;
	}

	/**
	 * Accessors for the archival-mode field declared near the top, whose initial value is "N".
	 */
	public String getStrArchivalMode() {
		return strArchivalMode;
	}

	public void setStrArchivalMode(String strArchivalMode) {
		this.strArchivalMode = strArchivalMode;
	}

	/**
	 * Field names begin with a capital letter, so the setters assign without "this." because the
	 * lower-case parameter names differ from the fields by case.
	 */
	private String TaskId = "";
	private String SubTaskId = "";
	private String TaskName = "";

	public String getTaskId() {
		return TaskId;
	}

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

	/**
	 * Starts as "" rather than null. The task fields below follow the same default.
	 */
	private String lastModifiedTime = "";

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	private String taskDueDate = "";

	public String getTaskDueDate() {
		return taskDueDate;
	}

	public void setTaskDueDate(String taskDueDate) {
		this.taskDueDate = taskDueDate;
	}

	private String taskAssignedTo = "";

	public String getTaskAssignedTo() {
		return taskAssignedTo;
	}

	public void setTaskAssignedTo(String taskAssignedTo) {
		this.taskAssignedTo = taskAssignedTo;
	}

	/**
	 * Initiator and initiation time are independent strings, both empty until set.
	 */
	private String taskInitiatedBy = "";
	private String taskInitiatedOn = "";

	public String getTaskInitiatedBy() {
		return taskInitiatedBy;
	}

	public void setTaskInitiatedBy(String taskInitiatedBy) {
		this.taskInitiatedBy = taskInitiatedBy;
	}

	public String getTaskInitiatedOn() {
		return taskInitiatedOn;
	}

	public void setTaskInitiatedOn(String taskInitiatedOn) {
		this.taskInitiatedOn = taskInitiatedOn;
	}

	/**
	 * Defaults to "Y", so a bean that nobody configures allows initiation. The same holds for
	 * showCaseVisual just below.
	 */
	private String canInitiate = "Y";

	public String getCanInitiate() {
		return canInitiate;
	}

	public void setCanInitiate(String canInitiate) {
		this.canInitiate = canInitiate;
	}

	private String showCaseVisual = "Y";

	public String getShowCaseVisual() {
		return showCaseVisual;
	}

	public void setShowCaseVisual(String showCaseVisual) {
		this.showCaseVisual = showCaseVisual;
	}

	/**
	 * Empty by default. No role value is validated here.
	 */
	private String caseRole = "";

	public String getCaseRole() {
		return caseRole;
	}

	public void setCaseRole(String caseRole) {
		this.caseRole = caseRole;
	}

	/**
	 * Plain accessors for the m_ task and subprocess fields declared earlier. Unlike the
	 * variant-mode getter, none of them derives its value.
	 */
	public String getM_strTaskType() {
		return m_strTaskType;
	}

	public void setM_strTaskType(String m_strTaskType) {
		this.m_strTaskType = m_strTaskType;
	}

	public String getM_strSubProcessCurrentStatus() {
		return m_strSubProcessCurrentStatus;
	}

	/**
	 * The parameter wraps onto the next line, but this is still a plain assignment with no check.
	 */
	public void setM_strSubProcessCurrentStatus(
			String m_strSubProcessCurrentStatus) {
		this.m_strSubProcessCurrentStatus = m_strSubProcessCurrentStatus;
	}

	public String getM_strSubProcessInitiatedOn() {
		return m_strSubProcessInitiatedOn;
	}

	public void setM_strSubProcessInitiatedOn(String m_strSubProcessInitiatedOn) {
		this.m_strSubProcessInitiatedOn = m_strSubProcessInitiatedOn;
	}

	public String getM_strSubProcessWorkitemId() {
		return m_strSubProcessWorkitemId;
	}

	public void setM_strSubProcessWorkitemId(String m_strSubProcessWorkitemId) {
		this.m_strSubProcessWorkitemId = m_strSubProcessWorkitemId;
	}

	public String getM_strSubProcessName() {
		return m_strSubProcessName;
	}

	public void setM_strSubProcessName(String m_strSubProcessName) {
		this.m_strSubProcessName = m_strSubProcessName;
	}

	/**
	 * Returns the stored task mode, "" until set.
	 */
	public String getM_strTaskMode() {
		return m_strTaskMode;
	}

	public void setM_strTaskMode(String m_strTaskMode) {
		this.m_strTaskMode = m_strTaskMode;
	}

}
