/*
 * Receives an image upload from the form designer and saves it in an IFormDirectory folder below
 * the configured IFORM_Config_Location path. It then either rejects the file with a page that
 * offers the upload form again, or stores the image in the designer's form definition held in the
 * HTTP session. processRequest parses the multipart body, collecting plain fields into a map and
 * writing file parts to disk, then checks the size and the detected MIME type. It finds the target
 * control by the section, field, sheet and tab-frame indices, or hands logo uploads to dumpLogo.
 * Each branch answers with a small HTML page, and GET and POST both lead to processRequest.
 */
package com.garlevel.iforms.servlet;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EImageControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.garlevel.omni.jts.security.EncodeImage;

import eu.medsea.mimeutil.MimeUtil2;

import java.io.File;
import java.io.FileInputStream;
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

/**
 * Holds no fields, so every request works only on locals and on the iFormDesigner session
 * attribute.
 */
public class UploadFile extends HttpServlet implements Serializable  {

	/**
	 * Needs the session attribute iFormDesigner to be set before the call, because it is cast and
	 * dereferenced before the body is parsed. A missing attribute fails before any file is
	 * written.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		ResourceBundle erRSB = ResourceBundle.getBundle("iferror", request
				.getLocale());

		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", request
				.getLocale());
		response.setContentType("text/html");
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
	
		IFormDesigner iformDesigner = (IFormDesigner) request.getSession()
				.getAttribute("iFormDesigner");

		iformDesigner.getM_objFormDef().getM_strFormId();

		File imageFile = null;

		boolean isMultipart = ServletFileUpload.isMultipartContent(request);

		// Maps each plain form field name to its text value; if a name appears twice, the later
		// part overwrites the earlier one.
		HashMap requestParameterMap = new HashMap();

		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		// Normalises the base path so a folder name can be appended directly. For example
		// "/opt/cfg " becomes "/opt/cfg/". A null value or the literal text "null" gives "", so
		// the folder then resolves against the process working directory.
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

		

		File folder = new File(strApplicationPath+"IFormDirectory");
		// Escaped once here because it is placed inside the form action attribute of every
		// re-upload page.
		String iFormUUID = escapeAttribute(request.getParameter("iFormUUID"));
		FileInputStream fin = null;
		// mkdir creates only the last directory level, so the base path itself must already exist.
		if (!folder.exists()) {
			folder.mkdir();
		}

		if (isMultipart) {
			FileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			try {
				// Parsing consumes the request body, so the multipart fields can be read only
				// through this list and not through request.getParameter.
				List<FileItem> multiparts = upload.parseRequest(request);
				for (FileItem item : multiparts) {
					if (!item.isFormField()) {
						// Keeps only the last path component, using the server's separator, so
						// "dir/logo.png" is stored as "logo.png". With several file parts,
						// imageFile refers to the last one written.
						String name = new File(item.getName()).getName();
						imageFile = new File(strApplicationPath+"IFormDirectory"+ File.separator + name);
						item.write(imageFile);
					} else {
						requestParameterMap.put(item.getFieldName(),
								item.getString());
					}
				}
				// String.valueOf turns an absent entry into the text "null", so these locals are
				// never Java null. The presence checks further down test the map instead.
				String sectionid = String.valueOf(requestParameterMap
						.get("sectionid"));
				String fieldid = String.valueOf(requestParameterMap
						.get("fieldid"));

				String sheetIndex = String.valueOf(requestParameterMap
						.get("sheetIndex"));
				String sheetElementIndex = String.valueOf(requestParameterMap
						.get("sheetElementIndex"));
				String tabFrameIndex = String.valueOf(requestParameterMap
						.get("tabFrameIndex"));

				// files of 100 KB or more are rejected
				if (imageFile.length() >= (100 * 1024)) {

					// The rejection page posts back to this servlet with the same hidden indices,
					// so a retried upload reaches the same control. Its submit button starts
					// disabled.
					PrintWriter out = response.getWriter();
					out.print("<html xmlns=\"http://www.w3.org/1999/xhtml\" dir=\"" + genRSB.getString("HTML_DIR")+"\">");
					out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script>"
							+ "<script type='text/javascript' src='/iforms/resources/"
							+ genRSB.getString("Path")
							+ "scripts/constants.js'></script></head>");
					out.print("<body>");
					out.print("<form method='POST' action='/iforms/UploadFile?iFormUUID="+iFormUUID+"' name='uploadform' enctype='multipart/form-data'>");
					out.print("<h5 id='errMsg' style='color:red;margin:10px'>"
							+ erRSB.getString("FILE_SIZE_EXCEEDED") + "</h5>");
					out.print("<input id='from' name='from' type='hidden' value='"
							+ escapeAttribute(requestParameterMap.get("from"))
							+ "'/>");
					out.print("<input type='file' style='width:62%;' name='test-input' accept=\"image/*\" onchange='removeErrMsg()' id='test-input'/>");
					out.print("<input type='submit' disabled='disabled' name='submit1' id='submit1' value='"
							+ genRSB.getString("UPLOAD") + "'/>");
					out.print("<input id='imageName' name='imageName' type='hidden' value='"
							+ escapeAttribute(imageFile.getName()) + "'/>");
					out.print("<input type='hidden' id='sectionid' name='sectionid' value='"
							+ escapeAttribute(sectionid) + "'/>");
					out.print("<input type='hidden' id='fieldid' name='fieldid' value='"
							+ escapeAttribute(fieldid) + "'/>");
					// Each optional index is emitted only when its text is not empty. An absent
					// field arrives as "null", so it is still emitted.
					if (!"".equalsIgnoreCase(sheetIndex))
						out.print("<input type='hidden' id='sheetIndex' name='sheetIndex' value='"
								+ escapeAttribute(sheetIndex) + "'/>");
					if (!"".equalsIgnoreCase(sheetElementIndex))
						out.print("<input type='hidden' id='sheetElementIndex' name='sheetElementIndex' value='"
								+ escapeAttribute(sheetElementIndex) + "'/>");
					if (!"".equalsIgnoreCase(tabFrameIndex))
						out.print("<input type='hidden' id='tabFrameIndex' name='tabFrameIndex' value='"
								+ escapeAttribute(tabFrameIndex) + "'/>");
					out.print("</form>");
					out.print("</body></html>");
					// The oversized file is deleted before returning, so it is not left in
					// IFormDirectory.
					imageFile.delete();
					return;
				}
				// magic mime detection
				MimeUtil2 mimeUtil = new MimeUtil2();

				mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
				// getMimeTypes returns a collection, and concatenating it with "" gives its string
				// form. The later checks use equalsIgnoreCase, so the upper-casing does not affect
				// them: "IMAGE/PNG" still matches "image/png".
				String strMimeType = mimeUtil.getMimeTypes(imageFile) + "";
				strMimeType = strMimeType.toUpperCase();

				// The detector was registered on this request's own MimeUtil2 instance and is
				// removed after the one lookup.
				mimeUtil.unregisterMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
				
				// The value "logoupload" sends the request down the logo path, and any other
				// value, including "null", goes to control images.
				String from = String.valueOf(requestParameterMap
						.get("from"));
				
				// logo uploads are handled separately
				if("logoupload".equals(from))
					dumpLogo(strMimeType,requestParameterMap, request, response, imageFile, iformDesigner);
				else {
				PrintWriter out = response.getWriter();
				// Only BMP, JPEG, GIF and PNG are accepted. Any other type gets the
				// INVALID_FILE_TYPE page, and the saved file is deleted.
				if (!strMimeType.equalsIgnoreCase("image/bmp")
						&& !strMimeType.equalsIgnoreCase("image/jpeg")
						&& !strMimeType.equalsIgnoreCase("image/gif")
						&& !strMimeType.equalsIgnoreCase("image/png")) {
					out.print("<html>");
					out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script>"
							+ "<script type='text/javascript' src='/iforms/resources/"
							+ genRSB.getString("Path")
							+ "scripts/constants.js'></script></head>");
					out.print("<body>");
					out.print("<form method='POST' action='/iforms/UploadFile?iFormUUID="+iFormUUID+"' name='uploadform' enctype='multipart/form-data'>");
					out.print("<h5 id='errMsg' style='color:red;margin:10px'>"
							+ erRSB.getString("INVALID_FILE_TYPE") + "</h5>");
					out.print("<input id='sectionid' name='sectionid' type='hidden' value='"
							+ escapeAttribute(sectionid) + "'/>");
					out.print("<input id='fieldid' name='fieldid' type='hidden' value='"
							+ escapeAttribute(fieldid) + "'/>");
					out.print("<input id='from' name='from' type='hidden' value='"
							+ escapeAttribute(requestParameterMap.get("from"))
							+ "'/>");
					out.print("<input type='file' name='test-input' accept=\"image/*\" onchange='removeErrMsg()' id='test-input'/>");
					out.print("<input type='submit' name='submit1' id='submit1' value='"
							+ genRSB.getString("UPLOAD") + "'/>");
					out.print("<input id='imageName' name='imageName' type='hidden' value='"
							+ escapeAttribute(imageFile.getName()) + "'/>");
					out.print("</form>");
					out.print("</body></html>");
					imageFile.delete();

				} else {
					// Controls are reached by position: sectionid indexes the root's frame list,
					// and fieldid indexes that frame's control list.
					ERootControl rootcontrol = (ERootControl) iformDesigner
							.getM_objFormDef().getM_objRootControl();
					// If sectionid or fieldid is absent, nothing is stored and no HTML is written
					// for the request.
					if (requestParameterMap.get("sectionid") != null) {
						// A non-numeric or out-of-range index throws here. The outer catch wraps
						// it in a ServletException.
						EControl eFrame = (EControl) (rootcontrol
								.getM_arrFrameControls().get(
										Integer.parseInt(sectionid)));
						if (requestParameterMap.get("fieldid") != null) {
							EControl econtrol = (EControl) (eFrame
									.getM_arrEControls().get(
											Integer.parseInt(fieldid)));
							// A field that is a direct image control gets the image. A tab control
							// instead needs the sheet indices.
							if (econtrol instanceof EImageControl) {
								EImageControl imageObject = (EImageControl) econtrol;
								if (imageFile != null) {
									fin = new FileInputStream(
											imageFile);
									// The buffer is sized to the whole file. The earlier size
									// check keeps it below 102400 bytes, so the int cast cannot
									// overflow.
									byte[] b = new byte[(int) imageFile
											.length()];
									int count = 0;
									if ((count = fin.read(b)) > 0)          
										;

									// Stores the file name and the encoded bytes on the control's
									// style. The temporary file is deleted, so the image content
									// is kept only in the session's form definition.
									StringBuilder sbuf = new StringBuilder(
											EncodeImage.encodeImageData(b));
									imageObject
									.getM_objControlStyle()
									.setM_strImageName(
											imageFile.getName());
									imageFile.delete();
									imageObject
									.getM_objControlStyle()
									.setM_strImageBuffer(
											sbuf.toString());

									fin.close();
								}
								out.print("<html>");
								out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script>"
										+ "<script type='text/javascript' src='/iforms/resources/"
										+ genRSB.getString("Path")
										+ "scripts/constants.js'></script></head>");
								// The closeWindow handler runs on load and reads the hidden inputs
								// and the imageName field written below.
								out.print("<body onload=\"closeWindow()\">");
								out.print("<input id='sectionid' type='hidden' value='"
										+ escapeAttribute(sectionid) + "'/>");
								out.print("<input id='fieldid' type='hidden' value='"
										+ escapeAttribute(fieldid) + "'/>");
								out.print("<input id='from' type='hidden' value='"
										+ escapeAttribute(requestParameterMap
												.get("from")) + "'/>");
								out.print("<input id='imageName' type='text' value='"
										+ escapeAttribute(imageFile.getName()) + "'/>");
								out.print("</body></html>");
							} else if (econtrol instanceof ETabControl) { // image inside a tab sheet
								ETabControl tabControl = (ETabControl) (eFrame
										.getM_arrEControls().get(
												Integer.parseInt(fieldid)));
								ETabSheetControl tabSheetControl = (ETabSheetControl) (tabControl
										.getM_arrTabSheetControls().get(
												Integer.parseInt(sheetIndex)));
								// The element's control type decides the target. For "image" the
								// element itself takes the image, while "frame" is handled below,
								// where tabFrameIndex picks the image inside that frame.
								if (tabSheetControl
										.getM_arrEControls()
										.get(Integer
												.parseInt(sheetElementIndex))
												.getControlType().equals("image")) {
									EImageControl imageObject = (EImageControl) (tabSheetControl
											.getM_arrEControls().get(
													Integer.parseInt(sheetElementIndex)));
									if (imageFile != null) {
										fin = new FileInputStream(
												imageFile);
										byte[] b = new byte[(int) imageFile
												.length()];
										int count = 0;
										if ((count = fin.read(b)) > 0)
											;
										StringBuilder sbuf = new StringBuilder(
												EncodeImage.encodeImageData(b));
										imageObject
										.getM_objControlStyle()
										.setM_strImageName(
												imageFile.getName());
										imageFile.delete();
										imageObject
										.getM_objControlStyle()
										.setM_strImageBuffer(
												sbuf.toString());
										fin.close();

									}
									out.print("<html>");
									out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script>"
											+ "<script type='text/javascript' src='/iforms/resources/"
											+ genRSB.getString("Path")
											+ "scripts/constants.js'></script></head>");
									// A tab-sheet image triggers tabcloseWindow instead of
									// closeWindow, and sheetindex and sheetElementId are passed to
									// the script as well.
									out.print("<body onload=\"tabcloseWindow()\">");
									out.print("<input id='sectionid' type='hidden' value='"
											+ escapeAttribute(sectionid) + "'/>");
									out.print("<input id='fieldid' type='hidden' value='"
											+ escapeAttribute(fieldid) + "'/>");

									out.print("<input id='sheetindex' type='hidden' value='"
											+ escapeAttribute(sheetIndex) + "'/>");
									out.print("<input id='sheetElementId' type='hidden' value='"
											+ escapeAttribute(sheetElementIndex) + "'/>");
									out.print("<input id='from' type='hidden' value='"
											+ escapeAttribute(requestParameterMap
													.get("from")) + "'/>");
									out.print("<input id='imageName' type='text' value='"
											+ escapeAttribute(imageFile.getName()) + "'/>");
									out.print("</body></html>");
								}// end if for image control check in TabSheet

								// image inside a frame within a tab sheet
								if (tabSheetControl
										.getM_arrEControls()
										.get(Integer
												.parseInt(sheetElementIndex))
												.getControlType().equals("frame")) {
									// The element is cast to a frame and the entry at
									// tabFrameIndex to an image control. If either cast does not
									// fit, the exception reaches the outer catch.
									EFrameControl tabFrameControl = (EFrameControl) (tabSheetControl
											.getM_arrEControls().get(
													Integer.parseInt(sheetElementIndex)));
									EImageControl imageObject = (EImageControl) (tabFrameControl
											.getM_arrEControls().get(
													Integer.parseInt(tabFrameIndex)));
									if (imageFile != null) {
										fin = new FileInputStream(
												imageFile);
										byte[] b = new byte[(int) imageFile
												.length()];
										int count = 0;
										if ((count = fin.read(b)) > 0)
											;
										StringBuilder sbuf = new StringBuilder(
												EncodeImage.encodeImageData(b));
										imageObject
										.getM_objControlStyle()
										.setM_strImageName(
												imageFile.getName());
										imageFile.delete();
										imageObject
										.getM_objControlStyle()
										.setM_strImageBuffer(
												sbuf.toString());
										fin.close();
									}// end if for imageFile Check
									out.print("<html>");
									out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script>"
											+ "<script type='text/javascript' src='/iforms/resources/"
											+ genRSB.getString("Path")
											+ "scripts/constants.js'></script></head>");
									// The frame-in-tab case triggers tabFramecloseWindow and also
									// passes tabFrameIndex.
									out.print("<body onload=\"tabFramecloseWindow()\">");
									out.print("<input id='sectionid' type='hidden' value='"
											+ escapeAttribute(sectionid) + "'/>");
									out.print("<input id='fieldid' type='hidden' value='"
											+ escapeAttribute(fieldid) + "'/>");

									out.print("<input id='sheetindex' type='hidden' value='"
											+ escapeAttribute(sheetIndex) + "'/>");
									out.print("<input id='sheetElementId' type='hidden' value='"
											+ escapeAttribute(sheetElementIndex) + "'/>");
									out.print("<input id='tabFrameIndex' type='hidden' value='"
											+ escapeAttribute(tabFrameIndex) + "'/>");
									out.print("<input id='from' type='hidden' value='"
											+ escapeAttribute(requestParameterMap
													.get("from")) + "'/>");
									out.print("<input id='imageName' type='text' value='"
											+ escapeAttribute(imageFile.getName()) + "'/>");
									out.print("</body></html>");
								}// end if for image frame control check in
								// TabSheet

							}// end if for image control check in Normal Flow

						}// end if for fieldID
					}// end if for sectionID
				}
			}
			}
			catch (Exception e) {
				// Any parse, write, index or cast failure is rethrown as a ServletException. The
				// finally block closes an open input stream whichever way the try block ends.
				throw new ServletException(e);
			} finally {
				if (fin != null) {
					fin.close();
				}
			}

		}
		IFormUtility.escapeHtml4(request.getParameter("receiver"));
	}

	/**
	 * escapeHtml4 leaves the single quote alone, so it is replaced with &#39; because the
	 * generated markup uses single-quoted attributes. For example, O'Neil <b> becomes O&#39;Neil
	 * &lt;b&gt;, and a null value becomes the text "null".
	 */
	private static String escapeAttribute(Object value) {
		return StringEscapeUtils.escapeHtml4(String.valueOf(value)).replace("'", "&#39;");
	}
	
	/**
	 * Repeats the four-type MIME check for logos. On success it records only the file name on the
	 * global form style and leaves the file in IFormDirectory, unlike control images, whose files
	 * are deleted. Any IOException from the writer is swallowed, so the caller sees no failure.
	 */
	private void dumpLogo(String strMimeType, HashMap requestParameterMap, HttpServletRequest request,
			HttpServletResponse response, File imageFile, IFormDesigner iformDesigner) {
		try {
			String iFormUUID = escapeAttribute(request.getParameter("iFormUUID"));
			PrintWriter out = response.getWriter();
			if (!strMimeType.equalsIgnoreCase("image/bmp")
					&& !strMimeType.equalsIgnoreCase("image/jpeg")
					&& !strMimeType.equalsIgnoreCase("image/gif")
					&& !strMimeType.equalsIgnoreCase("image/png")) {
				// The bundles are loaded only in the error branch, because only that branch needs
				// localized text.
				ResourceBundle erRSB = ResourceBundle.getBundle("iferror",request.getLocale());

				ResourceBundle genRSB = ResourceBundle.getBundle("ifgen",request.getLocale());
				out.print("<html>");
				out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script>"
						+ "<script type='text/javascript' src='/iforms/resources/"
						+ genRSB.getString("Path")
						+ "scripts/constants.js'></script></head>");
				out.print("<body>");
				out.print("<form method='POST' action='/iforms/UploadFile?iFormUUID="+iFormUUID+"' name='uploadform' enctype='multipart/form-data'>");
				out.print("<h5 id='errMsg' style='color:red;margin:10px'>"
						+ erRSB.getString("INVALID_FILE_TYPE") + "</h5>");
				out.print("<input type='file' name='test-input' accept=\"image/*\"  onchange='removeErrMsg()'id='test-input' />");
				out.print("<input id='from' name='from' type='hidden' value='"+ escapeAttribute(requestParameterMap.get("from")) + "'/>");
				out.print("<input type='submit' id='submit1' name='submit1' value='"+ genRSB.getString("UPLOAD") + "'/>");
				out.print("<input id='imageName' name='imageName' type='hidden' value='"+ escapeAttribute(imageFile.getName()) + "'/>");
				out.print("</form>");
				out.print("</body></html>");
				imageFile.delete();

			} else {
				// The logo name is set only when both the file and the designer exist, and the
				// success page still renders when the designer is null.
				if(imageFile != null){
					if(iformDesigner != null)
					iformDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoName(imageFile.getName());
				}
				out.print("<html>");
				// The success page loads only ifgeneral.js, which is enough for the closeWindow
				// handler on load.
				out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script></head>");
				out.print("<body onload=\"closeWindow()\">");
				out.print("<input id='from' type='hidden' value='"+ escapeAttribute(requestParameterMap.get("from")) + "'/>");
				if(imageFile != null)
					out.print("<input id='imageName' type='text' value='"+escapeAttribute(imageFile.getName())+"'/>");
				out.print("</body></html>");
			
			}}
		catch (IOException ex) {

			
		}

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
