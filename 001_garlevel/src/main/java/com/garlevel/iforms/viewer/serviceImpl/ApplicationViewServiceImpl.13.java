package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.InterfaceDesignerUtil;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormHandler;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

    // This function is used to read information from ini
    @Override
    public ResponseEntity<JSONObject> getINIConfig(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                   HttpSession session, HttpServletResponse response) {

        JSONObject resJson = new JSONObject();
        Properties confProps = new Properties();
        String appName = IFormUtility.TO_SANITIZE_STRING(appViewDto.getApplicationName(),true);
        String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
        String configFileName = IFormUtility.TO_SANITIZE_STRING(appViewDto.getConfigFileName(),true);
        String XMLFileName = sAppPath + "iformconfig" + java.io.File.separator + appName + File.separator +configFileName+".ini";
        XMLFileName = FilenameUtils.normalize(XMLFileName);

        String absolutePath = "";
        // The configured path is normalised and made canonical before use, so ".." segments in the
        // application or file name are resolved before the file is opened.
        Path p = Paths.get(FilenameUtils.normalize("" + XMLFileName));
        File f = p.toFile();
        try {
            // If canonicalisation fails, absolutePath stays empty and the lookup falls through to
            // the shared file below.
            absolutePath = f.getCanonicalPath();
        } catch (IOException e) {
        }

        File objINIFile = new File(FilenameUtils.normalize("" + absolutePath));
        FileInputStream is = null;
        try {
            if (objINIFile.isFile() && objINIFile.exists()) {
                is = new FileInputStream(objINIFile);
                confProps.load(is);
                is.close();
            } else {
                // Fallback: the shared configuration file directly under iformconfig, used when
                // the application has no file of its own.
                String XMLFileName1 = sAppPath + "iformconfig" + java.io.File.separator+configFileName + ".ini";
                XMLFileName1 = FilenameUtils.normalize(XMLFileName1);
                String  absolutePath1 = "";
                Path p1 = Paths.get(FilenameUtils.normalize("" + XMLFileName1));
                File f1 = p1.toFile();
                absolutePath1 = f1.getCanonicalPath();
                objINIFile = new File(FilenameUtils.normalize("" + absolutePath1));

                if (objINIFile.isFile() && objINIFile.exists()) {
                    is = new FileInputStream(objINIFile);
                    confProps.load(is);
                    is.close();
                    // When an application name is given, the shared settings are copied into a new
                    // application-specific folder and file, so later calls find them in the first
                    // branch.
                    if (!"".equals(appName)) {
                        appName = IFormUtility.TO_SANITIZE_STRING(appName, true);
                        String XMLFileName2 = sAppPath + "iformconfig" + File.separator + appName;
                        XMLFileName2 = FilenameUtils.normalize(XMLFileName2);
                        String  absolutePath2 = "";
                        Path p2 = Paths.get(FilenameUtils.normalize("" + XMLFileName2));
                        File f2 = p2.toFile();
                        absolutePath2 = f2.getCanonicalPath();
                        File appFolder = new File(FilenameUtils.normalize("" + absolutePath2));
                        if (!appFolder.exists()) {
                            appFolder.mkdirs();
                        }
                        // Checked again after mkdirs because mkdirs can fail without throwing.
                        if (!appFolder.exists()) {
                            resJson.put("err_Msg", "Error in Creating Configuration Folder");
                            return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
                        }
                        String XMLFileName3 = sAppPath + "iformconfig" + File.separator + appName + File.separator + configFileName + ".ini";
                        XMLFileName3 = FilenameUtils.normalize(XMLFileName3);
                        Path p3 = Paths.get(FilenameUtils.normalize("" + XMLFileName3));
                        File f3 = p3.toFile();
                        absolutePath2 = f3.getCanonicalPath();
                        File appINI = new File(FilenameUtils.normalize("" + absolutePath2));
                        if (!appINI.exists()) {
                            appINI.createNewFile();
                        }
                        // Writes only into an empty file, so an existing non-empty application
                        // file is never overwritten; that case is reported as an error instead.
                        if (appINI.exists() && appINI.length() == 0) {
                            try (FileOutputStream fos = new FileOutputStream(appINI)) {
                                confProps.store(fos, "Properties");
                            }
                        } else {
                            resJson.put("err_Msg", "Error in Creating Configuration File");
                            return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
                        }
                    }
                } else {
                    // Neither the application file nor the shared file exists, so the call ends
                    // with 403.
                    resJson.put("err_Msg", "Error in Reading Configuration File " + configFileName);
                    return new ResponseEntity<JSONObject>(resJson, HttpStatus.FORBIDDEN);
                }

            }
            // Each property becomes a string entry of the response; an empty file yields an empty
            // JSON object with status 200.
            if (confProps.size() > 0) {
                Set<Object> keySet = confProps.keySet();
                Iterator<Object> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String strKey = String.valueOf(iterator.next());
                    resJson.put(strKey, String.valueOf(confProps.get(strKey)));
                }
            }
        } catch (Exception ex) {
            resJson.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                    "Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ApplicationLogger.printStackTrace(ex);
            }
        }
        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
    }

    // This function is used to create viewer object
    @Override
    public ResponseEntity<JSONObject> createViewerObject(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                         HttpSession session, HttpServletResponse response) {
        JSONObject resJson = new JSONObject();
        JSONObject jsonForm = new JSONObject();

        try {
            // All session lookups depend on the keys sent by the client; a missing session object
            // causes a NullPointerException that ends in the outer 500 response.
            WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
                    .getAttribute(appViewDto.getM_strgeneralDataKey());
            IFormSession formsession = (IFormSession) request.getSession()
                    .getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
            formsession.setJwtToken(appViewDto.getJwtToken());
            WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
            String fid = IFormUtility.getIFormUID(objGeneralData);

            IFormViewer objViewer = new IFormViewer();
            FormDef objformdef = null;
            JSONParser jSONParser = new JSONParser();
            String formJson = appViewDto.getFormJson();
            // The form JSON must parse to an object; a parse error or other type leads to the 500
            // response.
            jsonForm = (JSONObject) jSONParser.parse(new StringReader(formJson));
            if (jsonForm != null) {

                ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                objformdef = objUtil.populateFormDefObject(jsonForm, wdmodel, request, formsession, true);
                resJson.put("formJson", jsonForm);
            }
            if (objformdef != null) {
                objformdef.setJsonForm(jsonForm);
            }
            objViewer.setM_objFormDef(objformdef);
            // Assumes populateFormDefObject returned a form definition; a null one fails here and
            // produces the 500 response.
            objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());

            formsession.setM_objFormViewer(objViewer);
            request.getSession().setAttribute("fid", fid);
            // The viewer is stored both in the form session and under a session key built from the
            // form id, for example "obj" + fid + "Viewer".
            request.getSession().setAttribute("obj" + fid + "Viewer", objViewer);

            /* Code for calling beforeFormLoad() */
            try {

                if (objViewer != null) {
                    IFormReference objFormReference = new IFormAPIHandler(request, response, session, fid,
                            objGeneralData, appViewDto.getM_strwdModelKey(), "");
                    IFormContext iFormContextObj = new IFormContext();
                    IFormServerEventHandler objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
                    // The handler and reference are kept in the form session only when a custom
                    // handler exists, so later events can reuse them.
                    if (objCustomCodeInstance != null) {
                        formsession.setObjServerEventHandler(objCustomCodeInstance);
                        formsession.setObjFormReference(objFormReference);
                        objCustomCodeInstance.beforeFormLoad(objViewer.getM_objFormDef(), objFormReference);

                    }
                }
            } catch (Exception ex) {
                ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                        "Exception in Creating Custom Instance ApplicationView: viewerInitialization()..." + ex.getMessage(),
                        ex);
            }
        } catch (Exception ex) {
            resJson.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                    "Exception in viewerInitialization ApplicationView: viewerInitialization()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<JSONObject>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }


        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<JSONObject> createWorkItem(ApplicationViewDto appViewDto, HttpServletRequest request,
                                                     HttpServletResponse response) {
        JSONObject resJson = new JSONObject();
        // The result of introducing the application is returned with status 200 regardless of its
        // content.
        resJson = AppTasks.introduceApplicationInSystem(appViewDto, request, response);
        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<JSONObject> saveApplication(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse res) {
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
        String fid = IFormUtility.getIFormUID(objGeneralData);
        JSONObject resJson = new JSONObject();
        /* Call to validateWidget.. */
        IFormCustomHooks objValidateWidget = CommonUtility.getHookObject(formsession);
        IFormReference objFormReference = new IFormAPIHandler(request, res, null, fid, objGeneralData,
                appViewDto.getM_strwdModelKey(), "");
        IFormContext iFormContextObj = new IFormContext();
        IFormServerEventHandler objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
        if (objCustomCodeInstance != null) {
            formsession.setObjServerEventHandler(objCustomCodeInstance);
            formsession.setObjFormReference(objFormReference);
        }
        ((IFormAPIHandler) objFormReference).getAPIList().clear();
        boolean isValidated = true;
        if (objValidateWidget != null)
            isValidated = objValidateWidget.validateWidget(objFormReference, appViewDto.getM_strFormName());
        if (!((IFormAPIHandler) objFormReference).getAPIList().isEmpty())
            resJson.put("APIData", ((IFormAPIHandler) objFormReference).getAPIList());
        // A failed validation still answers with HTTP 200; the client must check the "error" flag.
        if (!isValidated) {
            resJson.put("error", "Y");
            return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);
        }
        Boolean isSubmitApp = false;
        try {
            WiAttribHashMap attribMap = wdmodel.getAttributeMap();
            JSONObject objTableRoot = null;
            boolean exist = true;
            // Only the literal "Y", in any case, turns on submission; null, empty and "undefined"
            // leave it off.
            if (appViewDto.getSubmitApplication() != null && !appViewDto.getSubmitApplication().isEmpty()
                    && !"undefined".equalsIgnoreCase(appViewDto.getSubmitApplication())) {
                if ("Y".equalsIgnoreCase(appViewDto.getSubmitApplication()))
                    isSubmitApp = true;
            }
            // A record is created only when the application is not already filled; if creation
            // fails, exist is false and neither table data nor the record is updated.
            if (!AppTasks.checkApplicationAlreadyFilled(appViewDto, request, res, false))
                exist = AppTasks.createNewRecord(appViewDto,request,res);
            if (exist) {
                HashMap hmAOC = new HashMap<>();
                // Tables are saved before updateRecord, and the return code of the table save is
                // not checked here.
                generateUpdateTableData(appViewDto,request, res, objTableRoot, attribMap, false, 2, null, hmAOC, null, null);
                // When back was clicked, the table data is still saved but the main record is not
                // updated.
                if(!appViewDto.getIsBackClicked())
                    exist = AppTasks.updateRecord(appViewDto,request, res, isSubmitApp);
            }
            // Work-item creation runs even if the update above returned false; only an exception
            // skips it.
            if (isSubmitApp)
                createWorkItem(appViewDto, request, res);

        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(formsession.getM_strCabinetName(), "InterfaceViewer",
                    "Exception in Saving.." + ex.getMessage(), ex);
        }
        return new ResponseEntity<JSONObject>(resJson, HttpStatus.OK);

    }
    public static String generateUpdateTableData(ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse res, JSONObject rootElement,
                                                 WiAttribHashMap attribMap, boolean isEmptyArray, int OperationType, WorkdeskAttribute attributePar,
                                                 HashMap hmAOC, JSONArray childRecordsContainer, JSONArray colsArrayContainer) {
        String mainCode = "0";
        WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        Set attribNameSet = attribMap.keySet();
        Iterator attributeIterator = attribNameSet.iterator();
        // Visits every attribute of the map once; recursion reuses this method for nested table
        // rows and array rows, so the same rules apply at every depth.
        for (boolean isValid = attributeIterator.hasNext(); isValid; isValid = attributeIterator.hasNext()) {
            WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
            // System and read-only attributes are never written back.
            if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
                // Scalar (non-table) attributes contribute a column entry only when modified,
                // unless the caller asked for all columns through isEmptyArray.
                if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    if (attribute.getModifiedFlag().equalsIgnoreCase("Y") || isEmptyArray) {
                        InterfaceDesignerUtil.generateColumnInfo(colsArrayContainer, attribute, attributePar, objIFormSession);
                    }
                } else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
                    String inputXML = "";
                    String outputXML = "";
                    try {
                        DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());
                        boolean isDataExist = AppTasks.isDataExist(request, res, appViewDto, tableObject, objIFormSession.getM_strApplicationNo());
                        // Operation 2 is used when a record already exists for the application
                        // number, 4 otherwise; the nested call receives this value so child rows
                        // follow the parent's choice.
                        OperationType = isDataExist? 2:4;
                        WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
                        JSONObject tableElement = new JSONObject();
                        String tableName = attribute.getSimpleName();
                        InterfaceDesignerUtil.generateAPIInfo(tableElement, tableName);
                        JSONArray records = new JSONArray();
                        JSONObject record = new JSONObject();
                        // The table row uses -1 as its hash id because it is not registered in
                        // hmAOC, unlike the array rows below.
                        InterfaceDesignerUtil.generateRowMetaData(record, OperationType, -1);
                        JSONArray childRecords = new JSONArray();
                        JSONArray colsArray = new JSONArray();
                        // isEmptyArray is true here, so every column of the nested table is
                        // emitted whether or not its modified flag is set.
                        generateUpdateTableData( appViewDto,request, res, tableElement, attribHashMap, true, OperationType, attribute, hmAOC, childRecords, colsArray);
                        record.put("columns", colsArray);
                        record.put("childrecords", childRecords);
                        records.add(record);
                        tableElement.put("records", records);

                        // Only the outermost table call arrives with a null rootElement, so only
                        // that level sends the assembled table to the data service; nested calls
                        // just fill the row and column containers passed down to them.
                        if (rootElement == null) {
                            rootElement = tableElement;
                            if (((JSONArray) rootElement.get("records")).size() > 0) {
                                JSONObject outputUpdatedJson = null;
                                boolean isMicroserviceMode = (IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode") != null) && ("Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode")));
                                if (isMicroserviceMode) {
                                    outputUpdatedJson = MDMUtility.saveTableDataJson(rootElement, objIFormSession.getM_strSessionId(), objIFormSession.getM_strCabinetName());
                                } else {
                                    outputUpdatedJson = MDMUtility.saveTableData(rootElement, objIFormSession.getJwtToken());
                                }
                                String jsonStr = JSONValue.toJSONString(outputUpdatedJson);
                                JSONParser parser = new JSONParser();
                                // Round-tripping through a JSON string turns whatever map type the
                                // save call returns into a parsed JSONObject, so the following get
                                // calls work on plain JSON.
                                outputUpdatedJson = (JSONObject) parser.parse(jsonStr);
                                JSONObject status = (JSONObject) outputUpdatedJson.get("status");

                                outputUpdatedJson = (JSONObject) outputUpdatedJson.get("data");
                                // hmAOC maps each row hash id to its insertion-order attribute, so
                                // rows returned by the save can be matched back to the attributes
                                // that produced them.
                                updateAOC(outputUpdatedJson, hmAOC);
                                mainCode = String.valueOf(status.get("maincode"));
                                if ("0".equals(mainCode)) {
                                    IFormHandler iformHandler = new IFormHandler(request, res, objIFormSession.getM_objFormViewer(), objGeneralData);
                                    // Runs only after a successful save (maincode "0"), so the
                                    // attribute flags reflect only data the service accepted.
                                    iformHandler.setAttributeFlag(attribMap, String.valueOf(rootElement.get("name")));
                                }
                            }
                            // A non-zero maincode stops the loop at once and is returned; tables
                            // later in the map are not saved during this call.
                            if (!"0".equals(mainCode)) {
                                res.setHeader("Error", mainCode);
                                ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", inputXML + "\n" + "Exception in MDM API Execution.." + "\n" + outputXML);
                                return mainCode;
                            } else {
                                res.setHeader("Error", IFormUtility.removeSpecial("N"));
                                // Resetting rootElement to null lets the next top-level table
                                // attribute in this loop build and save its own request instead of
                                // being treated as nested.
                                rootElement = null;
                            }
                        }
                    } catch (Exception ex) {
                        ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", inputXML + "\n" + "Exception in MDM API Execution.." + "\n" + outputXML, ex);
                    }

                }
                else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                    // Array attributes are skipped unless they were modified; list box arrays are
                    // always skipped.
                    if (!attribute.getModifiedFlag().equalsIgnoreCase("Y") || attribute.isIsListBox()) continue;
                    ArrayList attribArray = (ArrayList) attribute.getAttribValue();
                    // Once set, isEmptyArray stays true for the rest of this loop and for the
                    // recursive calls it makes, so later scalar attributes at this level are also
                    // emitted without checking their modified flag.
                    isEmptyArray = true;
                    // With only one entry there are no rows to send, since rows start at index 1;
                    // an array of size one or less adds nothing to childRecordsContainer.
                    if (attribArray.size() > 1) {
                        JSONArray childRecords;
                        DataObjectInterface tableObject = CommonUtility.getDataObject(objIFormSession.getM_objFormViewer().getM_objFormDef(), attribute.getSimpleName());
                        JSONObject tableElement = new JSONObject();
                        String tableName = tableObject.getEntityName();
                        InterfaceDesignerUtil.generateAPIInfo(tableElement, tableName);
                        JSONArray arrayRecords = new JSONArray();
                        // the first array entry is skipped, rows start at index 1
                        for (int i = 1; i < attribArray.size(); ++i) {
                            JSONObject record = new JSONObject();
                            WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray.get(i);
                            WorkdeskAttribute instOrderAttrib = (WorkdeskAttribute) attribHashMap.get("<INS_ORDER_ID>");
                            int rowOper = 2;
                            // Row operation from the insertion-order id: a positive id gives 2,
                            // zero gives 4, a negative id gives 3.
                            if (instOrderAttrib.getInsertionOrderId() >= 0) {
                                rowOper = instOrderAttrib.getInsertionOrderId() > 0 ? 2 : 4;
                            } else {
                                rowOper = 3;
                            }
                            // Hash ids are 1-based and derived from the current map size, so they
                            // keep rising across every table in one save: with 3 entries already
                            // stored, the next row gets "4".
                            String hashId = String.valueOf(hmAOC.size() + 1);
                            InterfaceDesignerUtil.generateRowMetaData(record, rowOper, Integer.parseInt(hashId));
                            record.put("hashid", hashId);
                            hmAOC.put(hashId, instOrderAttrib);
                            childRecords = new JSONArray();
                            JSONArray colsArray = new JSONArray();
                            InterfaceDesignerUtil.insertInsertionOrderIdValue(colsArray, instOrderAttrib, objIFormSession, tableObject.getEntityName());

                            // Row columns and child records go into this row's own containers;
                            // rootElement is passed on unchanged.
                            generateUpdateTableData(appViewDto, request, res, rootElement, attribHashMap, isEmptyArray, OperationType, null, hmAOC, childRecords, colsArray);
                            record.put("columns", colsArray);
                            record.put("childrecords", childRecords);
                            arrayRecords.add(record);
                            tableElement.put("records", arrayRecords);

                        }
                        // The finished array table is attached to the parent's child record
                        // container, which must be non-null whenever an unbounded array attribute
                        // is present.
                        childRecordsContainer.add(tableElement);
                        // Repeats the assignment made inside the loop; the records array is the
                        // same object either way.
                        tableElement.put("records", arrayRecords);
                    }
                }
            }
        }
        return mainCode;
    }

}
