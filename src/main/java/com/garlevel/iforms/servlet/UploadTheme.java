/*
 * Accepts a theme XML upload from the designer and writes it as iformstemp/themebuffer.xml below
 * the configured IFORM_Config_Location path, creating IFormDirectory there if missing.
 * processRequest collects plain fields into a map and accepts file parts only when their extension
 * is exactly "xml". The first other file stops parsing and sets a localized error. It then writes
 * an upload page whose body runs refreshTheme on load and shows that error, or an empty heading on
 * success. A failure while parsing or writing produces only a short error heading.
 */
package com.garlevel.iforms.servlet;

import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang3.StringEscapeUtils;

public class UploadTheme extends HttpServlet implements Serializable {

	/**
	 * Processes requests for both HTTP <code>GET</code> and <code>POST</code>
	 * methods.
	 * 
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @throws ServletException
	 *             if a servlet-specific error occurs
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		ResourceBundle.getBundle("iferror",request.getLocale());
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", request.getLocale());

		response.setContentType("text/html");
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);

		// Only the cast is made; the designer is not used further in this method.
		IFormDesigner iformDesigner = (IFormDesigner) request
				.getSession().getAttribute("iFormDesigner");

		HashMap requestParameterMap = new HashMap();
		File themeFile=null;
		String errorMessage="";
		// Stays true unless a file part without an "xml" extension is seen, and then selects the
		// INVALID_FILE_UPLOAD message.
		boolean uploadFlag=true;
		String extension="";
		IFormUtility.escapeHtml4(request.getParameter("iFormUUID"));
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		if (strApplicationPath != null
				&& !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if ((!strApplicationPath.endsWith(File.separator))
					&& strApplicationPath.length() != 0)
				strApplicationPath = strApplicationPath + File.separator;
		} else {
			strApplicationPath = "";

		}


		File folder = new File(strApplicationPath + "IFormDirectory");

		if (!folder.exists()) {
			folder.mkdir();
		}
		if (isMultipart) {
			FileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			try {
				List<FileItem> multiparts = upload.parseRequest(request);
				for (FileItem item : multiparts) {
					if (item.isFormField()) {
						requestParameterMap.put(item.getFieldName(),
								item.getString());
					} else {
						String name = new File(item.getName()).getName();
						// Takes the text after the last dot, so "theme.xml" gives i = 5 and "xml".
						// A name with no dot, or only a leading dot such as ".xml", leaves
						// extension unchanged. The comparison is case-sensitive, so "THEME.XML" is
						// rejected.
						int i = name.lastIndexOf('.');

						if (i > 0) {
							extension = name.substring(i + 1);
						}
						if("xml".equals(extension)){
							// Every accepted file is saved under the same fixed name, so a later
							// XML part replaces an earlier one.
							name = "themebuffer.xml";
						}else{
							uploadFlag=false;
							// Breaking out also skips any form fields that come after the rejected
							// part.
							break;
						}
						
						// any existing theme buffer is removed before the new one is written
						themeFile = new File(strApplicationPath+"iformstemp"
								+ File.separator + name);
						// The part is written only when no file exists or the old one was deleted.
						// If the delete fails, the write is skipped silently and errorMessage
						// stays empty.
						if(!themeFile.exists() || themeFile.delete()){
							item.write(themeFile);
						}


					}
				}
				
				if(!uploadFlag)
					errorMessage = genRSB.getString("INVALID_FILE_UPLOAD");
				
				PrintWriter out = response.getWriter();
				
				out.print("<html xmlns='http://www.w3.org/1999/xhtml' dir=\""
						+ genRSB.getString("HTML_DIR") + "\">");
				out.print("<head>");
				out.print("<meta http-equiv='X-UA-Compatible' content='IE=EmulateIE8,EmulateIE9,EmulateIE10,EmulateIE11' />");
				out.print("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
				out.print("<script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script>"
						+ "<script type='text/javascript' src='/iforms/resources/"
						+ genRSB.getString("Path")
						+ "scripts/constants.js'></script>" 
						+"<script type='text/javascript' src='/iforms/resources/bootstrap/js/jquery.min.js'/></script>"
						+ "</head>");

				out.print("<body onload=\"refreshTheme();\">");
				// The iFormUUID query value is carried into the form action, so the next upload
				// posts back here with it.
				out.print("<form method='POST' name='uploadtheme' action='/iforms/UploadTheme?iFormUUID="+ escapeAttribute(request.getParameter("iFormUUID")) + "'  enctype='multipart/form-data'>");
				// The same message fills both the visible heading and a hidden text input, and it
				// is empty after a successful upload.
				out.print("<h5 id=\"themeerrmsg\" style=\"margin:10px;color:red\">"
						+ errorMessage + "</h5>");
				out.print("<input id='errorMessage' type='text' style=\"display:none;\" value='"
						+ errorMessage + "'/>");
				// The value shows themeFile's string form, which is the written path, or "null"
				// when no file was accepted.
				out.print("<input type='file' name='themename' id='themename'  value='"
						+ themeFile
						+ "' style=\"float:"
						+ genRSB.getString("LEFT") + "\"/>");
				out.print("<input type='submit' id='themesubmit' name='themesubmit' value='"
						+ genRSB.getString("UPLOAD")
						+ "' style=\"float:"
						+ genRSB.getString("RIGHT") + "\"/>");

				out.print("</body></html>");

				// Closing the writer commits the page, so nothing more can be added to this
				// response.
				out.close();

			} catch (Exception e) {
				// A failed parse or write produces only this heading with no surrounding page. A
				// request that is not multipart gets no body at all.
				errorMessage = genRSB.getString("INVALID_FILE_UPLOAD");
				response.getWriter().print("<h5 id=\"themeerrmsg\" style=\"margin:10px;color:red\">"
						+ errorMessage + "</h5>");
			}
		}
	}

	/**
	 * Escapes for single-quoted HTML attributes in the same way as UploadFile; a null value
	 * becomes the text "null".
	 */
	private static String escapeAttribute(Object value) {
		return StringEscapeUtils.escapeHtml4(String.valueOf(value)).replace("'", "&#39;");
	}

	/**
	 * Handles the HTTP <code>GET</code> method.
	 * 
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @throws ServletException
	 *             if a servlet-specific error occurs
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Handles the HTTP <code>POST</code> method.
	 * 
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @throws ServletException
	 *             if a servlet-specific error occurs
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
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
}
