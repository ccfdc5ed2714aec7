/*
 * Models a multi-line text form control: it turns the control's style and event configuration into
 * viewer HTML, and it reads and writes that configuration as XOM XML and, for the custom id and
 * events, as JSON. getRenderBlock resolves layout from the per-control style, falling back to the
 * form-wide input style, and fetches the current value from the task form, the workdesk attribute
 * map or an advanced listview row. It then emits a label, either an editable textarea or a
 * read-only label, an optional picklist button and hidden validation holders. Inline onchange,
 * onkeydown, onfocus and onblur attributes are assembled from the configured events into calls to
 * client-side functions. appendControlElement and parseControlElement write and read the same
 * Style, Event, Zone and DataClass elements, and parsing fills in defaults for absent attributes
 * that the renderer then relies on; rendering also writes back into the control's shared style and
 * state.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONArray;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ResourceBundle;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

/**
 * This class is used to store Textarea Control Information.
 *
 */
public class ETextAreaControl extends EControl implements Serializable
{  

    /**
     * Creates a new instance of ETextAreaControl
     */
    public ETextAreaControl()
    {
        // Registers the type key "textarea", which getControlType also returns, together with the
        // display labels and title kept by the base class; the default-style hook runs only after
        // these are set.
        super.setM_strControlType("textarea");
        super.setM_strControlLabel("Text Area");
        super.setM_strControlTypeLabel("Text Area");
        super.setM_strTitle("TEXTAREA");
        fillDefaultStyle();
    }

    /**
     * Returns HTML block of textarea control for viewer.
     *
     * @return strBlock - Returns full HTML block of textarea control.
     */
    @Override
    public StringBuilder getRenderBlock(FormDef objFormDef,IFormSession objIFormSession,WorkdeskModel objWorkdeskModel)
    {    
        // Builds the whole viewer markup in one StringBuilder: outer form-group div, row div,
        // optional side label, control column, then hidden pattern and message holders, closed by
        // three final divs. The "ifgen" bundle for the form's locale is read only in the read-only
        // branch, where its "RIGHT" entry names the padding side of the colon label.
        ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());      
        StringBuilder sb = new StringBuilder();
        // Both columns start at the full 12-column width and are narrowed only when the label sits
        // beside the control; any unrecognised ratio leaves them full width.
        String strColLabelCSS = "col-sm-12";
        String strColControlCSS = "col-sm-12";        
        String formControl2 = "";
        String strFormStyle = "form-control";
        String controlStyle = "";
        // Collects optional typeofvalue and Precision attributes that are later copied verbatim
        // into the textarea tag. After an XML parse both fields are at least "", so the attributes
        // are then emitted even when empty.
        String TypeOfValue = "";  
        String styleType = "";
        
        // read mode disables the control
        if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
            getM_objControlStyle().setM_strEnable("false");
        }
        
         //check style option for control
        if (getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase("")) {
            styleType = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea();
        } else {
            styleType = getM_objControlStyle().getM_strControlStyle();
        }
        // Style3 draws its label after the control instead of in a separate column, so the label
        // column class is dropped here and the side label block further down is skipped.
        if (styleType.equalsIgnoreCase("Style3")) {
            strColLabelCSS = "";
        }
        // Null is the only case skipped here; the empty strings written by parseControlElement
        // still produce attributes such as typeofvalue="".
        if(getM_objControlStyle().getM_strTypeOfValue()!=null)
        {
            TypeOfValue = " typeofvalue=\""+ getM_objControlStyle().getM_strTypeOfValue()+"\"";
        }
       
        if(getM_objControlStyle().getM_strPrecision()!=null)
        {
            TypeOfValue = TypeOfValue + " Precision=\""+ getM_objControlStyle().getM_strPrecision()+"\"";
        }
        // These comparisons are case-sensitive, unlike the Style3 check just above, so a value
        // such as "style2" falls through to the else branch and gets "form-control1". Style2 keeps
        // only the bottom border through inline CSS that is merged into the textarea's style
        // attribute later.
        if(styleType.equals("Style2"))
        {
            strFormStyle ="form-control";
            controlStyle = "border-left: 0px !important;border-right: 0px !important;border-top: 0px !important;padding-left:0px;padding-right:0px;";
        }
        else if(styleType.equals("Style3"))
        {
            strFormStyle="form-textarea form-input";
        }
        else
        {
            strFormStyle = "form-control1";
        }
        // Only an explicitly empty control border colour takes the global one, prefixed with '#':
        // a global "ccc" yields "border-color:#ccc;". parseControlElement defaults a missing
        // BorderColor to "ccc", so parsed controls reach this only when the attribute was present
        // but empty.
        if(getM_objControlStyle().getM_strBorderColor().equalsIgnoreCase(""))
            controlStyle += "border-color:#" + objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor() + ";";

        /* font layout and label input ratio */
        String labelControlRatio = getM_objControlStyle().getM_strLabelInputRatio();
        // An empty ratio is inherited from the form-wide style, with a separate ratio for
        // read-only style "Y" so read-only controls can be laid out differently from editable
        // ones.
        if (labelControlRatio.isEmpty()) {
            if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
                labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelInputRatio();
            } else {
                labelControlRatio = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio();
            }
        }
        String labelControlAlignment = getM_objControlStyle().getM_strLabelInputAlignment();
        // Both "" and "-1" mean "inherit"; "-1" is the default parseControlElement writes when
        // LabelInputAlignment is absent. The global font-layout flag (the disabled variant for
        // read-only style) picks "2" when false and "1" when true.
        if (labelControlAlignment.equalsIgnoreCase("") || "-1".equals(labelControlAlignment)) {
            if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
                if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout()) {
                    labelControlAlignment = "2";
                } else {
                    labelControlAlignment = "1";
                }
            } else if (!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout()) {
                labelControlAlignment = "2";
            } else {
                labelControlAlignment = "1";
            }
        }
        // Only alignment "2" splits the row into label and control columns, and never for Style3
        // or rich-text mode "2", which place the label elsewhere. Each ratio divides the 12 grid
        // columns: ratio1 gives 3 and 9, ratio2 4 and 8, ratio3 5 and 7, ratio4 6 and 6, ratio5 9
        // and 3.
        if (labelControlAlignment.equalsIgnoreCase("2") && !styleType.equalsIgnoreCase("Style3") && !EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2")) {
            if (labelControlRatio.equalsIgnoreCase("ratio1")) {
                strColLabelCSS = "col-md-3 col-sm-3 col-xs-3";
                strColControlCSS = "col-md-9 col-sm-9 col-xs-9";
            }else if (labelControlRatio.equalsIgnoreCase("ratio2")) {
                strColLabelCSS = "col-md-4 col-sm-4 col-xs-4";
                strColControlCSS = "col-md-8 col-sm-8 col-xs-8";
            }else if (labelControlRatio.equalsIgnoreCase("ratio3")) {
                strColLabelCSS = "col-md-5 col-sm-5 col-xs-5";
                strColControlCSS = "col-md-7 col-sm-7 col-xs-7";
            }else if (labelControlRatio.equalsIgnoreCase("ratio4")) {
                strColLabelCSS = "col-md-6 col-sm-6 col-xs-6";
                strColControlCSS = "col-md-6 col-sm-6 col-xs-6";
            }else if (labelControlRatio.equalsIgnoreCase("ratio5")) {
                strColLabelCSS = "col-md-9 col-sm-9 col-xs-9";
                strColControlCSS = "col-md-3 col-sm-3 col-xs-3";
            }
        }        
        
        //table container        
        String listviewControlClass = "";
        // When both flags are set the advanced listview class wins, because it is assigned second
        // and replaces the table class rather than adding to it.
        if (super.isM_bModal()) {
            listviewControlClass = " tableControlDiv " ;
        }
        if (isM_bAdvancedModal()) {
            listviewControlClass = " advancedListviewControlDiv ";
        }
        
        // The class attribute is left open so the read-only and container classes can be appended
        // before it is closed together with the inline style, which carries the Visible helper
        // output.
        sb.append("<div class=\"form-group errorMessageHoverDiv ");      
        if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
               sb.append(" readOnlySection ");
        }
        // Inside a grid layout the wrapper stretches to the cell height and drops its bottom
        // margin; otherwise only the visibility style is applied.
        if (isM_bGridLayout()) {
            sb.append(listviewControlClass).append(formControl2).append("\" style=\"height:100%;margin-bottom:0px !important;").append(EControlHelper.getHTML(this, "Visible")).append("\">");
        } else {
            sb.append(listviewControlClass).append(formControl2).append("\" style=\"").append(EControlHelper.getHTML(this, "Visible")).append("\">");
        }        
        // A fresh 8-character random token per render, shared by the for attribute of every label
        // this method emits for the control.
        String uuid = UUID.randomUUID().toString().substring(0,8);
        String dataClassName = getM_strDataClassName();
        // The data class name is a dot path: the first segment is the workdesk attribute key and
        // any later segments walk nested attributes. For "Order.Item.Name" the array is
        // ["Order","Item","Name"], and the first segment "Order" is the map key.
        String[] valueArray = dataClassName.toString().split("\\.");
        String value = "";
        // Value lookup order: a task form reads from the task data; otherwise a workdesk attribute
        // is used, except for advanced listview controls, which are filled from the row map just
        // below. Without a matching attribute the value stays "".
        if(IFormUtility.isTaskIForm(objIFormSession))
        {
            value = IFormUtility.getTaskFormValue(objIFormSession,objWorkdeskModel,valueArray[0]);
        }else{ 
            if(objWorkdeskModel != null && !isM_bAdvancedModal()) {
                WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute)(objWorkdeskModel.getAttributeMap().get(valueArray[0]));
                if(workdeskAttribute != null){
                    if(valueArray.length > 1){
                        // parseValue rewrites valueArray[0] while it walks the path; this branch
                        // runs only when not in an advanced listview, so the later row-map lookup
                        // never sees the changed array.
                        value = parseValue(workdeskAttribute,valueArray,valueArray.length);
                    }
                    else
                        value = workdeskAttribute.getValue();
                }
            }
        }
        // For advanced listview members the current row's attribute replaces any value found
        // above, and the result is URL-decoded. The '+' characters are first turned into %2b
        // because URLDecoder reads a bare '+' as a space: "a+b%20c" becomes "a+b c" instead of "a
        // b c".
        if (isM_bAdvancedModal()  && valueArray.length > 1) {
            if (objIFormSession.getAdvancedListviewRowMap() != null) {
                WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
                if (workdeskAttribute != null) {
                    value = workdeskAttribute.getValue();
                }
            }
            try {
                value = URLDecoder.decode(value.replace("+", "%2b"), "UTF-8");
            } catch (Exception ex) {
                // A decoding failure is only logged, and the value keeps the text it had before
                // decoding was attempted.
                ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceDesigner", "Exception in initializing IFormDesigner: Button -> getRenderBlock..."+ex.getMessage(), ex);
            }
        }
        // Table-cell controls keep the value already stored on them; every other control stores
        // the freshly fetched value, so the control's value always matches what this render shows.
        if(isM_bModal())
            value = getM_strControlValue();
        else
            setM_strControlValue(value);
         
        // The value is HTML-escaped, and escaped "<br />" tags are turned back into
        // carriage-return and line-feed entities so stored line breaks appear as real newlines
        // inside the textarea. For example "x<br />y" becomes "x&lt;br /&gt;y" and then
        // "x&#13;&#10;y".
        value = IFormUtility.escapeStringforHTML(value).replaceAll("&lt;br /&gt;", "&#13;&#10;");
        // In Style3 a non-empty value adds the focus classes to both the control and its label up
        // front, so a pre-filled field is styled the same way as a focused one.
        if(styleType.equals("Style3"))
        {
            if(!value.equals(""))
            {
                strFormStyle=strFormStyle+" textarea-focus input-focus";
                strColLabelCSS=strColLabelCSS+" textarea-focus-label input-focus-label";
            }  
        }
       
        // The element id is resolved by precedence: the control id, replaced by a non-empty custom
        // id, replaced in turn by the data class name with dots turned into underscores. A data
        // class "Order.Item" therefore gives the id "Order_Item" even when a custom id is set.
        String nameString = dataClassName.replace(".", "_");
        String ctrlId = getM_strControlId();
        if(!"".equals(getM_objControlStyle().getM_strCustomControlId())){
            ctrlId = getM_objControlStyle().getM_strCustomControlId();
        }
        if(nameString!=null && !"".equals(nameString)){
            ctrlId = nameString;
        }
        String controlId = getM_strControlId();
        // The name attribute uses its own precedence: with the INI key useCustomIdAsControlName
        // set to exactly "Y" a non-empty custom id is used; otherwise the data-class-derived name
        // replaces the control id. The id and the name can therefore differ, e.g. id "Order_Item"
        // with name "myCustomId".
        boolean useCustomIdAsControlName = ((IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName") != null)
                && ("Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("useCustomIdAsControlName"))))                
                ? true : false;        
        if(useCustomIdAsControlName){
            if(!"".equals(getM_objControlStyle().getM_strCustomControlId())){
                controlId = getM_objControlStyle().getM_strCustomControlId();
            }
        }else{
            if(nameString!=null && !"".equals(nameString)){
                controlId = nameString;
            }
        }

        //Added for l10n
        String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
        // A localized label found for the form alias and element id replaces the label stored on
        // the control itself, not only in this output.
        if (localizedValue != null)
            setM_strControlLabel(localizedValue);
       //end
        if (isM_bGridLayout()) {
        // Grid layouts make the row a flex container so the label and control stretch to the same
        // height.
        sb.append("<div class=\"row display-flex\">");
        }else{
            sb.append("<div class=\"row\">");
        }	
        // The side label is skipped for Style3, which appends its own label after the control, and
        // for rich-text mode "2", whose label sits inside the collapsible header.
        if (!styleType.equals("Style3") && !EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2")) {
            sb.append("<label ");      
            // Tooltip precedence: a table cell uses its column tooltip; otherwise the control
            // tooltip, and when that is empty the description text, which parseControlElement
            // defaults to "" so the title may be blank.
            if (isM_bModal()) {
                sb.append("title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");                
            }
            else if (!getM_objControlStyle().getM_strTooltip().equalsIgnoreCase("")) {
                sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strTooltip())).append("\" ");
            }else {
                sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strDescriptionText())).append("\" ");                
            }
            // Style1 keeps the label's default bottom margin; the other styles zero it. In a grid
            // the label also gets the grid label background colour and centred content.
            if (styleType.equalsIgnoreCase("Style1")) {
                if (isM_bGridLayout()) {
                    sb.append("style=\"").append("background-color: #").append(getM_strGridLabelBackColor()).append(";justify-content: center;").append( "\" ");
                } else {
                    sb.append("style=\"").append( "\" ");
                }
            } else {
                if (isM_bGridLayout()) {
                    sb.append("style=\"").append("background-color: #").append(getM_strGridLabelBackColor()).append(";").append(";margin-bottom:0px !important;justify-content: center;").append("\" ");
                } else {
                    sb.append("style=\"").append(";margin-bottom:0px !important;").append("\" ");
                }
            }
            // The mandatory marker class is added only when Mandatory is "true" and the read-only
            // style is exactly "N", so a read-only control never shows as mandatory even if it is
            // flagged as such.
            sb.append("id=\"").append("" + ctrlId + "_label").append("\" class=\"control-label inputLabelStyle ").append("true".equalsIgnoreCase(getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle())?"mandatoryLabel":"").append(" ");
            sb.append(strColLabelCSS);
            if(getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y") ){
                sb.append(" disabledInputLabelStyle customReadOnlyWidth");
            }

            sb.append("\" for=\"").append(uuid).append("\">");
            sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));
            // The colon is attached to the label only for read-only style, with the disabled font
            // layout flag off, colon alignment on and alignment mode "colonWithLabel";
            // "colonWithValue" is handled in the read-only value branch instead.
            if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y") && !objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithLabel")) // colon with label
            {
                sb.append(" :");
            }
            
            //label identifier start 
            String imageName = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strIdentifierImageName();
            // The identifier image is emitted whenever the form defines an image name, but stays
            // hidden unless the control's identifier flag parses as true; a null flag reads as
            // false through Boolean.valueOf.
            if (!"".equals(imageName)) {
                sb.append("<img  height=\"16px\" style=\"padding-left:5px;");
                if (!Boolean.valueOf(getM_strIdentifier())) {
                    sb.append("display:none;");
                }
                sb.append("\" id=\"").append(ctrlId + "_identifier").append("\" src=\"");
                try{
                    String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
                    // The configured location is trimmed and given a trailing separator; a null
                    // value or the literal text "null" makes it empty, so the image path becomes
                    // relative.
                    if (strApplicationPath != null && (!strApplicationPath.equalsIgnoreCase("null"))) {
                        strApplicationPath = strApplicationPath.trim();
                        if ((!strApplicationPath.endsWith(File.separator)) && (strApplicationPath.length() != 0)) {
                            strApplicationPath = strApplicationPath + File.separator;
                        }
                    } else {
                        strApplicationPath = "";
                    }
                    // The full file path is encrypted with the image-path key of the AES helper
                    // and passed URL-encoded in the imagePath query parameter, next to the plain
                    // file name, to the GetImage endpoint.
                    String imagePath = AESEncryption.encrypt(strApplicationPath
                            + "IFormDirectory" + File.separator + "Images"
                            + File.separator + imageName, AESEncryption.IMAGE_PATH_KEY);

                    // Previews always use the "/iforms" context; otherwise a non-empty application
                    // name from the session becomes the context path.
                    String contextpath = "/iforms";
                    if (!objIFormSession.isIsPreview() && objIFormSession.getM_strApplicationName() != null && !"".equals(objIFormSession.getM_strApplicationName())) {
                        contextpath = "/" + objIFormSession.getM_strApplicationName();
                    }

                        sb.append(contextpath).append("/GetImage?fileName=").append(imageName).append("&imagePath=").append(URLEncoder.encode(imagePath, "UTF-8")).append("\">");
                    
                } catch (Exception e) {
                }
            }
            //ends
            sb.append("</label>");                
            sb.append("</label>");
        }
        // The control column receives the width chosen from the label/input ratio, or full width
        // when the label is not placed beside the control.
        sb.append("<div class=\"controls ");
        sb.append(strColControlCSS);
        sb.append("\">");

        //check for picklist
        boolean isPicklist = false;
        String picklistHeader = "";
        String picklistQuery = "";
        String picklistBatchSize = "";
        String picklistCaching = "";
        // A picklist is configured as a KeyPressF3 event whose command is GetPickList, with
        // positional parameters: 0 header, 1 query, 2 batch size, 3 caching flag. There is no
        // break, so when several such events exist the last one's parameters are kept.
        for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
            if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3")) {
                if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("GetPickList")) {
                    isPicklist = true;
                    picklistHeader = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value();
                    picklistQuery = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value();
                    picklistBatchSize = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value();
                    picklistCaching = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value();
                }
            }
        }

        // Rich-text mode "2" first draws a collapsed, clickable header showing the label plus
        // expand and edit icons; the textarea itself is still emitted below but hidden with
        // display:none.
        if(EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2"))
        {            
            sb.append("<div onclick=\"expandTextareaSection(this,'"+ctrlId+"'");
            sb.append(");\"");
            sb.append("class=\"sectionStyle labelheight30");
            if(!"true".equalsIgnoreCase(getM_objControlStyle().getM_strEnable())){
                sb.append(" disabledTextarea");
            }
            sb.append("\" style=\"");
            sb.append(" word-break: break-all;white-space: nowrap; overflow: hidden; text-overflow: ellipsis; ");
            sb.append(EControlHelper.getHTML(this, "FontSize")).append(EControlHelper.getHTML(this, "FontWeight")).append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily"));
            sb.append("color:#000;background-color:#fff;border:1px solid #ccc");
            sb.append("\"");

            sb.append(" painted=\"false\"");      
            
            // expandibleDiv_ plus the element id is the header id, and it starts in the
            // "collapsed" state; the click handler receives the same element id.
            sb.append("id=\"expandibleDiv_").append(ctrlId).append("\" state=\"collapsed\" painted=\"false\"");
            sb.append(">");    
            
                        
            sb.append("<label ").append("style=\"padding-left:0px;width:10%;cursor:pointer;margin-bottom:0px;").append(EControlHelper.getHTML(this, "FontSize")).append("\" ");
            sb.append("id=\"").append("" + ctrlId + "_label").append("\" class=\"control-label inputLabelStyle").append("true".equalsIgnoreCase(getM_objControlStyle().getM_strMandatory())&& "N".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle())?"mandatoryLabel":"").append(" ");            
            sb.append(strColLabelCSS);
            sb.append("\" for=\"").append(uuid).append("\">");
            sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));                
            sb.append("</label>");
            
            //icons
            sb.append("<img class=\"frame-collapse-expand collapseIcon\" id=\"").append(ctrlId).append("_expandcollapseicon\" ").append(" src=\"resources/images/rte-down-arrow.png\" ></img>");
            sb.append("<img class=\"frame-collapse-expand\" id=\"").append(ctrlId).append("_documenticon\" ").append(" src=\"resources/images/edit-document.png\" ></img>");            
            sb.append("</div>");
        }

        // The input-group wrapper opened here for editable picklist controls is closed by the
        // extra closing div written after the picklist button.
        if (isPicklist && !"Y".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle())) {
            sb.append("<div class=\"input-group add-on\">");
        }
        // Rich-text mode "2" always gets a textarea even with read-only style "Y"; otherwise
        // read-only style renders the value as a label instead of an input.
        if(!getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y") || EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2"))
        {            
            sb.append("<textarea onmouseover=\"this.title=this.value\"");
            // Spell checking and the autocomplete switch are added only for rich-text mode "1",
            // the default parseControlElement applies when RichText is absent.
            if(EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("1")){     
                sb.append(" spellcheck=\"true\" autocomplete=\"off\"");
            }
             // Handled For Validate Mandatory Control Disable Event...
            if("Y".equals(getM_objControlStyle().getM_strValidMandatory())) {
                // The flag is emitted only when validate-mandatory-disable is exactly "Y";
                // parseControlElement defaults it to "N".
                sb.append(" ismandatorydisable=\""+ getM_objControlStyle().getM_strValidMandatory() +"\"");
            }
            // The inline style is built from fixed rules, character-set transforms and the helper
            // outputs, with the style-derived controlStyle (border overrides) inserted after the
            // helper border colour.
            sb.append(" datatype=\"textarea\"  type=\"textarea\" style=\"resize:none;");
            if(styleType.equals("Style3"))
            {
                // Style3 keeps a bottom gap and, when a row count is set, an auto height so the
                // rows attribute decides the size; other styles have no bottom margin.
                sb.append("margin-bottom:12px;");
                if(!"".equalsIgnoreCase(getM_objControlStyle().getM_strTextAreaVisibleRows()))
                    sb.append("height:auto !important;");           
            }
            else
                sb.append("margin-bottom:0px;");
            //check character set style
            if ("1".equals(getM_objControlStyle().getM_strCharSet())) {
                sb.append("text-transform: uppercase;");
            }
            if ("2".equals(getM_objControlStyle().getM_strCharSet())) {
                sb.append("text-transform: lowercase;");
            }             
            sb.append(EControlHelper.getHTML(this, "FontSize")).append(EControlHelper.getHTML(this, "FontWeight"));
            sb.append(EControlHelper.getHTML(this, "TextAlignment")).append(EControlHelper.getHTML(this, "BorderWidth"));
            sb.append(EControlHelper.getHTML(this, "BorderColor")).append(controlStyle);
            sb.append(EControlHelper.getHTML(this, "FontStyle")).append(EControlHelper.getHTML(this, "FontFamily"));
            sb.append(EControlHelper.getHTML(this, "BackColor"));
            if(EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2"))
            {
                sb.append("display:none;");
            }
            sb.append(EControlHelper.getHTML(this, "FontColor")).append(EControlHelper.getHTML(this, "Visible"));
            // The element id and the name attribute come from the two separate precedence rules
            // above, so scripts look up by id while the form posts under the name.
            sb.append("\" id=\"").append(""+ctrlId+"").append("\"");
            sb.append(" name=\"" + controlId + "\"");
            sb.append(TypeOfValue);
            sb.append(" dataClass=\"").append(dataClassName).append("\"");
            // onchange always calls ctrOnchangeHandler first. The loop then stops at the first
            // Change event, so only that event's web service, DB linking, server and custom
            // actions are wired, even when several Change events are configured.
            sb.append(" onchange=\"ctrOnchangeHandler(this,1);");			
            StringBuilder customActionStringBuilder = new StringBuilder();
            boolean webService = false;
            boolean customWebService = false;            
            boolean DBLinking = false;
            JSONArray DBLinkingArray = new JSONArray();
            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Change"))
                {
                    //check if editor has webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0){
                        webService = true;
                    }
                    
                    //check if editor has custom webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
                        customWebService = true;
                    }
                    //check if editor has DB linking configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0){
                        
                        // Each DB linking entry for the Change event becomes {event, index,
                        // controls}, where index is its position in the event's list, e.g. the
                        // second entry gets index 1.
                        for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {                        
                            JSONObject temp = new JSONObject();
                            temp.put("event","Change");
                            temp.put("index",j);
                            temp.put("controls",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                            DBLinkingArray.add(temp);                        
                        }
                        DBLinking = true;
                    }
                    // execute server event  with ajax call
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())
                    {
                        // The server call passes the control's stored id, not the resolved element
                        // id, so it is unaffected by custom ids or data class names.
                        customActionStringBuilder.append("makeAjaxCall(").append("'").append(getM_strControlId()).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                    }
                    
                    //added for JS reference
                    if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
                        // Custom functions are called only if a global of that name exists: "myFn"
                        // becomes "if(window.myFn){myFn(this,event);}", so a missing script does
                        // not raise an error in the handler.
                        customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
                    }
                    
                    
                    
                    break;
                }
            }
            sb.append(customActionStringBuilder.toString());
            if(webService){
                sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Change").append("');}");
            }            
            if(customWebService){
                sb.append("executeCustomWebService(this,event,'").append("Change").append("');");
            }       
            
            try{
                if(DBLinking){
                    // The JSON is URL-encoded to sit inside a quoted JS string, then spaces are
                    // written as %20 instead of '+' and parentheses, '/' and ':' are restored to
                    // literal characters; for example "a b/c" becomes "a%20b/c".
                    sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
            }catch(Exception e){
            }
            // Closes the onchange attribute; the flags and the DB linking array are reset next
            // because the keydown handler gathers its own set.
            sb.append("\"");
                    
            JSONArray customActionArray = new JSONArray();
            webService = false;
            customWebService = false;            
            JSONArray commmandDataArray = new JSONArray();
            DBLinking = false;
            DBLinkingArray = new JSONArray();
            // Unlike Change, this loop does not stop at the first match: every KeyDown and every
            // KeyPressF1 to F12 event is collected into JSON arrays that the client-side
            // dispatchers receive in one onkeydown handler.
            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyDown"))
                {            
                    // Command data is kept only when the command was added and is neither empty
                    // nor "None". KeyDown commands carry query, cache, likesearch and keycount,
                    // read by parameter position.
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None"))
                    {                        
                        JSONObject eventObject = new JSONObject();
                        eventObject.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                        eventObject.put("command", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
                        JSONObject parameters = new JSONObject();
                        parameters.put("query",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value().trim());
                        parameters.put("cache",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
                        // A null third or fourth parameter entry falls back to likesearch "true"
                        // and keycount "1"; an empty keycount value also becomes "1".
                        if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2) != null) {
                            parameters.put("likesearch", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value());
                        } else {
                            parameters.put("likesearch","true");
                        }
                        if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3) != null) {
                            if("".equalsIgnoreCase(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value())) {
                                parameters.put("keycount","1");
                            } else {
                                parameters.put("keycount",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value());
                            }
                        } else {
                            parameters.put("keycount","1");
                        }
                        eventObject.put("query",parameters);
                        commmandDataArray.add(eventObject);
                    }
                    //check if editor has webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0){
                        webService = true;
                    }                
                    //check if editor has custom webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
                        customWebService = true;
                    }
                    //check if editor has DB linking configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0){
                        // Key events group their DB linking entries per event type as {eventType,
                        // DBLinkingArray}, whereas Change, GotFocus and LostFocus send a flat list
                        // of entries.
                        JSONObject tempObj = new JSONObject();
                        JSONArray tempArray = new JSONArray();
                        for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {                        
                            JSONObject temp = new JSONObject();
                            temp.put("event","KeyDown");
                            temp.put("index",j);
                            temp.put("controls",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                            tempArray.add(temp);
                        }
                        tempObj.put("eventType","KeyDown");
                        tempObj.put("DBLinkingArray",tempArray);
                        DBLinkingArray.add(tempObj);
                        DBLinking = true;
                    }
                    // execute server event 
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent() || !"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()))   
                    {
                        JSONObject tempObj = new JSONObject();
                        
                        if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())
                        {
                            tempObj.put("ServerEvent","Y");
                        }

                        if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
                            tempObj.put("customString",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim());
                        }
                        tempObj.put("eventType", "KeyDown");
                        customActionArray.add(tempObj);
                    }
                }
                // Function keys other than F3 are handled like KeyDown except that no command data
                // is recorded for them.
                if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF1") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF2") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF4") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF5") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF6") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF7") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF8") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF9") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF10") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF11") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF12"))
                {
                    //check if editor has webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0){
                        webService = true;
                    }
                    
                    //check if editor has custom webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
                        customWebService = true;
                    }
                    //check if editor has DB linking configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0){
                        JSONObject tempObj = new JSONObject();
                        JSONArray tempArray = new JSONArray();
                        for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {                        
                            JSONObject temp = new JSONObject();
                            temp.put("event",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                            temp.put("index",j);
                            temp.put("controls",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                            tempArray.add(temp);
                        }
                        tempObj.put("eventType",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                        tempObj.put("DBLinkingArray",tempArray);                
                        DBLinkingArray.add(tempObj);
                        DBLinking = true;
                    }
                    // execute server event 
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent() || !"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()))   
                    {
                        JSONObject tempObj = new JSONObject();
                        if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())
                        {
                            tempObj.put("ServerEvent","Y");
                        }                        
                        if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
                            tempObj.put("customString",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim());
                        }
                        tempObj.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());                    
                        customActionArray.add(tempObj);
                    }
                }
                
                // F3 records only its event type and command, without parameters; the picklist
                // parameters were read separately by the earlier F3 scan.
                if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3"))
                {            
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None"))
                    {
                        JSONObject eventObject = new JSONObject();
                        eventObject.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                        eventObject.put("command", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
                        commmandDataArray.add(eventObject);
                    }
                    //check if editor has webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0){
                        webService = true;
                    }
                    
                    //check if editor has custom webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
                        customWebService = true;
                    }
                    //check if editor has DB linking configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0){
                        JSONObject tempObj = new JSONObject();
                        JSONArray tempArray = new JSONArray();
                        for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {                        
                            JSONObject temp = new JSONObject();
                            temp.put("event",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                            temp.put("index",j);
                            temp.put("controls",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                            tempArray.add(temp);
                        }
                        tempObj.put("eventType",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                        tempObj.put("DBLinkingArray",tempArray);                
                        DBLinkingArray.add(tempObj);
                        DBLinking = true;
                    }
                    // execute server event 
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent() || !"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()))   
                    {
                        JSONObject tempObj = new JSONObject();
                        if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())
                        {
                            tempObj.put("ServerEvent","Y");
                        }                        
                        if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
                            tempObj.put("customString",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim());
                        }
                        tempObj.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());                    
                        customActionArray.add(tempObj);
                    }
                }
            }
            // Option "2" is sent to the client validator when special characters are disallowed,
            // otherwise "1". A false result returns false from the handler, which cancels the key
            // before any configured actions run.
            String option="1";
            if("N".equals(getM_objControlStyle().getM_strAllowSpecialChars()))
            {
                option="2";
            }
            sb.append(" onkeydown=\"if(!TitleCharacterValidation(event,'").append(option).append("','").append(ctrlId).append("')){return false;}");
            try{
                // Client calls follow a fixed order: custom actions, commands, web services, DB
                // linking, custom web services. A failure while encoding only stops the remaining
                // calls from being appended.
                if(customActionArray.size() > 0){
                    sb.append("executeCustomEvent(event,this,'").append(URLEncoder.encode(customActionArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if(commmandDataArray.size() > 0)
                {
                    sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
                if(webService){
                    JSONArray eventsListArray = new JSONArray();
                    for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                        // This list holds every key-type event in the configuration, whether or
                        // not it has a web service, whereas the custom web service list below
                        // keeps only the events that actually have custom web services.
                        if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyDown") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF1") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF2") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF4") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF5") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF6") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF7") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF8") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF9") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF10") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF11") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF12")){
                            eventsListArray.add(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                        }
                    }
                    sb.append("if(window.executeWebService){executeWebService(this,event,'").append(URLEncoder.encode(eventsListArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("',true);}");
                }
                
                if(DBLinking){
                    sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("',true);");
                }
                
                if(customWebService){
                    JSONArray eventsListArray = new JSONArray();
                    for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                        if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyDown")|| this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF1") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF2") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF3") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF4") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF5") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF6") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF7") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF8") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF9") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF10") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF11") || this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("KeyPressF12")){
                            if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
                                eventsListArray.add(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                            }
                        }
                    }
                    sb.append("executeCustomWebService(this,event,'").append(URLEncoder.encode(eventsListArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
            }catch(Exception e){
            }
            sb.append("if(event.keyCode==114){event.preventDefault();}");// suppress the browser's default F3 action
            sb.append("\"");
            // The builder, flags and DB linking array are cleared again so the focus handler
            // starts with no key-event data.
            customActionStringBuilder = new StringBuilder();
            webService = false;
            customWebService = false;
            DBLinking = false;
            DBLinkingArray = new JSONArray();
            // The selected zone is stored as five comma-separated parts in the order name, left,
            // top, width, height, the order parseControlElement uses to assemble it; "Select" or
            // empty means no zone.
            String zoneProperties[] = null;
            if(getM_objControlStyle().getM_strSelectedZoneName()!=null && !"".equals(getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName()))
            {
                zoneProperties = getM_objControlStyle().getM_strSelectedZoneName().split(",");            
            }            
            // As with Change, only the first GotFocus event is used because the loop breaks after
            // handling it.
            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("GotFocus"))
                {
                    //check if editor has webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0){
                        webService = true;
                    }
                    
                    //check if editor has custom webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
                        customWebService = true;
                    }
                    //check if editor has DB linking configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0){
                        
                        for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {                        
                            JSONObject temp = new JSONObject();
                            temp.put("event","GotFocus");
                            temp.put("index",j);
                            temp.put("controls",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                            DBLinkingArray.add(temp);                        
                        }
                        DBLinking = true;
                    }
                    // execute server event  with ajax call
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())
                    {
                        customActionStringBuilder.append("makeAjaxCall(").append("'").append(getM_strControlId()).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                    }
                    
                    //added for JS reference
                    if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
                        customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
                    }
                    
                    
                    
                    break;
                }
            }
            if (!EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2")){ // In case of RTE do not restrict pasting.
	            sb.append(" onpaste=\"constraintOnPaste(this,event);");
	            // AllowPaste "1" appends return false after constraintOnPaste, blocking the paste;
	            // any other value, including the parse default "0", lets it through after the
	            // constraint call.
	            if ("1".equals(getM_objControlStyle().getM_strAllowPaste())) {
	                sb.append(" return false;");
	            }
	            sb.append("\"");
        	}
            // AllowCopy "1" blocks copying from the field; the parse default "0" leaves copying
            // allowed.
            if("1".equals(getM_objControlStyle().getM_strAllowCopy()))
            {
                sb.append(" oncopy=\"return false;\"");
            }
            sb.append(" onfocus=\"");
            sb.append(customActionStringBuilder.toString());
            // The focus handler mirrors onchange: custom and server actions first, then web
            // service, custom web service and DB linking calls labelled with the GotFocus event.
            if(webService){            
                sb.append("if(window.executeWebService){executeWebService(this,event,'").append("GotFocus").append("');}");
            }            
            if(customWebService){            
                sb.append("executeCustomWebService(this,event,'").append("GotFocus").append("');");
            }
            
            try{
                if(DBLinking){
                    sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
            }catch(Exception e){
            }                    
            
            // zone implementation
            if(getM_objControlStyle().getM_strSelectedZoneName()!=null && !"".equals(getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName()) && !"".equals(zoneProperties[0]) )
            {
                sb.append("attachZoneBehaviour(this ,").append("'"+zoneProperties[0]+"','"+zoneProperties[1]+"','"+zoneProperties[2]+"','"+zoneProperties[3]+"','"+zoneProperties[4]+"');");
            }
            
            sb.append("\"");
            // State is reset once more for the blur handler, which follows the same pattern using
            // the first LostFocus event.
            customActionStringBuilder = new StringBuilder();
            webService = false;
            customWebService = false;
            DBLinking = false;
            DBLinkingArray = new JSONArray();
            for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
                if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("LostFocus"))
                {
                    //check if editor has webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0){
                        webService = true;
                    }
                    
                    //check if editor has custom webservice configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0){
                        customWebService = true;
                    }
                    //check if editor has DB linking configuration
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0){
                        
                        for (int j = 0; j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {                        
                            JSONObject temp = new JSONObject();
                            temp.put("event","LostFocus");
                            temp.put("index",j);
                            temp.put("controls",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                            DBLinkingArray.add(temp);                        
                        }
                        DBLinking = true;
                    }
                    // execute server event  with ajax call
                    if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())
                    {
                        customActionStringBuilder.append("makeAjaxCall(").append("'").append(getM_strControlId()).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                    }
                    
                    //added for JS reference
                    if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
                        customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
                    }                    
                    
                    
                    break;
                }
            }
             sb.append(" onblur=\"");
             // floatLabel runs first on blur, only for table-cell controls in Style3; this check
             // ignores case, unlike the Style3 checks that use equals.
             if (isM_bModal() && styleType.equalsIgnoreCase("style3")) {
                 sb.append("floatLabel(this);");
             }
            sb.append(customActionStringBuilder.toString());
            if(webService){            
                sb.append("if(window.executeWebService){executeWebService(this,event,'").append("LostFocus").append("');}");
            }            
            if(customWebService){            
                sb.append("executeCustomWebService(this,event,'").append("LostFocus").append("');");
            }
            
            try{
                if(DBLinking){
                    sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
                }
            }catch(Exception e){
            } 
            
            // detach zone
            if(getM_objControlStyle().getM_strSelectedZoneName()!=null && !"".equals(getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName()) && !"".equals(zoneProperties[0]) )
            {
                // Leaving the field detaches the zone that was attached on focus, under the same
                // conditions.
                sb.append(" deAttachZone(); ");
            }
            
            sb.append("\"");
            sb.append(" rows=\"");
            // An empty visible-row setting falls back to three rows.
            if(!"".equalsIgnoreCase(getM_objControlStyle().getM_strTextAreaVisibleRows()))
                sb.append(getM_objControlStyle().getM_strTextAreaVisibleRows());
            else
                sb.append("3");
            sb.append("\"");
            sb.append(" class=\"");
            

            String tabelControlClass = "";
            String denyNullClass = "";
            String allowDuplicateClass = "";            
            if (isM_bModal()) {  
                // The table id is the control id up to its last underscore: "orders_4" gives
                // "orders". A column that denies nulls or duplicates then gets classes such as
                // "denyNull_Qty_orders", which are the same for every cell of that column.
                String tableId = getM_strControlId().substring(0,getM_strControlId().lastIndexOf("_"));
                tabelControlClass ="tableControl ";                
                if (!isM_bAllowNull()) {
                    denyNullClass = "denyNull_"+IFormUtility.escapeStringforHTML(getM_strControlColName())+"_"+tableId;
                }
                if (!isM_bAllowDuplicate()) {
                    allowDuplicateClass = "noDuplicate_"+IFormUtility.escapeStringforHTML(getM_strControlColName())+"_"+tableId;
                }
            }
            // For advanced listviews only the table class is replaced; the null and duplicate
            // classes computed for table cells are kept.
            if (isM_bAdvancedModal()){
                tabelControlClass =" advancedListviewControl";                
            }
            sb.append(" "+tabelControlClass+" "+denyNullClass+" "+allowDuplicateClass+" ");
            
            if(EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2"))
            {
                sb.append(strFormStyle).append(" richtexteditor control-class inputStyle ");
            }
            else
            {
                sb.append(strFormStyle).append(" control-class inputStyle ");
            }
            // Anything other than Enable "true", including the "false" set in read mode, adds the
            // disabled background class.
            if(!"true".equalsIgnoreCase(getM_objControlStyle().getM_strEnable())){
            	sb.append(" disabledBGColor");
            }
            sb.append("\"");
            if(!"".equals(formControl2))
                sb.append("placeholder=\"").append(IFormUtility.escapeStringforHTML(getM_strControlLabel())).append("\" ");
            // The helper outputs for enable, read-only, mandatory and maximum length are attribute
            // fragments appended straight into the tag.
            sb.append(EControlHelper.getHTML(this, "Enable")).append(EControlHelper.getHTML(this, "ReadOnly"));
            sb.append(EControlHelper.getHTML(this, "Mandatory"));
            sb.append(EControlHelper.getHTML(this, "MaxLength"));
            if(getM_strControlColName() != null)
            {
                sb.append(" labelName=\"").append(IFormUtility.escapeStringforHTML(getM_strControlColName())).append("\"");
            }
            // The escaped value is used both as the initial title and as the body; the onmouseover
            // handler at the start of the tag keeps the title in step with edits.
            sb.append(" title=\"").append(value);
            sb.append("\" ");
            sb.append(" >").append(value);
            sb.append("</textarea>");
        }
        else
        {
            // In the read-only branch the colon sits beside the value only with colon alignment
            // on, the disabled font layout flag off and mode "colonWithValue".
            if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon() && !objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment().equalsIgnoreCase("colonWithValue")) {
                sb.append("<label class=\"control-label inputLabelStyle disabledInputStyle\" style=\"padding-").append(genRSB.getString("RIGHT")).append(":3px;width:5%;\">:</label>");
            
            }           
            sb.append("<label ");
            sb.append("style=\"").append(" padding-left:0px;word-break: break-word; ");
            // The value label takes 95% width only when the disabled font layout flag is off and
            // rich-text mode is not "2", leaving room for the colon label.
            if(!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout() && !EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2"))
                sb.append("width:95%; ");
            sb.append("\"");
            // The read-only label takes the element id the textarea would have had, so scripts
            // that address the control by id find this label instead.
            sb.append("id=\"").append(ctrlId).append("\" class=\"control-label disabledInputStyle ");
            sb.append("\" for=\"").append(uuid).append("\" ");
            sb.append(" dataClass=\"").append(dataClassName).append("\" datatype=\"textarea\"  maxshownchar=\"");
            sb.append(getM_objControlStyle().getM_strTextAreaMaximumchar()).append("\"");            
            if (isM_bModal()) {
                sb.append("title=\"").append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip())).append("\" ");
            }   
            else if(!getM_objControlStyle().getM_strTooltip().equalsIgnoreCase(""))               
            {
                sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strTooltip())).append("\" ");
            }
            else
            {
                sb.append(" title=\"").append(IFormUtility.escapeStringforHTML(getM_objControlStyle().getM_strDescriptionText())).append("\" ");
            }
            sb.append(">");
            // Values longer than MaximumChar get two spans: the visible one holds the first
            // MaximumChar characters plus "..." and a Read More toggle, the hidden one the full
            // text with Read Less. With a limit of 5, "abcdefgh" shows "abcde...". The length is
            // measured on escaped text, so an ampersand counts as five characters.
            if(value.length()<=Integer.parseInt(getM_objControlStyle().getM_strTextAreaMaximumchar())){
                sb.append(value);
            }else{
                sb.append("<span class=\"Read-less-span\" style=\"display:none;\">");
                sb.append(value);
                sb.append("...");
                sb.append("<span style=\"color:#0091FF;\" onclick='expandTextArea(this);'>Read Less</span></span>");
                
                sb.append("<span class=\"Read-more-Span\" style=\"display:block;\">");
                sb.append(value.substring(0, Integer.parseInt(getM_objControlStyle().getM_strTextAreaMaximumchar())));
                sb.append("...");                
                sb.append("<span style=\"color:#0091FF;\" onclick='expandTextArea(this);'>Read More</span></span>");
            }
            sb.append("</label>");
        }
        // Style3 places its label after the control, absolutely positioned; in rich-text mode "2"
        // its text is empty because the collapsible header already shows the label.
        if(styleType.equals("Style3"))
        {
            sb.append("<label style=\"position:absolute;top:80px; ").append("\" ");
            sb.append("id=\"").append("" + ctrlId + "_label").append("\" class=\"form-label control-label inputLabelStyle ").append("true".equalsIgnoreCase(getM_objControlStyle().getM_strMandatory()) && "N".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle())?"mandatoryLabel":"").append(" ");
            sb.append(strColLabelCSS);
            sb.append("\" for=\"").append(uuid).append("\">");
            sb.append(IFormUtility.escapeStringforHTML(EControlHelper.getHTML(this, "RichText").equalsIgnoreCase("2")?"":getM_strControlLabel()));
            sb.append("</label>");
        }
        String specialChars = "";
        // The helper value lists the allowed special characters, and each of them is removed from
        // the full punctuation set, which is then written to the SpecialCharacters attribute. For
        // example allowing "@" and "." leaves the set without those two characters.
        if(EControlHelper.getHTML(this, "SpecialCharacters")!=null && !"".equals(EControlHelper.getHTML(this, "SpecialCharacters")))        
        {
            String strChars = EControlHelper.getHTML(this, "SpecialCharacters");
            specialChars = "~`!@#$%^&*()_-+={[}];:'<>,.?/";
            if (strChars.trim().length() > 0) {
                char[] cChars = strChars.toCharArray();
                for (int i = 0; i < cChars.length; i++) {
                    specialChars = specialChars.replace(cChars[i] + "", "");
                }
            }
               
            
        }
        // A hidden label carries the space, numeral, special-character and alphabet settings as
        // attributes, with the pattern string as its text; a second hidden label holds the
        // validation string.
        String allowSpaceNumerial = "allowSpaces=\""+getM_objControlStyle().getM_strAllowedSpaces()+"\"allowNumbers=\""+getM_objControlStyle().getM_strAllowedNumerals()+"\"SpecialCharacters=\""+specialChars+"\"allowAlphabets=\""+getM_objControlStyle().getM_strAllowedAlphabets()+"\"";
        sb.append("<label id=").append("\"" + ctrlId + "_patternString\"");
        sb.append(" style=\"display:none;\"").append(allowSpaceNumerial).append(">").append(IFormUtility.getPatternString(this)).append("</label>");
        sb.append("<label id=").append("\"" + ctrlId + "_validationString\"");
        sb.append(" style=\"display:none;\">").append(IFormUtility.getPatternValidation(this)).append("</label>");
        // The picklist object is built from the F3 parameters and stored on the control. Batch
        // size sets both the batch counter and the batch size, and a non-numeric batch size makes
        // parseInt throw.
        if (isPicklist && !"Y".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnlyStyle())) {
            Picklist m_objPicklist = new Picklist(objFormDef, objIFormSession, objWorkdeskModel);
            m_objPicklist.setM_strHeader(picklistHeader);
            m_objPicklist.setM_strQuery(picklistQuery);
            m_objPicklist.setM_iBatchCounter(Integer.parseInt(picklistBatchSize));
            m_objPicklist.setM_iBatchSize(Integer.parseInt(picklistBatchSize));
            m_objPicklist.setM_bCaching(Boolean.valueOf(picklistCaching));
            setM_objPicklist(m_objPicklist);
            // Single quotes in the header are escaped for the JS string literal in the onclick
            // call: "Cust's" becomes "Cust\'s".
            picklistHeader = picklistHeader.replace("'", "\\'");
            //do appending picklist control here
            sb.append("<div style=\"padding-bottom:11px;\" class=\"input-group-btn\"><button id=\"").append(ctrlId).append("_pickListbtn").append("\" class=\"btn btn-default form-control1\" onclick=\"openModal(").append("'" + ctrlId + "'").append(",'").append(picklistHeader).append("',").append("'").append(picklistBatchSize);
            if(isM_bModal()) // check for modal criteria 
            {
                // Table-cell controls pass an extra 'true' argument to openModal; others pass only
                // the id, header and batch size.
                sb.append("','true");
            }
            sb.append("');\" data-toggle=\"modal\" data-show=\"true\" data-target=\"#searchModal\" type=\"submit\"");
            // The picklist button is disabled when ReadOnly is "true" or the control is not
            // enabled, which includes the read-mode override.
            if ("true".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnly()) || !"true".equalsIgnoreCase(getM_objControlStyle().getM_strEnable())) {
                sb.append(" disabled");
            }
            // Besides the button wrapper, this also closes the input-group div opened before the
            // textarea.
            sb.append("><i class=\"glyphicon glyphicon-option-horizontal\"></i></button></div></div>");
        }
        // Two hidden message holders follow, one with the validation message and one with a fixed
        // pattern-message placeholder text, keyed by the element id with _msg and _patternMsg
        // suffixes.
        sb.append("<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=").append("\"" + ctrlId + "_msg\"");
        sb.append(" style=\"display:none;\">").append(EControlHelper.getHTML(this, "ValidationMessage")).append("</div>");
        //added for pattern message
        sb.append("<div class=\"mandatoryMessageDiv ptrnErrorMsgDiv\" id=").append("\"" + ctrlId + "_patternMsg\"");
        sb.append(" style=\"display:none;\">").append("INVALID_PATTERN_MESSAGE").append("</div>");
        // These three closes end the control column, the row and the outer form-group div, in that
        // order.
        sb.append("</div>");        
        sb.append("</div>");
        sb.append("</div>");
        return sb;
    }

    /**
     * Walks a nested attribute path recursively and returns the ORG value of the last segment, or
     * "" when any segment is missing. valueArray[0] accumulates the lookup key and is changed in
     * the caller's array. For ["A","B","C"] with length 3 it looks up "A-B" in A's map, then
     * "A-B-C" in that attribute's map, and returns its ORG value.
     */
    @Override
    public String parseValue(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length){                   
        String value="";                
       WiAttribHashMap attribArray = (WiAttribHashMap)workdeskAttribute.getAttribValue();
       // The index valueArray.length-length+1 picks the next unvisited segment: with three
       // segments it is 1 on the first call and 2 on the second. Callers pass length greater than
       // 1, since length 1 would index past the end.
       valueArray[0]= valueArray[0] + "-" + valueArray[(valueArray.length-length)+1];
       WorkdeskAttribute attribute = (WorkdeskAttribute)attribArray.get(valueArray[0]);
        if(attribute != null)
        {
            length--;
            // Reaching length 1 means the last segment was just resolved, so its original value is
            // returned without going deeper.
            if(length <= 1){
                return attribute.getORGValue();
            }else{
                value = parseValue(attribute, valueArray, length);
            }
        }        
        return value;
    }
    
    /**
     * Same key-accumulating walk as parseValue, but it starts from a row's attribute map and
     * descends through each attribute's value map; valueArray[0] is again rewritten in the
     * caller's array.
     */
    public String parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
        String value = "";
        // For ["A","B"] with length 2 the key becomes "A-B"; length then drops to 1 and that
        // attribute's ORG value is returned, or "" if "A-B" is absent from the map.
        valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
        WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
        if (attribute != null) {
            length--;
            if (length <= 1) {
                return attribute.getORGValue();
            } else {
                value = parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
            }
        }
        return value;
       
    }

    /**
     * Returns the control type not its label as defined in super class.
     *
     * @return textarea
     */
    @Override
    public String getControlType()
    {
        return "textarea";
    }

    /**
     * Appends an element with the control properties to the element passed as a
     * parameter.
     *
     * @param parent element receiving the TextArea information
     */
    @Override
    public void appendControlElement(Element parent)
    {
        // The base class fills the common part of the Control element first; style properties are
        // then normalised for the "textarea" type before any style field is read.
        Element control = new Element("Control");   
        super.appendControlElement(control);
        IFormUtility.setStyleProperties(getM_objControlStyle(), "textarea");
        String fontSize = getM_objControlStyle().getM_strFontSize();
        String fontStyle = getM_objControlStyle().getM_strFontstyle();
        String fontWeight = getM_objControlStyle().getM_strFontWeight();
        String fontColor = getM_objControlStyle().getM_strFontColor();
        String fontFamily = getM_objControlStyle().getM_strFontFamily();
        String backColor = getM_objControlStyle().getM_strBackColor();
        String borderColor = getM_objControlStyle().getM_strBorderColor();        
        String borderWidth = getM_objControlStyle().getM_strBorderWidth(); 
        String controlStyle = getM_objControlStyle().getM_strControlStyle();
        String textAlignment = getM_objControlStyle().getM_strTextAlignment();
        // A missing alignment is treated as "", so the comparison with the global alignment cannot
        // fail on null.
        if(textAlignment == null)
            textAlignment = "";
        Element style = new Element("Style");        
        try
        {
            // Each font attribute is written only when a global style is available, and as "" when
            // it matches the global value, so only overrides are kept.
            if(getGlobalStyle() != null && getGlobalStyle().getM_strFontstyle()!=null)            
                style.addAttribute(new Attribute("FontStyle", fontStyle.equals(getGlobalStyle().getM_strFontstyle())?"":fontStyle));
            if(getGlobalStyle() != null && getGlobalStyle().getM_strFontWeight()!=null)
                style.addAttribute(new Attribute("FontWeight", fontWeight.equals(getGlobalStyle().getM_strFontWeight())?"":fontWeight));
            if(getGlobalStyle() != null && getGlobalStyle().getM_strFontSize()!=null)
                style.addAttribute(new Attribute("FontSize", fontSize.equals(getGlobalStyle().getM_strFontSize())?"":fontSize));
            if(getGlobalStyle() != null && getGlobalStyle().getM_strFontColor()!=null)
                style.addAttribute(new Attribute("FontColor", fontColor.equals(getGlobalStyle().getM_strFontColor())?"":fontColor));
            if(getGlobalStyle() != null && getGlobalStyle().getM_strBackColor()!=null)
                style.addAttribute(new Attribute("BackColor", backColor.equals(getGlobalStyle().getM_strBackColor())?"":backColor));
            if(getGlobalStyle() != null && getGlobalStyle().getM_strFontFamily()!=null)
                style.addAttribute(new Attribute("FontFamily", fontFamily.equals(getGlobalStyle().getM_strFontFamily())?"":fontFamily));
            // String.valueOf writes the text "null" for unset fields, which parseControlElement
            // then reads back as that text rather than as null.
            style.addAttribute(new Attribute("Mandatory", String.valueOf(getM_objControlStyle().getM_strMandatory())));            
            style.addAttribute(new Attribute("ValidationMessage", String.valueOf(getM_objControlStyle().getM_strMsg())));            
            style.addAttribute(new Attribute("Visible", String.valueOf(getM_objControlStyle().getM_strVisible())));
            style.addAttribute(new Attribute("ReadOnly", String.valueOf(getM_objControlStyle().getM_strReadOnly())));
            style.addAttribute(new Attribute("Enable", String.valueOf(getM_objControlStyle().getM_strEnable())));
            if(getGlobalStyle() != null && getGlobalStyle().getM_strFontAlignment()!=null){
                style.addAttribute(new Attribute("TextAlignment",textAlignment.equals(getGlobalStyle().getM_strFontAlignment())?"":textAlignment));
            }
            // Rows, MaximumChar and MaxLength are written only when set; parseControlElement
            // leaves the current values in place when they are absent.
            if(getM_objControlStyle().getM_strTextAreaVisibleRows()!=null)
            {
                style.addAttribute(new Attribute("Rows", getM_objControlStyle().getM_strTextAreaVisibleRows()));
            }
            if(getM_objControlStyle().getM_strTextAreaMaximumchar()!=null)
            {
                style.addAttribute(new Attribute("MaximumChar", getM_objControlStyle().getM_strTextAreaMaximumchar()));
            }
            if(getM_objControlStyle().getM_strMaxLength()!=null)
            {
                style.addAttribute(new Attribute("MaxLength", getM_objControlStyle().getM_strMaxLength()));
            }
            if((getM_objControlStyle().getM_strBorderColor()!=null) && (getGlobalStyle() != null && getGlobalStyle().getM_strBorderColor()!=null))
            {
                style.addAttribute(new Attribute("BorderColor", borderColor.equals(getGlobalStyle().getM_strBorderColor())?"":borderColor));
            }
            if((getM_objControlStyle().getM_strBorderWidth()!=null) && (getGlobalStyle() != null && getGlobalStyle().getM_strBorderWidth()!=null))
            {
                style.addAttribute(new Attribute("BorderWidth", borderWidth.equals(getGlobalStyle().getM_strBorderWidth())?"":borderWidth));
            }
            if(getM_objControlStyle().getM_strControlStyle()!=null && (getGlobalStyle()!=null && getGlobalStyle().getM_strControlStyleTextarea()!=null))
            {
                style.addAttribute(new Attribute("ControlStyle", controlStyle.equals(getGlobalStyle().getM_strControlStyleTextarea())?"":controlStyle));
            }
            if(getM_objControlStyle().getM_strCombinedFontWeight() != null){
                style.addAttribute(new Attribute("CombinedFontWeight", getM_objControlStyle().getM_strCombinedFontWeight()));
            }
        }
        catch (NullPointerException ne)
        {
            // A failure while writing these attributes is only logged; the Style element keeps the
            // attributes added so far, and the ones below are still appended.
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "TextArea: Exception in appendControlElement..." + ne.getMessage(),ne);
        }
        catch (Exception ex)
        {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "TextArea: Exception in appendControlElement..."+ ex.getMessage(),ex);
        }
        
        if(getM_objControlStyle().getM_strGrouping()!=null)
        {
            style.addAttribute(new Attribute("Grouping", getM_objControlStyle().getM_strGrouping()));
        }
        if(getM_objControlStyle().getM_strRichTextEditor() != null)
        {
            style.addAttribute(new Attribute("RichText", getM_objControlStyle().getM_strRichTextEditor()));
        }
        if(getM_objControlStyle().getM_strMergeSection() != null)
        {
            style.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection()));
        }
        if(getM_objControlStyle().getM_strTypeOfValue() != null)
        {
            style.addAttribute(new Attribute("TypeOfValue", getM_objControlStyle().getM_strTypeOfValue()));
        }
        if(getM_objControlStyle().getM_strPrecision() != null)
        {
            style.addAttribute(new Attribute("Precision", getM_objControlStyle().getM_strPrecision()));
        }
        // DisableMaxLength is always written, as "true" or "false", and parseControlElement treats
        // anything other than "true" as false.
        if (!getM_objControlStyle().isM_bDisableMaxLength()) {
            style.addAttribute(new Attribute("DisableMaxLength", "false"));
        }else {
            style.addAttribute(new Attribute("DisableMaxLength", "true"));
        }
        // The label defaults written here (font size "4", weight "2", family "2", background
        // "ffffff", colour "000000", ratio "", alignment "-1") match the defaults
        // parseControlElement applies, so a save-and-load keeps the same values.
        if(getM_objControlStyle().getM_strLabelFontSize()!=null){
            style.addAttribute(new Attribute("LabelFontSize", getM_objControlStyle().getM_strLabelFontSize()));
        }else
            style.addAttribute(new Attribute("LabelFontSize", "4"));
        if(getM_objControlStyle().getM_strLabelFontWeight()!=null) {
            style.addAttribute(new Attribute("LabelFontWeight", getM_objControlStyle().getM_strLabelFontWeight()));
        }else
            style.addAttribute(new Attribute("LabelFontWeight", "2"));
        if(getM_objControlStyle().getM_strCharSet()!=null){
            style.addAttribute(new Attribute("CharacterSet", getM_objControlStyle().getM_strCharSet()));
        }
        if(getM_objControlStyle().getM_strAllowCopy()!=null){
            style.addAttribute(new Attribute("AllowCopy", getM_objControlStyle().getM_strAllowCopy()));
        }
        if(getM_objControlStyle().getM_strAllowPaste()!=null){
            style.addAttribute(new Attribute("AllowPaste", getM_objControlStyle().getM_strAllowPaste()));
        }
        if (getM_objControlStyle().getM_strLabelFontFamily() != null) {
            style.addAttribute(new Attribute("LabelFontFamily", getM_objControlStyle().getM_strLabelFontFamily()));
        }else
            style.addAttribute(new Attribute("LabelFontFamily", "2"));
        if(getM_objControlStyle().getM_strLabelBackgroundColor()!=null){
            // The attribute name "LabelBackgoundColor" must stay spelled exactly as it is read in
            // parseControlElement, or saved background colours are lost on load.
            style.addAttribute(new Attribute("LabelBackgoundColor", getM_objControlStyle().getM_strLabelBackgroundColor()));
        }else
            style.addAttribute(new Attribute("LabelBackgoundColor", "ffffff"));
        if(getM_objControlStyle().getM_strLabelFontColor()!=null){
            style.addAttribute(new Attribute("LabelFontColor", getM_objControlStyle().getM_strLabelFontColor()));
        }else
            style.addAttribute(new Attribute("LabelFontColor", "000000"));
        if(getM_objControlStyle().getM_strLabelInputRatio()!=null) {
            style.addAttribute(new Attribute("LabelInputRatio", getM_objControlStyle().getM_strLabelInputRatio()));
        }else
            style.addAttribute(new Attribute("LabelInputRatio", ""));
        if(getM_objControlStyle().getM_strTooltip()!=null) {
            style.addAttribute(new Attribute("ToolTip", getM_objControlStyle().getM_strTooltip()));
        }
        if(getM_objControlStyle().getM_strDescriptionText()!=null) {
            style.addAttribute(new Attribute("Summary", getM_objControlStyle().getM_strDescriptionText()));
        }
        if(getM_objControlStyle().getM_strLabelInputAlignment()!=null) {
            style.addAttribute(new Attribute("LabelInputAlignment", getM_objControlStyle().getM_strLabelInputAlignment()));
        }else
            style.addAttribute(new Attribute("LabelInputAlignment", "-1"));
        if (getM_objControlStyle().getM_strCustomControlId() != null) {
            style.addAttribute(new Attribute("CustomId", getM_objControlStyle().getM_strCustomControlId()));
        }
        if (getM_objControlStyle().getM_strReadOnlyStyle() != null) {
            style.addAttribute(new Attribute("ReadOnlyStyle", getM_objControlStyle().getM_strReadOnlyStyle()));
        }
        
         if (getM_objControlStyle().getM_strValidMandatory()!= null) {
            style.addAttribute(new Attribute("validateMandatoryDisable", getM_objControlStyle().getM_strValidMandatory()));
        }
        
        // The allowed alphabets, spaces and numerals are always written through String.valueOf;
        // parseControlElement defaults each of them to "true" only when the attribute is missing.
        style.addAttribute(new Attribute("Alphabets", String.valueOf(getM_objControlStyle().getM_strAllowedAlphabets())));
        style.addAttribute(new Attribute("Spaces", String.valueOf(getM_objControlStyle().getM_strAllowedSpaces())));
        style.addAttribute(new Attribute("Numerals", String.valueOf(getM_objControlStyle().getM_strAllowedNumerals())));
        style.addAttribute(new Attribute("SpecialCharacters", getM_objControlStyle().getM_strSpecialChars()));
        control.appendChild(style);

        //added the support for control level events
        Element event = new Element("Event");
        // Event configuration is serialised by the shared helper into its own Event child, which
        // parseEventXML reads back.
        appendEventXML(event, this);
        control.appendChild(event);
        
        //added for zone 
        
        if(getM_objControlStyle().getM_strSelectedZoneName()!=null && !"".equals(getM_objControlStyle().getM_strSelectedZoneName()) && !"Select".equalsIgnoreCase(getM_objControlStyle().getM_strSelectedZoneName()) )
        {
            // The five zone parts are split back out: the name becomes the element text and left,
            // top, width and height become attributes, the layout parseControlElement uses to
            // assemble the comma string.
            Element zone = new Element("Zone");
            String zoneProperties[] = getM_objControlStyle().getM_strSelectedZoneName().split(",");
            zone.addAttribute(new Attribute("Left", zoneProperties[1]));
            zone.addAttribute(new Attribute("Top", zoneProperties[2]));
            zone.addAttribute(new Attribute("Width", zoneProperties[3]));
            zone.addAttribute(new Attribute("Height", zoneProperties[4]));
            zone.appendChild(zoneProperties[0]);
            control.appendChild(zone);                    
        }

        
        // The data class path is always saved, and the finished Control element is attached to the
        // parent last.
        Element dataClass = new Element("DataClass");
        dataClass.addAttribute(new Attribute("Name", this.getM_strDataClassName()));
        control.appendChild(dataClass);
        parent.appendChild(control);
    }
    
    /**
     * Parse the control properties stored in the documentElement parameter and
     * updates the control information store.
     *
     * @param e documentElement containing information of TextArea Control
     */
    @Override
    public void parseControlElement(Element e)
    {
        // Base parsing runs first; the Style child must exist, since its attributes are read
        // without a null check.
        super.parseControlElement(e);
        Element style = e.getFirstChildElement("Style");
        getM_objControlStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
        getM_objControlStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
        getM_objControlStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
        getM_objControlStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
        getM_objControlStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
        getM_objControlStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
        getM_objControlStyle().setM_strEnable(style.getAttributeValue("Enable"));
        // MaxLength is replaced only when present, so an absent attribute keeps whatever value the
        // style already had.
        if (style.getAttributeValue("MaxLength") != null) {
            getM_objControlStyle().setM_strMaxLength(style.getAttributeValue("MaxLength"));
        }
        getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
        getM_objControlStyle().setM_strReadOnly(style.getAttributeValue("ReadOnly"));
        getM_objControlStyle().setM_strMandatory(style.getAttributeValue("Mandatory"));
        getM_objControlStyle().setM_strMsg(style.getAttributeValue("ValidationMessage"));
        // Missing alphabet, space and numeral permissions default to "true", so older definitions
        // without them allow all three.
        if(style.getAttributeValue("Alphabets")!=null)
            getM_objControlStyle().setM_strAllowedAlphabets(style.getAttributeValue("Alphabets"));
        else
            getM_objControlStyle().setM_strAllowedAlphabets("true");
           		
        if(style.getAttributeValue("Spaces")!=null)
            getM_objControlStyle().setM_strAllowedSpaces(style.getAttributeValue("Spaces"));
        else                           			
            getM_objControlStyle().setM_strAllowedSpaces("true");
        if(style.getAttributeValue("Numerals")!=null)
            getM_objControlStyle().setM_strAllowedNumerals(style.getAttributeValue("Numerals"));
	else                           			
	    getM_objControlStyle().setM_strAllowedNumerals("true");    
        // SpecialCharacters is copied as-is and may be null when the attribute is absent.
        getM_objControlStyle().setM_strSpecialChars(style.getAttributeValue("SpecialCharacters"));
        if(style.getAttribute("Rows") != null)
        {
            getM_objControlStyle().setM_strTextAreaVisibleRows(style.getAttribute("Rows").getValue());
        }
        if(style.getAttribute("MaximumChar") != null)
        {
            getM_objControlStyle().setM_strTextAreaMaximumchar(style.getAttribute("MaximumChar").getValue());
        }        
        getM_objControlStyle().setM_strTextAlignment(style.getAttributeValue("TextAlignment"));
        if(style.getAttributeValue("Grouping")!=null)
            getM_objControlStyle().setM_strGrouping(style.getAttributeValue("Grouping"));
        else
            getM_objControlStyle().setM_strGrouping("1");
        if(style.getAttributeValue("MergeSection")!=null)
            getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
        else
            getM_objControlStyle().setM_strMergeSection("1");
        // Grouping, MergeSection and RichText default to "1"; the rich-text default gives the
        // plain textarea with spell checking in the renderer.
        if(style.getAttributeValue("RichText")!=null)
            getM_objControlStyle().setM_strRichTextEditor(style.getAttributeValue("RichText"));
        else
            getM_objControlStyle().setM_strRichTextEditor("1");
        
        // A missing border colour defaults to "ccc" and a missing border width to "1", so the
        // renderer's global-colour fallback applies only to an explicitly empty value.
        if(style.getAttributeValue("BorderColor")!=null)
            getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
        else
            getM_objControlStyle().setM_strBorderColor("ccc");
        
        if(style.getAttributeValue("BorderWidth")!=null)
            getM_objControlStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
        else
            getM_objControlStyle().setM_strBorderWidth("1");
        
        // A missing ControlStyle defaults to "Style1", which means a parsed control does not
        // inherit the form-wide textarea style unless the saved value is empty.
        if(style.getAttributeValue("ControlStyle")!=null)
            getM_objControlStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
        else
            getM_objControlStyle().setM_strControlStyle("Style1");
        // Only "true", in any case, enables DisableMaxLength; any other value or a missing
        // attribute clears it.
        if ("true".equalsIgnoreCase(style.getAttributeValue("DisableMaxLength"))) {
            getM_objControlStyle().setM_bDisableMaxLength(true);
        }
        else {
            getM_objControlStyle().setM_bDisableMaxLength(false);
        }
        
        if(style.getAttributeValue("TypeOfValue")!=null)
        {
            getM_objControlStyle().setM_strTypeOfValue(style.getAttributeValue("TypeOfValue"));
        }
        else
        {
            getM_objControlStyle().setM_strTypeOfValue("");
        }
        
        if(style.getAttributeValue("Precision")!=null)
        {
            getM_objControlStyle().setM_strPrecision(style.getAttributeValue("Precision"));
        }
        else
        {
            getM_objControlStyle().setM_strPrecision("");
        }
        
        if(style.getAttributeValue("LabelFontSize")!=null){
            getM_objControlStyle().setM_strLabelFontSize(style.getAttributeValue("LabelFontSize"));
        }
        else
            getM_objControlStyle().setM_strLabelFontSize("4");
        if(style.getAttributeValue("LabelFontWeight")!=null){
            getM_objControlStyle().setM_strLabelFontWeight(style.getAttributeValue("LabelFontWeight"));
        }
        else
            getM_objControlStyle().setM_strLabelFontWeight("2");
        // Character set, copy and paste default to "0", which the renderer treats as no text
        // transform and no copy or paste blocking.
        if(style.getAttribute("CharacterSet")!=null){
            getM_objControlStyle().setM_strCharSet(style.getAttributeValue("CharacterSet"));
        }
        else
            getM_objControlStyle().setM_strCharSet("0");
         if(style.getAttribute("AllowCopy")!=null){
            getM_objControlStyle().setM_strAllowCopy(style.getAttributeValue("AllowCopy"));
        }
        else
            getM_objControlStyle().setM_strAllowCopy("0");
        if (style.getAttribute("AllowPaste") != null) {
            getM_objControlStyle().setM_strAllowPaste(style.getAttributeValue("AllowPaste"));
        } else {
            getM_objControlStyle().setM_strAllowPaste("0");
        }
        if (style.getAttributeValue("LabelFontFamily") != null) {
            getM_objControlStyle().setM_strLabelFontFamily(style.getAttributeValue("LabelFontFamily"));
        } else {
            getM_objControlStyle().setM_strLabelFontFamily("2");
        }
        if(style.getAttributeValue("LabelBackgoundColor") != null){
            getM_objControlStyle().setM_strLabelBackgroundColor(style.getAttributeValue("LabelBackgoundColor"));
        }else
            getM_objControlStyle().setM_strLabelBackgroundColor("ffffff");
        if(style.getAttributeValue("LabelFontColor") != null){
            getM_objControlStyle().setM_strLabelFontColor(style.getAttributeValue("LabelFontColor"));
        }else
            getM_objControlStyle().setM_strLabelFontColor("000000");
        if(style.getAttributeValue("LabelInputRatio") != null) {
            getM_objControlStyle().setM_strLabelInputRatio(style.getAttributeValue("LabelInputRatio"));
        }else
            getM_objControlStyle().setM_strLabelInputRatio("");
        if(style.getAttributeValue("ToolTip") != null) {
            getM_objControlStyle().setM_strTooltip(style.getAttributeValue("ToolTip"));
        }else
            getM_objControlStyle().setM_strTooltip("");
        if(style.getAttribute("Summary") != null) {
            getM_objControlStyle().setM_strDescriptionText(style.getAttributeValue("Summary"));
        }else
            getM_objControlStyle().setM_strDescriptionText("");
        
        if(style.getAttributeValue("LabelInputAlignment") != null) {
            getM_objControlStyle().setM_strLabelInputAlignment(style.getAttributeValue("LabelInputAlignment"));
        }else
            getM_objControlStyle().setM_strLabelInputAlignment("-1");
        
         if (style.getAttribute("CustomId") != null) {
            getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
        }else {
           getM_objControlStyle().setM_strCustomControlId("");           
        }
         // Read-only style defaults to "N", the value the renderer requires before it marks a
         // label as mandatory.
         if (style.getAttribute("ReadOnlyStyle") != null) {
            getM_objControlStyle().setM_strReadOnlyStyle(style.getAttributeValue("ReadOnlyStyle"));
        }else{
            getM_objControlStyle().setM_strReadOnlyStyle("N");
        }
        
        if (style.getAttribute("validateMandatoryDisable") != null) {
            getM_objControlStyle().setM_strValidMandatory(style.getAttributeValue("validateMandatoryDisable"));
        }else{
            getM_objControlStyle().setM_strValidMandatory("N");
        }
        
        if (style.getAttribute("CombinedFontWeight") != null) {
            getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
        }
        
        // parse the event element of the control
        Element event = e.getFirstChildElement("Event");
        // Event configuration is parsed by the shared helper from the Event child written by
        // appendControlElement.
        parseEventXML(event, this);
        
        //added for zone 
        
        Element zone = e.getFirstChildElement("Zone");
        
        if(zone!=null)
        {        
            // The Zone element is flattened back into "name,left,top,width,height"; without a Zone
            // the value "Select" is stored, which both the renderer and appendControlElement treat
            // as no zone.
            getM_objControlStyle().setM_strSelectedZoneName(zone.getValue()+","+zone.getAttributeValue("Left")+","+zone.getAttributeValue("Top")+","+zone.getAttributeValue("Width")+","+zone.getAttributeValue("Height"));            
        }
        else
            getM_objControlStyle().setM_strSelectedZoneName("Select");
        
        Element dataClass = e.getFirstChildElement("DataClass");
        
        // With an associated queue variable the first path segment of the data class is replaced:
        // variable "Q" and "Order.Item" give "Q.Item". A name without a dot is kept as it is but
        // still stored.
        if(e.getAttribute("AssociateQueueVariable") != null)
        {
            String assocVar = e.getAttributeValue("AssociateQueueVariable");
            String dataClassName = dataClass.getAttributeValue("Name");
            if (dataClassName.indexOf(".") != -1) {
                dataClassName = assocVar + "." + dataClassName.substring(dataClassName.indexOf(".") + 1, dataClassName.length());
            }
            this.setM_strDataClassName(dataClassName);
        }
    }
    
    private IInputFormStyle getGlobalStyle() {
        IFormDesigner m_objDesigner = null;
        return null;        
    }
    
    private void fillDefaultStyle()
    {
    }
  
    @Override
    public void parseControlElement(JSONObject frameObject)
    {
        // JSON parsing goes through the base class first and then reads only the custom id and the
        // events from this frame object.
        super.parseControlElement(frameObject);          
       
        if (frameObject.get("style") != null) {
            JSONObject frameStyle = (JSONObject) frameObject.get("style");
            
            // String.valueOf turns a non-string CustomId into text; an absent key clears the
            // custom id, while a missing "style" object leaves it unchanged.
            if (frameStyle.get("CustomId") != null) {
               getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
            } else {
                getM_objControlStyle().setM_strCustomControlId("");
            }
           
            
        }
        // parse the event element of the control
        if (frameObject.get("event") != null) {
            JSONObject eventJson = (JSONObject) frameObject.get("event");

            // Events are parsed only when an "event" object is present, using the shared JSON
            // event parser.
            parseEventJson(eventJson, this);

        }        
    }
}
