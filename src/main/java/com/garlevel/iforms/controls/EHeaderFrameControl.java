/*
 * Turns a section of an interactive form into grid markup, and reads and writes that section as
 * data. It holds an ordered list of child controls and can load itself and its children from a
 * JSON design object or from a HeaderFrame XML element. It writes itself and its children back as
 * a HeaderFrame XML element, and renders them as nested div markup. Rendering reads the frame's
 * style (column layout, background, enable and read-only flags) and each child's style (merge
 * span, grouping, visibility) to choose grid classes for each child cell, then hands the cell
 * content to the child's own getRenderBlock. Before any child renders, variables listed in the
 * queue-variable map can be loaded on demand through the form definition's set of unloaded
 * variables. The XML writer and the XML parser use the same attribute names, and defaults fill in
 * the attributes that were left out.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.ISectionFormStyle;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A frame is a control whose content is other controls. Its render, write and XML-parse methods
 * each walk m_arrEControls in list order and call the matching method on each child.
 */
public class EHeaderFrameControl extends EControl implements Serializable{ 

	@Autowired
	private ETextControl etext;
	/**
	 * Set and read only through their accessors; the render, write and parse methods here never
	 * consult these two layout flags.
	 */
	private boolean isListViewColumFrameLayout = false;
	private boolean isAdvancedListViewColumFrameLayout = false;
	/**
	 * Stored and returned by the overriding accessors; the frame's own rendering does not read the
	 * sub-form flag or the button.
	 */
	private boolean isSubFormFrame = false;
	private EButtonControl subFormButton ;
	/**
	 * Keys are variable names that getRenderBlock loads when the frame's GetDataonDemand style is
	 * "Y". The Integer values are never read in this class.
	 */
	private HashMap<String, Integer> m_arrQueueVar = new HashMap<>();
	/**
	 * Sets the superclass type, label and type label to "HeaderFrame" and the title to "Section".
	 * The label is therefore not empty from the start, so a frame whose label is never replaced by
	 * parsing or localization renders the captioned wrapper divs.
	 */
	public EHeaderFrameControl() {
		super();
		// Created here because parseControlElement(Element) appends to this list, and the render
		// and write loops call size() on it, so it must exist before any of them run.
		m_arrEControls = new ArrayList<IControl>();
		// declaring type as frame
		super.setM_strControlType("HeaderFrame");
		super.setM_strControlLabel("HeaderFrame");
		super.setM_strControlTypeLabel("HeaderFrame");
		super.setM_strTitle("Section");
		fillDefaultStyle();
	}

	/**
	 * Children in display order. Rendering, XML writing and getM_controlSize all rely on this
	 * order and size, and setM_arrEControls swaps in the caller's list itself.
	 */
	private ArrayList<IControl> m_arrEControls;
	/**
	 * Passed unchanged to EControlUtility.getEControl for every child parsed from XML, so all
	 * children of the frame see the same map instance, and any counts it records carry over from
	 * one child to the next.
	 */
	private HashMap<String, Integer> controlIdCounterMap = new HashMap<String, Integer>();
	
	private String m_controlSize;

	private String m_strSectionTitle = "";

	public void setSectionTitle(String title) {
		this.m_strSectionTitle = title;
	}
	
	/**
	 * Returns the frame's HTML in a new builder. An empty child list yields an empty builder, but
	 * only after the localized caption has been stored as this control's label, so that label
	 * change persists even then. The markup is: wrapper divs (only for a non-empty label), a "row
	 * row-last" div, then one cell div per child, with grid classes taken from the frame layout,
	 * the child's merge span and any group width.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,WorkdeskModel objWorkdeskModel) {
		// The lookup key is the label as it stands now, under the form's locale and alias. A
		// non-null result replaces the label, and a null result keeps it.
		String headerFrameCaption=IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), getM_strControlLabel());
		if(headerFrameCaption!=null){
			setM_strControlLabel(headerFrameCaption);
		}
		StringBuilder strFrameHtml = new StringBuilder();
		if (m_arrEControls.size() < 1)
			return strFrameHtml;
		// The frame's own section background wins. When it is the empty string, the global section
		// style's color is used. The value is written right after "#", so it is held without a
		// leading hash, matching the parsers' "ffffff" default.
		String sectionBackcolor = getM_objControlStyle().getM_strSectionBackColor();
			if (getM_objControlStyle().getM_strSectionBackColor().equalsIgnoreCase("")) {
				sectionBackcolor =objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionBackColor();
			} 
			// Wrapper divs open only for a non-empty label, and the closing check after the loop
			// tests the same unchanged label, so the opened and closed counts match. A fixed
			// section header adds "container-fluid" to the panel class list.
			if (!"".equalsIgnoreCase(getM_strControlLabel())) {
				strFrameHtml.append("<div class=\"col-md-12 col-sm-12 col-xs-12\" style=\"box-shadow: none; -webkit-box-shadow: none; border:0px;padding-top:8px;padding-left:0px;padding-right:0px;");
				strFrameHtml.append("background:#").append(sectionBackcolor).append(";\" id=\"").append(getControlId()).append("\" class=\"panel panel-default headerframe");
				if (getM_objControlStyle().isM_bFixSectionHeader()) {
					strFrameHtml.append(" container-fluid");
				}
				strFrameHtml.append("\">");
				strFrameHtml.append("<div class=\"col-md-12 col-sm-12 col-xs-12\">");
			}

			// The base cell width comes from ColumnLayout, read as text: "2" gives half width on
			// medium screens, "3" a third, "4" a quarter, "6" a sixth and "12" a twelfth. Any
			// other value, including the parsers' default "1", keeps full width. Smaller
			// breakpoints get wider cells; for example, layout "4" is 3 of 12 columns on medium, 6
			// on small and 12 on extra-small screens.
			String strColCSS = "col-md-12 col-sm-12 col-xs-12";
			if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("2")) {
				strColCSS = "col-md-6 col-sm-6 col-xs-12";
			} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("3")) {
				strColCSS = "col-md-4 col-sm-6 col-xs-12";
			} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("4")) {
				strColCSS = "col-md-3 col-sm-6 col-xs-12";
			} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("6")) {
				strColCSS = "col-md-2 col-sm-3 col-xs-6";
			} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("12")) {
				strColCSS = "col-md-1 col-sm-2 col-xs-4";
			}
	
			// A single row div holds every child cell. The Bootstrap column classes chosen below
			// wrap onto new lines inside it once their widths pass twelve.
			strFrameHtml.append("<div class=\"row row-last\">");
			String groupId = "", tileGroupId = "";
			boolean isGroupClosed=false;
			// On-demand loading runs before any child renders, so children see the fetched values.
			// A variable is removed from the unloaded set only after its fetch returns, so another
			// frame sharing it skips it, while one whose fetch threw stays unloaded. Because the
			// try wraps the whole loop, the first exception is logged and ends this pass, and
			// rendering then goes on.
			try{
				if("Y".equals(getM_objControlStyle().getM_strGetDataonDemand())){
					Iterator iter=getM_arrQueueVar().keySet().iterator();
					while(iter.hasNext()){
						String variable = String.valueOf(iter.next());
						// load data on demand only for variables not loaded yet
						if(objFormDef.getM_objUnloadedVariables().contains(variable)){
							IFormUtility.getVariableData(variable, objIFormSession, objWorkdeskModel);
							objFormDef.getM_objUnloadedVariables().remove(variable);
						}
					}
				}
			}catch(Exception ex){
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in getRenderBlock of header..."  + ex.getMessage(), ex);
			}
			for (int i = 0; i < m_arrEControls.size(); i++) {
				// Builds the inline style for the cell. A child Grouping of "2" adds "clear:
				// both;" so the cell starts on a new line, and the helper's text for "Visible" is
				// appended inside the same style attribute.
				String Grouping="";
				Grouping =" style=\"";
				if(m_arrEControls.get(i).getM_objControlStyle().getM_strGrouping().equalsIgnoreCase("2")) {
					Grouping = Grouping + "clear: both;";
				}
				//getHTML returns visiblity of the control
				Grouping = Grouping + EControlHelper.getHTML(m_arrEControls.get(i), "Visible");
				Grouping = Grouping + "\"";
				
				// Starts from the frame-wide base and is replaced below. A layout not listed, such
				// as "1", keeps the base full-width cell whatever the span.
				String strTableColCSS = strColCSS;
				// The child's MergeSection must be an integer string; the parsers default it to
				// "1". A non-numeric value throws NumberFormatException out of this method,
				// because the parse sits outside both try blocks.
				int mergeSection = Integer.parseInt(m_arrEControls.get(i).getM_objControlStyle().getM_strMergeSection());
				String controlType = m_arrEControls.get(i).getControlType();
				// Read from the INI map for each child, and only the exact value "Y" turns
				// wrapping on. With wrapping off, a single-span button keeps its fraction on small
				// and extra-small screens instead of widening: in layout "3" it gets col-xs-4
				// rather than col-xs-12.
				boolean buttonWrap= IFormINIConfiguration.getM_hINIHashMap().get("ButtonWrap") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ButtonWrap"));
				// Layout "2": any span above 1 takes the whole row, and span 1 or less keeps the
				// half-width base. Layout "3": span 2 gives 8 columns on every breakpoint, and
				// span 3 or more gives full width.
				if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("2")) {
					if(mergeSection > 1) {
						strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
					}
				} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("3")) {
					if(mergeSection == 1) {
						strTableColCSS = "col-md-4 col-sm-6 col-xs-12";
						if(controlType.equalsIgnoreCase("button") && !buttonWrap) {
							strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
						}
					} else if(mergeSection == 2) {
						strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
					} else if(mergeSection >= 3) {
						strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
					}
				} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("4")) {
					if(mergeSection == 1) {
						strTableColCSS = "col-md-3 col-sm-6 col-xs-12";
						if(controlType.equalsIgnoreCase("button") && !buttonWrap) {
							strTableColCSS = "col-md-3 col-sm-3 col-xs-3";
						}
					} else if(mergeSection == 2) {
						strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
					} else if(mergeSection == 3) {
						strTableColCSS = "col-md-9 col-sm-9 col-xs-9";
					} else if(mergeSection >= 4) {
						strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
					}
				} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("6")) {
					if(mergeSection == 1) {
						strTableColCSS = "col-md-2 col-sm-4 col-xs-6";
						if(controlType.equalsIgnoreCase("button") && !buttonWrap) {
							strTableColCSS = "col-md-2 col-sm-2 col-xs-2";
						}
					} else if(mergeSection == 2) {
						strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
					} else if(mergeSection == 3) {
						strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
					} else if(mergeSection == 4) {
						strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
					} else if(mergeSection == 5) {
						strTableColCSS = "col-md-10 col-sm-10 col-xs-10";
					} else if(mergeSection >= 6) {
						strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
					}
				} else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("12")) {
					if(mergeSection == 1) {
						strTableColCSS = "col-md-1 col-sm-2 col-xs-4";
						if(controlType.equalsIgnoreCase("button") && !buttonWrap) {
							strTableColCSS = "col-md-1 col-sm-1 col-xs-1";
						}
					} else if(mergeSection == 2) {
						strTableColCSS = "col-md-2 col-sm-2 col-xs-2";
					} else if(mergeSection == 3) {
						strTableColCSS = "col-md-3 col-sm-3 col-xs-3";
					} else if(mergeSection == 4) {
						strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
					} else if(mergeSection == 5) {
						strTableColCSS = "col-md-5 col-sm-5 col-xs-5";
					} else if(mergeSection == 6) {
						strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
					} else if(mergeSection == 7) {
						strTableColCSS = "col-md-7 col-sm-7 col-xs-7";
					} else if(mergeSection == 8) {
						strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
					} else if(mergeSection == 9) {
						strTableColCSS = "col-md-9 col-sm-9 col-xs-9";
					} else if(mergeSection == 10) {
						strTableColCSS = "col-md-10 col-sm-10 col-xs-10";
					} else if(mergeSection == 11) {
						strTableColCSS = "col-md-11 col-sm-11 col-xs-11";
					} else if(mergeSection == 12) {
						strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
					}
				}
				
				// Disabled and read-only settings flow down to each child. Any Enable value other
				// than "true" (in any case) sets the child's Enable to "false", and ReadOnlyStyle
				// "Y" sets the child's ReadOnlyStyle to "Y". These writes change the child's
				// stored style, not just this render's output.
				IControl eControl = m_arrEControls.get(i);
				if(!"true".equalsIgnoreCase(getM_objControlStyle().getM_strEnable()))	{
					eControl.getM_objControlStyle().setM_strEnable("false");
				}
				if("Y".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle())) {
					eControl.getM_objControlStyle().setM_strReadOnlyStyle("Y");
				}
				// Each child is cast to EControl to read its group ids, so every child in the list
				// must be an EControl.
				groupId = ((EControl) eControl).getM_strGroupId();
				tileGroupId = ((EControl) eControl).getM_strTileGroupId();
				// Group layout applies only off mobile and only when the group's map in the form
				// definition has an entry for this child's id. The first control of a group opens
				// a full-width, unpadded wrapper div before its cell, and the last control sets
				// isGroupClosed so the wrapper is closed after its cell. A one-control group is
				// both first and last, so it opens and closes the wrapper in the same pass.
				if(!groupId.equals("") && !(objFormDef.isIsMobile())){
							HashMap<String, String>hmcontrols =(HashMap<String, String>) objFormDef.getObjGroupInfoMap().get(groupId);
							if((hmcontrols.get(eControl.getControlId()))!=null){
							     if(eControl.isbGroupFirstCtrl()){
								   strFrameHtml.append("<div class=\"col-md-12 col-sm-12 col-xs-12").append("\" style=\"padding-left:0px;padding-right:0px;\">");
								   isGroupClosed = eControl.isbGroupLastCtrl();
								 }else if(eControl.isbGroupLastCtrl()){
								   isGroupClosed = true;
								 }
							  // The group map's value is used as the column count on all three
							  // breakpoints: "4" gives "col-md-4 col-sm-4 col-xs-4". This replaces
							  // any width chosen from layout and span.
							  strTableColCSS  ="col-md-"  +hmcontrols.get(eControl.getControlId()).toString()+ " col-sm-"  +hmcontrols.get(eControl.getControlId()).toString() + " col-xs-"  +hmcontrols.get(eControl.getControlId()).toString();		
							}	
				}	
				
				// An "EmptyRow" child (exact, case-sensitive match) always gets a full-width cell
				// without the Grouping style, so neither its clear setting nor its visibility text
				// reaches the cell.
				if (eControl.getControlType().equals("EmptyRow"))
				{
					strFrameHtml.append("<div class=\"col-md-12 col-sm-12 col-xs-12\">");
				}
				else
				{
					strFrameHtml.append("<div class=\"").append(strTableColCSS).append("\"").append(Grouping).append(">");
				}
				
				// A child that throws is logged with the engine name from the workdesk model and
				// leaves an empty cell. The cell and any group wrapper are still closed below, so
				// the markup stays balanced and later children still render.
				try {
					strFrameHtml.append(eControl.getRenderBlock(objFormDef, objIFormSession, objWorkdeskModel));
				} catch (Exception ex) {
					ApplicationLogger.writeErrorLog(objWorkdeskModel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer", "Exception in getRenderBlock..."  + ex.getMessage(), ex);
				}
				// Both closings are plain "</div>", so together they end the cell and then the
				// group wrapper. Resetting the flag stops the next child from closing a wrapper it
				// did not open.
				if(isGroupClosed){
					strFrameHtml.append("</div>");
					isGroupClosed = false;
				}
				strFrameHtml.append("</div>");
			}
			// Closes the row div, then the two wrapper divs opened for a non-empty label.
			strFrameHtml.append("</div>");
			if (!"".equalsIgnoreCase(getM_strControlLabel())) {
			strFrameHtml.append("</div>");
			strFrameHtml.append("</div>");
			}

		return strFrameHtml;

	}

	/**
	 * Lowercase, unlike the "HeaderFrame" type set in the constructor. appendControlElement writes
	 * this value as ControlType.
	 */
	@Override
	public String getControlType() {
		return "headerframe";
	}

	/**
	 * Builds a HeaderFrame element holding the frame id, type, caption and style attributes. It
	 * appends every child's element into it in list order, and only then attaches it to parent.
	 * Most optional style values are written only when non-null, so on reading back a missing
	 * attribute either takes the parser's default or leaves the style value unset.
	 */
	@Override
	public void appendControlElement(Element parent) {
		String fontSize = this.getM_objControlStyle().getM_strFontSize();
		if(fontSize ==  null || fontSize.equalsIgnoreCase("null"))
			fontSize = "";
		String fontStyle = this.getM_objControlStyle().getM_strFontstyle();
		if(fontStyle ==  null || fontStyle.equalsIgnoreCase("null"))
			fontStyle = "";
		
		String fontWeight = this.getM_objControlStyle().getM_strFontWeight();
		if(fontWeight ==  null || fontWeight.equalsIgnoreCase("null"))
			fontWeight = "";
		
		String fontColor = this.getM_objControlStyle().getM_strFontColor();
		if(fontColor ==  null || fontColor.equalsIgnoreCase("null"))
			fontColor = "";
		
		String fontFamily = this.getM_objControlStyle().getM_strFontFamily();
		if(fontFamily ==  null || fontFamily.equalsIgnoreCase("null"))
			fontFamily = "";
		
		String backColor = this.getM_objControlStyle().getM_strBackColor();
		if(backColor ==  null || backColor.equalsIgnoreCase("null"))
			backColor = "";
		
		String SectionBackColor = this.getM_objControlStyle().getM_strSectionBackColor();
		if(SectionBackColor ==  null || SectionBackColor.equalsIgnoreCase("null"))
			SectionBackColor = "";
		
		// ColumnLayout is always written, with null or the text "null" becoming "". Reading ""
		// back keeps it rather than falling to the default "1", and rendering treats both the same
		// way, as full-width cells.
		String columnLayout = this.getM_objControlStyle().getM_strLayout();
		if(columnLayout ==  null || columnLayout.equalsIgnoreCase("null"))
			columnLayout = "";

		Element eFrame = new Element("HeaderFrame");
		eFrame.addAttribute(new Attribute("FrameId", this.getM_strControlId()));
		eFrame.addAttribute(new Attribute("ControlType", this.getControlType()));
		eFrame.addAttribute(new Attribute("Caption", this.getM_strControlLabel()));
		if(this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontstyle() != null)
			eFrame.addAttribute(new Attribute("FontStyle", fontStyle.equals(this.getGlobalStyle().getM_strFontstyle()) ? "" : fontStyle));
		if(this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontWeight() != null)
			eFrame.addAttribute(new Attribute("FontWeight", fontWeight.equals(this.getGlobalStyle().getM_strFontWeight())
	    		  ? "" : fontWeight));
		if(this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontSize() != null)
			eFrame.addAttribute(new Attribute("FontSize", fontSize.equals(this.getGlobalStyle().getM_strFontSize())
	    		  ? "" : fontSize));
		if(this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontColor() != null)
			eFrame.addAttribute(new Attribute("FontColor", fontColor.equals(this.getGlobalStyle().getM_strFontColor())
	    		  ? "" : fontColor));
		if(this.getGlobalStyle() != null && this.getGlobalStyle().getM_strBackColor() != null)
			eFrame.addAttribute(new Attribute("BackColor", backColor.equals(this.getGlobalStyle().getM_strBackColor())
	    		  ? "" : backColor));
		if(this.getGlobalStyle() != null && this.getGlobalStyle().getM_strSectionBackColor() != null)
			eFrame.addAttribute(new Attribute("SectionBackColor", SectionBackColor.equals(this.getGlobalStyle().getM_strSectionBackColor())
	    		  ? "" : SectionBackColor));
		if(this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontFamily() != null)
			eFrame.addAttribute(new Attribute("FontFamily", fontFamily.equals(this.getGlobalStyle().getM_strFontFamily())
	    		  ? "" : fontFamily));
		
		// Enable is always written. String.valueOf turns a null value into the text "null", which
		// the XML parser stores as is, and getRenderBlock then treats the frame as disabled
		// because the value is not "true".
		eFrame.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));
		eFrame.addAttribute(new Attribute("ColumnLayout", columnLayout));
		if(this.getM_objControlStyle().getM_strFormWidthType()!=null){
			eFrame.addAttribute(new Attribute("FormWidthType", this.getM_objControlStyle().getM_strFormWidthType()));
		}
		if(this.getM_objControlStyle().getM_strFormWidth()!=null){
			eFrame.addAttribute(new Attribute("FormWidth", this.getM_objControlStyle().getM_strFormWidth()));
		}
		if(this.getM_objControlStyle().getM_strFormBackgroundColor()!=null){
			eFrame.addAttribute(new Attribute("FormBackgroundColor", this.getM_objControlStyle().getM_strFormBackgroundColor()));
		}
		if( this.getM_objControlStyle().getM_strbgActiveColor() != null ) {
			eFrame.addAttribute(new Attribute("BGActiveColor", this.getM_objControlStyle().getM_strbgActiveColor()));
		}
		if( this.getM_objControlStyle().getM_strbgInactiveColor() != null ) {
			eFrame.addAttribute(new Attribute("BGInactiveColor", this.getM_objControlStyle().getM_strbgInactiveColor()));
		}
		if( this.getM_objControlStyle().getM_strMenuActiveColor() != null ) {
			eFrame.addAttribute(new Attribute("MenuActiveColor", this.getM_objControlStyle().getM_strMenuActiveColor()));
		}
		if( this.getM_objControlStyle().getM_strMenuInactiveColor() != null ) {
			eFrame.addAttribute(new Attribute("MenuInactiveColor", this.getM_objControlStyle().getM_strMenuInactiveColor()));
		}
		// gradient attributes
		if(this.getM_objControlStyle().getM_bAddGradient()!=null){
			eFrame.addAttribute(new Attribute("AddGradient", String.valueOf(this.getM_objControlStyle().getM_bAddGradient())));
		}
		if(this.getM_objControlStyle().getM_strGradientColor1()!=null){
			eFrame.addAttribute(new Attribute("GradientColor1", this.getM_objControlStyle().getM_strGradientColor1()));
		}
		if(this.getM_objControlStyle().getM_strGradientColor2()!=null){
			eFrame.addAttribute(new Attribute("GradientColor2", this.getM_objControlStyle().getM_strGradientColor2()));
		}
		if(this.getM_objControlStyle().getM_strGradientPercent1()!=null){
			eFrame.addAttribute(new Attribute("GradientPercent1", this.getM_objControlStyle().getM_strGradientPercent1()));
		}
		if(this.getM_objControlStyle().getM_strGradientPercent2()!=null){
			eFrame.addAttribute(new Attribute("GradientPercent2", this.getM_objControlStyle().getM_strGradientPercent2()));
		}
		if(this.getM_objControlStyle().getM_strGradientAngles()!=null){
			eFrame.addAttribute(new Attribute("GradientAngles", this.getM_objControlStyle().getM_strGradientAngles()));
		}
		if(this.getM_objControlStyle().getM_strFormVertical()!=null){
			eFrame.addAttribute(new Attribute("FormVertical", this.getM_objControlStyle().getM_strFormVertical()));
		}
		if(this.getM_objControlStyle().getM_strFormHorizontal()!=null){
			eFrame.addAttribute(new Attribute("FormHorizontal", String.valueOf(this.getM_objControlStyle().getM_strFormHorizontal())));
		}
		if(this.getM_objControlStyle().getM_strTopPercent()!=null){
			eFrame.addAttribute(new Attribute("TopPercent", this.getM_objControlStyle().getM_strTopPercent()));
		}
		if(this.getM_objControlStyle().getM_strLeftPercent()!=null){
			eFrame.addAttribute(new Attribute("LeftPercent", this.getM_objControlStyle().getM_strLeftPercent()));
		}
		if(this.getM_objControlStyle().getM_strRightPercent()!=null){
			eFrame.addAttribute(new Attribute("RightPercent", this.getM_objControlStyle().getM_strRightPercent()));
		}
		// Like AddGradient and FormHorizontal, this Boolean is written via String.valueOf as
		// "true" or "false" and read back with Boolean.valueOf, so it survives the round trip.
		if(this.getM_objControlStyle().getM_bFitToContentHeight()!=null){
			eFrame.addAttribute(new Attribute("FitToContentHeight", String.valueOf(this.getM_objControlStyle().getM_bFitToContentHeight())));
		}
		if(this.getM_objControlStyle().getM_strFormAllignments()!=null){
			eFrame.addAttribute(new Attribute("FormAllignments", this.getM_objControlStyle().getM_strFormAllignments()));
		}
		
		if(this.getM_objControlStyle().getM_strScreenBackgroundColor()!=null){
			eFrame.addAttribute(new Attribute("ScreenBackgroundColor", this.getM_objControlStyle().getM_strScreenBackgroundColor()));
		}
		
		if(this.getM_objControlStyle().getM_strSelectedBackgroundImg()!=null){
			eFrame.addAttribute(new Attribute("ScreenBackgroundImage", this.getM_objControlStyle().getM_strSelectedBackgroundImg()));
		}
		if(this.getM_objControlStyle().getM_strbgScreenRadio()!=null){
			eFrame.addAttribute(new Attribute("ScreenBackgroundRadio", this.getM_objControlStyle().getM_strbgScreenRadio()));
		}
		if(this.getM_objControlStyle().getM_strbgImageWidth()!=null){
			eFrame.addAttribute(new Attribute("ScreenBgImgWidth", this.getM_objControlStyle().getM_strbgImageWidth()));
		}
		if(this.getM_objControlStyle().getM_strFormBorderColor()!=null){
			eFrame.addAttribute(new Attribute("FormBorderColor", this.getM_objControlStyle().getM_strFormBorderColor()));
		}
		if(this.getM_objControlStyle().getM_strFormBorderWidth()!=null){
			eFrame.addAttribute(new Attribute("FormBorderWidth", this.getM_objControlStyle().getM_strFormBorderWidth()));
		}
		if(this.getM_objControlStyle().getM_strFormMaxWidth()!=null){
			eFrame.addAttribute(new Attribute("FormMaxWidth", this.getM_objControlStyle().getM_strFormMaxWidth()));
		}
		if(this.getM_objControlStyle().getM_strFormMinWidth()!=null){
			eFrame.addAttribute(new Attribute("FormMinWidth", this.getM_objControlStyle().getM_strFormMinWidth()));
		}
		if(this.getM_objControlStyle().getM_strGrouping()!=null){
			eFrame.addAttribute(new Attribute("Grouping", this.getM_objControlStyle().getM_strGrouping()));
		}
		if(this.getM_objControlStyle().getM_strMergeSection() != null) {
			eFrame.addAttribute(new Attribute("MergeSection",this.getM_objControlStyle().getM_strMergeSection()));
		}
		// Always written explicitly, so the parser's case-insensitive "true" test never has to
		// fall back to its default.
		if(this.getM_objControlStyle().isM_bFixSectionHeader()) {
			eFrame.addAttribute(new Attribute("FixHeaderSection","true"));
		} else {
			eFrame.addAttribute(new Attribute("FixHeaderSection","false"));
		}
		if(this.getM_objControlStyle().getM_strReadOnlyStyle() != null) {
			eFrame.addAttribute(new Attribute("ReadOnlyStyle",this.getM_objControlStyle().getM_strReadOnlyStyle()));
		}
		if(this.getM_objControlStyle().getM_strCombinedFontWeight() != null) {
			eFrame.addAttribute(new Attribute("CombinedFontWeight",this.getM_objControlStyle().getM_strCombinedFontWeight()));
		}
		
	
	
		// Children are written after all frame attributes, each appending its own element into
		// eFrame. The parent receives eFrame only after it is complete.
		for (int i = 0; i < m_arrEControls.size(); i++) {
			IControl eControl = m_arrEControls.get(i);
			eControl.appendControlElement(eFrame);
		}

		parent.appendChild(eFrame);
	}

	
	
	

	/**
	 * Reads a frame from a JSON design object. "id" sets the control id, a "style" object supplies
	 * the caption and style values, and an "event" object is passed to parseEventJson along with
	 * this frame. Defaults are filled only when "style" is present; without it, layout, grouping,
	 * merge span, enable and read-only keep whatever values they already had.
	 */
	@Override
	public void parseControlElement(JSONObject frameObject) {
		if (frameObject.get("id") != null) {
				this.setM_strControlId(String.valueOf(frameObject.get("id")));
		}
			if (frameObject.get("style") != null) {
				// Every value goes through String.valueOf, so JSON numbers and booleans are stored
				// as text. ColumnLayout 3 becomes "3", which matches the layout checks in
				// getRenderBlock.
				JSONObject frameStyle = (JSONObject) frameObject.get("style");
				if (frameStyle.get("Caption") != null) {
					this.setM_strControlLabel(String.valueOf(frameStyle.get("Caption")));
				}
				if (frameStyle.get("FontStyle") != null) {
					this.getM_objControlStyle().setM_strFontstyle(String.valueOf(frameStyle.get("FontStyle")));
				}
				if (frameStyle.get("FontWeight") != null) {
					this.getM_objControlStyle().setM_strFontWeight(String.valueOf(frameStyle.get("FontWeight")));
				}
				if (frameStyle.get("FontSize") != null) {
					this.getM_objControlStyle().setM_strFontSize(String.valueOf(frameStyle.get("FontSize")));
				}			
				if (frameStyle.get("FontColor") != null) {
					this.getM_objControlStyle().setM_strFontColor(String.valueOf(frameStyle.get("FontColor")));
				}			
				if (frameStyle.get("BackColor") != null) {
					this.getM_objControlStyle().setM_strBackColor(String.valueOf(frameStyle.get("BackColor")));
				}
				// Defaults for missing keys match the XML parser: section background "ffffff",
				// layout "1", grouping "1", merge span "1", fixed header false, Enable "true" and
				// ReadOnlyStyle "N".
				if (frameStyle.get("SectionBackColor") != null) {
					this.getM_objControlStyle().setM_strSectionBackColor(String.valueOf(frameStyle.get("SectionBackColor")));
				}
				else{
					this.getM_objControlStyle().setM_strSectionBackColor("ffffff");
				}
				if (frameStyle.get("FontFamily") != null) {
					this.getM_objControlStyle().setM_strFontFamily(String.valueOf(frameStyle.get("FontFamily")));
				}
				this.getM_objControlStyle().setM_strLayout(
						frameStyle.get("ColumnLayout") != null ? String.valueOf(frameStyle.get("ColumnLayout")) : "1");
				if (frameStyle.get("Grouping") != null) {
				this.getM_objControlStyle().setM_strGrouping(String.valueOf(frameStyle.get("Grouping")));
				}
				else{
					this.getM_objControlStyle().setM_strGrouping("1");
				}
				if (frameStyle.get("MergeSection") != null) {
					this.getM_objControlStyle().setM_strMergeSection(String.valueOf(frameStyle.get("MergeSection")));
				}
				else{
					this.getM_objControlStyle().setM_strMergeSection("1");
				}
				// Accepts the text "true" in any case, or a JSON boolean true, whose toString is
				// "true". Any other value or a missing key turns the fixed header off.
				if (frameStyle.get("FixHeaderSection") != null && frameStyle.get("FixHeaderSection").toString().equalsIgnoreCase("true")) {
					this.getM_objControlStyle().setM_bFixSectionHeader(true);
				}
				else{
					this.getM_objControlStyle().setM_bFixSectionHeader(false);
				}
				if (frameStyle.get("Enable") != null) {
					this.getM_objControlStyle().setM_strEnable(String.valueOf(frameStyle.get("Enable")));
				}
				else{
					this.getM_objControlStyle().setM_strEnable("true");
				}
				if (frameStyle.get("ReadOnlyStyle") != null) {
					this.getM_objControlStyle().setM_strReadOnlyStyle(String.valueOf(frameStyle.get("ReadOnlyStyle")));
				}
				else{
					this.getM_objControlStyle().setM_strReadOnlyStyle("N");
				}
				if (frameStyle.get("CombinedFontWeight") != null) {
					this.getM_objControlStyle().setM_strCombinedFontWeight(String.valueOf(frameStyle.get("CombinedFontWeight")));
				}
				if (frameStyle.get("FormWidthType") != null) {
					this.getM_objControlStyle().setM_strFormWidthType(String.valueOf(frameStyle.get("FormWidthType")));
				}
				if (frameStyle.get("FormWidth") != null) {
					this.getM_objControlStyle().setM_strFormWidth(String.valueOf(frameStyle.get("FormWidth")));;
				}
				if (frameStyle.get("FormBackgroundColor") != null) {
					this.getM_objControlStyle().setM_strFormBackgroundColor(String.valueOf(frameStyle.get("FormBackgroundColor")));
				}
				if (frameStyle.get("BGActiveColor") != null) {
					this.getM_objControlStyle().setM_strbgActiveColor(String.valueOf(frameStyle.get("BGActiveColor")));
				}
				if (frameStyle.get("BGInactiveColor") != null) {
					this.getM_objControlStyle().setM_strbgInactiveColor(String.valueOf(frameStyle.get("BGInactiveColor")));
				}
				if (frameStyle.get("MenuActiveColor") != null) {
					this.getM_objControlStyle().setM_strMenuActiveColor(String.valueOf(frameStyle.get("MenuActiveColor")));
				}
				if (frameStyle.get("MenuInactiveColor") != null) {
					this.getM_objControlStyle().setM_strMenuInactiveColor(String.valueOf(frameStyle.get("MenuInactiveColor")));
				}
				
				// Boolean.valueOf returns true only for the text "true" in any case, so values
				// such as "yes" or 1 become false.
				if (frameStyle.get("AddGradient") != null) {
					this.getM_objControlStyle().setM_bAddGradient(Boolean.valueOf(String.valueOf(frameStyle.get("AddGradient"))));;
				}
				if (frameStyle.get("GradientColor1") != null) {
					this.getM_objControlStyle().setM_strGradientColor1(String.valueOf(frameStyle.get("GradientColor1")));
				}
				if (frameStyle.get("GradientColor2") != null) {
					this.getM_objControlStyle().setM_strGradientColor2(String.valueOf(frameStyle.get("GradientColor2")));
				}
				if (frameStyle.get("GradientPercent1") != null) {
					this.getM_objControlStyle().setM_strGradientPercent1(String.valueOf(frameStyle.get("GradientPercent1")));
				}
				if (frameStyle.get("GradientPercent2") != null) {
					this.getM_objControlStyle().setM_strGradientPercent2(String.valueOf(frameStyle.get("GradientPercent2")));
				}
				if (frameStyle.get("GradientAngles") != null) {
					this.getM_objControlStyle().setM_strGradientAngles(String.valueOf(frameStyle.get("GradientAngles")));
				}
				if (frameStyle.get("FormVertical") != null) {
					this.getM_objControlStyle().setM_strFormVertical(String.valueOf(frameStyle.get("FormVertical")));
				}
				if (frameStyle.get("FormHorizontal") != null) {
					this.getM_objControlStyle().setM_strFormHorizontal(Boolean.valueOf(String.valueOf(frameStyle.get("FormHorizontal"))));
				}
				if (frameStyle.get("TopPercent") != null) {
					this.getM_objControlStyle().setM_strTopPercent(String.valueOf(frameStyle.get("TopPercent")));
				}
				if (frameStyle.get("LeftPercent") != null) {
					this.getM_objControlStyle().setM_strLeftPercent(String.valueOf(frameStyle.get("LeftPercent")));
				}
				if (frameStyle.get("RightPercent") != null) {
					this.getM_objControlStyle().setM_strRightPercent(String.valueOf(frameStyle.get("RightPercent")));
				}
				if (frameStyle.get("FitToContentHeight") != null) {
					this.getM_objControlStyle().setM_bFitToContentHeight(Boolean.valueOf(String.valueOf(frameStyle.get("FitToContentHeight"))));
				}
				if (frameStyle.get("FormAllignments") != null) {
					this.getM_objControlStyle().setM_strFormAllignments(String.valueOf(frameStyle.get("FormAllignments")));
				}
				if (frameStyle.get("ScreenBackgroundColor") != null) {
					this.getM_objControlStyle().setM_strScreenBackgroundColor(String.valueOf(frameStyle.get("ScreenBackgroundColor")));
				}				
				if (frameStyle.get("ScreenBackgroundImage") != null) {
					this.getM_objControlStyle().setM_strSelectedBackgroundImg(String.valueOf(frameStyle.get("ScreenBackgroundImage")));
				}
				
				if (frameStyle.get("ScreenBackgroundRadio") != null) {
					this.getM_objControlStyle().setM_strbgScreenRadio (String.valueOf(frameStyle.get("ScreenBackgroundRadio")));
				}
				
				if (frameStyle.get("ScreenBgImgWidth") != null) {
					this.getM_objControlStyle().setM_strbgImageWidth (String.valueOf(frameStyle.get("ScreenBgImgWidth")));
				}
				if (frameStyle.get("FormBorderColor") != null) {
					this.getM_objControlStyle().setM_strFormBorderColor(String.valueOf(frameStyle.get("FormBorderColor")));
				}
				if (frameStyle.get("FormBorderWidth") != null) {
					this.getM_objControlStyle().setM_strFormBorderWidth(String.valueOf(frameStyle.get("FormBorderWidth")));
				}
				if (frameStyle.get("FormMaxWidth") != null) {
					this.getM_objControlStyle().setM_strFormMaxWidth(String.valueOf(frameStyle.get("FormMaxWidth")));
				}
				if (frameStyle.get("FormMinWidth") != null) {
					this.getM_objControlStyle().setM_strFormMinWidth(String.valueOf(frameStyle.get("FormMinWidth")));
				}
			}
		
		if (frameObject.get("event") != null) {
			JSONObject eventJson = (JSONObject) frameObject.get("event");
			parseEventJson(eventJson,this);
		}
	}
	

	/**
	 * Reads the attribute names that appendControlElement writes, then builds one child control
	 * per "Control" child element. Font attributes and BackColor are copied straight through, so a
	 * missing one sets that style value to null. Layout, grouping, merge span, section background,
	 * fixed header, enable and read-only fall back to the same defaults as the JSON parser.
	 */
	@Override
	public void parseControlElement(Element frame) {
		this.setM_strControlId(frame.getAttributeValue("FrameId"));
		this.setM_strControlLabel(frame.getAttributeValue("Caption"));
		this.getM_objControlStyle().setM_strFontstyle(frame.getAttributeValue("FontStyle"));
		this.getM_objControlStyle().setM_strFontWeight(frame.getAttributeValue("FontWeight"));
		this.getM_objControlStyle().setM_strFontSize(frame.getAttributeValue("FontSize"));
		this.getM_objControlStyle().setM_strFontColor(frame.getAttributeValue("FontColor"));
		this.getM_objControlStyle().setM_strBackColor(frame.getAttributeValue("BackColor"));
		if (frame.getAttributeValue("SectionBackColor") != null) {
			this.getM_objControlStyle().setM_strSectionBackColor(frame.getAttributeValue("SectionBackColor"));
		}
		else{
			this.getM_objControlStyle().setM_strSectionBackColor("ffffff");
		}
		this.getM_objControlStyle().setM_strFontFamily(frame.getAttributeValue("FontFamily"));
		this.getM_objControlStyle()
			.setM_strLayout(frame.getAttributeValue("ColumnLayout") != null ? frame.getAttributeValue("ColumnLayout") : "1");
		if (frame.getAttributeValue("Grouping") != null) {
			this.getM_objControlStyle().setM_strGrouping(frame.getAttributeValue("Grouping"));
		}
		else{
			this.getM_objControlStyle().setM_strGrouping("1");
		}
		if (frame.getAttributeValue("MergeSection") != null) {
			this.getM_objControlStyle().setM_strMergeSection(frame.getAttributeValue("MergeSection"));
		}
		else{
			this.getM_objControlStyle().setM_strMergeSection("1");
		}
		if (frame.getAttributeValue("FixHeaderSection") != null && frame.getAttributeValue("FixHeaderSection").equalsIgnoreCase("true")) {
			this.getM_objControlStyle().setM_bFixSectionHeader(true);
		}
		else{
			this.getM_objControlStyle().setM_bFixSectionHeader(false);
		}
		if (frame.getAttributeValue("Enable") != null) {
			this.getM_objControlStyle().setM_strEnable(frame.getAttributeValue("Enable"));
		}
		else{
			this.getM_objControlStyle().setM_strEnable("true");
		}
		if (frame.getAttributeValue("ReadOnlyStyle") != null) {
			this.getM_objControlStyle().setM_strReadOnlyStyle(frame.getAttributeValue("ReadOnlyStyle"));
		}
		else{
			this.getM_objControlStyle().setM_strReadOnlyStyle("N");
		}
		if (frame.getAttributeValue("CombinedFontWeight") != null) {
			this.getM_objControlStyle().setM_strCombinedFontWeight(frame.getAttributeValue("CombinedFontWeight"));
		}
		if (frame.getAttributeValue("FormWidthType") != null) {
			this.getM_objControlStyle().setM_strFormWidthType(frame.getAttributeValue("FormWidthType"));
		}
		if (frame.getAttributeValue("FormWidth") != null) {
			this.getM_objControlStyle().setM_strFormWidth(frame.getAttributeValue("FormWidth"));;
		}
		if (frame.getAttributeValue("FormBackgroundColor") != null) {
			this.getM_objControlStyle().setM_strFormBackgroundColor(frame.getAttributeValue("FormBackgroundColor"));
		}
		if (frame.getAttributeValue("BGActiveColor") != null) {
			this.getM_objControlStyle().setM_strbgActiveColor(frame.getAttributeValue("BGActiveColor"));
		}
		if (frame.getAttributeValue("BGInactiveColor") != null) {
			this.getM_objControlStyle().setM_strbgInactiveColor(frame.getAttributeValue("BGInactiveColor"));
		}
		if (frame.getAttributeValue("MenuActiveColor") != null) {
			this.getM_objControlStyle().setM_strMenuActiveColor(frame.getAttributeValue("MenuActiveColor"));
		}
		if (frame.getAttributeValue("MenuInactiveColor") != null) {
			this.getM_objControlStyle().setM_strMenuInactiveColor(frame.getAttributeValue("MenuInactiveColor"));
		}
		
		if (frame.getAttributeValue("AddGradient") != null) {
			this.getM_objControlStyle().setM_bAddGradient(Boolean.valueOf(frame.getAttributeValue("AddGradient")));;
		}
		if (frame.getAttributeValue("GradientColor1") != null) {
			this.getM_objControlStyle().setM_strGradientColor1(frame.getAttributeValue("GradientColor1"));
		}
		if (frame.getAttributeValue("GradientColor2") != null) {
			this.getM_objControlStyle().setM_strGradientColor2(frame.getAttributeValue("GradientColor2"));
		}
		if (frame.getAttributeValue("GradientPercent1") != null) {
			this.getM_objControlStyle().setM_strGradientPercent1(frame.getAttributeValue("GradientPercent1"));
		}
		if (frame.getAttributeValue("GradientPercent2") != null) {
			this.getM_objControlStyle().setM_strGradientPercent2(frame.getAttributeValue("GradientPercent2"));
		}
		if (frame.getAttributeValue("GradientAngles") != null) {
			this.getM_objControlStyle().setM_strGradientAngles(frame.getAttributeValue("GradientAngles"));
		}
		if (frame.getAttributeValue("FormVertical") != null) {
			this.getM_objControlStyle().setM_strFormVertical(frame.getAttributeValue("FormVertical"));
		}
		if (frame.getAttributeValue("FormHorizontal") != null) {
			this.getM_objControlStyle().setM_strFormHorizontal(Boolean.valueOf(frame.getAttributeValue("FormHorizontal")));
		}
		if (frame.getAttributeValue("TopPercent") != null) {
			this.getM_objControlStyle().setM_strTopPercent(frame.getAttributeValue("TopPercent"));
		}
		if (frame.getAttributeValue("LeftPercent") != null) {
			this.getM_objControlStyle().setM_strLeftPercent(frame.getAttributeValue("LeftPercent"));
		}
		if (frame.getAttributeValue("RightPercent") != null) {
			this.getM_objControlStyle().setM_strRightPercent(frame.getAttributeValue("RightPercent"));
		}
		if (frame.getAttributeValue("FitToContentHeight") != null) {
			this.getM_objControlStyle().setM_bFitToContentHeight(Boolean.valueOf(frame.getAttributeValue("FitToContentHeight")));
		}
		if (frame.getAttributeValue("FormAllignments") != null) {
			this.getM_objControlStyle().setM_strFormAllignments(frame.getAttributeValue("FormAllignments"));
		}
		if (frame.getAttributeValue("ScreenBackgroundColor") != null) {
			this.getM_objControlStyle().setM_strScreenBackgroundColor(frame.getAttributeValue("ScreenBackgroundColor"));
		}				
		if (frame.getAttributeValue("ScreenBackgroundImage") != null) {
			this.getM_objControlStyle().setM_strSelectedBackgroundImg(frame.getAttributeValue("ScreenBackgroundImage"));
		}
		
		if (frame.getAttributeValue("ScreenBackgroundRadio") != null) {
			this.getM_objControlStyle().setM_strbgScreenRadio (frame.getAttributeValue("ScreenBackgroundRadio"));
		}
		
		if (frame.getAttributeValue("ScreenBgImgWidth") != null) {
			this.getM_objControlStyle().setM_strbgImageWidth (frame.getAttributeValue("ScreenBgImgWidth"));
		}
		
		if (frame.getAttributeValue("FormBorderColor") != null) {
			this.getM_objControlStyle().setM_strFormBorderColor(frame.getAttributeValue("FormBorderColor"));
		}
		if (frame.getAttributeValue("FormBorderWidth") != null) {
			this.getM_objControlStyle().setM_strFormBorderWidth(frame.getAttributeValue("FormBorderWidth"));
		}
		if (frame.getAttributeValue("FormMaxWidth") != null) {
			this.getM_objControlStyle().setM_strFormMaxWidth(frame.getAttributeValue("FormMaxWidth"));
		}
		if (frame.getAttributeValue("FormMinWidth") != null) {
			this.getM_objControlStyle().setM_strFormMinWidth(frame.getAttributeValue("FormMinWidth"));
		}

		// New children are appended to the existing list, so parsing into a frame that already has
		// children keeps the earlier ones ahead of the new ones.
		Elements econtrols = frame.getChildElements("Control");
		this.setControlIdCounterMap(controlIdCounterMap);

		for (int j = 0; j < econtrols.size(); j++) {
			Element control = econtrols.get(j);
			// The frame-level AssociateQueueVariable, FormName and FormType are copied onto each
			// child element before it is built, which changes the source XML tree. XOM's
			// addAttribute replaces a same-named attribute already on the child, so the frame's
			// value wins.
			if(frame.getAttribute("AssociateQueueVariable") != null) {
				Attribute associateQueueVar = new Attribute("AssociateQueueVariable",
						frame.getAttributeValue("AssociateQueueVariable"));
				control.addAttribute(associateQueueVar);
			}
			IControl eControl;
			// Reset for each child. They hold values only when the frame element carries FormName
			// or FormType.
			String fname="",ftype="";
			if(frame.getAttribute("FormName")!=null) {
			 fname=frame.getAttributeValue("FormName");
			 Attribute formName = new Attribute("FormName",
						frame.getAttributeValue("FormName"));
				control.addAttribute(formName);
			}
			if(frame.getAttribute("FormType")!=null) {
				ftype=frame.getAttributeValue("FormType");
				Attribute formType = new Attribute("FormType",
						frame.getAttributeValue("FormType"));
				control.addAttribute(formType);
			}
			// A FormType of "FF" in any case passes "FF" and the form name to the factory. Any
			// other or absent type passes two empty strings instead.
			if(ftype.equalsIgnoreCase("FF"))
			eControl = EControlUtility.getEControl(control, controlIdCounterMap, false,
					"FF",fname);
			else
				eControl = EControlUtility.getEControl(control, controlIdCounterMap, false,
						"","");
			m_arrEControls.add(eControl);
		}
	}

	/**
	 * Returns the live list, not a copy, so a caller that adds or removes entries changes what the
	 * next render and write produce.
	 */
	@Override
	public ArrayList<IControl> getM_arrEControls() {
		return m_arrEControls;
	}
	public void setM_arrEControls(ArrayList<IControl> m_arrEControls) {
		this.m_arrEControls = m_arrEControls;
	}

	@Override
	public HashMap<String, Integer> getControlIdCounterMap() {
		return controlIdCounterMap;
	}

	@Override
	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
		this.controlIdCounterMap = controlIdCounterMap;
	}

	private ISectionFormStyle getGlobalStyle() {
		IFormDesigner m_objDesigner = null;

		return null;
	}

	private void fillDefaultStyle() {
	}


	/**
	 * Returns the child count minus one as text: three children give "2", and an empty frame gives
	 * "-1".
	 */
	public String getM_controlSize() {
		return String.valueOf(m_arrEControls.size() -1 );
	}


	public boolean isIsListViewColumFrameLayout() {
		return isListViewColumFrameLayout;
	}


	public void setIsListViewColumFrameLayout(boolean isColumFrameLayout) {
		this.isListViewColumFrameLayout = isColumFrameLayout;
	}


	@Override
	public boolean isIsSubFormFrame() {
		return isSubFormFrame;
	}


	@Override
	public void setIsSubFormFrame(boolean isSubFormFrame) {
		this.isSubFormFrame = isSubFormFrame;
	}


	@Override
	public EButtonControl getSubFormButton() {
		return subFormButton;
	}


	@Override
	public void setSubFormButton(EButtonControl subFormButton) {
		this.subFormButton = subFormButton;
	}


	public boolean isIsAdvancedListViewColumFrameLayout() {
		return isAdvancedListViewColumFrameLayout;
	}


	public void setIsAdvancedListViewColumFrameLayout(boolean isAdvancedListViewColumFrameLayout) {
		this.isAdvancedListViewColumFrameLayout = isAdvancedListViewColumFrameLayout;
	}

	/**
	 * Returns the live map. Keys callers put into it are exactly the variables getRenderBlock
	 * checks against the unloaded set.
	 */
	public HashMap<String, Integer> getM_arrQueueVar() {
		return m_arrQueueVar;
	}

	public void setM_arrQueueVar(HashMap<String, Integer> m_arrQueueVar) {
		this.m_arrQueueVar = m_arrQueueVar;
	}
}
