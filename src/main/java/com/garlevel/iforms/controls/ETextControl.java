/*
 * Renders a text box form control as HTML and converts its definition to and from designer JSON
 * and form XML. getRenderBlock finds the value to show from the work item, a task form, an
 * advanced listview row or a table cell. It takes layout classes from the control's own style,
 * falling back to the form's global input style, then writes the label, the input (or a read-only
 * label or link), browser event handlers and hidden validation labels into one StringBuilder. Each
 * handler is built from the control's event list, and most of them pass URL-encoded JSON to page
 * functions. appendControlElement writes a Control element with Style, Event, an optional Zone and
 * a DataClass child, and the XML parseControlElement reads the same attribute names back, filling
 * defaults when one is absent. Rendering also changes the control: it stores the resolved value,
 * may replace the label with a localized one, disables the style in read mode and replaces the
 * picklist object.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.base.IFormCommandParameterInfo;
import com.garlevel.iforms.base.IFormDBLinkingInfo;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONArray;
import com.garlevel.pci.util.EncryptionDecryption;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ResourceBundle;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class ETextControl extends EControl implements Serializable {

	/**
	 * Sets the control type to "textbox", which getControlType also returns, and sets the default
	 * type label, label and title through the base class setters before filling the default style.
	 */
	public ETextControl() {
		super.setM_strControlType("textbox");
		super.setM_strControlLabel("Text Box");
		super.setM_strControlTypeLabel("Text Box");
		super.setM_strTitle("TEXTBOX");
		fillDefaultStyle();
	}

	/**
	 * Precision used when the control is rendered as a table (modal) column. In getRenderBlock it
	 * replaces the style's precision in the Precision attribute for that case.
	 */
	private String 	precison				= "";
	/**
	 * Value type, such as Integer, Long or Float, used when the control is a table column. In
	 * getRenderBlock it overrides the style's type, decides isFloat (Float switches MaxLength to
	 * FloatLength) and, for Integer, Float or Long, adds the numeric keypad pattern.
	 */
	private String 	typeOfValue				= "";
	/**
	 * Picklist flag kept through its setter. getRenderBlock does not read it. Instead it works out
	 * its own picklist flag from a KeyPressF3 event whose command is GetPickList.
	 */
	private boolean isPicklist				= false;
	/**
	 * Set by the JSON parser from the style's AutoComplete value. getRenderBlock decides
	 * auto-complete behaviour from KeyDown events in a local variable instead.
	 */
	private boolean isAutoComplete 			= false;
	/**
	 * Query, cache, like-search and key-count settings read from designer JSON. The JSON parser
	 * creates a new one when AutoComplete is "true" and otherwise leaves the current object, null
	 * by default.
	 */
	private AutoComplete autoCompleteObj	= null;
	
	public boolean isAutoComplete() {
		return isAutoComplete;
	}
	
	public void setAutoComplete(boolean isAutoComplete) {
		this.isAutoComplete = isAutoComplete;
	}
	
	public AutoComplete getAutoCompleteObj() {
		return autoCompleteObj;
	}
	
	public void setAutoCompleteObj(AutoComplete autoCompleteObj) {
		this.autoCompleteObj = autoCompleteObj;
	}
	
	public boolean isPicklist() {
		return isPicklist;
	}

	public void setPicklist(boolean isPicklist) {
		this.isPicklist = isPicklist;
	}

	/**
	 * Builds the full HTML for one text box. The output is an outer form-group div, a row, a label
	 * for styles other than Style3, and a controls div holding either an editable input with its
	 * handlers or a read-only label or link. Hidden pattern and validation labels, optional
	 * picklist buttons and message divs follow. A new builder is returned on each call. A null
	 * objWorkdeskModel is allowed where the work item lookup and the read-mode check test for it
	 * first.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
		/* Locale specific resources */
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());	

		/* getting the engagement Attribute Value */
		String dataClassName = this.getM_strDataClassName();
		// Splits the data class path on dots. The first part names the work item attribute and any
		// further parts walk into nested values; for example "Customer.Address.City" gives three
		// parts, with "Customer" as the lookup key.
		String valueArray[] = dataClassName.toString().split("\\.");
		String value = "";
		// Task forms read the value through the task-form helper, keyed by the first path part.
		// All other forms go to the work item attribute map below.
		if (IFormUtility.isTaskIForm(objIFormSession)) {
			value = IFormUtility.getTaskFormValue(objIFormSession, objWorkdeskModel, valueArray[0]);

		} else {
			// Plain and table-column controls read the work item attribute, while advanced
			// listview controls skip this and read the listview row below. A one-part path uses
			// the attribute's own value, a longer path goes through parseValue with the whole
			// array, and a missing attribute leaves the value empty.
			if (objWorkdeskModel != null && !this.isM_bAdvancedModal()) {
				WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
				if (workdeskAttribute != null) {
					if (valueArray.length > 1)
						value = parseValue(workdeskAttribute, valueArray, valueArray.length);
					else
						value = workdeskAttribute.getValue();
				}
			}
		}

		// For an advanced listview control with a nested path, the current row map supplies the
		// value and replaces anything found above. With no row map or no matching attribute, the
		// earlier value stays.
		if (this.isM_bAdvancedModal() && valueArray.length > 1 && objIFormSession.getAdvancedListviewRowMap() != null) {
			WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
			if (workdeskAttribute != null)
				value = workdeskAttribute.getValue();
		}

		// In a table column the cell value is already stored on the control, so it wins over any
		// looked-up value. Otherwise the looked-up value is saved as the control value, so later
		// calls to getM_strControlValue return what was rendered.
		if (super.isM_bModal()) {
			value = this.getM_strControlValue();
		} else {
			this.setM_strControlValue(value);
		}
		// The unescaped text is kept because decryption and masking further down need the stored
		// value, not its HTML-escaped form. The escaped value serves the Style3 focus check and
		// the read-only label and link.
		String rawValue = value;
		value = IFormUtility.escapeStringforHTML(value);

		// Dots become underscores so the data class path can serve as an HTML id and name; for
		// example "Loan.Amount" becomes "Loan_Amount".
		String nameString = dataClassName.replace(".", "_");
		// Random 8-character token, new on every render, written into the for attribute of each
		// label this method emits.
		String uuid = UUID.randomUUID().toString().substring(0, 8);
		// The element id is chosen in three steps: the designer control id, then the custom id if
		// one is set, then the underscored data class name if that is non-empty. So a bound data
		// class always takes precedence over a custom id for the id attribute and every derived id
		// such as "_label" or "_msg".
		String ctrlId = this.getM_strControlId();
		if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId())) {
			ctrlId = this.getM_objControlStyle().getM_strCustomControlId();
		}
		if (nameString != null && !"".equals(nameString)) {
			ctrlId = nameString;
		}
		// The name attribute follows its own rule. With useCustomIdAsControlName it is the custom
		// id, falling back to the designer control id. Without that setting it is the underscored
		// data class name when there is one.
		String controlId = this.getM_strControlId();
		// True only when the INI entry exists and equals "Y" exactly; a missing entry, lowercase
		// "y" or any other text gives false.
		boolean useCustomIdAsControlName = !(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName") == null || !"Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName")));
		if (useCustomIdAsControlName) {// --If use Custom Id as Control Name
			if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId())) {
				controlId = this.getM_objControlStyle().getM_strCustomControlId();
			}
		} else {
			if (nameString != null && !"".equals(nameString)) {
				controlId = nameString;
			}
		}
		// A localized label found for this locale, form alias and element id replaces the stored
		// label on the control itself. A null result keeps the current label.
		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
		if (localizedValue != null)
			this.setM_strControlLabel(localizedValue);

		StringBuilder sb = new StringBuilder();
		String strColLabelCSS = "col-sm-12";
		String strColControlCSS = "col-sm-12";
		String formControl2="";
		String strFormStyle = "form-control";
		String controlStyle = "";

		// The control's own style name wins, and an empty one falls back to the form's global text
		// box style. Several checks below compare with equals rather than equalsIgnoreCase, so
		// "Style2" and "Style3" take those branches only when spelled exactly so.
		String TypeOfValue = "", styleType = "";
		if (this.getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase(""))
			styleType = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox();
		else
			styleType = this.getM_objControlStyle().getM_strControlStyle();

		// Style3 writes its caption label after the input, so the label gets no column class here.
		if (styleType.equalsIgnoreCase("Style3")) {
			strColLabelCSS = "";
		}
		// Builds the typeofvalue and Precision attribute text from the style. A null type or
		// precision leaves that attribute out, and a Float type (any case) marks the control as
		// decimal.
		boolean isFloat = false;
		if(this.getM_objControlStyle().getM_strTypeOfValue() != null) {
			TypeOfValue = " typeofvalue=\"" + this.getM_objControlStyle().getM_strTypeOfValue() + "\"";
			if ("Float".equalsIgnoreCase(this.getM_objControlStyle().getM_strTypeOfValue()))
				isFloat = true;
		}
		if(this.getM_objControlStyle().getM_strPrecision() != null)
			TypeOfValue += " Precision=\"" + this.getM_objControlStyle().getM_strPrecision() + "\"";
		// Table columns take type and precision from this control's own fields instead, replacing
		// both attributes and recomputing isFloat. For example typeOfValue "Float" with precison
		// "2" yields typeofvalue="Float" Precision="2" and isFloat true.
		if (isM_bModal()) {
			TypeOfValue = " typeofvalue=\"" + this.getTypeOfValue() + "\"";
			TypeOfValue += " Precision=\"" + this.getPrecison() + "\"";
			if ("Float".equalsIgnoreCase(this.getTypeOfValue()))
				isFloat = true;
			else
				isFloat = false;
		}
		// Chooses the input's CSS class. Style2 uses form-control with inline rules that remove
		// the side and top borders and side padding. Style3 uses form-input, and any other style
		// uses form-control1.
		if (styleType.equals("Style2")) {
			strFormStyle = "form-control";
			controlStyle = "border-left: 0px !important;border-right: 0px !important;border-top: 0px !important;padding-left:0px !important;padding-right:0px;";
		} else if (styleType.equals("Style3")) {
			strFormStyle = "form-input";
			// For Style3, the input-focus classes are added to both input and label when the field
			// already shows text, either a value or a placeholder caption.
			if (!value.equals("") || !this.getM_objControlStyle().getM_strPlaceHolderCaption().equals("")) {
				strFormStyle += " input-focus";
				strColLabelCSS += " input-focus-label";
			}
		}
		else{ //for style 1 class changed to form-control1, other style has the same form-control class
			strFormStyle = "form-control1";
		}
		// An empty ratio falls back to the global one. Read-only style ("Y", any case) uses the
		// global disabled-label ratio instead.
		String labelControlRatio = this.getM_objControlStyle().getM_strLabelInputRatio();
		if (labelControlRatio.isEmpty()) {
			if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
				labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio();
			} else {
				labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio();
			}
		}
		String labelControlAlignment = this.getM_objControlStyle().getM_strLabelInputAlignment();
		// An empty alignment or "-1" means inherit. The global font layout flag, or the disabled
		// one for read-only style, gives "1" when true and "2" when false. Only "2" leads to the
		// label-beside-input split below.
		if (labelControlAlignment.equalsIgnoreCase("") || "-1".equals(labelControlAlignment)) {
			if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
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

		// Alignment "2" outside Style3 splits Bootstrap's 12-column grid between label and input
		// by ratio; for example ratio2 gives col-*-4 to the label and col-*-8 to the input. Any
		// other alignment, or an unknown ratio, keeps both at col-sm-12, so the label sits above
		// the input.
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

		// Marks the wrapper as a table cell or an advanced listview cell. When both flags are set,
		// the advanced listview class replaces the table one.
		String listviewControlClass = "";
		if (super.isM_bModal()) {
			listviewControlClass = " tableControlDiv ";
		}
		if (this.isM_bAdvancedModal()) {
			listviewControlClass = " advancedListviewControlDiv ";
		}
		
		// Any event whose command is AutoComplete adds ui-front to the wrapper class, whatever
		// that event's type.
		boolean isAutoCompleteCommand = false;
		for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
			if("AutoComplete".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand())){
				isAutoCompleteCommand = true;
			}
		}

		/*changes related to listview label column*/
		sb.append("<div class=\"form-group ");
		// Read-only style adds readOnlySection to the wrapper. In grid layout the wrapper also
		// fills the cell height and drops its bottom margin.
		if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			sb.append(" readOnlySection ");
		}
		if(isM_bGridLayout()){
			sb.append(isAutoCompleteCommand ? "ui-front ":"").append(listviewControlClass).append(formControl2).append(" iform-control errorMessageHoverDiv\"  style=\"height:100%;margin-bottom:0px !important;").append(EControlHelper.getHTML(this, "Visible")).append("\">");
		}else{
		sb.append(isAutoCompleteCommand ? "ui-front ":"").append(listviewControlClass).append(formControl2).append(" iform-control errorMessageHoverDiv\"  style=\"").append(EControlHelper.getHTML(this, "Visible")).append("\">");
		}

		// Grid layout makes the row a flex container so label and input share the cell height.
		if(isM_bGridLayout()){
			sb.append("<div class=\"row display-flex\">");
		}else{
			sb.append("<div class=\"row\">");
		}

		//label section for style1 and style2
		if (!styleType.equals("Style3")) {

			// Styles other than Style3 write the label before the input. In grid layout it gets
			// the grid label background colour and centred content. When the control's own style
			// is Style1 the label keeps its margin; otherwise the bottom margin is forced to zero.
			sb.append("<label ");
			if(this.getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase("Style1")){
				if(isM_bGridLayout()){
					sb.append("style=\"background-color: #").append(getM_strGridLabelBackColor()).append(";justify-content: center;").append("\" ");
				}else{
					sb.append("style=\"").append("\" ");
				}
			}else{
				if(isM_bGridLayout()){
					sb.append("style=\"background-color: #").append(getM_strGridLabelBackColor()).append(";").append(";margin-bottom:0px !important;justify-content: center;\" ");
				}else{
					sb.append("style=\"").append(";margin-bottom:0px !important;\" ");
				}
			}
			// The label id is the element id plus "_label". mandatoryLabel is added only when
			// Mandatory is "true" and read-only style is "N" (both any case), so a read-only field
			// shows no mandatory marker.
			sb.append("id=\"").append(""+ctrlId+"_label").append("\" class=\"control-label inputLabelStyle ").append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle()) ?  "mandatoryLabel":"").append(" ");
			sb.append(strColLabelCSS);
			if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
				sb.append(" disabledInputLabelStyle customReadOnlyWidth");
			}

			sb.append("\" for=\"").append(uuid).append("\" ");
			// Password fields get no label title. Otherwise a table column uses its column
			// tooltip, and a form control uses its tooltip or, when that is empty, its description
			// text. All titles are HTML-escaped.
			if (isM_bModal() && !this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
				sb.append("title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
			} else {
				if (!this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
					if (!this.getM_objControlStyle().getM_strTooltip().equalsIgnoreCase("")) {
						sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strTooltip())).append("\" ");
					} else {
						sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strDescriptionText())).append("\" ");
					}
				}
			}
			sb.append(">");
			sb.append(IFormUtility.escapeStringforHTML(this.getM_strControlLabel()));
			// In read-only style with a horizontal disabled layout and colon alignment set to
			// colonWithLabel, " :" follows the label text. colonWithValue is handled in the
			// read-only branch before the value.
			if(this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y") && 
					!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && 
					objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && 
					objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithLabel")){
				sb.append(" :");
			}

			//for IdentifierImage
			String imageName=objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName();
			// When the form names an identifier image, it is added to the label. It is hidden with
			// display:none unless the control's identifier text parses as true; for example "TRUE"
			// shows it and "yes" hides it.
			if(!"".equals(imageName)){
				sb.append("<img  height=\"16px\" style=\"padding-left:5px;");
				if(!Boolean.valueOf(this.getM_strIdentifier())){
					sb.append("display:none;");
				}
				sb.append("\" id=\"").append(ctrlId+"_identifier").append("\" src=\"");
				try{
					// The image URL goes through GetImage under the application's context path.
					// Previews, or sessions without an application name, use "/iforms"; otherwise
					// the path is "/" plus the application name.
					String contextpath = "/iforms";
					if (!(objIFormSession.isIsPreview()) && objIFormSession.getM_strApplicationName() != null && !"".equals(objIFormSession.getM_strApplicationName())) {
						contextpath = "/" + objIFormSession.getM_strApplicationName();
					}
					// The config location is trimmed and given a trailing separator so the image
					// path joins correctly. A null value or the text "null" becomes an empty base,
					// giving a path that starts at IFormDirectory.
					String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
					if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
						strApplicationPath = strApplicationPath.trim();
						if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
							strApplicationPath = strApplicationPath + File.separator;
						}
					} else {
						strApplicationPath = "";
					}

					// The full server path is AES-encrypted with the image key and then
					// URL-encoded for the query string. Only the file name is sent in clear.
					String imagePath=AESEncryption.encrypt(strApplicationPath+"IFormDirectory"+File.separator+"Images"+File.separator+imageName,AESEncryption.IMAGE_PATH_KEY);
					sb.append(contextpath).append("/GetImage?fileName=").append(imageName).append("&imagePath=").append(URLEncoder.encode(imagePath, "UTF-8")).append("\">");
				}catch(Exception e){
				}
			}
			sb.append("</label>");

		}
		// The input area gets the column class chosen by the ratio step.
		sb.append("<div class=\"controls has-feedback ");
		sb.append(strColControlCSS);
		sb.append("\">");

		// To check this text box is Picklist based on picklist command.
		boolean isPicklist = false;
		String picklistHeader = "";
		String picklistQuery = "";
		String picklistBatchSize = "";
		String picklistCaching = "";
		// Finds a KeyPressF3 event whose command is GetPickList and reads its first four
		// parameters in order: header, query, batch size and caching. The loop does not stop at a
		// match, so the last such event wins, and a matching event must carry at least four
		// parameters.
		for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3") && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("GetPickList")) {
				isPicklist = true;
				picklistHeader = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value();
				picklistQuery = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value();
				picklistBatchSize = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value();
				picklistCaching = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value();
			}
		}
		// Editable picklists wrap the input and the picklist buttons in a Bootstrap input-group.
		if (isPicklist && !"Y".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle())) {
			sb.append("<div class=\"input-group add-on\">");
		}
		
		/* Condition to check if control initial mode is Read Only. */
		if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
			// A work item opened in mode "R" sets Enable to "false" on the control's style object.
			// The change stays on that object after this call, and the disabled class and
			// attributes below follow from it.
			this.getM_objControlStyle().setM_strEnable("false");
		}
		
		// Any read-only style other than "Y" renders an editable input. "Y" renders the value as a
		// label or link in the else branch.
		if (!this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			sb.append("<input ");
			// Max and Min Value in Number Text Box
			if (!"".equals(this.getM_objControlStyle().getM_strMaxValue())) {

				// Max value, min value and placeholder are written only when set, so an empty
				// string omits the attribute.
				sb.append("maxvalue=\"").append(this.getM_objControlStyle().getM_strMaxValue()).append("\"");
			}
			if (!"".equals(this.getM_objControlStyle().getM_strMinValue())) {
				sb.append("minvalue=\"").append(this.getM_objControlStyle().getM_strMinValue()).append("\"");
			}
			if (!"".equals(this.getM_objControlStyle().getM_strPlaceHolderCaption())) {
				sb.append("placeholder=\"").append(this.getM_objControlStyle().getM_strPlaceHolderCaption()).append("\"");
			}
			sb.append("spellcheck=\"true\" autocomplete=\"off\"");
			// Password fields get no hover title, so the typed text never appears as a tooltip.
			// The same rule drops the title attribute near the end of the tag.
			if (!this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
				sb.append("onmouseover=\" this.title=this.value\"");
			}
			if("Y".equals(this.getM_objControlStyle().getM_strValidMandatory())) {
				sb.append(" ismandatorydisable=\""+ this.getM_objControlStyle().getM_strValidMandatory() +"\"");
			}
			sb.append(" style=\"");
			// Character set "1" shows text in upper case and "2" in lower case through CSS; "0",
			// the XML parse default, adds nothing. Only the display changes here, not the value
			// sent.
			if ("1".equals(this.getM_objControlStyle().getM_strCharSet())) {
				sb.append("text-transform: uppercase;");
			}
			if ("2".equals(this.getM_objControlStyle().getM_strCharSet())) {
				sb.append("text-transform: lowercase;");
			}
			sb.append(EControlHelper.getHTML(this, "BorderWidth")).append(EControlHelper.getHTML(this, "BorderColor")).append(controlStyle);
			// When the field is disabled or read-only and the global text box style is style2 (any
			// case), the global background colour is forced with !important.
			if ((!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())  || "true".equals(this.getM_objControlStyle().getM_strReadOnly())) && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox().equalsIgnoreCase("style2")) {
				sb.append(";background-color:").append(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor()).append(" !important; ");
			}
			// Password masking writes an empty maskingPattern so the pattern is not exposed; other
			// masking values are HTML-escaped into it.
			String masking = "";
			if(this.getM_objControlStyle().getM_strMaskingValue().equals("password")){
				masking = "";
			}
			else{
				masking = IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strMaskingValue());
			}
			// Finishes the inline style from the helper's font, colour and visibility fragments,
			// then writes id, name and dataClass. The id uses ctrlId, the name uses controlId, and
			// dataClass keeps the dotted path; for example id="Loan_Amount"
			// dataClass="Loan.Amount".
			sb.append(EControlHelper.getHTML(this, "FontSize")).append(EControlHelper.getHTML(this, "FontWeight")).append(EControlHelper.getHTML(this, "TextAlignment")).append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily")).append(EControlHelper.getHTML(this, "BackColor")).append(EControlHelper.getHTML(this, "FontColor")).append(EControlHelper.getHTML(this, "Visible")).append("\" id=\"").append(""+ctrlId+"").append("\" name=\"").append(controlId).append("\" dataClass=\"").append(dataClassName).append("\" maskingPattern=\"").append(masking).append("\"").append(TypeOfValue).append(EControlHelper.getHTML(this, "ReadOnly"));
			/* Set pattern for mobile to show numeric key-pad*/
			if (this.getM_objControlStyle().getM_strTypeOfValue().equalsIgnoreCase("Integer") || this.getM_objControlStyle().getM_strTypeOfValue().equalsIgnoreCase("Float") || this.getM_objControlStyle().getM_strTypeOfValue().equalsIgnoreCase("Long")) {
				sb.append(" pattern=\"[0-9]*\" inputmode=\"numeric\"");
			}
			if (isM_bModal() && (this.getTypeOfValue().equalsIgnoreCase("Integer") || this.getTypeOfValue().equalsIgnoreCase("Float") || this.getTypeOfValue().equalsIgnoreCase("Long"))) {
				sb.append(" pattern=\"[0-9]*\" inputmode=\"numeric\"");
			}

			//onBlur Event
			sb.append("onblur=\"");
			// For a table-column Style3 input, floatLabel runs first in the blur handler.
			if (isM_bModal() && styleType.equalsIgnoreCase("style3")) {
				sb.append("floatLabel(this);");
			}

			// The blur handler collects server calls, custom actions, web service and DB-linking
			// calls from the first LostFocus event only, because the loop breaks after the first
			// match.
			StringBuilder customActionStringBuilder = new StringBuilder();
			boolean webService = false;
			boolean customWebService = false;
			
			// DBLinking
			boolean DBLinking = false;
			JSONArray DBLinkingArray = new JSONArray();
			String zoneProperties[] = null;
			// The zone setting is a comma list of name, left, top, width and height, as built by
			// the XML parser. An empty value or "Select" means no zone.
			if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName())&& !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName())) {
				zoneProperties = this.getM_objControlStyle().getM_strSelectedZoneName().split(",");
			}
			for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("LostFocus")) {
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
						webService = true;
					}
					
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
						customWebService = true;
					}

					// DBLinking
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							JSONObject temp = new JSONObject();
							temp.put("event", "LostFocus");
							temp.put("index", j);
							temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							DBLinkingArray.add(temp);
						}
						DBLinking = true;
					}
					
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
						// A server event becomes makeAjaxCall with the element id and event type.
						// A custom action name N becomes if(window.N){N(this,event);}, so a
						// function missing from the page is skipped instead of failing.
						customActionStringBuilder.append("makeAjaxCall(").append("'").append(ctrlId).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
					}
					if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
						customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
					}
					break;
				}
			}
			sb.append(customActionStringBuilder.toString());
			// Web service calls run only when executeWebService exists on the page; custom web
			// service calls are written directly.
			if (webService) {
				sb.append("if(window.executeWebService){executeWebService(this,event,'").append("LostFocus").append("');}");
			}
			
			if(customWebService){
				sb.append("executeCustomWebService(this,event,'").append("LostFocus").append("');");
			}
			
			try {
				// DBLinking
				if (DBLinking) {
					// DB-linking items are sent as a JSON array of objects with event, index and
					// controls keys. The JSON is URL-encoded, then spaces become %20 and
					// parentheses, slashes and colons are restored to literal characters.
					sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
				}
			} catch (Exception e) {
			}
			
			// Leaving the field detaches the zone when a named zone is configured; the focus
			// handler attaches it again.
			if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"".equals(zoneProperties[0])) {
				sb.append(" deAttachZone();");
			}
			sb.append("\"");

			//keyDown and function key events
			JSONArray customActionArray = new JSONArray();
			// Flags and arrays are reset because the key handler collects from every KeyDown and
			// function-key event, not only the first.
			webService = false;
			customWebService = false;
			JSONArray commmandDataArray = new JSONArray();
			
			DBLinking = false;
			DBLinkingArray = new JSONArray();
			
			// Local auto-complete flag, set when a KeyDown command is AutoComplete. It drives the
			// focus flag and the onchange guard further down.
			boolean isAutoComplete = false;
			for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyDown")) {
					// Commands marked as added, not empty and not "None" (any case) are sent to
					// executeCommand. KeyDown parameters are read by position: 0 is the query
					// (trimmed), 1 the cache flag, 2 like-search and 3 the key count.
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {//For Command Action if added
						JSONObject eventObject = new JSONObject();
						eventObject.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						eventObject.put("command", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
						JSONObject parameters = new JSONObject();
						// The object takes the form
						// {"eventType":"KeyDown","command":C,"query":{"query":Q,"cache":...,"likesearch":...,"keycount":...}}.
						parameters.put("query", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value().trim());
						parameters.put("cache", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2) != null) {
							parameters.put("likesearch", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value());
						} else {
							parameters.put("likesearch", "true");
						}
						// A null or empty key count becomes "1", and a null like-search parameter
						// becomes "true".
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3) != null) {
							if("".equalsIgnoreCase(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value())){
								parameters.put("keycount", "1");
							}
							else{
								parameters.put("keycount", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value());
							}
						} else {
							parameters.put("keycount", "1");
						}
						eventObject.put("query", parameters);
						commmandDataArray.add(eventObject);
						if("AutoComplete".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand())){
							isAutoComplete = true;
						}
					}
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
						webService = true;
					}
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
						customWebService = true;
					}

					// DBLinking
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						// Unlike the blur handler, key events group their DB-linking items per
						// event as {"eventType":E,"DBLinkingArray":[...]}, because one handler
						// serves several keys.
						JSONObject tempObj = new JSONObject();
						JSONArray tempArray = new JSONArray();

						for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							JSONObject temp = new JSONObject();
							temp.put("event", "KeyDown");
							temp.put("index", j);
							temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							tempArray.add(temp);
						}
						tempObj.put("eventType", "KeyDown");
						tempObj.put("DBLinkingArray", tempArray);
						DBLinkingArray.add(tempObj);
						DBLinking = true;
					}

					// Server-event and custom-action settings go into customActionArray as one
					// object per event, with ServerEvent "Y" and/or the trimmed customString,
					// tagged with the event type.
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent() || !"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
						JSONObject tempObj = new JSONObject();
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
							tempObj.put("ServerEvent", "Y");
						}
						if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
							tempObj.put("customString", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim());
						}
						tempObj.put("eventType", "KeyDown");
						customActionArray.add(tempObj);
					}
				}

				// Function keys F1, F2 and F4 to F12 are collected like KeyDown except that they
				// carry no command. F3 has its own block because its command is sent without
				// parameters.
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF1") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF2") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF4") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF5") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF6") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF7") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF8") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF9") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF10") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF11") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF12")) {
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
						webService = true;
					}
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
						customWebService = true;
					}

					// DBLinking
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						JSONObject tempObj = new JSONObject();
						JSONArray tempArray = new JSONArray();
						for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							JSONObject temp = new JSONObject();
							temp.put("event", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
							temp.put("index", j);
							temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							tempArray.add(temp);
						}
						tempObj.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						tempObj.put("DBLinkingArray", tempArray);
						DBLinkingArray.add(tempObj);
						DBLinking = true;
					}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent() || !"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
						JSONObject tempObj = new JSONObject();
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
							tempObj.put("ServerEvent", "Y");
						}
						if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
							tempObj.put("customString", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim());
						}
						tempObj.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						customActionArray.add(tempObj);
					}
				}

				// F3 commands such as GetPickList send only event type and command; the picklist
				// details were read from the same event earlier.
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3")) {
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {// For Command Action if added
						JSONObject eventObject = new JSONObject();
						eventObject.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						eventObject.put("command", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
						commmandDataArray.add(eventObject);
					}
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
						webService = true;
					}
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
						customWebService = true;
					}

					// DBLinking
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						JSONObject tempObj = new JSONObject();
						JSONArray tempArray = new JSONArray();
						for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							JSONObject temp = new JSONObject();
							temp.put("event", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
							temp.put("index", j);
							temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							tempArray.add(temp);
						}
						tempObj.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						tempObj.put("DBLinkingArray", tempArray);
						DBLinkingArray.add(tempObj);
						DBLinking = true;
					}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent() || !"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
						JSONObject tempObj = new JSONObject();
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
							tempObj.put("ServerEvent", "Y");
						}
						if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
							tempObj.put("customString", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim());
						}
						tempObj.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						customActionArray.add(tempObj);
					}
				}
			}

			
			// AllowSpecialChars "N" selects option "2" for TitleCharacterValidation, and anything
			// else gives "1". A false result from that check returns false before any of the
			// collected calls run.
			String option = "1";
			if ("N".equals(this.getM_objControlStyle().getM_strAllowSpecialChars())) {
				option = "2";
			}
			
			//key down event
			sb.append(" onkeydown=\"if(!TitleCharacterValidation(event,'").append(option).append("','").append(ctrlId).append("')){return false;}");
			try {
				
				// Custom Action String
				if(customActionArray.size()>0){
					sb.append("executeCustomEvent(event,this,'").append(URLEncoder.encode(customActionArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
				}

				// Command Action
				if (commmandDataArray.size() > 0) {
					sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
				}

				// Web Service
				if (webService) {
					// The web service event list names every KeyDown or function-key event in the
					// list, whether or not that event has a web service of its own.
					JSONArray eventsListArray = new JSONArray();
					for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
						if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyDown") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF1") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF2") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF4") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF5") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF6") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF7") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF8") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF9") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF10") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF11") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF12")) {
							eventsListArray.add(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						}
					}
					sb.append("if(window.executeWebService){executeWebService(this,event,'").append(URLEncoder.encode(eventsListArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("',true);}");
				}

				// DBLinking
				if (DBLinking) {
					sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("',true);");
				}

				if (customWebService) {// For Custom Web Service
					// The custom web service list, by contrast, keeps only key events that do have
					// custom web services; for example ["KeyDown","KeyPressF5"].
					JSONArray eventsListArray = new JSONArray();
					for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
						if ((this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyDown") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF1") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF2") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF4") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF5") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF6") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF7") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF8") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF9") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF10") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF11") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF12")) && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
							eventsListArray.add(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
						}
					}

					sb.append("executeCustomWebService(this,event,'").append(URLEncoder.encode(eventsListArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
				}
			} catch (Exception e) {				
			}

			// suppress default F3 handling
			sb.append("if(event.keyCode==114){event.preventDefault();} ");
			// titleMaskingValidation runs last, after commands, web services and DB linking, and
			// the closing quote ends the onkeydown attribute.
			sb.append("; titleMaskingValidation(event,'").append(ctrlId).append("');").append("\"");

			
			//onFocus Event
			customActionStringBuilder = new StringBuilder();
			// The focus handler resets the collectors and, like blur, takes only the first
			// GotFocus event.
			webService = false;
			customWebService = false;
			
			// DBLinking
			DBLinking = false;
			DBLinkingArray = new JSONArray();
			for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("GotFocus")) {
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
						webService = true;
					}
					
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
						customWebService = true;
					}

					// DBLinking
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							JSONObject temp = new JSONObject();
							temp.put("event", "GotFocus");
							temp.put("index", j);
							temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							DBLinkingArray.add(temp);
						}
						DBLinking = true;
					}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
						customActionStringBuilder.append("makeAjaxCall(").append("'").append(this.getM_strControlId()).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
					}
					if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
						customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
					}
					break;
				}
			}

			//paste handling
			sb.append(" onpaste=\"constraintOnPaste(this,event);");
			// constraintOnPaste always runs; AllowPaste "1" then returns false to cancel the
			// paste. AllowCopy "1" likewise cancels copying with return false.
			if ("1".equals(this.getM_objControlStyle().getM_strAllowPaste())) {
				sb.append(" return false;");
			}
			sb.append("\"");
			if ("1".equals(this.getM_objControlStyle().getM_strAllowCopy())) {
				sb.append(" oncopy=\"return false;\"");
			}

			//onFocus Event
			sb.append(" onfocus=\"");
			// Focus sets the page-level isAutoCompleteSelected flag that the onchange guard tests
			// and clears.
			if (isAutoComplete) {
				sb.append("isAutoCompleteSelected=true;");
			}
			sb.append(customActionStringBuilder.toString());

			if (webService) {
				sb.append("if(window.executeWebService){executeWebService(this,event,'").append("GotFocus").append("');}");
			}
			
			if(customWebService){
				sb.append("executeCustomWebService(this,event,'").append("GotFocus").append("');");
			}
			// DBLinking
			try {
				if (DBLinking) {
					sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
				}
			} catch (Exception e) {
			}
			
			//call attachzoneEvent
			if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"".equals(zoneProperties[0])) {
				// Attaches zone behaviour with the five zone parts in order: name, left, top,
				// width and height. The zone setting must therefore split into at least five
				// parts.
				sb.append("attachZoneBehaviour(this ,").append("'" + zoneProperties[0] + "','" + zoneProperties[1] + "','" + zoneProperties[2] + "','" + zoneProperties[3] + "','" + zoneProperties[4] + "');");
			}
			sb.append("\" ");

			if (!"".equals(formControl2)) {
				sb.append("placeholder=\"").append(IFormUtility.escapeStringforHTML(this.getM_strControlLabel())).append("\" ");
			}
			
			// The value attribute starts from the unescaped stored text. SaveEncrypted "Y" (any
			// case) adds saveencrypt="Y" and decrypts the value for display with the work item's
			// engine name. If the class cannot be loaded or decryption throws, the value stays as
			// stored.
			String inputValue = rawValue;
			if (this.getM_objControlStyle().getM_strSaveEncrypted().equalsIgnoreCase("Y")) {
				sb.append("saveencrypt=\"Y\"");
				try {

					// The decryption class is loaded by name at run time and created through its
					// no-argument constructor.
					Class cls = Class.forName("com.garlevel.pci.util.EncryptionDecryption");
					EncryptionDecryption ed = (EncryptionDecryption) cls.newInstance();
					inputValue = ed.decryptFormField(inputValue, objWorkdeskModel.getM_objGeneralData().getM_strEngineName());
				} catch (Exception | Error e) {
				}
			}
			
			try {
				// The session's server event handler is created on first use from an
				// IFormAPIHandler and cached on the session together with its form reference. If
				// creation fails, the error is logged under the cabinet name and the handler stays
				// null.
				IFormServerEventHandler objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
				if(objCustomCodeInstance == null){
					IFormReference objFormReference= new IFormAPIHandler(objWorkdeskModel,objIFormSession);
					try{
						IFormContext iFormContextObj = new IFormContext();
						objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
						objIFormSession.setObjServerEventHandler(objCustomCodeInstance);
						objIFormSession.setObjFormReference(objFormReference);
					}catch(Exception ex){
						ApplicationLogger.writeErrorLog(objFormReference.getCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
					}
				}
				if(objCustomCodeInstance != null) {
					// The handler may replace the value with a masked form for this element id.
					// That result, HTML-escaped, becomes both the value attribute and the hover
					// title.
					inputValue = objCustomCodeInstance.setMaskedValue(ctrlId,inputValue);
				}
			}catch (Exception e) {
			}
			value = IFormUtility.escapeStringforHTML(inputValue);

			//attaching final string to builder sb var.
			sb.append("value=\"").append(value).append("\" onchange=\"");
			// With auto-complete, the change actions run only while isAutoCompleteSelected is
			// true, and they clear it. The opening brace is closed after the Change actions.
			if (isAutoComplete) {
				sb.append("if(isAutoCompleteSelected){isAutoCompleteSelected=false;");
			}
			// Email masking calls ctrOnchangeHandler only when validateEmail accepts the input;
			// every other masking calls it on each change.
			if(this.getM_objControlStyle().getM_strMaskingValue().equalsIgnoreCase("email")){
				sb.append("if(validateEmail(this)){ctrOnchangeHandler(this,1);}");
			}else{
				sb.append("ctrOnchangeHandler(this,1);");
			}
			customActionStringBuilder = new StringBuilder();
			webService = false;
			customWebService = false;
			
			// DBLinking
			DBLinking = false;
			DBLinkingArray = new JSONArray();
			// Change events are collected like focus events, from the first match only.
			for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
				if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Change")) {
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
						webService = true;
					}
					
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
						customWebService = true;
					}

					// DBLinking
					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
						for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
							JSONObject temp = new JSONObject();
							temp.put("event", "Change");
							temp.put("index", j);
							temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
							DBLinkingArray.add(temp);
						}
						DBLinking = true;
					}

					if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
						customActionStringBuilder.append("makeAjaxCall(").append("'").append(this.getM_strControlId()).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
					}
					if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
						customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
					}
					break;
				}
			}

			//change event
			
			sb.append(customActionStringBuilder.toString());

			if (webService) {
				sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Change").append("');}");
			}
			
			if(customWebService){
				sb.append("executeCustomWebService(this,event,'").append("Change").append("');");
			}
			
			// DBLinking
			try {
				if (DBLinking) {
					sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
				}
			} catch (Exception e) {
			}
			
			// table control
			String tabelControlClass = "";
			String denyNullClass = "";
			String allowDuplicateClass = "";
			// Table columns get tableControl plus denyNull and noDuplicate classes built from the
			// column name and the table id. For example, column "Amount" in control "Grid1_Amount"
			// that denies nulls gives denyNull_Amount_Grid1.
			if (super.isM_bModal()) {
				tabelControlClass = " tableControl";
				// The table id is the control id before its last underscore, so a table control id
				// must contain an underscore or substring throws.
				String tableId = this.getM_strControlId().substring(0, this.getM_strControlId().lastIndexOf("_"));
				if (!this.isM_bAllowNull()) {
					denyNullClass = "denyNull_" + IFormUtility.escapeStringforHTML(this.getM_strControlColName()) + "_" + tableId;
				}
				if (!this.isM_bAllowDuplicate()) {
					allowDuplicateClass = " noDuplicate_" + IFormUtility.escapeStringforHTML(this.getM_strControlColName()) + "_" + tableId;
				}
			}
			if (this.isM_bAdvancedModal()) {
				tabelControlClass = " advancedListviewControl";
			}
			
			// Closes the auto-complete guard opened at the start of onchange.
			if (isAutoComplete) {
				sb.append("}");	
			}

			//attaching final string to builder sb var.
			if (this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
				// Password and email maskings set the input type to password or email, and
				// everything else is type text. All three keep datatype Text and the same class
				// list.
				sb.append("\" datatype=\"").append("Text").append("\" type=\"password\" class=\"").append(strFormStyle).append(tabelControlClass + " " + denyNullClass + " " + allowDuplicateClass).append(" control-class inputStyle");
			} else if (this.getM_objControlStyle().getM_strMaskingValue().equals("email")) {
				sb.append("\" datatype=\"").append("Text").append("\" type=\"email\" class=\"").append(strFormStyle).append(tabelControlClass + " " + denyNullClass + " " + allowDuplicateClass).append(" control-class inputStyle");
			} else {
				sb.append("\" datatype=\"").append("Text").append("\" type=\"text\" class=\"").append(strFormStyle).append(tabelControlClass + " " + denyNullClass + " " + allowDuplicateClass).append(" control-class inputStyle");
			}
			// A disabled control adds disabledBGColor. Email inputs skip the textbox class.
			if (!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())) {
				sb.append(" disabledBGColor");
			}
			//css to show textbox
			if(!this.getM_objControlStyle().getM_strMaskingValue().equalsIgnoreCase("email")){
				sb.append(" textbox ");
			}
			if (isPicklist) {
				sb.append("picklistStyle");
			}
			sb.append("\"");
			// Picklist inputs are readonly, so the value is set through the picklist buttons
			// rather than typed.
			if (isPicklist) {
				sb.append(" readonly");
			}
			sb.append(EControlHelper.getHTML(this, "Enable")).append(EControlHelper.getHTML(this, "ReadOnly")).append(EControlHelper.getHTML(this, "Mandatory"));
			// Float values get the FloatLength attribute instead of MaxLength.
			if (!isFloat) {
				sb.append(EControlHelper.getHTML(this, "MaxLength"));
			} else {
				sb.append(EControlHelper.getHTML(this, "FloatLength"));
			}
			if (super.getM_strControlColName() != null || super.getM_strControlColName().equals("")) {
				sb.append(" labelName=\"").append(IFormUtility.escapeStringforHTML(super.getM_strControlColName())).append("\"");
			}
			if (!this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
				sb.append(" title=\"").append(value).append("\" ");
			}
			sb.append(" >");

		} else {
			//label section for readonly mode
			sb.append("<div style=\"border:0px;");
			//label section for readonly mode font layout : Vertical
			if(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()){
				sb.append("");
			}
			sb.append("\">");
			// With a horizontal disabled layout and colonWithValue, a colon label is written
			// before the value, padded on the side named by the locale bundle's RIGHT entry.
			if(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && 
					!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() &&
					objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithValue")){
				sb.append("<label class=\"control-label inputLabelStyle disabledInputStyle\" style=\"padding-").append(genRSB.getString("RIGHT")).append(":3px;\">:</label>");
			}

			// LabelAsLink "N" (any case) shows the value as a label; any other value shows it as a
			// link whose click calls onCustomLinkClick with the element id.
			if (this.getM_objControlStyle().getM_strLabelAsLink().equalsIgnoreCase("N")) {

				sb.append("<label ");
				sb.append("style=\"").append(" padding-left:0px;").append(EControlHelper.getHTML(this, "FontColor"));
				if(!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()){
					sb.append("width:95%; ");
				}
				sb.append("\"");
				// The read-only label keeps the element id, dataClass and maskingPattern of the
				// input it replaces. Its text is the HTML-escaped value.
				sb.append("id=\"").append(ctrlId).append("\" class=\"control-label inputLabelStyle disabledInputStyleTextWrap ");
				if (!this.getM_objControlStyle().getM_strMaskingValue().equalsIgnoreCase("email")) {
					sb.append(" textbox ");
				}
				sb.append("\" for=\"").append(uuid).append("\" ");
				sb.append(" dataClass=\"").append(dataClassName).append("\" datatype=\"Text\" ");
				String masking = "";
				if(!this.getM_objControlStyle().getM_strMaskingValue().equals("password")){
					masking = IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strMaskingValue());
				}
				sb.append("maskingPattern=\"").append(masking).append("\"");
				if (isM_bModal() && !this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
					sb.append("title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
				} else {
					if(!this.getM_objControlStyle().getM_strMaskingValue().equals("password")){
						sb.append("title=\"").append(value).append("\" ");
					}
				}
				sb.append(">");
				sb.append(value);
				sb.append("</label>");

			} else {
				sb.append("<a class=\"control-label inputLabelStyle  col-sm-12 disabledInputLinkStyle\"");
				sb.append("style=\"").append(" padding-left:0px;cursor: pointer;\"");
				sb.append("id=\"").append(ctrlId).append("\"");
				sb.append(" dataClass=\"").append(dataClassName).append("\" datatype=\"Text\" ");

				if (isM_bModal() && !this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
					sb.append("title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
				} else {
					if (!this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
						if (!this.getM_objControlStyle().getM_strTooltip().equalsIgnoreCase("")) {
							sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strTooltip())).append("\" ");
						} else {
							sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strDescriptionText())).append("\" ");
						}
					}
				}
				// The link text is the escaped value, written only when that value is non-empty.
				sb.append("onclick=\"onCustomLinkClick(this,'" + ctrlId + "')\">");
				if(!"".equals(value)){
					sb.append(value);
				}
				sb.append("</a>");
			}

			if(styleType.equalsIgnoreCase("style3")){

				sb.append("<label ");
				if(this.getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase("Style1")){
					sb.append("style=\"").append("\" ");
				}else{
					sb.append("style=\"").append("\" ");
				}
				sb.append("id=\"").append(""+ctrlId+"_label").append("\" class=\"control-label inputLabelStyle ").append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle()) ?  "mandatoryLabel":"").append(" ");
				sb.append(strColLabelCSS);
				sb.append("\" for=\"").append(uuid).append("\" ");
				if (isM_bModal() && !this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
					sb.append("title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
				} else {
					if (!this.getM_objControlStyle().getM_strMaskingValue().equals("password")) {
						if (!this.getM_objControlStyle().getM_strTooltip().equalsIgnoreCase("")) {
							sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strTooltip())).append("\" ");
						} else {
							sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strDescriptionText())).append("\" ");
						}
					}
				}
				sb.append(">");
				sb.append(value);
				sb.append("</label>");
			}
			sb.append("</div>");
		}
		// Editable Style3 controls write their caption after the input, positioned absolutely,
		// with the _label id and the same mandatory rule as the label above.
		if (styleType.equals("Style3") && this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("N")) {
			sb.append("<label style=\"position:absolute;top:12px;\"");
			if(styleType.equalsIgnoreCase("Style1")){
				sb.append("style=\"margin-bottom:0px;").append(EControlHelper.getHTML(this, "FontSize")).append("\" ");
			}else{
				sb.append("style=\"").append(EControlHelper.getHTML(this, "FontSize")).append("\" ");
			}
			sb.append("id=\"").append(""+ctrlId+"_label").append("\" class=\"form-label control-label inputLabelStyle ").append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle()) ?  "mandatoryLabel":"").append(" ");
			sb.append(strColLabelCSS);
			sb.append("\" for=\"").append(uuid).append("\">");
			sb.append(IFormUtility.escapeStringforHTML(this.getM_strControlLabel()));
			sb.append("</label>");
		}

		// A hidden label with the id suffix _patternString carries the pattern text from
		// getPatternString and the character rules as attributes.
		sb.append("<label id=\"").append(ctrlId + "_patternString").append("\"");
		// Starts from the full special-character set. AllowSpecialChars "Y" empties it; otherwise
		// each character in the SpecialCharacters setting is removed. For example, a setting of
		// "@." leaves every other character of the set.
		String specialChars = "~`!@\\|#$%^&*()_-+={[}];:'<>,.?/\"";
		if (this.getM_objControlStyle().getM_strAllowSpecialChars().equalsIgnoreCase("Y")) {
			specialChars = "";
		} else if (EControlHelper.getHTML(this, "SpecialCharacters") != null && !"".equals(EControlHelper.getHTML(this, "SpecialCharacters"))) {
			String strChars = EControlHelper.getHTML(this, "SpecialCharacters");
			if (strChars.trim().length() > 0) {
				char[] cChars = strChars.toCharArray();
				for (int i = 0; i < cChars.length; i++) {
					specialChars = specialChars.replace(cChars[i] + "", "");
				}
			}
		}
		String allowSpaceNumerial = "";
		// nomasking, the XML parse default, also writes allowSpaces, allowNumbers and
		// allowAlphabets. Other maskings write only SpecialCharacters, HTML-escaped.
		if ("nomasking".equalsIgnoreCase(this.getM_objControlStyle().getM_strMaskingValue())) {
			allowSpaceNumerial = "allowSpaces=\"" + this.getM_objControlStyle().getM_strAllowedSpaces() + "\"allowNumbers=\"" + this.getM_objControlStyle().getM_strAllowedNumerals() +
					"\"SpecialCharacters=\"" + IFormUtility.escapeStringforHTML(specialChars) + "\"allowAlphabets=\"" + this.getM_objControlStyle().getM_strAllowedAlphabets() + "\"";
		} else {
			allowSpaceNumerial = "SpecialCharacters=\"" + IFormUtility.escapeStringforHTML(specialChars) + "\"";
		}
		String customPattern = "";
		// A non-empty custom pattern is copied as it is into the customPattern attribute.
		if (!"".equalsIgnoreCase(this.getM_objControlStyle().getM_strCustomPattern())) {
			customPattern = "customPattern=\"" + this.getM_objControlStyle().getM_strCustomPattern() + "\"";
		}
		sb.append(" style=\"display:none;\"").append(allowSpaceNumerial).append(customPattern).append(">").append(IFormUtility.getPatternString(this)).append("</label>");

		// A second hidden label, with the id suffix _validationString, holds the validation text
		// from getPatternValidation.
		sb.append("<label id=").append("\"" + ctrlId + "_validationString\"");
		sb.append(" style=\"display:none;\">").append(IFormUtility.getPatternValidation(this)).append("</label>");
		// A picklist flagged to skip database data keeps its existing picklist object and gets no
		// picklist buttons here.
		boolean isCustomPicklist = false;
		if(this.getM_objPicklist() != null && this.getM_objPicklist().isM_bSkipDbPickListData()){
			isCustomPicklist = true;
		}
		if (!isCustomPicklist && isPicklist && !"Y".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle())) {
			// A new Picklist is built from the F3 parameters on every render and stored on the
			// control, replacing any earlier one. The batch size sets both size and counter and
			// must be an integer string. Caching is true only for "true" in any case.
			Picklist m_objPicklist = new Picklist(objFormDef, objIFormSession, objWorkdeskModel);
			m_objPicklist.setM_strHeader(picklistHeader);
			m_objPicklist.setM_strQuery(picklistQuery);
			m_objPicklist.setM_iBatchSize(Integer.parseInt(picklistBatchSize));
			m_objPicklist.setM_iBatchCounter(Integer.parseInt(picklistBatchSize));
			m_objPicklist.setM_bCaching(Boolean.valueOf(picklistCaching));
			this.setM_objPicklist(m_objPicklist);

			String pickliststyle = "";
			sb.append("<div style=\"\" id=\"clearPickList\" class=\"input-group-btn\">");
			// Font size comes from the control, or from the global style when empty. For Style2 it
			// must be an integer string, because the button height is 20 plus the font size; for
			// example 12 gives height:32px. Style3 uses a fixed 30px.
			String fontSize = this.getM_objControlStyle().getM_strFontSize();
			if (fontSize.equalsIgnoreCase("")) {
				fontSize = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize();
			}
			sb.append("<button id=\"").append(ctrlId).append("_pickListClearbtn").append("\" class=\"btn btn-default\" style=\"padding:0px 12px;\" onclick=\"pickListClear(").append("'" + ctrlId + "'");

			sb.append(");\" ");
			if ("false".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable()) || "true".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnly())) {
				sb.append("disabled ");
			}
			sb.append("style=\"").append(pickliststyle);
			if (!styleType.equalsIgnoreCase("Style3")) {
				if (styleType.equalsIgnoreCase("Style2")) {
					sb.append("height:").append(20 + Integer.parseInt(fontSize) + "px;");
				}
			} else {
				sb.append("height:30px;").append("margin-bottom:12px;");
			}
			sb.append("\" ");
			if ("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnly()) || !"true".equals(this.getM_objControlStyle().getM_strEnable())) {
				sb.append(" disabled");
			}

			sb.append(">");
			sb.append("<i class=\"glyphicon glyphicon-remove-circle\"></i></button></div>");
			sb.append("<div style=\"\" class=\"input-group-btn\">");
			fontSize = this.getM_objControlStyle().getM_strFontSize();
			if (fontSize.equalsIgnoreCase("")) {
				fontSize = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize();
			}
			// Single quotes in the header are backslash-escaped so it fits inside the quoted
			// openModal argument.
			picklistHeader = picklistHeader.replace("'", "\\'");
			// openModal gets the element id, the header and the batch size, plus 'true' for table
			// columns, then the button blurs itself.
			sb.append("<button id=\"").append(ctrlId).append("_pickListbtn").append("\" class=\"btn btn-default\" onclick=\"openModal(").append("'" + ctrlId + "'").append(",'").append(picklistHeader).append("',").append("'").append(picklistBatchSize);
			if (isM_bModal()) {
				sb.append("','true");
			}
			sb.append("');this.blur();\" ").append("style= 'height: 22px;' ").append(pickliststyle);
			if (!styleType.equalsIgnoreCase("Style3")) {
				if (styleType.equalsIgnoreCase("Style2")) {
					sb.append("height:").append(20 + Integer.parseInt(fontSize) + "px;");
				}
			} else {
				sb.append("height:30px;").append("margin-bottom:12px;");
			}
			sb.append("\" ");
			if ("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnly()) || !"true".equals(this.getM_objControlStyle().getM_strEnable())) {
				sb.append(" disabled");
			}
			sb.append(">");
			sb.append("<i style='top: -2px;' class=\"glyphicon glyphicon-option-horizontal\"></i></button></div></div>");

			// mandatory message
			sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=").append("\"" + ctrlId + "_msg\"");
			sb.append(" style=\"display:none;\">").append(EControlHelper.getHTML(this, "ValidationMessage")).append("</div>");

			// pattern message
			sb.append("<div class=\"mandatoryMessageDiv ptrnErrorMsgDiv\" id=").append("\"" + ctrlId + "_patternMsg\"");
			// Picklist controls put the INVALID_PATTERN_MESSAGE text in the pattern message div,
			// while the other path leaves it empty. Both paths put the ValidationMessage in the
			// mandatory div, hidden at first.
			sb.append(" style=\"display:none;\">").append("INVALID_PATTERN_MESSAGE").append("</div>");

		} else {
			// mandatory message
			sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=").append("\"" + ctrlId + "_msg\"");
			sb.append(" style=\"display:none;\">").append(EControlHelper.getHTML(this, "ValidationMessage")).append("</div>");

			// pattern message
			sb.append("<div class=\"mandatoryMessageDiv ptrnErrorMsgDiv\" id=").append("\"" + ctrlId + "_patternMsg\"");
			sb.append(" style=\"display:none;\">").append("").append("</div>");
		}
		sb.append("</div>");
		sb.append("</div>"); // control
		sb.append("</div>"); // inside main
		return sb;
	}

	/**
	 * Looks up a nested advanced listview value by joining path parts with hyphens, extending
	 * valueArray[0] by one part per level and recursing into each attribute's value map. With
	 * ["Order","Item","Price"] and length 3, the key becomes "Order-Item". If found, length drops
	 * to 2, the next call looks up "Order-Item-Price" in that attribute's map, length drops to 1
	 * and its ORG value is returned. A missing key gives an empty string, and the caller's array
	 * is changed.
	 */
	public String parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
		String value = "";
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
		if (attribute != null) {
			// The pre-decrement makes the last path part return the ORG value instead of
			// recursing. The first call needs length of at least 2 and no more than the array
			// length so every index stays in range.
			if (--length <= 1)
				return attribute.getORGValue();
			value = parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
		}
		return value;
	}

	/**
	 * Type key matching the one set in the constructor.
	 */
	@Override
	public String getControlType() {
		return "textbox";
	}

	/**
	 * Writes the control as a Control element appended to parent: the base attributes from the
	 * superclass, then Style, Event, an optional Zone and DataClass. The XML parseControlElement
	 * reads the same attribute names, so renaming one here needs the same change there.
	 */
	@Override
	public void appendControlElement(nu.xom.Element parent) {

		nu.xom.Element control = new nu.xom.Element("Control");
		super.appendControlElement(control);

		// A null value or the text "null" becomes an empty string, so the comparisons and
		// attributes below get a real string.
		String fontSize = this.getM_objControlStyle().getM_strFontSize();
		if (fontSize == null || fontSize.equalsIgnoreCase("null")) {
			fontSize = "";
		}
		String fontStyle = this.getM_objControlStyle().getM_strFontstyle();
		if (fontStyle == null || fontStyle.equalsIgnoreCase("null")) {
			fontStyle = "";
		}
		String fontWeight = this.getM_objControlStyle().getM_strFontWeight();
		if (fontWeight == null || fontWeight.equalsIgnoreCase("null")) {
			fontWeight = "";
		}
		String fontColor = this.getM_objControlStyle().getM_strFontColor();
		if (fontColor == null || fontColor.equalsIgnoreCase("null")) {
			fontColor = "";
		}
		String fontFamily = this.getM_objControlStyle().getM_strFontFamily();
		if (fontFamily == null || fontFamily.equalsIgnoreCase("null")) {
			fontFamily = "";
		}
		String backColor = this.getM_objControlStyle().getM_strBackColor();
		if (backColor == null || backColor.equalsIgnoreCase("null")) {
			backColor = "";
		}
		String borderColor = this.getM_objControlStyle().getM_strBorderColor();
		if (borderColor == null || borderColor.equalsIgnoreCase("null")) {
			borderColor = "";
		}
		String borderWidth = this.getM_objControlStyle().getM_strBorderWidth();
		if (borderWidth == null || borderWidth.equalsIgnoreCase("null")) {
			borderWidth = "";
		}
		String controlStyle = this.getM_objControlStyle().getM_strControlStyle();
		if (controlStyle == null || controlStyle.equalsIgnoreCase("null")) {
			controlStyle = "";
		}
		String textAlignment = this.getM_objControlStyle().getM_strTextAlignment();
		if(textAlignment == null){
			textAlignment = "";
		}
		
		nu.xom.Element style = new nu.xom.Element("Style");
		// These font and colour attributes are written only when a global style with the matching
		// value exists. A value equal to the global one is written as empty, so the form inherits
		// it.
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontstyle() != null) {
			style.addAttribute(new Attribute("FontStyle", String.valueOf(fontStyle.equals(this.getGlobalStyle().getM_strFontstyle()) ? "" : fontStyle)));
		}
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontWeight() != null) {
			style.addAttribute(new Attribute("FontWeight", String.valueOf(fontWeight.equals(this.getGlobalStyle().getM_strFontWeight()) ? "" : fontWeight)));
		}
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontSize() != null) {
			style.addAttribute(new Attribute("FontSize", String.valueOf(fontSize.equals(this.getGlobalStyle().getM_strFontSize()) ? "" : fontSize)));
		}
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontColor() != null) {
			style.addAttribute(new Attribute("FontColor", String.valueOf(fontColor.equals(this.getGlobalStyle().getM_strFontColor()) ? "" : fontColor)));
		}
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strBackColor() != null) {
			style.addAttribute(new Attribute("BackColor", String.valueOf(backColor.equals(this.getGlobalStyle().getM_strBackColor()) ? "" : backColor)));
		}
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontFamily() != null) {
			style.addAttribute(new Attribute("FontFamily", String.valueOf(fontFamily.equals(this.getGlobalStyle().getM_strFontFamily()) ? "" : fontFamily)));
		}
		// Mandatory, message, visibility, read-only and enable flags go through String.valueOf, so
		// a null field is written as the text "null".
		style.addAttribute(new Attribute("Mandatory", String.valueOf(this.getM_objControlStyle().getM_strMandatory())));
		style.addAttribute(new Attribute("ValidationMessage", String.valueOf(this.getM_objControlStyle().getM_strMsg())));
		style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
		style.addAttribute(new Attribute("ReadOnly", String.valueOf(this.getM_objControlStyle().getM_strReadOnly())));
		style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));
		if (this.getM_objControlStyle().getM_strGrouping() != null) {
			style.addAttribute(new Attribute("Grouping", this.getM_objControlStyle().getM_strGrouping()));
		}
		// DisableMaxLength is written as "true" or "false" from the boolean flag, matching the XML
		// parser's check.
		if (!this.getM_objControlStyle().isM_bDisableMaxLength()) {
			style.addAttribute(new Attribute("DisableMaxLength", "false"));
		} else {
			style.addAttribute(new Attribute("DisableMaxLength", "true"));
		}

		if (this.getM_objControlStyle().getM_strBorderColor() != null && getGlobalStyle() != null && getGlobalStyle().getM_strBorderColor() != null) {
			style.addAttribute(new Attribute("BorderColor", borderColor.equals(this.getGlobalStyle().getM_strBorderColor()) ? "" : borderColor));
		}
		if (this.getM_objControlStyle().getM_strBorderWidth() != null && this.getGlobalStyle() != null && getGlobalStyle().getM_strBorderWidth() != null) {
			style.addAttribute(new Attribute("BorderWidth", borderWidth.equals(this.getGlobalStyle().getM_strBorderWidth()) ? "" : borderWidth));
		}
		if (this.getM_objControlStyle().getM_strControlStyle() != null && this.getGlobalStyle() != null && getGlobalStyle().getM_strControlStyleTextBox() != null) {
			style.addAttribute(new Attribute("ControlStyle", controlStyle.equals(this.getGlobalStyle().getM_strControlStyleTextBox()) ? "" : controlStyle));
		}
		if (this.getM_objControlStyle().getM_strMergeSection() != null) {
			style.addAttribute(new Attribute("MergeSection", this.getM_objControlStyle().getM_strMergeSection()));
		}

		// A null max length is replaced on the style itself with an empty string, so the MaxLength
		// attribute below has a value.
		if (this.getM_objControlStyle().getM_strMaxLength() == null) {
			this.getM_objControlStyle().setM_strMaxLength("");
		}
		// Optional settings from here on are written only when non-null; the XML parser fills its
		// own defaults when they are missing.
		if (this.getM_objControlStyle().getM_strMaskingValue() != null) {
			style.addAttribute(new Attribute("MaskingValue", this.getM_objControlStyle().getM_strMaskingValue()));
		}

		if (this.getM_objControlStyle().getM_strRangeMax() != null) {
			style.addAttribute(new Attribute("RangeMax", this.getM_objControlStyle().getM_strRangeMax()));
		}

		if (this.getM_objControlStyle().getM_strRangeMin() != null) {
			style.addAttribute(new Attribute("RangeMin", this.getM_objControlStyle().getM_strRangeMin()));
		}

		if (this.getM_objControlStyle().getM_strTypeOfValue() != null) {
			style.addAttribute(new Attribute("TypeOfValue", this.getM_objControlStyle().getM_strTypeOfValue()));
		}

		if (this.getM_objControlStyle().getM_strPrecision() != null) {
			style.addAttribute(new Attribute("Precision", this.getM_objControlStyle().getM_strPrecision()));
		}

		if (this.getM_objControlStyle().getM_strSaveEncrypted() != null) {
			style.addAttribute(new Attribute("SaveEncrypted", this.getM_objControlStyle().getM_strSaveEncrypted()));
		}

		style.addAttribute(new Attribute("MaxLength", this.getM_objControlStyle().getM_strMaxLength()));
		style.addAttribute(new Attribute("Alphabets", String.valueOf(this.getM_objControlStyle().getM_strAllowedAlphabets())));
		style.addAttribute(new Attribute("Spaces", String.valueOf(this.getM_objControlStyle().getM_strAllowedSpaces())));
		style.addAttribute(new Attribute("Numerals", String.valueOf(this.getM_objControlStyle().getM_strAllowedNumerals())));
		if (this.getM_objControlStyle().getM_strSpecialChars() != null) {
			style.addAttribute(new Attribute("SpecialCharacters", this.getM_objControlStyle().getM_strSpecialChars()));
		} else {
			style.addAttribute(new Attribute("SpecialCharacters", ""));
		}

		if (this.getM_objControlStyle().getM_strCustomPattern() != null) {
			style.addAttribute(new Attribute("Pattern", this.getM_objControlStyle().getM_strCustomPattern()));
		} else {
			style.addAttribute(new Attribute("Pattern", ""));
		}
		// label style
		if (this.getM_objControlStyle().getM_strLabelFontSize() != null) {
			// Label styles fall back to the same defaults the XML parser uses ("4", "2", "2",
			// "ffffff", "000000"), so saving and reloading gives the same values.
			style.addAttribute(new Attribute("LabelFontSize", this.getM_objControlStyle().getM_strLabelFontSize()));
		} else {
			style.addAttribute(new Attribute("LabelFontSize", "4"));
		}
		if (this.getM_objControlStyle().getM_strLabelFontWeight() != null) {
			style.addAttribute(new Attribute("LabelFontWeight", this.getM_objControlStyle().getM_strLabelFontWeight()));
		} else {
			style.addAttribute(new Attribute("LabelFontWeight", "2"));
		}
		if (this.getM_objControlStyle().getM_strLabelFontFamily() != null) {
			style.addAttribute(new Attribute("LabelFontFamily", this.getM_objControlStyle().getM_strLabelFontFamily()));
		} else {
			style.addAttribute(new Attribute("LabelFontFamily", "2"));
		}
		if (this.getM_objControlStyle().getM_strLabelBackgroundColor() != null) {
			style.addAttribute(new Attribute("LabelBackgoundColor", this.getM_objControlStyle().getM_strLabelBackgroundColor()));
		} else {
			style.addAttribute(new Attribute("LabelBackgoundColor", "ffffff"));
		}
		if (this.getM_objControlStyle().getM_strLabelFontColor() != null) {
			style.addAttribute(new Attribute("LabelFontColor", this.getM_objControlStyle().getM_strLabelFontColor()));
		} else {
			style.addAttribute(new Attribute("LabelFontColor", "000000"));
		}
		if (this.getM_objControlStyle().getM_strLabelInputRatio() != null) {
			style.addAttribute(new Attribute("LabelInputRatio", this.getM_objControlStyle().getM_strLabelInputRatio()));
		} else {
			style.addAttribute(new Attribute("LabelInputRatio", ""));
		}
		if (this.getM_objControlStyle().getM_strTooltip() != null) {
			style.addAttribute(new Attribute("ToolTip", this.getM_objControlStyle().getM_strTooltip()));
		}
		if (this.getM_objControlStyle().getM_strDescriptionText() != null) {
			style.addAttribute(new Attribute("Summary", this.getM_objControlStyle().getM_strDescriptionText()));
		}
		if (this.getM_objControlStyle().getM_strReadOnlyStyle() != null) {
			style.addAttribute(new Attribute("ReadOnlyStyle", this.getM_objControlStyle().getM_strReadOnlyStyle()));
		}
		if (this.getM_objControlStyle().getM_strAllowSpecialChars() != null) {
			style.addAttribute(new Attribute("AllowSpecialChars", this.getM_objControlStyle().getM_strAllowSpecialChars()));
		}
		if (this.getM_objControlStyle().getM_strValidMandatory() != null) {
			style.addAttribute(new Attribute("validateMandatoryDisable", this.getM_objControlStyle().getM_strValidMandatory()));
		}
		if (this.getM_objControlStyle().getM_strCharSet() != null) {
			style.addAttribute(new Attribute("CharacterSet", this.getM_objControlStyle().getM_strCharSet()));
		}
		if (this.getM_objControlStyle().getM_strAllowCopy() != null) {
			style.addAttribute(new Attribute("AllowCopy", this.getM_objControlStyle().getM_strAllowCopy()));
		}

		if (this.getM_objControlStyle().getM_strAllowPaste() != null) {
			style.addAttribute(new Attribute("AllowPaste", this.getM_objControlStyle().getM_strAllowPaste()));
		}

		// "-1" is the inherit marker that getRenderBlock resolves from the global font layout.
		if (this.getM_objControlStyle().getM_strLabelInputAlignment() != null) {
			style.addAttribute(new Attribute("LabelInputAlignment", this.getM_objControlStyle().getM_strLabelInputAlignment()));
		} else {
			style.addAttribute(new Attribute("LabelInputAlignment", "-1"));
		}

		if (this.getM_objControlStyle().getM_strCustomControlId() != null) {
			style.addAttribute(new Attribute("CustomId", this.getM_objControlStyle().getM_strCustomControlId()));
		}

		if (this.getM_objControlStyle().getM_strLabelAsLink() != null) {
			style.addAttribute(new Attribute("LabelAsLink", this.getM_objControlStyle().getM_strLabelAsLink()));
		} else {
			style.addAttribute(new Attribute("LabelAsLink", "N"));
		}
		if (this.getGlobalStyle() != null && this.getGlobalStyle().getM_strFontAlignment() != null) {
			style.addAttribute(new Attribute("TextAlignment", textAlignment.equals(this.getGlobalStyle().getM_strFontAlignment()) ? "" : textAlignment));
		}
		
		style.addAttribute(new Attribute("MaxValue", this.getM_objControlStyle().getM_strMaxValue()));
		style.addAttribute(new Attribute("MinValue", this.getM_objControlStyle().getM_strMinValue()));
		style.addAttribute(new Attribute("PlaceHolder", this.getM_objControlStyle().getM_strPlaceHolderCaption()));
		if(this.getM_objControlStyle().getM_strCombinedFontWeight() != null)
			style.addAttribute(new Attribute("CombinedFontWeight", this.getM_objControlStyle().getM_strCombinedFontWeight()));
		control.appendChild(style);

		// Events are written by the shared appendEventXML helper.
		nu.xom.Element event = new nu.xom.Element("Event");
		appendEventXML(event, this);
		control.appendChild(event);
		// A chosen zone is split into its five parts. The name becomes the element text and left,
		// top, width and height become attributes, the reverse of what the XML parser builds.
		if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName())) {
			nu.xom.Element zone = new nu.xom.Element("Zone");
			String[] zoneProperties = this.getM_objControlStyle().getM_strSelectedZoneName().split(",");
			zone.addAttribute(new Attribute("Left", zoneProperties[1]));
			zone.addAttribute(new Attribute("Top", zoneProperties[2]));
			zone.addAttribute(new Attribute("Width", zoneProperties[3]));
			zone.addAttribute(new Attribute("Height", zoneProperties[4]));
			zone.appendChild(zoneProperties[0]);
			control.appendChild(zone);
		}
		// Keeps the dotted data class path as the Name attribute.
		nu.xom.Element dataClass = new nu.xom.Element("DataClass");
		dataClass.addAttribute(new Attribute("Name", this.getM_strDataClassName()));
		control.appendChild(dataClass);
		parent.appendChild(control);
	}

	/**
	 * Reads designer JSON. After the base fields it takes the custom id, the encryption flag and
	 * the auto-complete settings from style, a picklist when elem_type is picklist, the events and
	 * the initial value.
	 */
	@Override
	public void parseControlElement(JSONObject frameObject) {
		super.parseControlElement(frameObject);
		if (frameObject.get("style") != null) {
			JSONObject frameStyle = (JSONObject) frameObject.get("style");
			// A missing CustomId resets it to an empty string, which getRenderBlock treats as no
			// custom id.
			if (frameStyle.get("CustomId") != null) {
				this.getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			} else {
				this.getM_objControlStyle().setM_strCustomControlId("");
			}
			// Only "true" (any case) sets SaveEncrypted to "Y"; other values leave the earlier
			// setting.
			if (frameStyle.get("SaveEncrypted") != null && String.valueOf(frameStyle.get("SaveEncrypted")).equalsIgnoreCase("true")) {
				this.getM_objControlStyle().setM_strSaveEncrypted("Y");
			}
			// AutoComplete "true" builds a new AutoComplete object, and "false" clears the flag
			// but keeps the old object. Cache and Search become true only for "true", and a
			// missing Query becomes an empty string.
			if (frameStyle.get("AutoComplete") != null) {
				if(String.valueOf(frameStyle.get("AutoComplete")).equalsIgnoreCase("true")){
					isAutoComplete = true;
				} else {
					isAutoComplete = false;
				}
				if(isAutoComplete){
					autoCompleteObj = new AutoComplete();
					if (frameStyle.get("Query") != null) {
						autoCompleteObj.setQuery(String.valueOf(frameStyle.get("Query")));
					} else {
						autoCompleteObj.setQuery("");
					}
					if (frameStyle.get("Cache") != null && String.valueOf(frameStyle.get("Cache")).equalsIgnoreCase("true")) {
						autoCompleteObj.setCache(true);
					} else {
						autoCompleteObj.setCache(false);
					}
					if (frameStyle.get("Search") != null && String.valueOf(frameStyle.get("Search")).equalsIgnoreCase("true")) {
						autoCompleteObj.setLikeSearch(true);
					} else {
						autoCompleteObj.setLikeSearch(false);
					}
					// KeyCount is copied only when present, so the object's own default stays
					// otherwise.
					if (frameStyle.get("KeyCount") != null) {
						autoCompleteObj.setKeyCount(String.valueOf(frameStyle.get("KeyCount")));
					}
				}
			}
		}
		// An element whose elem_type is picklist gets a new Picklist from the style's Query,
		// BatchSize, Cache and Header. BatchSize must be an integer string, and a missing Cache
		// means no caching.
		if (frameObject.get("elem_type") != null && "picklist".equalsIgnoreCase(String.valueOf(frameObject.get("elem_type")))) {
			Picklist m_objPicklist = new Picklist();
			if (frameObject.get("style") != null) {
				JSONObject frameStyle = (JSONObject) frameObject.get("style");
				if (frameStyle.get("Query") != null) {
					m_objPicklist.setM_strQuery(String.valueOf(frameStyle.get("Query")));
				} else {
					m_objPicklist.setM_strQuery("");
				}
				if (frameStyle.get("BatchSize") != null) {
					m_objPicklist.setM_iBatchSize(Integer.parseInt(String.valueOf(frameStyle.get("BatchSize"))));
				} 
				if (frameStyle.get("Cache") != null) {
					if("true".equalsIgnoreCase(String.valueOf(frameStyle.get("Cache")))){
						m_objPicklist.setM_bCaching(true);
					}else{
						m_objPicklist.setM_bCaching(false);
					}
				} else {
					m_objPicklist.setM_bCaching(false);
				}
				if (frameStyle.get("Header") != null) {
					m_objPicklist.setM_strHeader(String.valueOf(frameStyle.get("Header")));
				}
			}
			// Marks the style as a picklist and replaces any picklist already on the control.
			this.getM_objControlStyle().setM_bPickList(true);
			this.setM_objPicklist(m_objPicklist);
		}
		// Events are handed to the shared parseEventJson helper.
		if (frameObject.get("event") != null) {
			JSONObject eventJson = (JSONObject) frameObject.get("event");
			parseEventJson(eventJson, this);
		}
		// A value in the JSON becomes the control value; a table column renders this stored value
		// in getRenderBlock.
		if (frameObject.get("value") != null) {
			this.setM_strControlValue(String.valueOf(frameObject.get("value")));
		}
	}

	/**
	 * Reads a Control element written by appendControlElement, and the Style child must be
	 * present. Present attributes are copied. Missing ones get defaults such as masking
	 * "nomasking", read-only style "N", special characters allowed "Y" and character set "0".
	 */
	@Override
	public void parseControlElement(nu.xom.Element e) {
		super.parseControlElement(e);
		nu.xom.Element style = e.getFirstChildElement("Style");
		// These attributes are copied as they are, so a missing one sets the style field to null,
		// since XOM returns null for an absent attribute.
		this.getM_objControlStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
		this.getM_objControlStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
		this.getM_objControlStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
		this.getM_objControlStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
		this.getM_objControlStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
		this.getM_objControlStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
		this.getM_objControlStyle().setM_strEnable(style.getAttributeValue("Enable"));
		this.getM_objControlStyle().setM_strMaxLength(style.getAttributeValue("MaxLength"));
		this.getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
		this.getM_objControlStyle().setM_strReadOnly(style.getAttributeValue("ReadOnly"));
		this.getM_objControlStyle().setM_strMandatory(style.getAttributeValue("Mandatory"));
		this.getM_objControlStyle().setM_strMsg(style.getAttributeValue("ValidationMessage"));

		// Alphabets, spaces and numerals default to "true" when absent, SaveEncrypted to "N", and
		// grouping and merge section to "1".
		if (style.getAttributeValue("Alphabets") != null) {
			this.getM_objControlStyle().setM_strAllowedAlphabets(style.getAttributeValue("Alphabets"));
		} else {
			this.getM_objControlStyle().setM_strAllowedAlphabets("true");
		}

		if (style.getAttributeValue("Spaces") != null) {
			this.getM_objControlStyle().setM_strAllowedSpaces(style.getAttributeValue("Spaces"));
		} else {
			this.getM_objControlStyle().setM_strAllowedSpaces("true");
		}
		
		if (style.getAttributeValue("Numerals") != null) {
			this.getM_objControlStyle().setM_strAllowedNumerals(style.getAttributeValue("Numerals"));
		} else {
			this.getM_objControlStyle().setM_strAllowedNumerals("true");
		}
		if (style.getAttributeValue("SaveEncrypted") != null) {
			this.getM_objControlStyle().setM_strSaveEncrypted(style.getAttributeValue("SaveEncrypted"));
		} else {
			this.getM_objControlStyle().setM_strSaveEncrypted("N");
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

		// SpecialCharacters has no default here; appendControlElement writes an empty string when
		// it is null.
		this.getM_objControlStyle().setM_strSpecialChars(style.getAttributeValue("SpecialCharacters"));
		if (style.getAttributeValue("Pattern") != null) {
			this.getM_objControlStyle().setM_strCustomPattern(style.getAttributeValue("Pattern"));
		} else {
			this.getM_objControlStyle().setM_strCustomPattern("");
		}
		this.getM_objControlStyle().setM_strTextAlignment(style.getAttributeValue("TextAlignment"));
		if (style.getAttributeValue("BorderColor") != null) {
			this.getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
		} else {
			// A missing border defaults to colour "ccc" and width "1".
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
			this.getM_objControlStyle().setM_strControlStyle("");
		}
		if (style.getAttributeValue("MaskingValue") != null) {
			this.getM_objControlStyle().setM_strMaskingValue(style.getAttributeValue("MaskingValue"));
		} else {
			this.getM_objControlStyle().setM_strMaskingValue("nomasking");
		}

		if (style.getAttributeValue("RangeMax") != null) {
			this.getM_objControlStyle().setM_strRangeMax(style.getAttributeValue("RangeMax"));
		} else {
			this.getM_objControlStyle().setM_strRangeMax("");
		}
		if (style.getAttributeValue("RangeMin") != null) {
			this.getM_objControlStyle().setM_strRangeMin(style.getAttributeValue("RangeMin"));
		} else {
			this.getM_objControlStyle().setM_strRangeMin("");
		}

		// DisableMaxLength is true only for "true" in any case.
		if ("true".equalsIgnoreCase(style.getAttributeValue("DisableMaxLength"))) {
			this.getM_objControlStyle().setM_bDisableMaxLength(true);
		} else {
			this.getM_objControlStyle().setM_bDisableMaxLength(false);
		}
		if (style.getAttributeValue("TypeOfValue") != null) {
			this.getM_objControlStyle().setM_strTypeOfValue(style.getAttributeValue("TypeOfValue"));
		} else {
			this.getM_objControlStyle().setM_strTypeOfValue("");// by default
		}
		if (style.getAttributeValue("Precision") != null) {
			this.getM_objControlStyle().setM_strPrecision(style.getAttributeValue("Precision"));
		} else {
			this.getM_objControlStyle().setM_strPrecision("");// by default
		}
		// label style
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
		if (style.getAttributeValue("ToolTip") != null) {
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
		if (style.getAttribute("AllowSpecialChars") != null) {
			this.getM_objControlStyle().setM_strAllowSpecialChars(style.getAttributeValue("AllowSpecialChars"));
		} else {
			this.getM_objControlStyle().setM_strAllowSpecialChars("Y");
		}
		if (style.getAttribute("validateMandatoryDisable") != null) {
			this.getM_objControlStyle().setM_strValidMandatory(style.getAttributeValue("validateMandatoryDisable"));
		} else {
			this.getM_objControlStyle().setM_strValidMandatory("N");
		}
		if (style.getAttribute("LabelAsLink") != null) {
			this.getM_objControlStyle().setM_strLabelAsLink(style.getAttributeValue("LabelAsLink"));
		} else {
			this.getM_objControlStyle().setM_strLabelAsLink("N");
		}
		if (style.getAttribute("MaxValue") != null) {
			this.getM_objControlStyle().setM_strMaxValue(style.getAttributeValue("MaxValue"));
		} else {
			this.getM_objControlStyle().setM_strMaxValue("");
		}
		if (style.getAttribute("MinValue") != null) {
			this.getM_objControlStyle().setM_strMinValue(style.getAttributeValue("MinValue"));
		} else {
			this.getM_objControlStyle().setM_strMinValue("");
		}
		if (style.getAttribute("PlaceHolder") != null) {
			this.getM_objControlStyle().setM_strPlaceHolderCaption(style.getAttributeValue("PlaceHolder"));
		} else {
			this.getM_objControlStyle().setM_strPlaceHolderCaption("");
		}
		if (style.getAttribute("CharacterSet") != null) {
			this.getM_objControlStyle().setM_strCharSet(style.getAttributeValue("CharacterSet"));
		} else {
			this.getM_objControlStyle().setM_strCharSet("0");
		}

		if (style.getAttribute("AllowCopy") != null) {
			this.getM_objControlStyle().setM_strAllowCopy(style.getAttributeValue("AllowCopy"));
		} else {
			this.getM_objControlStyle().setM_strAllowCopy("0");
		}

		if (style.getAttribute("AllowPaste") != null) {
			this.getM_objControlStyle().setM_strAllowPaste(style.getAttributeValue("AllowPaste"));
		} else {
			this.getM_objControlStyle().setM_strAllowPaste("0");
		}
		if(style.getAttribute("CombinedFontWeight") != null){
			this.getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
		}
		// The Event child goes to the shared parseEventXML helper.
		nu.xom.Element event = e.getFirstChildElement("Event");
		parseEventXML(event, this);

		// A Zone child is stored as "name,left,top,width,height", the comma list that
		// getRenderBlock and appendControlElement split. No zone stores an empty string.
		nu.xom.Element zone = e.getFirstChildElement("Zone");
		if (zone != null) {
			this.getM_objControlStyle().setM_strSelectedZoneName(zone.getValue() + "," + zone.getAttributeValue("Left") + "," + zone.getAttributeValue("Top") +
					"," + zone.getAttributeValue("Width") + "," + zone.getAttributeValue("Height"));
		} else {
			this.getM_objControlStyle().setM_strSelectedZoneName("");
		}
		// With AssociateQueueVariable, the first part of a dotted data class name is replaced by
		// that variable. For example "Queue.Amount" with variable "Var1" becomes "Var1.Amount",
		// and a name without a dot is stored unchanged. The DataClass child must exist when the
		// attribute is set.
		nu.xom.Element dataClass = e.getFirstChildElement("DataClass");
		if (e.getAttribute("AssociateQueueVariable") != null) {
			String assocVar = e.getAttributeValue("AssociateQueueVariable");
			String dataClassName = dataClass.getAttributeValue("Name");
			if (dataClassName.indexOf(".") != -1)
				dataClassName = assocVar + "." + dataClassName.substring(dataClassName.indexOf(".") + 1, dataClassName.length());
			this.setM_strDataClassName(dataClassName);
		}
	}

	/**
	 * Replaces the designer control id. getRenderBlock uses it as the element id when no custom id
	 * or data class applies, and also derives the table id from it.
	 */
	public void updateControlID(String newID) {
		this.setM_strControlId(newID);
	}

	private IInputFormStyle getGlobalStyle() {
		IFormDesigner m_objDesigner = null;
		return null;

	}

	private void fillDefaultStyle() {

	}

	public String getPrecison() {
		return precison;
	}

	public void setPrecison(String precison) {
		this.precison = precison;
	}

	public String getTypeOfValue() {
		return typeOfValue;
	}

	public void setTypeOfValue(String typeOfValue) {
		this.typeOfValue = typeOfValue;
	}

}
