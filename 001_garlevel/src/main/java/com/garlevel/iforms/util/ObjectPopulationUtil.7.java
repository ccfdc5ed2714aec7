package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ObjectPopulationUtil implements Serializable {
	private boolean isViewer = false;
	private IFormSession formsession = null;
	public void populateOptionFromDBQuery(EComboControl eControl, JSONObject elementObject, IFormSession formsession){
		
			String query = "";
			JSONObject elementStyle;
			if(elementObject.get("style")!=null) {
				elementStyle = (JSONObject)elementObject.get("style");
				List<List<String>> dbResult = new ArrayList<>();
				boolean caching = false;
				boolean descSort = false;
				String typeOfVal = "";
				typeOfVal = String.valueOf(elementObject.get("TypeOfValue"));
				if("desc".equals(elementStyle.get("DefaultSorting"))) {
					descSort = true;
				}
				if(elementStyle.get("addOptionsMethod")!=null) {
					JSONArray optionArray = new JSONArray();
					JSONObject optionJson;
					if("database".equalsIgnoreCase(String.valueOf(elementStyle.get("addOptionsMethod")))) {
						if(elementStyle.get("DBQuery")!=null) {
							query = String.valueOf(elementStyle.get("DBQuery"));
							if(elementStyle.get("Caching")!=null && "true".equalsIgnoreCase(String.valueOf(elementStyle.get("Caching")))) {
								caching = true;
							}
							if(query != null && !query.equalsIgnoreCase("")){
								if(caching){
									dbResult = DatabaseUtil.getCachedData(query, formsession);
								} else{
									dbResult = DatabaseUtil.getDataFromDataSource(query, formsession);
								}
							}
								
							// The existing options are cleared even when the query is empty. An
							// empty DBQuery therefore leaves only the "Select" entry.
							eControl.getM_objControlOptions().getM_arrOptions().clear();
							List<String> tempList = null;
							for(int i=0; i<dbResult.size(); i++){
								tempList = dbResult.get(i);
								if(!tempList.isEmpty()) {
									EControlOption opt = new EControlOption();
									opt.setM_strOptionLabel(tempList.get(0));
									// A row with a single column uses that column as both label
									// and value. Empty rows are skipped.
									opt.setM_strOptionValue(dbResult.get(i).size() < 2 ? tempList.get(0) : tempList.get(1));
									eControl.getM_objControlOptions().getM_arrOptions().add(opt);
								}
							}
							ArrayList<EControlOption> options = eControl.getM_objControlOptions().getM_arrOptions();
							options = sortOptions(options, typeOfVal, descSort);
							// The "Select" placeholder with an empty value is put first, after
							// sorting, so it stays at the top.
							EControlOption DefaultOpt = new EControlOption();
							DefaultOpt.setM_strOptionLabel("Select");
							DefaultOpt.setM_strOptionValue("");
							options.add(0,DefaultOpt);
							for(int k = 0; k<options.size();k++) {
								optionJson = new JSONObject();
								EControlOption opt = options.get(k);
								optionJson.put("label", opt.getM_strOptionLabel());
								if(opt.getM_strOptionValue() != null) {
									optionJson.put("value", opt.getM_strOptionValue());
								}
								optionArray.add(optionJson);
							}
							elementObject.put("options", optionArray);
						}
					} else if("manually".equalsIgnoreCase(String.valueOf(elementStyle.get("addOptionsMethod")))) {
						ArrayList<EControlOption> options = eControl.getM_objControlOptions().getM_arrOptions();
						if(options == null || options.isEmpty())
							return;
						optionJson = new JSONObject();
						EControlOption selOpt = null;
						// The first manual option is taken as the placeholder and kept in front.
						// Only the rest are sorted, and a single option is left as it is.
						if(options.size() > 1) {
							selOpt = options.get(0);
							options = new ArrayList<>(options.subList(1,options.size()));
							options = sortOptions(options, typeOfVal, descSort);
							options.add(0,selOpt);
						}
						
						for(int k = 0; k<options.size();k++) {
							optionJson = new JSONObject();
							EControlOption opt = options.get(k);
							optionJson.put("label", opt.getM_strOptionLabel());
							if(opt.getM_strOptionValue() != null) {
								optionJson.put("value", opt.getM_strOptionValue());
							}
							optionArray.add(optionJson);
						}
						elementObject.put("options", optionArray);
					}
				}

			}
	}
	public ArrayList<EControlOption> sortOptions(ArrayList<EControlOption> arrOptions, String typeOfVal, boolean isDescendingSort){
		try{
			if(isDescendingSort){
				// Sorting is by label only, and typeOfVal is not used. A null label makes the
				// comparator throw, and the unsorted list is then returned.
				return arrOptions.stream().sorted(Comparator.comparing(EControlOption::getM_strOptionLabel).reversed()).collect(Collectors.toCollection(ArrayList::new));
			}else{
				return arrOptions.stream().sorted(Comparator.comparing(EControlOption::getM_strOptionLabel)).collect(Collectors.toCollection(ArrayList::new));
			}
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in sortOptions "+ex.getMessage(), ex);
		}
		return arrOptions;
	}
	/**
	 * reInitialize runs before the element is wrapped under "subform", so populateSubFormFrame
	 * finds it there. The returned object is the one that was passed in, possibly changed by the
	 * frame parsing.
	 */
	public JSONObject populateSubFormFrameFromJSON(JSONObject populateElem, EButtonControl btnControl, FormDef objformdef, boolean updateIds){
		reInitialize();
		JSONObject subform = new JSONObject();
		subform.put("subform", populateElem);
		populateSubFormFrame(subform, btnControl, objformdef, updateIds);
		return (JSONObject)subform.get("subform");
	}
	
	public void populateSubFormFrame(JSONObject elementObject, EButtonControl eControl, FormDef objformdef, boolean updateIds){
		JSONObject subFormObject = (JSONObject)elementObject.get("subform");
		if(subFormObject!=null) {
			JSONObject frameObject;
			JSONArray subArray = (JSONArray)subFormObject.get("children");
			if(subArray != null) {
				// Only the second child of the subform is read, and its children are taken as the
				// frames. A subform with fewer than two children throws IndexOutOfBoundsException
				// here.
				JSONArray frameArray = (JSONArray)((JSONObject)subArray.get(1)).get("children");
				if(frameArray!=null) {
					for(int i=0; i<frameArray.size(); i++){
						frameObject =(JSONObject)frameArray.get(i);
						populateSubFormFrameFromJson(frameObject, eControl, objformdef, updateIds);
					}
				}
			} else {
				String formJson = String.valueOf(subFormObject.get("formBuffer"));
				JSONParser objParser = new JSONParser();
				try {
					JSONObject formBuffer = (JSONObject)objParser.parse(formJson);
					if(formBuffer!=null) {
						JSONArray subformArray = (JSONArray)formBuffer.get("children");
						if(subformArray != null) {
							// This uses the same second-child rule as the inline path, but reads
							// from the parsed formBuffer text. Parse errors and bad casts are
							// logged and swallowed, so no frames are added.
							JSONArray frameArray = (JSONArray)((JSONObject)subformArray.get(1)).get("children");
							if(frameArray!=null) {
								for(int i=0; i<frameArray.size(); i++){
									frameObject =(JSONObject)frameArray.get(i);
									populateSubFormFrameFromJson(frameObject, eControl, objformdef, updateIds);
								}
							}
						}
					}
				} catch (Exception ex) {
					ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in populateSubFormFrame "+ex.getMessage(), ex);
				}
			}
		}
	}

	
	public void populateSubFormFrameFromJson(JSONObject frameObject, EButtonControl eControl, FormDef objformdef, boolean updateIds){
		String eleType = String.valueOf(frameObject.get("elem_type"));
		// String.valueOf never returns null. A missing elem_type becomes "null" and is skipped by
		// the "frame" check.
		if(eleType!=null && "frame".equalsIgnoreCase(eleType)){
			eControl.getFrameList().add(frameObjectPopulation(frameObject, objformdef, updateIds, false,false, null));				
		}
	}
	public IControl frameObjectPopulation(JSONObject frameObject, FormDef objformdef, boolean updateIds, boolean isAdvanceModal, boolean isListViewModal, HashMap<String, Boolean> gridmandatoryMap){
		IControl eFrame = null;
		TreeMap<Integer, JSONObject> elementMap  = new TreeMap<>();
		JSONObject style;
		if(frameObject != null){
			// When is_header_frame is present it must be a Boolean, or the cast throws
			// ClassCastException.
			if(frameObject!=null && frameObject.get("is_header_frame")!=null && (Boolean)frameObject.get("is_header_frame")){
				eFrame = EControlUtility.getNewEControl("headerframe", objformdef.getControlIdCounterMap(), "", "", "");
				((EHeaderFrameControl)eFrame).setControlIdCounterMap(objformdef.getControlIdCounterMap());
				((EHeaderFrameControl)eFrame).setIsHeaderSection(true);			
				eFrame.parseControlElement(frameObject);
				JSONArray elementArray = (JSONArray)frameObject.get("children");
				if(isViewer){
					// In viewer mode the JSON children are replaced by what populateElementObject
					// returns. Otherwise only elementMap is filled.
					frameObject.put("children", populateElementObject(elementArray, elementMap, objformdef));
				}else{
					populateElementObject(elementArray, elementMap, objformdef);
				}
				createElementObject(eFrame, elementMap, objformdef, updateIds, isAdvanceModal, isListViewModal, gridmandatoryMap);
			}else{
				eFrame = EControlUtility.getNewEControl("frame", objformdef.getControlIdCounterMap(), "", "", "");
				((EFrameControl)eFrame).setControlIdCounterMap(objformdef.getControlIdCounterMap());
				// The generated control id is written back into the JSON before parsing, so the
				// parsed control and the JSON share that id.
				if(updateIds && frameObject!=null){
					frameObject.put("id", eFrame.getControlId());
				}
				((EFrameControl)eFrame).parseControlElement(frameObject);
				objformdef.getHmcontrols().put(eFrame.getControlId(), eFrame);
				// The frame is registered under its control id. It is also registered under its
				// custom id when one is set, so either key finds it.
				if (!"".equals(((EControl) eFrame).getM_objControlStyle().getM_strCustomControlId())) {
					objformdef.getHmcontrols().put(((EControl) eFrame).getM_objControlStyle().getM_strCustomControlId(), eFrame);
				}
				if(frameObject!=null){	
					String passVal, localizedValue;
					// A collapsed frame in viewer mode is only built when the session has no
					// application name. In that case its children are processed first and then
					// cleared from the JSON. With an application name set, the frame gets no child
					// controls at all.
					if(((EFrameControl)eFrame).getM_objControlStyle().isM_bFrameCollapsed() && isViewer){
						if (formsession.getM_strApplicationName() == null || formsession.getM_strApplicationName().isEmpty()){
							JSONArray elementArray = (JSONArray)frameObject.get("children");
							populateElementObject(elementArray, elementMap, objformdef);
							createElementObject(eFrame, elementMap, objformdef, updateIds, isAdvanceModal, isListViewModal, gridmandatoryMap);
								frameObject.put("children", new JSONArray());
							}
					}else{
						JSONArray elementArray = (JSONArray)frameObject.get("children");
						if(isViewer){
							frameObject.put("children", populateElementObject(elementArray, elementMap, objformdef));
							style = (JSONObject)frameObject.get("style");
							passVal = String.valueOf(style.get("Label"));
							localizedValue = IFormUtility.getLocalizedValue(objformdef.getObjLocale(),
									objformdef.getM_strFormName(), passVal);
							style.put("Label", localizedValue);
						}else{
							populateElementObject(elementArray, elementMap, objformdef);
						}
						createElementObject(eFrame, elementMap, objformdef, updateIds, isAdvanceModal, isListViewModal, gridmandatoryMap);
					}
				}
			}
		}
		return eFrame;
	}

	public static void populateAdvanceMandatoryFieldSet(HashMap<String, Boolean> advanceMandatoryMap, JSONObject elementObject){
		JSONObject elementStyle;
			if(elementObject.get("style")!=null) {
				elementStyle = (JSONObject)elementObject.get("style");
				// Only elements whose style has Mandatory "true" (any case) and a dataclass are
				// recorded, each starting as false.
				if(elementStyle.get("Mandatory")!=null && "true".equalsIgnoreCase(String.valueOf(elementStyle.get("Mandatory")))){
					if(elementObject.get("dataclass") != null)
						advanceMandatoryMap.put(String.valueOf(elementObject.get("dataclass")), false);
				}
			}
	}
	
	public static void populateMandatoryFieldsSet(FormDef objformdef, JSONObject elementObject){
		JSONObject elementStyle;
			if(elementObject.get("style")!=null) {
				elementStyle = (JSONObject)elementObject.get("style");
				if(elementStyle.get("Mandatory")!=null && "true".equalsIgnoreCase(String.valueOf(elementStyle.get("Mandatory")))){
					if(elementObject.get("id") != null){
						// The mandatory entry is true only when the value is present and not
						// empty.
						if(elementObject.get("value") != null && (!String.valueOf(elementObject.get("value")).isEmpty()) && !"".equalsIgnoreCase(String.valueOf(elementObject.get("value")))){
							objformdef.getMandatoryMap().put(String.valueOf(elementObject.get("id")),true);
						} else{
							objformdef.getMandatoryMap().put(String.valueOf(elementObject.get("id")),false);
						}
					}
				}
			}
	}
	/**
	 * Walks nested workdesk attribute maps with a key built from the parts in valueArray. A plain
	 * String value is returned as it is.
	 */
	public String parseValue (WorkdeskAttribute workdeskAttribute, String[] valueArray, int length) {		
		String value = "";
        WiAttribHashMap attribArray = null;
        
        if(workdeskAttribute.getAttribValue() instanceof ArrayList)        {
        	// An ArrayList needs at least two entries because the map is read from index 1. Index
        	// 0 is skipped.
        	if(((ArrayList)workdeskAttribute.getAttribValue()).size() <= 1)
               return value;
        	attribArray = (WiAttribHashMap)((ArrayList)workdeskAttribute.getAttribValue()).get(1);                     
        }
        else if(workdeskAttribute.getAttribValue() instanceof WiAttribHashMap)
        	attribArray = (WiAttribHashMap)workdeskAttribute.getAttribValue();
        else if(workdeskAttribute.getAttribValue() instanceof String)
            return String.valueOf(workdeskAttribute.getAttribValue());        
		
        // Appends the element that is (length - 1) places from the end of valueArray to the key in
        // valueArray[0], so the caller's array is changed. With valueArray {"a","b","c"} and
        // length 3, valueArray[0] becomes "a-b" and the lookup uses "a-b".
        valueArray[0] += "-"+valueArray[valueArray.length-length+1];
		
		if(attribArray != null) {
			// Each recursion adds one more segment to the same key before it is looked up again.
			// With length 3 the second call adds valueArray[2], so the key becomes "a-b-c".
			WorkdeskAttribute attribute = (WorkdeskAttribute)attribArray.get(valueArray[0]);
			if(attribute != null)	{
				// Recursion stops once length drops to 1 or below. The ORG value of the attribute
				// found at that depth is returned, and a key with no match gives "".
				length--;
				if(length <= 1)	            
					return attribute.getORGValue();	           
				else		       
					value = parseValue(attribute, valueArray, length);	         
			}
        }	
		return value;
	}
}
