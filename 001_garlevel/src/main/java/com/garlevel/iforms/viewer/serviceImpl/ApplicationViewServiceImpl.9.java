package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.base.IFormCommandParameterInfo;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
                        if (((IFormEventInfo) eventControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j)).getM_strEventType()
                                .equalsIgnoreCase("Click")) {
                            if (((IFormEventInfo) eventControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j))
                                    .isM_bCommandDataAdded()) {
                                IFormEventInfo objEventInfo = (IFormEventInfo) eventControl.getM_objControlEvent().getM_arrIFormEventInfo()
                                        .get(j);
                                String commandName = objEventInfo.getM_strCommand();
                                if (!commandName.equalsIgnoreCase("RouteCriteria")) {
                                    continue;
                                }
                                for (int paramList = 0; paramList < ((IFormEventInfo) eventControl.getM_objControlEvent().getM_arrIFormEventInfo()
                                        .get(j)).getM_lsCommandParameterInfo().size(); paramList++) {
                                    IFormCommandParameterInfo objParameterInfo = (IFormCommandParameterInfo) ((IFormEventInfo) eventControl
                                            .getM_objControlEvent().getM_arrIFormEventInfo().get(j)).getM_lsCommandParameterInfo()
                                            .get(paramList);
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


}
