/*
 * Builds the XML request for each of three server calls and sends it through IFormCallBroker,
 * returning the raw response text. Every method follows the same pattern: open the call element
 * with appendStartCallName, add elements with appendTagAndValue in a fixed order, close it with
 * appendEndCallName, then pass the string to IFormCallBroker.execute with a host and port. The
 * methods are static and share no state, and each builds its own IFormInputXml. Only the work item
 * fetch post-processes the response, decompressing it when a zipped buffer was requested.
 */
package com.garlevel.iforms.api;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.IOException;
import java.io.Serializable;

public class IFormTransactions implements Serializable
{
	/**
	 * Sends WMAssignWorkItemAttributes to the given host and port. The work item identity comes
	 * from the arguments, while the process definition, activity and activity type come from the
	 * general data of wdmodel. So wdmodel and its general data must be non-null, and
	 * strAttributeData must be non-null because of the startsWith check.
	 */
	public static String WFSetAttributes(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkItemId,
			String strUserDefFlag, String strAttributeData, String strComplete, String strAuditStatus, String strComment, String strTaskTemplateData, WorkdeskModel wdmodel)
			throws Exception {
		String strOutputXml = "";
		IFormInputXml wfInputXml = new IFormInputXml();

		wfInputXml.appendStartCallName("WMAssignWorkItemAttributes", "Input");

		wfInputXml.appendTagAndValue("EngineName", strEngineName);

		wfInputXml.appendTagAndValue("SessionId", strSessionId);

		wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);

		wfInputXml.appendTagAndValue("WorkItemId", strWorkItemId);

		// TaskId and SubTaskId are sent only when the model holds a work item.
		if (wdmodel.getWorkitem() != null) {
			wfInputXml.appendTagAndValue("TaskId", wdmodel.getWorkitem().getTaskId());
		}

		if (wdmodel.getWorkitem() != null) {
			wfInputXml.appendTagAndValue("SubTaskId", wdmodel.getWorkitem().getSubTaskId());

		}

		wfInputXml.appendTagAndValue("ProcessDefId", wdmodel.getM_objGeneralData().getM_strProcessDefId());

		wfInputXml.appendTagAndValue("ActivityId", wdmodel.getM_objGeneralData().getM_strActivityId());
		// Without a comment the work item's own activity type is used
		if (wdmodel.getWorkitem() != null && "".equals(strComment)) {
			wfInputXml.appendTagAndValue("ActivityType", wdmodel.getWorkitem().getActivityType());
		} else {
			// This branch runs when there is no work item or strComment is non-empty. A null
			// comment also lands here, because "".equals(null) is false.
			wfInputXml.appendTagAndValue("ActivityType", wdmodel.getM_objGeneralData().getM_strActivityType());
		}

		if (strComplete != null) {
			wfInputXml.appendTagAndValue("complete", strComplete);
			// Only a complete value of D, in any case, adds AuditStatus and Comments. Any other
			// non-null value sends just the complete element, and a null value sends neither.
			if ("D".equalsIgnoreCase(strComplete)) {
				wfInputXml.appendTagAndValue("AuditStatus", strAuditStatus);
				wfInputXml.appendTagAndValue("Comments", strComment);
			}
		}

		if (strUserDefFlag != null)
			wfInputXml.appendTagAndValue("UserDefVarFlag", strUserDefFlag);

		// Data already wrapped as an Attributes element is inserted as it is, for example
		// "<Attributes><A>1</A></Attributes>". Anything else, such as "<A>1</A>", is placed inside
		// a new Attributes element.
		if (strAttributeData.startsWith("<Attributes")) {
			wfInputXml.appendXML(strAttributeData);
		} else {
			wfInputXml.appendTagAndValue("Attributes", strAttributeData);
		}

		// TaskData is left out when the template data is null or empty.
		if (strTaskTemplateData != null && !strTaskTemplateData.isEmpty())
			wfInputXml.appendTagAndValue("TaskData", strTaskTemplateData);

		wfInputXml.appendEndCallName("WMAssignWorkItemAttributes", "Input");

		strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);

		return strOutputXml;

	}

	/**
	 * Sends WFGetWorkitemDataExt for the work item, queue, engine and session named in
	 * objGeneralData, which also supplies the host and a port held as a string. The remaining
	 * arguments are copied into elements unchanged.
	 */
	public static String WFGetWorkitemDataExt(WDGeneralData objGeneralData, String strQueueType, String strLastProcessInstanceId, String strLastWorkItemId,
			String strDocOrder, String strSortOrder, String strPrefList, String strGenerateLogFlag, String sZipBuffer,
			String strUserDefFlag, String wlSortOrder, String wlOrderBy, String wlSortValue, String strArchivalMode)
			throws Exception {
		String strOutputXml = "";
		IFormInputXml wfInputXml = new IFormInputXml();

		wfInputXml.appendStartCallName("WFGetWorkitemDataExt", "Input");
		wfInputXml.appendTagAndValue("EngineName", objGeneralData.getM_strEngineName());
		wfInputXml.appendTagAndValue("SessionId", objGeneralData.getM_strDMSSessionId());

		wfInputXml.appendTagAndValue("ArchiveSearch", strArchivalMode);
		wfInputXml.appendTagAndValue("GenerateLog", "N");

		wfInputXml.appendTagAndValue("ProcessInstanceId", objGeneralData.getM_strProcessInstanceId());
		wfInputXml.appendTagAndValue("WorkitemId", objGeneralData.getM_strWorkitemId());
		wfInputXml.appendTagAndValue("QueueId", objGeneralData.getM_strQueueId());
		wfInputXml.appendTagAndValue("QueueType", strQueueType);
		wfInputXml.appendTagAndValue("LastProcessInstance", strLastProcessInstanceId);
		wfInputXml.appendTagAndValue("LastWorkItem", strLastWorkItemId);
		wfInputXml.appendTagAndValue("DocOrderBy", strDocOrder);
		wfInputXml.appendTagAndValue("DocListOption", "N");
		// NoOfRecordsToFetch is left out only when it is an empty string.
		if (!"".equals(objGeneralData.getNoOfRecordToFetch()))
			wfInputXml.appendTagAndValue("NoOfRecordsToFetch", objGeneralData.getNoOfRecordToFetch());
		wfInputXml.appendTagAndValue("DocSortOrder", strSortOrder);
		wfInputXml.appendTagAndValue("ObjectPreferenceList", strPrefList);
		wfInputXml.appendTagAndValue("GenerateLog", strGenerateLogFlag);
		wfInputXml.appendTagAndValue("ZipBuffer", sZipBuffer);
		wfInputXml.appendTagAndValue("UserDefVarFlag", strUserDefFlag);
		wfInputXml.appendTagAndValue("SortOrder", wlSortOrder);
		wfInputXml.appendTagAndValue("OrderBy", wlOrderBy);
		wfInputXml.appendTagAndValue("LastValue", wlSortValue);

		if (objGeneralData.getTaskId() != null && !"".equals(objGeneralData.getTaskId())) {
			wfInputXml.appendTagAndValue("TaskId", objGeneralData.getTaskId());
		}

		if (objGeneralData.getSubTaskId() != null && !"".equals(objGeneralData.getSubTaskId())) {
			wfInputXml.appendTagAndValue("SubTaskId", objGeneralData.getSubTaskId());
		}

		wfInputXml.appendTagAndValue("FixAssignFifoWI", "N");

		wfInputXml.appendEndCallName("WFGetWorkitemDataExt", "Input");

		// A port string that is not a number makes Integer.parseInt throw NumberFormatException
		// before any request is sent.
		strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), objGeneralData.getM_strJTSIP(), Integer.parseInt(objGeneralData.getM_strJTSPORT()));

		String strEncoding = "UTF-8";

		// Decompression runs only when sZipBuffer is Y in any case, so sZipBuffer must be
		// non-null. If DeCompressData throws IOException, the error is logged and the response is
		// returned as received, still compressed.
		try {
			if (sZipBuffer.equalsIgnoreCase("Y"))
				strOutputXml = IFormUtility.DeCompressData(strOutputXml, strEncoding);
		} catch (IOException ex) {
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer",
					"IOException in method WFTransactions:WFGetWorkitemDataExt()..." + ex.getMessage(), ex);
		}

		return strOutputXml;

	}

	/**
	 * Sends NGOConnectCabinet with the given login details, and userAuthKey travels in the
	 * UserPassword element. The raw response is returned without parsing.
	 */
	public static String ngoConnect(String strJtsIp, int nJtsPort, String cabinetName, String userName,
			String userAuthKey, String scope, String userExist, String participantType, String applicationInfo,
			String applicationName, String listSysFolder, String locale) throws Exception {
		
		String strOutputXml = "";
		IFormInputXml wfInputXml = new IFormInputXml();

		wfInputXml.appendStartCallName("NGOConnectCabinet", "Input");
		wfInputXml.appendTagAndValue("CabinetName", cabinetName);
		wfInputXml.appendTagAndValue("UserName", userName);
		wfInputXml.appendTagAndValue("UserPassword", userAuthKey);
		wfInputXml.appendTagAndValue("Scope", scope);
		wfInputXml.appendTagAndValue("UserExist", userExist);
		wfInputXml.appendTagAndValue("ParticipantType", participantType);
		wfInputXml.appendTagAndValue("ApplicationInfo", applicationInfo);
		wfInputXml.appendTagAndValue("ApplicationName", applicationName);
		wfInputXml.appendTagAndValue("ListSysFolder", listSysFolder);
		wfInputXml.appendTagAndValue("Locale", locale);
		wfInputXml.appendEndCallName("NGOConnectCabinet", "Input");
		strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);

		return strOutputXml;
	}
}
