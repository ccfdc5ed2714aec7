package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.niplj.generic.NG_BufferedImage;
import com.garlevel.niplj.io.RandomInputStreamSource;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

 @Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags,Serializable{
	
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> zoningLoadImage(IFormDesignerInfoDto designerInfo, MultipartFile file, HttpServletRequest request) {

		String cabName = "";
		String token = request.getHeader("Authorization");
		IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}
		RandomInputStreamSource risImage = null;
		UUID uuid = UUID.randomUUID();
		String encodedString = "";
		IFormUtility.escapeHtml4(uuid.toString()+ "..jpeg");
		com.garlevel.json.JSONObject obj = new com.garlevel.json.JSONObject();
		try {

		// The uploaded bytes are stored through a static setter, so getZoningPage later decodes
		// pages from whatever file was loaded last, not from per-session state.
		IFormDesigner.setM_byteArray(file.getBytes());
			int pageCount = 0;
			risImage = new RandomInputStreamSource(IFormDesigner.getM_byteArray());
			Image objImg = null;
			// Only format 1 gets special handling; every other format is decoded directly from the
			// uploaded bytes.
			int format = NIPLJ.getFileFormat(risImage);
			switch (format) {
			case 1:
				// JPEG-compressed TIFF pages are decoded from their embedded JPEG data
				int compression = Tif6.getCompressionType(risImage.getStream(), 1);
				switch (compression) {
				case 6:
				case 7:
					byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(), 1);
					// Compression types 6 and 7 are handled only when embedded JPEG data can be
					// extracted; otherwise the upload fails with the generic error response.
					if (jpegData == null)
						throw new Exception("not a supported file");
					// The original TIFF stream is closed before the reference is replaced, because
					// the finally block only closes the source held at exit.
					risImage.getStream().close();
					// From here on the page is decoded from the extracted JPEG bytes, not from the
					// uploaded TIFF.
					risImage = new RandomInputStreamSource(jpegData);
					break;
				}

				break;
			default:
				break;

			}
			// Both the TIFF compression probe and the JPEG replacement leave the stream position
			// moved or fresh, so decoding always starts from the beginning of whichever source is
			// now held.
			risImage.getStream().setCurrentPosition(0);
			new ByteArrayInputStream(file.getBytes());
			// The client-supplied name is sanitized and normalized before it is joined to the
			// upload directory; the containment check below still decides whether it is accepted.
			String fileName = FilenameUtils.normalize("" + IFormUtility.TO_SANITIZE_STRING(file.getOriginalFilename(), true));
			Path p = Paths.get(fileName);
			File file1 = p.toFile();
			file1.getCanonicalPath();
			File convFile = new File(
					IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory" + File.separator + fileName);
			String baseDirPath = new File(IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory")
					.getCanonicalPath();
			// The canonical path must lie strictly under the base directory plus a separator, so a
			// name that normalizes to ".." or escapes via links is rejected before anything is
			// written; a sibling such as "IFormDirectoryX" also fails this prefix test.
			if (!convFile.getCanonicalPath().startsWith(baseDirPath + File.separator))
				throw new Exception("invalid file name");
			file.transferTo(convFile);
			// The page count is read from the copy written to disk, while the first page image is
			// decoded from the in-memory bytes.
			pageCount = NIPLJ.getPageCount(convFile.getAbsolutePath());
			m_designerObj.setTotalPages(String.valueOf(pageCount));
			obj.put("totalPages", pageCount);
			DecodeParam decode = new DecodeParam(1, 128);
			// Page 1 is decoded here, so the static current page is reset to match before the
			// response is built.
			IFormDesigner.setM_iCurrentPage(1);
			objImg = NIPLJ.decodeToImage(risImage, decode);
			NG_BufferedImage objBufImg = new NG_BufferedImage();
			objBufImg.FillInImage(objImg, false);		
		
			m_designerObj.setM_iXDPI(objBufImg.XDPI);
			m_designerObj.setM_iYDPI(objBufImg.YDPI);
			ImageIcon objIcon = new ImageIcon(objImg);
			m_designerObj.setM_divHeight(objIcon.getIconHeight());
			m_designerObj.setM_divWidth(objIcon.getIconWidth());

				// The image is redrawn onto an RGB canvas of the icon's size so that the JPEG
				// writer receives a three-channel image; a zero width or height makes this
				// constructor throw and the request ends with the error response.
				BufferedImage objBufImage = new BufferedImage(m_designerObj.getM_divWidth(),
						m_designerObj.getM_divHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D bImageGraphics = objBufImage.createGraphics();
				bImageGraphics.drawImage(objImg, 0, 0, null);
				RenderedImage rImage = objBufImage;
				String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory";
				// A uniquely named temporary file in the upload directory holds the encoded JPEG,
				// which is read back and returned as Base64 in "imageBuffer".
				File zoneImg = File.createTempFile("IFDesigner", ".jpeg", new File(sAppPath));
				ImageIO.write(rImage, "jpeg", zoneImg);
				byte[] fileContent = FileUtils.readFileToByteArray(zoneImg);
				encodedString = Base64.getEncoder().encodeToString(fileContent);
				obj.put("imageBuffer", encodedString);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in IFormDesigner: zoningLoadImage()..." + ex.getMessage(), ex);
			obj.put("Error", "Failed to upload file");

			return ResponseEntity.ok( obj);
		} finally {
			if (risImage != null) {
				try {
					risImage.getStream().close();
					
				} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
						"\"Exception in IFormDesigner: zoningLoadImage() in finally..." + ex.getMessage(), ex);
				
				}
			}
		}

		return ResponseEntity.ok( obj);
	
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> getZoningPage(IFormDesignerInfoDto designerInfo
			, int pageNumber, HttpServletRequest request) {
		String cabName = "";
		String token = request.getHeader("Authorization");
		IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}
		RandomInputStreamSource risImage = null;
		UUID uuid = UUID.randomUUID();
		String encodedString = "";
		IFormUtility.escapeHtml4(uuid.toString()+ "..jpeg");
		com.garlevel.json.JSONObject obj = new com.garlevel.json.JSONObject();
		try {
			// When the stored current page already equals the stored page count, the request is
			// answered with "No Page Found" before the requested page number is even applied.
			if (IFormDesigner.getM_iCurrentPage() == IFormDesigner.getM_iPageCount()) {
				obj.put("Error", "No Page Found");
				return ResponseEntity.ok(obj);
			}
			// The requested page number is stored before decoding and is used both for the TIFF
			// compression probe and for DecodeParam, so all three refer to the same page.
			IFormDesigner.setM_iCurrentPage(pageNumber);
			
			risImage = new RandomInputStreamSource(IFormDesigner.getM_byteArray());
			Image objImg = null;
			int format = NIPLJ.getFileFormat(risImage);
			switch (format) {
			case 1:
				// JPEG-compressed TIFF pages are decoded from their embedded JPEG data
				int compression = Tif6.getCompressionType(risImage.getStream(), IFormDesigner.getM_iCurrentPage());
				switch (compression) {
				case 6:
				case 7:
					byte[] jpegData = Tif6.isTifJpegCompressed(risImage.getStream(),
							IFormDesigner.getM_iCurrentPage());
					if (jpegData == null)
						throw new Exception("not a supported file");
					risImage.getStream().close();
					risImage = new RandomInputStreamSource(jpegData);
					break;
				}

				break;
			default:
				break;

			}
			risImage.getStream().setCurrentPosition(0);
			DecodeParam decode = new DecodeParam(IFormDesigner.getM_iCurrentPage(), 128);
			objImg = NIPLJ.decodeToImage(risImage, decode);
			NG_BufferedImage objBufImg = new NG_BufferedImage();
			// The page total is taken from the session designer object filled during the initial
			// upload, not recomputed from the stored bytes.
			obj.put("totalPages", m_designerObj.getTotalPages());
			objBufImg.FillInImage(objImg, false);
			m_designerObj.setM_iXDPI(objBufImg.XDPI);
			m_designerObj.setM_iYDPI(objBufImg.YDPI);
			ImageIcon objIcon = new ImageIcon(objImg);
			m_designerObj.setM_divHeight(objIcon.getIconHeight());
			m_designerObj.setM_divWidth(objIcon.getIconWidth());
				BufferedImage objBufImage = new BufferedImage(m_designerObj.getM_divWidth(),
						m_designerObj.getM_divHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D bImageGraphics = objBufImage.createGraphics();
				bImageGraphics.drawImage(objImg, 0, 0, null);
				RenderedImage rImage = objBufImage;
				String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory";
				File zoneImg = File.createTempFile("IFDesigner", ".jpeg", new File(sAppPath));
				ImageIO.write(rImage, "jpeg", zoneImg);
				byte[] fileContent = FileUtils.readFileToByteArray(zoneImg);
				encodedString = Base64.getEncoder().encodeToString(fileContent);
				obj.put("imageBuffer", encodedString);
				
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in IFormDesigner: getZoningPage()..." + ex.getMessage(), ex);
			obj.put("Error", "Failed to upload file");

			return ResponseEntity.ok( obj);
		} finally {
			if (risImage != null) {
				try {
					risImage.getStream().close();
					
				} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
						"\"Exception in IFormDesigner: getZoningPage() in finally..." + ex.getMessage(), ex);
				
				}
			}
		}

		return ResponseEntity.ok( obj);
		
	}


	/**
	 * Dispatches on the operation type; a type outside 1 to 14 leaves the response null, and an
	 * exception is logged and also yields null.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addElementInForm(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		
		ResponseEntity<com.garlevel.json.JSONObject> responseEntity = null;
		
		new com.garlevel.json.JSONObject();
		
		String cabName = CommonUtility
				.validateToken(request.getHeader("Authorization"));
		
		try {
			int type = designerInfo.getOpType();
			if(type==1) {  //Add in Simple Form
				
				responseEntity = addElement(designerInfo, request);
				
			}
			else if(type==2) { //Element Added in Menu
				
				responseEntity = addElementInStep(designerInfo,request);
			}
			
			else if(type==3) { //Element Added in Tab Sheet
				
				responseEntity = addNewElementToTabSheet(designerInfo,request);
			}
			
			else if(type==4) { //Element Added in Tab Sheet Frame
				
				responseEntity = addNewElementToTabSheetFrame(designerInfo,request);
			}
			
			else if(type==5) { //Element Added in Tab Sheet in Menu
				
				responseEntity = addNewElementToTabSheetInStep(designerInfo,request);
			}
			
			else if(type==6) { //Element Added in Tab Sheet Frame in Menu
				
				responseEntity = addNewElementToTabSheetFrameInStep(designerInfo,request);
				
			}
				
			else if(type==7) { //Frame Added in Form
								
				responseEntity = addFrame(designerInfo,request);
			}
			
			else if(type==8) {//Frame Added in Menu
							
				responseEntity = addFrameInStep(designerInfo,request);
			}
			
			else if(type==9) {//Tile Element Added in Menu
				
				responseEntity = addTileElementInStep(designerInfo,request);
				
			}
			
			else if(type==10) {//Tab Added in Form
				
				responseEntity = addTabSheetControl(designerInfo,request);
			}
			else if(type==11) {//Menu Added in Form
				
				responseEntity = addStep(designerInfo,request);
			}
			else if(type==12) {//Sub-Menu Added in Form
				
				responseEntity = addSubStep(designerInfo,request);
			}
			else if(type==13) {//Child Menu Added in Form 
				
				responseEntity = addSubChildMenu(designerInfo,request);
			}
			else if(type==14) {//Tile Element Added in Form
				
				responseEntity = addTileElement(designerInfo,request);
			}
			// A "status" of 0 is added only to successful (200) responses; other statuses are
			// passed through unchanged.
			if(responseEntity != null && responseEntity.getStatusCodeValue() == 200) {
				responseEntity.getBody().put("status", 0);
				
			}
			
		} catch (Exception ex) {
			
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addElementInForm IFormDesigner: addElementInForm()..." + ex.getMessage(), ex);	
			
		}
		return responseEntity;
		
	}

	/**
	 * Deletes from the sub-form root when editing a sub-form or advanced list view, otherwise from
	 * the main form root.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElement(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		
		com.garlevel.json.JSONObject eleJson = new com.garlevel.json.JSONObject();
		
		String cabName = CommonUtility
				.validateToken(request.getHeader("Authorization"));
		
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			ERootControl rootcontrol = null ;
			if(designerInfo.isSubForm() || designerInfo.isAdvanceListview()) {
				
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				
			}

			boolean exist = deleteElementFromForm(rootcontrol,request, designerInfo);

			// A found and removed element yields status 0 with HTTP 200; an element not found
			// yields status 1 with HTTP 400, and an exception yields status 1 with HTTP 500, all
			// echoing the control id.
			if(exist) {
				eleJson.put("status", 0);
				eleJson.put("deleteId", designerInfo.getControlid());
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJson, HttpStatus.OK);
			}
			
				eleJson.put("status", 1);
				eleJson.put("deleteId", designerInfo.getControlid());
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJson, HttpStatus.BAD_REQUEST);
			
			
		} catch (Exception ex) {
			
			eleJson.put("status", 1);
			eleJson.put("deleteId", designerInfo.getControlid());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElement IFormDesigner: deleteElement()..." + ex.getMessage(), ex);
			
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJson, HttpStatus.INTERNAL_SERVER_ERROR);
			
		} 
		
	}

	/**
	 * Dispatches position updates by operation type; types outside 1 to 7, or an exception, return
	 * null, and unlike addElementInForm no "status" field is added.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePostitionsInForm(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		
		ResponseEntity<com.garlevel.json.JSONObject> responseEntity = null;		
		
		String cabName = CommonUtility
				.validateToken(request.getHeader("Authorization"));
		
		try {
			int type = designerInfo.getOpType();
			
			if(type==1) { //element moved
				
				responseEntity = updatePosition(designerInfo,request);
			
			}
			else if(type ==  2) { //frame moved
				
				responseEntity = updateFramePosition(designerInfo,request);
				
			}
			else if(type==3) { //element moved in tab sheet
				
				responseEntity = updateTabElementPosition(designerInfo,request);
			}
			else if(type==4) { //element moved in tab sheetframe
				
				responseEntity = updateTabFrameElementPosition(designerInfo,request);
			}
			else if(type==5) { //frame moved in tab sheet
				
				responseEntity = updateTabFramePosition(designerInfo,request);
			}
			else if(type==6) { //frame moved in menu
				
				responseEntity = updatePositionForMenuFrame(designerInfo,request);
			}
			else if(type==7) { //element moved in frame in menu
				
				responseEntity = updatePositionForMenuFrameElement(designerInfo,request);
				
			}
			
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updatePositionInForm IFormDesigner: updatePositionInForm()..." + ex.getMessage(), ex);
		}
		
		return responseEntity;
		
	}

}
