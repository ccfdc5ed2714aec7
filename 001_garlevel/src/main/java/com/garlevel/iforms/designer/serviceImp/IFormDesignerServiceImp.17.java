package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

    private IFormDesigner designerObj;
    @Autowired
	private DataSource dataSource;

    @Override
    public ResponseEntity<JSONObject> setSessionToken(IFormDesignerInfoDto designerInfo, HttpServletRequest request,
            HttpSession session) {
        JSONObject resJson = new JSONObject();
        try {

            request.getSession().setAttribute("token", designerInfo.getToken());
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
                    "Exception in setSessionToken..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<JSONObject> convertXMLToFormJson(String formXml, HttpServletRequest request) {
        JSONObject formDefJSON = new JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        try {
            formDefJSON = CommonUtility.getJsonFromXml(formXml);
            return new ResponseEntity<>(formDefJSON, HttpStatus.OK);
        } catch (Exception ex) {
            formDefJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in initializing IFormDesigner: designerInitialization()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(formDefJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
	
	@Override
	public ResponseEntity<JSONObject> getDocumentTableData(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		JSONObject resObject = new JSONObject();
		try {
			org.json.simple.JSONArray resJson = new org.json.simple.JSONArray();
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
			JSONObject tabledefinition = MDMUtility.getDataObjects(String.valueOf(designerInfo.getApplicationId()), token);
			String jsonStr = JSONValue.toJSONString(tabledefinition);
			String tableName = "";
			String tableId = "";
			JSONParser parser = new JSONParser();
			tabledefinition = (JSONObject) parser.parse(jsonStr);
			if (tabledefinition != null && tabledefinition.get("data") != null ) {
				tabledefinition = (JSONObject) tabledefinition.get("data");
				if (tabledefinition != null && tabledefinition.get("data_objects") != null ) {
					org.json.simple.JSONArray tableDataObjects = (org.json.simple.JSONArray) tabledefinition.get("data_objects");
					if (!tableDataObjects.isEmpty()) {
						JSONObject tableData=new JSONObject();
						for (int i = 0; i < tableDataObjects.size(); i++) {
							tableData=(JSONObject) tableDataObjects.get(i);
							if (String.valueOf(tableData.get("name")).toLowerCase().contains("doclisttable")) {
								tableId=String.valueOf(tableData.get("id"));
								tableName = String.valueOf(tableData.get("name"));
								resJson.add(getDocumentTableDefinition(tableName, tableId, token));
							}
						}
					}
				}
			}
			resObject.put("documentTableData", resJson);
			return new ResponseEntity<>(resObject, HttpStatus.OK);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getDocumentTableData..." + ex.getMessage(), ex);
			return new ResponseEntity<>(resObject, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
  public JSONObject getDocumentTableDefinition(String tableName, String tableId, String token) {
    JSONObject responseJSON = new JSONObject();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try (Connection con = dataSource.getConnection()) {
      JSONObject tabledefinition = MDMUtility.getTableDefinition(tableId, tableName, token);
      String jsonStr = JSONValue.toJSONString(tabledefinition);
      JSONParser parser = new JSONParser();
      tabledefinition = (JSONObject) parser.parse(jsonStr);
      tabledefinition = (JSONObject) tabledefinition.get("data");
      org.json.simple.JSONArray columnArr = new org.json.simple.JSONArray();
      if (tabledefinition.get("columns") != null)
        columnArr = (org.json.simple.JSONArray) tabledefinition.get("columns"); 
      JSONObject columnData = new JSONObject();
      org.json.simple.JSONArray columnsArr = new org.json.simple.JSONArray();
      StringBuilder strQuery = new StringBuilder();
      strQuery.append("SELECT DISTINCT(doctype) from ");
      strQuery.append(IFormUtility.TO_SANITIZE_STRING(tableName, true));
      strQuery.append(" WHERE docindex='-22222222'");
      pstmt = con.prepareStatement(strQuery.toString());
      rs = pstmt.executeQuery();
      String res = "";
      com.garlevel.json.JSONObject jsonObj = new com.garlevel.json.JSONObject();
      int itr = 0;
      while (rs.next()) {
        columnData = new JSONObject();
        res = String.valueOf(rs.getString(1));
        itr++;
		columnData.put("columnName", res);
        columnData.put("columnId", String.valueOf(itr));
        columnsArr.add(columnData);
      } 
      responseJSON.put("columns", columnsArr);
      String name = "";
      String id = "";
      responseJSON.put("docTableId", tableId);
      responseJSON.put("docTableName", tableName);
    } catch (Exception ex) {
      ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in getDocumentTableDefinition IFormDesignerServiceImp: getDocumentTableDefinition()..." + ex.getMessage(), ex);
    } finally {
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        } 
        if (rs != null) {
          rs.close();
          rs = null;
        } 
      } catch (Exception ex) {
        ApplicationLogger.writeErrorLog(null, "InterfaceViewer", ex.getMessage(), ex);
      } 
    } 
    return responseJSON;
  }
	
 

    @Override
    public ResponseEntity<JSONObject> populateFormInFile(MultipartFile file, String populateInsideJson,
            HttpServletRequest request) {
        JSONObject populateElem = null;
        String FileContent = "";
        String userIndex = "";
        String cabName = "";
        try {
            String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
            if (HazelCastUtility.validateToken(token)) {
                JSONObject sessionInfo = ConnectionUtility
                        .getSessionInfoFronInMemoryDB(token, token);
                HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                cabName = String.valueOf(sessionData.get("cabinetName"));
                userIndex = String.valueOf(sessionData.get("userId"));
            }

            byte[] buffer = new byte[1024];
            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));

            // Concatenate the contents of every entry in the uploaded archive
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String zipfileName = zipEntry.getName();
                int read = zis.read(buffer, 0, 1024);
                if (read >= 0) {
                    while (read >= 0) {

                        if (buffer.length >= read) {
                            String temp = new String(buffer, 0, read);
                            FileContent = FileContent + temp;
                        }

                        read = zis.read(buffer, 0, 1024);
                    }
                }

            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(cabName, "AddComboOptionOnSetValue",
                    "exception in populateJsonfrom " + ex.getMessage(), ex);
        }

        try {
            JSONObject testJson = null;
            JSONParser objParser = new JSONParser();
            JSONObject populateInside = (JSONObject) objParser.parse(populateInsideJson);
            if (populateInside != null) {
                Integer elementIndex = null;
                Integer frameIndex = null;
                Integer sheetElementIndex = null;
                Integer sheetIndex = null;
                Integer sheetFrameElementIndex = null;

                if (populateInside.containsKey("elementIndex") && populateInside.get("elementIndex") != null
                        && !populateInside.get("elementIndex").equals("")) {
                    elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
                }

                if (populateInside.containsKey("frameIndex") && populateInside.get("frameIndex") != null
                        && !populateInside.get("frameIndex").equals("")) {
                    frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
                }

                if (populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex") != null
                        && !populateInside.get("sheetElementIndex").equals("")) {
                    sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
                }

                if (populateInside.containsKey("sheetId") && populateInside.get("sheetId") != null
                        && !populateInside.get("sheetId").equals("")) {
                    sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
                }

                if (populateInside.containsKey("sheetFrameElementIndex")
                        && populateInside.get("sheetFrameElementIndex") != null
                        && !populateInside.get("sheetFrameElementIndex").equals("")) {
                    sheetFrameElementIndex = Integer
                            .parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
                }

                ETableControl advListControl = null;
                IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,
                        String.valueOf(populateInside.get("formId")));
                ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();

                IControl eFrame;
                if (rootcontrol.getM_arrFrameControls().get(frameIndex).getControlType()
                        .equalsIgnoreCase("headerframe"))
                    eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
                else
                    eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
                if (sheetIndex != null && !"".equalsIgnoreCase(sheetIndex + "")) {

                    ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(elementIndex);

                    ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
                            .get(sheetIndex);

                    if (sheetFrameElementIndex != null && !"".equalsIgnoreCase(sheetFrameElementIndex + "")) {
                        EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
                                .get(sheetElementIndex);

                        advListControl = (ETableControl) frameControl.getM_arrEControls().get(sheetFrameElementIndex);

                    } else
                        advListControl = (ETableControl) tabSheetControl.getM_arrEControls().get(sheetElementIndex);
                }

                else {
                    advListControl = (ETableControl) eFrame.getM_arrEControls().get(elementIndex);

                }

                if (advListControl != null) {
                    populateElem = (JSONObject) objParser.parse(FileContent);
                }
                if (populateElem != null) {
                    ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                    testJson = objUtil.populateFormFrameFromJSON(populateElem, advListControl,
                            designerObj.getM_objFormDef(), true);
                }
            }

            return new ResponseEntity<>(testJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
                    "Exception in gettableDefinition..." + ex.getMessage(), ex);
            return new ResponseEntity<>(populateElem, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForMenuFrameElement(
            IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
        IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
            eleJSON.put("status", "-1");
            eleJSON.put("err_Msg", "Position not updated");
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        }
        try {
            Menu menuObj = getMenuObject(designerInfo, m_designerObj);
            IControl eFrame = null;
            if (menuObj != null) {

                if (menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
                        .getControlType().equalsIgnoreCase("headerframe")) {
                    if ((EHeaderFrameControl) menuObj.getM_arrFrameControls()
                            .get(Integer.parseInt(designerInfo.getM_strFrameIndex())) != null)
                        eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls()
                                .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

                } else if ((EFrameControl) menuObj.getM_arrFrameControls()
                        .get(Integer.parseInt(designerInfo.getM_strFrameIndex())) != null)
                    eFrame = (EFrameControl) menuObj.getM_arrFrameControls()
                            .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
            }

            if (eFrame != null) {
                Collections.swap(eFrame.getM_arrEControls(),
                        Integer.parseInt(designerInfo.getM_strOldPosition()),
                        Integer.parseInt(designerInfo.getM_strNewPosition()));

                eleJSON.put("status", "0");
                eleJSON.put("sus_Msg", "Success");
            }

            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            eleJSON.put("status", "-1");
            eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in updatePositionForMenu IFormDesigner: updatePositionForMenu()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updateFramePosition(IFormDesignerInfoDto designerInfo,
            HttpServletRequest request) {
        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
            if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
                eleJSON.put("status", "-1");
                eleJSON.put("err_Msg", "Position not updated");
                return new ResponseEntity<>(eleJSON, HttpStatus.FORBIDDEN);
            }
            if (m_designerObj == null) {
                return null;
            }
            ERootControl rootcontrol = null;
            if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview())
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
            else
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();

            Collections.swap(rootcontrol.getM_arrFrameControls(),
                    Integer.parseInt(designerInfo.getM_strNewPosition()),
                    Integer.parseInt(designerInfo.getM_strOldPosition()));

            eleJSON.put("status", "0");
            eleJSON.put("sus_Msg", "Success");
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in updateframepostion IFormDesigner: updateAttributePosition()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updateTabFramePosition(IFormDesignerInfoDto designerInfo,
            HttpServletRequest request) {
        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
            if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
                eleJSON.put("status", "-1");
                eleJSON.put("err_Msg", "Position not updated");
                return new ResponseEntity<>(eleJSON, HttpStatus.OK);

            }
            ERootControl rootcontrol = null;

            if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview())
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
            else
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
            IControl eFrame;
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))
                    .getControlType().equalsIgnoreCase("headerframe"))
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
                        .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
            else
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
                        .get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

            ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
                    .get(Integer.parseInt(designerInfo.getM_strElementIndex()));

            ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
                    .get(Integer.parseInt(designerInfo.getM_strSheetId()));

            Collections.swap(tabSheetControl.getM_arrEControls(),
                    Integer.valueOf(designerInfo.getM_strNewPosition()),
                    Integer.valueOf(designerInfo.getM_strOldPosition()));
            eleJSON.put("status", "0");
            eleJSON.put("sus_Msg", "Success");
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            eleJSON.put("status", "-1");
            eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in updateTabFramePosition IFormDesigner: updateTabFramePosition()..." + ex.getMessage(),
                    ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
