package com.garlevel.iforms.designer.serviceImp;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;
import org.json.simple.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable
{
	private IFormDesigner designerObj;

	private boolean displayAlert = false;
	private String alertMessage = "";
	private String alertType = "";

	/**
	 * Recursively rebuilds one uploaded JSON element so it can be placed under the parent given by
	 * id/elem_type: it creates the matching control in the form model, writes the new control id
	 * and position indexes back into the JSON, and recurses into children. Returns null and sets
	 * the alert fields when the drop is refused, or when any exception is thrown.
	 */
	private JSONObject dispatchToPopulateUploadedJson(JSONObject jsonToUpload, String id, String elem_type, Integer frameIndex, Integer replacedFrameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId, boolean initialCycle, boolean isFirstElement) 
	{
		
		JSONObject newlyFormedJson =null;
		try 
		{
			// On the initial cycle the parent's elem_type picks the branch; on later recursive
			// calls the child's own elem_type picks it. Recursive calls always pass false, so only
			// the top-level call reaches the per-parent branches below.
			if(!initialCycle) 
			{
				// Rows and columns create no control of their own; they only get their indexes
				// refreshed and their parent_id pointed at the current parent before their
				// children are processed.
				if(!jsonToUpload.get("elem_type").equals("row") && !jsonToUpload.get("elem_type").equals("column")) 
				{
					if(jsonToUpload.get("elem_type").equals("sheet")) 
					{
						// A sheet keeps its frameIndex and drops the other four indexes, so
						// updateIndexes can rewrite them from the current position.
						jsonToUpload = removeIndexes(jsonToUpload, false, true, true, true, false);
						jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					}
					else if(jsonToUpload.get("elem_type").equals("tab")) 
					{
						jsonToUpload = removeIndexes(jsonToUpload, false, false, true, true, false);
						jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					}
					else
					{
						jsonToUpload = removeIndexes(jsonToUpload, true, true, true, true, true);
						jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					}
					IControl parentElement = null;
					if(jsonToUpload.get("elem_type").equals("tab"))
					{
						String dummyVar = "";
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
					}
					else if(jsonToUpload.get("elem_type").equals("sheet")) 
					{
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
					}
					else
					{
						parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
					}
					if(parentElement != null) 
					{
						// A tab parent takes the new control into its sheet list, not its element
						// list, so the sheet's position is the last index of that list.
						if(parentElement.getControlType().equals("tab")) 
						{
							IControl elemSheet = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
							((ETabControl)parentElement).getM_arrTabSheetControls().add(elemSheet);
							int sheetIndex = ((ETabControl)parentElement).getM_arrTabSheetControls().size()-1;
							jsonToUpload.put("id", ((ETabSheetControl)elemSheet).getControlId());
							jsonToUpload.put("sheetIndex", sheetIndex+"");
							org.json.simple.JSONArray sheetChildren = (org.json.simple.JSONArray) jsonToUpload.get("children");
							// The children of the sheet are recursed with the new sheetIndex in
							// place of sheetId, so that controls inside the sheet point at it.
							jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(sheetChildren, jsonToUpload.get("id")+"", jsonToUpload.get("elem_type")+"", frameIndex,replacedFrameIndex,elementIndex,sheetElementIndex, sheetFrameElementIndex, sheetIndex, false,false));
							newlyFormedJson = jsonToUpload;
						}
						else if(jsonToUpload.get("elem_type")!=null) 
						{
							// A tile group creates one control per entry in tileContents, and each
							// entry is indexed against its own control. The group itself then gets
							// a random id, which overwrites the id of the last control created.
							if(jsonToUpload.get("elem_type").equals("tile"))
							{
								org.json.simple.JSONArray tileContent = (org.json.simple.JSONArray) jsonToUpload.get("tileContents");
								org.json.simple.JSONArray tileContentArray = new org.json.simple.JSONArray();
								for(int i =0;i< tileContent.size(); i++ )
								{
									IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
									if (econtrol != null) 
									{
										parentElement.getM_arrEControls().add(econtrol);
										jsonToUpload.put("id", econtrol.getControlId());
										// Because the control was just appended, its index is the
										// last index of the parent's element list. For example,
										// with 3 controls already present, the new control's index
										// is 3.
										Integer updatedIndex = parentElement.getM_arrEControls().size() - 1; 
										JSONObject tileContentObj = new JSONObject();
										tileContentObj = updateIndexesAccToParent(parentElement, updatedIndex, (JSONObject)tileContent.get(i), frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
										tileContentObj.put("id", "tile" + econtrol.getControlId());
										tileContentArray.add(i,tileContentObj);
									}
								}
								jsonToUpload.put("tileContents", tileContentArray);
								jsonToUpload.remove("elementIndex");
								jsonToUpload.remove("sheetFrameElementIndex");
								jsonToUpload.put("id", "TileGroup" + UUID.randomUUID());
							}
							else
							{
								IControl econtrol = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
								if (econtrol != null) 
								{
									parentElement.getM_arrEControls().add(econtrol);
									jsonToUpload.put("id", econtrol.getControlId());
			
									Integer updatedIndex = parentElement.getM_arrEControls().size() - 1;      
									jsonToUpload = updateIndexesAccToParent(parentElement, updatedIndex, jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
			
									if(jsonToUpload.get("elem_type").equals("tab")) 
									{
										// The tab's own elementIndex becomes the elementIndex
										// passed to its children. If the value is missing it turns
										// into the string "null", and parseInt then throws; the
										// catch below turns that into a null result.
										String tabIndex = jsonToUpload.get("elementIndex")+ "";
										Integer int_tabIdx = -1;
										if( tabIndex != null) 
										{
											tabIndex = jsonToUpload.get("elementIndex").toString();
											if(tabIndex != null) 
											{
												int_tabIdx = Integer.parseInt(tabIndex); 
											}
										}
										jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray((org.json.simple.JSONArray) jsonToUpload.get("children"),jsonToUpload.get("id")+ "",  jsonToUpload.get("elem_type") + "", frameIndex, replacedFrameIndex, int_tabIdx, sheetElementIndex, sheetFrameElementIndex, sheetId,false,false));
									}
									else if(jsonToUpload.get("elem_type").equals("sheet")) 
									{
										IControl eSheetControl = EControlUtility.getNewEControl(jsonToUpload.get("elem_type").toString(), designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
										// The parent is looked up again here and cast to
										// ETabControl, so this path needs id/elem_type to resolve
										// to a tab. Any other control type throws
										// ClassCastException.
										parentElement  = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId); 
										((ETabControl)parentElement).getM_arrTabSheetControls().add(eSheetControl);
										Integer tempSheetIdx = ((ETabControl)parentElement).getM_arrTabSheetControls().size()-1;
										jsonToUpload.put("id", eSheetControl.getControlId());
										jsonToUpload.put("sheetIndex", tempSheetIdx + "");
										if(jsonToUpload.get("sheetIndex") != null)
										{
											// This reads back the value written just above, so
											// tempSheetIdx ends up equal to the size of the sheet
											// list minus 1.
											tempSheetIdx = Integer.parseInt( jsonToUpload.get("sheetIndex").toString().trim() +"");
										}
										if(tempSheetIdx == null) 
										{
											tempSheetIdx = -1;
										}
										jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(
												              (org.json.simple.JSONArray)jsonToUpload.get("children"),
												               jsonToUpload.get("id")+ "",
												               jsonToUpload.get("elem_type") + "",
												               frameIndex, 
												               replacedFrameIndex,
												               elementIndex,
												               sheetElementIndex,
												               sheetFrameElementIndex,
												               tempSheetIdx,false,false)
												              );
									}
								}
							}
							newlyFormedJson = jsonToUpload;
						}
					}
				}
				else
				{
					jsonToUpload = removeIndexes(jsonToUpload, true, true, true, true, true);
					jsonToUpload = updateIndexes(jsonToUpload, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					if(jsonToUpload.containsKey("parent_id"))
					{
						IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
						jsonToUpload.put("parent_id", parentElement.getControlId());
					}
					if(jsonToUpload.containsKey("children") && (org.json.simple.JSONArray)jsonToUpload.get("children")!=null && ((org.json.simple.JSONArray)jsonToUpload.get("children")).size()>0)
					{
						jsonToUpload.put("children",dispatchToPopulateUploadedJsonArray((org.json.simple.JSONArray) jsonToUpload.get("children"), id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, initialCycle,false));
					}
					newlyFormedJson = jsonToUpload;
				}
			}
			else if(elem_type.equals("subform")) 
			{
				// nothing is populated into a subform
			}
			else if(elem_type.equals("tab")) 
			{
				if(jsonToUpload.get("elem_type").equals("sheet")) 
				{
					// sheets dropped on a tab are not populated here
				}
			}
			else if(elem_type.equals("sheet")) 
			{
				if(jsonToUpload.get("elem_type").equals("frame")) 
				{
					jsonToUpload = removeIndexes(jsonToUpload, false, true, false, false, false);
					IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
					IControl eFrame = null;
					// Only one header frame is allowed in the form. A second one is refused with a
					// warning and null is returned without creating a control.
					if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && headerFrameExist() ) 
					{
						displayAlert = true;
						alertMessage = "HeaderFrame is already present, and more than 1 header frame can not be added!";
						alertType = "warning";
						return newlyFormedJson;
			
					}else if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && !headerFrameExist()) 
					{
						eFrame = EControlUtility.getNewEControl("headerframe", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
						((EHeaderFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
						((EHeaderFrameControl) eFrame).setIsHeaderSection(true);
						jsonToUpload.put("id", eFrame.getControlId());
						org.json.simple.JSONArray array	= (org.json.simple.JSONArray) jsonToUpload.get("children");
					}
					else
					{
						eFrame = EControlUtility.getNewEControl("frame", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
						if(parentElement!= null) 
						{
							// When replacedFrameIndex is set, only the first element of the upload
							// replaces the frame at that slot. Every later element, or any upload
							// without a replacement index, is appended instead. If the slot is out
							// of range, set throws.
							if (replacedFrameIndex != -1 && isFirstElement) 
								{
									parentElement.getM_arrEControls().set(replacedFrameIndex, eFrame);
								}
							else 
								{
									parentElement.getM_arrEControls().add(eFrame);
								}
						}
						
			
						((EFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
						jsonToUpload.put("id", eFrame.getControlId());
						if(parentElement != null) 
						{
							if (replacedFrameIndex == -1 && isFirstElement) 
							{
								jsonToUpload.put("sheetElementIndex",String.valueOf(parentElement.getM_arrEControls().size() - 1));
							}
							else if (replacedFrameIndex != -1 && isFirstElement) 
							{
								jsonToUpload.put("sheetElementIndex", String.valueOf(replacedFrameIndex));
							}
						}
			
						// A frame that is not created as a header frame must not carry the header
						// flag forward.
						if (jsonToUpload.get("is_header_frame") != null && (boolean) jsonToUpload.get("is_header_frame")) 
							{
								jsonToUpload.put("is_header_frame", false);
							}
			
			
						// The frame's position inside the sheet becomes sheetElementIndex for its
						// children. It is the replaced slot when a replacement happened, otherwise
						// the last index; it stays 0 when there is no parent.
						Integer eFrameIndex = 0;
						if(parentElement != null) 
						{
							eFrameIndex = parentElement.getM_arrEControls().size() - 1;
						}
						if (replacedFrameIndex != -1 && isFirstElement) 
						{
							eFrameIndex = replacedFrameIndex;
						}
			
						org.json.simple.JSONArray elementArray = (org.json.simple.JSONArray) jsonToUpload.get("children");
			
						if (elementArray != null && elementArray.size() > 0) 
						{
							jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(elementArray, id,"frame", frameIndex, replacedFrameIndex, elementIndex,eFrameIndex, sheetFrameElementIndex, sheetId, false,false));
						}
					}
					jsonToUpload.put("elementIndex",String.valueOf(elementIndex));
					newlyFormedJson = jsonToUpload;
				
				}
				else
				{
					JSONObject jsonItemToPopulate = null;
				}
			}
			else if(elem_type.equals("frame")) 
			{
				// Only elementIndex is cleared here, because it is reassigned from the control's
				// new position in the frame.
				jsonToUpload = removeIndexes(jsonToUpload, false, false, true, false,false);
				IControl parentElement = getControl(id, elem_type, frameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId);
				if(jsonToUpload.get("elem_type").equals("section")) 
				{
					displayAlert = true;
					alertMessage = "Section inside Section is not possible";
					alertType = "warning";
					return newlyFormedJson;
				}
				if(jsonToUpload.get("elem_type").equals("wizard_v") || jsonToUpload.get("elem_type").equals("wizard_h") || jsonToUpload.get("elem_type").equals("sidenavigation")) 
				{
					displayAlert = true;
					alertMessage = jsonToUpload.get("elem_type") + " are not allowed to copy!";
					alertType = "warning";
					return newlyFormedJson;
				}
				else 
				{
					// getETYPE maps the JSON elem_type to the type name that EControlUtility
					// expects. The controlName is passed through as text, so a missing name
					// becomes "null".
					String ETYPE = getETYPE(jsonToUpload.get("elem_type").toString());
					IControl control = EControlUtility.getNewEControl(ETYPE,designerObj.getM_objFormDef().getControlIdCounterMap(),String.valueOf(jsonToUpload.get("controlName")), "", "");
					jsonToUpload.put("id", control.getControlId());
					
					// If the parent is neither a frame nor a headerframe, the control is created
					// and the JSON gets its id, but no index is written and the control is not
					// attached to any parent.
					if(parentElement.getControlType().equals("frame")) 
					{
						((EFrameControl)parentElement).getM_arrEControls().add(control);
						String controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1+"";
						jsonToUpload.put("elementIndex", controlElementIndex);
						jsonToUpload.put("frameIndex", ""+frameIndex);
					}else if(parentElement.getControlType().equals("headerframe")) 
					{
						((EHeaderFrameControl)parentElement).getM_arrEControls().add(control);
						// The headerframe branch reads the count through an EFrameControl cast, so
						// this line depends on EHeaderFrameControl being assignable to
						// EFrameControl.
						String controlElementIndex = ((EFrameControl)parentElement).getM_arrEControls().size()-1+"";
						jsonToUpload.put("elementIndex", controlElementIndex);
					}
					newlyFormedJson = jsonToUpload;
				}
			}
			else if(elem_type.equals("listview") || !elem_type.equals("form")) 
			{
				// only the form itself accepts the remaining element types
			}
			else if(jsonToUpload.get("elem_type").equals("frame")) 
			{
				// Every index except frameIndex is cleared; frameIndex is set below from the
				// frame's slot among the root frames.
				jsonToUpload = removeIndexes(jsonToUpload, false, true, true, true, true);
				IControl eFrame = null;
				if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && headerFrameExist() ) 
				{
					displayAlert = true;
					alertMessage = "HeaderFrame is already present, and more than 1 header frame can not be added!";
					alertType = "warning";
					return newlyFormedJson;
				}else if(jsonToUpload != null && jsonToUpload.get("is_header_frame") != null && (boolean)jsonToUpload.get("is_header_frame") && !headerFrameExist()) 
				{
					eFrame = EControlUtility.getNewEControl("headerframe", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					((EHeaderFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
					((EHeaderFrameControl) eFrame).setIsHeaderSection(true);
					org.json.simple.JSONArray array	= (org.json.simple.JSONArray) jsonToUpload.get("children");
				}
				else
				{
					eFrame = EControlUtility.getNewEControl("frame", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					((EFrameControl) eFrame).setControlIdCounterMap(designerObj.getM_objFormDef().getControlIdCounterMap());
					if (jsonToUpload.get("is_header_frame") != null && (boolean) jsonToUpload.get("is_header_frame")) 
					{
						jsonToUpload.put("is_header_frame", false);
					}
				}
				// As in the sheet case, only the first uploaded element may replace the root frame
				// at replacedFrameIndex. Every other frame is appended to the root frame list.
				if(replacedFrameIndex != -1 && isFirstElement) 
					{
						ArrayList<IControl> framesInsideCanvas = (ArrayList) designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls();
						framesInsideCanvas.set(replacedFrameIndex, eFrame);
						
					}
				else 
					{
						((ArrayList) designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).add(eFrame);
					}
				Integer eFrameIndex = ((ArrayList) designerObj.getM_objFormDef().getM_objRootControl().getM_arrFrameControls()).size() -1;
				if (replacedFrameIndex != -1 && isFirstElement) 
				{
					eFrameIndex = replacedFrameIndex;
				}
				jsonToUpload.put("id", eFrame.getControlId());
				jsonToUpload.put("frameIndex", eFrameIndex + "");
			
				org.json.simple.JSONArray elementArray = (org.json.simple.JSONArray) jsonToUpload.get("children");
			
				if (elementArray != null && elementArray.size() > 0) 
				{
					jsonToUpload.put("children", dispatchToPopulateUploadedJsonArray(elementArray, id,elem_type, eFrameIndex, replacedFrameIndex, elementIndex,sheetElementIndex, sheetFrameElementIndex, sheetId, false,false));
				}
				newlyFormedJson = jsonToUpload;
			}
			else if(jsonToUpload.get("elem_type").equals("tab")) 
			{
				// a tab dropped on the form is wrapped in a newly created frame
				IControl eFrame = EControlUtility.getNewEControl("frame", designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
				JSONObject autoCreatedControl = new JSONObject();
				((ERootControl)(designerObj.getM_objFormDef().getM_objRootControl())).getM_arrFrameControls().add(eFrame);
				int localFrameIndex = ((ERootControl)(designerObj.getM_objFormDef().getM_objRootControl())).getM_arrFrameControls().size() - 1;
				autoCreatedControl.put("id", eFrame.getControlId());
				autoCreatedControl.put("elem_type", "frame");
				autoCreatedControl.put("ColumnLayout", "4");
				autoCreatedControl.put("elem_type", "frame");
				autoCreatedControl.put("frameIndex", localFrameIndex+ "");
				org.json.simple.JSONArray childrenArr = new org.json.simple.JSONArray();
				childrenArr.add(jsonToUpload);
				autoCreatedControl.put("children", dispatchToPopulateUploadedJsonArray(childrenArr, eFrame.getControlId(), "frame", localFrameIndex, replacedFrameIndex, elementIndex,sheetElementIndex, sheetFrameElementIndex, sheetId, false,false));
				newlyFormedJson = autoCreatedControl;
			}
			else
			{
				// Any other element type dropped on the form is refused. No control is created and
				// the result stays null.
				displayAlert = true;
				alertMessage = "Only Frame, Tab and Wizard can be added directly to the Form!";
				alertType = "warning";
			}
		} catch (Exception e) 
		{
			// Any failure during the rebuild, such as a cast error, a parse error or a null map
			// value, yields null. Controls already added to the model before the failure stay in
			// place.
			ApplicationLogger.printStackTrace(e);
			newlyFormedJson = null;
		}
		return newlyFormedJson;
	}

	/**
	 * Writes each index into the JSON only when it is above -1, so -1 acts as the "leave
	 * unchanged" value. Values are stored as Integers, while the other code paths store strings. A
	 * null argument throws NullPointerException during unboxing.
	 */
	private JSONObject updateIndexes(JSONObject jsonObj, Integer frameIndex, Integer elementIndex,Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId) 
	{
		if(frameIndex > -1) 
		{
			jsonObj.put("frameIndex", frameIndex);
		}
		if(elementIndex> -1) 
		{
			jsonObj.put("elementIndex",  elementIndex);
		}
		if(sheetElementIndex> -1) 
		{
			jsonObj.put("sheetElementIndex",  sheetElementIndex);
		} 
		if(sheetFrameElementIndex> -1) 
		{
			jsonObj.put("sheetFrameElementIndex",  sheetFrameElementIndex);
		}
		if(sheetId> -1) 
		{
			jsonObj.put("sheetId",  sheetId); //the sheet index of the element itself (if present)
		}
		return jsonObj;
	}

}
