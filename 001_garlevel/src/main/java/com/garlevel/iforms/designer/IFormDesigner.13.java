package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.TileGroup;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable,IFormXMLTags{ 
	
	/** m_strFrameIndex stores frame selected by user */
	private String m_strFrameIndex="";
	private String m_strElementIndex="";
	private FormDef m_objFormDef;

	/**
	 * Removes the control at m_strSheetElementId from the sheet m_strSheetId of the tab control at
	 * m_strElementIndex in the root frame m_strFrameIndex. Each index is held as a string and
	 * parsed on every use, so a non-numeric value ends in the NumberFormatException handler and
	 * nothing is removed.
	 */
	private void removeElementFromSheet(){
		ERootControl rootcontrol = (ERootControl)m_objFormDef.getM_objRootControl();
		try {
			IControl eFrame;
			// A root frame may be a header frame or a plain frame; both are read only through
			// IControl afterwards, so the branch decides just the cast.
			if(((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")){
				eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}else{
				eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
			
			// For a frame, each child's data mapping is cleared instead of the frame's own. Each
			// setM_strOldCaptionValue call also strips "mappeddatafield" from the matching entry
			// in m_strObjJson.
			if(((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlType().equalsIgnoreCase("frame")){
				EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
				for(int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++){
					clearAdvancedListviewMapping((IControl)tabFrameControl.getM_arrEControls().get(frame));
					setM_strOldCaptionValue(((IControl)tabFrameControl.getM_arrEControls().get(frame)).getM_strDataClassName());
				}
			}else{
				clearAdvancedListviewMapping((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)));
				setM_strOldCaptionValue(((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getM_strDataClassName());
			}
			// keep the tile group consistent before the control is removed
			IControl objCtrlToDelete = null;
			// Name and tile group are read while the control is still in the list, because the +1
			// and -1 neighbour lookups below rely on its current position.
			String controlName= ((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlId();
			String tileGrpId = ((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getM_strTileGroupId();
			
			if(tileGrpId != null && !"".equals(tileGrpId))
			{
				TileGroup tilegrp=m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId);
				ArrayList<customStyle> tileGroupList = m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId).getGroupMembers();
				for(int i = 0 ; i < tileGroupList.size() ; i++ )
				{
					if(tileGroupList.get(i).getSelectedProperty().equals(controlName))
					{
						// Groups larger than five only lose this member. If it was the first
						// member, the next control in the sheet is marked as the group's first. If
						// it sits at size-4, the previous control is marked as the last. For
						// example, with seven members, index 3 triggers the last-control flag.
						if(tileGroupList.size() > 5)
						{
							if(i == 0)
							{
								objCtrlToDelete = objCtrlToDelete = (IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)+1);
								((EControl)objCtrlToDelete).setbTileGroupFirstCtrl(true);
							}
							if(i == tileGroupList.size()-4)
							{
								objCtrlToDelete = objCtrlToDelete = (IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)-1);
								((EControl)objCtrlToDelete).setbTileGroupLastCtrl(true);
							}
							
							tileGroupList.remove(i);
							// The group is stored again as a new TileGroup with the same mode and
							// the shortened member list.
							m_objFormDef.getM_objTileGroupInfoMap().put(tileGrpId, new TileGroup(tilegrp.getMode(),tileGroupList));
							break;
						}	
						else
						{
							// Groups of five or fewer are dissolved. Sheet controls matching
							// member 0 or 1 lose their first and last flags and their group id,
							// and the group's entry leaves the map.
							for(int k=0;k<tabSheetControl.getM_arrEControls().size();k++)
							{
								EControl objControl1 = (EControl)tabSheetControl.getM_arrEControls().get(k);
								if(objControl1.getControlId().equals(tileGroupList.get(0).getSelectedProperty()) || objControl1.getControlId().equals(tileGroupList.get(1).getSelectedProperty()))
								{
									objControl1.setbTileGroupFirstCtrl(false); 
									objControl1.setbTileGroupLastCtrl(false);
									objControl1.setM_strTileGroupId("");
								}
							}
							m_objFormDef.getM_objTileGroupInfoMap().remove(tileGrpId);
							break;											
						}
					}
				}			
			}
			
			// The control set is updated by name before the list removal. After the removal, the
			// indices of later siblings shift down by one.
			deleteControlFromControlSet(m_objFormDef,controlName);
			tabSheetControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementId));
			
			
		}catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(),
					"IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(),ex);			
		}
	}

	/**
	 * Same steps as removeElementFromSheet, one level deeper: the control sits inside the frame at
	 * m_strSheetElementId of the sheet and is addressed by m_strSheetElementFrameId. The tile
	 * group neighbours are looked up in that frame.
	 */
	private void removeElementFromSheetFrame(){
		ERootControl rootcontrol = (ERootControl)m_objFormDef.getM_objRootControl();
		try {
			IControl eFrame;
			if(((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")){
				eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}else{
				eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
			EFrameControl frameControl = (EFrameControl)tabSheetControl.getM_arrEControls().get(Integer.valueOf(m_strSheetElementId));
			clearAdvancedListviewMapping((IControl)frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)));
			setM_strOldCaptionValue(((IControl)frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).getM_strDataClassName());
			// keep the tile group consistent before the control is removed
			IControl objCtrlToDelete = null;
			String controlName= ((IControl)frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).getControlId();
			String tileGrpId = ((IControl)frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).getM_strTileGroupId();
			
			if(tileGrpId != null && !"".equals(tileGrpId))
			{
				TileGroup tilegrp=m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId);
				ArrayList<customStyle> tileGroupList = m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId).getGroupMembers();
				for(int i = 0 ; i < tileGroupList.size() ; i++ )
				{
					if(tileGroupList.get(i).getSelectedProperty().equals(controlName))
					{
						if(tileGroupList.size() > 5)
						{
							if(i == 0)
							{
								objCtrlToDelete = objCtrlToDelete = (IControl)frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)+1);
								((EControl)objCtrlToDelete).setbTileGroupFirstCtrl(true);
							}
							if(i == tileGroupList.size()-4)
							{
								objCtrlToDelete = objCtrlToDelete = (IControl)frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)-1);
								((EControl)objCtrlToDelete).setbTileGroupLastCtrl(true);
							}
							
							tileGroupList.remove(i);
							m_objFormDef.getM_objTileGroupInfoMap().put(tileGrpId, new TileGroup(tilegrp.getMode(),tileGroupList));
							break;
						}	
						else
						{
							for(int k=0;k<frameControl.getM_arrEControls().size();k++)
							{
								EControl objControl1 = (EControl)frameControl.getM_arrEControls().get(k);
								if(objControl1.getControlId().equals(tileGroupList.get(0).getSelectedProperty()) || objControl1.getControlId().equals(tileGroupList.get(1).getSelectedProperty()))
								{
									objControl1.setbTileGroupFirstCtrl(false); 
									objControl1.setbTileGroupLastCtrl(false);
									objControl1.setM_strTileGroupId("");
								}
							}
							m_objFormDef.getM_objTileGroupInfoMap().remove(tileGrpId);
							break;											
						}
					}
				}			
			}
			
			deleteControlFromControlSet(m_objFormDef,controlName);
			frameControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementFrameId));
			
			
		}catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(),
					"IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(),ex);			
		}
	}
	
	private String m_strSheetId;
	private String m_strSheetElementId;

	public String getM_currentTabIndex() {
		return m_currentTabIndex;
	}

	public void setM_currentTabIndex(String m_currentTabIndex) {
		this.m_currentTabIndex = m_currentTabIndex;
	}

	/**
	 * Starts at "0", so the first tab is current until the page sets another.
	 */
	private String m_currentTabIndex="0";
	 String m_strSheetElementFrameId="";

	public String getM_strSheetElementFrameId() {
		return m_strSheetElementFrameId;
	}

	public void setM_strSheetElementFrameId(String m_strSheetElementFrameId) {
		this.m_strSheetElementFrameId = m_strSheetElementFrameId;
	}
	
	private String m_strObjJson;
	public String getM_strObjJson() {
		return m_strObjJson;
	}
	public void setM_strObjJson(String m_strObjJson) {
		this.m_strObjJson = m_strObjJson;
	}

	public String getM_strscrollPos() {
		return m_strscrollPos;
	}

	public void setM_strscrollPos(String m_strscrollPos) {
		this.m_strscrollPos = m_strscrollPos;
	}

	private String m_strscrollPos; 
	   
	
	private String m_strOldCaptionValue;
	public String getM_strOldCaptionValue() {
		return m_strOldCaptionValue;
	}

	/**
	 * Besides storing the value, a non-empty data class name removes "mappeddatafield" from the
	 * entry with that name in m_strObjJson. A dotted name such as "t.c" walks the "children" of
	 * "t" down to "c". Any parse or cast failure is swallowed, which leaves the JSON as it was,
	 * but the field is still set.
	 */
	public void setM_strOldCaptionValue(String m_strOldCaptionValue) {
		if(m_strOldCaptionValue != null && !m_strOldCaptionValue.equalsIgnoreCase(""))
		{
			try{
				String Json=getM_strObjJson();      
				JSONParser parser = new JSONParser();
			    JSONArray objJsonArray=(JSONArray) parser.parse(Json);
			    String[] valueArray= m_strOldCaptionValue.split("\\.");
			    if(valueArray.length>1){
			    	parseJsonForTable(objJsonArray,valueArray,valueArray.length);
			    }
			    else{
			    	for(int jsnobj=0;jsnobj<objJsonArray.size();jsnobj++){
			    		// Each element is re-parsed from its text, so edits land on a copy. The
			    		// copy then replaces the original at the same index.
			    		JSONObject jsonObject=(JSONObject) parser.parse(objJsonArray.get(jsnobj).toString());
	    		    	if(jsonObject.get("name").equals(valueArray[0])){
	    		    		jsonObject.remove("mappeddatafield");
	    		    		objJsonArray.remove(jsnobj);
	    		    		objJsonArray.add(jsnobj,jsonObject);
	    		    	}
	    		    }
			    }
			    setM_strObjJson(objJsonArray.toJSONString());
			        
			}catch(Exception ex){	
				;
			}
		}
		this.m_strOldCaptionValue = m_strOldCaptionValue;
	}
	 
	 /**
	  * length is the number of name segments still to match, so
	  * valueArray[valueArray.length-length] is the current segment. For {"t","c"}, length 2
	  * matches "t" and recurses into its children; length 1 then matches "c" and drops its
	  * mapping. Errors are swallowed, so the array may be partly updated.
	  */
	 public void parseJsonForTable(JSONArray objJsonArray,String[] valueArray,int length ){
		 try{
			 JSONParser parser = new JSONParser();
			 for(int jsnobj=0;jsnobj<objJsonArray.size();jsnobj++){
				 JSONObject jsonObject=(JSONObject) parser.parse(objJsonArray.get(jsnobj).toString());
	    		 if(jsonObject.get("name").equals(valueArray[valueArray.length-length])){
	    			 if(length>1){
	    			 	// The child array is parsed from text and edited recursively, then put
	    			 	// back under "children". The parent element is re-added to the outer
	    			 	// array.
	    			 	JSONArray childArray=(JSONArray) parser.parse(jsonObject.get("children").toString());
	    			 	parseJsonForTable(childArray,valueArray,length-1);
	    			 		jsonObject.remove("children");
	    			 		jsonObject.put("children", childArray);
	    			 		objJsonArray.remove(jsnobj);
	    			 		objJsonArray.add(jsonObject);
	    			 }
	    			 else{
	    				 jsonObject.remove("mappeddatafield");
	    				 objJsonArray.remove(jsnobj);
	    				 objJsonArray.add(jsnobj,jsonObject);
	    			 }
	    		 }   	
			 }
		 }catch(Exception ex){
			;
		 }
		 
	 }
	 
	 /**
	  * Finds the variable named by valueArray and applies operationType to the selected control.
	  * Dotted names go through parseVariableList.
	  */
	 public void setVariableTypeInformation(String[] valueArray,String operationType){
	    	boolean m_bExist=false;
	    	int valueobj=0;
	    	List varlist=getM_variableList();
	    	if(valueArray.length>1){
	    		parseVariableList(varlist,valueArray,valueArray.length,operationType);
	    	}
	    	else{
	    		for(valueobj=0;valueobj<varlist.size();valueobj++){
	    			if(((WDVariableInfo) varlist.get(valueobj)).getM_strName().equalsIgnoreCase(valueArray[0])){
	    				// On "remove", a variable whose type is "18" also has its length cleared.
	    				if(((WDVariableInfo) varlist.get(valueobj)).getM_strType().equalsIgnoreCase("18") && operationType.equalsIgnoreCase("remove")){
	    					((WDVariableInfo) varlist.get(valueobj)).setM_strLength("");
	    				}
	    				m_bExist=true;
	    				parseElementForControl(varlist,valueobj,operationType,valueArray);
	    			}
	    		}
	    		// When no variable matches a non-empty name during "remove", the selected
	    		// control's mapping is reset directly.
	    		if(!m_bExist && !"".equals(valueArray[0]) && operationType.equalsIgnoreCase("remove")){
	    			removeMapping();
	    		}
	    	}
	    }
	    
	    /**
	     * Resolves the selected control from m_strElementlevel: "frame" uses the root frame's
	     * element; "tab" uses an element of the sheet; "section" uses an element of a frame inside
	     * the sheet. Any other level leaves eControl null and does nothing. Unparsable indices are
	     * ignored without change.
	     */
	    public void removeMapping(){
	    	ERootControl rootcontrol = (ERootControl)getM_objFormDef().getM_objRootControl();
			try {
				IControl eFrame;
				IControl eControl=null;
				if(((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}
				if(getM_strElementlevel().equalsIgnoreCase("frame")){
					eControl=(IControl)eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex()));
				}else{
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(getM_strSheetId()));
					if(getM_strElementlevel().equalsIgnoreCase("tab")){
						eControl=(IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementId()));
					}else if(getM_strElementlevel().equalsIgnoreCase("section")){
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf(getM_strSheetElementId()));
						eControl=(IControl)frameControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementFrameId()));
					}
				}
				if(eControl != null){
					((EControl)eControl).setM_strDataClassName("");
					((EControl)eControl).setM_strDataClassTitle("");
					// Resets value-type, character, space and max-length settings to their
					// unrestricted defaults along with the data class.
					eControl.getM_objControlStyle().setM_strTypeOfValue("");
					eControl.getM_objControlStyle().setM_strAllowedAlphabets("true");
					eControl.getM_objControlStyle().setM_strAllowedSpaces("true");
					eControl.getM_objControlStyle().setM_strMaxLength("");
					eControl.getM_objControlStyle().setM_strDisableAllowCharachter("false");
					eControl.getM_objControlStyle().setM_strDisableAllowSpaces("false");
					eControl.getM_objControlStyle().setM_bDisableMaxLength(false);	
					
					clearAdvancedListviewMapping(eControl);
					
				}
						
			}catch (NumberFormatException ex) {
				
			}
	    }
	    
	    /**
	     * Acts only on a ListView marked as an advanced listview. Inside its column frame layouts
	     * it clears every control's mapping, including controls in tab sheets and in frames on
	     * those sheets; deeper nesting is not visited. Each control's old caption is set before
	     * setControlProperty runs "remove" with no variable.
	     */
	    public void clearAdvancedListviewMapping(IControl control){
	    	if("ListView".equals(((EControl)control).getM_strControlType()) && control.getM_objControlStyle().isM_bAdvancedListview()){
	    		ArrayList<IControl> frameList=((ETableControl)control).getM_arrColumFrameLayoutList();
	    		for(int j=0; j < frameList.size(); j++){
	    			EFrameControl eFrame = (EFrameControl)frameList.get(j);
	    				for(int Oframe=0; Oframe < eFrame.getM_arrEControls().size(); Oframe++){
	    					if(((IControl)eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("tab")){
	    						ETabControl eTab = (ETabControl)eFrame.getM_arrEControls().get(Oframe);
	    						for(int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++ ){
	    							ETabSheetControl eSheet = (ETabSheetControl)eTab.getM_arrTabSheetControls().get(i);
	    							for(int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++ ){
	    								if(((IControl)eSheet.getM_arrEControls().get(sheet)).getControlType().equalsIgnoreCase("frame")){
	    									EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
	    									for(int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++){
	    										setM_strOldCaptionValue(((IControl)tabFrameControl.getM_arrEControls().get(frame)).getM_strDataClassName());
	    										setControlProperty((IControl)tabFrameControl.getM_arrEControls().get(frame),null,"remove");
	    									}
	    								}else{
	    									setM_strOldCaptionValue(((IControl)eSheet.getM_arrEControls().get(sheet)).getM_strDataClassName());
	    									setControlProperty((IControl)eSheet.getM_arrEControls().get(sheet),null,"remove");
	    								}
	    							}
	    						}
	    						
	    					}else{
	    						setM_strOldCaptionValue(((IControl)eFrame.getM_arrEControls().get(Oframe)).getM_strDataClassName());
	    						setControlProperty((IControl)eFrame.getM_arrEControls().get(Oframe),null,"remove");
	    					}
	    				}
	    		}
	    		
	    		
	    	}
	    }
	    
	    /**
	     * Matches names case-insensitively, one segment per level. If more segments remain but the
	     * matched variable has no children, the operation is applied to that variable itself.
	     */
	    public void parseVariableList(List<WDVariableInfo> varlist, String[] valueArray,int length,String operationType){
	    	boolean m_bExist=false;
	    	int valueobj=0;
	    	for(valueobj=0;valueobj<varlist.size();valueobj++){
	    		if(((WDVariableInfo) varlist.get(valueobj)).getM_strName().equalsIgnoreCase(valueArray[valueArray.length-length])){
	    			m_bExist=true;
	    			if(length>1 && ((WDVariableInfo) varlist.get(valueobj)).getM_lsChildren() != null){
	    				parseVariableList(((WDVariableInfo) varlist.get(valueobj)).getM_lsChildren(),valueArray,length-1,operationType);
	    			}else{
	    				parseElementForControl(varlist,valueobj,operationType,valueArray);
	    			}
	    		}
	    	}
	    	if(!m_bExist && !"".equals(valueArray[0]) && operationType.equalsIgnoreCase("remove")){
    			removeMapping();
    		}
	    }
	    
	    /**
	     * Walks the same frame, tab or section path as removeMapping and hands the matched
	     * variable to setControlProperty. A bad index leaves the control unchanged.
	     */
	    private void parseElementForControl(List<WDVariableInfo> varlist,int valueobj,String operationType,String[] valueArray){
	    	ERootControl rootcontrol = (ERootControl)getM_objFormDef().getM_objRootControl();
	    	try{
	    		IControl eFrame;
				if(((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}
				if(getM_strElementlevel().equalsIgnoreCase("frame")){
					setControlProperty((IControl)eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex())),varlist.get(valueobj),operationType);
				}else{
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(getM_strSheetId()));
					if(getM_strElementlevel().equalsIgnoreCase("tab")){
						setControlProperty((IControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementId())),varlist.get(valueobj),operationType);
					}else if(getM_strElementlevel().equalsIgnoreCase("section")){
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf(getM_strSheetElementId()));
						setControlProperty((IControl)frameControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementFrameId())),varlist.get(valueobj),operationType);
					}
				}
	    	}catch (NumberFormatException ex) {
	    		
			}
	    }
	
}
