package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.ObjectFactory;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.omni.jts.srvr.NGDBConnection;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {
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
					lsData = (JSONArray) DatabaseUtil.getDataFromRemoteDataSource(pQuery, objIFormSession, "1")
							.get("DataList");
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
				.equalsIgnoreCase((String) IFormINIConfiguration.getM_hINIHashMap().get("RemoteDataSource"));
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
						(DataObjectInterface) objViewer.getM_objMainTable().get(0));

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
}
