/*
 * Converts between a form engine's session objects and the JSON services it calls: table
 * definitions become FormEntity and EntityAttribute trees or XOM variable elements, form attribute
 * maps become nested CF_UpdateTableData record trees sent through MDMApi, fetched table rows
 * become an Attributes XML tree, and mapped form XML becomes the attribute and document JSON of a
 * workitem upload. Request handlers find their IFormSession and IFormViewer in the HTTP session
 * under keys from IFormUtility. They take the first entry of the viewer's main table list as the
 * primary table, keyed by the session's application number. Entry methods reset variableFieldID to
 * 1, and each element builder then takes the next value, so VarFieldId numbers follow the order of
 * the calls. While saving, hmAOC maps the HashId written as a record's RowID to its
 * WorkdeskAttribute, and updateAOC_JSON uses it to store the insertion order ids the service
 * returns.
 */
package com.garlevel.iforms.util;

import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBString;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.EntityAttribute;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.integration.ObjectFactory;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.viewer.IFormHandler;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormRestCallBroker;
import com.garlevel.webclientcodebase.controller.workdesk.WDWorkitems;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.ParsingException;
import nu.xom.Text;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build the JSON requests for the table data, workitem, authentication and
 * document services, and turn table definitions and fetched rows into XOM elements. The two static
 * counters below are shared by every request in the JVM; the methods that reset or advance them
 * are synchronized on the class, so concurrent calls do not interleave their numbering.
 */
public class MicroServiceSupportCommonUtility {

    /**
     * Next VarFieldId to hand out. Every builder that emits a VarFieldId reads this value and then
     * increments it, except getTableJSONElementFromDataObject, which only reads it. It is set back
     * to 1 when a table definition is parsed, before child tables are rendered, for each WF-style
     * child table and for each fetched row. After a reset the table element gets 1 and its columns
     * get 2, 3 and so on.
     */
    private static int variableFieldID = 1;
    /**
     * Source of the HashId written on each nested row object built by genChildAttributeJson and
     * genChildArrayAttributeJson. Each use takes the current value and then increments it, so the
     * first id is "0". The shown code does not reset it, so ids keep rising across requests for as
     * long as the class stays loaded.
     */
    public static int hashid = 0;

    // This function will generate JSON to get table definition
    public static String getTableDefinitionJSONInput(DataObjectInterface dateObject) throws JSONException {
        // The request carries only the table's id and name plus the fixed Status "1", OpFrom
        // "opentable" and FromApplication "iForm". It is returned as serialized text rather than
        // as a JSONObject.
        JSONObject wfInputJson = new JSONObject();
        wfInputJson.put("TableID", dateObject.getEntityId());
        wfInputJson.put("TableName", dateObject.getEntityName());
        wfInputJson.put("Status", "1");
        wfInputJson.put("OpFrom", "opentable");
        wfInputJson.put("FromApplication", "iForm");
        return wfInputJson.toString();
    }

    // This function will generate the ExecuteQuery request
    public static JSONObject createOAExecuteQueryRequest(String query, String flag) throws JSONException {
        // With a null or empty query or flag the method returns an empty object instead of
        // failing, so a caller that needs to know whether a request was built must check the
        // result's length. A complete request holds Query, Flag and ExecutionType "Q".
        JSONObject oaExecuteQueryRequest = new JSONObject();
        if (null != query && !query.isEmpty() && null != flag && !flag.isEmpty()) {
            oaExecuteQueryRequest.put("Query", query);
            oaExecuteQueryRequest.put("Flag", flag);
            oaExecuteQueryRequest.put("ExecutionType", "Q");

        }
        return oaExecuteQueryRequest;
    }

    // This function will parse JSON to generate table object
    public static void parseTableDefinitionJSON(String tableElementStr, int variableId,
            DataObjectInterface tableObj) throws JSONException {
        // optJSONObject and optJSONArray return null for absent keys. Indices and Columns are used
        // below without a null check, so the definition must contain both arrays, while
        // ReferencedTables is optional. tableObj must be a FormEntity, because the key setters are
        // reached through a cast.
        JSONObject tableElement = new JSONObject(tableElementStr);
        JSONObject childTablesElement = tableElement.optJSONObject("ReferencedTables");
        JSONArray columnElements = tableElement.optJSONArray("Columns");
        JSONArray indexElements = tableElement.optJSONArray("Indices");

        // Index entries with IndexType "1" set the primary key and those with "3" set the foreign
        // key, using the Components text as given; other index types are ignored here. When
        // several entries share a type, the last one wins.
        for (int i = 0; i < indexElements.length(); i++) {
            JSONObject indexElement = indexElements.getJSONObject(i);

            if ("1".equals(indexElement.optString("IndexType")))
                ((FormEntity) tableObj).setM_strPrimaryKey(indexElement.optString("Components"));

            if ("3".equals(indexElement.optString("IndexType")))
                ((FormEntity) tableObj).setM_strForeignKey(indexElement.optString("Components"));
        }

        // Columns are added to the attribute list before any child table is, so the list holds the
        // table's columns first and its child FormEntity objects after them.
        // generateAttributeJSONForParent relies on this order when it reads row columns by
        // attribute position.
        for (int i = 0; i < columnElements.length(); i++) {
            parseColumnJSON((JSONObject) columnElements.get(i), variableId, tableObj);
        }

        // m_bParentEntity is true only when ReferencedTables holds a non-empty Table array. The
        // child tables are then parsed recursively and appended after the columns.
        if (childTablesElement != null) {
            JSONArray childTablesElements = childTablesElement.optJSONArray("Table");
            ((FormEntity) tableObj).setM_bParentEntity(childTablesElements.length() > 0);
            parseChildTableJSON(childTablesElement, variableId, tableObj);
        }
    }

    // This function will generate the ExecuteProcedure request
    public static JSONObject createOAExecuteProcedureRequest(String pName, List<String> lParam, String flag)
            throws JSONException {
        // With a null or empty procedure name or flag, an empty object is returned. When both are
        // present, lParam must not be null, since its size is read without a check.
        JSONObject request = new JSONObject();

        if (null != pName && !pName.isEmpty() && null != flag && !flag.isEmpty()) {
            request.put("Flag", flag);
            request.put("ExecutionType", "P");
            JSONObject procedureObj = new JSONObject();
            procedureObj.put("ProcedureName", pName);
            JSONObject inputParams = new JSONObject();
            JSONArray inputParamList = new JSONArray();
            // The loop runs from 1 to size and reads index i - 1, so the parameters keep their
            // list order in InputParam.
            for (int i = 1; i <= lParam.size(); i++) {
                // Each parameter has the form "Type:Value" and is split at its first colon. The
                // type is trimmed, but the value keeps everything after the colon, including
                // further colons and any spaces that follow it. For example " 12:a:b " is trimmed
                // to "12:a:b" and gives Type "12" and Value "a:b". An entry without a colon makes
                // indexOf return -1, and substring(0, -1) then throws
                // StringIndexOutOfBoundsException.
                String strParam = lParam.get(i - 1).toString().trim();
                String strParamType = strParam.substring(0, strParam.indexOf(":")).trim();
                String strParamValue = strParam.substring(strParam.indexOf(":") + 1);
                JSONObject param = new JSONObject();
                param.put("Value", strParamValue);
                param.put("Type", strParamType);
                inputParamList.put(param);
            }
            inputParams.put("InputParam", inputParamList);
            procedureObj.put("InputParams", inputParams);
            request.put("Procedure", procedureObj);
        }

        return request;
    }

    /**
     * This function will prepare the headers
     * 
     * @param session IFormSession
     * 
     * @return Map<String, String>
     */
    public static Map<String, String> prepareHeaders(IFormSession session) {
        // A new map is built on each call, so callers may add or override headers. The values come
        // straight from the session: UserId is the user index, Accept-Language is the locale's
        // language tag (for example "en-US"), Tenant-Id is the cabinet name and Authorization is
        // the session id without any prefix.
        Map<String, String> header = new HashMap<>();
        header.put("UserId", session.getM_strUserIndex());
        header.put("Accept-Language", session.getObjLocale().toLanguageTag());
        header.put("Tenant-Id", session.getM_strCabinetName());
        header.put("Authorization", session.getM_strSessionId());
        header.put("Content-Type", "application/json");
        return header;
    }

    /**
     * Recursively mirrors the ReferencedTables nesting. Each entry of the Table array becomes a
     * FormEntity from ObjectFactory, named and identified from its TableName, TableAliasName and
     * TableID. Every entry must contain Indices, Columns and a ReferencedTables object, since all
     * three are dereferenced without a check. The recursion stops at an entry whose
     * ReferencedTables has no Table array.
     */
    public static void parseChildTableJSON(JSONObject childTablesElement, int variableId, DataObjectInterface tableObj)
            throws JSONException {
        JSONArray tableElements = childTablesElement.optJSONArray("Table");
        if (tableElements != null) {
            for (int i = 0; i < tableElements.length(); i++) {
                JSONObject tableElement = (JSONObject) tableElements.get(i);
                FormEntity childTableObj = (FormEntity) ObjectFactory.getDataObject("FormEntity");
                childTableObj.setEntityName(tableElement.optString("TableName"));
                childTableObj.setEntityAliasName(tableElement.optString("TableAliasName"));
                childTableObj.setEntityId(tableElement.optString("TableID"));

                // The child is added to the parent before its own keys and columns are read. The
                // parent's list keeps its order: its own columns, added by the caller first, then
                // its child tables in the order the JSON lists them.
                tableObj.getAttributeList().add(childTableObj);

                JSONArray columnElements = tableElement.optJSONArray("Columns");
                JSONArray indexElements = tableElement.optJSONArray("Indices");

                // Keys follow the same rule as for the top-level table: IndexType "1" sets the
                // primary key and "3" sets the foreign key. A later index of the same type
                // overwrites an earlier one.
                for (int k = 0; k < indexElements.length(); k++) {
                    JSONObject indexElement = (JSONObject) indexElements.get(k);

                    if ("1".equals(indexElement.optString("IndexType")))
                        childTableObj.setM_strPrimaryKey(indexElement.optString("Components"));

                    if ("3".equals(indexElement.optString("IndexType")))
                        childTableObj.setM_strForeignKey(indexElement.optString("Components"));
                }

                for (int j = 0; j < columnElements.length(); j++) {
                    parseColumnJSON((JSONObject) columnElements.get(j), variableId, childTableObj);
                }

                // Recursion goes one level deeper for each nested Table array. The child
                // FormEntity becomes the parent, so grandchildren are appended to the child's list
                // after the child's columns.
                if (tableElement.optJSONObject("ReferencedTables").optJSONArray("Table") != null) {
                    parseChildTableJSON(tableElement.optJSONObject("ReferencedTables"), variableId, childTableObj);
                }
            }
        }
    }

    public static void parseColumnJSON(JSONObject columnElement, int variableId, DataObjectInterface tableObj)
            throws JSONException {
        // Each column becomes one EntityAttribute appended to the end of tableObj's attribute
        // list. optString returns an empty string for absent keys, so a missing id, name, type or
        // length is stored as "". The identity flag is true only for the exact text "1".
        EntityAttribute columnObj = (EntityAttribute) ObjectFactory.getDataObject("EntityAttribute");
        columnObj.setEntityId(columnElement.optString("ColumnId"));
        columnObj.setEntityName(columnElement.optString("ColumnName"));
        columnObj.setM_strEntityType(columnElement.optString("ColumnType"));
        columnObj.setM_strLength(columnElement.optString("ColumnLength"));
        columnObj.setM_bIdentity("1".equals(columnElement.optString("IsIdentity")));
        tableObj.getAttributeList().add(columnObj);
    }

    /**
     * This function will create a new record in the primary table and return true
     * or false. The record is built as a JSON request holding the primary key,
     * stage, application name and user name columns.
     *
     * @param request,  HttpServletRequest
     * @param response, HttpServletResponse
     * 
     * @return boolean
     * 
     * @throws Exception generic Exception
     */

    public static boolean createNewRecordService(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Inserts the primary-table record for a new application. It sends one record with Status
        // "4" and four columns (primary key, Stage, ApplicationName, UserName), and writes the
        // same values into the workitem's WorkdeskModel so the form sees them. On MainCode "0" the
        // session takes seqNo as its application number and is marked as having created the
        // record. Any failure, including missing session objects, is logged and yields false.
        boolean success = false;

        try {
            IFormViewer formViewer = (IFormViewer) (request.getSession()
                    .getAttribute(IFormUtility.getIFormVSessionUID(request)));
            WorkdeskModel wdmodel = null;
            IFormSession objIFormSession = (IFormSession) request.getSession()
                    .getAttribute(IFormUtility.getIFormSessionUID(request));

            WDWorkitems wisessionbean = (WDWorkitems) request.getSession().getAttribute("wDWorkitems");
            LinkedHashMap workitemMap = null;
            // The two request parameters form the workitem map key "pid_wid"; for example pid "7"
            // and wid "1" select the model stored under "7_1".
            String pid = request.getParameter("pid"); // ProcessInstanceId
            String wid = request.getParameter("wid"); // WorkitemId

            if (wisessionbean != null) {
                workitemMap = wisessionbean.getWorkItems();
            }

            // If the workitem bean or its map is absent, or no model is stored under the key,
            // wdmodel stays null and the call on it below throws. The catch block logs that, and
            // the method returns false.
            if (workitemMap != null) {
                wdmodel = (WorkdeskModel) (workitemMap.get(pid + "_" + wid));
            }

            // The first table of the viewer's main table list is used as the primary table. An
            // empty list throws here and ends in the catch block.
            DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);
            String seqNo = request.getParameter("seqNo");
            // A non-empty seqNo request parameter becomes the new key; otherwise AppTasks.getSeqNo
            // supplies one.
            if (seqNo == null || "".equals(seqNo)) {
                seqNo = String.valueOf(AppTasks.getSeqNo());
            }

            JSONObject CF_UpdateTableData_Input_JSON = new JSONObject();
            generateAPIInfo_v2_JSON(request, CF_UpdateTableData_Input_JSON, objPrimaryTab);
            JSONArray record = new JSONArray();
            JSONObject recEle = new JSONObject();
            // Insert metadata: operation 4 with row index -1 writes Status "4", OldStatus "-1" and
            // RowID "-1".
            generateRowMetaData(recEle, 4, -1);

            JSONArray columnList = new JSONArray();
            JSONObject column = new JSONObject();
            column.put("Name", ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            column.put("Type", "1");
            // The session's application number replaces seqNo only when extended login and sending
            // the transaction id are both "Y" and an application number is already set. From here
            // on, that value feeds the key column, the workdesk model and, on success, the
            // session. getExtendLogin and getSendTranscationId must not return null, since equals
            // is called on them.
            if (objIFormSession.getExtendLogin().equals("Y") && objIFormSession.getSendTranscationId().equals("Y")
                    && (objIFormSession.getM_strApplicationNo() != null
                    && !"".equalsIgnoreCase(objIFormSession.getM_strApplicationNo()))) {
                seqNo = objIFormSession.getM_strApplicationNo();
            }
            column.put("Value", seqNo);
            column.put("OriginalValue", "");
            WorkdeskAttribute wdesk = null;
            // The model's attribute map holds one WorkdeskAttribute per table, keyed by the table
            // name. When none exists, one is created with fixed constructor arguments and
            // registered, so later lookups find it.
            wdesk = (WorkdeskAttribute) wdmodel.getAttributeMap().get(objPrimaryTab.getEntityName());
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute(objPrimaryTab.getEntityName(), "121", "1", "N", "", null,
                        objPrimaryTab.getEntityName(), "", "");
                wdmodel.getAttributeMap().put(objPrimaryTab.getEntityName(), wdesk);
            }
            WiAttribHashMap hm = null;

            // The table attribute's value is a WiAttribHashMap of column attributes. A new empty
            // map is used when no value has been set yet.
            if (wdesk.getAttribValue() != null) {
                hm = (WiAttribHashMap) wdesk.getAttribValue();
            } else {
                hm = new WiAttribHashMap();
            }
            // Column attributes are keyed "<table name>-<column name>", for example "T-Stage" for
            // column Stage of table T. The same steps repeat for all four columns: look up or
            // create the attribute, set its value, then put it back. Existing attributes therefore
            // keep their other settings, and only their value changes.
            wdesk = (WorkdeskAttribute) hm
                    .get(objPrimaryTab.getEntityName() + "-" + ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute(((FormEntity) objPrimaryTab).getM_strPrimaryKey(), "121", "1", "N", "",
                        "", ((FormEntity) objPrimaryTab).getM_strPrimaryKey(), "", "");
            }
            wdesk.setValue(seqNo);
            hm.put(objPrimaryTab.getEntityName() + "-" + ((FormEntity) objPrimaryTab).getM_strPrimaryKey(), wdesk);

            columnList.put(column);

            column = new JSONObject();
            column.put("Name", "Stage");
            column.put("Type", "1");
            // Stage is the session stage and sub-stage joined by a colon: stage "3" and sub-stage
            // "2" give "3:2". The same text is written to the workdesk attribute below.
            column.put("Value", objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
            wdesk = (WorkdeskAttribute) hm.get(objPrimaryTab.getEntityName() + "-Stage");
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute("Stage", "121", "1", "N", "", "", "Stage", "", "");
            }
            wdesk.setValue(objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
            hm.put(objPrimaryTab.getEntityName() + "-Stage", wdesk);
            column.put("OriginalValue", "");

            columnList.put(column);

            column = new JSONObject();
            column.put("Name", "ApplicationName");
            column.put("Type", "1");
            // String.valueOf turns a missing ApplicationName INI entry into the text "null", which
            // is then both sent and stored as the value.
            column.put("Value", String.valueOf(AppTasks.getINIMap(request).get("ApplicationName")));
            wdesk = (WorkdeskAttribute) hm.get(objPrimaryTab.getEntityName() + "-ApplicationName");
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute("ApplicationName", "121", "1", "N", "", "", "ApplicationName", "", "");
            }
            wdesk.setValue(String.valueOf(AppTasks.getINIMap(request).get("ApplicationName")));
            hm.put(objPrimaryTab.getEntityName() + "-ApplicationName", wdesk);
            column.put("OriginalValue", "");
            columnList.put(column);

            column = new JSONObject();
            column.put("Name", "UserName");
            column.put("Type", "1");
            // For a NewUser or Link call without extended login, the session user name is replaced
            // by seqNo before it is read. The column, the workdesk attribute and the session then
            // all hold the new key.
            if (("NewUser".equals(objIFormSession.getM_strCallFrom())
                    || "Link".equals(objIFormSession.getM_strCallFrom()))
                    && !objIFormSession.getExtendLogin().equals("Y"))
                objIFormSession.setM_strUserName(seqNo);
            column.put("Value", objIFormSession.getM_strUserName());
            wdesk = (WorkdeskAttribute) hm.get(objPrimaryTab.getEntityName() + "-UserName");
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute("UserName", "121", "1", "N", "", "", "UserName", "", "");
            }
            wdesk.setValue(objIFormSession.getM_strUserName());
            hm.put(objPrimaryTab.getEntityName() + "-UserName", wdesk);
            column.put("OriginalValue", "");
            columnList.put(column);

            // The four columns form the single record of the Record array.
            recEle.put("Column", columnList);
            record.put(recEle);
            CF_UpdateTableData_Input_JSON.put("Record", record);
            String outputJSONStr = MDMApi.updateTableDataService(objIFormSession,
                    CF_UpdateTableData_Input_JSON.toString());

            JSONObject outputJSON = new JSONObject(outputJSONStr);
            // Success means MainCode is exactly "0". A missing MainCode yields "" from optString
            // and counts as failure.
            success = "0".equals(outputJSON.optString("MainCode"));

            // On success the session records seqNo as its application number and marks the record
            // as created. On failure only the Error response header receives the MainCode, and the
            // session is left unchanged.
            if (success) {
                objIFormSession.setM_strApplicationNo(seqNo);
                objIFormSession.setApplicationRecordCreated("Y");
            } else
                response.setHeader("Error", outputJSON.optString("MainCode"));

        } catch (Exception ex) {
            // Exceptions are logged under the cabinet name from the INI and are not rethrown, so
            // callers see only the false result.
            NGUtil.writeErrorLog(AppTasks.getValueFromINI("CabinetName", request), "InterfaceViewer", ex);
        }

        return success;
    }

    // This function is use to generate Common info for all the JSON APIS
    public static void generateAPIInfo_v2_JSON(HttpServletRequest req, JSONObject input,
            DataObjectInterface tableObject) throws JSONException {
        // getSession(false) does not create a session, so this needs an existing HTTP session that
        // holds the IFormSession. The fields match those written by generateAPIInfo, but the table
        // comes from the caller instead of a lookup by name. Comments is empty and ApprovalStatus
        // is the fixed "7".
        IFormSession objIFormSession = (IFormSession) req.getSession(false)
                .getAttribute(IFormUtility.getIFormSessionUID(req));
        input.put("SessionID", objIFormSession.getM_strSessionId());
        input.put("CabinetName", objIFormSession.getM_strCabinetName());
        input.put("TableID", tableObject.getEntityId());
        input.put("OpFrom", "opentable");
        input.put("TableName", tableObject.getEntityName());
        input.put("FromApplication", "iForm");
        input.put("Comments", "");
        input.put("ApprovalStatus", "7");
    }

    // This function is use to generate row metadata for all the JSON APIS
    public static void generateRowMetaData(JSONObject parent, int operationType, int rowIndex) throws JSONException {
        // Only Status, OldStatus and RowID are written. Status is the operation number as text;
        // OldStatus is "1" for operations 2 and 3, "-1" for 4 and "" for any other number; RowID
        // is rowIndex unchanged. For example (record, 2, 5) writes Status "2", OldStatus "1" and
        // RowID "5", and (record, 4, -1) writes "4", "-1" and "-1".
        String rowId = "";
        String oldStatus = "";
        String tempRowId = "";

        switch (operationType) {
            case 2: // Update operation
                oldStatus = "1";
                rowId = "0";
                tempRowId = String.valueOf(rowIndex - 1);
                break;
            case 3: // Delete operation
                oldStatus = "1";
                rowId = "0";
                tempRowId = "1";
                break;
            case 4: // Insert operation
                oldStatus = "-1";
                rowId = "-1";
                tempRowId = "";
                break;
        }

        parent.put("Status", String.valueOf(operationType));
        parent.put("OldStatus", oldStatus);
        parent.put("RowID", String.valueOf(rowIndex));
    }

    /**
     * This function is used to generate the update table data JSON of all the
     * variables on the form object and to send it to the MDM service
     * 
     * @param request,            HttpServletRequest
     * @param res                 HttpServletResponse
     * @param rootElement         JSONObject
     * @param attribMap           WiAttribHashMap
     * @param isEmptyArray,       boolean
     * @param parentTableElement  JSONObject
     * @param OperationType       int
     * @param attributePar        WorkdeskAttribute
     * @param hmAOC               HashMap
     * 
     * @return mainCode
     * 
     * @throws JSONException
     */
    public static String generateUpdateTableData(HttpServletRequest request, HttpServletResponse res,
            JSONObject rootElement, WiAttribHashMap attribMap, boolean isEmptyArray, JSONObject parentTableElement,
            int OperationType, WorkdeskAttribute attributePar, HashMap hmAOC) throws JSONException {
        // Walks the attribute map and dispatches on each attribute's type and Unbounded flag.
        // Plain scalars become columns of rootElement. A single table attribute (type "11", not
        // unbounded) gets a nested referenced-table element with one record, which is filled
        // recursively and then sent to the service. A table array (type "11", unbounded) yields
        // one record per row, and a list box yields one record per modified value. mainCode stays
        // "0" until a send returns something else, and a failed send returns at once.
        String mainCode = "0";
        Iterator attributeIterator;
        Set attribNameSet = attribMap.keySet();
        attributeIterator = attribNameSet.iterator();
        IFormSession objIFormSession = (IFormSession) request.getSession()
                .getAttribute(IFormUtility.getIFormSessionUID(request));

        if (attributeIterator != null) {
            while (attributeIterator.hasNext()) {
                // Each map value must be a WorkdeskAttribute; the keys are used only to fetch the
                // values.
                WorkdeskAttribute attribute = (WorkdeskAttribute) (attribMap.get(attributeIterator.next()));
                // System variables and read only attributes are not sent again
                if (attribute.isSysVariable() || attribute.isreadOnly()) {
                    continue;
                }
                // Type and Unbounded are compared case-insensitively, and neither may be null. An
                // Unbounded value other than "Y" or "N" matches no branch, so that attribute is
                // skipped.
                if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    // A scalar is sent when it is modified, or whatever its flag when isEmptyArray
                    // is true. Callers pass true to get a full record, as the existing-data branch
                    // and the table array rows do.
                    if (attribute.getModifiedFlag().equalsIgnoreCase("Y") || isEmptyArray) {
                        generateColumnInfo(rootElement, attribute, attributePar, objIFormSession);
                    }
                    continue;
                } else if (!attribute.getVarType().equalsIgnoreCase("11")
                        && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    ArrayList attribArray = (ArrayList) attribute.getAttribValue();

                    if (attribute.getModifiedFlag().equalsIgnoreCase("Y") && !attribArray.isEmpty()) {
                        for (int i = 0; i < attribArray.size(); i++) {
                            JSONObject sName = new JSONObject();
                            sName.put(String.valueOf(attribArray.get(i)), attribute.getSimpleName());
                        }
                    } else if (attribute.getModifiedFlag().equalsIgnoreCase("Y") && attribArray.isEmpty()) {
                        JSONObject sName = new JSONObject();
                        sName.put(attribute.getSimpleName(), "");
                    }
                    continue;
                } else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    String inputJSON = "";
                    String outputJSON = "";
                    try {
                        // The table definition is looked up in the form definition by the
                        // attribute's simple name.
                        DataObjectInterface tableObject = CommonUtility
                                .getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(),
                                        attribute.getSimpleName());
                        DataObjectInterface objPrimaryTab;

                        // The fid parameter passes through IFormUtility.TO_SANITIZE_STRING before
                        // AppTasks.isDataExist uses it.
                        String fid = IFormUtility.TO_SANITIZE_STRING(request.getParameter("fid"), true);
                        // The OperationType argument is overwritten here: it becomes 2 (update)
                        // when AppTasks.isDataExist returns true for this table and the session's
                        // application number, and 4 (insert) otherwise.
                        if (AppTasks.isDataExist(request, res, fid, tableObject, objIFormSession.getM_strApplicationNo())) {
                            OperationType = 2; // Update record
                        } else {
                            OperationType = 4; // Insert record
                        }
                        // This flag, together with whether the table is the primary table, chooses
                        // below between a full-record update and a keyed partial record.
                        boolean isDataExist = (AppTasks.checkApplicationAlreadyFilled(request, res, false));
                        IFormViewer formViewer = (IFormViewer) (request.getSession()
                                .getAttribute(IFormUtility.getIFormVSessionUID(request)));

                        objPrimaryTab = formViewer.getM_objMainTable().get(0);

                        JSONObject recEle = new JSONObject();
                        JSONArray recordList = new JSONArray();
                        JSONObject refrencedTableElement = new JSONObject();
                        JSONArray refrencedTableList = new JSONArray();
                        // With no root yet, insertParentTableDetails builds the primary-table
                        // update record. An initially empty referenced-table element is placed in
                        // that record's RefrencedTable array, so the child records built below are
                        // nested inside the parent record. The key is spelled "RefrencedTable" in
                        // every place in this class.
                        if (rootElement == null) {
                            rootElement = insertParentTableDetails(request, res, rootElement);
                            if (rootElement != null)
                                recEle = (JSONObject) rootElement.optJSONArray("Record").get(0);
                            refrencedTableList = new JSONArray();
                            refrencedTableList.put(refrencedTableElement);
                            recEle.put("RefrencedTable", refrencedTableList);
                            recordList.put(recEle);
                        }
                        // The table attribute's value is the WiAttribHashMap of its own column and
                        // child attributes; it becomes the map of the recursive call.
                        WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
                        // When data already exists and the table is the primary table, the existing
                        // data is updated
                        if (isDataExist && objPrimaryTab.getEntityId().equals(tableObject.getEntityId())) {
                            generateAPIInfo(request, refrencedTableElement, attribute.getSimpleName(),
                                    "CF_UpdateTableData");
                            recEle = new JSONObject();
                            if (refrencedTableElement != null) {
                                // The record is appended to any Record array already on the
                                // element rather than replacing it.
                                recordList = refrencedTableElement.optJSONArray("Record");
                                if (recordList == null)
                                    recordList = new JSONArray();
                                recordList.put(recEle);
                                refrencedTableElement.put("Record", recordList);
                            }
                            // The single record of a table attribute uses row index -1 in its
                            // metadata.
                            generateRowMetaData(recEle, OperationType, -1);
                            // The recursive call uses recEle as its root. Scalar columns therefore
                            // land in recEle's Column array, and nested table arrays, seeing a
                            // non-empty Status on recEle, attach their own referenced-table
                            // elements to recEle.
                            generateUpdateTableData(request, res, recEle, attribHashMap, true, refrencedTableElement,
                                    OperationType, null, hmAOC);
                        } else {
                            generateAPIInfo(request, refrencedTableElement, attribute.getSimpleName(),
                                    "CF_UpdateTableData");
                            recEle = new JSONObject();
                            insertPrimaryKeyValue(recEle, attribute, objIFormSession);
                            generateRowMetaData(recEle, OperationType, -1);
                            if (refrencedTableElement != null) {
                                recordList = refrencedTableElement.optJSONArray("Record");
                                if (recordList == null)
                                    recordList = new JSONArray();
                                recordList.put(recEle);
                                refrencedTableElement.put("Record", recordList);
                            }
                            generateUpdateTableData(request, res, recEle, attribHashMap, false, refrencedTableElement,
                                    OperationType, null, hmAOC);
                        }

                        // The whole tree is sent once per table attribute. updateAOC_JSON then
                        // copies any returned insertion order ids into the row attributes recorded
                        // in hmAOC. On MainCode "0", IFormHandler.setAttributeFlag is applied to
                        // the whole attribute map.
                        if (rootElement != null && rootElement.length() > 0) {
                            inputJSON = rootElement.toString();
                            outputJSON = MDMApi.updateTableDataService(objIFormSession, inputJSON);
                            updateAOC_JSON(outputJSON, hmAOC);
                            JSONObject output = new JSONObject(outputJSON);
                            mainCode = output.optString("MainCode");
                            if ("0".equals(mainCode)) {
                                IFormHandler iformHandler = new IFormHandler(request, res,
                                        objIFormSession.getM_objFormViewer());
                                iformHandler.setAttributeFlag(attribMap);
                            }
                        }
                        // A MainCode other than "0", including "" from a missing field, is put in
                        // the Error header and logged together with the request and reply. It is
                        // then returned at once, so later attributes in the map are not processed.
                        if (!"0".equals(mainCode)) {
                            res.setHeader("Error", IFormUtility.forJava(mainCode));
                            NGUtil.writeConsoleLog(AppTasks.getValueFromINI("CabinetName", request),
                                    "InterfaceViewer", inputJSON + "\nException in MDM API Execution..\n" + outputJSON);
                            return mainCode;
                        }
                        // After a successful send the Error header is "N" and rootElement is
                        // cleared, so the next table attribute starts a fresh parent record
                        // through insertParentTableDetails.
                        res.setHeader("Error", IFormUtility.removeSpecial("N"));
                        rootElement = null;
                    } catch (Exception ex) {
                        NGUtil.writeConsoleLog(AppTasks.getValueFromINI("CabinetName", request), "InterfaceViewer",
                                inputJSON + "\nException in MDM API Execution..\n" + outputJSON);
                    }
                } else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    // For a modified table array that is not a list box, isEmptyArray is set true,
                    // so each row's recursion sends all its column attributes, not only modified
                    // ones. Rows start at index 1: index 0 is not sent, and an array of size 1
                    // produces no records.
                    if (attribute.getModifiedFlag().equalsIgnoreCase("Y") && !attribute.isIsListBox()) {
                        ArrayList attribArray = (ArrayList) attribute.getAttribValue();
                        isEmptyArray = true;
                        if (attribArray.size() > 1) {
                            CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(),
                                    attribute.getSimpleName());

                            JSONObject refrencedTableElement = null;

                            // optString does not return null, so only the empty test decides. When
                            // rootElement carries a Status it is a record, and a new
                            // referenced-table element is appended to its RefrencedTable array.
                            // Otherwise rootElement is itself a table-level element and receives
                            // the rows directly.
                            if (rootElement.optString("Status") != null
                                    && !"".equalsIgnoreCase(rootElement.optString("Status"))) {
                                refrencedTableElement = new JSONObject();
                                JSONArray referenceTableList = new JSONArray();
                                if (rootElement.optJSONArray("RefrencedTable") != null) {
                                    referenceTableList = rootElement.optJSONArray("RefrencedTable");
                                } else {
                                    referenceTableList = new JSONArray();
                                }
                                referenceTableList.put(refrencedTableElement);
                                rootElement.put("RefrencedTable", referenceTableList);
                            } else {
                                refrencedTableElement = rootElement;
                            }

                            // The table-level fields (session, cabinet, table id and name) are
                            // written once on the referenced element, before its rows are added.
                            generateAPIInfo(request, refrencedTableElement, attribute.getSimpleName(),
                                    "CF_UpdateTableData");
                            for (int i = 1; i < attribArray.size(); i++) {
                                // Each row must contain an "<INS_ORDER_ID>" attribute, since it is
                                // dereferenced without a check.
                                WiAttribHashMap attribHashMap = (WiAttribHashMap) (attribArray.get(i));
                                WorkdeskAttribute instOrderAttrib = (WorkdeskAttribute) (attribHashMap
                                        .get("<INS_ORDER_ID>"));
                                JSONObject recordElement = new JSONObject();
                                request.getParameter("fid");
                                int rowOper = 2; // Update operation
                                // The insertion order id selects the row operation: above 0 gives
                                // update (2), exactly 0 gives insert (4), and below 0 gives delete
                                // (3). For a delete the sign is flipped, so the stored id is
                                // positive again; for example -7 becomes operation 3, and the key
                                // column sends 7.
                                if (instOrderAttrib.getInsertionOrderId() >= 0) {
                                    // Insertion Order ID greater than 0 means data exist in table, so go for
                                    // update.
                                    rowOper = (instOrderAttrib.getInsertionOrderId() > 0 ? 2 : 4);
                                } else {
                                    // If insertion order id value is less than 0 then make it positive and
                                    // consider as delete row
                                    rowOper = 3; // Delete operation
                                    instOrderAttrib.setInsertionOrderId(-instOrderAttrib.getInsertionOrderId());
                                }

                                // Only while inserting the new record the doc index is set, taken from the
                                // attrib hash map
                                if (attribHashMap != null) {
                                    Set attribKeySet = attribHashMap.keySet();
                                    Iterator attribIterator = attribKeySet.iterator();
                                    while (attribIterator.hasNext()) {
                                        WorkdeskAttribute attrib = (WorkdeskAttribute) (attribHashMap
                                                .get(attribIterator.next()));
                                        if ((attrib.getSimpleName().equalsIgnoreCase("DocIndex")
                                                || (attrib.getName() != null
                                                && attrib.getName().endsWith("_DOCLISTTABLE-DocIndex")))
                                                && (Integer.parseInt(attrib.getValue()) > 0)
                                                && instOrderAttrib.getInsertionOrderId() == 0) {
                                            instOrderAttrib.setInsertionOrderId(Integer.parseInt(attrib.getValue()));
                                        }
                                    }
                                }
                                // The row id is hmAOC's current size plus one, and the row
                                // attribute is then stored under it. Rows sharing one hmAOC during
                                // a save therefore get ids 1, 2, 3 and so on. The id is written as
                                // RowID, and it is the HashId that updateAOC_JSON later matches.
                                String hashId = String.valueOf(hmAOC.size() + 1);
                                generateRowMetaData(recordElement, rowOper, Integer.parseInt(hashId));
                                hmAOC.put(hashId, instOrderAttrib);
                                // The key column of a table array row is the table's primary key,
                                // with the row's insertion order id as its value.
                                insertInsertionOrderIdValue(recordElement, instOrderAttrib, objIFormSession, attribute,
                                        hmAOC);
                                JSONArray recordList = refrencedTableElement.optJSONArray("Record");
                                if (recordList == null)
                                    recordList = new JSONArray();
                                recordList.put(recordElement);
                                refrencedTableElement.put("Record", recordList);
                                // The table attribute is passed as attributePar so that
                                // generateColumnInfo can flag the column matching the table's
                                // foreign key.
                                generateUpdateTableData(request, res, recordElement, attribHashMap, isEmptyArray,
                                        refrencedTableElement, rowOper, attribute, hmAOC);
                            }
                            if (isEmptyArray) {
                                Element sName = new Element(attribute.getSimpleName());
                                sName.appendChild("");
                            }
                        }
                    } else if (attribute.isIsListBox()) {
                        // For a list box, row 1 is scanned to find which attribute names hold the
                        // table's primary and foreign key columns, matching simple names
                        // case-insensitively. Those two attributes are then left out of the value
                        // records built for each row. tableObject must be a FormEntity with both
                        // keys set, since equalsIgnoreCase is called on them.
                        ArrayList attribArray = (ArrayList) attribute.getAttribValue();
                        isEmptyArray = true;
                        if (attribArray.size() > 1) {
                            DataObjectInterface tableObject = CommonUtility
                                    .getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(),
                                            attribute.getSimpleName());
                            JSONObject refrencedTableElement = null;
                            if (rootElement.optString("Status") != null
                                    && !"".equalsIgnoreCase(rootElement.optString("Status"))) {
                                refrencedTableElement = new JSONObject();
                                JSONArray refrencedTableList = rootElement.optJSONArray("RefrencedTable");
                                if (refrencedTableList == null)
                                    refrencedTableList = new JSONArray();
                                refrencedTableList.put(refrencedTableElement);
                                rootElement.put("RefrencedTable", refrencedTableList);
                            } else {
                                refrencedTableElement = rootElement;
                            }

                            generateAPIInfo(request, refrencedTableElement, attribute.getSimpleName(),
                                    "CF_UpdateTableData");
                            WiAttribHashMap attribHashMap = (WiAttribHashMap) (attribArray.get(1));
                            Set tempKeySet = attribHashMap.keySet();
                            Iterator tempAttribNameItr = tempKeySet.iterator();
                            String insKey = "";
                            String frnKey = "";
                            while (tempAttribNameItr.hasNext()) {
                                WorkdeskAttribute attrib = (WorkdeskAttribute) (attribHashMap
                                        .get(tempAttribNameItr.next()));
                                if (((FormEntity) tableObject).getM_strPrimaryKey()
                                        .equalsIgnoreCase(attrib.getSimpleName()))
                                    insKey = attrib.getName();
                                if (((FormEntity) tableObject).getM_strForeignKey()
                                        .equalsIgnoreCase(attrib.getSimpleName()))
                                    frnKey = attrib.getName();
                            }
                            WorkdeskAttribute frnKeyAttrib = (WorkdeskAttribute) (attribHashMap.get(frnKey));

                            // Each modified attribute in a row, other than the two key attributes,
                            // becomes a record of its own. The record holds the foreign key column
                            // with the application number, for updates and deletes the row's key
                            // attribute value as primary key, and then the value column.
                            for (int i = 1; i < attribArray.size(); i++) {
                                WiAttribHashMap atrMap = (WiAttribHashMap) (attribArray.get(i));
                                tempKeySet = atrMap.keySet();
                                tempAttribNameItr = tempKeySet.iterator();
                                while (tempAttribNameItr.hasNext()) {
                                    WorkdeskAttribute attrib = (WorkdeskAttribute) (atrMap.get(tempAttribNameItr.next()));

                                    // A record is generated for each modified attribute other than the foreign
                                    // key and insertion order id columns
                                    if (!attrib.getName().equalsIgnoreCase(frnKey)
                                            && !attrib.getName().equalsIgnoreCase(insKey)) {
                                        if (attrib.getModifiedFlag().equalsIgnoreCase("Y")) {
                                            JSONObject recordElement = new JSONObject();
                                            request.getParameter("fid");
                                            int rowOper = 2; // Update operation
                                            // Here the operation comes from the value attribute's
                                            // own insertion order id: above 0 gives update, 0
                                            // gives insert, below 0 gives delete, with no sign
                                            // change. The row id is hmAOC's size plus one, but
                                            // this branch does not add to hmAOC.
                                            if (attrib.getInsertionOrderId() >= 0) {
                                                rowOper = (attrib.getInsertionOrderId() > 0 ? 2 : 4);
                                            } else {
                                                rowOper = 3; // Delete operation
                                            }
                                            String hashId = String.valueOf(hmAOC.size() + 1);
                                            generateRowMetaData(recordElement, rowOper, Integer.parseInt(hashId));

                                            JSONArray recordList = new JSONArray();
                                            if (refrencedTableElement.optJSONArray("Record") != null) {
                                                recordList = refrencedTableElement.optJSONArray("Record");
                                            } else {
                                                recordList = new JSONArray();
                                            }
                                            recordList.put(recordElement);
                                            refrencedTableElement.put("Record", recordList);

                                            insertForeignKeyValue(recordElement, attribute, objIFormSession);
                                            if (rowOper == 3 || rowOper == 2) {
                                                // The key attribute found under insKey must exist
                                                // for updates and deletes, since its value is read
                                                // without a check.
                                                WorkdeskAttribute instOrderAttrib = (WorkdeskAttribute) (atrMap.get(insKey));
                                                insertInsertionOrderIdValueForListBox(recordElement, instOrderAttrib,
                                                        objIFormSession, attribute, hmAOC);
                                            }

                                            // The value is String.valueOf of the attribute's
                                            // value, so a null value is sent as the text "null".
                                            generateColumnInfo(recordElement, attrib, attributePar, objIFormSession,
                                                    String.valueOf(attrib.getAttribValue()));
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        return mainCode;
    }

    // This function will generateColumnInfo of all the variables on form object.
    private static void generateColumnInfo(JSONObject rootElement, WorkdeskAttribute attribute,
            WorkdeskAttribute attributePar, IFormSession objIFormSession) throws JSONException {
        // The parent attribute, when given, names the referenced table whose foreign key gets
        // flagged. Top-level calls pass null, and their columns get no flag.
        DataObjectInterface tableObject = null;
        if (attributePar != null) {
            tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(),
                    attributePar.getSimpleName());
        }

        // The insertion order id is not sent as a column
        if (attribute.getSimpleName().toUpperCase().equalsIgnoreCase("INSERTIONORDERID")) {
            // The comparison ignores case, so an InsertionOrderId attribute written in any case is
            // dropped.
            return;
        }

        // New columns are appended to any Column array already on the record.
        JSONArray columnList = null;
        if (rootElement.optJSONArray("Column") != null) {
            columnList = rootElement.optJSONArray("Column");
        } else {
            columnList = new JSONArray();
        }

        JSONObject column = new JSONObject();
        column.put("Name", attribute.getSimpleName());
        // The column type is the reverse-mapped variable type. When it is "5", every capital T in
        // the value is replaced by a space, so "12T30" becomes "12 30". As a regular expression,
        // "T" matches only that letter.
        column.put("Type", CommonUtility.getReverseVariableType(attribute.getVarType()));

        if (CommonUtility.getReverseVariableType(attribute.getVarType()).equals("5")) {
            column.put("Value", attribute.getORGValue().replaceAll("T", " "));
            column.put("OriginalValue", attribute.getORGValue().replaceAll("T", " "));
        } else {
            // Value and OriginalValue both take getORGValue, so the service receives the same text
            // in both fields.
            column.put("Value", attribute.getORGValue());
            column.put("OriginalValue", attribute.getORGValue());
        }

        // Flag the foreign key column of the referenced table
        if (tableObject != null && tableObject instanceof FormEntity) {
            if (attribute.getSimpleName().equals(((FormEntity) tableObject).getM_strForeignKey())) {
                column.put("isForeignKey", "Y");
            }
        }
        columnList.put(column);
        rootElement.put("Column", columnList);
    }

    /**
     * This function will insert a Parent table information into the Jsonobject
     * which contains information related to underlying attributes in the parent
     * table. All the relevant information about the parent table are passed to this
     * function to generate the JSON information for the parent table
     * 
     * @param request     HttpServletRequest
     * @param response    HttpServletResponse
     * @param rootElement JSONObject
     * 
     * @return rootElement JSONObject
     */
    private static JSONObject insertParentTableDetails(HttpServletRequest request, HttpServletResponse response,
            JSONObject rootElement) {
        // Builds the primary-table update record that child records are nested under: Status "2",
        // OldStatus "1" and RowID "-1". Its key column carries the application number as both
        // value and original, followed by Stage, ApplicationName, UserName and, when both session
        // paths are set, RouteJourney and NavigationForm. Failures are logged, and the root is
        // returned as far as it was filled, possibly without a Record array.
        JSONObject recEle = null;
        JSONArray recordList = null;
        try {
            IFormViewer formViewer = (IFormViewer) (request.getSession()
                    .getAttribute(IFormUtility.getIFormVSessionUID(request)));
            IFormSession objIFormSession = (IFormSession) request.getSession()
                    .getAttribute(IFormUtility.getIFormSessionUID(request));
            DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);
            String isBackClick = request.getParameter("isBackClick");
            // String.valueOf turns a missing session attribute into the text "null", which the
            // checks below treat like an empty value.
            String selectionPage = String.valueOf(request.getSession().getAttribute("SelectionPage"));
            String formPath = String.valueOf(request.getSession().getAttribute("FormPath"));
            if (rootElement == null)
                rootElement = new JSONObject();

            generateAPIInfo_v2_JSON(request, rootElement, objPrimaryTab);
            recEle = new JSONObject();
            generateRowMetaData(recEle, 2, -1);

            JSONObject column = new JSONObject();
            JSONArray columnList = new JSONArray();
            column.put("Name", ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            column.put("Type", "1");
            column.put("Value", objIFormSession.getM_strApplicationNo());
            column.put("OriginalValue", objIFormSession.getM_strApplicationNo());
            columnList.put(column);
            // Here we are checking, if user is back from form instead of clicking next
            // button, then value of stage and substage should not change
            if (isBackClick == null || isBackClick.isEmpty() || "null".equalsIgnoreCase(isBackClick)
                    || "false".equalsIgnoreCase(isBackClick)) {
                column = new JSONObject();
                column.put("Name", "Stage");
                column.put("Type", "1");
                column.put("Value", objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
                column.put("OriginalValue", "");
                columnList.put(column);
            }
            column = new JSONObject();
            column.put("Name", "ApplicationName");
            column.put("Type", "1");
            // A missing ApplicationName INI entry is sent as the text "null".
            column.put("Value", String.valueOf(AppTasks.getINIMap(request).get("ApplicationName")));
            column.put("OriginalValue", "");
            columnList.put(column);

            column = new JSONObject();
            column.put("Name", "UserName");
            column.put("Type", "1");
            column.put("Value", objIFormSession.getM_strUserName());
            column.put("OriginalValue", "");
            columnList.put(column);

            if (selectionPage != null && !selectionPage.isEmpty() && !"null".equalsIgnoreCase(selectionPage)) {
                if (formPath != null && !formPath.isEmpty() && !"null".equalsIgnoreCase(formPath)) {
                    // The selection page is reduced to a base name: first the text after the last
                    // File.separator, then the text before the first match of ".xml". split takes
                    // a regular expression, so the dot matches any character. For example
                    // "/forms/Page1.xml" becomes "Page1". Without a separator, lastIndexOf gives
                    // -1 and the whole string is kept.
                    selectionPage = selectionPage.substring(selectionPage.lastIndexOf(File.separator) + 1,
                            selectionPage.length());
                    selectionPage = selectionPage.split(".xml")[0];

                    column = new JSONObject();
                    column.put("Name", "RouteJourney");
                    column.put("Type", "1");
                    column.put("Value", selectionPage);
                    column.put("OriginalValue", "");
                    columnList.put(column);

                    // The form path is reduced the same way and sent as NavigationForm.
                    formPath = formPath.substring(formPath.lastIndexOf(File.separator) + 1, formPath.length());
                    formPath = formPath.split(".xml")[0];

                    column = new JSONObject();
                    column.put("Name", "NavigationForm");
                    column.put("Type", "1");
                    column.put("Value", formPath);
                    column.put("OriginalValue", "");
                    columnList.put(column);
                }
            }

            recEle.put("Column", columnList);
            recordList = new JSONArray();
            recordList.put(recEle);

            // The single record replaces any Record array already on rootElement.
            rootElement.put("Record", recordList);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(AppTasks.getValueFromINI("CabinetName", request), "InterfaceViewer", ex);
        }
        return rootElement;
    }

    /**
     * This function is use to generate other information for all the APIs Contains
     * SessionId and CabinetName are some common information passed to each API call
     * 
     * @param req
     * @param parent
     * @param tableName
     * @param apiName
     * 
     * @throws JSONException
     */
    private static void generateAPIInfo(HttpServletRequest req, JSONObject parent, String tableName, String apiName)
            throws JSONException {
        // The table is looked up by name through CommonUtility.getDataObject, and the result must
        // not be null, since its id is read at once. The other fields match those written by
        // generateAPIInfo_v2_JSON. getSession(false) needs an existing session.
        IFormSession objIFormSession = (IFormSession) req.getSession(false)
                .getAttribute(IFormUtility.getIFormSessionUID(req));
        DataObjectInterface tableObject = CommonUtility
                .getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), tableName);
        parent.put("SessionID", objIFormSession.getM_strSessionId());
        parent.put("CabinetName", objIFormSession.getM_strCabinetName());
        parent.put("TableID", tableObject.getEntityId());

        parent.put("OpFrom", "opentable");
        parent.put("TableName", tableObject.getEntityName());
        parent.put("FromApplication", "iForm");
        parent.put("Comments", "");
        parent.put("ApprovalStatus", "7");
    }

    /**
     * This function is use to insert the primary key column and its value to the
     * JSON record
     * 
     * @param rec
     * @param attribute
     * @param objSession
     * 
     * @throws JSONException
     */
    public static void insertPrimaryKeyValue(JSONObject rec, WorkdeskAttribute attribute, IFormSession objSession)
            throws JSONException {
        // The key column's type is copied from the attribute whose name equals the primary key,
        // ignoring case. If several match, the last wins; with no match the type stays "0". Value
        // and OriginalValue are both the session's application number.
        DataObjectInterface tableObject = CommonUtility
                .getDataObject(objSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());
        JSONArray columnList = null;
        if (rec.optJSONArray("Column") == null)
            columnList = new JSONArray();
        else
            columnList = rec.optJSONArray("Column");
        JSONObject column = new JSONObject();
        column.put("Name", ((FormEntity) tableObject).getM_strPrimaryKey());
        String columnType = "0";
        if (tableObject.getAttributeList() != null && tableObject.getAttributeList().size() > 0) {
            for (int attribCounter = 0; attribCounter < tableObject.getAttributeList().size(); attribCounter++) {
                if (((FormEntity) tableObject).getM_strPrimaryKey().equalsIgnoreCase(
                        tableObject.getAttributeList().get(attribCounter).getEntityName()))
                    columnType = tableObject.getAttributeList().get(attribCounter)
                            .getEntityType();
            }
        }
        column.put("Type", columnType);
        column.put("Value", objSession.getM_strApplicationNo());
        column.put("OriginalValue", objSession.getM_strApplicationNo());
        column.put("isPrimaryKey", "Y");

        columnList.put(column);
        rec.put("Column", columnList);
    }

    /**
     * This function is use to insert the insertion order id column and its value to
     * the JSON record
     * 
     * @param rec
     * @param ioid
     * @param objSession
     * @param attribute
     * @param hmAOC
     * 
     * @throws JSONException
     */
    public static void insertInsertionOrderIdValue(JSONObject rec, WorkdeskAttribute ioid, IFormSession objSession,
            WorkdeskAttribute attribute, HashMap hmAOC) throws JSONException {
        // Builds the same key column as insertPrimaryKeyValue, with its type found the same way.
        // Its value is the row's insertion order id as decimal text, so 12 becomes "12".
        DataObjectInterface tableObject = CommonUtility
                .getDataObject(objSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());
        JSONObject column = new JSONObject();
        JSONArray columnList = null;
        if (rec.optJSONArray("Column") == null)
            columnList = new JSONArray();
        else
            columnList = rec.optJSONArray("Column");
        column.put("Name", ((FormEntity) tableObject).getM_strPrimaryKey());
        String columnType = "0";
        if (tableObject.getAttributeList() != null && tableObject.getAttributeList().size() > 0) {
            for (int attribCounter = 0; attribCounter < tableObject.getAttributeList().size(); attribCounter++) {
                if (((FormEntity) tableObject).getM_strPrimaryKey().equalsIgnoreCase(
                        tableObject.getAttributeList().get(attribCounter).getEntityName()))
                    columnType = tableObject.getAttributeList().get(attribCounter)
                            .getEntityType();
            }
        }
        column.put("Type", columnType);
        column.put("Value", String.valueOf(ioid.getInsertionOrderId()));
        column.put("OriginalValue", String.valueOf(ioid.getInsertionOrderId()));
        column.put("isPrimaryKey", "Y");
        columnList.put(column);
        rec.put("Column", columnList);
    }

    /**
     * This function is use to insert the foreign key column and its value to the
     * JSON record
     * 
     * @param rec
     * @param attribute
     * @param objSession
     * 
     * @throws JSONException
     */
    public static void insertForeignKeyValue(JSONObject rec, WorkdeskAttribute attribute, IFormSession objSession)
            throws JSONException {

        // The foreign key column ties a child record to the application. Its value is the
        // session's application number, its type is looked up by the foreign key name as for the
        // primary key, and it is marked isForeignKey "Y". The table must have a foreign key set,
        // since equalsIgnoreCase is called on it.
        DataObjectInterface tableObject = CommonUtility
                .getDataObject(objSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());

        JSONObject column = new JSONObject();
        JSONArray columnList = null;
        if (rec.optJSONArray("Column") == null)
            columnList = new JSONArray();
        else
            columnList = rec.optJSONArray("Column");
        column.put("Name", ((FormEntity) tableObject).getM_strForeignKey());
        String columnType = "0";
        if (tableObject.getAttributeList() != null && tableObject.getAttributeList().size() > 0) {
            for (int attribCounter = 0; attribCounter < tableObject.getAttributeList().size(); attribCounter++) {
                if (((FormEntity) tableObject).getM_strForeignKey().equalsIgnoreCase(
                        tableObject.getAttributeList().get(attribCounter).getEntityName()))
                    columnType = tableObject.getAttributeList().get(attribCounter)
                            .getEntityType();
            }
        }
        column.put("Type", columnType);
        column.put("Value", objSession.getM_strApplicationNo());
        column.put("OriginalValue", objSession.getM_strApplicationNo());
        column.put("isForeignKey", "Y");
        columnList.put(column);
        rec.put("Column", columnList);
    }

    /**
     * This function is use to insert the insertion order id column and its value to
     * the JSON record in the listbox scenario
     * 
     * @param rec
     * @param ioid
     * @param objSession
     * @param attribute
     * @param hmAOC
     * 
     * @throws JSONException
     */
    public static void insertInsertionOrderIdValueForListBox(JSONObject rec, WorkdeskAttribute ioid,
            IFormSession objSession, WorkdeskAttribute attribute, HashMap hmAOC) throws JSONException {

        // List-box variant: the key column's value is String.valueOf of the key attribute's value,
        // so a null value is sent as "null". ioid itself must not be null.
        DataObjectInterface tableObject = CommonUtility
                .getDataObject(objSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());
        JSONObject column = new JSONObject();
        JSONArray columnList = null;
        if (rec.optJSONArray("Column") == null)
            columnList = new JSONArray();
        else
            columnList = rec.optJSONArray("Column");

        column.put("Name", ((FormEntity) tableObject).getM_strPrimaryKey());
        String columnType = "0";
        if (tableObject.getAttributeList() != null && tableObject.getAttributeList().size() > 0) {
            for (int attribCounter = 0; attribCounter < tableObject.getAttributeList().size(); attribCounter++) {
                if (((FormEntity) tableObject).getM_strPrimaryKey().equalsIgnoreCase(
                        tableObject.getAttributeList().get(attribCounter).getEntityName()))
                    columnType = tableObject.getAttributeList().get(attribCounter)
                            .getEntityType();
            }
        }
        column.put("Type", columnType);
        column.put("Value", String.valueOf(ioid.getAttribValue()));
        column.put("OriginalValue", String.valueOf(ioid.getAttribValue()));
        column.put("isPrimaryKey", "Y");

        columnList.put(column);
        rec.put("Column", columnList);
    }

    /**
     * This function adds the column information of an attribute, with the given
     * value, to the Column list of the parent record
     *
     * @param parent,           JSONObject
     * @param attribute         WorkdeskAttribute
     * @param attributePar      WorkdeskAttribute
     * @param objIFormSession   IFormsession
     * @param attrVal           String
     * 
     * @throws JSONException
     */
    public static void generateColumnInfo(JSONObject parent, WorkdeskAttribute attribute,
            WorkdeskAttribute attributePar, IFormSession objIFormSession, String attrVal) throws JSONException {
        // Follows the same rules as the private four-argument overload, but uses attrVal instead
        // of the attribute's ORG value. If attrVal is null, type "5" throws NullPointerException.
        // For other types the null goes to JSONObject.put, which leaves Value and OriginalValue
        // out of the column.
        DataObjectInterface tableObject = null;
        if (attributePar != null) {
            tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(),
                    attributePar.getSimpleName());
        }

        if (attribute.getSimpleName().toUpperCase().equalsIgnoreCase("INSERTIONORDERID")) {
            // The comparison ignores case, so an InsertionOrderId attribute written in any case is
            // not sent.
            return;
        }

        JSONArray columnList = null;
        if (parent.optJSONArray("Column") == null)
            columnList = new JSONArray();
        else
            columnList = parent.optJSONArray("Column");
        JSONObject column = new JSONObject();
        column.put("Name", attribute.getSimpleName());
        column.put("Type", CommonUtility.getReverseVariableType(attribute.getVarType()));

        if (CommonUtility.getReverseVariableType(attribute.getVarType()).equals("5")) {
            column.put("Value", attrVal.replaceAll("T", " "));
            column.put("OriginalValue", attrVal.replaceAll("T", " "));
        } else {
            column.put("Value", attrVal);
            column.put("OriginalValue", attrVal);
        }

        // Flag the foreign key column of the referenced table
        if (tableObject != null && tableObject instanceof FormEntity) {
            if (attribute.getSimpleName().equals(((FormEntity) tableObject).getM_strForeignKey()))
                column.put("isForeignKey", "Y");
        }

        columnList.put(column);
        parent.put("Column", columnList);
    }

    /**
     * This function is use to read the AOC JSON info and to set insertion order id
     * in Workdesk Attribute by finding the entry using hash id from hmAOC map
     *
     * @param outputJSON, String
     * @param hmAOC       HashMap
     * @throws JSONException JSONException
     */
    private static void updateAOC_JSON(String outputJSON, HashMap hmAOC) throws JSONException {
        // Reads the service reply's InsertionOrderIdValues array. Each entry's HashId selects the
        // row attribute that generateUpdateTableData registered in hmAOC, and the entry's
        // InsertionOrderId is stored on it. For example an entry with HashId "2" and
        // InsertionOrderId "41" gives the second registered row the id 41, so a later save sends
        // that row as an update. Unknown hash ids are ignored, a non-numeric id throws
        // NumberFormatException, and a reply that is not JSON throws JSONException.
        JSONObject element = new JSONObject(outputJSON);
        if (element != null) {
            WorkdeskAttribute attribute = null;
            JSONArray insertorderids = element.optJSONArray("InsertionOrderIdValues");
            if (insertorderids != null) {
                for (int i = 0; i < insertorderids.length(); i++) {
                    JSONObject insertorderid = insertorderids.getJSONObject(i);
                    attribute = (WorkdeskAttribute) hmAOC.get(insertorderid.optString("HashId"));
                    if (attribute != null) {
                        attribute.setInsertionOrderId(Integer.parseInt(insertorderid.optString("InsertionOrderId")));
                    }
                }
            }
        }
    }

    /**
     * This function is use to delete the existing application before generation the
     * new application id from the backend.
     * 
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * 
     * @return boolean
     */
    public static boolean deleteExistingApplicationService(HttpServletRequest request, HttpServletResponse response) {
        // Marks the current application as deleted. It sends an update (Status "2") of the
        // primary-table record keyed by the session's application number, with ApplicationName and
        // UserName both overwritten by the "----Deleted---" marker. Nothing happens when the
        // session has no user name or DeleteOldApplicationData is "N" in any case; a missing INI
        // entry becomes "null" and does not stop the call. On MainCode "0" the application number
        // is cleared and true returned; failures are logged and return false.
        boolean isDeleted = false;
        try {
            IFormViewer formViewer = (IFormViewer) (request.getSession()
                    .getAttribute(IFormUtility.getIFormVSessionUID(request)));
            IFormSession objIFormSession = (IFormSession) request.getSession()
                    .getAttribute(IFormUtility.getIFormSessionUID(request));
            String deleteApplication = String
                    .valueOf(AppTasks.getINIMap(request).get("DeleteOldApplicationData"));

            if (objIFormSession.getM_strUserName() == null || "".equals(objIFormSession.getM_strUserName())
                    || "N".equalsIgnoreCase(deleteApplication)) {
                // No user name set or deletion disabled, so nothing is done
                return isDeleted;
            }
            DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);

            JSONObject inputJSON = new JSONObject();

            generateAPIInfo_v2_JSON(request, inputJSON, objPrimaryTab);
            JSONObject recEle = new JSONObject();
            generateRowMetaData(recEle, 2, -1);

            JSONArray columnList = new JSONArray();
            JSONObject column = new JSONObject();
            column.put("Name", ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            column.put("Type", "1");

            column.put("Value", objIFormSession.getM_strApplicationNo());
            column.put("OriginalValue", objIFormSession.getM_strApplicationNo());
            columnList.put(column);
            column = new JSONObject();
            column.put("Name", "Stage");
            column.put("Type", "1");
            column.put("Value", objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
            column.put("OriginalValue", "");
            columnList.put(column);

            column = new JSONObject();
            column.put("Name", "ApplicationName");
            column.put("Type", "1");
            column.put("Value", "----Deleted---");
            column.put("OriginalValue", "----Deleted---");
            columnList.put(column);

            column = new JSONObject();
            column.put("Name", "UserName");
            column.put("Type", "1");
            column.put("Value", "----Deleted---");
            column.put("OriginalValue", "----Deleted---");
            columnList.put(column);

            recEle.put("Column", columnList);
            JSONArray recordList = new JSONArray();
            recordList.put(recEle);
            inputJSON.put("Record", recordList);
            String outputJSON = MDMApi.updateTableDataService(objIFormSession, inputJSON.toString());

            JSONObject output = new JSONObject(outputJSON);
            boolean success = "0".equals(output.optString("MainCode"));

            if (success) {
                // With the application number cleared, later key columns built from the session,
                // as in insertPrimaryKeyValue, carry an empty value until a new number is set.
                objIFormSession.setM_strApplicationNo("");
                return true;
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(AppTasks.getValueFromINI("CabinetName", request), "InterfaceViewer", ex);
        }

        return isDeleted;
    }

	/**
	 * Entry point for rendering a table definition. The counter is reset so the table element gets
	 * VarFieldId 1, and a non-empty TableID in the definition replaces the variableId argument. A
	 * TableID that is not a number makes Integer.parseInt throw NumberFormatException out of this
	 * method.
	 */
	static synchronized Element parseTableDefinitionForVariableJSON(String getTableDefinitionOutput, int variableId, int isWFExtOutput) throws IOException, JSONException {
        JSONObject tableDefinitionOutputJSON = (new JSONObject(getTableDefinitionOutput));
        variableFieldID = 1;
        String tableid = tableDefinitionOutputJSON.optString("TableID");	
        if (tableid != null && !"".equals(tableid)) {
        	variableId = Integer.parseInt(tableid);
        }
        return renderTableVariableJSONToXML(tableDefinitionOutputJSON, variableId, isWFExtOutput);
	}

	/**
	 * generating xml for variable string from JSON
	 * @param tableDefinition
	 * @param variableId 
	 * @param isWFExtOutput 
	 * @return
	 * @throws JSONException
	 */
	public static synchronized Element renderTableVariableJSONToXML(JSONObject tableDefinition, int variableId, int isWFExtOutput) throws JSONException {
		// isWFExtOutput 1 produces an element named after the table, with Type "2311" and Length
		// and Precsion attributes. Any other value produces a Variable element with VariableType
		// "11". Both layouts then get the same common attributes, including the counter's current
		// value as VarFieldId.
		Element variableElement = null;
		String varStr =  "";
		if(isWFExtOutput == 1) {
			variableElement = new Element(tableDefinition.optString("TableName"));
			variableElement.addAttribute(new Attribute("Type", "2311"));
			variableElement.addAttribute(new Attribute("Length", "0"));
			variableElement.addAttribute(new Attribute("Precsion", "0"));
		}
		else {
			variableElement = new Element("Variable");
			variableElement.addAttribute(new Attribute("VariableType", "11"));
			variableElement.addAttribute(new Attribute("VariableLength", "0"));
			variableElement.addAttribute(new Attribute("VarPrecision", "0"));
		}
		variableElement.addAttribute(new Attribute("VariableName", tableDefinition.optString("TableName")));
		variableElement.addAttribute(new Attribute("VariableId", String.valueOf(variableId)));
		variableElement.addAttribute(new Attribute("VarFieldId", String.valueOf(variableFieldID)));
		variableFieldID++;
		variableElement.addAttribute(new Attribute("SystemDefinedName", tableDefinition.optString("TableName")));
		variableElement.addAttribute(new Attribute("VariableScope", "I"));
		variableElement.addAttribute(new Attribute("ExtObjectId", ""));
		variableElement.addAttribute(new Attribute("DefaultValue", ""));
		variableElement.addAttribute(new Attribute("Unbounded", "N"));
		variableElement.addAttribute(new Attribute("TableName", tableDefinition.optString("TableName")));
		
        JSONObject childTablesElement = tableDefinition.optJSONObject("ReferencedTables");
        JSONArray columnsElement = tableDefinition.optJSONArray("Columns");
		Element mapinfoelment = null;
		// In the non-WF layout, a column is left out when it is a component of an index whose type
		// is not "1" (see inValidMappingColumns). For example, with a type "1" index on ID and a
		// type "3" index on PARENT_ID, ID is kept and PARENT_ID is dropped. The index map is
		// rebuilt for every column. An exception for one column is swallowed, so the remaining
		// columns are still rendered.
		if (columnsElement != null && columnsElement.length() > 0) {
            for (int i = 0; i < columnsElement.length(); i++) {
            	try { 
            		JSONObject columnObj = (JSONObject) columnsElement.get(i);
            		if(isWFExtOutput == 1 || inValidMappingColumns(tableDefinition).get(columnObj.optString("ColumnName")) == null )	{
            			mapinfoelment = renderColumnVariableJSONToXML(columnObj,"", variableId, isWFExtOutput);
						variableElement.appendChild(mapinfoelment);
            		}
            	}
            	catch (Exception e) {
				}
            }
	 }
	 // The counter is reset before the child tables, so their numbering starts again at 1 instead
	 // of continuing after the parent's columns.
	 if (childTablesElement != null) {
		 variableFieldID = 1;
		 renderChildTableVariableJSONToXML(variableElement, childTablesElement, variableId, isWFExtOutput);
	 }
		varStr = variableElement.toXML();
		return variableElement;
	}
	
	/**
	 * generating xml for a column or child table from JSON
	 * @param columnElement
	 * @param type 
	 * @param variableId 
	 * @param isWFExt
	 * @return
	 */
	public static synchronized Element renderColumnVariableJSONToXML(JSONObject columnElement, String type, int variableId, int isWFExt) {
		// Renders one column, or, with type "table", one child table, in either layout. WF output
		// names the element after the column or table and uses Type, Length and Precision
		// attributes. Its column types are "23" plus the mapped code, so ColumnType "1" maps to
		// "10" and gives "2310", and tables get "2311". The other layout uses MappingInfo elements
		// with VariableType, VariableLength and VarPrecision, the mapped code alone, and "11" for
		// tables.
		Element mappingInfoElement = null;
		String vartype ="";
		String varlength = "";
		String varprecision = "";
		String varTypeValue = "";
		if(isWFExt == 1) {
			vartype = "Type";
			varprecision = "Precision";
			varlength = "Length";
			if(!type.equals("table")){
				mappingInfoElement = new Element(columnElement.optString("ColumnName"));
				varTypeValue = "23"+ getVariableType(columnElement.optString("ColumnType"));
			}
			else { 
				mappingInfoElement = new Element(columnElement.optString("TableName"));
				varTypeValue = "2311";
				String tableId =  columnElement.optString("TableID");
				// For a WF child table, variableId becomes that table's TableID, which must be
				// numeric, and the counter restarts. The table element therefore gets VarFieldId 1
				// and its columns 2, 3 and so on. variableId is a local copy, so the caller's
				// value is unaffected.
				variableId = Integer.parseInt(tableId);
				variableFieldID = 1;
			}
		}
		else {
			mappingInfoElement = new Element("MappingInfo");
			vartype = "VariableType";
			varprecision = "VarPrecision";
			varlength = "VariableLength";
			if(!type.equals("table"))
				varTypeValue = getVariableType(columnElement.optString("ColumnType"));
			else
				varTypeValue = "11";
		}
		mappingInfoElement.addAttribute(new Attribute("TypeId", ""));
		mappingInfoElement.addAttribute(new Attribute("VariableId", String.valueOf(variableId)));
		mappingInfoElement.addAttribute(new Attribute("VarFieldId", String.valueOf(variableFieldID)));
		variableFieldID++;
		
		if(!type.equals("table")){
			mappingInfoElement.addAttribute(new Attribute("VariableName", columnElement.optString("ColumnName")));
			String precision = "0";
			// ColumnType "4" gets a fixed length "13" and precision "2"; any other type takes
			// ColumnLength as given and precision "0".
			if(columnElement.optString("ColumnType").equals("4")) {
				precision = "2";
				mappingInfoElement.addAttribute(new Attribute(varlength, "13"));
			} else {
				mappingInfoElement.addAttribute(new Attribute(varlength, columnElement.optString("ColumnLength")));
			}
				mappingInfoElement.addAttribute(new Attribute(varprecision, precision));
			
				mappingInfoElement.addAttribute(new Attribute("ColumnName", columnElement.optString("ColumnName")));
				mappingInfoElement.addAttribute(new Attribute(vartype, varTypeValue));
				mappingInfoElement.addAttribute(new Attribute("Unbounded", "N"));
		 }
		else {
			// Child table entries get Unbounded "Y" with zero length and precision, while column
			// entries get Unbounded "N".
			mappingInfoElement.addAttribute(new Attribute("VariableName", columnElement.optString("TableName")));
			mappingInfoElement.addAttribute(new Attribute("VariableLength", "0"));
			mappingInfoElement.addAttribute(new Attribute(varprecision, "0"));
				mappingInfoElement.addAttribute(new Attribute(vartype, varTypeValue));
				mappingInfoElement.addAttribute(new Attribute("Unbounded", "Y"));
		}
		return mappingInfoElement;
	}
	
	/**
	 * Handles each entry of the Table array in turn: the entry's TableID becomes variableId and a
	 * table element is rendered. Its columns are then filtered as at the top level and appended,
	 * nested ReferencedTables are rendered into it recursively, and the table element is appended
	 * to the parent. Each entry must have Columns. Exceptions are not caught here, so a
	 * non-numeric TableID or ColumnType stops the whole rendering.
	 */
	public static synchronized void renderChildTableVariableJSONToXML(Element variableElement, JSONObject tablesElement, int variableId, int isWFExtOutput) throws JSONException {
		Element mapInfoElement = null;
		JSONArray tableList = tablesElement.optJSONArray("Table");
		if (tableList != null && tableList.length() > 0) {
			for (int i = 0; i < tableList.length(); i++) {
				JSONObject tableObj = (JSONObject) tableList.get(i);
				String tableId = tableObj.optString("TableID");
				variableId = Integer.parseInt(tableId);
				JSONArray columnsElement = tableObj.optJSONArray("Columns");
				// In the non-WF layout the counter is not reset per table, so sibling tables
				// continue the numbering. With the parent's reset to 1, the first child table
				// takes 1, its two columns take 2 and 3, and the next child table takes 4.
				mapInfoElement = renderColumnVariableJSONToXML(tableObj,"table", variableId, isWFExtOutput);
				
				for (int j = 0; j < columnsElement.length(); j++) {
					JSONObject columnObj = (JSONObject) columnsElement.get(j);
					if(isWFExtOutput == 1 || inValidMappingColumns(tableObj).get(columnObj.optString("ColumnName")) == null )	{
						Element columnElement = renderColumnVariableJSONToXML(columnObj, "", variableId, isWFExtOutput);
						mapInfoElement.appendChild(columnElement);
					}
				}
				if(tableObj.optJSONObject("ReferencedTables") != null){
					renderChildTableVariableJSONToXML(mapInfoElement, tableObj.optJSONObject("ReferencedTables"), variableId, isWFExtOutput);
				}
				variableElement.appendChild(mapInfoElement);
			}
		}
	}
	
	/**
	 * Returns a map from an index's Components text to its IndexType, for every index whose type
	 * is not "1". Components is used as one key, as given, so only a column whose name equals the
	 * whole text matches. Indices must be present.
	 */
	public static HashMap inValidMappingColumns(JSONObject tableElement) throws JSONException {
	    HashMap<String, String> tmp = new HashMap<>();
	    JSONArray indicesElement = tableElement.optJSONArray("Indices");
        for(int i = 0; i < indicesElement.length(); i++) {
        	JSONObject indexElements = (JSONObject)indicesElement.get(i);
        	if(!"1".equals(indexElements.optString("IndexType"))) {
        		tmp.put((indexElements.optString("Components")), (indexElements.optString("IndexType")));
        	}
        }
        return tmp;
	}

	/**
	 * Maps a numeric column type to a variable type code: 1 to 10, 2 to 3, 3 to 4, 4 to 6, 5 to 8,
	 * 9 to 15, 10 to 18, and anything else to 0. Text that is not an integer, including "", throws
	 * NumberFormatException.
	 */
	public static String getVariableType(String columnType) {
		int index = Integer.parseInt(columnType);
		switch (index) {
        case 1:
            return "10";
        case 2:
        	return "3";
        case 3:
        	return "4";
        case 4:
        	return "6";
        case 5:
        	return "8";
        case 9:
        	return "15";
        case 10:
        	return "18";
        default:
        	return "0";
        }
	}
	
	   /**
     * This function will fetch the attribute data of all the given tables
     * 
     * @param iformSession IFormSession
     * @param tableList    ArrayList<DataObjectInterface>
     * 
     * @return writer String
     */
    public static String genFetchWorkItemAttributeJSONFromObjects(IFormSession iformSession, ArrayList<DataObjectInterface> tableList) {
        // Builds one Attributes element for all the given tables, which get variable ids 58, 59
        // and so on in list order. With no application number in the session nothing is fetched,
        // and the result is an empty Attributes element.
        Element attributesElement = new Element("Attributes");
        int variableId = 58;
        for (int i = 0; i < tableList.size(); i++) {
            if (iformSession.getM_strApplicationNo() != null && !"".equals(iformSession.getM_strApplicationNo())) {
            	genFetchWorkItemAttributeJSONFromObject(attributesElement, iformSession, variableId, tableList.get(i), false);
            	variableId++;
            }
        }
        return attributesElement.toXML();
    }

    /**
     * This function used to get the getFetchWorkItemAttribute response for all the
     * tableObject one by one
     * 
     * @param attributesElement Element
     * @param iformSession      IFormSession
     * @param variableId        int
     * @param tableObj          DataObjectInterface
     * @param flag              boolean
     */
	public static void genFetchWorkItemAttributeJSONFromObject(Element attributesElement, IFormSession iformSession, int variableId, DataObjectInterface tableObj, boolean flag)
	{
        // Each table is fetched through MDMApi.getTableDataService, filtered on its primary key
        // equal to the session's application number. Any failure is logged, and whatever was
        // already appended to attributesElement stays.
        JSONObject getTableDataJson = null;
         try{
             String filterValue = iformSession.getM_strApplicationNo();
             String tableDataJSon = MDMApi.getTableDataService(iformSession, tableObj, ((FormEntity)tableObj).getM_strPrimaryKey(), filterValue);
             getTableDataJson = new JSONObject(tableDataJSon);
             generateAttributeJSONForParent(attributesElement, getTableDataJson, variableId, tableObj, flag);
         } catch (Exception e) {
             NGUtil.writeErrorLog(iformSession.getM_strCabinetName(), "InterfaceViewer", e);
         }
	}
	
	// This function generates the GetTableData request filtered on the primary key
	public static String getTableDataRequest(IFormSession iformSession, DataObjectInterface dataObject, String primaryKeyColumn, String primaryKeyValue)
			throws JSONException {
		// BatchSize is the session's record count unless that is the empty string, in which case
		// "2000" is used. A null count is not equal to "", so JSONObject.put receives null and
		// BatchSize is left out. The filter selects on the primary key column, with the given
		// value as Prefix and FilterType "1".
		JSONObject getTableData = new JSONObject();
		getTableData.put("TableID", dataObject.getEntityId());
		getTableData.put("TableName", dataObject.getEntityName());
		if (!"".equals(iformSession.getNoOfRecordFetched())) {
			getTableData.put("BatchSize", iformSession.getNoOfRecordFetched());
		} else {
			getTableData.put("BatchSize", "2000");
		}

		getTableData.put("DataStatus", "3");

		getTableData.put("OrderBy", "1");
		getTableData.put("OpFrom", "opentable");

		getTableData.put("FromApplication", "iForm");

		JSONObject filter = new JSONObject();
		filter.put("Name", primaryKeyColumn);
		filter.put("Prefix", primaryKeyValue);
		filter.put("FilterType", "1");
		filter.put("LastValue", "");

		getTableData.put("Filter", filter);

		getTableData.put("SortOrder", "ASC");

		getTableData.put("Action", "0");

		return getTableData.toString();
	}
	
	/**
     * This function is used to get the getFetchWorkItemAttribute attribute mapping
     * for parent and child tag
     * 
     * @param attributesElement Element
     * @param getTableDataJson  JSONObject
     * @param variableId        int
     * @param tableObj          DataObjectInterface
     * @param flag              boolean
     * 
     * @throws JSONException
     */
	public static synchronized void generateAttributeJSONForParent(Element attributesElement, JSONObject getTableDataJson, int variableId, DataObjectInterface tableObj, boolean flag) throws JSONException {
        // Turns a GetTableData reply into one table element per row under attributesElement, then
        // hands ReferencedData to the child tables. Records must be present, since it is
        // dereferenced without a check. TotalFetched and TableID, when present, are copied onto
        // tableObj; getInt throws if either is not numeric.
        JSONObject records = getTableDataJson.optJSONObject("Records");
    	if(getTableDataJson.opt("TotalFetched") != null) {
    		int totalFetched = getTableDataJson.getInt("TotalFetched");
    		tableObj.setTotalRecordsFetched(String.valueOf(totalFetched));
    	}
    	
    	if(getTableDataJson.opt("TableID") != null) {
    		int totalFetched = getTableDataJson.getInt("TableID");
    		((FormEntity)tableObj).setEntityId(String.valueOf(totalFetched));
    	}
		JSONObject data = records.optJSONObject("Data");
		if (data != null) {
			JSONArray row = data.optJSONArray("Row");
			
            if (getTableDataJson.opt("TableID") != null) {
                int tableId = getTableDataJson.optInt("TableID");
                String tableIdstr = String.valueOf(tableId);
                ((FormEntity) tableObj).setEntityId(tableIdstr);
            }
            if (row != null && row.length() > 0) {
                for (int k = 0; k < row.length(); k++) {
                    // The counter restarts for each row, so every row's table element gets
                    // VarFieldId 1 and its columns 2, 3 and so on.
                    variableFieldID = 1;
                    // A new table element is created for each row
                    Element tableElement = getTableXMLElementFromDataObject(tableObj, variableId, 1);
                    JSONObject rowObj = row.optJSONObject(k);
                    JSONArray columnList = rowObj.optJSONArray("Column");
                    int columnIndex = 0;
                    // When IFormUtility.checkInputForLoopCondition rejects the attribute count,
                    // the method returns at once and keeps the rows already appended.
                    if (!IFormUtility.checkInputForLoopCondition(tableObj.getAttributeList().size()))
                        return;
                    // Attributes whose own attribute list is empty are treated as columns, the
                    // rest as child tables. Each JSON column is read at the attribute's position
                    // i, not at columnIndex, so the reply's columns must follow the attribute list
                    // order, which puts columns first. columnIndex only limits how many columns
                    // are read. With attributes A, B and Child and two reply columns, A reads
                    // column 0, B reads column 1, and Child is skipped.
                    for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
                        if (tableObj.getAttributeList().get(i).getAttributeList().isEmpty()) {
                            if (columnList.length() > columnIndex) {
                                appendColumnAttributeXMLToParent(tableElement, (JSONObject) columnList.get(i), tableObj,
                                        tableObj.getAttributeList().get(i));
                                columnIndex++;
                            }
                        }
                    }
                    attributesElement.appendChild(tableElement);
                }
            }
			
			// One running index walks ReferencedData across rows and child-table attributes: row
			// 0's child tables take the first entries, row 1's the next ones, and so on. With two
			// rows and one child table, entry 0 fills row 0 and entry 1 fills row 1. Rows are
			// found again by name and position among attributesElement's children, so this lines
			// up only when no earlier element of the same name comes before them.
			JSONArray referencedDataList = records.optJSONArray("ReferencedData");
			if (referencedDataList != null && referencedDataList.length() > 0) {
				int referencedTableIndex = 0;
				if (row != null && row.length() > 0) {
					for (int k = 0; k < row.length(); k++) {
						if (!IFormUtility.checkInputForLoopCondition(tableObj.getAttributeList().size()))
							return;
						for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
							if (tableObj.getAttributeList().get(i).getAttributeList().size() > 0 && (JSONObject) referencedDataList.opt(referencedTableIndex) != null)
							{
								
								appendChildTableAttributeJSONToParent(attributesElement.getChildElements(tableObj.getEntityName()).get(k), (JSONObject) referencedDataList.get(referencedTableIndex), variableId, variableFieldID, tableObj.getAttributeList().get(i), flag);
								referencedTableIndex++;
							}
						}
					}
				}
			}
		}
    }

	/**
     * This function will create object tag for table object
     * 
     * @param tableObj    DataObjectInterface
     * @param variableId  int
     * @param ismaintable int
     * 
     * @return JSONObject
     * @throws JSONException
     * 
     */
    public static synchronized JSONObject getTableJSONElementFromDataObject(DataObjectInterface tableObj, int variableId, int ismaintable) throws JSONException {
        // JSON counterpart of getTableXMLElementFromDataObject with the same fixed values. It
        // reads the counter without advancing it, so the next builder gets the same VarFieldId.
        JSONObject tableJSON = new JSONObject();

        tableJSON.put("InsertionOrderId", "0");
        tableJSON.put("Length", "0");
        tableJSON.put("Type", "2311");
        tableJSON.put("VarFieldId", String.valueOf(variableFieldID));

        tableJSON.put("VariableId", tableObj.getEntityId());
        return tableJSON;
    }
	
	/**
	 * This function will append individual attribute to parent tag
	 * @param tableElement, Element
	 * @param columnElement, JSONObject
	 * @param tableObj, DataObjectInterface
	 * @param columnObj, DataObjectInterface
	 * 
	 * @throws JSONException
	 */
	public static synchronized void appendColumnAttributeXMLToParent(Element tableElement, JSONObject columnElement, DataObjectInterface tableObj, DataObjectInterface columnObj) throws JSONException {
		// The element is named after the column. Length is fixed at "13" for entity type "4" and
		// otherwise copied from the column. Type is "23" followed by the column's entity type, so
		// type "4" gives "234". PK and FK attributes are added only on an exact, case-sensitive
		// match with the table's key names, and each column takes the next counter value.
		Element childElement = new Element(columnObj.getEntityName());
		if("4".equals(((EntityAttribute) columnObj).getEntityType())){
			childElement.addAttribute(new Attribute("Length", "13"));
		}else{
			childElement.addAttribute(new Attribute("Length", ((EntityAttribute) columnObj).getM_strLength()));
		}
		childElement.addAttribute(new Attribute("Type", "23" + ((EntityAttribute) columnObj).getEntityType()));
		childElement.addAttribute(new Attribute("VarFieldId", String.valueOf(variableFieldID)));
		
		if(columnObj.getEntityName().equals(((FormEntity)tableObj).getM_strForeignKey())){
			childElement.addAttribute(new Attribute("FK", ((FormEntity)tableObj).getM_strForeignKey()));
		}
		
		if(columnObj.getEntityName().equals(((FormEntity)tableObj).getM_strPrimaryKey())){
			childElement.addAttribute(new Attribute("PK", ((FormEntity)tableObj).getM_strPrimaryKey()));
		}
		
		variableFieldID++;
		childElement.addAttribute(new Attribute("VariableId", tableObj.getEntityId()));
		childElement.addAttribute(new Attribute("isView", "N"));
		// optString reads a JSON null back as the text "null", so both null and the literal text
		// "null" in any case leave the element empty.
		String value = columnElement.optString("Value");
		if (!value.equalsIgnoreCase("null"))
			childElement.appendChild(columnElement.optString("Value", ""));
		tableElement.appendChild(childElement);
	}
	
	/**
     * This function is use to for recursively call to check parent and child table
     * and append individual table to parent tag
     * 
     * @param parentAttributeTable Element
     * @param getTableDataJson     JSONObject
     * @param variableId           int
     * @param variablefieldID      int
     * @param tableObj             DataObjectInterface
     * @param flag                 boolean
     * 
     * @throws JSONException
     */
	private static synchronized void appendChildTableAttributeJSONToParent(Element parentAttributeTable, JSONObject getTableDataJson, int variableId, int variablefieldID, DataObjectInterface tableObj, boolean flag) throws JSONException {
		// Child-table counterpart of generateAttributeJSONForParent. Row elements are built the
		// same way, but they are appended under parentAttributeTable, and only when
		// CommonUtility.isValidParent accepts them. Unlike the opt calls in the parent version,
		// get throws JSONException when TotalFetched or TableID is absent, and Records must be
		// present.
		JSONObject records = getTableDataJson.optJSONObject("Records");
		if(getTableDataJson.get("TotalFetched") != null) {
			tableObj.setTotalRecordsFetched(String.valueOf(getTableDataJson.optInt("TotalFetched")));
    	}
		JSONObject data = records.optJSONObject("Data");
		if (data != null) {
			JSONArray row = data.optJSONArray("Row");
			
            if (getTableDataJson.get("TableID") != null) {
                int tableId = getTableDataJson.getInt("TableID");
                String tableIdstr = String.valueOf(tableId);
                ((FormEntity) tableObj).setEntityId(tableIdstr);
            }			
			
            if (row != null && row.length() > 0) {
                for (int k = 0; k < row.length(); k++) {
                    variableFieldID = 1;
                    Element mainTableElement = getTableXMLElementFromDataObject(tableObj, variableId, 0);
                    JSONObject rowObj = row.getJSONObject(k);
                    JSONArray columnList = rowObj.getJSONArray("Column");
                    int columnIndex = 0;
                    for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
                        if (tableObj.getAttributeList().get(i).getAttributeList().isEmpty()) {
                            if (columnList.length() > columnIndex) {
                                appendColumnAttributeXMLToParent(mainTableElement, (JSONObject) columnList.get(i), tableObj,
                                        tableObj.getAttributeList().get(i));
                                columnIndex++;
                            }
                        }
                    }
                    if (CommonUtility.isValidParent(parentAttributeTable, mainTableElement))
                        parentAttributeTable.appendChild(mainTableElement);
                }
            }

			JSONArray referencedDataList = records.optJSONArray("ReferencedData");
			if (referencedDataList != null && referencedDataList.length() > 0) {
				// With flag set, rows are handled by appendChildTableAttributeJSONToAdvanceParent.
				// Either way the referenced data index runs across all rows; without flag, failures
				// are logged per table.
				if(flag) {
					// With flag set, nested data go to
					// appendChildTableAttributeJSONToAdvanceParent, and the index advances for
					// every child-table attribute even when its entry is missing. Without flag,
					// this method recurses, and the index advances only after a call that did not
					// throw; each failure is logged and skipped. Row must be present whenever
					// ReferencedData is, since its length is read without a check.
					int referencedTableIndex = 0;
					for (int k = 0; k < row.length(); k++) {
						for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
							if (tableObj.getAttributeList().get(i).getAttributeList().size() > 0)
							{
								if ((JSONObject) referencedDataList.opt(referencedTableIndex) != null)
								{
									appendChildTableAttributeJSONToAdvanceParent(parentAttributeTable.getChildElements(tableObj.getEntityName()).get(k), (JSONObject) referencedDataList.get(referencedTableIndex), variableId, variableFieldID, tableObj.getAttributeList().get(i));
								}
								referencedTableIndex++;
							}
						}
					}
				}
				else {
					int referencedTableIndex = 0;
					for (int k = 0; k < row.length(); k++) {
						for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
							try {
								if (tableObj.getAttributeList().get(i).getAttributeList().size() > 0) {
									try {
										appendChildTableAttributeJSONToParent(parentAttributeTable.getChildElements(tableObj.getEntityName()).get(k), (JSONObject) records.getJSONArray("ReferencedData").get(referencedTableIndex), variableId, variableFieldID, tableObj.getAttributeList().get(i), flag);
										referencedTableIndex++;
									}catch (Exception e) {
						                  NGUtil.writeErrorLog(null,"InterfaceViewer",e);
									}
	
								}
							}catch (Exception e) {
				                  NGUtil.writeErrorLog(null,"InterfaceViewer",e);
							}
						}
					}
				}
			}	
		}
	}
	
	/**
     * This function is use to for recursively call to check parent and child table
     * and append individual table to parent tag
     * 
     * @param parentAttributeTable Element
     * @param childAttribute       JSONObject
     * @param variableId           int
     * @param variablefieldID      int
     * @param tableObj             DataObjectInterface
     * 
     * @throws JSONException
     */
	private static synchronized void appendChildTableAttributeJSONToAdvanceParent(Element parentAttributeTable, JSONObject childAttribute, int variableId, int variablefieldID, DataObjectInterface tableObj) throws JSONException {
		// Used when flag is set; it works like appendChildTableAttributeJSONToParent with three
		// differences. TotalFetched is read with opt, nested data always recurse into this same
		// method, and the ReferencedData index advances only for entries that exist. TableID and
		// Records must be present.
		JSONObject records = childAttribute.optJSONObject("Records");
		if(childAttribute.opt("TotalFetched") != null) {
			tableObj.setTotalRecordsFetched(String.valueOf(childAttribute.optInt("TotalFetched")));
    	}
		JSONObject data = records.optJSONObject("Data");
		if (data != null) {
			JSONArray row = data.optJSONArray("Row");
			
            if (childAttribute.get("TableID") != null) {
                int tableId = childAttribute.getInt("TableID");
                String tableIdstr = String.valueOf(tableId);
                ((FormEntity) tableObj).setEntityId(tableIdstr);
            }			
			
            if (row != null && row.length() > 0) {
                for (int k = 0; k < row.length(); k++) {
                    variableFieldID = 1;
                    Element mainTableElement = getTableXMLElementFromDataObject(tableObj, variableId, 0);
                    JSONObject rowObj = row.getJSONObject(k);
                    JSONArray columnList = rowObj.getJSONArray("Column");
                    int columnIndex = 0;
                    for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
                        if (tableObj.getAttributeList().get(i).getAttributeList().isEmpty()) {
                            if (columnList.length() > columnIndex) {
                                appendColumnAttributeXMLToParent(mainTableElement, (JSONObject) columnList.get(i), tableObj,
                                        tableObj.getAttributeList().get(i));
                                columnIndex++;
                            }
                        }
                    }
                    if (CommonUtility.isValidParent(parentAttributeTable, mainTableElement))
                        parentAttributeTable.appendChild(mainTableElement);
                }
            }

			JSONArray referencedDataList = records.optJSONArray("ReferencedData");
			if (referencedDataList != null && referencedDataList.length() > 0) {
				// Uses the same running index as the parent version: entries are taken in row
				// order first, then in child-table attribute order.
				int referencedTableIndex = 0;
				if (row != null && row.length() > 0) {
					for (int k = 0; k < row.length(); k++) {
						for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
							if (tableObj.getAttributeList().get(i).getAttributeList().size() > 0
									&& (JSONObject) referencedDataList.opt(referencedTableIndex) != null)
							{
								appendChildTableAttributeJSONToAdvanceParent(parentAttributeTable.getChildElements(tableObj.getEntityName()).get(k), (JSONObject) referencedDataList.opt(referencedTableIndex), variableId, variableFieldID, tableObj.getAttributeList().get(i));
								referencedTableIndex++;
							}
						}
					}
				}
			}	
		}
	}
	
	/**
     * This function is use to get table Element from table object
     * 
     * @param tableObj    DataObjectInterface
     * @param variableId  int
     * @param ismaintable int
     * 
     * @return Element
     */
    public static synchronized Element getTableXMLElementFromDataObject(DataObjectInterface tableObj, int variableId, int ismaintable) {
        // Each call names the element after the table and adds the fixed InsertionOrderId "0",
        // Length "0", Type "2311" and isView "N". It takes the next counter value as VarFieldId.
        // VariableId is the table's entity id, not the variableId argument.
        Element tableElement = new Element(tableObj.getEntityName());

        tableElement.addAttribute(new Attribute("InsertionOrderId", "0"));
        tableElement.addAttribute(new Attribute("Length", "0"));
        tableElement.addAttribute(new Attribute("Type", "2311"));

        tableElement.addAttribute(new Attribute("VariableId", tableObj.getEntityId()));
        tableElement.addAttribute(new Attribute("VarFieldId", String.valueOf(variableFieldID)));
        variableFieldID++;

        tableElement.addAttribute(new Attribute("isView", "N"));
        return tableElement;
    }
    
    /**
     * This function will fetch the attribute data of the parent table
     *
     * @param iformSession IFormSession
     * @param tableObj     DataObjectInterface
     * 
     * @return String
     */
    public static String genFetchWorkItemAttributeJSONFromParentTable(IFormSession iformSession, DataObjectInterface tableObj) {
		// Single-table variant that passes flag true, so nested child data are rendered through
		// appendChildTableAttributeJSONToAdvanceParent. Without an application number it returns
		// an empty Attributes element.
		Element attributesElement = new Element("Attributes");
        int variableId = 58;
        if (iformSession.getM_strApplicationNo() != null && !"".equals(iformSession.getM_strApplicationNo())) {
        	genFetchWorkItemAttributeJSONFromObject(attributesElement, iformSession, variableId, tableObj, true);
        	variableId++;
        }
        return attributesElement.toXML();
    }
    
    /**
     * This function will disconnect the connection of odAuthentication service
     * 
     * @param request       HttpServletRequest
     * @param objIFormSession IFormSession
     * @return String
     */
    public static String NGODisconnectCabinetService(HttpServletRequest request, IFormSession objIFormSession) {
        // Only an AdminLogin that is absent, empty, "N" or "null" leads to a disconnect call;
        // otherwise "" is returned. AppServerPort is parsed outside the try block, so a
        // non-numeric value throws NumberFormatException to the caller.
        AppTasks.getValueFromINI("AppServerAddress", request);
        Integer.parseInt(AppTasks.getValueFromINI("AppServerPort", request));
        String cabinetName = AppTasks.getValueFromINI("CabinetName", request);
        String adminLogin = AppTasks.getValueFromINI("AdminLogin", request);
        AppTasks.getValueFromINI("locale", request);
        if (adminLogin == null || adminLogin.isEmpty() || "N".equalsIgnoreCase(adminLogin)
                || "null".equalsIgnoreCase(adminLogin)) {
            try {
                JSONObject jsonObj = new JSONObject();
                // The session id is sent as userDBId, with the cabinet name as a query parameter
                // and no extra headers. Errors are logged and "" is returned.
                jsonObj.put("userDBId", objIFormSession.getM_strSessionId());
                Map<String, String> headers = new HashMap<>();
                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("cabinetName", cabinetName);
                Map<String, String> pathParams = new HashMap<>();
                String httpMethod = "POST";
                StringBuilder url = new StringBuilder();
                url.append(IFormINIConfiguration.getM_hINIHashMap().get("ODAuthenticationServiceUri"))
                        .append("/v1/disconnect");
                String outputJSON = IFormRestCallBroker.executeRestCall(jsonObj.toString(), url.toString(), httpMethod, headers, queryParams,
                        pathParams);
                return outputJSON;
            } catch (Exception ex) {
                NGUtil.writeErrorLog(cabinetName, "InterfaceViewer", ex.getMessage(), ex);
            }
        }
        return "";
    }

    /**
     * This function will create the connection of odAuthentication service by
     * providing the following details
     * 
     * @param appServerAddress     String
     * @param appServerPort        int
     * @param cabinetName          String
     * @param userName             String
     * @param userAuth             String
     * @param userExist            String
     * @param locale               String
     * @param applicationName      String
     * @return String. strOutputJSON
     * @throws Exception Generic Exception
     */
    public static String NGOConnectCabinetService(String appServerAddress, int appServerPort, String cabinetName,
            String userName, String userAuth, String userExist, String locale, String applicationName)
            throws Exception {

        // Sends the user name, password, locale and userExist to the authentication service's
        // connect endpoint, with the cabinet name as a query parameter and no headers. The reply
        // is returned unparsed for parseNGOConnectCabinetService, and any exception propagates.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("userName", userName);
        jsonObj.put("userPassword", userAuth);
        jsonObj.put("locale", locale);
        jsonObj.put("userExist", userExist);
        Map<String, String> headers = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("cabinetName", cabinetName);
        Map<String, String> pathParams = new HashMap<>();
        String httpMethod = "POST";
        StringBuilder url = new StringBuilder();
        url.append(IFormINIConfiguration.getM_hINIHashMap().get("ODAuthenticationServiceUri"))
                .append("/v1/connect");

        String strOutputJSON = IFormRestCallBroker.executeRestCall(jsonObj.toString(), url.toString(), httpMethod, headers,
                queryParams, pathParams);

        return strOutputJSON;
    }

    /**
     * This function will Parse the response of NGOConnectCabinetService and generate
     * required json
     * 
     * @param responseJSON String
     * @return String
     */
    public static String parseNGOConnectCabinetService(String responseJSON) throws JSONException {
        // Returns "" unless the reply has a non-empty userDBId, which becomes SessionId. The
        // remaining fields come from the cabinet object, and status is added only when that object
        // exists; optString gives "" for missing fields. For example a reply with userDBId "9" and
        // no cabinet object yields {"SessionId":"9"}. Parse failures and Errors are logged, and ""
        // is returned.
        String ngoConnectData = "";
        try {
            JSONObject finalOutputJSON = new JSONObject(responseJSON);
            String userDBId = finalOutputJSON.optString("userDBId");

            if (userDBId != null && !"".equals(userDBId)) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("SessionId", finalOutputJSON.optString("userDBId"));
                JSONObject cabinetData = finalOutputJSON.optJSONObject("cabinet");
                if (cabinetData != null) {
                    String personalName = cabinetData.optString("personalName");
                    String lastLoginTime = cabinetData.optString("lastLoginTime");
                    String userIndex = cabinetData.optString("loginUserIndex");

                    // set personalName
                    if (personalName != null) {
                        jsonobject.put("personalName", personalName);
                    } else {
                        jsonobject.put("personalName", "");
                    }

                    // set userIndex
                    if (userIndex != null) {
                        jsonobject.put("loginUserIndex", userIndex);
                    } else {
                        jsonobject.put("userIndex", "");
                    }
                    jsonobject.put("lastLoginTime", lastLoginTime);
                    jsonobject.put("status", finalOutputJSON.optString("status"));
                }
                ngoConnectData = jsonobject.toString();

            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(null, "InterfaceViewer",
                    "Exception in parseNGOConnectCabinetService() ..." + ex.getMessage(), ex);
        } catch (Error error) {
            NGUtil.writeErrorLog(null, "InterfaceViewer",
                    "Exception in parseNGOConnectCabinetService() ..." + error.getMessage(), error);
        }
        return ngoConnectData;
    }

    /**
     * <B><CODE>UploadWorkItemCall() </CODE></B> Generating the workitem using JSON
     * API UploadWorkItem.
     * 
     * @param request        servlet request
     * @param AttributeJson  JSONObject
     * @param DocumentJson   JSONObject
     * @param iformSession   IFormSession
     * @param processDefId   String
     * @param queueid        String
     * 
     * @return String API Response
     * 
     */
    public static String UploadWorkItemCall(HttpServletRequest request, JSONObject AttributeJson, JSONObject DocumentJson, IFormSession iformSession, String processDefId, String queueid) {
        // InitiateAlso is "N" when IntroduceUploadedWorkitem is missing or "N" in any case, and
        // "Y" for any other value. The process id, the queue id and a fixed start activity "1" are
        // sent, with the attributes object as given.
        String introduceUploadedWorkitem = (String) AppTasks.getINIMap(request).get("IntroduceUploadedWorkitem");
        try {
            JSONObject wfInputJson = new JSONObject();
            wfInputJson.put("ProcessDefId", processDefId);
            wfInputJson.put("QueueId", queueid);
            wfInputJson.put("InitiateFromActivityId", "1");
            if (AppTasks.getINIMap(request).get("IntroduceUploadedWorkitem") == null
                    || "N".equalsIgnoreCase(introduceUploadedWorkitem)) {
                wfInputJson.put("InitiateAlso", "N");
            } else {
                wfInputJson.put("InitiateAlso", "Y");
            }
            wfInputJson.put("Attributes", AttributeJson);
            // Documents is turned into an array: a missing value becomes an empty array, a single
            // object becomes a one-element array, and an array passes through. Any other value
            // type leaves Documents out of the request. DocumentJson must not be null; an
            // exception here is logged, and "" is returned.
            if (DocumentJson.opt("Documents") == null) {
                wfInputJson.put("Documents", new JSONArray());
            } else {
                if (DocumentJson.opt("Documents") instanceof JSONObject) {
                    JSONArray docArray = new JSONArray();
                    docArray.put(DocumentJson.get("Documents"));
                    wfInputJson.put("Documents", docArray);
                } else {
                    if (DocumentJson.opt("Documents") instanceof JSONArray) {
                        wfInputJson.put("Documents", DocumentJson.get("Documents"));
                    }
                }

            }
            String httpMethod = "POST";
            StringBuilder url = new StringBuilder();
            url.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"))
                    .append("/workitem-service-context/workitem/uploadworkitem");

            Map<String, String> headers = new HashMap<>();
            Map<String, String> queryParams = new HashMap<>();
            Map<String, String> pathParams = new HashMap<>();
            // The headers carry the locale tag, the cabinet name and the session id. Unlike
            // prepareHeaders, no Content-Type or UserId header is added here.
            headers.put("Accept-Language", iformSession.getObjLocale().toLanguageTag());
            headers.put("Tenant-Id", iformSession.getM_strCabinetName());
            headers.put("Authorization", iformSession.getM_strSessionId());
            String outPutJSON = IFormRestCallBroker.executeRestCall(wfInputJson.toString(), url.toString(), httpMethod,
                    headers, queryParams, pathParams);
            return outPutJSON;
        } catch (Exception ex) {
            NGUtil.writeErrorLog(iformSession.getM_strCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * This function will generate a JSON of attribute to be attached in the
     * workitem. It will map the columns received from form to the variables of
     * workitems according to the process mapping
     * 
     * @param AttributeJson    JSONObject
     * @param processMap       LinkedHashMap
     * @param AttriXml         String
     * @param request          HttpServletRequest
     * 
     * @return JSONObject document value, or null on failure
     * 
     */
    public static JSONObject genAttributeJson(JSONObject AttributeJson, LinkedHashMap processMap, String AttriXml,
            HttpServletRequest request) {
        // Converts form XML into workitem attributes, writing into AttributeJson in place. The XML
        // passes through IFormUtility.loadXML, and the root's first child node must be an element,
        // since it is cast without a check. Children whose first node is an element go to
        // genChildAttributeJson, and the last non-empty document result is returned. Text children
        // are mapped through processMap. Parse, IO and JSON failures return null.
        JSONObject docValue = new JSONObject();
        try {
            Builder builder = new Builder();
            Document document = builder.build(new StringReader(IFormUtility.loadXML(AttriXml)));
            Element element = (Element) document.getRootElement().getChild(0);
            for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                Element child = (Element) element.getChild(cnt);
                if (child.getChildCount() > 0) {
                    Node firstChild = child.getChild(0);
                    if (!(firstChild instanceof Text)) {
                        JSONObject temp = genChildAttributeJson(AttributeJson, element, child, processMap, request);
                        if (temp != null && temp.length() != 0) {
                            docValue = temp;
                        }
                    } else {
                        String key = element.getAttributeValue("UserDefinedName");
                        String childkey = child.getAttributeValue("UserDefinedName");
                        // processMap maps a parent's UserDefinedName to a map from each child
                        // UserDefinedName to a workitem attribute name. Unmapped children are
                        // skipped.
                        if (processMap.containsKey(key)) {
                            if (((LinkedHashMap) processMap.get(key)).containsKey(childkey)) {
                                String val = (String) ((LinkedHashMap) processMap.get(key)).get(childkey);
                                // The first value is stored as a scalar, a second turns it into a
                                // two-element array, and later values are appended. For example
                                // two children mapped to "Amount" with texts "10" and "20" give
                                // "Amount": ["10","20"].
                                if (!AttributeJson.has(val)) {
                                    AttributeJson.put(val, child.getValue());
                                } else {
                                    if (!(AttributeJson.get(val) instanceof JSONArray)) {
                                        // Attribute exist here as a single value but now we have another
                                        // attribute with same name so we need to make it an array but take a backup
                                        // first of existing attribute
                                        JSONArray updatedJSONArray = new JSONArray();
                                        updatedJSONArray.put(AttributeJson.get(val));
                                        updatedJSONArray.put(child.getValue());
                                        AttributeJson.put(val, updatedJSONArray);
                                    } else if (AttributeJson.get(val) instanceof JSONArray) {
                                        // Attribute exist here as an array and we already have more than one row of
                                        // values, so here we need to get the existing copy and reinitiate it and
                                        // update.
                                        JSONArray existingJSONArray = (JSONArray) AttributeJson.get(val);
                                        JSONArray updatedJSONArray = new JSONArray();
                                        for (int objIndex = 0; objIndex < existingJSONArray.length(); objIndex++) {
                                            updatedJSONArray.put(existingJSONArray.get(objIndex));
                                        }
                                        updatedJSONArray.put(child.getValue());
                                        AttributeJson.put(val, updatedJSONArray);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return docValue;
        } catch (ParsingException e) {
        } catch (IOException e) {
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * This function used to generate a child attribute of JSON to be attached in
     * the workitem. It will map the columns received from form to the variables of
     * workitems according to the process mapping
     * 
     * @param Parent           JSONObject
     * @param Parentdoc        Element
     * @param node             Node
     * @param processMap       LinkedHashMap
     * @param request          HttpServletRequest
     * 
     * @return JSONObject document value
     * 
     */
    public static synchronized JSONObject genChildAttributeJson(JSONObject Parent, Element Parentdoc, Node node, LinkedHashMap processMap, HttpServletRequest request) {
        // Maps one complex element into Parent. An element named Attributes is replaced by its
        // first child. A document-table element, recognized by "_DocListTable_" in its
        // UserDefinedName, becomes the Documents entry of the returned object. Otherwise each
        // child is mapped through processMap: complex children by their first mapped grandchild,
        // text children directly, and document tables among the children are gathered into
        // Documents. Exceptions are logged, and the documents gathered so far are returned.
        JSONObject docValue = new JSONObject();
        try {
            Element element = (Element) node;
            if (element.getQualifiedName().equals("Attributes")) {
                element = (Element) element.getChild(0);
            }
            if (element.getAttributeValue("UserDefinedName").contains("_DocListTable_")) {
                JSONObject tempDocument = genDocumentJson(element.getAttributeValue("UserDefinedName"), element, processMap, request);
                docValue.put("Documents", tempDocument);
            } else {
                for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                    Element child = (Element) element.getChild(cnt);
                    if (child.getChildCount() > 0) {
                        Node firstChild = child.getChild(0);
                        if (firstChild instanceof Element) {
                            String key = child.getAttributeValue("UserDefinedName");
                            if (!key.contains("_DocListTable_")) {
                                String res = "";
                                // The first grandchild whose UserDefinedName has a mapping under
                                // the child's name decides the target path; later grandchildren
                                // are not checked.
                                for (int i = 0; i < child.getChildCount(); i++) {
                                    String k1 = ((Element) child.getChild(i)).getAttributeValue("UserDefinedName");
                                    if (processMap.containsKey(key)) {
                                        if (((LinkedHashMap) processMap.get(key)).containsKey(k1)) {
                                            res = (String) ((LinkedHashMap) processMap.get(key)).get(k1);
                                            break;
                                        }
                                    }
                                }
                                if (res != null && !res.equals("")) {
                                    // The mapped path is split at dots, and all segments but the
                                    // last name containers. A one-segment path flattens the
                                    // grandchildren into Parent. A two-segment path such as
                                    // "Orders.Amount" adds a new object with InsertionOrderId "0"
                                    // and the next HashId under "Orders". Longer paths go through
                                    // the nested handling below.
                                    String[] variablearr = res.split("\\.");
                                    if (variablearr.length == 1) {
                                        genChildArrayAttributeJson(Parent, child, processMap, request);
                                    } else {
                                        if (variablearr.length == 2) {
                                            JSONObject innerElement = new JSONObject();
                                            innerElement.put("InsertionOrderId", "0");
                                            innerElement.put("HashId", Integer.toString(hashid++));
                                            genChildArrayAttributeJson(innerElement, child, processMap, request);
                                            // A second object under the same name turns the entry
                                            // into an array, and later objects are appended to a
                                            // copy of that array.
                                            if (Parent.has(variablearr[variablearr.length - 2])) {
                                                if (Parent.get(variablearr[variablearr.length - 2]) instanceof JSONObject) {
                                                    JSONArray updatedJSONArray = new JSONArray();
                                                    updatedJSONArray.put(Parent.get(variablearr[variablearr.length - 2]));
                                                    updatedJSONArray.put(innerElement);
                                                    Parent.put(variablearr[variablearr.length - 2], updatedJSONArray);
                                                } else {
                                                    JSONArray existingJSONArray = (JSONArray) Parent
                                                            .get(variablearr[variablearr.length - 2]);
                                                    JSONArray updatedJSONArray = new JSONArray();
                                                    for (int objIndex = 0; objIndex < existingJSONArray
                                                            .length(); objIndex++) {
                                                        updatedJSONArray.put(existingJSONArray.getJSONObject(objIndex));
                                                    }
                                                    updatedJSONArray.put(innerElement);
                                                    Parent.put(variablearr[variablearr.length - 2], updatedJSONArray);
                                                }
                                            } else {
                                                Parent.put(variablearr[variablearr.length - 2], innerElement);
                                            }
                                        } else {
                                            // For paths of three or more segments, the walk
                                            // follows existing objects along the container
                                            // segments; an array or a missing value stops it. If
                                            // every container exists, the new row object is added
                                            // to the last one. Otherwise the missing levels are
                                            // built around the row object and attached at the
                                            // first missing segment. For example
                                            // "Cust.Orders.Amount" on an empty Parent gives Cust:
                                            // {Orders: {InsertionOrderId: "0", HashId: n}}.
                                            int existingDepth = 0;
                                            JSONObject tempChild = Parent;
                                            for (int i = 0; i < variablearr.length - 2; i++) {
                                                if (tempChild.optJSONObject(variablearr[i]) != null) {
                                                    tempChild = tempChild.optJSONObject(variablearr[i]);
                                                    existingDepth++;
                                                } else {
                                                    break;
                                                }
                                            }
                                            if (existingDepth == variablearr.length - 2) {
                                                JSONObject innerElement = new JSONObject();
                                                innerElement.put("InsertionOrderId", "0");
                                                innerElement.put("HashId", Integer.toString(hashid++));
                                                genChildArrayAttributeJson(innerElement, child, processMap, request);
                                                if (tempChild.has(variablearr[variablearr.length - 2])) {
                                                    if (tempChild
                                                            .get(variablearr[variablearr.length - 2]) instanceof JSONObject) {
                                                        JSONArray updatedJSONArray = new JSONArray();
                                                        updatedJSONArray.put(tempChild.get(variablearr[variablearr.length - 2]));
                                                        updatedJSONArray.put(innerElement);
                                                        tempChild.put(variablearr[variablearr.length - 2], updatedJSONArray);
                                                    } else {
                                                        JSONArray existingJSONArray = (JSONArray) tempChild
                                                                .get(variablearr[variablearr.length - 2]);
                                                        JSONArray updatedJSONArray = new JSONArray();
                                                        for (int objIndex = 0; objIndex < existingJSONArray
                                                                .length(); objIndex++) {
                                                            updatedJSONArray.put(existingJSONArray.getJSONObject(objIndex));
                                                        }
                                                        updatedJSONArray.put(innerElement);
                                                        tempChild.put(variablearr[variablearr.length - 2], updatedJSONArray);
                                                    }
                                                } else {
                                                    tempChild.put(variablearr[variablearr.length - 2], innerElement);
                                                }
                                            } else {
                                                JSONObject innerElement = new JSONObject();
                                                innerElement.put("InsertionOrderId", "0");
                                                innerElement.put("HashId", Integer.toString(hashid++));
                                                genChildArrayAttributeJson(innerElement, child, processMap, request);
                                                JSONObject tempParent = null;
                                                for (int i = variablearr.length - 2; i > existingDepth; i--) {
                                                    tempParent = new JSONObject();
                                                    tempParent.put(variablearr[i], innerElement);
                                                    innerElement = tempParent;
                                                }
                                                if (tempChild.has(variablearr[existingDepth])) {
                                                    if (tempChild
                                                            .get(variablearr[existingDepth]) instanceof JSONObject) {
                                                        JSONArray updatedJSONArray = new JSONArray();
                                                        updatedJSONArray.put(tempChild.get(variablearr[existingDepth]));
                                                        updatedJSONArray.put(innerElement);
                                                        tempChild.put(variablearr[existingDepth], updatedJSONArray);
                                                    } else {
                                                        JSONArray existingJSONArray = (JSONArray) tempChild
                                                                .get(variablearr[existingDepth]);
                                                        JSONArray updatedJSONArray = new JSONArray();
                                                        for (int objIndex = 0; objIndex < existingJSONArray
                                                                .length(); objIndex++) {
                                                            updatedJSONArray.put(existingJSONArray.getJSONObject(objIndex));
                                                        }
                                                        updatedJSONArray.put(innerElement);
                                                        tempChild.put(variablearr[existingDepth], updatedJSONArray);
                                                    }
                                                } else {
                                                    tempChild.put(variablearr[existingDepth], innerElement);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Child document tables are converted by genDocumentJson and
                                // gathered: the first is kept as an object, and later ones turn it
                                // into an array.
                                JSONObject tempDocument = genDocumentJson(key, child, processMap, request);
                                if (docValue.has("Documents")) {
                                    if (docValue.get("Documents") instanceof JSONObject) {
                                        JSONArray updatedJSONArray = new JSONArray();
                                        updatedJSONArray.put(docValue.get("Documents"));
                                        updatedJSONArray.put(tempDocument);
                                        docValue.put("Documents", updatedJSONArray);
                                    } else {
                                        JSONArray existingJSONArray = (JSONArray) docValue.get("Documents");
                                        JSONArray updatedJSONArray = new JSONArray();
                                        for (int i = 0; i < existingJSONArray.length(); i++) {
                                            updatedJSONArray.put(existingJSONArray.getJSONObject(i));
                                        }
                                        updatedJSONArray.put(tempDocument);
                                        docValue.put("Documents", updatedJSONArray);
                                    }
                                } else {
                                    docValue.put("Documents", tempDocument);
                                }
                            }
                        } else {
                            String key = element.getAttributeValue("UserDefinedName");
                            String childkey = child.getAttributeValue("UserDefinedName");
                            if (processMap.containsKey(key)) {
                                if (((LinkedHashMap) processMap.get(key)).containsKey(childkey)) {
                                    String val = (String) ((LinkedHashMap) processMap.get(key)).get(childkey);
                                    // A text child is stored under the last segment of its mapped
                                    // path. A one-segment path writes straight into Parent. A
                                    // longer path walks existing objects along the way, writes
                                    // there when every level exists, and otherwise builds the
                                    // missing levels. For example "Cust.Name" with text "x" on an
                                    // empty Parent gives Cust: {Name: "x"}, and a later "Cust.Age"
                                    // then finds Cust and adds Age to it.
                                    String[] valarr = val.split("\\.");
                                    JSONObject ch = new JSONObject();
                                    if (valarr.length == 1) {
                                        Parent.put(valarr[valarr.length - 1], child.getValue());
                                    } else {
                                        int existingDepth = 0;
                                        JSONObject tempChild = Parent;
                                        for (int i = 0; i < valarr.length - 1; i++) {
                                            if (tempChild.optJSONObject(valarr[i]) != null) {
                                                tempChild = tempChild.optJSONObject(valarr[i]);
                                                existingDepth++;
                                            } else {
                                                break;
                                            }
                                        }
                                        if (existingDepth == valarr.length - 1) {
                                            tempChild.put(valarr[valarr.length - 1], child.getValue());
                                        } else {
                                            ch = new JSONObject();
                                            ch.put(valarr[valarr.length - 1], child.getValue());
                                            JSONObject tempParent = null;
                                            for (int i = valarr.length - 2; i >= existingDepth; i--) {
                                                tempParent = new JSONObject();
                                                tempParent.put(valarr[i], ch);
                                                ch = tempParent;
                                            }
                                            Iterator<String> iter = ch.keys();
                                            while (iter.hasNext()) {
                                                String keyObj = iter.next();
                                                JSONObject value = (JSONObject) ch.get(keyObj);
                                                if (tempChild.has(keyObj)) {
                                                    if (tempChild.get(keyObj) instanceof JSONObject) {
                                                        JSONArray updatedJSONArray = new JSONArray();
                                                        updatedJSONArray.put(tempChild.get(keyObj));
                                                        updatedJSONArray.put(ch);
                                                        tempChild.put(keyObj, updatedJSONArray);
                                                    } else {
                                                        JSONArray existingJSONArray = (JSONArray) tempChild
                                                                .get(keyObj);
                                                        JSONArray updatedJSONArray = new JSONArray();
                                                        for (int objIndex = 0; objIndex < existingJSONArray
                                                                .length(); objIndex++) {
                                                            updatedJSONArray.put(existingJSONArray.getJSONObject(objIndex));
                                                        }
                                                        updatedJSONArray.put(ch);
                                                        tempChild.put(keyObj, updatedJSONArray);
                                                    }
                                                } else {
                                                    tempChild.put(keyObj, value);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(null, "InterfaceViewer",
                    "Exception in ProcessAppMapping:genDocumentJson() ..." + ex.getMessage(), ex);
        }
        return docValue;

    }

    /**
     * This function used to generate a child array JSON of attribute to be attached
     * in the workitem. It will map the columns received from form to the variables
     * of workitems according to the process mapping
     * 
     * @param Parent           JSONObject
     * @param node             Node
     * @param processMap       LinkedHashMap
     * @param request          HttpServletRequest
     * 
     * @return JSONObject document value
     * 
     */
    public static synchronized JSONObject genChildArrayAttributeJson(JSONObject Parent, Node node, LinkedHashMap processMap, HttpServletRequest request) {
        // Fills one row object of a table array. Unlike genChildAttributeJson, text children use
        // only the last segment of their mapped path and are written straight into Parent, which
        // the caller has already placed: "Orders.Amount" writes Amount. Complex children nest
        // under the second-to-last segment; a one-segment mapping gives index -1, which throws,
        // and the outer handler logs it and ends this element. The return value holds only the
        // Documents found, while row data go into Parent.
        JSONObject docValue = new JSONObject();
        try {
            Element element = (Element) node;
            if (element.getAttributeValue("UserDefinedName").contains("_DocListTable_")) {
                JSONObject tempDocument = genDocumentJson(element.getAttributeValue("UserDefinedName"), element, processMap, request);
                if (docValue.has("Documents")) {
                    if (docValue.get("Documents") instanceof JSONObject) {
                        JSONArray updatedJSONArray = new JSONArray();
                        updatedJSONArray.put(docValue.get("Documents"));
                        updatedJSONArray.put(tempDocument);
                        docValue.put("Documents", updatedJSONArray);
                    } else {
                        JSONArray existingJSONArray = (JSONArray) docValue.get("Documents");
                        JSONArray updatedJSONArray = new JSONArray();
                        for (int i = 0; i < existingJSONArray.length(); i++) {
                            updatedJSONArray.put(existingJSONArray.getJSONObject(i));
                        }
                        updatedJSONArray.put(tempDocument);
                        docValue.put("Documents", updatedJSONArray);
                    }
                } else {
                    docValue.put("Documents", tempDocument);
                }
            } else {
                for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                    Element child = (Element) element.getChild(cnt);
                    if (child.getChildCount() > 0) {
                        Node firstChild = child.getChild(0);
                        if (firstChild instanceof Element) {
                            String key = child.getAttributeValue("UserDefinedName");
                            if (!key.contains("_DocListTable_")) {
                                String res = "";
                                for (int i = 0; i < child.getChildCount(); i++) {
                                    String k1 = ((Element) child.getChild(i)).getAttributeValue("UserDefinedName");
                                    if (processMap.containsKey(key)) {
                                        if (((LinkedHashMap) processMap.get(key)).containsKey(k1)) {
                                            res = (String) ((LinkedHashMap) processMap.get(key)).get(k1);
                                            break;
                                        }
                                    }
                                }
                                if (res != null && !res.equals("")) {
                                    try {
                                        String[] variablearr = res.split("\\.");
                                        JSONObject innerElement = new JSONObject();
                                        innerElement.put("InsertionOrderId", "0");
                                        // Each nested row object starts with InsertionOrderId "0"
                                        // and a fresh HashId and is filled recursively before it
                                        // is attached.
                                        innerElement.put("HashId", Integer.toString(hashid++));
                                        genChildArrayAttributeJson(innerElement, child, processMap, request);
                                        if (Parent.has(variablearr[variablearr.length - 2])) {
                                            if (Parent.get(variablearr[variablearr.length - 2]) instanceof JSONObject) {
                                                JSONArray updatedJSONArray = new JSONArray();
                                                updatedJSONArray.put(Parent.get(variablearr[variablearr.length - 2]));
                                                updatedJSONArray.put(innerElement);
                                                Parent.put(variablearr[variablearr.length - 2], updatedJSONArray);
                                            } else {
                                                JSONArray existingJSONArray = (JSONArray) Parent
                                                        .get(variablearr[variablearr.length - 2]);
                                                JSONArray updatedJSONArray = new JSONArray();
                                                for (int objIndex = 0; objIndex < existingJSONArray.length(); objIndex++) {
                                                    updatedJSONArray.put(existingJSONArray.getJSONObject(objIndex));
                                                }
                                                updatedJSONArray.put(innerElement);
                                                Parent.put(variablearr[variablearr.length - 2], updatedJSONArray);
                                            }
                                        } else {
                                            Parent.put(variablearr[variablearr.length - 2], innerElement);
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {
                                JSONObject tempDocument = genDocumentJson(key, child, processMap, request);
                                if (docValue.has("Documents")) {
                                    if (docValue.get("Documents") instanceof JSONObject) {
                                        JSONArray updatedJSONArray = new JSONArray();
                                        updatedJSONArray.put(docValue.get("Documents"));
                                        updatedJSONArray.put(tempDocument);
                                        docValue.put("Documents", updatedJSONArray);
                                    } else {
                                        JSONArray existingJSONArray = (JSONArray) docValue.get("Documents");
                                        JSONArray updatedJSONArray = new JSONArray();
                                        for (int i = 0; i < existingJSONArray.length(); i++) {
                                            updatedJSONArray.put(existingJSONArray.getJSONObject(i));
                                        }
                                        updatedJSONArray.put(tempDocument);
                                        docValue.put("Documents", updatedJSONArray);
                                    }
                                } else {
                                    docValue.put("Documents", tempDocument);
                                }
                            }
                        } else {
                            String key = element.getAttributeValue("UserDefinedName");
                            String childkey = child.getAttributeValue("UserDefinedName");
                            if (processMap.containsKey(key) && ((LinkedHashMap) processMap.get(key)).containsKey(childkey)) {
                                try {
                                    String val = (String) ((LinkedHashMap) processMap.get(key)).get(childkey);
                                    String[] valarr = val.split("\\.");
                                    Parent.put(valarr[valarr.length - 1], child.getValue());
                                } catch (JSONException ex) {
                                    NGUtil.writeErrorLog(null, "InterfaceViewer",
                                            "Exception in ProcessAppMapping:genDocumentJson() ..." + ex.getMessage(), ex);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(null, "InterfaceViewer",
                    "Exception in ProcessAppMapping:genDocumentJson() ..." + ex.getMessage(), ex);
        }
        return docValue;

    }

    /**
     * This function used to generate a JSON of document to be attached in the
     * workitem, using the document type mapping of the document table
     * 
     * @param documentTableName String
     * @param node              Node
     * @param processMap        LinkedHashMap
     * @param request           HttpServletRequest
     * 
     * @return JSONObject document JSON
     * 
     */
    public static JSONObject genDocumentJson(String documentTableName, Node node, LinkedHashMap processMap, HttpServletRequest request)
            throws JSONException {
        // Builds the document entry for one document-table row. The details are written only when
        // processMap has the table and maps the row's DocType text; the mapped name becomes
        // DocumentName. DocumentType is written in every case and is "N" when nothing was mapped.
        // The row must contain DocType, and mapped rows also NoOfPageInDoc, DocSize, DocIndex and
        // DocName, since get(0) is called on each.
        new WDGeneralData();
        Element element = (Element) node;
        JSONObject result = new JSONObject();
        WorkdeskModel wdmodel = IFormUtility.getWDModel(request);
        // The volume id comes from the request's workdesk model, which must not be null.
        int volid = wdmodel.getM_objGeneralData().getM_iVolId();
        char cDocumentType = 'N';
        IFormSession objFormSession = (IFormSession) request.getSession()
                .getAttribute(IFormUtility.getIFormSessionUID(request));
        if (processMap.containsKey(documentTableName)) {
            String temp = element.getChildElements("DocType").get(0).getValue();
            if (((LinkedHashMap) processMap.get(documentTableName)).containsKey(temp)) {
                try {
                    result.put("AccessType", "S");
                    result.put("EnableLog", "Y");
                    String mappedDocTypeName = (String) ((LinkedHashMap) processMap.get(documentTableName)).get(temp);
                    result.put("NoOfPages", element.getChildElements("NoOfPageInDoc").get(0).getValue());
                    result.put("DocumentSize", element.getChildElements("DocSize").get(0).getValue());
                    // ISIndex joins the document index and the volume id with "#" and ends with
                    // "#": DocIndex "15" on volume 2 gives "15#2#".
                    result.put("ISIndex", element.getChildElements("DocIndex").get(0).getValue() + "#" + volid + "#");
                    String docName = element.getChildElements("DocName").get(0).getValue();
                    // The extension is the text after the last dot, and the comment is everything
                    // before that dot. For example "scan.page.pdf" gives extension "pdf", comment
                    // "scan.page" and DocumentType "I". A name without a dot becomes its own
                    // extension, and the substring for the comment then throws
                    // StringIndexOutOfBoundsException, which is not caught here.
                    String docType = docName.split("\\.")[docName.split("\\.").length - 1];
                    result.put("CreatedByAppName", docType);
                    String comment = docName.substring(0, docName.length() - (docType.length() + 1));
                    result.put("DocumentName", mappedDocTypeName);
                    result.put("Comment", comment);
                    new ByteArrayOutputStream();
                    new JPDBString();
                    try {
                        cDocumentType = getDocumentType(docType);
                    } catch (Exception ex) {
                            NGUtil.writeErrorLog(null, "InterfaceViewer", "Exception in ProcessAppMapping:genDocumentJson() ..." + ex.getMessage(), ex);
                    }
                } catch (JSONException ex) {
                    NGUtil.writeErrorLog(null, "InterfaceViewer",
                            "Exception in ProcessAppMapping:genDocumentJson() ..." + ex.getMessage(), ex);
                }
            }
        }
        result.put("DocumentType", Character.toString(cDocumentType));
        return result;
    }

    public static char getDocumentType(String docType) {
        // Returns 'I' for the extensions pdf, jpg, jpeg, gif, bmp and tiff in any case, and 'N'
        // for everything else, including "tif" and "". A null argument throws
        // NullPointerException.
        char cDocumentType = 'N';
        if (docType.equalsIgnoreCase("pdf") || docType.equalsIgnoreCase("jpg") || docType.equalsIgnoreCase("jpeg")
                || docType.equalsIgnoreCase("gif") || docType.equalsIgnoreCase("bmp")
                || docType.equalsIgnoreCase("tiff")) {
            cDocumentType = 'I';
        }
        return cDocumentType;
    }

    /**
     * <B> AddDocument_MT </B> Adds the file content as a document through the
     * image service and sets the returned document index and volume id in the
     * given ISIndex.
     *
     * @param iformSession IFormSession
     * @param volumeId     volume id of the document
     * @param file         file whose content is added
     * @param IsIndex      receives the document index and volume id
     */

    public static void AddDocument_MT(IFormSession iformSession, short volumeId, File file, JPISIsIndex IsIndex)
            throws Exception {
        // Uploads a local file. The whole file is read into memory and Base64-encoded into
        // documentStream, and the text after the last dot is sent as fileExt (the whole name if
        // there is no dot). On status 0 the returned documentIndex and the given volume id are
        // written into IsIndex; otherwise an Exception carrying the reply's error text is thrown.
        // optInt gives 0 for a missing status, so a reply without status is treated like status 0.
        JSONObject wfInputJson = new JSONObject();
        wfInputJson.put("volumeId", volumeId);
        wfInputJson.put("userIndex", iformSession.getM_strUserIndex());
        wfInputJson.put("userDBId", iformSession.getM_strSessionId());
        String fileName = file.getName();
        String absolutePath = file.getAbsolutePath();
        String fileFormat = fileName.split("\\.")[fileName.split("\\.").length - 1];
        wfInputJson.put("fileExt", fileFormat);
        byte[] fileContent = FileUtils.readFileToByteArray(new File(absolutePath));
        String encodedString = Base64.getEncoder().encodeToString(fileContent);
        wfInputJson.put("documentStream", encodedString);
        String httpMethod = "POST";
        StringBuilder url = new StringBuilder();
        url.append(IFormINIConfiguration.getM_hINIHashMap().get("ODImageServiceUri"))
                .append("/v1/adddocumentfrombuffer");
        Map<String, String> headers = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        Map<String, String> pathParams = new HashMap<>();
        queryParams.put("cabinetName", iformSession.getM_strCabinetName());
        String strOutPutJSON = IFormRestCallBroker.executeRestCall(wfInputJson.toString(), url.toString(), httpMethod, headers, queryParams,
                pathParams);
        JSONObject outPutJSON = new JSONObject(strOutPutJSON);
        int status = outPutJSON.optInt("status");
        if (status == 0) {
            IsIndex.m_nDocIndex = outPutJSON.optInt("documentIndex");
            IsIndex.m_sVolumeId = volumeId;
        } else {
            throw new Exception(outPutJSON.optString("error"));
        }
    }

    /**
     * <B> GetDocument_MT </B> Get document content and write it to a file
     * 
     * @param iformSession   IFormSession
     * @param siteId         site identifier in document management system
     * @param volumeId       volume id of document
     * @param documentIndex  index of document in document management system
     * @param documentStream stream closed after the document is written
     * @param siteName       the input variable for site location string
     * @param filepath       path of the file the document is written to
     */
    public static void GetDocument_MT(IFormSession iformSession, short siteId, short volumeId, int documentIndex,
            FileOutputStream documentStream, JPDBString siteName, String filepath) throws Exception {
        // Downloads a document and writes its decoded bytes to a new file at filepath. A non-zero
        // status throws with the reply's error text, and a missing documentStream decodes to zero
        // bytes, giving an empty file. The documentStream argument is replaced by the file stream,
        // so the caller's stream receives nothing and is closed only if opening the file fails.
        // The file stream is closed by the try block and again in finally, which has no further
        // effect on a FileOutputStream.
        JSONObject wfInputJson = new JSONObject();
        wfInputJson.put("volumeId", volumeId);
        wfInputJson.put("userIndex", iformSession.getM_strUserIndex());
        wfInputJson.put("userDBId", iformSession.getM_strSessionId());
        wfInputJson.put("documentIndex", documentIndex);
        wfInputJson.put("siteId", siteId);
        String httpMethod = "POST";
        StringBuilder url = new StringBuilder();
        url.append(IFormINIConfiguration.getM_hINIHashMap().get("ODImageServiceUri")).append("/v1/getdocumentbuffer");
        Map<String, String> headers = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        Map<String, String> pathParams = new HashMap<>();
        queryParams.put("cabinetName", iformSession.getM_strCabinetName());
        String strOutPutJSON = IFormRestCallBroker.executeRestCall(wfInputJson.toString(), url.toString(), httpMethod, headers, queryParams,
                pathParams);
        JSONObject outPutJSON = new JSONObject(strOutPutJSON);
        int status = outPutJSON.optInt("status");
        if (status != 0) {
            throw new Exception(outPutJSON.optString("error"));
        }
        byte[] decodedBytes = Base64.getDecoder().decode(outPutJSON.optString("documentStream"));
        try (FileOutputStream fosObj = new FileOutputStream(filepath)) {
            documentStream = fosObj;
            documentStream.write(decodedBytes);
        } catch (Exception ex) {
                        NGUtil.writeErrorLog(null, "InterfaceViewer",
                                "Exception in MicroServiceSupportCommonUtility:GetDocument_MT() ..." + ex.getMessage(),
                                ex);
                        throw ex;
         } finally {
            documentStream.close();
        }
    }

    /**
     * <B> GetDocument_MT </B> Get document content into a bytearray
     * 
     * @param iformSession   IFormSession
     * @param siteId         site identifier in document management system
     * @param volumeId       volume id of document
     * @param documentIndex  index of document in document management system
     * @param documentStream bytearray where document contents will be copied
     * @param siteName       the input variable for site location string
     */
    public static void GetDocument_MT(IFormSession iformSession, short siteId, short volumeId, int documentIndex,
            ByteArrayOutputStream documentStream, JPDBString siteName) throws Exception {
        // Sends the same request as the file variant, but appends the decoded bytes to the given
        // stream. If documentStream is null, a new buffer is created inside this method and the
        // bytes stay there, so callers get the document only through a stream they pass in.
        JSONObject wfInputJson = new JSONObject();
        wfInputJson.put("volumeId", volumeId);
        wfInputJson.put("userIndex", iformSession.getM_strUserIndex());
        wfInputJson.put("userDBId", iformSession.getM_strSessionId());
        wfInputJson.put("documentIndex", documentIndex);
        wfInputJson.put("siteId", siteId);
        String httpMethod = "POST";
        StringBuilder url = new StringBuilder();
        url.append(IFormINIConfiguration.getM_hINIHashMap().get("ODImageServiceUri")).append("/v1/getdocumentbuffer");
        Map<String, String> headers = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        Map<String, String> pathParams = new HashMap<>();
        queryParams.put("cabinetName", iformSession.getM_strCabinetName());
        String strOutPutJSON = IFormRestCallBroker.executeRestCall(wfInputJson.toString(), url.toString(), httpMethod, headers, queryParams,
                pathParams);
        JSONObject outPutJSON = new JSONObject(strOutPutJSON);
        int status = outPutJSON.optInt("status");
        if (status != 0) {
            throw new Exception(outPutJSON.optString("error"));
        } 
        byte[] decodedBytes = Base64.getDecoder().decode(outPutJSON.optString("documentStream"));
        if (documentStream == null) {
            documentStream = new ByteArrayOutputStream(decodedBytes.length);
        }
        documentStream.write(decodedBytes, 0, decodedBytes.length);       
    }

    /**
     * Requests the DMS user through the gateway with a GET whose body is an empty JSON object.
     * Locale and cabinet go as headers and the cabinet also as a query parameter. The reply is
     * returned unparsed, and exceptions propagate.
     */
    public static String NGOConnectSuperUserJson(String appServerAddress, int appServerPort, String cabinetName, String locale) throws Exception {
        JSONObject jsonObj = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", locale);
        headers.put("Tenant-Id", cabinetName);
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("cabinetName", cabinetName);
        Map<String, String> pathParams = new HashMap<>();
        String httpMethod = "GET";
        StringBuilder url = new StringBuilder();
        url.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"))
                .append("/user-service-context/users/dmsuser");

        String strOutputJSON = IFormRestCallBroker.executeRestCall(jsonObj.toString(), url.toString(), httpMethod, headers,
                queryParams, pathParams);
        return strOutputJSON;
    }

    public static String NGOReConnectSuperUserJson(String appServerAddress, int appServerPort, String cabinetName,
            String locale, String DMSSessionId) throws Exception {
        // POSTs an empty JSON body to the gateway's routing-info update, passing the DMS session
        // id in the DMSSessionId header alongside the locale and tenant headers. The reply is
        // returned unparsed, and exceptions propagate.
        JSONObject jsonObj = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", locale);
        headers.put("Tenant-Id", cabinetName);
        headers.put("DMSSessionId", DMSSessionId);
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("cabinetName", cabinetName);
        Map<String, String> pathParams = new HashMap<>();
        String httpMethod = "POST";
        StringBuilder url = new StringBuilder();
        url.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"))
                .append("/user-service-context/users/update-routing-info");
        String strOutputJSON = IFormRestCallBroker.executeRestCall(jsonObj.toString(), url.toString(), httpMethod, headers,
                queryParams, pathParams);
        return strOutputJSON;
    }

    
}
