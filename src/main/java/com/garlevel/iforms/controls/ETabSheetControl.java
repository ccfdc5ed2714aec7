/*
 * Models a tab sheet control that holds an ordered list of child controls and moves them between
 * an XML Control element, a JSON object and a block of HTML. parseControlElement(Element) reads
 * the sheet's own attributes, copies three of the sheet's attributes onto each child element, and
 * builds each child through EControlUtility.getEControl with the sheet's controlIdCounterMap.
 * appendControlElement writes the sheet back to XML and recurses into each child in list order.
 * getRenderBlock pushes the sheet's read-only and enable settings down to each child, then wraps
 * each child's HTML in a grid column div whose width depends on the sheet's column layout, the
 * child's merge count and any criteria group.
 */
package com.garlevel.iforms.controls;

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

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;

public class ETabSheetControl extends EControl implements Serializable {
	private String tabSheetName;
	/**
	 * Child controls in the order they were parsed; appendControlElement and getRenderBlock both
	 * walk it by index, so this order is also the output order.
	 */
	private ArrayList<IControl> m_arrEControls;
	/**
	 * Passed to EControlUtility.getEControl for every child parsed; after setControlIdCounterMap
	 * swaps in another map, children parsed later use that one.
	 */
	private HashMap<String, Integer> controlIdCounterMap = new HashMap<String, Integer>();
	private String m_controlSize;
	private String sheetIndex;

	private boolean m_bRenderTabSheet = false;

	public boolean isM_bStateExpanded() {
		return m_bStateExpanded;
	}

	public void setM_bStateExpanded(boolean m_bStateExpanded) {
		this.m_bStateExpanded = m_bStateExpanded;
	}

	public boolean isM_bRenderTabSheet() {
		return m_bRenderTabSheet;
	}

	public void setM_bRenderTabSheet(boolean m_bRenderTabSheet) {
		this.m_bRenderTabSheet = m_bRenderTabSheet;
	}

	private HashMap<String, Integer> m_arrQueueVar = new HashMap<String, Integer>();

	/**
	 * Reset to false at the start of every getRenderBlock call.
	 */
	private boolean m_bCollapsed = false;
	private boolean m_bStateExpanded = false;

	/**
	 * Type is set to sheet and both labels to Sheet here; parseControlElement later overwrites the
	 * label and the stored type from its input.
	 */
	public ETabSheetControl() {
		m_arrEControls = new ArrayList<IControl>(); // stores child controls in the order of xml parsing
		super.setM_strControlType("sheet");
		super.setM_strControlLabel("Sheet");
		super.setM_strControlTypeLabel("Sheet");
		this.fillDefaultStyle();
	}

	public String getSheetIndex() {
		return sheetIndex;
	}

	public void setSheetIndex(String sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	@Override
	public String getControlType() {
		return "sheet";
	}

	@Override
	public HashMap<String, Integer> getControlIdCounterMap() {
		return controlIdCounterMap;
	}

	@Override
	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
		this.controlIdCounterMap = controlIdCounterMap;
	}

	@Override
	public ArrayList<IControl> getM_arrEControls() {
		return m_arrEControls;
	}

	public void setM_arrEControls(ArrayList<IControl> m_arrEControls) {
		this.m_arrEControls = m_arrEControls;
	}

	public String getM_controlSize() {
		return m_controlSize;
	}

	public void setM_controlSize(String m_controlSize) {
		this.m_controlSize = m_controlSize;
	}

	public String getTabSheetName() {
		return tabSheetName;
	}

	public void setTabSheetName(String tabSheetName) {
		this.tabSheetName = tabSheetName;
	}

	public boolean isM_bCollapsed() {
		return m_bCollapsed;
	}

	public void setM_bCollapsed(boolean m_bCollapsed) {
		this.m_bCollapsed = m_bCollapsed;
	}

	@Override
	public void appendControlElement(Element eParent) {
		// Fills the control style from the sheet style settings before the layout and Visible
		// values are read for the element below.
		IFormUtility.setStyleProperties(getM_objControlStyle() , "sheet");
		String strFontSize = getM_objControlStyle().getM_strFontSize();
		String strFontStyle = getM_objControlStyle().getM_strFontstyle();
		String strFontWeight = getM_objControlStyle().getM_strFontWeight();
		String strFontColor = getM_objControlStyle().getM_strFontColor();
		String strFontFamily = getM_objControlStyle().getM_strFontFamily();
		String strBackColor = getM_objControlStyle().getM_strBackColor();
		String columnLayout = getM_objControlStyle().getM_strLayout();

		Element e = new Element("Control");
		e.addAttribute(new Attribute("ControlId", getM_strControlId()));
		e.addAttribute(new Attribute("ControlType", getControlType()));
		e.addAttribute(new Attribute("Caption", getM_strControlLabel()));
		e.addAttribute(new Attribute("ColumnLayout", columnLayout));
		e.addAttribute(new Attribute("Visible", String.valueOf(getM_objControlStyle().getM_strVisible())));
		IControl eControl;

		// Each child appends its own element under the sheet's element, so children nest in list
		// order; the sheet element is attached to eParent only once it holds all of them.
		for (int i = 0; i < m_arrEControls.size(); i++) {
			eControl = m_arrEControls.get(i);
			eControl.appendControlElement(e);
		}
		eParent.appendChild(e);
	}

	@Override
	public void parseControlElement(JSONObject sheetElement) {
		if (sheetElement.get("ControlId") != null) {
			setM_strControlId(String.valueOf(sheetElement.get("ControlId")));
		}

		if (sheetElement.get("Caption") != null) {
			setM_strControlLabel(String.valueOf(sheetElement.get("Caption")));
		}

		if (sheetElement.get("ControlType") != null) {
			setM_strControlType(String.valueOf(sheetElement.get("ControlType")));
		}

		if (sheetElement.get("FontStyle") != null) {
			getM_objControlStyle().setM_strFontstyle(String.valueOf(sheetElement.get("FontStyle")));
		}

		if (sheetElement.get("FontWeight") != null) {
			getM_objControlStyle().setM_strFontWeight(String.valueOf(sheetElement.get("FontWeight")));
		}

		if (sheetElement.get("FontSize") != null) {
			getM_objControlStyle().setM_strFontSize(String.valueOf(sheetElement.get("FontSize")));
		}
	}

	@Override
	public void parseControlElement(Element eInput) {
		// Attributes missing from the element pass null to the setters; only ColumnLayout and
		// Visible get defaults below.
		setM_strControlId(eInput.getAttributeValue("ControlId"));
		setM_strControlLabel(eInput.getAttributeValue("Caption"));
		setM_strControlType(eInput.getAttributeValue("ControlType"));

		getM_objControlStyle().setM_strFontstyle(eInput.getAttributeValue("FontStyle"));
		getM_objControlStyle().setM_strFontWeight(eInput.getAttributeValue("FontWeight"));
		getM_objControlStyle().setM_strFontSize(eInput.getAttributeValue("FontSize"));
		getM_objControlStyle().setM_strFontColor(eInput.getAttributeValue("FontColor"));
		getM_objControlStyle().setM_strBackColor(eInput.getAttributeValue("BackColor"));
		getM_objControlStyle().setM_strFontFamily(eInput.getAttributeValue("FontFamily"));
		// A missing ColumnLayout means one column, which getRenderBlock turns into full-width
		// col-md-12 cells.
		getM_objControlStyle().setM_strLayout(eInput.getAttributeValue("ColumnLayout") != null ? eInput.getAttributeValue("ColumnLayout") : "1");
		// Both a missing Visible attribute and the literal text null become true.
		if (eInput.getAttributeValue("Visible") != null && !"null".equals(eInput.getAttributeValue("Visible"))) {
			getM_objControlStyle().setM_strVisible(eInput.getAttributeValue("Visible"));
		} else {
			getM_objControlStyle().setM_strVisible("true");
		}

		IControl eControl = null;

		Elements esheets = eInput.getChildElements();
		for (int j = 0; j < esheets.size(); j++) {
			Element control = esheets.get(j);
			// The sheet's AssociateQueueVariable, FormName and FormType are added onto each child
			// element before it is built, so the factory reads them as the child's own attributes;
			// this changes the input XML tree.
			if (eInput.getAttribute("AssociateQueueVariable") != null) {
				Attribute associateQueueVar = new Attribute("AssociateQueueVariable", eInput.getAttributeValue("AssociateQueueVariable"));
				control.addAttribute(associateQueueVar);
			}
			String fname="";
			String ftype="";
			if (eInput.getAttribute("FormName") != null) {
				fname=eInput.getAttributeValue("FormName");
				Attribute formName = new Attribute("FormName", eInput.getAttributeValue("FormName"));
				control.addAttribute(formName);
			}
			if (eInput.getAttribute("FormType") != null) {
				ftype=eInput.getAttributeValue("FormType");
				Attribute formType = new Attribute("FormType", eInput.getAttributeValue("FormType"));
				control.addAttribute(formType);
			}
			// Only a FormType of FF, case ignored, passes the type and form name to the factory;
			// any other type, including a missing one, passes empty strings.
			if(ftype.equalsIgnoreCase("FF"))
				eControl = EControlUtility.getEControl(control, controlIdCounterMap, isM_bAdvancedModal(),"FF",fname);
			else
				eControl = EControlUtility.getEControl(control, controlIdCounterMap, isM_bAdvancedModal(),"","");
			
			// Children built while the sheet is in advanced modal mode are flagged too; the cast
			// expects the factory to return an EControl.
			if (isM_bAdvancedModal()) {
				((EControl) eControl).setM_bAdvancedModal(true);
			}

			// Appends to the existing list without clearing it first.
			m_arrEControls.add(eControl);
		}
	}

	/**
	 * Builds the sheet's HTML as one column div per child, each holding that child's own render
	 * block, in list order.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
			WorkdeskModel objWorkdeskModel) {
		StringBuilder sb = new StringBuilder();
		m_bCollapsed = false;
		// Default width for layout 1 or any value not listed below: one control per row.
		String strColControlCSS = "col-md-12 col-sm-12 col-xs-12";

		// Example: layout 3 gives col-md-4, so three controls share a 12-column row on medium
		// screens.
		if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("2")) {
			strColControlCSS = "col-md-6 col-sm-6 col-xs-12";
		} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("3")) {
			strColControlCSS = "col-md-4 col-sm-6 col-xs-12";
		} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("4")) {
			strColControlCSS = "col-md-3 col-sm-6 col-xs-12";
		} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("6")) {
			strColControlCSS = "col-md-2 col-sm-3 col-xs-6";
		} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("12")) {
			strColControlCSS = "col-md-1 col-sm-2 col-xs-4";
		}
		String groupId = "";
		boolean isGroupClosed = false;
		for (int i = 0; i < m_arrEControls.size(); i++) {
			// Read-only style, disabling and read-only are pushed into each child's style before
			// it renders; they are set but never cleared, so once applied they stay on the child
			// for later renders.
			if ("Y".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle())) {
				m_arrEControls.get(i).getM_objControlStyle().setM_strReadOnlyStyle("Y");
			}
			// Any enable value other than true, including a missing one, disables every child.
			if (!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())) {
				m_arrEControls.get(i).getM_objControlStyle().setM_strEnable("false");
			}
			if ("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnly())) {
				m_arrEControls.get(i).getM_objControlStyle().setM_strReadOnly("true");
			}
			if (isM_bAdvancedModal()) {
				((EControl) m_arrEControls.get(i)).setM_bAdvancedModal(true);
			}

			String Grouping = "";
			// Grouping 2 adds clear: both, which starts the control on a new row.
			if (m_arrEControls.get(i).getM_objControlStyle().getM_strGrouping().equalsIgnoreCase("2")) {
				Grouping = " clear: both;";
			}
			String strTableColCSS = strColControlCSS;
			// Integer.parseInt throws NumberFormatException when the merge section value is not a
			// number.
			int mergeSection = Integer.parseInt(m_arrEControls.get(i).getM_objControlStyle().getM_strMergeSection());
			String controlType = m_arrEControls.get(i).getControlType();
			//"ButtonWrap" :: N: to make button look like a merged cell, if left side control of merged cell
			// Y: make the button look like other inputcontrols
			boolean buttonWrap = (IFormINIConfiguration.getM_hINIHashMap().get("ButtonWrap") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ButtonWrap")));
			// Recomputes the cell width from how many layout columns the child spans. Example:
			// layout 4 with mergeSection 3 gives col-md-9, three quarters of the row; a span
			// beyond the layout becomes col-md-12, except in layout 12, where spans above 12, like
			// spans below 1, keep the default.
			if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("2")) {
				if (mergeSection > 1) {
					strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
				}
			} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("3")) {
				if (mergeSection == 1) { // 33.33%
					strTableColCSS = "col-md-4 col-sm-6 col-xs-12";
					// Unwrapped single-span buttons keep the same width fraction at sm and xs
					// sizes instead of widening there.
					if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
						strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
					}
				} else if (mergeSection == 2) { // 66.66%
					strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
				} else if (mergeSection >= 3) { // 100%
					strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
				}
			} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("4")) {
				if (mergeSection == 1) { // 25%
					strTableColCSS = "col-md-3 col-sm-6 col-xs-12";
					if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
						strTableColCSS = "col-md-3 col-sm-3 col-xs-3";
					}
				} else if (mergeSection == 2) { // 50%
					strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
				} else if (mergeSection == 3) { // 75%
					strTableColCSS = "col-md-9 col-sm-9 col-xs-9";
				} else if (mergeSection >= 4) { // 100%
					strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
				}
			} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("6")) {
				if (mergeSection == 1) { // 16.66%
					strTableColCSS = "col-md-2 col-sm-4 col-xs-6";
					if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
						strTableColCSS = "col-md-2 col-sm-2 col-xs-2";
					}
				} else if (mergeSection == 2) { // 33.33%
					strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
				} else if (mergeSection == 3) { // 50%
					strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
				} else if (mergeSection == 4) { // 66.66%
					strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
				} else if (mergeSection == 5) { // 83.33%
					strTableColCSS = "col-md-10 col-sm-10 col-xs-10";
				} else if (mergeSection >= 6) {
					strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
				}
			} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("12")) {
				if (mergeSection == 1) {
					strTableColCSS = "col-md-1 col-sm-2 col-xs-4";
					if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
						strTableColCSS = "col-md-1 col-sm-1 col-xs-1";
					}
				} else if (mergeSection == 2) {
					strTableColCSS = "col-md-2 col-sm-2 col-xs-2";
				} else if (mergeSection == 3) {
					strTableColCSS = "col-md-3 col-sm-3 col-xs-3";
				} else if (mergeSection == 4) {
					strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
				} else if (mergeSection == 5) {
					strTableColCSS = "col-md-5 col-sm-5 col-xs-5";
				} else if (mergeSection == 6) {
					strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
				} else if (mergeSection == 7) {
					strTableColCSS = "col-md-7 col-sm-7 col-xs-7";
				} else if (mergeSection == 8) {
					strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
				} else if (mergeSection == 9) {
					strTableColCSS = "col-md-9 col-sm-9 col-xs-9";
				} else if (mergeSection == 10) {
					strTableColCSS = "col-md-10 col-sm-10 col-xs-10";
				} else if (mergeSection == 11) {
					strTableColCSS = "col-md-11 col-sm-11 col-xs-11";
				} else if (mergeSection == 12) {
					strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
				}
			}

			if (m_arrEControls.get(i).getControlType().equalsIgnoreCase("table")) {
				// Tables take the full cell width and get extra top padding.
				Grouping = Grouping + " width: calc(100%);padding-top:7px;";
			}

			// Whatever EControlHelper.getHTML returns for the child's Visible setting is appended
			// to the inline style.
			Grouping = Grouping + EControlHelper.getHTML(m_arrEControls.get(i), "Visible");

			/** Criteria Grouping **/
			groupId = ((EControl) m_arrEControls.get(i)).getM_strGroupId();
			// Criteria grouping runs only off mobile and only when the group map lists this child.
			// The group's first control opens a full-width wrapper div, and the group map's value
			// replaces the cell width, so a value of 4 gives col-md-4 col-sm-4 col-xs-4. For a
			// group A, B, C, the wrapper opens at A and closes after C's content; a control that
			// is both first and last opens and closes it in one pass.
			if (!groupId.equals("") && !objFormDef.isIsMobile()) {
				HashMap<String, String> hmcontrols = (HashMap<String, String>) objFormDef.getObjGroupInfoMap()
						.get(groupId);
				if (hmcontrols != null
						&& (hmcontrols.get(m_arrEControls.get(i).getControlId()) != null)) {
					if (m_arrEControls.get(i).isbGroupFirstCtrl()) {
						if (!objFormDef.isIsMobile()) {
							sb.append("<div class=\"col-md-12 col-sm-12 col-xs-12" + "\" style=\"padding-left:0px;padding-right:0px;\">");
						}
						isGroupClosed = m_arrEControls.get(i).isbGroupLastCtrl();
					} else if (m_arrEControls.get(i).isbGroupLastCtrl()) {
						isGroupClosed = true;
					}
					// column width of the control comes from the group info map
					strTableColCSS = "col-md-" + hmcontrols.get(m_arrEControls.get(i).getControlId()).toString() + " col-sm-"
							+ hmcontrols.get(m_arrEControls.get(i).getControlId()).toString() + " col-xs-"
							+ hmcontrols.get(m_arrEControls.get(i).getControlId()).toString();
				}
			}
			/** Criteria Grouping end **/
			String m_strRemoveMargins = "";
			// Frames lose most side padding when the global section style asks for margins to be
			// removed.
			if (objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins() && m_arrEControls.get(i).getControlType().equals("frame")) {
				m_strRemoveMargins = " padding-left:2px;padding-right:2px;";
			}

			//For Button ShiftColumn feature
			if (m_arrEControls.get(i).getControlType().equalsIgnoreCase("button")) {

				// Buttons with a shift column get a grid offset: in layout 2, shift 1 pushes the
				// cell 3 columns right; in layout 3, shifts 1 and 2 push it 4 and 8 columns. Other
				// combinations use the plain cell.
				if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("2") &&
						m_arrEControls.get(i).getM_objControlStyle().getM_strShiftColumn().equalsIgnoreCase("1"))

				{
					// For buttons Grouping goes into the style attribute; margin removal does not
					// apply to them.
					sb.append("<div class=\"" + strTableColCSS + " col-md-offset-3\" style=\"" + Grouping + "\">");

				} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("3") &&
						m_arrEControls.get(i).getM_objControlStyle().getM_strShiftColumn().equalsIgnoreCase("1")) {
					sb.append("<div class=\"" + strTableColCSS + " col-md-offset-4\" style=\"" + Grouping + "\">");

				} else if (this.getM_objControlStyle().getM_strLayout().equalsIgnoreCase("3") &&
						m_arrEControls.get(i).getM_objControlStyle().getM_strShiftColumn().equalsIgnoreCase("2")) {
					sb.append("<div class=\"" + strTableColCSS + " col-md-offset-8\" style=\"" + Grouping + "\">");

				} else {
					sb.append("<div class=\"" + strTableColCSS + " outerControlDiv\" style=\"" + Grouping + "\">");
				}
				

			} else if (m_arrEControls.get(i).getControlType().equals("EmptyRow")) {
				// Empty rows always span the full row with no inline style, whatever the layout,
				// group width or visibility.
				sb.append("<div class=\"col-md-12 col-sm-12 col-xs-12 outerControlDiv\">");
			} else {
				sb.append("<div class=\"" + strTableColCSS + " outerControlDiv\" style=\"" + Grouping + m_strRemoveMargins + "\">");
			}

			sb.append(m_arrEControls.get(i).getRenderBlock(objFormDef, objIFormSession, objWorkdeskModel));
			// After the last group member two closing tags follow, one for the wrapper opened by
			// the group's first control and one for the cell; resetting the flag stops later
			// controls from closing it again.
			if (isGroupClosed) {
				sb.append("</div>");
				isGroupClosed = false;
			}
			sb.append("</div>");
		}

		return sb;
	}

	private ISectionFormStyle getGlobalStyle() {
		IFormDesigner m_objDesigner = null;

		return null;
	}

	// set style default values here for sheet control
	private void fillDefaultStyle() {
	}

	public HashMap<String, Integer> getM_arrQueueVar() {
		return m_arrQueueVar;
	}

	public void setM_arrQueueVar(HashMap<String, Integer> m_arrQueueVar) {
		this.m_arrQueueVar = m_arrQueueVar;
	}

}
