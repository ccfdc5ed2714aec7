package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.xom.parser.XOMadapter;

import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Converts a form definition in XML into JSON objects, one parser per control type. All state is
 * in static lookup tables that are filled once and only read afterwards.
 */
public class XMLParser implements Serializable {
    /**
     * Maps a font weight name to a numeric CSS weight, for example "Bold" to 900. The value is an
     * Integer, so the JSON gets a number rather than a string.
     */
    private static final Map<String, Integer> fontWeight;
    /**
     * Maps a numeric font style code from the XML to a CSS font-style, for example "2" to
     * "italic".
     */
    private static final Map<String, String> fontStyle;
    /**
     * Maps a numeric font family code from the XML to a family name, for example "4" to "Georgia".
     * A code that is not in the table looks up as null, and that null is stored in the style.
     */
    private static final Map<String, String> fontFamily;
    static {
        fontFamily = new HashMap<>();
        fontWeight = new HashMap<>();
        fontStyle = new HashMap<>();
        fontWeight.put("Regular", 300);
        fontWeight.put("Regular Italic", 300);
        fontWeight.put("Bold", 900);
        fontWeight.put("Bold Italic", 900);

        fontStyle.put("1", "normal");
        fontStyle.put("2", "italic");

        fontFamily.put("1", "Arial");
        fontFamily.put("2", "Calibri");
        fontFamily.put("3", "Courier New");
        fontFamily.put("4", "Georgia");
        fontFamily.put("5", "Lucida Console");
        fontFamily.put("6", "MS Sans Serif");
        fontFamily.put("7", "Tahoma");
        fontFamily.put("8", "Times New Roman");
        fontFamily.put("9", "Verdana");
        fontFamily.put("10", "Comic Sans MS");
        fontFamily.put("11", "Sans Serif");
        fontFamily.put("12", "Open Sans");
        fontFamily.put("13", "Gotham");
        fontFamily.put("14", "Helvetica Neue");
        fontFamily.put("15", "Product Sans");
        fontFamily.put("16", "Roboto");
        fontFamily.put("17", "Merriweather");
    }

    /**
     * Walks the direct children of RootControl and hands each HeaderFrame or Frame, matched
     * case-insensitively, to its parser, which adds it to the RootControl of the form JSON: a form
     * whose children are the form header and the RootControl, as the designer saves it. Any
     * exception stops the walk, is caught and logged below, and the method still returns normally,
     * with the frames parsed so far.
     */
    public static JSONObject parseXMLToJSON(String xmlString) {
        JSONObject formJSON = new JSONObject();
        Builder parser = new Builder();
        try {
            // The input passes through IFormUtility.loadXML before it is parsed, so the raw string
            // is not handed straight to the XML reader.
            Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(xmlString)));
            Element formDef = doc.getRootElement();
            // A missing RootControl gives null here, and the NullPointerException on the next line
            // ends the parse through the catch below.
            Element rootControl = formDef.getFirstChildElement("RootControl");
            Elements rootControlElements = rootControl.getChildElements();
            JSONObject headerJSON = new JSONObject();
            headerJSON.put("id", "FormHeader");
            headerJSON.put("elem_type", "header");
            headerJSON.put("children", new JSONArray());
            JSONArray frames = new JSONArray();
            JSONObject rootControlJSON = new JSONObject();
            rootControlJSON.put("id", "RootControl");
            rootControlJSON.put("elem_type", "root");
            rootControlJSON.put("children", frames);
            JSONArray formChildren = new JSONArray();
            formChildren.add(headerJSON);
            formChildren.add(rootControlJSON);
            formJSON.put("elem_type", "form");
            if (formDef.getFirstChildElement("FormName") != null) {
                formJSON.put("formName", formDef.getFirstChildElement("FormName").getValue());
            }
            // The control counts start empty; the designer and the viewer raise them from the
            // controls they build.
            formJSON.put("ElementCount", new JSONObject());
            formJSON.put("children", formChildren);
            // Children are handled in document order. A child that throws, for example a tab
            // sheet without ColumnLayout, also skips every later sibling.
            for (int child = 0; child < rootControlElements.size(); child++) {
                Element rootChildElement = rootControlElements.get(child);
                String childName = rootChildElement.getAttributeValue("ControlType");
                if ("HeaderFrame".equalsIgnoreCase(childName)) {
                    frames.add(parseHeaderFrameXMLToJSON(rootChildElement, formDef));
                }
                if ("Frame".equalsIgnoreCase(childName)) {
                    frames.add(parseFrameXMLToJSON(rootChildElement, formDef));
                }

            }
        } catch (Exception e) {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in parseXMLToJSON..." + e.getMessage(), e);
        }

        return formJSON;
    }

    /**
     * Copies the frame's attributes and then dispatches each child control by its ControlType,
     * adding each control to the frame's children in document order. Most type tests ignore case,
     * but the two list view tests do not.
     */
    private static JSONObject parseHeaderFrameXMLToJSON(Element headerFrameElement, Element formDef) {
        JSONObject headerFrameJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        JSONArray children = new JSONArray();
        // Attributes are keyed by local name only, so two attributes that differ only in namespace
        // collapse into one key, and the later one wins.
        for (int i = 0; i < headerFrameElement.getAttributeCount(); i++) {
            Attribute temp = headerFrameElement.getAttribute(i);
            headerFrameJSON.put(temp.getLocalName(), temp.getValue());
        }
        if (headerFrameElement.getAttributeValue("ControlId") != null) {
            headerFrameJSON.put("id", headerFrameElement.getAttributeValue("ControlId"));
        }
        headerFrameJSON.put("elem_type", headerFrameElement.getAttributeValue("ControlType"));
        headerFrameJSON.put("is_header_frame", true);
        if (headerFrameElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", headerFrameElement.getAttributeValue("ControlLabel"));
        }
        Elements headerFrameChildElement = headerFrameElement.getChildElements();
        for (int i = 0; i < headerFrameChildElement.size(); i++) {
            Element tempChildElement = headerFrameChildElement.get(i);
            String controlType = tempChildElement.getAttributeValue("ControlType");
            if ("textbox".equalsIgnoreCase(controlType)) {
                children.add(parseTextBoxXMLToJSON(tempChildElement));
            }
            if ("image".equalsIgnoreCase(controlType)) {
                children.add(parseImageXMLToJSON(tempChildElement));
            }
            if ("datepick".equalsIgnoreCase(controlType)) {
                // The form-wide InputStyle or LabelStyle element is looked up again for each
                // control. When it is absent, null is passed on, and the parser throws as soon as
                // the control's own value is empty.
                children.add(parseDatepickerXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("label".equalsIgnoreCase(controlType)) {
                children.add(parseLabelXMLToJSON(tempChildElement, formDef.getFirstChildElement("LabelStyle")));
            }
            if ("tab".equalsIgnoreCase(controlType)) {
                children.add(parseTabXMLToJSON(tempChildElement));
            }
            // This is an exact, case-sensitive match, so only "ListView" reaches here, "listview"
            // reaches the check further down, and any other casing matches neither.
            if ("ListView".equals(controlType)) {
                children.add(parseListViewXMLToJSON(tempChildElement));
            }
            if ("button".equalsIgnoreCase(controlType)) {
                children.add(parseButtonXMLToJSON(tempChildElement));
            }
            if ("table".equalsIgnoreCase(controlType)) {
                children.add(parseTableToJSON(tempChildElement));
            }
            if ("combo".equalsIgnoreCase(controlType)) {
                children.add(parseComboXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("checkbox".equalsIgnoreCase(controlType)) {
                children.add(parseCheckboxXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("textarea".equalsIgnoreCase(controlType)) {
                children.add(parseTextAreaXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("radio".equalsIgnoreCase(controlType)) {
                children.add(parseRadioXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("iframe".equalsIgnoreCase(controlType)) {
                children.add(parseIFrameXMLToJSON(tempChildElement));
            }
            if ("customcontrol".equalsIgnoreCase(controlType)) {
                children.add(parseCustomControlXMLToJSON(tempChildElement));
            }
            if ("EmptyRow".equalsIgnoreCase(controlType)) {
                children.add(parseEmptyRowXMLToJSON(tempChildElement));
            }
            if ("EmptyCell".equalsIgnoreCase(controlType)) {
                children.add(parseEmptyCellXMLToJSON(tempChildElement));
            }
            if ("listview".equals(controlType)) {
                children.add(parseListViewXMLToJSON(tempChildElement));
            }
        }
        // The designer and the viewer build a frame's controls in elementIndex order.
        for (int i = 0; i < children.size(); i++) {
            ((JSONObject) children.get(i)).put("elementIndex", i);
        }
        headerFrameJSON.put("children", children);
        headerFrameJSON.put("style", tempStyle);
        return headerFrameJSON;
    }

    /**
     * Same dispatch as the header frame.
     */
    private static JSONObject parseFrameXMLToJSON(Element frameElement, Element formDef) {
        JSONObject frameJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        JSONArray children = new JSONArray();
        for (int i = 0; i < frameElement.getAttributeCount(); i++) {
            Attribute temp = frameElement.getAttribute(i);
            frameJSON.put(temp.getLocalName(), temp.getValue());
        }
        if (frameElement.getAttributeValue("ControlId") != null) {
            frameJSON.put("id", frameElement.getAttributeValue("ControlId"));
        }
        frameJSON.put("elem_type", frameElement.getAttributeValue("ControlType"));
        if (frameElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", frameElement.getAttributeValue("ControlLabel"));
        }
        Elements headerFrameChildElement = frameElement.getChildElements();
        for (int i = 0; i < headerFrameChildElement.size(); i++) {
            Element tempChildElement = headerFrameChildElement.get(i);
            String controlType = tempChildElement.getAttributeValue("ControlType");
            if ("textbox".equalsIgnoreCase(controlType)) {
                children.add(parseTextBoxXMLToJSON(tempChildElement));
            }
            if ("image".equalsIgnoreCase(controlType)) {
                children.add(parseImageXMLToJSON(tempChildElement));
            }
            if ("datepick".equalsIgnoreCase(controlType)) {
                children.add(parseDatepickerXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("label".equalsIgnoreCase(controlType)) {
                children.add(parseLabelXMLToJSON(tempChildElement, formDef.getFirstChildElement("LabelStyle")));
            }
            if ("tab".equalsIgnoreCase(controlType)) {
                children.add(parseTabXMLToJSON(tempChildElement));
            }
            if ("ListView".equals(controlType)) {
                children.add(parseListViewXMLToJSON(tempChildElement));
            }
            if ("button".equalsIgnoreCase(controlType)) {
                children.add(parseButtonXMLToJSON(tempChildElement));
            }
            if ("table".equalsIgnoreCase(controlType)) {
                children.add(parseTableToJSON(tempChildElement));
            }
            if ("combo".equalsIgnoreCase(controlType)) {
                children.add(parseComboXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("checkbox".equalsIgnoreCase(controlType)) {
                children.add(parseCheckboxXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("textarea".equalsIgnoreCase(controlType)) {
                children.add(parseTextAreaXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("radio".equalsIgnoreCase(controlType)) {
                children.add(parseRadioXMLToJSON(tempChildElement, formDef.getFirstChildElement("InputStyle")));
            }
            if ("iframe".equalsIgnoreCase(controlType)) {
                children.add(parseIFrameXMLToJSON(tempChildElement));
            }
            if ("CustomControl".equalsIgnoreCase(controlType)) {
                children.add(parseCustomControlXMLToJSON(tempChildElement));
            }
            if ("EmptyRow".equalsIgnoreCase(controlType)) {
                children.add(parseEmptyRowXMLToJSON(tempChildElement));
            }
            if ("EmptyCell".equalsIgnoreCase(controlType)) {
                children.add(parseEmptyCellXMLToJSON(tempChildElement));
            }
            if ("listview".equals(controlType)) {
                children.add(parseListViewXMLToJSON(tempChildElement));
            }
        }
        // The designer and the viewer build a frame's controls in elementIndex order.
        for (int i = 0; i < children.size(); i++) {
            ((JSONObject) children.get(i)).put("elementIndex", i);
        }
        frameJSON.put("children", children);
        frameJSON.put("style", tempStyle);
        return frameJSON;
    }

    /**
     * Builds the textbox JSON. The Style child element is required and its absence throws a
     * NullPointerException. Style attributes are copied as raw strings, with no colour prefix,
     * font lookup or size offset, unlike the other input parsers.
     */
    private static JSONObject parseTextBoxXMLToJSON(Element tempChildElement) {
        JSONObject textBoxJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        String id = tempChildElement.getAttributeValue("ControlId");
        textBoxJSON.put("id", id);
        String controlName = tempChildElement.getAttributeValue("ControlType");
        textBoxJSON.put("controlName", controlName);
        textBoxJSON.put("elem_type", controlName);
        // Every lookup below dereferences styleXML, so a textbox without a Style child fails on
        // the first one.
        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        if (styleXML.getAttributeValue("PlaceHolder") != null) {
            tempStyle.put("Placeholder", styleXML.getAttributeValue("PlaceHolder"));
        }
        if (styleXML.getAttributeValue("TextAlignment") != null) {
            tempStyle.put("TextAlignment", styleXML.getAttributeValue("TextAlignment"));
        }
        if (styleXML.getAttributeValue("AllowPaste") != null) {
            tempStyle.put("AllowPaste", styleXML.getAttributeValue("AllowPaste"));
        }
        if (styleXML.getAttributeValue("AllowCopy") != null) {
            tempStyle.put("AllowCopy", styleXML.getAttributeValue("AllowCopy"));
        }
        if (styleXML.getAttributeValue("Alphabets") != null) {
            tempStyle.put("Alphabets", styleXML.getAttributeValue("Alphabets"));
        }
        if (styleXML.getAttributeValue("Numerals") != null) {
            tempStyle.put("Numerals", styleXML.getAttributeValue("Numerals"));
        }
        if (styleXML.getAttributeValue("Spaces") != null) {
            tempStyle.put("Spaces", styleXML.getAttributeValue("Spaces"));
        }
        if (styleXML.getAttributeValue("AllowSpecialChars") != null) {
            tempStyle.put("AllowSpecialChars", styleXML.getAttributeValue("AllowSpecialChars"));
        }
        if (styleXML.getAttributeValue("ValidationMessage") != null) {
            tempStyle.put("ValidationMessage", styleXML.getAttributeValue("ValidationMessage"));
        }
        if (styleXML.getAttributeValue("MaskingValue") != null) {
            tempStyle.put("MaskingValue", styleXML.getAttributeValue("MaskingValue"));
        }
        if (styleXML.getAttributeValue("Mandatory") != null) {
            tempStyle.put("Mandatory", styleXML.getAttributeValue("Mandatory"));
        }
        if (styleXML.getAttributeValue("MaxLength") != null) {
            tempStyle.put("MaxLength", styleXML.getAttributeValue("MaxLength"));
        }
        if (styleXML.getAttributeValue("LabelInputAlignment") != null) {
            tempStyle.put("LabelInputAlignment", styleXML.getAttributeValue("LabelInputAlignment"));
        }
        if (styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", styleXML.getAttributeValue("BorderColor"));
        }
        if (styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", styleXML.getAttributeValue("BackColor"));
        }
        if (styleXML.getAttributeValue("BorderWidth") != null) {
            tempStyle.put("BorderWidth", styleXML.getAttributeValue("BorderWidth"));
        }
        if (styleXML.getAttributeValue("LabelFontFamily") != null) {
            tempStyle.put("LabelFontFamily", styleXML.getAttributeValue("LabelFontFamily"));
        }
        if (styleXML.getAttributeValue("LabelFontSize") != null) {
            tempStyle.put("LabelFontSize", styleXML.getAttributeValue("LabelFontSize"));
        }
        if (styleXML.getAttributeValue("LabelFontWeight") != null) {
            tempStyle.put("LabelFontWeight", styleXML.getAttributeValue("LabelFontWeight"));
        }
        if (styleXML.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", styleXML.getAttributeValue("LabelFontColor"));
        }
        if (styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", styleXML.getAttributeValue("FontFamily"));
        }
        if (styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", styleXML.getAttributeValue("FontSize"));
        }
        if (styleXML.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", styleXML.getAttributeValue("FontWeight"));
        }
        if (styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", styleXML.getAttributeValue("FontColor"));
        }

        if (tempChildElement.getFirstChildElement("Event") != null) {

        }
        // Pick-list and autocomplete settings from the Event block are merged into the same style
        // map, so they can overwrite keys of the same name set above.
        getEventJSON(tempChildElement, tempStyle);
        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        // MobileVisible and TabsVisible are always "true", whatever the XML says. The other
        // parsers follow the same rule.
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        textBoxJSON.put("style", tempStyle);
        return textBoxJSON;
    }

    /**
     * Builds the image JSON. The Property, Style and Priority children are all required, since
     * each is dereferenced without a null check.
     */
    private static JSONObject parseImageXMLToJSON(Element tempChildElement) {
        JSONObject imageJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        JSONObject imageStyle = new JSONObject();
        // The width and height are written twice: into the outer style as width and height, and
        // into imageStyle below.
        Element property = tempChildElement.getFirstChildElement("Property");
        Element styleXML = tempChildElement.getFirstChildElement("Style");
        Element priorityXML = tempChildElement.getFirstChildElement("Priority");

        if (tempChildElement.getAttributeValue("ControlId") != null) {
            imageJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }

        // The Style element is tested for ControlType, but the value that is stored comes from the
        // control element itself.
        if (styleXML.getAttributeValue("ControlType") != null) {
            imageJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
            imageJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));
        }

        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }

        if (property.getAttributeValue("ImageUrl") != null) {
            tempStyle.put("imageUrl", property.getAttributeValue("ImageUrl"));
        }
        // These keys are filled with fixed default values.
        tempStyle.put("LabelInputAlignment", "topDown");

        tempStyle.put("iconFile", "");
        tempStyle.put("iconName", "");

        tempStyle.put("BorderRadius", "2px");
        tempStyle.put("BorderWidth", "0px");

        tempStyle.put("BorderColor", "#d7d7d7");

        if (property.getAttributeValue("ImageWidth") != null) {
            tempStyle.put("width", property.getAttributeValue("ImageWidth"));
        }
        if (property.getAttributeValue("ImageHeight") != null) {
            tempStyle.put("height", property.getAttributeValue("ImageHeight"));
        }
        // FullWidth "true", in any case, gives resize "fullWidth". Any other present value gives
        // "dimension", and when FullWidth is absent the key is left out.
        if (property.getAttributeValue("FullWidth") != null) {
            if ("true".equalsIgnoreCase(property.getAttributeValue("FullWidth"))) {
                tempStyle.put("resize", "fullWidth");
            } else {
                tempStyle.put("resize", "dimension");
            }
        }

        tempStyle.put("size", "60");
        tempStyle.put("scale", "pixels");
        tempStyle.put("imageAlignment", "left");
        tempStyle.put("transform", "enlarge");
        tempStyle.put("enlarge", "1");
        // getValue is the concatenated text content of Priority, so a Priority element holding
        // exactly "true" selects "file".
        if (priorityXML.getValue() != null) {
            if ("true".equalsIgnoreCase(priorityXML.getValue())) {
                tempStyle.put("uploadType", "file");
            } else {
                tempStyle.put("uploadType", "url");
            }
        }
        // This unconditional put runs last, so uploadType always ends up as "file", whatever the
        // Priority branch chose.
        tempStyle.put("uploadType", "file");

        if (property.getAttributeValue("ImageHeight") != null) {
            imageStyle.put("height", property.getAttributeValue("ImageHeight"));
        }

        if (property.getAttributeValue("ImageWidth") != null) {
            imageStyle.put("width", property.getAttributeValue("ImageWidth"));
        }
        // Fixed display defaults. The transform string and the degree, scaleX and scaleY numbers
        // describe the same identity transform and must agree.
        imageStyle.put("size", "60");
        imageStyle.put("scale", "pixels");
        imageStyle.put("resize", "fullWidth");
        imageStyle.put("widthType", "px");
        imageStyle.put("aspectRatio", "auto");
        imageStyle.put("transform", "rotate(0deg) scale(1,1)");
        imageStyle.put("degree", 0);
        imageStyle.put("scaleX", 1);
        imageStyle.put("scaleY", 1);

        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        tempStyle.put("imageStyle", imageStyle);
        imageJSON.put("style", tempStyle);
        
        return imageJSON;
    }

    /**
     * Builds the datepicker JSON. The DataClass and Style children are required. A null
     * globalInputStyle only works while every fallback attribute is set on the control itself.
     */
    private static JSONObject parseDatepickerXMLToJSON(Element tempChildElement, Element globalInputStyle) {
        JSONObject datePickerJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            datePickerJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            datePickerJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }

        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        // equalsIgnoreCase("") returns false for null, so a missing Name passes the first test,
        // the null test then rejects it, and the control type is used as the name.
        if (!"".equalsIgnoreCase(dataClass.getAttributeValue("Name")) && dataClass.getAttributeValue("Name") != null) {
            datePickerJSON.put("controlName", dataClass.getAttributeValue("Name"));
        } else {
            datePickerJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));
        }

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        // The control's own value wins and the form-wide InputStyle is the fallback. An empty
        // string counts as unset at both levels. Colours are stored without '#' in the XML and
        // gain it here, for example "ff0000" becomes "#ff0000".
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BackColor")) && styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + styleXML.getAttributeValue("BackColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BackColor")) && globalInputStyle.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + globalInputStyle.getAttributeValue("BackColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderColor")) && styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + styleXML.getAttributeValue("BorderColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BorderColor")) && globalInputStyle.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + globalInputStyle.getAttributeValue("BorderColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("CombinedFontWeight")) && styleXML.getAttributeValue("CombinedFontWeight") != null) {
            tempStyle.put("CombinedFontWeight", styleXML.getAttributeValue("CombinedFontWeight"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("CombinedFontWeight")) && globalInputStyle.getAttributeValue("CombinedFontWeight") != null) {
            tempStyle.put("CombinedFontWeight", globalInputStyle.getAttributeValue("CombinedFontWeight"));
        }
        if (styleXML.getAttributeValue("CustomId") != null) {
            tempStyle.put("CustomId", styleXML.getAttributeValue("CustomId"));
        }
        if (styleXML.getAttributeValue("DefaultValue") != null) {
            tempStyle.put("DefaultValue", styleXML.getAttributeValue("DefaultValue"));
        }

        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }

        if (styleXML.getAttributeValue("Grouping") != null) {
            tempStyle.put("Grouping", styleXML.getAttributeValue("Grouping"));
        }
        if (styleXML.getAttributeValue("Mandatory") != null) {
            tempStyle.put("Mandatory", styleXML.getAttributeValue("Mandatory"));
        }
        if (styleXML.getAttributeValue("MaxDateAsCurrent") != null) {
            tempStyle.put("MaxDateAsCurrent", styleXML.getAttributeValue("MaxDateAsCurrent"));
        }
        if (styleXML.getAttributeValue("MergeSection") != null) {
            tempStyle.put("MergeSection", styleXML.getAttributeValue("MergeSection"));
        }
        if (styleXML.getAttributeValue("MinDateAsCurrent") != null) {
            tempStyle.put("MinDateAsCurrent", styleXML.getAttributeValue("MinDateAsCurrent"));
        }
        if (styleXML.getAttributeValue("OpenPicker") != null) {
            tempStyle.put("OpenPicker", styleXML.getAttributeValue("OpenPicker"));
        }
        if (styleXML.getAttributeValue("PickerType") != null) {
            tempStyle.put("PickerType", styleXML.getAttributeValue("PickerType"));
        }
        if (styleXML.getAttributeValue("ReadOnly") != null) {
            tempStyle.put("ReadOnly", styleXML.getAttributeValue("ReadOnly"));
        }
        if (styleXML.getAttributeValue("ReadOnlyStyle") != null) {
            tempStyle.put("ReadOnlyStyle", styleXML.getAttributeValue("ReadOnlyStyle"));
        }

        if (styleXML.getAttributeValue("SelectPicker") != null) {
            tempStyle.put("SelectPicker", styleXML.getAttributeValue("SelectPicker"));
        }
        if (styleXML.getAttributeValue("Summary") != null) {
            tempStyle.put("Summary", styleXML.getAttributeValue("Summary"));
        }
        if (styleXML.getAttributeValue("TextAlignment") != null) {
            tempStyle.put("TextAlignment", styleXML.getAttributeValue("TextAlignment"));
        }

        if (styleXML.getAttributeValue("TimeZone") != null) {
            tempStyle.put("TimeZone", styleXML.getAttributeValue("TimeZone"));
        }
        if (styleXML.getAttributeValue("ToolTip") != null) {
            tempStyle.put("ToolTip", styleXML.getAttributeValue("ToolTip"));
        }
        if (styleXML.getAttributeValue("ValidationMessage") != null) {
            tempStyle.put("ValidationMessage", styleXML.getAttributeValue("ValidationMessage"));
        }
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("validateMandatoryDisable") != null) {
            tempStyle.put("validateMandatoryDisable", styleXML.getAttributeValue("validateMandatoryDisable"));
        }

        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");

        if (styleXML.getAttributeValue("ControlStyle") != null) {
            tempStyle.put("ControlStyle", styleXML.getAttributeValue("ControlStyle"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderWidth")) && styleXML.getAttributeValue("BorderWidth") != null) {
            // Border width gains a "pt" unit, for example "1" becomes "1pt". The value is not
            // checked to be numeric.
            tempStyle.put("BorderWidth", styleXML.getAttributeValue("BorderWidth") + "pt");
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BorderWidth")) && globalInputStyle.getAttributeValue("BorderWidth") != null) {
            tempStyle.put("BorderWidth", globalInputStyle.getAttributeValue("BorderWidth") + "pt");
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontFamily")) && styleXML.getAttributeValue("LabelFontFamily") != null) {
            // The value is a font family code looked up in fontFamily, for example "9" becomes
            // "Verdana". An unknown code stores null.
            tempStyle.put("LabelFontFamily", fontFamily.get(styleXML.getAttributeValue("LabelFontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontFamily")) && globalInputStyle.getAttributeValue("LabelFontFamily") != null) {
            tempStyle.put("LabelFontFamily", fontFamily.get(globalInputStyle.getAttributeValue("LabelFontFamily")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontSize")) && styleXML.getAttributeValue("LabelFontSize") != null) {
            // Sizes are stored 10 above the XML value, for example "2" becomes "12". A value that
            // is not a number throws NumberFormatException out of the parser.
            tempStyle.put("LabelFontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("LabelFontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontSize")) && globalInputStyle.getAttributeValue("LabelFontSize") != null) {
            tempStyle.put("LabelFontSize", String.valueOf(Integer.parseInt(globalInputStyle.getAttributeValue("LabelFontSize")) + 10));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontColor")) && styleXML.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + styleXML.getAttributeValue("LabelFontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontColor")) && globalInputStyle.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + globalInputStyle.getAttributeValue("LabelFontColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontFamily")) && globalInputStyle.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(globalInputStyle.getAttributeValue("FontFamily")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontSize")) && globalInputStyle.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(globalInputStyle.getAttributeValue("FontSize")) + 10));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontWeight")) && styleXML.getAttributeValue("FontWeight") != null) {
            // The weight name is looked up in fontWeight, for example "Regular Italic" becomes
            // 300. The lookup is case-sensitive, and a name that is not in the table stores null.
            tempStyle.put("FontWeight", fontWeight.get(styleXML.getAttributeValue("FontWeight")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontWeight")) && globalInputStyle.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(globalInputStyle.getAttributeValue("FontWeight")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontColor")) && globalInputStyle.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + globalInputStyle.getAttributeValue("FontColor"));
        }

        datePickerJSON.put("style", tempStyle);
        return datePickerJSON;
    }

    /**
     * Builds the label JSON. It falls back to the form-wide LabelStyle rather than InputStyle. The
     * controlName is taken as is and may be null.
     */
    private static JSONObject parseLabelXMLToJSON(Element tempChildElement, Element globalLabelStyle) {
        JSONObject labelJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            labelJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            labelJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }

        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        labelJSON.put("controlName", dataClass.getAttributeValue("Name"));

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("TextAlignment") != null) {
            tempStyle.put("TextAlignment", styleXML.getAttributeValue("TextAlignment"));
        }
        if (styleXML.getAttributeValue("Mandatory") != null) {
            tempStyle.put("Mandatory", styleXML.getAttributeValue("Mandatory"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        } else if (!"".equalsIgnoreCase(globalLabelStyle.getAttributeValue("FontFamily")) && globalLabelStyle.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(globalLabelStyle.getAttributeValue("FontFamily")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalLabelStyle.getAttributeValue("FontSize")) && globalLabelStyle.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(globalLabelStyle.getAttributeValue("FontSize")) + 10));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontWeight")) && styleXML.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(styleXML.getAttributeValue("FontWeight")));
        } else if (!"".equalsIgnoreCase(globalLabelStyle.getAttributeValue("FontWeight")) && globalLabelStyle.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(globalLabelStyle.getAttributeValue("FontWeight")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontStyle")) && styleXML.getAttributeValue("FontStyle") != null) {
            // The style code is looked up in fontStyle, for example "1" becomes "normal". Any code
            // other than 1 or 2 stores null.
            tempStyle.put("FontStyle", fontStyle.get(styleXML.getAttributeValue("FontStyle")));
        } else if (!"".equalsIgnoreCase(globalLabelStyle.getAttributeValue("FontStyle")) && globalLabelStyle.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(globalLabelStyle.getAttributeValue("FontStyle")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        } else if (!"".equalsIgnoreCase(globalLabelStyle.getAttributeValue("FontColor")) && globalLabelStyle.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + globalLabelStyle.getAttributeValue("FontColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BackColor")) && styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + styleXML.getAttributeValue("BackColor"));
        } else if (!"".equalsIgnoreCase(globalLabelStyle.getAttributeValue("BackColor")) && globalLabelStyle.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + globalLabelStyle.getAttributeValue("BackColor"));
        }

        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");

        labelJSON.put("style", tempStyle);
        return labelJSON;
    }

    /**
     * Builds a tab and its sheets. Each sheet becomes a list of rows, and each Control child of a
     * sheet becomes one row of ColumnLayout columns.
     */
    private static JSONObject parseTabXMLToJSON(Element tempChildElement) {
        JSONObject tabJson = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            tabJson.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            tabJson.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        if (!"".equalsIgnoreCase(dataClass.getAttributeValue("Name")) && dataClass.getAttributeValue("Name") != null) {
            tabJson.put("controlName", dataClass.getAttributeValue("Name"));
        } else {
            tabJson.put("controlName", tempChildElement.getAttributeValue("ControlType"));
        }

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        if (styleXML.getAttributeValue("ReadOnly") != null) {
            tempStyle.put("ReadOnly", styleXML.getAttributeValue("ReadOnly"));
        }
        if (styleXML.getAttributeValue("ReadOnlyStyle") != null) {
            // For ReadOnlyStyle, ShowSaveButtons and FixTabHeader, "N" stores the string "false"
            // and any other value stores the string "true".
            if ("N".equalsIgnoreCase(styleXML.getAttributeValue("ReadOnlyStyle"))) {
                tempStyle.put("ReadOnlyStyle", "false");
            } else {
                tempStyle.put("ReadOnlyStyle", "true");
            }
        }

        tempStyle.put("height", "35px");
        tempStyle.put("ActiveTabBorderTopStyle", "hidden");
        tempStyle.put("ActiveTabBorderLeftStyle", "hidden");
        tempStyle.put("ActiveTabBorderRightStyle", "hidden");
        tempStyle.put("InActiveTabBorderTopStyle", "hidden");
        tempStyle.put("InActiveTabBorderLeftStyle", "hidden");
        tempStyle.put("InActiveTabBorderRightStyle", "hidden");
        tempStyle.put("TabLabelsJustified", "false");
        tempStyle.put("ShowBorder", "true");
        tempStyle.put("Linebreak", "true");
        tempStyle.put("GetDataOnDemand", "true");
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        if (styleXML.getAttributeValue("ShowSaveButtons") != null) {
            if ("N".equalsIgnoreCase(styleXML.getAttributeValue("ShowSaveButtons"))) {
                tempStyle.put("ShowSaveButtons", "false");
            } else {
                tempStyle.put("ShowSaveButtons", "true");
            }
        }
        if (styleXML.getAttributeValue("FixTabHeader") != null) {
            if ("N".equalsIgnoreCase(styleXML.getAttributeValue("FixTabHeader"))) {
                tempStyle.put("FixTabHeader", "false");
            } else {
                tempStyle.put("FixTabHeader", "true");
            }
        }

        JSONArray children = new JSONArray();
        Elements childrensXML= tempChildElement.getChildElements("Control");
        // The row and column counters are shared by every sheet of this tab, so their ids are
        // unique within the tab. For example, two sheets with two Control children each give row1
        // to row4. The numbering restarts for each tab, including a nested one.
        int row=1;
        int column=1;
        
        // Every Control child is a sheet; DataClass and Style are the tab's own.
        for(Element tempChild: childrensXML){
            JSONObject sheetJSON = new JSONObject();
            JSONArray sheetArray= new JSONArray();
            if (tempChild.getAttributeValue("ControlId") != null) {
            sheetJSON.put("id", tempChild.getAttributeValue("ControlId"));
            }
            if (tempChild.getAttributeValue("ControlType") != null) {
            sheetJSON.put("elem_type", tempChild.getAttributeValue("ControlType"));
            }
            if (tempChild.getAttributeValue("ColumnLayout") != null) {
            sheetJSON.put("ColumnLayout", tempChild.getAttributeValue("ColumnLayout"));
            }
            if (tempChild.getAttributeValue("Caption") != null) {
            sheetJSON.put("tabChildName", tempChild.getAttributeValue("Caption"));
            }
            
            // A sheet without ColumnLayout, or with a non-numeric value, throws
            // NumberFormatException. Zero or a negative value yields rows with no columns.
            int columnLayout=Integer.parseInt(tempChild.getAttributeValue("ColumnLayout"));
            int sheetElementIndex=0;
            for(Element sheetChild: tempChild.getChildElements()){
                int layout=0;
                JSONObject rowJSON= new JSONObject();
                JSONArray rowArray = new JSONArray();
                // Only children named Control, compared ignoring case, produce rows. Other
                // children are skipped and do not advance the row counter.
                if("Control".equalsIgnoreCase(sheetChild.getLocalName())){
                
                rowJSON.put("id","row"+row);
                row++;
                rowJSON.put("elem_type","row");
                    // The control is parsed into the first column only; the other columns of the
                    // row are left empty.
                    while(columnLayout>layout){
                        JSONObject columnData= new JSONObject();
                        JSONArray chidReturn= new JSONArray();
                        columnData.put("id","column"+column);
                        column++;
                        columnData.put("elem_type","column");
                        
                        String controlType = layout == 0 ? sheetChild.getAttributeValue("ControlType") : null;
                        
                        if ("textbox".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseTextBoxXMLToJSON(sheetChild));
                        }
                        Element formDef = sheetChild.getDocument().getRootElement();
                        if ("datepick".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseDatepickerXMLToJSON(sheetChild, formDef.getFirstChildElement("InputStyle")));
                        }
                        if ("label".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseLabelXMLToJSON(sheetChild, formDef.getFirstChildElement("LabelStyle")));
                        }
                        if ("combo".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseComboXMLToJSON(sheetChild, formDef.getFirstChildElement("InputStyle")));
                        }
                        if ("checkbox".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseCheckboxXMLToJSON(sheetChild, formDef.getFirstChildElement("InputStyle")));
                        }
                        if ("textarea".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseTextAreaXMLToJSON(sheetChild, formDef.getFirstChildElement("InputStyle")));
                        }
                        if ("radio".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseRadioXMLToJSON(sheetChild, formDef.getFirstChildElement("InputStyle")));
                        }
                        if ("image".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseImageXMLToJSON(sheetChild));
                        }
                        if ("tab".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseTabXMLToJSON(sheetChild));
                        }
                        if ("ListView".equals(controlType)) {
                            chidReturn.add(parseListViewXMLToJSON(sheetChild));
                        }
                        if ("button".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseButtonXMLToJSON(sheetChild));
                        }
                        if ("table".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseTableToJSON(sheetChild));
                        }
                        if ("iframe".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseIFrameXMLToJSON(sheetChild));
                        }
                        if ("customcontrol".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseCustomControlXMLToJSON(sheetChild));
                        }
                        if ("EmptyRow".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseEmptyRowXMLToJSON(sheetChild));
                        }
                        if ("EmptyCell".equalsIgnoreCase(controlType)) {
                            chidReturn.add(parseEmptyCellXMLToJSON(sheetChild));
                        }
                        if ("listview".equals(controlType)) {
                            chidReturn.add(parseListViewXMLToJSON(sheetChild));
                        }
                        
                        for (Object sheetElement : chidReturn) {
                            ((JSONObject) sheetElement).put("sheetElementIndex", sheetElementIndex++);
                        }
                        columnData.put("children",chidReturn);
                        rowArray.add(columnData);
                        layout++;
                    }
                rowJSON.put("children", rowArray);    
                sheetArray.add(rowJSON);
                }
                
            }
            sheetJSON.put("children",sheetArray);
            children.add(sheetJSON);
        }
        tabJson.put("children", children);
        tabJson.put("style", tempStyle);
        return tabJson;
    }

    /**
     * Builds the table JSON with its columns. The DataClass, Style and columns children are
     * required. Each column's attributes are copied into the column's style as they are, and its
     * columnName is also stored as ColumnName, the key the viewer reads.
     */
    private static JSONObject parseTableToJSON(Element tempChildElement) {
        JSONObject tableJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        JSONArray columnList = new JSONArray();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            tableJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            tableJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        if (!"".equalsIgnoreCase(dataClass.getAttributeValue("Name")) && dataClass.getAttributeValue("Name") != null) {
            tableJSON.put("controlName", dataClass.getAttributeValue("Name"));
        } else {
            tableJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));
        }

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        if (styleXML.getAttributeValue("Height") != null) {
            tempStyle.put("Height", styleXML.getAttributeValue("Height"));
        }
        if (styleXML.getAttributeValue("Summary") != null) {
            tempStyle.put("Summary", styleXML.getAttributeValue("Summary"));
        }
        if (styleXML.getAttributeValue("CustomId") != null) {
            tempStyle.put("CustomId", styleXML.getAttributeValue("CustomId"));
        }
        if (styleXML.getAttributeValue("Searching") != null) {
            tempStyle.put("Searching", styleXML.getAttributeValue("Searching"));
        }
        if (styleXML.getAttributeValue("Sorting") != null) {
            tempStyle.put("Sorting", styleXML.getAttributeValue("Sorting"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BackColor")) && styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + styleXML.getAttributeValue("BackColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderColor")) && styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + styleXML.getAttributeValue("BorderColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderWidth")) && styleXML.getAttributeValue("BorderWidth") != null) {
            tempStyle.put("BorderWidth", styleXML.getAttributeValue("BorderWidth") + "pt");
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontWeight")) && styleXML.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(styleXML.getAttributeValue("FontWeight")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontStyle")) && styleXML.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(styleXML.getAttributeValue("FontStyle")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        }
        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");

        Element columnsXML = tempChildElement.getFirstChildElement("columns");
        Elements columnsChild = columnsXML.getChildElements("column");
        for (int i = 0; i < columnsChild.size(); i++) {
            Element tempColumn = columnsChild.get(i);
            JSONObject columnJSON = new JSONObject();
            JSONObject columnStyle = new JSONObject();
            for (int j = 0; j < tempColumn.getAttributeCount(); j++) {
                Attribute temp = tempColumn.getAttribute(j);
                columnStyle.put(temp.getLocalName(), temp.getValue());
            }
            columnStyle.put("ColumnName", tempColumn.getAttributeValue("columnName"));
            columnJSON.put("style", columnStyle);
            columnList.add(columnJSON);
        }

        tableJSON.put("columnList", columnList);
        tableJSON.put("style", tempStyle);
        return tableJSON;
    }

    /**
     * Builds the combo JSON with its option list. The DataClass, Style and Options children are
     * required.
     */
    private static JSONObject parseComboXMLToJSON(Element tempChildElement, Element globalInputStyle) {
        JSONObject comboJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        JSONArray tempOptions = new JSONArray();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            comboJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            comboJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        Element dataClass = tempChildElement.getFirstChildElement("DataClass");

        if (!"".equalsIgnoreCase(dataClass.getAttributeValue("Name")) && dataClass.getAttributeValue("Name") != null) {
            comboJSON.put("controlName", dataClass.getAttributeValue("Name"));
        } else {
            comboJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));
        }

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("CharVisibleOnOption") != null) {
            tempStyle.put("CharVisibleOnOption", styleXML.getAttributeValue("CharVisibleOnOption"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("CombinedFontWeight")) && styleXML.getAttributeValue("CombinedFontWeight") != null) {
            tempStyle.put("CombinedFontWeight", styleXML.getAttributeValue("CombinedFontWeight"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("CombinedFontWeight")) && globalInputStyle.getAttributeValue("CombinedFontWeight") != null) {
            tempStyle.put("CombinedFontWeight", globalInputStyle.getAttributeValue("CombinedFontWeight"));
        }
        if (styleXML.getAttributeValue("ComboType") != null) {
            tempStyle.put("ComboType", styleXML.getAttributeValue("ComboType"));
        }
        if (styleXML.getAttributeValue("ControlStyle") != null) {
            tempStyle.put("ControlStyle", styleXML.getAttributeValue("ControlStyle"));
        }

        if (styleXML.getAttributeValue("CustomId") != null) {
            tempStyle.put("CustomId", styleXML.getAttributeValue("CustomId"));
        }
        if (styleXML.getAttributeValue("Grouping") != null) {
            tempStyle.put("Grouping", styleXML.getAttributeValue("Grouping"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }

        if (styleXML.getAttributeValue("ListSize") != null) {
            tempStyle.put("ListSize", styleXML.getAttributeValue("ListSize"));
        }

        if (styleXML.getAttributeValue("Mandatory") != null) {
            tempStyle.put("Mandatory", styleXML.getAttributeValue("Mandatory"));
        }

        if (styleXML.getAttributeValue("MergeSection") != null) {
            tempStyle.put("MergeSection", styleXML.getAttributeValue("MergeSection"));
        }
        if (styleXML.getAttributeValue("ReadOnlyStyle") != null) {
            tempStyle.put("ReadOnlyStyle", styleXML.getAttributeValue("ReadOnlyStyle"));
        }
        if (styleXML.getAttributeValue("ReadOnly") != null) {
            tempStyle.put("ReadOnly", styleXML.getAttributeValue("ReadOnly"));
        }
        if (styleXML.getAttributeValue("SortingOrder") != null) {
            // SortingOrder is written only when present, and it always becomes "0" or "1".
            if ("1".equalsIgnoreCase(styleXML.getAttributeValue("SortingOrder"))) {
                tempStyle.put("SortingOrder", "0");
            } else {
                tempStyle.put("SortingOrder", "1");
            }
        }
        if (styleXML.getAttributeValue("Summary") != null) {
            tempStyle.put("Summary", styleXML.getAttributeValue("Summary"));
        }
        if (styleXML.getAttributeValue("ValidationMessage") != null) {
            tempStyle.put("ValidationMessage", styleXML.getAttributeValue("ValidationMessage"));
        }
        if (styleXML.getAttributeValue("ToolTip") != null) {
            tempStyle.put("ToolTip", styleXML.getAttributeValue("ToolTip"));
        }
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }

        if (styleXML.getAttributeValue("validateMandatoryDisable") != null) {
            tempStyle.put("validateMandatoryDisable", styleXML.getAttributeValue("validateMandatoryDisable"));
        }

        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");

        if (styleXML.getAttributeValue("LabelInputAlignment") != null) {
            // A LabelInputAlignment of "1" means top-down, and any other present value means
            // left-right. The camel-case spellings here must match the radio parser.
            if ("1".equalsIgnoreCase(styleXML.getAttributeValue("LabelInputAlignment"))) {
                tempStyle.put("LabelInputAlignment", "topDown");
            } else {
                tempStyle.put("LabelInputAlignment", "leftRight");
            }
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BackColor")) && styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + styleXML.getAttributeValue("BackColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BackColor")) && globalInputStyle.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + globalInputStyle.getAttributeValue("BackColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderColor")) && styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + styleXML.getAttributeValue("BorderColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BorderColor")) && globalInputStyle.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + globalInputStyle.getAttributeValue("BorderColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderWidth")) && styleXML.getAttributeValue("BorderWidth") != null) {
            tempStyle.put("BorderWidth", styleXML.getAttributeValue("BorderWidth") + "pt");
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BorderWidth")) && globalInputStyle.getAttributeValue("BorderWidth") != null) {
            tempStyle.put("BorderWidth", globalInputStyle.getAttributeValue("BorderWidth") + "pt");
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontFamily")) && globalInputStyle.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(globalInputStyle.getAttributeValue("FontFamily")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontSize")) && globalInputStyle.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(globalInputStyle.getAttributeValue("FontSize")) + 10));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontWeight")) && styleXML.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(styleXML.getAttributeValue("FontWeight")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontWeight")) && globalInputStyle.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(globalInputStyle.getAttributeValue("FontWeight")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontColor")) && styleXML.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + styleXML.getAttributeValue("LabelFontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontColor")) && globalInputStyle.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + globalInputStyle.getAttributeValue("LabelFontColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontColor")) && globalInputStyle.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + globalInputStyle.getAttributeValue("FontColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontStyle")) && styleXML.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(styleXML.getAttributeValue("FontStyle")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontStyle")) && globalInputStyle.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(globalInputStyle.getAttributeValue("FontStyle")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontFamily")) && styleXML.getAttributeValue("LabelFontFamily") != null) {
            tempStyle.put("LabelFontFamily", fontFamily.get(styleXML.getAttributeValue("LabelFontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontFamily")) && globalInputStyle.getAttributeValue("LabelFontFamily") != null) {
            tempStyle.put("LabelFontFamily", fontFamily.get(globalInputStyle.getAttributeValue("LabelFontFamily")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontSize")) && styleXML.getAttributeValue("LabelFontSize") != null) {
            tempStyle.put("LabelFontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("LabelFontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontSize")) && globalInputStyle.getAttributeValue("LabelFontSize") != null) {
            tempStyle.put("LabelFontSize", String.valueOf(Integer.parseInt(globalInputStyle.getAttributeValue("LabelFontSize")) + 10));
        }

        // Options keep document order. An option without a label or value becomes an object
        // without that key, but it is still added.
        Element optionsXML = tempChildElement.getFirstChildElement("Options");
        Elements optionsChild = optionsXML.getChildElements();
        for (int i = 0; i < optionsChild.size(); i++) {
            Element tempOption = optionsChild.get(i);
            JSONObject obj = new JSONObject();
            if (tempOption.getAttributeValue("ItemLabel") != null) {
                obj.put("label", tempOption.getAttributeValue("ItemLabel"));
            }

            if (tempOption.getAttributeValue("ItemValue") != null) {
                obj.put("value", tempOption.getAttributeValue("ItemValue"));

            }

            // DefaultSelect holds the value of the last option flagged DefaultLabel="True", so
            // with several flagged options the last one wins.
            if (tempOption.getAttributeValue("DefaultLabel") != null && "True".equalsIgnoreCase(tempOption.getAttributeValue("DefaultLabel"))) {
                tempStyle.put("DefaultSelect", tempOption.getAttributeValue("ItemValue"));
            }
            tempOptions.add(obj);
        }

        comboJSON.put("options", tempOptions);
        comboJSON.put("style", tempStyle);
        return comboJSON;
    }

    /**
     * Builds the checkbox JSON, with form-wide InputStyle fallbacks for border, font and colour.
     * The controlName is taken as is and may be null.
     */
    private static JSONObject parseCheckboxXMLToJSON(Element tempChildElement, Element globalInputStyle) {
        JSONObject checkBoxJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            checkBoxJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            checkBoxJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }

        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        checkBoxJSON.put("controlName", dataClass.getAttributeValue("Name"));

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        if (styleXML.getAttributeValue("Mandatory") != null) {
            tempStyle.put("Mandatory", styleXML.getAttributeValue("Mandatory"));
        }
        if (styleXML.getAttributeValue("ValidationMessage") != null) {
            tempStyle.put("ValidationMessage", styleXML.getAttributeValue("ValidationMessage"));
        }

        if (styleXML.getAttributeValue("ControlStyle") != null) {
            tempStyle.put("ControlStyle", styleXML.getAttributeValue("ControlStyle"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderColor")) && styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + styleXML.getAttributeValue("BorderColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BorderColor")) && globalInputStyle.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + globalInputStyle.getAttributeValue("BorderColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontFamily")) && globalInputStyle.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(globalInputStyle.getAttributeValue("FontFamily")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontSize")) && globalInputStyle.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(globalInputStyle.getAttributeValue("FontSize")) + 10));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontWeight")) && styleXML.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(styleXML.getAttributeValue("FontWeight")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontWeight")) && globalInputStyle.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(globalInputStyle.getAttributeValue("FontWeight")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontColor")) && globalInputStyle.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + globalInputStyle.getAttributeValue("FontColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontStyle")) && styleXML.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(styleXML.getAttributeValue("FontStyle")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontStyle")) && globalInputStyle.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(globalInputStyle.getAttributeValue("FontStyle")));
        }

        if (styleXML.getAttributeValue("ToolTip") != null) {
            tempStyle.put("ToolTip", styleXML.getAttributeValue("ToolTip"));
        }

        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        checkBoxJSON.put("style", tempStyle);
        return checkBoxJSON;
    }

    /**
     * Builds the textarea JSON. Several keys are renamed on the way, for example MaxLength becomes
     * MaxCharacterLength and SpecialCharacters becomes SpecialCharacter.
     */
    private static JSONObject parseTextAreaXMLToJSON(Element tempChildElement, Element globalInputStyle) {
        JSONObject textAreaJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            textAreaJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            textAreaJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        textAreaJSON.put("controlName", dataClass.getAttributeValue("Name"));

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        if (styleXML.getAttributeValue("ValidationMessage") != null) {
            tempStyle.put("ValidationMessage", styleXML.getAttributeValue("ValidationMessage"));
        }
        if (styleXML.getAttributeValue("ControlStyle") != null) {
            tempStyle.put("ControlStyle", styleXML.getAttributeValue("ControlStyle"));
        }
        if (styleXML.getAttributeValue("MaxLength") != null) {
            tempStyle.put("MaxCharacterLength", styleXML.getAttributeValue("MaxLength"));
        }
        if (styleXML.getAttributeValue("AllowPaste") != null) {
            // Only the presence of AllowPaste is tested, so any value, even an empty one, stores
            // "true". The same holds for AllowCopy.
            tempStyle.put("AllowPaste", "true");
        }

        if (styleXML.getAttributeValue("AllowSpecialChars") != null) {
            if ("Y".equalsIgnoreCase(styleXML.getAttributeValue("AllowSpecialChars"))) {
                tempStyle.put("AllowSpecialChars", "true");
            } else {
                tempStyle.put("AllowSpecialChars", "false");
            }
        }
        if (styleXML.getAttributeValue("AllowCopy") != null) {
            tempStyle.put("AllowCopy", "true");
        }

        if (styleXML.getAttributeValue("Alphabets") != null) {
            tempStyle.put("Alphabets", styleXML.getAttributeValue("Alphabets"));
        }
        if (styleXML.getAttributeValue("Numerals") != null) {
            tempStyle.put("Numerals", styleXML.getAttributeValue("Numerals"));
        }

        if (styleXML.getAttributeValue("Spaces") != null) {
            tempStyle.put("Spaces", styleXML.getAttributeValue("Spaces"));
        }

        if (styleXML.getAttributeValue("TextAlignment") != null) {
            tempStyle.put("TextAlignment", styleXML.getAttributeValue("TextAlignment"));
        }
        if (styleXML.getAttributeValue("Mandatory") != null) {
            tempStyle.put("Mandatory", styleXML.getAttributeValue("Mandatory"));
        }

        if (styleXML.getAttributeValue("CharacterSet") != null) {
            if ("1".equalsIgnoreCase(styleXML.getAttributeValue("CharacterSet"))) {
                tempStyle.put("CharacterSet", "Uppercase");
            } else {
                tempStyle.put("CharacterSet", "Lowercase");
            }
        }
        if (styleXML.getAttributeValue("SpecialCharacters") != null) {
            tempStyle.put("SpecialCharacter", styleXML.getAttributeValue("SpecialCharacters"));
        }

        if (styleXML.getAttributeValue("LabelInputAlignment") != null) {
            if ("1".equalsIgnoreCase(styleXML.getAttributeValue("LabelInputAlignment"))) {
                // The textarea uses "Top-Down" and "Left-Right", which are spelled differently
                // from the combo and radio values.
                tempStyle.put("LabelInputAlignment", "Top-Down");
            } else {
                tempStyle.put("LabelInputAlignment", "Left-Right");
            }
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderColor")) && styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + styleXML.getAttributeValue("BorderColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BorderColor")) && globalInputStyle.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + globalInputStyle.getAttributeValue("BorderColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BackColor")) && styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + styleXML.getAttributeValue("BackColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BackColor")) && globalInputStyle.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + globalInputStyle.getAttributeValue("BackColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontFamily")) && styleXML.getAttributeValue("LabelFontFamily") != null) {
            tempStyle.put("LabelFontFamily", fontFamily.get(styleXML.getAttributeValue("LabelFontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontFamily")) && globalInputStyle.getAttributeValue("LabelFontFamily") != null) {
            tempStyle.put("LabelFontFamily", fontFamily.get(globalInputStyle.getAttributeValue("LabelFontFamily")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontColor")) && styleXML.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + styleXML.getAttributeValue("LabelFontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontColor")) && globalInputStyle.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + globalInputStyle.getAttributeValue("LabelFontColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontFamily")) && globalInputStyle.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(globalInputStyle.getAttributeValue("FontFamily")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontSize")) && globalInputStyle.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(globalInputStyle.getAttributeValue("FontSize")) + 10));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontColor")) && globalInputStyle.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + globalInputStyle.getAttributeValue("FontColor"));
        }
        if (styleXML.getAttributeValue("ToolTip") != null) {
            tempStyle.put("ToolTip", styleXML.getAttributeValue("ToolTip"));
        }

        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        textAreaJSON.put("style", tempStyle);
        return textAreaJSON;
    }

    /**
     * Builds the radio JSON with its option list. The DataClass, Style and Options children are
     * required.
     */
    private static JSONObject parseRadioXMLToJSON(Element tempChildElement, Element globalInputStyle) {
        JSONObject radioJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        JSONArray tempOptions = new JSONArray();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            radioJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            radioJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        radioJSON.put("controlName", dataClass.getAttributeValue("Name"));
        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("CombinedFontWeight")) && styleXML.getAttributeValue("CombinedFontWeight") != null) {
            tempStyle.put("CombinedFontWeight", styleXML.getAttributeValue("CombinedFontWeight"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("CombinedFontWeight")) && globalInputStyle.getAttributeValue("CombinedFontWeight") != null) {
            tempStyle.put("CombinedFontWeight", globalInputStyle.getAttributeValue("CombinedFontWeight"));
        }
        if (styleXML.getAttributeValue("CustomId") != null) {
            tempStyle.put("CustomId", styleXML.getAttributeValue("CustomId"));
        }

        if (styleXML.getAttributeValue("Summary") != null) {
            tempStyle.put("Summary", styleXML.getAttributeValue("Summary"));
        }
        if (styleXML.getAttributeValue("ReadOnlyStyle") != null) {
            tempStyle.put("ReadOnlyStyle", styleXML.getAttributeValue("ReadOnlyStyle"));
        }
        if (styleXML.getAttributeValue("MergeSection") != null) {
            tempStyle.put("MergeSection", styleXML.getAttributeValue("MergeSection"));
        }
        if (styleXML.getAttributeValue("Grouping") != null) {
            tempStyle.put("Grouping", styleXML.getAttributeValue("Grouping"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BackColor")) && styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + styleXML.getAttributeValue("BackColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BackColor")) && globalInputStyle.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + globalInputStyle.getAttributeValue("BackColor"));
        }
        if (styleXML.getAttributeValue("validateMandatoryDisable") != null) {
            tempStyle.put("validateMandatoryDisable", styleXML.getAttributeValue("validateMandatoryDisable"));
        }

        if (styleXML.getAttributeValue("ToolTip") != null) {
            tempStyle.put("ToolTip", styleXML.getAttributeValue("ToolTip"));
        }
        if (styleXML.getAttributeValue("Allignment") != null) {
            // An Allignment of "1" gives vertical, and any other present value gives the second
            // string. The key keeps the XML's own spelling.
            if ("1".equalsIgnoreCase(styleXML.getAttributeValue("Allignment"))) {
                tempStyle.put("Allignment", "vertical");
            } else {
                tempStyle.put("Allignment", "horizotal");
            }
        }
        if (styleXML.getAttributeValue("ReadOnly") != null) {
            tempStyle.put("ReadOnly", styleXML.getAttributeValue("ReadOnly"));
        }
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }

        if (styleXML.getAttributeValue("Mandatory") != null) {
            tempStyle.put("Mandatory", styleXML.getAttributeValue("Mandatory"));
        }
        if (styleXML.getAttributeValue("ValidationMessage") != null) {
            tempStyle.put("ValidationMessage", styleXML.getAttributeValue("ValidationMessage"));
        }
        if (styleXML.getAttributeValue("ControlStyle") != null) {
            tempStyle.put("ControlStyle", styleXML.getAttributeValue("ControlStyle"));
        }

        if (styleXML.getAttributeValue("LabelInputAlignment") != null) {
            if ("1".equalsIgnoreCase(styleXML.getAttributeValue("LabelInputAlignment"))) {
                tempStyle.put("LabelInputAlignment", "topDown");
            } else {
                tempStyle.put("LabelInputAlignment", "leftRight");
            }
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderColor")) && styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + styleXML.getAttributeValue("BorderColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("BorderColor")) && globalInputStyle.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + globalInputStyle.getAttributeValue("BorderColor"));
        }

        // The key spelling LabelBackgoundColor must match the XML attribute exactly, or both
        // lookups return null.
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelBackgoundColor")) && styleXML.getAttributeValue("LabelBackgoundColor") != null) {
            tempStyle.put("LabelBackgoundColor", "#" + styleXML.getAttributeValue("LabelBackgoundColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelBackgoundColor")) && globalInputStyle.getAttributeValue("LabelBackgoundColor") != null) {
            tempStyle.put("LabelBackgoundColor", "#" + globalInputStyle.getAttributeValue("LabelBackgoundColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("LabelFontColor")) && styleXML.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + styleXML.getAttributeValue("LabelFontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("LabelFontColor")) && globalInputStyle.getAttributeValue("LabelFontColor") != null) {
            tempStyle.put("LabelFontColor", "#" + globalInputStyle.getAttributeValue("LabelFontColor"));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontFamily")) && globalInputStyle.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(globalInputStyle.getAttributeValue("FontFamily")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontSize")) && globalInputStyle.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(globalInputStyle.getAttributeValue("FontSize")) + 10));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontWeight")) && styleXML.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(styleXML.getAttributeValue("FontWeight")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontWeight")) && globalInputStyle.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(globalInputStyle.getAttributeValue("FontWeight")));
        }

        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontColor")) && globalInputStyle.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + globalInputStyle.getAttributeValue("FontColor"));
        }
        
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontStyle")) && styleXML.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(styleXML.getAttributeValue("FontStyle")));
        } else if (!"".equalsIgnoreCase(globalInputStyle.getAttributeValue("FontStyle")) && globalInputStyle.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(globalInputStyle.getAttributeValue("FontStyle")));
        }

        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");

        Element optionsXML = tempChildElement.getFirstChildElement("Options");
        Elements optionsChild = optionsXML.getChildElements();
        for (int i = 0; i < optionsChild.size(); i++) {
            Element tempOption = optionsChild.get(i);
            JSONObject obj = new JSONObject();
            if (tempOption.getAttributeValue("ItemLabel") != null) {
                obj.put("label", tempOption.getAttributeValue("ItemLabel"));
                // The id is built by string concatenation, not addition: index 0 gives "01", and
                // index 12 gives "121". It is set only when the option has a label.
                obj.put("FE_id", String.valueOf(String.valueOf(i) + 1));
            }

            if (tempOption.getAttributeValue("ItemValue") != null) {
                obj.put("value", tempOption.getAttributeValue("ItemValue"));

            }

            if (tempOption.getAttributeValue("DefaultLabel") != null && "True".equalsIgnoreCase(tempOption.getAttributeValue("DefaultLabel"))) {
                tempStyle.put("DefaultSelect", tempOption.getAttributeValue("ItemValue"));
            }
            tempOptions.add(obj);
        }

        radioJSON.put("options", tempOptions);
        radioJSON.put("style", tempStyle);
        return radioJSON;
    }

    /**
     * Builds the iframe JSON. SourceURL and Height go on the control object itself, not inside
     * style. The DataClass, Style and Property children are required.
     */
    private static JSONObject parseIFrameXMLToJSON(Element tempChildElement) {
        JSONObject iFrameJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();

        if (tempChildElement.getAttributeValue("ControlId") != null) {
            iFrameJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            iFrameJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }

        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        Element styleXML = tempChildElement.getFirstChildElement("Style");

        if (!"".equalsIgnoreCase(dataClass.getAttributeValue("Name")) && dataClass.getAttributeValue("Name") != null) {
            iFrameJSON.put("controlName", dataClass.getAttributeValue("Name"));
        } else {
            iFrameJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));

        }

        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");

        Element propertyXML = tempChildElement.getFirstChildElement("Property");
        if (propertyXML.getAttributeValue("SourceUrl") != null) {
            iFrameJSON.put("SourceURL", propertyXML.getAttributeValue("SourceUrl"));
        }
        if (propertyXML.getAttributeValue("IframeHeight") != null) {
            iFrameJSON.put("Height", propertyXML.getAttributeValue("IframeHeight"));
        }
        iFrameJSON.put("style", tempStyle);
        return iFrameJSON;
    }

    /**
     * Builds the custom control JSON. elem_type comes from Style.CustomControlType rather than
     * ControlType.
     */
    private static JSONObject parseCustomControlXMLToJSON(Element tempChildElement) {
        JSONObject customControlJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        Element styleXML = tempChildElement.getFirstChildElement("Style");

        if (tempChildElement.getAttributeValue("ControlId") != null) {
            customControlJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (styleXML.getAttributeValue("CustomControlType") != null) {
            customControlJSON.put("elem_type", styleXML.getAttributeValue("CustomControlType"));
        }
        if (!"".equalsIgnoreCase(dataClass.getAttributeValue("Name")) && dataClass.getAttributeValue("Name") != null) {
            customControlJSON.put("controlName", dataClass.getAttributeValue("Name"));
        } else {
            customControlJSON.put("controlName", styleXML.getAttributeValue("ControlName"));

        }
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        customControlJSON.put("style", tempStyle);
        return customControlJSON;
    }

    /**
     * Builds the empty row JSON. The Style child is required.
     */
    private static JSONObject parseEmptyRowXMLToJSON(Element tempChildElement) {
        JSONObject emptyRowJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            emptyRowJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            emptyRowJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        emptyRowJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("MergeSection") != null) {
            tempStyle.put("MergeSection", styleXML.getAttributeValue("MergeSection"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        emptyRowJSON.put("style", tempStyle);
        return emptyRowJSON;
    }

    /**
     * Builds the empty cell JSON. The Style child is required.
     */
    private static JSONObject parseEmptyCellXMLToJSON(Element tempChildElement) {
        JSONObject emptyCellJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            emptyCellJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            emptyCellJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        emptyCellJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("MergeSection") != null) {
            tempStyle.put("MergeSection", styleXML.getAttributeValue("MergeSection"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        emptyCellJSON.put("style", tempStyle);
        return emptyCellJSON;
    }

    /**
     * Builds the list view JSON: a table whose rows are added and edited by the user, so it reads
     * what the table parser reads and the add, delete and duplicate row settings.
     */
    private static JSONObject parseListViewXMLToJSON(Element tempChildElement) {
        JSONObject listViewJSON = parseTableToJSON(tempChildElement);
        JSONObject tempStyle = (JSONObject) listViewJSON.get("style");
        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("HideAdd") != null) {
            tempStyle.put("HideAdd", styleXML.getAttributeValue("HideAdd"));
        }
        if (styleXML.getAttributeValue("HideDelete") != null) {
            tempStyle.put("HideDelete", styleXML.getAttributeValue("HideDelete"));
        }
        if (styleXML.getAttributeValue("DuplicateRow") != null) {
            tempStyle.put("DuplicateRow", styleXML.getAttributeValue("DuplicateRow"));
        }
        if (styleXML.getAttributeValue("ShowCheckboxColumn") != null) {
            tempStyle.put("ShowCheckboxColumn", styleXML.getAttributeValue("ShowCheckboxColumn"));
        }
        return listViewJSON;
    }

    /**
     * Builds the button JSON. The DataClass and Style children are required. Pick-list commands of
     * its Event block are merged into the style, as for the textbox.
     */
    private static JSONObject parseButtonXMLToJSON(Element tempChildElement) {
        JSONObject buttonJSON = new JSONObject();
        JSONObject tempStyle = new JSONObject();
        if (tempChildElement.getAttributeValue("ControlId") != null) {
            buttonJSON.put("id", tempChildElement.getAttributeValue("ControlId"));
        }
        if (tempChildElement.getAttributeValue("ControlType") != null) {
            buttonJSON.put("elem_type", tempChildElement.getAttributeValue("ControlType"));
        }
        Element dataClass = tempChildElement.getFirstChildElement("DataClass");
        if (!"".equalsIgnoreCase(dataClass.getAttributeValue("Name")) && dataClass.getAttributeValue("Name") != null) {
            buttonJSON.put("controlName", dataClass.getAttributeValue("Name"));
        } else {
            buttonJSON.put("controlName", tempChildElement.getAttributeValue("ControlType"));
        }

        Element styleXML = tempChildElement.getFirstChildElement("Style");
        if (styleXML.getAttributeValue("Visible") != null) {
            tempStyle.put("Visible", styleXML.getAttributeValue("Visible"));
        }
        if (styleXML.getAttributeValue("Enable") != null) {
            tempStyle.put("Enable", styleXML.getAttributeValue("Enable"));
        }
        if (styleXML.getAttributeValue("ControlStyle") != null) {
            tempStyle.put("ControlStyle", styleXML.getAttributeValue("ControlStyle"));
        }
        if (styleXML.getAttributeValue("BtnAlignment") != null) {
            tempStyle.put("BtnAlignment", styleXML.getAttributeValue("BtnAlignment"));
        }
        if (styleXML.getAttributeValue("CustomId") != null) {
            tempStyle.put("CustomId", styleXML.getAttributeValue("CustomId"));
        }
        if (styleXML.getAttributeValue("ToolTip") != null) {
            tempStyle.put("ToolTip", styleXML.getAttributeValue("ToolTip"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BackColor")) && styleXML.getAttributeValue("BackColor") != null) {
            tempStyle.put("BackColor", "#" + styleXML.getAttributeValue("BackColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderColor")) && styleXML.getAttributeValue("BorderColor") != null) {
            tempStyle.put("BorderColor", "#" + styleXML.getAttributeValue("BorderColor"));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("BorderWidth")) && styleXML.getAttributeValue("BorderWidth") != null) {
            tempStyle.put("BorderWidth", styleXML.getAttributeValue("BorderWidth") + "pt");
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontFamily")) && styleXML.getAttributeValue("FontFamily") != null) {
            tempStyle.put("FontFamily", fontFamily.get(styleXML.getAttributeValue("FontFamily")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontSize")) && styleXML.getAttributeValue("FontSize") != null) {
            tempStyle.put("FontSize", String.valueOf(Integer.parseInt(styleXML.getAttributeValue("FontSize")) + 10));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontWeight")) && styleXML.getAttributeValue("FontWeight") != null) {
            tempStyle.put("FontWeight", fontWeight.get(styleXML.getAttributeValue("FontWeight")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontStyle")) && styleXML.getAttributeValue("FontStyle") != null) {
            tempStyle.put("FontStyle", fontStyle.get(styleXML.getAttributeValue("FontStyle")));
        }
        if (!"".equalsIgnoreCase(styleXML.getAttributeValue("FontColor")) && styleXML.getAttributeValue("FontColor") != null) {
            tempStyle.put("FontColor", "#" + styleXML.getAttributeValue("FontColor"));
        }
        getEventJSON(tempChildElement, tempStyle);
        if (tempChildElement.getAttributeValue("ControlLabel") != null) {
            tempStyle.put("Label", tempChildElement.getAttributeValue("ControlLabel"));
        }
        tempStyle.put("MobileVisible", "true");
        tempStyle.put("TabsVisible", "true");
        buttonJSON.put("style", tempStyle);
        return buttonJSON;
    }

    /**
     * Returns "" when the first Events node has a child. A missing Event or Events element throws
     * NullPointerException, and an empty Events element throws IndexOutOfBoundsException instead
     * of returning null.
     */
    private static String checkEventAvailable(Element tempChildElement) {
        if (tempChildElement.getFirstChildElement("Event").getFirstChildElement("Events").getChild(0) != null) {
            return "";
        } else {
            return null;
        }
    }

    /**
     * Copies the parameters of GetPickList and AutoComplete commands into the style map. Other
     * command names, and children that are not Command elements, are ignored. A control with no
     * Event or Events block is left unchanged.
     */
    private static void getEventJSON(Element tempChildElement, JSONObject tempStyle) {
        Element eventXML = tempChildElement.getFirstChildElement("Event");
        if (eventXML != null && eventXML.getFirstChildElement("Events") != null) {
            Elements events = eventXML.getFirstChildElement("Events").getChildElements();
            for (Element event : events) {
                Elements temp = event.getChildElements();
                for (Element ele : temp) {
                    if ("Command".equalsIgnoreCase(ele.getLocalName())) {
                        if ("GetPickList".equalsIgnoreCase(ele.getAttributeValue("Name"))) {
                            if (ele.getFirstChildElement("Parameters") != null) {
                                Element parameters = ele.getFirstChildElement("Parameters");
                                if (parameters.getAttributeValue("Query") != null) {
                                    // When several commands carry a Query, the last one processed
                                    // in document order wins.
                                    tempStyle.put("Query", parameters.getAttributeValue("Query"));
                                }
                                if (parameters.getAttributeValue("Header") != null) {
                                    tempStyle.put("PopupText", parameters.getAttributeValue("Header"));
                                }
                                if (parameters.getAttributeValue("BatchSize") != null) {
                                    tempStyle.put("BatchSize", parameters.getAttributeValue("BatchSize"));
                                }
                                if (parameters.getAttributeValue("Cache") != null) {
                                    tempStyle.put("Cache", parameters.getAttributeValue("Cache"));
                                }
                                // These values are fixed "true" or "false" strings.
                                tempStyle.put("AllowMultipleSection", "false");
                            }
                        } else if ("AutoComplete".equalsIgnoreCase(ele.getAttributeValue("Name"))) {
                            if (ele.getFirstChildElement("Parameters") != null) {
                                Element parameters = ele.getFirstChildElement("Parameters");
                                if (parameters.getAttributeValue("Query") != null) {
                                    tempStyle.put("Query", parameters.getAttributeValue("Query"));
                                }
                                if (parameters.getAttributeValue("KeyCount") != null) {
                                    tempStyle.put("KeyCount", parameters.getAttributeValue("KeyCount"));
                                }
                                tempStyle.put("Search", "true");
                                tempStyle.put("AutoComplete", "true");
                            }

                        }
                    }
                }
            }
        }
    }

}
