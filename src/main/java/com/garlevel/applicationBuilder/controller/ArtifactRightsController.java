/*
 * Exposes REST endpoints that decide which applications ("portals") and surveys the caller may
 * list or open. Each handler validates the Authorization token and reads the cabinet name,
 * database session id and user id from the in-memory session. It then looks up the cabinet's
 * server details, sends a WFReturnRightsForObjectType request built by getInputXmlForRights, and
 * walks the Objects/Object entries of the reply through checkTableViewRights. The GET handlers
 * return the filtered objects plus the caller's own created items that the reply lacks; the POST
 * handlers test one requested artifact and answer 200, 403 or 400. An exception inside the try
 * block is logged and answered with 500 and "{}".
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.Artifact;
import com.garlevel.applicationBuilder.dao.Survey;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.SurveyService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.xom.parser.XOMadapter;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ArtifactRightsController implements Serializable {

	/**
	 * Supplies each application's status, the applications created by a user, and single
	 * applications by id for the POST check.
	 */
	@Autowired
	ApplicationService applicationService;

	/**
	 * Survey counterpart of applicationService: status, surveys created by a user, and single
	 * surveys by id.
	 */
	@Autowired
	SurveyService surveyService;

	/**
	 * Lists the portals the caller may see: objects of type APP that pass checkTableViewRights and
	 * have '1' as the first digit, plus applications the user created that have no entry in the
	 * rights reply. A token that fails validation gives an empty "artifacts" list, not an error; any
	 * exception gives 500, as in the POST check.
	 */
	@CrossOrigin
	@GetMapping("/checkArtifactRights")
	public ResponseEntity<?> executeQuery(HttpServletRequest request) {
		// The sanitized header is both the validation key and, passed twice, the lookup key for
		// the stored session.
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		List<String> ApplnId = new ArrayList<String>();
		List<Artifact> arr_artifacts = new ArrayList<Artifact>();
		String APPLICATION_RIGHTS_TABLE_NO_RIGHTS_IBPS = "00000000000000000000";
		// With an invalid token the whole block is skipped, so the method still answers 200 with
		// an empty "artifacts" list.
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			// The session map is expected to hold "cabinetName" and "userId"; the database session
			// id sits at the top level as "userDBId".
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			String cabName = String.valueOf(sessionData.get("cabinetName"));
			String sessionId = String.valueOf(sessionInfo.get("userDBId"));
			String userIndex = String.valueOf(sessionData.get("userId"));
			IFormCabinetInfo m_objIFormCabinetInfo = new IFormCabinetInfo();
			// The cabinet details supply the server IP, port and app server type that the broker
			// call needs.
			m_objIFormCabinetInfo = com.garlevel.iforms.base.IFormCabinetList
					.GetCabinetDetails(cabName);
			// Declared outside the loop so that, after the loop, it holds every object id in the
			// reply, filtered or not; the created-by pass below uses it to skip applications the
			// reply already covers.
			Map<Integer, String> rightsMap = new HashMap<Integer, String>();
			try {
				String inputXml = getInputXmlForRights(sessionId, cabName, "APP");

				String m_strOutputXml = null;
				String jtsIP = m_objIFormCabinetInfo.getM_strServerIP();
				// A non-numeric port throws NumberFormatException, which the catch turns into 500.
				int jtsPort = Integer.parseInt(m_objIFormCabinetInfo.getM_strServerPort());
				String appserver = m_objIFormCabinetInfo.getM_strAppServerType();
				m_strOutputXml = IFormCallBroker.execute(inputXml, jtsIP, jtsPort, appserver);
				Builder parser = new Builder();
				Document doc = (new XOMadapter())
						.convert(new StringReader(IFormUtility.loadXML(m_strOutputXml)));

				Element rootNode = doc.getRootElement();
				// A reply without Exception/MainCode or Objects makes these lookups return null;
				// the next call then throws and the catch answers 500.
				Element exception = rootNode.getFirstChildElement("Exception");
				Element mainCode = exception.getFirstChildElement("MainCode");
				int nMainCode = Integer.parseInt(mainCode.getValue());

				Element objects = rootNode.getFirstChildElement("Objects");
				Elements object = objects.getChildElements("Object");
				int objectId = 0;
				String objectName = "";
				String rightString = "";
				for (int i = 0; i < object.size(); i++) {
					// A non-integer ObjectId throws and ends the whole request with 500 rather
					// than skipping the entry.
					objectId = Integer
							.parseInt(object.get(i).getFirstChildElement("ObjectId").getValue());
					objectName = object.get(i).getFirstChildElement("ObjectName").getValue();
					rightString = object.get(i).getFirstChildElement("RightString").getValue();
					// Stored before the filter, so rejected objects still count as known ids; a
					// repeated id keeps the last right string.
					rightsMap.put(objectId, rightString);
					if (checkTableViewRights(APPLICATION_RIGHTS_TABLE_NO_RIGHTS_IBPS,
							rightString)) {
						Artifact objArtifact = new Artifact();
						// Stricter than checkTableViewRights: "0100000000" passes that check
						// through its second digit but is dropped here because its first digit is
						// 0.
						char check = rightString.charAt(0);
						if (check == '1') {
							objArtifact.setArtifactType("portals");
							String applicationRights = rightsMap.get(objectId);
							objArtifact.setApplicationRights(applicationRights);
							objArtifact.setId(objectId + "");
							objArtifact.setType(applicationService.getStatus(objectId));
							objArtifact.setName(objectName);
							arr_artifacts.add(objArtifact);
						}
					}
				}
				// Adds applications the user created that have no entry at all in the rights
				// reply, so a creator still sees them.
				List<Application> app = applicationService
						.getApplicationsByCreatedUser(userIndex);
				ListIterator<Application> itr = app.listIterator();
				while (itr.hasNext()) {
					Application application = itr.next();
					if (!rightsMap.containsKey(application.getApplicationId())) {
						Artifact objArtifact = new Artifact();
						objArtifact.setArtifactType("portals");
						// Default rights for a creator's own application: nine leading '1' digits
						// followed by zeros, 100 characters in all.
						objArtifact.setApplicationRights(
								"1111111110000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
						objArtifact.setId(application.getApplicationId() + "");
						objArtifact.setType(application.getStatus());
						objArtifact.setName(application.getApplicationName());
						arr_artifacts.add(objArtifact);
					}
				}

			} catch (Exception e) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
						"Internal Server error " + e.toString());
				return new ResponseEntity("{}", HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
		// The body is a single-key map, serialized as {"artifacts":[...]}.
		Map<String, List<Artifact>> arr_artifacts_Final = new HashMap<String, List<Artifact>>();
		arr_artifacts_Final.put("artifacts", arr_artifacts);
		return new ResponseEntity(arr_artifacts_Final, HttpStatus.OK);
	}

	/**
	 * Builds the WFReturnRightsForObjectType input for one object type; the handlers here pass
	 * "APP" or "SURVEY" with the engine (cabinet) name and the database session id.
	 */
	public static String getInputXmlForRights(String sessionId, String engineName, String type) {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("WFReturnRightsForObjectType", "Input");
		wfInputXml.appendTagAndValue("EngineName", engineName);
		wfInputXml.appendTagAndValue("SessionId", sessionId);
		wfInputXml.appendTagAndValue("ObjectType", type);
		wfInputXml.appendTagAndValue("RightFlag", "Y");
		wfInputXml.appendTagAndValue("SortOrder", "A");
		wfInputXml.appendEndCallName("WFReturnRightsForObjectType", "Input");
		return wfInputXml.toString();
	}

	/**
	 * Returns true when every bit set in strRightFlag is also set in strActualRightFlag, using
	 * only the first ten characters of each, and the actual flag has '1' in at least one of its
	 * first seven characters. Example: required "1000000000" is 512 and actual "1100000000" is
	 * 768; 768 & 512 is 512, and position 0 is '1', so the result is true.
	 */
	public static boolean checkTableViewRights(String strRightFlag, String strActualRightFlag) {
		int iRightFlag = 0;
		int iActualRightFlag = 0;
		boolean bRightFlag = false;

		// Truncating to ten digits keeps the binary value within int range; a 100-character rights
		// string becomes its first ten digits, e.g. "1111111110" is 1022.
		if (strRightFlag.length() > 10) {
			strRightFlag = strRightFlag.substring(0, 10);
		}
		if (strActualRightFlag.length() > 10) {
			strActualRightFlag = strActualRightFlag.substring(0, 10);
		}
		// A flag containing characters other than 0 and 1 throws NumberFormatException here.
		iRightFlag = Integer.parseInt(strRightFlag, 2);
		iActualRightFlag = Integer.parseInt(strActualRightFlag, 2);

		if ((iActualRightFlag & iRightFlag) == iRightFlag) {
			bRightFlag = true;
		}

		// changes for checking whether application has any workitem rights
		// e.g> if application has only doc control right then it should be hidden
		List<String> rights = new ArrayList<String>(
				Arrays.asList(strActualRightFlag.split("")));

		// check here visible and also all workitem rights
		return bRightFlag && (rights.get(0).equalsIgnoreCase("1")
				|| rights.get(1).equalsIgnoreCase("1") || rights.get(2).equalsIgnoreCase("1")
				|| rights.get(3).equalsIgnoreCase("1") || rights.get(4).equalsIgnoreCase("1")
				|| rights.get(5).equalsIgnoreCase("1") || rights.get(6).equalsIgnoreCase("1"));
	}

	/**
	 * Checks whether the caller may open the application named in the body (id and name). It
	 * answers 200 when the matching entry's rights start with '1', 403 when there is no match or
	 * the first digit is 0, and 400 when the token is invalid or no reply object passes the
	 * filter.
	 */
	@PostMapping("/checkArtifactRights")
	public ResponseEntity<?> getArtifactRight(HttpServletRequest request,
			@RequestBody Artifact artifact) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		List<String> ApplnId = new ArrayList<String>();
		List<Artifact> arr_artifacts = new ArrayList<Artifact>();
		String APPLICATION_RIGHTS_TABLE_NO_RIGHTS_IBPS = "00000000000000000000";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			String cabName = String.valueOf(sessionData.get("cabinetName"));
			String sessionId = String.valueOf(sessionInfo.get("userDBId"));
			String userIndex = String.valueOf(sessionData.get("userId"));
			IFormCabinetInfo m_objIFormCabinetInfo = new IFormCabinetInfo();
			m_objIFormCabinetInfo = com.garlevel.iforms.base.IFormCabinetList
					.GetCabinetDetails(cabName);
			try {
				String inputXml = getInputXmlForRights(sessionId, cabName, "APP");

				String m_strOutputXml = null;
				String jtsIP = m_objIFormCabinetInfo.getM_strServerIP();
				int jtsPort = Integer.parseInt(m_objIFormCabinetInfo.getM_strServerPort());
				String appserver = m_objIFormCabinetInfo.getM_strAppServerType();
				m_strOutputXml = IFormCallBroker.execute(inputXml, jtsIP, jtsPort, appserver);
				Builder parser = new Builder();
				Document doc = (new XOMadapter())
						.convert(new StringReader(IFormUtility.loadXML(m_strOutputXml)));

				Element rootNode = doc.getRootElement();
				Element exception = rootNode.getFirstChildElement("Exception");
				Element mainCode = exception.getFirstChildElement("MainCode");
				int nMainCode = Integer.parseInt(mainCode.getValue());

				Element objects = rootNode.getFirstChildElement("Objects");
				Elements object = objects.getChildElements("Object");
				int objectId = 0;
				String objectName = "";
				String rightString = "";
				// Local to the try block here because no created-by pass follows.
				Map<Integer, String> rightsMap = new HashMap<Integer, String>();
				for (int i = 0; i < object.size(); i++) {
					objectId = Integer
							.parseInt(object.get(i).getFirstChildElement("ObjectId").getValue());
					objectName = object.get(i).getFirstChildElement("ObjectName").getValue();
					rightString = object.get(i).getFirstChildElement("RightString").getValue();

					rightsMap.put(objectId, rightString);
					// Unlike the GET handler, there is no first-digit check here, so an entry with
					// a leading 0 is kept and later answered with 403.
					if (checkTableViewRights(APPLICATION_RIGHTS_TABLE_NO_RIGHTS_IBPS,
							rightString)) {
						Artifact objArtifact = new Artifact();
						objArtifact.setArtifactType("portals");
						String applicationRights = rightsMap.get(objectId);
						objArtifact.setApplicationRights(applicationRights);
						objArtifact.setId(objectId + "");
						objArtifact.setType(applicationService.getStatus(objectId));
						objArtifact.setName(objectName);
						arr_artifacts.add(objArtifact);
					}
				}
				// A non-numeric body id throws NumberFormatException, which gives 500; if
				// getAppById returns null, the filter lambda throws once it runs, which also gives
				// 500.
				Application appl = applicationService.getAppById(Integer.valueOf(artifact.getId()));
				// An empty filtered list is answered with 400, not 403, and the requested id is
				// never compared.
				if (arr_artifacts.size() > 0) {
					// An entry matches only when its id equals the stored application's id and its
					// name equals the requested name, ignoring case; the id in the body alone is
					// not enough.
					List<Artifact> artifactList = arr_artifacts.stream()
							.filter(portal -> (Integer.valueOf(portal.getId())==(appl.getApplicationId())
									&& portal.getName().equalsIgnoreCase(artifact.getName())))
							.collect(Collectors.toList());
					if (null != artifactList && artifactList.size() > 0) {
						// Only the first match is checked; the reply is sorted by the request's
						// SortOrder, so duplicates after it are ignored.
						final String right = artifactList.get(0).getApplicationRights();
						if (right.startsWith("1"))
							return new ResponseEntity("{}", HttpStatus.OK);
						else
							return new ResponseEntity("{}", HttpStatus.FORBIDDEN);
					} else {
						return new ResponseEntity("{}", HttpStatus.FORBIDDEN);
					}
				} else
					return new ResponseEntity("{}", HttpStatus.BAD_REQUEST);
			} catch (Exception ex) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
						"Internal Server error " + ex.toString());
				return new ResponseEntity("{}", HttpStatus.INTERNAL_SERVER_ERROR);
			}
		} else
			return new ResponseEntity("{}", HttpStatus.BAD_REQUEST);

	}

	/**
	 * Survey version of the GET listing. It asks for "SURVEY" objects, tags results as "survey",
	 * takes status from surveyService and adds the user's own surveys that are missing from the
	 * reply. An invalid token gives an empty list with 200, and an exception gives 500.
	 */
	@CrossOrigin
	@GetMapping("/checkSurveyRights")
	public ResponseEntity<?> executeQueryForSurvey(HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		List<String> ApplnId = new ArrayList<String>();
		List<Artifact> arr_artifacts = new ArrayList<Artifact>();
		String SURVEY_RIGHTS_TABLE_NO_RIGHTS_IBPS = "00000000000000000000";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			String cabName = String.valueOf(sessionData.get("cabinetName"));
			String sessionId = String.valueOf(sessionInfo.get("userDBId"));
			String userIndex = String.valueOf(sessionData.get("userId"));
			IFormCabinetInfo m_objIFormCabinetInfo = new IFormCabinetInfo();
			m_objIFormCabinetInfo = com.garlevel.iforms.base.IFormCabinetList
					.GetCabinetDetails(cabName);
			// Records every survey id in the reply, filtered or not, so the created-by pass below
			// can skip surveys already covered.
			Map<Integer, String> rightsMap = new HashMap<Integer, String>();
			try {
				String inputXml = getInputXmlForRights(sessionId, cabName, "SURVEY");

				String m_strOutputXml = null;
				String jtsIP = m_objIFormCabinetInfo.getM_strServerIP();
				int jtsPort = Integer.parseInt(m_objIFormCabinetInfo.getM_strServerPort());
				String appserver = m_objIFormCabinetInfo.getM_strAppServerType();
				m_strOutputXml = IFormCallBroker.execute(inputXml, jtsIP, jtsPort, appserver);
				Builder parser = new Builder();
				Document doc = (new XOMadapter())
						.convert(new StringReader(IFormUtility.loadXML(m_strOutputXml)));

				Element rootNode = doc.getRootElement();
				Element exception = rootNode.getFirstChildElement("Exception");
				Element mainCode = exception.getFirstChildElement("MainCode");
				int nMainCode = Integer.parseInt(mainCode.getValue());

				Element objects = rootNode.getFirstChildElement("Objects");
				Elements object = objects.getChildElements("Object");
				int objectId = 0;
				String objectName = "";
				String rightString = "";
				for (int i = 0; i < object.size(); i++) {
					objectId = Integer
							.parseInt(object.get(i).getFirstChildElement("ObjectId").getValue());
					objectName = object.get(i).getFirstChildElement("ObjectName").getValue();
					rightString = object.get(i).getFirstChildElement("RightString").getValue();
					// Stored before the filter, so a survey rejected by the rights check is still
					// not re-added through the created-by pass.
					rightsMap.put(objectId, rightString);
					if (checkTableViewRights(SURVEY_RIGHTS_TABLE_NO_RIGHTS_IBPS, rightString)) {
						Artifact objArtifact = new Artifact();
						char check = rightString.charAt(0);
						// Same extra first-digit requirement as the application listing.
						if (check == '1') {
							objArtifact.setArtifactType("survey");
							String applicationRights = rightsMap.get(objectId);
							objArtifact.setApplicationRights(applicationRights);
							objArtifact.setId(objectId + "");
							objArtifact.setType(surveyService.getStatus(objectId));
							objArtifact.setName(objectName);
							arr_artifacts.add(objArtifact);
						}
					}
				}
				// A user's own survey that is absent from the reply is listed with default rights.
				List<Survey> surveyList = surveyService.getAllSurveyByCreatedBy(userIndex);
				ListIterator<Survey> itr = surveyList.listIterator();
				while (itr.hasNext()) {
					Survey survey = itr.next();
					if (!rightsMap.containsKey(survey.getSurveyid())) {
						Artifact objArtifact = new Artifact();
						objArtifact.setArtifactType("survey");
						objArtifact.setApplicationRights(
								"1111000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
						objArtifact.setId(survey.getSurveyid() + "");
						objArtifact.setType(survey.getStatus());
						objArtifact.setName(survey.getSurveyname());
						arr_artifacts.add(objArtifact);
					}
				}

			} catch (Exception e) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
						"Internal Server error " + e.toString());
				return new ResponseEntity("{}", HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
		Map<String, List<Artifact>> arr_artifacts_Final = new HashMap<String, List<Artifact>>();
		arr_artifacts_Final.put("artifacts", arr_artifacts);
		return new ResponseEntity(arr_artifacts_Final, HttpStatus.OK);
	}

	/**
	 * Builds the same WFReturnRightsForObjectType input as getInputXmlForRights, with the same
	 * fixed RightFlag and SortOrder, for the given object type.
	 */
	public static String getInputXmlForSurveyRights(String sessionId, String engineName,
			String type) {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("WFReturnRightsForObjectType", "Input");
		wfInputXml.appendTagAndValue("EngineName", engineName);
		wfInputXml.appendTagAndValue("SessionId", sessionId);
		wfInputXml.appendTagAndValue("ObjectType", type);
		wfInputXml.appendTagAndValue("RightFlag", "Y");
		wfInputXml.appendTagAndValue("SortOrder", "A");
		wfInputXml.appendEndCallName("WFReturnRightsForObjectType", "Input");
		return wfInputXml.toString();
	}

	/**
	 * Survey version of the POST check. It answers 200 when the entry matching the body's id and
	 * name has rights starting with '1', 403 when there is no match or the first digit is 0, 400
	 * when the token is invalid or nothing passes the filter, and 500 on any exception.
	 */
	@PostMapping("/checkSurveyRights")
	public ResponseEntity<?> getSurveyRight(HttpServletRequest request,
			@RequestBody Artifact artifact) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		List<String> ApplnId = new ArrayList<String>();
		List<Artifact> arr_artifacts = new ArrayList<Artifact>();
		String SURVEY_RIGHTS_TABLE_NO_RIGHTS_IBPS = "00000000000000000000";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			String cabName = String.valueOf(sessionData.get("cabinetName"));
			String sessionId = String.valueOf(sessionInfo.get("userDBId"));
			String userIndex = String.valueOf(sessionData.get("userId"));
			IFormCabinetInfo m_objIFormCabinetInfo = new IFormCabinetInfo();
			m_objIFormCabinetInfo = com.garlevel.iforms.base.IFormCabinetList
					.GetCabinetDetails(cabName);
			try {
				String inputXml = getInputXmlForRights(sessionId, cabName, "SURVEY");

				String m_strOutputXml = null;
				String jtsIP = m_objIFormCabinetInfo.getM_strServerIP();
				int jtsPort = Integer.parseInt(m_objIFormCabinetInfo.getM_strServerPort());
				String appserver = m_objIFormCabinetInfo.getM_strAppServerType();
				m_strOutputXml = IFormCallBroker.execute(inputXml, jtsIP, jtsPort, appserver);
				Builder parser = new Builder();
				Document doc = (new XOMadapter())
						.convert(new StringReader(IFormUtility.loadXML(m_strOutputXml)));

				Element rootNode = doc.getRootElement();
				Element exception = rootNode.getFirstChildElement("Exception");
				Element mainCode = exception.getFirstChildElement("MainCode");
				int nMainCode = Integer.parseInt(mainCode.getValue());

				Element objects = rootNode.getFirstChildElement("Objects");
				Elements object = objects.getChildElements("Object");
				int objectId = 0;
				String objectName = "";
				String rightString = "";
				Map<Integer, String> rightsMap = new HashMap<Integer, String>();
				for (int i = 0; i < object.size(); i++) {
					objectId = Integer
							.parseInt(object.get(i).getFirstChildElement("ObjectId").getValue());
					objectName = object.get(i).getFirstChildElement("ObjectName").getValue();
					rightString = object.get(i).getFirstChildElement("RightString").getValue();

					rightsMap.put(objectId, rightString);
					if (checkTableViewRights(SURVEY_RIGHTS_TABLE_NO_RIGHTS_IBPS, rightString)) {
						Artifact objArtifact = new Artifact();
						objArtifact.setArtifactType("survey");
						String applicationRights = rightsMap.get(objectId);
						objArtifact.setApplicationRights(applicationRights);
						objArtifact.setId(objectId + "");
						objArtifact.setType(surveyService.getStatus(objectId));
						objArtifact.setName(objectName);
						arr_artifacts.add(objArtifact);
					}
				}
				// A non-numeric body id, or a null survey once the filter runs, throws and is
				// answered with 500.
				Survey appl = surveyService.getSurveyById(Integer.valueOf(artifact.getId()));
				if (arr_artifacts.size() > 0) {
					// The requested name must equal the reply's ObjectName, ignoring case, and the
					// id must equal the stored survey's id.
					List<Artifact> artifactList = arr_artifacts.stream()
							.filter(portal -> (Integer.valueOf(portal.getId())==(appl.getSurveyid())
									&& portal.getName().equalsIgnoreCase(artifact.getName())))
							.collect(Collectors.toList());
					if (null != artifactList && artifactList.size() > 0) {
						final String right = artifactList.get(0).getApplicationRights();
						if (right.startsWith("1"))
							return new ResponseEntity("{}", HttpStatus.OK);
						else
							return new ResponseEntity("{}", HttpStatus.FORBIDDEN);
					} else {
						return new ResponseEntity("{}", HttpStatus.FORBIDDEN);
					}
				} else
					return new ResponseEntity("{}", HttpStatus.BAD_REQUEST);
			} catch (Exception ex) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
						"Internal Server error " + ex.toString());
				return new ResponseEntity("{}", HttpStatus.INTERNAL_SERVER_ERROR);
			}
		} else
			return new ResponseEntity("{}", HttpStatus.BAD_REQUEST);

	}
}
