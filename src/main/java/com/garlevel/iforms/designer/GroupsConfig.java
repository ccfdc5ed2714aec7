/*
 * Backs a form-designer screen where a user collects form controls into a named group and sets
 * shared flags on them: visible, editable, mandatory, important and a default-value mode.
 * populateFormJSON walks the root control's frames, tabs, tab sheets and nested frames. It builds
 * a JSON tree for the page, ticks nodes whose key is in groupControlsNames and expands ancestors
 * of ticked or searched nodes. The page posts one tree node at a time in selectedItemJSON, and
 * addControlToGroup or removeControlFromGroup turn it into rows of m_arrGroupControlList.
 * checkUncheckMainCB then recomputes the header "all" flags from those rows and appends their keys
 * to groupControlsNames. m_objRootControl must be set before any method that rebuilds the tree,
 * and m_strAction records the screen state: creategroup, viewgroup or modifygroup.
 */
package com.garlevel.iforms.designer;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.GroupControlInfo;
import com.garlevel.iforms.base.GroupInfo;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.rits.cloning.Cloner;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.ManagedBean;
import javax.annotation.PostConstruct;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.web.context.annotation.SessionScope;

/**
 * Spring's session scope gives each HTTP session its own instance, so these fields carry one
 * user's unfinished group edit across requests; implementing Serializable lets the container store
 * it with the session.
 */
@ManagedBean
@SessionScope
public class GroupsConfig implements Serializable {
	
	private IFormDesigner m_objDesigner = null;
	/**
	 * Root of the control tree read by populateFormJSON; the tree-rebuilding actions
	 * (createNewGroup, viewSelectedGroup, createFirstGroup, generateCheckedTree and
	 * removeControlFromGroup with the remove-row flag) all pass this field, so it must be non-null
	 * before any of them runs.
	 */
	private ERootControl  m_objRootControl =  null;
	
	/**
	 * Tree built by populateFormJSON, one entry per listed top-level frame; it is cleared and
	 * refilled on each rebuild and later searched by updateGroupControlList.
	 */
	private JSONArray m_objFormJSONArray = new JSONArray();
	/**
	 * Serialized text of the tree above, replaced at the end of every populateFormJSON call; this
	 * is what the page reads.
	 */
	private String    m_strFormJSONArray = "";
	
	/**
	 * With m_bAdvancedListview below, these filter which frames populateFormJSON lists and decide
	 * the scope createGroup writes into the new group.
	 */
	private boolean m_bSubform;
	private boolean m_bAdvancedListview;
	
	private String m_strSelectedItems = "";
	/**
	 * Rows of the group being edited, one per added control, each carrying the control's identity
	 * and its flag values; createGroup deep-copies this list rather than handing it over.
	 */
	private ArrayList<GroupControlInfo> m_arrGroupControlList = new ArrayList<GroupControlInfo>();
	/**
	 * JSON text of a single tree node posted by the page, with the keys populateFormJSON writes;
	 * addControlToGroup and removeControlFromGroup parse it and then reset it to empty.
	 */
	private String selectedItemJSON = "";
	private String m_strGroupName = "";
	private String m_strSelectedGroupName = "";
	/**
	 * Text form of m_objSelectedItemsJSONArray, which gains one parsed node per addControlToGroup
	 * call; removeControlFromGroup and clearBean empty this string, and only clearBean also
	 * replaces the array.
	 */
	private String m_strSelectedItemsJSON = "";
	private JSONArray m_objSelectedItemsJSONArray = new JSONArray();
	/**
	 * These four flags plus m_strIsDefaultValue are the settings copied into the next row
	 * addControlToGroup creates; after each add the four booleans go back to these initial values.
	 */
	private boolean m_bVisible = true;
	private boolean m_bEnable = true;
	private boolean m_bMandatory = false;
	private boolean m_bImportant = false;
	/**
	 * Default-value mode stored on each new row; checkUncheckMainCB compares row values against
	 * "1" and "2" to decide the header default.
	 */
	private String m_strIsDefaultValue = "1";
	private String m_strExplicitValue = "";
	private boolean m_bNewGroups = false;
	/**
	 * One Cloner shared by every instance of the bean, created on first use by getObjectClone.
	 */
	private static Cloner objCloner = null;
	
	/**
	 * Keys that mark tree nodes as ticked; a key may be a data class name, a custom control id or
	 * a control id, since isControlExistsInControlSet tries all three against it. Duplicates are
	 * harmless because only contains is used.
	 */
	private ArrayList groupControlsNames = new ArrayList();
	/**
	 * Error state is kept as the strings "true" and "false", not as a boolean, and each action
	 * resets it to "false" or sets "true" on failure.
	 */
	private String m_strError = "false";
	private String m_strErrorMsg = "";
	
	/**
	 * Only cleared, by createFirstGroup; nothing else in this class sets it.
	 */
	private boolean m_bNoGroups = false;
	
	/**
	 * Case-insensitive text that makes populateFormJSON expand the ancestors of any node whose
	 * shown text contains it; an empty key matches nothing.
	 */
	private String m_strSearchKey = "";
	
	/**
	 * Header "select all" state derived by checkUncheckMainCB from the rows; "-1" for
	 * m_strAllDefault means the rows share no common default mode.
	 */
	private boolean m_bAllVisibile = false;
	private  boolean m_bAllEditable = false;
	private boolean m_bAllImportant = false;
	private boolean m_bAllMandatory = false;
	private String m_strAllDefault = "-1";
	
	private String m_strSaveAsGroupName = "";
	/**
	 * Screen state string: "creategroup", "viewgroup" or "modifygroup", set by the action methods
	 * below.
	 */
	private String m_strAction = "";
	
	private boolean m_bViewGroupScreen = false;
	
	/**
	 * When "Y", removeControlFromGroup rebuilds groupControlsNames from the remaining rows and
	 * redraws the tree; any other value skips both.
	 */
	private String m_strRemoveRow = "N";
	private String m_striFormUUID;

	public String getM_strRemoveRow() {
		return m_strRemoveRow;
	}

	public void setM_strRemoveRow(String m_strRemoveRow) {
		this.m_strRemoveRow = m_strRemoveRow;
	}

	public boolean isM_bViewGroupScreen() {
		return m_bViewGroupScreen;
	}

	public void setM_bViewGroupScreen(boolean m_bViewGroupScreen) {
		this.m_bViewGroupScreen = m_bViewGroupScreen;
	}

	public String getM_strAction() {
		return m_strAction;
	}

	public void setM_strAction(String m_strAction) {
		this.m_strAction = m_strAction;
	}

	public String getM_strSaveAsGroupName() {
		return m_strSaveAsGroupName;
	}

	public void setM_strSaveAsGroupName(String m_strSaveAsGroupName) {
		this.m_strSaveAsGroupName = m_strSaveAsGroupName;
	}

	public String getM_strAllDefault() {
		return m_strAllDefault;
	}

	public void setM_strAllDefault(String m_strAllDefault) {
		this.m_strAllDefault = m_strAllDefault;
	}

	public boolean isM_bAllEditable() {
		return m_bAllEditable;
	}

	public void setM_bAllEditable(boolean m_bAllEditable) {
		this.m_bAllEditable = m_bAllEditable;
	}

	public boolean isM_bAllImportant() {
		return m_bAllImportant;
	}

	public void setM_bAllImportant(boolean m_bAllImportant) {
		this.m_bAllImportant = m_bAllImportant;
	}

	public boolean isM_bAllMandatory() {
		return m_bAllMandatory;
	}

	public void setM_bAllMandatory(boolean m_bAllMandatory) {
		this.m_bAllMandatory = m_bAllMandatory;
	}

	public boolean isM_bAllVisibile() {
		return m_bAllVisibile;
	}

	public void setM_bAllVisibile(boolean m_bAllVisibile) {
		this.m_bAllVisibile = m_bAllVisibile;
	}

	public String getM_strSearchKey() {
		return m_strSearchKey;
	}

	public void setM_strSearchKey(String m_strSearchKey) {
		this.m_strSearchKey = m_strSearchKey;
	}

	public boolean isM_bNoGroups() {
		return m_bNoGroups;
	}

	public void setM_bNoGroups(boolean m_bNoGroups) {
		this.m_bNoGroups = m_bNoGroups;
	}

	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public String getM_strError() {
		return m_strError;
	}

	public void setM_strError(String m_strError) {
		this.m_strError = m_strError;
	}

	public boolean isM_bNewGroups() {
		return m_bNewGroups;
	}

	public void setM_bNewGroups(boolean m_bNewGroups) {
		this.m_bNewGroups = m_bNewGroups;
	}

	public String getM_strExplicitValue() {
		return m_strExplicitValue;
	}

	public void setM_strExplicitValue(String m_strExplicitValue) {
		this.m_strExplicitValue = m_strExplicitValue;
	}

	public String getM_strIsDefaultValue() {
		return m_strIsDefaultValue;
	}

	public void setM_strIsDefaultValue(String m_strIsDefaultValue) {
		this.m_strIsDefaultValue = m_strIsDefaultValue;
	}

	public boolean isM_bEnable() {
		return m_bEnable;
	}

	public void setM_bEnable(boolean m_bEnable) {
		this.m_bEnable = m_bEnable;
	}

	public boolean isM_bImportant() {
		return m_bImportant;
	}

	public void setM_bImportant(boolean m_bImportant) {
		this.m_bImportant = m_bImportant;
	}

	public boolean isM_bMandatory() {
		return m_bMandatory;
	}

	public void setM_bMandatory(boolean m_bMandatory) {
		this.m_bMandatory = m_bMandatory;
	}

	public boolean isM_bVisible() {
		return m_bVisible;
	}

	public void setM_bVisible(boolean m_bVisible) {
		this.m_bVisible = m_bVisible;
	}

	public String getM_strSelectedItemsJSON() {
		return m_strSelectedItemsJSON;
	}

	public void setM_strSelectedItemsJSON(String m_strSelectedItemsJSON) {
		this.m_strSelectedItemsJSON = m_strSelectedItemsJSON;
	}

	public String getM_strSelectedGroupName() {
		return m_strSelectedGroupName;
	}

	public void setM_strSelectedGroupName(String m_strSelectedGroupName) {
		this.m_strSelectedGroupName = m_strSelectedGroupName;
	}

	public String getM_strGroupName() {
		return m_strGroupName;
	}

	public void setM_strGroupName(String m_strGroupName) {
		this.m_strGroupName = m_strGroupName;
	}

	public String getSelectedItemJSON() {
		return selectedItemJSON;
	}

	public void setSelectedItemJSON(String selectedItemJSON) {
		this.selectedItemJSON = selectedItemJSON;
	}

	public ArrayList<GroupControlInfo> getM_arrGroupControlList() {
		return m_arrGroupControlList;
	}

	public void setM_arrGroupControlList(ArrayList<GroupControlInfo> m_arrGroupControlList) {
		this.m_arrGroupControlList = m_arrGroupControlList;
	}

	public String getM_strSelectedItems() {
		return m_strSelectedItems;
	}

	public void setM_strSelectedItems(String m_strSelectedItems) {
		this.m_strSelectedItems = m_strSelectedItems;
	}

	public String getM_strFormJSONArray() {
		return m_strFormJSONArray;
	}

	public void setM_strFormJSONArray(String m_strFormJSONArray) {
		this.m_strFormJSONArray = m_strFormJSONArray;
	}

	public ERootControl getM_objRootControl() {
		return m_objRootControl;
	}

	public void setM_objRootControl(ERootControl m_objRootControl) {
		this.m_objRootControl = m_objRootControl;
	}

	/**
	 * Does no setup: the bean starts from its field initializers, and m_objRootControl stays null
	 * until its setter is called.
	 */
	@PostConstruct
	public void init()
	{
	}
	
	/**
	 * Picks an icon name for a custom control from substrings of its id, tested in the order
	 * Slider, Toggle, Doclist, with Tile as the fallback; the test is case-sensitive, so
	 * "mySliderToggle" gives "Slider" and "slider1" gives "Tile".
	 */
	public String customControlName(String controltype){
		if(controltype.indexOf("Slider")!=-1){
			return "Slider";
		}
		if(controltype.indexOf("Toggle")!=-1){
			return "Toggle";
		}
		if(controltype.indexOf("Doclist")!=-1){
			return "Doclist";
		}
		return "Tile";
		
	}
	
	/**
	 * Rebuilds m_objFormJSONArray and its text from the given root. Every emitted node has text
	 * (label, or control id when the label is empty), iconUrl, controlid, customcontrolid,
	 * dataclassname, controltype and checked, and containers add items. "expanded" is set on every
	 * ancestor of a ticked node or a search match. As a side effect, each visited control's label
	 * is copied onto its matching group row, and each frame nested in a tab sheet records the
	 * parent class of its controls.
	 */
	public void populateFormJSON(ERootControl m_objRootControl) {
		// Cleared first so that repeated calls replace the tree instead of appending a second copy
		// of every frame.
		m_objFormJSONArray.clear();
		for(int i = 0 ; i < m_objRootControl.getM_arrFrameControls().size() ; i++)
		{
			IControl eframe = m_objRootControl.getM_arrFrameControls().get(i);
			JSONObject frameJSONObj = new JSONObject();
			// The shown text falls back to the control id; for example, a frame with label "" and
			// id "Frame3" appears as "Frame3", and that text is also what the search key is
			// matched against.
			String frameJSONObjText = ((EControl)eframe).getM_strControlLabel();
			boolean frameJSONObjChecked = false;
			if(frameJSONObjText.isEmpty())
			{
				frameJSONObjText = ((EControl)eframe).getM_strControlId();
			}
			// A top-level frame is ticked when any of its data class name, custom control id or
			// control id is in groupControlsNames.
			if(isControlExistsInControlSet((EControl)eframe))
			{
				frameJSONObjChecked = true;
			}
			frameJSONObj.put("text", frameJSONObjText);
			// Ordinary controls take their icon from the type label; custom controls take it from
			// their id through customControlName, for example id "Toggle2" gives ".../Toggle.svg".
			if(!((EControl)eframe).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
				frameJSONObj.put("iconUrl", getIconURL(((EControl)eframe).getM_strControlTypeLabel()));
			}
			else{
				frameJSONObj.put("iconUrl", getIconURL(customControlName(((EControl)eframe).getM_strControlId())));
			}				
			frameJSONObj.put("controlid", ((EControl)eframe).getM_strControlId());
			// Sent even when empty; addControlToGroup then uses controlid as the row's custom
			// control id.
			frameJSONObj.put("customcontrolid",((EControl)eframe).getM_objControlStyle().getM_strCustomControlId());
			frameJSONObj.put("dataclassname", ((EControl)eframe).getM_strDataClassName());
			frameJSONObj.put("controltype", ((EControl)eframe).getM_strControlType());
			frameJSONObj.put("checked", frameJSONObjChecked);	
			// Keeps any group row for this control named after the control's current label, so
			// renamed controls show their new name in the group.
			updateControlLabel(((EControl)eframe).getM_strControlId(), ((EControl)eframe).getM_strControlLabel());
			JSONArray frameItems = new JSONArray();
			
			// Header frames are listed when the screen is not in subform mode or the frame is
			// itself a subform frame, and never in advanced list view mode; for example, subform
			// mode with a non-subform header frame skips it entirely, with no node emitted.
			if(m_objRootControl.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("headerframe"))
			{
				if((!m_bSubform || ((EHeaderFrameControl)m_objRootControl.getM_arrFrameControls().get(i)).isIsSubFormFrame()) && !m_bAdvancedListview)
				{
					for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls())
					{
						// A tab becomes a node whose items are its sheets, and each sheet's items
						// are its controls, with frames inside a sheet adding one more level.
						if (efield.getControlType() == "tab")
						{
							JSONObject tabJSONObject = new JSONObject();

							String tabJSONObjectText = ((EControl) efield).getM_strControlLabel();
							boolean tabJSONObjectChecked = false;

							if (tabJSONObjectText.isEmpty()) 
							{
								tabJSONObjectText = ((EControl) efield).getM_strControlId();
							}

							// Search only expands the enclosing header frame here; the tab node
							// itself is expanded only by matches or ticks found in its sheets.
							if(!m_strSearchKey.isEmpty() && tabJSONObjectText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
							{
								frameJSONObj.put("expanded",true);
							}
							
							if(isControlExistsInControlSet((EControl)efield))
							{
								tabJSONObjectChecked = true;
								frameJSONObj.put("expanded",true);
							}

							tabJSONObject.put("text", tabJSONObjectText);
							if(!((EControl)efield).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
								tabJSONObject.put("iconUrl", getIconURL(((EControl)efield).getM_strControlTypeLabel()));
							}
							else{
								tabJSONObject.put("iconUrl", getIconURL(customControlName(((EControl)efield).getM_strControlId())));
							}
							tabJSONObject.put("controlid", ((EControl) efield).getM_strControlId());
							tabJSONObject.put("customcontrolid",((EControl)efield).getM_objControlStyle().getM_strCustomControlId());
							tabJSONObject.put("dataclassname", ((EControl) efield).getM_strDataClassName());
							tabJSONObject.put("controltype", ((EControl) efield).getM_strControlType());
							tabJSONObject.put("checked", tabJSONObjectChecked);
							updateControlLabel(((EControl)efield).getM_strControlId(), ((EControl)efield).getM_strControlLabel());
							
							// Collected per tab and attached after the loop, so "expanded" flags
							// set on the tab node while scanning its sheets end up in the tree.
							JSONArray tabItems = new JSONArray();
							for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls())
							{

								JSONObject tabSheetJSONObject = new JSONObject();
								boolean tabSheetJSONObjectChecked = false;
								String tabSheetJSONObjectText = ((EControl) etab).getM_strControlLabel();

								if (tabSheetJSONObjectText.isEmpty()) {
									tabSheetJSONObjectText = ((EControl) etab).getM_strControlId();
								}
								
								// The tick test and the search test both only raise "expanded", so
								// their order makes no difference to the result.
								if(isControlExistsInControlSet((EControl)etab))
								{
									tabSheetJSONObjectChecked = true;
									frameJSONObj.put("expanded",true);
									tabJSONObject.put("expanded",true);
								}

								if(!m_strSearchKey.isEmpty() && tabSheetJSONObjectText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
								{
									frameJSONObj.put("expanded",true);
									tabJSONObject.put("expanded",true);
								}

								tabSheetJSONObject.put("text", tabSheetJSONObjectText);
								if(!((EControl)etab).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
									tabSheetJSONObject.put("iconUrl", getIconURL(((EControl)etab).getM_strControlTypeLabel()));
								}
								else{
									tabSheetJSONObject.put("iconUrl", getIconURL(customControlName(((EControl)etab).getM_strControlId())));
								}
								tabSheetJSONObject.put("controlid", ((EControl) etab).getM_strControlId());
								tabSheetJSONObject.put("customcontrolid",((EControl)etab).getM_objControlStyle().getM_strCustomControlId());
								tabSheetJSONObject.put("dataclassname", ((EControl) etab).getM_strDataClassName());
								tabSheetJSONObject.put("controltype", ((EControl) etab).getM_strControlType());
								tabSheetJSONObject.put("checked", tabSheetJSONObjectChecked);
								// tabId and sheetindex appear only on tab sheet nodes;
								// addControlToGroup copies them into the row when present.
								tabSheetJSONObject.put("tabId", efield.getControlId());
								// The sheet's 0-based position, found by searching the tab's sheet
								// list, so the third sheet gives 2.
								tabSheetJSONObject.put("sheetindex", ((ETabControl) efield).getM_arrTabSheetControls().indexOf(etab));
								updateControlLabel(((EControl)etab).getM_strControlId(), ((EControl)etab).getM_strControlLabel());
								
								
								
								
								// Contents of one sheet: nested frames become containers with
								// their own items, other controls become leaves, and EmptyCell or
								// EmptyRow placeholders are dropped.
								JSONArray tabSheetItems = new JSONArray();
								for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls())
								{
									if (etabsheet.getControlType() == "frame")
									{
										JSONObject tabSheetFrameJSONObject = new JSONObject();
										boolean tabSheetFrameJSONChecked = false;
										String tabSheetFrameJSONObjectText = ((EControl) etabsheet).getM_strControlLabel();

										if (tabSheetFrameJSONObjectText.isEmpty()) 
										{
											tabSheetFrameJSONObjectText = ((EControl) etabsheet).getM_strControlId();
										}
										
										if(!m_strSearchKey.isEmpty() && tabSheetFrameJSONObjectText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
										{
											frameJSONObj.put("expanded",true);
											tabJSONObject.put("expanded",true);
											tabSheetJSONObject.put("expanded",true);
										}
										
										if(isControlExistsInControlSet((EControl)etabsheet))
										{
											tabSheetFrameJSONChecked = true;
											frameJSONObj.put("expanded",true);
											tabJSONObject.put("expanded",true);
											tabSheetJSONObject.put("expanded",true);
										}

										tabSheetFrameJSONObject.put("text", tabSheetFrameJSONObjectText);
										if(!((EControl)etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
											tabSheetFrameJSONObject.put("iconUrl", getIconURL(((EControl)etabsheet).getM_strControlTypeLabel()));
										}
										else{
											tabSheetFrameJSONObject.put("iconUrl", getIconURL(customControlName(((EControl)etabsheet).getM_strControlId())));
										}
										tabSheetFrameJSONObject.put("controlid", ((EControl) etabsheet).getM_strControlId());
										tabSheetFrameJSONObject.put("customcontrolid",((EControl)etabsheet).getM_objControlStyle().getM_strCustomControlId());
										tabSheetFrameJSONObject.put("dataclassname", ((EControl) etabsheet).getM_strDataClassName());
										tabSheetFrameJSONObject.put("controltype", ((EControl) etabsheet).getM_strControlType());
										tabSheetFrameJSONObject.put("checked", tabSheetFrameJSONChecked);	
										updateControlLabel(((EControl)etabsheet).getM_strControlId(), ((EControl)etabsheet).getM_strControlLabel());
										
										
										
										JSONArray tabSheetFrameItems = new JSONArray();
										JSONObject tabSheetFrameControlJSON = null;
										for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls())
										{
											// Layout placeholders (EmptyCell, EmptyRow, any case)
											// are not shown and cannot be added to a group.
											if(!(etabFrame.getControlType().equalsIgnoreCase("EmptyCell")	|| etabFrame.getControlType()
																		.equalsIgnoreCase("EmptyRow")))
											{
												tabSheetFrameControlJSON = new JSONObject();
												String tabSheetFrameControlJSONText = ((EControl) etabFrame).getM_strControlLabel();
												boolean tabSheetFrameControlJSONChecked = false;

												if(tabSheetFrameControlJSONText.isEmpty())
												{
													tabSheetFrameControlJSONText = ((EControl) etabFrame).getM_strControlId();
												}

												if(!m_strSearchKey.isEmpty() && tabSheetFrameControlJSONText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
												{
													frameJSONObj.put("expanded",true);
													tabJSONObject.put("expanded",true);
													tabSheetJSONObject.put("expanded",true);
													tabSheetFrameJSONObject.put("expanded",true);
												}
												
												if(isControlExistsInControlSet((EControl)etabFrame))
												{
													tabSheetFrameControlJSONChecked = true;
													frameJSONObj.put("expanded",true);
													tabJSONObject.put("expanded",true);
													tabSheetJSONObject.put("expanded",true);
													tabSheetFrameJSONObject.put("expanded",true);
												}

												tabSheetFrameControlJSON.put("text", tabSheetFrameControlJSONText);
												if(!((EControl)etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
													tabSheetFrameControlJSON.put("iconUrl", getIconURL(((EControl)etabFrame).getM_strControlTypeLabel()));
												}
												else{
													tabSheetFrameControlJSON.put("iconUrl", getIconURL(customControlName(((EControl)etabFrame).getM_strControlId())));
												}
												tabSheetFrameControlJSON.put("controlid", ((EControl) etabFrame).getM_strControlId());
												tabSheetFrameControlJSON.put("customcontrolid",((EControl)etabFrame).getM_objControlStyle().getM_strCustomControlId());
												tabSheetFrameControlJSON.put("dataclassname", ((EControl) etabFrame).getM_strDataClassName());
												tabSheetFrameControlJSON.put("controltype", ((EControl) etabFrame).getM_strControlType());
												tabSheetFrameControlJSON.put("checked", tabSheetFrameControlJSONChecked);	
												updateControlLabel(((EControl)etabFrame).getM_strControlId(), ((EControl)etabFrame).getM_strControlLabel());
												// The control node is added before the queue entry
												// below is written, so the tree does not depend on
												// that map.
												tabSheetFrameItems.add(tabSheetFrameControlJSON);
												
												// Takes the part of the data class name before the
												// first dot and records it with value 1 on the
												// enclosing frame; "Order.Amount" gives "Order", a
												// name with no dot is used whole, and an empty name
												// gives "".
												String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
												((EFrameControl)etabsheet).getM_arrQueueVar().put(parentClass, 1);
												
											}
										}
										// The frame node is attached to its sheet even when all of
										// its controls were placeholders, in which case items is
										// an empty array.
										tabSheetFrameJSONObject.put("items", tabSheetFrameItems);
										tabSheetItems.add(tabSheetFrameJSONObject);
									}
									else if(!(etabsheet.getControlType().equalsIgnoreCase("EmptyCell")
											|| etabsheet.getControlType().equalsIgnoreCase("EmptyRow")))
										{
										JSONObject tabSheetControlJSON = new JSONObject();
										String tabSheetControlJSONText = ((EControl) etabsheet).getM_strControlLabel();
										boolean tabSheetControlJSONChecked = false;

										if(tabSheetControlJSONText.isEmpty())
										{
											tabSheetControlJSONText = ((EControl) etabsheet).getM_strControlId();
										}

										if(!m_strSearchKey.isEmpty() && tabSheetControlJSONText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
										{
											frameJSONObj.put("expanded",true);
											tabJSONObject.put("expanded",true);
											tabSheetJSONObject.put("expanded",true);
										}
										
										if(isControlExistsInControlSet((EControl)etabsheet))
										{
											frameJSONObj.put("expanded",true);
											tabJSONObject.put("expanded",true);
											tabSheetJSONObject.put("expanded",true);
											tabSheetControlJSONChecked = true;
										}

										tabSheetControlJSON.put("text", tabSheetControlJSONText);
										if(!((EControl)etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
											tabSheetControlJSON.put("iconUrl",getIconURL(((EControl) etabsheet).getM_strControlTypeLabel()));
										}
										else{
											tabSheetControlJSON.put("iconUrl", getIconURL(customControlName(((EControl)etabsheet).getM_strControlId())));
										}
										tabSheetControlJSON.put("controlid", ((EControl) etabsheet).getM_strControlId());
										tabSheetControlJSON.put("customcontrolid",((EControl)etabsheet).getM_objControlStyle().getM_strCustomControlId());
										tabSheetControlJSON.put("dataclassname", ((EControl) etabsheet).getM_strDataClassName());
										tabSheetControlJSON.put("controltype", ((EControl) etabsheet).getM_strControlType());
										tabSheetControlJSON.put("checked", tabSheetControlJSONChecked);	
										updateControlLabel(((EControl)etabsheet).getM_strControlId(), ((EControl)etabsheet).getM_strControlLabel());
										tabSheetItems.add(tabSheetControlJSON);
									}
								}
								// Each sheet node is attached to its tab even with no items, so
								// empty sheets still appear under the tab.
								tabSheetJSONObject.put("items", tabSheetItems);
								tabItems.add(tabSheetJSONObject);
							}
							tabJSONObject.put("items", tabItems);
							frameItems.add(tabJSONObject);
						}
						else if(!(efield.getControlType().equalsIgnoreCase("EmptyCell")
								|| efield.getControlType().equalsIgnoreCase("EmptyRow")))
						{
							// A plain control directly in a header frame becomes a leaf node; its
							// tick or search match expands only the header frame.
							JSONObject controlJSON = new JSONObject();
							String controlJSONText = ((EControl) efield).getM_strControlLabel();
							boolean controlJSONChecked = false;

							if(controlJSONText.isEmpty())
							{
								controlJSONText = ((EControl) efield).getM_strControlId();
							}
							
							if(!m_strSearchKey.isEmpty() && controlJSONText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
							{
								frameJSONObj.put("expanded",true);
							}

							if (isControlExistsInControlSet((EControl) efield)) {
								controlJSONChecked = true;
								frameJSONObj.put("expanded", true);
							}

							controlJSON.put("text", controlJSONText);
							if(!((EControl)efield).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
								controlJSON.put("iconUrl",getIconURL(((EControl) efield).getM_strControlTypeLabel()));
							}
							else{
								controlJSON.put("iconUrl", getIconURL(customControlName(((EControl)efield).getM_strControlId())));
							}
							controlJSON.put("controlid", ((EControl) efield).getM_strControlId());
							controlJSON.put("customcontrolid",((EControl)efield).getM_objControlStyle().getM_strCustomControlId());
							controlJSON.put("dataclassname", ((EControl) efield).getM_strDataClassName());
							controlJSON.put("controltype", ((EControl) efield).getM_strControlType());
							controlJSON.put("checked", controlJSONChecked);
							updateControlLabel(((EControl) efield).getM_strControlId(), ((EControl) efield).getM_strControlLabel());
							frameItems.add(controlJSON);
							if (!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()) && ((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
							}
						}
					}
					// Only header frames that passed the subform and list view filter reach this
					// point, so a filtered frame leaves no node at all in the tree.
					frameJSONObj.put("items", frameItems);
					m_objFormJSONArray.add(frameJSONObj);
				}
			}
			else{
				// Plain frames pass two filters: in subform mode only subform frames are kept, and
				// in advanced list view mode only frames flagged as the list view column layout
				// are kept.
				if(!m_bSubform || ((EFrameControl)m_objRootControl.getM_arrFrameControls().get(i)).isIsSubFormFrame())
				{
					// For example, with m_bSubform false and m_bAdvancedListview true, a frame is
					// listed only if isIsAdvancedListViewColumFrameLayout returns true; with both
					// flags false every frame is listed.
					if(!m_bAdvancedListview || ((EFrameControl)m_objRootControl.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout())
					{
						for (IControl efield : ((EFrameControl) eframe).getM_arrEControls())
						{
							// Same tab, sheet and nested-frame walk as in the header-frame branch,
							// building the same node keys.
							if (efield.getControlType() == "tab")
							{ 
								JSONObject tabJSONObject = new JSONObject();
								boolean tabJSONChecked = false;
								String tabJSONObjectText = ((EControl) efield).getM_strControlLabel();

								if (tabJSONObjectText.isEmpty())
								{
									tabJSONObjectText = ((EControl) efield).getM_strControlId();
								}

								if(!m_strSearchKey.isEmpty() && tabJSONObjectText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
								{
									frameJSONObj.put("expanded",true);
								}
								
								if(isControlExistsInControlSet((EControl)efield))
								{
									tabJSONChecked = true;
									frameJSONObj.put("expanded",true);
								}


								tabJSONObject.put("text", tabJSONObjectText);
								if(!((EControl)efield).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
									tabJSONObject.put("iconUrl", getIconURL(((EControl)efield).getM_strControlTypeLabel()));
								}
								else{
									tabJSONObject.put("iconUrl", getIconURL(customControlName(((EControl)efield).getM_strControlId())));
								}
								tabJSONObject.put("controlid", ((EControl) efield).getM_strControlId());
								tabJSONObject.put("customcontrolid",((EControl)efield).getM_objControlStyle().getM_strCustomControlId());
								tabJSONObject.put("dataclassname", ((EControl) efield).getM_strDataClassName());
								tabJSONObject.put("controltype", ((EControl) efield).getM_strControlType());
								tabJSONObject.put("checked", tabJSONChecked);	
								updateControlLabel(((EControl)efield).getM_strControlId(), ((EControl)efield).getM_strControlLabel());
								
								
								JSONArray tabItems = new JSONArray();
								for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls())
								{
									JSONObject tabSheetJSONObject = new JSONObject();
									String tabSheetJSONObjectText = ((EControl) etab).getM_strControlLabel();
									boolean tabSheetJSONObjectChecked = false;
									
									if (tabSheetJSONObjectText.isEmpty()) {
										tabSheetJSONObjectText = ((EControl) etab).getM_strControlId();
									}

									if(!m_strSearchKey.isEmpty() && tabSheetJSONObjectText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
									{
										frameJSONObj.put("expanded",true);
										tabJSONObject.put("expanded",true);
									}
									
									if(isControlExistsInControlSet((EControl)etab))
									{
										tabSheetJSONObjectChecked = true;
										frameJSONObj.put("expanded",true);
										tabJSONObject.put("expanded",true);
									}

									tabSheetJSONObject.put("text", tabSheetJSONObjectText);
									if(!((EControl)etab).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
										tabSheetJSONObject.put("iconUrl", getIconURL(((EControl)etab).getM_strControlTypeLabel()));
									}
									else{
										tabSheetJSONObject.put("iconUrl", getIconURL(customControlName(((EControl)etab).getM_strControlId())));
									}
									tabSheetJSONObject.put("controlid", ((EControl) etab).getM_strControlId());
									tabSheetJSONObject.put("customcontrolid",((EControl)etab).getM_objControlStyle().getM_strCustomControlId());
									tabSheetJSONObject.put("dataclassname", ((EControl) etab).getM_strDataClassName());
									tabSheetJSONObject.put("controltype", ((EControl) etab).getM_strControlType());
									tabSheetJSONObject.put("checked", tabSheetJSONObjectChecked);
									tabSheetJSONObject.put("tabId", efield.getControlId());
									tabSheetJSONObject.put("sheetindex", ((ETabControl) efield).getM_arrTabSheetControls().indexOf(etab));
									updateControlLabel(((EControl)etab).getM_strControlId(), ((EControl)etab).getM_strControlLabel());
									
									
									
									
									JSONArray tabSheetItems = new JSONArray();
									for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls())
									{
										if (etabsheet.getControlType() == "frame")
										{
											JSONObject tabSheetFrameJSONObject = new JSONObject();
											String tabSheetFrameJSONObjectText = ((EControl) etabsheet).getM_strControlLabel();
											boolean tabSheetFrameJSONChecked = false;

											if (tabSheetFrameJSONObjectText.isEmpty()) {
												tabSheetFrameJSONObjectText = ((EControl) etabsheet).getM_strControlId();
											}
											
											if(!m_strSearchKey.isEmpty() && tabSheetFrameJSONObjectText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
											{
												frameJSONObj.put("expanded",true);
												tabJSONObject.put("expanded",true);
												tabSheetJSONObject.put("expanded",true);
											}
											
											if(isControlExistsInControlSet((EControl)etabsheet))
											{
												tabSheetFrameJSONChecked = true;
												frameJSONObj.put("expanded",true);
												tabJSONObject.put("expanded",true);
												tabSheetJSONObject.put("expanded",true);
											}

											tabSheetFrameJSONObject.put("text", tabSheetFrameJSONObjectText);
											if(!((EControl)etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
												tabSheetFrameJSONObject.put("iconUrl",	getIconURL(((EControl) etabsheet).getM_strControlTypeLabel()));
											}
											else{
												tabSheetFrameJSONObject.put("iconUrl", getIconURL(customControlName(((EControl)etabsheet).getM_strControlId())));
											}
											tabSheetFrameJSONObject.put("controlid", ((EControl) etabsheet).getM_strControlId());
											tabSheetFrameJSONObject.put("customcontrolid",((EControl)etabsheet).getM_objControlStyle().getM_strCustomControlId());
											tabSheetFrameJSONObject.put("dataclassname",((EControl) etabsheet).getM_strDataClassName());
											tabSheetFrameJSONObject.put("controltype",((EControl) etabsheet).getM_strControlType());
											tabSheetFrameJSONObject.put("checked", tabSheetFrameJSONChecked);	
											updateControlLabel(((EControl)etabsheet).getM_strControlId(), ((EControl)etabsheet).getM_strControlLabel());
											
											JSONArray tabSheetFrameItems = new JSONArray();
											JSONObject tabSheetFrameControlJSON = null;
											
											for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
												if (!(etabFrame.getControlType().equalsIgnoreCase(
														"EmptyCell") || etabFrame
														.getControlType().equalsIgnoreCase(
																"EmptyRow"))) {
													tabSheetFrameControlJSON = new JSONObject();
													String tabSheetFrameControlJSONText = ((EControl) etabFrame).getM_strControlLabel();
													boolean tabSheetFrameControlJSONChecked = false;

													if (tabSheetFrameControlJSONText.isEmpty()) {
														tabSheetFrameControlJSONText = ((EControl) etabFrame).getM_strControlId();
													}

													if(!m_strSearchKey.isEmpty() && tabSheetFrameControlJSONText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
													{
														frameJSONObj.put("expanded",true);
														tabJSONObject.put("expanded",true);
														tabSheetJSONObject.put("expanded",true);
														tabSheetFrameJSONObject.put("expanded",true);
													}
													
													if(isControlExistsInControlSet((EControl)etabFrame))
													{
														tabSheetFrameControlJSONChecked = true;
														frameJSONObj.put("expanded",true);
														tabJSONObject.put("expanded",true);
														tabSheetJSONObject.put("expanded",true);
														tabSheetFrameJSONObject.put("expanded",true);
													}

													tabSheetFrameControlJSON.put("text", tabSheetFrameControlJSONText);
													if(!((EControl)etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
														tabSheetFrameControlJSON.put("iconUrl", getIconURL(((EControl)etabFrame).getM_strControlTypeLabel()));
													}
													else{
														tabSheetFrameControlJSON.put("iconUrl", getIconURL(customControlName(((EControl)etabFrame).getM_strControlId())));
													}
													tabSheetFrameControlJSON.put("controlid", ((EControl) etabFrame).getM_strControlId());
													tabSheetFrameControlJSON.put("customcontrolid",((EControl)etabFrame).getM_objControlStyle().getM_strCustomControlId());
													tabSheetFrameControlJSON.put("dataclassname", ((EControl) etabFrame).getM_strDataClassName());
													tabSheetFrameControlJSON.put("controltype",((EControl) etabFrame).getM_strControlType());
													tabSheetFrameControlJSON.put("checked", tabSheetFrameControlJSONChecked);	
													updateControlLabel(((EControl)etabFrame).getM_strControlId(), ((EControl)etabFrame).getM_strControlLabel());

													tabSheetFrameItems.add(tabSheetFrameControlJSON);
													// Records the nested frame's parent class from the
													// part of the data class name before the first dot,
													// exactly as the header-frame branch does.
													String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
													((EFrameControl)etabsheet).getM_arrQueueVar().put(parentClass, 1);
													if (!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId())
															&& ((EControl) etabFrame).getM_strControlTypeLabel()
																	.equalsIgnoreCase("listView")) {
													}

												}
											}
											tabSheetFrameJSONObject.put("items", tabSheetFrameItems);
											tabSheetItems.add(tabSheetFrameJSONObject);
											
										}
										else if (!(etabsheet.getControlType().equalsIgnoreCase("EmptyCell") || etabsheet.getControlType().equalsIgnoreCase("EmptyRow"))) {
											JSONObject tabSheetControlJSON = new JSONObject();
											String tabSheetControlJSONText = ((EControl) etabsheet).getM_strControlLabel();
											boolean tabSheetControlJSONChecked = false;

											if (tabSheetControlJSONText.isEmpty()) {
												tabSheetControlJSONText = ((EControl) etabsheet).getM_strControlId();
											}

											if(!m_strSearchKey.isEmpty() && tabSheetControlJSONText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
											{
												frameJSONObj.put("expanded",true);
												tabJSONObject.put("expanded",true);
												tabSheetJSONObject.put("expanded",true);
											}
											
											if(isControlExistsInControlSet((EControl)etabsheet))
											{
												tabSheetControlJSONChecked = true;
												frameJSONObj.put("expanded",true);
												tabJSONObject.put("expanded",true);
												tabSheetJSONObject.put("expanded",true);
											}

											tabSheetControlJSON.put("text", tabSheetControlJSONText);
											if(!((EControl)etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
												tabSheetControlJSON.put("iconUrl", getIconURL(((EControl) etabsheet).getM_strControlTypeLabel()));
											}
											else{
												tabSheetControlJSON.put("iconUrl", getIconURL(customControlName(((EControl)etabsheet).getM_strControlId())));
											}
											tabSheetControlJSON.put("controlid",((EControl) etabsheet).getM_strControlId());
											tabSheetControlJSON.put("customcontrolid",((EControl)etabsheet).getM_objControlStyle().getM_strCustomControlId());
											tabSheetControlJSON.put("dataclassname",((EControl) etabsheet).getM_strDataClassName());
											tabSheetControlJSON.put("controltype",((EControl) etabsheet).getM_strControlType());
											tabSheetControlJSON.put("checked", tabSheetControlJSONChecked);
											updateControlLabel(((EControl)etabsheet).getM_strControlId(),((EControl) etabsheet).getM_strControlLabel());
											
											tabSheetItems.add(tabSheetControlJSON);
											if (!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId())
													&& ((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
											}
										}
									}
									tabSheetJSONObject.put("items", tabSheetItems);
									tabItems.add(tabSheetJSONObject);
								}
								tabJSONObject.put("items", tabItems);
								frameItems.add(tabJSONObject);
							}
							else if(!(efield.getControlType().equalsIgnoreCase("EmptyCell")
									|| efield.getControlType().equalsIgnoreCase("EmptyRow")))
							{
								// A plain control directly in a frame becomes a leaf; a tick or a
								// search match on it expands only the enclosing frame.
								JSONObject controlJSON = new JSONObject();
								String controlJSONText = ((EControl) efield).getM_strControlLabel();
								boolean controlJSONChecked = false;

								if(controlJSONText.isEmpty())
								{
									controlJSONText = ((EControl) efield).getM_strControlId();
								}
								
								if(!m_strSearchKey.isEmpty() && controlJSONText.toLowerCase().contains(m_strSearchKey.toLowerCase()))
								{
									frameJSONObj.put("expanded",true);
								}
								if (isControlExistsInControlSet((EControl) efield)) {
									controlJSONChecked = true;
									frameJSONObj.put("expanded", true);
								}

								controlJSON.put("text", controlJSONText);
								if(!((EControl)efield).getM_strControlTypeLabel().equalsIgnoreCase("ecustomcontrol")){
									controlJSON.put("iconUrl", getIconURL(((EControl) efield).getM_strControlTypeLabel()));
								}
								else{
									controlJSON.put("iconUrl", getIconURL(customControlName(((EControl)efield).getM_strControlId())));
								}
								controlJSON.put("controlid", ((EControl) efield).getM_strControlId());
								controlJSON.put("customcontrolid",((EControl)efield).getM_objControlStyle().getM_strCustomControlId());
								controlJSON.put("dataclassname", ((EControl) efield).getM_strDataClassName());
								controlJSON.put("controltype",((EControl) efield).getM_strControlType());
								controlJSON.put("checked", controlJSONChecked);
								updateControlLabel(((EControl) efield).getM_strControlId(),((EControl) efield).getM_strControlLabel());
								frameItems.add(controlJSON);
							}
						}
						// Attached only when the frame passed both filters, so frames excluded by
						// subform or list view mode vanish from the tree.
						frameJSONObj.put("items", frameItems);
						m_objFormJSONArray.add(frameJSONObj);
					}
				}
			}
		}
		// Publishes the serialized tree, which is what the page reads; until this line runs,
		// m_strFormJSONArray still holds the previous text.
		setM_strFormJSONArray(m_objFormJSONArray.toJSONString());
	}

	/**
	 * Tests three keys of the control in order, data class name, custom control id and control id,
	 * and returns true on the first one found in groupControlsNames. For example, a control with
	 * data class "" and control id "Btn1" is ticked when "Btn1" was stored.
	 */
	private boolean isControlExistsInControlSet(EControl controlRef) {
		boolean isfound = false;
		// Empty keys are skipped, so a stored "" cannot tick every control that lacks a data class
		// name.
		if (!"".equals(controlRef.getM_strDataClassName())
				&& groupControlsNames.contains(controlRef.getM_strDataClassName())) {
			isfound = true;
			return true;
		}
		if ((!isfound) && !"".equals(controlRef.getM_objControlStyle().getM_strCustomControlId())
				&& groupControlsNames.contains(controlRef.getM_objControlStyle().getM_strCustomControlId())) {
			isfound = true;
			return true;
		}
		if ((!isfound) && !"".equals(controlRef.getM_strControlId())
				&& groupControlsNames.contains(controlRef.getM_strControlId())) {
			isfound = true;
			return true;
		}
		return isfound;
	}
	
	/**
	 * Returns a deep copy through the cloning library, so later edits to the source list or its
	 * rows do not reach the copy.
	 */
	@SuppressWarnings("unchecked")
	private Object getObjectClone(Object o)
	{
		// The shared Cloner is created on first use and reused afterwards by every instance.
		if (objCloner == null)
		{
			objCloner = new Cloner();
		}
		return objCloner.deepClone(o);
	}
	
	/**
	 * Saves the edited rows as a new group named from m_strGroupName, or from m_strSaveAsGroupName
	 * when the first is empty. It sets m_strError to "true" and changes nothing else when both
	 * names are empty or there are no rows.
	 */
	public void createGroup() 
	{
		String groupName = m_strGroupName;
		if(groupName.isEmpty())
		{
			groupName = m_strSaveAsGroupName;
		}
		if(groupName.isEmpty())
		{
			m_strError = "true";
			return;
		}
		
		// Deep copy, so the new group's rows stay as they are now while the editor keeps changing
		// m_arrGroupControlList.
		ArrayList<GroupControlInfo> groupControlList = (ArrayList<GroupControlInfo>) getObjectClone(m_arrGroupControlList);

		if (groupControlList.isEmpty()) 
		{
			m_strError = "true";
			return;
		} 
		else 
		{
			GroupInfo groupInfo = new GroupInfo();
			// The group's own name is trimmed, but m_strSelectedGroupName below keeps the
			// untrimmed text; " Sales " becomes "Sales" in the group yet " Sales " as the
			// selection.
			groupInfo.setStrName(groupName.trim());
			m_strError = "false";
			m_strAction = "viewgroup";
			
			groupInfo.setLstGroupControlInfo(groupControlList);
			
			// The scope checks run in order, so when both the subform flag and the list view flag
			// are set the later one wins and the scope ends as "advancedlistview"; "mainform" is
			// used only when neither is set.
			if (m_bSubform) 
			{
				groupInfo.setM_strGroupScope("subform");
			}
			if (m_bAdvancedListview) 
			{
				groupInfo.setM_strGroupScope("advancedlistview");
			}
			if(!m_bAdvancedListview && !m_bSubform)
			{
				groupInfo.setM_strGroupScope("mainform");
				//Default
				groupInfo.setM_strGroupScopeControlId("");
			}
			
			// After a successful create, the new group becomes the selected one and both name
			// inputs are emptied for the next group.
			m_strSelectedGroupName = groupName;
			m_bNewGroups = false;
			m_strGroupName = "";
			m_strSaveAsGroupName = "";
		}
	}
	
	/**
	 * Resets the selection inputs and the row list; groupControlsNames, the header flags and the
	 * other per-control flags are left as they are.
	 */
	public void clearBean(){
		m_bEnable = true;
		m_objSelectedItemsJSONArray = new JSONArray();
		m_strSelectedItemsJSON = "";
		m_strSelectedItems = "";
		m_bNewGroups = false;
		m_arrGroupControlList.clear();
	}

	/**
	 * Turns the node posted in selectedItemJSON into a GroupControlInfo row. The row copies the
	 * node's identity and the current flag inputs, with per-type "Y" marks for the flags that do
	 * not apply, and is appended to the group. The header "all" state is then recomputed.
	 */
	public void addControlToGroup() 
	{
		m_strError = "false";
		m_strErrorMsg = "";
		JSONParser jParser = new JSONParser();
		JSONObject controlJSON = null;
		try {
			// json-simple's parser yields a JSONObject for a JSON object text, and every key read
			// below must be present in it.
			controlJSON = (JSONObject) jParser.parse(new StringReader(selectedItemJSON));
		} catch (Exception e) {

		}

		String controltype =controlJSON.get("controltype").toString();
		
		GroupControlInfo groupControlInfo = new GroupControlInfo();
		// For custom controls, the row's control name is chosen by the same substring order as
		// customControlName: Slider, Toggle, Doclist, otherwise Tile.
		if(controltype.equalsIgnoreCase("CustomControl")){
			if(controlJSON.get("controlid").toString().indexOf("Slider")!=-1)
				groupControlInfo.setControlName("Slider");
			else if(controlJSON.get("controlid").toString().indexOf("Toggle")!=-1)
				groupControlInfo.setControlName("Toggle");
			else if(controlJSON.get("controlid").toString().indexOf("Doclist")!=-1)
				groupControlInfo.setControlName("Doclist");
			else 
				groupControlInfo.setControlName("Tile");
		}
		groupControlInfo.setStrControlType(controlJSON.get("controltype").toString());
		// A node with an empty customcontrolid uses its controlid here, so this row field is
		// always filled for nodes built by populateFormJSON.
		if(controlJSON.get("customcontrolid").toString().isEmpty()){
			groupControlInfo.setStrCustomControlId(controlJSON.get("controlid").toString());
		}
		else{
			groupControlInfo.setStrCustomControlId(controlJSON.get("customcontrolid").toString());
		}
		groupControlInfo.setStrDataClassName(controlJSON.get("dataclassname").toString());
		groupControlInfo.setControlId(controlJSON.get("controlid").toString());
		groupControlInfo.setStrName(controlJSON.get("text").toString());
		groupControlInfo.setStrExplicitValue("");
		// Only tab sheet nodes carry tabId and sheetindex, so other rows keep whatever
		// GroupControlInfo holds by default.
		if(controlJSON.get("tabId")!=null)
		{
			groupControlInfo.setStrTabId(controlJSON.get("tabId").toString());		
		}
		if(controlJSON.get("sheetindex")!=null)
		{
			groupControlInfo.setStrSheetIndex(controlJSON.get("sheetindex").toString());		
		}
		
		
		// Important can be set only on textbox controls; every other type is marked "Y".
		if(!("textbox".equalsIgnoreCase(controltype)))
		{
			groupControlInfo.setM_strDisableImportant("Y");
		}
		
		// A default value applies only to textbox, combo, datepick, textarea and radio; for
		// example "combo" keeps default, mandatory, important-disabled and editable all as below,
		// while "label" gets default, mandatory and editable disabled as well as important.
		if(!("textbox".equalsIgnoreCase(controltype) || "combo".equalsIgnoreCase(controltype)
				|| "datepick".equalsIgnoreCase(controltype) || "textarea".equalsIgnoreCase(controltype)
				|| "radio".equalsIgnoreCase(controltype)))
		{
			groupControlInfo.setM_strDisableDefault("Y");
		}
		
		// Containers and static controls (sheet, label, button, image, frame, headerframe, iframe,
		// table, listView, tab) cannot be mandatory; all comparisons ignore case.
		if("sheet".equalsIgnoreCase(controltype) || "label".equalsIgnoreCase(controltype)
				|| "button".equalsIgnoreCase(controltype) || "image".equalsIgnoreCase(controltype)
				|| "frame".equalsIgnoreCase(controltype) || "headerframe".equalsIgnoreCase(controltype)
				|| "iframe".equalsIgnoreCase(controltype) || "table".equalsIgnoreCase(controltype)
				|| "listView".equalsIgnoreCase(controltype) || "tab".equalsIgnoreCase(controltype)
				)
		{
			groupControlInfo.setM_strDisableMandatory("Y");
		}
		
		
		// Only label, image and iframe are marked as never editable.
		if("label".equalsIgnoreCase(controltype) || "image".equalsIgnoreCase(controltype)
				|| "iframe".equalsIgnoreCase(controltype))
		{
			groupControlInfo.setM_strDisableEditable("Y");
		}
		
		// The row takes the flag inputs as they are at this moment; the inputs are reset after the
		// add, so each control can be given its own values.
		groupControlInfo.setM_bEnable(m_bEnable);
		groupControlInfo.setM_bImportant(m_bImportant);
		groupControlInfo.setM_bMandatory(m_bMandatory);
		groupControlInfo.setM_bVisible(m_bVisible);
		groupControlInfo.setM_strIsDefaultValue(m_strIsDefaultValue);
		
		// The posted node text is kept on the row so the page can show it; viewSelectedGroup later
		// rebuilds this field from the row's own fields.
		groupControlInfo.setM_strControlRowJSON(selectedItemJSON);
		if(m_arrGroupControlList == null){
			m_arrGroupControlList = new ArrayList<GroupControlInfo>();
		}
		if(m_objSelectedItemsJSONArray == null){
			m_objSelectedItemsJSONArray = new JSONArray();
		}
		
		// Adding to an already selected group switches the screen to modify mode.
		if(!m_strSelectedGroupName.isEmpty())
		{
			m_strAction = "modifygroup";
		}
		
		m_arrGroupControlList.add(groupControlInfo);
		m_objSelectedItemsJSONArray.add(controlJSON);
		m_strSelectedItemsJSON = m_objSelectedItemsJSONArray.toJSONString();
		// The booleans return to their initial values, but m_strIsDefaultValue is kept and carries
		// over to the next control added.
		selectedItemJSON = "";
		m_bVisible = true;
		m_bEnable = true;
		m_bMandatory = false;
		m_bImportant = false;
		
		// Recomputes the header state and appends the rows' keys to groupControlsNames.
		checkUncheckMainCB(m_arrGroupControlList);
	}
	
	/**
	 * Removes the rows whose control id equals the posted node's controlid, ignoring case, and
	 * recomputes the header state. With the remove-row flag set to "Y", it also rebuilds the tick
	 * keys from the other rows and redraws the tree. A posted text that fails to parse leaves the
	 * rows unchanged.
	 */
	public void removeControlFromGroup(){
		m_strError = "false";
		m_strErrorMsg = "";
		JSONParser jParser = new JSONParser();
		JSONObject controlJSON = null;
		try {
			controlJSON = (JSONObject) jParser.parse(new StringReader(selectedItemJSON));
		} catch (Exception e) {
			
		}
		
		// Cleared here so that only the rows that remain after the loop can tick nodes in the
		// redrawn tree.
		if("Y".equals(m_strRemoveRow)) 
		{
			groupControlsNames.clear();
		}
		
		if(controlJSON != null){
			String selectedControlId = controlJSON.get("controlid").toString();
			// In "Y" mode each row that is kept adds its control id as a key; checkUncheckMainCB
			// below adds each remaining row's preferred key too.
			for(int i =0;i<m_arrGroupControlList.size();i++){
				if(selectedControlId.equalsIgnoreCase(m_arrGroupControlList.get(i).getControlId())){
					m_arrGroupControlList.remove(i);
				}
				else if("Y".equals(m_strRemoveRow))
				{
					groupControlsNames.add(m_arrGroupControlList.get(i).getControlId());
				}
			}
		}
		
		// The accumulated selection text is emptied, while the JSON array it came from is not.
		m_strSelectedItemsJSON = "";
		selectedItemJSON = "";
		checkUncheckMainCB(m_arrGroupControlList);
		
		if(!m_strSelectedGroupName.isEmpty())
		{
			m_strAction = "modifygroup";
		}
		
		// Without "Y" the tree is not rebuilt here, and m_strFormJSONArray keeps its previous
		// ticks.
		if("Y".equals(m_strRemoveRow))
		{
			populateFormJSON(m_objRootControl);
		}
	}
	
	/**
	 * Starts an empty group: clears the rows, keys and names, resets the header flags to their
	 * empty state, and redraws the tree with nothing ticked.
	 */
	public void createNewGroup(){
		
		m_strError = "false";
		m_strErrorMsg = "";
		m_bNewGroups = true;
		m_strGroupName = "";
		m_strSelectedGroupName = "";
		
		// Cleared before the redraw; otherwise ticks from the previously shown group would remain
		// in the new tree.
		groupControlsNames.clear();
		m_arrGroupControlList.clear();
		
		m_strAction = "creategroup";
		
		m_bAllVisibile = false;
		m_bAllMandatory = false;
		m_bAllImportant = false;
		m_bAllEditable = false;
		m_strAllDefault = "-1";
		
		populateFormJSON(m_objRootControl);
	}
	
	/**
	 * Shows the current rows as a saved group. It replaces the tick keys, rewrites each row's JSON
	 * from its own fields with checked set to true, recomputes the header flags and redraws the
	 * tree.
	 */
	public void viewSelectedGroup(){
		m_strError = "false";
		m_strErrorMsg = "";
		m_bNewGroups = false;
		m_strAction = "viewgroup";
		// A fresh list, so keys from earlier views do not tick controls that are not in this
		// group.
		groupControlsNames = new ArrayList();
		
		for(GroupControlInfo gcInfo : m_arrGroupControlList){
			// The row JSON is rebuilt from the stored fields rather than kept from the original
			// post, so it reflects any label updates made by updateControlLabel.
			JSONObject controlRowJSON = new JSONObject();
			controlRowJSON.put("customcontrolid",gcInfo.getStrCustomControlId());
			controlRowJSON.put("controlid", gcInfo.getControlId());
			controlRowJSON.put("text", gcInfo.getStrName());
			controlRowJSON.put("controltype",gcInfo.getStrControlType());
			controlRowJSON.put("dataclassname",gcInfo.getStrDataClassName());
			controlRowJSON.put("checked", true);
			
			if(gcInfo.getStrTabId()!=null)
			{
				controlRowJSON.put("tabId", gcInfo.getStrTabId());	
			}
			if(gcInfo.getStrSheetIndex()!=null)
			{
				controlRowJSON.put("sheetIndex", gcInfo.getStrSheetIndex());	
			}
			
			gcInfo.setM_strControlRowJSON(controlRowJSON.toJSONString());
			addSelectedGroupControls(gcInfo);
		}
		// Appends each row's key a second time; this changes nothing because keys are only tested
		// with contains.
		checkUncheckMainCB(m_arrGroupControlList);
		populateFormJSON(m_objRootControl);
	}
	
	/**
	 * Stores one key per row, chosen by priority: data class name, else custom control id, else
	 * control id. A row with data class "Cust.Name" stores "Cust.Name", and one with no data class
	 * and custom id "Tile1" stores "Tile1". The key is appended without checking for duplicates.
	 */
	public void addSelectedGroupControls(GroupControlInfo gcInfo)
	{
		if(!"".equals(gcInfo.getStrDataClassName()))
			groupControlsNames.add(gcInfo.getStrDataClassName());
		else if(!"".equals(gcInfo.getStrCustomControlId()))
			groupControlsNames.add(gcInfo.getStrCustomControlId());
		else
			groupControlsNames.add(gcInfo.getControlId());
	}
	
	/**
	 * Like createNewGroup but keeps the current rows and keys, so anything already collected stays
	 * ticked; it also clears the no-groups flag.
	 */
	public void createFirstGroup(){
		m_strError = "false";
		m_strErrorMsg = "";
		m_bNoGroups = false;
		m_bNewGroups = true;
		m_strGroupName = "";
		m_strSelectedGroupName = "";
		populateFormJSON(m_objRootControl);
		m_strAction = "creategroup";
		
		checkUncheckMainCB(m_arrGroupControlList);
	}

	/**
	 * Rebuilds the keys from control ids alone, then redraws the tree; controls are still found
	 * because isControlExistsInControlSet also tests control ids.
	 */
	public void generateCheckedTree(){
		groupControlsNames = new ArrayList();
		for(GroupControlInfo gcInfo : m_arrGroupControlList){
			groupControlsNames.add(gcInfo.getControlId());
		}
		populateFormJSON(m_objRootControl);
	}
	
	/**
	 * Redraws the tree and header flags from the current rows through viewSelectedGroup, which
	 * also sets the view action and clears the error state.
	 */
	public void cancelGroupChanges(){
		m_strAction = "viewgroup";
		viewSelectedGroup();
	}
	
	/**
	 * Only returns the screen to view mode and clears the error flag; no row or key is touched
	 * here.
	 */
	public void deleteGroup()
	{
		
		m_strAction = "viewgroup";
		m_strError = "false";
	}
	
	/**
	 * Refuses to leave edit mode while the group has no rows, by setting m_strError to "true".
	 */
	public void modifyGroup()
	{
		if(m_arrGroupControlList.isEmpty())
		{
			m_strError = "true";
			return;
		}
		
		m_strAction = "viewgroup";
	}
	
	/**
	 * Derives the header "all" flags from the rows. A flag is on when every row either has it set
	 * or has it marked "Y" as not applicable. It is forced off when every row marks it "Y". The
	 * default mode is "1" or "2" when all applicable rows agree, otherwise "-1". As a side effect,
	 * each row's key is appended to groupControlsNames.
	 */
	public void checkUncheckMainCB(ArrayList<GroupControlInfo> groupControls)
	{
		// With no rows, every header flag is off and the default mode is "-1".
		if(groupControls.isEmpty())
		{
			m_bAllVisibile = false;
			m_bAllMandatory = false;
			m_bAllImportant =false;
			m_bAllEditable = false;
			m_strAllDefault = "-1";
			
		}
		else
		{
			// Each flag starts on and is switched off by the first row that breaks it.
			m_bAllVisibile = true;
			m_bAllMandatory = true;
			m_bAllImportant =true;
			m_bAllEditable = true;
			m_strAllDefault = "-1";
			
			boolean m_bAllMandatoryDisabled = true;
			boolean m_bAllImportantDisabled = true;
			boolean m_bAllEditableDisabled = true;
			boolean m_bAllDefaultDisabled = true;
			boolean m_bSameDefaultValue = true;
			boolean m_bAllNoDefault = true;
			boolean m_bAllNullEmpty = true;
			
			// Rows whose default is disabled are ignored. For example, a textbox with mode "1"
			// plus a label keeps m_bAllNoDefault true and gives "1"; if a second textbox has "2",
			// both tests fail and the result is "-1".
			for(int i = 0 ; i < groupControls.size() ; i++)
			{
				if(m_bAllNoDefault && !"Y".equals(groupControls.get(i).getM_strDisableDefault()) && !"1".equals(groupControls.get(i).getM_strIsDefaultValue()))
				{
					m_bAllNoDefault = false;
				}
				if(m_bAllNullEmpty && !"Y".equals(groupControls.get(i).getM_strDisableDefault()) && !"2".equals(groupControls.get(i).getM_strIsDefaultValue()))
				{
					m_bAllNullEmpty = false;
				}
			}
			
			// "1" is tested first, so when every row has default disabled both tests pass, "1" is
			// chosen, and the all-disabled check further down then turns it back into "-1".
			if(m_bAllNoDefault)
			{
				m_strAllDefault = "1";
			}
			else if(m_bAllNullEmpty)
			{
				m_strAllDefault = "2";
			}
			else
			{
				m_strAllDefault = "-1";
			}
			
			for(int i = 0 ; i < groupControls.size() ; i++)
			{
				// Appends each row's key, so callers that need only this group's keys clear
				// groupControlsNames first, as createNewGroup, viewSelectedGroup and
				// removeControlFromGroup in "Y" mode do.
				addSelectedGroupControls(groupControls.get(i));
				// Visibility has no "not applicable" mark, so a single hidden row turns the header
				// off.
				if(m_bAllVisibile && !groupControls.get(i).isM_bVisible())
				{
					m_bAllVisibile = false;
				}
				// A row marked "Y" for mandatory does not break the header; a textbox that is
				// mandatory plus a label therefore leaves m_bAllMandatory on.
				if(m_bAllMandatory && !groupControls.get(i).isM_bMandatory() && !"Y".equals(groupControls.get(i).getM_strDisableMandatory()))
				{
					m_bAllMandatory = false;
				}
				if(m_bAllImportant && !groupControls.get(i).isM_bImportant() && !"Y".equals(groupControls.get(i).getM_strDisableImportant()))
				{
					m_bAllImportant = false;
				}
				if(m_bAllEditable && !groupControls.get(i).isM_bEnable() && !"Y".equals(groupControls.get(i).getM_strDisableEditable()))
				{
					m_bAllEditable = false;
				}
				
			}
			
			// A second pass finds flags that no row can use; for example, a group holding only
			// labels has mandatory, important and default all disabled.
			for(int i = 0 ; i < groupControls.size() ; i++)
			{
				if(m_bAllMandatoryDisabled && !"Y".equals(groupControls.get(i).getM_strDisableMandatory()))
				{
					m_bAllMandatoryDisabled = false;
				}
				if(m_bAllImportantDisabled && !"Y".equals(groupControls.get(i).getM_strDisableImportant()))
				{
					m_bAllImportantDisabled = false;
				}
				if(m_bAllEditableDisabled && !"Y".equals(groupControls.get(i).getM_strDisableEditable()))
				{
					m_bAllEditableDisabled = false;
				}
				if(m_bAllDefaultDisabled && !"Y".equals(groupControls.get(i).getM_strDisableDefault()))
				{
					m_bAllDefaultDisabled = false;
				}
				
			}
			
			// A flag that no row can use is shown off instead of on, even though the first pass
			// left it on.
			if(m_bAllMandatoryDisabled)
			{
				m_bAllMandatory = false;
			}
			if(m_bAllImportantDisabled)
			{
				m_bAllImportant = false;
			}
			if(m_bAllEditableDisabled)
			{
				m_bAllEditable = false;
			}
			if(m_bAllDefaultDisabled)
			{
				m_strAllDefault = "-1";
			}
			
		}
	}

	/**
	 * Builds a relative icon path from the type name, for example "textbox" gives
	 * "../../resources/images/ControlSet/textbox.svg"; the name is used as given, without checking
	 * it.
	 */
	private String getIconURL(String controltype) {
		return "../../resources/images/ControlSet/" + controltype + ".svg";
	}

	/**
	 * Renames only the first row whose control id equals controlId, with case significant; an
	 * empty label names the row after its control id, so label "" on "Txt7" gives the name "Txt7".
	 */
	void updateControlLabel(String controlId, String updatedLabel) {
		for (int i = 0; i < m_arrGroupControlList.size(); i++) 
		{
			if (!m_arrGroupControlList.get(i).getControlId().equals(controlId))
			{
				continue;
			}
			else
			{
				if(updatedLabel.isEmpty())
				{
					updatedLabel = controlId;
				}
				
				m_arrGroupControlList.get(i).setStrName(updatedLabel);
				break;
			}
		}
	}
	
	/**
	 * Walks the rows from the end so that removing one does not shift the rows still to be
	 * checked. A row is removed when findControl returns nothing for it anywhere in the tree.
	 */
	void updateGroupControlList() {
		// Each pass checks every row against the whole tree, so rows are removed only when their
		// control id is absent from all frames; with an empty tree no pass runs and every row is
		// kept.
		for(int i = 0 ; i < m_objFormJSONArray.size() ; i++)
		{
			for(int j = m_arrGroupControlList.size() - 1 ; j >= 0 ; j--)
			{
				List newList = new ArrayList();
				List foundList = findControl(m_objFormJSONArray,m_arrGroupControlList.get(j).getControlId(),newList);
				if(foundList.isEmpty())
				{
					m_arrGroupControlList.remove(j);
				}
			}
		}
	}
	
	/**
	 * Collects, depth first, every node whose "controlid" value equals controlId, going through arrays
	 * and "items" children. A null input returns the list unchanged.
	 */
	private List findControl(Object jsonObj,String controlId,List list) {
		// A fresh list is passed into each recursive call and then merged into the caller's list,
		// so matches from every branch are gathered into one result.
		if(jsonObj == null)
		{
			return list;
		}
		if(jsonObj instanceof JSONArray)
		{
			for(int i = 0 ;  i < ((JSONArray)jsonObj).size() ; i++)
			{
				List newlist = new ArrayList();
				list.addAll(findControl(((JSONArray)jsonObj).get(i),controlId,newlist));
			}
			return list;
		}
		// This comparison uses the node's controlid field, not its display text.
		if(((JSONObject)jsonObj).get("controlid").equals(controlId))
		{
			list.add(jsonObj);
		}
		if((jsonObj instanceof JSONObject) && jsonObj!=null)
		{
			// A node without "items" is a leaf and ends the recursion there; an empty items array
			// does the same.
			JSONArray children = (JSONArray)((JSONObject)jsonObj).get("items");
			if(children != null)
			{
				if(children.size() > 0)
				{
					for(int i = 0 ; i < children.size() ; i++)
					{
						List newlist = new ArrayList();
						list.addAll(findControl(((JSONArray)((JSONObject)jsonObj).get("items")).get(i),controlId,newlist));
					}
				}
			}
			
		}
	
		return list;
		
	}

	public String getM_striFormUUID() {
		return m_striFormUUID;
	}

	public void setM_striFormUUID(String m_striFormUUID) {
		this.m_striFormUUID = m_striFormUUID;
	}


}
