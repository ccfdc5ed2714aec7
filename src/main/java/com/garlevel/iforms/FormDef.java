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
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.util.IFormUtility;
import nu.xom.Elements;
import com.garlevel.iforms.util.IFormINIConfiguration;
import java.io.File;
import nu.xom.Attribute;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.ObjectFactory;
import com.garlevel.iforms.util.AESEncryption;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import java.awt.Color;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import org.apache.commons.io.FilenameUtils;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.Set;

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
    private HashMap<String, TileGroup> m_objTileGroupInfoMap = new HashMap<String, TileGroup>();
    private ArrayList<javax.faces.model.SelectItem> m_zoninglist = new ArrayList<javax.faces.model.SelectItem>();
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




	/**
	 * Fills this definition from a form XML element. When the element wraps a FormDef child, that
	 * child is parsed instead. FormName, FormAlias, Columns and ThemeName must be present, because
	 * getValue is called on them directly and a missing one throws a NullPointerException. Style
	 * sections are read only when isFragment is false, while the root control, the element
	 * counters, the header flag, the control map and group info are handled in both cases.
	 */
	public void populateFormDef(Element eFormBuffer, boolean isFragment, IFormSession m_objFormSession) {
		if (eFormBuffer.getFirstChildElement("FormDef") != null) {
			eFormBuffer = eFormBuffer.getFirstChildElement("FormDef");
		}
		this.m_strFormName = eFormBuffer.getFirstChildElement("FormName").getValue();
		// Navigation info and MDM configuration are parsed between FormName and FormAlias, so an
		// exception in either leaves the alias, columns and theme unset.
		parseNavInfo(eFormBuffer);
		parseMDMConfigurationDetails(eFormBuffer);
		this.m_strFormAlias = eFormBuffer.getFirstChildElement("FormAlias").getValue();
		this.m_strColumns = eFormBuffer.getFirstChildElement("Columns").getValue();
		this.m_strThemeName = eFormBuffer.getFirstChildElement("ThemeName").getValue();
		Element logoStyle = eFormBuffer.getFirstChildElement("LogoStyle");

		if (logoStyle != null) {
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strVisible(logoStyle.getAttributeValue("Visible"));
		}

		Element logoProperties = eFormBuffer.getFirstChildElement("LogoProperties");
		if (logoProperties != null) {
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageUrl(logoProperties.getAttributeValue("ImageFormUrl"));
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoName(logoProperties.getAttributeValue("LogoName"));
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoWidth(logoProperties.getAttributeValue("LogoWidth"));
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoHeight(logoProperties.getAttributeValue("LogoHeight"));
		}

		// A failure while writing the logo is swallowed, including a missing LogoBuffer element.
		// In that case the logo path keeps whatever value it already had.
		try {
			// This must follow the LogoProperties block, because the file name comes from the
			// LogoName set there.
			String logoPath = IFormUtility.readImageFromBufferToTemp(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoName(), eFormBuffer.getFirstChildElement("LogoBuffer").getValue());
			this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoPath(logoPath);
		} catch (Exception e) {
		}
		// Style is read here even for fragments, but it is used only inside the non-fragment
		// branch, and the variable is then reused for each later section element.
		Element style = eFormBuffer.getFirstChildElement("Style");

		if (!isFragment) {

			// Save the Theme Color Tag in Global Form Style.

			Element themeColor = eFormBuffer.getFirstChildElement("ThemeColor");

			// ThemeColor has to be stored before the TabSheetStyle block, since tab colours fall
			// back to it when ActiveBackColor is missing.
			if (themeColor != null) {
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strThemeColor(themeColor.getValue());
			}

			if (style != null) {
				// Unconditional setters pass null when their attribute is absent, which clears any
				// earlier value. Guarded setters keep the earlier value instead.
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				if (style.getAttributeValue("BackColorBoundary") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strBackColorboundary(style.getAttributeValue("BackColorBoundary"));
				}
				// The attribute name is spelled "BoderSize" and must match the XML exactly.
				if (style.getAttributeValue("BoderSize") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strBorderSize(style.getAttributeValue("BoderSize"));
				}

				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageUrl(style.getAttributeValue("ImageFormUrl"));
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormStyle(style.getAttributeValue("InputStyle"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					// Without an explicit CombinedFontWeight, the value is derived from weight,
					// style and family. Each of these may be null.
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
				// The header is shown unless ShowHeader is exactly "false", ignoring case, so a
				// missing attribute or any other value shows it.
				if (style.getAttributeValue("ShowHeader") != null && style.getAttributeValue("ShowHeader").equalsIgnoreCase("false")) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bShowHeader(false);
				} else {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bShowHeader(true);
				}
				if (style.getAttributeValue("HeaderAllignment") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strHeaderAllignment(style.getAttributeValue("HeaderAllignment"));
				} else {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strHeaderAllignment("");
				}
				if (style.getAttributeValue("FixHeader") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFixHeader(style.getAttributeValue("FixHeader"));
				} else {
					// FixHeader defaults to "1" when absent, while both alignments default to an
					// empty string.
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFixHeader("1");
				}
				if (style.getAttributeValue("ImageAllignment") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageAllignment(style.getAttributeValue("ImageAllignment"));
				} else {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strImageAllignment("");
				}
				if (style.getAttributeValue("FormWidthType") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormWidthType(style.getAttributeValue("FormWidthType"));
				}
				if (style.getAttributeValue("FormWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormWidth(style.getAttributeValue("FormWidth"));
				}
				if (style.getAttributeValue("FormBackgroundColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormBackgroundColor(style.getAttributeValue("FormBackgroundColor"));
				}
				if (style.getAttributeValue("BGActiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgActiveColor(style.getAttributeValue("BGActiveColor"));
				}
				if (style.getAttributeValue("BGInactiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgInactiveColor(style.getAttributeValue("BGInactiveColor"));
				}
				if (style.getAttributeValue("MenuActiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuActiveColor(style.getAttributeValue("MenuActiveColor"));
				}
				if (style.getAttributeValue("MenuInactiveColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuInactiveColor(style.getAttributeValue("MenuInactiveColor"));
				}
				if (style.getAttributeValue("AddGradient") != null) {
					// Boolean.valueOf gives true only for a case-insensitive "true", so any other
					// text becomes false.
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bAddGradient(Boolean.valueOf(style.getAttributeValue("AddGradient")));
				}
				if (style.getAttributeValue("GradientColor1") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientColor1(style.getAttributeValue("GradientColor1"));
				}
				if (style.getAttributeValue("GradientColor2") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientColor2(style.getAttributeValue("GradientColor2"));
				}
				if (style.getAttributeValue("GradientPercent1") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientPercent1(style.getAttributeValue("GradientPercent1"));
				}
				if (style.getAttributeValue("GradientPercent2") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientPercent2(style.getAttributeValue("GradientPercent2"));
				}
				if (style.getAttributeValue("GradientAngles") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strGradientAngles(style.getAttributeValue("GradientAngles"));
				}
				if (style.getAttributeValue("FormVertical") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormVertical(style.getAttributeValue("FormVertical"));
				}
				if (style.getAttributeValue("FormHorizontal") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormHorizontal(Boolean.valueOf(style.getAttributeValue("FormHorizontal")));
				}
				if (style.getAttributeValue("TopPercent") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strTopPercent(style.getAttributeValue("TopPercent"));
				}
				if (style.getAttributeValue("LeftPercent") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLeftPercent(style.getAttributeValue("LeftPercent"));
				}
				if (style.getAttributeValue("RightPercent") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strRightPercent(style.getAttributeValue("RightPercent"));
				}
				if (style.getAttributeValue("FitToContentHeight") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bFitToContentHeight(Boolean.valueOf(style.getAttributeValue("FitToContentHeight")));
				}
				if (style.getAttributeValue("FormAllignments") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormAllignments(style.getAttributeValue("FormAllignments"));
				}
				if (style.getAttributeValue("ScreenBackgroundColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strScreenBackgroundColor(style.getAttributeValue("ScreenBackgroundColor"));
				}
				if (style.getAttributeValue("ScreenBackgroundImage") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strSelectedBackgroundImg(style.getAttributeValue("ScreenBackgroundImage"));
				}
				if (style.getAttributeValue("ScreenBackgroundRadio") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgScreenRadio(style.getAttributeValue("ScreenBackgroundRadio"));
				}
				if (style.getAttributeValue("ScreenBgImgWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgImageWidth(style.getAttributeValue("ScreenBgImgWidth"));
				}
				if (style.getAttributeValue("FormBorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormBorderColor(style.getAttributeValue("FormBorderColor"));
				}
				if (style.getAttributeValue("FormBorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormBorderWidth(style.getAttributeValue("FormBorderWidth"));
				}
				if (style.getAttributeValue("FormMaxWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormMaxWidth(style.getAttributeValue("FormMaxWidth"));
				}
				if (style.getAttributeValue("FormMinWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objFormStyle().setM_strFormMinWidth(style.getAttributeValue("FormMinWidth"));
				}
			}
			// Label Style....
			style = eFormBuffer.getFirstChildElement("LabelStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				if (style.getAttributeValue("FontAlign") != null) {
					this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strTextAlignment(style.getAttributeValue("FontAlign"));
				}
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objLabelFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
			}
			// CUSTOM CONTROL.........

			Elements customControls = eFormBuffer.getChildElements("CustomControl");

			if (customControls != null) {

				// These flags are reset per control and set while scanning its attributes, but
				// nothing below reads them. Each control is added whatever attributes it has.
				Boolean isNoOfPages = false;
				Boolean isDocControlId = false;
				Boolean sliderUnit = false;
				Boolean isDocLatitude = false;
				Boolean isDocLongitude = false;
				Boolean isVisibleOnMobile = false;
				Boolean isTileHeader = false;
				Boolean isTilePoint = false;
				Boolean isTileButtonLabel = false;
				Boolean isTileAlignLabel = false;

				for (int i = 0; i < customControls.size(); i++) {
					ECustomControl econtrol = new ECustomControl();
					econtrol.setControlName(customControls.get(i).getAttributeValue("ControlName"));
					econtrol.setControlIcon(customControls.get(i).getAttributeValue("ControlIcon"));
					// custom controls without a name or an icon are skipped
					if (econtrol.getControlName() == null || econtrol.getControlIcon() == null)
						continue;
					if ("Doclist".equals(econtrol.getControlName())) {
						isNoOfPages = false;
						isDocControlId = false;
						isDocLatitude = false;
						isDocLongitude = false;
					}
					if (econtrol.getControlName().equals("Tile")) {
						isVisibleOnMobile = false;
						isTileHeader = false;
						isTilePoint = false;
						isTileButtonLabel = false;
						isTileAlignLabel = false;
					}
					if (econtrol.getControlName().equals("Slider")) {
						sliderUnit = false;
					}
					// Attribute names are compared ignoring case, so "unit" and "UNIT" both count.
					for (int j = 0; j < customControls.get(i).getAttributeCount(); j++) {
						if ("Doclist".equals(econtrol.getControlName())) {
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("NoOfPageInDoc")) {
								isNoOfPages = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("DocControlID")) {
								isDocControlId = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("Latitude")) {
								isDocLatitude = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("Longitude")) {
								isDocLongitude = true;
							}
						}
						if ("Tile".equals(econtrol.getControlName())) {
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("VisibleOnMobile")) {
								isVisibleOnMobile = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TileHeader")) {
								isTileHeader = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TilePoint")) {
								isTilePoint = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TileButtonLabel")) {
								isTileButtonLabel = true;
							}
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("TileAlignLabel")) {
								isTileAlignLabel = true;
							}
						}
						if (econtrol.getControlName().equals("Slider")) {
							if (customControls.get(i).getAttribute(j).getLocalName().equalsIgnoreCase("unit")) {
								sliderUnit = true;
							}
						}
					}
					// Every Tile control is forced to use the icon "tile.png", whatever icon the
					// XML gave it.
					if ("Tile".equals(econtrol.getControlName()) && !"tile.png".equals(econtrol.getControlIcon())) {
						econtrol.setControlIcon("tile.png");
					}
					// Controls are appended to the existing list, so calling this again on the
					// same object adds duplicates.
					this.getCustomControlList().add(econtrol);
				}

			}

			// Input Style...
			style = eFormBuffer.getFirstChildElement("InputStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontAlignment(style.getAttributeValue("FontAlign"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}

				if (style.getAttributeValue("DisabledCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledCombinedFontWeight(style.getAttributeValue("DisabledCombinedFontWeight"));
				} else if ((style.getAttributeValue("DisabledFontFamily") != null && style.getAttributeValue("DisabledFontWeight") != null) || (style.getAttributeValue("DisabledFontStyle") != null))
				{
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("DisabledFontWeight"), style.getAttributeValue("DisabledFontStyle"), style.getAttributeValue("DisabledFontFamily")));
				}

				if (style.getAttributeValue("BorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
				}

				if (style.getAttributeValue("DateStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateStyle(style.getAttributeValue("DateStyle"));
				}

				if (style.getAttributeValue("BorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
				}
				if (style.getAttributeValue("ControlStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleTextBox(style.getAttributeValue("ControlStyle"));
				}

				if (style.getAttributeValue("ControlStyleTextarea") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleTextarea(style.getAttributeValue("ControlStyleTextarea"));
				}

				if (style.getAttributeValue("ControlStyleCombobox") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleCombobox(style.getAttributeValue("ControlStyleCombobox"));
				}

				if (style.getAttributeValue("ControlStyleDatepick") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleDatepick(style.getAttributeValue("ControlStyleDatepick"));
				}

				if (style.getAttributeValue("ControlStyleRadio") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleRadio(style.getAttributeValue("ControlStyleRadio"));
				}

				if (style.getAttributeValue("ControlStyleCheckbox") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strControlStyleCheckbox(style.getAttributeValue("ControlStyleCheckbox"));
				}

				if (style.getAttributeValue("ControlStyleTab") != null) {
					// ControlStyleTab is read from InputStyle but stored on the tab-sheet style. A
					// ControlStyle attribute in TabSheetStyle, read later, overrides it.
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strControlStyle(style.getAttributeValue("ControlStyleTab"));

				}
				if (style.getAttributeValue("DateFormat") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateFormat(style.getAttributeValue("DateFormat"));
				}

				if (style.getAttributeValue("DateSeparator") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDateSeparator(style.getAttributeValue("DateSeparator"));
				}
				if (style.getAttributeValue("LabelInputRatio") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strLabelInputRatio(style.getAttributeValue("LabelInputRatio"));
				}

				// FieldLayout is set on every call, and a missing attribute becomes false.
				this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strFontLayout(Boolean.valueOf(style.getAttributeValue("FieldLayout")));
				if (style.getAttributeValue("DisabledFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontFamily(style.getAttributeValue("DisabledFontFamily"));
				}
				if (style.getAttributeValue("DisabledFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontSize(style.getAttributeValue("DisabledFontSize"));
				}
				if (style.getAttributeValue("DisabledLabelFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelFontFamily(style.getAttributeValue("DisabledLabelFontFamily"));
				}
				if (style.getAttributeValue("DisabledLabelFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelFontSize(style.getAttributeValue("DisabledLabelFontSize"));
				}
				if (style.getAttributeValue("DisabledLabelFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelFontColor(style.getAttributeValue("DisabledLabelFontColor"));
				}
				if (style.getAttributeValue("DisabledLabelCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelCombinedFontWeight(style.getAttributeValue("DisabledLabelCombinedFontWeight"));
				}
				if (style.getAttributeValue("DisabledFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontColor(style.getAttributeValue("DisabledFontColor"));
				}
				if (style.getAttributeValue("DisabledFontStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledFontstyle(style.getAttributeValue("DisabledFontStyle"));
				}
				if (style.getAttributeValue("DisabledLabelFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strdisabledLabelFontWeight(style.getAttributeValue("DisabledLabelFontWeight"));
				}
				if (style.getAttributeValue("DisabledLabelInputRatio") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelInputRatio(style.getAttributeValue("DisabledLabelInputRatio"));
				}
				if (style.getAttributeValue("DisabledFontlayout") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledFontLayout(Boolean.valueOf(style.getAttributeValue("DisabledFontlayout")));
				}
				if (style.getAttributeValue("DisabledLabelAlignment") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strDisabledLabelAlignment(style.getAttributeValue("DisabledLabelAlignment"));
				}
				if (style.getAttributeValue("AlignColon") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_bAlignColon(Boolean.valueOf(style.getAttributeValue("AlignColon")));
				}
				if (style.getAttributeValue("ColonAlignment") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strColonAlignment(style.getAttributeValue("ColonAlignment"));
				}
				if (style.getAttributeValue("PicklistBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strPickListBackColor(style.getAttributeValue("PicklistBackColor"));
				}

				if (style.getAttributeValue("IdentifierImageName") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strIdentifierImageName(style.getAttributeValue("IdentifierImageName"));
				}
				if (style.getAttributeValue("InputLabelFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelFontFamily(style.getAttributeValue("InputLabelFontFamily"));
				}
				if (style.getAttributeValue("InputLabelFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelFontSize(style.getAttributeValue("InputLabelFontSize"));
				}
				if (style.getAttributeValue("InputLabelFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelFontColor(style.getAttributeValue("InputLabelFontColor"));
				}
				if (style.getAttributeValue("InputLabelCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelCombinedFontWeight(style.getAttributeValue("InputLabelCombinedFontWeight"));
				}
				if (style.getAttributeValue("InputLabelAlignment") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelAlignment(style.getAttributeValue("InputLabelAlignment"));
				}
				if (style.getAttributeValue("InputLabelBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objInputFormStyle().setM_strInputLabelBackColor(style.getAttributeValue("InputLabelBackColor"));
				}
			}

			// Button Style...
			style = eFormBuffer.getFirstChildElement("ButtonStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				if (style.getAttributeValue("ControlStyleButton") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strControlStyle(style.getAttributeValue("ControlStyleButton"));
				}
				if (style.getAttributeValue("BorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
				}
				if (style.getAttributeValue("BorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
				}
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
			}

			// Styling for Table
			style = eFormBuffer.getFirstChildElement("TableStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontFamily(style.getAttributeValue("HeaderFontFamily"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontSize(style.getAttributeValue("HeaderFontSize"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderFontColor(style.getAttributeValue("HeaderFontColor"));
				this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strHeaderBackColor(style.getAttributeValue("HeaderBackColor"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
				if (style.getAttributeValue("CombinedHeaderFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strCombinedHeaderFontWeight(style.getAttributeValue("CombinedHeaderFontWeight"));
				}
				if (style.getAttributeValue("ControlStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
				}
				if (style.getAttributeValue("BorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
				}
				if (style.getAttributeValue("BorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
				}
				if (style.getAttributeValue("FontAlign") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strFontAlignment(style.getAttributeValue("FontAlign"));
				}

				if (style.getAttributeValue("AltRowColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_strAltRowColor(style.getAttributeValue("AltRowColor"));
				}
				if (style.getAttributeValue("AltRowColorCheck") != null) {
					this.getM_objGlobalFormStyle().getM_objTableStyle().setM_bAltRowColor(Boolean.valueOf(style.getAttributeValue("AltRowColorCheck")));
				}

			}

			// Styling for the navigation buttons and navigation header
			style = eFormBuffer.getFirstChildElement("Navigation");
			if (style != null) {
				if (style.getAttributeValue("NavigationStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strControlStyle(style.getAttributeValue("NavigationStyle"));
				}
				if (style.getAttributeValue("displaynavigation") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_bDisplayNavigation(Boolean.valueOf(style.getAttributeValue("displaynavigation")));
				}
				if (style.getAttributeValue("headerimage") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strHeaderImage(style.getAttributeValue("headerimage"));
				}
				if (style.getAttributeValue("navbtnfontfamily") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNavBtnFontFamily(style.getAttributeValue("navbtnfontfamily"));
				}
				if (style.getAttributeValue("navbtnfontsize") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNavBtnFontSize(style.getAttributeValue("navbtnfontsize"));
				}
				if (style.getAttributeValue("navBtnCombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNavBtnCombinedFontWeight(style.getAttributeValue("navBtnCombinedFontWeight"));
				}
				if (style.getAttributeValue("nextBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnText(style.getAttributeValue("nextBtnText"));
				}
				if (style.getAttributeValue("nextBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnBackColor(style.getAttributeValue("nextBtnBackColor"));
				}
				if (style.getAttributeValue("nextBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnFontColor(style.getAttributeValue("nextBtnFontColor"));
				}
				if (style.getAttributeValue("nextBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strNextBtnBackColorboundary(style.getAttributeValue("nextBtnBackColorboundary"));
				}
				if (style.getAttributeValue("backBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnText(style.getAttributeValue("backBtnText"));
				}
				if (style.getAttributeValue("backBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnBackColor(style.getAttributeValue("backBtnBackColor"));
				}
				if (style.getAttributeValue("backBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnFontColor(style.getAttributeValue("backBtnFontColor"));
				}
				if (style.getAttributeValue("backBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strBackBtnBackColorboundary(style.getAttributeValue("backBtnBackColorboundary"));
				}
				if (style.getAttributeValue("saveBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnText(style.getAttributeValue("saveBtnText"));
				}
				if (style.getAttributeValue("saveBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnBackColor(style.getAttributeValue("saveBtnBackColor"));
				}
				if (style.getAttributeValue("saveBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnFontColor(style.getAttributeValue("saveBtnFontColor"));
				}
				if (style.getAttributeValue("saveBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveBtnBackColorboundary(style.getAttributeValue("saveBtnBackColorboundary"));
				}
				if (style.getAttributeValue("saveExitBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnText(style.getAttributeValue("saveExitBtnText"));
				}
				if (style.getAttributeValue("saveExitBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnBackColor(style.getAttributeValue("saveExitBtnBackColor"));
				}
				if (style.getAttributeValue("saveExitBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnFontColor(style.getAttributeValue("saveExitBtnFontColor"));
				}
				if (style.getAttributeValue("saveExitBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strSaveExitBtnBackColorboundary(style.getAttributeValue("saveExitBtnBackColorboundary"));
				}

				if (style.getAttributeValue("finishBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnText(style.getAttributeValue("finishBtnText"));
				}
				if (style.getAttributeValue("finishBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnBackColor(style.getAttributeValue("finishBtnBackColor"));
				}
				if (style.getAttributeValue("finishBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnFontColor(style.getAttributeValue("finishBtnFontColor"));
				}
				if (style.getAttributeValue("finishBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strFinishBtnBackColorboundary(style.getAttributeValue("finishBtnBackColorboundary"));
				}
				if (style.getAttributeValue("moveSelBtnText") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnText(style.getAttributeValue("moveSelBtnText"));
				}
				if (style.getAttributeValue("moveSelBtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnBackColor(style.getAttributeValue("moveSelBtnBackColor"));
				}
				if (style.getAttributeValue("moveSelBtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnFontColor(style.getAttributeValue("moveSelBtnFontColor"));
				}
				if (style.getAttributeValue("moveSelBtnBackColorboundary") != null) {
					this.getM_objGlobalFormStyle().getM_objNavigationStyle().setM_strMoveSelBtnBackColorboundary(style.getAttributeValue("moveSelBtnBackColorboundary"));
				}
			}

			// Tabsheet Styling
			style = eFormBuffer.getFirstChildElement("TabSheetStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}

				if (style.getAttributeValue("iFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_striFontColor(style.getAttributeValue("iFontColor"));
				}
				if (style.getAttributeValue("ControlStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
				}
				if (style.getAttributeValue("BorderRadius") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strBorderRadius(style.getAttributeValue("BorderRadius"));
				}
				if (style.getAttributeValue("ActiveBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveBackColor(style.getAttributeValue("ActiveBackColor"));
				}
				else {
					// When no active colour is given, the theme colour read earlier is used. This
					// is null if no ThemeColor element was present.
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveBackColor(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor());
				}
				if (style.getAttributeValue("InActiveBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveBackColor(style.getAttributeValue("InActiveBackColor"));
				}
				
				// For Style2 without an explicit active colour, the colours are inverted: white
				// ("ffffff") when active, and the theme colour when inactive. This overrides both
				// the fallback above and any InActiveBackColor given. It has to run after
				// ControlStyle is known, including a value set from InputStyle.
				if (style.getAttributeValue("ActiveBackColor") == null && "Style2".equals(this.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle())) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strActiveBackColor("ffffff");
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strInActiveBackColor(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor());
				}
				if (style.getAttributeValue("TabBorderStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strTabBorderStyle(style.getAttributeValue("TabBorderStyle"));
				}
				if (style.getAttributeValue("TabType") != null) {
					this.getM_objGlobalFormStyle().getM_objTabSheetStyle().setM_strTabType(style.getAttributeValue("TabType"));
				}
			}

			// Section control styling start
			style = eFormBuffer.getFirstChildElement("SectionStyle");
			if (style != null) {
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
				if (style.getAttributeValue("CombinedFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
				} else {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strCombinedFontWeight(getCombinedFontWeight(style.getAttributeValue("FontWeight"), style.getAttributeValue("FontStyle"), style.getAttributeValue("FontFamily")));
				}
				
				if (style.getAttributeValue("SectionBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionBackColor(style.getAttributeValue("SectionBackColor"));
				}else{
					// Section defaults when attributes are absent: back colour "ffffff", style
					// "Style1", border "#ccc" with size "1", margins kept, and empty spacing
					// strings.
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionBackColor("ffffff");
				}

				if (style.getAttributeValue("SectionType") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionStyle(style.getAttributeValue("SectionType"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strSectionStyle("Style1");
				}

				if (style.getAttributeValue("Bordercolor") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderColor(style.getAttributeValue("Bordercolor"));
				}else{					
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderColor("#ccc");
				}
					
				if (style.getAttributeValue("Bordersize") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderSize(style.getAttributeValue("Bordersize"));
				}else{ 
					
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBorderSize("1");
				}

				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
				this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
				
				if (style.getAttributeValue("RemoveMargins") != null) {
					// parseBoolean, like valueOf, treats every text other than a case-insensitive
					// "true" as false.
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_bRemoveMargins(Boolean.parseBoolean(style.getAttributeValue("RemoveMargins")));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_bRemoveMargins(false);
				}

				if (style.getAttributeValue("InterRowSpacing") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterRowSpacing(style.getAttributeValue("InterRowSpacing"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterRowSpacing("");
				}

				if (style.getAttributeValue("ReadOnlyRowSpacing") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strReadOnlyRowSpacing(style.getAttributeValue("ReadOnlyRowSpacing"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strReadOnlyRowSpacing("");
				}

				if (style.getAttributeValue("InterColumnSpacing") != null) {
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterColumnSpacing(style.getAttributeValue("InterColumnSpacing"));
				}else{
					this.getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strInterColumnSpacing("");
				}
			}
			//Section control styling end

			//Tile Styling...
			style = eFormBuffer.getFirstChildElement("TileStyle");
			if (style != null) {
				if (style.getAttributeValue("TileStyleType") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileStyle(style.getAttributeValue("TileStyleType"));
				}else{
					// Tile and tile-button styles default to "style1" in lowercase, unlike the
					// section default "Style1". Comparisons elsewhere may be case-sensitive.
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileStyle("style1");
				}
				
				if (style.getAttributeValue("TileBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileBackColor(style.getAttributeValue("TileBackColor"));
				}
				if (style.getAttributeValue("TileBorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileBorderColor(style.getAttributeValue("TileBorderColor"));
				}
				if (style.getAttributeValue("TileBorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTileBorderWidth(style.getAttributeValue("TileBorderWidth"));
				}
				if (style.getAttributeValue("ShowTitle") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strShowTitle(Boolean.parseBoolean(style.getAttributeValue("ShowTitle")));
				}
				if (style.getAttributeValue("TitlePlacement") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitlePlacement(style.getAttributeValue("TitlePlacement"));
				}
				if (style.getAttributeValue("TitleFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitleFontFamily(style.getAttributeValue("TitleFontFamily"));
				}
				if (style.getAttributeValue("TitleFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitleFontSize(style.getAttributeValue("TitleFontSize"));
				}
				if (style.getAttributeValue("TitleFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strTitleFontColor(style.getAttributeValue("TitleFontColor"));
				}
				if (style.getAttributeValue("ContentFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strContentFontFamily(style.getAttributeValue("ContentFontFamily"));
				}
				if (style.getAttributeValue("ContentFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strContentFontSize(style.getAttributeValue("ContentFontSize"));
				}
				if (style.getAttributeValue("ContentFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strContentFontColor(style.getAttributeValue("ContentFontColor"));
				}
				
				if (style.getAttributeValue("ButtonStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnStyle(style.getAttributeValue("ButtonStyle"));
				}else{
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnStyle("style1");
				}
				if (style.getAttributeValue("BtnBackColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnBackColor(style.getAttributeValue("BtnBackColor"));
				}
				if (style.getAttributeValue("BtnBorderColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnBorderColor(style.getAttributeValue("BtnBorderColor"));
				}
				if (style.getAttributeValue("BtnBorderWidth") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnBorderWidth(style.getAttributeValue("BtnBorderWidth"));
				}
				if (style.getAttributeValue("BtnFontFamily") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontFamily(style.getAttributeValue("BtnFontFamily"));
				}
				if (style.getAttributeValue("BtnFontSize") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontSize(style.getAttributeValue("BtnFontSize"));
				}
				if (style.getAttributeValue("BtnFontColor") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontColor(style.getAttributeValue("BtnFontColor"));
				}
				if (style.getAttributeValue("BtnFontWeight") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontWeight(style.getAttributeValue("BtnFontWeight"));
				}
				if (style.getAttributeValue("BtnFontStyle") != null) {
					this.getM_objGlobalFormStyle().getM_objTileFormStyle().setM_strBtnFontStyle(style.getAttributeValue("BtnFontStyle"));
				}
				
			}
		}
	
		// On a second call the old root control is still present here, so its first frame control,
		// if it is a header frame, is handed to the navigation object before the root is rebuilt
		// below. Moving this check after the rebuild would pick up the new tree instead, and on
		// the first call the root is null so nothing is attached.
		if (m_objRootControl != null && !((ERootControl) m_objRootControl).getM_arrFrameControls().isEmpty() && this.isM_bNavigationAdded()) {

			IControl objHeaderFrameCtrl = ((ERootControl) m_objRootControl).getM_arrFrameControls().get(0);
			if (objHeaderFrameCtrl instanceof EHeaderFrameControl) {
				this.getM_objNav().setObjHeader(objHeaderFrameCtrl);
			}

		}

		// Root Control .........

		{
			// The root control is always recreated, so any tree from an earlier call is discarded.
			// It is given the current counter map before parsing so that controls created during
			// parsing draw their ids from it.
			m_objRootControl = new ERootControl();
			((ERootControl) m_objRootControl).setControlIdCounterMap(controlIdCounterMap);
			m_objRootControl.parseControlElement(eFormBuffer);
		}

		// When the definition carries an ElementCount element, the counter map is replaced by a
		// new map built from its attributes, after the root has already been parsed with the
		// previous map. The root control keeps a reference to the map it was given, not to this
		// new one.
		style = eFormBuffer.getFirstChildElement("ElementCount");
		if (style != null) {
			controlIdCounterMap = new HashMap<String, Integer>();
			// These fourteen attributes, together with map and video further down, are required. A
			// missing one passes null to Integer.parseInt, which throws NumberFormatException and
			// ends the whole populate call with the root already rebuilt but hmcontrols and group
			// info not yet updated.
			controlIdCounterMap.put("label", Integer.parseInt(style.getAttributeValue("label")));
			controlIdCounterMap.put("textbox", Integer.parseInt(style.getAttributeValue("textbox")));
			controlIdCounterMap.put("textarea", Integer.parseInt(style.getAttributeValue("textarea")));
			controlIdCounterMap.put("combo", Integer.parseInt(style.getAttributeValue("combo")));
			controlIdCounterMap.put("button", Integer.parseInt(style.getAttributeValue("button")));
			controlIdCounterMap.put("checkbox", Integer.parseInt(style.getAttributeValue("checkbox")));
			controlIdCounterMap.put("radio", Integer.parseInt(style.getAttributeValue("radio")));
			controlIdCounterMap.put("iframe", Integer.parseInt(style.getAttributeValue("iframe")));
			controlIdCounterMap.put("datepick", Integer.parseInt(style.getAttributeValue("datepick")));
			controlIdCounterMap.put("image", Integer.parseInt(style.getAttributeValue("image")));
			controlIdCounterMap.put("table", Integer.parseInt(style.getAttributeValue("table")));
			controlIdCounterMap.put("tab", Integer.parseInt(style.getAttributeValue("tab")));
			controlIdCounterMap.put("frame", Integer.parseInt(style.getAttributeValue("frame")));
			controlIdCounterMap.put("sheet", Integer.parseInt(style.getAttributeValue("sheet")));
			// Optional counters fall back to a default when the attribute is absent: listbox,
			// toggle, paragraph, imagecarousel, CustomControl, Step and SubStep start at 1, while
			// headerframe, EmptyCell and EmptyRow start at 0.
			if (style.getAttributeValue("listbox") != null) {
				controlIdCounterMap.put("listbox", Integer.parseInt(style.getAttributeValue("listbox")));
			} else {
				controlIdCounterMap.put("listbox", 1);
			}
			if (style.getAttributeValue("toggle") != null) {
				controlIdCounterMap.put("toggle", Integer.parseInt(style.getAttributeValue("toggle")));
			} else {
				controlIdCounterMap.put("toggle", 1);
			}
			if (style.getAttributeValue("paragraph") != null) {
				controlIdCounterMap.put("paragraph", Integer.parseInt(style.getAttributeValue("paragraph")));
			} else {
				controlIdCounterMap.put("paragraph", 1);
			}
			if (style.getAttributeValue("imagecarousel") != null) {
				controlIdCounterMap.put("imagecarousel", Integer.parseInt(style.getAttributeValue("imagecarousel")));
			} else {
				controlIdCounterMap.put("imagecarousel", 1);
			}
			controlIdCounterMap.put("map", Integer.parseInt(style.getAttributeValue("map")));
			controlIdCounterMap.put("video", Integer.parseInt(style.getAttributeValue("video")));
			if (style.getAttributeValue("headerframe") != null) {
				controlIdCounterMap.put("headerframe", Integer.parseInt(style.getAttributeValue("headerframe")));
			} else {
				controlIdCounterMap.put("headerframe", 0);
			}
			if (style.getAttributeValue("EmptyCell") != null) {
				controlIdCounterMap.put("EmptyCell", Integer.parseInt(style.getAttributeValue("EmptyCell")));
			} else {
				controlIdCounterMap.put("EmptyCell", 0);
			}
			if (style.getAttributeValue("EmptyRow") != null) {
				controlIdCounterMap.put("EmptyRow", Integer.parseInt(style.getAttributeValue("EmptyRow")));
			} else {
				controlIdCounterMap.put("EmptyRow", 0);
			}
			if (style.getAttributeValue("CustomControl") != null) {
				controlIdCounterMap.put("CustomControl", Integer.parseInt(style.getAttributeValue("CustomControl")));
			} else {
				controlIdCounterMap.put("CustomControl", 1);
			}
			if (style.getAttributeValue("Step") != null) {
				controlIdCounterMap.put("Step", Integer.parseInt(style.getAttributeValue("Step")));
			} else {
				controlIdCounterMap.put("Step", 1);
			}
			if (style.getAttributeValue("SubStep") != null) {
				controlIdCounterMap.put("SubStep", Integer.parseInt(style.getAttributeValue("SubStep")));
			} else {
				controlIdCounterMap.put("SubStep", 1);
			}
		}
		style = eFormBuffer.getFirstChildElement("HeaderSection");
		if (style != null) {
			// HeaderAdded is read without a null check, so a HeaderSection element lacking that
			// attribute throws a NullPointerException. Any value other than a case-insensitive
			// "true" clears the hide-header flag.
			if (style.getAttributeValue("HeaderAdded").equalsIgnoreCase("true")) {
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(true);
			} else {
				this.getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(false);
			}
		}
		// The control map is created only once and then reused, so populateHashMap adds to
		// whatever entries earlier calls left behind.
		if (hmcontrols == null) {
			hmcontrols = new HashMap();
		}
		populateHashMap(hmcontrols);
		// When there is no GroupInfo child, null is passed on to parseGroupInfo.
		parseGroupInfo(eFormBuffer.getFirstChildElement("GroupInfo"));
	}

	
	/**
	 * This always returns an empty string and does not serialise the definition.
	 */
	public String getFormXml()
	{
		return "";
	}


	/**
	 * Serializable form definition; getSubFormBuffer turns its alias, columns, theme and the global
	 * style settings into one FormDef XML element.
	 */


	/**
	 * Alias of the form; it is written as both FormName and FormAlias.
	 */

	/**
	 * Builds the FormDef XML buffer of this form, with its style settings and
	 * element counts, for the given sub-form control.
	 *
	 * @return the FormDef element as XML
	 */
	public String getSubFormBuffer(IControl subFormObject) {
		// Replaced by the serialized FormDef element just before the method returns.
		String strFormBuffer = "";
		// The FormBuffer element is only a parent for FormDef; the string returned at the end is
		// FormDef's XML alone, without this wrapper.
		Element eformbufferRoot = new Element("FormBuffer");
		Element eformbuffer = new Element("FormDef");
		eformbufferRoot.appendChild(eformbuffer);
		// FormName and FormAlias both take m_strFormAlias, so the two always carry the same text.
		Element element = new Element("FormName");
		eformbuffer.appendChild(element);
		element.appendChild(m_strFormAlias);
		element = new Element("FormAlias");
		element.appendChild(m_strFormAlias);
		eformbuffer.appendChild(element);
		element = new Element("Columns");
		element.appendChild(m_strColumns);
		eformbuffer.appendChild(element);
		element = new Element("ThemeName");
		element.appendChild(m_strThemeName);
		eformbuffer.appendChild(element);
		element = new Element("ThemeColor");
		element.appendChild(getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor());
		eformbuffer.appendChild(element);
		Element logoStyle = new Element("LogoStyle");
		// Visible goes through String.valueOf, so a boolean or boxed flag is written as "true" or
		// "false".
		logoStyle.addAttribute(
				new Attribute("Visible", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strVisible())));
		eformbuffer.appendChild(logoStyle);
		Element logoProperties = new Element("LogoProperties");
		// Kept in a local because it is used twice: as the LogoName attribute and as the file name
		// read into LogoBuffer.
		String logoName = getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoName();
		logoProperties
				.addAttribute(new Attribute("ImageUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		logoProperties.addAttribute(new Attribute("LogoName", logoName));
		logoProperties
				.addAttribute(new Attribute("LogoWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoWidth()));
		logoProperties.addAttribute(
				new Attribute("LogoHeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoHeight()));
		eformbuffer.appendChild(logoProperties);
		Element logoBuffer = new Element("LogoBuffer");
		String logoBuf = "";
		// Config location, trimmed and ending with a separator; empty when not configured
		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		// The literal text "null", in any letter case, counts as not configured, the same as a
		// real null.
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = "";
		} else {
			// Trimming comes before the separator check, so trailing blanks do not hide an
			// existing separator.
			strApplicationPath = strApplicationPath.trim();
			// The length check keeps an empty location empty. Without it, a blank setting would
			// become a bare separator and the logo lookup would move to the file system root.
			// Example: "/opt/cfg " becomes "/opt/cfg/", and "/opt/cfg/" is left as it is.
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		}

		// With no configured location, this looks up the relative directory "IFormDirectory", so
		// the result then depends on the process working directory.
		logoBuf = IFormUtility.readImageFile(strApplicationPath + "IFormDirectory", logoName);

		// The image content is added as a text child of LogoBuffer, so the FormDef XML carries the
		// logo inline.
		logoBuffer.appendChild(logoBuf);
		eformbuffer.appendChild(logoBuffer);
		Element style = new Element("Style");
		style.addAttribute(
				new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontstyle()));
		style.addAttribute(
				new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()));
		style.addAttribute(
				new Attribute("FontColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor()));
		style.addAttribute(
				new Attribute("BackColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor()));
		// Optional attributes like this one are added only when the value is non-null, so readers
		// of the XML must handle their absence.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary() != null) {
			style.addAttribute(
					new Attribute("BackColorBoundary",
							getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()));
		}
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize() != null) {
			// The attribute name is spelled "BoderSize". Whatever reads this XML matches on that
			// exact spelling, so renaming it changes the output format.
			style.addAttribute(
					new Attribute("BoderSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize()));
		}
		style.addAttribute(
				new Attribute("FontFamily", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontFamily()));
		style.addAttribute(
				new Attribute("ImageFormUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		style.addAttribute(
				new Attribute("InputStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormStyle()));
		// ShowHeader is always present and is written as the literal text "true" or "false".
		if (!getM_objGlobalFormStyle().getM_objFormStyle().isM_bShowHeader())
			style.addAttribute(new Attribute("ShowHeader", "false"));
		else
			style.addAttribute(new Attribute("ShowHeader", "true"));

		// From here on, a null setting falls back to a fixed default: "Center" for the alignments,
		// "1" for FixHeader, and "Bold" for CombinedFontWeight. Those attributes are therefore
		// always present in the output.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment() != null)
			style.addAttribute(new Attribute("HeaderAllignment",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment()));
		else
			style.addAttribute(new Attribute("HeaderAllignment", "Center"));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader() != null)
			style.addAttribute(
					new Attribute("FixHeader", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader()));
		else
			style.addAttribute(new Attribute("FixHeader", "1"));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment() != null)
			style.addAttribute(new Attribute("ImageAllignment",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment()));
		else
			style.addAttribute(new Attribute("ImageAllignment", "Center"));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		// The width, gradient, position and screen background settings below have no default; a
		// null value leaves the attribute out entirely.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType() != null)
			style.addAttribute(new Attribute("FormWidthType",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth() != null)
			style.addAttribute(new Attribute("FormWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor() != null)
			style.addAttribute(new Attribute("FormBackgroundColor",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor()));


		// This setting and FitToContentHeight below go through String.valueOf, so a boxed flag is
		// written as "true" or "false".
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient() != null)
			style.addAttribute(new Attribute("AddGradient",
					String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient())));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1() != null)
			style.addAttribute(new Attribute("GradientColor1",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2() != null)
			style.addAttribute(new Attribute("GradientColor2",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1() != null)
			style.addAttribute(new Attribute("GradientPercent1",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2() != null)
			style.addAttribute(new Attribute("GradientPercent2",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles() != null)
			style.addAttribute(new Attribute("GradientAngles",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical() != null)
			style.addAttribute(new Attribute("FormVertical",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal() != null)
			style.addAttribute(new Attribute("FormHorizontal",
					String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal())));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent() != null)
			style.addAttribute(new Attribute("TopPercent",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent() != null)
			style.addAttribute(new Attribute("LeftPercent",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent() != null)
			style.addAttribute(new Attribute("RightPercent",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight() != null)
			style.addAttribute(new Attribute("FitToContentHeight",
					String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight())));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments() != null)
			style.addAttribute(new Attribute("FormAllignments",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor() != null)
			style.addAttribute(new Attribute("ScreenBackgroundColor",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor()));


		// The source getter is named SelectedBackgroundImg, but the attribute is written as
		// ScreenBackgroundImage; the attribute name is the one readers depend on.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg() != null)
			style.addAttribute(new Attribute("ScreenBackgroundImage",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio() != null)
			style.addAttribute(new Attribute("ScreenBackgroundRadio",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth() != null)
			style.addAttribute(new Attribute("ScreenBgImgWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth()));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor() != null)
			style.addAttribute(new Attribute("FormBorderColor",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor()));

		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth() != null)
			style.addAttribute(new Attribute("FormBorderWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth()));



		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth() != null)
			style.addAttribute(new Attribute("FormMaxWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth()));


		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth() != null)
			style.addAttribute(new Attribute("FormMinWidth",
					getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth()));


		eformbuffer.appendChild(style);
		// The variable style is reused for each section. Every element has to be appended before
		// style is reassigned, or that section is dropped from the output.
		style = new Element("LabelStyle");
		// Label fonts and colors are always written, even when the getter returns null; only
		// CombinedFontWeight has a null fallback.
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strTextAlignment()));
		if (getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		eformbuffer.appendChild(style);
		style = new Element("InputStyle");
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontAlignment()));
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		// A null DisabledCombinedFontWeight falls back to "Bold", the same default as
		// CombinedFontWeight.
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("DisabledCombinedFontWeight",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("DisabledCombinedFontWeight", "Bold"));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("BorderColor",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle() != null) {
			style.addAttribute(
					new Attribute("DateStyle",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth() != null) {
			style.addAttribute(new Attribute("BorderWidth",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth()));
		}

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox() != null) {
			style.addAttribute(
					new Attribute("ControlStyle",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea() != null) {
			style.addAttribute(
					new Attribute("ControlStyleTextarea",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox() != null) {
			style.addAttribute(
					new Attribute("ControlStyleCombobox",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick() != null) {
			style.addAttribute(
					new Attribute("ControlStyleDatepick",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio() != null) {
			style.addAttribute(
					new Attribute("ControlStyleRadio",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox() != null) {
			style.addAttribute(
					new Attribute("ControlStyleCheckbox",
							getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		}

		// ControlStyleTab is read from the tab sheet style but is written into InputStyle. It also
		// appears in TabSheetStyle as ControlStyle.
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyleTab",
							getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}
		// A null DateFormat or DateSeparator is written as the code "1", so both attributes are
		// always present.
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat() != null)
			style.addAttribute(new Attribute("DateFormat",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat()));
		else
			style.addAttribute(new Attribute("DateFormat", "1"));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator() != null)
			style.addAttribute(new Attribute("DateSeparator",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator()));
		else
			style.addAttribute(new Attribute("DateSeparator", "1"));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio() != null)
			style.addAttribute(new Attribute("LabelInputRatio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize() != null)
			style.addAttribute(new Attribute("LabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight() != null)
			style.addAttribute(new Attribute("LabelFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily() != null)
			style.addAttribute(new Attribute("LabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor() != null)
			style.addAttribute(new Attribute("LabelBackgoundColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor() != null)
			style.addAttribute(new Attribute("LabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily() != null)
			style.addAttribute(new Attribute("DisabledFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize() != null)
			style.addAttribute(new Attribute("DisabledFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily() != null)
			style.addAttribute(new Attribute("DisabledLabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize() != null)
			style.addAttribute(new Attribute("DisabledLabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor() != null)
			style.addAttribute(new Attribute("DisabledLabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight() != null)
			style.addAttribute(new Attribute("DisabledLabelCombinedFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor() != null)
			style.addAttribute(new Attribute("DisabledFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle() != null)
			style.addAttribute(new Attribute("DisabledFontStyle",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight() != null)
			style.addAttribute(new Attribute("DisabledLabelFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio() != null)
			style.addAttribute(new Attribute("DisabledLabelInputRatio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));

		// The attribute name uses a lowercase "l" ("DisabledFontlayout") and is written through
		// String.valueOf.
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() != null)
			style.addAttribute(new Attribute("DisabledFontlayout",
					String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout())));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() != null)
			style.addAttribute(new Attribute("AlignColon",
					String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon())));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment() != null)
			style.addAttribute(new Attribute("ColonAlignment",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment() != null)
			style.addAttribute(new Attribute("DisabledLabelAlignment",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor() != null)
			style.addAttribute(new Attribute("PicklistBackColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName() != null)
			style.addAttribute(new Attribute("IdentifierImageName",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName()));

		// FieldLayout has no null check and is always written, as the String.valueOf text of the
		// layout flag.
		style.addAttribute(new Attribute("FieldLayout",
				String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout())));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily() != null)
			style.addAttribute(new Attribute("InputLabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize() != null)
			style.addAttribute(new Attribute("InputLabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor() != null)
			style.addAttribute(new Attribute("InputLabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight() != null)
			style.addAttribute(new Attribute("InputLabelCombinedFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));


		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment() != null)
			style.addAttribute(new Attribute("InputLabelAlignment",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment()));

		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor() != null)
			style.addAttribute(new Attribute("InputLabelBackColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor()));


		eformbuffer.appendChild(style);
		style = new Element("ButtonStyle");
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily()));

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyleButton",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("BorderColor",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()));
		}

		if (getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth() != null) {
			style.addAttribute(
					new Attribute("BorderWidth",
							getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth()));
		}

		eformbuffer.appendChild(style);
		style = new Element("TableStyle");
		// Every TableStyle attribute is optional except the two combined font weights, which fall
		// back to "Bold".
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle() != null) {
			style.addAttribute(
					new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight() != null) {
			style.addAttribute(
					new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize() != null) {
			style.addAttribute(
					new Attribute("FontSize", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor() != null) {
			style.addAttribute(
					new Attribute("FontColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor() != null) {
			style.addAttribute(
					new Attribute("BackColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily() != null) {
			style.addAttribute(
					new Attribute("FontFamily", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily() != null) {
			style.addAttribute(
					new Attribute("HeaderFontFamily",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize() != null) {
			style.addAttribute(
					new Attribute("HeaderFontSize",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor() != null) {
			style.addAttribute(
					new Attribute("HeaderFontColor",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() != null) {
			style.addAttribute(
					new Attribute("HeaderBackColor",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyle", getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("BorderColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth() != null) {
			style.addAttribute(
					new Attribute("BorderWidth", getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth()));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment() != null) {
			style.addAttribute(
					new Attribute("FontAlign", getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor() != null) {
			style.addAttribute(
					new Attribute("AltRowColor", getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor()));
		}
		// AltRowColorCheck is the flag that goes with the AltRowColor value, written as "true" or
		// "false".
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor() != null) {
			style.addAttribute(
					new Attribute("AltRowColorCheck",
							String.valueOf(getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor())));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedHeaderFontWeight",
							getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedHeaderFontWeight", "Bold"));
		}

		eformbuffer.appendChild(style);
		style = new Element("TabSheetStyle");
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle() != null) {
			style.addAttribute(
					new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight() != null) {
			style.addAttribute(
					new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize() != null) {
			style.addAttribute(
					new Attribute("FontSize", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor() != null) {
			style.addAttribute(
					new Attribute("FontColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor() != null) {
			style.addAttribute(
					new Attribute("BackColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily() != null) {
			style.addAttribute(
					new Attribute("FontFamily", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() != null) {
			style.addAttribute(
					new Attribute("ControlStyle", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor() != null) {
			style.addAttribute(
					new Attribute("iFontColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius() != null) {
			style.addAttribute(
					new Attribute("BorderRadius", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor() != null) {
			style.addAttribute(
					new Attribute("ActiveBackColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor()));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor() != null) {
			style.addAttribute(
					new Attribute("InActiveBackColor", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor()));
		}

		// A null TabBorderStyle or TabType is written as the code "1", so both attributes are
		// always present.
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle() != null) {
			style.addAttribute(
					new Attribute("TabBorderStyle", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle()));
		} else {
			style.addAttribute((new Attribute("TabBorderStyle", "1")));
		}

		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType() != null) {
			style.addAttribute(
					new Attribute("TabType", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType()));
		} else {
			style.addAttribute((new Attribute("TabType", "1")));
		}

		eformbuffer.appendChild(style);

		style = new Element("SectionStyle");
		// Section fonts and colors are always written; only the combined weight, type and border
		// settings have fallbacks.
		style.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("SectionBackColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionBackColor()));
		style.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily()));

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(
					new Attribute("CombinedFontWeight",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		} else {
			style.addAttribute(new Attribute("CombinedFontWeight", "Bold"));
		}

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle() != null) {
			style.addAttribute(
					new Attribute("SectionType",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle()));
		} else {
			// Fallbacks: SectionType "Style1", Bordercolor "ccc", and Bordersize "1". Note the
			// lowercase second word in these attribute names.
			style.addAttribute(new Attribute("SectionType", "Style1"));
		}

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor() != null) {
			style.addAttribute(
					new Attribute("Bordercolor",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()));
		} else {
			style.addAttribute(new Attribute("Bordercolor", "ccc"));
		}

		if (getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize() != null) {
			style.addAttribute(
					new Attribute("Bordersize",
							getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()));
		} else {
			style.addAttribute(new Attribute("Bordersize", "1"));
		}

		eformbuffer.appendChild(style);
		// Precondition: the counter map must contain every key listed below. A missing key makes
		// get return null, and toString then throws a NullPointerException, so the method fails
		// with no buffer produced.
		style = new Element("ElementCount");
		// Keys are case-sensitive. EmptyCell, EmptyRow and CustomControl are capitalized, unlike
		// the other control types.
		style.addAttribute(new Attribute("button", getControlIdCounterMap().get("button").toString()));
		style.addAttribute(new Attribute("checkbox", getControlIdCounterMap().get("checkbox").toString()));
		style.addAttribute(new Attribute("combo", getControlIdCounterMap().get("combo").toString()));
		style.addAttribute(new Attribute("datepick", getControlIdCounterMap().get("datepick").toString()));
		style.addAttribute(new Attribute("frame", getControlIdCounterMap().get("frame").toString()));
		style.addAttribute(new Attribute("iframe", getControlIdCounterMap().get("iframe").toString()));
		style.addAttribute(new Attribute("image", getControlIdCounterMap().get("image").toString()));
		style.addAttribute(new Attribute("label", getControlIdCounterMap().get("label").toString()));
		style.addAttribute(new Attribute("radio", getControlIdCounterMap().get("radio").toString()));
		style.addAttribute(new Attribute("sheet", getControlIdCounterMap().get("sheet").toString()));
		style.addAttribute(new Attribute("tab", getControlIdCounterMap().get("tab").toString()));
		style.addAttribute(new Attribute("table", getControlIdCounterMap().get("table").toString()));
		style.addAttribute(new Attribute("textarea", getControlIdCounterMap().get("textarea").toString()));
		style.addAttribute(new Attribute("textbox", getControlIdCounterMap().get("textbox").toString()));
		style.addAttribute(new Attribute("listbox", getControlIdCounterMap().get("listbox").toString()));
		style.addAttribute(new Attribute("map", getControlIdCounterMap().get("map").toString()));
		style.addAttribute(new Attribute("video", getControlIdCounterMap().get("video").toString()));
		style.addAttribute(new Attribute("headerframe", getControlIdCounterMap().get("headerframe").toString()));
		style.addAttribute(new Attribute("EmptyCell", getControlIdCounterMap().get("EmptyCell").toString()));
		style.addAttribute(new Attribute("EmptyRow", getControlIdCounterMap().get("EmptyRow").toString()));
		style.addAttribute(new Attribute("CustomControl", getControlIdCounterMap().get("CustomControl").toString()));
		eformbuffer.appendChild(style);
		style = new Element("HeaderSection");
		// HeaderAdded is taken from the hide-header flag, not from the show-header flag used for
		// ShowHeader above; the two are set independently.
		if (getM_objGlobalFormStyle().getM_objFormStyle().isM_bHideHeader())
			style.addAttribute(new Attribute("HeaderAdded", "true"));
		else
			style.addAttribute(new Attribute("HeaderAdded", "false"));
		eformbuffer.appendChild(style);
		// Group information is appended after all style elements, so it follows them in document
		// order.
		appendGroupInfo(eformbuffer);
		// The sub-form control adds its own element to FormDef last. This must happen before
		// toXML, or the control is missing from the returned text.
		subFormObject.appendControlElement(eformbuffer);
		// Only FormDef is serialized; the FormBuffer wrapper is not part of the result.
		strFormBuffer = eformbuffer.toXML();
		return strFormBuffer;
	}


	/**
	 * the form definition object.Provides means to store and retrieve
	 * clientside form details
	 */


/**
 * Writes one menu's step name and fragment details as attributes on the given element. The
 * fragment is looked up in the fragment map by the menu's own fragment name, so a fragment not in
 * the map is written as name "-1" with empty id, queue variable and project id.
 */
private void appendFragmentInfo (Element menuElement, Menu objMenu){ 

       menuElement.addAttribute(new Attribute("StepName",objMenu.getM_strMenuName()));
IFormFragInfo fragment = m_objFragmentMap.get(objMenu.getObjFragment().getM_strFragname());
        String fragmentName = "-1";
        String fragmentID = "";
        String projectID = "";
        String associatedQueueVar = "";
        // The queue variable is taken from the menu's fragment, but only when the map lookup
        // succeeds; otherwise it stays empty even if the menu holds one.
        if(fragment!=null){
            fragmentName = fragment.getM_strFragname();
            fragmentID = fragment.getM_strFragId();
            projectID = fragment.getM_strProjectID();
            associatedQueueVar = objMenu.getObjFragment().getM_strAssociatedQueueVar();
        }
        menuElement.addAttribute(new Attribute("FragmentName",fragmentName));
        menuElement.addAttribute(new Attribute("FragmentId",fragmentID));
         menuElement.addAttribute(new Attribute("FragmentQueueVar",associatedQueueVar));
        menuElement.addAttribute(new Attribute("ProjectId",projectID));
     } 

/**
 * Reverse of appendFragmentInfo: copies the attributes back into the menu's fragment. Missing
 * attributes become null, and a written "-1" fragment name is read back as "-1", not as empty. The
 * menu must already have a fragment set.
 */
private void parseFragmentInfo (Element menuElement, Menu objMenu){ 

       objMenu.setM_strMenuName(menuElement.getAttributeValue("StepName"));
       objMenu.getObjFragment().setM_strFragname(menuElement.getAttributeValue("FragmentName"));
       objMenu.getObjFragment().setM_strFragId(menuElement.getAttributeValue("FragmentId"));
       objMenu.getObjFragment().setM_strAssociatedQueueVar(menuElement.getAttributeValue("FragmentQueueVar"));
       objMenu.getObjFragment().setM_strProjectID(menuElement.getAttributeValue("ProjectId"));

       // Style attributes are written on every "Step", but the form-wide navigation style and
       // colours are set here for each step, so the last step read decides them.
       if (menuElement.getLocalName().equals("Step")){
    	   
       objMenu.setSelectedIcon(menuElement.getAttributeValue("IconName"));
       getM_objNav().setM_strSelectedStyle(menuElement.getAttributeValue("NavStyle"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgActiveColor(menuElement.getAttributeValue("BGActiveColor"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgInactiveColor(menuElement.getAttributeValue("BGInactiveColor"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuActiveColor(menuElement.getAttributeValue("MenuActiveColor"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuInactiveColor(menuElement.getAttributeValue("MenuInactiveColor"));
       }
       else{
       objMenu.setSelectedIcon(menuElement.getAttributeValue("IconName"));
       }
       // The queue list is not written out as an attribute, so it is restored from the fragment
       // map by name. A step whose fragment is not in the map keeps whatever queue list its new
       // fragment starts with.
       if(m_objFragmentMap!=null)
       {
              IFormFragInfo fragment = m_objFragmentMap.get(menuElement.getAttributeValue("FragmentName"));
              if(fragment!=null)
                     objMenu.getObjFragment().setQueueList(fragment.getQueueList());
       }
} 

/**
 * Writes the navigation as a "NavigationEnabled" flag plus a "NavigationInfo" element, only when
 * navigation has been added. An empty menu list still writes "NavigationInfo", just without a
 * "Steps" child.
 */
private void appendNavInfo(Element formBuffer){

if(isM_bNavigationAdded()){
       
       Element isNavigation =new Element("NavigationEnabled");
       isNavigation.appendChild("True");
       formBuffer.appendChild(isNavigation);
       
       Element navigationElement = new Element("NavigationInfo");
       if(!getM_objNav().getObjMenuList().isEmpty()){                
              Element menuElements = new Element("Steps");               
              for(Menu objMenu : getM_objNav().getObjMenuList()) {                    
                     Element menuElement = new Element("Step");                     
                     appendFragmentInfo(menuElement, objMenu);
                     menuElement.addAttribute(new Attribute("IconName",objMenu.getSelectedIcon()));   
                     // With no selected style stored, "num" is written, so reading it back sets
                     // the style to "num" rather than null.
                     if(getM_objNav().getM_strSelectedStyle()!=null){
                    	 menuElement.addAttribute(new Attribute("NavStyle",getM_objNav().getM_strSelectedStyle()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("NavStyle","num"));
                     }
                     // Null colours are written as empty strings, so after a read they come back
                     // as "" instead of null.
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("BGActiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("BGActiveColor",""));
                     }
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("BGInactiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("BGInactiveColor",""));
                     }
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("MenuActiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("MenuActiveColor",""));
                     }
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("MenuInactiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("MenuInactiveColor",""));
                     }
                     
                     
                     
                     // Only one level of sub-steps is written; sub-menus of sub-menus are not
                     // walked, and sub-steps carry no style or colour attributes.
                     if(!objMenu.getM_objSubMenuList().isEmpty()){                            
                            Element subMenuElements = new Element("SubSteps");                                                          
                            for(Menu subMenu : objMenu.getM_objSubMenuList()) {                               
                                   Element subMenuElement = new Element("SubStep");                                   
                                   appendFragmentInfo(subMenuElement, subMenu);                                   
                                   subMenuElement.addAttribute(new Attribute("IconName",subMenu.getSelectedIcon()));                                                                   
                                   subMenuElements.appendChild(subMenuElement);                                                                                             
                            }                                                         
                            menuElement.appendChild(subMenuElements);                    
                     }
                     menuElements.appendChild(menuElement);
              }           
              navigationElement.appendChild(menuElements);     
       }                
       formBuffer.appendChild(navigationElement);    
}
}

/**
 * Rebuilds the navigation from "NavigationInfo". Its presence alone turns navigation on, even with
 * no steps. When it is absent, the current navigation and flag are left untouched. The title is
 * always reset to "Navigation", whatever it was when written.
 */
private void parseNavInfo (Element formBuffer){

if(formBuffer.getFirstChildElement("NavigationInfo")!=null){
       m_objNav = new Navigation();
       setM_bNavigationAdded(true);
       m_objNav.setM_strNavTitle("Navigation");            
       Element navigationElement = formBuffer.getFirstChildElement("NavigationInfo");            
       Element steps = navigationElement.getFirstChildElement("Steps");
       if (steps != null) {              
              Elements stepList = steps.getChildElements("Step");
              if (stepList != null) {            
                     for (int i = 0 ; i < stepList.size();i++){              
                            Element step = stepList.get(i);                           
                            Menu objMenu = new Menu();
                            // Each menu gets a fresh fragment before parsing, because
                            // parseFragmentInfo writes into the menu's fragment.
                            objMenu.setObjFragment(new IFormFragInfo());
                            parseFragmentInfo(step, objMenu);                    
                            if (step.getFirstChildElement("SubSteps")!=null){                           
                                   Element subSteps = step.getFirstChildElement("SubSteps");   
                                   Elements subStepList = subSteps.getChildElements("SubStep");                                  
                                   for (int j = 0; j < subStepList.size();j++){
                                          Element subStep = subStepList.get(j);                                         
                                          Menu objSubMenu = new Menu();
                                          objSubMenu.setObjFragment(new IFormFragInfo());
                                          parseFragmentInfo(subStep, objSubMenu);                                        
                                          objMenu.getM_objSubMenuList().add(objSubMenu);                                                
                                   }                                      
                            }                          
                            // Steps are added to the navigation created above in document order,
                            // so the step order survives a write and read.
                            getM_objNav().getObjMenuList().add(objMenu);
                     }              
              }
       }
}    
     
}


	/**
	 * Serializable form definition that renders itself, its global styles, control counters and
	 * control tree as one XML string.
	 */


	/**
	 * Builds the FormDef XML. The child order is fixed: name, navigation info, alias, columns,
	 * theme and logo, style blocks, element counts, header, tile style, group info, then controls.
	 * Attributes guarded by a null check are left out when unset. Some other attributes fall back
	 * to fixed defaults, and the rest are written on every call. The session argument is not read
	 * here.
	 */
	public String getFormBuffer(IFormSession m_objFormSession)
	{
		// This default is always replaced by one of the two serialisations at the end.
		String strFormBuffer = "";
		Element eformbufferRoot = new Element("FormBuffer");
		Element eformbuffer = new Element("FormDef");
		eformbufferRoot.appendChild(eformbuffer);
		Element element = new Element("FormName");
		element.appendChild(m_strFormName);
		eformbuffer.appendChild(element);
		element = new Element("FormAlias");
		// appendNavInfo runs after FormAlias is created but before it is attached, so whatever it
		// appends lands ahead of FormAlias inside FormDef. Moving this call moves those children
		// in the output.
		appendNavInfo(eformbuffer);
		element.appendChild(m_strFormAlias);
		eformbuffer.appendChild(element);
		element = new Element("Columns");
		element.appendChild(m_strColumns);
		eformbuffer.appendChild(element);
		element = new Element("ThemeName");
		element.appendChild(m_strThemeName);
		eformbuffer.appendChild(element);
		element = new Element("ThemeColor");
		element.appendChild(getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor());
		eformbuffer.appendChild(element);
		element = new Element("LogoStyle");
		element.addAttribute(new Attribute("Visible",
				String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strVisible())));
		eformbuffer.appendChild(element);
		element = new Element("LogoProperties");
		String strLogoName = getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoName();
		element.addAttribute(new Attribute("ImageUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		element.addAttribute(new Attribute("LogoName", strLogoName));
		element.addAttribute(new Attribute("LogoWidth",
				getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoWidth()));
		element.addAttribute(new Attribute("LogoHeight",
				getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoHeight()));
		eformbuffer.appendChild(element);
		element = new Element("LogoBuffer");
		// resolve the configuration directory that holds the logo image
		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		// A null location and the literal text "null" (any case) are both treated as no configured
		// location. Either one falls back to an empty prefix.
		if (strApplicationPath != null && !(strApplicationPath.equalsIgnoreCase("null")))
		{
			strApplicationPath = strApplicationPath.trim();

			// A separator is added only to a non-empty path that lacks one. With "/opt/cfg" and
			// "/" as separator the directory becomes "/opt/cfg/IFormDirectory". With an empty or
			// all-blank location it is just "IFormDirectory", relative to the working directory.
			if (!(strApplicationPath.endsWith(File.separator)) && (!(strApplicationPath.length() == 0)))
			{
				strApplicationPath = strApplicationPath + File.separator;
			}
		}
		else
		{
			strApplicationPath = "";
		}
		// The logo is looked up by the same name written to the LogoName attribute, under
		// IFormDirectory in the configuration location.
		String strLogoBuffer = IFormUtility.readImageFile(strApplicationPath + "IFormDirectory",
				strLogoName);
		element.appendChild(strLogoBuffer);
		eformbuffer.appendChild(element);
		element = new Element("Style");
		element.addAttribute(new Attribute("FontStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor()));
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()!=null)
		{
			element.addAttribute(new Attribute("BackColorBoundary", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize()!=null)
		{
			element.addAttribute(new Attribute("BoderSize", getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize()));
		}	
		
		element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontFamily()));
		// form background image
		element.addAttribute(new Attribute("ImageFormUrl", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl()));
		element.addAttribute(new Attribute("InputStyle", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormStyle()));
		// ShowHeader is written on every form, as the string "true" or "false".
		if(!getM_objGlobalFormStyle().getM_objFormStyle().isM_bShowHeader())
		{
			element.addAttribute(new Attribute("ShowHeader", "false"));
		}
		else
		{
			element.addAttribute(new Attribute("ShowHeader", "true"));
		}
		// The alignment defaults below ("Center", FixHeader "1") are written only when the style
		// leaves the value null. An empty string is passed through unchanged.
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment()!= null)
		{
			element.addAttribute(new Attribute("HeaderAllignment", getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment()));
		}
		else
		{
			element.addAttribute(new Attribute("HeaderAllignment", "Center"));
		}
		
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader()!=null)
		{
			element.addAttribute(new Attribute("FixHeader", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader()));
		}
		else
		{
			element.addAttribute(new Attribute("FixHeader", "1"));
		}
		
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment()!=null)
		{
			element.addAttribute(new Attribute("ImageAllignment", getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment()));
		}
		else
		{
			element.addAttribute(new Attribute("ImageAllignment", "Center"));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			// With no stored combined weight, one is built from this style's own weight, size and
			// family. The same fallback is repeated for the label, input, button, table, tab and
			// section styles.
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType()!=null)
		{
			element.addAttribute(new Attribute("FormWidthType", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth()!=null)
		{
			element.addAttribute(new Attribute("FormWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor()!=null)
		{
			element.addAttribute(new Attribute("FormBackgroundColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()!=null)
		{
			element.addAttribute(new Attribute("BGActiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()!=null)
		{
			element.addAttribute(new Attribute("BGInactiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()!=null)
		{
			element.addAttribute(new Attribute("MenuActiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()!=null)
		{
			element.addAttribute(new Attribute("MenuInactiveColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient()!=null)
		{
			// Boolean-like values go through String.valueOf, so they serialise as "true" or
			// "false".
			element.addAttribute(new Attribute("AddGradient", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1()!=null)
		{
			element.addAttribute(new Attribute("GradientColor1", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2()!=null)
		{
			element.addAttribute(new Attribute("GradientColor2", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1()!=null)
		{
			element.addAttribute(new Attribute("GradientPercent1", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2()!=null)
		{
			element.addAttribute(new Attribute("GradientPercent2", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles()!=null)
		{
			element.addAttribute(new Attribute("GradientAngles", getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical()!=null)
		{
			element.addAttribute(new Attribute("FormVertical", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal()!=null)
		{
			element.addAttribute(new Attribute("FormHorizontal", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()!=null)
		{
			element.addAttribute(new Attribute("TopPercent", getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent()!=null)
		{
			element.addAttribute(new Attribute("LeftPercent", getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent()!=null)
		{
			element.addAttribute(new Attribute("RightPercent", getM_objGlobalFormStyle().getM_objFormStyle().getM_strRightPercent()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight()!=null)
		{
			element.addAttribute(new Attribute("FitToContentHeight", String.valueOf(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight())));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments()!=null)
		{
			element.addAttribute(new Attribute("FormAllignments", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor()!=null)
		{
			element.addAttribute(new Attribute("ScreenBackgroundColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg()!=null)
		{
			element.addAttribute(new Attribute("ScreenBackgroundImage", getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio()!=null)
		{
			element.addAttribute(new Attribute("ScreenBackgroundRadio", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth()!=null)
		{
			element.addAttribute(new Attribute("ScreenBgImgWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor()!=null)
		{
			element.addAttribute(new Attribute("FormBorderColor", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth()!=null)
		{
			element.addAttribute(new Attribute("FormBorderWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth()!=null)
		{
			element.addAttribute(new Attribute("FormMaxWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth()!=null)
		{
			element.addAttribute(new Attribute("FormMinWidth", getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth()));
		}
		eformbuffer.appendChild(element);
		
		for (int i = 0; i < getCustomControlList().size(); i++)
		{
			element = new Element("CustomControl");
			// Each entry is cast to ECustomControl, so the list may hold only that type. The list
			// getter is called again on every pass and again for the bound check.
			ECustomControl objCustomControl= (ECustomControl) getCustomControlList().get(i);
			element.addAttribute(new Attribute("ControlName", objCustomControl.getControlName()));		
			element.addAttribute(new Attribute("ControlIcon", objCustomControl.getControlIcon()));
			eformbuffer.appendChild(element);
		}
		
		// Label style writes its base attributes without null checks. Only the combined weight has
		// a fallback.
		element = new Element("LabelStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily()));
		element.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strTextAlignment()));
		if(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily())));
		}
		eformbuffer.appendChild(element);
		
		element = new Element("InputStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("FontFamily",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily()));
		element.addAttribute(new Attribute("FontAlign",
				getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontAlignment()));
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()!=null)
		{
			element.addAttribute(new Attribute("BorderColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle()!=null)
		{
			element.addAttribute(new Attribute("DateStyle",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth() !=null)
		{
			element.addAttribute(new Attribute("BorderWidth",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox() !=null)
		{
			element.addAttribute(new Attribute("ControlStyle",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleTextarea",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleCombobox",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleDatepick",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleRadio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleCheckbox",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		}
		// This tab control style comes from the tab sheet style, but it is written on InputStyle
		// as ControlStyleTab. TabSheetStyle below carries the same value again as ControlStyle.
		if(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() !=null)
		{
			element.addAttribute(new Attribute("ControlStyleTab",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}
		// DateFormat and DateSeparator both fall back to "1" when unset, so the client always
		// receives both attributes.
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat() !=null)
		{
			element.addAttribute(new Attribute("DateFormat",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat()));
		}
		else
		{
			element.addAttribute(new Attribute("DateFormat", "1"));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator() !=null)
		{
			element.addAttribute(new Attribute("DateSeparator",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator()));
		}
		else
		{
			element.addAttribute(new Attribute("DateSeparator", "1"));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio() !=null)
		{
			element.addAttribute(new Attribute("LabelInputRatio",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize() !=null)
		{
			element.addAttribute(new Attribute("LabelFontSize",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight() !=null)
		{
			element.addAttribute(new Attribute("LabelFontWeight",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily() !=null)
		{
			element.addAttribute(new Attribute("LabelFontFamily",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor() !=null)
		{
			element.addAttribute(new Attribute("LabelBackgoundColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelBackgroundColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor() !=null)
		{
			element.addAttribute(new Attribute("LabelFontColor",
					getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontColor()));
		}
		// disabled field properties
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily() !=null){
			element.addAttribute(new Attribute("DisabledFontFamily", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize() !=null){
			element.addAttribute(new Attribute("DisabledFontSize", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontSize", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontFamily", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight() !=null){
			element.addAttribute(new Attribute("DisabledLabelCombinedFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor() !=null){
			element.addAttribute(new Attribute("DisabledFontColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle() !=null){
			element.addAttribute(new Attribute("DisabledFontStyle", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight() !=null){
			element.addAttribute(new Attribute("DisabledLabelFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio() !=null){
			element.addAttribute(new Attribute("DisabledLabelInputRatio", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() !=null){
			element.addAttribute(new Attribute("DisabledFontlayout", String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() !=null){
			element.addAttribute(new Attribute("AlignColon", String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment() !=null){
			element.addAttribute(new Attribute("ColonAlignment",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment()!=null ){
			element.addAttribute(new Attribute("DisabledLabelAlignment",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment()));
		}	
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()!=null)
		{
			element.addAttribute(new Attribute("PicklistBackColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName()!=null)
		{
			element.addAttribute(new Attribute("IdentifierImageName", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName()));
		}
		// FieldLayout has no null guard and is written for every form.
		element.addAttribute(new Attribute("FieldLayout", String.valueOf(getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout())));
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("DisabledCombinedFontWeight", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
		}
		else
		{
			// The disabled fallback mixes sources: it takes the disabled label weight together
			// with the disabled field size and family.
			element.addAttribute(new Attribute("DisabledCombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledLabelFontWeight(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize(),getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily()!=null)
		{
			element.addAttribute(new Attribute("InputLabelFontFamily", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontFamily()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize()!=null)
		{
			element.addAttribute(new Attribute("InputLabelFontSize", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor()!=null)
		{
			element.addAttribute(new Attribute("InputLabelFontColor", getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor()));
		}
		if(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("InputLabelCombinedFontWeight",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment()!=null)
		{
			element.addAttribute(new Attribute("InputLabelAlignment",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelAlignment()));
		}	
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor()!=null)
		{
			element.addAttribute(new Attribute("InputLabelBackColor",getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor()));
		}	
		eformbuffer.appendChild(element);
		
		// Button style base attributes are written unguarded. Control style, border and width are
		// added only when they are set.
		element = new Element("ButtonStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",
				getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily()));
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle()!=null)
		{
			element.addAttribute(new Attribute("ControlStyleButton",
					getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle()));
		}
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()!=null)
		{
			element.addAttribute(new Attribute("BorderColor",
					getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()));
		}
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth() !=null)
		{
			element.addAttribute(new Attribute("BorderWidth",
					getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth()));
		}
		if(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily())));
		}
		eformbuffer.appendChild(element);
		// Every table attribute is optional except the two combined weights, which always appear.
		element = new Element("TableStyle");
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle() != null)
		{
			element.addAttribute(new Attribute("FontStyle",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight() != null)
		{
			element.addAttribute(new Attribute("FontWeight",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize() != null)
		{
			element.addAttribute(new Attribute("FontSize",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor() != null)
		{
			element.addAttribute(new Attribute("FontColor",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor() != null)
		{
			element.addAttribute(new Attribute("BackColor",
					getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily() != null)
		{
			element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily() != null)
		{
			element.addAttribute(new Attribute("HeaderFontFamily",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize() != null)
		{
			element.addAttribute(new Attribute("HeaderFontSize",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor() != null)
		{
			element.addAttribute(new Attribute("HeaderFontColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() != null)
		{
			element.addAttribute(new Attribute("HeaderBackColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle() != null)
		{
			element.addAttribute(new Attribute("ControlStyle",getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor() != null)
		{
			element.addAttribute(new Attribute("BorderColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth() != null)
		{
			element.addAttribute(new Attribute("BorderWidth",getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment() != null)
		{
			element.addAttribute(new Attribute("FontAlign",getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor() != null)
		{
			element.addAttribute(new Attribute("AltRowColor",getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor() != null)
		{
			element.addAttribute(new Attribute("AltRowColorCheck",String.valueOf(getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor())));
		}
		if(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily())));
		}
		if(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedHeaderFontWeight", getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		}
		else
		{
			// A table header with no combined weight gets "Bold" rather than a computed value.
			element.addAttribute(new Attribute("CombinedHeaderFontWeight", "Bold"));
		}
		eformbuffer.appendChild(element);
		
		// Navigation attributes are all optional. Their lower-camel names differ from the other
		// blocks and must match what the client reads.
		element = new Element("Navigation");
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle() != null)
		{
			element.addAttribute(new Attribute("NavigationStyle",getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation() != null)
		{
			element.addAttribute(new Attribute("displaynavigation",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strHeaderImage() != null)
		{
			element.addAttribute(new Attribute("headerimage",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strHeaderImage())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontFamily() != null)
		{
			element.addAttribute(new Attribute("navbtnfontfamily",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontFamily())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontSize() != null)
		{
			element.addAttribute(new Attribute("navbtnfontsize",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnFontSize())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight() != null)
		{
			element.addAttribute(new Attribute("navBtnCombinedFontWeight",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText() != null)
		{
			element.addAttribute(new Attribute("nextBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("nextBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("nextBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("nextBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText() != null)
		{
			element.addAttribute(new Attribute("backBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("backBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("backBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("backBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText() != null)
		{
			element.addAttribute(new Attribute("saveBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("saveBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("saveBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("saveBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("saveExitBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText() != null)
		{
			element.addAttribute(new Attribute("finishBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("finishBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("finishBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("finishBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnText",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColor() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnBackColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnFontColor() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnFontColor",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnFontColor())));
		}
		if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColorboundary() != null)
		{
			element.addAttribute(new Attribute("moveSelBtnBackColorboundary",String.valueOf(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnBackColorboundary())));
		}
		
		eformbuffer.appendChild(element);
		// Tab sheet attributes are optional except the combined weight.
		element = new Element("TabSheetStyle");
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle() != null)
		{
			element.addAttribute(new Attribute("FontStyle",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight() != null)
		{
			element.addAttribute(new Attribute("FontWeight",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize() != null)
		{
			element.addAttribute(new Attribute("FontSize",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor() != null)
		{
			element.addAttribute(new Attribute("FontColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor() != null)
		{
			element.addAttribute(new Attribute("BackColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily() != null)
		{
			element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily()));
		}
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle() != null)
		{
			element.addAttribute(new Attribute("ControlStyle",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor() != null)
		{
			element.addAttribute(new Attribute("iFontColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()));
		}
		//Tab style properties
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius() != null)
		{
			element.addAttribute(new Attribute("BorderRadius",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor() != null)
		{
			element.addAttribute(new Attribute("ActiveBackColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor() != null)
		{
			element.addAttribute(new Attribute("InActiveBackColor",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor()));
		}
		if(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily())));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle() != null)
		{
			element.addAttribute(new Attribute("TabBorderStyle",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle()));
		}
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType() != null)
		{
			element.addAttribute(new Attribute("TabType",
					getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType()));
		}
		eformbuffer.appendChild(element);
		element = new Element("SectionStyle");
		element.addAttribute(new Attribute("FontStyle",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontstyle()));
		element.addAttribute(new Attribute("FontWeight",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight()));
		element.addAttribute(new Attribute("FontSize",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()));
		element.addAttribute(new Attribute("FontColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor()));
		element.addAttribute(new Attribute("BackColor",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor()));
		element.addAttribute(new Attribute("SectionBackColor",
				getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionBackColor()));
		element.addAttribute(new Attribute("FontFamily",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily()));
		
		// Section defaults: type "Style1", border colour "ccc", border size "1".
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle()!=null)
		{
			element.addAttribute(new Attribute("SectionType",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle()));
		}
		else
		{
			element.addAttribute(new Attribute("SectionType","Style1"));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()!=null)
		{
			element.addAttribute(new Attribute("Bordercolor",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()));
		}
		else
		{
			element.addAttribute(new Attribute("Bordercolor","ccc"));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()!=null)
		{
			element.addAttribute(new Attribute("Bordersize",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()));
		}
		else
		{
			element.addAttribute(new Attribute("Bordersize","1"));
		}
		// RemoveMargins is always written, as "true" or "false".
		element.addAttribute(new Attribute("RemoveMargins",String.valueOf(getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins())));
		// Missing spacing values are written as empty attributes instead of being left out, so the
		// attribute is always present.
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()!=null)
		{
			element.addAttribute(new Attribute("InterRowSpacing",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()));
		}
		else
		{
			element.addAttribute(new Attribute("InterRowSpacing",""));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()!=null)
		{
			element.addAttribute(new Attribute("ReadOnlyRowSpacing",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		}
		else
		{
			element.addAttribute(new Attribute("ReadOnlyRowSpacing",""));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing()!=null)
		{
			element.addAttribute(new Attribute("InterColumnSpacing",getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing()));
		}
		else
		{
			element.addAttribute(new Attribute("InterColumnSpacing",""));
		}
		if(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()!=null)
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		}
		else
		{
			element.addAttribute(new Attribute("CombinedFontWeight", getCombinedFontWeight(getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight(),getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize(),getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily())));
		}
		eformbuffer.appendChild(element);
		// Control id counters, one attribute per control type, let the client continue numbering
		// new controls.
		element = new Element("ElementCount");
		// Every lookup below casts to Integer and calls toString(). The counter map must therefore
		// hold all 21 keys. A missing key gives null here and ends the build with a
		// NullPointerException.
		element.addAttribute(new Attribute("button", getControlIdCounterMap().get("button").toString()));
		element.addAttribute(new Attribute("checkbox", getControlIdCounterMap().get("checkbox").toString()));
		element.addAttribute(new Attribute("combo", getControlIdCounterMap().get("combo").toString()));
		element.addAttribute(new Attribute("datepick", getControlIdCounterMap().get("datepick").toString()));
		element.addAttribute(new Attribute("frame", getControlIdCounterMap().get("frame").toString()));
		element.addAttribute(new Attribute("iframe", getControlIdCounterMap().get("iframe").toString()));
		element.addAttribute(new Attribute("image", getControlIdCounterMap().get("image").toString()));
		element.addAttribute(new Attribute("label", getControlIdCounterMap().get("label").toString()));
		element.addAttribute(new Attribute("radio", getControlIdCounterMap().get("radio").toString()));
		element.addAttribute(new Attribute("sheet", getControlIdCounterMap().get("sheet").toString()));
		element.addAttribute(new Attribute("tab", getControlIdCounterMap().get("tab").toString()));
		element.addAttribute(new Attribute("table", getControlIdCounterMap().get("table").toString()));
		element.addAttribute(new Attribute("textarea", getControlIdCounterMap().get("textarea").toString()));
		element.addAttribute(new Attribute("textbox", getControlIdCounterMap().get("textbox").toString()));
		element.addAttribute(new Attribute("listbox", getControlIdCounterMap().get("listbox").toString()));
		element.addAttribute(new Attribute("map", getControlIdCounterMap().get("map").toString()));
		element.addAttribute(new Attribute("video", getControlIdCounterMap().get("video").toString()));
		element.addAttribute(new Attribute("headerframe", getControlIdCounterMap().get("headerframe").toString()));
		element.addAttribute(new Attribute("EmptyCell", getControlIdCounterMap().get("EmptyCell").toString()));
		element.addAttribute(new Attribute("EmptyRow", getControlIdCounterMap().get("EmptyRow").toString()));
		element.addAttribute(new Attribute("CustomControl", getControlIdCounterMap().get("CustomControl").toString()));
		eformbuffer.appendChild(element);
		
		element = new Element("HeaderSection");
		// HeaderAdded is always written, as "true" or "false", and it carries the value of the
		// hide-header flag.
		if(getM_objGlobalFormStyle().getM_objFormStyle().isM_bHideHeader())
		{
			element.addAttribute(new Attribute("HeaderAdded","true"));
		}
		else
		{
			element.addAttribute(new Attribute("HeaderAdded","false"));
		}
		eformbuffer.appendChild(element);
		element = new Element("TileStyle");
		// Tile style, title placement and button style all default to "Style1" when unset.
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileStyle()!=null)
		{
			element.addAttribute(new Attribute("TileStyleType",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileStyle()));
		}
		else
		{
			element.addAttribute(new Attribute("TileStyleType","Style1"));
		}		
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor()!=null)
		{
			element.addAttribute(new Attribute("TileBackColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor()!=null)
		{
			element.addAttribute(new Attribute("TileBorderColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth()!=null)
		{
			element.addAttribute(new Attribute("TileBorderWidth",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth()));
		}	
		// ShowTitle is always written, as "true" or "false".
		element.addAttribute(new Attribute("ShowTitle",String.valueOf(getM_objGlobalFormStyle().getM_objTileFormStyle().isM_strShowTitle())));
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitlePlacement()!=null)
		{
			element.addAttribute(new Attribute("TitlePlacement",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitlePlacement()));
		}	
		else
		{
			element.addAttribute(new Attribute("TitlePlacement","Style1"));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontFamily()!=null)
		{
			element.addAttribute(new Attribute("TitleFontFamily",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontFamily()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontSize()!=null)
		{
			element.addAttribute(new Attribute("TitleFontSize",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontSize()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor()!=null)
		{
			element.addAttribute(new Attribute("TitleFontColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontFamily()!=null)
		{
			element.addAttribute(new Attribute("ContentFontFamily",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontFamily()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontSize()!=null)
		{
			element.addAttribute(new Attribute("ContentFontSize",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontSize()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor()!=null)
		{
			element.addAttribute(new Attribute("ContentFontColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle()!=null)
		{
			element.addAttribute(new Attribute("ButtonStyle",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle()));
		}
		else
		{
			element.addAttribute(new Attribute("ButtonStyle","Style1"));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor()!=null)
		{
			element.addAttribute(new Attribute("BtnBackColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()!=null)
		{
			element.addAttribute(new Attribute("BtnBorderColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth()!=null)
		{
			element.addAttribute(new Attribute("BtnBorderWidth",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontFamily()!=null)
		{
			element.addAttribute(new Attribute("BtnFontFamily",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontFamily()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontSize()!=null)
		{
			element.addAttribute(new Attribute("BtnFontSize",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontSize()));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor()!=null)
		{
			element.addAttribute(new Attribute("BtnFontColor",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor()));
		}	
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontWeight()!=null)
		{
			element.addAttribute(new Attribute("BtnFontWeight",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontWeight()));
		}
		if(getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontStyle()!=null)
		{
			element.addAttribute(new Attribute("BtnFontStyle",getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontStyle()));
		}
		eformbuffer.appendChild(element);
		// Group info goes after TileStyle and before the control tree.
		appendGroupInfo(eformbuffer);
		// The control map is created once and then reused. Each later call hands the same map to
		// populateHashMap instead of a fresh one.
		if(hmcontrols==null)
			hmcontrols=new HashMap();
		populateHashMap(hmcontrols);
		// The control tree is written last, after every style and count element, so it is the
		// final child of FormDef. m_objRootControl is never assigned in this class, so it must be
		// set before this call.
		m_objRootControl.appendControlElement(eformbuffer);
		
		// m_bPreview starts as true. In that case the whole FormBuffer wrapper is serialised. When
		// it is false, only the inner FormDef element is returned, with no FormBuffer root.
		if(m_bPreview)
			strFormBuffer = eformbufferRoot.toXML();
		else
			strFormBuffer = eformbuffer.toXML();	
			
		return strFormBuffer;
	}




	public void appendMDMConfigurationDetails(Element eformbuffer)
	{
		// The MDMConf element is written only when at least one table is selected, so parsing a
		// buffer without it leaves the current selection unchanged.
		if (m_objMDMData.getSelectedTables().size() > 0) 
		{
			Element MDMConfiguration = new Element("MDMConf");
			eformbuffer.appendChild(MDMConfiguration);
			Element TableList = new Element("TableList");
			for (int i = 0; i < m_objMDMData.getSelectedTables().size(); i++) 
			{
				DataObjectInterface table = m_objMDMData.getSelectedTables().get(i);
				Element tableElement = new Element("Table");
				tableElement.addAttribute(new Attribute("TableName", table.getEntityName()));
				tableElement.addAttribute(new Attribute("TableAliasName", table.getEntityAliasName()));
				tableElement.addAttribute(new Attribute("TableID", table.getEntityId()));
				TableList.appendChild(tableElement);
			}
			MDMConfiguration.appendChild(TableList);
		}
	}
	
	public void parseMDMConfigurationDetails(Element eformbuffer)
	{
		Element MDMConfiguration = eformbuffer.getFirstChildElement("MDMConf");
		if (MDMConfiguration != null) 
		{
			Element TableList = MDMConfiguration.getFirstChildElement("TableList");
			// A MDMConf element without a TableList child throws a NullPointerException here.
			Elements tables = TableList.getChildElements("Table");
			// The selection is replaced, not merged, whenever an MDMConf element is present, even
			// if it lists no tables.
			m_objMDMData.getSelectedTables().clear();
			for (int i = 0; i < tables.size(); i++) 
			{
				Element tableElement = tables.get(i);
				FormEntity dataObjectInterface = (FormEntity) ObjectFactory.getDataObject("FormEntity");
				dataObjectInterface.setEntityName(tableElement.getAttributeValue("TableName"));
				dataObjectInterface.setEntityAliasName(tableElement.getAttributeValue("TableAliasName"));
				dataObjectInterface.setEntityId(tableElement.getAttributeValue("TableID"));
				m_objMDMData.getSelectedTables().add(dataObjectInterface);
			}
		}
	}
	
	public String getRenderCSS() 
	{
		// The concatenation order is the cascade order, so later rules override earlier ones with
		// equal specificity.
		String cssFormHtml = renderIBodyStyleCSS()+renderIFormStyleCSS() 
				+ renderFormStyleCSS()+ renderHeaderStyleCSS()
				+ renderLabelStyleCSS() + renderInputLabelStyleCSS() + renderInputStyleCSS()
				+ renderButtonStyleCSS() + renderSectionStyleCSS() + renderTableStyleCSS()
				+ renderTabSheetStyleCSS() + renderThemeCSS()+renderDisabledInputStyleTextWrapCSS()
				+renderDisabledInputStyleCSS() + renderDisabledInputlabelStyleCSS()
				+ renderTileStyleCSS()+renderTableHeaderStyleCSS()+renderNavBtnCss();
		return cssFormHtml;
	}
	
	public String getCssUrl(HttpServletRequest req, IFormSession formsession) 
	{
		String cssString 		= getRenderCSS();
		String cabName			= null;
		String processName  	= formsession.getM_strProcessName();
		String applicationName	= formsession.getM_strApplicationName();
		String formName 		=  getM_strFormAlias();
		// Process name wins over application name as the prefix; the application name is only used
		// when the process name is empty.
		if(!processName.isEmpty())
			formName = processName+"_"+formName;
		else if(!applicationName.isEmpty())
			formName = applicationName+"_"+formName;
		// The fallback only applies when the alias and both prefixes are all empty.
		if(formName.isEmpty())
		{
			formName = "TaskForm";
		}
		String fileURL = formName;
		FileOutputStream objFileStream = null;
		try
		{
			String token =  IFormUtility.TO_SANITIZE_STRING(req.getHeader("Authorization"),true);
			if(HazelCastUtility.validateToken(token))
			{
			  // cabName is only used to tag error logs; it stays null if the token is invalid or
			  // no session is found.
			  JSONObject sessionInfo =ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			  if(sessionInfo!=null)
			  {
				HashMap sessionData =(HashMap)sessionInfo.get("sessionData");
				cabName =String.valueOf(sessionData.get("cabinetName")); 
			  }
			}
			String strCtxPath		= req.getContextPath();
			String strUrlPrefix 	= strCtxPath + "/temp/";
			
			String strTempPath	= req.getServletContext().getRealPath(File.separator);
			if (!strTempPath.endsWith(File.separator))
				strTempPath	= strTempPath + File.separator;
			strTempPath			= strTempPath + "temp" + File.separator;
			File flDir = new File(strTempPath);
			if (!flDir.exists())
				flDir.mkdirs();
			
			// Reuse an existing CSS file for this form if one is already in the temp folder
			File objCss = null;
			File[] files = flDir.listFiles();
			// listFiles returns null if the directory could not be read or created; the loop would
			// then throw, and the generic catch returns the bare form name instead of a URL.
			for (File objFile : files) 
			{
				// This is a substring match, so the first file whose name merely contains the form
				// name is reused and overwritten, for example "Loan_Main" also matches
				// "Loan_Main2.css".
				if(objFile.getName().contains(fileURL))
				{
					objCss = objFile;
					break;
				}
					
			}
			if (objCss == null)
			{
				objCss = new File(flDir + File.separator + fileURL + ".css");
			}
			// The file is opened without append, so each call overwrites any earlier CSS with the
			// current render.
			objFileStream		= new FileOutputStream(objCss.getCanonicalPath());
			objFileStream.write(cssString.getBytes());
			objFileStream.flush();
			// The random query parameter changes the URL on every call, so the browser fetches the
			// freshly written CSS rather than a cached copy under the same file name.
			fileURL = strUrlPrefix + objCss.getName()+"?randomid=" + UUID.randomUUID();
			fileURL = IFormUtility.TO_SANITIZE_STRING(fileURL,true);
			// The whole relative URL, slashes and query included, is URL-encoded, so callers
			// receive an encoded string, not a directly usable path.
			fileURL = URLEncoder.encode(fileURL, "UTF-8");
		}
		catch (IOException ex) 
		{
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
		}
		catch (Exception ex) 
		{
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
		}
		finally 
		{
			if (objFileStream != null) 
			{
				try
				{
					objFileStream.close();
				}
				catch (IOException ex) 
				{
					ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
				}
			}
		}
		// On any exception this is still the plain form name, not a temp URL, because fileURL is
		// only reassigned after the write succeeds.
		return fileURL;
	}

	public String renderIBodyStyleCSS() 
	{
		String formStyleCSS = ".iBodyStyle{ \n";
		
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient())
		{					
			formStyleCSS += "background-image: linear-gradient( ";	
			
			// An empty angle defaults to 0deg, so the gradient runs bottom to top.
			if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles().isEmpty()) 
				formStyleCSS += getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientAngles() + "deg";
			else
				formStyleCSS += " 0deg";
			
			// A null, empty or "transparent" colour produces the keyword transparent; otherwise
			// the value is written as a hex colour without its leading "#".
			if((getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1() != null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1().equals("transparent")) && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1().isEmpty())
			{
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1().isEmpty())
					formStyleCSS += " , #" + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor1();
			}
			else{
				formStyleCSS += " , transparent ";
			}
			
			if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1().isEmpty()) 
				formStyleCSS += "  " + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent1() + "%";
			
			if((getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2() != null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2().equals("transparent")) && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2().isEmpty())
			{					
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2().isEmpty())
					formStyleCSS += " , #" + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientColor2();
			}
			else{
				formStyleCSS += " , transparent ";
			}
			
			if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2().isEmpty()) 
				formStyleCSS += "  " + getM_objGlobalFormStyle().getM_objFormStyle().getM_strGradientPercent2() + "%";
			
			formStyleCSS += " )";
		}
		// Width type "1" or empty means a full-width form; the screen background, image or colour,
		// is only emitted for the other width types.
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().isEmpty() && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().equals("1"))
		{
		 if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgScreenRadio().equals("bgimage"))
		 {
			try{
					String bgImageName = getM_objGlobalFormStyle().getM_objFormStyle().getM_strSelectedBackgroundImg();				
					String strApplicationPath	= IFormINIConfiguration.getNG_CONFIG_LOCATION();
					if(strApplicationPath!=null && !strApplicationPath.equalsIgnoreCase("null"))
					{
						strApplicationPath=strApplicationPath.trim();
						// A blank configured path stays empty, so the image path becomes relative
						// to the working directory.
						if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length()!=0)
							strApplicationPath = strApplicationPath + File.separator;
					}
					else	
					{
						strApplicationPath	= "";
					}
					String filePath = strApplicationPath +"IFormDirectory"+ File.separator +"Images"+ File.separator + bgImageName;	
					// The file path is sent encrypted and then URL-encoded, because Base-style
					// ciphertext can contain characters that break a query string.
					String imagePath =AESEncryption.encrypt(filePath,AESEncryption.IMAGE_PATH_KEY);
					String bgImagePath = "../../GetImage?fileName="+bgImageName+"&imagePath="+URLEncoder.encode(imagePath, "UTF-8");
					formStyleCSS += renderBackGroundImage(bgImagePath);
							
					formStyleCSS += "background-position:center;";
					formStyleCSS += "background-repeat:no-repeat;";
					// Cover is used only when fitting to content height with no explicit width
					// mode; "original" adds no background-size at all.
					if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight() && getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("")){
						formStyleCSS += "background-size:cover;";
					}
					else{
					
						if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("original")){
							if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("widthwise")){
								formStyleCSS += "background-size:100% auto;";
							}
							else if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgImageWidth().equals("heightwise")){
								formStyleCSS +="background-size:auto 100%;";
							}
						}
					}
				}
				catch(Exception e){}
		 	}
			else
			{
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor().isEmpty())	
				formStyleCSS  += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strScreenBackgroundColor());	
			}	

		}
		formStyleCSS += "\n}\n\n";
		return (formStyleCSS);
	}
	
	public String renderBackGroundImage(String url)
	{
		String image = "";
		// With a gradient, the image is appended as a second layer after the open background-image
		// list built in renderIBodyStyleCSS, so that method must emit the gradient first.
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_bAddGradient()){
					image =" , url(\"" + url +"\");\n";
		}
		else{
			image =" background-image: url(\"" + url +"\");\n";
		}
		
		return image;
	}
	
	public String renderIFormStyleCSS() 
	{
		String formStyleCSS = ".iFormStyle{ \n";
		
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor().isEmpty())
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor());
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments() != null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments().isEmpty()) 
		{
			formStyleCSS += "float: " + getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormAllignments() + ";\n";
		}
		// Mobile rendering always forces full width and ignores width type, max and min width.
		if (isMobile)
		{
			formStyleCSS += " width:100%;";
		}	
		else
		{
			if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().isEmpty() && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().equals("1"))
			{
				if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth().isEmpty())
				{
					formStyleCSS += " width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidth();	
					
					// Width type "2" means pixels; any other type other than "1" is read as a
					// percentage.
					if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormWidthType().equals("2"))
						formStyleCSS += "px;";
					else
						formStyleCSS += "%;";	
						
					if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth().isEmpty())
						formStyleCSS += " max-width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMaxWidth() +";";
					if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth().isEmpty())
						formStyleCSS += " min-width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormMinWidth() + ";";
				}
				else
				{
					formStyleCSS += " width:100%;";			
				}
			}
			else
			{		
				formStyleCSS += " width:100%;";			
			}
		}
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor().isEmpty())
			formStyleCSS += " border-color:#"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderColor() + ";";
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth().isEmpty())
		{	
			formStyleCSS += " border-width:"+ getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBorderWidth() + "px;";
			formStyleCSS += " border-style:solid;";
		}
		
		if(getM_objGlobalFormStyle().getM_objFormStyle().getM_bFitToContentHeight()) {
			formStyleCSS +=" height: auto !important; min-height: auto !important; position: relative; ";
			if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormVertical().equalsIgnoreCase("top")) {
				formStyleCSS +=" top: "+getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()+"%; ";
				// The vertical offset is translated back by the same percentage so the form's own
				// height is accounted for; the default centres it with 50%.
				formStyleCSS +=" transform: translate(0,-"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strTopPercent()+"%); ";
			} else {
				formStyleCSS +=" top: 50%;transform: translate(0,-50%); ";
			}
			if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormHorizontal()) {
				formStyleCSS +=" margin: 0px !important; right:0%; left: "+getM_objGlobalFormStyle().getM_objFormStyle().getM_strLeftPercent() +"%; ";
			}
		}
		formStyleCSS += "\n}\n\n";
		// The fragment container and footer reuse the form background so fragments match the form
		// body.
		formStyleCSS +=".fragmentContainerParent { \n";
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor().isEmpty())
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor());
		formStyleCSS += "\n}\n";
		
		formStyleCSS +=".fragmentFooter { \n";
		if(!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor().isEmpty())
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFormBackgroundColor());
		formStyleCSS += "\n}\n";
		
		return formStyleCSS;
	}


	/*
	 * Builds CSS text for the form, header, tab sheet, label and input styles.
	 */


	/**
	 * Builds the .formStyle rule from the global form style. The font colour, back colour and
	 * boundary colour getters are called without a null check, so they must return non-null
	 * strings; an empty string just omits that property.
	 */
	public String renderFormStyleCSS() {
		String formStyleCSS = ".formStyle{ \n";
		
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			formStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor());
		}
		
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary().isEmpty()) {
			// The boundary colour is written as given, with no '#' added (unlike the direct colour
			// writes in the tab and input rules), so the stored value must already be a complete
			// CSS colour.
			formStyleCSS += " border-color:"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()+";";
		}
		
		formStyleCSS += "\n}\n\n";
		return formStyleCSS;
	}
	
	/**
	 * Same properties and preconditions as renderFormStyleCSS, plus box-shadow turned off
	 * (including the -webkit- form) for the header.
	 */
	public String renderHeaderStyleCSS() {
		String formStyleCSS = ".headerstyle{ \n";
		formStyleCSS +="      box-shadow: none;\n"+
		    "    -webkit-box-shadow: none;\n";
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			formStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary().isEmpty()) {
			formStyleCSS += " border-color:"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()+";";
		}
		
		formStyleCSS += "\n}\n\n";
		return formStyleCSS;
	}
	
	/**
	 * Builds every tab-sheet rule. Only the combined font weight, iFontColor and border radius are
	 * null-checked; the other tab-sheet getters must not return null.
	 */
	public String renderTabSheetStyleCSS() {
		String formStyleCSS = ".nav-tab-viewer>li>a.tabtheme2{ \n";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		formStyleCSS += "\n}\n\n";
		    
		formStyleCSS += ".nav-tab-viewer>li>a.tabtheme4{ \n";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		formStyleCSS+="padding-top:6.5px !important;\n"+
		    "border-top: 0px solid #ccc;\n"+
		    "border-right: 0px solid #ccc;\n"+
		    "border-bottom: 0px solid #ccc;\n"+
		    "border-left: 0px solid #ccc;";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".nav-tab-viewer>li.active>a.tabtheme4{ \n";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor());
		}
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += "ul.tabtheme4{ \n";
		String fontSize = getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize();
		// parseInt needs a plain integer string such as "14". An empty or non-numeric font size
		// throws NumberFormatException, and the whole tab stylesheet is lost.
		int height = Integer.parseInt(fontSize)+26;
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		// The strip height is fixed at 32px whatever the font size is.
		formStyleCSS += "\nheight:32px;";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabButtons.tabtheme4{ \n";
		// Unlike the blocks above, this is written without checking whether the inactive colour is
		// empty, so renderLightColor always gets called with it.
		formStyleCSS += "background-color:"+renderLightColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor())+";";
		// Border and text take the '#'-prefixed iFontColor here without a null or empty check, so
		// an unset value gives "#null" or a lone "#".
		formStyleCSS += "\nborder-color:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+";";
		formStyleCSS += "\ncolor:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+";";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".scrtabs-tab-scroll-arrow>span{ \n";
		formStyleCSS += "background-color:transparent;\n";
		formStyleCSS += "\ncolor:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+";";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".iformTabControl.tabtheme4>.scrtabs-tab-container{ \n";
		// Also written unconditionally, even when the inactive colour is empty.
		formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		formStyleCSS += "\n}\n\n";
		
		// The li.active selector is more specific than the plain li rule below it, so only the
		// active tab's tabtheme4Tabs div is shown; every other one stays display:none.
		formStyleCSS += ".nav-tab-viewer>li.active>div.tabtheme4Tabs{ \n";
		formStyleCSS += "display:block;";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor().isEmpty()) {
			// FontColor is reused as the background of the active tab's indicator div.
			formStyleCSS += "background-color:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()+";";
		}
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".nav-tab-viewer>li>div.tabtheme4Tabs{ \n";
		formStyleCSS += "display:none";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".nav-tab-viewer>li.active>a.tabtheme2{ \n";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li.active a::after{";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li.active a{";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li a{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()!=null && !getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li a::after{";
		
		// Border radius is checked with "".equals so that a null value is also skipped.
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()!=null && !"".equals(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius())) {
			formStyleCSS += renderBorderRadius(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius());
		}
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabhyperlink{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()!=null && !"".equals(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius())) {
			formStyleCSS += renderBorderRadius(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius());
		}
		formStyleCSS += "\n}\n\n";
		
		
		formStyleCSS += ".nav-tab-viewer>li.active>a, .nav-tab-viewer>li.active>a:focus, .nav-tab-viewer>li.active>a:hover{";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			// The active back colour is reused as a 2px bottom border to underline the active tab.
			formStyleCSS += " border-bottom: 2px solid #"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor()+";";
		}
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor().isEmpty()) {
			// !important lets this colour win over other rules that target the same active-tab
			// anchors.
			formStyleCSS += " color: #"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()+" !important;";
		}
		
		formStyleCSS += "\n}\n\n";
		
		
		formStyleCSS += ".nav-tab-viewer>li>a{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()!=null && !getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor().isEmpty()) {
			formStyleCSS += " color: #"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+" !important;";
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabStyle{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight().isEmpty()) {
			formStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight());
		}
		
		formStyleCSS += "\n}\n\n";

		return formStyleCSS;
	}
	
	/**
	 * Labels get word-break:break-word so long words wrap instead of overflowing. The font colour
	 * and back colour must be non-null.
	 */
	public String renderLabelStyleCSS() {
		String labelStyleCSS = ".labelStyle{ \n ";
		labelStyleCSS += "      word-break:break-word;\n";
		if (getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			labelStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor().isEmpty()) {
			labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor().isEmpty()) {
			labelStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor());
		}
		
		labelStyleCSS += "\n}\n\n";
		return labelStyleCSS;
	}
	
	/**
	 * Builds .inputStyle, .picklistStyle and, when a theme colour is set, the .radioThree rules.
	 * Apart from the combined font weight, the input-style getters must be non-null.
	 */
	public String renderInputStyleCSS() {
		String labelStyleCSS = ".inputStyle{ \n ";
		
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			labelStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor().isEmpty()) {
			labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor().isEmpty()) {
			labelStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth().isEmpty()) {
			// A width of "0" still draws a 1px border, so a zero setting never removes the border.
			// Any other value is used as pixels, for example "2" gives "border:2px solid;".
			if("0".equals(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth())){
				labelStyleCSS += "      border:"+"1px solid;\n";
			}else{
				labelStyleCSS += "      border:"+getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth()+"px solid;\n";
			}
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor().isEmpty()) {
			// Colours written directly get a '#' prefix, so they are expected to be stored as bare
			// hex digits.
			labelStyleCSS += "      border-color:#"+getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()+";\n";
		}
		
		labelStyleCSS += "\n}\n\n";
		
		// Hides the clear button that older Internet Explorer adds inside text inputs.
		labelStyleCSS += ".inputStyle::-ms-clear {display: none;}";
		
		labelStyleCSS += ".picklistStyle{\n";
		
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor().isEmpty()) {
			labelStyleCSS += " background-color: #"+getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()+" !important;\n";
		}
		
		labelStyleCSS += "\n}\n\n";
		
		
		// The theme colour comes from the form style, not the input style. When it is empty, no
		// .radioThree rules are written at all.
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor().isEmpty()) {
			labelStyleCSS += ".radioThree.active{\n";
			labelStyleCSS += " background-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			labelStyleCSS += " border-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			labelStyleCSS += "\n}\n\n";
			labelStyleCSS += ".radioThree:hover{\n";
			labelStyleCSS += " background-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			labelStyleCSS += " border-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			// Hover uses the same colour as the active state at half opacity, so the two states
			// can be told apart.
			labelStyleCSS += " opacity: 0.5 !important;\n";
			labelStyleCSS += "\n}\n\n";
		}
		
		return labelStyleCSS;
	}
	
	/**
	 * Same pattern as renderLabelStyleCSS, but uses the separate input-label fields of the input
	 * style. Only the combined font weight is null-checked.
	 */
	public String renderInputLabelStyleCSS() {
		String labelStyleCSS = ".inputLabelStyle{ \n ";
		labelStyleCSS += "      word-break:break-word;\n";
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight().isEmpty()) {
			labelStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor().isEmpty()) {
			labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor().isEmpty()) {
			labelStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor());
		}
		
		labelStyleCSS += "\n}\n\n";
		return labelStyleCSS;
	}




    /**
     * Builds the CSS for the read-only input class and its link variant, both coloured with the
     * same disabled font colour.
     */
    public String renderDisabledInputStyleCSS(){ 		
    	String labelStyleCSS = ".disabledInputStyle{ \n " ;
    	// A null or empty combined weight adds no font rule. The six spaces only indent the
    	// generated CSS.
    	if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight());
    	if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());	
    	// The fixed 1px height is always emitted for this class. The pre-wrap and break-all on the
    	// next line let long values wrap inside it.
    	labelStyleCSS += "height:1px;\n";
		labelStyleCSS += "word-break: break-all;white-space:pre-wrap;\n";
    	labelStyleCSS    +=  "\n}\n\n"; 
    	// Hides the clear button that Internet Explorer and legacy Edge draw inside text inputs.
    	// Removing it would show a clickable clear icon on read-only fields.
    	labelStyleCSS    +=   ".disabledInputStyle::-ms-clear {display: none;}\n";
    	
    	
    	// The link variant gets only the colour and word-break, with no height or weight rules.
    	labelStyleCSS    +=  ".disabledInputLinkStyle{ \n " ;
    	if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());	
    	
		labelStyleCSS += "word-break: break-all;\n";
    	labelStyleCSS    +=  "\n}\n\n"; 
    	 
    	return labelStyleCSS;
    }
    /**
     * Same as the read-only input style, but the wrapping behaviour depends on an INI switch.
     */
    public String renderDisabledInputStyleTextWrapCSS(){ 		
    	String labelStyleCSS = ".disabledInputStyleTextWrap{ \n " ;
    	if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight());
    	if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());	
    	// Only the exact value "Y" turns this on. Any other value, a lowercase "y", or a missing
    	// key falls through to the wrapping branch.
    	if(IFormINIConfiguration.getM_hINIHashMap().get("EnableTextWrappingforReadOnlyStyle") != null 
    			&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("EnableTextWrappingforReadOnlyStyle"))) {
    		// With the switch on, text stays on one line and overflow is cut with an ellipsis, so
    		// the height must be auto rather than 1px.
    		labelStyleCSS += "height:auto;overflow:hidden;text-overflow:ellipsis;white-space:nowrap;\n";
    	}else {
			// With the switch off, this matches the plain read-only style: a 1px height with
			// pre-wrap wrapping.
			labelStyleCSS += "height:1px;white-space:pre-wrap;\n";
    	}
		labelStyleCSS += "word-break: break-all;\n";
    	labelStyleCSS    +=  "\n}\n\n"; 
    	labelStyleCSS    +=   ".disabledInputStyleTextWrap::-ms-clear {display: none;}\n";
    	return labelStyleCSS;
    }
    /**
     * Builds the label style for read-only inputs from the separate disabled-label weight, colour
     * and alignment settings.
     */
    public String renderDisabledInputlabelStyleCSS(){ 	
    	 String labelStyleCSS = ".disabledInputLabelStyle{\n";
         if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight().isEmpty()))
        	 labelStyleCSS += "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight());
         if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor().isEmpty())
        	 labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor());
         // The alignment is copied verbatim into text-align, so it must already be a CSS keyword
         // such as "left" or "center". An empty string emits no rule.
         if (!"".equals(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment())){
        	 labelStyleCSS += "text-align:" + getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment() + ";\n";
         }
         labelStyleCSS += "\n}\n\n";
    	return labelStyleCSS;
    }
    
    
    
    /**
     * Builds the table body style. Colours, border and alignment are all marked !important so they
     * win over other table rules.
     */
    public String renderTableStyleCSS(){
    	String labelStyleCSS = ".tableStyle{ \n " ;
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight());
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor()+" !important");	
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor().isEmpty())
    		labelStyleCSS    += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor()+" !important");	
    	// The width is stored as a bare number and gets "px" added here. For example, "2" becomes
    	// "border:2px solid !important;".
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth().isEmpty())
    		labelStyleCSS    +=       "      border:" + getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth() + "px solid !important;\n";	
    	// The colour is stored without '#'. For example, "FF0000" becomes "border-color:#FF0000
    	// !important;".
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor().isEmpty())
    		labelStyleCSS    +=       "      border-color:#" + getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor() + " !important;\n";	
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment().isEmpty())
    		labelStyleCSS    +=       "      text-align:" + getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment() + "!important ;\n";	
    	labelStyleCSS    +=  "\n}\n\n"; 
    	return labelStyleCSS;
    }
    /**
     * Builds the table header style. Unlike the body style, each setting here is null-checked
     * before use.
     */
    public String renderTableHeaderStyleCSS(){
    	String labelStyleCSS = ".tableHeaderStyle{ \n " ;
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight());
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor().isEmpty()))
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor()+" !important");	
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor().isEmpty()))
    		labelStyleCSS    +=       renderBackGroundColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() + " !important");
    	// word-break is always emitted, so header text wraps even when no other header style is
    	// set.
    	labelStyleCSS    +=  "\n word-break: break-word;"; 	
    	labelStyleCSS    +=  "\n}\n\n"; 
    	return labelStyleCSS;
    }
    
    /**
     * Builds one CSS class per navigation button. Each class is emitted even when none of its
     * settings are present, in which case it is empty apart from the shared weight.
     */
    public String renderNavBtnCss() {
    	String navBtnCss = "";
    	String commonNavCss = "";
    	// The weight rule is computed once and copied into every button class below. A single
    	// setting therefore controls all six buttons.
    	if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight().isEmpty()))
    		commonNavCss += "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight());
    		
    	//next button 
    	navBtnCss += ".nextStyle{\n";	
    	navBtnCss += commonNavCss;
    	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor().isEmpty()) {
    		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor());
    	}
    	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor().isEmpty())) {
    		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor());
    	}
        // The border colour is stored without '#'. The width is always 1px, and only the colour is
        // configurable.
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";	
        
        //back button 
     	navBtnCss += ".backStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //save button 
     	navBtnCss += ".saveStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //save and exit button 
     	navBtnCss += ".saveExitStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //Finish button 
     	navBtnCss += ".finishStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //MoveSel (Next) button 
     	navBtnCss += ".moveSelStyle{\n";	
     	navBtnCss += commonNavCss;
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor().isEmpty()) {
    		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor());
     	}
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
    	return navBtnCss;
    }


	/**
	 * Holds one form's identity, root control and global style, and turns the style into CSS class
	 * rules and the form into HTML.
	 */

	//Private members of class FormDef
	public String renderButtonStyleCSS()
	{
		String labelStyleCSS = ".buttonStyle{ \n ";
		// Every branch here dereferences the global style and its button style without a null
		// check, so setM_objGlobalFormStyle must have been called with a populated style before
		// any render*CSS method runs. Only the combined font weight is null-checked; the other
		// getters must return non-null strings.
		if(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()!=null 
				&& !this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight().isEmpty())
		{
			labelStyleCSS +="      " + getFontWeightFromCombined(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()); 
		}
		if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor().isEmpty())
		{
			labelStyleCSS +="      padding:0px 8px;border-radius:3px;outline:none;\n";
		}
		else
		{
			labelStyleCSS +="      padding:0px 8px;border-radius:3px;outline:none;\n";
		}
		// The Style2 check takes precedence for the background (white) but not for the font color:
		// an explicit font color overrides the Style2 blue.
		if(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equals("Style2") && this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor().isEmpty()){
			labelStyleCSS += " color: #0072C6 ;";
		}else if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor().isEmpty()){
			labelStyleCSS+= "color : #"+this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor()+" ;";
		}
		if(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equals("Style2")){
			labelStyleCSS += " background-color: #FFFFFF !important; ";
		}else if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor().isEmpty()){
			labelStyleCSS += renderBackGroundColor(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor());
		}
		if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth().isEmpty()){
			labelStyleCSS +="      border:"+
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth()+
					"px solid !important;\n";
		}else
		{
			labelStyleCSS +="      border: 0px; !important \n";
		}
		// Border color is emitted only together with a border width, so a color without a width is
		// ignored.
		if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor().isEmpty() && !this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth().isEmpty()){
			labelStyleCSS +="      border-color:#"+ this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()+" !important;\n";
		}
		labelStyleCSS += "    -webkit-transition-duration: 0.4s;" ;      
		labelStyleCSS += "     transition-duration: 0.4s;"; 
		labelStyleCSS +="\n}\n";
		return labelStyleCSS;   
	}
	
	public String renderThemeCSS(){
		String themeStyleCSS =".themeStyle{";
		if(!this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor().isEmpty()){
			themeStyleCSS+=renderFontColor(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor())+";\n";
		}
		themeStyleCSS+="}";
		return themeStyleCSS;
	}
	
	public String renderFontColor(String color){
		// Values of one character or fewer produce no declaration, so callers can pass a color
		// that was checked only for non-emptiness.
		if(color.length()>1)
			return " color: #"+color+";\n";
		else 
			return "";
	}
	
	public String renderBackGroundColor(String color){
		if(color.length()>1)
			return " background-color: #"+color+";\n";
		else 
			return "";
	}
	
	int getDecimal(String s)
	{
		String val="0123456789ABCDEF"; 
		// Converts a two-character uppercase hex pair, with the second character as the low digit;
		// for example "3F" gives 3*16 + 15 = 63. A character outside 0-9/A-F makes indexOf return
		// -1, so the result is off rather than an error.
		int i = val.indexOf(s.charAt(1));
		int j = val.indexOf(s.charAt(0))*16;
		return i+j;
	}
	
	/**
	 * Expects at least six hex characters (RRGGBB, no leading '#'); shorter input throws
	 * StringIndexOutOfBoundsException from substring.
	 */
	public String renderLightColor(String parentColor){
		int i= getDecimal(parentColor.substring(0, 2).toUpperCase());
		int j= getDecimal(parentColor.substring(2, 4).toUpperCase());
		int k= getDecimal(parentColor.substring(4, 6).toUpperCase());
		// Moves each channel halfway toward white: 125 + c/2, so black 00 gives 125 and FF gives
		// 125 + 127 = 252. A valid pair can never exceed 255, so the clamps below only matter if
		// getDecimal returns something unexpected.
		i = 125 + (i/2);
		j = 125 + (j/2);
		k = 125 + (k/2);

		if(i>255)
			i=255;
		if(j>255)
			j=255;
		if(k>255)
			k=255;
		Color color = new Color(i,j,k);
		// getRGB packs alpha into the top byte (always FF here), so dropping the first two hex
		// digits leaves exactly six RGB digits; for example 0x41, 0x99, 0xE2 gives "#4199e2".
		// toHexString is lowercase.
		return "#"+Integer.toHexString(color.getRGB()).substring(2);
	}
	
	public String renderBorderRadius(String radius){
		if(radius==null || "".equals(radius))
			return "";
		else
			return " border-radius: "+radius+"px "+radius+"px 0 0 !important;\n";
	}
	
	public String renderSectionStyleCSS()
	{
		String sectionStyleCSS = ".sectionStyle{" ;
		if(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()!=null 
				&& !this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight().isEmpty())
		{
			sectionStyleCSS += "      " + getFontWeightFromCombined(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()); 
		}
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor().isEmpty())
		{
			sectionStyleCSS +=    renderFontColor(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor());
		}
		else
		{
			// When no font color is set, section styles other than Style2 and Style3
			// (case-insensitive) get white text, which suits the default blue background below.
			if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style2") &&
					!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style3"))
				sectionStyleCSS += "color : #ffffff; \n";
			else
				sectionStyleCSS += "color : #000000; \n";
		}
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor().isEmpty())
		{
			sectionStyleCSS +=    renderBackGroundColor(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor());
		}
		else
		{
			sectionStyleCSS +=" background-color: #0072c6;\n";
		}
		sectionStyleCSS +="border-bottom-width:1px;border-top-left-radius:2px; border-top-right-radius:2px;";
		// Removing margins also cancels the rounded top corners set just above.
		if(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins())
			sectionStyleCSS += "border-radius:unset;";
		sectionStyleCSS += "}\n\n\n";
		
		sectionStyleCSS += ".sectionStyleOuter{";	
		sectionStyleCSS += "      box-shadow: none;\n    -webkit-box-shadow: none;\n";
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize().isEmpty()){
			sectionStyleCSS +="      border:"+this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()+ "px solid;\n";
		}
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor().isEmpty()){
			sectionStyleCSS +="      border-color:#"+ this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()+";\n";
		}
		if(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins())
		{
			sectionStyleCSS +="     margin-bottom:2px;";
			sectionStyleCSS += "     border-radius:unset;";
		}
		
		sectionStyleCSS += "}\n\n\n";
		// Code added to handle inter row spacing in section.
		
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing().isEmpty())
		{
			// Integer.parseInt throws NumberFormatException on a non-numeric spacing; the round
			// trip through parseInt also normalises values such as "08" to "8".
			String m_strSectionMargin	= String.valueOf(Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()));
			sectionStyleCSS +=  ".sectionInnerStyle{\n";
			sectionStyleCSS +=  "    margin-bottom:" +m_strSectionMargin+ "px !important;\n";
			sectionStyleCSS +=  "    margin-top:" +m_strSectionMargin+ "px !important;}\n";
		}
		
		// Inter row spacing between controls.
		
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing().isEmpty())
		{
			String m_strControlBottomMargin	= String.valueOf(Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()));
			sectionStyleCSS +=  ".outerControlDiv{\n";
			sectionStyleCSS +=  "    margin-bottom:" +m_strControlBottomMargin+ "px !important;}\n";
		}
		// Code added to handle intercolumn spacing in section.
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing().isEmpty())
		{
			// Column padding is the configured spacing plus a 15px base; for example a spacing of
			// "5" gives 20px on each side.
			String m_strControlPadding = String.valueOf(15 + Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing()));
			 sectionStyleCSS +=  ".outerControlDiv{\n";
			 sectionStyleCSS +=  "   padding-left:" +m_strControlPadding+ "px !important;\n";
			 sectionStyleCSS +=  "   padding-right:" +m_strControlPadding+ "px !important;}\n";
		}
	
            //  For readonly form interrow
	 	sectionStyleCSS += " .readOnlySection{ ";
	    sectionStyleCSS +=" margin-bottom: ";
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing().isEmpty())
		{
			// Read-only rows get the configured spacing plus 5, e.g. "3" gives 8px; with no
			// spacing the default is 6px.
			sectionStyleCSS +=           String.valueOf(5 +Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		}
		else
			sectionStyleCSS +="6";
		sectionStyleCSS +="px !important;}\n ";
		return sectionStyleCSS;
	}
	
        public String renderTileStyleCSS()
        {
		String tileStyleCSS = ".tilestyle{\n";
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor().isEmpty())
		{
			tileStyleCSS += renderBackGroundColor(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor());
		}
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor().isEmpty())
		{
			tileStyleCSS += "   border-color:#"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor()+";\n";
		}
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth().isEmpty())
		{
			tileStyleCSS +=  "   border-width:"+ this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth()+"px;\n";
		}
		
		tileStyleCSS += "}\n\n\n";
		
		// The .titlestyle rule is emitted only when titles are shown, so no title color is written
		// otherwise.
		if(this.getM_objGlobalFormStyle().getM_objTileFormStyle().isM_strShowTitle()){
			tileStyleCSS += ".titlestyle{\n";
			if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor().isEmpty())
			{
				tileStyleCSS += renderFontColor(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor());
			}
			tileStyleCSS += "}\n\n\n";
		}
		tileStyleCSS += ".contentstyle{\n";
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor().isEmpty())
		{
			tileStyleCSS += renderFontColor(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor());
		}	
		tileStyleCSS += "}\n\n\n";
		
		tileStyleCSS += ".tilebtnstyle{\n";
		// Both button-style comparisons here are case-insensitive, unlike the exact "Style2" match
		// used for plain buttons.
		if("Style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle()) &&
				this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor().isEmpty()){
			tileStyleCSS += " color: #0072C6 !important; ";
		}else if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor().isEmpty()){
			tileStyleCSS += " color: #"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor()+" !important;";
		}else{
			tileStyleCSS+= " color: #FFFFFF !important; ";
		}
		if("Style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle())){
			tileStyleCSS += " background-color: #FFFFFF !important; ";
		}else if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor().isEmpty()){
			tileStyleCSS+="background-color: #"+ this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor()+" !important;\n";
		}
		// An explicit button border color wins over the Style2 default border.
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor().isEmpty()){
			tileStyleCSS +="   border-color:#"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()+" !important;\n";
		}else if("Style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle())){
			tileStyleCSS += " border-color: #0072C6 !important; ";
		}
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth().isEmpty())
		{
			tileStyleCSS +=  "   border-width:"+ this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth()+"px !important;\n";
		}
		tileStyleCSS += "}\n\n\n";
		
		// In Style2 the hover fills the button with its border color (or the default blue) and
		// switches the text to white.
		if("style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle())){
			if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor().isEmpty()){
				tileStyleCSS += ".tilebtnstyle:hover{\nbackground-color: #"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()+" !important; "
						+ "color: #fff !important;}\n\n\n";
			}else{
				tileStyleCSS += " \n .tilebtnstyle:hover{\n background-color: #0072C6 !important; color: #fff !important;}\n\n\n";
			}
		}
		
		return tileStyleCSS;
	}
        
        
	/**
	 * Navigation, when added, renders the whole form instead of the root control. The flag is
	 * cleared afterwards, so each navigation request renders once.
	 */
	public String getRenderBlock(IFormSession objIFormSession,WorkdeskModel objWorkdeskModel)
	{
		String strFormHtml="";
		//Get navigation render html by passing control's render method it's reference
		if(isM_bNavigationAdded())
		{
				strFormHtml += getM_objNav().getRenderBlock(this, objWorkdeskModel, objIFormSession);
		}
		else
		{
		//get control's render html by passing control's render method it's reference
			if(((ERootControl)this.getM_objRootControl()).getBtnRef() == null && objIFormSession.getM_strCallFrom().isEmpty() && !objIFormSession.getDefaultForm().isEmpty() &&  !this.m_strFormName.equalsIgnoreCase(objIFormSession.getDefaultForm())  && !objIFormSession.isIsPreview() && objIFormSession.getM_strApplicationName() != null && !"".equals(objIFormSession.getM_strApplicationName()))
			{
				strFormHtml+=getRenderHeaderBlock(objIFormSession);
				isInterface=true;
			}
			strFormHtml += m_objRootControl.getRenderBlock(this, objIFormSession,objWorkdeskModel);
		}
		setM_bNavigationAdded(false);
		return strFormHtml;
	}
	//Get method for Root control reference
	public IControl getM_objRootControl() {
		return m_objRootControl;
	}
	
	//Set method for Root control reference
	public void setM_objRootControl(IControl m_objRootControl) {
		this.m_objRootControl = m_objRootControl;
	}
	
	//Get method for Form id
	public String getM_strFormId() {
		return m_strFormId;
	}
	
	//Set method for Form id
	public void setM_strFormId(String m_strFormId) {
		this.m_strFormId = m_strFormId;
	}
	
	//Get method for Form name
	public String getM_strFormName() {
		return m_strFormName;
	}
	
	//Set method for Form name
	public void setM_strFormName(String m_strFormName) {
		this.m_strFormName = m_strFormName;
	}
	
	//Get method for Form Columns
	public String getM_strColumns() {
		return m_strColumns;
	}
	
	//Set method for Form Columns
	public void setM_strColumns(String m_strColumns) {
		this.m_strColumns = m_strColumns;
	}
	
//Get method for globalFormStyle
	public IGlobalFormStyle getM_objGlobalFormStyle() {
		return m_objGlobalFormStyle;
	}
	
	//Set method for globalFormStyle
	public void setM_objGlobalFormStyle(IGlobalFormStyle m_objGlobalFormStyle) {
		this.m_objGlobalFormStyle = m_objGlobalFormStyle;
	}
	//Get method for Form alias
		public String getM_strFormAlias() {
			return m_strFormAlias;
		}
			
		//Set method for Form alias
		public void setM_strFormAlias(String m_strFormAlias) {
			this.m_strFormAlias = m_strFormAlias;
		}
		public IControl getFormField(String name){
			// hmcontrols is never assigned in this class, so it is null unless set elsewhere, and
			// a lookup then throws NullPointerException. An unknown name returns null.
			return (IControl)hmcontrols.get(name);
		}


	/**
	 * Walks the nested controls of a sub-form (frames, header frames, tabs, tab sheets and list views)
	 * and registers each control in a lookup map.
	 */

    /**
     * Registers every control reachable from the button's frames in the caller's map and records
     * the root data class of each field. Later puts overwrite earlier ones under the same key, so
     * if two controls share an id, class name or custom id, the map keeps the one visited last.
     * The map is raw, so keys are whatever the getters return, including null or "".
     */
    public void populateSubFormFields(IControl icontrol, HashMap m_objMap) {
        // The control must be an EButtonControl; any other type throws ClassCastException before
        // anything is added.
        EButtonControl buttonControl=(EButtonControl)icontrol;
        for (IControl eframe : buttonControl.getFrameList()) {
            // Frames are registered under their custom id even when it is empty, so "" can end up
            // as a key for a frame. Fields further down skip an empty custom id.
            m_objMap.put(eframe.getControlId(), eframe);
            m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
            ERootControl eroot= (ERootControl)m_objRootControl;
            // Header frames and plain frames hold their children in different control classes, so
            // the two branches differ only in which cast is used.
            if (eframe.getControlType().equalsIgnoreCase("headerframe")) {
                // The cast must match the type string; a "headerframe" that is not an
                // EHeaderFrameControl throws ClassCastException.
                for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        // A tab is only a container here: it has no data class, so it is
                        // registered by id and custom id only, and the walk goes down into its
                        // sheets.
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            m_objMap.put(etab.getControlId(), etab);
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                // A frame inside a tab sheet has no binding of its own. Its
                                // children are registered instead, and their parent classes go
                                // into that frame's queue map.
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        // Each bound field can be found three ways, by id, by
                                        // dotted class name and by the underscore form. For
                                        // "a.b.c" the keys are "a.b.c" and "a_b_c".
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        // split takes a regular expression, so the dot must be
                                        // escaped. "a.b.c" gives parentClass "a", "a" gives "a",
                                        // and an empty class name gives "". A null class name
                                        // throws NullPointerException here.
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        // This is a set, so a class used by many fields is stored
                                        // once. Value 1 in the queue map is likewise written again
                                        // without harm for repeat classes.
                                        m_objUnloadedVariables.add(parentClass);
                                        // An empty custom id is skipped so that "" does not become
                                        // a key. A non-empty custom id is put last and wins over
                                        // an earlier key with the same text.
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        // A list view holds its own column frames, which are only
                                        // reached through this recursive call.
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }

                                    }
                                } else {
                                    // A control placed directly on a tab sheet is handled like a
                                    // frame child, but its parent class goes into the tab sheet's
                                    // queue map.
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }
                                }
                            }
                        }

                    } else {
                        // A plain field directly on the header frame; its parent class goes into
                        // the header frame's own queue map.
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EHeaderFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }

                    }
                }

            }else {
                // This frame's custom id was already put above. Here only the id is put again,
                // which changes nothing.
                m_objMap.put(eframe.getControlId(), eframe);
                for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                // The tab sheet is only registered when it has at least one child,
                                // because this put is inside the child loop. An empty sheet is not
                                // reachable by id in this branch, unlike the header-frame branch.
                                m_objMap.put(etab.getControlId(), etab);
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        m_objUnloadedVariables.add(parentClass);
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }
                                    }
                                } else {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }

                                }
                            }
                        }
                    } else {
                        // A plain field directly in the frame; its parent class goes into this
                        // frame's queue map.
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }
                    }

                }

            }

        }

    }

    /**
     * Builds a fresh map on every call and returns the control stored under name, or null if there
     * is none. Only the map is discarded. The walk still adds entries to the queue maps and to
     * m_objUnloadedVariables, just as populateSubFormFields does, so looking up a field has those
     * side effects.
     */
    public IControl getSubFormField(IControl icontrol, String name) {
        HashMap<String, IControl> m_objMap=new HashMap<>();
        // Same precondition as populateSubFormFields: icontrol must be an EButtonControl.
        EButtonControl buttonControl=(EButtonControl)icontrol;
        for (IControl eframe : buttonControl.getFrameList()) {
            m_objMap.put(eframe.getControlId(), eframe);
            m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
            ERootControl eroot= (ERootControl)m_objRootControl;
            if (eframe.getControlType().equalsIgnoreCase("headerframe")) {
                for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls()) {
                    // The walk below matches populateSubFormFields step for step. A change to one
                    // walk that is not made to the other makes lookups here disagree with the
                    // populated map.
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            m_objMap.put(etab.getControlId(), etab);
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        m_objUnloadedVariables.add(parentClass);
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }
                                    }
                                } else {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }
                                }
                            }
                        }

                    } else {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EHeaderFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }

                    }
                }

            }else {
                m_objMap.put(eframe.getControlId(), eframe);
                for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                // As in the other walk, a tab sheet is registered only when it has
                                // children.
                                m_objMap.put(etab.getControlId(), etab);
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        m_objUnloadedVariables.add(parentClass);
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }
                                    }
                                } else {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }

                                }
                            }
                        }
                    } else {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }
                    }
                }

            }

        }
        // name is looked up exactly, with no case folding. For a field bound to "a.b.c", "a_b_c"
        // matches but "A_B_C" does not, because the upper-case key is only added for list-view
        // columns.
        return m_objMap.get(name);
    }
    /**
     * Registers the controls inside a list view's column frames. The lookup keys are the same as
     * for ordinary fields, plus an upper-case underscore key. Parent classes are not recorded
     * here, so column fields do not change any queue map or m_objUnloadedVariables. The control
     * must be both an EControl and an ETableControl.
     */
    public void addListViewControlsToMap(IControl control,HashMap m_objMap) {
        String tableControlId= control.getControlId();
        // The order matters: a non-empty data class name replaces a non-empty custom id, which
        // replaces the control id.
        if(!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
            tableControlId = control.getM_objControlStyle().getM_strCustomControlId();
        }
        if(!"".equals(((EControl)control).getM_strDataClassName())) {
            tableControlId=((EControl)control).getM_strDataClassName();
        }
        // Each column layout entry must be an EFrameControl, because of the cast below.
        for (IControl eframe : ((ETableControl)control).getM_arrColumFrameLayoutList()) {
            m_objMap.put(eframe.getControlId(), eframe);
            m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
            for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
                if (efield.getControlType() == "tab") {
                    m_objMap.put(efield.getControlId(), efield);
                    m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                    for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                        m_objMap.put(etab.getControlId(), etab);
                        for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                            if (etabsheet.getControlType() == "frame") {
                                m_objMap.put(etabsheet.getControlId(), etabsheet);
                                m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                    m_objMap.put(etabFrame.getControlId(), etabFrame);
                                    m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                    m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                    // The upper-case form lets column fields be found with a
                                    // folded key: "a.b.c" adds "A_B_C". Two classes that differ
                                    // only in case share this key, and the one visited last keeps
                                    // it.
                                    m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_").toUpperCase(), etabFrame);
                                    if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                    if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        // A list view nested in a column recurses again. The depth
                                        // is bounded only by how deeply list views are nested, so
                                        // a list view that contains itself would never return.
                                        addListViewControlsToMap(etabFrame, m_objMap);
                                    }

                                }
                            } else {
                                m_objMap.put(etabsheet.getControlId(), etabsheet);
                                m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_").toUpperCase(), etabsheet);
                                if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                    addListViewControlsToMap(etabsheet, m_objMap);
                                }
                            }
                        }
                    }

                } else {
                    // Column fields outside tabs get the same four class-name keys as fields
                    // inside tabs.
                    m_objMap.put(efield.getControlId(), efield);
                    m_objMap.put(efield.getM_strDataClassName(), efield);
                    m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                    m_objMap.put(efield.getM_strDataClassName().replace(".","_").toUpperCase(), efield);
                    if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                    if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                        addListViewControlsToMap(efield, m_objMap);
                    }

                }
            }

        }
    }




	//-----------------------------------------------------------------------
	//	Function : populateHashMap
	//	Description: Traverses the object model and populates the object map
	//-----------------------------------------------------------------------

	public void populateHashMap(HashMap m_objMap)
	{
		String parentDataClassName;
		int count = 0;
		// Each top level frame is registered under its control id and its custom control id; a
		// later put with the same key replaces the earlier control, so the last control visited
		// wins.
		for (IControl eframe : ((ERootControl) m_objRootControl).getM_arrFrameControls()) {
			m_objMap.put(eframe.getControlId(), eframe);
			m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
			ERootControl eroot = (ERootControl) m_objRootControl;
			// count follows the loop position, so this reads the same frame as eframe; header
			// frames keep their children in EHeaderFrameControl and are cast accordingly, all
			// others are cast to EFrameControl.
			if (eroot.getM_arrFrameControls().get(count).getControlType().equalsIgnoreCase("headerframe")) {
				for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls()) {
					if (efield.getControlType() == "tab") {
						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);

						for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
							m_objMap.put(etab.getControlId(), etab);

							for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
								if (etabsheet.getControlType() == "frame") {
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
											etabsheet);
									for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
										m_objMap.put(etabFrame.getControlId(), etabFrame);

										// A field is reachable by three keys: control id, data
										// class name and the data class name with dots turned to
										// underscores, e.g. "Order.Amount" also as "Order_Amount".
										m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);

										m_objMap.put(etabFrame.getM_strDataClassName().replace(".", "_"),
												etabFrame);
										// The part before the first dot names the parent variable,
										// e.g. "Order.Amount" gives "Order"; a name with no dot is
										// used whole. It is queued on the enclosing frame and
										// recorded in m_objUnloadedVariables.
										parentDataClassName = etabFrame.getM_strDataClassName().split("\\.")[0];
										((EFrameControl) etabsheet).getM_arrQueueVar().put(parentDataClassName, 1);
										m_objUnloadedVariables.add(parentDataClassName);
										// Empty custom ids are skipped so that controls without
										// one do not overwrite each other under the empty key.
										if (!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
											m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(),
													etabFrame);
										// List views and advance list views carry inner controls
										// that are registered by addListViewControlsToMap.
										if (((EControl) etabFrame).getM_strControlTypeLabel()
												.equalsIgnoreCase("listView")
												|| ((EControl) etabFrame)
														.getM_strControlTypeLabel()
														.equalsIgnoreCase("advancelistView"))
											addListViewControlsToMap(etabFrame, m_objMap);
										// Buttons may open a subform whose fields are added to the
										// same map by populateSubFormFields.
										if (etabFrame.getControlType().equalsIgnoreCase("button"))
											populateSubFormFields(etabFrame, m_objMap);
									}
								} else {
									// A control placed directly on a tab sheet is queued on the
									// sheet itself rather than on a frame.
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName().replace(".", "_"), etabsheet);
									parentDataClassName = etabsheet.getM_strDataClassName().split("\\.")[0];
									((ETabSheetControl) etab).getM_arrQueueVar().put(parentDataClassName, 1);
									m_objUnloadedVariables.add(parentDataClassName);
									if (!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
										m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
												etabsheet);
									if (((EControl) etabsheet).getM_strControlTypeLabel()
											.equalsIgnoreCase("listView")
											|| ((EControl) etabsheet).getM_strControlTypeLabel()
													.equalsIgnoreCase("advancelistView"))
										addListViewControlsToMap(etabsheet, m_objMap);
									if (etabsheet.getControlType().equalsIgnoreCase("button"))
										populateSubFormFields(etabsheet, m_objMap);
								}
							}
						}
					} else {
						// Unlike the frame branches, header frame fields also queue their full
						// data class name in addition to the parent name, and the custom id lookup
						// follows that.
						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_strDataClassName(), efield);

						parentDataClassName = efield.getM_strDataClassName().split("\\.")[0];
						((EHeaderFrameControl) eframe).getM_arrQueueVar().put(parentDataClassName, 1);
						m_objUnloadedVariables.add(parentDataClassName);
						((EHeaderFrameControl) eframe).getM_arrQueueVar().put(efield.getM_strDataClassName(), 1);
						m_objMap.put(efield.getM_strDataClassName().replace(".", "_"), efield);
						if (!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
							m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
						if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")
								|| ((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("advancelistView"))
							addListViewControlsToMap(efield, m_objMap);
						if (efield.getControlType().equalsIgnoreCase("button"))
							populateSubFormFields(efield, m_objMap);
					}
				}
			} else {
				for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
					if (efield.getControlType() == "tab") {

						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
						for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
							for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
								// Here the tab sheet is registered inside the child loop, so a
								// sheet with no child controls is never put in the map.
								m_objMap.put(etab.getControlId(), etab);
								if (etabsheet.getControlType() == "frame") {
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
											etabsheet);
									for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
										m_objMap.put(etabFrame.getControlId(), etabFrame);

										m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);

										m_objMap.put(etabFrame.getM_strDataClassName().replace(".", "_"),
												etabFrame);

										parentDataClassName = etabFrame.getM_strDataClassName().split("\\.")[0];
										((EFrameControl) etabsheet).getM_arrQueueVar().put(parentDataClassName, 1);
										m_objUnloadedVariables.add(parentDataClassName);
										if (!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
											m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(),
													etabFrame);
										if (((EControl) etabFrame).getM_strControlTypeLabel()
												.equalsIgnoreCase("listView")
												|| ((EControl) etabFrame)
														.getM_strControlTypeLabel()
														.equalsIgnoreCase("advancelistView"))
											addListViewControlsToMap(etabFrame, m_objMap);
										if (etabFrame.getControlType().equalsIgnoreCase("button"))
											populateSubFormFields(etabFrame, m_objMap);
									}
								} else {
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName().replace(".", "_"), etabsheet);
									parentDataClassName = etabsheet.getM_strDataClassName().split("\\.")[0];
									((ETabSheetControl) etab).getM_arrQueueVar().put(parentDataClassName, 1);
									m_objUnloadedVariables.add(parentDataClassName);
									if (!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
										m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
												etabsheet);
									if (((EControl) etabsheet).getM_strControlTypeLabel()
											.equalsIgnoreCase("listView")
											|| ((EControl) etabsheet).getM_strControlTypeLabel()
													.equalsIgnoreCase("advancelistView"))
										addListViewControlsToMap(etabsheet, m_objMap);
									if (etabsheet.getControlType().equalsIgnoreCase("button"))
										populateSubFormFields(etabsheet, m_objMap);
								}
							}
						}
					} else {
						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_strDataClassName(), efield);
						m_objMap.put(efield.getM_strDataClassName().replace(".", "_"), efield);
						parentDataClassName = efield.getM_strDataClassName().split("\\.")[0];
						((EFrameControl) eframe).getM_arrQueueVar().put(parentDataClassName, 1);
						m_objUnloadedVariables.add(parentDataClassName);
						if (!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
							m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
						if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")
								|| ((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("advancelistView"))
							addListViewControlsToMap(efield, m_objMap);
						if (efield.getControlType().equalsIgnoreCase("button"))
							populateSubFormFields(efield, m_objMap);

					}
				}
			}
			// Must stay in step with the for-each position, since the header frame check reads the
			// frame list by this index.
			count++;
		}
	}
	
	/**
	 * Writes fileBuffer to a file under folderPath, then runs the configured Python script on it
	 * and blocks until the script ends.
	 */
	private void createSectionSpecificHTMLFile(File folderPath, String filePath, String fileBuffer )
			throws InterruptedException {
		try {
			// Normalizing collapses "." and ".." segments before the name is resolved against
			// folderPath.
			filePath = FilenameUtils.normalize(filePath);
			File filePathObj = new File(folderPath, filePath);

			// Create the HTML file first in case it does not exist yet
			filePathObj.createNewFile();

			// Now write the complete HTML to it
			try (FileOutputStream fosProcess = new FileOutputStream ( filePathObj.getCanonicalPath() )) 
			{
				// getBytes uses the platform default charset, so the file encoding depends on the
				// running JVM.
				fosProcess.write(fileBuffer.toString().getBytes());
				fosProcess.flush();
			} 

			// Once the file is created, launch the Python program on it.
			// Read the Python Path and the Python File Path from the INI file
			String pythonLocation = IFormINIConfiguration.getM_hINIHashMap().get("PythonLocation");
			String pythonScriptLocation = IFormINIConfiguration.getM_hINIHashMap()
					.get("PythonScriptLocation");

			// Execute the Python Script here
			String filePathObjName = IFormUtility.sanitizeForProcess(filePathObj.getName(),true);
			// Keeps only the text before the first dot, e.g. "section1.html" becomes "section1",
			// and passes it in quotes as the last script argument.
			filePathObjName = filePathObjName.split("\\.")[0];
			// Arguments are joined with spaces: interpreter, script, absolute HTML path, output
			// folder and base name.
			String path = pythonLocation + " " + pythonScriptLocation + " " + filePathObj.getAbsolutePath() + " "
					+ folderPath + " \"" + filePathObjName + "\"";
			path = IFormUtility.sanitizeForProcess(path,true);
	
			// exec splits the command on whitespace, so a path containing spaces reaches the
			// script as several arguments.
			Process p = Runtime.getRuntime().exec(path);
			// Waits for the script to finish; its output streams are not read. An interrupt is
			// passed to the caller as InterruptedException, while IO failures are only logged.
			p.waitFor();

		} catch (IOException ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds the opening HTML of the preview page up to the inner content div; the caller appends
	 * the body and must close the open div, body and html tags.
	 */
	private String getHTMLHeaderScripts(String contextPath ,IFormSession formsession) {
		
		// contextPath prefixes every stylesheet link, so it should carry no trailing slash, e.g.
		// "/iforms" gives "/iforms/components/viewer/...".
		String staticHTML = " <!DOCTYPE html>"+
							"<html dir=LTR >"+
							  "<head>"+
								"<title>Preview</title>"+
				          "<meta name='viewport' content='width=device-width, initial-scale=1.0'>"+
				         
				          "<link type='text/css' rel='stylesheet' href='"+contextPath
				          +"/components/viewer/resources/bootstrap/css/bootstrap.css'> "+
				          
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-datepicker.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/en_us/css/ifomstyle.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-multiselect.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-datepicker.min.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/en_us/css/floating-labels.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-datetimepicker.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/jquery.datetimepicker.css'>"+
				
				          "<style>.affix { top: 0;width: 100%;}.affix + .affix_padding { padding-top:50px; }"+
				          ".formStyle{ font-style: Normal;font-weight: Bold;font-size: 18px;\t\t\t"+
				          " color: #000000;background-color: #ffffff;border-color:ffffff;font-family:Calibri;}"+
				          ".headerstyle{font-style: Normal;font-weight: Bold;font-size: 18px;color: #000000;background-color: #ffffff;border-color:ffffff;font-family:Calibri;}"+
				          ".labelStyle{ word-break:break-word;font-style: Normal;font-weight: Bold;\t\t  font-size: 14px;color: #000000;background-color: #ffffff;font-family:Calibri;}"+
				          ".inputStyle{font-style: Normal;font-weight: Normal;font-size: 14px;\t\t\t"+
				           " color: #000000;background-color: #FFFFFF;"+
				           "font-family:Calibri;border:1px solid;border-color:#ccc;}"+
				          ".inputStyle::-ms-clear {display: none;}"+
				          ".picklistStyle{ background-color: #ffffff;}"+
				          ".buttonStyle{font-style: Normal;padding:0px 8px;border-radius:3px;outline:none;font-weight: Bold;font-size: 16px;color: #ffffff; background-color: #0072c6;font-family:Calibri;border:1px solid;border-color:#ccc;-webkit-transition-duration: 0.4s;     transition-duration: 0.4s;}\t\t\t"+
				          ".sectionStyle{ color: #ffffff;background-color: #0072c6;border-bottom-width:1px;border-top-left-radius:2px; border-top-right-radius:2px;}\t\t\t"+
				          ".sectionStyleOuter{}"+
				          ".tableStyle{font-style: Normal;font-weight: Bold;font-size: 14px; color: #000000;background-color: #efefef;font-family:Calibri;border:1px solid !important;border-color:#ccc !important;text-align:center!important ;}"+
				          ".nav-tab-viewer>li>a.tabtheme2{background-color: #ffffff;}\t\t\t"+
				          ".nav-tab-viewer>li>a.tabtheme4{  background-color: #ffffff;padding-top:6.5px !important;border-top: 0px solid #ccc;border-right: 0px solid #ccc;\t\t\tborder-bottom: 0px solid #ccc;border-left: 0px solid #ccc;}"+
				          ".nav-tab-viewer>li.active>a.tabtheme4{ background-color: #0072c6;}"+
				          "ul.tabtheme4{ \t\t\t background-color: #ffffff;height:32px;}"+
				          ".tabButtons.tabtheme4{ background-color:#ffffff66;border-color:#000000;color:#000000;}\t\t\t"+
				          ".scrtabs-tab-scroll-arrow>span{ background-color:transparent;color:#000000;}"+
				          ".iformTabControl.tabtheme4>.scrtabs-tab-container{ background-color: #ffffff;}\t\t\t"+
				          ".nav-tab-viewer>li.active>div.tabtheme4Tabs{ display:block;background-color:#000000;}"+
				          ".nav-tab-viewer>li>div.tabtheme4Tabs{ display:none}\t\t\t"+
				          ".nav-tab-viewer>li.active>a.tabtheme2{ background-color: #0072c6;}"+
				          ".tabs-style-tzoid nav ul li.active a::after{ background-color: #0072c6;}\t\t\t"+
				          ".tabs-style-tzoid nav ul li.active a{ color: #000000;}"+
				          ".tabs-style-tzoid nav ul li a{ color: #000000;}"+
				          ".tabs-style-tzoid nav ul li a::after{ background-color: #ffffff;}"+
				          ".tabhyperlink{}"+
				          ".nav-tab-viewer>li.active>a, .nav-tab-viewer>li.active>a:focus, .nav-tab-viewer>li.active>a:hover{ border-bottom: 2px solid #0072c6; color: #000000 !important;}"+
				          ".nav-tab-viewer>li>a{ color: #000000 !important;}"+
				          ".tabStyle{font-style: Normal;font-weight: Bold;font-size: 14px;\t\t\t\t  font-family:Calibri;}"+
				          ".themeStyle{ color: #0072c6;;}"+
				          ".disabledInputStyle{ font-style: Normal; font-weight: Bold; font-size: 14px;color: #000000;\t\t\t  font-family:Calibri;height:1px;word-break: break-all;}"+
				          ".disabledInputStyle::-ms-clear {display: none;}"+
				          ".disabledInputStyleTextWrap{ font-style: Normal; font-weight: Bold; font-size: 14px;color: #000000;\t\t\t  font-family:Calibri;height:auto;word-break: break-all;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}"+
				          ".disabledInputStyleTextWrap::-ms-clear {display: none;}"+
				          ".disabledInputLinkStyle{font-style: Normal;font-weight: Bold;font-size: 14px;color: #000000;font-family:Calibri;word-break: break-all;}"+
				          ".disabledInputLabelStyle{text-align:left} "+formsession.getM_objFormViewer().getM_objFormDef().getRenderCSS() +"</style>"+
								"</head>"+
							  
								"<body style='overflow:auto;'> "+
							
				            "<div id='oforms_iform'>"+
				            "<div style='width: 100%;text-align:center' class='affix_padding'></div>"+
				            "<div class='row row-last'><div class='col-md-12 col-sm-12 col-xs-12' style=''>";
		
		
		return staticHTML;
	}

	/**
	 * Returns the live map, so callers that change counts change this form's state directly.
	 */
	public HashMap<String, Integer> getControlIdCounterMap() {
		return controlIdCounterMap;
	}

	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
		this.controlIdCounterMap = controlIdCounterMap;
	}

	/**
	 * Field initializer runs initializecontrolIdCounterMap, which assigns this same field and
	 * returns it, so every new FormDef starts with all control type counters at 1.
	 */
	
	/**
	 * Resets every known control type counter to 1 and replaces the current map, so any counts
	 * held so far are discarded; keys are case sensitive, e.g. "Step" and "step" are different
	 * entries.
	 */
	public HashMap<String, Integer> initializecontrolIdCounterMap() {
		controlIdCounterMap = new HashMap<String, Integer> ();
		controlIdCounterMap.put("label", 1);
		controlIdCounterMap.put("textbox", 1);
		controlIdCounterMap.put("textarea", 1);
		controlIdCounterMap.put("combo", 1);
		controlIdCounterMap.put("button", 1);
		controlIdCounterMap.put("checkbox", 1);
		controlIdCounterMap.put("radio", 1);
		controlIdCounterMap.put("iframe", 1);
		controlIdCounterMap.put("datepick", 1);
		controlIdCounterMap.put("image", 1);
		controlIdCounterMap.put("table", 1);
		controlIdCounterMap.put("tab", 1);
		controlIdCounterMap.put("frame", 1);
		controlIdCounterMap.put("sheet", 1);
		controlIdCounterMap.put("listbox", 1);
		controlIdCounterMap.put("map", 1);
		controlIdCounterMap.put("video", 1);
		controlIdCounterMap.put("headerframe", 1);
		controlIdCounterMap.put("EmptyCell", 1);
		controlIdCounterMap.put("EmptyRow", 1);
		controlIdCounterMap.put("CustomControl", 1);
		controlIdCounterMap.put("paragraph", 1);
		controlIdCounterMap.put("toggle", 1);
		controlIdCounterMap.put("imagecarousel", 1);
		controlIdCounterMap.put("Step", 1);
		controlIdCounterMap.put("SubStep", 1);
		controlIdCounterMap.put("MainMenu", 1);
		controlIdCounterMap.put("SubMenu", 1);
		controlIdCounterMap.put("SubChildMenu", 1);	
		return controlIdCounterMap;
	}








    public String getM_strThemeName() {
        return m_strThemeName;
    }

    public void setM_strThemeName(String m_strThemeName) {
        this.m_strThemeName = m_strThemeName;
    }

    /**
     * Created on first access, so callers always receive a map they can add to. A null passed to
     * the setter is replaced by an empty map on the next get.
     */
    public Map<String, Service> getM_hmWebServices() {
        if (m_hmWebServices == null) {
            m_hmWebServices = new HashMap<String, Service>();
        }
        return m_hmWebServices;
    }

    public void setM_hmWebServices(Map<String, Service> m_hmWebServices) {
        this.m_hmWebServices = m_hmWebServices;
    }

    public boolean isM_bPreview() {
        return m_bPreview;
    }

    public void setM_bPreview(boolean m_bPreview) {
        this.m_bPreview = m_bPreview;
    }

    public String getM_strMobileMode() {
        return m_strMobileMode;
    }

    public void setM_strMobileMode(String m_strMobileMode) {
        this.m_strMobileMode = m_strMobileMode;
    }

    public HashMap<String, String> getM_unMappedControls() {
        return m_unMappedControls;
    }

    public void setM_unMappedControls(HashMap<String, String> m_unMappedControls) {
        this.m_unMappedControls = m_unMappedControls;
    }


    public Locale getObjLocale() {
        return objLocale;
    }

    public void setObjLocale(Locale objLocale) {
        this.objLocale = objLocale;
    }


    public String getM_strThemeId() {
        return m_strThemeId;
    }

    public void setM_strThemeId(String m_strThemeId) {
        this.m_strThemeId = m_strThemeId;
    }

    public String getM_strSubFormName() {
        return m_strSubFormName;
    }

    public void setM_strSubFormName(String m_strSubFormName) {
        this.m_strSubFormName = m_strSubFormName;
    }
    
     /**
     * @return m_objGroupInfoMap
     */
    public HashMap<String, LinkedHashMap> getObjGroupInfoMap() {
        return m_objGroupInfoMap;
    }

    /**
     * Used to set the group info map
     *
     * @param m_objGroupInfoMap
     */
    public void setObjGroupInfoMap(HashMap<String, LinkedHashMap> m_objGroupInfoMap) {
        this.m_objGroupInfoMap = m_objGroupInfoMap;
    }

    /*
     *
     * @return m_objControlGroupInfoMap
     */
    public HashMap<String, GroupInfo> getObjGroupControlInfoMap() {
        return m_objControlGroupInfoMap;
    }

    public HashMap<String, TileGroup> getM_objTileGroupInfoMap() {
        return m_objTileGroupInfoMap;
    }

    public ArrayList<javax.faces.model.SelectItem> getM_zoninglist() {
        return m_zoninglist;
    }

    /**
     * Writes the control groups that belong to one sub form or advanced list view (scope and the
     * owning control id) as a ControlGroupsInfo element under parent.
     */
    public void appendControlGroupInfo(Element parent, String strScope, String strScopeControlId) {
        Element groupsElement = new Element("ControlGroupsInfo");
        for (GroupInfo objGroupInfo : m_objControlGroupInfoMap.values()) {
            if (!strScope.equals(objGroupInfo.getM_strGroupScope()) || !String.valueOf(strScopeControlId).equals(objGroupInfo.getM_strGroupScopeControlId())) {
                continue;
            }
            Element groupElement = new Element("ControlGroup");
            groupElement.addAttribute(new Attribute("Name", String.valueOf(objGroupInfo.getStrName())));
            groupElement.addAttribute(new Attribute("AllVisible", String.valueOf(objGroupInfo.isM_bAllVisibile())));
            groupElement.addAttribute(new Attribute("AllEditable", String.valueOf(objGroupInfo.isM_bAllEditable())));
            groupElement.addAttribute(new Attribute("AllImportant", String.valueOf(objGroupInfo.isM_bAllImportant())));
            groupElement.addAttribute(new Attribute("AllMandatory", String.valueOf(objGroupInfo.isM_bAllMandatory())));
            if (objGroupInfo.getLstGroupControlInfo() != null) {
                for (com.garlevel.iforms.base.GroupControlInfo objControlInfo : objGroupInfo.getLstGroupControlInfo()) {
                    Element controlElement = new Element("Control");
                    controlElement.addAttribute(new Attribute("Id", objControlInfo.getControlId() == null ? "" : objControlInfo.getControlId()));
                    controlElement.addAttribute(new Attribute("Type", objControlInfo.getStrControlType() == null ? "" : objControlInfo.getStrControlType()));
                    controlElement.addAttribute(new Attribute("DataClassName", objControlInfo.getStrDataClassName() == null ? "" : objControlInfo.getStrDataClassName()));
                    controlElement.addAttribute(new Attribute("CustomControlId", objControlInfo.getStrCustomControlId() == null ? "" : objControlInfo.getStrCustomControlId()));
                    controlElement.addAttribute(new Attribute("Value", (objControlInfo.isM_bVisible() ? "1" : "0") + (objControlInfo.isM_bEnable() ? "1" : "0") + (objControlInfo.isM_bMandatory() ? "1" : "0")));
                    controlElement.addAttribute(new Attribute("DefaultValue", objControlInfo.getM_strIsDefaultValue() == null ? "" : objControlInfo.getM_strIsDefaultValue()));
                    controlElement.addAttribute(new Attribute("ExplicitValue", objControlInfo.getStrExplicitValue() == null ? "" : objControlInfo.getStrExplicitValue()));
                    groupElement.appendChild(controlElement);
                }
            }
            groupsElement.appendChild(groupElement);
        }
        parent.appendChild(groupsElement);
    }

    /**
     * Reads the ControlGroupsInfo written by appendControlGroupInfo (the element itself or a
     * parent holding it) and registers each group under its name, tied to the given scope and
     * owning control id. Missing attributes are read as empty strings.
     */
    public void parseControlGroupInfo(Element element, String strScope, String strScopeControlId) {
        if (element != null && !"ControlGroupsInfo".equals(element.getLocalName())) {
            element = element.getFirstChildElement("ControlGroupsInfo");
        }
        if (element == null) {
            return;
        }
        Elements groupElements = element.getChildElements("ControlGroup");
        for (int i = 0; i < groupElements.size(); i++) {
            Element groupElement = groupElements.get(i);
            GroupInfo objGroupInfo = new GroupInfo();
            objGroupInfo.setStrName(String.valueOf(groupElement.getAttributeValue("Name")));
            objGroupInfo.setM_bAllVisibile(!"false".equals(groupElement.getAttributeValue("AllVisible")));
            objGroupInfo.setM_bAllEditable(!"false".equals(groupElement.getAttributeValue("AllEditable")));
            objGroupInfo.setM_bAllImportant("true".equals(groupElement.getAttributeValue("AllImportant")));
            objGroupInfo.setM_bAllMandatory("true".equals(groupElement.getAttributeValue("AllMandatory")));
            objGroupInfo.setM_strGroupScope(strScope);
            objGroupInfo.setM_strGroupScopeControlId(strScopeControlId);
            List<com.garlevel.iforms.base.GroupControlInfo> lstGroupControlInfo = new ArrayList<com.garlevel.iforms.base.GroupControlInfo>();
            Elements controlElements = groupElement.getChildElements("Control");
            for (int j = 0; j < controlElements.size(); j++) {
                Element controlElement = controlElements.get(j);
                com.garlevel.iforms.base.GroupControlInfo objControlInfo = new com.garlevel.iforms.base.GroupControlInfo();
                String id = controlElement.getAttributeValue("Id") == null ? "" : controlElement.getAttributeValue("Id");
                objControlInfo.setControlId(id);
                objControlInfo.setStrName(id);
                objControlInfo.setStrControlType(controlElement.getAttributeValue("Type") == null ? "" : controlElement.getAttributeValue("Type"));
                objControlInfo.setStrDataClassName(controlElement.getAttributeValue("DataClassName") == null ? "" : controlElement.getAttributeValue("DataClassName"));
                objControlInfo.setStrCustomControlId(controlElement.getAttributeValue("CustomControlId") == null ? "" : controlElement.getAttributeValue("CustomControlId"));
                String value = controlElement.getAttributeValue("Value") == null ? "" : controlElement.getAttributeValue("Value");
                objControlInfo.setM_bVisible(value.length() > 0 && value.charAt(0) == '1');
                objControlInfo.setM_bEnable(value.length() > 1 && value.charAt(1) == '1');
                objControlInfo.setM_bMandatory(value.length() > 2 && value.charAt(2) == '1');
                objControlInfo.setM_strIsDefaultValue(controlElement.getAttributeValue("DefaultValue") == null ? "" : controlElement.getAttributeValue("DefaultValue"));
                objControlInfo.setStrExplicitValue(controlElement.getAttributeValue("ExplicitValue") == null ? "" : controlElement.getAttributeValue("ExplicitValue"));
                lstGroupControlInfo.add(objControlInfo);
            }
            objGroupInfo.setLstGroupControlInfo(lstGroupControlInfo);
            m_objControlGroupInfoMap.put(objGroupInfo.getStrName(), objGroupInfo);
        }
    }

    /*
     Add Group Attributes to form xml
     */
    public void appendGroupInfo(Element parent) {

        // Writes one GroupInfo element under parent even when the map is empty. It holds one Group
        // per map entry, with each control written as a name/value pair.
        Element groupElement = new Element("GroupInfo");

        Set set = m_objGroupInfoMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {

            Map.Entry pair = (Map.Entry) it.next();

            String groupId = pair.getKey().toString();
            // The cast holds for maps stored by parseGroupInfo, since LinkedHashMap extends
            // HashMap. A map whose entry has a null key or value throws at toString below.
            HashMap<String, String> info = (HashMap<String, String>) pair.getValue();

            Element ele = new Element("Group");
            ele.addAttribute(new Attribute("Id", groupId));

            Set set1 = info.entrySet();
            Iterator it1 = set1.iterator();
            while (it1.hasNext()) {
                Map.Entry pair1 = (Map.Entry) it1.next();

                Element controlele = new Element("Control");
                controlele.addAttribute(new Attribute("name", pair1.getKey().toString()));
                controlele.addAttribute(new Attribute("value", pair1.getValue().toString()));
                ele.appendChild(controlele);
            }
            groupElement.appendChild(ele);
        }
        parent.appendChild(groupElement);
    }

    /*
     Parse Group Element From Form Xml Elements
     */
    public void parseGroupInfo(Element parent) {

        if (parent != null) {
            LinkedHashMap<String, String> hmcontrolInfo = null;
            IControl objControl = null;
            Elements groupElems = parent.getChildElements("Group");

            if (groupElems != null) {

                // Each Group element must carry an Id attribute, and each Control element must
                // carry name and value attributes. getAttribute returns null when one is missing,
                // and the following getValue call then throws.
                for (int groupCount = 0; groupCount < groupElems.size(); groupCount++) {

                    String groupId = groupElems.get(groupCount).getAttribute("Id").getValue();
                    Elements controlElems = groupElems.get(groupCount).getChildElements("Control");
                    // A LinkedHashMap keeps the controls in document order. appendGroupInfo
                    // iterates this map, so the order survives a parse/append round trip.
                    hmcontrolInfo = new LinkedHashMap<String, String>();

                    for (int grpEleCount = 0; grpEleCount < controlElems.size(); grpEleCount++) {
                        String controlname = controlElems.get(grpEleCount).getAttribute("name").getValue();
                        String value = controlElems.get(grpEleCount).getAttribute("value").getValue();


                        hmcontrolInfo.put(controlname, value);
                        objControl = null;
                        // The flags below are set only for controls that are already registered on
                        // this form; names that do not resolve are still kept in the group map.
                        objControl = this.getFormField(controlname);
                        if (objControl != null) {
                            if (groupId.equals(objControl.getM_strGroupId())) {
                                // Only controls whose own group id matches this group are flagged.
                                // A group with a single control gets only the first flag, because
                                // the last check is in the else branch and index 0 equals size -
                                // 1.
                                if (grpEleCount == 0) {
                                    ((EControl) objControl).setbGroupFirstCtrl(true);
                                } else if (grpEleCount == (controlElems.size() - 1)) {
                                    ((EControl) objControl).setbGroupLastCtrl(true);
                                }
                            }
                        }
                    }
                    // Groups with no Control children are not stored, so appendGroupInfo never
                    // writes an empty Group element for them. A repeated group Id replaces the
                    // earlier entry.
                    if (controlElems.size() > 0) {
                        m_objGroupInfoMap.put(groupId, hmcontrolInfo);
                    }
                }
            }
        }

    }

    /**
     * It holds the list of dependency definitions related to Form controls.
     */

    /**
     * Created on first access, like the web service map, so this getter never returns null.
     */
    public HashMap getHmcontrols() {
        if (hmcontrols == null) {
            hmcontrols = new HashMap();
        }
        return hmcontrols;
    }

    public void setHmcontrols(HashMap hmcontrols) {
        this.hmcontrols = hmcontrols;
    }
    /**
     * It contains unloaded variables. Unloaded variable is a control name in
     * the dependency script which doesn't exist in the dependency control map.
     */

    public HashSet<String> getM_objUnloadedVariables() {
        return m_objUnloadedVariables;
    }

    public void setM_objUnloadedVariables(HashSet<String> m_objUnloadedVariables) {
        this.m_objUnloadedVariables = m_objUnloadedVariables;
    }


    /**
     * It holds the theme id of the form.
     */

    /**
     * Decodes the stored value and writes the result back, so every call applies one more round of
     * URL decoding. For example, "a%2520b" becomes "a%20b" on the first call and "a b" on the
     * second. UTF-8 is always supported by the JVM, so the catch never runs.
     */
    public String getM_strExtraParams() {
        try {
            m_strExtraParams = java.net.URLDecoder.decode(m_strExtraParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return m_strExtraParams;
    }

    public void setM_strExtraParams(String m_strExtraParams) {
        this.m_strExtraParams = m_strExtraParams;
    }

    public Navigation getM_objNav() {
        return m_objNav;
    }

    public void setM_objNav(Navigation m_objNav) {
        this.m_objNav = m_objNav;
    }

    public boolean isM_bNavigationAdded() {
        return m_bNavigationAdded;
    }

    public void setM_bNavigationAdded(boolean m_bNavigationAdded) {
        this.m_bNavigationAdded = m_bNavigationAdded;
    }

    public MDMPlugin getM_objMDMData() {
        return m_objMDMData;
    }

    public void setM_objMDMData(MDMPlugin m_objMDMData) {
        this.m_objMDMData = m_objMDMData;
    }

    /**
     * Maps a combined label to two indented CSS lines. Unknown labels give an empty string, and a
     * null label throws, because switch on a String dereferences it.
     */
    public String getFontWeightFromCombined(String combinedweight) {
        String css = "";
        switch (combinedweight) {
            case "Regular":
                css = "      font-weight:normal;\n      font-style: normal;";
                break;
            case "Regular Italic":
                css = "      font-weight:normal;\n      font-style: Italic;";
                break;
            case "Bold":
                css = "      font-weight:Bold;\n      font-style: normal;";
                break;
            case "Bold Italic":
                css = "      font-weight:Bold;\n      font-style: Italic;";
                break;
            case "Light":
                css = "      font-weight:300;\n      font-style: normal;";
                break;
            case "Light Italic":
                css = "      font-weight:300;\n      font-style: Italic;";
                break;
            case "Semibold":
                css = "      font-weight:600;\n      font-style: normal;";
                break;
            case "Semibold Italic":
                css = "      font-weight:600;\n      font-style: Italic;";
                break;
            default:
        }
        return css;
    }

    /**
     * Weight and style use the codes "1" (normal) and "2" (bold or italic); null or empty counts
     * as "1". Any other combination returns an empty string. For example, ("2", "", x) gives
     * "Bold".
     */
    public String getCombinedFontWeight(String fontWeight, String fontStyle, String fontFamily) {
        String combinedStyle = "";

        if (fontWeight == null || fontWeight.equals("")) {
            fontWeight = "1";
        }
        if (fontStyle == null || fontStyle.equals("")) {
            fontStyle = "1";
        }

        if (fontWeight.equals("2") && fontStyle.equals("1")) {
            combinedStyle = "Bold";
        } else if (fontWeight.equals("2") && fontStyle.equals("2")) {
            combinedStyle = "Bold Italic";
        } else if (fontWeight.equals("1") && fontStyle.equals("1")) {
            combinedStyle = "Regular";
        } else if (fontWeight.equals("1") && fontStyle.equals("2")) {
            combinedStyle = "Regular Italic";
        }

        return combinedStyle;
    }

    public String getRenderHeaderBlock(IFormSession iformSession) {
		// The resource bundle is resolved with the form's locale. The bundle must define the HI,
		// LAST_LOGIN and LOGOUT_LINK keys, or getString throws.
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", getObjLocale());
		StringBuilder sb = new StringBuilder();
		sb.append(
				"<div id=\"portalicon\" class=\"controls col-sm-12\" style=\"z-index:1000;width:100.5%;display:inline;padding: 10px;height: 60px;background: #FFFFFF;box-shadow: 0 2px 4px 0 rgba(0,0,0,0.15);position: fixed;top: 0;left: 0;\">");
		sb.append("<div class=\"col-md-6 col-sm-6 col-xs-6\">");
		String imageName = getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strHeaderImage();
		// The header image is skipped when the name is null, empty or the placeholder "select".
		if (imageName != null && !imageName.isEmpty() && !imageName.equalsIgnoreCase("select")) {
			try {
				String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();

				// A missing location, or the literal text "null", leaves the path relative. A
				// separator is appended only to a non-empty path that lacks one.
				if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
					strApplicationPath = "";
				} else {
					strApplicationPath = strApplicationPath.trim();
					if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
						strApplicationPath += File.separator;
					}
				}

				// The full file path is sent encrypted and URL-encoded in imagePath, while
				// fileName carries the plain name.
				String imagePath = AESEncryption.encrypt(
						(strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator + imageName),
						AESEncryption.IMAGE_PATH_KEY);
				sb.append("<img class=\"img-responsive\" src=\"");
				sb.append("../../GetImage?fileName=" + imageName + "&imagePath="
						+ URLEncoder.encode(imagePath,"UTF-8"));
				sb.append("\" style=\"align:left;width:104px;height:40px;visibility:\" alt=\"\">");
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(iformSession.getM_strCabinetName(), "InterfaceDesigner",
						"Exception in Navigation Image..." + ex.getMessage(), ex);
			}

		}
		sb.append("</div><div class=\"col-md-6 col-sm-6 col-xs-6\" ");
		sb.append(
				" style=\"text-align:right;font-family:Open Sans;font-weight:600;font-size:12px;color:#0072C6;padding-top:14px;padding-bottom: 14px;\">");
		sb.append("<span style=\"padding-right:20px;\">");
		sb.append(genRSB.getString("HI"));
		sb.append(" ");
		// User-supplied text is HTML-escaped before it goes into the markup.
		sb.append(escapeHtml(iformSession.getPersonalName()));
		sb.append("!</span>");
		sb.append("<span class=\"dropdown\">");
		sb.append("<span data-toggle=\"dropdown\" aria-expanded=\"false\" style=\"cursor:pointer\">");
		sb.append(
				"<span style=\"color:#0072C6;border:1px solid;display:inline-block;width:30px;height:30px;border-radius: 50%;position: absolute;top: -6px;right:-11px;cursor:pointer\"></span>");
		sb.append("<span>");
		// The initials are guarded by isEmpty because substring(0, 1) throws on an empty name. A
		// null name already fails at the escapeHtml(...).isEmpty path, because isEmpty is called
		// on the raw value.
		if (!iformSession.getPersonalName().isEmpty()) {
			sb.append(escapeHtml(iformSession.getPersonalName().substring(0, 1)));
		}
		sb.append("</span>");
		sb.append("</span>");
		sb.append(
				"<span class=\"dropdown-menu dropdown-menu-right dropdown-menu-tip-nw\" style=\"font-family: Open Sans;width:254px;height:130px;box-shadow: 0 0 4px 2px rgba(186,186,186,0.50);margin-top: 19px;right:-12px;padding-top: 0px;border: none;\">");
		sb.append("<div style=\"padding:10px;height: 85px;width:100%;background-color:#ECF5FB;\">");
		sb.append(
				"<span style=\"color:#0072C6;border: 1px solid;display:inline-block;width:30px;height:30px;border-radius: 50%;position: absolute;top: 18px;left: 14px;\"></span>");
		sb.append("<span class=\"col-md-2  col-sm-2 col-xs-2\" style=\"padding-top: 14px;padding-left: 14px;\">");
		if (!iformSession.getPersonalName().isEmpty()) {
			sb.append(escapeHtml(iformSession.getPersonalName().substring(0, 1)));
		}
		sb.append("</span>");
		sb.append("<span class=\"col-md-10  col-sm-10 col-xs-10\" style=\"padding-left: 3px;\">");
		sb.append(
				"<div style=\"font-weight:600;font-size: 16px;color: #000000;padding-top: 13px;padding-bottom: 6px;\">");
		sb.append(escapeHtml(iformSession.getPersonalName()));
		sb.append("</div>");
		sb.append(
				"<div style=\"font-size: 10px;color: #606060;font-style: italic;padding-bottom: 10px;\">");
		sb.append(genRSB.getString("LAST_LOGIN"));
		try {
			String myDate = iformSession.getLastLoginTime();
			// The last-login text is expected as "yyyy-MM-dd hh:mm:ss" and is shown as, for
			// example, "05 Mar 10:15 AM". If parsing fails, the error is logged and the label
			// appears without a date.
			if (!iformSession.getLastLoginTime().isEmpty()) {
				DateFormat iFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				DateFormat oFormatter = new SimpleDateFormat("dd MMM hh:mm aa");
				String strDateTime = oFormatter.format(iFormatter.parse(myDate));
				sb.append(strDateTime);
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(iformSession.getM_strCabinetName(), "InterfaceDesigner",
					"Exception in Navigation..." + ex.getMessage(), ex);
		}
		sb.append("</div>");
		sb.append("</span>");
		sb.append("</div>");
		sb.append("<div style=\"padding: 13px;padding-left: 14px;\">");
		sb.append(
				"<!--?xml version=\"1.0\" encoding=\"UTF-8\"?-->\n<svg width=\"10px\" height=\"11px\" viewBox=\"0 0 10 11\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" style=\"\n    top: 1px;\n\">\n    <title>Group</title>\n    <g id=\"Page-1\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\" stroke-linecap=\"round\" stroke-linejoin=\"round\">\n        <g id=\"2_User-profile-dropdown-expanded\" transform=\"translate(-1188.000000, -164.000000)\" stroke=\"#000000\">\n            <g id=\"Group-5\" transform=\"translate(1188.000000, 165.000000)\">\n                <g id=\"Group\">\n                    <polyline id=\"Path-6\" transform=\"translate(8.000000, 4.500000) rotate(-90.000000) translate(-8.000000, -4.500000) \" points=\"5 3 8 6 11 3\"></polyline>\n                    <polyline id=\"Path-10\" transform=\"translate(1.500000, 4.500000) rotate(-270.000000) translate(-1.500000, -4.500000) \" points=\"-3 3.5 -3 5.5 6 5.5 6 3.5\"></polyline>\n                    <line x1=\"3\" y1=\"4.5\" x2=\"8.75\" y2=\"4.5\" id=\"Line-4\"></line>\n                </g>\n            </g>\n        </g>\n    </g>\n</svg>");
		sb.append("<span onclick=\"logout();\" style=\"padding-left: 8px;font-size: 12px;color: #000000;\">");
		sb.append(genRSB.getString("LOGOUT_LINK"));
		sb.append("</span>");
		sb.append("</div>");
		sb.append("</span>");
		sb.append("</span>");
		sb.append("</div>");
		sb.append("</div>");
		return sb.toString();
	}

	/**
	 * Escapes the five HTML-special characters. For example, O'Neil & Co becomes O&#39;Neil &amp;
	 * Co. A null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
