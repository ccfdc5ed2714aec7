/*
 * Renders a combo box, or a multi-select list box when the control type is "listbox", as an HTML
 * fragment, and round-trips the control definition through XML and JSON. getRenderBlock works out
 * the layout classes from the control style and the global input style. It reads the bound value
 * from a task form, a workdesk attribute or an advanced listview row, emits the label, and then
 * emits either an event-wired select with its options or a read-only text label. When no value is
 * bound and an option is marked default, rendering writes that default back into the control, the
 * workdesk model, the task template or the advanced row. appendControlElement and
 * parseControlElement(Element) write and read the same element and attribute names, so any key
 * renamed in one must be renamed in the other. The parse helpers walk nested attribute maps by a
 * dash-joined path that they build inside the caller's array.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.ItemComparator;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONArray;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;

/**
 * The control type string is fixed to "combo" by the constructor and getControlType, but the
 * render code checks getM_strControlType() for "listbox" throughout, which turns on multiple
 * selection and list-valued attributes when a subclass or the base class reports that type.
 */
public class EComboControl extends EControl implements Serializable {

	/**
	 * Seeds the inherited type, label, type label and title with combo defaults before any XML or
	 * JSON parsing runs, so a parsed definition can later overwrite them; fillDefaultStyle runs
	 * last.
	 */
	public EComboControl() {
		super.setM_strControlType("combo");
		super.setM_strControlLabel("Combo Box");
		super.setM_strControlTypeLabel("Combo Box");
		super.setM_strTitle("COMBOBOX");

		fillDefaultStyle();
	}

	/**
	 * Builds the whole fragment again on each call and has side effects: it may sort or reload the
	 * shared option list, replace labels with localized text, set the control value, force enable
	 * to "false" in read mode, and write a default selection into the model. Value resolution must
	 * happen before option matching, because every selected flag below compares against the
	 * escaped value found here.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
			WorkdeskModel objWorkdeskModel) {

		// The "ifgen" bundle for the form locale supplies the LEFT and RIGHT words used in CSS
		// text-align and padding, and the SELECT placeholder text; a missing key throws
		// MissingResourceException.
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());

		StringBuilder sb = new StringBuilder();
		StringBuilder optionList = new StringBuilder();

		// Both columns start at full width, which stacks the label above the control; only
		// alignment "2" with a known ratio switches to side-by-side widths below.
		String strColLabelCSS = "col-sm-12";
		String strColControlCSS = "col-sm-12";
		String strFormStyle = "form-control";
		String controlStyle = "";

		String styleType;
		String value = "";

		String[] valueArray;
		String defaultSelectedValue;
		List<String> selectedOptions = null;

		StringBuilder customActionStringBuilder = null;

		ArrayList<Integer> selectedOptionList = null;
		ArrayList<String> selectedOptionsDummy = null;

		WiAttribHashMap wiAttribMap;
		ArrayList<Object> attribArray;
		WorkdeskAttribute workdeskAttribute;
		WorkdeskAttribute tempAttribute = null;

		boolean is_selected = false, comboAddSavedItem;
		String readonlystr = "";
		String dataClassName = "";
		String labelControlAlignment = "1";
		String labelControlRatio;
		ArrayList<String> mappedListBox = null;

		// An empty control style inherits the global combobox style. Style3 uses a floating label
		// written after the control, so it gets no label column class, and only "style2" keeps the
		// "form-control" class while every other style, Style1 included, gets "form-control1".
		styleType = getM_objControlStyle().getM_strControlStyle();
		if (styleType.equalsIgnoreCase(""))
			styleType = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox();
		if (styleType.equalsIgnoreCase("Style3"))
			strColLabelCSS = "";
		if (styleType.equalsIgnoreCase("style2"))
			strFormStyle = "form-control";
		else
			strFormStyle = "form-control1";

		// An empty ratio inherits from the global style, using the disabled ratio when the
		// read-only style is "Y" so read-only controls can be laid out differently from editable
		// ones.
		labelControlRatio = getM_objControlStyle().getM_strLabelInputRatio();
		if (labelControlRatio.isEmpty()) {
			if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
				labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
						.getM_strDisabledLabelInputRatio();
			} else {
				labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
						.getM_strLabelInputRatio();
			}
		}
		labelControlAlignment = getM_objControlStyle().getM_strLabelInputAlignment();

		// An empty or "-1" alignment means inherit: when the relevant global font-layout flag is
		// false the label goes beside the control ("2"), otherwise above it ("1"). The disabled
		// flag is consulted for read-only style "Y", the normal flag otherwise.
		if (labelControlAlignment.equalsIgnoreCase("") || labelControlAlignment.equalsIgnoreCase("-1")) {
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
		// Each ratio splits the twelve grid columns between label and control; for example
		// alignment "2" with "ratio2" gives the label col-4 and the control col-8 at md, sm and
		// xs. An unknown ratio, or Style3, leaves both at col-sm-12.
		if (labelControlAlignment.equalsIgnoreCase("2") && !styleType.equalsIgnoreCase("Style3")) {
			if (labelControlRatio.equalsIgnoreCase("ratio1")) {
				strColLabelCSS = "col-md-3 col-sm-3 col-xs-3";
				strColControlCSS = "col-md-9 col-sm-9 col-xs-9";
			} else if (labelControlRatio.equalsIgnoreCase("ratio2")) {
				strColLabelCSS = "col-md-4 col-sm-4 col-xs-4";
				strColControlCSS = "col-md-8 col-sm-8 col-xs-8";
			} else if (labelControlRatio.equalsIgnoreCase("ratio3")) {
				strColLabelCSS = "col-md-5 col-sm-5 col-xs-5";
				strColControlCSS = "col-md-7 col-sm-7 col-xs-7";
			} else if (labelControlRatio.equalsIgnoreCase("ratio4")) {
				strColLabelCSS = "col-md-6 col-sm-6 col-xs-6";
				strColControlCSS = "col-md-6 col-sm-6 col-xs-6";
			} else if (labelControlRatio.equalsIgnoreCase("ratio5")) {
				strColLabelCSS = "col-md-9 col-sm-9 col-xs-9";
				strColControlCSS = "col-md-3 col-sm-3 col-xs-3";
			}
		}

		String listviewControlClass = "";
		if (super.isM_bModal()) {
			listviewControlClass = " tableControlDiv ";
		}

		// Checked after the modal test, so a control that is both modal and advanced-modal gets
		// only the advanced listview class.
		if (isM_bAdvancedModal()) {
			listviewControlClass = " advancedListviewControlDiv ";
		}
		// Opens the outer wrapper that the final append closes; errorMessageHoverDiv and
		// readOnlySection are class hooks, and the Visible helper output goes into the inline
		// style.
		sb.append("<div class=\"form-group errorMessageHoverDiv");
				
		if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			sb.append(" readOnlySection ");
		}
		
		// In a grid layout the wrapper fills its cell's height and loses its bottom margin.
		if (isM_bGridLayout()) {
			sb.append(listviewControlClass).append("\"  style=\"height:100%;margin-bottom:0px !important;")
			.append(EControlHelper.getHTML(this, "Visible")).append("\">");
		} else {
			sb.append(listviewControlClass).append("\"  style=\"")
			.append(EControlHelper.getHTML(this, "Visible")).append("\">");
		}
		// A fresh eight-character id on every render, used only as the for attribute of the label
		// elements.
		String uuid = UUID.randomUUID().toString().substring(0, 8);

		dataClassName = getM_strDataClassName();

		// The data class name is split on dots: the first segment names the top-level workdesk
		// attribute and the rest name a nested member path, for example "Order.Items.Qty" gives
		// ["Order", "Items", "Qty"]. An empty name yields a single empty segment.
		valueArray = dataClassName.toString().split("\\.");

		String wdaType = "";
		// Value lookup order: a task form reads from the task, otherwise a non-advanced control
		// reads the workdesk attribute, and only that path records the variable type in wdaType. A
		// missing attribute leaves the value as "".
		if (IFormUtility.isTaskIForm(objIFormSession)) {
			value = IFormUtility.getTaskFormValue(objIFormSession, objWorkdeskModel, valueArray[0]);
		} else if (objWorkdeskModel != null && !isM_bAdvancedModal()) {
			workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
			if (workdeskAttribute != null) {
				wdaType = workdeskAttribute.getVarType();
				if (valueArray.length > 1) {
					value = parseValue(workdeskAttribute, valueArray, valueArray.length);
				} else {
					value = workdeskAttribute.getValue();
				}
			}
		}
		// For an advanced listview row with a nested path, the row map replaces any value found
		// above; a list box with an application name uses the list-box variant of the row lookup.
		if (isM_bAdvancedModal() && valueArray.length > 1 && objIFormSession.getAdvancedListviewRowMap() != null) {
			workdeskAttribute = null;

			if (getM_strControlType().equals("listbox") && objIFormSession != null
					&& objIFormSession.getM_strApplicationName() != null
					&& !objIFormSession.getM_strApplicationName().equalsIgnoreCase("")) {

				workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttributeForListBox(valueArray,
						objIFormSession.getAdvancedListviewRowMap());
			} else {
				workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray,
						objIFormSession.getAdvancedListviewRowMap());
			}
			if (workdeskAttribute != null) {
				value = workdeskAttribute.getValue();
			}
		}
		// In a modal table a non-listbox control shows its own stored value; everywhere else the
		// resolved value is stored on the control so later code and the next render see it.
		if (this.isM_bModal() && !getM_strControlType().equals("listbox")) {
			value = getM_strControlValue();
		} else {
			setM_strControlValue(value);
		}
		// The value is HTML-escaped once here, so the option matching below compares escaped text;
		// the type 6 numeric branch parses this escaped string.
		value = IFormUtility.escapeStringforHTML(value);
		// A non-zero sorting order sorts the shared option list in place with ItemComparator, so
		// the new order persists on this object; 0 keeps the designer's order.
		if (getM_objControlStyle().getM_intSortingOrder() != 0) {
			Collections.sort(getM_objControlOptions().getM_arrOptions(),
					new ItemComparator(getM_objControlStyle().getM_intSortingOrder()));
		}

		// Element id precedence: the control id, replaced by the custom id when that is non-empty,
		// replaced in turn by the data class name with dots turned into underscores whenever one
		// is bound, for example "Order.Qty" gives "Order_Qty".
		String nameString = dataClassName.replace(".", "_");
		String ctrlId = this.getM_strControlId();
		if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId()))
			ctrlId = this.getM_objControlStyle().getM_strCustomControlId();
		if (nameString != null && !"".equals(nameString)) {
			ctrlId = nameString;
		}
		// The name attribute follows a separate rule: with the INI key useCustomIdAsControlName
		// set to "Y" it is the custom id when set, else the control id; otherwise the underscored
		// data class name wins when bound.
		String controlId = this.getM_strControlId();
		boolean useCustomIdAsControlName = IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName"));
		if(useCustomIdAsControlName) {
			if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId()))
				controlId = this.getM_objControlStyle().getM_strCustomControlId();

		} else {
			if (nameString != null && !"".equals(nameString)) {
				controlId = nameString;
			}
		}
		
		// Label localization is keyed by locale, form alias and the element id; a hit overwrites
		// the control's label field, so later renders start from the localized text.
		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
		if (localizedValue != null) {
			this.setM_strControlLabel(localizedValue);
		}
		if(isM_bGridLayout()){
			sb.append("<div class=\"row display-flex\">");							
		}else{
			sb.append("<div class=\"row\">");
		}
		// Non-Style3 styles put the label before the control; Style3 writes its floating label
		// after the control near the end of the method.
		if (!styleType.equalsIgnoreCase("Style3")) {
			sb.append("<label style=\"");
			if(isM_bGridLayout()) {
				sb.append("background-color: #").append(this.getM_strGridLabelBackColor()).append(";");
				sb.append("justify-content: center;");
			}
			sb.append("\" ");
			// The mandatoryLabel class is added only when Mandatory is "true" and the read-only
			// style is "N", so read-only controls never show the mandatory marker.
			sb.append("id=\"").append("" + ctrlId + "_label").append("\" class=\"control-label inputLabelStyle ")
					.append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory())
							&& "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle())
									? "mandatoryLabel"
									: "")
					.append(" ");

			sb.append(strColLabelCSS);

			if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
				sb.append(" disabledInputLabelStyle customReadOnlyWidth");
			}
			sb.append("\" ");
			// Tooltip precedence: a modal control uses its column tooltip, otherwise the control
			// tooltip if non-empty, otherwise the description text, all HTML-escaped.
			if (this.isM_bModal()) {
				sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip()))
						.append("\" ");
			} else if (!(this.getM_objControlStyle().getM_strTooltip().equalsIgnoreCase(""))) {
				sb.append(" title=\"")
						.append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strTooltip()))
						.append("\" ");
			} else {
				sb.append(" title=\"")
						.append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strDescriptionText()))
						.append("\" ");
			}
			sb.append("for=\"").append(uuid).append("\">");

			sb.append(IFormUtility.escapeStringforHTML(this.getM_strControlLabel()));
			// A colon follows the label text only for read-only style "Y" when the disabled font
			// layout flag is false, colon alignment is on and the alignment is colonWithLabel;
			// colonWithValue puts the colon in front of the value in the read-only branch instead.
			if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
				if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()) {
					if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon()) {
						if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment()
								.equalsIgnoreCase("colonWithLabel")) {
							sb.append(" :");
						}
					}
				}
			}
			// The identifier image is emitted whenever the global style names one, and it is
			// hidden with display:none unless the identifier string parses as boolean true.
			String imageName = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
					.getM_strIdentifierImageName();
			if (!"".equals(imageName)) {
				sb.append("<img ");
				sb.append(" height=\"16px\" style=\"padding-left:5px;");
				if (!Boolean.valueOf(this.getM_strIdentifier()))
					sb.append("display:none;");
				sb.append("\" ");
				sb.append("id=\"").append(ctrlId + "_identifier");
				sb.append("\" src=\"");
				try {

					// The config location is normalised: null or the text "null" becomes empty,
					// otherwise it is trimmed and given a trailing separator, so the image file
					// path is built under IFormDirectory/Images beneath it.
					String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
					if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
						strApplicationPath = strApplicationPath.trim();
						if (!strApplicationPath.endsWith((File.separator)) && strApplicationPath.length() != 0)
							strApplicationPath = strApplicationPath + File.separator;
					} else {
						strApplicationPath = "";
					}
					String filePath = strApplicationPath + "IFormDirectory" + File.separator + "Images"
							+ File.separator + imageName;
					// The path is encrypted under the server's image path key, which GetImage
					// reads it with.
					String imagePath = AESEncryption.encrypt(filePath, AESEncryption.IMAGE_PATH_KEY);

					// Preview forms and sessions without an application name use "/iforms" as the
					// context path; otherwise the application name becomes the path. Any exception
					// in this block is caught and ignored.
					String contextpath = "/iforms";
					if (!objIFormSession.isIsPreview() && objIFormSession.getM_strApplicationName() != null
							&& !"".equals(objIFormSession.getM_strApplicationName())) {
						contextpath = "/" + objIFormSession.getM_strApplicationName();
					}

					// The encrypted path is URL-encoded as UTF-8 so any reserved characters in it
					// survive as the imagePath query parameter.
					sb.append(contextpath).append("/GetImage?fileName=").append(imageName).append("&imagePath=")
							.append(URLEncoder.encode(imagePath, "UTF-8"));
					sb.append("\">");
				} catch (Exception e) {
				}
			}
			sb.append("</label>");
		}
		if (!styleType.equalsIgnoreCase("Style3")) {
			sb.append("<div class=\"controls ");
		} else {
			sb.append("<div style=\"height:30px;margin-bottom:12px;\" class=\"controls ");
		}
		sb.append(strColControlCSS);
		sb.append("\" onmouseover=\"showCustomCtrlToolTip(this);\" onmouseout=\"removeControlTooltip(this);\">");
		// In read mode "R" the shared style's enable flag is set to "false"; this persists on the
		// control object beyond this render.
		if (objWorkdeskModel != null)
			if (objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
				this.getM_objControlStyle().setM_strEnable("false");
			}

		// The handler state declared here is filled once for GotFocus, reset and refilled for
		// Change, and the Change contents are then reused by the editable-select script near the
		// end of the method.
		customActionStringBuilder = new StringBuilder();
		JSONArray commmandDataArray = new JSONArray();
		boolean webService = false;
		boolean DBLinking = false;
		boolean customWebService = false;
		JSONArray DBLinkingArray = new JSONArray();
		String Readonlydef = value;
		String[] zoneProperties = null;

		// The zone string has the form "name,left,top,width,height", the form parseControlElement
		// builds; the five parts feed attachZoneBehaviour in the focus handler.
		if (getM_objControlStyle().getM_strSelectedZoneName() != null
				&& !"".equals(getM_objControlStyle().getM_strSelectedZoneName())
				&& !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName())) {
			zoneProperties = getM_objControlStyle().getM_strSelectedZoneName().split(",");

		}

		// Read-only style "N" emits an interactive select; "Y" falls through to the plain label
		// branch that shows the selected label text.
		if (!getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			if (getM_strControlType().equals("listbox")) {
				sb.append("<select multiple id=\"").append(ctrlId).append("\"");
			} else {
				// DropDown controls show the raw value on hover; other combos show the selected
				// option's text, or nothing while index 0, the placeholder position, is selected.
				if (getM_objControlStyle().getCombotype().equals("DropDown"))
					sb.append("<select onmouseover=\"this.title=this.value\"");
				else
					sb.append(
							"<select onmouseover=\"this.title=this.selectedIndex > 0 ? this.options[this.selectedIndex].text : ''\"");

				// When no value is bound the tooltip falls back to the first default option's
				// label, since once tooltipValue is non-empty later defaults no longer replace it.
				String tooltipValue = value;

				for (EControlOption econopt : this.getM_objControlOptions().getM_arrOptions()) {
					if (econopt.isM_default()) {
						if (tooltipValue.equals("")) {
							tooltipValue = IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel());
						}
					}
				}
				sb.append("title=" + "\"" + tooltipValue + "\"");
				if ("Y".equals(this.getM_objControlStyle().getM_strValidMandatory())) {
					sb.append(" ismandatorydisable=" + "\"" + this.getM_objControlStyle().getM_strValidMandatory()
							+ "\"");
				}
				sb.append("id=\"").append(ctrlId).append("\"");
				// The svt attribute carries the save value type; with "L" the stored value is also
				// matched against option labels, as in the title and selection code below.
				if (!this.getM_objControlStyle().getM_strSaveValueType().isEmpty())
					sb.append(" svt=\"").append(this.getM_objControlStyle().getM_strSaveValueType()).append("\"");
			}
			if (getM_strControlType().equals("listbox"))
				sb.append(" size=\"").append(this.getM_objControlStyle().getM_strListSize()).append("\" ");

			// The blur handler detaches the zone when one is configured, and DropDown controls
			// call setDefaultComboValue.
			sb.append(" onblur=\"");
			if (!"".equals(getM_objControlStyle().getM_strSelectedZoneName())
					&& getM_objControlStyle().getM_strSelectedZoneName() != null
					&& !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName())
					&& !"".equals(zoneProperties[0])) {

				sb.append(" deAttachZone(); ");
			}
			if (this.getM_objControlStyle().getCombotype().equals("DropDown")) {
				sb.append(" setDefaultComboValue(this); ");
			}
			sb.append("\"");
			if (getM_objControlStyle().getCombotype().equals("DropDown")) {
				sb.append(" autocomplete=\"off\"");
			}
			if (this.getM_objControlStyle().getCombotype().equals("DropDown"))
				sb.append(" onmousedown=\"makeComboEditable(this);\"");
			sb.append(" onfocus=\"");
			if (this.getM_objControlStyle().getCombotype().equals("DropDown"))
				sb.append("clearCombo(this);");
			// Only the first event info whose type is GotFocus is used, because the loop breaks
			// after handling it; a second GotFocus entry is ignored.
			for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()
						.equalsIgnoreCase("GotFocus")) {
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.isM_bCommandDataAdded())
						if (!this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_strCommand().isEmpty())
							if (!this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
									.getM_strCommand().equalsIgnoreCase("None")) {
								// Command entries are gathered as JSON objects of event type and
								// command, then emitted once as a single encoded executeCommand
								// call.
								org.json.simple.JSONObject eventObject = new org.json.simple.JSONObject();
								eventObject.put("eventType",
										this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
												.getM_strEventType());
								eventObject.put("command",
										this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
												.getM_strCommand());
								commmandDataArray.add(eventObject);
							}
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_lsWebService() != null)
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_lsWebService().size() > 0) {
							webService = true;
						}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_lsCustomWebService() != null)
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_lsCustomWebService().size() > 0) {
							customWebService = true;
						}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_arrDBLinkingInfo() != null)
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_arrDBLinkingInfo().size() > 0) {
							// Each database-linking entry records the event name, its position j
							// and its control list; for example two linking entries produce
							// objects with index 0 and 1.
							for (int j = 0; j < this.getM_objControlEvent()
									.getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
								org.json.simple.JSONObject temp = new org.json.simple.JSONObject();
								temp.put("event", "GotFocus");
								temp.put("index", j);
								temp.put("controls", this.getM_objControlEvent()
										.getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j)
												.getM_strControls());
								DBLinkingArray.add(temp);
							}
							DBLinking = true;
						}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.isM_bExecuteServerEvent()) {
						// A server-side event adds a makeAjaxCall with the element id and the
						// event type.
						customActionStringBuilder.append("makeAjaxCall(").append("'").append(ctrlId).append("','")
								.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
										.getM_strEventType())
								.append("');");
					}
					if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_strCustomActionString().trim())) {
						// The custom action is wrapped in a window check so a function name with
						// no global definition is skipped rather than raising a script error.
						customActionStringBuilder.append("if(window.")
								.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
										.getM_strCustomActionString())
								.append("){")
								.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
										.getM_strCustomActionString())
								.append("(this,event);}");
					}
					break;
				}
			}
			sb.append(customActionStringBuilder.toString());
			try {
				if (commmandDataArray.size() > 0) {
					// URLEncoder turns spaces into "+", which is changed to %20, and the
					// parentheses, slash and colon are restored, so {"a":"x y"} becomes
					// %7B%22a%22:%22x%20y%22%7D. A single quote in the JSON is encoded as %27, so
					// the quoted script argument stays intact.
					sb.append("executeCommand(event,this,'").append(URLEncoder
							.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(")
							.replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
							.append("');");
				}
				// The web service call is guarded by a window check, unlike
				// executeCustomWebService below which is called directly.
				if (webService) {
					sb.append("if(window.executeWebService){").append("executeWebService(this,event,'")
							.append("GotFocus").append("');}");
				}
				if (DBLinking) {
					sb.append("executeDBLinking(event,'").append(ctrlId).append("','")
							.append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20")
									.replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
							.append("');");
				}
				if (customWebService) {
					sb.append("executeCustomWebService(this,event,'").append("GotFocus").append("');");
				}
			} catch (Exception e) {
			}

			if (!"".equals(getM_objControlStyle().getM_strSelectedZoneName())
					&& getM_objControlStyle().getM_strSelectedZoneName() != null
					&& !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName())
					&& !"".equals(zoneProperties[0])) {

				sb.append("attachZoneBehaviour(this ,").append("'" + zoneProperties[0] + "','" + zoneProperties[1]
						+ "','" + zoneProperties[2] + "','" + zoneProperties[3] + "','" + zoneProperties[4] + "');");
			}
			sb.append("\"");

			// Style1 and Style3 keep full borders, with Style3 fixing the height at 30px; every
			// other style removes the left, right and top borders, leaving an underline look.
			if (styleType.equalsIgnoreCase("Style1")) {
				sb.append("style=\"text-align:").append(genRSB.getString("LEFT")).append(";");
			} else if (styleType.equalsIgnoreCase("Style3")) {
				sb.append("style=\"text-align:").append(genRSB.getString("LEFT")).append(";").append("height:30px;");
			} else {
				sb.append("style=\"text-align:").append(genRSB.getString("LEFT"))
						.append("; border-left: 0px; border-right: 0px;  border-top: 0px;");
			}

			// The helper output for borders, fonts, colours and visibility is appended in this
			// order inside the same style attribute; a list box also drops the fixed height so its
			// size attribute decides the height.
			sb.append(EControlHelper.getHTML(this, "BorderWidth"))
					.append(EControlHelper.getHTML(this, "BorderColor")).append(controlStyle)
					.append(EControlHelper.getHTML(this, "FontSize")).append(EControlHelper.getHTML(this, "FontWeight"))
					.append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily"))
					.append(EControlHelper.getHTML(this, "BackColor")).append(EControlHelper.getHTML(this, "FontColor"))
					.append(EControlHelper.getHTML(this, "Visible")).append("margin-bottom:0px !important;");
			if (getM_strControlType().equals("listbox"))
				sb.append("height:unset !important");
			sb.append("\"");
			// The name attribute uses controlId as worked out above, while dataClass carries the
			// raw dotted path.
			sb.append(" datatype=\"combobox\" name=\"").append(controlId).append("\"");

			sb.append("dataClass=\"").append(dataClassName).append("\"")
					.append(EControlHelper.getHTML(this, "ReadOnly"));
			// Every change first runs ctrOnchangeHandler(this,1), and the Change handlers gathered
			// below follow it.
			sb.append(" onchange=\"ctrOnchangeHandler(this,1);");
			// The GotFocus state is cleared so the Change pass starts empty; the editable-select
			// script later reuses what this pass leaves behind.
			customActionStringBuilder = new StringBuilder();
			webService = false;
			DBLinking = false;
			customWebService = false;

			commmandDataArray = new JSONArray();
			DBLinkingArray = new JSONArray();
			// Same gathering as the focus pass but for the first event info of type Change only;
			// later Change entries are ignored because of the break.
			for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++)
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()
						.equalsIgnoreCase("Change")) {
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.isM_bCommandDataAdded())
						if (!this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_strCommand().isEmpty())
							if (!this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
									.getM_strCommand().equalsIgnoreCase("None")) {
								org.json.simple.JSONObject eventObject = new org.json.simple.JSONObject();
								eventObject.put("eventType",
										this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
												.getM_strEventType());
								eventObject.put("command",
										this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
												.getM_strCommand());
								commmandDataArray.add(eventObject);
							}
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_lsWebService() != null)
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_lsWebService().size() > 0) {
							webService = true;
						}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_lsCustomWebService() != null)
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_lsCustomWebService().size() > 0) {
							customWebService = true;
						}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_arrDBLinkingInfo() != null)
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
								.getM_arrDBLinkingInfo().size() > 0) {
							for (int j = 0; j < this.getM_objControlEvent()
									.getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
								org.json.simple.JSONObject temp = new org.json.simple.JSONObject();
								temp.put("event", "Change");
								temp.put("index", j);
								temp.put("controls", this.getM_objControlEvent()
										.getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j)
												.getM_strControls());
								DBLinkingArray.add(temp);
							}
							DBLinking = true;
						}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.isM_bExecuteServerEvent()) {
						customActionStringBuilder.append("makeAjaxCall(").append("'").append(ctrlId).append("','")
								.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
										.getM_strEventType())
								.append("');");
					}
					if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
							.getM_strCustomActionString().trim())) {
						customActionStringBuilder.append("if(window.")
								.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
										.getM_strCustomActionString())
								.append("){")
								.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i)
										.getM_strCustomActionString())
								.append("(this,event);}");
					}
					break;
				}
			sb.append(customActionStringBuilder.toString());
			try {
				if (commmandDataArray.size() > 0) {
					sb.append("executeCommand(event,this,'").append(URLEncoder
							.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(")
							.replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
							.append("');");
				}
				if (webService) {
					sb.append("if(window.executeWebService){").append("executeWebService(this,event,'")
							.append("Change").append("');}");
				}
				if (DBLinking) {
					sb.append("executeDBLinking(event,'").append(ctrlId).append("','")
							.append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20")
									.replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
							.append("');");
				}
				if (customWebService) {
					sb.append("executeCustomWebService(this,event,'").append("Change").append("');");
				}
			} catch (Exception e) {
			}

			sb.append("\"");
			String tabelControlClass = "";
			String allowDuplicateClass = "";
			// A modal non-listbox control takes its table id from the control id up to the first
			// underscore, for example "tbl1_col2" gives "tbl1"; a control id with no underscore
			// makes substring throw StringIndexOutOfBoundsException. Without duplicates allowed it
			// gets a noDuplicate class joining the escaped column name and table id.
			if (this.isM_bModal() && !getM_strControlType().equals("listbox")) {
				String m_strControlId = getM_strControlId();
				String tableId = m_strControlId.substring(0, m_strControlId.indexOf("_"));
				tabelControlClass = " tableControl";
				if (!this.isM_bAllowDuplicate()) {
					allowDuplicateClass = "noDuplicate_"
							+ IFormUtility.escapeStringforHTML(this.getM_strControlColName()) + "_" + tableId;
				}
			}
			if (isM_bAdvancedModal()) {
				tabelControlClass = tabelControlClass + " advancedListviewControl";
			}
			sb.append(" class=\"control-class ").append(strFormStyle).append(" inputStyle ")
					.append(tabelControlClass + " " + allowDuplicateClass);
			if (getM_strControlType().equals("listbox"))
				sb.append(" mdb-select md-form colorful-select dropdown-primary ").append(styleType);

			if (getM_objControlStyle().getCombotype().equals("DropDown"))
				sb.append(" editableCombo ");
			if (!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())) {
				sb.append(" disabledBGColor");
			}
			sb.append("\" ");
			if (this.isM_bModal() && !getM_strControlType().equals("listbox")) {
				tabelControlClass = " tableControl";
				if (!this.isM_bAllowDuplicate()) {
					allowDuplicateClass = "noDuplicate_" + IFormUtility.escapeStringforHTML(this.getM_strControlColName());
				}
			}
			if (isM_bAdvancedModal()) {
				tabelControlClass = tabelControlClass + " advancedListviewControl";
			}
			sb.append(" class=\"control-class ").append(strFormStyle).append(" inputStyle ")
					.append(tabelControlClass + " " + allowDuplicateClass);
			if (getM_strControlType().equals("listbox"))
				sb.append(" mdb-select md-form colorful-select dropdown-primary ").append(styleType);
			if (!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())) {
				sb.append(" disabledBGColor");
			}
			sb.append("\"");
			sb.append(EControlHelper.getHTML(this, "Enable"));
			if (getM_strControlType().equals("listbox"))
				sb.append(" combotype=\"listbox\"");
			sb.append(EControlHelper.getHTML(this, "Mandatory"));
			if (this.getM_strControlColName() != null || this.getM_strControlColName().equals("")) {
				sb.append(" labelName=\"").append(IFormUtility.escapeStringforHTML(this.getM_strControlColName()))
						.append("\"");
			}
			// A title attribute is appended for each option that matches the value: by label when
			// the save value type is "L", by option value otherwise, with the label text as the
			// title in both cases.
			for (int i = 0; i < this.getM_objControlOptions().getM_arrOptions().size(); i++) {
				if (!this.getM_objControlStyle().getM_strSaveValueType().isEmpty()
						&& "L".equals(this.getM_objControlStyle().getM_strSaveValueType())) {
					if (value.equals(this.getM_objControlOptions().getM_arrOptions().get(i).getM_strOptionLabel()))
						sb.append(" title=\"")
								.append(IFormUtility.escapeStringforHTML(
										this.getM_objControlOptions().getM_arrOptions().get(i).getM_strOptionLabel()))
								.append("\" ");
				} else {
					if (value.equals(this.getM_objControlOptions().getM_arrOptions().get(i).getM_strOptionValue()))
						sb.append(" title=\"")
								.append(IFormUtility.escapeStringforHTML(
										this.getM_objControlOptions().getM_arrOptions().get(i).getM_strOptionLabel()))
								.append("\" ");
				}
			}
			sb.append(">");
			// Query-backed options outside a modal are reloaded on every render: the option list
			// is cleared and rebuilt from the rows, the first column as label and the second as
			// value, a single-column row using column 0 for both and empty rows skipped. For
			// example the row ["India", "IN"] gives label India and value IN.
			if (this.getM_objControlOptions().isM_bisQuery() && !this.isM_bModal()) {
				String dbQuery = this.getM_objControlOptions().getM_strQuery();
				boolean caching = this.getM_objControlOptions().isM_bisCaching();
				List<List<String>> dbResult1 = new ArrayList<>();

				// An empty query leaves the result list empty, so the option list is simply
				// cleared; caching chooses getCachedData over a direct data source read.
				if (!dbQuery.equalsIgnoreCase("") && dbQuery != null) {
					if (caching) {

						dbResult1 = DatabaseUtil.getCachedData(dbQuery, objIFormSession);
					} else {
						dbResult1 = DatabaseUtil.getDataFromDataSource(dbQuery, objIFormSession);
					}
				}

				this.getM_objControlOptions().getM_arrOptions().clear();
				for (int i = 0; i < dbResult1.size(); i++) {
					List<String> tempList = dbResult1.get(i);
					if (!tempList.isEmpty()) {
						EControlOption opt = new EControlOption();
						opt.setM_strOptionLabel(tempList.get(0));
						if (dbResult1.get(i).size() < 2) {
							opt.setM_strOptionValue(tempList.get(0));
						} else {
							opt.setM_strOptionValue(tempList.get(1));
						}
						this.getM_objControlOptions().getM_arrOptions().add(opt);
					}
				}
			}
			is_selected = false;
			readonlystr = "";
			// Read-only style "Y" or ReadOnly "true" adds " disabled" to each option, so the
			// options stay visible but cannot be picked.
			if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")
					|| "true".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnly())) {
				readonlystr = " disabled";
			}

			// This single-value branch handles every combo, and list boxes only when there is no
			// workdesk model and the control is not advanced-modal; the other list boxes take the
			// multi-value branch below.
			if ((objWorkdeskModel == null && !isM_bAdvancedModal()) || !getM_strControlType().equals("listbox")) {
				defaultSelectedValue = "";
				for (EControlOption econopt : this.getM_objControlOptions().getM_arrOptions()) {
					String selected = "";
					// For variable type 6 the values are compared as BigDecimal, so "1.0" matches
					// "1". Empty values are not parsed, but a non-numeric value or option value
					// throws NumberFormatException.
					if (wdaType.equals("6")) {
						BigDecimal v1 = "".equals(value) ? null : new BigDecimal(value);
						BigDecimal v2 = "".equals(econopt.getM_strOptionValue()) ? null : new BigDecimal(econopt.getM_strOptionValue());
						if (!"".equals(value) && !"".equals(econopt.getM_strOptionValue()) && v1.compareTo(v2) == 0) {
							selected = "selected";
							is_selected = true;
						} else if ("".equalsIgnoreCase(value) && econopt.isM_default()) {
							selected = "selected";
							is_selected = true;
							defaultSelectedValue = econopt.getM_strOptionValue();
						}
					} else {
						// For other variable types the escaped value is compared
						// case-insensitively with the escaped option value first, then with the
						// option label in "L" mode, and an empty value selects any default option.
						if (!"".equals(value) && !"".equals(econopt.getM_strOptionValue()) && (value
								.equalsIgnoreCase(IFormUtility.escapeStringforHTML(econopt.getM_strOptionValue())))) {
							selected = "selected";
							is_selected = true;
						} else if (!"".equals(value) && "L".equals(this.getM_objControlStyle().getM_strSaveValueType())
								&& !"".equals(econopt.getM_strOptionLabel())
								&& (value.equalsIgnoreCase(
										IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel())))) {
							selected = "selected";
							is_selected = true;
						} else if ("".equalsIgnoreCase(value) && econopt.isM_default()) {
							selected = "selected";
							is_selected = true;
						}
						// defaultSelectedValue holds the value of the last default option even
						// when a stored value is selected; the write-back below acts only when the
						// stored value is empty.
						if (econopt.isM_default()) {
							defaultSelectedValue = econopt.getM_strOptionValue();
						}
					}

					// Option labels are localized after matching, so "L" mode compares against the
					// label as it was before localization on the first render; the replaced label
					// stays on the option for later renders.
					String localizedLabel = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), econopt.getM_strOptionLabel());
					if (localizedLabel != null) {
						econopt.setM_strOptionLabel(localizedLabel);
					}
					// Options are collected in optionList rather than sb, so placeholder options
					// appended to sb afterwards still come first in the markup.
					optionList.append("<option value=\"")
							.append(IFormUtility.escapeStringforHTML(econopt.getM_strOptionValue())).append("\" ")
							.append(selected).append(readonlystr).append(">")
							.append(IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel()))
							.append("</option>");
				}

				// With an empty value and a default option, the default becomes the control value
				// and is written into the model so it is saved. For a task form, each template
				// entry that is not read-only, has the first path segment as field name and holds
				// a different input is updated and marked modified.
				if (objWorkdeskModel != null && (value == null || value.isEmpty()) && !defaultSelectedValue.isEmpty()) {
					this.setM_strControlValue(defaultSelectedValue);
					if (IFormUtility.isTaskIForm(objIFormSession)) {
						WDTaskTemplateInfo tempInfo = null;
						for (int i = 0; i < objWorkdeskModel.getM_objTaskInfo().getM_arrTaskTemplateInfo()
								.size(); i++) {
							tempInfo = objWorkdeskModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
							if (!tempInfo.isM_boolIsReadOnly() && (valueArray[0].equals(tempInfo.getM_strFieldName())) && !(defaultSelectedValue.equals(tempInfo.getM_strFieldInput()))) {
								tempInfo.setM_strModified("Y");
								tempInfo.setM_strFieldInput(defaultSelectedValue);
							}
						}
					} else {
						// The path is split again because parseAttribute extends its first element
						// in place; the top-level attribute is flagged modified and a nested
						// member is reached through parseAttribute, while a one-segment path sets
						// the value directly.
						valueArray = dataClassName.toString().split("\\.");

						WorkdeskAttribute wAttr = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap()
								.get(valueArray[0]);
						if (wAttr != null) {
							wAttr.setModifiedFlag("Y");
							if (valueArray.length > 1) {
								this.parseAttribute(wAttr, valueArray, valueArray.length, defaultSelectedValue);
							} else {
								wAttr.setValue(defaultSelectedValue);
							}
						}
					}
				} else if (objWorkdeskModel == null && (value == null || value.isEmpty())
						&& !defaultSelectedValue.isEmpty()) {
					this.setM_strControlValue(defaultSelectedValue);
				}
				// An advanced row with a nested path also receives the default value through the
				// row map.
				if (isM_bAdvancedModal() && valueArray.length > 1 && (value == null || value.isEmpty())
						&& !defaultSelectedValue.isEmpty() && objIFormSession.getAdvancedListviewRowMap() != null) {
					IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,
							objIFormSession.getAdvancedListviewRowMap(), defaultSelectedValue);
				}
				// The SELECT placeholder is on when the INI key ShowDefaultSelect is absent or
				// "Y". With no default but a stored value it is offered unselected; with neither
				// it is preselected, but only for combos.
				boolean isShowDefaultSelect = IFormINIConfiguration.getM_hINIHashMap().get("ShowDefaultSelect") == null || 
						"Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowDefaultSelect"));
				if(isShowDefaultSelect) {
					if(defaultSelectedValue.isEmpty() && !value.isEmpty()) {
						sb.append("<option value=\"").append("\"").append(readonlystr).append(">") 
						.append(genRSB.getString("SELECT")).append("</option>");
					} else if (value.isEmpty() && defaultSelectedValue.isEmpty() 
							&& !getM_strControlType().equals("listbox")) {
						sb.append("<option value=\"").append("\"").append(" selected").append(readonlystr).append(">")
						.append(genRSB.getString("SELECT")).append("</option>");
					}
					// A stored value matching no option keeps its label from the first option
					// whose value equals it exactly, else the value itself, and is added as an
					// extra selected option when ComboAddSavedItem is empty, absent or "Y"; for
					// example value "X9" with no matching option gives a selected option showing
					// X9.
					if(!is_selected && value != null && !"".equals(value)) {
						String selectedLabel = "";
						for (EControlOption econopt : this.getM_objControlOptions().getM_arrOptions()) {
							if(econopt.getM_strOptionValue().equals(value)) {
								selectedLabel = IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel());
								break;
							}
						}
						if("".equals(selectedLabel))
							selectedLabel = value;
						
						comboAddSavedItem = "".equals(IFormINIConfiguration.getM_hINIHashMap().get("ComboAddSavedItem")) ||
								IFormINIConfiguration.getM_hINIHashMap().get("ComboAddSavedItem") == null || 
								"Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ComboAddSavedItem"));
						
						if(comboAddSavedItem) {
							optionList.append("<option value=\"").append(value)
							.append("\" ").append("selected").append(readonlystr).append(">").append(selectedLabel).append("</option>");
						}
					}
					if (value.isEmpty())
						Readonlydef = defaultSelectedValue;
				}
			} else {
				// The multi-value branch collects the selections, for list boxes bound to a
				// workdesk model or rendered in an advanced row.
				workdeskAttribute = null;
				attribArray = null;
				mappedListBox = null;
				if (isM_bAdvancedModal()) {

					if (objIFormSession.getAdvancedListviewRowMap() != null) {
						if (getM_strControlType().equals("listbox") && objIFormSession != null
								&& objIFormSession.getM_strApplicationName() != null
								&& !objIFormSession.getM_strApplicationName().isEmpty()) {

							// The list attribute key joins every segment except the last with "-",
							// for example ["Order", "Items", "Qty"] gives "Order-Items"; its value
							// is a list whose row maps start at index 1, index 0 being skipped.
							String attribKey = "";
							int length = valueArray.length;

							for (int i = 0, j = valueArray.length; i < j - 1; i++) {
								if (i == 0) {
									attribKey = attribKey + valueArray[i];
								} else {
									attribKey = attribKey + "-" + valueArray[i];
								}
							}
							WiAttribHashMap wiAttrib = objIFormSession.getAdvancedListviewRowMap();
							tempAttribute = ((WorkdeskAttribute) wiAttrib.get(attribKey));
							attribArray = (ArrayList) tempAttribute.getAttribValue();
							// The second-to-last segment names the table whose primary and foreign
							// key names are looked up; members with those names are excluded from
							// the selections, and without a table object both names stay "".
							String tableName = valueArray[valueArray.length - 2];

							DataObjectInterface tableObject = CommonUtility.getDataObject(
									objIFormSession.getM_objFormViewer().getM_objFormDef(), tableName);
							String insName = "";
							String frnName = "";
							if (tableObject != null) {
								frnName = ((FormEntity) tableObject).getM_strForeignKey();
								insName = ((FormEntity) tableObject).getM_strPrimaryKey();
							}

							if (attribArray.size() > 1) {
								mappedListBox = new ArrayList<>();
							}
							Iterator tempAttribNameItr = null;
							for (int i = 1; i < attribArray.size(); i++) {
								wiAttribMap = (WiAttribHashMap) attribArray.get(i);
								// The <INS_ORDER_ID> pseudo member is removed from the row map
								// before the members are iterated.
								if (wiAttribMap.get("<INS_ORDER_ID>") != null) {
									wiAttribMap.remove("<INS_ORDER_ID>");
								}
								Set tempKeySet = wiAttribMap.keySet();
								tempAttribNameItr = tempKeySet.iterator();
								// The first pass reads the row's primary key into insId, so a
								// non-numeric key throws NumberFormatException. The second pass
								// adds every other member with an insertion order id of 0 or more
								// as a selection and stamps insId on it only where the id is still
								// 0.
								int insId = 0;
								WorkdeskAttribute attrib;
								while (tempAttribNameItr.hasNext()) {
									attrib = (WorkdeskAttribute) wiAttribMap.get(tempAttribNameItr.next());
									if (attrib.getSimpleName().equalsIgnoreCase(insName)
											&& !String.valueOf(attrib.getAttribValue()).isEmpty()) {
										insId = Integer.parseInt(String.valueOf(attrib.getAttribValue()));
									}
								}
								tempAttribNameItr = tempKeySet.iterator();
								while (tempAttribNameItr.hasNext()) {
									attrib = (WorkdeskAttribute) wiAttribMap.get(tempAttribNameItr.next());
									if (!(attrib.getSimpleName().equalsIgnoreCase(frnName)
											|| attrib.getSimpleName().equalsIgnoreCase(insName))
											&& attrib.getInsertionOrderId() >= 0) {
										mappedListBox.add(String.valueOf(attrib.getAttribValue()));
										if (attrib.getInsertionOrderId() == 0)
											attrib.setInsertionOrderId(insId);
									}
								}
							}

							workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttributeForListBox(
									valueArray, objIFormSession.getAdvancedListviewRowMap());
						} else {
							workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray,
									objIFormSession.getAdvancedListviewRowMap());
						}
					}
				} else {
					valueArray = dataClassName.toString().split("\\.");
					if (objWorkdeskModel != null) {
						workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
					}
					// Outside an advanced row only a nested path on an existing attribute is
					// resolved; a list box with an application name gets the row-map selection
					// treatment before the model lookup.
					if (workdeskAttribute != null && valueArray.length > 1)
						if (getM_strControlType().equals("listbox") && objIFormSession != null
								&& objIFormSession.getM_strApplicationName() != null
								&& !objIFormSession.getM_strApplicationName().isEmpty()) {
							String attribKey = "";
							int length = valueArray.length;
							for (int i = 0; i < length - 1; i++) {
								if (i == 0) {
									attribKey = attribKey + valueArray[i];
								} else {
									attribKey = attribKey + "-" + valueArray[i];
								}
							}
							WiAttribHashMap wiAttrib = (WiAttribHashMap) workdeskAttribute.getAttribValue();
							tempAttribute = ((WorkdeskAttribute) wiAttrib.get(attribKey));
							attribArray = (ArrayList) tempAttribute.getAttribValue();
							String tableName = valueArray[valueArray.length - 2];

							DataObjectInterface tableObject = CommonUtility.getDataObject(
									objIFormSession.getM_objFormViewer().getM_objFormDef(), tableName);
							String insName = "";
							String frnName = "";
							if (tableObject != null) {
								frnName = ((FormEntity) tableObject).getM_strForeignKey();
								insName = ((FormEntity) tableObject).getM_strPrimaryKey();
							}

							if (attribArray.size() > 1) {
								mappedListBox = new ArrayList<>();
							}
							Iterator tempAttribNameItr = null;
							for (int i = 1; i < attribArray.size(); i++) {
								wiAttribMap = (WiAttribHashMap) attribArray.get(i);
								if (wiAttribMap.get("<INS_ORDER_ID>") != null) {
									wiAttribMap.remove("<INS_ORDER_ID>");
								}
								Set tempKeySet = wiAttribMap.keySet();
								tempAttribNameItr = tempKeySet.iterator();
								int insId = 0;
								WorkdeskAttribute attrib;
								while (tempAttribNameItr.hasNext()) {
									attrib = (WorkdeskAttribute) wiAttribMap.get(tempAttribNameItr.next());
									if (attrib.getSimpleName().equalsIgnoreCase(insName)
											&& !String.valueOf(attrib.getAttribValue()).isEmpty()) {
										insId = Integer.parseInt(String.valueOf(attrib.getAttribValue()));
									}
								}
								// Unlike the advanced branch, every non-key member is collected
								// and every collected member gets insId as its insertion order id.
								tempAttribNameItr = tempKeySet.iterator();
								while (tempAttribNameItr.hasNext()) {
									attrib = (WorkdeskAttribute) wiAttribMap.get(tempAttribNameItr.next());
									if (!(attrib.getSimpleName().equalsIgnoreCase(frnName)
											|| attrib.getSimpleName().equalsIgnoreCase(insName))) {
										mappedListBox.add(String.valueOf(attrib.getAttribValue()));
										attrib.setInsertionOrderId(insId);
									}
								}
							}
							workdeskAttribute = IFormUtility.getModelAttribute(workdeskAttribute, valueArray,
									valueArray.length, "listbox");
						} else {
							workdeskAttribute = IFormUtility.getModelAttribute(workdeskAttribute, valueArray,
									valueArray.length);
						}
				}
				// List boxes with an application name take their selections only from the rows
				// collected above; other controls use the resolved attribute's value as the list
				// of selections.
				selectedOptionsDummy = null;
				if (getM_strControlType().equals("listbox") && objIFormSession != null
						&& objIFormSession.getM_strApplicationName() != null
						&& !objIFormSession.getM_strApplicationName().isEmpty()) {
					if (mappedListBox != null)
						selectedOptionsDummy = mappedListBox;
				} else if (workdeskAttribute != null) {
					selectedOptionsDummy = (ArrayList) workdeskAttribute.getAttribValue();
				}

				selectedOptions = new ArrayList<>();
				if (selectedOptionsDummy != null) {
					// A LinkedHashSet removes repeated selections while keeping first-seen order,
					// so ["a", "b", "a"] becomes ["a", "b"].
					Set<String> selectedOptionNoDuplicates = new LinkedHashSet<>(selectedOptionsDummy);
					selectedOptions.addAll(selectedOptionNoDuplicates);
				}
				// These flags run parallel to the selections: 0 means no option matched that
				// selection yet, 1 means at least one did.
				selectedOptionList = new ArrayList<>();
				if (selectedOptions != null && !selectedOptions.isEmpty())
					selectedOptionList = new ArrayList<>(Collections.nCopies(selectedOptions.size(), 0));

				defaultSelectedValue = "";
				for (EControlOption econopt : this.getM_objControlOptions().getM_arrOptions()) {
					String selected = "";
					String localizedLabel = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), econopt.getM_strOptionLabel());
					if (localizedLabel != null) {
						econopt.setM_strOptionLabel(localizedLabel);
					}
					// An option is selected when any selection matches its value, compared
					// numerically for variable type 6, where a non-numeric selection or option
					// value throws NumberFormatException. Default options apply only when there
					// are no selections at all.
					if (selectedOptions != null && !selectedOptions.isEmpty()) {
						for (int k = 0; k < selectedOptions.size(); k++) {
							String s = selectedOptions.get(k);
							if (wdaType.equals("6")) {
								BigDecimal sd = new BigDecimal(s);
								BigDecimal sd1 = new BigDecimal(econopt.getM_strOptionValue());
								if (sd.compareTo(sd1) == 0) {
									selectedOptionList.set(k, 1);
									selected = "selected";
									is_selected = true;
								}
							} else if (s.equals(econopt.getM_strOptionValue())) {
								selectedOptionList.set(k, 1);
								selected = "selected";
								is_selected = true;
							}
						}
					} else if (econopt.isM_default()) {
						selected = "selected";
						is_selected = true;
						defaultSelectedValue = econopt.getM_strOptionValue();
					}

					optionList.append("<option value=\"")
							.append(IFormUtility.escapeStringforHTML(econopt.getM_strOptionValue())).append("\" ")
							.append(selected).append(readonlystr).append(">")
							.append(IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel())).append("</option>");

				}
				// Selections that matched no option are appended as extra selected options showing
				// the raw value, so stored values outside the option list remain visible and
				// selected.
				if (selectedOptions != null && !selectedOptions.isEmpty())
					for (int i = 0; i < selectedOptions.size(); i++) {
						if (selectedOptionList.get(i) != 1) {
							optionList.append("<option value=\"")
									.append(IFormUtility.escapeStringforHTML(selectedOptions.get(i)))
									.append("\" ").append("selected").append(">")
									.append(IFormUtility.escapeStringforHTML(selectedOptions.get(i)))
									.append("</option>");
						}
					}
				// With no selections and a default option, the model attribute gets a one-element
				// list holding the default and is flagged modified; an advanced row receives the
				// same list.
				if (objWorkdeskModel != null && selectedOptions != null && selectedOptions.isEmpty()
						&& !defaultSelectedValue.isEmpty() && workdeskAttribute != null) {
					ArrayList options = new ArrayList();
					options.add(defaultSelectedValue);
					workdeskAttribute.setModifiedFlag("Y");
					workdeskAttribute.setValue(options);
				}
				if (isM_bAdvancedModal() && valueArray.length > 1 && selectedOptions != null
						&& selectedOptions.isEmpty() && !defaultSelectedValue.isEmpty()
						&& objIFormSession.getAdvancedListviewRowMap() != null) {
					ArrayList options = new ArrayList();
					options.add(defaultSelectedValue);
					IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,
							objIFormSession.getAdvancedListviewRowMap(), options);
				}
				if (!is_selected && !getM_strControlType().equals("listbox"))
					sb.append("<option value=\"SELECT").append("\" selected").append("selected disabled")
							.append(">")
							.append(genRSB.getString("SELECT")).append("</option>");
			}
			// Placeholder options already sit in sb, so the collected options follow them before
			// the select is closed.
			sb.append(optionList);
			sb.append("</select>");
		} else {
			// The read-only branch shows text instead of a select, starting from the resolved
			// value; query options are reloaded here even inside a modal.
			defaultSelectedValue = value;

			if (this.getM_objControlOptions().isM_bisQuery()) {
				String dbQuery = this.getM_objControlOptions().getM_strQuery();
				boolean caching = this.getM_objControlOptions().isM_bisCaching();
				List<List<String>> dbResult1 = new ArrayList<>();

				if (!dbQuery.equalsIgnoreCase("") && dbQuery != null) {
					if (caching) {

						dbResult1 = DatabaseUtil.getCachedData(dbQuery, objIFormSession);
					} else {
						dbResult1 = DatabaseUtil.getDataFromDataSource(dbQuery, objIFormSession);
					}
				}

				this.getM_objControlOptions().getM_arrOptions().clear();
				for (int i = 0; i < dbResult1.size(); i++) {
					List<String> tempList = dbResult1.get(i);
					if (!tempList.isEmpty()) {
						EControlOption opt = new EControlOption();
						opt.setM_strOptionLabel(tempList.get(0));
						if (dbResult1.get(i).size() < 2) {
							opt.setM_strOptionValue(tempList.get(0));
						} else {
							opt.setM_strOptionValue(tempList.get(1));
						}
						this.getM_objControlOptions().getM_arrOptions().add(opt);
					}
				}
			}
			// Resolves the display text: an empty value takes the first default option's label,
			// then a non-default option whose value matches case-insensitively replaces the text
			// with its label, for example value "IN" with option India/IN shows India.
			for (EControlOption econopt : this.getM_objControlOptions().getM_arrOptions()) {
				if (econopt.isM_default()) {
					if (defaultSelectedValue.isEmpty())
						defaultSelectedValue = IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel());
				}
				if (!econopt.isM_default()) {
					if (econopt.getM_strOptionValue().equalsIgnoreCase(defaultSelectedValue)) {
						defaultSelectedValue = IFormUtility.escapeStringforHTML(econopt.getM_strOptionLabel());
					}
				}
			}
			sb.append("<div style=\"border:0px;\"").append(">");
			// With colon alignment colonWithValue and the disabled font layout off, a colon label
			// precedes the value text.
			if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon()) {
				if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()) {
					if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment()
							.equalsIgnoreCase("colonWithValue")) {
						sb.append("<label class=\"control-label inputLabelStyle disabledInputStyle\" style=\"padding-")
								.append(genRSB.getString("RIGHT")).append(":3px;\">:</label>");
					}
				}
			}
			sb.append("<label ");
			sb.append("style=\"").append(" padding-left:0px;");
			if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()) {
				sb.append("width:95%;");
			}
			sb.append("\"");

			// The value label takes the element id and the combobox datatype, so the same id and
			// dataClass point to this label in read-only mode.
			sb.append("id=\"").append(ctrlId).append(
					"\" class=\"control-label inputLabelStyle disabledInputStyleTextWrap");

			sb.append("\" for=\"").append(uuid).append("\" ");
			sb.append(" dataClass=\"").append(dataClassName).append("\" datatype=\"combobox\" ");
			if (this.isM_bModal()) {
				sb.append("title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip()))
						.append("\" ");
			} else
				sb.append("title=\"").append(defaultSelectedValue).append("\" ");
			sb.append(">");

			sb.append(defaultSelectedValue);
			sb.append("</label>");
			sb.append("</div>");
		}
		// The editable-select plugin is set up when the INI key EditableComboOnLoad is absent or
		// "Y", for DropDown controls that are not read-only. Its select event reuses the Change
		// handlers left over from the second pass, so it behaves like a native change.
		boolean isEditableComboOnLoad = IFormINIConfiguration.getM_hINIHashMap().get("EditableComboOnLoad") == null ||
				 (IFormINIConfiguration.getM_hINIHashMap().get("EditableComboOnLoad") != null &&
				 "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("EditableComboOnLoad")));
		if(isEditableComboOnLoad) {
			if (getM_objControlStyle().getCombotype().equals("DropDown") && !getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
				sb.append("<script>");
				sb.append("$(document.getElementById('").append(ctrlId).append("')).editableSelect({filter: true}).on('select.editable-select', function (e, li) {");
				sb.append("ctrOnchangeHandler(this,1);");
				sb.append(customActionStringBuilder.toString());
				try {
					if (commmandDataArray.size() > 0) {
						sb.append("executeCommand(event,this,'").append(URLEncoder
								.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(")
								.replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
								.append("');");
					}
					if (webService) {
						sb.append("if(window.executeWebService){").append("executeWebService(this,event,'")
								.append("Change").append("');}");
					}
					if (DBLinking) {
						sb.append("executeDBLinking(event,'").append(ctrlId).append("','")
								.append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20")
										.replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
								.append("');");
					}
				} catch (Exception e) {
				}
				sb.append("});</script>");
			}
		}
		// Style3's floating label is pulled up by a fixed offset that depends on the global label
		// font size: sizes of 4 or more give -37 minus the size, smaller ones -42 minus it, so
		// size 4 gives -41px and size 3 gives -45px. A non-numeric size throws
		// NumberFormatException.
		if (styleType.equalsIgnoreCase("Style3")) {

			int labelTranslate;
			String labelfontsize = objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize();
			if (Integer.parseInt(labelfontsize) >= 4) {
				labelTranslate = -37 - Integer.parseInt(labelfontsize);
			} else {
				labelTranslate = -42 - Integer.parseInt(labelfontsize);
			}
			sb.append("<label style=\"");
			sb.append("transform:").append("translateY(" + labelTranslate + "px);").append("\" ");

			sb.append("id=\"").append("" + ctrlId + "_label")
					.append("\" class=\"select-label control-label inputLabelStyle input-focus-label ")
					.append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory())
							&& "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle())
									? "mandatoryLabel"
									: "")
					.append(" ");
			sb.append(strColLabelCSS);
			sb.append("\" for=\"").append(uuid).append("\">")
					.append(IFormUtility.escapeStringforHTML(this.getM_strControlLabel()))
					.append("</label>");
		}
		sb.append("</div>");
		sb.append("</div>");

		// The hidden message container gets the id "<element id>_msg", so validation code can show
		// the helper's ValidationMessage text for this control.
		sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=").append("\"" + ctrlId + "_msg\"")
				.append(" style=\"display:none;\">").append(EControlHelper.getHTML(this, "ValidationMessage"))
				.append("</div>");
		sb.append("</div>");
		return sb;
	}

	/**
	 * Walks nested row maps by extending valueArray[0] in place with the next segment, at index
	 * valueArray.length - length + 1. With ["A", "B", "C"] and length 3 it looks up "A-B", then
	 * "A-B-C", and returns that member's ORG value; a missing level returns "". The caller's array
	 * is left changed.
	 */
	public String parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
		String value = "";
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);

		if (attribute != null) {
			if (--length <= 1) {

				return attribute.getORGValue();
			}

			value = parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
		}
		return value;
	}

	/**
	 * Writes attrValue into the nested member named by the dotted path and marks only that member
	 * modified. valueArray[0] is changed in place. A missing level ends the walk silently.
	 */
	public void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length, String attrValue) {
		// Keys are built the same way as in parseAdvancedListviewValue, for example ["A", "B"]
		// with length 2 looks up "A-B" in the attribute's map and, since length then drops to 1,
		// sets that member.
		WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
		if (attribute == null)
			return;
		if (--length > 1) {
			parseAttribute(attribute, valueArray, length, attrValue);
		} else {
			attribute.setValue(attrValue);
			attribute.setModifiedFlag("Y");
		}
	}

	/**
	 * Same walk as parseAttribute but starting from a row map. At the last level a list box stores
	 * a one-element list and is flagged modified, while a combo stores the plain value without
	 * setting the modified flag.
	 */
	public void parseAdvancedListviewAttribute(WiAttribHashMap attributeHashMap, String[] valueArray, int length,
			String attrValue, boolean isListbox) {
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);

		if (attribute != null) {
			if (--length > 1) {
				parseAdvancedListviewAttribute((WiAttribHashMap) attribute.getAttribValue(), valueArray, length,
						attrValue, isListbox);
			} else {
				if (isListbox) {
					ArrayList options = new ArrayList();
					options.add(attrValue);
					attribute.setModifiedFlag("Y");
					attribute.setValue(options);
				} else {

					attribute.setValue(attrValue);
				}
			}
		}
	}

	@Override
	public String getControlType() {
		return "combo";
	}

	/**
	 * Only a combotype equal to "listbox", ignoring case, reports "listbox"; every other
	 * combotype, DropDown included, reports "combo".
	 */
	public String getComboType() {
		if (this.getM_objControlStyle().getCombotype().equalsIgnoreCase("listbox")) {
			return "listbox";
		}
		return "combo";
	}

	/**
	 * Builds a Control element with the base content, then Options or FetchFromDB, Style, Event,
	 * an optional Zone and DataClass, and appends it to the parent last;
	 * parseControlElement(Element) reads back the same names.
	 */
	@Override
	public void appendControlElement(Element parent) {
		Element control = new Element("Control");
		super.appendControlElement(control);

		// Static options are written with ItemLabel, ItemValue and DefaultLabel "True" or "False".
		// Query mode writes the query and caching flag as attributes and the query flag as text
		// content, which parseControlElement reads with Boolean.valueOf to restore query mode.
		if (!getM_objControlOptions().isM_bisQuery()) {
			Element options = new Element("Options");
			for (EControlOption objOpt : this.getM_objControlOptions().getM_arrOptions()) {
				Element option = new Element("Option");
				option.addAttribute(new Attribute("ItemLabel", objOpt.getM_strOptionLabel()));
				option.addAttribute(new Attribute("ItemValue", objOpt.getM_strOptionValue()));

				option.addAttribute(new Attribute("DefaultLabel", (objOpt.isM_default()) ? "True" : "False"));
				options.appendChild(option);
			}
			control.appendChild(options);
		} else {
			Element query = new Element("FetchFromDB");
			query.addAttribute(new Attribute("DBQuery", this.getM_objControlOptions().getM_strQuery()));
			query.addAttribute(
					new Attribute("Caching", String.valueOf(this.getM_objControlOptions().isM_bisCaching())));
			query.appendChild(String.valueOf(this.getM_objControlOptions().isM_bisQuery()));
			control.appendChild(query);
		}

		// Style properties are prepared for "combo" before the values below are read, so they are
		// read after that call has run.
		IFormUtility.setStyleProperties(getM_objControlStyle(), "combo");

		String fontSize = getM_objControlStyle().getM_strFontSize();
		String fontStyle = getM_objControlStyle().getM_strFontstyle();
		String fontWeight = getM_objControlStyle().getM_strFontWeight();
		String fontColor = getM_objControlStyle().getM_strFontColor();
		String fontFamily = getM_objControlStyle().getM_strFontFamily();

		String backColor = getM_objControlStyle().getM_strBackColor();

		String borderColor = getM_objControlStyle().getM_strBorderColor();
		String borderWidth = getM_objControlStyle().getM_strBorderWidth();
		String controlStyle = getM_objControlStyle().getM_strControlStyle();
		String saveValueType = getM_objControlStyle().getM_strSaveValueType();
		int sortingOrder = getM_objControlStyle().getM_intSortingOrder();
		// SaveValueType sits on the Control element rather than Style, and parseControlElement
		// reads it from the same place.
		control.addAttribute(new Attribute("SaveValueType", saveValueType));

		Element style = new Element("Style");
		// These attributes are written only when getGlobalStyle() returns a style, and a value
		// equal to the global one is written as "" so it keeps inheriting.
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontstyle() != null)
			style.addAttribute(new Attribute("FontStyle",
					(fontStyle.equals(getGlobalStyle().getM_strFontstyle())) ? "" : fontStyle));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontWeight() != null)
			style.addAttribute(new Attribute("FontWeight",
					(fontWeight.equals(getGlobalStyle().getM_strFontWeight())) ? "" : fontWeight));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontSize() != null)
			style.addAttribute(new Attribute("FontSize",
					(fontSize.equals(getGlobalStyle().getM_strFontSize())) ? "" : fontSize));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontColor() != null)
			style.addAttribute(new Attribute("FontColor",
					(fontColor.equals(getGlobalStyle().getM_strFontColor())) ? "" : fontColor));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strBackColor() != null)
			style.addAttribute(new Attribute("BackColor",
					(backColor.equals(getGlobalStyle().getM_strBackColor())) ? "" : backColor));
		if (getGlobalStyle() != null && getGlobalStyle().getM_strFontFamily() != null)
			style.addAttribute(new Attribute("FontFamily",
					(fontFamily.equals(getGlobalStyle().getM_strFontFamily())) ? "" : fontFamily));

		// String.valueOf turns a null flag into the text "null", which is what the parser then
		// reads back.
		style.addAttribute(new Attribute("Mandatory", String.valueOf(this.getM_objControlStyle().getM_strMandatory())));
		style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
		style.addAttribute(new Attribute("ReadOnly", String.valueOf(this.getM_objControlStyle().getM_strReadOnly())));
		style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));
		style.addAttribute(new Attribute("ComboType", String.valueOf(this.getM_objControlStyle().getCombotype())));
		if (getM_objControlStyle().getM_strMsg() != null) {
			style.addAttribute(new Attribute("ValidationMessage", String.valueOf(getM_objControlStyle().getM_strMsg())));
		} else {
			style.addAttribute(new Attribute("ValidationMessage", "Missing or invalid value"));
		}
		// A sorting order equal to the global one is saved as 0; the parser reads a missing value
		// as 0 as well.
		if (getGlobalStyle() != null) {
			int sortOrder = (sortingOrder == getGlobalStyle().getM_intSortingOrder()) ? 0 : sortingOrder;
			style.addAttribute(new Attribute("SortingOrder", String.valueOf(sortOrder)));
		}

		style.addAttribute(new Attribute("ComboType", String.valueOf(this.getM_objControlStyle().getCombotype())));
		style.addAttribute(new Attribute("ListSize", String.valueOf(this.getM_objControlStyle().getM_strListSize())));

		if (getM_objControlStyle().getM_strBorderColor() != null && getGlobalStyle() != null
				&& getGlobalStyle().getM_strBorderColor() != null)
			style.addAttribute(new Attribute("BorderColor",
					(borderColor.equals(getGlobalStyle().getM_strBorderColor())) ? "" : borderColor));
		if (getM_objControlStyle().getM_strBorderWidth() != null && getGlobalStyle() != null
				&& getGlobalStyle().getM_strBorderWidth() != null)
			style.addAttribute(new Attribute("BorderWidth",
					(borderWidth.equals(getGlobalStyle().getM_strBorderWidth())) ? "" : borderWidth));
		if (getM_objControlStyle().getM_strControlStyle() != null && getGlobalStyle() != null
				&& getGlobalStyle().getM_strControlStyleCombobox() != null)
			style.addAttribute(new Attribute("ControlStyle",
					(controlStyle.equals(getGlobalStyle().getM_strControlStyleCombobox())) ? "" : controlStyle));
		if (getM_objControlStyle().getM_strGrouping() != null)
			style.addAttribute(new Attribute("Grouping", getM_objControlStyle().getM_strGrouping()));
		if (getM_objControlStyle().getM_strMergeSection() != null)
			style.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection()));
		// Missing label styles are saved with the same defaults the parser applies, size "4",
		// weight "2", family "2", background "ffffff" and colour "000000", so absent and default
		// values round-trip alike. The key LabelBackgoundColor must stay spelled the same as the
		// parser's key.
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
		if (getM_objControlStyle().getM_strLabelBackgroundColor() != null)
			style.addAttribute(
					new Attribute("LabelBackgoundColor", getM_objControlStyle().getM_strLabelBackgroundColor()));
		else
			style.addAttribute(new Attribute("LabelBackgoundColor", "ffffff"));
		if (getM_objControlStyle().getM_strLabelFontColor() != null)
			style.addAttribute(new Attribute("LabelFontColor", getM_objControlStyle().getM_strLabelFontColor()));
		else
			style.addAttribute(new Attribute("LabelFontColor", "000000"));
		if (getM_objControlStyle().getM_strTooltip() != null) {
			style.addAttribute(new Attribute("ToolTip", getM_objControlStyle().getM_strTooltip()));
		}
		if (getM_objControlStyle().getM_strDescriptionText() != null) {
			style.addAttribute(new Attribute("Summary", getM_objControlStyle().getM_strDescriptionText()));
		}
		if (getM_objControlStyle().getM_strLabelInputRatio() != null) {
			style.addAttribute(new Attribute("LabelInputRatio", getM_objControlStyle().getM_strLabelInputRatio()));
		} else {
			style.addAttribute(new Attribute("LabelInputRatio", ""));
		}
		if (getM_objControlStyle().getM_strLabelInputAlignment() != null) {
			style.addAttribute(
					new Attribute("LabelInputAlignment", getM_objControlStyle().getM_strLabelInputAlignment()));
		} else {
			style.addAttribute(new Attribute("LabelInputAlignment", "-1"));
		}
		if (getM_objControlStyle().getM_strReadOnlyStyle() != null) {
			style.addAttribute(new Attribute("ReadOnlyStyle", getM_objControlStyle().getM_strReadOnlyStyle()));
		}
		if (getM_objControlStyle().getM_strValidMandatory() != null) {
			style.addAttribute(
					new Attribute("validateMandatoryDisable", getM_objControlStyle().getM_strValidMandatory()));
		}

		if (getM_objControlStyle().getM_strCustomControlId() != null) {
			style.addAttribute(new Attribute("CustomId", getM_objControlStyle().getM_strCustomControlId()));
		}
		if (getM_objControlStyle().getM_strCombinedFontWeight() != null) {
			style.addAttribute(new Attribute("CombinedFontWeight", getM_objControlStyle().getM_strCombinedFontWeight()));
		}

		control.appendChild(style);

		Element event = new Element("Event");
		appendEventXML(event, this);
		control.appendChild(event);

		// The zone's name becomes the element text and parts 1 to 4 of the comma-separated string
		// become Left, Top, Width and Height.
		if (getM_objControlStyle().getM_strSelectedZoneName() != null
				&& !"".equals(getM_objControlStyle().getM_strSelectedZoneName())
				&& !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName())) {
			Element zone = new Element("Zone");
			String[] zoneProperties = getM_objControlStyle().getM_strSelectedZoneName().split(",");
			zone.addAttribute(new Attribute("Left", zoneProperties[1]));
			zone.addAttribute(new Attribute("Top", zoneProperties[2]));
			zone.addAttribute(new Attribute("Width", zoneProperties[3]));
			zone.addAttribute(new Attribute("Height", zoneProperties[4]));
			zone.appendChild(zoneProperties[0]);
			control.appendChild(zone);
		}

		Element dataClass = new Element("DataClass");
		dataClass.addAttribute(new Attribute("Name", getM_strDataClassName()));
		control.appendChild(dataClass);
		parent.appendChild(control);
	}

	/**
	 * A Style child is required, since its attributes are read without a null check; each style
	 * setter may receive null when its attribute is missing.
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
		if (style.getAttributeValue("ValidationMessage") != null) {
			this.getM_objControlStyle().setM_strMsg((style.getAttributeValue("ValidationMessage")));
		} else {
			this.getM_objControlStyle().setM_strMsg(("Missing or invalid value"));
		}
		if (style.getAttribute("CombinedFontWeight") != null) {
			getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
		}
		this.getM_objControlStyle().setCombotype(style.getAttributeValue("ComboType"));
		this.getM_objControlStyle().setM_strListSize(style.getAttributeValue("ListSize"));
		Element fetchFromDB = e.getFirstChildElement("FetchFromDB");

		// Query mode comes from the FetchFromDB text, and a missing FetchFromDB element means
		// static options.
		if (fetchFromDB != null) {
			this.getM_objControlOptions().setM_bisQuery(Boolean.valueOf(fetchFromDB.getValue()));
		} else
			this.getM_objControlOptions().setM_bisQuery(false);

		String saveValueType = "";
		if (e.getAttribute("SaveValueType") != null) {
			saveValueType = e.getAttributeValue("SaveValueType");
			getM_objControlStyle().setM_strSaveValueType(saveValueType);
		}

		// Static options are appended to the existing list without clearing it, so parsing the
		// same element twice duplicates every option. A missing Options element makes
		// getChildElements throw NullPointerException.
		if (!getM_objControlOptions().isM_bisQuery()) {
			Element options = e.getFirstChildElement("Options");
			Elements option = options.getChildElements("Option");
			for (int iopt = 0; iopt < option.size(); iopt++) {
				EControlOption eoption = new EControlOption();
				eoption.setM_strOptionLabel(option.get(iopt).getAttributeValue("ItemLabel"));
				eoption.setM_strOptionValue(option.get(iopt).getAttributeValue("ItemValue"));
				// A missing DefaultLabel leaves the option's default flag as EControlOption sets
				// it; any value other than "True", ignoring case, clears it.
				if (option.get(iopt).getAttribute("DefaultLabel") != null)
					eoption.setM_default(
							"True".equalsIgnoreCase(option.get(iopt).getAttribute("DefaultLabel")
									.getValue()));
				getM_objControlOptions().getM_arrOptions().add(eoption);
			}
		} else {
			this.getM_objControlOptions().setM_strQuery(fetchFromDB.getAttributeValue("DBQuery"));
			this.getM_objControlOptions().setM_bisCaching(Boolean.valueOf(fetchFromDB.getAttributeValue("Caching")));
		}
		Element event = e.getFirstChildElement("Event");
		parseEventXML(event, this);

		Element dataclass = e.getFirstChildElement("DataClass");
		String dataClassName = "";
		// dataClassName is computed from AssociateQueueVariable and bound to the control.
		if (e.getAttribute("AssociateQueueVariable") != null) {
			String assocVar = e.getAttributeValue("AssociateQueueVariable");
			dataClassName = dataclass.getAttributeValue("Name");
			// The first path segment is replaced by the associated variable, for example "Q1" with
			// "Order.Qty" gives "Q1.Qty"; a name without a dot is kept unchanged.
			if (dataClassName.indexOf(".") != -1) {
				dataClassName = assocVar + "."
						+ dataClassName.substring(dataClassName.indexOf(".") + 1, dataClassName.length());
			}
			this.setM_strDataClassName(dataClassName);
		}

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
		if (style.getAttributeValue("BorderColor") != null) {
			this.getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
		} else {
			this.getM_objControlStyle().setM_strBorderColor("ccc");
		}
		if (style.getAttributeValue("BorderWidth") != null) {
			this.getM_objControlStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
		} else {
			this.getM_objControlStyle().setM_strBorderWidth("1");
		}
		if (style.getAttributeValue("ControlStyle") != null) {
			this.getM_objControlStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
		} else {
			this.getM_objControlStyle().setM_strControlStyle("Style1");
		}
		// A present SortingOrder must be an integer or Integer.parseInt throws
		// NumberFormatException.
		if (style.getAttributeValue("SortingOrder") != null) {
			this.getM_objControlStyle().setM_intSortingOrder(Integer.parseInt(style.getAttributeValue("SortingOrder")));
		} else {
			this.getM_objControlStyle().setM_intSortingOrder(0);
		}
		if (style.getAttributeValue("LabelFontSize") != null) {
			this.getM_objControlStyle().setM_strLabelFontSize(style.getAttributeValue("LabelFontSize"));
		} else {
			this.getM_objControlStyle().setM_strLabelFontSize("4");
		}
		if (style.getAttributeValue("LabelFontWeight") != null) {
			this.getM_objControlStyle().setM_strLabelFontWeight(style.getAttributeValue("LabelFontWeight"));
		} else {
			this.getM_objControlStyle().setM_strLabelFontWeight("2");
		}
		if (style.getAttributeValue("LabelFontFamily") != null) {
			this.getM_objControlStyle().setM_strLabelFontFamily(style.getAttributeValue("LabelFontFamily"));
		} else {
			this.getM_objControlStyle().setM_strLabelFontFamily("2");
		}
		if (style.getAttributeValue("LabelBackgoundColor") != null) {
			this.getM_objControlStyle().setM_strLabelBackgroundColor(style.getAttributeValue("LabelBackgoundColor"));
		} else {
			this.getM_objControlStyle().setM_strLabelBackgroundColor("ffffff");
		}
		if (style.getAttributeValue("LabelFontColor") != null) {
			this.getM_objControlStyle().setM_strLabelFontColor(style.getAttributeValue("LabelFontColor"));
		} else {
			this.getM_objControlStyle().setM_strLabelFontColor("000000");
		}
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
		if (style.getAttributeValue("LabelInputRatio") != null) {
			this.getM_objControlStyle().setM_strLabelInputRatio(style.getAttributeValue("LabelInputRatio"));
		} else {
			this.getM_objControlStyle().setM_strLabelInputRatio("");
		}
		if (style.getAttributeValue("LabelInputAlignment") != null) {
			this.getM_objControlStyle().setM_strLabelInputAlignment(style.getAttributeValue("LabelInputAlignment"));
		} else {
			this.getM_objControlStyle().setM_strLabelInputAlignment("-1");
		}

		if (style.getAttribute("CustomId") != null) {
			this.getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		} else {
			this.getM_objControlStyle().setM_strCustomControlId("");
		}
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

		// Rebuilds the "name,left,top,width,height" string that rendering and appendControlElement
		// split; without a Zone element it is "", which rendering treats as no zone.
		Element zone = e.getFirstChildElement("Zone");
		if (zone != null)
			getM_objControlStyle().setM_strSelectedZoneName(
					zone.getValue() + "," + zone.getAttributeValue("Left") + "," + zone.getAttributeValue("Top") + ","
							+ zone.getAttributeValue("Width") + "," + zone.getAttributeValue("Height"));
		else
			getM_objControlStyle().setM_strSelectedZoneName("");
	}

	/**
	 * Sets the control id from the trimmed ControlId attribute; a missing attribute makes trim
	 * throw NullPointerException.
	 */
	public void updateControlID(Element e) {
		Element style = e.getFirstChildElement("Style");
		this.setM_strControlId(e.getAttributeValue("ControlId").trim());
	}

	private IInputFormStyle getGlobalStyle() {
		IFormDesigner m_objDesigner = null;
		return null;
	}

	private void fillDefaultStyle() {
	}

	/**
	 * JSON counterpart of the XML parser: it reads the custom id, appends static options and reads
	 * events. Option labels and values default to "" when absent, and the default flag is not read
	 * from JSON.
	 */
	@Override
	public void parseControlElement(org.json.simple.JSONObject frameObject) {
		super.parseControlElement(frameObject);

		if (frameObject.get("style") != null) {
			org.json.simple.JSONObject frameStyle = (org.json.simple.JSONObject) frameObject.get("style");
			if (frameStyle.get("CustomId") != null) {
				this.getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			} else {
				this.getM_objControlStyle().setM_strCustomControlId("");
			}
		}

		// Options are read only when query mode is off, so any query flag set earlier in parsing
		// decides whether this JSON's options are used.
		if (!getM_objControlOptions().isM_bisQuery()) {
			org.json.simple.JSONArray optionsArray = new org.json.simple.JSONArray();
			if (frameObject.get("options") != null)
				optionsArray = (org.json.simple.JSONArray) frameObject.get("options");
			for (int iopt = 0; iopt < optionsArray.size(); iopt++) {
				String label = "";
				String value = "";
				org.json.simple.JSONObject obj = new org.json.simple.JSONObject();
				obj = (org.json.simple.JSONObject) optionsArray.get(iopt);

				if (obj.get("label") != null)
					label = String.valueOf(obj.get("label"));
				if (obj.get("value") != null)
					value = String.valueOf(obj.get("value"));
				EControlOption eoption = new EControlOption();
				eoption.setM_strOptionLabel(label);
				eoption.setM_strOptionValue(value);

				this.getM_objControlOptions().getM_arrOptions().add(eoption);
			}
		}
		if (frameObject.get("event") != null) {
			org.json.simple.JSONObject eventJson = (org.json.simple.JSONObject) frameObject.get("event");
			parseEventJson(eventJson, this);
		}
	}
}
