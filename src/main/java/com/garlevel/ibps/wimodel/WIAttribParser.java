/*
 * Turns two server XML payloads, a process-variable definition and a workitem's attribute data,
 * into a workdesk model. prepareWorkitemModel builds the model and a timezone offset, then
 * fillDataStructure copies the model's attribute map and walks the Attributes element of the data
 * XML. extractFillData resolves each top-level element to a WorkdeskAttribute by a
 * "VariableId#VarFieldId" key and registers unknown ones. fillArray fills the values of nested and
 * repeating attributes by "parent-child" names. Both share the variable-id map and the copied
 * attribute map, and that copy becomes the model's map at the end.
 */
package com.garlevel.ibps.wimodel;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.xom.parser.XOMadapter;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Text;

public class WIAttribParser implements Serializable {

	private static final String exceptionCreateStructure = "Exception in createStructure Method : ";

    private static final String exceptionFillDataStructure = "Exception in fillDataStructure Method : ";

    /**
     * Builds a fresh model around the given general data and fills it; the returned model carries
     * the copied attribute map set by fillDataStructure.
     */
    public static WorkdeskModel prepareWorkitemModel(String processvariablesxml,String strAttributeDataXml,WDGeneralData objGeneralData) {
        WorkdeskModel wdmodel = new WorkdeskModel();
        wdmodel.setM_objGeneralData(objGeneralData);
        int iMinutes = 0;
        if(WIUtility.isTimeZoneEnabled(wdmodel.getM_objGeneralData())){
            // Offset is server minus client, each parsed as an integer; e.g. server "330" and
            // client "60" give 270, so date values later move back 270 minutes. A non-numeric
            // offset throws NumberFormatException out of this method, since nothing here catches
            // it.
            iMinutes = (Integer.parseInt(wdmodel.getM_objGeneralData().getM_strServerTimeZone()) - Integer.parseInt(wdmodel.getM_objGeneralData().getM_strClientTimeZone()));
        }
        // Fixed format handed to the attribute copies and the new attributes made during the fill.
        String m_strDateFormat = "dd/MMM/yyyy";
        fillDataStructure(processvariablesxml,strAttributeDataXml, wdmodel,m_strDateFormat,iMinutes);
        
        return wdmodel;
    }

    public static WiAttribHashMap fillDataStructure(String processvariablesxml,String strAttributeDataXml, WorkdeskModel workdeskModel, String dateFormat,int iMinutes) {
        WiAttribHashMap attribMap = null;
        // createStructure runs on the model first, before its attribute and variable-id maps are
        // read.
        createStructure(processvariablesxml,workdeskModel, dateFormat);
        attribMap = workdeskModel.getAttributeMap();
        LinkedHashMap varIdMap = workdeskModel.getVariableIdMap();
        
        WiAttribHashMap cloneAttribMap = null;
        // Values are written into this copy, not into the model's own map; the copy replaces that
        // map only at the end.
        cloneAttribMap = WFAttribParser.copyHashMap(attribMap, varIdMap, dateFormat);
        try {
            final Builder builder = new Builder();
            Document document = (((new XOMadapter()))
                    .convert(new StringReader(IFormUtility.loadXML(strAttributeDataXml))));
            Element element = document.getRootElement();
            // Expected shape is root, then WorkitemData, then Attributes; if either child is
            // missing, getFirstChildElement returns null and the resulting NullPointerException is
            // caught and logged, leaving the copy unfilled.
            element = element.getFirstChildElement("WorkitemData");

            element = element.getFirstChildElement("Attributes");
            for (int cnt = 0; cnt < element.getChildCount(); cnt++) {
                // Every child, whitespace text included, goes to extractFillData; the "0#0" id is
                // read only when the child is itself a text node.
                extractFillData(element.getChild(cnt), "0#0", varIdMap,
                		cloneAttribMap, dateFormat,iMinutes);
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", exceptionFillDataStructure + ex.getMessage(), ex);
        }
        // Runs even after a parse failure, so the model always ends up holding the copy.
        workdeskModel.setAttributeMap(cloneAttribMap);
        
        return cloneAttribMap;
    }

    /**
     * Parses the definition XML; a parse error, or a root without an Attributes child, is logged
     * here and not thrown.
     */
    private static void createStructure(String defXml, WorkdeskModel workdeskModel, String dateFormat) {
        try {
            final Builder builder = new Builder();
            Document document = (((new XOMadapter()))
                    .convert(new StringReader(IFormUtility.loadXML(defXml))));
            Element element = document.getRootElement();
            
            WiAttribHashMap attribMap = (workdeskModel.getAttributeMap());

     
            for (int cnt = 0; cnt < element.getFirstChildElement("Attributes").getChildCount(); cnt++) {
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", exceptionCreateStructure + ex.getMessage(), ex);
        }
    }
    
    public static void extractFillData(Node node, String variableId, LinkedHashMap varIdMap, WiAttribHashMap cloneAttribMap, String strDateFormat,int iMinutes) throws IOException {
        if (node instanceof Element) {
            Element element = (Element) node;
            Attribute attrib = element.getAttribute("VariableId");
            variableId = attrib == null ? "" : attrib.getValue();
            attrib = element.getAttribute("VarFieldId");
            String varfieldId = attrib == null ? "" : attrib.getValue();
            // Key is VariableId#VarFieldId, e.g. VariableId="12" and VarFieldId="3" give "12#3";
            // absent attributes become empty, so an element with neither gives "#". This
            // overwrites the incoming variableId, which matters only for text nodes.
            variableId = variableId + "#" + varfieldId;
            WorkdeskAttribute wiAttrib = (WorkdeskAttribute) varIdMap.get(variableId);
            // Unknown key: a new attribute is built from the element's own attributes. Type is
            // required (a missing one throws NullPointerException), Length and Precision default
            // to empty, and Unbounded defaults to "N".
            if (wiAttrib == null) {
                attrib = element.getAttribute("Type");
                String type = attrib.getValue();
                attrib = element.getAttribute("Length");
                String length = attrib == null ? "" : attrib.getValue();
                attrib = element.getAttribute("Precision");
                String precision = attrib == null ? "" : attrib.getValue();
                attrib = element.getAttribute("Unbounded");
                String unbounded = attrib == null ? "N" : attrib.getValue();
                wiAttrib = new WorkdeskAttribute(element.getQualifiedName(), type, length, unbounded, variableId, "", element.getQualifiedName(),strDateFormat,precision);
                // Registered under both the id and the element name, so later elements with the
                // same id reuse this attribute.
                varIdMap.put(variableId, wiAttrib);
                cloneAttribMap.put(element.getQualifiedName(), wiAttrib);
            }
            // A repeating complex attribute holds a list whose first entry is the template map;
            // each such element appends one row copied from it.
            if (wiAttrib.getUnbounded().equals("Y")) {
                if (wiAttrib.getVarType().equals(WDCONST.NG_VAR_COMPLEX)) {
                    ArrayList fillList = (ArrayList) wiAttrib.getAttribValue();
                    WiAttribHashMap structMap = (WiAttribHashMap) fillList.get(0);
                    WiAttribHashMap newMap = WFAttribParser.copyHashMap(structMap,null,strDateFormat);
                    fillList.add(newMap);
                    for (int i = 0; i < element.getChildCount(); i++) {
                        WorkdeskAttribute newAttrib = null;
                        try {
                            // Child names are "parent-child", e.g. attribute "Addr" with child
                            // <City> looks up "Addr-City". A text child fails the cast and is
                            // logged for that child only, so the loop carries on.
                            String name = wiAttrib.getName() + "-" + ((Element)element.getChild(i)).getQualifiedName();
                            newAttrib = (WorkdeskAttribute) newMap.get(name);
                            fillArray(element.getChild(i), newAttrib, strDateFormat,iMinutes);
                        } catch (Exception ex) {
                            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in extractFillData Method : " + ex.getMessage(), ex);
                        }
                    }
                    // Insertion order ids go into the row under reserved keys; a non-numeric value
                    // throws NumberFormatException to the caller.
                    attrib = element.getAttribute("InsertionOrderId");
                    if (attrib != null) {
                        newMap.put("<INS_ORDER_ID>", WFAttribParser.getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
                    }
                    attrib = element.getAttribute("MinInsertionOrderId");
                    if (attrib != null) {
                        newMap.put("<MIN_INS_ORDER_ID>", WFAttribParser.getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
                    }
                    attrib = element.getAttribute("MaxInsertionOrderId");
                    if (attrib != null) {
                        newMap.put("<MAX_INS_ORDER_ID>", WFAttribParser.getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
                    }
                } else {
                    // Repeating simple attribute: fillArray appends each text child to the value
                    // list.
                    for (int i = 0; i < element.getChildCount(); i++) {
                        fillArray(element.getChild(i), wiAttrib, strDateFormat,iMinutes);
                    }
                }
            } else {
                // Bounded attribute: recurse with this element's id so that its text child sets
                // the value.
                for (int i = 0; i < element.getChildCount(); i++) {
                    extractFillData(element.getChild(i), variableId, varIdMap, cloneAttribMap, strDateFormat,iMinutes);
                }
            }
        } else if (node instanceof Text) {
            Text text = (Text) node;
            // The attribute must have been registered for this id by the enclosing element;
            // otherwise the text is skipped.
            WorkdeskAttribute wiAttrib = (WorkdeskAttribute) varIdMap.get(variableId);
            if (wiAttrib == null) {
                return;
            }
            boolean isMobileMode=false;
	        	// Dates shift only for nonblank, non-system date or short-date values with a
	        	// nonzero offset; with offset 270 the value, read as yyyy-MM-dd, moves back 270
	        	// minutes. All other text is stored as is.
	        	if(text.getValue()!=null && !"".equals(text.getValue()) && !wiAttrib.isSysVariable()  && iMinutes !=0 
	        	&& (WDCONST.NG_VAR_DATE.equals(wiAttrib.getVarType()) || WDCONST.NG_VAR_SHORTDATE.equals(wiAttrib.getVarType()))){
	            wiAttrib.setValue(IFormUtility.addMinutesToDate(text.getValue(), (-1)*iMinutes, "yyyy-MM-dd",false));
	        	}
	        	else{
	        		wiAttrib.setValue(text.getValue());
	        	}
        }
    }

    /**
     * Fills one attribute from a node below a top-level element, using the attribute already
     * resolved by the parent rather than an id. A null attribute with an Element or Text node
     * throws NullPointerException; the repeating-complex loops catch and log it, but the
     * bounded-complex branch passes it up.
     */
    public static void fillArray(Node node, WorkdeskAttribute wiAttrib, String strDateFormat,int iMinutes) {
        if (node instanceof Element) {
            Element element = (Element) node;
            if (wiAttrib.getUnbounded().equals("Y")) {
                if (wiAttrib.getVarType().equals(WDCONST.NG_VAR_COMPLEX)) {
                	ArrayList fillList = (ArrayList) wiAttrib.getAttribValue();
                    WiAttribHashMap structMap = (WiAttribHashMap) fillList.get(0);
                    WiAttribHashMap newMap = WFAttribParser.copyHashMap(structMap,null,strDateFormat);
                    fillList.add(newMap);
                    for (int i = 0; i < element.getChildCount(); i++) {
                        String name = "";
                        // Text directly inside a row element is looked up under the parent
                        // attribute name joined to this element's own name.
                        if (element.getChild(i) instanceof Text) {
                            name = wiAttrib.getName() + "-" + element.getQualifiedName();
                        } else {
                            name = wiAttrib.getName() + "-" + ((Element)element.getChild(i)).getQualifiedName();
                        }
                        WorkdeskAttribute newAttrib = null;
                        try {
                            newAttrib = (WorkdeskAttribute) newMap.get(name);
                            fillArray(element.getChild(i), newAttrib, strDateFormat,iMinutes);
                        } catch (Exception ex) {
                            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in fillArray Method : " + ex.getMessage(), ex);
                        }
                    }
                    Attribute attrib = element.getAttribute("InsertionOrderId");
                    if (attrib != null) {
                        newMap.put("<INS_ORDER_ID>", WFAttribParser.getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
                    }
                    attrib = element.getAttribute("MaxInsertionOrderId");
                    if (attrib != null) {
                        newMap.put("<MAX_INS_ORDER_ID>", WFAttribParser.getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
                    }
                    attrib = element.getAttribute("MinInsertionOrderId");
                    if (attrib != null) {
                        newMap.put("<MIN_INS_ORDER_ID>", WFAttribParser.getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
                    }
                } else {
                    for (int i = 0; i < element.getChildCount(); i++) {
                        fillArray(element.getChild(i), wiAttrib, strDateFormat,iMinutes);
                    }
                }
            } else {
                if (wiAttrib.getVarType().equals(WDCONST.NG_VAR_COMPLEX)) {
                    Object object = wiAttrib.getAttribValue();
                    // A bounded complex attribute must already hold a map; otherwise its children
                    // are ignored.
                    if (object instanceof WiAttribHashMap) {
                        WiAttribHashMap fillMap = (WiAttribHashMap) wiAttrib.getAttribValue();
                        for (int i = 0; i < element.getChildCount(); i++) {
                            String name = "";
                            if (element.getChild(i) instanceof Text) {
                                name = wiAttrib.getName() + "-" + element.getQualifiedName();
                            } else {
                                name = wiAttrib.getName() + "-" + ((Element)element.getChild(i)).getQualifiedName();
                            }
                            WorkdeskAttribute newAttrib = null;
                            newAttrib = (WorkdeskAttribute) fillMap.get((Object) name);
                            fillArray(element.getChild(i), newAttrib, strDateFormat,iMinutes);
                        }
                    }
                } else {
                    for (int i = 0; i < element.getChildCount(); i++) {
                        fillArray(element.getChild(i), wiAttrib, strDateFormat,iMinutes);
                    }
                }
            }
        } else if (node instanceof Text) {
            Text text = (Text) node;
            // Text of a repeating attribute is appended to its list unchanged, with no date
            // shifting.
            if (wiAttrib.getUnbounded().equals("Y")) {
                ArrayList fillList = (ArrayList) wiAttrib.getAttribValue();
                fillList.add(text.getValue());
            } else {
                	boolean isMobileMode=false;
                	// Same date rule as in extractFillData: nonblank, non-system, date or
                	// short-date, nonzero offset.
                	if(text.getValue()!=null && !"".equals(text.getValue()) && !wiAttrib.isSysVariable()  && iMinutes !=0 
                	&& (WDCONST.NG_VAR_DATE.equals(wiAttrib.getVarType()) || WDCONST.NG_VAR_SHORTDATE.equals(wiAttrib.getVarType()))){
                        wiAttrib.setValue(IFormUtility.addMinutesToDate(text.getValue(), (-1)*iMinutes, "yyyy-MM-dd",false));
                	}
                	else{
                		wiAttrib.setValue(text.getValue());
                	}
            }
        }
    }
}
