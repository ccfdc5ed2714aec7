package com.garlevel.iforms.designer.serviceImp;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.xom.parser.XOMadapter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import nu.xom.Document;
import nu.xom.Element;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable
{

	@Override
	public ResponseEntity<JSONObject> getUserInfo(HttpServletRequest request,
			HttpServletResponse response) {
		String cabName = null;
		String strOutputXml = null;
		Document doc = null;
		JSONObject respJson = new JSONObject();
		Element user;
		String code;
		Element rootNode;
		IFormInputXml wfInputXml = null;
		HashMap sessionData = null;
		JSONObject sessionInfo = null;
		String jstIP = "";
		Integer jtsPort = 8080;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {
				sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
					jstIP = String.valueOf(sessionData.get("jtsIp"));
					// The session stores the port as text; a missing or non-numeric value throws
					// here and lands in the catch as a 500 with status "false".
					jtsPort = Integer.parseInt(String.valueOf(sessionData.get("jtsPort")));
				}
			}
			/* building input xml for the NGOGetUserProperty call */
			wfInputXml = new IFormInputXml();
			wfInputXml.appendStartCallName("NGOGetUserProperty", "Input");
			wfInputXml.appendTagAndValue("CabinetName", cabName);
			// Without a valid token or session, the call is still sent with a null cabinet name,
			// no user ids and the default empty host and port 8080.
			if (sessionInfo != null) {
				wfInputXml.appendTagAndValue("UserDBId", String.valueOf(sessionInfo.get("userDBId")));
				// sessionData comes from the same session, so it is not null when sessionInfo is
				// not.
				wfInputXml.appendTagAndValue("UserIndex", String.valueOf(sessionData.get("userIndex")));
			}
			wfInputXml.appendTagAndValue("DataAlsoFlag", "Y");
			wfInputXml.appendTagAndValue("UserImageFlag", "Y");
			wfInputXml.appendEndCallName("NGOGetUserProperty", "Input");

			/* executing the call on the JTS server for the input xml */
			strOutputXml = IFormCallBroker.execute(wfInputXml.toString(),
					jstIP, jtsPort);
			IFormXMLParser xmlparser = new IFormXMLParser();
			xmlparser.SetInputXML(strOutputXml);
			code = xmlparser.getValueOf("Status");
			// A non-numeric or missing Status throws and is reported through the catch; any
			// non-zero status returns 500 with an empty body.
			if (Integer.parseInt(code) == 0) {
				doc = new XOMadapter().convert(new StringReader(
						IFormUtility.loadXML(strOutputXml)));
				rootNode = doc.getRootElement();
				user = rootNode.getFirstChildElement("User");
				if (user != null) {
					// Defaults to an empty string so userImageData is always present in a
					// successful reply, unlike the optional name fields.
					String imageData = "";
					if (user.getFirstChildElement("UserImageData") != null) {
						imageData = user.getFirstChildElement("UserImageData")
								.getValue();
					}
					respJson.put("userImageData", imageData);
					respJson.put("status", "true");
					if (user.getFirstChildElement("Name") != null) {
						respJson.put("Name",
								user.getFirstChildElement("Name").getValue());
					}
					if (user.getFirstChildElement("PersonalName") != null) {
						respJson.put(
								"PersonalName",
								user.getFirstChildElement("PersonalName")
										.getValue());
					}
					if (user.getFirstChildElement("FamilyName") != null) {
						respJson.put(
								"FamilyName",
								user.getFirstChildElement("FamilyName")
										.getValue());
					}
				} else{
					// Success with no User element still reports status "true", just without name
					// or image fields.
					respJson.put("status", "true");
				}
				return new ResponseEntity<JSONObject>(respJson, HttpStatus.OK);
			} else {
				return new ResponseEntity<JSONObject>(respJson, HttpStatus.INTERNAL_SERVER_ERROR);
			}
		} catch (Exception ex) {
			// Errors are logged under the cabinet name, which is still null if the failure came
			// before the session was read.
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					ex.getMessage(), ex);
			respJson.put("status", "false");
			respJson.put("error", ex.getMessage());
			return new ResponseEntity<JSONObject>(respJson, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
}
