package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.json.JSONArray;
import com.garlevel.json.JSONObject;
import java.io.Serializable;
import javax.servlet.http.HttpServletRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Spring service behind the form designer: it edits the step and sub-step menu tree and the frames
 * and controls of the form held in the designer session, and answers with JSON for the client. A
 * status of "0" means success and "-1" means failure.
 */
@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

	private IFormDesigner designerObj;

	/**
	 * add a new sub child menu under the sub step at the given step and sub step index
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the added sub childmenu element
	 */
	@Override
	public ResponseEntity<JSONObject> addSubChildMenu(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {

		JSONObject eleJSON = new JSONObject();
		// The token result is used only as the cabinet name for error logging.
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));

		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu childMenuObj = new Menu();
				childMenuObj.setM_bSubMenu(false);

				int mainMenuIndex = Integer.parseInt(designerInfo.getM_strStepIndex());
				int subMenuIndex = Integer.parseInt(designerInfo.getM_strSubStepIndex());
				int subChildMenuIdx = -1;

				// Both indices are range-checked before use, so a bad index returns status -1 with
				// HTTP 200 instead of an exception. A non-numeric index still throws in parseInt
				// and gives a 500.
				if (mainMenuIndex >= 0 && mainMenuIndex < m_designerObj.getM_objFormDef().getM_objNav()
						.getObjMenuList().size()) {
					Menu objMenu = (Menu) m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList()
							.get(mainMenuIndex);

					if (subMenuIndex >= 0 && subMenuIndex < objMenu.getM_objSubMenuList().size()) {

						Menu subMenuObj = (Menu) objMenu.getM_objSubMenuList().get(subMenuIndex);
						// Marks the parent sub step as having children. The new child itself is
						// created with this flag false.
						subMenuObj.setM_bSubMenu(true);
						subMenuObj.getM_objSubMenuList().add(childMenuObj);

						// The new child is always appended, so its index is the last one. A sub
						// step that already has two children gives the new one index 2.
						subChildMenuIdx = subMenuObj.getM_objSubMenuList().size() - 1;

						JSONObject subeleJSON = new JSONObject();

						subeleJSON.put("file", "");
						subeleJSON.put("name", "");

						eleJSON.put("elem_type", designerInfo.getM_strElementType());
						eleJSON.put("MainMenuIndex", mainMenuIndex);
						eleJSON.put("SubMenuIndex", subMenuIndex);
						eleJSON.put("subChildMenuIndex", subChildMenuIdx);
						eleJSON.put("style", new JSONObject());
						eleJSON.put("icon", subeleJSON);
						eleJSON.put("children", new org.json.simple.JSONArray());
						eleJSON.put("ColumnLayout", "4");

						eleJSON.put("status", "0");
						eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
						eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());

						// Sync the element counter before building the new id
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "SubChildMenu", "");
						// The counter is read after fixElementCount and raised only after the id
						// is built, so it names the next free id. For example, a counter of 3
						// gives "SubChildMenu3" and leaves 4 for the next call.
						String subChildMenuId = "SubChildMenu"
								+ m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubChildMenu");
						eleJSON.put("id", subChildMenuId);

						childMenuObj.setMenuId(subChildMenuId);

						// Increment SubChildMenu Index
						m_designerObj.getM_objFormDef().getControlIdCounterMap().put("SubChildMenu",
								(int) m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubChildMenu") + 1);

					} else {
						eleJSON.put("status", "-1");
						eleJSON.put("sus_Msg", "Invalid subStep index value");
						eleJSON.put("elem_type", designerInfo.getM_strElementType());
					}
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "Invalid step index value");
				}

				return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
			} else {
				eleJSON.put("error", "Invalid Session");
				return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addChildMenu IFormDesignerServiceImpl: addChildMenu()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * update the updated property value to the controls object
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the updated control property value
	 */
	@Override
	public ResponseEntity<JSONObject> updateControl(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		 
		try {
			// Only the "Step" and "SubStep" element types are handled. Any other type makes this
			// method return null.
			if (designerInfo.getM_strElementType().equalsIgnoreCase("Step")) {
				// Used to get index of menu and update value of its property
				// (currently only name)
				return updateStepControl(designerInfo, eleJSON , request);
			} else if (designerInfo.getM_strElementType().equalsIgnoreCase("SubStep")) {
				return updateSubStepControl(designerInfo, eleJSON, request);
			}	
		}
		catch (Exception ex) { return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR); }
		return null;
	}

	private ResponseEntity<JSONObject> updateSubStepControl(IFormDesignerInfoDto designerInfo, JSONObject eleJSON ,HttpServletRequest request) {
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try {			
			// A null session object is not checked here; it throws, and the caller gets a 500.
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			int step = Integer.parseInt(designerInfo.getM_strStepIndex());
			int subStep = Integer.parseInt(designerInfo.getM_strSubStepIndex());

			// Indices out of range leave the menus unchanged, yet status "0" is still returned.
			if (step >= 0 && step < m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size()) {
				Menu objMenu = (Menu) m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(step);
				if (subStep >= 0 && subStep < objMenu.getM_objSubMenuList().size()) {
					// "Name" is the only property applied. Other property names are acknowledged
					// without changing anything.
					if (designerInfo.getM_strPropertyName().equalsIgnoreCase("Name")) {
						((Menu) objMenu.getM_objSubMenuList().get(subStep))
								.setM_strMenuName(designerInfo.getM_strPropertyValue());
					}
				}
			}

			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("StepIndex", step);
			eleJSON.put("SubStepIndex", subStep);

			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
				"Exception in updateSubStepControl IFormDesigner: updateSubStepControl()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	
	/**
	 * update the updated property value to the main menu control object
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the updated control property value
	 */
	@Override
	public ResponseEntity<JSONObject> updateStepControl(IFormDesignerInfoDto designerInfo, JSONObject eleJSON, HttpServletRequest request) {
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));

		try {			
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			int step = Integer.parseInt(designerInfo.getM_strStepIndex());

			// A step out of range leaves the menus unchanged, yet status "0" is still returned.
			if (step >= 0 && step < m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size()) {
				Menu objMenu = (Menu) m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(step);
				// "Name" is the only property applied to the step menu.
				if (designerInfo.getM_strPropertyName().equalsIgnoreCase("Name")) {
					objMenu.setM_strMenuName(designerInfo.getM_strPropertyValue());
				}
			}
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("StepIndex", step);

			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
			
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updateStepControl IFormDesigner: updateStepControl()..." + ex.getMessage(), ex);

			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * add the new item to the elements object based on the passed element index
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the newly added element mapped with index
	 */
	@Override
	public ResponseEntity<JSONObject> addElementInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);

				if (menuObj != null) {
					IControl eFrame;
					// The frame index is parsed on each access. An index that is out of range or
					// not numeric throws and yields a 500.
					if(((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					
					IControl econtrol = null;

					// "FF" forms pass the form type and name to the factory and skip
					// fixElementCount. Other forms sync the counter for this element type first.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
								m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());

					} else {
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),
								designerInfo.getM_strElementType(), designerInfo.getM_strControlName());

						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
								m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "", "");
					}

					// Only a "listView" label is kept as it is. Every other new control takes its
					// id as its label.
					if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")) {
						((EControl) econtrol).setM_strControlLabel("listView");
					} else {
						((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
					}

					if (designerInfo.getM_strElementType().equalsIgnoreCase("textbox")
							&& designerInfo.getM_strControlName() != null) {
						// For a textbox, the control name is copied into the style's masking
						// value.
						econtrol.getM_objControlStyle().setM_strMaskingValue(designerInfo.getM_strControlName());
					}

					eFrame.getM_arrEControls().add(econtrol);
					m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);

					// This is the position of the new control in its frame, taken before any tab
					// sheets are added.
					String m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size() - 1);

					// a new tab gets four sheets
					if ("tab".equalsIgnoreCase(designerInfo.getM_strElementType())) {
						// The designerInfo object is reused for the sheet calls: the index points
						// at the new tab and the type is switched to "sheet". The type is set back
						// to "tab" afterwards, so the later elem_type and output steps still see
						// "tab".
						designerInfo.setM_strElementIndex(String.valueOf(eFrame.getM_arrEControls().size() - 1));
						designerInfo.setM_strElementType("sheet");

						JSONArray children = new JSONArray();
						for (int i = 0; i < 4; i++) {
							ResponseEntity<JSONObject> tempJSON;
							tempJSON = addTabSheetControlInStep(designerInfo, request);
							children.add(tempJSON.getBody());
						}

						eleJSON.put("children", children);

						designerInfo.setM_strElementType("tab");
					}

					eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("elementIndex", m_strElementCount);

					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());

					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());

					// A link label or a picklist textbox is reported to the client under its
					// control name rather than its element type.
					if (("label".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "link".equalsIgnoreCase(designerInfo.getM_strControlName()))
							|| ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
									&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))) {

						if ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
							eleJSON.put("elem_type", designerInfo.getM_strElementType()); 
						} else {
							eleJSON.put("elem_type", designerInfo.getM_strControlName());  
						}

					} else {
						eleJSON.put("elem_type", designerInfo.getM_strElementType());
					}
					
					// Default picklist event for a picklist textbox, added here so the control id is in the JSON
					if (("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))) {
						framePicklistEventJson(eleJSON);
					}

					frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(),
							designerInfo.getM_strControlName(), econtrol);

					return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "Invalid Step index");

					return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
				}
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");

				return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			// This error path sets err_Msg but no status field.
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addElement IFormDesigner: addElement()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * get the menu at the passed step, sub step and sub child menu index
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @param m_designerObj to check the list of object in the form designer 
	 * @return the matching menu object, or null if none is found
	 */
	public Menu getMenuObject(IFormDesignerInfoDto designerInfo, IFormDesigner m_designerObj) {
		// Walks step, then sub step, then sub child. A null or "-1" index stops the walk at the
		// level above it.
		Menu menuObj = null;

		// An exception from get or parseInt is logged, and the menu resolved so far is returned. A
		// bad step index therefore returns null, but a bad sub index returns the step's own menu.
		try {
			if (designerInfo.getM_strStepIndex() != null) {
				menuObj = (Menu) m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList()
						.get(Integer.parseInt(designerInfo.getM_strStepIndex()));
				if (designerInfo.getM_strSubStepIndex() != null
						&& !designerInfo.getM_strSubStepIndex().equalsIgnoreCase("-1")) {
					menuObj = (Menu) menuObj.getM_objSubMenuList()
							.get(Integer.parseInt(designerInfo.getM_strSubStepIndex()));
					if (menuObj!=null && designerInfo.getM_strSubChildMenuIndex() != null
							&& !designerInfo.getM_strSubChildMenuIndex().equalsIgnoreCase("-1")) {
						menuObj = (Menu) menuObj.getM_objSubMenuList()
								.get(Integer.parseInt(designerInfo.getM_strSubChildMenuIndex()));
					}
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner",
					"Exception in getMenuObject IFormDesigner: getMenuObject()..." + ex.getMessage(), ex);
		}
		return menuObj;
	}

	/**
	 * add the new frame item, in the passed menu index position from the control id  
	 * 
	 * @param designerInfo The designerinfo dto object
	 * @return a response entity containing the json object for the menu frame id mapped with index
	 */
	@Override
	public ResponseEntity<JSONObject> addFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {

		JSONObject eleJSON = new JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));

		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				IControl newframe;
				String m_strFrameIndex = "";
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);

				if (menuObj != null) {
					// "FF" forms pass the form type and name to the factory and skip
					// fixElementCount. Other forms sync the counter first.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						newframe = EControlUtility.getNewEControl("frame",
								m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF",
								m_designerObj.getM_strFormName());

					} else {
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "frame", "");
						newframe = EControlUtility.getNewEControl("frame",
								m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
					}
					((EControl) newframe).setM_strControlLabel(newframe.getM_strControlLabel() + (int) (m_designerObj
							.getM_objFormDef().getControlIdCounterMap().get("frame") - 1));

					// Action "4" marks the frame as a sub-form frame. Any other value, or null,
					// marks it as not one.
					if (m_designerObj.getStrAction() != null && m_designerObj.getStrAction().equalsIgnoreCase("4")) {
						((EFrameControl) newframe).setIsSubFormFrame(true);
					} else {
						((EFrameControl) newframe).setIsSubFormFrame(false);
					}

					// Inserting at the top shifts every existing frame of this menu up by one
					// index.
					if (designerInfo.isOnTop()) {
						menuObj.getM_arrFrameControls().add(0, newframe);
						eleJSON.put("frameIndex", "0");
					} else if (!"".equalsIgnoreCase(designerInfo.getPosition()) && !"-1".equalsIgnoreCase(designerInfo.getPosition()) && designerInfo.getPosition()!=null) {
						menuObj.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getPosition()), newframe);
						// The total index is reported here because a mid-list insert does not put
						// the new frame at the end.
						eleJSON.put("latestTotalIndex", String.valueOf(menuObj.getM_arrFrameControls().size() - 1));
						eleJSON.put("frameIndex", designerInfo.getPosition());
					} else {
						menuObj.getM_arrFrameControls().add(newframe);
						m_strFrameIndex = String.valueOf(menuObj.getM_arrFrameControls().size() - 1);
						eleJSON.put("frameIndex", m_strFrameIndex);
					}

					// The frame is registered by id in the form's control map in addition to being
					// placed in the menu.
					m_designerObj.getM_objFormDef().getHmcontrols().put(newframe.getControlId(), newframe);

					eleJSON.put("elem_type", "frame");
					eleJSON.put("id", newframe.getControlId());
					eleJSON.put("ColumnLayout", "4");
					eleJSON.put("children", new JSONArray());
					eleJSON.put("style", new JSONObject());

					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());

					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());

					return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.OK);
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("error", "Invalid step index");
					return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
				}
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("error", "Invalid session");
				return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addFrame IFormDesigner: addFrame()..." + ex.getMessage(), ex);

			return new ResponseEntity<JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	
}
