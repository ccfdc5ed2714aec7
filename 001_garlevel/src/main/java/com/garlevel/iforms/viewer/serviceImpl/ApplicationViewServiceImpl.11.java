package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.webservice.WebServiceMapping;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormRestCallBroker;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

	@Autowired
	private InterfaceService interfaceService;

	@Autowired
	private ApplicationService applicationService;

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
					if (((IFormEventInfo) objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j))
							.getM_strEventType().equalsIgnoreCase(eventType)) {
						lsWS = ((IFormEventInfo) objControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j))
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
					WebServiceMapping objService = (WebServiceMapping) lsWS.get(i);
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
						url.append((String) IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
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
			String userNameControlStr = (String) parametersJSON.get("UserName").toString();
			String authCodeControlStr = (String) parametersJSON.get("Password").toString();
			String nextFormName = (String) parametersJSON.get("FormName").toString();
			String userName = (String) parametersJSON.get("userNameVal").toString();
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

}
