package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags
{
	private String m_strInit			= "";
	private String m_strColumns			= "1"; 
	private String m_strFormName		= "New Form";
	private String m_strFormId			= "";
	private String m_strFormBuffer		= "";
	private String m_strFrameIndex		= "";
	private String m_strElementIndex	= "";
	private String m_strElementType		= "";
	private ArrayList<WDVariableInfo> m_variableList;
	private ArrayList<SelectItem> m_variableListSelectems; 	
	private FormDef m_objFormDef;
	private String m_strErrorMsg		= "";
	private boolean m_bError			= false;
	private String m_strRegisteredMode	= "";
	private String m_strDeviceType		= "";
	private boolean m_bNew				= false;
	private String m_strFormType		= "";	
	private String m_strFormTime		= "";
	private String m_strExistingFormId	= "";
	private boolean m_bInheritData		= false;
	private String m_strSectionCount;
	private String m_strElementCount;
	private String m_strOldPosition;
	private String m_strNewPosition;
	private String m_strUserId;
	private String m_strOperation;
	private String m_strSheetId;
	private String m_strSheetElementId;
	private String m_strStepIndex		= "-1";
	private String m_strSubStepIndex	= "-1";
	
	
	public void setM_strInit(String m_strInit) 
	{
		this.m_strInit = m_strInit;
	}


	public String getM_strColumns() 
	{
		return m_strColumns;
	}


	public void setM_strColumns(String m_strColumns) 
	{
		this.m_strColumns = m_strColumns;
	}


	public String getM_strFormName() 
	{
		return m_strFormName;
	}


	public void setM_strFormName(String m_strFormName) 
	{
		this.m_strFormName = m_strFormName;
	}


	public String getM_strFormId() 
	{
		return m_strFormId;
	}


	public void setM_strFormId(String m_strFormId) 
	{
		this.m_strFormId = m_strFormId;
	}


	public String getM_strFrameIndex() 
	{
		return m_strFrameIndex;
	}


	public void setM_strFrameIndex(String m_strFrameIndex) 
	{
		this.m_strFrameIndex = m_strFrameIndex;
	}
	
	
	public String getM_strElementIndex() 
	{
		return m_strElementIndex;
	}


	public void setM_strElementIndex(String m_strElementIndex) 
	{
		this.m_strElementIndex = m_strElementIndex;
	}


	public ArrayList<WDVariableInfo> getM_variableList() 
	{
		return m_variableList;
	}


	public void setM_variableList(ArrayList<WDVariableInfo> m_variableList) 
	{
		this.m_variableList = m_variableList;
	}


	

	public ArrayList<SelectItem> getM_variableListSelectems() 
	{
		return m_variableListSelectems;
	}


	public void setM_variableListSelectems(
			ArrayList<SelectItem> m_variableListSelectems) 
	{
		this.m_variableListSelectems = m_variableListSelectems;
	}


	public FormDef getM_objFormDef() 
	{
		return m_objFormDef;
	}


	public void setM_objFormDef(FormDef m_objFormDef) 
	{
		this.m_objFormDef = m_objFormDef;
	}

	public String getM_strElementType() 
	{
		return m_strElementType;
	}


	public void setM_strElementType(String m_strElementType) 
	{
		this.m_strElementType = m_strElementType;
	}

	
	
	public String getM_strNewPosition() 
	{
		return m_strNewPosition;
	}


	public void setM_strNewPosition(String m_strNewPosition) 
	{
		this.m_strNewPosition = m_strNewPosition;
	}


	public String getM_strOldPosition() 
	{
		return m_strOldPosition;
	}


	public void setM_strOldPosition(String m_strOldPosition) 
	{
		this.m_strOldPosition = m_strOldPosition;
	}


	/**
	 * Moves one control inside a frame from m_strOldPosition to m_strNewPosition by removing it
	 * and inserting it again, so the controls in between shift by one. All index fields are
	 * strings parsed on each use and must be valid for the list, or parseInt and get throw.
	 */
	public void updatePosition()
	{
		// Equal positions mean nothing to do. Returning here also skips the group-flag swap below,
		// which would otherwise clear the flags on the control itself.
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		IControl objControl;
		EControl objNewControl;
		IControl eFrame;
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
	
		// The frame's control type string, compared ignoring case, decides which class the frame
		// is cast to. Both branches read the same list entry.
		if (((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}

		objControl 		= ((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strOldPosition)));
		objNewControl	= (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strNewPosition));
	  
		boolean groupOperation 	= false;
		String  groupid 		= "";
		
		// The move counts as a move within a group only when both controls share the same
		// non-empty group id. Moves across groups or involving ungrouped controls leave the group
		// flags and the group map alone.
		if(objControl.getM_strGroupId().equals(objNewControl.getM_strGroupId()) && !"".equals(objControl.getM_strGroupId()))
		{
			groupid			= objControl.getM_strGroupId();
			groupOperation 	= true;
		}
		
		// These flags are captured before any change, because the moved control takes over the
		// target's flags in the next block.
		boolean isFirstControl 	= ((EControl)objControl).isbGroupFirstCtrl();
		boolean isLastControl 	= ((EControl)objControl).isbGroupLastCtrl();
		
		if(groupOperation)
		{
			((EControl)objControl).setbGroupFirstCtrl(objNewControl.isbGroupFirstCtrl());
			((EControl)objControl).setbGroupLastCtrl(objNewControl.isbGroupLastCtrl());
			
			// The target's flags are cleared here, and the control that ends up at the old index
			// gets the moved control's original flags after the reinsert.
			objNewControl.setbGroupFirstCtrl(false);
			objNewControl.setbGroupLastCtrl(false);
		}
		// Removing first and then inserting shifts the neighbours. For example, old=2 and new=4:
		// the items at 3 and 4 slide to 2 and 3, and the moved control lands at 4.
		eFrame.getM_arrEControls().remove(Integer.parseInt(m_strOldPosition));
		eFrame.getM_arrEControls().add(Integer.parseInt(m_strNewPosition), objControl);
		
		if(groupOperation)
		{
			// This is the control now sitting at the old index after the shift, which is not
			// always the former target. For adjacent positions the two are the same.
			objNewControl = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
			
			objNewControl.setbGroupFirstCtrl(isFirstControl);
			objNewControl.setbGroupLastCtrl(isLastControl);
			
			// The group's entry map is rebuilt by walking the frame in its new order, so the
			// LinkedHashMap order follows the on-screen order. A control whose id has no entry in
			// the old map is stored with a null value.
			LinkedHashMap<String, String> controlInfoMap	= new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> oldControlInfoMap	= (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(groupid);
			
			for(IControl controls : eFrame.getM_arrEControls())
			{
				if(groupid.equals(controls.getM_strGroupId()))
				{
					controlInfoMap.put(controls.getControlId(), oldControlInfoMap.get(controls.getControlId()));
				}
			}
			m_objFormDef.getObjGroupInfoMap().put(groupid, controlInfoMap);
		}

	}	
	
	/**
	 * Reorders top-level navigation menus with the same remove-then-insert shift.
	 */
	public void updateNavPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		Menu objControl =(Menu)getM_objFormDef().getM_objNav().getObjMenuList().get(Integer.parseInt(m_strOldPosition));
		Menu objNewControl =(Menu)getM_objFormDef().getM_objNav().getObjMenuList().get(Integer.parseInt(m_strNewPosition));
		
		getM_objFormDef().getM_objNav().getObjMenuList().remove(Integer.parseInt(m_strOldPosition));
		getM_objFormDef().getM_objNav().getObjMenuList().add(Integer.parseInt(m_strNewPosition), objControl);
		
		// After a menu reorder, the first frame is treated as the header and marked not rendered.
		// The cast requires frame 0 to be an EHeaderFrameControl whenever the list is not empty.
		ERootControl objRootControl = (ERootControl) getM_objFormDef().getM_objRootControl();
		ArrayList objFrameList = objRootControl.getM_arrFrameControls();
		if (objFrameList != null && !objFrameList.isEmpty())
		{
			EHeaderFrameControl objHeader = (EHeaderFrameControl) objFrameList.get(0);
			objHeader.setIsRendered(false);
		}
	}
	
	/**
	 * Reorders submenus under the menu at m_strStepIndex. Both step indexes default to "-1", so
	 * they must be set before this is called.
	 */
	public void updateNavSubPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		int step = Integer.parseInt(m_strStepIndex);
		int substep = Integer.parseInt(m_strSubStepIndex);
		Menu objControlHelper = (Menu) getM_objFormDef().getM_objNav().getObjMenuList().get(step);
		
		Menu objControl =(Menu)((Menu) getM_objFormDef().getM_objNav().getObjMenuList().get(step)).getM_objSubMenuList().get(Integer.parseInt(m_strOldPosition));
		Menu objNewControl =(Menu)((Menu) getM_objFormDef().getM_objNav().getObjMenuList().get(step)).getM_objSubMenuList().get(Integer.parseInt(m_strNewPosition));
		
		((Menu) getM_objFormDef().getM_objNav().getObjMenuList().get(step)).getM_objSubMenuList().remove(Integer.parseInt(m_strOldPosition));
		((Menu) getM_objFormDef().getM_objNav().getObjMenuList().get(step)).getM_objSubMenuList().add(Integer.parseInt(m_strNewPosition), objControl);
		
		ERootControl objRootControl = (ERootControl) getM_objFormDef().getM_objRootControl();
		ArrayList objFrameList = objRootControl.getM_arrFrameControls();
		if (objFrameList != null && !objFrameList.isEmpty())
		{
			EHeaderFrameControl objHeader = (EHeaderFrameControl) objFrameList.get(0);
			objHeader.setIsRendered(false);
		}
		
			
	}
	
	/**
	 * Same move and group handling as updatePosition, but applied to the controls of one tab
	 * sheet. That sheet is chosen by m_strElementIndex, which must point to an ETabControl, and by
	 * m_strSheetId.
	 */
	public void updateTabElementPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		IControl objControl;
		EControl objNewControl;
		IControl eFrame;
		
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
    	if (((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}
		ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		
		ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
		
		objControl 		= ((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition)));
		objNewControl	= (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strNewPosition));
	  
		boolean groupOperation 	= false;
		String  groupid 		= "";
		
		if(objControl.getM_strGroupId().equals(objNewControl.getM_strGroupId()) && !"".equals(objControl.getM_strGroupId()))
		{
			groupid			= objControl.getM_strGroupId();
			groupOperation 	= true;
		}
		
		boolean isFirstControl 	= ((EControl)objControl).isbGroupFirstCtrl();
		boolean isLastControl 	= ((EControl)objControl).isbGroupLastCtrl();
		
		if(groupOperation)
		{
			((EControl)objControl).setbGroupFirstCtrl(objNewControl.isbGroupFirstCtrl());
			((EControl)objControl).setbGroupLastCtrl(objNewControl.isbGroupLastCtrl());
			
			objNewControl.setbGroupFirstCtrl(false);
			objNewControl.setbGroupLastCtrl(false);
		}
		tabSheetControl.getM_arrEControls().remove(Integer.parseInt(m_strOldPosition));
		tabSheetControl.getM_arrEControls().add(Integer.parseInt(m_strNewPosition), objControl);
		
		if(groupOperation)
		{
			objNewControl = (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
			
			objNewControl.setbGroupFirstCtrl(isFirstControl);
			objNewControl.setbGroupLastCtrl(isLastControl);
			
			LinkedHashMap<String, String> controlInfoMap	= new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> oldControlInfoMap	= (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(groupid);
			
			for(IControl controls : tabSheetControl.getM_arrEControls())
			{
				if(groupid.equals(controls.getM_strGroupId()))
				{
					controlInfoMap.put(controls.getControlId(), oldControlInfoMap.get(controls.getControlId()));
				}
			}
			m_objFormDef.getObjGroupInfoMap().put(groupid, controlInfoMap);
		}
	}
	
	/**
	 * Same move and group handling, one level deeper: applied to the controls of the frame at
	 * m_strSheetElementId inside the chosen tab sheet.
	 */
	public void updateTabFrameElementPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		
		IControl objControl;
		EControl objNewControl;
		IControl eFrame;
		
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
    	if (((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}
		ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		
		ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
		
		EFrameControl tabFrameControl= (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf(m_strSheetElementId));
		objControl 		= ((IControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition)));
		objNewControl	= (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strNewPosition));
	  
		boolean groupOperation 	= false;
		String  groupid 		= "";
		
		if(objControl.getM_strGroupId().equals(objNewControl.getM_strGroupId()) && !"".equals(objControl.getM_strGroupId()))
		{
			groupid			= objControl.getM_strGroupId();
			groupOperation 	= true;
		}
		
		boolean isFirstControl 	= ((EControl)objControl).isbGroupFirstCtrl();
		boolean isLastControl 	= ((EControl)objControl).isbGroupLastCtrl();
		
		if(groupOperation)
		{
			((EControl)objControl).setbGroupFirstCtrl(objNewControl.isbGroupFirstCtrl());
			((EControl)objControl).setbGroupLastCtrl(objNewControl.isbGroupLastCtrl());
			
			objNewControl.setbGroupFirstCtrl(false);
			objNewControl.setbGroupLastCtrl(false);
		}
		tabFrameControl.getM_arrEControls().remove(Integer.parseInt(m_strOldPosition));
		tabFrameControl.getM_arrEControls().add(Integer.parseInt(m_strNewPosition), objControl);
		
		if(groupOperation)
		{
			objNewControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
			
			objNewControl.setbGroupFirstCtrl(isFirstControl);
			objNewControl.setbGroupLastCtrl(isLastControl);
			
			LinkedHashMap<String, String> controlInfoMap	= new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> oldControlInfoMap	= (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(groupid);
			
			for(IControl controls : tabFrameControl.getM_arrEControls())
			{
				if(groupid.equals(controls.getM_strGroupId()))
				{
					controlInfoMap.put(controls.getControlId(), oldControlInfoMap.get(controls.getControlId()));
				}
			}
			m_objFormDef.getObjGroupInfoMap().put(groupid, controlInfoMap);
		}
		
	}
	
	/**
	 * Tab sheets are swapped, not shifted, so only the two sheets at the given positions change
	 * places. There is no early return for equal positions; swapping an index with itself leaves
	 * the list unchanged.
	 */
	public void updateTabSheetPosition()
	{
		IControl eFrame;
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
    	if (((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}
		ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		Collections.swap(tabControl.getM_arrTabSheetControls(), Integer.parseInt(m_strOldPosition), Integer.parseInt(m_strNewPosition));
	}
	
	
	/**
	 * Swaps a section with the one above it. m_strFrameIndex must be at least 1, because index 0
	 * makes get(-1) throw.
	 */
	public void moveSectionUp()
	{
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		// A header frame above blocks the move, so nothing is ever swapped into the header's slot.
		if (rootcontrol.getM_arrFrameControls().get(
				Integer.parseInt(m_strFrameIndex) -1) instanceof EHeaderFrameControl)
		{
			// On refusal the error flag and message are set and the list is left untouched.
			// Nothing here resets m_bError afterwards.
			m_bError = true;
			m_strErrorMsg = IFormUtility.getErrorMessage("INVALID_MOVE");
			return;
		}
		
		Collections.swap(rootcontrol.getM_arrFrameControls(), Integer.parseInt(m_strFrameIndex),Integer.parseInt(m_strFrameIndex)-1);
	}
	
	/**
	 * Swaps a section with the one below it. m_strFrameIndex + 1 must be inside the list, or the
	 * swap throws.
	 */
	public void moveSectionDown()
	{
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		
		// This check is on the current frame, not the next one, so a header frame is never moved
		// down.
		if (rootcontrol.getM_arrFrameControls().get(
				Integer.parseInt(m_strFrameIndex)) instanceof EHeaderFrameControl)
		{
			m_bError = true;
			m_strErrorMsg = IFormUtility.getErrorMessage("INVALID_MOVE");
			return;
		}
		Collections.swap(rootcontrol.getM_arrFrameControls(), Integer.parseInt(m_strFrameIndex),Integer.parseInt(m_strFrameIndex)+1);
		
	}

	

	public String getM_strFormBuffer() 
	{
		return m_strFormBuffer;
	}


	public void setM_strFormBuffer(String m_strFormBuffer)
	{
		this.m_strFormBuffer = m_strFormBuffer;
	}


	public boolean isM_bError() 
	{
		return m_bError;
	}


	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}


	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}


	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}


	public String getM_strDeviceType() {
		return m_strDeviceType;
	}


	public void setM_strDeviceType(String m_strDeviceType) {
		this.m_strDeviceType = m_strDeviceType;
	}


	public String getM_strRegisteredMode() {
		return m_strRegisteredMode;
	}


	public void setM_strRegisteredMode(String m_strRegisteredMode) {
		this.m_strRegisteredMode = m_strRegisteredMode;
	}


	public boolean isM_bNew() {
		return m_bNew;
	}


	public void setM_bNew(boolean m_bNew) {
		this.m_bNew = m_bNew;
	}


	public String getM_strFormTime() {
		return m_strFormTime;
	}


	public void setM_strFormTime(String m_strFormTime) {
		this.m_strFormTime = m_strFormTime;
	}


	public String getM_strFormType() {
		return m_strFormType;
	}


	public void setM_strFormType(String m_strFormType) {
		this.m_strFormType = m_strFormType;
	}


	public String getM_strExistingFormId() {
		return m_strExistingFormId;
	}


	public void setM_strExistingFormId(String m_strExistingFormId) {
		this.m_strExistingFormId = m_strExistingFormId;
	}


	public boolean isM_bInheritData() {
		return m_bInheritData;
	}


	public void setM_bInheritData(boolean m_bInheritData) {
		this.m_bInheritData = m_bInheritData;
	}


	/**
	 * When a form with a root control is loaded, the count is recomputed from the live frame list
	 * on every call. Otherwise the last stored value is returned, and that value may be null.
	 */
	public String getM_strSectionCount() 
	{
		if(m_objFormDef != null && m_objFormDef.getM_objRootControl() != null)
		{
			m_strSectionCount = String.valueOf(((ERootControl) m_objFormDef.getM_objRootControl()).getM_arrFrameControls().size());
		}
		return m_strSectionCount;
	}


	public void setM_strSectionCount(String m_strSectionCount) 
	{
		this.m_strSectionCount = m_strSectionCount;
	}


	public String getM_strElementCount() 
	{
		return m_strElementCount;
	}


	public void setM_strElementCount(String m_strElementCount) 
	{
		this.m_strElementCount = m_strElementCount;
	}


	/**
	 * Returns the last valid element index. For example, an element count of "5" gives 4. If the
	 * count is null or not numeric, parseInt throws.
	 */
	public int getM_upDownSize() 
	{
		return (Integer.parseInt(m_strElementCount) - 1);
	}


	/**
	 * Sends the generated request to the cabinet server's IP and port. Any failure, including a
	 * port that is not numeric, is logged and returned as "", so callers must treat an empty
	 * result as failure.
	 */
	public String getWebServiceXML()
	{
		String inXmlGetForm = generateXML_GetWebService();
		String outXmlGetForm = "";

		try
		{
			outXmlGetForm = IFormCallBroker.execute(inXmlGetForm, getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()));
			return outXmlGetForm;
		}
		catch (Exception ex)
		{
			NGUtil.writeErrorLog(null, "IFormDesigner", ex.getMessage(), ex);
			return "";
		}
	}


	/**
	 * The stored m_strUserId is never read here. The value comes from the session, and "-1" is
	 * returned when there is no session.
	 */
	public String getM_strUserId() 
	{
		if(getIFormSession() != null)
		{
			return getIFormSession().getM_strUserIndex();
		}
		return "-1";
		
	}


	public void setM_strUserId(String m_strUserId) 
	{
		this.m_strUserId = m_strUserId;
	}


	public String getM_strOperation() 
	{
		return m_strOperation;
	}

	
    
}
