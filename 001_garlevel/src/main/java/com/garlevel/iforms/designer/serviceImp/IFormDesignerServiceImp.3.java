package com.garlevel.iforms.designer.serviceImp;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.json.JSONArray;
import java.io.Serializable;
import java.util.Collections;
import javax.servlet.http.HttpServletRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService , IFormXMLTags, Serializable {

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTemplateFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request, String type) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			String m_strFrameIndex = "";
			ERootControl rootcontrol = null;
			// A null designerInfo is tolerated here and selects the main root, unlike the other
			// methods, which dereference designerInfo directly.
			if (designerInfo != null && designerInfo.isSubForm()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			}

			IControl newframe;
			// Only "FF" forms pass the form type and form name to getNewEControl; all other forms
			// pass empty strings for both.
			if ("FF".equals(m_designerObj.getM_strFormType())) {
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF", m_designerObj.getM_strFormName());
			} else {
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
			}

			((EControl) newframe).setM_strControlLabel(newframe.getM_strControlLabel()
					+ ((Integer) m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame") - 1));
			// Action "4" is compared case-insensitively and marks the frame as a sub-form frame;
			// every other action, including null, clears the flag explicitly.
			if (m_designerObj.getStrAction() != null && m_designerObj.getStrAction().equalsIgnoreCase("4")) {
				((EFrameControl) newframe).setIsSubFormFrame(true);
			} else {
				((EFrameControl) newframe).setIsSubFormFrame(false);
			}

			// Inserting at index 0 shifts every existing frame up by one, so any frame index the
			// client still holds is now one too low; the response therefore always reports
			// frameIndex "0".
			rootcontrol.getM_arrFrameControls().add(0, newframe);
			m_strFrameIndex = "0";
			eleJSON.put("frameIndex", m_strFrameIndex);
			eleJSON.put("elem_type", "frame");
			eleJSON.put("id", newframe.getControlId());
			eleJSON.put("ColumnLayout", "4");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("style", new com.garlevel.json.JSONObject());

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addFrame IFormDesigner: addFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// The sub root is used when either the sub-form or the advance-listview flag is set;
			// only when both are false is the main root used.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}

			IControl eFrame;
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}

			// This walk descends frame, tab, sheet, then nested frame, but it changes nothing; the
			// nested frames are neither removed from the control map nor altered.
			if (eFrame.getM_arrEControls().size() > 0) {
				for (int Oframe = 0; Oframe < eFrame.getM_arrEControls().size(); Oframe++) {
					if (((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType()
							.equalsIgnoreCase("tab")) {
						ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Oframe);
						if (eTab.getM_arrTabSheetControls().size() > 0) {
							for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
								ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
								if (eSheet.getM_arrEControls().size() > 0) {
									for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++) {
										if (((IControl) eSheet.getM_arrEControls().get(sheet)).getControlType()
												.equalsIgnoreCase("frame")) {
											EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls()
													.get(sheet);
											if (tabFrameControl.getM_arrEControls().size() > 0) {
												for (int frame = 0; frame < tabFrameControl.getM_arrEControls()
														.size(); frame++) {
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// The id is captured before the list removal below, because afterwards the same index
			// points at the next frame, or is out of range.
			String frameId = ((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlId();
			// Both the control id and the custom control id are removed from the control map while
			// the frame is still in the list; both removals index it by the same position.
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(((IControl) rootcontrol.getM_arrFrameControls()
							.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlId());
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(((IControl) rootcontrol.getM_arrFrameControls()
							.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getM_objControlStyle()
							.getM_strCustomControlId());
			// List.remove(int) removes by position, and later frames shift down, so the client has
			// to renumber any frame indexes it keeps.
			rootcontrol.getM_arrFrameControls()
					.remove(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("id", frameId);
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteFrame IFormDesigner: deleteFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> updatePosition(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			// The check compares strings, so "1" and "01" count as different even though both
			// parse to the same position and the swap would then do nothing.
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
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			IControl objControl = null;
			// A swap exchanges only the two elements; the controls between the old and new
			// positions stay where they are. Both positions must be valid indexes in this frame.
			Collections.swap(eFrame.getM_arrEControls(), Integer.parseInt(designerInfo.getM_strNewPosition()),
					Integer.parseInt(designerInfo.getM_strOldPosition()));
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in updatePosition IFormDesigner: updatePosition()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> reorderTabSheetPosition(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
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
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			// Remove-then-insert moves one sheet and shifts the ones between. New position is
			// applied to the shortened list: moving sheet 0 to 2 in [A,B,C] gives [B,C,A].
			IControl objControl = (IControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strOldPosition()));
			tabControl.getM_arrTabSheetControls()
					.remove(Integer.parseInt(designerInfo.getM_strOldPosition()));
			tabControl.getM_arrTabSheetControls().add(Integer.parseInt(designerInfo.getM_strNewPosition()),
					objControl);
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in reorderTabSheetPosition IFormDesigner: reorderTabSheetPosition()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheet(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}

			IControl eFrame;
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));

			IControl econtrol = null;
			if (designerInfo.getM_strComboType().equalsIgnoreCase("listbox")) {
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					// This branch passes the form type where the other "FF" branches pass the form
					// name.
					econtrol = EControlUtility.getNewEControl("listbox", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF", m_designerObj.getM_strFormType());
				} else {
					// Non-"FF" forms first realign the element counter through fixElementCount and
					// only then allocate a new id; "FF" forms skip that step.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "listbox", "");
					econtrol = EControlUtility.getNewEControl("listbox", m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
				}
				econtrol.getM_objControlStyle().setCombotype("listbox");
			} else if (!m_designerObj.getM_strApplicationName().isEmpty()
					&& designerInfo.getM_strControlName().equalsIgnoreCase("doclist")
					&& m_designerObj.getM_objFormDef().getM_objMDMData().getSelectedTables().isEmpty()) {
				// do nothing
			} else {
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
				} else {
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),
							designerInfo.getM_strElementType(), designerInfo.getM_strControlName());
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(), "", "");
				}
			}
			// Frames keep their type label with the frame counter appended; any other control uses
			// its id as its label, except listView, whose label is reset to "listView".
			if (!(econtrol instanceof EFrameControl)) {
				if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView"))
					((EControl) econtrol).setM_strControlLabel("listView");
				else
					((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			} else
				((EControl) econtrol).setM_strControlLabel(econtrol.getM_strControlLabel()
						+ ((Integer) m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame") - 1));
			// Action "5" prefixes the id with the advanced list view column frame layout id and an
			// underscore, and the label then follows the prefixed id.
			if (m_designerObj.getStrAction() != null && "5".equals(m_designerObj.getStrAction())) {
				((EControl) econtrol).setM_strControlId(
						((EControl) m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId()
								+ "_" + ((EControl) econtrol).getM_strControlId());
				((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			}
			if ("frame".equalsIgnoreCase(designerInfo.getM_strElementType())) {
				((EControl) econtrol).setIsRendered(true);
			}

			// The position must be non-null, non-empty and not "-1" to be used, and must be
			// between 0 and the sheet size; otherwise the control is appended. The null test runs
			// last, so a null position is only reached after the empty and "-1" checks.
			if (designerInfo.isOnTop()) {
				tabSheetControl.getM_arrEControls().add(0, econtrol);
				eleJSON.put("frameIndex", "0");
			} else if (!"".equalsIgnoreCase(designerInfo.getPosition())
					&& !"-1".equalsIgnoreCase(designerInfo.getPosition()) && designerInfo.getPosition() != null) {
				tabSheetControl.getM_arrEControls().add(Integer.parseInt(designerInfo.getPosition()), econtrol);
				eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			} else {
				tabSheetControl.getM_arrEControls().add(econtrol);
				eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			}

			m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);
			// This is always the index of the last element, so after an insert at the top or at a
			// given position it does not give where the new control actually sits.
			String m_strTabSheetElementCount = tabSheetControl.getM_arrEControls().size() - 1 + "";
			eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("sheetIndex", designerInfo.getM_strSheetId());
			eleJSON.put("sheetElementIndex", m_strTabSheetElementCount);
			eleJSON.put("isSubForm", designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			if ("frame".equalsIgnoreCase(designerInfo.getM_strElementType())) {
				eleJSON.put("ColumnLayout", "4");
			}
			// Link labels and picklist textboxes report their control name as elem_type; custom
			// controls and all other types report their element type.
			if (("label".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "link".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| "CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
				if ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
				} else {
					eleJSON.put("elem_type", designerInfo.getM_strControlName());
				}
			} else {
				eleJSON.put("elem_type", designerInfo.getM_strElementType());
			}
			if ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName())) {
				// Picklist textboxes get their event entries in the response before the general
				// output step adds the remaining fields.
				framePicklistEventJson(eleJSON);
			}

			frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(),
					designerInfo.getM_strControlName(), econtrol);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
