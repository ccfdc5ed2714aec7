/*
 * Bundles nine style objects, one each of IFormStyle, ILabelFormStyle, IInputFormStyle,
 * IButtonFormStyle, ISectionFormStyle, ITabSheetStyle, ITableStyle, INavigationStyle and
 * ITileFormStyle, into a single serializable holder. The constructor creates a fresh instance of
 * each, so every getter returns a non-null object until a setter replaces it. Getters hand out the
 * held object itself, so callers edit a style through the returned reference, and the change is
 * seen by later readers.
 */
package com.garlevel.iforms;

import java.io.Serializable;

//Class to Maintain Global Form level settings
public class IGlobalFormStyle implements Serializable{

	/**
	 * Initialised to null here but overwritten in the constructor, which runs after these field
	 * initialisers.
	 */
	private IFormStyle m_objFormStyle=null;
	private ILabelFormStyle m_objLabelFormStyle=null;
	private IInputFormStyle m_objInputFormStyle=null;
	private IButtonFormStyle m_objButtonFormStyle=null;
	private ISectionFormStyle m_objSectionFormStyle=null;
	private ITabSheetStyle m_objTabSheetStyle=null;
	private ITableStyle m_objTableStyle=null;
	private INavigationStyle m_objNavigationStyle=null;
        private ITileFormStyle m_objTileFormStyle=null;

        /**
         * IFormStyle takes its defaults from its own field initialisers; the other eight style
         * objects are built with their no-argument constructors.
         */
        public IGlobalFormStyle(){
		m_objFormStyle=new IFormStyle();
		m_objLabelFormStyle=new ILabelFormStyle();
		m_objInputFormStyle=new IInputFormStyle();
		m_objButtonFormStyle=new IButtonFormStyle();
		m_objSectionFormStyle=new ISectionFormStyle();
		m_objTabSheetStyle=new ITabSheetStyle();
		m_objTableStyle=new ITableStyle();
		m_objNavigationStyle=new INavigationStyle();
                m_objTileFormStyle=new ITileFormStyle();
	}

	public INavigationStyle getM_objNavigationStyle() {
		return m_objNavigationStyle;
	}

	/**
	 * Setters store the reference as given, with no null check or copy. Passing null makes the
	 * matching getter return null. Sharing one style object between two holders makes edits
	 * through either visible in both.
	 */
	public void setM_objNavigationStyle(
			INavigationStyle m_objNavigationStyle) {
		this.m_objNavigationStyle = m_objNavigationStyle;
	}

	public IFormStyle getM_objFormStyle() {
		return m_objFormStyle;
	}

	public void setM_objFormStyle(IFormStyle m_objFormStyle) {
		this.m_objFormStyle = m_objFormStyle;
	}

	public ILabelFormStyle getM_objLabelFormStyle() {
		return m_objLabelFormStyle;
	}

	public void setM_objLabelFormStyle(ILabelFormStyle m_objLabelFormStyle) {
		this.m_objLabelFormStyle = m_objLabelFormStyle;
	}

	public IInputFormStyle getM_objInputFormStyle() {
		return m_objInputFormStyle;
	}

	public void setM_objInputFormStyle(IInputFormStyle m_objInputFormStyle) {
		this.m_objInputFormStyle = m_objInputFormStyle;
	}

	public IButtonFormStyle getM_objButtonFormStyle() {
		return m_objButtonFormStyle;
	}

	public void setM_objButtonFormStyle(IButtonFormStyle m_objButtonFormStyle) {
		this.m_objButtonFormStyle = m_objButtonFormStyle;
	}

	public ISectionFormStyle getM_objSectionFormStyle() {
		return m_objSectionFormStyle;
	}

	public void setM_objSectionFormStyle(ISectionFormStyle m_objSectionFromStyle) {
		this.m_objSectionFormStyle = m_objSectionFromStyle;
	}

	public ITabSheetStyle getM_objTabSheetStyle() {
		return m_objTabSheetStyle;
	}

	public void setM_objTabSheetStyle(ITabSheetStyle m_objTabSheetStyle) {
		this.m_objTabSheetStyle = m_objTabSheetStyle;
	}

	public ITableStyle getM_objTableStyle() {
		return m_objTableStyle;
	}

	public void setM_objTableStyle(ITableStyle m_objTableStyle) {
		this.m_objTableStyle = m_objTableStyle;
	}

	public ITileFormStyle getM_objTileFormStyle() {
		return m_objTileFormStyle;
	}

	public void setM_objTileFormStyle(ITileFormStyle m_objTileFormStyle) {
		this.m_objTileFormStyle = m_objTileFormStyle;
	}

        
	


}
