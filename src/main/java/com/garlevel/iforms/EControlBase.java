/*
 * Holds the shared state of a form control (identity, type, labels, data class mapping, style,
 * options, events, group and tile placement flags) and converts its event configuration between
 * JSON, XML and IFormEventInfo objects. populateEvents decides from the control type which event
 * types apply; parseEventJson and parseEventXML read only those types from their input, fill
 * command parameters through the matching populateCommandParameters overload, and append the
 * results to the event list held by m_objControlEvent. appendEventXML walks that same list to
 * write an Events element, and appendCommandParameterXML writes each command's parameters back as
 * attributes. populateSection and saveSection move work item attributes between a server response,
 * the WorkdeskModel attribute map and a set-attributes call, with updateAOC and setAttributeFlag
 * updating the attributes after a save. parseJsonForTable and parseValue walk nested structures
 * along a path of names.
 */
package com.garlevel.iforms;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.api.IFormTransactions;
import com.garlevel.iforms.base.IFormCommandParameterInfo;
import com.garlevel.iforms.base.IFormDBLinkingInfo;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.Picklist;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.webservice.CustomWebServiceMapping;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.iforms.xmlapi.IFormXmlResponse;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.xom.parser.XOMadapter;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The class is Serializable and none of its fields is transient, so serializing a control also
 * serializes its style, options, event, picklist and designer objects; each of those that is
 * non-null must itself be serializable at that point, or serialization fails with
 * NotSerializableException.
 */
public class EControlBase implements Serializable,IFormXMLTags {

    private String m_strControlId = "";
    private String m_strControlType = "";
    private String m_strControlTypeLabel = "";
    private String m_strTitle = "";
    private String m_strDataClassName = "";
    private String m_strDataClassTitle = "";
    private String m_strControlLabel = "";
    /**
     * Starts as "1" rather than empty, so a control that is never given a data type reports that
     * value.
     */
    private String m_strDataType = "1";
    /**
     * These rendering flags each start false and change only through their setters; nothing in
     * this class reads them.
     */
    private boolean isPropRendered = false;
    private boolean isTabPropRendered = false;
    private boolean isTabFramePropRendered = false;
    /**
     * The style, options and event holders are created with the control, so their getters return a
     * usable object on a new instance. parseEventJson, parseEventXML and appendEventXML all work
     * on the event list inside m_objControlEvent, so replacing it through setM_objControlEvent
     * changes what they read and write.
     */
    private EControlStyle m_objControlStyle = new EControlStyle();
    private EControlOptions m_objControlOptions = new EControlOptions();
    private EControlEvent m_objControlEvent = new EControlEvent();
    /**
     * Stays null until setM_objPicklist is called.
     */
    private Picklist m_objPicklist;
    private IFormDesigner m_objDesigner = null;
    private boolean isHeaderSection = false;
    private boolean isRendered = false;
    /**
     * The group and tile group ids start empty, and the first/last flags beside each start false;
     * they are plain values kept for callers, and no method here reads them.
     */
    private String m_strGroupId = "";
    private boolean bGroupFirstCtrl = false;
    private boolean bGroupLastCtrl = false;
    private String m_strTileGroupId = "";
    private boolean bTileGroupFirstCtrl = false;
    private boolean bTileGroupLastCtrl = false;
    /**
     * Held as the text "false" rather than as a boolean.
     */
    private String m_strIdentifier = "false";
    private String m_strCustomControlType="";

    public String getM_strCustomControlType() {
        return m_strCustomControlType;
    }

    public void setM_strCustomControlType(String m_strCustomControlType) {
        this.m_strCustomControlType = m_strCustomControlType;
    }
    public IFormDesigner getM_objDesigner() {
        return m_objDesigner;
    }

    public void setM_objDesigner(IFormDesigner m_objDesigner) {
        this.m_objDesigner = m_objDesigner;
    }
    public String getM_strControlId() {
        return m_strControlId;
    }

    public void setM_strControlId(String m_strControlId) {
        this.m_strControlId = m_strControlId;
    }

    public String getM_strControlLabel() {
        return m_strControlLabel;
    }

    public void setM_strControlLabel(String m_strControlLabel) {
        this.m_strControlLabel = m_strControlLabel;
    }

    public EControlStyle getM_objControlStyle() {
        return m_objControlStyle;
    }

    public void setM_objControlStyle(EControlStyle m_objControlStyle) {
        this.m_objControlStyle = m_objControlStyle;
    }

    public String getM_strControlType() {
        return m_strControlType;
    }

    public void setM_strControlType(String m_strControlType) {
        this.m_strControlType = m_strControlType;
    }

    /**
     * Before returning, replaces the placeholder "--Select--" (matched in any case) with an empty
     * string in the field itself. After one call the placeholder is gone for good, and later reads
     * see "", so callers can test for an empty name instead of the placeholder.
     */
    public String getM_strDataClassName() {
        if ("--Select--".equalsIgnoreCase(m_strDataClassName)) {
            m_strDataClassName = "";
        }
        return m_strDataClassName;
    }

    /**
     * Finds the node addressed by a path of names in a JSON tree whose nodes carry "name" and, for
     * inner nodes, "children". It sets "mappeddatafield" on the leaf to the m_strDataClassName
     * argument, which is the parameter and not the field of the same name. valueArray holds the
     * path, length counts the levels still to descend, and objJsonArray is changed in place. Any
     * failure, such as a node without "name" or a missing "children" entry, is logged and stops
     * the walk without rethrowing, leaving the changes made so far.
     */
    public void parseJsonForTable(JSONArray objJsonArray, String[] valueArray, int length, String m_strDataClassName) {
        try {
            JSONObject jsonObject;
            JSONParser parser = new JSONParser();
            for (int jsnobj = 0; jsnobj < objJsonArray.size(); jsnobj++) {
                // Each entry is parsed again from its JSON text, so jsonObject is a new object
                // rather than the one held in the array. That is why every change below is written
                // back by removing the old entry and inserting this copy.
                jsonObject = (JSONObject) parser.parse(objJsonArray.get(jsnobj).toString());
                // The level to match is counted from the end of the path. With a path of three
                // names and length 3 the index is 0, at length 2 it is 1, and at length 1 it is 2,
                // the last name.
                if (jsonObject.get("name").equals(valueArray[valueArray.length - length])) {
                    if (length > 1) {
                        JSONArray childArray = (JSONArray) parser.parse(jsonObject.get("children").toString());
                        parseJsonForTable(childArray, valueArray, length - 1, m_strDataClassName);
                        // The rewritten branch is removed from its position and appended at the
                        // end of the array, so after a match at an inner level the order of the
                        // siblings changes.
                        jsonObject.remove("children");
                        jsonObject.put("children", childArray);
                        objJsonArray.remove(jsnobj);
                        objJsonArray.add(jsonObject);
                    } else {
                        // At the last level the copy receives the mapping and goes back in at the
                        // same index, so the order of leaf entries is preserved.
                        jsonObject.put("mappeddatafield", m_strDataClassName);
                        objJsonArray.remove(jsnobj);
                        objJsonArray.add(jsnobj, jsonObject);
                    }
                }

            }
        } catch (Exception e) {
            // Errors are only logged under the "InterfaceViewer" tag; the caller gets no signal
            // that the mapping was not applied.
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method EControlBase:parseJsonForTable..." + e.getMessage(), e);
        }

    }

    public void setM_strDataClassName(String m_strDataClassName) {
        this.m_strDataClassName = m_strDataClassName;
    }

    public EControlOptions getM_objControlOptions() {
        return m_objControlOptions;
    }

    public void setM_objControlOptions(EControlOptions m_objControlOptions) {
        this.m_objControlOptions = m_objControlOptions;
    }

    public String getM_strDataType() {
        return m_strDataType;
    }

    public void setM_strDataType(String m_strDataType) {
        this.m_strDataType = m_strDataType;
    }

    public String getM_strControlTypeLabel() {
        return m_strControlTypeLabel;
    }

    public void setM_strControlTypeLabel(String m_strControlTypeLabel) {
        this.m_strControlTypeLabel = m_strControlTypeLabel;
    }

    public EControlEvent getM_objControlEvent() {
        return m_objControlEvent;
    }

    public void setM_objControlEvent(EControlEvent m_objControlEvent) {
        this.m_objControlEvent = m_objControlEvent;
    }

    public Picklist getM_objPicklist() {
        return m_objPicklist;
    }

    public void setM_objPicklist(Picklist m_objPicklist) {
        this.m_objPicklist = m_objPicklist;
    }

    public boolean isIsPropRendered() {
        return isPropRendered;
    }

    public void setIsPropRendered(boolean isPropRendered) {
        this.isPropRendered = isPropRendered;
    }

    public boolean isIsTabPropRendered() {
        return isTabPropRendered;
    }

    public void setIsTabPropRendered(boolean isTabPropRendered) {
        this.isTabPropRendered = isTabPropRendered;
    }

    public boolean isIsTabFramePropRendered() {
        return isTabFramePropRendered;
    }

    public void setIsTabFramePropRendered(boolean isTabFramePropRendered) {
        this.isTabFramePropRendered = isTabFramePropRendered;
    }

    public String getM_strDataClassTitle() {
        return m_strDataClassTitle;
    }

    public void setM_strDataClassTitle(String m_strDataClassTitle) {
        this.m_strDataClassTitle = m_strDataClassTitle;
    }

    public boolean isIsHeaderSection() {
        return isHeaderSection;
    }

    public void setIsHeaderSection(boolean isHeaderSection) {
        this.isHeaderSection = isHeaderSection;
    }

    public boolean isIsRendered() {
        return isRendered;
    }

    public void setIsRendered(boolean isRendered) {
        this.isRendered = isRendered;
    }

    /**
     * Builds a fresh list of the event kinds a control of this type can carry, each with the same
     * text as event type and event name; the control type is matched case-insensitively. Types not
     * named below get an empty list, which makes parseEventJson and parseEventXML ignore all
     * events for them. The order of the entries sets the order in which those readers add events
     * to m_objControlEvent, and so the order in which appendEventXML writes them.
     */
    public ArrayList<IFormEventInfo> populateEvents(EControl pControl) {
        ArrayList<IFormEventInfo> events = new ArrayList<IFormEventInfo>();
        // Buttons get Click and then Load. This check stands apart from the if/else chain further
        // down.
        if (getM_strControlType().equalsIgnoreCase("button")) {
            IFormEventInfo info = new IFormEventInfo();
            info.setM_strEventType("Click");
            info.setM_strEventName("Click");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("Load");
            info.setM_strEventName("Load");
            events.add(info);
        }
        // Both "CustomControl" and "Slider" types require pControl to be an ECustomControl;
        // otherwise the cast throws ClassCastException. The event then depends on the custom
        // control's own name rather than on the control type: a control named Slider gets Change,
        // one named Tile gets Click, and any other name adds nothing.
        if (getM_strControlType().equalsIgnoreCase("CustomControl") || getM_strControlType().equalsIgnoreCase("Slider")) {
            ECustomControl control = (ECustomControl) pControl;
            if (control.getControlName().equalsIgnoreCase("Slider")) {
                IFormEventInfo info = new IFormEventInfo();
                info.setM_strEventType("Change");
                info.setM_strEventName("Change");
                events.add(info);
            }
            else if(control.getControlName().equalsIgnoreCase("Tile")){
                IFormEventInfo info = new IFormEventInfo();
                info.setM_strEventType("Click");
                info.setM_strEventName("Click");
                events.add(info);
            }
        }
        // Images get only a Click event.
        if (getM_strControlType().equalsIgnoreCase("image")) {
            IFormEventInfo info = new IFormEventInfo();
            info.setM_strEventType("Click");
            info.setM_strEventName("Click");
            events.add(info);
        }
        // From here a single if/else chain runs, so a type matches at most one of the following
        // branches. Checkbox, radio and toggle controls share one Click event.
        if (getM_strControlType().equalsIgnoreCase("checkbox")
                || getM_strControlType().equalsIgnoreCase("radio") || getM_strControlType().equalsIgnoreCase("toggle")) {
            IFormEventInfo info = new IFormEventInfo();
            info.setM_strEventType("Click");
            info.setM_strEventName("Click");
            events.add(info);
        } else if (getM_strControlType().equalsIgnoreCase("combo")
                || getM_strControlType().equalsIgnoreCase("listbox")) {
            // Combo and listbox controls carry Change and GotFocus, in that order.
            IFormEventInfo info = new IFormEventInfo();
            info.setM_strEventType("Change");
            info.setM_strEventName("Change");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("GotFocus");
            info.setM_strEventName("GotFocus");
            events.add(info);
        } else if (getM_strControlType().equalsIgnoreCase("textbox") || getM_strControlType().equalsIgnoreCase("textarea")) {
            IFormEventInfo info = new IFormEventInfo();
            info.setM_strEventType("KeyDown");
            info.setM_strEventName("KeyDown");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("GotFocus");
            info.setM_strEventName("GotFocus");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("LostFocus");
            info.setM_strEventName("LostFocus");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("Change");
            info.setM_strEventName("Change");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF1");
            info.setM_strEventName("KeyPressF1");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF2");
            info.setM_strEventName("KeyPressF2");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF3");
            info.setM_strEventName("KeyPressF3");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF4");
            info.setM_strEventName("KeyPressF4");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF5");
            info.setM_strEventName("KeyPressF5");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF6");
            info.setM_strEventName("KeyPressF6");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF7");
            info.setM_strEventName("KeyPressF7");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF8");
            info.setM_strEventName("KeyPressF8");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF9");
            info.setM_strEventName("KeyPressF9");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF10");
            info.setM_strEventName("KeyPressF10");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF11");
            info.setM_strEventName("KeyPressF11");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("KeyPressF12");
            info.setM_strEventName("KeyPressF12");
            events.add(info);

        } else if (getM_strControlType().equalsIgnoreCase("datepick")) {
            // Date pickers carry focus and change events but no key events.
            IFormEventInfo info = new IFormEventInfo();
            info.setM_strEventType("GotFocus");
            info.setM_strEventName("GotFocus");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("LostFocus");
            info.setM_strEventName("LostFocus");
            events.add(info);
            info = new IFormEventInfo();
            info.setM_strEventType("Change");
            info.setM_strEventName("Change");
            events.add(info);
        } else if (getM_strControlType().equalsIgnoreCase("listView") || getM_strControlType().equalsIgnoreCase("root")
                || getM_strControlType().equalsIgnoreCase("frame") || getM_strControlType().equalsIgnoreCase("form")) {

            // List views, root, frames and forms all carry Load. Only root adds Previous and Next
            // after it, so root gets three events in total.
            IFormEventInfo info = new IFormEventInfo();
            info.setM_strEventType("Load");
            info.setM_strEventName("Load");
            events.add(info);
            if (getM_strControlType().equalsIgnoreCase("root")) {
                info = new IFormEventInfo();
                info.setM_strEventType("Previous");
                info.setM_strEventName("Previous");
                events.add(info);
                info = new IFormEventInfo();
                info.setM_strEventType("Next");
                info.setM_strEventName("Next");
                events.add(info);
            }
        }
        return events;
    }

    /**
     * Decides whether a custom web service input parameter is kept when writing XML. The result is
     * true only when "mappedinput" holds a non-null value; an entry with only "children", or with
     * neither key, returns false and is dropped by appendEventXML.
     */
    private boolean isMapped(JSONObject inputParam) {
        if (inputParam.get("mappedinput") == null && inputParam.get("children") == null) {
            return false;
        } else if (inputParam.get("mappedinput") != null) {
            return true;
        } else {
            return false;
        }
    }
    

    /**
     * Writes the events stored in m_objControlEvent as one Events child of element, with one child
     * per event named after its event type. Every event element gets a DB part and a CWS part,
     * even when they are empty, followed by Command and CustomAction only when they carry data.
     * parseEventXML reads this same layout back, so renaming an element or attribute here needs
     * the same change there.
     */
    public void appendEventXML(Element element, EControl pControl) {
        Element eventElementParent = new Element("Events");

        for (int i = 0; i < m_objControlEvent.getM_arrIFormEventInfo().size(); i++) {
            IFormEventInfo eventInfo = m_objControlEvent.getM_arrIFormEventInfo().get(i);
            // The XOM Element constructor rejects names that are not legal XML names. An event
            // type containing a space, for example, would throw here and stop the whole write.
            Element eventElement = new Element(eventInfo.getM_strEventType());
            Element eventElementDB = new Element("DB");
            int j = 0;

            ArrayList<IFormDBLinkingInfo> DBlinkingArray = eventInfo.getM_arrDBLinkingInfo();
            IFormDBLinkingInfo queryInfo;
            for (j = 0; j < DBlinkingArray.size(); j++) {

                // Each DB linking entry becomes one CMD element with Query, Controls and Caching
                // attributes. The serial number is not written; parseEventXML numbers the entries
                // again from 1 when it reads them.
                queryInfo = DBlinkingArray.get(j);
                Element cmdElement = new Element("CMD");
                cmdElement.addAttribute(new Attribute("Query", queryInfo.getM_strQuery()));
                cmdElement.addAttribute(new Attribute("Controls", queryInfo.getM_strControls()));
                // Caching is written as "1" or "0". parseEventXML sets caching only for "1", so
                // the two stay in step.
                cmdElement.addAttribute(new Attribute("Caching", queryInfo.isM_bCaching() ? "1" : "0"));
                eventElementDB.appendChild(cmdElement);
            }

            eventElement.appendChild(eventElementDB);
            Element eventElementCWS = new Element("CWS");
            for (CustomWebServiceMapping cwsObject : eventInfo.getM_lsCustomWebService()) {
                Element customWebService = new Element("CustomWebService");
                Element inputParam = new Element("InputParams");
                JSONArray objArray = new JSONArray();
                // Only input parameters that have a mapped input value are written. Unmapped ones,
                // including those that only group children, are left out of the saved JSON.
                for (JSONObject objJson : cwsObject.getM_lsInputXMLParams()) {
                    if (isMapped(objJson)) {
                        objArray.add(objJson);
                    }
                }
                // InputParams and OutputParams hold JSON text as element content, which
                // parseEventXML parses back with JSONParser.
                inputParam.appendChild(objArray.toJSONString());
                customWebService.appendChild(inputParam);
                Element outputParam = new Element("OutputParams");
                outputParam.appendChild(cwsObject.getM_lsOutputXMLParams().toString());
                // The service name is wrapped in a Name element, serialized, and read back through
                // IFormXmlResponse before it is written. The value stored is therefore what getVal
                // returns for that tag, not getService() directly.
                Element temp= new Element("Name");
                temp.appendChild(cwsObject.getService());
                IFormXmlResponse rootDataXml=new IFormXmlResponse(temp.toXML());
                StringBuilder temp1=new StringBuilder(rootDataXml.getVal("Name"));
                Element name= new Element("Name");
                name.appendChild(temp1.toString());
                
                customWebService.appendChild(name);
                customWebService.appendChild(outputParam);
                eventElementCWS.appendChild(customWebService);
            }
            eventElement.appendChild(eventElementCWS);

            // A command is written only when its name is non-empty and is not "None" in any case.
            // Its parameters are added by appendCommandParameterXML, using the event's index i in
            // the same list.
            if (!this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty()
                    && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None")) {
                Element eventElementCommand = new Element("Command");
                eventElementCommand.addAttribute(new Attribute("Name",
                        this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand()));
                appendCommandParameterXML(eventElementCommand, this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand(), i);
                eventElement.appendChild(eventElementCommand);
            }

            // CustomAction is written when there is a non-blank custom method or the server event
            // flag is set. The method name is trimmed, and ServerEvent is written as "Y", which
            // parseEventXML accepts by its presence alone.
            if (!this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim().isEmpty()
                    || (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())) {
                Element eventElementCustom = new Element("CustomAction");
                if (!this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim().isEmpty()) {
                    eventElementCustom.addAttribute(new Attribute("CustomMethod",
                            this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim()));
                }
                if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()) {
                    eventElementCustom.addAttribute(new Attribute("ServerEvent", "Y"));
                }
                eventElement.appendChild(eventElementCustom);
            }
            eventElementParent.appendChild(eventElement);
        }
        // The Events element is appended even when no events are stored, so the output always
        // contains it.
        element.appendChild(eventElementParent);

    }

    /**
     * Copies the event's command parameters into attributes of a new Parameters element, choosing
     * the set of attribute names from Command, matched case-insensitively. Parameter ids are also
     * matched case-insensitively, and ids not listed for that command are skipped. For a command
     * not listed here, no Parameters element is added at all. XOM's addAttribute replaces an
     * attribute of the same name, so if two parameters share an id, the later one wins.
     */
    private void appendCommandParameterXML(Element element, String Command, int eventIndex) {
        Element Parameters = new Element("Parameters");
        ArrayList<IFormCommandParameterInfo> list = this.getM_objControlEvent().getM_arrIFormEventInfo().get(eventIndex).getM_lsCommandParameterInfo();
        // Each branch keeps its attribute names in the exact case that the XML overload of
        // populateCommandParameters looks for, so the two must change together.
        if (Command.equalsIgnoreCase("NGLaunchURL")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("Url")) {
                    Parameters.addAttribute(new Attribute("Url", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("WindowName")) {
                    Parameters.addAttribute(new Attribute("WindowName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("WindowDecoration")) {
                    Parameters.addAttribute(new Attribute("WindowDecoration", list.get(i).getM_value()));
                }
            }
            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("AutoComplete")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("Query")) {
                    Parameters.addAttribute(new Attribute("Query", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("Cache")) {
                    Parameters.addAttribute(new Attribute("Cache", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("LikeSearch")) {
                    // Of all the parameters in this method, only LikeSearch and KeyCount are
                    // skipped when their value is null; all others are passed to the Attribute
                    // constructor as they are.
                    if (list.get(i).getM_value() != null) {
                        Parameters.addAttribute(new Attribute("LikeSearch", list.get(i).getM_value()));
                    }
                } else if (list.get(i).getM_Id().equalsIgnoreCase("KeyCount")) {
                    if (list.get(i).getM_value() != null) {
                        Parameters.addAttribute(new Attribute("KeyCount", list.get(i).getM_value()));
                    }
                }

            }
            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("GetPickList")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("Header")) {
                    Parameters.addAttribute(new Attribute("Header", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("Query")) {
                    Parameters.addAttribute(new Attribute("Query", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("BatchSize")) {
                    Parameters.addAttribute(new Attribute("BatchSize", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("Cache")) {
                    Parameters.addAttribute(new Attribute("Cache", list.get(i).getM_value()));
                }

            }
            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("RouteCriteria")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("FormName")) {
                    Parameters.addAttribute(new Attribute("FormName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("AuthenticationType")) {
                    Parameters.addAttribute(new Attribute("AuthenticationType", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("UserName")) {
                    Parameters.addAttribute(new Attribute("UserName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("Password")) {
                    Parameters.addAttribute(new Attribute("Password", list.get(i).getM_value()));
                }
            }
            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("RouteJourney")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("FormName")) {
                    Parameters.addAttribute(new Attribute("FormName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("DecisionField")) {
                    Parameters.addAttribute(new Attribute("DecisionField", list.get(i).getM_value()));
                }
            }
            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("GetOTP")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("FormName")) {
                    Parameters.addAttribute(new Attribute("FormName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("UserName")) {
                    Parameters.addAttribute(new Attribute("UserName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("OTPField")) {
                    Parameters.addAttribute(new Attribute("OTPField", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("LOGIN")) {
                    Parameters.addAttribute(new Attribute("LOGIN", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("CANCELLOGIN")) {
                    Parameters.addAttribute(new Attribute("CANCELLOGIN", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("RESEND")) {
                    Parameters.addAttribute(new Attribute("RESEND", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("OTPEXPIRESIN")) {
                    Parameters.addAttribute(new Attribute("OTPEXPIRESIN", list.get(i).getM_value()));
                }
            }

            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("ValidateOTP")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("FormName")) {
                    Parameters.addAttribute(new Attribute("FormName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("OTPField")) {
                    Parameters.addAttribute(new Attribute("OTPField", list.get(i).getM_value()));
                }
            }
            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("OpenTransaction")) {
            // OpenTransaction writes up to eight attributes. These include DynamicJourney, which
            // both readers also turn into the event's dynamic journey flag.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("NextFormName")) {
                    Parameters.addAttribute(new Attribute("NextFormName", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("TransactionSelectionControl")) {
                    Parameters.addAttribute(new Attribute("TransactionSelectionControl", list.get(i).getM_value()));
                } else if (list.get(i).getM_Id().equalsIgnoreCase("TransactionColumnName")) {
                    Parameters.addAttribute(new Attribute("TransactionColumnName", list.get(i).getM_value()));
                }else if (list.get(i).getM_Id().equalsIgnoreCase("MDMTable")) {
                    Parameters.addAttribute(new Attribute("MDMTable", list.get(i).getM_value()));
                }
                else if (list.get(i).getM_Id().equalsIgnoreCase("ISWidget")) {
                    Parameters.addAttribute(new Attribute("ISWidget", list.get(i).getM_value()));
                }else if (list.get(i).getM_Id().equalsIgnoreCase("DynamicJourney")) {
                    Parameters.addAttribute(new Attribute("DynamicJourney", list.get(i).getM_value()));
                }else if (list.get(i).getM_Id().equalsIgnoreCase("RouteJourneyColumnName")) {
                    Parameters.addAttribute(new Attribute("RouteJourneyColumnName", list.get(i).getM_value()));
                }else if (list.get(i).getM_Id().equalsIgnoreCase("NavigationFormColumnName")) {
                    Parameters.addAttribute(new Attribute("NavigationFormColumnName", list.get(i).getM_value()));
                }
            }
            element.appendChild(Parameters);
        } else if (Command.equalsIgnoreCase("CreateTransaction")) {
            // CreateTransaction carries only the target form name.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getM_Id().equalsIgnoreCase("FormName")) {
                    Parameters.addAttribute(new Attribute("FormName", list.get(i).getM_value()));
                }
            }
            element.appendChild(Parameters);
        }
    }

    /**
     * Reads events from the "Events" object of eventJson, for the event types that populateEvents
     * allows for pControl. It builds a new IFormEventInfo for each event found and adds it to the
     * list in m_objControlEvent, after whatever the list already holds. Nothing happens for a null
     * eventJson or a missing "Events" key, and keys that are not allowed event types for this
     * control are ignored.
     */
    public void parseEventJson(JSONObject eventJson, EControl pControl) {
        if (eventJson != null) {
            JSONObject eventsJson = (JSONObject) eventJson.get("Events");
            if (eventsJson != null) {

                ArrayList<IFormEventInfo> eventsList = populateEvents(pControl);
                IFormEventInfo eventInfo;

                for (int i = 0; i < eventsList.size(); i++) {
                    eventsList.get(i).getM_arrDBLinkingInfo().clear();

                    // The event key is matched first in its exact case and then in all lower case.
                    // "KeyPressF1" is therefore found under "KeyPressF1" or "keypressf1", but not
                    // under "keyPressF1".
                    JSONObject eventsChildJson = (JSONObject) eventsJson.get(eventsList.get(i).getM_strEventType());
                    if (eventsChildJson == null) {
                        eventsChildJson = (JSONObject) eventsJson.get(eventsList.get(i).getM_strEventType().toLowerCase());
                    }
                    if (eventsChildJson != null) {
                        eventInfo = new IFormEventInfo();
                        eventInfo.setM_strEventName(eventsList.get(i).getM_strEventName());
                        eventInfo.setM_strEventType(eventsList.get(i).getM_strEventType());
                        eventInfo.setM_bDataAdded(true);
                        // DB linking may come under "DB" or under "DBLinking", and "DB" wins if
                        // both exist. An empty array leaves the event with its default DB linking
                        // list and the flag unset.
                        JSONArray eventDB = (JSONArray) eventsChildJson.get("DB");
                        if (eventDB == null) {
                            eventDB = (JSONArray) eventsChildJson.get("DBLinking");
                        }
                        if (eventDB != null && eventDB.size() > 0) {
                            eventInfo.setM_bDBLinkingDataAdded(true);
                            ArrayList<IFormDBLinkingInfo> DBlinkingArray = new ArrayList<IFormDBLinkingInfo>();
                            IFormDBLinkingInfo queryInfo;
                            for (int j = 0; j < eventDB.size(); j++) {
                                queryInfo = new IFormDBLinkingInfo();
                                // Serial numbers run 1, 2, 3 in array order, because each one is
                                // the list size before the entry is added.
                                queryInfo.setM_iSNo(DBlinkingArray.size() + 1);
                                // String.valueOf turns a missing "Query" into the text "null"
                                // rather than a null reference.
                                queryInfo.setM_strQuery(String.valueOf(((JSONObject) eventDB.get(j)).get("Query")));
                                // Controls must be a JSON array (json-simple's JSONArray is an
                                // ArrayList). Anything else makes the cast throw
                                // ClassCastException, and because this loop has no catch, the
                                // whole parse fails.
                                queryInfo.setM_strControl((ArrayList) ((JSONObject) eventDB.get(j)).get("Controls"));
                                // Caching is true only for the text "1" in any case; a missing
                                // value gives "null" and therefore false.
                                queryInfo.setM_bCaching(String.valueOf(((JSONObject) eventDB.get(j)).get("Caching")).equalsIgnoreCase("1") ? true : false);
                                DBlinkingArray.add(queryInfo);
                            }
                            eventInfo.setM_arrDBLinkingInfo(DBlinkingArray);
                        }
                        // A "Command" object sets the command name, as the text "null" if Name is
                        // missing, and fills the parameter list through the JSON overload of
                        // populateCommandParameters.
                        JSONObject eventCommand = (JSONObject) eventsChildJson.get("Command");
                        if (eventCommand != null) {
                            eventInfo.setM_bCommandDataAdded(true);
                            eventInfo.setM_strCommand(String.valueOf(eventCommand.get("Name")));
                            populateCommandParameters(eventInfo, eventCommand, String.valueOf(eventCommand.get("Name")));
                        }
                        // The custom action is taken as text from the key's value, so a null value
                        // gives "null". The JSON form has no server event flag to read.
                        if (eventsChildJson.containsKey("CustomAction")) {
                            eventInfo.setM_bCustomActionAdded(true);
                            eventInfo.setM_strCustomActionString(String.valueOf(eventsChildJson.get("CustomAction")));
                        }
                        JSONArray eventCWS = (JSONArray) eventsChildJson.get("CustomWebService");
                        // Each custom web service entry is read in its own try block, so a bad
                        // entry is logged and skipped while the others still load; serial numbers
                        // count only the entries that loaded.
                        if (eventCWS != null && eventCWS.size() > 0) {
                            eventInfo.setM_bCustomWebServiceDataAdded(true);
                            ArrayList<CustomWebServiceMapping> cwsArray = new ArrayList<>();
                            JSONObject childJson;
                            for (int j = 0; j < eventCWS.size(); j++) {
                                childJson = (JSONObject) eventCWS.get(j);
                                try {
                                    CustomWebServiceMapping cwsInfo = new CustomWebServiceMapping();
                                    new JSONParser();
                                    cwsInfo.setM_lsInputXMLParams(((JSONArray) childJson.get("InputParams")));
                                    cwsInfo.setM_iSNo(cwsArray.size() + 1);
                                    cwsInfo.setM_lsOutputXMLParams((JSONObject) childJson.get("OutputParams"));
                                    // Name is optional; when it is absent, setService is not
                                    // called for that mapping.
                                    if (childJson.get("Name") != null) {
                                        cwsInfo.setService(String.valueOf(childJson.get("Name")));
                                    }

                                    cwsArray.add(cwsInfo);
                                } catch (Exception ex) {
                                    ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in populating CustomWebservice..." + ex.getMessage(), ex);
                                }
                            }
                            eventInfo.setM_lsCustomWebService(cwsArray);
                        }
                        JSONArray eventWS = (JSONArray) eventsChildJson.get("WebService");
                        if (eventWS != null) {
                            // Plain web service entries are handed to
                            // IFormEventInfo.readWebServiceJson together with pControl.
                            eventInfo.readWebServiceJson(eventWS, pControl);
                        }

                        this.getM_objControlEvent().getM_arrIFormEventInfo().add(eventInfo);
                    }
                }

            }
        }
    }

    /**
     * Reads the layout that appendEventXML writes. For each event type that populateEvents allows,
     * the first child of Events with exactly that name is read into a new IFormEventInfo and
     * appended to the list in m_objControlEvent. A missing Events element leaves the list
     * unchanged, and unlike the JSON reader there is no lower-case fallback for element names.
     */
    public void parseEventXML(Element element, EControl pControl) {
        Element eventElementParent = element.getFirstChildElement("Events");
        if (eventElementParent != null) {
            ArrayList<IFormEventInfo> eventsList = populateEvents(pControl);
            IFormEventInfo eventInfo;

            for (int i = 0; i < eventsList.size(); i++) {
                eventsList.get(i).getM_arrDBLinkingInfo().clear();
                Element eventElement = eventElementParent.getFirstChildElement(eventsList.get(i).getM_strEventType());
                if (eventElement != null) {
                    eventInfo = new IFormEventInfo();
                    eventInfo.setM_strEventName(eventsList.get(i).getM_strEventName());
                    eventInfo.setM_strEventType(eventsList.get(i).getM_strEventType());
                    eventInfo.setM_bDataAdded(true);

                    Element eventElementDB = eventElement.getFirstChildElement("DB");
                    if (eventElementDB != null) {
                        Elements cmdElements = eventElementDB.getChildElements("CMD");
                        // The DB linking flag is set only when at least one CMD exists, but the
                        // list, possibly empty, is stored either way and replaces the event's
                        // default list.
                        if (cmdElements != null) {
                            if (cmdElements.size() > 0) {
                                eventInfo.setM_bDBLinkingDataAdded(true);
                            }
                            ArrayList<IFormDBLinkingInfo> DBlinkingArray = new ArrayList<IFormDBLinkingInfo>();
                            IFormDBLinkingInfo queryInfo;
                            for (int j = 0; j < cmdElements.size(); j++) {
                                queryInfo = new IFormDBLinkingInfo();
                                queryInfo.setM_iSNo(DBlinkingArray.size() + 1);
                                queryInfo.setM_strQuery(cmdElements.get(j).getAttributeValue("Query"));
                                queryInfo.setM_strControls(cmdElements.get(j).getAttributeValue("Controls"));
                                // Every CMD needs a Caching attribute. getAttributeValue returns
                                // null when it is absent, and calling equalsIgnoreCase on that
                                // throws NullPointerException out of this method.
                                queryInfo.setM_bCaching(cmdElements.get(j).getAttributeValue("Caching").equalsIgnoreCase("1") ? true : false);

                                DBlinkingArray.add(queryInfo);
                            }
                            eventInfo.setM_arrDBLinkingInfo(DBlinkingArray);
                        }
                    }
                    Element eventElementCWS = eventElement.getFirstChildElement("CWS");
                    if (eventElementCWS != null) {
                        Elements cwsElements = eventElementCWS.getChildElements("CustomWebService");
                        if (cwsElements != null) {
                            if (cwsElements.size() > 0) {
                                eventInfo.setM_bCustomWebServiceDataAdded(true);
                            }
                            ArrayList<CustomWebServiceMapping> cwsArray = new ArrayList<>();

                            for (int j = 0; j < cwsElements.size(); j++) {
                                // InputParams and OutputParams must each exist and hold JSON text,
                                // an array and an object respectively; a missing element or a
                                // parse error throws. Any such failure is swallowed without
                                // logging, so that entry is silently left out and the serial
                                // numbers count only the entries that loaded.
                                try {
                                    CustomWebServiceMapping cwsInfo = new CustomWebServiceMapping();

                                    JSONParser objParser = new JSONParser();
                                    JSONArray objArray = (JSONArray) objParser.parse(new StringReader(cwsElements.get(j).getChildElements("InputParams").get(0).getValue()));
                                    cwsInfo.setM_lsInputXMLParams(objArray);
                                    cwsInfo.setM_iSNo(cwsArray.size() + 1);
                                    JSONObject object = (JSONObject) objParser.parse(new StringReader(cwsElements.get(j).getChildElements("OutputParams").get(0).getValue()));
                                    cwsInfo.setM_lsOutputXMLParams(object);
                                    if (cwsElements.get(j).getFirstChildElement("Name") != null) {
                                        cwsInfo.setService(cwsElements.get(j).getFirstChildElement("Name").getValue());
                                    }
                                    cwsArray.add(cwsInfo);
                                } catch (Exception e) {
                                }
                            }
                            // The flag is set only for a non-empty list, but the list is stored
                            // whenever a CWS element exists.
                            eventInfo.setM_lsCustomWebService(cwsArray);
                        }
                    }

                    // Web service configuration is read for every event found, with the event
                    // element and pControl passed on to IFormEventInfo.readWebService.
                    eventInfo.readWebService(eventElement, pControl);
                    Element eventElementCommand = eventElement.getFirstChildElement("Command");
                    if (eventElementCommand != null) {
                        eventInfo.setM_bCommandDataAdded(true);
                        // A Command element without a Name attribute gives a null command name,
                        // and populateCommandParameters then throws NullPointerException on it.
                        eventInfo.setM_strCommand(eventElementCommand.getAttributeValue("Name"));
                        populateCommandParameters(eventInfo, eventElementCommand, eventElementCommand.getAttributeValue("Name"));
                    }
                    Element customActionElement = eventElement.getFirstChildElement("CustomAction");
                    if (customActionElement != null) {

                        eventInfo.setM_bCustomActionAdded(true);
                        // CustomMethod is optional; the custom action flag is set for any
                        // CustomAction element, even an empty one.
                        if (customActionElement.getAttribute("CustomMethod") != null) {
                            eventInfo.setM_strCustomActionString(customActionElement.getAttributeValue("CustomMethod"));
                        }
                        // ServerEvent turns the server event flag on by its presence alone,
                        // whatever its value; appendEventXML only ever writes it as "Y".
                        if (customActionElement.getAttribute("ServerEvent") != null) {
                            eventInfo.setM_bExecuteServerEvent(true);
                        }

                    }
                    this.getM_objControlEvent().getM_arrIFormEventInfo().add(eventInfo);
                }

            }
        }
    }

    /**
     * Loads work item attribute values from a server response into the attribute map of wdModel.
     * Nothing changes unless the response's MainCode parses to 0, and a MainCode that is not an
     * integer throws NumberFormatException to the caller.
     */
    public void populateSection(String strOutXml, WorkdeskModel wdModel, IFormSession iFormSession) {
        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(strOutXml);
        if (Integer.parseInt(xmlParser.getValueOf("MainCode")) == 0) {
            Document document;
            WiAttribHashMap cloneAttribMap = null;
            try {
                // The Attributes content is passed through IFormUtility.loadXML inside a single
                // Attributes root, so it can be parsed as one XML document.
                String strAttributeData = "<Attributes>" + xmlParser.getValueOf("Attributes") + "</Attributes>";
                Builder builder = new Builder();
                document = builder.build(new StringReader(IFormUtility.loadXML(strAttributeData)));
                Element element = document.getRootElement();
                WiAttribHashMap structureMap = wdModel.getAttributeMap();
                LinkedHashMap varIdMap = wdModel.getVariableIdMap();
                String strDateFormat = iFormSession.getM_strDateFormat();
                // Values are filled into a copy built from the model's structure map, its variable
                // id map and the session date format, not into the live map. A parse failure
                // before this point therefore leaves the model untouched.
                cloneAttribMap = WFAttribParser.copyHashMap(structureMap, varIdMap, strDateFormat);
                for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                    WFAttribParser.extractFillData(element.getChild(cnt), "0#0", varIdMap, cloneAttribMap, strDateFormat, iFormSession);
                }
            } catch (ParsingException ex) {
            } catch (IOException | OutOfMemoryError ex) {
            }

            // Parsing, I/O and out-of-memory errors are swallowed. If the copy already existed
            // when one of them occurred, whatever was filled before the failure is still merged.
            // putAll overwrites entries with the same key and keeps all others.
            if (cloneAttribMap != null) {
                wdModel.getAttributeMap().putAll(cloneAttribMap);
            }
        }
    }

    /**
     * Sends the model's attribute values to the server through IFormTransactions.WFSetAttributes.
     * It returns the MainCode text on success, the response's Description on failure, or the
     * exception message when the call produced no output.
     */
    public String saveSection(IControl eFrameControl, WorkdeskModel wdModel, IFormSession iFormSession) {
        // hmAOC is passed to genAttributeXml and later read by updateAOC, which looks up
        // WorkdeskAttribute entries in it by hash id, so the same map must reach both.
        HashMap hmAOC = new HashMap();
        WiAttribHashMap attribMap = wdModel.getAttributeMap();
        Element root = new Element("Attributes");
        String attributeInputXml = IFormUtility.genAttributeXml(attribMap, root, null, hmAOC,wdModel);
        String strProcDefID = "";
        String strTaskTemplateXml = "";
        IFormXMLParser xmlParser = new IFormXMLParser();
        String outputXML = "";
        String returnCode = "";
        try {
            String mobileMode = "";
            // Mobile mode is sent only when the session has a form viewer with a non-empty mode;
            // otherwise an empty string is sent.
            if (iFormSession.getM_objFormViewer() != null) {
                if(!"".equals(iFormSession.getM_objFormViewer().getM_strMobileMode())) {
                    mobileMode = iFormSession.getM_objFormViewer().getM_strMobileMode();
                }
            }
            // The process definition id and task template are sent as empty strings. The server
            // port text must parse as an int, or the call is skipped and the exception is handled
            // below.
            outputXML = IFormTransactions.WFSetAttributes(iFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
                    Integer.parseInt(iFormSession.getM_objIFormCabinetInfo().getM_strServerPort()), iFormSession.getM_objIFormCabinetInfo().getM_strCabinetName(),
                    iFormSession.getM_strSessionId(), wdModel.getM_objGeneralData().getM_strProcessInstanceId(), wdModel.getM_objGeneralData().getM_strWorkitemId(), "Y",
                    attributeInputXml, null, strProcDefID, mobileMode, strTaskTemplateXml,wdModel);
            xmlParser.SetInputXML(outputXML);

            // Insertion order ids from the response are applied before MainCode is checked, so
            // they are updated even when the server reports an error in its body.
            updateAOC(outputXML, hmAOC);

            // A non-zero MainCode is only written to the console log here; the caller learns of it
            // through the Description returned below.
            if (Integer.parseInt(xmlParser.getValueOf("MainCode")) != 0) {
                ApplicationLogger.writeConsoleLog(wdModel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer", outputXML);
            }
        } catch (Exception ex) {
            // Failures in the call, the parser or updateAOC are logged. When output XML was
            // received, the method goes on to read the result from the parser.
            ApplicationLogger.writeErrorLog(wdModel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer",
                    "Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
            if (outputXML == null || outputXML.isEmpty()) {
                return String.valueOf(ex.getMessage());
            }
        }
        // This reads the last XML given to the parser. If the call gave no output, the error
        // message has already been returned above.
        if (Integer.parseInt(xmlParser.getValueOf("MainCode")) == 0) {
            // Modified flags are reset only after a successful save; a failed save leaves them as
            // they were.
            setAttributeFlag(attribMap);
            returnCode = xmlParser.getValueOf("MainCode");
        } else {
            returnCode = xmlParser.getValueOf("Description");
        }
        return returnCode;
    }

    /**
     * Sets the modified flag to "N" on the attributes of attribMap, descending into nested maps.
     * System and read-only attributes, and attributes whose type is not "11", are reset directly.
     * For type "11", an attribute with unbounded "N" first has its nested map reset and then
     * itself, one with unbounded "Y" is reset directly, and one with any other unbounded value
     * keeps its flag.
     */
    public void setAttributeFlag(WiAttribHashMap attribMap) {

        Set attribNameSet = attribMap.keySet();
        Iterator attributeIterator = attribNameSet.iterator();
        while (attributeIterator.hasNext()) {
            WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
            if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
                if (!attribute.getVarType().equalsIgnoreCase("11")) {
                    attribute.setModifiedFlag("N");
                } else {
                    if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                        attribute.setModifiedFlag("N");
                    } else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
                        // For this case the value must be a WiAttribHashMap, or the cast throws
                        // ClassCastException. The recursion goes as deep as the attribute maps are
                        // nested.
                        WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
                        this.setAttributeFlag(attribHashMap);
                        attribute.setModifiedFlag("N");
                    } else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
                        attribute.setModifiedFlag("N");
                    }
                }

            } else {
                attribute.setModifiedFlag("N");
            }
        }

    }

    /**
     * Copies insertion order ids from a save response onto the attributes collected in hmAOC. The
     * response goes through IFormUtility.loadXML and is read with XOMadapter; if that fails for
     * any reason, the exception is dropped and nothing is updated. Each child of the first
     * InsertionOrderIdValues element must hold HashId and InsertionOrderId children: a missing one
     * makes get(0) throw IndexOutOfBoundsException, and an id that is not an integer throws
     * NumberFormatException, both to the caller.
     */
    public void updateAOC(String outputXML, HashMap hmAOC) {
        new Builder();
        Document document = null;
        try {
            document = (new XOMadapter()).convert(new StringReader(IFormUtility.loadXML(outputXML)));
        } catch (Exception e) {
        }
        if (document != null) {
            Element element = document.getRootElement();
            WorkdeskAttribute attribute = null;
            if (element.getChildElements("InsertionOrderIdValues").size() > 0) {
                Elements insertorderids = element.getChildElements("InsertionOrderIdValues").get(0).getChildElements();
                for (int i = 0; i < insertorderids.size(); i++) {
                    // Hash ids that are not present in hmAOC are skipped.
                    attribute = (WorkdeskAttribute) hmAOC.get(insertorderids.get(i).getChildElements("HashId").get(0).getValue());
                    if (attribute != null) {
                        attribute.setInsertionOrderId(Integer.parseInt(insertorderids.get(i).getChildElements("InsertionOrderId").get(0).getValue()));
                    }
                }
            }
        }
    }

    /**
     * Builds the command parameter list of eventInfo from the command's JSON "Parameters" object,
     * with a fixed set of parameters for each command name. Each parameter gets its id in upper
     * case, an input kind (textbox, checkbox, combo or number) and a label. It takes its value as
     * text, so a missing key gives "null". Any exception, such as a missing Parameters object, is
     * logged and leaves the event's previous parameter list in place. appendCommandParameterXML
     * matches ids case-insensitively, so the upper-case ids still match its mixed-case names.
     */
    public void populateCommandParameters(IFormEventInfo eventInfo, JSONObject commandJson, String commandName) {
        try {
            // An empty command name leaves the parameter list unchanged; a null name throws, and
            // the catch below logs it.
            if (!commandName.isEmpty()) {
                ArrayList<IFormCommandParameterInfo> list = new ArrayList<IFormCommandParameterInfo>();

                if (commandName.equalsIgnoreCase("NGLaunchURL")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("Url".toUpperCase(), "textbox", "Url");
                    parameterInfo.setM_value(String.valueOf(parameter.get("Url")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("WindowName".toUpperCase(), "textbox", "WindowName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("WindowName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("WindowDecoration".toUpperCase(), "textbox", "WindowDecoration");
                    parameterInfo.setM_value(String.valueOf(parameter.get("WindowDecoration")));
                    list.add(parameterInfo);

                }
                if (commandName.equalsIgnoreCase("GetPickList")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("Header".toUpperCase(), "textbox", "Header");
                    parameterInfo.setM_value(String.valueOf(parameter.get("Header")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("Query".toUpperCase(), "textbox", "Query");
                    parameterInfo.setM_value(String.valueOf(parameter.get("Query")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("BatchSize".toUpperCase(), "textbox", "BatchSize");
                    parameterInfo.setM_value(String.valueOf(parameter.get("BatchSize")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("Cache".toUpperCase(), "checkbox", "Cache");
                    // Cache defaults to "true" when absent, unlike AutoComplete's Cache below,
                    // which becomes the text "null".
                    if (parameter.get("Cache") != null) {
                        parameterInfo.setM_value(String.valueOf(parameter.get("Cache")));
                    } else {
                        parameterInfo.setM_value("true");
                    }
                    list.add(parameterInfo);

                }
                if (commandName.equalsIgnoreCase("AutoComplete")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("Query".toUpperCase(), "textbox", "Query");
                    parameterInfo.setM_value(String.valueOf(parameter.get("Query")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("Cache".toUpperCase(), "checkbox", "Cache");
                    parameterInfo.setM_value(String.valueOf(parameter.get("Cache")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("LikeSearch".toUpperCase(), "checkbox", "LikeSearch");
                    // LikeSearch defaults to "true" and KeyCount to "1" when absent. Both get a
                    // hint key made of the upper-case id plus "_HINT", for example
                    // "KEYCOUNT_HINT".
                    if (parameter.get("LikeSearch") != null) {
                        parameterInfo.setM_value(String.valueOf(parameter.get("LikeSearch")));
                    } else {
                        parameterInfo.setM_value("true");
                    }
                    parameterInfo.setM_hint("LikeSearch".toUpperCase() + "_HINT");
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("KeyCount".toUpperCase(), "number", "KeyCount");
                    if (parameter.get("KeyCount") != null) {
                        parameterInfo.setM_value(String.valueOf(parameter.get("KeyCount")));
                    } else {
                        parameterInfo.setM_value("1");
                    }
                    parameterInfo.setM_hint("KeyCount".toUpperCase() + "_HINT");
                    list.add(parameterInfo);
                }
                // From JSON, RouteCriteria reads six parameters, the last two being CaptchaEnabled
                // and CaptchaControl.
                if (commandName.equalsIgnoreCase("RouteCriteria")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("FormName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("AuthenticationType".toUpperCase(), "combo", "AuthenticationType");
                    parameterInfo.setM_value(String.valueOf(parameter.get("AuthenticationType")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("UserName".toUpperCase(), "combo", "UserName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("UserName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("Password".toUpperCase(), "combo", "Password");
                    parameterInfo.setM_value(String.valueOf(parameter.get("Password")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("CaptchaEnabled".toUpperCase(), "combo", "CaptchaEnabled");
                    parameterInfo.setM_value(String.valueOf(parameter.get("CaptchaEnabled")));
                    list.add(parameterInfo);

                    parameterInfo = new IFormCommandParameterInfo("CaptchaControl".toUpperCase(), "combo", "CaptchaControl");
                    parameterInfo.setM_value(String.valueOf(parameter.get("CaptchaControl")));
                    list.add(parameterInfo);

                }
                if (commandName.equalsIgnoreCase("RouteJourney")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("FormName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("DecisionField".toUpperCase(), "combo", "DecisionField");
                    parameterInfo.setM_value(String.valueOf(parameter.get("DecisionField")));
                    list.add(parameterInfo);

                }
                if (commandName.equalsIgnoreCase("GetOTP")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("FormName")));
                    list.add(parameterInfo);
                    // The Parameters object is fetched again here; it is the same object as above,
                    // so all values come from one source.
                    parameter = (JSONObject) commandJson.get("Parameters");
                    parameterInfo = new IFormCommandParameterInfo("UserName".toUpperCase(), "combo", "UserName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("UserName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("OTPField".toUpperCase(), "combo", "OTPField");
                    parameterInfo.setM_value(String.valueOf(parameter.get("OTPField")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("LOGIN".toUpperCase(), "combo", "LOGIN");
                    parameterInfo.setM_value(String.valueOf(parameter.get("LOGIN")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("CANCELLOGIN".toUpperCase(), "combo", "CANCELLOGIN");
                    parameterInfo.setM_value(String.valueOf(parameter.get("CANCELLOGIN")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("RESEND".toUpperCase(), "combo", "RESEND");
                    parameterInfo.setM_value(String.valueOf(parameter.get("RESEND")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("OTPEXPIRESIN".toUpperCase(), "textbox", "OTPEXPIRESIN");
                    parameterInfo.setM_value(String.valueOf(parameter.get("OTPEXPIRESIN")));

                    list.add(parameterInfo);
                }
                if (commandName.equalsIgnoreCase("ValidateOTP")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("FormName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("OTPField".toUpperCase(), "combo", "OTPField");
                    parameterInfo.setM_value(String.valueOf(parameter.get("OTPField")));
                    list.add(parameterInfo);

                }
                if (commandName.equalsIgnoreCase("OpenTransaction")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("NextFormName".toUpperCase(), "combo", "NextFormName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("NextFormName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("TransactionSelectionControl".toUpperCase(), "combo", "TransactionSelectionControl");
                    parameterInfo.setM_value(String.valueOf(parameter.get("TransactionSelectionControl")));
                    list.add(parameterInfo);
                    // The transaction selection control value is also stored as the event's
                    // selected table name.
                    eventInfo.setM_selectedTableName(String.valueOf(parameter.get("TransactionSelectionControl")));
                    parameterInfo = new IFormCommandParameterInfo("TransactionColumnName".toUpperCase(), "combo", "TransactionColumnName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("TransactionColumnName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("MDMTable".toUpperCase(), "combo", "MDMTable");
                    parameterInfo.setM_value(String.valueOf(parameter.get("MDMTable")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("ISWidget".toUpperCase(), "combo", "ISWidget");
                    parameterInfo.setM_value(String.valueOf(parameter.get("ISWidget")));
                    list.add(parameterInfo);
                    
                    parameterInfo = new IFormCommandParameterInfo("DynamicJourney".toUpperCase(), "checkbox", "DynamicJourney");
                    parameterInfo.setM_value(String.valueOf(parameter.get("DynamicJourney")));
                    list.add(parameterInfo);
                    // The dynamic journey flag is true only when the value's text equals "true",
                    // ignoring case; a missing value gives "null" and therefore false.
                    eventInfo.setIsDynamicJourney(Boolean.valueOf(String.valueOf(parameter.get("DynamicJourney"))));
                    
                    parameterInfo = new IFormCommandParameterInfo("RouteJourneyColumnName".toUpperCase(), "combo", "RouteJourneyColumnName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("RouteJourneyColumnName")));
                    list.add(parameterInfo);
                    parameterInfo = new IFormCommandParameterInfo("NavigationFormColumnName".toUpperCase(), "combo", "NavigationFormColumnName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("NavigationFormColumnName")));
                    list.add(parameterInfo);
                }
                if (commandName.equalsIgnoreCase("CreateTransaction")) {
                    JSONObject parameter = (JSONObject) commandJson.get("Parameters");
                    IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                    parameterInfo.setM_value(String.valueOf(parameter.get("FormName")));
                    list.add(parameterInfo);
                }
                // The list is set even when the command name matched no branch, which replaces any
                // earlier parameters with an empty list.
                eventInfo.setM_lsCommandParameterInfo(list);
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in  populateCommandParameters EcontrolBase: populateCommandParameters()..." + ex.getMessage(), ex);
        }
    }

    /**
     * Reads the same parameters as the JSON overload, but from the attributes of the command's
     * Parameters child. There is no catch: a missing Parameters element throws
     * NullPointerException out through parseEventXML, and so does a null command name. Missing
     * attributes give null values rather than the text "null", except where a default is set
     * below.
     */
    void populateCommandParameters(IFormEventInfo eventInfo, Element commandElement, String commandName) {
        if (!commandName.isEmpty()) {

            ResourceBundle.getBundle("ifgen", Locale.getDefault());
            ArrayList<IFormCommandParameterInfo> list = new ArrayList<IFormCommandParameterInfo>();

            if (commandName.equalsIgnoreCase("NGLaunchURL")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("Url".toUpperCase(), "textbox", "Url");
                parameterInfo.setM_value(parameter.getAttributeValue("Url"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("WindowName".toUpperCase(), "textbox", "WindowName");
                parameterInfo.setM_value(parameter.getAttributeValue("WindowName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("WindowDecoration".toUpperCase(), "textbox", "WindowDecoration");
                parameterInfo.setM_value(parameter.getAttributeValue("WindowDecoration"));
                list.add(parameterInfo);

            }
            if (commandName.equalsIgnoreCase("GetPickList")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("Header".toUpperCase(), "textbox", "Header");
                parameterInfo.setM_value(parameter.getAttributeValue("Header"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("Query".toUpperCase(), "textbox", "Query");
                parameterInfo.setM_value(parameter.getAttributeValue("Query"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("BatchSize".toUpperCase(), "textbox", "BatchSize");
                parameterInfo.setM_value(parameter.getAttributeValue("BatchSize"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("Cache".toUpperCase(), "checkbox", "Cache");
                // For GetPickList, Cache defaults to "true" when the attribute is absent.
                if (parameter.getAttribute("Cache") != null) {
                    parameterInfo.setM_value(parameter.getAttributeValue("Cache"));
                } else {
                    parameterInfo.setM_value("true");
                }
                list.add(parameterInfo);

            }
            if (commandName.equalsIgnoreCase("AutoComplete")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("Query".toUpperCase(), "textbox", "Query");
                parameterInfo.setM_value(parameter.getAttributeValue("Query"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("Cache".toUpperCase(), "checkbox", "Cache");
                parameterInfo.setM_value(parameter.getAttributeValue("Cache"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("LikeSearch".toUpperCase(), "checkbox", "LikeSearch");
                // LikeSearch defaults to "true" and KeyCount to "1", with the same hint keys as in
                // the JSON reader.
                if (parameter.getAttributeValue("LikeSearch") != null) {
                    parameterInfo.setM_value(parameter.getAttributeValue("LikeSearch"));
                } else {
                    parameterInfo.setM_value("true");
                }
                parameterInfo.setM_hint("LikeSearch".toUpperCase() + "_HINT");
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("KeyCount".toUpperCase(), "number", "KeyCount");
                if (parameter.getAttributeValue("KeyCount") != null) {
                    parameterInfo.setM_value(parameter.getAttributeValue("KeyCount"));
                } else {
                    parameterInfo.setM_value("1");
                }
                parameterInfo.setM_hint("KeyCount".toUpperCase() + "_HINT");
                list.add(parameterInfo);
            }
            // From XML, RouteCriteria reads only FormName, AuthenticationType, UserName and
            // Password, which are the four names appendCommandParameterXML writes.
            if (commandName.equalsIgnoreCase("RouteCriteria")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                parameterInfo.setM_value(parameter.getAttributeValue("FormName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("AuthenticationType".toUpperCase(), "combo", "AuthenticationType");
                parameterInfo.setM_value(parameter.getAttributeValue("AuthenticationType"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("UserName".toUpperCase(), "combo", "UserName");
                parameterInfo.setM_value(parameter.getAttributeValue("UserName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("Password".toUpperCase(), "combo", "Password");
                parameterInfo.setM_value(parameter.getAttributeValue("Password"));
                list.add(parameterInfo);

            }
            if (commandName.equalsIgnoreCase("RouteJourney")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                parameterInfo.setM_value(parameter.getAttributeValue("FormName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("DecisionField".toUpperCase(), "combo", "DecisionField");
                parameterInfo.setM_value(parameter.getAttributeValue("DecisionField"));
                list.add(parameterInfo);

            }
            if (commandName.equalsIgnoreCase("GetOTP")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                parameterInfo.setM_value(parameter.getAttributeValue("FormName"));
                list.add(parameterInfo);
                parameter = commandElement.getFirstChildElement("Parameters");
                parameterInfo = new IFormCommandParameterInfo("UserName".toUpperCase(), "combo", "UserName");
                parameterInfo.setM_value(parameter.getAttributeValue("UserName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("OTPField".toUpperCase(), "combo", "OTPField");
                parameterInfo.setM_value(parameter.getAttributeValue("OTPField"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("LOGIN".toUpperCase(), "combo", "LOGIN");
                parameterInfo.setM_value(parameter.getAttributeValue("LOGIN"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("CANCELLOGIN".toUpperCase(), "combo", "CANCELLOGIN");
                parameterInfo.setM_value(parameter.getAttributeValue("CANCELLOGIN"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("RESEND".toUpperCase(), "combo", "RESEND");
                parameterInfo.setM_value(parameter.getAttributeValue("RESEND"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("OTPEXPIRESIN".toUpperCase(), "textbox", "OTPEXPIRESIN");
                parameterInfo.setM_value(parameter.getAttributeValue("OTPEXPIRESIN"));

                list.add(parameterInfo);
            }
            if (commandName.equalsIgnoreCase("ValidateOTP")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                parameterInfo.setM_value(parameter.getAttributeValue("FormName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("OTPField".toUpperCase(), "combo", "OTPField");
                parameterInfo.setM_value(parameter.getAttributeValue("OTPField"));
                list.add(parameterInfo);

            }

            if (commandName.equalsIgnoreCase("OpenTransaction")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("NextFormName".toUpperCase(), "combo", "NextFormName");
                parameterInfo.setM_value(parameter.getAttributeValue("NextFormName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("TransactionSelectionControl".toUpperCase(), "combo", "TransactionSelectionControl");
                parameterInfo.setM_value(parameter.getAttributeValue("TransactionSelectionControl"));
                list.add(parameterInfo);
                eventInfo.setM_selectedTableName(parameter.getAttributeValue("TransactionSelectionControl"));
                parameterInfo = new IFormCommandParameterInfo("TransactionColumnName".toUpperCase(), "combo", "TransactionColumnName");
                parameterInfo.setM_value(parameter.getAttributeValue("TransactionColumnName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("MDMTable".toUpperCase(), "combo", "MDMTable");
                parameterInfo.setM_value(parameter.getAttributeValue("MDMTable"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("ISWidget".toUpperCase(), "combo", "ISWidget");
                parameterInfo.setM_value(parameter.getAttributeValue("ISWidget"));
                list.add(parameterInfo);
                
                parameterInfo = new IFormCommandParameterInfo("DynamicJourney".toUpperCase(), "checkbox", "DynamicJourney");
                parameterInfo.setM_value(parameter.getAttributeValue("DynamicJourney"));
                list.add(parameterInfo);
                // Boolean.valueOf gives true only for "true" in any case, and false for a missing
                // attribute.
                eventInfo.setIsDynamicJourney(Boolean.valueOf(parameter.getAttributeValue("DynamicJourney")));
                
                parameterInfo = new IFormCommandParameterInfo("RouteJourneyColumnName".toUpperCase(), "combo", "RouteJourneyColumnName");
                parameterInfo.setM_value(parameter.getAttributeValue("RouteJourneyColumnName"));
                list.add(parameterInfo);
                parameterInfo = new IFormCommandParameterInfo("NavigationFormColumnName".toUpperCase(), "combo", "NavigationFormColumnName");
                parameterInfo.setM_value(parameter.getAttributeValue("NavigationFormColumnName"));
                list.add(parameterInfo);
            }

            if (commandName.equalsIgnoreCase("CreateTransaction")) {
                Element parameter = commandElement.getFirstChildElement("Parameters");
                IFormCommandParameterInfo parameterInfo = new IFormCommandParameterInfo("FormName".toUpperCase(), "combo", "FormName");
                parameterInfo.setM_value(parameter.getAttributeValue("FormName"));
                list.add(parameterInfo);

            }

            // As in the JSON reader, a command name that matched no branch still replaces the list
            // with an empty one.
            eventInfo.setM_lsCommandParameterInfo(list);
        }
    }

    public String getM_strTitle() {
        return m_strTitle;
    }

    public void setM_strTitle(String m_strTitle) {
        this.m_strTitle = m_strTitle;
    }

    public String getM_strGroupId() {
        return m_strGroupId;
    }

    public void setM_strGroupId(String m_strGroupId) {
        this.m_strGroupId = m_strGroupId;
    }

    public boolean isbGroupFirstCtrl() {
        return bGroupFirstCtrl;
    }

    public void setbGroupFirstCtrl(boolean bGroupFirstCtrl) {
        this.bGroupFirstCtrl = bGroupFirstCtrl;
    }

    public boolean isbGroupLastCtrl() {
        return bGroupLastCtrl;
    }

    public void setbGroupLastCtrl(boolean bGroupLastCtrl) {
        this.bGroupLastCtrl = bGroupLastCtrl;
    }

    public String getM_strTileGroupId() {
        return m_strTileGroupId;
    }

    public void setM_strTileGroupId(String m_strTileGroupId) {
        this.m_strTileGroupId = m_strTileGroupId;
    }

    public boolean isbTileGroupFirstCtrl() {
        return bTileGroupFirstCtrl;
    }

    public void setbTileGroupFirstCtrl(boolean bTileGroupFirstCtrl) {
        this.bTileGroupFirstCtrl = bTileGroupFirstCtrl;
    }

    public boolean isbTileGroupLastCtrl() {
        return bTileGroupLastCtrl;
    }

    public void setbTileGroupLastCtrl(boolean bTileGroupLastCtrl) {
        this.bTileGroupLastCtrl = bTileGroupLastCtrl;
    }

    public String getM_strIdentifier() {
        return m_strIdentifier;
    }

    public void setM_strIdentifier(String m_strIdentifier) {
        this.m_strIdentifier = m_strIdentifier;
    }

    /**
     * Follows a path of names down nested attribute maps and returns the original value of the
     * attribute it reaches. Keys are built by joining path names with "-", and each joined key is
     * written back into valueArray[0], so the caller's array is changed. A String attribute value
     * is returned directly, while a list with fewer than two entries, a missing key or a value of
     * any other type gives "".
     */
    public String parseValue(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length) {
        String value = "";
        WiAttribHashMap attribArray = null;
        // For a list value, the map at index 1 is used and index 0 is not read.
        if (workdeskAttribute.getAttribValue() instanceof ArrayList) {
            if (((ArrayList) workdeskAttribute.getAttribValue()).size() > 1) {
                attribArray = (WiAttribHashMap) ((ArrayList) workdeskAttribute.getAttribValue()).get(1);
            } else {
                return value;
            }

        } else if (workdeskAttribute.getAttribValue() instanceof WiAttribHashMap) {
            attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
        } else if (workdeskAttribute.getAttribValue() instanceof String) {
            return String.valueOf(workdeskAttribute.getAttribValue());
        }
        // Example: with valueArray {"a","b","c"} and length 3, this sets valueArray[0] to "a-b"
        // (index 3-3+1 = 1) and looks it up. length drops to 2, and the recursive call sets
        // "a-b-c" from index 2 and looks that up. length then drops to 1, so that attribute's ORG
        // value is returned. A starting length of 1 makes the index equal to valueArray.length and
        // throws ArrayIndexOutOfBoundsException.
        valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];

        if (attribArray != null) {
            WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
            if (attribute != null) {
                // Because of the pre-decrement, a path of length n returns after n-1 lookups,
                // since valueArray[0] already names the first level when the walk starts.
                if (--length <= 1) {
                    return attribute.getORGValue();
                }
                value = parseValue(attribute, valueArray, length);

            }

        }

        return value;

    }

}
