package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, java.io.Serializable {

    /**
     * Resolves the transaction (application) id for the current form session.
     *
     * @param generalDataCode general data key used to look up the session
     * @param request         http servlet request
     * @param res             http servlet response
     * @return transaction id string
     */
    @Override
    public String getTransactionId( String generalDataCode, HttpServletRequest request, HttpServletResponse res) {
        // Both session attributes must be present; a missing one fails on the next dereference.
        WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(generalDataCode);
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        // The application number is sanitized before it is returned.
        String transactionId = IFormUtility.forSanitizeParams(IFormUtility.TO_SANITIZE_STRING(formsession.getM_strApplicationNo(), true));
        return transactionId;
    }

    /**
     * Adds a new document entry (with all metadata) to the workdesk attribute of the control.
     *
     * @param appViewDto application view dto carrying document metadata
     * @param request    http servlet request
     * @param res        http servlet response
     */
    @Override
    public void uploadDoc(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse res) {
        WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        WorkdeskModel wdmodel = (WorkdeskModel)request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
        // Getting Form Viewer Object
        IFormViewer objFrmViewer = formsession.getM_objFormViewer();
        // Getting DataClassName of Control
        EControl objCtrl = (EControl)IFormUtility.getFormField(appViewDto.getControlId(), objFrmViewer);
        String dataClassName=objCtrl.getM_strDataClassName();
        FormDef objformdef=objFrmViewer.getM_objFormDef();
        // Strip the parent table prefix from the data class name
        String parentTableName = objformdef.getParentTableName();
        // Drops a leading parent table segment, compared without regard to case. With parent
        // "ext", "EXT.grid.docs" becomes "grid.docs"; "grid.docs" is left unchanged.
        if ((parentTableName != null)&& (!parentTableName.isEmpty())&&(!dataClassName.isEmpty())&&(dataClassName.indexOf(".")!=-1)) {
            String parentName = dataClassName.substring(0,dataClassName.indexOf("."));
            if((!parentName.isEmpty()) && parentName.equalsIgnoreCase(parentTableName)){
                dataClassName = dataClassName.substring(dataClassName.indexOf(".")+1);
            }
        }

        // The first segment names the top-level workdesk attribute. Any further segments are
        // resolved inside it through parseGridValue.
        String[] valueArray = (dataClassName.toString()).split("\\.");

        JSONArray additionalFields = appViewDto.getAdditionalFields();

        // Without a workdesk model in the session, nothing is recorded.
        if (wdmodel != null) {
            WorkdeskAttribute wiAttr =(WorkdeskAttribute) wdmodel.getAttributeMap().get(valueArray[0]);
            if (wiAttr !=null && valueArray.length>1)
                wiAttr = ETableControl.parseGridValue(wiAttr, valueArray, valueArray.length);

            WiAttribHashMap wiAttribMap = new WiAttribHashMap();
            // Keys are the data class path with dots turned into hyphens plus the field name, e.g.
            // "grid.docs" gives "grid-docs-doctype".
            dataClassName =dataClassName.replace(".","-");
            WorkdeskAttribute wdAttr = new WorkdeskAttribute();

            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            // The map holds a reference to wdAttr, so the setters called after put still reach the
            // stored entry. The same holds for each entry below.
            wiAttribMap.put(dataClassName+"-doctype", wdAttr);
            wdAttr.setSimpleName("doctype");
            wdAttr.setValue(appViewDto.getDocType());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-docname", wdAttr);
            wdAttr.setSimpleName("docname");
            wdAttr.setValue(appViewDto.getDocName());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-docindex", wdAttr);
            wdAttr.setSimpleName("docindex");
            wdAttr.setValue(appViewDto.getDocImageIndex());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-docsize", wdAttr);
            wdAttr.setSimpleName("docsize");
            wdAttr.setValue(appViewDto.getDocSize());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-doccomment", wdAttr);
            wdAttr.setSimpleName("doccomment");
            wdAttr.setValue(appViewDto.getDocComment());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-noofpageindoc", wdAttr);
            wdAttr.setSimpleName("noofpageindoc");
            wdAttr.setValue(appViewDto.getNoOfPageInDoc());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-doccontrolid", wdAttr);
            wdAttr.setSimpleName("doccontrolid");
            wdAttr.setValue(appViewDto.getControlId());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-resourcetype", wdAttr);
            wdAttr.setSimpleName("resourcetype");
            wdAttr.setValue(appViewDto.getResourceType());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-latitude", wdAttr);
            wdAttr.setSimpleName("latitude");
            wdAttr.setValue(appViewDto.getLatitude());

            wdAttr = new WorkdeskAttribute();
            wdAttr.setVarType("10");
            wdAttr.setUnbounded("N");
            wdAttr.setModifiedFlag("Y");
            wiAttribMap.put(dataClassName+"-longitude", wdAttr);
            wdAttr.setSimpleName("longitude");
            wdAttr.setValue(appViewDto.getLongitude());

            // additionalFields must not be null. Each element is read as a HashMap whose "name"
            // forms the key suffix and whose "value" is stored.
            for (int fieldCount = 0; fieldCount< additionalFields.size(); fieldCount++){
                HashMap objDocField =(HashMap)additionalFields.get(fieldCount);
                wdAttr = new WorkdeskAttribute();
                wdAttr.setVarType("10");
                wdAttr.setUnbounded("N");
                wdAttr.setModifiedFlag("Y");
                wiAttribMap.put(dataClassName+"-"+objDocField.get("name"), wdAttr);
                wdAttr.setSimpleName(""+objDocField.get("name"));
                wdAttr.setValue(objDocField.get("value"));
            }

            // Setting fk in document model.
            String tableName = valueArray[valueArray.length-1];
            // Retrieving the data object of the table entity
            DataObjectInterface obj=CommonUtility.getDataObject(objformdef, tableName);
            if( obj !=null) {
                WorkdeskAttribute attributefk = new WorkdeskAttribute(
                        ((FormEntity)obj).getM_strForeignKey(), "121", "1", "N", "", "",
                        ((FormEntity)obj).getM_strForeignKey(), "", "");
                // The foreign key value is the application number of the form session.
                attributefk.setValue(formsession.getM_strApplicationNo());
                attributefk.setModifiedFlag("Y");
                wiAttribMap.put(dataClassName+"-"+((FormEntity)obj).getM_strForeignKey(), attributefk);
            }
            if(wiAttr != null) {

                wiAttr.setModifiedFlag("Y");
                ((ArrayList) wiAttr.getAttribValue()).add(wiAttribMap);
            }

            WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
            // Setting attributes required for this document
            attribute.setInsertionOrderId(0);
            attribute.setStatus(1);
            attribute.setModifiedFlag("Y");

            wiAttribMap.put("<INS_ORDER_ID>", attribute);
        }

    }

    /**
     * Deletes the document (and its metadata) from WorkdeskAttribute WiAttribHashMap list.
     *
     * @param appViewDto application view dto carrying document metadata
     * @param request    http servlet request
     * @param response   http servlet response
     */
    @Override
    public void deleteDoc(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
        WorkdeskModel objWorkdeskModel = null;

        try {
            WorkdeskAttribute workdeskAttribute=null;
            WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession objFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
            objWorkdeskModel =(WorkdeskModel)request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
            IFormViewer objFrmViewer = objFormSession.getM_objFormViewer();
            EControl objCtrl =(EControl) IFormUtility.getFormField(appViewDto.getControlId(), objFrmViewer);
            String dataClassName=objCtrl.getM_strDataClassName();

            FormDef objformdef=objFrmViewer.getM_objFormDef();

            String docId = appViewDto.getDocImageIndex();

            // Strip the parent table prefix from the data class name
            String parentTableName = objformdef.getParentTableName();
            if ((parentTableName != null)&& (!parentTableName.isEmpty())&&(!dataClassName.isEmpty())&&(dataClassName.indexOf(".")!=-1)) {
                String parentName = dataClassName.substring(0,dataClassName.indexOf("."));
                if((!parentName.isEmpty()) && parentName.equalsIgnoreCase(parentTableName)){
                    dataClassName = dataClassName.substring(dataClassName.indexOf(".")+1);
                }
            }

            // Get the Workdesk Model Data
            String[] valueArray = (dataClassName).split("\\.");
            // When the control uses the advanced modal, no workdesk attribute is resolved and
            // nothing is removed.
            if (objWorkdeskModel != null && !objCtrl.isM_bAdvancedModal()) {
                workdeskAttribute = (WorkdeskAttribute)objWorkdeskModel.getAttributeMap().get(valueArray[0]);
                if (workdeskAttribute !=null && valueArray.length > 1)
                    workdeskAttribute = ETableControl.parseGridValue(workdeskAttribute, valueArray, valueArray.length);
            }
            // Rebuilds the hyphenated key prefix used by uploadDoc, e.g. "grid.docs" becomes
            // "grid-docs".
            dataClassName =dataClassName.replace(".","-");
            ArrayList attribArray = null;
            String docIndex = "";
            if(workdeskAttribute != null) {
                workdeskAttribute.setModifiedFlag("Y");
            }
            // Iterate through whole workdesk structure and find the document Id which is required to be removed
            if(workdeskAttribute != null) {
                attribArray = (ArrayList) workdeskAttribute.getAttribValue();
            }
            // Index 0 of the list is never inspected, so the search starts at 1; with one entry or
            // fewer there is nothing to delete.
            if(attribArray != null && attribArray.size() > 1){
                for(int i = 1; i< attribArray.size(); i++)
                { docIndex = "";
                    WiAttribHashMap wiAttribMap = (WiAttribHashMap)attribArray.get(i);
                    WorkdeskAttribute insid= (WorkdeskAttribute)wiAttribMap.get("<INS_ORDER_ID>");
                    // Every row after index 0 must carry a "<prefix>-docindex" entry, using the
                    // same hyphenated prefix that uploadDoc writes.
                    docIndex = ((WorkdeskAttribute)wiAttribMap.get(dataClassName+"-docindex")).getValue();
                    // A matching row whose insertion order id is already negative counts as
                    // deleted and is left alone.
                    if(docIndex.equals(docId))
                        if(insid.getInsertionOrderId() >= 0){
                            workdeskAttribute.setModifiedFlag("Y");
                            // Id 0 marks a row added in this session (uploadDoc creates rows with
                            // 0), so it is dropped from the list outright. A positive id is a
                            // stored row; negating it keeps the row but flags it deleted, and the
                            // sign change can be undone.
                            if(insid.getInsertionOrderId() == 0){
                                attribArray.remove(i);
                            }else{
                                insid.setModifiedFlag("Y");
                                // mark the document as deleted
                                insid.setInsertionOrderId(-insid.getInsertionOrderId());
                            }
                        }
                }
            }
        } catch (Exception ex) {
            // Any failure is only logged; the caller receives no sign that the delete did not
            // happen.
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in deleteDoc "+ex.getMessage(), ex);
        }
    }

    /**
     * Builds the session-info JSON object for the application and stores it in the
     * in-memory DB under the generated JWT token.
     *
     * @param appViewDto application view dto
     * @param request    http servlet request
     */
    private void setSessionInfoForApp(ApplicationViewDto appViewDto,HttpServletRequest request)
    {
        WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        HashMap appiniMap = formsession.getAppiniMap();
        String cabinetName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("CabinetName")),true);
        String appServerAddress = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("AppServerAddress")),true);
        String appServerPort = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("AppServerPort")),true);
        String locale = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get("locale")),true);
        // The key is the cabinet name followed by "$JTS".
        String cabinetInfo = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appiniMap.get(cabinetName+"$JTS")),true);
        String siteId="";
        String volId="";
        String siteName="";
        String volName="";
        String jtsIP="";
        String jtsPort="";
        if(cabinetInfo!=null && !cabinetInfo.isEmpty()) {
            // The cabinet info is a "$"-separated list that needs more than six parts. Only the
            // first six are used: JTS IP, port, site id, site name, volume id and volume name.
            // Shorter values leave all six blank.
            String[] valueArray = cabinetInfo.split("\\$");
            if (valueArray.length > 6) {
                jtsIP = IFormUtility.TO_SANITIZE_STRING(valueArray[0],true);
                jtsPort = IFormUtility.TO_SANITIZE_STRING(valueArray[1],true);
                siteId = IFormUtility.TO_SANITIZE_STRING(valueArray[2],true);
                siteName = IFormUtility.TO_SANITIZE_STRING(valueArray[3],true);
                volId = IFormUtility.TO_SANITIZE_STRING(valueArray[4],true);
                volName = IFormUtility.TO_SANITIZE_STRING(valueArray[5],true);
            }
        }
        String userindex = IFormUtility.TO_SANITIZE_STRING(formsession.getM_strUserIndex(),true);
        String username = IFormUtility.TO_SANITIZE_STRING(formsession.getM_strUserName(),true);
        // This is the default token key: user index and cabinet name, e.g. "12_cab".
        String tokenCode = userindex+"_"+cabinetName;
        // A fresh key is made only for a new non-login session that is not being extended.
        if(appViewDto.getIsLogin()!=null && !appViewDto.getIsLogin().isEmpty() && "N".equalsIgnoreCase(appViewDto.getIsLogin())&&appViewDto.isNewSession() && (appViewDto.getExtendSession()==null||!"Y".equalsIgnoreCase(appViewDto.getExtendSession())))
        {
            // Build token code from the first cookie value, the DMS session id and a random suffix
            if(request.getCookies()!=null) {
                // Only the first cookie's value is used. Without cookies that part is empty.
                tokenCode = request.getCookies()[0].getValue();
            }else {
                tokenCode = "";
            }
            // The first 8 characters of a random UUID make the key unique for each such session.
            tokenCode=objGeneralData.getM_strDMSSessionId()+tokenCode+"_"+ UUID.randomUUID().toString().substring(0,8);
        }
        String jwtToken = String.valueOf(HazelCastUtility.GetJWTToken(tokenCode));
        appViewDto.setJwtToken(jwtToken);
        // The same token goes back in the dto and into the form session, so later calls can find
        // the stored session data.
        formsession.setJwtToken(jwtToken);

        JSONObject sessionInfo = new JSONObject();
        JSONObject sessionData = new JSONObject();
        sessionInfo.put("cabinetName", cabinetName);
        sessionInfo.put("batchSize", "200");
        sessionInfo.put("userId", username);
        sessionInfo.put("userIndex", userindex);
        sessionInfo.put("jtsIp", jtsIP);
        sessionInfo.put("jtsPort", jtsPort);
        sessionInfo.put("siteName", siteName);
        sessionInfo.put("volName", volName);
        sessionInfo.put("siteId", siteId);
        sessionInfo.put("volId", volId);
        sessionInfo.put("dBT", "1");
        sessionInfo.put("sRT", "2");
        sessionInfo.put("appServerIP", appServerAddress);
        sessionInfo.put("appServerPort", appServerPort);
        sessionInfo.put("locale",locale);
        sessionInfo.put("iSA","Y");
        sessionInfo.put("clientGMTOffset", "-330");
        sessionInfo.put("serverGMTOffset", "330");
        sessionData.put("sessionData",sessionInfo);
        sessionData.put("userDBId",IFormUtility.TO_SANITIZE_STRING(formsession.getM_strSessionId(),true));
        sessionData.put("enableTimeZone", "N");
        // The session data is stored in the in-memory DB under the token itself.
        HazelCastUtility.SetDataToInMemoryDB(jwtToken, sessionData,jwtToken);
    }

    /**
     * Clears the current http session: invalidates it when only one workitem is open,
     * otherwise removes the wd model, general data, form session and viewer objects from it.
     *
     * @param appViewDto application view dto
     * @param request    http servlet request
     * @return response entity with 200 on success or 500 on exception
     */
    @Override
    public ResponseEntity<JSONObject> clearSession(ApplicationViewDto appViewDto, HttpServletRequest request) {
        JSONObject responseJson = new JSONObject();
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        try {
            String pid = appViewDto.getM_strPId();
            String wid = appViewDto.getM_strWId();
            String tid = appViewDto.getM_strTId();
            String wdModelKey="";
            String generalDataKey="";
            String fid = appViewDto.getM_strFId();
            ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "Clear Session For " + pid);

            // An empty tid leaves the task segment out of the key, e.g. pid "P", wid "1" gives
            // "P_1_wdModel"; tid "T" gives "P_1_T_wdModel".
            if ("".equals(tid))
                wdModelKey = pid + "_" + wid + "_wdModel";
            else
                wdModelKey = pid + "_" + wid + "_" + tid + "_wdModel";


            // generalDataKey is always empty here, so it is always built from pid, wid and tid.
            if (null == generalDataKey || generalDataKey.isEmpty() || generalDataKey.equals("")) {
                if ("".equals(tid))
                    generalDataKey = pid + "_" + wid + "_" + "GeneralData";
                else
                    generalDataKey = pid + "_" + wid + "_" + tid + "_" + "GeneralData";
            }

            if ("".equals(tid)) {
                fid = fid + "_" + pid + "_" + wid;
            } else {
                fid = fid + "_" + pid + "_" + wid + "_" + tid;
            }
            // A missing WICOUNT is treated as one open workitem.
            int wiCount = 1;
            if (request.getSession().getAttribute("WICOUNT")!=null) {
                wiCount = (Integer) request.getSession().getAttribute("WICOUNT");
            }
            // With one workitem the whole session goes. With more, only this workitem's objects
            // are removed so the others stay usable.
            if(wiCount==1) {
                /**
                 * Incase of single Workitem, we are invalidating current session object
                 */
                request.getSession().invalidate();
            }else {
                // The form session key wraps the extended fid, e.g. fid "F" with "P", "1" gives
                // "iF_P_1Session".
                String fSessionId = "i"+fid + "Session";
                request.getSession().removeAttribute(wdModelKey);
                request.getSession().removeAttribute(generalDataKey);
                request.getSession().removeAttribute(fSessionId);
                // Read before removal; objGeneralData was taken from the session at method start.
                String formviewerid = IFormUtility.getIFormUID(objGeneralData);
                request.getSession().removeAttribute("obj" + formviewerid + "Viewer");
            }
        } catch (Exception ex) {
            // formsession was read outside the try, so it must be non-null here for the log call
            // to succeed.
            ApplicationLogger.writeErrorLog(formsession.getM_strCabinetName(), "InterfaceViewer", "Exception in executeCustomService applicationViewer : executeCustomService()..."+ ex.getMessage(), ex);
            return new ResponseEntity<>(responseJson,HttpStatus.INTERNAL_SERVER_ERROR);
        }
        return new ResponseEntity<>(responseJson,HttpStatus.OK);
    }

    /**
     * Disconnects the current user and invalidates the http session.
     *
     * @param appViewDto     application view dto
     * @param request        http servlet request
     * @param session        http session
     * @param response       http servlet response
     * @return response entity
     */
    @Override
    public ResponseEntity<JSONObject> disconnectUser(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                     HttpSession session, HttpServletResponse response)
    {
        JSONObject responseJson = new JSONObject();
        String cabName = null;
        try {
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
            // The cabinet name from the token's stored session data is used only for the error
            // log. The disconnect runs whether or not the token is valid.
            if (HazelCastUtility.validateToken(token)) {
                JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
                if (sessionInfo != null) {
                    HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
                    cabName=String.valueOf(sessionData.get("cabinetName"));
                }
            }
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

            // The disconnect must come before invalidate, since the form session is read from the
            // http session.
            AppTasks.disconnectUser(request, formsession);
            request.getSession().invalidate();
            return new ResponseEntity<>(responseJson,HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in executeCustomService applicationViewer : executeCustomService()..."+ ex.getMessage(), ex);
            return new ResponseEntity<>(responseJson,HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
