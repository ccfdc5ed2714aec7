/*
 * Serves data and event requests from a rendered form. execute reads query text from request
 * parameters, or from a control's configured DB linking entry, and screens it for certain
 * keywords. It then runs the query through DatabaseUtil and returns the rows as JSON, or pushes
 * them into a table, list view or combo through the session's IFormAPIHandler. executeServerEvent
 * and executeCustomService create a server event handler through IFormContext when the session has
 * none, store it and its form reference in the IFormSession, and return the custom code's output
 * along with any queued API calls. The IFormSession and IFormViewer are read from the HTTP
 * session, so a form session must exist before any of these calls.
 */
package com.garlevel.iforms.api;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Groups static entry points only; there are no fields, so Serializable adds no state.
 */
public class IFormAPI implements Serializable {
    /**
     * Picks one action by testing, in order, requestString, cacheRequestString, updateString,
     * setDataString, then controlId together with setTableData. The first non-null one is run;
     * when none matches, the method returns null.
     */
    public static Object execute(HttpServletRequest request, HttpServletResponse response) {
        // The session supplies the cabinet name for logging and is passed to every DatabaseUtil
        // call below.
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID( request));
        JSONObject jsonObj = null;
        String requestString = null;
        String cacheRequestString = null;
        String updateString = null;
        String setDataString = null;
        String setTableData = null;
        String token = request.getHeader("Authorization");
        // query texts are only taken from requests carrying a valid token
        if (token!=null && !token.isEmpty()) {
            if(HazelCastUtility.validateToken(token)){
                requestString = request.getParameter("getquery");
                cacheRequestString = request.getParameter("getcachedquery");
                updateString = IFormUtility.TO_SANITIZE_STRING(request.getParameter("savequery"),true);
                setDataString = request.getParameter("setdata");
                setTableData = IFormUtility.escapeHtml4(request.getParameter("setTableData"));
            }
        }
        String controlId = IFormUtility.escapeHtml4(request.getParameter("controlId"));
        IFormUtility.escapeHtml4(request.getParameter("syncFlag"));
        IFormUtility.escapeHtml4(request.getParameter("likeSearch"));
        IFormUtility.escapeHtml4(request.getParameter("keyCount"));
        // Index selects an entry in a control's DB linking list; the literal text "undefined"
        // counts as no index.
        String index = request.getParameter("Index");
        String controls="";
        String eventControl = "";
        EControl control = null;
        ArrayList<ColumnInfo> columninfo = null;
        IFormViewer formviewer = (IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
        // A DB linking query overwrites requestString or cacheRequestString. Because requestString
        // is tested first below, a getquery parameter still wins over a cached linking query.
        if (index != null && !index.equals("undefined")) {
            String DBLinkingControlId = IFormUtility.escapeHtml4(request.getParameter("DBLinkingControl"));
            EControl DBlinkingControl = (EControl)IFormUtility.getFormField(DBLinkingControlId, formviewer);
            String DBLinkingEvent = request.getParameter("DBLinkingEvent");
            String DBLinkingQuery="";
           try{
               // Walks the event infos and uses the first whose type matches DBLinkingEvent,
               // ignoring case. For example, Index "1" picks the second DB linking entry of that
               // event.
               if (DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0) {
                   for (int j = 0; j < DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().size(); j++) {
                       if (DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_strEventType().equalsIgnoreCase(DBLinkingEvent)) {
                           DBLinkingQuery = DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_arrDBLinkingInfo().get(Integer.parseInt(index)).getM_strQuery();
                           controls = DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_arrDBLinkingInfo().get(Integer.parseInt(index)).getM_strControls();

                           // The linking entry's controls text is used as a field id to find the
                           // control that receives the result.
                           control = (EControl) IFormUtility.getFormField(controls, formviewer);
                           // The caching flag routes the query to the cached-data branch instead
                           // of a live query.
                           if (DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j).getM_arrDBLinkingInfo().get(Integer.parseInt(index)).isM_bCaching() == true) {
                               cacheRequestString = DBLinkingQuery;
                               break;
                           } else {
                               requestString = DBLinkingQuery;
                               break;
                           }
                       }
                   }
               }
           }catch(Exception ex){
               // Any failure here ends the request with null, including an unknown control, a
               // non-numeric or out-of-range Index, or a missing entry. The log records whatever
               // query text had been found so far.
               ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceDesigner", "Invalid parameters in DB Linking Event -->" + DBLinkingQuery);
               return null;
           }
        }

        int icheckSum =0;
        List<List<String>> lsdata = null;
        if (requestString != null) {
            // A control named by controlId replaces the DB linking target whenever it can be
            // found.
            if (IFormUtility.getFormField(controlId, formviewer) != null){
                control = (EControl)IFormUtility.getFormField(controlId, formviewer);
            }
           // Lowercases the query and rejects it with null if it contains "drop ", "alter ",
           // "truncate ", "update " or "delete ". For example, "DELETE FROM emp" becomes "delete
           // from emp", matches "delete ", and returns null, while "SELECT name FROM emp" passes.
           if (requestString.toLowerCase().indexOf("drop ") == -1 && requestString.toLowerCase().indexOf("alter ") == -1 && requestString.toLowerCase().indexOf("truncate ") == -1 && requestString.toLowerCase().indexOf("update ") == -1 && requestString.toLowerCase().indexOf("delete ") == -1) {
                lsdata = DatabaseUtil.getDataFromDataSource(requestString, objIFormSession);
                // For table and listView controls, the rows are not returned directly. They are
                // mapped to grid rows and queued with addDataToGrid, and the handler's API list is
                // returned instead.
                if (control != null && (control.getControlType().equals("table") || control.getControlType().equals("listView"))) {
                    String tableControlId = control.getControlId();
                    // A non-empty custom control id replaces the control id as the grid target.
                    if(control.getM_objControlStyle().getM_strCustomControlId() != null &&  !control.getM_objControlStyle().getM_strCustomControlId().equals("")){
                        tableControlId = control.getM_objControlStyle().getM_strCustomControlId();
                    }
                    // The column info gives the name and position used for each value of a row.
                    columninfo = ((ETableControl)control).getObj_eTableModal().getM_arrColumnInfo();
                    objIFormSession.getFid();
                    ((IFormAPIHandler)objIFormSession.getObjFormReference()).getAPIList().clear();
                    ((IFormAPIHandler)objIFormSession.getObjFormReference()).addDataToGrid(tableControlId, constructJSONArray(lsdata,columninfo));
                    // The API list was cleared just before, so it holds only this grid update.
                    return ((IFormAPIHandler)objIFormSession.getObjFormReference()).getAPIList();
                } else if (control != null && control.getControlType().equals("combo") && lsdata.size()>0){
                        for (int i = 0; i < lsdata.size(); i++) {
                            int colSize = lsdata.get(i).size();
                            // With one column, that value is passed twice, as both label and
                            // value.
                            if(colSize > 1) {
                                try {
                                    // Two columns map to two arguments, three to three, and four
                                    // or more to the first four; any extra columns are ignored.
                                    // For example, row ["IN","India"] becomes addItemInCombo(id,
                                    // "IN", "India").
                                    if (colSize == 2) {
                                        ((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(), lsdata.get(i).get(0), lsdata.get(i).get(1));
                                    } else if(colSize == 3) {
                                        ((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(), lsdata.get(i).get(0), lsdata.get(i).get(1), lsdata.get(i).get(2));
                                    } else{
                                        ((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(), lsdata.get(i).get(0), lsdata.get(i).get(1), lsdata.get(i).get(2), lsdata.get(i).get(3));
                                    }
                                } catch (Exception | Error ex) {
                                    // An error on one row is logged and the loop goes on with the
                                    // next row.
                                    ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
                                }
                            }else{
                                // The lsdata.size()>0 test above means a row exists here, but
                                // get(0) still expects the row to have a value.
                                try {
                                    ((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(), lsdata.get(i).get(0), lsdata.get(i).get(0));

                                } catch (Exception | Error ex) {
                                    ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
                                }
                            }
                        }

                }
            }else{
               return null;
            }
            // Combo results and results with no matching control are also returned as column-keyed
            // JSON.
            return constructJSON(lsdata);
        } else if (cacheRequestString != null) {
           // Cached queries get the same five-keyword screen, but their rows come from
           // getCachedData.
           if (cacheRequestString.toLowerCase().indexOf("drop ") == -1 && cacheRequestString.toLowerCase().indexOf("alter ") == -1 && cacheRequestString.toLowerCase().indexOf("truncate ") == -1 && cacheRequestString.toLowerCase().indexOf("update ") == -1 && cacheRequestString.toLowerCase().indexOf("delete ") == -1) {
                lsdata = DatabaseUtil.getCachedData(cacheRequestString, objIFormSession);
                return constructJSON(lsdata);
            }else{
               return null;
           }
        } else if (updateString != null) {
           // Save queries are screened only for drop, alter and truncate, since they are expected
           // to change data. The response carries the count of affected rows.
           if (updateString.toLowerCase().indexOf("drop ") == -1 && updateString.toLowerCase().indexOf("alter ") == -1 && updateString.toLowerCase().indexOf("truncate ") == -1) {
                int updatedCount = DatabaseUtil.saveDataInDataSource(updateString, objIFormSession);
                return constructJSON(updatedCount);
            }else{
               return null;
           }
        } else if (setDataString != null) {
           // setdata gets the same three-keyword screen as savequery but is read like a query,
           // returning its rows.
           if (setDataString.toLowerCase().indexOf("drop ") == -1 && setDataString.toLowerCase().indexOf("alter ") == -1 && setDataString.toLowerCase().indexOf("truncate ") == -1) {
                IFormUtility.escapeHtml4(request.getParameter("controls"));
                lsdata = DatabaseUtil.getDataFromDataSource(setDataString, objIFormSession);
                return constructJSON(lsdata);
            }else{
               return null;
           }
        }
        else if (controlId != null && setTableData != null) {
            // Runs only when a token-validated setTableData value is present together with a
            // controlId.
            lsdata = DatabaseUtil.getDataFromDataSource(setTableData, objIFormSession);
            return constructJSON(lsdata);
        }
        // jsonObj is never assigned, so this returns null.
        return jsonObj;
    }

    /**
     * Handles a custom server event request by passing it to the form's server event handler.
     */
    public static JSONObject executeServerEvent(String fromEvent,
                                                String eventOriginator,
                                                String eventType,
                                                String eventData,
                                                HttpServletRequest request,
                                                HttpServletResponse response,
                                                WDGeneralData objGeneralData,
                                                String wdModelKey) {

        // fid is used only when a new IFormAPIHandler has to be built for this form.
        String fid = IFormUtility.getIFormUID(objGeneralData);
        String outResponse = "";
        JSONObject responseObject = new JSONObject();
        // Any other fromEvent value skips all work and returns an empty JSON object.
        if (fromEvent != null && fromEvent.equalsIgnoreCase("executeServerEvent")) {

            IFormServerEventHandler objCustomCodeInstance = null;
            IFormSession objSession = (IFormSession)request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

            // When the session has a non-empty application name, the stored handler is ignored and
            // a new one is built on every call. Otherwise the stored handler is reused.
            if (objSession.getM_strApplicationName() != null && !objSession.getM_strApplicationName().isEmpty()){
                objCustomCodeInstance = null;
            } else {
                objCustomCodeInstance = objSession.getObjServerEventHandler();
            }

            if (objCustomCodeInstance == null ) {
                // The new reference wraps this request, response, general data and model key. Once
                // getInstance succeeds, both the handler and the reference are stored in the
                // session, where later calls and execute() find them.
                IFormReference objFormReference = new IFormAPIHandler(request, response ,null, fid,objGeneralData, wdModelKey, "");
                try {
                    IFormContext iFormContextObj = new IFormContext();
                    objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
                    objSession.setObjServerEventHandler(objCustomCodeInstance);
                    objSession.setObjFormReference(objFormReference);
                }catch (Exception ex){
                    // If creation fails, the error is logged and objCustomCodeInstance stays null,
                    // so no event runs. The response is then an empty object.
                    ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
                }
            }
            ((IFormAPIHandler)objSession.getObjFormReference()).setRequest(request);
            // The API list is cleared first so that APIData carries only the calls the custom code
            // makes during this event.
            if (objCustomCodeInstance != null){
                ((IFormAPIHandler)objSession.getObjFormReference()).getAPIList().clear();
                try {
                    outResponse = objCustomCodeInstance.executeServerEvent(objSession.getObjFormReference(), eventOriginator, eventType, eventData);
                    // The "error" flag is set to "false" only after the handler returns. On an
                    // exception it becomes "true", and responseData stays "".
                    responseObject.put("error", "false");

                }catch (Exception ex){
                    responseObject.put("error", "true");
                    ApplicationLogger.writeErrorLog(objSession.getM_strCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
                }
                // A null return from the custom code is sent as an empty string.
                if (outResponse == null) {
                    outResponse = "";
                }
                responseObject.put("responseData", outResponse);
                // APIData is added only when the custom code queued at least one API call.
                if (!((IFormAPIHandler) objSession.getObjFormReference()).getAPIList().isEmpty()) {
                    responseObject.put("APIData", ((IFormAPIHandler) objSession.getObjFormReference()).getAPIList());
                }
            }
        }
        return responseObject;
    }

    /**
     * Turns each row into an object keyed by column name, taking values by position. A column
     * whose insertion order flag is "Y" gets "0" instead of the row value. For example, columns
     * [SNo(Y), Name] with row ["7","Ann"] give {"SNo":"0","Name":"Ann"}.
     */
    public static JSONArray constructJSONArray(List<List<String>> lsdata, ArrayList<ColumnInfo> columninfo) {
        JSONArray jSONArray = new JSONArray();
        int numOfRows = lsdata.size();
        int numOfCols = columninfo.size();
        List colData = null;
        JSONObject jsonObj = null;
        // No rows or no columns gives an empty array. Each row must hold at least as many values
        // as there are columns.
        if(numOfRows > 0 && numOfCols > 0){
            for (int i = 0; i < numOfRows; i++) {
                colData = new ArrayList();
                jsonObj = new JSONObject();
                for (int j = 0; j < numOfCols; j++) {
                    if(columninfo.get(j).getM_strInsertionOrderId().equals("Y")){
                        jsonObj.put(columninfo.get(j).getM_strColumnName(), "0");
                    }else{
                        jsonObj.put(columninfo.get(j).getM_strColumnName(), lsdata.get(i).get(j));
                    }
                }
                jSONArray.add(jsonObj);
            }
        }
        return jSONArray;
    }

    /**
     * Transposes rows into columns keyed by column index, using the first row's width as the
     * column count. For example, [["1","a"],["2","b"]] becomes {0:["1","2"], 1:["a","b"]}, and an
     * empty list gives an empty object.
     */
    public static JSONObject constructJSON(List<List<String>> lsdata){
        JSONObject jsonObj = new JSONObject();
        List colData = null;
        if(lsdata.size() > 0){
            int colSize = lsdata.get(0).size();
            for(int j = 0; j < colSize; j++){
                colData = new ArrayList();
                for(int i=0; i<lsdata.size(); i++ ){
                    colData.add(lsdata.get(i).get(j));
                }
                jsonObj.put(j, colData);
            }
        }
        return jsonObj;
    }

    /**
     * Wraps the affected-row count from a save under "updatedCount".
     */
    public static JSONObject constructJSON(int updatedCount) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("updatedCount", updatedCount);
        return jsonObj;
    }

    /**
     * Runs a form's custom service through the same session-stored handler as server events.
     * Unlike executeServerEvent, it reuses a stored handler whatever the application name, and
     * builds a new one with an empty model key.
     */
    public static JSONObject executeCustomService(HttpServletRequest request,
                                                  HttpServletResponse response,
                                                  String inputXML, FormDef formDef,
                                                  String controlName, String eventType, WDGeneralData objGeneralData) {
        JSONObject responseObject = new JSONObject();
        String outResponse = "";
        // Every step is inside this try, so any exception is logged and the response built so far
        // is returned, possibly empty.
        try{
            IFormSession objSession =
                    (IFormSession)request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

            IFormServerEventHandler objCustomCodeInstance =
                    objSession.getObjServerEventHandler();
            if (objCustomCodeInstance == null) {
                IFormReference objFormReference = new IFormAPIHandler(request, response, null, IFormUtility.getIFormUID(objGeneralData), objGeneralData,"","");
                try {
                    IFormContext iFormContextObj = new IFormContext();
                    objCustomCodeInstance=iFormContextObj.getInstance(objFormReference);
                    objSession.setObjServerEventHandler(objCustomCodeInstance);
                    objSession.setObjFormReference(objFormReference);
                } catch (Exception ex) {
                    // The cabinet name for this log comes from the reference just built, since the
                    // session holds none yet.
                    ApplicationLogger.writeErrorLog(objFormReference.getCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
                }
            }
            if (objCustomCodeInstance != null){
                ((IFormAPIHandler)objSession.getObjFormReference()).getAPIList().clear();
                // The API list is cleared just before, so APIData reflects only this service call.
                outResponse = objCustomCodeInstance.executeCustomService(formDef,objSession.getObjFormReference(),inputXML,controlName,eventType);
            }
            // responseData is set even when no handler could be created, in which case it is "".
            responseObject.put("responseData", outResponse);
            // APIData is included only when the service queued API calls.
            if (!((IFormAPIHandler)objSession.getObjFormReference()).getAPIList().isEmpty()){
                responseObject.put("APIData", ((IFormAPIHandler)objSession.getObjFormReference()).getAPIList());
            }
        }catch (Exception ex){
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in  executeCustomService IFormAPI: executeCustomService()..." + ex.getMessage(), ex);

        }
        return responseObject;
    }
}
