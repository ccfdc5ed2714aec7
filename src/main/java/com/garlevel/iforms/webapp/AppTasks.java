/*
 * Carries out the server-side steps of a form run as a stand-alone application rather than as an
 * opened work item. performOperation sends each named operation to a handler, and the handlers
 * read per-user state from the HTTP session: the IFormSession stored under
 * IFormUtility.getIFormSessionUID, the viewer, the workdesk model and the INI map kept as
 * "AppConfigINI". The application's row in the primary table is created by createNewRecord and
 * located by checkApplicationAlreadyFilled; both set the session's application number.
 * updateRecord, insertParentTableDetails and deleteExistingApplication then address the row by
 * that number. Navigation handlers move the user between form files through the session attributes
 * "FormPath" and "SelectionPage", while other handlers send and check one-time passwords, edit
 * document rows in grid models and seed document list tables.
 */
package com.garlevel.iforms.webapp;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.customcontrol.DocumentInfo;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.TileGroup;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.util.IntegrationConstants;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.webclientcodebase.controller.workdesk.WDWorkitems;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Every member is static, so the class is used without instances. The static fields below are
 * shared by all sessions of the web application in this JVM, unlike the per-user state the methods
 * read from the HTTP session.
 */
public class AppTasks implements IFormXMLTags, IntegrationConstants, Serializable{

    /**
     * File contents read by getFormBuffer, keyed by the full file path. No method here removes an
     * entry, so a file is read from disk once and later edits are not seen until the map is
     * replaced through the setter or its entry is removed. A missing file is cached as an empty
     * string as well.
     */
    private static HashMap<String, String> m_objFormBufferMap = new HashMap<>();
    /**
     * Table definitions held as strings. The methods of this class only expose this map through
     * its getter and setter and do not fill it themselves.
     */
    private static HashMap<String, String> m_objTableDefMap = new HashMap<>();
    /**
     * A single DMS session id for the whole JVM. It starts as an empty string and only the setter
     * below changes it.
     */
    private static String m_strDMSSessionId= "";
    // Table definitions read from MDM, keyed by table name; CleanCache and the designer clear it.
    private static HashMap<String, Object> m_objTableJsonDefMap = new HashMap<>();
    // The sequence number getSeqNo gave last.
    private static long m_lLastSeqNo = 0;

    /**
     * @return the m_objTableJsonDefMap
     */
    public static HashMap<String, Object> getM_objTableJsonDefMap() {
        // Hands back the live map, not a copy, so a caller that clears or fills it changes the
        // cache seen by every session.
        return m_objTableJsonDefMap;
    }
    /**
     * @return the m_strDMSSessionId
     */
    public static String getM_strDMSSessionId() {
        return m_strDMSSessionId;
    }

    /**
     * @param aM_strDMSSessionId the m_strDMSSessionId to set
     */
    public static void setM_strDMSSessionId(String aM_strDMSSessionId) {
        m_strDMSSessionId = aM_strDMSSessionId;
    }
    
    /**
     * @return the m_objTableDefMap
     */
    public static HashMap<String, String> getM_objTableDefMap() {
        // Returns the shared map itself, so changes made through it are visible to all other
        // callers.
        return m_objTableDefMap;
    }

    /**
     * @param aM_objTableDefMap the m_objTableDefMap to set
     */
    public static void setM_objTableDefMap(HashMap<String, String> aM_objTableDefMap) {
        // Replaces the reference. Code still holding the previous map keeps reading that old
        // instance.
        m_objTableDefMap = aM_objTableDefMap;
    }

    /**
     * @return the m_objFormBufferMap
     */
    public static HashMap<String, String> getM_objFormBufferMap() {
        // The live cache that getFormBuffer uses. Removing a path from it makes the next
        // getFormBuffer call read the file again.
        return m_objFormBufferMap;
    }

    /**
     * @param aM_objFormBufferMap the m_objFormBufferMap to set
     */
    public static void setM_objFormBufferMap(HashMap aM_objFormBufferMap) {
        // Accepts a raw HashMap and swaps it in as the new cache; getFormBuffer reads its values
        // back as Strings.
        m_objFormBufferMap = aM_objFormBufferMap;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal.
    private static String escapeSqlLiteral(String value) {
        // Null passes straight through. Otherwise each single quote is doubled, so it's becomes
        // it''s, which SQL reads back as it's inside a quoted literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Makes a fresh IFormAPIHandler for the form id and asks IFormContext for the matching server
     * event handler. Both are stored in the form session, so later calls through
     * getObjFormReference and getObjServerEventHandler see them. The form session must already
     * exist under the request's key; without it the handler lookup on the next line fails with a
     * NullPointerException.
     */
    public static IFormReference getAPIHandler(HttpServletRequest request, HttpServletResponse response, String fid) {
        IFormSession objSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        IFormServerEventHandler objCustomCodeInstance = objSession.getObjServerEventHandler();
        IFormReference objFormReference = new IFormAPIHandler(request, response, fid);
        try {
            // The reference is stored before the handler is created. If getInstance throws, the
            // session keeps the new reference together with the previous event handler, and the
            // failure is only logged.
            objSession.setObjFormReference(objFormReference);
            objCustomCodeInstance = new IFormContext().getInstance(objFormReference);
            objSession.setObjServerEventHandler(objCustomCodeInstance);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(objSession.getM_strCabinetName(), "IFormViewer", ex.getMessage(), ex);
        }
        // The result is read back from the session and cast, so the stored reference has to be an
        // IFormAPIHandler. The request is then set on it once more before it is returned.
        objFormReference = ((IFormAPIHandler) objSession.getObjFormReference());
        ((IFormAPIHandler) objSession.getObjFormReference()).setRequest(request);
        return objFormReference;
    }

    // Same as getAPIHandler(request, response, fid) for a form session kept under the given general data.
    public static IFormReference getAPIHandler(HttpServletRequest request, HttpServletResponse response, String fid, WDGeneralData objGeneralData) {
        // The form session is found by the key derived from the general data, not from the
        // request.
        IFormSession objSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        // The extra key passed to the handler has the form <process instance>_<workitem>_wdModel,
        // so P1 and 1 give P1_1_wdModel. Unlike the other overload, this one returns the new
        // handler directly and does not set the request on it again.
        IFormReference objFormReference = new IFormAPIHandler(request, response, request.getSession(), fid, objGeneralData,
                objGeneralData.getM_strProcessInstanceId() + "_" + objGeneralData.getM_strWorkitemId() + "_wdModel", "");
        try {
            objSession.setObjFormReference(objFormReference);
            objSession.setObjServerEventHandler(new IFormContext().getInstance(objFormReference));
        } catch (Exception ex) {
            NGUtil.writeErrorLog(objSession.getM_strCabinetName(), "IFormViewer", ex.getMessage(), ex);
        }
        return objFormReference;
    }

    /**
     * Adds the foreign-key column of a grid's table to the attribute map of a grid row, so the
     * saved row points at its parent. Nothing is added when the form session has no application
     * name or when the table is not found in the form definition. The entry's key is the dotted
     * data class name with dashes in place of dots, followed by a dash and the foreign-key name.
     */
    public static void insertForeignKey(WiAttribHashMap wiAttribMap, ETableControl objTable, HttpServletRequest request, HttpServletResponse response) {
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        if (objIFormSession.getM_strApplicationName() == null || "".equals(objIFormSession.getM_strApplicationName())) {
            return;
        }

        // Example: the data class Loan.Applicant.Address gives dataClassName
        // Loan-Applicant-Address and tableName Address. With the foreign key RefNo, the entry key
        // becomes Loan-Applicant-Address-RefNo.
        String[] valueArray = objTable.getM_strDataClassName().split("\\.");
        String dataClassName = "";
        for (int i = 0; i < valueArray.length; i++) {
            if (i == 0) {
                dataClassName = dataClassName + valueArray[i];
            } else {
                dataClassName = dataClassName + "-" + valueArray[i];
            }
        }
        String tableName = valueArray[valueArray.length - 1];
        // The last segment of the data class name is looked up as a data object of the form. A
        // null result skips the whole step.
        DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), tableName);
        if (tableObject != null) {
            WorkdeskAttribute attribute = new WorkdeskAttribute(((FormEntity) tableObject).getM_strForeignKey(), "121", "1", "N", "", "", ((FormEntity) tableObject).getM_strForeignKey(), "", "");
            // For an advanced modal grid the value comes from the row map kept in the session
            // under <fid>_AdvancedListviewMap. It is the row's insertion order id, not the
            // application number.
            if (objTable.isM_bAdvancedModal()
                    && request.getSession().getAttribute(request.getParameter("fid") + "_AdvancedListviewMap") != null) {
                WorkdeskAttribute tableAttribute = IFormUtility.getControlModelAttribute(objTable, null, request);
                if (tableAttribute != null) {
                     WiAttribHashMap rowMap = (WiAttribHashMap) request.getSession().getAttribute(request.getParameter("fid")+ "_AdvancedListviewMap"); 
                    WorkdeskAttribute attribute1 = (WorkdeskAttribute) rowMap.get("<INS_ORDER_ID>");
                    // A row without an <INS_ORDER_ID> entry gets one. Its id comes from
                    // getUniqueRowId and it is flagged as modified, so the id exists before it is
                    // copied.
                    if (attribute1 == null) {
                        attribute1 = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
                        attribute1.setInsertionOrderId(Integer.parseInt(String.valueOf(getUniqueRowId())));
                        attribute1.setStatus(1);
                        attribute1.setModifiedFlag("Y");
                        rowMap.put("<INS_ORDER_ID>", attribute1);
                    }
                    // A negative id is not copied. deleteDoc negates the ids of rows it marks as
                    // deleted, so for such a row the attribute is stored without a value being set
                    // here.
                    if (attribute1.getInsertionOrderId() >= 0) {
                        attribute.setValue(attribute1.getInsertionOrderId());
                    }
                }
            } else {
                // Otherwise the value is the application number. When the number is still empty, a
                // record is created first so there is one to link to. If that fails, the error is
                // logged and the attribute takes whatever the session then holds, which may still
                // be empty.
                if ("".equals(objIFormSession.getM_strApplicationNo())) {
                    try {
                        createNewRecord(request, response);
                    } catch (Exception ex) {
                        NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer",
                                ex);
                    }
                }
                attribute.setValue(objIFormSession.getM_strApplicationNo());
            }
            // Status 1 and modified flag Y are set on both paths, marking the entry as changed in
            // the same way as the other attributes this class writes into models.
            attribute.setStatus(1);
            attribute.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName + "-" + ((FormEntity) tableObject).getM_strForeignKey(), attribute);
        }
    }

    /**
     * Marks a document row of a document grid as deleted in the workdesk model, matching rows by
     * their DocIndex value against docId. The grid attribute comes from the work item's model, or
     * from the session's advanced listview row map for advanced modal controls. Its list of row
     * maps is scanned from index 1. A match with insertion order id 0 is removed from the list, a
     * match with a positive id stays but has the id negated and flagged, and rows with negative
     * ids are passed over.
     */
    public static void deleteDoc(HttpServletRequest request, HttpServletResponse response) {
        WorkdeskAttribute workdeskAttribute = null;
        IFormSession objFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        IFormViewer objFrmViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
        WDWorkitems wisessionbean = (WDWorkitems) request.getSession().getAttribute("wDWorkitems");
        LinkedHashMap workitemMap = null;
        WorkdeskModel objWorkdeskModel = null;
        String pid = null;
        String wid = null;
        String fid = null;
        String tid = null;
        String ctrid = null;
        String docId = null;
        // If decoding fails, for example because a required parameter is missing, the error is
        // logged and the ids not yet decoded stay null for the lookups below.
        try {
            pid = URLDecoder.decode(request.getParameter("pid"), "UTF-8");
            wid = URLDecoder.decode(request.getParameter("wid"), "UTF-8");
            tid = request.getParameter("tid") == null ? null : URLDecoder.decode(request.getParameter("tid"), "UTF-8");
            fid = URLDecoder.decode(request.getParameter("fid"), "UTF-8");
            ctrid = URLDecoder.decode(request.getParameter("ctrId"), "UTF-8");
            // docId is compared as sent, without URL decoding, unlike the ids above.
            docId = request.getParameter("docId");
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex);
        }
        // The control is cast to EControl here and to ECustomControl further down, so the id must
        // name a custom control.
        EControl objCtrl = (EControl) IFormUtility.getFormField(ctrid, objFrmViewer);
        // The dotted data class name becomes the attribute path used to reach the grid.
        // parseGridValue may rewrite its first element in place.
        String[] valueArray = objCtrl.getM_strDataClassName().split("\\.");
        if (wisessionbean != null) {
            workitemMap = wisessionbean.getWorkItems();
        }
        if (workitemMap != null) {
            // Work items are keyed pid_wid, or pid_wid_tid for a task. For example, pid P1, wid 2
            // and tid 3 give P1_2_3, while an empty or absent tid gives P1_2.
            if (tid == null || tid.isEmpty()) {
                objWorkdeskModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            } else {
                objWorkdeskModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + tid);
            }
        }
        // The template task form falls back to the plain pid_wid entry when no task-specific model
        // was found.
        if ("TemplateTaskForm".equals(fid) && objWorkdeskModel == null && workitemMap != null) {
            objWorkdeskModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        // Advanced modal controls skip the model here and are resolved from the row map below
        // instead.
        if (objWorkdeskModel != null && !objCtrl.isM_bAdvancedModal()) {
            workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
            // A data class path with more than one segment walks down through the nested grid
            // attribute maps.
            if (workdeskAttribute != null && valueArray.length > 1) {
                workdeskAttribute = parseGridValue(workdeskAttribute, valueArray, valueArray.length);
            }
        }
        if (objCtrl.isM_bAdvancedModal()
                && objFormSession.getAdvancedListviewRowMap() != null) {
            workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray,
                    objFormSession.getAdvancedListviewRowMap());

        }
        ArrayList attribArray = null;
        // The grid attribute itself is flagged as modified even when no row turns out to match.
        if (workdeskAttribute != null) {
            workdeskAttribute.setModifiedFlag("Y");
        }
        String dataClassName = ((ECustomControl) objCtrl).getM_strDataClassName();
        if (workdeskAttribute != null) {
            attribArray = (ArrayList) workdeskAttribute.getAttribValue();
        }
        // Rows are read from index 1 onward, so a list with a single element has no rows to check.
        if (attribArray != null && attribArray.size() > 1) {
            ArrayList objStyleList = ((ECustomControl) objCtrl).getStyleList();
            // The outer loop runs over the control's style entries and the inner loop over the
            // rows. Only entries whose property is DocIndex name the column that holds the
            // document index.
            for (int k = 0; k < objStyleList.size(); k++) {
                customStyle objSavedData = (customStyle) objStyleList.get(k);
                for (int i = 1; i < attribArray.size(); i++) {
                    WiAttribHashMap wiAttribMap = (WiAttribHashMap) attribArray.get(i);
                    WorkdeskAttribute insid = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");

                    if ("DocIndex".equals(((customStyle) objStyleList.get(k)).getSelectedProperty())) {
                        WorkdeskAttribute attribute = null;
                        // The column attribute is found in one of three ways. For an advanced
                        // listview it follows the dotted path in the entry's value. For advanced
                        // modal it uses the dashed data class name plus the column. Otherwise it
                        // uses the first path element plus the column; after parseGridValue that
                        // element holds the joined path, so Loan-Docs gives Loan-Docs-DocIndex.
                        if (((ECustomControl) objCtrl).getM_objControlStyle().isM_bAdvancedListview()) {
                            String[] tempvalueArray = objSavedData.getSelectedPropertyValue().split("\\.");
                            attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
                        } else if (((ECustomControl) objCtrl).isM_bAdvancedModal()) {
                            attribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + objSavedData.getSelectedPropertyValue());

                        } else {
                            attribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + objSavedData.getSelectedPropertyValue());
                        }
                        // The original value is compared. Rows whose insertion ids are already
                        // below zero, meaning they were marked before, are skipped.
                        if (attribute.getORGValue().equals(docId) && insid.getInsertionOrderId() >= 0) {
                            workdeskAttribute.setModifiedFlag("Y");
                            // Id 0 removes the row from the list. Any other id is negated, so 7
                            // becomes -7; the row stays, but the >= 0 test above passes it over
                            // next time.
                            if (insid.getInsertionOrderId() == 0) {
                                attribArray.remove(i);
                            } else {
                                insid.setModifiedFlag("Y");
                                insid.setInsertionOrderId(-(insid.getInsertionOrderId()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the DocComment column of the document row whose DocIndex equals docId to the comment
     * parameter and flags it as modified. The grid is reached the same way as in deleteDoc. The
     * differences are that parameters are used as sent, without URL decoding, and that rows are
     * matched whatever their insertion order id.
     */
    public static void UpdateDocComment(HttpServletRequest request, HttpServletResponse response) {
        WorkdeskAttribute workdeskAttribute = null;
        IFormSession objFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        IFormViewer objFrmViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
        WDWorkitems wisessionbean = (WDWorkitems) request.getSession().getAttribute("wDWorkitems");
        LinkedHashMap workitemMap = null;
        WorkdeskModel objWorkdeskModel = null;
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        String tid = request.getParameter("tid");
        String fid = request.getParameter("fid");
        String ctrid = request.getParameter("ctrId");
        String docId = request.getParameter("docId");
        String comment = request.getParameter("comment");
        // The control is cast to ECustomControl directly, so the id has to name a custom control.
        ECustomControl objCtrl = (ECustomControl) IFormUtility.getFormField(ctrid, objFrmViewer);
        String[] valueArray = objCtrl.getM_strDataClassName().split("\\.");
        if (wisessionbean != null) {
            workitemMap = wisessionbean.getWorkItems();
        }
        if (workitemMap != null) {
            if (tid == null || tid.isEmpty()) {
                objWorkdeskModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            } else {
                objWorkdeskModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + tid);
            }
        }
        if ("TemplateTaskForm".equals(fid) && objWorkdeskModel == null && workitemMap != null) {
            objWorkdeskModel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        if (objWorkdeskModel != null && !objCtrl.isM_bAdvancedModal()) {
            workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
            if (workdeskAttribute != null && valueArray.length > 1) {
                workdeskAttribute = parseGridValue(workdeskAttribute, valueArray, valueArray.length);
            }
        }
        if (objCtrl.isM_bAdvancedModal()
                && objFormSession.getAdvancedListviewRowMap() != null) {
            workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray,
                        objFormSession.getAdvancedListviewRowMap());
        }
        if (workdeskAttribute != null) {
            workdeskAttribute.setModifiedFlag("Y");
        }
        ArrayList attribArray = null;
        if (workdeskAttribute != null) {
            attribArray = (ArrayList) workdeskAttribute.getAttribValue();
        }
        // Row maps start at index 1, as in deleteDoc.
        if (attribArray != null && attribArray.size() > 1) {
            for (int i = 1; i < attribArray.size(); i++) {
                WiAttribHashMap wiAttribMap = (WiAttribHashMap) attribArray.get(i);
                // With no style entries there is no DocIndex column to match, so every row is
                // skipped.
                if (objCtrl.getStyleList().size() <= 0) {
                    continue;
                }
                for (int p = 0; p < objCtrl.getStyleList().size(); p++) {
                    customStyle objSavedData = objCtrl.getStyleList().get(p);
                    WorkdeskAttribute insid = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
                    // Only style entries whose property is DocIndex locate the column compared
                    // with docId, found by the same three rules as in deleteDoc.
                    if ("DocIndex".equals(objSavedData.getSelectedProperty())) {
                        WorkdeskAttribute attribute = null;
                        if (objCtrl.getM_objControlStyle().isM_bAdvancedListview()) {
                            String[] tempvalueArray = objSavedData.getSelectedPropertyValue().split("\\.");
                            attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
                        } else if (objCtrl.isM_bAdvancedModal()) {
                            attribute = (WorkdeskAttribute) wiAttribMap.get(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + objSavedData.getSelectedPropertyValue());
                        } else {
                            attribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + objSavedData.getSelectedPropertyValue());
                        }
                        // A match starts a second scan of the style entries to find the DocComment
                        // column of the same row.
                        if (attribute.getORGValue().equals(docId)) {
                            for (int q = 0; q < objCtrl.getStyleList().size(); q++) {
                                customStyle objProp = objCtrl.getStyleList().get(q);
                                if ("DocComment".equals(objProp.getSelectedProperty())) {
                                    WorkdeskAttribute comattribute = null;
                                    // The comment column is located by the same three rules as the
                                    // DocIndex column.
                                    if (objCtrl.getM_objControlStyle().isM_bAdvancedListview()) {
                                            String[] tempvalueArray = objProp.getSelectedPropertyValue().split("\\.");
                                            comattribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
                                    } else if (objCtrl.isM_bAdvancedModal()) {
                                        comattribute = (WorkdeskAttribute) wiAttribMap.get(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + objProp.getSelectedPropertyValue());
                                    } else {
                                        comattribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + objProp.getSelectedPropertyValue());
                                    }
                                    // If the comment parameter is missing, null is stored as the
                                    // value.
                                    comattribute.setValue(comment);
                                    comattribute.setModifiedFlag("Y");
                                    // Only the first DocComment entry is written.
                                    break;
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows a dotted path through nested grid attributes one level per call, building the
     * dash-joined key of each level in valueArray[0]. Example: [Loan, Docs, Row] with length 3
     * first looks up Loan-Docs in Loan's map. With length 2 it then looks up Loan-Docs-Row in that
     * attribute's map, and it returns at length 1. The caller's array is changed, so afterwards
     * element 0 holds the full joined key that deleteDoc and UpdateDocComment use to build column
     * keys.
     */
    private static WorkdeskAttribute parseGridValue(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length) {
        WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
        // valueArray.length - length + 1 picks the next segment: 1 on the first call, 2 on the
        // second, and so on.
        valueArray[0] = valueArray[0] + "-" + valueArray[(valueArray.length - length) + 1];
        workdeskAttribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
        length--;
        if (length > 1) {
            workdeskAttribute = parseGridValue(workdeskAttribute, valueArray, length);
            return workdeskAttribute;
        } else {
            return workdeskAttribute;
        }
    }

    /**
     * Dispatches on the operation name sent by the client. A name matching no branch does nothing
     * and writes no response. Most branches delegate to a method of this class or of
     * CommonUtility; GetDBId and RefreshCaptchaBtn are handled inline.
     */
    public static void performOperation(String operationType, HttpServletRequest req, HttpServletResponse res) {
        if ("UpdateUniqueNo".equals(operationType)) {
            updateUniqueNoInPrimaryTable(req, res);
        } else if ("Authorization".equals(operationType)) {
            CommonUtility.executeButtonEvent(req, res);
        } else if ("CheckExisting".equals(operationType)) {
        	IFormSession objFormSession = (IFormSession) req.getSession().getAttribute(IFormUtility.getIFormSessionUID(req));
            // String.valueOf turns a missing INI key into "null", so the lookup runs unless the
            // key is explicitly N, in any case.
            String deleteOldApplicationData = String.valueOf(getINIMap(req).get("DeleteOldApplicationData"));
            // The existing-application lookup is skipped for NewUser and Link callers. Otherwise
            // it runs and writes its JSON to the response.
            if (!("NewUser".equals(objFormSession.getM_strCallFrom()) || "Link".equals(objFormSession.getM_strCallFrom())) && !"N".equalsIgnoreCase(deleteOldApplicationData)) {
                checkApplicationAlreadyFilled(req, res, true);
            }
        } else if ("Introduce".equals(operationType)) {        	
            // Introduce passes no dto, so the form session is looked up by the request's key.
            introduceApplicationInSystem(null, req, res);
        } else if ("DeleteDoc".equals(operationType)) {
            deleteDoc(req, res);
        } else if ("UpdateDocComment".equals(operationType)) {
            UpdateDocComment(req, res);
        } else if ("NavigationRoute".equals(operationType)) {
            routeToNavigation(req, res);
        } else if ("NavigationSelection".equals(operationType)) {
            routeToNavigationSelector(req, res);
        } else if ("getTileGrpError".equals(operationType)) {
            getTileGrpError(req, res);
        } else if ("GetOTP".equals(operationType)) {
            NGOGetOTPOnEMail(req, res);
        } else if ("CheckOTP".equals(operationType)) {
            CheckOTP(req, res);
        } else if ("ClearOTP".equals(operationType)) {
            ClearOTP(req, res);
        } else if ("NavigateToForm".equals(operationType)) {
            routeToNextForm(req, res);
        } else if ("OpenTransaction".equals(operationType)) {
            OpenTransaction(req, res);
        } else if ("CreateTransaction".equals(operationType)) {
            CreateTransaction(req, res);
        } else if ("Logout".equals(operationType)) {
            logoutApplication(req, res);
        } else if ("GetDBId".equals(operationType)) {
            try {
                // Writes the form session's DMS session id as plain text. On failure it logs the
                // error and writes an empty body instead.
                IFormSession objFormSession = (IFormSession) req.getSession().getAttribute(IFormUtility.getIFormSessionUID(req));
                res.getWriter().print(objFormSession.getM_strSessionId());
            } catch (Exception ex) {
                try {
                    NGUtil.writeErrorLog(getValueFromINI("CabinetName", req), "IFormViewer", "Error in GetDBId :: " + ex.getMessage(), ex);
                    res.getWriter().print("");
                } catch (Exception exc) {
                }

            }
        } else if ("RefreshCaptchaBtn".equals(operationType)) {
            try {
                // Re-renders the named captcha control and writes its HTML. Only IOException is
                // caught here, so other exceptions reach the caller.
                IFormSession objFormSession = (IFormSession) req.getSession().getAttribute(IFormUtility.getIFormSessionUID(req));
                String controlName = req.getParameter("attrname");
                WorkdeskModel objWorkdeskModel = IFormUtility.getWDModel(req);
                FormDef objFormDef = objFormSession.getM_objFormViewer().getM_objFormDef();
                EControl ecaptchaControl = (EControl) objFormDef.getFormField(controlName);
                res.getOutputStream().print(ecaptchaControl.getRenderBlock(objFormDef, objFormSession, objWorkdeskModel).toString());
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Puts the MandatoryText of a tile group, passed through IFormUtility.removeSpecial, into the
     * errorMessage response header. If several members carry MandatoryText the last one wins, and
     * with none the header is empty. An unknown group id fails inside the try, which swallows the
     * error and sets no header.
     */
    public static void getTileGrpError(HttpServletRequest request, HttpServletResponse response) {
        try {
            String message = "";
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            String tileGroupId=request.getParameter("tileGroupId");
            TileGroup tilegrp = objIFormSession.getM_objFormViewer().getM_objFormDef().getM_objTileGroupInfoMap().get(tileGroupId);
            ArrayList<customStyle> tileGroupList = tilegrp.getGroupMembers();
            if (tileGroupList.size() > 0) {
                for (int i = 0; i < tileGroupList.size();i++) {                    
                    if (tileGroupList.get(i).getSelectedProperty().equals("MandatoryText")) {
                        message = tileGroupList.get(i).getSelectedPropertyValue();
                    }
                }
            }
            response.setHeader("errorMessage", IFormUtility.removeSpecial(message));
        } catch (Exception ex) {
        }
    }

    /**
     * Chooses the next form for a navigation control and records it in the session. The parameters
     * JSON supplies DecisionField and FormName, and a decision-field value that is non-empty and
     * not "undefined" or "null" overrides FormName. The current FormPath becomes SelectionPage,
     * the form routeToNavigationSelector returns to, and the new path becomes FormPath. Status and
     * a localised message go back as JSON. Errors, including an invalid form name, are swallowed
     * with no response.
     */
    public static void routeToNavigation(HttpServletRequest request, HttpServletResponse response) {
         ResourceBundle lbls = ResourceBundle.getBundle("ifgen", request.getLocale());
        String nextFormName;
        IFormViewer formViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
        JSONParser jSONParser = new JSONParser();
        JSONObject jsonObj = new JSONObject();
        String formPath;
        try {
            String ctrlId = request.getParameter("controlId");
            IControl myCtrl = IFormUtility.getFormField(ctrlId, formViewer);
            JSONObject parametersJSON = (JSONObject) jSONParser.parse(request.getParameter("parameters"));
            WorkdeskModel wdmodel = IFormUtility.getWDModel(request);
            String decisionField = parametersJSON.get("DecisionField").toString();
            nextFormName = parametersJSON.get("FormName").toString();
            IControl fieldControl = IFormUtility.getFormField(decisionField, formViewer);
            String fieldDecValue = IFormUtility.getValue(fieldControl, wdmodel, request, formViewer, "");
            // For a custom control, the FormName is written into the decision field through the
            // API handler and the method returns at once. Neither the session paths nor the
            // response change.
            if (myCtrl.getControlType().equals("CustomControl")) {
                String fid = request.getParameter("fid");
                IFormReference objAPICaller = getAPIHandler(request, response, fid);
                objAPICaller.setValue(decisionField, nextFormName);
                return;
            }

            // Example: a decision field holding Summary with FormName Details goes to Summary, and
            // an empty field falls back to Details. When both are empty the status is 0, yet the
            // empty name is still turned into a path and stored.
            if (!"".equals(fieldDecValue) && !"undefined".equalsIgnoreCase(fieldDecValue) && !"null".equalsIgnoreCase(fieldDecValue)) {
                nextFormName = fieldDecValue;
                jsonObj.put("status", "1");
                jsonObj.put("message", lbls.getString("AUTH_SUCCESSFUL"));
            } else if ("".equals(nextFormName)) {
                jsonObj.put("status", "0");
                jsonObj.put("message", lbls.getString("AUTH_UNSUCCESSFUL"));
            } else {
                jsonObj.put("status", "1");
                jsonObj.put("message", lbls.getString("AUTH_SUCCESSFUL"));
            }
            formPath = getFormPath(request, nextFormName, false);
            // The form being left is stored as SelectionPage before FormPath is overwritten, so
            // the order of these two writes matters.
            request.getSession().setAttribute("SelectionPage", request.getSession().getAttribute("FormPath"));
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            // When there was no FormPath yet and the session has a caller type, SelectionPage
            // becomes the INI DefaultForm path instead of the null just copied.
            if (!"null".equalsIgnoreCase(objIFormSession.getM_strCallFrom()) && !"".equalsIgnoreCase(objIFormSession.getM_strCallFrom()) && objIFormSession.getM_strCallFrom() != null && request.getSession().getAttribute("FormPath") == null) {
                String selectionFormPath = getFormPath(request, getValueFromINI("DefaultForm", request), false);
                request.getSession().setAttribute("SelectionPage", selectionFormPath);
            }
            // Turns on the selection flag that routeToNavigationSelector turns off.
            objIFormSession.setM_bSelectionEnabled(true);
            request.getSession().setAttribute("FormPath", formPath);
            response.getWriter().print(jsonObj);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns to the form saved as SelectionPage by routeToNavigation or OpenTransaction. That
     * path becomes FormPath, SelectionPage is removed and the selection flag is cleared.
     */
    public static void routeToNavigationSelector(HttpServletRequest request, HttpServletResponse response) {
         ResourceBundle lbls = ResourceBundle.getBundle("ifgen", request.getLocale());
        String nextFormName;
        JSONObject jsonObj = new JSONObject();
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        try {
            // String.valueOf gives "null" for a missing attribute, which is not empty. So the
            // success branch runs in that case too, and FormPath is set to that text.
            nextFormName = String.valueOf(request.getSession().getAttribute("SelectionPage"));
            if (!"".equals(nextFormName)) {
                request.getSession().removeAttribute("SelectionPage");
                objIFormSession.setM_bSelectionEnabled(false);
                jsonObj.put("status", "1");
                jsonObj.put("message", lbls.getString("AUTH_SUCCESSFUL"));
            } else {
                jsonObj.put("status", "0");
                jsonObj.put("message", lbls.getString("AUTH_UNSUCCESSFUL"));
            }
            // FormPath is written on both branches, including the failure branch.
            request.getSession().setAttribute("FormPath", nextFormName);
            response.getWriter().print(jsonObj);
        } catch (Exception ex) {
        }
    }

    /**
     * Points FormPath at the form named in the parameters JSON and answers with status 1. The raw
     * parameter is HTML-escaped before parsing. Bad JSON, a missing FormName or a name that leaves
     * the forms folder is logged, and no response is written.
     */
    public static void routeToNextForm(HttpServletRequest request, HttpServletResponse response) {
        String nextFormName;
        JSONParser jSONParser = new JSONParser();
        JSONObject jsonObj = new JSONObject();
        String formPath;
        String cabinetName = getValueFromINI("CabinetName", request);
        try {
            JSONObject parametersJSON = (JSONObject) jSONParser.parse(IFormUtility.escapeHtml4Str(request.getParameter("parameters")));
            nextFormName = parametersJSON.get("FormName").toString();
            formPath = getFormPath(request, nextFormName, false);
            request.getSession().setAttribute("FormPath", formPath);
            jsonObj.put("status", "1");
            response.getWriter().print(jsonObj);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(cabinetName, "IFormViewer", ex.getMessage(), ex);
        }
    }

    /**
     * Opens an existing transaction for a logged-in user; with no user name it returns without
     * writing anything. For a dynamic journey, the record's stored Stage sets the menu position
     * and two form paths. Otherwise FormPath is the named form, and either the application number
     * or the selected grid row is kept in the session. For widgets it also finds the target in the
     * navigation menu and returns its indices, first/last step flags and rendered HTML.
     */
    public static void OpenTransaction(HttpServletRequest request, HttpServletResponse response) {
        String nextFormName;
        String formPath;
        try {
            IFormViewer formViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
            WorkdeskModel wdmodel = IFormUtility.getWDModel(request);
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            if (objIFormSession.getM_strUserName() == null || "".equals(objIFormSession.getM_strUserName())) {
                return;
            } else {
                JSONObject jsonObj = new JSONObject();
                JSONParser jSONParser = new JSONParser();
                JSONObject parametersJSON = (JSONObject) jSONParser.parse(request.getParameter("parameters"));
                // All parameter values are HTML-escaped before use. A missing key fails on
                // toString, and the error is logged with no reply.
                String MDMTable = StringEscapeUtils.escapeHtml4(parametersJSON.get("MDMTable").toString());
                String TransactionNumber = StringEscapeUtils.escapeHtml4(parametersJSON.get("TransactionNumber").toString());
                nextFormName = StringEscapeUtils.escapeHtml4(parametersJSON.get("FormName").toString());
                formPath = getFormPath(request, nextFormName, false);
                String isWidget = StringEscapeUtils.escapeHtml4(parametersJSON.get("ISWidget").toString());
                Boolean isDynamicJourney = Boolean.valueOf(StringEscapeUtils.escapeHtml4((parametersJSON.get("DynamicJourney")).toString()));
                String routeJourneyFormName = StringEscapeUtils.escapeHtml4((parametersJSON.get("routeJourneyColName")).toString());
                String navFormName = StringEscapeUtils.escapeHtml4((parametersJSON.get("navFormColName")).toString());
                // Defaults kept when no stored stage is found: step 0 and sub-step 0.
                String stage="0:0";
                String step="0";
                String substep="0";
                FormDef formDef = formViewer.getM_objFormDef();
                List<Menu> menuList = new ArrayList<>();
                if(isDynamicJourney){
                    // The transaction number is stored as the application number, the filter value
                    // and the session attribute filterVal before the Stage lookup.
                    objIFormSession.setM_strApplicationNo(TransactionNumber);
                    objIFormSession.setFilterVal((TransactionNumber));
                    request.getSession().setAttribute("filterVal", TransactionNumber);
                    DataObjectInterface objPrimaryTab = objIFormSession.getM_objFormViewer().getM_objMainTable().get(0);
                    String query = "Select Stage from " + objPrimaryTab.getEntityName();
                    // The INI map holds the database type under the cabinet name. For mssql the
                    // read is made with(nolock).
                    if ("mssql".equalsIgnoreCase(String.valueOf(getINIMap(request).get(objIFormSession.getM_strCabinetName())).trim())) {
                        query += " with(nolock)";
                    }
                    // The transaction number is quoted through escapeSqlLiteral. The table and key
                    // names come from the form's primary table definition.
                    query += " where " + ((FormEntity) objPrimaryTab).getM_strPrimaryKey() + "='" + escapeSqlLiteral(TransactionNumber) + "'";
                    List<List<String>> objLst = DatabaseUtil.getDataFromDataSource(query, objIFormSession);
                    if (!objLst.isEmpty()) {
                        stage = objLst.get(0).get(0);
                        // Stage has the form step:sub-step, so 2:1 gives step 2 and sub-step 1 for
                        // both the menu data and the stage fields. A value without a colon throws,
                        // and the request ends in the log with no response.
                        step = stage.split(":")[0];
                        substep = stage.split(":")[1];
                        objIFormSession.setMainMenuData(step);
                        objIFormSession.setSubMenuData(substep);
                        objIFormSession.setM_strStage(step);
                        objIFormSession.setM_strSubStage(substep);
                    }
                    objIFormSession.setApplicationRecordCreated("Y");
                    // FormPath becomes the navigation form named in navFormColName, and
                    // SelectionPage the route form from routeJourneyColName. The widget flag in
                    // the reply is forced to No.
                    formPath = getFormPath(request, navFormName, false);
                    request.getSession().setAttribute("FormPath", formPath);
                    jsonObj.put("ISWidget", "No");
                    String routeformPath = getFormPath(request, routeJourneyFormName, false);
                    request.getSession().setAttribute("SelectionPage", routeformPath);
                    objIFormSession.setM_bSelectionEnabled(true);
                }
                else
                {
                    request.getSession().setAttribute("FormPath", formPath);
                    jsonObj.put("ISWidget", isWidget);
                    // MDMTable Yes treats the number as a key of the primary table. Otherwise the
                    // grid named by TransactionSelectionControl is read, and its row at index
                    // SelectedRow is stored as JSON text.
                    if ("Yes".equalsIgnoreCase(MDMTable)) {
                        objIFormSession.setM_strApplicationNo(TransactionNumber);
                        objIFormSession.setFilterVal((TransactionNumber));
                        request.getSession().setAttribute("filterVal", TransactionNumber);
                        objIFormSession.setApplicationRecordCreated("Y");
                    } else {
                        String listviewId = StringEscapeUtils.escapeHtml4((parametersJSON.get("TransactionSelectionControl")).toString());
                        int selectedRow = Integer.parseInt(StringEscapeUtils.escapeHtml4((parametersJSON.get("SelectedRow")).toString()));
                        JSONArray output = objIFormSession.getObjFormReference().getDataFromGrid(listviewId);
                        JSONObject jsonRowData = (JSONObject) output.get(selectedRow);
                        objIFormSession.setSelectedRowData(jsonRowData.toString());
                    }
                    if ("Yes".equalsIgnoreCase(isWidget)) {

                        // The change list is used while the form definition has one that is not
                        // marked as changed. Otherwise the navigation's menu list is used.
                        if (formDef.isChangeList() && !formDef.isListChanged()) {
                            menuList = formDef.getObjChangeList();
                        } else {
                            menuList = formDef.getM_objNav().getObjMenuList();
                        }
                        // Searches top-level menu names first, then the fragment names of their
                        // sub-menus, ignoring case. Example: a name matching the second sub-menu
                        // of the third menu gives parentIndex 2 and childIndex 1. No match leaves
                        // both at -1; the later menuList.get(-1) then throws and is logged.
                        int menuListSize = menuList.size(), parentIndex = -1, childIndex = -1;
                        for (int i = 0; i < menuListSize; i++) {
                            if (nextFormName.equalsIgnoreCase(menuList.get(i).getM_strMenuName())) {
                                parentIndex = i;
                                break;
                            } else if (menuList.get(i).getM_objSubMenuList() != null && menuList.get(i).getM_objSubMenuList().size() > 0) {
                                List<Menu> subMenuList = menuList.get(i).getM_objSubMenuList();
                                for (int j = 0; j < subMenuList.size(); j++) {
                                    if (nextFormName.equalsIgnoreCase(subMenuList.get(j).getObjFragment().getM_strFragname())) {
                                        parentIndex = i;
                                        childIndex = j;
                                        break;
                                    }
                                }
                            }
                            // Stops the outer loop once the inner loop has found a sub-menu.
                            if (parentIndex != -1) {
                                break;
                            }
                        }
                        // The parent index is stored as the stage.
                        objIFormSession.setM_strStage(String.valueOf(parentIndex));
                        jsonObj.put("ParentIndex", parentIndex);
                        // For a top-level match, the sub-stage is 0 and FirstStep is Y for the
                        // first menu. LastStep is Y for the last menu, unless that menu has more
                        // than one sub-menu, which resets it to N.
                        if (childIndex == -1) {
                            jsonObj.put("ChildIndex", "-1");
                            objIFormSession.setM_strSubStage("0");
                            if (parentIndex == 0) {
                                jsonObj.put("FirstStep", "Y");
                            }

                            IFormFragInfo fragmentObj = null;
                            if ((menuList.size() -1) == parentIndex) {
                                jsonObj.put("LastStep", "Y");
                            } 
                            Menu objmenu = menuList.get(parentIndex);
                            // A menu without sub-menus shows its own fragment; otherwise its first
                            // sub-menu's fragment is shown.
                            if (objmenu.getM_objSubMenuList().isEmpty()) {
                                fragmentObj = objmenu.getObjFragment();
                            } else {
                                fragmentObj = objmenu.getM_objSubMenuList().get(0).getObjFragment();
                                if(objmenu.getM_objSubMenuList().size()>1)
                                jsonObj.put("LastStep", "N");
                            }
                            // The form definition and model are filled for the fragment before the
                            // model is read again, so the HTML is built from the new values.
                            CommonUtility.populateFormDefForFragment(request, formViewer.getM_objFormDef(), fragmentObj, objIFormSession);
                            CommonUtility.populateModelForFragment(request, formViewer.getM_objFormDef(), fragmentObj, objIFormSession);
                            wdmodel = IFormUtility.getWDModel(request);
                            // Navigation style Style2 renders the menu's own fragment. Other
                            // styles render the main menu data for the parent index.
                            if (formViewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle().equals("Style2")) {
                            jsonObj.put("widgetHTML", CommonUtility.fetchAndPopulateFragmentData(formViewer.getM_objFormDef(), menuList.get(parentIndex).getObjFragment(), wdmodel, objIFormSession));
                            } else {
                                jsonObj.put("widgetHTML", CommonUtility.populateMainMenuData(formViewer.getM_objFormDef(), wdmodel, objIFormSession, menuList, parentIndex));
                            }
                        } else {
                            // For a sub-menu match, the sub-stage is the child index. FirstStep is
                            // set for 0/0 and LastStep for the last sub-menu of the last menu.
                            // Both the parent menu HTML and the fragment HTML are returned.
                            jsonObj.put("ChildIndex", childIndex);
                            objIFormSession.setM_strSubStage(String.valueOf(childIndex));
                            if ((parentIndex == 0 && childIndex == 0)) {
                                jsonObj.put("FirstStep", "Y");
                            }

                            IFormFragInfo fragmentObj = menuList.get(parentIndex).getM_objSubMenuList().get(childIndex).getObjFragment();
                            if ((menuList.size() -1) == parentIndex && (menuList.get(parentIndex).getM_objSubMenuList().size()-1) == childIndex) {
                                jsonObj.put("LastStep", "Y");
                            } 
                            CommonUtility.populateFormDefForFragment(request, formViewer.getM_objFormDef(), fragmentObj, objIFormSession);
                            CommonUtility.populateModelForFragment(request, formViewer.getM_objFormDef(), fragmentObj, objIFormSession);
                            wdmodel = IFormUtility.getWDModel(request);
                            jsonObj.put("parenttHTML", CommonUtility.populateMainMenuData(formViewer.getM_objFormDef(), wdmodel, objIFormSession, menuList, parentIndex));
                            jsonObj.put("widgetHTML", CommonUtility.fetchAndPopulateFragmentData(formViewer.getM_objFormDef(), fragmentObj, wdmodel, objIFormSession));
                        }

                    }}

                // The JSON is written on both the dynamic and the plain path. The widget keys
                // appear only when ISWidget is Yes.
                response.getWriter().print(jsonObj);
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex);
        }
    }

    /**
     * Starts a new transaction. FormPath points at the named form, and the session's application
     * number and created flag are reset, so insertForeignKey, which creates a record when the
     * number is empty, will make a new one.
     */
    public static void CreateTransaction(HttpServletRequest request, HttpServletResponse response) {
        String nextFormName;
        JSONParser jSONParser = new JSONParser();
        JSONObject jsonObj = new JSONObject();
        String formPath;
        String cabinetName = getValueFromINI("CabinetName", request);
        try {
            JSONObject parametersJSON = (JSONObject) jSONParser.parse(IFormUtility.escapeHtml4Str(request.getParameter("parameters")));
            // Without an HTTP session, getSession(false) gives null and this call fails and is
            // logged. A form session that is missing is tolerated below.
            IFormSession objFormSession = (IFormSession) request.getSession(false).getAttribute(IFormUtility.getIFormSessionUID(request));
            nextFormName = parametersJSON.get("FormName").toString();
            formPath = getFormPath(request, nextFormName, false);
            request.getSession().setAttribute("FormPath", formPath);
            if(objFormSession != null) {
                objFormSession.setApplicationRecordCreated("N");
                objFormSession.setM_strApplicationNo("");
            }
            jsonObj.put("status", "1");
            response.getWriter().print(jsonObj);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(cabinetName, "IFormViewer", ex.getMessage(), ex);
        }
    }

    /**
     * Sends NGODisconnectCabinet for the form session's DMS session id and returns the server's
     * output XML, or an empty string if the call fails. The INI values are read before the try, so
     * a missing or non-numeric AppServerPort throws NumberFormatException to the caller.
     */
    public static String disconnectUser(HttpServletRequest request, IFormSession objIFormSession) {
        String appServerAddress = getValueFromINI("AppServerAddress", request);
        int appServerPort = Integer.parseInt(getValueFromINI("AppServerPort", request));
        String cabinetName = getValueFromINI("CabinetName", request);
        try {
            IFormInputXml wfInputXml = new IFormInputXml();
            wfInputXml.appendStartCallName("NGODisconnectCabinet", "Input");
            wfInputXml.appendTagAndValue("CabinetName", cabinetName);
            wfInputXml.appendTagAndValue("UserDBId", objIFormSession.getM_strSessionId());
            wfInputXml.appendEndCallName("NGODisconnectCabinet", "Input");
            return IFormCallBroker.execute(wfInputXml.toString(), appServerAddress, appServerPort);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(cabinetName, "IFormViewer", ex.getMessage(), ex);
        }
        return "";
    }

    //   IBPS APIs Implementation 
    public static JSONObject introduceApplicationInSystem(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
        // cleanSession is read first; at the end it decides whether the user is disconnected or
        // only FormPath is dropped.
        String cleanSession = IFormUtility.escapeHtml4Str(request.getParameter("cleanSession"));
        String deleteApplicationDataOnFinish = getValueFromINI("DeleteApplicationDataOnFinish", request);
        // With a dto, the form session is found through the general data stored under the dto's
        // key; without one, through the request.
        IFormSession objIFormSession = (appViewDto == null) ? (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request))
                : (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID((WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey())));
        IFormServerEventHandler objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
        JSONObject responseObject = new JSONObject();
        // The event handler is created here when the session has none yet. A failure is logged and
        // leaves it null, which skips the custom-code part below.
        if (objCustomCodeInstance == null) {
            IFormReference objFormReference = new IFormAPIHandler(request, response, null);
            try {
                objCustomCodeInstance = new IFormContext().getInstance(objFormReference);
                objIFormSession.setObjServerEventHandler(objCustomCodeInstance);
                objIFormSession.setObjFormReference(objFormReference);
            } catch (Exception ex) {
                NGUtil.writeErrorLog(objFormReference.getCabinetName(), "IFormViewer", ex.getMessage(), ex);
            }
        }

        DataObjectInterface objPrimaryTab = objIFormSession.getM_objFormViewer().getM_objMainTable().get(0);
        String attributeXML = CommonUtility.genFetchWorkItemAttributeXMLFromParentTable(objIFormSession, objPrimaryTab);
        String processVariableXML = CommonUtility.genWFGetParentProcessVariableXML(objIFormSession.getM_objFormViewer().getM_objFormDef(), objIFormSession);

        // Builds the workitem model from the parent table's attributes and the process variables,
        // using the GeneralData XML from getAppData. The model is read back right after.
        WFAttribParser.prepareWorkitemModel(request, processVariableXML, attributeXML, getAppData(request), objIFormSession);
        WorkdeskModel wdmodel = IFormUtility.getWDModel(request);
        // genProcessVariableMap returns the created work items. They are joined with commas for
        // the WorkitemList header, so [W1, W2] gives W1,W2, and WorkitemStatus is true when there
        // is at least one.
        ArrayList<String> workitem = ProcessAppMapping.genProcessVariableMap(appViewDto, attributeXML, objIFormSession, request, response);
        String workitemlist = "";
        Iterator it = workitem.iterator();
        while (it.hasNext()) {
            workitemlist += it.next();
            if (it.hasNext()) {
                workitemlist += ",";
            }
        }
        if (workitem.size() > 0) {
            response.setHeader("WorkitemStatus", "true");
        } else {
            response.setHeader("WorkitemStatus", "false");
        }
        response.setHeader("WorkitemList", workitemlist);

        // The form reference's API list is cleared first, so APIData in the reply holds only the
        // calls custom code makes during this introduction.
        if (objCustomCodeInstance != null) {
            ((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().clear();
            // The first custom hook may return input XML, which is sent to the app server named in
            // the model's general data.
            String inXMLToExecute = objCustomCodeInstance.introduceWorkItemInWorkFlow(objIFormSession.getObjFormReference(), request, response, wdmodel);
            if (inXMLToExecute != null && !inXMLToExecute.isEmpty()) {
                Builder build = new Builder();
                try {
                    String strOutputXml = IFormCallBroker.execute(inXMLToExecute, wdmodel.getM_objGeneralData().getM_strJTSIP(), Integer.parseInt(wdmodel.getM_objGeneralData().getM_strJTSPORT()));
                    Document doc = build.build(new StringReader(IFormUtility.loadXML(strOutputXml)));
                    Element root = doc.getRootElement();
                    Element exception = root.getFirstChildElement("Exception");
                    // MainCode 0 puts the URN, or failing that the ProcessInstanceId, into the
                    // ResponseFromCall header. Any other code puts the exception's Subject into
                    // ResponseErrorFromCall. A reply without an Exception element fails here and
                    // is only logged.
                    if (exception.getFirstChildElement("MainCode") != null) {
                        int mainCode = Integer.parseInt(exception.getFirstChildElement("MainCode").getValue());
                        if (mainCode == 0) {
                            if (root.getFirstChildElement("URN") != null) {
                                response.setHeader("ResponseFromCall", IFormUtility.removeSpecial(root.getFirstChildElement("URN").getValue()));
                            } else if (root.getFirstChildElement("ProcessInstanceId") != null) {
                                response.setHeader("ResponseFromCall", IFormUtility.removeSpecial(root.getFirstChildElement("ProcessInstanceId").getValue()));
                            }
                        } else {
                            if (exception.getFirstChildElement("Subject") != null) {
                                response.setHeader("ResponseErrorFromCall", IFormUtility.removeSpecial(exception.getFirstChildElement("Subject").getValue()));
                            }

                        }
                    }
                } catch (Exception ex) {
                    NGUtil.writeErrorLog(null, "IFormViewer", ex.getMessage(), ex);
                }
            }
            // The second hook's return value becomes the responseData of the returned JSON, with
            // null read as an empty string.
            String outResponse = objCustomCodeInstance.introduceWorkItemInWorkFlow(objIFormSession.getObjFormReference(), request, response);
            if (outResponse == null) {
                outResponse = "";
            }
            responseObject.put("responseData", outResponse);
            if  (!((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().isEmpty()) {
                responseObject.put("APIData", ((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList());
            }
        }
        // Only an INI value of Y, in any case, retires the application record afterwards.
        if (deleteApplicationDataOnFinish != null && "Y".equalsIgnoreCase(deleteApplicationDataOnFinish)) {
            deleteExistingApplication(request, response);
        }
        // cleanSession Y ends the DMS session. Any other value keeps that session and removes
        // FormPath instead.
        if ("Y".equalsIgnoreCase(cleanSession)) {
            disconnectUser(request, objIFormSession);
        } else {
            request.getSession().removeAttribute("FormPath");
        }
        return responseObject;
    }

    /**
     * Retires the application record by rewriting it rather than deleting the row. The row keyed
     * by the application number gets the current stage, and ApplicationName and UserName are set
     * to the marker ----Deleted---, so the user-and-application query in
     * checkApplicationAlreadyFilled no longer finds it. On MainCode 0 the session's application
     * number is cleared and true is returned. Nothing is sent when there is no user name or
     * DeleteOldApplicationData is N, and errors are logged and give false.
     */
    public static boolean deleteExistingApplication(HttpServletRequest request, HttpServletResponse response) {
        boolean isDeleted = false;
        try {
            IFormViewer formViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            String deleteApplication = String.valueOf(getINIMap(request).get("DeleteOldApplicationData"));
            if (objIFormSession.getM_strUserName() == null || "".equals(objIFormSession.getM_strUserName()) || "N".equalsIgnoreCase(deleteApplication)) {
                return isDeleted;
            }
            DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);
            Element rootElement = new Element("CF_UpdateTableData_Input");
            IFormUtility.generateAPIInfo_v2(request, rootElement, objPrimaryTab);
            Element recEle = new Element("Record");
            // Uses row operation code 2, as updateRecord and insertParentTableDetails do;
            // createNewRecord uses 4.
            IFormUtility.generateRowMetaData(recEle, 2, -1);
            Element colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            IFormUtility.fillElementAndAppend(colum, "Type", "2");
            // Value and OriginalValue both carry the application number, which addresses the
            // existing row.
            IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strApplicationNo());
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", objIFormSession.getM_strApplicationNo());
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "Stage");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "ApplicationName");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            IFormUtility.fillElementAndAppend(colum, "Value", "----Deleted---");
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "----Deleted---");
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "UserName");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            IFormUtility.fillElementAndAppend(colum, "Value", "----Deleted---");
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "----Deleted---");
            recEle.appendChild(colum);
            rootElement.appendChild(recEle);
            String outputXML = MDMApi.updateTableData(objIFormSession, rootElement.toXML());
            IFormXMLParser xmlparser = new IFormXMLParser();
            xmlparser.SetInputXML(outputXML);
            boolean success = "0".equals(xmlparser.GetValueOf("MainCode"));
            if (success) {
                objIFormSession.setM_strApplicationNo("");
                return true;
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex);
        }
        return isDeleted;
    }

    /**
     * Request-based entry: the viewer and form session come from the request, and the form id from
     * the fid parameter.
     */
    public static boolean checkApplicationAlreadyFilled(HttpServletRequest request, HttpServletResponse response, boolean isResponseNeeded) {
        IFormViewer formViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        return checkApplicationAlreadyFilled(formViewer, objIFormSession, request.getParameter("fid"), request, response, isResponseNeeded);
    }

    // The application view keeps its session objects under the keys carried by the dto.
    public static boolean checkApplicationAlreadyFilled(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response, boolean isResponseNeeded) {
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        return checkApplicationAlreadyFilled(objIFormSession.getM_objFormViewer(), objIFormSession, IFormUtility.getIFormUID(objGeneralData), request, response, isResponseNeeded);
    }

    /**
     * Looks for the user's existing application record and stores its key as the session's
     * application number. A known transaction number is looked up directly; otherwise it takes the
     * record with the session's user name and application name. With isResponseNeeded, the reply
     * is a sanitised, URL-encoded JSON holding txnid and currentstage, or an empty body when
     * nothing was found. Returns true when a row was found; errors are logged and give false.
     */
    private static boolean checkApplicationAlreadyFilled(IFormViewer formViewer, IFormSession objIFormSession, String fid, HttpServletRequest request, HttpServletResponse response, boolean isResponseNeeded) {
        boolean filled = false;
        try {
            String transactionNo = objIFormSession.getM_strApplicationNo();
            // without a user the application is still found by its number
            if ((objIFormSession.getM_strUserName() == null || "".equals(objIFormSession.getM_strUserName())) && (transactionNo == null || transactionNo.isEmpty())) {
                return filled;
            }
            JSONObject jsonObj = new JSONObject();
            DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);
            String query = "Select " + ((FormEntity) objPrimaryTab).getM_strPrimaryKey() + ", Stage from " + objPrimaryTab.getEntityName() + " where UserName = '" + escapeSqlLiteral(objIFormSession.getM_strUserName()) + "' and ApplicationName = '" + escapeSqlLiteral(objIFormSession.getM_strApplicationName()) + "'";
            // A known transaction number takes precedence over the user query.
            if (transactionNo != null && !transactionNo.isEmpty()) {
                query = "Select " + ((FormEntity) objPrimaryTab).getM_strPrimaryKey() + ", Stage from " + objPrimaryTab.getEntityName() + " where " + ((FormEntity) objPrimaryTab).getM_strPrimaryKey() + " = '" + escapeSqlLiteral(transactionNo) + "'";
            }
            List<List<String>> objLst = getQueryResult(request, response, fid, query);
            if (!objLst.isEmpty()) {
                // If several rows match, the first one is used.
                objIFormSession.setM_strApplicationNo(objLst.get(0).get(0));
                jsonObj.put("txnid", objLst.get(0).get(0));
                jsonObj.put("currentstage", objLst.get(0).get(1));
                filled = true;
            }
            if (isResponseNeeded) {
                String jsonString = "";
                jsonString = jsonObj.toJSONString();
                jsonString = IFormUtility.TO_SANITIZE_STRING(jsonString, true);
                jsonString = URLEncoder.encode(jsonString, "UTF-8");
                response.getWriter().write(objLst.isEmpty() ? "" : jsonString);
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex.getMessage(), ex);
        }
        return filled;
    }

    /**
     * Synchronized on the class, so two concurrent callers cannot both read the same m_lLastSeqNo
     * and return the same number.
     */
    synchronized public static long getSeqNo() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy/HHmmss");
        String strDate = formatter.format(date);
        String[] arr = strDate.split("/");
        // Day, month and the time of day, so a number does not come round again within the day;
        // one asked for in the same second as the last gets the next number after it.
        String seq = arr[0] + arr[1] + arr[3];
        // Example: 5 March at 14:07:09 gives 05, 03 and 140709, which parse as 503140709 because
        // the leading zero is dropped.
        long seqNo = Long.parseLong(seq);
        // Dividing by 1000000 leaves the day-and-month part. A second call in the same second
        // therefore yields 503140710. A number from another day is used even when it is smaller: 1
        // April at 00:00:12 gives 104000012, which is kept after 3103235959.
        if (seqNo <= m_lLastSeqNo && seqNo / 1000000 == m_lLastSeqNo / 1000000) {
            seqNo = m_lLastSeqNo + 1;
        }
        m_lLastSeqNo = seqNo;
        return seqNo;
    }

    /**
     * Returns 0 on every call. insertForeignKey stores this as the insertion order id of a new
     * advanced-modal row, and deleteDoc treats id 0 as a row to remove from the list rather than
     * negate.
     */
    synchronized public static long getUniqueRowId() {
        return 0;
    }

    /**
     * Request-based entry: the workdesk model is the work item pid_wid from the session's
     * WDWorkitems. Without that bean or entry the model is null, and the private overload then
     * fails inside its try and returns false.
     */
    public static boolean createNewRecord(HttpServletRequest request, HttpServletResponse response) throws Exception {
        IFormViewer formViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
        WorkdeskModel wdmodel = null;
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        WDWorkitems wisessionbean = (WDWorkitems) request.getSession().getAttribute("wDWorkitems");
        LinkedHashMap workitemMap = null;
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
        if (wisessionbean != null) {
            workitemMap = wisessionbean.getWorkItems();
        }
        if (workitemMap != null) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        return createNewRecord(formViewer, wdmodel, objIFormSession, request, response);
    }

    // The application view keeps its session objects under the keys carried by the dto.
    public static boolean createNewRecord(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Here the model comes from the session attribute named by the dto, not from WDWorkitems.
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
        return createNewRecord(objIFormSession.getM_objFormViewer(), wdmodel, objIFormSession, request, response);
    }

    /**
     * Inserts a new record in the primary table with four columns: primary key, Stage,
     * ApplicationName and UserName. The same values are copied into the model under
     * <Entity>-<Column> keys. On MainCode 0 the key becomes the session's application number and
     * the record is marked as created; otherwise the code goes into the Error header. Errors are
     * logged and give false.
     */
    private static boolean createNewRecord(IFormViewer formViewer, WorkdeskModel wdmodel, IFormSession objIFormSession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        boolean success = false;
        try {
            DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);
            // The key is the seqNo parameter when it is given, otherwise the next getSeqNo value.
            String seqNo = request.getParameter("seqNo");
            if (seqNo == null || "".equals(seqNo)) {
                seqNo = String.valueOf(getSeqNo());
            }
            Element rootElement = new Element("CF_UpdateTableData_Input");
            IFormUtility.generateAPIInfo_v2(request, rootElement, objPrimaryTab);
            Element recEle = new Element("Record");
            // Uses row operation code 4; updateUniqueNoInPrimaryTable passes the same 4 when it
            // saves the rest of the model.
            IFormUtility.generateRowMetaData(recEle, 4, -1);
            Element colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            IFormUtility.fillElementAndAppend(colum, "Type", "2");
            // When ExtendLogin and SendTranscationId are both Y and an application number is
            // already known, that number is reused as the key.
            if(objIFormSession.getExtendLogin().equals("Y") && objIFormSession.getSendTranscationId().equals("Y") && objIFormSession.getM_strApplicationNo() != null && !"".equalsIgnoreCase(objIFormSession.getM_strApplicationNo())){
                seqNo = objIFormSession.getM_strApplicationNo();
                }
            IFormUtility.fillElementAndAppend(colum, "Value", seqNo);
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            WorkdeskAttribute wdesk = null;
            // The primary entity is kept in the model under its entity name, and its value is a
            // map of column attributes. Both the entity attribute and the map are created on first
            // use.
            wdesk = (WorkdeskAttribute) wdmodel.getAttributeMap().get(((FormEntity) objPrimaryTab).getEntityName());
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute(((FormEntity) objPrimaryTab).getEntityName(), "121", "1", "N", "", null, ((FormEntity) objPrimaryTab).getEntityName(), "", "");
                wdmodel.getAttributeMap().put(((FormEntity) objPrimaryTab).getEntityName(), wdesk);
            }
            WiAttribHashMap hm = null;
            if (wdesk.getAttribValue() != null) {
                hm = (WiAttribHashMap) wdesk.getAttribValue();
            } else {
                hm = new WiAttribHashMap();
                wdesk.setValue(hm);
            }
            // Example: entity AppMain with key RefNo stores the key under AppMain-RefNo, then the
            // stage under AppMain-Stage, and so on.
            wdesk = (WorkdeskAttribute) hm.get(((FormEntity) objPrimaryTab).getEntityName() + "-" + ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute(((FormEntity) objPrimaryTab).getM_strPrimaryKey(), "121", "1", "N", "", "", ((FormEntity) objPrimaryTab).getM_strPrimaryKey(), "", "");
            }
            wdesk.setValue(seqNo);
            hm.put(((FormEntity) objPrimaryTab).getEntityName() + "-" + ((FormEntity) objPrimaryTab).getM_strPrimaryKey(), wdesk);
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "Stage");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            // Stage is the session's stage and sub-stage joined by a colon, so 0 and 0 give 0:0.
            IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
            wdesk = (WorkdeskAttribute) hm.get(((FormEntity) objPrimaryTab).getEntityName() + "-" + "Stage");
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute("Stage", "121", "1", "N", "", "", "Stage", "", "");
            }
            wdesk.setValue(objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
            hm.put(((FormEntity) objPrimaryTab).getEntityName() + "-" + "Stage", wdesk);
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "ApplicationName");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            // ApplicationName comes from the INI map; a missing key is written as the text null.
            IFormUtility.fillElementAndAppend(colum, "Value", String.valueOf(getINIMap(request).get("ApplicationName")));
            wdesk = (WorkdeskAttribute) hm.get(((FormEntity) objPrimaryTab).getEntityName() + "-" + "ApplicationName");
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute("ApplicationName", "121", "1", "N", "", "", "ApplicationName", "", "");
            }
            wdesk.setValue(String.valueOf(getINIMap(request).get("ApplicationName")));
            hm.put(((FormEntity) objPrimaryTab).getEntityName() + "-" + "ApplicationName", wdesk);
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "UserName");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            // NewUser and Link callers without extended login take the new key as their user name,
            // so UserName and the key match.
            if (("NewUser".equals(objIFormSession.getM_strCallFrom()) || "Link".equals(objIFormSession.getM_strCallFrom())) && !objIFormSession.getExtendLogin().equals("Y")) {
                objIFormSession.setM_strUserName(seqNo);
            }
            IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strUserName());
            wdesk = (WorkdeskAttribute) hm.get(((FormEntity) objPrimaryTab).getEntityName() + "-" + "UserName");
            if (wdesk == null) {
                wdesk = new WorkdeskAttribute("UserName", "121", "1", "N", "", "", "UserName", "", "");
            }
            wdesk.setValue(objIFormSession.getM_strUserName());
            hm.put(((FormEntity) objPrimaryTab).getEntityName() + "-" + "UserName", wdesk);
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            recEle.appendChild(colum);
            rootElement.appendChild(recEle);
            // The model already holds the new values when the call is sent, and they are not
            // undone if the call fails.
            String outputXML = MDMApi.updateTableData(objIFormSession, rootElement.toXML());
            IFormXMLParser xmlparser = new IFormXMLParser();
            xmlparser.SetInputXML(outputXML);
            success = "0".equals(xmlparser.GetValueOf("MainCode"));
            if (success) {
                objIFormSession.setM_strApplicationNo(seqNo);
                objIFormSession.setApplicationRecordCreated("Y");
            } else {
                response.setHeader("Error", xmlparser.GetValueOf("MainCode"));
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex);
        }
        return success;
    }

    /**
     * Writes the current stage of the application into its record of the primary table (an
     * update of the row whose primary key is the application number). On submission the stage is
     * written the same way; the work item itself is created by the caller.
     */
    public static boolean updateRecord(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response, Boolean isSubmitApp) throws Exception {
        boolean success = false;
        try {
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
            String applicationNo = objIFormSession.getM_strApplicationNo();
            // With no application number there is no row to address, so false is returned without
            // a call.
            if (applicationNo == null || applicationNo.isEmpty()) {
                return success;
            }
            DataObjectInterface objPrimaryTab = objIFormSession.getM_objFormViewer().getM_objMainTable().get(0);
            Element rootElement = new Element("CF_UpdateTableData_Input");
            IFormUtility.generateAPIInfo_v2(request, rootElement, objPrimaryTab);
            Element recEle = new Element("Record");
            // Uses operation code 2 with the number as both Value and OriginalValue, as in
            // deleteExistingApplication, but writes only Stage besides the key.
            IFormUtility.generateRowMetaData(recEle, 2, -1);
            Element colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            IFormUtility.fillElementAndAppend(colum, "Type", "2");
            IFormUtility.fillElementAndAppend(colum, "Value", applicationNo);
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", applicationNo);
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "Stage");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            recEle.appendChild(colum);
            rootElement.appendChild(recEle);
            String outputXML = MDMApi.updateTableData(objIFormSession, rootElement.toXML());
            IFormXMLParser xmlparser = new IFormXMLParser();
            xmlparser.SetInputXML(outputXML);
            success = "0".equals(xmlparser.GetValueOf("MainCode"));
            if (!success) {
                // A non-zero MainCode is passed back in the Error header.
                response.setHeader("Error", xmlparser.GetValueOf("MainCode"));
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(null, "IFormViewer", ex);
        }
        return success;
    }

    /**
     * Records the device the form was opened from in the form session, where
     * IFormReference.getDeviceInfo reads it: browser, browser version and OS from the User-Agent
     * header, the client address, and the latitude/longitude request parameters when sent.
     */
    public static void updateDeviceInfo(HttpServletRequest request, HttpServletResponse response) {
        try {
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            // Without a form session there is nowhere to store the values, so nothing happens.
            if (objIFormSession == null) {
                return;
            }
            String userAgent = request.getHeader("User-Agent") == null ? "" : request.getHeader("User-Agent");
            // Tokens are tried in order and the first one found wins. Edg/ and OPR/ come before
            // Chrome/ because the User-Agent strings of those browsers also contain Chrome/, and
            // rv: is tried before MSIE.
            String[][] browsers = {{"Edg/", "Edge"}, {"OPR/", "Opera"}, {"Chrome/", "Chrome"}, {"Firefox/", "Firefox"}, {"Version/", "Safari"}, {"rv:", "Internet Explorer"}, {"MSIE ", "Internet Explorer"}};
            String browser = "";
            String browserVersion = "";
            for (String[] b : browsers) {
                int idx = userAgent.indexOf(b[0]);
                if (idx >= 0) {
                    browser = b[1];
                    String rest = userAgent.substring(idx + b[0].length());
                    // The version runs up to the next space, semicolon or closing bracket, so
                    // Firefox/115.0 gives Firefox and 115.0.
                    browserVersion = rest.split("[ ;)]")[0];
                    break;
                }
            }
            String os = "";
            // Android is checked before Linux, and iPhone/iPad before Mac OS, because those
            // User-Agent strings also contain the later words.
            if (userAgent.contains("Windows")) {
                os = "Windows";
            } else if (userAgent.contains("Android")) {
                os = "Android";
            } else if (userAgent.contains("iPhone") || userAgent.contains("iPad")) {
                os = "iOS";
            } else if (userAgent.contains("Mac OS")) {
                os = "Mac OS";
            } else if (userAgent.contains("Linux")) {
                os = "Linux";
            }
            String clientIp = request.getHeader("X-Forwarded-For");
            // A forwarded header wins over the socket address, and only its first entry is kept,
            // so "client, proxy" gives client.
            clientIp = (clientIp == null || clientIp.isEmpty()) ? request.getRemoteAddr() : clientIp.split(",")[0].trim();
            objIFormSession.setBrowser(browser);
            objIFormSession.setBrowserVersion(browserVersion);
            objIFormSession.setOsType(os);
            objIFormSession.setClientIpAddress(clientIp);
            // Coordinates are stored HTML-escaped and only when sent, so earlier values stay
            // otherwise.
            if (request.getParameter("latitude") != null) {
                objIFormSession.setLatitude(IFormUtility.escapeHtml4Str(request.getParameter("latitude")));
            }
            if (request.getParameter("longitude") != null) {
                objIFormSession.setLongitude(IFormUtility.escapeHtml4Str(request.getParameter("longitude")));
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(null, "IFormViewer", ex.getMessage(), ex);
        }
    }

    /**
     * General data of an application (not a work item): the same values getAppData writes as XML,
     * taken from the application's INI map and the form session.
     */
    public static WDGeneralData getAppGeneralData(HttpServletRequest request) {
        HashMap appINIMap = getINIMap(request);
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        WDGeneralData objGeneralData = new WDGeneralData();
        // A missing NoOfRecordsToFetch becomes an empty string here. The batch size below uses
        // String.valueOf directly, so it becomes the text null instead.
        String noOfRecords = String.valueOf((appINIMap.get("NoOfRecordsToFetch") != null) ? appINIMap.get("NoOfRecordsToFetch") : "");
        // the viewer builds the general data of a new session before its IFormSession exists
        if (objIFormSession != null) {
            objIFormSession.setNoOfRecordFetched(noOfRecords);
            objGeneralData.setM_strUserIndex(objIFormSession.getM_strUserIndex());
            objGeneralData.setM_strUserName(objIFormSession.getM_strUserName());
            objGeneralData.setM_strDMSSessionId(objIFormSession.getM_strSessionId());
            objGeneralData.setM_iSiteId(objIFormSession.getM_objIFormCabinetInfo().getM_iSiteId());
            objGeneralData.setM_iVolId(objIFormSession.getM_objIFormCabinetInfo().getM_iVolId());
            objGeneralData.setM_strAppServerType(objIFormSession.getM_objIFormCabinetInfo().getM_strAppServerType());
            objGeneralData.setM_strProcessName(objIFormSession.getM_strApplicationName());
        }
        // Values missing from the INI map are written as the text null.
        objGeneralData.setM_strJTSIP(String.valueOf(appINIMap.get("AppServerAddress")));
        objGeneralData.setM_strJTSPORT(String.valueOf(appINIMap.get("AppServerPort")));
        objGeneralData.setNoOfRecordToFetch(noOfRecords);
        objGeneralData.setM_strBatchSize(String.valueOf(appINIMap.get("NoOfRecordsToFetch")));
        objGeneralData.setM_strEngineName(String.valueOf(appINIMap.get("CabinetName")));
        objGeneralData.setM_strServletPath("");
        objGeneralData.setM_strProcessDefId("");
        // the form keys ("Form_<pid>_<wid>") follow the pid and wid the viewer was opened with, "" without them
        objGeneralData.setM_strProcessInstanceId(request.getParameter("pid") == null ? "" : IFormUtility.escapeHtml4(request.getParameter("pid")));
        objGeneralData.setM_strWorkitemId(request.getParameter("wid") == null ? "" : IFormUtility.escapeHtml4(request.getParameter("wid")));
        objGeneralData.setM_strMode("N");
        return objGeneralData;
    }

    /**
     * Appends the API info and an update Record for the application's row to rootElement, creating
     * a new CF_UpdateTableData_Input when it is null. The record holds the key, Stage,
     * ApplicationName and UserName, plus RouteJourney and NavigationForm when both session paths
     * are set. The element is returned for the caller to send; on errors the error is logged and
     * the element is returned as far as it was built.
     */
    public static Element insertParentTableDetails(HttpServletRequest request, HttpServletResponse response, Element rootElement) throws Exception {
        Element recEle = null;
        try {
            IFormViewer formViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            DataObjectInterface objPrimaryTab = formViewer.getM_objMainTable().get(0);
            String isBackClick = request.getParameter("isBackClick");
            // String.valueOf turns missing attributes into "null", hence the "null" checks below.
            String selectionPage = String.valueOf(request.getSession().getAttribute("SelectionPage"));
            String formPath = String.valueOf(request.getSession().getAttribute("FormPath"));
            if (rootElement == null) {
                rootElement = new Element("CF_UpdateTableData_Input");
            }
            IFormUtility.generateAPIInfo_v2(request, rootElement, objPrimaryTab);
            recEle = new Element("Record");
            IFormUtility.generateRowMetaData(recEle, 2, -1);
            Element colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", ((FormEntity) objPrimaryTab).getM_strPrimaryKey());
            IFormUtility.fillElementAndAppend(colum, "Type", "2");
            IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strApplicationNo());
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", objIFormSession.getM_strApplicationNo());
            recEle.appendChild(colum);
            // A back click leaves the stored Stage unchanged.
            if (isBackClick == null || isBackClick.isEmpty() || "null".equalsIgnoreCase(isBackClick) || "false".equalsIgnoreCase(isBackClick)) {
                colum = new Element("Column");
                IFormUtility.fillElementAndAppend(colum, "Name", "Stage");
                IFormUtility.fillElementAndAppend(colum, "Type", "1");
                IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strStage() + ":" + objIFormSession.getM_strSubStage());
                IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
                recEle.appendChild(colum);
            }
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "ApplicationName");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            IFormUtility.fillElementAndAppend(colum, "Value", String.valueOf(getINIMap(request).get("ApplicationName")));
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            recEle.appendChild(colum);
            colum = new Element("Column");
            IFormUtility.fillElementAndAppend(colum, "Name", "UserName");
            IFormUtility.fillElementAndAppend(colum, "Type", "1");
            IFormUtility.fillElementAndAppend(colum, "Value", objIFormSession.getM_strUserName());
            IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
            recEle.appendChild(colum);
            if (selectionPage != null && !selectionPage.isEmpty() && !"null".equalsIgnoreCase(selectionPage) && formPath != null && !formPath.isEmpty() && !"null".equalsIgnoreCase(formPath)) {
                // Only the file name without .xml is stored, so a path ending in
                // Interfaces/Loan.xml gives Loan.
                selectionPage = selectionPage.substring((selectionPage.lastIndexOf(File.separator) + 1), selectionPage.length());
                selectionPage = selectionPage.split(".xml")[0];
                colum = new Element("Column");
                IFormUtility.fillElementAndAppend(colum, "Name", "RouteJourney");
                IFormUtility.fillElementAndAppend(colum, "Type", "1");
                IFormUtility.fillElementAndAppend(colum, "Value", selectionPage);
                IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
                recEle.appendChild(colum);
                formPath = formPath.substring((formPath.lastIndexOf(File.separator) + 1), formPath.length());
                formPath = formPath.split(".xml")[0];
                colum = new Element("Column");
                IFormUtility.fillElementAndAppend(colum, "Name", "NavigationForm");
                IFormUtility.fillElementAndAppend(colum, "Type", "1");
                IFormUtility.fillElementAndAppend(colum, "Value", formPath);
                IFormUtility.fillElementAndAppend(colum, "OriginalValue", "");
                recEle.appendChild(colum);
            }
            rootElement.appendChild(recEle);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex);
        }
        return rootElement;
    }

    /**
     * Writes to the response whatever generateUpdateTableData returns for the whole attribute map
     * of the current model. The operation code is passed through unchanged.
     */
    public static void updateMDMTable(HttpServletRequest request, HttpServletResponse response, int operation) {
        try {
            WiAttribHashMap attribMap = IFormUtility.getWDModel(request).getAttributeMap();
            Element rootElement = null;
            HashMap hmAOC = new HashMap();
            response.getWriter().write(IFormUtility.generateUpdateTableData(request, response, rootElement, attribMap, false, null, operation, null, hmAOC));
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex);
        }
    }

    /**
     * The record is created first, which sets the application number. Only if that succeeds is the
     * rest of the model saved with operation 4; a failed creation has already set the Error
     * header.
     */
    public static void updateUniqueNoInPrimaryTable(HttpServletRequest request, HttpServletResponse response) {
        try {
            boolean isSuccess = createNewRecord(request, response);
            if (isSuccess) {
                updateMDMTable(request, response, 4);
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getValueFromINI("CabinetName", request), "IFormViewer", ex);
        }
    }

    /**
     * Returns the last selected table flagged as the parent entity, or null when none is flagged.
     */
    public static DataObjectInterface getPrimaryTable(FormDef objFrmDef) {
        DataObjectInterface objData = null;
        for (DataObjectInterface objIterData : objFrmDef.getM_objMDMData().getSelectedTables()) {
            if (objIterData.isM_bParentEntity()) {
                objData = objIterData;
            }
        }
        return objData;
    }

    /**
     * Reads the viewer from the session attribute obj<fid>Viewer. Returns true when a row with
     * filterVal as its key exists in the primary table, and false when the form has no primary
     * table.
     */
    public static boolean isNewInTable(HttpServletRequest request, HttpServletResponse response, String fid, String filterVal) {
        IFormViewer objViewer = (IFormViewer) request.getSession(false).getAttribute("obj" + fid + "Viewer");
        DataObjectInterface primaryTable = AppTasks.getPrimaryTable(objViewer.getM_objFormDef());
        if (primaryTable != null) {
            return isDataExist(request, response, fid, primaryTable, filterVal);
        }
        return false;
    }

    /**
     * Runs a query through the session's form reference, creating one with getAPIHandler when the
     * session has none. Errors are logged and give an empty list, which callers read as no rows.
     */
    public static List<List<String>> getQueryResult(HttpServletRequest request, HttpServletResponse response, String fid, String query) {
        IFormReference objRef = null;
        List<List<String>> objLst = new ArrayList<List<String>>();
        try {
            IFormSession objSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            if (objSession != null) {
                objRef = objSession.getObjFormReference();
            }
            if (objRef == null) {
                objRef = getAPIHandler(request, response, fid);
            }
            objLst = objRef.getDataFromDB(query);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(null, "IFormViewer", "Exception in getQueryResult in AppTasks.." + ex.getMessage(), ex);
        }
        return objLst;
    }

    // The application view passes its dto; the form id is the one of its general data.
    public static boolean isDataExist(HttpServletRequest request, HttpServletResponse response, ApplicationViewDto appViewDto, DataObjectInterface tableEntity, String filterVal) {
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        return isDataExist(request, response, IFormUtility.getIFormUID(objGeneralData), tableEntity, filterVal);
    }

    /**
     * Counts the rows whose primary key equals filterVal. Returns true when the first cell is
     * above 0 and false for an empty result.
     */
    public static boolean isDataExist(HttpServletRequest request, HttpServletResponse response, String fid, DataObjectInterface tableEntity, String filterVal) {
        String query = "Select count(*) from " + tableEntity.getEntityName() + " where " + ((FormEntity) tableEntity).getM_strPrimaryKey() + " ='" + filterVal + "'";
        List<List<String>> objLst = getQueryResult(request, response, fid, query);
        return objLst.isEmpty() ? false : Integer.parseInt(objLst.get(0).get(0)) > 0;
    }

    /**
     * Example: web root /app/ with Loan gives /app/Forms/Interfaces/Loan.xml, or the same under
     * Widgets for a sub-form. A name whose canonical path leaves that folder, such as ../Loan,
     * throws IllegalArgumentException.
     */
    public static String getFormPath(HttpServletRequest request, String formName, boolean isSubForm) {
        String webAppLocation = request.getSession().getServletContext().getRealPath("/");
        String formFolder = webAppLocation + (webAppLocation.endsWith(File.separator) ? "" : File.separator) + "Forms" + File.separator + (isSubForm ? "Widgets" : "Interfaces");
        String formPath = formFolder + File.separator + formName + ".xml";
        if (!isInsideFolder(formFolder, formPath)) {
            throw new IllegalArgumentException("Invalid form name: " + formName);
        }
        return formPath;
    }

    /**
     * Compares canonical paths, which resolve .. and links. The separator is appended to the base
     * so that a sibling such as Interfaces2 does not pass as inside Interfaces. An IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Uses the same root as getFormPath but points at Forms/IFormDirectory/Images, with no check
     * on the result.
     */
    public static String getImagesPath(HttpServletRequest request) {
        String webAppLocation = request.getSession().getServletContext().getRealPath("/");
        return webAppLocation + (webAppLocation.endsWith(File.separator) ? "" : File.separator) + "Forms" + File.separator + "IFormDirectory" + File.separator + "Images";
    }

    /**
     * Returns a form file's text, cached per path. A cache hit returns at once. Otherwise the
     * whole file is read as UTF-8, and the text is cached and returned; a missing or unreadable
     * file gives an empty string, which is cached too. The file is closed in the finally block.
     */
    public static String getFormBuffer(String formBufferPath) {
        String formBuffer = "";
        RandomAccessFile rad = null;
        try {
            if (AppTasks.getM_objFormBufferMap().get(formBufferPath) != null) {
                return AppTasks.getM_objFormBufferMap().get(formBufferPath);
            }
            File f = new File(formBufferPath);
            if (f.exists()) {
                try {
                    rad = new RandomAccessFile(f, "rws");
                    // The byte count is cast from long to int, and the whole file is held in one
                    // array.
                    byte[] b = new byte[(int) f.length()];
                    rad.readFully(b);
                    formBuffer = new String(b, "UTF-8");
                } catch (Exception ex) {
                }

            }
            AppTasks.getM_objFormBufferMap().put(formBufferPath, formBuffer);
        } catch (Exception ex) {
        } finally {
            try {
                if (rad != null) {
                    rad.close();
                }
            } catch (IOException ex) {
            }
        }
        return formBuffer;
    }

    /**
     * Needs an existing HTTP session: without one, getSession(false) gives null and the next call
     * fails with a NullPointerException. Returns null when the session has no AppConfigINI.
     */
    public static HashMap getINIMap(HttpServletRequest request) {
        HttpSession httpSession = request.getSession(false);
        return (HashMap) httpSession.getAttribute("AppConfigINI");
    }

    public static String getValueFromINI(String key, HttpServletRequest request) {
        // A missing key gives the text null, not an empty string. An empty string comes back only
        // when the whole map is missing.
        return (getINIMap(request) != null) ? String.valueOf(getINIMap(request).get(key)) : "";
    }

    // Same as getValueFromINI(key, request), but a missing or empty key gives defaultValue.
    public static String getValueFromINI(String key, String defaultValue, HttpServletRequest request) {
        Object value = (getINIMap(request) != null) ? getINIMap(request).get(key) : null;
        // A missing key or a value of only spaces gives defaultValue. Any other value is returned
        // untrimmed.
        return (value == null || String.valueOf(value).trim().isEmpty()) ? defaultValue : String.valueOf(value);
    }

    /**
     * Builds the GeneralData XML for an application from the INI map and the form session, with
     * fixed flag, user index and mode values and most work item fields left empty. It also stores
     * NoOfRecordsToFetch on the form session. Values are appended as they are, so missing INI keys
     * appear as null.
     */
    public static String getAppData(HttpServletRequest request) {
        HashMap appINIMap = getINIMap(request);
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        objIFormSession.setNoOfRecordFetched(String.valueOf((appINIMap.get("NoOfRecordsToFetch") != null) ? appINIMap.get("NoOfRecordsToFetch") : ""));
        StringBuilder sb = new StringBuilder();
        sb.append("<GeneralData>");
        sb.append("<IsIBPS>Y</IsIBPS>");
        sb.append("<UserIndex>7</UserIndex>");
        sb.append("<Context>").append(objIFormSession.getM_strApplicationName()).append("</Context>");
        sb.append("<UserName>").append(objIFormSession.getM_strUserName()).append("</UserName>");
        sb.append("<JTSIP>").append(appINIMap.get("AppServerAddress")).append("</JTSIP>");
        sb.append("<JTSPORT>").append(appINIMap.get("AppServerPort")).append("</JTSPORT>");
        sb.append("<DMSSessionId>").append(objIFormSession.getM_strSessionId()).append("</DMSSessionId>");
        sb.append("<SiteId>").append(objIFormSession.getM_objIFormCabinetInfo().getM_iSiteId()).append("</SiteId>");
        sb.append("<VolumeId>").append(objIFormSession.getM_objIFormCabinetInfo().getM_iVolId()).append("</VolumeId>");
        sb.append("<NoOfRecordsToFetch>").append(objIFormSession.getNoOfRecordFetched()).append("</NoOfRecordsToFetch>");
        sb.append("<BatchSize>").append(appINIMap.get("NoOfRecordsToFetch")).append("</BatchSize>");
        sb.append("<AppServerType>").append(objIFormSession.getM_objIFormCabinetInfo().getM_strAppServerType()).append("</AppServerType>");
        sb.append("<EngineName>").append(appINIMap.get("CabinetName")).append("</EngineName>");
        sb.append("<ServletPath>").append("").append("</ServletPath>");
        sb.append("<ProcessName>").append(objIFormSession.getM_strApplicationName()).append("</ProcessName>");
        sb.append("<ProcessDefId>").append("").append("</ProcessDefId>");
        sb.append("<ProcessVersion>").append("").append("</ProcessVersion>");
        sb.append("<ActivityName>").append("").append("</ActivityName>");
        sb.append("<QueryActivityName>").append("").append("</QueryActivityName>");
        sb.append("<ActivityId>").append("").append("</ActivityId>");
        sb.append("<ProcessInstanceId>").append("").append("</ProcessInstanceId>");
        sb.append("<WorkitemId>").append("").append("</WorkitemId>");
        sb.append("<TaskName>").append("").append("</TaskName>");
        sb.append("<SubTaskId>").append("").append("</SubTaskId>");
        sb.append("<QueueName>").append("").append("</QueueName>");
        sb.append("<FormName>").append("").append("</FormName>");
        sb.append("<FolderId>").append("").append("</FolderId>");
        sb.append("<TaskId>").append("").append("</TaskId>");
        sb.append("<Mode>").append("N").append("</Mode>");
        sb.append("<JsessionId>").append("").append("</JsessionId>");
        sb.append("<IntroducedBy>").append("").append("</IntroducedBy>");
        sb.append("<CreatedDateTime>").append("").append("</CreatedDateTime>");
        sb.append("<AssignmentType>").append("").append("</AssignmentType>");
        sb.append("<DBType>").append("").append("</DBType>");
        sb.append("</GeneralData>");
        return sb.toString();
    }

    /**
     * Emails a one-time password to the user name given in the parameters JSON. It opens a
     * super-user session, makes a five-digit code, inserts or updates the user's row in
     * MDMApplicationUserTable1, fills the email template and queues the mail. The reply echoes the
     * parameters with status 1, and any exception turns it into status 0 instead.
     */
    public static void NGOGetOTPOnEMail(HttpServletRequest request, HttpServletResponse response) {
        JSONParser jSONParser = new JSONParser();
        JSONObject jsonObj = new JSONObject();
        Reader fr = null;
        BufferedReader br = null;
        try {
            JSONObject parametersJSON = (JSONObject) jSONParser.parse(request.getParameter("parameters"));
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            String userName = StringEscapeUtils.escapeHtml4(parametersJSON.get("UserName").toString());
            String OTPField = StringEscapeUtils.escapeHtml4(parametersJSON.get("OTPField").toString());
            String LOGIN = StringEscapeUtils.escapeHtml4(parametersJSON.get("LOGIN").toString());
            String CANCELLOGIN = StringEscapeUtils.escapeHtml4(parametersJSON.get("CANCELLOGIN").toString());
            String RESEND = StringEscapeUtils.escapeHtml4(parametersJSON.get("RESEND").toString());
            String OTPEXPIRESIN = StringEscapeUtils.escapeHtml4(parametersJSON.get("OTPEXPIRESIN").toString());
            String UserNameControl = StringEscapeUtils.escapeHtml4(parametersJSON.get("UserNameControl").toString());
            String FormName = StringEscapeUtils.escapeHtml4(parametersJSON.get("FormName").toString());
            String GetOTP = StringEscapeUtils.escapeHtml4(parametersJSON.get("GetOTP").toString());
            String IsCaptchaEnabled = StringEscapeUtils.escapeHtml4(parametersJSON.get("IsCaptchaEnabled").toString());
            String CaptchaControl = StringEscapeUtils.escapeHtml4(parametersJSON.get("CaptchaControl").toString());

            jsonObj.put("status", "1");
            jsonObj.put("UserName", userName);
            jsonObj.put("OTPField", OTPField);
            jsonObj.put("LOGIN", LOGIN);
            jsonObj.put("CANCELLOGIN", CANCELLOGIN);
            jsonObj.put("RESEND", RESEND);
            jsonObj.put("OTPEXPIRESIN", OTPEXPIRESIN);
            jsonObj.put("UserNameControl", UserNameControl);
            jsonObj.put("FormName", FormName);
            jsonObj.put("GetOTP", GetOTP);
            jsonObj.put("IsCaptchaEnabled", IsCaptchaEnabled);
            jsonObj.put("CaptchaControl", CaptchaControl);

            String appServerAddress = getValueFromINI("AppServerAddress", request);
            int appServerPort = Integer.parseInt(getValueFromINI("AppServerPort", request));
            String cabinetName = getValueFromINI("CabinetName", request);
            String locale = String.valueOf(request.getLocale());
            String DMSSessionId = "";
            String outxml = "";
            // The output of the super-user connection supplies the DMS session id used for the
            // table and mail calls. The id stays empty if the element is missing.
            outxml = CommonUtility.NGOConnectSuperUser(appServerAddress, appServerPort, cabinetName, locale);
            Builder builder = new Builder();
            Document doc = builder.build(new StringReader(IFormUtility.loadXML(outxml)));
            Element rootNode = doc.getRootElement();
            Element userDBElement = rootNode.getFirstChildElement("DMSSessionId");
            if (userDBElement != null) {
                DMSSessionId = userDBElement.getValue();
            }
            String numbers = "0123456789";
            char[] otp = new char[5];
            // The code is characters 1 to 5 of IFormUtility.MakeUniqueNumber, skipping the first,
            // so a result starting k12345 gives 12345.
            for (int i = 0; i < 5; i++) {
                otp[i] = (IFormUtility.MakeUniqueNumber()).charAt(i + 1);
            }
            String rNum = new String(otp);

            String applicationId = String.valueOf(getINIMap(request).get("ApplicationId"));
            List<List<String>> lsdata = null;
            String requestString = "";
             requestString = "select * from MDMApplicationUserTable1 where username='" + escapeSqlLiteral(userName) + "'";
            lsdata = DatabaseUtil.getDataFromDataSourceWithoutSession(requestString, cabinetName, DMSSessionId, appServerAddress, appServerPort, objIFormSession);
            // With no row for the user a new one is inserted. An existing row has its otp
            // overwritten, so the latest code replaces older ones.
            if (lsdata.size() == 0) {
                requestString = "insert into MDMApplicationUserTable1 values ('" + escapeSqlLiteral(userName) + "','" + rNum + "')";
            } else {
                requestString = "update MDMApplicationUserTable1 set otp=" + rNum + " where username='" + escapeSqlLiteral(userName) + "'";
            }
            int updatedCount = -1;
            updatedCount = DatabaseUtil.saveDataInDataSourceWithoutSession(requestString, cabinetName, DMSSessionId, appServerAddress, appServerPort, objIFormSession);
            String path = request.getServletContext().getRealPath("/");
            String sAppPath = "";
            // An empty real path means the template is looked up under the IFORM_Config_Location
            // setting; otherwise it is under the web root's Forms folder.
            if ("".equals(path)) {
                OFConfigurationLocator config = OFConfigurationLocator.getReference();
                sAppPath = config.getPath("IFORM_Config_Location");
            } else {
                sAppPath = path + (path.endsWith(File.separator) ? "" : File.separator) + "Forms" + File.separator;
            }
            sAppPath = sAppPath + "iformconfig" + File.separator + "emailtemplate.txt";
            String filePath = sAppPath;
            File iniFile = new File(filePath);
            String search1 = "<PASSWORD>";
            String search2 = "<company name>";
            String search3 = "<expiry time>";
            fr = new InputStreamReader(new FileInputStream(iniFile), "utf-8");
            String content = "";
            StringBuilder filetext = new StringBuilder();
            String replace1 = rNum;
            String replace2 = String.valueOf(getINIMap(request).get("ApplicationName"));
            String replace3 = OTPEXPIRESIN + " seconds";
            String line;
            String seperator = System.getProperty("line.seperator");
            br = new BufferedReader(fr);
            // The template's lines are joined with no line break between them before the
            // placeholders are replaced.
            while ((line = br.readLine()) != null) {
                content += line;
            }
            // Replaces the password, company name and expiry placeholders; for example,
            // OTPEXPIRESIN 120 gives 120 seconds.
            content = content.replace(search1, replace1);
            content = content.replace(search2, replace2);
            content = content.replace(search3, replace3);
            IFormInputXml wfInputXml = new IFormInputXml();
            wfInputXml.appendStartCallName("WFAddToMailQueue", "Input");
            wfInputXml.appendTagAndValue("EngineName", cabinetName);
            wfInputXml.appendTagAndValue("SessionId", DMSSessionId);
            wfInputXml.appendTagAndValue("MailFrom", "noreply@mailer.example");
            wfInputXml.appendTagAndValue("MailTo", userName);
            wfInputXml.appendTagAndValue("MailSubject", "OTP for login");
            wfInputXml.appendTagAndValue("MailMessage", content);
            wfInputXml.appendTagAndValue("ContentType", "text/html");
            wfInputXml.appendEndCallName("WFAddToMailQueue", "Input");
            String strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), appServerAddress, appServerPort);
            builder = new Builder();
            doc = builder.build(new StringReader(IFormUtility.loadXML(strOutputXml)));
            rootNode = doc.getRootElement();
            Element status = rootNode.getFirstChildElement("Status");
            // On status 11 the super-user session is reconnected and the mail is queued once more,
            // with a short plain body carrying the code in place of the template.
            if (status != null && status.getValue().equals("11")) {

                DMSSessionId = CommonUtility.NGOReConnectSuperUser(appServerAddress, appServerPort, cabinetName, "", "", "", locale, DMSSessionId);
                wfInputXml = new IFormInputXml();
                wfInputXml.appendStartCallName("WFAddToMailQueue", "Input");
                wfInputXml.appendTagAndValue("EngineName", cabinetName);
                wfInputXml.appendTagAndValue("SessionId", DMSSessionId);
                wfInputXml.appendTagAndValue("MailFrom", "noreply@mailer.example");
                wfInputXml.appendTagAndValue("MailTo", userName);
                wfInputXml.appendTagAndValue("MailSubject", "OTP for login");
                wfInputXml.appendTagAndValue("MailMessage", "OTP for login:" + rNum);
                wfInputXml.appendEndCallName("WFAddToMailQueue", "Input");
                strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), appServerAddress, appServerPort);
            }
            // The reply is written whatever the mail call returned.
            response.getWriter().print(jsonObj);
        } catch (Exception ex) {
            jsonObj.put("status", "0");
            try {
                response.getWriter().print(jsonObj);
            } catch (IOException ioe) {
            }
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Checks a one-time password and logs the user in when it is right. The user name and code
     * must match a row of MDMApplicationUserTable1. When captcha is on, the session's CAPTCHA_CODE
     * must also equal the captcha control's value. A successful createNGOConnection stores the new
     * session id, the user name and the next form's path. Exceptions are swallowed with no reply.
     */
    public static void CheckOTP(HttpServletRequest request, HttpServletResponse response) {
        ResourceBundle lbls = ResourceBundle.getBundle("ifgen", request.getLocale());
        JSONObject jsonObj = new JSONObject();
        try {
            String userNameControlStr = StringEscapeUtils.escapeHtml4(request.getParameter("userName"));
            String otp = request.getParameter("otp");
            String isCaptchaEnabled = request.getParameter("IsCaptchaEnabled");
            String captchaControl = StringEscapeUtils.escapeHtml4(request.getParameter("CaptchaControl"));
            String nextFormName = request.getParameter("nextFormName");
            
            String authCode =  AESEncryption.decrypt("MHUK36hj/iiMQbz3Ie8tKg==","appAuthCode");
            String appServerAddress = getValueFromINI("AppServerAddress", request);
            int appServerPort = Integer.parseInt(getValueFromINI("AppServerPort", request));
            String cabinetName = getValueFromINI("CabinetName", request);
            String locale = getValueFromINI("locale", request);
            String DMSSessionId = "";
            String outxml = "";
            outxml = CommonUtility.NGOConnectSuperUser(appServerAddress, appServerPort, cabinetName, locale);
            Builder builder = new Builder();
            Document doc = builder.build(new StringReader(IFormUtility.loadXML(outxml)));
            Element rootNode = doc.getRootElement();
            Element userDBElement = rootNode.getFirstChildElement("DMSSessionId");
            if (userDBElement != null) {
                DMSSessionId = userDBElement.getValue();
            }
            List<List<String>> lsdata = null;
            String requestString = "";
            requestString = "select * from MDMApplicationUserTable1 where username='" + escapeSqlLiteral(userNameControlStr) + "' and otp='" + escapeSqlLiteral(otp) + "'";
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            lsdata = DatabaseUtil.getDataFromDataSourceWithoutSession(requestString, cabinetName, DMSSessionId, appServerAddress, appServerPort, objIFormSession);
            // An empty code fails regardless of the row count.
            if (otp == null || otp.isEmpty() || lsdata.size() == 0) {
                jsonObj.put("status", "0");
                jsonObj.put("UserName", userNameControlStr);
                jsonObj.put("message", lbls.getString("AUTH_UNSUCCESSFUL"));
            } else {
                // The captcha is checked when the request flag is true or the INI
                // CaptchaAuthentication is Y. If the captcha control is not found in the form, the
                // check is passed over.
                if (isCaptchaEnabled.equals("true") || "Y".equalsIgnoreCase(getValueFromINI("CaptchaAuthentication", "N", request))) {
                    String strCaptchaCode = (String) request.getSession().getAttribute("CAPTCHA_CODE");
                    // The stored code is removed before comparing, so one code serves one attempt,
                    // whether it fails or not.
                    request.getSession().removeAttribute("CAPTCHA_CODE");
                    FormDef m_objFormDef = objIFormSession.getM_objFormViewer().getM_objFormDef();
                    EControl econtrol = (EControl) m_objFormDef.getFormField(captchaControl);
                    String m_strCaptchaText = "";
                    if (econtrol != null) {
                        m_strCaptchaText = econtrol.getM_strControlValue();
                        if (strCaptchaCode == null || !strCaptchaCode.equals(m_strCaptchaText)) {
                            jsonObj.put("status", "0");
                            jsonObj.put("UserName", captchaControl);
                            jsonObj.put("message", lbls.getString("INVALID_CAPTCHA"));
                            response.getWriter().print(jsonObj);
                            return;
                        }
                    }

                }
                // The login is made for the user name with authCode. An empty session id means
                // failure, and the session is then left unchanged.
                String sessionId = CommonUtility.createNGOConnection(request, userNameControlStr, authCode);
                if (!"".equals(sessionId)) {
                    request.getSession().setAttribute("sessionId", sessionId);
                    String formPath = getFormPath(request, nextFormName, false);
                    request.getSession().setAttribute("FormPath", formPath);
                    objIFormSession.setM_strUserName(userNameControlStr);
                    objIFormSession.setM_strSessionId(sessionId);
                    jsonObj.put("status", "1");
                    jsonObj.put("message", lbls.getString("AUTH_SUCCESSFUL"));
                } else {
                    jsonObj.put("status", "0");
                    jsonObj.put("un", userNameControlStr);
                    jsonObj.put("message", lbls.getString("AUTH_UNSUCCESSFUL"));
                }
            }
            response.getWriter().print(jsonObj);
        } catch (Exception ex) {
        }
    }

    /**
     * Blanks the stored code of the user named by userNameVal through a super-user session.
     * Nothing is written to the response and errors are dropped.
     */
    public static void ClearOTP(HttpServletRequest request, HttpServletResponse response) {
        try {
            String userNameControlStr = request.getParameter("userNameVal");
            String appServerAddress = getValueFromINI("AppServerAddress", request);
            IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
            int appServerPort = Integer.parseInt(getValueFromINI("AppServerPort", request));
            String cabinetName = getValueFromINI("CabinetName", request);
            String locale = getValueFromINI("locale", request);
            String DMSSessionId = "";
            String outxml = "";
            outxml = CommonUtility.NGOConnectSuperUser(appServerAddress, appServerPort, cabinetName, locale);
            Builder builder = new Builder();
            Document doc = builder.build(new StringReader(IFormUtility.loadXML(outxml)));
            Element rootNode = doc.getRootElement();
            Element userDBElement = rootNode.getFirstChildElement("DMSSessionId");
            if (userDBElement != null) {
                DMSSessionId = userDBElement.getValue();
            }
            String requestString = "";
            requestString = "update MDMApplicationUserTable1 set otp='' where username='" + escapeSqlLiteral(userNameControlStr) + "'";
            int updatedCount = -1;
            updatedCount = DatabaseUtil.saveDataInDataSourceWithoutSession(requestString, cabinetName, DMSSessionId, appServerAddress, appServerPort, objIFormSession);
        } catch (Exception ex) {
        }
    }

    /**
     * Only disconnects the DMS session; the HTTP and form sessions are left in place.
     */
    public static void logoutApplication(HttpServletRequest request, HttpServletResponse response) {
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
        disconnectUser(request, objIFormSession);
    }

    /**
     * For a custom control named docList, in any case, appends each document name to the form
     * definition's #-joined document types, so empty, then A, then B gives A#B. Names are appended
     * again on a repeated call. The count check in createDocTableRecord keeps repeated names from
     * producing extra rows.
     */
    public static void setDocumentTypeInFormDef(IControl efield, FormDef m_objFormDef) {
        ECustomControl customControl = (ECustomControl) efield;
        if ("docList".equalsIgnoreCase(customControl.getControlName())) {
            ArrayList<DocumentInfo> docInfoList = customControl.getDocInfoList();
            for (DocumentInfo docInfo : docInfoList) {
                if (m_objFormDef.getDocumentTypes().isEmpty()) {
                    m_objFormDef.setDocumentTypes(docInfo.getDocumentName());
                } else {
                    String documentType = m_objFormDef.getDocumentTypes() + "#" + docInfo.getDocumentName();
                    m_objFormDef.setDocumentTypes(documentType);
                }
            }
        }
    }

    /**
     * Collects document types from docList controls placed directly on a top-level frame or header
     * frame, on a tab sheet within one, or on a frame within such a tab sheet. Controls nested
     * deeper are not visited. The top-level type test ignores case while the inner tests do not.
     * Results are appended to what the form definition already holds.
     */
    public static void UpdateDocumentTypesInFormdef(FormDef m_objFormDef) {
        ERootControl rootControl = ((ERootControl) m_objFormDef.getM_objRootControl());
        for (IControl eframe : rootControl.getM_arrFrameControls()) {
            if (eframe.getControlType().equalsIgnoreCase("frame")) {
                for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType().equals("tab")) {
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            for (IControl etabsheet : ((ETabSheetControl)etab).getM_arrEControls()) {
                                if (etabsheet.getControlType().equals("frame")) {
                                    for (IControl etabFrame : ((EFrameControl)etabsheet).getM_arrEControls()) {
                                        if (etabFrame.getControlType().equals("CustomControl")) {
                                            setDocumentTypeInFormDef(etabFrame, m_objFormDef);
                                        }
                                    }
                                } else {
                                    if (etabsheet.getControlType().equals("CustomControl")) {
                                        setDocumentTypeInFormDef(etabsheet, m_objFormDef);
                                    }
                                }
                            }
                        }
                    } else {
                        if (efield.getControlType().equals("CustomControl")) {
                            setDocumentTypeInFormDef(efield, m_objFormDef);
                        }
                    }
                }
            } else if (eframe.getControlType().equalsIgnoreCase("headerframe")) {
                for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType().equals("tab")) {
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                if (etabsheet.getControlType().equals("frame")) {
                                    for (IControl etabFrame : ((EFrameControl)etabsheet).getM_arrEControls()) {
                                        if (etabFrame.getControlType().equals("CustomControl")) {
                                            setDocumentTypeInFormDef(etabFrame, m_objFormDef);
                                        }
                                    }
                                } else {
                                    if (etabsheet.getControlType().equals("CustomControl")) {
                                        setDocumentTypeInFormDef(etabsheet, m_objFormDef);
                                    }
                                }
                            }
                        }
                    } else {
                        if (efield.getControlType().equals("CustomControl")) {
                            setDocumentTypeInFormDef(efield, m_objFormDef);
                        }
                    }
                }
            }
        }
    }

    /**
     * Seeds the document list table of a grid's table. First it makes sure the parent table and
     * the grid's table each hold a row with the fixed key '-22222222'. Then it adds a row for each
     * document type not yet present in the document list table. Types come from documentTypes, or
     * from the form's docList controls when that string is empty. Returns "1" when done and "0" if
     * anything throws, dropping the exception.
     */
    public static String createDocTableRecord(IFormSession objSession, String appId, String applicationName,DataObjectInterface tableObj, String documentTypes, FormDef m_objFormDef) throws Exception {
        try {
            String parentTableName = applicationName;
            String queryTableName = "Select ParentTableName from ApplicationListTable";
             if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                queryTableName += " with(nolock)";
             }
            // The parent table name is taken from ApplicationListTable for the application id,
            // falling back to applicationName when no non-empty name comes back.
            queryTableName += " where ApplicationID=" + appId;
            List<List<String>> objLst1 = DatabaseUtil.getDataFromDataSource(queryTableName, objSession);
            if (objLst1 != null && !objLst1.isEmpty() && objLst1.get(0).get(0) != null 
                    && !"".equalsIgnoreCase(objLst1.get(0).get(0))) {
                parentTableName = objLst1.get(0).get(0);
            }

            String query = "Select count(*) from " + parentTableName;
            if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                query += " with(nolock)";
            }
            query += " where ReferenceKey='-22222222'";
            List<List<String>> objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
            // The parent row is inserted only when the count is 0 or nothing came back, so
            // repeated calls do not add more.
            if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
                query = "INSERT INTO " + parentTableName + " (ReferenceKey,Stage,ApplicationName,UserName) VALUES ('-22222222', '0:0', '-1','-1')";
                objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
            }

            query = "Select count(*) from " + ((FormEntity) tableObj).getEntityAliasName();
            if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                query += " with(nolock)";
            }
            query += " where " + ((FormEntity) tableObj).getM_strPrimaryKey() + "='-22222222'";
            objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
            if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
                // When the table's primary and foreign keys are the same column, only that column
                // is set.
                if (((FormEntity) tableObj).getM_strPrimaryKey().equalsIgnoreCase(((FormEntity) tableObj).getM_strForeignKey()))
                    query = "INSERT INTO " + ((FormEntity) tableObj).getEntityAliasName() + "(" + ((FormEntity) tableObj).getM_strPrimaryKey() + ") VALUES ('-22222222')";
                else
                    query = "INSERT INTO " + ((FormEntity) tableObj).getEntityAliasName() + "(" + ((FormEntity) tableObj).getM_strPrimaryKey() + "," + ((FormEntity) tableObj).getM_strForeignKey() + ") VALUES ('-22222222', '-22222222')";

                objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
            }
            // The default name is <alias>_DocListTable_<appId>. A table attribute whose entity
            // name contains <alias>_DocListTable_ replaces it, and the last such attribute wins.
            String documentTableName = ((FormEntity) tableObj).getEntityAliasName()+"_DocListTable_"+appId;
            for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
                if (tableObj.getAttributeList().get(i).getEntityName().contains(((FormEntity) tableObj).getEntityAliasName()+"_DocListTable_")) {
                    documentTableName = tableObj.getAttributeList().get(i).getEntityName();
                }
            }
            if (!documentTypes.isEmpty()) {
                int docIndex = -1;
                // The smallest DocIndex is read with the cast syntax of the database type.
                if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                    query = "Select min(convert(INT,DocIndex)) from " + documentTableName;
                }
                if ("postgres".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                    query = "Select min(CAST(DocIndex AS INTEGER)) from " + documentTableName;
                }
				
				if ("oracle".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                    query = "Select min(to_number(DocIndex)) from " + documentTableName;
                }
                if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                    query += " with(nolock)";
                }
                objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
                // New rows take indexes below the smallest existing one: a minimum of -3 starts at
                // -4 and then counts down to -5 and -6. An empty result or a minimum of 0 starts
                // at -1.
                if (!objLst.isEmpty() && !objLst.get(0).get(0).isEmpty() && Integer.parseInt(objLst.get(0).get(0)) != 0) {
                    docIndex = Integer.parseInt(objLst.get(0).get(0));
                    docIndex--;
                }

                String[] docArray = documentTypes.split("#");
                for (int i = 0; i < docArray.length; i++) {
                    // Empty entries from ## or a trailing # are skipped, and a type already in the
                    // table is not inserted again.
                    if (!docArray[i].isEmpty()) {
                        query = "Select count(*) from " + documentTableName;
                        if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                            query += " with(nolock)";
                        }
                        query += " where DocType='" + docArray[i] + "'";
                        objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
                        if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
                            // The N prefix makes the type a Unicode literal. DocIndex moves down
                            // only after an insert.
                            query = "INSERT INTO " + documentTableName + " (DocType,DoclistID,DocIndex) VALUES (N'" + docArray[i] + "','-22222222', '" + docIndex + "')";
                            objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
                            docIndex--;
                        }
                    }
                }
            } else {
                // With no types given, they are gathered from the form definition, and the table
                // name is worked out again before the same seeding runs.
                UpdateDocumentTypesInFormdef(m_objFormDef);
                documentTypes = m_objFormDef.getDocumentTypes();
                documentTableName = ((FormEntity) tableObj).getEntityAliasName() + "_DocListTable_" + appId;

                for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
                    if (tableObj.getAttributeList().get(i).getEntityName().contains(((FormEntity) tableObj).getEntityAliasName() + "_DocListTable_")) {
                        documentTableName = tableObj.getAttributeList().get(i).getEntityName();
                    }
                }

                if (!documentTypes.isEmpty()) {
                    int docIndex = -1;
                    if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                        query = "Select min(convert(INT,DocIndex)) from " + documentTableName;
                    }
                    if ("postgres".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                        query = "Select min(CAST(DocIndex AS INTEGER)) from " + documentTableName;
                    }
					if ("oracle".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                    query = "Select min(to_number(DocIndex)) from " + documentTableName;
				}
                    if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                        query += " with(nolock)";
                    }
                    objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
                    if (!objLst.isEmpty() && !objLst.get(0).get(0).isEmpty() && Integer.parseInt(objLst.get(0).get(0)) != 0) {
                        docIndex = Integer.parseInt(objLst.get(0).get(0));
                        docIndex--;
                    }
                    String[] docArray = documentTypes.split("#");
                    for (int i = 0; i < docArray.length; i++) {
                        if (!docArray[i].isEmpty()) {
                            query = "Select count(*) from " + documentTableName;
                            if ("mssql".equalsIgnoreCase(String.valueOf(objSession.getM_objIFormCabinetInfo().getM_strDBType()).trim())) {
                                query += " with(nolock)";
                            }

                            query += " where DocType='" + docArray[i] + "'";
                            objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
                            if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
                                query = "INSERT INTO " + documentTableName + " (DocType,DoclistID,DocIndex) VALUES (N'" + docArray[i] + "','-22222222', '" + docIndex + "')";
                                objLst = DatabaseUtil.getDataFromDataSource(query, objSession);
                                docIndex--;
                            }
                        }
                    }
                }
            }
            return "1";
        } catch (Exception ex) {
        }
        return "0";
    }
}
