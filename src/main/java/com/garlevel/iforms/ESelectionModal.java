/*
 * Supplies JSF drop-down option lists (SelectItem) to pages through the getters of a
 * request-scoped bean. Most getters copy a lookup map from EControlHelper into a fresh list, using
 * each key's string form as the option value and the mapped value's string form as its label. Two
 * getters instead list the jpg, jpeg and png files in an IFormDirectory/Images folder under the
 * configured location, with a localized placeholder first. The carousel getter reuses the
 * background list without that placeholder. Every getter rebuilds its list on each call, so a
 * value passed to a setter lasts only until the next get.
 */
package com.garlevel.iforms;

import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.util.Constant;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

/**
 * Being request scoped, a new bean and new lists exist for each request. JSF may call a getter
 * several times while rendering, and each call repeats the map copy or the folder scan.
 */
@ManagedBean
@RequestScoped
public class ESelectionModal implements Serializable {
	/**
	 * Each list field holds the list its getter built most recently. No getter reads the field
	 * before replacing it.
	 */
	private ArrayList<SelectItem> m_arrFontWeight;
	private ArrayList<SelectItem> m_arrFontWeight1;
	private ArrayList<SelectItem> m_arrFontWeight2;
	private ArrayList<SelectItem> m_arrFontFamily;
	private ArrayList<SelectItem> m_arrFontSize;
	private ArrayList<SelectItem> m_arrBorderSize;
	private ArrayList<SelectItem> m_arrControlStyle;
	private ArrayList<SelectItem> m_arrFontStyle;
	private ArrayList<SelectItem> m_arrFontAlignment;
	private ArrayList<SelectItem> m_arrListSize;
	private ArrayList<SelectItem> m_arrBtnControlStyle;
	private ArrayList<SelectItem> m_arrIdentifierImages;
	private ArrayList<SelectItem> m_arrTabBorderStyle;
	private ArrayList<SelectItem> m_arrGradientAngles;
	private ArrayList<SelectItem> m_arrFormVertical;
	private ArrayList<SelectItem> m_arrBackgroundImg;
	/**
	 * Filled from getM_arrBackgroundImg and then trimmed, so it holds the same image names without
	 * the leading placeholder.
	 */
	private ArrayList<SelectItem> m_arrBackgroundImgForCarousel;
	private ArrayList<SelectItem> m_arrFormAllignments;

	/**
	 * Builds one option per entry of the form-vertical map, in the order its key set iterates. For
	 * example, an entry with String key "a" and value "A" gives an option with value "a" and label
	 * "A".
	 */
	public ArrayList<SelectItem> getM_arrFormVertical() {
		m_arrFormVertical = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapFormVertical();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			// The map lookup uses the key's string form. It finds the entry only when the stored
			// key equals that string; otherwise get returns null and the label becomes the text
			// "null".
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFormVertical.add(opt);
		}
		return m_arrFormVertical;
	}

	/**
	 * The stored list is discarded when getM_arrFormVertical is next called, because the getter
	 * always assigns a new list.
	 */
	public void setM_arrFormVertical(ArrayList<SelectItem> m_arrFormVertical) {
		this.m_arrFormVertical = m_arrFormVertical;
	}
	
	/**
	 * Same map-to-options copy as getM_arrFormVertical, using the form-alignments map from
	 * EControlHelper. An empty map yields an empty list.
	 */
	public ArrayList<SelectItem> getM_arrFormAllignments() {
		m_arrFormAllignments = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapFormAllignments();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFormAllignments.add(opt);
		}
		return m_arrFormAllignments;
	}

	public void setM_arrFormAllignments(ArrayList<SelectItem> m_arrFormAllignments) {
		this.m_arrFormAllignments = m_arrFormAllignments;
	}

	/**
	 * Same map-to-options copy, using the gradient-angles map. Value and label are the string
	 * forms of each key and its mapped value.
	 */
	public ArrayList<SelectItem> getM_arrGradientAngles() {
		m_arrGradientAngles = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapGradientAngles();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrGradientAngles.add(opt);
		}
		return m_arrGradientAngles;
	}

	public void setM_arrGradientAngles(ArrayList<SelectItem> m_arrGradientAngles) {
		this.m_arrGradientAngles = m_arrGradientAngles;
	}

	/**
	 * Depends on getM_arrBackgroundImg returning a newly built list, so removing an element here
	 * does not alter any list shown elsewhere.
	 */
	public ArrayList<SelectItem> getM_arrBackgroundImgForCarousel() {
		m_arrBackgroundImgForCarousel = getM_arrBackgroundImg();
		// Index 0 always holds the "select" placeholder, because it is added before any file. This
		// call therefore always succeeds, and an empty images folder leaves an empty list.
		m_arrBackgroundImgForCarousel.remove(0);
		return m_arrBackgroundImgForCarousel;
	}
	
	/**
	 * Lists image files for background choices. The first option has value "select" and a
	 * localized "SELECT" label, followed by one option per image file whose value and label are
	 * both the file name.
	 */
	public ArrayList<SelectItem> getM_arrBackgroundImg() {
		m_arrBackgroundImg = new ArrayList<SelectItem>();
		ResourceBundle genRSB;
		// Outside a JSF request there is no FacesContext, so the JVM default locale is used;
		// otherwise the locale of the current view root is used.
		if (FacesContext.getCurrentInstance() == null) {
			genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
		} else {
			genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN,
					FacesContext.getCurrentInstance().getViewRoot().getLocale());
		}
		File folder;
		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		// A null location, or the literal text "null" in any case, means no base path. Otherwise
		// the path is trimmed and gets a trailing separator unless it already has one or is empty.
		// For example, on Unix " /opt/cfg " becomes "/opt/cfg/".
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath += File.separator;
			}
		} else {
			strApplicationPath = "";
		}
		// With the example base this gives "/opt/cfg/IFormDirectory/Images/". With no base it is
		// the relative "IFormDirectory/Images/", resolved against the process working directory.
		String fileLocation = strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator;
		folder = com.garlevel.iforms.util.IFormUtility.returnFile(fileLocation);

		// Creates the folder and any missing parents on first use, so later scans find an existing
		// directory. The result of mkdirs is not checked.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		
		// File.listFiles returns null if the path is not a directory or cannot be read. In that
		// case only the placeholder is returned.
		File[] listOfFiles = folder.listFiles();
		SelectItem opt = new SelectItem();
		opt.setValue("select");
		opt.setLabel(genRSB.getString("SELECT"));
		m_arrBackgroundImg.add(opt);
		if(listOfFiles != null){
			// Subdirectories are skipped. Files appear in the order listFiles returns them, which
			// the File API does not fix.
			for (File file : listOfFiles) {
				if (file.isFile()) {
					// The extension is the text after the last dot, compared case-insensitively.
					// For "sky.Photo.PNG" the split gives 3 parts, len is 2 and type is "PNG",
					// which matches. A name with no dot, such as "readme", is compared as a whole.
					int len = file.getName().split("\\.").length - 1;
					String type = file.getName().split("\\.")[len];
					if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("png")) {
						opt = new SelectItem();
						opt.setValue(file.getName());
						opt.setLabel(file.getName());
						m_arrBackgroundImg.add(opt);
					}
				}
			}
		}
		return m_arrBackgroundImg;
	}

	public void setM_arrBackgroundImg(ArrayList<SelectItem> m_arrBackgroundImg) {
		this.m_arrBackgroundImg = m_arrBackgroundImg;
	}

	/**
	 * Returns exactly two fixed options with values "1" and "2", labelled by the bundle keys
	 * TAB_BORDER_STYLE1 and TAB_BORDER_STYLE2 in the locale chosen as in getM_arrBackgroundImg.
	 */
	public ArrayList<SelectItem> getM_arrTabBorderStyle() {
		ResourceBundle genRSB;
		if (FacesContext.getCurrentInstance() == null) {
			genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
		} else {
			genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN,
					FacesContext.getCurrentInstance().getViewRoot().getLocale());
		}
		m_arrTabBorderStyle = new ArrayList<SelectItem>();
		SelectItem opt = new SelectItem();
		opt.setValue("1");
		opt.setLabel(genRSB.getString("TAB_BORDER_STYLE1"));
		m_arrTabBorderStyle.add(opt);
		opt = new SelectItem();
		opt.setValue("2");
		opt.setLabel(genRSB.getString("TAB_BORDER_STYLE2"));
		m_arrTabBorderStyle.add(opt);
		return m_arrTabBorderStyle;
	}

	public void setM_arrTabBorderStyle(ArrayList<SelectItem> m_arrTabBorderStyle) {
		this.m_arrTabBorderStyle = m_arrTabBorderStyle;
	}

	/**
	 * @return the m_arrListSize
	 */
	public ArrayList<SelectItem> getM_arrListSize() {
		// Same map-to-options copy as getM_arrFormVertical, but the list-size map is read through
		// the instance returned by getInstance.
		m_arrListSize = new ArrayList<SelectItem>();
		HashMap m_objTmpMap = EControlHelper.getInstance().getM_mapListSize();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrListSize.add(opt);
		}
		return m_arrListSize;
	}

	/**
	 * @param m_arrListSize
	 *            the m_arrListSize to set
	 */
	public void setM_arrListSize(ArrayList<SelectItem> m_arrListSize) {
		this.m_arrListSize = m_arrListSize;
	}

	/**
	 * @return the m_arrFontSize
	 */
	public ArrayList<SelectItem> getM_arrFontSize() {
		// Copies the font-size map into options in key-set order. The key's string form is the
		// submitted value.
		m_arrFontSize = new ArrayList<SelectItem>();
		HashMap m_objTmpMap = EControlHelper.getInstance().getM_mapFontSize();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFontSize.add(opt);
		}
		return m_arrFontSize;
	}

	/**
	 * @param m_arrFontSize
	 *            the m_arrFontSize to set
	 */
	public void setM_arrFontSize(ArrayList<SelectItem> m_arrFontSize) {
		this.m_arrFontSize = m_arrFontSize;
	}

	/**
	 * @return the m_arrBorderSize
	 */
	public ArrayList<SelectItem> getM_arrBorderSize() {
		// Copies the border-size map into options. A map entry whose value is null gives the label
		// "null".
		m_arrBorderSize = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapBorderSize();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrBorderSize.add(opt);
		}
		return m_arrBorderSize;
	}

	/**
	 * @param m_arrBorderSize
	 *            the m_arrBorderSize to set
	 */
	public void setM_arrBorderSize(ArrayList<SelectItem> m_arrBorderSize) {
		this.m_arrBorderSize = m_arrBorderSize;
	}

	/**
	 * @return the m_arrControlStyle
	 */
	public ArrayList<SelectItem> getM_arrControlStyle() {
		// Copies the control-style map into m_arrControlStyle. getM_arrRadioBtnControlStyle writes
		// the same field.
		m_arrControlStyle = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapControlStyle();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrControlStyle.add(opt);
		}
		return m_arrControlStyle;
	}

	/**
	 * Fills m_arrControlStyle from the radio-button control-style map. The field afterwards holds
	 * whichever of this list or the getM_arrControlStyle list was built last.
	 */
	public ArrayList<SelectItem> getM_arrRadioBtnControlStyle() {
		m_arrControlStyle = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapRadioBtnControlStyle();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrControlStyle.add(opt);
		}
		return m_arrControlStyle;
	}

	/**
	 * @param m_arrControlStyle
	 *            the m_arrControlStyle to set
	 */
	public void setM_arrControlStyle(ArrayList<SelectItem> m_arrControlStyle) {
		this.m_arrControlStyle = m_arrControlStyle;
	}

	/**
	 * Copies the font-family map into options through the EControlHelper instance. No setter
	 * exists for this list.
	 */
	public ArrayList<SelectItem> getM_arrFontFamily() {
		m_arrFontFamily = new ArrayList<SelectItem>();
		HashMap m_objTmpMap = EControlHelper.getInstance().getM_mapFontFamily();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFontFamily.add(opt);
		}
		return m_arrFontFamily;
	}

	/**
	 * Same Images-folder scan as getM_arrBackgroundImg, but the placeholder has an empty value and
	 * the label from the "SelectProp" bundle key. A page can therefore test for an empty string to
	 * detect no selection. No setter exists for this list.
	 */
	public ArrayList<SelectItem> getM_arrIdentifierImages() {
		ResourceBundle genRSB;
		if (FacesContext.getCurrentInstance() == null) {
			genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
		} else {
			genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN,
					FacesContext.getCurrentInstance().getViewRoot().getLocale());
		}
		File folder;
		m_arrIdentifierImages = new ArrayList<SelectItem>();
		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath += File.separator;
			}
		} else {
			strApplicationPath = "";
		}
		String fileLocation = strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator;
		folder = com.garlevel.iforms.util.IFormUtility.returnFile(fileLocation);

		if (!folder.exists()) {
			folder.mkdirs();

		}

		File[] listOfFiles = folder.listFiles();
		SelectItem opt = new SelectItem();
		// An empty value, unlike the "select" value in the background list, so no image file name
		// can clash with it.
		opt.setValue("");
		opt.setLabel(genRSB.getString("SelectProp"));
		m_arrIdentifierImages.add(opt);
		if(listOfFiles != null){
			for (File file : listOfFiles) {
				if (file.isFile()) {
					int len = file.getName().split("\\.").length - 1;
					String type = file.getName().split("\\.")[len];
					if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("png")) {
						opt = new SelectItem();
						opt.setValue(file.getName());
						opt.setLabel(file.getName());
						m_arrIdentifierImages.add(opt);
					}
				}
			}
		}
		return m_arrIdentifierImages;
	}

	public void setM_arrFontWeight(ArrayList<SelectItem> m_arrFontWeight) {
		this.m_arrFontWeight = m_arrFontWeight;
	}

	public void setM_arrFontStyle(ArrayList<SelectItem> m_arrFontStyle) {
		this.m_arrFontStyle = m_arrFontStyle;
	}

	/**
	 * Copies the font-weight map into a fresh list on every call, replacing whatever
	 * setM_arrFontWeight stored.
	 */
	public ArrayList<SelectItem> getM_arrFontWeight() {

		m_arrFontWeight = new ArrayList<SelectItem>();
		HashMap m_objTmpMap = EControlHelper.getInstance().getM_mapFontWeight();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFontWeight.add(opt);
		}
		return m_arrFontWeight;
	}

	/**
	 * Copies the font-style map into options. Value and label are the key's string form and the
	 * mapped value's string form.
	 */
	public ArrayList<SelectItem> getM_arrFontStyle() {
		m_arrFontStyle = new ArrayList<SelectItem>();
		HashMap m_objTmpMap = EControlHelper.getInstance().getM_mapFontStyle();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFontStyle.add(opt);
		}
		return m_arrFontStyle;
	}

	/**
	 * Copies the font-alignment map into options in the order its key set iterates.
	 */
	public ArrayList<SelectItem> getM_arrFontAlignment() {
		m_arrFontAlignment = new ArrayList<SelectItem>();
		HashMap m_objTmpMap = EControlHelper.getInstance().getM_mapFontAlignment();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFontAlignment.add(opt);
		}
		return m_arrFontAlignment;
	}

	public void setM_arrFontAlignment(ArrayList<SelectItem> m_arrFontAlignment) {
		this.m_arrFontAlignment = m_arrFontAlignment;
	}

	/**
	 * Copies the button control-style map into options. This list is kept apart from
	 * m_arrControlStyle.
	 */
	public ArrayList<SelectItem> getM_arrBtnControlStyle() {
		m_arrBtnControlStyle = new ArrayList<SelectItem>();
		HashMap m_objTmpMap = EControlHelper.getInstance().getM_mapBtnControlStyle();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrBtnControlStyle.add(opt);
		}
		return m_arrBtnControlStyle;
	}

	public void setM_arrBtnControlStyle(ArrayList<SelectItem> m_arrBtnControlStyle) {
		this.m_arrBtnControlStyle = m_arrBtnControlStyle;
	}

	/**
	 * @return the m_arrFontWeight1
	 */
	public ArrayList<SelectItem> getM_arrFontWeight1() {
		// Copies the first alternate font-weight map. The result is kept apart from
		// m_arrFontWeight and m_arrFontWeight2.
		m_arrFontWeight1 = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapFontWeight1();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFontWeight1.add(opt);
		}
		return m_arrFontWeight1;
	}

	/**
	 * @param m_arrFontWeight1
	 *            the m_arrFontWeight1 to set
	 */
	public void setM_arrFontWeight1(ArrayList<SelectItem> m_arrFontWeight1) {
		this.m_arrFontWeight1 = m_arrFontWeight1;
	}

	/**
	 * @return the m_arrFontWeight2
	 */
	public ArrayList<SelectItem> getM_arrFontWeight2() {
		// Copies the second alternate font-weight map into its own field, built the same way as
		// getM_arrFontWeight1.
		m_arrFontWeight2 = new ArrayList<SelectItem>();
		EControlHelper.getInstance();
		HashMap m_objTmpMap = EControlHelper.getM_mapFontWeight2();
		Set set = m_objTmpMap.keySet();
		Iterator iter = set.iterator();
		String key;
		while (iter.hasNext()) {
			key = String.valueOf(iter.next());
			SelectItem opt = new SelectItem();
			opt.setValue(key);
			opt.setLabel(String.valueOf(m_objTmpMap.get(key)));
			m_arrFontWeight2.add(opt);
		}
		return m_arrFontWeight2;
	}

	/**
	 * @param m_arrFontWeight2
	 *            the m_arrFontWeight2 to set
	 */
	public void setM_arrFontWeight2(ArrayList<SelectItem> m_arrFontWeight2) {
		// Like the other setters, the value lasts only until getM_arrFontWeight2 rebuilds the
		// list.
		this.m_arrFontWeight2 = m_arrFontWeight2;
	}
}
