/*
 * Sends the shared theme buffer file, iformstemp/themebuffer.xml under the configured location, to
 * the browser as a download named themebuffer.xml. downloadTheme resolves the folder the same way
 * as the form download and copies the file to the response writer one character at a time. It then
 * completes the JSF response so no view is rendered, and I/O errors are only logged.
 */
package com.garlevel.iforms;

import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@ManagedBean
@RequestScoped
public class DownloadTheme implements Serializable
{

    private String m_striFormUUID;

    public String getM_striFormUUID()
    {
        return m_striFormUUID;
    }

    public void setM_striFormUUID(String m_striFormUUID)
    {
        this.m_striFormUUID = m_striFormUUID;
    }

    
    public void downloadTheme()
    {
        FileInputStream fileInputStream = null;
        
        try
        {
            HttpServletResponse httpServletResponse = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
            HttpServletRequest httpServletRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            httpServletResponse.setContentType("application/txt");
            PrintWriter out = httpServletResponse.getWriter();
            FacesContext.getCurrentInstance();
            // Fixed name used for both the file that is read and the download name, so every
            // request gets the same file whichever user sends it.
            String themename = "themebuffer";
            httpServletResponse.setContentType("APPLICATION/OCTET-STREAM");
            String strApplicationPath = "";
            OFConfigurationLocator config = OFConfigurationLocator.getReference();
            strApplicationPath = config.getPath("IFORM_Config_Location");
            // A missing setting or the literal text null gives an empty prefix and a path relative
            // to the working directory. Otherwise the trimmed value gets a trailing separator when
            // it lacks one, so /opt/cfg leads to /opt/cfg/iformstemp/themebuffer.xml.
            if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
            {
                strApplicationPath = "";
            } else
            {
                strApplicationPath = strApplicationPath.trim();
                if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
                {
                    strApplicationPath += File.separator;
                }
            }
            // Throws FileNotFoundException when no theme buffer has been written yet; the catch
            // only logs it and the response is not completed.
            fileInputStream = new FileInputStream(strApplicationPath + "iformstemp" + File.separator + themename + ".xml");
            ResourceBundle.getBundle("ifgen", httpServletRequest.getLocale());
            httpServletResponse.setHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(themename, "UTF-8").replace("+", " ") + ".xml" + "\"");
            int i;
            while ((i = fileInputStream.read()) != -1)
            {
                out.write(i);
            }
            fileInputStream.close();
            out.close();
            FacesContext.getCurrentInstance().responseComplete();
        } catch (IOException ex)
        {
            Logger.getLogger(DownloadForm.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally
        {
            // Covers paths where an exception skipped the close above; closing an already closed
            // stream has no effect.
            try
            {
                if (fileInputStream != null)
                {
                    fileInputStream.close();
                }
            } catch (IOException ex)
            {

            }
        }

    }
}
