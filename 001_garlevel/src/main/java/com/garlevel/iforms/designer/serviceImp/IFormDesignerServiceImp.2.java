package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.json.JSONArray;
import com.garlevel.json.JSONObject;
import javax.servlet.http.HttpServletRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Spring service backing the form designer. Each request looks up the designer object for the form
 * from the HTTP session, changes its form definition and returns a JSON description of the change.
 */
@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags,java.io.Serializable
{

	private IFormDesigner designerObj;
	

	@Override
	public void designerInitialization(IFormDesignerInfoDto designerInfo,HttpServletRequest request) 
	{
    	// The validated token yields the cabinet name used when logging errors.
    	String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			// A failure while building the session is only logged; the designer object is still
			// stored in the session below.
			designerObj.setIformSession(new IFormSession(request, designerInfo));
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in designerInitialization DESIGNERCONTROLLER: designerInitialization()..."+ex.getMessage(), ex);			
		}
		
		// getSession(false) never creates a session, so without an existing one nothing is stored
		// and later calls that look up the designer object find none.
		if(request.getSession(false)!=null)
		{
			// The designer object is stored under its form id, which is the key that later lookups
			// use.
			request.getSession(false).setAttribute(String.valueOf(designerObj.getM_strFormId()),designerObj);
		}
		
	}
	
	/**
	 * Adds type-specific default fields to the JSON returned for a newly added element. Checks are
	 * case-insensitive and independent, so one element can receive several of these defaults.
	 */
	public void frameOutputJSONforAddElement(JSONObject eleJSON, String m_strElementType, String ControlName,IControl econtrol)
	{
		
	if(ControlName!=null){
			// Tile custom controls get no empty style and attr objects here; they get the tile
			// defaults below instead.
			if(ControlName!=null && !ControlName.equalsIgnoreCase("Tile"))
			{
			eleJSON.put("style", new JSONObject());
			eleJSON.put("attr", new JSONObject());
			}
			if(m_strElementType.equalsIgnoreCase("CustomControl") && ControlName.equalsIgnoreCase("Slider"))
			{
				eleJSON.put("propertyList", new JSONArray());
			}

			if(m_strElementType.equalsIgnoreCase("CustomControl") && ControlName.equalsIgnoreCase("Tile")){
			
				JSONObject imageJSON = new JSONObject();
				JSONArray pointArray = new JSONArray();
				imageJSON.put("imageName", "");
				imageJSON.put("imagefile", "");
				pointArray.add("point1");
				pointArray.add("point2");
				pointArray.add("point3");
			
			
			eleJSON.put("title", "title");
			eleJSON.put("button", "button");
			eleJSON.put("description", "description");
			eleJSON.put("linkLabel", "Link ");
			eleJSON.put("linkUrl", "");
			eleJSON.put("open", "false");
			eleJSON.put("image", imageJSON);
			eleJSON.put("points", pointArray);
			}
		}
		if(m_strElementType.equalsIgnoreCase("textarea"))
		{
			eleJSON.put("rows", "3");
		}
		if(m_strElementType.equalsIgnoreCase("button"))
		{
			eleJSON.put("buttonName", "");
		}
		if(m_strElementType.equalsIgnoreCase("combo") || m_strElementType.equalsIgnoreCase("radio")
				|| m_strElementType.equalsIgnoreCase("checkbox") || m_strElementType.equalsIgnoreCase("listbox"))
		{
			eleJSON.put("options", new JSONArray());
		}
		if(m_strElementType.equalsIgnoreCase("tab"))
		{
		eleJSON.put("style", new JSONObject());
		}
		// A list view is given one frame whose id is the first column frame of the table control,
		// so econtrol must be an ETableControl with at least one column frame layout.
		if(m_strElementType.equalsIgnoreCase("listView"))
		{
			JSONObject frameJson=new JSONObject();
				frameJson.put("ColumnLayout", "4");
			frameJson.put("children",new org.json.simple.JSONArray());
			frameJson.put("elem_type","frame");
			frameJson.put("frameIndex", "0");
			frameJson.put("isParentOfTab", true);
			frameJson.put("id", ((ETableControl) econtrol).getM_arrColumFrameLayoutList().get(0).getControlId());
			frameJson.put("style",new JSONObject());
			eleJSON.put("listviewFrameLayoutJson", frameJson);
		}

		
	}
	
	/**
	 * Builds the default KeyPressF3 event for a picklist textbox: empty DB and CWS actions and a
	 * GetPickList command with a batch size of 10, caching on and an empty query.
	 */
	public void framePicklistEventJson(JSONObject eleJSON){
	
				JSONArray EventArray=new JSONArray();
		
			JSONObject innerJSON = new JSONObject();
			innerJSON.put("name","KeyPressF3");
			
			JSONArray innerEventArray = new JSONArray();
			JSONObject tempinnerJSON = new JSONObject();
			tempinnerJSON.put("name","DB");
			tempinnerJSON.put("DB", new JSONArray());
			innerEventArray.add(tempinnerJSON);
			
			tempinnerJSON = new JSONObject();
			tempinnerJSON.put("name","CWS");
			tempinnerJSON.put("CWS", new JSONArray());
			innerEventArray.add(tempinnerJSON);
				
			JSONArray commandArray=new JSONArray();
			JSONObject commandJSON=new JSONObject();
			commandJSON.put("BatchSize","10");
			commandJSON.put("Parameters",new JSONArray());
			commandJSON.put("Header","");
			commandJSON.put("Query","");
			commandJSON.put("name","Parameters");
			commandJSON.put("Cache","true");
			commandArray.add(commandJSON);
			
			tempinnerJSON = new JSONObject();
			tempinnerJSON.put("Command",commandArray);
			tempinnerJSON.put("name","Command");
			tempinnerJSON.put("Name","GetPickList");
			innerEventArray.add(tempinnerJSON);
						
			innerJSON.put("name","KeyPressF3");
			innerJSON.put("KeyPressF3",innerEventArray);
			
			EventArray.add(innerJSON);
		eleJSON.put("Events", EventArray);
	}
	
	
	/*Add Element To Control*/
	
	@Override
	public ResponseEntity<JSONObject> addElement(IFormDesignerInfoDto designerInfo,HttpServletRequest request) 
	{
		JSONObject eleJSON = new JSONObject();
		CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
						
			// Wizard, side navigation and menu elements do not go into a frame and are handled
			// separately.
			if(designerInfo.getM_strElementType().equalsIgnoreCase("Wizard") || designerInfo.getM_strElementType().equalsIgnoreCase("SideNavigation") || designerInfo.getM_strElementType().equalsIgnoreCase("Menu"))
			{
				return addWizardElement(designerInfo,eleJSON,request);
			}
			else
			{
				IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
				if (m_designerObj != null)
				{
					ERootControl rootcontrol=null;
					// Subforms and advanced list views edit the sub root control; every other form
					// edits the main root.
					if(designerInfo.isSubForm() || designerInfo.isAdvanceListview())
					{
						rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objSubRootControl());
					}
					else
					{
						rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objRootControl());
					}
					IControl eFrame = null;
										
					// The frame index comes from the client and is parsed on each lookup; a
					// non-numeric or out-of-range value throws and is reported as a 500 by the
					// catch below, not as a 400.
					if(((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe"))
					{
						eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));		
					}
					else
					{
						eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));					
					}					
					IControl econtrol=null;
					// Forms of type "FF" build the control with the form name and skip
					// fixElementCount; other types resync the element counters before a new id is
					// taken.
					if("FF".equals(m_designerObj.getM_strFormType())){
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),designerInfo.getM_strControlName(),"FF",m_designerObj.getM_strFormName());
					}else{
						IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),designerInfo.getM_strElementType(),designerInfo.getM_strControlName());
						econtrol = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(),designerInfo.getM_strControlName(),"","");
					}			
					// A control whose label is "listView" keeps that label; every other control is
					// labelled with its own id.
					if(((EControl)econtrol).getM_strControlLabel().equalsIgnoreCase("listView"))
					{
						((EControl)econtrol).setM_strControlLabel("listView");
					}
					else
					{
						((EControl)econtrol).setM_strControlLabel(((EControl)econtrol).getM_strControlId());
					}
														
					// For textboxes the control name is stored as the masking value.
					if(designerInfo.getM_strElementType().equalsIgnoreCase("textbox") && designerInfo.getM_strControlName()!=null){
						econtrol.getM_objControlStyle().setM_strMaskingValue(designerInfo.getM_strControlName());
					}					
					eFrame.getM_arrEControls().add(econtrol);
					// The control is also registered by id in the form's control map, so it can be
					// found by id as well as by frame position.
					m_designerObj.getM_objFormDef().getHmcontrols().put(econtrol.getControlId(), econtrol);
					// Index of the control just appended, so it is the last position in the
					// frame's list; with three existing controls the new one gets "3".
					String m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size()-1);
					
					//logic to add tab by default 4 sheet
					if("tab".equalsIgnoreCase(designerInfo.getM_strElementType())){
						designerInfo.setM_strElementIndex(String.valueOf(eFrame.getM_arrEControls().size()-1));
						designerInfo.setM_strElementType("sheet");
						ResponseEntity<JSONObject> tempJSON = null;
						JSONArray children=new JSONArray();
						for(int i=0;i<4;i++){
							tempJSON=addTabSheetControl(designerInfo,request);
							children.add(tempJSON.getBody());
						}
						eleJSON.put("children",children);
						designerInfo.setM_strElementType("tab");
					}
					
					eleJSON.put("id", ((EControl)econtrol).getM_strControlId());					
					eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
					eleJSON.put("controlName", designerInfo.getM_strControlName());
					eleJSON.put("elementIndex", m_strElementCount);
					eleJSON.put("isSubForm", designerInfo.isIsSubForm());
					eleJSON.put("isAdvanceListview",designerInfo.isIsAdvanceListview());
					
					// These type and name pairs are sent to the client under the control name as
					// elem_type, and custom controls under the element type.
					if(("label".equalsIgnoreCase(designerInfo.getM_strElementType()) && "link".equalsIgnoreCase(designerInfo.getM_strControlName())) ||("textbox".equalsIgnoreCase(designerInfo.getM_strElementType()) && "picklist".equalsIgnoreCase(designerInfo.getM_strControlName())) || ("iframe".equalsIgnoreCase(designerInfo.getM_strElementType()) && "report".equalsIgnoreCase(designerInfo.getM_strControlName())) || "CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType()))
					{
						if("CustomControl".equalsIgnoreCase(designerInfo.getM_strElementType()))
						{
							eleJSON.put("elem_type",designerInfo.getM_strElementType());
						}						
						else
						{
							eleJSON.put("elem_type",designerInfo.getM_strControlName());
						}
					}
					else
						eleJSON.put("elem_type",designerInfo.getM_strElementType());
					
					/**Added For Event Getpicklist on Keypressf3*/					
					if("textbox".equalsIgnoreCase(designerInfo.getM_strElementType()) && "picklist".equalsIgnoreCase(designerInfo.getM_strControlName()))
					{
						framePicklistEventJson(eleJSON);
					}
									
					frameOutputJSONforAddElement(eleJSON,designerInfo.getM_strElementType(), designerInfo.getM_strControlName(), econtrol);
					
					return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.OK);
				}
				else
				{
					// With no designer object in the session the request fails with status -1 and
					// a 400.
					eleJSON.put("status","-1");
					eleJSON.put("error", "Invalid session");
					return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.BAD_REQUEST);
				}
			}
		}
		catch (Exception ex)
		{
			eleJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog("", "InterfaceDesigner", "Exception in addElement IFormDesigner: addElement()..."+ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	/**
	 * Removes a sub-step, or a child of a sub-step when subChildMenuIndex is zero or more.
	 * Out-of-range indexes return status -1 with a 200; an out-of-range child index returns 200
	 * with no status set.
	 */
	private ResponseEntity<JSONObject> deleteSubStep(IFormDesignerInfoDto designerInfo,JSONObject eleJSON,HttpServletRequest request)
	{
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			if(m_designerObj!=null)
			{
				int stepIndex=Integer.parseInt(designerInfo.getM_strStepIndex());
				int subStepIndex=Integer.parseInt(designerInfo.getM_strSubStepIndex());
				int subChildMenuIndex=Integer.parseInt(designerInfo.getM_strSubChildMenuIndex());
				Menu objMenu=null;
				if(stepIndex>=0 && stepIndex<m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size())
				{
					objMenu=(Menu) m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(stepIndex);
					if(subStepIndex>=0 && objMenu!=null && subStepIndex<objMenu.getM_objSubMenuList().size())
					{		
						if(subChildMenuIndex>=0)
						{
							Menu subMenuObj=(Menu) objMenu.getM_objSubMenuList().get(subStepIndex);
							if(subMenuObj!=null &&  subChildMenuIndex<subMenuObj.getM_objSubMenuList().size())
							{
								subMenuObj.getM_objSubMenuList().remove(subChildMenuIndex);
								eleJSON.put("status", "0");
								eleJSON.put("sus_Msg", "Success");
								eleJSON.put("elem_type",designerInfo.getM_strElementType());
							}
						}
						else
						{
							objMenu.getM_objSubMenuList().remove(subStepIndex);
							eleJSON.put("status", "0");
							eleJSON.put("sus_Msg", "Success");
							eleJSON.put("elem_type",designerInfo.getM_strElementType());
						}
					}
					else
					{
						eleJSON.put("status", "-1");
						eleJSON.put("sus_Msg", "Invalid subStep index value");
						eleJSON.put("elem_type",designerInfo.getM_strElementType());
					}
				}
				else
				{
					eleJSON.put("status", "-1");
					eleJSON.put("sus_Msg", "Invalid step index value");
					eleJSON.put("elem_type",designerInfo.getM_strElementType());
				}
				
				return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.OK);
			}
			else
			{
				return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.BAD_REQUEST);
			}
			
		}
		catch (Exception ex)
		{
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in deleteSubStep IFormDesigner: deleteSubStep()..."+ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	
	
	private ResponseEntity<JSONObject> deleteStep(IFormDesignerInfoDto designerInfo,JSONObject eleJSON, HttpServletRequest request)
	{
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			if(m_designerObj!=null)
			{
				int step=Integer.parseInt(designerInfo.getM_strStepIndex());
				// Out-of-range step indexes fall through to the 400 "Invalid Session" reply, which
				// overwrites the error message set here.
				if(step>=0 && step<m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().size())
				{
					m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().remove(step);
					eleJSON.put("status", "0");
					eleJSON.put("sus_Msg", "Success");
					eleJSON.put("elem_type",designerInfo.getM_strElementType());
					return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.OK);
				}
				else
				{
					eleJSON.put("status", "-1");
					eleJSON.put("sus_Msg", "Invalid step index value");
					eleJSON.put("elem_type",designerInfo.getM_strElementType());
				}
			}
			eleJSON.put("status", "-1");
			eleJSON.put("error", "Invalid Session");
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.BAD_REQUEST);
		}
		catch (Exception ex)
		{
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in deleteStep IFormDesigner: deleteStep()..."+ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	@Override
	public ResponseEntity<JSONObject> deleteWizard(IFormDesignerInfoDto designerInfo,HttpServletRequest request)
	{
		JSONObject eleJSON = new JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			// Clears the whole navigation. With no designer object in the session this throws, and
			// the catch returns a 500.
			m_designerObj.getM_objFormDef().setM_objNav(null);
			eleJSON.put("status", "0");
			eleJSON.put("sus_Msg", "Success");
			eleJSON.put("elem_type",designerInfo.getM_strElementType());
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.OK);
		}
		catch (Exception ex)
		{
			eleJSON.put("status", "-1");
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in deleteWizard IFormDesigner: deleteWizard()..."+ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	
	/*Add Frame To Control*/
	@Override
	public ResponseEntity<JSONObject> addFrame(IFormDesignerInfoDto designerInfo,HttpServletRequest request) 
	{
		JSONObject eleJSON = new JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		
		try
		{
			IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
			String m_strFrameIndex = "";
			ERootControl rootcontrol = null;
			if(designerInfo.isSubForm() || designerInfo.isAdvanceListview()){
				rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objSubRootControl());
			}else{
				rootcontrol= (ERootControl) (m_designerObj.getM_objFormDef().getM_objRootControl());
			}
			IControl newframe = null;
			if("FF".equals(m_designerObj.getM_strFormType())){
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(),"","FF",m_designerObj.getM_strFormName());	
			}else{
				IFormUtility.fixElementCount(m_designerObj.getM_objFormDef(),"frame", "");
				newframe = EControlUtility.getNewEControl("frame", m_designerObj.getM_objFormDef().getControlIdCounterMap(),"","","");	
			}
			
			if(designerInfo.getM_strElementType() != null && !"".equalsIgnoreCase(designerInfo.getM_strElementType()) && "headerframe".equalsIgnoreCase(designerInfo.getM_strElementType()))			
			{					
				((EControl)newframe).setM_strControlLabel("headerframe"+m_designerObj.getM_objFormDef().getControlIdCounterMap().get("headerframe"));					
				((EFrameControl)newframe).setM_strControlId("headerframe"+m_designerObj.getM_objFormDef().getControlIdCounterMap().get("headerframe"));
				// The headerframe counter is read for the label and id before it is incremented,
				// so a counter of 2 yields "headerframe2" and leaves 3 for the next header frame.
				m_designerObj.getM_objFormDef().getControlIdCounterMap().put("headerframe", ((Integer) m_designerObj.getM_objFormDef().getControlIdCounterMap().get("headerframe")) +1);					
			}
			else			
			{					
				((EControl)newframe).setM_strControlLabel(newframe.getM_strControlLabel()+(((Integer) m_designerObj.getM_objFormDef().getControlIdCounterMap().get("frame")) - 1));				
			}
			
			// Form action "4" marks the new frame as a subform frame.
			if(m_designerObj.getStrAction()!=null &&m_designerObj.getStrAction().equalsIgnoreCase("4"))
			{
				((EFrameControl)newframe).setIsSubFormFrame(true);
			}	
			else
			{
				((EFrameControl)newframe).setIsSubFormFrame(false);
			}
			// Inserting at index 0 shifts every existing frame one place, so frame indexes held by
			// the client for this root go up by one.
			if(designerInfo.isOnTop()){
				rootcontrol.getM_arrFrameControls().add(0, newframe);
				eleJSON.put("frameIndex", "0");
			}else if(!"".equalsIgnoreCase(designerInfo.getPosition()) && !"-1".equalsIgnoreCase(designerInfo.getPosition()) && designerInfo.getPosition()!=null){
				rootcontrol.getM_arrFrameControls().add(Integer.parseInt(designerInfo.getPosition()), newframe);
				// This is the last index of the list, not the inserted one; with a position inside
				// the list it differs from frameIndex, which is why both values are returned.
				m_strFrameIndex = String.valueOf(rootcontrol.getM_arrFrameControls().size()-1);				
				eleJSON.put("frameIndex", designerInfo.getPosition());
				eleJSON.put("latestTotalIndex", String.valueOf(rootcontrol.getM_arrFrameControls().size()-1));
			}else{
				rootcontrol.getM_arrFrameControls().add(newframe);
				m_strFrameIndex = String.valueOf(rootcontrol.getM_arrFrameControls().size()-1);				
				eleJSON.put("frameIndex", m_strFrameIndex);
			}
			
			m_designerObj.getM_objFormDef().getHmcontrols().put(newframe.getControlId(), newframe);
			eleJSON.put("elem_type", "frame");
			eleJSON.put("id", newframe.getControlId());
			eleJSON.put("ColumnLayout", "4");
			eleJSON.put("children", new JSONArray());
			eleJSON.put("style", new JSONObject());
			eleJSON.put("isSubForm",designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview",designerInfo.isIsAdvanceListview());
			
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.OK);
		}
		catch (Exception ex)
		{
			eleJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in addFrame IFormDesigner: addFrame()..."+ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);				
		}
	}
	
	
}
