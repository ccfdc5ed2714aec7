package com.garlevel.iforms.integration;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.ApplicationDataService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.webapp.AppConfiguration;
import com.garlevel.iforms.webapp.AppTasks;

import java.io.Serializable;
import java.io.StringReader;
import java.net.URI;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class MDMUtility implements Serializable
{
    /**
     * Built once when the class loads, so every MDM call in this class goes to the base location
     * known at that moment, followed by "/mdm-rest/app/".
     */
    public static String baseUrl = HazelCastUtility.getBaseLocation() + "/mdm-rest/app/";
    public static String sessionId = "";

    /**
     * Returns the definition as parsed JSON. On an exception it returns the empty object, or
     * whatever had been parsed before the failure.
     */
    public static JSONObject getTableDefinition(String tableId, String tableName, String m_strToken)
    {

       tableId=IFormUtility.TO_SANITIZE_STRING(tableId,true);
        tableName=IFormUtility.TO_SANITIZE_STRING(tableName,true);
        JSONObject tabledef = new JSONObject();
        String cabName=null;
        try {
            // The token's session gives the cabinet, used for logging and, with the table id and
            // name, as the cache key. An invalid token leaves cabName null, and the request is
            // still sent.
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            String strCacheKey = cabName + "#" + tableId + "#" + tableName;
            if (AppTasks.getM_objTableJsonDefMap().get(strCacheKey) == null) {
                String m_strRemainingURL = IFormUtility.TO_SANITIZE_STRING(baseUrl+"gettabledefinition",true);
                URI m_objURI = new URI(m_strRemainingURL);
                Map<String, Object> m_objURIVars = new HashMap<String, Object>();
                m_objURIVars.put("id", tableId);
                m_objURIVars.put("name", tableName);
                m_objURIVars.put("status", "1");
                m_objURIVars.put("from_application","iform");
                 org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
                 m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);
                headers.set("Authorization", m_strToken);
                headers.set("Content-Type", "application/json");

                com.garlevel.json.JSONObject json = new com.garlevel.json.JSONObject();
                HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
                RestTemplate resttemplate = new RestTemplate();
                ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY getTableDefinition api token-> ****");
                ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json getTableDefinition()->" + m_objURIVars);
                ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
                ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result getTableDefinition()->" + responseentity.toString());

                tabledef = responseentity.getBody();
                // The body is written out and parsed again so that nested maps become
                // org.json.simple JSONObject instances. getPrimaryKey relies on this when it casts
                // "data" and "constraints" straight to JSONObject. If the body is null, the parse
                // yields null, and the "data" check then throws into the catch, so null is
                // returned.
                String strJson = JSONValue.toJSONString(tabledef);
                JSONParser parser = new JSONParser();
                tabledef = (JSONObject) parser.parse(strJson);
                // Only a 200 response that carries "data" goes into the cache. Any other response
                // is still returned to the caller, uncached, so the next call asks the server
                // again.
                if (responseentity.getStatusCodeValue() == 200 && tabledef.get("data") != null) {
                    AppTasks.getM_objTableJsonDefMap().put(strCacheKey, tabledef);
                } else {
                    ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY getTableDefinition-> Issue in status code or data is empty");
                }
            } else
                return (JSONObject) AppTasks.getM_objTableJsonDefMap().get(strCacheKey);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getTableDefinition MDMUtility: getTableDefinition()..." + ex.getMessage(), ex);
        }

        return tabledef;
    }

    /**
     * Fetches rows of the entity whose primary-key column matches the given value. Any failure
     * yields an empty JSONObject, never an exception.
     */
    public static JSONObject getTableData(DataObjectInterface objFetchDO, String strPrimaryKeyName,
                                          String strPrimaryKeyValue,String token) {

        strPrimaryKeyName=IFormUtility.TO_SANITIZE_STRING(strPrimaryKeyName,true);
        strPrimaryKeyValue=IFormUtility.TO_SANITIZE_STRING(strPrimaryKeyValue,true);
        JSONObject tablejson = new JSONObject();
        String cabName=null;
        try {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            // With no request bound to the thread, attribs is null and the next line throws. The
            // catch then returns the empty object without calling the server, so this must run on
            // a request thread.
            RequestAttributes attribs = RequestContextHolder.getRequestAttributes();
            ((ServletRequestAttributes) attribs).getRequest();
            String strNoOfRecords = AppConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch");
            String m_strRemainingURL = IFormUtility.TO_SANITIZE_STRING(baseUrl+"gettabledata",true);
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("opr", "0");
            m_objURIVars.put("id", IFormUtility.TO_SANITIZE_STRING(objFetchDO.getEntityId(),true));
            m_objURIVars.put("name", IFormUtility.TO_SANITIZE_STRING(objFetchDO.getEntityName(),true));
            m_objURIVars.put("data_status", "3");
            // "batchsize" is sent only when NoOfRecordsToFetch is configured and non-empty.
            // Otherwise the server applies its own batch size.
            if (strNoOfRecords != null && !"".equals(strNoOfRecords)) {
                m_objURIVars.put("batchsize", strNoOfRecords);
            }
            m_objURIVars.put("order_by", "1");
            m_objURIVars.put("sort_order", "A");
            m_objURIVars.put("from_application", "iform");
            JSONObject filterjson = new JSONObject();
            filterjson.put("name", strPrimaryKeyName);
            // The key value goes in as a "prefix" with filter_type 1, and the server interprets
            // the match. No exact-equality filter is built here.
            filterjson.put("prefix", strPrimaryKeyValue);
            filterjson.put("filter_type", 1);
            m_objURIVars.put("filter", filterjson);

            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            token=IFormUtility.TO_SANITIZE_STRING(token,true);
             headers.set("Authorization", token);

            HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();

            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY getTableData api token-> ****");
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json getTableData()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result getTableData()->" + responseentity.toString());

            tablejson = responseentity.getBody();


        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getTableData MDMUtility: getTableData()..." + ex.getMessage(), ex);
        }

        return tablejson;
    }

    /**
     * Fetches a picklist instance with the given placeholder prefix and suffix. On failure it
     * returns an empty object.
     */
    public static JSONObject getPickListData(String pickListInstance, String prefix, String suffix, String token) {

        JSONObject m_objPLResponse = new JSONObject();
        String cabName=null;
        try {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            RequestAttributes attribs = RequestContextHolder.getRequestAttributes();
            ((ServletRequestAttributes) attribs).getRequest();
            String m_strRemainingURL = IFormUtility.TO_SANITIZE_STRING(baseUrl+"getpicklistinstance",true);
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("opr", 2);
            m_objURIVars.put("picklist_instance_id", IFormUtility.TO_SANITIZE_STRING(pickListInstance,true));
            m_objURIVars.put("input_placeholder_prefix", IFormUtility.TO_SANITIZE_STRING(prefix,true));
            m_objURIVars.put("input_placeholder_suffix", IFormUtility.TO_SANITIZE_STRING(suffix,true));
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            token=IFormUtility.TO_SANITIZE_STRING(token,true);
            headers.set("Authorization", token);

            HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();
            // Despite its label, this line logs the request body, not the token.
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY getPickListData() token->" + m_objURIVars);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json getPickListData()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = resttemplate.postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result getPickListData()->" + responseentity.toString());
            m_objPLResponse = responseentity.getBody();
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getTableData MDMUtility: getTableData()..." + ex.getMessage(), ex);
        }
        return m_objPLResponse;
    }

    /**
     * Posts the caller's JSON unchanged to acttabledata. On failure it returns an empty object.
     */
    public static JSONObject saveTableData(JSONObject inputjson,String token)
    {

        JSONObject tablejson = new JSONObject();
        String cabName=null;
        try
        {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            // This URL is not passed through TO_SANITIZE_STRING, unlike the getTableData and
            // picklist calls.
            String m_strRemainingURL = baseUrl+"acttabledata";
            URI m_objURI = new URI(m_strRemainingURL);

            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            token= IFormUtility.TO_SANITIZE_STRING(token,true);
            headers.set("Authorization", token);

            HttpEntity<JSONObject> entity = new HttpEntity<>(inputjson, headers);
            RestTemplate resttemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY  saveTableData() token -> ****");
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json saveTableData()->" + inputjson);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result saveTableData()->" + responseentity.toString());
            tablejson = responseentity.getBody();
        }
        catch (Exception ex)
        {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getTableData MDMUtility: getTableData()..." + ex.getMessage(), ex);
        }
        return tablejson;
    }

    /**
     * Lists up to 100 data objects of type "AP" under the application, sorted ascending.
     */
    public static JSONObject getDataObjects(String nApplicationId,String token)
    {

        JSONObject tablejson = new JSONObject();
        String cabName=null;
        try
        {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            String m_strRemainingURL = baseUrl+"dataobjects";
            URI m_objURI = new URI(m_strRemainingURL);

            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("order_by", "0");
            m_objURIVars.put("parent_id", nApplicationId);
            // "records_to_fetch" is fixed at 100, so larger applications return only the first
            // batch the server sends.
            m_objURIVars.put("records_to_fetch", "100");
            m_objURIVars.put("sort_order", "A");
            m_objURIVars.put("type", "AP");

            JSONObject json = new JSONObject();
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", token);
            HttpEntity<JSONObject> entity = new HttpEntity<>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY  getDataObjects() token -> ****");
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json getDataObjects()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result getDataObjects()->" + responseentity.toString());
            tablejson = responseentity.getBody();
        }
        catch (Exception ex)
        {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getDataObjects MDMUtility: getDataObjects()..." + ex.getMessage(), ex);
        }
        return tablejson;
    }

    /**
     * Returns the server's status maincode as a string, or "-1" when the call or the parse fails.
     */
    public static String validatedDataObjectName(String name,String aliasname,String token)
    {

        JSONObject inparam=new JSONObject();
        JSONObject jsonResult=new JSONObject();
        JSONObject data=new JSONObject();
        JSONParser jSONParser = new JSONParser();
        String status = "-1";
        String cabName=null;
        try
        {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            String m_strRemainingURL = baseUrl+"validate";
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("opr", "1");
            m_objURIVars.put("do_id", name);
            m_objURIVars.put("do_name", aliasname);
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", token);
            HttpEntity<JSONObject> entity = new HttpEntity<>(m_objURIVars, headers);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY  validate() token -> ****");
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json validate()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json validate()->" + responseentity.toString());
            jsonResult = responseentity.getBody();
            // Re-parsing turns the nested "status" map into a JSONObject so that the cast on the
            // next line holds.
            inparam = (JSONObject) jSONParser.parse(new StringReader(jsonResult.toString()));
            data = (JSONObject) inparam.get("status");
            status = String.valueOf(data.get("maincode"));
        }
        catch (Exception ex)
        {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in validate MDMUtility: validate()..." + ex.getMessage(), ex);
        }
        return status;
    }

    /**
     * Creates a category whose description equals its name. Returns the maincode, or "-1" on
     * failure.
     */
    public static String createCategory(String name,String token)
    {
        JSONObject inparam=new JSONObject();
        JSONObject jsonResult=new JSONObject();
        JSONObject data=new JSONObject();
        String cabName=null;
        JSONParser jSONParser = new JSONParser();
        String status = "-1";
        try {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            String m_strRemainingURL = baseUrl + "actcategory";
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("opr", "1");
            m_objURIVars.put("name", name);
            m_objURIVars.put("description", name);
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", token);
            HttpEntity<JSONObject> entity = new HttpEntity<>(m_objURIVars, headers);

            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json actcategory()->" + m_objURIVars);

            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result actcategory()->" + responseentity.getBody());

            jsonResult = responseentity.getBody();
            inparam = (JSONObject) jSONParser.parse(new StringReader(jsonResult.toString()));
            data = (JSONObject) inparam.get("status");
            status = String.valueOf(data.get("maincode"));
        }
        catch (Exception ex)
        {
            ApplicationLogger.printStackTrace(ex);
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in actcategory MDMUtility: actcategory()..." + ex.getMessage(), ex);
        }
        return status;
    }

    /**
     * Returns the new data object id when maincode is "0", "failed" for any other code, and "-1"
     * when an exception occurs.
     */
    public static String importDataObject(JSONObject uriVars,String token)
    {
        JSONObject inparam=new JSONObject();
        JSONObject jsonResult=new JSONObject();
        JSONObject statusObj=new JSONObject();
        JSONObject dataObj=new JSONObject();
        String cabName=null;
        JSONParser jSONParser = new JSONParser();
        String status = "-1";
        try {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            // This writes "opr" into the caller's own map, so the caller sees the change after the
            // call.
            uriVars.put("opr", "0");
            String m_strRemainingURL = baseUrl + "import_do";
            URI m_objURI = new URI(m_strRemainingURL);


            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", token);
            HttpEntity<JSONObject> entity = new HttpEntity<>(uriVars, headers);

            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json import_do()->" + uriVars);

            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result import_do()->" + responseentity.getBody());

            jsonResult = responseentity.getBody();
            inparam = (JSONObject) jSONParser.parse(new StringReader(jsonResult.toString()));
            dataObj = (JSONObject) inparam.get("data");
            statusObj = (JSONObject) inparam.get("status");
            status = String.valueOf(statusObj.get("maincode"));
            // When maincode is "0" but "data" is absent, dataObj is null and this line
            // throws, so "-1" is returned.
            status = status.equalsIgnoreCase("0") ? String.valueOf(dataObj.get("id")) : "failed";

        }
        catch (Exception ex)
        {
            ApplicationLogger.printStackTrace(ex);
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in import_do MDMUtility: import_do()..." + ex.getMessage(), ex);
        }
        return status;
    }

    /**
     * Removes the association between a child and a parent data object within an application.
     * Returns the maincode, or "-1".
     */
    public static String deLinkAssociation(String strChildId, String strParentId, String strApplicationId,
                                           String strToken) {
        JSONObject uriVars = new JSONObject();
        JSONObject inparam = new JSONObject();
        String status = "-1";
        JSONParser jSONParser = new JSONParser();
        String cabName = null;
        try {
            // The whole request sits inside the token check. An invalid token sends nothing and
            // returns "-1".
            if (HazelCastUtility.validateToken(strToken)) {

                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(strToken, strToken);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName = String.valueOf(cabData.get("cabinetName"));
                }

                strChildId = IFormUtility.TO_SANITIZE_STRING(strChildId, true);
                uriVars.put("dataobject_id", strChildId);
                strParentId = IFormUtility.TO_SANITIZE_STRING(strParentId, true);
                uriVars.put("parent_do_id", strParentId);
                strApplicationId = IFormUtility.TO_SANITIZE_STRING(strApplicationId, true);
                uriVars.put("objectid", strApplicationId);
                uriVars.put("objecttype", IFormUtility.TO_SANITIZE_STRING("AP", true));
                String remainingURL = baseUrl + "del_assoc_relation";
                URI uri = new URI(remainingURL);

                HttpHeaders headers = new HttpHeaders();
                headers.set("Authorization", strToken);
                headers.set("CabinetName", IFormUtility.TO_SANITIZE_STRING(cabName, true));
                HttpEntity<JSONObject> entity = new HttpEntity<>(uriVars, headers);
                RestTemplate template = new RestTemplate();
                ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json del_assoc_relation()->" + uriVars);
                // The body is read as a String and parsed by hand below, so its nested "status"
                // becomes a JSONObject.
                ResponseEntity<?> responseentity = template.postForEntity(uri, entity, String.class);
                ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY output json del_assoc_relation()->" + responseentity);

                status = String.valueOf(responseentity.getBody());
                inparam = (JSONObject) jSONParser.parse(new StringReader(status));
                inparam = (JSONObject) inparam.get("status");
                status = String.valueOf(inparam.get("maincode"));
            }
        } catch (Exception ex) {
            ApplicationLogger.printStackTrace(ex);
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in deLinkAssociation MDMUtility: deLinkAssociation()..." + ex.getMessage(), ex);
        }
        return status;
    }

    /**
     * Posts the caller's association JSON to setassocinfo. Returns the maincode, or "-1".
     */
    public static String setAssociation(JSONObject uriVars, String m_strToken)
    {

        // The token is sanitized before validation here. Most other methods validate the raw token
        // first.
        m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);
        JSONObject inparam=new JSONObject();
        JSONObject jsonResult=new JSONObject();
        JSONObject data=new JSONObject();
        String cabName=null;
        JSONParser jSONParser = new JSONParser();
        String status = "-1";
        try {
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));

                }
            }
            String m_strRemainingURL = baseUrl + "setassocinfo";
            URI m_objURI = new URI(m_strRemainingURL);

            HttpHeaders headers = new HttpHeaders();
            headers.set("Authorization", m_strToken);
            HttpEntity<JSONObject> entity = new HttpEntity<>(uriVars, headers);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceDesigner", "MDMUTILITY input json setassocinfo()->" + uriVars);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceDesigner", "MDMUTILITY result setassocinfo()->" + responseentity.getBody());
            jsonResult = responseentity.getBody();
            inparam = (JSONObject) jSONParser.parse(new StringReader(jsonResult.toString()));
            data = (JSONObject) inparam.get("status");
            status = String.valueOf(data.get("maincode"));
        }
        catch (Exception ex)
        {
            ApplicationLogger.printStackTrace(ex);
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in import_do MDMUtility: setassocinfo()..." + ex.getMessage(), ex);
        }
        return status;
    }

    /**
     * Gateway variant of getTableDefinition. It shares the same cache, keyed by tenant (the
     * cabinet), table id and table name, so a definition cached through either method is returned
     * by both.
     */
    public static JSONObject getTableDefinitionJson(String tableId, String tableName,String m_strToken,String m_strTenantId)
    {
       tableId=IFormUtility.TO_SANITIZE_STRING(tableId,true);
       tableName=IFormUtility.TO_SANITIZE_STRING(tableName,true);

        JSONObject tabledef = new JSONObject();
        String strCacheKey = m_strTenantId + "#" + tableId + "#" + tableName;
        try {
            if (AppTasks.getM_objTableJsonDefMap().get(strCacheKey) == null) {
                // GatewayUri comes from the INI map. If it is missing, String.valueOf produces
                // "null" and the URI built from it fails inside the try.
                String m_strRemainingURL = String.valueOf(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
                m_strRemainingURL = m_strRemainingURL +IFormUtility.TO_SANITIZE_STRING("/mdm-definition-service-context/mdmDef/getTableDefinition",true);
                URI m_objURI = new URI(m_strRemainingURL);
                Map<String, Object> m_objURIVars = new HashMap<String, Object>();
                m_objURIVars.put("id", tableId);
                m_objURIVars.put("name", tableName);
                m_objURIVars.put("status", "1");
                org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();

                m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);
                m_strTenantId=IFormUtility.TO_SANITIZE_STRING(m_strTenantId,true);

                headers.set("Authorization", m_strToken);
                headers.set("Content-Type", "application/json");
                headers.set("Tenant-Id",  m_strTenantId);
                com.garlevel.json.JSONObject json = new com.garlevel.json.JSONObject();
                HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
                RestTemplate resttemplate = new RestTemplate();
                ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY input json getTableDefinitionJson()->" + m_objURIVars);
                ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
                ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY result getTableDefinitionJson()->" + responseentity.getBody());
                tabledef = responseentity.getBody();
                String strJson = JSONValue.toJSONString(tabledef);
                JSONParser parser = new JSONParser();
                tabledef = (JSONObject) parser.parse(strJson);
                if (responseentity.getStatusCodeValue() == 200 && tabledef.get("data") != null) {
                    AppTasks.getM_objTableJsonDefMap().put(strCacheKey, tabledef);
                } else {
                    ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY getTableDefinition-> Issue in status code or data is empty");
                }
            } else
                return (JSONObject) AppTasks.getM_objTableJsonDefMap().get(strCacheKey);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(m_strTenantId, "InterfaceViewer", "Exception in getTableDefinition MDMUtility: getTableDefinitionJson()..." + ex.getMessage(), ex);
        }

        return tabledef;
    }
    /**
     * Gateway variant of getTableData. It sends no batchsize and carries the tenant in a
     * "Tenant-Id" header.
     */
    public static JSONObject getTableDataJson(DataObjectInterface objFetchDO, String strPrimaryKeyName,
                                          String strPrimaryKeyValue, String m_strToken,String m_strTenantId) {

        strPrimaryKeyName=IFormUtility.TO_SANITIZE_STRING(strPrimaryKeyName,true);
        strPrimaryKeyValue=IFormUtility.TO_SANITIZE_STRING(strPrimaryKeyValue,true);
        JSONObject tablejson = new JSONObject();

        try {
            String m_strRemainingURL = String.valueOf(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
            m_strRemainingURL = m_strRemainingURL +IFormUtility.TO_SANITIZE_STRING("/mdm-operation-service-context/mdm/getTableData",true);
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("opr", "0");
            m_objURIVars.put("id", IFormUtility.TO_SANITIZE_STRING(objFetchDO.getEntityId(), true));
            m_objURIVars.put("name",IFormUtility.TO_SANITIZE_STRING( objFetchDO.getEntityName(), true));
            m_objURIVars.put("data_status", "3");
            m_objURIVars.put("order_by", "1");
            m_objURIVars.put("sort_order", "A");
            m_objURIVars.put("from_application", "iform");

            JSONObject filterjson = new JSONObject();
            filterjson.put("name", strPrimaryKeyName);
            filterjson.put("prefix", strPrimaryKeyValue);
            filterjson.put("filter_type", 1);
            m_objURIVars.put("filter", filterjson);

            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);
            m_strTenantId=IFormUtility.TO_SANITIZE_STRING(m_strTenantId,true);
            headers.set("Authorization", m_strToken);
            headers.set("Tenant-Id",  m_strTenantId);

            HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();

            ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY  getTableDataJson() token -> ****");
            ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY input json getTableDataJson()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY result getTableDataJson()->" + responseentity.toString());
            tablejson = responseentity.getBody();

        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(m_strTenantId, "InterfaceViewer", "Exception in getTableData MDMUtility: getTableDataJson()..." + ex.getMessage(), ex);
        }

        return tablejson;
    }
    /**
     * Sends the update with PUT through exchange, because postForEntity cannot issue PUT. The
     * tenant goes in "Tenant-Id".
     */
    public static JSONObject saveTableDataJson(JSONObject m_objURIVars,String m_strToken,String m_strTenantId)
    {
        JSONObject tablejson = new JSONObject();

        try
        {
            String m_strRemainingURL =String.valueOf(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
            m_strRemainingURL = m_strRemainingURL + IFormUtility.TO_SANITIZE_STRING("/mdm-operation-service-context/mdm/update",true);
            URI m_objURI = new URI(m_strRemainingURL);
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);
            m_strTenantId=IFormUtility.TO_SANITIZE_STRING(m_strTenantId,true);
            headers.set("Authorization", m_strToken);
            headers.set("Tenant-Id",  m_strTenantId);

            HttpEntity<JSONObject> entity = new HttpEntity<>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();

            // This line logs the request body, not the token.
            ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY saveTableDataJson() token->" + m_objURIVars);
            ApplicationLogger.writeConsoleLog(m_strTenantId, "InterfaceViewer", "MDMUTILITY input json saveTableDataJson()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = resttemplate.exchange(m_objURI, HttpMethod.PUT,entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog( m_strTenantId, "InterfaceViewer", "MDMUTILITY result saveTableDataJson()->" + responseentity.toString());
            tablejson = responseentity.getBody();
        }
        catch (Exception ex)
        {
            ApplicationLogger.writeErrorLog(m_strTenantId, "InterfaceViewer", "Exception in getTableData MDMUtility: saveTableDataJson()..." + ex.getMessage(), ex);
        }
        return tablejson;
    }

    /**
     * Same as getDataObjects plus "mode" = "tree", so the server returns the hierarchical view.
     * The cabinet name is held in m_strTenantId only for logging.
     */
    public static JSONObject getDataObjectsAtRootControl(String nApplicationId,String m_strToken)
    {
        JSONObject tablejson = new JSONObject();
        String m_strTenantId=null;
        try
        {

             if(HazelCastUtility.validateToken(m_strToken))
             {

                 JSONObject session =ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken,m_strToken);

                 if(session!=null)
                 {
                     HashMap cabData=(HashMap)session.get("sessionData");
                     m_strTenantId=String.valueOf(cabData.get("cabinetName"));
                 }
             }

            String m_strRemainingURL = baseUrl +"dataobjects";
            URI m_objURI = new URI(m_strRemainingURL);

            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("mode", "tree");
            m_objURIVars.put("order_by", "0");
            m_objURIVars.put("parent_id", nApplicationId);
            m_objURIVars.put("records_to_fetch", "100");
            m_objURIVars.put("sort_order", "A");
            m_objURIVars.put("type", "AP");

            JSONObject json = new JSONObject();
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", m_strToken);
            HttpEntity<JSONObject> entity = new HttpEntity<>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog( m_strTenantId, "InterfaceViewer", "MDMUTILITY input json getDataObjects()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog( m_strTenantId, "InterfaceViewer", "MDMUTILITY result getDataObjects()->" + responseentity.getBody());
            tablejson = responseentity.getBody();
        }
        catch (Exception ex)
        {
             ApplicationLogger.writeErrorLog(m_strTenantId, "InterfaceViewer", "Exception in getDataObjects MDMUtility: getDataObjects()..." + ex.getMessage(), ex);
        }
        return tablejson;
    }


    /**
     * Builds the same request body as getDataObjects.
     */
    public static JSONObject getAllDataObjects(String appId, String token) {
        JSONObject tablejson = new JSONObject();
        String cabName=null;
        try
        {
            if(HazelCastUtility.validateToken(token)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            String m_strRemainingURL = baseUrl+"dataobjects";
            URI m_objURI = new URI(m_strRemainingURL);

            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("order_by", "0");
            m_objURIVars.put("parent_id", appId);
            m_objURIVars.put("records_to_fetch", "100");
            m_objURIVars.put("sort_order", "A");
            m_objURIVars.put("type", "AP");

            JSONObject json = new JSONObject();
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", token);
            HttpEntity<JSONObject> entity = new HttpEntity<>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY input json getDataObjects()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "MDMUTILITY result getDataObjects()->" + responseentity.getBody());
            tablejson = responseentity.getBody();
        }
        catch (Exception ex)
        {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in getDataObjects MDMUtility: getDataObjects()..." + ex.getMessage(), ex);
        }
        return tablejson;
    }

    /**
     * Exports the application's data objects as a stream. The result is stored under
     * "tabledefinitions".
     */
    public static JSONObject exportDataObject(int ndataobid, int nObjectId, String m_strToken) {
        String mdmurl = baseUrl+"export";
        JSONObject tabledefJson= new JSONObject();
        JSONObject uriVars=new JSONObject();
        ApplicationDataService appDataServiceObj=new ApplicationDataService();
        String cabName="";
        try {
            JSONArray jsonArraytables=new JSONArray();
            // This fills the array from the application's stored definitions. Line 734 later
            // replaces it under the same key once the export call returns.
            appDataServiceObj.prepareTabledefJsonForApplication(jsonArraytables,String.valueOf(ndataobid),m_strToken);
            tabledefJson.put("tabledefinitions", jsonArraytables);
            URI m_objURI = new URI(mdmurl);
            uriVars.put("objectid", String.valueOf(nObjectId));
            uriVars.put("opr", "1");
            uriVars.put("target", "stream");
            uriVars.put("objecttype", "AP");
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            String m_strUserIndex="";
            boolean checkName=false;
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                // The session is not null-checked here. A valid token without a session throws
                // into the catch, and tabledefJson keeps the locally prepared array.
                HashMap cabData = (HashMap) session.get("sessionData");
                m_strUserIndex=String.valueOf(cabData.get("userId"));
                cabName=String.valueOf(cabData.get("cabinetName"));
            }

            headers.set("Authorization", m_strToken);
            // When the token is invalid, cabName stays "", so an empty CabinetName header is sent.
            headers.set("CabinetName", cabName);
            HttpEntity<?> entity = new HttpEntity<Object>(uriVars, headers);
            ResponseEntity<com.garlevel.json.JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, com.garlevel.json.JSONObject.class);
            com.garlevel.json.JSONObject tablelist = responseentity.getBody();
            tabledefJson.put("tabledefinitions", tablelist);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in MDMUtility: exportDataObject()..." + ex.getMessage(), ex);
        }
        return tabledefJson;

    }

    /**
     * Asks the server for the default data-source mapping of a new "AP" data object. Only name,
     * arr_type_do and, when present, parent_do, constraints and columns are taken from uriVars.
     */
    public static JSONObject getdefaultdsmapping(JSONObject uriVars,String m_strToken) {
        String cabName="";
        ResponseEntity<JSONObject> responseentity=null;
        try {
            String m_strRemainingURL =  baseUrl+"getdefaultdsmapping";
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", m_strToken);
            m_objURIVars.put("approval_status","1");
            m_objURIVars.put("arr_type_do", uriVars.get("arr_type_do"));
            m_objURIVars.put("dataobject_type", "AP");
            m_objURIVars.put("id", "");
            m_objURIVars.put("mode", "new");
            m_objURIVars.put("name", uriVars.get("name"));
            m_objURIVars.put("opr", "0");
            if (uriVars.get("parent_do") != null)
                m_objURIVars.put("parent_do", uriVars.get("parent_do"));
            if (uriVars.get("constraints") != null)
                m_objURIVars.put("constraints", uriVars.get("constraints"));
            if (uriVars.get("columns") != null)
                m_objURIVars.put("columns", (JSONArray) uriVars.get("columns"));

            String mm = m_objURIVars.toJSONString();
            HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
             ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY input json validate()->"+m_objURIVars);
             responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
             ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY input json validate()->"+responseentity.getBody());
            JSONObject check=responseentity.getBody();
            mm=check.toJSONString();
            // Null signals a malformed reply: no "status", or no "maincode" inside it. Callers
            // test for null before reading the status.
            if (check.get("status") == null)
                return null;
            // Jackson deserialises nested objects as LinkedHashMap, so they are wrapped in a
            // JSONObject here. A non-map "status" throws, and the method returns null.
            JSONObject status = new JSONObject((LinkedHashMap)check.get("status"));
            if (status.get("maincode") == null)
                return null;
            return check;
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in getDataObjects MDMUtility: getDataObjects()..." + ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Creates the parent data object for an application. The object gets a single-field key on
     * "referencekey" and the columns referencekey, applicationname, stage and username.
     */
    public static JSONObject createParentApplicationDataObject(String doname, String tableName, String appId,String m_strToken )
    {

        JSONObject jsonResponse = new JSONObject();
        try {
            // Validation runs before the token check, so it runs even when dbtype stays at its
            // default "1".
            JSONObject responseValidateDO = validatedDataObjectNameForApplication(doname, tableName,m_strToken);
            String dbtype="1";
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                // The session is not null-checked. A missing session throws, and the catch returns
                // the empty jsonResponse.
                HashMap cabData = (HashMap) session.get("sessionData");
                dbtype = String.valueOf(cabData.get("dBT"));
            }
            if(responseValidateDO != null && responseValidateDO.get("status")!=null) {
                String mainCodeValidationResponse = String.valueOf(responseValidateDO.get("status"));
                // "0" means the name is free. "7020" means it already exists, and the existing id
                // is returned with status "2". Any other code is reported as status "1".
                if (mainCodeValidationResponse.equalsIgnoreCase("0")) {
                    JSONObject jsonForDefaultMapping = new JSONObject();
                    com.garlevel.json.JSONObject field = new com.garlevel.json.JSONObject();
                    field.put("name", "referencekey");
                    field.put("id", "1");
                    Date date = new Date();
                    Timestamp ts = new Timestamp(date.getTime());
                    JSONArray fields = new JSONArray();
                    fields.add(0, field);
                    com.garlevel.json.JSONObject jsonobj = null;
                    JSONArray definition = new JSONArray();
                    jsonobj = new com.garlevel.json.JSONObject();
                    // The constraint id is made from the sub-second part of the current time. At
                    // 10:00:00.123 the nanos are 123000000, giving "CKF_123000000". Two calls in
                    // the same millisecond produce the same id.
                    jsonobj.put("constraint_id", "CKF_" + ts.getNanos());
                    jsonobj.put("old_status", 4);
                    jsonobj.put("status", 4);
                    jsonobj.put("fields", fields);
                    definition.add(0, jsonobj);
                    com.garlevel.json.JSONObject KeyField = new com.garlevel.json.JSONObject();
                    com.garlevel.json.JSONObject keyField = new com.garlevel.json.JSONObject();
                    keyField.put("type", 1);
                    keyField.put("definition", definition);
                    KeyField.put("KeyField", keyField);
                    ArrayList<String> cols = new ArrayList<String>();
                    cols.add("referencekey");
                    cols.add("applicationname");
                    cols.add("stage");
                    cols.add("username");
                    JSONObject jsonCol = appendColumns(true, cols,dbtype);
                    jsonForDefaultMapping.put("columns", (JSONArray) jsonCol.get("columns"));
                    jsonForDefaultMapping.put("approval_status","1");
                    jsonForDefaultMapping.put("arr_type_do", "N");
                    jsonForDefaultMapping.put("dataobject_type", "AP");
                    jsonForDefaultMapping.put("id", "");
                    jsonForDefaultMapping.put("mode", "new");
                    jsonForDefaultMapping.put("name", doname);
                    jsonForDefaultMapping.put("constraints", KeyField);
                    jsonForDefaultMapping.put("opr", "0");
                    JSONObject jsonresult = getdefaultdsmapping(jsonForDefaultMapping,m_strToken);
                    if (jsonresult != null && jsonresult.get("status") != null) {
                        JSONObject jsonStatus = new JSONObject((LinkedHashMap) jsonresult.get("status"));
                        if (jsonStatus.get("maincode") != null) {
                            String maincode = jsonStatus.get("maincode").toString();
                            if (maincode.equalsIgnoreCase("0")) {
                                // Only the "data" part of the mapping reply is kept. The
                                // constraints, functions, columns and application id are then
                                // added onto it before the definition is created.
                                jsonresult = new JSONObject((LinkedHashMap) jsonresult.get("data"));
                                jsonresult.put("constraints", KeyField);
                                JSONArray jsonArrayFunction = tableFunctionDefinition(doname);
                                jsonresult.put("functions", jsonArrayFunction);
                                jsonresult.put("columns", (JSONArray) jsonCol.get("columns"));
                                jsonresult.put("object_id", appId);
                                JSONObject jsonresponse = acttabledefinition(jsonresult,doname,m_strToken,"N");
                                if (jsonresponse.get("status") != null) {
                                    JSONObject result = new JSONObject((LinkedHashMap) jsonresponse.get("status"));
                                    String code = String.valueOf(result.get("maincode"));
                                    if (code.equalsIgnoreCase("0")) {
                                        jsonResponse = new JSONObject();
                                        jsonResponse.put("status", "0");
                                        // On success, the raw acttabledefinition reply is
                                        // returned. The status-"0" object built just above is not.
                                        return jsonresponse;
                                    }
                                }
                            }
                            else
                            {
                                // A non-zero maincode from the mapping step is reported as status
                                // "1". When the mapping reply is null or lacks a status, the
                                // method falls through and returns an empty object.
                                jsonResponse.put("err_msg","Kindly check Logs "+"token failed");
                                jsonResponse.put("status","1");
                                return jsonResponse;
                            }
                        }
                    }
                } else if (mainCodeValidationResponse.equalsIgnoreCase("7020")) {
                    jsonResponse.put("err_msg","Data Object with the same Object ID already exists");
                    jsonResponse.put("status","2");
                    jsonResponse.put("id",responseValidateDO.get("id"));
                    return jsonResponse;
                } else {
                    jsonResponse.put("err_msg","Kindly check Logs "+"token failed");
                    jsonResponse.put("status","1");
                    return jsonResponse;
                }
            }
        }catch (Exception e)
        {

        }
        return jsonResponse;
    }


    /**
     * Builds the column array for a data object. Each name adds exactly one entry at index cols,
     * which keeps add(cols, col) equal to an append.
     */
    private static JSONObject appendColumns(boolean parenttable, ArrayList<String> colname, String dbtype)
    {
        JSONObject jsonResponse=new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            com.garlevel.json.JSONObject col = null;
            for (int cols = 0; cols < colname.size(); cols++)
            {
                // referencekey is the key column of a parent table. In a child table it is an
                // ordinary length-255 column with key_field false.
                if(colname.get(cols).equalsIgnoreCase("referencekey"))
                {
                     col = new com.garlevel.json.JSONObject();
                    col.put("name", colname.get(cols));
                    col.put("alias", colname.get(cols));
                    col.put("type", 1);
                    col.put("id", 1);
                    col.put("icons", "00000000000");
                    if (parenttable)
                    {
                        col.put("key_field",true);
                    } else {
                        col.put("operation", "110111");
                        col.put("country_code", null);
                        col.put("currency_symbol", null);
                    }
                    col.put("disable_check",false);
                    com.garlevel.json.JSONObject customPickListData = new com.garlevel.json.JSONObject();
                    customPickListData.put("query_string", "");
                    col.put("custom_picklist_data", customPickListData);
                    if (!parenttable)
                    {
                        col.put("length",255);
                        col.put("precision",0);
                        col.put("icons","00000000000");
                        col.put("key_field",false);
                    }
                    jsonArray.add(cols, col);
                }
                else if(colname.get(cols).equalsIgnoreCase("insertionorderid"))
                {
                    col = new com.garlevel.json.JSONObject();
                    col.put("name", colname.get(cols));
                    col.put("alias", colname.get(cols));
                    col.put("auto_generated_enabled", true);
                    col.put("type", "3");
                    col.put("id", 0);
                    col.put("operation","000000");
                    com.garlevel.json.JSONObject jsonOfField = new com.garlevel.json.JSONObject();
                    jsonOfField.put("auto_generation_enabled", true);
                    // dbtype "2" selects a sequence for auto-generation. Any other value,
                    // including null or "null", selects an identity column.
                    if(dbtype!=null && !"null".equalsIgnoreCase(dbtype) && !dbtype.isEmpty() && "2".equals(dbtype)) {
                        jsonOfField.put("identity", false);
                        jsonOfField.put("Sequence", true);
                    }
                    else {
                        jsonOfField.put("identity", true);
                    }
                    jsonOfField.put("prefix", "SSN-");
                    jsonOfField.put("suffix", "-Code");
                    col.put("auto_generated_field", jsonOfField);
                    col.put("disable_check", false);
                    com.garlevel.json.JSONObject customPickListData = new com.garlevel.json.JSONObject();
                    customPickListData.put("query_string", "");
                    col.put("key_field",true);
                    col.put("custom_picklist_data", customPickListData);
                    col.put("length",255);
                    col.put("precision",0);
                    col.put("icons","true0000000000");
                    jsonArray.add(cols, col);
                }
                else {
                    col = new com.garlevel.json.JSONObject();
                    col.put("name", colname.get(cols));
                    col.put("alias", colname.get(cols));
                    col.put("default_value", "");
                    col.put("description", "");
                    col.put("type", "1");
                    col.put("id", 0);
                    col.put("status", 4);
                    col.put("mandatory", 0);
                    col.put("filter", 0);
                    col.put("allow_sorting", 0);
                    col.put("non_modifiable", 0);
                    col.put("hidden",0);
                    col.put("read_only", 0);
                    col.put("array", false);
                    if (!parenttable)
                    {
                        // In a child table, the last column skips these fields and the icons and
                        // disable_check below. Its length and precision are still set further
                        // down, at 1014-1015.
                        if(!(cols==(colname.size())-1)) {
                            col.put("country_code", null);
                            col.put("currency_symbol", null);
                            col.put("length", 255);
                            col.put("precision", 0);
                            col.put("unique", 0);
                        }
                    }
                    if (!parenttable)
                    {
                        if(!(cols==(colname.size())-1)) {
                            col.put("icons", "00000000000");
                            col.put("disable_check", false);

                        }
                    }
                    com.garlevel.json.JSONObject extraColumns = new com.garlevel.json.JSONObject();
                    extraColumns.put("trim_data", 0);
                    extraColumns.put("data_xml", "");
                    col.put("extra_columns", extraColumns);
                    col.put("hook", 0);
                    col.put("seq_name", "");
                    com.garlevel.json.JSONObject masking = new com.garlevel.json.JSONObject();
                    masking.put("data_length", 16);
                    col.put("masking", masking);
                    com.garlevel.json.JSONObject customPickListData = new com.garlevel.json.JSONObject();
                    customPickListData.put("cpl_flag", false);
                    customPickListData.put("multiple_selection", false);
                    customPickListData.put("seperator_selection", false);
                    customPickListData.put("multiple_values", false);
                    customPickListData.put("picklist_type", "Q");
                    customPickListData.put("seperator", "");
                    customPickListData.put("disable_manual_input", true);
                    customPickListData.put("query_string", "");
                    com.garlevel.json.JSONObject jsonCPL = new com.garlevel.json.JSONObject();
                    com.garlevel.json.JSONObject picklistJson = new com.garlevel.json.JSONObject();
                    picklistJson.put("output_mappings", new JSONArray());
                    picklistJson.put("input_mappings", new JSONArray());
                    jsonCPL.put("picklist_def", picklistJson);
                    customPickListData.put("cpl_definition", jsonCPL);
                    col.put("custom_picklist_data", customPickListData);
                    col.put("country_code", null);
                    col.put("currency_symbol", null);
                    col.put("precision", 0);
                    col.put("length", 255);
                    if (parenttable)
                        col.put("disable_check", false);
                    jsonArray.add(cols, col);
                }
            }
            jsonResponse.put("columns",jsonArray);

        } catch (Exception ex) {
             ApplicationLogger.writeConsoleLog("", "IFormViewer", ex.getMessage());
        }
       return jsonResponse;
    }
    /**
     * Creates the table definition on the server from a mapping result. Fixed values such as
     * operations_flag "111111" and auto_generate_table "Y" are always sent. On failure it returns
     * the reply, or an empty object.
     */
    private static JSONObject acttabledefinition(JSONObject jsonResult,String name,String m_strToken,String arrtype) {
        String cabName="";
        JSONObject jsonRes=new JSONObject();
        try
        {
             String m_strRemainingURL = baseUrl+"acttabledefinition";
             URI m_objURI = new URI(m_strRemainingURL);
             JSONObject m_objURIVars = new JSONObject();
             org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
             headers.set("Authorization", m_strToken);
             m_objURIVars.put("opr", "0");
             m_objURIVars.put("approval_status", "1");
             m_objURIVars.put("id", "");
             m_objURIVars.put("name", name);
             m_objURIVars.put("static_data_object", "");
             m_objURIVars.put("data_source_mapping_status", "2");
             m_objURIVars.put("dataobject_mode", 2);
             m_objURIVars.put("dataobject_source", "AP");
             m_objURIVars.put("dataobject_type", "AP");
             m_objURIVars.put("description", "parent DO");
             m_objURIVars.put("operations_flag", "111111");
             if (jsonResult.get("default_sorting") != null)
             {
                 m_objURIVars.put("default_sorting", jsonResult.get("default_sorting"));
             }
             if(jsonResult.get("parent_do") != null)
             {
                 m_objURIVars.put("parent_do", jsonResult.get("parent_do"));
             }
             if(jsonResult.get("functions")!=null) {
                 m_objURIVars.put("functions", jsonResult.get("functions"));
             }
             m_objURIVars.put("mappedobject", "Y");
             m_objURIVars.put("auto_generate_table", "Y");
             m_objURIVars.put("arr_type_do", arrtype);
             // Later puts overwrite earlier ones, so the values that are sent are the last ones
             // written: scope "1", view_attached "0", static_data_object false, and
             // dataobject_source "".
             m_objURIVars.put("auto_generate_table", "Y");
             m_objURIVars.put("scope", "");
             m_objURIVars.put("alias_name", name);
             m_objURIVars.put("import_enabled", false);
             m_objURIVars.put("view_attached", "");
             m_objURIVars.put("view_name", "");
             m_objURIVars.put("scope", "1");
             m_objURIVars.put("static_data_object", false);
             m_objURIVars.put("view_map_data", "");
             m_objURIVars.put("view_attached", "0");
             m_objURIVars.put("view_map_data", "");
             m_objURIVars.put("view_name", "");
             m_objURIVars.put("user_id", "17");
             m_objURIVars.put("dataobject_type", "AP");
             m_objURIVars.put("dataobject_source", "");
             m_objURIVars.put("category_id", "0");
             m_objURIVars.put("object_id",jsonResult.get("object_id"));
             m_objURIVars.put("object_type","AP");
             if(jsonResult.get("constraints")!=null) {
                 m_objURIVars.put("constraints", jsonResult.get("constraints"));
             }
             if(jsonResult.get("parent_do") != null)
                 m_objURIVars.put("parent_do", jsonResult.get("parent_do"));
             if(jsonResult.get("data_source_mapping") != null)
             {
                 m_objURIVars.put("data_source_mapping", jsonResult.get("data_source_mapping"));
             }
             m_objURIVars.put("child_do", new JSONArray());
             if (jsonResult.get("columns") != null) {
                 m_objURIVars.put("columns", (JSONArray) jsonResult.get("columns"));
             }
             com.garlevel.json.JSONObject cf_rights = new com.garlevel.json.JSONObject();
             cf_rights.put("access_type", "I");
             cf_rights.put("user_group_acls", "");
             cf_rights.put("attach_rights", false);
             m_objURIVars.put("cf_rights", cf_rights);
             String mm = m_objURIVars.toJSONString();
             ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer","MDMUTILITY  acttabledefinition() token-> ****");
             HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
             ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer","MDMUTILITY input json acttabledefinition()->" + m_objURIVars);
             ResponseEntity<JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, JSONObject.class);
             ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer","MDMUTILITY input json acttabledefinition()->" + responseentity.getBody());
             jsonRes = responseentity.getBody();
            return jsonRes;
        }  catch (Exception ex)
        {
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer","MDMUTILITY exception acttabledefinition()->" + ex.getMessage());
            return jsonRes;
        }

    }

    /**
     * Returns delete, get and modify functions named after the data object. For "Orders", these
     * are "deleteOrders", "getOrders" and "modifyOrders".
     */
    private static JSONArray tableFunctionDefinition(String name) {
        List<String> strList = new ArrayList<String>();
        strList.add("Delete data row as per filter condition");
        strList.add("Get specific data row as per filter condition");
        strList.add("Modify data row as per filter condition");
        JSONArray functions = new JSONArray();
        // The bound of 3 matches the three descriptions above. Adding a description requires
        // raising this bound.
        for (int cols = 0; cols < 3; cols++) {
            JSONObject jsonFunction = new JSONObject();
            jsonFunction.put("appliedFilter", false);
            jsonFunction.put("description", strList.get(cols));
            jsonFunction.put("status", 4);
            if(strList.get(cols).contains("Modify")) {
                jsonFunction.put("name", "modify" + name);
            }
            else if(strList.get(cols).contains("Get"))
            {
                jsonFunction.put("name", "get" + name);
            }
            else if(strList.get(cols).contains("Delete"))
            {
                jsonFunction.put("name", "delete" + name);
            }
            JSONObject filter = new JSONObject();
            filter.put("conditions", new JSONArray());
            jsonFunction.put("filters", filter);
            functions.add(cols, jsonFunction);
        }
        return functions;
    }


    /**
     * Creates the document-list child data object. It links referencekey to the parent's key
     * field, uses insertionorderid as its key, and sorts ascending on insertionorderid.
     */
    public static JSONObject createDocumentDataObject(String parenttableName, String id, String doname, String tableName, String appId,String m_strToken) {

        JSONObject jsonResponse = new JSONObject();
        try {
            // This uses the String-returning validator, so an existing object's id is not
            // available here.
            String responseValidateDO = validatedDataObjectName(doname, tableName,m_strToken);
            String dbtype="1";
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                HashMap cabData = (HashMap) session.get("sessionData");
                dbtype= String.valueOf(cabData.get("dBT"));
            }
            if (responseValidateDO.equalsIgnoreCase("0")) {
                // The parent's key column comes from its cached or fetched definition. It is ""
                // when the definition has no key fields.
                String primarykey=getPrimaryKey(id,parenttableName,m_strToken);
                JSONObject jsonForDefaultMapping = new JSONObject();
                com.garlevel.json.JSONObject jsonParentDo = new com.garlevel.json.JSONObject();
                jsonParentDo.put("name", "");
                jsonParentDo.put("rel_do_id", id);
                jsonParentDo.put("relation_type", "DO");
                jsonParentDo.put("status", "4");
                JSONArray jsonArray = new JSONArray();
                com.garlevel.json.JSONObject jsonO = new com.garlevel.json.JSONObject();
                jsonO.put("base_do_field", "referencekey");
                jsonO.put("child_rel_key", "N");
                jsonO.put("mapped_do_field", primarykey);
                jsonO.put("parent_rel_key", "Y");
                jsonArray.add(jsonO);
                jsonParentDo.put("relations", jsonArray);
                JSONArray parentDoArray = new JSONArray();
                parentDoArray.add(jsonParentDo);
                jsonForDefaultMapping.put("parent_do", parentDoArray);
                com.garlevel.json.JSONObject field = new com.garlevel.json.JSONObject();
                field.put("name", "insertionorderid");
                field.put("id", "id_1_v");
                field.put("operation", "000000");

                Date date = new Date();
                Timestamp ts = new Timestamp(date.getTime());
                JSONArray fields = new JSONArray();
                fields.add(0, field);
                com.garlevel.json.JSONObject jsonobj = null;
                JSONArray definition = new JSONArray();
                jsonobj = new com.garlevel.json.JSONObject();
                jsonobj.put("constraint_id", "CKF_" + ts.getNanos());
                jsonobj.put("old_status", 4);
                jsonobj.put("status", 4);
                jsonobj.put("fields", fields);
                definition.add(0, jsonobj);
                com.garlevel.json.JSONObject KeyField = new com.garlevel.json.JSONObject();
                com.garlevel.json.JSONObject keyField = new com.garlevel.json.JSONObject();
                keyField.put("type", 1);
                keyField.put("definition", definition);
                KeyField.put("KeyField", keyField);
                ArrayList<String> names = new ArrayList<String>();
                names.add("referencekey");
                names.add("insertionorderid");
                names.add("doctype");
                names.add("docname");
                names.add("docsize");
                names.add("doccomment");
                names.add("docindex");
                names.add("noofpageindoc");
                names.add("doccontrolid");
                names.add("latitude");
                names.add("longitude");
                names.add("resourcetype");

                JSONObject jsonCol = appendColumns(false, names,dbtype);
                jsonForDefaultMapping.put("columns", (JSONArray) jsonCol.get("columns"));
                jsonForDefaultMapping.put("approval_status", "1");
                jsonForDefaultMapping.put("arr_type_do", "Y");
                jsonForDefaultMapping.put("dataobject_type", "AP");
                jsonForDefaultMapping.put("id", "");
                jsonForDefaultMapping.put("mode", "new");
                jsonForDefaultMapping.put("name", doname);
                jsonForDefaultMapping.put("constraints", KeyField);
                jsonForDefaultMapping.put("opr", "0");
                JSONObject jsonresult = getdefaultdsmapping(jsonForDefaultMapping,m_strToken);
                if (jsonresult != null && jsonresult.get("status") != null) {
                    JSONObject jsonStatus = new JSONObject((LinkedHashMap) jsonresult.get("status"));
                    if (jsonStatus.get("maincode") != null) {
                        String maincode = jsonStatus.get("maincode").toString();
                        // "data" is unwrapped before the maincode is checked. A failure reply
                        // without "data" throws, and the catch returns the empty object.
                        jsonresult = new JSONObject((LinkedHashMap) jsonresult.get("data"));
                        if (maincode.equalsIgnoreCase("0")) {
                            jsonresult.put("constraints", KeyField);
                            JSONArray jsonArrayFunction = tableFunctionDefinition(doname);
                            jsonresult.put("functions", jsonArrayFunction);
                            jsonresult.put("columns", (JSONArray) jsonCol.get("columns"));
                            jsonresult.put("object_id", appId);
                            jsonresult.put("parent_do",parentDoArray);
                            com.garlevel.json.JSONObject jsonSort = new com.garlevel.json.JSONObject();
                            jsonSort.put("name", "insertionorderid");
                            jsonSort.put("sort_order", "ASC");
                            JSONArray columns = new JSONArray();
                            columns.add(jsonSort);
                            com.garlevel.json.JSONObject col = new com.garlevel.json.JSONObject();
                            col.put("columns", columns);
                            jsonresult.put("default_sorting", col);
                            JSONObject jsonresponse = acttabledefinition(jsonresult, doname,m_strToken,"Y");
                            if (jsonresponse.get("status") != null) {
                                JSONObject result = new JSONObject((LinkedHashMap) jsonresponse.get("status"));
                                String code = String.valueOf(result.get("maincode"));
                                if (code.equalsIgnoreCase("0")) {
                                    if (jsonresponse.get("data") != null) {
                                        JSONObject response = new JSONObject((LinkedHashMap) jsonresponse.get("data"));
                                        jsonResponse = new JSONObject();
                                        jsonResponse.put("status", "0");
                                        jsonResponse.put("parenttableName", parenttableName);
                                        jsonResponse.put("doclistname", response.get("name"));
                                        jsonResponse.put("doclistId", response.get("id"));
                                        jsonResponse.put("parenttableName", parenttableName);
                                        return jsonResponse;
                                    }
                                }
                            }
                        } else {
                            jsonResponse.put("err_msg", "Kindly check Logs token failed");
                            jsonResponse.put("status", "1");
                            return jsonResponse;
                        }
                    }
                }
            } else if (responseValidateDO.equalsIgnoreCase("7020")) {
                jsonResponse.put("err_msg", "Data Object with the same Object ID already exists");
                jsonResponse.put("doclistname", doname);
                jsonResponse.put("parenttableName", parenttableName);
                jsonResponse.put("status", "0");
                return jsonResponse;
            } else {
                jsonResponse.put("err_msg", "Kindly check Logs token failed");
                jsonResponse.put("status", "1");
                return jsonResponse;
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in createDocumentDataObject..." + ex.getMessage(), ex);
        }
        return jsonResponse;
    }

    /**
     * Like validatedDataObjectName, but it returns both "status" and the existing object's "id"
     * (do_index). The id is null when the reply has no "data". On failure it returns an empty
     * object.
     */
    public static JSONObject validatedDataObjectNameForApplication(String name, String aliasname,String m_strToken) {
        JSONObject inparam = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject resultSet=new JSONObject();
        JSONParser jSONParser = new JSONParser();
        String status = "-1";
        String cabName=null;
        try {
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            String m_strRemainingURL = baseUrl+"validate";
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject uriVars = new JSONObject();
            uriVars.put("opr", "1");
            uriVars.put("do_id", name);
            uriVars.put("do_name", aliasname);
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.set("Authorization", m_strToken);
            HttpEntity<org.json.simple.JSONObject> entity = new HttpEntity<>(uriVars, headers);
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY input json validate()->" + uriVars);
            ResponseEntity<org.json.simple.JSONObject> responseentity = (new RestTemplate()).postForEntity(m_objURI, entity, org.json.simple.JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY input json validate()->" + responseentity.getBody());
            jsonResult = responseentity.getBody();
            inparam = (org.json.simple.JSONObject) jSONParser.parse(new StringReader(jsonResult.toString()));
            if(inparam.get("data")!=null) {
                data = (org.json.simple.JSONObject) inparam.get("data");
            }
            inparam = (org.json.simple.JSONObject) inparam.get("status");
            status = String.valueOf(inparam.get("maincode"));
            resultSet.put("status",status);
            resultSet.put("id",data.get("do_index"));
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in validate MDMUtility: validate()..." + ex.getMessage(), ex);
        }
        return resultSet;
    }

    /**
     * Returns the name of the last field of the last KeyField definition, or "" when there is
     * none. A definition without "data" throws, and "" is returned.
     */
    private static String getPrimaryKey(String tableId, String tableName,String m_strToken) {
        JSONObject tabledef = getTableDefinition(tableId, tableName,m_strToken);
        String primaryId="";
        try {
            if (tabledef != null) {
                JSONObject jsonRes = (JSONObject) tabledef.get("data");
                jsonRes = (JSONObject) jsonRes.get("constraints");
                if (jsonRes != null) {
                    JSONObject keyFieldJson = (JSONObject) jsonRes.get("KeyField");
                    JSONArray jsonArray = (JSONArray) keyFieldJson.get("definition");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonResObj = (JSONObject) jsonArray.get(i);
                        JSONArray jsonArrayObj = (JSONArray) jsonResObj.get("fields");
                        for (int lp = 0; lp < jsonArrayObj.size(); lp++) {
                            JSONObject fieldJson = (JSONObject) jsonArrayObj.get(lp);
                            primaryId = String.valueOf(fieldJson.get("name"));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in getPrimaryKey..." + ex.getMessage(), ex);

        }
        return primaryId;

    }

    /**
     * Exports picklist instances by id. On success it returns only the "data" part. The full reply
     * is returned when the status or maincode is missing or non-zero.
     */
    public static JSONObject exportPickLists(ArrayList<Integer> picklistInstances,String m_strToken)
    {
        JSONObject jsonRes=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        String cabName=null;
        try {
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            RequestAttributes attribs = RequestContextHolder.getRequestAttributes();
            ((ServletRequestAttributes) attribs).getRequest();
            String m_strRemainingURL = IFormUtility.TO_SANITIZE_STRING(baseUrl+"exportpicklistinstance",true);
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("opr", "0");

            JSONArray jsonArrayPicklist=new JSONArray();
            for(int picklistInstance:picklistInstances)
            {
                jsonArrayPicklist.add(picklistInstance);
            }
            m_objURIVars.put("picklist_instance_ids",jsonArrayPicklist);
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();

            m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);

            headers.set("Authorization", m_strToken);
            HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY input json exportpicklistinstance()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = resttemplate.postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY result exportpicklistinstance()->" + responseentity.getBody());
            jsonRes = responseentity.getBody();
            if(jsonRes.get("status") == null)
                return jsonRes;
            JSONObject jsonObj = new JSONObject((LinkedHashMap)jsonRes.get("status"));
            if(jsonObj.get("maincode") == null)
                return jsonRes;
            String mainCode = String.valueOf(jsonObj.get("maincode"));
            if(!"0".equals(mainCode))
                return jsonRes;
            jsonObj = new JSONObject((LinkedHashMap)jsonRes.get("data"));
            jsonRes=jsonObj;
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in exportpicklistinstance MDMUtility: exportpicklistinstance()..." + ex.getMessage(), ex);
        }
        return jsonRes;
    }

    /**
     * On success it returns the "data" object. The imported_instances map is read only to check
     * that it is present, and a missing or non-map value throws.
     */
    public static JSONObject importPickLists(JSONArray picklistInstances,String m_strToken) {
        JSONObject jsonRes=new JSONObject();
        String cabName=null;
        try {
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            RequestAttributes attribs = RequestContextHolder.getRequestAttributes();
            ((ServletRequestAttributes) attribs).getRequest();
            String m_strRemainingURL = IFormUtility.TO_SANITIZE_STRING(baseUrl+"importpicklistinstance",true);
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();

            m_objURIVars.put("picklist_instances",picklistInstances);
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();

            m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);

            headers.set("Authorization", m_strToken);
            HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY input json importPickLists()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = resttemplate.postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY result importPickLists()->" + responseentity.getBody());
            jsonRes = responseentity.getBody();
            if(jsonRes.get("status") == null)
                return jsonRes;

            JSONObject jsonObj = new JSONObject((LinkedHashMap)jsonRes.get("status"));
            if(jsonObj.get("maincode") == null)
                return jsonRes;
            String mainCode = String.valueOf(jsonObj.get("maincode"));
            if(!"0".equals(mainCode))
                return jsonRes;
            jsonObj = new JSONObject((LinkedHashMap)jsonRes.get("data"));
            jsonRes = new JSONObject((LinkedHashMap)jsonObj.get("imported_instances"));
            return jsonObj;
        }
        catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in importPickLists MDMUtility: importPickLists()..." + ex.getMessage(), ex);
        }
        return jsonRes;
    }

    /**
     * Unlike the export and import methods, this returns an empty object for every non-success
     * reply, so callers cannot tell a rejection from a failure.
     */
    public static JSONObject validatePicklistInstance(ArrayList<Integer> picklistInstances,String m_strToken) {
        JSONObject jsonRes=new JSONObject();
        JSONObject responseObj  =new JSONObject();
        String cabName=null;
        try {
            if(HazelCastUtility.validateToken(m_strToken)) {
                JSONObject session = ConnectionUtility.getSessionInfoFronInMemoryDB(m_strToken, m_strToken);
                if (session != null) {
                    HashMap cabData = (HashMap) session.get("sessionData");
                    cabName=String.valueOf(cabData.get("cabinetName"));
                }
            }
            RequestAttributes attribs = RequestContextHolder.getRequestAttributes();
            ((ServletRequestAttributes) attribs).getRequest();
            String m_strRemainingURL = IFormUtility.TO_SANITIZE_STRING(baseUrl+"validatepicklistinstance",true);
            URI m_objURI = new URI(m_strRemainingURL);
            JSONObject m_objURIVars = new JSONObject();
            m_objURIVars.put("opr", "0");

            JSONArray jsonArrayPicklist=new JSONArray();
            for(int picklistInstance:picklistInstances)
            {
                jsonArrayPicklist.add(picklistInstance);
            }
            m_objURIVars.put("picklist_instance_ids",jsonArrayPicklist);
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();

            m_strToken=IFormUtility.TO_SANITIZE_STRING(m_strToken,true);

            headers.set("Authorization", m_strToken);
            HttpEntity<?> entity = new HttpEntity<Object>(m_objURIVars, headers);
            RestTemplate resttemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY input json exportpicklistinstance()->" + m_objURIVars);
            ResponseEntity<JSONObject> responseentity = resttemplate.postForEntity(m_objURI, entity, JSONObject.class);
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner","MDMUTILITY result exportpicklistinstance()->" + responseentity.getBody());
            jsonRes = responseentity.getBody();
            if(jsonRes.get("status") == null)
                return responseObj;

            JSONObject jsonObj = new JSONObject((LinkedHashMap)jsonRes.get("status"));
            if(jsonObj.get("maincode") == null)
                return responseObj;
            String mainCode = String.valueOf(jsonObj.get("maincode"));
            if(!"0".equals(mainCode))
                return responseObj;
            responseObj = new JSONObject((LinkedHashMap)jsonRes.get("data"));
            return responseObj;
        }
        catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in validatepicklistinstance MDMUtility: exportpicklistinstance()..." + ex.getMessage(), ex);
        }
        return responseObj;
    }


}
