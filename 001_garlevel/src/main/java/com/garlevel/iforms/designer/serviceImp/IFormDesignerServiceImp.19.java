package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * Service class for IFormDesigner services
 *
 */
@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

  private IFormDesigner designerObj;

        @Override
        public ResponseEntity getImageBuffer(String applicationName, String formName, String imageName, HttpServletResponse resp) {
          try {
              String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
              if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
                  strApplicationPath = strApplicationPath.trim();
                  if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
                      strApplicationPath = strApplicationPath + File.separator;
              } else
                  strApplicationPath = "";
               File imageBaseDir = new File(strApplicationPath + "IFormDirectory");
               strApplicationPath += "IFormDirectory" + File.separatorChar + applicationName + File.separatorChar + formName + File.separatorChar + imageName;
               strApplicationPath = FilenameUtils.normalize(strApplicationPath);
               String absolutePath = "";
               Path p = Paths.get(FilenameUtils.normalize(""+strApplicationPath));
               File f1 = p.toFile();
               absolutePath = f1.getCanonicalPath();
               File image = new File(FilenameUtils.normalize(IFormUtility.TO_SANITIZE_STRING(""+absolutePath,true)));
               if (!isWithinDirectory(imageBaseDir, image)) {
                   throw new IOException("Invalid image path");
               }
               FileInputStream fin = new FileInputStream(image);
               InputStreamResource isr = new InputStreamResource(fin);
               HttpHeaders header = new HttpHeaders();
               header.setContentLength(Files.size(Paths.get(strApplicationPath)));
              return new ResponseEntity(isr, header, HttpStatus.OK);
          } catch (IOException e) {
              ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner", "Failed to upload file", e);
              return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Failed to upload file");
          }
        }


@Override
public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTabAndFrame(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
  com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
  try {
      IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

      if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
          eleJSON.put("status", "-1");
          eleJSON.put("err_Msg", "Position not updated");
          return new ResponseEntity<>(eleJSON, HttpStatus.OK);
      }

      ERootControl rootcontrol = null;
      if(designerInfo.isSubForm() || designerInfo.isAdvanceListview())
          rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
      else
          rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();

      Collections.swap(rootcontrol.getM_arrFrameControls(), Integer.parseInt((designerInfo.getM_strNewPosition())), Integer.parseInt((designerInfo.getM_strOldPosition())));

      return new ResponseEntity<>(eleJSON, HttpStatus.OK);

  } catch (Exception ex) {
      eleJSON.put("status", "-1");
      eleJSON.put("err_Msg", ex.getMessage());
      ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner", "Exception in updatePositionForTabAndFrame IFormDesigner: updatePositionForTabAndFrame()..." + ex.getMessage(), ex);
      return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
  }
}




@Override
public ResponseEntity<JSONObject> populateFormInFileInStep(MultipartFile file, String populateInsideJson, HttpServletRequest request) {
    JSONObject populateElem = null;
    String FileContent="";
    String userIndex="";
    String cabName="";
    try
    {
        String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
        if(HazelCastUtility.validateToken(token)){
            JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
            HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
            cabName = String.valueOf(sessionData.get("cabinetName"));
            userIndex = String.valueOf(sessionData.get("userId"));
        }
        byte[] buffer = new byte[1024];

        ZipEntry zipEntry;
        // Concatenates the content of every entry in the uploaded zip
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
          while((zipEntry = zis.getNextEntry())!=null)
          {
        	  zipEntry.getName();
             int read = zis.read(buffer, 0, 1024);
             if (read >= 0)
             {
              while (read >= 0)
              {
                if (buffer.length >= read)
                {
                  String temp = new String(buffer, 0, read);
                  FileContent += temp;
                }
                  read = zis.read(buffer, 0, 1024);
              }
             }
          }
    }
    catch(Exception ex)
    {
        ApplicationLogger.writeErrorLog(cabName, "AddComboOptionOnSetValue", "exception in populateJsonfrom " + ex.getMessage(), ex);
    }
    JSONObject testJson = null;
    JSONParser objParser = new JSONParser();
    IFormDesignerInfoDto designerInfo=new IFormDesignerInfoDto();
    try
    {
        JSONObject populateInside = (JSONObject) objParser.parse(populateInsideJson);
        if(populateInside!=null)
        {
          Integer elementIndex=null;
          Integer frameIndex=null;
          Integer sheetElementIndex=null;
          Integer sheetIndex=null;
          Integer sheetFrameElementIndex=null;
          Integer stepIndex=null;
          Integer SubStepIndex=null;
          Integer  SubChildMenuIndex=null;
          if(populateInside.containsKey("elementIndex") && populateInside.get("elementIndex")!=null && !populateInside.get("elementIndex").equals("")){
              elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
          }
          if(populateInside.containsKey("frameIndex") && populateInside.get("frameIndex")!=null && !populateInside.get("frameIndex").equals("")){
              frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
          }
          if(populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex")!=null && !populateInside.get("sheetElementIndex").equals("")){
              sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
          }
          if(populateInside.containsKey("sheetId") && populateInside.get("sheetId")!=null && !populateInside.get("sheetId").equals("")){
              sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
          }
          if(populateInside.containsKey("sheetFrameElementIndex") && populateInside.get("sheetFrameElementIndex")!=null && !populateInside.get("sheetFrameElementIndex").equals("")){
              sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
          }
          if(populateInside.containsKey("stepIndex") && populateInside.get("stepIndex")!=null && !populateInside.get("stepIndex").equals("")){
              stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
          }
          if(populateInside.containsKey("SubStepIndex") && populateInside.get("SubStepIndex")!=null && !populateInside.get("SubStepIndex").equals("")){
              SubStepIndex = Integer.parseInt(String.valueOf(populateInside.get("SubStepIndex")));
          }
          if(populateInside.containsKey("SubChildMenuIndex") && populateInside.get("SubChildMenuIndex")!=null && !populateInside.get("SubChildMenuIndex").equals("")){
              SubChildMenuIndex = Integer.parseInt(String.valueOf(populateInside.get("SubChildMenuIndex")));
          }
          if(SubChildMenuIndex==null && stepIndex==null){
              stepIndex=frameIndex;
              SubStepIndex=elementIndex;
              designerInfo.setM_strStepIndex(String.valueOf(stepIndex));
              designerInfo.setM_strSubStepIndex(String.valueOf(SubStepIndex));
          }

            ETableControl advListControl =null;
            IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,String.valueOf(populateInside.get("formId")));

            Menu menuObj = getMenuObject(designerInfo, m_designerObj);

            if (menuObj != null) {
                    IControl eFrame;
                    if((menuObj.getM_arrFrameControls().get(Integer.parseInt(String.valueOf(populateInside.get("frameIndex")))).getControlType().equalsIgnoreCase("headerframe"))) {
                            eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
                    } else {
                            eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
                    }
                    advListControl = (ETableControl) eFrame.getM_arrEControls().get(Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex"))));
            }
            if (advListControl != null)
            {
                populateElem = (JSONObject) objParser.parse(FileContent);
                if(populateElem != null)
                {
                	ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                  testJson = objUtil.populateFormFrameFromJSON(populateElem, advListControl,  designerObj.getM_objFormDef(), true);
                }
            }
        }
    }
    catch(Exception e)
    {
    }
  return null;
}



private void copyDir(String oldPath, String newPath) throws Exception
  {
    String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
    if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
      strApplicationPath = strApplicationPath.trim();

      if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
        strApplicationPath = strApplicationPath + File.separator;
      }
    } else {
      strApplicationPath = "";
    }
    strApplicationPath = strApplicationPath + "IFormDirectory" + File.separatorChar;
    strApplicationPath = IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
    String sourcePathDir = (strApplicationPath + oldPath).replace("/../", "/");
    String targetPathDir = (strApplicationPath + newPath).replace("/../", "/");

    File baseDir = new File(strApplicationPath);
    if (!isWithinDirectory(baseDir, new File(sourcePathDir)) || !isWithinDirectory(baseDir, new File(targetPathDir))) {
      throw new IOException("Invalid path");
    }

    Path source = Paths.get(sourcePathDir);
    Path target = Paths.get(targetPathDir);
    File sourceDir = new File(sourcePathDir);
    if (sourceDir.isDirectory() && sourceDir.exists()) {
      try (Stream<Path> input = Files.walk(source)) {
        input.forEach(sourcePath -> {
          try {
            Path targetPath = target.resolve(source.relativize(sourcePath));
            Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
          } catch (IOException ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in renameObjects..." + ex.getMessage(), ex);
          }
        });
      }

      // Deletes the source tree, children before their parent directories
      try (Stream<Path> input = Files.walk(source)) {
        input.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }

    }

  }

  private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
    return target.getCanonicalFile().toPath().startsWith(baseDir.getCanonicalFile().toPath());
  }

  @Override
  public ResponseEntity<JSONObject> renameObjects(@Valid @RequestBody JSONObject renameData, HttpServletRequest request) {
    JSONObject eleJSON = new JSONObject();
    String token = request.getHeader("Authorization");
    String cabName = CommonUtility.validateToken(token);
    String parentPath = String.valueOf(renameData.get("activeAppName")) + File.separatorChar;

    try {
      if (HazelCastUtility.validateToken(token)) {
        int type = Integer.parseInt(String.valueOf(renameData.get("type")).trim());
        switch (type) {
          case 1:
            if ("".equals(String.valueOf(renameData.get("appNameOld")).trim()) || "".equals(String.valueOf(renameData.get("appNameNew")).trim())) {
              return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
            }
            copyDir(String.valueOf(renameData.get("appNameOld")).trim(), String.valueOf(renameData.get("appNameNew")).trim());
            break;
          case 2:
            if ("".equals(String.valueOf(renameData.get("pageNameOld")).trim()) || "".equals(String.valueOf(renameData.get("pageNameNew")).trim())) {
              return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
            }

            copyDir(parentPath + String.valueOf(renameData.get("pageNameOld")).trim(), parentPath
                + String.valueOf(renameData.get("pageNameNew")).trim());
            break;
          case 3:
            if ("".equals(String.valueOf(renameData.get("subPageNameOld")).trim())
                    || "".equals(String.valueOf(renameData.get("subPageNameNew")).trim())) {
              return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
            }
            copyDir(parentPath + String.valueOf(renameData.get("subPageNameOld")).trim(), parentPath
                + String.valueOf(renameData.get("subPageNameNew")).trim());
            break;
          default:
            return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
        }
        return new ResponseEntity<>(eleJSON, HttpStatus.OK);
      } else {
        return new ResponseEntity<>(eleJSON, HttpStatus.BAD_REQUEST);
      }
    } catch (Exception ex) {
      eleJSON.put("err_Msg", ex.getMessage());
      ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in renameObjects..." + ex.getMessage(), ex);
      return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
    }
  }


@Override
public ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListviewInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
  com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
  String token = request.getHeader("Authorization");
  String cabName = CommonUtility.validateToken(token);
  try {
    IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
    Menu menuObj = getMenuObject(designerInfo, m_designerObj);
    m_designerObj.getM_objFormDef().setM_objSubRootControl( new ERootControl());
    ETableControl advanceControl=null;
    if (menuObj != null) {
      IControl eFrame;
      if((((IControl)menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType()).equalsIgnoreCase("headerframe")) {
              eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
      } else {
              eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
      }
      advanceControl = ( (ETableControl) eFrame.getM_arrEControls().get(Integer.valueOf(designerInfo.getM_strElementIndex())));

      ArrayList< IControl > m_arrFrameControls = (advanceControl.getM_arrColumFrameLayoutList());
      ERootControl subrootcontrol = (ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl();
      subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
    }
    return new ResponseEntity<>(eleJSON, HttpStatus.OK);
  } catch (Exception ex) {
    eleJSON.put("err_Msg", ex.getMessage());
    ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in initializeSubForm IFormDesigner: initializeSubForm()..." + ex.getMessage(), ex);
    return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
  }
}


}
