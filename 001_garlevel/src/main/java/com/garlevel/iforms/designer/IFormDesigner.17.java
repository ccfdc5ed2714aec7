package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.GroupControlInfo;
import com.garlevel.iforms.base.GroupInfo;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.util.StringUtils;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.simple.JSONObject;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags
{

	private String	m_strFrameIndex		= "";

	private String	m_strElementIndex	= "";

	private FormDef	m_objFormDef;

	private String	m_strSheetId;

	private String	m_strSheetElementId;

	String	m_strSheetElementFrameId	= "";

	private String	m_strAction			= "";

	private String m_strOpenedFrameLayoutControlId = "";

	private String	m_currentGroupJSON	= "";

	private String	m_strCurrentGroupId	= "";

	/**
	 * Deletes the control at frame/tab/sheet/frame position given by the index fields, first
	 * fixing its group: removing its advanced list view mapping, recording its data class name,
	 * and either dissolving or reflowing its group. Index parsing failures are logged and leave
	 * the form unchanged only if they occur before the removal.
	 */
	public void AutoConfigureAndDeleteElementFromSheetFrame()
	{
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		try
		{
			IControl eFrame;
			// The outer frame is looked up once to decide its type; both branches fetch the same
			// element, only the cast differs.
			if(((IControl) (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))))
					.getControlType().equalsIgnoreCase("headerframe"))
			{
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(
						Integer.parseInt(m_strFrameIndex));
			}
			else
			{
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(
						Integer.parseInt(m_strFrameIndex));

			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
					.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
			EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(
					Integer.valueOf(m_strSheetElementId));
			clearAdvancedListviewMapping((IControl) frameControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementFrameId)));

			this.setM_strOldCaptionValue(((IControl) frameControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementFrameId))).getM_strDataClassName());

			String elementgroupId = ((IControl) frameControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementFrameId))).getM_strGroupId();
			// Throws NullPointerException if the control has no group entry, since size() is
			// called without a null check.
			LinkedHashMap<String, String> hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef
					.getObjGroupInfoMap().get(elementgroupId);
			// A group of two or fewer cannot survive losing one member, so the whole group is
			// dissolved instead of shrinking it.
			if(hmgroupInfo.size() <= 2)
			{
				hmgroupInfo.remove(((IControl) frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId))).getControlId());

				// ungroup the controls left in the group
				Iterator<?> it1 = hmgroupInfo.entrySet().iterator();
				while (it1.hasNext())
				{
					Map.Entry<?, ?> pair1 = (Map.Entry<?, ?>) it1.next();
					// The JSON object is built per remaining member but is not used past its
					// "controlname" entry.
					@SuppressWarnings("unchecked")
					JSONObject obj = new JSONObject();
					obj.put("controlname", pair1.getKey().toString());

					for(int i = 0; i < frameControl.getM_arrEControls().size(); i++)
					{
						if(pair1.getKey().toString()
								.equals(frameControl.getM_arrEControls().get(i).getControlId()))
						{

							((EControl) frameControl.getM_arrEControls().get(i))
									.setM_strGroupId("");
							((EControl) frameControl.getM_arrEControls().get(i))
									.setbGroupFirstCtrl(false);
							((EControl) frameControl.getM_arrEControls().get(i))
									.setbGroupLastCtrl(false);
							break;

						}
					}

				}

				// Once all remaining members are ungrouped, the group entry is dropped so no
				// control points to it.
				m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
				m_currentGroupJSON = "";
			}
			else
			{
				boolean isFirstControl = false;
				boolean isLastControl = false;
				if(((IControl) frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId))).isbGroupFirstCtrl())
				{
					isFirstControl = true;
				}
				else if(((IControl) frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId))).isbGroupLastCtrl())
				{
					isLastControl = true;
				}
				String colValue = hmgroupInfo.get(((IControl) frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId))).getControlId());

				// hand the removed control's columns over to its neighbour
				if(isFirstControl)
				{
					((EControl) frameControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId) + 1))
							.setbGroupFirstCtrl(true);
					// The removed first control's column span is added to the next control, which
					// becomes the new group start. Example: spans 3 and 2 give the neighbour 5.
					// Assumes the next index exists and that its span is stored in this map.
					hmgroupInfo.put(
							((EControl) frameControl.getM_arrEControls().get(
									Integer.parseInt(m_strSheetElementFrameId) + 1)).getControlId(),
							Integer.toString(Integer.parseInt(colValue)
									+ Integer.parseInt(hmgroupInfo.get(((EControl) frameControl
											.getM_arrEControls().get(
													Integer.parseInt(m_strSheetElementFrameId) + 1))
											.getControlId()))));
				}
				else if(isLastControl)
				{

					((EControl) frameControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId) - 1))
							.setbGroupLastCtrl(true);
					// The removed last control's span is added to the previous control, which
					// becomes the new group end; the previous index must be at least 0.
					hmgroupInfo
							.put(((EControl) frameControl.getM_arrEControls().get(
									Integer.parseInt(m_strSheetElementFrameId) - 1)).getControlId(),
									Integer.toString(Integer.parseInt(colValue)
											+ Integer.parseInt(hmgroupInfo.get(((EControl) frameControl
													.getM_arrEControls().get(Integer
															.parseInt(m_strSheetElementFrameId) - 1))
													.getControlId()))));

				}
				else
				{
					// A middle control gives its span to the previous control, so the group's
					// total column count stays the same and the first and last flags stay
					// unchanged.
					hmgroupInfo
							.put(((EControl) frameControl.getM_arrEControls().get(
									Integer.parseInt(m_strSheetElementFrameId) - 1)).getControlId(),
									Integer.toString(Integer.parseInt(colValue)
											+ Integer.parseInt(hmgroupInfo.get(((EControl) frameControl
													.getM_arrEControls().get(Integer
															.parseInt(m_strSheetElementFrameId) - 1))
													.getControlId()))));
				}
				// Removed only after the neighbour's span was read and updated, because colValue
				// came from this entry.
				hmgroupInfo.remove(((IControl) frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId))).getControlId());
				m_currentGroupJSON = "";
				m_strCurrentGroupId = elementgroupId;
			}

			// The control is removed from the frame last, since every step above reaches it by its
			// index; removing it earlier would shift the indexes onto the wrong control.
			frameControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementFrameId));
		}

		catch (NumberFormatException ex)
		{
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), IFormDesigner.class
					.getSimpleName(), "NumberFormatException in method " + IFormDesigner.class.getSimpleName()
					+ ":" + "addNewElement()..." + ex.getMessage(), ex);

		}
	}

	private String	m_strOpenedAdvanceFrameLayoutControlId="";
	public String getM_strOpenedAdvanceFrameLayoutControlId() {
		return m_strOpenedAdvanceFrameLayoutControlId;
	}

	public void setM_strOpenedAdvanceFrameLayoutControlId(
			String m_strOpenedAdvanceFrameLayoutControlId) {
		this.m_strOpenedAdvanceFrameLayoutControlId = m_strOpenedAdvanceFrameLayoutControlId;
	}

	private String	m_strAdvancedListviewOldVariableJSON="";



	public String getM_strAdvancedListviewOldVariableJSON() {
		return m_strAdvancedListviewOldVariableJSON;
	}

	public void setM_strAdvancedListviewOldVariableJSON(
			String m_strAdvancedListviewOldVariableJSON) {
		this.m_strAdvancedListviewOldVariableJSON = m_strAdvancedListviewOldVariableJSON;
	}

	private IControl	m_objAdvancedListViewColumnFrameLayoutObject = null;

	public IControl getM_objAdvancedListViewColumnFrameLayoutObject() {
		return m_objAdvancedListViewColumnFrameLayoutObject;
	}

	public void setM_objAdvancedListViewColumnFrameLayoutObject(
			IControl m_objAdvancedListViewColumnFrameLayoutObject) {
		this.m_objAdvancedListViewColumnFrameLayoutObject = m_objAdvancedListViewColumnFrameLayoutObject;
	}

	private ArrayList<WDVariableInfo>	m_AdvancedListviewOldVariableList;

	public ArrayList<WDVariableInfo> getM_AdvancedListviewOldVariableList() {
		return m_AdvancedListviewOldVariableList;
	}

	public void setM_AdvancedListviewOldVariableList(
			ArrayList<WDVariableInfo> m_AdvancedListviewOldVariableList) {
		this.m_AdvancedListviewOldVariableList = m_AdvancedListviewOldVariableList;
	}

	private String m_strAdvancedListviewLabel= "";
	public String getM_strAdvancedListviewLabel() {
		return m_strAdvancedListviewLabel;
	}

	public void setM_strAdvancedListviewLabel(String m_strAdvancedListviewLabel) {
		this.m_strAdvancedListviewLabel = m_strAdvancedListviewLabel;
	}

	private int m_iAdvancedListviewFirstFrameIndex= 1;
	public int getM_iAdvancedListviewFirstFrameIndex() {
		return m_iAdvancedListviewFirstFrameIndex;
	}

	public void setM_iAdvancedListviewFirstFrameIndex(
			int m_iAdvancedListviewFirstFrameIndex) {
		this.m_iAdvancedListviewFirstFrameIndex = m_iAdvancedListviewFirstFrameIndex;
	}

	/**
	 * Resets a list view to primitive mode: its column layouts are replaced by one empty frame
	 * named "<id>_frame1" and its table model is replaced. If the list view's layout editor is
	 * open, it is closed and the action code is set for the screen to return to.
	 */
	public void clearPrimitiveListview()
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext extContext = facesContext.getExternalContext();
		HttpServletRequest request = (HttpServletRequest) extContext.getRequest();
		HttpSession httpSession = request.getSession();
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();

		IControl eFrame = null;
		IControl listviewControl = null;
		if(((IControl) (rootcontrol.getM_arrFrameControls()
				.get(Integer.parseInt(m_strFrameIndex)))).getControlType().equals("headerframe"))
		{
			eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));
		}
		else
		{
			eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));

		}
		// With an empty element index no list view is found and the method does nothing past the
		// frame lookup.
		if((!"".equals(m_strElementIndex)))
		{
			String controlType = ((IControl) eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex))).getControlType();
			if(controlType.equals("tab"))
			{
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
						.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
				// A tab sheet element may be a frame holding the list view, or the list view
				// itself; the sheet-element-frame index is only used in the first case.
				if(((IControl) (tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId)))).getControlType()
						.equalsIgnoreCase("frame"))
				{
					eFrame = (IControl) tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
					listviewControl = eFrame.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId));
				}
				else
				{
					listviewControl = tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
				}
			}
			else
			{
				listviewControl = eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
			}
		}
		if(listviewControl instanceof ETableControl)
		{
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().clear();
			IControl frameControl = new EFrameControl();
			((EControl) frameControl).setM_strControlId(((ETableControl) listviewControl)
					.getM_strControlId()
					+ "_" + "frame" + "1");
			((EControl) frameControl).setM_strControlLabel(((EControl) frameControl)
					.getM_strControlId());
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().add(frameControl);
			((ETableControl) listviewControl).setObj_eTableModal(new ETableModal());
			listviewControl.getM_objControlStyle().setM_bAdvancedListview(true);
		}
		if(listviewControl != null)
		{
			if(m_strOpenedFrameLayoutControlId.equalsIgnoreCase(listviewControl.getControlId()))
			{
				// Action "5" returns to the advanced layout still open; otherwise "4" is used
				// inside a subform and "1" for the main form.
				if(!m_strOpenedAdvanceFrameLayoutControlId.isEmpty())
				{
					this.m_strAction = "5";
				}
				else
				{

					if(httpSession.getAttribute("SubFormObject") != null)
					{
						this.m_strAction = "4";
					}
					else
					{
						this.m_strAction = "1";
					}
				}
				m_strOpenedFrameLayoutControlId = "";
				// The column frame layout is expected to be the last root frame; it is removed
				// only when flagged as such, so a normal last frame is kept.
				EFrameControl lastFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(
						rootcontrol.getM_arrFrameControls().size() - 1);

				if(lastFrame.isIsListViewColumFrameLayout())
				{
					rootcontrol.getM_arrFrameControls().remove(lastFrame);
				}
				httpSession.removeAttribute("ListViewColumnFrameLayoutObject");
				httpSession.removeAttribute("ListViewFrameLayoutXML");



			}
		}
	}

	/**
	 * Same reset as clearPrimitiveListview but clears the advanced flag; when the advanced layout
	 * editor for this control is open, the variable list and JSON saved before opening are
	 * restored.
	 */
	public void clearAdvancedListview()
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext extContext = facesContext.getExternalContext();
		HttpServletRequest request = (HttpServletRequest) extContext.getRequest();
		HttpSession httpSession = request.getSession();
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();

		IControl eFrame = null;
		IControl listviewControl = null;
		if(((IControl) (rootcontrol.getM_arrFrameControls()
				.get(Integer.parseInt(m_strFrameIndex)))).getControlType().equals("headerframe"))
		{
			eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));
		}
		else
		{
			eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));

		}
		if((!"".equals(m_strElementIndex)))
		{
			String controlType = ((IControl) eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex))).getControlType();
			if(controlType.equals("tab"))
			{
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
						.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
				if(((IControl) (tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId)))).getControlType()
						.equalsIgnoreCase("frame"))
				{
					eFrame = (IControl) tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
					listviewControl = eFrame.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId));
				}
				else
				{
					listviewControl = tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
				}
			}
			else
			{
				listviewControl = eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
			}
		}
		if(listviewControl instanceof ETableControl)
		{
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().clear();
			IControl frameControl = new EFrameControl();
			((EControl) frameControl).setM_strControlId(((ETableControl) listviewControl)
					.getM_strControlId()
					+ "_" + "frame" + "1");
			((EControl) frameControl).setM_strControlLabel(((EControl) frameControl)
					.getM_strControlId());
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().add(frameControl);
			((ETableControl) listviewControl).setObj_eTableModal(new ETableModal());
			listviewControl.getM_objControlStyle().setM_bAdvancedListview(false);
		}
		if(listviewControl != null)
		{
			if(m_strOpenedAdvanceFrameLayoutControlId
					.equalsIgnoreCase(listviewControl.getControlId()))
			{

				if(httpSession.getAttribute("SubFormObject") != null)
				{
					this.m_strAction = "4";
				}
				else
				{
					this.m_strAction = "1";
				}

				m_strOpenedAdvanceFrameLayoutControlId = "";
				m_objAdvancedListViewColumnFrameLayoutObject = null;
				this.setM_variableList(m_AdvancedListviewOldVariableList);
				this.setM_strObjJson(m_strAdvancedListviewOldVariableJSON);
				m_strAdvancedListviewOldVariableJSON = "";
				// drop every advanced list view column frame layout from the root
				for(int i= rootcontrol.getM_arrFrameControls().size()-1 ;i >=0 ; i--)
				{
					// The type check comes before the cast so header frames are never cast to
					// EFrameControl.
					if(rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame") && ((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout())
					{
						EFrameControl tempFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(i);
						rootcontrol.getM_arrFrameControls().remove(tempFrame);

					}
				}

				httpSession.removeAttribute("AdvancedListViewColumnFrameLayoutObject");
				httpSession.removeAttribute("AdvancedListViewFrameLayoutXML");
			}
		}
	}

	/**
	 * Follows the same index path as the edit methods and returns the selected control's id, or ""
	 * when the indexes are empty, negative or lead to nothing.
	 */
	public String getOpenedControlId()
	{

		IControl section = null;

		IControl control = null;
		EControl m_objControl = null;

		if((!StringUtils.isEmpty(m_strFrameIndex)) && (!StringUtils.isEmpty(m_strElementIndex))
				&& (Integer.parseInt(m_strFrameIndex) > -1)
				&& (Integer.parseInt(m_strElementIndex) > -1))
		{
			ERootControl eroot = (ERootControl) getM_objFormDef().getM_objRootControl();
			section = (IControl) eroot.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));

			if(section.getControlType().equalsIgnoreCase("headerframe"))
			{
				// An empty header frame yields no control instead of an index error.
				if(((EHeaderFrameControl) section).getM_arrEControls().size() > 0)
				{
					control = (IControl) ((EHeaderFrameControl) section).getM_arrEControls().get(
							Integer.parseInt(m_strElementIndex));
				}
			}
			else
			{
				control = (IControl) ((EFrameControl) section).getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
			}

			if((control != null) && (control.getControlType().equals("tab")))
			{
				IControl eFrame = (IControl) eroot.getM_arrFrameControls().get(
						Integer.parseInt(m_strFrameIndex));
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
						.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
				if(((IControl) (tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId)))).getControlType().equals("frame"))
				{
					EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
							.get(Integer.parseInt(m_strSheetElementId));
					m_objControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId));
				}
				else
				{
					m_objControl = (EControl) tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
				}
			}
			else if(control != null)
			{
				m_objControl = (EControl) control;
			}
		}


		if((m_objControl != null) && (m_objControl.getControlId() != null))
		{
			return m_objControl.getControlId();
		}

		return "";
	}

	/**
	 * Returns true if any group in the group-control map lists this id; controlId must not be
	 * null.
	 */
	public boolean isControlPresent(String controlId)
	{
		HashMap<String, GroupInfo> m_hmGroupControlInfoMap = getM_objFormDef()
				.getObjGroupControlInfoMap();
		Iterator<?> it = m_hmGroupControlInfoMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<?, ?> pair = (Map.Entry<?, ?>) it.next();
			GroupInfo groupInfo = (GroupInfo) pair.getValue();
			ArrayList<GroupControlInfo> controlList = (ArrayList<GroupControlInfo>) groupInfo.getLstGroupControlInfo();
			for(int i = 0; i < controlList.size(); i++)
			{
				if(controlId.equals(controlList.get(i).getControlId()))
				{
					return true;
				}
			}
		}
		return false;
	}
}
