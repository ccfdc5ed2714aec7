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
import javax.servlet.http.HttpServletRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControl(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		// The cabinet name is only used to tag error log entries.
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are built on the sub root control, and all other
			// forms on the main root. Every index in the request is resolved against the root
			// chosen here.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrames = null;
			// A top level frame is either a header frame or a plain frame. Both are read through
			// IControl here, and the cast depends on the control type. A non numeric or out of
			// range index throws and ends up as a 500 response.
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrames = eHeaderFrame;
			} else {
				eFrames = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			// The element at the element index must be a tab control, or the cast throws and the
			// request fails.
			ETabControl tabControl = (ETabControl) eFrames.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			IControl tabSheetControl = null;
			if ("FF".equals(m_designerObj.getM_strFormType())) {
				tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
						m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(),
						"FF", m_designerObj.getM_strFormName());
			} else {
				// Non "FF" forms first realign the form's element counter for this type and name,
				// so that the id generated next comes from the current count. "FF" forms instead
				// pass the form type and form name to the generator.
				IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(),
						designerInfo.getM_strControlName());
				tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
						m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(), "",
						"");
			}
			((ETabSheetControl) tabSheetControl)
					.setSheetIndex(String.valueOf(tabControl.getM_arrTabSheetControls().size()));
			((ETabSheetControl) tabSheetControl).setM_strControlLabel(((ETabSheetControl) tabSheetControl).getM_strControlId());
			// Action "5" builds controls inside an advanced list view column layout, so the new id
			// is prefixed with that layout's id and an underscore. For example, layout "col1" and
			// generated id "tab2" give "col1_tab2". The label is reset afterwards so it follows
			// the prefixed id.
			if(m_designerObj.getStrAction() != null &&  "5".equals(m_designerObj.getStrAction())){
				((EControl) tabSheetControl).setM_strControlId(((EControl)m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId()+"_"+((EControl) tabSheetControl).getM_strControlId());
				((ETabSheetControl) tabSheetControl).setM_strControlLabel(((EControl) tabSheetControl).getM_strControlId());
			}
			// Only one sheet is rendered at a time: every existing sheet is switched off and the
			// new one is switched on, so the designer shows the sheet just added.
			for (IControl objSheet : tabControl.getM_arrTabSheetControls()) {
				((ETabSheetControl) objSheet).setM_bRenderTabSheet(false);
			}
			((ETabSheetControl) tabSheetControl).setM_bRenderTabSheet(true);
			tabControl.getM_arrTabSheetControls().add(tabSheetControl);
			// The control map is keyed by control id, so the id must be final, including any
			// prefix, before the control is put here.
			m_designerObj.getM_objFormDef().getHmcontrols().put(tabSheetControl.getControlId(), tabSheetControl);
			// After the append this is the same value that was given to setSheetIndex, the last
			// position in the list.
			String m_currentTabIndex = String.valueOf(tabControl.getM_arrTabSheetControls().size() - 1);
			com.garlevel.json.JSONObject iconJSON = new com.garlevel.json.JSONObject();
			iconJSON.put("name", "");
			iconJSON.put("file", "");
			eleJSON.put("id", ((EControl) tabSheetControl).getM_strControlId());
			eleJSON.put("elem_type", designerInfo.getM_strElementType());
			eleJSON.put("sheetIndex", m_currentTabIndex);
			eleJSON.put("tabChildName", ((EControl) tabSheetControl).getM_strControlId());
			// A new sheet starts with no children, a four column layout and an empty icon.
			eleJSON.put("ColumnLayout", "4");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("icon", iconJSON);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addTabSheetControl IFormDesigner: addTabSheetControl()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are resolved against the sub root control; all
			// other forms use the main root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrames = null;
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrames = eHeaderFrame;
			} else {
				eFrames = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrames.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			// The request indexes the path root frame, tab, sheet, then sheet frame. Each index is
			// parsed from a string and must be within range.
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));
			EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			IControl econtrol = null;
			if (designerInfo.getM_strComboType().equalsIgnoreCase("listbox")) {
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					econtrol = EControlUtility.getNewEControl("listbox",
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "FF",
							m_designerObj.getM_strFormName());
				} else {
					// Non "FF" forms first realign the element counter before an id is generated.
					// "FF" forms pass the form type and name to the generator instead.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), "listbox", "");
					econtrol = EControlUtility.getNewEControl("listbox",
							m_designerObj.getM_objFormDef().getControlIdCounterMap(), "", "", "");
				}
				// The combo type on the style is what marks this control as a list box rather than
				// a plain combo.
				econtrol.getM_objControlStyle().setCombotype("listbox");
			} else if (m_designerObj.getM_strApplicationName().isEmpty()
					|| !designerInfo.getM_strControlName().equalsIgnoreCase("doclist")
					|| !m_designerObj.getM_objFormDef().getM_objMDMData().getSelectedTables().isEmpty()) {
				// a doclist inside an application needs selected tables; otherwise no control is created
				if ("FF".equals(m_designerObj.getM_strFormType())) {
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
							m_designerObj.getM_objFormDef().getControlIdCounterMap(),
							designerInfo.getM_strControlName(), "FF", m_designerObj.getM_strFormName());
				} else {
					// Non "FF" forms first realign the element counter before an id is generated.
					// "FF" forms pass the form type and name to the generator instead.
					IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(), designerInfo.getM_strElementType(),
							designerInfo.getM_strControlName());
					econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(),
							m_designerObj.getM_objFormDef().getControlIdCounterMap(),
							designerInfo.getM_strControlName(), "", "");
				}
			}
			// A control whose generated label is "listView" keeps that fixed label; every other
			// control starts with its id as its label.
			if(((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("listView")){
				((EControl) econtrol).setM_strControlLabel("listView");
			}else {
				((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			}
			// Action "5" prefixes the id with the advanced list view column layout's id, as in
			// "col1_text3". The label is set again so it matches the prefixed id.
			if(m_designerObj.getStrAction() !=null && "5".equals(m_designerObj.getStrAction())){
				((EControl) econtrol).setM_strControlId(((EControl)m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId()+"_"+((EControl) econtrol).getM_strControlId());
				((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
			}
			frameControl.getM_arrEControls().add(econtrol);
			// The control map is keyed by control id, so the id must be final, including any
			// prefix, before the control is put here.
			m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);
			// This is the zero based position of the new control inside the sheet frame, i.e. the
			// list size after the append minus one.
			String m_strSheetElementFrameId = frameControl.getM_arrEControls().size() - 1 + "";

			eleJSON.put("id", ((EControl) econtrol).getM_strControlId());
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("sheetIndex", designerInfo.getM_strSheetId());
			eleJSON.put("sheetElementIndex", designerInfo.getM_strSheetElementId());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("sheetFrameElementIndex", m_strSheetElementFrameId);
			eleJSON.put("isSubForm", designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			// Links and picklists report their control name as elem_type, while custom controls
			// and all other elements report their element type.
			if (("label".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "link".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
							&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))
					|| ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType()))) {
				if ("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType())) {
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
				} else {
					eleJSON.put("elem_type", designerInfo.getM_strControlName());
				}
			} else {
				eleJSON.put("elem_type", designerInfo.getM_strElementType());
			}
			// Picklists get extra event entries in the response before the common element output
			// is added.
			if ("textbox".equalsIgnoreCase(designerInfo.getM_strElementType())
					&& "picklist".equalsIgnoreCase(designerInfo.getM_strControlName())) {
				this.framePicklistEventJson(eleJSON);
			}
			this.frameOutputJSONforAddElement(eleJSON, designerInfo.getM_strElementType(),
					designerInfo.getM_strControlName(), econtrol);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner",
					"Exception in addNewElementToTabSheetFrame IFormDesigner: addNewElementToTabSheetFrame()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheet(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are resolved against the sub root control; all
			// other forms use the main root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrames = null;
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrames = eHeaderFrame;
			} else {
				eFrames = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrames.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));
			if (((IControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId()))).getControlType()
							.equalsIgnoreCase("frame")) {
				EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
				if (tabFrameControl.getM_arrEControls().size() > 0) {
					for (int i = 0; i < tabFrameControl.getM_arrEControls().size(); i++) {
					}
				}
			}
			IControl objCtrlToDelete = null;
			// The id is read before the removal because the response reports which control was
			// deleted, not just its position.
			String controlName = ((IControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId()))).getControlId();
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(((IControl) tabSheetControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetElementId()))).getControlId());
			// A custom control is also registered in the form's control map under its style's
			// custom control id, so that entry is dropped along with the control's own id.
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(((IControl) tabSheetControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetElementId()))).getM_objControlStyle()
									.getM_strCustomControlId());
			// Both map removals above must run before this line, because they read the control
			// through the same index; once it is removed, the index points at the next sibling or
			// is out of range.
			tabSheetControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("sheetElementId", controlName);
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			eleJSON.put("sheetElementIndex", designerInfo.getM_strSheetElementId());

			// Status "0" marks success; the catch block returns "-1" with a 500 response.
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner",
					"Exception in deleteElementFromSheet IFormDesigner: deleteElementFromSheet()..." + ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrame(IFormDesignerInfoDto designerInfo,
			HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
			ERootControl rootcontrol = null;
			// Sub forms and advanced list views are resolved against the sub root control; all
			// other forms use the main root.
			if (!designerInfo.isSubForm() && !designerInfo.isAdvanceListview()) {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
			} else {
				rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
			}
			IControl eFrames = null;
			if (((IControl) rootcontrol.getM_arrFrameControls()
					.get(Integer.parseInt(designerInfo.getM_strFrameIndex())))
							.getControlType().equalsIgnoreCase("headerframe")) {
				EHeaderFrameControl eHeaderFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				eFrames = eHeaderFrame;
			} else {
				eFrames = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			ETabControl tabControl = (ETabControl) eFrames.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetId()));
			EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
			IControl objCtrlToDelete = null;
			// The id is read before the removal because the response reports which control was
			// deleted, not just its position.
			String controlName = ((IControl) frameControl.getM_arrEControls()
					.get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()))).getControlId();
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(((IControl) frameControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()))).getControlId());
			// A custom control is also registered in the form's control map under its style's
			// custom control id, so that entry is dropped along with the control's own id.
			m_designerObj.getM_objFormDef().getHmcontrols()
					.remove(((IControl) frameControl.getM_arrEControls()
							.get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()))).getM_objControlStyle()
									.getM_strCustomControlId());
			// Both map removals above must run before this line, because they read the control
			// through the same index; once it is removed, the index points at the next sibling or
			// is out of range.
			frameControl.getM_arrEControls().remove(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("sheetFrameElementId", controlName);
			eleJSON.put("elementIndex", designerInfo.getM_strElementIndex());
			eleJSON.put("sheetId", designerInfo.getM_strSheetId());
			eleJSON.put("sheetFrameId", designerInfo.getM_strSheetElementId());
			eleJSON.put("sheetFrameElementIndex", designerInfo.getM_strSheetElementId());
			// Status "0" marks success; the catch block returns "-1" with a 500 response.
			eleJSON.put("status", "0");
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			eleJSON.put("status", "-1");
			ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner",
					"Exception in deleteElementFromSheetFrame IFormDesigner: deleteElementFromSheetFrame()..."
							+ ex.getMessage(),
					ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
