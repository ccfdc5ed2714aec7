package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.EntityAttribute;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.NGStringTokenizer;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Session-scoped designer bean that keeps the form being edited, its variable list and the field
 * validation map across requests of one user session.
 */
@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {

    private String m_strColumns = "1";
    private String m_strFormName = "New Form";
    private String m_strFormId = "";
    private String m_strAppId = "";

    private String m_strFormBuffer = "";

    private ArrayList<WDVariableInfo> m_variableList;
    private ArrayList<SelectItem> m_variableListSelectems;
    private FormDef m_objFormDef;
    private String m_strRegisteredMode = "";
    private String m_strDeviceType = "";
    private boolean m_bNew = false;
    private String m_strFormType = "";
    private String m_strExistingFormId = "";
    private List<String> m_lsFields = new ArrayList<>();
    private HashMap<String, HashMap> m_objDFValidationMap = new HashMap<>();

    private HashMap<String, List<String>> m_ComplexVariablesMap = new HashMap<>();
    private String m_strDataJSON;
    private String m_strThemeId;
    private JSONObject objJson;
    private String m_strObjJson;
    private String m_strTemplateName;
    private String m_strDataFieldXml;
    private String m_strOpenedSubFormControlId = "";
    private String m_strFragmentXml = "";

    private String m_strApplicationName = "";
    private String m_strStructureName = "";

    /**
     * Reads the request parameters that describe the form to open, then either builds a new form
     * definition or loads the saved one. All state is reset from the current request, so it must
     * run before any other method on a fresh open.
     */
    public void init() {

        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        m_strOpenedSubFormControlId = "";
        String strAction = getParameter("action");
        setIformSession(new IFormSession(request, m_strDataJSON));
        strAction = "2";
        m_strFormBuffer = "";
        try {
            // If decoding fails, the error is logged and the previous form name is kept rather
            // than aborting initialisation.
            m_strFormName = URLDecoder.decode(getParameter("FormName"), "UTF-8");
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "Exception in initializing IFormDesigner: init()..." + ex.getMessage(), ex);
        }
        m_strFormId = getParameter("formId");

        if (getParameter("ApplicationId") != null) {
            m_strAppId = getParameter("ApplicationId");
        }
        m_strRegisteredMode = getParameter("regMode");
        m_strDeviceType = getParameter("DeviceType");
        m_strFormType = getParameter("formType");

        // The structure name is the text between the parentheses of the data field URL
        m_strStructureName = getParameter("DataFieldUrl");
        // Takes only the text between the first "(" and the next ")": "Data(CustStruct)" gives
        // "CustStruct". A URL with "(" but no ")" keeps everything after the "(".
        if (m_strStructureName.contains("(")) {
            m_strStructureName = m_strStructureName.split("\\(")[1];
            m_strStructureName = m_strStructureName.split("\\)")[0];
        } else {
            m_strStructureName = "";
        }

        m_strExistingFormId = getParameter("ExistingFormId");
        m_strTemplateName = getParameter("TemplateName");
        try {
            if (!m_strTemplateName.isEmpty() && m_strTemplateName != null && !"null".equalsIgnoreCase(m_strTemplateName)) {
                m_strTemplateName = URLDecoder.decode(m_strTemplateName, "UTF-8");
            }
        } catch (Exception ex) {
        }
        // Forms of type TF and GT carry no application name, so the session gets an empty one for
        // them.
        if (m_strFormType != null && (m_strFormType.equalsIgnoreCase("TF") || m_strFormType.equalsIgnoreCase("GT"))) {
            m_strApplicationName = "";
        } else {
            m_strApplicationName = getParameter("ApplicationName");
        }
        getIformSession().setM_strApplicationName(m_strApplicationName);

        // Only the literal "undefined" means there is no existing form, and it is stored as "-1".
        // Any other value, including null, switches on data inheritance.
        if ("undefined".equals(m_strExistingFormId)) {
            m_strExistingFormId = "-1";
        } else {
            setM_bInheritData(true);
        }
        try {
            // With no registered mode the buffer stays empty, so the form is always treated as
            // new.
            if (m_strRegisteredMode != null) {
                getFormBuffer();
            }
            // A form counts as saved only when its buffer contains the text "FormDef". Otherwise a
            // fresh definition with one column and a header frame is created.
            m_bNew = !m_strFormBuffer.contains("FormDef");
            if (m_bNew) {
                m_strFormId = getParameter("formId");
                m_strColumns = "1";
                m_objFormDef = new FormDef(m_strFormId,
                        m_strFormName, m_strColumns);
                m_objFormDef.setM_strThemeId(m_strThemeId);
                m_objFormDef.initializeObjects(getIFormSession());
                addNewHeaderFrame();
            } else {
                populateSavedFormData();
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "Exception in initializing IFormDesigner: init()..." + ex.getMessage(), ex);
        }
    }

    /**
     * Fills the form's fragment map, keyed by fragment name. A fragment whose name repeats
     * replaces the earlier entry.
     */
    public void populateFragmentMap() {
        if (getIFormSession().getM_objIFormCabinetInfo() != null) {
            String appServerAddress = getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP();
            // Throws NumberFormatException if the stored port is not numeric. This call is outside
            // the try blocks below.
            int appServerPort = Integer.parseInt(getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort());
            String applicationName = "account-opening";
            // The fragment list is fetched only when an application name is present. The other
            // branch parses whatever m_strFragmentXml already holds, in the UserDefinedType
            // layout.
            if (m_strApplicationName != null && !"".equals(m_strApplicationName)) {
                applicationName = m_strApplicationName;
                m_strFragmentXml = CommonUtility.getFragmentListBuffer(getIFormSession(), applicationName, appServerAddress, appServerPort);
                try {
                    Builder build = new Builder();
                    Document doc = null;
                    if (!"".equals(m_strFragmentXml)) {
                        doc = build.build(new StringReader(IFormUtility.loadXML(m_strFragmentXml)));
                        Element rootNode = doc.getRootElement();
                        // A missing SubForms or child element throws here, and the catch below
                        // ends the loop quietly, keeping only the fragments added so far.
                        Element subFormsElement = rootNode.getFirstChildElement("SubForms");

                        Elements subFormElements = subFormsElement.getChildElements("SubForm");
                        for (int i = 0; i < subFormElements.size(); i++) {
                            Element subFormElement = subFormElements.get(i);
                            String fragmentName = subFormElement.getFirstChildElement("FragmentName").getValue();
                            String fragmentId = subFormElement.getFirstChildElement("FragmentId").getValue();
                            String projectId = subFormElement.getFirstChildElement("ProjectId").getValue();

                            IFormFragInfo fragment = new IFormFragInfo();
                            fragment.setM_strFragname(fragmentName);
                            fragment.setM_strFragId(fragmentId);
                            fragment.setM_strProjectID(projectId);

                            m_objFormDef.getM_objFragmentMap().put(fragmentName, fragment);
                        }

                    }

                } catch (Exception ex) {
                }
            } else {
                try {
                    Builder build = new Builder();
                    Document doc = null;
                    if (!"".equals(m_strFragmentXml)) {
                        doc = build.build(new StringReader(IFormUtility.loadXML(m_strFragmentXml)));
                        Element rootNode = doc.getRootElement();
                        Elements userDefinedType = rootNode.getChildElements("UserDefinedType");
                        for (int j = 0; j < userDefinedType.size(); j++) {
                            Element subuserDefinedType = userDefinedType.get(j);
                            Element complexStruct = subuserDefinedType.getFirstChildElement("ComplexStructure");
                            Element variableList = subuserDefinedType.getFirstChildElement("Variables");

                            ArrayList<String> queList = new ArrayList<>();

                            if (variableList != null) {
                                Elements variableListElements = variableList.getChildElements("Variable");
                                for (int i = 0; i < variableListElements.size(); i++) {
                                    String queVarName = variableListElements.get(i).getValue();
                                    queList.add(queVarName);
                                }
                            }
                            Element subFormsElement = subuserDefinedType.getFirstChildElement("Fragments");

                            Elements subFormElements = subFormsElement.getChildElements("Fragment");
                            for (int i = 0; i < subFormElements.size(); i++) {
                                Element subFormElement = subFormElements.get(i);
                                String fragmentName = subFormElement.getFirstChildElement("FragmentName").getValue();
                                String fragmentId = subFormElement.getFirstChildElement("FragmentId").getValue();

                                IFormFragInfo fragment = new IFormFragInfo();
                                fragment.setM_strFragname(fragmentName);
                                fragment.setM_strFragId(fragmentId);
                                // Every fragment of one user-defined type shares the same queue
                                // list instance.
                                fragment.setQueueList(queList);

                                m_objFormDef.getM_objFragmentMap().put(fragmentName, fragment);
                            }

                        }

                    }

                } catch (Exception ex) {

                }

            }
        }
    }

    /**
     * Builds the variable list from the VariableDefination section of the data field XML. For form
     * types F and FF with selected MDM tables, it also adds the variables derived from those
     * tables.
     */
    public void populateVariableList() throws Exception {
        String strVariableXml = "";
        String strOutXml = "";
        new String(new byte[]{21});

        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(m_strDataFieldXml);
        strVariableXml = xmlParser.GetValueOf("VariableDefination");

        if (("F".equals(m_strFormType) || "FF".equals(m_strFormType)) && (m_objFormDef.getM_objMDMData() != null) && (m_objFormDef.getM_objMDMData().getSelectedTables().size() > 0)) {
            strVariableXml = strVariableXml + generateVariableDefinitionFromMDM();
        }

        if (!"".equals(strVariableXml)) {
            // Wrapping gives the section and any appended MDM variables a single root element, so
            // the result can be parsed. An empty section stays empty, and that yields an empty
            // list.
            strVariableXml = "<" + "VariableDefination" + ">" + strVariableXml + "</" + "VariableDefination" + ">";
        }
        paarseVariableList(reduceVariableXMl(strVariableXml), null);

    }

    /**
     * Returns the concatenated Variable XML for all selected MDM tables, or whatever was built
     * before an exception.
     */
    public String generateVariableDefinitionFromMDM() {
        String variableXML = "";
        try {
            int variableId = 58;
            if (m_objFormDef.getM_objMDMData() != null) {
                for (int i = 0; i < m_objFormDef.getM_objMDMData().getSelectedTables().size(); i++) {
                    DataObjectInterface entity = (DataObjectInterface) m_objFormDef.getM_objMDMData().getSelectedTables().get(i);
                    String getTableDefinitionOutput = MDMApi.getTableDefinition(getIformSession(), entity, "1");
                    if (getTableDefinitionOutput != null) {

                        Builder builder = new Builder();
                        Document doc = builder.build(new StringReader(IFormUtility.loadXML(getTableDefinitionOutput)));
                        // Each table definition is also parsed into the data object found by the
                        // alias of the first selected table.
                        int variableIdStart = 58;
                        Element rootNode = doc.getRootElement();
                        DataObjectInterface tableObject = CommonUtility.getDataObject(m_objFormDef, ((DataObjectInterface) m_objFormDef.getM_objMDMData().getSelectedTables().get(0)).getEntityAliasName());
                        CommonUtility.parseTableDefinitionXML(rootNode, variableIdStart, tableObject);

                        // A blank definition adds no variables, but its id is still used up.
                        if (getTableDefinitionOutput.trim().length() != 0) {
                            variableXML += CommonUtility.parseTableDefinitionForVariableXML(getTableDefinitionOutput, variableId, 0).toXML();
                        }
                    }
                    // The id advances once per selected table even when no definition came back,
                    // so table i always gets id 58 + i. For example, the third table gets 60.
                    variableId++;
                }
            }

        } catch (Exception ex) {
        }

        return variableXML.toString();
    }

    /**
     * Appends one user-scoped, non-native Variable element built from an MDM column, with an empty
     * default value and bounded length.
     */
    public void appendColumnVariableInformation(StringBuilder sb, EntityAttribute columnAttribute, int variableId) {
        Element variable = new Element("Variable");
        variable.addAttribute(new Attribute("VariableName", columnAttribute.getEntityName()));
        variable.addAttribute(new Attribute("SystemDefinedName", columnAttribute.getEntityName()));
        variable.addAttribute(new Attribute("VariableId", Integer.toString(variableId)));
        variable.addAttribute(new Attribute("VariableType", CommonUtility.getVariableTypeFromMDMColumn(columnAttribute)));
        variable.addAttribute(new Attribute("VariableScope", "U"));
        variable.addAttribute(new Attribute("ExtObjectId", "0"));
        variable.addAttribute(new Attribute("DefaultValue", ""));
        variable.addAttribute(new Attribute("VariableLength", columnAttribute.getM_strLength()));
        variable.addAttribute(new Attribute("VarPrecision", CommonUtility.getVariablePrecisionFromMDMColumn(columnAttribute)));
        variable.addAttribute(new Attribute("Unbounded", "N"));
        variable.addAttribute(new Attribute("NonNative", "Y"));
        sb.append(variable.toXML());
    }

    /**
     * The first nine characters hold the offset. For example, "       12..." gives 12. Non-numeric
     * text gives -5.
     */
    private int getPictureOffset(String pLine) {
        int iBaseValue = 0;
        try {
            iBaseValue = Integer.parseInt(pLine.substring(0, 9).trim());
        } catch (NumberFormatException ex) {
            iBaseValue = -5;
        }
        return iBaseValue;
    }

    /**
     * Reads a text field's properties by fixed token positions. Each skip count matches the layout
     * of the control line, so reordering any read shifts every later value.
     */
    private void fillTextFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(5);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(2);
            propStorage.put("DataType", "Text");
            // Codes other than 1 to 6 leave DataType as "Text".
            switch (Integer.parseInt(objTokens.nextToken())) {
                case 1:
                    propStorage.put("DataType", "Integer");
                    break;
                case 2:
                    propStorage.put("DataType", "Date");
                    break;
                case 3:
                    propStorage.put("DataType", "Long");
                    break;
                case 4:
                    propStorage.put("DataType", "Float");
                    break;
                case 5:
                    propStorage.put("DataType", "Time");
                    break;
                case 6:
                    propStorage.put("DataType", "Boolean");
            }
            objTokens.skipTokens(20);
            propStorage.put("ReadOnly", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(1);
            propStorage.put("TextAlign", "left");
            // Codes other than 1 and 2 leave alignment as "left".
            switch (Integer.parseInt(objTokens.nextToken())) {
                case 1:
                    propStorage.put("TextAlign", "right");
                    break;
                case 2:
                    propStorage.put("TextAlign", "center");
                    break;
            }
            objTokens.skipTokens(1);
            propStorage.put("Mandatory", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(2);
            String strPattern = objTokens.nextToken();
            if (strPattern != null && strPattern.trim().length() > 0) {
                try {
                    Builder objBuilder = new Builder();
                    Element rootNode = objBuilder.build(new StringReader(IFormUtility.loadXML(strPattern))).getRootElement();
                    // The pattern root may lack CP. It must carry A, S, N and SC, or the inner
                    // catch drops every flag after the missing one while keeping the ones already
                    // stored.
                    Attribute objCustPat = rootNode.getAttribute("CP");
                    String strValue = objCustPat != null ? objCustPat.getValue() : null;
                    if (strValue != null && strValue.trim().length() > 0) {
                        propStorage.put("CustomPattern", strValue);
                    }
                    if (rootNode.getAttribute("A").getValue().equalsIgnoreCase("Y")) {
                        propStorage.put("Alphabets", "true");
                    }
                    if (rootNode.getAttribute("S").getValue().equalsIgnoreCase("Y")) {
                        propStorage.put("Spaces", "true");
                    }
                    if (rootNode.getAttribute("N").getValue().equalsIgnoreCase("Y")) {
                        propStorage.put("Numerals", "true");
                    }
                    strValue = rootNode.getAttribute("SC").getValue();
                    if (strValue.trim().length() > 0) {
                        char[] cChars = strValue.toCharArray();
                        StringBuilder sb = new StringBuilder();
                        // The special characters are copied unchanged, one by one.
                        for (int i = 0; i < cChars.length; i++) {
                            sb.append(cChars[i]);
                        }
                        propStorage.put("SpecialCharacters", sb.toString());
                    }
                } catch (Exception ex) {
                }
            }
            // Stored under the field part of the mapping even when the pattern block failed. If an
            // earlier token read throws, nothing is stored.
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    /**
     * Combo boxes keep only the enable, visible and mandatory flags, read at their own fixed
     * offsets.
     */
    private void fillComboFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(4);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(20);
            propStorage.put("DataType", "ComboBox");
            String mandatory = objTokens.nextToken();
            propStorage.put("Mandatory", Boolean.valueOf(mandatory));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    private void fillCheckBoxFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(5);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    /**
     * Date pickers use a shorter skip before the mandatory flag than combo boxes do.
     */
    private void fillDateFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(4);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(13);
            propStorage.put("DataType", "DatePicker");
            String mandatory = objTokens.nextToken();
            propStorage.put("Mandatory", Boolean.valueOf(mandatory));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception e) {
        }
    }

    private void fillRadioFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(5);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    /**
     * The line starts with the control type, then "name;field". Controls with no field part are
     * ignored, and unknown types get no entry.
     */
    private void checkExistingValidation(NGStringTokenizer objTokens) {
        String objectType = objTokens.nextToken();
        String[] mappedVar = getNameAndField(objTokens.nextToken());
        if (mappedVar[1] == null) {
            return;
        }
        HashMap propStorage = new HashMap();
        if ("TXT".equalsIgnoreCase(objectType)) {
            fillTextFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("CBO".equalsIgnoreCase(objectType)) {
            fillComboFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("CHK".equalsIgnoreCase(objectType)) {
            fillCheckBoxFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("DPKR".equalsIgnoreCase(objectType)) {
            fillDateFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("OPT".equalsIgnoreCase(objectType)) {
            fillRadioFieldProperties(objTokens, mappedVar, propStorage);
        }

    }

    /**
     * Splits "name;field" into two parts. Without a ";" the field part is null. Each non-null
     * field is recorded, and once any field is recorded, the variable list is restricted to those
     * fields.
     */
    private String[] getNameAndField(String pInputString) {
        String[] strTemp = new String[2];
        NGStringTokenizer stTokens = new NGStringTokenizer(pInputString, ";");
        strTemp[0] = stTokens.nextToken();
        if (stTokens.hasMoreTokens()) {
            strTemp[1] = stTokens.nextToken();
        }
        if (strTemp[1] != null) {
            m_lsFields.add(strTemp[1]);
        }
        return strTemp;
    }

    /**
     * Parses all the text after the first "=" that follows the tag. For example, "W= 120" gives
     * 120. Trailing text makes parsing fail, which logs the error and returns 0, as does a missing
     * tag.
     */
    private int getValueofTag(String pControlInfo, String pTag) {
        int iPos = pControlInfo.indexOf(pTag);
        if (iPos >= 0) {
            try {
                return Integer.parseInt(pControlInfo.substring(pControlInfo.indexOf("=", iPos + 1) + 1).trim());
            } catch (NumberFormatException ex) {
                NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method getValueofTag:removeFrame()..." + ex.getMessage(), ex);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the variable list, the select items and the JSON from scratch. A file, when given
     * and present, is used instead of the XML string.
     */
    public void paarseVariableList(String strVariableXml, File f) throws ValidityException, ParsingException, IOException {
        m_variableList = new ArrayList<>();
        m_variableListSelectems = new ArrayList<>();
        objJson = new JSONObject();
        JSONArray objJsonArray = new JSONArray();

        Builder build = new Builder();

        if (!"".equals(strVariableXml)) {
            Document doc;
            if (f != null && f.exists()) {
                doc = build.build(f);
            } else {
                doc = build.build(new StringReader(IFormUtility.loadXML(strVariableXml)));
            }
            Element rootNode = doc.getRootElement();
            Elements Variables = null;
            Element Variable = null;
            Variables = rootNode.getChildElements("Variable");
            int iVarCount = Variables.size();
            // The placeholder goes first so that it heads the select list, and it is added only
            // when there is XML to parse.
            m_variableListSelectems.add(new SelectItem("--Select--", "--Select--"));
            for (int iLoop = 0; iLoop < iVarCount; iLoop++) {
                JSONObject objJsontemp = new JSONObject();
                Variable = Variables.get(iLoop);

                WDVariableInfo objWDVariableInfo = new WDVariableInfo(Variable);
                objWDVariableInfo.setM_strQualifiedName(objWDVariableInfo.getM_strName());
                // A variable is kept when the form type is FF, no fields are recorded, its name is
                // among the recorded fields, or there is no existing form id.
                if ("FF".equals(m_strFormType) || m_lsFields.isEmpty() || m_lsFields.contains(objWDVariableInfo.getM_strName()) || m_strExistingFormId == null) {

                    // Type "11" variables add their children to the complex-variable map and the
                    // JSON, and get no JSON entry of their own. They still appear in the select
                    // list and the variable list.
                    if (objWDVariableInfo.getM_strType().equals("11")) {
                        objWDVariableInfo.readChildren(m_ComplexVariablesMap, Variable.getChildElements(), objJsonArray);
                    }
                    if (!objWDVariableInfo.getM_strType().equals("11")) {
                        objJsontemp.put("name", objWDVariableInfo.getM_strName());
                        // The title is the display type plus the length. For example, a length of
                        // 50 gives "<type>(50)".
                        objJsontemp.put("title", getDataFieldType(objWDVariableInfo.getM_strType()) + "(" + objWDVariableInfo.getM_strLength() + ")");
                        objJsontemp.put("Unbounded", objWDVariableInfo.getM_strUnbounded());
                        objJsontemp.put("Precision", objWDVariableInfo.getM_strPrecision());
                        if (objWDVariableInfo.isM_bNonNativeFlag()) {
                            objJsontemp.put("NonNative", "Y");
                        }
                        objJsonArray.add(objJsontemp);
                    }

                    m_variableListSelectems.add(new SelectItem(objWDVariableInfo.getM_strName(), objWDVariableInfo.getM_strName()));
                    m_variableList.add(objWDVariableInfo);
                }
            }
        }
        // With empty input, this is "[]" and both lists stay empty without the placeholder.
        m_strObjJson = objJsonArray.toJSONString();

    }

}
