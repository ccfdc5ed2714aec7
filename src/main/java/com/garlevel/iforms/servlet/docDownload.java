/*
 * Sends a stored document to the browser as an attachment. It locates the work item's
 * WorkdeskModel in the session and copies the document named by DocId from the document server
 * into a file under IFormDirectory, named from the process instance id and DocName. That file is
 * then streamed into the response. Failures are logged through NGUtil with the session's cabinet
 * name rather than rethrown.
 */
package com.garlevel.iforms.servlet;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBString;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.webclientcodebase.controller.workdesk.WDWorkitems;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class docDownload extends HttpServlet implements Serializable {

    /**
     * The content type and attachment header are set before any lookup, so they are already in
     * place even when the fetch later fails.
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException {

        WorkdeskModel wdmodel = null;
        response.setContentType("APPLICATION/OCTET-STREAM");
        String fileName = IFormUtility.escapeHtml4Str(request.getParameter("DocName"));
        String docIndex = IFormUtility.escapeHtml4Str(request.getParameter("DocId"));
        response.setHeader("Content-Disposition", "attachment; filename=\"" + IFormUtility.removeSpecial(fileName) + "\"");
        String pid = IFormUtility.escapeHtml4Str(request.getParameter("pid"));
        String wid = IFormUtility.escapeHtml4Str(request.getParameter("wid"));
        String tid = IFormUtility.escapeHtml4Str(request.getParameter("tid"));
        String fid = IFormUtility.escapeHtml4Str(request.getParameter("fid"));
        FileInputStream ioStream = null;
        // This session object supplies the server address, port and cabinet name for the fetch, as
        // well as the cabinet name used by every log call.
        IFormSession objFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));

        FileOutputStream fileOutStream = null;

        try {

            WDWorkitems wisessionbean = (WDWorkitems) request.getSession().getAttribute("wDWorkitems");
            LinkedHashMap workitemMap = null;
            if (wisessionbean != null) {
                workitemMap = wisessionbean.getWorkItems();
            }

            // Work items are keyed by pid_wid_tid when a task id is given and by pid_wid
            // otherwise. For example, pid "P1", wid "2", tid "7" looks up "P1_2_7".
            if (workitemMap != null) {
                if (tid != null && !tid.isEmpty()) {
                    wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + tid);
                } else {
                    wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
                }
            }

            // A template task form that missed under its task key falls back to the plain pid_wid
            // entry.
            if ("TemplateTaskForm".equals(fid) && wdmodel == null && workitemMap != null) {
                wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            }
            // a form opened through /viewform keeps its model in the session under its model key
            if (wdmodel == null) {
                wdmodel = IFormUtility.getWDModel(request);
            }

            // When the check returns false, createNewRecord runs before the document is fetched.
            if (!AppTasks.checkApplicationAlreadyFilled(request, response, false)) {
                AppTasks.createNewRecord(request, response);
            }

            OFConfigurationLocator config = OFConfigurationLocator.getReference();
            String strApplicationPath = config.getPath("IFORM_Config_Location");
            // Same rule as the upload servlet: "null" or blank leaves the prefix empty. Here
            // mkdirs also creates any missing parents.
            if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
                strApplicationPath = strApplicationPath.trim();
                if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
                    strApplicationPath += File.separator;
                }
            } else {
                strApplicationPath = "";
            }

            File fileDir = new File(strApplicationPath + "IFormDirectory");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // FilenameUtils.getName strips any directory part, so "a/b/report.pdf" with instance
            // id "PI1" gives IFormDirectory/PI1_report.pdf. normalize then removes "." and ".."
            // segments and doubled separators.
            String filepath = strApplicationPath + "IFormDirectory" + File.separator + wdmodel.getM_objGeneralData().getM_strProcessInstanceId() + "_" + FilenameUtils.getName(fileName);
            filepath = FilenameUtils.normalize(filepath);
            File f = new File(filepath);
            // Any earlier copy is removed so that the file holds only the bytes from this fetch.
            if (f.exists()) {
                f.delete();
            }

            f.createNewFile();
            fileOutStream = new FileOutputStream(f);
            JPDBString siteName = new JPDBString();

            OutputStream outStream = response.getOutputStream();
            // The port string is parsed with Short.valueOf, site and volume ids are narrowed to
            // short, and DocId is parsed with Integer.valueOf. A non-numeric DocId throws
            // NumberFormatException, which the general catch logs.
            CPISDocumentTxn.GetDocInFile_MT(null, objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(), Short.valueOf(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()), objFormSession.getM_strCabinetName(), (short) wdmodel.getM_objGeneralData().getM_iSiteId(), (short) wdmodel.getM_objGeneralData().getM_iVolId(), Integer.valueOf(docIndex), null, fileOutStream, siteName);

            byte[] data = new byte[(int) f.length()];
            ioStream = new FileInputStream(f);

            int count = 0;
            if ((count = ioStream.read(data)) > 0) {
            }
            ioStream.close();

            // The file is reopened so copyLarge starts from its first byte and uses a long count
            // for the whole length.
            ioStream = new FileInputStream(f);
            IOUtils.copyLarge(ioStream, outStream);
            ioStream.close();
            outStream.flush();
            // Closing the response stream completes the download body.
            outStream.close();

        } catch (JPISException ex) {
            NGUtil.writeErrorLog(objFormSession.getM_strCabinetName(), "IFormViewer", "Exception in fetching Document ..." + ex.getMessage(), ex);
        } catch (IOException ex) {
            NGUtil.writeErrorLog(objFormSession.getM_strCabinetName(), "IFormViewer", "Exception in fetching Document ..." + ex.getMessage(), ex);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(objFormSession.getM_strCabinetName(), "IFormViewer", "Exception in fetching Document ..." + ex.getMessage(), ex);
        } finally {
            // Both streams are closed again here in case an exception skipped the closes above.
            // Closing an already closed FileInputStream has no effect.
            try {
                if (fileOutStream != null) {
                    fileOutStream.close();
                }
                if (ioStream != null) {
                    ioStream.close();
                }
            } catch (IOException ex) {
                NGUtil.writeErrorLog(objFormSession.getM_strCabinetName(), "IFormViewer", "Exception in fetching Document ..." + ex.getMessage(), ex);
            } catch (NullPointerException ex) {
                NGUtil.writeErrorLog(objFormSession.getM_strCabinetName(), "IFormViewer", "Exception in fetching Document ..." + ex.getMessage(), ex);
            }
        }

    }

    /**
     * GET and POST share processRequest.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    public String getServletInfo() {
        return "Short description";
    }
}
