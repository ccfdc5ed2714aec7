/*
 * Turns a submitted application form into process workitems. genProcessVariableMap gets the
 * application's forward mapping from the same web application's /getApplicationMapping endpoint.
 * For each mapped process it reads the stored variable definitions, builds attribute XML (or JSON
 * in microservice mode) from the form's attribute XML, uploads a workitem and collects its URN or
 * ProcessInstanceId. It then rekeys the form's saved rows from the application number to the new
 * instance id through updateWorkItemMapping. Attribute building walks the XOM tree recursively,
 * and genDocumentxml turns document-list rows into delimited record strings; the static hashid
 * counter is shared by every call in the JVM.
 */
package com.garlevel.iforms.webapp;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBString;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.ApplicationProcessVarService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HZModel;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.base.UserDefinedElement;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.jbig2.PdfUtils;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.io.RandomInputStream;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.xom.parser.XOMadapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * Every member is static; the only state kept between calls is the hashid counter.
 */
public class ProcessAppMapping implements Serializable{

 /**
  * Counter behind the HashId values written by genChildAttributeXml and genChildArrayAttributeXml,
  * post-incremented once per generated row, so the first row gets 0 and the next 1. It is never
  * reset here, so numbers keep growing across requests. appendArrayAttribute uses random UUIDs
  * instead.
  */
 public static int hashid = 0;

    /**
     * Records in queueVarMapper a mapping from a variable's SystemDefinedName (or its TableName
     * when SystemDefinedName is absent or JSON null) to its VariableName. It then recurses into
     * every entry of RelationAndMapping.Mappings.Mapping. For example
     * {"VariableName":"Cust","SystemDefinedName":"cust_tbl","RelationAndMapping":{}} adds cust_tbl
     * -> Cust. Variables without RelationAndMapping add nothing, nor do their children.
     */
    private static void ManipulateVariable(JSONObject vardefinition, HashMap<String,String> queueVarMapper){
        try { 

            ObjectMapper objectMapper = new ObjectMapper();
            // isNull is true both for a missing key and for a JSON null, so either case skips the
            // put and the recursion.
            if (!vardefinition.isNull("RelationAndMapping")) {

                JSONObject processVarMap = vardefinition.getJSONObject("RelationAndMapping");
                JSONObject processVarMappingsMap = processVarMap.optJSONObject("Mappings");
                
                // get throws JSONException when VariableName is missing; the catch below logs it
                // and nothing is put for this entry.
                String variableName = String.valueOf(vardefinition.get("VariableName"));
                String systemDefName = "";
                if (!vardefinition.isNull("SystemDefinedName")) {
                    systemDefName = String.valueOf(vardefinition.get("SystemDefinedName"));
                } else {
                    systemDefName = String.valueOf(vardefinition.get("TableName"));
                }
                if(systemDefName != null && variableName != null)
                    queueVarMapper.put(systemDefName,variableName);

                // optJSONObject returns null when Mappings is missing or not an object, which ends
                // the recursion at this level. getJSONArray throws if Mapping is absent or not an
                // array; that is caught and logged, but the entry's own mapping was already put.
                if (processVarMappingsMap != null) {
                    JSONArray processVarListarr = processVarMappingsMap.getJSONArray("Mapping");
                
                    // Each nested entry is round-tripped through JSON text into a separate
                    // org.json JSONObject before recursing.
                    for (int i = 0; i < processVarListarr.length(); i++) {
                        String jsonStr = processVarListarr.get(i).toString();
                        JSONObject processVarJson = new JSONObject(jsonStr);
                        ManipulateVariable(processVarJson,queueVarMapper);
                    }
                }
            }
        }catch (Exception ex) {
            // Failures are logged and swallowed, so queueVarMapper keeps whatever was added before
            // the failing entry and the caller continues with it.
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in ManipulateVariable..." + ex.getMessage(), ex);
        }

    }

    /**
     * Two REST calls to the Hazelcast runtime server. First it POSTs userLoginId to
     * hazelcast/authenticate to get a jwtToken. Then, if a token came back and sessionInfo is
     * given, it stores sessionInfo under that token through hazelcast/put, authorised by the same
     * token. It returns "" when authentication fails and also when sessionInfo is null, because
     * token is only assigned inside the second block. A failed put still returns the token.
     */
    public static String getRuntimeJWTToken(String sessionId, org.json.simple.JSONObject sessionInfo) {
        ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken " + sessionId);
        // The runtime URL from HazelCastUtility gets the /HazelcastServer/ context appended; both
        // endpoints below are resolved against it.
        String hazelcastRuntimeUrl = HazelCastUtility.getRuntimeUrl()+"/HazelcastServer/";
        Object result = null;
        String token = "";
        try {
            Map<String, String> uriVariable = new HashMap<String, String>();

            String baseUrl = hazelcastRuntimeUrl + "hazelcast/authenticate";
            ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken url " + baseUrl);
            URI url;
            url = new URI(baseUrl);
            uriVariable.put("userLoginId", sessionId);
            ResponseEntity<org.json.simple.JSONObject> responseEntity = new RestTemplate().postForEntity(url, uriVariable,
                    org.json.simple.JSONObject.class);
            ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken response " + responseEntity.getStatusCode());
            org.json.simple.JSONObject response = responseEntity.getBody();
            // A response without jwtToken leaves result null. A null body makes get throw, which
            // the catch logs; either way no token is returned.
            result = response.get("jwtToken");
        }catch (Exception e) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer",
                    "Exception in authenticate in getRuntimeJWTToken ProcessAppMapping..."
                            + e.getMessage(), e);
        }
        ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken 1 " + (result != null ? "received" : "null"));
        if (result != null && sessionInfo != null) {
            // The caller's sessionInfo map is modified in place: userDBId is added before it is
            // stored, so the caller sees the extra key too.
            sessionInfo.put("userDBId", sessionId);
            token = String.valueOf(result);
            try {
                HZModel data = new HZModel();
                data.setKey(token);
                data.setValue(sessionInfo);

                String baseUrl = hazelcastRuntimeUrl + "hazelcast/put";
                URI url;
                url = new URI(baseUrl);
                HttpHeaders headers = new HttpHeaders();
        
                // The freshly issued token authorises its own put, so no other credential is
                // needed here.
                headers.set("Authorization", "Bearer " + token);
                HttpEntity<HZModel> request = new HttpEntity<HZModel>(data, headers);

                // The put response is ignored; only an exception is logged, and the token is
                // returned regardless.
                new RestTemplate().postForEntity(url, request, String.class);
            }catch (Exception e) {
                ApplicationLogger.writeErrorLog(null,"InterfaceViewer",
                        "Exception in put in getRuntimeJWTToken ProcessAppMapping..."
                                + e.getMessage(), e);
            }
        }
        ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken 2 " + (token.isEmpty() ? "empty" : "received"));
        return token;
    }

    /**
     * Main entry point: creates one workitem per MappingInfo entry under ForwardMapping and
     * returns the URN (or else the ProcessInstanceId) of each successful one, in mapping order.
     * Any exception stops the remaining processes; it is logged and the list built so far is
     * returned, which is empty if the failure came before the first upload.
     */
    public static ArrayList genProcessVariableMap(ApplicationViewDto appViewDto, String appAttributexml, IFormSession iformSession, HttpServletRequest request, HttpServletResponse response) {
        // Microservice mode is on only when the INI value is exactly "Y"; a missing key or any
        // other value selects the XML upload path.
        boolean isMicroserviceMode = IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode") != null ? ("Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode")) ? true : false) : false;
        ArrayList<String> workitem = new ArrayList<String>();
        LinkedHashMap processMap = null;
        RandomAccessFile rad = null;
        org.json.simple.JSONObject sessionInfo = null;
        String cabName = null;
        JSONParser parser = new JSONParser();
        new ApplicationProcessVarService();
        try {
            // The incoming request's Authorization header looks up the session in the in-memory
            // store. cabName stays null when the token does not validate or no session is found,
            // and it is then sent as the CabinetName header below.
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            if (HazelCastUtility.validateToken(token)) {
                sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (sessionInfo != null) {
                    HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                    // sessionData must be a HashMap; a different type throws ClassCastException
                    // and ends the whole method through the outer catch.
                    cabName = String.valueOf(sessionData.get("cabinetName"));
                }
            }
            // gdtoken is the HTTP-session attribute name under which genDocumentxml later finds
            // the WDGeneralData holding volume and JTS connection details.
            String gdtoken = appViewDto.getM_strgeneralDataKey();
            // The mapping is fetched over HTTP from this same web application, with a URL built
            // from the current request's context path.
            String remainingURL = ServletUriComponentsBuilder.fromContextPath(request).path("/getApplicationMapping").toUriString();
            URI uri;
            uri = new URI(remainingURL);
            org.json.simple.JSONObject uriVariable = new org.json.simple.JSONObject();
            String Application_Name = IFormUtility.TO_SANITIZE_STRING(appViewDto.getApplicationId(), true);
            uriVariable.put("applicationId", Application_Name);
            HttpHeaders headers = new HttpHeaders();
            // The session's JWT token is forwarded as Authorization so the mapping endpoint can
            // authorise the call.
            String t = IFormUtility.TO_SANITIZE_STRING(iformSession.getJwtToken(), true);
            headers.set("Authorization", t);
            headers.set("CabinetName", cabName);

            HttpEntity<org.json.simple.JSONObject> entity = new HttpEntity<org.json.simple.JSONObject>(uriVariable, headers);
            ResponseEntity<String> responseEntity = new RestTemplate().postForEntity(uri, entity, String.class);

            Document document = null;
            Document doc = null;
            // The mapping response goes through IFormUtility.loadXML before XOM parses it into a
            // Document.
            document = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(responseEntity.getBody())));
            ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer", "getApplicationMapping response " + responseEntity.getBody().toString());
            if (document != null) {
                Element rootelement = document.getRootElement();
                // If the mapping has no ForwardMapping child, element is null and getChildCount
                // below throws. The outer catch then returns an empty list.
                Element element = rootelement.getFirstChildElement("ForwardMapping");
                String jwtToken = iformSession.getJwtToken();
                // In microservice mode the user's RandomNumber from pdbconnection is used as the
                // login id when requesting a runtime token. getRuntimeJWTToken stores sessionInfo
                // under that token as a side effect.
                if (isMicroserviceMode) {
                    String strQuery = "SELECT RandomNumber FROM pdbconnection ";
                    String userdbid = "";
                    ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken 3 " + iformSession.getM_strUserIndex());
                    // The nolock table hint is added only when the INI entry for the session's
                    // cabinet says mssql, ignoring case and surrounding spaces.
                    if ("mssql".equalsIgnoreCase(String.valueOf(AppTasks.getINIMap(request).get(iformSession.getM_strCabinetName())).trim())) {
                        strQuery += "with(nolock) ";
                    }
                    // The user index is concatenated straight into the query text.
                    strQuery += " WHERE UserIndex = " + iformSession.getM_strUserIndex();
                    List<List<String>> lsdata = null;
                    lsdata = DatabaseUtil.getDataFromDataSource(strQuery, iformSession);
                    ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken 4 " + strQuery);
                    // With no matching row, userdbid stays "" and that empty id is sent for
                    // authentication.
                    if (!lsdata.isEmpty()) {
                        userdbid = lsdata.get(0).get(0);
                    }
                    ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getRuntimeJWTToken 5 " + userdbid);
                    jwtToken = getRuntimeJWTToken(userdbid, sessionInfo);
                }


                // Only children named MappingInfo are processed; each names one process
                // (ProcessDefId, ProcessName, InitiateQueueId) in which a workitem is created.
                if (element.getChildCount() > 0) {
                    for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                        Element child = (Element) element.getChild(cnt);
                        if (child.getQualifiedName().equals("MappingInfo")) {
                            Element AttributeXml1 = new Element("Attributes");
                            String ProcessDefId = child.getAttributeValue("ProcessDefId");
                            String ProcessName = child.getAttributeValue("ProcessName");
                            // ApplicationId and ProcessDefId go through Integer.parseInt, so a
                            // non-numeric value throws and stops every remaining process.
                            // ProcessName has its quotes doubled, so O'Neil becomes N'O''Neil'.
                            String query = "SELECT ProcessData FROM ApplicationProcessVariables WHERE ApplicationId='" + Integer.parseInt(Application_Name) + "' and Processdefid='" + Integer.parseInt(ProcessDefId) + "' and ProcessName=N'" + (ProcessName == null ? null : ProcessName.replace("'", "''")) + "'";
                            List<List<String>> processVariable = DatabaseUtil.getDataFromDataSource(query, iformSession);
                            // The first column of the first row is taken; if no ProcessData row
                            // exists, get(0) throws and processing stops via the outer catch.
                            String processVarListStr = processVariable.get(0).get(0);
                            org.json.simple.JSONObject processVarList = (org.json.simple.JSONObject) parser.parse(new StringReader(processVarListStr));
                            HashMap<String,String> queueVarMapper = new HashMap();
                            String jsonStr = processVarList.toJSONString();
                            // The json-simple object is reserialised so the org.json opt/get API
                            // can be used on it.
                            JSONObject processVarJson = new JSONObject(jsonStr);

                            //to handle recursion
                            if(processVarJson.opt("OpenProcess") != null){
                                // OpenProcess must be an object whose Variable member is an array;
                                // each variable feeds ManipulateVariable, which fills
                                // queueVarMapper for renaming elements in genAttributeXml.
                                JSONObject openProcess = (JSONObject) processVarJson.get("OpenProcess");
                                JSONArray processVarListarr = (JSONArray) openProcess.get("Variable");
                                for (int i = 0; i < processVarListarr.length(); i++) {
                                    ManipulateVariable((JSONObject) processVarListarr.get(i),queueVarMapper);
                                }
                            }
                             
                            // InitiateQueueId selects the queue in which the uploaded workitem is
                            // introduced.
                            String queueid = child.getAttributeValue("InitiateQueueId");

                            // The MappingInfo node is turned into table -> (column -> process
                            // variable or document name) maps, which drive both upload paths.
                            processMap = extract(element.getChild(cnt));

                            // Upload global attributes
                            if (isMicroserviceMode) {
                                String uploadWorkitemOutputJson = "";
                                JSONObject AttributeJson = new JSONObject();
                                // genAttributeJson fills AttributeJson in place and returns the
                                // document JSON. queueVarMapper is not used on this path.
                                JSONObject DocumentJson = MicroServiceSupportCommonUtility.genAttributeJson(AttributeJson, processMap, appAttributexml, request);
                                uploadWorkitemOutputJson = MicroServiceSupportCommonUtility.UploadWorkItemCall(request, AttributeJson, DocumentJson, iformSession, ProcessDefId, queueid);
                                JSONObject outputJson = new JSONObject(uploadWorkitemOutputJson);
                                // optString gives "" for a missing URN, so a response without a
                                // URN adds nothing to the list and triggers no rekeying, even if
                                // it carries a ProcessInstanceId.
                                String urn = outputJson.optString("URN");
                                if ((urn != null) && (!"".equalsIgnoreCase(urn))) {
                                    if (outputJson.optString("URN") != null) {
                                        workitem.add(urn);
                                    }else if (outputJson.optString("ProcessInstanceId") != null) {
                                        workitem.add(outputJson.optString("ProcessInstanceId"));
                                    }
                                    // Saved rows are rekeyed only when a non-empty
                                    // ProcessInstanceId came back.
                                    if (!"".equals(outputJson.optString("ProcessInstanceId"))) {
                                        updateWorkItemMapping(appViewDto, outputJson.optString("ProcessInstanceId"), iformSession, request, response);
                                    }
                                }
                            } else {
                                // genAttributeXml appends attribute elements into AttributeXml1 in
                                // place and returns the concatenated document records, so
                                // AttributeXml1 must be serialised only after this call.
                                String DocumentXml = genAttributeXml(AttributeXml1, processMap, appAttributexml, request,queueVarMapper,appViewDto.getApplicationId(),gdtoken);
                                String uploadWorkitemOutputXml = CommonUtility.UploadWorkItemCall(AttributeXml1.toXML(), DocumentXml, iformSession, ProcessDefId, queueid, request);

                                doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(uploadWorkitemOutputXml)));
                                Element root = doc.getRootElement();
                                // A reply without an Exception element makes the next line throw
                                // and stops all processing. A reply without MainCode adds nothing
                                // and sets no error header.
                                Element exception = root.getFirstChildElement("Exception");
                                if (exception.getFirstChildElement("MainCode") != null) {
                                    int mainCode = Integer.parseInt(exception.getFirstChildElement("MainCode").getValue());
                                    // MainCode 0 means success; any other value sets the Error
                                    // response header and the loop moves on to the next process.
                                    if (mainCode == 0) {

                                        Element procInstanceId = root.getFirstChildElement("ProcessInstanceId");

                                        // The returned list prefers the URN, while rekeying always
                                        // uses ProcessInstanceId, so the two may differ for the
                                        // same workitem.
                                        if (root.getFirstChildElement("URN") != null) {
                                            String urn = root.getFirstChildElement("URN").getValue();

                                            workitem.add(urn);

                                        } else if (procInstanceId != null) {
                                            workitem.add(procInstanceId.getValue());
                                        }
                                        String processInstanceId = procInstanceId != null ? procInstanceId.getValue() : "";
                                        if ((procInstanceId != null) && (!"".equals(processInstanceId))) {
                                            updateWorkItemMapping(appViewDto, processInstanceId, iformSession, request, response);
                                        }
                                    } else {
                                        response.setHeader("Error", "There is issue in Workitem Creation..");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The error is logged and swallowed; workitems already created stay in the returned
            // list.
            ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in creating workitem..." + ex.getMessage(), ex);
        } finally {
            try {
                if (rad != null) {
                    rad.close();
                }
            } catch (IOException ex) {
            }
        }
        return workitem;
    }
    
    /**
     * Takes the first main table of the session's form viewer as the root and rekeys its child
     * tables from the application number to processInstanceId. get(0) throws when no main table
     * exists; this method does not catch it.
     */
    public static void updateWorkItemMapping(ApplicationViewDto appViewDto,String processInstanceId,IFormSession iformSession,HttpServletRequest request, HttpServletResponse response) {

     IFormViewer formViewer = iformSession.getM_objFormViewer();
     DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);
     DataObjectInterface tableObject = objPrimaryTab; 
     updateWorkItemUpdateKey(tableObject, processInstanceId, iformSession, request, response, true);  
       
    }


    
    /**
     * Doubles single quotes for use inside a quoted SQL literal, so ab'c becomes ab''c. A null
     * input stays null and is later concatenated as the text null.
     */
    private static String toSqlLiteralValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Recursive rekeying over the form's data-object tree. For each attribute that has its own
     * attributes (a child table), rows already under the instance id are deleted first. Rows under
     * the application number are then moved to it, and the method recurses into that child. Direct
     * children of the root are keyed by their primary key column, deeper levels by their foreign
     * key column. Every entity must be a FormEntity or the cast throws.
     */
    private static void updateWorkItemUpdateKey(DataObjectInterface tableObject, String processInstanceId, IFormSession iformSession,HttpServletRequest request, HttpServletResponse response, Boolean isDirectRootChild) {
        String instanceIdValue = toSqlLiteralValue(processInstanceId);
        String applicationNoValue = toSqlLiteralValue(iformSession.getM_strApplicationNo());
        if (tableObject.getAttributeList().size()>0) {
        for (int i=0; i < tableObject.getAttributeList().size(); i++) {
            DataObjectInterface entity = tableObject.getAttributeList().get(i);
            if (!entity.getAttributeList().isEmpty()) {
                // A child data object's table is named after it, as the "_arr" table below is.
                String tableName = entity.getEntityName();

                
                // Example: entity orders with primary key ItemIndex, application APP1 and instance
                // WI-1 gives delete from orders where ItemIndex = 'WI-1', then update orders set
                // ItemIndex = 'WI-1' where ItemIndex = 'APP1'.
                String queryDelete = "delete from "+tableName+" where "+((FormEntity)entity).getM_strPrimaryKey()+" = '"+instanceIdValue+"'";
                String queryUpdate = "update "+tableName+" set "+((FormEntity)entity).getM_strPrimaryKey()+" = '"+instanceIdValue+"' where "+((FormEntity)entity).getM_strPrimaryKey()+" = '"+applicationNoValue+"'";

                // Unboxes the Boolean; callers in this class pass only true or false.
                if (isDirectRootChild == false) {
                queryDelete = "delete from "+tableName+" where "+((FormEntity)entity).getM_strForeignKey()+" = '"+instanceIdValue+"'";
                queryUpdate = "update "+tableName+" set "+((FormEntity)entity).getM_strForeignKey()+" = '"+instanceIdValue+"' where "+((FormEntity)entity).getM_strForeignKey()+" = '"+applicationNoValue+"'";
                }

                // Deleting first removes rows left under the instance id by an earlier pass before
                // the application-number rows are moved onto it.
                DatabaseUtil.saveDataInDataSource(queryDelete, iformSession);
                DatabaseUtil.saveDataInDataSource(queryUpdate, iformSession);
                // The recursion passes false, so every level below the root's direct children
                // switches to the foreign key column.
                updateWorkItemUpdateKey(entity, processInstanceId, iformSession, request, response, false);
            } else {
                String entityName = ((FormEntity)entity).getEntityName();
                boolean isUnbound = ((FormEntity)entity).isM_bUnBound();    
                
            // A leaf attribute gets an update only when it is unbound and its containing table is
            // bound; unbound leaves of an unbound table are left alone.
            if (isUnbound && !tableObject.isM_bUnBound() ) {
                // Example: table cust and unbound attribute phone give cust_phone_arr, rekeyed on
                // cust's primary key column.
                String tableName = tableObject.getEntityName()+"_"+entityName+"_arr"; 
                String queryUpdate = "update "+tableName+" set "+((FormEntity)tableObject).getM_strPrimaryKey()+" = '"+instanceIdValue+"' where "+((FormEntity)tableObject).getM_strPrimaryKey()+" = '"+applicationNoValue+"'";  
                DatabaseUtil.saveDataInDataSource(queryUpdate, iformSession);
            }
                
                
            }
        }
    }
    }

     /**
      * Builds a LinkedHashMap keyed by each TableMappingInfo and DocMappingInfo child's TableName.
      * Each value maps ColumnName to ProcessVarNme for tables or to ProcessDocName for documents,
      * in document order. For example <TableMappingInfo TableName="cust"><M ColumnName="name"
      * ProcessVarNme="CustName"/></TableMappingInfo> yields {cust={name=CustName}}. A repeated
      * TableName replaces the earlier entry. Non-element children or missing attributes throw to
      * the caller.
      */
     public static LinkedHashMap extract(Node node) {
        LinkedHashMap TableMap = new LinkedHashMap();
        if (node instanceof Element) {
            Element table = (Element) node;
            if (table.getChildCount() > 0) {
                for (int cnt = 0; cnt < table.getChildCount(); cnt++) {
                    Element column = (Element) table.getChild(cnt);
                    if (column.getQualifiedName().equals("TableMappingInfo")) {
                        LinkedHashMap columnMap = new LinkedHashMap();
                        for (int cntc = 0; cntc < column.getChildCount(); cntc++) {
                            Element Mapping = (Element) column.getChild(cntc);
                            columnMap.put(Mapping.getAttribute("ColumnName").getValue(), Mapping.getAttribute("ProcessVarNme").getValue());
                        }
                        TableMap.put(column.getAttribute("TableName").getValue(), columnMap);
                    } else if (column.getQualifiedName().equals("DocMappingInfo") && column.getChildCount() != 0) {
                        LinkedHashMap columnMap = new LinkedHashMap();
                        for (int cntc = 0; cntc < column.getChildCount(); cntc++) {
                            Element Mapping = (Element) column.getChild(cntc);
                            columnMap.put(Mapping.getAttribute("ColumnName").getValue(), Mapping.getAttribute("ProcessDocName").getValue());
                        }
                        TableMap.put(column.getAttribute("TableName").getValue(), columnMap);
                    }
                }
            }
        }
        return TableMap;
    }

    /**
     * Appends one array row to parent, named by the queueVarMapper entry for its UserDefinedName
     * or by that name itself. The row starts with InsertionOrderId 0 and a random UUID HashId.
     * Nested type 2311 members with an Unbounded attribute recurse as array or linear; every other
     * member is copied as text. A failing member is logged and skipped, and the row is still
     * appended.
     */
    private static void appendArrayAttribute(Element parent,Element child,HashMap<String,String> queueVarMapper){
        
        String varName = child.getAttributeValue("UserDefinedName");
        if(queueVarMapper.get(varName) != null)
            varName = queueVarMapper.get(varName);
        Element childMod = new UserDefinedElement(varName);
        Element insoid = new UserDefinedElement("InsertionOrderId");
        insoid.appendChild("0");
        childMod.appendChild(insoid);

        Element hashId = new UserDefinedElement("HashId");
        hashId.appendChild(UUID.randomUUID().toString());
        childMod.appendChild(hashId);
        for (int k = 0; k < child.getChildCount(); k++) {
            try {
                // The cast fails for text nodes such as whitespace; the catch logs that and moves
                // on to the next member.
                Element childModMember = (Element) child.getChild(k);

                // A type 2311 member without an Unbounded attribute takes the copy branch, so its
                // whole subtree collapses into one text value.
                if(("2311".equals(childModMember.getAttributeValue("Type"))) && childModMember.getAttribute("Unbounded") != null){
                    if ("Y".equals(childModMember.getAttribute("Unbounded").getValue())) {
                        appendArrayAttribute(childMod,childModMember,queueVarMapper);
                    }
                    else{
                        appendLinearAttribute(childMod,childModMember,queueVarMapper);
                    }

                }else{
                    // Skips a source member named insertionorderid so the row keeps only the
                    // generated InsertionOrderId; the comparison is case-sensitive.
                    if(!("insertionorderid".equals(childModMember.getAttributeValue("UserDefinedName")))){
                        Element childModMemberCopy = new UserDefinedElement(childModMember.getAttributeValue("UserDefinedName"));
                        // getValue concatenates the text of all descendants of the member.
                        childModMemberCopy.appendChild(childModMember.getValue());
                        childMod.appendChild(childModMemberCopy);
                    }
                }
            }catch (Exception ex) {
                ApplicationLogger.writeConsoleLog(null,"InterfaceViewer",ex);
            }
        }
        parent.appendChild(childMod);
    }

    /**
     * Like appendArrayAttribute but without the InsertionOrderId and HashId elements. It copies
     * each element member, or recurses into nested type 2311 structures. A value containing |!|
     * becomes one element per part. Non-element children are ignored, and a failing member is
     * logged and skipped.
     */
    private static void appendLinearAttribute(Element parent,Element child,HashMap<String,String> queueVarMapper){
        String varName = child.getAttributeValue("UserDefinedName");
        if(queueVarMapper.get(varName) != null)
            varName = queueVarMapper.get(varName);
        Element childMod = new UserDefinedElement(varName);
        for (int k = 0; k < child.getChildCount(); k++) {
            try {
                if (child.getChild(k) instanceof Element) {
                    Element childModMember = (Element) child.getChild(k);
                    // A structure (a table's row) is one whether or not it says Unbounded.
                    if("2311".equals(childModMember.getAttributeValue("Type"))){
                        // getAttributeValue returns null when Unbounded is absent, so such a
                        // structure is treated as linear.
                        if ("Y".equals(childModMember.getAttributeValue("Unbounded"))) {
                            appendArrayAttribute(childMod,childModMember,queueVarMapper);
                        }
                        else{
                            appendLinearAttribute(childMod,childModMember,queueVarMapper);
                        }

                    }else{

                        if(!(childModMember.getValue().isEmpty()) && childModMember.getValue().contains("|!|")){
                            // The pattern splits on any run of | and ! characters: red|!|blue
                            // gives red and blue. A leading separator yields an empty first part,
                            // and a value made only of separators gives no parts, so nothing is
                            // appended for it.
                            String[] valueArr = childModMember.getValue().split("[\\|!\\|]+");
                            if(valueArr.length > 0){
                                for(String valueArr1 : valueArr){
                                    Element childModMemberCopy = new UserDefinedElement(childModMember.getAttributeValue("UserDefinedName"));
                                    childModMemberCopy.appendChild(valueArr1);
                                    childMod.appendChild(childModMemberCopy);
                                }
                            }
                        }else{
                            Element childModMemberCopy = new UserDefinedElement(childModMember.getAttributeValue("UserDefinedName"));
                            childModMemberCopy.appendChild(childModMember.getValue());
                            childMod.appendChild(childModMemberCopy);
                        }
                    }
                }
            }catch (Exception ex) {
                ApplicationLogger.writeConsoleLog(null,"InterfaceViewer",ex);
            }
        }
        parent.appendChild(childMod);
    }

    /**
     * Parses AttriXml and gives every unnamed element its tag as UserDefinedName. A first pass
     * appends each top-level attribute, except the reserved names, into AttributeXml through the
     * array or linear helpers. A second pass hands each top-level element that has children to
     * genChildAttributeXml and concatenates the document records it returns. AttributeXml is
     * changed in place, so on failure it may be partly filled while "" is returned.
     */
    public static String genAttributeXml(Element AttributeXml, LinkedHashMap processMap, String AttriXml, HttpServletRequest request,HashMap<String,String> queueVarMapper,String applicationId, String gdtoken) {
        Element attributes = AttributeXml;
        String docValue = "";
        try {
            Document document = null;

            document = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(AttriXml)));

            // The attribute list is the root (Attributes): each child is a table of the
            // application. Its elements are named by their tags, so each gets its tag as the
            // UserDefinedName the code below reads.
            Element element = document.getRootElement();
            Nodes unnamed = document.query("//*[not(@UserDefinedName)]");
            for (int i = 0; i < unnamed.size(); i++) {
                ((Element) unnamed.get(i)).addAttribute(new Attribute("UserDefinedName", ((Element) unnamed.get(i)).getQualifiedName()));
            }
            // The count is taken once; the loop only reads the tree, so it stays valid.
            int attributeListParentCount = element.getChildCount();

            for (int k = 0; k < attributeListParentCount; k++) {
                // Assumes every root child is an element; a text node throws here and the method
                // returns "".
                Element attribute = (Element) element.getChild(k);
				if(attribute.getAttribute("UserDefinedName") != null){
					// The name is lowercased, so ReferenceKey and REFERENCEKEY are both skipped;
					// continue inside the switch moves the for loop to the next attribute.
					String attrName = attribute.getAttributeValue("UserDefinedName").toLowerCase();
					switch(attrName){
					   case "referencekey":
					   case "applicationname":
					   case "username":
					   case "stage":
					   case "routejourney":
					   case "navigationform":
						   continue;
					}
				}

                // Only type 2311 with Unbounded Y becomes an array row; every other attribute,
                // including 2311 without the flag, is appended as linear.
                if(("2311".equals(attribute.getAttributeValue("Type"))) && attribute.getAttribute("Unbounded") != null){
                    if ("Y".equals(attribute.getAttribute("Unbounded").getValue())) {
                        appendArrayAttribute(attributes,attribute,queueVarMapper);
                    }
                    else{
                        appendLinearAttribute(attributes,attribute,queueVarMapper);
                    }
                }else{
                    appendLinearAttribute(attributes,attribute,queueVarMapper);
                }
                
            }

            for (int cnt = 0; cnt < element.getChildCount(); cnt++) {

                Element child = (Element) element.getChild(cnt);

                if (child.getChildCount() > 0) {

                    // The same AttributeXml is passed as Parent, so this pass can append further
                    // mapped elements next to those from the first pass.
                    String temp = genChildAttributeXml(AttributeXml, element, child, processMap, request, applicationId, gdtoken);

                    if ((temp != null) && (!temp.isEmpty()) && (!temp.equals(""))) {
                        docValue += temp;
                    }
                }
            }

        } catch (Exception e) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in ProcessAppMapping:genAttributeXml() ..." + e.getMessage(), e);
            return "";
        }
        return docValue;
    }

    public static String genDocumentxml(String documentTableName, Node node, LinkedHashMap processMap, HttpServletRequest request, String wdtoken) {
        String result = "";
        try {
            // The WDGeneralData stored under wdtoken supplies the volume, site and JTS connection;
            // if it is absent, the next call throws and "" is returned.
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(wdtoken);
            Element element = (Element) node;
            
            String cabName = null;
            
            int volid = objGeneralData.getM_iVolId(); 
            char cDocumentType = 'N';

            if (processMap.containsKey(documentTableName)) {
                // A non-empty doctype value is parsed as JSON and its name field becomes the
                // lookup key; an empty value is looked up as "".
                String temp = getChildElementFormEleValue(element, "doctype");
                if (!temp.isEmpty()) {
                	JSONParser jSONParser = new JSONParser();
                    org.json.simple.JSONObject doctype = (org.json.simple.JSONObject) jSONParser.parse(new StringReader(temp));
                    temp = String.valueOf(doctype.get("name"));
                }

                if (((LinkedHashMap) processMap.get(documentTableName)).containsKey(temp)) {
                    
                    String docIndex = getChildElementFormEleValue(element, "docindex");
                    // Keeps the part before the first #, so 123#4 gives 123. A value without #
                    // makes substring throw and the method returns "".
                    docIndex = docIndex.substring(0,docIndex.indexOf("#"));

                    result = String.valueOf(((LinkedHashMap) processMap.get(documentTableName)).get(temp));
                    result += "\u0015";
                    result += String.valueOf(docIndex +"#"+ volid) + "\u0015";
                    result += getChildElementFormEleValue(element, "noofpageindoc") + "\u0015";
                    result += getChildElementFormEleValue(element, "docsize") + "\u0015";
                    String docName = getChildElementFormEleValue(element, "docname");
                    String resourceType = getChildElementFormEleValue(element, "resourcetype");
                    // The extension is the text after the last dot, so scan.pdf gives pdf. A name
                    // without a dot is taken whole as the extension, and the later substring then
                    // throws.
                    String docType = docName.split("\\.")[docName.split("\\.").length - 1];
                    result += docType + "\u0015";

                    ByteArrayOutputStream boutStream = new ByteArrayOutputStream();
                    JPDBString siteName = new JPDBString();

                    try {
                    	
                    	// The cabinet name found here is used only to label log entries.
                    	String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
                        if (HazelCastUtility.validateToken(token)) {
                            org.json.simple.JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                            if (sessionInfo != null) {
                                HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                                cabName = String.valueOf(sessionData.get("cabinetName"));
                            }
                        }
                        
                        // Downloads the document content into boutStream using the JTS address,
                        // port, engine, site and volume from the session's general data.
                        CPISDocumentTxn.GetDocInFile_MT(null, objGeneralData.getM_strJTSIP(), Short.parseShort(objGeneralData.getM_strJTSPORT()), objGeneralData.getM_strEngineName(), Short.valueOf(String.valueOf(objGeneralData.getM_iSiteId())), Short.valueOf(String.valueOf(objGeneralData.getM_iVolId())), Integer.parseInt(docIndex), null, boutStream, siteName);
                        RandomInputStream ris = new RandomInputStream(boutStream.toByteArray());
                        int nFileFormat = 0;
                        nFileFormat = NIPLJ.getFileFormat(ris);
                        // File formats 1, 2, 3 and 5 give type code I; any other format gives N.
                        switch (nFileFormat) {
                            case 1:
                                cDocumentType = 'I';
                                break;
                            case 2:
                                cDocumentType = 'I';
                                break;
                            case 3:
                                cDocumentType = 'I';
                                break;
                            case 5:
                                cDocumentType = 'I';
                                break;
                            default:
                                cDocumentType = 'N';
                                break; // unknown
                        }

                        // A PDF made only of images is treated as an image document
                        boolean isImagePdf = false;
                        if (docType.equalsIgnoreCase("pdf")) {
                            try {
                                isImagePdf = PdfUtils.isImagePDF(ris);

                            } catch (NGIMException ex) {
                                ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in image PDF block:genDocumentxml() ..." + ex.getMessage(), ex);
                                isImagePdf = false;
                            }
                            if (isImagePdf) {
                                cDocumentType = 'I';
                            }
                        }

                        // A non-empty resourcetype child replaces the computed type code in the
                        // record.
                        if(!resourceType.isEmpty()){
                            result += resourceType + "\u0015";
                        }else
                            result += cDocumentType + "\u0015";
                        // Drops the extension and its dot, so scan.pdf gives scan.
                        docName = docName.substring(0, (docName.length() - (docType.length() + 1)));
                        result += docName + "\u0019"; 
                    } catch (JPISException ex) {
                        ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in ProcessAppMapping:genDocumentxml() ..." + ex.getMessage(), ex);
                    } catch (java.io.IOException ex) {
                        ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in ProcessAppMapping:genDocumentxml() ..." + ex.getMessage(), ex);
                    } catch (Exception ex) {
                        ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in ProcessAppMapping:genDocumentxml() ..." + ex.getMessage(), ex);
                    }
                }
            }

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Handles one top-level element. A name containing DocListTable yields document records.
     * Otherwise, each child whose first node is an element is a nested table: its mapped process
     * variable path decides where rows go, and rows are built by genChildArrayAttributeXml. Each
     * child with a text first node is a leaf value placed at its mapped dotted path under Parent,
     * creating missing levels. Generated elements go into Parent; only document records are
     * returned.
     */
    public static String genChildAttributeXml(Element Parent, Element Parentdoc, Node node, LinkedHashMap processMap, HttpServletRequest request, String Appid,String gdtoken) {

        String docValue = "";
        String cabName = null;
        try {
        	String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
            if (HazelCastUtility.validateToken(token)) {
                org.json.simple.JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                if (sessionInfo != null) {
                    HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                    cabName = String.valueOf(sessionData.get("cabinetName"));
                }
            }
            Element element = (Element) node;
            String DocumentTableName = "DocListTable";
            // The test is a case-sensitive substring match, so Cust_DocListTable_5 counts; an
            // element without UserDefinedName throws and the catch below ends the method.
            if (element.getAttributeValue("UserDefinedName").contains(DocumentTableName)) {
                docValue += genDocumentxml(element.getAttributeValue("UserDefinedName"), element, processMap, request,gdtoken);

            } else {
                for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                    DocumentTableName = "DocListTable";
                    Object obj = element.getChild(cnt);
                    if (obj instanceof Element) {
                        Element child = (Element) element.getChild(cnt);
                        if (child.getChildCount() > 0) {
                            // An element first node marks a nested table; a text first node marks
                            // a plain value.
                            Node firstChildNode = child.getChild(0);
                            if (firstChildNode instanceof Element) {
                                String key = child.getAttributeValue("UserDefinedName");
                                if (key.contains(DocumentTableName)) {
                                    docValue += genDocumentxml(key, child, processMap, request,gdtoken);
                                } else {
                                    String res = "";
                                    for (int i = 0; i < child.getChildCount(); i++) {
                                        // The first grandchild whose name is mapped under this
                                        // child's table decides the path for the whole table; a
                                        // text grandchild makes the cast throw.
                                        String k1 = String.valueOf(((Element) child.getChild(i)).getAttributeValue("UserDefinedName"));
                                        if (processMap.containsKey(key) && ((LinkedHashMap) processMap.get(key)).containsKey(k1)) {
                                            res = String.valueOf(((LinkedHashMap) processMap.get(key)).get(k1));
                                            break;
                                        }
                                    }

                                    if ((res != null) && (!res.equals(""))) {
                                        // Example: CustOrders.Items.Qty splits into three parts;
                                        // the second-to-last part names the row wrapper.
                                        String[] variablearr = res.split("\\.");
                                        // A single-part path appends the rows' fields straight
                                        // into Parent, without a wrapper or row ids.
                                        if (variablearr.length == 1) {
                                            genChildArrayAttributeXml(Parent, child, processMap, request,Appid,gdtoken);
                                        } else if (variablearr.length == 2) {
                                            // Example: Items.Qty creates an Items wrapper holding
                                            // InsertionOrderId 0 and the next hashid value,
                                            // appended directly to Parent.
                                            Element innerElement = new UserDefinedElement(variablearr[variablearr.length - 2]);
                                            Element insid = new Element("Attribute");
                                            Attribute insertionorderidattr = new Attribute("UserDefinedName", "InsertionOrderId");
                                            insid.appendChild(String.valueOf("0"));
                                            insid.addAttribute(insertionorderidattr);
                                            innerElement.appendChild(insid);

                                            Element hashcode = new Element("Attribute");
                                            Attribute HashId = new Attribute("UserDefinedName", "HashId");
                                            hashcode.addAttribute(HashId);
                                            hashcode.appendChild(Integer.toString(hashid++));
                                            innerElement.appendChild(hashcode);
                                            genChildArrayAttributeXml(innerElement, child, processMap, request,Appid,gdtoken);
                                            Parent.appendChild(innerElement);
                                        } else {
                                            int flag = 0;
                                            Element tempChild = Parent;
                                            // Walks the existing path below Parent. For A.B.C.D it
                                            // checks A, then B. If both exist, flag is 2 and the
                                            // new C goes under B; if only A exists, flag is 1 and
                                            // the missing levels are built before appending under
                                            // A.
                                            for (int i = 0; i < variablearr.length - 2; i++) {

                                                // getFirstChild matches on UserDefinedName, so every
                                                // existing child of the visited elements needs that
                                                // attribute or the lookup throws.
                                                if (tempChild != null && getFirstChild(tempChild, variablearr[i]) != null) {
                                                    tempChild = getFirstChild(tempChild, variablearr[i]);
                                                } else {
                                                    break;
                                                }
                                                flag++;
                                            }

                                            if (flag == variablearr.length - 2) {
                                                Element innerElement = new UserDefinedElement(variablearr[variablearr.length - 2]);
                                                Element insid = new Element("Attribute");
                                                Attribute insertionorderidattr = new Attribute("UserDefinedName", "InsertionOrderId");
                                                insid.appendChild(String.valueOf("0"));
                                                insid.addAttribute(insertionorderidattr);
                                                innerElement.appendChild(insid);

                                                Element hashcode = new Element("Attribute");
                                                Attribute HashId = new Attribute("UserDefinedName", "HashId");
                                                hashcode.addAttribute(HashId);
                                                hashcode.appendChild(Integer.toString(hashid++));
                                                innerElement.appendChild(hashcode);
                                                genChildArrayAttributeXml(innerElement, child, processMap, request,Appid,gdtoken);
                                                if (tempChild != null) {
                                                    tempChild.appendChild(innerElement);
                                                }
                                            } else {
                                                Element innerElement = new UserDefinedElement(variablearr[variablearr.length - 2]);
                                                Element insid = new Element("Attribute");
                                                Attribute insertionorderidattr = new Attribute("UserDefinedName", "InsertionOrderId");
                                                insid.appendChild(String.valueOf("0"));
                                                insid.addAttribute(insertionorderidattr);
                                                innerElement.appendChild(insid);

                                                Element hashcode = new Element("Attribute");
                                                Attribute HashId = new Attribute("UserDefinedName", "HashId");
                                                hashcode.addAttribute(HashId);
                                                hashcode.appendChild(Integer.toString(hashid++));
                                                innerElement.appendChild(hashcode);
                                                genChildArrayAttributeXml(innerElement, child, processMap, request,Appid,gdtoken);
                                                // Build the missing intermediate levels around the new element
                                                for (int i = variablearr.length - 3; i >= flag; i--) {
                                                    Element tempParent = new UserDefinedElement(variablearr[i]);
                                                    tempParent.appendChild(innerElement);
                                                    innerElement = tempParent;
                                                }
                                                if (tempChild != null) {
                                                    tempChild.appendChild(innerElement);
                                                }
                                            }

                                        }

                                    }
                                }
                            } else {
                                // For a leaf value the table is the current element and the column
                                // is the child, both by UserDefinedName.
                                String key = element.getAttributeValue("UserDefinedName");
                                String childkey = child.getAttributeValue("UserDefinedName");
                                if (processMap.containsKey(key) && ((LinkedHashMap) processMap.get(key)).containsKey(childkey)) {
                                    String val = String.valueOf(((LinkedHashMap) processMap.get(key)).get(childkey));
                                    String[] valarr = val.split("\\.");
                                    Element ch = new UserDefinedElement(valarr[valarr.length - 1]);
                                    // A single-part path puts the value directly under Parent.
                                    if (valarr.length == 1) {
                                        ch = new UserDefinedElement(valarr[valarr.length - 1]);
                                        ch.appendChild(child.getValue());
                                        Parent.appendChild(ch);

                                    } else {
                                        int flag = 0;
                                        Element tempChild = Parent;
                                        // Walks all parts but the last below Parent, stopping at
                                        // the first missing level; flag counts the levels found.
                                        for (int i = 0; i < valarr.length - 1; i++) {
                                            if (getFirstChild(tempChild, valarr[i]) != null) {
                                                tempChild = getFirstChild(tempChild, valarr[i]);

                                            } else {
                                                break;
                                            }
                                            flag++;
                                        }

                                        // When the whole path exists, the values go under the
                                        // deepest level, one element per |!| part.
                                        if (flag == valarr.length - 1) {
                                            if(!(child.getValue().isEmpty()) && child.getValue().contains("|!|")){
                                                String[] valueArr = child.getValue().split("[\\|!\\|]+");
                                                if(valueArr.length > 0){
                                                    for(String valueArr1 : valueArr){
                                                        ch = new UserDefinedElement(valarr[valarr.length - 1]);
                                                        ch.appendChild(valueArr1);
                                                        tempChild.appendChild(ch);
                                                    }
                                                }
                                            }else{
                                                ch = new UserDefinedElement(valarr[valarr.length - 1]);
                                                ch.appendChild(child.getValue());
                                                tempChild.appendChild(ch);
                                            }
                                        } else {
                                            if(!(child.getValue().isEmpty()) && child.getValue().contains("|!|")){
                                                String[] valueArr = child.getValue().split("[\\|!\\|]+");

                                                for (int i = (valarr.length - 2); i >= flag; i--) {
                                                    Element tempParent = new UserDefinedElement(valarr[i]);
                                                    if(valueArr.length > 0){
                                                        for(String valueArr1 : valueArr){
                                                            ch = new UserDefinedElement(valarr[valarr.length - 1]);
                                                            ch.appendChild(valueArr1);
                                                            tempParent.appendChild(ch);
                                                        }
                                                        ch = tempParent;
                                                    }
                                                }
                                            }else{
                                                // Example: path A.B.C with nothing existing (flag 0)
                                                // builds A containing B containing C with the value,
                                                // appended to Parent.
                                                ch = new UserDefinedElement(valarr[valarr.length - 1]);
                                                ch.appendChild(child.getValue());
                                                for (int i = (valarr.length - 2); i >= flag; i--) {
                                                    Element tempParent = new UserDefinedElement(valarr[i]);
                                                    tempParent.appendChild(ch);

                                                    ch = tempParent;
                                                }
                                            }
                                            tempChild.appendChild(ch);
                                        }

                                    }
                                }

                            }
                        }
                    }
                }

            }

        } catch (Exception ex) {
            // Any exception stops the remaining children. Elements already appended to Parent
            // stay, and the records gathered so far are returned.
            ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in ProcessAppMapping:genDocumentxml() ..." + ex.getMessage(), ex);
        }

        return docValue;
    }
    
    /**
     * Returns the first child whose UserDefinedName equals childName, or null. Every child is cast
     * to Element and read for that attribute, so a text child or one without the attribute throws
     * to the caller.
     */
    public static Element getFirstChild(Element par, String childName) {
        Element temp = null;
        for (int i = 0; i < par.getChildCount(); i++) {
            Element child = (Element) par.getChild(i);
            
            if ((childName.equals(child.getAttribute("UserDefinedName").getValue()))) {
                temp = child;
                break;
            }
        }
        return temp;
    }

    /**
     * Recursive counterpart for rows inside nested tables. Keys come from tag names rather than
     * UserDefinedName: a child container's name matching tag_doclisttable_Appid yields document
     * records. Other containers become wrappers named by the second-to-last part of their mapped
     * path, each with InsertionOrderId and HashId. Leaf values are appended to Parent under the
     * last part of their path.
     */
    public static String genChildArrayAttributeXml(Element Parent, Node node, LinkedHashMap processMap, HttpServletRequest request, String Appid,String gdtoken) {

        String docValue = "";
        Element element = (Element) node;
        String DocumentTableName = element.getQualifiedName() + "_doclisttable_" + Appid;
        if (element.getQualifiedName().equals(DocumentTableName)) {
            docValue += genDocumentxml(DocumentTableName, element, processMap, request,gdtoken);
        } else {
            for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                // Example: element cust with Appid 12 gives cust_doclisttable_12 as the document
                // table name to look for among its children.
                DocumentTableName = element.getQualifiedName() + "_doclisttable_" + Appid;
                // Unlike genChildAttributeXml there is no instanceof check, so a text child makes
                // the cast throw out of this method.
                Element child = (Element) element.getChild(cnt);
                if (child.getChildCount() > 0) {
                    Node firstChildNode = child.getChild(0);
                    if (firstChildNode instanceof Element) {
                        String key = child.getQualifiedName();
                        if (key.equals(DocumentTableName)) {
                            docValue += genDocumentxml(DocumentTableName, child, processMap, request,gdtoken);
                        } else {
                            String res = "";
                            for (int i = 0; i < child.getChildCount(); i++) {
                                String k1 = String.valueOf(((Element) child.getChild(i)).getQualifiedName());
                                if (processMap.containsKey(key) && ((LinkedHashMap) processMap.get(key)).containsKey(k1)) {
                                    res = String.valueOf(((LinkedHashMap) processMap.get(key)).get(k1));
                                    break;
                                }
                            }

                            // A single-part path makes the wrapper index -1; that exception is not
                            // caught here and reaches the caller's catch.
                            if ((res != null) && (!res.equals(""))) {
                                String[] variablearr = res.split("\\.");
                                Element innerElement = new UserDefinedElement(variablearr[variablearr.length - 2]);
                                Element insid = new Element("Attribute");
                                Attribute insertionorderidattr = new Attribute("UserDefinedName", "InsertionOrderId");
                                insid.appendChild(String.valueOf("0"));
                                insid.addAttribute(insertionorderidattr);
                                innerElement.appendChild(insid);

                                Element hashcode = new Element("Attribute");
                                Attribute HashId = new Attribute("UserDefinedName", "HashId");
                                hashcode.addAttribute(HashId);
                                hashcode.appendChild(Integer.toString(hashid++));
                                innerElement.appendChild(hashcode);
                                genChildArrayAttributeXml(innerElement, child, processMap, request,Appid,gdtoken);
                                Parent.appendChild(innerElement);
                            }

                        }
                    } else {
                        // The leaf lookup prefers UserDefinedName and falls back to tag names; no
                        // intermediate levels are built, only the last path part is used.
                        String key = element.getAttribute("UserDefinedName") == null ? element.getQualifiedName() : element.getAttributeValue("UserDefinedName");
                        String childkey = child.getAttribute("UserDefinedName") == null ? child.getQualifiedName() : child.getAttributeValue("UserDefinedName");
                        if (processMap.containsKey(key) && ((LinkedHashMap) processMap.get(key)).containsKey(childkey)) {
                            String val = String.valueOf(((LinkedHashMap) processMap.get(key)).get(childkey));
                            String[] valarr = val.split("\\.");
                            Element ch = new UserDefinedElement(valarr[valarr.length - 1]);
                            ch.appendChild(child.getValue());
                            Parent.appendChild(ch);
                        }

                    }
                }
            }
        }
        return docValue;
    }

    /**
     * Returns the value of the last child whose UserDefinedName equals elementType, since the loop
     * does not stop at a match, or "" when none matches. A child without the attribute makes
     * equals throw.
     */
    public static String getChildElementFormEleValue(Element element, String elementType) {
        String value = "";
        for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
            Element childElement = (Element) element.getChild(cnt);
            if (childElement.getAttributeValue("UserDefinedName").equals(elementType)) {
                value = childElement.getValue();
            }
        }

        return value;
    }
}
