package com.garlevel.iforms.designer;

import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.base.GroupControlInfo;
import com.garlevel.iforms.base.GroupInfo;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.rits.cloning.Cloner;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {
	// This is base object model of the form
	private FormDef m_objFormDef;
	private IFormSession iformSession = null;
	private String m_strStepIndex = "-1";
	private String m_strSubStepIndex = "-1";
	private List<SelectItem> m_objFragList;
	private String m_strFragmentXml = "";
//	Cloning object to get deep copies of object instances
	private static Cloner objCloner;
	Map<String, ArrayList> m_objQueuVarMap = new HashMap<String, ArrayList>();	
	private String m_urlCustomControl = "";
	private String m_strDocMDMError = "";

	/**
	 * Copies the queue list kept in m_objQueuVarMap back onto the fragment of the selected step or
	 * sub-step. Both indexes are reset to "-1" afterwards, so each selection is applied once. A
	 * non-numeric index throws NumberFormatException.
	 */
	public void udpateFragVariable() {
		if(!"-1".equals(m_strStepIndex)) {
			int step = Integer.parseInt(m_strStepIndex);
			int subStep = Integer.parseInt(m_strSubStepIndex);
			String fragName = "";
			if(step >= 0 && step < getM_objFormDef().getM_objNav().getObjMenuList().size()) {
				if(!"-1".equals(m_strSubStepIndex)) {
					Menu parMenu = getM_objFormDef().getM_objNav().getObjMenuList().get(step);
					if(subStep >= 0 && subStep < parMenu.getM_objSubMenuList().size()) {
						fragName = getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().get(subStep).getObjFragment().getM_strFragname();
					}
					// If subStep is out of range, fragName stays "" and nothing is applied unless
					// the map holds an entry under "".
					if(m_objQueuVarMap.containsKey(fragName)) {
						ArrayList queueValue = m_objQueuVarMap.get(fragName);
						getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().get(subStep).getObjFragment().setQueueList(queueValue);						
					}
					m_strSubStepIndex = "-1";
				}
				else {
					fragName = getM_objFormDef().getM_objNav().getObjMenuList().get(step).getObjFragment().getM_strFragname();
					if(m_objQueuVarMap.containsKey(fragName)) {
						ArrayList queueValue = m_objQueuVarMap.get(fragName);
						getM_objFormDef().getM_objNav().getObjMenuList().get(step).getObjFragment().setQueueList(queueValue);	
					}
				}
				// Only reached when step is within the menu list; an out-of-range step leaves both
				// indexes unchanged.
				m_strStepIndex = "-1";
			}
		}
	}
	
	public List<SelectItem> getM_objFragList() {
		// Rebuilt on every call, so the list always matches the current fragment map.
		m_objFragList = new ArrayList<SelectItem>();
		
		if(!m_objFormDef.getM_objFragmentMap().isEmpty()) {
			try  {
				for(Map.Entry<String, IFormFragInfo> entry : m_objFormDef.getM_objFragmentMap().entrySet()) {
					String fragmentName = entry.getValue().getM_strFragname();
					String fragmentID = entry.getValue().getM_strFragId();
					ArrayList fragmentQueue = entry.getValue().getQueueList();
					SelectItem selValue = new SelectItem(fragmentName, fragmentName);
					m_objFragList.add(selValue);
					// Each fragment's queue is stored under both its name and its id. An existing
					// entry is never overwritten, so queue edits held in the map survive later
					// calls.
					if(!m_objQueuVarMap.containsKey(fragmentName))
					{
						m_objQueuVarMap.put(fragmentName, fragmentQueue);
					}
					if(!m_objQueuVarMap.containsKey(fragmentID))
					{
						m_objQueuVarMap.put(fragmentID, fragmentQueue);
					}
				}
			}
			catch (Exception ex) {
			}
		}
		return m_objFragList;
	}

	public void setM_objFragList(List<SelectItem> m_objFragList) {
		this.m_objFragList = m_objFragList;
	}

	public String getM_strFragmentXml() {
		return m_strFragmentXml;
	}

	public void setM_strFragmentXml(String m_strFragmentXml) {
		this.m_strFragmentXml = m_strFragmentXml;
	}

	public IFormSession getIformSession() {
		return iformSession;
	}

	public void setIformSession(IFormSession iformSession) {
		this.iformSession = iformSession;
	}
	
	/**
	 * This function get clone of the object   
	 * @param o
	 * @return Object
	 */
	private Object getObjectClone(Object o){
		
		  // The Cloner is created lazily and shared by all instances through the static field.
		  if(objCloner == null){		  
			  objCloner = new Cloner();	
		  }
		  
		  return objCloner.deepClone(o);
	}


	public String getM_urlCustomControl() {
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");

		// A missing path or the literal text "null" gives an empty prefix. For "/opt/cfg" on a
		// system using "/" as separator, the result is "/opt/cfg/IFormDirectory/Images".
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if(!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
				strApplicationPath += File.separator;
		} else {
			strApplicationPath = "";
		}

		// m_urlCustomControl is never read here; the path is always rebuilt from configuration.
		return strApplicationPath  + "IFormDirectory"+"/Images";
	}

	public void setM_urlCustomControl(String m_urlCustomControl) {
		this.m_urlCustomControl = m_urlCustomControl;
	}

	public String getM_strDocMDMError() {
		return m_strDocMDMError;
	}

	public void setM_strDocMDMError(String m_strDocMDMError) {
		this.m_strDocMDMError = m_strDocMDMError;
	}

	/**
	 * This Function remove selected control from all the groupcontrolInfo list
	 *
	 * @param objFormDef
	 * @param controlId
	 */
	public void deleteControlFromControlSet(FormDef objFormDef, String controlId) {
		try {
			// Works on m_objFormDef, not on the objFormDef argument. Any exception, such as a key
			// whose group info is missing, ends the whole pass silently.
			Set<String> keySet = m_objFormDef.getObjGroupControlInfoMap().keySet();
			for (String key : keySet) {
				 int length = m_objFormDef.getObjGroupControlInfoMap().get(key).getLstGroupControlInfo().size();
				 // Walks the list from the end so that removing index i never shifts an entry not
				 // yet checked; duplicate entries for the same control are all removed.
				 for(int i = length-1; i >= 0; i--){
					if (m_objFormDef.getObjGroupControlInfoMap().get(key).getLstGroupControlInfo().get(i).getControlId().equals(controlId)) {
						m_objFormDef.getObjGroupControlInfoMap().get(key).getLstGroupControlInfo().remove(i);
					}
				 }
			}
		} catch (Exception ex) {
		}
	}

}
