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

@ManagedBean
@SessionScoped
public class IThemeDesigner implements Serializable {

    private String m_strThemeName = "";
    private String m_strSelectedTheme = "";
    private IFormDesigner m_objDesigner = null;
    private ArrayList<SelectItem> m_arrThemeList;
    private String m_selectString = IFormUtility.getMessage("SELECT");
    private static Cloner objCloner = null;
    private String m_strscrollPosFrame = "";
    private boolean m_bSystemTheme = false;
    private FormDef m_objFormDef;
    private String m_ioldImageposition, m_inewImageposition, m_ideleteimageindex;
    private String jsonCarouselImage;

    public void clearValues() {
        m_strThemeName = "";
        m_strSelectedTheme = "";
        m_objDesigner = null;
        m_selectString = IFormUtility.getMessage("SELECT");
        m_strscrollPosFrame = "";
        m_bSystemTheme = false;

    }

    public String getInit() {

        // This resets the name, selection, designer, scroll position and system flag before
        // reloading. init() does no such reset.
        clearValues();

        //for getting the instance of Designer
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            Application app = context.getApplication();
            m_objDesigner = (IFormDesigner) app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
            if (m_objDesigner.getM_objFormDef() != null) {
                m_strSelectedTheme = m_objDesigner.getM_objFormDef().getM_strThemeName();
            }
            // The theme name is read from the shared designer first. Then the field is replaced by
            // a deep copy, so the theme changes made in parseOutXmlTheme never touch the session's
            // own designer form.
            m_objDesigner = (IFormDesigner) getObjectClone(m_objDesigner);
        }
        //this will populate the theme dropdown with theme

        m_arrThemeList = new ArrayList<SelectItem>();
        try {
            populateThemeBuffer();
        } catch (ValidityException ex) {
        } catch (ParsingException ex) {
        } catch (IOException ex) {
        }

        // This returns an empty string, so reading the property as a getter gives no text and only
        // initialises the bean.
        return "";
    }

    public void init() {

        //for getting the instance of Designer
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            Application app = context.getApplication();
            m_objDesigner = (IFormDesigner) app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
            if (m_objDesigner.getM_objFormDef() != null) {
                m_strSelectedTheme = m_objDesigner.getM_objFormDef().getM_strThemeName();
            }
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

    private Object getObjectClone(Object obj) {
        Object cloneObj = null;
        // A single Cloner is created lazily and shared statically by every session instance of
        // this bean.
        if (objCloner == null) {
             objCloner = new Cloner();
        }
        cloneObj = objCloner.deepClone(obj);
        return cloneObj;
    }

    /**
     * This returns an empty string when the broker call throws, so callers must treat "" as no
     * response.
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
     * This builds the OA_GetThemeList request, scoped by the session's cabinet name and session
     * id.
     */
    public String GenerateXML_GetThemeList(IFormSession sessionObj) {

        IFormInputXml inputXml = new IFormInputXml();
        inputXml.appendStartCallName("OA_GetThemeList", "Input");
        inputXml.appendTagAndValue("CabinetName", sessionObj.getM_strCabinetName());
        inputXml.appendTagAndValue("SessionID", sessionObj.getM_strSessionId());
        inputXml.appendEndCallName("OA_GetThemeList", "Input");
        return inputXml.toString();
    }

    public void parseOutXmlTheme(String strOutXml, IFormSession objIFormSession) {
        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(strOutXml);

        // The themes are read only when the call reports MainCode 0. Any other code leaves the
        // list unchanged.
        if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
            Document doc = null;
            try {
                // parser without external entity resolution
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                // External general and parameter entities are turned off so that the server
                // response cannot make the parser fetch outside content.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // The response passes through IFormUtility.loadXML twice before XOM builds the
                // document.
                doc = new Builder(reader).build(new StringReader(IFormUtility.loadXML(IFormUtility.loadXML(strOutXml))));
            } catch (Exception ex) {
                NGUtil.writeErrorLog(objIFormSession.getM_strCabinetName(), "IFormDesigner", ex.getMessage(), ex);
            }
            // If parsing failed, the error is already logged and the theme list keeps whatever it
            // held.
            if (doc == null) {
                return;
            }
            Element root = doc.getRootElement();
            Element child = root.getFirstChildElement("Themes");
            Elements themes = child.getChildElements();

            for (int i = 0; i < themes.size(); i++) {
                String ThemeName = themes.get(i).getAttributeValue("Name");
                boolean contains = false;
                for (int themecount = 0; themecount < m_arrThemeList.size(); themecount++) {
                    // The duplicate check ignores case and compares against each item's value.
                    // When names repeat, only the first occurrence is added.
                    if (m_arrThemeList.get(themecount).getValue().toString().equalsIgnoreCase(ThemeName)) {
                        contains = true;
                    }
                }
                if (!contains) {
                    try {
                        // Each new theme is applied to the copied form definition, and its styles
                        // are reset before addTheme runs, so addTheme sees that theme's id and
                        // style.
                        m_objDesigner.getM_objFormDef().setM_strThemeId(themes.get(i).getAttributeValue("Id"));
                        m_objDesigner.getM_objFormDef().resetStyleFromTheme(objIFormSession);
                        m_strThemeName = ThemeName;
                        // Themes loaded from the server list are flagged as system themes before
                        // being added.
                        m_bSystemTheme = true;
                        addTheme();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

}
