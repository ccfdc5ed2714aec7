/*
 * Takes multipart upload POSTs and stores each uploaded document. File parts are written to a
 * temporary folder created for the request, and the form fields become request parameters. The
 * session's form objects and workdesk model are then resolved, and each name in the "fileName"
 * fields is processed in turn: its pages are counted, it is checked by the custom server event
 * handler, and it is added to the document store and registered through an XML call. When the
 * target control is an ECustomControl, the document's properties are also written into the
 * workitem model. Per-file results come back as one JSON envelope, and the finally block removes
 * the temporary folder on every path.
 */
package com.garlevel.iforms.servlet;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.webclientcodebase.controller.workdesk.WDWorkitems;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.jbig2.PdfUtils;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.opall.Viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Servlet whose only real work happens in doPost; the helpers below detect a file's document type
 * and clean up the temporary upload folder.
 */
public class DocumentUpload extends HttpServlet implements Serializable {

    /**
     * GET requests get an empty response with no body, because uploads are handled only by POST.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

    /**
     * Handles the HTTP <code>POST</code> method.
     *
     * @param request  servlet request
     * @param response servlet response
     * @throws javax.servlet.ServletException if a servlet-specific error occurs
     * @throws java.io.IOException            if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Supplies the localized DOC_ERROR text used both by the per-file storage failure path and
        // by the JPISException handler.
        ResourceBundle genRSB = null;
        // Reset at the start of each file in the loop, so one rejected file does not mark the
        // files after it as failed.
        boolean errorFlag = Boolean.FALSE;
        String errorMessage = "";
        // f, tempDir and wdmodel are declared outside the try so the catch blocks and the finally
        // cleanup can reach them.
        File f = null;
        File tempDir = null;
        WorkdeskModel wdmodel = null;
        try {
            // Decoded values of every "fileName" form field. These names, not the names of the
            // file parts, drive the storage loop. A file part with no matching fileName field is
            // written to disk but never stored.
            List<String> files = new ArrayList<>();

            Locale locale;

            // The JSF view-root locale is used when a faces context is bound to this thread,
            // otherwise the JVM default. The locale chooses the resource bundle and is also passed
            // to validateDocumentConfiguration.
            if (FacesContext.getCurrentInstance() == null) {

                locale = Locale.getDefault();
                genRSB = ResourceBundle.getBundle("ifgen", Locale.getDefault());
            } else {

                locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
                genRSB = ResourceBundle.getBundle("ifgen", FacesContext.getCurrentInstance().getViewRoot().getLocale());
            }

            boolean isMultipart = ServletFileUpload.isMultipartContent(request);

            // Non-file form fields, URL-decoded. They are handed to the request wrapper built
            // after parsing, so that later getParameter lookups such as pid, wid and docType can
            // reach multipart field values.
            HashMap requestParameterMap = new HashMap();

            String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();

            // A null value or the literal text "null" means no base path, so the temporary folder
            // becomes relative. Any other value is trimmed and given a trailing separator, for
            // example "/opt/cfg" becomes "/opt/cfg/".
            if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
                strApplicationPath = "";
            } else {
                strApplicationPath = strApplicationPath.trim();
                if (!strApplicationPath.endsWith(java.io.File.separator) && strApplicationPath.length() != 0) {
                    strApplicationPath += java.io.File.separator;
                }
            }

            // Each request gets its own folder under IFormDirectory/temporaryFolder, named by the
            // current time in milliseconds, for example ".../temporaryFolder/1700000000000". The
            // finally block removes the whole folder.
            String uploadPath = strApplicationPath + "IFormDirectory" + File.separator + "temporaryFolder" + File.separator + System.currentTimeMillis();
            tempDir = IFormUtility.returnFile(uploadPath);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

            // A request that is not multipart skips parsing. The files list then stays empty, and
            // the response carries an empty result array.
            if (isMultipart) {
                // Create a factory for disk-based file items
                FileItemFactory factory = new DiskFileItemFactory();

                // Create a new file upload handler
                ServletFileUpload upload = new ServletFileUpload(factory);

                // Parse the request
                List<FileItem> multiparts = upload.parseRequest(request);
                // File parts are saved to disk straight away. Form fields only feed either the
                // files list or the parameter map.
                for (FileItem item : multiparts) {

                    if (!item.isFormField()) {
                        // Only the last path element of the name sent by the client is kept. The
                        // URL-decoded result is then resolved against the temporary folder's
                        // canonical path before the part is written.
                        String name = IFormUtility.returnFile(item.getName()).getName();
                        f = IFormUtility.validateDirectoryTraversal(tempDir.getCanonicalPath(), URLDecoder.decode(name, "UTF-8"));
                        item.write(f);
                    } else {
                        // Several "fileName" fields may appear, and each adds one file to process.
                        // For any other field name that repeats, the later value replaces the
                        // earlier one in the HashMap.
                        if (item.getString() != null) {
                            if ("fileName".equals(item.getFieldName())) {
                                files.add(URLDecoder.decode(item.getString(), "UTF-8"));
                            } else {
                                requestParameterMap.put(item.getFieldName(), URLDecoder.decode(item.getString(), "UTF-8"));
                            }
                        }
                    }
                }
            }
            // The wrapper is built only after parsing, so that it sees the collected form fields.
            // Every session and parameter lookup below goes through it.
            HttpServletRequest wrappedRequest = new PrettyFacesWrappedRequest(request, requestParameterMap);
            IFormSession objFormSession = (IFormSession) wrappedRequest.getSession().getAttribute(IFormUtility.getIFormSessionUID(wrappedRequest));
            IFormServerEventHandler objCustomCodeInstance = objFormSession.getObjServerEventHandler();
            JSONObject jObject = new JSONObject();
            JPISIsIndex IsIndex = null;

            // When checkApplicationAlreadyFilled returns false, a new record is created before any
            // document is stored. The microservice service is used when the session is flagged for
            // it, and AppTasks otherwise.
            if (!AppTasks.checkApplicationAlreadyFilled(wrappedRequest, response, false)) {
                if (objFormSession != null && objFormSession.isM_isMicroservice()) {
                    MicroServiceSupportCommonUtility.createNewRecordService(wrappedRequest, response);
                } else {
                    AppTasks.createNewRecord(wrappedRequest, response);
                }
            }

            IFormViewer objFrmViewer = (IFormViewer) wrappedRequest.getSession().getAttribute(IFormUtility.getIFormVSessionUID(wrappedRequest));

            // Request values are HTML4-escaped before they are used as map keys, hook arguments
            // and attribute values. ctrId and docType go through commons-lang StringEscapeUtils
            // directly.
            String pid = IFormUtility.escapeHtml4(wrappedRequest.getParameter("pid"));
            String wid = IFormUtility.escapeHtml4(wrappedRequest.getParameter("wid"));
            String tid = IFormUtility.escapeHtml4(wrappedRequest.getParameter("tid"));
            String fid = IFormUtility.escapeHtml4(wrappedRequest.getParameter("fid"));
            String ctrid = StringEscapeUtils.escapeHtml4(wrappedRequest.getParameter("ctrId"));
            String doctype = StringEscapeUtils.escapeHtml4(wrappedRequest.getParameter("docType"));
            String comment = IFormUtility.escapeHtml4(wrappedRequest.getParameter("comment"));
            // The control is looked up in the viewer by its id. It is used later only if it turns
            // out to be an ECustomControl.
            IControl objCtrl = IFormUtility.getFormField(ctrid, objFrmViewer);

            WDWorkitems wisessionbean = (WDWorkitems) wrappedRequest.getSession().getAttribute("wDWorkitems");

            // The workdesk model is resolved in this order: key pid_wid_tid when tid is non-empty,
            // otherwise pid_wid, then pid_wid again for TemplateTaskForm, and last the model found
            // through getWDModel. For example, pid "P1", wid "3", tid "7" gives the key "P1_3_7".
            LinkedHashMap workitemMap = null;
            if (wisessionbean != null) {
                workitemMap = wisessionbean.getWorkItems();
            }

            if (workitemMap != null) {
                if (tid != null && !tid.isEmpty()) {
                    wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + tid);
                } else {
                    wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
                }
            }

            if ("TemplateTaskForm".equals(fid)) {
                if (wdmodel == null && workitemMap != null) {
                    wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
                }
            }
            // a form opened through /viewform keeps its model in the session under its model key
            if (wdmodel == null) {
                wdmodel = IFormUtility.getWDModel(wrappedRequest);
            }
            String filepath = "";
            // Gathers one JSON object per processed file name, in the order the fileName fields
            // arrived.
            JSONArray jArr = new JSONArray();
            for (String fileName : files) {
                errorFlag = Boolean.FALSE;
                // The fileName form fields were already URL-decoded when they were collected, so
                // they are used as they are to match the decoded file part name.
                f = IFormUtility.validateDirectoryTraversal(tempDir.getCanonicalPath(), fileName);

                // A single fileType parameter applies to every file. When it is absent or
                // "undefined", the text after the last dot is used, so "scan.TIF" gives "TIF". A
                // name with no dot yields the whole name, because lastIndexOf returns -1 and -1 +
                // 1 = 0.
                String fileType = wrappedRequest.getParameter("fileType");
                if (fileType == null || fileType.equalsIgnoreCase("undefined")) {
                    fileType = fileName.substring((fileName.lastIndexOf(".") + 1), fileName.length());
                }
                String filSize = "";

                // sizeofFile keeps the exact byte count for the DocSize attribute. filSize is
                // kilobytes as text, cut (not rounded) to four decimals: 2000 bytes gives
                // 1.953125, which becomes "1.9531".
                long sizeofFile = f.length();
                filSize = String.valueOf(f.length() / 1024.0);

                if ((filSize.indexOf(".") > 0) && (filSize.length() > (filSize.indexOf(".") + 5))) {
                    filSize = filSize.substring(0, (filSize.indexOf(".") + 5));
                }
                String latitude = wrappedRequest.getParameter("Latitude");
                String longitude = wrappedRequest.getParameter("Longitude");
                // The page count defaults to 1. For a PDF, PDFBox gives the count, which PdfUtils
                // replaces when the file is detected as an image PDF. Any failure is logged, and
                // the last value reached is kept.
                int nNoOfPages = 1;
                boolean isImagePdf = false;
                if (fileType.equalsIgnoreCase("pdf")) {
                    try {
                        PDDocument pdf = PDDocument.load(f);
                        nNoOfPages = pdf.getNumberOfPages();
                        pdf.close();
                        PdfUtils pdfUtil = new PdfUtils();
                        isImagePdf = pdfUtil.IsPDF_ImagePDF(f.getAbsolutePath(), 0);
                        if (isImagePdf) {
                            nNoOfPages = PdfUtils.GetPageCountPDF(f.getAbsolutePath(), 0);
                        }
                    } catch (Exception ex) {
                        NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in calculating no of pages..." + ex.getMessage(), ex);
                    }
                }
                long byte_size = filSize.length();
                // For tif and tiff files, Tif6 reads the page count from the file. If it throws,
                // the count stays at its previous value.
                if (byte_size > 0 && (fileType.equalsIgnoreCase("tif") || fileType.equalsIgnoreCase("tiff"))) {
                    try {
                        nNoOfPages = Tif6.getPageCount(f.getAbsolutePath());
                    } catch (Exception ex) {
                        NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in method Document Upload..." + ex.getMessage(), ex);
                    }
                }

                // The recovery data carries the type 'N' and the byte size cast to int, and is
                // used by the direct AddDocument_MT call. IsIndex receives the stored document's
                // index and volume id from whichever add call runs.
                JPDBRecoverDocData oRecoverDocData = new JPDBRecoverDocData();
                IsIndex = new JPISIsIndex();
                oRecoverDocData.m_cDocumentType = 'N';
                oRecoverDocData.m_nDocumentSize = (int) f.length();
                // An index of 0 means the document was not stored. It is checked after storage to
                // set the DOC_ERROR message.
                int docImageIndex = 0;
                String validDocument = "";

                // A new API handler is built for each file, but it is installed into the session
                // only when the session has no event handler yet.
                IFormReference objFormReference = new IFormAPIHandler(request, response, fid);

                // The custom event handler is created lazily, once per session, and saved together
                // with its form reference so that later files and requests reuse it. If creation
                // fails, the file is stored without validation.
                if (objCustomCodeInstance == null) {
                    try {
                        IFormContext iFormContextObj = new IFormContext();
                        objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
                        objFormSession.setObjServerEventHandler(objCustomCodeInstance);
                        objFormSession.setObjFormReference(objFormReference);
                    } catch (Exception ex) {
                        NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in Document Upload ..." + ex.getMessage(), ex);
                    }
                }
                // The API list is cleared before each file's validation. The APIData returned at
                // the end therefore holds only the calls queued while the last file was processed.
                if (objCustomCodeInstance != null) {
                    ((IFormAPIHandler) objFormSession.getObjFormReference()).getAPIList().clear();//clearing API List before calling custom function
                    try {
                        validDocument = objCustomCodeInstance.validateDocumentConfiguration(ctrid, doctype, f, locale);
                    } catch (Exception ex) {
                        NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in validate Document Configuration..." + ex.getMessage(), ex);
                    }
                }

                // Any non-empty text returned by the validator is treated as a rejection message.
                // The file is not stored, and its entry carries DocId "-1" with errorFlag true.
                // Its temporary file is left for the folder cleanup in finally.
                if (validDocument != null && !validDocument.isEmpty() && !"".equalsIgnoreCase(validDocument)) {
                    errorFlag = Boolean.TRUE;
                    errorMessage = validDocument;
                    jObject = new JSONObject();
                    jObject.put("result", "success");
                    jObject.put("DocId", "-1");
                    jObject.put("errorFlag", errorFlag);
                    jObject.put("errorMessage", errorMessage);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    jArr.add(jObject);
                } else {
                // Without a workdesk model nothing is stored. docImageIndex stays 0, and the entry
                // reports the DOC_ERROR failure.
                if (wdmodel != null) {
                    oRecoverDocData.m_sVolumeId = (short) wdmodel.getM_objGeneralData().getM_iVolId();
                    // The INI flag IsMicroserviceMode, compared without regard to case, chooses
                    // the storage path. It is separate from the session flag that chose how the
                    // record was created.
                    boolean isMicroserviceMode = "Y".equalsIgnoreCase(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode"));
                    try {
                        if (isMicroserviceMode) {
                            MicroServiceSupportCommonUtility.AddDocument_MT(objFormSession, (short) wdmodel.getM_objGeneralData().getM_iVolId(), f, IsIndex);
                        } else {
                            CPISDocumentTxn.AddDocument_MT(null, wdmodel.getM_objGeneralData().getM_strJTSIP(), Short.valueOf("3333"), objFormSession.getM_strCabinetName(), (short) wdmodel.getM_objGeneralData().getM_iVolId(), f.getAbsolutePath(), oRecoverDocData, "", "JBossEAP", IsIndex);
                        }
                    } catch (Exception | Error e) {
                        NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in AddDocument_MT..." + e.getMessage(), e);
                    }

                    // Index returned by the store. When the XML registration below runs, it is
                    // replaced by the DocumentIndex from the cabinet's reply.
                    docImageIndex = IsIndex.m_nDocIndex;

                    /* The document XML and workitem log are only generated when no application name is set and the form is not in iOS/Android mobile mode. */
                    if (objFormSession.getM_strApplicationName() == null || objFormSession.getM_strApplicationName().isEmpty()) {
                        if (!objFormSession.getM_objFormViewer().getM_objFormDef().getM_strMobileMode().equalsIgnoreCase("ios") && !objFormSession.getM_objFormViewer().getM_objFormDef().getM_strMobileMode().equalsIgnoreCase("android")) {
                            // The type is derived from the uploaded temp file.
                            char cDocumentType = getDocumentType(f.getAbsolutePath());
                            // When SaveDoctypeInNgoAddDoc is exactly "Y", the document is named
                            // "docType(fileName)", for example "Invoice(scan.pdf)". Otherwise it
                            // takes the file name without its extension, for example "scan".
                            String saveDocType = IFormINIConfiguration.getM_hINIHashMap().get("SaveDoctypeInNgoAddDoc");

                            String docTypeWithName = fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
                            if (saveDocType != null && saveDocType.equals("Y")) {
                                docTypeWithName = doctype + "(" + fileName + ")";
                            }
                            // The stored image is referenced as "index#volume#", built from the
                            // values the add call put into IsIndex.
                            String addDocumentInputXML = IFormUtility.genNGOAddDocumentXML(wdmodel.getM_objGeneralData(), docTypeWithName, String.valueOf(f.length()), String.valueOf(IsIndex.m_nDocIndex + "#" + IsIndex.m_sVolumeId + "#"), wdmodel.getM_objGeneralData().getM_strFolderId(), f.getAbsolutePath(), fileType, nNoOfPages, cDocumentType, comment);
                            // The port is parsed from the cabinet info text. A value that cannot
                            // be parsed throws, and the outer catch then only logs it.
                            String outputXML = IFormCallBroker.execute(addDocumentInputXML, objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(), Integer.valueOf(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()));

                            Builder builder = new Builder();
                            Document document = builder.build(new StringReader(IFormUtility.loadXML(outputXML)));
                            Element root = document.getRootElement();
                            Element eleStatus = root.getFirstChildElement("Status");
                            // A non-zero Status ends the whole request at once with a single error
                            // entry, dropping the entries already built for earlier files. The
                            // finally block still removes the temporary folder after the return.
                            int docStatus = Integer.parseInt(eleStatus.getValue());
                            if (docStatus != 0) {
                                JSONArray jsonArr = new JSONArray();
                                jObject = new JSONObject();
                                jObject.put("result", "error");
                                jObject.put("DocId", "-1");
                                jObject.put("Status", "" + docStatus);
                                jObject.put("errorFlag", true);
                                jObject.put("errorMessage", "Error in document upload");
                                response.setContentType("application/json");
                                response.setCharacterEncoding("UTF-8");
                                jsonArr.add(jObject);
                                JSONObject responseData = new JSONObject();
                                responseData.put("responseData", jsonArr.toJSONString());
                                response.getWriter().write(responseData.toJSONString());
                                return;
                            } else {
                                // On success, the cabinet's DocumentIndex becomes the index
                                // reported to the client and passed to the hooks.
                                Element doc = root.getFirstChildElement("Document");
                                Element docIndex = doc.getFirstChildElement("DocumentIndex");
                                docImageIndex = Integer.parseInt(docIndex.getValue());

                                // A missing DMS session id is tolerated. The log request is then
                                // built with an empty session id.
                                String sessionId = "";
                                try {
                                    sessionId = wdmodel.getM_objGeneralData().getM_strDMSSessionId();
                                } catch (Exception e) {
                                }

                                // Records the upload in the workitem log, with the document
                                // described as "docType(fileName)".
                                String genLogXML = IFormUtility.genWFGenerateLogXML(wdmodel.getM_objGeneralData(), sessionId, "18", doctype + "(" + fileName + ")");
                                IFormCallBroker.execute(genLogXML, objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(), Integer.valueOf(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()));
                            }
                        }
                    }
                    /* If the control is a custom control, assign the uploaded document's properties to it */
                    if (objCtrl instanceof ECustomControl && docImageIndex > 0) {
                        ECustomControl objDocCtrl = (ECustomControl) objCtrl;
                        // Each style gets a fresh attribute, but only styles whose selected
                        // property is one of the listed names are put into the row map. The key is
                        // the data class name with dots turned into dashes, then "-" and the
                        // property value, for example "app.docs" and "docName" give
                        // "app-docs-docName".
                        ArrayList objStyleList = objDocCtrl.getStyleList();
                        WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(objCtrl, wdmodel, wrappedRequest);
                        WiAttribHashMap wiAttribMap = new WiAttribHashMap();
                        if (objStyleList.size() > 0) {
                            for (int i = 0; i < objStyleList.size(); i++) {
                                WorkdeskAttribute wdAttr = new WorkdeskAttribute();
                                wdAttr.setVarType("10");
                                wdAttr.setType("321");
                                wdAttr.setUnbounded("N");
                                wdAttr.setModifiedFlag("Y");
                                wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                if ("DocType".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(doctype);
                                }

                                if ("DocName".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(fileName);
                                }

                                if ("DocSize".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(sizeofFile);
                                }

                                if ("DocComment".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue((comment != null ? comment : ""));
                                }

                                if ("DocIndex".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(docImageIndex);
                                }

                                if ("NoOfPageInDoc".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(nNoOfPages);
                                }

                                if ("DocControlID".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(objCtrl.getControlId());
                                }

                                if ("Latitude".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(latitude);
                                }

                                if ("Longitude".equals(((customStyle) objStyleList.get(i)).getSelectedProperty())) {
                                    wiAttribMap.put(objCtrl.getM_strDataClassName().replace(".", "-") + "-" + ((customStyle) objStyleList.get(i)).getSelectedPropertyValue(), wdAttr);
                                    wdAttr.setSimpleName(((customStyle) objStyleList.get(i)).getSelectedPropertyValue());
                                    wdAttr.setValue(longitude);
                                }
                            }
                        }

                        // Rebuilds the same dashed class name, and takes the last segment as the
                        // table name: "app.docs" gives "app-docs" and the table "docs".
                        String[] valueArray = objCtrl.getM_strDataClassName().split("\\.");
                        String dataClassName = "";
                        for (int i = 0; i < valueArray.length; i++) {
                            if (i == 0) {
                                dataClassName += valueArray[i];
                            } else {
                                dataClassName += "-" + valueArray[i];
                            }
                        }
                        String tableName = valueArray[valueArray.length - 1];

                        // When the form defines a data object for that table, its foreign-key
                        // column is set to the application number so the new row is linked to this
                        // application.
                        DataObjectInterface tableObject = CommonUtility.getDataObject(objFormSession.getM_objFormViewer().getM_objFormDef(), tableName);

                        if (tableObject != null) {
                            WorkdeskAttribute attributefk = new WorkdeskAttribute(((FormEntity) tableObject).getM_strForeignKey(), "121", "1", "N", "", "", ((FormEntity) tableObject).getM_strForeignKey(), "", "");
                            attributefk.setValue(objFormSession.getM_strApplicationNo());
                            attributefk.setModifiedFlag("Y");
                            wiAttribMap.put(dataClassName + "-" + ((FormEntity) tableObject).getM_strForeignKey(), attributefk);
                        }

                        // The row map is appended by reference to the control attribute's list
                        // value, so the insertion-order entry put into it afterwards is still part
                        // of the stored row.
                        if (wiAttr != null) {
                            wiAttr.setModifiedFlag("Y");
                            ((ArrayList) wiAttr.getAttribValue()).add(wiAttribMap);
                        }
                        // Marks the row as a new insertion with order id 0 and status 1, stored
                        // under the "<INS_ORDER_ID>" key.
                        WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
                        attribute.setInsertionOrderId(0);
                        attribute.setStatus(1);
                        attribute.setModifiedFlag("Y");
                        wiAttribMap.put("<INS_ORDER_ID>", attribute);
                    }
                }
                // A zero index at this point covers a missing model and a store that assigned no
                // index, and both get the localized DOC_ERROR text.
                if (docImageIndex == 0) {
                    errorFlag = Boolean.TRUE;
                    errorMessage = genRSB.getString("DOC_ERROR");
                }

                // The per-file entry carries no errorMessage key, so for a storage failure the
                // client sees only errorFlag and DocId 0.
                jObject = new JSONObject();

                jObject.put("result", "success");
                jObject.put("DocId", docImageIndex);
                jObject.put("fileName", fileName);
                jObject.put("fileType", fileType);
                jObject.put("fileSize", filSize);
                jObject.put("errorFlag", errorFlag);
                // errorFlag is reset for each file, so the post hooks run only when this file
                // was stored.
                if (errorFlag == Boolean.FALSE && objCustomCodeInstance != null) {
                    try {
                        // The hooks receive the session's form reference, the temporary file (it
                        // still exists, because it is deleted only after this), and the final
                        // document index, with "Added" as the operation.
                        objCustomCodeInstance.postHookOnDocumentUpload(objFormSession.getObjFormReference(), ctrid, doctype, f, docImageIndex);
                        objCustomCodeInstance.postHookOnDocumentOperations(objFormSession.getObjFormReference(), ctrid, doctype, docImageIndex, "Added");
                    } catch (Exception | Error ex) {
                        NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in Document Upload PostHook..." + ex.getMessage(), ex);
                    }
                }
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                response.setHeader("Strict-Transport-Security", "max-age=31536000; includeSubDomains; preload");
                jArr.add(jObject);
                // The temporary file is deleted only after the hooks have run. Any file that is
                // not deleted here is removed with the folder in finally.
                f.delete();
            }
            }
            // responseData holds the result array serialized as a JSON string rather than as a
            // nested array, so the client has to parse it a second time. APIData is added only
            // when hooks queued API calls.
            JSONObject responseData = new JSONObject();
            responseData.put("responseData", jArr.toJSONString());

            if (!((IFormAPIHandler) objFormSession.getObjFormReference()).getAPIList().isEmpty()) {
                responseData.put("APIData", ((IFormAPIHandler) objFormSession.getObjFormReference()).getAPIList());
            }

            response.getWriter().write(responseData.toJSONString());

        } catch (JPISException ex) {
            errorFlag = Boolean.TRUE;
            errorMessage = genRSB.getString("DOC_ERROR");
            JSONArray jsonArr = new JSONArray();

            JSONObject jObject = new JSONObject();

            jObject.put("result", "success");
            jObject.put("DocId", "-1");
            jObject.put("errorFlag", errorFlag);
            jObject.put("errorMessage", errorMessage);
            jsonArr.add(jObject);
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            JSONObject responseData = new JSONObject();
            responseData.put("responseData", jsonArr.toJSONString());
            response.getWriter().write(responseData.toJSONString());
            NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in method doPost:JPISException..." + ex.getMessage(), ex);
        } catch (Exception e) {
            NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in method DocumentUpload:doPost()..." + e.getMessage(), e);
        } finally {
            //delete the temporary upload folder
            deleteDirectory(tempDir, wdmodel);
        }
    }

    /**
     * Reads the file header through NIPLJ. Format codes 1, 2, 3 and 5 give 'I', and anything else,
     * including a read failure (reported as 0), gives 'N'. A pdf flagged as an image PDF, or any
     * file with a png extension, is then forced to 'I'. The stream is closed in finally, and close
     * errors are ignored.
     */
    public char getDocType(File f, String fileExt, boolean isImagePdf) {
        char cDocumentType = 'N';
        FileInputStream finStream = null;
        int nFileFormat = 0;
        try {
            finStream = IFormUtility.returnFileInputStream(f);
            nFileFormat = NIPLJ.getFileFormat(finStream);
        } catch (java.io.IOException ex) {
            nFileFormat = 0;
        } finally {
            if (finStream != null) {
                try {
                    finStream.close();
                } catch (IOException e) {
                }
            }
        }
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
                break;
        }
        if (fileExt.equalsIgnoreCase("pdf") && (isImagePdf)) {
            cDocumentType = 'I';
        }

        if (fileExt.equalsIgnoreCase("png")) {
            cDocumentType = 'I';
        }

        return cDocumentType;
    }

    /**
     * The file content is read only for the extensions listed. Any other extension keeps the
     * format at -1 and gives 'N' without opening the file; "x.docx" gives 'N', for example.
     * Detected codes map to 'I', 'V' or 'U' as the switch shows.
     */
    public char getDocumentType(String filePath) throws Exception {
        NGUtil.writeErrorLog(null, "IFormViewer", "Inside getDocumentType filePath: " + filePath);
        List<String> CHECK_FILE_FORMAT_EXTENSIONS = Arrays.asList("tif", "tiff", "bmp", "jpg", "jpeg", "gif", "m4v", "mp4", "mov", "avi", "webm", "wmv", "mp3", "pdf");
        int nFileFormat = -1;
        File f = new File(filePath);
        String fileExtension = getFileNameAndExtension(f.getName());
        NGUtil.writeErrorLog(null, "IFormViewer", "Inside getDocumentType fileExtension: " + fileExtension);

        // The extension is lower-cased before the lookup, so "SCAN.JPG" is checked like
        // "scan.jpg". A read failure is logged and leaves the format at -1.
        if (CHECK_FILE_FORMAT_EXTENSIONS.contains(fileExtension.toLowerCase())) {
            try (InputStream in = new FileInputStream(f)) {
                nFileFormat = NIPLJ.getFileFormat(in);
            } catch (Exception e) {
                NGUtil.writeErrorLog(null, "IFormViewer", "Exception: " + e.getMessage(), e);
            }
        }

        NGUtil.writeErrorLog(null, "IFormViewer", "Inside getDocumentType nFileFormat: " + nFileFormat);
        char cDocumentType;

        // Map the detected file format code to a document type: image, video, audio or other
        switch (nFileFormat) {
            case 1:
            case 2:
            case 3:
            case 5:
                cDocumentType = 'I';
                break;
            case 11:
            case 13:
            case 14:
            case 16:
            case 18:
            case 19:
                cDocumentType = 'V';
                break;
            case 20:
                cDocumentType = 'U';
                break;
            default:
                cDocumentType = 'N';
                break;
        }

        // Both INI switches count as on only when set to "Y" in any case. A missing key counts as
        // off.
        boolean bImagePdfSupport = IFormINIConfiguration.getM_hINIHashMap().get("ImagePdfSupport") != null && "Y".equalsIgnoreCase(IFormINIConfiguration.getM_hINIHashMap().get("ImagePdfSupport"));
        boolean bOpenPartialPdfInOpAll = IFormINIConfiguration.getM_hINIHashMap().get("OpenPartialPdfInOpAll") != null && "Y".equalsIgnoreCase(IFormINIConfiguration.getM_hINIHashMap().get("OpenPartialPdfInOpAll"));
        // A pdf is upgraded to 'I' only when image PDF support is on and the detected format is 9.
        // A support code of 1 always upgrades it, a code above 1 upgrades it only when partial
        // PDFs are allowed, and a failed check (-1) keeps the earlier type.
        if ("pdf".equalsIgnoreCase(fileExtension) && nFileFormat == 9 && bImagePdfSupport) {
            int pdfSupportCode;
            try (InputStream in = new FileInputStream(f)) {
                pdfSupportCode = Viewer.checkPDFSuport(in);
            } catch (Exception e) {
                pdfSupportCode = -1;
                NGUtil.writeErrorLog(null, "IFormViewer", "Exception: " + e.getMessage(), e);
            }

            if (pdfSupportCode == 1 || (pdfSupportCode > 1 && bOpenPartialPdfInOpAll)) {
                cDocumentType = 'I';
            }
        }

        NGUtil.writeErrorLog(null, "IFormViewer", "Inside getDocumentType cDocumentType: " + cDocumentType);
        return cDocumentType;
    }

    /**
     * Returns a short description of the servlet.
     *
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }

    /**
     * Deletes depth first. listFiles returns null for a plain file, which ends the recursion, and
     * children are removed before their parent because File.delete cannot remove a non-empty
     * folder. A false return from delete is not reported; only exceptions are logged.
     */
    public void deleteDirectory(File directoryToBeDeleted, WorkdeskModel wdmodel) {
        try {
            File[] allContents = directoryToBeDeleted.listFiles();
            if (allContents != null) {
                for (File file : allContents) {
                    deleteDirectory(file, wdmodel);
                }
            }
            directoryToBeDeleted.delete();
        } catch (Exception ex) {
            NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "IFormViewer", "Exception in method deleteDirectory..." + ex.getMessage(), ex);
        }
    }

    /**
     * Returns only the text after the last dot, or "" when there is none. "a.tar.gz" gives "gz"
     * and ".bashrc" gives "bashrc".
     */
    public static String getFileNameAndExtension(String fullFileName) {
        String fileEXT = "";
        int dotIndex = fullFileName.lastIndexOf(".");
        if (dotIndex != -1) {
            fileEXT = fullFileName.substring(dotIndex + 1);
        } else {
            fileEXT = "";
        }
        return fileEXT;
    }
}
