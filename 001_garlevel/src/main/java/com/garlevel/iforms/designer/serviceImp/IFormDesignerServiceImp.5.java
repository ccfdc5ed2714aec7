package com.garlevel.iforms.designer.serviceImp;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.nav.Navigation;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.json.JSONArray;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

	private boolean treeNameType = true;

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updateTabElementPosition(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			// Equal old and new positions short-circuit with status -1 but HTTP 200, so callers
			// must read the status field rather than the HTTP code. The comparison is on the raw
			// strings, so "2" and "02" are treated as different positions.
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}

			ERootControl rootcontrol = null;
			// The main root is used only when the request is neither a sub form nor an advanced
			// list view; either flag switches all index lookups below to the sub root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame;
			// Every index in the DTO arrives as a string and is parsed here, so a non-numeric
			// value raises NumberFormatException and ends in the catch with HTTP 500.
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			// The element at this index must be a tab control; any other control type fails the
			// cast and reaches the catch.
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
			// Collections.swap exchanges the two controls and leaves the rest untouched, so moving
			// an element from 0 to 3 in [A,B,C,D] gives [D,B,C,A], not a shift. Either index out
			// of range throws IndexOutOfBoundsException, which the catch turns into a -1 status.
			Collections.swap(tabSheetControl.getM_arrEControls(), Integer.parseInt(designerInfo.getM_strNewPosition()), Integer.parseInt(designerInfo.getM_strOldPosition()));
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in updateTabElementPosition IFormDesigner: updateTabElementPosition()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updateTabFrameElementPosition(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			if (designerInfo.getM_strOldPosition().equals(designerInfo.getM_strNewPosition())) {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Position not updated");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			ERootControl rootcontrol = null;
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
			// The sheet element must be a plain frame control; a header frame or any other type
			// fails this cast.
			EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			// Same pairwise swap as for a tab sheet, applied one level deeper, inside a frame
			// control that sits on the tab sheet at the sheet element index.
			Collections.swap(tabFrameControl.getM_arrEControls(), Integer.parseInt(designerInfo.getM_strNewPosition()), Integer.parseInt(designerInfo.getM_strOldPosition()));
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in updateTabFrameElementPosition IFormDesigner: updateTabFrameElementPosition()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/* Get table list array */
	public org.json.simple.JSONArray frameTableListJson(HttpServletRequest request, String formId) {
		org.json.simple.JSONArray tableListArr = new org.json.simple.JSONArray();
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObjFromId(request, formId);

			HashMap<String, DataObject> tableList = m_designerObj.getTableList();
			// With no live table list the stored backup array is returned as is, so the counting
			// and filtering below never apply to it.
			if (tableList.isEmpty()) {
				return m_designerObj.getTableListBackup();
			}

			int count = 1;
			for (Map.Entry<String, DataObject> table : tableList.entrySet()) {
				DataObject tableObj = table.getValue();
				if (tableObj.isMapped()) {
					// Data objects of type "P" are left out, as are unmapped ones.
					if (!tableObj.getDataObjectType().equalsIgnoreCase("P")) {
						String[] treeNameArray = tableObj.getTreeName().split("\\.");
						JSONObject dataobjJson = new JSONObject();
						JSONObject tableJson = new JSONObject();
						// A tree name without a dot marks a top-level table. The one matching the
						// application parent table goes under the key "parenttable"; the others
						// get numbered keys.
						if (treeNameArray.length == 1 && !m_designerObj.getApplicationParentTable().isEmpty() && tableObj.getTableName().equalsIgnoreCase(m_designerObj.getApplicationParentTable())) {
							tableJson.put("name", tableObj.getTableName());
							// When treeNameType is false the alias name overwrites the table name
							// just stored. The field is set to true and never changed here.
							if (!this.treeNameType) {
								tableJson.put("name", tableObj.getTableAliasName());
							}
							tableJson.put("id", tableObj.getTableId());
							dataobjJson.put("parenttable", tableJson);
							tableListArr.add(dataobjJson);
						} else if (treeNameArray.length == 1) {
							tableJson.put("name", tableObj.getTableName());
							if (!this.treeNameType) {
								tableJson.put("name", tableObj.getTableAliasName());
							}
							tableJson.put("id", tableObj.getTableId());
							// The counter rises only for non-parent tables, so keys run
							// dataobject_id1, dataobject_id2, ... in HashMap iteration order,
							// which is not guaranteed to be stable.
							dataobjJson.put("dataobject_id" + count, tableJson);
							tableListArr.add(dataobjJson);
							count++;
						}
					}
				}
			}
		} catch (Exception ex) {
			// Errors are only logged, and whatever entries were gathered before the failure are
			// still returned.
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in frameTableListJson IFormDesignerImp: frameTableListJson()..." + ex.getMessage(), ex);
		}
		return tableListArr;
	}

	@Override
	public ResponseEntity<JSONObject> addControlsFromDO(com.garlevel.json.JSONObject dataObject, HttpServletRequest request) {
		JSONObject responseJSON = new JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, null);
			ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			/* add a new frame when none is given */
			String frameIndex = String.valueOf(dataObject.get("frameIndex"));
			// A frame index of "-1" creates a frame first, and every child is then placed in that
			// new frame.
			if ("-1".equalsIgnoreCase(frameIndex)) {
				com.garlevel.json.JSONObject frameJson = this.addFrame(null, request).getBody();
				frameIndex = String.valueOf(frameJson.get("frameIndex"));
			}
			responseJSON.put("frameIndex", frameIndex);
			// A frame index that points past the root's frame list throws here, before any child
			// is added.
			responseJSON.put("id", rootcontrol.getM_arrFrameControls().get(Integer.parseInt(frameIndex)).getControlId());
			responseJSON.put("ColumnLayout", "3");
			responseJSON.put("Style", new com.garlevel.json.JSONObject());
			ArrayList inputChildrenArray = new ArrayList<>();
			// The children are expected as a list of maps, each with an "elem_type" entry. A
			// missing key yields the string "null", because String.valueOf is applied to it.
			inputChildrenArray = (ArrayList) dataObject.get("children");
			ArrayList outputChildrenArray = new ArrayList<>();

			for (int i = 0; i < inputChildrenArray.size(); i++) {
				IFormDesignerInfoDto designerInfo = new IFormDesignerInfoDto();
				/* add element on that frame */
				designerInfo.setM_strElementType(String.valueOf(((LinkedHashMap) inputChildrenArray.get(i)).get("elem_type")));
				designerInfo.setM_strFrameIndex(frameIndex);
				com.garlevel.json.JSONObject eleOutputJSON = new com.garlevel.json.JSONObject();
				// Each child goes through addElement on its own, so a child that fails leaves its
				// error body in the output list while the others are still added.
				eleOutputJSON = this.addElement(designerInfo, request).getBody();
				outputChildrenArray.add(eleOutputJSON);
			}
			responseJSON.put("children", outputChildrenArray);
			return new ResponseEntity<JSONObject>(responseJSON, HttpStatus.OK);
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addControlsFromDO DesigneController addControlsFromDO()..." + e.getMessage(), e);
			// On failure the partly filled response is returned, and frames or elements created
			// earlier in the call stay in the session form.
			return new ResponseEntity<JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addWizardElement(IFormDesignerInfoDto designerInfo, com.garlevel.json.JSONObject eleJSON, HttpServletRequest request) {
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			// Starting a wizard replaces the form's navigation with a new, empty Navigation, which
			// drops all steps and menus added before.
			m_designerObj.getM_objFormDef().setM_objNav(new Navigation());
			eleJSON.put("id", "wizard");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("style", new org.json.simple.JSONObject());
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addWizardElement..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu objMenu = new Menu();
				objMenu.setM_bSubMenu(false);
				// The menu joins the navigation list before it gets an id. The index reported
				// below is therefore size minus one, the position of this menu.
				m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().add(objMenu);
				String elementType = designerInfo.getM_strElementType();
				com.garlevel.json.JSONObject subeleJSON = new com.garlevel.json.JSONObject();
				subeleJSON.put("file", "");
				subeleJSON.put("name", "");
				eleJSON.put("controlName", designerInfo.getM_strControlName());
				eleJSON.put("elem_type", elementType);
				eleJSON.put("style", new com.garlevel.json.JSONObject());
				eleJSON.put("icon", subeleJSON);
				eleJSON.put("children", new org.json.simple.JSONArray());
				eleJSON.put("ColumnLayout", "4");
				eleJSON.put("status", "0");
				if (elementType.equalsIgnoreCase("MainMenu")) {
					// fixElementCount runs before the counter is read so that the generated id
					// follows the counter it keeps. The counter is then raised by one, so the next
					// menu gets the next number; for example, a counter of 3 gives "MainMenu3" and
					// leaves 4.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "MainMenu", "");
					String menuId = "MainMenu" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("MainMenu");
					eleJSON.put("id", menuId);
					objMenu.setMenuId(menuId);
					m_designerObj.getM_objFormDef().getControlIdCounterMap().put("MainMenu", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("MainMenu") + 1);
					eleJSON.put("MainMenuIndex", m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size() - 1);
				} else {
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "Step", "");
					String stepId = "Step" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("Step");
					eleJSON.put("id", stepId);
					objMenu.setMenuId(stepId);

					m_designerObj.getM_objFormDef().getControlIdCounterMap().put("Step", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("Step") + 1);
					eleJSON.put("StepIndex", m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size() - 1);
					// Only steps are registered in the control map; main menus are not.
					m_designerObj.getM_objFormDef().getHmcontrols().put(stepId, objMenu);
				}
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			eleJSON.put("status", "-1");
			eleJSON.put("error", "Invalid session");
			// A null designer object answers HTTP 400 here, while addSubStep answers HTTP 200 for
			// the same case.
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addStep IFormDesigner: addStep()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addSubStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu subMenu = new Menu();
				subMenu.setM_bSubMenu(false);
				int step = Integer.parseInt(designerInfo.getM_strStepIndex());
				int subStep = -1;
				// The step index has to address an existing top-level menu. If not, nothing is
				// added and status -1 is sent with HTTP 200.
				if (step >= 0 && step < m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size()) {
					Menu objMenu = (Menu) m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(step);
					// Once one child is added, the parent is flagged as having a sub menu. The new
					// child itself is always created with the flag false.
					objMenu.setM_bSubMenu(true);
					objMenu.getM_objSubMenuList().add(subMenu);
					// The sub index is the child's position in the parent's list; for example, a
					// third child gives 2.
					subStep = objMenu.getM_objSubMenuList().size() - 1;
					String elementType = designerInfo.getM_strElementType();
					com.garlevel.json.JSONObject subeleJSON = new com.garlevel.json.JSONObject();
					subeleJSON.put("file", "");
					subeleJSON.put("name", "");

					eleJSON.put("elem_type", elementType);
					eleJSON.put("style", new com.garlevel.json.JSONObject());
					eleJSON.put("icon", subeleJSON);
					eleJSON.put("children", new org.json.simple.JSONArray());
					eleJSON.put("ColumnLayout", "4");
					eleJSON.put("status", "0");
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					if (elementType.equalsIgnoreCase("SubMenu")) {
						eleJSON.put("MainMenuIndex", step);
						eleJSON.put("SubMenuIndex", subStep);
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "SubMenu", "");
						String subMenuId = "SubMenu" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubMenu");
						eleJSON.put("id", subMenuId);
						subMenu.setMenuId(subMenuId);
						m_designerObj.getM_objFormDef().getControlIdCounterMap().put("SubMenu", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubMenu") + 1);
					} else {
						eleJSON.put("StepIndex", step);
						eleJSON.put("SubStepIndex", subStep);
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "SubStep", "");
						String subStepId = "SubStep" + m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubStep");
						eleJSON.put("id", subStepId);
						subMenu.setMenuId(subStepId);
						m_designerObj.getM_objFormDef().getControlIdCounterMap().put("SubStep", m_designerObj.getM_objFormDef().getControlIdCounterMap().get("SubStep") + 1);
						// As with top-level entries, only sub steps go into the control map; sub
						// menus are not registered.
						m_designerObj.getM_objFormDef().getHmcontrols().put(subStepId, subMenu);
					}
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "parent menu does not exist");
				}
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
			}
			eleJSON.put("status", "-1");
			eleJSON.put("error", "Invalid session");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addSubStep IFormDesigner: addSubStep()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
