package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.ibps.wimodel.WIUtility;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppConfiguration;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Service methods that create the application session, build general data for a
 * workitem or a dummy record, start the viewer for a form, and load a form
 * definition from a JSON file.
 */
@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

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
			iSiteId = Integer.parseInt((String) AppConfiguration.getM_hINIHashMap().get("siteId"));
			iVolId = Integer.parseInt((String) AppConfiguration.getM_hINIHashMap().get("volId"));
		}
		try {
			String authorizationHeader = request.getHeader("Authorization");
			String token = IFormUtility.TO_SANITIZE_STRING(authorizationHeader, true);
			String strCabName = null;
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionObj = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionObj != null) {
					HashMap sessionHm = (HashMap) sessionObj.get("sessionData");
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
						strNoOfRecordsToFetch = (String) IFormINIConfiguration.getM_hINIHashMap()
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
			String orignalFid = "";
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
			orignalFid = pageformUID;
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
					if (("Form".equals(orignalFid)) || ("TemplateTaskForm".equals(orignalFid))
							|| ("CustomTemplateTaskForm".equals(orignalFid))
							|| ("DataTemplateTaskForm".equals(orignalFid))) {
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
		File jasonFile = new File(jsonPath);
		boolean fileExist = jasonFile.exists();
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
}
