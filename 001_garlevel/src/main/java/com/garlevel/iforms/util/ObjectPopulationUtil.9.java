package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ObjectPopulationUtil implements Serializable {
	private boolean isViewer=false;
	private IFormSession formsession = null;
	private HashSet<String> mappedObjects = new HashSet<>();
	private WorkdeskModel wdModel=null;

	// Registers every dotted prefix of the data class name as a mapped object.
	public void setDataClassName(String dataClassName) {
		// For "a.b.c" this registers "a", "a.b" and "a.b.c"; the set keeps each prefix once even
		// across repeated calls.
		if(dataClassName!=null && !dataClassName.equalsIgnoreCase("")){
			try {
				String[] valueArray = dataClassName.toString().split("\\.");
				if (valueArray.length > 0) {
					String mappedDataClassName = "";
					for (int i = 0; i <= (valueArray.length - 1); i++) {
						mappedDataClassName += valueArray[i];
						if (!mappedObjects.contains(mappedDataClassName))
							mappedObjects.add(mappedDataClassName);
						mappedDataClassName += ".";
					}
				}
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
						"Exception in setM_strDataClassName..." + ex.getMessage(), ex);
			}
		}
	}
	
	public JSONArray rePopulationOfFrame(IFormSession formSession, WorkdeskModel objWorkdeskModel, JSONArray elementArray,
			FormDef formdef, EFrameControl frameObj) {
		JSONArray resArray = new JSONArray();
		try{
			// Both repopulation entry points switch the instance into viewer mode and keep the
			// session and workdesk model for the later element creation.
			isViewer = true;
			this.formsession = formSession;
			this.wdModel = objWorkdeskModel;
			TreeMap<Integer, JSONObject> elementMap = new TreeMap<Integer, JSONObject>();
			// Element objects must be populated into the ordered map before the controls are
			// created from it.
			resArray = populateElementObject(elementArray, elementMap, formdef);
			createElementObject(frameObj, elementMap, formdef, false, false, false, null);
			}catch(Exception ex){
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
						"Exception in rePopulationOfFrame..." + ex.getMessage(), ex);
			}
		return resArray;
	}
	
	public JSONArray rePopulationOfTabSheet(IFormSession formSession, WorkdeskModel objWorkdeskModel,
			JSONArray elementArray, FormDef formdef, ETabSheetControl tabSheetObj) {
		JSONArray resArray = new JSONArray();
		try{
			isViewer = true;
			this.formsession = formSession;
			this.wdModel = objWorkdeskModel;
			TreeMap<Integer, JSONObject> elementMap = new TreeMap<>();
			resArray = populateElementObject(elementArray, elementMap, formdef);
			createElementObject(tabSheetObj, elementMap, formdef, false, false, false, null);
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in rePopulationOfFrame..." + ex.getMessage(), ex);
		}
		return resArray;
	}
	
	public JSONObject populateFormFrameFromJSON(JSONObject populateElem, ETableControl btnControl,FormDef objformdef, boolean updateIds){
		this.reInitialize();
		JSONObject subform = new JSONObject();
		// Wrapped under "subform" so populateSubFormFrame can read it through the same key it uses
		// for nested elements.
		subform.put("subform", populateElem);
		this.populateSubFormFrame(subform, btnControl, objformdef, updateIds);
        return (JSONObject) subform.get("subform");
	}

	public void populateSubFormFrame(JSONObject elementObject, ETableControl eControl,FormDef objformdef,boolean updateIds) {
		JSONObject subFormObject = (JSONObject) elementObject.get("subform");
		if (subFormObject != null) {
			JSONArray subArray = (JSONArray) subFormObject.get("children");
			if (subArray != null) {
				// Index 1 is read without a size check, so a children array with fewer than two
				// entries throws IndexOutOfBoundsException; the frames are taken from the second
				// child's own children.
				JSONArray frameArray = (JSONArray) ((JSONObject) subArray.get(1)).get("children");
				if (frameArray != null) {
					for (int i = 0; i < frameArray.size(); i++) {
						JSONObject frameObject = (JSONObject) frameArray.get(i);
						this.populateSubFormFrameFromJson(frameObject, eControl,objformdef,updateIds);
					}
				}
			} else {
				// Reached only when the subform has no inline children, so the frames are parsed
				// from the serialized "formBuffer" string instead; a missing key yields the text
				// "null", which parses to a null object and skips the loop.
				String formJson=String.valueOf(subFormObject.get("formBuffer"));
				JSONParser objParser = new JSONParser();
				try{
				JSONObject formBuffer = (JSONObject) objParser.parse(formJson);
						if(formBuffer!=null){
							JSONArray subformArray=(JSONArray)formBuffer.get("children");
							if(subformArray!=null){
								// Same layout rule as the inline case: the frames sit under the
								// second child of the parsed buffer.
								JSONArray frameArray=(JSONArray)((JSONObject)subformArray.get(1)).get("children");
								if (frameArray != null) {
									for (int i = 0; i < frameArray.size(); i++) {
										JSONObject frameObject = (JSONObject) frameArray.get(i);
										this.populateSubFormFrameFromJson(frameObject, eControl,objformdef,updateIds);
									}
								}
							}
						}
					}catch(Exception ex){
						ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
								"Exception in populateSubFormFrame "+ ex.getMessage(), ex);
					}
			}
		}
	}
	
	public void populateSubFormFrameFromJson(JSONObject frameObject, ETableControl eControl,FormDef objformdef,boolean updateIds) {
		// String.valueOf never returns null, so a missing "elem_type" becomes "null" and simply
		// fails the "frame" match.
		String eleType = String.valueOf(frameObject.get("elem_type"));
		// Only elements typed "frame" are added to the control; other entries at this level are
		// skipped.
		if (eleType != null && "frame".equalsIgnoreCase(eleType)) {
			eControl.getM_arrEControls().add(frameObjectPopulation(frameObject, objformdef, updateIds,false, false, null));
		}
	}
}
