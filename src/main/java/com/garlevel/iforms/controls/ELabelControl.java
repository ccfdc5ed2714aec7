/*
 * Renders a label form control as HTML and saves and loads its settings as XML and JSON.
 * getRenderBlock works out the label's element id, name attribute, localized caption and shown
 * value from the data class name, the task session or workdesk model, and the control's style. It
 * then writes either a link anchor or a label element. Unless the control is modal, the resolved
 * value is stored back as the control value. appendControlElement writes Style and DataClass
 * children that parseControlElement(Element) reads back. The auto-increment flag gates rendering.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.ILabelFormStyle;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

/**
 * Label-specific state is the auto-increment flag, which gates rendering, and a link flag kept
 * only by its own accessors.
 */
public class ELabelControl extends EControl implements Serializable {
		
	/**
	 * getRenderBlock compares this to N ignoring case. The default N lets the label render; any
	 * other value makes getRenderBlock return an empty builder.
	 */
	private String m_strAutoIncrement = "N";
	
	/**
	 * The caption set here may later be replaced by a localized value during rendering.
	 */
	public ELabelControl() {
		super.setM_strControlType("label");
		super.setM_strControlLabel("Label");
		super.setM_strControlTypeLabel("Label");
		super.setM_strTitle("LABEL");
		fillDefaultStyle();
	}
	
	/**
	 * Read and written only through isLink and setLink. Rendering chooses between anchor and label
	 * from the style's link URL and link mode instead.
	 */
	private boolean isLink = false;

	public boolean isLink() {
		return isLink;
	}

	public void setLink(boolean isLink) {
		this.isLink = isLink;
	}	

	/**
	 * Builds the HTML for one label inside an iform-control div and a row div. Besides returning
	 * markup, it may replace the control caption with a localized one. When the control is not
	 * modal, it also overwrites the stored control value.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel){
		StringBuilder sb = new StringBuilder();
		// Any auto-increment value other than N, in any case, skips everything below and returns
		// an empty builder.
		if ("N".equalsIgnoreCase(m_strAutoIncrement)) {
		sb.append("<div class=\"iform-control");
		// A read-only style of Y adds the readOnlySection class to the outer div.
		if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y"))
		{
			sb.append(" readOnlySection ");
		}
		sb.append("\">"); // iform-control div
		sb.append("<div class=\"row\">");
		String controlName = UUID.randomUUID().toString().substring(0, 8);
		String linkURL = getM_objControlStyle().getM_strLinkURL();
		String link = getM_objControlStyle().getM_strLink();

		// The data class name is dot-separated. Its first segment names the attribute to look up,
		// and further segments reach nested values. For example, File.Field3 splits into File and
		// Field3 and gives the underscored name File_Field3.
		String dataClassName = getM_strDataClassName();
		String[] valueArray = dataClassName.toString().split("\\.");
		String value = "";
		String nameString = dataClassName.replace(".", "_");	
		// ctrlId becomes the element id. It starts as the control id, a non-empty custom id
		// overrides that, and a non-empty underscored data class name overrides both.
		String ctrlId = getM_strControlId();
		
		if (!"".equals(getM_objControlStyle().getM_strCustomControlId())) {
			ctrlId = getM_objControlStyle().getM_strCustomControlId();
		}
		
		if (nameString != null && !"".equals(nameString)) {
			ctrlId = nameString;
		}
		
		// controlId becomes the name attribute and follows its own rule. When
		// useCustomIdAsControlName is Y, only a non-empty custom id replaces the control id.
		// Otherwise, only a non-empty underscored data class name does.
		String controlId = getM_strControlId();
		boolean useCustomIdAsControlName = IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName"));

		if (useCustomIdAsControlName) {
			if (!"".equals(getM_objControlStyle().getM_strCustomControlId())) {
				controlId = getM_objControlStyle().getM_strCustomControlId();
			}
		} else {
			if (nameString != null && !"".equals(nameString)) {
				controlId = nameString;
			}
		}
		
		// update label with locale label
				String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(),
						IFormUtility.escapeStringforHTML(ctrlId));
				// The lookup key is the HTML-escaped element id. A null result keeps the current
				// caption; any other result replaces the caption on this control for good.
				if (localizedValue != null) {
					this.setM_strControlLabel(localizedValue);
				}
						
		// A task form reads the value from the session by the first data class segment. Otherwise
		// the workdesk attribute map is used, but only with a model and outside advanced modal
		// mode. The value stays empty if nothing matches.
		if (IFormUtility.isTaskIForm(objIFormSession)) {
			value = IFormUtility.getTaskFormValue(objIFormSession, objWorkdeskModel, valueArray[0]);
		} else {
			if (objWorkdeskModel != null && isM_bAdvancedModal() == false) {
				WorkdeskAttribute workdeskAttribute = ((WorkdeskAttribute) objWorkdeskModel.getAttributeMap()
						.get(valueArray[0]));
				if (workdeskAttribute != null) {
					// Multi-segment names are resolved through the inherited parseValue, passing
					// the full segment count.
					if (valueArray.length > 1) {
						value = parseValue(workdeskAttribute, valueArray, valueArray.length);
					} else {
						value = workdeskAttribute.getValue();
					}
				}

			}
		}
		// In advanced modal mode, with a nested name and a row map, the listview row member
		// attribute supplies the value. A missing attribute leaves the earlier value in place.
		if (isM_bAdvancedModal() && valueArray.length > 1 && objIFormSession.getAdvancedListviewRowMap() != null) {
			WorkdeskAttribute workdeskAttribute =
					IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
			if (workdeskAttribute != null) {
				value = workdeskAttribute.getValue();
			}
		}
		
		// A modal control shows its stored value and ignores the one just resolved. Otherwise the
		// resolved value, even if empty, overwrites the stored value.
		if (super.isM_bModal()) {
			value = this.getM_strControlValue();

		} else {
			this.setM_strControlValue(value);

		}

		// Table control class specification
		String tabelControlClass = "";
		// Modal controls get the extra tableControl class on the anchor or label.
		if (this.isM_bModal()) {
			tabelControlClass = " tableControl";
		}

		// A non-empty link URL renders an anchor that opens the URL in a new tab; an empty URL
		// renders a label element.
		if (!"".equals(linkURL)) {
			sb.append("<a class=\"control-label labelStyle col-sm-12 col-xs-12" + tabelControlClass + "\"");
			if (this.getM_strControlColName() != null && !this.getM_strControlColName().equals("")) {
				sb.append(" labelName=\"" + IFormUtility.escapeStringforHTML(this.getM_strControlColName()) + "\"");
			}
			sb.append(" dataClass=\"" + IFormUtility.escapeStringforHTML(dataClassName) + "\" datatype=\"label\" ");
			sb.append("target=\"_blank\" href=\"" + IFormUtility.escapeStringforHTML(String.valueOf(linkURL)) + "\"" + " style=\""
					+ EControlHelper.getHTML(this, "FontSize") + EControlHelper.getHTML(this, "FontWeight")
					+ EControlHelper.getHTML(this, "TextAlignment") + EControlHelper.getHTML(this, "FontStyle")
					+ EControlHelper.getHTML(this, "FontFamily") + EControlHelper.getHTML(this, "BackColor")
					+ EControlHelper.getHTML(this, "LabelFontColor") + EControlHelper.getHTML(this, "Visible")
					+ EControlHelper.getHTML(this, "Link"));
			if ("".equals(EControlHelper.getHTML(this, "LabelFontColor")))
				sb.append("color:#0000ff !important;"); // Setting the label
			// color as blue if
			// color attribute is
			// not defined in the
			// form.
			sb.append("\" id=\"" + IFormUtility.escapeStringforHTML(ctrlId) + "\">");
			// The text shown is the resolved value, falling back to the caption when the value is
			// empty. Both are HTML-escaped.
			if ("".equals(value)) {
				sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));
			} else {
				sb.append(IFormUtility.escapeStringforHTML(value));
			}
			sb.append("</a>");
		} else {
			// With subsection Y, the label sits inside an h4 header and drops the full-width
			// column classes.
			if ("Y".equals(this.getM_objControlStyle().getM_strLabelAsSubSection())) {
				sb.append("<h4 class=\"SubsectionHeader\">");
			}
			sb.append("<label class=\"control-label labelStyle");
			if (!"Y".equals(this.getM_objControlStyle().getM_strLabelAsSubSection())) {
				sb.append(" col-sm-12 col-xs-12");
			}
			sb.append(tabelControlClass + "\"");
			sb.append("style=\"margin-bottom:0px;" + EControlHelper.getHTML(this, "FontSize")
					+ EControlHelper.getHTML(this, "FontWeight") + EControlHelper.getHTML(this, "TextAlignment")
					+ EControlHelper.getHTML(this, "FontStyle") + EControlHelper.getHTML(this, "FontFamily")
					+ EControlHelper.getHTML(this, "BackColor") + EControlHelper.getHTML(this, "LabelFontColor")
					+ EControlHelper.getHTML(this, "Visible"));
			// Link mode 2 makes the label clickable. It adds the link style, the blue default
			// colour and an onclick calling clickLabelLink with the element id. The id is escaped
			// for JavaScript first and then for HTML, because the browser decodes the attribute
			// before running the script.
			if (link.equals("2")) {
				sb.append(EControlHelper.getHTML(this, "Link"));
				if ("".equals(EControlHelper.getHTML(this, "LabelFontColor")))
					sb.append("color:#0000ff !important;"); // Setting the label
				// color as blue if
				// color attribute is
				// not defined in the
				// form.
				sb.append("\" onclick=\"clickLabelLink('" + IFormUtility.escapeStringforHTML(escapeJsString(ctrlId)) + "')\"");
			}else {
				// Other link modes only close the style attribute.
				sb.append("\"");
			}
			// The id attribute uses ctrlId while name uses controlId, so they can differ. For
			// example, with the setting at Y, no custom id and a control id of C12, a data class
			// File.Field3 gives id File_Field3 and name C12.
			sb.append(" id=\"" + IFormUtility.escapeStringforHTML(ctrlId) + "\"");
			sb.append(" name=\"" + IFormUtility.escapeStringforHTML(controlId) + "\"");
			if (this.getM_strControlColName() != null && !this.getM_strControlColName().equals("")) {
				sb.append(" labelName=\"" + IFormUtility.escapeStringforHTML(this.getM_strControlColName()) + "\"");
			}
			sb.append(" dataClass=\"" + IFormUtility.escapeStringforHTML(dataClassName) + "\" datatype=\"label\" ");
			sb.append(">");		
			if ("".equals(value)) {
				sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));
			} else {
				sb.append(IFormUtility.escapeStringforHTML(value));
			}
			sb.append("</label>");
			// Closes the h4 opened above under the same subsection test.
			if("Y".equals(this.getM_objControlStyle().getM_strLabelAsSubSection())){
				sb.append("</h4>");
			}
		}		
		sb.append("</div>"); // row div
		sb.append("</div>");
		}		
		return sb;
	}	

	private static String escapeJsString(String input) {
		if (input == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(input.length());
		for (char c : input.toCharArray()) {
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '\'': out.append("\\'"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\u003c"); break;
			case '>': out.append("\\u003e"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public String getControlType() {
		return "label";
	}

	/**
	 * Serialises the label as a Control element carrying the inherited attributes, then Style and
	 * DataClass children, and appends it to parent.
	 */
	@Override
	public void appendControlElement(Element parent) {
		Element control = new Element("Control");
		super.appendControlElement(control);
		// Called on the style before any of its values are read below, so moving it after the
		// reads would change what gets written.
		IFormUtility.setStyleProperties(this.getM_objControlStyle(), "label");

		String fontsize = this.getM_objControlStyle().getM_strFontSize();
		String fontstyle = this.getM_objControlStyle().getM_strFontstyle();
		String fontWeight = this.getM_objControlStyle().getM_strFontWeight();
		String fontColor = this.getM_objControlStyle().getM_strFontColor();
		String fontFamily = this.getM_objControlStyle().getM_strFontFamily();
		String backColor = this.getM_objControlStyle().getM_strBackColor();
		String link = this.getM_objControlStyle().getM_strLinkURL();
		String textAlignment = this.getM_objControlStyle().getM_strTextAlignment();
		// A null alignment is saved as an empty attribute, so TextAlignment is always present.
		if (textAlignment == null) {
			textAlignment = "";
		}

		Element style = new Element("Style");
		style.addAttribute(new Attribute("Mandatory", String.valueOf(this.getM_objControlStyle().getM_strMandatory())));
		style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
		style.addAttribute(new Attribute("ReadOnly", String.valueOf(this.getM_objControlStyle().getM_strReadOnly())));
		style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));
		// The font and colour values are written only when set; parsing reads a missing one as null.
		if (fontsize != null) {
			style.addAttribute(new Attribute("FontSize", fontsize));
		}
		if (fontstyle != null) {
			style.addAttribute(new Attribute("FontStyle", fontstyle));
		}
		if (fontWeight != null) {
			style.addAttribute(new Attribute("FontWeight", fontWeight));
		}
		if (fontColor != null) {
			style.addAttribute(new Attribute("FontColor", fontColor));
		}
		if (fontFamily != null) {
			style.addAttribute(new Attribute("FontFamily", fontFamily));
		}
		if (backColor != null) {
			style.addAttribute(new Attribute("BackColor", backColor));
		}
		style.addAttribute(new Attribute("TextAlignment", textAlignment));

		if (this.getM_objControlStyle().getM_strMergeSection() != null) {
			style.addAttribute(new Attribute("MergeSection", this.getM_objControlStyle().getM_strMergeSection()));
		}

		if (this.getM_objControlStyle().getM_strGrouping() != null) {
			style.addAttribute(new Attribute("Grouping", this.getM_objControlStyle().getM_strGrouping()));
		}

		// LinkURL and Link are written unconditionally, so parsing always finds both attributes.
		style.addAttribute(new Attribute("LinkURL", String.valueOf(link)));
		style.addAttribute(new Attribute("Link", String.valueOf(this.getM_objControlStyle().getM_strLink())));

		// SubSection is always written, defaulting to N when unset.
		if (this.getM_objControlStyle().getM_strLabelAsSubSection() != null) {
			style.addAttribute(new Attribute("SubSection", this.getM_objControlStyle().getM_strLabelAsSubSection()));
		}else {
			style.addAttribute(new Attribute("SubSection", "N"));		
		}

		if (this.getM_objControlStyle().getM_strCustomControlId() != null) {
			style.addAttribute(new Attribute("CustomId", this.getM_objControlStyle().getM_strCustomControlId()));
		}
		if (this.getM_objControlStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(new Attribute("CombinedFontWeight", getM_objControlStyle().getM_strCombinedFontWeight()));
		}
		control.appendChild(style);
		// DataClass xml.
		// <DataClass Name="File.Field3" />
		Element dataClass = new Element("DataClass");
		// The name is saved exactly as held, so a name rewritten from AssociateQueueVariable
		// during parsing is saved in its rewritten form.
		dataClass.addAttribute(new Attribute("Name", this.getM_strDataClassName()));
		control.appendChild(dataClass);

		parent.appendChild(control);

	}

	/**
	 * Reads back the Style and DataClass children written by appendControlElement. XOM returns
	 * null for an absent attribute, so missing font and colour values become null. Missing
	 * Grouping and MergeSection default to 1, and a missing CustomId becomes an empty string.
	 */
	@Override
	public void parseControlElement(Element e) {
		super.parseControlElement(e);
		Element style = e.getFirstChildElement("Style");
		this.getM_objControlStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
		this.getM_objControlStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
		this.getM_objControlStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
		this.getM_objControlStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
		this.getM_objControlStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
		this.getM_objControlStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
		this.getM_objControlStyle().setM_strEnable(style.getAttributeValue("Enable"));
		this.getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
		this.getM_objControlStyle().setM_strReadOnly(style.getAttributeValue("ReadOnly"));
		this.getM_objControlStyle().setM_strMandatory(style.getAttributeValue("Mandatory"));
		if (style.getAttributeValue("Grouping") != null) {
			this.getM_objControlStyle().setM_strGrouping(style.getAttributeValue("Grouping"));
		} else {
			this.getM_objControlStyle().setM_strGrouping("1");
		}
		if (style.getAttributeValue("MergeSection") != null) {
			this.getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
		} else {
			this.getM_objControlStyle().setM_strMergeSection("1");
		}

		this.getM_objControlStyle().setM_strTextAlignment(style.getAttributeValue("TextAlignment"));
		this.getM_objControlStyle().setM_strLinkURL(style.getAttributeValue("LinkURL"));
		this.getM_objControlStyle().setM_strLink(style.getAttributeValue("Link"));
		// An absent SubSection leaves the current setting unchanged rather than clearing it;
		// CombinedFontWeight behaves the same way.
		if (style.getAttributeValue("SubSection") != null) {
			this.getM_objControlStyle().setM_strLabelAsSubSection(style.getAttributeValue("SubSection"));
		}
		if(style.getAttribute("CustomId") != null) {
			this.getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		} else {
			this.getM_objControlStyle().setM_strCustomControlId("");
		}
		if (style.getAttribute("CombinedFontWeight") != null) {
			this.getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
		}
		
		// DataClass xml.
		// <DataClass Name="File.Field3" />
		Element dataClass = e.getFirstChildElement("DataClass");

		// dataClassName is recomputed with the queue variable prefix ("Q.Field3" from
		// "File.Field3" with Q) and bound to the control.
		if (e.getAttribute("AssociateQueueVariable") != null) {
			// Only the part before the first dot is replaced, so File.A.B with Q gives Q.A.B, and
			// a name without a dot is kept unchanged. Without the attribute, this method does not
			// set the data class name at all.
			String assocVar = e.getAttributeValue("AssociateQueueVariable");
			String dataClassName = dataClass.getAttributeValue("Name");
			if (dataClassName.indexOf(".") != -1) {
				dataClassName = (assocVar + "." + dataClassName.substring(dataClassName.indexOf(".") + 1,
						dataClassName.length()));
			}
			this.setM_strDataClassName(dataClassName);
		}		
	}
	
		/**
		 * Sets the control id from the element's ControlId attribute with surrounding spaces
		 * trimmed, so " C12 " becomes C12. The attribute must be present because its value is
		 * trimmed.
		 */
		public void updateControlID(Element e){
		
		Element style = e.getFirstChildElement("Style");
		this.setM_strControlId(e.getAttributeValue("ControlId").trim());
	}

	private ILabelFormStyle getGlobalStyle() {

		IFormDesigner m_objDesigner = null;
		return null;
	}

	private void fillDefaultStyle() {
		
	}

	/**
	 * Resolves a nested value from an advanced listview map by building hyphen-joined keys; each
	 * call appends a segment to valueArray[0], changing the caller's array. Trace for A, B, C with
	 * length 3: index 3-3+1=1 gives key A-B. If found, length drops to 2 and the call recurses
	 * into that attribute's map with key A-B-C. Length then drops to 1 and that attribute's ORG
	 * value is returned. Any missing key yields an empty string.
	 */
	public String parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
		String value = "";
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];

		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
		if (attribute != null) {
			length = length - 1;
			if (length <= 1) {
				value = attribute.getORGValue();
				return value;
			} else {
				value = parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
			}
		}

		return value;
	}

public String getM_strAutoIncrement() {
		return m_strAutoIncrement;
	}

	public void setM_strAutoIncrement(String m_strAutoIncrement) {
		this.m_strAutoIncrement = m_strAutoIncrement;
	}

	/**
	 * Runs after the superclass JSON parsing. With a style object, CustomId is stored in its
	 * string form, so a number 42 becomes "42", and a missing CustomId becomes an empty string.
	 * Without a style object, the custom id is left as it was.
	 */
	@Override
	public void parseControlElement(JSONObject frameObject) {
		super.parseControlElement(frameObject);
		if (frameObject.get("style") != null) {
			JSONObject frameStyle = (JSONObject) frameObject.get("style");
			if (frameStyle.get("CustomId") != null) {
				getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			} else {
				getM_objControlStyle().setM_strCustomControlId("");
			}
		}
	}
}
