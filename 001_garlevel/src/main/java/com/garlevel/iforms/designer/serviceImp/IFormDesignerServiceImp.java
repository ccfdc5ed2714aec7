package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.PmwformService;
import com.garlevel.applicationBuilder.service.PmwprocessDeftableService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.service.WFformService;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.reusableCustomCode.service.CustomRestApiService;
import com.garlevel.reusableCustomCode.service.CustomRestInputService;
import com.garlevel.xom.parser.XOMadapter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Server-side operations of the form designer: loading and saving form data,
 * building column metadata from JSON, and reading designer files from disk.
 */
@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {
	/**
	 * Not referenced by any method of this class.
	 */
	private static final String trustedPath = "";
	private IFormDesigner designerObj;
	
	@Autowired
	private ApplicationService appService;
	@Autowired
	private PmwprocessDeftableService pmwprocessDeftableService;
	@Autowired
	private TemplateService templateService;
	@Autowired
	private CategoryService categoryService;
	@Autowired
	private CustomRestInputService customRestInputService;
	@Autowired
	private CustomRestApiService customRestApiService;
	@Autowired
	private PmwformService pmwformService;
	@Autowired
	private WFformService wFformService;
	
	private boolean treeNameType = true;

	/* Reads the given file as a string
	 * @return string
	 **/
	public String readFileAsString(String file) throws Exception {
	    String XMLFileName = FilenameUtils.normalize(file);
		String absolutePath = "";
		Path path = Paths.get( FilenameUtils.normalize(""+XMLFileName) );
		File localFile = path.toFile();
		absolutePath = localFile.getCanonicalPath();
		return new String ( Files.readAllBytes( Paths.get(FilenameUtils.normalize(""+absolutePath))) );
	}

	public IFormDesigner getDesignerSessionObj(HttpServletRequest request, IFormDesignerInfoDto designerObj) {
		IFormDesigner m_designerObj = (IFormDesigner) request.getSession().getAttribute(String.valueOf(designerObj.getM_strFormId()));
		return m_designerObj;
	}

	/**
	 * Looks up the designer object stored under the form id; when absent, the authorization token
	 * is only logged and null is still returned.
	 */
	public IFormDesigner getDesignerSessionObjFromId(HttpServletRequest request, String formId) {
		IFormDesigner m_designerObj = (IFormDesigner) request.getSession().getAttribute(String.valueOf(formId));
		if(m_designerObj == null)
		{
			// Falls back to the lowercase header name when the exact-case lookup finds nothing.
			String token = request.getHeader("Authorization");
			if(token == null) {
				token = request.getHeader("authorization");
			}
			ApplicationLogger.writeConsoleLog("", "InterfaceDesigner","Getting from Hazelcast in obj  : "+token+" : "+m_designerObj);
		}
		return m_designerObj;
	}

	/**
	 * Stores the designer object on the given session under its form id; the token read here is
	 * not used.
	 */
	public void setDesignerSessionObj(HttpServletRequest request, IFormDesigner designerObj, HttpSession session) {
		String token = request.getHeader("Authorization");
		if (token == null) {
			token = request.getHeader("authorization");
		}
		// The session key is the raw form id, matching the String.valueOf lookups in the getters;
		// a null form id would be stored under the key null.
		session.setAttribute(designerObj.getM_strFormId(), designerObj);
	}

	/**
	 * Returns the value of the given key in a JSON string, or null if it is
	 * missing or the string cannot be parsed
	 * 
	 * @return
	 */
	public String getParameter(String m_strDataJSON, String pParam) {
		try {
			JSONParser objParser = new JSONParser();
			JSONObject json = (JSONObject) objParser.parse(m_strDataJSON);
			if (json.get(pParam) == null) {
				return null;
			}
			return String.valueOf(json.get(pParam));
		} catch (Exception ex) {
			return null;
		}
	}
	
	
	/**
	 * Generates the xml string for getting the form
	 * 
	 * @return
	 */
	private String generateXML_GetForm() {
		boolean saveFormApi = true;
		// Null form type counts as neither TF nor GT, so the plain tag set is used.
		if ((this.designerObj.getM_strFormType() != null) && (this.designerObj.getM_strFormType().equalsIgnoreCase("TF") || this.designerObj.getM_strFormType().equalsIgnoreCase("GT"))) {
			saveFormApi = false;
		}
		IFormInputXml inxml = new IFormInputXml();
		inxml.appendStartCallName("PMGetForm", "Input");
		inxml.appendTagAndValue("EngineName", this.designerObj.getIformSession().getM_strCabinetName());
		inxml.appendTagAndValue("UserId", this.designerObj.getIformSession().getM_strUserIndex());
		inxml.appendTagAndValue("UserDBId", this.designerObj.getIformSession().getM_strSessionId());
		inxml.appendTagAndValue("UserName", this.designerObj.getIformSession().getM_strUserName());
		inxml.appendTagAndValue("ApplicationName", this.designerObj.getM_strApplicationName());
		inxml.appendTagAndValue("ApplicationId", this.designerObj.getM_strAppId());
		inxml.appendTagAndValue("ProcessDefId", this.designerObj.getIformSession().getM_strProcessDefId());
		inxml.appendTagAndValue("FormId", this.designerObj.getM_strFormId());
		inxml.appendTagAndValue("ExistingFormId", this.designerObj.getM_strExistingFormId());
		inxml.appendTagAndValue("FormType", this.designerObj.getM_strFormType());
		inxml.appendTagAndValue("DeviceType", this.designerObj.getM_strDeviceType());
		inxml.appendTagAndValue("AlwaysGetData", "Y");
		inxml.appendTagAndValue("LastModifiedOn", this.designerObj.getM_strFormTime());
		inxml.appendTagAndValue("RegisteredMode", this.designerObj.getM_strRegisteredMode());
		// TF and GT form types are sent with the template name and the form id repeated as Taskid;
		// all other types omit both tags.
		if (!saveFormApi) {
			inxml.appendTagAndValue("Templatename", this.designerObj.getM_strTemplateName());
			inxml.appendTagAndValue("Taskid", this.designerObj.getM_strFormId());
		}
		inxml.appendEndCallName("PMGetForm", "Input");
		return inxml.toString();
	}

	/**
	 * Communicates with server to get the form buffer from server
	 */
	public void getFormBuffer() {
		String inXmlGetForm = generateXML_GetForm();
		String outXmlGetForm = "";
		try {
			// The server port is stored as text; a non-numeric port fails here and is handled like
			// a call failure.
			outXmlGetForm = IFormCallBroker.execute(inXmlGetForm, this.designerObj.getIformSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(this.designerObj.getIformSession().getM_objIFormCabinetInfo().getM_strServerPort()));
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(this.designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner", new StringBuilder().append("Exception in getFormBuffer IFormDesigner: getFormBuffer()...").append(ex.getMessage()).toString(), ex);
		}

		// Runs even when the call failed, with an empty string as output, so the parser sees no
		// MainCode in that case.
		parseXML_GetForm(outXmlGetForm);
	}

	/**
	 * Parses output xml of GetForm
	 * 
	 * @param strOutXml
	 */
	private void parseXML_GetForm(String strOutXml) {
		IFormXMLParser xmlParser = new IFormXMLParser();
		xmlParser.SetInputXML(strOutXml);

		// A missing or non-numeric MainCode throws NumberFormatException out of this method; on a
		// non-zero code the designer object is left unchanged.
		if (Integer.parseInt(xmlParser.getValueOf("MainCode")) == 0) {
			this.designerObj.setM_strFormName(xmlParser.getValueOf("FormName"));
			this.designerObj.setM_strFormId(xmlParser.getValueOf("FormId"));
			// The buffer is re-wrapped in a FormBuffer root so populateSavedFormData can parse it
			// as one XML document.
			this.designerObj.setM_strFormBuffer(new StringBuilder().append("<FormBuffer>").append(xmlParser.getValueOf("FormBuffer")).append("</").append("FormBuffer").append(">").toString());
		}
	}

	public void populateSavedFormData() throws Exception {
		// The Builder instance created here is not kept.
		new Builder();
		Document doc = null;

		try {
			doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(this.designerObj.getM_strFormBuffer())));
			Element rootNode = doc.getRootElement();
			this.designerObj.setM_objFormDef(new FormDef(rootNode));
			this.designerObj.getM_objFormDef().setM_strThemeId(this.designerObj.getM_strThemeId());
			// Only these three theme names get initializeObjects on the parsed definition; any
			// other theme leaves the objects as FormDef(rootNode) built them. getM_strThemeName
			// must be non-null here or the catch path runs.
			if ((this.designerObj.getM_objFormDef().getM_strThemeName().equalsIgnoreCase("Professional")) || (this.designerObj.getM_objFormDef().getM_strThemeName().equalsIgnoreCase("Classic")) 
				|| (this.designerObj.getM_objFormDef().getM_strThemeName().equalsIgnoreCase("Oceanic"))) {
				this.designerObj.getM_objFormDef().initializeObjects(this.designerObj.getIformSession());
			}
		} catch (Exception ex) {
			// When the saved buffer cannot be parsed, a fresh FormDef is built from id, name and
			// columns so the designer still holds a usable definition, yet the exception is
			// rethrown so the caller knows the saved data was not loaded.
			this.designerObj.setM_objFormDef(new FormDef(this.designerObj.getM_strFormId(), this.designerObj.getM_strFormName(), this.designerObj.getM_strColumns()));
			this.designerObj.getM_objFormDef().setM_strThemeId(this.designerObj.getM_strThemeId());
			this.designerObj.getM_objFormDef().initializeObjects(this.designerObj.getIformSession());
			ApplicationLogger.writeErrorLog(this.designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner", new StringBuilder().append("Exception in populateSavedFormData IFormDesigner: populateSavedFormData()...").append(ex.getMessage()).toString(), ex);
			throw ex;
		}
	}

	/**
	 * Builds one column's metadata from its JSON object and appends it to the table model, so
	 * eControl must be an ETableControl. Absent keys get defaults; keys read without a null check
	 * become the text "null".
	 */
	public void addColumnInfo(IControl eControl, JSONObject columnObject) {
		ColumnInfo obj_ColInfo = new ColumnInfo();

		obj_ColInfo.setM_strColumnName(String.valueOf(columnObject.get("columnName")));
		if (columnObject.get("visibility") != null) {
			obj_ColInfo.setM_strVisibility(String.valueOf(columnObject.get("visibility")));
		} else {
			obj_ColInfo.setM_strVisibility("true");
		}

		// Totals, duplicates and nulls are on unless the value is exactly "false" in any case; any
		// other value, including "no", keeps them on.
		if ((columnObject.get("ShowTotal") != null) && ("false".equalsIgnoreCase(String.valueOf(columnObject.get("ShowTotal"))))) {
			obj_ColInfo.setM_bShowTotal(false);
		} else {
			obj_ColInfo.setM_bShowTotal(true);
		}

		if ((columnObject.get("AllowDuplicate") != null) && ("false".equalsIgnoreCase(String.valueOf(columnObject.get("AllowDuplicate"))))) {
			obj_ColInfo.setAllowDuplicate(false);
		} else {
			obj_ColInfo.setAllowDuplicate(true);
		}

		if ((columnObject.get("AllowNull") != null) && ("false".equalsIgnoreCase(String.valueOf(columnObject.get("AllowNull"))))) {
			obj_ColInfo.setM_bAllowNull(false);
		} else {
			obj_ColInfo.setM_bAllowNull(true);
		}

		// An empty DigitGrouping is treated the same as a missing one.
		if ((columnObject.get("DigitGrouping") != null) && !("".equalsIgnoreCase(String.valueOf(columnObject.get("DigitGrouping"))))) {
			obj_ColInfo.setM_strTextformat(String.valueOf(columnObject.get("DigitGrouping")));
		} else {
			obj_ColInfo.setM_strTextformat("");
		}

		if (columnObject.get("HeaderBackColor") != null) {
			obj_ColInfo.setHeaderBackColor(String.valueOf(columnObject.get("HeaderBackColor")));
		} else {
			obj_ColInfo.setHeaderBackColor("");
		}

		if (columnObject.get("HeaderFontColor") != null) {
			obj_ColInfo.setHeaderFontColor(String.valueOf(columnObject.get("HeaderFontColor")));
		} else {
			obj_ColInfo.setHeaderFontColor("");
		}

		if (columnObject.get("HeaderFontSize") != null) {
			obj_ColInfo.setHeaderFontSize(String.valueOf(columnObject.get("HeaderFontSize")));
		} else {
			obj_ColInfo.setHeaderFontSize("");
		}

		if (columnObject.get("TotalBackColor") != null) {
			obj_ColInfo.setTotalBackColor(String.valueOf(columnObject.get("TotalBackColor")));
		} else {
			obj_ColInfo.setTotalBackColor("");
		}

		if (columnObject.get("TotalFontColor") != null) {
			obj_ColInfo.setTotalFontColor(String.valueOf(columnObject.get("TotalFontColor")));
		} else {
			obj_ColInfo.setTotalFontColor("");
		}

		if (columnObject.get("TotalFontSize") != null) {
			obj_ColInfo.setTotalFontSize(String.valueOf(columnObject.get("TotalFontSize")));
		} else {
			obj_ColInfo.setTotalFontSize("");
		}

		// CellFontColor, not a font size key, supplies the cell font size; both cell font setters
		// therefore receive the same value.
		if (columnObject.get("CellFontColor") != null) {
			obj_ColInfo.setCellFontSize(String.valueOf(columnObject.get("CellFontColor")));
		} else {
			obj_ColInfo.setCellFontSize("");
		}

		if (columnObject.get("CellFontColor") != null) {
			obj_ColInfo.setCellFontColor(String.valueOf(columnObject.get("CellFontColor")));
		} else {
			obj_ColInfo.setCellFontColor("");
		}

		if (columnObject.get("CellBackColor") != null) {
			obj_ColInfo.setCellBackColor(String.valueOf(columnObject.get("CellBackColor")));
		} else {
			obj_ColInfo.setCellBackColor("");
		}

		if (columnObject.get("Precision") != null) {
			obj_ColInfo.setPrecision(String.valueOf(columnObject.get("Precision")));
		} else {
			// Precision defaults to "0" while most other missing text values default to empty.
			obj_ColInfo.setPrecision("0");
		}

		if (columnObject.get("MaxLength") != null) {
			obj_ColInfo.setMaxLength(String.valueOf(columnObject.get("MaxLength")));
		} else {
			obj_ColInfo.setMaxLength("");
		}

		if (columnObject.get("ColumnTooltip") != null) {
			obj_ColInfo.setM_strColumnTooltip(String.valueOf(columnObject.get("ColumnTooltip")));
		} else {
			obj_ColInfo.setM_strColumnTooltip("");
		}

		if (columnObject.get("DateMasking") != null) {
			obj_ColInfo.setM_strDateMasking(String.valueOf(columnObject.get("DateMasking")));
		} else {
			obj_ColInfo.setM_strDateMasking("1");
		}

		if (columnObject.get("ColumnMasking") != null) {
			obj_ColInfo.setM_strColumnMaskingValue(String.valueOf(columnObject.get("ColumnMasking")));
		} else {
			obj_ColInfo.setM_strColumnMaskingValue("nomasking");
		}

		if (columnObject.get("PatternMasking") != null) {
			obj_ColInfo.setM_strPatternMaskingValue(String.valueOf(columnObject.get("PatternMasking")));
		} else {
			obj_ColInfo.setM_strPatternMaskingValue("");
		}

		if (columnObject.get("Pattern") != null) {
			obj_ColInfo.setM_strCustomPattern(String.valueOf(columnObject.get("Pattern")));
		} else {
			obj_ColInfo.setM_strCustomPattern("");
		}
		
		if (columnObject.get("mappedControlField") != null) {
			obj_ColInfo.setM_strMappedControlField(String.valueOf(columnObject.get("mappedControlField")));
		} else {
			obj_ColInfo.setM_strMappedControlField("");
		}
		
		
		// LabelAlignment and widthInPx keep whatever ColumnInfo starts with when absent; every
		// other optional key is set explicitly.
		if (columnObject.get("LabelAlignment") != null) {
			obj_ColInfo.setM_strLabelAlignment(String.valueOf(columnObject.get("LabelAlignment")));
		}
		
		if (columnObject.get("widthInPx") != null) {
			obj_ColInfo.setM_strWidthPx(String.valueOf(columnObject.get("widthInPx")));
		}
		
		if (columnObject.get("IsIOID") != null) {
			obj_ColInfo.setM_strInsertionOrderId(String.valueOf(columnObject.get("IsIOID")));
		} else {
			obj_ColInfo.setM_strInsertionOrderId("N");
		}
		
		// These keys have no null check; a missing key is stored as the text "null".
		obj_ColInfo.setM_strWidth(String.valueOf(columnObject.get("width")));
		obj_ColInfo.setM_strMappedField(String.valueOf(columnObject.get("complexFieldName")));
		obj_ColInfo.setM_strMappedFieldType(String.valueOf(columnObject.get("complexFieldType")));
		if(columnObject.get("ColumnType")!=null) {
			obj_ColInfo.setM_strColumnMappedField(CommonUtility.getMappedFieldType(String.valueOf(columnObject.get("ColumnType"))));
		}
		obj_ColInfo.setM_strLabelType(String.valueOf(columnObject.get("labelType")));
		obj_ColInfo.setM_strLabelEvent(String.valueOf(columnObject.get("labelEvent")));
		obj_ColInfo.setM_strLabelCaption(String.valueOf(columnObject.get("labelCaption")));

		if (columnObject.get("EnableSorting") != null) {
			// Boolean.valueOf gives true only for "true" in any case, so an unrecognised present
			// value disables sorting, while an absent key enables it.
			obj_ColInfo.setM_bEnableSorting(Boolean.valueOf(String.valueOf(columnObject.get("EnableSorting"))));
		} else {
			obj_ColInfo.setM_bEnableSorting(true);
		}

		if (columnObject.get("EnableSearching") != null) {
			obj_ColInfo.setM_bEnableSearching(Boolean.valueOf(String.valueOf(columnObject.get("EnableSearching"))));
		} else {
			obj_ColInfo.setM_bEnableSearching(true);
		}

		if (columnObject.get("CharLimit") != null) {
			obj_ColInfo.setM_strCharLimit(String.valueOf(columnObject.get("CharLimit")));
		} else {
			obj_ColInfo.setM_strCharLimit("");
		}

		if (columnObject.get("labelMethodStyle") != null) {
			obj_ColInfo.setMethodLabelStyle(String.valueOf(columnObject.get("labelMethodStyle")));
		} else {
			obj_ColInfo.setMethodLabelStyle("2");
		}
		if (columnObject.get("ColumnMethod") != null) {
			obj_ColInfo.setM_strColumnMethod(String.valueOf(columnObject.get("ColumnMethod")));
		} else {
			obj_ColInfo.setM_strColumnMethod("");
		}
		if (columnObject.get("AutoIncrement") != null) {
			obj_ColInfo.setM_strAutoIncrement(String.valueOf(columnObject.get("AutoIncrement")));
		} else {
			obj_ColInfo.setM_strAutoIncrement("N");
		}

		if (columnObject.get("ImageName") != null) {
			obj_ColInfo.setM_strImageName(String.valueOf(columnObject.get("ImageName")));
		} else {
			obj_ColInfo.setM_strImageName("");
		}
		if (columnObject.get("AllowAlphabets") != null) {
			obj_ColInfo.setM_strAllowAlphabets(String.valueOf(columnObject.get("AllowAlphabets")));
		} else {
			obj_ColInfo.setM_strAllowAlphabets("Y");
		}
		if (columnObject.get("AllowSpaces") != null) {
			obj_ColInfo.setM_strAllowSpaces(String.valueOf(columnObject.get("AllowSpaces")));
		} else {
			obj_ColInfo.setM_strAllowSpaces("Y");
		}
		if (columnObject.get("AllowNumbers") != null) {
			obj_ColInfo.setM_strAllowNumbers(String.valueOf(columnObject.get("AllowNumbers")));
		} else {
			obj_ColInfo.setM_strAllowNumbers("Y");
		}
		if (columnObject.get("AllowSpecialchars") != null) {
			obj_ColInfo.setM_strAllowSpecialChars(String.valueOf(columnObject.get("AllowSpecialchars")));
		} else {
			obj_ColInfo.setM_strAllowSpecialChars("Y");
		}
		if (columnObject.get("TableImageBtnURL") != null) {
			obj_ColInfo.setM_strTableImageBtnUrl(String.valueOf(columnObject.get("TableImageBtnURL")));
		} else {
			obj_ColInfo.setM_strTableImageBtnUrl("");
		}
		if (columnObject.get("MasterQuery") != null) {
			obj_ColInfo.setM_strMasterQuery(String.valueOf(columnObject.get("MasterQuery")));
		} else {
			obj_ColInfo.setM_strMasterQuery("");
		}
		

		((ETableControl) eControl).getObj_eTableModal().getM_arrColumnInfo().add(obj_ColInfo);
	}
	
	
	
	
	/**
	 * Loads the form definition from its JSON file and stores the designer
	 * object in the session
	 * 
	 * @param designerInfo
	 * @param request
	 * @return
	 */
	@Override
	public ResponseEntity<JSONObject> designerInitializationByJson(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		JSONObject jsonForm = new JSONObject();
		// designerObj is a single field of this singleton service, so concurrent requests share
		// and overwrite the same designer object.
		designerObj.setM_strFormId(designerInfo.getM_strFormId());
		String formName = IFormUtility.TO_SANITIZE_STRING(designerInfo.getM_strFormName(), true);
		String formFolder = "C:\\TestFiles\\";
		String XMLFileName = formFolder + formName + ".json";
		XMLFileName = FilenameUtils.normalize(XMLFileName);
		String absolutePath = "";
		String formFolderPath = "";
	    Path path = Paths.get(FilenameUtils.normalize(""+XMLFileName));
		File file = path.toFile();
		try {
			formFolderPath = new File(FilenameUtils.normalize(formFolder)).getCanonicalPath();
			absolutePath = file.getCanonicalPath();
		} catch (IOException e) {
		}

		// Empty paths mean the canonicalisation above threw; checking the canonical form (not the
		// raw name) against the folder rejects names like "..\x" that would resolve outside the
		// form folder.
		if (formFolderPath.isEmpty() || absolutePath.isEmpty()
				|| !Paths.get(absolutePath).startsWith(Paths.get(formFolderPath))) {
			return new ResponseEntity<>(jsonForm, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		File jsonFile = new File(FilenameUtils.normalize(""+absolutePath));
		boolean jsonFileExists = jsonFile.exists();

		if (jsonFileExists) {
			JSONParser jsonParser = new JSONParser();

			try {
				// The reader is not closed on any path.
				FileReader reader = new FileReader(FilenameUtils.normalize(""+absolutePath));

				Object obj = jsonParser.parse(reader);

				jsonForm = (JSONObject) obj;

				FormDef objformdef = null;
				if (jsonForm != null) {
					ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
					objformdef = objUtil.populateFormDefObject(jsonForm, null, request, null,false);
					designerObj.setMappedObjects(objUtil.getMappedObjects());
				}

				designerObj.setM_objFormDef(objformdef);
				// The control map is rebuilt from scratch so controls of a previously loaded form
				// do not remain in it. If objformdef stayed null, this line throws and the request
				// ends as an error.
				designerObj.getM_objFormDef().setHmcontrols(new HashMap());
				designerObj.getM_objFormDef().populateHashMap(designerObj.getM_objFormDef().getHmcontrols());
				
				
				// Updating the designer object stored for the requested form.
				
				if(request.getSession(false)!=null)
					request.getSession(false).setAttribute(String.valueOf(designerObj.getM_strFormId()), designerObj);
				return new ResponseEntity<>(jsonForm, HttpStatus.OK);

			} catch (Exception e) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
						"Exception in designerInitializationByJson DESIGNERCONTROLLER: designerInitializationByJson()..."
								+ e.getMessage(),
						e);
			}
		}

		// Reached when the file is missing or loading failed; the body is then the empty object or
		// whatever was parsed before the failure.
		return new ResponseEntity<>(jsonForm, HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	
	
}
