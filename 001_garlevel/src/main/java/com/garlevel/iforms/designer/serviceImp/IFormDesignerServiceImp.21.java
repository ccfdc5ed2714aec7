package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService , IFormXMLTags, Serializable {

    /*
     * Removes the control, menu entry or wizard step whose id is the requested control id
     * from the form tree and from the form's control map. Returns true as soon as it was found.
     */
    @SuppressWarnings("unlikely-arg-type")
	private boolean deleteElementFromForm(IControl parControl, HttpServletRequest request,
			IFormDesignerInfoDto designerObj) {
		// Matching on ids is case-insensitive throughout, so "Frame1" and "FRAME1" name the same
		// control.
		IControl eControl = null;
		IFormDesigner m_designerObj = null;
		ArrayList<IControl> eControlList = null;
		boolean found = false;
		try {
			// The session designer object owns the form definition; removals below change it in
			// place, so the caller sees the edited form with no further save step.
			m_designerObj = getDesignerSessionObj(request, designerObj);
			String deleteControlId = designerObj.getControlid();
			// Only the root, tab and frame cases recurse into the control tree. A root or tab
			// control that does not hold the id falls through to the menu and wizard search below
			// when a type is given.
			if (parControl instanceof ERootControl) {
				eControlList = ((ERootControl) parControl).getM_arrFrameControls();
				for (int k = 0; k < eControlList.size(); k++) {
					// Every top-level child of the root is cast to EFrameControl. Any other type
					// throws, which the catch at the end turns into a false result.
					eControl = (EFrameControl) eControlList.get(k);

					// A deleted control is stored in the control map under up to three keys: its
					// control id, its data class name and its custom control id. All three are
					// removed so no alias still points at the removed control.
					if (eControl.getControlId().equalsIgnoreCase(deleteControlId)) {
						m_designerObj.getM_objFormDef().getHmcontrols().remove(eControl.getControlId());
						m_designerObj.getM_objFormDef().getHmcontrols().remove(eControl.getM_strDataClassName());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(eControl.getM_objControlStyle().getM_strCustomControlId());
						// The list entry is removed only after the map keys, which are read from
						// the same object. The method then returns at once, so the index shift
						// caused by remove(k) never affects the loop.
						eControlList.remove(k);
						found = true;
						return found;
					} else if (!eControl.getM_arrEControls().isEmpty()) {
						// Frames are searched depth first. The first match anywhere ends the whole
						// search, so only one element is deleted even when ids repeat.
						found = deleteElementFromForm(eControl, request, designerObj);
						if (found)
							return found;
					}
				}
			} else if (parControl instanceof ETabControl) {
				// Each tab sheet is matched first as a whole, and only then are its direct
				// children searched.
				for (int i = 0; i < ((ETabControl) parControl).getM_arrTabSheetControls().size(); i++) {
					if (((IControl) ((ETabControl) parControl).getM_arrTabSheetControls().get(i)).getControlId()
							.equalsIgnoreCase(deleteControlId)) {
						// The sheet is re-read with get(i) for each key. This is correct only
						// because the list removal comes after all three map removals.
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((IControl) ((ETabControl) parControl).getM_arrTabSheetControls().get(i))
								.getControlId());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((IControl) ((ETabControl) parControl).getM_arrTabSheetControls().get(i))
								.getM_objControlStyle().getM_strCustomControlId());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((IControl) ((ETabControl) parControl).getM_arrTabSheetControls().get(i))
								.getM_strDataClassName());
						((ETabControl) parControl).getM_arrTabSheetControls().remove(i);
						found = true;
						return found;
					} else {
						// Within a sheet, only frame children are searched further. Other children
						// are matched only by their own id.
						eControlList = ((IControl) ((ETabControl) parControl).getM_arrTabSheetControls().get(i))
								.getM_arrEControls();
						for (int k = 0; k < eControlList.size(); k++) {
							if (eControlList.get(k).getControlId().equalsIgnoreCase(deleteControlId)) {
								m_designerObj.getM_objFormDef().getHmcontrols()
								.remove(eControlList.get(k).getControlId());
								m_designerObj.getM_objFormDef().getHmcontrols().remove(
										eControlList.get(k).getM_objControlStyle().getM_strCustomControlId());
								m_designerObj.getM_objFormDef().getHmcontrols()
								.remove(eControlList.get(k).getM_strDataClassName());
								eControlList.remove(k);
								found = true;
								return found;
							} else if (eControlList.get(k) instanceof EFrameControl) {
								if (!eControlList.get(k).getM_arrEControls().isEmpty()) {
									found = deleteElementFromForm(eControlList.get(k), request, designerObj);
									if (found)
										return found;
								}
							}
						}
					}
				}
			} else if (parControl instanceof EFrameControl) {
				// A frame searches its direct children and recurses only into nested tab controls.
				for (int i = 0; i < parControl.getM_arrEControls().size(); i++) {
					if (deleteControlId.equalsIgnoreCase(((IControl) parControl.getM_arrEControls().get(i)).getControlId())) {
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((IControl) parControl.getM_arrEControls().get(i)).getControlId());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((IControl) parControl.getM_arrEControls().get(i)).getM_strDataClassName());
						m_designerObj.getM_objFormDef().getHmcontrols()
						.remove(((IControl) parControl.getM_arrEControls().get(i)).getM_objControlStyle()
								.getM_strCustomControlId());
						parControl.getM_arrEControls().remove(i);
						found = true;
						return found;
					} else if (parControl.getM_arrEControls().get(i) instanceof ETabControl) {
						found = deleteElementFromForm((IControl) parControl.getM_arrEControls().get(i), request,
								designerObj);
						if (found)
							return found;
					}
				}
				// A frame never reaches the menu and wizard search. That search is tied to the
				// navigation list, not to a frame's subtree.
				return found;
			}
			// The navigation search runs only for a type that is non-null and not blank.
			// Whitespace-only types count as blank here.
			if (designerObj.getType() != null && !designerObj.getType().isEmpty()
					&& !designerObj.getType().trim().equalsIgnoreCase("")) {
				if (designerObj.getType().equalsIgnoreCase("menu")) {
					// The reserved id "wizard" clears the whole navigation list. The entries' ids
					// are not removed from the control map.
					if (deleteControlId.equalsIgnoreCase("wizard")) {
						m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().clear();
						found = true;
						return found;
					} else if (m_designerObj != null) {
						List<Menu> menuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
						for (int i = 0; i < menuList.size(); i++) {
							Menu menu = menuList.get(i);
							if (menu.getMenuId().equalsIgnoreCase(deleteControlId)) {
								// Menus are stored in the control map only under their menu id, so
								// one map removal is enough.
								m_designerObj.getM_objFormDef().getHmcontrols().remove(menu.getMenuId());
								menuList.remove(i);
								found = true;
								return found;
							} else {
								for (int j = 0; j < menu.getM_objSubMenuList().size(); j++) {
									Menu subMenu = menu.getM_objSubMenuList().get(j);
									if (subMenu.getMenuId().equalsIgnoreCase(deleteControlId)) {
										m_designerObj.getM_objFormDef().getHmcontrols().remove(subMenu.getMenuId());
										menu.getM_objSubMenuList().remove(j);
										found = true;
										return found;
									} else {
										// A sub menu's own frames are searched only when it has no
										// child menus. A sub menu with children is treated as a
										// container whose frames live in those children.
										if (subMenu.getM_objSubMenuList().isEmpty()) {
											ArrayList<IControl> framesList = subMenu.getM_arrFrameControls();
											for (int l = 0; l < framesList.size(); l++) {
												IControl controlobject = framesList.get(l);
												if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
													m_designerObj.getM_objFormDef().getHmcontrols()
													.remove(controlobject.getControlId());
													m_designerObj.getM_objFormDef().getHmcontrols()
													.remove(controlobject.getM_strDataClassName());
													m_designerObj.getM_objFormDef().getHmcontrols().remove(controlobject
															.getM_objControlStyle().getM_strCustomControlId());
													framesList.remove(l);
													found = true;
													return found;
												} else if (controlobject instanceof EFrameControl) {
													if (!controlobject.getM_arrEControls().isEmpty()) {
														found = deleteElementFromForm(controlobject, request,
																designerObj);
														if (found) {
															return found;
														}
													}
												} else if (controlobject instanceof ETabControl) {
													found = deleteElementFromForm(controlobject, request, designerObj);
													if (found) {
														return found;
													}
												}
											}
										}
										for (int k = 0; k < subMenu.getM_objSubMenuList().size(); k++) {
											Menu subChildMenu = subMenu.getM_objSubMenuList().get(k);

											if (subChildMenu.getMenuId().equalsIgnoreCase(deleteControlId)) {
												m_designerObj.getM_objFormDef().getHmcontrols()
												.remove(subChildMenu.getMenuId());
												subMenu.getM_objSubMenuList().remove(k);
												found = true;
												return found;
											} else {
												ArrayList<IControl> childframesList = subChildMenu
														.getM_arrFrameControls();
												for (int l = 0; l < childframesList.size(); l++) {
													IControl controlobject = childframesList.get(l);
													if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
														m_designerObj.getM_objFormDef().getHmcontrols()
														.remove(controlobject.getControlId());
														m_designerObj.getM_objFormDef().getHmcontrols()
														.remove(controlobject.getM_strDataClassName());
														m_designerObj.getM_objFormDef().getHmcontrols().remove(controlobject
																.getM_objControlStyle().getM_strCustomControlId());
														childframesList.remove(l);
														found = true;
														return found;
													} else if (controlobject instanceof EFrameControl) {
														if (!controlobject.getM_arrEControls().isEmpty()) {
															found = deleteElementFromForm(controlobject, request,
																	designerObj);
															if (found) {
																return found;
															}
														}
													} else if (controlobject instanceof ETabControl) {
														found = deleteElementFromForm(controlobject, request,
																designerObj);
														if (found) {
															return found;
														}
													}
												}
											}
										}
									}
								}
							}
							// The frames held directly by a top-level menu are searched only after
							// its whole sub menu subtree has been searched without a match.
							ArrayList<IControl> childframesList = menu.getM_arrFrameControls();
							for (int l = 0; l < childframesList.size(); l++) {
								IControl controlobject = childframesList.get(l);
								if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
									m_designerObj.getM_objFormDef().getHmcontrols()
									.remove(controlobject.getControlId());
									m_designerObj.getM_objFormDef().getHmcontrols()
									.remove(controlobject.getM_strDataClassName());
									m_designerObj.getM_objFormDef().getHmcontrols()
									.remove(controlobject.getM_objControlStyle().getM_strCustomControlId());
									childframesList.remove(l);
									found = true;
									return found;
								} else if (controlobject instanceof EFrameControl) {
									if (!controlobject.getM_arrEControls().isEmpty()) {
										found = deleteElementFromForm(controlobject, request, designerObj);
										if (found) {
											return found;
										}
									}
								} else if (controlobject instanceof ETabControl) {
									found = deleteElementFromForm(controlobject, request, designerObj);
									if (found) {
										return found;
									}
								}
							}
						}
					} 
				}
				if (designerObj.getType().equalsIgnoreCase("wizard")) {
					// Wizard steps share the navigation menu list, so the same reserved id clears
					// every step.
					if (deleteControlId.equalsIgnoreCase("wizard")) {
						m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().clear();
						found = true;
						return found;
					} else if (m_designerObj != null) {
						List<Menu> stepList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();

						for (int l = 0; l < stepList.size(); l++) {
							Menu step = stepList.get(l);
							if (step.getMenuId().equalsIgnoreCase(deleteControlId)) {
								m_designerObj.getM_objFormDef().getHmcontrols().remove(step.getMenuId());
								stepList.remove(l);
								found = true;
								return found;
							} else if (!step.getM_objSubMenuList().isEmpty()) {
								for (int m = 0; m < step.getM_objSubMenuList().size(); m++) {
									Menu subStep = step.getM_objSubMenuList().get(m);
									if (subStep.getMenuId().equalsIgnoreCase(deleteControlId)) {
										m_designerObj.getM_objFormDef().getHmcontrols().remove(subStep.getMenuId());
										step.getM_objSubMenuList().remove(m);
										found = true;
										return found;
									} else {
										ArrayList<IControl> childframesList = subStep.getM_arrFrameControls();
										for (int k = 0; k < childframesList.size(); k++) {
											IControl controlobject = childframesList.get(k);
											if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
												m_designerObj.getM_objFormDef().getHmcontrols()
												.remove(controlobject.getControlId());
												m_designerObj.getM_objFormDef().getHmcontrols()
												.remove(controlobject.getM_strDataClassName());
												m_designerObj.getM_objFormDef().getHmcontrols().remove(
														controlobject.getM_objControlStyle().getM_strCustomControlId());
												childframesList.remove(k);
												found = true;
												return found;
											} else if (controlobject instanceof EFrameControl) {
												if (!controlobject.getM_arrEControls().isEmpty()) {
													found = deleteElementFromForm(controlobject, request, designerObj);
													if (found) {
														return found;
													}
												}
											} else if (controlobject instanceof ETabControl) {
												found = deleteElementFromForm(controlobject, request, designerObj);
												if (found) {
													return found;
												}
											}
										}
									}
								}
							} else {
								ArrayList<IControl> childframesList = step.getM_arrFrameControls();
								for (int m = 0; m < childframesList.size(); m++) {
									IControl controlobject = childframesList.get(m);
									if (deleteControlId.equalsIgnoreCase(controlobject.getControlId())) {
										m_designerObj.getM_objFormDef().getHmcontrols()
										.remove(controlobject.getControlId());
										m_designerObj.getM_objFormDef().getHmcontrols()
										.remove(controlobject.getM_strDataClassName());
										m_designerObj.getM_objFormDef().getHmcontrols().remove(
												controlobject.getM_objControlStyle().getM_strCustomControlId());
										childframesList.remove(m);
										found = true;
										return found;
									} else if (controlobject instanceof EFrameControl) {
										if (!controlobject.getM_arrEControls().isEmpty()) {
											found = deleteElementFromForm(controlobject, request, designerObj);
											if (found) {
												return found;
											}
										}
									} else if (controlobject instanceof ETabControl) {
										found = deleteElementFromForm(controlobject, request, designerObj);
										if (found) {
											return found;
										}
									}
								}
							}
						}
					} 
				}
			}
		} catch (Exception ex) {
			// Failures are logged and swallowed. The caller gets false, or true if a removal
			// already happened, and never an exception.
			ApplicationLogger.writeConsoleLog("", "InterfaceDesigner",
					"Exception in deleteElementFromForm IFormDesigner: deleteElementFromForm()..." + ex.getMessage());
		}

		return found;
	}
    
    @SuppressWarnings({ "unchecked", "unused" })
	@Override
    public ResponseEntity<com.garlevel.json.JSONObject> reorderMenuPosition(IFormDesignerInfoDto designerObj, HttpServletRequest request) {
    	// Every outcome is returned in this JSON shape: status "0" on success; "-1", "-2" or "-3"
    	// on error, with err_Msg holding the reason.
    	com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
    	// The cabinet name from the Authorization token is used only to tag error log entries.
    	String cabName= CommonUtility.validateToken(request.getHeader("Authorization"));
    	boolean found = false;
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerObj);
            // Positions arrive as strings and are compared as text before parsing. "1" and "01"
            // therefore count as different positions here.
            if (designerObj.getM_strOldPosition().equals(designerObj.getM_strNewPosition())) {
            	eleJSON.put("status", "-3");
            	eleJSON.put("err_Msg", "Position not updated");
        		// An unchanged position is reported as a server error with status -3, not as a
        		// success.
        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
            }

            ERootControl rootcontrol = null;
            if (!designerObj.isSubForm() && !designerObj.isAdvanceListview()) {
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
            } else
                rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
           
            // The op type selects the menu level whose order changes. 0 means top menus, 1 means
            // sub menus of the menu whose id is given, and 2 means third-level menus under the sub
            // menu whose id is given.
            switch (designerObj.getOpType()) {
            case 0: 
            	List<Menu> MenuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
            	// Each position is parsed as an int. A non-numeric value throws
            	// NumberFormatException, which the catch turns into status -1.
            	if(MenuList.size() >= Integer.parseInt(designerObj.getM_strOldPosition()) && MenuList.size() >= Integer.parseInt(designerObj.getM_strNewPosition())){
            		Menu objControl = MenuList.get(Integer.parseInt(designerObj.getM_strOldPosition()));
            		// Collections.swap exchanges the two entries rather than moving one of them.
            		// For example, [A, B, C] with old 0 and new 2 becomes [C, B, A], not [B, C,
            		// A].
            		Collections.swap(MenuList, Integer.parseInt(designerObj.getM_strNewPosition()), Integer.parseInt(designerObj.getM_strOldPosition()));
            		eleJSON.put("status", "0");
                	eleJSON.put("sus_Msg", "Success");
                	return new ResponseEntity<>(eleJSON , HttpStatus.OK);
	            }else{
	            	eleJSON.put("status", "-2");
	            	eleJSON.put("err_Msg", "Size out of bound");
	        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
	            }
            case 1:
            	MenuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
            	Menu menuObj = new Menu();
	            for (int i = 0; i < MenuList.size(); i++) {
	            	// The first menu whose id matches the control id, ignoring case, is taken as
	            	// the parent.
	            	if(MenuList.get(i).getMenuId().equalsIgnoreCase(designerObj.getControlid())){
	            		menuObj = MenuList.get(i);
	            		break;
	            	}
	            }
            	List<Menu> subMenuList = menuObj.getM_objSubMenuList();
	            if(subMenuList.size() >= Integer.parseInt(designerObj.getM_strOldPosition()) && subMenuList.size() >= Integer.parseInt(designerObj.getM_strNewPosition())){
	            	Menu subMenuObj = subMenuList.get(Integer.parseInt(designerObj.getM_strOldPosition()));
	            	Collections.swap(menuObj.getM_objSubMenuList(), Integer.parseInt(designerObj.getM_strNewPosition()), Integer.parseInt(designerObj.getM_strOldPosition()));
	            	eleJSON.put("status", "0");
		        	eleJSON.put("sus_Msg", "Success");
		        	return new ResponseEntity<>(eleJSON , HttpStatus.OK);
	            }else{
	            	eleJSON.put("status", "-2");
	            	eleJSON.put("err_Msg", "Size out of bound");
	        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
	            }
            	
            case 2:
            	MenuList = m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList();
            	menuObj = new Menu();
            	Menu subMenuObj = new Menu();
            	for (int i = 0; i < MenuList.size(); i++) {
            		menuObj = MenuList.get(i);
            		// Every top menu's sub menus are scanned for the control id. The found flag
            		// stops the outer loop at the first match.
            		for(int j = 0; j < menuObj.getM_objSubMenuList().size(); j++){
            			if(menuObj.getM_objSubMenuList().get(j).getMenuId().equalsIgnoreCase(designerObj.getControlid())){
            				found = true;
        	            	subMenuObj = menuObj.getM_objSubMenuList().get(j);
        	            	break;
        	            }
            		}
            		if(found)
            			break;
            	}
		        List<Menu> subChildMenuList = subMenuObj.getM_objSubMenuList();
            	if(subChildMenuList.size() >= Integer.parseInt(designerObj.getM_strOldPosition()) && subChildMenuList.size() >= Integer.parseInt(designerObj.getM_strNewPosition())){
            		Menu subChildMenuObj = subChildMenuList.get(Integer.parseInt(designerObj.getM_strOldPosition()));
            		Collections.swap(subMenuObj.getM_objSubMenuList(), Integer.parseInt(designerObj.getM_strNewPosition()), Integer.parseInt(designerObj.getM_strOldPosition()));
            		eleJSON.put("status", "0");
	            	eleJSON.put("sus_Msg", "Success");
	            	return new ResponseEntity<>(eleJSON , HttpStatus.OK);
	            }else{
	            	eleJSON.put("status", "-2");
	            	eleJSON.put("err_Msg", "Size out of bound");
	        		return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
	            }
            default:
            	eleJSON.put("status", "-2");
            	eleJSON.put("err_Msg", "OpType should be either 0,1 or 2");
            	// Any op type other than 0, 1 or 2 is a client error and returns 400.
            	return new ResponseEntity<>(eleJSON , HttpStatus.BAD_REQUEST);
            }
        } catch (Exception ex) {
        	// Parse errors and index errors from get or swap all end here with status -1 and the
        	// exception message.
        	eleJSON.put("status", "-1");
        	eleJSON.put("err_Msg", ex.getMessage());
            ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
                    "Exception in reorderMenuPosition IFormDesigner: reorderMenuPosition()..." + ex.getMessage(), ex);
    	    return new ResponseEntity<>(eleJSON , HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
