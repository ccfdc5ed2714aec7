/*
 * Handles image uploads for a zone: every file part of a multipart POST is written into a "temp"
 * folder under the web application's real path. The last file written is then passed to
 * CommonUtility.writeZoneImage, and the picture parameters it returns are sent back as a JSON
 * reply. If the file cannot be read, its name holds a disallowed character, or no file part
 * arrives, the reply is a JSON error that carries a localized message from the "ifgen" bundle.
 * Failures before any reply is built are only logged through NGUtil.
 */
package com.garlevel.iforms.servlet;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONObject;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.niplj.io.RandomInputStreamSource;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class UploadZoneImage extends HttpServlet implements Serializable {

    boolean errorFlag = false;
    String errorMessage = "";
    WorkdeskModel wdmodel = null;

    /**
     * GET requests get an empty response, so uploads work only through POST.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // Holds the localized texts for error replies; it is loaded before any upload work, so
        // every catch branch below can read it.
        ResourceBundle genRSB = null;
        String fileName;
        File objFile;
        File tempDir;
        String errorMessage;
        boolean errorFlag;
        String m_strUrlPrefix;
        int m_iPageCount;
        int m_iXDPI, m_iYDPI;
        int m_divHeight, m_divWidth;
        String m_strFileURL;
        // All per-request values start empty or zero, and the no-file error reply reports these
        // zeros unchanged as its picture dimensions, page count and DPI.
        synchronized (this) {
            errorFlag = false;
            fileName = "";
            objFile = null;
            tempDir = null;
            errorMessage = "";
            String m_strImgUrl = "";
            m_strUrlPrefix = "";
            m_iPageCount = 0;
            m_iXDPI = 0;
            m_iYDPI = 0;
            m_divHeight = 0;
            m_divWidth = 0;
            m_strFileURL = "";
        }

        try {
            // Outside a JSF request there is no FacesContext, so the JVM default locale picks the
            // bundle; otherwise the current view root's locale does.
            if (FacesContext.getCurrentInstance() == null) {
                java.util.Locale dLocale = java.util.Locale.getDefault();
                genRSB = java.util.ResourceBundle.getBundle("ifgen", java.util.Locale.getDefault());
            } else {
                java.util.Locale dLocale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
                genRSB = java.util.ResourceBundle.getBundle("ifgen", FacesContext.getCurrentInstance().getViewRoot().getLocale());
            }
            // Builds "<real path>/temp/", adding a separator only when one is missing, so both
            // "/app" and "/app/" become "/app/temp/".
            String strTemp = request.getRealPath("/");
            if (!strTemp.endsWith(File.separator))
                strTemp += (File.separator);
            strTemp += "temp" + File.separator;

            // mkdirs also creates any missing parent folders, and its boolean result is not
            // checked.
            tempDir = IFormUtility.returnFile(strTemp);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // Check that we have a file upload request

            boolean isMultipart = ServletFileUpload.isMultipartContent(request);
            // A request that is not multipart skips parsing and leaves objFile null, which leads
            // to the no-file error reply below.
            if (isMultipart) {
                FileItemFactory factory = new DiskFileItemFactory();
                ServletFileUpload upload = new ServletFileUpload(factory);
                List multiparts = upload.parseRequest(request);

                Iterator iter = multiparts.iterator();
                while (iter.hasNext()) {
                    FileItem item = (FileItem) iter.next();
                    if (!item.isFormField()) {

                        // File.getName drops any directory part of the client-supplied name,
                        // keeping just the last segment.
                        String name = IFormUtility.returnFile(item.getName()).getName();
                        // strip any path parts that only appear after decoding
                        objFile = IFormUtility.returnFile(tempDir.getAbsolutePath() + File.separator + IFormUtility.returnFile(URLDecoder.decode(name, "UTF-8")).getName());
                        // A stored file with the same name is replaced, and because objFile is
                        // reassigned for each file part, only the last file part is processed
                        // below.
                        if (objFile.exists()) {
                            objFile.delete();
                        }
                        item.write(objFile);
                    } else {
                        // The fileName form field is echoed back only as the url of the no-file
                        // error reply.
                        if (item.getString() != null && "fileName".equals(item.getFieldName())) {
                            fileName = URLDecoder.decode(item.getString(), "UTF-8");
                        }
                    }
                }
            }

            try {
                if (objFile != null) {
                    String strName = objFile.getName();
                    if (strName.indexOf(File.separator) < 0) {
                        strName = strName.substring(strName.lastIndexOf("\\") + 1);
                    } else {
                        strName = strName.substring(strName.lastIndexOf(File.separator) + 1);
                    }
                    // Takes everything after the first dot, so "scan.v2.png" gives "v2.png".
                    String strExt = strName.substring(strName.indexOf(".") + 1);
                    RandomInputStreamSource risImage = null;
                    try {
                        // A name containing %, @, # or $ is rejected by throwing, which the
                        // generic catch turns into the error reply and the deletion of the stored
                        // file.
                        if (strName.contains("%") || strName.contains("@") || strName.contains("#") || strName.contains("$")) {
                            throw new Exception("not a supported file");
                        } else {
                            FileInputStream fl = new FileInputStream(objFile);
                            byte[] m_byteArray = new byte[(int) objFile.length()];
                            fl.read(m_byteArray);
                            fl.close();
                            Image objImg = null;
                            m_strUrlPrefix = request.getRequestURL().toString();
                            m_strUrlPrefix = m_strUrlPrefix.substring(0, m_strUrlPrefix.indexOf("/UploadZoneImage"));
                            m_strUrlPrefix = m_strUrlPrefix + "/temp/";
                            m_strFileURL = strTemp + File.separator + strName;
                            // The returned object's url, height, width, err, totalPages, XDPI,
                            // YDPI and uploadedImageName values are copied one by one into the
                            // reply below.
                            JSONObject picparams = CommonUtility.writeZoneImage(objFile, strName, 1, m_strUrlPrefix, m_strFileURL);
                            // a file that is no image is not left in the served temp folder
                            if (!"".equals(picparams.get("err"))) {
                                objFile.delete();
                            }
                            // result is "success" even when err is non-empty, so a client must
                            // check err to tell whether the image was usable.
                            org.json.simple.JSONObject jObject = new org.json.simple.JSONObject();
                            jObject.put("result", "success");
                            jObject.put("Status", "");
                            jObject.put("errorFlag", errorFlag);
                            jObject.put("errorMessage", errorMessage);
                            jObject.put("url", picparams.get("url"));
                            jObject.put("height", picparams.get("height"));
                            jObject.put("width", picparams.get("width"));
                            jObject.put("err", picparams.get("err"));
                            jObject.put("totalPages", picparams.get("totalPages"));
                            jObject.put("XDPI", picparams.get("XDPI"));
                            jObject.put("YDPI", picparams.get("YDPI"));
                            jObject.put("uploadedImageName", picparams.get("uploadedImageName"));
                            response.setContentType("application/json");
                            response.setCharacterEncoding("UTF-8");
                            response.getWriter().write(jObject.toJSONString());
                        }
                    } catch (FileNotFoundException ex) {
                        errorFlag = true;
                        errorMessage = genRSB.getString("INVALID_FILE_UPLOAD");

                    } catch (IOException ex) {
                        errorMessage = genRSB.getString("INVALID_FILE_UPLOAD");
                        errorFlag = true;
                    } catch (Exception ex) {
                        errorMessage = genRSB.getString("INVALID_FILE_UPLOAD");
                        errorFlag = true;
                    } catch (Error e) {
                        errorMessage = genRSB.getString("INVALID_FILE_UPLOAD");
                        errorFlag = true;
                    } finally {
                        if (risImage != null)
                            try {
                                risImage.getStream().close();
                            } catch (Exception q) {
                            }
                    }
                    // On failure the stored file is deleted and the reply carries only the flag
                    // and message, with no picture parameters.
                    if (errorFlag == true) {
                        objFile.delete();
                        org.json.simple.JSONObject jObject = new org.json.simple.JSONObject();
                        jObject.put("result", "error");
                        jObject.put("Status", "");
                        jObject.put("errorFlag", errorFlag);
                        jObject.put("errorMessage", errorMessage);
                        response.setContentType("application/json");
                        response.setCharacterEncoding("UTF-8");
                        response.getWriter().write(jObject.toJSONString());
                    }
                } else {
                    // Without an uploaded file, the reply has DocId "-1" and a pictureParams
                    // object whose url is the posted fileName field, and whose remaining values
                    // are the zeros and empty message set at the start.
                    org.json.simple.JSONObject jObject = new org.json.simple.JSONObject();
                    jObject.put("result", "error");
                    jObject.put("DocId", "-1");
                    jObject.put("Status", "");
                    jObject.put("errorFlag", errorFlag);
                    jObject.put("errorMessage", errorMessage);
                    org.json.simple.JSONObject objparams = new org.json.simple.JSONObject();
                    objparams.put("url", fileName);
                    objparams.put("height", m_divHeight);
                    objparams.put("width", m_divWidth);
                    objparams.put("err", errorMessage);
                    objparams.put("totalPages", m_iPageCount);
                    objparams.put("XDPI", m_iXDPI);
                    objparams.put("YDPI", m_iYDPI);
                    jObject.put("pictureParams", objparams);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    response.getWriter().write(jObject.toJSONString());
                }
            } catch (Exception e) {

                // Catches failures while building or writing a reply; they are only logged, and
                // nothing more is written to the response.
                NGUtil.writeErrorLog(null, "IFormViewer", "Exception in method DocumentUpload:doPost()..." + e.getMessage(), e);
            }
        } catch (Exception e) {
            // Covers failures in bundle lookup, temp folder setup and multipart parsing; these are
            // only logged, so the client gets an empty response body.
            NGUtil.writeErrorLog(null, "IFormViewer", "Exception in method DocumentUpload:doPost()..." + e.getMessage(), e);
        }
    }
}
