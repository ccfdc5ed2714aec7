/*
 * Fetches one form theme from the server and turns it into style values for the designer.
 * getThemeInfo builds an OA_GetTheme request with generateXML_OAGetTheme, sends it through
 * IFormCallBroker to the cabinet's server, and hands the reply to ParseThemeInfo. Parsing copies
 * each style element found in the reply into the matching field and keeps the current value for
 * any that is absent. It then builds a JSON object from the text, frame and tab fields. The fields
 * are the shared state: they hold defaults at first, then the last parsed theme, and stay readable
 * through the getters.
 */
package com.garlevel.iforms.designer;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.xom.parser.XOMadapter;

import java.io.Serializable;
import java.io.StringReader;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

import org.json.simple.JSONObject;

/**
 * Each style value is held as a plain string and copied exactly as given, with no check that
 * colours are valid hex or that sizes are numeric.
 */
public class ThemeInfo implements IFormXMLTags, Serializable {

    /**
     * Starts empty; the two-argument constructor or setM_strThemeId sets it before a fetch, and it
     * goes out as the Id attribute of the request's Theme element.
     */
    private String m_strThemeId = "";
    private String m_strThemeName = "";
    private String m_strThemeDesc = "";

    /**
     * Background colour, read from the BGColor element; ParseThemeInfo leaves it out of the JSON
     * it returns.
     */
    private String m_strBgColor = "#FFFFFF";

    /**
     * Defaults for the Text section; these five values become the InputStyle object in the JSON,
     * and any that the reply omits keep the value given here. Font size is a bare number string
     * with no unit.
     */
    private String m_strTextFontColor = "#000000";
    private String m_strTextFontFamily = "Calibri";
    private String m_strTextFontStyle = "normal";
    private String m_strTextFontWeight = "normal";
    private String m_strTextFontSize = "14";

    /**
     * Field label defaults, filled from the FieldLabel section. Style and weight use capitalised
     * words here, unlike the lower-case text defaults, and are passed on unchanged.
     */
    private String m_strFieldLabelFontColor = "#000000";
    private String m_strFieldLabelFontFamily = "Calibri";
    private String m_strFieldLabelFontStyle = "Normal";
    private String m_strFieldLabelFontWeight = "Bold";
    private String m_strFieldLabelFontSize = "14";

    /**
     * Tab colours, filled from the FormTab section and exported under TabStyle with the same key
     * names.
     */
    private String m_strSelectedTabFontColor = "#FFFFFF";
    private String m_strSelectedTabBackColor = "#0072c6";
        
    private String m_strDeSelectedTabFontColor = "#727272";
    private String m_strDeSelectedTabBackColor = "#f3f3f3"; 
    
    /**
     * Frame colours, filled from the FormFrame section and exported under FrameStyle.
     */
    private String m_strFrameHeaderFontColor = "#ffffff";    
    private String m_strFrameHeaderBackColor = "#0072c6";
    
    private String m_strFrameCollapsibleFontColor = "#ffffff";
    private String m_strFrameCollapsibleBackColor = "#727272";
    
    /**
     * Expanded and hover background colours for frames, also filled from FormFrame.
     */
    private String m_strFrameExpandedBackColor = "#0072c6";
    private String m_strFrameHoverBackColor = "#cccccc";

    /**
     * Supplies the cabinet name, session id and server address for the request, and the cabinet
     * name for error logs. It stays null when the no-argument constructor is used, so getThemeInfo
     * needs an instance built with the two-argument constructor.
     */
    private IFormSession objIFormSession = null;

    /**
     * Selection flag, read and written only through its accessors; fetching a theme never changes
     * it.
     */
    private boolean m_bSelected;

    /**
     * Leaves every field at its default and the session null, so the object can hold values set
     * through setters but cannot fetch.
     */
    public ThemeInfo() {

    }
    public ThemeInfo(String themeId, IFormSession objIFormSession) {
        m_strThemeId = themeId;
        this.objIFormSession = objIFormSession;
    }

    /**
     * Returns the parsed theme JSON, or null when anything in the round-trip throws, such as a
     * non-numeric server port or a reply missing a required section. The exception is logged under
     * the cabinet name and not rethrown. An empty object, not null, comes back when the server
     * answers with a non-zero MainCode.
     */
    public JSONObject getThemeInfo() {
        JSONObject themeJson = null;
        try {
            String inXml = generateXML_OAGetTheme();
            // The port is stored as a string and parsed here, so a value such as "8080x" fails
            // with NumberFormatException before any call is made.
            String outXml = IFormCallBroker.execute(inXml,
                    objIFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(objIFormSession.getM_objIFormCabinetInfo().getM_strServerPort()));
            themeJson = ParseThemeInfo(outXml);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceDesigner", ex.getMessage(), ex);
        }
        return themeJson;
    }

    /**
     * Builds the request text in this order: the opening OA_GetTheme Input tag, the cabinet name,
     * the session id, a Theme element carrying the id, then the closing tag. XOM serialises the
     * Theme element and escapes the id as an attribute value.
     */
    public String generateXML_OAGetTheme() {
        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("OA_GetTheme", "Input");
        inxml.appendTagAndValue("CabinetName", objIFormSession.getM_strCabinetName());
        inxml.appendTagAndValue("SessionID", objIFormSession.getM_strSessionId());
        Element theme = new Element("Theme");
        theme.addAttribute(new Attribute("Id", m_strThemeId));
        inxml.appendXML(theme.toXML());
        inxml.appendEndCallName("OA_GetTheme", "Input");

        return inxml.toString();
    }

    /**
     * Fills this object's fields from a reply and returns the derived styles; it throws when
     * MainCode is missing or is not an integer.
     */
    public JSONObject ParseThemeInfo(String outXML) throws Exception {
        JSONObject objJson = new JSONObject();

        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(outXML);
        // Only a MainCode of 0 counts as success; any other code skips all parsing, leaves the
        // fields untouched and returns the empty object.
        if (Integer.parseInt(xmlParser.getValueOf("MainCode")) == 0) {
            Document doc = null;
            try {
                // The reply is passed through IFormUtility.loadXML before being read into a XOM
                // document.
                doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outXML)));
            } catch (Exception ex) {
                    ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceDesigner", ex.getMessage(), ex);
            }
            Element root = doc.getRootElement();

            // Theme, its Description and ThemeDef, and the Text, FieldLabel, FormFrame and FormTab
            // sections are read without null checks, so a reply lacking any of them throws
            // NullPointerException out of this method; only the leaf elements inside those
            // sections are optional.
            Element theme = root.getFirstChildElement("Theme");
            this.setM_strThemeId(theme.getAttributeValue("Id"));
            this.setM_strThemeName(theme.getAttributeValue("Name"));
            this.setM_strThemeDesc(theme.getFirstChildElement("Description").getValue());

            Element ThemeDef = theme.getFirstChildElement("ThemeDef");
            // Each optional leaf follows the same rule: when present, its text overwrites the
            // field, even if that text is empty. When absent, the field keeps what it held before,
            // which is the default on a new object or the value from an earlier parse on a reused
            // one. For example, a Text section holding only FontColor "#333333" yields an
            // InputStyle with FontColor "#333333" and FontFamily "Calibri".
            if (ThemeDef.getFirstChildElement("BGColor") != null) {
                this.setM_strBgColor(ThemeDef.getFirstChildElement("BGColor").getValue());
            }
            Element text = ThemeDef.getFirstChildElement("Text");
            if (text.getFirstChildElement("FontColor") != null) {
                this.setM_strTextFontColor(text.getFirstChildElement("FontColor").getValue());
            }
            if (text.getFirstChildElement("FontFamily") != null) {
                this.setM_strTextFontFamily(text.getFirstChildElement("FontFamily").getValue());
            }
            if (text.getFirstChildElement("FontSize") != null) {
                this.setM_strTextFontSize(text.getFirstChildElement("FontSize").getValue());
            }
            if (text.getFirstChildElement("FontStyle") != null) {
                this.setM_strTextFontStyle(text.getFirstChildElement("FontStyle").getValue());
            }
            if (text.getFirstChildElement("FontWeight") != null) {
                this.setM_strTextFontWeight(text.getFirstChildElement("FontWeight").getValue());
            }
            Element label = ThemeDef.getFirstChildElement("FieldLabel");
            if (label.getFirstChildElement("FontColor") != null) {
                this.setM_strFieldLabelFontColor(label.getFirstChildElement("FontColor").getValue());
            }
            if (label.getFirstChildElement("FontFamily") != null) {
                this.setM_strFieldLabelFontFamily(label.getFirstChildElement("FontFamily").getValue());
            }
            if (label.getFirstChildElement("FontSize") != null) {
                this.setM_strFieldLabelFontSize(label.getFirstChildElement("FontSize").getValue());
            }
            if (label.getFirstChildElement("FontStyle") != null) {
                this.setM_strFieldLabelFontStyle(label.getFirstChildElement("FontStyle").getValue());
            }
            if (label.getFirstChildElement("FontWeight") != null) {
                this.setM_strFieldLabelFontWeight(label.getFirstChildElement("FontWeight").getValue());
            }
            
            Element section = ThemeDef.getFirstChildElement("FormFrame");
            
            if(section.getFirstChildElement("FrameHeaderFontColor") != null)
                this.setM_strFrameHeaderFontColor(section.getFirstChildElement("FrameHeaderFontColor").getValue());
            
            if(section.getFirstChildElement("FrameHeaderBackColor") != null)
                this.setM_strFrameHeaderBackColor(section.getFirstChildElement("FrameHeaderBackColor").getValue());
            
            if(section.getFirstChildElement("FrameCollapsibleFontColor") != null)
                this.setM_strFrameCollapsibleFontColor(section.getFirstChildElement("FrameCollapsibleFontColor").getValue());
            
            if(section.getFirstChildElement("FrameCollapsibleBackColor") != null)
                this.setM_strFrameCollapsibleBackColor(section.getFirstChildElement("FrameCollapsibleBackColor").getValue());
            
            if(section.getFirstChildElement("FrameExpandedBackColor") != null)
                this.setM_strFrameExpandedBackColor(section.getFirstChildElement("FrameExpandedBackColor").getValue());
            
            if(section.getFirstChildElement("FrameHoverBackColor") != null)
                this.setM_strFrameHoverBackColor(section.getFirstChildElement("FrameHoverBackColor").getValue());
            
            Element tab = ThemeDef.getFirstChildElement("FormTab");
            
            if(tab.getFirstChildElement("SelectedTabFontColor") != null)
                this.setM_strSelectedTabFontColor(tab.getFirstChildElement("SelectedTabFontColor").getValue());
            
            if(tab.getFirstChildElement("SelectedTabBackColor") != null)
                this.setM_strSelectedTabBackColor(tab.getFirstChildElement("SelectedTabBackColor").getValue());
            
            if(tab.getFirstChildElement("DeSelectedTabFontColor") != null)
                this.setM_strDeSelectedTabFontColor(tab.getFirstChildElement("DeSelectedTabFontColor").getValue());
            
            if(tab.getFirstChildElement("DeSelectedTabBackColor") != null)
                this.setM_strDeSelectedTabBackColor(tab.getFirstChildElement("DeSelectedTabBackColor").getValue());

            // The JSON is built from the fields after all overwrites, so it mixes reply values
            // with defaults; the background colour, field label values, name and description are
            // not included.
            JSONObject textBoxStyle = new JSONObject();
            textBoxStyle.put("FontColor", this.getM_strTextFontColor());
            textBoxStyle.put("FontFamily", this.getM_strTextFontFamily());
            textBoxStyle.put("FontSize", this.getM_strTextFontSize());
            textBoxStyle.put("FontStyle", this.getM_strTextFontStyle());
            textBoxStyle.put("FontWeight", this.getM_strTextFontWeight());
            objJson.put("InputStyle", textBoxStyle);

            JSONObject frameStyle = new JSONObject();
            frameStyle.put("FrameHeaderFontColor", this.getM_strFrameHeaderFontColor());
            frameStyle.put("FrameHeaderBackColor", this.getM_strFrameHeaderBackColor());
            frameStyle.put("FrameCollapsibleFontColor", this.getM_strFrameCollapsibleFontColor());
            frameStyle.put("FrameCollapsibleBackColor", this.getM_strFrameCollapsibleBackColor());
            // The last two frame keys differ from both the XML tags and the field names,
            // FrameExpandBackColor and FrameHoverColor, so a client reading the JSON must use
            // these keys.
            frameStyle.put("FrameExpandBackColor", this.getM_strFrameExpandedBackColor());
            frameStyle.put("FrameHoverColor", this.getM_strFrameHoverBackColor());
            objJson.put("FrameStyle", frameStyle);
            
            JSONObject tabStyle = new JSONObject();
            tabStyle.put("SelectedTabFontColor", this.getM_strSelectedTabFontColor());
            tabStyle.put("SelectedTabBackColor", this.getM_strSelectedTabBackColor());
            tabStyle.put("DeSelectedTabFontColor", this.getM_strDeSelectedTabFontColor());
            tabStyle.put("DeSelectedTabBackColor", this.getM_strDeSelectedTabBackColor());
            objJson.put("TabStyle", tabStyle); 

        }
        return objJson;
    }

    public boolean isM_bSelected() {
        return m_bSelected;
    }

    public void setM_bSelected(boolean m_bSelected) {
        this.m_bSelected = m_bSelected;
    }

    /**
     * After a fetch, the background colour can be read only through this getter, since the
     * returned JSON omits it.
     */
    public String getM_strBgColor() {
        return m_strBgColor;
    }

    public void setM_strBgColor(String m_strBgColor) {
        this.m_strBgColor = m_strBgColor;
    }

    public String getM_strTextFontColor() {
        return m_strTextFontColor;
    }

    public void setM_strTextFontColor(String m_strTextFontColor) {
        this.m_strTextFontColor = m_strTextFontColor;
    }

    public String getM_strTextFontFamily() {
        return m_strTextFontFamily;
    }

    public void setM_strTextFontFamily(String m_strTextFontFamily) {
        this.m_strTextFontFamily = m_strTextFontFamily;
    }

    public String getM_strTextFontSize() {
        return m_strTextFontSize;
    }

    public void setM_strTextFontSize(String m_strTextFontSize) {
        this.m_strTextFontSize = m_strTextFontSize;
    }

    public String getM_strTextFontStyle() {
        return m_strTextFontStyle;
    }

    public void setM_strTextFontStyle(String m_strTextFontStyle) {
        this.m_strTextFontStyle = m_strTextFontStyle;
    }

    public String getM_strTextFontWeight() {
        return m_strTextFontWeight;
    }

    public void setM_strTextFontWeight(String m_strTextFontWeight) {
        this.m_strTextFontWeight = m_strTextFontWeight;
    }

    public String getM_strThemeDesc() {
        return m_strThemeDesc;
    }

    public void setM_strThemeDesc(String m_strThemeDesc) {
        this.m_strThemeDesc = m_strThemeDesc;
    }

    public String getM_strThemeId() {
        return m_strThemeId;
    }

    /**
     * Setting the id before getThemeInfo selects which theme is requested; a successful parse then
     * overwrites it with the Id in the reply.
     */
    public void setM_strThemeId(String m_strThemeId) {
        this.m_strThemeId = m_strThemeId;
    }

    public String getM_strThemeName() {
        return m_strThemeName;
    }

    public void setM_strThemeName(String m_strThemeName) {
        this.m_strThemeName = m_strThemeName;
    }

    public String getM_strDeSelectedTabBackColor() {
        return m_strDeSelectedTabBackColor;
    }

    public void setM_strDeSelectedTabBackColor(String m_strDeSelectedTabBackColor) {
        this.m_strDeSelectedTabBackColor = m_strDeSelectedTabBackColor;
    }

    public String getM_strDeSelectedTabFontColor() {
        return m_strDeSelectedTabFontColor;
    }

    public void setM_strDeSelectedTabFontColor(String m_strDeSelectedTabFontColor) {
        this.m_strDeSelectedTabFontColor = m_strDeSelectedTabFontColor;
    }

    public String getM_strFrameCollapsibleBackColor() {
        return m_strFrameCollapsibleBackColor;
    }

    public void setM_strFrameCollapsibleBackColor(String m_strFrameCollapsibleBackColor) {
        this.m_strFrameCollapsibleBackColor = m_strFrameCollapsibleBackColor;
    }

    public String getM_strFrameCollapsibleFontColor() {
        return m_strFrameCollapsibleFontColor;
    }

    public void setM_strFrameCollapsibleFontColor(String m_strFrameCollapsibleFontColor) {
        this.m_strFrameCollapsibleFontColor = m_strFrameCollapsibleFontColor;
    }

    public String getM_strFrameExpandedBackColor() {
        return m_strFrameExpandedBackColor;
    }

    public void setM_strFrameExpandedBackColor(String m_strFrameExpandedBackColor) {
        this.m_strFrameExpandedBackColor = m_strFrameExpandedBackColor;
    }

    public String getM_strFrameHeaderBackColor() {
        return m_strFrameHeaderBackColor;
    }

    public void setM_strFrameHeaderBackColor(String m_strFrameHeaderBackColor) {
        this.m_strFrameHeaderBackColor = m_strFrameHeaderBackColor;
    }

    public String getM_strFrameHeaderFontColor() {
        return m_strFrameHeaderFontColor;
    }

    public void setM_strFrameHeaderFontColor(String m_strFrameHeaderFontColor) {
        this.m_strFrameHeaderFontColor = m_strFrameHeaderFontColor;
    }

    public String getM_strFrameHoverBackColor() {
        return m_strFrameHoverBackColor;
    }

    public void setM_strFrameHoverBackColor(String m_strFrameHoverBackColor) {
        this.m_strFrameHoverBackColor = m_strFrameHoverBackColor;
    }

    public String getM_strSelectedTabBackColor() {
        return m_strSelectedTabBackColor;
    }

    public void setM_strSelectedTabBackColor(String m_strSelectedTabBackColor) {
        this.m_strSelectedTabBackColor = m_strSelectedTabBackColor;
    }

    public String getM_strSelectedTabFontColor() {
        return m_strSelectedTabFontColor;
    }

    public void setM_strSelectedTabFontColor(String m_strSelectedTabFontColor) {
        this.m_strSelectedTabFontColor = m_strSelectedTabFontColor;
    }
    
    /**
     * After a fetch, field label values can be read only through these accessors, since the
     * returned JSON omits them.
     */
    public String getM_strFieldLabelFontColor() {
        return m_strFieldLabelFontColor;
    }

    public void setM_strFieldLabelFontColor(String m_strFieldLabelFontColor) {
        this.m_strFieldLabelFontColor = m_strFieldLabelFontColor;
    }

    public String getM_strFieldLabelFontFamily() {
        return m_strFieldLabelFontFamily;
    }

    public void setM_strFieldLabelFontFamily(String m_strFieldLabelFontFamily) {
        this.m_strFieldLabelFontFamily = m_strFieldLabelFontFamily;
    }

    public String getM_strFieldLabelFontSize() {
        return m_strFieldLabelFontSize;
    }

    public void setM_strFieldLabelFontSize(String m_strFieldLabelFontSize) {
        this.m_strFieldLabelFontSize = m_strFieldLabelFontSize;
    }

    public String getM_strFieldLabelFontStyle() {
        return m_strFieldLabelFontStyle;
    }

    public void setM_strFieldLabelFontStyle(String m_strFieldLabelFontStyle) {
        this.m_strFieldLabelFontStyle = m_strFieldLabelFontStyle;
    }

    public String getM_strFieldLabelFontWeight() {
        return m_strFieldLabelFontWeight;
    }

    public void setM_strFieldLabelFontWeight(String m_strFieldLabelFontWeight) {
        this.m_strFieldLabelFontWeight = m_strFieldLabelFontWeight;
    }
}
