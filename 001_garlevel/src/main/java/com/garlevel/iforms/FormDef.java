package com.garlevel.iforms;
import com.garlevel.iforms.base.GroupInfo;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.designer.ThemeInfo;
import com.garlevel.iforms.integration.MDMPlugin;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.nav.Navigation;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.webservice.Service;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import nu.xom.Element;
import org.json.simple.JSONObject;

public class FormDef implements Serializable {

    // form level attributes

    private String m_strFormId = "";
    private String m_strFormName = "";
    private String m_strFormAlias = "";
    private String m_strColumns = "";

    // controls
    private IControl m_objRootControl;
    private IControl m_objSubRootControl;

    private ArrayList<IControl> customControlList = new ArrayList<IControl>();
    private ArrayList<IControl> defCustomControlList = new ArrayList<IControl>();

    // Navigation
    private Navigation m_objNavigation;

    private IGlobalFormStyle m_objGlobalFormStyle = null;
    private  HashMap hmcontrols = null;
    private HashMap<String, String> m_unMappedControls = new HashMap<String, String>();
    /**
     * Filled when the form is constructed and handed to each parsed root control, so ids keep
     * counting across reparses of this form.
     */
    private HashMap<String, Integer> controlIdCounterMap = initializecontrolIdCounterMap();
    private HashMap<String, LinkedHashMap> m_objGroupInfoMap = new HashMap<String, LinkedHashMap>();
    private HashMap<String, GroupInfo> m_objControlGroupInfoMap = new HashMap<String, GroupInfo>();
    private HashSet<String> m_objUnloadedVariables = new HashSet<String>();
    private String m_strThemeName = "";

    JSONObject jsonForm;
    private Map<String, Service> m_hmWebServices;
    /**
     * Starts true, so a form counts as a preview unless this flag is changed.
     */
    private boolean m_bPreview = true;
    private String m_strMobileMode = "";
    private Locale objLocale;
    private String m_strThemeId;
    private String m_strSubFormName = "";
    private String m_strExtraParams = "";
    private Navigation m_objNav;
    private boolean m_bNavigationAdded = false;
    private MDMPlugin m_objMDMData = new MDMPlugin();
    private HashMap<String, IFormFragInfo> m_objFragmentMap = new HashMap<String, IFormFragInfo>();
    private int variableFieldId = 0;
    private boolean isInterface = false;
    private boolean isMobile = false;
    private boolean isIE = false;
    private String documentTypes = new String();
    private boolean changeList = false;
    private List<Menu> objChangeList = new ArrayList<Menu>();
    /**
     * -1 means no step has been selected yet; the same holds for currentSubStep.
     */
    private int currentStep = -1;
    private int currentSubStep = -1;
    private boolean listChanged = false;

    // Data for custom validation
    private HashMap<String, Boolean> mandatoryMap = new HashMap<String, Boolean>();
    private HashMap<String, HashMap<String, Boolean>> advanceMandatoryMap = new HashMap<String, HashMap<String, Boolean>>();
    private String parentTableName = "";

    // Keys of form definition and style properties
    private final String IFormConfigLocation = "IFORM_Config_Location";
    private final String ThemeName = "ThemeName";
    private final String ThemeColor = "ThemeColor";
    private final String BackColor = "BackColor";
    private final String BackColorBoundary = "BackColorBoundary";
    private final String HeaderAllignment = "HeaderAllignment";
    private final String BoderSize = "BoderSize";
    private final String FontColor = "FontColor";
    private final String FontSize = "FontSize";
    private final String FontWeight = "FontWeight";
    private final String FontStyle = "FontStyle";
    private final String FontFamily = "FontFamily";
    private final String LabelStyle = "LabelStyle";
    private final String FontAlign = "FontAlign";
    private final String InputStyle = "InputStyle";
    private final String DateStyle = "DateStyle";
    private final String ControlStyle = "ControlStyle";
    private final String Style1 = "Style1";
    private final String ControlStyleCheckbox = "ControlStyleCheckbox";
    private final String ControlStyleCombobox = "ControlStyleCombobox";
    private final String ControlStyleDatepick = "ControlStyleDatepick";
    private final String m_strControlStyleRadio = "ControlStyleRadio";
    private final String m_strControlStyleTextarea = "ControlStyleTextarea";
    private final String m_strDateFormat = "DateFormat";
    private final String m_strDateSeparator = "DateSeparator";
    private final String m_strLabelInputRatio = "LabelInputRatio";
    private final String m_strInputLabelFontFamily = "InputLabelFontFamily";
    private final String m_strInputLabelFontSize = "InputLabelFontSize";
    private final String m_strInputLabelFontColor = "InputLabelFontColor";
    private final String m_strInputLabelCombinedFontWeight = "InputLabelCombinedFontWeight";
    private final String m_strInputLabelAlignment = "InputLabelAlignment";
    private final String m_strInputLabelBackColor = "InputLabelBackColor";
    private final String m_strDisabledFontFamily = "DisabledFontFamily";
    private final String m_strDisabledFontSize = "DisabledFontSize";
    private final String m_strDisabledLabelFontSize = "DisabledLabelFontSize";
    private final String m_strDisabledLabelFontColor = "DisabledLabelFontColor";
    private final String m_strDisabledLabelFontFamily = "DisabledLabelFontFamily";
    private final String m_strDisabledLabelCombinedFontWeight = "DisabledLabelCombinedFontWeight";
    private final String m_strDisabledFontColor = "DisabledFontColor";
    private final String m_strDisabledFontStyle = "DisabledFontStyle";
    private final String m_strDisabledLabelFontWeight = "DisabledLabelFontWeight";
    private final String m_strDisabledLabelInputRatio = "DisabledLabelInputRatio";
    private final String m_strDisabledLabelAlignment = "DisabledLabelAlignment";
    private final String m_strDisabledFontlayout = "DisabledFontlayout";
    private final String m_StrColonAlignment = "ColonAlignment";
    private final String m_strAlignColon = "AlignColon";
    private final String m_strButtonStyle = "ButtonStyle";
    private final String m_strSectionStyle = "SectionStyle";
    private final String m_strSectionBackColor = "SectionBackColor";
    /**
     * The name says grey, but the value is the hex for white, stored without a leading '#' like
     * the other form colours.
     */
    private final String greyColor = "ffffff";
    private final String m_strBordercolor = "Bordercolor";
    private final String m_strBordersize = "Bordersize";
    private final String m_strRemoveMargins = "RemoveMargins";
    private final String m_strInterRowSpacing = "InterRowSpacing";
    private final String m_strReadOnlyRowSpacing = "ReadOnlyRowSpacing";
    private final String m_strInterColumnSpacing = "InterColumnSpacing";
    private final String m_strActiveBackColor = "ActiveBackColor";
    private final String m_strInActiveBackColor = "InActiveBackColor";
    private final String m_strTableStyle = "TableStyle";
    private final String m_strAltRowColor = "AltRowColor";
    private final String m_strAltRowColorCheck = "AltRowColorCheck";
    private final String m_strFormDef = "FormDef";
    private final String m_strFormNameConst = "FormName";
    private final String m_strFormAliasConst = "FormAlias";
    private final String m_strColumnsConst = "Columns";
    private final String m_strLogoStyle = "LogoStyle";
    private final String m_strVisible = "Visible";
    private final String m_strLogoProperties = "LogoProperties";
    private final String m_strImageFormUrl = "ImageFormUrl";
    private final String m_strLogoName = "LogoName";
    private final String m_strLogoWidth = "LogoWidth";
    private final String m_strLogoHeight = "LogoHeight";
    private final String m_strLogoBuffer = "LogoBuffer";
    private final String m_strStyle = "Style";
    private final String m_strCombinedFontWeight = "CombinedFontWeight";
    private final String m_strShowHeader = "ShowHeader";
    private final String m_strFixHeader = "FixHeader";
    private final String m_strImageAllignment = "ImageAllignment";

    public String getParentTableName() {
        return parentTableName;
    }

    public void setParentTableName(String parentTableName) {
        this.parentTableName = parentTableName;
    }

    /**
     * Returns the live map rather than a copy, so changes by callers affect this form's validation
     * data directly.
     */
    public HashMap<String, Boolean> getMandatoryMap() {
        return mandatoryMap;
    }

    public void setMandatoryMap(HashMap<String, Boolean> mandatoryMap) {
        this.mandatoryMap = mandatoryMap;
    }

    public HashMap<String, HashMap<String, Boolean>> getAdvanceMandatoryMap() {
        return advanceMandatoryMap;
    }

    public void setAdvanceMandatoryMap(
            HashMap<String, HashMap<String, Boolean>> advanceMandatoryMap) {
        this.advanceMandatoryMap = advanceMandatoryMap;
    }

    public JSONObject getJsonForm() {
        return jsonForm;
    }

    public void setJsonForm(JSONObject jsonForm) {
        this.jsonForm = jsonForm;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public int getCurrentSubStep() {
        return currentSubStep;
    }

    public IControl getM_objSubRootControl() {
        return m_objSubRootControl;
    }

    public void setM_objSubRootControl(IControl m_objSubRootControl) {
        this.m_objSubRootControl = m_objSubRootControl;
    }

    public void setCurrentSubStep(int currentSubStep) {
        this.currentSubStep = currentSubStep;
    }

    public boolean isListChanged() {
        return listChanged;
    }

    public void setListChanged(boolean listChanged) {
        this.listChanged = listChanged;
    }

    public List<Menu> getObjChangeList() {
        return objChangeList;
    }

    public void setObjChangeList(List<Menu> objChangeList) {
        this.objChangeList = objChangeList;
    }

    public boolean isChangeList() {
        return changeList;
    }

    public void setChangeList(boolean changeList) {
        this.changeList = changeList;
    }

    public boolean isIsMobile() {
        return isMobile;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public String getDocumentTypes() {
        return documentTypes;
    }

    public void setDocumentTypes(String documentTypes) {
        this.documentTypes = documentTypes;
    }

    /**
     * Classifies the agent string case-insensitively and resets isMobile first, so a later call
     * can turn a mobile flag back off; any one of the listed substrings is enough to mark the
     * device as mobile.
     */
    public void setDeviceType(String agent) {
        // A null agent throws NullPointerException here; callers must pass a non-null string.
        String userAgent = agent.toLowerCase();
        isMobile = false;
        if (userAgent.contains("mobile")
                || userAgent.contains("android")
                || userAgent.contains("ipod")
                || userAgent.contains("webos")
                || userAgent.contains("iphone")
                || userAgent.contains("ipad")
                || userAgent.contains("blackberry")
                || userAgent.contains("iemobile")
                || userAgent.contains("opera mini")) {
            isMobile = true;
        }
        // The browser check runs on every device classification, so callers only need to call
        // setDeviceType.
        setBrowserType(agent);
    }

    public boolean getDeviceType() {
        return isMobile;
    }

    /**
     * Matches "rv" anywhere in the lowercased agent, not just as a version token. isIE is only
     * ever set to true here, never cleared, so once one agent matches, the flag stays on for this
     * form.
     */
    public void setBrowserType(String agent) {
        String userAgent = agent.toLowerCase();
        if (userAgent.contains("rv")) {
            isIE = true;
        }
    }

    public boolean getBrowserType() {
        return isIE;
    }


    public boolean isIsInterface() {
        return isInterface;
    }

    public void setIsInterface(boolean isInterface) {
        this.isInterface = isInterface;
    }

    public int getVariableFieldId() {
        return variableFieldId;
    }

    public void setVariableFieldId(int variableFieldId) {
        this.variableFieldId = variableFieldId;
    }

    public HashMap<String, IFormFragInfo> getM_objFragmentMap() {
        return m_objFragmentMap;
    }

    public void setM_objFragmentMap(HashMap<String, IFormFragInfo> m_objFragmentMap) {
        this.m_objFragmentMap = m_objFragmentMap;
    }

    public Navigation getM_objNavigation() {
        return m_objNavigation;
    }

    public void setM_objNavigation(Navigation m_objNavigation) {
        this.m_objNavigation = m_objNavigation;
    }

    public ArrayList<IControl> getDefCustomControlList() {
        return defCustomControlList;
    }

    /**
     * A null argument is replaced by an empty list, so the getter never returns null after this
     * setter runs.
     */
    public void setDefCustomControlList(
            ArrayList<IControl> defCustomControlList) {
        if (defCustomControlList == null) {
            defCustomControlList = new ArrayList<IControl>();
        }
        this.defCustomControlList = defCustomControlList;
    }

    /**
     * Lazily replaces a null list, which setCustomControlList can install, so callers can always
     * add to the returned list.
     */
    public ArrayList<IControl> getCustomControlList() {
        if (customControlList == null) {
            customControlList = new ArrayList<IControl>();
        }
        return customControlList;
    }

    /**
     * Null is accepted here; the getter repairs it on the next read.
     */
    public void setCustomControlList(ArrayList<IControl> customControlList) {
        this.customControlList = customControlList;
    }

    /**
     * Builds an empty form whose alias starts out equal to its name. The root control and global
     * style are created here because the no-argument constructor leaves both null.
     */
    public FormDef(String strFormId, String strFormName, String strColumns) {
        m_strFormId = strFormId;
        m_strFormName = strFormName;
        m_strFormAlias = strFormName;
        m_strColumns = strColumns;

        m_objRootControl = new ERootControl();
        m_objGlobalFormStyle = new IGlobalFormStyle();
    }

    /**
     * Parses an XML form definition with no session.
     */
    public FormDef(Element eFormBuffer) {
        m_objRootControl = new ERootControl();
        m_objGlobalFormStyle = new IGlobalFormStyle();

        populateFormDef(eFormBuffer, false, null);
    }

    public FormDef(Element eFormBuffer, IFormSession m_objIFormSession) {
        m_objRootControl = new ERootControl();
        m_objGlobalFormStyle = new IGlobalFormStyle();
        populateFormDef(eFormBuffer, false, m_objIFormSession);
    }

    /**
     * Leaves m_objRootControl and m_objGlobalFormStyle null; callers of this constructor must set
     * them before any styling or parsing is done.
     */
    public FormDef() {
    }

    public FormDef(JSONObject eFormBuffer, IFormSession m_objIFormSession) {
        m_objRootControl = new ERootControl();
        m_objGlobalFormStyle = new IGlobalFormStyle();
        populateFormDef(eFormBuffer, false, m_objIFormSession);
    }

    /**
     * Theme errors never reach the caller; a form with an unusable theme still initialises with
     * its current styles.
     */
    public void initializeObjects(IFormSession iformSession) {
        try {
            resetStyleFromTheme(iformSession);
        } catch (Exception e) {

        }
    }


    /**
     * Pulls four colours from the theme given by m_strThemeId into the global style. Any failure,
     * such as an unknown theme, a null colour or an empty colour where substring(1) fails, is
     * swallowed. The style then keeps whatever values it already had, and colours set before the
     * failing one stay applied.
     */
    public void resetStyleFromTheme(IFormSession iformSession) {
        try {
            ThemeInfo objTheme = new ThemeInfo(m_strThemeId, iformSession);
            objTheme.getThemeInfo();
            // theme colours carry a leading '#', the form styles store them without it
            m_objGlobalFormStyle.getM_objInputFormStyle().setM_strFontColor(objTheme.getM_strTextFontColor().substring(1));
            m_objGlobalFormStyle.getM_objLabelFormStyle().setM_strFontColor(objTheme.getM_strFieldLabelFontColor().substring(1));
            m_objGlobalFormStyle.getM_objSectionFormStyle().setM_strBackColor(objTheme.getM_strFrameHeaderBackColor().substring(1));
            m_objGlobalFormStyle.getM_objSectionFormStyle().setM_strFontColor(objTheme.getM_strFrameHeaderFontColor().substring(1));
        } catch (Exception e) {

        }
    }

    /**
     * Reverse lookup: returns the first key whose value equals the given value, ignoring case.
     * HashMap order is unspecified, so if several keys share that value, which key comes back is
     * not fixed. A null value, an empty map or no match all return "".
     */
    public String getStyleValueFromMap(HashMap<String, String> hm, String value) {
        Iterator iter = hm.keySet().iterator();
        while (iter.hasNext()) {
            String iteratorKey = String.valueOf(iter.next());
            if (value != null) {
                if (value.equalsIgnoreCase(hm.get(iteratorKey))) {
                    return iteratorKey;
                }
            }
        }

        return "";
    }


    /**
     * Only the form name and the control tree are read from the JSON; other form attributes keep
     * their defaults. isFragment and the session are not used here. A missing "formName" becomes
     * the string "null" through String.valueOf.
     */
    private void populateFormDef(JSONObject eFormBuffer, boolean isFragment, IFormSession m_objIFormSession) {
        m_strFormName = String.valueOf(eFormBuffer.get("formName"));
        // Replaces the root control built by the constructor. The id counter map has to be
        // attached before parsing so that the generated control ids come from this form's shared
        // counters.
        m_objRootControl = new ERootControl();
        ((ERootControl) m_objRootControl).setControlIdCounterMap(controlIdCounterMap);
        m_objRootControl.parseControlElement(eFormBuffer);
    }


}
