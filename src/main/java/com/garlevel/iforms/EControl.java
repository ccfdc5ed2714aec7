/*
 * Holds the state shared by form controls on top of EControlBase, and moves its identity fields
 * between form definitions and objects. appendControlElement writes them as attributes on a XOM
 * element, parseControlElement(Element) reads them from one, and parseControlElement(JSONObject)
 * reads them from a JSON object. Both parsers write through the EControlBase setters, and an
 * optional key overwrites its field only when present. The rendering, child-list and counter-map
 * methods of IControl return null, return an empty string or do nothing here, so this class has no
 * children and no render output of its own.
 */
package com.garlevel.iforms;

import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

public class EControl extends EControlBase implements IControl, Serializable {

    /**
     * Both modal flags start false and are only stored and returned by this class.
     */
    private boolean m_bModal = false, m_bAdvancedModal = false;
    /**
     * Both start false, the Java default for boolean fields, until their setters are called.
     */
    private boolean uploaded,IsRendered;
    /**
     * Value and column name start as empty strings rather than null; appendControlElement compares
     * the column name with "" to decide whether to write it.
     */
    private String m_strControlValue = "";
    private String m_strControlColName = "";
    /**
     * Null values and duplicates start allowed (true), while grid layout starts off.
     */
    private boolean m_bAllowNull = true;
    private boolean isSubFormFrame = false;
    private EButtonControl subFormButton;
    private String m_strColumnTooltip = "";
    private boolean m_bAllowDuplicate = true;
    private boolean m_bGridLayout = false;
    /**
     * Both grid colours default to the string FFFFFF and are returned exactly as stored, with no
     * check on format.
     */
    private String m_strGridLabelBackColor = "FFFFFF";
    private String m_strGridBorderColor = "FFFFFF";
    
    
    
    public boolean isIsRendered() {
		return IsRendered;
	}

	public void setIsRendered(boolean IsRendered) {
		this.IsRendered = IsRendered;
	}

	public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getM_strColumnTooltip() {
        return m_strColumnTooltip;
    }

    public void setM_strColumnTooltip(String m_strColumnTooltip) {
        this.m_strColumnTooltip = m_strColumnTooltip;
    }
    
    
    /**
     * Returns null in this class, so a caller holding a plain EControl gets no markup and must
     * check for null before using the result.
     */
    @Override
    public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
            WorkdeskModel objWorkdeskModel) {
        return null;
    }

    /**
     * Returns an empty string here; the stored type string is read through getM_strControlType,
     * which is what appendControlElement writes.
     */
    @Override
    public String getControlType() {
        return "";
    }
    
    /**
     * Adds seven identity attributes unconditionally, then ColumnName and TileGroupId only when
     * they differ from the empty string. For example, a control with column name "" gets no
     * ColumnName attribute, and parsing that element back leaves the column name at its default
     * "".
     */
    @Override
    public void appendControlElement(Element parent) {
        parent.addAttribute(new Attribute("ControlId", getM_strControlId()));
        parent.addAttribute(new Attribute("ControlType", getM_strControlType()));
        parent.addAttribute(new Attribute("ControlLabel", getM_strControlLabel()));                
        parent.addAttribute(new Attribute("DataType", getM_strDataType())); 
        parent.addAttribute(new Attribute("Title", getM_strDataClassTitle()));
        parent.addAttribute(new Attribute("GroupId", getM_strGroupId()));
        parent.addAttribute(new Attribute("Identifier", getM_strIdentifier()));
        
        if(!"".equals(getM_strControlColName())) {
        	parent.addAttribute(new Attribute("ColumnName", getM_strControlColName()));
        }
        if(!"".equals(getM_strTileGroupId())){
        	 parent.addAttribute(new Attribute("TileGroupId", getM_strTileGroupId()));
        }
        
    }

    @Override
    public void parseControlElement(Element e) {
        // ControlId, ControlType and ControlLabel must be present. XOM returns null for a missing
        // attribute and trim() is called on it directly, so a missing one throws
        // NullPointerException, and any fields set earlier in this method keep their new values.
        setM_strControlId(e.getAttributeValue("ControlId").trim());
        setM_strControlType(e.getAttributeValue("ControlType").trim());
        setM_strControlLabel(e.getAttributeValue("ControlLabel").trim());
        
        // Title and GroupId are optional and are trimmed; when either is absent, the current value
        // is kept.
        if(e.getAttributeValue("Title") != null){
        	setM_strDataClassTitle(e.getAttributeValue("Title").trim());
        }
        
        if(e.getAttributeValue("GroupId") != null){
        	setM_strGroupId(e.getAttributeValue("GroupId").trim());
        }
        
        
        // These three optional values are stored exactly as read, without trim, so surrounding
        // spaces are kept.
        if(e.getAttributeValue("ColumnName") != null) {
        	setM_strControlColName(e.getAttributeValue("ColumnName"));
        }
        
        if(e.getAttributeValue("Identifier") != null) {
        	setM_strIdentifier(e.getAttributeValue("Identifier"));
        }
        
        if(e.getAttributeValue("TileGroupId") != null) {
        	setM_strTileGroupId(e.getAttributeValue("TileGroupId"));
        }
    }

    /**
     * Delegates to the base-class id, so getControlId and getM_strControlId return the same value.
     */
    @Override
    public String getControlId() {
        return getM_strControlId();
    }

    /**
     * Returns null rather than an empty list, so callers that iterate the result need a null
     * check.
     */
    public ArrayList<IControl> getM_arrEControls() {
        return null;
    }

    /**
     * Only replaces the id; the counter-map methods here do nothing, so no id numbering happens at
     * this level.
     */
    public void updateControlId(String m_strControlId) {
        setM_strControlId(m_strControlId);
    }
    
    public String getM_strControlValue() {
        return m_strControlValue;
    }

    public void setM_strControlValue(String m_strControlValue) {
        this.m_strControlValue = m_strControlValue;
    }

    public boolean isM_bModal() {
        return m_bModal;
    }

    public void setM_bModal(boolean m_bModal) {
        this.m_bModal = m_bModal;
    }

    public String getM_strControlColName() {
        return m_strControlColName;
    }

    public void setM_strControlColName(String m_strControlColName) {
        this.m_strControlColName = m_strControlColName;
    }

    public boolean isM_bAllowNull() {
        return m_bAllowNull;
    }

    public void setM_bAllowNull(boolean m_bAllowNull) {
        this.m_bAllowNull = m_bAllowNull;
    }

    public boolean isIsSubFormFrame() {
        return isSubFormFrame;
    }

    public void setIsSubFormFrame(boolean isSubFormFrame) {
        this.isSubFormFrame = isSubFormFrame;
    }

    public EButtonControl getSubFormButton() {
        return subFormButton;
    }

    public void setSubFormButton(EButtonControl subFormButton) {
        this.subFormButton = subFormButton;
    }

    public boolean isM_bAdvancedModal() {
        return m_bAdvancedModal;
    }

    public void setM_bAdvancedModal(boolean m_bAdvancedModal) {
        this.m_bAdvancedModal = m_bAdvancedModal;
    }

    public boolean isM_bAllowDuplicate() {
        return m_bAllowDuplicate;
    }

    public void setM_bAllowDuplicate(boolean m_bAllowDuplicate) {
        this.m_bAllowDuplicate = m_bAllowDuplicate;
    }

    public boolean isM_bGridLayout() {
        return m_bGridLayout;
    }

    public void setM_bGridLayout(boolean m_bGridLayout) {
        this.m_bGridLayout = m_bGridLayout;
    }

    public String getM_strGridLabelBackColor() {
        return m_strGridLabelBackColor;
    }

    public void setM_strGridLabelBackColor(String m_strGridLabelBackColor) {
        this.m_strGridLabelBackColor = m_strGridLabelBackColor;
    }

    public String getM_strGridBorderColor() {
        return m_strGridBorderColor;
    }

    public void setM_strGridBorderColor(String m_strGridBorderColor) {
        this.m_strGridBorderColor = m_strGridBorderColor;
    }

	/**
	 * Ignores the given map, so getControlIdCounterMap still returns null after this call.
	 */
	@Override
	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
		
	}

	@Override
	public Object getM_arrFrameControls() {
		return null;
	}

	@Override
	public HashMap<String, Integer> getControlIdCounterMap() {
		return null;
	}

	@Override
	public void parseControlElement(JSONObject eleobj) {
        // ControlId takes precedence over id: with {"ControlId":"c1","id":"x"} the id becomes
        // "c1". The id key is read only when ControlId is absent or null, and with neither key the
        // id is left unchanged. String.valueOf turns non-string JSON values into text; for
        // example, the number 5 becomes "5".
        if(eleobj.get("ControlId") !=null ) {
        	setM_strControlId(String.valueOf(eleobj.get("ControlId")));
        }else if(eleobj.get("id") != null) {
        	setM_strControlId(String.valueOf(eleobj.get("id")));
        }
        
        if(eleobj.get("ControlType") !=null ) {
        	setM_strControlType(String.valueOf(eleobj.get("ControlType")));
        }
        
        if(eleobj.get("ControlLabel") !=null ) {
        	setM_strControlLabel(String.valueOf(eleobj.get("ControlLabel")));
        }
         
         // Label is applied after ControlLabel, so when both keys are present Label wins:
         // {"ControlLabel":"A","Label":"B"} leaves the label "B".
         if(eleobj.get("Label") !=null ) {
        	setM_strControlLabel(String.valueOf(eleobj.get("Label")));
         }
         
        // Unlike the XML parser, no JSON value is trimmed and every key is optional; a missing key
        // leaves its field as it was.
        if(eleobj.get("Title") !=null ){
        	setM_strDataClassTitle(String.valueOf(eleobj.get("Title")));
        }
        
        if(eleobj.get("GroupId") !=null ) {
        	setM_strGroupId(String.valueOf(eleobj.get("GroupId")));
        }
        
        if(eleobj.get("ColumnName") !=null ) {
        	setM_strControlColName(String.valueOf(eleobj.get("ColumnName")));
        }
        
        if(eleobj.get("Identifier")  !=null ) {
        	setM_strIdentifier(String.valueOf(eleobj.get("Identifier")));
        }
        
        if(eleobj.get("TileGroupId") !=null ) {
        	setM_strTileGroupId(String.valueOf(eleobj.get("TileGroupId")));
        }
	}

	
	
    
}
