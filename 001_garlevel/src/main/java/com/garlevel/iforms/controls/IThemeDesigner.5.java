package com.garlevel.iforms.controls;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@SessionScoped
public class IThemeDesigner implements Serializable{
	
	private String m_strSelectedTheme = "";
	private IFormDesigner m_objDesigner = null;// This holds form designer object
	private ArrayList<SelectItem> m_arrThemeList;

	public ArrayList<SelectItem> getM_arrThemeList() {
		return m_arrThemeList;
	}

	public void setM_arrThemeList(ArrayList<SelectItem> m_arrThemeList) {
		this.m_arrThemeList = m_arrThemeList;
	}

	public String getM_strSelectedTheme() {
		return m_strSelectedTheme;
	}

	public void setM_strSelectedTheme(String m_strSelectedTheme) {
		this.m_strSelectedTheme = m_strSelectedTheme;
	}

	/***
	 * This method will remove theme from buffer theme file
	 ***/
	public void removeThemes() {
		
		// The changed flag is cleared before any file work, so it stays false even if the theme
		// file cannot be read.
		m_objDesigner.setM_bIsChanged(false);
		
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		// A path given as the text "null" is treated as unset, and the temp folder then resolves
		// against the working directory.
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		} else {
			strApplicationPath = "";
		}
		File formDir = new File(strApplicationPath + "iformstemp");
		if (!formDir.isDirectory()) {
			formDir.mkdir();
		}
		File f = new File(formDir + File.separator + "themebuffer.xml");
		
		// When the buffer file does not exist nothing is removed, and neither the theme list nor
		// the form's style is reset.
		if (f != null && f.exists()) {
			Builder build = new Builder();
			Document doc = null;
			try {
				doc = build.build(f);
				if (doc != null) {
					Element rootNode = doc.getRootElement();
					Elements themes = rootNode.getChildElements("Theme");
					int tot_themes = themes.size();
					
					// Only the first Theme element whose ThemeName matches is removed; later
					// duplicates with the same name stay in the file.
					for(int i=0;i<tot_themes;i++){
						if(m_strSelectedTheme.equals(themes.get(i).getAttributeValue("ThemeName"))){
							rootNode.removeChild(themes.get(i));
							
							// resetting globalFormStyle object with default values 
							IGlobalFormStyle objGlobal = new IGlobalFormStyle(); 
							m_objDesigner.getM_objFormDef().setM_objGlobalFormStyle(objGlobal);
							
							break;
						}
					}
					
					//removing thems from list of theme window
					for(SelectItem selObj : m_arrThemeList){
						// The loop breaks right after removing, so the for-each iterator is never
						// advanced past a structural change; removing without breaking would throw
						// ConcurrentModificationException on the next step.
						if(selObj.getLabel().equals(m_strSelectedTheme)){
							m_arrThemeList.remove(selObj);
							break;
						}
					}
					
					// The buffer file is rewritten from the edited tree after the theme list is
					// trimmed, and only after both edits, so the file and the list stay in step;
					// any exception before this leaves the file untouched.
					createTheme(rootNode.toXML());
					// The selection is reset so the window no longer points at the removed theme,
					// and the form's theme name is then cleared to match.
					m_strSelectedTheme="Select";
					renderTheme();
					m_objDesigner.getM_objFormDef().setM_strThemeName("");
				}
			} catch (Exception ex) {
				
			}
		}
	}

	/***
	 * This method will modify the existing theme from buffer theme file
	 ***/
	public void modifyThemes() {
		
		m_objDesigner.setM_bIsChanged(false);
		
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		} else {
			strApplicationPath = "";
		}
		File formDir = new File(strApplicationPath + "iformstemp");
		if (!formDir.isDirectory()) {
			formDir.mkdir();
		}
		File f = new File(formDir + File.separator + "themebuffer.xml");
		
		if (f != null && f.exists()) {
			Builder build = new Builder();
			Document doc = null;
			try {
				doc = build.build(f);
				if (doc != null) {
					Element rootNode = doc.getRootElement();
					Elements themes = rootNode.getChildElements("Theme");
					int tot_themes = themes.size();
					
					for(int i=0;i<tot_themes;i++){
						if(m_strSelectedTheme.equals(themes.get(i).getAttributeValue("ThemeName"))){	
							// Existing children are dropped first so the rebuilt element holds
							// only the form's current style, not a mix of old and new entries.
							themes.get(i).removeChildren();
							
							//rebuild the theme element from the current style of the form.
							getThemesChildrenAttribute(m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle(),themes.get(i));
							break;
						}
					}
					createTheme(rootNode.toXML());
				}
			} catch (Exception ex) {
				
			}
		}
	}
	
	/***
	 * This method will update selected theme list
	 ***/
	public void updateThemeList(){
		m_objDesigner.getM_objFormDef().setM_strThemeName(m_strSelectedTheme);
		m_objDesigner.setM_bIsChanged(false);
	}
	
	/***
	 * This method will apply selected theme on form
	 ***/
	public void applyTheme(){
		m_objDesigner.getM_objFormDef().setM_strThemeName(m_strSelectedTheme);
		m_objDesigner.setM_bIsChanged(false);
		m_objDesigner.generateFormBufferXml();
	}

	/**
     * This action will refresh theme window
     *
     */
	public void refreshThemeWindow() {
		init();
	}
	

}
