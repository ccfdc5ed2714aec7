package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.applicationBuilder.service.WidgetService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.controls.EDateTimeControl;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.xom.parser.XOMadapter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@SuppressWarnings("deprecation")
@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

	@Autowired
	private InterfaceService interfaceService;
	
	@Autowired
	private ApplicationService applicationService;

	@Autowired
	private WidgetService widgetService;
	
	@Override
	public ResponseEntity<JSONObject> openInterface(JSONObject fileNames, HttpServletRequest request) {
		
		JSONObject jsonForm = new JSONObject();
		JSONObject formBuffer = new JSONObject();
		JSONObject resp = new JSONObject();
		
		String folderName = String.valueOf(fileNames.get("folderName"));
		WorkdeskModel wdmodel = new WorkdeskModel();
		WDGeneralData objGeneralData = null;
		IFormSession formsession = new IFormSession();
		IFormViewer objViewer = new IFormViewer();
		JSONParser jsonParser = new JSONParser();
		FileReader reader=null;
		String absolutePath="";
		String workItemDataExtXml = "";
		String cabName="";
		String userIndex="";
		String userName="";
		String generalDataKey="Form_Emp001_GeneralData";
		String fid="Form_Emp001";
		String wdModelKey="Form_Emp001_wdModel";
		String pid="Emp001";
		
		IFormCabinetInfo IFormCabinetInfoObj = new IFormCabinetInfo();
		
		//File paths
		/*
		* read formbuffer, workitemdataext and process variable details from file system
		*/
		String formBufferPath = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig/"+IFormUtility.TO_SANITIZE_STRING(folderName, true)+"/formbuffer.json");

		String workitemDataPath = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig/"+IFormUtility.TO_SANITIZE_STRING(folderName, true)+"/attributeXml.xml");

		String ProcessVariablesPath = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig/"+IFormUtility.TO_SANITIZE_STRING(folderName, true)+"/processVariablesXml.xml");

		String iformConfigBase = "" + IFormINIConfiguration.getNG_CONFIG_LOCATION()+"/iformconfig";


		/*
		* read formbuffer from file
		*/
		try{
			Path p = Paths.get(formBufferPath);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath(); 
			
			File FileToRead = new File(FilenameUtils.normalize(""+absolutePath));
			boolean FileExists = FileToRead.exists();
			if (!FileExists || !isWithinDirectory(iformConfigBase, absolutePath)) {
				resp.put("Msg", "formbuffer.json file not found");
				return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			
			reader = new FileReader(FilenameUtils.normalize(""+absolutePath));

			Object obj = jsonParser.parse(reader);
			jsonForm = (JSONObject) obj;
			formBuffer =  (JSONObject) jsonParser.parse(String.valueOf(jsonForm.get("formBuffer")));
			if(formBuffer != null){
				FormDef objformdef = null;
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				
				objformdef = objUtil.populateFormDefObject(formBuffer,wdmodel,request,formsession,true);
				if(objformdef != null){
					objformdef.setJsonForm(formBuffer);
				}				
				objViewer.setM_objFormDef(objformdef);
				objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());
				request.getSession().setAttribute("fid",fid);
				request.getSession().setAttribute("obj"+fid+"_"+1+"Viewer",objViewer);
			}
		}catch(Exception ex){
			resp.put("Msg", "Error reading formbuffer from file");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in ApplicationViewServiceImpl : openInterface() : Error reading formbuffer from file" + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		/*
		* read workitemdataext from file
		*/
		try{
			Path p = Paths.get(workitemDataPath);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();

			File FileToRead = new File(FilenameUtils.normalize(""+absolutePath));
			boolean FileExists = FileToRead.exists();
			if (!FileExists || !isWithinDirectory(iformConfigBase, absolutePath)) {
				resp.put("Msg", "attributeXml.xml file not found");
				return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			
			@SuppressWarnings("null")
			byte[] fileBytes = Files.readAllBytes(FileToRead.toPath());

			workItemDataExtXml = new String(fileBytes);
			objGeneralData = WFAttribParser.populateGeneralDataFromWorkitemData(workItemDataExtXml);
			objGeneralData.setM_strProcessInstanceId(pid);
			request.getSession().setAttribute(generalDataKey,objGeneralData);
			wdmodel.setM_objGeneralData(objGeneralData);
			
		}catch (Exception ex) {
			resp.put("Msg", "Error reading Attribute XML from file");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in ApplicationViewServiceImpl : openInterface() : Error reading WorkitemDataExt from file" + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		/*
		* read process variables xml from file
		*/
		try{
			Path p = Paths.get(ProcessVariablesPath);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			
			File FileToRead = new File(FilenameUtils.normalize(""+absolutePath));
			boolean FileExists = FileToRead.exists();
			if (!FileExists || !isWithinDirectory(iformConfigBase, absolutePath)) {
				resp.put("Msg", "processVariablesXml.xml file not found");
				return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			@SuppressWarnings("null")
			byte[] fileBytes = Files.readAllBytes(FileToRead.toPath());
			String processVariableXml = new String(fileBytes);
			String fSessionId = "i" + fid + "_1Session";
			
			if(request.getSession().getAttribute(fSessionId ) == null){
				
				formsession = new IFormSession(objGeneralData,"",(HttpServletRequest)request,IFormCabinetInfoObj);				

				request.getSession().setAttribute(fSessionId, formsession);
				
			}else{
				
				formsession = (IFormSession) request.getSession().getAttribute(fSessionId);
				
			}

			formsession.setM_objFormViewer(objViewer);
			formsession.setM_strUserName(userName);
			formsession.setM_strUserIndex(userIndex);
			formsession.setGeneralDataKey(generalDataKey);
			formsession.setObjLocale(request.getLocale());
			formsession.setFid(fid);
			formsession.setIsArchivalMode(objGeneralData.isIsArchivalMode());
			formsession.setM_strArchivalCabinet(objGeneralData.getM_strArchivalCabinet());
			formsession.setM_strDateFormat("dd/MM/yyyy");
			formsession.setM_bNewFormatServerXML(true);
			if(objGeneralData.getM_strDMSSessionId() != null){
				formsession.setM_strSessionId(objGeneralData.getM_strDMSSessionId());
			}
			
			WFAttribParser.fillDataStructure(processVariableXml,workItemDataExtXml,wdmodel,formsession);
			request.getSession().setAttribute(wdModelKey,wdmodel);
			formsession.setWdModelKey(wdModelKey);
			

		}catch (Exception ex) {
			resp.put("Msg", "Error reading ProcessVariables XML from file");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer","Exception in ApplicationViewServiceImpl : openInterface() : Error reading ProcessVariablesExt from file" + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resp, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
		
		resp.put("gdtoken", generalDataKey);
		resp.put("witoken", wdModelKey);
		resp.put("formBuffer", formBuffer.toString());
		
		
		return new ResponseEntity<JSONObject>(resp,HttpStatus.OK);
	}
	

	private static boolean isWithinDirectory(String baseDir, String canonicalPath) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return canonicalPath.startsWith(base);
	}

	private void statusMessage(String strContent, IFormReference objFormReference, String mssg) {
		if (!strContent.isEmpty()) {
			String str = strContent.substring(strContent.length() - 1, strContent.length());
			if ("\n".equalsIgnoreCase(str)) {
				strContent = strContent.substring(0, strContent.length() - 1);
				objFormReference.showMessage("", strContent, mssg);
			} else {
				objFormReference.showMessage("", strContent, mssg);
			}
		}
	}
	

	
	private void statusListPopulate(ArrayList<Object> statusList, IFormReference objFormReference) {
		String success = "";
		String error = "";
		String warning = "";
		String information = "";
		for (int i = 0; i < statusList.size(); i++) {
			JSONObject statusObj = new JSONObject((LinkedHashMap) statusList.get(i));
			String mssg =  String.valueOf(statusObj.get("msg"));
			if (statusObj.get("type").equals("0")) {

				success = success + mssg + "\n";
			} else if (statusObj.get("type").equals("-1")) {

				error = error + mssg + "\n";
			} else if (statusObj.get("type").equals("-2")) {

				warning = warning + mssg + "\n";
			} else if (statusObj.get("type").equals("-3")) {

				information = information + mssg + "\n";
			}

		}

		if (!success.isEmpty()) {
			statusMessage(success, objFormReference, "SUCCESS");
		}
		if (!error.isEmpty()) {
			statusMessage(error, objFormReference, "ERROR");
		}
		if (!warning.isEmpty()) {
			statusMessage(warning, objFormReference, "WARNING");
		}
		if (!information.isEmpty()) {
			statusMessage(information, objFormReference, "INFORMATION");
		}
	}
	

	
	public String returnDate(String toString,IControl controlObj) {
		
		String strDateFormat="";
		String format="";
		String ds="";
		String df="";
		String dateFormat = ((EDateTimeControl)controlObj).getM_objControlStyle().getM_strDateFormat();
		String dateSeparator=((EDateTimeControl)controlObj).getM_objControlStyle().getM_strDateSeparator();
		if(dateSeparator.equalsIgnoreCase("1")){
			ds="/";
		}else if(dateSeparator.equalsIgnoreCase("2")){
			ds="-";
		}else if(dateSeparator.equalsIgnoreCase("3")){
			ds=".";
		}
		
		if(dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5")){
		  df="dd"+ds+"MM"+ds+"yyyy";
		}
		if(dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6")){
		  df="MM"+ds+"dd"+ds+"yyyy";
		}
		if(dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7")){
		  df="yyyy"+ds+"MM"+ds+"dd";
		}
		if(dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8")){
		  df="dd"+ds+"MMM"+ds+"yyyy";
		}
		String pickerType = ((EDateTimeControl)controlObj).getM_objControlStyle().getM_strPickerType();
		if(pickerType.equalsIgnoreCase("2"))
		{
			df+=" HH:mm:ss";
		}
		Date date = null;
		try{
			strDateFormat=df;
			if("".equalsIgnoreCase(toString)){
				return "";
			}else{
					SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX"); // input string format
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date1=(Date)sdf.parse(toString);
					date1.setMinutes(date1.getMinutes()-30); // shift the parsed time back by 30 minutes
					sdf=new SimpleDateFormat(strDateFormat); // expecting output format
					return sdf.format(date1);
			}
			
		}catch(Exception e){
			return "";
		}
	}
	


	@Override
	public ResponseEntity<JSONObject> updateInsertionOrderId(String outputXml, HttpServletRequest request) {
		JSONObject resJSON = new JSONObject();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hmAOC = (HashMap<String, Object>) request.getSession(false).getAttribute("hmAOC");
		Builder parser = new Builder();
		Document document = null;
		String cabName=null;
		try {
			
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

			if (HazelCastUtility.validateToken(token)) {

				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName =  String.valueOf(sessionData.get("cabinetName"));
				}

			}
			
			document = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outputXml)));
			
			if (document != null) {

				Element element = document.getRootElement();

				
				WorkdeskAttribute attribute = null;

				if (element.getChildElements("InsertionOrderIdValues") != null && element.getChildElements("InsertionOrderIdValues").size() > 0) {
	
					Elements insertorderids = element.getChildElements("InsertionOrderIdValues").get(0).getChildElements();
	
					if (insertorderids.size() > 0) {
	
						for (int i = 0; i < insertorderids.size(); i++) {
	
							attribute = (WorkdeskAttribute) hmAOC.get(insertorderids.get(i).getChildElements("HashId").get(0).getValue());
	
							if (attribute != null) {
								attribute.setInsertionOrderId(Integer.parseInt(insertorderids.get(i).getChildElements("InsertionOrderId").get(0).getValue()));
							}
	
						}
	
					}
	
				}
	
			}
		
		}catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in updateInsertionOrderId() ApplicationViewServiceImpl: " + ex.getMessage(), ex);
			resJSON.put("msg", "Some exception occurred : " + ex.getMessage());
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		resJSON.put("msg", "Success");
		return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<JSONObject> getUserInfo(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
		String cabName=null;
		JSONObject respJson = new JSONObject();
		HashMap sessionData = null;
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
		
		try{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

			if (HazelCastUtility.validateToken(token)) {

				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				
				if (sessionInfo != null) {
					sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName =  String.valueOf(sessionData.get("cabinetName"));
				}

			}

			IFormInputXml wfInputXml = new IFormInputXml();
			wfInputXml.appendStartCallName("NGOGetUserProperty", "Input");
			wfInputXml.appendTagAndValue("CabinetName", cabName);
			wfInputXml.appendTagAndValue("UserDBId", objGeneralData.getM_strDMSSessionId());
			if(sessionData != null){
				wfInputXml.appendTagAndValue("UserIndex", String.valueOf(sessionData.get("userIndex")));
			}
			wfInputXml.appendTagAndValue("DataAlsoFlag", "Y");
			wfInputXml.appendTagAndValue("UserImageFlag", "Y");
			wfInputXml.appendEndCallName("NGOGetUserProperty", "Input");
			String strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), objGeneralData.getM_strJTSIP(),Integer.parseInt(objGeneralData.getM_strJTSPORT()));
			IFormXMLParser xmlparser = new IFormXMLParser();
			xmlparser.SetInputXML(strOutputXml);
			String code = xmlparser.getValueOf("Status");
			if (Integer.parseInt(code) != 0) {
				return new ResponseEntity<JSONObject>(respJson,HttpStatus.INTERNAL_SERVER_ERROR);
			}
			
			Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(strOutputXml)));
			Element rootNode = doc.getRootElement();
			Element user = rootNode.getFirstChildElement("User");
			if(user != null){
				String imageData = "";
				if(user.getFirstChildElement("UserImageData") != null){
					imageData = user.getFirstChildElement("UserImageData").getValue();
				}
				respJson.put("userImageData",imageData);
				respJson.put("status", "true");
				if(user.getFirstChildElement("Name") != null){
					respJson.put("Name", user.getFirstChildElement("Name").getValue());
				}
				if(user.getFirstChildElement("PersonalName") != null){
					respJson.put("PersonalName", user.getFirstChildElement("PersonalName").getValue());
				}
				if(user.getFirstChildElement("FamilyName") != null){
					respJson.put("FamilyName", user.getFirstChildElement("FamilyName").getValue());
				}
				return new ResponseEntity<JSONObject>(respJson,HttpStatus.OK);
			}
			
			
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(),ex);
			respJson.put("status","false");
			respJson.put("error",ex.getMessage());
			return new ResponseEntity<JSONObject>(respJson,HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
		respJson.put("status", "true");
		return new ResponseEntity<JSONObject>(respJson,HttpStatus.OK);
	}


	@Override
	public ResponseEntity<JSONObject> getRedirectionData(JSONObject urlInfo, HttpServletRequest request) {
		
		JSONObject respJson = new JSONObject();
		String cabName="";
		String appName="";
		String fragmentName="";
		int appId=-1;
		int formId=-1;
		HashMap sessionData = new HashMap();
		
		try{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {

				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				
				if (sessionInfo != null) {
					sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName =  String.valueOf(sessionData.get("cabinetName"));
				}

			}else{
				respJson.put("Err_msg","Invalid token or session");
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer","ApplicationViewServiceImpl getRedirectionData() - Invalid Token or session");
				return new ResponseEntity<JSONObject>(respJson,HttpStatus.UNAUTHORIZED);
			}
			
			appName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(urlInfo.get("appName")), true);
			fragmentName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(urlInfo.get("widgetName")), true);
			formId = Integer.parseInt(String.valueOf(urlInfo.get("interfaceId")));
						
			List<Application> applications = applicationService.getAllApplicationsByApplicationName(appName);
			Application application = applications.get(0);
			appId = application.getApplicationId();
			ApplicationInterface interfaceApp = interfaceService.getInterface(appId,formId);
			respJson.put("InterfaceBuffer",interfaceApp.getFormBuffer());
			Widget widget = null;
			if("".equalsIgnoreCase(fragmentName) || "null".equalsIgnoreCase(fragmentName)){
				respJson.put("WidgetBuffer","");
			}else{
				widget = widgetService.getWidgetByappName(appId, fragmentName);
				respJson.put("WidgetBuffer",widget.getFragmentBuffer());
			}
						
		}catch(Exception ex){
			respJson.put("Err_msg","Some issue occured at server end. Kindly check logs");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in applicationViewServiceImpl getRedirectionData() - "+ex.getMessage(),ex);
			return new ResponseEntity<JSONObject>(respJson,HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<JSONObject>(respJson,HttpStatus.OK);
	}
    
}
