package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import org.json.simple.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp
implements IFormDesignerService, IFormXMLTags, Serializable
 {

	
	/**
	 * designerObj is the service's own designer, used by the menu fallbacks at 76 and 158. All
	 * other lookups use the m_designerObj argument.
	 */
	private IFormDesigner designerObj;
	
	/**
	 * These alert fields are set on a rejected upload and are never reset in this method, so a
	 * warning stays set until something else clears it.
	 */
	private boolean displayAlert = false;
	private String alertMessage = "";
	private String alertType = "";
	
	

	//Add Frames and controls in IForm to JSON
	private JSONObject uploadElementJson(JSONObject jsonToUpload, String id, String elem_type,
			 Integer frameIndex,
			 Integer replacedFrameIndex,
			 Integer elementIndex,
			 Integer sheetElementIndex,
			 Integer sheetFrameElementIndex,
			 Integer sheetId,
			 Integer stepIndex,
			 Integer subStepIndex,
			 Integer subChildMenuIndex, 
			 boolean initialCycle,
			 boolean isFirstElement,
			 boolean isAdvanceListview,
			 boolean isSubForm,
			 Integer replacedElementIndex,
			 boolean insideSectionColumn,
			 boolean insideTabColumn,
			 IFormDesigner m_designerObj)
	{
		JSONObject updatedJson = new JSONObject();
		try
		{
			// Two modes share this method. When initialCycle is false the JSON is a nested child
			// already being walked by uploadChildrenJson, so the code only re-indexes it and
			// creates its control under the parent found from id and the index arguments. When
			// initialCycle is true the code instead switches on the type of the drop target in
			// elem_type.
			if(!initialCycle)
			{
				// Rows and columns get no control of their own here. Only their stored indexes and
				// parent_id are rewritten, and their children are uploaded, so the recursion
				// continues through layout wrappers without adding entries to any control list.
				if(jsonToUpload.get("elem_type").equals("row") || jsonToUpload.get("elem_type").equals("column"))
				{
					//Removing old ids from jsonToUpload
					IControl parentElement=null;
					// All stale position keys are stripped before updateIndexes writes the current
					// ones. Without this step, indexes from the place the template was exported
					// could survive beside the new ones.
					jsonToUpload=removeIndexes(jsonToUpload,true,true,true,true,true,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					
					if(jsonToUpload.containsKey("parent_id"))
					{
						//To get the existing parent_id of row or column which is already uploaded
						//The parent_id belongs to frameObj inside sheetObj
						//Similarly id will belong to formRoot at index frame_idx
						
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
						if(parentElement == null) {
							Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), designerObj);
							if(menuObj != null)
								parentElement = menuObj.getM_arrFrameControls().get(frameIndex);
						}
						   
						// parent_id is rewritten to the id of the control that now holds this row
						// or column, so the JSON points at the newly built tree and not at ids
						// from the template.
						jsonToUpload.put("parent_id", parentElement.getControlId());
					}
					if(jsonToUpload.containsKey("children")) 
					{
						if(((org.json.simple.JSONArray)jsonToUpload.get("children")) !=null && ((org.json.simple.JSONArray)jsonToUpload.get("children")).size()>0) {
							org.json.simple.JSONArray elementArray = ((org.json.simple.JSONArray)jsonToUpload.get("children"));							
							// Only the first child's elem_type is passed down as the type for the
							// whole children array, so children are expected to share one type.
							JSONObject temp = (JSONObject)elementArray.get(0);
							jsonToUpload.put("children", uploadChildrenJson( 
									(org.json.simple.JSONArray)jsonToUpload.get("children"),
									id,
									String.valueOf(temp.get("elem_type")),
									frameIndex,
									replacedFrameIndex,
									elementIndex,
									sheetElementIndex,
									sheetFrameElementIndex,
									sheetId,
									stepIndex,
									subStepIndex,
									subChildMenuIndex, 
									initialCycle, 
									false, 
									isAdvanceListview,
									isSubForm,
									replacedElementIndex,
									insideSectionColumn,
									insideTabColumn,
									m_designerObj));
						}
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				
				// Sheets and tabs keep some position keys that other controls lose. The flag
				// patterns passed to removeIndexes differ for each, and the general branch below
				// also passes step and menu indexes to updateIndexes.
				if(jsonToUpload.get("elem_type").equals("sheet")) {
					
					jsonToUpload = removeIndexes(jsonToUpload,false,true,true,true,false,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
				}
				else if(jsonToUpload.get("elem_type").equals("tab")) {
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,true,false,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					if(insideSectionColumn)
					jsonToUpload.put("insideSectionColumn",insideSectionColumn);
					if(insideTabColumn)
					jsonToUpload.put("insideTabColumn",insideTabColumn);
				}
				else {
					jsonToUpload=removeIndexes(jsonToUpload,true,true,true,true,true,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, stepIndex, subStepIndex, subChildMenuIndex);
					// containerControl is kept only when a stepIndex survived re-indexing. In
					// other words, only controls placed inside a menu or wizard step retain it.
					if(!jsonToUpload.containsKey("stepIndex") &&  jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					if(isAdvanceListview)
					jsonToUpload.put("isAdvanceListview",isAdvanceListview);
					if(isSubForm)
					jsonToUpload.put("isSubForm",isSubForm);
				}
				
				IControl parentElement=null;
				
				if(jsonToUpload.get("elem_type").equals("tab")) {
					//SheetObj will belong to frameObj inside sheetObj
					//Similarly id will belong to formRoot at index frame_idx
					String dummyVar = "";
					parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
				}
				else if(jsonToUpload.get("elem_type").equals("sheet")) {
					//SheetObj will belong to frameObj inside sheetObj
					//Similarly id will belong to formRoot at index frame_idx
					parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
				}
				else {				
					
					parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
					
					if(parentElement == null) {
						Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), designerObj);
						parentElement = menuObj.getM_arrFrameControls().get(frameIndex);
					   
					}
				}
				
				if(parentElement != null) {
					// When the parent is a tab, the element being uploaded becomes a new sheet. It
					// is appended to the tab's sheet list, and its position in that list (size -
					// 1) becomes the sheetId for all of its children. For example, a tab that
					// already has 2 sheets gives the new sheet sheetIndex "2".
					if(parentElement.getControlType().equals("tab")) {
							
							IControl elemSheet = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
									m_designerObj.getM_objFormDef().getControlIdCounterMap(), 
									"", "", "");
							((ETabControl)parentElement).getM_arrTabSheetControls().add(elemSheet);
							int sheetIndex = ((ETabControl)parentElement).getM_arrTabSheetControls().size() - 1;
							
							jsonToUpload.put("id", ((ETabSheetControl)elemSheet).getControlId());
							// Indexes are stored in the JSON as strings, here and throughout this
							// method, by concatenating them with "".
							jsonToUpload.put("sheetIndex", sheetIndex + "");
							org.json.simple.JSONArray sheetChildren = (org.json.simple.JSONArray)jsonToUpload.get("children");
							jsonToUpload.put("children", uploadChildrenJson(
									sheetChildren,
									jsonToUpload.get("id") + "",
									jsonToUpload.get("elem_type") + "",
									frameIndex,
									replacedFrameIndex,
									elementIndex,
									sheetElementIndex,
									sheetFrameElementIndex,
									sheetIndex,
									stepIndex,
									subStepIndex,
									subChildMenuIndex,
									false,
									false,
									isAdvanceListview,
									isSubForm,
									replacedElementIndex,
									insideSectionColumn,
									insideTabColumn,
									m_designerObj));
							updatedJson = jsonToUpload;
							return updatedJson;
					}
					
					else {
						if(jsonToUpload.get("elem_type") != null) {
							
							// A tile group creates one control for each entry in tileContents.
							// Each content object receives the id of its own control, while the
							// group itself gets a random "TileGroup" id rather than a control id.
							// Because of this, the group's elementIndex and sheetFrameElementIndex
							// are removed and only the contents carry positions.
							if(jsonToUpload.get("elem_type").equals("tile"))
							{
								
								org.json.simple.JSONArray tileContent = (org.json.simple.JSONArray)jsonToUpload.get("tileContents");
								org.json.simple.JSONArray tileContentArray = new org.json.simple.JSONArray();
								for(int i=0; i<tileContent.size(); i++)
								{
									IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
											m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName").toString() ,
											"", "");
									
									if(econtrol != null)
									{
										parentElement.getM_arrEControls().add(econtrol);
										// This id is overwritten on every pass and then replaced
										// at 233, so only the per-content ids written at 226
										// survive.
										jsonToUpload.put("id", econtrol.getControlId());																
										Integer updatedIndex = parentElement.getM_arrEControls().size()-1;
										
										JSONObject tileContentObj = new JSONObject();
										
										//update indexes to other contents											
										tileContentObj = updateIndexesAccToParent(parentElement, updatedIndex, (JSONObject)tileContent.get(i), frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
										
										tileContentObj.put("id", econtrol.getControlId());
										tileContentArray.add(i, tileContentObj);
									}								
								}
								jsonToUpload.put("tileContents", tileContentArray);
								jsonToUpload.remove("elementIndex");
								jsonToUpload.remove("sheetFrameElementIndex");
								jsonToUpload.put("id", "TileGroup" + UUID.randomUUID());
							}
							else
							{
								IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
										m_designerObj.getM_objFormDef().getControlIdCounterMap(), "" , "", "");
								if(econtrol!=null)
								{
									// A replacedElementIndex of -1 means append. Any other value
									// overwrites the control already at that index, and that same
									// index is then written back as the element's position.
									if(replacedElementIndex != -1)
										parentElement.getM_arrEControls().set(replacedElementIndex, econtrol);
									else
										parentElement.getM_arrEControls().add(econtrol);
									
									
									jsonToUpload.put("id", econtrol.getControlId());																
									Integer updatedIndex = 0;
									if(replacedElementIndex != -1)
										updatedIndex=replacedElementIndex;
									else 
										updatedIndex=parentElement.getM_arrEControls().size()-1;
									
									jsonToUpload = updateIndexesAccToParent(parentElement, updatedIndex, jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
									if(jsonToUpload.get("elem_type").equals("tab")) {
										
										// The tab's own elementIndex, as assigned by
										// updateIndexesAccToParent, becomes the elementIndex for
										// its children so that their sheets resolve under this
										// tab. The value must be numeric text, or parseInt throws
										// and the whole upload drops into the catch block.
										String tabIndex = jsonToUpload.get("elementIndex") + "";
										Integer int_tabIdx = -1;
										if(tabIndex != null) 
										{	tabIndex = jsonToUpload.get("elementIndex").toString();
											if(tabIndex != null)
												int_tabIdx = Integer.parseInt(tabIndex);
										}
										jsonToUpload.put("children", uploadChildrenJson(
												(org.json.simple.JSONArray)jsonToUpload.get("children"),
												jsonToUpload.get("id") + "",
												jsonToUpload.get("elem_type") + "",
												frameIndex,
												replacedFrameIndex,
												int_tabIdx,
												sheetElementIndex,
												sheetFrameElementIndex,
												sheetId,
												stepIndex,
												subStepIndex,
												subChildMenuIndex,
												false,
												false,
												isAdvanceListview,
												isSubForm,
												replacedElementIndex,
												insideSectionColumn,
												insideTabColumn,
												m_designerObj));
									}
									else if(jsonToUpload.get("elem_type").equals("sheet")) {
										
										IControl eSheetControl = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), 
												m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
										// This call uses the overload without the list and subform
										// flags, and the result is cast to ETabControl, so a sheet
										// can only be added when the control found there is a tab.
										parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
										((ETabControl)parentElement).getM_arrTabSheetControls().add(eSheetControl);
										Integer tempSheetIdx = ((ETabControl)parentElement).getM_arrTabSheetControls().size() - 1;
										jsonToUpload.put("id", eSheetControl.getControlId());
										jsonToUpload.put("sheetIndex", tempSheetIdx + "");
										// The sheetIndex was just written from tempSheetIdx, so
										// parsing it back yields the same number.
										if(jsonToUpload.get("sheetIndex") != null)
											tempSheetIdx = Integer.parseInt(jsonToUpload.get("sheetIndex").toString().trim() + "");
										if(tempSheetIdx == null) tempSheetIdx = -1; 
										jsonToUpload.put("children", uploadChildrenJson(
												(org.json.simple.JSONArray)jsonToUpload.get("children"),
												jsonToUpload.get("id") + "",
												jsonToUpload.get("elem_type") + "",
												frameIndex,
												replacedFrameIndex,
												elementIndex,
												sheetElementIndex,
												sheetFrameElementIndex,
												tempSheetIdx,
												stepIndex,
												subStepIndex,
												subChildMenuIndex,
												false,
												false,
												isAdvanceListview,
												isSubForm,
												replacedElementIndex,
												insideSectionColumn,
												insideTabColumn,
												m_designerObj));
									}
								}
							}
							updatedJson = jsonToUpload;
							return updatedJson;
						}
					}
				}				
				return updatedJson;
				
			}
			// A frame target cannot take a section or a wizard. In those cases the alert fields
			// are set and an empty JSONObject is returned. Other rejection paths return null
			// instead.
			if(elem_type.equals("frame")) {				
				jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
				IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);

				if(jsonToUpload.get("elem_type").equals("section"))
				{
					displayAlert = true;
					alertMessage = "Section can't be uploaded inside of another section";
					alertType = "warning";
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("wizard_v") || jsonToUpload.get("elem_type").equals("wizard_h"))
				{
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " can't be uploaded inside of a section";
					alertType = "warning";
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tab")) {
					// A tab dropped into a frame is wrapped in a generated frame JSON with a fixed
					// ColumnLayout of "4". The wrapper reuses the target frame's id rather than
					// creating a new control, so only the tab becomes a new control, through the
					// recursive call.
					JSONObject autoCreatedControl = new JSONObject();
					if(isAdvanceListview)
						autoCreatedControl.put("isAdvanceListview",isAdvanceListview);
					if(isSubForm)
						autoCreatedControl.put("isSubForm",isSubForm);
					autoCreatedControl.put("id", parentElement.getControlId());
					autoCreatedControl.put("controlName", "frame");
					autoCreatedControl.put("ColumnLayout", "4");
					autoCreatedControl.put("elem_type", "frame");
					autoCreatedControl.put("frameIndex", frameIndex + "");
					if(insideSectionColumn)
						autoCreatedControl.put("insideSectionColumn",insideSectionColumn);
					if(insideTabColumn)
						autoCreatedControl.put("insideTabColumn",insideTabColumn);
					
					// The elementIndex is the last slot of the target frame. It is taken before
					// the tab is added by the recursion, and it is overridden by
					// replacedElementIndex only when this is the first element of a replace.
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
					}
					if(replacedElementIndex != -1 && isFirstElement)
						controlElementIndex = replacedElementIndex;
					autoCreatedControl.put("elementIndex", controlElementIndex + "");
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					
					autoCreatedControl.put("children", uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj));
					updatedJson = autoCreatedControl;
					
					//if the template is uploaded inside section, sending only the tab json instead of frame containing tab
					if(insideSectionColumn)
					{
						// Inside a section column, the caller receives just the tab JSON. The
						// wrapper frame exists only to drive the recursion.
						return (JSONObject) ((org.json.simple.JSONArray)updatedJson.get("children")).get(0);
					}
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tile"))
				{
					// Tiles are routed back through uploadChildrenJson as a single-element array,
					// so the tile-group logic above handles them. Only the first result is
					// returned.
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					org.json.simple.JSONArray resArr = uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj);
					return (JSONObject)resArr.get(0);
				}
				else {					
					// The JSON type is lowercased before it is mapped to an internal control type.
					// The menu branch at 795 does not lowercase it.
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString().toLowerCase());
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "" , "", "");

					ObjectPopulationUtil obj = new ObjectPopulationUtil();
					// Column definitions are copied only for plain tables. The ETableControl
					// instanceof test alone is not enough, because list views also reach this
					// point and are handled separately at 470.
					if(control instanceof ETableControl && control.getControlType().equals("table")) {
						obj.populateColumnInfo(control, (org.json.simple.JSONArray)jsonToUpload.get("columnList"), m_designerObj.getM_objFormDef());
					}
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						// A sheetId greater than -1 means the frame sits inside a tab sheet. In
						// that case the new control's slot is recorded as sheetFrameElementIndex
						// and the outer elementIndex is kept. Otherwise the slot itself becomes
						// elementIndex.
						if(sheetId > -1)
						{
							jsonToUpload.put("elementIndex", elementIndex + "");
							jsonToUpload.put("frameIndex", "" + frameIndex);
							jsonToUpload.put("sheetIndex", sheetId + "");
							jsonToUpload.put("sheetElementIndex", sheetElementIndex + "");
							jsonToUpload.put("sheetFrameElementIndex", controlElementIndex + "");							
						}
						else
						{
							jsonToUpload.put("elementIndex", controlElementIndex + "");
							jsonToUpload.put("frameIndex", "" + frameIndex);
						}
					}
					else if(parentElement.getControlType().equals("sheet")) {
						parentElement.getM_arrEControls().add(control);
						controlElementIndex = parentElement.getM_arrEControls().size()-1;
						jsonToUpload.put("elementIndex", elementIndex + "");
						jsonToUpload.put("frameIndex", "" + frameIndex);
						jsonToUpload.put("sheetIndex", sheetId + "");
						jsonToUpload.put("sheetElementIndex", controlElementIndex + "");
						if(jsonToUpload.containsKey("sheetFrameElementIndex"))
							jsonToUpload.remove("sheetFrameElementIndex");
					}
					// Advanced list views build their inner layout frames from the JSON. A fresh,
					// empty mandatory map is passed for each upload.
					if(ETYPE.equalsIgnoreCase("advancelistView")){
						
						HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<>();
						obj.populateLayoutFrames(jsonToUpload,(ETableControl)control,m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
									
			}
		
			if(elem_type.equals("sheet")) {
				//Add Frames and controls in IForm to JSON

				if(jsonToUpload.get("elem_type").equals("frame"))
				{
					IControl eFrame=null;
					// A frame uploaded into a sheet keeps a different set of position keys than a
					// frame uploaded into the form. Its stored position becomes the sheet slot,
					// not the form frame index.
					jsonToUpload=removeIndexes(jsonToUpload,false,true,false,false,false,false,true,true,true);					
					
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					
					// The list view and subform flags are overwritten with the current values
					// whenever the JSON already carried them. This way a template from a subform
					// cannot stay marked as one when it is placed in the main form, and the
					// reverse also holds.
					if (jsonToUpload.containsKey("isAdvanceListview") || isAdvanceListview) {						
						jsonToUpload.put("isAdvanceListview", isAdvanceListview);						
					}
					if (jsonToUpload.containsKey("isSubForm") || isSubForm) {						
						jsonToUpload.put("isSubForm", isSubForm);						
					}
					
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					
					if(parentElement!=null)
					{
						// Only the first element of a replace overwrites an existing frame slot.
						// Every later frame in the same upload is appended.
						if(replacedFrameIndex != -1 && isFirstElement)
							parentElement.getM_arrEControls().set(replacedFrameIndex, eFrame);
						else
							parentElement.getM_arrEControls().add(eFrame);
					}
					
					((EFrameControl)eFrame).setControlIdCounterMap(m_designerObj.getM_objFormDef().getControlIdCounterMap());
					
					jsonToUpload.put("id", eFrame.getControlId());
					jsonToUpload.put("sheetIndex", sheetId + "");
					jsonToUpload.put("frameIndex", frameIndex + "");
					
					if(parentElement != null) {
						// sheetElementIndex is written only for the first element. Later frames
						// leave the value that was kept or produced by removeIndexes.
						if(replacedFrameIndex == -1 && isFirstElement)
							jsonToUpload.put("sheetElementIndex", parentElement.getM_arrEControls().size()-1 + "");
						else if(replacedFrameIndex != -1 && isFirstElement)
							jsonToUpload.put("sheetElementIndex", replacedFrameIndex + "");
					}
					
					// The new frame's slot in the sheet is passed down as the sheetElementIndex
					// for its children. For example, a sheet that already holds 3 frames gives
					// eFrameIndex 3.
					Integer eFrameIndex = 0;
					if(parentElement!=null)
						eFrameIndex = parentElement.getM_arrEControls().size()-1;
					
					if(replacedFrameIndex != -1 && isFirstElement)
						eFrameIndex = replacedFrameIndex;
					
					org.json.simple.JSONArray elementArray = ((org.json.simple.JSONArray)jsonToUpload.get("children"));							
					JSONObject temp = (elementArray != null && elementArray.size()>0) ? (JSONObject)elementArray.get(0) : null;
					
					if(elementArray != null && elementArray.size()>0) {
						jsonToUpload.put("children", uploadChildrenJson(
								elementArray,
								id,
								"frame",	
								frameIndex,
								replacedFrameIndex,
								elementIndex,
								eFrameIndex,
								sheetFrameElementIndex,	
								sheetId,
								stepIndex,
								subStepIndex,
								subChildMenuIndex,
								false,
								false,
								isAdvanceListview,
								isSubForm,
								replacedElementIndex, 
								insideSectionColumn,
								insideTabColumn,
								m_designerObj
								));
					}
					jsonToUpload.put("elementIndex", elementIndex + "");
					if(insideSectionColumn)
						jsonToUpload.put("insideSectionColumn",insideSectionColumn);
					if(insideTabColumn)
						jsonToUpload.put("insideTabColumn",insideTabColumn);
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("table") ||
						jsonToUpload.get("elem_type").equals("listview") ||
						jsonToUpload.get("elem_type").equals("advancelistview"))
				{					
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
						
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString().toLowerCase());
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "", "", "");
					
					ObjectPopulationUtil obj = new ObjectPopulationUtil();
					if(control instanceof ETableControl && control.getControlType().equals("table")) {
						obj.populateColumnInfo(control, (org.json.simple.JSONArray)jsonToUpload.get("columnList"), m_designerObj.getM_objFormDef());
					}
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						jsonToUpload.put("elementIndex", elementIndex + "");
						jsonToUpload.put("sheetFrameElementIndex", controlElementIndex + "");							
						jsonToUpload.put("frameIndex", "" + frameIndex + "");
						jsonToUpload.put("sheetIndex",sheetId + "");
						jsonToUpload.put("sheetElementIndex",sheetElementIndex + "");
					}
					
					if(ETYPE.equalsIgnoreCase("advancelistView")){
						
						HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<>();
						obj.populateLayoutFrames(jsonToUpload,(ETableControl)control,m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tile"))
				{
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, isAdvanceListview, isSubForm, m_designerObj);
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					org.json.simple.JSONArray resArr = uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj);
					return (JSONObject)resArr.get(0);
				}
				else
				{
					// Any other type in a sheet raises a warning and returns null, so the caller
					// receives no JSON for it.
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " can't be uploaded in sheet";
					alertType = "warning";
				}
				return null;
			}
			// Wizard, side navigation and menu targets resolve their frames through the Menu found
			// from the step, sub-step and sub-child-menu indexes, not through the form root. Each
			// index is passed as text.
			if(elem_type.equals("wizard_h") || elem_type.equals("wizard_v") || elem_type.equals("sidenavigation") || elem_type.equals("menu")) {
				
				if(jsonToUpload.get("elem_type").equals("frame")) {
					jsonToUpload = removeIndexes(jsonToUpload,false,true,true,true,true,true,true,true,true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, stepIndex, subStepIndex, subChildMenuIndex);
					
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl eFrame=null;
					
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
						
					((EFrameControl)eFrame).setControlIdCounterMap(m_designerObj.getM_objFormDef().getControlIdCounterMap());
					((EFrameControl)eFrame).setIsSubFormFrame(false);
					
					// Replacing the first frame overwrites the frame slot in the menu's list. The
					// resulting index is passed down as the frameIndex for the children.
					if(replacedFrameIndex != -1 && isFirstElement) {
						ArrayList<IControl> framesList = menuObj.getM_arrFrameControls();
						framesList.set(replacedFrameIndex,eFrame);
					}
					else 
						menuObj.getM_arrFrameControls().add(eFrame);
					
					int eFrameIndex = menuObj.getM_arrFrameControls().size()-1;
					if(replacedFrameIndex != -1 && isFirstElement)
						eFrameIndex = replacedFrameIndex;
					jsonToUpload.put("id", eFrame.getControlId());
					
					jsonToUpload.put("frameIndex", eFrameIndex + "");
					
					org.json.simple.JSONArray elementArray = ((org.json.simple.JSONArray)jsonToUpload.get("children"));							
					JSONObject temp = (elementArray != null && elementArray.size()>0) ? (JSONObject)elementArray.get(0) : null;
					
					if(elementArray != null && elementArray.size()>0) 
						jsonToUpload.put("children", uploadChildrenJson(
							elementArray,
							id,
							String.valueOf(temp.get("elem_type")),
							eFrameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj));
					
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("table") ||
						jsonToUpload.get("elem_type").equals("listview") ||
						jsonToUpload.get("elem_type").equals("advancelistview"))
				{					
					// The frame that receives a grid or list in a menu is looked up by frameIndex
					// inside the current menu step.
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl parentElement = (IControl)menuObj.getM_arrFrameControls().get(frameIndex);
					
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString().toLowerCase());
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "", "", "");
					
					ObjectPopulationUtil obj = new ObjectPopulationUtil();
					if(control instanceof ETableControl && control.getControlType().equals("table")) {
						obj.populateColumnInfo(control, (org.json.simple.JSONArray)jsonToUpload.get("columnList"), m_designerObj.getM_objFormDef());
					}
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						
						jsonToUpload.put("frameIndex", "" + frameIndex + "");
						jsonToUpload.put("elementIndex", controlElementIndex + "");
						jsonToUpload.put("stepIndex",stepIndex+"");
						jsonToUpload.put("subStepIndex","" + subStepIndex + "");
						jsonToUpload.put("subChildMenuIndex", subChildMenuIndex + "");
						// elem_type is rewritten to the internal type from getETYPE, so the
						// returned JSON uses that name and not the uploaded one.
						jsonToUpload.put("elem_type",ETYPE);
					}
					
					if(ETYPE.equalsIgnoreCase("advancelistView")){
						
						HashMap<String, Boolean> gridmandatoryMapparent = new HashMap<>();
						obj.populateLayoutFrames(jsonToUpload,(ETableControl)control,m_designerObj.getM_objFormDef(), false, gridmandatoryMapparent);
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tile"))
				{
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,false,false);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl parentElement = (IControl)menuObj.getM_arrFrameControls().get(frameIndex);
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					org.json.simple.JSONArray resArr = uploadChildrenJson(
							childrenArr,
							parentElement.getControlId(),
							"frame",
							frameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj);
					return (JSONObject)resArr.get(0);
				}
				else if(jsonToUpload.get("elem_type").equals("tab") || 
						jsonToUpload.get("elem_type").equals("wizard_v") || 
						jsonToUpload.get("elem_type").equals("wizard_h") || 
						jsonToUpload.get("elem_type").equals("sidenavigation"))
				{
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " can't be uploaded in " + elem_type;
					alertType = "warning";
				}
				else
				{					
					jsonToUpload = removeIndexes(jsonToUpload,false,false,true,true,true,true,true,true,true);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					Menu menuObj = getMenuObject(String.valueOf(stepIndex),String.valueOf(subStepIndex), String.valueOf(subChildMenuIndex), m_designerObj);
					IControl parentElement = (IControl)menuObj.getM_arrFrameControls().get(frameIndex);
					
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString());				
					IControl control = EControlUtility.getNewEControl(ETYPE, 
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), jsonToUpload.get("controlName") + "", "", "");
					
				
					jsonToUpload.put("id", control.getControlId());
					
					int controlElementIndex = -1;
					if(parentElement.getControlType().equals("frame")) {
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1;
						
						jsonToUpload.put("frameIndex", "" + frameIndex + "");
						jsonToUpload.put("elementIndex", controlElementIndex + "");
						jsonToUpload.put("stepIndex",stepIndex+"");
						jsonToUpload.put("subStepIndex","" + subStepIndex + "");
						jsonToUpload.put("subChildMenuIndex", subChildMenuIndex + "");
						jsonToUpload.put("elem_type",ETYPE);
						
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				return null;
			}if(elem_type.equals("form")) {
				//Check whether upload JSON is a frame or tab
				//Frame gets added in IForm below under IFormDef
				//Tab gets added in IForm below under frameObj inside IFormDef
				
				if(jsonToUpload.get("elem_type").equals("frame"))
				{
					IControl eFrame=null;
					jsonToUpload = removeIndexes(jsonToUpload,false,true,true,true,true,true,true,true,true);
					if(jsonToUpload.containsKey("containerControl")) {						
						jsonToUpload.remove("containerControl");
					}
					if (isAdvanceListview) {					
					jsonToUpload.put("isAdvanceListview", isAdvanceListview);					
					}
					if (isSubForm) {					
						jsonToUpload.put("isSubForm", isSubForm);					
					}
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");	
					((EFrameControl)eFrame).setControlIdCounterMap(m_designerObj.getM_objFormDef().getControlIdCounterMap());
					
					ArrayList<IControl> frameList = null;
					if(isAdvanceListview || isSubForm) {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					}
					else {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
					}
					// The frameList local is used only for replacement. Appends re-read the same
					// list from the form definition, so both paths act on the same root.
					if(replacedFrameIndex != -1 && isFirstElement)
						frameList.set(replacedFrameIndex,eFrame);
					else 
					{
						if(isAdvanceListview || isSubForm) {
							m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls().add(eFrame);
					      }
						else {
							m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls().add(eFrame);
						}
					}
					
					// The frame's index is the last slot after the append, or the replaced slot
					// when replacing. For example, a root that already holds 5 frames gives
					// frameIndex "5".
					int eFrameIndex = 0;
					if(isAdvanceListview || isSubForm) {
						eFrameIndex = m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls().size() - 1;
					} else {
						eFrameIndex = m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls().size() - 1;
					}
					if(replacedFrameIndex != -1 && isFirstElement)
						eFrameIndex = replacedFrameIndex;
					jsonToUpload.put("id", eFrame.getControlId());
					jsonToUpload.put("frameIndex",String.valueOf(eFrameIndex));
					
					org.json.simple.JSONArray childArray= (org.json.simple.JSONArray)jsonToUpload.get("children");
					
					if(childArray != null && childArray.size()>0){
						// Children are recursed with elem_type "form" and initialCycle set to
						// false, so they take the re-indexing path under the frame just created.
						jsonToUpload.put("children", uploadChildrenJson(
								(org.json.simple.JSONArray)jsonToUpload.get("children"),
								id, 
								elem_type,
								eFrameIndex,
								replacedFrameIndex,
								elementIndex,
								sheetElementIndex,
								sheetFrameElementIndex,
								sheetId,
								stepIndex,
								subStepIndex,
								subChildMenuIndex,
								false,
								false,
								isAdvanceListview,
								isSubForm,
								replacedElementIndex,
								insideSectionColumn,
								insideTabColumn,
								m_designerObj
								));
					}
					updatedJson = jsonToUpload;
					return updatedJson;
				}
				else if(jsonToUpload.get("elem_type").equals("tab"))
				{					
					// A tab uploaded at form level always gets a new holder frame. Its real
					// control is added to the root before the recursion, so the tab's own creation
					// finds that frame at localFrameIndex.
					JSONObject tabJson = null;
					IControl eFrame=null;					
					//Creating an empty frame to hold the uploadJSON having Tab
					eFrame=EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					JSONObject autoCreatedControl = new JSONObject();
					
					ArrayList<IControl> frameList = null;
					if(isAdvanceListview || isSubForm) {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					}
					else {
						frameList = (ArrayList) m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
					}
					if(replacedFrameIndex != -1 && isFirstElement)
						frameList.set(replacedFrameIndex,eFrame);
					else 
					{
						if(isAdvanceListview || isSubForm) {
							m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls().add(eFrame);
						}
						else {
							m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls().add(eFrame);
						}
					}
					
					int localFrameIndex = 0;
					if(isAdvanceListview || isSubForm) {
						localFrameIndex = m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls().size() - 1;
					} else {
						localFrameIndex = m_designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls().size() - 1;
					}
					if(replacedFrameIndex!=-1 && isFirstElement)
						localFrameIndex = replacedFrameIndex;
					
					autoCreatedControl.put("id", eFrame.getControlId());
					autoCreatedControl.put("elem_type", "frame");
					autoCreatedControl.put("ColumnLayout", "4");
					autoCreatedControl.put("elem_type", "frame");
					autoCreatedControl.put("frameIndex", localFrameIndex + "");
					// The holder frame JSON receives an empty style object so the client has a
					// style map to read.
					autoCreatedControl.put("style", new com.garlevel.json.JSONObject());
						
					org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
					childrenArr.add(jsonToUpload);
					
					autoCreatedControl.put("children", uploadChildrenJson(
							childrenArr,
							eFrame.getControlId(),
							"frame",
							localFrameIndex,
							replacedFrameIndex,
							elementIndex,
							sheetElementIndex,
							sheetFrameElementIndex,
							sheetId,
							stepIndex,
							subStepIndex,
							subChildMenuIndex,
							false,
							false,
							isAdvanceListview,
							isSubForm,
							replacedElementIndex,
							insideSectionColumn,
							insideTabColumn,
							m_designerObj));
					updatedJson = autoCreatedControl;
					
					// Inside a section column only the tab JSON is returned, just as in the
					// frame-target case above.
					tabJson = ((JSONObject) ((org.json.simple.JSONArray) updatedJson.get("children")).get(0));
					//if the template is uploaded inside section, sending only the tab json instead of frame containing tab
					if(insideSectionColumn)
						return tabJson;
					else
						return updatedJson;
				}
				else
				{
					// Any other type at form level triggers this warning and a null return. The
					// message text lists Wizard as allowed, but wizard JSON never reaches a
					// success path here.
					displayAlert = true;
					alertMessage = "Only Frame, Tab and Wizard can be uploaded in the Form!";
					alertType = "warning";
					return null;
				}
			}
			return updatedJson;
		}
		catch(Exception ex)
		{
			// Any exception is logged against the session cabinet, and the method then returns
			// null. Any controls already added to the tree before the failure stay in place.
			ApplicationLogger.writeErrorLog(m_designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in IFormDesignerServiceImpl: uploadElementJson()..."+ex.getMessage(), ex);
		}
		
		return null;
	}
	


}
