package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.vo.TemplateView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;
import org.json.JSONException;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags,Serializable {

	private IFormDesigner designerObj;

	@Autowired
	private TemplateService templateService;

	@Autowired
	private CategoryService categoryService;

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> getAllUserDefinedThemes(final HttpServletRequest request) {

		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		File[] customThemes;
		String fileName = "";
		// The cabinet name is used only to tag error log entries.
		String cabName =CommonUtility.validateToken(request.getHeader("Authorization"));
		try {

			String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			File objINIFile = new File(sAppPath + "Themes"+File.separator+"Custom");
			if (objINIFile.exists()) {
				customThemes = null;
				// The names from list() and the File objects from listFiles() are matched by index
				// j. This assumes both calls return the directory entries in the same order.
				String[] fileNames =  objINIFile.list();
				customThemes = new File[objINIFile.listFiles().length];

				customThemes =  objINIFile.listFiles();
				for(int j=0;j<customThemes.length;j++)
				{
					File path = customThemes[j];
					// theme name is the file name without its extension
					String themeName = fileNames[j].substring(0, fileNames[j].lastIndexOf('.'));
					try (FileReader fr = new FileReader(path);
						 BufferedReader br = new BufferedReader(fr)) {
						String jsonString = "";
						// Every line read, including the last one, gets a trailing "\n" added.
						while (br.ready()) {

							jsonString += br.readLine()+"\n";
						}
						// The key is the name without its extension, so "a.json" and "a.css" share
						// one key and the file read later replaces the earlier one.
						eleJSON.put(themeName,jsonString);
					}
				}
			}
		} catch (Exception ex) {
			// Themes read before the failure stay in the body alongside err_Msg, but the status is
			// 500.
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "IFormDesigner", "Exception in fetching custom themes " + ex.getMessage(), ex);
			return  new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return  new ResponseEntity<>(eleJSON, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> getAllSystemDefinedThemes(final HttpServletRequest request) {

		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		File[] systemThemes;
		String fileName = "";
		// The cabinet name is used only to tag error log entries.
		String cabName =CommonUtility.validateToken(request.getHeader("Authorization"));

		try {

			String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			File objINIFile = new File(sAppPath + "Themes"+File.separator+"System");
			if (objINIFile.exists()) {
				systemThemes = null;
				String[] fileNames =  objINIFile.list();
				systemThemes = new File[objINIFile.listFiles().length];

				systemThemes =  objINIFile.listFiles();
				// Files are paired with names by index, the same as for custom themes. A name
				// without a '.' makes substring throw.
				for(int j=0;j<systemThemes.length;j++)
				{
					File path = systemThemes[j];
					// theme name is the file name without its extension
					String themeName = fileNames[j].substring(0, fileNames[j].lastIndexOf('.'));
					try (FileReader fr = new FileReader(path);
						 BufferedReader br = new BufferedReader(fr)) {
						String jsonString = "";
						while (br.ready()) {

							jsonString += br.readLine()+"\n";
						}
						eleJSON.put(themeName,jsonString);
					}
				}
			}
		} catch (Exception ex) {
			// Themes read before the failure stay in the body alongside err_Msg, but the status is
			// 500.
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "IFormDesigner", "Exception in fetching system themes " + ex.getMessage(), ex);
			return  new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<>(eleJSON, HttpStatus.OK);

	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> prepareThemeStyle(JSONObject themeDetails,
			HttpServletRequest request) {
		// The result of saveTheme1 is discarded, and this method always returns null.
		saveTheme1(themeDetails);
		return null;

	}

	public ResponseEntity<com.garlevel.json.JSONObject> saveTheme1(JSONObject themeData)
	{

		String fileName = "AppliedTheme1", filePath = "E:\\FormBuilder 6.0\\iFormWeb\\Source Code\\src\\components\\LeftNavigation\\DesignerControls\\";
		
		// The payload must hold a "themeData" key. When it is absent, toString throws outside the
		// try and the exception reaches the caller.
		String themeStyle = themeData.get("themeData").toString();
		
		File file = new File(filePath + fileName + ".css");
		try
		{
			// FileWriter replaces any existing file at this path rather than appending to it.
			try (FileWriter fWriter = new FileWriter(file)) {
				fWriter.write(themeStyle.toString());
				fWriter.flush();
			}
		}
		catch(FileNotFoundException fnfe)
		{
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(),"IFormDesigner", "Exception in fetching system themes "+fnfe.getMessage(), fnfe);
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(),"IFormDesigner", "Exception in fetching system themes "+ex.getMessage(), ex);
		}
		return null;
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> initializeSubForm(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {

		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		// The cabinet name is filled in only for a token that passes validation. Otherwise the log
		// entries carry an empty name.
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String cabName="";
		if(HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}
		try {

			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			Menu menuObj = getMenuObject(designerInfo,designerObj);
			IControl eFrame = null;

			// A fresh sub root is installed before the lookup. If no button matches below, the sub
			// root stays empty rather than keeping the previous sub form.
			m_designerObj.getM_objFormDef().setM_objSubRootControl(new ERootControl());
			ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			if(menuObj != null){

				// The frame index arrives as a string. A non-numeric value or an out-of-range
				// index throws and is reported as a 500 by the catch below.
				if(((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}
			}else if(rootcontrol.getM_arrFrameControls().isEmpty() == false){
				if(((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}
			}

			// A non-empty sheet id means the button sits inside a tab sheet. The element index
			// then picks the tab control inside the frame.
			if( designerInfo.getM_strSheetId() != null && !"".equalsIgnoreCase(designerInfo.getM_strSheetId())){
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
				// A non-empty sheet frame element index adds one more level: a frame inside the
				// sheet that holds the button.
				if(designerInfo.getM_strSheetFrameElementIndex() != null &&  !"".equalsIgnoreCase(designerInfo.getM_strSheetFrameElementIndex()) ){
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					EButtonControl btnControl = (EButtonControl) frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList<IControl>) btnControl.getFrameList();
					ERootControl subrootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
					subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
				}else{
					EButtonControl btnControl = (EButtonControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList<IControl>) btnControl.getFrameList();
					ERootControl subrootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
					subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
				}
			}else {
				ArrayList<IControl> listOfControl = eFrame.getM_arrEControls();
				// Buttons are matched by control id ignoring case. If several buttons match, the
				// last one decides the sub root's frames.
				for (int i = 0; i < listOfControl.size(); i++) {
					if (listOfControl.get(i) instanceof EButtonControl) {
						EButtonControl btnControl = (EButtonControl) eFrame.getM_arrEControls().get(i);
						if (btnControl.getM_strControlId().equalsIgnoreCase(designerInfo.getControlid())) {
							ArrayList<IControl> m_arrFrameControls = (ArrayList<IControl>) btnControl.getFrameList();
							ERootControl subrootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
							subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
						}
					}
				}
			}



		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());

			ApplicationLogger.writeErrorLog(cabName ,"InterfaceDesigner",
					"Exception in initializeSubForm IFormDesigner: initializeSubForm()..." + ex.getMessage(), ex);
			return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);

		}

		return new ResponseEntity<>(eleJSON, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> saveSubForm(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {

		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName =CommonUtility.validateToken(request.getHeader("Authorization"));

		try {

			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			Menu menuObj = getMenuObject(designerInfo,designerObj);
			// In saveSubForm the sub root is set to the main root control. The frame list read
			// into the button below is therefore the root's frame list.
			m_designerObj.getM_objFormDef().setM_objSubRootControl(rootcontrol);
			IControl eFrame ;

			if(menuObj != null){
				// Frame selection follows the same rules as initializeSubForm. The difference is
				// that an empty root frame list throws here instead of leaving eFrame null.
				if(((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

				}else{
					eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}
			}else {
				if(((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}

			}

			// The tab sheet path mirrors initializeSubForm, but here the list flows from the sub
			// root into the button.
			if(designerInfo.getM_strSheetId() != null && !"".equalsIgnoreCase(designerInfo.getM_strSheetId())){
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
				if(designerInfo.getM_strSheetFrameElementIndex() != null && !"".equalsIgnoreCase(designerInfo.getM_strSheetFrameElementIndex())){
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					EButtonControl btnControl = (EButtonControl) frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList<IControl>) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					btnControl.setFrameList(m_arrFrameControls);
				}else{
					EButtonControl btnControl = (EButtonControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList<IControl>) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					btnControl.setFrameList(m_arrFrameControls);
				}
			}else {
				ArrayList<IControl> listOfControl = eFrame.getM_arrEControls();
				// In this branch the matched button gets its own frame list set back, so its
				// frames end up the same as before.
				for (int i = 0; i < listOfControl.size(); i++) {
					if (listOfControl.get(i) instanceof EButtonControl) {
						EButtonControl btnControl = (EButtonControl) eFrame.getM_arrEControls().get(i);
						if (btnControl.getM_strControlId().equalsIgnoreCase(designerInfo.getControlid())) {
							ERootControl subrootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
							subrootcontrol.getM_arrFrameControls();
							ArrayList<IControl> m_arrFrameControlsOfButton = (ArrayList<IControl>) btnControl.getFrameList();
							btnControl.setFrameList(m_arrFrameControlsOfButton);
						}
					}
				}
			}



		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());

			ApplicationLogger.writeErrorLog(cabName ,"InterfaceDesigner",
					"Exception in saveSubForm IFormDesigner: saveSubForm()..." + ex.getMessage(), ex);
			return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);

		}

		return new ResponseEntity<>(eleJSON, HttpStatus.OK);
	}


	private boolean displayAlert = false;
	private String alertMessage = "", alertType = "", errorInUploadElement = "";
	@Autowired
	private DataSource dataSource;
	
	/**
	 * This must run before populateUserUploadedJson, so alert or error values left on the shared
	 * bean by an earlier call are not reported again.
	 */
	private void resetResponse() {
		displayAlert = false;
		alertMessage = "";
		alertType = "";
		errorInUploadElement = "";
	}
	
	@Override
	public ResponseEntity<JSONObject> uploadElement(JSONObject populateJsonData, HttpServletRequest request) {
		// Serialising and re-parsing gives json-simple objects throughout, so the casts of the
		// nested values to JSONObject hold.
		populateJsonData = (JSONObject) JSONValue.parse(populateJsonData.toJSONString());
		String formId = String.valueOf(populateJsonData.get("formId"));
		JSONObject populateInside = (JSONObject) populateJsonData.get("populateInside");
		JSONObject populateElem = (JSONObject) populateJsonData.get("populateElem");
		resetResponse();
		JSONObject populatedJson = populateUserUploadedJson(populateInside, populateElem, request, formId);
		JSONObject responseJson = new JSONObject();
		// The message and alert type are added only when the alert flag is set.
		responseJson.put("alert", displayAlert);
		if (displayAlert) {
			responseJson.put("message", alertMessage);
			responseJson.put("alertType", alertType);
		}
		responseJson.put("populatedJson", populatedJson);

		// A non-empty errorInUploadElement marks the upload as failed. The error detail is taken
		// from the populated JSON and the status becomes 500.
		if (!errorInUploadElement.equals("")) {
			responseJson.put("error", populatedJson.get("error"));
			return new ResponseEntity<>(responseJson, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		return new ResponseEntity<>(responseJson, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<JSONObject> loadControlTemplate(@RequestBody JSONObject templateInfo, HttpServletRequest request) {
		// templateid must already be an Integer in the request body, or the cast throws.
		TemplateView templateDetails = CommonUtility.getTemplateById(
				(Integer) templateInfo.get("templateid"),
				templateService,categoryService);
		String templateBuffer = templateDetails.getTemplatebuffer();
		JSONObject templateObject = new JSONObject();
		try {
			// If the template buffer is not valid JSON, the error is only logged. uploadElement
			// then runs with populateInside and populateElem absent.
			org.json.JSONObject templateBufferJSON = new org.json.JSONObject(templateBuffer);
			templateBufferJSON.put("templateCategory", templateDetails.getTemplatecategory());
			templateBufferJSON.put("templateName", templateDetails.getTemplatename());
			com.garlevel.json.JSONObject populateInside = new com.garlevel.json.JSONObject();
			// A template is always populated into the form's root control.
			populateInside.put("id", "RootControl");
			populateInside.put("elem_type", "form");
			templateObject.put("populateInside", populateInside);
			templateObject.put("populateElem", templateBufferJSON);
		} catch (JSONException e) {
			ApplicationLogger.printStackTrace(e);
		}
		return uploadElement(templateObject, request);
	}

	@Override
	public ResponseEntity<JSONObject> addDataObjects(JSONObject populateJsonData, HttpServletRequest request) {
		// This is the same flow as uploadElement: reparse, reset the alert state, populate, then
		// report alert and error.
		populateJsonData = (JSONObject) JSONValue.parse(populateJsonData.toJSONString());
		String formId = String.valueOf(populateJsonData.get("formId"));
		JSONObject populateInside = (JSONObject) populateJsonData.get("populateInside");
		JSONObject populateElem = (JSONObject) populateJsonData.get("populateElem");
		resetResponse();
		JSONObject populatedJson = populateUserUploadedJson(populateInside, populateElem, request, formId);
		JSONObject responseJson = new JSONObject();
		responseJson.put("alert", displayAlert);
		if (displayAlert) {
			responseJson.put("message", alertMessage);
			responseJson.put("alertType", alertType);
		}
		responseJson.put("populatedJson", populatedJson);

		// A non-empty errorInUploadElement marks the upload as failed. The error detail is taken
		// from the populated JSON and the status becomes 500.
		if (!errorInUploadElement.equals("")) {
			responseJson.put("error", populatedJson.get("error"));
			return new ResponseEntity<>(responseJson, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		return new ResponseEntity<>(responseJson, HttpStatus.OK);
	}
}
