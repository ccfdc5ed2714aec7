/*
 * Gathers workitem data for a session. populateModelInMemoryDB validates a token, reads session
 * and general data from in-memory storage, then gets the process-variable and workitem-data XML
 * from the server through getProcessVariablesExt and getWorkitemDataExt. For each payload, a local
 * XML file that exists replaces the server response. isTimeZoneEnabled decides whether date values
 * get a timezone shift when the model is filled.
 */
package com.garlevel.ibps.wimodel;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.xom.parser.XOMadapter;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;

public class WIUtility implements Serializable {
	private static final String trustedPath = "";

	/**
	 * All failures, Errors included, are caught and logged, so this method never throws. The
	 * cabinet name is read only when the token validates and session info is found.
	 */
	public static void populateModelInMemoryDB(String generalDataKey, String wiModelKey, boolean isGeneralDataCreated,
			boolean isWIModelCreated, String token) {
		String cabName = null;
		try {
			if (HazelCastUtility.validateToken(token)) {
				// The token is passed as both arguments.
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (null != sessionInfo) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			WDGeneralData objGeneralData = ConnectionUtility.getGeneralDataFromInMemoryDB(generalDataKey, token);

			String XMLFileName = "C:/TestFiles/processvariablesxml.xml";
			XMLFileName = FilenameUtils.normalize(XMLFileName);
			String absolutePath = "";
			Path path = Paths.get(XMLFileName);
			File file = path.toFile();
			// The canonical path turns the configured name into an absolute file before the
			// existence check.
			absolutePath = file.getCanonicalPath();
			File processvarFile = new File(FilenameUtils.normalize(trustedPath + absolutePath));
			String processvariablesxml = getProcessVariablesExt(objGeneralData);
			// If the file is absent, the process-variable XML stays the server response.
			if (processvarFile.exists()) {
				final Builder builder = new Builder();
				// The file is parsed and only its root element is re-serialized with toXML, so the
				// replacing payload carries no XML declaration.
				Document doc = (((new XOMadapter())).convert(
						IFormUtility.loadXML(CommonUtility.filetoString(processvarFile.toString()))));
				Element rootNode = doc.getRootElement();
				processvariablesxml = rootNode.toXML();
			}

			// AttributeData XML file

			String XMLFileName1 = "C:/TestFiles/attributeData.xml";
			XMLFileName1 = FilenameUtils.normalize(XMLFileName1);
			String absolutePath1 = "";
			Path path1 = Paths.get(XMLFileName1);
			File file1 = path1.toFile();
			absolutePath1 = file1.getCanonicalPath();
			File attributeDataFile = new File(FilenameUtils.normalize(trustedPath + absolutePath1));

			// Same rule as above: the server response stands unless the local file exists.
			String strAttributeDataXml = getWorkitemDataExt(objGeneralData);
			if (attributeDataFile.exists()) {
				final Builder builder = new Builder();
				Document doc = (((new XOMadapter())).convert(
						IFormUtility.loadXML(CommonUtility.filetoString(attributeDataFile.toString()))));
				Element rootNode = doc.getRootElement();
				strAttributeDataXml = rootNode.toXML();
			}
		} catch (Exception | Error ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in populateModelInMemoryDB Method : " + ex.getMessage(), ex);
		}

	}

	/**
	 * Builds a WFGetProcessVariablesExt request from the session, process and activity ids in the
	 * general data, with user-defined variables on and variant 0, and sends it to the server.
	 */
	public static String getProcessVariablesExt(WDGeneralData objGeneralData) throws Exception {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("WFGetProcessVariablesExt", "Input");
		wfInputXml.appendTagAndValue("EngineName", objGeneralData.getM_strEngineName());
		wfInputXml.appendTagAndValue("SessionId", objGeneralData.getM_strDMSSessionId());
		wfInputXml.appendTagAndValue("ProcessDefinitionId", objGeneralData.getM_strProcessDefId());
		wfInputXml.appendTagAndValue("ProcessName", objGeneralData.getM_strProcessName());
		wfInputXml.appendTagAndValue("ActivityId", objGeneralData.getM_strActivityId());
		wfInputXml.appendTagAndValue("ActivityType", objGeneralData.getM_strActivityType());
		wfInputXml.appendTagAndValue("SearchScope", "");
		wfInputXml.appendTagAndValue("UserDefVarFlag", "Y");
		wfInputXml.appendTagAndValue("VariantId", "0");
		wfInputXml.appendTagAndValue("EnableMultiLingual", "true");
		wfInputXml.appendEndCallName("WFGetProcessVariablesExt", "Input");
		String strOutputXml = null;

		// Host, port and server type come from general data; a non-numeric port throws
		// NumberFormatException. The raw output XML is returned, and no status is checked here.
		strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), objGeneralData.getM_strJTSIP(),
				Integer.parseInt(objGeneralData.getM_strJTSPORT()), objGeneralData.getM_strAppServerType());
		return strOutputXml;
	}

	/**
	 * Builds a WFGetWorkitemDataExt request for the process instance, workitem and queue in the
	 * general data, with fixed ordering and flag values, and returns the raw server output.
	 */
	public static String getWorkitemDataExt(WDGeneralData objGeneralData) throws Exception {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("WFGetWorkitemDataExt", "Input");
		wfInputXml.appendTagAndValue("EngineName", objGeneralData.getM_strEngineName());
		wfInputXml.appendTagAndValue("SessionId", objGeneralData.getM_strDMSSessionId());
		wfInputXml.appendTagAndValue("ProcessInstanceId", objGeneralData.getM_strProcessInstanceId());
		wfInputXml.appendTagAndValue("WorkItemId", objGeneralData.getM_strWorkitemId());
		wfInputXml.appendTagAndValue("QueueId", objGeneralData.getM_strQueueId());
		wfInputXml.appendTagAndValue("QueueType", objGeneralData.getM_strQueueName());
		wfInputXml.appendTagAndValue("LastProcessInstance", "");
		wfInputXml.appendTagAndValue("LastWorkItem", "");
		wfInputXml.appendTagAndValue("DocOrderBy", "D");
		wfInputXml.appendTagAndValue("DocSortOrder", "A");
		wfInputXml.appendTagAndValue("ObjectPreferenceList", "W,D");
		wfInputXml.appendTagAndValue("GenerateLog", "Y");
		wfInputXml.appendTagAndValue("ZipBuffer", "N");
		wfInputXml.appendTagAndValue("UserDefVarFlag", "Y");
		wfInputXml.appendTagAndValue("SortOrder", "");
		wfInputXml.appendTagAndValue("OrderBy", "");
		wfInputXml.appendTagAndValue("LastValue", "");
		wfInputXml.appendTagAndValue("FixAssignFifoWI", "N");
		wfInputXml.appendEndCallName("WFGetWorkitemDataExt", "Input");
		String strOutputXml = null;

		// A non-numeric port throws NumberFormatException, which this method passes on together
		// with any exception from the call.
		strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), objGeneralData.getM_strJTSIP(),
				Integer.parseInt(objGeneralData.getM_strJTSPORT()), objGeneralData.getM_strAppServerType());
		return strOutputXml;
	}

	/**
	 * True only when both offsets are non-null and non-empty. Because "".equals(null) is false, a
	 * null passes the first two tests, and the null checks then reject it without throwing.
	 */
	public static boolean isTimeZoneEnabled(WDGeneralData generalData){
		if( !"".equals(generalData.getM_strClientTimeZone()) && !"".equals(generalData.getM_strServerTimeZone()) 
			&& generalData.getM_strClientTimeZone() != null && generalData.getM_strServerTimeZone() != null)
			return true;
		else return false;
	}
}
