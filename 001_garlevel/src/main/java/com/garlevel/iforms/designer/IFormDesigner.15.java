package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.TileGroup;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Session-scoped designer bean. It keeps the indexes that locate the control being edited and the
 * JSON for the group or tile group being edited between requests. The index fields are strings and
 * are parsed where they are used.
 */
@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags
{

	/**
	 * Index into the root control's frame list. Every method parses it, so it must hold a valid
	 * integer before any action runs.
	 */
	private String m_strFrameIndex = "";
	/**
	 * Index of the element inside the resolved frame. The save methods treat an empty value as "no
	 * element selected" and then work on the frame itself.
	 */
	private String m_strElementIndex = "";
	private FormDef m_objFormDef;

	private String m_strElementCount;

	/**
	 * Index of the tab sheet in the tab control. It is only read when the element at
	 * m_strElementIndex is a tab.
	 */
	private String m_strSheetId;
	/**
	 * Index inside the tab sheet. If that entry is a frame, the frame becomes the container;
	 * otherwise the sheet itself is the container.
	 */
	private String m_strSheetElementId;

	private String m_currentGroupJSON = "";
	private String m_currentTileGroupJSON = "";

	private String m_strCurrentGroupId = "";
	private String m_strCurrentTileGroupId = "";
	private String m_strNewTileGroupId = "";
	private String m_strTileGroupMode = "";

	/**
	 * Builds or updates a group from m_currentGroupJSON. The JSON is an array of {controlname,
	 * value} objects. Each listed control found in the resolved container gets the group id. The
	 * first match is flagged first and the last match is flagged last. Every listed name goes into
	 * the group map, whether or not it matched a control.
	 */
	public void saveGroupControls()
	{

		try
		{
			JSONParser objParser = new JSONParser();
			JSONArray jsonArray = (JSONArray) objParser
					.parse(m_currentGroupJSON);
			// A fresh id is made each time. It is replaced by m_strCurrentGroupId when an existing
			// group is being edited, such as the group re-opened by a delete, so the map entry is
			// overwritten rather than duplicated.
			String groupId = "Group" + IFormUtility.MakeUniqueNumber();
			if (!"".equals(m_strCurrentGroupId))
				groupId = m_strCurrentGroupId;

			LinkedHashMap<String, String> controlInfoMap = new LinkedHashMap<String, String>();

			ERootControl rootcontrol = (ERootControl) m_objFormDef
					.getM_objRootControl();

			// The root frame is either a header frame or a plain frame. Both expose the same
			// control list through IControl.
			IControl eFrame = null;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equals("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			
			// For a tab, the container drops down into the selected sheet, and one level further
			// if the sheet entry is a frame. So grouping works on controls nested in a tab.
			if (!"".equals(m_strElementIndex)) {
				String controlType = ((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));

					if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlType()
							.equalsIgnoreCase("frame"))
						eFrame = (IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
					else
						eFrame = tabSheetControl;
				}
			}
			int index = 0;
			EControl groupCtrl = null;
			for (int count = 0; count < jsonArray.size(); count++) {

				JSONObject obj = (JSONObject) jsonArray.get(count);
				String controlName = obj.get("controlname").toString();
				String value = obj.get("value").toString();
				for (IControl controls : eFrame.getM_arrEControls()) {
					if (controls.getControlId().equals(controlName)) {
						groupCtrl = (EControl) controls;
						// index counts only controls that matched, so the first flag goes to the
						// first control actually found, not to the first JSON entry.
						if (index == 0)
							((EControl) groupCtrl).setbGroupFirstCtrl(true);
						((EControl) groupCtrl).setM_strGroupId(groupId);
						index++;
						break;
					}
				}
				controlInfoMap.put(controlName, value);
			}
			// groupCtrl holds the last matched control, which gets the last flag. If nothing
			// matched, no last flag is set, but the group map entry is still stored.
			if (groupCtrl != null)
				((EControl) groupCtrl).setbGroupLastCtrl(true);

			m_objFormDef.getObjGroupInfoMap().put(groupId, controlInfoMap);
			// Cleared so the next save creates a new group unless an edit sets the id again.
			m_strCurrentGroupId = "";
		} catch (Exception ex)
		{
			
		}
	}

	/**
	 * Same as saveGroupControls, but for tile groups. The id comes from m_strNewTileGroupId unless
	 * m_strCurrentTileGroupId is set. The result is stored as a TileGroup with m_strTileGroupMode
	 * and an ordered list of name/value styles.
	 */
	public void saveTileGroupControls()
	{
		try {
			JSONParser objParser = new JSONParser();
			JSONArray jsonArray = (JSONArray) objParser.parse(m_currentTileGroupJSON);
			String tileGroupId = m_strNewTileGroupId;
			if (!"".equals(m_strCurrentTileGroupId))
				tileGroupId = m_strCurrentTileGroupId;
            
			ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
			IControl eFrame = null;
			if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equals("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
		   else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			
			if (!"".equals(m_strElementIndex)) {
				String controlType = ((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));

					if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlType().equalsIgnoreCase("frame"))
						eFrame = (IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
					else
						eFrame = tabSheetControl;
				}
			}
			
			int index = 0;
			EControl tileGroupCtrl = null;
			ArrayList<customStyle> tileGroupList = new ArrayList<customStyle>();
			for (int count = 0; count < jsonArray.size(); count++) {
				JSONObject obj = (JSONObject) jsonArray.get(count);
				String controlName = obj.get("controlname").toString();
				String value = obj.get("value").toString();
				// The last three JSON entries are options, not controls. For example, a 5-entry
				// array has controls at indexes 0 and 1, and options at indexes 2 to 4. Only the
				// option names None-Selection, Mandatory and MandatoryText are kept from that
				// tail.
				if (count < jsonArray.size() - 3) {
					for (IControl controls : eFrame.getM_arrEControls()) {
						if (controls.getControlId().equals(controlName)) {
							tileGroupCtrl = (EControl) controls;
							if (index == 0)
								((EControl) tileGroupCtrl).setbTileGroupFirstCtrl(true);
							((EControl) tileGroupCtrl).setM_strTileGroupId(tileGroupId);
							index++;
							break;
						}
					}
					if(value.equals("1"))
						tileGroupList.add(new customStyle(controlName,"1"));
					else
						tileGroupList.add(new customStyle(controlName,value));
				} else {
					if (controlName.equals("None-Selection")){
						if(value.equals("1"))
							tileGroupList.add(new customStyle(controlName,"1"));
						else
							tileGroupList.add(new customStyle(controlName,value));
					}
					if (controlName.equals("Mandatory"))
						tileGroupList.add(new customStyle(controlName,value));
					if (controlName.equals("MandatoryText"))
						tileGroupList.add(new customStyle(controlName,value));
						
						
				}

			}
			((EControl) tileGroupCtrl).setbTileGroupLastCtrl(true);
			// Mode and list order are fixed here. The list keeps the control entries first,
			// followed by the kept options.
			TileGroup tilegrp=new TileGroup(getM_strTileGroupMode(),tileGroupList);
			m_objFormDef.getM_objTileGroupInfoMap().put(tileGroupId, tilegrp);
			// The new id and mode are reset so the next tile group must supply its own.
			setM_strNewTileGroupId("");
			setM_strTileGroupMode("");
		}catch(Exception ex){
			
		}
		
	}

	public String getM_currentGroupJSON() {
		return m_currentGroupJSON;
	}

	public void setM_currentGroupJSON(String m_currentGroupJSON) {
		this.m_currentGroupJSON = m_currentGroupJSON;
	}
	
	
	public String getM_currentTileGroupJSON() {
		return m_currentTileGroupJSON;
	}

	public void setM_currentTileGroupJSON(String m_currentTileGroupJSON) {
		this.m_currentTileGroupJSON = m_currentTileGroupJSON;
	}

		public String getM_strNewTileGroupId() {
		return m_strNewTileGroupId;
	}

	public void setM_strNewTileGroupId(String m_strNewTileGroupId) {
		this.m_strNewTileGroupId = m_strNewTileGroupId;
	}


    public String getM_strTileGroupMode() {
		return m_strTileGroupMode;
	}

	public void setM_strTileGroupMode(String m_strTileGroupMode) {
		this.m_strTileGroupMode = m_strTileGroupMode;
	}

	public String getM_strCurrentTileGroupId() {
		return m_strCurrentTileGroupId;
	}

	public void setM_strCurrentTileGroupId(String m_strCurrentTileGroupId) {
		this.m_strCurrentTileGroupId = m_strCurrentTileGroupId;
	}
	
     public String getM_strCurrentGroupId() {
		return m_strCurrentGroupId;
	}

	public void setM_strCurrentGroupId(String m_strCurrentGroupId) {
		this.m_strCurrentGroupId = m_strCurrentGroupId;
	}

	/**
	 * Deletes the element at m_strElementIndex from the resolved frame. Before removing it, it
	 * clears the element's list-view mappings and repairs the group the element belongs to. The
	 * removal must come last because every earlier step reads the element by that same index.
	 */
	public void ReconfigureAndDeleteFormElement() {
		EFrameControl eTabFrame = null;
		ETabSheetControl eSheet = null;
		IControl eFrame = null;
		ERootControl rootcontrol = (ERootControl) m_objFormDef
				.getM_objRootControl();
		try {

			
			if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

			
			// Deleting a tab clears mappings for every control in every sheet, including controls
			// one frame deep inside a sheet. setM_strOldCaptionValue is called for each control,
			// so the value left is the data class name of the last control visited.
			if (((IControl) eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex))).getControlType()
					.equalsIgnoreCase("tab")) {
				ETabControl eTab = (ETabControl) eFrame.getM_arrEControls()
						.get(Integer.parseInt(m_strElementIndex));

				for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
					eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls()
							.get(i);
					for (int sheet = 0; sheet < eSheet.getM_arrEControls()
							.size(); sheet++) {
						if (((IControl) eSheet.getM_arrEControls().get(
								sheet)).getControlType().equalsIgnoreCase(
								"frame")) {
							eTabFrame = (EFrameControl) eSheet
									.getM_arrEControls().get(sheet);

							for (int frame = 0; frame < eTabFrame
									.getM_arrEControls().size(); frame++){
								this.clearAdvancedListviewMapping((IControl) eTabFrame
										.getM_arrEControls().get(frame));

								setM_strOldCaptionValue(((IControl)eTabFrame
									.getM_arrEControls().get(frame)).getM_strDataClassName());
							}
						} else{
							clearAdvancedListviewMapping((IControl) eSheet
									.getM_arrEControls().get(sheet));    

                       
							setM_strOldCaptionValue(((IControl)eSheet
									.getM_arrEControls().get(sheet)).getM_strDataClassName());
						}
					}
				}
			} else{
			    clearAdvancedListviewMapping((IControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex)));  
            
		     setM_strOldCaptionValue(((IControl)eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex))).getM_strDataClassName());
				
                  
			} 
			    // The group is looked up by the deleted element's group id. The group map for that
			    // id drives the repair below.
			    String elementgroupId = ((IControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex)))
					.getM_strGroupId();
			    
			    LinkedHashMap<String, String> hmgroupInfo = m_objFormDef.getObjGroupInfoMap().get(elementgroupId);

			
            // A group of two or fewer entries would keep at most one member after this removal. So
            // the group is dissolved: the remaining members lose their group id and first/last
            // flags, and the group entry is dropped.
            if(hmgroupInfo.size()<=2)
            {	
            	//First Remove Element From Group HashMap
            	hmgroupInfo.remove(((IControl) eFrame.getM_arrEControls()
        				.get(Integer.parseInt(m_strElementIndex))).getControlId()
        				);
            	//Now Also Remove All The Information from ControlArray where Group Information is Stored
				Iterator it1 = hmgroupInfo.entrySet().iterator();
	    		while (it1.hasNext()) 
	    		{		
	    			Map.Entry pair1 = (Map.Entry)it1.next();	
	    			JSONObject obj=new JSONObject();
	    			obj.put("controlname",pair1.getKey().toString());
		    		for(int i=0;i<eFrame.getM_arrEControls().size();i++)
		    		{
		    			if(pair1.getKey().toString().equals(((IControl)eFrame.getM_arrEControls().get(i)).getControlId()))
		    			{
		    				((EControl) eFrame.getM_arrEControls()
		    		        		.get(i)).setM_strGroupId("");
		    		        ((EControl) eFrame.getM_arrEControls()
		    		        		.get(i)).setbGroupFirstCtrl(false);
		    		        ((EControl) eFrame.getM_arrEControls()
		    		        		.get(i)).setbGroupLastCtrl(false);
		    		        break;
		    			}
		    		}
	    		}
	    		m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
	    		m_currentGroupJSON="";
            }
		    else
		    {
				// Larger group: the group survives without the element.
				JSONArray jsonArr=new JSONArray();
				boolean isFirstControl=false;
				boolean isLastControl=false;
				if(((IControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).isbGroupFirstCtrl())
					isFirstControl=true;
				else if(((IControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).isbGroupLastCtrl())
					isLastControl=true;
				// If the deleted control carried the first or last flag, the flag moves to its
				// list neighbour at index+1 or index-1. This assumes the group's controls are
				// adjacent in the container.
				if(isFirstControl)
				{
					((EControl) eFrame.getM_arrEControls()
            		.get(Integer.parseInt(m_strElementIndex)+1)).setbGroupFirstCtrl(true);
				}
				else if(isLastControl)
				{
					((EControl) eFrame.getM_arrEControls()
		            		.get(Integer.parseInt(m_strElementIndex)-1)).setbGroupLastCtrl(true);
				}
				
				//Now First Remove Element From Group HashMap
            	hmgroupInfo.remove(((IControl) eFrame.getM_arrEControls()
        				.get(Integer.parseInt(m_strElementIndex))).getControlId()
        				);
	    		// The remaining members are rebuilt into the same JSON shape that
	    		// saveGroupControls reads, plus a displayname. The display name falls back to the
	    		// control id when the label is empty.
	    		Iterator it1 = hmgroupInfo.entrySet().iterator();
	    		while (it1.hasNext()) 
	    		{		
	    			Map.Entry pair1 = (Map.Entry)it1.next();	
	    			JSONObject obj=new JSONObject();
	    			obj.put("controlname",pair1.getKey().toString());
		    		for(int i=0;i<eFrame.getM_arrEControls().size();i++)
		    		{
		    			if(pair1.getKey().toString().equals(((IControl)eFrame.getM_arrEControls().get(i)).getControlId()))
		    			{
		    				String controllabel=((IControl)eFrame.getM_arrEControls().get(i)).getM_strControlLabel();
			    			if("".equals(controllabel))
			    			{
			    				controllabel=pair1.getKey().toString();
			    			}
			    			obj.put("displayname", controllabel);
			    			break;
		    			}
		    		}
		    		obj.put("value", pair1.getValue().toString());
		    		jsonArr.add(obj);
	    		}
	    		m_currentGroupJSON=jsonArr.toJSONString();
	    		// Setting the current group id makes the next saveGroupControls overwrite this
	    		// group instead of creating a new one.
	    		m_strCurrentGroupId=elementgroupId;
		    }
			// Removal shifts later controls down by one, so any stored index pointing past this
			// element becomes stale.
			eFrame.getM_arrEControls().remove( Integer
							.parseInt(m_strElementIndex));
			m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size());
		
		} catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(this.getIformSession()
					.getM_strCabinetName(), "IFormDesigner",
					"NumberFormatException in method IFormDesigner:removeElement()..."
							+ ex.getMessage(), ex);
		}
		
	}
    
  
	
	
	/**
	 * Same delete-and-repair sequence as ReconfigureAndDeleteFormElement, but for the entry at
	 * m_strSheetElementId inside a tab sheet. The element at m_strElementIndex must be a tab
	 * control, or the cast fails.
	 */
	public void ReconfigureAndDeleteElementFromSheet() {
		
		EFrameControl eTabFrame = null;
		IControl eFrame;
		ERootControl rootcontrol = (ERootControl) m_objFormDef
				.getM_objRootControl();
		try {

			
			if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

			ETabControl tabControl = (ETabControl) ((IControl) eFrame
					.getM_arrEControls().get(Integer
							.parseInt(m_strElementIndex)));

			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
					.getM_arrTabSheetControls().get(
							Integer.valueOf(m_strSheetId));
			// Deleting a frame inside the sheet clears mappings for all of its children. Any other
			// control is cleared on its own.
			if (((IControl) tabSheetControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementId))).getControlType()
					.equalsIgnoreCase("frame")) {
				eTabFrame = (EFrameControl) tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId));

				for (int frame = 0; frame < eTabFrame.getM_arrEControls()
						.size(); frame++){
				    this.clearAdvancedListviewMapping((IControl) eTabFrame
							.getM_arrEControls().get(frame)); 
                
					 setM_strOldCaptionValue(((IControl)eTabFrame
							.getM_arrEControls().get(frame)).getM_strDataClassName());
					}
			} else{
				clearAdvancedListviewMapping((IControl) tabSheetControl
						.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId)));
				
		       setM_strOldCaptionValue(((IControl)tabSheetControl
						.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId))).getM_strDataClassName());
				
			}
			
			String elementgroupId = ((IControl) tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(m_strSheetElementId)))
					.getM_strGroupId();
			

			
			LinkedHashMap<String, String> hmgroupInfo = m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            // At most one member would remain after removal, so the group is dissolved as in the
            // frame case.
            if(hmgroupInfo.size()<=2)
            {
            	//First Remove Element From Group HashMap
            	  hmgroupInfo.remove(((IControl) tabSheetControl.getM_arrEControls()
	        				.get(Integer.parseInt(m_strSheetElementId))).getControlId()
	        				);
            	//Now Also Remove All The Information from ControlArray where Group Information is Stored
            	
  				Iterator it1 = hmgroupInfo.entrySet().iterator();
  	    		while (it1.hasNext()) 
  	    		{		
  	    			Map.Entry pair1 = (Map.Entry)it1.next();	
  	    			JSONObject obj=new JSONObject();
  	    			obj.put("controlname",pair1.getKey().toString());
  		    		for(int i=0;i<tabSheetControl.getM_arrEControls().size();i++)
  		    		{
  		    			if(pair1.getKey().toString().equals(((IControl)tabSheetControl.getM_arrEControls().get(i)).getControlId()))
  		    			{
  		    				((EControl) tabSheetControl.getM_arrEControls()
  		    		        		.get(i)).setM_strGroupId("");
  		    		        ((EControl) tabSheetControl.getM_arrEControls()
  		    		        		.get(i)).setbGroupFirstCtrl(false);
  		    		        ((EControl) tabSheetControl.getM_arrEControls()
  		    		        		.get(i)).setbGroupLastCtrl(false);
  		    		        break;
  		    			}
  		    		}	
  	    		}
  	    		m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
  	    		m_currentGroupJSON="";
            }else
            {
				JSONArray jsonArr=new JSONArray();
				boolean isFirstControl=false;
				boolean isLastControl=false;
				if(((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).isbGroupFirstCtrl())
					isFirstControl=true;
				else if(((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).isbGroupLastCtrl())
					isLastControl=true;
				
				// The first or last flag is handed to the adjacent entry in the sheet's control
				// list.
				if(isFirstControl)
				{
					((EControl) tabSheetControl.getM_arrEControls()
		            		.get(Integer.parseInt(m_strSheetElementId)+1)).setbGroupFirstCtrl(true);
				}
				else if(isLastControl)
				{
					((EControl) tabSheetControl.getM_arrEControls()
			            		.get(Integer.parseInt(m_strSheetElementId)-1)).setbGroupLastCtrl(true);
				}
				
				//Now First Remove Element From Group HashMap
            	hmgroupInfo.remove(((IControl) tabSheetControl.getM_arrEControls()
        				.get(Integer.parseInt(m_strSheetElementId))).getControlId()
        				);
	    		Iterator it1 = hmgroupInfo.entrySet().iterator();
	    		while (it1.hasNext()) 
	    		{		
	    			Map.Entry pair1 = (Map.Entry)it1.next();	
	    			JSONObject obj=new JSONObject();
	    			obj.put("controlname",pair1.getKey().toString());
		    		for(int i=0;i<tabSheetControl.getM_arrEControls().size();i++)
		    		{
		    			if(pair1.getKey().toString().equals(((IControl)tabSheetControl.getM_arrEControls().get(i)).getControlId()))
		    			{
		    				String controllabel=((IControl)tabSheetControl.getM_arrEControls().get(i)).getM_strControlLabel();
			    			if("".equals(controllabel))
			    			{
			    				controllabel=pair1.getKey().toString();
			    			}
			    			obj.put("displayname", controllabel);
			    			break;
		    			}
		    		}
		    		obj.put("value", pair1.getValue().toString());
		    		jsonArr.add(obj);
	    		}
	    		m_currentGroupJSON=jsonArr.toJSONString();
	    		m_strCurrentGroupId=elementgroupId;
            }
            
			// Removed only after the group repair, because that repair reads the element by this
			// index. Unlike the frame case, m_strElementCount is not updated here.
			tabSheetControl.getM_arrEControls().remove(
					Integer.parseInt(m_strSheetElementId));
			

		} catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(this.getIformSession()
					.getM_strCabinetName(), "IFormDesigner",
					"NumberFormatException in method IFormDesigner:addNewElement()..."
							+ ex.getMessage(), ex);
		}
	}

}
