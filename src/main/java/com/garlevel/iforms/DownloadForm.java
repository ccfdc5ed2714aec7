/*
 * Sends the current form's XML buffer, or its sub-form buffer, from a temp folder to the browser
 * as a file download. downloadFile gets the form definition from the iFormDesigner bean to name
 * the download. It builds the folder path from the configured location and opens the per-user file
 * through resolveInDir. It then copies the file to the response writer and completes the JSF
 * response so no view is rendered, and I/O errors are only logged.
 */
package com.garlevel.iforms;

import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@ManagedBean

@RequestScoped
public class DownloadForm implements Serializable {

    /**
     * Prefix of the buffer file names, so a value of 7 gives 7_formbuffer.xml.
     */
    private String userIndex;

    private String m_striFormUUID;

    /**
     * Any value other than null, empty or the text undefined switches the download to the sub-form
     * buffer and the sub-form name.
     */
    private String subForm;

    public String getM_striFormUUID() {
        return m_striFormUUID;
    }

    public void setM_striFormUUID(String m_striFormUUID) {
        this.m_striFormUUID = m_striFormUUID;
    }

    public String getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(String userIndex) {
        this.userIndex = userIndex;
    }

    public String getSubForm() {
        return subForm;
    }

    public void setSubForm(String subForm) {
        this.subForm = subForm;
    }

    public void downloadFile() {
        FileInputStream fileInputStream = null;
        try {
            HttpServletResponse httpServletResponse = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
            HttpServletRequest httpServletRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            httpServletResponse.setContentType("application/txt");
            PrintWriter out = httpServletResponse.getWriter();
            FacesContext context = FacesContext.getCurrentInstance();
            IFormDesigner m_objDesigner = null;
            if (null != context) {
                Application app = context.getApplication();
                m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
            }
            FormDef m_objFormDef = null;
            if (null != m_objDesigner) {
                m_objFormDef = m_objDesigner.getM_objFormDef();
            }
            httpServletResponse.setContentType("APPLICATION/OCTET-STREAM");
            String filename = m_objFormDef.getM_strFormAlias();
            if (filename == null || "".equals(filename)) {
                filename = "Form";
            }
            String strApplicationPath = "";
            OFConfigurationLocator config = OFConfigurationLocator.getReference();
            strApplicationPath = config.getPath("IFORM_Config_Location");
            // A missing setting or the literal text null leaves the prefix empty, so iformstemp is
            // relative to the working directory. Otherwise the trimmed value gets a trailing
            // separator when it lacks one, so /opt/cfg yields /opt/cfg/iformstemp.
            if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
                strApplicationPath = "";
            } else {
                strApplicationPath = strApplicationPath.trim();
                if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
                    strApplicationPath += File.separator;
                }
            }
            File tempDir = new File(strApplicationPath + "iformstemp");
            // The form buffer is opened first, so it must exist even when a sub-form is requested;
            // a missing file raises FileNotFoundException, which is only logged.
            fileInputStream = new FileInputStream(resolveInDir(tempDir, userIndex + "_formbuffer.xml"));
            if (null != subForm && !"".equals(subForm) && !subForm.equals("undefined")) {
                filename = m_objFormDef.getM_strSubFormName();
                if (filename == null || "".equals(filename)) {
                    filename = "SubForm";
                }

                fileInputStream.close();
                fileInputStream = new FileInputStream(resolveInDir(tempDir, userIndex + "_subformbuffer.xml"));
            }
            ResourceBundle.getBundle("ifgen", httpServletRequest.getLocale());
            // URLEncoder turns spaces into plus signs, which are then turned back into spaces: My
            // Form yields My Form.xml, while A&B yields A%26B.xml.
            httpServletResponse.setHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(filename, "UTF-8").replace("+", " ") + ".xml" + "\"");
            int i;
            while ((i = fileInputStream.read()) != -1) {
                out.write(i);
            }
            fileInputStream.close();
            out.close();
            FacesContext.getCurrentInstance().responseComplete();
        } catch (IOException ex) {
            Logger.getLogger(DownloadForm.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Covers paths where an exception skipped the close above; closing an already closed
            // stream has no effect.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException ex) {

            }
        }

    }

    /**
     * Compares canonical paths, so a name whose .. segments or links lead outside dir throws
     * FileNotFoundException. The separator appended to dirPath also keeps a sibling folder such as
     * iformstemp2 from passing the prefix test.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(dirPath + File.separator)) {
            throw new FileNotFoundException(name);
        }
        return file;
    }

}
