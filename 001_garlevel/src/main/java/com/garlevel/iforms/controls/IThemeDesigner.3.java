package com.garlevel.iforms.controls;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

@ManagedBean
@SessionScoped
public class IThemeDesigner implements Serializable {

	private String m_strThemeName = "";
	private String m_strSelectedTheme = "";
	
	private IFormDesigner m_objDesigner = null;

	private ArrayList<SelectItem> m_arrThemeList;

	private String m_selectString = IFormUtility.getMessage("SELECT");

	private boolean m_bSystemTheme = false;

	/**
	 * Runs every listed property against every listed element type, 5 types × 13 properties = 65
	 * override calls, then rebuilds the form buffer once at the end. The property names are passed
	 * exactly as written, including their mixed case.
	 */
	public void updateLocalElements() {

		String[] inputElemetProperty = { "bordercolor", "borderwidth", "Fontcolor", "BackColor", "SectionBackColor",
				"FontSize", "FontWeight", "FontStyle", "FontFamily", "FontAlign", "FontLayout", "ControlStyle",
				"DateStyle" };
		String[] elementType = { "input", "frame", "label", "button", "table" };
		int elementcount = 0;

		for (elementcount = 0; elementcount < elementType.length; elementcount++) {
			m_objDesigner.setM_strOverrideElementType(elementType[elementcount]);
			for (int elements = 0; elements < inputElemetProperty.length; elements++) {
				
				m_objDesigner.setM_strPropertytype(inputElemetProperty[elements]);

				m_objDesigner.overridePropertyJava();

			}

		}
		m_objDesigner.generateFormBufferXml();
	}
	
	/**
	 * Copies the form's theme color onto the section, button and tab-sheet back colors. The change
	 * flag is raised first so the edit is recorded as unsaved. The elementType array is not read
	 * here.
	 */
	public void setThemeColor() {
		
		m_objDesigner.setM_bIsChanged(true);
		String[] elementType = { "frame", "button", "table", "tab" };
		String themeColor = m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor();
		m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().setM_strBackColor(themeColor);
		m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle()
				.setM_strBackColor(themeColor);
		m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle()
				.setM_strBackColor(themeColor);
		
		m_objDesigner.generateFormBufferXml();
		
	}
	
	// Steps each style's font size up or down by 2, clamped to fixed bounds per style
public void setFontSize() {
		
		m_objDesigner.setM_bIsChanged(true);
		
		String[] elementType = { "input", "frame", "button", "table", "label", "tab" };
		
		// Each style is clamped on its own. Growing caps the form size at 22, the section size at
		// 18 and every other size at 16. Shrinking floors the form size at 6, the section size at
		// 2 and the others at 0. For example, a form size of 21 plus 2 gives 23, which is not
		// below 22, so it is stored as "22". A button size of 1 minus 2 gives -1, so it is stored
		// as "0". Any value other than "large" or "small" changes no sizes, but the overrides
		// below still run.
		if(m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strSetFontSize()
				.equalsIgnoreCase("large")){
			
			// Every step assumes the stored size parses as an integer. An empty or non-numeric
			// value makes Integer.parseInt throw, and that aborts the whole resize before any
			// override or buffer regeneration runs.
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) + 2 < 22){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize("22");
			}
			
			
			// The section style is the only one checked for an empty size first. An empty section
			// size falls to the else branch and is set straight to the cap of 18 instead of
			// throwing.
			if( !m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize().isEmpty() && 
					Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) + 2 < 18){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize("18");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize("16");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize("16");
			}
			
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize("16");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize("16");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize("16");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) + 2 < 16){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) + 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize("16");
			}
			
			
			
		}else if(m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle()
				.getM_strSetFontSize().equalsIgnoreCase("small")){
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) - 2 > 6){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().
				setM_strFontSize("6");
			}
			
			
			// When the section size is empty, this shrink path sets it to the floor of 2, just as
			// the grow path sets it to its cap.
			if( !m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize().isEmpty() 
					&& Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) - 2 > 2){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle().
				setM_strFontSize("2");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle().
				setM_strFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().
				setM_strFontSize("0");
			}
			
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().
				setM_strLabelFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle().
				setM_strFontSize("0");
			}
			
			if( Integer.parseInt(m_objDesigner
					.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) - 2 > 0){
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize(Integer.parseInt(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize()) - 2 +"");
			}else{
				m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle().
				setM_strFontSize("0");
			}
			
		}
		
		// The property type is set once, before the loop, because each overridePropertyJava call
		// in the loop reads it together with the element type set per iteration.
		m_objDesigner.setM_strPropertytype("FontSize");
		
		// Only the font size is pushed out here, across the six element types in the array. Adding
		// a style above without adding its type here leaves that element's override unapplied.
		for (int elementcount = 0; elementcount < elementType.length; elementcount++) {
			m_objDesigner.setM_strOverrideElementType(elementType[elementcount]);
			m_objDesigner.overridePropertyJava();
		}
		
		m_objDesigner.generateFormBufferXml();
	}
	
	

	/**
	 * The change flag is cleared before the buffer is written. If createTheme throws an
	 * IOException, the list, selection and entered name are left unchanged. Only an IOException
	 * escaping createTheme skips the list update, so a failure it swallows internally still adds
	 * the theme.
	 */
	public void addTheme() {
		m_objDesigner.setM_bIsChanged(false);
		String strThemeBuffer = getThemeBuffer(m_objDesigner
				.getM_objFormDef().getM_objGlobalFormStyle());

		try {
			createTheme(strThemeBuffer);
			m_arrThemeList.add(new SelectItem(m_strThemeName, m_strThemeName));
			m_strSelectedTheme = m_strThemeName;
			m_strThemeName = "";
		} catch (IOException ex) {

		}
	}

	/**
	 * Marks the theme as user-created before saving it. m_bSystemTheme is read elsewhere to tell
	 * themes from the UI apart from others.
	 */
	public void addThemeFromUi() {
		m_bSystemTheme = false;
		addTheme();
	}

	/**
	 * Each call overwrites iformstemp/themebuffer.xml with the full XML given. Earlier content is
	 * not merged, so the caller must pass the complete buffer. Exceptions inside the try block are
	 * swallowed. Only a failure of the final close in finally can reach the caller.
	 */
	public void createTheme(String strXml) throws IOException {

		FileOutputStream fosProcess = null;
		try {
			String strApplicationPath = "";	
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			strApplicationPath = config.getPath("IFORM_Config_Location");
			// An unset location, or the literal text "null", resolves the folder against the
			// process working directory. A non-empty path gets a trailing separator so
			// "iformstemp" becomes a child folder rather than part of the last name.
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";					
			}							
			else
			{
				strApplicationPath = strApplicationPath.trim();
				if(!strApplicationPath.endsWith(File.separator)&&strApplicationPath.length()!=0)
				{
					strApplicationPath = strApplicationPath+File.separator;
				}
			}
			File formDir = new File(strApplicationPath + "iformstemp");
			// mkdir creates only the last folder level. If the parent path is missing, the
			// directory is not made and createNewFile below fails, and that failure is swallowed.
			if (!formDir.isDirectory())
				formDir.mkdir();

			File f = new File(formDir + File.separator + "themebuffer.xml");

			// Replace any existing buffer file with the new content
			if (f.exists())
				f.delete();

			f.createNewFile();

			fosProcess = new FileOutputStream(f);

			// The text is encoded as UTF-8 explicitly, so the file does not depend on the platform
			// default charset when Builder reads it back.
			fosProcess.write(strXml.getBytes("UTF-8"));
			fosProcess.flush();
			fosProcess.close();

		} catch (Exception ex) {

		}finally{
			if(fosProcess != null)
				fosProcess.close();
		}
	}

	public String getM_strThemeName() {
		return m_strThemeName;
	}

	public void setM_strThemeName(String m_strThemeName) {
		this.m_strThemeName = m_strThemeName;
	}

	// Fills the theme list from the local buffer file, then from the server when cabinet info is present
	private void populateThemeBuffer() throws ValidityException, ParsingException, IOException {
		FileOutputStream fosProcess = null;
		try {

			String strApplicationPath = "";	
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			strApplicationPath = config.getPath("IFORM_Config_Location");
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";					
			}							
			else
			{
				strApplicationPath = strApplicationPath.trim();
				if(!strApplicationPath.endsWith(File.separator)&&strApplicationPath.length()!=0)
				{
					strApplicationPath = strApplicationPath+File.separator;
				}
			}
			File formDir = new File(strApplicationPath + "iformstemp");
			if (!formDir.isDirectory())
				formDir.mkdir();

			File f = new File(formDir + File.separator + "themebuffer.xml");

				
			if (f != null) {
				if (f.exists()) {
					Builder build = new Builder();
					Document doc = build.build(f);
					Element rootNode = doc.getRootElement();
					Element tmpElem = null;
					int themecount = 0, tot_themes = 0;
					Elements themes = rootNode.getChildElements("Theme");
					boolean contains;
					tot_themes = themes.size();
					// The placeholder entry is added only when the buffer file already exists. On
					// a first run, when the file is created below, the list gets no "Select" item
					// from this method.
					m_arrThemeList.add(new SelectItem("Select", m_selectString));
					for (int i = 0; i < tot_themes; i++) {
						contains = false;
						tmpElem = themes.get(i);
						String themeName = tmpElem.getAttributeValue("ThemeName");
							// Names are compared case-insensitively against every entry already in
							// the list, the placeholder included. A theme named "select" in any
							// case is therefore skipped, and duplicate names in the file are added
							// only once.
							for (themecount = 0; themecount < m_arrThemeList.size(); themecount++) {

								if (m_arrThemeList.get(themecount).getValue().toString().equalsIgnoreCase(themeName)) {
									contains = true;

								}
							}

							if (!contains) {
								SelectItem selObject = new SelectItem(themeName, themeName);

								m_arrThemeList.add(selObject);

							}

					}

				}

			}
			// A missing buffer is seeded with an empty <Themes /> root so later builds of this
			// file parse.
			if (!f.exists()) {
				f.createNewFile();
				fosProcess = new FileOutputStream(f);
				fosProcess.write("<Themes />".getBytes("UTF-8"));
				fosProcess.flush();
				fosProcess.close();
			}
			// Server themes are fetched only when cabinet info is present. A non-numeric port
			// throws inside this try, and the server list is then silently not merged.
			if (m_objDesigner
					.getIFormSession().getM_objIFormCabinetInfo() != null) {
				String strInXml = GenerateXML_GetThemeList(m_objDesigner
						.getIFormSession());
				String strOutXml = execute("OA_GetThemeList", strInXml, m_objDesigner
						.getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(),
						Integer.parseInt(m_objDesigner
								.getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()),
						m_objDesigner
								.getIFormSession().getM_objIFormCabinetInfo().getM_strAppServerType());
				parseOutXmlTheme(strOutXml, m_objDesigner
						.getIFormSession());
			}
		} catch (Exception ex) {

		}finally{
			if(fosProcess != null)
				fosProcess.close();
		}

	}

	/**
	 * Returns the root of the buffer file when it exists, whether or not it holds any Theme
	 * children. It returns a new detached empty Themes element only when there is no file. Parse
	 * errors from a malformed file are thrown to the caller, unlike in populateThemeBuffer.
	 */
	private Element findExistingThemes() throws ValidityException, ParsingException, IOException {
		String strApplicationPath = "";	
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		strApplicationPath = config.getPath("IFORM_Config_Location");
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
		{
			strApplicationPath = "";					
		}							
		else
		{
			strApplicationPath = strApplicationPath.trim();
			if(!strApplicationPath.endsWith(File.separator)&&strApplicationPath.length()!=0)
			{
				strApplicationPath = strApplicationPath+File.separator;
			}
		}
		File formDir = new File(strApplicationPath + "iformstemp");
		if (!formDir.isDirectory())
			formDir.mkdir();

		File f = new File(formDir + File.separator + "themebuffer.xml");
		Element eThemes = null;
		Elements themes;
		
		eThemes =  new Element("Themes");
		
		if (f != null) {
			if (f.exists()) {
				Builder build = new Builder();
				Document doc = build.build(f);
				eThemes = doc.getRootElement();
				themes =  eThemes.getChildElements("Theme");
				
				// This early return gives the same element that the final return would, so the
				// Theme count does not change the result.
				if(themes.size() > 0)
					return eThemes;
			}
		}
		
		return eThemes;
	}

	
}
