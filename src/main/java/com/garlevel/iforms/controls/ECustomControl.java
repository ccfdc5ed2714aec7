/*
 * Turns one configurable custom form control into HTML, XML and JSON forms, with the widget kind
 * chosen by controlName: slider, toggle, map, country, tile or docList. parseControlElement reads
 * a definition from XML or JSON into controlName, the icon, the custom type and the attribute map
 * `map`, and appendControlElement writes the XML form back. getRenderBlock builds default markup
 * through customControlHTML and lets the session's server event handler replace it. It then fills
 * every empty `key=""` placeholder from `map`, using the bound workdesk or task value, and patches
 * slider, toggle and tile specifics. The slider, toggle and static tile builders each scan the
 * control's events for the first Click event and turn it into an inline onclick script. The
 * document list helpers resolve a grid attribute through parseGridValue and render one unit per
 * document type through getDoclistHtml.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.customcontrol.DocumentObject;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Serializable, so the fields below travel with the control; `map` and the two style/document
 * lists are plain collections of this object's state.
 */
public class ECustomControl extends EControl implements Serializable {

    /**
     * Attribute name to value for the rendered markup; filled from defaults and every Style
     * attribute in parseControlElement, and in getRenderBlock each entry fills a matching empty
     * `name=""` attribute in the HTML. Keys keep the casing they arrived with, such as "Value"
     * from XML or "value" from the slider defaults.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    private String controlName = "";
    private String controlIcon = "";
    /**
     * Holds the form definition most recently passed to getRenderBlock; it is assigned there on
     * every render.
     */
    private FormDef objFD;
    private ArrayList<com.garlevel.customcontrol.customStyle> styleList = new ArrayList<com.garlevel.customcontrol.customStyle>();
    private ArrayList<com.garlevel.customcontrol.DocumentInfo> docInfoList = new ArrayList<com.garlevel.customcontrol.DocumentInfo>();
    /**
     * Registers the control as type "CustomControl", the same string getControlType returns, and
     * sets both labels to the class name until a parsed definition overrides them.
     */
    public ECustomControl() {
        super();
        super.setM_strControlType("CustomControl");
        super.setM_strControlLabel("ECustomControl");
        super.setM_strControlTypeLabel("ECustomControl");
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public ArrayList<com.garlevel.customcontrol.customStyle> getStyleList() {
        return styleList;
    }

    public void setStyleList(ArrayList<com.garlevel.customcontrol.customStyle> styleList) {
        this.styleList = styleList;
    }

    public ArrayList<com.garlevel.customcontrol.DocumentInfo> getDocInfoList() {
        return docInfoList;
    }

    public void setDocInfoList(ArrayList<com.garlevel.customcontrol.DocumentInfo> docInfoList) {
        this.docInfoList = docInfoList;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getControlIcon() {
        return controlIcon;
    }

    /**
     * Builds the relative GetImage URL for the control icon: the fileName parameter is a short
     * display key, while imagePath carries the full server path encrypted with the image-path key.
     * If building the path throws, the error is logged and the URL is still returned with an empty
     * imagePath.
     */
    public String getControlIconPath() {
        // controlIcon must be non-null because this call sits outside the try block. Example:
        // "myHeaderIconFile.png" upper-cases to "MYHEADERICONFILE.PNG", and the cut keeps
        // "MYHEADERICONFIL".
        String authCode = controlIcon.toUpperCase();
        if (authCode.length() > 15) {
            authCode = authCode.substring(0, 15); // the file name sent is cut to 15
            // characters
        }
        String imagePath = "";

        try {

            String strApplicationPath = IFormINIConfiguration
                    .getNG_CONFIG_LOCATION();

            // A missing location and the literal text "null" are both treated as no location,
            // which leaves the path relative. A non-empty location gets exactly one trailing
            // separator, so "/opt/cfg" becomes "/opt/cfg/" on a Unix host.
            if (strApplicationPath != null
                    && !strApplicationPath.equalsIgnoreCase("null")) {
                strApplicationPath = strApplicationPath.trim();
                // Nothing to add when the path already ends with a separator or is empty;
                // appending one to an empty path would make it root-relative.
                if (strApplicationPath.endsWith(File.separator)
                        || strApplicationPath.length() == 0) {

                } else {
                    strApplicationPath += File.separator;
                }
            } else {
                strApplicationPath = "";
            }
            // The full path is encrypted before it is placed in the URL, then URL-encoded as UTF-8
            // so any character of the encrypted text survives as a single query parameter. The
            // literal "/Images/" joins the path with forward slashes, unlike the File.separator
            // used above.
            imagePath = URLEncoder.encode(AESEncryption
                    .encrypt(strApplicationPath + "IFormDirectory" + "/Images/" + controlIcon, AESEncryption.IMAGE_PATH_KEY), "UTF-8");
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                    ex.getMessage(), ex);

        }
        // The URL is rooted at "/iforms" regardless of the application name; authCode only labels
        // the request, and the file itself is located through imagePath.
        String url = "/iforms/GetImage?fileName=" + authCode + "&imagePath="
                + imagePath;

        return url;
    }

    public void setControlIcon(String controlIcon) {
        this.controlIcon = controlIcon;
    }

    /**
     * Resolves a dotted data-class path through nested attribute maps and returns the leaf
     * attribute's ORG value. Each level's key is the running prefix joined to the next segment
     * with "-". The caller's valueArray is changed, because valueArray[0] accumulates the combined
     * key.
     */
    @Override
    public String parseValue(WorkdeskAttribute workdeskAttribute,
            String[] valueArray, int length) {
        String value = "";

        WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute
                .getAttribValue();
        // Picks the next segment from how many levels remain. Trace for ["Cust","Addr","City"]
        // with length 3: index 3-3+1=1 gives key "Cust-Addr"; the recursive call with length 2
        // takes index 2, giving "Cust-Addr-City". The lookup of a missing key yields null and
        // fails on the next dereference.
        valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
        WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray
                .get(valueArray[0]);
        // The pre-decrement counts this level as consumed. Recursion continues while more than one
        // level remains, so a two-segment path resolves in a single lookup and then returns its
        // ORG value.
        if (--length > 1) {

            value = parseValue(attribute, valueArray, length);

            return value;

        } else {
            return attribute.getORGValue();
        }

    }

    /**
     * Produces the final HTML for this control. The default markup can be replaced by custom
     * server code, and then empty attribute placeholders are filled from `map` and the bound data
     * value. docList controls skip the value binding and the placeholder filling, and their markup
     * is returned as built.
     */
    @Override
    public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
        String dummyStr;
        objFD=objFormDef;
            // Default markup by controlName; names with no branch in customControlHTML give "",
            // which custom code or the steps below may still replace.
            dummyStr = customControlHTML(objFormDef, objIFormSession, objWorkdeskModel);
                
                try{

                    // The server event handler is created once per session and cached: the first
                    // control rendered without one builds it through IFormContext, and later
                    // controls in the same session reuse the stored handler and form reference.
                    IFormServerEventHandler objCustomCodeInstance =  objIFormSession.getObjServerEventHandler();
                                if(objCustomCodeInstance == null ) {
                                    // The API handler wraps the current workdesk model and
                                    // session, and is stored in the session beside the handler it
                                    // was used to create.
                                    IFormReference objFormReference = new IFormAPIHandler(objWorkdeskModel,objIFormSession);
                                    try{
                                        IFormContext iFormContextObj = new IFormContext();
                                        objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
                                        objIFormSession.setObjServerEventHandler(objCustomCodeInstance);
                                        objIFormSession.setObjFormReference(objFormReference);
                                    }
                                     catch(Exception ex){
                                         // A failure to create the handler is logged under the
                                         // reference's cabinet name; the handler stays null, so
                                         // the default markup is kept.
                                         ApplicationLogger.writeErrorLog(objFormReference.getCabinetName(),"InterfaceViewer",ex.getMessage(), ex);
                                     }
                                }
                                String outHTML = "";
                                if (objCustomCodeInstance != null) {
                                    // Custom code receives this control and may return complete
                                    // replacement markup; null or "" means keep the default.
                                    outHTML = objCustomCodeInstance.generateHTML(this);
                                }
                                if (outHTML != null && !"".equals(outHTML)) {
                                    dummyStr = outHTML;
                                }
                    } catch (Exception ex) {
                    ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer",ex.getMessage(), ex);
                } catch (Error ex) {
                    ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer",ex.getMessage(), ex);
                   }

                // The data class name must be non-null. The split uses an escaped dot because
                // split takes a regex, so "Cust.Addr.City" gives ["Cust","Addr","City"].
                String dataClassName = getM_strDataClassName();
            String[] valueArray = dataClassName.toString().split("\\.");
          
            String valueOfControl = "";
            // docList controls return the markup exactly as built, because their data is a
            // document grid and not a single value.
            if (!"docList".equalsIgnoreCase(controlName)) { 
                // Value source order: a task form reads its value by the first path segment;
                // otherwise the workdesk model is read, unless the control is in advanced-modal
                // mode, in which case no value is bound here.
                if(IFormUtility.isTaskIForm(objIFormSession)){
                    valueOfControl = IFormUtility.getTaskFormValue(objIFormSession,objWorkdeskModel,valueArray[0]);
                }else if (objWorkdeskModel != null && this.isM_bAdvancedModal() == false) {
                    // A missing top-level attribute leaves valueOfControl as "", so the map
                    // defaults stay in force.
                    WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
                    
                    if (workdeskAttribute != null) {
                        if (valueArray.length > 1) {
                            // Dotted names go through EControl's own parseValue and not the
                            // override in this class; valueArray is changed by that walk.
                            valueOfControl = super.parseValue(workdeskAttribute, valueArray, valueArray.length);
                        } else {
                            valueOfControl = workdeskAttribute.getValue();
                        }
                    }
                }

                // Only a non-empty bound value overrides the map. It is written under "Value" if
                // that casing already exists, otherwise under "value", so the placeholder loop
                // below sees it.
                if (!valueOfControl.equals("")) {
                    if (map.containsKey("Value")) {
                        map.put("Value", valueOfControl);
                    } else {
                        map.put("value", valueOfControl);
                    }

                }

                String value;
                String key, initValue, finalValue;

                // For each map entry, the pattern `(?i)key=""` is rewritten to `key="value"`
                // throughout the markup. Only attributes that are still empty are filled, and the
                // match ignores case. Example: ("Width","40%") turns the map iframe's width=""
                // into Width="40%", and ("max","10") fills max="" in both slider inputs.
                Iterator mapIterator = map.entrySet().iterator();
                while (mapIterator.hasNext()) {
                    Map.Entry mapElement = (Map.Entry) mapIterator.next();
                    // String.valueOf turns a null map value into the text "null", so it is written
                    // as such and never fails.
                    value = String.valueOf(mapElement.getValue());
                    key = String.valueOf(mapElement.getKey());
                   
                    // the actual value of the VALUE key is used to initialise the slider
                    if (key.equalsIgnoreCase("value")) {
                        valueOfControl = value;
                        value = escapeHtmlAttribute(value);
                    }
                    // A unit of exactly "$" is written as its numeric character reference &#36;,
                    // which shows as the same sign in the page.
                    if(key.equals("unit") && value.equals("$"))
                         value = "&#36;";
                    // The pattern has no word boundary, so an attribute whose name ends in the
                    // key, such as data-max="", is filled as well.
                    initValue = "(?i)" + key + "=\"\"";
                    finalValue = key + "=" + "\"" + value + "\"";
                    // quoteReplacement makes backslashes and dollar signs in the value literal,
                    // instead of being read as group references by replaceAll.
                    dummyStr = dummyStr.replaceAll(initValue, Matcher.quoteReplacement(finalValue));
                }
                
                // The marker "initialiseSlider;" was appended by customControlHTML and becomes a
                // real call here. An empty or non-numeric value gives initialiseSlider(0,'');
                // "7.5" on control ctl5 gives initialiseSlider(7.5,'ctl5'). The number check trims
                // its input, but the value is inserted untrimmed.
                if(controlName.equalsIgnoreCase("slider")){
                    if(valueOfControl.isEmpty() || !isNumericValue(valueOfControl)){                    
                        dummyStr = dummyStr.replace("initialiseSlider;","initialiseSlider(0,'');");
                    }else{
                        dummyStr = dummyStr.replace("initialiseSlider;","initialiseSlider("+valueOfControl+",'"+getM_strControlId()+"');");
                    }
			}
                
                // A bound "true" in any case pre-checks the toggle checkbox; every type="checkbox"
                // in the markup gains checked="true".
                if (controlName.equalsIgnoreCase("toggle")) {
                    if(valueOfControl.equalsIgnoreCase("true")){
                        dummyStr = dummyStr.replace("type=\"checkbox\"", "type=\"checkbox\" checked=\"true\"");
                    }                      	
                }
                
                // For a tile holding "true", a script clicks the element with id
                // "<controlId>-true", which is the id customControlHTML gives a tile's true
                // button, so the tile starts selected.
                if (controlName.equalsIgnoreCase("tile")) {
                    if(valueOfControl.equalsIgnoreCase("true")){
                        dummyStr = dummyStr + "<script>document.getElementById(\"" + getM_strControlId()+ "-true\").click();</script>";
                    }                      	
                }
                
                
            }
            // A new builder wraps the finished string; callers append it to the page.
            return new StringBuilder(dummyStr);
    }

    /**
     * Serializes the control as a Control element: common attributes come from EControl, then
     * Title, an Event child, a Style child and a DataClass child. Only the three Style attributes
     * below are written; other entries gathered in `map` are not written back.
     */
    @Override
    public void appendControlElement(Element parent) {
        Element control = new Element("Control");
        super.appendControlElement(control);

        // Title is written from controlName, and parseControlElement reads it back into
        // m_strTitle.
        control.addAttribute(new Attribute("Title", this.getControlName()));
        
        Element style = new Element("Style");
        style.addAttribute(new Attribute("ControlName", this.getControlName()));
        // controlName is written as CustomControlType, so a round trip through parseControlElement
        // sets the custom type to the control name.
        style.addAttribute(new Attribute("CustomControlType", this.getControlName()));
        style.addAttribute(new Attribute("ControlIcon", this.getControlIcon()));
        
        Element event = new Element("Event");
        // Event is appended before Style; the parser fetches children by name, so the order does
        // not matter when the element is read back.
        this.appendEventXML(event, this);
        control.appendChild(event);

        control.appendChild(style);

        Element dataClass = new Element("DataClass");
        dataClass.addAttribute(new Attribute("Name", this.getM_strDataClassName()));
        control.appendChild(dataClass);

        parent.appendChild(control);
    }

    /**
     * Rebuilds the control from its XML Control element. The Style child is required, because its
     * attributes are read without a null check. Defaults are put into `map` first and are then
     * overwritten by the actual Style attributes.
     */
    @Override
    public void parseControlElement(Element e) {
        super.parseControlElement(e);
        this.setM_strTitle(e.getAttributeValue("Title"));

        Element style = e.getFirstChildElement("Style");
        // The custom type gates everything below; a Style without CustomControlType leaves `map`
        // untouched.
        this.setM_strCustomControlType(style.getAttributeValue("CustomControlType"));
        this.setControlName(style.getAttributeValue("ControlName"));
        this.setControlIcon(style.getAttributeValue("ControlIcon"));

        Element event = e.getFirstChildElement("Event");
        // Event is optional, and events are parsed only when the child exists.
        if (event != null) {
            this.parseEventXML(event, this);
        }

        if (this.getM_strCustomControlType() != null) {

            // These names are matched case-sensitively, unlike the case-insensitive checks in the
            // render code. The slider defaults give a range of 1 to 10 in steps of 1 starting at
            // 3, and the loop below overwrites them when Style carries the same names.
            if(this.getControlName().equals("slider") || this.getControlName().equals("customSlider")){
                    map.put("type", "range");
                    map.put("max", "10");
                    map.put("min", "1");
                    map.put("value", "3");
                    map.put("step", "1");
			}
            // Defaults for the map iframe; after the placeholder pass they fill its empty src,
            // width and height.
            if(this.getControlName().equals("map")){
                    map.put("Src", "range");
                    map.put("Width", "40%");
                    map.put("Height", "60%");
            }

            int len = style.getAttributeCount();
            Boolean isDataAdded = false;
            Boolean isCommandDataAdded = false;
            Boolean isWebServiceAdded = false;
            Boolean isPropertyAdded = false;
            Boolean isCustomeWebServiceAdded =false;
            Boolean isServerEventAdded = false;
            Boolean isDBLinkingAdded = false;
            // Copies every Style attribute, including ControlName, CustomControlType and
            // ControlIcon, into `map` under its qualified name. A later attribute with the same
            // name replaces an earlier entry.
            for (int i = 0; i < len; i++) {

                Attribute attr = style.getAttribute(i);

                map.put(attr.getQualifiedName(), attr.getValue());
            }
            // Document-list controls always get these four keys, added empty when absent, so the
            // placeholder pass has an entry for each.
            if ("doclist".equalsIgnoreCase(style.getAttributeValue("CustomControlType")) && !map.containsKey("NoOfPageInDoc")) {
                map.put("NoOfPageInDoc", "");
            }
            if ("doclist".equalsIgnoreCase(style.getAttributeValue("CustomControlType")) && !map.containsKey("DocControlID")) {
                map.put("DocControlID", "");
            }
            if ("doclist".equalsIgnoreCase(style.getAttributeValue("CustomControlType")) && !map.containsKey("Latitude")) {
               map.put("Latitude", "");
            }
            if ("doclist".equalsIgnoreCase(style.getAttributeValue("CustomControlType")) && !map.containsKey("Longitude")) {
                map.put("Longitude", "");
            }
            
             // Tile keys default to empty text, except left alignment and mobile visibility "yes";
             // values present in the Style element are kept.
             if (style.getAttributeValue("CustomControlType").equalsIgnoreCase("tile")) {
                if (!map.containsKey("TileHeader")) map.put("TileHeader", "");
                if (!map.containsKey("TilePoint")) map.put("TilePoint", "");
                if (!map.containsKey("TileButtonLabel")) map.put("TileButtonLabel", "");
                if (!map.containsKey("TileAlignLabel")) map.put("TileAlignLabel", "left");
                if (!map.containsKey("VisibleOnMobile")) map.put("VisibleOnMobile", "yes");
            }
             // Sliders always carry a "unit" key so the "$" handling in getRenderBlock has
             // something to read.
             if (style.getAttributeValue("CustomControlType").equalsIgnoreCase("slider")) {
                 if (!map.containsKey("unit")) map.put("unit", "");
                 
            }
             
            Element dataClass = e.getFirstChildElement("DataClass");

            // When the control is tied to a queue variable, the first segment of the data class
            // name is replaced by that variable. "Q1" with "Cust.Addr.City" gives "Q1.Addr.City".
            // A name without a dot is stored unchanged, and the DataClass child must be present.
            if (e.getAttribute("AssociateQueueVariable") != null) {
                String assocVar = e.getAttributeValue("AssociateQueueVariable");
                String dataClassName = dataClass.getAttributeValue("Name");

                if (dataClassName.indexOf(".") != -1) {
                                        dataClassName = assocVar + "."+ dataClassName.substring(dataClassName.indexOf(".")+ 1,dataClassName.length());
                                   
                }
                this.setM_strDataClassName(dataClassName);

            }

        }
    }
    
    /**
     * Escapes the five characters that can end or inject into an HTML attribute or text; null
     * becomes "". Example: `a "b" & <c>` gives `a &quot;b&quot; &amp; &lt;c&gt;`. It is also used
     * for textarea content in getDoclistHtml.
     */
    private static String escapeHtmlAttribute(String input) {
        if (input == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Numeric means Double.parseDouble accepts the trimmed text, so " 12 ", "-3.5" and "1e2" pass
     * and "abc" fails. The input must be non-null.
     */
    private static boolean isNumericValue(String input) {
        try {
            Double.parseDouble(input.trim());
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Returns false for the three Style attributes that appendControlElement writes itself
     * (CustomControlType, ControlName, ControlIcon, in any case) and true for every other
     * attribute name.
     */
    public boolean compareAttributeName(String attr){

        if(attr.equalsIgnoreCase("CustomControlType")){
            return false;
        }

        if(attr.equalsIgnoreCase("ControlName")){
            return false;
        }

        if(attr.equalsIgnoreCase("ControlIcon")){
            return false;
        }
        return true;
    }

    /**
     * Must match the type string set in the constructor.
     */
    @Override
    public String getControlType() {
        return "CustomControl";
    }

    /**
     * Chooses base markup by controlName, with every comparison ignoring case, and stamps the
     * control id into it. Nothing is produced without a custom type. Placeholders such as src=""
     * and the "initialiseSlider;" marker are left for getRenderBlock to fill.
     */
    public String customControlHTML(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {

        String htmlString = "";
        if (this.getM_strCustomControlType() != null) {           
                    if(this.getControlName().equalsIgnoreCase("map")){
                        // All three attributes are empty so that the map defaults Src, Width and
                        // Height fill them in the placeholder pass.
                        htmlString = "<iframe class=\"form-control1 embed-responsive-item\" src=\"\" width=\"\" height=\"\"></iframe>";
                    }
                    
                        if(this.getControlName().equalsIgnoreCase("toggle")){
                            htmlString = getToggleBtnHTML(objIFormSession, objWorkdeskModel);
                            // The toggle builder leaves id="" on its input; the control id is
                            // inserted so the checkbox can be addressed on the page.
                            htmlString = htmlString.replace("input id=\"\"", "input id=\"" + this.getM_strControlId() + "\"");
                        }
						
						if(this.getControlName().equalsIgnoreCase("slider")){
                            htmlString = getCustomSliderHTML(objFormDef, objIFormSession, objWorkdeskModel);
                            // The colour bar div takes the bare control id and the range input
                            // gets "range" + id. For control ctl5, these are "ctl5" and
                            // "rangectl5".
                            htmlString = htmlString.replace("id=\"colorRange\"", "id=\"" + this.getM_strControlId() + "\"");
							htmlString = htmlString.replace("input id=\"range\"", "input id=\"range" + this.getM_strControlId() + "\"");
                            // Appends a ready handler with the bare marker "initialiseSlider;",
                            // which getRenderBlock replaces with the real call and its arguments.
                            htmlString = htmlString+"<script>$(document).ready(function() {initialiseSlider;});</script>";
                        }

                        if(this.getControlName().equalsIgnoreCase("country")){
                            htmlString = getCountryControlHTML();
                        }
                        
                        if(this.getControlName().equalsIgnoreCase("docList")){
                        }
                        
                        // Adds ids "<controlId>-true" and "<controlId>-false" to any tile buttons
                        // present in htmlString, matching the element getRenderBlock clicks for a
                        // tile holding "true".
                        if (this.getControlName().equalsIgnoreCase("Tile")) {
                            htmlString = htmlString.replace("button value=\"true\"", "button value=\"true\" id=\"" + this.getM_strControlId() + "-true\"");
                            htmlString = htmlString.replace("button value=\"false\"", "button value=\"false\" id=\"" + this.getM_strControlId() + "-false\"");
                            htmlString = htmlString.replace("yesselected", this.getM_strControlId() + "-true");
                        }

        }
        return htmlString;
    }

    /**
     * Builds a tile card for the control with id tileID, found through the session's form viewer.
     * The field must exist and be an ECustomControl, otherwise the cast or the event loop fails.
     * Layout follows the form-wide tile style and title placement, and the select button runs the
     * control's Click event script.
     */
    public static String getTileControlHTML(String tileID, FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
        
        IFormViewer formviewer = objIFormSession.getM_objFormViewer();
        ECustomControl tileControl = (ECustomControl) IFormUtility.getFormField(tileID, formviewer);
        // Labels such as SELECTED and REMOVE come from the "ifgen" bundle in the form's locale; a
        // missing key throws MissingResourceException.
        ResourceBundle ifgen = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
        String grpName = "";
        String mandatory = "false";
        String mode ="";
        String selection = "";

         String propName  = "";
         String propValue = "";
       
         
        String htmlString = new String();

        String visibleonmobile = "yes";
        String visibilityClass = "";
         // Same path normalization as getControlIconPath: "null" or absent gives a relative path,
         // and anything else ends in one separator.
         String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
                if (strApplicationPath != null
                        && !strApplicationPath.equalsIgnoreCase("null")) {
                    strApplicationPath = strApplicationPath.trim();
                    if (strApplicationPath.endsWith(File.separator)
                            || strApplicationPath.length() == 0) {

                    } else {
                        strApplicationPath += File.separator;
                    }
                } else {
                    strApplicationPath = "";
                }
         
         
        // Creating the images folder is a side effect of rendering; the result of mkdirs is not
        // checked.
        File folder = new File(strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String iconHTML = "";
        String titleHTML = "";
        String contentHTML = "";
        String btnHTML = "";
        String hrTileClass = "";
        String hrDivClass = "";
        String hrIconStyle = "";
        String hrDivColClass = "";
        String hrIconClass = "";
        // tileStyle and titlePlacement must be non-null, because the layout switch calls
        // equalsIgnoreCase on them.
        String tileStyle = objFormDef.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileStyle();
        String titlePlacement = objFormDef.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitlePlacement();

        boolean webService = false;
        boolean DBLinking = false;
        boolean customWebService = false;
        StringBuilder customActionStringBuilder = new StringBuilder();
        JSONArray commmandDataArray = new JSONArray();
        JSONArray DBLinkingArray = new JSONArray();

       

         // Walks the events and processes only the first Click event; the break below skips any
         // later Click events. Each kind of action either adds to the command or DB-linking JSON
         // or sets a flag, and the onclick script is assembled from these further down.
         for(int i=0; i<tileControl.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++){
                    if(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click")){


                         if(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded()){
                            // Commands that are empty or "None" are skipped; any other command
                            // becomes an entry with its event type and command name.
                            if(!tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")){
                                JSONObject eventObject = new JSONObject();
                                eventObject.put("eventType", tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                                eventObject.put("command", tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
                                // RouteJourney needs at least two parameters: the first is sent as
                                // FormName and the second as DecisionField. With fewer, get(1)
                                // throws IndexOutOfBoundsException.
                                if(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("RouteJourney")){
                                    JSONObject parameters = new JSONObject();
                                         // The session is handed to the event info before its
                                         // parameter values are read.
                                         tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
                                         parameters.put("FormName", tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
                                         parameters.put("DecisionField", tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
                                         eventObject.put("parameters", parameters);

                                }
                                commmandDataArray.add(eventObject);
                            }
                        }

                        // Web service and custom web service actions only set flags; the calls are
                        // emitted later with the tile id and the event name "Click".
                        if(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
                            webService = true;
                       }

                                if (tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null &&
                                                tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
                                    customWebService = true;
                                }

                                if (tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null
                                                && tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
                                    JSONObject temp;

                                    // Each DB-linking entry is tagged with its position j, so the
                                    // client can tell several links of the same event apart.
                                    for (int j = 0; j < tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
                                        temp = new JSONObject();
                                        temp.put("event", "Click");
                                        temp.put("index", j);
                                        temp.put("controls", tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                                        DBLinkingArray.add(temp);
                                    }
                                    DBLinking = true;
                                }

                                // A server event becomes makeAjaxCall('<tileID>','Click').
                                if(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()){
                                    customActionStringBuilder.append("makeAjaxCall(").append("'").append(tileID).append("','").append(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                                }

                                // A named custom action is called only if the page defines it.
                                // "validateTile" gives
                                // if(window.validateTile){validateTile(this,event);}.
                                if(!"".equals(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()))
                                    customActionStringBuilder.append("if(window.").append(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(tileControl.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
                                break;
                            }
                        }
        

        // Any exception in this block is swallowed, and building continues with whatever
        // htmlString already holds.
        try {

            // The badge shown on a selected tile carries the localized SELECTED text.
            htmlString = "<div class='tile-selected'><svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"11px\" height=\"12px\" viewBox=\"1 0 13 9\" version=\"1.1\"><g id=\"Symbols\" stroke=\"none\"stroke-width=\"2\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Portal/Tile/Selected\" transform=\"translate(-112.000000, -5.000000)\" stroke=\"#FFFFFF\" stroke-width=\"2\"><g id=\"Group-3\" transform=\"translate(1.000000, 0.000000)\"><g id=\"Group-19-Copy-2\" transform=\"translate(112.000000, 2.000000)\"><polyline id=\"Path-3-Copy-4\" points=\"0 8.1918767 4.27029249 12 10 4\"></polyline></g></g></g></g></svg>  " + ifgen.getString("SELECTED") + "</div>";

                String value = "";
                if(!"".equals(value)){
                    visibleonmobile = value;
                }
                boolean isMobile = objFormDef.getDeviceType();
                // Only the combination of a "no" setting and a mobile device hides the tile; every
                // other case is normalized to "yes", and that value decides below whether the
                // inner card content is emitted.
                if("no".equalsIgnoreCase(visibleonmobile) && isMobile){
                    visibilityClass = " tileInvisibleOnMobile ";
                } else {
                    visibleonmobile = "yes";
                }
                
                // The outer div carries the tile id and type='tile'; it is closed at the end
                // whether or not the content is emitted.
                htmlString += "<div id='" + tileID + "' type='tile' class=\"form-group tilestyle tile card col-md-12 col-sm-12 col-xs-12" + visibilityClass + hrTileClass + "\" style='padding:0px;'>";


                if ("yes".equalsIgnoreCase(visibleonmobile)) {

                    htmlString += "  <div class=\"" + hrDivClass + "\">";
                    String context = "iforms";

                    if (( objIFormSession.isIsPreview() == false) && (objIFormSession.getM_strApplicationName() != null) && (!"".equals(objIFormSession.getM_strApplicationName()))) {
                        context = objIFormSession.getM_strApplicationName();
                    }

                    String image = "";
                    if (image != null && !"".equals(image)) {
                        String imageName = image;
                        String filePath = strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator + imageName;
                        String imagePath = AESEncryption.encrypt(filePath, AESEncryption.IMAGE_PATH_KEY);

                        if (!tileStyle.equalsIgnoreCase("style2") && !tileStyle.equalsIgnoreCase("style3")) {
                            iconHTML = "<div onclick=\"tileImageClick(this)\" class=\"card-image" + hrIconClass+ "\" style='background-image: url(\"../../GetImage?fileName=" + imageName + "&imagePath=" + java.net.URLEncoder.encode(imagePath, "UTF-8") + "\"); background-position: center; background-repeat: no-repeat; ' >   <img style='display:none;' src=\"../../GetImage?fileName=" + imageName + "&imagePath=" + java.net.URLEncoder.encode(imagePath, "UTF-8") + " \" ></div>";
                        } else {
                            iconHTML = "<div onclick=\"tileImageClick(this)\" class=\"card-image col-md-4 col-sm-4 col-xs-4\" style='background-image: url(\"../../GetImage?fileName=" + imageName + "&imagePath=" + java.net.URLEncoder.encode(imagePath, "UTF-8") + "\"); background-position: center; background-repeat: no-repeat; ' >   <img style='display:none;' src=\"../../GetImage?fileName=" + imageName + "&imagePath=" + java.net.URLEncoder.encode(imagePath, "UTF-8") + " \" ></div>";
                        }
                    }
                    String tileHeader = "";
                    if(tileHeader != null && !"".equals(tileHeader)){
                        titleHTML = "<div class=\"card-body\">" +
                               "   <h5 class=\"card-title tile-header titlestyle\" style=\"font-weight:600;\" >" + tileHeader + "</h5>" +
                               "</div>";
                    }
                }
            }catch(Exception e){

            }

                // The inner sections are built only for visible tiles; otherwise only the outer
                // div is closed.
                if ("yes".equalsIgnoreCase(visibleonmobile)) {
                    String align = "left";
                    String value="";
                        if(!"".equals(value)){
                            align = value;
                        }
                    
                    String tilePointHTML = "";
                    boolean isProperty = false;
                    tilePointHTML = "<ul class=\"tile-list tilePointsHeight contentstyle\" style='text-align: " + align + ";'>";

                        if (isProperty) {
                            contentHTML = tilePointHTML + contentHTML;
                            contentHTML += "</ul>";
                        }
                  
                    // onclick script order: custom actions and server event first, then
                    // executeCommand, executeWebService, executeDBLinking and
                    // executeCustomWebService.
                    StringBuilder sb = new StringBuilder();

                    sb.append(customActionStringBuilder.toString());

                    try {
                        // The JSON is URL-encoded so its quotes cannot end the single-quoted
                        // script string or the double-quoted onclick attribute. Plus, parentheses,
                        // slash and colon are then turned back into readable forms. Example:
                        // `"command":"Save (1)"` becomes `%22command%22:%22Save%20(1)%22`.
                        if (commmandDataArray.size() > 0) {
                            sb.append("executeCommand(event,document.getElementById('").append(tileID).append("'),'")
                                    .append(java.net.URLEncoder.encode(commmandDataArray.toString(), "UTF-8")
                                            .replace("+", "%20").replace("%28", "(").replace("%29", ")")
                                            .replace("%2F", "/").replace("%3A", ":"))
                                    .append("');");
                        }
                        if (webService) {
                            sb.append("if(window.executeWebService){executeWebService(document.getElementById('").append(tileID).append("'),event,'").append("Click").append("');}");
                        }
                                    if (DBLinking) {
                                        sb.append("executeDBLinking(event,'").append(tileID).append("','")
                                                        .append(java.net.URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
                                                        .append("');");
                                    }
                                    if (customWebService) {
                                                        sb.append("executeCustomWebService(document.getElementById('").append(tileID).append("'),event,'").append("Click").append("');");
                                    }

                    } catch (Exception e) {
                    }
                   
                    String tilebutton="";
                    if(tilebutton != null && !"".equals(tilebutton) ){
                        btnHTML = "<div class=\"tile-button-div card-body\">";

                        // In read mode "R" both buttons are rendered disabled. The select button
                        // calls openNavigationForm(1,this), then the event script, then
                        // ctrOnchangeHandler; the remove button calls openNavigationForm(0,this)
                        // and shows the localized REMOVE text.
                        if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
                            btnHTML += "    <button value=\"true\" mandatory=\"" + mandatory + "\" groupname=\"" + grpName + "\" mode=\"" + mode + "\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(1,this);" + sb.toString() + "ctrOnchangeHandler(this,1);\" value=\"select\" class=\"tile-button-select tilebtnstyle \" disabled >" + tilebutton + "</button>";
                            btnHTML += "    <button value=\"false\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(0,this);ctrOnchangeHandler(this,1);\" class=\"tile-button-remove \" disabled>" + ifgen.getString("REMOVE") + "</button>";
                        } else {
                            btnHTML += "    <button value=\"true\" mandatory=\"" + mandatory + "\" groupname=\"" + grpName + "\" mode=\"" + mode + "\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(1,this);" + sb.toString() + "ctrOnchangeHandler(this,1);\" value=\"select\" class=\"tile-button-select tilebtnstyle \">" + tilebutton + "</button>";
                            btnHTML += "    <button value=\"false\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(0,this);ctrOnchangeHandler(this,1);\" class=\"tile-button-remove \">" + ifgen.getString("REMOVE") + "</button>";
                        }
                    } else {
                        // Without a button label the button row is still emitted, but the row is
                        // hidden with display:none and each button carries the tileHidden class.
                        btnHTML = "<div class=\"tile-button-div card-body\" style=\"display:none;\">";

                        if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
                            btnHTML += "    <button value=\"true\" mandatory=\"" + mandatory + "\" groupname=\"" + grpName + "\" mode=\"" + mode + "\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(1,this);" + sb.toString() + "ctrOnchangeHandler(this,1);\" value=\"select\" class=\"tile-button-select tilebtnstyle buttonStyle tileHidden\" disabled >" + tilebutton + "</button>";
                            btnHTML += "    <button value=\"false\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(0,this);ctrOnchangeHandler(this,1);\" class=\"tile-button-remove tileHidden\" disabled>" + ifgen.getString("REMOVE") + "</button>";
                        } else {
                            btnHTML += "    <button value=\"true\" mandatory=\"" + mandatory + "\" groupname=\"" + grpName + "\" mode=\"" + mode + "\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(1,this);" + sb.toString() + "ctrOnchangeHandler(this,1);\" value=\"select\" class=\"tile-button-select tilebtnstyle buttonStyle tileHidden\">" + tilebutton + "</button>";
                            btnHTML += "    <button value=\"false\" tileStyle=\"" + tileStyle + "\" type=\"tile\" dataClass=\"" + tileControl.getM_strDataClassName() + "\" onclick=\"openNavigationForm(0,this);ctrOnchangeHandler(this,1);\" class=\"tile-button-remove tileHidden\">" + ifgen.getString("REMOVE") + "</button>";
                        }
                    }


                    btnHTML += "</div>";



                    // Section order: style1 with placement style1 gives icon, title, buttons,
                    // content; style1 otherwise gives title, icon, content, buttons; style4 gives
                    // title, content, icon, buttons.
                    if (tileStyle.equalsIgnoreCase("style1")) {
                        if (titlePlacement.equalsIgnoreCase("style1")) {
                            htmlString += iconHTML;
                            htmlString += titleHTML;
                            htmlString += btnHTML;
                            htmlString += contentHTML;
                        } else {
                            htmlString += titleHTML;
                            htmlString += iconHTML;
                            htmlString += contentHTML;
                            htmlString += btnHTML;
                        }
                    } else if (tileStyle.equalsIgnoreCase("style4")) {
                        htmlString += titleHTML;
                        htmlString += contentHTML;
                        htmlString += iconHTML;
                        htmlString += btnHTML;
                    } else {
                        
                        // Every other style puts title, content and buttons in an 8-column block
                        // beside the icon: the icon comes first for style2 and last for the rest.
                        String restOfHtml = "<div class=\"col-md-8 col-sm-8 col-xs-8\">";
                        restOfHtml += titleHTML;
                        restOfHtml += contentHTML;
                        restOfHtml += btnHTML;
                        restOfHtml += "</div>";
                        
                        if (tileStyle.equalsIgnoreCase("style2")) {
                            htmlString += iconHTML;
                            htmlString += restOfHtml;
                        } else {
                            htmlString += restOfHtml;
                            htmlString += iconHTML;
                        }
                    }
                                // Closes the inner content div and then the outer tile div; the
                                // hidden branch closes only the outer one, because no inner div
                                // was opened there.
                                htmlString += "</div>\n </div>";
                } else {
                    htmlString += "</div>";
                }
                if (selection.equalsIgnoreCase("selected")) {
                    htmlString += "<script>document.getElementById(\"yesselected\").click();</script>";
                }
       
        return htmlString;

    }

    /**
     * Builds a tile from JSON data by looking up the form definition through the viewer and
     * delegating to getTileControlHTML. A TilePoint entry must be a JSON array, or its cast
     * throws.
     */
    public static String populateTileControlHTML(String tileId, JSONObject jsonObject, IFormViewer formviewer, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {

        String htmlString = new String();
        FormDef objFormDef = formviewer.getM_objFormDef();

    Iterator it = jsonObject.keySet().iterator(); 
                while(it.hasNext()){
                        String keys = String.valueOf(it.next());
                                    if(keys.equalsIgnoreCase("TilePoint")){ 
                                    JSONArray point =(JSONArray)jsonObject.get(keys);
                                        Iterator pt = point.iterator();
                                            int i=1;
                                                while (pt.hasNext()) {
                                                    String value = String.valueOf(pt.next());
                                                    keys = keys+i;
                                                    i++;
                                                  }
                                    }else
                                    {
                                     String value = String.valueOf(jsonObject.get(keys));
                                    }
                }
        // The tile is rendered from the field registered under tileId in the session's viewer.
        htmlString = ECustomControl.getTileControlHTML(tileId, objFormDef, objIFormSession, objWorkdeskModel);

        return htmlString;
    }

    /**
     * Builds the compound country markup: a label column and a control column holding two selects.
     * As set here (compound2, top, ratio2), the 4/8 column split is replaced by full-width columns
     * for both, and the label text is the control label.
     */
    private String getCountryControlHTML(){
        String compoundType ="compound2";
        String orientationType = "top";
        String labelControlRatio = "ratio2";
        String strColLabelCSS ="";
        String strColControlCSS = "";
        String htmlString="";

        // The ratio table gives label/control widths that add up to 12 Bootstrap columns: 3/9,
        // 4/8, 5/7, 6/6 and 9/3.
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

        } else {
            strColLabelCSS = "";
            strColControlCSS = "";
        }

         // Top orientation stacks label and control, so both take all 12 columns whatever ratio
         // was chosen.
         if (orientationType.equalsIgnoreCase("top")){
            strColLabelCSS = "col-md-12 col-sm-12 col-xs-12";
            strColControlCSS ="col-md-12 col-sm-12 col-xs-12";
        }

         if(compoundType.equalsIgnoreCase("compound1")){
             htmlString="<div class=\""+strColLabelCSS+" custom-label1\"><label>Compund Selection</label></div>\n" +
                       "<div class=\""+strColControlCSS+" compound-container\">\n" +
                       "  <select class=\"compund-dropdown inputStyle\"><option>OP1</option><option>OP2</option><option>OP2</option></select>\n" +
                       "  <input type=\"\" class=\"compund-input inputStyle\" readonly>\n" +
                       "</div>";
         }else if(compoundType.equalsIgnoreCase("compound2")){
             // The two selects are left empty; the label is the control's own label.
             htmlString="<div class=\""+strColLabelCSS+" custom-label1\"><label class=\"labelStyle\">"+getM_strControlLabel()+"</label></div>\n" +
                       "<div class=\""+strColControlCSS+" compound-container\">\n" +
                       "  <select class=\"compund-dropdown2 inputStyle\"></select>\n" +
                       "  <select class=\"compund-input2 inputStyle\"></select>\n" +
                       "</div>";
         }else if(compoundType.equalsIgnoreCase("compound3")){
             htmlString="<div class=\""+strColLabelCSS+" custom-label1\"><label>SELECT3</label></div>\n" +
                       "<div class=\""+strColControlCSS+" compound-container\">\n" +
                       "  <input type=\"\" class=\"compund-dropdown3 inputStyle\">\n" +
                       "  <input type=\"\" class=\"compund-input3 inputStyle\">\n" +
                       "</div>";
         }else if(compoundType.equalsIgnoreCase("compound4")){
             htmlString="<div class=\""+strColLabelCSS+" custom-label1\"><label>SELECT4</label></div>\n" +
                       "<div class=\""+strColControlCSS+" compound-container\">\n" +
                       "  <input type=\"text\" class=\"compund-dropdown4 inputStyle\">\n" +
                       "  <input type=\"text\" class=\"compund-input4 inputStyle\">\n" +
                       "</div>";
         }

        return htmlString;
    }
    
	
	/**
	 * Builds the slider markup: a label, a number box and a range input with a theme-coloured bar,
	 * plus five tick-label slots. min, max, unit and title are left as empty placeholders for
	 * getRenderBlock to fill from `map`, so a max of "10" lands in both inputs. The ids colorRange
	 * and range are renamed by customControlHTML.
	 */
	private String getCustomSliderHTML(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
        ResourceBundle ifgen = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
        String sliderType = "slider2";
        String orientationType = "top";
        String labelControlRatio = "ratio2";
        String strColLabelCSS = "";
        String strColControlCSS = "";
        String htmlString = "";
		
        // Same ratio table as the country control; the top orientation below again overrides it to
        // full width.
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

        } else {
            strColLabelCSS = "";
            strColControlCSS = "";
        }

         if (orientationType.equalsIgnoreCase("top")){
            strColLabelCSS = "col-md-12 col-sm-12 col-xs-12";
            strColControlCSS ="col-md-12 col-sm-12 col-xs-12";
        }
         
        boolean webService = false;
        boolean DBLinking = false;
        boolean customWebService = false;
        StringBuilder customActionStringBuilder = new StringBuilder();
        JSONArray commmandDataArray = new JSONArray();
        JSONArray DBLinkingArray = new JSONArray();
                

         // Same Click-event scan as the tile builder, with the control id in place of the tile id;
         // only the first Click event is used.
         for(int i=0; i<getM_objControlEvent().getM_arrIFormEventInfo().size(); i++){
                    if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click")){


                         if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded()){
                            if(!getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")){
                                JSONObject eventObject = new JSONObject();
                                eventObject.put("eventType", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                                eventObject.put("command", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
                                if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("RouteJourney")){
                                    JSONObject parameters = new JSONObject();
                                         // The session is set on the event info before the
                                         // RouteJourney parameters are read; at least two
                                         // parameters must exist.
                                         getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
                                         parameters.put("FormName", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
                                         parameters.put("DecisionField", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
                                         eventObject.put("parameters", parameters);

                                }
                                commmandDataArray.add(eventObject);
                            }
                        }

                        if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
                            webService = true;
                       }

                                if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null &&
                                                getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
                                    customWebService = true;
                                }

                                if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null
                                                && getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
                                    JSONObject temp;

                                    for (int j = 0; j < getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
                                        temp = new JSONObject();
                                        temp.put("event", "Click");
                                        temp.put("index", j);
                                        temp.put("controls", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                                        DBLinkingArray.add(temp);
                                    }
                                    DBLinking = true;
                                }

                                if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()){
                                    customActionStringBuilder.append("makeAjaxCall(").append("'").append(this.getM_strControlId()).append("','").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                                }

                                if(!"".equals(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()))
                                    customActionStringBuilder.append("if(window.").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
                                break;
                            }
                        }
		  String toggleID = this.getM_strControlId();

                                StringBuilder sb = new StringBuilder();

                                sb.append(customActionStringBuilder.toString());

                                // The script is assembled in the same order and encoded the same
                                // way as for tiles, and ends up in the range input's onclick.
                                try {
                                        if (commmandDataArray.size() > 0) {
                                            sb.append("executeCommand(event,document.getElementById('").append(toggleID).append("'),'")
                                                            .append(java.net.URLEncoder.encode(commmandDataArray.toString(), "UTF-8")
                                                                            .replace("+", "%20").replace("%28", "(").replace("%29", ")")
                                                                            .replace("%2F", "/").replace("%3A", ":"))
                                                            .append("');");
                                        }
                                        if (webService) {
                                            sb.append("if(window.executeWebService){executeWebService(document.getElementById('").append(toggleID).append("'),event,'").append("Click").append("');}");
                                        }
                                    if (DBLinking) {
                                        sb.append("executeDBLinking(event,'").append(this.getM_strControlId()).append("','")
                                                        .append(java.net.URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
                                                        .append("');");
                                    }
                                    if (customWebService) {
                                                        sb.append("executeCustomWebService(document.getElementById('").append(toggleID).append("'),event,'").append("Click").append("');");
                                    }
                                } catch (Exception e) {}
							

		Boolean fontLayout = false;
                String controlStyle = "";
                // fontLayout picks between two layouts; controlStyle "Style2" in the text-box
                // style adds removeSliderBorder to the number box wrapper.
                fontLayout = objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout();
                if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox() != null) {
                    controlStyle =objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox();
                }

                String unit = "";
                String leftRange = "";
                String secondRange = "";
                String rightRange = "";
                String fourthRange = "";
                String thirdRange = "";

                // The theme colour is inserted after a "#", so it is expected without one, for
                // example "1E88E5".
                String themeColor = objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor();

                unit = "";
                if(unit.equals("$"))
                    unit="&#36;";

                if (sliderType.equalsIgnoreCase("slider2")) {
                    // Read mode "R" renders the range input disabled. The other branch is
                    // identical apart from that flag and the attribute order of the number input.
                    if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
                        // fontLayout puts the number box in its own narrow column above the
                        // slider. The other layout places it inline after the label, with its
                        // float and padding side taken from the bundle's LEFT entry, so a locale
                        // can flip the side.
                        if (fontLayout) {
                            htmlString = "<div class=\""+strColLabelCSS+" custom-label2\">\n" +
                                                        "<label class=\"inputLabelStyle\">" + getM_strControlLabel() + "</label>\n" +
                                                        "</div>  \n"+
                                                        "<div class=\"" + strColControlCSS + " form-group slidecontainer\">\n" +
                                                                "<div class=\"col-md-2 col-sm-2 col-xs-2\" style=\" padding-top: 6px;padding-left: 0px;padding-right:0px;width:96px; \">\n" +
                                                                "<div class='textRange";
                            if( controlStyle.equals("Style2")){
                                htmlString=htmlString+" removeSliderBorder";
                            }
                            htmlString =  htmlString + "'><span class=\"inputSlider\">" +unit+ "</span><input type=\"number\" onkeydown=\"return event.keyCode !== 69\" class='textRangeValue' value=\"\"" + " min"+ "=\"" + "\"" + " max" + "=\"" + "\"" + " title" + "=\"" + "\"" + "></div></div>\n" +
                                                                "<div class=\"col-md-10 col-sm-10 col-xs-10 removePaddingSlider\" >\n" +
                                                                "<div class=\"colorRange\" style='background-color : #"+ themeColor + ";' id=\"colorRange\"></div>\n" +
                                                                "<input id=\"range\" type=\"range\" min=\"" + "\"" + " max=\"" + "\"" + " unit=\"" + "\"" + " value=\"" + getM_strControlValue() + "\"" + " onclick=\"" + sb.toString() + "\"" + " dataClass=\"" + getM_strDataClassName() + "\"" + " datatype=\"" + "range" + "\"" + " class=\"" + sliderType + "\" disabled>\n" +
                                                                "<div class=\"leftRange\"><p> " + leftRange + "</p></div>\n" +
                                                                "<div class=\"secondRange\"><p>" + secondRange + "</p></div>\n" +
                                                                "<div class=\"thirdRange\"><p>" + thirdRange + "</p></div>\n" +
                                                                "<div class=\"fourthRange\"><p>" + fourthRange + "</p></div>\n" +
                                                                "<div class=\"rightRange\"><p style=\"float:right;\"> " + rightRange + "</p></div></div></div>";

                        } else {
                            htmlString = "<div class=\"" + strColLabelCSS + " custom-label2\">\n" +
                                                         "    <div style=\"display: inline-block; float:"+ifgen.getString("LEFT") +";padding-top:4px;\">    \n" +
                                                         "<label class=\"inputLabelStyle\">" + getM_strControlLabel() + "</label>" +
                                                         "</div><div style=\"display: inline-block;    padding-"+ifgen.getString("LEFT") +": 14px;\">" +
                                                         "<div class='textRange";
                             if( controlStyle.equals("Style2")){
                                htmlString=htmlString+" removeSliderBorder";
                            }
                            htmlString =  htmlString + "'><span class=\"inputSlider\">" + unit + "</span><input type=\"number\" onkeydown=\"return event.keyCode !== 69\" class='textRangeValue' value=\"\"" + "  min"+ "=\""+ "\"" + " max" + "=\"" + "\"" + " title" + "=\"" + "\"" + "> </div></div></div>\n" +
                                                         "<div class=\"" + strColControlCSS + " form-group slidecontainer\">\n" +
                                                         "   <div class=\"colorRange\" style='background-color : #"+ themeColor + ";' id=\"colorRange\"></div>\n" +
                                                         "   <input id=\"range\" type=\"range\" min=\"" + "\"" + " max=\"" + "\"" + " unit=\"" + "\"" + " value=\"" + getM_strControlValue() + "\"" + " onclick=\"" + sb.toString() + "\"" + " dataClass=\"" + getM_strDataClassName() + "\"" + " datatype=\"" + "range" + "\"" + " class=\"" + sliderType + "\" disabled>\n" +
                                                         "   <div class=\"leftRange\"><p>" + leftRange + "</p></div>\n" +
                                                         "   <div class=\"secondRange\"> <p>" + secondRange + "</p></div>\n" +
                                                         "   <div class=\"thirdRange\"><p>" + thirdRange + "</p></div>\n" +
                                                         "   <div class=\"fourthRange\"> <p>" + fourthRange + "</p></div>\n" +
                                                         "   <div class=\"rightRange\"> <p style=\"float:right;\">" + rightRange + "</p></div>\n" +
                                                         " </div>";
                        }
                    } else {
                        if (fontLayout) {
                            htmlString = "<div class=\"" + strColLabelCSS + " custom-label2\">\n" +
                                         "<label class=\"inputLabelStyle\">" + getM_strControlLabel() + "</label>\n" +
                                         "</div>  \n" +
                                         "<div class=\"" + strColControlCSS + " form-group slidecontainer\">\n" +
                                         "<div class=\"col-md-2 col-sm-2 col-xs-2\" style=\" padding-top: 6px;padding-left: 0px;padding-right:0px;width:96px; \">\n" +
                                         "<div class='textRange";
                            if(controlStyle.equals("Style2")){
                                htmlString=htmlString+" removeSliderBorder";
                            }
                            htmlString= htmlString+ "'><span class=\"inputSlider\">" +unit+ "</span><input type=\"number\" class='textRangeValue'" + " onkeydown=\"return event.keyCode !== 69\" value=\"\"" + " min" + "=\""+ "\"" + " max" + "=\"" + "\"" + " title" + "=\"" + "\"" + "></div></div>\n" +
                                         "<div class=\"col-md-10 col-sm-10 col-xs-10 removePaddingSlider\" >\n" +
                                         "<div class=\"colorRange\" style='background-color : #"+ themeColor + ";' id=\"colorRange\"></div>\n" +
                                         "<input id=\"range\" type=\"range\" min=\"" + "\"" + " max=\"" + "\"" + " unit=\"" + "\"" + " value=\"" + getM_strControlValue() + "\"" + " onclick=\"" + sb.toString() + "\"" + " dataClass=\"" + getM_strDataClassName() + "\"" + " datatype=\"" + "range" + "\"" + " class=\"" + sliderType + "\">\n" +
                                         "<div class=\"leftRange\"><p> "+ leftRange + "</p></div>\n" +
                                         "<div class=\"secondRange\"><p>" + secondRange + "</p></div>\n" +
                                         "<div class=\"thirdRange\"><p>" + thirdRange + "</p></div>\n" +
                                         "<div class=\"fourthRange\"><p>" + fourthRange + "</p></div>\n" +
                                         "<div class=\"rightRange\"><p style=\"float:right;\"> "+ rightRange + "</p></div></div></div>";
                        } else {
                            htmlString = "<div class=\"" + strColLabelCSS + " custom-label2\">\n" +
                                         "    <div style=\"display: inline-block; float:"+ifgen.getString("LEFT") +";padding-top:4px;\">    \n" +
                                         "<label class=\"inputLabelStyle\">" + getM_strControlLabel() + "</label>" +
                                         "</div><div style=\"display: inline-block;    padding-"+ifgen.getString("LEFT")+": 14px;\">" +
                                         "<div class='textRange";
                            if( controlStyle.equals("Style2")){
                                htmlString=htmlString+" removeSliderBorder";
                            }
                            htmlString = htmlString+ "'><span class=\"inputSlider\">" + unit + "</span><input type=\"number\" class='textRangeValue'" + " onkeydown=\"return event.keyCode !== 69\" value=\"\"" + " min"+ "=\""+ "\"" + " max"+ "=\"" + "\"" + " title" + "=\"" + "\"" + "> </div></div></div>\n" +
                                         "<div class=\"" + strColControlCSS + " form-group slidecontainer\">\n" +
                                         "   <div class=\"colorRange\" style='background-color : #"+ themeColor + ";' id=\"colorRange\"></div>\n" +
                                         "   <input id=\"range\" type=\"range\" min=\"" + "\"" + " max=\"" + "\"" + " unit=\"" +"\"" + " value=\"" + getM_strControlValue() + "\"" + " onclick=\"" + sb.toString() + "\"" + " dataClass=\"" + getM_strDataClassName() + "\"" + " datatype=\"" + "range" + "\"" + " class=\"" + sliderType + "\">\n" +
                                         "   <div class=\"leftRange\"><p>"+ leftRange + "</p></div>\n" +
                                         "   <div class=\"secondRange\"> <p>" + secondRange + "</p></div>\n" +
                                         "   <div class=\"thirdRange\"><p>" + thirdRange + "</p></div>\n" +
                                         "   <div class=\"fourthRange\"> <p>" + fourthRange + "</p></div>\n" +
                                         "   <div class=\"rightRange\"> <p style=\"float:right;\">" + rightRange + "</p></div>\n" +
                                         " </div>";
                        }
                    }
                }
         return htmlString;
     }

    /**
     * Builds the toggle switch: a label and a checkbox styled as a slider button. The click first
     * calls saveToggleData(this) and then the Click event script. The input is left with id="" for
     * customControlHTML to fill, and read mode "R" disables it.
     */
    private String getToggleBtnHTML(IFormSession objIFormSession, WorkdeskModel objWorkdeskModel){

        int customControlStyle =1;
        int labelInputAlignment =1;
        int labelControlRatio =1;
        String ctrlStyleClass = "";
        String labelAlignClass = "";
        String strColLabelCSS= "";
        String strColControlCSS = "";
        // Style 1 gives the rounded switch class; with the values set here the label sits above
        // the switch and no column classes are applied.
        if (customControlStyle == 1) {
            ctrlStyleClass = "round";
        }
        if (labelInputAlignment == 1) {
            labelAlignClass = "tb-label-up";
        } else {
            labelAlignClass = "tb-label-left";
            // Left alignment uses the same ratio table as the other builders, keyed by number
            // instead of name.
            if (labelControlRatio == 1) {
                strColLabelCSS = "col-md-3 col-sm-3 col-xs-3";
                strColControlCSS ="col-md-9 col-sm-9 col-xs-9";
            } else if (labelControlRatio == 2) {
                strColLabelCSS = "col-md-4 col-sm-4 col-xs-4";
                strColControlCSS = "col-md-8 col-sm-8 col-xs-8";
            } else if ( labelControlRatio == 3) {
                strColLabelCSS = "col-md-5 col-sm-5 col-xs-5";
                strColControlCSS = "col-md-7 col-sm-7 col-xs-7";
            } else if ( labelControlRatio == 4) {
                strColLabelCSS = "col-md-6 col-sm-6 col-xs-6";
                strColControlCSS = "col-md-6 col-sm-6 col-xs-6";
            } else if ( labelControlRatio  == 5) {
                strColLabelCSS = "col-md-9 col-sm-9 col-xs-9";
                strColControlCSS ="col-md-3 col-sm-3 col-xs-3";
            }
        }
        boolean webService = false;
        boolean DBLinking = false;
        boolean customWebService = false;
        StringBuilder customActionStringBuilder = new StringBuilder();
        JSONArray commmandDataArray = new JSONArray();
        JSONArray DBLinkingArray = new JSONArray();
                

         // Same first-Click-event scan as the slider and tile builders, keyed to this control's
         // id.
         for(int i=0; i<getM_objControlEvent().getM_arrIFormEventInfo().size(); i++){
                    if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click")){


                         if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded()){
                            if(!getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")){
                                JSONObject eventObject = new JSONObject();
                                eventObject.put("eventType", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
                                eventObject.put("command", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
                                if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("RouteJourney")){
                                    JSONObject parameters = new JSONObject();
                                         getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
                                         parameters.put("FormName", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
                                         parameters.put("DecisionField", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
                                         eventObject.put("parameters", parameters);

                                }
                                commmandDataArray.add(eventObject);
                            }
                        }

                        if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() != null && getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0) {
                            webService = true;
                       }

                                if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() != null &&
                                                getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0) {
                                    customWebService = true;
                                }

                                if (getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() != null
                                                && getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0) {
                                    JSONObject temp;

                                    for (int j = 0; j < getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size(); j++) {
                                        temp = new JSONObject();
                                        temp.put("event", "Click");
                                        temp.put("index", j);
                                        temp.put("controls", getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
                                        DBLinkingArray.add(temp);
                                    }
                                    DBLinking = true;
                                }

                                if(getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()){
                                    customActionStringBuilder.append("makeAjaxCall(").append("'").append(this.getM_strControlId()).append("','").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                                }

                                if(!"".equals(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()))
                                    customActionStringBuilder.append("if(window.").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
                                break;
                            }
                        }
        String htmlString = "";
        String toggleID = this.getM_strControlId();
                                StringBuilder sb = new StringBuilder();

                                sb.append(customActionStringBuilder.toString());

                                try {
                                        if (commmandDataArray.size() > 0) {
                                            sb.append("executeCommand(event,document.getElementById('").append(toggleID).append("'),'")
                                                            .append(java.net.URLEncoder.encode(commmandDataArray.toString(), "UTF-8")
                                                                            .replace("+", "%20").replace("%28", "(").replace("%29", ")")
                                                                            .replace("%2F", "/").replace("%3A", ":"))
                                                            .append("');");
                                        }
                                        if (webService) {
                                            sb.append("if(window.executeWebService){executeWebService(document.getElementById('").append(toggleID).append("'),event,'").append("Click").append("');}");
                                        }
                                    if (DBLinking) {
                                        sb.append("executeDBLinking(event,'").append(this.getM_strControlId()).append("','")
                                                        .append(java.net.URLEncoder.encode(DBLinkingArray.toString(), "UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":"))
                                                        .append("');");
                                    }
                                    if (customWebService) {
                                                        sb.append("executeCustomWebService(document.getElementById('").append(toggleID).append("'),event,'").append("Click").append("');");
                                    }
                                } catch (Exception e) {}
                                 // The two variants differ only in the disabled attribute on the
                                 // checkbox.
                                 if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
                                     htmlString = "<div class='form-group'>\n" +
                                               "<label class=\"inputLabelStyle "+labelAlignClass+" "+strColLabelCSS+"\">"+getM_strControlLabel()+"</label>" +
                                                 "  <div class=\""+strColControlCSS+"\">"+  
                                               "   <label class=\"switch2\">\n" +
                                               "  <input id=\"\" type=\"checkbox\" onclick=\"saveToggleData(this);"+sb.toString()+"\" datatype=\"boolean\" dataClass=\""+getM_strDataClassName()+"\" disabled >\n" +
                                               "  <span class=\"sliderbtn "+ctrlStyleClass+"\"></span>\n" +
                                               "</label>\n" +
                                               "</div></div>";
                                 }else{
                                    htmlString = "<div class='form-group'>\n" +
                                               "<label class=\"inputLabelStyle "+labelAlignClass+" "+strColLabelCSS+"\">"+getM_strControlLabel()+"</label>" +
                                               "  <div class=\""+strColControlCSS+"\">"+
                                               "   <label class=\"switch2\">\n" +
                                               "  <input id=\"\" type=\"checkbox\" onclick=\"saveToggleData(this);"+sb.toString()+"\" datatype=\"boolean\" dataClass=\""+getM_strDataClassName()+"\" >\n" +
                                               "  <span class=\"sliderbtn "+ctrlStyleClass+"\"></span>\n" +
                                               "</label>\n" +
                                               "</div></div>";
                                 }
                                 

         return htmlString;
     }

    /**
     * Same key walk as parseValue, but it returns the leaf attribute itself, used when the value
     * is a grid or list and not text. valueArray[0] ends as the full combined key, such as
     * "Cust-Docs" for ["Cust","Docs"], and getDocumentListControl relies on that.
     */
    public WorkdeskAttribute parseGridValue(WorkdeskAttribute workdeskAttribute,String[] valueArray, int length) {
        WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
        valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
        WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
        if (--length > 1) {
            attribute = parseGridValue(attribute, valueArray, length);
            return attribute;
        } else {
            return attribute;
        }
    }

    /**
     * Renders a document list control. The grid attribute is found through the workdesk model, or
     * through the session's advanced listview row, and the grid rows carrying this control's id
     * are collected. getDocData is called with the collected list, and the wrapper, header and
     * body markup are returned. Any exception is logged, and the HTML built up to that point is
     * returned.
     */
    public String getDocumentListControl(String doclistId, FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
        String docList[] = null;
        String docListCtrlHtml = "";
        try{
            IFormViewer formviewer = objIFormSession.getM_objFormViewer();
            ECustomControl doclistControl = (ECustomControl) IFormUtility.getFormField(doclistId, formviewer);
            String dataClassName = doclistControl.getM_strDataClassName();
            ResourceBundle ifgen = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
            // This split array is changed by parseGridValue, and its first element is reused below
            // as the row key prefix.
            String[] valueArray = dataClassName.toString().split("\\.");
            WorkdeskAttribute workdeskAttribute = null;
            if (objWorkdeskModel != null && doclistControl.isM_bAdvancedModal() == false) {
                workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel.getAttributeMap().get(valueArray[0]);
                if (workdeskAttribute != null) {
                    if (valueArray.length > 1) {
                        workdeskAttribute = parseGridValue(workdeskAttribute, valueArray, valueArray.length);
                    }
                }
            }
            // In advanced-modal mode the attribute comes from the session's current listview row
            // instead, replacing any workdesk lookup.
            if (doclistControl.isM_bAdvancedModal() && objIFormSession.getAdvancedListviewRowMap() != null) {
                workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
            }
            ArrayList documentList = new ArrayList();
            ArrayList attribArray = null;
            if(workdeskAttribute != null){
            attribArray = (ArrayList) workdeskAttribute.getAttribValue();
            }
            StringBuilder docListUnit = new StringBuilder();
            if (attribArray != null) {
                // Rows are read from index 1, so the first entry of the list is skipped. Each
                // row's "<prefix>-DocControlID" must exist: for data class "Cust.Docs" the key is
                // "Cust-Docs-DocControlID", because parseGridValue left that prefix in
                // valueArray[0].
                for (int i = 1; i < attribArray.size(); i++) {
                       WiAttribHashMap wiAttribMap =  (WiAttribHashMap)attribArray.get(i);
                      if(((WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-DocControlID")).getORGValue().equals(doclistControl.getControlId())){
                           DocumentObject obj = new DocumentObject();
                           documentList.add(obj);
                      }
                }
               }
            // getDocData receives the shared builder, and whatever it appends becomes the body of
            // the list below.
            this.getDocData(objFormDef,docListUnit,documentList,objWorkdeskModel,objIFormSession);
            String mandatoryOption = "2";
            String errMsg = ifgen.getString("MISSING_OR_INVALID_DOCUMENT");
            //start document list html
            docListCtrlHtml = "<div class=\"form-group col-md-12 col-sm-12 col-xs-12 doc-list-wrapper\" style=\"padding-left:0px;padding-right:0px;\">\n";
            docListCtrlHtml += "  <div class=\"col-md-12 col-sm-12 col-xs-12 doc-list-container\" style=\"padding-left:0px;padding-right:0px;\">\n" + "      <div class=\"col-md-12 col-sm-12 col-xs-12 doc-list-header\" style=\"padding-left:0px;padding-right:0px;\">\n";
            //header
            if (mandatoryOption.equals("1")) {
                docListCtrlHtml += "         <span style=\"display:inline-flex;width:100%\"><p>" + doclistControl.getM_strControlLabel() + "</p>\n"
                        + "<div style=\"width: 100%\" class=\"mandatoryLabel errorMessageHoverDiv tooltipstered\" id=\"" + doclistControl.getM_strControlId() + "_label\">"
                        + "<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=\"" + doclistControl.getM_strControlId() + "_msg\" style=\"display:none\">" + errMsg + "</div>\n"
                        + "</div></span>\n";
                docListCtrlHtml += "<div class=\"mandatoryMessageDiv mndErrorMsgDiv\" id=\"" + doclistControl.getM_strControlId() + "_msg\" style=\"display:none\">" + errMsg + "</div>\n";
            } else {
                // The header shows the doclist control's label; the mandatory variant adds hidden
                // error message divs with ids "<id>_label" and "<id>_msg".
                docListCtrlHtml += "          <p>" + doclistControl.getM_strControlLabel() + "</p>\n";
            }

            docListCtrlHtml += "</div>";

            //body

            if (mandatoryOption.equals("1")) {
                // The body div carries the control id and type="docList"; the mandatory variant
                // also adds the doc-list-mandate class.
                docListCtrlHtml += "<div id=\"" + doclistControl.getM_strControlId() + "\" type=\"docList\" class=\"col-md-12 col-sm-12 col-xs-12 doc-list-body doc-list-mandate\">";
            } else {
                docListCtrlHtml += "<div id=\"" + doclistControl.getM_strControlId() + "\" type=\"docList\" class=\"col-md-12 col-sm-12 col-xs-12 doc-list-body\">";
            }

            //document unit repeat
            docListCtrlHtml += docListUnit.toString();

            //end body
            docListCtrlHtml += "      </div>\n" + "  </div>\n" + "</div>";

            //end of document list html
        }
        catch (Exception ex) {
                ApplicationLogger.writeErrorLog(null, "InterfaceViewer","Exception in getdoclistrowhtml.." + ex.getMessage(), ex);
        }
        return docListCtrlHtml;
    }

    /**
     * Linear scan, true on the first entry whose document type matches after trimming and ignoring
     * case. Every entry's type must be non-null, and an empty list gives false.
     */
    public boolean isDocTypeAttached(ArrayList docuObject, String docType){

        for(int i=0;i<docuObject.size();i++){
            DocumentObject tmpObj = (DocumentObject)docuObject.get(i);
           
            if(tmpObj.getDocType().trim().equalsIgnoreCase(docType.trim())){
                return true;
            }
        }
        return false;
    }

    /**
     * Picks an icon path by the text after the last dot, matched case-sensitively, so
     * "report.final.pdf" gives the pdf icon while "SCAN.PDF" or a name with no dot falls to the
     * default.
     */
    public String getIcon(String type){
        type = type.substring(type.lastIndexOf(".")+1);
        switch(type){
            case "pdf" : return "resources/images/Icons/Group 7.png";
            case "png" : return "resources/images/Icons/Group 5.png";
            case "jpg" :
            case "jpeg" : return "resources/images/Icons/Group 6.png";
            case "doc" :
            case "docx" : return "resources/images/Icons/Group 7 Copy 2.png";
            case "xlsx" :
            case "xls" : return "resources/images/Icons/Group 8.png";
            case "ppt" :
            case "pptx" : return "resources/images/Icons/Group 9.png";
            default : return "resources/images/Icons/Group 7 Copy 3.png";
        }
    }

    /**
     * Names longer than 20 characters are cut to 20 plus "...". "Customer_Agreement_Final.pdf"
     * becomes "Customer_Agreement_F..."; null and short names are returned unchanged.
     */
    public String getTrimmedDocName(String docName){
        if(docName != null && docName.length() > 20){
            docName = docName.substring(0,20) + "...";
        }
        return docName;
    }

    public void getDocData(FormDef objFormDef,StringBuilder docListUnit,ArrayList docuObject,WorkdeskModel objWorkdeskModel,IFormSession objIFormSession){
         String docList[] = null;
       
        String availableOption = "1";//Mode
    }

    /**
     * Renders one unit per document type name in docList: a header with the name, attach buttons
     * that depend on availableOption, and a body listing every document of that type. Mode "R"
     * gives the read-only variant. File input ids are "file_<controlId>_<n>" and body data-ids
     * "file_<n>", with n counted from 1.
     */
    public String getDoclistHtml(String[] docList,FormDef objFormDef,ArrayList docuObject,WorkdeskModel objWorkdeskModel,String availableOption,IFormSession objIFormSession){

        String html = "";
        ResourceBundle lbls = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
        for(int docType = 0 ;docType < docList.length; docType++){
            String tempListUnit = "";
            // In read mode "R" the attach controls are rendered hidden and with pointer-events
            // off, so they cannot be used.
            if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
                 tempListUnit = "<div class=\"col-md-12 col-sm-12 col-xs-12 doc-list-unit\">"
                                        +"<div class=\"col-md-12 col-sm-12 col-xs-12 doc-unit-header\">"
                                            +"<div class=\"col-md-8 col-sm-8 col-xs-9 doc-unit-heading\">" + 
                                                    "<p class=\"identifer\" id=\"" + docList[docType] + "\">"+docList[docType]+" </p>"
                                            +"</div>";

                    //Attachment buttons in read-only mode
                    if (availableOption.equalsIgnoreCase("1")) {
                       
                        tempListUnit += "<div class=\"col-md-2 col-sm-2 col-xs-1 doc-unit-attach\">" +
                                        "<div class=\"unit-attach-wrapper\">" +
                                            "<span class=\"unit-attach-wrapper-span\">" +
                                               "<div class=\"unit-attach-selected\" style=\"display:none;pointer-events: none;\" onclick=\"triggerLabelClick(event)\">" +
                                                 "<label class=\"uploadDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label> "
                                                + "<label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\"  style=\"pointer-events:none;\">"+lbls.getString("UPLOAD")+"</label>"
                                                + "<input type=\"file\" id=\"file_" +this.getM_strControlId()+"_"+ (docType+1)+ "\" class=\"unit-attach-file\" onchange=\"pickDocumentListFiles(event)\">" +
                                              "</div>" +
                                            "</span>" +
                                      "</div>" +
                                      "<div class=\"unit-attach-dropdown\">" +
                                        "<div class=\"unit-attach-option\" data-option=\"Browse\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>" +
                                        "</div>" +
                                        "<div class=\"unit-attach-option\" data-option=\"Camera\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>" +
                                        "</div>" +
                                      "</div>" +
                                    "</div>" +
                                    "<div class=\"col-md-2 col-sm-2 col-xs-1 doc-unit-attach\">" +
                                        "<div class=\"unit-attach-wrapper\">" +
                                            "<span class=\"unit-attach-wrapper-span\">" +
                                               "<div class=\"unit-attach-selected\" style=\"display:none;pointer-events: none;\" onclick=\"openCameraDiv(event);onGetUserMediaButtonClick()\">" +
                                                 "<label class=\"cameraDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label> "
                                                + "<label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\" style=\"pointer-events:none;\">"+lbls.getString("CAMERA")+"</label>" +
                                             "</div>" +
                                        "</span>" +
                                      "</div>" +
                                      "<div class=\"unit-attach-dropdown\">" +
                                        "<div class=\"unit-attach-option\" data-option=\"Browse\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>" +
                                        "</div>" +
                                        "<div class=\"unit-attach-option\" data-option=\"Camera\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>\n" +
                                       "</div>" +
                                    "</div>" +
                                  "</div>";
                    } else {
                        if (availableOption.equalsIgnoreCase("2")) {
                            tempListUnit += "<div class=\"col-md-2 col-sm-2 col-xs-1 doc-unit-attach\">"
                                    +"<div class=\"unit-attach-wrapper\">"
                                            + "<span class=\"unit-attach-wrapper-span\">"
                                               + "<div class=\"unit-attach-selected\" style=\"display:none;pointer-events: none;\" onclick=\"triggerLabelClick(event)\">" +
                                                 "<label class=\"uploadDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label>" +
                                                 " <label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\"  style=\"pointer-events:none;\">"+lbls.getString("UPLOAD")+"</label>"+
                                                 "<input type=\"file\" id=\"file_" +this.getM_strControlId()+"_"+ (docType+1)+ "\" class=\"unit-attach-file\" onchange=\"pickDocumentListFiles(event)\">" + 
                                             "</div>" +
                                            "</span>" +
                                        "</div>" +
                                        "<div class=\"unit-attach-dropdown\">" +
                                            "<div class=\"unit-attach-option\" data-option=\"Browse\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                                 "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>" +
                                            "</div>" +
                                            "<div class=\"unit-attach-option\" data-option=\"Camera\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                                "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>" +
                                            "</div>" +
                                        "</div>" +
                                   "</div>";
                        } else if (availableOption.equalsIgnoreCase("3")) {
                            tempListUnit += "<div class=\"col-md-2 col-sm-2 col-xs-1 doc-unit-attach\">" +
                                              "<div class=\"unit-attach-wrapper\">" +
                                            "<span class=\"unit-attach-wrapper-span\">" +
                                               "<div class=\"unit-attach-selected\" style=\"display:none;pointer-events: none;\" onclick=\"openCameraDiv(event);onGetUserMediaButtonClick()\">" +
                                                 "<label class=\"cameraDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label> "
                                                + "<label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\" style=\"pointer-events:none;\">"+lbls.getString("CAMERA")+"</label>" +
                                              "</div>" +
                                            "</span>" +
                                      "</div>" +
                                      "<div class=\"unit-attach-dropdown\">" +
                                            "div class=\"unit-attach-option\" data-option=\"Browse\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                                "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>" +
                                            "</div>" +
                                            "<div class=\"unit-attach-option\" data-option=\"Camera\" style=\"pointer-events: none;\" onclick=\"attachmentOptionToggle(event)\">" +
                                                "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>" +
                                            "</div>" +
                                        "</div>" +
                                     "</div>"; 
                        }
                    }                
                    tempListUnit += "</div>"
                                         + "<div class=\"col-md-12 col-sm-12 col-xs-12 doc-unit-body\" data-id=\"file_"+(docType+1)+"\">";
            } else {
                tempListUnit = "<div class=\"col-md-12 col-sm-12 col-xs-12 doc-list-unit\">"
                                        +"<div class=\"col-md-12 col-sm-12 col-xs-12 doc-unit-header\">"
                                            +"<div class=\"col-md-8 col-sm-8 col-xs-9 doc-unit-heading\">" + 
                                                    "<p class=\"identifer\" id=\"" + docList[docType] + "\">"+docList[docType]+" </p>"
                                            +"</div>";

                    //Attachment buttons in editable mode
                    if (availableOption.equalsIgnoreCase("1")) {                        
                        tempListUnit += "<div class=\"col-md-2 col-sm-2 col-xs-1 doc-unit-attach\">" +
                                        "<div class=\"unit-attach-wrapper\">" +
                                            "<span class=\"unit-attach-wrapper-span\">" +
                                               "<div class=\"unit-attach-selected\" onclick=\"triggerLabelClick(event)\">" +
                                                 "<label class=\"uploadDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label> "
                                                + "<label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\">"+lbls.getString("UPLOAD")+"</label>"
                                                + "<input type=\"file\" id=\"file_" +this.getM_strControlId()+"_"+ (docType+1)+ "\" class=\"unit-attach-file\" onchange=\"pickDocumentListFiles(event)\">" +
                                              "</div>" +
                                                "<div class=\"unit-attach-drop\" onclick=\"attachmentDropdownToggle(event)\"><i class=\"fa fa-angle-down\"></i></div>" +
                                            "</span>" +
                                      "</div>" +
                                      "<div class=\"unit-attach-dropdown\">" +
                                        "<div class=\"unit-attach-option\" data-option=\"Browse\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>" +
                                        "</div>" +
                                        "<div class=\"unit-attach-option\" data-option=\"Camera\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>" +
                                        "</div>" +
                                      "</div>" +
                                    "</div>" +
                                    "<div class=\"col-md-2 col-sm-2 col-xs-1 doc-unit-attach\">" +
                                        "<div class=\"unit-attach-wrapper\">" +
                                            "<span class=\"unit-attach-wrapper-span\">" +
                                               "<div class=\"unit-attach-selected\" onclick=\"openCameraDiv(event);onGetUserMediaButtonClick()\">" +
                                                 "<label class=\"cameraDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label> "
                                                + "<label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\" style=\"pointer-events:none;\">"+lbls.getString("CAMERA")+"</label>" +
                                              "</div>" +
                                            "<div class=\"unit-attach-drop\" onclick=\"attachmentDropdownToggle(event)\"><i class=\"fa fa-angle-down\"></i></div>" +
                                            "</span>" +
                                        "</div>" +
                                      "<div class=\"unit-attach-dropdown\">" +
                                        "<div class=\"unit-attach-option\" data-option=\"Browse\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>" +
                                        "</div>" +
                                        "<div class=\"unit-attach-option\" data-option=\"Camera\" onclick=\"attachmentOptionToggle(event)\">" +
                                           "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>" +
                                       "</div>" +
                                  "</div></div>";
                    } else {
                        if (availableOption.equalsIgnoreCase("2")) {
                            tempListUnit += "<div class=\"col-md-4 col-sm-4 col-xs-2 doc-unit-attach\">"
                                    +"<div class=\"unit-attach-wrapper\">"
                                            + "<span class=\"unit-attach-wrapper-span\">"
                                               + "<div class=\"unit-attach-selected\" onclick=\"triggerLabelClick(event)\">" +
                                                 "<label class=\"uploadDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label>" +
                                                 " <label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\">"+lbls.getString("UPLOAD")+"</label>"+
                                                 "<input type=\"file\" id=\"file_" +this.getM_strControlId()+"_"+ (docType+1)+ "\" class=\"unit-attach-file\" onchange=\"pickDocumentListFiles(event)\">" + 
                                             "</div>" +
                                            "<div class=\"unit-attach-drop\" onclick=\"attachmentDropdownToggle(event)\"><i class=\"fa fa-angle-down\"></i></div>" +
                                            "</span>" +
                                        "</div>" +
                                        "<div class=\"unit-attach-dropdown\">" +
                                            "<div class=\"unit-attach-option\" data-option=\"Browse\" onclick=\"attachmentOptionToggle(event)\">" +
                                                 "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>/div>" +
                                            "<div class=\"unit-attach-option\" data-option=\"Camera\" onclick=\"attachmentOptionToggle(event)\">" +
                                                "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>" +
                                            "</div>" +
                                        "</div>" +
                                   "</div>";
                        } else if (availableOption.equalsIgnoreCase("3")) {
                            tempListUnit += "<div class=\"col-md-4 col-sm-4 col-xs-2 doc-unit-attach\">" +
                                              "<div class=\"unit-attach-wrapper\">" +
                                            "<span class=\"unit-attach-wrapper-span\">" +
                                               "<div class=\"unit-attach-selected\" onclick=\"openCameraDiv(event);onGetUserMediaButtonClick()\">" +
                                                 "<label class=\"cameraDocList visible-xs-inline-block visible-sm-inline-block visible-md-inline-block visible-lg-inline-block visible-xl-inline-block\"></label> "
                                                + "<label for=\"\" class=\"selectedFile hidden-xs visible-sm-inline visible-md-inline visible-lg-inline visible-xl-inline\" style=\"pointer-events:none;\">"+lbls.getString("CAMERA")+"</label>" +
                                              "</div>" +
                                            "<div class=\"unit-attach-drop\" onclick=\"attachmentDropdownToggle(event)\"><i class=\"fa fa-angle-down\"></i></div>" +
                                            "</span>" +
                                      "</div>" +
                                      "<div class=\"unit-attach-dropdown\">" +
                                            "<div class=\"unit-attach-option\" data-option=\"Browse\" onclick=\"attachmentOptionToggle(event)\">" +
                                                "<img src=\"resources/images/Icons/FileManager.png\"> <p>Browse</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></span></i>" +
                                            "</div>" +
                                            "<div class=\"unit-attach-option\" data-option=\"Camera\" onclick=\"attachmentOptionToggle(event)\">" +
                                                "<img src=\"resources/images/Icons/Camera.png\"> <p>Camera</p> <span class=\"hollow-star\"><i class=\"fa fa-star\"></i></span> <span class=\"solid-star\"><i class=\"fa fa-star\"></i></span>" +
                                            "</div>" +
                                        "</div>" +
                                     "</div>"; 
                        }
                    }                
                                        tempListUnit += "</div>"
                                                     + "<div class=\"col-md-12 col-sm-12 col-xs-12 doc-unit-body\" data-id=\"file_"+(docType+1)+"\">";
               }

            //add document data of same doc type
            if(this.isDocTypeAttached(docuObject, docList[docType]))
            {
                boolean nodivattached = false;
               
                for(int idoc=0;idoc < docuObject.size();idoc++){
                    if(!nodivattached){
                        nodivattached = true;
                    
                    }
                     DocumentObject docObj = (DocumentObject)docuObject.get(idoc);
                     if(docObj.getDocType() != null && docObj.getDocType().trim().equalsIgnoreCase(docList[docType].trim())){
                         // docSize is a byte count in text form. It is divided by 1024 and cut at
                         // the decimal point, which truncates: "5300" gives 5.17578125, shown as
                         // "5".
                         String sizeofDoc = String.valueOf(Double.parseDouble(docObj.getDocSize())/1024);
                         sizeofDoc = sizeofDoc.substring(0,sizeofDoc.indexOf("."));
                         if (objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R")) {
                             tempListUnit += "<div class=\"col-md-8 col-sm-8 col-xs-8 doc-detail-wrapper\">\n" +
                                             "           <div class=\"col-md-12 col-sm-12 col-xs-12  doc-unit-detail\">\n"+
                                             "<div class=\"col-md-6 col-sm-8 col-xs-12 \" style=\"padding: 3px;border: 1px solid #EBEBEB;border-radius: 1px;background-color: #F9F9F9;margin-bottom:5px;\">\n";
    
                                // With an application name, or on iOS or Android mobile mode, a
                                // click goes to docUnitName; otherwise it opens the document
                                // viewer. In read mode the name is rendered with pointer events
                                // off.
                                if ((objIFormSession.getM_strApplicationName() != null && !objIFormSession.getM_strApplicationName().isEmpty()) || (objFormDef.getM_strMobileMode().equalsIgnoreCase("ios")) || (objFormDef.getM_strMobileMode().equalsIgnoreCase("android"))) {
                                    
                                    tempListUnit+= "             <div class=\"col-md-10 col-sm-10 col-xs-10 doc-unit-name\" data-docid=\""+docObj.getDocIndex()+"\" onclick=\"docUnitName(event)\" style=\"pointer-events:none\">\n";
                                } else {
                                    
                                    tempListUnit+= "             <div class=\"col-md-10 col-sm-10 col-xs-10 doc-unit-name\" data-docid=\""+docObj.getDocIndex()+"\" onclick=\"openDocInViewer(event)\" style=\"pointer-events:none\">\n";
                                }
                                    // Document names and comments are escaped before output; the
                                    // title keeps the full name while the visible text is cut by
                                    // getTrimmedDocName.
                                    tempListUnit += "               <img src=\""+getIcon(docObj.getDocName())+"\"> <p style=\"cursor:pointer\" title=\""+escapeHtmlAttribute(docObj.getDocName()) +"\">"+escapeHtmlAttribute(getTrimmedDocName(docObj.getDocName()))+"</p>\n" +
                                                   "             </div>\n" +
                                                   "             <div class=\"col-md-1 col-sm-1 col-xs-1 doc-unit-size\">\n" +
                                                   "               <p>"+sizeofDoc+"&nbsp;&nbsp;(KB)</p>\n" +
                                                   "             </div>\n" +
                                                   "             <div class=\"col-md-1 col-sm-1 col-xs-1 doc-unit-delete\" style=\"display:none;\">\n" +
                                                   "               <i class=\"fa fa-trash delete-item\" onclick=\"deleteItem(event,this)\" style=\"pointer-events:none;\"></i>\n" +
                                                   "             </div>\n" +
                                                   "             </div>\n" +
                                                   "<div class=\"col-md-5 col-sm-4 col-xs-12 doc-unit-comments\">\n"+
                                                   " <textarea disabled class=\"form-control1 control-class disabledBGColor\" style=\"resize:none;margin-bottom:0px;border-color:#ccc;width:100%;padding:5px;\" maxlength=\"4000\" onmouseover=\"this.title=this.value\" rows=\"2\" onchange=\"updateDocComment(this)\"  placeholder=\"" +lbls.getString("DOC_COMMENT")+ "....\" disabled>"+escapeHtmlAttribute(docObj.getDocComment()) +"</textarea>\n"+
                                                   "           </div>\n"+
                                                   "           </div>\n"+
                                                   "          </div>";
                         }else{
                                // The editable variant adds a clickable delete icon, a second size
                                // line and an enabled comment box whose changes go to
                                // updateDocComment.
                                tempListUnit += "<div class=\"col-md-12 col-sm-12 col-xs-12 doc-detail-wrapper\">\n" +
                                               "           <div class=\"col-md-12 col-sm-12 col-xs-12  doc-unit-detail\">\n"+
                                               "<div class=\"col-md-6 col-sm-8 col-xs-12 \" style=\"padding: 3px;border: 1px solid #EBEBEB;border-radius: 1px;background-color: #F9F9F9;margin-bottom:5px;\">\n";
                                if ((objIFormSession.getM_strApplicationName() != null && !objIFormSession.getM_strApplicationName().isEmpty()) || (objFormDef.getM_strMobileMode().equalsIgnoreCase("ios")) || (objFormDef.getM_strMobileMode().equalsIgnoreCase("android"))) {
                                    tempListUnit+= "             <div class=\"col-md-10 col-sm-10 col-xs-10 doc-unit-name\" data-docid=\""+docObj.getDocIndex()+"\" onclick=\"docUnitName(event)\">\n";
                                } else {
                                    tempListUnit+= "             <div class=\"col-md-10 col-sm-10 col-xs-10 doc-unit-name\" data-docid=\""+docObj.getDocIndex()+"\" onclick=\"openDocInViewer(event)\">\n";
                                }
                                tempListUnit += "               <img src=\""+getIcon(docObj.getDocName())+"\"> <p style=\"cursor:pointer\" title=\""+escapeHtmlAttribute(docObj.getDocName()) +"\">"+escapeHtmlAttribute(getTrimmedDocName(docObj.getDocName()))+"</p>\n"+
                                                "   <p class='add-doc-size' >"+sizeofDoc+"&nbsp;&nbsp;(KB)</p>"+
                                                "             </div>\n" +
                                                "             <div class=\"col-md-1 col-sm-1 col-xs-1 doc-unit-size\">\n" +
                                                "               <p>"+sizeofDoc+"&nbsp;&nbsp;(KB)</p>\n" +
                                                "             </div>\n" +
                                                "             <div class=\"col-md-1 col-sm-1 col-xs-1 doc-unit-delete\" >\n"+
                                                "<span onclick=\"deleteItem(event,this)\" style=\"cursor:pointer;\">"+
                                                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                                                "<svg width=\"14px\" height=\"14px\" style=\"vertical-align: -webkit-baseline-middle;\" viewBox=\"0 0 14 14\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"+
                                                    "<title>Combined Shape</title>"+
                                                    "<g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\">"+
                                                        "<path d=\"M13.5,2 C13.7761424,2 14,2.22385763 14,2.5 C14,2.77614237 13.7761424,3 13.5,3 L13.5,3 L12,3 L12,13 C12,13.6 11.6,14 11,14 L11,14 L3,14 C2.4,14 2,13.6 2,13 L2,13 L2,3 L0.5,3 C0.223857625,3 3.38176876e-17,2.77614237 0,2.5 C-3.38176876e-17,2.22385763 0.223857625,2 0.5,2 L0.5,2 Z M11,3 L3,3 L3,13 L11,13 L11,3 Z M5.5,5 C5.77614237,5 6,5.22385763 6,5.5 L6,10.5 C6,10.7761424 5.77614237,11 5.5,11 C5.22385763,11 5,10.7761424 5,10.5 L5,5.5 C5,5.22385763 5.22385763,5 5.5,5 Z M8.5,5 C8.77614237,5 9,5.22385763 9,5.5 L9,10.5 C9,10.7761424 8.77614237,11 8.5,11 C8.22385763,11 8,10.7761424 8,10.5 L8,5.5 C8,5.22385763 8.22385763,5 8.5,5 Z M9.5,0 C9.77614237,-5.07265313e-17 10,0.223857625 10,0.5 C10,0.776142375 9.77614237,1 9.5,1 L4.5,1 C4.22385763,1 4,0.776142375 4,0.5 C4,0.223857625 4.22385763,5.07265313e-17 4.5,0 L9.5,0 Z\" id=\"Combined-Shape\" fill=\"#000000\" fill-rule=\"nonzero\"></path>"+
                                                    "</g>"+
                                                "</svg>"+
                                                "</span>";
                                tempListUnit += "             </div>\n"+
                                                "           </div>\n"+
                                               "<div class=\"col-md-5 col-sm-4 col-xs-12 doc-unit-comments\">\n"+
                                               " <textarea class=\"form-control1 control-class\" style=\"resize:none;margin-bottom:0px;border-color:#ccc;width:100%;padding:5px;\" maxlength=\"4000\" onmouseover=\"this.title=this.value\" rows=\"2\" onchange=\"updateDocComment(this)\"  placeholder=\"" +lbls.getString("DOC_COMMENT") + "....\">"+escapeHtmlAttribute(docObj.getDocComment()) +"</textarea>\n"+
                                               "           </div>\n"+
                                               "           </div>\n"+
                                               "          </div>";

                       }
                     }
                  }
            }
           
             //end document unit
            tempListUnit += "</div></div>";
          html += tempListUnit;
        }
        
        return html;
    }


   public static String getPropetyValue(String propertyName){

     String proprtyValue="" ;

        return proprtyValue;
    }
   
   /**
    * Reads the JSON form of the definition: the common fields come from EControl, then the control
    * name, the custom id from "style" (defaulting to "" only when a style object exists) and the
    * events. Unlike the XML path, `map` is not filled here.
    */
   @Override
    public void parseControlElement(JSONObject frameObject) {
        super.parseControlElement(frameObject);

                if (frameObject.get("controlName") != null) {
                    this.setControlName(String.valueOf(frameObject.get("controlName")));
                }
                
                if (frameObject.get("style") != null) {
                        // "style" and "event" must be JSON objects when present, or their casts
                        // throw ClassCastException.
                        JSONObject frameStyle = (JSONObject) frameObject.get("style");
                            if (frameStyle.get("CustomId") != null) {
                                    this.getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
                            } else {
                                    this.getM_objControlStyle().setM_strCustomControlId("");
                            }
                }
                
                if(frameObject.get("event") != null){
                    JSONObject eventJson = (JSONObject) frameObject.get("event");
                    this.parseEventJson(eventJson,this);                                
                }
    }

}
