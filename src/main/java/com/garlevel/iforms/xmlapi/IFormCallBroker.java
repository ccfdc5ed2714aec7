/*
 * Sends XML calls to an application server through one shared NGEjbClient and logs each request,
 * with password tags removed, together with its response. The server type comes from a static map,
 * keyed by address and port, that setAppServer fills and both execute overloads read; both
 * overloads then go through getOutputXML. executeWrapper adds an unbound-session mode driven by
 * the settings that loadConfigurationFile reads from appconf.ini: it connects with the configured
 * user, writes the new session id into the request, executes it, then disconnects.
 * setWebAppLocation must run before loadConfigurationFile, getWebAppLocation or getFormPath, since
 * all three build paths from that value.
 */
package com.garlevel.iforms.xmlapi;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.Encryption;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.wf.util.app.NGEjbClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 *
 * @Description : This class is used to execute XML (Xml Tool Kit Implementation) <br>
 * Document   : IFormCallBroker<br>
 */
public class IFormCallBroker implements IFormXMLTags, Serializable {
    /**
     * Set once by the static initializer. If getSharedInstance throws, it stays null, and each
     * getOutputXML call then ends in a RuntimeException wrapping the NullPointerException from
     * makeCall.
     */
    static NGEjbClient ngEjbClient;
    /**
     * Charset used only to build the empty starting value of receiveBuffer in both execute
     * methods.
     */
    private static String strEncoding = "UTF-8";
    
    /**
     * Set to "0" in the initializer and again in each execute call, so the EJB client branch is
     * the one taken.
     */
    private static String m_strSocketConnection = "0";
    
    /**
     * Maps an address joined directly with its port to the application server type, for example
     * "host" and 3333 give the key "host3333". It is filled by setAppServer, read by execute and
     * shared by all callers.
     */
    private static HashMap strAppServer = new HashMap();
    /**
     * Settings from appconf.ini with sanitized, HTML-escaped values; while this is null,
     * executeWrapper skips both unbound-session steps.
     */
    private static HashMap<String, String> m_hINIHashMap;
    
    /**
     * Base folder used unchecked by the path builders below.
     */
    private static String webAppLocation;
    
    static {
        try {
            m_strSocketConnection = "0";
            
            // Maps a Y/N setting to 1/0; with the value fixed to "0" just above, neither branch
            // changes it and the shared client is fetched.
            if (m_strSocketConnection.equalsIgnoreCase("Y"))
                m_strSocketConnection = "1";
            else if (m_strSocketConnection.equalsIgnoreCase("N"))
                m_strSocketConnection = "0";
            if (m_strSocketConnection.equalsIgnoreCase("0"))
                ngEjbClient = NGEjbClient.getSharedInstance();
        } catch (Exception e) {
        } finally {
        }
    }
    
    /**
     * This method is used to execute XML (Xml Tool Kit Implementation).
     * @param inputXMLString
     * @param jtsIP
     * @param jtsPort
     * @return String which having result of  executionXML .
     * @throws IOException
     * @throws Exception
     */
    public static String execute(String inputXMLString, String jtsIP, int jtsPort) throws IOException, Exception {
        String receiveBuffer = new String(new byte[]{}, strEncoding);
        String appserver = null;
        long sTime = System.currentTimeMillis();
        IFormXmlResponse wf = new IFormXmlResponse(inputXMLString);
        // The cabinet name selects the fallback server details and keys the XML log; EngineName is
        // used when CabinetName is empty.
        String strCabName = wf.getVal("CabinetName");
        if (strCabName.length() == 0) {
            strCabName = wf.getVal("EngineName");
        }
        boolean bMulti = false;
        String tempName = wf.getVal("Option");
        String tempXML = inputXMLString;
        // Passwords are stripped from the copy of the request that gets logged
        if ((tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty") || tempName.equals("NGOChangeUserPassword")
                || tempName.equals("NGOConnectCabinet") || tempName.equals("NGOAddUser"))
                && (inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1 || inputXMLString.indexOf("<UserPassword>") != -1)) {
            // The check needs both a listed Option and one of three password tags, but all four
            // tags, SAPPassword included, are then removed from the logged copy; inputXMLString
            // itself is sent unchanged.
            tempXML = wf.removeTagAndValue(tempXML, "Password");
            tempXML = wf.removeTagAndValue(tempXML, "UserPassword");
            tempXML = wf.removeTagAndValue(tempXML, "OldPassword");
            tempXML = wf.removeTagAndValue(tempXML, "SAPPassword");
        }
        // The lookup uses the trimmed address, so the entry must have been registered with the
        // trimmed address and the port in plain decimal, e.g. jtsIP " host" with port 3333 finds
        // "host3333".
        if (strAppServer.get(jtsIP.trim() + jtsPort) != null)
            appserver = String.valueOf(strAppServer.get(jtsIP.trim() + jtsPort));
        if (appserver == null) {
            // On a miss, the cabinet's own server address and port replace the given ones, both
            // for the second lookup and for the call itself.
            IFormCabinetInfo objCabInfo = IFormCabinetList.GetCabinetDetails(strCabName);
            if (objCabInfo != null) {
                jtsIP = objCabInfo.getM_strServerIP();
                jtsPort = Integer.parseInt(objCabInfo.getM_strServerPort());
            }
            // String.valueOf turns a still-missing entry into the text "null", so appserver is not
            // null from here on and the call goes out with that text as the server type.
            appserver = String.valueOf(strAppServer.get(jtsIP.trim() + jtsPort));
        }
        
        m_strSocketConnection = "0";
        
        if (m_strSocketConnection.equalsIgnoreCase("0")) {
            String dummyar = "";
            // Both branches make the same call, with the port passed as decimal text.
            receiveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + dummyar, appserver);
        } else
        {
            receiveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "", appserver);
        }
        // Only the stripped copy of the request is printed and written to the XML log, while the
        // response is logged in full.
        ApplicationLogger.printSystemLogs(tempXML);
        ApplicationLogger.printSystemLogs(receiveBuffer);
        ApplicationLogger.writeXmlLog(strCabName, "InterfaceViewer", tempXML, receiveBuffer);
        return receiveBuffer;
    }
    /**
     * This method is used to getting outputXml.
     * @param inputXMLString
     * @param jtsIP
     * @param jtsPort
     * @param appserver
     * @return receiveBuffer which holding result of outputXml.
     * @throws IOException
     * @throws Exception
     */
    public static String execute(String inputXMLString, String jtsIP, int jtsPort, String appserver) throws IOException, Exception {
        String receiveBuffer = new String(new byte[]{}, strEncoding);
        
        IFormXmlResponse wf = new IFormXmlResponse(inputXMLString);
        String strCabName = wf.getVal("CabinetName");
        if (strCabName.length() == 0) {
            strCabName = wf.getVal("EngineName");
        }
        
        String tempName = wf.getVal("Option");
        String tempXML = inputXMLString;
        if ((tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty") || tempName.equals("NGOChangeUserPassword")
                || tempName.equals("NGOConnectCabinet") || tempName.equals("NGOAddUser"))
                && (inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1 || inputXMLString.indexOf("<UserPassword>") != -1)) {
            tempXML = wf.removeTagAndValue(tempXML, "Password");
            tempXML = wf.removeTagAndValue(tempXML, "UserPassword");
            tempXML = wf.removeTagAndValue(tempXML, "OldPassword");
            tempXML = wf.removeTagAndValue(tempXML, "SAPPassword");
        }
        
        // Unlike the three-argument overload, a null server type is answered locally with an error
        // response (MainCode -7001); nothing is sent or logged.
        if (appserver == null) {
            String outputXML = "<?xml version=\"1.0\"?><WMError_Output><Option>WMError</Option>"
                    + "<MainCode>-7001</MainCode><description>Application server type cannot be determined</description></WMError_Output>";
            return outputXML;
        }
        
        m_strSocketConnection = "0";
        
        if (m_strSocketConnection.equalsIgnoreCase("0")) {
            receiveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "", appserver);
        } else
        {
            receiveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort + "", appserver);
        }
        
        ApplicationLogger.printSystemLogs(tempXML);
        ApplicationLogger.printSystemLogs(receiveBuffer);
        ApplicationLogger.writeXmlLog(strCabName, "InterfaceViewer", tempXML, receiveBuffer);
        
        return receiveBuffer;
        
    }
    /**
     *  This method is used to generating Cabinet output XML.
     * @param inputXML
     * @param appServerIP
     * @param appServerPort
     * @param appServerType
     * @return outputXML which holding result of  getOutputXML.
     */
    public static String getOutputXML(String inputXML, String appServerIP, String appServerPort, String appServerType) {
        // Any exception from makeCall is passed on to the caller wrapped in a RuntimeException.
        String outputXML = null;
        
        try {
            outputXML = ngEjbClient.makeCall(appServerIP, appServerPort, appServerType, inputXML);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
        }
        
        return outputXML;
    }
    /**
     * This method registers the application server type for the given address and port.
     * @param appServer
     * @param strip
     * @param strPort
     */
    public static void setAppServer(String appServer, String strip, String strPort) {
        // The key is the address and port joined without trimming; a later call for the same key
        // replaces the earlier type.
        strAppServer.put(strip + strPort, appServer);
    }
    /**
     * This method is used to load the content of config into memory.
     */
    public static void loadConfigurationFile() {
        // A fresh map is assigned before the try, so after any failure the map is empty but not
        // null; executeWrapper then finds no UnboundSession value and runs the request unchanged.
        m_hINIHashMap = new HashMap<>();
        String strKey = "";
        Properties confProps = new Properties();
        Set<Object> keySet;
        Iterator<Object> iterator;
        File objINIFile;
        
        try {
            // getWebAppLocation already ends in Forms and a separator, so the file read is
            // webAppLocation/Forms/iformconfig/appconf.ini; a null webAppLocation throws here and
            // is swallowed below.
            objINIFile = new File(getWebAppLocation() + "iformconfig" + File.separator + "appconf.ini");
            if (objINIFile.isFile() && objINIFile.exists()) {
                try (FileInputStream is = new FileInputStream(objINIFile)){
                    
                    // Read as UTF-8 instead of the ISO-8859-1 that Properties.load assumes for a
                    // byte stream.
                    confProps.load(new InputStreamReader(is, Charset.forName("UTF-8")));
                    
                }
            }
            
            if (confProps.size() > 0) {
                keySet = confProps.keySet();
                iterator = keySet.iterator();
                
                while (iterator.hasNext()) {
                    strKey = String.valueOf(iterator.next());
                    // Each value is sanitized, then HTML-escaped before it is stored, so every
                    // later reader, including the AuthKey decryption, receives the escaped text.
                    m_hINIHashMap.put(strKey,IFormUtility.escapeHtml4(IFormUtility.TO_SANITIZE_STRING(String.valueOf(confProps.get(strKey)), true)));
                }
                
            }
            
        } catch (Exception | Error e) {
            
        }
    }
    /**
     * The method  executeWrapper is used for executing XML by wrapping inputXMLString.
     * @param inputXMLString
     * @param iformSession
     * @return responseXML which holding result of executeWrapper.
     * @throws IOException
     * @throws Exception
     */
    public static String executeWrapper(String inputXMLString, IFormSession iformSession) throws IOException, Exception {
	String responseXML;
	String isunboundsession="";
    // String.valueOf makes an absent UnboundSession entry the text "null", which never equals "Y".
    if (m_hINIHashMap != null) 
        isunboundsession =  String.valueOf(m_hINIHashMap.get("UnboundSession")).trim();
    
     
    // Connecting needs loaded settings, a non-empty application name, no extended login, no
    // earlier first database connect and a non-empty CallFrom; "".equals(null) is false, so the
    // null test placed after it still decides the null case.
    if (m_hINIHashMap != null&& iformSession.getM_strApplicationName() != null && !(iformSession.getM_strApplicationName().isEmpty()) && !"Y".equalsIgnoreCase(iformSession.getExtendLogin()) && !iformSession.isIsFirstDBConnect() && !"".equals(iformSession.getM_strCallFrom()) && iformSession.getM_strCallFrom()!=null)
        
        if ("Y".equalsIgnoreCase(isunboundsession)) {
            // Unbound session: connect with the configured user and put the new session id into the request
            String userName = "";
            String authCode = "";
            // Credentials are read only when the configured CallFrom is "NewUser"; otherwise both
            // connect attempts use an empty user name and auth code.
            String callFrom = m_hINIHashMap.get("CallFrom");
            String appServerAddress = "";
            int appServerPort = 0;
            String ngoConnectData = "";
            String cabinetName = "";
            String sessionId = "";
            String locale = "";
            String personalName = "";
            String lastLoginTime = "";
            
            String applicationName = "";
            JSONParser jSONParser = new JSONParser();
            if ("NewUser".equals(callFrom)) {
                userName = String.valueOf(m_hINIHashMap.get("UserName")).trim();
                authCode = String.valueOf(m_hINIHashMap.get("AuthKey")).trim();
                // AuthKey is kept encrypted in the settings and decrypted just before use.
                authCode = Encryption.decrypt(authCode);
                
            }
            appServerAddress = m_hINIHashMap.get("AppServerAddress");
            // A missing or non-numeric AppServerPort throws NumberFormatException out of
            // executeWrapper before any call is made.
            appServerPort = Integer.parseInt(m_hINIHashMap.get("AppServerPort"));
            cabinetName = m_hINIHashMap.get("CabinetName");
            applicationName = m_hINIHashMap.get("ApplicationName");
            
            String userExist = "Y";
            String userNotExist = "N";
            locale = m_hINIHashMap.get("locale");
            
            // The first attempt passes the user-exists flag "Y"; an empty parse result triggers
            // one retry with "N".
            String outputXML = CommonUtility.NGOConnectCabinet(appServerAddress, appServerPort, cabinetName, userName, authCode, userExist, locale, applicationName);
            ngoConnectData = CommonUtility.parseNGOConnectCabinet(outputXML);
            
            if ("".equals(ngoConnectData)) {
                outputXML = CommonUtility.NGOConnectCabinet(appServerAddress, appServerPort, cabinetName, userName, authCode, userNotExist, locale, applicationName);
                ngoConnectData = CommonUtility.parseNGOConnectCabinet(outputXML);
                
            }
                    
            if (!"".equals(ngoConnectData)) {
                // Session id, personal name and last login time come from the JSON reply. If both
                // attempts fail, the session keeps its earlier id, and that id is the one spliced
                // in below.
                JSONObject ngoConnectJsonData = (JSONObject) jSONParser.parse(ngoConnectData);
                sessionId = ngoConnectJsonData.get("SessionId").toString();
                
                personalName = ngoConnectJsonData.get("PersonalName").toString();
                lastLoginTime = ngoConnectJsonData.get("LastLoginTime").toString();
                String nextFormName = String.valueOf(m_hINIHashMap.get("DefaultForm"));
                String formPath = getFormPath(nextFormName, false);
                
                iformSession.setM_strUserName(userName);
                iformSession.setPersonalName(personalName);
                iformSession.setLastLoginTime(lastLoginTime);
                iformSession.setM_strSessionId(sessionId);
                iformSession.setM_strCallFrom(callFrom);
                
            }
            // Replaces the value of SessionID, or of UserDBId when SessionID is absent, with the
            // session id, e.g. <A><UserDBId>old</UserDBId></A> becomes
            // <A><UserDBId>NEW</UserDBId></A>. The request must hold one of the two elements with
            // its closing tag, or the final substring starts at -1 and throws.
            int index = inputXMLString.indexOf("<SessionID>");
            String tempXML = "";
            if (index < 0) {
                
                index = inputXMLString.indexOf("<UserDBId>");
                if (index >= 0) {
                    tempXML = inputXMLString.substring(0, index);
                    tempXML = tempXML + "<UserDBId>";
                }
                
            } else {
                
                tempXML = inputXMLString.substring(0, index);
                tempXML = tempXML + "<SessionID>";
                
            }
            
            tempXML = tempXML + iformSession.getM_strSessionId();
            if (inputXMLString.indexOf("</SessionID>") > 0) {
                tempXML = tempXML + inputXMLString.substring(inputXMLString.indexOf("</SessionID>"), inputXMLString.length());
                
            } else {
                tempXML = tempXML + inputXMLString.substring(inputXMLString.indexOf("</UserDBId>"), inputXMLString.length());
                
            }
            
            inputXMLString = tempXML;
        }
    // The request goes to the server in the session's cabinet info, not to the configured
    // AppServerAddress.
    responseXML = execute(inputXMLString, iformSession.getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(iformSession.getM_objIFormCabinetInfo().getM_strServerPort()));
    // This check repeats the connect conditions except the first-database-connect test, so the
    // disconnect also runs for sessions whose connect step was skipped for that reason.
    if (m_hINIHashMap != null && iformSession.getM_strApplicationName() != null && !(iformSession.getM_strApplicationName().isEmpty()) && !"Y".equalsIgnoreCase(iformSession.getExtendLogin()) && !"".equals(iformSession.getM_strCallFrom()) && iformSession.getM_strCallFrom() != null)
        if ("Y".equalsIgnoreCase(isunboundsession)){
            // Unbound session: disconnect again after the call
            String appServerAddress = m_hINIHashMap.get("AppServerAddress");
            int appServerPort = Integer.parseInt(m_hINIHashMap.get("AppServerPort"));
            String cabinetName = m_hINIHashMap.get("CabinetName");
            try {
                IFormInputXml wfInputXml = new IFormInputXml();
                wfInputXml.appendStartCallName("NGODisconnectCabinet", "Input");
                wfInputXml.appendTagAndValue("CabinetName", cabinetName);
                wfInputXml.appendTagAndValue("UserDBId", iformSession.getM_strSessionId());
                wfInputXml.appendEndCallName("NGODisconnectCabinet", "Input");
                // The flag is cleared before the disconnect is sent, so it is cleared even if that
                // call fails; failures are logged, not rethrown, and responseXML is still
                // returned.
                iformSession.setIsFirstDBConnect(false);
                execute(wfInputXml.toString(), appServerAddress, appServerPort);
                
                
            } catch (Exception ex) {
                ApplicationLogger.writeErrorLog(cabinetName, "InterfaceViewer", ex.getMessage(), ex);
            }
            
        }
    return responseXML;
    }
    /**
     * This method setting the value of webAppLocation.
     * @param webAppLocation
     */
    public static void setWebAppLocation(String webAppLocation) {
        // Must be set before loadConfigurationFile, getWebAppLocation or getFormPath runs.
        IFormCallBroker.webAppLocation = webAppLocation;
    }
    /**
     * This method is used to getting the path of the Forms folder under webAppLocation.
     * @return path of the Forms folder.
     */
    public static String getWebAppLocation() {
        // The result always ends in a separator, e.g. "/app" gives "/app/Forms/"; a null
        // webAppLocation throws NullPointerException here.
        return webAppLocation + (webAppLocation.endsWith(File.separator) ? "" : File.separator) + "Forms" + File.separator;
    }
    /**
     * This method getting the path of formName.
     * @param formName
     * @param isSubForm
     * @return path for formName
     */
    public static String getFormPath(String formName, boolean isSubForm) {
        // Sub-forms are under Widgets and interface forms under Interfaces, e.g. "/app/", "Home"
        // and false give "/app/Forms/Interfaces/Home.xml".
        return webAppLocation + (webAppLocation.endsWith(File.separator) ? "" : File.separator) + "Forms" + File.separator + (isSubForm ? "Widgets" : "Interfaces") + File.separator + formName
                + ".xml";
    }
}
