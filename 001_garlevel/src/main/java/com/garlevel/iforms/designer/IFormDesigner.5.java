package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.TileGroup;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.StringUtils;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {
    private String m_strColumns = "1";
    private String m_strFormName = "New Form";
    private String m_strFormId = "";
    private String m_strAppId = "";
    private String m_strFormBuffer = "";
    private String m_strFrameIndex = "";
    private String m_strElementIndex = "";
    private ArrayList<WDVariableInfo> m_variableList;
    private FormDef m_objFormDef;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private String m_strRegisteredMode = "";
    private String m_strDeviceType = "";
    private String m_strFormType = "";
    private String m_strFormTime = "";
    private String m_strExistingFormId = "";
    private HashMap<String, HashMap> m_objDFValidationMap = new HashMap<>();
    private String m_strElementCount;
    private String m_strThemeId;
    private String m_strTemplateName;
    private String m_strCallFrom = "";
    private String savedFormBuffer = "";
    private String m_strApplicationName = "";
    private String m_strStructureName = "";


    public void removeElement() {
        ERootControl rootcontrol = (ERootControl) this.m_objFormDef.getM_objRootControl();
        try {
            IControl eFrame;
            // The frame and element indexes are strings kept on the bean and parsed on every
            // access. A non-numeric value is caught below and only logged, so no element is
            // removed.
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            }

            // A tab holds sheets, and a sheet may hold frames. Every nested control is visited, so
            // each has its list-view mapping cleared and its data class name recorded before the
            // tab goes.
            if (((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex))).getControlType().equalsIgnoreCase("tab")) {
                ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex));
                int i = 0;

                while (i < eTab.getM_arrTabSheetControls().size()) {
                    ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
                    int sheet = 0;

                    while (sheet < eSheet.getM_arrEControls().size()) {
                        if (((IControl) eSheet.getM_arrEControls().get(sheet)).getControlType().equalsIgnoreCase("frame")) {
                            EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);

                            // Only one level of frame inside a tab sheet is walked. Controls
                            // nested deeper are not visited here.
                            for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); ++frame) {
                                this.clearAdvancedListviewMapping((IControl) tabFrameControl.getM_arrEControls().get(frame));
                                // Each call overwrites the last one, so after the loops the old
                                // caption value holds the data class name of the last control
                                // visited.
                                this.setM_strOldCaptionValue(((IControl) tabFrameControl.getM_arrEControls().get(frame)).getM_strDataClassName());
                            }
                        } else {
                            this.clearAdvancedListviewMapping((IControl) eSheet.getM_arrEControls().get(sheet));
                            this.setM_strOldCaptionValue(((IControl) eSheet.getM_arrEControls().get(sheet)).getM_strDataClassName());
                        }

                        ++sheet;
                    }

                    ++i;
                }
            } else {
                this.clearAdvancedListviewMapping((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex)));
                this.setM_strOldCaptionValue(((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex))).getM_strDataClassName());
            }

            IControl objCtrlToDelete = null;
            // The id and tile group are read before the element is removed from the frame list.
            // The later removal by index would make these lookups return a different control.
            String controlName = ((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex))).getControlId();
            String tileGrpId = ((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex))).getM_strTileGroupId();
            // Keep the tile group consistent when one of its members is removed
            if (tileGrpId != null && !"".equals(tileGrpId)) {
                TileGroup tilegrp = (TileGroup) this.m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId);
                if (tilegrp != null) {
                    ArrayList<customStyle> tileGroupList = tilegrp.getGroupMembers();

                    int i;
                    EControl objControl1;
                    for (i = 0; i < tileGroupList.size(); ++i) {
                        if (tileGroupList.get(i).getSelectedProperty().equals(controlName)) {
                            // Groups with more than five members survive the removal. The
                            // neighbour in the frame takes over the first or last marker, and the
                            // entry is rebuilt from the shortened member list.
                            if (tileGroupList.size() > 5) {
                                if (i == 0) {
                                    // Removing the first member passes the first-control flag to
                                    // the control right after it in the frame. If the removed
                                    // control is last in the frame, this index runs past the end
                                    // of the list.
                                    objCtrlToDelete = (IControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex) + 1);
                                    ((EControl) objCtrlToDelete).setbTileGroupFirstCtrl(true);
                                }

                                // The index is compared with size minus 4, not size minus 1. The
                                // last-control flag goes to the control just before the removed
                                // one only when it sits at that position.
                                if (i == tileGroupList.size() - 4) {
                                    objCtrlToDelete = (IControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex) - 1);
                                    ((EControl) objCtrlToDelete).setbTileGroupLastCtrl(true);
                                }

                                // The removal happens after the neighbour flags are set, so the
                                // index checks above see the list at its original size.
                                tileGroupList.remove(i);
                                this.m_objFormDef.getM_objTileGroupInfoMap().put(tileGrpId, new TileGroup(tilegrp.getMode(), tileGroupList));
                                break;
                            }

                            for (int k = 0; k < eFrame.getM_arrEControls().size(); ++k) {
                                objControl1 = (EControl) eFrame.getM_arrEControls().get(k);
                                if (objControl1.getControlId().equals(tileGroupList.get(0).getSelectedProperty()) || objControl1.getControlId().equals(tileGroupList.get(1).getSelectedProperty())) {
                                    // Only groups of five or fewer members reach this loop.
                                    // Removing a member would leave too few to keep a group, so
                                    // the first two members lose their flags and group id, and the
                                    // whole group is dropped from the map.
                                    objControl1.setbTileGroupFirstCtrl(false);
                                    objControl1.setbTileGroupLastCtrl(false);
                                    objControl1.setM_strTileGroupId("");
                                }
                            }

                            this.m_objFormDef.getM_objTileGroupInfoMap().remove(tileGrpId);
                            break;
                        }
                    }
                }
            }

            // The control is dropped from the form's control set by id before it leaves the frame
            // list. Both must change together so the two stay in step.
            this.deleteControlFromControlSet(this.m_objFormDef, controlName);
            eFrame.getM_arrEControls().remove(Integer.parseInt(this.m_strElementIndex));
            // The count is kept as a string of the remaining number of controls in this frame. For
            // example, removing one of four controls leaves "3".
            this.m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size());
        } catch (NumberFormatException ex) {
            NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(),"IFormDesigner","NumberFormatException in method IFormDesigner:removeElement()..." + ex.getMessage(),ex);
        }

    }

    public String generateFormBuffer() {
        // The fragment map is filled before the buffer is produced, so the buffer reflects the
        // current fragments.
        this.populateFragmentMap();
        String strFormBuffer = this.m_objFormDef.getFormBuffer(this.getIFormSession());
        // A copy is kept only when the call comes from "od". Every call still saves the buffer to
        // the server through dumpFormBuffer.
        if ("od".equalsIgnoreCase(this.m_strCallFrom)) {
            this.savedFormBuffer = strFormBuffer;
        }

        this.dumpFormBuffer(strFormBuffer);
        return strFormBuffer;
    }

    private String generateXML_SavaForm(String strxml) {
        IFormInputXml inxml = new IFormInputXml();
        boolean saveFormApi = true;
        // Form types "TF" and "GT", compared without case, use the task-form save call with Taskid
        // and Templatename. All other types, including null, use PMSaveForm wrapped in a Forms
        // element.
        if (this.m_strFormType != null && (this.m_strFormType.equalsIgnoreCase("TF") || this.m_strFormType.equalsIgnoreCase("GT"))) {
            saveFormApi = false;
        }

        if (saveFormApi) {
            inxml.appendStartCallName("PMSaveForm", "Input");
        } else {
            inxml.appendStartCallName("PMSaveTaskForm", "Input");
        }

        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        inxml.appendTagAndValue("ProcessName", this.getIFormSession().getM_strProcessName());
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        inxml.appendTagAndValue("SingleCall", "N");
        if (saveFormApi) {
            inxml.appendTagStart("Forms");
        }

        inxml.appendTagStart("Form");
        if (!saveFormApi) {
            inxml.appendTagAndValue("Taskid", this.m_strFormId);
            inxml.appendTagAndValue("Templatename", this.m_strTemplateName);
        }

        inxml.appendTagAndValue("FormId", this.m_strFormId);
        inxml.appendTagAndValue("FormType", this.m_strFormType);
        inxml.appendTagAndValue("ExistingFormId", this.m_strExistingFormId);
        inxml.appendTagAndValue("ApplicationName", this.m_strApplicationName);
        inxml.appendTagAndValue("ApplicationId", this.m_strAppId);
        inxml.appendTagAndValue("DeviceType", this.m_strDeviceType);
        inxml.appendTagAndValue("FormName", this.m_strFormName);
        inxml.appendTagAndValue("FormHeight", "400");
        inxml.appendTagAndValue("FormWidth", "800");
        inxml.appendTagAndValue("Operation", "U");
        // The structure name is sent only for the exact, case-sensitive form type "FF".
        if (this.m_strFormType != null && "FF".equals(this.m_strFormType)) {
            inxml.appendTagAndValue("StructureName", this.m_strStructureName);
        }

        inxml.appendXML(strxml);
        inxml.appendTagAndValue("isEncrypted", "N");
        inxml.appendTagAndValue("OperationType", "S");
        inxml.appendTagEnd("Form");
        if (saveFormApi) {
            inxml.appendTagEnd("Forms");
        }

        inxml.appendTagAndValue("FormOverWrite", "");
        // The closing call name is always PMSaveForm, even when the opening tag was
        // PMSaveTaskForm.
        inxml.appendEndCallName("PMSaveForm", "Input");
        return inxml.toString();
    }

    private void parseXML_SaveForm() {
    }

    public IFormSession getIFormSession() {
        return this.getIformSession();
    }

    private String generateXML_GetExistingForm() {
        boolean saveFormApi = true;
        // The saveFormApi flag here only decides whether the task fields Templatename and Taskid
        // are added. The call name stays PMGetForm.
        if (this.m_strFormType != null && (this.m_strFormType.equalsIgnoreCase("TF") || this.m_strFormType.equalsIgnoreCase("GT"))) {
            saveFormApi = false;
        }

        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("PMGetForm", "Input");
        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        // Unlike generateXML_GetForm, this fetches the existing form id and always asks for device
        // type "D".
        inxml.appendTagAndValue("FormId", this.m_strExistingFormId);
        inxml.appendTagAndValue("FormType", this.m_strFormType);
        inxml.appendTagAndValue("DeviceType", "D");
        inxml.appendTagAndValue("AlwaysGetData", "Y");
        inxml.appendTagAndValue("LastModifiedOn", this.m_strFormTime);
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        if (!saveFormApi) {
            inxml.appendTagAndValue("Templatename", this.m_strTemplateName);
            inxml.appendTagAndValue("Taskid", this.m_strFormId);
        }

        inxml.appendEndCallName("PMGetForm", "Input");
        return inxml.toString();
    }

    private String generateXML_GetForm() {
        boolean saveFormApi = true;
        if (this.m_strFormType != null && (this.m_strFormType.equalsIgnoreCase("TF") || this.m_strFormType.equalsIgnoreCase("GT"))) {
            saveFormApi = false;
        }

        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("PMGetForm", "Input");
        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        inxml.appendTagAndValue("ApplicationName", this.m_strApplicationName);
        inxml.appendTagAndValue("ApplicationId", this.m_strAppId);
        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        inxml.appendTagAndValue("FormId", this.m_strFormId);
        inxml.appendTagAndValue("ExistingFormId", this.m_strExistingFormId);
        inxml.appendTagAndValue("FormType", this.m_strFormType);
        inxml.appendTagAndValue("DeviceType", this.m_strDeviceType);
        inxml.appendTagAndValue("AlwaysGetData", "Y");
        inxml.appendTagAndValue("LastModifiedOn", this.m_strFormTime);
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        if (!saveFormApi) {
            inxml.appendTagAndValue("Templatename", this.m_strTemplateName);
            inxml.appendTagAndValue("Taskid", this.m_strFormId);
        }

        inxml.appendEndCallName("PMGetForm", "Input");
        return inxml.toString();
    }

    public String generateXML_GetWebService() {
        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("PMGetRegisteredWS", "Input");
        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        // An empty process definition id is replaced with "0" on the shared session itself, not
        // just in this request, so later calls see "0" too. A null id is left unchanged.
        if ("".equals(this.getIFormSession().getM_strProcessDefId())) {
            this.getIFormSession().setM_strProcessDefId("0");
        }

        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        inxml.appendTagAndValue("Webservices", "");
        inxml.appendTagStart("ProxySettings");
        inxml.appendTagAndValue("ProxyEnabled", "false");
        inxml.appendTagAndValue("ProxyHost", "");
        inxml.appendTagAndValue("ProxyPort", "");
        inxml.appendTagAndValue("ProxyUser", "");
        inxml.appendTagAndValue("ProxyPassword", "");
        inxml.appendTagEnd("ProxySettings");
        inxml.appendEndCallName("PMGetRegisteredWS", "Input");
        return inxml.toString();
    }

    private void parseXML_GetForm(String strOutXml) {
        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(strOutXml);
        // A non-zero MainCode leaves the form name, id and buffer unchanged. A missing or
        // non-numeric MainCode throws NumberFormatException to the caller.
        if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
            this.m_strFormName = xmlParser.GetValueOf("FormName");
            this.m_strFormId = xmlParser.GetValueOf("FormId");
            // The raw buffer text is wrapped in a FormBuffer root element so it can later be
            // parsed as one XML document.
            this.m_strFormBuffer = "<FormBuffer>" + xmlParser.GetValueOf("FormBuffer") + "</" + "FormBuffer" + ">";
        }

    }

    public void populateSavedFormData() throws Exception {
        Builder build = new Builder();
        Document doc = null;

        try {
            // If parsing fails, an empty form is built from the current id, name and columns so
            // the designer still has a usable form. The exception is then rethrown.
            doc = build.build(new StringReader(IFormUtility.loadXML(this.m_strFormBuffer)));
            Element rootNode = doc.getRootElement();
            this.m_objFormDef = new FormDef(rootNode);
            this.m_objFormDef.setM_strThemeId(this.m_strThemeId);
            // Theme-specific objects are set up only for the Professional, Classic and Oceanic
            // themes, matched without case.
            if (this.m_objFormDef.getM_strThemeName().equalsIgnoreCase("Professional") || this.m_objFormDef.getM_strThemeName().equalsIgnoreCase("Classic") || this.m_objFormDef.getM_strThemeName().equalsIgnoreCase("Oceanic")) {
                this.m_objFormDef.initializeObjects(this.getIFormSession());
            }

        } catch (Exception ex) {
            this.m_objFormDef = new FormDef(this.m_strFormId, this.m_strFormName, this.m_strColumns);
            this.m_objFormDef.setM_strThemeId(this.m_strThemeId);
            this.m_objFormDef.initializeObjects(this.getIFormSession());
            throw ex;
        }
    }

    public void getFormBuffer() {
        String inXmlGetForm = this.generateXML_GetForm();
        String outXmlGetForm = "";

        try {
            // Any failure of the call is swallowed, leaving the output empty. parseXML_GetForm
            // then meets an empty response.
            outXmlGetForm = IFormCallBroker.execute(inXmlGetForm, this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()));
        } catch (Exception ex) {
        }

        this.parseXML_GetForm(outXmlGetForm);
    }

    public void dumpFormBuffer(String strXml) {
        try {
            // The error flag is cleared first, so it reflects only this save. Exceptions are
            // swallowed, so a failed call leaves it false.
            this.m_bError = false;
            String inputXml = this.generateXML_SavaForm(strXml);
            String outputXml = IFormCallBroker.execute(inputXml, this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()));
            IFormXMLParser xmlParser = new IFormXMLParser();
            xmlParser.SetInputXML(outputXml);
            if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
                // A document table record is created only after a successful save and only for a
                // real application name. The literal "null" counts as no name. It uses the first
                // selected table, so an empty selection throws and that exception is swallowed.
                if (this.m_strApplicationName != null && !this.m_strApplicationName.isEmpty() && !"null".equalsIgnoreCase(this.m_strApplicationName)) {
                    DataObjectInterface tableObject = CommonUtility.getDataObject(this.m_objFormDef, ((DataObjectInterface) this.m_objFormDef.getM_objMDMData().getSelectedTables().get(0)).getEntityAliasName());
                    AppTasks.createDocTableRecord(this.getIFormSession(), this.m_strAppId, this.m_strApplicationName, tableObject, this.m_objFormDef.getDocumentTypes(), this.m_objFormDef);
                }
            } else if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == -1000) {
                this.m_bError = true;
                this.m_strErrorMsg = IFormUtility.getErrorMessage("INVALID_SESSION");
            }
        } catch (Exception ex) {
        }

    }


    public void associatePropertiesFromNGF() {
        ERootControl rootcontrol = (ERootControl) this.m_objFormDef.getM_objRootControl();
        // Nothing is changed unless both the frame and element indexes are valid strings.
        if (StringUtils.isValidString(this.m_strFrameIndex) && StringUtils.isValidString(this.m_strElementIndex)) {
            IControl eFrame;
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            }

            EControl efield = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex));
            // Validation settings from the map take priority. The variable list is used only when
            // the map is null or empty.
            if (this.m_objDFValidationMap != null && !this.m_objDFValidationMap.isEmpty()) {
                HashMap<String, String> m_objTmpMap = this.m_objDFValidationMap.get(efield.getM_strDataClassName());
                if (m_objTmpMap != null) {
                    // String.valueOf turns a missing key into the text "null" for these flags.
                    // Pattern, data type and special characters are passed through as they are, so
                    // they may be null.
                    efield.getM_objControlStyle().setM_strEnable(String.valueOf(m_objTmpMap.get("Enable")));
                    efield.getM_objControlStyle().setM_strMandatory(String.valueOf(m_objTmpMap.get("Mandatory")));
                    efield.getM_objControlStyle().setM_strVisible(String.valueOf(m_objTmpMap.get("Visible")));
                    efield.getM_objControlStyle().setM_strReadOnly(String.valueOf(m_objTmpMap.get("ReadOnly")));
                    efield.getM_objControlStyle().setM_strCustomPattern(m_objTmpMap.get("Pattern"));
                    efield.getM_objControlStyle().setM_strDataType(m_objTmpMap.get("DataType"));
                    efield.getM_objControlStyle().setM_strAllowedAlphabets(String.valueOf(m_objTmpMap.get("Alphabets")));
                    efield.getM_objControlStyle().setM_strAllowedNumerals(String.valueOf(m_objTmpMap.get("Numerals")));
                    efield.getM_objControlStyle().setM_strAllowedSpaces(String.valueOf(m_objTmpMap.get("Spaces")));
                    efield.getM_objControlStyle().setM_strSpecialChars(m_objTmpMap.get("SpecialCharacters"));
                }
            } else {
                for (WDVariableInfo objWDVariable : this.m_variableList) {
                    if (objWDVariable.getM_strName().equals(efield.getM_strDataClassName())) {
                        efield.setM_strDataType(this.getDataFieldType(objWDVariable.getM_strType()));
                        // Variable types "3", "4" and "6" disallow letters and spaces. Every other
                        // type allows both. Numerals are allowed in every case.
                        if (!objWDVariable.getM_strType().equalsIgnoreCase("3") && !objWDVariable.getM_strType().equalsIgnoreCase("4") && !objWDVariable.getM_strType().equalsIgnoreCase("6")) {
                            efield.getM_objControlStyle().setM_strAllowedAlphabets("true");
                            efield.getM_objControlStyle().setM_strAllowedSpaces("true");
                        } else {
                            efield.getM_objControlStyle().setM_strAllowedAlphabets("false");
                            efield.getM_objControlStyle().setM_strAllowedSpaces("false");
                        }

                        efield.getM_objControlStyle().setM_strAllowedNumerals("true");
                        String dataFieldType = this.getDataFieldType(objWDVariable.getM_strType());
                        // Only Integer, Float and Long fields allow the "-" character, so a sign
                        // can be entered. All other types allow no special characters.
                        if (!dataFieldType.equals("Integer") && !dataFieldType.equals("Float") && !dataFieldType.equals("Long")) {
                            efield.getM_objControlStyle().setM_strSpecialChars("");
                        } else {
                            efield.getM_objControlStyle().setM_strSpecialChars("-");
                        }
                    }
                }
            }

        }
    }

}
