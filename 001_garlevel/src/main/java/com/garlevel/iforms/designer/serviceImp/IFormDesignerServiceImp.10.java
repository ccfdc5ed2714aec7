package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import javax.servlet.http.HttpServletRequest;
import org.json.simple.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

	private IFormDesigner designerObj;
	private String errorInUploadElement="";
	
	
	/**
	 * Reads the element's indices and flags from populateInside and builds the element JSON
	 * from the uploaded JSON. On failure the returned JSON holds the exception under "error".
	 */
	private JSONObject populateUserUploadedJson(JSONObject populateInside, JSONObject uploadedJson, HttpServletRequest request, String formId) {

		JSONObject elementJSON = new JSONObject();
		String id = "", elem_type = "";
		// Every index defaults to -1, which stands for "not given"; an absent or blank key leaves
		// that value in place.
		Integer frameIndex = -1, replacedFrameIndex = -1, elementIndex = -1, sheetElementIndex = -1, sheetFrameElementIndex = -1, sheetId = -1; 
		Integer stepIndex = -1, subStepIndex = -1, subChildStepIndex = -1, replacedElementIndex = -1;
		boolean isAdvanceListview = false, isSubForm = false, insideTabColumn = false, insideSectionColumn = false; 
		IFormDesigner m_designerObj = getDesignerSessionObjFromId(request, formId);

		// A sheet-level element with no frameIndex borrows sheetFrameElementIndex from the
		// uploaded JSON; this mutates the caller's populateInside map before parsing.
		if ("sheet".equals(populateInside.get("elem_type")) && !populateInside.containsKey("frameIndex") ){
			populateInside.put("sheetFrameElementIndex", uploadedJson.get("sheetFrameElementIndex"));
		}		
		try{
			if (populateInside.get("id") != null)
				id = populateInside.get("id").toString();
			
			if (populateInside.get("elem_type") != null)
				elem_type = populateInside.get("elem_type").toString();
			
			// The value is trimmed only for the blank test, not before parsing, so " 3" fails
			// parseInt and is reported through the catch block.
			if (populateInside.get("frameIndex") != null && !populateInside.get("frameIndex").toString().trim().equals("")){ 
				frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
			}else
				frameIndex = -1;
			
			if (populateInside.get("replacedFrameIndex") != null && !populateInside.get("replacedFrameIndex").toString().trim().equals(""))
				replacedFrameIndex = Integer.parseInt(String.valueOf(populateInside.get("replacedFrameIndex")));
			else
				replacedFrameIndex = -1;
			
			if (populateInside.get("elementIndex") != null && !populateInside.get("elementIndex").toString().trim().equals(""))
				elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
			else
				elementIndex = -1;
			
			if (populateInside.get("sheetElementIndex") != null && !populateInside.get("sheetElementIndex").toString().trim().equals(""))
				sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
			else
				sheetElementIndex = -1;
			
			// Runs after the sheet default on line 32, so a sheet with no frameIndex takes
			// sheetFrameElementIndex from the uploaded JSON.
			if (populateInside.get("sheetFrameElementIndex") != null && !populateInside.get("sheetFrameElementIndex").toString().trim().equals("")){
				sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));				
			} else
				sheetFrameElementIndex = -1;
			
			if (populateInside.get("sheetId") != null && !populateInside.get("sheetId").toString().trim().equals(""))
				sheetId = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
			
			if (populateInside.get("stepIndex") != null && !populateInside.get("stepIndex").toString().trim().equals(""))
				stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
			
			if (populateInside.get("subStepIndex") != null && !populateInside.get("subStepIndex").toString().trim().equals(""))
				subStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subStepIndex")));
			
			// The key read here is subChildMenuIndex, while the variable it fills is
			// subChildStepIndex.
			if (populateInside.get("subChildMenuIndex") != null && !populateInside.get("subChildMenuIndex").toString().trim().equals(""))
				subChildStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subChildMenuIndex")));
			
			// Boolean.valueOf is true only for the text "true" in any case; any other non-null
			// value, such as "1" or "yes", gives false.
			if (populateInside.get("isAdvanceListview") != null)
				isAdvanceListview = Boolean.valueOf(String.valueOf(populateInside.get("isAdvanceListview")));
			
			if (populateInside.get("isSubForm") != null)
				isSubForm = Boolean.valueOf(String.valueOf(populateInside.get("isSubForm")));
			
			// Unlike the other indices there is no blank check here, so an empty string makes
			// parseInt throw and the whole element falls into the catch block with an "error"
			// entry.
			if (populateInside.get("replacedElementIndex") != null)
				replacedElementIndex = Integer.parseInt(String.valueOf(populateInside.get("replacedElementIndex")));
			
			if (populateInside.get("insideSectionColumn") != null)
				insideSectionColumn = Boolean.valueOf(String.valueOf(populateInside.get("insideSectionColumn")));
			
			if (populateInside.get("insideTabColumn") != null)
				insideTabColumn = Boolean.valueOf(String.valueOf(populateInside.get("insideTabColumn")));
			
			
			// The two literal true arguments are passed on every upload from this method.
			elementJSON = uploadElementJson(uploadedJson, id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId,
						stepIndex, subStepIndex, subChildStepIndex,true, true, isAdvanceListview, isSubForm, replacedElementIndex, insideSectionColumn, insideTabColumn, m_designerObj);
			
		}catch(Exception ex){
			// Logs through the designerObj field, not m_designerObj from the request, so the
			// cabinet name comes from that field's session.
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in saveSubForm IFormDesigner: saveSubForm()..." + ex.getMessage(), ex);
			// The exception object itself is stored under "error", beside whatever the JSON held
			// before the failure; callers check this key to detect a failed upload.
			elementJSON.put("error", ex);
			// Kept on the instance, so the last message persists across calls on this service
			// until overwritten.
			errorInUploadElement = ex.getMessage();
		}
		return elementJSON;
	}
	
	
	/**
	 * Maps a designer element type to the control type name; several inputs share one control,
	 * e.g. email, phonenumber and password all give "textbox", multiSelect gives "combo".
	 */
	private String getETYPE(String elem_type){
		String controlType = null;
		
		// Switching on a null elem_type throws NullPointerException; an unknown type matches no
		// case and returns null.
		switch (elem_type) {
		case "frame":
			controlType = "frame";
			break;
		case "headerframe":
			controlType = "headerframe";
			break;
		case "wizard_v":
			controlType = "SideNavigation";
			break;
		case "sidenavigation":
			controlType = "SideNavigation";
			break;
		case "tab":
			controlType = "tab";
			break;
		case "textbox":
			controlType = "textbox";
			break;
		case "radio":
			controlType = "radio";
			break;
		case "combo":
			controlType = "combo";
			break;
		case "checkbox":
			controlType = "checkbox";
			break;
		case "datepick":
			controlType = "datepick";
			break;
		case "email":
			controlType = "textbox";
			break;
		case "phonenumber":
			controlType = "textbox";
			break;
		case "button":
			controlType = "button";
			break;
		case "textarea":
			controlType = "textarea";
			break;
		case "password":
			controlType = "textbox";
			break;
		case "listbox":
			controlType = "listbox";
			break;
		case "toggle":
			controlType = "toggle";
			break;
		case "multiSelect":
			controlType = "combo";
			break;
		case "table":
			controlType = "table";
			break;
		// The returned names keep their exact casing, as "listView", "SideNavigation", "Slider"
		// and "Tile", so they differ from the input keys.
		case "listview":
			controlType = "listView";
			break;
		case "advancelistview":
			controlType = "advancelistView";
			break;
		case "label":
			controlType = "label";
			break;
		case "link":
			controlType = "link";
			break;
		case "paragraph":
			controlType = "paragraph";
			break;
		case "iframe":
			controlType = "iframe";
			break;
		case "picklist":
			controlType = "picklist";
			break;
		case "image":
			controlType = "image";
			break;
		case "doclist":
			controlType = "CustomControl";
			break;
		case "richtexteditor":
			controlType = "textarea";
			break;
		case "slider":
			controlType = "Slider";
			break;
		case "imagecarousel":
			controlType = "imagecarousel";
			break;
		case "tile":
			controlType = "Tile";
			break;
		case "report":
			controlType = "report";
			break;
		}
		
		return controlType;
	}
}
