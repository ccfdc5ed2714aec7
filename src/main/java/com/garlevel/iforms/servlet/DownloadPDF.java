/*
 * Turns a base64 image posted by a form page into a downloadable PDF or TIFF file. doPost decodes
 * the "pdfCont" data into a PNG inside a new cache folder under the working directory's wdtemp
 * folder. It then wraps the PNG in a one-page PDF, splits it into several PDF pages through
 * photoCrop when a PageHeight configuration value is set, or converts it to TIFF. The result goes
 * to callPostHook, which hands it to the session's server event handler. It is then saved under a
 * location inside the working directory, streamed as an attachment, or replaced by an HTML notice,
 * depending on INI flags, and the temporary files are deleted.
 */
package com.garlevel.iforms.servlet;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormConfiguration;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.generic.NGIMException;
import com.garlevel.niplj.generic.NG_BufferedImageOperations;
import com.garlevel.niplj.io.RandomInputStreamSource;
import com.garlevel.niplj.io.RandomOutputStreamSource;
import com.garlevel.niplj.operations.NG_SimpleImageProducer;
import com.garlevel.webclientcodebase.controller.workdesk.WDWorkitems;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.sun.imageio.plugins.png.PNGImageReaderSpi;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The servlet has no fields, so all per-request data lives in locals of doPost and photoCrop, and
 * requests share only configuration maps and session objects.
 */
public class DownloadPDF extends HttpServlet implements Serializable{
	@Override
	protected void doPost(HttpServletRequest pReq, HttpServletResponse pRes) throws ServletException, IOException {
		// Read before the try block so the catch block can use it to decide whether to send the
		// failure notice.
		String downloadMsgFlag = IFormINIConfiguration.getM_hINIHashMap().get("DownloadPDFMessage");
		try {
			pReq.setCharacterEncoding("UTF-8");
			String strFormName = IFormUtility.TO_SANITIZE_STRING(pReq.getParameter("FormName"), true);
			// FilenameUtils.getName keeps only the last path segment, so a name such as "a/b"
			// gives "b", no longer matches, and is rejected; a null name passes this check.
			if (strFormName != null && !strFormName.equals(FilenameUtils.getName(strFormName))) {
				throw new IOException("Invalid form name");
			}
			String strFormWidth = IFormUtility.TO_SANITIZE_STRING(pReq.getParameter("formWidth"), true);
			String strFormHeight = IFormUtility.TO_SANITIZE_STRING(pReq.getParameter("formHeight"), true);
			String strImgBuff =IFormUtility.TO_SANITIZE_STRING(pReq.getParameter("pdfCont"), true);
			String tiffFlag = pReq.getParameter("tiffFlag");
			// Everything up to the first comma is dropped, so "data:image/png;base64,iVBO..."
			// leaves just the payload; with no comma, indexOf gives -1 and the whole string is
			// decoded.
			byte[] imageByte = Base64.decodeBase64(IFormUtility.forHtmlAttribute(strImgBuff.toString().substring(strImgBuff.toString().indexOf(",") + 1)).getBytes());
			BufferedImage image = null;
			String strLocalFilePath = null, strDownloadType = null, strContentType = null, path = "", tempPath = "";
			ByteArrayInputStream bis = new ByteArrayInputStream(imageByte);
			String pageHeight = IFormConfiguration.getConfValue("PageHeight", "");
			String downloadFlag = IFormINIConfiguration.getM_hINIHashMap().get("DownloadPDF");
			FileOutputStream fos = null;
			File filenew = null;
			String absolutePath = "";
			String path1 = System.getProperty("user.dir");

			path1=FilenameUtils.normalize(path1);
			Path p = Paths.get(path1);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			// The millisecond time plus a random UUID gives each request its own folder, so two
			// exports of the same form name at once never share files.
			File cacheDir =IFormUtility.returnFile(path1  + File.separator + "wdtemp" + File.separator + System.currentTimeMillis() + "_" + UUID.randomUUID() + "_ExportToPdfCache");
			if (!cacheDir.exists()) { 
				cacheDir.mkdirs();
			}
			if(imageByte != null) {
				
					strLocalFilePath = pReq.getRequestURL().toString();
					strLocalFilePath = IFormUtility.TO_SANITIZE_STRING(strLocalFilePath, true);
					strLocalFilePath = strLocalFilePath + strFormName;
					path = cacheDir.getCanonicalPath() + File.separator;
					// The decoded bytes are always stored as <name>.png, and every later branch
					// reads this file.
					tempPath =  path + strFormName + ".png";
					tempPath=FilenameUtils.normalize(tempPath);
					absolutePath = "";
					p = Paths.get(tempPath);
					File f1 = p.toFile();
					absolutePath = f1.getCanonicalPath();
					filenew = IFormUtility.returnFile(tempPath);
					if(!filenew.exists()){
						filenew.createNewFile();
					}
					OutputStream stream = IFormUtility.returnFileOutputStream(filenew);
					stream.write(imageByte);
					stream.close();
				
				
				// Any tiffFlag value other than "true" (in any letter case) takes the PDF branch.
				if(!tiffFlag.equalsIgnoreCase("true")){
					strDownloadType = ".pdf";
					strContentType = "application/octet-stream";
					// A non-empty PageHeight setting switches to the paged output built by
					// photoCrop.
					if(!pageHeight.equalsIgnoreCase("")){
						tempPath = path + strFormName + ".png";
						tempPath = FilenameUtils.normalize(tempPath);
						absolutePath = "";
						p = Paths.get(tempPath);
						f1 = p.toFile();
						absolutePath = f1.getCanonicalPath();
						BufferedImage bufferedImage = ImageIO.read(IFormUtility.returnFile(tempPath));
						// Drawing onto a TYPE_INT_RGB image with a white background removes
						// transparency before the JPEG is written, so transparent pixels come out
						// white.
						BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(),
						 		 							 bufferedImage.getHeight(),
						 		 							 BufferedImage.TYPE_INT_RGB);
						 		 newBufferedImage.createGraphics()
						 		                 .drawImage(bufferedImage,
						 		                           0,
						 		                           0,
						 		                           Color.WHITE,
						 		                           null);
						tempPath = path + strFormName + ".jpg";
						tempPath=FilenameUtils.normalize(tempPath);
						absolutePath = "";
						p = Paths.get(tempPath);
						File f2 = p.toFile();
						absolutePath = f2.getCanonicalPath();
						File tempFile = IFormUtility.returnFile(tempPath);
						// photoCrop reads this JPEG and writes <name>.pdf, so the JPEG must exist
						// before the call and can be deleted right after it.
						ImageIO.write(newBufferedImage, "jpg", tempFile);
						photoCrop(1, path, strFormName, strFormWidth, strFormHeight, Integer.parseInt(pageHeight));
						tempFile.delete();
					}else{
						Document document = new Document();
						tempPath = path + strFormName + ".pdf";
						tempPath=FilenameUtils.normalize(tempPath);
						absolutePath = "";
						p = Paths.get(tempPath);
						File f2 = p.toFile();
						absolutePath = f2.getCanonicalPath();
						File pdfFile = IFormUtility.returnFile(tempPath);
						FileOutputStream out = IFormUtility.returnFileOutputStream(pdfFile);
						PdfWriter.getInstance(document, out);
						// The page is 50 points larger than the form in each direction; a width of
						// "1024.5" is parsed as a float, truncated to 1024, and becomes 1074.
						Rectangle rect =  new Rectangle(0,0,(int)Float.parseFloat(strFormWidth)+50,(int)Float.parseFloat(strFormHeight)+50);

						document.setPageSize(rect);
						document.open();
						tempPath = path + strFormName + ".png";
						tempPath=FilenameUtils.normalize(tempPath);
						absolutePath = "";
						p = Paths.get(tempPath);
						f1 = p.toFile();
						absolutePath = f1.getCanonicalPath();
						// The PNG is added at its own size inside the document's default margins.
						Image image1 = Image.getInstance(tempPath);
						document.add(image1);
						document.close();
						out.flush();
						out.close();
					}
				}else{
					strDownloadType = ".tiff";
					strContentType = "image/tiff";
					tempPath = path + strFormName + ".png";
					tempPath=FilenameUtils.normalize(tempPath);
					absolutePath = "";
					p = Paths.get(tempPath);
					f1 = p.toFile();
					absolutePath = f1.getCanonicalPath();
					// The PNG reader is created directly from its provider, and only the first
					// image (index 0) is written out as <name>.tiff.
					InputStream fis = new BufferedInputStream(IFormUtility.returnFileInputStream(tempPath));
					PNGImageReaderSpi spi = new PNGImageReaderSpi();
					ImageReader reader = spi.createReaderInstance();
					ImageInputStream iis = ImageIO.createImageInputStream(fis);
					reader.setInput(iis, true);
					ImageIO.write(reader.read(0), "tiff", IFormUtility.returnFile(path + strFormName + ".tiff"));
					
				}
				FileInputStream fin = null;
				// All three branches leave their result at path + name + extension, so this one
				// path covers .pdf and .tiff alike.
				tempPath = path + strFormName + strDownloadType ;
				tempPath=FilenameUtils.normalize(tempPath);
				absolutePath = "";
				p = Paths.get(tempPath);
				f1 = p.toFile();
				absolutePath = f1.getCanonicalPath();
				fin = IFormUtility.returnFileInputStream(tempPath);
				File file = IFormUtility.returnFile(path + strFormName + strDownloadType);
				// The byte buffer is sized from the file length and filled by a single read call.
				byte fileBytes[] = new byte[(int)file.length()];
				fin.read(fileBytes);
				fin.close();
				fin = null;
				// The hook runs before delivery and cleanup, so the handler receives the file
				// while it still exists.
				if(file.exists()){
					callPostHook(pReq, file);
				}
				// The location is used as a folder prefix joined directly to the name, so
				// "/srv/app/out/" with "Form1" gives "/srv/app/out/Form1.pdf"; a missing trailing
				// separator changes the file name instead.
				String strLocation = IFormUtility.TO_SANITIZE_STRING(StringEscapeUtils.escapeHtml4(pReq.getParameter("location")), true);
				File fOutFile = null;

				if(strLocation != null && !strLocation.equalsIgnoreCase("")){
					tempPath = strLocation + strFormName + strDownloadType;
					tempPath=FilenameUtils.normalize(tempPath);
					absolutePath = "";
					p = Paths.get(tempPath);
					f1 = p.toFile();
					absolutePath = f1.getCanonicalPath();
					// The canonical target must lie under the working directory; with a working
					// directory of /srv/app, "/srv/app/out/" passes, while "/srv/other/" or a
					// "../" escape throws and reaches the catch block.
					if (!absolutePath.startsWith(new File(path1).getCanonicalPath() + File.separator)) {
						throw new IOException("Invalid location");
					}
					fOutFile = IFormUtility.returnFile(tempPath);
					fos = IFormUtility.returnFileOutputStream(fOutFile);
					fos.write(fileBytes);
					fos.close();
					// The cleanup is repeated after delivery; the exists checks make the second
					// pass harmless.
					if(filenew.exists())
						filenew.delete();
					if(file.exists())
						file.delete();
				}
				else{
					
				
				// When DownloadPDF is "N", no file is sent: the page gets notice code 0 only if
				// DownloadPDFMessage is "Y", and otherwise the response stays empty.
				if(downloadFlag!=null&&"N".equals(downloadFlag)){				
				if(downloadMsgFlag!=null && "Y".equalsIgnoreCase(downloadMsgFlag)){			 
					 pRes.setContentType("text/html");
					String htmlRespone = "<html><body onload=\"window.parent.showDownloadPDFMsg(0)\";>";
					   htmlRespone += "</body></html>";
					   pRes.getWriter().println(htmlRespone);
				}
				}
				else{					
					pRes.setContentType(strContentType);
					 // The attachment name has special characters removed and is URL-encoded, and
					 // the extension is appended after encoding.
					 pRes.setHeader("Content-disposition", "attachment; filename=" + URLEncoder.encode(IFormUtility.removeSpecial(strFormName), "UTF-8") + strDownloadType);
					 pRes.setContentLength(fileBytes.length);
					 ServletOutputStream os = pRes.getOutputStream();
					 os.write(fileBytes);
					 os.flush();
					 os.close();
				}
				if(filenew.exists())
					filenew.delete();
				
				if(file.exists())
					file.delete();
			}

			}
		}catch (Exception e) {
			// The failure notice uses code 1, unlike the success code 0, and is sent only when the
			// message flag is "Y"; the error is logged either way.
			if (downloadMsgFlag != null && "Y".equalsIgnoreCase(downloadMsgFlag)) {
		        pRes.setContentType("text/html");
		        String htmlRespone = "<html><body onload=\"window.parent.showDownloadPDFMsg(1)\";>";
		        htmlRespone += "</body></html>";
		        pRes.getWriter().println(htmlRespone);
		    }
			NGUtil.writeErrorLog(null,"InterfaceViewer", e);
		}

	}
	
	
	/**
	 * Finds the IFormSession by its per-request session key and reuses its event handler, or
	 * builds one through IFormContext from an IFormAPIHandler around the matching work item and
	 * stores both in the session for later calls; exceptions stay inside this method, so the
	 * export continues after a hook failure.
	 */
	private void callPostHook(HttpServletRequest request,File pdfFile){
		try {
			IFormSession objIFormSession = (IFormSession)request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
			IFormServerEventHandler objCustomCodeInstance = objIFormSession.getObjServerEventHandler();			
			IFormReference objFormReference=null;
			WorkdeskModel wdmodel = null;
			String pid = IFormUtility.escapeHtml4Str(request.getParameter("pid"));
			String wid = IFormUtility.escapeHtml4Str(request.getParameter("wid"));
			String tid = IFormUtility.escapeHtml4Str(request.getParameter("tid"));
			String fid = IFormUtility.escapeHtml4Str(request.getParameter("fid"));		
			WDWorkitems wisessionbean =(WDWorkitems)request.getSession().getAttribute("wDWorkitems");
			LinkedHashMap workitemMap =null;
			if(wisessionbean!=null)
			    workitemMap = wisessionbean.getWorkItems();
			// Work items are keyed pid_wid_tid when a task id is given, else pid_wid; pid "P1",
			// wid "1", tid "5" looks up "P1_1_5".
			if(workitemMap!=null){
				if (tid!=null && !tid.isEmpty()) {
					wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + tid);
				} else {
					wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
				}
			}		
			// For the TemplateTaskForm form, a miss on the task key falls back to the plain key,
			// "P1_1" in the example above.
			if("TemplateTaskForm".equals(fid) && wdmodel==null && workitemMap!=null){
				wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
			}
			if (objCustomCodeInstance == null) {
				try {
					objFormReference = new IFormAPIHandler(wdmodel,objIFormSession);
					IFormContext iFormContextObj = new IFormContext();
					objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
					objIFormSession.setObjServerEventHandler(objCustomCodeInstance);
					objIFormSession.setObjFormReference(objFormReference);
				} catch (Exception ex) {			
					// The cabinet name is logged only when the form reference was built before the
					// failure.
					if (objFormReference != null) {
						NGUtil.writeErrorLog(objFormReference.getCabinetName(),"InterfaceViewer", ex.getMessage(), ex);
					}else{
						NGUtil.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
					}
				}
			}
			if (objCustomCodeInstance != null) {
				// The reference is read back from the session because it was stored there either
				// just now or by an earlier request.
				objFormReference= objIFormSession.getObjFormReference();
				objCustomCodeInstance.postHookExportToPDF(objFormReference, pdfFile);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Decodes <name>.jpg through NIPLJ, cuts the image into horizontal strips, and adds each strip
	 * as a PDF page sized from the form width and pageHeight; exceptions inside are not passed on
	 * to the caller, and the finally block closes the streams.
	 */
	public static void photoCrop(int page,String path,String strFormName,String strFormWidth,String strFormHeight, int pageHeight) throws NGIMException, FileNotFoundException, IOException, Exception{

		RandomInputStreamSource riss = null;
		RandomOutputStreamSource ross = null;
		try{
			DecodeParam decode = null;
			java.awt.Image m_img= null;
			NG_BufferedImageOperations ng = new NG_BufferedImageOperations();
			String tempPath = path + strFormName + ".jpg" ;
			tempPath=FilenameUtils.normalize(tempPath);
			String absolutePath = "";
			Path p = Paths.get(tempPath);
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			riss = new RandomInputStreamSource(tempPath);
			
			try{
				if(decode != null){
					;
				}else{
					decode=new DecodeParam(1,0);
					m_img = NIPLJ.decodeToImage(riss,decode );
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
	        ng.FillInImage(m_img,false);
	        
	        // The image size is read from ng only after FillInImage has been given the decoded
	        // image.
	        int height = ng.ImageDimension.height;
	        int width = ng.ImageDimension.width;
	        
			Document document = new Document();
			tempPath = path + strFormName + ".pdf" ;
			tempPath=FilenameUtils.normalize(tempPath);
			absolutePath = "";
			p = Paths.get(tempPath);
			f = p.toFile();
			absolutePath = f.getCanonicalPath();
			File pdfFile =IFormUtility.returnFile(tempPath);
			FileOutputStream out =IFormUtility.returnFileOutputStream(pdfFile);
			PdfWriter.getInstance(document, out);
	        // strFormWidth must carry a "px" suffix: "800px" gives 800 + 50 = 850 points; the
	        // height becomes pageHeight + 50, for example 1000 gives 1050.
	        Rectangle rect =  new Rectangle(0,0,Integer.parseInt(strFormWidth.substring(0, strFormWidth.indexOf("px")))+50,Integer.parseInt((pageHeight+"px").substring(0, (pageHeight+"px").indexOf("px")))+50);
	        
	        	document.setPageSize(rect);
		        document.open();
	        
		    // An image no taller than pageHeight stays on one page; height 2500 with pageHeight
		    // 1000 gives 2500 / 1000 + 1 = 3 pages with strips of 2500 / 3 = 833 pixels.
		    int pages =1;
		    if(height>pageHeight){
		    	pages = height / pageHeight + 1;
		    }
		    
			for(int i=0;i<pages;i++){
				NG_BufferedImageOperations ng1= new NG_BufferedImageOperations();
				// The first strip is requested as (0, 0, width, 833); strip i starts at 833 * i,
				// with 833 * (i + 1) as the fourth argument.
				if(i==0)
					ng1=ng.getRegion(0,0,width,height/pages);
				else
					ng1 = ng.getRegion(0, height/pages*i, width, height/pages*(i+1));
				NG_SimpleImageProducer sim = new NG_SimpleImageProducer(ng1);
				java.awt.Image img = Toolkit.getDefaultToolkit().createImage(sim);
				// Every strip goes through the same _temp.jpg path, overwritten on each pass, and
				// the bytes Tif6 writes there are what iText loads next.
				ross = new RandomOutputStreamSource(path + strFormName + "_temp.jpg");
	        	
	        	BufferedImage bufferedImage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
	        	 bufferedImage.createGraphics().drawImage(img, 0, 0, null);
	        	 
	        	 ByteArrayOutputStream  stream = new ByteArrayOutputStream();
	        	
	        	javax.imageio.ImageIO.write(bufferedImage, "JPG", stream);
	        	Tif6.saveIntoJpeg7CompressedTif(stream.toByteArray(), ross.getStream());
	        	bufferedImage.flush();
	        	stream.close();
	        	stream.flush();
	        	com.itextpdf.text.Image image1 = com.itextpdf.text.Image.getInstance(path + strFormName + "_temp.jpg");
		        document.add(image1);
		        // A new page is opened only between strips, so no blank page follows the last one.
		        if(i<pages-1)
	        	document.newPage();
			}
			// The shared temporary strip file is removed once the last strip has been added.
			File temp = IFormUtility.returnFile(path + strFormName + "_temp.jpg");
	        temp.delete();
	        
	       
	    	document.close();
			out.flush();
			out.close();
			ross.getStream().close();			
		
		}catch(Exception e){
			
		}finally{
			// Both stream sources are closed here whether or not the work above succeeded.
			if(riss != null && riss.getStream()!=null)
				riss.getStream().close();
			if(ross != null && ross.getStream()!=null)
					ross.getStream().close();
		}
	}

}
