/*
 * Describes one menu entry and, through its list of child entries of the same type, a whole menu
 * tree. Each entry carries display state (sub-menu, render and active flags, completion
 * percentage, selected icon), a name and id, the controls shown in its frame, and the fragment it
 * leads to. All members are plain accessors, and the object is serializable so a whole tree can be
 * stored or passed as one value.
 */
package com.garlevel.iforms.nav;

import com.garlevel.iforms.IControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the menu object which holds the information about the different panels.
 *
 */
public class Menu implements Serializable{
	private boolean m_bSubMenu;
	/**
	 * Entries render by default, while the sub-menu and active flags start false and the
	 * completion percentage starts at 0.
	 */
	private boolean m_bRender = true;
	private boolean m_bActive;
	private float m_fCompletionPercentage;
	private String m_strMenuName = "";

	private List<Menu> m_objSubMenuList = new ArrayList<Menu>();
	
	private ArrayList<IControl> m_arrFrameControls = new ArrayList<IControl>();
	
	/**
	 * Package-visible and null until setObjFragment is called, so callers of getObjFragment must
	 * handle null.
	 */
	IFormFragInfo objFragment = null;
	
	private String selectedIcon = "";
	
	private String menuId = "";
	
	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public IFormFragInfo getObjFragment() {
		return objFragment;
	}
	
	public ArrayList<IControl> getM_arrFrameControls() {
		return m_arrFrameControls;
	}

	public void setM_arrFrameControls(ArrayList<IControl> m_arrFrameControls) {
		this.m_arrFrameControls = m_arrFrameControls;
	}

	public void setObjFragment(IFormFragInfo objFragment) {
		this.objFragment = objFragment;
	}

	public boolean isM_bSubMenu() {
		return m_bSubMenu;
	}

	public void setM_bSubMenu(boolean m_bSubMenu) {
		this.m_bSubMenu = m_bSubMenu;
	}

	public boolean isM_bRender() {
		return m_bRender;
	}

	public void setM_bRender(boolean m_bRender) {
		this.m_bRender = m_bRender;
	}

	public float getM_fCompletionPercentage() {
		return m_fCompletionPercentage;
	}

	public void setM_fCompletionPercentage(float m_fCompletionPercentage) {
		this.m_fCompletionPercentage = m_fCompletionPercentage;
	}

	public String getM_strMenuName() {
		return m_strMenuName;
	}

	public void setM_strMenuName(String m_strMenuName) {
		this.m_strMenuName = m_strMenuName;
	}

	/**
	 * Returns the live child list, so adding to it changes this entry's subtree directly.
	 */
	public List<Menu> getM_objSubMenuList() {
		return m_objSubMenuList;
	}

	public void setM_objSubMenuList(List<Menu> m_objSubMenuList) {
		this.m_objSubMenuList = m_objSubMenuList;
	}

	public boolean isM_bActive() {
		return m_bActive;
	}

	public void setM_bActive(boolean m_bActive) {
		this.m_bActive = m_bActive;
	}
	
	public String getSelectedIcon() {
		return selectedIcon;
	}
	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

}
