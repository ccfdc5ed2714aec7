/*
 * Builds the workdesk attribute model for a workitem, task or application form from XML parsed
 * with XOM. The process-variable definition XML is walked by the extract overloads into a
 * name-keyed WiAttribHashMap template held by the WorkdeskModel. fillDataStructure then
 * deep-copies that template with copyHashMap, which puts the copies into the model's variable-id
 * map, and walks the data XML through extractFillData and fillArray, which find attributes by a
 * "VariableId#VarFieldId" key and write text values or append array rows. The prepareWorkitemModel
 * overloads read request parameters or general data, build or reuse a model, attach general data
 * and task details, and store the model in the session's WDWorkitems map. The structure must be
 * built before it is copied, and general data must be read before task templates are fetched.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.api.IFormTransactions;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.webclientcodebase.controller.workdesk.WDWorkitems;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.webclientcodebase.model.wfobjects.WFDocument;
import com.garlevel.webclientcodebase.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.xom.parser.XOMadapter;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.Text;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Holds only static methods and declares no fields, so every call works on the WorkdeskModel,
 * maps, request and session passed in; being Serializable adds nothing to serialize.
 */
public class WFAttribParser implements Serializable{

    /**
     * Parses the definition XML and adds one attribute for each element child of its Attributes
     * element into the model's attribute map, with an empty parent prefix. Entries with the same
     * key are overwritten, except unbounded ones, which extract reuses and adds to. An IOException
     * or OutOfMemoryError ends the walk silently and keeps the entries already added. A root with
     * no Attributes child throws a NullPointerException to the caller.
     */
    private static void createStructure(String defXml, WorkdeskModel workdeskModel, IFormSession iFormSession){
        try {

            Builder parser = new Builder();
            Document doc = null;
            XOMadapter adapter = new XOMadapter();
            // loadXML is applied to the raw string before XOMadapter converts it into a XOM
            // Document; each XOM parse in this class uses the same two steps.
            String xml = IFormUtility.loadXML(defXml);
            doc=adapter.convert(new StringReader(xml));
            Element rootNode = doc.getRootElement();
            WiAttribHashMap m_PWorkitemModelMap = workdeskModel.getAttributeMap();
            // The session's date format is passed to every WorkdeskAttribute constructor down the
            // recursion.
            String dateFormat = iFormSession.getM_strDateFormat();
            // getChildCount also counts text nodes such as whitespace between elements; extract
            // ignores any node that is not an Element at this level, so only element children
            // become attributes.
            for(int cnt=0;cnt<rootNode.getFirstChildElement("Attributes").getChildCount();cnt++){
                extract(rootNode.getFirstChildElement("Attributes").getChild(cnt), m_PWorkitemModelMap, "",dateFormat,iFormSession);
            }
        } catch (IOException | OutOfMemoryError e) {
        }

    }

    /**
     * Builds the template from processvariablesxml, deep-copies it, fills the copy with values
     * from strAttributeDataXml, installs the copy as the model's attribute map and returns that
     * same map. Values are written only into the copy. copyHashMap puts each copied attribute into
     * the model's variable-id map, and that is how extractFillData later finds the copy by id
     * rather than the template entry.
     */
    @SuppressWarnings("unchecked")
    public static WiAttribHashMap fillDataStructure(String processvariablesxml,String strAttributeDataXml, WorkdeskModel workdeskModel, IFormSession iFormSession)
    {
        createStructure(processvariablesxml, workdeskModel, iFormSession);
        WiAttribHashMap templateStruct = workdeskModel.getAttributeMap();
        LinkedHashMap m_PVarIdMap = workdeskModel.getVariableIdMap();
        String dateFormat = iFormSession.getM_strDateFormat();
        // Because m_PVarIdMap is passed, every copied top-level attribute and every attribute
        // nested in a bounded complex value replaces the id entry that pointed at the template.
        // Rows inside arrays are not registered by id.
        WiAttribHashMap localStruct =  copyHashMap(templateStruct, m_PVarIdMap, dateFormat);
        try {
            
                Builder parser = new Builder();
                Document doc = null;
                XOMadapter adapter = new XOMadapter();
                doc=adapter.convert(new StringReader(IFormUtility.loadXML(strAttributeDataXml)));
                Element rootNode = doc.getRootElement();
                // When the root has a WorkitemData child, the walk descends into it first. For
                // example, a Response root holding WorkitemData with an Attributes child ends at
                // that Attributes element.
                if(rootNode.getFirstChildElement("WorkitemData")!=null)
                    rootNode = rootNode.getFirstChildElement("WorkitemData");
                // the application's attribute XML (CommonUtility.genFetchWorkItemAttributeXML...) is "Attributes" itself
                if(!"Attributes".equals(rootNode.getLocalName()))
                    rootNode = rootNode.getFirstChildElement("Attributes");
                // Each top-level child is seeded with the id "0#0", but extractFillData replaces
                // it from an element's own attributes before any lookup. The seed is used only for
                // a text node at this level, which looks up "0#0".
                for(int cnt=0;cnt<rootNode.getChildCount();cnt++){
                    extractFillData(rootNode.getChild(cnt), "0#0", m_PVarIdMap, localStruct,dateFormat,iFormSession);
                }
        }catch(IOException | OutOfMemoryError e){}

        // This line also runs after a swallowed parse failure, so the model then holds the copy
        // with its values partly filled or not filled at all.
        workdeskModel.setAttributeMap(localStruct);

        return localStruct;

    }

    /**
     * Walks one node of the data XML and writes values into attributes found through varIdMap. An
     * element's key is its VariableId and VarFieldId joined by "#": VariableId 12 and VarFieldId 3
     * give "12#3", and missing ones become empty strings, as in "12#". An id with no match gets a
     * new attribute, registered in both maps. An unbounded complex element becomes a new row, and
     * other unbounded elements pass their children to fillArray. A bounded element recurses here
     * with its own key, so its text child can be set.
     */
    @SuppressWarnings("unchecked")
    public static void extractFillData(Node node,String variableId,LinkedHashMap varIdMap,WiAttribHashMap map1,String dateFormat,IFormSession iFormSession)throws IOException{
        if(node instanceof Element){
            Element eleNode = (Element)node;
            Attribute attr1 = eleNode.getAttribute("VariableId");
            variableId = attr1==null?"":attr1.getValue();
            attr1 = eleNode.getAttribute("VarFieldId");
            String varfieldId= attr1==null?"":attr1.getValue();
            variableId=variableId+"#"+varfieldId;
            // Without a session the new server XML format is assumed, so a UserDefinedName
            // attribute takes precedence over the element's qualified name whenever it is present.
            boolean newFormat = true;
            if(iFormSession!=null)
            {
                newFormat = iFormSession.isM_bNewFormatServerXML();
            }
            String simpleName ;
            Attribute uDNMAttr = eleNode.getAttribute("UserDefinedName");

            if(newFormat)
            {
                simpleName = uDNMAttr!=null? uDNMAttr.getValue() : eleNode.getQualifiedName();

            }
            else
            {
                simpleName = eleNode.getQualifiedName();
            }
            // The lookup is by id, not by name. An element whose tag or user-defined name differs
            // from the definition still lands on the matching attribute, as long as its two ids
            // match.
            WorkdeskAttribute wiAttrib = (WorkdeskAttribute) varIdMap.get(variableId);
            WorkdeskAttribute newAttrib = null;
            String fieldName;
            // An id unknown to the definition creates an attribute from the element's own
            // metadata. The Type attribute is required here: if it is missing, getValue is called
            // on null and throws a NullPointerException.
            if(wiAttrib == null){

                attr1 = eleNode.getAttribute("Type");
                String vartype=attr1.getValue();
                attr1= eleNode.getAttribute("Length");
                String varlength=attr1==null?"":attr1.getValue();
                attr1= eleNode.getAttribute("Precision");
                String varprecision=attr1==null?"":attr1.getValue();
                attr1= eleNode.getAttribute("Unbounded");
                // A missing Unbounded defaults to "N", so an attribute created here holds a single
                // value unless the data marks it otherwise.
                String varunbounded=attr1==null?"N":attr1.getValue();

                wiAttrib = new WorkdeskAttribute(simpleName, vartype, varlength, varunbounded, variableId, "", simpleName,dateFormat ,varprecision);
                attr1= eleNode.getAttribute("RetrievedCount");
                String retvCount = attr1==null?"":attr1.getValue();

                attr1= eleNode.getAttribute("Count");
                String count = attr1==null?"":attr1.getValue();

                // RetrievedCount and Count are parsed only when non-empty. A non-numeric value
                // throws NumberFormatException, which fillDataStructure does not catch.
                if(retvCount!=null&&!"".equals(retvCount))
                    wiAttrib.setRetrievedCount(Integer.parseInt(retvCount));
                if(count!=null&&!"".equals(count))
                    wiAttrib.setTotalCount(Integer.parseInt(count));



                // Registering under both the id and the chosen name lets later elements with the
                // same id reuse this attribute instead of creating another one.
                varIdMap.put(variableId, wiAttrib);
                map1.put(simpleName, wiAttrib);
            }
            if(wiAttrib.getUnbounded().equals("Y")){
                if(wiAttrib.getVarType().equals(WDCONST.NG_VAR_COMPLEX)){
                    // index 0 holds the row structure; each data row is appended as a fresh copy of it
                    ArrayList list = (ArrayList)wiAttrib.getAttribValue();
                    WiAttribHashMap map = (WiAttribHashMap)list.get(0);
                    // The row is copied without a variable-id map, so its fields can be reached
                    // only by name inside newMap, never through varIdMap.
                    WiAttribHashMap newMap = copyHashMap(map, null,dateFormat);
                    list.add(newMap);
                    // Each element child is matched by the array's name, a dash and the child's
                    // name. For example, attribute "Orders" with child "Qty" looks up
                    // "Orders-Qty", which is the key extract gave that field in the row template.
                    for(int cnt=0;cnt<eleNode.getChildCount();cnt++){

                        if(!(eleNode.getChild(cnt) instanceof Element))
                            continue;
                        Attribute uDNMAttr1 = ((Element)eleNode.getChild(cnt)).getAttribute("UserDefinedName");

                        String simpleNam;
                        if(newFormat)
                        {
                            simpleNam = uDNMAttr1!=null? uDNMAttr1.getValue() : ((Element)eleNode.getChild(cnt)).getQualifiedName();

                        }
                        else
                        {
                            simpleNam = ((Element)eleNode.getChild(cnt)).getQualifiedName();
                        }
                        fieldName = wiAttrib.getName()+"-"+simpleNam;
                        // A child with no matching field gives a null attribute, and fillArray
                        // then throws on it. The exception is logged with the field name, and the
                        // remaining children of the row are still processed.
                        try{
                            newAttrib = (WorkdeskAttribute)newMap.get(fieldName);
                            fillArray(eleNode.getChild(cnt), newAttrib,dateFormat,iFormSession);
                        }catch(Exception ex){
                            ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "Wrong XML Mapping for Variable: " + fieldName);
                        }
                    }
                    // Insertion-order ids found on the row element are stored in the row itself
                    // under the three bracketed keys, as attributes built by getIOIWdeskAttrib. A
                    // non-numeric value throws NumberFormatException.
                    attr1 = eleNode.getAttribute("InsertionOrderId");
                    if(attr1!= null){
                        newMap.put("<INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attr1.getValue())));
                    }
                    attr1 = eleNode.getAttribute("MinInsertionOrderId");
                    if(attr1!= null){
                        newMap.put("<MIN_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attr1.getValue())));
                    }
                    attr1 = eleNode.getAttribute("MaxInsertionOrderId");
                    if(attr1!= null){
                        newMap.put("<MAX_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attr1.getValue())));
                    }
                    // Counts on the row element overwrite the array attribute's counts, so the
                    // last row processed decides the stored values.
                    attr1 = eleNode.getAttribute("RetrievedCount");
                    if(attr1!=null)
                        wiAttrib.setRetrievedCount(Integer.parseInt(attr1.getValue()));

                    attr1 = eleNode.getAttribute("Count");
                    if(attr1!=null)
                        wiAttrib.setTotalCount(Integer.parseInt(attr1.getValue()));

                }else{
                    // For a simple unbounded attribute, every text node under the element at any
                    // depth is appended to the attribute's list in document order. Whitespace-only
                    // text between child elements is appended too.
                    for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                        fillArray(eleNode.getChild(cnt), wiAttrib,dateFormat,iFormSession);
                    }
                }
            }else{
                // A bounded element passes its own key down, so a direct text child sets the
                // attribute registered under that key. Nested elements compute their own key from
                // their own attributes.
                for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                    extractFillData(eleNode.getChild(cnt), variableId, varIdMap, map1,dateFormat,iFormSession);
                }
            }
        }else if(node instanceof Text){
            Text textNode =(Text)node;
            WorkdeskAttribute wiAttrib = (WorkdeskAttribute)varIdMap.get(variableId);
            if(wiAttrib != null)
                wiAttrib.setValue(textNode.getValue());
        }
    }

    /**
     * Writes one node of data into an attribute the caller already resolved, with no id lookups.
     * Text is appended to an unbounded attribute's list or set as a bounded attribute's value. An
     * element under an unbounded complex attribute adds a new row copied from the template at list
     * index 0. An element under a bounded complex attribute fills that attribute's map by field
     * name. Any other element recurses into its children with the same attribute. wiAttrib must
     * not be null: both branches call its getters first, so a null attribute throws.
     */
    public static void fillArray(Node node,WorkdeskAttribute wiAttrib,String dateFormat,IFormSession iFormSession){
        if(node instanceof Element){
            Element eleNode = (Element)node;
            String simpleNam, fieldName;
            boolean newFormat = true;
            if(iFormSession!=null)
            {
                newFormat = iFormSession.isM_bNewFormatServerXML();
            }
            Attribute uDNMAttr = eleNode.getAttribute("UserDefinedName");
            if(newFormat)
            {
                simpleNam = uDNMAttr!=null? uDNMAttr.getValue() : eleNode.getQualifiedName();

            }
            else
            {
                simpleNam = eleNode.getQualifiedName();
            }

            if(wiAttrib.getUnbounded().equals("Y")){
                if(wiAttrib.getVarType().equals(WDCONST.NG_VAR_COMPLEX)){
                    ArrayList list = (ArrayList)wiAttrib.getAttribValue();
                    WiAttribHashMap map = (WiAttribHashMap)list.get(0);
                    WiAttribHashMap newMap = copyHashMap(map, null,dateFormat);
                    list.add(newMap);
                    // For a text child, the key uses the current element's own name; for an
                    // element child, it uses the child's name. For example, inside attribute
                    // "Orders", a child Item looks up "Orders-Item".
                    for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                        fieldName = "";
                        if(eleNode.getChild(cnt) instanceof Text){
                            fieldName = wiAttrib.getName()+"-"+simpleNam;
                        }else{
                            Element node1 = (Element)eleNode.getChild(cnt);
                            Attribute uDNMAttr1 = node1.getAttribute("UserDefinedName");
                            String childName;
                            if(newFormat)
                            {
                                childName = uDNMAttr1!=null? uDNMAttr1.getValue() : node1.getQualifiedName();

                            }
                            else
                            {
                                childName = node1.getQualifiedName();
                            }
                            fieldName = wiAttrib.getName() +"-"+childName;
                        }
                        
                        // A missing field is logged and skipped, so one unmatched column does not
                        // abort the rest of the row.
                        try{
                            WorkdeskAttribute newAttrib = (WorkdeskAttribute)newMap.get(fieldName);
                            fillArray(eleNode.getChild(cnt), newAttrib,dateFormat,iFormSession);
                        }catch(Exception ex){
                            ApplicationLogger.writeConsoleLog(null, "InterfaceViewer", "Wrong XML Mapping for Variable: " + fieldName);
                        }
                    }
                    // These are the same reserved insertion-order keys and the same count updates
                    // as in extractFillData. A non-numeric value throws NumberFormatException to
                    // the caller: from the row loop in extractFillData it is caught and logged,
                    // and from the other call sites it propagates.
                    Attribute attr = eleNode.getAttribute("InsertionOrderId");
                    if(attr!= null){
                        newMap.put("<INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attr.getValue())));
                    }
                    attr = eleNode.getAttribute("MaxInsertionOrderId");
                    if(attr!= null){
                        newMap.put("<MAX_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attr.getValue())));
                    }
                    attr = eleNode.getAttribute("MinInsertionOrderId");
                    if(attr!= null){
                        newMap.put("<MIN_INS_ORDER_ID>", getIOIWdeskAttrib(Integer.parseInt(attr.getValue())));
                    }
                    attr = eleNode.getAttribute("RetrievedCount");
                    if(attr!=null)
                        wiAttrib.setRetrievedCount(Integer.parseInt(attr.getValue()));

                    attr = eleNode.getAttribute("Count");
                    if(attr!=null)
                        wiAttrib.setTotalCount(Integer.parseInt(attr.getValue()));


                }else{
                    for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                        fillArray(eleNode.getChild(cnt), wiAttrib,dateFormat,iFormSession);
                    }
                }
            }else{
                // A bounded complex attribute is filled in place, and only when its current value
                // is a WiAttribHashMap. Otherwise the element's children are ignored.
                if(wiAttrib.getVarType().equals(WDCONST.NG_VAR_COMPLEX)){
                    Object valueObj = wiAttrib.getAttribValue();
                    if(valueObj instanceof WiAttribHashMap){
                        WiAttribHashMap fillMap = (WiAttribHashMap)wiAttrib.getAttribValue();
                        for(int cnt=0;cnt<eleNode.getChildCount();cnt++){

                            fieldName = "";
                            // A text child of a bounded complex element is looked up under the
                            // attribute's name, a dash and the element's own name, in the same way
                            // an element child uses the child's name.
                            if(eleNode.getChild(cnt) instanceof Text){
                                Attribute uDNMAttr1 = eleNode.getAttribute("UserDefinedName");
                                if(newFormat)
                                {
                                    simpleNam = uDNMAttr!=null? uDNMAttr1.getValue() : eleNode.getQualifiedName();

                                }
                                else
                                {
                                    simpleNam = eleNode.getQualifiedName();
                                }
                                fieldName = wiAttrib.getName()+"-"+simpleNam;
                            }else{
                                Attribute uDNMAttr1 = ((Element)eleNode.getChild(cnt)).getAttribute("UserDefinedName");
                                if(newFormat)
                                {
                                    simpleNam = uDNMAttr1!=null? uDNMAttr1.getValue() : ((Element)eleNode.getChild(cnt)).getQualifiedName();

                                }
                                else
                                {
                                    simpleNam = ((Element)eleNode.getChild(cnt)).getQualifiedName();
                                }
                                fieldName = wiAttrib.getName() +"-" +simpleNam;
                            }
                            // This loop has no try block, so every child, including whitespace
                            // text, must map to an existing field. Otherwise fillArray receives
                            // null and the exception reaches the caller.
                            WorkdeskAttribute newAttrib = (WorkdeskAttribute)fillMap.get(fieldName);
                            fillArray(eleNode.getChild(cnt), newAttrib,dateFormat,iFormSession);
                        }
                    }
                }else{
                    // An element under a simple bounded attribute is descended into, and each text
                    // node found is passed to setValue in document order.
                    for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                        fillArray(eleNode.getChild(cnt), wiAttrib,dateFormat,iFormSession);
                    }
                }
            }

        }else if(node instanceof Text){
            Text textNode =(Text)node;
            // When the attribute is unbounded, its value is cast to an ArrayList and the text is
            // appended; whitespace nodes become list entries as well.
            if(wiAttrib.getUnbounded().equals("Y")){
                ArrayList list = (ArrayList)wiAttrib.getAttribValue();
                list.add(textNode.getValue());
            }else{
                wiAttrib.setValue(textNode.getValue());
            }
        }
    }

    /**
     * Builds the list value for a copied unbounded attribute. For complex arrays the result holds
     * exactly one element, so data rows after index 0 in fromlist are not carried over. For simple
     * arrays every element is carried over in the same order into a new list. An empty complex
     * fromlist makes get(0) throw IndexOutOfBoundsException.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList copyArrayList(ArrayList fromlist,String varType,String dateFormat){
        ArrayList toReturn = new ArrayList();
        if(varType.equals(WDCONST.NG_VAR_COMPLEX)){
            // the template structure itself is kept at index 0
            WiAttribHashMap arrHashMap = (WiAttribHashMap)fromlist.get(0);
            copyHashMap(arrHashMap, null,dateFormat);
            toReturn.add(arrHashMap);
        }else{
            
            for(int cnt=0;cnt<fromlist.size();cnt++){
            	toReturn.add(fromlist.get(cnt));
            }
        }



        return toReturn;

    }

    /**
     * Rebuilds each entry of map1 under the same key with the nine-argument constructor, passing
     * null as the value argument, and then sets a value according to its kind. An unbounded
     * attribute gets copyArrayList's list, a bounded complex attribute gets a recursive copy using
     * the same varIdMap, and a simple attribute gets the source's value object. When varIdMap is
     * non-null, each copy is put under its VarId. An empty map1 returns an empty map.
     */
    @SuppressWarnings("unchecked")
    public static WiAttribHashMap copyHashMap(WiAttribHashMap map1,LinkedHashMap varIdMap,String dateFormat){
        WiAttribHashMap toReturn = new WiAttribHashMap();
        Iterator itr = map1.keySet().iterator();
        boolean isValid = itr.hasNext();
        if(isValid){
            String key;
            WorkdeskAttribute wiAttrib,newAttrib;
            String varType,unbounded;
            ArrayList value,newArray;
            WiAttribHashMap variableMap;
            while(isValid){
                key = String.valueOf(itr.next());
                wiAttrib = (WorkdeskAttribute)map1.get(key);
                varType = wiAttrib.getVarType();
                
                unbounded = wiAttrib.getUnbounded();
                newAttrib = new WorkdeskAttribute(wiAttrib.getName(), wiAttrib.getType(), wiAttrib.getLength(), unbounded, wiAttrib.getVarId(), null, wiAttrib.getSimpleName(),dateFormat ,wiAttrib.getPrecision());

                // Sort settings are copied separately because the nine-argument constructor takes
                // none. Attributes that extract built with sort data keep that data in the copy.
                newAttrib.setDefaultSortingField(wiAttrib.getDefaultSortingField());
                newAttrib.setSortOrder(wiAttrib.getSortOrder());

                if(varIdMap != null)
                    varIdMap.put(wiAttrib.getVarId(), newAttrib);
                // The unbounded test comes first, so an unbounded complex attribute takes the list
                // path and never reaches the map recursion. "Y" is matched ignoring case.
                if(unbounded.equalsIgnoreCase("Y")){
                    value = (ArrayList)wiAttrib.getAttribValue();
                    newArray = copyArrayList(value, varType,dateFormat);
                    newAttrib.setValue(newArray);
                }else if(varType.equals(WDCONST.NG_VAR_COMPLEX)){
                    variableMap = (WiAttribHashMap)wiAttrib.getAttribValue();
                    newAttrib.setValue(copyHashMap(variableMap, varIdMap,dateFormat));
                }else{
                    // The source attribute's value object is passed straight to setValue rather
                    // than rebuilt.
                    newAttrib.setValue(wiAttrib.getAttribValue());
                }
                toReturn.put(key, newAttrib);
                isValid = itr.hasNext();
            }
        }
        return toReturn;
    }

    /**
     * Turns one element of the definition XML into a WorkdeskAttribute stored in parentMap under
     * parent plus the element's name. For example, child City of top-level complex Address is
     * stored as "Address-City" inside Address's own map. An unbounded element gets a list whose
     * index 0 is the row template built by the list overload. A complex element gets a nested map
     * filled recursively. Any other element becomes a simple attribute whose text children set its
     * value. Non-element nodes are ignored.
     */
    public static void extract(Node node,WiAttribHashMap parentMap,String parent,String dateFormat,IFormSession iFormSession)throws IOException{
        if(node instanceof Element){
            Element eleNode = (Element)node;
            Attribute attr1 = eleNode.getAttribute("Type");
            String type=attr1==null?"":attr1.getValue();
            attr1= eleNode.getAttribute("Length");
            String length=attr1==null?"":attr1.getValue();
            attr1= eleNode.getAttribute("Precision");
            String precision=attr1==null?"":attr1.getValue();
            attr1= eleNode.getAttribute("Unbounded");
            // A missing Unbounded becomes an empty string here, which the tests below treat as
            // bounded.
            String unbounded=attr1==null?"":attr1.getValue();

            attr1= eleNode.getAttribute("DefaultSortingFieldname");
            String defaultSortingField=attr1==null?"":attr1.getValue();
            attr1= eleNode.getAttribute("DefaultSortingOrder");
            String sortOrder=attr1==null?"":attr1.getValue();
            attr1 = eleNode.getAttribute("SortingFlag");
            String sortFlag = attr1==null?"":attr1.getValue();
            attr1 = eleNode.getAttribute("VariableId");
            String variableId = attr1==null?"":attr1.getValue();
            attr1 = eleNode.getAttribute("VarFieldId");
            String varfieldId= attr1==null?"":attr1.getValue();
            // The key is built in the same way as in extractFillData, so definition and data agree
            // on keys such as "12#3".
            variableId=variableId+"#"+varfieldId;
            boolean newFormat = true;
            WorkdeskAttribute wiAttrib = null;
            if(iFormSession!=null)
            {
                newFormat = iFormSession.isM_bNewFormatServerXML();
            }
            String simpleName;
            Attribute uDNMAttr = eleNode.getAttribute("UserDefinedName");
            if(newFormat)
            {
                simpleName = uDNMAttr!=null? uDNMAttr.getValue() : eleNode.getQualifiedName();

            }
            else
            {
                simpleName = eleNode.getQualifiedName();
            }

            // An unbounded element already in parentMap under the same name is reused, so a
            // repeated definition adds to its existing row template instead of replacing it.
            if(unbounded.equalsIgnoreCase("Y")){
                wiAttrib = (WorkdeskAttribute) parentMap.get(parent+simpleName);
                ArrayList list = null;
                if(wiAttrib==null){
                    list = new ArrayList();
                    wiAttrib = new WorkdeskAttribute(parent+simpleName, type, length, unbounded, variableId, list, simpleName,dateFormat ,precision,defaultSortingField,sortOrder);
                    parentMap.put(parent+simpleName, wiAttrib);
                }else{
                    list = (ArrayList) wiAttrib.getAttribValue();
                }

                for(int cnt=0;cnt<eleNode.getChildCount();cnt++){

                        // Children are added to the row template under keys prefixed with the
                        // array's name and a dash. For example, child Qty of array Orders is
                        // stored as "Orders-Qty".
                        extract(eleNode.getChild(cnt), list, parent+simpleName+"-", cnt , dateFormat,iFormSession);
                }

            }else if(type.substring(2).equals(WDCONST.NG_VAR_COMPLEX)){
                // A complex attribute is always created anew, replacing any earlier entry under
                // the same key.
                WiAttribHashMap tempMap = new WiAttribHashMap();
                wiAttrib = new WorkdeskAttribute(parent+simpleName, type, length, unbounded, variableId, tempMap, simpleName,dateFormat ,precision);
                parentMap.put(parent+simpleName, wiAttrib);
                for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                    extract(eleNode.getChild(cnt), tempMap, parent+simpleName+"-",dateFormat,iFormSession);
                }
            }else{
                // A simple attribute is created with an empty-string value and the sort flag,
                // using the ten-argument constructor.
                wiAttrib = new WorkdeskAttribute(parent+simpleName, type, length, unbounded, variableId, "", simpleName,dateFormat ,precision,sortFlag);
                parentMap.put(parent+simpleName, wiAttrib);
                // Only text children take effect: the single-attribute overload sets each one in
                // turn, and nested elements are ignored.
                for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                    extract(eleNode.getChild(cnt), wiAttrib,dateFormat,iFormSession);
                }
            }
        }
    }

    /**
     * Sets a text node's value on a simple attribute that has already been created. Any other node
     * is ignored, so nested elements under a simple definition add nothing.
     */
    public static void extract(Node node,WorkdeskAttribute wiAttrib,String dateFormat,IFormSession iFormSession){
        if(node instanceof Text){
            Text textNode = (Text)node;
            wiAttrib.setValue(textNode.getValue());
        }
    }

    /**
     * Adds one definition element to an array's row template, which is the WiAttribHashMap at
     * parentArray index 0 and is created when the list is empty. A nested unbounded element is
     * handed to the map overload with the same prefix, a complex element becomes a nested map
     * inside the template, and any other element becomes a template field. A text node directly
     * under an array element is appended to the list itself, after the template if there is one.
     */
    public static void extract(Node node,ArrayList parentArray,String parent,int count, String dateFormat,IFormSession iFormSession)throws IOException{

        if(node instanceof Element){
            Element eleNode = (Element)node;
            Attribute attr1 = eleNode.getAttribute("Type");
            // Type is required here; an element without it throws a NullPointerException.
            String type=attr1.getValue();
            attr1= eleNode.getAttribute("Length");
            String length=attr1==null?"":attr1.getValue();
            attr1= eleNode.getAttribute("Precision");
            String precision=attr1==null?"":attr1.getValue();
            attr1= eleNode.getAttribute("Unbounded");
            String unbounded=attr1==null?"":attr1.getValue();

            attr1 = eleNode.getAttribute("SortingFlag");
            String sortFlag = attr1==null?"":attr1.getValue();
            attr1 = eleNode.getAttribute("VariableId");
            String variableId = attr1==null?"":attr1.getValue();
            attr1 = eleNode.getAttribute("VarFieldId");
            String varfieldId= attr1==null?"":attr1.getValue();
            // The two ids are joined here without a separator, so VariableId 12 with VarFieldId 3
            // gives "123".
            variableId=variableId+varfieldId;
            boolean newFormat = true;
            if(iFormSession!=null)
            {
                newFormat = iFormSession.isM_bNewFormatServerXML();
            }
            String simpleName;
            Attribute uDNMAttr = eleNode.getAttribute("UserDefinedName");
            if(newFormat)
            {
                simpleName = uDNMAttr!=null? uDNMAttr.getValue() : eleNode.getQualifiedName();

            }
            else
            {
                simpleName = eleNode.getQualifiedName();
            }

            if(unbounded.equalsIgnoreCase("Y")){

                // A nested array is stored as an attribute of the row template through the map
                // overload, which creates or reuses its own list.
                WiAttribHashMap tempMap = new WiAttribHashMap();
                if(parentArray.size()==0){
                    tempMap = new WiAttribHashMap();
                    parentArray.add(tempMap);

                }else{
                    tempMap = (WiAttribHashMap)parentArray.get(0);
                }
                extract(node,tempMap, parent,dateFormat,iFormSession);


            }else if(type.substring(2).equals(WDCONST.NG_VAR_COMPLEX)){
                WiAttribHashMap tempMap = null;
                if(parentArray.size()==0){
                    tempMap = new WiAttribHashMap();
                    parentArray.add(tempMap);
                }else{
                    tempMap = (WiAttribHashMap)parentArray.get(0);
                }
                WiAttribHashMap newTempMap = new WiAttribHashMap();
                WorkdeskAttribute wiAttrib = new WorkdeskAttribute(parent+simpleName, type, length, unbounded, variableId, newTempMap, simpleName,dateFormat ,precision);
                tempMap.put(parent+simpleName, wiAttrib);
                for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                    extract(eleNode.getChild(cnt), newTempMap, parent+simpleName+"-",dateFormat,iFormSession);
                }
            }else{
                WiAttribHashMap tempMap = null;

                if(parentArray.size()==0){
                    tempMap = new WiAttribHashMap();
                    parentArray.add(tempMap);
                }else{
                    tempMap = (WiAttribHashMap)parentArray.get(0);
                }

                WorkdeskAttribute wiAttrib = new WorkdeskAttribute(parent+simpleName, type, length, unbounded, variableId, "", simpleName,dateFormat ,precision,sortFlag);

                tempMap.put(parent+simpleName, wiAttrib);
                for(int cnt=0;cnt<eleNode.getChildCount();cnt++){
                    // Children of a simple field go to the map overload with the template as
                    // parentMap. A text child is therefore ignored, and a nested element would be
                    // added to the template beside this field.
                    extract(eleNode.getChild(cnt), tempMap, parent,dateFormat,iFormSession);
                }
            }
        }else if(node instanceof Text){
            Text textNode = (Text)node;
            parentArray.add(textNode.getValue());
        }

    }


    /**
     * Builds or refreshes the model for the workitem named by the request and stores it in the
     * session's WDWorkitems map. pid comes from processInstanceId, or else from pid, URL-decoded
     * and HTML-escaped. wid comes from workItemId, or else from wid. An existing model under the
     * key is reused. Its attributes are rebuilt from the XML, or only copied for the
     * TemplateTaskForm form id, and its general data is parsed again. When tid is present, task
     * details and templates are attached. The HTTP session must already exist, because
     * getSession(false) returning null leads to a NullPointerException.
     */
    public static void prepareWorkitemModel(HttpServletRequest request,String processvariablesxml,String strAttributeDataXml,String generaldata,IFormSession m_objIFormSession){
        String pid = null;
        // A decoding failure is swallowed and leaves pid null, so the pid parameter is tried next.
        try
        {
            if(request.getParameter("processInstanceId")!=null)
                 pid = IFormUtility.escapeHtml4(URLDecoder.decode(request.getParameter("processInstanceId"), "UTF-8"));
        }catch(Exception e){} 
        try{
            
            if(pid==null && request.getParameter("pid")!=null)
                pid = IFormUtility.escapeHtml4(URLDecoder.decode(request.getParameter("pid"), "UTF-8"));
        }catch(Exception e){}
        String wid = IFormUtility.escapeHtml4(request.getParameter("workItemId"));
        if(wid==null){
            wid = IFormUtility.escapeHtml4(request.getParameter("wid"));
        }
        String taskId = IFormUtility.escapeHtml4(request.getParameter("tid"));
        String subtaskid = IFormUtility.escapeHtml4(request.getParameter("subtaskId"));
        String activitytype = IFormUtility.escapeHtml4(request.getParameter("activityType"));

        HttpSession session = request.getSession(false);
        WDWorkitems wisessionbean = (WDWorkitems)session.getAttribute("wDWorkitems");
        // an application opened through /viewform has no workdesk list in its session yet: it starts one
        if (wisessionbean == null) {
            wisessionbean = new WDWorkitems();
            session.setAttribute("wDWorkitems", wisessionbean);
        }
        LinkedHashMap workitemMap = wisessionbean.getWorkItems();
        
        WorkdeskModel wdmodel = null;
        // Key example: pid "P1", wid "5" and tid "2" give "P1_5_2", and without tid the key is
        // "P1_5". A missing pid or wid puts the text "null" into the key.
        if(taskId != null && !taskId.isEmpty()){
        	wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskId);
        }else{
        	wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid);
        }
        if(wdmodel == null){
        	wdmodel = new WorkdeskModel();
        }

        // For the TemplateTaskForm form id no XML is parsed. Only the attributes already in the
        // model are deep-copied and registered again by id.
        if(!"TemplateTaskForm".equals(m_objIFormSession.getFid()))
            fillDataStructure(processvariablesxml,strAttributeDataXml,wdmodel,m_objIFormSession);
        else
        {
            WiAttribHashMap templateStruct = wdmodel.getAttributeMap();
            LinkedHashMap m_PVarIdMap = wdmodel.getVariableIdMap();
            String dateFormat = m_objIFormSession.getM_strDateFormat();
            WiAttribHashMap localStruct =  copyHashMap(templateStruct, m_PVarIdMap, dateFormat);
            wdmodel.setAttributeMap(localStruct);
        }
        populateGeneralData(wdmodel,generaldata);
        int iMinutes = 0;
        // With time zones enabled, the offset is the server value minus the client value, for
        // example 330 and 60 give 270, and it is stored on the form session. A non-numeric zone
        // value throws NumberFormatException.
        if(IFormUtility.isTimeZoneEnabled(wdmodel.getM_objGeneralData()))
        {
            iMinutes = Integer.parseInt(wdmodel.getM_objGeneralData().getM_strServerTimeZone()) - Integer.parseInt(wdmodel.getM_objGeneralData().getM_strClientTimeZone());
            m_objIFormSession.setM_iMinute(iMinutes);
        }

        // A new WorkItemBean replaces any earlier one on the model. Task fields are read by tag
        // name from strAttributeDataXml with IFormXMLParser.
        if(taskId != null && !taskId.isEmpty()){
            wdmodel.setWorkitem(new WorkItemBean());
            wdmodel.getWorkitem().setProcessInstanceId(pid);
            wdmodel.getWorkitem().setWorkitemID(wid);
            wdmodel.getWorkitem().setTaskId(taskId);
            wdmodel.getWorkitem().setSubTaskId(subtaskid);
            wdmodel.getWorkitem().setTaskName(wdmodel.getM_objGeneralData().getTaskName());

            IFormXMLParser taskXmlResponse =new IFormXMLParser();
            taskXmlResponse.SetInputXML(strAttributeDataXml);
            taskXmlResponse.getValueOf("TaskInfo");
            wdmodel.getWorkitem().setTaskAssignedTo(taskXmlResponse.getValueOf("AssignedTo"));
            wdmodel.getWorkitem().setTaskDueDate(taskXmlResponse.getValueOf("DueDate"));
            wdmodel.getWorkitem().setTaskInitiatedBy(taskXmlResponse.getValueOf("InitiatedBy"));
            wdmodel.getWorkitem().setTaskInitiatedOn(taskXmlResponse.getValueOf("InitiatedOn"));

            if(taskId != null && !taskId.isEmpty()){
                // CanInitiate is set to "Y" only when the bean's assignee equals the task's
                // assignee, ignoring case.
                if(wdmodel.getWorkitem().getAssignedTo()!=null && wdmodel.getWorkitem().getAssignedTo().equalsIgnoreCase(wdmodel.getWorkitem().getTaskAssignedTo())){
                	wdmodel.getWorkitem().setCanInitiate("Y");
                }
		 // Sub-process details are read only when TaskType is "2" and a non-empty SubProcess
		 // fragment is present, which a second IFormXMLParser then parses.
		 if(taskXmlResponse.getValueOf("TaskType")!=null && !taskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("") && taskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("2"))
		 {
			wdmodel.getWorkitem().setM_strTaskType(taskXmlResponse.getValueOf("TaskType"));
			wdmodel.getWorkitem().setM_strTaskMode(taskXmlResponse.getValueOf("TaskMode"));
                    String strSubProcessTaskInfoData = taskXmlResponse.getValueOf("SubProcess");
                    if(strSubProcessTaskInfoData!=null && !strSubProcessTaskInfoData.equalsIgnoreCase(""))
                    {
                        IFormXMLParser subProcessTaskXmlResponse =new IFormXMLParser();
                        subProcessTaskXmlResponse.SetInputXML(strSubProcessTaskInfoData);
			    wdmodel.getWorkitem().setM_strSubProcessName(subProcessTaskXmlResponse.getValueOf("ProcessName"));
		            wdmodel.getWorkitem().setM_strSubProcessCurrentStatus(subProcessTaskXmlResponse.getValueOf("CurrentStatus"));
		            wdmodel.getWorkitem().setM_strSubProcessInitiatedOn(subProcessTaskXmlResponse.getValueOf("InitiatedOn"));
		             wdmodel.getWorkitem().setM_strSubProcessWorkitemId(subProcessTaskXmlResponse.getValueOf("WorkitemId"));
                    }
                }
            }
            // This call comes after populateGeneralData because it reads the activity, process and
            // instance ids from the general data, and after the bean is set because it parses the
            // task id from that bean.
            fetchTaskTemplateData(wdmodel, m_objIFormSession, request);

        }else{
            // Without a task id, only the request's activity type is recorded on the general data.
            wdmodel.getM_objGeneralData().setM_strActivityType(activitytype);
        }

        // The model is stored under the same key used for the lookup, so a later request with the
        // same parameters finds and reuses it.
        if(taskId != null && !taskId.isEmpty()){
          workitemMap.put(pid+"_"+wid+"_"+taskId,wdmodel);
        }else{
          workitemMap.put(pid+"_"+wid,wdmodel);
        }
        wisessionbean.setWorkItems(workitemMap);
    }

    
    /**
     * Follows the same flow as the overload that takes an IFormSession, with these differences.
     * The form session is read from the HTTP session under getIFormSessionUID. A new model is
     * always created. The WDWorkitems bean must already be in the session. No time-zone offset is
     * computed. Task templates are fetched only for the TaskForm request form id or the
     * iTaskFormSession session form id.
     */
    public static void prepareWorkitemModel(HttpServletRequest request,String processvariablesxml,String strAttributeDataXml,String generaldata){
        String pid = null;
        try
        {
            if(request.getParameter("processInstanceId")!=null)
                 pid = IFormUtility.escapeHtml4(URLDecoder.decode(request.getParameter("processInstanceId"), "UTF-8"));
        }catch(Exception e){} 
        try{
            
            if(pid==null && request.getParameter("pid")!=null)
                pid = IFormUtility.escapeHtml4(URLDecoder.decode(request.getParameter("pid"), "UTF-8"));
        }catch(Exception e){}
        String wid = IFormUtility.escapeHtml4(request.getParameter("workItemId"));
        if(wid==null){
            wid = IFormUtility.escapeHtml4(request.getParameter("wid"));
        }
        String taskId = IFormUtility.escapeHtml4(request.getParameter("tid"));
        String subtaskid = IFormUtility.escapeHtml4(request.getParameter("subtaskId"));
        String activitytype = IFormUtility.escapeHtml4(request.getParameter("activityType"));

        HttpSession session = request.getSession(false);
        IFormSession m_objIFormSession = (IFormSession)session.getAttribute(IFormUtility.getIFormSessionUID(request));
        WDWorkitems wisessionbean = (WDWorkitems)session.getAttribute("wDWorkitems");
        LinkedHashMap workitemMap = wisessionbean.getWorkItems();
        
        WorkdeskModel wdmodel = new WorkdeskModel();

        if(!"TemplateTaskForm".equals(m_objIFormSession.getFid()))
            fillDataStructure(processvariablesxml,strAttributeDataXml,wdmodel,m_objIFormSession);
        else
        {
            WiAttribHashMap templateStruct = wdmodel.getAttributeMap();
            LinkedHashMap m_PVarIdMap = wdmodel.getVariableIdMap();
            String dateFormat = m_objIFormSession.getM_strDateFormat();
            WiAttribHashMap localStruct =  copyHashMap(templateStruct, m_PVarIdMap, dateFormat);
            wdmodel.setAttributeMap(localStruct);
        }
        populateGeneralData(wdmodel,generaldata);

        if(taskId != null && !taskId.isEmpty()){
            wdmodel.setWorkitem(new WorkItemBean());
            wdmodel.getWorkitem().setProcessInstanceId(pid);
            wdmodel.getWorkitem().setWorkitemID(wid);
            wdmodel.getWorkitem().setTaskId(taskId);
            wdmodel.getWorkitem().setSubTaskId(subtaskid);
            wdmodel.getWorkitem().setTaskName(wdmodel.getM_objGeneralData().getTaskName());

            IFormXMLParser taskXmlResponse =new IFormXMLParser();
            taskXmlResponse.SetInputXML(strAttributeDataXml);
            taskXmlResponse.getValueOf("TaskInfo");
            wdmodel.getWorkitem().setTaskAssignedTo(taskXmlResponse.getValueOf("AssignedTo"));
            wdmodel.getWorkitem().setTaskDueDate(taskXmlResponse.getValueOf("DueDate"));
            wdmodel.getWorkitem().setTaskInitiatedBy(taskXmlResponse.getValueOf("InitiatedBy"));
            wdmodel.getWorkitem().setTaskInitiatedOn(taskXmlResponse.getValueOf("InitiatedOn"));

            if(taskId != null && !taskId.isEmpty()){
                if(wdmodel.getWorkitem().getAssignedTo()!=null && wdmodel.getWorkitem().getAssignedTo().equalsIgnoreCase(wdmodel.getWorkitem().getTaskAssignedTo())){
                	wdmodel.getWorkitem().setCanInitiate("Y");
                }
		 if(taskXmlResponse.getValueOf("TaskType")!=null && !taskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("") && taskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("2"))
		 {
			wdmodel.getWorkitem().setM_strTaskType(taskXmlResponse.getValueOf("TaskType"));
			wdmodel.getWorkitem().setM_strTaskMode(taskXmlResponse.getValueOf("TaskMode"));
                    String strSubProcessTaskInfoData = taskXmlResponse.getValueOf("SubProcess");
                    if(strSubProcessTaskInfoData!=null && !strSubProcessTaskInfoData.equalsIgnoreCase(""))
                    {
                        IFormXMLParser subProcessTaskXmlResponse =new IFormXMLParser();
                        subProcessTaskXmlResponse.SetInputXML(strSubProcessTaskInfoData);
			    wdmodel.getWorkitem().setM_strSubProcessName(subProcessTaskXmlResponse.getValueOf("ProcessName"));
		            wdmodel.getWorkitem().setM_strSubProcessCurrentStatus(subProcessTaskXmlResponse.getValueOf("CurrentStatus"));
		            wdmodel.getWorkitem().setM_strSubProcessInitiatedOn(subProcessTaskXmlResponse.getValueOf("InitiatedOn"));
		             wdmodel.getWorkitem().setM_strSubProcessWorkitemId(subProcessTaskXmlResponse.getValueOf("WorkitemId"));
                    }
                }
            }
        	if("TaskForm".equals(request.getParameter("fid"))||"iTaskFormSession".equals(m_objIFormSession.getFid()))
			fetchTaskTemplateData(wdmodel, m_objIFormSession, request);
        }else{
            wdmodel.getM_objGeneralData().setM_strActivityType(activitytype);
        }

        if(taskId != null && !taskId.isEmpty()){
          workitemMap.put(pid+"_"+wid+"_"+taskId,wdmodel);
        }else{
          workitemMap.put(pid+"_"+wid,wdmodel);
        }
        wisessionbean.setWorkItems(workitemMap);
    }

    
    
    
    
    /**
     * Loads the task template data for the model's task and publishes the resulting list in three
     * places: the session attribute TemplateTaskForm, the form session's task-template map under
     * this form's UID, and the WDTaskInfo, which is then attached to the model. The model needs a
     * workitem with a numeric task id and general data already populated; a non-numeric id throws
     * NumberFormatException.
     */
    public static void fetchTaskTemplateData(WorkdeskModel wdmodel, IFormSession m_objIformSession, HttpServletRequest request)
    {
        WDTaskInfo m_objTaskInfo=new WDTaskInfo(m_objIformSession);
        m_objTaskInfo.setM_intTaskId(Integer.parseInt(wdmodel.getWorkitem().getTaskId()));
        m_objTaskInfo.setM_strActivityId(wdmodel.getM_objGeneralData().getM_strActivityId());
        m_objTaskInfo.setM_strProcessDefId(wdmodel.getM_objGeneralData().getM_strProcessDefId());
        m_objTaskInfo.setM_strProcessInstanceId(wdmodel.getM_objGeneralData().getM_strProcessInstanceId());
        m_objTaskInfo.setM_strSubTaskId(StringEscapeUtils.escapeHtml4(request.getParameter("subtaskId")));
        m_objTaskInfo.setM_strWorkitemId(wdmodel.getWorkitem().getWorkitemID());
        m_objTaskInfo.setAllDeviceForm(true);
        m_objTaskInfo.getTemplateData();
        request.getSession(false).setAttribute("TemplateTaskForm", m_objTaskInfo.getM_arrTaskTemplateInfo());
        // The list is read back from the session attribute, and that is the object passed to the
        // task-template map and to the WDTaskInfo.
        ArrayList arrTaskInfo = (ArrayList)request.getSession(false).getAttribute("TemplateTaskForm");
        m_objIformSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().put(IFormUtility.getIFormUID(request), arrTaskInfo);
        m_objTaskInfo.setM_arrTaskTemplateInfo(arrTaskInfo);
        wdmodel.getAttributeMap();
        wdmodel.setM_objTaskInfo(m_objTaskInfo);
    }
    
     /**
      * Works like fetchTaskTemplateData but takes every id directly from the request parameters
      * tid, ActivityId, ProcessDefId, pid, subtaskId and wid, so the model needs neither a
      * workitem nor general data. A non-numeric tid throws NumberFormatException. The model only
      * receives the WDTaskInfo at the end.
      */
     public static void fetchProcessSpecificTaskTemplateData(WorkdeskModel wdmodel, IFormSession m_objIformSession, HttpServletRequest request)
    {
        WDTaskInfo m_objTaskInfo=new WDTaskInfo(m_objIformSession);
       
        m_objTaskInfo.setM_intTaskId(Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("tid"))));
        m_objTaskInfo.setM_strActivityId(IFormUtility.escapeHtml4(request.getParameter("ActivityId")));
        m_objTaskInfo.setM_strProcessDefId(IFormUtility.escapeHtml4(request.getParameter("ProcessDefId")));
        // pid is URL-decoded first; a decoding failure leaves the process instance id unset.
        if(request.getParameter("pid")!=null){
            try{
                m_objTaskInfo.setM_strProcessInstanceId(IFormUtility.escapeHtml4(URLDecoder.decode(request.getParameter("pid"), "UTF-8")));
            }catch(Exception e){}
        }
        m_objTaskInfo.setM_strSubTaskId(StringEscapeUtils.escapeHtml4(request.getParameter("subtaskId")));
        m_objTaskInfo.setM_strWorkitemId(IFormUtility.escapeHtml4(request.getParameter("wid")));
        m_objTaskInfo.setAllDeviceForm(true);
        m_objTaskInfo.getTemplateData();
        request.getSession(false).setAttribute("TemplateTaskForm", m_objTaskInfo.getM_arrTaskTemplateInfo());
        ArrayList arrTaskInfo = (ArrayList)request.getSession(false).getAttribute("TemplateTaskForm");
        m_objIformSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().put(IFormUtility.getIFormUID(request), arrTaskInfo);
        m_objTaskInfo.setM_arrTaskTemplateInfo(arrTaskInfo);
        wdmodel.setM_objTaskInfo(m_objTaskInfo);
    }


    /**
     * Replaces the model's general data with a new WDGeneralData and then copies named children of
     * the root element into it. Elements read without a null check, such as ActivityId, UserName,
     * JTSPORT or NoOfDocType, are required. If one is missing, the NullPointerException is
     * swallowed: every field after it stays unset, and the fields already read are kept.
     */
    public static void populateGeneralData(WorkdeskModel wdmodel,String generaldata){


        WDGeneralData wDGeneralData= new WDGeneralData();
        // The new object is attached before parsing starts, so the model never keeps the previous
        // general data, even when parsing fails.
        wdmodel.setM_objGeneralData(wDGeneralData);
        try{
            Document doc = null;
            XOMadapter adapter = new  XOMadapter();
            doc=adapter.convert(new StringReader(IFormUtility.loadXML(generaldata)));
            Element rootNode = doc.getRootElement();
            Element elem = null;

            elem = rootNode.getFirstChildElement("ActivityId");
            wDGeneralData.setM_strActivityId(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessDefId");
            wDGeneralData.setM_strProcessDefId(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessInstanceId");
            wDGeneralData.setM_strProcessInstanceId(elem.getValue());

            elem = rootNode.getFirstChildElement("WorkitemId");
            wDGeneralData.setM_strWorkitemId(elem.getValue());

            elem = rootNode.getFirstChildElement("JsessionId");
            wDGeneralData.setM_strJsessionId(elem.getValue());

            elem = rootNode.getFirstChildElement("CreatedDateTime");
            wDGeneralData.setM_strCreatedDateTime(elem.getValue());

            elem = rootNode.getFirstChildElement("IntroducedBy");
            wDGeneralData.setM_strIntroducedBy(elem.getValue());

            elem = rootNode.getFirstChildElement("AssignmentType");
            wDGeneralData.setM_strAssignmentType(elem.getValue());

            elem = rootNode.getFirstChildElement("DBType");
            if(elem!=null) wDGeneralData.setM_strDBType(elem.getValue());
            
            elem = rootNode.getFirstChildElement("UserName");
            wDGeneralData.setM_strUserName(elem.getValue());

            elem = rootNode.getFirstChildElement("JTSIP");
            wDGeneralData.setM_strJTSIP(elem.getValue());

            elem = rootNode.getFirstChildElement("JTSPORT");
            wDGeneralData.setM_strJTSPORT(elem.getValue());

            elem = rootNode.getFirstChildElement("DMSSessionId");
            wDGeneralData.setM_strDMSSessionId(elem.getValue());

            elem = rootNode.getFirstChildElement("EngineName");
            wDGeneralData.setM_strEngineName(elem.getValue());

            elem = rootNode.getFirstChildElement("BatchSize");
            wDGeneralData.setM_strBatchSize(elem.getValue());

            elem = rootNode.getFirstChildElement("ServletPath");
            wDGeneralData.setM_strServletPath(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessName");
            wDGeneralData.setM_strProcessName(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessVersion");
            if(elem != null) wDGeneralData.setM_strProcessVersion(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessDefId");
            if(elem != null) wDGeneralData.setM_strProcessDefId(elem.getValue());

            elem = rootNode.getFirstChildElement("ActivityName");
            if(elem != null) wDGeneralData.setM_strActivityName(elem.getValue());

            elem = rootNode.getFirstChildElement("QueryActivityName");
            if(elem != null) wDGeneralData.setM_strQueryActivityName(elem.getValue());

            elem = rootNode.getFirstChildElement("QueueName");
            if(elem != null) wDGeneralData.setM_strQueueName(elem.getValue());

            elem = rootNode.getFirstChildElement("FormName");
            if(elem != null) wDGeneralData.setM_strFormIndex(elem.getValue());

            // The JTSIP value is stored both as the JTS IP and as the JNDI server name.
            elem = rootNode.getFirstChildElement("JTSIP");
            wDGeneralData.setM_strJNDIServerName(elem.getValue());

            elem = rootNode.getFirstChildElement("SiteId");
            // SiteId and VolumeId must be numeric when present; a bad value ends parsing here
            // through the swallowed exception.
            if(elem != null) wDGeneralData.setM_iSiteId(Integer.parseInt(elem.getValue()));

            elem = rootNode.getFirstChildElement("CalledFrom");
            if(elem != null) wDGeneralData.setM_strCalledFrom(elem.getValue());

            elem = rootNode.getFirstChildElement("VolumeId");
            if(elem != null) wDGeneralData.setM_iVolId(Integer.valueOf(elem.getValue()));

            elem = rootNode.getFirstChildElement("NoOfRecordsToFetch");
            if(elem != null) wDGeneralData.setNoOfRecordToFetch(elem.getValue());

            elem = rootNode.getFirstChildElement("ServerTimeZone");
            if(elem != null) wDGeneralData.setM_strServerTimeZone(elem.getValue());

            elem = rootNode.getFirstChildElement("ClientTimeZone");
            if(elem != null) wDGeneralData.setM_strClientTimeZone(elem.getValue());

            elem = rootNode.getFirstChildElement("FolderId");
            if(elem != null) wDGeneralData.setM_strFolderId(elem.getValue());

            elem = rootNode.getFirstChildElement("Mode");
            if(elem != null) wDGeneralData.setM_strMode(elem.getValue());

            elem = rootNode.getFirstChildElement("TaskId");
            if(elem != null) wDGeneralData.setTaskId(elem.getValue());

            elem = rootNode.getFirstChildElement("TaskName");
            if(elem != null) wDGeneralData.setTaskName(elem.getValue());

            elem = rootNode.getFirstChildElement("SubTaskId");
            if(elem != null) wDGeneralData.setSubTaskId(elem.getValue());

            elem = rootNode.getFirstChildElement("AppServerType");
            if(elem != null) wDGeneralData.setM_strAppServerType(elem.getValue());

	    // Document entries go into the list held by the model's general data, which is the object
	    // created above. The list is cleared first, and each DocumentType must contain all eight
	    // child elements read below.
	    Element docInfoElem=rootNode.getFirstChildElement("DocumentTypes");
            if(docInfoElem!=null){
                Elements elements=docInfoElem.getChildElements("DocumentType");
                WFDocument wfDocument=null;
                ArrayList arrDocInfo = wdmodel.getM_objGeneralData().getM_arrDocInfo();
                arrDocInfo.clear();
                for (int i = 0; i < elements.size(); i++) {
                    wfDocument=new WFDocument();
                    wfDocument.setM_strDocId(elements.get(i).getFirstChildElement("DocId").getValue());
                    wfDocument.setM_strDocName(elements.get(i).getFirstChildElement("DocName").getValue());
                    wfDocument.setM_strDocType(elements.get(i).getFirstChildElement("DocType").getValue());
                    wfDocument.setM_strDocTypeName(elements.get(i).getFirstChildElement("DocTypeName").getValue());
                    wfDocument.setM_strNoOfPages(elements.get(i).getFirstChildElement("NoOfPages").getValue());
                    wfDocument.setM_strCreationDateTime(elements.get(i).getFirstChildElement("CreationDateTime").getValue());
                    wfDocument.setM_strCheckoutStatus(elements.get(i).getFirstChildElement("CheckoutStatus").getValue());
                    wfDocument.setM_strCheckoutBy(elements.get(i).getFirstChildElement("CheckoutBy").getValue());
                    arrDocInfo.add(wfDocument);
                }
            }		

            elem = rootNode.getFirstChildElement("NoOfDocType");
            wDGeneralData.setM_strNoOfDocType(elem.getValue());

            elem = rootNode.getFirstChildElement("AssignedTo");
            if(elem != null) wDGeneralData.setM_strAssignedTo(elem.getValue());


            elem = rootNode.getFirstChildElement("PriorityLevel");
            if(elem != null) wDGeneralData.setM_strPriorityLevel(elem.getValue());

            elem = rootNode.getFirstChildElement("LockedByName");
            if(elem != null) wDGeneralData.setM_strLockedByName(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessedBy");
            if(elem != null) wDGeneralData.setM_strProcessedBy(elem.getValue());

            elem = rootNode.getFirstChildElement("IntroductionDateTime");
            if(elem != null) wDGeneralData.setM_strIntroductionDateTime(elem.getValue());

            elem = rootNode.getFirstChildElement("IntroducedAt");
            if(elem != null) wDGeneralData.setM_strIntroducedAt(elem.getValue());

            elem = rootNode.getFirstChildElement("QueueId");
            if(elem != null) wDGeneralData.setM_strQueueId(elem.getValue());

            elem = rootNode.getFirstChildElement("LockStatus");
            if(elem != null) wDGeneralData.setM_strLockStatus(elem.getValue());

            elem = rootNode.getFirstChildElement("UserEmailId");
            if(elem != null) wDGeneralData.setM_strUserEmailId(elem.getValue());

            elem = rootNode.getFirstChildElement("UserPersonalName");
            if(elem != null) wDGeneralData.setM_strUserPersonalName(elem.getValue());

            elem = rootNode.getFirstChildElement("UserFamilyName");
            if(elem != null) wDGeneralData.setM_strUserFamilyName(elem.getValue());

            elem = rootNode.getFirstChildElement("UserIndex");
            if(elem != null) wDGeneralData.setM_strUserIndex(elem.getValue());

            elem = rootNode.getFirstChildElement("ArchivalMode");
            // Archival mode is on only for "Y", in either case.
            if(elem != null)wDGeneralData.setIsArchivalMode("Y".equalsIgnoreCase(elem.getValue()));

            elem = rootNode.getFirstChildElement("ArchivalCabinet");
            if(elem != null)wDGeneralData.setM_strArchivalCabinet(elem.getValue());
        }catch(Exception e){} 
    }
    // builds a placeholder attribute that only carries an insertion order id
    public static WorkdeskAttribute getIOIWdeskAttrib(int insertionOrderId){
        // The same fixed arguments are used on every call, so the three reserved row entries
        // differ only in the insertion order id stored on them.
        WorkdeskAttribute attribute = new WorkdeskAttribute("","321","0","N","","","","","");
        attribute.setInsertionOrderId(insertionOrderId);

        return attribute;
    }
    /**
     * Builds a standalone WDGeneralData from a workitem-data response. The root needs an Exception
     * element and a Workitem element, whose children supply the fields. Within Workitem, only
     * ActivityId, ProcessDefId, ProcessInstanceId, WorkitemId and AssignmentType are required; the
     * rest are optional, and DMSSessionId falls back to SessionId. Any exception is swallowed,
     * including one from a missing Exception or Workitem element, and the object is returned with
     * the fields set so far.
     */
    public static WDGeneralData populateGeneralDataFromWorkitemData(String generaldata){
        WDGeneralData wDGeneralData= new WDGeneralData();
        try{
            Document doc = null;
            XOMadapter adapter = new XOMadapter();
            doc = adapter.convert(new StringReader(IFormUtility.loadXML(generaldata)));
            Element rootNode = doc.getRootElement();
            Element elem = rootNode.getFirstChildElement("Exception");
            // MainCode is read before the root is switched to Workitem, because the Exception
            // element sits directly under the response root.
            Element mainCode = elem.getFirstChildElement("MainCode");
            rootNode = rootNode.getFirstChildElement("Workitem");
            elem = null;

            elem = rootNode.getFirstChildElement("ActivityId");
            wDGeneralData.setM_strActivityId(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessDefId");
            wDGeneralData.setM_strProcessDefId(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessInstanceId");
            wDGeneralData.setM_strProcessInstanceId(elem.getValue());

            elem = rootNode.getFirstChildElement("WorkitemId");
            wDGeneralData.setM_strWorkitemId(elem.getValue());

            elem = rootNode.getFirstChildElement("JsessionId");
            if(elem != null) wDGeneralData.setM_strJsessionId(elem.getValue());

            elem = rootNode.getFirstChildElement("CreatedDateTime");
            if(elem != null) wDGeneralData.setM_strCreatedDateTime(elem.getValue());

            elem = rootNode.getFirstChildElement("IntroducedBy");
            if(elem != null) wDGeneralData.setM_strIntroducedBy(elem.getValue());

            elem = rootNode.getFirstChildElement("AssignmentType");
            wDGeneralData.setM_strAssignmentType(elem.getValue());

            elem = rootNode.getFirstChildElement("DBType");
            if(elem!=null) wDGeneralData.setM_strDBType(elem.getValue());
            
            elem = rootNode.getFirstChildElement("UserName");
            if(elem != null) wDGeneralData.setM_strUserName(elem.getValue());

            elem = rootNode.getFirstChildElement("JTSIP");
            if(elem != null) wDGeneralData.setM_strJTSIP(elem.getValue());

            elem = rootNode.getFirstChildElement("JTSPORT");
            if(elem != null) wDGeneralData.setM_strJTSPORT(elem.getValue());

            elem = rootNode.getFirstChildElement("DMSSessionId");
            if(elem != null) wDGeneralData.setM_strDMSSessionId(elem.getValue());
            else if(rootNode.getFirstChildElement("SessionId")!=null){
                wDGeneralData.setM_strDMSSessionId(rootNode.getFirstChildElement("SessionId").getValue());
            }

            elem = rootNode.getFirstChildElement("EngineName");
            if(elem != null) wDGeneralData.setM_strEngineName(elem.getValue());

            elem = rootNode.getFirstChildElement("BatchSize");
            if(elem != null) wDGeneralData.setM_strBatchSize(elem.getValue());

            elem = rootNode.getFirstChildElement("ServletPath");
            if(elem != null) wDGeneralData.setM_strServletPath(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessName");
            if(elem != null) wDGeneralData.setM_strProcessName(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessVersion");
            if(elem != null) wDGeneralData.setM_strProcessVersion(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessDefId");
            if(elem != null) wDGeneralData.setM_strProcessDefId(elem.getValue());

            elem = rootNode.getFirstChildElement("ActivityName");
            if(elem != null) wDGeneralData.setM_strActivityName(elem.getValue());

            elem = rootNode.getFirstChildElement("QueryActivityName");
            if(elem != null) wDGeneralData.setM_strQueryActivityName(elem.getValue());

            elem = rootNode.getFirstChildElement("QueueName");
            if(elem != null) wDGeneralData.setM_strQueueName(elem.getValue());

            elem = rootNode.getFirstChildElement("FormName");
            if(elem != null) wDGeneralData.setM_strFormIndex(elem.getValue());

            elem = rootNode.getFirstChildElement("JTSIP");
            if(elem != null) wDGeneralData.setM_strJNDIServerName(elem.getValue());

            elem = rootNode.getFirstChildElement("SiteId");
            if(elem != null) wDGeneralData.setM_iSiteId(Integer.parseInt(elem.getValue()));

            elem = rootNode.getFirstChildElement("CalledFrom");
            if(elem != null) wDGeneralData.setM_strCalledFrom(elem.getValue());

            elem = rootNode.getFirstChildElement("VolumeId");
            if(elem != null) wDGeneralData.setM_iVolId(Integer.parseInt(elem.getValue()));

            elem = rootNode.getFirstChildElement("NoOfRecordsToFetch");
            if(elem != null) wDGeneralData.setNoOfRecordToFetch(elem.getValue());

            elem = rootNode.getFirstChildElement("FolderId");
            if(elem != null) wDGeneralData.setM_strFolderId(elem.getValue());

            elem = rootNode.getFirstChildElement("Mode");
            // main code 16 means the workitem is opened read-only
            String strMainCode="";
            // A missing MainCode leaves the empty string, which selects mode "W".
            if(mainCode!=null){
                strMainCode = mainCode.getValue();
            }
            if(strMainCode.equals("16")){
                wDGeneralData.setM_strMode("R");
            }else{
                wDGeneralData.setM_strMode("W");
            }

            elem = rootNode.getFirstChildElement("TaskId");
            if(elem != null) wDGeneralData.setTaskId(elem.getValue());

            elem = rootNode.getFirstChildElement("TaskName");
            if(elem != null) wDGeneralData.setTaskName(elem.getValue());

            elem = rootNode.getFirstChildElement("SubTaskId");
            if(elem != null) wDGeneralData.setSubTaskId(elem.getValue());

            elem = rootNode.getFirstChildElement("AppServerType");
            if(elem != null) wDGeneralData.setM_strAppServerType(elem.getValue());

            Element docInfoElem=rootNode.getFirstChildElement("DocumentTypes");
            if(docInfoElem!=null){
                Elements elements=docInfoElem.getChildElements("DocumentType");
                WFDocument wfDocument=null;
                // Here the list belongs to the WDGeneralData that this method returns.
                ArrayList arrDocInfo = wDGeneralData.getM_arrDocInfo();
                arrDocInfo.clear();
                for (int i = 0; i < elements.size(); i++) {
                    wfDocument=new WFDocument();
                    wfDocument.setM_strDocId(elements.get(i).getFirstChildElement("DocId").getValue());
                    wfDocument.setM_strDocName(elements.get(i).getFirstChildElement("DocName").getValue());
                    wfDocument.setM_strDocType(elements.get(i).getFirstChildElement("DocType").getValue());
                    wfDocument.setM_strDocTypeName(elements.get(i).getFirstChildElement("DocTypeName").getValue());
                    wfDocument.setM_strNoOfPages(elements.get(i).getFirstChildElement("NoOfPages").getValue());
                    wfDocument.setM_strCreationDateTime(elements.get(i).getFirstChildElement("CreationDateTime").getValue());
                    wfDocument.setM_strCheckoutStatus(elements.get(i).getFirstChildElement("CheckoutStatus").getValue());
                    wfDocument.setM_strCheckoutBy(elements.get(i).getFirstChildElement("CheckoutBy").getValue());
                    arrDocInfo.add(wfDocument);
                }
            }

            elem = rootNode.getFirstChildElement("NoOfDocType");
            if(elem != null) wDGeneralData.setM_strNoOfDocType(elem.getValue());

            elem = rootNode.getFirstChildElement("AssignedTo");
            if(elem != null) wDGeneralData.setM_strAssignedTo(elem.getValue());


            elem = rootNode.getFirstChildElement("PriorityLevel");
            if(elem != null) wDGeneralData.setM_strPriorityLevel(elem.getValue());

            elem = rootNode.getFirstChildElement("LockedByName");
            if(elem != null) wDGeneralData.setM_strLockedByName(elem.getValue());

            elem = rootNode.getFirstChildElement("ProcessedBy");
            if(elem != null) wDGeneralData.setM_strProcessedBy(elem.getValue());

            elem = rootNode.getFirstChildElement("IntroductionDateTime");
            if(elem != null) wDGeneralData.setM_strIntroductionDateTime(elem.getValue());

            elem = rootNode.getFirstChildElement("IntroducedAt");
            if(elem != null) wDGeneralData.setM_strIntroducedAt(elem.getValue());

            elem = rootNode.getFirstChildElement("QueueId");
            if(elem != null) wDGeneralData.setM_strQueueId(elem.getValue());

            elem = rootNode.getFirstChildElement("QueueType");
            if(elem != null) wDGeneralData.setM_strQueueType(elem.getValue());

            elem = rootNode.getFirstChildElement("LockStatus");
            if(elem != null) wDGeneralData.setM_strLockStatus(elem.getValue());

            elem = rootNode.getFirstChildElement("UserEmailId");
            if(elem != null) wDGeneralData.setM_strUserEmailId(elem.getValue());

            elem = rootNode.getFirstChildElement("UserPersonalName");
            if(elem != null) wDGeneralData.setM_strUserPersonalName(elem.getValue());

            elem = rootNode.getFirstChildElement("UserFamilyName");
            if(elem != null) wDGeneralData.setM_strUserFamilyName(elem.getValue());

            elem = rootNode.getFirstChildElement("UserIndex");
            if(elem != null) wDGeneralData.setM_strUserIndex(elem.getValue());

            elem = rootNode.getFirstChildElement("ArchivalMode");
            if(elem != null)wDGeneralData.setIsArchivalMode("Y".equalsIgnoreCase(elem.getValue()));

            elem = rootNode.getFirstChildElement("ArchivalCabinet");
            if(elem != null)wDGeneralData.setM_strArchivalCabinet(elem.getValue());

        }catch(Exception e){}

        return wDGeneralData;
    }
    
    
    /**
     * Builds a new model from general data that has already been parsed, fetching the XML itself.
     * In standalone mode the process id, name and activity come from appViewDto and the data XML
     * is an empty Attributes element, so no values are filled into the copied template. Otherwise
     * the data is fetched with WFGetWorkitemDataExt. Process variables are then fetched for the
     * chosen ids, and both XML strings go to fillDataStructure. Any exception is logged, and the
     * model is returned with its general data set but possibly without attributes.
     */
    public static WorkdeskModel prepareWorkitemModel(WDGeneralData objGeneralData, IFormSession formsession, ApplicationViewDto appViewDto)
    {
            WorkdeskModel wdmodel = new WorkdeskModel();
        try
        {
            wdmodel.setM_objGeneralData(objGeneralData);
                    String procDefId=objGeneralData.getM_strProcessDefId();
                    String procName=objGeneralData.getM_strProcessName();
                    String activityid=objGeneralData.getM_strActivityId();
                    String strAttributeDataXml = "";
             if(appViewDto.isStandAlone()){
                    procDefId=appViewDto.getM_strProcessDefId();
                    procName=appViewDto.getProcessName();
                    activityid=String.valueOf(appViewDto.getActivityId());
                    strAttributeDataXml = "<Attributes></Attributes>";
                 
             }else{
              		
                        strAttributeDataXml = IFormTransactions.WFGetWorkitemDataExt(objGeneralData,"","","","5","A","W,D","Y","N","Y","","","","N");	
             }

                    // JTSPORT must be numeric; otherwise parseInt throws, and the catch below
                    // returns the model without attributes.
                    String processVariableXML=IFormUtility.WFGetProcessVariablesExt(objGeneralData.getM_strJTSIP(),Integer.parseInt(objGeneralData.getM_strJTSPORT()),objGeneralData.getM_strEngineName(),
                                    objGeneralData.getM_strDMSSessionId(), procDefId,procName,activityid,"","","Y","0","true",objGeneralData.getM_strAppServerType());
                fillDataStructure(processVariableXML, strAttributeDataXml, wdmodel, formsession);

        }catch(Exception ex)
        {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in prepareWorkitemModel WFAttributeParser: prepareWorkitemModel()..." + ex.getMessage(), ex);
           

        }    
           
        return wdmodel;
    }
    /**
     * Builds a model for an application form whose data comes from selected MDM tables rather than
     * a workitem. When objViewer's form definition has selected tables, their data-object
     * interfaces are first populated into the session. Then, if the session's own viewer has
     * selected tables, attribute and process-variable XML are generated from them and passed to
     * fillDataStructure. With no selected tables the model carries only the general data. Errors
     * are logged, and the partly built model is returned.
     */
    public static WorkdeskModel prepareWorkitemModelforApp(WDGeneralData objGeneralData, IFormSession iformSession, IFormViewer objViewer)
    {
            WorkdeskModel wdmodel = new WorkdeskModel();
            String attributeXML;
            String processVariableXML;
            int variableFieldID = 1;
        try
        {
            wdmodel.setM_objGeneralData(objGeneralData);
            if(objViewer.getM_objFormDef().getM_objMDMData()!=null && objViewer.getM_objFormDef().getM_objMDMData().getSelectedTables().size() > 0){
                CommonUtility.populateDataObjectInterfaces(iformSession, objViewer.getM_objFormDef().getM_objMDMData().getSelectedTables());
            }
            // This check uses the form viewer held by the session, not objViewer, to decide
            // whether attributes are generated.
            if(iformSession.getM_objFormViewer().getM_objFormDef().getM_objMDMData()!=null && iformSession.getM_objFormViewer().getM_objFormDef().getM_objMDMData().getSelectedTables().size() > 0){
			variableFieldID = 1;
                        attributeXML = CommonUtility.genFetchWorkItemAttributeXMLForBPM(iformSession, iformSession.getM_objFormViewer().getM_objFormDef().getM_objMDMData().getSelectedTables());
			variableFieldID = 1;
                        processVariableXML = CommonUtility.genWFGetProcessVariableXML(iformSession.getM_objFormViewer().getM_objFormDef(), iformSession);
        		fillDataStructure(processVariableXML, attributeXML, wdmodel, iformSession);
        	    }

        }catch(Exception ex)
        {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in prepareWorkitemModel WFAttributeParser: prepareWorkitemModel()..." + ex.getMessage(), ex);
        }
           
        return wdmodel;
    }
}
