/*
 * Keeps named form themes for the designer: each theme is a snapshot of the form's global style
 * objects, stored as a Theme element in iformstemp/themebuffer.xml under the IFORM_Config_Location
 * path. getInit or init takes a deep copy of the iFormDesigner bean and fills the theme dropdown
 * from that file and, when the session has cabinet info, from the server's OA_GetThemeList reply,
 * saving each new server theme through addTheme. getThemeBuffer and getThemesChildrenAttribute
 * turn the current styles into XML, createTheme overwrites the file with a whole buffer, and
 * renderTheme loads a chosen theme back into the style objects. Several style actions end by
 * regenerating the copied designer's form buffer XML.
 */
package com.garlevel.iforms.controls;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.rits.cloning.Cloner;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.xml.parsers.SAXParserFactory;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;
import org.xml.sax.XMLReader;
import com.garlevel.iforms.IButtonFormStyle;
import com.garlevel.iforms.IFormStyle;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.ILabelFormStyle;
import com.garlevel.iforms.INavigationStyle;
import com.garlevel.iforms.ISectionFormStyle;
import com.garlevel.iforms.ITabSheetStyle;
import com.garlevel.iforms.ITableStyle;
import com.garlevel.iforms.ITileFormStyle;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import java.io.File;
import java.util.Arrays;
import java.io.FileOutputStream;
import nu.xom.Attribute;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Being session scoped, one instance holds a user's theme dropdown, current selection and copied
 * designer across requests. Serializable lets that state be written out with the session, while
 * the static Cloner field stays outside any instance's serialized form.
 */
@ManagedBean
@SessionScoped
public class IThemeDesigner implements Serializable {

    /**
     * Name entered for the next theme to save. getThemeBuffer writes it as the ThemeName attribute
     * and compares it with three fixed names to choose the ThemeColor. addTheme clears it after a
     * successful save, and parseOutXmlTheme sets it to each server theme's Name before saving that
     * theme.
     */
    private String m_strThemeName = "";
    /**
     * Value chosen in the theme dropdown. The literal "Select" is the placeholder value, which
     * renderTheme treats as a request to reset the global style to defaults. renderTheme,
     * removeThemes and modifyThemes match this value against the ThemeName attribute with
     * case-sensitive equals, while the dropdown's duplicate checks ignore case.
     */
    private String m_strSelectedTheme = "";
    /**
     * Deep copy of the session's iFormDesigner bean, made in getInit or init. Every style change
     * in this bean goes to this copy's form definition, not to the object the expression returned.
     * Most methods dereference it without a null check, so init or getInit must have run inside a
     * faces request before any other action.
     */
    private IFormDesigner m_objDesigner = null;
    /**
     * Dropdown entries. The placeholder has value "Select" and a localized label; every other
     * entry uses the theme name as both value and label. Each init builds a new list, addTheme
     * appends to it and removeThemes takes one entry out.
     */
    private ArrayList<SelectItem> m_arrThemeList;
    /**
     * Label of the placeholder entry, read from the message key SELECT. clearValues reads it
     * again, so getInit picks up the message anew on each visit.
     */
    private String m_selectString = IFormUtility.getMessage("SELECT");
    /**
     * Created on first use by getObjectClone and shared by every instance of the bean; being
     * static, it is not part of any instance's serialized state.
     */
    private static Cloner objCloner = null;
    /**
     * Scroll position text exposed only through its getter and setter; clearValues resets it to an
     * empty string.
     */
    private String m_strscrollPosFrame = "";
    /**
     * Written as the SystemTheme attribute of each saved theme. parseOutXmlTheme sets it to true
     * for server themes, addThemeFromUi to false for user themes, and renderTheme copies it from
     * the theme it loads, so a following modifyThemes keeps the loaded theme's flag.
     */
    private boolean m_bSystemTheme = false;
    private FormDef m_objFormDef;
    /**
     * Carousel move and delete indexes held as text. resetImagePosition and removeImage parse them
     * with Integer.parseInt, so a null or non-numeric value throws NumberFormatException out of
     * those actions before any list changes.
     */
    private String m_ioldImageposition, m_inewImageposition, m_ideleteimageindex;
    /**
     * JSON object text whose values updateImageGrid turns into the carousel image list.
     */
    private String jsonCarouselImage;

    /**
     * Resets the per-visit fields, dropping the designer copy as well, but leaves the theme list
     * and the carousel fields alone; getInit rebuilds the list right after calling it.
     */
    public void clearValues() {
        m_strThemeName = "";
        m_strSelectedTheme = "";
        m_objDesigner = null;
        m_selectString = IFormUtility.getMessage("SELECT");
        m_strscrollPosFrame = "";
        m_bSystemTheme = false;

    }

    /**
     * Named as a getter so a page expression reading the init property runs it while rendering; it
     * always returns an empty string, so nothing is displayed. Unlike init it first calls
     * clearValues, so a typed theme name, the system flag and the scroll position do not carry
     * over from an earlier visit.
     */
    public String getInit() {

        clearValues();

        //for getting the instance of Designer
        FacesContext context = FacesContext.getCurrentInstance();
        // Outside a faces request the designer stays null after clearValues. populateThemeBuffer
        // then still reads the file into the list, and its server step fails inside its own catch.
        if (context != null) {
            Application app = context.getApplication();
            m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
            // The current theme name is taken before the copy is made; the copy holds the same
            // name at that point. With no form definition the selection keeps its previous value,
            // which is empty after clearValues.
            if (m_objDesigner.getM_objFormDef() != null) {
                m_strSelectedTheme = m_objDesigner.getM_objFormDef().getM_strThemeName();
            }
            // From here on the bean works on a deep copy, so style changes made in the theme
            // window do not touch the object the expression returned.
            m_objDesigner = (IFormDesigner) getObjectClone(m_objDesigner);
        }
        //this will populate the theme dropdown with theme

        m_arrThemeList = new ArrayList<SelectItem>();
        try {
            // populateThemeBuffer catches every exception in its body, so these handlers can only
            // see an IOException from the close in its finally block.
            populateThemeBuffer();
        } catch (ValidityException ex) {
        } catch (ParsingException ex) {
        } catch (IOException ex) {
        }

        return "";
    }

    /**
     * Same designer lookup and list load as getInit but without clearValues, so the entered theme
     * name, system flag and scroll position keep their values. refreshThemeWindow calls it to
     * reload the window.
     */
    public void init() {

        //for getting the instance of Designer
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            Application app = context.getApplication();
            m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
            if (m_objDesigner.getM_objFormDef() != null) {
                m_strSelectedTheme = m_objDesigner.getM_objFormDef().getM_strThemeName();
            }
            // Replaces the reference with a fresh deep copy on each call, so any style changes
            // made to the previous copy are dropped.
            m_objDesigner = (IFormDesigner) getObjectClone(m_objDesigner) ;
        }
        //this will populate the theme dropdown with theme
        m_arrThemeList = new ArrayList<SelectItem>();
        try {
            populateThemeBuffer();
        } catch (ValidityException ex) {
        } catch (ParsingException ex) {
        } catch (IOException ex) {
        }
    }

    /**
     * Deep-copies any object graph with the cloning library; the shared Cloner is built on first
     * use. The caller casts the result, as getInit and init do for the designer.
     */
    private Object getObjectClone(Object obj) {
        Object cloneObj = null;
        if (objCloner == null) {
             objCloner = new Cloner();
        }
        cloneObj = objCloner.deepClone(obj);
        return cloneObj;
    }

    /**
     * Sends an input XML through IFormCallBroker and returns the reply. When the call throws, the
     * exception is dropped and the empty string is returned. Only the XML, address and port reach
     * the broker.
     */
    public static String execute(String strOption, String strInputXML, String strJtsIp, int nJtsPort, String strAppServerType) {
        String strOutputXml = "";
        try {
            strOutputXml = IFormCallBroker.execute(strInputXML, strJtsIp, nJtsPort);
        } catch (Exception ex) {
        }
        return strOutputXml;
    }

    /**
     * Builds the OA_GetThemeList request: a call element holding the session's cabinet name and
     * then its session ID, between the start and end call tags.
     */
    public String GenerateXML_GetThemeList(IFormSession sessionObj) {

        IFormInputXml inputXml = new IFormInputXml();
        inputXml.appendStartCallName("OA_GetThemeList", "Input");
        inputXml.appendTagAndValue("CabinetName", sessionObj.getM_strCabinetName());
        inputXml.appendTagAndValue("SessionID", sessionObj.getM_strSessionId());
        inputXml.appendEndCallName("OA_GetThemeList", "Input");
        return inputXml.toString();
    }

    /**
     * Reads the server's theme list and stores each theme not yet in the dropdown as a system
     * theme. For each one it points the form definition at the server theme's Id, calls
     * resetStyleFromTheme, and then addTheme snapshots the resulting global style into the buffer
     * file. The form definition is left holding the last imported theme's id and style, and the
     * selection moves to that theme's name.
     */
    public void parseOutXmlTheme(String strOutXml, IFormSession objIFormSession) {
        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(strOutXml);

        // Only a MainCode of 0 is processed; any other code leaves the list, the file and the form
        // definition as they were.
        if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
            Document doc = null;
            try {
                // parser without external entity resolution
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                doc = new Builder(reader).build(new StringReader(IFormUtility.loadXML(IFormUtility.loadXML(strOutXml))));
            } catch (Exception ex) {
                NGUtil.writeErrorLog(objIFormSession.getM_strCabinetName(), "IFormDesigner", ex.getMessage(), ex);
            }
            // Null here only after a parse failure that was logged above; nothing is imported in
            // that case.
            if (doc == null) {
                return;
            }
            Element root = doc.getRootElement();
            // Each child of the Themes element is one server theme, carrying its display name in
            // the Name attribute and its key in the Id attribute.
            Element child = root.getFirstChildElement("Themes");
            Elements themes = child.getChildElements();

            for (int i = 0; i < themes.size(); i++) {
                String ThemeName = themes.get(i).getAttributeValue("Name");
                boolean contains = false;
                // Duplicate check on the entry value, ignoring case: a server theme named
                // professional is skipped when Professional is already listed. The placeholder
                // value Select also counts, so a server theme of that name is never imported.
                for (int themecount = 0; themecount < m_arrThemeList.size(); themecount++) {
                    if (m_arrThemeList.get(themecount).getValue().toString().equalsIgnoreCase(ThemeName)) {
                        contains = true;
                    }
                }
                if (!contains) {
                    // Each theme is tried on its own; an exception for one theme is dropped and
                    // the loop goes on with the next.
                    try {
                        // Order matters: the id and style reset must come before addTheme, because
                        // addTheme serializes whatever global style the form definition holds at
                        // that moment.
                        m_objDesigner.getM_objFormDef().setM_strThemeId(themes.get(i).getAttributeValue("Id"));
                        m_objDesigner.getM_objFormDef().resetStyleFromTheme(objIFormSession);
                        m_strThemeName = ThemeName;
                        // Marks the snapshot as a server theme; addTheme writes this flag as
                        // SystemTheme true.
                        m_bSystemTheme = true;
                        addTheme();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }




	
	/**
	 * Loads the saved theme buffer and applies the selected theme's styles
	 * to the form designer.
	 */
	public void renderTheme() {
		// Resolves the same path as createTheme: a null or literal "null" config value gives an
		// empty prefix, otherwise the trimmed path gets a trailing separator. Example on a system
		// whose separator is /: "/opt/conf" gives /opt/conf/iformstemp/themebuffer.xml, and an
		// empty prefix gives the relative path iformstemp/themebuffer.xml.
		OFConfigurationLocator config = OFConfigurationLocator
				.getReference();

		String strApplicationPath = config.getPath("IFORM_Config_Location");
		if ((strApplicationPath != null)
				&& (!(strApplicationPath.equalsIgnoreCase("null"))))
			strApplicationPath = strApplicationPath.trim();
		else
			strApplicationPath = "";
		if (!strApplicationPath.endsWith(File.separator)
				&& strApplicationPath.length() != 0)
			strApplicationPath += File.separator;

		// The directory is created if missing, even though this method only reads from it.
		File formDir = new File(strApplicationPath + "iformstemp");
		if (!formDir.isDirectory()) {
			formDir.mkdir();
		}

		File f = new File(formDir + File.separator + "themebuffer.xml");
		Document doc;
		// With no file, no theme is applied, but the form buffer XML is still regenerated after
		// this block.
		if (f != null && f.exists()) {
			Builder build = new Builder();
			doc = null;
			try {
				doc = build.build(f);
			} catch (Exception ex) {
			}
			// A file that exists but fails to parse returns here, which is the one path that skips
			// the final generateFormBufferXml.
			if (doc == null)
				return;
			Element rootNode = doc.getRootElement();
			Elements themes = rootNode.getChildElements("Theme");
			int tot_themes = themes.size();
			// The nine style objects are fetched once before the loop and then written in place,
			// so theme values land in the objects the form definition already holds.
			IFormStyle m_objFormStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objFormStyle();
			ILabelFormStyle m_objLabelStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objLabelFormStyle();
			IInputFormStyle m_objInputStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objInputFormStyle();
			IButtonFormStyle m_objIButtonStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objButtonFormStyle();
			ISectionFormStyle m_objISectionStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objSectionFormStyle();
			ITabSheetStyle m_objTabStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objTabSheetStyle();
			ITableStyle m_objTableStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objTableStyle();
			ITileFormStyle m_objTileStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objTileFormStyle();
			INavigationStyle m_objNavigationStyle = m_objDesigner.getM_objFormDef()
					.getM_objGlobalFormStyle().getM_objNavigationStyle();
			for (int i = 0; i < tot_themes; i++) {
				// With the placeholder selected, each pass installs a fresh default
				// IGlobalFormStyle, and nothing else is applied unless a theme is literally named
				// Select. With no Theme elements the loop does not run and the style stays as it
				// was. The style references above were fetched before this replacement and keep
				// pointing at the previous objects.
				if (m_strSelectedTheme.equals("Select")) {
					IGlobalFormStyle objGlobal = new IGlobalFormStyle();
					m_objDesigner.getM_objFormDef().setM_objGlobalFormStyle(
							objGlobal);
				}
				// Exact, case-sensitive match on ThemeName; the break at the end of this block
				// means only the first Theme with that name is applied.
				if (m_strSelectedTheme.equals(themes.get(i).getAttributeValue(
						"ThemeName"))) {
					// Applying a stored theme does not count as an unsaved change, and the form
					// definition records the applied theme's name.
					m_objDesigner.setM_bIsChanged(false);
					m_objDesigner.getM_objFormDef().setM_strThemeName(
							m_strSelectedTheme);
					//SystemThemeSupport
					if("true".equalsIgnoreCase(themes.get(i).getAttributeValue("SystemTheme")))
					{
						// Only the text true, in any letter case, marks a system theme; a missing
						// attribute gives false.
						m_bSystemTheme=true;
					}
					else
					{
						m_bSystemTheme=false;
					}
					// FormStyle, LabelStyle and InputStyle are expected in every Theme element;
					// ButtonStyle and the later sections are optional and are skipped when absent.
					Element formStyle = themes.get(i).getFirstChildElement(
							"FormStyle");
					if ((themes.get(i).getAttributeValue("ThemeColor") != null))
						m_objFormStyle.setM_strThemeColor(themes.get(i)
								.getAttributeValue("ThemeColor"));
					// Unguarded setters take getAttributeValue's result as is, so an absent
					// attribute stores null. Guarded setters below keep the current value when
					// their attribute is missing.
					m_objFormStyle.setM_strBackColor(formStyle
							.getAttributeValue("BackColor"));
					//Add FormBackColor Boundary
					if((formStyle.getAttributeValue("BackColorBoundary") != null))
						m_objFormStyle.setM_strBackColorboundary(formStyle
								.getAttributeValue("BackColorBoundary"));				
					//header font allignment
					if((formStyle.getAttributeValue("HeaderAllignment") != null))
						m_objFormStyle.setM_strHeaderAllignment(formStyle
								.getAttributeValue("HeaderAllignment"));
					if((formStyle.getAttributeValue("BoderSize") != null))
						m_objFormStyle.setM_strBorderSize(formStyle
								.getAttributeValue("BoderSize"));
					m_objFormStyle.setM_strFontColor(formStyle
							.getAttributeValue("FontColor"));
					m_objFormStyle.setM_strFontSize(formStyle
							.getAttributeValue("FontSize"));
					m_objFormStyle.setM_strFontWeight(formStyle
							.getAttributeValue("FontWeight"));
					m_objFormStyle.setM_strFontstyle(formStyle
							.getAttributeValue("FontStyle"));
					m_objFormStyle.setM_strFontFamily(formStyle
							.getAttributeValue("FontFamily"));					
					// Themes without CombinedFontWeight get it derived from weight and style
					// through the Header branch of renderCombinedFontWeight. Example: FontWeight
					// "2" with no FontStyle attribute counts the style as "1" and stores "Bold" on
					// the form style.
					if (formStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objFormStyle.setM_strCombinedFontWeight(formStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(formStyle
								.getAttributeValue("FontWeight"), formStyle
								.getAttributeValue("FontStyle"), formStyle
								.getAttributeValue("FontFamily"), "Header");
					}					
					//FormWidthType and FormWidth
					if((formStyle.getAttributeValue("FormWidthType") != null))
						m_objFormStyle.setM_strFormWidthType(formStyle
								.getAttributeValue("FormWidthType"));
					if((formStyle.getAttributeValue("FormWidth") != null))
						m_objFormStyle.setM_strFormWidth(formStyle
								.getAttributeValue("FormWidth"));
					//FormBackground Color
					if((formStyle.getAttributeValue("FormBackgroundColor") != null))
						m_objFormStyle.setM_strFormBackgroundColor(formStyle
								.getAttributeValue("FormBackgroundColor"));
					//active and inactive background colors
					if((formStyle.getAttributeValue("BGActiveColor") != null))
						m_objFormStyle.setM_strbgActiveColor(formStyle
								.getAttributeValue("BGActiveColor"));
					if((formStyle.getAttributeValue("BGInactiveColor") != null))
						m_objFormStyle.setM_strbgInactiveColor(formStyle
								.getAttributeValue("BGInactiveColor"));
					//active and inactive menu colors
					if((formStyle.getAttributeValue("MenuActiveColor") != null))
						m_objFormStyle.setM_strMenuActiveColor(formStyle
								.getAttributeValue("MenuActiveColor"));
					if((formStyle.getAttributeValue("MenuInactiveColor") != null))
						m_objFormStyle.setM_strMenuInactiveColor(formStyle
								.getAttributeValue("MenuInactiveColor"));
					// Gradient Changes
					if ((formStyle.getAttributeValue("AddGradient") != null))
						m_objFormStyle
								.setM_bAddGradient(Boolean.valueOf(formStyle
										.getAttributeValue("AddGradient")));
					if ((formStyle.getAttributeValue("GradientColor1") != null))
						m_objFormStyle.setM_strGradientColor1(formStyle
								.getAttributeValue("GradientColor1"));
					if ((formStyle.getAttributeValue("GradientColor2") != null))
						m_objFormStyle.setM_strGradientColor2(formStyle
								.getAttributeValue("GradientColor2"));
					if ((formStyle.getAttributeValue("GradientPercent1") != null))
						m_objFormStyle.setM_strGradientPercent1(formStyle
								.getAttributeValue("GradientPercent1"));
					if ((formStyle.getAttributeValue("GradientPercent2") != null))
						m_objFormStyle.setM_strGradientPercent2(formStyle
								.getAttributeValue("GradientPercent2"));
					if((formStyle.getAttributeValue("GradientAngles") != null))
						m_objFormStyle.setM_strGradientAngles(formStyle
								.getAttributeValue("GradientAngles"));
					// form allignment changes
					if ((formStyle.getAttributeValue("FormVertical") != null))
						m_objFormStyle.setM_strFormVertical(formStyle
								.getAttributeValue("FormVertical"));

					// Parsed with Boolean.valueOf, which yields true only for the text true in any
					// letter case; for example "yes" or a missing value gives false.
					if ((formStyle.getAttributeValue("FormHorizontal") != null))
						m_objFormStyle.setM_strFormHorizontal(Boolean
								.valueOf(formStyle
										.getAttributeValue("FormHorizontal")));

					if ((formStyle.getAttributeValue("TopPercent") != null))
						m_objFormStyle.setM_strTopPercent(formStyle
								.getAttributeValue("TopPercent"));

					if ((formStyle.getAttributeValue("LeftPercent") != null))
						m_objFormStyle.setM_strLeftPercent(formStyle
								.getAttributeValue("LeftPercent"));

					if ((formStyle.getAttributeValue("RightPercent") != null))
						m_objFormStyle.setM_strRightPercent(formStyle
								.getAttributeValue("RightPercent"));

					if ((formStyle.getAttributeValue("FitToContentHeight") != null))
						m_objFormStyle
								.setM_bFitToContentHeight(Boolean
										.valueOf(formStyle
												.getAttributeValue("FitToContentHeight")));

					if ((formStyle.getAttributeValue("FormAllignments") != null))
						m_objFormStyle.setM_strFormAllignments(formStyle
								.getAttributeValue("FormAllignments"));
					// screen background color
					if ((formStyle.getAttributeValue("ScreenBackgroundColor") != null))
						m_objFormStyle
								.setM_strScreenBackgroundColor(formStyle
										.getAttributeValue("ScreenBackgroundColor"));

					if ((formStyle.getAttributeValue("ScreenBackgroundImage") != null))
						m_objFormStyle
								.setM_strSelectedBackgroundImg(formStyle
										.getAttributeValue("ScreenBackgroundImage"));
					// Image names are stored joined by "<". A non-empty value clears and refills
					// both the image list and its temp copy from the split parts. Example:
					// "a.png<b.png" fills each list with a.png then b.png.
					if ((formStyle.getAttributeValue("SelectedCarouselImages") != null)){
						m_objFormStyle
								.setM_strSelectedCarouselImages(formStyle
										.getAttributeValue("SelectedCarouselImages"));
						if(!formStyle.getAttributeValue("SelectedCarouselImages").equals("")){
						m_objFormStyle.getM_lscarouselimage().clear();
						m_objFormStyle.getM_lscarouselimageTemp().clear();
						m_objFormStyle.getM_lscarouselimage().addAll(Arrays.asList(formStyle
										.getAttributeValue("SelectedCarouselImages").split("<")));
						m_objFormStyle.getM_lscarouselimageTemp().addAll(Arrays.asList(formStyle
								.getAttributeValue("SelectedCarouselImages").split("<")));
						}
					}
					else{
						// With no attribute at all the carousel is emptied entirely: both lists
						// and the joined string.
						m_objFormStyle.getM_lscarouselimage().clear();
						m_objFormStyle.getM_lscarouselimageTemp().clear();
						m_objFormStyle.setM_strSelectedCarouselImages("");
					}
					// Unlike most optional form attributes, a missing EnableSliderArrows or
					// AllowAutoScroll resets its flag to false instead of keeping the current
					// value.
					if ((formStyle.getAttributeValue("EnableSliderArrows") != null)){
						m_objFormStyle
								.setM_bEnableSliderArrows(Boolean.valueOf(formStyle
										.getAttributeValue("EnableSliderArrows")));
					}else{
						m_objFormStyle.setM_bEnableSliderArrows(Boolean.FALSE);
					}
					if ((formStyle.getAttributeValue("AllowAutoScroll") != null)){
						m_objFormStyle
								.setM_bAllowAutoScroll(Boolean.valueOf(formStyle
										.getAttributeValue("AllowAutoScroll")));
					}else{
						m_objFormStyle.setM_bAllowAutoScroll(Boolean.FALSE);
					}
					if ((formStyle.getAttributeValue("ScreenBackgroundRadio") != null))
						m_objFormStyle
								.setM_strbgScreenRadio(formStyle
										.getAttributeValue("ScreenBackgroundRadio"));
					if ((formStyle.getAttributeValue("ScreenBgImgWidth") != null))
						m_objFormStyle.setM_strbgImageWidth(formStyle
								.getAttributeValue("ScreenBgImgWidth"));
					if ((formStyle.getAttributeValue("FormBorderColor") != null))
						m_objFormStyle.setM_strFormBorderColor(formStyle
								.getAttributeValue("FormBorderColor"));

					if ((formStyle.getAttributeValue("FormBorderWidth") != null))
						m_objFormStyle.setM_strFormBorderWidth(formStyle
								.getAttributeValue("FormBorderWidth"));
					if ((formStyle.getAttributeValue("FormMaxWidth") != null))
						m_objFormStyle.setM_strFormMaxWidth(formStyle
								.getAttributeValue("FormMaxWidth"));
					if ((formStyle.getAttributeValue("FormMinWidth") != null))
						m_objFormStyle.setM_strFormMinWidth(formStyle
								.getAttributeValue("FormMinWidth"));

					// Label back color, font color, size, weight, style and family are replaced
					// outright, storing null when absent; only FontAlign is optional.
					Element labelStyle = themes.get(i).getFirstChildElement(
							"LabelStyle");
					m_objLabelStyle.setM_strBackColor(labelStyle
							.getAttributeValue("BackColor"));
					m_objLabelStyle.setM_strFontColor(labelStyle
							.getAttributeValue("FontColor"));
					m_objLabelStyle.setM_strFontSize(labelStyle
							.getAttributeValue("FontSize"));
					m_objLabelStyle.setM_strFontWeight(labelStyle
							.getAttributeValue("FontWeight"));
					m_objLabelStyle.setM_strFontstyle(labelStyle
							.getAttributeValue("FontStyle"));
					m_objLabelStyle.setM_strFontFamily(labelStyle
							.getAttributeValue("FontFamily"));
					
					if (labelStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objLabelStyle.setM_strCombinedFontWeight(labelStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						// Derived through the Label branch. Example: FontWeight "1" with FontStyle
						// "2" stores "Regular Italic" on the label style.
						renderCombinedFontWeight(labelStyle
								.getAttributeValue("FontWeight"), labelStyle
								.getAttributeValue("FontStyle"), labelStyle
								.getAttributeValue("FontFamily"), "Label");
					}
					
					if((labelStyle.getAttributeValue("FontAlign") != null))
						m_objLabelStyle.setM_strTextAlignment(labelStyle.getAttributeValue("FontAlign"));
					Element inputStyle = themes.get(i).getFirstChildElement(
							"InputStyle");
					m_objInputStyle.setM_strBackColor(inputStyle
							.getAttributeValue("BackColor"));
					// Missing input attributes in this run fall back to fixed values rather than
					// keeping the current ones: DateStyle "2", border color "ccc", border width
					// "1", every control style "Style1", DateFormat and DateSeparator "1", and
					// LabelInputRatio "ratio1".
					if (inputStyle.getAttributeValue("DateStyle") != null) {
						m_objInputStyle.setM_strDateStyle(inputStyle
								.getAttributeValue("DateStyle"));
					} else
						m_objInputStyle.setM_strDateStyle("2");
					m_objInputStyle.setM_strFontColor(inputStyle
							.getAttributeValue("FontColor"));
					m_objInputStyle.setM_strFontSize(inputStyle
							.getAttributeValue("FontSize"));
					m_objInputStyle.setM_strFontWeight(inputStyle
							.getAttributeValue("FontWeight"));
					m_objInputStyle.setM_strFontstyle(inputStyle
							.getAttributeValue("FontStyle"));
					m_objInputStyle.setM_strFontFamily(inputStyle
							.getAttributeValue("FontFamily"));
					m_objInputStyle.setM_strFontAlignment(inputStyle
							.getAttributeValue("FontAlign"));
					// Set here from FontLayout but overwritten below from LabelAllignment, which
					// therefore decides the final value.
					m_objInputStyle.setM_strFontLayout((Boolean.valueOf(inputStyle
							.getAttributeValue("FontLayout"))));
					if (inputStyle.getAttributeValue("BackColorBoundary") != null)
						m_objInputStyle.setM_strBorderColor(inputStyle
								.getAttributeValue("BackColorBoundary"));
					else
						m_objInputStyle.setM_strBorderColor("ccc");
					if (inputStyle.getAttributeValue("BoderSize") != null)
						m_objInputStyle.setM_strBorderWidth(inputStyle
								.getAttributeValue("BoderSize"));
					else
						m_objInputStyle.setM_strBorderWidth("1");
					if (inputStyle.getAttributeValue("ControlStyle") != null)
						m_objInputStyle.setM_strControlStyleTextBox(inputStyle
								.getAttributeValue("ControlStyle"));
					else
						m_objInputStyle.setM_strControlStyleTextBox("Style1");
					//checkbox style changes
					if (inputStyle.getAttributeValue("ControlStyleCheckbox") != null)
						m_objInputStyle.setM_strControlStyleCheckbox(inputStyle
								.getAttributeValue("ControlStyleCheckbox"));
					else
						m_objInputStyle.setM_strControlStyleCheckbox("Style1");
					//combobox style changes
					if (inputStyle.getAttributeValue("ControlStyleCombobox") != null)
						m_objInputStyle.setM_strControlStyleCombobox(inputStyle
								.getAttributeValue("ControlStyleCombobox"));
					else
						m_objInputStyle.setM_strControlStyleCombobox("Style1");
					//datepick style changes
					if (inputStyle.getAttributeValue("ControlStyleDatepick") != null)
						m_objInputStyle.setM_strControlStyleDatepick(inputStyle
								.getAttributeValue("ControlStyleDatepick"));
					else
						m_objInputStyle.setM_strControlStyleDatepick("Style1");
					//radio style changes
					if (inputStyle.getAttributeValue("ControlStyleRadio") != null)
						m_objInputStyle.setM_strControlStyleRadio(inputStyle
								.getAttributeValue("ControlStyleRadio"));
					else
						m_objInputStyle.setM_strControlStyleRadio("Style1");
					//textarea style changes
					if (inputStyle.getAttributeValue("ControlStyleTextarea") != null)
						m_objInputStyle.setM_strControlStyleTextarea(inputStyle
								.getAttributeValue("ControlStyleTextarea"));
					else
						m_objInputStyle.setM_strControlStyleTextarea("Style1");
					//label allignment
					if (inputStyle.getAttributeValue("LabelAllignment")
							.equalsIgnoreCase("true")) {
						// LabelAllignment is compared ignoring case: "TRUE" or "true" gives true,
						// any other text gives false.
						m_objInputStyle.setM_strFontLayout(true);
					} else {
						m_objInputStyle.setM_strFontLayout(false);
					}
					if (inputStyle.getAttributeValue("DateFormat") != null)
						m_objInputStyle.setM_strDateFormat(inputStyle
								.getAttributeValue("DateFormat"));
					else
						m_objInputStyle.setM_strDateFormat("1");

					if (inputStyle.getAttributeValue("DateSeparator") != null)
						m_objInputStyle.setM_strDateSeparator(inputStyle
								.getAttributeValue("DateSeparator"));
					else
						m_objInputStyle.setM_strDateSeparator("1");

					if (inputStyle.getAttributeValue("LabelInputRatio") != null)
						m_objInputStyle.setM_strLabelInputRatio(inputStyle
								.getAttributeValue("LabelInputRatio"));
					else
						m_objInputStyle.setM_strLabelInputRatio("ratio1");

					// The disabled-state attributes that follow only overwrite their field when
					// present, so a theme without them keeps the current disabled settings.
					if (inputStyle.getAttributeValue("DisabledFontFamily") != null)
						m_objInputStyle
								.setM_strdisabledFontFamily(inputStyle
										.getAttributeValue("DisabledFontFamily"));

					if (inputStyle.getAttributeValue("DisabledFontSize") != null)
						m_objInputStyle
								.setM_strdisabledFontSize(inputStyle
										.getAttributeValue("DisabledFontSize"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontSize") != null)
						m_objInputStyle
								.setM_strDisabledLabelFontSize(inputStyle
										.getAttributeValue("DisabledLabelFontSize"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontColor") != null)
						m_objInputStyle
								.setM_strDisabledLabelFontColor(inputStyle
										.getAttributeValue("DisabledLabelFontColor"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontFamily") != null)
						m_objInputStyle
								.setM_strDisabledLabelFontFamily(inputStyle
										.getAttributeValue("DisabledLabelFontFamily"));

					if (inputStyle
							.getAttributeValue("DisabledLabelCombinedFontWeight") != null)
						m_objInputStyle
								.setM_strDisabledLabelCombinedFontWeight(inputStyle
										.getAttributeValue("DisabledLabelCombinedFontWeight"));
					if (inputStyle
							.getAttributeValue("DisabledFontColor") != null)
						m_objInputStyle
								.setM_strdisabledFontColor(inputStyle
										.getAttributeValue("DisabledFontColor"));

					if (inputStyle.getAttributeValue("DisabledFontStyle") != null)
						m_objInputStyle
								.setM_strdisabledFontstyle(inputStyle
										.getAttributeValue("DisabledFontStyle"));

					if (inputStyle
							.getAttributeValue("DisabledLabelFontWeight") != null)
						m_objInputStyle
								.setM_strdisabledLabelFontWeight(inputStyle
										.getAttributeValue("DisabledLabelFontWeight"));

					if (inputStyle
							.getAttributeValue("DisabledLabelInputRatio") != null)
						m_objInputStyle
								.setM_strDisabledLabelInputRatio(inputStyle
										.getAttributeValue("DisabledLabelInputRatio"));

					if (inputStyle
							.getAttributeValue("DisabledFontlayout") != null)
						m_objInputStyle
								.setM_strDisabledFontLayout(Boolean
										.valueOf(inputStyle
												.getAttributeValue("DisabledFontlayout")));

					if (inputStyle
							.getAttributeValue("DisabledLabelAlignment") != null)
						m_objInputStyle
								.setM_strDisabledLabelAlignment(inputStyle
										.getAttributeValue("DisabledLabelAlignment"));

					if (inputStyle.getAttributeValue("AlignColon") != null)
						m_objInputStyle.setM_bAlignColon(Boolean
								.valueOf(inputStyle.getAttributeValue("AlignColon")));

					if (inputStyle.getAttributeValue("ColonAlignment") != null)
						m_objInputStyle.setM_strColonAlignment(inputStyle
								.getAttributeValue("ColonAlignment"));

					// Default colon settings for themes with a disabled label alignment but no
					// true disabled font layout. Example: DisabledLabelAlignment present,
					// DisabledFontlayout absent so Boolean.valueOf gives false, and neither
					// AlignColon nor ColonAlignment present: AlignColon becomes true and
					// ColonAlignment becomes "colonWithValue". A value already applied above from
					// an explicit attribute is left alone.
					if (inputStyle.getAttributeValue("DisabledLabelAlignment") != null			
							&&	!Boolean.valueOf(inputStyle
							.getAttributeValue("DisabledFontlayout"))  )
					{
						if(inputStyle.getAttributeValue("AlignColon")==null)
						{
							m_objInputStyle
							.setM_bAlignColon(true);
						}
						if(inputStyle.getAttributeValue("ColonAlignment") ==null)
						{
							m_objInputStyle
							.setM_strColonAlignment("colonWithValue");
						}
					}
					
					if(inputStyle.getAttributeValue("PicklistBackColor")	!= null ) {
						m_objInputStyle
						.setM_strPickListBackColor(
								inputStyle.getAttributeValue("PicklistBackColor"));
					}
					
					// A missing identifier image resets the name to an empty string rather than
					// keeping the one from the previous theme.
					if (inputStyle.getAttributeValue("IdentifierImageName") != null)
						m_objInputStyle.setM_strIdentifierImageName(inputStyle
								.getAttributeValue("IdentifierImageName"));
					else
						m_objInputStyle.setM_strIdentifierImageName("");
//theme changes text box input
					if (inputStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objInputStyle.setM_strCombinedFontWeight(inputStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(inputStyle
								.getAttributeValue("FontWeight"), inputStyle
								.getAttributeValue("FontStyle"), inputStyle
								.getAttributeValue("FontFamily"), "Input");
					}
					
					// The disabled combined weight is derived from DisabledLabelFontWeight
					// together with DisabledFontStyle and DisabledFontFamily, and stored through
					// the InputDisabled branch.
					if (inputStyle.getAttributeValue("DisabledCombinedFontWeight") != null) {
						m_objInputStyle.setM_strDisabledCombinedFontWeight(
								inputStyle.getAttributeValue("DisabledCombinedFontWeight"));
					} else {
						renderCombinedFontWeight(
								inputStyle.getAttributeValue("DisabledLabelFontWeight"),
								inputStyle.getAttributeValue("DisabledFontStyle"), 
								inputStyle.getAttributeValue("DisabledFontFamily"), "InputDisabled");
					}
					
					if (inputStyle.getAttributeValue("InputLabelFontFamily") != null)
						m_objInputStyle.setM_strInputLabelFontFamily(
								inputStyle.getAttributeValue("InputLabelFontFamily"));
					
					if (inputStyle.getAttributeValue("InputLabelFontSize") != null)
						m_objInputStyle.setM_strInputLabelFontSize(
								inputStyle.getAttributeValue("InputLabelFontSize"));
					
					if (inputStyle.getAttributeValue("InputLabelFontColor") != null)
						m_objInputStyle.setM_strInputLabelFontColor(
								inputStyle.getAttributeValue("InputLabelFontColor"));
					
					if (inputStyle.getAttributeValue("InputLabelCombinedFontWeight") != null)
						m_objInputStyle.setM_strInputLabelCombinedFontWeight(
								inputStyle.getAttributeValue("InputLabelCombinedFontWeight"));
					
					if (inputStyle.getAttributeValue("InputLabelAlignment") != null)
						m_objInputStyle.setM_strInputLabelAlignment(
								inputStyle.getAttributeValue("InputLabelAlignment"));

					if (inputStyle.getAttributeValue("InputLabelBackColor") != null)
						m_objInputStyle.setM_strInputLabelBackColor(
								inputStyle.getAttributeValue("InputLabelBackColor"));

					Element buttonStyle = themes.get(i).getFirstChildElement(
							"ButtonStyle");
					// ButtonStyle may be missing; the button style then keeps all its current
					// values.
					if (buttonStyle != null) {
						m_objIButtonStyle.setM_strBackColor(buttonStyle
								.getAttributeValue("BackColor"));
						m_objIButtonStyle.setM_strFontColor(buttonStyle
								.getAttributeValue("FontColor"));
						m_objIButtonStyle.setM_strFontSize(buttonStyle
								.getAttributeValue("FontSize"));
						m_objIButtonStyle.setM_strFontWeight(buttonStyle
								.getAttributeValue("FontWeight"));
						m_objIButtonStyle.setM_strFontstyle(buttonStyle
								.getAttributeValue("FontStyle"));
						m_objIButtonStyle.setM_strFontFamily(buttonStyle
								.getAttributeValue("FontFamily"));
						if (buttonStyle.getAttributeValue("BorderSize") != null)
							m_objIButtonStyle.setM_strBorderWidth(buttonStyle
									.getAttributeValue("BorderSize"));
						// A missing ControlStyle resets the button control style to "Style1",
						// while a missing BorderSize keeps the current border width.
						if (buttonStyle.getAttributeValue("ControlStyle") != null)
							m_objIButtonStyle.setM_strControlStyle(buttonStyle
									.getAttributeValue("ControlStyle"));
						else
							m_objIButtonStyle.setM_strControlStyle("Style1");
					//theme changes button inputs
					if (buttonStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objIButtonStyle.setM_strCombinedFontWeight(buttonStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(buttonStyle
								.getAttributeValue("FontWeight"), buttonStyle
								.getAttributeValue("FontStyle"), buttonStyle
								.getAttributeValue("FontFamily"), "Button");
					}
					}

					Element sectionStyle = themes.get(i).getFirstChildElement(
							"SectionStyle");
					// Section fallbacks when an attribute is missing: SectionBackColor "ffffff",
					// ControlStyle "Style1", border color "ccc", border size "1", RemoveMargins
					// false and empty strings for the three spacing values. Font fields are copied
					// directly and become null when absent.
					if (sectionStyle != null) {
						m_objISectionStyle.setM_strBackColor(sectionStyle
								.getAttributeValue("BackColor"));
					
						//for color shade of section
						if (sectionStyle.getAttributeValue("SectionBackColor") != null)
							m_objISectionStyle
									.setM_strSectionBackColor(sectionStyle
											.getAttributeValue("SectionBackColor"));
						else
							m_objISectionStyle.setM_strSectionBackColor("ffffff");

						if (sectionStyle.getAttributeValue("ControlStyle") != null)
							m_objISectionStyle
									.setM_strSectionStyle(sectionStyle
											.getAttributeValue("ControlStyle"));
						else
							m_objISectionStyle.setM_strSectionStyle("Style1");

						if (sectionStyle.getAttributeValue("Bordercolor") != null)
							m_objISectionStyle.setM_strBorderColor(sectionStyle
									.getAttributeValue("Bordercolor"));
						else
							m_objISectionStyle.setM_strBorderColor("ccc");

						if (sectionStyle.getAttributeValue("Bordersize") != null)
							m_objISectionStyle.setM_strBorderSize(sectionStyle
									.getAttributeValue("Bordersize"));
						else
							m_objISectionStyle.setM_strBorderSize("1");

						m_objISectionStyle.setM_strFontColor(sectionStyle
								.getAttributeValue("FontColor"));
						m_objISectionStyle.setM_strFontSize(sectionStyle
								.getAttributeValue("FontSize"));
						m_objISectionStyle.setM_strFontWeight(sectionStyle
								.getAttributeValue("FontWeight"));
						m_objISectionStyle.setM_strFontstyle(sectionStyle
								.getAttributeValue("FontStyle"));
						m_objISectionStyle.setM_strFontFamily(sectionStyle
								.getAttributeValue("FontFamily"));
				//theme changes section inputs
						if (sectionStyle.getAttributeValue("RemoveMargins") != null)
							m_objISectionStyle.setM_bRemoveMargins(Boolean
									.parseBoolean(sectionStyle
											.getAttributeValue("RemoveMargins")));
						else
							m_objISectionStyle.setM_bRemoveMargins(false);
						
						if (sectionStyle.getAttributeValue("InterRowSpacing") != null)
							m_objISectionStyle.setM_strInterRowSpacing(sectionStyle
									.getAttributeValue("InterRowSpacing"));
						else
							m_objISectionStyle.setM_strInterRowSpacing("");
						
						if (sectionStyle.getAttributeValue("ReadOnlyRowSpacing") != null)
							m_objISectionStyle.setM_strReadOnlyRowSpacing(sectionStyle
									.getAttributeValue("ReadOnlyRowSpacing"));
						else
							m_objISectionStyle.setM_strReadOnlyRowSpacing("");
						
						if (sectionStyle.getAttributeValue("InterColumnSpacing") != null)
							m_objISectionStyle.setM_strInterColumnSpacing(sectionStyle
									.getAttributeValue("InterColumnSpacing"));
						else
							m_objISectionStyle.setM_strInterColumnSpacing("");
						
						if (sectionStyle.getAttributeValue("CombinedFontWeight") != null) {
							m_objISectionStyle.setM_strCombinedFontWeight(sectionStyle
									.getAttributeValue("CombinedFontWeight"));
						} else {
							renderCombinedFontWeight(sectionStyle
									.getAttributeValue("FontWeight"), sectionStyle
									.getAttributeValue("FontStyle"), sectionStyle
									.getAttributeValue("FontFamily"), "Section");
						}
					}

					Element tabStyle = themes.get(i).getFirstChildElement(
							"TabStyle");
					// Tab fields read without a guard store null when absent; FontColor and
					// iFontColor instead keep their current values.
					if (tabStyle != null) {

						m_objTabStyle.setM_strBackColor(tabStyle
								.getAttributeValue("BackColor"));
						if (tabStyle.getAttributeValue("FontColor") != null)
							m_objTabStyle.setM_strFontColor(tabStyle
									.getAttributeValue("FontColor"));

						m_objTabStyle.setM_strFontSize(tabStyle
								.getAttributeValue("FontSize"));
						m_objTabStyle.setM_strFontWeight(tabStyle
								.getAttributeValue("FontWeight"));
						m_objTabStyle.setM_strFontstyle(tabStyle
								.getAttributeValue("FontStyle"));
						m_objTabStyle.setM_strFontFamily(tabStyle
								.getAttributeValue("FontFamily"));
						if (tabStyle.getAttributeValue("iFontColor") != null)
							m_objTabStyle.setM_striFontColor(tabStyle
									.getAttributeValue("iFontColor"));
						// ControlStyle is set before the color fallbacks below because the Style2
						// check reads the value stored here.
						if (tabStyle.getAttributeValue("ControlStyle") != null)
							m_objTabStyle.setM_strControlStyle(tabStyle
									.getAttributeValue("ControlStyle"));
						else
							m_objTabStyle.setM_strControlStyle("Style1");
					//tab input theme changes
					if (tabStyle.getAttributeValue("CombinedFontWeight") != null) {
						m_objTabStyle.setM_strCombinedFontWeight(tabStyle
								.getAttributeValue("CombinedFontWeight"));
					} else {
						renderCombinedFontWeight(tabStyle
								.getAttributeValue("FontWeight"), tabStyle
								.getAttributeValue("FontStyle"), tabStyle
								.getAttributeValue("FontFamily"), "Tabs");
					}

					// Without ActiveBackColor the active tab takes the theme color, which already
					// reflects this theme's ThemeColor attribute because the form style is applied
					// first.
					if (tabStyle.getAttributeValue("ActiveBackColor") != null) {
						m_objTabStyle.setM_strActiveBackColor(tabStyle.getAttributeValue("ActiveBackColor"));
					}
					else{
						m_objTabStyle.setM_strActiveBackColor(m_objFormStyle.getM_strThemeColor());
					}
					
					if (tabStyle.getAttributeValue("InActiveBackColor") != null){
						m_objTabStyle.setM_strInActiveBackColor(tabStyle.getAttributeValue("InActiveBackColor"));
					}
					else{
						m_objTabStyle.setM_strInActiveBackColor("ffffff");
					}
					
					// Style2 swaps the fallbacks: with no ActiveBackColor the active tab gets
					// "ffffff" and the inactive tab the theme color, replacing both values set
					// just above. An explicit InActiveBackColor is replaced in this case too.
					if(tabStyle.getAttributeValue("ActiveBackColor") == null
							&&
							"Style2".equals(m_objTabStyle.getM_strControlStyle())){
						m_objTabStyle.setM_strActiveBackColor("ffffff");
						m_objTabStyle.setM_strInActiveBackColor(m_objFormStyle.getM_strThemeColor());
					}
					
					// TabBorderStyle and TabType each fall back to "1" when missing.
					if (tabStyle.getAttributeValue("TabBorderStyle") != null){
						m_objTabStyle.setM_strTabBorderStyle(tabStyle.getAttributeValue("TabBorderStyle"));
					}
					else{
						m_objTabStyle.setM_strTabBorderStyle("1");
					}
					
					if (tabStyle.getAttributeValue("TabType") != null){
						m_objTabStyle.setM_strTabType(tabStyle.getAttributeValue("TabType"));
					}
					else{
						m_objTabStyle.setM_strTabType("1");
					}
					}
					
					Element tableStyle = themes.get(i).getFirstChildElement(
							"TableStyle");
					// Table fallbacks when missing: ControlStyle "Style1", border color "ccc",
					// border width "1", header font family "2", header size "4", header color
					// "000000". HeaderBackColor, FontAlign and the alternate row settings keep
					// their current values when missing.
					if (tableStyle != null) {
						m_objTableStyle.setM_strBackColor(tableStyle
								.getAttributeValue("BackColor"));

						if (tableStyle.getAttributeValue("ControlStyle") != null)
							m_objTableStyle
									.setM_strControlStyle(tableStyle
											.getAttributeValue("ControlStyle"));
						else
							m_objTableStyle.setM_strControlStyle("Style1");
						if (tableStyle.getAttributeValue("Bordercolor") != null)
							m_objTableStyle
									.setM_strBorderColor(tableStyle
											.getAttributeValue("Bordercolor"));
						else
							m_objTableStyle.setM_strBorderColor("ccc");

						if (tableStyle.getAttributeValue("Bordersize") != null)
							m_objTableStyle
									.setM_strBorderWidth(tableStyle
											.getAttributeValue("Bordersize"));
						else
							m_objTableStyle.setM_strBorderWidth("1");

						m_objTableStyle.setM_strFontColor(tableStyle
								.getAttributeValue("FontColor"));
						m_objTableStyle.setM_strFontSize(tableStyle
								.getAttributeValue("FontSize"));
						m_objTableStyle.setM_strFontWeight(tableStyle
								.getAttributeValue("FontWeight"));
						m_objTableStyle.setM_strFontstyle(tableStyle
								.getAttributeValue("FontStyle"));
						m_objTableStyle.setM_strFontFamily(tableStyle
								.getAttributeValue("FontFamily"));
						//table input theme changes
						if (tableStyle.getAttributeValue("HeaderFontFamily") != null)
							m_objTableStyle
									.setM_strHeaderFontFamily(tableStyle
											.getAttributeValue("HeaderFontFamily"));
						else
							m_objTableStyle.setM_strHeaderFontFamily("2");

						if (tableStyle.getAttributeValue("HeaderFontSize") != null)
							m_objTableStyle
									.setM_strHeaderFontSize(tableStyle
											.getAttributeValue("HeaderFontSize"));
						else
							m_objTableStyle.setM_strHeaderFontSize("4");

						if (tableStyle.getAttributeValue("HeaderFontColor") != null)
							m_objTableStyle
									.setM_strHeaderFontColor(tableStyle
											.getAttributeValue("HeaderFontColor"));
						else
							m_objTableStyle.setM_strHeaderFontColor("000000");

						if (tableStyle.getAttributeValue("HeaderBackColor") != null) {
							m_objTableStyle
									.setM_strHeaderBackColor(tableStyle.getAttributeValue("HeaderBackColor"));
						}
						
						if (tableStyle.getAttributeValue("FontAlign") != null) 
							m_objTableStyle.setM_strFontAlignment(
									tableStyle.getAttributeValue("FontAlign"));
						
						if (tableStyle.getAttributeValue("AltRowColor") != null) 
							m_objTableStyle.setM_strAltRowColor(
									tableStyle.getAttributeValue("AltRowColor"));
						
						if (tableStyle.getAttributeValue("AltRowColorCheck") != null) 
							m_objTableStyle.setM_bAltRowColor(
									Boolean.valueOf(tableStyle.getAttributeValue("AltRowColorCheck")));
						
						if (tableStyle.getAttributeValue("CombinedFontWeight") != null) {
							m_objTableStyle.setM_strCombinedFontWeight(tableStyle
									.getAttributeValue("CombinedFontWeight"));
						} else {
							renderCombinedFontWeight(tableStyle
									.getAttributeValue("FontWeight"), tableStyle
									.getAttributeValue("FontStyle"), tableStyle
									.getAttributeValue("FontFamily"), "Table");
						}

						// The header's combined weight is derived separately from the
						// HeaderFontWeight, HeaderFontStyle and HeaderFontFamily attributes and
						// stored through the TableHeader branch.
						if (tableStyle.getAttributeValue("CombinedHeaderFontWeight") != null) {
							m_objTableStyle.setM_strCombinedHeaderFontWeight(tableStyle
									.getAttributeValue("CombinedHeaderFontWeight"));
						} else {
							renderCombinedFontWeight(tableStyle
									.getAttributeValue("HeaderFontWeight"), tableStyle
									.getAttributeValue("HeaderFontStyle"), tableStyle
									.getAttributeValue("HeaderFontFamily"), "TableHeader");
						}
					}

					Element tileStyle = themes.get(i).getFirstChildElement(
							"TileStyle");
					// Every tile field except ShowTitle is copied straight from its attribute, so
					// missing ones become null. The TileStyleType attribute feeds the tile style
					// and ButtonStyle feeds the tile button style.
					if (tileStyle != null) {
						// Tile style
						m_objTileStyle.setM_strBtnFontStyle(tileStyle
								.getAttributeValue("BtnFontStyle"));
						m_objTileStyle.setM_strBtnFontWeight(tileStyle
								.getAttributeValue("BtnFontWeight"));
						m_objTileStyle.setM_strBtnFontColor(tileStyle
								.getAttributeValue("BtnFontColor"));
						m_objTileStyle.setM_strBtnFontSize(tileStyle
								.getAttributeValue("BtnFontSize"));
						m_objTileStyle.setM_strBtnFontFamily(tileStyle
								.getAttributeValue("BtnFontFamily"));
						m_objTileStyle.setM_strBtnBorderWidth(tileStyle
								.getAttributeValue("BtnBorderWidth"));
						m_objTileStyle.setM_strBtnBorderColor(tileStyle
								.getAttributeValue("BtnBorderColor"));
						m_objTileStyle.setM_strBtnBackColor(tileStyle
								.getAttributeValue("BtnBackColor"));
						m_objTileStyle.setM_strBtnStyle(tileStyle
								.getAttributeValue("ButtonStyle"));
						m_objTileStyle.setM_strContentFontColor(tileStyle
								.getAttributeValue("ContentFontColor"));
						m_objTileStyle.setM_strContentFontSize(tileStyle
								.getAttributeValue("ContentFontSize"));
						m_objTileStyle.setM_strContentFontFamily(tileStyle
								.getAttributeValue("ContentFontFamily"));
						m_objTileStyle.setM_strTitleFontColor(tileStyle
								.getAttributeValue("TitleFontColor"));
						m_objTileStyle.setM_strTitleFontSize(tileStyle
								.getAttributeValue("TitleFontSize"));
						m_objTileStyle.setM_strTitleFontFamily(tileStyle
								.getAttributeValue("TitleFontFamily"));
						m_objTileStyle.setM_strTitlePlacement(tileStyle
								.getAttributeValue("TitlePlacement"));

						// ShowTitle is true only for the exact lower-case text true; "True" or a
						// missing attribute gives false.
						if (tileStyle.getAttributeValue("ShowTitle") != null
								&& tileStyle.getAttributeValue("ShowTitle")
										.equals("true")) {
							m_objTileStyle.setM_strShowTitle(true);
						} else
							m_objTileStyle.setM_strShowTitle(false);
						m_objTileStyle.setM_strTileBorderWidth(tileStyle
								.getAttributeValue("TileBorderWidth"));
						m_objTileStyle.setM_strTileBorderColor(tileStyle
								.getAttributeValue("TileBorderColor"));
						m_objTileStyle.setM_strTileBackColor(tileStyle
								.getAttributeValue("TileBackColor"));
						m_objTileStyle.setM_strTileStyle(tileStyle
								.getAttributeValue("TileStyleType"));
					}

					// Each Navigation attribute maps to one setter and is applied only when
					// present, so an absent attribute keeps the current navigation value.
					Element navigationStyle = themes.get(i).getFirstChildElement("Navigation");
					if(navigationStyle != null){

						if((navigationStyle.getAttributeValue("NavigationStyle")) != null)
							m_objNavigationStyle.setM_strControlStyle(navigationStyle
									.getAttributeValue("NavigationStyle"));
						// displaynavigation goes through Boolean.valueOf, so only the text true in
						// any letter case turns it on.
						if((navigationStyle.getAttributeValue("displaynavigation")) != null)
							m_objNavigationStyle.setM_bDisplayNavigation(Boolean.valueOf(navigationStyle
									.getAttributeValue("displaynavigation")));
						if((navigationStyle.getAttributeValue("headerimage")) != null)
							m_objNavigationStyle.setM_strHeaderImage(navigationStyle
									.getAttributeValue("headerimage"));
						if((navigationStyle.getAttributeValue("navbtnfontfamily")) != null)
							m_objNavigationStyle.setM_strNavBtnFontFamily(navigationStyle
									.getAttributeValue("navbtnfontfamily"));
						if((navigationStyle.getAttributeValue("navbtnfontsize")) != null)
							m_objNavigationStyle.setM_strNavBtnFontSize(navigationStyle
									.getAttributeValue("navbtnfontsize"));
						if((navigationStyle.getAttributeValue("navBtnCombinedFontWeight")) != null)
							m_objNavigationStyle.setM_strNavBtnCombinedFontWeight(navigationStyle
									.getAttributeValue("navBtnCombinedFontWeight"));

						if((navigationStyle.getAttributeValue("nextBtnText")) != null)
							m_objNavigationStyle.setM_strNextBtnText(navigationStyle
									.getAttributeValue("nextBtnText"));
						if((navigationStyle.getAttributeValue("nextBtnBackColor")) != null)
							m_objNavigationStyle.setM_strNextBtnBackColor(navigationStyle
									.getAttributeValue("nextBtnBackColor"));
						if((navigationStyle.getAttributeValue("nextBtnFontColor")) != null)
							m_objNavigationStyle.setM_strNextBtnFontColor(navigationStyle
									.getAttributeValue("nextBtnFontColor"));
						if((navigationStyle.getAttributeValue("nextBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strNextBtnBackColorboundary(navigationStyle
									.getAttributeValue("nextBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("backBtnText")) != null)
							m_objNavigationStyle.setM_strBackBtnText(navigationStyle
									.getAttributeValue("backBtnText"));
						if((navigationStyle.getAttributeValue("backBtnBackColor")) != null)
							m_objNavigationStyle.setM_strBackBtnBackColor(navigationStyle
									.getAttributeValue("backBtnBackColor"));
						if((navigationStyle.getAttributeValue("backBtnFontColor")) != null)
							m_objNavigationStyle.setM_strBackBtnFontColor(navigationStyle
									.getAttributeValue("backBtnFontColor"));
						if((navigationStyle.getAttributeValue("backBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strBackBtnBackColorboundary(navigationStyle
									.getAttributeValue("backBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("saveBtnText")) != null)
							m_objNavigationStyle.setM_strSaveBtnText(navigationStyle
									.getAttributeValue("saveBtnText"));
						if((navigationStyle.getAttributeValue("saveBtnBackColor")) != null)
							m_objNavigationStyle.setM_strSaveBtnBackColor(navigationStyle
									.getAttributeValue("saveBtnBackColor"));
						if((navigationStyle.getAttributeValue("saveBtnFontColor")) != null)
							m_objNavigationStyle.setM_strSaveBtnFontColor(navigationStyle
									.getAttributeValue("saveBtnFontColor"));
						if((navigationStyle.getAttributeValue("saveBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strSaveBtnBackColorboundary(navigationStyle
									.getAttributeValue("saveBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("saveExitBtnText")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnText(navigationStyle
									.getAttributeValue("saveExitBtnText"));
						if((navigationStyle.getAttributeValue("saveExitBtnBackColor")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnBackColor(navigationStyle
									.getAttributeValue("saveExitBtnBackColor"));
						if((navigationStyle.getAttributeValue("saveExitBtnFontColor")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnFontColor(navigationStyle
									.getAttributeValue("saveExitBtnFontColor"));
						if((navigationStyle.getAttributeValue("saveExitBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strSaveExitBtnBackColorboundary(navigationStyle
									.getAttributeValue("saveExitBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("finishBtnText")) != null)
							m_objNavigationStyle.setM_strFinishBtnText(navigationStyle
									.getAttributeValue("finishBtnText"));
						if((navigationStyle.getAttributeValue("finishBtnBackColor")) != null)
							m_objNavigationStyle.setM_strFinishBtnBackColor(navigationStyle
									.getAttributeValue("finishBtnBackColor"));
						if((navigationStyle.getAttributeValue("finishBtnFontColor")) != null)
							m_objNavigationStyle.setM_strFinishBtnFontColor(navigationStyle
									.getAttributeValue("finishBtnFontColor"));
						if((navigationStyle.getAttributeValue("finishBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strFinishBtnBackColorboundary(navigationStyle
									.getAttributeValue("finishBtnBackColorboundary"));

						if((navigationStyle.getAttributeValue("moveSelBtnText")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnText(navigationStyle
									.getAttributeValue("moveSelBtnText"));
						if((navigationStyle.getAttributeValue("moveSelBtnBackColor")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnBackColor(navigationStyle
									.getAttributeValue("moveSelBtnBackColor"));
						if((navigationStyle.getAttributeValue("moveSelBtnFontColor")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnFontColor(navigationStyle
									.getAttributeValue("moveSelBtnFontColor"));
						if((navigationStyle.getAttributeValue("moveSelBtnBackColorboundary")) != null)
							m_objNavigationStyle.setM_strMoveSelBtnBackColorboundary(navigationStyle
									.getAttributeValue("moveSelBtnBackColorboundary"));

					}
					// Stops at the first matching theme.
					break;
				}
			}

		}
		//regenerate the form buffer xml
		m_objDesigner.generateFormBufferXml();
	}




	/**
	 * Pushes the global style down to element-level properties by calling the designer's
	 * overridePropertyJava once for each pair of element type and property name: 5 types times 13
	 * names gives 65 calls. The override element type and property type are set on the designer
	 * just before each call, which takes no arguments. The form buffer XML is regenerated once
	 * after all calls.
	 */
	public void updateLocalElements() {

		String[] inputElementProperty = { "bordercolor", "borderwidth", "Fontcolor", "BackColor", "SectionBackColor",
				"FontSize", "FontWeight", "FontStyle", "FontFamily", "FontAlign", "FontLayout", "ControlStyle",
				"DateStyle" };
		String[] elementType = { "input", "frame", "label", "button", "table" };
		int elementcount = 0;

		for (elementcount = 0; elementcount < elementType.length; elementcount++) {
			// The element type is set once per outer pass and stays in place for all 13 property
			// calls of that pass.
			m_objDesigner.setM_strOverrideElementType(elementType[elementcount]);
			for (int elements = 0; elements < inputElementProperty.length; elements++) {
				
				m_objDesigner.setM_strPropertytype(inputElementProperty[elements]);

				m_objDesigner.overridePropertyJava();

			}

		}
		m_objDesigner.generateFormBufferXml();
	}
	
	/**
	 * Copies the form style's theme color into the section, button and tab back colors, then
	 * regenerates the form buffer XML.
	 */
	public void setThemeColor() {
		
		// Marked as changed because, unlike applying a stored theme, this edits the styles
		// directly.
		m_objDesigner.setM_bIsChanged(true);
		String[] elementType = { "frame", "button", "table", "tab" };
		// Read once; the three back colors below all receive this same value.
		String themeColor = m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor();
		m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBackColor(themeColor);
		m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle()
				.setM_strBackColor(themeColor);
		m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle()
				.setM_strBackColor(themeColor);
		
		m_objDesigner.generateFormBufferXml();
		
	}
	
	// Steps each style's font size up or down by 2, clamped to fixed bounds per style
public void setFontSize() {
		
		// Marks the designer changed, then steps sizes according to the form style's SetFontSize
		// value. "large" and "small" are matched ignoring case; any other value skips straight to
		// the FontSize overrides at the end.
		m_objDesigner.setM_bIsChanged(true);
		
		String[] elementType = { "input", "frame", "button", "table", "label", "tab" };
		
		// Large branch: every size grows by 2 up to a cap, with 22 for the form, 18 for the
		// section and 16 for all others.
		if(m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strSetFontSize()
				.equalsIgnoreCase("large")){
			
			// Integer.parseInt is applied to the stored text without a check, so an empty or
			// non-numeric size throws NumberFormatException and the method ends before the
			// overrides run; only the section size is tested for empty. Example for the form size:
			// "18" becomes "20"; "20" gives 22, not below 22, so the else branch stores "22"; "21"
			// also becomes "22".
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) + 2 < 22){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize("22");
			}
			
			
			// The section size may be empty; an empty value, or one whose step would reach 18, is
			// set to "18", otherwise it grows by 2. Example: "" gives "18", "14" gives "16", "16"
			// gives "18".
			if( !m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize().isEmpty() && 
					Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) + 2 < 18){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize("18");
			}
			
			// Button, table, input, input label, label and tab sizes share the cap 16. Example:
			// "13" becomes "15"; "14" gives 16, which is not below 16, so "16" is stored.
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize("16");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize("16");
			}
			
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize("16");
			}
			
			// The input style's label font size is stepped separately from the input font size,
			// with the same cap of 16.
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize("16");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize("16");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize("16");
			}
			
			
			
		}else if(m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle()
				.getM_strSetFontSize().equalsIgnoreCase("small")){
			
			// Small branch: the form size shrinks by 2 but not below 6. Example: "10" becomes "8";
			// "8" gives 6, not above 6, so "6"; "7" also becomes "6".
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) - 2 > 6){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize("6");
			}
			
			
			// An empty section size is set to "2"; otherwise it shrinks by 2 while the result
			// stays above 2. Example: "6" becomes "4", "4" gives 2, not above 2, so "2".
			if( !m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize().isEmpty() 
					&& Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) - 2 > 2){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize("2");
			}
			
			// The remaining sizes shrink by 2 down to "0". Example: "3" becomes "1"; "2" gives 0,
			// not above 0, so "0".
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize("0");
			}
			
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize("0");
			}
			
		}
		
		// Only the FontSize property is overridden, once for each of the six element types listed
		// at the top of the method, and the form buffer XML is regenerated once afterwards.
		m_objDesigner.setM_strPropertytype("FontSize");
		
		for (int elementcount = 0; elementcount < elementType.length; elementcount++) {
			m_objDesigner.setM_strOverrideElementType(elementType[elementcount]);
			m_objDesigner.overridePropertyJava();
		}
		
		m_objDesigner.generateFormBufferXml();
	}
	
	

	/**
	 * The change flag is cleared before the buffer is written. If the existing buffer cannot be
	 * read or createTheme cannot write the file, the IOException leaves the list, selection and
	 * entered name unchanged.
	 */
	public void addTheme() {
		m_objDesigner.setM_bIsChanged(false);
		try {
			// The buffer holds every theme already in the file plus one new Theme built from the
			// current global style and m_strThemeName; createTheme then replaces the file content
			// with it.
			String strThemeBuffer = getThemeBuffer(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle());

			createTheme(strThemeBuffer);
			// The dropdown gets the new name as both value and label and the selection moves to
			// it. Names are not compared with existing entries here; parseOutXmlTheme makes its
			// own case-insensitive check before calling.
			m_arrThemeList.add(new SelectItem(m_strThemeName, m_strThemeName));
			m_strSelectedTheme = m_strThemeName;
			// Emptied so the next theme starts from a blank name.
			m_strThemeName = "";
		} catch (IOException ex) {

		}
	}

	/**
	 * Entry point for themes made by the user: clears the system flag so the saved Theme carries
	 * SystemTheme false, since a server import or a loaded system theme may have left it true.
	 */
	public void addThemeFromUi() {
		m_bSystemTheme = false;
		addTheme();
	}

	/**
	 * Each call overwrites iformstemp/themebuffer.xml with the full XML given. Earlier content is
	 * not merged, so the caller must pass the complete buffer. A failure to write the file reaches
	 * the caller as an IOException.
	 */
	public void createTheme(String strXml) throws IOException {

		FileOutputStream fosProcess = null;
		try {
			String strApplicationPath = "";	
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			strApplicationPath = config.getPath("IFORM_Config_Location");
			// Same path rule as renderTheme: a null or literal "null" config value leaves an empty
			// prefix, so the file is resolved relative to the working directory.
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";					
			}							
			else
			{
				strApplicationPath = strApplicationPath.trim();
				if(!strApplicationPath.endsWith(File.separator)&&strApplicationPath.length()!=0)
				{
					strApplicationPath = strApplicationPath+File.separator;
				}
			}
			File formDir = new File(strApplicationPath + "iformstemp");
			// mkdir creates only the last folder level. If the parent path is missing, the
			// directory is not made and createNewFile below fails, and that failure reaches the caller.
			if (!formDir.isDirectory())
				formDir.mkdir();

			File f = new File(formDir + File.separator + "themebuffer.xml");

			// Replace any existing buffer file with the new content
			if (f.exists())
				f.delete();

			f.createNewFile();

			fosProcess = new FileOutputStream(f);

			// Written as UTF-8 bytes. The close in finally repeats this close, and closing a
			// FileOutputStream a second time has no effect.
			fosProcess.write(strXml.getBytes("UTF-8"));
			fosProcess.flush();
			fosProcess.close();

		} catch (Exception ex) {
			// Every exception in the body, checked or not, becomes the cause of an IOException,
			// which is the only type callers need to catch.
			throw new IOException(ex);
		}finally{
			if(fosProcess != null)
				fosProcess.close();
		}
	}

	/**
	 * Read by getThemeBuffer for the ThemeName attribute and the fixed-color check.
	 */
	public String getM_strThemeName() {
		return m_strThemeName;
	}

	public void setM_strThemeName(String m_strThemeName) {
		// Set from the theme name input; parseOutXmlTheme also sets it directly for each imported
		// theme.
		this.m_strThemeName = m_strThemeName;
	}

	// Fills the theme list from the local buffer file, then from the server when cabinet info is present
	private void populateThemeBuffer() throws ValidityException, ParsingException, IOException {
		FileOutputStream fosProcess = null;
		try {

			String strApplicationPath = "";	
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			strApplicationPath = config.getPath("IFORM_Config_Location");
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";					
			}							
			else
			{
				strApplicationPath = strApplicationPath.trim();
				if(!strApplicationPath.endsWith(File.separator)&&strApplicationPath.length()!=0)
				{
					strApplicationPath = strApplicationPath+File.separator;
				}
			}
			File formDir = new File(strApplicationPath + "iformstemp");
			// Created if missing so the empty buffer file below can be written.
			if (!formDir.isDirectory())
				formDir.mkdir();

			File f = new File(formDir + File.separator + "themebuffer.xml");

				
			if (f != null) {
				if (f.exists()) {
					Builder build = new Builder();
					Document doc = build.build(f);
					Element rootNode = doc.getRootElement();
					Element tmpElem = null;
					int themecount = 0, tot_themes = 0;
					Elements themes = rootNode.getChildElements("Theme");
					boolean contains;
					tot_themes = themes.size();
					// The placeholder goes first so it heads the dropdown. It is added only when
					// the file already existed at this call, so the load that first creates the
					// file lists no placeholder.
					m_arrThemeList.add(new SelectItem("Select", m_selectString));
					for (int i = 0; i < tot_themes; i++) {
						contains = false;
						tmpElem = themes.get(i);
						String themeName = tmpElem.getAttributeValue("ThemeName");
							// Case-insensitive duplicate check against every entry so far,
							// placeholder included. Example: Theme elements named Blue and then
							// blue produce one entry, the first name seen.
							for (themecount = 0; themecount < m_arrThemeList.size(); themecount++) {

								if (m_arrThemeList.get(themecount).getValue().toString().equalsIgnoreCase(themeName)) {
									contains = true;

								}
							}

							if (!contains) {
								SelectItem selObject = new SelectItem(themeName, themeName);

								m_arrThemeList.add(selObject);

							}

					}

				}

			}
			// A missing file is seeded with an empty Themes root, so later reads through
			// findExistingThemes and renderTheme find a parseable document.
			if (!f.exists()) {
				f.createNewFile();
				fosProcess = new FileOutputStream(f);
				fosProcess.write("<Themes />".getBytes("UTF-8"));
				fosProcess.flush();
				fosProcess.close();
			}
			// The server step runs only when the session has cabinet info. The port text is parsed
			// with Integer.parseInt, and a failure here, like any earlier one, ends the method in
			// the catch below with the list as built so far.
			if (m_objDesigner
					.getIFormSession().getM_objIFormCabinetInfo() != null) {
				String strInXml = GenerateXML_GetThemeList(m_objDesigner
						.getIFormSession());
				String strOutXml = execute("OA_GetThemeList", strInXml, m_objDesigner
						.getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(),
						Integer.parseInt(m_objDesigner
								.getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()),
						m_objDesigner
								.getIFormSession().getM_objIFormCabinetInfo().getM_strAppServerType());
				parseOutXmlTheme(strOutXml, m_objDesigner
						.getIFormSession());
			}
		} catch (Exception ex) {

		}finally{
			if(fosProcess != null)
				fosProcess.close();
		}

	}

	/**
	 * Returns the root element of the buffer file when the file exists, whatever number of Theme
	 * children it has, or a new detached Themes element when it does not. Read and parse errors
	 * propagate to the caller.
	 */
	private Element findExistingThemes() throws ValidityException, ParsingException, IOException {
		String strApplicationPath = "";	
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		strApplicationPath = config.getPath("IFORM_Config_Location");
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
		{
			strApplicationPath = "";					
		}							
		else
		{
			strApplicationPath = strApplicationPath.trim();
			if(!strApplicationPath.endsWith(File.separator)&&strApplicationPath.length()!=0)
			{
				strApplicationPath = strApplicationPath+File.separator;
			}
		}
		File formDir = new File(strApplicationPath + "iformstemp");
		// Makes the directory if missing, like the other file methods, though this method only
		// reads.
		if (!formDir.isDirectory())
			formDir.mkdir();

		File f = new File(formDir + File.separator + "themebuffer.xml");
		Element eThemes = null;
		Elements themes;
		
		// Fallback root for a missing file; getThemeBuffer appends to it just as it does to a
		// parsed root.
		eThemes =  new Element("Themes");
		
		if (f != null) {
			if (f.exists()) {
				Builder build = new Builder();
				Document doc = build.build(f);
				eThemes = doc.getRootElement();
				themes =  eThemes.getChildElements("Theme");
				
				if(themes.size() > 0)
					return eThemes;
			}
		}
		
		return eThemes;
	}



	
	/**
	 * Builds the complete buffer text: existing themes from the file plus one new Theme element
	 * named after m_strThemeName, carrying its SystemTheme flag and one child per style section,
	 * serialized with the root's toXML. It only builds the string; createTheme writes it.
	 */
	public String getThemeBuffer(IGlobalFormStyle globalFormStyle) throws IOException {
		Element eThemesRoot = null;
		// Any exception from findExistingThemes, such as a malformed buffer file, reaches the
		// caller as an IOException, so no theme is built without the existing themes root.
		try{
			eThemesRoot = findExistingThemes();
		}catch(Exception e){
			// Any failure from findExistingThemes, such as a malformed file, stops the build
			// before a Theme element is made.
			throw new IOException(e);
		}
		
		//Output
		String strThemeBuffer = "";
		Element eThemeRoot = null;
		Element style;
		
		eThemeRoot = new Element("Theme");
		// Appended without looking for an existing theme of the same name; renderTheme,
		// removeThemes and modifyThemes each act on the first match in file order.
		eThemeRoot.addAttribute(new Attribute("ThemeName",getM_strThemeName()));
		eThemeRoot.addAttribute(new Attribute("SystemTheme",isM_bSystemTheme()+""));
		
		//Theme color
		if(getM_strThemeName().equalsIgnoreCase("Professional")){
			eThemeRoot.addAttribute(new Attribute("ThemeColor", "0072c6"));
		}else if(getM_strThemeName().equalsIgnoreCase("Classic")){
			eThemeRoot.addAttribute(new Attribute("ThemeColor", "d4d6d4"));
		}else if(getM_strThemeName().equalsIgnoreCase("Oceanic")){
			eThemeRoot.addAttribute(new Attribute("ThemeColor", "425584"));
		}else{
			eThemeRoot.addAttribute(new Attribute("ThemeColor", globalFormStyle.getM_objFormStyle().getM_strThemeColor()));
		}
		
		//Form style
		style = new Element("FormStyle");
		// Core font and color attributes are written unconditionally; optional ones only when
		// their getter is not null, so renderTheme's presence checks later keep current values for
		// them.
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objFormStyle().getM_strBackColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strBackColorboundary() != null)
			style.addAttribute(new Attribute("BackColorBoundary", globalFormStyle.getM_objFormStyle().getM_strBackColorboundary()));
		// The attribute spelling BoderSize matches the name renderTheme reads, so both sides must
		// change together.
		if(globalFormStyle.getM_objFormStyle().getM_strBorderSize() != null)
			style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objFormStyle().getM_strBorderSize()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objFormStyle().getM_strFontFamily()));
		if(globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment() != null)
			style.addAttribute(new Attribute("HeaderAllignment", globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment()));
		if(globalFormStyle.getM_objFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objFormStyle().getM_strCombinedFontWeight()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormWidthType()!=null)
			style.addAttribute(new Attribute("FormWidthType", globalFormStyle.getM_objFormStyle().getM_strFormWidthType()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormWidth()!=null)
			style.addAttribute(new Attribute("FormWidth", globalFormStyle.getM_objFormStyle().getM_strFormWidth()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()!=null)
			style.addAttribute(new Attribute("FormBackgroundColor", globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strbgActiveColor() != null)
			style.addAttribute(new Attribute("BGActiveColor", globalFormStyle.getM_objFormStyle().getM_strbgActiveColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor() != null)
			style.addAttribute(new Attribute("BGInactiveColor", globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor() != null)
			style.addAttribute(new Attribute("MenuActiveColor", globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor() != null)
			style.addAttribute(new Attribute("MenuInactiveColor", globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor()));
		// Boolean fields are stored as text through String.valueOf, giving true or false, which
		// renderTheme reads back with Boolean.valueOf.
		if(globalFormStyle.getM_objFormStyle().getM_bAddGradient() != null)
			style.addAttribute(new Attribute("AddGradient", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bAddGradient())));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientColor1() != null)
			style.addAttribute(new Attribute("GradientColor1", globalFormStyle.getM_objFormStyle().getM_strGradientColor1()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientColor2() != null)
			style.addAttribute(new Attribute("GradientColor2", globalFormStyle.getM_objFormStyle().getM_strGradientColor2()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent1() != null)
			style.addAttribute(new Attribute("GradientPercent1", globalFormStyle.getM_objFormStyle().getM_strGradientPercent1()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent2() != null)
			style.addAttribute(new Attribute("GradientPercent2", globalFormStyle.getM_objFormStyle().getM_strGradientPercent2()));
		if(globalFormStyle.getM_objFormStyle().getM_strGradientAngles() != null)
			style.addAttribute(new Attribute("GradientAngles", globalFormStyle.getM_objFormStyle().getM_strGradientAngles()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormVertical() != null)
			style.addAttribute(new Attribute("FormVertical", globalFormStyle.getM_objFormStyle().getM_strFormVertical()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormHorizontal() != null)
			style.addAttribute(new Attribute("FormHorizontal", String.valueOf(globalFormStyle.getM_objFormStyle().getM_strFormHorizontal())));
		if(globalFormStyle.getM_objFormStyle().getM_strTopPercent() != null)
			style.addAttribute(new Attribute("TopPercent", globalFormStyle.getM_objFormStyle().getM_strTopPercent()));
		if(globalFormStyle.getM_objFormStyle().getM_strLeftPercent() != null)
			style.addAttribute(new Attribute("LeftPercent", globalFormStyle.getM_objFormStyle().getM_strLeftPercent()));
		if(globalFormStyle.getM_objFormStyle().getM_strRightPercent() != null)
			style.addAttribute(new Attribute("RightPercent", globalFormStyle.getM_objFormStyle().getM_strRightPercent()));
		if(globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight() != null)
			style.addAttribute(new Attribute("FitToContentHeight", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight())));
		if(globalFormStyle.getM_objFormStyle().getM_strFormAllignments() != null)
			style.addAttribute(new Attribute("FormAllignments", globalFormStyle.getM_objFormStyle().getM_strFormAllignments()));
		if(globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor() != null)
			style.addAttribute(new Attribute("ScreenBackgroundColor", globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg() != null)
			style.addAttribute(new Attribute("ScreenBackgroundImage", globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg()));
		// The carousel is stored as the single joined string, not as the list itself; renderTheme
		// splits it on "<" when loading.
		if(globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages() != null)
			style.addAttribute(new Attribute("SelectedCarouselImages", globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages()));
		if(globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows() != null)
			style.addAttribute(new Attribute("EnableSliderArrows", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows())));
		if(globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll() != null)
			style.addAttribute(new Attribute("AllowAutoScroll", String.valueOf(globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll())));
		if(globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio() != null)
			style.addAttribute(new Attribute("ScreenBackgroundRadio", globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio()));		
		if(globalFormStyle.getM_objFormStyle().getM_strbgImageWidth() != null)
			style.addAttribute(new Attribute("ScreenBgImgWidth", globalFormStyle.getM_objFormStyle().getM_strbgImageWidth()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormBorderColor() != null)
			style.addAttribute(new Attribute("FormBorderColor", globalFormStyle.getM_objFormStyle().getM_strFormBorderColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth() != null)
			style.addAttribute(new Attribute("FormBorderWidth", globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth()));
		
		//form min and max width
		if(globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth() != null)
			style.addAttribute(new Attribute("FormMaxWidth", globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth()));
		if(globalFormStyle.getM_objFormStyle().getM_strFormMinWidth() != null)
			style.addAttribute(new Attribute("FormMinWidth", globalFormStyle.getM_objFormStyle().getM_strFormMinWidth()));


		eThemeRoot.appendChild(style);

		//Label style
		style = new Element("LabelStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objLabelFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objLabelFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objLabelFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objLabelFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objLabelFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objLabelFormStyle().getM_strTextAlignment()));
		if(globalFormStyle.getM_objLabelFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		eThemeRoot.appendChild(style);

		//Input style
		style = new Element("InputStyle");
		style.addAttribute(new Attribute("FontStyle",globalFormStyle.getM_objInputFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objInputFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objInputFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objInputFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor",globalFormStyle.getM_objInputFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily",globalFormStyle.getM_objInputFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign",globalFormStyle.getM_objInputFormStyle().getM_strFontAlignment()));
		// FontLayout and LabelAllignment carry the same flag; renderTheme lets LabelAllignment
		// decide the final value.
		style.addAttribute(new Attribute("FontLayout",String.valueOf(globalFormStyle.getM_objInputFormStyle().isM_strFontLayout())));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null)
			style.addAttribute(new Attribute("DisbledCombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
	
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateStyle() !=null)
			style.addAttribute(new Attribute("DateStyle", globalFormStyle.getM_objInputFormStyle().getM_strDateStyle()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strBorderColor()!= null)
			style.addAttribute(new Attribute("BackColorBoundary",globalFormStyle.getM_objInputFormStyle().getM_strBorderColor()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strBorderWidth() != null)
			style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objInputFormStyle().getM_strBorderWidth()));
		
		//textbox style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextBox() != null)
			style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextBox()));
		else{
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		//checkbox style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCheckbox() != null)
			style.addAttribute(new Attribute("ControlStyleCheckbox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		else{
			style.addAttribute(new Attribute("ControlStyleCheckbox","Style1"));
		}
		//combobox style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCombobox() != null)
			style.addAttribute(new Attribute("ControlStyleCombobox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCombobox()));
		else{
			style.addAttribute(new Attribute("ControlStyleCombobox","Style1"));
		}
		//datepick style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleDatepick() != null)
			style.addAttribute(new Attribute("ControlStyleDatepick", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleDatepick()));
		else{
			style.addAttribute(new Attribute("ControlStyleDatepick","Style1"));
		}
		//radio style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleRadio() != null)
			style.addAttribute(new Attribute("ControlStyleRadio", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleRadio()));
		else{
			style.addAttribute(new Attribute("ControlStyleRadio","Style1"));
		}
		//textarea style
		if(globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextarea() != null)
			style.addAttribute(new Attribute("ControlStyleTextarea", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextarea()));
		else{
			style.addAttribute(new Attribute("ControlStyleTextarea","Style1"));
		}
		
		if(globalFormStyle.getM_objInputFormStyle().isM_strFontLayout())
		style.addAttribute(new Attribute("LabelAllignment","true"));
		else
		style.addAttribute(new Attribute("LabelAllignment","false"));
		// DateFormat, DateSeparator and LabelInputRatio fall back to the same defaults renderTheme
		// uses when loading.
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateFormat() != null)
			style.addAttribute(new Attribute("DateFormat",globalFormStyle.getM_objInputFormStyle().getM_strDateFormat()));
		else{
			style.addAttribute(new Attribute("DateFormat","1"));
		}
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateSeparator() != null)
			style.addAttribute(new Attribute("DateSeparator",globalFormStyle.getM_objInputFormStyle().getM_strDateSeparator()));
		else{
			style.addAttribute(new Attribute("DateSeparator","1"));
		}
		if(globalFormStyle.getM_objInputFormStyle().getM_strLabelInputRatio() != null)
			style.addAttribute(new Attribute("LabelInputRatio",globalFormStyle.getM_objInputFormStyle().getM_strLabelInputRatio()));
		else{
			style.addAttribute(new Attribute("LabelInputRatio","ratio1"));
		}
		
		// XOM's addAttribute replaces an existing attribute of the same name, so the disabled,
		// alignment and colon attributes written again further down leave one copy each, holding
		// the last value written.
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily() != null)
			style.addAttribute(new Attribute("DisabledFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()!= null)
			style.addAttribute(new Attribute("DisabledFontSize",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()));
		//Disabled label style
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontSize",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontColor",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelCombinedFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()!= null)
			style.addAttribute(new Attribute("DisabledFontColor",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()!= null)
			style.addAttribute(new Attribute("DisabledFontStyle",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()!= null)
			style.addAttribute(new Attribute("DisabledLabelInputRatio",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()!= null)
			style.addAttribute(new Attribute("DisabledLabelAlignment",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout()!= null)
			style.addAttribute(new Attribute("DisabledFontlayout",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout())));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment() != null)
			style.addAttribute(new Attribute("ColonAlignment",globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment()));
		if(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon() != null)
			style.addAttribute(new Attribute("AlignColon",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon())));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strPickListBackColor() != null)
			style.addAttribute(new Attribute("PicklistBackColor",globalFormStyle.getM_objInputFormStyle().getM_strPickListBackColor()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName() != null)
			style.addAttribute(new Attribute("IdentifierImageName",globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily() != null)
			style.addAttribute(new Attribute("InputLabelFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize() != null)
			style.addAttribute(new Attribute("InputLabelFontSize",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor() != null)
			style.addAttribute(new Attribute("InputLabelFontColor",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight() != null)
			style.addAttribute(new Attribute("InputLabelCombinedFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment() != null)
			style.addAttribute(new Attribute("InputLabelAlignment",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor() != null)
			style.addAttribute(new Attribute("InputLabelBackColor",globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor()));
	
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily() != null)
			style.addAttribute(new Attribute("DisabledFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()!= null)
			style.addAttribute(new Attribute("DisabledFontSize",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontSize()));
		//Disabled label style
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontSize",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontSize()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontColor",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontFamily",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelFontFamily()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelCombinedFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()!= null)
			style.addAttribute(new Attribute("DisabledFontColor",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontColor()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()!= null)
			style.addAttribute(new Attribute("DisabledFontStyle",globalFormStyle.getM_objInputFormStyle().getM_strdisabledFontstyle()));
		if(globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()!= null)
			style.addAttribute(new Attribute("DisabledLabelFontWeight",globalFormStyle.getM_objInputFormStyle().getM_strdisabledLabelFontWeight()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()!= null)
			style.addAttribute(new Attribute("DisabledLabelInputRatio",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelInputRatio()));
		
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout()!= null)
			style.addAttribute(new Attribute("DisabledFontlayout",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_strDisabledFontLayout())));
		if(globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()!= null)
			style.addAttribute(new Attribute("DisabledLabelAlignment",globalFormStyle.getM_objInputFormStyle().getM_strDisabledLabelAlignment()));
	
		if(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon() != null)
			style.addAttribute(new Attribute("AlignColon",String.valueOf(globalFormStyle.getM_objInputFormStyle().getM_bAlignColon())));
		if(globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment() != null)
			style.addAttribute(new Attribute("ColonAlignment",globalFormStyle.getM_objInputFormStyle().getM_strColonAlignment()));
		eThemeRoot.appendChild(style);

		//Button style
		style = new Element("ButtonStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objButtonFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objButtonFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objButtonFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objButtonFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objButtonFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objButtonFormStyle().getM_strFontFamily()));
		
		
		// Border width and color are written only when set; ControlStyle falls back to "Style1".
		if(globalFormStyle.getM_objButtonFormStyle().getM_strBorderWidth()!=null)
			style.addAttribute(new Attribute("BorderSize", globalFormStyle.getM_objButtonFormStyle().getM_strBorderWidth()));
		if(globalFormStyle.getM_objButtonFormStyle().getM_strBorderColor()!= null)
			style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objButtonFormStyle().getM_strBorderColor()));
		
			
		if(globalFormStyle.getM_objButtonFormStyle().getM_strControlStyle() != null)
			style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objButtonFormStyle().getM_strControlStyle()));
		else{
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		
		if(globalFormStyle.getM_objButtonFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objButtonFormStyle().getM_strCombinedFontWeight()));
		eThemeRoot.appendChild(style);
		//Tab sheet style
		style = new Element("TabStyle");
		// Tab ControlStyle is written as is, while TabBorderStyle and TabType fall back to "1"
		// when null.
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTabSheetStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTabSheetStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTabSheetStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTabSheetStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTabSheetStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTabSheetStyle().getM_strFontFamily()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()!=null)
		style.addAttribute(new Attribute("iFontColor", globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()));			
		if(globalFormStyle.getM_objTabSheetStyle().getM_strCombinedFontWeight()!= null){
			style.addAttribute(new Attribute("CombinedFontWeight",globalFormStyle.getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		}
		style.addAttribute(new Attribute("ControlStyle",globalFormStyle.getM_objTabSheetStyle().getM_strControlStyle()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()!=null){
			style.addAttribute(new Attribute("BorderRadius",globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()));
		}
		if(globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()!=null){
			style.addAttribute(new Attribute("ActiveBackColor",globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()));
		}
		if(globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()!=null){
			style.addAttribute(new Attribute("InActiveBackColor",globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()));
			
		}
		
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()!=null){
			style.addAttribute(new Attribute("TabBorderStyle",globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()));
		}else{
			style.addAttribute(new Attribute("TabBorderStyle","1"));
		}
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabType()!=null){
			style.addAttribute(new Attribute("TabType",globalFormStyle.getM_objTabSheetStyle().getM_strTabType()));
		}else{
			style.addAttribute(new Attribute("TabType","1"));
		}
		
		
		
		eThemeRoot.appendChild(style);
			
		//Section style
		style = new Element("SectionStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objSectionFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objSectionFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objSectionFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objSectionFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("SectionBackColor", globalFormStyle.getM_objSectionFormStyle().getM_strSectionBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objSectionFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objSectionFormStyle().getM_strBorderColor()));
		
		
		if(globalFormStyle.getM_objSectionFormStyle().getM_strBorderSize()!=null)
			style.addAttribute(new Attribute("Bordersize",globalFormStyle.getM_objSectionFormStyle().getM_strBorderSize()));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strSectionStyle()!=null){
			style.addAttribute(new Attribute("ControlStyle",globalFormStyle.getM_objSectionFormStyle().getM_strSectionStyle()));
		}else{
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		// RemoveMargins is always written as true or false; the three spacing values fall back to
		// empty strings, matching renderTheme's defaults.
		style.addAttribute(new Attribute("RemoveMargins",String.valueOf(globalFormStyle.getM_objSectionFormStyle().isM_bRemoveMargins())));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()!=null){
			style.addAttribute(new Attribute("InterRowSpacing",globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()));
		}else{
			style.addAttribute(new Attribute("InterRowSpacing",""));
		}
		if(globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()!=null){
			style.addAttribute(new Attribute("ReadOnlyRowSpacing",globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		}else{
			style.addAttribute(new Attribute("ReadOnlyRowSpacing",""));
		}
		
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()!=null){
			style.addAttribute(new Attribute("InterColumnSpacing",globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()));
		}else{
			style.addAttribute(new Attribute("InterColumnSpacing",""));
		}
		
		
		
		eThemeRoot.appendChild(style);
	
		//Table style
		style = new Element("TableStyle");
		// Table font, border, alignment and alternate row attributes are written from their
		// getters; the header family and size only when set.
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTableStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTableStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTableStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTableStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTableStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTableStyle().getM_strFontFamily()));
		//Table header styling
		if(globalFormStyle.getM_objTableStyle().getM_strHeaderFontFamily() !=null){
			style.addAttribute(new Attribute("HeaderFontFamily", globalFormStyle.getM_objTableStyle().getM_strHeaderFontFamily()));
		}
		if(globalFormStyle.getM_objTableStyle().getM_strHeaderFontSize() !=null){
			style.addAttribute(new Attribute("HeaderFontSize", globalFormStyle.getM_objTableStyle().getM_strHeaderFontSize()));
		}
			style.addAttribute(new Attribute("HeaderFontColor", globalFormStyle.getM_objTableStyle().getM_strHeaderFontColor()));
			style.addAttribute(new Attribute("HeaderBackColor", globalFormStyle.getM_objTableStyle().getM_strHeaderBackColor()));
		if(globalFormStyle.getM_objTableStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedFontWeight()));
		
		if(globalFormStyle.getM_objTableStyle().getM_strCombinedHeaderFontWeight() != null)
			style.addAttribute(new Attribute("CombinedHeaderFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		
		if(globalFormStyle.getM_objTableStyle().getM_strControlStyle()!=null){
			style.addAttribute(new Attribute("ControlStyle",globalFormStyle.getM_objTableStyle().getM_strControlStyle()));
		}else{
			style.addAttribute(new Attribute("ControlStyle","Style1"));
		}
		
		
		style.addAttribute(new Attribute("Bordercolor",globalFormStyle.getM_objTableStyle().getM_strBorderColor()));
		style.addAttribute(new Attribute("Bordersize",globalFormStyle.getM_objTableStyle().getM_strBorderWidth()));
		style.addAttribute(new Attribute("FontAlign",globalFormStyle.getM_objTableStyle().getM_strFontAlignment()));
		style.addAttribute(new Attribute("AltRowColor",globalFormStyle.getM_objTableStyle().getM_strAltRowColor()));
		style.addAttribute(new Attribute("AltRowColorCheck",String.valueOf(globalFormStyle.getM_objTableStyle().getM_bAltRowColor())));
		
		

		eThemeRoot.appendChild(style);
		
		//Tile style
		style = new Element("TileStyle");
		// Every tile attribute is written directly from its getter, with ShowTitle turned into the
		// text true or false.
		style.addAttribute(new Attribute("BtnFontStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontStyle()));
		style.addAttribute(new Attribute("BtnFontWeight", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontWeight()));
		style.addAttribute(new Attribute("BtnFontColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontColor()));
		style.addAttribute(new Attribute("BtnFontSize", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontSize()));
		style.addAttribute(new Attribute("BtnFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontFamily()));
		style.addAttribute(new Attribute("BtnBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderWidth()));
		style.addAttribute(new Attribute("BtnBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderColor()));
		style.addAttribute(new Attribute("BtnBackColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBackColor()));
		style.addAttribute(new Attribute("ButtonStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnStyle()));
		style.addAttribute(new Attribute("ContentFontColor", globalFormStyle.getM_objTileFormStyle().getM_strContentFontColor()));
		style.addAttribute(new Attribute("ContentFontSize", globalFormStyle.getM_objTileFormStyle().getM_strContentFontSize()));
		style.addAttribute(new Attribute("ContentFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strContentFontFamily()));
		style.addAttribute(new Attribute("TitleFontColor", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontColor()));
		style.addAttribute(new Attribute("TitleFontSize", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontSize()));
		style.addAttribute(new Attribute("TitleFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontFamily()));
		style.addAttribute(new Attribute("TitlePlacement", globalFormStyle.getM_objTileFormStyle().getM_strTitlePlacement()));
		if(globalFormStyle.getM_objTileFormStyle().isM_strShowTitle())
			style.addAttribute(new Attribute("ShowTitle","true"));
		else
			style.addAttribute(new Attribute("ShowTitle","false"));
		style.addAttribute(new Attribute("TileBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderWidth()));
		style.addAttribute(new Attribute("TileBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderColor()));
		style.addAttribute(new Attribute("TileBackColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBackColor()));
		style.addAttribute(new Attribute("TileStyleType", globalFormStyle.getM_objTileFormStyle().getM_strTileStyle()));
		eThemeRoot.appendChild(style);
		
		
		//Navigation toolbar style
		style = new Element("Navigation");
		// Navigation attributes are written directly from their getters; displaynavigation becomes
		// true or false.
		style.addAttribute(new Attribute("NavigationStyle", globalFormStyle.getM_objNavigationStyle().getM_strControlStyle()));
		if(globalFormStyle.getM_objNavigationStyle().getM_bDisplayNavigation())
			style.addAttribute(new Attribute("displaynavigation","true"));
		else
			style.addAttribute(new Attribute("displaynavigation","false"));
		style.addAttribute(new Attribute("headerimage", globalFormStyle.getM_objNavigationStyle().getM_strHeaderImage()));
		style.addAttribute(new Attribute("navbtnfontfamily", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontFamily()));
		style.addAttribute(new Attribute("navbtnfontsize", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontSize()));
		style.addAttribute(new Attribute("navBtnCombinedFontWeight", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight()));
		style.addAttribute(new Attribute("nextBtnText", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnText()));
		style.addAttribute(new Attribute("nextBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnBackColor()));
		style.addAttribute(new Attribute("nextBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnFontColor()));
		style.addAttribute(new Attribute("nextBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnBackColorboundary()));
		style.addAttribute(new Attribute("backBtnText", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnText()));
		style.addAttribute(new Attribute("backBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnBackColor()));
		style.addAttribute(new Attribute("backBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnFontColor()));
		style.addAttribute(new Attribute("backBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnBackColorboundary()));
		style.addAttribute(new Attribute("saveBtnText", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnText()));
		style.addAttribute(new Attribute("saveBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnBackColor()));
		style.addAttribute(new Attribute("saveBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnFontColor()));
		style.addAttribute(new Attribute("saveBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnBackColorboundary()));
		style.addAttribute(new Attribute("saveExitBtnText", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnText()));
		style.addAttribute(new Attribute("saveExitBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnBackColor()));
		style.addAttribute(new Attribute("saveExitBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnFontColor()));
		style.addAttribute(new Attribute("saveExitBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary()));
		style.addAttribute(new Attribute("finishBtnText", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnText()));
		style.addAttribute(new Attribute("finishBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnBackColor()));
		style.addAttribute(new Attribute("finishBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnFontColor()));
		style.addAttribute(new Attribute("finishBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnBackColorboundary()));
		style.addAttribute(new Attribute("moveSelBtnText", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnText()));
		style.addAttribute(new Attribute("moveSelBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnBackColor()));
		style.addAttribute(new Attribute("moveSelBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnFontColor()));
		style.addAttribute(new Attribute("moveSelBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnBackColorboundary()));
	
		
		eThemeRoot.appendChild(style);
		
		// The new theme goes after any existing ones, so file order is save order and the dropdown
		// lists themes in that order on the next load.
		eThemesRoot.appendChild(eThemeRoot);
		// Serializes the whole root, so the returned string is the complete file content
		// createTheme expects.
		strThemeBuffer = eThemesRoot.toXML();
	
		return strThemeBuffer;
	}


// This holds form designer object

	public ArrayList<SelectItem> getM_arrThemeList() {
		// The list object built by the latest init, including entries appended since.
		return m_arrThemeList;
	}

	public void setM_arrThemeList(ArrayList<SelectItem> m_arrThemeList) {
		this.m_arrThemeList = m_arrThemeList;
	}

	public String getM_strSelectedTheme() {
		return m_strSelectedTheme;
	}

	public void setM_strSelectedTheme(String m_strSelectedTheme) {
		// Set by the dropdown; the next renderTheme, removeThemes, modifyThemes, updateThemeList
		// or applyTheme acts on this name.
		this.m_strSelectedTheme = m_strSelectedTheme;
	}

	/***
	 * This method will remove theme from buffer theme file
	 ***/
	public void removeThemes() {
		
		// Cleared at once, even when the file is missing or no theme matches.
		m_objDesigner.setM_bIsChanged(false);
		
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		// Same path rule as the other file methods: null or literal "null" gives an empty prefix,
		// otherwise a trimmed path with a trailing separator.
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		} else {
			strApplicationPath = "";
		}
		File formDir = new File(strApplicationPath + "iformstemp");
		if (!formDir.isDirectory()) {
			formDir.mkdir();
		}
		File f = new File(formDir + File.separator + "themebuffer.xml");
		
		// Nothing is removed when the file is missing.
		if (f != null && f.exists()) {
			Builder build = new Builder();
			Document doc = null;
			try {
				// Any exception ends the method; steps already done, such as the list removal or
				// the style reset, are not undone.
				doc = build.build(f);
				if (doc != null) {
					Element rootNode = doc.getRootElement();
					Elements themes = rootNode.getChildElements("Theme");
					int tot_themes = themes.size();
					
					for(int i=0;i<tot_themes;i++){
						// Only the first Theme whose ThemeName equals the selection exactly is
						// removed, and only then is the global style reset to defaults.
						if(m_strSelectedTheme.equals(themes.get(i).getAttributeValue("ThemeName"))){
							rootNode.removeChild(themes.get(i));
							
							// resetting globalFormStyle object with default values 
							IGlobalFormStyle objGlobal = new IGlobalFormStyle(); 
							m_objDesigner.getM_objFormDef().setM_objGlobalFormStyle(objGlobal);
							
							break;
						}
					}
					
					//removing thems from list of theme window
					for(SelectItem selObj : m_arrThemeList){
						// The dropdown entry is matched by label, not value. The loop stops right
						// after removing because continuing a for-each over an ArrayList after a
						// removal can throw ConcurrentModificationException.
						if(selObj.getLabel().equals(m_strSelectedTheme)){
							m_arrThemeList.remove(selObj);
							break;
						}
					}
					
					// The file is rewritten from the root even when no theme matched. It is
					// written before renderTheme so that renderTheme rereads the updated file.
					createTheme(rootNode.toXML());
					// With the placeholder selected, renderTheme installs default styles once for
					// each remaining Theme and regenerates the form buffer XML; with no themes
					// left it only regenerates.
					m_strSelectedTheme="Select";
					renderTheme();
					// The form's theme name is cleared last, after renderTheme has regenerated the
					// buffer.
					m_objDesigner.getM_objFormDef().setM_strThemeName("");
				}
			} catch (Exception ex) {
				
			}
		}
	}

	/***
	 * This method will modify the existing theme from buffer theme file
	 ***/
	public void modifyThemes() {
		
		// Flag cleared first, whatever the outcome of the file update.
		m_objDesigner.setM_bIsChanged(false);
		
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		} else {
			strApplicationPath = "";
		}
		File formDir = new File(strApplicationPath + "iformstemp");
		if (!formDir.isDirectory()) {
			formDir.mkdir();
		}
		File f = new File(formDir + File.separator + "themebuffer.xml");
		
		if (f != null && f.exists()) {
			Builder build = new Builder();
			Document doc = null;
			try {
				doc = build.build(f);
				if (doc != null) {
					Element rootNode = doc.getRootElement();
					Elements themes = rootNode.getChildElements("Theme");
					int tot_themes = themes.size();
					
					for(int i=0;i<tot_themes;i++){
						// First exact, case-sensitive match only.
						if(m_strSelectedTheme.equals(themes.get(i).getAttributeValue("ThemeName"))){	
							// removeChildren drops the old style elements but keeps the Theme
							// element's own attributes, so ThemeName stays; ThemeColor and
							// SystemTheme are then replaced by getThemesChildrenAttribute, since
							// addAttribute overwrites attributes of the same name.
							themes.get(i).removeChildren();
							
							//rebuild the theme element from the current style of the form.
							getThemesChildrenAttribute(m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle(),themes.get(i));
							break;
						}
					}
					// The whole root is written back. Unlike addTheme, the dropdown and selection
					// are left as they are, and the form buffer XML is not regenerated.
					createTheme(rootNode.toXML());
				}
			} catch (Exception ex) {
				
			}
		}
	}
	
	/***
	 * This method will update selected theme list
	 ***/
	public void updateThemeList(){
		// Records the selection as the form's theme name without loading its styles or
		// regenerating the form buffer XML.
		m_objDesigner.getM_objFormDef().setM_strThemeName(m_strSelectedTheme);
		m_objDesigner.setM_bIsChanged(false);
	}
	
	/***
	 * This method will apply selected theme on form
	 ***/
	public void applyTheme(){
		// Same as updateThemeList plus a form buffer regeneration; the styles themselves are
		// loaded only by renderTheme.
		m_objDesigner.getM_objFormDef().setM_strThemeName(m_strSelectedTheme);
		m_objDesigner.setM_bIsChanged(false);
		m_objDesigner.generateFormBufferXml();
	}

	/**
     * This action will refresh theme window
     *
     */
	public void refreshThemeWindow() {
		// init keeps the entered name and system flag but takes a new designer copy and rebuilds
		// the list.
		init();
	}


	/**
	 * Session-scoped managed bean for the theme designer.
	 */

	
	/**
	 * Adds the theme attributes to the given element and appends one child element each
	 * for the form, label, input, button, section, tab, table, tile and navigation styles
	 * taken from the given IGlobalFormStyle.
	 */
	public void getThemesChildrenAttribute(IGlobalFormStyle globalFormStyle, Element eThemeElement)
	{      		
		// Unlike getThemeBuffer, the theme color always comes from the form style, with no fixed
		// color for particular names, and SystemTheme comes from m_bSystemTheme as last set.
		eThemeElement.addAttribute(new Attribute("ThemeColor", globalFormStyle.getM_objFormStyle().getM_strThemeColor()));
		eThemeElement.addAttribute(new Attribute("SystemTheme", m_bSystemTheme+""));
		Element style=new Element("FormStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objFormStyle().getM_strBackColor()));
		if(globalFormStyle.getM_objFormStyle().getM_strBackColorboundary()!=null)
			style.addAttribute(new Attribute("BackColorBoundary", globalFormStyle.getM_objFormStyle().getM_strBackColorboundary()));
		if(globalFormStyle.getM_objFormStyle().getM_strBorderSize()!=null)
			style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objFormStyle().getM_strBorderSize()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objFormStyle().getM_strFontFamily()));
		if(globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment()!=null)
			style.addAttribute(new Attribute("HeaderAllignment", globalFormStyle.getM_objFormStyle().getM_strHeaderAllignment()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objFormStyle().getM_strCombinedFontWeight()));

    	if(globalFormStyle.getM_objFormStyle().getM_strFormWidthType()!=null)
    		style.addAttribute(new Attribute("FormWidthType",globalFormStyle.getM_objFormStyle().getM_strFormWidthType()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormWidth()!=null)
    		style.addAttribute(new Attribute("FormWidth",globalFormStyle.getM_objFormStyle().getM_strFormWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()!=null)
    		style.addAttribute(new Attribute("FormBackgroundColor",globalFormStyle.getM_objFormStyle().getM_strFormBackgroundColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgActiveColor()!=null)
    		style.addAttribute(new Attribute("BGActiveColor",globalFormStyle.getM_objFormStyle().getM_strbgActiveColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor()!=null)
    		style.addAttribute(new Attribute("BGInactiveColor",globalFormStyle.getM_objFormStyle().getM_strbgInactiveColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor()!=null)
    		style.addAttribute(new Attribute("MenuActiveColor",globalFormStyle.getM_objFormStyle().getM_strMenuActiveColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor()!=null)
    		style.addAttribute(new Attribute("MenuInactiveColor",globalFormStyle.getM_objFormStyle().getM_strMenuInactiveColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_bAddGradient()!=null)
    		style.addAttribute(new Attribute("AddGradient",globalFormStyle.getM_objFormStyle().getM_bAddGradient()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientColor1()!=null)
    		style.addAttribute(new Attribute("GradientColor1",globalFormStyle.getM_objFormStyle().getM_strGradientColor1()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientColor2()!=null)
    		style.addAttribute(new Attribute("GradientColor2",globalFormStyle.getM_objFormStyle().getM_strGradientColor2()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent1()!=null)
    		style.addAttribute(new Attribute("GradientPercent1",globalFormStyle.getM_objFormStyle().getM_strGradientPercent1()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientPercent2()!=null)
    		style.addAttribute(new Attribute("GradientPercent2",globalFormStyle.getM_objFormStyle().getM_strGradientPercent2()));
    	if(globalFormStyle.getM_objFormStyle().getM_strGradientAngles()!=null)
    		style.addAttribute(new Attribute("GradientAngles",globalFormStyle.getM_objFormStyle().getM_strGradientAngles()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormVertical()!=null)
    		style.addAttribute(new Attribute("FormVertical",globalFormStyle.getM_objFormStyle().getM_strFormVertical()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormHorizontal()!=null)
    		style.addAttribute(new Attribute("FormHorizontal",globalFormStyle.getM_objFormStyle().getM_strFormHorizontal()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strTopPercent()!=null)
    		style.addAttribute(new Attribute("TopPercent",globalFormStyle.getM_objFormStyle().getM_strTopPercent()));
    	if(globalFormStyle.getM_objFormStyle().getM_strLeftPercent()!=null)
    		style.addAttribute(new Attribute("LeftPercent",globalFormStyle.getM_objFormStyle().getM_strLeftPercent()));
    	if(globalFormStyle.getM_objFormStyle().getM_strRightPercent()!=null)
    		style.addAttribute(new Attribute("RightPercent",globalFormStyle.getM_objFormStyle().getM_strRightPercent()));
    	if(globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight()!=null)
    		style.addAttribute(new Attribute("FitToContentHeight",globalFormStyle.getM_objFormStyle().getM_bFitToContentHeight()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormAllignments()!=null)
    		style.addAttribute(new Attribute("FormAllignments",globalFormStyle.getM_objFormStyle().getM_strFormAllignments()));
    	if(globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor()!=null)
    		style.addAttribute(new Attribute("ScreenBackgroundColor",globalFormStyle.getM_objFormStyle().getM_strScreenBackgroundColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg()!=null)
    		style.addAttribute(new Attribute("ScreenBackgroundImage",globalFormStyle.getM_objFormStyle().getM_strSelectedBackgroundImg()));
    	if(globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages()!=null)
    		style.addAttribute(new Attribute("SelectedCarouselImages",globalFormStyle.getM_objFormStyle().getM_strSelectedCarouselImages()));
    	if(globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows()!=null)
    		style.addAttribute(new Attribute("EnableSliderArrows",globalFormStyle.getM_objFormStyle().getM_bEnableSliderArrows()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll()!=null)
    		style.addAttribute(new Attribute("AllowAutoScroll",globalFormStyle.getM_objFormStyle().getM_bAllowAutoScroll()+""));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio()!=null)
    		style.addAttribute(new Attribute("ScreenBackgroundRadio",globalFormStyle.getM_objFormStyle().getM_strbgScreenRadio()));
    	if(globalFormStyle.getM_objFormStyle().getM_strbgImageWidth()!=null)
    		style.addAttribute(new Attribute("ScreenBgImgWidth",globalFormStyle.getM_objFormStyle().getM_strbgImageWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormBorderColor()!=null)
    		style.addAttribute(new Attribute("FormBorderColor",globalFormStyle.getM_objFormStyle().getM_strFormBorderColor()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth()!=null)
    		style.addAttribute(new Attribute("FormMaxWidth",globalFormStyle.getM_objFormStyle().getM_strFormMaxWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormMinWidth()!=null)
    		style.addAttribute(new Attribute("FormMinWidth",globalFormStyle.getM_objFormStyle().getM_strFormMinWidth()));
    	if(globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth()!=null)
    		style.addAttribute(new Attribute("FormBorderWidth",globalFormStyle.getM_objFormStyle().getM_strFormBorderWidth()));
		eThemeElement.appendChild(style);
		
		style=new Element("LabelStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objLabelFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objLabelFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objLabelFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objLabelFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objLabelFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objLabelFormStyle().getM_strTextAlignment()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objLabelFormStyle().getM_strCombinedFontWeight()));
		eThemeElement.appendChild(style);
		
		style=new Element("InputStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objInputFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objInputFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objInputFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objInputFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objInputFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objInputFormStyle().getM_strFontFamily()));
		// A null date style is written as "1" here.
		if(globalFormStyle.getM_objInputFormStyle().getM_strDateStyle()!=null)
			style.addAttribute(new Attribute("DateStyle", globalFormStyle.getM_objInputFormStyle().getM_strDateStyle()));
		else
			style.addAttribute(new Attribute("DateStyle", "1"));
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objInputFormStyle().getM_strFontAlignment()));
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextBox()));
		style.addAttribute(new Attribute("ControlStyleCheckbox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCheckbox()));
		style.addAttribute(new Attribute("ControlStyleCombobox", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleCombobox()));
		style.addAttribute(new Attribute("ControlStyleDatepick", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleDatepick()));
		style.addAttribute(new Attribute("ControlStyleRadio", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleRadio()));
		style.addAttribute(new Attribute("ControlStyleTextarea", globalFormStyle.getM_objInputFormStyle().getM_strControlStyleTextarea()));
		style.addAttribute(new Attribute("BackColorBoundary", globalFormStyle.getM_objInputFormStyle().getM_strBorderColor()));
		style.addAttribute(new Attribute("BoderSize", globalFormStyle.getM_objInputFormStyle().getM_strBorderWidth()));
   	 	// LabelAllignment and FontLayout both store the same flag as text.
   	 	if(globalFormStyle.getM_objInputFormStyle().isM_strFontLayout())
   	 		style.addAttribute(new Attribute("LabelAllignment", "true"));
   	 	else 
   	 		style.addAttribute(new Attribute("LabelAllignment", "false"));
    	style.addAttribute(new Attribute("FontLayout", globalFormStyle.getM_objInputFormStyle().isM_strFontLayout()+""));
    	// DateFormat, DateSeparator and the pick list color are converted with +"", so a null
    	// getter value is stored as the text null.
    	style.addAttribute(new Attribute("DateFormat",globalFormStyle.getM_objInputFormStyle().getM_strDateFormat()+""));
    	style.addAttribute(new Attribute("DateSeparator",globalFormStyle.getM_objInputFormStyle().getM_strDateSeparator()+""));
    	style.addAttribute(new Attribute("PiclistBackColor",globalFormStyle.getM_objInputFormStyle().getM_strPickListBackColor()+""));
    	// A null identifier image is written as an empty string, matching renderTheme's default.
    	if(globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName()!=null)
    		style.addAttribute(new Attribute("IdentifierImageName",globalFormStyle.getM_objInputFormStyle().getM_strIdentifierImageName()));
		else
			style.addAttribute(new Attribute("IdentifierImageName", ""));
    	style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strCombinedFontWeight()));
    	//combinedFontWeightDisabled
    	style.addAttribute(new Attribute("DisabledCombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strDisabledCombinedFontWeight()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily()!=null)
    		style.addAttribute(new Attribute("InputLabelFontFamily", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontFamily()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize()!=null)
    		style.addAttribute(new Attribute("InputLabelFontSize", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontSize()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor()!=null)
    		style.addAttribute(new Attribute("InputLabelFontColor", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelFontColor()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()!=null)
    		style.addAttribute(new Attribute("InputLabelCombinedFontWeight", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment()!=null)
    		style.addAttribute(new Attribute("InputLabelAlignment", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelAlignment()));
    	if(globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor()!=null)
    		style.addAttribute(new Attribute("InputLabelBackColor", globalFormStyle.getM_objInputFormStyle().getM_strInputLabelBackColor()));	
		eThemeElement.appendChild(style);
		
		style=new Element("ButtonStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objButtonFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objButtonFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objButtonFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objButtonFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objButtonFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objButtonFormStyle().getM_strFontFamily()));
		// Button control style, combined weight, border width and border color are all written
		// directly from their getters.
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objButtonFormStyle().getM_strControlStyle()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objButtonFormStyle().getM_strCombinedFontWeight()));
		style.addAttribute(new Attribute("BorderSize", globalFormStyle.getM_objButtonFormStyle().getM_strBorderWidth()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objButtonFormStyle().getM_strBorderColor()));
		eThemeElement.appendChild(style);
		
		style=new Element("SectionStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objSectionFormStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objSectionFormStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objSectionFormStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objSectionFormStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("SectionBackColor", globalFormStyle.getM_objSectionFormStyle().getM_strSectionBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objSectionFormStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objSectionFormStyle().getM_strSectionStyle()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objSectionFormStyle().getM_strBorderColor()));
		style.addAttribute(new Attribute("Bordersize", globalFormStyle.getM_objSectionFormStyle().getM_strBorderSize()));
		// RemoveMargins is stored as true or false; null spacing values become empty strings, as
		// in getThemeBuffer.
		style.addAttribute(new Attribute("RemoveMargins",  globalFormStyle.getM_objSectionFormStyle().isM_bRemoveMargins()+""));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()!=null)
			style.addAttribute(new Attribute("InterRowSpacing", globalFormStyle.getM_objSectionFormStyle().getM_strInterRowSpacing()));
		else
			style.addAttribute(new Attribute("InterRowSpacing", ""));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()!=null)
			style.addAttribute(new Attribute("ReadOnlyRowSpacing", globalFormStyle.getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		else
			style.addAttribute(new Attribute("ReadOnlyRowSpacing", ""));
		if(globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()!=null)
			style.addAttribute(new Attribute("InterColumnSpacing", globalFormStyle.getM_objSectionFormStyle().getM_strInterColumnSpacing()));
		else
			style.addAttribute(new Attribute("InterColumnSpacing", ""));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objSectionFormStyle().getM_strCombinedFontWeight()));
		eThemeElement.appendChild(style);
		
		style=new Element("TabStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTabSheetStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTabSheetStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTabSheetStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTabSheetStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTabSheetStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTabSheetStyle().getM_strFontFamily()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()!=null){
			style.addAttribute(new Attribute("iFontColor", globalFormStyle.getM_objTabSheetStyle().getM_striFontColor()));
		}
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objTabSheetStyle().getM_strControlStyle()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()!=null)
			style.addAttribute(new Attribute("BorderRadious", globalFormStyle.getM_objTabSheetStyle().getM_strBorderRadius()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()!=null)
			style.addAttribute(new Attribute("ActiveBackColor", globalFormStyle.getM_objTabSheetStyle().getM_strActiveBackColor()));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()!=null)
			style.addAttribute(new Attribute("InActiveBackColor", globalFormStyle.getM_objTabSheetStyle().getM_strInActiveBackColor()));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objTabSheetStyle().getM_strCombinedFontWeight()));
		// TabBorderStyle and TabType fall back to "1", the same default renderTheme applies.
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()!=null)
			style.addAttribute(new Attribute("TabBorderStyle", globalFormStyle.getM_objTabSheetStyle().getM_strTabBorderStyle()));
		else
			style.addAttribute(new Attribute("TabBorderStyle", "1"));
		if(globalFormStyle.getM_objTabSheetStyle().getM_strTabType()!=null)
			style.addAttribute(new Attribute("TabType", globalFormStyle.getM_objTabSheetStyle().getM_strTabType()));
		else
			style.addAttribute(new Attribute("TabType", "1"));
		
		eThemeElement.appendChild(style);
		
		// Every table attribute is written directly from its getter; AltRowColorCheck becomes text
		// through +"".
		style=new Element("TableStyle");
		style.addAttribute(new Attribute("FontStyle", globalFormStyle.getM_objTableStyle().getM_strFontstyle()));
		style.addAttribute(new Attribute("FontWeight", globalFormStyle.getM_objTableStyle().getM_strFontWeight()));
		style.addAttribute(new Attribute("FontSize", globalFormStyle.getM_objTableStyle().getM_strFontSize()));
		style.addAttribute(new Attribute("FontColor", globalFormStyle.getM_objTableStyle().getM_strFontColor()));
		style.addAttribute(new Attribute("BackColor", globalFormStyle.getM_objTableStyle().getM_strBackColor()));
		style.addAttribute(new Attribute("FontFamily", globalFormStyle.getM_objTableStyle().getM_strFontFamily()));
		style.addAttribute(new Attribute("HeaderFontFamily", globalFormStyle.getM_objTableStyle().getM_strHeaderFontFamily()));
		style.addAttribute(new Attribute("HeaderFontSize", globalFormStyle.getM_objTableStyle().getM_strHeaderFontSize()));
		style.addAttribute(new Attribute("HeaderFontColor", globalFormStyle.getM_objTableStyle().getM_strHeaderFontColor()));
		style.addAttribute(new Attribute("HeaderBackColor", globalFormStyle.getM_objTableStyle().getM_strHeaderBackColor()));
		style.addAttribute(new Attribute("ControlStyle", globalFormStyle.getM_objTableStyle().getM_strControlStyle()));
		style.addAttribute(new Attribute("Bordercolor", globalFormStyle.getM_objTableStyle().getM_strBorderColor()));
		style.addAttribute(new Attribute("Bordersize", globalFormStyle.getM_objTableStyle().getM_strBorderWidth()));
		style.addAttribute(new Attribute("FontAlign", globalFormStyle.getM_objTableStyle().getM_strFontAlignment()));
		style.addAttribute(new Attribute("AltRowColor", globalFormStyle.getM_objTableStyle().getM_strAltRowColor()));
		style.addAttribute(new Attribute("AltRowColorCheck", globalFormStyle.getM_objTableStyle().getM_bAltRowColor()+""));
		style.addAttribute(new Attribute("CombinedFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedFontWeight()));
		style.addAttribute(new Attribute("CombinedHeaderFontWeight", globalFormStyle.getM_objTableStyle().getM_strCombinedHeaderFontWeight()));
		eThemeElement.appendChild(style);
		
		style=new Element("TileStyle");
		style.addAttribute(new Attribute("BtnFontStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontStyle()));
		style.addAttribute(new Attribute("BtnFontWeight", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontWeight()));
		style.addAttribute(new Attribute("BtnFontColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontColor()));
		style.addAttribute(new Attribute("BtnFontSize", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontSize()));
		style.addAttribute(new Attribute("BtnFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strBtnFontFamily()));
		style.addAttribute(new Attribute("BtnBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderWidth()));
		style.addAttribute(new Attribute("BtnBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBorderColor()));
		style.addAttribute(new Attribute("BtnBackColor", globalFormStyle.getM_objTileFormStyle().getM_strBtnBackColor()));
		style.addAttribute(new Attribute("ButtonStyle", globalFormStyle.getM_objTileFormStyle().getM_strBtnStyle()));
		style.addAttribute(new Attribute("ContentFontColor", globalFormStyle.getM_objTileFormStyle().getM_strContentFontColor()));
		style.addAttribute(new Attribute("ContentFontSize", globalFormStyle.getM_objTileFormStyle().getM_strContentFontSize()));
		style.addAttribute(new Attribute("ContentFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strContentFontFamily()));
		style.addAttribute(new Attribute("TitleFontColor", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontColor()));
		style.addAttribute(new Attribute("TitleFontSize", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontSize()));
		style.addAttribute(new Attribute("TitleFontFamily", globalFormStyle.getM_objTileFormStyle().getM_strTitleFontFamily()));
		style.addAttribute(new Attribute("TitlePlacement", globalFormStyle.getM_objTileFormStyle().getM_strTitlePlacement()));
		// ShowTitle is written as lower-case true or false, the only form renderTheme accepts as
		// true.
		if(globalFormStyle.getM_objTileFormStyle().isM_strShowTitle())
			style.addAttribute(new Attribute("ShowTitle", "true"));
		else
			style.addAttribute(new Attribute("ShowTitle", "false"));
		style.addAttribute(new Attribute("TileBorderWidth", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderWidth()));
		style.addAttribute(new Attribute("TileBorderColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBorderColor()));
		style.addAttribute(new Attribute("TileBackColor", globalFormStyle.getM_objTileFormStyle().getM_strTileBackColor()));
		style.addAttribute(new Attribute("TileStyleType", globalFormStyle.getM_objTileFormStyle().getM_strTileStyle()));
		eThemeElement.appendChild(style);
		
		style=new Element("Navigation");
		style.addAttribute(new Attribute("NavigationStyle", globalFormStyle.getM_objNavigationStyle().getM_strControlStyle()));
		// displaynavigation is written as true or false; the other navigation attributes come
		// straight from their getters.
		if(globalFormStyle.getM_objNavigationStyle().getM_bDisplayNavigation())
			style.addAttribute(new Attribute("displaynavigation","true"));
		else	
			style.addAttribute(new Attribute("displaynavigation","false"));
		style.addAttribute(new Attribute("headerimage", globalFormStyle.getM_objNavigationStyle().getM_strHeaderImage()));
		style.addAttribute(new Attribute("navbtnfontfamily", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontFamily()));
		style.addAttribute(new Attribute("navbtnfontsize", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnFontSize()));
		style.addAttribute(new Attribute("navBtnCombinedFontWeight", globalFormStyle.getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight()));
		style.addAttribute(new Attribute("nextBtnText", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnText()));
		style.addAttribute(new Attribute("nextBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnBackColor()));
		style.addAttribute(new Attribute("nextBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnFontColor()));
		style.addAttribute(new Attribute("nextBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strNextBtnBackColorboundary()));
		style.addAttribute(new Attribute("backBtnText", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnText()));
		style.addAttribute(new Attribute("backBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnBackColor()));
		style.addAttribute(new Attribute("backBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnFontColor()));
		style.addAttribute(new Attribute("backBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strBackBtnBackColorboundary()));
		style.addAttribute(new Attribute("saveBtnText", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnText()));
		style.addAttribute(new Attribute("saveBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnBackColor()));
		style.addAttribute(new Attribute("saveBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnFontColor()));
		style.addAttribute(new Attribute("saveBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strSaveBtnBackColorboundary()));
		style.addAttribute(new Attribute("saveExitBtnText", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnText()));
		style.addAttribute(new Attribute("saveExitBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnBackColor()));
		style.addAttribute(new Attribute("saveExitBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnFontColor()));
		style.addAttribute(new Attribute("saveExitBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary()));
		style.addAttribute(new Attribute("finishBtnText", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnText()));
		style.addAttribute(new Attribute("finishBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnBackColor()));
		style.addAttribute(new Attribute("finishBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnFontColor()));
		style.addAttribute(new Attribute("finishBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strFinishBtnBackColorboundary()));
		style.addAttribute(new Attribute("moveSelBtnText", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnText()));
		style.addAttribute(new Attribute("moveSelBtnBackColor", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnBackColor()));
		style.addAttribute(new Attribute("moveSelBtnFontColor", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnFontColor()));
		style.addAttribute(new Attribute("moveSelBtnBackColorboundary", globalFormStyle.getM_objNavigationStyle().getM_strMoveSelBtnBackColorboundary()));
		eThemeElement.appendChild(style);
	}


	// Theme designer bean: reorders, removes and refreshes carousel images and
	// applies font weight and style settings to the form style objects.


    public void resetFormStyle() {

        // Replaces the global style with a new default IGlobalFormStyle; the form buffer XML is
        // not regenerated here.
        IGlobalFormStyle objGlobal = new IGlobalFormStyle();
        m_objDesigner.getM_objFormDef().setM_objGlobalFormStyle(objGlobal);

    }

    /**
     * Moves one carousel image to a new index in both the image list and its temp copy, then
     * rejoins the image list with "<" into the selected-images string.
     */
    public void resetImagePosition() {

        // Equal index texts mean no move; the comparison is made on the strings, before parsing.
        if (getM_ioldImageposition().equals(getM_inewImageposition())) {
            return;
        }

        IFormStyle objiFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();

        List<String> lscarouselimage = objiFormStyle.getM_lscarouselimage();

        int oldPosition = Integer.parseInt(getM_ioldImageposition());
        int newPosition = Integer.parseInt(getM_inewImageposition());

        // Example: list [a, b, c], old "0", new "2": a is removed, leaving [b, c], then inserted
        // at 2, giving [b, c, a] and the string "b<c<a". The new index counts positions after the
        // removal, so it must be at most the list size minus one; larger values throw
        // IndexOutOfBoundsException.
        String oldImage = lscarouselimage.get(oldPosition);
        lscarouselimage.remove(oldPosition);
        lscarouselimage.add(newPosition, oldImage);

        if (!lscarouselimage.isEmpty()) {
            objiFormStyle.setM_strSelectedCarouselImages(StringUtils.join(lscarouselimage, "<"));
        }

        // The temp list gets the same move but receives the image taken from the main list, so
        // both lists must hold the same names in the same order.
        List<String> lscarouselimageTemp = objiFormStyle.getM_lscarouselimageTemp();

        lscarouselimageTemp.remove(oldPosition);
        lscarouselimageTemp.add(newPosition, oldImage);

    }

    /**
     * Deletes the image at the parsed index from both lists and rejoins the main list with "<".
     * Example: [a, b, c] with index "1" leaves [a, c] and the string "a<c".
     */
    public void removeImage() {

        IFormStyle objiFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();
        List<String> lscarouselimage = objiFormStyle.getM_lscarouselimage();

        int deletedImageIndex = Integer.parseInt(getM_ideleteimageindex());
        lscarouselimage.remove(deletedImageIndex);

        if (!lscarouselimage.isEmpty()) {
            objiFormStyle.setM_strSelectedCarouselImages(StringUtils.join(lscarouselimage, "<"));
        }

        List<String> lscarouselimageTemp = objiFormStyle.getM_lscarouselimageTemp();

        // The same index is removed from the temp list, which must be at least as long as the main
        // list.
        lscarouselimageTemp.remove(deletedImageIndex);

    }

    /**
     * Rebuilds the main carousel list from the values of the JSON object in jsonCarouselImage and
     * rejoins it with "<"; the temp list is not touched.
     */
    public void updateImageGrid() {

        IFormStyle objiFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();
        List<String> lscarouselimage = objiFormStyle.getM_lscarouselimage();
        lscarouselimage.clear();

        JSONParser jSONParser = new JSONParser();
        JSONObject jsonObj = null;

        try {
            jsonObj = (JSONObject) jSONParser.parse(new StringReader(jsonCarouselImage));
        } catch (Exception ex) {
        }

        // Unparsable input leaves the image list empty
        if (jsonObj != null) {
            // json-simple's JSONObject is a HashMap, so values arrive in the hash order of their
            // keys, not in the order written in the text or sorted by key.
            Set<Object> set = jsonObj.keySet();
            Iterator<Object> iterator = set.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                // Each value is taken through toString, so a number value is stored as its text.
                String selectedValue = jsonObj.get(obj).toString();
                lscarouselimage.add(selectedValue);
            }
        }

        if (!lscarouselimage.isEmpty()) {
            objiFormStyle.setM_strSelectedCarouselImages(StringUtils.join(lscarouselimage, "<"));
        }

    }

    /**
     * @return the m_objDesigner
     */
    public IFormDesigner getM_objDesigner() {
        // The deep copy made by the latest init or getInit.
        return m_objDesigner;
    }

    /**
     * @param m_objDesigner the m_objDesigner to set
     */
    public void setM_objDesigner(IFormDesigner m_objDesigner) {
        // Replacing the copy here bypasses init, so the dropdown is not reloaded.
        this.m_objDesigner = m_objDesigner;
    }

    /**
     * @return the m_strscrollPosFrame
     */
    public String getM_strscrollPosFrame() {
        // Only stored and returned; clearValues resets it.
        return m_strscrollPosFrame;
    }

    /**
     * @param m_strscrollPosFrame the m_strscrollPosFrame to set
     */
    public void setM_strscrollPosFrame(String m_strscrollPosFrame) {
        // Set from the page; no method here reads it apart from the getter.
        this.m_strscrollPosFrame = m_strscrollPosFrame;
    }

    /**
     * @return the m_bSystemTheme
     */
    public boolean isM_bSystemTheme() {
        // Read by getThemeBuffer when writing the SystemTheme attribute.
        return m_bSystemTheme;
    }

    /**
     * @param m_bSystemTheme the m_bSystemTheme to set
     */
    public void setM_bSystemTheme(boolean m_bSystemTheme) {
        // Set directly from the page; addThemeFromUi overrides it to false before saving.
        this.m_bSystemTheme = m_bSystemTheme;
    }

    /**
     * Maps a weight and style code pair to a combined label and stores it on the style chosen by
     * controlType. Null or empty codes count as "1". Weight "2" with style "1" gives "Bold", "2"
     * and "2" give "Bold Italic", "1" and "1" give "Regular", "1" and "2" give "Regular Italic";
     * any other pair stores an empty string.
     */
    public void renderCombinedFontWeight(String fontWeight, String fontStyle, String fontFamily, String controlType) {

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

        // controlType picks the target: Label, Header for the form style, Section, Input,
        // InputDisabled for the disabled combined weight, Tabs, Button, Table, and TableHeader for
        // the header weight. An unknown type writes nothing. Example: ("2", null, any family,
        // "Button") sets the button style's combined weight to "Bold".
        if (controlType.equals("Label")) {

            ILabelFormStyle m_objLabelStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle();

            m_objLabelStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Header")) {
            IFormStyle m_objFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();

            m_objFormStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Section")) {
            ISectionFormStyle m_objISectionStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle();

            m_objISectionStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Input")) {
            IInputFormStyle m_objInputStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle();

            m_objInputStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("InputDisabled")) {
            IInputFormStyle m_objInputStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle();

            m_objInputStyle.setM_strDisabledCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Tabs")) {
            ITabSheetStyle m_objTabStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle();

            m_objTabStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Button")) {

            IButtonFormStyle m_objIButtonStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle();

            m_objIButtonStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Table")) {
            ITableStyle m_objTableStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle();

            m_objTableStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("TableHeader")) {
            ITableStyle m_objTableStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle();

            m_objTableStyle.setM_strCombinedHeaderFontWeight(combinedStyle);
        }

    }

    /**
     * @return the m_ioldImageposition
     */
    public String getM_ioldImageposition() {
        // Source index of the next carousel move, as text.
        return m_ioldImageposition;
    }

    /**
     * @param m_ioldImageposition the m_ioldImageposition to set
     */
    public void setM_ioldImageposition(String m_ioldImageposition) {
        // Set from the page before resetImagePosition runs.
        this.m_ioldImageposition = m_ioldImageposition;

    }

    /**
     * @return the m_inewImageposition
     */
    public String getM_inewImageposition() {
        // Target index of the next carousel move, as text, counted after the source image is
        // removed.
        return m_inewImageposition;
    }

    /**
     * @param m_inewImageposition the m_inewImageposition to set
     */
    public void setM_inewImageposition(String m_inewImageposition) {
        // Set from the page before resetImagePosition runs.
        this.m_inewImageposition = m_inewImageposition;
    }

    /**
     * @return the m_ideleteimageindex
     */
    public String getM_ideleteimageindex() {
        // Index of the carousel image removeImage deletes, as text.
        return m_ideleteimageindex;
    }

    /**
     * @param m_ideleteimageindex the m_ideleteimageindex to set
     */
    public void setM_ideleteimageindex(String m_ideleteimageindex) {
        // Set from the page before removeImage runs.
        this.m_ideleteimageindex = m_ideleteimageindex;
    }

    /**
     * @return the jsonCarouselImage
     */
    public String getJsonCarouselImage() {
        // JSON object text last set from the page.
        return jsonCarouselImage;
    }

    /**
     * @param jsonCarouselImage the jsonCarouselImage to set
     */
    public void setJsonCarouselImage(String jsonCarouselImage) {
        // Parsed by the next updateImageGrid; unparsable text there leaves the image list empty.
        this.jsonCarouselImage = jsonCarouselImage;

    }
}
