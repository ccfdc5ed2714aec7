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
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings({ "unchecked", "unused" })
@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable,IFormXMLTags {

	private String m_strFrameIndex="";
	private String m_strElementIndex="";
	private FormDef m_objFormDef;
	private String m_strErrorMsg="";
	private boolean m_bError=false;
	private String m_strOperation,m_strDataJSON,m_strThemeId,m_strSheetId,m_strSheetElementId;
	private String m_strOldCaptionValue;
	private String m_strCurrentCaptionValue="";
	private String m_currentGroupJSON="";
	private String m_currentTileGroupJSON="";
	private String m_strCurrentGroupId="";
	private String m_strCurrentTileGroupId="";
	private String m_strTileGroupMode="";
	
	public void setM_strOperation(String m_strOperation) 
	{
		this.m_strOperation = m_strOperation;
		// Error state is reset before every operation, so m_bError and m_strErrorMsg reflect only
		// the most recent call.
		m_bError=false;
		m_strErrorMsg="";
		if("addElement".equalsIgnoreCase(this.m_strOperation))
		{
			addNewElement();
		}
		else if("deleteElement".equalsIgnoreCase(this.m_strOperation))
		{
			removeElement();
		}
		else if("updateSection".equalsIgnoreCase(this.m_strOperation))
		{
			updatePosition();
		}
		else if("updateNavSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateNavPosition();
		}
		else if("updateNavSubSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateNavSubPosition();
		}
		// This is a new if-chain, not an else-if: "updateTabElementSection" runs here and then
		// falls through to the chain below, where it matches nothing; every operation earlier in
		// the chain also re-enters this test.
		if("updateTabElementSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateTabElementPosition();
		}
		// Second chain of the dispatcher; an operation matched above still reaches this test but,
		// having a different name, matches no branch here.
		if("updateTabFrameElementSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateTabFrameElementPosition();
		}
		else if("setCaption".equalsIgnoreCase(this.m_strOperation))
		{
			// The old value is removed before the new one is added, so a caption set back to the
			// same dotted name ends up added. m_strOldCaptionValue has no default here, so a
			// "setCaption" before it is set fails on split.
			setVariableTypeInformation(m_strOldCaptionValue.split("\\."), "remove");
			setVariableTypeInformation(m_strCurrentCaptionValue.split("\\."), "add");
		}
		else if("setTabCaption".equalsIgnoreCase(this.m_strOperation) ||"setTabFrameCaption".equalsIgnoreCase(this.m_strOperation))
		{
			setVariableTypeInformation(m_strOldCaptionValue.split("\\."), "remove");
			setVariableTypeInformation(m_strCurrentCaptionValue.split("\\."), "add");
		}
		else if("renderElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderElementProperties(true);
		}
		else if("unRenderElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderElementProperties(false);
		}
		else if("renderTabElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabElementProperties(true);
		}
		else if("unRenderTabElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabElementProperties(false);
		}
		else if("renderTabFrameElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabFrameElementProperties(true);
		}
		else if("unRenderTabFrameElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabFrameElementProperties(false);
		}
		else if("clearImage".equalsIgnoreCase(this.m_strOperation))
		{
			resetImageFileUrl();
		}
		else if("resetImage".equalsIgnoreCase(this.m_strOperation))
		{
			resetImageFile();
		}
		else if ("addTabSheet".equalsIgnoreCase(this.m_strOperation)) {
			addTabSheetControl();
		} else if ("deleteTabSheet".equalsIgnoreCase(this.m_strOperation)) {
			deleteTabSheetControl();
		} else if ("addNewElementToTabSheet".equalsIgnoreCase(this.m_strOperation)) {
			addNewElementToTabSheet();
		}else if ("addNewElementToTabSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
				addNewElementToTabSheetFrame();
			}
		else if ("deleteElementFromSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
			removeElementFromSheetFrame();
			} 
		else if ("deleteElementFromSheet".equalsIgnoreCase(this.m_strOperation)) {
			removeElementFromSheet();
		} else if ("updateTabSheetSection".equalsIgnoreCase(this.m_strOperation)) {
			updateTabSheetPosition();
		} else if ("renderSelectedSheetInTab".equalsIgnoreCase(this.m_strOperation)) {
			renderSelectedTabSheet();
		}else if ("renderGroupProperties".equalsIgnoreCase(this.m_strOperation)) {
			renderGroupProperties();
		}else if ("renderTileProperties".equalsIgnoreCase(this.m_strOperation)) {
			renderTileProperties();
		}else if ("removeSelectedGroup".equalsIgnoreCase(this.m_strOperation)) {
			 removeSelectedGroup();
		}else if ("deleteSelectedGroup".equalsIgnoreCase(this.m_strOperation)) {
			deleteSelectedGroup();
		}else if ("ReconfigureAnddeleteformelement".equalsIgnoreCase(this.m_strOperation)) {
			ReconfigureAndDeleteFormElement(); 
		}else if ("ReconfigureAnddeleteElementFromSheet".equalsIgnoreCase(this.m_strOperation)) {
			ReconfigureAndDeleteElementFromSheet();
		}else if ("ReconfigureAnddeleteElementFromSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
			ReconfigureAndDeleteElementFromSheetFrame();
		}else if ("AutoConfigureAnddeleteformelement".equalsIgnoreCase(this.m_strOperation)) {
			 AutoConfigureAndDeleteformelement(); 
		}else if ("AutoConfigureAnddeleteElementFromSheet".equalsIgnoreCase(this.m_strOperation)) {
			AutoConfigureAndDeleteElementFromSheet();
		}else if ("AutoConfigureAnddeleteElementFromSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
			AutoConfigureAndDeleteElementFromSheetFrame();
		}else if ("clearPrimitiveListview".equalsIgnoreCase(this.m_strOperation)) {
			clearPrimitiveListview();
		}else if ("clearAdvancedListview".equalsIgnoreCase(this.m_strOperation)) {
			clearAdvancedListview();
		}else if ("renameSheet".equalsIgnoreCase(this.m_strOperation)) {
			renderSelectedTabSheet();
		}else if ("renderTabSection".equalsIgnoreCase(this.m_strOperation)) {
			renderTabSection(false);
		}
		// Cleared after dispatch so that each assignment of an operation runs it once, and the
		// same name sent again is run again.
		this.m_strOperation="";
	}

	public String getM_strDataJSON() {
		return m_strDataJSON;
	}

	public void setM_strDataJSON(String m_strDataJSON) {
		this.m_strDataJSON = m_strDataJSON;
	}
	
	// Reads one string field from m_strDataJSON, which is parsed again on every call. A missing
	// key gives null; unparsable JSON, or a non-string value that fails the cast, is logged and
	// also gives null.
	public String getParameter(String pParam)
	{
		try
		{
			JSONParser objParser=new JSONParser();
			JSONObject json=(JSONObject)objParser.parse(m_strDataJSON);
			if(json.get(pParam)==null)
				return null;
			return(String)json.get(pParam);
		}
		catch(Exception ex)
		{
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(),"IFormDesigner","Exception in IFormSession..."+ex.getMessage(), ex);
		}
		return null;
	}

	public void resetImageFileUrl()
	{
		m_objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoName("");
	}

	// Clears the image name of the control at m_strElementIndex inside the frame at
	// m_strFrameIndex. Both indexes must parse as ints and be in range, or the parse or list
	// access throws.
	public void resetImageFile() 
	{
		EControl efield;
		IControl eFrame;
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		// Header frames and ordinary frames are cast to their own classes; both are then used only
		// through IControl.
		if(((IControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame=(EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
		}
		else
		{
			eFrame=(EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
		}
		efield = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		efield.getM_objControlStyle().setM_strImageName("");		
	}
	
/**
	 * Builds a reduced copy of the variable definition XML, filling in a default
	 * length for variable ids 1-57 and 10001-10004 where none is set.
	 * */
	private String reduceVariableXMl(String strVariableXml){
		try
		{
			Builder builder=new Builder();
			Document doc=builder.build(new StringReader(IFormUtility.loadXML(strVariableXml)));
			Element rootNode=doc.getRootElement();
			Elements Variables=null;
			Element Variable=null;
			Variables=rootNode.getChildElements("Variable");
			Elements variables=rootNode.getChildElements();
			Element reducedVarDefXml=new Element("VariableDefination");
			for (int iVarCount = 0; iVarCount < variables.size(); iVarCount++) {
				// VariableType and VariableId must be present and numeric on every child element,
				// or the exception ends the loop and the method returns "".
				int varType=Integer.parseInt(variables.get(iVarCount).getAttributeValue("VariableType"));
				int varId=Integer.parseInt(variables.get(iVarCount).getAttributeValue("VariableId"));
				String variableLength=variables.get(iVarCount).getAttributeValue("VariableLength");
				if((varId>=1&&varId<=57)||(varId>=10001&&varId<=10004))
				{
					// Only an absent, empty or "0" length is defaulted. A type not listed below
					// leaves the value as read, so an absent length stays null.
					if(variableLength==null || variableLength.equalsIgnoreCase("") || variableLength.equalsIgnoreCase("0")){
						switch (varType) {
						case 18:
							variableLength="0";
							break;
						case 6:
							variableLength="15";
							break;
						case 12:
							variableLength="5";
							break;
						case 8:
							variableLength="12";
							break;
						case 10:
							variableLength="255";
							break;
						case 4:
							variableLength="4";
							break;
						case 16:
							variableLength="8";
							break;
						case 15:
							variableLength="10";
							break;
						case 3:
							variableLength="2";
							break;
						}
						// getAttribute returns null when VariableLength is missing, so a variable
						// with no such attribute throws here and the whole result becomes "".
						variables.get(iVarCount).getAttribute("VariableLength").setValue(variableLength);
					}
				}
				// Elements with children are rebuilt through getReducedElement; leaf elements,
				// including text-only ones, are copied whole.
				if (variables.get(iVarCount).getChildCount() > 0) {
					reducedVarDefXml.appendChild(getReducedElement(variables.get(iVarCount)));
				} else {
					reducedVarDefXml.appendChild(variables.get(iVarCount).copy());
				}
			}
			return reducedVarDefXml.toXML();
		}
		catch(Exception e)
		{
			
		}
		return "";
	}
	
	/**
	 * Copies the element and rebuilds its children recursively.
	 * @param variable
	 * @return : the rebuilt copy
	 */
	private Element getReducedElement(Element variable) {
		// The deep copy keeps attributes; its children are then removed and rebuilt from the
		// source element's child elements only.
		Element reducedVar = (Element) variable.copy();
		Elements childrenVar;
		try {
			// Only child elements are added back, so text, comments and processing instructions
			// directly under an element that has children are dropped.
			reducedVar.removeChildren();
			childrenVar = variable.getChildElements();
			// Child elements that have children of their own are handled by recursion, so the full
			// element tree is rebuilt in order.
			for (int iChildCount = 0; iChildCount < childrenVar.size(); iChildCount++) {
				if (childrenVar.get(iChildCount).getChildCount() > 0) {
					reducedVar.appendChild(getReducedElement(childrenVar.get(iChildCount)));
				} else {
					reducedVar.appendChild(childrenVar.get(iChildCount).copy());
				}
			}
		} catch (Exception ex) {

		}
		return reducedVar;
	}

	
	public String getM_strThemeId() {
		return m_strThemeId;
	}

	public void setM_strThemeId(String m_strThemeId) {
		this.m_strThemeId = m_strThemeId;
	}

	private HashMap< String, List<String> > m_ComplexVariablesMap=new HashMap< String, List<String>>();
	
	public HashMap<String, List<String>> getM_ComplexVariablesMap() {
		return m_ComplexVariablesMap;
	}

	public void setM_ComplexVariablesMap(
			HashMap<String, List<String>> m_ComplexVariablesMap) {
		this.m_ComplexVariablesMap = m_ComplexVariablesMap;
	}

	public String getM_strSheetId() {
		return m_strSheetId;
	}

	public void setM_strSheetId(String m_strSheetId) {
		this.m_strSheetId = m_strSheetId;
	}

	public String getM_strSheetElementId() {
		return m_strSheetElementId;
	}

	public void setM_strSheetElementId(String m_strSheetElementId) {
		this.m_strSheetElementId = m_strSheetElementId;
	}
	private void renderGroupProperties() {
		// An empty group id leaves m_currentGroupJSON unchanged from the previous call.
		if(!"".equals(m_strCurrentGroupId))
		{
			LinkedHashMap<String,String> hmgroupInfo=(LinkedHashMap<String,String>)m_objFormDef.getObjGroupInfoMap().get(m_strCurrentGroupId);
			// An unknown or empty group also leaves the previous JSON in place rather than
			// clearing it.
			if(hmgroupInfo!=null && hmgroupInfo.size()>0)
			{
				JSONArray jsonArr = new JSONArray(); 
				Iterator it1 = hmgroupInfo.entrySet().iterator();
				while (it1.hasNext()) {
					  Map.Entry pair1=(Map.Entry)it1.next();
					  JSONObject obj=new JSONObject();
					  // The key is used as both controlname and displayname. Entries keep the
					  // map's insertion order; a null value would throw on toString.
					  obj.put("controlname", pair1.getKey().toString());
					  obj.put("displayname", pair1.getKey().toString());
					  obj.put("value", pair1.getValue().toString());
					  jsonArr.add(obj);
				}
				m_currentGroupJSON=jsonArr.toJSONString();
			}
		}
	}
	private void renderTileProperties() {
		if(!"".equals(m_strCurrentTileGroupId))
		{
			// The tile group id must be present in the map, since a missing entry makes the loop
			// below fail on a null group.
			TileGroup hmgroupInfo=(TileGroup)m_objFormDef.getM_objTileGroupInfoMap().get(m_strCurrentTileGroupId);
			JSONArray jsonArr = new JSONArray();
			for(int i=0;i<hmgroupInfo.getGroupMembers().size();i++){
				JSONObject obj=new JSONObject();
				// Each group member must be a customStyle, or the cast throws.
				obj.put("controlname", ((customStyle)hmgroupInfo.getGroupMembers().get(i)).getSelectedProperty());
				obj.put("value", ((customStyle)hmgroupInfo.getGroupMembers().get(i)).getSelectedPropertyValue());
				jsonArr.add(obj);
			}
			m_strTileGroupMode=((TileGroup)m_objFormDef.getM_objTileGroupInfoMap().get(m_strCurrentTileGroupId)).getMode();
			m_currentTileGroupJSON=jsonArr.toJSONString();
		}
		else
		{
			// With no tile group selected, only the mode is cleared; m_currentTileGroupJSON keeps
			// its last value.
			m_strTileGroupMode="";
		}
	}
}
