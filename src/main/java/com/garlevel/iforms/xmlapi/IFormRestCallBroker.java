/*
 * Runs outbound REST calls through RestCallBrokerApplication.makeCall and, when appconf.ini turns
 * on unbound sessions, wraps each call in a cabinet connect before it and a gateway disconnect
 * after it. loadConfigurationFile must run first to fill the static settings map. Until then the
 * map is null, and executeWrapper skips both session steps and makes only the plain call. The
 * connect step writes the new session id, user and login details into the IFormSession, and the
 * disconnect step reads that session id back to end the same session. executeRestCall returns only
 * the response body and logs server errors and exceptions instead of rethrowing them.
 */
package com.garlevel.iforms.xmlapi;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.Encryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import com.garlevel.omni.wf.restcallbroker.RestCallBrokerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class IFormRestCallBroker
{

    /**
     * All callers share this map, and it is null until the first load. Each load assigns a fresh
     * empty map before reading the file, so a reader running at the same time can see it partly
     * filled.
     */
    private static HashMap<String, String> m_hINIHashMap;

    /**
     * Loads Configuration file data into Hash Map
     */
    public static void loadConfigurationFile()
    {
        m_hINIHashMap = new HashMap<String, String>();
        Properties confProps = new Properties();
        try
        {
            FileInputStream is = null;

            // The file is read from the iformconfig folder under the web application root. If the
            // file is missing, the map stays empty rather than null.
            File objINIFile = IFormUtility.returnFile(IFormCallBroker.getWebAppLocation() + "iformconfig" + File.separator + "appconf.ini");
            if (objINIFile.isFile() && objINIFile.exists())
            {

                is = IFormUtility.returnFileInputStream(objINIFile);

                // Wrapping the stream in a UTF-8 reader keeps non-Latin values intact, because
                // Properties.load on a raw stream decodes it as ISO-8859-1.
                confProps.load(new InputStreamReader(is, Charset.forName("UTF-8")));

                is.close();
            }

            if (confProps.size() > 0)
            {
                Set<Object> keySet = confProps.keySet();
                Iterator iterator = keySet.iterator();
                while (iterator.hasNext())
                {
                    String strKey = (String) iterator.next();
                    // Each value is passed through IFormUtility sanitizing and HTML escaping
                    // before it is stored. Lookups therefore return the processed text, not the
                    // raw text from the file.
                    m_hINIHashMap.put(strKey, IFormUtility.escapeHtml4(IFormUtility.TO_SANITIZE_STRING(String.valueOf(confProps.get(strKey)), true)));
                }
            }
        }
        catch (Exception | Error e)
        {

        }
    }

    /**
     * Connects an unbound session if configured, executes the REST call and
     * then disconnects the session again unless admin login is configured.
     *
     * @param jsonInput
     * @param uri
     * @param httpMethod
     * @param headers
     * @param queryParams
     * @param pathParams
     * @param iformSession
     * @return
     * @throws IOException
     * @throws Exception
     */
    public static String executeWrapper(String jsonInput, String uri, String httpMethod, Map<String, String> headers, Map<String, String> queryParams, Map<String, String> pathParams, IFormSession iformSession)
            throws IOException, Exception
    {
        String responseJSON = "";
        String isunboundsession = "";
        String locale = "";
        if (m_hINIHashMap != null)
        {
            // String.valueOf turns a missing key into the text "null", which never equals "Y". An
            // absent UnboundSession therefore turns off both session steps.
            isunboundsession = String.valueOf(m_hINIHashMap.get("UnboundSession")).trim();
        }
        // A connect happens only when the settings are loaded, the session names an application
        // and a caller, the login is not being extended, and this is not the first database
        // connect.
        if (m_hINIHashMap != null && iformSession.getM_strApplicationName() != null && !iformSession.getM_strApplicationName().isEmpty() && !"Y".equalsIgnoreCase(iformSession.getExtendLogin()) && !iformSession.isIsFirstDBConnect() && !"".equals(iformSession.getM_strCallFrom()) && iformSession.getM_strCallFrom() != null && "Y".equalsIgnoreCase(isunboundsession))
        {
            String userName = "";
            String authCode = "";
            String callFrom = m_hINIHashMap.get("CallFrom");
            // Only the NewUser mode reads credentials from the file. Any other CallFrom value
            // connects with an empty user name and auth code.
            if ("NewUser".equals(callFrom))
            {
                userName = String.valueOf(m_hINIHashMap.get("UserName")).trim();
                authCode = String.valueOf(m_hINIHashMap.get("AuthKey")).trim();
                // AuthKey is kept encrypted in the file and is decrypted just before use.
                authCode = Encryption.decrypt(authCode);
            }

            String appServerAddress = m_hINIHashMap.get("AppServerAddress");
            // Integer.parseInt throws NumberFormatException when AppServerPort is missing or not
            // numeric. The exception propagates out of executeWrapper before the REST call runs.
            int appServerPort = Integer.parseInt(m_hINIHashMap.get("AppServerPort"));
            String cabinetName = m_hINIHashMap.get("CabinetName");
            String applicationName = m_hINIHashMap.get("ApplicationName");

            String userExist = "Y";
            String userNotExist = "N";
            locale = m_hINIHashMap.get("locale");
            // The first attempt passes userExist "Y". An empty parse result triggers one retry
            // with "N".
            String outputJSON = MicroServiceSupportCommonUtility.NGOConnectCabinetService(appServerAddress, appServerPort, cabinetName, userName, authCode, userExist, locale, applicationName);
            String ngoConnectData = MicroServiceSupportCommonUtility.parseNGOConnectCabinetService(outputJSON);
            if ("".equals(ngoConnectData))
            {
                outputJSON = MicroServiceSupportCommonUtility.NGOConnectCabinetService(appServerAddress, appServerPort, cabinetName, userName, authCode, userNotExist, locale, applicationName);
                ngoConnectData = MicroServiceSupportCommonUtility.parseNGOConnectCabinetService(outputJSON);
            }

            if (!"".equals(ngoConnectData))
            {
                // JSONObject.get throws if SessionId, PersonalName or LastLoginTime is absent,
                // which aborts the wrapper before the REST call.
                JSONObject ngoConnectJsonData = new JSONObject(ngoConnectData);

                String sessionId = ngoConnectJsonData.get("SessionId").toString();
                String personalName = ngoConnectJsonData.get("PersonalName").toString();
                String lastLoginTime = ngoConnectJsonData.get("LastLoginTime").toString();

                String nextFormName = String.valueOf(m_hINIHashMap.get("DefaultForm"));
                IFormCallBroker.getFormPath(nextFormName, false);
                // Storing the new session id here lets the disconnect step below end this same
                // session.
                iformSession.setM_strUserName(userName);
                iformSession.setPersonalName(personalName);
                iformSession.setLastLoginTime(lastLoginTime);
                iformSession.setM_strSessionId(sessionId);
                iformSession.setM_strCallFrom(callFrom);
            }
        }
        // The REST call runs whether or not a connect happened or succeeded.
        responseJSON = executeRestCall(jsonInput, uri, httpMethod, headers, queryParams, pathParams);
        String adminLogin = "N";
        if (m_hINIHashMap != null)
        {
            // A missing AdminLogin key gives null, and the check below treats null the same as
            // "N".
            adminLogin = m_hINIHashMap.get("AdminLogin");
        }

        // This is the same test as the connect step, except that the first-database-connect flag
        // is not checked. A disconnect can therefore run when the connect was skipped for that
        // reason.
        if (m_hINIHashMap != null && iformSession.getM_strApplicationName() != null && !iformSession.getM_strApplicationName().isEmpty() && !"Y".equalsIgnoreCase(iformSession.getExtendLogin()) && !"".equals(iformSession.getM_strCallFrom()) && iformSession.getM_strCallFrom() != null && "Y".equalsIgnoreCase(isunboundsession))
        {
            String appServerAddress = m_hINIHashMap.get("AppServerAddress");
            int iAppServerPort = Integer.parseInt(m_hINIHashMap.get("AppServerPort"));
            String cabinetName = m_hINIHashMap.get("CabinetName");
            // Any AdminLogin value other than empty or "N", such as "Y", keeps the session open.
            if (adminLogin == null || adminLogin.isEmpty() || "N".equalsIgnoreCase(adminLogin))
            {
                try
                {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("userDBId", iformSession.getM_strSessionId());

                    StringBuilder url = new StringBuilder();
                    // The gateway base comes from IFormINIConfiguration's map, not from
                    // appconf.ini, so the URL becomes
                    // <GatewayUri>/authentication/omnidocs/v1/disconnect.
                    url.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
                    url.append("/authentication/omnidocs");
                    url.append("/v1/disconnect");

                    httpMethod = "POST";

                    // The caller's headers and parameter maps are reused for the disconnect, and
                    // its response is discarded.
                    executeRestCall(jsonObj.toString(), url.toString(), httpMethod, headers, queryParams, pathParams);
                }
                catch (Exception ex)
                {
                    // A failed disconnect is only logged, and the response of the first call is
                    // still returned.
                    NGUtil.writeErrorLog(cabinetName, "InterfaceViewer", ex.getMessage(), ex);
                }
            }
        }
        return responseJSON;
    }

    /**
     * Executes the REST call and returns the response body.
     *
     * @param jsonInput
     * @param uri
     * @param httpMethod
     * @param headers
     * @param queryParams
     * @param pathParams
     * @return
     * @throws IOException
     * @throws Exception
     */
    public static String executeRestCall(String jsonInput, String uri, String httpMethod, Map<String, String> headers, Map<String, String> queryParams, Map<String, String> pathParams)
            throws IOException, Exception
    {
        String outputJSON = "";
        StringBuilder requestMessage = new StringBuilder();
        StringBuilder responseMessage = new StringBuilder();
        // If makeCall throws, this array keeps its null entries, so the method returns null rather
        // than an empty string.
        String[] restCallOutput = new String[4];
        try
        {

            // As read below, index 0 holds the status code text, index 1 the body and index 2 the
            // error text.
            restCallOutput = RestCallBrokerApplication.makeCall(uri, httpMethod, headers, queryParams, pathParams, jsonInput);

            // Only a status of exactly "500" is logged. Other error codes pass through with their
            // body.
            if ("500".equals(restCallOutput[0]))
            {
                // getOrDefault evaluates queryParams.get first, so both maps must be non-null. The
                // entry is logged under the Tenant-Id header, or else under the cabinetName query
                // parameter.
                NGUtil.writeErrorLog(headers.getOrDefault("Tenant-Id", queryParams.get("cabinetName")), "InterfaceViewer", restCallOutput[2]);
            }
        }
        catch (Exception exception)
        {
            NGUtil.writeErrorLog(headers.getOrDefault("Tenant-Id", queryParams.get("cabinetName")), "InterfaceViewer", exception.getMessage(), exception);
        }
        catch (Error error)
        {
            NGUtil.writeErrorLog(headers.getOrDefault("Tenant-Id", queryParams.get("cabinetName")), "InterfaceViewer", error.getMessage(), error);
        }

        outputJSON = restCallOutput[1];

        requestMessage.append("URL : ").append(uri).append("\n").append("Headers : ").append(headers.toString()).append("\n").append("Request : ").append(jsonInput);
        responseMessage.append("Response : ").append(restCallOutput[1]);
        return outputJSON;

    }
}
