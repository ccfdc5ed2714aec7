package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable{

	private IFormDesigner designerObj;
		
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForMenuFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		// Equal old and new positions are reported as status -1 with HTTP 200, and the menu's
		// frame list is left unchanged.
		if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", "Position not updated");
			return new ResponseEntity(eleJSON, HttpStatus.OK); 
		}
		try {
			Menu menuObj = getMenuObject(designerInfo ,m_designerObj);
			// Swaps the two frames in place. Either index out of range or non-numeric text throws,
			// which is returned as status -1 with HTTP 500.
			Collections.swap(menuObj.getM_arrFrameControls(),
					Integer.valueOf(designerInfo.getM_strNewPosition()),
					Integer.valueOf(designerInfo.getM_strOldPosition()));

			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updateTabFramePosition IFormDesigner: updateTabFramePosition()..."
							+ ex.getMessage(),
					ex);
		}
		return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);

	}
	
	@Override
	public void createDocTableRecord(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			JSONParser jSONParser = new JSONParser();

			// doclistData is re-parsed from its string form into an org.json.simple array, so each
			// element can be read as a JSONObject below.
			org.json.simple.JSONArray doclistData = (org.json.simple.JSONArray) jSONParser
					.parse(new StringReader(designerInfo.getDoclistData().toString()));
			
			
				// All seeding happens only when an application parent table is set. With no parent
				// table, no rows are inserted at all.
				if (!(m_designerObj.getApplicationParentTable().isEmpty())) {
					String applicationName=m_designerObj.getApplicationParentTable();
					// The logical table name maps to its database name through getTableList. If
					// there is no mapping, the logical name is used as-is.
					if(m_designerObj.getTableList().get(String.valueOf(applicationName)) != null){
					applicationName = ((DataObject) m_designerObj.getTableList().get(String.valueOf(applicationName))).getDBTableName();
					}
					String query = "Select count(*) from " + applicationName;
					String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
					// The default is database type "1", the only type that gets the "with(nolock)"
					// hint. If the token does not validate, that default still applies.
					String dbtype = "1";
					if (HazelCastUtility.validateToken(token)) {
						JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
						HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
						dbtype = String.valueOf(sessionData.get("dBT"));
					}
					if ("1".equalsIgnoreCase(dbtype)) {
						query = query + " with(nolock)";
					}
					// Every seed row uses the key '-22222222'. Counting first keeps the insert to
					// once per table, so repeated calls add no duplicates.
					query = query + " where ReferenceKey='-22222222'";
					List<List<String>> objLst = DatabaseUtil.getDataFromDataSource(query,
							designerObj.getIformSession());
					if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
						query = "INSERT INTO " + applicationName
								+ " (ReferenceKey,Stage,ApplicationName,UserName) VALUES ('-22222222', '0:0', '-1','-1')";
						objLst = DatabaseUtil.getDataFromDataSource(query, designerObj.getIformSession());
					}

				// Records which parent tables have already been seeded during this call. A parent
				// shared by several doc lists is counted and inserted only once.
				HashMap<String, String> docParentMap = new HashMap<String, String>();
				if(doclistData != null && !doclistData.isEmpty()){
				for (int i = 0; i < doclistData.size(); i++) {
					JSONObject doclistObj = (JSONObject) doclistData.get(i);
					String doclistTableName = String.valueOf(doclistObj.get("doclistTableName"));
					String doclistParentTableName = String.valueOf(doclistObj.get("doclistParentTableName"));
					
					DataObject tableObj = (DataObject) m_designerObj.getTableList().get(doclistTableName);
					DataObject docParentObj = (DataObject) m_designerObj.getTableList().get(doclistParentTableName);
					
					// A doc list or parent name missing from getTableList throws here. The empty
					// catch at the end then silently ends all remaining seeding.
					doclistTableName = tableObj.getDBTableName();
					doclistParentTableName = docParentObj.getDBTableName();

					if (docParentMap == null || docParentMap.isEmpty()|| !docParentMap.containsKey(doclistParentTableName)) { 
						docParentMap.put(doclistParentTableName, "");
						query = "Select count(*) from " + doclistParentTableName;
						if ("1".equalsIgnoreCase(dbtype)) {
							query = query + " with(nolock)";
						}
						query = query + " where " + docParentObj.getPrimaryKey() + "='-22222222'";
						objLst = DatabaseUtil.getDataFromDataSource(query,
								designerObj.getIformSession());
						if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
							query = "INSERT INTO " + doclistParentTableName + "(" + docParentObj.getPrimaryKey()
									+ ") " + "VALUES ('-22222222')";
							objLst = DatabaseUtil.getDataFromDataSource(query, designerObj.getIformSession());
						}
					}

					String documentTypes = String.valueOf(doclistObj.get("documentTypes"));
					if(!documentTypes.isEmpty()){
					// documentTypes is a "#"-separated list. Empty entries, as in "A##B", are
					// skipped. Each remaining type gets its own seed row in the doc-list table.
					String docArray[] = documentTypes.split("#");
					for (int j = 0; j < docArray.length; j++) {
						if(!docArray[j].isEmpty()){
						// quotes are doubled so the document type stays a single SQL literal
						String docType = docArray[j].replace("'", "''");
						query = "Select count(*) from " + doclistTableName;
						if ("1".equalsIgnoreCase(dbtype)) {
							query = query + " with(nolock)";
						}
						query = query + " where DocType='" + docType + "' and DocIndex='-22222222'";
						objLst = DatabaseUtil.getDataFromDataSource(query,
								designerObj.getIformSession());
						if (objLst.isEmpty() || Integer.parseInt(objLst.get(0).get(0)) == 0) {
							query = "INSERT INTO " + doclistTableName
									+ " (DocType,DocIndex) VALUES ('" + docType + "','-22222222')";
							objLst = DatabaseUtil.getDataFromDataSource(query, designerObj.getIformSession());
						}
						}
					}
					}
				}
				}
				}
		
		} catch (Exception e) {
		}
	}
			
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteSheetInTab(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			// The sub-root control is used for sub-forms and advanced list views. Every other case
			// uses the main root control.
			ERootControl rootcontrol = null;
			if (designerInfo.isSubForm()||designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}
			// The element is deleted from the form definition before the menu or root frame list
			// is updated.
			deleteElementFromForm(rootcontrol, request, designerInfo);
			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo ,m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					// Frames may be header frames or plain frames. The type check picks the cast,
					// and both expose the same control list.
					if (((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())))
							.getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					((ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex())))
							.getM_arrTabSheetControls().remove(Integer.parseInt(designerInfo.getM_strSheetId()));

					String minIndex = String.valueOf(eFrame.getM_arrEControls().size());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("status", "0");
					return new ResponseEntity(eleJSON, HttpStatus.OK);
				}
				else {
					// When there is no menu object, the sheet is located through the root
					// control's own frame list instead.
					if (designerInfo.isSubForm()||designerInfo.isAdvanceListview()) {
						rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
					} else {
						rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
					}
					IControl eFrame;
					if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())))
							.getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
								.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					IControl objTabControl = (IControl) eFrame.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strElementIndex()));				
					((ETabControl) objTabControl).getM_arrTabSheetControls().remove(Integer.parseInt(designerInfo.getM_strSheetId()));

					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("status", "0");
					return new ResponseEntity(eleJSON, HttpStatus.OK);
				}
			}
			// This success reply is reached only when the designer object is null.
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity(eleJSON, HttpStatus.OK);

		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteSheetInTab IFormDesigner: deleteSheetInTab()..." + ex.getMessage(), ex);
		}
		return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
	}


	@Override
	public ResponseEntity<JSONObject> deLinkDataObject( IFormDesignerInfoDto designerInfo,HttpServletRequest request) {
		JSONObject resJSON = new JSONObject();
		// cabName is filled only after the token validates. Otherwise errors are logged with an
		// empty cabinet name.
		String cabName = "";
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
				cabName = String.valueOf(sessionData.get("cabinetName"));
			}
			// mappedField is a dotted path. The last segment names the child data object. The
			// segment before it names the parent. With a single segment, the application parent
			// table is the parent, so "Orders.Lines" delinks Lines from Orders.
			String[] valueArray = designerInfo.getMappedField().split("\\.");
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			HashMap<String, DataObject> tableList = m_designerObj.getTableList();		
			DataObject childDO = (DataObject) tableList.get(valueArray[valueArray.length - 1]);
			String childId = childDO.getTableId();
			String parentId = ""; 
		
			if (valueArray.length>1) {
				DataObject parentDo = (DataObject) tableList.get(valueArray[valueArray.length - 2]);
				parentId = parentDo.getTableId(); 
			}
			else if(valueArray.length==1) {
				DataObject parentDo = (DataObject) tableList.get(m_designerObj.getApplicationParentTable());
				parentId = parentDo.getTableId(); 
			}
			// maincode -1 means no parent id was found. -2 means an exception, such as an unknown
			// table name throwing on a null lookup.
			if(!"".equals(parentId)) {
				String status = MDMUtility.deLinkAssociation(childId, parentId, m_designerObj.getM_strAppId(), token);
				resJSON.put("maincode", status);				
				return new ResponseEntity(resJSON, HttpStatus.OK);
			}
			resJSON.put("maincode", "-1");
			return new ResponseEntity(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);

		} catch (Exception ex) {
			resJSON.put("maincode", "-2");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deLinkDataObject IFormDesigner: deLinkDataObject()..." + ex.getMessage(), ex);
		}
		return new ResponseEntity(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);

	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTab(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			// Equal positions return before the root control is looked up, so nothing in the form
			// changes.
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity(eleJSON, HttpStatus.OK);
			}
			ERootControl rootcontrol = null;
			if (designerInfo.isSubForm()||designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}
			ETabControl eOldTab = (ETabControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strOldPosition()));
			ETabControl eNewTab = (ETabControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strNewPosition()));

			// These are inserts, not replacements. Both tabs stay at their old places and copies
			// are added, so the frame list grows by two. Each insert also shifts the later indices
			// used by the second add.
			rootcontrol.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getM_strOldPosition()), eNewTab);
			rootcontrol.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getM_strNewPosition()), eOldTab);
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updatePositionForTab IFormDesigner: updatePositionForTab()..." + ex.getMessage(), ex);
		}
		return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
	}


	@Override
	public ResponseEntity<String> uploadFile(String applicationName, String formName, MultipartFile file,
			HttpServletRequest request) {
		try {
			String filename = org.springframework.util.StringUtils.cleanPath(file.getOriginalFilename());
			// The extension is everything after the last dot. With no dot, lastIndexOf returns -1
			// and the whole name becomes the extension, so "readme" is stored as "<uuid>.readme".
			String extension = filename.substring(filename.lastIndexOf(".") + 1);
			// The stored name is a random UUID, so the client's own file name never reaches the
			// disk. Two uploads of the same file never overwrite each other.
			String uuid = UUID.randomUUID().toString();
			String newFilename = IFormUtility.escapeHtml4(uuid + "." + extension);
			String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			// The literal text "null" from configuration is handled the same as a missing value.
			if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
				strApplicationPath = strApplicationPath.trim();

				// Adds a trailing separator only when the configured path is non-empty. An empty
				// or missing value leaves IFormDirectory relative to the working directory.
				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
					strApplicationPath = (new StringBuilder()).append(strApplicationPath).append(File.separator)
							.toString();
				}
			} else {
				strApplicationPath = "";
			}
			File baseDir = new File(strApplicationPath + "IFormDirectory");
			// applicationName and formName arrive URL-encoded and are decoded here, after baseDir
			// is fixed. Example: "My%20App" becomes "My App", giving a path like
			// <config>/IFormDirectory/My App/<form>.
			strApplicationPath = (new StringBuilder()).append(strApplicationPath).append("IFormDirectory")
					.append(File.separatorChar).append(URLDecoder.decode(applicationName, "UTF-8"))
					.append(File.separatorChar).append(URLDecoder.decode(formName, "UTF-8")).toString();

			strApplicationPath = IFormUtility
					.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
			String absolutePath = "";
			Path p = Paths.get(FilenameUtils.normalize("" + strApplicationPath));
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			File dir = new File(FilenameUtils.normalize("" + absolutePath));
			// The directory is checked against baseDir before mkdirs, so a decoded applicationName
			// or formName carrying ".." is rejected before any directory is created outside
			// IFormDirectory.
			requireWithinDirectory(baseDir, dir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String newPath = strApplicationPath + File.separatorChar + newFilename;
			Path p1 = Paths.get(FilenameUtils.normalize("" + newPath));
			File f1 = p1.toFile();
			File newFile = new File(FilenameUtils.normalize(IFormUtility
					.TO_SANITIZE_STRING("" + (newPath).replaceAll("/../", "/"), true)));
			// The final file path is checked separately from its directory because the file name
			// and the replaceAll/sanitize pass build a new path string that could resolve
			// differently.
			requireWithinDirectory(baseDir, newFile);
			try (OutputStream os = new FileOutputStream(newFile);) {
				os.write(file.getBytes());
			}
			return ResponseEntity.ok(IFormUtility.escapeHtml4(newFilename.replaceAll("/../", "/")));
		} catch (IOException e) {
			// This logs through the designerObj field, not a per-request session object.
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Failed to upload file", e);
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Failed to upload file");
		}
	}

	@Override
	public ResponseEntity<String> uploadImageContent(String applicationName, String formName, String imageContent,
			HttpServletRequest request) {
		try {
			String delims = "[;]";
			// imageContent is expected as a data URL, for example "data:image/png;base64,AAAA".
			// parts[0] is "data:image/png", so the extension is "png". Input with no ";" still
			// yields a parts[0].
			String[] parts = imageContent.split(delims);
			String fileExtension = parts[0].substring(parts[0].indexOf("/")+1);
			String uuid = UUID.randomUUID().toString();
			String newFilename = IFormUtility.escapeHtml4(uuid + "." + fileExtension);
			String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			// The Base64 payload is everything after the first comma. With no comma, indexOf
			// returns -1 and the whole string is decoded.
			byte[] imageByte = org.apache.commons.codec.binary.Base64.decodeBase64(
					(IFormUtility.forHtmlAttribute(imageContent.toString()
							.substring(imageContent.toString().indexOf(",") + 1)))
							.getBytes());
			if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
				strApplicationPath = strApplicationPath.trim();

				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
					strApplicationPath = (new StringBuilder()).append(strApplicationPath).append(File.separator)
							.toString();
				}
			} else {
				strApplicationPath = "";
			}
			File baseDir = new File(strApplicationPath + "IFormDirectory");
			strApplicationPath = (new StringBuilder()).append(strApplicationPath).append("IFormDirectory")
					.append(File.separatorChar).append(URLDecoder.decode(applicationName, "UTF-8"))
					.append(File.separatorChar).append(URLDecoder.decode(formName, "UTF-8")).toString();

			strApplicationPath = IFormUtility
					.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
			String absolutePath = "";
			Path p = Paths.get(FilenameUtils.normalize("" + strApplicationPath));
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			File dir = new File(FilenameUtils.normalize("" + absolutePath));
			requireWithinDirectory(baseDir, dir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String newPath = strApplicationPath + File.separatorChar + newFilename;
			Path p1 = Paths.get(FilenameUtils.normalize("" + newPath));
			File newFile = new File(FilenameUtils.normalize(IFormUtility
					.TO_SANITIZE_STRING("" + (newPath).replaceAll("/../", "/"), true)));
			requireWithinDirectory(baseDir, newFile);
			// Only the write is skipped when imageContent is empty. The directory has already been
			// created and the generated name is still returned.
			if (!"".equals(imageContent)) {
				try (OutputStream os = new FileOutputStream(newFile);) {
					os.write(imageByte);
				}
			}
			return ResponseEntity.ok(IFormUtility.escapeHtml4(newFilename.replaceAll("/../", "/")));
		} catch (IOException e) {
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Failed to upload file", e);
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Failed to upload file");
		}
	}

	/**
	 * Resolves both paths to canonical form before comparing, so "..", "." and symbolic links in
	 * the target cannot place it outside baseDir. Path.startsWith compares whole name elements, so
	 * a sibling such as "IFormDirectoryX" does not count as inside "IFormDirectory". Throwing
	 * IOException sends both upload methods into their existing "Failed to upload file" branch.
	 */
	private static void requireWithinDirectory(File baseDir, File target) throws IOException {
		Path base = baseDir.getCanonicalFile().toPath();
		Path resolved = target.getCanonicalFile().toPath();
		if (!resolved.startsWith(base)) {
			throw new IOException("Upload path is outside IFormDirectory");
		}
	}

}
