/*
 * Renders a form checkbox control as an HTML fragment and converts its definition to and from XML
 * and JSON. getRenderBlock resolves the checked value from a task form, the workdesk attribute map
 * or an advanced list view row, and stores that value on the control unless the control sits in a
 * modal table. It then writes a wrapper div, the input with its inline change handler, an optional
 * styled label element, a caption span and a hidden mandatory message. The parseWIValue and
 * parseAdvancedListviewValue helpers walk nested attribute maps whose keys are data class segments
 * joined with dashes. appendControlElement and parseControlElement(Element) write and read the
 * same Style attribute names, and the reader fills in defaults for absent ones. Rendering also
 * changes the control's own state (its stored value, localized label and enable flag), so later
 * renders and serialization see those changes.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.base.IFormDBLinkingInfo;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONArray;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ResourceBundle;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

@SuppressWarnings("serial")
public class ECheckBoxControl extends EControl implements Serializable {

	/**
	 * Sets the inherited type to "checkbox", the same value getControlType returns, plus the
	 * default label and title text that parsing or localization can later replace.
	 */
	public ECheckBoxControl() {

		super.setM_strControlType("checkbox");
		super.setM_strControlLabel("Checkbox");
		super.setM_strControlTypeLabel("Checkbox");
		super.setM_strTitle("CHECKBOX");

		fillDefaultStyle();
	}

	/**
	 * Builds the markup in one pass, so the order of appends matters. The input's onchange
	 * attribute opens at the ctrOnchangeHandler call and stays open until the closing quote after
	 * the event scripts, so every script piece written inside it uses single quotes.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
			WorkdeskModel objWorkdeskModel) {
		StringBuilder sb = new StringBuilder();

		String strColLabelCSS = "col-sm-12";
		String strColControlCSS = "col-sm-12";
		if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout()) {
		} else {
		}
		String controlStyle = "Style1";
		// The control's own checkbox style wins, and an empty value falls back to the form-wide
		// checkbox style. Only "Style1" and "Style2" get a styled wrapper class and a label
		// element below.
		if (this.getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase("")) {
			controlStyle = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox();
		} else {
			controlStyle = this.getM_objControlStyle().getM_strControlStyle();
		}
		String listviewControlClass = "";
		// When both flags are set, the advanced list view class replaces the modal one because it
		// is assigned second.
		if (super.isM_bModal()) {
			listviewControlClass = " tableControlDiv ";
		}
		if (isM_bAdvancedModal()) {
			listviewControlClass = " advancedListviewControlDiv ";
		}
		sb.append("<div class=\"iform-control form-group errorMessageHoverDiv ");
		// ReadOnlyStyle "Y" marks the whole group read-only here and also adds disabled to the
		// input further down.
		if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			sb.append(" readOnlySection ");
		}
		sb.append(listviewControlClass).append("\" style=\"").append(EControlHelper.getHTML(this, "Visible"));
		// Vertical alignment "2" pushes the control down 12px and "3" pushes it down 24px. Any
		// other value, including "1", adds no margin.
		if (this.getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("2")) {
			sb.append("margin-top :12px;");
		} else if (this.getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("3")) {
			sb.append("margin-top :24px;");
		}
		sb.append("\">");
		// Random eight-character token, used only as the caption span's for attribute, so it
		// differs on every render.
		String uuid = UUID.randomUUID().toString().substring(0, 8);
		String value = "";
		String dataClassName = getM_strDataClassName();
		// Splits the data class into segments, e.g. "Order.Item.Flag" gives
		// ["Order","Item","Flag"], and the first segment is the top-level attribute key. An empty
		// data class name yields a one-element array holding "".
		String[] valueArray = dataClassName.toString().split("\\.");
		// On task forms the value comes from the task form data by the top-level key only, and
		// nested segments are not walked on this path.
		if (IFormUtility.isTaskIForm(objIFormSession)) {
			value = IFormUtility.getTaskFormValue(objIFormSession, objWorkdeskModel, valueArray[0]);

		} else {
			// The workdesk lookup is skipped for advanced list view controls, whose value comes
			// from the row map below. Without a workdesk model the value stays empty.
			if (objWorkdeskModel != null && !isM_bAdvancedModal()) {
				WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);

				if (workdeskAttribute != null) {
					if (valueArray.length > 1) {
						// parseWIValue descends one map level per extra segment and rewrites
						// valueArray[0] in place into the joined key. The original value "1" or
						// "0" is turned into "true" or "false" on the shared attribute object
						// itself, because Boolean.valueOf below treats only "true" as checked.
						WorkdeskAttribute chkAttr = this.parseWIValue(workdeskAttribute, valueArray, valueArray.length);
						if (chkAttr != null && "1".equals(chkAttr.getORGValue())) {
							chkAttr.setValue("true");
						} else if (chkAttr != null && "0".equals(chkAttr.getORGValue())) {
							chkAttr.setValue("false");
						}
						if (chkAttr != null) {
							value = chkAttr.getValue();
						}
					} else
						value = workdeskAttribute.getValue();
				}
			}
		}

		// Advanced list view rows need a nested data class. Here the member attribute's current
		// value, not its original value, is normalized from 1/0 to true/false, and it overrides
		// anything found earlier.
		if (isM_bAdvancedModal()) {
			if (valueArray.length > 1 && objIFormSession.getAdvancedListviewRowMap() != null) {
				WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
				if (workdeskAttribute != null) {
					if ("1".equals(workdeskAttribute.getValue())) {
						workdeskAttribute.setValue("true");
					} else if ("0".equals(workdeskAttribute.getValue())) {
						workdeskAttribute.setValue("false");
					}
					value = workdeskAttribute.getValue();
				}
			}
		}

		// In a modal table, the value the control already holds wins over everything resolved
		// above. Otherwise the resolved value is saved on the control, so later reads see what was
		// rendered.
		if (isM_bModal()) {
			value = getM_strControlValue();
		} else {
			this.setM_strControlValue(value);
		}

		String nameString = dataClassName.replace(".", "_");

		// The element id starts as the control id, is replaced by a non-empty custom id, and then
		// by the underscored data class name whenever one exists. So the custom id only shows when
		// the data class name is empty. Example: "Order.Flag" gives the id "Order_Flag".
		String ctrlId = getM_strControlId();
		if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId())) {
			ctrlId = this.getM_objControlStyle().getM_strCustomControlId();
		}

		if (nameString != null && !"".equals(nameString))
			ctrlId = nameString;

		String controlId = getM_strControlId();
		// The name attribute follows a separate rule, chosen by the INI setting
		// useCustomIdAsControlName. A missing setting counts as off.
		boolean useCustomIdAsControlName = (IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName")));

		if (useCustomIdAsControlName) {
			// For checkbox and radio ctrl the control id and control name will
			// be same so we set the id as custom id
			if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId())) {
				controlId = this.getM_objControlStyle().getM_strCustomControlId();
			}
		} else {
			// With the setting off, a non-empty data class name becomes the name, which is the
			// same string used for the id.
			if (nameString != null && !"".equals(nameString))
				controlId = nameString;
		}

		// Localized text, looked up by form alias and element id, replaces the label permanently
		// on this control. A null result keeps the current label.
		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
		if(localizedValue!=null)
		{
			setM_strControlLabel(localizedValue);

		}
		sb.append("<div class=\" controls ");
		if (controlStyle.equals("Style1"))
			sb.append("squaredTwo ");
		else if (controlStyle.equals("Style2"))
			sb.append("squaredOne ");

		sb.append("");

		// The LEFT entry of the ifgen bundle for the form's locale gives the side used for
		// floating the box and for the caption's padding, so that side comes from locale resources
		// rather than code.
		ResourceBundle ifgen = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
		sb.append("\" style=\"float:" + ifgen.getString("LEFT") + ";padding-left:0px;margin-top:0px; \">");

		String selectedCheckBox = "";
		// Boolean.valueOf is true only for "true" in any letter case, so "1", "yes", an empty
		// string or null leave the box unchecked.
		if (Boolean.valueOf(value))
			selectedCheckBox = "checked ";

		// Workdesk mode "R" disables the control by writing "false" into its style. That value
		// feeds the Enable markup and the grey label background below, and it stays set on the
		// control afterwards.
		if ((objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R"))) {
			this.getM_objControlStyle().setM_strEnable("false");
		}

		// The name uses controlId from the INI rule above, while the id uses ctrlId. Both equal
		// the underscored data class name when the setting is off and that name is non-empty.
		sb.append("<input datatype=\"checkbox\" type=\"checkbox\"  name=\"").append(controlId).append("\"");

		// validateMandatoryDisable
		if ("Y".equals(this.getM_objControlStyle().getM_strValidMandatory())) {
			sb.append(" ismandatorydisable=\"" + this.getM_objControlStyle().getM_strValidMandatory() + "\"");
		}

		// The value attribute is HTML-escaped, while dataClass carries the dotted class name as it
		// is.
		sb.append("id=\"").append(ctrlId).append("\" value=\"").append(value == null ? null : IFormUtility.escapeStringforHTML(value)).append("\" ").append(selectedCheckBox).append(" dataClass=\"").append(dataClassName).append("\" ");

		// A control in both modal and advanced list view modes gets " tableControl
		// advancedListviewControl", since the advanced suffix is appended to the modal class. An
		// advanced-only control gets "control-class advancedListviewControl".
		String tabelControlClass = "control-class";
		if (isM_bModal()) {
			tabelControlClass = " tableControl";

		}
		if (isM_bAdvancedModal()) {
			tabelControlClass = tabelControlClass + (" advancedListviewControl");
		}

		sb.append(" class=\"").append(tabelControlClass).append("\"");
		sb.append(" style=\"");
		sb.append("margin-bottom:0px;");
		sb.append("\"");

		if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			sb.append(" disabled");
		}

		// labelName is written only for a non-empty column name, and it is escaped like the other
		// text attributes.
		if (getM_strControlColName() != null && !getM_strControlColName().equals("")) {
			sb.append(" labelName=\"").append(IFormUtility.escapeStringforHTML(getM_strControlColName())).append("\"");
		}
		// A click hides the native input through opacity, and focus and blur further down toggle
		// it again.
		sb.append(" onclick=\"this.style.opacity=0.0;\" ").append("onchange=\"ctrOnchangeHandler(this,1);");

		// Event Handling Start

		StringBuilder customActionStringBuilder = new StringBuilder();
		boolean webService = false;
		JSONArray commmandDataArray = new JSONArray();
		JSONArray DBLinkingArray = new JSONArray();
		boolean customWebService = false;
		boolean DBLinking = false;
		// Scans the event list for Click events and skips all other types. From the Click event it
		// collects command data, web-service flags, DB linking entries, an optional server call
		// and an optional custom JavaScript function.
		for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
			 if
			(!(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click"))) {
				 continue;
				 }
			
			// A command is sent only when command data was marked as added and the command is
			// neither empty nor "None" in any letter case.
			if (this
					.getM_objControlEvent()
					.getM_arrIFormEventInfo()
					.get(i)
					.isM_bCommandDataAdded()
					&& !this.getM_objControlEvent().getM_arrIFormEventInfo()
							.get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo()
									.get(i).getM_strCommand().equalsIgnoreCase("None")) {
				JSONObject eventObject = new JSONObject();
				eventObject.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
						.getM_strEventType());
				eventObject.put("command", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
				commmandDataArray.add(eventObject);
			}

			// Only the fact that web services exist is recorded; the list itself is not written
			// into the markup.
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null
					&& this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0){
				webService = true;
			}
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
				customWebService = true;
			}
			// Each DB linking entry becomes {event, index, controls}, where index is the entry's
			// position in the event's list. For example, two entries give indexes 0 and 1.
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo()  != null&&
						 this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							JSONObject temp = new JSONObject();
							temp.put("event","Click");
							temp.put("index", j);
							temp.put("controls",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							DBLinkingArray.add(temp);
						}
						DBLinking = true;
					}

			// Server events post through makeAjaxCall with the plain control id, not the
			// data-class-based element id that DB linking uses.
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
				customActionStringBuilder.append("makeAjaxCall(").append("'").append(getM_strControlId()).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType())
						.append("');");
			}
			// The custom function runs only if the page defines it on window, and it receives the
			// input and the event.
			if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
				customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){")
						.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
			}
			// only the first Click event is rendered
			i=this.getM_objControlEvent().getM_arrIFormEventInfo().size();
		}
		// The generated handler runs in this order: server call, custom function, command, web
		// service, DB linking, custom web service.
		sb.append(customActionStringBuilder.toString());
		// URLEncoder.encode with a charset name declares UnsupportedEncodingException, which is
		// why these calls sit in a try block.
		try {
			if (commmandDataArray.size() > 0) {
				// The JSON is percent-encoded so its double quotes cannot end the onchange
				// attribute or its single-quoted script string. Each "+" that stands for a space
				// becomes %20, and parentheses, slash and colon are put back as literal
				// characters. Example: a command value "A B" has its quotes encoded as %22 and its
				// space as %20.
				sb.append("executeCommand(event,this,").append("'")
						.append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29",")").replace("%2F", "/").replace("%3A", ":")).append("');");
			}
			if (webService) {
				// Only this call first checks that the page defines its function. executeCommand,
				// executeDBLinking and executeCustomWebService are called directly.
				sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Click").append("');}");
			}
			if(DBLinking){
				sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
						.append("');");
			}
			if(customWebService) {
				sb.append("executeCustomWebService(this,event,'").append("Click").append("');");
		}
		} catch (Exception e) {

		}
		// Event Handling End
		sb.append("\" ");
		// Focus shows the input at 0.9 opacity and blur hides it again. The Enable and Mandatory
		// markup is written just before the input tag closes.
		sb.append("onfocus='this.style.opacity=0.9;' onblur='this.style.opacity=0.0;' ");
		sb.append(EControlHelper.getHTML(this, "Enable")).append(EControlHelper.getHTML(this, "Mandatory")).append(">");
		// The label element is written only for Style1 and Style2. For other styles no label is
		// written.
		if (controlStyle.equals("Style1") || controlStyle.equals("Style2")) {
			sb.append("<label for=\"");

		sb.append(ctrlId).append("\"");
		sb.append(" style=\"");

		// A disabled control gets a grey background on its styled box.
		if ("false".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())) {
			sb.append(" background-color:lightgrey; ");
		}
		sb.append("\"></label>");
		}

		// LABEL
		sb.append("</div>");
		// The caption span's id is the element id plus "_label". Modal controls take the column
		// tooltip as the title, and all others take the style tooltip.
		sb.append("<span id=\"").append("" + ctrlId + "_label");
		if (isM_bModal())
			sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
		else
			sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strTooltip())).append("\" ");

		sb.append(" style=\"padding-" + ifgen.getString("LEFT") + ":7px; word-break:break-word;  ");

		sb.append(EControlHelper.getHTML(this, "FontWeight")).append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily")).append(EControlHelper.getHTML(this, "BackColor"))
				.append(EControlHelper.getHTML(this, "FontColor")).append(EControlHelper.getHTML(this, "Visible")).append(EControlHelper.getHTML(this, "FontSize"));

		// The font size falls back to the form-wide size when empty. It must parse as an integer,
		// or Integer.parseInt below throws NumberFormatException.
		String fontSize = this.getM_objControlStyle().getM_strFontSize();

		if (fontSize.equalsIgnoreCase(""))
			fontSize = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize();

		int top = 7;
		sb.append("border:0px;");

		// Sizes above 7 make seven minus the size negative, e.g. 12 gives -5, which adds relative
		// positioning. Sizes up to 7 leave it out.
		if (top - Integer.parseInt(fontSize) < 0) {
			sb.append(" position:relative;\"");
		}

		sb.append("\" class=\"inputLabelStyle ");
		if (controlStyle.equals("Style1") || controlStyle.equals("Style2"))
			sb.append("checkbox-label");

		// mandatoryLabel is added only when Mandatory is "true" and ReadOnlyStyle is "N" (either
		// letter case). An empty ReadOnlyStyle therefore gets no mandatory marker.
		sb.append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle())?" mandatoryLabel ":" ").append(" ").append("").append("\" for =\"").append(uuid).append("\"  >").append(IFormUtility.escapeStringforHTML(getM_strControlLabel())).append(" </span>");

		// MANDATORY MSG
		sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=\"").append(ctrlId).append("_msg\"");
		// The message div is written with display:none, and its id is the element id plus "_msg".
		sb.append(" style=\"display:none;margin-top:10px\">").append(EControlHelper.getHTML(this, "ValidationMessage")).append("</div>");

		sb.append("</div>");

		// A section background other than "ffffff" injects a head style that colors checked
		// squaredTwo (Style1) boxes with the theme color. Each render of such a control appends
		// another style element.
		if (!objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor().equals("ffffff")) {
			sb.append("<script>");

			sb.append("$('<style>.squaredTwo input[type=checkbox]:checked + label{background-color:#"
					+ objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor() + " !important;}"
					+ "</style>').appendTo('head')");

			sb.append("</script>");
		}

		return sb;
	}

	/**
	 * Resolves a nested attribute by joining segments into keys. With ["Order","Item","Flag"] and
	 * length 3, it looks up "Order-Item" in the top attribute's map, then "Order-Item-Flag" in
	 * that attribute's map, and returns the result. It returns null as soon as a key is missing.
	 * valueArray[0] is overwritten with the joined key, so the caller's array changes, and length
	 * must start at valueArray.length.
	 */
	@SuppressWarnings("unchecked")
	public WorkdeskAttribute parseWIValue(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length) {
		WiAttribHashMap attribArray = null;
		WorkdeskAttribute attribute = null;
		attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
		// valueArray.length - length + 1 picks the next unused segment: index 1 on the first call
		// and index 2 on the second.
		valueArray[0] = valueArray[0] + "-" + (valueArray[valueArray.length - length + 1]);
		attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
		if (attribute != null) {
			if (--length > 1)
				return parseWIValue(attribute, valueArray, length);
			else
				return attribute;
		} else
			return attribute;
	}

	/**
	 * Follows the same key walk as parseWIValue, but starts from a map and casts each found
	 * attribute's value to the next map. It returns null when a key is missing and changes
	 * valueArray[0] the same way.
	 */
	public WorkdeskAttribute parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
		WorkdeskAttribute attribute = null;
		valueArray[0] = valueArray[0] + "-" + (valueArray[valueArray.length - length + 1]);
		attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
		if (attribute != null) {
			if (--length > 1)
				return parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
			else
				return attribute;
		} else
			return attribute;
	}

	/**
	 * Walks the same joined keys and writes attrValue to the leaf attribute, marking it modified
	 * with "Y". There is no null check, so every level must exist or a NullPointerException is
	 * thrown.
	 */
	@SuppressWarnings("unchecked")
	public void parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length, String attrValue) {
		WorkdeskAttribute attribute = null;
		valueArray[0] = valueArray[0] + "-" + (valueArray[valueArray.length - length + 1]);
		attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);

		if (--length > 1)
			parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length, attrValue);
		else {
			attribute.setValue(attrValue);
			attribute.setModifiedFlag("Y");

		}
	}

	@Override
	public String getControlType() {
		// Matches the type string set in the constructor.
		return "checkbox";
	}

	/**
	 * Serializes the control as a Control element. The superclass writes the common parts, then
	 * Style, Event and DataClass children are added, and the Control element is attached to parent
	 * last.
	 */
	@Override
	public void appendControlElement(Element parent) {
		Element control = new Element("Control");
		super.appendControlElement(control);

		// This runs before the locals below capture the style fields, so anything it sets is what
		// gets written.
		IFormUtility.setStyleProperties(this.getM_objControlStyle(), "checkbox");

		String fontSize = this.getM_objControlStyle().getM_strFontSize();
		String fontStyle = this.getM_objControlStyle().getM_strFontstyle();
		String fontWeight = this.getM_objControlStyle().getM_strFontWeight();
		String fontColor = this.getM_objControlStyle().getM_strFontColor();
		String fontFamily = this.getM_objControlStyle().getM_strFontFamily();
		String backColor = this.getM_objControlStyle().getM_strBackColor();
		String borderColor = this.getM_objControlStyle().getM_strBorderColor();
		String borderWidth = this.getM_objControlStyle().getM_strBorderWidth();
		String controlStyle = this.getM_objControlStyle().getM_strControlStyle();
		Element style = new Element("Style");
		// These six attributes, and BorderColor, BorderWidth and ControlStyle below, are written
		// only when a global style with that field exists. A value equal to the global one is
		// written as an empty string.
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontstyle() != null)
			style.addAttribute(new Attribute("FontStyle", (fontStyle.equals(this.getGlobalStyle().getM_strFontstyle())) ? "" : fontStyle));
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontWeight() != null)
			style.addAttribute(new Attribute("FontWeight", (fontWeight.equals(this.getGlobalStyle().getM_strFontWeight())) ? "" : fontWeight));
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontSize() != null)
			style.addAttribute(new Attribute("FontSize", (fontSize.equals(this.getGlobalStyle().getM_strFontSize())) ? "" : fontSize));
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontColor() != null)
			style.addAttribute(new Attribute("FontColor", (fontColor.equals(this.getGlobalStyle().getM_strFontColor())) ? "" : fontColor));
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strBackColor() != null)
			style.addAttribute(new Attribute("BackColor", (backColor.equals(this.getGlobalStyle().getM_strBackColor())) ? "" : backColor));
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontFamily() != null)
			style.addAttribute(new Attribute("FontFamily", (fontFamily.equals(this.getGlobalStyle().getM_strFontFamily())) ? "" : fontFamily));
		// These are always written. For a null field, String.valueOf writes the text "null", which
		// parseControlElement then reads back as that text.
		style.addAttribute(new Attribute("Mandatory", String.valueOf(this.getM_objControlStyle().getM_strMandatory())));
		style.addAttribute(new Attribute("ValidationMessage", String.valueOf(this.getM_objControlStyle().getM_strMsg())));
		style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
		style.addAttribute(new Attribute("ReadOnly", String.valueOf(this.getM_objControlStyle().getM_strReadOnly())));
		style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));
		style.addAttribute(new Attribute("VerticalAlignment", String.valueOf(this.getM_objControlStyle().getM_strVerticalAlignment())));

		if (this.getM_objControlStyle().getM_strBorderColor() != null && this.getGlobalStyle() != null && this.getGlobalStyle().getM_strBorderColor() != null)
			style.addAttribute(new Attribute("BorderColor", (borderColor.equals(this.getGlobalStyle().getM_strBorderColor())) ? "" : borderColor));
		if (this.getM_objControlStyle().getM_strBorderWidth() != null && this.getGlobalStyle() != null && this.getGlobalStyle().getM_strBorderWidth() != null)
			style.addAttribute(new Attribute("BorderWidth", (borderWidth.equals(this.getGlobalStyle().getM_strBorderWidth())) ? "" : borderWidth));
		if (this.getM_objControlStyle().getM_strControlStyle() != null && this.getGlobalStyle() != null && this.getGlobalStyle().getM_strControlStyleCheckbox() != null)
			style.addAttribute(new Attribute("ControlStyle", (controlStyle.equals(this.getGlobalStyle().getM_strControlStyleCheckbox())) ? "" : controlStyle));
		if (this.getM_objControlStyle().getM_strGrouping() != null)
			style.addAttribute(new Attribute("Grouping", this.getM_objControlStyle().getM_strGrouping()));
		if (this.getM_objControlStyle().getM_strMergeSection() != null)
			style.addAttribute(new Attribute("MergeSection", this.getM_objControlStyle().getM_strMergeSection()));
		// XOM's addAttribute replaces an existing attribute with the same name, so this non-null
		// VerticalAlignment overrides the one written earlier.
		if (this.getM_objControlStyle().getM_strVerticalAlignment() != null)
			style.addAttribute(new Attribute("VerticalAlignment", this.getM_objControlStyle().getM_strVerticalAlignment()));

		if (this.getM_objControlStyle().getM_strTooltip() != null) {
			style.addAttribute(new Attribute("ToolTip", this.getM_objControlStyle().getM_strTooltip()));
		}

		if (this.getM_objControlStyle().getM_strDescriptionText() != null) {
			style.addAttribute(new Attribute("Summary", this.getM_objControlStyle().getM_strDescriptionText()));
		}

		if (this.getM_objControlStyle().getM_strCustomControlId() != null) {
			style.addAttribute(new Attribute("CustomId", this.getM_objControlStyle().getM_strCustomControlId()));
		}

		if (this.getM_objControlStyle().getM_strValidMandatory() != null) {
			// The XML name validateMandatoryDisable holds the ValidMandatory flag, which rendering
			// turns into ismandatorydisable.
			style.addAttribute(new Attribute("validateMandatoryDisable", this.getM_objControlStyle().getM_strValidMandatory()));
		}

		if (this.getM_objControlStyle().getM_strReadOnlyStyle() != null) {
			style.addAttribute(new Attribute("ReadOnlyStyle", this.getM_objControlStyle().getM_strReadOnlyStyle()));
		}
		
		if (this.getM_objControlStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(new Attribute("CombinedFontWeight", this.getM_objControlStyle().getM_strCombinedFontWeight()));
		}
		control.appendChild(style);

		Element event = new Element("Event");
		// Event handlers are serialized by the superclass into the Event child.
		super.appendEventXML(event, this);
		control.appendChild(event);

		Element dataClass = new Element("DataClass");
		// The data class name is written as given; the underscored form exists only in rendered
		// markup.
		dataClass.addAttribute(new Attribute("Name", this.getM_strDataClassName()));
		control.appendChild(dataClass);

		parent.appendChild(control);

	}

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
		this.getM_objControlStyle().setM_strMsg(style.getAttributeValue("ValidationMessage"));
		// Absent optional attributes get defaults: border color "ccc", width "1", control style
		// "Style1", and "1" for grouping, merge section and vertical alignment.
		if (style.getAttributeValue("BorderColor") != null)
			this.getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
		else
			this.getM_objControlStyle().setM_strBorderColor("ccc");
		if (style.getAttributeValue("BorderWidth") != null)
			this.getM_objControlStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
		else
			this.getM_objControlStyle().setM_strBorderWidth("1");
		if (style.getAttributeValue("ControlStyle") != null)
			this.getM_objControlStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
		else
			this.getM_objControlStyle().setM_strControlStyle("Style1");
		if (style.getAttributeValue("Grouping") != null)
			this.getM_objControlStyle().setM_strGrouping(style.getAttributeValue("Grouping"));
		else
			this.getM_objControlStyle().setM_strGrouping("1");
		if (style.getAttributeValue("MergeSection") != null)
			this.getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
		else
			this.getM_objControlStyle().setM_strMergeSection("1");
		if (style.getAttributeValue("VerticalAlignment") != null)
			this.getM_objControlStyle().setM_strVerticalAlignment(style.getAttributeValue("VerticalAlignment"));
		else
			this.getM_objControlStyle().setM_strVerticalAlignment("1");
		// Tooltip, summary and custom id default to empty strings. For the custom id, an empty
		// value is how rendering recognizes that none was given.
		if (style.getAttribute("ToolTip") != null) {
			this.getM_objControlStyle().setM_strTooltip(style.getAttributeValue("ToolTip"));
		} else {
			this.getM_objControlStyle().setM_strTooltip("");
		}
		if (style.getAttribute("Summary") != null) {
			this.getM_objControlStyle().setM_strDescriptionText(style.getAttributeValue("Summary"));
		} else {
			this.getM_objControlStyle().setM_strDescriptionText("");
		}
		if (style.getAttribute("CustomId") != null) {
			this.getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		} else {
			this.getM_objControlStyle().setM_strCustomControlId("");
		}

		// ReadOnlyStyle and validateMandatoryDisable default to "N", which keeps read-only
		// styling, the disabled state and the ismandatorydisable marker off.
		if (style.getAttribute("ReadOnlyStyle") != null) {
			this.getM_objControlStyle().setM_strReadOnlyStyle(style.getAttributeValue("ReadOnlyStyle"));
		} else {
			this.getM_objControlStyle().setM_strReadOnlyStyle("N");
		}
		if (style.getAttribute("validateMandatoryDisable") != null) {
			this.getM_objControlStyle().setM_strValidMandatory(style.getAttributeValue("validateMandatoryDisable"));
		} else {
			this.getM_objControlStyle().setM_strValidMandatory("N");
		}
		// When CombinedFontWeight is absent, the current value is kept.
		if (style.getAttribute("CombinedFontWeight") != null) {
			this.getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
		}
		
		Element event = e.getFirstChildElement("Event");
		// Event handlers are rebuilt by the superclass from the Event child.
		super.parseEventXML(event, this);

		Element dataclass = e.getFirstChildElement("DataClass");
		// The associated queue variable name is combined with the part of the data class after the
		// first dot, and the result is bound to the control.
		if (e.getAttribute("AssociateQueueVariable") != null) {
			// Example: AssociateQueueVariable "Q" with data class "Order.Flag" gives "Q.Flag", and
			// a name without a dot is kept as it is. Without that attribute, this method leaves
			// the data class name untouched.
			String assocVar = e.getAttributeValue("AssociateQueueVariable");
			String dataClassName = dataclass.getAttributeValue("Name");
			if (dataClassName.indexOf(".") != -1) {
				dataClassName = assocVar + "." + dataClassName.substring(dataClassName.indexOf(".") + 1, dataClassName.length());
			}
			this.setM_strDataClassName(dataClassName);
		}
	}

	public void updateControlID(Element e) {
		// XOM returns null for a missing attribute, so ControlId must be present for the trim to
		// succeed.
		this.setM_strControlId(e.getAttributeValue("ControlId").trim());
	}

	private IInputFormStyle getGlobalStyle() {

		IFormDesigner m_objDesigner = null;
		return null;

	}

	private void fillDefaultStyle() {
	}
	
	@Override
	public void parseControlElement(JSONObject frameObject)
	{
	// The JSON form reads only CustomId from the optional style object, defaulting to empty. When
	// there is no style object, the custom id keeps its current value.
	super.parseControlElement(frameObject);
	if(frameObject.get("style")!=null)
	{
	JSONObject frameStyle = (JSONObject)frameObject.get("style");
	if(frameStyle.get("CustomId")!=null)
	{
		// String.valueOf turns non-string JSON values, such as numbers, into text.
		this.getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
	} else
	{
			this.getM_objControlStyle().setM_strCustomControlId("");
	}
	}
	if(frameObject.get("event")!=null)
	{
		JSONObject eventJson=(JSONObject) frameObject.get("event");
		// Event handlers come from the optional event object through the superclass.
		super.parseEventJson(eventJson, this);
	}
	}
}
