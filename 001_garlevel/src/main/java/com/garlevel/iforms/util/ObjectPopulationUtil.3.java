package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.nav.Navigation;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ObjectPopulationUtil implements Serializable {



	public FormDef populateFormDefObject(JSONObject jsonForm, WorkdeskModel wdModel, HttpServletRequest request, IFormSession formsession, boolean isViewer) {

		// The collected objects and settings below are instance state and are reset on every call,
		// so one instance should populate one form at a time.
		mappedObjects=new HashSet<>();
		this.wdModel=wdModel;
		this.isViewer=isViewer;
		this.formsession=formsession;

		FormDef objformdef = new FormDef();

		if(this.formsession!=null){
			// The session receives the FormDef before it is filled, so session code sees it while
			// population runs.
			this.formsession.setObjFormDef(objformdef);
		}

		objformdef.setM_bPreview(isPreview);
		try{

			String noOfRecordsToFetch = "";
			if(IFormINIConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch")!=null
					&& !"".equals(IFormINIConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch"))){
				noOfRecordsToFetch = (String)IFormINIConfiguration.getM_hINIHashMap().get("NoOfRecordsToFetch");
			}

			// Batching is reported as enabled ("Y") exactly when the INI entry NoOfRecordsToFetch
			// is present and non-empty.
			jsonForm.put("isBatchingEnabled", "".equals(noOfRecordsToFetch)?"N":"Y");

			if(jsonForm.get("controlSet")!=null) {
				JSONArray controlSetArray = (JSONArray) jsonForm.get("controlSet");
				populateControlSetData(controlSetArray,objformdef);
			}

			populateGlobalStyleObjects(jsonForm, objformdef);

		}
		catch(Exception ex){
			ex.printStackTrace();
		}

		if(formsession!=null)
			objformdef.setParentTableName(formsession.getParentTableName());

		// request must not be null. The locale must be set before the frames are parsed, because
		// label localization reads it.
		objformdef.setObjLocale(request.getLocale());

		if(jsonForm.get("elem_type")!=null
				&& "form".equalsIgnoreCase(String.valueOf(jsonForm.get("elem_type")))){

			JSONArray rootJson = (JSONArray) jsonForm.get("children");
			JSONObject counterObject = (JSONObject) jsonForm.get("ElementCount");

			// The second child of "children" has to be the RootControl frame. This call is outside
			// the try block, so a form with fewer than two children throws here and does not
			// return a FormDef.
			JSONObject frameJson=(JSONObject) rootJson.get(1);

			if(frameJson!=null
					&& frameJson.get("id")!=null
					&& "RootControl".equalsIgnoreCase(String.valueOf(frameJson.get("id")))){

				ERootControl rootControl=new ERootControl();
				rootControl.parseControlElement(jsonForm);

				objformdef.setM_objRootControl(rootControl);

				((ERootControl)objformdef.getM_objRootControl()).setControlIdCounterMap(objformdef.getControlIdCounterMap());

				JSONArray frameArray = (JSONArray) frameJson.get("children");
				for(int i=0;i<frameArray.size();i++){

					JSONObject frameObject=(JSONObject) frameArray.get(i);

					populateFrameObject(frameObject, objformdef);
				}

				// This puts back the same array object, which the frame population has already
				// changed in place.
				jsonForm.put("children", rootJson);
			}

			// Runs after all frames are populated, so the counts from the JSON are merged with
			// those raised while building controls.
			setControlIdCounterMap(counterObject, objformdef);
		}

		return objformdef;
	}

	private boolean isViewer = false;
	private IFormSession formsession = null;
	private HashSet<String> mappedObjects = new HashSet<>();
	private WorkdeskModel wdModel = null;
	private boolean isPreview = true;
	public void populateFrameObject(JSONObject frameObject, FormDef objformdef)
	{
		HashMap<String, ArrayList<IControl>> elementsmap = new HashMap<>();

		String eleType = String.valueOf(frameObject.get("elem_type"));

		IControl eFrame = null;
		// "headerframe" is tested outside the null check. String.valueOf never returns null, so a
		// missing elem_type becomes the text "null" and matches neither branch.
		if(eleType !=null
				&& "frame".equalsIgnoreCase(eleType)
				|| "headerframe".equalsIgnoreCase(eleType))
		{
			IControl frameControl = frameObjectPopulation(frameObject, objformdef, false, false, false, null);
			((ArrayList)objformdef.getM_objRootControl().getM_arrFrameControls()).add(frameControl);

		}
		else if(eleType !=null && ("wizard_h".equalsIgnoreCase(eleType) || "wizard_v".equalsIgnoreCase(eleType) || eleType.equalsIgnoreCase("SideNavigation")|| eleType.equalsIgnoreCase("Menu"))){

			populateWizardElement(frameObject, objformdef);

		}

	}

	/**
	 * Returns a new array holding the same element objects in the same order. A null input gives
	 * an empty array.
	 */
	public JSONArray populateElementObject(JSONArray elementArray,TreeMap<Integer,JSONObject> elementMap, FormDef objformdef){

		JSONArray tempelementArray = new JSONArray();
		if (elementArray != null) {
			for (int i = 0; i < elementArray.size(); i++) {

				JSONObject elementObject = (JSONObject) elementArray.get(i);

				parseElementJson(elementObject, elementMap, objformdef);

				tempelementArray.add(elementObject);

			}
		}

		return tempelementArray;
	}


	public void parseElementJson(JSONObject elementObject, TreeMap<Integer,JSONObject> elementMap, FormDef objformdef){


		if (elementObject != null
				&& elementObject.get("elem_type") != null
				&& ("row".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "column".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))))) {

			JSONArray elementArray = (JSONArray) elementObject.get("children");

			// In viewer mode the children list is swapped for a rebuilt array holding the same
			// objects in the same order. In other modes the existing list is walked and left as it
			// is.
			if(isViewer){
				elementObject.put("children", populateElementObject(elementArray,elementMap, objformdef));
			}
			else
				populateElementObject(elementArray,elementMap, objformdef);

		} else if(elementObject!=null
				&& elementObject.get("elem_type")!=null
				&& "tile".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
				&& elementObject.get("tileContents")!=null){
			// Tiles without tileContents fall through to the leaf handling below.
			JSONArray elementArray = (JSONArray) elementObject.get("tileContents");
			populateElementObject(elementArray,elementMap, objformdef);

		}

		else {
			// Only one index key is used per element, checked in this order:
			// sheetFrameElementIndex, then sheetElementIndex, then elementIndex. On a duplicate
			// index the first element stays in the map and the later one is only logged. A value
			// that is not an integer throws NumberFormatException.
			if(elementObject!=null
					&& elementObject.get("sheetFrameElementIndex")!=null){
				if(elementMap.get(Integer.valueOf(String.valueOf(elementObject.get("sheetFrameElementIndex"))))!=null){
					ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "ObjectPopulationUtil parseElementJson() : sheetFrameElementIndex already present in elementMap : "
							+elementObject.get("id")+",index - "+elementObject.get("sheetFrameElementIndex")
							+",sheetIndex - "+elementObject.get("sheetIndex")+",sheetElementIndex - "+elementObject.get("sheetElementIndex"));
				}
				else
					elementMap.put(Integer.parseInt(String.valueOf(elementObject.get("sheetFrameElementIndex"))),elementObject);
			}

			else if(elementObject!=null
					&& elementObject.get("sheetElementIndex")!=null){
				if(elementMap.get(Integer.valueOf(String.valueOf(elementObject.get("sheetElementIndex"))))!=null){
					ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "ObjectPopulationUtil parseElementJson() : sheetElementIndex already present in elementMap : "
							+elementObject.get("id")+",index - "+elementObject.get("sheetElementIndex")
							+",sheetIndex - "+elementObject.get("sheetIndex"));
				}
				else
					elementMap.put(Integer.parseInt(String.valueOf(elementObject.get("sheetElementIndex"))),elementObject);
			}

			else if(elementObject!=null
					&& elementObject.get("elementIndex")!=null){
				if(elementMap.get(Integer.valueOf(String.valueOf(elementObject.get("elementIndex"))))!=null){
					ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "ObjectPopulationUtil parseElementJson() : elementIndex already present in elementMap : "
							+elementObject.get("id")+",index - "+elementObject.get("elementIndex")
							+",frameIndex - "+elementObject.get("frameIndex"));
				}
				else
					elementMap.put(Integer.parseInt(String.valueOf(elementObject.get("elementIndex"))),elementObject);
			}

			// Localizing labels and resolving attribute values happens only for leaf elements in
			// viewer mode. A missing Label localizes the text "null".
			if(isViewer && elementObject!=null){

				if(elementObject.get("style")!=null){
					JSONObject style = (JSONObject) elementObject.get("style");
					String caption = String.valueOf(style.get("Label"));
					String localizedValue = IFormUtility.getLocalizedValue(objformdef.getObjLocale(), objformdef.getM_strFormName(), caption);
					style.put("Label", localizedValue);
				}

				getAttributeValue(elementObject, objformdef.getParentTableName(), objformdef);

			}
		}
	}

	/**
	 * Static counterpart of populateElementObject that only updates ids. A null input gives an
	 * empty array.
	 */
	public static JSONArray updateElementObject(JSONArray elementArray,TreeMap<Integer,JSONObject> elementMap){

		JSONArray tempelementArray = new JSONArray();
		if (elementArray != null) {
			for (int i = 0; i < elementArray.size(); i++) {

				JSONObject elementObject = (JSONObject) elementArray.get(i);

				updateElementJson(elementObject, elementMap);

				tempelementArray.add(elementObject);

			}
		}

		return tempelementArray;
	}


	/**
	 * Mirror of parseElementJson for copying ids. Each leaf takes the id of the element stored
	 * under the same index, using the same key precedence. The index must already be in
	 * elementMap, or the get returns null and the put throws.
	 */
	public static void updateElementJson(JSONObject elementObject, TreeMap<Integer,JSONObject> elementMap){
		if (elementObject != null
				&& elementObject.get("elem_type") != null
				&& ("row".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))) || "column".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type"))))) {

			JSONArray elementArray = (JSONArray) elementObject.get("children");

			// The returned array is discarded. The recursion changes the child objects in place,
			// so the row or column keeps its original children list.
			updateElementObject(elementArray,elementMap);
		} else if(elementObject!=null
				&& elementObject.get("elem_type")!=null
				&& "tile".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
				&& elementObject.get("tileContents")!=null){
			JSONArray elementArray = (JSONArray) elementObject.get("tileContents");
			updateElementObject(elementArray,elementMap);
		}
		else if(elementObject!=null
				&& elementObject.get("sheetFrameElementIndex")!=null){
			JSONObject elem = elementMap.get(Integer.parseInt(String.valueOf(elementObject.get("sheetFrameElementIndex"))));
			elementObject.put("id", elem.get("id"));
		}
		else if(elementObject!=null
				&& elementObject.get("sheetElementIndex")!=null){
			JSONObject elem = elementMap.get(Integer.parseInt(String.valueOf(elementObject.get("sheetElementIndex"))));
			elementObject.put("id", elem.get("id"));
		}
		else if(elementObject!=null
				&& elementObject.get("elementIndex")!=null){
			JSONObject elem = elementMap.get(Integer.parseInt(String.valueOf(elementObject.get("elementIndex"))));
			elementObject.put("id", elem.get("id"));
		}
	}

	public void populateWizardElement(JSONObject wizardObject, FormDef objFormDef) {

		if (wizardObject != null) {

			// main menu
			objFormDef.setM_objNav(new Navigation());
			JSONArray stepArray = (JSONArray) wizardObject.get("children");
			// Reserves one MainMenu id per top-level step. The "MainMenu" key must already be in
			// the counter map, or the unboxing fails. For example, counter 2 with 3 steps becomes
			// 5.
			int menuCount = (Integer) objFormDef.getControlIdCounterMap().get("MainMenu");
			objFormDef.getControlIdCounterMap().put("MainMenu", menuCount + stepArray.size());
			populateStepElement(stepArray, objFormDef);

		}

	}

	public void populateStepElement(JSONArray stepArray, FormDef objFormDef) {

		if (stepArray != null) {

			for (int i = 0; i < stepArray.size(); i++) {
				JSONObject stepObject = (JSONObject) stepArray.get(i);
				Menu objMenu = new Menu();
				objMenu.setM_bSubMenu(false);
				objMenu.setMenuId(stepObject.get("id").toString());
				objMenu.setM_strMenuName(String.valueOf(stepObject.get("stepName")));

				objFormDef.getM_objNav().getObjMenuList().add(objMenu);

				String passVal = String.valueOf(objMenu.getM_strMenuName());
				String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormName(), passVal);
				stepObject.put("stepName", localizedValue);
				JSONArray subStepArray = (JSONArray) stepObject.get("children");
				// Advances the Step counter once per step, whether or not the step has sub-steps.
				// The "Step" key must already be in the counter map.
				int stepCount = (Integer) objFormDef.getControlIdCounterMap().get("Step");
				objFormDef.getControlIdCounterMap().put("Step", stepCount + 1);
				populateSubStepElement(i, subStepArray, objFormDef);

			}

		}

	}

	public void populateSubStepElement(int step, JSONArray subStepArray, FormDef objFormDef) {

		if (subStepArray != null) {

			for (int i = 0; i < subStepArray.size(); i++) {
				JSONObject subStepObject = (JSONObject) subStepArray.get(i);
				if (subStepObject.get("elem_type") != null && (String.valueOf(subStepObject.get("elem_type")).equalsIgnoreCase("SubStep") || String.valueOf(subStepObject.get("elem_type")).equalsIgnoreCase("SubMenu"))) {

					Menu subMenu = new Menu();
					subMenu.setM_bSubMenu(false);
					subMenu.setMenuId(subStepObject.get("id").toString());

					// A sub-menu is attached only when the step index matches a menu already
					// added. That is true when populateStepElement has added the menu for this
					// step before recursing.
					if (step >= 0 && step < objFormDef.getM_objNav().getObjMenuList().size()) {

						Menu objMenu =  objFormDef.getM_objNav().getObjMenuList().get(step);
						objMenu.setM_bSubMenu(true);
						objMenu.getM_objSubMenuList().add(subMenu);
					}
					JSONArray subChiStepArray = (JSONArray) subStepObject.get("children");
					populateChildSubStepElement(step, i, subMenu, subChiStepArray, objFormDef);
				} else if (subStepObject.get("elem_type") != null && String.valueOf(subStepObject.get("elem_type")).equalsIgnoreCase("frame")) {
					//SubStep without substep
					populateWizardFrameFromJson(step,-1, subStepObject,-1, objFormDef);
				}
			}
		}
	}

	public void populateChildSubStepElement(int step, int subStep, Menu subMenuObj, JSONArray childsubStepArray, FormDef objFormDef) {

		for (int i = 0; i < childsubStepArray.size(); i++) {
			JSONObject childsubStepObject = (JSONObject) childsubStepArray.get(i);
			if (childsubStepObject.get("elem_type") != null && String.valueOf(childsubStepObject.get("elem_type")).equalsIgnoreCase("SubChildMenu")) {

				Menu childsubMenu = new Menu();
				childsubMenu.setM_bSubMenu(false);

				childsubMenu.setMenuId(childsubStepObject.get("id").toString());

				subMenuObj.setM_bSubMenu(true);
				subMenuObj.getM_objSubMenuList().add(childsubMenu);

				JSONArray childSubStepArray = (JSONArray) childsubStepObject.get("children");

				for (int j = 0; j < childSubStepArray.size(); j++) {
					JSONObject childSubStepObject = (JSONObject) childSubStepArray.get(j);
					// Frames under a child sub-menu are addressed by step, sub-step and the
					// child's position i in the list. Only SubChildMenu entries create menus, so
					// mixed lists can make i point past them.
					populateWizardFrameFromJson(step, subStep, childSubStepObject, i, objFormDef);
				}
			} else if (childsubStepObject.get("elem_type") != null && String.valueOf(childsubStepObject.get("elem_type")).equalsIgnoreCase("frame")) {
				populateWizardFrameFromJson(step, subStep, childsubStepObject,-1, objFormDef);
			}
		}
	}

	public void populateWizardFrameFromJson(int step, int subStep, JSONObject frameObject, int subchildMenu, FormDef objFormDef) {

		// -1 marks a level that is absent. Otherwise each index must match a menu already added at
		// that level, or the get throws.
		Menu menuObj = objFormDef.getM_objNav().getObjMenuList().get(step);
		if (subStep != -1) {
			menuObj = menuObj.getM_objSubMenuList().get(subStep);
			if(subchildMenu != -1) {
				menuObj = menuObj.getM_objSubMenuList().get(subchildMenu);
			}
		}
		HashMap<String, ArrayList<IControl>> elementsmap = new HashMap<>();

		if (frameObject != null) {

			String eleType = String.valueOf(frameObject.get("elem_type"));
			IControl eFrame = null;
			if (eleType != null && "frame".equalsIgnoreCase(eleType)) {
				menuObj.getM_arrFrameControls().add(frameObjectPopulation(frameObject, objFormDef, false, false, false, null));
			}
		}

	}

	/**
	 * Returns the larger of the count saved in the JSON and the count on the root control, and
	 * never less than 1. For example, JSON 5 and root counter 8 give 8. A missing key on both
	 * sides gives 1.
	 */
	public static int getMaxControlIdCounter(JSONObject counterObject, FormDef objformdef,String controlType){
		int maxValue = 1;
		if(counterObject.get(controlType)!=null){
			// json-simple parses integral numbers as Long, so the value is narrowed here. The root
			// control's map holds Integer values instead.
			maxValue = ((Long)counterObject.get(controlType)).intValue();
		}
		if(objformdef.getM_objRootControl().getControlIdCounterMap().get(controlType)!=null
				&& ((Integer)objformdef.getM_objRootControl().getControlIdCounterMap().get(controlType))>maxValue){
			maxValue = (Integer)objformdef.getM_objRootControl().getControlIdCounterMap().get(controlType);
		}
		return maxValue;
	}

}
