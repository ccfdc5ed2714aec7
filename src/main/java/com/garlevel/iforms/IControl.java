package com.garlevel.iforms;

import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import nu.xom.Element;

import org.json.simple.JSONObject;

/**
 * Contract for a form control: rendering, XML and JSON round-tripping, grouping flags, and access
 * to child and frame controls.
 */
public interface IControl extends Serializable {

	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
			WorkdeskModel objWorkdeskModel);

	public String getControlType();

	/**
	 * @return the control id
	 */
	public String getControlId();

	/**
	 * @return the m_strControlLabel
	 */
	public String getM_strControlLabel();

	/**
	 * @return the m_strDataClassName
	 */
	public String getM_strDataClassName();

	/**
	 * Writes this control's attributes onto the given element. parseControlElement(Element) is
	 * expected to read them back.
	 */
	public void appendControlElement(Element parent);

	public void parseControlElement(Element e);
	
	/**
	 * JSON counterpart of the XML parser; implementations may accept other key names for the same
	 * field.
	 */
	public void parseControlElement(JSONObject eleobj);

	public EControlStyle getM_objControlStyle();

	/**
	 * May return null for controls without children.
	 */
	public ArrayList<IControl> getM_arrEControls();

	/**
	 * @param m_strControlLabel
	 *            the m_strControlLabel to set
	 */
	public void setM_strControlLabel(String m_strControlLabel);


	/**
	 * @return the m_strGroupId
	 */
	public String getM_strGroupId();
	
	/**
	 * @return the m_strTileGroupId
	 */
	public String getM_strTileGroupId();

	/**
	 * @return the bGroupLastCtrl
	 */
	public boolean isbGroupLastCtrl();
	/**
	 * Together with isbGroupLastCtrl, marks where a control stands within its group.
	 */
	public boolean isbGroupFirstCtrl();
	
	/**
	 * @param controlIdCounterMap the controlIdCounterMap to set
	 */
	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap);
	
	/**
	 * @return the m_arrFrameControls
	 */
	public Object getM_arrFrameControls();
	
	/**
	 * @return the controlIdCounterMap
	 */
	public HashMap<String, Integer> getControlIdCounterMap();
	
}
