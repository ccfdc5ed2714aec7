/*
 * Turns a radio-button control definition into HTML for a form page, and moves that definition to
 * and from XML and JSON. The model-aware render takes style, label/input column split and label
 * alignment from the control's own style, falling back to the form's global input style. It reads
 * the bound value from a task form, a workdesk attribute or an advanced listview row, then emits
 * either one input per option or, for a read-only style, a label showing the chosen option's text.
 * Rendering also changes state: it stores the value, the localized caption, option labels and the
 * enable flag on this control, and when nothing is stored it writes a default option back into the
 * workdesk attribute, task template field or listview row. A second render emits a single radio
 * driven by the control's own value, and appendControlElement and parseControlElement write and
 * read the same Control element layout, with the parser filling defaults for absent style
 * attributes.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONArray;
import com.garlevel.json.JSONObject;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ResourceBundle;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Declares no fields of its own; all state lives in the inherited control style, options, events
 * and data-class name, which both render methods read and partly overwrite.
 */
public class ERadioControl extends EControl implements Serializable {

	/**
	 * Sets the type key to radio, the same string getControlType returns, plus the default labels
	 * and title, before fillDefaultStyle runs; parseControlElement later replaces most style
	 * values from XML.
	 */
	public ERadioControl() {
		super.setM_strControlType("radio");
		super.setM_strControlLabel("Radio");
		super.setM_strControlTypeLabel("Radio");
		super.setM_strTitle("RADIO");
		fillDefaultStyle();
	}

	/**
	 * Builds the editable or read-only HTML for this radio against the live workdesk model. It is
	 * not free of side effects: the resolved value, a localized caption, localized option labels
	 * and a disabled flag are written onto this control, and a default option may be written into
	 * the model, so a second render sees the changed state.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
		// The bundle supplies locale-specific CSS side names under the keys LEFT and RIGHT, which
		// are pasted into inline styles; a missing key makes getString throw
		// MissingResourceException.
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
		StringBuilder sb = new StringBuilder();
		// Both columns start at the full 12-column width, so the label stacks above the options
		// unless horizontal alignment and a known ratio override them later.
		String strColLabelCSS = "col-md-12 col-sm-12 col-xs-12";
		String strColControlCSS = "col-md-12 col-sm-12 col-xs-12";
		String controlStyle = "Style1";
		// An empty per-control style means inherit the form-wide radio style; parseControlElement
		// stores an empty ControlStyle only when the XML carried an empty value.
		if (getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase("")) {
			controlStyle = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio();
		} else {
			controlStyle = getM_objControlStyle().getM_strControlStyle();
		}

		// The ratio is inherited when the control's own value is empty, and a control with
		// read-only style Y inherits the separate disabled ratio instead of the normal one.
		String labelControlRatio = getM_objControlStyle().getM_strLabelInputRatio();
		// get ratio of global
		if (labelControlRatio.isEmpty()) {
			if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y"))
				labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio();
			else
				labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio();
		}
		// An empty value or -1 (the default parseControlElement stores) means inherit; the global
		// font-layout flag, or its disabled counterpart for read-only style, then picks 1 when
		// true and 2 (side by side) when false.
		String labelControlAlignment = getM_objControlStyle().getM_strLabelInputAlignment();
		// get alignment of global
		if (labelControlAlignment.equalsIgnoreCase("") || "-1".equals(labelControlAlignment)) {
			if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
				if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()) {
					labelControlAlignment = "2";
				} else {
					labelControlAlignment = "1";
				}

			} else {
				if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout()) {

					labelControlAlignment = "2";
				} else {
					labelControlAlignment = "1";
				}

			}

		}
		// If mode is "R" then disable the Radio Control
		if (objWorkdeskModel != null && (objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R"))) {
			// The flag is stored on the shared control style, so it stays false on this object for
			// later renders too, and it feeds the Enable attribute and the grey label background
			// further on.
			getM_objControlStyle().setM_strEnable("false");
		}

		// These classes are used for horizontal alignment
		if (labelControlAlignment.equalsIgnoreCase("2")) {
			if (labelControlRatio.equalsIgnoreCase("ratio1")) {
				// width 25% for label
				// width 75% for control
				strColLabelCSS = "col-md-3 col-sm-3 col-xs-3";
				strColControlCSS = "col-md-9 col-sm-9 col-xs-9";
			} else if (labelControlRatio.equalsIgnoreCase("ratio2")) {
				// width 33.3% for label
				// width 66.6% for control
				strColLabelCSS = "col-md-4 col-sm-4 col-xs-4";
				strColControlCSS = "col-md-8 col-sm-8 col-xs-8";
			} else if (labelControlRatio.equalsIgnoreCase("ratio3")) {
				// width 41.6% for label
				// width 58.3% for control
				strColLabelCSS = "col-md-5 col-sm-5 col-xs-5";
				strColControlCSS = "col-md-7 col-sm-7 col-xs-7";
			} else if (labelControlRatio.equalsIgnoreCase("ratio4")) {
				// width 50% for label
				// width 50% for control
				strColLabelCSS = "col-md-6 col-sm-6 col-xs-6";
				strColControlCSS = "col-md-6 col-sm-6 col-xs-6";
			} else if (labelControlRatio.equalsIgnoreCase("ratio5")) {
				// width 75% for label
				// width 25% for control
				strColLabelCSS = "col-md-9 col-sm-9 col-xs-9";
				strColControlCSS = "col-md-3 col-sm-3 col-xs-3";
			}
		}
		// The advanced-listview class is assigned after the modal class, so it wins when both
		// flags are set.
		String listviewControlClass = "";
		// css class for handling grid layout in collection list view
		if (super.isM_bModal()) {
			listviewControlClass = " tableControlDiv ";
		}
		// css control class identification for new advanced listview control
		if (isM_bAdvancedModal()) {
			listviewControlClass = " advancedListviewControlDiv ";
		}

		// The class attribute is left open here so the read-only and listview classes can be
		// added; the closing quote and the opening of the style attribute come with the visibility
		// style next.
		sb.append("<div class=\"form-group errorMessageHoverDiv ");

		if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			sb.append(" readOnlySection ");
		}
		// collection css apply start
		if (isM_bGridLayout()) {
			sb.append(listviewControlClass).append("\"  style=\"height:100%;margin-bottom:0px !important;").append(EControlHelper.getHTML(this, "Visible"));
		} else {
			sb.append(listviewControlClass).append("\"  style=\"").append(EControlHelper.getHTML(this, "Visible"));
		}
		// collection css apply end
		if (getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("2")) {
			sb.append("margin-top :12px;margin-bottom:0px;");
		}
		if (getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("1")) {
			sb.append("margin-top :0px;margin-bottom:0px;");
		}
		if (getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("3")) {
			sb.append("margin-top :24px;margin-bottom:0px;");
		}
		// Closes the style attribute and the outer form-group tag opened above.
		sb.append("\">");
		// Eight characters of a random UUID, new on every render, used as the for target of the
		// labels.
		String uuid = UUID.randomUUID().toString().substring(0, 8);
		String dataClassName = getM_strDataClassName();
		String value = "";
		// Splits the dotted data-class path; the first segment names the top-level attribute and
		// later segments walk nested members, for example Customer.Address.Type gives three
		// segments.
		String valueArray[] = dataClassName.toString().split("\\.");
		String wdaType = "";
		// Task forms read the value by field name; otherwise the workdesk attribute map is used,
		// except for advanced listview controls, which read from the session row map below.
		// wdaType is only captured in the workdesk branch, so the numeric comparison later applies
		// only there.
		if (IFormUtility.isTaskIForm(objIFormSession)) {
			value = IFormUtility.getTaskFormValue(objIFormSession, objWorkdeskModel, valueArray[0]);

		} else {
			if (objWorkdeskModel != null && !isM_bAdvancedModal()) {
				WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);

				if (workdeskAttribute != null) {
					wdaType = workdeskAttribute.getVarType();
					if (valueArray.length > 1) {
						// A multi-segment path is resolved by parseValue with the full segment
						// count; a single segment reads the attribute's own value.
						value = parseValue(workdeskAttribute, valueArray, valueArray.length);
					} else {

						value = workdeskAttribute.getValue();
					}
				}
			}
		}

		/* Advanced Listview Code Starts */
		if (isM_bAdvancedModal() && valueArray.length > 1 && objIFormSession.getAdvancedListviewRowMap() != null) {
			WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
			if (workdeskAttribute != null) {
				value = workdeskAttribute.getValue();
			}
		}
		/* Advanced Listview Code Ends */

		// to set value to controlValue in property window
		setM_strControlValue(value);

		// Dots become underscores, so Customer.Address gives Customer_Address. For ctrlId a
		// non-empty data-class name wins over a custom id, which in turn wins over the plain
		// control id.
		String nameString = dataClassName.replace(".", "_");
		String ctrlId = getM_strControlId();
		if (!"".equals(getM_objControlStyle().getM_strCustomControlId())) {
			ctrlId = getM_objControlStyle().getM_strCustomControlId();
		}
		if (nameString != null && !"".equals(nameString)) {
			ctrlId = nameString;
		}
		
		String controlId = getM_strControlId();
		// The INI switch useCustomIdAsControlName set to Y makes a non-empty custom id win; any
		// other setting lets a non-empty data-class name win, as with ctrlId.
		boolean useCustomIdAsControlName = IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName"));
		if (useCustomIdAsControlName) {
			if (!"".equals(getM_objControlStyle().getM_strCustomControlId())) {
				controlId = getM_objControlStyle().getM_strCustomControlId();
			}
		} else {
			if (nameString != null && !"".equals(nameString)) {
				controlId = nameString;
			}
		}

		// Looks up the caption under ctrlId plus _CAPTION, for example Customer_Address_CAPTION,
		// and keeps a found translation as this control's label.
		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId + "_CAPTION");
		if (localizedValue != null) {
			setM_strControlLabel(localizedValue);
		}
		// added for grid layout
		if (isM_bGridLayout()) {
			sb.append("<div class=\"row display-flex\">");
		} else {
			sb.append("<div class=\"row\">");
		}
		sb.append("<label style=\"margin-bottom:0px;");
		if (isM_bGridLayout()) {
			sb.append("background-color: #").append(getM_strGridLabelBackColor()).append(";justify-content: center;");
		}
		// Inside a modal list the column tooltip is shown, elsewhere the style tooltip; both are
		// HTML-escaped.
		if (isM_bModal()) {
			sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
		} else
			sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strTooltip())).append("\" ");
		// The label id is ctrlId plus _label. The mandatory marker class is added only when
		// Mandatory is true and the read-only style is N, so read-only rendering never shows it.
		sb.append("\" id=\"").append("" + ctrlId + "_label").append("\" class=\"control-label inputLabelStyle ")
				.append("true".equalsIgnoreCase(getM_objControlStyle().getM_strMandatory())
						&& "N".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle()) ? "mandatoryLabel" : "")
				.append(" ");

		sb.append(strColLabelCSS);

		if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y"))
			sb.append(" disabledInputLabelStyle customReadOnlyWidth");

		// The label text is HTML-escaped before output.
		sb.append("\" for=\"").append(uuid).append("\">").append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));

		// append colon after the label in read-only mode
		if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y") && !objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithLabel"))
			sb.append(" :");

		sb.append("</label>");

		// Only read-only style N renders real inputs; every other value, including Y, falls
		// through to the text-only display.
		if ("N".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle()))
		{
			// Style3 renders options as button labels, so in mode R the whole group also gets
			// pointer-events none on top of the disabled Enable flag set earlier.
			if (controlStyle.equals("Style3") && (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R"))) {
				sb.append("<div style=\"margin-top:0px;margin-bottom:0px;pointer-events: none;\" class=\" iform-radio controls ");
			} else {
				sb.append("<div style=\"margin-top:0px;margin-bottom:0px;\" class=\" iform-radio controls ");
			}

			if (isM_bAdvancedModal()) {
				sb.append(" advancedListviewControl ");
			}
			sb.append(strColControlCSS);
			// The appended text closes the class value and opens a data-toggle attribute whose
			// value is closed by the quote that follows, giving a Bootstrap button group.
			if (controlStyle.equals("Style3"))
				sb.append(" btn-group\" data-toggle=\"buttons");
			sb.append("\" id=\"").append("" + ctrlId).append("\">");
			// With a null option list no inputs are rendered, but the validation message div and
			// closing tags still are.
			if (getM_objControlOptions().getM_arrOptions() != null) {
				String checkedRadioBtn = "";
				// radioCounter is incremented before each input is written, so inputs get ids
				// ctrlId_0, ctrlId_1 and so on via radioCounter - 1, while the option localization
				// key uses the incremented value and starts at _OPTION1.
				int radioCounter = 0;

				// Kept across iterations: when the stored value is empty it holds the value of the
				// most recent option flagged as default.
				String defaultSelectedValue = "";
				for (EControlOption econopt : getM_objControlOptions().getM_arrOptions()) {
					checkedRadioBtn = "";
					// Type 6 values are compared as BigDecimal, so 10 matches 10.00 because
					// compareTo ignores scale; a non-numeric value or option value makes the
					// constructor throw NumberFormatException.
					if (wdaType.equals("6")) {
						if ((!"".equals(value)) && (!"".equals(econopt.getM_strOptionValue())) && new BigDecimal(value).compareTo(new BigDecimal(econopt.getM_strOptionValue())) == 0) {
							checkedRadioBtn = "checked";
						} else if ("".equalsIgnoreCase(value) && econopt.isM_default()) {
							checkedRadioBtn = "checked";
							defaultSelectedValue = econopt.getM_strOptionValue();
						}
					} else {
						// Other types need an exact, case-sensitive string match. When the value
						// is empty, every option flagged as default gets the checked attribute.
						if (value.equals(econopt.getM_strOptionValue())) {
							checkedRadioBtn = "checked";
						} else if ("".equalsIgnoreCase(value) && econopt.isM_default()) {
							checkedRadioBtn = "checked";
							defaultSelectedValue = econopt.getM_strOptionValue();
						}
					}

					// Style3 wraps each input in a button-styled label marked active when checked;
					// this label stays open until the option text is written after the input.
					if (controlStyle.equals("Style3")) {
						StringBuilder controlRef = new StringBuilder();
						controlRef.append("document.getElementById('").append(ctrlId + "_" + (radioCounter)).append("')");

						sb.append("<label class=\"btn btn-primary inputStyle radioThree");

						if ("checked".equals(checkedRadioBtn))
							sb.append(" active");
						sb.append("\"");
						sb.append(" style=\"");
						sb.append(EControlHelper.getHTML(this, "FontSize")).append(EControlHelper.getHTML(this, "FontWeight")).append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily")).append(EControlHelper.getHTML(this, "BackColor")).append(EControlHelper.getHTML(this, "FontColor")).append(EControlHelper.getHTML(this, "Visible"));
						if (((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2"))) {
							sb.append("display:inline-block;");
						}
						sb.append("padding-left:10px;margin-top:0px;vertical-align:top; \"");
						if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
							sb.append(" allignment=\"horizontal\" >");
						} else {
							sb.append(" >");
						}

					} else {

						// Style1 adds radioTwo and Style2 adds radioOne; the theme rule injected
						// at the end targets radioTwo, and any other style gets neither class.
						sb.append("<div class=\"controls radios ");
						if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
							sb.append(" horizontalRadio ");
						}
						if (controlStyle.equals("Style1")) {
							sb.append("radioTwo ");
						} else if (controlStyle.equals("Style2")) {
							sb.append("radioOne ");
						}

						sb.append("\" style=\"");
						if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
							sb.append("display:inline-block;");
						}
						sb.append("padding-left:0px; margin-bottom:6px; margin-top:0px;vertical-align:top; \"");
						if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
							sb.append(" allignment=\"horizontal\" >");
						} else {
							sb.append(" >");
						}

					}

					// Incremented here, before the input, which is why the input id and the for
					// target use radioCounter - 1.
					radioCounter++;
					String tableControlClass = "";
					if (isM_bAdvancedModal()) {
						tableControlClass = " advancedListviewControl";
					}
					// All options share name ctrlId, so the browser allows one selection per
					// group; the option value is HTML-escaped, the dataClass path is written as
					// is.
					sb.append("<input datatype=\"radio\" type=\"radio\" name=\"").append(ctrlId).append("\" class=\"control-class")
						    .append(tableControlClass).append("\" id=\"")
							.append(ctrlId + "_" + (radioCounter - 1)).append("\" value=\"")
							.append(IFormUtility.escapeStringforHTML(econopt.getM_strOptionValue())).append("\" ").append(checkedRadioBtn).append(" dataClass=\"").append(dataClassName).append("\" ");

					// The native input is kept transparent except while focused, through this
					// click handler and the focus and blur handlers added later.
					sb.append(" onclick=\"this.style.opacity=0.0;\"");

					// The ismandatorydisable attribute is emitted only when ValidMandatory is
					// exactly Y.
					if ("Y".equals(getM_objControlStyle().getM_strValidMandatory())) {
						sb.append(" ismandatorydisable=\"" + getM_objControlStyle().getM_strValidMandatory() + "\"");
					}
					// Starts the onchange attribute; the generic handler always runs first,
					// followed by the event-driven calls collected below, and the attribute is
					// closed after them.
					sb.append("onchange=\"ctrOnchangeHandler(this,1);");

					StringBuilder customActionStringBuilder = new StringBuilder();
					boolean webService = false;
					boolean customWebService = false;
					JSONArray commmandDataArray = new JSONArray();
					boolean DBLinking = false;
					JSONArray DBLinkingArray = new JSONArray();

					// only the first Click event is used
					for (int i = 0; i < getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
						// From the first Click entry it collects command data, web-service and
						// custom web-service flags, DB-linking entries, a server Ajax call and a
						// custom function call, then stops.
						if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click")) {
							// A command is added only when command data is flagged, the command is
							// non-empty and it is not None (any case).
							if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty()) && !getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {
								JSONObject eventObject = new JSONObject();
								eventObject.put("eventType", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
								eventObject.put("command", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
								commmandDataArray.add(eventObject);
							}
							if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null) {
								if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0)
									webService = true;
							}
							if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null) {
								if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0)
									customWebService = true;
							}
							if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null) {
								if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
									for (int j = 0; j < getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
										// One object per DB-linking entry, tagged with its index j
										// and its controls list, so the client gets the entries in
										// order.
										org.json.simple.JSONObject temp = new org.json.simple.JSONObject();
										temp.put("event", "Click");
										temp.put("index", j);
										temp.put("controls", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
										DBLinkingArray.add(temp);
									}
									DBLinking = true;
								}
							}
							if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
								// The server call uses the plain control id, not ctrlId, so a
								// data-class name or custom id does not change what is sent.
								customActionStringBuilder.append("makeAjaxCall(").append("'").append(getM_strControlId()).append("','").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
							}
							// check if custom action string is present or not
							if (!"".equals(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
								// The call is wrapped in a window check, so a function that does
								// not exist on the page is skipped at run time; for example
								// onGender gives if(window.onGender){onGender(this,event);}.
								customActionStringBuilder.append("if(window.").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);").append("}");
							}
							break;
						}
					}
					// appending custom action string to onchange event
					sb.append(customActionStringBuilder.toString());
					// UTF-8 is a charset every JVM supports, so the encoding call's checked
					// exception does not arise here.
					try {
						if (commmandDataArray.size() > 0) {
							// The JSON is URL-encoded so quotes and braces cannot break the
							// single-quoted script string inside the double-quoted attribute; + is
							// turned into %20 and parentheses, slash and colon are restored. For
							// example [{"eventType":"Click"}] becomes
							// %5B%7B%22eventType%22:%22Click%22%7D%5D.
							sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
						}
						if (webService) {
							sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Click").append("');}");
						}
						if (DBLinking) {
							sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
						}
						if (customWebService) {
							sb.append("executeCustomWebService(this,event,'").append("Click").append("');");
						}
					} catch (Exception e) {
					}
					// Closes the onchange attribute opened above.
					sb.append("\" ");
					sb.append("onfocus='this.style.opacity=0.9;' onblur='this.style.opacity=0.0;'");

					// Only Style1 and Style2 nudge the input 2 px down to line up with the styled
					// label that follows.
					if (controlStyle.equals("Style1") || controlStyle.equals("Style2")) {
						sb.append(" style='position:relative;top:2px;'");
					}

					// a read-only radio is rendered disabled
					if ("true".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnly())) {
						// Runs on the first option, so the Enable attribute of every input comes
						// out disabled; the change stays on this control for later renders.
						getM_objControlStyle().setM_strEnable("false");
					}
					// Writes the Enable, ReadOnly and Mandatory attributes from the style through
					// the helper and closes the input tag.
					sb.append(EControlHelper.getHTML(this, "Enable")).append(EControlHelper.getHTML(this, "ReadOnly")).append(EControlHelper.getHTML(this, "Mandatory")).append(">");

					// Option n is looked up under ctrlId_OPTIONn with n starting at 1, so the
					// second option of Gender uses Gender_OPTION2; a found translation overwrites
					// the option's stored label, which appendControlElement later writes to XML.
					String localizedLabel = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId + "_OPTION" + radioCounter);
					if (localizedLabel != null) {
						econopt.setM_strOptionLabel(localizedLabel);
					}

					// Non-Style1/2 options get their escaped text and close the label opened
					// before the input. Style1 and Style2 instead get an empty label placed right
					// after the input and bound to it by for, which the injected radioTwo rule
					// styles through the adjacent-sibling selector.
					if (!(controlStyle.equals("Style1") || controlStyle.equals("Style2"))) {
						sb.append(IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel()));
						sb.append("</label>");
					} else {

						sb.append("<label style=\"").append(genRSB.getString("LEFT")).append(":0;");
						// A disabled control greys the styled radio label.
						if ("false".equalsIgnoreCase(getM_objControlStyle().getM_strEnable())) {
							sb.append(" background-color:lightgrey;");
						}
						sb.append("\" for=\"").append(ctrlId + "_" + (radioCounter - 1)).append("\"");
						if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
							sb.append(" style=\"top:3px !important;display:inline-table;");
						}
						if (controlStyle.equals("Style1") || controlStyle.equals("Style2")) {
							sb.append("\"></label>");
						}

						// The option text is a span, aligned to the bottom for horizontal layout
						// and to the baseline otherwise.
						if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
							sb.append("<span style=\" border: 0px !important;margin-left: 10px; padding-right: 10px; word-break:break-word;vertical-align:bottom;");
						} else {
							sb.append("<span style=\" border: 0px !important;margin-left: 10px; padding-right: 10px; word-break:break-word;vertical-align:baseline;");
						}
						sb.append(EControlHelper.getHTML(this, "FontSize")).append(EControlHelper.getHTML(this, "FontWeight")).append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily")).append(EControlHelper.getHTML(this, "BackColor")).append(EControlHelper.getHTML(this, "FontColor")).append("\" class=\"inputStyle ");
						sb.append((" ")).append("\" for =\"").append(uuid).append("\"  >").append(IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel())).append(" </span>");
						sb.append("</div>");

					}
					// when no value is stored, apply the default option and mark the attribute modified
					if (objWorkdeskModel != null && (value == null || value.isEmpty()) && !defaultSelectedValue.isEmpty()) {
						// This sits inside the option loop, so once a default has been seen it
						// runs again for each later option with the same value; the writes repeat
						// but give the same result.
						setM_strControlValue(defaultSelectedValue);
						// For task forms, each non-read-only template field whose name equals the
						// first path segment gets the default, and is marked modified only when
						// its input actually differs.
						if (IFormUtility.isTaskIForm(objIFormSession)) {
							WDTaskTemplateInfo tempInfo = null;
							if (objWorkdeskModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size() > 0)
								for (int i = 0; i < objWorkdeskModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size(); i++) {
									tempInfo = objWorkdeskModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
									// valueArray[0] contains the field name
									if (!tempInfo.isM_boolIsReadOnly() && (valueArray[0].equals(tempInfo.getM_strFieldName())))
									{
										if (!defaultSelectedValue.equals(tempInfo.getM_strFieldInput())) {
											tempInfo.setM_strModified("Y");
											tempInfo.setM_strFieldInput(defaultSelectedValue);
										}
									}

								}
						} else {
							// parseAttribute appends to the first element while walking, so the
							// path is split again from the data-class name before every use.
							valueArray = dataClassName.toString().split("\\.");
							WorkdeskAttribute wAttr = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
							if (wAttr != null) {
								// The top-level attribute is flagged modified; a nested path also
								// sets the leaf value and flags the leaf inside parseAttribute.
								wAttr.setModifiedFlag("Y");
								if (valueArray.length > 1) {
									parseAttribute(wAttr, valueArray, valueArray.length, defaultSelectedValue);
								} else {
									wAttr.setValue(defaultSelectedValue);
								}

							}
						}
					} else if (objWorkdeskModel == null && (value == null || value.isEmpty()) && !defaultSelectedValue.isEmpty()) {
						// no need to map to attribute just set into control value
						setM_strControlValue(defaultSelectedValue);
					}
					// Advanced listview rows get the default written into the session row map when
					// nothing was stored.
					if (isM_bAdvancedModal() && valueArray.length > 1) {
						// if attribute is empty then set from default value
						if ((value == null || value.isEmpty()) && !defaultSelectedValue.isEmpty() && objIFormSession.getAdvancedListviewRowMap() != null) {
							IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap(), defaultSelectedValue);
						}
					}
				}

			}
			// Hidden message div with id ctrlId_msg that holds the validation text.
			sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=\"").append(ctrlId + "_msg\"");
			sb.append(" style=\"display:none;\">").append(EControlHelper.getHTML(this, "ValidationMessage")).append("</div>");
			sb.append("</div>");
		} else {
			// Read-only display: the stored value, or the first default option's value when empty,
			// is mapped to its option label. For example, an empty value with options M/Male and
			// F/Female (default) shows Female; a value matching no option is shown as it is.
			sb.append("<div class=\"").append(strColControlCSS).append("\">");
			// if the value store is empty for the radio option control , get
			// the default option selected (if any) to display instead of
			// empty
			String defaultSelectedValue = value;

			// take the default option if there is no stored value
			for (EControlOption econopt : getM_objControlOptions().getM_arrOptions()) {
				if (econopt.isM_default() && defaultSelectedValue.isEmpty()) {
					defaultSelectedValue = econopt.getM_strOptionValue();
				}
			}
			// same mapping loop for identifying label from value
			for (EControlOption econopt : getM_objControlOptions().getM_arrOptions()) {
				if (defaultSelectedValue.equals(econopt.getM_strOptionValue())) {
					defaultSelectedValue = (econopt.getM_strOptionLabel());
				}
			}

			// Colon-with-value opens an extra wrapper div that is closed after the value label;
			// both conditions must stay identical or the divs end up unbalanced.
			if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && !objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithValue")) {
				sb.append("<div style=\"border:0px;\">");
				sb.append("<label class=\"control-label inputLabelStyle disabledInputStyle\" style=\"padding-").append(genRSB.getString("RIGHT")).append(":7px;\">:</label>");
			}

			sb.append("<label style=\"margin-bottom:0px;");
			if (isM_bModal()) {
				sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
			} else {
				sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strTooltip())).append("\" ");
			}

			// The value label carries ctrlId as its id and the same dataClass and datatype
			// attributes the editable inputs use.
			sb.append("\" id=\"").append(ctrlId).append("\" class=\"control-label inputLabelStyle disabledInputStyle ");
			sb.append("\"");
			sb.append(" dataClass=\"").append(dataClassName).append("\" datatype=\"radio\" ");
			sb.append(" for=\"").append(uuid).append("\">").append(IFormUtility.escapeStringforHTML(defaultSelectedValue)).append("</label>");
			sb.append("</div>");

			if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && !objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithValue")) {
				sb.append("</div>");
			}

		}

		// Closes the row div and then the outer form-group div.
		sb.append("</div>");

		sb.append("</div>");

		// apply the theme color when the section background is not white
		if (!objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor().equals("ffffff")) {
			sb.append("<script>");
			sb.append("$('<style>.radioTwo input[type=radio]:checked + label{background-color:#" + objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor() + " !important} .btn-primary{border-color:#" + getM_objControlStyle().getM_strBackColor() + " !important; opacity:0.8;} .btn-primary.active {background-color:" + getM_objControlStyle().getM_strBackColor() + " !important;opacity:1;}</style>').appendTo('head')");
			sb.append("</script>");
		}

		return sb;
	}

	/**
	 * Renders a single radio for a table cell, driven only by this control's stored value instead
	 * of the workdesk model, with no options loop and no read-only branch. Element ids and the
	 * label's for target use the plain control id, while the input name uses ctrlId.
	 */
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession) {
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
		StringBuilder sb = new StringBuilder();
		String strColLabelCSS = "col-sm-12";
		String strColControlCSS = "col-sm-12";
		String controlStyle = "Style1";
		if (getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase("")) {
			controlStyle = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio();
		} else {
			controlStyle = getM_objControlStyle().getM_strControlStyle();
		}

		String labelControlRatio = getM_objControlStyle().getM_strLabelInputRatio();
		// get ratio of global
		if (labelControlRatio.isEmpty()) {
			labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio();
		}
		String labelControlAlignment = getM_objControlStyle().getM_strLabelInputAlignment();
		// get alignment of global
		if (labelControlAlignment.equalsIgnoreCase("") || "-1".equals(labelControlAlignment)) {
			if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout()) {
				labelControlAlignment = "2";
			} else {
				labelControlAlignment = "1";
			}
		}

		// These classes are used for horizontal alignment
		if (labelControlAlignment.equalsIgnoreCase("2")) {
			if (labelControlRatio.equalsIgnoreCase("ratio1")) {
				// width 25% for label
				// width 75% for control
				strColLabelCSS = "col-md-3 col-sm-3 col-xs-3";
				strColControlCSS = "col-md-9 col-sm-9 col-xs-9";
			} else if (labelControlRatio.equalsIgnoreCase("ratio2")) {
				// width 33.3% for label
				// width 66.6% for control
				strColLabelCSS = "col-md-4 col-sm-4 col-xs-4";
				strColControlCSS = "col-md-8 col-sm-8 col-xs-8";
			} else if (labelControlRatio.equalsIgnoreCase("ratio3")) {
				// width 41.6% for label
				// width 58.3% for control
				strColLabelCSS = "col-md-5 col-sm-5 col-xs-5";
				strColControlCSS = "col-md-7 col-sm-7 col-xs-7";
			} else if (labelControlRatio.equalsIgnoreCase("ratio4")) {
				// width 50% for label
				// width 50% for control
				strColLabelCSS = "col-md-6 col-sm-6 col-xs-6";
				strColControlCSS = "col-md-6 col-sm-6 col-xs-6";
			} else if (labelControlRatio.equalsIgnoreCase("ratio5")) {
				// width 75% for label
				// width 25% for control
				strColLabelCSS = "col-md-9 col-sm-9 col-xs-9";
				strColControlCSS = "col-md-3 col-sm-3 col-xs-3";
			}
		}
		String listviewControlClass = "";
		// css class for handling grid layout in collection list view
		if (super.isM_bModal()) {
			listviewControlClass = " tableControlDiv ";
		}
		// css control class identification for new advanced listview control
		if (isM_bAdvancedModal()) {
			listviewControlClass = " advancedListviewControlDiv ";
		}

		sb.append("<div class=\"form-group errorMessageHoverDiv").append(listviewControlClass).append("\"  style=\"").append(EControlHelper.getHTML(this, "Visible")).append("\">");

		String uuid = UUID.randomUUID().toString().substring(0, 8);
		// An empty data-class name falls back to the control id, so the dataClass attribute and
		// ctrlId are never left empty.
		String dataClassName = "".equals(getM_strDataClassName()) ? getM_strControlId() : getM_strDataClassName();
		String value = "";
		String valueArray[] = dataClassName.toString().split("\\.");
		String wdaType = "";
		String checkedRadioBtn = "";
		value = getM_strControlValue();
		// parseBoolean accepts only true, in any case, and treats null as false, so TRUE is
		// checked and yes or 1 is not.
		if (Boolean.parseBoolean(value)) {
			checkedRadioBtn = "checked";
		}
		int radioCounter = 0;
		String nameString = dataClassName.replace(".", "_");
		String ctrlId = getM_strControlId();
		if (!"".equals(getM_objControlStyle().getM_strCustomControlId())) {
			ctrlId = getM_objControlStyle().getM_strCustomControlId();
		}
		if (nameString != null && !"".equals(nameString)) {
			ctrlId = nameString;
		}
		// The input name takes the resolved ctrlId precedence: data-class name, then custom id,
		// then control id.
		String controlId = ctrlId;

		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId + "_CAPTION");
		if (localizedValue != null) {
			setM_strControlLabel(localizedValue);
		}

		sb.append("<div class=\"row\">");
		// Unlike the model-aware render, no tooltip is emitted, and the label id uses the plain
		// control id.
		sb.append("<label style=\"margin-bottom:0px;").append("\" id=\"").append("" + getM_strControlId() + "_label").append("\" class=\"control-label inputLabelStyle ")
				.append("true".equalsIgnoreCase(getM_objControlStyle().getM_strMandatory())
						&& "N".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle()) ? "mandatoryLabel" : "")
				.append(" ");
		sb.append(strColLabelCSS);
		sb.append("\" for=\"").append(uuid).append("\">");
		sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));
		sb.append("</label>");

		sb.append("<div style=\"margin-top:0px;margin-bottom:0px;\" class=\" iform-radio controls ");
		sb.append(strColControlCSS);
		if (controlStyle.equals("Style3"))
			sb.append(" btn-group\" data-toggle=\"buttons");
		sb.append("\" id=\"").append("" + getM_strControlId()).append("\">");

		if (controlStyle.equals("Style3")) {
			StringBuilder controlRef = new StringBuilder();
			controlRef.append("document.getElementById('").append(ctrlId + "_" + (radioCounter)).append("')");

			// Style3 wraps the input in a button label marked active when checked; the column name
			// becomes its text after the input.
			sb.append("<label class=\"btn btn-primary inputStyle radioThree");

			if ("checked".equals(checkedRadioBtn))
				sb.append(" active");
			sb.append("\"");
			sb.append(" style=\"");
			sb.append(EControlHelper.getHTML(this, "FontSize")).append(EControlHelper.getHTML(this, "FontWeight")).append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily")).append(EControlHelper.getHTML(this, "BackColor")).append(EControlHelper.getHTML(this, "FontColor")).append(EControlHelper.getHTML(this, "Visible"));
			if (((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2"))) {
				sb.append("display:inline-block;");
			}
			sb.append("padding-left:10px;margin-top:0px;vertical-align:top; \"");
			if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
				sb.append(" allignment=\"horizontal\" >");
			} else {
				sb.append(" >");
			}

		} else {

			// Style1 and Style2 add radioTwo or radioOne to the wrapper div, which is closed after
			// the styled label.
			sb.append("<div class=\"controls ");

			if (controlStyle.equals("Style1")) {
				sb.append("radioTwo ");
			} else if (controlStyle.equals("Style2")) {
				sb.append("radioOne ");
			}

			sb.append("\" style=\"");
			if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
				sb.append("display:inline-block;");
			}
			sb.append("padding-left:0px; margin-bottom:6px; margin-top:0px;vertical-align:top; \"");

		}
		if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
			sb.append(" allignment=\"horizontal\" >");
		} else {
			sb.append(" >");
		}

		// The single input gets the id controlId_0 and the tableControl class, so script can find
		// it the same way it finds the first option of a full group.
		sb.append("<input datatype=\"radio\" type=\"radio\" name=\"").append(controlId).append("\" class=\"control-class tableControl").append("\"").append("id=\"").append(getM_strControlId() + "_" + ("0")).append("\"").append(checkedRadioBtn).append(" dataClass=\"").append(dataClassName).append("\" ");

		sb.append(" onclick=\"this.style.opacity=0.0;\"");

		if ("Y".equals(getM_objControlStyle().getM_strValidMandatory())) {
			sb.append(" ismandatorydisable=\"" + getM_objControlStyle().getM_strValidMandatory() + "\"");
		}
		sb.append("onchange=\"ctrOnchangeHandler(this,1);");

		StringBuilder customActionStringBuilder = new StringBuilder();
		boolean webService = false;
		boolean customWebService = false;
		JSONArray commmandDataArray = new JSONArray();
		boolean DBLinking = false;
		JSONArray DBLinkingArray = new JSONArray();

		// only the first Click event is used
		for (int i = 0; i < getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
			if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click")) {
				if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty()) && !getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {
					JSONObject eventObject = new JSONObject();
					eventObject.put("eventType", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
					eventObject.put("command", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
					commmandDataArray.add(eventObject);
				}
				if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null) {
					if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0)
						webService = true;
				}
				if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null) {
					if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0)
						customWebService = true;
				}
				if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null) {
					if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						for (int j = 0; j < getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							org.json.simple.JSONObject temp = new org.json.simple.JSONObject();
							temp.put("event", "Click");
							temp.put("index", j);
							temp.put("controls", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							DBLinkingArray.add(temp);
						}
						DBLinking = true;
					}
				}
				if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
					customActionStringBuilder.append("makeAjaxCall(").append("'").append(getM_strControlId()).append("','").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
				}
				// check if custom action string is present or not
				if (!"".equals(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
					customActionStringBuilder.append("if(window.").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);").append("}");
				}
				break;
			}

		}
		// appending custom action string to onchange event
		sb.append(customActionStringBuilder.toString());
		try {
			if (commmandDataArray.size() > 0) {
				sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
			}
			if (webService) {
				sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Click").append("');}");
			}
			if (DBLinking) {
				sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
			}
			if (customWebService) {
				sb.append("executeCustomWebService(this,event,'").append("Click").append("');");
			}
		} catch (Exception e) {
		}
		sb.append("\" ");
		sb.append("onfocus='this.style.opacity=0.9;' onblur='this.style.opacity=0.0;'");

		if (controlStyle.equals("Style1") || controlStyle.equals("Style2")) {
			sb.append(" style='position:relative;top:2px;'");
		}

		// Only Enable and Mandatory are written here, with no ReadOnly attribute; labelName
		// carries the escaped column name when it is present.
		sb.append(EControlHelper.getHTML(this, "Enable")).append(EControlHelper.getHTML(this, "Mandatory"));

		if (getM_strControlColName() != null && !getM_strControlColName().equals("")) {
			sb.append(" labelName=\"").append(IFormUtility.escapeStringforHTML(getM_strControlColName())).append("\"");
		}

		sb.append(">");

		// Style3 shows the escaped column name as button text and closes the label; Style1 and
		// Style2 emit an empty styled label bound to the _0 input and close the wrapper div.
		if (!(controlStyle.equals("Style1") || controlStyle.equals("Style2"))) {
			sb.append(IFormUtility.escapeStringforHTML(getM_strControlColName()));
			sb.append("</label>");
		} else {

			sb.append("<label style=\"").append(genRSB.getString("LEFT")).append(":0;\"").append(" for=\"").append(getM_strControlId() + "_" + ("0")).append("\"");

			if ((EControlHelper.getHTML(this, "Allignment")).equalsIgnoreCase("2")) {
				sb.append(" style=\"top:3px !important;display:inline-table;");
			}

			if (controlStyle.equals("Style1") || controlStyle.equals("Style2")) {
				sb.append("\"></label>");
			}

			sb.append("</div>");

		}

		// The message div, control div, row div and outer form-group div are closed in that order.
		sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=\"").append(getM_strControlId() + "_msg\"");
		sb.append(" style=\"display:none;\">").append(EControlHelper.getHTML(this, "ValidationMessage")).append("</div>");
		sb.append("</div>");

		sb.append("</div>");

		sb.append("</div>");

		// apply the theme color when the section background is not white
		if (!objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor().equals("ffffff")) {
			sb.append("<script>");

			sb.append("$('<style>.radioTwo input[type=radio]:checked + label{background-color:#" + objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor() + " !important;}</style>').appendTo('head')");
			sb.append("</script>");

		}

		return sb;

	}

	// logic for recursive parsing for values
	public String parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
		// Walks nested listview attributes by joining path segments with hyphens. For
		// Orders.Item.Qty with length 3 the key is Orders-Item; once found, length becomes 2 and
		// the walk goes into its map with key Orders-Item-Qty, whose original value is returned. A
		// missing key returns an empty string, and the first array element is modified in place.
		String value = "";
		// length must be at least 2; with length 1 the index equals the array length and is out of
		// bounds.
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
		if (attribute != null) {
			length = length - 1;
			if (length <= 1)
				return attribute.getORGValue();
			else
				value = parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
		}
		return value;
	}

	// logic for recursive parsing for attribute
	public void parseAdvancedListviewAttribute(WiAttribHashMap attributeHashMap, String[] valueArray, int length, String attrValue) {
		// Same hyphen-joined walk as parseAdvancedListviewValue, but it sets the leaf value
		// instead of returning it; a missing key stops without any change, and the first array
		// element is modified in place.
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);

		if (attribute != null) {
			length = length - 1;
			if (length > 1)
				parseAdvancedListviewAttribute((WiAttribHashMap) attribute.getAttribValue(), valueArray, length, attrValue);
			else
				attribute.setValue(attrValue);
		}
	}

	// logic for recursive parsing for attribute
	public void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length, String attrValue) {
		// The attribute's value must be a WiAttribHashMap for the cast to succeed. As in the
		// listview variants, a missing child attribute ends the walk silently.
		WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
		// For Customer.Address.Type with length 3, the key Customer-Address is looked up in
		// Customer's map, then Customer-Address-Type in that child's map, where the value is set
		// and flagged. The first array element ends up holding the full joined key, which is why
		// callers split the path again.
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
		if (attribute == null)
			return;
		length = length - 1;
		if (length > 1)
			parseAttribute(attribute, valueArray, length, attrValue);
		else {
			attribute.setValue(attrValue);
			attribute.setModifiedFlag("Y");
		}

	}

	/**
	 * Must match the type key set in the constructor.
	 */
	@Override
	public String getControlType() {
		return "radio";
	}

	/**
	 * Serializes this control into a Control element: shared parts from the base class, then
	 * Options, Style, Event and DataClass. parseControlElement reads the same names, so renaming
	 * an element or attribute here breaks loading saved forms.
	 */
	@Override
	public void appendControlElement(Element parent) {

		Element control = new Element("Control");
		super.appendControlElement(control);
		Element options = new Element("Options");
		for (EControlOption objOpt : getM_objControlOptions().getM_arrOptions()) {
			Element option = new Element("Option");
			option.addAttribute(new Attribute("ItemLabel", objOpt.getM_strOptionLabel()));
			option.addAttribute(new Attribute("ItemValue", objOpt.getM_strOptionValue()));
			// The default flag is written as True or False; the parser accepts True in any case
			// and treats anything else as false.
			option.addAttribute(new Attribute("DefaultLabel", objOpt.isM_default() ? "True" : "False"));
			options.appendChild(option);
		}

		// added for appending control font size
		IFormUtility.setStyleProperties(getM_objControlStyle(), "radio");
		String fontSize = getM_objControlStyle().getM_strFontSize();
		String fontStyle = getM_objControlStyle().getM_strFontstyle();
		String fontWeight = getM_objControlStyle().getM_strFontWeight();
		String fontColor = getM_objControlStyle().getM_strFontColor();
		String fontFamily = getM_objControlStyle().getM_strFontFamily();
		String backColor = getM_objControlStyle().getM_strBackColor();
		String allignment = getM_objControlStyle().getM_strButtonAllignment();
		String borderColor = getM_objControlStyle().getM_strBorderColor();
		String borderWidth = getM_objControlStyle().getM_strBorderWidth();
		String controlStyle = getM_objControlStyle().getM_strControlStyle();

		// The font and colour attributes are written only when a global value exists, and written
		// empty when equal to it, so only per-control overrides persist and an empty value makes
		// the renderer inherit again.
		Element style = new Element("Style");
		// added below logic for appending font static properties
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontstyle() != null)
			style.addAttribute(new Attribute("FontStyle", fontStyle.equals(getGlobalStyle().getM_strFontstyle()) ? "" : fontStyle));
		// added font weight attribute
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontWeight() != null)
			style.addAttribute(new Attribute("FontWeight", fontWeight.equals(getGlobalStyle().getM_strFontWeight()) ? "" : fontWeight));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontSize() != null)
			style.addAttribute(new Attribute("FontSize", fontSize.equals(getGlobalStyle().getM_strFontSize()) ? "" : fontSize));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontColor() != null)
			style.addAttribute(new Attribute("FontColor", fontColor.equals(getGlobalStyle().getM_strFontColor()) ? "" : fontColor));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strBackColor() != null)
			style.addAttribute(new Attribute("BackColor", backColor.equals(getGlobalStyle().getM_strBackColor()) ? "" : backColor));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontFamily() != null)
			style.addAttribute(new Attribute("FontFamily", fontFamily.equals(getGlobalStyle().getM_strFontFamily()) ? "" : fontFamily));

		// These five are written unconditionally; String.valueOf turns a null field into the text
		// null.
		style.addAttribute(new Attribute("Mandatory", String.valueOf(getM_objControlStyle().getM_strMandatory())));
		style.addAttribute(new Attribute("ValidationMessage", String.valueOf(getM_objControlStyle().getM_strMsg())));
		style.addAttribute(new Attribute("Visible", String.valueOf(getM_objControlStyle().getM_strVisible())));
		style.addAttribute(new Attribute("ReadOnly", String.valueOf(getM_objControlStyle().getM_strReadOnly())));
		style.addAttribute(new Attribute("Enable", String.valueOf(getM_objControlStyle().getM_strEnable())));
		if (getM_objControlStyle().getM_strBorderColor() != null && getGlobalStyle() != null && getGlobalStyle().getM_strBorderColor() != null)
			style.addAttribute(new Attribute("BorderColor", borderColor.equals(getGlobalStyle().getM_strBorderColor()) ? "" : borderColor));
		if (getM_objControlStyle().getM_strBorderWidth() != null && getGlobalStyle() != null && getGlobalStyle().getM_strBorderWidth() != null)
			style.addAttribute(new Attribute("BorderWidth", borderWidth.equals(getGlobalStyle().getM_strBorderWidth()) ? "" : borderWidth));
		if (getM_objControlStyle().getM_strControlStyle() != null && getGlobalStyle() != null && getGlobalStyle().getM_strControlStyleRadio() != null)
			style.addAttribute(new Attribute("ControlStyle", controlStyle.equals(getGlobalStyle().getM_strControlStyleRadio()) ? "" : controlStyle));
		if (allignment != null)
			style.addAttribute(new Attribute("Allignment", String.valueOf(getM_objControlStyle().getM_strButtonAllignment())));
		if (getM_objControlStyle().getM_strGrouping() != null)
			style.addAttribute(new Attribute("Grouping", getM_objControlStyle().getM_strGrouping()));

		if (getM_objControlStyle().getM_strMergeSection() != null)
			style.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection()));

		// The fallbacks written for null label fields (4, 2, 2, ffffff, 000000, empty ratio, -1)
		// are the same defaults parseControlElement uses for missing attributes, so a save and
		// reload keeps the same values.
		if (getM_objControlStyle().getM_strLabelFontSize() != null)
			style.addAttribute(new Attribute("LabelFontSize", getM_objControlStyle().getM_strLabelFontSize()));
		else
			style.addAttribute(new Attribute("LabelFontSize", "4"));

		if (getM_objControlStyle().getM_strLabelFontWeight() != null)
			style.addAttribute(new Attribute("LabelFontWeight", getM_objControlStyle().getM_strLabelFontWeight()));
		else
			style.addAttribute(new Attribute("LabelFontWeight", "2"));

		if (getM_objControlStyle().getM_strLabelFontFamily() != null)
			style.addAttribute(new Attribute("LabelFontFamily", getM_objControlStyle().getM_strLabelFontFamily()));
		else
			style.addAttribute(new Attribute("LabelFontFamily", "2"));

		// The attribute name must stay exactly as parseControlElement reads it, or the label
		// background falls back to ffffff on load.
		if (getM_objControlStyle().getM_strLabelBackgroundColor() != null)
			style.addAttribute(new Attribute("LabelBackgoundColor", getM_objControlStyle().getM_strLabelBackgroundColor()));
		else
			style.addAttribute(new Attribute("LabelBackgoundColor", "ffffff"));
		if (getM_objControlStyle().getM_strLabelFontColor() != null)
			style.addAttribute(new Attribute("LabelFontColor", getM_objControlStyle().getM_strLabelFontColor()));
		else
			style.addAttribute(new Attribute("LabelFontColor", "000000"));
		if (getM_objControlStyle().getM_strLabelInputRatio() != null)
			style.addAttribute(new Attribute("LabelInputRatio", getM_objControlStyle().getM_strLabelInputRatio()));
		else
			style.addAttribute(new Attribute("LabelInputRatio", ""));
		if (getM_objControlStyle().getM_strLabelInputAlignment() != null)
			style.addAttribute(new Attribute("LabelInputAlignment", getM_objControlStyle().getM_strLabelInputAlignment()));
		else
			style.addAttribute(new Attribute("LabelInputAlignment", "-1"));

		if (getM_objControlStyle().getM_strVerticalAlignment() != null)
			style.addAttribute(new Attribute("VerticalAlignment", getM_objControlStyle().getM_strVerticalAlignment()));
		if (getM_objControlStyle().getM_strTooltip() != null)
			style.addAttribute(new Attribute("ToolTip", getM_objControlStyle().getM_strTooltip()));
		if (getM_objControlStyle().getM_strDescriptionText() != null)
			style.addAttribute(new Attribute("Summary", getM_objControlStyle().getM_strDescriptionText()));
		if (getM_objControlStyle().getM_strReadOnlyStyle() != null)
			style.addAttribute(new Attribute("ReadOnlyStyle", getM_objControlStyle().getM_strReadOnlyStyle()));
		// Stored under the name validateMandatoryDisable, which the parser reads back into
		// ValidMandatory.
		if (getM_objControlStyle().getM_strValidMandatory() != null) {
			style.addAttribute(new Attribute("validateMandatoryDisable", getM_objControlStyle().getM_strValidMandatory()));
		}
		if (getM_objControlStyle().getM_strCustomControlId() != null)
			style.addAttribute(new Attribute("CustomId", getM_objControlStyle().getM_strCustomControlId()));
		if (getM_objControlStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", getM_objControlStyle().getM_strCombinedFontWeight()));
		control.appendChild(options);
		control.appendChild(style);

		Element event = new Element("Event");
		// Event children come from the shared base serializer, which parseEventXML reads on load.
		super.appendEventXML(event, this);
		control.appendChild(event);

		Element dataClass = new Element("DataClass");

		// The DataClass Name is the full dotted path; on load an AssociateQueueVariable can
		// replace its first segment.
		dataClass.addAttribute(new Attribute("Name", getM_strDataClassName()));
		control.appendChild(dataClass);
		parent.appendChild(control);
	}

	/**
	 * Reads back what appendControlElement writes. XOM returns null for an absent attribute, so
	 * the first group of style fields can become null, while the later fields get defaults: for
	 * example no ReadOnlyStyle gives N (editable render) and no LabelInputAlignment gives -1
	 * (inherit global).
	 */
	@Override
	public void parseControlElement(Element e) {
		super.parseControlElement(e);
		Element style = e.getFirstChildElement("Style");
		getM_objControlStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
		getM_objControlStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
		getM_objControlStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
		getM_objControlStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
		getM_objControlStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
		getM_objControlStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
		getM_objControlStyle().setM_strEnable(style.getAttributeValue("Enable"));
		getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
		getM_objControlStyle().setM_strReadOnly(style.getAttributeValue("ReadOnly"));
		getM_objControlStyle().setM_strMandatory(style.getAttributeValue("Mandatory"));
		getM_objControlStyle().setM_strMsg(style.getAttributeValue("ValidationMessage"));
		if (style.getAttributeValue("BorderColor") != null)
			getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
		else
			getM_objControlStyle().setM_strBorderColor("ccc");
		if (style.getAttributeValue("BorderWidth") != null)
			getM_objControlStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
		else
			getM_objControlStyle().setM_strBorderWidth("1");
		// A missing ControlStyle becomes Style1, not empty, so only an explicitly empty saved
		// value makes the renderer inherit the global radio style.
		if (style.getAttributeValue("ControlStyle") != null)
			getM_objControlStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
		else
			getM_objControlStyle().setM_strControlStyle("Style1");
		if (style.getAttributeValue("Allignment") != null)
			getM_objControlStyle().setM_strButtonAllignment(style.getAttributeValue("Allignment"));
		else
			getM_objControlStyle().setM_strButtonAllignment("1");
		if (style.getAttributeValue("Grouping") != null)
			getM_objControlStyle().setM_strGrouping(style.getAttributeValue("Grouping"));
		else
			getM_objControlStyle().setM_strGrouping("1");
		if (style.getAttributeValue("MergeSection") != null)
			getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
		else
			getM_objControlStyle().setM_strMergeSection("1");
		if (style.getAttributeValue("LabelFontSize") != null)
			getM_objControlStyle().setM_strLabelFontSize(style.getAttributeValue("LabelFontSize"));
		else
			getM_objControlStyle().setM_strLabelFontSize("4");
		if (style.getAttributeValue("LabelFontWeight") != null)
			getM_objControlStyle().setM_strLabelFontWeight(style.getAttributeValue("LabelFontWeight"));
		else
			getM_objControlStyle().setM_strLabelFontWeight("2");
		if (style.getAttributeValue("LabelFontFamily") != null)
			getM_objControlStyle().setM_strLabelFontFamily(style.getAttributeValue("LabelFontFamily"));
		else
			getM_objControlStyle().setM_strLabelFontFamily("2");
		if (style.getAttributeValue("LabelBackgoundColor") != null)
			getM_objControlStyle().setM_strLabelBackgroundColor(style.getAttributeValue("LabelBackgoundColor"));
		else
			// default white
			getM_objControlStyle().setM_strLabelBackgroundColor("ffffff");
		if (style.getAttributeValue("LabelFontColor") != null)
			getM_objControlStyle().setM_strLabelFontColor(style.getAttributeValue("LabelFontColor"));
		else
			// default black
			getM_objControlStyle().setM_strLabelFontColor("000000");
		if (style.getAttributeValue("LabelInputRatio") != null)
			getM_objControlStyle().setM_strLabelInputRatio(style.getAttributeValue("LabelInputRatio"));
		else
			getM_objControlStyle().setM_strLabelInputRatio("");

		if (style.getAttributeValue("LabelInputAlignment") != null)
			getM_objControlStyle().setM_strLabelInputAlignment(style.getAttributeValue("LabelInputAlignment"));
		else
			getM_objControlStyle().setM_strLabelInputAlignment("-1");
		// The default 1 maps to zero top margin in the renderer.
		if (style.getAttributeValue("VerticalAlignment") != null)
			getM_objControlStyle().setM_strVerticalAlignment(style.getAttributeValue("VerticalAlignment"));
		else
			getM_objControlStyle().setM_strVerticalAlignment("1");
		if (style.getAttribute("ToolTip") != null)
			getM_objControlStyle().setM_strTooltip(style.getAttributeValue("ToolTip"));
		else
			getM_objControlStyle().setM_strTooltip("");
		if (style.getAttribute("Summary") != null)
			getM_objControlStyle().setM_strDescriptionText(style.getAttributeValue("Summary"));
		else
			getM_objControlStyle().setM_strDescriptionText("");
		if (style.getAttribute("CustomId") != null)
			getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		else
			getM_objControlStyle().setM_strCustomControlId("");
		if (style.getAttribute("ReadOnlyStyle") != null)
			getM_objControlStyle().setM_strReadOnlyStyle(style.getAttributeValue("ReadOnlyStyle"));
		else
			getM_objControlStyle().setM_strReadOnlyStyle("N");

		if (style.getAttribute("validateMandatoryDisable") != null) {
			getM_objControlStyle().setM_strValidMandatory(style.getAttributeValue("validateMandatoryDisable"));
		}
		if (style.getAttribute("CombinedFontWeight") != null)
			getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));

		// Options are appended to the existing list without clearing it, so the list must start
		// empty or earlier options stay in it. A missing DefaultLabel leaves the option's default
		// flag untouched.
		Element options = e.getFirstChildElement("Options");
		Elements option = options.getChildElements("Option");
		for (int iopt = 0; iopt < option.size(); iopt++) {
			EControlOption eoption = new EControlOption();

			eoption.setM_strOptionLabel(option.get(iopt).getAttributeValue("ItemLabel"));
			eoption.setM_strOptionValue(option.get(iopt).getAttributeValue("ItemValue"));
			if (option.get(iopt).getAttribute("DefaultLabel") != null) {
				eoption.setM_default("True".equalsIgnoreCase(option.get(iopt).getAttribute("DefaultLabel").getValue()));
			}
			getM_objControlOptions().getM_arrOptions().add(eoption);
		}
		Element event = e.getFirstChildElement("Event");
		super.parseEventXML(event, this);
		// With AssociateQueueVariable on the control element, the first path segment is replaced
		// by that variable: Applicant.Gender with Q1 becomes Q1.Gender, and a name without a dot
		// is kept as it is.
		Element dataclass = e.getFirstChildElement("DataClass");
		// name with the associate queue variable prefix, bound to the control
		if (e.getAttribute("AssociateQueueVariable") != null) {
			String assocVar = e.getAttributeValue("AssociateQueueVariable");
			String dataClassName = dataclass.getAttributeValue("Name");
			if (dataClassName.indexOf(".") != -1)
				dataClassName = assocVar + "." + dataClassName.substring(dataClassName.indexOf(".") + 1, dataClassName.length());
			this.setM_strDataClassName(dataClassName);
		}

	}

	/**
	 * Resets the control id from the ControlId attribute with surrounding spaces trimmed; the
	 * attribute must be present, since trim is called on its value.
	 */
	public void updateControlID(Element e) {
		Element style = e.getFirstChildElement("Style");
		super.setM_strControlId(e.getAttributeValue("ControlId").trim());

	}

	private IInputFormStyle getGlobalStyle() {
		IFormDesigner m_objDesigner = null;

		return null;
	}

	private void fillDefaultStyle() {
	}

	/**
	 * JSON counterpart of the XML parser: after the base class reads its part, only the custom id
	 * is taken from the style object (empty when absent, String.valueOf for non-string values such
	 * as 12), and events are handed to the shared JSON event parser.
	 */
	@Override
	public void parseControlElement(org.json.simple.JSONObject frameObject) {
		super.parseControlElement(frameObject);
		if (frameObject.get("style") != null)
		{
			org.json.simple.JSONObject frameStyle = (org.json.simple.JSONObject) frameObject.get("style");
			if (frameStyle.get("CustomId") != null) {
				getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			} else {
				getM_objControlStyle().setM_strCustomControlId("");
			}
		}
		if (frameObject.get("event") != null) // event JSONObject
		{
			org.json.simple.JSONObject eventJson = (org.json.simple.JSONObject) frameObject.get("event");
			super.parseEventJson(eventJson, this);
		}
	}

}
