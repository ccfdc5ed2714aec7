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
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.json.JSONArray;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import java.util.Collections;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.nav.Navigation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import com.garlevel.iforms.util.IFormINIConfiguration;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Properties;
import java.util.UUID;
import com.garlevel.applicationBuilder.vo.TemplateView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.controls.EButtonControl;
import java.io.BufferedReader;
import javax.sql.DataSource;
import org.json.JSONException;
import org.json.simple.JSONValue;
import org.springframework.web.bind.annotation.RequestBody;
import com.garlevel.iforms.util.StringUtils;
import java.util.HashSet;
import java.io.ByteArrayInputStream;
import org.apache.commons.io.IOUtils;
import org.springframework.web.multipart.MultipartFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.iforms.integration.PMWebApi;
import java.util.Iterator;
import com.garlevel.iforms.integration.MDMUtility;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import com.garlevel.iforms.db.DatabaseUtil;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.generic.NG_BufferedImage;
import com.garlevel.niplj.io.RandomInputStreamSource;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.util.Base64;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import org.apache.commons.io.FileUtils;
import com.garlevel.reusableCustomCode.dto.CustomRestApi;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;
import javax.servlet.ServletOutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipOutputStream;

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
	private IFormDesigner designerObj = new IFormDesigner();
	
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
	    String fileName = FilenameUtils.normalize(file);
		String absolutePath = "";
		Path path = Paths.get( FilenameUtils.normalize(""+fileName) );
		File localFile = path.toFile();
		absolutePath = localFile.getCanonicalPath();
		return new String ( Files.readAllBytes( Paths.get(FilenameUtils.normalize(""+absolutePath))) );
	}

	public IFormDesigner getDesignerSessionObj(HttpServletRequest request, IFormDesignerInfoDto designerInfo) {
		return (IFormDesigner) request.getSession().getAttribute(String.valueOf(designerInfo.getM_strFormId()));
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
		if (Integer.parseInt(xmlParser.getValueOf("MainCode")) == SUCCESSCODE) {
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

		if (columnObject.get("CellFontSize") != null) {
			obj_ColInfo.setCellFontSize(String.valueOf(columnObject.get("CellFontSize")));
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
		String jsonFileName = formFolder + formName + ".json";
		jsonFileName = FilenameUtils.normalize(jsonFileName);
		String absolutePath = "";
		String formFolderPath = "";
	    Path path = Paths.get(FilenameUtils.normalize(""+jsonFileName));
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


	/**
	 * Spring service backing the form designer. Each request looks up the designer object for the form
	 * from the HTTP session, changes its form definition and returns a JSON description of the change.
	 */

	

	@Override
	public void designerInitialization(IFormDesignerInfoDto designerInfo,HttpServletRequest request) 
	{
    	// The validated token yields the cabinet name used when logging errors.
    	String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			// A failure while building the session is only logged; the designer object is still
			// stored in the session below.
			designerObj.setIformSession(new IFormSession(request, designerInfo));
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in designerInitialization DESIGNERCONTROLLER: designerInitialization()..."+ex.getMessage(), ex);			
		}
		
		// getSession(false) never creates a session, so without an existing one nothing is stored
		// and later calls that look up the designer object find none.
		if(request.getSession(false)!=null)
		{
			// The designer object is stored under its form id, which is the key that later lookups
			// use.
			request.getSession(false).setAttribute(String.valueOf(designerObj.getM_strFormId()),designerObj);
		}
		
	}
	
	/**
	 * Adds type-specific default fields to the JSON returned for a newly added element. Checks are
	 * case-insensitive and independent, so one element can receive several of these defaults.
	 */
	public void frameOutputJSONforAddElement(com.garlevel.json.JSONObject eleJSON, String m_strElementType, String ControlName,IControl econtrol)
	{
		
	if(ControlName!=null){
			// Tile custom controls get no empty style and attr objects here; they get the tile
			// defaults below instead.
			if(ControlName!=null && !ControlName.equalsIgnoreCase("Tile"))
			{
			eleJSON.put("style", new com.garlevel.json.JSONObject());
			eleJSON.put("attr", new com.garlevel.json.JSONObject());
			}
			if(m_strElementType.equalsIgnoreCase("CustomControl") && ControlName.equalsIgnoreCase("Slider"))
			{
				eleJSON.put("propertyList", new JSONArray());
			}

			if(m_strElementType.equalsIgnoreCase("CustomControl") && ControlName.equalsIgnoreCase("Tile")){
			
				com.garlevel.json.JSONObject imageJSON = new com.garlevel.json.JSONObject();
				JSONArray pointArray = new JSONArray();
				imageJSON.put("imageName", "");
				imageJSON.put("imagefile", "");
				pointArray.add("point1");
				pointArray.add("point2");
				pointArray.add("point3");
			
			
			eleJSON.put("title", "title");
			eleJSON.put("button", "button");
			eleJSON.put("description", "description");
			eleJSON.put("linkLabel", "Link ");
			eleJSON.put("linkUrl", "");
			eleJSON.put("open", "false");
			eleJSON.put("image", imageJSON);
			eleJSON.put("points", pointArray);
			}
		}
		if(m_strElementType.equalsIgnoreCase("textarea"))
		{
			eleJSON.put("rows", "3");
		}
		if(m_strElementType.equalsIgnoreCase("button"))
		{
			eleJSON.put("buttonName", "");
		}
		if(m_strElementType.equalsIgnoreCase("combo") || m_strElementType.equalsIgnoreCase("radio")
				|| m_strElementType.equalsIgnoreCase("checkbox") || m_strElementType.equalsIgnoreCase("listbox"))
		{
			eleJSON.put("options", new JSONArray());
		}
		if(m_strElementType.equalsIgnoreCase("tab"))
		{
		eleJSON.put("style", new com.garlevel.json.JSONObject());
		}
		// A list view is given one frame whose id is the first column frame of the table control,
		// so econtrol must be an ETableControl with at least one column frame layout.
		if(m_strElementType.equalsIgnoreCase("listView"))
		{
			com.garlevel.json.JSONObject frameJson=new com.garlevel.json.JSONObject();
				frameJson.put("ColumnLayout", "4");
			frameJson.put("children",new org.json.simple.JSONArray());
			frameJson.put("elem_type","frame");
			frameJson.put("frameIndex", "0");
			frameJson.put("isParentOfTab", true);
			frameJson.put("id", ((ETableControl) econtrol).getM_arrColumFrameLayoutList().get(0).getControlId());
			frameJson.put("style",new com.garlevel.json.JSONObject());
			eleJSON.put("listviewFrameLayoutJson", frameJson);
		}

		
	}
	
	/**
	 * Builds the default KeyPressF3 event for a picklist textbox: empty DB and CWS actions and a
	 * GetPickList command with a batch size of 10, caching on and an empty query.
	 */
	public void framePicklistEventJson(com.garlevel.json.JSONObject eleJSON){
	
				JSONArray EventArray=new JSONArray();
		
			com.garlevel.json.JSONObject innerJSON = new com.garlevel.json.JSONObject();
			innerJSON.put("name","KeyPressF3");
			
			JSONArray innerEventArray = new JSONArray();
			com.garlevel.json.JSONObject tempinnerJSON = new com.garlevel.json.JSONObject();
			tempinnerJSON.put("name","DB");
			tempinnerJSON.put("DB", new JSONArray());
			innerEventArray.add(tempinnerJSON);
			
			tempinnerJSON = new com.garlevel.json.JSONObject();
			tempinnerJSON.put("name","CWS");
			tempinnerJSON.put("CWS", new JSONArray());
			innerEventArray.add(tempinnerJSON);
				
			JSONArray commandArray=new JSONArray();
			com.garlevel.json.JSONObject commandJSON=new com.garlevel.json.JSONObject();
			commandJSON.put("BatchSize","10");
			commandJSON.put("Parameters",new JSONArray());
			commandJSON.put("Header","");
			commandJSON.put("Query","");
			commandJSON.put("name","Parameters");
			commandJSON.put("Cache","true");
			commandArray.add(commandJSON);
			
			tempinnerJSON = new com.garlevel.json.JSONObject();
			tempinnerJSON.put("Command",commandArray);
			tempinnerJSON.put("name","Command");
			tempinnerJSON.put("Name","GetPickList");
			innerEventArray.add(tempinnerJSON);
						
			innerJSON.put("name","KeyPressF3");
			innerJSON.put("KeyPressF3",innerEventArray);
			
			EventArray.add(innerJSON);
		eleJSON.put("Events", EventArray);
	}
	
	
	/*Add Element To Control*/
	
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addElement(IFormDesignerInfoDto designerInfo,HttpServletRequest request) 
	{
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
						
			// Wizard, side navigation and menu elements do not go into a frame and are handled
			// separately.
			if(designerInfo.getM_strElementType().equalsIgnoreCase("Wizard") || designerInfo.getM_strElementType().equalsIgnoreCase("SideNavigation") || designerInfo.getM_strElementType().equalsIgnoreCase("Menu"))
			{
				return addWizardElement(designerInfo,eleJSON,request);
			}
			else
			{
				IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
				if (m_designerObj != null)
				{
					ERootControl rootcontrol=null;
					// Subforms and advanced list views edit the sub root control; every other form
					// edits the main root.
					if(designerInfo.isSubForm() || designerInfo.isAdvanceListview())
					{
						rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objSubRootControl());
					}
					else
					{
						rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objRootControl());
					}
					IControl eFrame = null;
										
					// The frame index comes from the client and is parsed on each lookup; a
					// non-numeric or out-of-range value throws and is reported as a 500 by the
					// catch below, not as a 400.
					if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe"))
					{
						eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));		
					}
					else
					{
						eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));					
					}					
					IControl econtrol=null;
					// Forms of type "FF" build the control with the form name and skip
					// fixElementCount; other types resync the element counters before a new id is
					// taken.
					if("FF".equals(m_designerObj.getM_strFormType())){
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),designerInfo.getM_strControlName(),"FF",m_designerObj.getM_strFormName());
					}else{
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),designerInfo.getM_strElementType(),designerInfo.getM_strControlName());
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),designerInfo.getM_strControlName(),"","");
					}			
					// A control whose label is "listView" keeps that label; every other control is
					// labelled with its own id.
					if(((EControl)econtrol).getM_strControlLabel().equalsIgnoreCase("listView"))
					{
						((EControl)econtrol).setM_strControlLabel("listView");
					}
					else
					{
						((EControl)econtrol).setM_strControlLabel(((EControl)econtrol).getM_strControlId());
					}
														
					// For textboxes the control name is stored as the masking value.
					if(designerInfo.getM_strElementType().equalsIgnoreCase("textbox") && designerInfo.getM_strControlName()!=null){
						econtrol.getM_objControlStyle().setM_strMaskingValue(designerInfo.getM_strControlName());
					}					
					eFrame.getM_arrEControls().add(econtrol);
					// The control is also registered by id in the form's control map, so it can be
					// found by id as well as by frame position.
					m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);
					// Index of the control just appended, so it is the last position in the
					// frame's list; with three existing controls the new one gets "3".
					String m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size()-1);
					
					//logic to add tab by default 4 sheet
					if("tab".equalsIgnoreCase(designerInfo.getM_strElementType())){
						designerInfo.setM_strElementIndex(String.valueOf(eFrame.getM_arrEControls().size()-1));
						designerInfo.setM_strElementType("sheet");
						ResponseEntity<com.garlevel.json.JSONObject> tempJSON = null;
						JSONArray children=new JSONArray();
						for(int i=0;i<4;i++){
							tempJSON=addTabSheetControl(designerInfo,request);
							children.add(tempJSON.getBody());
						}
						eleJSON.put("children",children);
						designerInfo.setM_strElementType("tab");
					}
					
					eleJSON.put("id", ((EControl)econtrol).getM_strControlId());					
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("elementIndex", m_strElementCount);
					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview",designerInfo.isIsAdvanceListview());
					
					// These type and name pairs are sent to the client under the control name as
					// elem_type, and custom controls under the element type.
					if(("label".equalsIgnoreCase(designerInfo.getM_strElementType()) && "link".equalsIgnoreCase(designerInfo.getM_strControlName())) ||("textbox".equalsIgnoreCase(designerInfo.getM_strElementType()) && "picklist".equalsIgnoreCase(designerInfo.getM_strControlName())) || ("iframe".equalsIgnoreCase(designerInfo.getM_strElementType()) && "report".equalsIgnoreCase(designerInfo.getM_strControlName())) || "CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType()))
					{
						if("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType()))
						{
							eleJSON.put("elem_type",designerInfo.getM_strElementType());
						}						
						else
						{
							eleJSON.put("elem_type",designerInfo.getM_strControlName());
						}
					}
					else
						eleJSON.put("elem_type",designerInfo.getM_strElementType());
					
					/**Added For Event Getpicklist on Keypressf3*/					
					if("textbox".equalsIgnoreCase(designerInfo.getM_strElementType()) && "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))
					{
						framePicklistEventJson(eleJSON);
					}
									
					frameOutputJSONforAddElement(eleJSON,designerInfo.getM_strElementType(), designerInfo.getM_strControlName(), econtrol);
					
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.OK);
				}
				else
				{
					// With no designer object in the session the request fails with status -1 and
					// a 400.
					eleJSON.put("status","-1");
					eleJSON.put("error", "Invalid session");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.BAD_REQUEST);
				}
			}
		}
		catch (Exception ex)
		{
			eleJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog("", "InterfaceDesigner", "Exception in addElement IFormDesigner: addElement()..."+ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	/**
	 * Removes a sub-step, or a child of a sub-step when subChildMenuIndex is zero or more.
	 * Out-of-range indexes return status -1 with a 200; an out-of-range child index returns 200
	 * with no status set.
	 */
	private ResponseEntity<com.garlevel.json.JSONObject> deleteSubStep(IFormDesignerInfoDto designerInfo,com.garlevel.json.JSONObject eleJSON,HttpServletRequest request)
	{
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			if(m_designerObj!=null)
			{
				int stepIndex=Integer.parseInt(designerInfo.getM_strStepIndex());
				int subStepIndex=Integer.parseInt(designerInfo.getM_strSubStepIndex());
				int subChildMenuIndex=Integer.parseInt(designerInfo.getM_strSubChildMenuIndex());
				Menu objMenu=null;
				if(stepIndex>=0 && stepIndex<m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size())
				{
					objMenu=m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(stepIndex);
					if(subStepIndex>=0 && objMenu!=null && subStepIndex<objMenu.getM_objSubMenuList().size())
					{		
						if(subChildMenuIndex>=0)
						{
							Menu subMenuObj=objMenu.getM_objSubMenuList().get(subStepIndex);
							if(subMenuObj!=null &&  subChildMenuIndex<subMenuObj.getM_objSubMenuList().size())
							{
								subMenuObj.getM_objSubMenuList().remove(subChildMenuIndex);
								eleJSON.put("status", "0");
								eleJSON.put("sus_Msg", "Success");
								eleJSON.put("elem_type",designerInfo.getM_strElementType());
							}
						}
						else
						{
							objMenu.getM_objSubMenuList().remove(subStepIndex);
							eleJSON.put("status", "0");
							eleJSON.put("sus_Msg", "Success");
							eleJSON.put("elem_type",designerInfo.getM_strElementType());
						}
					}
					else
					{
						eleJSON.put("status", "-1");
						eleJSON.put("sus_Msg", "Invalid subStep index value");
						eleJSON.put("elem_type",designerInfo.getM_strElementType());
					}
				}
				else
				{
					eleJSON.put("status", "-1");
					eleJSON.put("sus_Msg", "Invalid step index value");
					eleJSON.put("elem_type",designerInfo.getM_strElementType());
				}
				
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.OK);
			}
			else
			{
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.BAD_REQUEST);
			}
			
		}
		catch (Exception ex)
		{
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in deleteSubStep IFormDesigner: deleteSubStep()..."+ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	
	
	private ResponseEntity<com.garlevel.json.JSONObject> deleteStep(IFormDesignerInfoDto designerInfo,com.garlevel.json.JSONObject eleJSON, HttpServletRequest request)
	{
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			if(m_designerObj!=null)
			{
				int step=Integer.parseInt(designerInfo.getM_strStepIndex());
				// Out-of-range step indexes fall through to the 400 "Invalid Session" reply, which
				// overwrites the error message set here.
				if(step>=0 && step<m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size())
				{
					m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().remove(step);
					eleJSON.put("status", "0");
					eleJSON.put("sus_Msg", "Success");
					eleJSON.put("elem_type",designerInfo.getM_strElementType());
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.OK);
				}
				else
				{
					eleJSON.put("status", "-1");
					eleJSON.put("sus_Msg", "Invalid step index value");
					eleJSON.put("elem_type",designerInfo.getM_strElementType());
				}
			}
			eleJSON.put("status", "-1");
			eleJSON.put("error", "Invalid Session");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.BAD_REQUEST);
		}
		catch (Exception ex)
		{
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in deleteStep IFormDesigner: deleteStep()..."+ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteWizard(IFormDesignerInfoDto designerInfo,HttpServletRequest request)
	{
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			// Clears the whole navigation. With no designer object in the session this throws, and
			// the catch returns a 500.
			m_designerObj.getM_objFormDef().setM_objNav(null);
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			eleJSON.put("elem_type",designerInfo.getM_strElementType());
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.OK);
		}
		catch (Exception ex)
		{
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in deleteWizard IFormDesigner: deleteWizard()..."+ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	
	/*Add Frame To Control*/
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addFrame(IFormDesignerInfoDto designerInfo,HttpServletRequest request) 
	{
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			String m_strFrameIndex = "";
			ERootControl rootcontrol = null;
			if(designerInfo.isSubForm() || designerInfo.isAdvanceListview()){
				rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objSubRootControl());
			}else{
				rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objRootControl());
			}
			IControl newframe = null;
			if("FF".equals(m_designerObj.getM_strFormType())){
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(),"","FF",m_designerObj.getM_strFormName());	
			}else{
				IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),"frame", "");
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(),"","","");	
			}
			
			if(designerInfo.getM_strElementType() != null && !"".equalsIgnoreCase(designerInfo.getM_strElementType()) && "headerframe".equalsIgnoreCase(designerInfo.getM_strElementType()))			
			{					
				((EControl)newframe).setM_strControlLabel("headerframe"+m_designerObj.getM_objFormDef().getControlIdCounterMap().get("headerframe"));					
				((EFrameControl)newframe).setM_strControlId("headerframe"+m_designerObj.getM_objFormDef().getControlIdCounterMap().get("headerframe"));
				// The headerframe counter is read for the label and id before it is incremented,
				// so a counter of 2 yields "headerframe2" and leaves 3 for the next header frame.
				m_designerObj.getM_objFormDef().getControlIdCounterMap().put("headerframe", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("headerframe") +1);					
			}
			else			
			{					
				((EControl)newframe).setM_strControlLabel(newframe.getM_strControlLabel()+(m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame") - 1));				
			}
			
			// Form action "4" marks the new frame as a subform frame.
			if(m_designerObj.getStrAction()!=null &&m_designerObj.getStrAction().equalsIgnoreCase("4"))
			{
				((EFrameControl)newframe).setIsSubFormFrame(true);
			}	
			else
			{
				((EFrameControl)newframe).setIsSubFormFrame(false);
			}
			// Inserting at index 0 shifts every existing frame one place, so frame indexes held by
			// the client for this root go up by one.
			if(designerInfo.isOnTop()){
				rootcontrol.getM_arrFrameControls().add(0, newframe);
				eleJSON.put("frameIndex", "0");
			}else if(!"".equalsIgnoreCase(designerInfo.getPosition()) && !"-1".equalsIgnoreCase(designerInfo.getPosition()) && designerInfo.getPosition()!=null){
				rootcontrol.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getPosition()), newframe);
				// This is the last index of the list, not the inserted one; with a position inside
				// the list it differs from frameIndex, which is why both values are returned.
				m_strFrameIndex = String.valueOf(rootcontrol.getM_arrFrameControls().size()-1);				
				eleJSON.put("frameIndex", designerInfo.getPosition());
				eleJSON.put("latestTotalIndex", String.valueOf(rootcontrol.getM_arrFrameControls().size()-1));
			}else{
				rootcontrol.getM_arrFrameControls().add(newframe);
				m_strFrameIndex = String.valueOf(rootcontrol.getM_arrFrameControls().size()-1);				
				eleJSON.put("frameIndex", m_strFrameIndex);
			}
			
			m_designerObj.getM_objFormDef().getHmcontrols().put(newframe.getControlId(), newframe);
			eleJSON.put("elem_type", "frame");
			eleJSON.put("id", newframe.getControlId());
			eleJSON.put("ColumnLayout", "4");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("style", new com.garlevel.json.JSONObject());
			eleJSON.put("isSubForm",designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview",designerInfo.isIsAdvanceListview());
			
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.OK);
		}
		catch (Exception ex)
		{
			eleJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addFrame IFormDesigner: addFrame()..."+ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}




	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTemplateFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request, String type) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			String m_strFrameIndex = "";
			ERootControl rootcontrol = null;
			// A null designerInfo is tolerated here and selects the main root, unlike the other
			// methods, which dereference designerInfo directly.
			if (designerInfo != null && designerInfo.isSubForm()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			IControl newframe;
			// Only "FF" forms pass the form type and form name to getNewEControl; all other forms
			// pass empty strings for both.
			if ("FF".equals(m_designerObj.getM_strFormType())) {
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF", m_designerObj.getM_strFormName());
			} else {
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
			}

			((EControl) newframe).setM_strControlLabel(newframe.getM_strControlLabel()
					+ (m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame") - 1));
			// Action "4" is compared case-insensitively and marks the frame as a sub-form frame;
			// every other action, including null, clears the flag explicitly.
			if (m_designerObj.getStrAction() != null && m_designerObj.getStrAction().equalsIgnoreCase("4")) {
				((EFrameControl) newframe).setIsSubFormFrame(true);
			} else {
				((EFrameControl) newframe).setIsSubFormFrame(false);
			}

			// Inserting at index 0 shifts every existing frame up by one, so any frame index the
			// client still holds is now one too low; the response therefore always reports
			// frameIndex "0".
			rootcontrol.getM_arrFrameControls().add(0, newframe);
			m_strFrameIndex = "0";
			eleJSON.put("frameIndex", m_strFrameIndex);
			eleJSON.put("elem_type", "frame");
			eleJSON.put("id", newframe.getControlId());
			eleJSON.put("ColumnLayout", "4");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("style", new com.garlevel.json.JSONObject());

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addFrame IFormDesigner: addFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// The sub root is used when either the sub-form or the advance-listview flag is set;
			// only when both are false is the main root used.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}

			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}

			// This walk descends frame, tab, sheet, then nested frame, but it changes nothing; the
			// nested frames are neither removed from the control map nor altered.
			if (eFrame.getM_arrEControls().size() > 0) {
				for (int elementIdx = 0; elementIdx < eFrame.getM_arrEControls().size(); elementIdx++) {
					if (eFrame.getM_arrEControls().get(elementIdx).getControlType()
							.equalsIgnoreCase("tab")) {
						ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(elementIdx);
						if (eTab.getM_arrTabSheetControls().size() > 0) {
							for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
								ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
								if (eSheet.getM_arrEControls().size() > 0) {
									for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++) {
										if (eSheet.getM_arrEControls().get(sheet).getControlType()
												.equalsIgnoreCase("frame")) {
											EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls()
													.get(sheet);
											if (tabFrameControl.getM_arrEControls().size() > 0) {
												for (int frame = 0; frame < tabFrameControl.getM_arrEControls()
														.size(); frame++) {
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// The id is captured before the list removal below, because afterwards the same index
			// points at the next frame, or is out of range.
			String frameId = rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlId();
			// Both the control id and the custom control id are removed from the control map while
			// the frame is still in the list; both removals index it by the same position.
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(rootcontrol.getM_arrFrameControls()
							.get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlId());
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(rootcontrol.getM_arrFrameControls()
							.get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getM_objControlStyle()
							.getM_strCustomControlId());
			// List.remove(int) removes by position, and later frames shift down, so the client has
			// to renumber any frame indexes it keeps.
			rootcontrol.getM_arrFrameControls()
					.remove(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("id", frameId);
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteFrame IFormDesigner: deleteFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePosition(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			// The check compares strings, so "1" and "01" count as different even though both
			// parse to the same position and the swap would then do nothing.
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			ERootControl rootcontrol = null;
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}

			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			IControl objControl = null;
			// A swap exchanges only the two elements; the controls between the old and new
			// positions stay where they are. Both positions must be valid indexes in this frame.
			Collections.swap(eFrame.getM_arrEControls(), Integer.parseInt(designerInfo.getM_strNewPosition()),
					Integer.parseInt(designerInfo.getM_strOldPosition()));
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updatePosition IFormDesigner: updatePosition()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> reorderTabSheetPosition(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			ERootControl rootcontrol = null;
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}

			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			// Remove-then-insert moves one sheet and shifts the ones between. New position is
			// applied to the shortened list: moving sheet 0 to 2 in [A,B,C] gives [B,C,A].
			IControl objControl = tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strOldPosition()));
			tabControl.getM_arrTabSheetControls()
					.remove(Integer.parseInt(designerInfo.getM_strOldPosition()));
			tabControl.getM_arrTabSheetControls().add(Integer.parseInt(designerInfo.getM_strNewPosition()),
					objControl);
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in reorderTabSheetPosition IFormDesigner: reorderTabSheetPosition()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheet(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}

			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));

			IControl econtrol = null;
			if (designerInfo.getM_strComboType().equalsIgnoreCase("listbox")) {
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					// This branch passes the form type where the other "FF" branches pass the form
					// name.
					econtrol = EControlUtility.getNewEControl("listbox", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF", m_designerObj.getM_strFormType());
				} else {
					// Non-"FF" forms first realign the element counter through fixElementCount and
					// only then allocate a new id; "FF" forms skip that step.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "listbox", "");
					econtrol = EControlUtility.getNewEControl("listbox", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
				}
				econtrol.getM_objControlStyle().setCombotype("listbox");
			} else if (!m_designerObj.getM_strApplicationName().isEmpty()
					&& designerInfo.getM_strControlName().equalsIgnoreCase("doclist")
					&& m_designerObj.getM_objFormDef().getM_objMDMData().getSelectedTables().isEmpty()) {
				// do nothing
			} else {
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
				} else {
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),
							designerInfo.getM_strElementType(), designerInfo.getM_strControlName());
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(), "", "");
				}
			}
			// Frames keep their type label with the frame counter appended; any other control uses
			// its id as its label, except listView, whose label is reset to "listView".
			if (!(econtrol instanceof EFrameControl)) {
				if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView"))
					((EControl) econtrol).setM_strControlLabel("listView");
				else
					((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			} else
				((EControl) econtrol).setM_strControlLabel(econtrol.getM_strControlLabel()
						+ (m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame") - 1));
			// Action "5" prefixes the id with the advanced list view column frame layout id and an
			// underscore, and the label then follows the prefixed id.
			if (m_designerObj.getStrAction() != null && "5".equals(m_designerObj.getStrAction())) {
				((EControl) econtrol).setM_strControlId(
						((EControl) m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId()
								+ "_" + ((EControl) econtrol).getM_strControlId());
				((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			}
			if ("frame".equalsIgnoreCase(designerInfo.getM_strElementType())) {
				((EControl) econtrol).setIsRendered(true);
			}

			// The position must be non-null, non-empty and not "-1" to be used, and must be
			// between 0 and the sheet size; otherwise the control is appended. The null test runs
			// last, so a null position is only reached after the empty and "-1" checks.
			if (designerInfo.isOnTop()) {
				tabSheetControl.getM_arrEControls().add(0, econtrol);
				eleJSON.put("frameIndex", "0");
			} else if (!"".equalsIgnoreCase(designerInfo.getPosition())
					&& !"-1".equalsIgnoreCase(designerInfo.getPosition()) && designerInfo.getPosition() != null) {
				tabSheetControl.getM_arrEControls().add(Integer.parseInt(designerInfo.getPosition()), econtrol);
				eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			} else {
				tabSheetControl.getM_arrEControls().add(econtrol);
				eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			}

			m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);
			// This is always the index of the last element, so after an insert at the top or at a
			// given position it does not give where the new control actually sits.
			String m_strTabSheetElementCount = tabSheetControl.getM_arrEControls().size() - 1 + "";
			eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("sheetIndex", designerInfo.getM_strSheetId());
			eleJSON.put("sheetElementIndex", m_strTabSheetElementCount);
			eleJSON.put("isSubForm", designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			if ("frame".equalsIgnoreCase(designerInfo.getM_strElementType())) {
				eleJSON.put("ColumnLayout", "4");
			}
			// Link labels and picklist textboxes report their control name as elem_type; custom
			// controls and all other types report their element type.
			if (("label".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "link".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| "CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
				if ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
				} else {
					eleJSON.put("elem_type", designerInfo.getM_strControlName());
				}
			} else {
				eleJSON.put("elem_type", designerInfo.getM_strElementType());
			}
			if ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName())) {
				// Picklist textboxes get their event entries in the response before the general
				// output step adds the remaining fields.
				framePicklistEventJson(eleJSON);
			}

			frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(),
					designerInfo.getM_strControlName(), econtrol);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}




	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControl(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		// The cabinet name is only used to tag error log entries.
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are built on the sub root control, and all other
			// forms on the main root. Every index in the request is resolved against the root
			// chosen here.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame = null;
			// A top level frame is either a header frame or a plain frame. Both are read through
			// IControl here, and the cast depends on the control type. A non numeric or out of
			// range index throws and ends up as a 500 response.
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrame = eHeaderFrame;
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			// The element at the element index must be a tab control, or the cast throws and the
			// request fails.
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			IControl tabSheetControl = null;
			if ("FF".equals(m_designerObj.getM_strFormType())) {
				tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
						m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(),
						"FF", m_designerObj.getM_strFormName());
			} else {
				// Non "FF" forms first realign the form's element counter for this type and name,
				// so that the id generated next comes from the current count. "FF" forms instead
				// pass the form type and form name to the generator.
				IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(),
						designerInfo.getM_strControlName());
				tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
						m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(), "",
						"");
			}
			((ETabSheetControl) tabSheetControl)
					.setSheetIndex(String.valueOf(tabControl.getM_arrTabSheetControls().size()));
			((ETabSheetControl) tabSheetControl).setM_strControlLabel(((ETabSheetControl) tabSheetControl).getM_strControlId());
			// Action "5" builds controls inside an advanced list view column layout, so the new id
			// is prefixed with that layout's id and an underscore. For example, layout "col1" and
			// generated id "tab2" give "col1_tab2". The label is reset afterwards so it follows
			// the prefixed id.
			if(m_designerObj.getStrAction() != null &&  "5".equals(m_designerObj.getStrAction())){
				((EControl) tabSheetControl).setM_strControlId(((EControl)m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId()+"_"+((EControl) tabSheetControl).getM_strControlId());
				((ETabSheetControl) tabSheetControl).setM_strControlLabel(((EControl) tabSheetControl).getM_strControlId());
			}
			// Only one sheet is rendered at a time: every existing sheet is switched off and the
			// new one is switched on, so the designer shows the sheet just added.
			for (IControl objSheet : tabControl.getM_arrTabSheetControls()) {
				((ETabSheetControl) objSheet).setM_bRenderTabSheet(false);
			}
			((ETabSheetControl) tabSheetControl).setM_bRenderTabSheet(true);
			tabControl.getM_arrTabSheetControls().add(tabSheetControl);
			// The control map is keyed by control id, so the id must be final, including any
			// prefix, before the control is put here.
			m_designerObj.getM_objFormDef().getHmcontrols().put(tabSheetControl.getControlId(), tabSheetControl);
			// After the append this is the same value that was given to setSheetIndex, the last
			// position in the list.
			String m_currentTabIndex = String.valueOf(tabControl.getM_arrTabSheetControls().size() - 1);
			com.garlevel.json.JSONObject iconJSON = new com.garlevel.json.JSONObject();
			iconJSON.put("name", "");
			iconJSON.put("file", "");
			eleJSON.put("id", ((EControl) tabSheetControl).getM_strControlId());
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("sheetIndex", m_currentTabIndex);
			eleJSON.put("tabChildName", ((EControl) tabSheetControl).getM_strControlId());
			// A new sheet starts with no children, a four column layout and an empty icon.
			eleJSON.put("ColumnLayout", "4");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("icon", iconJSON);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addTabSheetControl IFormDesigner: addTabSheetControl()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are resolved against the sub root control; all
			// other forms use the main root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrame = eHeaderFrame;
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			// The request indexes the path root frame, tab, sheet, then sheet frame. Each index is
			// parsed from a string and must be within range.
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));
			EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			IControl econtrol = null;
			if (designerInfo.getM_strComboType().equalsIgnoreCase("listbox")) {
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					econtrol = EControlUtility.getNewEControl("listbox",
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF",
							m_designerObj.getM_strFormName());
				} else {
					// Non "FF" forms first realign the element counter before an id is generated.
					// "FF" forms pass the form type and name to the generator instead.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "listbox", "");
					econtrol = EControlUtility.getNewEControl("listbox",
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
				}
				// The combo type on the style is what marks this control as a list box rather than
				// a plain combo.
				econtrol.getM_objControlStyle().setCombotype("listbox");
			} else if (m_designerObj.getM_strApplicationName().isEmpty()
					|| !designerInfo.getM_strControlName().equalsIgnoreCase("doclist")
					|| !m_designerObj.getM_objFormDef().getM_objMDMData().getSelectedTables().isEmpty()) {
				// a doclist inside an application needs selected tables; otherwise no control is created
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
							m_designerObj.getM_objFormDef().getControlIdCounterMap(),
							designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
				} else {
					// Non "FF" forms first realign the element counter before an id is generated.
					// "FF" forms pass the form type and name to the generator instead.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(),
							designerInfo.getM_strControlName());
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
							m_designerObj.getM_objFormDef().getControlIdCounterMap(),
							designerInfo.getM_strControlName(), "", "");
				}
			}
			// A control whose generated label is "listView" keeps that fixed label; every other
			// control starts with its id as its label.
			if(((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")){
				((EControl) econtrol).setM_strControlLabel("listView");
			}else {
				((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			}
			// Action "5" prefixes the id with the advanced list view column layout's id, as in
			// "col1_text3". The label is set again so it matches the prefixed id.
			if(m_designerObj.getStrAction() !=null && "5".equals(m_designerObj.getStrAction())){
				((EControl) econtrol).setM_strControlId(((EControl)m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId()+"_"+((EControl) econtrol).getM_strControlId());
				((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			}
			frameControl.getM_arrEControls().add(econtrol);
			// The control map is keyed by control id, so the id must be final, including any
			// prefix, before the control is put here.
			m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);
			// This is the zero based position of the new control inside the sheet frame, i.e. the
			// list size after the append minus one.
			String m_strSheetElementFrameId = frameControl.getM_arrEControls().size() - 1 + "";

			eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("sheetIndex", designerInfo.getM_strSheetId());
			eleJSON.put("sheetElementIndex", designerInfo.getM_strSheetElementId());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("sheetFrameElementIndex", m_strSheetElementFrameId);
			eleJSON.put("isSubForm", designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			// Links and picklists report their control name as elem_type, while custom controls
			// and all other elements report their element type.
			if (("label".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "link".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType()))) {
				if ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
				} else {
					eleJSON.put("elem_type", designerInfo.getM_strControlName());
				}
			} else {
				eleJSON.put("elem_type", designerInfo.getM_strElementType());
			}
			// Picklists get extra event entries in the response before the common element output
			// is added.
			if ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName())) {
				this.framePicklistEventJson(eleJSON);
			}
			this.frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(),
					designerInfo.getM_strControlName(), econtrol);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner",
					"Exception in addNewElementToTabSheetFrame IFormDesigner: addNewElementToTabSheetFrame()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheet(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are resolved against the sub root control; all
			// other forms use the main root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrame = eHeaderFrame;
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));
			if (tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId())).getControlType()
							.equalsIgnoreCase("frame")) {
				EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
				if (tabFrameControl.getM_arrEControls().size() > 0) {
					for (int i = 0; i < tabFrameControl.getM_arrEControls().size(); i++) {
					}
				}
			}
			IControl objCtrlToDelete = null;
			// The id is read before the removal because the response reports which control was
			// deleted, not just its position.
			String controlName = tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId())).getControlId();
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(tabSheetControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetElementId())).getControlId());
			// A custom control is also registered in the form's control map under its style's
			// custom control id, so that entry is dropped along with the control's own id.
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(tabSheetControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetElementId())).getM_objControlStyle()
									.getM_strCustomControlId());
			// Both map removals above must run before this line, because they read the control
			// through the same index; once it is removed, the index points at the next sibling or
			// is out of range.
			tabSheetControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("sheetElementId", controlName);
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			eleJSON.put("sheetElementIndex", designerInfo.getM_strSheetElementId());

			// Status "0" marks success; the catch block returns "-1" with a 500 response.
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner",
					"Exception in deleteElementFromSheet IFormDesigner: deleteElementFromSheet()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are resolved against the sub root control; all
			// other forms use the main root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrame = eHeaderFrame;
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));
			EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			IControl objCtrlToDelete = null;
			// The id is read before the removal because the response reports which control was
			// deleted, not just its position.
			String controlName = frameControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex())).getControlId();
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(frameControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex())).getControlId());
			// A custom control is also registered in the form's control map under its style's
			// custom control id, so that entry is dropped along with the control's own id.
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(frameControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex())).getM_objControlStyle()
									.getM_strCustomControlId());
			// Both map removals above must run before this line, because they read the control
			// through the same index; once it is removed, the index points at the next sibling or
			// is out of range.
			frameControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("sheetFrameElementId", controlName);
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			eleJSON.put("sheetFrameId", designerInfo.getM_strSheetElementId());
			eleJSON.put("sheetFrameElementIndex", designerInfo.getM_strSheetElementId());
			// Status "0" marks success; the catch block returns "-1" with a 500 response.
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner",
					"Exception in deleteElementFromSheetFrame IFormDesigner: deleteElementFromSheetFrame()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}




	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updateTabElementPosition(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			// Equal old and new positions short-circuit with status -1 but HTTP 200, so callers
			// must read the status field rather than the HTTP code. The comparison is on the raw
			// strings, so "2" and "02" are treated as different positions.
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}

			ERootControl rootcontrol = null;
			// The main root is used only when the request is neither a sub form nor an advanced
			// list view; either flag switches all index lookups below to the sub root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame;
			// Every index in the DTO arrives as a string and is parsed here, so a non-numeric
			// value raises NumberFormatException and ends in the catch with HTTP 500.
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			// The element at this index must be a tab control; any other control type fails the
			// cast and reaches the catch.
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
			// Collections.swap exchanges the two controls and leaves the rest untouched, so moving
			// an element from 0 to 3 in [A,B,C,D] gives [D,B,C,A], not a shift. Either index out
			// of range throws IndexOutOfBoundsException, which the catch turns into a -1 status.
			Collections.swap(tabSheetControl.getM_arrEControls(), Integer.parseInt(designerInfo.getM_strNewPosition()), Integer.parseInt(designerInfo.getM_strOldPosition()));
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in updateTabElementPosition IFormDesigner: updateTabElementPosition()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updateTabFrameElementPosition(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			ERootControl rootcontrol = null;
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
			// The sheet element must be a plain frame control; a header frame or any other type
			// fails this cast.
			EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			// Same pairwise swap as for a tab sheet, applied one level deeper, inside a frame
			// control that sits on the tab sheet at the sheet element index.
			Collections.swap(tabFrameControl.getM_arrEControls(), Integer.parseInt(designerInfo.getM_strNewPosition()), Integer.parseInt(designerInfo.getM_strOldPosition()));
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in updateTabFrameElementPosition IFormDesigner: updateTabFrameElementPosition()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/* Get table list array */
	public org.json.simple.JSONArray frameTableListJson(HttpServletRequest request, String formId) {
		org.json.simple.JSONArray tableListArr = new org.json.simple.JSONArray();
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObjFromId(request, formId);

			HashMap<String, DataObject> tableList = m_designerObj.getTableList();
			// With no live table list the stored backup array is returned as is, so the counting
			// and filtering below never apply to it.
			if (tableList.isEmpty()) {
				return m_designerObj.getTableListBackup();
			}

			int count = 1;
			for (Map.Entry<String, DataObject> table : tableList.entrySet()) {
				DataObject tableObj = table.getValue();
				if (tableObj.isMapped()) {
					// Data objects of type "P" are left out, as are unmapped ones.
					if (!tableObj.getDataObjectType().equalsIgnoreCase("P")) {
						String[] treeNameArray = tableObj.getTreeName().split("\\.");
						JSONObject dataobjJson = new JSONObject();
						JSONObject tableJson = new JSONObject();
						// A tree name without a dot marks a top-level table. The one matching the
						// application parent table goes under the key "parenttable"; the others
						// get numbered keys.
						if (treeNameArray.length == 1 && !m_designerObj.getApplicationParentTable().isEmpty() && tableObj.getTableName().equalsIgnoreCase(m_designerObj.getApplicationParentTable())) {
							tableJson.put("name", tableObj.getTableName());
							// When treeNameType is false the alias name overwrites the table name
							// just stored. The field is set to true and never changed here.
							if (!this.treeNameType) {
								tableJson.put("name", tableObj.getTableAliasName());
							}
							tableJson.put("id", tableObj.getTableId());
							dataobjJson.put("parenttable", tableJson);
							tableListArr.add(dataobjJson);
						} else if (treeNameArray.length == 1) {
							tableJson.put("name", tableObj.getTableName());
							if (!this.treeNameType) {
								tableJson.put("name", tableObj.getTableAliasName());
							}
							tableJson.put("id", tableObj.getTableId());
							// The counter rises only for non-parent tables, so keys run
							// dataobject_id1, dataobject_id2, ... in HashMap iteration order,
							// which is not guaranteed to be stable.
							dataobjJson.put("dataobject_id" + count, tableJson);
							tableListArr.add(dataobjJson);
							count++;
						}
					}
				}
			}
		} catch (Exception ex) {
			// Errors are only logged, and whatever entries were gathered before the failure are
			// still returned.
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in frameTableListJson IFormDesignerImp: frameTableListJson()..." + ex.getMessage(), ex);
		}
		return tableListArr;
	}

	@Override
	public ResponseEntity<JSONObject> addControlsFromDO(com.garlevel.json.JSONObject dataObject, HttpServletRequest request) {
		JSONObject responseJSON = new JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			// The form id in the body names the designer session object, as in the other handlers.
			IFormDesignerInfoDto formInfo = new IFormDesignerInfoDto();
			formInfo.setM_strFormId(String.valueOf(dataObject.get("formId")));
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, formInfo);
			ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			/* add a new frame when none is given */
			String frameIndex = String.valueOf(dataObject.get("frameIndex"));
			// A frame index of "-1" creates a frame first, and every child is then placed in that
			// new frame.
			if ("-1".equalsIgnoreCase(frameIndex)) {
				com.garlevel.json.JSONObject frameJson = this.addFrame(formInfo, request).getBody();
				frameIndex = String.valueOf(frameJson.get("frameIndex"));
			}
			responseJSON.put("frameIndex", frameIndex);
			// A frame index that points past the root's frame list throws here, before any child
			// is added.
			responseJSON.put("id", rootcontrol.getM_arrFrameControls().get(Integer.parseInt(frameIndex)).getControlId());
			responseJSON.put("ColumnLayout", "3");
			responseJSON.put("Style", new com.garlevel.json.JSONObject());
			ArrayList inputChildrenArray = new ArrayList<>();
			// The children are expected as a list of maps, each with an "elem_type" entry. A
			// missing key yields the string "null", because String.valueOf is applied to it.
			inputChildrenArray = (ArrayList) dataObject.get("children");
			ArrayList outputChildrenArray = new ArrayList<>();

			for (int i = 0; i < inputChildrenArray.size(); i++) {
				IFormDesignerInfoDto designerInfo = new IFormDesignerInfoDto();
				/* add element on that frame */
				designerInfo.setM_strElementType(String.valueOf(((LinkedHashMap) inputChildrenArray.get(i)).get("elem_type")));
				designerInfo.setM_strFrameIndex(frameIndex);
				designerInfo.setM_strFormId(formInfo.getM_strFormId());
				com.garlevel.json.JSONObject eleOutputJSON = new com.garlevel.json.JSONObject();
				// Each child goes through addElement on its own, so a child that fails leaves its
				// error body in the output list while the others are still added.
				eleOutputJSON = this.addElement(designerInfo, request).getBody();
				outputChildrenArray.add(eleOutputJSON);
			}
			responseJSON.put("children", outputChildrenArray);
			return new ResponseEntity<JSONObject>(responseJSON, HttpStatus.OK);
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addControlsFromDO DesigneController addControlsFromDO()..." + e.getMessage(), e);
			// On failure the partly filled response is returned, and frames or elements created
			// earlier in the call stay in the session form.
			return new ResponseEntity<JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addWizardElement(IFormDesignerInfoDto designerInfo, com.garlevel.json.JSONObject eleJSON, HttpServletRequest request) {
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			// Starting a wizard replaces the form's navigation with a new, empty Navigation, which
			// drops all steps and menus added before.
			m_designerObj.getM_objFormDef().setM_objNav(new Navigation());
			eleJSON.put("id", "wizard");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("style", new org.json.simple.JSONObject());
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addWizardElement..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu objMenu = new Menu();
				objMenu.setM_bSubMenu(false);
				// The menu joins the navigation list before it gets an id. The index reported
				// below is therefore size minus one, the position of this menu.
				m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().add(objMenu);
				String elementType = designerInfo.getM_strElementType();
				com.garlevel.json.JSONObject subeleJSON = new com.garlevel.json.JSONObject();
				subeleJSON.put("file", "");
				subeleJSON.put("name", "");
				eleJSON.put("controlName", designerInfo.getM_strControlName());
				eleJSON.put("elem_type", elementType);
				eleJSON.put("style", new com.garlevel.json.JSONObject());
				eleJSON.put("icon", subeleJSON);
				eleJSON.put("children", new org.json.simple.JSONArray());
				eleJSON.put("ColumnLayout", "4");
				eleJSON.put("status", "0");
				if (elementType.equalsIgnoreCase("MainMenu")) {
					// fixElementCount runs before the counter is read so that the generated id
					// follows the counter it keeps. The counter is then raised by one, so the next
					// menu gets the next number; for example, a counter of 3 gives "MainMenu3" and
					// leaves 4.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "MainMenu", "");
					String menuId = "MainMenu" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("MainMenu");
					eleJSON.put("id", menuId);
					objMenu.setMenuId(menuId);
					m_designerObj.getM_objFormDef().getControlIdCounterMap().put("MainMenu", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("MainMenu") + 1);
					eleJSON.put("MainMenuIndex", m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size() - 1);
				} else {
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "Step", "");
					String stepId = "Step" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("Step");
					eleJSON.put("id", stepId);
					objMenu.setMenuId(stepId);

					m_designerObj.getM_objFormDef().getControlIdCounterMap().put("Step", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("Step") + 1);
					eleJSON.put("StepIndex", m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size() - 1);
					// Only steps are registered in the control map; main menus are not.
					m_designerObj.getM_objFormDef().getHmcontrols().put(stepId, objMenu);
				}
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			eleJSON.put("status", "-1");
			eleJSON.put("error", "Invalid session");
			// A null designer object answers HTTP 400 here, while addSubStep answers HTTP 200 for
			// the same case.
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addStep IFormDesigner: addStep()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addSubStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu subMenu = new Menu();
				subMenu.setM_bSubMenu(false);
				int step = Integer.parseInt(designerInfo.getM_strStepIndex());
				int subStep = -1;
				// The step index has to address an existing top-level menu. If not, nothing is
				// added and status -1 is sent with HTTP 200.
				if (step >= 0 && step < m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size()) {
					Menu objMenu = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(step);
					// Once one child is added, the parent is flagged as having a sub menu. The new
					// child itself is always created with the flag false.
					objMenu.setM_bSubMenu(true);
					objMenu.getM_objSubMenuList().add(subMenu);
					// The sub index is the child's position in the parent's list; for example, a
					// third child gives 2.
					subStep = objMenu.getM_objSubMenuList().size() - 1;
					String elementType = designerInfo.getM_strElementType();
					com.garlevel.json.JSONObject subeleJSON = new com.garlevel.json.JSONObject();
					subeleJSON.put("file", "");
					subeleJSON.put("name", "");

					eleJSON.put("elem_type", elementType);
					eleJSON.put("style", new com.garlevel.json.JSONObject());
					eleJSON.put("icon", subeleJSON);
					eleJSON.put("children", new org.json.simple.JSONArray());
					eleJSON.put("ColumnLayout", "4");
					eleJSON.put("status", "0");
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					if (elementType.equalsIgnoreCase("SubMenu")) {
						eleJSON.put("MainMenuIndex", step);
						eleJSON.put("SubMenuIndex", subStep);
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "SubMenu", "");
						String subMenuId = "SubMenu" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubMenu");
						eleJSON.put("id", subMenuId);
						subMenu.setMenuId(subMenuId);
						m_designerObj.getM_objFormDef().getControlIdCounterMap().put("SubMenu", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubMenu") + 1);
					} else {
						eleJSON.put("StepIndex", step);
						eleJSON.put("SubStepIndex", subStep);
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "SubStep", "");
						String subStepId = "SubStep" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubStep");
						eleJSON.put("id", subStepId);
						subMenu.setMenuId(subStepId);
						m_designerObj.getM_objFormDef().getControlIdCounterMap().put("SubStep", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubStep") + 1);
						// As with top-level entries, only sub steps go into the control map; sub
						// menus are not registered.
						m_designerObj.getM_objFormDef().getHmcontrols().put(subStepId, subMenu);
					}
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "parent menu does not exist");
				}
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			eleJSON.put("status", "-1");
			eleJSON.put("error", "Invalid session");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addSubStep IFormDesigner: addSubStep()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}


	/**
	 * Spring service behind the form designer: it edits the step and sub-step menu tree and the frames
	 * and controls of the form held in the designer session, and answers with JSON for the client. A
	 * status of "0" means success and "-1" means failure.
	 */


	/**
	 * add a new sub child menu under the sub step at the given step and sub step index
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the added sub childmenu element
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addSubChildMenu(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {

		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		// The token result is used only as the cabinet name for error logging.
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));

		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu childMenuObj = new Menu();
				childMenuObj.setM_bSubMenu(false);

				int mainMenuIndex = Integer.parseInt(designerInfo.getM_strStepIndex());
				int subMenuIndex = Integer.parseInt(designerInfo.getM_strSubStepIndex());
				int subChildMenuIdx = -1;

				// Both indices are range-checked before use, so a bad index returns status -1 with
				// HTTP 200 instead of an exception. A non-numeric index still throws in parseInt
				// and gives a 500.
				if (mainMenuIndex >= 0 && mainMenuIndex < m_designerObj.getM_objFormDef().getM_objNav()
						.getObjMenuList().size()) {
					Menu objMenu = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList()
							.get(mainMenuIndex);

					if (subMenuIndex >= 0 && subMenuIndex < objMenu.getM_objSubMenuList().size()) {

						Menu subMenuObj = objMenu.getM_objSubMenuList().get(subMenuIndex);
						// Marks the parent sub step as having children. The new child itself is
						// created with this flag false.
						subMenuObj.setM_bSubMenu(true);
						subMenuObj.getM_objSubMenuList().add(childMenuObj);

						// The new child is always appended, so its index is the last one. A sub
						// step that already has two children gives the new one index 2.
						subChildMenuIdx = subMenuObj.getM_objSubMenuList().size() - 1;

						com.garlevel.json.JSONObject subeleJSON = new com.garlevel.json.JSONObject();

						subeleJSON.put("file", "");
						subeleJSON.put("name", "");

						eleJSON.put("elem_type", designerInfo.getM_strElementType());
						eleJSON.put("MainMenuIndex", mainMenuIndex);
						eleJSON.put("SubMenuIndex", subMenuIndex);
						eleJSON.put("subChildMenuIndex", subChildMenuIdx);
						eleJSON.put("style", new com.garlevel.json.JSONObject());
						eleJSON.put("icon", subeleJSON);
						eleJSON.put("children", new org.json.simple.JSONArray());
						eleJSON.put("ColumnLayout", "4");

						eleJSON.put("status", "0");
						eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
						eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());

						// Sync the element counter before building the new id
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "SubChildMenu", "");
						// The counter is read after fixElementCount and raised only after the id
						// is built, so it names the next free id. For example, a counter of 3
						// gives "SubChildMenu3" and leaves 4 for the next call.
						String subChildMenuId = "SubChildMenu"
								+ m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubChildMenu");
						eleJSON.put("id", subChildMenuId);

						childMenuObj.setMenuId(subChildMenuId);

						// Increment SubChildMenu Index
						m_designerObj.getM_objFormDef().getControlIdCounterMap().put("SubChildMenu",
								(int) m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubChildMenu") + 1);

					} else {
						eleJSON.put("status", "-1");
						eleJSON.put("sus_Msg", "Invalid subStep index value");
						eleJSON.put("elem_type", designerInfo.getM_strElementType());
					}
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "Invalid step index value");
				}

				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			} else {
				eleJSON.put("error", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addChildMenu IFormDesignerServiceImpl: addChildMenu()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * update the updated property value to the controls object
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the updated control property value
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updateControl(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		 
		try {
			// Only the "Step" and "SubStep" element types are handled. Any other type makes this
			// method return null.
			if (designerInfo.getM_strElementType().equalsIgnoreCase("Step")) {
				// Used to get index of menu and update value of its property
				// (currently only name)
				return updateStepControl(designerInfo, eleJSON , request);
			} else if (designerInfo.getM_strElementType().equalsIgnoreCase("SubStep")) {
				return updateSubStepControl(designerInfo, eleJSON, request);
			}	
		}
		catch (Exception ex) { return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR); }
		return null;
	}

	private ResponseEntity<com.garlevel.json.JSONObject> updateSubStepControl(IFormDesignerInfoDto designerInfo, com.garlevel.json.JSONObject eleJSON ,HttpServletRequest request) {
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try {			
			// A null session object is not checked here; it throws, and the caller gets a 500.
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			int step = Integer.parseInt(designerInfo.getM_strStepIndex());
			int subStep = Integer.parseInt(designerInfo.getM_strSubStepIndex());

			// Indices out of range leave the menus unchanged, yet status "0" is still returned.
			if (step >= 0 && step < m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size()) {
				Menu objMenu = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(step);
				if (subStep >= 0 && subStep < objMenu.getM_objSubMenuList().size()) {
					// "Name" is the only property applied. Other property names are acknowledged
					// without changing anything.
					if (designerInfo.getM_strPropertyName().equalsIgnoreCase("Name")) {
						objMenu.getM_objSubMenuList().get(subStep)
								.setM_strMenuName(designerInfo.getM_strPropertyValue());
					}
				}
			}

			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("StepIndex", step);
			eleJSON.put("SubStepIndex", subStep);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
				"Exception in updateSubStepControl IFormDesigner: updateSubStepControl()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	
	/**
	 * update the updated property value to the main menu control object
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the updated control property value
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updateStepControl(IFormDesignerInfoDto designerInfo, com.garlevel.json.JSONObject eleJSON, HttpServletRequest request) {
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));

		try {			
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			int step = Integer.parseInt(designerInfo.getM_strStepIndex());

			// A step out of range leaves the menus unchanged, yet status "0" is still returned.
			if (step >= 0 && step < m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size()) {
				Menu objMenu = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(step);
				// "Name" is the only property applied to the step menu.
				if (designerInfo.getM_strPropertyName().equalsIgnoreCase("Name")) {
					objMenu.setM_strMenuName(designerInfo.getM_strPropertyValue());
				}
			}
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("StepIndex", step);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updateStepControl IFormDesigner: updateStepControl()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * add the new item to the elements object based on the passed element index
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the newly added element mapped with index
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addElementInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);

				if (menuObj != null) {
					IControl eFrame;
					// The frame index is parsed on each access. An index that is out of range or
					// not numeric throws and yields a 500.
					if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					
					IControl econtrol = null;

					// "FF" forms pass the form type and name to the factory and skip
					// fixElementCount. Other forms sync the counter for this element type first.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
								m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());

					} else {
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),
								designerInfo.getM_strElementType(), designerInfo.getM_strControlName());

						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
								m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "", "");
					}

					// Only a "listView" label is kept as it is. Every other new control takes its
					// id as its label.
					if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")) {
						((EControl) econtrol).setM_strControlLabel("listView");
					} else {
						((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
					}

					if (designerInfo.getM_strElementType().equalsIgnoreCase("textbox")
							&& designerInfo.getM_strControlName() != null) {
						// For a textbox, the control name is copied into the style's masking
						// value.
						econtrol.getM_objControlStyle().setM_strMaskingValue(designerInfo.getM_strControlName());
					}

					eFrame.getM_arrEControls().add(econtrol);
					m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);

					// This is the position of the new control in its frame, taken before any tab
					// sheets are added.
					String m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size() - 1);

					// a new tab gets four sheets
					if ("tab".equalsIgnoreCase(designerInfo.getM_strElementType())) {
						// The designerInfo object is reused for the sheet calls: the index points
						// at the new tab and the type is switched to "sheet". The type is set back
						// to "tab" afterwards, so the later elem_type and output steps still see
						// "tab".
						designerInfo.setM_strElementIndex(String.valueOf(eFrame.getM_arrEControls().size() - 1));
						designerInfo.setM_strElementType("sheet");

						JSONArray children = new JSONArray();
						for (int i = 0; i < 4; i++) {
							ResponseEntity<com.garlevel.json.JSONObject> tempJSON;
							tempJSON = addTabSheetControlInStep(designerInfo, request);
							children.add(tempJSON.getBody());
						}

						eleJSON.put("children", children);

						designerInfo.setM_strElementType("tab");
					}

					eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("elementIndex", m_strElementCount);

					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());

					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());

					// A link label or a picklist textbox is reported to the client under its
					// control name rather than its element type.
					if (("label".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "link".equalsIgnoreCase(designerInfo.getM_strControlName()))
							|| ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
									&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))) {

						if ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
							eleJSON.put("elem_type", designerInfo.getM_strElementType()); 
						} else {
							eleJSON.put("elem_type", designerInfo.getM_strControlName());  
						}

					} else {
						eleJSON.put("elem_type", designerInfo.getM_strElementType());
					}
					
					// Default picklist event for a picklist textbox, added here so the control id is in the JSON
					if (("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))) {
						framePicklistEventJson(eleJSON);
					}

					frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(),
							designerInfo.getM_strControlName(), econtrol);

					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "Invalid Step index");

					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
				}
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");

				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			// This error path sets err_Msg but no status field.
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addElement IFormDesigner: addElement()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * get the menu at the passed step, sub step and sub child menu index
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @param m_designerObj to check the list of object in the form designer 
	 * @return the matching menu object, or null if none is found
	 */
	public Menu getMenuObject(IFormDesignerInfoDto designerInfo, IFormDesigner m_designerObj) {
		// Walks step, then sub step, then sub child. A null or "-1" index stops the walk at the
		// level above it.
		Menu menuObj = null;

		// An exception from get or parseInt is logged, and the menu resolved so far is returned. A
		// bad step index therefore returns null, but a bad sub index returns the step's own menu.
		try {
			if (designerInfo.getM_strStepIndex() != null) {
				menuObj = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList()
						.get(Integer.parseInt(designerInfo.getM_strStepIndex()));
				if (designerInfo.getM_strSubStepIndex() != null
						&& !designerInfo.getM_strSubStepIndex().equalsIgnoreCase("-1")) {
					menuObj = menuObj.getM_objSubMenuList()
							.get(Integer.parseInt(designerInfo.getM_strSubStepIndex()));
					if (menuObj!=null && designerInfo.getM_strSubChildMenuIndex() != null
							&& !designerInfo.getM_strSubChildMenuIndex().equalsIgnoreCase("-1")) {
						menuObj = menuObj.getM_objSubMenuList()
								.get(Integer.parseInt(designerInfo.getM_strSubChildMenuIndex()));
					}
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in getMenuObject IFormDesigner: getMenuObject()..." + ex.getMessage(), ex);
		}
		return menuObj;
	}

	/**
	 * add the new frame item, in the passed menu index position from the control id  
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the menu frame id mapped with index
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {

		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));

		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				IControl newframe;
				String m_strFrameIndex = "";
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);

				if (menuObj != null) {
					// "FF" forms pass the form type and name to the factory and skip
					// fixElementCount. Other forms sync the counter first.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						newframe = EControlUtility.getNewEControl("frame",
								m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF",
								m_designerObj.getM_strFormName());

					} else {
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "frame", "");
						newframe = EControlUtility.getNewEControl("frame",
								m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					}
					((EControl) newframe).setM_strControlLabel(newframe.getM_strControlLabel() + (m_designerObj
							.getM_objFormDef().getControlIdCounterMap().get("frame") - 1));

					// Action "4" marks the frame as a sub-form frame. Any other value, or null,
					// marks it as not one.
					if (m_designerObj.getStrAction() != null && m_designerObj.getStrAction().equalsIgnoreCase("4")) {
						((EFrameControl) newframe).setIsSubFormFrame(true);
					} else {
						((EFrameControl) newframe).setIsSubFormFrame(false);
					}

					// Inserting at the top shifts every existing frame of this menu up by one
					// index.
					if (designerInfo.isOnTop()) {
						menuObj.getM_arrFrameControls().add(0, newframe);
						eleJSON.put("frameIndex", "0");
					} else if (!"".equalsIgnoreCase(designerInfo.getPosition()) && !"-1".equalsIgnoreCase(designerInfo.getPosition()) && designerInfo.getPosition()!=null) {
						menuObj.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getPosition()), newframe);
						// The total index is reported here because a mid-list insert does not put
						// the new frame at the end.
						eleJSON.put("latestTotalIndex", String.valueOf(menuObj.getM_arrFrameControls().size() - 1));
						eleJSON.put("frameIndex", designerInfo.getPosition());
					} else {
						menuObj.getM_arrFrameControls().add(newframe);
						m_strFrameIndex = String.valueOf(menuObj.getM_arrFrameControls().size() - 1);
						eleJSON.put("frameIndex", m_strFrameIndex);
					}

					// The frame is registered by id in the form's control map in addition to being
					// placed in the menu.
					m_designerObj.getM_objFormDef().getHmcontrols().put(newframe.getControlId(), newframe);

					eleJSON.put("elem_type", "frame");
					eleJSON.put("id", newframe.getControlId());
					eleJSON.put("ColumnLayout", "4");
					eleJSON.put("children", new JSONArray());
					eleJSON.put("style", new com.garlevel.json.JSONObject());

					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());

					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());

					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("error", "Invalid step index");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
				}
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("error", "Invalid session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addFrame IFormDesigner: addFrame()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}




	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		// Every outcome answers with this one JSON object: it holds the new control's details on
		// success, and "status" "-1" with "err_Msg" on the handled failures.
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		// The value from the Authorization header is used here only to tag the error log.
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			// A null designer object means no designer session for this request. That gives 400
			// "Invalid Session" before any index is read.
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				// A null menu gives 400 "Invalid Step Index". Bad frame, element or sheet indexes
				// are not checked here: a non-numeric or out-of-range index throws and ends in the
				// 500 branch.
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					// The "headerframe" test ignores case. Both branches then treat the frame only
					// as an IControl, so header frames and plain frames are walked the same way.
					if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					// The element at this index must be a tab control and the sheet index must
					// name one of its sheets. Otherwise the casts throw and the request fails with
					// 500.
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					IControl econtrol = null;

					// For "FF" forms the new control's id is built with the "FF" marker and the
					// form name. All other form types pass empty strings.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
					} else {

						// This adjusts the element count on the form definition before a new
						// control is taken from its id counter map. Keep this order so the new id
						// is built from the adjusted count.
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(), designerInfo.getM_strControlName());

						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "", "");
					}

					// A control whose label is "listView" (any case) is set to exactly "listView".
					// Any other control takes its own id as its label, so labels match ids.
					if (!(econtrol instanceof EFrameControl)) {
						if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")) {
							((EControl) econtrol).setM_strControlLabel("listView");
						} else {
							((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
						}
					} else {
						// frames are labelled with the number taken from the frame counter
						((EControl) econtrol).setM_strControlLabel(econtrol.getM_strControlLabel()
								+ (m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame").intValue() - 1));
					}

					// The control is added to the sheet's list and keyed by id in the form's
					// control map. Both must stay in step so later deletes by index and by id find
					// it.
					tabSheetControl.getM_arrEControls().add(econtrol);
					(m_designerObj.getM_objFormDef().getHmcontrols()).put(econtrol.getControlId(), econtrol);
					// This is the zero-based position of the control just appended. For example,
					// if the sheet now holds 4 controls, it is "3".
					String m_strTabSheetElementCount = tabSheetControl.getM_arrEControls().size() - 1 + "";
					eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("sheetElementIndex", m_strTabSheetElementCount);
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());
					// This adds type-specific fields to the reply once the common index fields are
					// in place.
					frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(), designerInfo.getM_strControlName(), econtrol);
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			// Any exception, including a bad index or a failed cast, lands here. It is reported as
			// 500 with the exception message.
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					// The sheet element at this index must be a frame; any other control makes the
					// cast throw, giving a 500.
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					IControl econtrol = null;

					// This uses the same id rule as adding straight to a sheet: "FF" forms carry
					// the form name, and other forms fix the element count first.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
					} else {
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(), designerInfo.getM_strControlName());
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "", "");
					}

					// This method has no frame-specific labelling. Every new control is labelled
					// "listView" or with its own id.
					if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")) {
						((EControl) econtrol).setM_strControlLabel("listView");
					} else {
						((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
					}
					frameControl.getM_arrEControls().add(econtrol);
					(m_designerObj.getM_objFormDef().getHmcontrols()).put(econtrol.getControlId(), econtrol);
					// This is the zero-based index of the control inside the sheet frame. For
					// example, a frame that now holds 2 controls gives "1".
					String m_strSheetElementFrameId = frameControl.getM_arrEControls().size() - 1 + "";
					eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("sheetFrameElementIndex", m_strSheetElementFrameId);
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());
					frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(), designerInfo.getM_strControlName(), econtrol);
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addNewElementToTabSheetFrame IFormDesigner: addNewElementToTabSheetFrame()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					// The id is read before the element is removed. After removal the same index
					// points to the next element, or past the end.
					String controlName = eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex())).getControlId();
					(m_designerObj.getM_objFormDef().getHmcontrols()).remove(eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()))
							.getControlId());
					(m_designerObj.getM_objFormDef().getHmcontrols()).remove(eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()))
							.getM_objControlStyle().getM_strCustomControlId());
					// This removes by position (int index), not by object. It must come after both
					// map removals, which look the control up through this index.
					eFrame.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strElementIndex()));
					// The frame's new size is read here but not returned; the reply echoes the
					// index that was sent.
					String.valueOf(eFrame.getM_arrEControls().size());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("elementId", controlName);
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("status", "0");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			// Deletes also set "status" "-1" on exceptions. The add methods set only "err_Msg".
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElement IFormDesigner: deleteElement()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					// This only inspects a frame held in the sheet. Its child controls stay in the
					// control map; only the frame's own id and custom id are removed below.
					if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId())).getControlType().equalsIgnoreCase("frame")) {
						EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
						if (tabFrameControl.getM_arrEControls().size() > 0) {
							for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {
							}
						}
					}
					IControl objCtrlToDelete = null;

					// The id is captured before the map and list removals, for the same reason as
					// in deleteElementInStep.
					String controlName = tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId())).getControlId();
					m_designerObj.getM_objFormDef().getHmcontrols()
							.remove(tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId())).getControlId());
					// The control is also unregistered under its style's custom control id, so
					// lookups by either key stop finding it.
					m_designerObj.getM_objFormDef().getHmcontrols().remove(tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()))
							.getM_objControlStyle().getM_strCustomControlId());
					// Controls after this index in the sheet shift down by one. Index values the
					// caller already holds for them become stale.
					tabSheetControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("sheetElementId", controlName);
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("sheetElementIndex", designerInfo.getM_strSheetElementId());
					eleJSON.put("status", "0");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElementFromSheet IFormDesigner: deleteElementFromSheet()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					// The sheet element must be a frame, or the cast throws and the request fails
					// with 500.
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					IControl objCtrlToDelete = null;
					// The id is taken before removal. Both map entries, plain id and custom
					// control id, are removed before the list entry, because each lookup goes
					// through the index.
					String controlName = frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex())).getControlId();
					m_designerObj.getM_objFormDef().getHmcontrols()
							.remove(frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex())).getControlId());
					m_designerObj.getM_objFormDef().getHmcontrols()
							.remove(frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex())).getM_objControlStyle()
									.getM_strCustomControlId());
					// Later controls in the sheet frame shift down one place after this removal.
					frameControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("sheetFrameElementId", controlName);
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					// The reply keys differ from those of the other delete methods. The caller
					// reads this sheet element index under the key "sheetFraneId".
					eleJSON.put("sheetFraneId", designerInfo.getM_strSheetElementId());
					eleJSON.put("sheetFrameElementIndex", designerInfo.getM_strSheetFrameElementIndex());
					eleJSON.put("status", "0");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "Invalid Step Index");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
				}
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElementFromSheetFrame IFormDesigner: deleteElementFromSheetFrame()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}


	/**
	 * Spring service behind the form designer: frame and tab-sheet edits on a step's menu, tile
	 * groups, the regex config and custom theme files. Each request rebuilds its designer object from
	 * the request and designerInfo; the designerObj field is read only by the error log in
	 * getRegexJson.
	 */


	/**
	 * Removes the frame at M_strFrameIndex from the step's menu and drops its entries from the
	 * form's control map. A non-numeric index lands in the NumberFormatException handler as a 500.
	 * Any other exception, an out-of-range index included, is not caught here.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		
	    com.garlevel.json.JSONObject eleJSON =  new com.garlevel.json.JSONObject();
	    String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null)
            {
            	Menu menuObj = getMenuObject(designerInfo, m_designerObj);
                if (menuObj != null)
                {
                	// A header frame is cast as EHeaderFrameControl and any other type as
                	// EFrameControl, so the frame list may only hold those two kinds. Both are
                	// read through IControl afterwards.
                	IControl eFrame;
                	if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
                		eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                	else {
                		eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                	// Walks tabs, their sheets and the frames inside those sheets, but no step in
                	// the walk changes anything. Controls nested inside the frame stay in the
                	// control map after the delete.
                	if(eFrame.getM_arrEControls().size() > 0) {
                		for (int elementIdx = 0; elementIdx < eFrame.getM_arrEControls().size(); elementIdx++) {
                			if (eFrame.getM_arrEControls().get(elementIdx).getControlType().equalsIgnoreCase("tab")) {
                				ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(elementIdx);
                				if (eTab.getM_arrTabSheetControls().size() > 0) {
                					 for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
                						 ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
                						 if (eSheet.getM_arrEControls().size() > 0) {
                							 for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++) {
                		                        if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame")) {
                		                        	EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
                		                        	if (tabFrameControl.getM_arrEControls().size() > 0) {
                		                        		for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {
                		                        		}
                		                        	} 
                		                      }
                							 }
                						 }
                					 }
                				}
                			}
                		}
                	}
                	// The id is read before the frame is removed because the response must return
                	// the id of the frame that was deleted.
                	String frameId = menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlId();
                	// The control map holds the frame under its control id and also under its
                	// custom control id, so both keys are removed. This must happen before the
                	// list removal, while the index still points at this frame.
                	m_designerObj.getM_objFormDef().getHmcontrols().remove(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlId());
                	m_designerObj.getM_objFormDef().getHmcontrols().remove(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getM_objControlStyle().getM_strCustomControlId());
                	// Removing by int index shifts every later frame down by one, so frame indexes
                	// the client holds beyond this one are off by one after the call.
                	menuObj.getM_arrFrameControls().remove(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
                	eleJSON.put("id", frameId);
                	eleJSON.put("status","0");
                	return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
                }
                else
                {
                	eleJSON.put("status","-1");
                	eleJSON.put("err_Msg", "Invalid Step Index");
                    return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
                }
            }
            else
            {
            	
            	eleJSON.put("status","-1");
            	eleJSON.put("err_Msg", "Invalid Session");
            	return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
            }
		}
		catch (NumberFormatException ex) {
			eleJSON.put("status","-1");
        	eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteFrame IFormDesigner: deleteFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	
	/**
	 * Appends a new tab sheet to the tab control at M_strElementIndex inside frame
	 * M_strFrameIndex. The new sheet becomes the only rendered sheet, and the client gets back its
	 * id and zero-based sheetIndex.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControlInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON =  new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
            if (m_designerObj != null)
            {
                Menu menuObj = getMenuObject(designerInfo, m_designerObj);
                if (menuObj != null)
                {
                	IControl eFrame;
                	if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
                		eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                	else {
                		eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                    ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                    IControl tabSheetControl;
                    // Only form type "FF" passes its type and form name to the control factory;
                    // every other type passes empty strings. The shared counter map from the form
                    // definition is passed either way, so ids keep counting up across calls.
                    if("FF".equals(m_designerObj.getM_strFormType()))
					{
                    	tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(),"FF",m_designerObj.getM_strFormName());
					}
					else
					{
						tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(),"","");
					}
                    ((ETabSheetControl)tabSheetControl).setSheetIndex(String.valueOf(tabControl.getM_arrTabSheetControls().size()));
					((ETabSheetControl)tabSheetControl).setM_strControlLabel(((ETabSheetControl)tabSheetControl).getM_strControlId());
					// In action "5" the id gets the column-frame-layout control's id as a prefix.
					// The label is set again so it matches the prefixed id.
					if(m_designerObj.getStrAction() != null && "5".equals(m_designerObj.getStrAction())) {
						((EControl) tabSheetControl).setM_strControlId(((EControl)m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" +  ((EControl) tabSheetControl).getM_strControlId());
						((ETabSheetControl)tabSheetControl).setM_strControlLabel(((EControl)tabSheetControl).getM_strControlId());
					}
					// Every existing sheet is switched off first so that only the new sheet has
					// M_bRenderTabSheet true.
					for(IControl objSheet : tabControl.getM_arrTabSheetControls()){
						((ETabSheetControl)objSheet).setM_bRenderTabSheet(false);
					}
					((ETabSheetControl)tabSheetControl).setM_bRenderTabSheet(true);
					tabControl.getM_arrTabSheetControls().add(tabSheetControl);
					// The sheet is stored in the control map under its final id, which is the
					// prefixed id when action "5" applied. The sheet must be added to the map
					// after any renaming, or the key would not match the id.
					m_designerObj.getM_objFormDef().getHmcontrols().put(tabSheetControl.getControlId(), tabSheetControl);
                    
					// Equals the sheetIndex set above, read again after the add.
					String m_currentTabIndex = String.valueOf(tabControl.getM_arrTabSheetControls().size()-1);
					com.garlevel.json.JSONObject iconJSON = new com.garlevel.json.JSONObject();
					iconJSON .put("name", "");
					iconJSON .put("file", "");
					
					eleJSON.put("id", ((EControl) tabSheetControl).getM_strControlId());
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
					eleJSON.put("sheetIndex", m_currentTabIndex);
					eleJSON.put("tabChildName", ((EControl) tabSheetControl).getM_strControlId());
					// The client gets fixed defaults: a column layout of 4, no children and an
					// empty icon.
					eleJSON.put("ColumnLayout", "4");
					eleJSON.put("children", new JSONArray());
					eleJSON.put("icon", iconJSON);
					
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
                    
                }
                else
                {
                	eleJSON.put("status","-1");
                	eleJSON.put("err_Msg", "Invalid Step Index");
                    return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
                }
            }
            else
            {
            	
            	eleJSON.put("status","-1");
            	eleJSON.put("err_Msg", "Invalid Session");
            	return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
            }
		}
		catch(Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addTabSheetControl IFormDesigner: addTabSheetControl()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * @return the regex json from the properties file.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> getRegexJson() {
		// Returns every key and value from regexconf.properties under the configured config
		// location as a flat JSON object.
		com.garlevel.json.JSONObject responseJSON = new com.garlevel.json.JSONObject();
		String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		File regexFile = new File(sAppPath + File.separator + "iformconfig" + File.separator + "regexconf.properties");
		// The stream opens before exists() is checked, so a missing file raises
		// FileNotFoundException and returns 500 from that handler, not 404.
		try (FileInputStream fis = new FileInputStream(regexFile);) {
			if (!(regexFile.exists())) {
				return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.NOT_FOUND);
			}
			Properties prop = new Properties();
			prop.load(fis);
			for (String key : prop.stringPropertyNames()) {
				responseJSON.put(key, prop.getProperty(key));
			}
			return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.OK);
		} catch (FileNotFoundException fnfe) {
			return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		catch (Exception e) {
			// Uses the designerObj field for the cabinet name. That field is never assigned in the
			// code shown, so this handler can itself throw.
			ApplicationLogger.writeErrorLog(this.designerObj.getIformSession().getM_strCabinetName(),
					"InterfaceDesigner",
					"Exception in getRegexJson IFormDesigner: getRegexJson()..." + e.getMessage(), e);
			return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	/**
	 * Builds a tile group with a random "TileGroup" id and adds tileCount child elements. A count
	 * of 0 defaults to 3, and a negative count adds none.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTileElement(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("style", new com.garlevel.json.JSONObject());
			eleJSON.put("attr", new com.garlevel.json.JSONObject());
			eleJSON.put("elem_type", designerInfo.getM_strControlName());
			eleJSON.put("id", "TileGroup"+UUID.randomUUID());
			JSONArray TileArray = new JSONArray();
			int tileCount =designerInfo.getM_iTileCount();
			if(tileCount == 0) {
				tileCount =3;
			}
			if(tileCount>0) {
				for(int i = 0; i<tileCount ; i++) {
					com.garlevel.json.JSONObject tempBodyJSON = new  com.garlevel.json.JSONObject();
				    ResponseEntity<com.garlevel.json.JSONObject> tempJSON;
				    // The request decides where each tile goes. With both a sheet id and a sheet
				    // element id the tile goes into a frame inside a tab sheet. With only a sheet
				    // id it goes into the tab sheet. Otherwise it is added as a plain element.
				    if(designerInfo.getM_strSheetId() != null && designerInfo.getM_strSheetElementId() != null)
				    {
				    	tempJSON = this.addNewElementToTabSheetFrame(designerInfo,request);
				    	// Only the position keys from the last tile's response remain, because
				    	// each iteration overwrites them.
				    	if(tempJSON.getBody().containsKey("sheetFrameElementIndex"))
				    		eleJSON.put("sheetFrameElementIndex", tempJSON.getBody().get("sheetFrameElementIndex"));
				    }
				    else if(designerInfo.getM_strSheetId() != null)
				    {
				    	tempJSON = this.addNewElementToTabSheet(designerInfo,request);
				    	if(tempJSON.getBody().containsKey("sheetIndex"))
				    		eleJSON.put("sheetIndex", tempJSON.getBody().get("sheetIndex"));
				    	if(tempJSON.getBody().containsKey("elementIndex"))
				    		eleJSON.put("elementIndex", tempJSON.getBody().get("elementIndex"));
				    	if(tempJSON.getBody().containsKey("sheetElementIndex"))
				    		eleJSON.put("sheetElementIndex", tempJSON.getBody().get("sheetElementIndex"));
				    }
				    else
				    {
				    	tempJSON = this.addElement(designerInfo,request);
				    }
					
					// A tile whose add did not return 200 is left out of tileContents without any
					// error, so the array can be shorter than tileCount.
					if (tempJSON.getStatusCodeValue() == 200) {
						tempBodyJSON = tempJSON.getBody();
						TileArray.add(tempBodyJSON);
					}
					
				}
			}
			eleJSON.put("tileContents", TileArray);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		}
		catch(Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner","Exception in addElement IFormDesigner: addElement()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
	}
	/**
	 * The in-step variant of addTileElement. It echoes the step, sub-step and sub-child-menu
	 * indexes and uses the same tile-count rules.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTileElementInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("style", new com.garlevel.json.JSONObject());
			eleJSON.put("attr", new com.garlevel.json.JSONObject());
			eleJSON.put("elem_type", designerInfo.getM_strControlName());
			eleJSON.put("id", "TileGroup"+UUID.randomUUID());
			eleJSON.put("isSubForm", designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
			eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
			eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
			eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());
			JSONArray TileArray = new JSONArray();
			int tileCount =designerInfo.getM_iTileCount();
			if(tileCount == 0) {
				tileCount =3;
			}
			if(tileCount>0) {
				for(int i = 0; i<tileCount ; i++) {
					com.garlevel.json.JSONObject tempBodyJSON = new  com.garlevel.json.JSONObject();
					// Unlike addTileElement, this loop ignores the status code, so error bodies
					// from addElementInStep also go into tileContents.
					ResponseEntity<com.garlevel.json.JSONObject> tempJSON = addElementInStep(designerInfo,request);
					tempBodyJSON = tempJSON.getBody();
					TileArray.add(tempBodyJSON);		
				}
			}
			eleJSON.put("tileContents", TileArray);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		}
		catch(Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner","Exception in addElement IFormDesigner: addElement()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Writes the whole theme JSON to Themes/Custom/<themeName>.json under the config location,
	 * creating the folder and the file if needed. An existing theme with the same name is
	 * overwritten.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> saveTheme(JSONObject themeData, final HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		
		// The theme name is sanitized before it becomes part of a file path. A missing themeName
		// turns into the text "null" through String.valueOf.
		String fileName = (IFormUtility.TO_SANITIZE_STRING(String.valueOf(themeData.get("themeName")),true));
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			// The path joins sAppPath and "Themes" with no separator, so the config location must
			// already end with one.
			File objINIFile = new File(sAppPath + "Themes" + File.separator + "Custom");
			if(!objINIFile.exists()){
				objINIFile.mkdirs();
			}
			String jsonFileName = sAppPath + "Themes" + File.separator + "Custom" + File.separator + fileName + ".json";
			jsonFileName=FilenameUtils.normalize(jsonFileName);
			String absolutePath = "";
			// Normalizing and then canonicalizing resolves "." and ".." segments, so the file
			// written is the resolved canonical path.
			Path p =Paths.get(FilenameUtils.normalize(""+jsonFileName));
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			objINIFile = new File(FilenameUtils.normalize(""+absolutePath));
			if(!objINIFile.exists()){
				boolean isCreated = objINIFile.createNewFile();
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme File Created " + isCreated);
			}
			try (FileWriter fWriter = new FileWriter(objINIFile)){
				fWriter.write(themeData.toString());
				fWriter.flush();
			}
		
		}catch(Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "IFormDesigner", "Exception in saving theme "+ ex.getMessage(), ex);
			return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity(eleJSON, HttpStatus.OK);
	}
	/**
	 * Deletes Themes/Custom/<themeName>.json, using the same name sanitizing and path building as
	 * saveTheme. Both a missing file and a failed delete return 500 with an empty body.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteTheme(final com.garlevel.json.JSONObject themeData, final HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			String fileName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(themeData.get("themeName")), true);
			String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			File objINIFile = new File(
					sAppPath + "Themes" + File.separator + "Custom" + File.separator + fileName + ".json");
			if (!objINIFile.exists()) {
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme Not Deleted ");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			boolean deleteTheme = objINIFile.delete();
	
			if (!deleteTheme) {
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme Not Deleted " + deleteTheme);
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
			} else {
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme Deleted " + deleteTheme);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "IFormDesigner",
					"Exception in delete theme" + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	
		return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
	}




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
				if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}
			}else if(rootcontrol.getM_arrFrameControls().isEmpty() == false){
				if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")){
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
				if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

				}else{
					eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				}
			}else {
				if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")){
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
		// uploadElement finds the designer session of the form by its id
		templateObject.put("formId", templateInfo.get("formId"));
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



	
	
	/**
	 * Reads the element's indices and flags from populateInside and builds the element JSON
	 * from the uploaded JSON. On failure the returned JSON holds the exception under "error".
	 */
	private JSONObject populateUserUploadedJson(JSONObject populateInside, JSONObject uploadedJson, HttpServletRequest request, String formId) {

		JSONObject elementJSON = new JSONObject();
		String id = "", elem_type = "";
		// Every index defaults to -1, which stands for "not given"; an absent or blank key leaves
		// that value in place.
		Integer frameIndex = -1, replacedFrameIndex = -1, elementIndex = -1, sheetElementIndex = -1, sheetFrameElementIndex = -1, sheetId = -1; 
		Integer stepIndex = -1, subStepIndex = -1, subChildStepIndex = -1, replacedElementIndex = -1;
		boolean isAdvanceListview = false, isSubForm = false, insideTabColumn = false, insideSectionColumn = false; 
		IFormDesigner m_designerObj = getDesignerSessionObjFromId(request, formId);

		// A sheet-level element with no frameIndex borrows sheetFrameElementIndex from the
		// uploaded JSON; this mutates the caller's populateInside map before parsing.
		if ("sheet".equals(populateInside.get("elem_type")) && !populateInside.containsKey("frameIndex") ){
			populateInside.put("sheetFrameElementIndex", uploadedJson.get("sheetFrameElementIndex"));
		}		
		try{
			if (populateInside.get("id") != null)
				id = populateInside.get("id").toString();
			
			if (populateInside.get("elem_type") != null)
				elem_type = populateInside.get("elem_type").toString();
			
			// The value is trimmed only for the blank test, not before parsing, so " 3" fails
			// parseInt and is reported through the catch block.
			if (populateInside.get("frameIndex") != null && !populateInside.get("frameIndex").toString().trim().equals("")){ 
				frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
			}else
				frameIndex = -1;
			
			if (populateInside.get("replacedFrameIndex") != null && !populateInside.get("replacedFrameIndex").toString().trim().equals(""))
				replacedFrameIndex = Integer.parseInt(String.valueOf(populateInside.get("replacedFrameIndex")));
			else
				replacedFrameIndex = -1;
			
			if (populateInside.get("elementIndex") != null && !populateInside.get("elementIndex").toString().trim().equals(""))
				elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
			else
				elementIndex = -1;
			
			if (populateInside.get("sheetElementIndex") != null && !populateInside.get("sheetElementIndex").toString().trim().equals(""))
				sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
			else
				sheetElementIndex = -1;
			
			// Runs after the sheet default on line 32, so a sheet with no frameIndex takes
			// sheetFrameElementIndex from the uploaded JSON.
			if (populateInside.get("sheetFrameElementIndex") != null && !populateInside.get("sheetFrameElementIndex").toString().trim().equals("")){
				sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));				
			} else
				sheetFrameElementIndex = -1;
			
			if (populateInside.get("sheetId") != null && !populateInside.get("sheetId").toString().trim().equals(""))
				sheetId = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
			
			if (populateInside.get("stepIndex") != null && !populateInside.get("stepIndex").toString().trim().equals(""))
				stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
			
			if (populateInside.get("subStepIndex") != null && !populateInside.get("subStepIndex").toString().trim().equals(""))
				subStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subStepIndex")));
			
			// The key read here is subChildMenuIndex, while the variable it fills is
			// subChildStepIndex.
			if (populateInside.get("subChildMenuIndex") != null && !populateInside.get("subChildMenuIndex").toString().trim().equals(""))
				subChildStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subChildMenuIndex")));
			
			// Boolean.valueOf is true only for the text "true" in any case; any other non-null
			// value, such as "1" or "yes", gives false.
			if (populateInside.get("isAdvanceListview") != null)
				isAdvanceListview = Boolean.valueOf(String.valueOf(populateInside.get("isAdvanceListview")));
			
			if (populateInside.get("isSubForm") != null)
				isSubForm = Boolean.valueOf(String.valueOf(populateInside.get("isSubForm")));
			
			// Unlike the other indices there is no blank check here, so an empty string makes
			// parseInt throw and the whole element falls into the catch block with an "error"
			// entry.
			if (populateInside.get("replacedElementIndex") != null)
				replacedElementIndex = Integer.parseInt(String.valueOf(populateInside.get("replacedElementIndex")));
			
			if (populateInside.get("insideSectionColumn") != null)
				insideSectionColumn = Boolean.valueOf(String.valueOf(populateInside.get("insideSectionColumn")));
			
			if (populateInside.get("insideTabColumn") != null)
				insideTabColumn = Boolean.valueOf(String.valueOf(populateInside.get("insideTabColumn")));
			
			
			// The two literal true arguments are passed on every upload from this method.
			elementJSON = uploadElementJson(uploadedJson, id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId,
						stepIndex, subStepIndex, subChildStepIndex,true, true, isAdvanceListview, isSubForm, replacedElementIndex, insideSectionColumn, insideTabColumn, m_designerObj);
			
		}catch(Exception ex){
			// Logs through the designerObj field, not m_designerObj from the request, so the
			// cabinet name comes from that field's session.
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in saveSubForm IFormDesigner: saveSubForm()..." + ex.getMessage(), ex);
			// The exception object itself is stored under "error", beside whatever the JSON held
			// before the failure; callers check this key to detect a failed upload.
			elementJSON.put("error", ex);
			// Kept on the instance, so the last message persists across calls on this service
			// until overwritten.
			errorInUploadElement = ex.getMessage();
		}
		return elementJSON;
	}
	
	
	/**
	 * Maps a designer element type to the control type name; several inputs share one control,
	 * e.g. email, phonenumber and password all give "textbox", multiSelect gives "combo".
	 */
	private String getETYPE(String elem_type){
		String controlType = null;
		
		// Switching on a null elem_type throws NullPointerException; an unknown type matches no
		// case and returns null.
		switch (elem_type) {
		case "frame":
			controlType = "frame";
			break;
		case "headerframe":
			controlType = "headerframe";
			break;
		case "wizard_v":
			controlType = "SideNavigation";
			break;
		case "sidenavigation":
			controlType = "SideNavigation";
			break;
		case "tab":
			controlType = "tab";
			break;
		case "textbox":
			controlType = "textbox";
			break;
		case "radio":
			controlType = "radio";
			break;
		case "combo":
			controlType = "combo";
			break;
		case "checkbox":
			controlType = "checkbox";
			break;
		case "datepick":
			controlType = "datepick";
			break;
		case "email":
			controlType = "textbox";
			break;
		case "phonenumber":
			controlType = "textbox";
			break;
		case "button":
			controlType = "button";
			break;
		case "textarea":
			controlType = "textarea";
			break;
		case "password":
			controlType = "textbox";
			break;
		case "listbox":
			controlType = "listbox";
			break;
		case "toggle":
			controlType = "toggle";
			break;
		case "multiSelect":
			controlType = "combo";
			break;
		case "table":
			controlType = "table";
			break;
		// The returned names keep their exact casing, as "listView", "SideNavigation", "Slider"
		// and "Tile", so they differ from the input keys.
		case "listview":
			controlType = "listView";
			break;
		case "advancelistview":
			controlType = "advancelistView";
			break;
		case "label":
			controlType = "label";
			break;
		case "link":
			controlType = "link";
			break;
		case "paragraph":
			controlType = "paragraph";
			break;
		case "iframe":
			controlType = "iframe";
			break;
		case "picklist":
			controlType = "picklist";
			break;
		case "image":
			controlType = "image";
			break;
		case "doclist":
			controlType = "CustomControl";
			break;
		case "richtexteditor":
			controlType = "textarea";
			break;
		case "slider":
			controlType = "Slider";
			break;
		case "imagecarousel":
			controlType = "imagecarousel";
			break;
		case "tile":
			controlType = "Tile";
			break;
		case "report":
			controlType = "report";
			break;
		}
		
		return controlType;
	}




	/**
	 * Recursively rebuilds one uploaded JSON element so it can be placed under the parent given by
	 * id/elem_type: it creates the matching control in the form model, writes the new control id
	 * and position indexes back into the JSON, and recurses into children. Returns null and sets
	 * the alert fields when the drop is refused, or when any exception is thrown.
	 */
	private JSONObject dispatchToPopulateUploadedJson(JSONObject jsonToUpload, String id, String elem_type, Integer frameIndex, Integer replacedFrameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId, boolean initialCycle, boolean isFirstElement) 
	{
		
		JSONObject newlyFormedJson =null;
		try 
		{
			// On the initial cycle the parent's elem_type picks the branch; on later recursive
			// calls the child's own elem_type picks it. Recursive calls always pass false, so only
			// the top-level call reaches the per-parent branches below.
			if(!initialCycle) 
			{
				// Rows and columns create no control of their own; they only get their indexes
				// refreshed and their parent_id pointed at the current parent before their
				// children are processed.
				if(!jsonToUpload.get("elem_type").equals("row") && !jsonToUpload.get("elem_type").equals("column")) 
				{
					if(jsonToUpload.get("elem_type").equals("sheet")) 
					{
						// A sheet keeps its frameIndex and drops the other four indexes, so
						// updateIndexes can rewrite them from the current position.
						jsonToUpload = removeIndexes(jsonToUpload, false, true, true, true, false);
						jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					}
					else if(jsonToUpload.get("elem_type").equals("tab")) 
					{
						jsonToUpload = removeIndexes(jsonToUpload, false, false, true, true, false);
						jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					}
					else
					{
						jsonToUpload = removeIndexes(jsonToUpload, true, true, true, true, true);
						jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					}
					IControl parentElement = null;
					if(jsonToUpload.get("elem_type").equals("tab"))
					{
						String dummyVar = "";
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
					}
					else if(jsonToUpload.get("elem_type").equals("sheet")) 
					{
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
					}
					else
					{
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
					}
					if(parentElement != null) 
					{
						// A tab parent takes the new control into its sheet list, not its element
						// list, so the sheet's position is the last index of that list.
						if(parentElement.getControlType().equals("tab")) 
						{
							IControl elemSheet = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
							((ETabControl)parentElement).getM_arrTabSheetControls().add(elemSheet);
							int sheetIndex = ((ETabControl)parentElement).getM_arrTabSheetControls().size()-1;
							jsonToUpload.put("id", ((ETabSheetControl)elemSheet).getControlId());
							jsonToUpload.put("sheetIndex", sheetIndex+"");
							org.json.simple.JSONArray sheetChildren = (org.json.simple.JSONArray) jsonToUpload.get("children");
							// The children of the sheet are recursed with the new sheetIndex in
							// place of sheetId, so that controls inside the sheet point at it.
							jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(sheetChildren, jsonToUpload.get("id")+"", jsonToUpload.get("elem_type")+"", frameIndex,replacedFrameIndex,elementIndex,sheetElementIndex, sheetFrameElementIndex, sheetIndex, false,false));
							newlyFormedJson = jsonToUpload;
						}
						else if(jsonToUpload.get("elem_type")!=null) 
						{
							// A tile group creates one control per entry in tileContents, and each
							// entry is indexed against its own control. The group itself then gets
							// a random id, which overwrites the id of the last control created.
							if(jsonToUpload.get("elem_type").equals("tile"))
							{
								org.json.simple.JSONArray tileContent = (org.json.simple.JSONArray) jsonToUpload.get("tileContents");
								org.json.simple.JSONArray tileContentArray = new org.json.simple.JSONArray();
								for(int i =0;i< tileContent.size(); i++ )
								{
									IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
									if (econtrol != null) 
									{
										parentElement.getM_arrEControls().add(econtrol);
										jsonToUpload.put("id", econtrol.getControlId());
										// Because the control was just appended, its index is the
										// last index of the parent's element list. For example,
										// with 3 controls already present, the new control's index
										// is 3.
										Integer updatedIndex = parentElement.getM_arrEControls().size() - 1; 
										JSONObject tileContentObj = new JSONObject();
										tileContentObj = updateIndexesAccToParent(parentElement, updatedIndex, (JSONObject)tileContent.get(i), frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
										tileContentObj.put("id", "tile" + econtrol.getControlId());
										tileContentArray.add(i,tileContentObj);
									}
								}
								jsonToUpload.put("tileContents", tileContentArray);
								jsonToUpload.remove("elementIndex");
								jsonToUpload.remove("sheetFrameElementIndex");
								jsonToUpload.put("id", "TileGroup" + UUID.randomUUID());
							}
							else
							{
								IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
								if (econtrol != null) 
								{
									parentElement.getM_arrEControls().add(econtrol);
									jsonToUpload.put("id", econtrol.getControlId());
			
									Integer updatedIndex = parentElement.getM_arrEControls().size() - 1;      
									jsonToUpload = updateIndexesAccToParent(parentElement, updatedIndex, jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
			
									if(jsonToUpload.get("elem_type").equals("tab")) 
									{
										// The tab's own elementIndex becomes the elementIndex
										// passed to its children. If the value is missing it turns
										// into the string "null", and parseInt then throws; the
										// catch below turns that into a null result.
										String tabIndex = jsonToUpload.get("elementIndex")+ "";
										Integer int_tabIdx = -1;
										if( tabIndex != null) 
										{
											tabIndex = jsonToUpload.get("elementIndex").toString();
											if(tabIndex != null) 
											{
												int_tabIdx = Integer.parseInt(tabIndex); 
											}
										}
										jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray((org.json.simple.JSONArray) jsonToUpload.get("children"),jsonToUpload.get("id")+ "",  jsonToUpload.get("elem_type") + "", frameIndex, replacedFrameIndex, int_tabIdx, sheetElementIndex, sheetFrameElementIndex, sheetId,false,false));
									}
									else if(jsonToUpload.get("elem_type").equals("sheet")) 
									{
										IControl eSheetControl = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
										// The parent is looked up again here and cast to
										// ETabControl, so this path needs id/elem_type to resolve
										// to a tab. Any other control type throws
										// ClassCastException.
										parentElement  = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
										((ETabControl)parentElement).getM_arrTabSheetControls().add(eSheetControl);
										Integer tempSheetIdx = ((ETabControl)parentElement).getM_arrTabSheetControls().size()-1;
										jsonToUpload.put("id", eSheetControl.getControlId());
										jsonToUpload.put("sheetIndex", tempSheetIdx + "");
										if(jsonToUpload.get("sheetIndex") != null)
										{
											// This reads back the value written just above, so
											// tempSheetIdx ends up equal to the size of the sheet
											// list minus 1.
											tempSheetIdx = Integer.parseInt( jsonToUpload.get("sheetIndex").toString().trim() +"");
										}
										if(tempSheetIdx == null) 
										{
											tempSheetIdx = -1;
										}
										jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(
												              (org.json.simple.JSONArray)jsonToUpload.get("children"),
												               jsonToUpload.get("id")+ "",
												               jsonToUpload.get("elem_type") + "",
												               frameIndex, 
												               replacedFrameIndex,
												               elementIndex,
												               sheetElementIndex,
												               sheetFrameElementIndex,
												               tempSheetIdx,false,false)
												              );
									}
								}
							}
							newlyFormedJson = jsonToUpload;
						}
					}
				}
				else
				{
					jsonToUpload = removeIndexes(jsonToUpload, true, true, true, true, true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					if(jsonToUpload.containsKey("parent_id"))
					{
						IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
						jsonToUpload.put("parent_id", parentElement.getControlId());
					}
					if(jsonToUpload.containsKey("children") && (org.json.simple.JSONArray)jsonToUpload.get("children")!=null && ((org.json.simple.JSONArray)jsonToUpload.get("children")).size()>0)
					{
						jsonToUpload.put("children",dispatchToPopulateUploadedJsonArray((org.json.simple.JSONArray) jsonToUpload.get("children"), id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, initialCycle,false));
					}
					newlyFormedJson = jsonToUpload;
				}
			}
			else if(elem_type.equals("subform")) 
			{
				// nothing is populated into a subform
			}
			else if(elem_type.equals("tab")) 
			{
				if(jsonToUpload.get("elem_type").equals("sheet")) 
				{
					// sheets dropped on a tab are not populated here
				}
			}
			else if(elem_type.equals("sheet")) 
			{
				if(jsonToUpload.get("elem_type").equals("frame")) 
				{
					jsonToUpload = removeIndexes(jsonToUpload, false, true, false, false, false);
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					IControl eFrame = null;
					// Only one header frame is allowed in the form. A second one is refused with a
					// warning and null is returned without creating a control.
					if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && headerFrameExist() ) 
					{
						displayAlert = true;
						alertMessage = "HeaderFrame is already present, and more than 1 header frame can not be added!";
						alertType = "warning";
						return newlyFormedJson;
			
					}else if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && !headerFrameExist()) 
					{
						eFrame = EControlUtility.getNewEControl("headerframe", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
						((EHeaderFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
						((EHeaderFrameControl) eFrame).setIsHeaderSection(true);
						jsonToUpload.put("id", eFrame.getControlId());
						org.json.simple.JSONArray array	= (org.json.simple.JSONArray) jsonToUpload.get("children");
					}
					else
					{
						eFrame = EControlUtility.getNewEControl("frame", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
						if(parentElement!= null) 
						{
							// When replacedFrameIndex is set, only the first element of the upload
							// replaces the frame at that slot. Every later element, or any upload
							// without a replacement index, is appended instead. If the slot is out
							// of range, set throws.
							if (replacedFrameIndex != -1 && isFirstElement) 
								{
									parentElement.getM_arrEControls().set(replacedFrameIndex, eFrame);
								}
							else 
								{
									parentElement.getM_arrEControls().add(eFrame);
								}
						}
						
			
						((EFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
						jsonToUpload.put("id", eFrame.getControlId());
						if(parentElement != null) 
						{
							if (replacedFrameIndex == -1 && isFirstElement) 
							{
								jsonToUpload.put("sheetElementIndex",String.valueOf(parentElement.getM_arrEControls().size() - 1));
							}
							else if (replacedFrameIndex != -1 && isFirstElement) 
							{
								jsonToUpload.put("sheetElementIndex", String.valueOf(replacedFrameIndex));
							}
						}
			
						// A frame that is not created as a header frame must not carry the header
						// flag forward.
						if (jsonToUpload.get("is_header_frame") != null && (boolean) jsonToUpload.get("is_header_frame")) 
							{
								jsonToUpload.put("is_header_frame", false);
							}
			
			
						// The frame's position inside the sheet becomes sheetElementIndex for its
						// children. It is the replaced slot when a replacement happened, otherwise
						// the last index; it stays 0 when there is no parent.
						Integer eFrameIndex = 0;
						if(parentElement != null) 
						{
							eFrameIndex = parentElement.getM_arrEControls().size() - 1;
						}
						if (replacedFrameIndex != -1 && isFirstElement) 
						{
							eFrameIndex = replacedFrameIndex;
						}
			
						org.json.simple.JSONArray elementArray = (org.json.simple.JSONArray) jsonToUpload.get("children");
			
						if (elementArray != null && elementArray.size() > 0) 
						{
							jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(elementArray, id,"frame", frameIndex, replacedFrameIndex, elementIndex,eFrameIndex, sheetFrameElementIndex, sheetId, false,false));
						}
					}
					jsonToUpload.put("elementIndex",String.valueOf(elementIndex));
					newlyFormedJson = jsonToUpload;
				
				}
				else
				{
					JSONObject jsonItemToPopulate = null;
				}
			}
			else if(elem_type.equals("frame")) 
			{
				// Only elementIndex is cleared here, because it is reassigned from the control's
				// new position in the frame.
				jsonToUpload = removeIndexes(jsonToUpload, false, false, true, false,false);
				IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
				if(jsonToUpload.get("elem_type").equals("section")) 
				{
					displayAlert = true;
					alertMessage = "Section inside Section is not possible";
					alertType = "warning";
					return newlyFormedJson;
				}
				if(jsonToUpload.get("elem_type").equals("wizard_v") || jsonToUpload.get("elem_type").equals("wizard_h") || jsonToUpload.get("elem_type").equals("sidenavigation")) 
				{
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " are not allowed to copy!";
					alertType = "warning";
					return newlyFormedJson;
				}
				else 
				{
					// getETYPE maps the JSON elem_type to the type name that EControlUtility
					// expects. The controlName is passed through as text, so a missing name
					// becomes "null".
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString());
					IControl control = EControlUtility.getNewEControl(ETYPE,designerObj.getM_objFormDef().getControlIdCounterMap(),String.valueOf(jsonToUpload.get("controlName")), "", "");
					jsonToUpload.put("id", control.getControlId());
					
					// If the parent is neither a frame nor a headerframe, the control is created
					// and the JSON gets its id, but no index is written and the control is not
					// attached to any parent.
					if(parentElement.getControlType().equals("frame")) 
					{
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						String controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1+"";
						jsonToUpload.put("elementIndex", controlElementIndex);
						jsonToUpload.put("frameIndex", ""+frameIndex);
					}else if(parentElement.getControlType().equals("headerframe")) 
					{
						((EHeaderFrameControl)parentElement).getM_arrEControls().add(control);
						// The headerframe branch reads the count through an EFrameControl cast, so
						// this line depends on EHeaderFrameControl being assignable to
						// EFrameControl.
						String controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1+"";
						jsonToUpload.put("elementIndex", controlElementIndex);
					}
					newlyFormedJson = jsonToUpload;
				}
			}
			else if(elem_type.equals("listview") || !elem_type.equals("form")) 
			{
				// only the form itself accepts the remaining element types
			}
			else if(jsonToUpload.get("elem_type").equals("frame")) 
			{
				// Every index except frameIndex is cleared; frameIndex is set below from the
				// frame's slot among the root frames.
				jsonToUpload = removeIndexes(jsonToUpload, false, true, true, true, true);
				IControl eFrame = null;
				if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && headerFrameExist() ) 
				{
					displayAlert = true;
					alertMessage = "HeaderFrame is already present, and more than 1 header frame can not be added!";
					alertType = "warning";
					return newlyFormedJson;
				}else if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && !headerFrameExist()) 
				{
					eFrame = EControlUtility.getNewEControl("headerframe", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					((EHeaderFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
					((EHeaderFrameControl) eFrame).setIsHeaderSection(true);
					org.json.simple.JSONArray array	= (org.json.simple.JSONArray) jsonToUpload.get("children");
				}
				else
				{
					eFrame = EControlUtility.getNewEControl("frame", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					((EFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
					if (jsonToUpload.get("is_header_frame") != null && (boolean) jsonToUpload.get("is_header_frame")) 
					{
						jsonToUpload.put("is_header_frame", false);
					}
				}
				// As in the sheet case, only the first uploaded element may replace the root frame
				// at replacedFrameIndex. Every other frame is appended to the root frame list.
				if(replacedFrameIndex != -1 && isFirstElement) 
					{
						ArrayList<IControl> framesInsideCanvas = (ArrayList) designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
						framesInsideCanvas.set(replacedFrameIndex, eFrame);
						
					}
				else 
					{
						((ArrayList) designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).add(eFrame);
					}
				Integer eFrameIndex = ((ArrayList) designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).size() -1;
				if (replacedFrameIndex != -1 && isFirstElement) 
				{
					eFrameIndex = replacedFrameIndex;
				}
				jsonToUpload.put("id", eFrame.getControlId());
				jsonToUpload.put("frameIndex", eFrameIndex + "");
			
				org.json.simple.JSONArray elementArray = (org.json.simple.JSONArray) jsonToUpload.get("children");
			
				if (elementArray != null && elementArray.size() > 0) 
				{
					jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(elementArray, id,elem_type, eFrameIndex, replacedFrameIndex, elementIndex,sheetElementIndex, sheetFrameElementIndex, sheetId, false,false));
				}
				newlyFormedJson = jsonToUpload;
			}
			else if(jsonToUpload.get("elem_type").equals("tab")) 
			{
				// a tab dropped on the form is wrapped in a newly created frame
				IControl eFrame = EControlUtility.getNewEControl("frame", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
				JSONObject autoCreatedControl = new JSONObject();
				((ERootControl)(designerObj.getM_objFormDef().getM_objRootControl())).getM_arrFrameControls().add(eFrame);
				int localFrameIndex = ((ERootControl)(designerObj.getM_objFormDef().getM_objRootControl())).getM_arrFrameControls().size() - 1;
				autoCreatedControl.put("id", eFrame.getControlId());
				autoCreatedControl.put("elem_type", "frame");
				autoCreatedControl.put("ColumnLayout", "4");
				autoCreatedControl.put("elem_type", "frame");
				autoCreatedControl.put("frameIndex", localFrameIndex+ "");
				org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
				childrenArr.add(jsonToUpload);
				autoCreatedControl.put("children", dispatchToPopulateUploadedJsonArray(childrenArr, eFrame.getControlId(), "frame", localFrameIndex, replacedFrameIndex, elementIndex,sheetElementIndex, sheetFrameElementIndex, sheetId, false,false));
				newlyFormedJson = autoCreatedControl;
			}
			else
			{
				// Any other element type dropped on the form is refused. No control is created and
				// the result stays null.
				displayAlert = true;
				alertMessage = "Only Frame, Tab and Wizard can be added directly to the Form!";
				alertType = "warning";
			}
		} catch (Exception e) 
		{
			// Any failure during the rebuild, such as a cast error, a parse error or a null map
			// value, yields null. Controls already added to the model before the failure stay in
			// place.
			ApplicationLogger.printStackTrace(e);
			newlyFormedJson = null;
		}
		return newlyFormedJson;
	}

	/**
	 * Writes each index into the JSON only when it is above -1, so -1 acts as the "leave
	 * unchanged" value. Values are stored as Integers, while the other code paths store strings. A
	 * null argument throws NullPointerException during unboxing.
	 */
	private JSONObject updateIndexes(JSONObject jsonObj, Integer frameIndex, Integer elementIndex,Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId) 
	{
		if(frameIndex > -1) 
		{
			jsonObj.put("frameIndex", frameIndex);
		}
		if(elementIndex> -1) 
		{
			jsonObj.put("elementIndex",  elementIndex);
		}
		if(sheetElementIndex> -1) 
		{
			jsonObj.put("sheetElementIndex",  sheetElementIndex);
		} 
		if(sheetFrameElementIndex> -1) 
		{
			jsonObj.put("sheetFrameElementIndex",  sheetFrameElementIndex);
		}
		if(sheetId> -1) 
		{
			jsonObj.put("sheetId",  sheetId); //the sheet index of the element itself (if present)
		}
		return jsonObj;
	}





    private JSONObject updateIndexesAccToParent(IControl parent, Integer updatedIndex, JSONObject jsonObj, Integer frameIndex, Integer elementIndex,
                                               Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId){
        if(frameIndex > -1){
            jsonObj.put("frameIndex", String.valueOf(frameIndex));
        }
        if(!parent.getControlType().equalsIgnoreCase("tab")){
            if(elementIndex > -1){
                jsonObj.put("elementIndex", String.valueOf(elementIndex));
            }
        }
        if(sheetElementIndex > -1){
            jsonObj.put("sheetElementIndex", String.valueOf(sheetElementIndex));
        }
        if(sheetFrameElementIndex > -1){
            jsonObj.put("sheetFrameElementIndex", String.valueOf(sheetFrameElementIndex));
        }
        if(sheetId > -1) {
            jsonObj.put("sheetIndex", String.valueOf(sheetId));
        }

        if(parent.getControlType().equals("frame") && sheetId > -1) { // for adding frame to the sheets of tab
            jsonObj.put("sheetFrameElementIndex", String.valueOf(updatedIndex));
        }
        else {
            if(parent.getControlType().equals("tab")){
                jsonObj.put("sheetIndex", String.valueOf(updatedIndex));
            }
            else if(parent.getControlType().equals("sheet")){
                jsonObj.put("sheetElementIndex", String.valueOf(updatedIndex));
            }
            else if(parent.getControlType().equals("frame")){
                jsonObj.put("elementIndex", String.valueOf(updatedIndex));
            }
            else if(parent.getControlType().equals("form")){
                jsonObj.put("frameIndex", String.valueOf(updatedIndex));
            }
        }
        return jsonObj;
    }

    private JSONObject removeIndexes(JSONObject jsonObj, boolean frameIndex, boolean elementIndex, boolean sheetElementIndex, boolean sheetFrameElementIndex, boolean sheetId)
    {
        if(frameIndex && jsonObj.containsKey("frameIndex")){
            jsonObj.remove("frameIndex");
        }
        if(elementIndex && jsonObj.containsKey("elementIndex")) {
            jsonObj.remove("elementIndex");
        }
        if(sheetElementIndex && jsonObj.containsKey("sheetElementIndex")) {
            jsonObj.remove("sheetElementIndex");
        }
        if(sheetFrameElementIndex && jsonObj.containsKey("sheetFrameElementIndex")) {
            jsonObj.remove("sheetFrameElementIndex");
        }
        if(sheetId && jsonObj.containsKey("sheetIndex")){
            jsonObj.remove("sheetIndex");
        }
        return jsonObj;
    }

    private org.json.simple.JSONArray dispatchToPopulateUploadedJsonArray(org.json.simple.JSONArray jsonChildrenToUpload, String id, String elem_type,
                                                                          Integer frameIndex, Integer replacedFrameIndex, Integer elementIndex,
                                                                          Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId, boolean initialCycle, boolean isFirstElement)
    {
        org.json.simple.JSONArray jsonArrToReturn = new org.json.simple.JSONArray();
        for(int i=0; i<jsonChildrenToUpload.size(); i++) {
            JSONObject tempJson = dispatchToPopulateUploadedJson((JSONObject)jsonChildrenToUpload.get(i), id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex,
                                                                 sheetFrameElementIndex, sheetId, initialCycle, isFirstElement);
            if(tempJson != null) {
                jsonArrToReturn.add(tempJson);
            }

        }

        return jsonArrToReturn;

    }


    private boolean headerFrameExist()
    {
        ArrayList<IControl> framesInsideCanvas =  (ArrayList<IControl>)designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
        for(int i=0; i<framesInsideCanvas.size(); i++) {
            if(framesInsideCanvas.get(i) instanceof EHeaderFrameControl)
                return true;
            else if(framesInsideCanvas.get(i) instanceof EFrameControl)
                continue;
        }
        return false;
    }


    private IControl getControl(String id, String elem_type, Integer frameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex,
                                     Integer sheetId)  {
        try{
            JSONObject resJSON = new JSONObject();

            ERootControl rootcontrol = (ERootControl)designerObj.getM_objFormDef().getM_objRootControl();
            IControl controlObj =  null;
            if(frameIndex != -1){
                if(rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe")){
                    if((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex) != null){
                        controlObj =  (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                    }
                }else if((EFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex) != null){
                    controlObj =  (EFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                }
            }

            if(elementIndex != -1 && controlObj != null){
                if(rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe")){
                    if((ETabControl)((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex) != null){
                        controlObj = (ETabControl)((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                    }
                }
                else if((ETabControl)((EFrameControl)controlObj).getM_arrEControls().get(elementIndex) != null){
                    controlObj = (ETabControl)((EFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                }
            }

            if(sheetId != -1 && controlObj != null){
                if((ETabSheetControl)((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId) != null){
                    controlObj = (ETabSheetControl)((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId);
                }
            }

            if(sheetElementIndex != -1 && controlObj != null){
                controlObj = (EFrameControl)((ETabSheetControl)controlObj).getM_arrEControls().get(sheetElementIndex);
            }

            return controlObj;
        }
        catch (Exception e){
            ApplicationLogger.printStackTrace(e);
            return null;
        }

    }

    private String getControlType(String id, String elem_type, Integer frameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex,
                                     Integer sheetId) {
        try{
            JSONObject resJSON = new JSONObject();

            ERootControl rootcontrol = (ERootControl)designerObj.getM_objFormDef().getM_objRootControl();
            String controlType = "";
            IControl controlObj =  null;
            if(frameIndex != -1){
                if(rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe")){
                    controlObj =  (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                    controlType = "EHeaderFrameControl";
                }else{
                    controlObj =  (EFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                    controlType = "EFrameControl";
                }
            }

            if(elementIndex != -1 && controlObj != null){
                if(rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe")){
                    controlObj = (ETabControl)((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                }
                else{
                    controlObj = (ETabControl)((EFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                }

                controlType = "ETabControl";
            }

            if(sheetId != -1 && controlObj != null){
                controlObj = (ETabSheetControl)((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId);
                controlType = "ETabSheetControl";
            }

            if(sheetElementIndex != -1 && controlObj != null){
                controlObj = ((ETabSheetControl)controlObj).getM_arrEControls().get(sheetElementIndex);
                controlType = controlObj.getControlType();
            }

            return controlType;
        }
        catch (Exception e){
            ApplicationLogger.printStackTrace(e);
            return null;
        }

    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> populateFormStateFromJson(IFormDesignerInfoDto designerInfo,HttpServletRequest request) {
        com.garlevel.json.JSONObject resJSON = new com.garlevel.json.JSONObject();
        try {

            JSONObject jsonForm = new JSONObject();
            JSONParser jSONParser = new JSONParser();
            String formJson = designerInfo.getFormJson();
            jsonForm = (JSONObject) jSONParser.parse(new StringReader(formJson));
            designerObj = new IFormDesigner();
            designerObj.setM_strFormId(designerInfo.getM_strFormId());

            designerObj.getTableList().clear();
            designerObj.setApplicationParentTable("");
            designerObj.setM_strAppId("");
            if (designerInfo.getApplicationId() != 0) {
                designerObj.setM_strAppId(String.valueOf(designerInfo.getApplicationId()));
                org.json.simple.JSONArray tableListBackup = (org.json.simple.JSONArray) jsonForm.get("TableList");
                if (tableListBackup != null) {
                    if (!tableListBackup.isEmpty()) {
                        designerObj.setTableListBackup(tableListBackup);
                    }
                }
            }

            FormDef objformdef = null;
            if (jsonForm != null) {
                ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                objUtil.setIsPreview(false);
                objformdef = objUtil.populateFormDefObject(jsonForm, null, request, null,false);
                HashSet<String> mappedObj = new HashSet<String>();
                // clear previously mapped control ids so the designer object holds no duplicates
                designerObj.getMappedObjects().clear();

                mappedObj = (HashSet)objUtil.getMappedObjects().clone();
                designerObj.setMappedObjects(mappedObj);
                objUtil.getMappedObjects().clear();
            }

            designerObj.setM_objFormDef(objformdef);
            IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
            if(m_designerObj!=null){
                designerObj.getM_objFormDef().setM_objSubRootControl(m_designerObj.getM_objFormDef().getM_objSubRootControl());
            }
            HttpSession session=request.getSession(false);
            if (session != null) {
                session.removeAttribute(designerObj.getM_strFormId());
                session.setAttribute(designerObj.getM_strFormId(), designerObj);
            }

            designerObj.setIformSession(new IFormSession(request, designerInfo));
            setDesignerSessionObj(request, designerObj, session);
            
            return new ResponseEntity<com.garlevel.json.JSONObject>(resJSON, HttpStatus.OK);

        } catch (Exception ex) {
            resJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<com.garlevel.json.JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> validateCustomControlId(
            IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
    	com.garlevel.json.JSONObject resJSON = new com.garlevel.json.JSONObject();
        try {
        	IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
        	EControl control = (EControl) m_designerObj.getM_objFormDef().getHmcontrols().get(designerInfo.getControlid());
            boolean validate = m_designerObj.getM_objFormDef().getHmcontrols().containsKey(designerInfo.getCustomControlId());
            if("".equalsIgnoreCase(designerInfo.getCustomControlId())) validate = false;
        	if(!validate){
        		if(control.getM_objControlStyle().getM_strCustomControlId()!=null && !"".equalsIgnoreCase(control.getM_objControlStyle().getM_strCustomControlId())){
        			m_designerObj.getM_objFormDef().getHmcontrols().remove(control.getM_objControlStyle().getM_strCustomControlId());
        		}        	
        		control.getM_objControlStyle().setM_strCustomControlId(designerInfo.getCustomControlId());
        		m_designerObj.getM_objFormDef().getHmcontrols().put(designerInfo.getCustomControlId(), control);
        		resJSON.put("controlid", designerInfo.getControlid());
                resJSON.put("customControlId", designerInfo.getCustomControlId());
        		resJSON.put("status", "0");
        	}else{
        		resJSON.put("status", "-1");
            	resJSON.put("status_Msg", "Control id already exist");
        	}           
            return new ResponseEntity<>(resJSON, HttpStatus.OK);

        } catch (Exception ex) {
        	resJSON.put("err_Msg", ex.getMessage());
        	resJSON.put("status", "-1");
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> mappingTextbox(HttpServletRequest request) {

        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        try {
            String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
            File maskingFile = new File(sAppPath+ "iformconfig" + File.separator + "maskingpatterns.xml");
            boolean fileExists = maskingFile.exists();
            if(fileExists) {
                Builder b=new Builder();
                String sPath=maskingFile.getAbsolutePath();
                String xml = CommonUtility.filetoString(sPath);
                xml = IFormUtility.loadXML(xml);
                Document doc =  new XOMadapter().convert(new StringReader(xml));
                Element rootNode = doc.getRootElement();
                // map each pattern's Type to its Format
                for(int i = 0; i < rootNode.getChildElements("Pattern").size(); i++) {
                    eleJSON.put((rootNode.getChildElements("Pattern").get(i).getChildElements("Type")).get(0).getValue(),(rootNode.getChildElements("Pattern").get(i).getChildElements("Format")).get(0).getValue());
                }
                String xmlString = rootNode.toXML();
            } else {
                return null;
            }
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updateElementCountInJson(
            com.garlevel.json.JSONObject formState, HttpServletRequest request) {

        com.garlevel.json.JSONObject responseJSON = new com.garlevel.json.JSONObject();

        try {
            String formId = String.valueOf(formState.get("formId"));
            IFormDesigner m_designerObj = getDesignerSessionObjFromId(request, formId);
            JSONObject counterJson = new JSONObject();
            counterJson.putAll(m_designerObj.getM_objFormDef().getControlIdCounterMap());

            formState.put("ElementCount", counterJson);
            formState.put("TableList", frameTableListJson(request,formId));

            return new ResponseEntity<com.garlevel.json.JSONObject>(formState, HttpStatus.OK);

        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in updateElementCountInJson iformdesigner: updateElementCountInJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<JSONObject> updateEventData(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {

        JSONObject responseJSON = new JSONObject();
        EControl m_objControl = new EControl();

        try {
            IFormDesigner m_objDesigner = getDesignerSessionObj(request, designerInfo );
            if(m_objDesigner != null) {
                ERootControl eroot = (ERootControl) m_objDesigner.getM_objFormDef().getM_objRootControl();
                if (designerInfo.getM_strFrameIndex().equalsIgnoreCase("-1")) {

                    if (designerInfo.getM_strAction() == null || "".equals(designerInfo.getM_strAction())
                            || "1".equals(designerInfo.getM_strAction())) {
                        m_objControl = (EControl) m_objDesigner.getM_objFormDef().getM_objRootControl();

                    } else if ("4".equals(designerInfo.getM_strAction())) {

                    } else if ("5".equals(designerInfo.getM_strAction())) {

                    }
                } else if ((designerInfo.getM_strElementIndex() != null) && !("-1".equalsIgnoreCase(designerInfo.getM_strElementIndex()))) {
                    if (StringUtils.isEmpty(designerInfo.getM_strFrameIndex()) && StringUtils.isEmpty(designerInfo.getM_strElementIndex()) && (Integer.parseInt(designerInfo.getM_strFrameIndex()) > -1) && (Integer.parseInt(designerInfo.getM_strElementIndex()) > -1)) {
                        IControl section = eroot.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                        IControl control;
                        if (section.getControlType().equalsIgnoreCase("headerframe")) {
                            control = ((EHeaderFrameControl) section).getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                        } else {
                            control = ((EFrameControl) section).getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                        }
                        if (control.getControlType().equals("table")) {
                            m_objControl = (ETableControl) control;
                        } else if (control.getControlType().equals("tab")) {
                            IControl eFrame = eroot.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                            ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                            ETabSheetControl control1 = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetIndex()));
                        } else {
                            m_objControl = (EControl) control;
                        }
                    }
                }
                else {
                    if(!designerInfo.getM_strAction().equals("2")) {
                        m_objControl = (EControl) eroot.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                    }
                }
                    JSONParser parser = new JSONParser();
                    JSONObject eventJson = new JSONObject();
                    JSONParser jSONParser = new JSONParser();
                    String eventString = designerInfo.getEventJson();
                    eventJson = (JSONObject) jSONParser.parse(new StringReader(eventString));
                    m_objControl.parseEventJson(eventJson, m_objControl);
            }
            return new ResponseEntity<>(responseJSON, HttpStatus.OK);
        }
        catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in updateElementCountInJson iformdesigner: updateElementCountInJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }







/**
 * Loads a page template from a local JSON file and populates the designer's form definition from it.
 */
@Override
public ResponseEntity<JSONObject> pageTemplate(JSONObject pageTemplateDetails, HttpServletRequest request)
{
	// Stays empty unless the file is read and parsed, so every failed path returns an empty object
	// with status 500.
	JSONObject jsonForm = new JSONObject();
	
	// The template name is sanitized before it becomes part of a file path under the fixed folder.
	String jsonFileName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(pageTemplateDetails.get("templateName")),true);;
	// get local file as json
	jsonFileName="C:\\TestFiles\\"+jsonFileName+".json";
	jsonFileName=FilenameUtils.normalize(jsonFileName);
	String absolutePath ="";
	Path p = Paths.get(FilenameUtils.normalize(""+jsonFileName));
	File f = p.toFile();
	try 
	{
		// If canonicalization fails, absolutePath stays empty, the existence check below is false
		// and the method returns 500.
		absolutePath = f.getCanonicalPath();
	}
	catch (IOException e)
	{
	}
		
	File jsonFile = new File(FilenameUtils.normalize(""+absolutePath));
	boolean jsonFileExists = jsonFile.exists();
	if(jsonFileExists)
	{
		JSONParser jsonParser =null;
		try 
		{
			 jsonParser = new JSONParser();
			
			FileReader reader = new FileReader(FilenameUtils.normalize(""+absolutePath));

			Object obj = jsonParser.parse(reader);

			jsonForm = (JSONObject) obj;
			FormDef objformdef = null;
			if(jsonForm!=null)
			{
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				// Builds the form definition from the parsed JSON. The mapped-object names it
				// gathers are handed to the designer and then cleared from the helper.
				objformdef = objUtil.populateFormDefObject(jsonForm,null,request, null,false);
				designerObj.setMappedObjects(objUtil.getMappedObjects());
				objUtil.getMappedObjects().clear();
				
			}

			// If the file parsed to JSON null, objformdef is still null here and the next line
			// throws, which ends in the error response.
			designerObj.setM_objFormDef(objformdef);
			// The control map is rebuilt from scratch so it lists only the controls of the newly
			// loaded definition.
			designerObj.getM_objFormDef().setHmcontrols(new HashMap<>());
			designerObj.getM_objFormDef().populateHashMap(designerObj.getM_objFormDef().getHmcontrols());
			// getSession(false) never creates a session, so without an existing one the designer
			// is not stored.
			if(request.getSession(false)!=null)
			{
				// The designer is stored in the session under its form id, which is how later
				// requests find it.
				request.getSession(false).setAttribute(String.valueOf(designerObj.getM_strFormId()), designerObj);
			}
			return new ResponseEntity<JSONObject>(jsonForm, HttpStatus.OK);
		}
		catch(Exception e)
		{
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner","Exception in initializeSubForm IFormDesigner: initializeSubForm()..."+e.getMessage(),e);
		}

	}
	return new ResponseEntity<JSONObject>(jsonForm, HttpStatus.INTERNAL_SERVER_ERROR);
}

@Override
@SuppressWarnings("unchecked")
public ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListview(IFormDesignerInfoDto designerInfo, HttpServletRequest request)
{

	com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
	String cabName="";
	
	// The cabinet name from the token is resolved before the try, so the error log below can still
	// use it.
	cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
	
	try
	{
		IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);

		Menu menuObj = getMenuObject(designerInfo,m_designerObj);
		
		// A fresh sub-root is set on every call. After this method it holds only the column frame
		// layout of the table it selects.
		m_designerObj.getM_objFormDef().setM_objSubRootControl(new ERootControl());
		IControl eFrame;
		// Frames come from the menu when one is resolved and from the form's root control
		// otherwise. Any index out of range or failed parse ends in the 500 response.
		if(menuObj!=null)
		{
			// A header frame and a normal frame are told apart by control type, ignoring case.
			// Both are then read through IControl.
			if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe"))
				eFrame = (EHeaderFrameControl)menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			else
				eFrame = (EFrameControl)menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

		}
		else
		{
			ERootControl rootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objRootControl());	
			if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe"))
				eFrame=(EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			else
				eFrame=(EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
		}
		
		

		// A non-empty sheet id means the table sits inside a tab sheet of a tab control at the
		// element index, not directly in the frame.
		if(designerInfo.getM_strSheetId()!=null && !"".equalsIgnoreCase(designerInfo.getM_strSheetId()))
		{
			ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl)tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));	

			// A non-empty sheet frame element index adds one more level: tab sheet, then frame,
			// then table.
			if(designerInfo.getM_strSheetFrameElementIndex()!=null && !"".equalsIgnoreCase(designerInfo.getM_strSheetFrameElementIndex()))
			{
				EFrameControl frameControl = (EFrameControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
				ETableControl advanceControl = (ETableControl)frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
				ArrayList<IControl> m_arrFrameControls = advanceControl.getM_arrColumFrameLayoutList();
				ERootControl subrootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl());		
				subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
				
			}
			else
			{
				ETableControl advanceControl = (ETableControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
				ArrayList<IControl> m_arrFrameControls = advanceControl.getM_arrColumFrameLayoutList();
				ERootControl subrootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl());		
				subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
			}
		}
		else
		{
			// With no sheet id, the element index must point straight to a table control in the
			// frame.
			ETableControl advanceControl = (ETableControl)eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ArrayList<IControl> m_arrFrameControls = advanceControl.getM_arrColumFrameLayoutList();
			ERootControl subrootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl());		
			subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
		}

		return new ResponseEntity<com.garlevel.json.JSONObject> (eleJSON,HttpStatus.OK);
}
	catch(Exception ex)
	{
		// The exception message goes back to the caller under err_Msg along with status 500.
		eleJSON.put("err_Msg",ex.getMessage());
		ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner","Exception in initializeSubForm IFormDesigner: initializeSubForm()..."+ex.getMessage(),ex);
	}
	
	return new ResponseEntity<com.garlevel.json.JSONObject> (eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);
}

@Override
@SuppressWarnings("unchecked")
public ResponseEntity<JSONObject> convertCWSXmlToJSON(MultipartFile file)
{
	JSONObject jsonObj = new JSONObject();
	try
	{
		ByteArrayInputStream stream = new ByteArrayInputStream(file. getBytes());
		String xmlString = IOUtils. toString(stream, "UTF-8");
		// The upload is read as UTF-8 text and passed through loadXML before XOM parses it.
		Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(xmlString)));
		Element root= doc.getRootElement();

		com.garlevel.json.JSONObject ChildJson=new com.garlevel.json.JSONObject();

		getChildJson(root,ChildJson);

		// The result has one key, the root's local name, whose value is the nested structure of
		// its children.
		jsonObj.put(root.getLocalName(), ChildJson);
		return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
	}
	catch (Exception ex)
	{
		jsonObj.put("err_Msg",ex.getMessage());
		ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner","Exception in Coverting custom webservice output xml to json..."+ex.getMessage(), ex);
	}
	return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.INTERNAL_SERVER_ERROR);
}

/**
 * Walks the elements recursively and keeps only element local names. Leaf elements map to an empty
 * string. Text and attributes are not copied. Errors are logged and not thrown, so the caller may
 * get a partly filled object.
 */
@SuppressWarnings("unchecked")
public static void getChildJson(Element root,com.garlevel.json.JSONObject ChildJson){
	try
	{
		if(root.getChildElements().size()>0)
		{
			for(int i=0;i<root.getChildElements().size();i++)
			{
				Element ele=root.getChildElements().get(i);

				if(ele!=null && ele.getChildElements().size()==0)
				{
					ChildJson.put(ele.getLocalName(), "");
				}
				else
				{
					com.garlevel.json.JSONObject innerchildJson = new com.garlevel.json.JSONObject();
					getChildJson(root.getChildElements().get(i), innerchildJson);
					ChildJson.put(root.getChildElements().get(i).getLocalName(), innerchildJson);
				}
			}
		}
	}
	catch (Exception ex)
	{
		ApplicationLogger.writeErrorLog(null, "InterfaceDesigner","Exception in Coverting custom webservice output xml to json..."+ex.getMessage(), ex);
	}
}

/**
 * Builds a tree for mapping. Each leaf becomes an entry with its label and empty value, mapped and
 * checked fields. Each non-leaf entry also holds its children's array under its own name.
 */
@SuppressWarnings({ "unchecked","rawtypes" })
public static org.json.simple.JSONArray getJSON(Element root,org.json.simple.JSONArray jsonArr)
{

	for(int i =0;i<root.getChildElements().size();i++)
	{
		Element ele=root.getChildElements().get(i);

		if(ele!=null && ele.getChildElements().size()==0)
		{
			
			JSONObject last = new JSONObject();
			last.put("label", ele.getLocalName());
			last.put("value","");
			last.put("mapped", "");
			last.put("checked","");
			jsonArr.add(last);

		}
		else
		{
			org.json.simple.JSONArray arr = new org.json.simple.JSONArray();
			getJSON(root.getChildElements().get(i),arr);
			com.garlevel.json.JSONObject obj=new com.garlevel.json.JSONObject();
			obj.put(root.getChildElements().get(i).getLocalName(), arr);
			obj.put("label",root.getChildElements().get(i).getLocalName());
			obj.put("value","");
			obj.put("mapped","");
			obj.put("checked","");
			jsonArr.add(obj);

		}
	}

	return jsonArr;

}

@Override
@SuppressWarnings({ "unchecked", "rawtypes" })
public ResponseEntity<com.garlevel.json.JSONObject> getDataObjectsforMapping(IFormDesignerInfoDto designerInfo, HttpServletRequest request)
{
	com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
	
	try
	{
		IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
		JSONParser jsonParser = new JSONParser();		
		// The data JSON must be a JSON array of data objects, or the cast fails and status 500 is
		// returned.
		Object obj = jsonParser.parse(designerInfo.getDataJson());
		org.json.simple.JSONArray dataObjectArr = (org.json.simple.JSONArray) obj;
		HashMap<String, DataObject> tableList = new HashMap<>();
		org.json.simple.JSONArray tableArr = new org.json.simple.JSONArray();
		populateTableList(dataObjectArr, tableList, tableArr, "", "", m_designerObj);
		m_designerObj.setTableList(tableList);
		resJson.put("children", tableArr);
		// The designer is stored again so the table list set above stays in place for later
		// requests.
		setDesignerSessionObj(request, m_designerObj, request.getSession(false));
		return new ResponseEntity<com.garlevel.json.JSONObject> (resJson,HttpStatus.OK);
	}
	catch (Exception ex)
	{
		ApplicationLogger.writeErrorLog(null, "InterfaceDesigner","Exception in getDataObjectsforMapping..."+ex.getMessage(), ex);
	}
	return new ResponseEntity<com.garlevel.json.JSONObject> (resJson,HttpStatus.INTERNAL_SERVER_ERROR);

}

/**
 * Turns each data object into a tree node and a DataObject keyed by table name. A later object
 * with the same name replaces the earlier one in tableList, but both nodes are added to tableArr.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public void populateTableList(org.json.simple.JSONArray tableObjectArr, HashMap<String, DataObject> tableList, org.json.simple.JSONArray tableArr, String parentName, String parentTreeName, IFormDesigner m_designerObj)
{
	int i;
	if(tableObjectArr!=null)
	{
		JSONObject tableJsonObj;
		for(i=0; i<tableObjectArr.size(); i++)
		{
			tableJsonObj = (JSONObject) tableObjectArr.get(i);
			com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
			DataObject tableObject = new DataObject();
			// The id falls back to rel_do_id, and the name falls back to alias_name when the name
			// is absent or empty.
			if (tableJsonObj.get("id") != null)
				tableObject.setTableId(tableJsonObj.get("id").toString());
			else if(tableJsonObj.get("rel_do_id") != null)
				tableObject.setTableId(tableJsonObj.get("rel_do_id").toString());
			if (tableJsonObj.get("name") != null && !String.valueOf(tableJsonObj.get("name")).equalsIgnoreCase(""))
				tableObject.setTableName(String.valueOf(tableJsonObj.get("name")));
			else if(tableJsonObj.get("alias_name") != null)
				tableObject.setTableName(String.valueOf(tableJsonObj.get("alias_name")));
			if (tableJsonObj.get("alias_name") != null)
				tableObject.setTableAliasName(String.valueOf(tableJsonObj.get("alias_name")));
			resJson.put("VariableName", tableObject.getTableName());
			resJson.put("SystemDefinedName", tableObject.getTableAliasName());
			resJson.put("VariableId", tableObject.getTableId());
			resJson.put("VariableLength", "0");
			
			// Only an arr_type_do of "Y", in any case, marks the node Unbounded.
			if(tableJsonObj.get("arr_type_do") != null && String.valueOf(tableJsonObj.get("arr_type_do")).equalsIgnoreCase("Y"))
				resJson.put("Unbounded", "Y");
			else
				resJson.put("Unbounded", "N");
			resJson.put("VarPrecision", "0");
			resJson.put("VariableType", "0");
			resJson.put("parentName", parentName); 
			resJson.put("MappingInfo", new org.json.simple.JSONArray());
			String mappedName = "";
			String treeName = "";
			// Under the application parent table the tree-name prefix is dropped. Its children are
			// named as if they were at the top level, e.g. "Child" rather than "Parent.Child".
			if(!parentTreeName.isEmpty() && !m_designerObj.getApplicationParentTable().isEmpty() && parentTreeName.equalsIgnoreCase(m_designerObj.getApplicationParentTable()))
				parentTreeName = "";
			// The mapped name for a child always uses the alias, e.g. "Parent.alias". The tree
			// name uses the table name when treeNameType is true and the alias otherwise.
			if(parentName!=null && !"".equalsIgnoreCase(parentName))  // Getting child objects from parent and child object is not a root object.
			{
				mappedName =  parentName+"."+tableObject.getTableAliasName();
				if(parentTreeName!=null && !"".equalsIgnoreCase(parentTreeName))
				{
					if(treeNameType)
						treeName =  parentTreeName+"."+tableObject.getTableName();
					else
						treeName =  parentTreeName+"."+tableObject.getTableAliasName();
				}
				else
				{
					if(treeNameType)
						treeName =  tableObject.getTableName();
					else
						treeName =  tableObject.getTableAliasName();
				}
			}
			else
			{ 
				// A top-level object is recorded as the application parent table only when an app
				// id is set and is not "0".
				if(!m_designerObj.getM_strAppId().isEmpty() && !"0".equals(m_designerObj.getM_strAppId()))
					m_designerObj.setApplicationParentTable(tableObject.getTableName());   //  This is required to get mapped status of user application parent table
				
				mappedName = tableObject.getTableName();
				if(treeNameType)
					treeName = tableObject.getTableName();
				else
					treeName = tableObject.getTableAliasName();
			}
			resJson.put("treeName", treeName);
			// Mapped status is checked by tree name against the mapped-object names of the
			// service's designer object.
			if(designerObj.getMappedObjects().contains(treeName))
			{
				resJson.put("isMapped", true);
				tableObject.setMapped(true);
			}
			else
			{
				boolean isMapped = false;
				// The application parent table also counts as mapped when any child_do entry's
				// name is in the mapped set. The loop stops at the first match.
				if(m_designerObj.getApplicationParentTable().equalsIgnoreCase(tableObject.getTableName()) && tableJsonObj.get("child_do")!=null)// If application parent table in child object, we need check its childs for mapping conditions.
				{
					org.json.simple.JSONArray childDoArr = (org.json.simple.JSONArray) tableJsonObj.get("child_do");
					JSONObject childDoJsonObj = new JSONObject();
					if(!childDoArr.isEmpty())
					{
						int j;
						for(j=0; j<childDoArr.size(); j++)
						{
							childDoJsonObj = (JSONObject) childDoArr.get(j);
							if(childDoJsonObj!=null && childDoJsonObj.containsKey("name"))
								if(designerObj.getMappedObjects().contains(String.valueOf(childDoJsonObj.get("name"))))
								{
									isMapped = true;
									break;
								}
						}
					}
				}	
				
				tableObject.setMapped(isMapped);
				resJson.put("isMapped", isMapped);
			}
			
			

			// Every node built here is marked with data object type "M".
			resJson.put("dataObjectType", "M");
			tableObject.setDataObjectType("M");
			tableObject.setTreeName(treeName);
			tableList.put(tableObject.getTableName(), tableObject);
			tableArr.add(resJson);
		}
	}
}


	/**
	 * Spring service behind the interface designer. Each call loads the designer state for the request
	 * with getDesignerSessionObj, changes the table map in place, and most paths save it back with
	 * setDesignerSessionObj. The fields are shared by every call, because the class is a singleton
	 * bean.
	 */

    /**
     * This is always true here, so tree names default to the table name and never to the alias. No
     * code in this class changes it.
     */

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> gettableDefinition(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        try {
            org.json.simple.JSONObject dataObjectJson = new org.json.simple.JSONObject();
            JSONParser jsonParser = new JSONParser();
            Object obj = jsonParser.parse(designerInfo.getDataJson());
            dataObjectJson = (org.json.simple.JSONObject) obj;
            org.json.simple.JSONArray columnArr = (org.json.simple.JSONArray) dataObjectJson.get("columns");
            org.json.simple.JSONObject constraintsJSON = (org.json.simple.JSONObject) dataObjectJson.get("constraints");
            HashMap<String, Boolean> columnMap = new HashMap<>();
            IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
            DataObject table = m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name")));
            boolean isParentTable = false;
            // The names are compared ignoring case. The earlier toLowerCase changes nothing. When
            // this is true, every column row in the reply carries isParentTable = "Y".
            if (m_designerObj.getApplicationParentTable().toString().toLowerCase().equalsIgnoreCase(String.valueOf(dataObjectJson.get("name")))) {
                isParentTable = true;
            }
            org.json.simple.JSONArray resArr = new org.json.simple.JSONArray();
            String treeName = designerInfo.getTreeName();
            // When the table is not yet in the session tableList, a new DataObject is built from
            // the JSON and registered under its name. When it is already there, only its DB table
            // name is refreshed from the data source mapping.
            if (table == null) {
                DataObject tableObject = new DataObject();
                if (dataObjectJson.get("id") != null) {
                    tableObject.setTableId(dataObjectJson.get("id").toString());
                } else if (dataObjectJson.get("rel_do_id") != null) {
                    tableObject.setTableId(dataObjectJson.get("rel_do_id").toString());
                }
                if (dataObjectJson.get("name") != null && !String.valueOf(dataObjectJson.get("name")).equalsIgnoreCase("")) {
                    tableObject.setTableName(String.valueOf(dataObjectJson.get("name")));
                } else if (dataObjectJson.get("alias_name") != null) {
                    tableObject.setTableName(String.valueOf(dataObjectJson.get("alias_name")));
                }
                if (dataObjectJson.get("alias_name") != null) {
                    tableObject.setTableAliasName(String.valueOf(dataObjectJson.get("alias_name")));
                }
                org.json.simple.JSONObject datasourcemapObj = new org.json.simple.JSONObject();
                if (dataObjectJson.get("data_source_mapping") != null) {
                    datasourcemapObj = (org.json.simple.JSONObject) dataObjectJson.get("data_source_mapping");
                    org.json.simple.JSONObject basicFields = new org.json.simple.JSONObject();
                    if (datasourcemapObj.get("basic_field_mapping") != null) {
                        basicFields = (org.json.simple.JSONObject) datasourcemapObj.get("basic_field_mapping");
                        org.json.simple.JSONArray basicFieldsTables = new org.json.simple.JSONArray();
                        if (basicFields.get("tables") != null) {
                            basicFieldsTables = (org.json.simple.JSONArray) basicFields.get("tables");
                            if (basicFieldsTables != null && basicFieldsTables.size() > 0) {
                                org.json.simple.JSONObject tablesObj = (org.json.simple.JSONObject) basicFieldsTables.get(0);
                                if (tablesObj != null) {
                                    if (tablesObj.get("tablename") != null) {
                                        tableObject.setDBTableName(String.valueOf(tablesObj.get("tablename")));
                                    }
                                }
                            }
                        }
                    }
                }
                resJson.put("VariableName", tableObject.getTableName());
                resJson.put("SystemDefinedName", tableObject.getTableAliasName());
                resJson.put("VariableId", tableObject.getTableId());
                resJson.put("VariableLength", "0");
                if (dataObjectJson.get("arr_type_do") != null && String.valueOf(dataObjectJson.get("arr_type_do")).equalsIgnoreCase("Y")) {
                    resJson.put("Unbounded", "Y");
                } else {
                    resJson.put("Unbounded", "N");
                }
                resJson.put("VarPrecision", "0");
                resJson.put("VariableType", "0");
                resJson.put("parentName", "");
                resJson.put("MappingInfo", new org.json.simple.JSONArray());
                if (treeName != null && !"".equalsIgnoreCase(treeName)) {
                    resJson.put("treeName", treeName);
                    tableObject.setTreeName(treeName);
                } else {
                    if (treeNameType) {
                        resJson.put("treeName", tableObject.getTableName());
                        tableObject.setTreeName(tableObject.getTableName());
                    } else {
                        resJson.put("treeName", tableObject.getTableAliasName());
                        tableObject.setTreeName(tableObject.getTableAliasName());
                    }
                }
                String mappedName = "";
                String parentName = "";
                if (parentName != null && !"".equalsIgnoreCase(parentName)) {
                    mappedName = parentName + "." + tableObject.getTableName();
                } else {
                    mappedName = tableObject.getTableName();
                }
                String mappedTreeName = tableObject.getTableName();
                if (!treeNameType) {
                    mappedTreeName = tableObject.getTableAliasName();
                }
                // The mapped check uses the treeName sent in the request as it stands, not the
                // fallback picked above. An empty request treeName only matches an empty entry in
                // mappedObjects.
                if (m_designerObj.getMappedObjects().contains(treeName)) {
                    resJson.put("isMapped", true);
                    tableObject.setMapped(true);
                } else {
                    resJson.put("isMapped", false);
                }
                resJson.put("dataObjectType", "M");
                tableObject.setDataObjectType("M");
                // The new object is keyed by its table name. When the JSON name was empty, that is
                // the alias. The later lookups by the JSON "name" then fail, because they use a
                // different key.
                m_designerObj.getTableList().put(tableObject.getTableName(), tableObject);
            } else {
                org.json.simple.JSONObject datasourcemapObj = new org.json.simple.JSONObject();
                if (dataObjectJson.get("data_source_mapping") != null) {
                    datasourcemapObj = (org.json.simple.JSONObject) dataObjectJson.get("data_source_mapping");
                    org.json.simple.JSONObject basicFields = new org.json.simple.JSONObject();
                    if (datasourcemapObj.get("basic_field_mapping") != null) {
                        basicFields = (org.json.simple.JSONObject) datasourcemapObj.get("basic_field_mapping");
                        org.json.simple.JSONArray basicFieldsTables = new org.json.simple.JSONArray();
                        if (basicFields.get("tables") != null) {
                            basicFieldsTables = (org.json.simple.JSONArray) basicFields.get("tables");
                            if (basicFieldsTables != null && basicFieldsTables.size() > 0) {
                                org.json.simple.JSONObject tablesObj = (org.json.simple.JSONObject) basicFieldsTables.get(0);
                                if (tablesObj != null) {
                                    if (tablesObj.get("tablename") != null) {
                                        table.setDBTableName(String.valueOf(tablesObj.get("tablename")));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (constraintsJSON != null) {
                org.json.simple.JSONObject primaryKey = new org.json.simple.JSONObject();
                if (constraintsJSON.get("KeyField") != null) {
                    primaryKey = (org.json.simple.JSONObject) constraintsJSON.get("KeyField");
                    org.json.simple.JSONArray defPK = new org.json.simple.JSONArray();
                    if (primaryKey.get("definition") != null) {
                        defPK = (org.json.simple.JSONArray) primaryKey.get("definition");
                        if (defPK != null && defPK.size() > 0) {
                            for (int i = 0; i < defPK.size(); i++) {
                                org.json.simple.JSONObject defPKJson = (org.json.simple.JSONObject) defPK.get(i);
                                if (defPKJson != null) {
                                    org.json.simple.JSONArray defPKJsonFields = new org.json.simple.JSONArray();
                                    if (defPKJson.get("fields") != null) {
                                        defPKJsonFields = (org.json.simple.JSONArray) defPKJson.get("fields");
                                        if (defPKJsonFields != null && defPKJsonFields.size() > 0) {
                                            for (int j = 0; j < defPKJsonFields.size(); j++) {
                                                org.json.simple.JSONObject defPKJsonFieldsJson = (org.json.simple.JSONObject) defPKJsonFields.get(j);
                                                if (defPKJsonFieldsJson != null) {
                                                    String primaryKeyName = "";
                                                    if (defPKJsonFieldsJson.get("name") != null) {
                                                        primaryKeyName = String.valueOf(defPKJsonFieldsJson.get("name"));
                                                        m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name"))).setPrimaryKey(primaryKeyName);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // columnArr is not checked for null. A table JSON with no "columns" fails here and the
            // call returns 500. Any table object already put into the session is not saved back on
            // that path.
            for (int i = 0; i < columnArr.size(); i++) {
                com.garlevel.json.JSONObject responseColumn = new com.garlevel.json.JSONObject();
                org.json.simple.JSONObject columnJson = (org.json.simple.JSONObject) columnArr.get(i);
                // The column key is its name, with a fallback to its alias. A column with neither
                // still gets a response row, but it has no VariableName and no entry in columnMap.
                if (columnJson.get("name") != null && !String.valueOf(columnJson.get("name")).equalsIgnoreCase("")) {
                    String mappedValue = String.valueOf(dataObjectJson.get("name")) + "." + String.valueOf(columnJson.get("name"));
                    // Columns count as mapped when mappedObjects holds "treeName.column". For
                    // example, tree "Cust" and column "id" give "Cust.id". A null treeName gives
                    // the key "null.id".
                    if (m_designerObj.getMappedObjects().contains(treeName + "." + String.valueOf(columnJson.get("name")))) {
                        columnMap.put(String.valueOf(columnJson.get("name")), true);
                        responseColumn.put("isMapped", true);
                    } else {
                        columnMap.put(String.valueOf(columnJson.get("name")), false);
                        responseColumn.put("isMapped", false);
                    }
                    responseColumn.put("VariableName", String.valueOf(columnJson.get("name")));
                    responseColumn.put("treeName", treeName + "." + String.valueOf(columnJson.get("name")));
                } else if (columnJson.get("alias") != null) {
                    String mappedValue = String.valueOf(dataObjectJson.get("alias_name")) + "." + String.valueOf(columnJson.get("alias"));
                    if (m_designerObj.getMappedObjects().contains(treeName + "." + String.valueOf(columnJson.get("alias")))) {
                        columnMap.put(String.valueOf(columnJson.get("alias")), true);
                        responseColumn.put("isMapped", true);
                    } else {
                        columnMap.put(String.valueOf(columnJson.get("alias")), false);
                        responseColumn.put("isMapped", false);
                    }
                    responseColumn.put("VariableName", String.valueOf(columnJson.get("alias")));
                    responseColumn.put("treeName", treeName + "." + String.valueOf(columnJson.get("alias")));
                }
                if (columnJson.get("precision") != null) {
                    responseColumn.put("VarPrecision", columnJson.get("precision"));
                } else {
                    responseColumn.put("VarPrecision", "0");
                }
                if (columnJson.get("type") != null) {
                    responseColumn.put("VariableType", this.getVarType(String.valueOf(columnJson.get("type"))));
                }
                if (columnJson.get("name") != null) {
                    responseColumn.put("SystemDefinedName", String.valueOf(columnJson.get("name")));
                }
                if (columnJson.get("id") != null) {
                    responseColumn.put("VariableId", columnJson.get("id"));
                }
                if (columnJson.get("length") != null) {
                    responseColumn.put("VariableLength", columnJson.get("length"));
                }
                if (columnJson.get("array") != null) {
                    if ("true".equalsIgnoreCase(String.valueOf(columnJson.get("array")))) {
                        responseColumn.put("Unbounded", "Y");
                    } else {
                        responseColumn.put("Unbounded", "N");
                    }
                }
                if (columnJson.get("description") != null) {
                    responseColumn.put("VariableDesc", String.valueOf(columnJson.get("description")));
                }
                responseColumn.put("parentName", String.valueOf(dataObjectJson.get("name")));
                responseColumn.put("dataObjectType", "M");
                if (isParentTable) {
                    responseColumn.put("isParentTable", "Y");
                }
                resArr.add(responseColumn);
            }
            m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name"))).setColumnMap(columnMap);
            HashMap<String, DataObject> childTables = new HashMap<String, DataObject>();
            org.json.simple.JSONArray childTableArr = (org.json.simple.JSONArray) dataObjectJson.get("child_do");
            // Child data objects are appended to resArr next to the columns and gathered into
            // childTables, with this table's name as their parent.
            this.populateTableList(childTableArr, childTables, resArr, String.valueOf(dataObjectJson.get("name")), treeName, m_designerObj);
            m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name"))).setChildTables(childTables);
            resJson.put("children", resArr);
            // getSession(false) does not create a session. This assumes the session opened earlier
            // is still alive.
            this.setDesignerSessionObj(request, m_designerObj, request.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            // The reply body may already be partly filled, because resJson is written to while
            // parsing goes on.
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in gettableDefinition..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> MappingExist(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        try {
            // The mapped field is a dot path such as "Table.Column", or "Parent.Child.Column" for
            // nested tables. The last segment is the column or child key.
            String[] valueArray = designerInfo.getMappedField().split("\\.");
            IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
            HashMap<String, DataObject> tableList = m_designerObj.getTableList();
            boolean isProcessVarChild = false;
            int flag = 0;
            if (tableList != null) {
                if (designerInfo.isProcessVar()) {
                    // For process variables, only single-segment paths are handled here. Longer
                    // paths fall through to the general branch below, because flag stays 0.
                    DataObject tableObj = m_designerObj.getTableList().get("ProcessVariable");
                    if (valueArray.length == 1) {
                        if ("Y".equalsIgnoreCase(designerInfo.getUnbounded()) && designerInfo.getHasChild()) {
                            isProcessVarChild = true;
                        }
                        flag = 1;
                        boolean isMapped = this.isVarMapped(tableObj, designerInfo.getUnbounded(), valueArray, isProcessVarChild);
                        if (isMapped) {
                            resJson.put("status", "0");
                            if (isProcessVarChild) {
                                m_designerObj.getTableList().get(valueArray[valueArray.length - 1]).setIsMapped(true);
                            }
                        } else {
                            resJson.put("status", "-1");
                        }
                    }
                }
                if (flag == 0) {
                    int valueArrayLength = valueArray.length;
                    int size = 0;
                    // This picks the table segment. For length 1 or 2 it is valueArray[0]. For
                    // "A.B.C" (length 3) it is valueArray[1], the table just before the column.
                    if (valueArrayLength > 2) {
                        size = valueArrayLength - 2;
                    }
                    DataObject tableObj = tableList.get(valueArray[size]);
                    boolean isMapped = false;
                    isMapped = isVarMapped(tableObj, designerInfo.getUnbounded(), valueArray, designerInfo.getHasChild());
                    if (isMapped) {
                        tableObj.setIsMapped(true);
                        if (size > 0) {
                            // Every table segment up to the owning table is marked mapped. For
                            // "A.B.C" that means A and B.
                            for (int i = 0; i <= size; i++) {
                                tableObj = tableList.get(valueArray[i]);
                                tableObj.setIsMapped(true);
                            }
                        }
                        resJson.put("status", "0");
                        // This reads the designerObj field, not the session copy m_designerObj. It
                        // depends on that field having been set elsewhere. If it is null, this
                        // throws and the call returns 500.
                        if (!designerInfo.isProcessVar() && !designerObj.getApplicationParentTable().isEmpty()) {
                            tableObj = tableList.get(designerObj.getApplicationParentTable());
                            tableObj.setIsMapped(true);
                        }
                    } else {
                        resJson.put("status", "-1");
                    }
                }
            }
            this.setDesignerSessionObj(request, m_designerObj, request.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in gettableDefinition..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * This returns true whenever the lookup succeeds, whether the item was already mapped or was
     * just marked mapped now. It returns false only when an exception is thrown and logged, such
     * as a null tableObj, a missing columnMap, or an unknown column.
     */
    public boolean isVarMapped(DataObject tableObj, String unbounded, String[] valueArray, boolean isProcessVarChildArray) {
        boolean result = false;
        try {
            if ("Y".equalsIgnoreCase(unbounded)) {
                // The two conditions together come down to isProcessVarChildArray alone, for any
                // data object type.
                if (tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChildArray
                        || !tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChildArray) {

                    // With child tables present, the last path segment picks the child. If no
                    // child has that key, tableObj becomes null and the next line throws, so the
                    // method returns false.
                    if (tableObj.getChildTables().size() != 0) {
                        tableObj = tableObj.getChildTables().get(valueArray[valueArray.length - 1]);
                    }
                    if (tableObj.isMapped() == true) {
                        return true;
                    } else {
                        tableObj.setMapped(true);
                        return true;
                    }
                } else {
                    // An unknown column gives a null Boolean here, and unboxing it throws. So a
                    // column must already be in columnMap, as filled by gettableDefinition, to
                    // count as mapped.
                    Boolean isColumnMapped = tableObj.getColumnMap().get(valueArray[valueArray.length - 1]);
                    if (isColumnMapped) {
                        return true;
                    }
                    tableObj.getColumnMap().put(valueArray[valueArray.length - 1], true);
                    return true;
                }
            } else {
                Boolean isColumnMapped = tableObj.getColumnMap().get(valueArray[valueArray.length - 1]);
                if (isColumnMapped) {
                    return true;
                }
                tableObj.getColumnMap().put(valueArray[valueArray.length - 1], true);
                return true;
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in isVarMapped..." + ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * This records a mapped path in designerObj.mappedObjects. For "A.B" it adds "A" once, then
     * always adds "A.B", even if that is already present. Null or empty input is ignored.
     */
    public void setDataClassName(String dataClassName) {
        if(dataClassName != null && !dataClassName.equalsIgnoreCase("")){
            try {
                    String[] valueArray = dataClassName.toString().split("\\.");
                    if (valueArray.length > 1) {
                            if (!designerObj.getMappedObjects().contains(valueArray[0])) {
                                    designerObj.getMappedObjects().add(valueArray[0]);
                            }
                    }
                    designerObj.getMappedObjects().add(dataClassName);
            } catch (Exception ex) {
                    ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in setM_strDataClassName..." + ex.getMessage(),ex);
            }
        }
    }




	@Override
	public ResponseEntity<JSONObject> populateSubformFromJson(JSONObject populateJsonData,
			HttpServletRequest request) {
		try {
			JSONObject populatedJson = null;
			JSONObject populateInside = (JSONObject) ((JSONObject) JSONValue.parse(populateJsonData.toJSONString()))
					.get("populateInside");
			if (populateInside != null) {
				Integer elementIndex = null;
				Integer frameIndex = null;
				Integer sheetElementIndex = null;
				Integer sheetIndex = null;
				Integer sheetFrameElementIndex = null;
				Integer stepIndex = null;
				Integer subStepIndex = null;
				Integer subChildMenuIndex = null;
				if (populateInside.containsKey("elementIndex") && populateInside.get("elementIndex") != null
						&& !populateInside.get("elementIndex").equals("")) {
					elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
				}
				if (populateInside.containsKey("frameIndex") && populateInside.get("frameIndex") != null
						&& !populateInside.get("frameIndex").equals("")) {
					frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
				}
				if (populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex") != null
						&& !populateInside.get("sheetElementIndex").equals("")) {
					sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
				}
				if (populateInside.containsKey("sheetId") && populateInside.get("sheetId") != null
						&& !populateInside.get("sheetId").equals("")) {
					sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
				}
				if (populateInside.containsKey("sheetFrameElementIndex")
						&& populateInside.get("sheetFrameElementIndex") != null
						&& !populateInside.get("sheetFrameElementIndex").equals("")) {
					sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
				}
				if (populateInside.containsKey("stepIndex") && populateInside.get("stepIndex") != null
						&& !populateInside.get("stepIndex").equals("")) {
					stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
				}
				if (populateInside.containsKey("subStepIndex") && populateInside.get("subStepIndex") != null
						&& !populateInside.get("subStepIndex").equals("")) {
					subStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subStepIndex")));
				}
				if (populateInside.containsKey("subChildMenuIndex") && populateInside.get("subChildMenuIndex") != null
						&& !populateInside.get("subChildMenuIndex").equals("")) {
					subChildMenuIndex = Integer.parseInt(String.valueOf(populateInside.get("subChildMenuIndex")));

				}
				EButtonControl btnControl = null;
				IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,
						String.valueOf(populateJsonData.get("formId")));

				Menu menuObj = getMenuObject(String.valueOf(stepIndex), String.valueOf(subStepIndex),
						String.valueOf(subChildMenuIndex), m_designerObj);
				ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				IControl eFrame;
				if (menuObj != null) {
					if (menuObj.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					}
				} else {
					if (rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType()
							.equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					}
				}
				if (sheetIndex != null && !"".equalsIgnoreCase(sheetIndex + "")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(elementIndex);
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(sheetIndex);
					if (sheetFrameElementIndex != null
							&& !"".equalsIgnoreCase(sheetFrameElementIndex + "")) {
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
								.get(sheetElementIndex);
						btnControl = (EButtonControl) frameControl.getM_arrEControls().get(sheetFrameElementIndex);
					} else {
						btnControl = (EButtonControl) tabSheetControl.getM_arrEControls().get(sheetElementIndex);
					}
				} else {
					btnControl = (EButtonControl) eFrame.getM_arrEControls().get(elementIndex);
				}

				if (btnControl != null) {
					JSONObject populateElem = (JSONObject) ((JSONObject) JSONValue.parse(populateJsonData.toJSONString()))
							.get("populateElem");
					if (populateElem != null) {
						if (btnControl.getFrameList().size() > 0) {
							btnControl.getFrameList();
							btnControl.getFrameList().clear();
						}
						ObjectPopulationUtil objUtil = new ObjectPopulationUtil();

						populatedJson = objUtil.populateSubFormFrameFromJSON(populateElem, btnControl,
								designerObj.getM_objFormDef(), true);
					}
				}
			}

			return new ResponseEntity<JSONObject>(populatedJson, HttpStatus.OK);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in gettableDefinition..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(populateJsonData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<JSONObject> populateSubformFromJsonInFile(MultipartFile file, String populateInsideJson,
			HttpServletRequest request) {
		JSONObject populateElem = null;
		String FileContent = "";
		String userIndex = "";
		String cabName = "";

		try {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
			userIndex = String.valueOf(sessionData.get("userId"));
		}

			byte[] buffer = new byte[1024];
			ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();

			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));

			// get the zipped file list entry
			ZipEntry ze = zis.getNextEntry();

			while (ze != null) {
				ze.getName();
				int read = zis.read(buffer, 0, 1024);
				if (read >= 0) {
					while (read >= 0) {
						if (buffer.length >= read) {
							fileBytes.write(buffer, 0, read);
						}
						read = zis.read(buffer, 0, 1024);
					}
				}
				ze = zis.getNextEntry();
			}
			FileContent = new String(fileBytes.toByteArray());

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "AddComboOptionOnSetValue",
					"exception in populateJsonfrom " + ex.getMessage(), ex);
		}
		try {
			JSONObject populatedJson = null;
			JSONParser objParser = new JSONParser();
			JSONObject populateInside = (JSONObject) objParser.parse(populateInsideJson);
			if (populateInside != null) {
				Integer elementIndex = null;
				Integer frameIndex = null;
				Integer sheetElementIndex = null;
				Integer sheetIndex = null;
				Integer sheetFrameElementIndex = null;
				Integer stepIndex = null;
				Integer subStepIndex = null;
				Integer subChildMenuIndex = null;
				if (populateInside.containsKey("elementIndex") && populateInside.get("elementIndex") != null
						&& !populateInside.get("elementIndex").equals("")) {
					elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
				}
				if (populateInside.containsKey("frameIndex") && populateInside.get("frameIndex") != null
						&& !populateInside.get("frameIndex").equals("")) {
					frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
				}
				if (populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex") != null
						&& !populateInside.get("sheetElementIndex").equals("")) {
					sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
				}
				if (populateInside.containsKey("sheetId") && populateInside.get("sheetId") != null
						&& !populateInside.get("sheetId").equals("")) {
					sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
				}
				if (populateInside.containsKey("sheetFrameElementIndex")
						&& populateInside.get("sheetFrameElementIndex") != null
						&& !populateInside.get("sheetFrameElementIndex").equals("")) {
					sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
				}
				if (populateInside.containsKey("stepIndex") && populateInside.get("stepIndex") != null
						&& !populateInside.get("stepIndex").equals("")) {
					stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
				}
				if (populateInside.containsKey("subStepIndex") && populateInside.get("subStepIndex") != null
						&& !populateInside.get("subStepIndex").equals("")) {
					subStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subStepIndex")));
				}
				if (populateInside.containsKey("subChildMenuIndex") && populateInside.get("subChildMenuIndex") != null
						&& !populateInside.get("subChildMenuIndex").equals("")) {
					subChildMenuIndex = Integer.parseInt(String.valueOf(populateInside.get("subChildMenuIndex")));

				}
				EButtonControl btnControl = null;

				IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,
						String.valueOf(populateInside.get("formId")));

				Menu menuObj = getMenuObject(String.valueOf(stepIndex), String.valueOf(subStepIndex),
						String.valueOf(subChildMenuIndex), m_designerObj);
				ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				IControl eFrame;
				if (menuObj != null) {
					if (menuObj.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					}
				} else {
					if (rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType()
							.equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					}
				}
				if (sheetIndex != null && !"".equalsIgnoreCase(sheetIndex + "")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(elementIndex);
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(sheetIndex);
					if (sheetFrameElementIndex != null
							&& !"".equalsIgnoreCase(sheetFrameElementIndex + "")) {
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
								.get(sheetElementIndex);
						btnControl = (EButtonControl) frameControl.getM_arrEControls().get(sheetFrameElementIndex);
					} else {
						btnControl = (EButtonControl) tabSheetControl.getM_arrEControls().get(sheetElementIndex);
					}
				} else {
					btnControl = (EButtonControl) eFrame.getM_arrEControls().get(elementIndex);
				}

				if (btnControl != null) {
					populateElem = (JSONObject) objParser.parse(FileContent);
					if (populateElem != null) {
						if (btnControl.getFrameList().size() > 0) {
							btnControl.getFrameList();
							btnControl.getFrameList().clear();
						}
						ObjectPopulationUtil objUtil = new ObjectPopulationUtil();

						populatedJson = objUtil.populateSubFormFrameFromJSON(populateElem, btnControl,
								designerObj.getM_objFormDef(), true);
					}
				}
			}

			return new ResponseEntity<JSONObject>(populatedJson, HttpStatus.OK);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in gettableDefinition..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(populateElem, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> saveAdvanceListview(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {

			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			Menu menuObj = getMenuObject(designerInfo, m_designerObj);
			IControl eFrame;
			if (menuObj != null) {
				if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe"))
					eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				else
					eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe"))
					eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				else
					eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			if (designerInfo.getM_strSheetId() != null && !"".equalsIgnoreCase(designerInfo.getM_strSheetId())) {
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
				if (designerInfo.getM_strSheetFrameElementIndex() != null && !"".equalsIgnoreCase(designerInfo.getM_strSheetFrameElementIndex())) {
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					ETableControl tableControl = (ETableControl) frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					tableControl.setM_arrColumFrameLayoutList(m_arrFrameControls);
				} else {
					ETableControl tableControl = (ETableControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					tableControl.setM_arrColumFrameLayoutList(m_arrFrameControls);
				}
			} else {
				ETableControl tableControl = (ETableControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
				ERootControl subrootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
				ArrayList<IControl> m_arrFrameControls =subrootcontrol.getM_arrFrameControls();
				tableControl.setM_arrColumFrameLayoutList(m_arrFrameControls);
			}

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in saveAdvanceListview IFormDesigner: saveAdvanceListview()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);

		}
	}

	public String getVarType(String type) {
		if (type.equalsIgnoreCase("1"))
			return "String";
		else if (type.equalsIgnoreCase("2"))
			return "Integer";
		else if (type.equalsIgnoreCase("3"))
			return "Long";
		else if (type.equalsIgnoreCase("4"))
			return "Float";
		else if (type.equalsIgnoreCase("5"))
			return "Date";
		else if (type.equalsIgnoreCase("6"))
			return "Binary Data";
		else if (type.equalsIgnoreCase("7"))
			return "Currency";
		else if (type.equalsIgnoreCase("8"))
			return "Boolean";
		else if (type.equalsIgnoreCase("9"))
			return "shortDate";
		else if (type.equalsIgnoreCase("10"))
			return "NText";
		else if (type.equalsIgnoreCase("11"))
			return "Text";
		else if (type.equalsIgnoreCase("12"))
			return "Nvarchar";
		else if (type.equalsIgnoreCase("13"))
			return "PhoneNumber";
		else if (type.equalsIgnoreCase("14"))
			return "Email";
		else
			return type;
	}




    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> removeMapping(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        try {
            String valueArray[] = DesignerInfo.getMappedField().split("\\.");
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            HashMap<String, DataObject> tableList = m_designerObj.getTableList();
            boolean isProcessVarChild = false;
            int flag = 0;
            if (tableList != null) {
                if (DesignerInfo.isProcessVar()) {
                    DataObject tableObj = m_designerObj.getTableList().get("ProcessVariable");
                    if (valueArray.length == 1) {
                        flag = 1;
                        if ("Y".equalsIgnoreCase(DesignerInfo.getUnbounded())) {
                            if (DesignerInfo.getHasChild()) {
                                isProcessVarChild = true;
                            }
                        }
                        unMapVar(valueArray, tableObj, DesignerInfo.getUnbounded(), isProcessVarChild);
                        // For an unbounded process variable with children, the table named by the
                        // last segment is flagged mapped again right after unMapVar has cleared
                        // it.
                        if (isProcessVarChild) {
                            m_designerObj.getTableList().get(valueArray[valueArray.length - 1]).setIsMapped(true);
                        }
                    }
                }
                // flag is 1 only for a single-segment process variable. Such a variable is fully
                // handled above and skips the table walk below.
                if (flag == 0) {
                    int valueArrayLength = valueArray.length;
                    int size = 0;
                    if (valueArrayLength > 2) {
                        size = valueArrayLength - 2;
                    }
                    // size picks the table that owns the last segment. For "A.B.C" the length is 3
                    // and size is 1, so table "B" is used. For "A.B" or "A" size stays 0 and table
                    // "A" is used.
                    DataObject tableObj = tableList.get(valueArray[size]);
                    unMapVar(valueArray, tableObj, DesignerInfo.getUnbounded(), DesignerInfo.getHasChild());
                    Iterator mapElement;
                    Iterator mapElement1;
                    boolean isValid;
                    // size is never negative here, so this block always runs once the generic path
                    // is taken.
                    if (size >= 0) {
                        boolean isMainUnmapped = true;
                        // This runs bottom-up, from the owning table back to the first segment, so
                        // each parent's child check reads an isMapped flag its child has already
                        // updated in this pass. Reversing the order would let a parent keep a
                        // stale true from a child that is cleared later in the loop.
                        for (int i = size; i >= 0; i--) {
                            tableObj = tableList.get(valueArray[i]);
                            int columnMapSize = tableObj.getColumnMap().size();
                            Boolean isColumnMapped = false;
                            if (columnMapSize > 0) {
                                mapElement = tableObj.getColumnMap().entrySet().iterator();
                                isValid = mapElement.hasNext();
                                if (isValid) {
                                    while (isValid) {
                                        Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) mapElement.next();
                                        isColumnMapped = entry.getValue();
                                        if (isColumnMapped) {
                                            break;
                                        }
                                        isValid = mapElement.hasNext();
                                    }
                                }
                            }
                            // Check child table map
                            if (!isColumnMapped) {
                                columnMapSize = tableObj.getChildTables().size();
                                if (columnMapSize > 0) {
                                    mapElement1 = tableObj.getChildTables().entrySet().iterator();
                                    isValid = mapElement1.hasNext();
                                    if (isValid) {
                                        while (isValid) {
                                            Map.Entry<String, DataObject> entry = (Map.Entry<String, DataObject>) mapElement1.next();
                                            isColumnMapped = tableList.get(entry.getKey()).isMapped();
                                            if (isColumnMapped) {
                                                break;
                                            }
                                            isValid = mapElement1.hasNext();
                                        }
                                    }
                                }
                            }
                            if (!isColumnMapped) {
                                tableObj.setIsMapped(false);
                                if (!DesignerInfo.isProcessVar()) {
                                    // Omit Process Variable mapped
                                    if (i == 0 && !m_designerObj.getApplicationParentTable().isEmpty()) {
                                        // Reached First Element of the Mapping therefore checking for Parent Variable Mapping
                                        checkParentIsMapped(m_designerObj);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The changed designer object is written back to the session. Edits made above do not
            // last past this request without this step.
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            resJson.put("status", "0");
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in gettableDefinition..." + ex.getMessage(), ex); //call to the log to log the errors
            resJson.put("status", "-1");
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Applies the same rule as the removeMapping walk to the application parent table: it becomes
     * unmapped only when no column and no child table is mapped. It is never set to mapped here.
     * Does nothing when the parent table name is empty.
     */
    public void checkParentIsMapped(IFormDesigner m_designerObj) {
        if (m_designerObj != null && !m_designerObj.getApplicationParentTable().isEmpty()) {
            HashMap<String, DataObject> tableList = m_designerObj.getTableList();
            DataObject tableObj = tableList.get(m_designerObj.getApplicationParentTable());
            int columnMapSize = tableObj.getColumnMap().size();
            Boolean isColumnMapped = false;
            if (columnMapSize > 0) {
                Iterator mapElement = tableObj.getColumnMap().entrySet().iterator();
                boolean isValid = mapElement.hasNext();
                if (isValid) {
                    while (isValid) {
                        Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) mapElement.next();
                        isColumnMapped = entry.getValue();
                        if (isColumnMapped) {
                            break;
                        }
                        isValid = mapElement.hasNext();
                    }
                }
            }
            if (!isColumnMapped) {
                columnMapSize = tableObj.getChildTables().size();
                if (columnMapSize > 0) {
                    Iterator mapElement = tableObj.getChildTables().entrySet().iterator();
                    boolean isValid = mapElement.hasNext();
                    if (isValid) {
                        while (isValid) {
                            Map.Entry<String, DataObject> entry = (Map.Entry<String, DataObject>) mapElement.next();
                            isColumnMapped = tableList.get(entry.getKey()).isMapped();
                            if (isColumnMapped) {
                                break;
                            }
                            isValid = mapElement.hasNext();
                        }
                    }
                }
            }
            if (!isColumnMapped) {
                tableObj.setIsMapped(false);
            }
        }
    }

    /**
     * Clears one mapping. Unbounded entries with children clear the child table's flag, while
     * everything else sets the column entry for the last path segment to false. Exceptions are
     * logged and swallowed, so callers continue even if nothing was cleared.
     */
    public void unMapVar(String[] valueArray, DataObject tableObj, String unbounded, boolean isProcessVarChild) {
        try {
            // Both halves of the type test require isProcessVarChild, so the data object type does
            // not change the outcome. Only "Y" plus isProcessVarChild selects this branch.
            if ("Y".equalsIgnoreCase(unbounded) && ((tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChild) || (!tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChild))) {
                if (tableObj.getChildTables().size() != 0) {
                    // If the table has no child tables, the flag of tableObj itself is cleared
                    // instead.
                    tableObj = tableObj.getChildTables().get(valueArray[valueArray.length - 1]);
                }
                if (tableObj.isMapped()) {
                    tableObj.setMapped(false);
                }
            } else {
                // Unboxing throws when the column is absent. The exception is caught below, so the
                // put never runs and no new false entry is added for an unknown name.
                boolean isMapped = tableObj.getColumnMap().get(valueArray[valueArray.length - 1]);
                tableObj.getColumnMap().put(valueArray[valueArray.length - 1], false);
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in unMapVar..." + ex.getMessage(), ex); //call to the log to log the errors
        }

    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getprocessVariable(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            String token = sessionRequest.getHeader("Authorization");
            token = IFormUtility.TO_SANITIZE_STRING(token, true);
            org.json.simple.JSONArray jsonArray = null;
            // A blank process name is resolved from the process definition id before the process
            // variables are fetched by name.
            if ("".equalsIgnoreCase(DesignerInfo.getProcessName().trim())) {
                DesignerInfo.setProcessName(pmwprocessDeftableService.getProcessName(DesignerInfo.getProcessdefId()));
            }
            JSONObject processVarList = PMWebApi.getProcessVariables(String.valueOf(DesignerInfo.getProcessdefId()), DesignerInfo.getProcessState(), DesignerInfo.getProcessName(), token);
            JSONObject openProcess = (JSONObject) processVarList.get("OpenProcess");
            ArrayList<com.garlevel.json.JSONObject> processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) openProcess.get("Variable");
            ArrayList<com.garlevel.json.JSONObject> response = new ArrayList<com.garlevel.json.JSONObject>();
            DataObject processVariable = new DataObject();
            processVariable.setTableName("ProcessVariable");
            processVariable.setTableId("-1");
            processVariable.setTableAliasName("ProcessVariable");
            processVariable.setDataObjectType("P");
            // Each entry is rebuilt as com.garlevel.json.JSONObject through a JSON string round
            // trip, so ManipulateVariable can edit it and it can be returned as a child.
            for (int i = 0; i < processVarListarr.size(); i++) {
                String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                ManipulateVariable(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
                response.add(processVarJson);
            }
            m_designerObj.getTableList().put("ProcessVariable", processVariable);
            resJson.put("children", response);
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getprocessVariable..." + ex.getMessage(), ex); //call to the log to log the errors
            // On failure the body is the empty resJson, with no status field.
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getTaskTemplateVariables(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            String token = sessionRequest.getHeader("Authorization");
            token = IFormUtility.TO_SANITIZE_STRING(token, true);
            JSONObject output = PMWebApi.getTaskTemplateVariables(String.valueOf(DesignerInfo.getProcessdefId()), DesignerInfo.getProcessState(), String.valueOf(DesignerInfo.getTaskId()), token);
            org.json.simple.JSONArray tasks = (org.json.simple.JSONArray) output.get("Tasks");
            JSONObject taskData = (JSONObject) tasks.get(0);
            ArrayList<com.garlevel.json.JSONObject> processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) taskData.get("TaskTemplateVars");
            ArrayList<com.garlevel.json.JSONObject> response = new ArrayList<com.garlevel.json.JSONObject>();
            DataObject processVariable = new DataObject();
            processVariable.setTableName("ProcessVariable");
            processVariable.setTableId("-1");
            processVariable.setTableAliasName("ProcessVariable");
            processVariable.setDataObjectType("P");
            if (processVarListarr != null) {
                for (int i = 0; i < processVarListarr.size(); i++) {
                    String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                    com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                    manipulateTemplateVariables(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
                    response.add(processVarJson);
                }
            }
            m_designerObj.getTableList().put("ProcessVariable", processVariable);
            resJson.put("children", response);
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getTaskTemplateVariables..." + ex.getMessage(), ex); //call to the log to log the errors
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getGlobalTemplateVariables(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            String token = sessionRequest.getHeader("Authorization");
            token = IFormUtility.TO_SANITIZE_STRING(token, true);
            JSONObject output = PMWebApi.getGlobalTemplateVariables(String.valueOf(DesignerInfo.getGlobalTemplateId()), token);
            org.json.simple.JSONArray tasks = null;
            if (output != null) {
                tasks = (org.json.simple.JSONArray) output.get("GlobalTemplates");
            }
            ArrayList<com.garlevel.json.JSONObject> processVarListarr = null;
            if (tasks != null && tasks.size() > 0) {
                JSONObject taskData = (JSONObject) tasks.get(0);
                processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) taskData.get("TaskTemplateVars");
            }
            ArrayList<com.garlevel.json.JSONObject> response = new ArrayList<com.garlevel.json.JSONObject>();
            DataObject processVariable = new DataObject();
            processVariable.setTableName("ProcessVariable");
            processVariable.setTableId("-1");
            processVariable.setTableAliasName("ProcessVariable");
            processVariable.setDataObjectType("P");
            if (processVarListarr != null) {
                for (int i = 0; i < processVarListarr.size(); i++) {
                    String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                    com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                    manipulateTemplateVariables(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
                    response.add(processVarJson);
                }
            }
            m_designerObj.getTableList().put("ProcessVariable", processVariable);
            resJson.put("children", response);
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getTaskTemplateVariables..." + ex.getMessage(), ex); //call to the log to log the errors
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Adds one flat template variable to parentTable. The column is keyed by the bare
     * VariableName, and it is marked mapped when its dotted tree name is already in the designer's
     * mapped objects.
     */
    public void manipulateTemplateVariables(com.garlevel.json.JSONObject vardefinition, DataObject parentTable, String parentTableName, String parentTreeName, IFormDesigner m_designerObj) {
        try {
            String variableType = String.valueOf(vardefinition.get("VariableType"));
            vardefinition.put("VariableType", CommonUtility.getProcessVariableType(variableType));
            String variableName = String.valueOf(vardefinition.get("VariableName"));
            String treeName = "";
            String varName = variableName;
            // treeNameType is initialised true and nothing in this class assigns it, so
            // VariableName rather than DisplayName forms the tree name.
            if (!treeNameType) {
                varName = String.valueOf(vardefinition.get("DisplayName"));
            }
            if (parentTreeName.isEmpty()) {
                treeName = varName;
            } else {
                treeName = parentTreeName + "." + varName;
            }
            vardefinition.put("treeName", treeName);
            if (!parentTableName.equalsIgnoreCase("ProcessVariable")) {
                vardefinition.put("parentName", parentTableName);
                // The prefixed variableName is not read after this point. The column map key stays
                // the unprefixed name.
                variableName = parentTableName + "." + variableName;
            } else {
                vardefinition.put("parentName", "");
            }
            if (m_designerObj.getMappedObjects().contains(treeName)) {
                //Variable is already mapped
                parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), true);
                vardefinition.put("isMapped", true);
            } else {
                parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), false);
                vardefinition.put("isMapped", false);
            }
            vardefinition.put("dataObjectType", "P");
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in manipulateTemplateVariables..." + ex.getMessage(), ex);
        }
    }

    /**
     * Recursively converts a process variable definition. An entry with RelationAndMapping becomes
     * a child DataObject, registered both under its parent and in tableList by VariableName, and
     * its mappings become "children". A plain entry becomes a column of parentTable. The tree name
     * grows by one dotted segment per level, for example "Order.Item.Qty".
     */
    public void ManipulateVariable(com.garlevel.json.JSONObject vardefinition, DataObject parentTable, String parentTableName, String parentTreeName, IFormDesigner m_designerObj) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            if (vardefinition.get("RelationAndMapping") != null) {
                DataObject childTable = new DataObject();
                ArrayList<com.garlevel.json.JSONObject> responseArr = new ArrayList<>();
                childTable.setTableName(String.valueOf(vardefinition.get("VariableName")));
                childTable.setTableId(String.valueOf(vardefinition.get("VariableId")));
                String tableName = String.valueOf(vardefinition.get("VariableName"));
                String treeName = tableName;
                // SystemDefinedName can only apply at the top level. For nested entries, the next
                // check rebuilds treeName from VariableName.
                if (!treeNameType && !String.valueOf(vardefinition.get("SystemDefinedName")).isEmpty()) {
                    treeName = String.valueOf(vardefinition.get("SystemDefinedName"));
                }
                if (!parentTreeName.isEmpty()) {
                    treeName = parentTreeName + "." + tableName;
                }
                vardefinition.put("treeName", treeName);
                vardefinition.put("dataObjectType", "P");
                Boolean isMapped = false;
                if (!parentTableName.equalsIgnoreCase("ProcessVariable")) {
                    vardefinition.put("parentName", parentTableName);
                    // tableName is prefixed with the parent path and passed as parentTableName to
                    // the children, so their "parentName" holds the full dotted owner path.
                    tableName = parentTableName + "." + tableName;
                } else {
                    vardefinition.put("parentName", "");
                }
                if (m_designerObj.getMappedObjects().contains(treeName)) {
                    //Variable is already mapped
                    childTable.setMapped(true);
                    vardefinition.put("isMapped", true);
                    isMapped = true;
                } else {
                    childTable.setMapped(false);
                    vardefinition.put("isMapped", false);
                }
                childTable.setDataObjectType("P");
                childTable.setTreeName(treeName);
                HashMap processVarMap = (HashMap) vardefinition.get("RelationAndMapping");
                HashMap processVarMappingsMap = (HashMap) processVarMap.get("Mappings");
                // An entry with RelationAndMapping but no Mapping list is treated as a plain
                // column, carrying the mapped state found above.
                if (processVarMappingsMap != null && processVarMappingsMap.get("Mapping") != null) {
                    ArrayList<com.garlevel.json.JSONObject> processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) processVarMappingsMap.get("Mapping");
                    if (processVarListarr != null) {
                        for (int i = 0; i < processVarListarr.size(); i++) {
                            String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                            com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                            ManipulateVariable(processVarJson, childTable, tableName, treeName, m_designerObj);
                            responseArr.add(processVarJson);
                        }
                    }
                    // tableList is keyed by bare VariableName, so two nested tables with the same
                    // name overwrite each other there, and the last one processed wins.
                    parentTable.getChildTables().put(String.valueOf(vardefinition.get("VariableName")), childTable);
                    m_designerObj.getTableList().put(String.valueOf(vardefinition.get("VariableName")), childTable);
                    vardefinition.remove("RelationAndMapping");
                    vardefinition.put("children", responseArr);
                } else {//If child does not have child node
                    parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), isMapped);
                    vardefinition.remove("RelationAndMapping");
                }
            } else {
                String variableType = String.valueOf(vardefinition.get("VariableType"));
                vardefinition.put("VariableType", CommonUtility.getProcessVariableType(variableType));
                String variableName = String.valueOf(vardefinition.get("VariableName"));
                String treeName = "";
                String varName = variableName;

                if (!treeNameType) {
                    varName = String.valueOf(vardefinition.get("SystemDefinedName"));
                }
                if (parentTreeName.isEmpty()) {
                    treeName = varName;
                } else {
                    treeName = parentTreeName + "." + varName;
                }
                vardefinition.put("treeName", treeName);
                if (!parentTableName.equalsIgnoreCase("ProcessVariable")) {
                    vardefinition.put("parentName", parentTableName);
                    variableName = parentTableName + "." + variableName;
                } else {
                    vardefinition.put("parentName", "");
                }
                if (m_designerObj.getMappedObjects().contains(treeName)) {
                    //Variable is already mapped
                    parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), true);
                    vardefinition.put("isMapped", true);
                } else {
                    parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), false);
                    vardefinition.put("isMapped", false);
                }
                vardefinition.put("dataObjectType", "P");
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in ManipulateVariable..." + ex.getMessage(), ex);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getWebservices(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        try {
            String token = DesignerInfo.getToken();
            ObjectMapper objectMapper = new ObjectMapper();
            JSONObject webServiceList = PMWebApi.getWebservices(DesignerInfo.getProcessdefId(), DesignerInfo.getCabinetName(), DesignerInfo.getProcessState(), DesignerInfo.getToken());
            com.garlevel.json.JSONObject webServiceJson = objectMapper.readValue(webServiceList.toJSONString(), com.garlevel.json.JSONObject.class);
            return new ResponseEntity<>(webServiceJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getWebservices..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }




    @Override
    public ResponseEntity<JSONObject> setSessionToken(IFormDesignerInfoDto designerInfo, HttpServletRequest request,
            HttpSession session) {
        JSONObject resJson = new JSONObject();
        try {

            request.getSession().setAttribute("token", designerInfo.getToken());
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
                    "Exception in setSessionToken..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<JSONObject> convertXMLToFormJson(String formXml, HttpServletRequest request) {
        JSONObject formDefJSON = new JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        try {
            formDefJSON = CommonUtility.getJsonFromXml(formXml);
            return new ResponseEntity<>(formDefJSON, HttpStatus.OK);
        } catch (Exception ex) {
            formDefJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in initializing IFormDesigner: designerInitialization()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(formDefJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
	
	@Override
	public ResponseEntity<JSONObject> getDocumentTableData(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		JSONObject resObject = new JSONObject();
		try {
			org.json.simple.JSONArray resJson = new org.json.simple.JSONArray();
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
			JSONObject tabledefinition = MDMUtility.getDataObjects(String.valueOf(designerInfo.getApplicationId()), token);
			String jsonStr = JSONValue.toJSONString(tabledefinition);
			String tableName = "";
			String tableId = "";
			JSONParser parser = new JSONParser();
			tabledefinition = (JSONObject) parser.parse(jsonStr);
			if (tabledefinition != null && tabledefinition.get("data") != null ) {
				tabledefinition = (JSONObject) tabledefinition.get("data");
				if (tabledefinition != null && tabledefinition.get("data_objects") != null ) {
					org.json.simple.JSONArray tableDataObjects = (org.json.simple.JSONArray) tabledefinition.get("data_objects");
					if (!tableDataObjects.isEmpty()) {
						JSONObject tableData=new JSONObject();
						for (int i = 0; i < tableDataObjects.size(); i++) {
							tableData=(JSONObject) tableDataObjects.get(i);
							if (String.valueOf(tableData.get("name")).toLowerCase().contains("doclisttable")) {
								tableId=String.valueOf(tableData.get("id"));
								tableName = String.valueOf(tableData.get("name"));
								resJson.add(getDocumentTableDefinition(tableName, tableId, token));
							}
						}
					}
				}
			}
			resObject.put("documentTableData", resJson);
			return new ResponseEntity<>(resObject, HttpStatus.OK);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getDocumentTableData..." + ex.getMessage(), ex);
			return new ResponseEntity<>(resObject, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
  public JSONObject getDocumentTableDefinition(String tableName, String tableId, String token) {
    JSONObject responseJSON = new JSONObject();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try (Connection con = dataSource.getConnection()) {
      JSONObject tabledefinition = MDMUtility.getTableDefinition(tableId, tableName, token);
      String jsonStr = JSONValue.toJSONString(tabledefinition);
      JSONParser parser = new JSONParser();
      tabledefinition = (JSONObject) parser.parse(jsonStr);
      tabledefinition = (JSONObject) tabledefinition.get("data");
      org.json.simple.JSONArray columnArr = new org.json.simple.JSONArray();
      if (tabledefinition.get("columns") != null)
        columnArr = (org.json.simple.JSONArray) tabledefinition.get("columns"); 
      JSONObject columnData = new JSONObject();
      org.json.simple.JSONArray columnsArr = new org.json.simple.JSONArray();
      StringBuilder strQuery = new StringBuilder();
      strQuery.append("SELECT DISTINCT(doctype) from ");
      strQuery.append(IFormUtility.TO_SANITIZE_STRING(tableName, true));
      strQuery.append(" WHERE docindex='-22222222'");
      pstmt = con.prepareStatement(strQuery.toString());
      rs = pstmt.executeQuery();
      String res = "";
      com.garlevel.json.JSONObject jsonObj = new com.garlevel.json.JSONObject();
      int itr = 0;
      while (rs.next()) {
        columnData = new JSONObject();
        res = String.valueOf(rs.getString(1));
        itr++;
		columnData.put("columnName", res);
        columnData.put("columnId", String.valueOf(itr));
        columnsArr.add(columnData);
      } 
      responseJSON.put("columns", columnsArr);
      String name = "";
      String id = "";
      responseJSON.put("docTableId", tableId);
      responseJSON.put("docTableName", tableName);
    } catch (Exception ex) {
      ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in getDocumentTableDefinition IFormDesignerServiceImp: getDocumentTableDefinition()..." + ex.getMessage(), ex);
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        } 
        if (rs != null) {
          rs.close();
          rs = null;
        } 
      } catch (Exception ex) {
        ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
      } 
    } 
    return responseJSON;
  }
	
 

    @Override
    public ResponseEntity<JSONObject> populateFormInFile(MultipartFile file, String populateInsideJson,
            HttpServletRequest request) {
        JSONObject populateElem = null;
        String FileContent = "";
        String userIndex = "";
        String cabName = "";
        try {
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
            if (HazelCastUtility.validateToken(token)) {
                JSONObject sessionInfo = ConnectionUtility
                        .getSessionInfoFronInMemoryDB(token, token);
                HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                cabName = String.valueOf(sessionData.get("cabinetName"));
                userIndex = String.valueOf(sessionData.get("userId"));
            }

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));

            // Concatenate the contents of every entry in the uploaded archive
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String zipfileName = zipEntry.getName();
                int read = zis.read(buffer, 0, 1024);
                if (read >= 0) {
                    while (read >= 0) {

                        if (buffer.length >= read) {
                            fileBytes.write(buffer, 0, read);
                        }

                        read = zis.read(buffer, 0, 1024);
                    }
                }

            }
            FileContent = new String(fileBytes.toByteArray());
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "AddComboOptionOnSetValue",
                    "exception in populateJsonfrom " + ex.getMessage(), ex);
        }

        try {
            JSONObject populatedJson = null;
            JSONParser objParser = new JSONParser();
            JSONObject populateInside = (JSONObject) objParser.parse(populateInsideJson);
            if (populateInside != null) {
                Integer elementIndex = null;
                Integer frameIndex = null;
                Integer sheetElementIndex = null;
                Integer sheetIndex = null;
                Integer sheetFrameElementIndex = null;

                if (populateInside.containsKey("elementIndex") && populateInside.get("elementIndex") != null
                        && !populateInside.get("elementIndex").equals("")) {
                    elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
                }

                if (populateInside.containsKey("frameIndex") && populateInside.get("frameIndex") != null
                        && !populateInside.get("frameIndex").equals("")) {
                    frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
                }

                if (populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex") != null
                        && !populateInside.get("sheetElementIndex").equals("")) {
                    sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
                }

                if (populateInside.containsKey("sheetId") && populateInside.get("sheetId") != null
                        && !populateInside.get("sheetId").equals("")) {
                    sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
                }

                if (populateInside.containsKey("sheetFrameElementIndex")
                        && populateInside.get("sheetFrameElementIndex") != null
                        && !populateInside.get("sheetFrameElementIndex").equals("")) {
                    sheetFrameElementIndex = Integer
                            .parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
                }

                ETableControl advListControl = null;
                IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,
                        String.valueOf(populateInside.get("formId")));
                ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();

                IControl eFrame;
                if (rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType()
                        .equalsIgnoreCase("headerframe"))
                    eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
                else
                    eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
                if (sheetIndex != null && !"".equalsIgnoreCase(sheetIndex + "")) {

                    ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(elementIndex);

                    ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
                            .get(sheetIndex);

                    if (sheetFrameElementIndex != null && !"".equalsIgnoreCase(sheetFrameElementIndex + "")) {
                        EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
                                .get(sheetElementIndex);

                        advListControl = (ETableControl) frameControl.getM_arrEControls().get(sheetFrameElementIndex);

                    } else
                        advListControl = (ETableControl) tabSheetControl.getM_arrEControls().get(sheetElementIndex);
                }

                else {
                    advListControl = (ETableControl) eFrame.getM_arrEControls().get(elementIndex);

                }

                if (advListControl != null) {
                    populateElem = (JSONObject) objParser.parse(FileContent);
                }
                if (populateElem != null) {
                    ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                    populatedJson = objUtil.populateFormFrameFromJSON(populateElem, advListControl,
                            designerObj.getM_objFormDef(), true);
                }
            }

            return new ResponseEntity<>(populatedJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
                    "Exception in gettableDefinition..." + ex.getMessage(), ex);
            return new ResponseEntity<>(populateElem, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForMenuFrameElement(
            IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
        IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
            eleJSON.put("status", "-1");
            eleJSON.put("err_Msg", "Position not updated");
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        }
        try {
            Menu menuObj = getMenuObject(designerInfo, m_designerObj);
            IControl eFrame = null;
            if (menuObj != null) {

                if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
                        .getControlType().equalsIgnoreCase("headerframe")) {
                    if ((EHeaderFrameControl) menuObj.getM_arrFrameControls()
                            .get(Integer.parseInt(designerInfo.getM_strFrameIndex())) != null)
                        eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls()
                                .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

                } else if ((EFrameControl) menuObj.getM_arrFrameControls()
                        .get(Integer.parseInt(designerInfo.getM_strFrameIndex())) != null)
                    eFrame = (EFrameControl) menuObj.getM_arrFrameControls()
                            .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
            }

            if (eFrame != null) {
                Collections.swap(eFrame.getM_arrEControls(),
                        Integer.parseInt(designerInfo.getM_strOldPosition()),
                        Integer.parseInt(designerInfo.getM_strNewPosition()));

                eleJSON.put("status", "0");
                eleJSON.put("sus_Msg", "Success");
            }

            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            eleJSON.put("status", "-1");
            eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in updatePositionForMenu IFormDesigner: updatePositionForMenu()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updateFramePosition(IFormDesignerInfoDto designerInfo,
            HttpServletRequest request) {
        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
            if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
                eleJSON.put("status", "-1");
                eleJSON.put("err_Msg", "Position not updated");
                return new ResponseEntity<>(eleJSON, HttpStatus.FORBIDDEN);
            }
            if (m_designerObj == null) {
                return null;
            }
            ERootControl rootcontrol = null;
            if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview())
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
            else
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();

            Collections.swap(rootcontrol.getM_arrFrameControls(),
                    Integer.parseInt(designerInfo.getM_strNewPosition()),
                    Integer.parseInt(designerInfo.getM_strOldPosition()));

            eleJSON.put("status", "0");
            eleJSON.put("sus_Msg", "Success");
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in updateframepostion IFormDesigner: updateAttributePosition()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updateTabFramePosition(IFormDesignerInfoDto designerInfo,
            HttpServletRequest request) {
        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
            if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
                eleJSON.put("status", "-1");
                eleJSON.put("err_Msg", "Position not updated");
                return new ResponseEntity<>(eleJSON, HttpStatus.OK);

            }
            ERootControl rootcontrol = null;

            if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview())
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
            else
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
            IControl eFrame;
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
                    .getControlType().equalsIgnoreCase("headerframe"))
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
                        .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
            else
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
                        .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

            ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
                    .get(Integer.parseInt(designerInfo.getM_strElementIndex()));

            ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
                    .get(Integer.parseInt(designerInfo.getM_strSheetId()));

            Collections.swap(tabSheetControl.getM_arrEControls(),
                    Integer.valueOf(designerInfo.getM_strNewPosition()),
                    Integer.valueOf(designerInfo.getM_strOldPosition()));
            eleJSON.put("status", "0");
            eleJSON.put("sus_Msg", "Success");
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            eleJSON.put("status", "-1");
            eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in updateTabFramePosition IFormDesigner: updateTabFramePosition()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }



		
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForMenuFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		// Equal old and new positions are reported as status -1 with HTTP 200, and the menu's
		// frame list is left unchanged.
		if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", "Position not updated");
			return new ResponseEntity(eleJSON, HttpStatus.OK); 
		}
		try {
			Menu menuObj = getMenuObject(designerInfo ,m_designerObj);
			// Swaps the two frames in place. Either index out of range or non-numeric text throws,
			// which is returned as status -1 with HTTP 500.
			Collections.swap(menuObj.getM_arrFrameControls(),
					Integer.valueOf(designerInfo.getM_strNewPosition()),
					Integer.valueOf(designerInfo.getM_strOldPosition()));

			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updateTabFramePosition IFormDesigner: updateTabFramePosition()..."
							+ ex.getMessage(),
					ex);
		}
		return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);

	}
	
	@Override
	public void createDocTableRecord(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			JSONParser jSONParser = new JSONParser();

			// doclistData is re-parsed from its string form into an org.json.simple array, so each
			// element can be read as a JSONObject below.
			org.json.simple.JSONArray doclistData = (org.json.simple.JSONArray) jSONParser
					.parse(new StringReader(designerInfo.getDoclistData().toString()));
			
			
				// All seeding happens only when an application parent table is set. With no parent
				// table, no rows are inserted at all.
				if (!(m_designerObj.getApplicationParentTable().isEmpty())) {
					String applicationName=m_designerObj.getApplicationParentTable();
					// The logical table name maps to its database name through getTableList. If
					// there is no mapping, the logical name is used as-is.
					if(m_designerObj.getTableList().get(String.valueOf(applicationName)) != null){
					applicationName = m_designerObj.getTableList().get(String.valueOf(applicationName)).getDBTableName();
					}
					String query = "Select count(*) from " + applicationName;
					String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
					// The default is database type "1", the only type that gets the "with(nolock)"
					// hint. If the token does not validate, that default still applies.
					String dbtype = "1";
					if (HazelCastUtility.validateToken(token)) {
						JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
						HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
						dbtype = String.valueOf(sessionData.get("dBT"));
					}
					if ("1".equalsIgnoreCase(dbtype)) {
						query = query + " with(nolock)";
					}
					// Every seed row uses the key '-22222222'. Counting first keeps the insert to
					// once per table, so repeated calls add no duplicates.
					query = query + " where ReferenceKey='-22222222'";
					List<List<String>> objLst = DatabaseUtil.getDataFromDataSource(query,
							designerObj.getIformSession());
					if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
						query = "INSERT INTO " + applicationName
								+ " (ReferenceKey,Stage,ApplicationName,UserName) VALUES ('-22222222', '0:0', '-1','-1')";
						objLst = DatabaseUtil.getDataFromDataSource(query, designerObj.getIformSession());
					}

				// Records which parent tables have already been seeded during this call. A parent
				// shared by several doc lists is counted and inserted only once.
				HashMap<String, String> docParentMap = new HashMap<String, String>();
				if(doclistData != null && !doclistData.isEmpty()){
				for (int i = 0; i < doclistData.size(); i++) {
					JSONObject doclistObj = (JSONObject) doclistData.get(i);
					String doclistTableName = String.valueOf(doclistObj.get("doclistTableName"));
					String doclistParentTableName = String.valueOf(doclistObj.get("doclistParentTableName"));
					
					DataObject tableObj = m_designerObj.getTableList().get(doclistTableName);
					DataObject docParentObj = m_designerObj.getTableList().get(doclistParentTableName);
					
					// A doc list or parent name missing from getTableList throws here. The empty
					// catch at the end then silently ends all remaining seeding.
					doclistTableName = tableObj.getDBTableName();
					doclistParentTableName = docParentObj.getDBTableName();

					if (docParentMap == null || docParentMap.isEmpty()|| !docParentMap.containsKey(doclistParentTableName)) { 
						docParentMap.put(doclistParentTableName, "");
						query = "Select count(*) from " + doclistParentTableName;
						if ("1".equalsIgnoreCase(dbtype)) {
							query = query + " with(nolock)";
						}
						query = query + " where " + docParentObj.getPrimaryKey() + "='-22222222'";
						objLst = DatabaseUtil.getDataFromDataSource(query,
								designerObj.getIformSession());
						if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
							query = "INSERT INTO " + doclistParentTableName + "(" + docParentObj.getPrimaryKey()
									+ ") " + "VALUES ('-22222222')";
							objLst = DatabaseUtil.getDataFromDataSource(query, designerObj.getIformSession());
						}
					}

					String documentTypes = String.valueOf(doclistObj.get("documentTypes"));
					if(!documentTypes.isEmpty()){
					// documentTypes is a "#"-separated list. Empty entries, as in "A##B", are
					// skipped. Each remaining type gets its own seed row in the doc-list table.
					String docArray[] = documentTypes.split("#");
					for (int j = 0; j < docArray.length; j++) {
						if(!docArray[j].isEmpty()){
						// quotes are doubled so the document type stays a single SQL literal
						String docType = docArray[j].replace("'", "''");
						query = "Select count(*) from " + doclistTableName;
						if ("1".equalsIgnoreCase(dbtype)) {
							query = query + " with(nolock)";
						}
						query = query + " where DocType='" + docType + "' and DocIndex='-22222222'";
						objLst = DatabaseUtil.getDataFromDataSource(query,
								designerObj.getIformSession());
						if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
							query = "INSERT INTO " + doclistTableName
									+ " (DocType,DocIndex) VALUES ('" + docType + "','-22222222')";
							objLst = DatabaseUtil.getDataFromDataSource(query, designerObj.getIformSession());
						}
						}
					}
					}
				}
				}
				}
		
		} catch (Exception e) {
		}
	}
			
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteSheetInTab(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			// The sub-root control is used for sub-forms and advanced list views. Every other case
			// uses the main root control.
			ERootControl rootcontrol = null;
			if (designerInfo.isSubForm()||designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}
			// The element is deleted from the form definition before the menu or root frame list
			// is updated.
			deleteElementFromForm(rootcontrol, request, designerInfo);
			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo ,m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					// Frames may be header frames or plain frames. The type check picks the cast,
					// and both expose the same control list.
					if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
							.getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					((ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex())))
							.getM_arrTabSheetControls().remove(Integer.parseInt(designerInfo.getM_strSheetId()));

					String elementCount = String.valueOf(eFrame.getM_arrEControls().size());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("status", "0");
					return new ResponseEntity(eleJSON, HttpStatus.OK);
				}
				else {
					// When there is no menu object, the sheet is located through the root
					// control's own frame list instead.
					if (designerInfo.isSubForm()||designerInfo.isAdvanceListview()) {
						rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
					} else {
						rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
					}
					IControl eFrame;
					if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
							.getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					IControl objTabControl = eFrame.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strElementIndex()));				
					((ETabControl) objTabControl).getM_arrTabSheetControls().remove(Integer.parseInt(designerInfo.getM_strSheetId()));

					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("status", "0");
					return new ResponseEntity(eleJSON, HttpStatus.OK);
				}
			}
			// This success reply is reached only when the designer object is null.
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity(eleJSON, HttpStatus.OK);

		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteSheetInTab IFormDesigner: deleteSheetInTab()..." + ex.getMessage(), ex);
		}
		return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
	}


	@Override
	public ResponseEntity<JSONObject> deLinkDataObject( IFormDesignerInfoDto designerInfo,HttpServletRequest request) {
		JSONObject resJSON = new JSONObject();
		// cabName is filled only after the token validates. Otherwise errors are logged with an
		// empty cabinet name.
		String cabName = "";
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
				cabName = String.valueOf(sessionData.get("cabinetName"));
			}
			// mappedField is a dotted path. The last segment names the child data object. The
			// segment before it names the parent. With a single segment, the application parent
			// table is the parent, so "Orders.Lines" delinks Lines from Orders.
			String[] valueArray = designerInfo.getMappedField().split("\\.");
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			HashMap<String, DataObject> tableList = m_designerObj.getTableList();		
			DataObject childDO = tableList.get(valueArray[valueArray.length - 1]);
			String childId = childDO.getTableId();
			String parentId = ""; 
		
			if (valueArray.length>1) {
				DataObject parentDo = tableList.get(valueArray[valueArray.length - 2]);
				parentId = parentDo.getTableId(); 
			}
			else if(valueArray.length==1) {
				DataObject parentDo = tableList.get(m_designerObj.getApplicationParentTable());
				parentId = parentDo.getTableId(); 
			}
			// maincode -1 means no parent id was found. -2 means an exception, such as an unknown
			// table name throwing on a null lookup.
			if(!"".equals(parentId)) {
				String status = MDMUtility.deLinkAssociation(childId, parentId, m_designerObj.getM_strAppId(), token);
				resJSON.put("maincode", status);				
				return new ResponseEntity(resJSON, HttpStatus.OK);
			}
			resJSON.put("maincode", "-1");
			return new ResponseEntity(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);

		} catch (Exception ex) {
			resJSON.put("maincode", "-2");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deLinkDataObject IFormDesigner: deLinkDataObject()..." + ex.getMessage(), ex);
		}
		return new ResponseEntity(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);

	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTab(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			// Equal positions return before the root control is looked up, so nothing in the form
			// changes.
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity(eleJSON, HttpStatus.OK);
			}
			ERootControl rootcontrol = null;
			if (designerInfo.isSubForm()||designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}
			ETabControl eOldTab = (ETabControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strOldPosition()));
			ETabControl eNewTab = (ETabControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strNewPosition()));

			// These are inserts, not replacements. Both tabs stay at their old places and copies
			// are added, so the frame list grows by two. Each insert also shifts the later indices
			// used by the second add.
			rootcontrol.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getM_strOldPosition()), eNewTab);
			rootcontrol.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getM_strNewPosition()), eOldTab);
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updatePositionForTab IFormDesigner: updatePositionForTab()..." + ex.getMessage(), ex);
		}
		return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
	}


	@Override
	public ResponseEntity<String> uploadFile(String applicationName, String formName, MultipartFile file,
			HttpServletRequest request) {
		try {
			String filename = org.springframework.util.StringUtils.cleanPath(file.getOriginalFilename());
			// The extension is everything after the last dot. With no dot, lastIndexOf returns -1
			// and the whole name becomes the extension, so "readme" is stored as "<uuid>.readme".
			String extension = filename.substring(filename.lastIndexOf(".") + 1);
			// The stored name is a random UUID, so the client's own file name never reaches the
			// disk. Two uploads of the same file never overwrite each other.
			String uuid = UUID.randomUUID().toString();
			String newFilename = IFormUtility.escapeHtml4(uuid + "." + extension);
			String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			// The literal text "null" from configuration is handled the same as a missing value.
			if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
				strApplicationPath = strApplicationPath.trim();

				// Adds a trailing separator only when the configured path is non-empty. An empty
				// or missing value leaves IFormDirectory relative to the working directory.
				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
					strApplicationPath = (new StringBuilder()).append(strApplicationPath).append(File.separator)
							.toString();
				}
			} else {
				strApplicationPath = "";
			}
			File baseDir = new File(strApplicationPath + "IFormDirectory");
			// applicationName and formName arrive URL-encoded and are decoded here, after baseDir
			// is fixed. Example: "My%20App" becomes "My App", giving a path like
			// <config>/IFormDirectory/My App/<form>.
			strApplicationPath = (new StringBuilder()).append(strApplicationPath).append("IFormDirectory")
					.append(File.separatorChar).append(URLDecoder.decode(applicationName, "UTF-8"))
					.append(File.separatorChar).append(URLDecoder.decode(formName, "UTF-8")).toString();

			strApplicationPath = IFormUtility
					.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
			String absolutePath = "";
			Path p = Paths.get(FilenameUtils.normalize("" + strApplicationPath));
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			File dir = new File(FilenameUtils.normalize("" + absolutePath));
			// The directory is checked against baseDir before mkdirs, so a decoded applicationName
			// or formName carrying ".." is rejected before any directory is created outside
			// IFormDirectory.
			requireWithinDirectory(baseDir, dir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String newPath = strApplicationPath + File.separatorChar + newFilename;
			Path p1 = Paths.get(FilenameUtils.normalize("" + newPath));
			File f1 = p1.toFile();
			File newFile = new File(FilenameUtils.normalize(IFormUtility
					.TO_SANITIZE_STRING("" + (newPath).replace("/../", "/"), true)));
			// The final file path is checked separately from its directory because the file name
			// and the replace/sanitize pass build a new path string that could resolve
			// differently.
			requireWithinDirectory(baseDir, newFile);
			try (OutputStream os = new FileOutputStream(newFile);) {
				os.write(file.getBytes());
			}
			return ResponseEntity.ok(IFormUtility.escapeHtml4(newFilename.replace("/../", "/")));
		} catch (IOException e) {
			// This logs through the designerObj field, not a per-request session object.
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Failed to upload file", e);
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Failed to upload file");
		}
	}

	@Override
	public ResponseEntity<String> uploadImageContent(String applicationName, String formName, String imageContent,
			HttpServletRequest request) {
		try {
			String delims = "[;]";
			// imageContent is expected as a data URL, for example "data:image/png;base64,AAAA".
			// parts[0] is "data:image/png", so the extension is "png". Input with no ";" still
			// yields a parts[0].
			String[] parts = imageContent.split(delims);
			String fileExtension = parts[0].substring(parts[0].indexOf("/")+1);
			String uuid = UUID.randomUUID().toString();
			String newFilename = IFormUtility.escapeHtml4(uuid + "." + fileExtension);
			String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			// The Base64 payload is everything after the first comma. With no comma, indexOf
			// returns -1 and the whole string is decoded.
			byte[] imageByte = org.apache.commons.codec.binary.Base64.decodeBase64(
					(IFormUtility.forHtmlAttribute(imageContent.toString()
							.substring(imageContent.toString().indexOf(",") + 1)))
							.getBytes());
			if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
				strApplicationPath = strApplicationPath.trim();

				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
					strApplicationPath = (new StringBuilder()).append(strApplicationPath).append(File.separator)
							.toString();
				}
			} else {
				strApplicationPath = "";
			}
			File baseDir = new File(strApplicationPath + "IFormDirectory");
			strApplicationPath = (new StringBuilder()).append(strApplicationPath).append("IFormDirectory")
					.append(File.separatorChar).append(URLDecoder.decode(applicationName, "UTF-8"))
					.append(File.separatorChar).append(URLDecoder.decode(formName, "UTF-8")).toString();

			strApplicationPath = IFormUtility
					.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
			String absolutePath = "";
			Path p = Paths.get(FilenameUtils.normalize("" + strApplicationPath));
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			File dir = new File(FilenameUtils.normalize("" + absolutePath));
			requireWithinDirectory(baseDir, dir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String newPath = strApplicationPath + File.separatorChar + newFilename;
			Path p1 = Paths.get(FilenameUtils.normalize("" + newPath));
			File newFile = new File(FilenameUtils.normalize(IFormUtility
					.TO_SANITIZE_STRING("" + (newPath).replace("/../", "/"), true)));
			requireWithinDirectory(baseDir, newFile);
			// Only the write is skipped when imageContent is empty. The directory has already been
			// created and the generated name is still returned.
			if (!"".equals(imageContent)) {
				try (OutputStream os = new FileOutputStream(newFile);) {
					os.write(imageByte);
				}
			}
			return ResponseEntity.ok(IFormUtility.escapeHtml4(newFilename.replace("/../", "/")));
		} catch (IOException e) {
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Failed to upload file", e);
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Failed to upload file");
		}
	}

	/**
	 * Resolves both paths to canonical form before comparing, so "..", "." and symbolic links in
	 * the target cannot place it outside baseDir. Path.startsWith compares whole name elements, so
	 * a sibling such as "IFormDirectoryX" does not count as inside "IFormDirectory". Throwing
	 * IOException sends both upload methods into their existing "Failed to upload file" branch.
	 */
	private static void requireWithinDirectory(File baseDir, File target) throws IOException {
		Path base = baseDir.getCanonicalFile().toPath();
		Path resolved = target.getCanonicalFile().toPath();
		if (!resolved.startsWith(base)) {
			throw new IOException("Upload path is outside IFormDirectory");
		}
	}


	/**
	 * Service class for IFormDesigner services
	 *
	 */


        @Override
        public ResponseEntity getImageBuffer(String applicationName, String formName, String imageName, HttpServletResponse resp) {
          try {
              String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
              if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
                  strApplicationPath = strApplicationPath.trim();
                  if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
                      strApplicationPath = strApplicationPath + File.separator;
              } else
                  strApplicationPath = "";
               File imageBaseDir = new File(strApplicationPath + "IFormDirectory");
               strApplicationPath += "IFormDirectory" + File.separatorChar + applicationName + File.separatorChar + formName + File.separatorChar + imageName;
               strApplicationPath = FilenameUtils.normalize(strApplicationPath);
               String absolutePath = "";
               Path p = Paths.get(FilenameUtils.normalize(""+strApplicationPath));
               File f1 = p.toFile();
               absolutePath = f1.getCanonicalPath();
               File image = new File(FilenameUtils.normalize(IFormUtility.TO_SANITIZE_STRING(""+absolutePath,true)));
               if (!isWithinDirectory(imageBaseDir, image)) {
                   throw new IOException("Invalid image path");
               }
               FileInputStream fin = new FileInputStream(image);
               InputStreamResource isr = new InputStreamResource(fin);
               HttpHeaders header = new HttpHeaders();
               header.setContentLength(Files.size(Paths.get(strApplicationPath)));
              return new ResponseEntity(isr, header, HttpStatus.OK);
          } catch (IOException e) {
              ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner", "Failed to upload file", e);
              return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Failed to upload file");
          }
        }


@Override
public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTabAndFrame(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
  com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
  try {
      IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

      if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
          eleJSON.put("status", "-1");
          eleJSON.put("err_Msg", "Position not updated");
          return new ResponseEntity<>(eleJSON, HttpStatus.OK);
      }

      ERootControl rootcontrol = null;
      if(designerInfo.isSubForm() || designerInfo.isAdvanceListview())
          rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
      else
          rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();

      Collections.swap(rootcontrol.getM_arrFrameControls(), Integer.parseInt((designerInfo.getM_strNewPosition())), Integer.parseInt((designerInfo.getM_strOldPosition())));

      return new ResponseEntity<>(eleJSON, HttpStatus.OK);

  } catch (Exception ex) {
      eleJSON.put("status", "-1");
      eleJSON.put("err_Msg", ex.getMessage());
      ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner", "Exception in updatePositionForTabAndFrame IFormDesigner: updatePositionForTabAndFrame()..." + ex.getMessage(), ex);
      return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
  }
}




@Override
public ResponseEntity<JSONObject> populateFormInFileInStep(MultipartFile file, String populateInsideJson, HttpServletRequest request) {
    JSONObject populateElem = null;
    String FileContent="";
    String userIndex="";
    String cabName="";
    try
    {
        String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
        if(HazelCastUtility.validateToken(token)){
            JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
            HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
            cabName = String.valueOf(sessionData.get("cabinetName"));
            userIndex = String.valueOf(sessionData.get("userId"));
        }
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();

        ZipEntry zipEntry;
        // Concatenates the content of every entry in the uploaded zip
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
          while((zipEntry = zis.getNextEntry())!=null)
          {
        	  zipEntry.getName();
             int read = zis.read(buffer, 0, 1024);
             if (read >= 0)
             {
              while (read >= 0)
              {
                if (buffer.length >= read)
                {
                  fileBytes.write(buffer, 0, read);
                }
                  read = zis.read(buffer, 0, 1024);
              }
             }
          }
          FileContent = new String(fileBytes.toByteArray());
    }
    catch(Exception ex)
    {
        ApplicationLogger.writeErrorLog(cabName, "AddComboOptionOnSetValue", "exception in populateJsonfrom " + ex.getMessage(), ex);
    }
    JSONObject populatedJson = null;
    JSONParser objParser = new JSONParser();
    IFormDesignerInfoDto designerInfo=new IFormDesignerInfoDto();
    try
    {
        JSONObject populateInside = (JSONObject) objParser.parse(populateInsideJson);
        if(populateInside!=null)
        {
          Integer elementIndex=null;
          Integer frameIndex=null;
          Integer sheetElementIndex=null;
          Integer sheetIndex=null;
          Integer sheetFrameElementIndex=null;
          Integer stepIndex=null;
          Integer SubStepIndex=null;
          Integer  SubChildMenuIndex=null;
          if(populateInside.containsKey("elementIndex") && populateInside.get("elementIndex")!=null && !populateInside.get("elementIndex").equals("")){
              elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
          }
          if(populateInside.containsKey("frameIndex") && populateInside.get("frameIndex")!=null && !populateInside.get("frameIndex").equals("")){
              frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
          }
          if(populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex")!=null && !populateInside.get("sheetElementIndex").equals("")){
              sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
          }
          if(populateInside.containsKey("sheetId") && populateInside.get("sheetId")!=null && !populateInside.get("sheetId").equals("")){
              sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
          }
          if(populateInside.containsKey("sheetFrameElementIndex") && populateInside.get("sheetFrameElementIndex")!=null && !populateInside.get("sheetFrameElementIndex").equals("")){
              sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
          }
          if(populateInside.containsKey("stepIndex") && populateInside.get("stepIndex")!=null && !populateInside.get("stepIndex").equals("")){
              stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
          }
          if(populateInside.containsKey("SubStepIndex") && populateInside.get("SubStepIndex")!=null && !populateInside.get("SubStepIndex").equals("")){
              SubStepIndex = Integer.parseInt(String.valueOf(populateInside.get("SubStepIndex")));
          }
          if(populateInside.containsKey("SubChildMenuIndex") && populateInside.get("SubChildMenuIndex")!=null && !populateInside.get("SubChildMenuIndex").equals("")){
              SubChildMenuIndex = Integer.parseInt(String.valueOf(populateInside.get("SubChildMenuIndex")));
          }
          if(SubChildMenuIndex==null && stepIndex==null){
              stepIndex=frameIndex;
              SubStepIndex=elementIndex;
              designerInfo.setM_strStepIndex(String.valueOf(stepIndex));
              designerInfo.setM_strSubStepIndex(String.valueOf(SubStepIndex));
          }

            ETableControl advListControl =null;
            IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,String.valueOf(populateInside.get("formId")));

            Menu menuObj = getMenuObject(designerInfo, m_designerObj);

            if (menuObj != null) {
                    IControl eFrame;
                    if((menuObj.getM_arrFrameControls().get(Integer.parseInt(String.valueOf(populateInside.get("frameIndex")))).getControlType().equalsIgnoreCase("headerframe"))) {
                            eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
                    } else {
                            eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
                    }
                    advListControl = (ETableControl) eFrame.getM_arrEControls().get(Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex"))));
            }
            if (advListControl != null)
            {
                populateElem = (JSONObject) objParser.parse(FileContent);
                if(populateElem != null)
                {
                	ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                  populatedJson = objUtil.populateFormFrameFromJSON(populateElem, advListControl,  designerObj.getM_objFormDef(), true);
                }
            }
        }
    }
    catch(Exception e)
    {
    }
  return null;
}



private void copyDir(String oldPath, String newPath) throws Exception
  {
    String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
    if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
      strApplicationPath = strApplicationPath.trim();

      if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
        strApplicationPath = strApplicationPath + File.separator;
      }
    } else {
      strApplicationPath = "";
    }
    strApplicationPath = strApplicationPath + "IFormDirectory" + File.separatorChar;
    strApplicationPath = IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
    String sourcePathDir = (strApplicationPath + oldPath).replace("/../", "/");
    String targetPathDir = (strApplicationPath + newPath).replace("/../", "/");

    File baseDir = new File(strApplicationPath);
    if (!isWithinDirectory(baseDir, new File(sourcePathDir)) || !isWithinDirectory(baseDir, new File(targetPathDir))) {
      throw new IOException("Invalid path");
    }

    Path source = Paths.get(sourcePathDir);
    Path target = Paths.get(targetPathDir);
    File sourceDir = new File(sourcePathDir);
    if (sourceDir.isDirectory() && sourceDir.exists()) {
      try (Stream<Path> input = Files.walk(source)) {
        input.forEach(sourcePath -> {
          try {
            Path targetPath = target.resolve(source.relativize(sourcePath));
            Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
          } catch (IOException ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in renameObjects..." + ex.getMessage(), ex);
          }
        });
      }

      // Deletes the source tree, children before their parent directories
      try (Stream<Path> input = Files.walk(source)) {
        input.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }

    }

  }

  private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
    return target.getCanonicalFile().toPath().startsWith(baseDir.getCanonicalFile().toPath());
  }

  @Override
  public ResponseEntity<JSONObject> renameObjects(@Valid @RequestBody JSONObject renameData, HttpServletRequest request) {
    JSONObject eleJSON = new JSONObject();
    String token = request.getHeader("Authorization");
    String cabName = CommonUtility.validateToken(token);
    String parentPath = String.valueOf(renameData.get("activeAppName")) + File.separatorChar;

    try {
      if (HazelCastUtility.validateToken(token)) {
        int type = Integer.parseInt(String.valueOf(renameData.get("type")).trim());
        switch (type) {
          case 1:
            if ("".equals(String.valueOf(renameData.get("appNameOld")).trim()) || "".equals(String.valueOf(renameData.get("appNameNew")).trim())) {
              return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
            }
            copyDir(String.valueOf(renameData.get("appNameOld")).trim(), String.valueOf(renameData.get("appNameNew")).trim());
            break;
          case 2:
            if ("".equals(String.valueOf(renameData.get("pageNameOld")).trim()) || "".equals(String.valueOf(renameData.get("pageNameNew")).trim())) {
              return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
            }

            copyDir(parentPath + String.valueOf(renameData.get("pageNameOld")).trim(), parentPath
                + String.valueOf(renameData.get("pageNameNew")).trim());
            break;
          case 3:
            if ("".equals(String.valueOf(renameData.get("subPageNameOld")).trim())
                    || "".equals(String.valueOf(renameData.get("subPageNameNew")).trim())) {
              return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
            }
            copyDir(parentPath + String.valueOf(renameData.get("subPageNameOld")).trim(), parentPath
                + String.valueOf(renameData.get("subPageNameNew")).trim());
            break;
          default:
            return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
        }
        return new ResponseEntity<>(eleJSON, HttpStatus.OK);
      } else {
        return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
      }
    } catch (Exception ex) {
      eleJSON.put("err_Msg", ex.getMessage());
      ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in renameObjects..." + ex.getMessage(), ex);
      return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
    }
  }


@Override
public ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListviewInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
  com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
  String token = request.getHeader("Authorization");
  String cabName = CommonUtility.validateToken(token);
  try {
    IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
    Menu menuObj = getMenuObject(designerInfo, m_designerObj);
    m_designerObj.getM_objFormDef().setM_objSubRootControl( new ERootControl());
    ETableControl advanceControl=null;
    if (menuObj != null) {
      IControl eFrame;
      if((menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType()).equalsIgnoreCase("headerframe")) {
              eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
      } else {
              eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
      }
      advanceControl = ( (ETableControl) eFrame.getM_arrEControls().get(Integer.valueOf(designerInfo.getM_strElementIndex())));

      ArrayList< IControl > m_arrFrameControls = (advanceControl.getM_arrColumFrameLayoutList());
      ERootControl subrootcontrol = (ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl();
      subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
    }
    return new ResponseEntity<>(eleJSON, HttpStatus.OK);
  } catch (Exception ex) {
    eleJSON.put("err_Msg", ex.getMessage());
    ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in initializeSubForm IFormDesigner: initializeSubForm()..." + ex.getMessage(), ex);
    return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
  }
}



	
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> zoningLoadImage(IFormDesignerInfoDto designerInfo, MultipartFile file, HttpServletRequest request) {

		String cabName = "";
		String token = request.getHeader("Authorization");
		IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}
		RandomInputStreamSource risImage = null;
		UUID uuid = UUID.randomUUID();
		String encodedString = "";
		IFormUtility.escapeHtml4(uuid.toString()+ "..jpeg");
		com.garlevel.json.JSONObject obj = new com.garlevel.json.JSONObject();
		try {

		// The uploaded bytes are stored on the designer object, so getZoningPage later decodes
		// pages from the file this designer session loaded.
		m_designerObj.setM_byteArray(file.getBytes());
			int pageCount = 0;
			risImage = new RandomInputStreamSource(m_designerObj.getM_byteArray());
			Image objImg = null;
			// Only format 1 gets special handling; every other format is decoded directly from the
			// uploaded bytes.
			int format = NIPLJ.getFileFormat(risImage);
			switch (format) {
			case 1:
				// JPEG-compressed TIFF pages are decoded from their embedded JPEG data
				int compression = Tif6.getCompressionType(risImage.getStream(), 1);
				switch (compression) {
				case 6:
				case 7:
					byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(), 1);
					// Compression types 6 and 7 are handled only when embedded JPEG data can be
					// extracted; otherwise the upload fails with the generic error response.
					if (jpegData == null)
						throw new Exception("not a supported file");
					// The original TIFF stream is closed before the reference is replaced, because
					// the finally block only closes the source held at exit.
					risImage.getStream().close();
					// From here on the page is decoded from the extracted JPEG bytes, not from the
					// uploaded TIFF.
					risImage = new RandomInputStreamSource(jpegData);
					break;
				}

				break;
			default:
				break;

			}
			// Both the TIFF compression probe and the JPEG replacement leave the stream position
			// moved or fresh, so decoding always starts from the beginning of whichever source is
			// now held.
			risImage.getStream().setCurrentPosition(0);
			new ByteArrayInputStream(file.getBytes());
			// The client-supplied name is sanitized and normalized before it is joined to the
			// upload directory; the containment check below still decides whether it is accepted.
			String fileName = FilenameUtils.normalize("" + IFormUtility.TO_SANITIZE_STRING(file.getOriginalFilename(), true));
			Path p = Paths.get(fileName);
			File file1 = p.toFile();
			file1.getCanonicalPath();
			File convFile = new File(
					IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory" + File.separator + fileName);
			String baseDirPath = new File(IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory")
					.getCanonicalPath();
			// The canonical path must lie strictly under the base directory plus a separator, so a
			// name that normalizes to ".." or escapes via links is rejected before anything is
			// written; a sibling such as "IFormDirectoryX" also fails this prefix test.
			if (!convFile.getCanonicalPath().startsWith(baseDirPath + File.separator))
				throw new Exception("invalid file name");
			file.transferTo(convFile);
			// The page count is read from the copy written to disk, while the first page image is
			// decoded from the in-memory bytes.
			pageCount = NIPLJ.getPageCount(convFile.getAbsolutePath());
			m_designerObj.setTotalPages(String.valueOf(pageCount));
			obj.put("totalPages", pageCount);
			DecodeParam decode = new DecodeParam(1, 128);
			// Page 1 is decoded here, so the current page is reset to match before the
			// response is built.
			m_designerObj.setM_iCurrentPage(1);
			objImg = NIPLJ.decodeToImage(risImage, decode);
			NG_BufferedImage objBufImg = new NG_BufferedImage();
			objBufImg.FillInImage(objImg, false);		
		
			m_designerObj.setM_iXDPI(objBufImg.XDPI);
			m_designerObj.setM_iYDPI(objBufImg.YDPI);
			ImageIcon objIcon = new ImageIcon(objImg);
			m_designerObj.setM_divHeight(objIcon.getIconHeight());
			m_designerObj.setM_divWidth(objIcon.getIconWidth());

				// The image is redrawn onto an RGB canvas of the icon's size so that the JPEG
				// writer receives a three-channel image; a zero width or height makes this
				// constructor throw and the request ends with the error response.
				BufferedImage objBufImage = new BufferedImage(m_designerObj.getM_divWidth(),
						m_designerObj.getM_divHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D bImageGraphics = objBufImage.createGraphics();
				bImageGraphics.drawImage(objImg, 0, 0, null);
				RenderedImage rImage = objBufImage;
				String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory";
				// A uniquely named temporary file in the upload directory holds the encoded JPEG,
				// which is read back and returned as Base64 in "imageBuffer".
				File zoneImg = File.createTempFile("IFDesigner", ".jpeg", new File(sAppPath));
				ImageIO.write(rImage, "jpeg", zoneImg);
				byte[] fileContent = FileUtils.readFileToByteArray(zoneImg);
				encodedString = Base64.getEncoder().encodeToString(fileContent);
				obj.put("imageBuffer", encodedString);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in IFormDesigner: zoningLoadImage()..." + ex.getMessage(), ex);
			obj.put("Error", "Failed to upload file");

			return ResponseEntity.ok( obj);
		} finally {
			if (risImage != null) {
				try {
					risImage.getStream().close();
					
				} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
						"\"Exception in IFormDesigner: zoningLoadImage() in finally..." + ex.getMessage(), ex);
				
				}
			}
		}

		return ResponseEntity.ok( obj);
	
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> getZoningPage(IFormDesignerInfoDto designerInfo
			, int pageNumber, HttpServletRequest request) {
		String cabName = "";
		String token = request.getHeader("Authorization");
		IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}
		RandomInputStreamSource risImage = null;
		UUID uuid = UUID.randomUUID();
		String encodedString = "";
		IFormUtility.escapeHtml4(uuid.toString()+ "..jpeg");
		com.garlevel.json.JSONObject obj = new com.garlevel.json.JSONObject();
		try {
			// When the stored current page already equals the stored page count, the request is
			// answered with "No Page Found" before the requested page number is even applied.
			if (m_designerObj.getM_iCurrentPage() == m_designerObj.getM_iPageCount()) {
				obj.put("Error", "No Page Found");
				return ResponseEntity.ok(obj);
			}
			// The requested page number is stored before decoding and is used both for the TIFF
			// compression probe and for DecodeParam, so all three refer to the same page.
			m_designerObj.setM_iCurrentPage(pageNumber);
			
			risImage = new RandomInputStreamSource(m_designerObj.getM_byteArray());
			Image objImg = null;
			int format = NIPLJ.getFileFormat(risImage);
			switch (format) {
			case 1:
				// JPEG-compressed TIFF pages are decoded from their embedded JPEG data
				int compression = Tif6.getCompressionType(risImage.getStream(), m_designerObj.getM_iCurrentPage());
				switch (compression) {
				case 6:
				case 7:
					byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(),
							m_designerObj.getM_iCurrentPage());
					if (jpegData == null)
						throw new Exception("not a supported file");
					risImage.getStream().close();
					risImage = new RandomInputStreamSource(jpegData);
					break;
				}

				break;
			default:
				break;

			}
			risImage.getStream().setCurrentPosition(0);
			DecodeParam decode = new DecodeParam(m_designerObj.getM_iCurrentPage(), 128);
			objImg = NIPLJ.decodeToImage(risImage, decode);
			NG_BufferedImage objBufImg = new NG_BufferedImage();
			// The page total is taken from the session designer object filled during the initial
			// upload, not recomputed from the stored bytes.
			obj.put("totalPages", m_designerObj.getTotalPages());
			objBufImg.FillInImage(objImg, false);
			m_designerObj.setM_iXDPI(objBufImg.XDPI);
			m_designerObj.setM_iYDPI(objBufImg.YDPI);
			ImageIcon objIcon = new ImageIcon(objImg);
			m_designerObj.setM_divHeight(objIcon.getIconHeight());
			m_designerObj.setM_divWidth(objIcon.getIconWidth());
				BufferedImage objBufImage = new BufferedImage(m_designerObj.getM_divWidth(),
						m_designerObj.getM_divHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D bImageGraphics = objBufImage.createGraphics();
				bImageGraphics.drawImage(objImg, 0, 0, null);
				RenderedImage rImage = objBufImage;
				String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory";
				File zoneImg = File.createTempFile("IFDesigner", ".jpeg", new File(sAppPath));
				ImageIO.write(rImage, "jpeg", zoneImg);
				byte[] fileContent = FileUtils.readFileToByteArray(zoneImg);
				encodedString = Base64.getEncoder().encodeToString(fileContent);
				obj.put("imageBuffer", encodedString);
				
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in IFormDesigner: getZoningPage()..." + ex.getMessage(), ex);
			obj.put("Error", "Failed to upload file");

			return ResponseEntity.ok( obj);
		} finally {
			if (risImage != null) {
				try {
					risImage.getStream().close();
					
				} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
						"\"Exception in IFormDesigner: getZoningPage() in finally..." + ex.getMessage(), ex);
				
				}
			}
		}

		return ResponseEntity.ok( obj);
		
	}


	/**
	 * Dispatches on the operation type; a type outside 1 to 14 leaves the response null, and an
	 * exception is logged and also yields null.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addElementInForm(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		
		ResponseEntity<com.garlevel.json.JSONObject> responseEntity = null;
		
		new com.garlevel.json.JSONObject();
		
		String cabName = CommonUtility
				.validateToken(request.getHeader("Authorization"));
		
		try {
			int type = designerInfo.getOpType();
			if(type==1) {  //Add in Simple Form
				
				responseEntity = addElement(designerInfo, request);
				
			}
			else if(type==2) { //Element Added in Menu
				
				responseEntity = addElementInStep(designerInfo,request);
			}
			
			else if(type==3) { //Element Added in Tab Sheet
				
				responseEntity = addNewElementToTabSheet(designerInfo,request);
			}
			
			else if(type==4) { //Element Added in Tab Sheet Frame
				
				responseEntity = addNewElementToTabSheetFrame(designerInfo,request);
			}
			
			else if(type==5) { //Element Added in Tab Sheet in Menu
				
				responseEntity = addNewElementToTabSheetInStep(designerInfo,request);
			}
			
			else if(type==6) { //Element Added in Tab Sheet Frame in Menu
				
				responseEntity = addNewElementToTabSheetFrameInStep(designerInfo,request);
				
			}
				
			else if(type==7) { //Frame Added in Form
								
				responseEntity = addFrame(designerInfo,request);
			}
			
			else if(type==8) {//Frame Added in Menu
							
				responseEntity = addFrameInStep(designerInfo,request);
			}
			
			else if(type==9) {//Tile Element Added in Menu
				
				responseEntity = addTileElementInStep(designerInfo,request);
				
			}
			
			else if(type==10) {//Tab Added in Form
				
				responseEntity = addTabSheetControl(designerInfo,request);
			}
			else if(type==11) {//Menu Added in Form
				
				responseEntity = addStep(designerInfo,request);
			}
			else if(type==12) {//Sub-Menu Added in Form
				
				responseEntity = addSubStep(designerInfo,request);
			}
			else if(type==13) {//Child Menu Added in Form 
				
				responseEntity = addSubChildMenu(designerInfo,request);
			}
			else if(type==14) {//Tile Element Added in Form
				
				responseEntity = addTileElement(designerInfo,request);
			}
			// A "status" of 0 is added only to successful (200) responses; other statuses are
			// passed through unchanged.
			if(responseEntity != null && responseEntity.getStatusCodeValue() == 200) {
				responseEntity.getBody().put("status", 0);
				
			}
			
		} catch (Exception ex) {
			
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addElementInForm IFormDesigner: addElementInForm()..." + ex.getMessage(), ex);	
			
		}
		return responseEntity;
		
	}

	/**
	 * Deletes from the sub-form root when editing a sub-form or advanced list view, otherwise from
	 * the main form root.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElement(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		
		com.garlevel.json.JSONObject eleJson = new com.garlevel.json.JSONObject();
		
		String cabName = CommonUtility
				.validateToken(request.getHeader("Authorization"));
		
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			ERootControl rootcontrol = null ;
			if(designerInfo.isSubForm() || designerInfo.isAdvanceListview()) {
				
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				
			}

			boolean exist = deleteElementFromForm(rootcontrol,request, designerInfo);

			// A found and removed element yields status 0 with HTTP 200; an element not found
			// yields status 1 with HTTP 400, and an exception yields status 1 with HTTP 500, all
			// echoing the control id.
			if(exist) {
				eleJson.put("status", 0);
				eleJson.put("deleteId", designerInfo.getControlid());
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJson, HttpStatus.OK);
			}
			
				eleJson.put("status", 1);
				eleJson.put("deleteId", designerInfo.getControlid());
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJson, HttpStatus.BAD_REQUEST);
			
			
		} catch (Exception ex) {
			
			eleJson.put("status", 1);
			eleJson.put("deleteId", designerInfo.getControlid());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElement IFormDesigner: deleteElement()..." + ex.getMessage(), ex);
			
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJson, HttpStatus.INTERNAL_SERVER_ERROR);
			
		} 
		
	}

	/**
	 * Dispatches position updates by operation type; types outside 1 to 7, or an exception, return
	 * null, and unlike addElementInForm no "status" field is added.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePostitionsInForm(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		
		ResponseEntity<com.garlevel.json.JSONObject> responseEntity = null;		
		
		String cabName = CommonUtility
				.validateToken(request.getHeader("Authorization"));
		
		try {
			int type = designerInfo.getOpType();
			
			if(type==1) { //element moved
				
				responseEntity = updatePosition(designerInfo,request);
			
			}
			else if(type ==  2) { //frame moved
				
				responseEntity = updateFramePosition(designerInfo,request);
				
			}
			else if(type==3) { //element moved in tab sheet
				
				responseEntity = updateTabElementPosition(designerInfo,request);
			}
			else if(type==4) { //element moved in tab sheetframe
				
				responseEntity = updateTabFrameElementPosition(designerInfo,request);
			}
			else if(type==5) { //frame moved in tab sheet
				
				responseEntity = updateTabFramePosition(designerInfo,request);
			}
			else if(type==6) { //frame moved in menu
				
				responseEntity = updatePositionForMenuFrame(designerInfo,request);
			}
			else if(type==7) { //element moved in frame in menu
				
				responseEntity = updatePositionForMenuFrameElement(designerInfo,request);
				
			}
			
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updatePositionInForm IFormDesigner: updatePositionInForm()..." + ex.getMessage(), ex);
		}
		
		return responseEntity;
		
	}




    /*
     * Removes the control, menu entry or wizard step whose id is the requested control id
     * from the form tree and from the form's control map. Returns true as soon as it was found.
     */
    @SuppressWarnings("unlikely-arg-type")
	private boolean deleteElementFromForm(IControl parControl, HttpServletRequest request,
			IFormDesignerInfoDto designerInfo) {
		// Matching on ids is case-insensitive throughout, so "Frame1" and "FRAME1" name the same
		// control.
		IControl eControl = null;
		IFormDesigner m_designerObj = null;
		ArrayList<IControl> eControlList = null;
		boolean found = false;
		try {
			// The session designer object owns the form definition; removals below change it in
			// place, so the caller sees the edited form with no further save step.
			m_designerObj = getDesignerSessionObj(request, designerInfo);
			String deleteControlId = designerInfo.getControlid();
			// Only the root, tab and frame cases recurse into the control tree. A root or tab
			// control that does not hold the id falls through to the menu and wizard search below
			// when a type is given.
			if (parControl instanceof ERootControl) {
				eControlList = ((ERootControl) parControl).getM_arrFrameControls();
				for (int k = 0; k < eControlList.size(); k++) {
					// A top-level child of the root is a frame or a header frame; both are searched
					// as frames.
					eControl = eControlList.get(k);

					// A deleted control is stored in the control map under up to three keys: its
					// control id, its data class name and its custom control id. All three are
					// removed so no alias still points at the removed control.
					if (eControl.getControlId().equalsIgnoreCase(deleteControlId)) {
						m_designerObj.getM_objFormDef().getHmcontrols().remove(eControl.getControlId());
						m_designerObj.getM_objFormDef().getHmcontrols().remove(eControl.getM_strDataClassName());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(eControl.getM_objControlStyle().getM_strCustomControlId());
						// The list entry is removed only after the map keys, which are read from
						// the same object. The method then returns at once, so the index shift
						// caused by remove(k) never affects the loop.
						eControlList.remove(k);
						found = true;
						return found;
					} else if (!eControl.getM_arrEControls().isEmpty()) {
						// Frames are searched depth first. The first match anywhere ends the whole
						// search, so only one element is deleted even when ids repeat.
						found = deleteElementFromForm(eControl, request, designerInfo);
						if (found)
							return found;
					}
				}
			} else if (parControl instanceof ETabControl) {
				// Each tab sheet is matched first as a whole, and only then are its direct
				// children searched.
				for (int i = 0; i < ((ETabControl) parControl).getM_arrTabSheetControls().size(); i++) {
					if (((ETabControl) parControl).getM_arrTabSheetControls().get(i).getControlId()
							.equalsIgnoreCase(deleteControlId)) {
						// The sheet is re-read with get(i) for each key. This is correct only
						// because the list removal comes after all three map removals.
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((ETabControl) parControl).getM_arrTabSheetControls().get(i)
								.getControlId());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((ETabControl) parControl).getM_arrTabSheetControls().get(i)
								.getM_objControlStyle().getM_strCustomControlId());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((ETabControl) parControl).getM_arrTabSheetControls().get(i)
								.getM_strDataClassName());
						((ETabControl) parControl).getM_arrTabSheetControls().remove(i);
						found = true;
						return found;
					} else {
						// Within a sheet, only frame children are searched further. Other children
						// are matched only by their own id.
						eControlList = ((ETabControl) parControl).getM_arrTabSheetControls().get(i)
								.getM_arrEControls();
						for (int k = 0; k < eControlList.size(); k++) {
							if (eControlList.get(k).getControlId().equalsIgnoreCase(deleteControlId)) {
								m_designerObj.getM_objFormDef().getHmcontrols()
								.remove(eControlList.get(k).getControlId());
								m_designerObj.getM_objFormDef().getHmcontrols().remove(
										eControlList.get(k).getM_objControlStyle().getM_strCustomControlId());
								m_designerObj.getM_objFormDef().getHmcontrols()
								.remove(eControlList.get(k).getM_strDataClassName());
								eControlList.remove(k);
								found = true;
								return found;
							} else if (eControlList.get(k) instanceof EFrameControl) {
								if (!eControlList.get(k).getM_arrEControls().isEmpty()) {
									found = deleteElementFromForm(eControlList.get(k), request, designerInfo);
									if (found)
										return found;
								}
							}
						}
					}
				}
			} else if (parControl instanceof EFrameControl || parControl instanceof EHeaderFrameControl) {
				// A frame searches its direct children and recurses only into nested tab controls.
				for (int i = 0; i < parControl.getM_arrEControls().size(); i++) {
					if (deleteControlId.equalsIgnoreCase(parControl.getM_arrEControls().get(i).getControlId())) {
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(parControl.getM_arrEControls().get(i).getControlId());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(parControl.getM_arrEControls().get(i).getM_strDataClassName());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(parControl.getM_arrEControls().get(i).getM_objControlStyle()
								.getM_strCustomControlId());
						parControl.getM_arrEControls().remove(i);
						found = true;
						return found;
					} else if (parControl.getM_arrEControls().get(i) instanceof ETabControl) {
						found = deleteElementFromForm(parControl.getM_arrEControls().get(i), request,
								designerInfo);
						if (found)
							return found;
					}
				}
				// A frame never reaches the menu and wizard search. That search is tied to the
				// navigation list, not to a frame's subtree.
				return found;
			}
			// The navigation search runs only for a type that is non-null and not blank.
			// Whitespace-only types count as blank here.
			if (designerInfo.getType() != null && !designerInfo.getType().isEmpty()
					&& !designerInfo.getType().trim().equalsIgnoreCase("")) {
				if (designerInfo.getType().equalsIgnoreCase("menu")) {
					// The reserved id "wizard" clears the whole navigation list. The entries' ids
					// are not removed from the control map.
					if (deleteControlId.equalsIgnoreCase("wizard")) {
						m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().clear();
						found = true;
						return found;
					} else if (m_designerObj != null) {
						List<Menu> menuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
						for (int i = 0; i < menuList.size(); i++) {
							Menu menu = menuList.get(i);
							if (menu.getMenuId().equalsIgnoreCase(deleteControlId)) {
								// Menus are stored in the control map only under their menu id, so
								// one map removal is enough.
								m_designerObj.getM_objFormDef().getHmcontrols().remove(menu.getMenuId());
								menuList.remove(i);
								found = true;
								return found;
							} else {
								for (int j = 0; j < menu.getM_objSubMenuList().size(); j++) {
									Menu subMenu = menu.getM_objSubMenuList().get(j);
									if (subMenu.getMenuId().equalsIgnoreCase(deleteControlId)) {
										m_designerObj.getM_objFormDef().getHmcontrols().remove(subMenu.getMenuId());
										menu.getM_objSubMenuList().remove(j);
										found = true;
										return found;
									} else {
										// A sub menu's own frames are searched only when it has no
										// child menus. A sub menu with children is treated as a
										// container whose frames live in those children.
										if (subMenu.getM_objSubMenuList().isEmpty()) {
											ArrayList<IControl> framesList = subMenu.getM_arrFrameControls();
											for (int l = 0; l < framesList.size(); l++) {
												IControl controlobject = framesList.get(l);
												if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
													m_designerObj.getM_objFormDef().getHmcontrols()
													.remove(controlobject.getControlId());
													m_designerObj.getM_objFormDef().getHmcontrols()
													.remove(controlobject.getM_strDataClassName());
													m_designerObj.getM_objFormDef().getHmcontrols().remove(controlobject
															.getM_objControlStyle().getM_strCustomControlId());
													framesList.remove(l);
													found = true;
													return found;
												} else if (controlobject instanceof EFrameControl) {
													if (!controlobject.getM_arrEControls().isEmpty()) {
														found = deleteElementFromForm(controlobject, request,
																designerInfo);
														if (found) {
															return found;
														}
													}
												} else if (controlobject instanceof ETabControl) {
													found = deleteElementFromForm(controlobject, request, designerInfo);
													if (found) {
														return found;
													}
												}
											}
										}
										for (int k = 0; k < subMenu.getM_objSubMenuList().size(); k++) {
											Menu subChildMenu = subMenu.getM_objSubMenuList().get(k);

											if (subChildMenu.getMenuId().equalsIgnoreCase(deleteControlId)) {
												m_designerObj.getM_objFormDef().getHmcontrols()
												.remove(subChildMenu.getMenuId());
												subMenu.getM_objSubMenuList().remove(k);
												found = true;
												return found;
											} else {
												ArrayList<IControl> childframesList = subChildMenu
														.getM_arrFrameControls();
												for (int l = 0; l < childframesList.size(); l++) {
													IControl controlobject = childframesList.get(l);
													if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
														m_designerObj.getM_objFormDef().getHmcontrols()
														.remove(controlobject.getControlId());
														m_designerObj.getM_objFormDef().getHmcontrols()
														.remove(controlobject.getM_strDataClassName());
														m_designerObj.getM_objFormDef().getHmcontrols().remove(controlobject
																.getM_objControlStyle().getM_strCustomControlId());
														childframesList.remove(l);
														found = true;
														return found;
													} else if (controlobject instanceof EFrameControl) {
														if (!controlobject.getM_arrEControls().isEmpty()) {
															found = deleteElementFromForm(controlobject, request,
																	designerInfo);
															if (found) {
																return found;
															}
														}
													} else if (controlobject instanceof ETabControl) {
														found = deleteElementFromForm(controlobject, request,
																designerInfo);
														if (found) {
															return found;
														}
													}
												}
											}
										}
									}
								}
							}
							// The frames held directly by a top-level menu are searched only after
							// its whole sub menu subtree has been searched without a match.
							ArrayList<IControl> childframesList = menu.getM_arrFrameControls();
							for (int l = 0; l < childframesList.size(); l++) {
								IControl controlobject = childframesList.get(l);
								if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
									m_designerObj.getM_objFormDef().getHmcontrols()
									.remove(controlobject.getControlId());
									m_designerObj.getM_objFormDef().getHmcontrols()
									.remove(controlobject.getM_strDataClassName());
									m_designerObj.getM_objFormDef().getHmcontrols()
									.remove(controlobject.getM_objControlStyle().getM_strCustomControlId());
									childframesList.remove(l);
									found = true;
									return found;
								} else if (controlobject instanceof EFrameControl) {
									if (!controlobject.getM_arrEControls().isEmpty()) {
										found = deleteElementFromForm(controlobject, request, designerInfo);
										if (found) {
											return found;
										}
									}
								} else if (controlobject instanceof ETabControl) {
									found = deleteElementFromForm(controlobject, request, designerInfo);
									if (found) {
										return found;
									}
								}
							}
						}
					} 
				}
				if (designerInfo.getType().equalsIgnoreCase("wizard")) {
					// Wizard steps share the navigation menu list, so the same reserved id clears
					// every step.
					if (deleteControlId.equalsIgnoreCase("wizard")) {
						m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().clear();
						found = true;
						return found;
					} else if (m_designerObj != null) {
						List<Menu> stepList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();

						for (int l = 0; l < stepList.size(); l++) {
							Menu step = stepList.get(l);
							if (step.getMenuId().equalsIgnoreCase(deleteControlId)) {
								m_designerObj.getM_objFormDef().getHmcontrols().remove(step.getMenuId());
								stepList.remove(l);
								found = true;
								return found;
							} else if (!step.getM_objSubMenuList().isEmpty()) {
								for (int m = 0; m < step.getM_objSubMenuList().size(); m++) {
									Menu subStep = step.getM_objSubMenuList().get(m);
									if (subStep.getMenuId().equalsIgnoreCase(deleteControlId)) {
										m_designerObj.getM_objFormDef().getHmcontrols().remove(subStep.getMenuId());
										step.getM_objSubMenuList().remove(m);
										found = true;
										return found;
									} else {
										ArrayList<IControl> childframesList = subStep.getM_arrFrameControls();
										for (int k = 0; k < childframesList.size(); k++) {
											IControl controlobject = childframesList.get(k);
											if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
												m_designerObj.getM_objFormDef().getHmcontrols()
												.remove(controlobject.getControlId());
												m_designerObj.getM_objFormDef().getHmcontrols()
												.remove(controlobject.getM_strDataClassName());
												m_designerObj.getM_objFormDef().getHmcontrols().remove(
														controlobject.getM_objControlStyle().getM_strCustomControlId());
												childframesList.remove(k);
												found = true;
												return found;
											} else if (controlobject instanceof EFrameControl) {
												if (!controlobject.getM_arrEControls().isEmpty()) {
													found = deleteElementFromForm(controlobject, request, designerInfo);
													if (found) {
														return found;
													}
												}
											} else if (controlobject instanceof ETabControl) {
												found = deleteElementFromForm(controlobject, request, designerInfo);
												if (found) {
													return found;
												}
											}
										}
									}
								}
							} else {
								ArrayList<IControl> childframesList = step.getM_arrFrameControls();
								for (int m = 0; m < childframesList.size(); m++) {
									IControl controlobject = childframesList.get(m);
									if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
										m_designerObj.getM_objFormDef().getHmcontrols()
										.remove(controlobject.getControlId());
										m_designerObj.getM_objFormDef().getHmcontrols()
										.remove(controlobject.getM_strDataClassName());
										m_designerObj.getM_objFormDef().getHmcontrols().remove(
												controlobject.getM_objControlStyle().getM_strCustomControlId());
										childframesList.remove(m);
										found = true;
										return found;
									} else if (controlobject instanceof EFrameControl) {
										if (!controlobject.getM_arrEControls().isEmpty()) {
											found = deleteElementFromForm(controlobject, request, designerInfo);
											if (found) {
												return found;
											}
										}
									} else if (controlobject instanceof ETabControl) {
										found = deleteElementFromForm(controlobject, request, designerInfo);
										if (found) {
											return found;
										}
									}
								}
							}
						}
					} 
				}
			}
		} catch (Exception ex) {
			// Failures are logged and swallowed. The caller gets false, or true if a removal
			// already happened, and never an exception.
			ApplicationLogger.writeConsoleLog("", "InterfaceDesigner",
					"Exception in deleteElementFromForm IFormDesigner: deleteElementFromForm()..." + ex.getMessage());
		}

		return found;
	}
    
    @SuppressWarnings({ "unchecked", "unused" })
	@Override
    public ResponseEntity<com.garlevel.json.JSONObject> reorderMenuPosition(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
    	// Every outcome is returned in this JSON shape: status "0" on success; "-1", "-2" or "-3"
    	// on error, with err_Msg holding the reason.
    	com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
    	// The cabinet name from the Authorization token is used only to tag error log entries.
    	String cabName= CommonUtility.validateToken(request.getHeader("Authorization"));
    	boolean found = false;
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
            // Positions arrive as strings and are compared as text before parsing. "1" and "01"
            // therefore count as different positions here.
            if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
            	eleJSON.put("status", "-3");
            	eleJSON.put("err_Msg", "Position not updated");
        		// An unchanged position is reported as a server error with status -3, not as a
        		// success.
        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
            }

            ERootControl rootcontrol = null;
            if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
            } else
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
           
            // The op type selects the menu level whose order changes. 0 means top menus, 1 means
            // sub menus of the menu whose id is given, and 2 means third-level menus under the sub
            // menu whose id is given.
            switch (designerInfo.getOpType()) {
            case 0: 
            	List<Menu> menuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
            	// Each position is parsed as an int. A non-numeric value throws
            	// NumberFormatException, which the catch turns into status -1.
            	if(menuList.size() >= Integer.parseInt(designerInfo.getM_strOldPosition()) && menuList.size() >= Integer.parseInt(designerInfo.getM_strNewPosition())){
            		Menu objMenu = menuList.get(Integer.parseInt(designerInfo.getM_strOldPosition()));
            		// Collections.swap exchanges the two entries rather than moving one of them.
            		// For example, [A, B, C] with old 0 and new 2 becomes [C, B, A], not [B, C,
            		// A].
            		Collections.swap(menuList, Integer.parseInt(designerInfo.getM_strNewPosition()), Integer.parseInt(designerInfo.getM_strOldPosition()));
            		eleJSON.put("status", "0");
                	eleJSON.put("sus_Msg", "Success");
                	return new ResponseEntity<>(eleJSON , HttpStatus.OK);
	            }else{
	            	eleJSON.put("status", "-2");
	            	eleJSON.put("err_Msg", "Size out of bound");
	        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
	            }
            case 1:
            	menuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
            	Menu menuObj = new Menu();
	            for (int i = 0; i < menuList.size(); i++) {
	            	// The first menu whose id matches the control id, ignoring case, is taken as
	            	// the parent.
	            	if(menuList.get(i).getMenuId().equalsIgnoreCase(designerInfo.getControlid())){
	            		menuObj = menuList.get(i);
	            		break;
	            	}
	            }
            	List<Menu> subMenuList = menuObj.getM_objSubMenuList();
	            if(subMenuList.size() >= Integer.parseInt(designerInfo.getM_strOldPosition()) && subMenuList.size() >= Integer.parseInt(designerInfo.getM_strNewPosition())){
	            	Menu subMenuObj = subMenuList.get(Integer.parseInt(designerInfo.getM_strOldPosition()));
	            	Collections.swap(menuObj.getM_objSubMenuList(), Integer.parseInt(designerInfo.getM_strNewPosition()), Integer.parseInt(designerInfo.getM_strOldPosition()));
	            	eleJSON.put("status", "0");
		        	eleJSON.put("sus_Msg", "Success");
		        	return new ResponseEntity<>(eleJSON , HttpStatus.OK);
	            }else{
	            	eleJSON.put("status", "-2");
	            	eleJSON.put("err_Msg", "Size out of bound");
	        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
	            }
            	
            case 2:
            	menuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
            	menuObj = new Menu();
            	Menu subMenuObj = new Menu();
            	for (int i = 0; i < menuList.size(); i++) {
            		menuObj = menuList.get(i);
            		// Every top menu's sub menus are scanned for the control id. The found flag
            		// stops the outer loop at the first match.
            		for(int j = 0; j < menuObj.getM_objSubMenuList().size(); j++){
            			if(menuObj.getM_objSubMenuList().get(j).getMenuId().equalsIgnoreCase(designerInfo.getControlid())){
            				found = true;
        	            	subMenuObj = menuObj.getM_objSubMenuList().get(j);
        	            	break;
        	            }
            		}
            		if(found)
            			break;
            	}
		        List<Menu> subChildMenuList = subMenuObj.getM_objSubMenuList();
            	if(subChildMenuList.size() >= Integer.parseInt(designerInfo.getM_strOldPosition()) && subChildMenuList.size() >= Integer.parseInt(designerInfo.getM_strNewPosition())){
            		Menu subChildMenuObj = subChildMenuList.get(Integer.parseInt(designerInfo.getM_strOldPosition()));
            		Collections.swap(subMenuObj.getM_objSubMenuList(), Integer.parseInt(designerInfo.getM_strNewPosition()), Integer.parseInt(designerInfo.getM_strOldPosition()));
            		eleJSON.put("status", "0");
	            	eleJSON.put("sus_Msg", "Success");
	            	return new ResponseEntity<>(eleJSON , HttpStatus.OK);
	            }else{
	            	eleJSON.put("status", "-2");
	            	eleJSON.put("err_Msg", "Size out of bound");
	        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
	            }
            default:
            	eleJSON.put("status", "-2");
            	eleJSON.put("err_Msg", "OpType should be either 0,1 or 2");
            	// Any op type other than 0, 1 or 2 is a client error and returns 400.
            	return new ResponseEntity<>(eleJSON , HttpStatus.BAD_REQUEST);
            }
        } catch (Exception ex) {
        	// Parse errors and index errors from get or swap all end here with status -1 and the
        	// exception message.
        	eleJSON.put("status", "-1");
        	eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in reorderMenuPosition IFormDesigner: reorderMenuPosition()..." + ex.getMessage(), ex);
    	    return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }




	
	/**
	 * designerObj is the service's own designer, used by the menu fallbacks at 76 and 158. All
	 * other lookups use the m_designerObj argument.
	 */
	
	/**
	 * These alert fields are set on a rejected upload and are never reset in this method, so a
	 * warning stays set until something else clears it.
	 */
	
	

	//Add Frames and controls in IForm to JSON
	private JSONObject uploadElementJson(JSONObject jsonToUpload, String id, String elem_type,
			 Integer frameIndex,
			 Integer replacedFrameIndex,
			 Integer elementIndex,
			 Integer sheetElementIndex,
			 Integer sheetFrameElementIndex,
			 Integer sheetId,
			 Integer stepIndex,
			 Integer subStepIndex,
			 Integer subChildMenuIndex, 
			 boolean initialCycle,
			 boolean isFirstElement,
			 boolean isAdvanceListview,
			 boolean isSubForm,
			 Integer replacedElementIndex,
			 boolean insideSectionColumn,
			 boolean insideTabColumn,
			 IFormDesigner m_designerObj)
	{
		JSONObject updatedJson = new JSONObject();
		try
		{
			// Two modes share this method. When initialCycle is false the JSON is a nested child
			// already being walked by uploadChildrenJson, so the code only re-indexes it and
			// creates its control under the parent found from id and the index arguments. When
			// initialCycle is true the code instead switches on the type of the drop target in
			// elem_type.
			if(!initialCycle)
			{
				// Rows and columns get no control of their own here. Only their stored indexes and
				// parent_id are rewritten, and their children are uploaded, so the recursion
				// continues through layout wrappers without adding entries to any control list.
				if(jsonToUpload.get("elem_type").equals("row") || jsonToUpload.get("elem_type").equals("column"))
				{
					//Removing old ids from jsonToUpload
					IControl parentElement=null;
					// All stale position keys are stripped before updateIndexes writes the current
					// ones. Without this step, indexes from the place the template was exported
					// could survive beside the new ones.
					jsonToUpload=removeIndexes(jsonToUpload,true,true,true,true,true,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					
					if(jsonToUpload.containsKey("parent_id"))
					{
						//To get the existing parent_id of row or column which is already uploaded
						//The parent_id belongs to frameObj inside sheetObj
						//Similarly id will belong to formRoot at index frame_idx
						
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
						if(parentElement == null) {
							Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), designerObj);
							if(menuObj != null)
								parentElement = menuObj.getM_arrFrameControls().get(frameIndex);
						}
						   
						// parent_id is rewritten to the id of the control that now holds this row
						// or column, so the JSON points at the newly built tree and not at ids
						// from the template.
						jsonToUpload.put("parent_id", parentElement.getControlId());
					}
					if(jsonToUpload.containsKey("children")) 
					{
						if(((org.json.simple.JSONArray)jsonToUpload.get("children")) !=null && ((org.json.simple.JSONArray)jsonToUpload.get("children")).size()>0) {
							org.json.simple.JSONArray elementArray = ((org.json.simple.JSONArray)jsonToUpload.get("children"));							
							// Only the first child's elem_type is passed down as the type for the
							// whole children array, so children are expected to share one type.
							JSONObject temp = (JSONObject)elementArray.get(0);
							jsonToUpload.put("children", uploadChildrenJson( 
									(org.json.simple.JSONArray)jsonToUpload.get("children"),
									id,
									String.valueOf(temp.get("elem_type")),
									frameIndex,
									replacedFrameIndex,
									elementIndex,
									sheetElementIndex,
									sheetFrameElementIndex,
									sheetId,
									stepIndex,
									subStepIndex,
									subChildMenuIndex, 
									initialCycle, 
									false, 
									isAdvanceListview,
									isSubForm,
									replacedElementIndex,
									insideSectionColumn,
									insideTabColumn,
									m_designerObj));
						}
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				
				// Sheets and tabs keep some position keys that other controls lose. The flag
				// patterns passed to removeIndexes differ for each, and the general branch below
				// also passes step and menu indexes to updateIndexes.
				if(jsonToUpload.get("elem_type").equals("sheet")) {
					
					jsonToUpload = removeIndexes(jsonToUpload,false,true,true,true,false,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
				}
				else if(jsonToUpload.get("elem_type").equals("tab")) {
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,true,false,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					if(insideSectionColumn)
					jsonToUpload.put("insideSectionColumn",insideSectionColumn);
					if(insideTabColumn)
					jsonToUpload.put("insideTabColumn",insideTabColumn);
				}
				else {
					jsonToUpload=removeIndexes(jsonToUpload,true,true,true,true,true,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, stepIndex, subStepIndex, subChildMenuIndex);
					// containerControl is kept only when a stepIndex survived re-indexing. In
					// other words, only controls placed inside a menu or wizard step retain it.
					if(!jsonToUpload.containsKey("stepIndex") &&  jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					if(isAdvanceListview)
					jsonToUpload.put("isAdvanceListview",isAdvanceListview);
					if(isSubForm)
					jsonToUpload.put("isSubForm",isSubForm);
				}
				
				IControl parentElement=null;
				
				if(jsonToUpload.get("elem_type").equals("tab")) {
					//SheetObj will belong to frameObj inside sheetObj
					//Similarly id will belong to formRoot at index frame_idx
					String dummyVar = "";
					parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
				}
				else if(jsonToUpload.get("elem_type").equals("sheet")) {
					//SheetObj will belong to frameObj inside sheetObj
					//Similarly id will belong to formRoot at index frame_idx
					parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
				}
				else {				
					
					parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
					
					if(parentElement == null) {
						Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), designerObj);
						parentElement = menuObj.getM_arrFrameControls().get(frameIndex);
					   
					}
				}
				
				if(parentElement != null) {
					// When the parent is a tab, the element being uploaded becomes a new sheet. It
					// is appended to the tab's sheet list, and its position in that list (size -
					// 1) becomes the sheetId for all of its children. For example, a tab that
					// already has 2 sheets gives the new sheet sheetIndex "2".
					if(parentElement.getControlType().equals("tab")) {
							
							IControl elemSheet = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
									m_designerObj.getM_objFormDef().getControlIdCounterMap(), 
									"", "", "");
							((ETabControl)parentElement).getM_arrTabSheetControls().add(elemSheet);
							int sheetIndex = ((ETabControl)parentElement).getM_arrTabSheetControls().size() - 1;
							
							jsonToUpload.put("id", ((ETabSheetControl)elemSheet).getControlId());
							// Indexes are stored in the JSON as strings, here and throughout this
							// method, by concatenating them with "".
							jsonToUpload.put("sheetIndex", sheetIndex + "");
							org.json.simple.JSONArray sheetChildren = (org.json.simple.JSONArray)jsonToUpload.get("children");
							jsonToUpload.put("children", uploadChildrenJson(
									sheetChildren,
									jsonToUpload.get("id") + "",
									jsonToUpload.get("elem_type") + "",
									frameIndex,
									replacedFrameIndex,
									elementIndex,
									sheetElementIndex,
									sheetFrameElementIndex,
									sheetIndex,
									stepIndex,
									subStepIndex,
									subChildMenuIndex,
									false,
									false,
									isAdvanceListview,
									isSubForm,
									replacedElementIndex,
									insideSectionColumn,
									insideTabColumn,
									m_designerObj));
							updatedJson = jsonToUpload;
							return updatedJson;
					}
					
					else {
						if(jsonToUpload.get("elem_type") != null) {
							
							// A tile group creates one control for each entry in tileContents.
							// Each content object receives the id of its own control, while the
							// group itself gets a random "TileGroup" id rather than a control id.
							// Because of this, the group's elementIndex and sheetFrameElementIndex
							// are removed and only the contents carry positions.
							if(jsonToUpload.get("elem_type").equals("tile"))
							{
								
								org.json.simple.JSONArray tileContent = (org.json.simple.JSONArray)jsonToUpload.get("tileContents");
								org.json.simple.JSONArray tileContentArray = new org.json.simple.JSONArray();
								for(int i=0; i<tileContent.size(); i++)
								{
									IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
											m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName").toString() ,
											"", "");
									
									if(econtrol != null)
									{
										parentElement.getM_arrEControls().add(econtrol);
										// This id is overwritten on every pass and then replaced
										// at 233, so only the per-content ids written at 226
										// survive.
										jsonToUpload.put("id", econtrol.getControlId());																
										Integer updatedIndex = parentElement.getM_arrEControls().size()-1;
										
										JSONObject tileContentObj = new JSONObject();
										
										//update indexes to other contents											
										tileContentObj = updateIndexesAccToParent(parentElement, updatedIndex, (JSONObject)tileContent.get(i), frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
										
										tileContentObj.put("id", econtrol.getControlId());
										tileContentArray.add(i, tileContentObj);
									}								
								}
								jsonToUpload.put("tileContents", tileContentArray);
								jsonToUpload.remove("elementIndex");
								jsonToUpload.remove("sheetFrameElementIndex");
								jsonToUpload.put("id", "TileGroup" + UUID.randomUUID());
							}
							else
							{
								IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
										m_designerObj.getM_objFormDef().getControlIdCounterMap(), "" , "", "");
								if(econtrol!=null)
								{
									// A replacedElementIndex of -1 means append. Any other value
									// overwrites the control already at that index, and that same
									// index is then written back as the element's position.
									if(replacedElementIndex != -1)
										parentElement.getM_arrEControls().set(replacedElementIndex, econtrol);
									else
										parentElement.getM_arrEControls().add(econtrol);
									
									
									jsonToUpload.put("id", econtrol.getControlId());																
									Integer updatedIndex = 0;
									if(replacedElementIndex != -1)
										updatedIndex=replacedElementIndex;
									else 
										updatedIndex=parentElement.getM_arrEControls().size()-1;
									
									jsonToUpload = updateIndexesAccToParent(parentElement, updatedIndex, jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
									if(jsonToUpload.get("elem_type").equals("tab")) {
										
										// The tab's own elementIndex, as assigned by
										// updateIndexesAccToParent, becomes the elementIndex for
										// its children so that their sheets resolve under this
										// tab. The value must be numeric text, or parseInt throws
										// and the whole upload drops into the catch block.
										String tabIndex = jsonToUpload.get("elementIndex") + "";
										Integer int_tabIdx = -1;
										if(tabIndex != null) 
										{	tabIndex = jsonToUpload.get("elementIndex").toString();
											if(tabIndex != null)
												int_tabIdx = Integer.parseInt(tabIndex);
										}
										jsonToUpload.put("children", uploadChildrenJson(
												(org.json.simple.JSONArray)jsonToUpload.get("children"),
												jsonToUpload.get("id") + "",
												jsonToUpload.get("elem_type") + "",
												frameIndex,
												replacedFrameIndex,
												int_tabIdx,
												sheetElementIndex,
												sheetFrameElementIndex,
												sheetId,
												stepIndex,
												subStepIndex,
												subChildMenuIndex,
												false,
												false,
												isAdvanceListview,
												isSubForm,
												replacedElementIndex,
												insideSectionColumn,
												insideTabColumn,
												m_designerObj));
									}
									else if(jsonToUpload.get("elem_type").equals("sheet")) {
										
										IControl eSheetControl = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
												m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
										// This call uses the overload without the list and subform
										// flags, and the result is cast to ETabControl, so a sheet
										// can only be added when the control found there is a tab.
										parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
										((ETabControl)parentElement).getM_arrTabSheetControls().add(eSheetControl);
										Integer tempSheetIdx = ((ETabControl)parentElement).getM_arrTabSheetControls().size() - 1;
										jsonToUpload.put("id", eSheetControl.getControlId());
										jsonToUpload.put("sheetIndex", tempSheetIdx + "");
										// The sheetIndex was just written from tempSheetIdx, so
										// parsing it back yields the same number.
										if(jsonToUpload.get("sheetIndex") != null)
											tempSheetIdx = Integer.parseInt(jsonToUpload.get("sheetIndex").toString().trim() + "");
										if(tempSheetIdx == null) tempSheetIdx = -1; 
										jsonToUpload.put("children", uploadChildrenJson(
												(org.json.simple.JSONArray)jsonToUpload.get("children"),
												jsonToUpload.get("id") + "",
												jsonToUpload.get("elem_type") + "",
												frameIndex,
												replacedFrameIndex,
												elementIndex,
												sheetElementIndex,
												sheetFrameElementIndex,
												tempSheetIdx,
												stepIndex,
												subStepIndex,
												subChildMenuIndex,
												false,
												false,
												isAdvanceListview,
												isSubForm,
												replacedElementIndex,
												insideSectionColumn,
												insideTabColumn,
												m_designerObj));
									}
								}
							}
							updatedJson = jsonToUpload;
							return updatedJson;
						}
					}
				}				
				return updatedJson;
				
			}
			// A frame target cannot take a section or a wizard. In those cases the alert fields
			// are set and an empty JSONObject is returned. Other rejection paths return null
			// instead.
			if(elem_type.equals("frame")) {				
				jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
				IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);

				if(jsonToUpload.get("elem_type").equals("section"))
				{
					displayAlert = true;
					alertMessage = "Section can't be uploaded inside of another section";
					alertType = "warning";
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("wizard_v") || jsonToUpload.get("elem_type").equals("wizard_h"))
				{
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " can't be uploaded inside of a section";
					alertType = "warning";
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tab")) {
					// A tab dropped into a frame is wrapped in a generated frame JSON with a fixed
					// ColumnLayout of "4". The wrapper reuses the target frame's id rather than
					// creating a new control, so only the tab becomes a new control, through the
					// recursive call.
					JSONObject autoCreatedControl = new JSONObject();
					if(isAdvanceListview)
						autoCreatedControl.put("isAdvanceListview",isAdvanceListview);
					if(isSubForm)
						autoCreatedControl.put("isSubForm",isSubForm);
					autoCreatedControl.put("id", parentElement.getControlId());
					autoCreatedControl.put("controlName", "frame");
					autoCreatedControl.put("ColumnLayout", "4");
					autoCreatedControl.put("elem_type", "frame");
					autoCreatedControl.put("frameIndex", frameIndex + "");
					if(insideSectionColumn)
						autoCreatedControl.put("insideSectionColumn",insideSectionColumn);
					if(insideTabColumn)
						autoCreatedControl.put("insideTabColumn",insideTabColumn);
					
					// The elementIndex is the last slot of the target frame. It is taken before
					// the tab is added by the recursion, and it is overridden by
					// replacedElementIndex only when this is the first element of a replace.
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
					}
					if(replacedElementIndex != -1 && isFirstElement)
						controlElementIndex = replacedElementIndex;
					autoCreatedControl.put("elementIndex", controlElementIndex + "");
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					
					autoCreatedControl.put("children", uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj));
					updatedJson = autoCreatedControl;
					
					//if the template is uploaded inside section, sending only the tab json instead of frame containing tab
					if(insideSectionColumn)
					{
						// Inside a section column, the caller receives just the tab JSON. The
						// wrapper frame exists only to drive the recursion.
						return (JSONObject) ((org.json.simple.JSONArray)updatedJson.get("children")).get(0);
					}
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tile"))
				{
					// Tiles are routed back through uploadChildrenJson as a single-element array,
					// so the tile-group logic above handles them. Only the first result is
					// returned.
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					org.json.simple.JSONArray resArr = uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj);
					return (JSONObject)resArr.get(0);
				}
				else {					
					// The JSON type is lowercased before it is mapped to an internal control type.
					// The menu branch at 795 does not lowercase it.
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString().toLowerCase());
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "" , "", "");

					ObjectPopulationUtil obj = new ObjectPopulationUtil();
					// Column definitions are copied only for plain tables. The ETableControl
					// instanceof test alone is not enough, because list views also reach this
					// point and are handled separately at 470.
					if(control instanceof ETableControl && control.getControlType().equals("table")) {
						obj.populateColumnInfo(control, (org.json.simple.JSONArray)jsonToUpload.get("columnList"), m_designerObj.getM_objFormDef());
					}
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						// A sheetId greater than -1 means the frame sits inside a tab sheet. In
						// that case the new control's slot is recorded as sheetFrameElementIndex
						// and the outer elementIndex is kept. Otherwise the slot itself becomes
						// elementIndex.
						if(sheetId > -1)
						{
							jsonToUpload.put("elementIndex", elementIndex + "");
							jsonToUpload.put("frameIndex", "" + frameIndex);
							jsonToUpload.put("sheetIndex", sheetId + "");
							jsonToUpload.put("sheetElementIndex", sheetElementIndex + "");
							jsonToUpload.put("sheetFrameElementIndex", controlElementIndex + "");							
						}
						else
						{
							jsonToUpload.put("elementIndex", controlElementIndex + "");
							jsonToUpload.put("frameIndex", "" + frameIndex);
						}
					}
					else if(parentElement.getControlType().equals("sheet")) {
						parentElement.getM_arrEControls().add(control);
						controlElementIndex = parentElement.getM_arrEControls().size()-1;
						jsonToUpload.put("elementIndex", elementIndex + "");
						jsonToUpload.put("frameIndex", "" + frameIndex);
						jsonToUpload.put("sheetIndex", sheetId + "");
						jsonToUpload.put("sheetElementIndex", controlElementIndex + "");
						if(jsonToUpload.containsKey("sheetFrameElementIndex"))
							jsonToUpload.remove("sheetFrameElementIndex");
					}
					// Advanced list views build their inner layout frames from the JSON. A fresh,
					// empty mandatory map is passed for each upload.
					if(ETYPE.equalsIgnoreCase("advancelistView")){
						
						HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<>();
						obj.populateLayoutFrames(jsonToUpload,(ETableControl)control,m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
									
			}
		
			if(elem_type.equals("sheet")) {
				//Add Frames and controls in IForm to JSON

				if(jsonToUpload.get("elem_type").equals("frame"))
				{
					IControl eFrame=null;
					// A frame uploaded into a sheet keeps a different set of position keys than a
					// frame uploaded into the form. Its stored position becomes the sheet slot,
					// not the form frame index.
					jsonToUpload=removeIndexes(jsonToUpload,false,true,false,false,false,false,true,true,true);					
					
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					
					// The list view and subform flags are overwritten with the current values
					// whenever the JSON already carried them. This way a template from a subform
					// cannot stay marked as one when it is placed in the main form, and the
					// reverse also holds.
					if (jsonToUpload.containsKey("isAdvanceListview") || isAdvanceListview) {						
						jsonToUpload.put("isAdvanceListview", isAdvanceListview);						
					}
					if (jsonToUpload.containsKey("isSubForm") || isSubForm) {						
						jsonToUpload.put("isSubForm", isSubForm);						
					}
					
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					
					if(parentElement!=null)
					{
						// Only the first element of a replace overwrites an existing frame slot.
						// Every later frame in the same upload is appended.
						if(replacedFrameIndex != -1 && isFirstElement)
							parentElement.getM_arrEControls().set(replacedFrameIndex, eFrame);
						else
							parentElement.getM_arrEControls().add(eFrame);
					}
					
					((EFrameControl)eFrame).setControlIdCounterMap(m_designerObj.getM_objFormDef().getControlIdCounterMap());
					
					jsonToUpload.put("id", eFrame.getControlId());
					jsonToUpload.put("sheetIndex", sheetId + "");
					jsonToUpload.put("frameIndex", frameIndex + "");
					
					if(parentElement != null) {
						// sheetElementIndex is written only for the first element. Later frames
						// leave the value that was kept or produced by removeIndexes.
						if(replacedFrameIndex == -1 && isFirstElement)
							jsonToUpload.put("sheetElementIndex", parentElement.getM_arrEControls().size()-1 + "");
						else if(replacedFrameIndex != -1 && isFirstElement)
							jsonToUpload.put("sheetElementIndex", replacedFrameIndex + "");
					}
					
					// The new frame's slot in the sheet is passed down as the sheetElementIndex
					// for its children. For example, a sheet that already holds 3 frames gives
					// eFrameIndex 3.
					Integer eFrameIndex = 0;
					if(parentElement!=null)
						eFrameIndex = parentElement.getM_arrEControls().size()-1;
					
					if(replacedFrameIndex != -1 && isFirstElement)
						eFrameIndex = replacedFrameIndex;
					
					org.json.simple.JSONArray elementArray = ((org.json.simple.JSONArray)jsonToUpload.get("children"));							
					JSONObject temp = (elementArray != null && elementArray.size()>0) ? (JSONObject)elementArray.get(0) : null;
					
					if(elementArray != null && elementArray.size()>0) {
						jsonToUpload.put("children", uploadChildrenJson(
								elementArray,
								id,
								"frame",	
								frameIndex,
								replacedFrameIndex,
								elementIndex,
								eFrameIndex,
								sheetFrameElementIndex,	
								sheetId,
								stepIndex,
								subStepIndex,
								subChildMenuIndex,
								false,
								false,
								isAdvanceListview,
								isSubForm,
								replacedElementIndex, 
								insideSectionColumn,
								insideTabColumn,
								m_designerObj
								));
					}
					jsonToUpload.put("elementIndex", elementIndex + "");
					if(insideSectionColumn)
						jsonToUpload.put("insideSectionColumn",insideSectionColumn);
					if(insideTabColumn)
						jsonToUpload.put("insideTabColumn",insideTabColumn);
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("table") ||
						jsonToUpload.get("elem_type").equals("listview") ||
						jsonToUpload.get("elem_type").equals("advancelistview"))
				{					
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
						
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString().toLowerCase());
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "", "", "");
					
					ObjectPopulationUtil obj = new ObjectPopulationUtil();
					if(control instanceof ETableControl && control.getControlType().equals("table")) {
						obj.populateColumnInfo(control, (org.json.simple.JSONArray)jsonToUpload.get("columnList"), m_designerObj.getM_objFormDef());
					}
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						jsonToUpload.put("elementIndex", elementIndex + "");
						jsonToUpload.put("sheetFrameElementIndex", controlElementIndex + "");							
						jsonToUpload.put("frameIndex", "" + frameIndex + "");
						jsonToUpload.put("sheetIndex",sheetId + "");
						jsonToUpload.put("sheetElementIndex",sheetElementIndex + "");
					}
					
					if(ETYPE.equalsIgnoreCase("advancelistView")){
						
						HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<>();
						obj.populateLayoutFrames(jsonToUpload,(ETableControl)control,m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tile"))
				{
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					org.json.simple.JSONArray resArr = uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj);
					return (JSONObject)resArr.get(0);
				}
				else
				{
					// Any other type in a sheet raises a warning and returns null, so the caller
					// receives no JSON for it.
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " can't be uploaded in sheet";
					alertType = "warning";
				}
				return null;
			}
			// Wizard, side navigation and menu targets resolve their frames through the Menu found
			// from the step, sub-step and sub-child-menu indexes, not through the form root. Each
			// index is passed as text.
			if(elem_type.equals("wizard_h") || elem_type.equals("wizard_v") || elem_type.equals("sidenavigation") || elem_type.equals("menu")) {
				
				if(jsonToUpload.get("elem_type").equals("frame")) {
					jsonToUpload = removeIndexes(jsonToUpload,false,true,true,true,true,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, stepIndex, subStepIndex, subChildMenuIndex);
					
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl eFrame=null;
					
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
						
					((EFrameControl)eFrame).setControlIdCounterMap(m_designerObj.getM_objFormDef().getControlIdCounterMap());
					((EFrameControl)eFrame).setIsSubFormFrame(false);
					
					// Replacing the first frame overwrites the frame slot in the menu's list. The
					// resulting index is passed down as the frameIndex for the children.
					if(replacedFrameIndex != -1 && isFirstElement) {
						ArrayList<IControl> framesList = menuObj.getM_arrFrameControls();
						framesList.set(replacedFrameIndex,eFrame);
					}
					else 
						menuObj.getM_arrFrameControls().add(eFrame);
					
					int eFrameIndex = menuObj.getM_arrFrameControls().size()-1;
					if(replacedFrameIndex != -1 && isFirstElement)
						eFrameIndex = replacedFrameIndex;
					jsonToUpload.put("id", eFrame.getControlId());
					
					jsonToUpload.put("frameIndex", eFrameIndex + "");
					
					org.json.simple.JSONArray elementArray = ((org.json.simple.JSONArray)jsonToUpload.get("children"));							
					JSONObject temp = (elementArray != null && elementArray.size()>0) ? (JSONObject)elementArray.get(0) : null;
					
					if(elementArray != null && elementArray.size()>0) 
						jsonToUpload.put("children", uploadChildrenJson(
							elementArray,
							id,
							String.valueOf(temp.get("elem_type")),
							eFrameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj));
					
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("table") ||
						jsonToUpload.get("elem_type").equals("listview") ||
						jsonToUpload.get("elem_type").equals("advancelistview"))
				{					
					// The frame that receives a grid or list in a menu is looked up by frameIndex
					// inside the current menu step.
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl parentElement = menuObj.getM_arrFrameControls().get(frameIndex);
					
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString().toLowerCase());
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "", "", "");
					
					ObjectPopulationUtil obj = new ObjectPopulationUtil();
					if(control instanceof ETableControl && control.getControlType().equals("table")) {
						obj.populateColumnInfo(control, (org.json.simple.JSONArray)jsonToUpload.get("columnList"), m_designerObj.getM_objFormDef());
					}
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						
						jsonToUpload.put("frameIndex", "" + frameIndex + "");
						jsonToUpload.put("elementIndex", controlElementIndex + "");
						jsonToUpload.put("stepIndex",stepIndex+"");
						jsonToUpload.put("subStepIndex","" + subStepIndex + "");
						jsonToUpload.put("subChildMenuIndex", subChildMenuIndex + "");
						// elem_type is rewritten to the internal type from getETYPE, so the
						// returned JSON uses that name and not the uploaded one.
						jsonToUpload.put("elem_type",ETYPE);
					}
					
					if(ETYPE.equalsIgnoreCase("advancelistView")){
						
						HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<>();
						obj.populateLayoutFrames(jsonToUpload,(ETableControl)control,m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tile"))
				{
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl parentElement = menuObj.getM_arrFrameControls().get(frameIndex);
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					org.json.simple.JSONArray resArr = uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj);
					return (JSONObject)resArr.get(0);
				}
				else if(jsonToUpload.get("elem_type").equals("tab") || 
						jsonToUpload.get("elem_type").equals("wizard_v") || 
						jsonToUpload.get("elem_type").equals("wizard_h") || 
						jsonToUpload.get("elem_type").equals("sidenavigation"))
				{
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " can't be uploaded in " + elem_type;
					alertType = "warning";
				}
				else
				{					
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,true,true,true,true,true,true);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl parentElement = menuObj.getM_arrFrameControls().get(frameIndex);
					
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString());				
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "", "", "");
					
				
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						
						jsonToUpload.put("frameIndex", "" + frameIndex + "");
						jsonToUpload.put("elementIndex", controlElementIndex + "");
						jsonToUpload.put("stepIndex",stepIndex+"");
						jsonToUpload.put("subStepIndex","" + subStepIndex + "");
						jsonToUpload.put("subChildMenuIndex", subChildMenuIndex + "");
						jsonToUpload.put("elem_type",ETYPE);
						
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				return null;
			}if(elem_type.equals("form")) {
				//Check whether upload JSON is a frame or tab
				//Frame gets added in IForm below under IFormDef
				//Tab gets added in IForm below under frameObj inside IFormDef
				
				if(jsonToUpload.get("elem_type").equals("frame"))
				{
					IControl eFrame=null;
					jsonToUpload = removeIndexes(jsonToUpload,false,true,true,true,true,true,true,true,true);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					if (isAdvanceListview) {					
					jsonToUpload.put("isAdvanceListview", isAdvanceListview);					
					}
					if (isSubForm) {					
						jsonToUpload.put("isSubForm", isSubForm);					
					}
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");	
					((EFrameControl)eFrame).setControlIdCounterMap(m_designerObj.getM_objFormDef().getControlIdCounterMap());
					
					ArrayList<IControl> frameList = null;
					if(isAdvanceListview || isSubForm) {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					}
					else {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
					}
					// The frameList local is used only for replacement. Appends re-read the same
					// list from the form definition, so both paths act on the same root.
					if(replacedFrameIndex != -1 && isFirstElement)
						frameList.set(replacedFrameIndex,eFrame);
					else 
					{
						if(isAdvanceListview || isSubForm) {
							((ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls()).add(eFrame);
					      }
						else {
							((ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).add(eFrame);
						}
					}
					
					// The frame's index is the last slot after the append, or the replaced slot
					// when replacing. For example, a root that already holds 5 frames gives
					// frameIndex "5".
					int eFrameIndex = 0;
					if(isAdvanceListview || isSubForm) {
						eFrameIndex = ((ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls()).size() - 1;
					} else {
						eFrameIndex = ((ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).size() - 1;
					}
					if(replacedFrameIndex != -1 && isFirstElement)
						eFrameIndex = replacedFrameIndex;
					jsonToUpload.put("id", eFrame.getControlId());
					jsonToUpload.put("frameIndex",String.valueOf(eFrameIndex));
					
					org.json.simple.JSONArray childArray= (org.json.simple.JSONArray)jsonToUpload.get("children");
					
					if(childArray != null && childArray.size()>0){
						// Children are recursed with elem_type "form" and initialCycle set to
						// false, so they take the re-indexing path under the frame just created.
						jsonToUpload.put("children", uploadChildrenJson(
								(org.json.simple.JSONArray)jsonToUpload.get("children"),
								id, 
								elem_type,
								eFrameIndex,
								replacedFrameIndex,
								elementIndex,
								sheetElementIndex,
								sheetFrameElementIndex,
								sheetId,
								stepIndex,
								subStepIndex,
								subChildMenuIndex,
								false,
								false,
								isAdvanceListview,
								isSubForm,
								replacedElementIndex,
								insideSectionColumn,
								insideTabColumn,
								m_designerObj
								));
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tab"))
				{					
					// A tab uploaded at form level always gets a new holder frame. Its real
					// control is added to the root before the recursion, so the tab's own creation
					// finds that frame at localFrameIndex.
					JSONObject tabJson = null;
					IControl eFrame=null;					
					//Creating an empty frame to hold the uploadJSON having Tab
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					JSONObject autoCreatedControl = new JSONObject();
					
					ArrayList<IControl> frameList = null;
					if(isAdvanceListview || isSubForm) {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					}
					else {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
					}
					if(replacedFrameIndex != -1 && isFirstElement)
						frameList.set(replacedFrameIndex,eFrame);
					else 
					{
						if(isAdvanceListview || isSubForm) {
							((ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls()).add(eFrame);
						}
						else {
							((ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).add(eFrame);
						}
					}
					
					int localFrameIndex = 0;
					if(isAdvanceListview || isSubForm) {
						localFrameIndex = ((ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls()).size() - 1;
					} else {
						localFrameIndex = ((ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).size() - 1;
					}
					if(replacedFrameIndex!=-1 && isFirstElement)
						localFrameIndex = replacedFrameIndex;
					
					autoCreatedControl.put("id", eFrame.getControlId());
					autoCreatedControl.put("elem_type", "frame");
					autoCreatedControl.put("ColumnLayout", "4");
					autoCreatedControl.put("elem_type", "frame");
					autoCreatedControl.put("frameIndex", localFrameIndex + "");
					// The holder frame JSON receives an empty style object so the client has a
					// style map to read.
					autoCreatedControl.put("style", new com.garlevel.json.JSONObject());
						
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					
					autoCreatedControl.put("children", uploadChildrenJson(
							childrenArr,
							eFrame.getControlId(),
							"frame",
							localFrameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj));
					updatedJson = autoCreatedControl;
					
					// Inside a section column only the tab JSON is returned, just as in the
					// frame-target case above.
					tabJson = ((JSONObject) ((org.json.simple.JSONArray) updatedJson.get("children")).get(0));
					//if the template is uploaded inside section, sending only the tab json instead of frame containing tab
					if(insideSectionColumn)
						return tabJson;
					else
						return updatedJson;
				}
				else
				{
					// Any other type at form level triggers this warning and a null return. The
					// message text lists Wizard as allowed, but wizard JSON never reaches a
					// success path here.
					displayAlert = true;
					alertMessage = "Only Frame, Tab and Wizard can be uploaded in the Form!";
					alertType = "warning";
					return null;
				}
			}
			return updatedJson;
		}
		catch(Exception ex)
		{
			// Any exception is logged against the session cabinet, and the method then returns
			// null. Any controls already added to the tree before the failure stay in place.
			ApplicationLogger.writeErrorLog(m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in IFormDesignerServiceImpl: uploadElementJson()..."+ex.getMessage(), ex);
		}
		
		return null;
	}




	/*
	 * Get the menu
	 */
	public Menu getMenuObject(String stepIndex,String subStepIndex,String subChildMenuIndex,IFormDesigner m_designerObj ) {	
		Menu menuObj = null;
		try {
			if(stepIndex!=null) {
				// A stepIndex is always parsed and used, while the sub-indexes are skipped when
				// null, "-1" or "null". The menu is resolved one level at a time, so a failure at
				// a deeper level returns the menu already reached at the level above it.
				menuObj = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(Integer.parseInt(stepIndex));
				if(subStepIndex!=null && !subStepIndex.equalsIgnoreCase("-1") && !subStepIndex.equalsIgnoreCase("null")) {
					menuObj = menuObj.getM_objSubMenuList().get(Integer.parseInt(subStepIndex));
					// This check only guards the third level. The second-level lookup itself
					// throws when its index is out of range, and that is caught below.
					if(menuObj!=null) {
						if(subChildMenuIndex!=null && !subChildMenuIndex.equalsIgnoreCase("-1") && !subChildMenuIndex.equalsIgnoreCase("null")) {
							menuObj = menuObj.getM_objSubMenuList().get(Integer.parseInt(subChildMenuIndex));
						}		
					}	
				}		
			}
		}catch (Exception ex) {		
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(),  "InterfaceDesigner","Exception in getMenuObject " + "IFormDesigner: " + "getMenuObject()..." +
				ex.getMessage(), ex);
		}
		// The result is null when stepIndex is null or when the first lookup fails.
		return menuObj ;
	}

	
	/*
	 * JSON Helper functions used while uploading child controls
	 */
	private org.json.simple.JSONArray uploadChildrenJson(org.json.simple.JSONArray jsonChildrenToUpload, String id, String elem_type, Integer frameIndex, Integer replacedFrameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId, Integer stepIndex, Integer subStepIndex, Integer subChildStepIndex, boolean initialCycle, boolean isFirstElement, boolean isAdvanceListview, boolean isSubForm, Integer replacedElementIndex, boolean insideSectionColumn, boolean insideTabColumn,IFormDesigner m_designerObj) { 
		// Children that come back null are dropped, so the returned array can be shorter than the
		// input and its positions need not match the input positions.
		org.json.simple.JSONArray jsonArrToReturn = new org.json.simple.JSONArray();
		for(int i=0;i<jsonChildrenToUpload.size();i++) {
			JSONObject tempJson = uploadElementJson((JSONObject)jsonChildrenToUpload.get(i),id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, stepIndex, subStepIndex, subChildStepIndex, initialCycle, isFirstElement, isAdvanceListview, isSubForm, replacedElementIndex, insideSectionColumn, insideTabColumn,m_designerObj);
			if(tempJson!=null)
				jsonArrToReturn.add(tempJson);
		}
		return jsonArrToReturn;
	}

	/*
	 * removing various indexes from JSON Child before uploading them
	 */
	private JSONObject removeIndexes(JSONObject jsonObj,boolean frameIndex,boolean elementIndex,boolean sheetElementIndex,boolean sheetFrameElementIndex,boolean sheetId,boolean sheetIndex,boolean stepIndex,boolean subStepIndex,boolean subChildStepIndex) {
		// This changes the given object in place and returns that same object. Each flag only
		// removes its key when the flag is set and the key is present.
		if(frameIndex && jsonObj.containsKey("frameIndex"))
			jsonObj.remove("frameIndex");
		if(elementIndex && jsonObj.containsKey("elementIndex"))
			jsonObj.remove("elementIndex");
		if(sheetElementIndex && jsonObj.containsKey("sheetElementIndex"))
			jsonObj.remove("sheetElementIndex");
		if(sheetFrameElementIndex && jsonObj.containsKey("sheetFrameElementIndex"))
			jsonObj.remove("sheetFrameElementIndex");
		if(sheetIndex && jsonObj.containsKey("sheetIndex"))
			jsonObj.remove("sheetIndex");
		if(sheetId && jsonObj.containsKey("sheetId"))
			jsonObj.remove("sheetId");
		if(stepIndex && jsonObj.containsKey("stepIndex"))
			jsonObj.remove("stepIndex");
		if(subStepIndex && jsonObj.containsKey("subStepIndex"))
			jsonObj.remove("subStepIndex");
		// The subChildStepIndex flag controls the "subChildMenuIndex" key, not a key of its own
		// name.
		if(subChildStepIndex && jsonObj.containsKey("subChildMenuIndex"))
			jsonObj.remove("subChildMenuIndex");
		return jsonObj;
	}

	/*
	 * updating the  indexes from JSON Child before uploading them
	 */
	private JSONObject updateIndexes(JSONObject jsonObj,Integer frameIndex,Integer elementIndex,Integer sheetElementIndex,
			Integer sheetFrameElementIndex,Integer sheetId,Integer stepIndex,Integer subStepIndex,Integer subChildStepIndex) {
		// A value of -1 or less leaves the existing key untouched. These Integers are unboxed, so
		// a null argument throws NullPointerException to the caller.
		if(frameIndex > -1)
			jsonObj.put("frameIndex",frameIndex);
		if(elementIndex > -1)
			jsonObj.put("elementIndex",elementIndex);
		if(sheetElementIndex > -1)
			jsonObj.put("sheetElementIndex",sheetElementIndex);
		if(sheetFrameElementIndex > -1)
			jsonObj.put("sheetFrameElementIndex",sheetFrameElementIndex);
		if(sheetId > -1)
			jsonObj.put("sheetId",sheetId);
		if(stepIndex > -1)
			jsonObj.put("stepIndex",stepIndex);
		if(stepIndex > -1)
			jsonObj.put("subStepIndex",subStepIndex);
		if(subChildStepIndex > -1)
			jsonObj.put("subChildMenuIndex",subChildStepIndex);
		return jsonObj;
	}

	/*
	 * Getting the Control Object, basis indexes of frames, container, sheets etc.
	 */
	private IControl getControl(String id, String elem_type, Integer frameIndex, Integer elementIndex, 
			Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId,boolean isAdvanceListview, boolean isSubform,IFormDesigner m_designerObj) {
		@SuppressWarnings("unused")
		JSONObject jsonToReturn = new JSONObject();
		try {
			
			ERootControl rootcontrol;
			// Advanced list views and subforms are looked up under the sub root control. Every
			// other control is looked up under the main root control.
			if(!isAdvanceListview && !isSubform)
				rootcontrol =  (ERootControl)((m_designerObj.getM_objFormDef()).getM_objRootControl());
			else
				rootcontrol =  (ERootControl)((m_designerObj.getM_objFormDef()).getM_objSubRootControl());
			IControl controlObj = null;
			EFrameControl fControl = null;
			ETabSheetControl sControl = null;
			EHeaderFrameControl eHcontrol = null;
			ETabControl tcontrol = null;
			IControl childcontrol = null;
			// The lookup walks down in a fixed order: frame, element inside the frame, tab sheet,
			// then frame inside the sheet. An index of -1 skips that level. Each level narrows
			// controlObj, so the casts further down assume the level above has already been
			// resolved.
			if(frameIndex!=-1){
				// A header frame is checked by its type name first, because it is handled apart
				// from plain frames and tab controls.
				if(rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe"))
				{   
					if((EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex)!=null)
					{
						eHcontrol = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					    controlObj=eHcontrol;
					}
				}
				else
				{
	               if(rootcontrol.getM_arrFrameControls().get(frameIndex) instanceof EFrameControl && (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex)!=null)
				   {
	            	    fControl = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
	            	    controlObj = fControl;
				   }
	               else if(rootcontrol.getM_arrFrameControls().get(frameIndex) instanceof ETabControl && (ETabControl) rootcontrol.getM_arrFrameControls().get(frameIndex)!=null)
				   {
	              	    controlObj = (ETabControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
	              	}
				}
			}
			// The frame type is read again here from frameIndex. With elementIndex set, frameIndex
			// is therefore expected to be set as well.
			if(elementIndex!=-1 && controlObj!=null){
				if(rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType().equalsIgnoreCase("headerframe")){
					if((ETabControl) ((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex)!=null)
					{
						tcontrol = (ETabControl) ((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex);
						controlObj=tcontrol;
					}
				}
				else if(((EFrameControl)controlObj).getM_arrEControls().get(elementIndex) instanceof ETabControl && (ETabControl) ((EFrameControl)controlObj).getM_arrEControls().get(elementIndex)!=null)
				{
				    tcontrol = (ETabControl) ((EFrameControl)controlObj).getM_arrEControls().get(elementIndex);
				    controlObj = tcontrol;
				}
				}
			// This cast assumes the control reached so far is a tab control. Any other kind throws
			// ClassCastException, which is caught below.
			if(sheetId!=-1 && controlObj!=null && (ETabSheetControl) ((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId)!=null){
				sControl = (ETabSheetControl) ((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId);
				controlObj = sControl;
			}
			// A sheet element is always taken to be a frame.
			if(sheetElementIndex!=-1 && controlObj!=null){
				fControl = (EFrameControl) ((ETabSheetControl)controlObj).getM_arrEControls().get(sheetElementIndex);
				childcontrol = fControl;
				controlObj = childcontrol;
			}	
			return controlObj;
		}catch(Exception e) {
			ApplicationLogger.printStackTrace(e);
		}
		return null;
    }
	
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> createRestAPI(IFormDesignerInfoDto submitDesignerDto, HttpServletRequest request, HttpServletResponse response) {
		com.garlevel.json.JSONObject responseJson = new com.garlevel.json.JSONObject();
		// The sanitized Authorization header is passed on to every table-definition lookup below.
		String token=IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String tabName="";
		try {
			//Get the details from the created API
			CustomRestApi customRestApiObj=customRestApiService.getDataFromCustomRestApi(IFormUtility.TO_SANITIZE_STRING(submitDesignerDto.getM_strControlName(),true));
			String serialNo=String.valueOf(customRestApiObj.getSerialNo());				
			String url = customRestApiObj.getUrl();
			String type = customRestApiObj.getType();
			String functionName = customRestApiObj.getRestEndPoint();
			String pQueryInput = "SELECT Input FROM INFM_RestEndPoint_INPUT where SerialNo=" + serialNo;
 
			String projectPath = FilenameUtils.normalize(
							"" + IFormINIConfiguration.getNG_CONFIG_LOCATION() + IFormUtility.TO_SANITIZE_STRING(functionName,true));
			File dir = new File(projectPath);
			
			//Copy jar file
			String basePackageDirForLib = projectPath +File.separator+"common-lib";
			// The project folder is named after the REST endpoint name under the configured
			// location. The lib folder, locales and deployment descriptors are written there
			// before any code is generated.
			createLibFolderAndImportJar(basePackageDirForLib);
			
			//copy property file
			String basePackageDir = FilenameUtils.normalize(
					"" + projectPath + File.separator +"src"+File.separator+"main"+File.separator+"resources" );
			createLocales(basePackageDir, IFormUtility.TO_SANITIZE_STRING(functionName,true),"");
			
			//copy jboss-deployment xml file
			String jbossDeploymentStructureXML = FilenameUtils.normalize(
					"" + projectPath + File.separator +"src"+File.separator+"main"+File.separator+"webapp" );
			
			createXml(jbossDeploymentStructureXML);
			
			//copy weblogic xml file
			String webLogicXML = FilenameUtils.normalize(
					"" + projectPath + File.separator +"src"+File.separator+"main"+File.separator+"webapp" );
			
			createXmlForWeblogic(webLogicXML, IFormUtility.TO_SANITIZE_STRING(functionName,true));
			
			
			ArrayList<String> listOfInput = customRestInputService.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
			// Every input is expected to hold a '.'. An input without one makes substring throw
			// StringIndexOutOfBoundsException, and the request then fails with BAD_REQUEST.
			String strlist = listOfInput.toString();
			Map<String, List<String>> mapObj = new HashMap<>(); 
			// each input is "Class.field"; collect the class part of every input
			List<String> resultList = listOfInput.stream()
			        .map(s1 -> s1.substring(0, s1.indexOf('.')))
			        .collect(Collectors.toList());
			// Remove empty strings
			Set<String> setOfResultList = resultList.stream()
			        .filter(s -> !s.isEmpty())
			        .collect(Collectors.toSet());
			// These are the distinct class prefixes. For example, "Customer.name" and
			// "Customer.id" give just "Customer", and ".x" gives an empty prefix, which is
			// dropped.
			ArrayList<String> newInputs = new ArrayList<>(setOfResultList);
			Set<String> setOfList = listOfInput.stream()
			        .filter(s -> s.indexOf('.') != -1)
			        .collect(Collectors.toSet());
			Map<String, String> inputList = new HashMap<>();
	        // The inputs are split on '.' and grouped into mapObj, which maps each class name to
	        // its field list.
	        for (String str : listOfInput) {
	            String[] splitStrings = str.split("\\.");
	            CommonUtility.processInput(mapObj,splitStrings);
	        }
	        
			String basePackage = "com.garlevel";
			String primaryKey = "";
			String parentArrType = null;
			String [] packageNamesDao = new String[mapObj.size()];
			String [] classArray = new String[0];
			String [] classNamesDao = new String[mapObj.size()] ;
			ArrayList<String> keyList = new ArrayList<>(mapObj.keySet());
			// One dao class is planned per mapObj key. The order follows the HashMap key order, so
			// it is not guaranteed to match the input order.
			for(int i=0;i<mapObj.size();i++) {
			       packageNamesDao[i] = "dao";
			       classNamesDao[i] = String.valueOf(keyList.get(i));
			}
			
			ArrayList<String> columnTypes=new ArrayList<>() ;
			Map<String, String> strListMap=new HashMap<>();
			
			for(int i=0;i<packageNamesDao.length;i++) {
				String className = classNamesDao[i];
				Set<String> listOfVar = listOfInput.stream()
				    .filter(s -> s.substring(0, s.indexOf('.')).equals(className))
				    .collect(Collectors.toSet());
				ArrayList<String> classInputs = new ArrayList<>(listOfVar);
				// Only the part after the first dot is kept. An input like "Customer." is skipped
				// because its dot is the last character.
				List<String> filteredData = classInputs.stream()
				        .filter(s -> s.contains(".") && s.indexOf('.') < s.length() - 1)
				        .map(s -> s.substring(s.indexOf('.') + 1))
				        .collect(Collectors.toList());
				//sending child in key to the tableDef and getting the primary key
			    JSONObject tabledef = MDMUtility.getTableDefinition("-1", classNamesDao[i],token);
			   
			    Map<String, String> childMapWithDatatype= new HashMap<String, String>();
			    Map<String, JSONObject> columnDetailsMap = new HashMap<>();
			    Map<String, String> columnDetailsDescMap = new HashMap<>();
			    if(tabledef !=null && tabledef.get("data")!=null) {
			     
			        //getting the primary key of the parent child
			        JSONObject dataObj = (JSONObject)tabledef.get("data");
			        // The primary key is the first field of the first KeyField definition. A table
			        // definition without constraints throws here.
			        org.json.simple.JSONObject data=(org.json.simple.JSONObject) dataObj.get("constraints");
				    data=(org.json.simple.JSONObject) data.get("KeyField");
				    org.json.simple.JSONArray jsonArray=(org.json.simple.JSONArray) data.get("definition");
					data=(org.json.simple.JSONObject) jsonArray.get(0);
					org.json.simple.JSONArray jsonA=(org.json.simple.JSONArray) data.get("fields");
					data=(org.json.simple.JSONObject) jsonA.get(0);
					primaryKey = (String) data.get("name");
					// The class's arr_type_do value is recorded per class in inputList, which goes
					// to both generateProject calls.
					parentArrType = String.valueOf(dataObj.get("arr_type_do"));
				    inputList.put(classNamesDao[i], parentArrType);
				    
				        org.json.simple.JSONArray dataOfChildObj = (org.json.simple.JSONArray) dataObj.get("child_do");
				        for (int child = 0; child < dataOfChildObj.size(); child++) {
				            org.json.simple.JSONObject jsonObj = (org.json.simple.JSONObject) dataOfChildObj.get(child);

				            String name = String.valueOf(jsonObj.get("name"));
				 
				            String childArrType = String.valueOf(jsonObj.get("arr_type_do"));
				            
				            ArrayList<String>strMapListDataType=new ArrayList<>(mapObj.keySet());
				            // A child table is kept when its name or alias matches a class from
				            // the inputs. It counts as an array when arr_type_do contains "Y"
				            // anywhere.
				            if (strMapListDataType.contains(name) || strMapListDataType.contains(String.valueOf(jsonObj.get("alias_name")))) {
				            	childMapWithDatatype.put(name, childArrType.contains("Y") ? "true" : "false");
				            }
				        }
				        if(dataOfChildObj.size()!=0) {
				        	ArrayList<String>strListDataType=new ArrayList<>(childMapWithDatatype.keySet());
				        	ArrayList<String>strMapListDataType=new ArrayList<>(mapObj.keySet());
				        	for (String element : strMapListDataType) {
				        	    if (!strListDataType.contains(element)) {
				        	    	childMapWithDatatype.remove(element);
				        	    }
				        	}
				        }
				        
				        if(dataObj.get("columns")!=null){
	                        org.json.simple.JSONArray data1 = (org.json.simple.JSONArray) dataObj.get("columns");
							columnDetailsMap = new HashMap<>();
						        for (int c = 0; c < data1.size(); c++) {
						            org.json.simple.JSONObject colDetails = (org.json.simple.JSONObject) data1.get(c);
						            String columnName = String.valueOf(colDetails.get("name"));
						            String columnDescription =String.valueOf(colDetails.get("description"));
						            // The primary key is compared without regard to case and is
						            // left out of both column maps.
						            if(!(columnName).equalsIgnoreCase(primaryKey))
									{
										columnDetailsMap.put(columnName, colDetails);
										columnDetailsDescMap.put(columnName, columnDescription);
									}
										
						        }
						        columnTypes.clear();
						    	ArrayList<String> fieldNames=(ArrayList<String>)mapObj.get(classNamesDao[i]);
				
								for(int row=0;row<fieldNames.size();row++)
								{
									String columnName=fieldNames.get(row);
									// Field names are lowercased before lookup, so they only match
									// columns whose names are stored in lowercase.
									columnName= columnName.toLowerCase();
									if(!(columnName).equalsIgnoreCase(primaryKey))
									{
										org.json.simple.JSONObject colDetails = columnDetailsMap.get(columnName);
										if(colDetails!=null){       
											Object typeArray = colDetails.get("array");
											String typeDO=String.valueOf(colDetails.get("type"));
											// The "array" attribute must be a Boolean. A missing
											// value throws NullPointerException, which ends the
											// request with BAD_REQUEST.
											boolean isArray= (Boolean) colDetails.get("array");
											if(isArray) {
												// Array columns are recorded with the type code
												// "011" in place of their own type.
												columnTypes.add("011");
												// strListMap is never cleared between classes, so a
												// column name shared by two classes keeps the type
												// of the later class.
												strListMap.put(columnName, "011");

											}
											else {
												columnTypes.add(typeDO);
												strListMap.put(columnName, typeDO);
											}

										}
									}
								}
	                    }
			        }
			        
			        //Dao call for parent
			        String [] packageDao = new String[1];
			        String [] arrayDao=new String[0];
			        String [] classDao = new String[1];
			        classDao[0] = classNamesDao[i];
			        packageDao[0] = packageNamesDao[i];
			        Collection<String> values = mapObj.get(classDao[0]);
                    ArrayList<String> listOfValues = new ArrayList<>(values);
                    // This removes only the first entry equal to the primary key, and the match is
                    // case-sensitive.
                    listOfValues.remove(primaryKey);
            		// Each class is generated on its own as a dao with an empty array list,
            		// together with its column types, child array flags and column descriptions.
            		CommonUtility.generateProject(basePackage,packageDao,classDao,listOfValues,functionName,url,setOfResultList,arrayDao,strListMap,childMapWithDatatype,columnDetailsDescMap,IFormUtility.TO_SANITIZE_STRING(submitDesignerDto.getApplicationName(),true),inputList);
			}		
			FilenameUtils.normalize(
					"" + IFormINIConfiguration.getNG_CONFIG_LOCATION() + IFormUtility.TO_SANITIZE_STRING(functionName,true) + File.separator+"pom.xml");
			// The shared service, controller, dao, util and config classes are generated once,
			// after all per-class daos. The two arrays are matched by position, so they must stay
			// the same length.
			String [] packageNames = {"serviceImpl","service","controller","dao","dao","dao","util","util","config"};
			String [] classNames = {"CustomRestServiceImpl","CustomRestService","CustomRestController","Output","Status", "Input","RestUtil","ApplicationLogger","MessageSourceConfig"};
			
			// On this call the per-class dao names are passed as the array list, and the column
			// maps are left empty.
			CommonUtility.generateProject(basePackage,packageNames,classNames,listOfInput,functionName,url,setOfResultList,classNamesDao,new HashMap<String, String>(),new HashMap<String, String>(),new HashMap<String, String>(),IFormUtility.TO_SANITIZE_STRING(submitDesignerDto.getApplicationName(),true),inputList);
			String mavenPath=IFormINIConfiguration.getNG_CONFIG_LOCATION()+"iformconfig"+File.separator+"apache-maven-3.8.8";
			 // Status "0" means the project was generated. The message carries the project path.
			 responseJson.put("status", "0");
			 responseJson.put("mssg", "Project Created path " + projectPath);
			 return new ResponseEntity<com.garlevel.json.JSONObject>(responseJson, HttpStatus.OK);
			
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog("UserDefined", "Password", tabName);
			// Any failure is reported as status "1" with the exception message and BAD_REQUEST.
			// Files already written before the failure stay on disk.
			responseJson.put("status", "1");
			responseJson.put("mssg", ex.getMessage());
			return new ResponseEntity<com.garlevel.json.JSONObject>(responseJson, HttpStatus.BAD_REQUEST);
		}
	}




    /**
     * Writes application.properties and four locale message files into basePackageDir, each in its
     * own try block, so a failure on one file does not stop the others; any failure is swallowed
     * and the caller is not told.
     */
    private void createLocales(String basePackageDir, String applicationName, String functionName) {
        
        try {
            // The directory must exist before the FileWriter below can create files in it.
            CommonUtility.createDirectory(basePackageDir);
            String classFile = FilenameUtils.normalize(basePackageDir + File.separator + "application.properties");
            // For example, a functionName of "orders" gives the single line
            // "server.servlet.context-path=/orders", with no trailing newline.
            String classContent = "server.servlet.context-path=/"+functionName;
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
           
        }
        
        
        try {
            String classFile = FilenameUtils.normalize(basePackageDir + File.separator + "messages_en.properties");
            // Each message file holds one space rather than nothing, and an existing file of the
            // same name is overwritten.
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }
        try {
            String classFile = basePackageDir + File.separator + "messages_fr.properties";
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }
        
        try {
            String classFile = basePackageDir + File.separator + "messages_ar.properties";
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }
        
        try {
            String classFile = basePackageDir + File.separator + "messages_pt.properties";
            String classContent = " ";
            try (FileWriter writer = new FileWriter(classFile)) {
                writer.write(classContent);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create class file: ", e);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Copies NGLogger.jar from the configured project-lib folder into basePackageDirForLib,
     * replacing any copy already there; if the source jar is missing the method returns without
     * creating the destination folder.
     */
    private void createLibFolderAndImportJar(String basePackageDirForLib) {
        
        try { 
                    // Specify source and destination directories
       String sourceDirectory = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "iformconfig" + File.separator + "project-lib";
       // Build the full path to files
        String sourceFilePath = sourceDirectory + File.separator + "NGLogger.jar";
        String destinationFilePath = basePackageDirForLib + File.separator + "NGLogger.jar";

        // Check if the source file exists
        File sourceFile = new File(sourceFilePath);
        // A directory that happens to be named NGLogger.jar is treated as missing.
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            return; // Exit if file does not exist
        }

        // Ensure the destination directory exists
        Path destinationDirPath = Paths.get(basePackageDirForLib);
        if (!Files.exists(destinationDirPath)) {
            // Parent folders are created as well, so a deep lib path works on a fresh package.
            Files.createDirectories(destinationDirPath);
        }

        Path destinationPath = Paths.get(destinationFilePath);
        if (Files.exists(destinationPath) && Files.isRegularFile(destinationPath)) {
        }

        // Copy the file, overwriting if it already exists
        Files.copy(Paths.get(sourceFilePath), destinationPath, StandardCopyOption.REPLACE_EXISTING);

        // Verify file copy success
        if (Files.exists(destinationPath) && Files.isRegularFile(destinationPath)) {
            // The outcome is only printed to stdout; the caller gets no result, and exceptions are
            // swallowed.
            System.out.println("File copied successfully.");
        } else {
            System.out.println("File copy failed.");
        }
        } catch (Exception ex) {
    }
}

    /**
     * Returns 401 with status -1 when the token is rejected; on any exception it returns 200 with
     * an empty body, so callers cannot tell a failure from an empty result by the HTTP code alone.
     */
    @Override
    public ResponseEntity<JSONObject> validatepicklistinstances(IFormDesignerInfoDto designerInfo, 
            HttpServletRequest request, HttpServletResponse response) {
        JSONObject result=new JSONObject();
        String cabName="";
        try {
            // The token is sanitized before validation, and the same value is used both as the
            // lookup key and as the second argument to the session lookup.
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            if (HazelCastUtility.validateToken(token)) {
                 JSONObject sessionInfo=ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                 HashMap sessionData= (HashMap)sessionInfo.get("sessionData");
                 // cabName is only used to tag log lines; it stays "" if the exception happens
                 // before this point.
                 cabName=String.valueOf(sessionData.get("cabinetName"));
                 ArrayList<Integer> pickListInstances= designerInfo.getPicklistInstanceIds();
                 JSONObject jsonResponse=MDMUtility.validatePicklistInstance(pickListInstances, token);
                return new ResponseEntity<>(jsonResponse,HttpStatus.OK);
            } else {
               
                result.put("status", -1);
                result.put("msg","Token validation failed");
                return new ResponseEntity<>(result,HttpStatus.UNAUTHORIZED);
            }

        } catch (Exception ex) {
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer", "Exception in validate picklist instance "+ex.getMessage()+ex);
        }
        return new ResponseEntity<>(result,HttpStatus.OK);
    }
     /**
      * Same token and session flow as validatepicklistinstances, but it takes the raw
      * picklist_instances JSON array rather than a list of IDs.
      */
     @Override
    public ResponseEntity<JSONObject> importpicklistinstance(IFormDesignerInfoDto designerInfo, 
            HttpServletRequest request, HttpServletResponse response) {
        JSONObject result=new JSONObject();
        String cabName="";
        try {
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            if (HazelCastUtility.validateToken(token)) {
                 JSONObject sessionInfo=ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                 HashMap sessionData= (HashMap)sessionInfo.get("sessionData");
                 cabName=String.valueOf(sessionData.get("cabinetName"));
                 org.json.simple.JSONArray pickListInstances= designerInfo.getPicklist_instances();
                 JSONObject jsonResponse=MDMUtility.importPickLists(pickListInstances, token);             
                return new ResponseEntity<>(jsonResponse,HttpStatus.OK);
            } else {
                result.put("status", -1);
                result.put("msg","Token validation failed");
                return new ResponseEntity<>(result,HttpStatus.UNAUTHORIZED);
            }

        } catch (Exception ex) {
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer", "Exception in importing picklist instance "+ex.getMessage()+ex);
        }
        return new ResponseEntity<>(result,HttpStatus.OK);
    }
     
    /**
     * On success the picklist JSON is streamed as a file download, and the ResponseEntity returned
     * afterwards carries status "1" once the response body has already been written.
     */
    @Override
    public ResponseEntity<JSONObject> exportpicklistinstance(IFormDesignerInfoDto designerInfo, 
            HttpServletRequest request, HttpServletResponse response) {
        JSONObject result=new JSONObject();
        String cabName = "";
         try {
             String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
             if (HazelCastUtility.validateToken(token)) {
                 JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                 HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                 cabName = String.valueOf(sessionData.get("cabinetName"));
                 ArrayList<Integer> picklistInstanceIds = designerInfo.getPicklistInstanceIds();
                 JSONObject jsonResponse = MDMUtility.exportPickLists(picklistInstanceIds, token);
                 // The export is serialised up front so that it can be written as a single byte
                 // array.
                 String jsonString = jsonResponse.toJSONString();

                 // Set the response content type and headers for download
                 response.setContentType("application/octet-stream");
                 // The filename is always output.json, whatever instances were selected.
                 response.setHeader("Content-Disposition", "attachment; filename=output.json");
                 // Closing the servlet stream here commits the response, so any headers or body
                 // from the returned ResponseEntity come after the download is sent.
                 try (ServletOutputStream outputStream = response.getOutputStream()) {
                     // Write the JSON string to the output stream
                     outputStream.write(jsonString.getBytes());
                     // Ensure all output is written
                     outputStream.flush();
                     // The success status is a String "1", while the failure status is the int -1.
                     result.put("status", "1");
     
                 } catch (Exception ex) {
                     // If writing fails, result stays empty and the method still returns 200.
                     ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", 
                              "Exception in export picklist instance while file creation"+ ex.getMessage() + ex);
                 }
             } else {
                 result.put("status", -1);
                 result.put("msg","Token validation failed");
                 return new ResponseEntity<>(result,HttpStatus.UNAUTHORIZED);
             }
         } catch (Exception ex) {
             ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", 
                          "Exception in export picklist instance "+ex.getMessage() + ex);
         }
       

        return new ResponseEntity<>(result,HttpStatus.OK);
    }



	
	@Override
	public ResponseEntity<JSONObject> createDoclist(IFormDesignerInfoDto designerInfo, HttpServletRequest request, HttpServletResponse response){
		JSONObject result	= new JSONObject();
		try{
			// Parses the form id only to reject a non-numeric one early; the NumberFormatException
			// is caught below and becomes status "-1" with HTTP 200.
			Integer.valueOf(IFormUtility.TO_SANITIZE_STRING(designerInfo.getM_strFormId(), true));
			boolean existTableName = false;
			boolean alreadyExist = false;
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			JSONObject responseDO = MDMUtility.getDataObjects(String.valueOf((designerInfo.getApplicationId())), token);
			String parName=designerInfo.getTableName();
			ArrayList<HashMap> arrayList = null;
			if(responseDO != null){
				// Assumes the data-objects reply holds a "data" map; a null responseDO skips
				// everything and returns an empty result with HTTP 200.
				JSONObject responseData = new JSONObject((LinkedHashMap)responseDO.get("data"));
				if(responseData.get("data_objects")!= null){
					arrayList = (ArrayList<HashMap>)responseData.get("data_objects");
					// Name a doclist data object gets for this table, e.g. table "Loan" in
					// application 12 gives "Loan_DocListTable_12"; matching ignores case.
					String tabName = designerInfo.getTableName()+"_"+"DocListTable"+"_"+String.valueOf(designerInfo.getApplicationId());
					// a doclist data object for this table may already exist
					for(int col=0;col<arrayList.size();col++){
						HashMap data=arrayList.get(col);
						if(String.valueOf(data.get("name")).equalsIgnoreCase(tabName)){
							alreadyExist=true;
							// Reports the existing object with status "0"; the steps below only
							// attach it to the designer tree in the session.
							result.put("err_msg","Data Object with the same Object ID already exists");
							result.put("doclistname", String.valueOf(data.get("name")));
							result.put("doclistId", String.valueOf(data.get("id")));
							result.put("status", "0");
							if(data.get("id")!=null){
								JSONParser jSONParser = new JSONParser();
								JSONObject jsonObjResponse = MDMUtility.getTableDefinition(String.valueOf(data.get("id")),String.valueOf(data.get("name")),token);
								JSONObject validateStatus = (JSONObject)jSONParser.parse(new StringReader(jsonObjResponse.toString()));
								String status = null;
								if (validateStatus.get("status") == null) {
									result.put("status", "-1");
									result.put("err_msg", "Error occurred while getting table definition.");
									return new ResponseEntity<>(
											result, HttpStatus.INTERNAL_SERVER_ERROR);
								} else {
									validateStatus = (JSONObject) validateStatus.get("status");
									status = String.valueOf(validateStatus.get("maincode"));
								}
								// A maincode of "0" means the definition was read; any other code
								// still returns HTTP 200 with the existing-object fields set
								// above.
								if(jsonObjResponse.get("data")!= null && status.equalsIgnoreCase("0")){
									JSONObject getData = (JSONObject)jsonObjResponse.get("data");
									IFormDesignerInfoDto designerDto = new IFormDesignerInfoDto();
									if(jsonObjResponse.get("data")!= null) {
										String dataJsn=(jsonObjResponse.get("data")).toString();
										designerDto.setDataJson(dataJsn);
										designerDto.setTreeName(designerInfo.getTableName()+ (String.valueOf("."+data.get("name"))));
										designerDto.setM_strFormId(designerInfo.getM_strFormId());
									}
									ResponseEntity<com.garlevel.json.JSONObject> responseGetTable = null;
									IFormDesigner m_designerObj = null;
									try {
										responseGetTable = gettableDefinition(designerDto,request);
										// The data object id must parse as an integer, otherwise
										// this lands in the catch and returns 500.
										CommonUtility.responseJson(responseGetTable, result, designerDto, Integer.valueOf(String.valueOf(data.get("id"))));
									}catch(Exception ex) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while getting table definition.");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									}
									try {
										// The designer is stored in the session under the form id;
										// if it is missing, m_designerObj is null and the
										// dereference below fails outside this try.
										m_designerObj = (IFormDesigner) request.getSession().getAttribute(String.valueOf(designerInfo.getM_strFormId()));
									}catch(Exception ex) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while getting IFormDesigner from session.");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									}
									// The parent table must already be in the designer's table
									// list, otherwise getChildTables throws and the outer catch
									// returns status "-1".
									DataObject childTable = m_designerObj.getTableList().get(parName);
									HashMap<String, DataObject> childTableObj = childTable.getChildTables();
									DataObject obj = new DataObject();
									obj.setTreeName(parName+(String.valueOf("."+data.get("name"))));
									obj.setColumnMap(new HashMap<>());
									obj.setMapped(true);
									obj.setDataObjectType("M");
									obj.setDBTableName("");
									obj.setChildTables(new HashMap<String, DataObject>());
									obj.setPrimaryKey("");					
									obj.setTableName(String.valueOf(data.get("name")));
									obj.setTableAliasName(String.valueOf(data.get("name")));
									obj.setTableId(String.valueOf(data.get("id")));
									// Re-adding under the same name replaces the earlier child
									// entry, so repeated calls leave one child per doclist name.
									childTableObj.put(String.valueOf(data.get("name")), obj);
									(m_designerObj.getTableList().get(parName)).setChildTables(childTableObj);
									DataObject doctypeObj = null;
									try {
										doctypeObj = (m_designerObj.getTableList().get(parName)).getChildTables().get(String.valueOf(data.get("name")));				
									}catch(Exception ex) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while not able to find doclist dataObject");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									}
									String treeName = doctypeObj.getTreeName();
									// Tree names are dot-separated paths, e.g.
									// "Loan.Loan_DocListTable_12" gives two parts, each of which
									// is looked up in the table list.
									String []valueArray = treeName.split("\\.");
									int valueArrayLength = valueArray.length;
									HashMap<String, DataObject> tableList = m_designerObj.getTableList();
									// mark every table on the tree path as mapped
									if(valueArrayLength>0){
										for(int j=0;j<valueArrayLength;j++){
											DataObject tableListDO = null;
											try {
												// Walks the path from the last part back to the
												// first; a part with no entry in the table list
												// records an error but does not stop the loop or the
												// OK reply.
												tableListDO = tableList.get(valueArray[(valueArrayLength-j)-1]);
												tableListDO.setMapped(true);
											}catch(Exception ex) {
												result.put("status", "-1");
												result.put("err_msg", "Error occurred while fetching tableList of dataObject");
											}
										}
									}
									if(m_designerObj.getApplicationParentTable()!=null && !m_designerObj.getApplicationParentTable().isEmpty()){
										DataObject tableObj = tableList.get(m_designerObj.getApplicationParentTable());
										// The parent table is also flagged; if its name has no
										// entry in the table list this throws and the outer catch
										// returns status "-1".
										tableObj.setIsMapped(true);
									}
								}
							}	
							return new ResponseEntity<>(
									result, HttpStatus.OK);
						}
					}
					// otherwise create the doclist data object under the parent table
					if(!alreadyExist) {
						int i;
						for(i=0;i<arrayList.size();i++){
							HashMap data=arrayList.get(i);
							// The doclist is created only when the parent table itself exists
							// among the data objects; the comparison ignores case.
							if(String.valueOf(data.get("name")).equalsIgnoreCase(IFormUtility.TO_SANITIZE_STRING(parName, true))){
								existTableName = true;
								int doclistId = 0;
								String tableId = String.valueOf(data.get("id"));
								String tablename = String.valueOf(data.get("name"));
								String docTableName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(tablename+"_"+"DocListTable"+"_"+String.valueOf(designerInfo.getApplicationId())),true);
								JSONObject jsonObjRes= MDMUtility.createDocumentDataObject(tablename, tableId, docTableName, docTableName,IFormUtility.TO_SANITIZE_STRING(String.valueOf(designerInfo.getApplicationId()),true), token);
								// Only a status of "0" from the create call continues to load the
								// definition; on any other status the create reply is returned as
								// it is with HTTP 200.
								if(jsonObjRes.get("status").equals("0")){
									JSONParser jSONParser = new JSONParser();
									if(jsonObjRes.get("doclistId")==null){
										for(int col=0;col<arrayList.size();col++){
											HashMap dat=arrayList.get(col);
											if(String.valueOf(dat.get("name")).equalsIgnoreCase(tabName)){
												doclistId =  Integer.valueOf(String.valueOf(dat.get("name")));
											}
										}
									}else{
										doclistId = Integer.valueOf(String.valueOf(jsonObjRes.get("doclistId")));
									}
									// The definition is fetched with the doclist id and name taken
									// straight from the create reply, so a missing id is passed on
									// as the text "null".
									JSONObject jsonObjResponse = MDMUtility.getTableDefinition(String.valueOf(jsonObjRes.get("doclistId")),String.valueOf(jsonObjRes.get("doclistname")),token);
									JSONObject validateStatus = (JSONObject)jSONParser.parse(new StringReader(jsonObjResponse.toString()));
									String status = null;
									if (validateStatus.get("status") == null) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while getting table definition.");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									} else {
										validateStatus = (JSONObject) validateStatus.get("status");
										status = String.valueOf(validateStatus.get("maincode"));
									}
									if(jsonObjResponse.get("data")!= null && status.equalsIgnoreCase("0")){
										JSONObject getData = (JSONObject)jsonObjResponse.get("data");
										IFormDesignerInfoDto designerDto = new IFormDesignerInfoDto();
										String dataJsn=(jsonObjResponse.get("data")).toString();
										designerDto.setDataJson(dataJsn);
										designerDto.setTreeName(String.valueOf(jsonObjRes.get("parenttableName"))+(String.valueOf("."+jsonObjRes.get("doclistname"))));
										designerDto.setM_strFormId(designerInfo.getM_strFormId());
										ResponseEntity<com.garlevel.json.JSONObject> responseGetTable = null;
										IFormDesigner m_designerObj = null;
										try {
											responseGetTable = gettableDefinition(designerDto,request);
											// Fills the create reply itself, which is what this
											// branch returns, not the result object.
											CommonUtility.responseJson(responseGetTable, jsonObjRes, designerDto, doclistId);
										}catch(Exception ex) {
											result.put("status", "-1");
											result.put("err_msg", "Error occurred while getting table definition.");
											return new ResponseEntity<>(
													result, HttpStatus.INTERNAL_SERVER_ERROR);
										}
										try {
											m_designerObj = (IFormDesigner) request.getSession().getAttribute(String.valueOf(designerInfo.getM_strFormId()));
										}catch(Exception ex) {
											result.put("status", "-1");
											result.put("err_msg", "Error occurred while getting IFormDesigner from session.");
											return new ResponseEntity<>(
													result, HttpStatus.INTERNAL_SERVER_ERROR);
										}
										DataObject childTable = m_designerObj.getTableList().get(parName);
										HashMap<String, DataObject> childTableObj = childTable.getChildTables();
										DataObject obj = new DataObject();
										obj.setTreeName(String.valueOf(jsonObjRes.get("parenttableName"))+(String.valueOf("."+jsonObjRes.get("doclistname"))));
										obj.setColumnMap(new HashMap<>());
										obj.setMapped(true);
										obj.setDataObjectType("M");
										obj.setDBTableName("");
										obj.setChildTables(new HashMap<String, DataObject>());
										obj.setPrimaryKey("");					
										obj.setTableName(String.valueOf(jsonObjRes.get("doclistname")));
										obj.setTableAliasName(String.valueOf(jsonObjRes.get("doclistname")));
										obj.setTableId(String.valueOf(jsonObjRes.get("doclistId")));
										childTableObj.put(String.valueOf(jsonObjRes.get("doclistname")), obj);
										(m_designerObj.getTableList().get(parName)).setChildTables(childTableObj);
										DataObject doctypeObj = null;
										try {
											doctypeObj = (m_designerObj.getTableList().get(parName)).getChildTables().get(String.valueOf(jsonObjRes.get("doclistname")));
										}catch(Exception ex) {
											result.put("status", "-1");
											result.put("err_msg", "Error occurred while not able to find doclist dataObject");
											return new ResponseEntity<>(
													result, HttpStatus.INTERNAL_SERVER_ERROR);
										}
										String treeName = doctypeObj.getTreeName();
										String []valueArray = treeName.split("\\.");
										int valueArrayLength = valueArray.length;
										HashMap<String, DataObject> tableList = m_designerObj.getTableList();
										// mark every table on the tree path as mapped
										if(valueArrayLength>0){
											for(int j=0;j<valueArrayLength;j++){
												DataObject tableListDO = null;
												try {
													tableListDO = tableList.get(valueArray[(valueArrayLength-j)-1]);
													tableListDO.setMapped(true);
												}catch(Exception ex) {
													result.put("status", "-1");
													result.put("err_msg", "Error occurred while fetching tableList of dataObject");
												}
											}
										}
										if(m_designerObj.getApplicationParentTable()!=null && !m_designerObj.getApplicationParentTable().isEmpty()){
											DataObject tableObj = tableList.get(m_designerObj.getApplicationParentTable());
											tableObj.setIsMapped(true);
										}	
									}
								}
								// Returns after the first data object whose name matches the
								// parent table.
								return new ResponseEntity<>(
										jsonObjRes, HttpStatus.OK);
							}
						}
						// No data object carries the parent table's name, so status "-2" is
						// returned with HTTP 200.
						if(!existTableName) {
							result.put("status", "-2");
							result.put("err_msg", "No data Object exist by ");
							return new ResponseEntity<>(
									result, HttpStatus.OK);
						}
					}				
				}
			}
		}catch (Exception ex) {
			// Any failure in the flow above ends here and is still answered with HTTP 200,
			// carrying status "-1".
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
			result.put("status", "-1");
			result.put("err_msg", "Some Error has occured");
			return new ResponseEntity<>(
					result, HttpStatus.OK);
		}
		return new ResponseEntity<>(
				result, HttpStatus.OK);
	}	

	
	/**
	 * Writes WEB-INF/jboss-deployment-structure.xml under the given folder, replacing any file
	 * already there.
	 */
	private void createXml(String jbossDeploymentStructureXML) {
		try{
			CommonUtility.createDirectory(jbossDeploymentStructureXML);
			CommonUtility.createDirectory(jbossDeploymentStructureXML + File.separator + "WEB-INF");
			String classFile = FilenameUtils.normalize("" + jbossDeploymentStructureXML + File.separator + "WEB-INF" + File.separator + "jboss-deployment-structure.xml");	
			// The descriptor excludes the server's JPA subsystem and its Jackson and RESTEasy
			// Jackson modules, so the deployment does not get the server-provided ones.
			String classContent = "<?xml version='1.0' encoding='UTF-8'?>\n"
					+ "<jboss-deployment-structure xmlns=\"urn:jboss:deployment-structure:1.2\">\n"
  				    + "\t<deployment>\n"
  				    + "\n"
  				    + "<exclude-subsystems>        \n"
  				    + "        <subsystem name=\"jpa\" />\n"
  				    + "    </exclude-subsystems>\n"
  				    + "\n"
  				    + "\n"
  				    + "\t\t<exclusions>\n"
  				    + "\t\t    <module name=\"com.fasterxml.jackson.core.jackson-core\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.core.jackson-annotations\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.core.jackson-databind\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.datatype.jackson-datatype-jdk8\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.datatype.jackson-datatype-jsr310\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.jaxrs.jackson-jaxrs-json-provider\" />\n"
  				    + "            <module name=\"org.jboss.resteasy.resteasy-jackson2-provider\" />\n"
  				    + "            <module name=\"org.jboss.resteasy.resteasy-jackson-provider\" />\t\n"
  				    + "\t\t</exclusions>\n"
  				    + "\t</deployment>\n"
  				    + "</jboss-deployment-structure>";
		    // The close is always attempted; if the write already failed, a close failure is
		    // attached to it as suppressed instead of replacing it.
		    try {
		        FileWriter writer = new FileWriter(classFile);
		        Throwable e = null;
		        try {
		            writer.write(classContent);
		        } catch (Throwable e1) {
		            e = e1;
		            throw e1;
		        } finally {
		            if (writer != null) {
		                if (e != null) {
		                    try {
		                        writer.close();
		                    } catch (Throwable e2) {
		                        e.addSuppressed(e2);
		                    }
		                } else {
		                    writer.close();
		                }
		            }
		        }
		    } catch (IOException e) {
		        // The wrapping RuntimeException is caught by the outer handler and only logged, so
		        // callers never see a failure.
		        throw new RuntimeException("Failed to create class file: ", e);
		    }	
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
		}
	}
	
	
	/**
	 * Writes WEB-INF/weblogic.xml with the context root and cookie path set to the project name;
	 * unlike the JBoss variant it does not create the folder itself.
	 */
	private void createXmlForWeblogic(String webLogicXML , String projectName) {
		try{
			CommonUtility.createDirectory(webLogicXML + File.separator + "WEB-INF");
			String classFile = FilenameUtils.normalize("" + webLogicXML + File.separator + "WEB-INF" + File.separator + "weblogic.xml");	
			String classContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
  				                + "<wls:weblogic-web-app xmlns:wls=\"http://xmlns.oracle.com/weblogic/weblogic-web-app\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_3_0.xsd http://xmlns.oracle.com/weblogic/weblogic-web-app http://xmlns.oracle.com/weblogic/weblogic-web-app/1.9/weblogic-web-app.xsd\">\n"
  				                + "    <wls:context-root>/ProjectName</wls:context-root>\n"
  				                + "\t<session-descriptor>\n"
  				                + "\t\t<cookie-path>/ProjectName</cookie-path>\n"
  				                + "\t\t<cookie-http-only>false</cookie-http-only>\n"
  				                + "\t\t<url-rewriting-enabled>false</url-rewriting-enabled> \n"
  				                + "\t</session-descriptor>\n"
  				                + "\t<container-descriptor>"
  				                + "\t\t    \n"
  				                + "\t\t<prefer-application-resources> \n"
  				                + "                <resource-name>*</resource-name>\n"
  				                + "        </prefer-application-resources>\n"
  				                + "\t</container-descriptor>\n"
  				                + "</wls:weblogic-web-app>";
			// replaceAll treats projectName as a replacement pattern, so a "$" or "\" in it
			// changes the output or throws, and the error is only logged.
			classContent = classContent.replaceAll("ProjectName", projectName);
		    try {
		        FileWriter writer = new FileWriter(classFile);
		        Throwable e = null;
		        try {
		            writer.write(classContent);
		        } catch (Throwable e1) {
		            e = e1;
		            throw e1;
		        } finally {
		            if (writer != null) {
		                if (e != null) {
		                    try {
		                        writer.close();
		                    } catch (Throwable e2) {
		                        e.addSuppressed(e2);
		                    }
		                } else {
		                    writer.close();
		                }
		            }
		        }
		    } catch (IOException e) {
		        throw new RuntimeException("Failed to create class file: ", e);
		    }	
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
		}
	}

	/**
	 * Zips the endpoint's folder under the config location into memory and returns the bytes;
	 * every failure sets status 500 and returns the text "Download failed." instead of an archive.
	 */
	@Override
	public byte[] downloadPublishBusinessFunction(int appid, int formid,String restEndPoint, HttpServletRequest request,
			HttpServletResponse response) {
		try {
		  String projectName = "";	
		  String folderLocation = "";
		  CommonUtility obj = new CommonUtility();
		  CustomRestApi CustomRestApiServiceObj = customRestApiService.getRestEndPoint(appid, formid, 0, restEndPoint);
		  // Parent type "A" and "P" resolve to the same folder; any other type leaves
		  // folderLocation empty, which resolves to the working directory and then fails the
		  // config-location check.
		  if(CustomRestApiServiceObj.getParentType().equalsIgnoreCase("A")) {
			  appService.getAppById(appid);
			  folderLocation = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION() +  IFormUtility.TO_SANITIZE_STRING(restEndPoint, true));
		  }else if(CustomRestApiServiceObj.getParentType().equalsIgnoreCase("P")) {
			  folderLocation = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION() +  IFormUtility.TO_SANITIZE_STRING(restEndPoint, true));
		  }
			File folderToZip = new File(folderLocation);
			// The folder path is built from the caller's endpoint name, so it is checked against
			// the config location before anything is read or headers are set.
			if (!isInsideConfigLocation(folderToZip)) {
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				String errorMessage = "Download failed.";
				return errorMessage.getBytes(StandardCharsets.UTF_8);
			}
			response.setContentType("application/zip");
	        response.setStatus(HttpServletResponse.SC_OK);
	        response.addHeader("Content-Disposition", "attachment; filename=" + folderToZip.getName() + ".zip");
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        // Errors raised while zipping are swallowed here, so a failure only shows up through
	        // the size check that follows.
	        try (ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream)) {
	        	obj.zipDirectory(folderToZip, "", zipOutputStream);
	            zipOutputStream.close();
	        } catch (Exception e) {
	        }
	        // a near-empty archive means nothing was zipped
	        if(byteArrayOutputStream.toByteArray().length <1000){
	        	response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		        String errorMessage = "Download failed.";
		        return errorMessage.getBytes(StandardCharsets.UTF_8);
	        }
		    return byteArrayOutputStream.toByteArray();
		}catch(Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	        String errorMessage = "Download failed.";
	        return errorMessage.getBytes(StandardCharsets.UTF_8);
		}
	}

	/**
	 * True only for a folder strictly below the configured location; canonicalising may throw
	 * IOException, which the caller turns into the same "Download failed." reply.
	 */
	private static boolean isInsideConfigLocation(File folder) throws IOException {
		// Both sides are made canonical before comparing, so "..", "." and symbolic links in the
		// requested folder are resolved first and cannot walk the target outside the config
		// location.
		Path base = new File("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()).getCanonicalFile().toPath();
		Path target = folder.getCanonicalFile().toPath();
		// Path.startsWith compares whole path elements, so a sibling folder whose name merely
		// begins with the base name does not match; the base itself is refused so the whole config
		// location is never zipped.
		return target.startsWith(base) && !target.equals(base);
	}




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
		String jtsIP = "";
		Integer jtsPort = 8080;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {
				sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
					jtsIP = String.valueOf(sessionData.get("jtsIp"));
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
					jtsIP, jtsPort);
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
