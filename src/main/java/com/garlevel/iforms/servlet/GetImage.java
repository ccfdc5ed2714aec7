package com.garlevel.iforms.servlet;

import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * GetImage to load static as well as dynamic image controls
 *
 */
public class GetImage extends HttpServlet implements Serializable {

    /**
     * Processes the response to provide the output stream mapped to the dynamic or static image file
     *
     * @param request the servlet request
     * @param response the servlet response
     * @throws ServletException if a servlet related error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String imagePath = IFormUtility.escapeHtml4(request.getParameter("imagePath"));
            imagePath = AESEncryption.decrypt(imagePath, AESEncryption.IMAGE_PATH_KEY);
            File fTargetFile = new File(imagePath);
            // Only the folders the controls write these images to: the configuration's
            // IFormDirectory/Images and iformstemp, and the temp location's FormLogo.
            String strTemp = IFormINIConfiguration.getNG_TEMP_LOCATION();
            String strTarget = fTargetFile.getCanonicalPath();
            boolean bInside = false;
            for (String strFolder : new String[] { IFormUtility.getStrOAApplicationPath() + "IFormDirectory" + File.separator + "Images",
                    IFormUtility.getStrOAApplicationPath() + "iformstemp", new File(strTemp == null ? System.getProperty("java.io.tmpdir") : strTemp, "FormLogo").getPath() }) {
                bInside = bInside || strTarget.startsWith(new File(strFolder).getCanonicalPath() + File.separator);
            }
            if (!bInside) {
                throw new IOException("Image path outside the image folders");
            }
            response.setContentType("image/png");
            response.setContentLength((int) fTargetFile.length());
            dumpFile(fTargetFile, response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void dumpFile(File file, HttpServletResponse resp) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ServletOutputStream outputStream = resp.getOutputStream();
            byte[] buf = new byte[1024];
            int count = 0;
            while ((count = in.read(buf)) >= 0) {
                outputStream.write(buf, 0, count);
            }
            in.close();
            outputStream.close();
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
            }
        }
    }
    // <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">

    /**
     * Handles the HTTP <code>GET</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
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
    // </editor-fold>
}
