package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.EControlOptions;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ERadioControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.controls.Picklist;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.session.IFormSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Builds form controls from JSON element data, including their sheets, frames,
 * columns and picklist settings.
 */
public class ObjectPopulationUtil implements Serializable 
{
	private boolean isViewer = false;
    private IFormSession formsession=null;
    /**
     * Seeds each control-type id counter on the form definition from the saved counter object, so
     * newly created controls continue numbering after the saved ones.
     */
    public static void setControlIdCounterMap(JSONObject counterObject, FormDef objformdef){
        objformdef.getControlIdCounterMap().put("image", getMaxControlIdCounter(counterObject, objformdef, "image"));
        objformdef.getControlIdCounterMap().put("textbox", getMaxControlIdCounter(counterObject, objformdef, "textbox"));
        objformdef.getControlIdCounterMap().put("datepick", getMaxControlIdCounter(counterObject, objformdef, "datepick"));
        objformdef.getControlIdCounterMap().put("EmptyCell", getMaxControlIdCounter(counterObject, objformdef, "EmptyCell"));
        objformdef.getControlIdCounterMap().put("textarea", getMaxControlIdCounter(counterObject, objformdef, "textarea"));
        objformdef.getControlIdCounterMap().put("combo", getMaxControlIdCounter(counterObject, objformdef, "combo"));
        objformdef.getControlIdCounterMap().put("label", getMaxControlIdCounter(counterObject, objformdef, "label"));
        objformdef.getControlIdCounterMap().put("video", getMaxControlIdCounter(counterObject, objformdef, "video"));
        objformdef.getControlIdCounterMap().put("radio", getMaxControlIdCounter(counterObject, objformdef, "radio"));
        objformdef.getControlIdCounterMap().put("button", getMaxControlIdCounter(counterObject, objformdef, "button"));
        objformdef.getControlIdCounterMap().put("tab", getMaxControlIdCounter(counterObject, objformdef, "tab"));
        objformdef.getControlIdCounterMap().put("listbox", getMaxControlIdCounter(counterObject, objformdef, "listbox"));
        objformdef.getControlIdCounterMap().put("headerframe", getMaxControlIdCounter(counterObject, objformdef, "headerframe"));
        objformdef.getControlIdCounterMap().put("CustomControl", getMaxControlIdCounter(counterObject, objformdef, "CustomControl"));
        objformdef.getControlIdCounterMap().put("checkbox", getMaxControlIdCounter(counterObject, objformdef, "checkbox"));
        objformdef.getControlIdCounterMap().put("sheet", getMaxControlIdCounter(counterObject, objformdef, "sheet"));
        objformdef.getControlIdCounterMap().put("iframe", getMaxControlIdCounter(counterObject, objformdef, "iframe"));
        objformdef.getControlIdCounterMap().put("map", getMaxControlIdCounter(counterObject, objformdef, "map"));
        objformdef.getControlIdCounterMap().put("table", getMaxControlIdCounter(counterObject, objformdef, "table"));
        objformdef.getControlIdCounterMap().put("frame", getMaxControlIdCounter(counterObject, objformdef, "frame"));
        objformdef.getControlIdCounterMap().put("EmptyRow", getMaxControlIdCounter(counterObject, objformdef, "EmptyRow"));

        // These later types may be absent from the counter object, so each one falls back to 1
        // instead of being read; the types above are always read, whether present or not.
        if(counterObject.get("toggle") != null) {
            objformdef.getControlIdCounterMap().put("toggle", getMaxControlIdCounter(counterObject, objformdef, "toggle"));
        } else {
            objformdef.getControlIdCounterMap().put("toggle", 1);
        }
        if(counterObject.get("Step") != null) {
            objformdef.getControlIdCounterMap().put("Step", getMaxControlIdCounter(counterObject, objformdef, "Step"));
        } else {
            objformdef.getControlIdCounterMap().put("Step", 1);
        }
        if(counterObject.get("SubStep") != null) {
            objformdef.getControlIdCounterMap().put("SubStep", getMaxControlIdCounter(counterObject, objformdef, "SubStep"));
        } else {
            objformdef.getControlIdCounterMap().put("SubStep", 1);
        }
        if(counterObject.get("paragraph") != null) {
            objformdef.getControlIdCounterMap().put("paragraph", getMaxControlIdCounter(counterObject, objformdef, "paragraph"));
        } else {
            objformdef.getControlIdCounterMap().put("paragraph", 1);
        }
        if(counterObject.get("MainMenu") != null) {
            objformdef.getControlIdCounterMap().put("MainMenu", getMaxControlIdCounter(counterObject, objformdef, "MainMenu"));
        } else {
            objformdef.getControlIdCounterMap().put("MainMenu", 1);
        }
        if(counterObject.get("SubMenu") != null) {
            objformdef.getControlIdCounterMap().put("SubMenu", getMaxControlIdCounter(counterObject, objformdef, "SubMenu"));
        } else {
            objformdef.getControlIdCounterMap().put("SubMenu", 1);
        }
        if(counterObject.get("SubChildMenu") != null) {
            objformdef.getControlIdCounterMap().put("SubChildMenu", getMaxControlIdCounter(counterObject, objformdef, "SubChildMenu"));
        } else {
            objformdef.getControlIdCounterMap().put("SubChildMenu", 1);
        }
    }

    /**
     * Builds one control per entry in key order (TreeMap keys ascending) and adds it to eFrame. A
     * failure on one entry is logged and the loop moves on, so one bad element never stops its
     * siblings.
     */
    public void createElementObject(IControl eFrame, TreeMap<Integer, JSONObject> elementMap, FormDef objformdef, boolean updateIds, boolean isAdvanceModal, boolean isListViewModal, HashMap<String, Boolean> gridmandatoryMap){
        IControl eControl = null;
        Iterator iter =  elementMap.keySet().iterator();
        while(iter.hasNext()){
            try{
                // The key is parsed back from its string form, so the map must only hold Integer
                // keys.
                int key = Integer.parseInt(String.valueOf(iter.next()));
                JSONObject elementObject = elementMap.get(key);
                if(elementObject != null){
                    eControl = EControlUtility.getEControl(elementObject, objformdef.getControlIdCounterMap(), false, "", "");
                    if(eControl instanceof ERadioControl){
                        // The options array is cast without a null check; a radio element without
                        // "options" throws here and is skipped by the catch below.
                        JSONArray jsonArray=(JSONArray)elementObject.get("options");
                        ArrayList<EControlOption> arrOptions = new ArrayList<EControlOption>();
                        EControlOptions m_objControlOptions=new EControlOptions();
                        if(jsonArray.size()>0){
                            for(int i=0;i<jsonArray.size();i++){
                                JSONObject jsonObj=(JSONObject)jsonArray.get(i);
                                EControlOption obj=new EControlOption();
                                obj.setM_strOptionLabel(String.valueOf(jsonObj.get("label")));
                                obj.setM_strOptionValue(String.valueOf(jsonObj.get("value")));
                                ((ERadioControl)eControl).getM_objControlOptions().getM_arrOptions().add(obj);
                            }
                        }
                    }
                    // The style object is reused for date format, picklist, picker type and label
                    // handling; every use below except the picklist branch checks it for null
                    // first.
                    JSONObject tempPickerStyle  = (JSONObject) elementObject.get("style");
                    // "controlDateFormat" wins over "DateFormat": the older key is applied only
                    // when the newer one is absent, and the next check overwrites it otherwise.
                    if(tempPickerStyle != null && tempPickerStyle.get("controlDateFormat") == null && tempPickerStyle.get("DateFormat")!= null){
                        eControl.getM_objControlStyle().setM_strDateFormat(String.valueOf(tempPickerStyle.get("DateFormat")));
                    }
                    if(tempPickerStyle != null && tempPickerStyle.get("controlDateFormat") != null){
                        eControl.getM_objControlStyle().setM_strDateFormat(String.valueOf(tempPickerStyle.get("controlDateFormat")));
                    }
                    // Throws if "elem_type" is missing, which skips the element through the catch.
                    String isPicklist=elementObject.get("elem_type").toString();
                    if(elementObject.get("queueVars") != null){
                        if(eControl instanceof EFrameControl){
                            JSONArray objArray=(JSONArray)elementObject.get("queueVars");
                            HashMap<String,Integer> objQueueMap = new HashMap<String,Integer>();
                            for(int p=0;  p<objArray.size(); p++){
                                // Maps each queue variable name to its position in the array; a
                                // repeated name keeps its last position, e.g. [a, b, a] gives a=2,
                                // b=1.
                                objQueueMap.put(String.valueOf(objArray.get(p)), p);
                            }
                            ((EFrameControl)eControl).setM_arrQueueVar(objQueueMap);
                        }else if(eControl instanceof ETabSheetControl){
                            JSONArray objArray=(JSONArray)elementObject.get("queueVars");
                            HashMap<String,Integer> objQueueMap = new HashMap<String,Integer>();
                            for(int p=0;  p<objArray.size(); p++){
                                objQueueMap.put(String.valueOf(objArray.get(p)), p);
                            }
                            ((ETabSheetControl)eControl).setM_arrQueueVar(objQueueMap);
                        }
                    }
                    if(isPicklist.equalsIgnoreCase("picklist")){
                        Picklist obj = new Picklist();
                        // The query is fetched remotely only with a session, an empty or missing
                        // "Query", and a "picklist_instance_id"; the fetched query and output
                        // fields are written back into the element JSON, so later reads see them.
                        if(formsession !=null && (tempPickerStyle.get("Query") == null || String.valueOf(tempPickerStyle.get("Query")).trim().equalsIgnoreCase(""))&& tempPickerStyle.get("picklist_instance_id") != null){
                            // A blank instance id leaves the picklist without any query set.
                            if(!tempPickerStyle.get("picklist_instance_id").toString().trim().equalsIgnoreCase("")){
                                JSONObject responseJson = MDMUtility.getPickListData(String.valueOf(tempPickerStyle.get("picklist_instance_id")), "", ".value", formsession.getJwtToken());
                                JSONObject data = new JSONObject((LinkedHashMap)responseJson.get("data"));
                                String query = String.valueOf(data.get("picklist_query"));
                                JSONObject picklistInstanceData = new JSONObject((LinkedHashMap)data.get("picklist_instance_data"));
                                java.util.ArrayList picklistOutputFields = (java.util.ArrayList)picklistInstanceData.get("picklist_output_fields");
                                
                                elementObject.put("outputFields", picklistOutputFields);
                                tempPickerStyle.put("Query", query);
                                obj.setM_strQuery(String.valueOf(tempPickerStyle.get("Query")));
                            }           
                        }else{
                            obj.setM_strQuery(String.valueOf(tempPickerStyle.get("Query")));
                        }
                        if(tempPickerStyle.get("EnableCaching")!=null)
                            obj.setM_bCaching(Boolean.valueOf(String.valueOf(tempPickerStyle.get("EnableCaching"))));
                        else
                            obj.setM_bCaching(false);
                        // Batch size defaults to 10 when absent; a non-numeric value throws and
                        // skips the whole element.
                        if(tempPickerStyle.get("BatchSize")==null)
                            obj.setM_iBatchSize(10);
                        else
                            obj.setM_iBatchSize(Integer.parseInt(String.valueOf(tempPickerStyle.get("BatchSize"))));
                        ((ETextControl)eControl).setM_objPicklist(obj);
                    }
                    if(tempPickerStyle != null && tempPickerStyle.containsKey("PickerType")){
                        eControl.getM_objControlStyle().setM_strPickerType(String.valueOf(tempPickerStyle.get("PickerType")));
                    }
                    // Any element with a type that is built inside an advanced modal is flagged as
                    // such.
                    if(elementObject.get("elem_type")!=null && isAdvanceModal)
                    {
                        ((EControl)eControl).setM_bAdvancedModal(true);
                    }
                    if(elementObject.get("dataclass") != null && !isViewer){
                        setDataClassName(String.valueOf(elementObject.get("dataclass")));
                    }
                    if(elementObject != null && elementObject.get("dataclass") != null){
                        String dataClass = String.valueOf(elementObject.get("dataclass"));
                        ((EControl)eControl).setM_strDataClassName(dataClass);
                        // The control is registered under its data class twice, as given and with
                        // dots replaced by underscores, e.g. "Orders.Amount" and "Orders_Amount",
                        // so both spellings resolve.
                        objformdef.getHmcontrols().put(String.valueOf(elementObject.get("dataclass")), eControl);
                        objformdef.getHmcontrols().put(dataClass.replaceAll("\\.","_"), eControl);
                        // When the data class is prefixed by the parent table name, e.g.
                        // "Orders.Amount" with parent "orders", the prefix is dropped, leaving
                        // "Amount"; the match ignores case.
                        if(objformdef.getParentTableName() != null && !objformdef.getParentTableName().isEmpty() && !dataClass.isEmpty() && dataClass.indexOf(".") != -1){
                            String parentName = dataClass.substring(0, dataClass.indexOf("."));
                            if(!parentName.isEmpty() && parentName.equalsIgnoreCase(objformdef.getParentTableName())){
                                dataClass = dataClass.substring(dataClass.indexOf(".") + 1);
                            }                            
			}
                    }
                    // Lookup by control id is always added, and again by custom control id when
                    // one is set.
                    objformdef.getHmcontrols().put(eControl.getControlId(), eControl);
                    if(!"".equals(((EControl)eControl).getM_objControlStyle().getM_strCustomControlId()))
                        objformdef.getHmcontrols().put(((EControl)eControl).getM_objControlStyle().getM_strCustomControlId(), eControl);                    
                    // With updateIds the freshly generated id replaces the one in the JSON;
                    // otherwise the saved JSON id is kept on the control, so existing references
                    // stay valid.
                    if(elementObject != null && elementObject.get("id") != null && eControl != null){
                        if(updateIds){
                            elementObject.put("id", ((EControl)eControl).getM_strControlId());
                        }else{
                            ((EControl)eControl).setM_strControlId(String.valueOf(elementObject.get("id")));
                        }
                    }
                    // Container types recurse into their children; each child is built through
                    // createElementObject again.
                    if("tab".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                        populateSheetControl((JSONArray)elementObject.get("children"), eControl, objformdef, updateIds);              
                    }
                    if("frame".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                        populateChildFrameFromJson(elementObject, eControl, objformdef, updateIds);
                    }
                    // Table-like controls have their label localized in place before the columns
                    // are rebuilt.
                    if("listview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "table".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "advancelistview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                        if(tempPickerStyle!= null && tempPickerStyle.get("Label") != null){
                             String passVal = String.valueOf(tempPickerStyle.get("Label"));
                             String localizedValue = IFormUtility.getLocalizedValue(objformdef.getObjLocale(), objformdef.getM_strFormName(), passVal);
                             tempPickerStyle.put("Label",localizedValue);
                        }
                        populateColumnInfo(eControl, (JSONArray)elementObject.get("columnList"), objformdef);
                        if(isViewer)
                            populateDataIntoObject(elementObject, eControl, objformdef.getParentTableName());
                        if("listview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "advancelistview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                            // Each list view gets its own mandatory map, stored under its control
                            // id, so its layout fields are kept apart from the form-level
                            // mandatory set.
                            HashMap<String,Boolean>gridmandatoryMapparent=new HashMap<>();
                            populateLayoutFrames(elementObject, (ETableControl)eControl, objformdef, updateIds, gridmandatoryMapparent);
                            objformdef.getAdvanceMandatoryMap().put(((EControl)eControl).getM_strControlId(),gridmandatoryMapparent);                 
                         	if(isViewer && "advancelistview".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))){
                                // A failure loading control-set data is logged here so that the
                                // list view itself is still added to the frame.
                                try{
                                    JSONObject json= (JSONObject)elementObject.get("listviewFrameLayoutJson");
                                    if(json!=null && json.get("controlSet") !=null)
                                    {
                                        JSONArray controlSetArray =(JSONArray)json.get("controlSet");
                                        populateControlSetData(controlSetArray,objformdef);
                                    } 
                                }catch(Exception ex){
                                    ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in initializing ObjectPopulationUtil :createElementObject in populateControlSetData()..."+ex.getMessage(), ex);
                                }
                            }
                        }
                    }
                    if("doclist".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) && isViewer){
                        populateDataIntoDocObject(elementObject, eControl, objformdef.getParentTableName());
                    }	            	
                    // The cast assumes listbox and combo elements always produce an EComboControl.
                    if(isViewer && ("listbox".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "combo".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))))){
                        populateOptionFromDBQuery((EComboControl)eControl, elementObject, formsession);
                    }                   
                    if((elementObject.get("elem_type") != null && "button".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))))
                    {
                        populateSubFormFrame(elementObject, (EButtonControl)eControl, objformdef, false);
                    }
                    // The control is only added to the frame after all of its nested parts are
                    // built.
                    eFrame.getM_arrEControls().add(eControl);
                }
                // Mandatory fields are tracked only in the viewer; modal contents go to the grid
                // map passed in, and other contents go to the form.
                if(isViewer){
                    if(!isListViewModal && !isAdvanceModal){
                     populateMandatoryFieldsSet(objformdef, elementObject);
                    }else{
                        populateAdvanceMandatoryFieldSet(gridmandatoryMap,elementObject);
                    }
                }            	
            }catch(Exception ex){
                ApplicationLogger.writeErrorLog(null, isViewer ? "InterfaceViewer" : "InterfaceDesigner", "Exception in initializing ObjectPopulationUtil :createElementObject()..."+ex.getMessage(), ex); 
            }
        }
    }

    /**
     * Builds one sheet per array entry and adds it to the tab control in array order. Each sheet
     * gets a fresh element map so its children never mix with a previous sheet's.
     */
    public void populateSheetControl(JSONArray sheetArray, IControl eControl, FormDef objformdef, boolean updateIds){
        IControl eSheet = null;
        JSONArray elementArray = null;
        JSONObject sheetObject = null;
        TreeMap<Integer, JSONObject> elementMap = new TreeMap<Integer, JSONObject>();
        for(int i=0; i<sheetArray.size(); i++){
            elementMap = new TreeMap<Integer, JSONObject>();
            sheetObject = (JSONObject)sheetArray.get(i);
            if(sheetObject != null){
                // The sheet's id is assigned using the same counter map as all other controls.
                eSheet = EControlUtility.getNewEControl(String.valueOf(sheetObject.get("elem_type")), objformdef.getControlIdCounterMap(), "", "", "");
                if(updateIds){
                    sheetObject.put("id", ((EControl)eSheet).getM_strControlId());
                }else{
                    ((EControl)eSheet).setM_strControlId(String.valueOf(sheetObject.get("id")));
                }
                elementArray = (JSONArray)sheetObject.get("children");
                // In preview with no application name, a tab that loads data on demand is built
                // with no children, and its JSON children are cleared to match. This needs a
                // non-null session.
                if("true".equals(((ETabControl)eControl).getM_objControlStyle().getM_strGetDataonDemand()) && objformdef.isM_bPreview()    && (formsession.getM_strApplicationName() == null || formsession.getM_strApplicationName().isEmpty())){
                    elementArray = new JSONArray();                     
                    sheetObject.put("children", elementArray);
                }
                populateElementObject(elementArray, elementMap, objformdef);
                createElementObject(eSheet, elementMap, objformdef, updateIds, false, false,null);
                // Generated ids are copied back into the sheet's JSON only when new ids were
                // assigned.
                if(updateIds){
                    updateElementObject(elementArray, elementMap);
                }
                ((ETabControl)eControl).getM_arrTabSheetControls().add(eSheet);
            }
        }
    }
    /**
     * Only "frame" elements are handled; anything else is left unchanged.
     */
    public void populateChildFrameFromJson(JSONObject frameObject, IControl eFrame, FormDef objformdef, boolean updateIds){
        JSONArray elementArray = null;
        TreeMap<Integer, JSONObject> elementMap = new TreeMap<Integer, JSONObject>();
        String eleType = String.valueOf(frameObject.get("elem_type"));
        if(eleType != null && "frame".equalsIgnoreCase(eleType)){
            elementArray = (JSONArray)frameObject.get("children");
            populateElementObject(elementArray, elementMap, objformdef);
            createElementObject(eFrame, elementMap, objformdef, updateIds, false, false, null);
            if(eFrame instanceof EFrameControl){
	        if(((EFrameControl)eFrame).getM_objControlStyle().isM_bFrameCollapsed() && (((EFrameControl)eFrame).getM_objControlStyle().getM_strGetDataonDemand().equalsIgnoreCase("Y") || ((EFrameControl)eFrame).getM_objControlStyle().getM_strGetDataonDemand().equalsIgnoreCase("true")  ) )
	        {
                    // A collapsed on-demand frame in viewer preview without an application name
                    // has its JSON children emptied, after its controls have already been built.
                    if(isViewer && objformdef.isM_bPreview()    && (formsession.getM_strApplicationName() == null || formsession.getM_strApplicationName().isEmpty())){
                        frameObject.put("children", new JSONArray()); 
                    }                    
                }                
            }
            // Runs even when the children were just cleared; it works from the array read before
            // clearing.
            updateElementObject(elementArray, elementMap);
        }
    }
    
    /**
     * Column info is cleared first, so repeated calls replace the columns instead of adding to
     * them; a null array leaves the table with no columns.
     */
    public void populateColumnInfo(IControl eControl, JSONArray columnArray, FormDef objFormDef){
        JSONObject columnObject = null;
        ((ETableControl)eControl).getObj_eTableModal().getM_arrColumnInfo().clear();
        if(columnArray!= null){
            for(int i=0; i<columnArray.size(); i++){
                columnObject = (JSONObject)columnArray.get(i);
                addColumnInfo(eControl, (JSONObject)columnObject.get("style"), objFormDef);
            }
        }
    }
}
