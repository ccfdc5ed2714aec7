/*
 * Holds the state of one form-designer request as a serializable bean. That state covers form
 * identity and layout settings, the form definition, the mapped tables and objects, and the image
 * and paging values used while a page is shown. Most members only get or set a field, storing and
 * returning the caller's own references, so collections and arrays handed out here are shared with
 * the caller. The one piece of real behavior builds a PMGetRegisteredWS input document from the
 * attached session and the registered mode, then sends it through the call broker to the server
 * named in the session's cabinet info. setIformSession must therefore run before
 * generateXML_GetWebService or getWebServiceXML, and the build may write "0" back into the
 * session's process definition id.
 */
package com.garlevel.iforms.designer.bean;

import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLTags;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

import org.json.simple.JSONArray;

/**
 * Because the class is Serializable, writing an instance also writes the referenced FormDef,
 * IFormSession, IControl, the DataObject values in tableList and the JSONArray. Those objects must
 * themselves be serializable for serialization to succeed; the string and primitive fields need
 * nothing extra.
 */
public class IFormDesigner implements Serializable, IFormXMLTags{ 
    private String strAction;
    private String m_strDataJSON;
    private String m_strFormName;
    private String m_strFormId;
    private String m_strRegisteredMode;
    private String m_strDeviceType;
    private String m_strFormType;
    private String m_strDataFieldUrl;
    private String m_strTemplateName;
    private String m_strExistingFormId;
    /**
     * Fields with an initializer, like this one, keep that value when the fifteen-argument
     * constructor runs, because it never assigns them. Fields without one, such as m_strFormName
     * or m_strThemeId, start as null.
     */
    private String m_strApplicationName = "";
    private String m_strFormBuffer;
    private String m_strAppId;
    private FormDef m_objFormDef;
    private String m_strObjJson;
    /**
     * Stays null until setIformSession is called, since neither constructor assigns it; both
     * web-service methods dereference it.
     */
    private IFormSession iformSession = null;
    private String m_strStructureName = "";
    private boolean m_bInheritData = false;
    private String m_strFormTime = "";
    private String m_strThemeId;
    /**
     * The column count is held as text with a default of "1", so any arithmetic on it needs
     * parsing by the caller.
     */
    private String m_strColumns = "1";
    private String m_strFrameIndex = "";
    /**
     * Null until a caller sets it; no constructor assigns this control.
     */
    private IControl m_objAdvancedListViewColumnFrameLayoutObject = null;
    /**
     * Maps a string key to a DataObject, and a put with an existing key replaces the earlier
     * entry. The getter returns this same map, so changes a caller makes to it show up here.
     */
    private HashMap<String, DataObject> tableList = new HashMap<String, DataObject>();
    /**
     * Set semantics apply, so adding a name that is already present still leaves a single entry.
     */
    private HashSet<String> mappedObjects = new HashSet<String>();

    /**
     * Starts as an empty string and is not part of the toString text below.
     */
    private String applicationParentTable = "";

	public String getApplicationParentTable() {
		return applicationParentTable;
	}

	public void setApplicationParentTable(String applicationParentTable) {
		this.applicationParentTable = applicationParentTable;
	}

    public HashSet<String> getMappedObjects() {
		return mappedObjects;
	}

	/**
	 * Stores the caller's set itself rather than a copy, so later changes by the caller are seen
	 * here; a null argument is stored as is.
	 */
	public void setMappedObjects(HashSet<String> mappedObjects) {
		this.mappedObjects = mappedObjects;
	}

	/**
     * @return the tableList
     */
    public HashMap<String, DataObject> getTableList() {
        return tableList;
    }

    /**
     * @param tableList the tableList to set
     */
    public void setTableList(HashMap<String, DataObject> tableList) {
        // Replaces the whole map reference; entries held in the old map are no longer reachable
        // through this bean.
        this.tableList = tableList;
    }

    public String getM_strObjJson() {
        return m_strObjJson;
    }

    public void setM_strObjJson(String m_strObjJson) {
        this.m_strObjJson = m_strObjJson;
    }

    /**
     * @return action
     */
    public String getStrAction() {
        return strAction;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }
    
    /**
     * 
     * @return data json
     */
    public String getM_strDataJSON() {
        return m_strDataJSON;
    }

    public void setM_strDataJSON(String m_strDataJSON) {
        this.m_strDataJSON = m_strDataJSON;
    }

    /**
     * 
     * @return form name 
     */
    public String getM_strFormName() {
        return m_strFormName;
    }

    public void setM_strFormName(String m_strFormName) {
        this.m_strFormName = m_strFormName;
    }

    /**
     * 
     * @return formId
     */
    public String getM_strFormId() {
        return m_strFormId;
    }

    public void setM_strFormId(String m_strFormId) {
        this.m_strFormId = m_strFormId;
    }

    /**
     * 
     * @return mode
     */
    public String getM_strRegisteredMode() {
        return m_strRegisteredMode;
    }

    public void setM_strRegisteredMode(String m_strRegisteredMode) {
        this.m_strRegisteredMode = m_strRegisteredMode;
    }

    /**
     * 
     * @return device type
     */
    public String getM_strDeviceType() {
        return m_strDeviceType;
    }

    public void setM_strDeviceType(String m_strDeviceType) {
        this.m_strDeviceType = m_strDeviceType;
    }

    /**
     * 
     * @return form type
     */
    public String getM_strFormType() {
        return m_strFormType;
    }

    public void setM_strFormType(String m_strFormType) {
        this.m_strFormType = m_strFormType;
    }

    /**
     * 
     * @return data filedurl
     */
    public String getM_strDataFieldUrl() {
        return m_strDataFieldUrl;
    }

    public void setM_strDataFieldUrl(String m_strDataFieldUrl) {
        this.m_strDataFieldUrl = m_strDataFieldUrl;
    }

    /**
     * 
     * @return template name
     */
    public String getM_strTemplateName() {
        return m_strTemplateName;
    }

    public void setM_strTemplateName(String m_strTemplateName) {
        this.m_strTemplateName = m_strTemplateName;
    }

    /**
     * 
     * @return existing form's id
     */
    public String getM_strExistingFormId() {
        return m_strExistingFormId;
    }

    public void setM_strExistingFormId(String m_strExistingFormId) {
        this.m_strExistingFormId = m_strExistingFormId;
    }  
    
    /**
     * 
     * @return application name
     */
    public String getM_strApplicationName() {
        return m_strApplicationName;
    }

    public void setM_strApplicationName(String m_strApplicationName) {
        this.m_strApplicationName = m_strApplicationName;
    }   

    /**
     * 
     * @return formdef object
     */
    public FormDef getM_objFormDef() {
        return m_objFormDef;
    }
    
    public void setM_objFormDef(FormDef m_objFormDef) {
        this.m_objFormDef = m_objFormDef;
    }

    public IFormSession getIformSession() {
        return iformSession;
    }

    public void setIformSession(IFormSession iformSession) {
        this.iformSession = iformSession;
    }

    /**
     * 
     * @return formbuffer
     */
    public String getM_strFormBuffer() {
        return m_strFormBuffer;
    }

    public void setM_strFormBuffer(String m_strFormBuffer) {
        this.m_strFormBuffer = m_strFormBuffer;
    }
    
    /**
     * 
     * @return app id
     */
    public String getM_strAppId() {
        return m_strAppId;
    }

    public void setM_strAppId(String m_strAppId) {
        this.m_strAppId = m_strAppId;
    }       

    /**
     * @return the m_strStructureName
     */
    public String getM_strStructureName() {
        return m_strStructureName;
    }

    /**
     * @param m_strStructureName the m_strStructureName to set
     */
    public void setM_strStructureName(String m_strStructureName) {
        this.m_strStructureName = m_strStructureName;
    }

    /**
     * @return the m_bInheritData
     */
    public boolean isM_bInheritData() {
        return m_bInheritData;
    }

    /**
     * @param m_bInheritData the m_bInheritData to set
     */
    public void setM_bInheritData(boolean m_bInheritData) {
        this.m_bInheritData = m_bInheritData;
    }

    /**
     * @return the m_strFormTime
     */
    public String getM_strFormTime() {
        return m_strFormTime;
    }

    /**
     * @param m_strFormTime the m_strFormTime to set
     */
    public void setM_strFormTime(String m_strFormTime) {
        this.m_strFormTime = m_strFormTime;
    }
    
    /**
     * 
     * @return theme id
     */
    public String getM_strThemeId() {
        return m_strThemeId;
    }

    public void setM_strThemeId(String m_strThemeId) {
        this.m_strThemeId = m_strThemeId;
    }  
    
    /**
     * 
     * @return columns
     */
    public String getM_strColumns() {
        return m_strColumns;
    }

    public void setM_strColumns(String m_strColumns) {
        this.m_strColumns = m_strColumns;
    }

    /**
     * @return the m_strFrameIndex
     */
    public String getM_strFrameIndex() {
        return m_strFrameIndex;
    }

    /**
     * @param m_strFrameIndex the m_strFrameIndex to set
     */
    public void setM_strFrameIndex(String m_strFrameIndex) {
        this.m_strFrameIndex = m_strFrameIndex;
    }
    
     /**
     * 
     * @return frame layout control
     */
    public IControl getM_objAdvancedListViewColumnFrameLayoutObject() {
        return m_objAdvancedListViewColumnFrameLayoutObject;
    }

    public void setM_objAdvancedListViewColumnFrameLayoutObject(IControl m_objAdvancedListViewColumnFrameLayoutObject) {
        this.m_objAdvancedListViewColumnFrameLayoutObject = m_objAdvancedListViewColumnFrameLayoutObject;
    }
    
    /**
     * generate xml
     * @return xml string
     */
    public String generateXML_GetWebService() {
        // Builds the request in a fixed order: the call start tag, then four identity values from
        // the session, the process definition id, the registered mode and an empty Webservices
        // tag. A nested ProxySettings block and the matching end tag close it. Each
        // getIformSession() call needs the session set first, otherwise a NullPointerException
        // ends the build.
        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("PMGetRegisteredWS", "Input");
        inxml.appendTagAndValue("EngineName", getIformSession().getM_strCabinetName()); 
        inxml.appendTagAndValue("UserId", getIformSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", getIformSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", getIformSession().getM_strUserName());
        // Rewrites an empty process definition id to "0" on the shared session before it is read.
        // The request then carries "0", and every later reader of that session sees "0" too. A
        // null id does not equal "" and is sent unchanged.
        if("".equals(getIformSession().getM_strProcessDefId())){
            getIformSession().setM_strProcessDefId("0");
        }
        inxml.appendTagAndValue("ProcessDefId", getIformSession().getM_strProcessDefId());  
        // m_strRegisteredMode is the only field of this bean that enters the request; every other
        // value comes from the session or is a fixed literal.
        inxml.appendTagAndValue("RegisteredMode", m_strRegisteredMode);
        inxml.appendTagAndValue("Webservices","");
        // The proxy is always sent as disabled, with an empty host, port, user and password, so no
        // proxy values from this bean or the session reach the request.
        inxml.appendTagStart("ProxySettings");
        inxml.appendTagAndValue("ProxyEnabled","false");
        inxml.appendTagAndValue("ProxyHost","");
        inxml.appendTagAndValue("ProxyPort","");
        inxml.appendTagAndValue("ProxyUser","");
        inxml.appendTagAndValue("ProxyPassword","");
        inxml.appendTagEnd("ProxySettings");
        inxml.appendEndCallName("PMGetRegisteredWS", "Input");
        return inxml.toString();       
    }

    /**
     * Copies the fifteen arguments straight into their fields, with no checks or copies. The
     * session, both collections, applicationParentTable and the image and paging fields keep their
     * declared defaults, so a session still has to be attached before any web-service call.
     */
    public IFormDesigner(String strAction, String m_strDataJSON, String m_strFormName, String m_strFormId, String m_strRegisteredMode, String m_strDeviceType, String m_strFormType, String m_strDataFieldUrl, String m_strTemplateName, String m_strExistingFormId, String m_strFormBuffer, String m_strAppId, FormDef m_objFormDef, String m_strObjJson, String m_strThemeId) {
        this.strAction = strAction;
        this.m_strDataJSON = m_strDataJSON;
        this.m_strFormName = m_strFormName;
        this.m_strFormId = m_strFormId;
        this.m_strRegisteredMode = m_strRegisteredMode;
        this.m_strDeviceType = m_strDeviceType;
        this.m_strFormType = m_strFormType;
        this.m_strDataFieldUrl = m_strDataFieldUrl;
        this.m_strTemplateName = m_strTemplateName;
        this.m_strExistingFormId = m_strExistingFormId;
        this.m_strFormBuffer = m_strFormBuffer;
        this.m_strAppId = m_strAppId;
        this.m_objFormDef = m_objFormDef;
        this.m_strObjJson = m_strObjJson;
        this.m_strThemeId = m_strThemeId;
    }
    
    /**
     * default constructor
     */
    public IFormDesigner() {
    }
    
    /**
     * generate xml, execute the call and return the output xml
     * @return output xml, or an empty string on failure
     */
    public String getWebServiceXML() {
        // The request is built outside the try block, so a missing session throws through to the
        // caller instead of becoming an empty result.
        String inXmlGetForm = generateXML_GetWebService();
        String outXmlGetForm = "";
        try {
            // The server address and port come from the session's cabinet info. The port text goes
            // through Integer.parseInt, so a value such as "80a" throws NumberFormatException,
            // which the catch below turns into an empty string like any failure of the broker
            // call.
            outXmlGetForm = IFormCallBroker.execute(inXmlGetForm, getIformSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(getIformSession().getM_objIFormCabinetInfo().getM_strServerPort()));
            return outXmlGetForm;

        } catch (java.lang.Exception ex) {
            // Any exception ends here without touching m_strErrMsg, so an empty string is the only
            // sign of failure the caller receives.
            return "";
        }
    }

    @Override
    public String toString() {
        // Covers the fields from strAction through mappedObjects; applicationParentTable and the
        // fields declared after this method are not part of the text. Null fields print as "null"
        // through string concatenation, while the session, form definition, control, map and set
        // appear through their own toString.
        return "IFormDesigner{" + "strAction=" + strAction + ", m_strDataJSON=" + m_strDataJSON + ", m_strFormName=" + m_strFormName + ", m_strFormId=" + m_strFormId + ", m_strRegisteredMode=" + m_strRegisteredMode + ", m_strDeviceType=" + m_strDeviceType + ", m_strFormType=" + m_strFormType + ", m_strDataFieldUrl=" + m_strDataFieldUrl + ", m_strTemplateName=" + m_strTemplateName + ", m_strExistingFormId=" + m_strExistingFormId + ", m_strApplicationName=" + m_strApplicationName + ", m_strFormBuffer=" + m_strFormBuffer + ", m_strAppId=" + m_strAppId + ", m_objFormDef=" + m_objFormDef + ", m_strObjJson=" + m_strObjJson + ", iformSession=" + iformSession + ", m_strStructureName=" + m_strStructureName + ", m_bInheritData=" + m_bInheritData + ", m_strFormTime=" + m_strFormTime + ", m_strThemeId=" + m_strThemeId + ", m_strColumns=" + m_strColumns + ", m_strFrameIndex=" + m_strFrameIndex + ", m_objAdvancedListViewColumnFrameLayoutObject=" + m_objAdvancedListViewColumnFrameLayoutObject + ", tableList=" + tableList + ", mappedObjects=" + mappedObjects + '}';
    }
           
    //<editor-fold defaultstate="collapsed" desc="fields here">
    private String m_strImgStore="temp";
    /**
     * Height and width start at 0 and are stored exactly as given, with no range check.
     */
    private int m_divHeight;
    private int m_divWidth;
    /**
     * The image fields belong to this designer instance, so each designer session keeps its own
     * image, page and URLs.
     */
    private String m_strImageFormat;
    /**
     * The array is stored and returned by reference, so whoever changes it after setM_byteArray or
     * getM_byteArray also changes the bean's image bytes.
     */
    private byte[] m_byteArray;
    /**
     * Page numbering starts at 1 for the current page.
     */
    private int m_iCurrentPage=1;
    private String m_strFileURL;
    /**
     * Starts at 0, while m_iCurrentPage starts at 1 and totalPages at "1". No method here ties
     * these three together, so updating one leaves the others as they were.
     */
    private int m_iPageCount;
    /**
     * Starts as an empty string, and nothing in this class writes it except its setter.
     */
    private String m_strErrMsg="";
    private String m_strPicParams;
    /**
     * Both resolutions start at 0 and are stored as given; a caller dividing by them has to handle
     * that zero.
     */
    private int m_iXDPI;
    private int m_iYDPI;
    /**
     * The default cabinet name for this bean. generateXML_GetWebService never reads it and takes
     * the engine name from the session instead, so the two values can differ.
     */
    private String m_strCabinetName="OmniFormsCab";
    private String m_strImgUrl;
    private String m_strUrlPrefix;
    /**
     * Page total is kept as a string with a default of "1", separate from the numeric page
     * count.
     */
    private String totalPages="1";
    /**
     * Starts as an empty JSON array and is independent of tableList; nothing in this bean copies
     * one into the other.
     */
    private JSONArray tableListBackup = new JSONArray();
    //</editor-fold>

    public String getM_strImgStore() {
        return m_strImgStore;
    }

    public void setM_strImgStore(String m_strImgStore) {
        this.m_strImgStore = m_strImgStore;
    }

    /**
     * @return the m_divHeight
     */
    public int getM_divHeight() {
        return m_divHeight;
    }

    /**
     * @param m_divHeight the m_divHeight to set
     */
    public void setM_divHeight(int m_divHeight) {
        this.m_divHeight = m_divHeight;
    }

    /**
     * @return the m_divWidth
     */
    public int getM_divWidth() {
        return m_divWidth;
    }

    /**
     * @param m_divWidth the m_divWidth to set
     */
    public void setM_divWidth(int m_divWidth) {
        this.m_divWidth = m_divWidth;
    }

    /**
     * @return the m_strImageFormat
     */
    public String getM_strImageFormat() {
        return m_strImageFormat;
    }

    /**
     * @param aM_strImageFormat the m_strImageFormat to set
     */
    public void setM_strImageFormat(String aM_strImageFormat) {
        m_strImageFormat = aM_strImageFormat;
    }

    /**
     * @return the m_byteArray
     */
    public byte[] getM_byteArray() {
        return m_byteArray;
    }

    /**
     * @param aM_byteArray the m_byteArray to set
     */
    public void setM_byteArray(byte[] aM_byteArray) {
        m_byteArray = aM_byteArray;
    }

    /**
     * @return the m_iCurrentPage
     */
    public int getM_iCurrentPage() {
        return m_iCurrentPage;
    }

    /**
     * @param aM_iCurrentPage the m_iCurrentPage to set
     */
    public void setM_iCurrentPage(int aM_iCurrentPage) {
        // Accepts any int, including 0 or a value above m_iPageCount; the 1-based numbering holds
        // only if callers keep it.
        m_iCurrentPage = aM_iCurrentPage;
    }

    /**
     * @return the m_strFileURL
     */
    public String getM_strFileURL() {
        return m_strFileURL;
    }

    /**
     * @param aM_strFileURL the m_strFileURL to set
     */
    public void setM_strFileURL(String aM_strFileURL) {
        m_strFileURL = aM_strFileURL;
    }

    /**
     * @return the m_iPageCount
     */
    public int getM_iPageCount() {
        return m_iPageCount;
    }

    /**
     * @param aM_iPageCount the m_iPageCount to set
     */
    public void setM_iPageCount(int aM_iPageCount) {
        // Stored without comparison to m_iCurrentPage or totalPages, so those can disagree with
        // the new count.
        m_iPageCount = aM_iPageCount;
    }

    /**
     * @return the m_strErrMsg
     */
    public String getM_strErrMsg() {
        return m_strErrMsg;
    }

    /**
     * @param m_strErrMsg the m_strErrMsg to set
     */
    public void setM_strErrMsg(String m_strErrMsg) {
        this.m_strErrMsg = m_strErrMsg;
    }

    /**
     * @return the m_strPicParams
     */
    public String getM_strPicParams() {
        return m_strPicParams;
    }

    /**
     * @param m_strPicParams the m_strPicParams to set
     */
    public void setM_strPicParams(String m_strPicParams) {
        this.m_strPicParams = m_strPicParams;
    }

    /**
     * @return the m_iXDPI
     */
    public int getM_iXDPI() {
        return m_iXDPI;
    }

    /**
     * @param m_iXDPI the m_iXDPI to set
     */
    public void setM_iXDPI(int m_iXDPI) {
        this.m_iXDPI = m_iXDPI;
    }

    /**
     * @return the m_iYDPI
     */
    public int getM_iYDPI() {
        return m_iYDPI;
    }

    /**
     * @param m_iYDPI the m_iYDPI to set
     */
    public void setM_iYDPI(int m_iYDPI) {
        this.m_iYDPI = m_iYDPI;
    }

    /**
     * @return the m_strCabinetName
     */
    public String getM_strCabinetName() {
        return m_strCabinetName;
    }

    /**
     * @param m_strCabinetName the m_strCabinetName to set
     */
    public void setM_strCabinetName(String m_strCabinetName) {
        this.m_strCabinetName = m_strCabinetName;
    }

    /**
     * @return the m_strImgUrl
     */
    public String getM_strImgUrl() {
        return m_strImgUrl;
    }

    /**
     * @param aM_strImgUrl the m_strImgUrl to set
     */
    public void setM_strImgUrl(String aM_strImgUrl) {
        m_strImgUrl = aM_strImgUrl;
    }

    /**
     * @return the m_strUrlPrefix
     */
    public String getM_strUrlPrefix() {
        return m_strUrlPrefix;
    }

    /**
     * @param aM_strUrlPrefix the m_strUrlPrefix to set
     */
    public void setM_strUrlPrefix(String aM_strUrlPrefix) {
        m_strUrlPrefix = aM_strUrlPrefix;
    }

    /**
     * @return the totalPages
     */
    public String getTotalPages() {
        return totalPages;
    }

    /**
     * @param totalPages the totalPages to set
     */
    public void setTotalPages(String totalPages) {
        // Stored as plain text with no parsing, so a non-numeric value is kept as is.
        this.totalPages = totalPages;
    }

    /**
     * @return the tableListBackup
     */
    public JSONArray getTableListBackup() {
        return tableListBackup;
    }

    /**
     * @param tableListBackup the tableListBackup to set
     */
    public void setTableListBackup(JSONArray tableListBackup) {
        // Stores the caller's array reference itself; later additions by the caller appear in this
        // bean's backup.
        this.tableListBackup = tableListBackup;
    }
}
