/*
 * Renders, stores and reloads a date or date-time picker form control. getRenderBlock reads the
 * bound value from a task form, a workdesk attribute tree or an advanced list-view row. It
 * converts that value from storage format into the form's display pattern, can write a
 * current-date default back, and emits the HTML input, label, event handlers and calendar icon.
 * appendControlElement and parseControlElement(Element) write and read the control's style, event,
 * zone and data-class settings as XML with matching defaults, so the two must change together. The
 * parse*Attribute and parseAdvancedListviewValue helpers walk nested attribute maps by building
 * keys from a dotted data-class path.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IInputFormStyle;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

/**
 * Date picker control whose render output depends on style codes held in the style object
 * inherited from EControl. parseControlElement fills that style object, and getRenderBlock and
 * appendControlElement read it back, so a new style key usually needs handling in all three
 * places.
 */
public class EDateTimeControl extends EControl implements Serializable {

	/**
	 * Fixes the type code "datepick", which getControlType returns and appendControlElement passes
	 * to IFormUtility.setStyleProperties, along with the designer-facing label, type label and
	 * title.
	 */
	public EDateTimeControl() {
		super.setM_strControlType("datepick");
		super.setM_strControlLabel("Date Picker");
		super.setM_strControlTypeLabel("Date Picker");
		super.setM_strTitle("DATEPICKER");
		fillDefaultStyle();
	}

    /**
     * Writes attrValue into a nested workdesk attribute reached through a dotted data-class path
     * and marks it modified. Each level builds its lookup key by appending the next path segment
     * to valueArray[0], so keys grow as it descends. For path A.B.C with length 3, the first key
     * is "A-B" (index 3-3+1=1) and the next is "A-B-C" (index 2); at length 1 the value is set.
     * valueArray[0] changes in place, so callers must not reuse the array expecting the original
     * first segment.
     */
    public void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length, String attrValue) {
        WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
        // The index valueArray.length - length + 1 moves one segment forward per level because
        // length drops by one each call. length must be at least 2 on entry to keep the index
        // inside the array.
        valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
        WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
        // A missing key at any level ends the walk without changing the attribute tree and without
        // setting any modified flag.
        if (attribute == null)
            return;
        // The pre-decrement keeps recursion going while more than one segment remains below this
        // level. The deepest match receives the value and the "Y" modified flag.
        if (--length > 1) {
            parseAttribute(attribute, valueArray, length, attrValue);
        } else {
            attribute.setValue(attrValue);
            attribute.setModifiedFlag("Y");
        }
    }

    /**
     * Builds the full HTML for one rendering of the control into a new StringBuilder. The steps
     * run in order: resolve style and layout classes, load the bound value, derive the Java date
     * pattern and input mask, optionally default and write back the current date, and reformat the
     * stored value for display. It then emits the label, the input or read-only label, the
     * event-handler attributes, the change script and the calendar icon. Unless the control is
     * modal, it also stores the loaded value on the control through setM_strControlValue.
     */
    @Override
    public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
        // Mobile mode applies to the ios or android mode strings in any case. It switches the
        // input to native HTML date types and forces the "-" separator and ISO-style patterns
        // further down.
        boolean isMobileMode = "ios".equalsIgnoreCase(objFormDef.getM_strMobileMode()) || "android".equalsIgnoreCase(objFormDef.getM_strMobileMode());
        // Typing is blocked only when the INI key DisableTypingInDatepicker holds exactly "Y". The
        // flag later adds an onkeydown handler that returns false.
        boolean disableTyping = IFormINIConfiguration.getM_hINIHashMap().get("DisableTypingInDatepicker") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("DisableTypingInDatepicker"));
        // The ifgen bundle for the form's locale supplies the "RIGHT" key used for side-dependent
        // CSS in the read-only colon label and the calendar icon, so that placement can follow the
        // locale.
        ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
        StringBuilder sb = new StringBuilder();
        // Both columns start at full width. They become split column classes only when the label
        // sits beside the input.
        String strColLabelCSS = "col-sm-12";
        String strColControlCSS = "col-sm-12";
        String formControl2 = "";
        String strFormStyle = "form-control";
        String controlStylecss = "";

        String controlStyle = "Style1";
        WorkdeskAttribute workdeskAttribute = null;

        // The control's own style wins. An empty control style falls back to the form-wide
        // datepick style from the global input form style.
        if (this.getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase("")) {
            controlStyle = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick();
        } else {
            controlStyle = this.getM_objControlStyle().getM_strControlStyle();
        }
        // Style3 drops the label column class because its label is rendered after the input as a
        // floating label, not as a column.
        if (controlStyle.equalsIgnoreCase("Style3")) {
            strColLabelCSS = "";
        }
        // Style2 keeps form-control but strips the left, right and top borders and the horizontal
        // padding through inline CSS, leaving only a bottom border. Style3 uses the form-input
        // class. Any other style, Style1 included, gets form-control1.
        if (controlStyle.equalsIgnoreCase("Style2")) {
            strFormStyle = "form-control";
            controlStylecss = "border-left: 0px;border-right: 0px;border-top: 0px;padding-left:0px;padding-right:0px;";
        } else if (controlStyle.equalsIgnoreCase("Style3")) {
            strFormStyle = "form-input";
        } else {
            strFormStyle = "form-control1";
        }
        // When the control's own ratio is empty, read-only controls take the disabled ratio from
        // the global style, so editable and read-only controls can be laid out differently.
        String labelControlRatio = this.getM_objControlStyle().getM_strLabelInputRatio();
        if (labelControlRatio.isEmpty()) {
            if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
                labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio();
            } else {
                labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio();
            }
        }
        String labelControlAlignment = this.getM_objControlStyle().getM_strLabelInputAlignment();
        // An empty alignment, or the "-1" that the XML code writes as its default, means inherit.
        // A global font-layout flag of false gives "2" (label beside input) and true gives "1".
        // Read-only controls consult the disabled font-layout flag instead.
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
        // Only the side-by-side alignment "2" outside Style3 splits the 12-column row. For
        // example, ratio2 gives the label 4 columns and the input 8. An unknown ratio keeps both
        // at col-sm-12, which stacks them.
        if (labelControlAlignment.equalsIgnoreCase("2") && !controlStyle.equalsIgnoreCase("Style3")) {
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
        // The advanced list-view class is assigned after the plain modal one, so a control flagged
        // both ways ends up with only the advanced class.
        if (super.isM_bModal()) {
            listviewControlClass = " tableControlDiv ";
        }
        if (isM_bAdvancedModal()) {
            listviewControlClass = " advancedListviewControlDiv ";
        }
        sb.append("<div class=\"form-group ");
        // readOnlySection is added for the read-only style code "Y". The class attribute stays
        // open here and is closed by the next append, after the list-view and error-hover classes.
        if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
            sb.append(" readOnlySection ");
        }
        // Grid layout also forces full height and removes the bottom margin. Both branches append
        // the Visible style fragment from EControlHelper inside the same style attribute.
        if (isM_bGridLayout()) {
            sb.append(listviewControlClass).append(formControl2).append(" iform-control errorMessageHoverDiv\"  style=\"padding:right:6px;height:100%;margin-bottom:0px !important;").append(EControlHelper.getHTML(this, "Visible")).append("\">");
        } else {
            sb.append(listviewControlClass).append(formControl2).append(" iform-control errorMessageHoverDiv\"  style=\"padding:right:6px;").append(EControlHelper.getHTML(this, "Visible")).append("\">");
        }
        // To generate the Unique id for Input Tag
        String uuid = UUID.randomUUID().toString().substring(0, 8);
        // The data-class name is a dotted path whose first segment is the top-level attribute key.
        // Splitting on the escaped dot gives the segments used for nested lookups.
        String dataClassName = getM_strDataClassName();
        String value = "";

        String[] valueArray = null;
        if ((dataClassName != null || !dataClassName.isEmpty())) {
            valueArray = dataClassName.toString().split("\\.");
        }

        String varType = "";
        // The value comes from one of three sources. A task form reads it by the first path
        // segment. A normal form outside advanced list views reads the workdesk attribute, going
        // through parseValue for dotted paths and otherwise taking the original value and its
        // variable type. An advanced list-view control reads its row member in the next block.
        // varType is filled only by single-segment and list-view lookups, and it later chooses the
        // first parse pattern.
        if (IFormUtility.isTaskIForm(objIFormSession)) {
            value = IFormUtility.getTaskFormValue(objIFormSession, objWorkdeskModel, valueArray[0]);
        } else if ((objWorkdeskModel != null) && !isM_bAdvancedModal()) {
            workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
            if (workdeskAttribute != null) {
                if (valueArray.length > 1) {
                    value = parseValue(workdeskAttribute, valueArray, valueArray.length);
                } else {
                    value = workdeskAttribute.getORGValue();
                    varType = workdeskAttribute.getVarType();
                }
            }
        }
        // Advanced list-view controls resolve their value from the session's current row map, and
        // only when the data class has more than one segment. A missing row map or member leaves
        // the value empty.
        if (isM_bAdvancedModal() && valueArray.length > 1) {
            if (objIFormSession.getAdvancedListviewRowMap() != null) {
                workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
                if (workdeskAttribute != null) {
                    value = workdeskAttribute.getORGValue();
                    varType = workdeskAttribute.getVarType();
                }
            }
        }
        // Modal (table) controls render the value already stored on the control, replacing
        // whatever was looked up. Every other control saves the looked-up value onto itself.
        if (isM_bModal()) {
            value = getM_strControlValue();
        } else {
            this.setM_strControlValue(value);
        }

        String dateSeparator = "";
        String dateFormat = "";
        // Both codes come from the global input style. They stay empty when no form definition is
        // given, which leaves df, masking and placeholder empty as well.
        if (objFormDef != null) {
            dateSeparator = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
            dateFormat = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat();
        }
        String masking = "";
        String placeholder = "";
        // Separator code 1 maps to "/", 2 to "-" and 3 to ".". Any other code leaves the separator
        // empty, which joins the fields directly, as in ddMMyyyy.
        String ds = "", df = "", dateFormatTimeZone = "";
        //<editor-fold defaultstate="collapsed" desc="Date Formatter">
        if (dateSeparator.equalsIgnoreCase("1")) {
            ds = "/";
        } else if (dateSeparator.equalsIgnoreCase("2")) {
            ds = "-";
        } else if (dateSeparator.equalsIgnoreCase("3")) {
            ds = ".";
        }

        // Mobile mode uses "-" whatever the configured code, matching the hyphenated form that
        // native date inputs take.
        if (isMobileMode) {
            ds = "-";
        }
        // Format codes 1 to 4 select day-first, month-first, year-first, and day with a short
        // month name. For example, format 1 with separator 1 gives the pattern dd/MM/yyyy, the
        // mask 00/00/0000 and the placeholder __/__/____. The mask has one character per position,
        // and format 4 puts SSS in the month-name slot instead of digit zeros.
        if (dateFormat.equalsIgnoreCase("1")) {
            df = "dd" + ds + "MM" + ds + "yyyy";
            masking = "00" + ds + "00" + ds + "0000";
            placeholder = "__" + ds + "__" + ds + "____";
        }
        if (dateFormat.equalsIgnoreCase("2")) {
            df = "MM" + ds + "dd" + ds + "yyyy";
            masking = "00" + ds + "00" + ds + "0000";
            placeholder = "__" + ds + "__" + ds + "____";
        }
        if (dateFormat.equalsIgnoreCase("3")) {
            df = "yyyy" + ds + "MM" + ds + "dd";
            masking = "0000" + ds + "00" + ds + "00";
            placeholder = "____" + ds + "__" + ds + "__";
        }
        if (dateFormat.equalsIgnoreCase("4")) {
            df = "dd" + ds + "MMM" + ds + "yyyy";
            masking = "00" + ds + "SSS" + ds + "0000";
            placeholder = "__" + ds + "___" + ds + "____";
        }
        // The date-only pattern is captured before any time suffix or mobile override.
        // addMinutesToDate receives it when shifting date-time values.
        dateFormatTimeZone = df;
        // PickerType "2" means date and time. A 24-hour HH:mm:ss suffix is appended to the
        // pattern, the mask and the placeholder, so format 3 with "-" becomes yyyy-MM-dd HH:mm:ss.
        if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
            df = df + " HH:mm:ss";
            masking = masking + " 00:00:00";
            placeholder = placeholder + " __:__:__:";
        }
        // On mobile the display pattern is replaced by yyyy-MM-dd, plus 'T'HH:mm for date-time,
        // the value forms that native date and datetime-local inputs take. The quoted T is a
        // literal character in SimpleDateFormat.
        if (isMobileMode) {
            df = "yyyy" + ds + "MM" + ds + "dd";
            if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
                df = df + "'T'HH:mm";//for mobile time format is 'yyyy-MM-dd'T'HH:mm 
            }
        }
        //</editor-fold>
        String nameString = dataClassName.replace(".", "_");
        // The element id starts as the control id and is replaced by a non-empty custom id. It is
        // then replaced again by the data-class name, with dots turned into underscores, whenever
        // that name is non-empty. For data class Loan.StartDate the id becomes Loan_StartDate,
        // whatever the custom id.
        String ctrlId = getM_strControlId();
        if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId())) {
            ctrlId = this.getM_objControlStyle().getM_strCustomControlId();
        }
        if (nameString != null && !"".equals(nameString)) {
            ctrlId = nameString;
        }
        // The name attribute follows a separate rule. With the INI key useCustomIdAsControlName
        // set to "Y", a non-empty custom id replaces the control id and the data class is ignored.
        // Otherwise the underscored data-class name replaces the control id.
        String controlId = getM_strControlId();
        boolean useCustomIdAsControlName = IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName"));
        if (useCustomIdAsControlName) {
            if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId())) {
                controlId = this.getM_objControlStyle().getM_strCustomControlId();
            }
        } else if (nameString != null && !"".equals(nameString)) {
            controlId = nameString;
        }

        String localizedValue = "";
        // The localized label is looked up by form alias and the resolved element id, so it
        // depends on the id rules above. A null result keeps the existing label.
        if (objFormDef != null) {
            localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
        }
        if (localizedValue != null) {
            setM_strControlLabel(localizedValue);
        }

        //<editor-fold defaultstate="collapsed" desc="Setting the date format from db format to client format">
        String strDBFormat = "yyyy-MM-dd HH:mm:ss";
        // DefaultValue code 2 means fill an empty value with the current date, and code 1 is used
        // when the style holds an empty string. The style value must be empty or numeric text,
        // since it goes through Integer.parseInt.
        int defaultValue = 1;
        if (!"".equalsIgnoreCase(this.getM_objControlStyle().getM_strDefaultValue())) {
            defaultValue = Integer.parseInt(this.getM_objControlStyle().getM_strDefaultValue());
        }

        // An empty value with default code 2 gets the current time in the storage pattern
        // yyyy-MM-dd HH:mm:ss with English symbols. The same string is written back so it is saved
        // with the form: into the workdesk attribute (nested through parseAttribute), onto the
        // control, and into the advanced list-view row when that applies.
        if ("".equals(value) && defaultValue == 2) {
            value = new SimpleDateFormat(strDBFormat, Locale.ENGLISH).format(new Date());
            if ((objWorkdeskModel != null) && !isM_bAdvancedModal()) {
                // The fresh array's first element serves as the top-level key and is then handed
                // to parseAttribute, which rewrites element 0 as it descends.
                valueArray = dataClassName.toString().split("\\.");
                workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
                if (workdeskAttribute != null) {
                    // The modified flag is set on the top-level attribute even for nested paths.
                    // parseAttribute also flags the nested leaf it updates.
                    workdeskAttribute.setModifiedFlag("Y");
                    if (valueArray.length > 1) {
                        parseAttribute(workdeskAttribute, valueArray, valueArray.length, value);
                    } else {
                        workdeskAttribute.setValue(value);
                    }
                }
            }
            this.setM_strControlValue(value);
            if (isM_bAdvancedModal() && valueArray.length > 1) {
                if (objIFormSession.getAdvancedListviewRowMap() != null) {
                    IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap(), value);
                }
            }
        }
        // Display conversion tries patterns in a fixed order until one parses. It tries the
        // storage pattern yyyy-MM-dd HH:mm:ss first, then yyyy-MM-dd, then the general-data format
        // with or without HH:mm:ss according to PickerType. A date-only stored value fails the
        // first pattern because the text ends before the time fields, and succeeds on the second.
        if (value.length() > 0) {
            Date date = null;
            String strDateFormat = "";
            if (objWorkdeskModel != null) {
                strDateFormat = objWorkdeskModel.getM_objGeneralData().getM_strDateFormat();
            }
            // Variable type 15 replaces the first attempt's pattern with the workdesk's
            // general-data date format.
            if (varType.equalsIgnoreCase("15")) {
                strDBFormat = strDateFormat;
            }
            try {
                date = new SimpleDateFormat(strDBFormat, java.util.Locale.ENGLISH)
                        .parse(value);
            } catch (ParseException ex) {
                strDBFormat = "yyyy-MM-dd";
                try {
                    date = new SimpleDateFormat(strDBFormat, java.util.Locale.ENGLISH)
                            .parse(value);
                } catch (ParseException pex) {
                    // If every pattern fails, or PickerType is neither 1 nor 2 at this last step,
                    // date stays null and the stored text is shown unchanged.
                    try {
                        if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
                            date = new SimpleDateFormat(strDateFormat + " HH:mm:ss", java.util.Locale.ENGLISH)
                                    .parse(value);
                        } else if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("1")) {
                            date = new SimpleDateFormat(strDateFormat, java.util.Locale.ENGLISH)
                                    .parse(value);
                        }
                    } catch (ParseException e) {
                    }
                }
            }
            // Formatting uses the display pattern with the JVM default locale, while parsing used
            // English. Month names for format 4 therefore follow the server locale.
            if (date != null) {
                value = new SimpleDateFormat(df).format(date);
            }
            // Date-time values are shifted only when the style's time-zone flag is on and a
            // session exists. The shift is the client offset minus the server offset, in minutes.
            // A client offset of 330 and a server offset of 0 add 330 minutes; equal offsets or an
            // empty value skip the call.
            if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2") && this.getM_objControlStyle().isM_bTimeZone() && objIFormSession != null) {
                int iMinutes = objIFormSession.getM_iClientTimeDiff() - objIFormSession.getM_iServerTimeDiff();
                if(!value.isEmpty() && iMinutes!=0){
                    value = IFormUtility.addMinutesToDate(value, iMinutes, dateFormatTimeZone, isMobileMode);
                }
            }
        }
        //</editor-fold>
        if (!value.equals("") && controlStyle.equalsIgnoreCase("Style3")) {
            // In Style3, a non-empty value adds input-focus classes to the input and its label, so
            // the floating label is styled as if the field had focus.
            strFormStyle = strFormStyle + " input-focus";
            strColLabelCSS = strColLabelCSS + " input-focus-label";
        }
        if (isM_bGridLayout()) {
            sb.append("<div class=\"row display-flex\">");
        } else {
            sb.append("<div class=\"row\">");
        }
        //<editor-fold defaultstate="collapsed" desc="Added Label to StringBuilder.">
        if (!controlStyle.equalsIgnoreCase("Style3")) {
            // Controls other than Style3 render the label before the input. Its tooltip is the
            // column tooltip for modal controls, otherwise the control tooltip, otherwise the
            // description text, always HTML-escaped. The mandatory marker class appears only for
            // mandatory controls whose read-only style is "N".
            sb.append("<label");
            if (isM_bModal()) {
                sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
            } else {
                if (!this.getM_objControlStyle().getM_strTooltip().equalsIgnoreCase("")) {
                    sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strTooltip())).append("\" ");
                } else {
                    sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strDescriptionText())).append("\" ");
                }
            }
            sb.append("style=\"");
            if (isM_bGridLayout()) {
                // The grid label background colour is stored without the leading hash, which is
                // added here.
                sb.append("background-color: #").append(getM_strGridLabelBackColor()).append(";justify-content: center;");
            }
            sb.append("\" ");
            sb.append(" id=\"").append("" + ctrlId + "_label").append("\" class=\"control-label inputLabelStyle ").append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle()) ? "mandatoryLabel" : "").append(" ");
            sb.append(strColLabelCSS);
            if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
                sb.append(" disabledInputLabelStyle customReadOnlyWidth");
            }
            // The uuid is the first eight characters of a random UUID, generated once per render,
            // so the label's for value differs on every render.
            sb.append("\" for=\"").append(uuid).append("\">");

            sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));
            // A trailing colon goes inside the label only for read-only controls, when colons are
            // aligned with the label and the disabled font-layout flag is false. The
            // colonWithValue alternative is rendered in the read-only branch below.
            if (this.getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y") && !objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithLabel")) {
                sb.append(" :");
            }

            sb.append("</label>");
        }
        //</editor-fold>

        sb.append("<div ");
        sb.append("class=\"controls ");
        sb.append(strColControlCSS);
        sb.append("\">");
        // The nesting opened here is closed by the block of closing tags after the calendar icon,
        // so any element opened in between must also be closed in between.
        sb.append("<div class=\"container\" style=\"padding-left:0px;padding-right:0px;width:100%;\">\n"
                + "       <div class=\"\">\n"
                + "        <div class=\"col-sm-12\" style=\"padding-left:0px;padding-right:0px;\">\n"
                + "            <div>\n");

        String selectPicker = "";
        // An empty select-picker setting defers to the global date style. With "2" the input gets
        // the myjquery* picker classes and an inline change handler. With "1" on desktop, change
        // actions go through a dp.change script instead.
        if ("".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectPicker())) {
            selectPicker = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateStyle();
        } else {
            selectPicker = EControlHelper.getHTML(this, "SelectPicker");
        }

        // Every branch emits the same date wrapper div, and only for PickerType 1 or 2.
        if (selectPicker.equalsIgnoreCase("2")) {
            if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("1")) {
                sb.append("<div class=\" date \">");
            } else if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
                sb.append("<div class=\" date \">");
            }
        } else {
            if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("1")) {
                sb.append("<div class=\"date \">");
            } else if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
                sb.append("<div class=\"date \">");
            }
        }
        // These builders and flags collect one event type's actions at a time. They are reset
        // before the GotFocus and Change passes, so actions from one event never leak into another
        // handler.
        StringBuilder customActionStringBuilder = new StringBuilder();
        JSONArray commmandDataArray = new JSONArray();
        boolean webService = false;
        boolean customWebService = false;
        boolean DBLinking = false;
        JSONArray DBLinkingArray = new JSONArray();
        // The zone setting is a comma-separated string of name, left, top, width and height, as
        // built by parseControlElement. An empty string or the value "Select" means no zone.
        String zoneProperties[] = null;
        if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName())) {
            zoneProperties = this.getM_objControlStyle().getM_strSelectedZoneName().split(",");
        }
        // Read-only style "N" renders an editable input. Any other read-only style renders a plain
        // label showing the value.
        if ("N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle())) {
            // When the form definition reports a device type and the page is not in mobile mode,
            // the input is marked readonly so its text cannot be typed.
            sb.append("<input ").append(objFormDef.getDeviceType() && !isMobileMode ? "readonly=\"true\"" : "");

            // OpenPicker "2" shows the placeholder, such as __/__/____. It also later drops the
            // automatic picker class in favour of openPickerClass.
            if ("2".equals(this.getM_objControlStyle().getM_strOpenPicker())) {

                sb.append("placeholder=\"").append(placeholder).append("\"");
            }
            // Each event's trimmed custom action name is written as a method attribute, one per
            // configured event of any type.
            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                sb.append(" method=\"").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()).append("\"");
            }
            // The mask is exposed as maskingPattern. The mouseover handler copies the current
            // value into the tooltip.
            sb.append(" maskingPattern=\"").append(masking).append("\"");
            sb.append("onmouseover=\"this.title=this.value\" autocomplete=\"off\"");

            if ("Y".equals(this.getM_objControlStyle().getM_strValidMandatory())) {
                sb.append(" ismandatorydisable=\"" + this.getM_objControlStyle().getM_strValidMandatory() + "\"");
            }
            sb.append("style=\"margin-bottom:0px;");
            if (isMobileMode) {
                sb.append("-webkit-appearance: textfield;");

            }
            // Style checks from here on ignore case, so "style3" and "Style3" are treated alike.
            if (controlStyle.equalsIgnoreCase("style3")) {
                sb.append("margin:0px 0px 12px 0px !important;");
            }
            // The inline border width and colour come first, then the Style2 border-stripping CSS,
            // so Style2's zero borders follow the configured border settings in the same style
            // attribute.
            sb.append(EControlHelper.getHTML(this, "BorderWidth"))
                    .append(EControlHelper.getHTML(this, "BorderColor")).append(controlStylecss);
            String txtAlignment = this.getM_objControlStyle().getM_strTextAlignment();
            if (txtAlignment.equalsIgnoreCase("")) {
                txtAlignment = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontAlignment();
            }
            // Right-aligned text gets 30px of right padding, which keeps it clear of the calendar
            // icon placed 15px from that edge.
            if (txtAlignment.equalsIgnoreCase("Right")) {
                sb.append("padding-right:30px;");
            }
            if (controlStyle.equalsIgnoreCase("Style2")) {
                sb.append("padding-left:0px;");
            }
            // Enabled, non-read-only inputs need nothing extra. Otherwise only Style2 gets an
            // explicit background colour, the control's own colour or, if that is empty, the
            // global one.
            if (("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable()) && !"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnly()))) {
            } else {
                if (controlStyle.equalsIgnoreCase("style2")) {
                    String bgcolor = this.getM_objControlStyle().getM_strBackColor();
                    if (bgcolor.equalsIgnoreCase("")) {
                        bgcolor = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor();
                    }
                    sb.append("background-color:#").append(bgcolor);
                }
            }
            // The font, colour and visibility fragments from EControlHelper close the style
            // attribute. The id, name and dataClass attributes that follow use the id rules
            // resolved earlier.
            sb.append(EControlHelper.getHTML(this, "FontSize"))
                    .append(EControlHelper.getHTML(this, "FontWeight"))
                    .append(EControlHelper.getHTML(this, "TextAlignment"))
                    .append(EControlHelper.getHTML(this, "FontStyle"))
                    .append(EControlHelper.getHTML(this, "FontFamily"))
                    .append(EControlHelper.getHTML(this, "BackColor"))
                    .append(EControlHelper.getHTML(this, "FontColor"))
                    .append(EControlHelper.getHTML(this, "Visible")).append("\"")
                    .append(" id=\"").append(ctrlId).append("\"").append(" name=\"")
                    .append(controlId).append("\"")
                    .append(" dataClass=\"").append(dataClassName).append("\" ");

            if (!"".equals(formControl2)) {
                sb.append("placeholder=\"").append(IFormUtility.escapeStringforHTML(getM_strControlLabel())).append("\" ");
            }
            // The displayed value is HTML-escaped because it sits inside a quoted attribute.
            sb.append(" value=\"").append(IFormUtility.escapeStringforHTML(value)).append("\"");
            // The onblur attribute opens here and is closed by the leading quote of the type
            // attribute appended below. Everything appended until then, including the zone detach
            // call, lands inside the handler.
            sb.append(" onblur=\"");
            if (isM_bModal() && controlStyle.equalsIgnoreCase("style3")) {
                sb.append("floatLabel(this);");
            }

            // The break means only the first LostFocus entry is processed. That entry can add a
            // command entry (when command data exists and the command is not None), set the web
            // service and custom web service flags, and add one DB-linking entry per linking info
            // with its index. It can also add an ajax call when server execution is set, and a
            // guarded call to the custom action function with this and event.
            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("LostFocus")) {
                    if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {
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
                        customActionStringBuilder.append("makeAjaxCall(").append("'").append(this.getM_strControlId()).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                    }
                    if (!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())) {
                        customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
                    }
                    break;
                }
            }
            // The handler code follows a fixed order: custom actions and ajax calls first, then
            // executeCommand, the web service, DB linking and the custom web service.
            sb.append(customActionStringBuilder.toString());

            // The try block is needed because URLEncoder.encode with a charset name declares
            // UnsupportedEncodingException. Any exception stops the remaining calls for this
            // event, and the handler keeps what was appended so far.
            try {

                if (commmandDataArray.size() > 0) {
                    // The JSON is URL-encoded in UTF-8 so it can sit inside a single-quoted script
                    // argument. URLEncoder writes spaces as "+", which are turned into %20, and
                    // parentheses, slash and colon are put back as plain characters. For example,
                    // a space in a command arrives as %20 while a colon stays a colon.
                    sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if (webService) {
                    sb.append("if(window.executeWebService){executeWebService(this,event,'").append("LostFocus").append("');}");
                }
                if (DBLinking) {
                    sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if (customWebService) {
                    sb.append("executeCustomWebService(this,event,'").append("LostFocus").append("');");
                }
            } catch (Exception e) {

            }
            // When a zone is configured and its name part is non-empty, leaving the field calls
            // deAttachZone. This pairs with attachZoneBehaviour in the focus handler.
            if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName())) {
                if (!"".equals(zoneProperties[0])) {
                    sb.append(" deAttachZone(); ");
                }
            }

            // Read mode "R" on the workdesk disables the control before the Enable fragment is
            // produced below, so these two steps must stay in this order. The change is written to
            // the control's style object and persists after this render.
            if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
                this.getM_objControlStyle().setM_strEnable("false");
            }
            // The leading quote closes the onblur attribute. Mobile uses native date or
            // datetime-local inputs, and desktop uses a text input driven by the script picker.
            if (isMobileMode) {
                if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
                    sb.append("\" type=\"datetime-local\"");
                } else {
                    sb.append("\" type=\"date\"");

                }
            } else {
                sb.append("\" type=\"text\"");

            }
            // These EControlHelper fragments are raw attribute text appended directly, so each
            // must supply its own spacing.
            sb.append(" datatype=\"date\"")
                    .append(EControlHelper.getHTML(this, "Enable"))
                    .append(EControlHelper.getHTML(this, "ReadOnly"))
                    .append(EControlHelper.getHTML(this, "Mandatory"));

            // Mobile inputs get the plain form-control1 class and no picker class. Desktop inputs
            // get a picker class chosen by select picker and PickerType. That class is left out
            // when the ReadOnly fragment is "readonly" or when OpenPicker is "2", which adds
            // openPickerClass instead.
            if (isMobileMode) {
                sb.append("class=\"control-class inputStyle form-control1");
            } else if (selectPicker.equalsIgnoreCase("2")) {
                if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("1")) {
                    sb.append("class=\"control-class ").append(strFormStyle).append(!"readonly".equalsIgnoreCase(EControlHelper.getHTML(this, "ReadOnly").trim()) && !"2".equals(this.getM_objControlStyle().getM_strOpenPicker()) ? " myjquerydatepicker" : "");

                    if ("2".equals(this.getM_objControlStyle().getM_strOpenPicker())) {
                        sb.append(" openPickerClass");
                    }
                    sb.append(" inputStyle ");
                } else if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
                    sb.append("class=\"control-class ").append(strFormStyle).append(!"readonly".equalsIgnoreCase(EControlHelper.getHTML(this, "ReadOnly").trim()) && !"2".equals(this.getM_objControlStyle().getM_strOpenPicker()) ? " myjquerydatetimepicker" : "");
                    if ("2".equals(this.getM_objControlStyle().getM_strOpenPicker())) {
                        sb.append(" openPickerClass");
                    }
                    sb.append(" inputStyle ");

                }
            } else if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("1")) {
                sb.append("class=\"control-class ").append(strFormStyle).append(!"readonly".equalsIgnoreCase(EControlHelper.getHTML(this, "ReadOnly").trim()) && !"2".equals(this.getM_objControlStyle().getM_strOpenPicker()) ? " mydatepicker" : "");
                if ("2".equals(this.getM_objControlStyle().getM_strOpenPicker())) {
                    sb.append(" openPickerClass");
                }
                sb.append(" inputStyle ");

            } else if (EControlHelper.getHTML(this, "PickerType").equalsIgnoreCase("2")) {
                sb.append("class=\"control-class ").append(strFormStyle).append(!"readonly".equalsIgnoreCase(EControlHelper.getHTML(this, "ReadOnly").trim()) && !"2".equals(this.getM_objControlStyle().getM_strOpenPicker()) ? " mydatetimepicker" : "");
                if ("2".equals(this.getM_objControlStyle().getM_strOpenPicker())) {
                    sb.append(" openPickerClass");
                }
                sb.append(" inputStyle ");

            }

            //<editor-fold defaultstate="collapsed" desc="Added Putting extra class from IFrom Designer.">
            String tabelControlClass = "";
            // Modal table controls carry validation classes keyed by column name and table id. The
            // table id is the control id up to its last underscore. For example, control tbl1_4
            // with column Start and nulls disallowed gets denyNull_Start_tbl1.
            String denyNullClass = "";
            String allowDuplicateClass = "";
            if (isM_bModal()) {
                tabelControlClass = " tableControl";
                String tableId = getM_strControlId().substring(0, getM_strControlId().lastIndexOf("_"));
                if (!isM_bAllowNull()) {
                    denyNullClass = "denyNull_" + IFormUtility.escapeStringforHTML(getM_strControlColName()) + "_" + tableId;
                }
                if (!isM_bAllowDuplicate()) {
                    allowDuplicateClass = "noDuplicate_" + IFormUtility.escapeStringforHTML(getM_strControlColName()) + "_" + tableId;
                }
            }
            if (isM_bAdvancedModal()) {
                tabelControlClass = tabelControlClass + " advancedListviewControl";
            }
            sb.append(tabelControlClass + " " + denyNullClass + " " + allowDuplicateClass);
            // disabledBGColor is added whenever Enable is not "true", including the read-mode case
            // set above.
            if (!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())) {
                sb.append(" disabledBGColor");
            }
            //</editor-fold>
            sb.append("\"");
            // dateformat carries the raw codes rather than the pattern, joined as
            // format_separator_pickerType. For example, 1_1_2 means day-first, slash separator and
            // date-time, using the same codes mapped to patterns above.
            sb.append(" dateformat=\"").append(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat() + "_" + objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator() + "_" + EControlHelper.getHTML(this, "PickerType")).append("\"");
            // Mobile bounds use the native min and max attributes in yyyy-MM-dd and are set only
            // for the current-date options. Desktop always writes mindate and maxdate: either
            // today in dd/MM/yyyy, or the configured MinDate and MaxDate, whose XML default is a
            // single space. Today is taken from the server clock and time zone.
            if (isMobileMode) {
                if (EControlHelper.getHTML(this, "MinDateAsCurrent").equalsIgnoreCase("true")) {
                    DateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    sb.append(" min=\"").append(currentDateFormat.format(date)).append("\"");
                }
                if (EControlHelper.getHTML(this, "MaxDateAsCurrent").equalsIgnoreCase("true")) {
                    DateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    sb.append(" max=\"").append(currentDateFormat.format(date)).append("\"");
                }
            } else {
                if (EControlHelper.getHTML(this, "MinDateAsCurrent").equalsIgnoreCase("true")) {
                    DateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    sb.append(" mindate=\"").append(currentDateFormat.format(date)).append("\"");
                } else {
                    sb.append(" mindate=\"").append(EControlHelper.getHTML(this, "MinDate")).append("\"");
                }

                if (EControlHelper.getHTML(this, "MaxDateAsCurrent").equalsIgnoreCase("true")) {
                    DateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    sb.append(" maxdate=\"").append(currentDateFormat.format(date)).append("\"");
                } else {
                    sb.append(" maxdate=\"").append(EControlHelper.getHTML(this, "MaxDate")).append("\"");

                }
            }
            // To generate the event on focus.
            customActionStringBuilder = new StringBuilder();
            // The reset before collecting GotFocus actions keeps the LostFocus entries built above
            // out of the focus handler.
            webService = false;
            customWebService = false;
            commmandDataArray = new JSONArray();
            DBLinking = false;
            DBLinkingArray = new JSONArray();

            // Only the first GotFocus entry is processed, under the same rules as the LostFocus
            // pass.
            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("GotFocus")) {
                    if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {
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
            // For OpenPicker "2" on a desktop page whose select picker is not "2", a minimal
            // onchange calls ctrOnchangeHandler. Other configurations wire change handling further
            // down.
            if ("2".equals(this.getM_objControlStyle().getM_strOpenPicker()) && !(selectPicker.equalsIgnoreCase("2") || isMobileMode)) {
                sb.append(" onchange=\"");
                sb.append("ctrOnchangeHandler(this,1);\"");
            }
			if(disableTyping){
				sb.append(" onkeydown=\"return false;\"");
			}

            // The focus handler always calls attachDateRange, preceded by modifyClass for Style3,
            // and then runs the collected GotFocus actions.
            sb.append(" onfocus=\"");
            if (controlStyle.equalsIgnoreCase("Style3")) {
                sb.append("modifyClass(this);");
            }
            sb.append(" attachDateRange(this);");
            sb.append(customActionStringBuilder.toString());
            //<editor-fold defaultstate="collapsed" desc="Try catch for calling the executeCommand">
            try {
                if (commmandDataArray.size() > 0) {
                    sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if (webService) {
                    sb.append("if(window.executeWebService){executeWebService(this,event,'").append("GotFocus").append("');}");
                }
                if (DBLinking) {
                    sb.append("executeDBLinking(event,'").append(getM_strControlId()).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if (customWebService) {
                    sb.append("executeCustomWebService(this,event,'").append("GotFocus").append("');");
                }
            } catch (Exception e) {

            }
            //</editor-fold>
            if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName())) {
                // The zone string must split into five parts. attachZoneBehaviour receives the
                // name, then left, top, width and height.
                if (!"".equals(zoneProperties[0])) {
                    sb.append("attachZoneBehaviour(this ,").append("'" + zoneProperties[0] + "','" + zoneProperties[1] + "','" + zoneProperties[2] + "','" + zoneProperties[3] + "','" + zoneProperties[4] + "');");
                }
            }
            sb.append("\"");
            //<editor-fold defaultstate="collapsed" desc="To generate the on change event for input tag.">
            customActionStringBuilder = new StringBuilder();
            // This resets the collectors for the Change pass. What is collected here is also
            // reused by the dp.change script below, so it must stay untouched until then.
            webService = false;
            commmandDataArray = new JSONArray();
            DBLinking = false;
            customWebService = false;
            DBLinkingArray = new JSONArray();

            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Change")) {
                    if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {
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
            // With select picker "2", or on mobile, change is handled inline: ctrOnchangeHandler
            // runs first, then the Change actions in the same fixed order as the other events.
            if (selectPicker.equalsIgnoreCase("2") || isMobileMode) {

                sb.append(" onchange=\"");
                sb.append("ctrOnchangeHandler(this,1);");
                sb.append(customActionStringBuilder.toString());
                //<editor-fold defaultstate="collapsed" desc="Try catch for calling the executeCommand">
                try {
                    if (commmandDataArray.size() > 0) {
                        sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                    }
                    if (webService) {
                        sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Change").append("');}");
                    }
                    if (DBLinking) {
                        sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                    }
                    if (customWebService) {
                        sb.append("executeCustomWebService(this,event,'").append("Change").append("');");
                    }
                } catch (Exception e) {

                }
                //</editor-fold>
                sb.append("\"");
            }
            //</editor-fold>
            if (this.getM_strControlColName() != null || getM_strControlColName().equals("")) {
                sb.append(" labelName=\"").append(IFormUtility.escapeStringforHTML(this.getM_strControlColName())).append("\"");

            }

            // The title attribute repeats the escaped display value, and the input tag is
            // self-closed.
            sb.append("title=\"").append(IFormUtility.escapeStringforHTML(value)).append("\" ");
            sb.append(" />");
        } else {
            // The read-only rendering shows the value as label text, carrying the resolved element
            // id and dataClass attributes.
            String ReadOnlyValue = value;
            if (ReadOnlyValue.isEmpty() && defaultValue == 2) {
                ReadOnlyValue = String.valueOf(this.getM_objControlStyle().getM_strDefaultValue());
            }
            sb.append("<div style=\"border:0px;\"").append(">");
            // A separate colon label comes before the value when colons are aligned with
            // colonWithValue and the disabled font-layout flag is false. It is padded on the side
            // given by the locale's ifgen bundle.
            if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && !objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithValue")) {
                sb.append("<label class=\"control-label inputLabelStyle disabledInputStyle\" style=\"padding-").append(genRSB.getString("RIGHT")).append(":3px;\">:</label>");
            }

            sb.append("<label style=\"margin-bottom:0px;padding-left:0px;");
            // The 95% width is applied only when the disabled font-layout flag is false.
            if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()) {
                sb.append("width:95%;");
            }
            if (isM_bModal()) {
                sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
            } else {
                sb.append("\" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strTooltip())).append("\" ");
            }
            sb.append(" id=\"").append(ctrlId).append("\" class=\"control-label inputLabelStyle disabledInputStyle ");
            sb.append("\"");
            sb.append(" dataClass=\"").append(dataClassName).append("\" datatype=\"date\" ");
            sb.append(" for=\"").append(uuid).append("\">").append(IFormUtility.escapeStringforHTML(ReadOnlyValue)).append("</label>");
            sb.append("</div>");
        }
        // Style3 places its floating label after the input, with the same mandatory marker rule as
        // the normal label.
        if (controlStyle.equals("Style3")) {
            sb.append("<label style=\"position:absolute;top:12px;").append("\" ");
            sb.append("id=\"").append("" + ctrlId + "_label").append("\" class=\"form-label control-label inputLabelStyle ").append("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnlyStyle()) ? "mandatoryLabel" : "").append(" ");
            sb.append(strColLabelCSS);
            sb.append("\" for=\"").append(ctrlId + "_label").append("\">");
            sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));
            sb.append("</label>");
        }

        // With select picker "1" on desktop, the Change actions are bound to the picker's
        // dp.change event in an inline script that finds the element by id. ctrOnchangeHandler is
        // included only for OpenPicker "1", since OpenPicker "2" already has an inline onchange.
        // In the read-only branch the collectors still hold their initial empty state, so the
        // script carries at most ctrOnchangeHandler.
        if (selectPicker.equalsIgnoreCase("1") && !isMobileMode) {
            sb.append("<script>");
            sb.append("var dateRef=document.getElementById(\"").append(ctrlId).append("\");\n");
            sb.append("$(dateRef).on('dp.change',function(e){");
            if ("1".equals(this.getM_objControlStyle().getM_strOpenPicker())) {
                sb.append("ctrOnchangeHandler(this,1);");
            }
            sb.append(customActionStringBuilder.toString());
            //<editor-fold defaultstate="collapsed" desc="Try catch for calling the executeCommand">
            try {
                if (commmandDataArray.size() > 0) {
                    sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if (webService) {
                    sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Change").append("');}");
                }
                if (DBLinking) {
                    sb.append("executeDBLinking(event,'").append(getM_strControlId()).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if (customWebService) {
                    sb.append("executeCustomWebService(this,event,'").append("Change").append("');");
                }
            } catch (Exception e) {

            }
            //</editor-fold>
            sb.append("});").append("</script>");

        }

        // The message div id is the element id plus _msg. It starts hidden and holds the
        // ValidationMessage fragment.
        sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=").append("\"" + ctrlId + "_msg\"");
        // <editor-fold defaultstate="collapsed" desc="Printing the Error Msg.">
        sb.append(" style=\"display:none;\">").append(EControlHelper.getHTML(this, "ValidationMessage")).append("</div>");
        //</editor-fold>

        sb.append("</div>");
        // The calendar icon is added only for editable desktop inputs. Its top offset depends on
        // the exact, case-sensitive style name: Style1 6px, Style3 8px, anything else 0px.
        if ((!isMobileMode) && getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("N")) {
            //<editor-fold defaultstate="collapsed" desc="Creating the calander symbol.">
            sb.append("<span class=\"input-group-addon calenderinput\" style=\"position:absolute;background-color: inherit;padding:0px;").append(genRSB.getString("RIGHT")).append(":15px;border-bottom-width:0px !important;");
            if (controlStyle.equals("Style1")) {
                sb.append("top:6px;");
            } else if (controlStyle.equals("Style3")) {
                sb.append("top:8px;");
            } else {
                sb.append("top:0px;");
            }
            sb.append("color:gray !important;");
            // With the INI key HideDatePickerOnDisable set to "Y", a disabled control hides the
            // icon. A disabled or read-only control that keeps the icon shows it at 0.6 opacity
            // with pointer events off.
            String isDatepicker = IFormINIConfiguration.getM_hINIHashMap().get("HideDatePickerOnDisable");
            if (isDatepicker != null && "Y".equals(isDatepicker)) {
                if (!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable())) {
                    sb.append(" display:none; ");
                }
            }
            if (!"true".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable()) || "true".equalsIgnoreCase(this.getM_objControlStyle().getM_strReadOnly())) {
                sb.append(" pointer-events:none;");
                sb.append(" opacity:0.6;");
            }
            // Clicking the icon calls openDatePicker with the resolved element id, which matches
            // the input's id attribute.
            sb.append("\"").append("onclick=\"openDatePicker('" + ctrlId + "');\">\n"
                    + "                        <span class=\"glyphicon glyphicon-calendar\" style=\"cursor:pointer;\"></span>\n"
                    + "                    </span>\n");
            //</editor-fold>
        }
        sb.append("                </div>\n"
                + "            </div>\n"
                + "        </div>\n"
                + "    </div>\n"
                + "</div>");

        // The last two closings end the row div and the outer form-group div opened at the top.
        sb.append("</div>");
        sb.append("</div>");

        // The caller gets the builder itself, so it can keep appending.
        return sb;

    }

    /**
     * Reads a nested original value from an advanced list-view attribute map, using the same key
     * scheme as parseAttribute. For path R.C.D with length 3, it looks up "R-C", then "R-C-D" in
     * that attribute's map, and returns that attribute's original value. A missing key at any
     * level yields the empty string. valueArray[0] is rewritten in place, and length must be at
     * least 2.
     */
    public String parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
        String value = "";
        valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
        WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
        if (attribute != null) {
            if (--length <= 1) {
                return attribute.getORGValue();
            } else {
                value = parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
            }
        }
        return value;
    }

    /**
     * The type code matches the one set in the constructor and passed to setStyleProperties.
     */
    @Override
    public String getControlType() {
        return "datepick";
    }

    /**
     * Serialises the control as a Control XML element under parent. The base class writes its part
     * first; then come a Style child, an Event child filled by appendEventXML, an optional Zone
     * child and a DataClass child. Style fields are read only after setStyleProperties has been
     * given the style object and the datepick type.
     */
    @Override
    public void appendControlElement(Element parent) {
        Element control = new Element("Control");
        super.appendControlElement(control);
        IFormUtility.setStyleProperties(this.getM_objControlStyle(), "datepick");
        String fontSize = this.getM_objControlStyle().getM_strFontSize();
        String fontStyle = this.getM_objControlStyle().getM_strFontstyle();
        String fontWeight = this.getM_objControlStyle().getM_strFontWeight();
        String fontColor = this.getM_objControlStyle().getM_strFontColor();
        String fontFamily = this.getM_objControlStyle().getM_strFontFamily();
        String backColor = this.getM_objControlStyle().getM_strBackColor();
        String borderColor = this.getM_objControlStyle().getM_strBorderColor();
        String borderWidth = this.getM_objControlStyle().getM_strBorderWidth();
        String controlStyle = this.getM_objControlStyle().getM_strControlStyle();
        String textAlignment = this.getM_objControlStyle().getM_strTextAlignment();
        // A null text alignment becomes empty so the equals call below cannot fail on it.
        if (textAlignment == null) {
            textAlignment = "";
        }
        Element style = new Element("Style");

        // Font and colour attributes follow one rule. Each is written only when a global style
        // with that property exists, and written empty when the control's value equals the global
        // one, so inherited values are stored as blanks. The control's own value must be non-null
        // for its equals call.
        if (getGlobalStyle() != null && getGlobalStyle().getM_strFontstyle() != null) {
            style.addAttribute(new Attribute("FontStyle", fontStyle.equals(getGlobalStyle().getM_strFontstyle()) ? "" : fontStyle));
        }

        if (getGlobalStyle() != null && getGlobalStyle().getM_strFontWeight() != null) {
            style.addAttribute(new Attribute("FontWeight", fontWeight.equals(getGlobalStyle().getM_strFontWeight()) ? "" : fontWeight));
        }

        if (getGlobalStyle() != null && getGlobalStyle().getM_strFontSize() != null) {
            style.addAttribute(new Attribute("FontSize", fontSize.equals(getGlobalStyle().getM_strFontSize()) ? "" : fontSize));
        }

        if (getGlobalStyle() != null && getGlobalStyle().getM_strFontColor() != null) {
            style.addAttribute(new Attribute("FontColor", fontColor.equals(getGlobalStyle().getM_strFontColor()) ? "" : fontColor));
        }
        if (getGlobalStyle() != null && getGlobalStyle().getM_strBackColor() != null) {
            style.addAttribute(new Attribute("BackColor", backColor.equals(getGlobalStyle().getM_strBackColor()) ? "" : backColor));
        }
        if (getGlobalStyle() != null && getGlobalStyle().getM_strFontFamily() != null) {
            style.addAttribute(new Attribute("FontFamily", fontFamily.equals(getGlobalStyle().getM_strFontFamily()) ? "" : fontFamily));
        }

        // These seven attributes are written unconditionally. String.valueOf turns a null into the
        // text "null".
        style.addAttribute(new Attribute("Mandatory", String.valueOf(this.getM_objControlStyle().getM_strMandatory())));
        style.addAttribute(new Attribute("ValidationMessage", String.valueOf(this.getM_objControlStyle().getM_strMsg())));
        style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
        style.addAttribute(new Attribute("ReadOnly", String.valueOf(this.getM_objControlStyle().getM_strReadOnly())));
        style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));
        style.addAttribute(new Attribute("MinDateAsCurrent", String.valueOf(this.getM_objControlStyle().isM_bMinDateAsCurrent())));
        style.addAttribute(new Attribute("MaxDateAsCurrent", String.valueOf(this.getM_objControlStyle().isM_bMaxDateAsCurrent())));
        // Border and control-style attributes apply the same rule of writing empty when equal to
        // the global value. They also require the control's own value to be non-null.
        if (this.getM_objControlStyle().getM_strBorderColor() != null && getGlobalStyle() != null && getGlobalStyle().getM_strBorderColor() != null) {
            style.addAttribute(new Attribute("BorderColor", borderColor.equals(getGlobalStyle().getM_strBorderColor()) ? "" : borderColor));
        }
        if (this.getM_objControlStyle().getM_strBorderWidth() != null && getGlobalStyle() != null && getGlobalStyle().getM_strBorderWidth() != null) {
            style.addAttribute(new Attribute("BorderWidth", borderWidth.equals(getGlobalStyle().getM_strBorderWidth()) ? "" : borderWidth));
        }
        if (this.getM_objControlStyle().getM_strControlStyle() != null && getGlobalStyle() != null && getGlobalStyle().getM_strControlStyleDatepick() != null) {
            style.addAttribute(new Attribute("ControlStyle", controlStyle.equals(getGlobalStyle().getM_strControlStyleDatepick()) ? "" : controlStyle));
        }
        if (getGlobalStyle() != null && getGlobalStyle().getM_strFontAlignment() != null) {
            style.addAttribute(new Attribute("TextAlignment", textAlignment.equals(getGlobalStyle().getM_strFontAlignment()) ? "" : textAlignment));
        }
        // From here on, optional attributes are written only when present. The label font settings
        // instead fall back to fixed defaults (4, 2, 2, ffffff and 000000), the same defaults
        // parseControlElement applies when reading.
        if (this.getM_objControlStyle().getM_strPickerType() != null) {
            style.addAttribute(new Attribute("PickerType", this.getM_objControlStyle().getM_strPickerType()));
        }
        if (this.getM_objControlStyle().getM_strOpenPicker() != null) {
            style.addAttribute(new Attribute("OpenPicker", this.getM_objControlStyle().getM_strOpenPicker()));
        }
        if (this.getM_objControlStyle().getM_strSelectPicker() != null) {
            style.addAttribute(new Attribute("SelectPicker", this.getM_objControlStyle().getM_strSelectPicker()));
        }
        if (this.getM_objControlStyle().getM_strGrouping() != null) {
            style.addAttribute(new Attribute("Grouping", this.getM_objControlStyle().getM_strGrouping()));
        }
        if (this.getM_objControlStyle().getM_strMergeSection() != null) {
            style.addAttribute(new Attribute("MergeSection", this.getM_objControlStyle().getM_strMergeSection()));
        }
        if (this.getM_objControlStyle().getM_strMinDate() != null) {
            style.addAttribute(new Attribute("MinDate", this.getM_objControlStyle().getM_strMinDate()));
        }
        if (this.getM_objControlStyle().getM_strMaxDate() != null) {
            style.addAttribute(new Attribute("MaxDate", this.getM_objControlStyle().getM_strMaxDate()));
        }
        if (this.getM_objControlStyle().getM_strLabelFontSize() != null) {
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
            // The attribute name LabelBackgoundColor is shared with parseControlElement, so both
            // sides must use the same spelling for the colour to round-trip.
            style.addAttribute(new Attribute("LabelBackgoundColor", this.getM_objControlStyle().getM_strLabelBackgroundColor()));
        } else {
            style.addAttribute(new Attribute("LabelBackgoundColor", "ffffff"));
        }
        if (this.getM_objControlStyle().getM_strLabelFontColor() != null) {
            style.addAttribute(new Attribute("LabelFontColor", this.getM_objControlStyle().getM_strLabelFontColor()));
        } else {
            style.addAttribute(new Attribute("LabelFontColor", "000000"));
        }
        // TimeZone is always written as true or false. It controls the client/server minute shift
        // in getRenderBlock.
        style.addAttribute(new Attribute("TimeZone", String.valueOf(this.getM_objControlStyle().isM_bTimeZone())));
        if (this.getM_objControlStyle().getM_strTooltip() != null) {
            style.addAttribute(new Attribute("ToolTip", this.getM_objControlStyle().getM_strTooltip()));
        }
        if (this.getM_objControlStyle().getM_strDescriptionText() != null) {
            style.addAttribute(new Attribute("Summary", this.getM_objControlStyle().getM_strDescriptionText()));
        }
        if (this.getM_objControlStyle().getM_strLabelInputRatio() != null) {
            style.addAttribute(new Attribute("LabelInputRatio", this.getM_objControlStyle().getM_strLabelInputRatio()));
        } else {
            // The empty ratio and the alignment "-1" are the inherit markers that getRenderBlock
            // resolves from the global input style.
            style.addAttribute(new Attribute("LabelInputRatio", ""));
        }
        if (this.getM_objControlStyle().getM_strLabelInputAlignment() != null) {
            style.addAttribute(new Attribute("LabelInputAlignment", this.getM_objControlStyle().getM_strLabelInputAlignment()));
        } else {
            style.addAttribute(new Attribute("LabelInputAlignment", "-1"));
        }
        if (this.getM_objControlStyle().getM_strReadOnlyStyle() != null) {
            style.addAttribute(new Attribute("ReadOnlyStyle", this.getM_objControlStyle().getM_strReadOnlyStyle()));
        }
        if (this.getM_objControlStyle().getM_strValidMandatory() != null) {
            // The mandatory-disable flag is stored as validateMandatoryDisable and read back under
            // the same name.
            style.addAttribute(new Attribute("validateMandatoryDisable", this.getM_objControlStyle().getM_strValidMandatory()));
        }
        if (this.getM_objControlStyle().getM_strCustomControlId() != null) {
            style.addAttribute(new Attribute("CustomId", this.getM_objControlStyle().getM_strCustomControlId()));
        }
        if (this.getM_objControlStyle().getM_strDefaultValue() != null) {
            style.addAttribute(new Attribute("DefaultValue", this.getM_objControlStyle().getM_strDefaultValue()));
        }
        if (this.getM_objControlStyle().getM_strCombinedFontWeight() != null) {
            style.addAttribute(new Attribute("CombinedFontWeight", this.getM_objControlStyle().getM_strCombinedFontWeight()));
        }
        control.appendChild(style);

        Element event = new Element("Event");
        appendEventXML(event, this);
        control.appendChild(event);

        // A zone string of name,left,top,width,height becomes a Zone element whose text is the
        // name and whose attributes hold the other four values. parseControlElement rebuilds the
        // string in the same order. The string needs five comma-separated parts.
        if (this.getM_objControlStyle().getM_strSelectedZoneName() != null && !"".equals(this.getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(this.getM_objControlStyle().getM_strSelectedZoneName())) {
            Element Zone = new Element("Zone");
            String zoneProperties[] = this.getM_objControlStyle().getM_strSelectedZoneName().split(",");
            Zone.addAttribute(new Attribute("Left", zoneProperties[1]));
            Zone.addAttribute(new Attribute("Top", zoneProperties[2]));
            Zone.addAttribute(new Attribute("Width", zoneProperties[3]));
            Zone.addAttribute(new Attribute("Height", zoneProperties[4]));
            Zone.appendChild(zoneProperties[0]);
            control.appendChild(Zone);
        }
        Element dataClass = new Element("DataClass");
        // The data-class name is written as it stands, including any dotted path.
        dataClass.addAttribute(new Attribute("Name", getM_strDataClassName()));
        control.appendChild(dataClass);
        parent.appendChild(control);

    }

    
    /**
     * Restores the control from a Control XML element after the base class has parsed its part.
     * The Style child must be present. Most style attributes have a fallback when missing: border
     * colour ccc, border width 1, Style1, PickerType 1, OpenPicker 1, empty select picker,
     * single-space min and max dates, the label defaults, TimeZone false, empty ratio, alignment
     * -1, DefaultValue 1 and read-only style N. Events come from the Event child, and the zone
     * string is rebuilt from the Zone child.
     */
    @Override
	public void parseControlElement(Element e) {
	   
	    super.parseControlElement(e);

	    Element style = e.getFirstChildElement("Style");	    
	
	    // These first attributes have no fallback, so a missing one stores null in the style
	    // object.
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
	    // Boolean.valueOf gives true only for "true" in any case, so missing current-date flags
	    // default to off.
	    this.getM_objControlStyle().setM_bMinDateAsCurrent(Boolean.valueOf(style.getAttributeValue("MinDateAsCurrent")));
	    this.getM_objControlStyle().setM_bMaxDateAsCurrent(Boolean.valueOf(style.getAttributeValue("MaxDateAsCurrent")));
	    this.getM_objControlStyle().setM_strMsg(style.getAttributeValue("ValidationMessage"));
	    if(style.getAttributeValue("BorderColor")!=null){
		this.getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
	    }else  this.getM_objControlStyle().setM_strBorderColor("ccc");
	    
	    if(style.getAttributeValue("BorderWidth")!=null){
		this.getM_objControlStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
	    }else this.getM_objControlStyle().setM_strBorderWidth("1");
	    
	    if(style.getAttributeValue("ControlStyle")!=null){
		this.getM_objControlStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
	    }else this.getM_objControlStyle().setM_strControlStyle("Style1");
	    
	    if(style.getAttributeValue("PickerType")!=null){
			this.getM_objControlStyle().setM_strPickerType(style.getAttributeValue("PickerType"));
		}else this.getM_objControlStyle().setM_strPickerType("1");
	    if(style.getAttributeValue("OpenPicker")!=null){
			this.getM_objControlStyle().setM_strOpenPicker(style.getAttributeValue("OpenPicker"));
		}else this.getM_objControlStyle().setM_strOpenPicker("1");
	    // An empty select picker lets the global date style decide at render time.
	    if(style.getAttributeValue("SelectPicker")!=null){
			this.getM_objControlStyle().setM_strSelectPicker(style.getAttributeValue("SelectPicker"));
		}else this.getM_objControlStyle().setM_strSelectPicker("");
	    if(style.getAttributeValue("Grouping")!=null){
			this.getM_objControlStyle().setM_strGrouping(style.getAttributeValue("Grouping"));
		}else this.getM_objControlStyle().setM_strGrouping("1");
	     if(style.getAttributeValue("MergeSection")!=null){
			this.getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
		}else this.getM_objControlStyle().setM_strMergeSection("1");   
	     if(style.getAttributeValue("MinDate")!=null){
			// The single-space default is what a desktop render writes into mindate and maxdate
			// when no bound is configured.
			this.getM_objControlStyle().setM_strMinDate(style.getAttributeValue("MinDate"));
		}else this.getM_objControlStyle().setM_strMinDate(" ");
	     if(style.getAttributeValue("MaxDate")!=null){
			this.getM_objControlStyle().setM_strMaxDate(style.getAttributeValue("MaxDate"));
		}else this.getM_objControlStyle().setM_strMaxDate(" ");
	     if(style.getAttributeValue("LabelFontSize")!=null){
			this.getM_objControlStyle().setM_strLabelFontSize(style.getAttributeValue("LabelFontSize"));
		}else this.getM_objControlStyle().setM_strLabelFontSize("4");
	     if(style.getAttributeValue("LabelFontWeight")!=null){
			this.getM_objControlStyle().setM_strLabelFontWeight(style.getAttributeValue("LabelFontWeight"));
		}else this.getM_objControlStyle().setM_strLabelFontWeight("2");
	     if(style.getAttributeValue("LabelFontFamily")!=null){
			this.getM_objControlStyle().setM_strLabelFontFamily(style.getAttributeValue("LabelFontFamily"));
		}else this.getM_objControlStyle().setM_strLabelFontFamily("2"); 
	     if(style.getAttributeValue("LabelBackgoundColor")!=null){
			this.getM_objControlStyle().setM_strLabelBackgroundColor(style.getAttributeValue("LabelBackgoundColor"));
		}else this.getM_objControlStyle().setM_strLabelBackgroundColor("ffffff");
	     if(style.getAttributeValue("LabelFontColor")!=null){
			this.getM_objControlStyle().setM_strLabelFontColor(style.getAttributeValue("LabelFontColor"));
		}else this.getM_objControlStyle().setM_strLabelFontColor("000000"); 
		if(style.getAttributeValue("TimeZone")!=null){
			this.getM_objControlStyle().setM_bTimeZone(Boolean.valueOf(style.getAttributeValue("TimeZone")));
		}else this.getM_objControlStyle().setM_bTimeZone(false); 
	     if(style.getAttributeValue("LabelInputRatio")!=null){
			this.getM_objControlStyle().setM_strLabelInputRatio(style.getAttributeValue("LabelInputRatio"));
		}else this.getM_objControlStyle().setM_strLabelInputRatio("");   
		if(style.getAttributeValue("LabelInputAlignment")!=null){
			this.getM_objControlStyle().setM_strLabelInputAlignment(style.getAttributeValue("LabelInputAlignment"));
		}else this.getM_objControlStyle().setM_strLabelInputAlignment("-1");
	     if(style.getAttribute("ToolTip")!=null){
			this.getM_objControlStyle().setM_strTooltip(style.getAttributeValue("ToolTip"));
		}else this.getM_objControlStyle().setM_strTooltip("");
		if(style.getAttribute("Summary")!=null){
			this.getM_objControlStyle().setM_strDescriptionText(style.getAttributeValue("Summary"));
		}else this.getM_objControlStyle().setM_strDescriptionText("");
	     if(style.getAttribute("CustomId")!=null){
			this.getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		}else this.getM_objControlStyle().setM_strCustomControlId("");
	     // DefaultValue 1 is the no-default code. Code 2 fills empty values with the current date
	     // when rendering.
	     if(style.getAttribute("DefaultValue")!=null){
			this.getM_objControlStyle().setM_strDefaultValue(style.getAttributeValue("DefaultValue"));
		}else this.getM_objControlStyle().setM_strDefaultValue("1");    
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
		if (style.getAttribute("CombinedFontWeight") != null) {
			this.getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
		}
	     
	    // TextAlignment has no fallback. appendControlElement turns a null here into an empty
	    // string before comparing it.
	    this.getM_objControlStyle().setM_strTextAlignment(style.getAttributeValue("TextAlignment"));

	    // parseEventXML fills the control's event list, which getRenderBlock scans for LostFocus,
	    // GotFocus and Change entries.
	    Element event = e.getFirstChildElement("Event");
	    parseEventXML(event,this);
	    
	
	    Element zone = e.getFirstChildElement("Zone");
	    if (zone != null) {
		// The zone string is rebuilt as name,left,top,width,height, the order that getRenderBlock
		// and appendControlElement split on. Without a Zone element it is empty, which means no
		// zone.
		this.getM_objControlStyle().setM_strSelectedZoneName(zone.getValue() + "," + zone.getAttributeValue("Left") + "," + zone.getAttributeValue("Top") + "," + zone.getAttributeValue("Width") + "," + zone.getAttributeValue("Height"));
	    } else {
		this.getM_objControlStyle().setM_strSelectedZoneName("");
	    }
	    Element dataclass = e.getFirstChildElement("DataClass");

	    // With an associated queue variable, the first path segment of the data class is replaced
	    // by it, so Old.Field with variable Queue becomes Queue.Field. A name without a dot is
	    // kept as it is. Without the attribute, the data-class name is not set here.
	    if (e.getAttribute("AssociateQueueVariable") != null) {
		String assocVar = e.getAttributeValue("AssociateQueueVariable");
		String dataClassName = dataclass.getAttributeValue("Name");
		if (dataClassName.indexOf(".") != -1) {
		    dataClassName = assocVar + "." + dataClassName.substring(dataClassName.indexOf(".") + 1, dataClassName.length());
		}
		this.setM_strDataClassName(dataClassName);
	    }
	}
	/**
	 * Sets the control id from the trimmed ControlId attribute of the given element, so the
	 * element must carry that attribute.
	 */
	public void updateControlID(Element e){
		Element style=e.getFirstChildElement("Style");
		this.setM_strControlId(e.getAttributeValue("ControlId").trim());
	}

    private IInputFormStyle getGlobalStyle() {
        IFormDesigner m_objDesigner = null;
        return null;
    }

    private void fillDefaultStyle() {
    }

	/**
	 * Writes a value into a nested advanced list-view row attribute, using the same key scheme as
	 * parseAttribute; for example, R.C.D gives "R-C" and then "R-C-D". It starts from a map rather
	 * than an attribute and sets no modified flag. A missing key at any level leaves the row
	 * unchanged.
	 */
	public void parseAdvancedListviewAttribute(WiAttribHashMap attributeHashMap,
			String[] valueArray, int length, String attrValue) {
		// adding row id to first value
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];

		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
		if (attribute != null) {//attribute can be null when advanced listview nested and dropdown changed , changing data class while processing
			if (--length > 1) {
				parseAdvancedListviewAttribute((WiAttribHashMap) attribute.getAttribValue(),
						valueArray, length, attrValue);
			} else {
				attribute.setValue(attrValue);
			}
		}
	}

    /**
     * Reads the JSON form of the control after the base class has parsed it. Only CustomId is
     * taken from the style object, defaulting to empty when that key is missing, and events are
     * parsed when an event object exists. If there is no style object at all, the custom id keeps
     * its previous value.
     */
    @Override
    public void parseControlElement(JSONObject frameObject) {
        super.parseControlElement(frameObject);
        if (frameObject.get("style") != null) {
            JSONObject frameStyle = (JSONObject) frameObject.get("style");
            if (frameStyle.get("CustomId") != null) {
                this.getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
            } else {
                this.getM_objControlStyle().setM_strCustomControlId("");
            }
        }
        if (frameObject.get("event") != null) {
            JSONObject eventJson = (JSONObject) frameObject.get("event");
            parseEventJson(eventJson, this);
        }
    }

}
