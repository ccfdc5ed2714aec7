package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import javax.servlet.http.HttpServletRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable
{

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		// Every outcome answers with this one JSON object: it holds the new control's details on
		// success, and "status" "-1" with "err_Msg" on the handled failures.
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		// The value from the Authorization header is used here only to tag the error log.
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			// A null designer object means no designer session for this request. That gives 400
			// "Invalid Session" before any index is read.
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				// A null menu gives 400 "Invalid Step Index". Bad frame, element or sheet indexes
				// are not checked here: a non-numeric or out-of-range index throws and ends in the
				// 500 branch.
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					// The "headerframe" test ignores case. Both branches then treat the frame only
					// as an IControl, so header frames and plain frames are walked the same way.
					if (((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					// The element at this index must be a tab control and the sheet index must
					// name one of its sheets. Otherwise the casts throw and the request fails with
					// 500.
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					IControl econtrol = null;

					// For "FF" forms the new control's id is built with the "FF" marker and the
					// form name. All other form types pass empty strings.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
					} else {

						// This adjusts the element count on the form definition before a new
						// control is taken from its id counter map. Keep this order so the new id
						// is built from the adjusted count.
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(), designerInfo.getM_strControlName());

						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "", "");
					}

					// A control whose label is "listView" (any case) is set to exactly "listView".
					// Any other control takes its own id as its label, so labels match ids.
					if (!(econtrol instanceof EFrameControl)) {
						if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")) {
							((EControl) econtrol).setM_strControlLabel("listView");
						} else {
							((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
						}
					} else {
						// frames are labelled with the number taken from the frame counter
						((EControl) econtrol).setM_strControlLabel(econtrol.getM_strControlLabel()
								+ (((Integer) (m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame"))).intValue() - 1));
					}

					// The control is added to the sheet's list and keyed by id in the form's
					// control map. Both must stay in step so later deletes by index and by id find
					// it.
					tabSheetControl.getM_arrEControls().add(econtrol);
					(m_designerObj.getM_objFormDef().getHmcontrols()).put(econtrol.getControlId(), econtrol);
					// This is the zero-based position of the control just appended. For example,
					// if the sheet now holds 4 controls, it is "3".
					String m_strTabSheetElementCount = tabSheetControl.getM_arrEControls().size() - 1 + "";
					eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("sheetElementIndex", m_strTabSheetElementCount);
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());
					// This adds type-specific fields to the reply once the common index fields are
					// in place.
					frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(), designerInfo.getM_strControlName(), econtrol);
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			// Any exception, including a bad index or a failed cast, lands here. It is reported as
			// 500 with the exception message.
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addNewElementToTabSheet IFormDesigner: addNewElementToTabSheet()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					// The sheet element at this index must be a frame; any other control makes the
					// cast throw, giving a 500.
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					IControl econtrol = null;

					// This uses the same id rule as adding straight to a sheet: "FF" forms carry
					// the form name, and other forms fix the element count first.
					if ("FF".equals(m_designerObj.getM_strFormType())) {
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
					} else {
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(), designerInfo.getM_strControlName());
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),
								designerInfo.getM_strControlName(), "", "");
					}

					// This method has no frame-specific labelling. Every new control is labelled
					// "listView" or with its own id.
					if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")) {
						((EControl) econtrol).setM_strControlLabel("listView");
					} else {
						((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
					}
					frameControl.getM_arrEControls().add(econtrol);
					(m_designerObj.getM_objFormDef().getHmcontrols()).put(econtrol.getControlId(), econtrol);
					// This is the zero-based index of the control inside the sheet frame. For
					// example, a frame that now holds 2 controls gives "1".
					String m_strSheetElementFrameId = frameControl.getM_arrEControls().size() - 1 + "";
					eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("sheetFrameElementIndex", m_strSheetElementFrameId);
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
					eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
					eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());
					frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(), designerInfo.getM_strControlName(), econtrol);
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addNewElementToTabSheetFrame IFormDesigner: addNewElementToTabSheetFrame()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);

			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					// The id is read before the element is removed. After removal the same index
					// points to the next element, or past the end.
					String controlName = ((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()))).getControlId();
					(m_designerObj.getM_objFormDef().getHmcontrols()).remove(((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex())))
							.getControlId());
					(m_designerObj.getM_objFormDef().getHmcontrols()).remove(((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex())))
							.getM_objControlStyle().getM_strCustomControlId());
					// This removes by position (int index), not by object. It must come after both
					// map removals, which look the control up through this index.
					eFrame.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strElementIndex()));
					// The frame's new size is read here but not returned; the reply echoes the
					// index that was sent.
					String.valueOf(eFrame.getM_arrEControls().size());
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("elementId", controlName);
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("status", "0");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			// Deletes also set "status" "-1" on exceptions. The add methods set only "err_Msg".
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElement IFormDesigner: deleteElement()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					// This only inspects a frame held in the sheet. Its child controls stay in the
					// control map; only the frame's own id and custom id are removed below.
					if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()))).getControlType().equalsIgnoreCase("frame")) {
						EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
						if (tabFrameControl.getM_arrEControls().size() > 0) {
							for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {
							}
						}
					}
					IControl objCtrlToDelete = null;

					// The id is captured before the map and list removals, for the same reason as
					// in deleteElementInStep.
					String controlName = ((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()))).getControlId();
					m_designerObj.getM_objFormDef().getHmcontrols()
							.remove(((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()))).getControlId());
					// The control is also unregistered under its style's custom control id, so
					// lookups by either key stop finding it.
					m_designerObj.getM_objFormDef().getHmcontrols().remove(((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId())))
							.getM_objControlStyle().getM_strCustomControlId());
					// Controls after this index in the sheet shift down by one. Index values the
					// caller already holds for them become stale.
					tabSheetControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("sheetElementId", controlName);
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					eleJSON.put("sheetElementIndex", designerInfo.getM_strSheetElementId());
					eleJSON.put("status", "0");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				}
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Step Index");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElementFromSheet IFormDesigner: deleteElementFromSheet()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null) {
				Menu menuObj = getMenuObject(designerInfo, m_designerObj);
				if (menuObj != null) {
					IControl eFrame;
					if (((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
					}
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
					// The sheet element must be a frame, or the cast throws and the request fails
					// with 500.
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					IControl objCtrlToDelete = null;
					// The id is taken before removal. Both map entries, plain id and custom
					// control id, are removed before the list entry, because each lookup goes
					// through the index.
					String controlName = ((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()))).getControlId();
					m_designerObj.getM_objFormDef().getHmcontrols()
							.remove(((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()))).getControlId());
					m_designerObj.getM_objFormDef().getHmcontrols()
							.remove(((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()))).getM_objControlStyle()
									.getM_strCustomControlId());
					// Later controls in the sheet frame shift down one place after this removal.
					frameControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("sheetFrameElementId", controlName);
					eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
					eleJSON.put("sheetId", designerInfo.getM_strSheetId());
					// The reply keys differ from those of the other delete methods. The caller
					// reads this sheet element index under the key "sheetFraneId".
					eleJSON.put("sheetFraneId", designerInfo.getM_strSheetElementId());
					eleJSON.put("sheetFrameElementIndex", designerInfo.getM_strSheetFrameElementIndex());
					eleJSON.put("status", "0");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
				} else {
					eleJSON.put("status", "-1");
					eleJSON.put("err_Msg", "Invalid Step Index");
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
				}
			} else {
				eleJSON.put("status", "-1");
				eleJSON.put("err_Msg", "Invalid Session");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteElementFromSheetFrame IFormDesigner: deleteElementFromSheetFrame()..." + ex.getMessage(), ex);

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
}
