package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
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
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.util.StringUtils;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.xom.parser.XOMadapter;
import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

    private IFormDesigner designerObj;


    private JSONObject updateIndexesAccToParent(IControl parent, Integer updatedIndex, JSONObject jsonObj, Integer frameIndex, Integer elementIndex,
                                               Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId){
        if(frameIndex > -1){
            jsonObj.put("frameIndex", String.valueOf(frameIndex));
        }
        if(!parent.getControlType().equalsIgnoreCase("tab")){
            if(elementIndex > -1){
                jsonObj.put("elementIndex", String.valueOf(elementIndex));
            }
        }
        if(sheetElementIndex > -1){
            jsonObj.put("sheetElementIndex", String.valueOf(sheetElementIndex));
        }
        if(sheetFrameElementIndex > -1){
            jsonObj.put("sheetFrameElementIndex", String.valueOf(sheetFrameElementIndex));
        }
        if(sheetId > -1) {
            jsonObj.put("sheetIndex", String.valueOf(sheetId));
        }

        if(parent.getControlType().equals("frame") && sheetId > -1) { // for adding frame to the sheets of tab
            jsonObj.put("sheetFrameElementIndex", String.valueOf(updatedIndex));
        }
        else {
            if(parent.getControlType().equals("tab")){
                jsonObj.put("sheetIndex", String.valueOf(updatedIndex));
            }
            else if(parent.getControlType().equals("sheet")){
                jsonObj.put("sheetElementIndex", String.valueOf(updatedIndex));
            }
            else if(parent.getControlType().equals("frame")){
                jsonObj.put("elementIndex", String.valueOf(updatedIndex));
            }
            else if(parent.getControlType().equals("form")){
                jsonObj.put("frameIndex", String.valueOf(updatedIndex));
            }
        }
        return jsonObj;
    }

    private JSONObject removeIndexes(JSONObject jsonObj, boolean frameIndex, boolean elementIndex, boolean sheetElementIndex, boolean sheetFrameElementIndex, boolean sheetId)
    {
        if(frameIndex && jsonObj.containsKey("frameIndex")){
            jsonObj.remove("frameIndex");
        }
        if(elementIndex && jsonObj.containsKey("elementIndex")) {
            jsonObj.remove("elementIndex");
        }
        if(sheetElementIndex && jsonObj.containsKey("sheetElementIndex")) {
            jsonObj.remove("sheetElementIndex");
        }
        if(sheetFrameElementIndex && jsonObj.containsKey("sheetFrameElementIndex")) {
            jsonObj.remove("sheetFrameElementIndex");
        }
        if(sheetId && jsonObj.containsKey("sheetIndex")){
            jsonObj.remove("sheetIndex");
        }
        return jsonObj;
    }

    private org.json.simple.JSONArray dispatchToPopulateUploadedJsonArray(org.json.simple.JSONArray jsonChildrenToUpload, String id, String elem_type,
                                                                          Integer frameIndex, Integer replacedFrameIndex, Integer elementIndex,
                                                                          Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId, boolean initialCycle, boolean isFirstElement)
    {
        org.json.simple.JSONArray jsonArrToReturn = new org.json.simple.JSONArray();
        for(int i=0; i<jsonChildrenToUpload.size(); i++) {
            JSONObject tempJson = dispatchToPopulateUploadedJson((JSONObject)jsonChildrenToUpload.get(i), id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex,
                                                                 sheetFrameElementIndex, sheetId, initialCycle, isFirstElement);
            if(tempJson != null) {
                jsonArrToReturn.add(tempJson);
            }

        }

        return jsonArrToReturn;

    }


    private boolean headerFrameExist()
    {
        ArrayList<IControl> framesInsideCanvas =  (ArrayList<IControl>)designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
        for(int i=0; i<framesInsideCanvas.size(); i++) {
            if(framesInsideCanvas.get(i) instanceof EHeaderFrameControl)
                return true;
            else if(framesInsideCanvas.get(i) instanceof EFrameControl)
                continue;
        }
        return false;
    }


    private IControl getControl(String id, String elem_type, Integer frameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex,
                                     Integer sheetId)  {
        try{
            JSONObject resJSON = new JSONObject();

            ERootControl rootcontrol = (ERootControl)designerObj.getM_objFormDef().getM_objRootControl();
            IControl controlObj =  null;
            if(frameIndex != -1){
                if(((IControl)rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe")){
                    if((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex) != null){
                        controlObj =  (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                    }
                }else if((EFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex) != null){
                    controlObj =  (EFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                }
            }

            if(elementIndex != -1 && controlObj != null){
                if(((IControl)rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe")){
                    if((ETabControl)((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex) != null){
                        controlObj = (ETabControl)((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                    }
                }
                else if((ETabControl)((EFrameControl)controlObj).getM_arrEControls().get(elementIndex) != null){
                    controlObj = (ETabControl)((EFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                }
            }

            if(sheetId != -1 && controlObj != null){
                if((ETabSheetControl)((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId) != null){
                    controlObj = (ETabSheetControl)((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId);
                }
            }

            if(sheetElementIndex != -1 && controlObj != null){
                controlObj = (EFrameControl)((ETabSheetControl)controlObj).getM_arrEControls().get(sheetElementIndex);
            }

            return controlObj;
        }
        catch (Exception e){
            ApplicationLogger.printStackTrace(e);
            return null;
        }

    }

    private String getControlType(String id, String elem_type, Integer frameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex,
                                     Integer sheetId) {
        try{
            JSONObject resJSON = new JSONObject();

            ERootControl rootcontrol = (ERootControl)designerObj.getM_objFormDef().getM_objRootControl();
            String controlType = "";
            IControl controlObj =  null;
            if(frameIndex != -1){
                if(((IControl)rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe")){
                    controlObj =  (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                    controlType = "EHeaderFrameControl";
                }else{
                    controlObj =  (EFrameControl)rootcontrol.getM_arrFrameControls().get(frameIndex);
                    controlType = "EFrameControl";
                }
            }

            if(elementIndex != -1 && controlObj != null){
                if(((IControl)rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe")){
                    controlObj = (ETabControl)((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                }
                else{
                    controlObj = (ETabControl)((EFrameControl)controlObj).getM_arrEControls().get(elementIndex);
                }

                controlType = "ETabControl";
            }

            if(sheetId != -1 && controlObj != null){
                controlObj = (ETabSheetControl)((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId);
                controlType = "ETabSheetControl";
            }

            if(sheetElementIndex != -1 && controlObj != null){
                controlObj = (IControl)((ETabSheetControl)controlObj).getM_arrEControls().get(sheetElementIndex);
                controlType = controlObj.getControlType();
            }

            return controlType;
        }
        catch (Exception e){
            ApplicationLogger.printStackTrace(e);
            return null;
        }

    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> populateFormStateFromJson(IFormDesignerInfoDto designerInfo,HttpServletRequest request) {
        com.garlevel.json.JSONObject resJSON = new com.garlevel.json.JSONObject();
        try {

            JSONObject jsonForm = new JSONObject();
            JSONParser jSONParser = new JSONParser();
            String formJson = designerInfo.getFormJson();
            jsonForm = (JSONObject) jSONParser.parse(new StringReader(formJson));
            designerObj = new IFormDesigner();
            designerObj.setM_strFormId(designerInfo.getM_strFormId());

            designerObj.getTableList().clear();
            designerObj.setApplicationParentTable("");
            designerObj.setM_strAppId("");
            if (designerInfo.getApplicationId() != 0) {
                designerObj.setM_strAppId(String.valueOf(designerInfo.getApplicationId()));
                org.json.simple.JSONArray tableListBackup = (org.json.simple.JSONArray) jsonForm.get("TableList");
                if (tableListBackup != null) {
                    if (!tableListBackup.isEmpty()) {
                        designerObj.setTableListBackup(tableListBackup);
                    }
                }
            }

            FormDef objformdef = null;
            if (jsonForm != null) {
                ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
                objUtil.setIsPreview(false);
                objformdef = objUtil.populateFormDefObject(jsonForm, null, request, null,false);
                HashSet<String> mappedObj = new HashSet<String>();
                // clear previously mapped control ids so the designer object holds no duplicates
                designerObj.getMappedObjects().clear();

                mappedObj = (HashSet)objUtil.getMappedObjects().clone();
                designerObj.setMappedObjects(mappedObj);
                objUtil.getMappedObjects().clear();
            }

            designerObj.setM_objFormDef(objformdef);
            IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
            if(m_designerObj!=null){
                designerObj.getM_objFormDef().setM_objSubRootControl(m_designerObj.getM_objFormDef().getM_objSubRootControl());
            }
            HttpSession session=request.getSession(false);
            if (session != null) {
                session.removeAttribute(designerObj.getM_strFormId());
                session.setAttribute(designerObj.getM_strFormId(), designerObj);
            }

            designerObj.setIformSession(new IFormSession(request, designerInfo));
            setDesignerSessionObj(request, designerObj, session);
            
            return new ResponseEntity<com.garlevel.json.JSONObject>(resJSON, HttpStatus.OK);

        } catch (Exception ex) {
            resJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<com.garlevel.json.JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> validateCustomControlId(
            IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
    	com.garlevel.json.JSONObject resJSON = new com.garlevel.json.JSONObject();
        try {
        	IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
        	EControl control = (EControl) m_designerObj.getM_objFormDef().getHmcontrols().get(designerInfo.getControlid());
            boolean validate = m_designerObj.getM_objFormDef().getHmcontrols().containsKey(designerInfo.getCustomControlId());
            if("".equalsIgnoreCase(designerInfo.getCustomControlId())) validate = false;
        	if(!validate){
        		if(control.getM_objControlStyle().getM_strCustomControlId()!=null && !"".equalsIgnoreCase(control.getM_objControlStyle().getM_strCustomControlId())){
        			m_designerObj.getM_objFormDef().getHmcontrols().remove(control.getM_objControlStyle().getM_strCustomControlId());
        		}        	
        		control.getM_objControlStyle().setM_strCustomControlId(designerInfo.getCustomControlId());
        		m_designerObj.getM_objFormDef().getHmcontrols().put(designerInfo.getCustomControlId(), control);
        		resJSON.put("controlid", designerInfo.getControlid());
                resJSON.put("customControlId", designerInfo.getCustomControlId());
        		resJSON.put("status", "0");
        	}else{
        		resJSON.put("status", "-1");
            	resJSON.put("status_Msg", "Control id already exist");
        	}           
            return new ResponseEntity<>(resJSON, HttpStatus.OK);

        } catch (Exception ex) {
        	resJSON.put("err_Msg", ex.getMessage());
        	resJSON.put("status", "-1");
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> mappingTextbox(HttpServletRequest request) {

        com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
        try {
            String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
            File maskingFile = new File(sAppPath+ "iformconfig" + File.separator + "maskingpatterns.xml");
            boolean fileExists = maskingFile.exists();
            if(fileExists) {
                Builder b=new Builder();
                String sPath=maskingFile.getAbsolutePath();
                String xml = CommonUtility.filetoString(sPath);
                xml = IFormUtility.loadXML(xml);
                Document doc =  (Document)new XOMadapter().convert(new StringReader(xml));
                Element rootNode = doc.getRootElement();
                // map each pattern's Type to its Format
                for(int i = 0; i < rootNode.getChildElements("Pattern").size(); i++) {
                    eleJSON.put((rootNode.getChildElements("Pattern").get(i).getChildElements("Type")).get(0).getValue(),(rootNode.getChildElements("Pattern").get(i).getChildElements("Format")).get(0).getValue());
                }
                String xmlString = rootNode.toXML();
            } else {
                return null;
            }
            return new ResponseEntity<>(eleJSON, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> updateElementCountInJson(
            com.garlevel.json.JSONObject formState, HttpServletRequest request) {

        com.garlevel.json.JSONObject responseJSON = new com.garlevel.json.JSONObject();

        try {
            String formId = String.valueOf(formState.get("formId"));
            IFormDesigner m_designerObj = getDesignerSessionObjFromId(request, formId);
            JSONObject counterJson = new JSONObject();
            counterJson.putAll(m_designerObj.getM_objFormDef().getControlIdCounterMap());

            formState.put("ElementCount", counterJson);
            formState.put("TableList", frameTableListJson(request,formId));

            return new ResponseEntity<com.garlevel.json.JSONObject>(formState, HttpStatus.OK);

        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in updateElementCountInJson iformdesigner: updateElementCountInJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<JSONObject> updateEventData(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {

        JSONObject responseJSON = new JSONObject();
        EControl m_objControl = new EControl();

        try {
            IFormDesigner m_objDesigner = getDesignerSessionObj(request, designerInfo );
            if(m_objDesigner != null) {
                ERootControl eroot = (ERootControl) m_objDesigner.getM_objFormDef().getM_objRootControl();
                if (designerInfo.getM_strFrameIndex().equalsIgnoreCase("-1")) {

                    if (designerInfo.getM_strAction() == null || "".equals(designerInfo.getM_strAction())
                            || "1".equals(designerInfo.getM_strAction())) {
                        m_objControl = (EControl) m_objDesigner.getM_objFormDef().getM_objRootControl();

                    } else if ("4".equals(designerInfo.getM_strAction())) {

                    } else if ("5".equals(designerInfo.getM_strAction())) {

                    }
                } else if ((designerInfo.getM_strElementIndex() != null) && !("-1".equalsIgnoreCase(designerInfo.getM_strElementIndex()))) {
                    if (StringUtils.isEmpty(designerInfo.getM_strFrameIndex()) && StringUtils.isEmpty(designerInfo.getM_strElementIndex()) && (Integer.parseInt(designerInfo.getM_strFrameIndex()) > -1) && (Integer.parseInt(designerInfo.getM_strElementIndex()) > -1)) {
                        IControl section = (IControl) eroot.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                        IControl control;
                        if (section.getControlType().equalsIgnoreCase("headerframe")) {
                            control = (IControl) ((EHeaderFrameControl) section).getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                        } else {
                            control = (IControl) ((EFrameControl) section).getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                        }
                        if (control.getControlType().equals("table")) {
                            m_objControl = (ETableControl) control;
                        } else if (control.getControlType().equals("tab")) {
                            IControl eFrame = (IControl) eroot.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                            ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                            ETabSheetControl control1 = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetIndex()));
                        } else {
                            m_objControl = (EControl) control;
                        }
                    }
                }
                else {
                    if(!designerInfo.getM_strAction().equals("2")) {
                        m_objControl = (EControl) eroot.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                    }
                }
                    JSONParser parser = new JSONParser();
                    JSONObject eventJson = new JSONObject();
                    JSONParser jSONParser = new JSONParser();
                    String eventString = designerInfo.getEventJson();
                    eventJson = (JSONObject) jSONParser.parse(new StringReader(eventString));
                    ((EControl) m_objControl).parseEventJson(eventJson, m_objControl);
            }
            return new ResponseEntity<>(responseJSON, HttpStatus.OK);
        }
        catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in updateElementCountInJson iformdesigner: updateElementCountInJson()..." + ex.getMessage(), ex);
            return new ResponseEntity<>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
