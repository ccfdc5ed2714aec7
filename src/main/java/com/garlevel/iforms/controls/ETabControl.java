/*
 * Models a tab container on a form: it reads its definition from an XML "Control" element or a
 * JSON object, writes it back as XML, and renders it as HTML tab headers followed by one pane per
 * sheet. parseControlElement(Element) reads the style attributes, builds the child sheets through
 * EControlUtility, then rebuilds the sheet-visibility rules. appendControlElement writes those
 * attributes, the rules and each child back out in the same shape. getRenderBlock calls sheetArray
 * to get a hide style per sheet, using the rules matched against the workdesk's activity, user or
 * process name plus each sheet's own Visible flag. It uses selectedSheetIndex to choose the active
 * header and pane, and the same controlIdCounterMap instance is handed to every child created
 * during XML parsing.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.ITabSheetStyle;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.RuleInfo;
import com.garlevel.iforms.designer.SheetInfo;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;

/**
 * Children are typed as IControl, but getRenderBlock casts every non-active child to
 * ETabSheetControl and XML parsing casts each new child to EControl, so a child of another type
 * throws ClassCastException there.
 */
public class ETabControl extends EControl implements Serializable
{
	/**
	 * Ordered child sheets; position i here is the same position i used by sheetArray,
	 * selectedSheetIndex, the onTabClick index argument and the one-based "_SHEET" localization
	 * key.
	 */
	private List<IControl> m_arrTabSheetControls = null;
	/**
	 * The same instance is passed to every EControlUtility.getEControl call during XML parsing and
	 * set on each child tab sheet, so all of them share one map.
	 */
	private HashMap<String,Integer> controlIdCounterMap = new HashMap<String,Integer>();
	/**
	 * parseControlElement appends to this list and never clears it, so parsing a second element
	 * adds its rules after the existing ones.
	 */
	private ArrayList<RuleInfo> m_arrRuleInfoList= new ArrayList<RuleInfo>();
	/**
	 * Zero-based; rendering marks as active the first visible sheet at or after this index, and no
	 * sheet is active if the index is past the last sheet.
	 */
	private int selectedSheetIndex = 0;	
	
	public int getSelectedSheetIndex() {
		return selectedSheetIndex;
	}

	public void setSelectedSheetIndex(int selectedSheetIndex) {
		this.selectedSheetIndex = selectedSheetIndex;
	}
	
	public HashMap<String, Integer> getControlIdCounterMap() {
		return controlIdCounterMap;
	}

	/**
	 * Replaces only this reference; children already parsed keep the map they were given.
	 */
	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
		this.controlIdCounterMap = controlIdCounterMap;
	}
	public List<IControl> getM_arrTabSheetControls() {
		return m_arrTabSheetControls;
	}
	
	/**
	 * getRenderBlock, sheetArray and getSheetLabelForInfo all read the list set here directly.
	 */
	public void setM_arrTabSheetControls(List<IControl> m_arrTabSheetControls) {
		this.m_arrTabSheetControls = m_arrTabSheetControls;
	}
	
	/**
	 * Starts with an empty sheet list so parseControlElement can append children straight away.
	 */
	public ETabControl()
	{
		super();
		super.setM_strControlType("tab");
		super.setM_strControlLabel("tab");
		super.setM_strControlTypeLabel("tab");
		m_arrTabSheetControls	= new ArrayList<IControl>();
		super.setM_strTitle("TAB");
		fillDefaultStyle();
	}
	
	private void fillDefaultStyle()
	{
	}
	
	@Override
	public String getControlType()
	{
		return "tab";
	}

	/**
	 * Builds one "Control" element, fills its attributes from the control style, adds an optional
	 * "Rules" child, then lets each sheet append its own element inside it in list order before
	 * attaching the whole element to parent.
	 */
	@Override
	public void appendControlElement(Element parent)
	{
		IFormUtility.setStyleProperties(getM_objControlStyle(), "tab");
		String fontSize		= getM_objControlStyle().getM_strFontSize();
		String fontStyle	= getM_objControlStyle().getM_strFontstyle();
		String fontWeight	= getM_objControlStyle().getM_strFontWeight();
		String fontColor	= getM_objControlStyle().getM_strFontColor();
		String fontFamily	= getM_objControlStyle().getM_strFontFamily();
		String backColor	= getM_objControlStyle().getM_strBackColor();
		String controlStyle	= getM_objControlStyle().getM_strControlStyle();
		
		Element tabControl = new Element("Control");
		tabControl.addAttribute(new Attribute("ControlId", getM_strControlId()));
		tabControl.addAttribute(new Attribute("ControlType", getControlType()));
		tabControl.addAttribute(new Attribute("Caption", getM_strControlLabel()));

		if(getGlobalStyle() != null && getGlobalStyle().getM_strFontstyle() != null)
			tabControl.addAttribute(new Attribute("FontStyle", fontStyle.equals(getGlobalStyle().getM_strFontstyle()) ? "":fontStyle));
		
		if(getGlobalStyle() != null && getGlobalStyle().getM_strFontWeight() != null)
			tabControl.addAttribute(new Attribute("FontWeight", fontWeight.equals(getGlobalStyle().getM_strFontWeight()) ? "":fontWeight));

		if(getGlobalStyle() != null && getGlobalStyle().getM_strFontSize() != null)
			tabControl.addAttribute(new Attribute("FontSize", fontSize.equals(getGlobalStyle().getM_strFontSize()) ? "":fontSize));

		if(getGlobalStyle() != null && getGlobalStyle().getM_strFontColor() != null)
			tabControl.addAttribute(new Attribute("FontColor", fontColor.equals(getGlobalStyle().getM_strFontColor()) ? "":fontColor));
		
		if(getGlobalStyle() != null && getGlobalStyle().getM_strBackColor() != null)
			tabControl.addAttribute(new Attribute("BackColor", backColor.equals(getGlobalStyle().getM_strBackColor()) ? "":backColor));
		
		if(getGlobalStyle() != null && getGlobalStyle().getM_strFontFamily() != null)
			tabControl.addAttribute(new Attribute("FontFamily", fontFamily.equals(getGlobalStyle().getM_strFontFamily()) ? "":fontFamily));
		// These two are written unconditionally, whereas most of the attributes below are written
		// only when their style value is non-null.
		tabControl.addAttribute(new Attribute("DataOnDemand",getM_objControlStyle().getM_strGetDataonDemand()));
		tabControl.addAttribute(new Attribute("FixTabHeader",getM_objControlStyle().getM_strFixTabHeader()));
		
		if(getM_objControlStyle().getM_strCustomControlId() != null)
			tabControl.addAttribute(new Attribute("CustomId", getM_objControlStyle().getM_strCustomControlId()));
		
		if(getM_objControlStyle().getM_strVisible() != null)
			tabControl.addAttribute(new Attribute("Visible", getM_objControlStyle().getM_strVisible()));

		if(getM_objControlStyle().getM_striFontColor()!=null && getGlobalStyle()!=null && getGlobalStyle().getM_striFontColor()!=null)
			tabControl.addAttribute(new Attribute("iFontColor",getM_objControlStyle().getM_striFontColor().equals(getGlobalStyle().getM_striFontColor()) ? "":getM_objControlStyle().getM_striFontColor()));

		if(getM_objControlStyle().getM_strControlStyle() != null && getGlobalStyle() != null && getGlobalStyle().getM_strControlStyle() != null)
			tabControl.addAttribute(new Attribute("ControlStyle", controlStyle.equals(getGlobalStyle().getM_strControlStyle()) ?"":controlStyle));
		
		if(getM_objControlStyle().getM_strGrouping() != null)
			tabControl.addAttribute(new Attribute("Grouping", getM_objControlStyle().getM_strGrouping()));
		
		if(getM_objControlStyle().getM_strMergeSection() != null)
			tabControl.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection()));

		// String.valueOf turns a null style value into the literal text "null" instead of leaving
		// the attribute out.
		tabControl.addAttribute(new Attribute("Enable", String.valueOf(getM_objControlStyle().getM_strEnable())));
		tabControl.addAttribute(new Attribute("ReadOnly", String.valueOf(getM_objControlStyle().getM_strReadOnly())));
		
		if(getM_objControlStyle().getM_strReadOnlyStyle() != null)
			tabControl.addAttribute(new Attribute("ReadOnlyStyle", getM_objControlStyle().getM_strReadOnlyStyle()));
		
		if(getM_objControlStyle().getM_strDescriptionText() != null)
			tabControl.addAttribute(new Attribute("Summary", getM_objControlStyle().getM_strDescriptionText()));
		
		if(getM_objControlStyle().getM_strShowSaveButtons() != null)
			tabControl.addAttribute(new Attribute("ShowSaveButtons", getM_objControlStyle().getM_strShowSaveButtons()));
		
		if(getM_objControlStyle().getM_strCombinedFontWeight() != null)
			tabControl.addAttribute(new Attribute("CombinedFontWeight", getM_objControlStyle().getM_strCombinedFontWeight()));
		
		
		// Mirrors what parseControlElement reads: one Rule per RuleInfo carrying four attributes,
		// with one SheetInfo child per sheet named in that rule.
		if(getM_arrRuleInfoList() != null && getM_arrRuleInfoList().size()>0 )
		{
			 Element rules = new Element("Rules");
			 for(int sheet = 0; sheet<getM_arrRuleInfoList().size(); sheet++)
			 {
				Element rule = new Element("Rule");
				rule.addAttribute(new Attribute("HiddenSheets", m_arrRuleInfoList.get(sheet).getM_strHiddenSheets()));
				rule.addAttribute(new Attribute("Operator", m_arrRuleInfoList.get(sheet).getM_strOperator()));
				rule.addAttribute(new Attribute("ActivityNames", m_arrRuleInfoList.get(sheet).getM_strActivityNames()));
				rule.addAttribute(new Attribute("ActivityName", m_arrRuleInfoList.get(sheet).getM_strActivityName()));
				
				for(int sheetIn = 0; sheetIn<m_arrRuleInfoList.get(sheet).getM_SheetInfo().size(); sheetIn++)
				{
					Element sheetToHide = new Element("SheetInfo");
					sheetToHide.addAttribute(new Attribute("SheetName", m_arrRuleInfoList.get(sheet).getM_SheetInfo().get(sheetIn).getM_strSheetName()));
					String m_strSheetLabel = m_arrRuleInfoList.get(sheet).getM_SheetInfo().get(sheetIn).getM_strSheetLabel();
						
					// A missing label is taken from the child sheet whose control ID equals
					// SheetName; getSheetLabelForInfo returns "" when none matches, so the
					// attribute value is never null.
					if(m_strSheetLabel==null)
						m_strSheetLabel = getSheetLabelForInfo(m_arrRuleInfoList.get(sheet).getM_SheetInfo().get(sheetIn).getM_strSheetName());
					
					sheetToHide.addAttribute(new Attribute("SheetLabel", m_strSheetLabel));

					// Appending to "" yields "true" or "false", which parsing compares
					// case-insensitively against "false".
					sheetToHide.addAttribute(new Attribute("ShowSheet", m_arrRuleInfoList.get(sheet).getM_SheetInfo().get(sheetIn).isM_bShowsheet()+""));
					rule.appendChild(sheetToHide);
				}
				rules.appendChild(rule);
			}
			tabControl.appendChild(rules);
				
		}
		
		// Children are appended into tabControl before it is attached to parent, so the sheets
		// nest inside the tab element.
		for(int i=0;i<m_arrTabSheetControls.size();i++)
		{			
			IControl eTabSheet = m_arrTabSheetControls.get(i);			
			eTabSheet.appendControlElement(tabControl);
		}
		parent.appendChild(tabControl);
		
		
	}
	
	/**
	 * Style attributes are read first, each with a default when absent: CustomId "", Grouping "1",
	 * ReadOnlyStyle "N", MergeSection "1", Visible "true", ControlStyle "Style1", Enable "true",
	 * ReadOnly "false", Summary "" and FixTabHeader "N". Sheets are built next and rules last, so
	 * rule sheet labels can be looked up among the sheets already parsed.
	 */
	@Override
	public void parseControlElement(Element e)
	{
		
		// Only direct "Control" children become sheets; the "Rules" child is handled separately
		// after the sheet loop.
		Elements eSheets = e.getChildElements("Control");
		setM_strControlId(e.getAttributeValue("ControlId"));
		if(e.getAttribute("CustomId")!=null)
			getM_objControlStyle().setM_strCustomControlId(e.getAttributeValue("CustomId"));
		else
			getM_objControlStyle().setM_strCustomControlId("");
		
		if(e.getAttributeValue("Grouping")!=null)
			getM_objControlStyle().setM_strGrouping(e.getAttributeValue("Grouping"));
		else
			getM_objControlStyle().setM_strGrouping("1");
		
		if(e.getAttributeValue("ReadOnlyStyle")!=null)
			getM_objControlStyle().setM_strReadOnlyStyle(e.getAttributeValue("ReadOnlyStyle"));
		else
			getM_objControlStyle().setM_strReadOnlyStyle("N");
		
		if(e.getAttributeValue("MergeSection")!=null)
			getM_objControlStyle().setM_strMergeSection(e.getAttributeValue("MergeSection"));
		else
			getM_objControlStyle().setM_strMergeSection("1");
		
		if(e.getAttributeValue("Visible")!=null)
			getM_objControlStyle().setM_strVisible(e.getAttributeValue("Visible"));
		else
			getM_objControlStyle().setM_strVisible("true");
		
		if(e.getAttributeValue("ControlStyle")!=null)
			getM_objControlStyle().setM_strControlStyle(e.getAttributeValue("ControlStyle"));
		else
			getM_objControlStyle().setM_strControlStyle("Style1");
		
		// Font and background values get no default, so an absent attribute stores null;
		// getRenderBlock later replaces only empty-string values with the global tab-sheet style.
		getM_objControlStyle().setM_strBackColor(e.getAttributeValue("BackColor"));
		
		getM_objControlStyle().setM_strFontColor(e.getAttributeValue("FontColor"));
		
		getM_objControlStyle().setM_strFontSize(e.getAttributeValue("FontSize"));
		
		getM_objControlStyle().setM_strFontWeight(e.getAttributeValue("FontWeight"));
		
		getM_objControlStyle().setM_strFontstyle(e.getAttributeValue("FontStyle"));
		
		getM_objControlStyle().setM_strFontFamily(e.getAttributeValue("FontFamily"));
		
		if(e.getAttributeValue("Enable")!=null)
			getM_objControlStyle().setM_strEnable(e.getAttributeValue("Enable"));
		else
			getM_objControlStyle().setM_strEnable("true");
		
		if(e.getAttributeValue("ReadOnly")!=null)
			getM_objControlStyle().setM_strReadOnly(e.getAttributeValue("ReadOnly"));
		else
			getM_objControlStyle().setM_strReadOnly("false");	
		
		if(e.getAttribute("Summary")!=null)
			getM_objControlStyle().setM_strDescriptionText(e.getAttributeValue("Summary"));
		else
			getM_objControlStyle().setM_strDescriptionText("");
		
		if(e.getAttributeValue("iFontColor") != null)
			getM_objControlStyle().setM_striFontColor(e.getAttributeValue("iFontColor"));
		
		if(e.getAttributeValue("ShowSaveButtons") != null)
			getM_objControlStyle().setM_strShowSaveButtons(e.getAttributeValue("ShowSaveButtons"));
		
		// When absent, any value already held for data-on-demand is left unchanged.
		if(e.getAttributeValue("DataOnDemand")!=null)
			getM_objControlStyle().setM_strGetDataonDemand(e.getAttributeValue("DataOnDemand"));
		
		if(e.getAttributeValue("FixTabHeader")!=null)
			getM_objControlStyle().setM_strFixTabHeader(e.getAttributeValue("FixTabHeader"));
		else
			getM_objControlStyle().setM_strFixTabHeader("N");
		// Advanced modal mode overrides the attribute with "N", which later makes getRenderBlock
		// render every pane's content.
		if(isM_bAdvancedModal())
			getM_objControlStyle().setM_strGetDataonDemand("N");
		
		if(e.getAttributeValue("CombinedFontWeight") != null)
			getM_objControlStyle().setM_strCombinedFontWeight(e.getAttributeValue("CombinedFontWeight"));
		
		// The tab element's AssociateQueueVariable, FormName and FormType attributes are copied
		// onto each child element before it is turned into a control, so the input XML itself is
		// changed.
		for(int j=0;j<eSheets.size();j++)
		{
			Element eChild = eSheets.get(j);		
			String fname ="",ftype ="";
			if(e.getAttribute("AssociateQueueVariable")!=null)
			{
				Attribute queueVar = new Attribute("AssociateQueueVariable", e.getAttributeValue("AssociateQueueVariable"));
				eChild.addAttribute(queueVar);
			}
			if(e.getAttribute("FormName")!=null)
			{
				fname = e.getAttributeValue("FormName");
				Attribute formName = new Attribute("FormName", e.getAttributeValue("FormName"));
				eChild.addAttribute(formName);
			}
			if(e.getAttribute("FormType")!=null)
			{
				ftype = e.getAttributeValue("FormType");
				Attribute formType = new Attribute("FormType", e.getAttributeValue("FormType"));
				eChild.addAttribute(formType);
			}
			IControl eSheet  = null;
			// FormType "FF", matched case-insensitively, passes "FF" and the form name to the
			// factory; any other value, or none, passes two empty strings.
			if(ftype.equalsIgnoreCase("FF")){
				eSheet = EControlUtility.getEControl(eChild,controlIdCounterMap,isM_bAdvancedModal(),"FF",fname);   	    	
			}
			else {
				eSheet = EControlUtility.getEControl(eChild,controlIdCounterMap,isM_bAdvancedModal(),"","");
			}
			if(eSheet instanceof ETabSheetControl){
				((ETabSheetControl) eSheet).setControlIdCounterMap(controlIdCounterMap);
			}
			// This cast is made for every child whenever advanced modal mode is on.
			if(isM_bAdvancedModal())
				((EControl)eSheet).setM_bAdvancedModal(true);
			// With data-on-demand "Y", every child starts collapsed, and the cast requires each
			// child to be an ETabSheetControl.
			if("Y".equals(getM_objControlStyle().getM_strGetDataonDemand()))
				((ETabSheetControl) eSheet).setM_bCollapsed(true);
			
			m_arrTabSheetControls.add(eSheet);
			
		}
			
		//Rule Condition Start 
		// get Rule elements
		if(e.getChildElements("Rules")!=null && e.getChildElements("Rules").size()>0)
		{
			// Only the first "Rules" child is read; any later ones are ignored.
			Element ruleElements = e.getChildElements("Rules").get(0);	
			// The loop runs over getChildCount(), which also counts text nodes such as whitespace
			// between Rule elements. Children that are not elements are skipped, and each
			// remaining child is cast to Element.
			for(int rule = 0; rule<e.getChildElements("Rules").get(0).getChildCount(); rule++)
			{
			 if(!(ruleElements.getChild(rule) instanceof Element))
				continue;
			 RuleInfo ruleinfo = new RuleInfo();
			 ruleinfo.setM_strActivityName(((Element)ruleElements.getChild(rule)).getAttributeValue("ActivityName"));
			 ruleinfo.setM_strActivityNames(((Element)ruleElements.getChild(rule)).getAttributeValue("ActivityNames"));
			 ruleinfo.setM_strOperator(((Element)ruleElements.getChild(rule)).getAttributeValue("Operator"));
			 ruleinfo.setM_strHiddenSheets(((Element)ruleElements.getChild(rule)).getAttributeValue("HiddenSheets"));
			
				Elements sheetnode = ((Element)ruleElements.getChild(rule)).getChildElements("SheetInfo");
				for(int sheetIn = 0; sheetIn< sheetnode.size(); sheetIn++)
				{	
					SheetInfo newsheet = new SheetInfo();
					newsheet.setM_strSheetName(sheetnode.get(sheetIn).getAttributeValue("SheetName"));
					String m_strSheetLabel = sheetnode.get(sheetIn).getAttributeValue("SheetLabel");
					if(m_strSheetLabel==null)
						m_strSheetLabel = getSheetLabelForInfo(sheetnode.get(sheetIn).getAttributeValue("SheetName"));
					newsheet.setM_strSheetLabel(m_strSheetLabel);
					// Only "false", in any case, hides the sheet; every other value counts as
					// shown.
					if(sheetnode.get(sheetIn).getAttributeValue("ShowSheet").equalsIgnoreCase("false"))
					{	
						newsheet.setM_bShowsheet(false);
					}
					else
					{
						newsheet.setM_bShowsheet(true);
						// Shown sheets are gathered into comma-separated name and label lists,
						// with the separator left off before the first entry. For example, sheets
						// A shown, B hidden and C shown give "A,C".
						if(ruleinfo.getM_strVisibleSheets().equalsIgnoreCase(""))
						{
							ruleinfo.setM_strVisibleSheets(ruleinfo.getM_strVisibleSheets()+newsheet.getM_strSheetName());
							if(newsheet.getM_strSheetLabel()!=null)
								ruleinfo.setM_strVisibleSheetsLabels(ruleinfo.getM_strVisibleSheetsLabels()+newsheet.getM_strSheetLabel());
							else
								ruleinfo.setM_strVisibleSheetsLabels(ruleinfo.getM_strVisibleSheetsLabels()+getSheetLabelForInfo(newsheet.getM_strSheetName()));
						}
						else
						{
							ruleinfo.setM_strVisibleSheets(ruleinfo.getM_strVisibleSheets()+","+newsheet.getM_strSheetName());
							if(newsheet.getM_strSheetLabel()!=null)
								ruleinfo.setM_strVisibleSheetsLabels(ruleinfo.getM_strVisibleSheetsLabels()+","+newsheet.getM_strSheetLabel());
							else
								ruleinfo.setM_strVisibleSheetsLabels(ruleinfo.getM_strVisibleSheetsLabels()+","+getSheetLabelForInfo(newsheet.getM_strSheetName()));
						}
					}
					// Every SheetInfo is kept, hidden ones included; sheetArray needs the hidden
					// entries to apply display:none.
					ruleinfo.getM_SheetInfo().add(newsheet);
				}
				m_arrRuleInfoList.add(ruleinfo);
				
			}
		}
		//Rule Condition End

	}
	
	/**
	 * The label is localized and empty font values are filled from the global tab-sheet style. The
	 * method then picks a control style, gets per-sheet hide styles from sheetArray and writes the
	 * wrapper divs and the header list. Style4 may add save buttons, and the output ends with a
	 * tab-content div holding one pane per sheet. Labels, style values and child flags changed
	 * here stay on the objects after the call.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
			WorkdeskModel objWorkdeskModel)
	{		
		// Mobile mode is either "ios" or "android"; it suppresses the fixed-header class below.
		boolean isMobileMode = "ios".equalsIgnoreCase(objFormDef.getM_strMobileMode()) || "android".equalsIgnoreCase(objFormDef.getM_strMobileMode());
		String saveButtonsDisabled = "";
		// Workdesk mode "R" adds the disabled attribute to both save buttons.
		if((objWorkdeskModel != null) && (objWorkdeskModel.getM_objGeneralData() != null) && (objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) ) {
			saveButtonsDisabled = "disabled";
		}
		// The "ifgen" bundle for the form's locale supplies only the save-button captions and
		// their text alignment.
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
		StringBuilder sb = new StringBuilder();
		
		String controlStyle = "Style1";
		String localizedValue = ""; 		
		String ctrlId = getM_strControlId();
		// A non-empty custom ID becomes the HTML id and the localization key; otherwise the
		// current label is the key. Because the localized text is stored back as the label, a
		// later render looks up that localized text.
		if(!"".equals(getM_objControlStyle().getM_strCustomControlId()))
		{	
			ctrlId = getM_objControlStyle().getM_strCustomControlId();
			localizedValue=IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
		}
		else
			localizedValue=IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), getM_strControlLabel());
		
		if(localizedValue!=null)
			setM_strControlLabel(localizedValue);
		
		StringBuilder controlCss = new StringBuilder();
		// Only values equal to "" are filled, not null ones, and the filled values stay on this
		// control's style.
		if("".equals(getM_objControlStyle().getM_strFontSize()))
			getM_objControlStyle().setM_strFontSize(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize());
		if("".equals(getM_objControlStyle().getM_strFontstyle()))
			getM_objControlStyle().setM_strFontstyle(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontstyle());
		if("".equals(getM_objControlStyle().getM_strFontWeight()))
			getM_objControlStyle().setM_strFontWeight(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight());
		if("".equals(getM_objControlStyle().getM_strFontFamily()))
			getM_objControlStyle().setM_strFontFamily(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily());
		if("".equals(getM_objControlStyle().getM_strFontColor()))
			getM_objControlStyle().setM_strFontColor(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor());
		
		controlCss.append(EControlHelper.getHTML(this, "FontSize"))
		.append(EControlHelper.getHTML(this, "FontWeight"))
		.append(EControlHelper.getHTML(this, "FontStyle"))
		.append(EControlHelper.getHTML(this, "FontFamily"))
		.append(EControlHelper.getHTML(this, "FontColor"));
		
		
			
		// When getDeviceType() is true, Style4 is used regardless of configuration; an empty
		// configured style falls back to the global tab-sheet style.
		if(objFormDef.getDeviceType())
			controlStyle = "Style4";
		else if(getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase(""))
			controlStyle = objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle();
		else
			controlStyle = getM_objControlStyle().getM_strControlStyle();
			
		// For example, Style2 or Style3 gives "tabhyperlink tabtheme2", Style4 gives "tabhyperlink
		// tabtheme4", and Style1 gives plain "tabhyperlink".
		String tabClass ="tabhyperlink";
		if(controlStyle.equals("Style2") || controlStyle.equals("Style3"))
			tabClass += " tabtheme2";
		if(controlStyle.equals("Style4"))
			tabClass += " tabtheme4";
		
		// Each entry is "" for a visible sheet or "display:none;" for a hidden one, and the same
		// strings are placed straight into the header and pane styles.
		String[] showSheets = sheetArray(objWorkdeskModel);
		sb.append("<div class=\"form-group\">");
		// Border style "2" also turns off the panel's box shadow.
		if(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle() !=null && (objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle()).equals("2"))
		{
			sb.append("<div class=\"panel panel-default\" style=\"-webkit-box-shadow: none !important; box-shadow: none !important; border:0px;\">");
		}
		else
			sb.append("<div class=\"panel panel-default\" style=\"border:0px;\">");

		String locale= objFormDef.getObjLocale().toString();
		// Style1, Style2 and Style4 put the header list inside a panel-body div; any other style
		// value, Style3 included, uses a tabs div with a nav wrapper.
		if(controlStyle.equals("Style2"))
		{
			sb.append("<div class=\"panel-body panel_body_tab iformTabControl\" id=\"").append(ctrlId).append("\" style=\"padding-bottom:0px;\">");
			sb.append("<ul class=\"nav nav-tabs nav-tab-viewer iformTabUL");
			// Tab type "2" adds horizontal scrolling; the Style4 branch always adds it.
			if(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType() !=null && (objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType()).equals("2"))
				sb.append(" scrollingTabCSS");
			if(("Y".equalsIgnoreCase(getM_objControlStyle().getM_strFixTabHeader())) && !isMobileMode)
				sb.append(" fixed-tabmenu");
			if(isM_bAdvancedModal())
				sb.append(" listviewTab");
			sb.append("\"");
			if(locale.equalsIgnoreCase("ar_SA")){
				
				sb.append("style=\"padding-right:0px;\"");
			}
			sb.append(">");
				
		}
		else if(controlStyle.equals("Style1"))
		{
			sb.append("<div class=\"panel-body panel_body_tab iformTabControl\" id=\"").append(ctrlId).append("\" style=\"padding-bottom:0px;\">");
			sb.append("<ul class=\"nav nav-tabs nav-tab-viewer tabtheme1 iformTabUL");
			if(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType() != null && (objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType()).equals("2"))
				sb.append(" scrollingTabCSS");
			
			if(("Y".equalsIgnoreCase(getM_objControlStyle().getM_strFixTabHeader())) && !isMobileMode)
				sb.append(" fixed-tabmenu");
			if(isM_bAdvancedModal())
				sb.append(" listviewTab");
			sb.append("\"");		
			if(locale.equalsIgnoreCase("ar_SA")){
				
				sb.append("style=\"padding-right:0px;\"");
			}
			sb.append(">");
			
		}
		else if(controlStyle.equals("Style4"))
		{
			sb.append("<div class=\"panel-body panel_body_tab iformTabControl tabtheme4\" id=\"").append(ctrlId).append("\" style=\"padding-bottom:0px;\">");
			// Outside device mode, Style4 with save buttons opens an extra row whose tab area is
			// 175px narrower, leaving room for the button column added after the list.
			if("Y".equals(getM_objControlStyle().getM_strShowSaveButtons()) && !objFormDef.getDeviceType()) {
				sb.append("<div class=\"col-md-12 col-sm-12 col-xs-12\" style=\"margin-bottom:15px;padding: 0px 4px;background-color:#")
				  .append(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor())
				  .append("\"><div class=\"tabDiv col-md-12 col-sm-12 col-xs-12\" style=\"background:inherit;padding:0px;width:calc(100% - 175px);\">");
			}
			sb.append("<ul class=\"nav nav-tabs nav-tab-viewer tabtheme4 iformTabUL scrollingTabCSS");
			if(("Y".equalsIgnoreCase(getM_objControlStyle().getM_strFixTabHeader())) && !isMobileMode)
				sb.append(" fixed-tabmenu");
			if(isM_bAdvancedModal())
				sb.append(" listviewTab");
			sb.append("\"");		
			if(locale.equalsIgnoreCase("ar_SA")){
				
				sb.append("style=\"padding-right:0px;\"");
			}
			sb.append(">");
			
		}
		else {
			sb.append("<div class=\"tabs tabs-style-tzoid iformTabControl\" id=\"").append(ctrlId).append("\">");
			sb.append("<nav ");
			sb.append("class=\"");
			if(("Y".equalsIgnoreCase(getM_objControlStyle().getM_strFixTabHeader())) && !isMobileMode)
				sb.append(" fixed-tabmenu");
			if(isM_bAdvancedModal())
				sb.append(" listviewTab");
			sb.append("\">");
				
			sb.append("<ul class=\"iformTabUL\">");
		}
		
				
		// Style3 headers use a simpler link without the onmousedown handler or the title
		// attribute.
		if(controlStyle.equals("Style3"))
		{
			
		boolean active=false;
		for(int i=0;i<m_arrTabSheetControls.size();i++)
		{
			String localizedSheetLabel=IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId + "_SHEET" + (i+1));
			if(localizedSheetLabel!=null)
				m_arrTabSheetControls.get(i).setM_strControlLabel(localizedSheetLabel);
			
			// The active flag carries forward until it reaches a visible sheet. For example, with
			// selectedSheetIndex 1, sheet 1 hidden and sheet 2 visible, sheet 2 becomes the active
			// header.
			if(getSelectedSheetIndex() == i)
				active = true;
			if (active && showSheets[i].equalsIgnoreCase("")) {
				sb.append("<li class=\"active\"");
				if(locale.equalsIgnoreCase("ar_SA"))
					sb.append("style=\"float:right !important\"");
				sb.append(">");
				active = false;
			}
			else {
				sb.append("<li style=\"").append(showSheets[i]).append("\">");				
			}
			sb.append("<a ");
			if("Y".equals(getM_objControlStyle().getM_strGetDataonDemand()))
				sb.append("collapsed ");
			// onTabClick receives the sheet ID, the link element, this tab control's ID and the
			// zero-based sheet index.
			sb.append("class=\"tabtheme3 tabStyle tabSheetLink \" data-toggle=\"tab\" href=\"#").append(m_arrTabSheetControls.get(i).getControlId()).append("\" onclick=\"onTabClick('")
			.append(m_arrTabSheetControls.get(i).getControlId()).append("',this,'").append(ctrlId).append("',").append(i)
			.append(")\"").append(" id=\"").append(m_arrTabSheetControls.get(i).getControlId()).append("_link\"").append(">");
			sb.append("<span style=\"").append("\"").append(">").append(m_arrTabSheetControls.get(i).getM_strControlLabel())
			.append("</span>");
			sb.append("</a></li>");		
		}
		}
		else
		{
		boolean active=false;
		for(int i=0;i<m_arrTabSheetControls.size();i++)
		{
			// Two lookups are made, and each hit overwrites the stored label. The first key is the
			// tab ID plus "_SHEET" and the one-based position, so the third sheet of "tab1" uses
			// "tab1_SHEET3"; the second key is the resulting label.
			String localizedSheetLabel = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId + "_SHEET" + (i+1));
			if(localizedSheetLabel!=null)
				m_arrTabSheetControls.get(i).setM_strControlLabel(localizedSheetLabel);
			
			String tabSheetName = m_arrTabSheetControls.get(i).getM_strControlLabel();
			String localizedSheetName=IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), tabSheetName);
			if(localizedSheetName!=null)
				m_arrTabSheetControls.get(i).setM_strControlLabel(localizedSheetName);
			
			if(getSelectedSheetIndex() == i)
			{	
				active = true;
			}
			if(active && showSheets[i].equalsIgnoreCase(""))
			{
				sb.append("<li class=\"active tablink\"");
				if(locale.equalsIgnoreCase("ar_SA"))
					sb.append("style=\"float:right !important\"");
				sb.append(">");
				sb.append("<a ");
				if (!controlStyle.equals("Style4"))
					sb.append("style=\"border-left:1px solid #ccc;\"");
				sb.append(" class=\"tabStyle tabSheetLink ").append(tabClass).append("\" data-toggle=\"tab\" href=\"#").append(m_arrTabSheetControls.get(i).getControlId()).append("\"")
				.append(" id=\"").append(m_arrTabSheetControls.get(i).getControlId()).append("_link\" ");
				// onclick passes 1 and onmousedown passes 2 as the last argument, telling
				// onTabClick which event called it.
				sb.append(" onclick=\"onTabClick('").append(m_arrTabSheetControls.get(i).getControlId())
				.append("',this,'").append(ctrlId).append("',").append(i)
				.append(",").append(1).append(")\";");
		
				sb.append(" onmousedown=\"onTabClick('").append(m_arrTabSheetControls.get(i).getControlId())
				.append("',this,'").append(ctrlId).append("',").append(i)
				.append(",").append(2).append(")\"")
				.append("title=\"").append(m_arrTabSheetControls.get(i).getM_strControlLabel()).append("\">")
				.append(m_arrTabSheetControls.get(i).getM_strControlLabel()).append("</a>");
				// In Style4 each tab gets an extra empty tabtheme4Tabs div inside its list item.
				if (controlStyle.equals("Style4"))
					sb.append("<div class=\"tabtheme4Tabs\"></div>");
				sb.append("</li>");
				active = false;
			}
			else
			{
				// Hidden sheets keep their header item, with display:none in its style.
				sb.append("<li class=\"tablink\" style=\"").append(showSheets[i]);
				if(locale.equalsIgnoreCase("ar_SA"))
					sb.append("float:right !important\"");
				sb.append("\">");
				sb.append("<a ");
				if("Y".equals(getM_objControlStyle().getM_strGetDataonDemand()))
					sb.append("collapsed ");
				sb.append("style=\"").append("\" class=\"tabStyle tabSheetLink ").append(tabClass).append("\"  data-toggle=\"tab\" href=\"#").append(m_arrTabSheetControls.get(i).getControlId()).append("\"")
				.append(" id=\"").append(m_arrTabSheetControls.get(i).getControlId()).append("_link\" ");
				sb.append(" onclick=\"onTabClick('").append(m_arrTabSheetControls.get(i).getControlId())
				.append("',this,'").append(ctrlId).append("',").append(i)
				.append(",").append(1).append(")\";");
		
				sb.append(" onmousedown=\"onTabClick('").append(m_arrTabSheetControls.get(i).getControlId())
				.append("',this,'").append(ctrlId).append("',").append(i)
				.append(",").append(2).append(")\";");
				sb.append("\">").append(m_arrTabSheetControls.get(i).getM_strControlLabel()).append("</a>");
				if (controlStyle.equals("Style4"))
					sb.append("<div class=\"tabtheme4Tabs\"></div>");
				sb.append("</li>");
			}
		}
		}
		
		sb.append("</ul>");
		// This closes the nav element opened for Style3 in the branch above.
		if(controlStyle.equals("Style3") )
			sb.append("</nav>");
		
		// This closes the narrowed tab area and adds a 175px button column. The first button calls
		// saveAndNextTab with this tab control's ID and the second calls saveWorkItem.
		if("Y".equals(getM_objControlStyle().getM_strShowSaveButtons()) && controlStyle.equals("Style4") && !objFormDef.getDeviceType()) {
			sb.append("</div><div class=\"tabButtonsDiv col-md-12 col-sm-12 col-xs-12\" style=\"width:175px;padding:0px;text-align:")
			  .append(genRSB.getString("RIGHT")).append("\">");
			sb.append("<button class=\"tabButtons ").append(tabClass).append("\" onclick=\"saveAndNextTab('").append(ctrlId).append("')\" ").append(saveButtonsDisabled).append(">")
											.append(genRSB.getString("SAVE_AND_ADD_ANOTHER"))
											.append("</button>");
			sb.append("<button class=\"tabButtons ").append(tabClass).append("\" onclick=\"saveWorkItem()\" ").append(saveButtonsDisabled).append(">")
											.append(genRSB.getString("SAVE"))
											.append("</button>");
			sb.append("</div></div>");
		}
		
		// The content area is hidden only when every sheet is hidden. For example, entries
		// "display:none;" and "display:none;" leave allHidden set, while any "" clears it.
		String allHidden = "display:none;";
		for(int i=0;i<m_arrTabSheetControls.size();i++)
		{
			if(showSheets[i].equalsIgnoreCase(""))
			{
				allHidden = "";
				break;
			}			
		}
		// Border style "1" draws a full border round the content; any other value draws only a top
		// border.
		if(objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle() !=null && (objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle()).equals("1"))
			sb.append("<div class=\"tab-content panel-body fpaddingtop15 fpadding0\" style=\"border: 1px solid #ccc;").append(allHidden); // for hidden tab
		else
			sb.append("<div class=\"tab-content panel-body fpaddingtop15 fpadding0\" style=\"border-top: 1px solid #ccc;").append(allHidden); // for hidden tab
		if(!"".equals(getM_objControlStyle().getM_strBackColor()))
			sb.append("background-color:#").append(getM_objControlStyle().getM_strBackColor()).append(";");
		sb.append("\"").append(">");
		boolean activeDiv = false;
		// Before each sheet renders, this control's read-only style, disabled state, advanced
		// modal flag and read-only flag are pushed down to it, and those writes persist on the
		// child.
		for(int i=0;i<m_arrTabSheetControls.size();i++)
		{
			if("Y".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle()))
				m_arrTabSheetControls.get(i).getM_objControlStyle().setM_strReadOnlyStyle("Y");
			if(!"true".equalsIgnoreCase(getM_objControlStyle().getM_strEnable()))
				m_arrTabSheetControls.get(i).getM_objControlStyle().setM_strEnable("false");
			
			if(isM_bAdvancedModal())
				((EControl)m_arrTabSheetControls.get(i)).setM_bAdvancedModal(true);
			
			if("true".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnly()))
				((ETabSheetControl)m_arrTabSheetControls.get(i)).getM_objControlStyle().setM_strReadOnly(getM_objControlStyle().getM_strReadOnly());
			
			// This uses the same carry-forward rule as the headers, so the active pane is the one
			// under the active header.
			if(getSelectedSheetIndex() == i)
				activeDiv = true;
			
			if (activeDiv && showSheets[i].equalsIgnoreCase("")) {
				try {
					// With data-on-demand "Y", every queue variable of the active sheet that is in
					// the form's unloaded set is fetched before the sheet renders. Any exception
					// is logged, and the pane is still rendered.
					if("Y".equals(getM_objControlStyle().getM_strGetDataonDemand())) {
						Iterator iter = ((ETabSheetControl)m_arrTabSheetControls.get(i)).getM_arrQueueVar().keySet().iterator();
						while(iter.hasNext())
						{
							String variable = String.valueOf(iter.next());
							if(objFormDef.getM_objUnloadedVariables().contains(variable))
							{
								IFormUtility.getVariableData(variable, objIFormSession, objWorkdeskModel);
							}
						}
					}
				}catch(Exception ex) {
					ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in getRenderBlock of tab..." + ex.getMessage(), ex);
				}
				sb.append("<div id=\"" + m_arrTabSheetControls.get(i).getControlId() + "\" class=\"tab-pane fade in active\">");
				sb.append(m_arrTabSheetControls.get(i).getRenderBlock(objFormDef, objIFormSession, objWorkdeskModel));
				sb.append("</div>");
				activeDiv = false;
			}
			else
			{
				((ETabSheetControl)m_arrTabSheetControls.get(i)).setM_bCollapsed(true);
				sb.append("<div id=\"" + m_arrTabSheetControls.get(i).getControlId() + "\" class=\"tab-pane fade\" style=\"");
				sb.append(showSheets[i]+"\">");
				if("N".equals(getM_objControlStyle().getM_strGetDataonDemand()) || ((ETabSheetControl)m_arrTabSheetControls.get(i)).isM_bStateExpanded())
					sb.append(m_arrTabSheetControls.get(i).getRenderBlock(objFormDef, objIFormSession, objWorkdeskModel));
				sb.append("</div>");
			}
		     
		}
			
		// The four closing tags end the tab-content div, the panel-body or tabs div, the panel div
		// and the form-group div, in that order.
		sb.append("</div>");
		sb.append("</div>");
		
		sb.append("</div>");
		sb.append("</div>");		

			sb.append("<script>");
			
			String fontSize = getM_objControlStyle().getM_strFontSize();
			if(fontSize == null || fontSize.equals(""))
				fontSize=objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize();

			sb.append("</script>");
		return sb;
	}
	
	
	private ITabSheetStyle getGlobalStyle()
	{
		IFormDesigner m_objDesigner=null;
		
		return null;
	}

	public ArrayList<RuleInfo> getM_arrRuleInfoList()
	{
		return m_arrRuleInfoList;
	}

	public void setM_arrRuleInfoList(ArrayList<RuleInfo> m_arrRuleInfoList)
	{
		this.m_arrRuleInfoList = m_arrRuleInfoList;
	}

	/**
	 * Every sheet starts visible. When a workdesk model is given, each rule whose type is
	 * ActivityName, UserName or ProcessName is checked against the matching current value. For
	 * every listed name equal to that value, ignoring case, the rule's SheetInfo entries set the
	 * show or hide style of the sheet whose label matches, and later matches overwrite earlier
	 * ones. A sheet whose own Visible value is not "true" is then hidden whatever the rules said.
	 */
	private String[] sheetArray(WorkdeskModel obj)
	{
		String[] sheetArray=new String[m_arrTabSheetControls.size()];
		
		for(int i=0; i<m_arrTabSheetControls.size(); i++)
		{
			sheetArray[i] ="";
		}
		
		if(obj != null)  
		{
			//Rule Logic Start	
			if(m_arrRuleInfoList.size()>0)
			{
				for(int rule=0; rule<m_arrRuleInfoList.size(); rule++)
				{
					// The split does not trim, so a list such as "Review, Approve" holds "
					// Approve" with a leading space, which does not equal "Approve".
					String[] ActivityNames = m_arrRuleInfoList.get(rule).getM_strActivityNames().split(",");
					for(int activity = 0; activity< ActivityNames.length; activity++)
					{
						// the rule applies when the activity, user or process name matches
						if((m_arrRuleInfoList.get(rule).getM_strActivityName().equalsIgnoreCase("ActivityName") && ActivityNames[activity].equalsIgnoreCase(obj.getM_objGeneralData().getM_strActivityName())) ||
							 (m_arrRuleInfoList.get(rule).getM_strActivityName().equalsIgnoreCase("UserName") && ActivityNames[activity].equalsIgnoreCase(obj.getM_objGeneralData().getM_strUserName())) ||
							 (m_arrRuleInfoList.get(rule).getM_strActivityName().equalsIgnoreCase("ProcessName") && ActivityNames[activity].equalsIgnoreCase(obj.getM_objGeneralData().getM_strProcessName())))
						{
							ArrayList<SheetInfo> sheetobj = m_arrRuleInfoList.get(rule).getM_SheetInfo();
						
							for(int sheet=0;sheet<sheetobj.size(); sheet++)
							{
								for(int i=0;i<m_arrTabSheetControls.size();i++)
								{
									// The match uses the sheet's current label, exactly and
									// case-sensitively, and an earlier render may already have
									// replaced that label with localized text; only the first
									// sheet with that label is changed.
									if((m_arrTabSheetControls.get(i).getM_strControlLabel().equals(sheetobj.get(sheet).getM_strSheetLabel())))
									{
										if(sheetobj.get(sheet).isM_bShowsheet()==false)
										{
											sheetArray[i] = "display:none;";
										}
										else
											sheetArray[i] = "";
										
										break;
									}
								}	
								
							}
							
						}
					}
				}
			}
		}
		
		// Only the exact lowercase "true" keeps a sheet visible; null, "True" or "false" hide it.
		for(int i=0; i<m_arrTabSheetControls.size(); i++)
		{
			if(!"true".equals(m_arrTabSheetControls.get(i).getM_objControlStyle().getM_strVisible()))
			{
				sheetArray[i] ="display:none;";
			}
		}
		return sheetArray;
	}
	/**
	 * Searches the sheets in order for an equal control ID and returns the first match's label, or
	 * "" when no sheet has that ID.
	 */
	private String getSheetLabelForInfo(String sheetId)
	{
		String sheetLabel = "";
		for(int i=0; i< getM_arrTabSheetControls().size(); i++)
		{
			if(getM_arrTabSheetControls().get(i).getControlId().equals(sheetId))
			{
				sheetLabel=getM_arrTabSheetControls().get(i).getM_strControlLabel();
				break;
			}
		}
		return sheetLabel;
	}
	
	/**
	 * The shared fields are parsed by the superclass first; this override reads only the optional
	 * "style" object and builds no sheets or rules.
	 */
	public void parseControlElement(JSONObject frameObject) {
		
		super.parseControlElement(frameObject);
		
		if(frameObject.get("style") != null){
		JSONObject frameStyle = (JSONObject)frameObject.get("style");
		
		// String.valueOf stores the text "null" when GetDataOnDemand is missing, which equals
		// neither "Y" nor "N" in getRenderBlock.
		getM_objControlStyle().setM_strGetDataonDemand(String.valueOf(frameStyle.get("GetDataOnDemand")));
		if(frameStyle.get("CustomId")!=null)
			getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
		else
			getM_objControlStyle().setM_strCustomControlId("");
		}
	}

}
