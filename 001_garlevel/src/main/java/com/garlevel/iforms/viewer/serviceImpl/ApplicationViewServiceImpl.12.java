package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.api.IFormTransactions;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppConfiguration;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.xom.parser.XOMadapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import nu.xom.Document;
import nu.xom.Element;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Service implementation for the application view: builds the viewer model and
 * session for an application view and serves the interface configuration settings.
 */
@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

	@Autowired
	private Environment env;
	
	@Override
	public ResponseEntity<JSONObject> createModel(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJson = new JSONObject();
		JSONObject jsonForm = new JSONObject();
		IFormSession formsession = null;
		try {
			String jwtTokenMobileString = request.getHeader("Authorization");
			// Only the Authorization header is sanitised here. Access is decided solely by the JWT
			// token carried in the dto.
			IFormUtility.TO_SANITIZE_STRING(jwtTokenMobileString, true);
			String token = appViewDto.getJwtToken();
			String userName = "";
			String userIndex = "";
			if (HazelCastUtility.validateToken(token)) {
				// Invalidation must happen before any later getSession() call, so those calls
				// create a fresh session instead of reusing the old one.
				if (appViewDto.isNewSession() && request.getSession(false) != null) {
					request.getSession().invalidate();
				}

				boolean isApp = appViewDto.isApp();
				appViewDto.getDeviceType();
				boolean isGeneralDataCreated = appViewDto.isGeneralDataCreated();
				boolean isWIModelCreated = appViewDto.isWIModelCreated();

				WorkdeskModel wdmodel = null;

				WDGeneralData objGeneralData = null;
				String pid = appViewDto.getM_strPId();
				String wid = appViewDto.getM_strWId();
				String tid = appViewDto.getM_strTId();
				appViewDto.getActivityId();
				if (tid == null)
					tid = "";

				String subtaskId = appViewDto.getSubtaskid();

				String generalDataKey = appViewDto.getM_strgeneralDataKey();
				String wdModelKey = appViewDto.getM_strwdModelKey();
				JSONObject sessionInfo=ConnectionUtility.getSessionInfoFronInMemoryDB(appViewDto.getSessionInfo(), token);
				userIndex=String.valueOf((Object) sessionInfo.get("userIndex"));
				userName=String.valueOf((Object) sessionInfo.get("userName"));
				String fid = appViewDto.getM_strFId();

				// fetching cabinetInfo
				IFormCabinetInfo m_objIFormCabinetInfo = new IFormCabinetInfo();
				String workItemDataExt = "";
				String dbSessionId = "";
				String cabName = String.valueOf((Object) sessionInfo.get("CabinetName"));
				if (isApp) {
					m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(request, cabName);
				} else {
					dbSessionId = String.valueOf((Object) sessionInfo.get("DMSSessionId"));
					m_objIFormCabinetInfo = IFormCabinetList.GetCabinetDetails(cabName);
					
					if (!appViewDto.isStandAlone()) {
						WDGeneralData dummyGeneralData = new WDGeneralData();
						dummyGeneralData.setM_strJTSIP(m_objIFormCabinetInfo.getM_strServerIP());
						dummyGeneralData.setM_strJTSPORT(m_objIFormCabinetInfo.getM_strServerPort());
						dummyGeneralData.setM_strEngineName(String.valueOf((Object) sessionInfo.get("CabinetName")));
						dummyGeneralData.setM_strDMSSessionId(dbSessionId);
						dummyGeneralData.setM_strProcessInstanceId(pid);
						dummyGeneralData.setM_strWorkitemId(wid);
						dummyGeneralData.setSubTaskId(subtaskId);
						// For associated tasks the task id is left off the workitem lookup.
						if (!"Y".equalsIgnoreCase(appViewDto.getIsAssociatedTask())) {
							dummyGeneralData.setTaskId(tid);
						}
						// Queue id "-1" is passed when fetching the workitem data.
						dummyGeneralData.setM_strQueueId("-1");

						workItemDataExt = IFormTransactions.WFGetWorkitemDataExt(dummyGeneralData, "", "", "", "5", "A",
								"W,D", "Y", "N", "Y", "", "", "", "N");
					} else {
						// Standalone views skip the workitem fetch and use an empty Attributes
						// document.
						workItemDataExt = "<Attributes></Attributes>";
					}
				}

				if (isApp) {
					AppConfiguration objConfig = new AppConfiguration();
					request.setAttribute("applicationName",IFormUtility.TO_SANITIZE_STRING(appViewDto.getApplicationName(), true));
					objConfig.loadINIConfigurationFile(request);
					resJson.put("sessionTimeOut", env.getProperty("server.servlet.session.timeout"));
					resJson.put("SessionExpireWarnTime", AppConfiguration.getM_hINIHashMap().get("SessionExpireWarnTime"));
				}

				if (isGeneralDataCreated) {
					objGeneralData =  ConnectionUtility.getGeneralDataFromInMemoryDB(appViewDto.getM_strgeneralDataKey(), token);
				} else {
					objGeneralData = createGeneralData(isApp, sessionInfo,request, pid, wid, workItemDataExt,
							m_objIFormCabinetInfo, dbSessionId, appViewDto);
				}
				// When no key is supplied, it is derived from the ids. For example, pid "P1", wid
				// "2" and no task give "P1_2_GeneralData". With tid "T3", the result is
				// "P1_2_T3_GeneralData".
				if (generalDataKey == null || generalDataKey.isEmpty() || generalDataKey.equals("")) {
					if ("".equals(tid))
						generalDataKey = (pid + "_" + wid + "_" + "GeneralData");
					else {
						generalDataKey = (pid + "_" + wid + "_" + tid + "_" + "GeneralData");
						
					}
				}
				request.getSession().setAttribute(generalDataKey, objGeneralData);
				if ("CustomTemplateTaskForm".equals(fid)) {
					objGeneralData.setIsTemplateTaskForm(true);
				}
				// fid gets the same id suffix so each workitem and task has its own form session
				// attribute. For example, "F_P1_2" is stored as "iF_P1_2Session".
				if ("".equals(tid))
					fid = fid + "_" + pid + "_" + wid;
				else
					fid = fid + "_" + pid + "_" + wid + "_" + tid;

				String fSessionId = "i" + fid + "Session";
				// An existing form session for the same form and workitem is reused. The token and
				// user fields below are overwritten on every call.
				if (request.getSession().getAttribute(fSessionId) == null) {
					formsession = new IFormSession(objGeneralData, appViewDto.getApplicationName(), request,
							m_objIFormCabinetInfo);
					request.getSession().setAttribute(fSessionId, formsession);
				} else {
					formsession = (IFormSession) request.getSession().getAttribute(fSessionId);
				}
				formsession.setJwtToken(token);
				formsession.setM_strUserName(userName);
				formsession.setM_strUserIndex(userIndex);
				
				int wiCount = 0;
				// WICOUNT counts calls to this method within the HTTP session: it is 1 on the
				// first call and goes up by one on each later call.
				if (request.getSession().getAttribute("WICOUNT") == null) {
					wiCount = 1;
					request.getSession().setAttribute("WICOUNT", wiCount);
				} else {
					wiCount = (int) request.getSession().getAttribute("WICOUNT");
					request.getSession().setAttribute("WICOUNT", ++wiCount);
				}
				formsession.setGeneralDataKey(generalDataKey);
				formsession.setObjLocale(request.getLocale());

				// The unsuffixed form id from the request is stored here, not the suffixed fid
				// built above.
				formsession.setFid(appViewDto.getM_strFId());

				if (isApp) {
					boolean status=false;
					formsession.setM_strApplicationId(appViewDto.getApplicationId());
					formsession.setM_strApplicationName(appViewDto.getApplicationName());
					// For apps, a failed application session ends the request with HTTP 200 and
					// status "-2", not with an error code.
					status = createApplicationSession(request, response, objGeneralData, appViewDto, formsession);
					if(!status) {
						jsonForm.put("status", "-2");
						jsonForm.put("err_Msg", "Invalid Login Information");
						return new ResponseEntity<JSONObject>(jsonForm, HttpStatus.OK);
					}
				}

				if (!isApp && objGeneralData.getM_strDMSSessionId() != null)
					formsession.setM_strSessionId(objGeneralData.getM_strDMSSessionId());

				formsession.setIsArchivalMode(objGeneralData.isIsArchivalMode());
				formsession.setM_strArchivalCabinet(objGeneralData.getM_strArchivalCabinet());

				// Non-app requests build or fetch the workdesk model here. App requests build it
				// only after the viewer exists, further below.
				if (!isApp) {
					if (!isWIModelCreated) {
						wdmodel = createWorkdeskModel(isApp, objGeneralData, formsession, null, appViewDto);
					} else {
						wdmodel = (WorkdeskModel) ConnectionUtility.getWDModelInMemoryDB(appViewDto.getM_strwdModelKey(), token);
					}
				}

				// The model key follows the same pattern as the general data key. Task template
				// data is fetched only when the key is derived and a task id is present.
				if (wdModelKey == null || wdModelKey.isEmpty() || wdModelKey.equals("")) {
					if ("".equals(tid))
						wdModelKey = (pid + "_" + wid + "_" + "wdModel");
					else {
						wdModelKey = (pid + "_" + wid + "_" + tid + "_" + "wdModel");
						fetchTaskTemplateData(wdmodel, formsession, request, appViewDto);
					}
				}

				if("R".equals(appViewDto.getMode()))
				{
					if(wdmodel!=null) {
					// wdmodel is null for app requests, so read mode is applied only when a model
					// exists.
					wdmodel.getM_objGeneralData().setM_strMode("R");;
					}
				}
				
				// wdmodel may be null here for app requests; the key is still registered in the
				// session.
				request.getSession().setAttribute(wdModelKey, wdmodel);
				formsession.setWdModelKey(wdModelKey);
				
				// Only workitem forms (no task id) fetch a form buffer. Task forms keep the form
				// JSON from the request and only record the task id.
				if ("".equals(tid)) {
					JSONObject jsonFormBuffer = new JSONObject();
					String formBuffer = IFormUtility.WFGetFormBuffer(m_objIFormCabinetInfo.getM_strServerIP(),
							Integer.parseInt(m_objIFormCabinetInfo.getM_strServerPort()),
							String.valueOf((Object) sessionInfo.get("CabinetName")), dbSessionId,
							appViewDto.getM_strProcessDefId(), "0", appViewDto.getM_strFormName(),
							m_objIFormCabinetInfo.getM_strAppServerType());
					try {
						// The replacements run in this order so that bare ampersands end up
						// escaped once while existing entities stay intact. "&lt;" and "&gt;" are
						// parked under placeholders, every remaining "&" is escaped, and then the
						// placeholders are restored. For example, "a &amp; b &lt; c" becomes "a &
						// b $$$* c", then "a &amp; b $$$* c", and finally "a &amp; b &lt; c".
						formBuffer = formBuffer.replace("&amp;", "&");
						formBuffer = formBuffer.replace("&lt;", "$$$*");
						formBuffer = formBuffer.replace("&gt;", "###");
						formBuffer = formBuffer.replace("&", "&amp;");
						formBuffer = formBuffer.replace("$$$*", "&lt;");
						formBuffer = formBuffer.replace("###", "&gt;");
						// Escaping every "&" also turned "&nbsp;" into "&amp;nbsp;", so this step
						// puts the non-breaking-space entity back.
						formBuffer = formBuffer.replace("&amp;nbsp;", "&nbsp;");
						Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(formBuffer)));
						Element rootNode = doc.getRootElement();
						if (rootNode != null) {
							if (rootNode.getFirstChildElement("Exception") != null) {
								Element exe = rootNode.getFirstChildElement("Exception");
								// The form JSON is read only when MainCode is "0". For any other
								// code, jsonFormBuffer stays an empty object and an empty form
								// JSON is still set.
								if (exe.getFirstChildElement("MainCode").getValue().equals("0")) {
									Element childNode = rootNode.getFirstChildElement("FormInterface");
									childNode = childNode.getFirstChildElement("Definition");
									childNode = childNode.getFirstChildElement("Form");
									childNode = childNode.getFirstChildElement("FormBuffer");
									try {
										JSONParser parser = new JSONParser();
										jsonFormBuffer = (JSONObject) parser.parse(childNode.getValue());
									} catch (Exception ex) {
										childNode = childNode.getFirstChildElement("FormDef");
										jsonFormBuffer = CommonUtility.getJsonFromXml(childNode.toXML());
										ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
												"Exception in getFormJson applicationViewer : getFormJson()..."
														+ ex.getMessage(),
												ex);
									}
								}

							} else {
								// A response without an Exception element returns 500 with no
								// error message.
								return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
							}
						}
					} catch (Exception ex) {
						// Fallback when the XML cannot be parsed: take the raw text between the
						// FormBuffer tags and parse it as JSON. The offset 12 is the length of
						// "<FormBuffer>". If this parse also fails, the exception reaches the
						// outer handler and the request returns 500.
						formBuffer = formBuffer.substring(formBuffer.indexOf("<FormBuffer>") + 12,
								formBuffer.indexOf("</FormBuffer>"));
						JSONParser parser = new JSONParser();
						jsonFormBuffer = (JSONObject) parser.parse(formBuffer);
						ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
								"Exception in getFormJson applicationViewer : getFormJson()..." + ex.getMessage(), ex);
					}
					appViewDto.setFormJson(jsonFormBuffer.toJSONString());
				} else {
					objGeneralData.setTaskId(tid);
				}

				IFormServerEventHandler objCustomCodeInstance = null;
				// reuse the session's event handler only when no application name is set
				if (formsession.getM_strApplicationName() == null
						|| formsession.getM_strApplicationName().isEmpty()) {
					objCustomCodeInstance = (IFormServerEventHandler) formsession.getObjServerEventHandler();
				}
				// A new event handler is built when none was reused. This always happens when an
				// application name is set.
				if (objCustomCodeInstance == null) {
					IFormReference objFormReference = new IFormAPIHandler(request, response, null, fid, objGeneralData,
							appViewDto.getM_strwdModelKey(), "");
					IFormContext iFormContextObj = new IFormContext();
					objCustomCodeInstance = (IFormServerEventHandler) iFormContextObj.getInstance(objFormReference);
					formsession.setObjServerEventHandler(objCustomCodeInstance);
					formsession.setObjFormReference(objFormReference);
				}
				ResponseEntity<JSONObject> objResp = null;

				// updating the model key to application view dto to get in createViewerObject
				// function
				appViewDto.setM_strgeneralDataKey(generalDataKey);
				appViewDto.setM_strwdModelKey(wdModelKey);
				// launch the form viewer creation service
				if (appViewDto.getFormJson() != null)
					objResp = createViewerObject(appViewDto, request, session, response);
				else
					resJson.put("errorCode", "1002");
				// Standalone forms return the parsed form JSON directly instead of the viewer
				// response.
				if (appViewDto.isStandAlone()) {
					JSONParser objParser = new JSONParser();
					resJson.put("formData", objParser.parse(appViewDto.getFormJson()));
				} else if (objResp != null)
					resJson.put("formData", objResp.getBody());
				else
					resJson.put("formData", "");

				// The app workdesk model needs the form viewer that createViewerObject attached to
				// the form session, so it is built last.
				if(!isWIModelCreated && isApp ) {
					wdmodel = createWorkdeskModel(isApp, objGeneralData, formsession, formsession.getM_objFormViewer(), appViewDto);
				}
				resJson.put("gdtoken", generalDataKey);
				resJson.put("witoken", wdModelKey);
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
			} else {
				resJson.put("err_Msg", "Invalid Access");
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
			}
		} catch (Exception ex) {
			// Any failure returns 500 with the exception message. The cabinet name is logged only
			// when the form session already exists.
			resJson.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(
					formsession != null ? formsession.getM_objIFormCabinetInfo().getM_strCabinetName() : null,
					"InterfaceViewer",
					"Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Reads the named .ini file from the iformconfig folder and returns its properties.
	 */
	@Override
	public ResponseEntity<JSONObject> getIFormINIConfig(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJson = new JSONObject();
		Properties confProps = new Properties();
		String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		String configFileName = IFormUtility.TO_SANITIZE_STRING(appViewDto.getConfigFileName(),true);
		FileInputStream is = null;
		try {
			String XMLFileName1 = sAppPath + "iformconfig" + File.separator + configFileName + ".ini";
			XMLFileName1 = FilenameUtils.normalize(XMLFileName1);
			String absolutePath1 = "";
			Path p1 = Paths.get(FilenameUtils.normalize("" + XMLFileName1));
			File f1 = p1.toFile();
			absolutePath1 = f1.getCanonicalPath();
			Path configDir = Paths.get(new File(sAppPath + "iformconfig").getCanonicalPath());
			// Canonical paths resolve ".." and links. A name like "../x" resolves outside
			// iformconfig and is rejected here with 403.
			if (!Paths.get(absolutePath1).startsWith(configDir)) {
				resJson.put("err_Msg", "Error in Reading Configuration File " + configFileName);
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
			}

			File objINIFile = new File(FilenameUtils.normalize("" + absolutePath1));
			// Missing files and directories get the same 403 and message as a path outside the
			// folder.
			if (!objINIFile.isFile() || !objINIFile.exists()) {
				resJson.put("err_Msg", "Error in Reading Configuration File " + configFileName);
				return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
			}
			is = new FileInputStream(objINIFile);
			confProps.load(is);
			is.close();
			// Each property is copied as a string pair. An empty file returns 200 with an empty
			// object.
			if (confProps.size() > 0) {
				Set<Object> keySet = confProps.keySet();
				Iterator<Object> iterator = keySet.iterator();
				while (iterator.hasNext()) {
					String strKey = String.valueOf(iterator.next());
					resJson.put(strKey, String.valueOf(confProps.get(strKey)));
				}
			}
		} catch (Exception ex) {
			resJson.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException ex) {
				ApplicationLogger.printStackTrace(ex);
			}
		}
		return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
	}

}
