package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.TileGroup;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {
	
	private String m_strFormName = "New Form";
	private String m_strFrameIndex = "";
	private String m_strElementIndex = "";
	private String m_strElementType = "";
	private FormDef m_objFormDef;
	private String m_strErrorMsg = "";
	private boolean m_bError = false;
	private String m_strFormType = "";
	private String m_strElementCount;
	private String m_strSheetId;
	private String m_strSheetElementId;
	private String m_strTabSheetElementId="0";
	private String m_strTabSheetElementCount ="0";
	private String m_currentTabIndex="0";
	private String m_strAction = "";
	private String m_currentGroupJSON = "";
	private String m_currentTileGroupJSON = "";
	private String m_strCurrentGroupId = "";
	private String m_strCurrentTileGroupId = "";
	private IControl m_objAdvancedListViewColumnFrameLayoutObject = null;
	private String m_strControlName = "";
	
	
	private void removeSelectedGroup() {
		if (!("").equals(m_strCurrentGroupId)) {
			LinkedHashMap<String, String> hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef
					.getObjGroupInfoMap().get(m_strCurrentGroupId);
			ERootControl rootcontrol = (ERootControl) (m_objFormDef
					.getM_objRootControl());
			IControl eFrame = null;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex))).getControlType()
					.equals("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			if (!("").equals(m_strElementIndex)) {
				String controlType = ((IControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex))).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame
							.getM_arrEControls().get(
									Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
							.getM_arrTabSheetControls().get(
									Integer.parseInt(m_strSheetId));
					if (Integer.parseInt(m_strSheetElementId) < tabSheetControl
							.getM_arrEControls().size()) {
						if (((IControl) tabSheetControl.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId)))
								.getControlType().equalsIgnoreCase("frame")) {
							eFrame = (IControl) tabSheetControl
									.getM_arrEControls().get(
											Integer.parseInt(m_strSheetElementId));
							for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
								if (m_strCurrentGroupId
										.equals(((IControl) eFrame
												.getM_arrEControls().get(i))
												.getM_strGroupId())) {
									((EControl) eFrame.getM_arrEControls().get(i))
											.setM_strGroupId("");
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbGroupFirstCtrl(false);
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbGroupLastCtrl(false);
								}
							}
						} else {
							eFrame = tabSheetControl;
							for (int i = 0; i < tabSheetControl
									.getM_arrEControls().size(); i++) {
								if (m_strCurrentGroupId
										.equals(((IControl) tabSheetControl
												.getM_arrEControls().get(i))
												.getM_strGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupLastCtrl(false);
								}
							}
						}
					} else {
						for (int i = 0; i < tabSheetControl.getM_arrEControls()
								.size(); i++) {
							if (!((IControl) tabSheetControl.getM_arrEControls()
									.get(i)).getControlType()
									.equalsIgnoreCase("frame")) {
								if (m_strCurrentGroupId.equals(((IControl) tabSheetControl
										.getM_arrEControls().get(i))
										.getM_strGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupLastCtrl(false);
								}
							}
						}
					}
				} else {
					for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
						if (!((IControl) eFrame.getM_arrEControls().get(i))
								.getControlType().equalsIgnoreCase("frame")) {
							if (m_strCurrentGroupId
									.equals(((IControl) eFrame.getM_arrEControls()
											.get(i)).getM_strGroupId())) {
								((EControl) eFrame.getM_arrEControls().get(i))
										.setM_strGroupId("");
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbGroupFirstCtrl(false);
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbGroupLastCtrl(false);
							}
						}
					}
				}
			}
			if (hmgroupInfo != null) {
				Set set = hmgroupInfo.entrySet();
				Iterator itr = set.iterator();
				while (itr.hasNext()) {
					Map.Entry entry = (Map.Entry) itr.next();
					String controlId = entry.getKey().toString();
					for (IControl controls : eFrame.getM_arrEControls()) {

						if (controls.getControlId().equals(controlId)) {
							EControl groupCtrl = (EControl) controls;
							groupCtrl.setbGroupFirstCtrl(false);
							groupCtrl.setM_strGroupId("");
							groupCtrl.setbGroupLastCtrl(false);
							break;
						}
					}
				}
			}
			m_objFormDef.getObjGroupInfoMap().remove(m_strCurrentGroupId);

			m_currentGroupJSON = "";
			m_strCurrentGroupId = "";
		}else if(!("").equals(m_strCurrentTileGroupId)){
			TileGroup hmgroupInfo = (TileGroup) m_objFormDef.getM_objTileGroupInfoMap().get(m_strCurrentTileGroupId);
			ERootControl rootcontrol = (ERootControl) (m_objFormDef.getM_objRootControl());
			IControl eFrame = null;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex))).getControlType()
					.equals("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			if (!("").equals(m_strElementIndex)) {
				String controlType = ((IControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex))).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame
							.getM_arrEControls().get(
									Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
							.getM_arrTabSheetControls().get(
									Integer.parseInt(m_strSheetId));
					if (Integer.parseInt(m_strSheetElementId) < tabSheetControl
							.getM_arrEControls().size()) {
						if (((IControl) tabSheetControl.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId)))
								.getControlType().equalsIgnoreCase("frame")) {
							eFrame = (IControl) tabSheetControl
									.getM_arrEControls().get(
											Integer.parseInt(m_strSheetElementId));
							for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
								if (m_strCurrentTileGroupId
										.equals(((IControl) eFrame
												.getM_arrEControls().get(i))
												.getM_strTileGroupId())) {
									((EControl) eFrame.getM_arrEControls().get(i))
											.setM_strTileGroupId("");
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbTileGroupFirstCtrl(false);
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbTileGroupLastCtrl(false);
								}
							}
						} else {
							eFrame = tabSheetControl;
							for (int i = 0; i < tabSheetControl
									.getM_arrEControls().size(); i++) {
								if (m_strCurrentTileGroupId
										.equals(((IControl) tabSheetControl
												.getM_arrEControls().get(i))
												.getM_strTileGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strTileGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupLastCtrl(false);
								}
							}
						}
					} else {
						for (int i = 0; i < tabSheetControl.getM_arrEControls()
								.size(); i++) {
							if (!((IControl) tabSheetControl.getM_arrEControls()
									.get(i)).getControlType()
									.equalsIgnoreCase("frame")) {
								if (m_strCurrentTileGroupId.equals(((IControl) tabSheetControl
										.getM_arrEControls().get(i))
										.getM_strTileGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strTileGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupLastCtrl(false);
								}
							}
						}
					}
				} else {
					for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
						if (!((IControl) eFrame.getM_arrEControls().get(i))
								.getControlType().equalsIgnoreCase("frame")) {
							if (m_strCurrentTileGroupId
									.equals(((IControl) eFrame.getM_arrEControls()
											.get(i)).getM_strTileGroupId())) {
								((EControl) eFrame.getM_arrEControls().get(i))
										.setM_strTileGroupId("");
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbTileGroupFirstCtrl(false);
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbTileGroupLastCtrl(false);
							}
						}
					}
				}
			}
			
			m_objFormDef.getM_objTileGroupInfoMap().remove(m_strCurrentTileGroupId);
			m_currentTileGroupJSON = "";
			m_strCurrentTileGroupId = "";
		}
	}
	private void deleteSelectedGroup() {
		if (!("").equals(m_strCurrentGroupId)) {
			LinkedHashMap<String, String> hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef
					.getObjGroupInfoMap().get(m_strCurrentGroupId);
			ERootControl rootcontrol = (ERootControl) (m_objFormDef
					.getM_objRootControl());
			IControl eFrame = null;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex))).getControlType()
					.equals("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			if (!("").equals(m_strElementIndex)) {
				String controlType = ((IControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex))).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame
							.getM_arrEControls().get(
									Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
							.getM_arrTabSheetControls().get(
									Integer.parseInt(m_strSheetId));
					if (((IControl) tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId)))
							.getControlType().equalsIgnoreCase("frame")) {
						eFrame = (IControl) tabSheetControl.getM_arrEControls()
								.get(Integer.parseInt(m_strSheetElementId));
					} else {
						eFrame = tabSheetControl;
					}
				}
			}
			Set set = hmgroupInfo.entrySet();
			Iterator itr = set.iterator();
			int eleindex = -1;
			while (itr.hasNext()) {
				// each group member is looked up afresh; a missing one removes nothing
				eleindex = -1;
				Map.Entry entry = (Map.Entry) itr.next();
				String controlId = entry.getKey().toString();
				for (IControl controls : eFrame.getM_arrEControls()) {
					if (controls.getControlId().equals(controlId)) {
						clearAdvancedListviewMapping(controls);
						setM_strOldCaptionValue(controls.getM_strDataClassName());
						eleindex = (eFrame.getM_arrEControls().indexOf(controls));
						break;
					}
				}
				if ( eleindex != -1 ) {
					eFrame.getM_arrEControls().remove(eleindex);
				}
			}
			m_objFormDef.getObjGroupInfoMap().remove(m_strCurrentGroupId);
			m_currentGroupJSON = "";
			m_strCurrentGroupId = "";
		}
	}

	private void renderSelectedTabSheet() {
		ERootControl rootcontrol = (ERootControl) (m_objFormDef
				.getM_objRootControl());
		try{
			IControl eFrame;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex))).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex));
			for (int isheet = 0; isheet < tabControl.getM_arrTabSheetControls()
					.size(); isheet++) {
				((ETabSheetControl) tabControl.getM_arrTabSheetControls().get(
						isheet)).setM_bRenderTabSheet(isheet == Integer
						.parseInt(m_strSheetId));
			}
			m_currentTabIndex = String.valueOf((Integer.parseInt(m_strSheetId) +1));
		}catch(NumberFormatException ex){
			NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(), "IFormDesigner",
					"NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(), ex);
		}
		renderTabSection(true);
	}

	private void addTabSheetControl() {
		m_strTabSheetElementCount="0";
		ERootControl rootcontrol = (ERootControl) (m_objFormDef
				.getM_objRootControl());
		try{
			IControl eFrame;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex))).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex));
			IControl tabSheetControl;
			if ("FF".equals(m_strFormType)) {
				tabSheetControl = EControlUtility.getNewEControl(
						m_strElementType, m_objFormDef.getControlIdCounterMap(),
						m_strControlName, "FF", m_strFormName);
			} else {
				tabSheetControl = EControlUtility.getNewEControl(
						m_strElementType, m_objFormDef.getControlIdCounterMap(),
						m_strControlName, "", "");
			}
			((ETabSheetControl) tabSheetControl).setSheetIndex(String
					.valueOf(tabControl.getM_arrTabSheetControls().size()));
			((ETabSheetControl) tabSheetControl).setM_strControlLabel(((ETabSheetControl) tabSheetControl)
					.getM_strControlId());
			
			if(m_strAction!=null && "5".equals(m_strAction)){
				((EControl) tabSheetControl).setM_strControlId(((EControl) m_objAdvancedListViewColumnFrameLayoutObject).getM_strControlId()+"_"+((EControl) tabSheetControl).getM_strControlId());
				((ETabSheetControl) tabSheetControl).setM_strControlLabel(((EControl) tabSheetControl).getM_strControlId());
			}
			
			for (IControl objSheet : tabControl.getM_arrTabSheetControls()) {
				((ETabSheetControl) objSheet).setM_bRenderTabSheet(false);
			}
			((ETabSheetControl) tabSheetControl).setM_bRenderTabSheet(true);
			tabControl.getM_arrTabSheetControls().add(tabSheetControl);
			m_currentTabIndex = String.valueOf(tabControl.getM_arrTabSheetControls().size());
			m_strElementCount=String.valueOf(eFrame.getM_arrEControls().size());
		}catch(NumberFormatException ex){
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(), ex);
		}
	}
	
	private void deleteTabSheetControl(){
		ERootControl rootcontrol = (ERootControl) (m_objFormDef.getM_objRootControl());
		try{
			IControl eFrame;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl eSheet = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strTabSheetElementId));
			if (tabControl.getM_arrTabSheetControls().size()== 1) {
				m_bError = true;
				m_strErrorMsg = IFormUtility.getErrorMessage("SHEET_CANNOT_REMOVE");
				return;
			}
			for(int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++){
				if (((IControl) eSheet.getM_arrEControls().get(sheet)).getControlType().equalsIgnoreCase("frame")) {
					EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
					for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {
						clearAdvancedListviewMapping((IControl)tabFrameControl.getM_arrEControls().get(frame));
						setM_strOldCaptionValue(((IControl)tabFrameControl.getM_arrEControls().get(frame)).getM_strDataClassName());
					}
				}else{
					clearAdvancedListviewMapping((IControl)eSheet.getM_arrEControls().get(sheet));
					setM_strOldCaptionValue(((IControl)eSheet.getM_arrEControls().get(sheet)).getM_strDataClassName());
				}
			}
			deleteControlFromControlSet(m_objFormDef, ((IControl)tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strTabSheetElementId))).getControlId());
			tabControl.getM_arrTabSheetControls().remove(Integer.parseInt(m_strTabSheetElementId));
			m_strElementCount=String.valueOf(eFrame.getM_arrEControls().size());
			m_strSheetId = "0";
			renderSelectedTabSheet();
		}catch(NumberFormatException ex){
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(), ex);
		}
	}
}
