/*
 * Maps a tree of web-service parameters onto form controls and workdesk model attributes, in both
 * directions. For outgoing requests, the appendParamXml, appendSoapParamXml, appendParamJson and
 * related methods walk the tree recursively. They take each leaf's value from a model attribute or
 * form control and emit XOM elements or org.json objects tagged with paramScope, paramType and
 * isArray. List parameters are expanded row by row from the model's row maps, or from the
 * on-screen table when its list view is open, while appendRetXml and appendRetJson describe the
 * return mapping rather than values. For responses, setDataInMappedControl and
 * setDataInMappedControlService find each leaf in an element or JSON object and pass its value to
 * setWSParamValues, which updates control, model or task template and records a change entry for
 * the client.
 */
package com.garlevel.iforms.webservice;

import com.garlevel.ApplicationLogger;
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.UserDefinedElement;
import com.garlevel.iforms.controls.EDateTimeControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Each instance is one node of the parameter tree. A leaf carries a mapped control name, and a
 * complex node carries children whose list order fixes the order of emitted elements or keys. The
 * class is Serializable, but the request field is transient, so after deserialization it is null
 * until setRequest is called again. Every path that reads it needs it set first: the REST
 * dispatchers, the advanced list-view branches and the JSON form-session lookup.
 */
public class WSParameter implements Serializable {

    /**
     * Parent link, held only through its accessors; addChild does not set it, so code building the
     * tree links it separately if needed.
     */
    private WSParameter m_objParent;

    /**
     * Request used to reach the HTTP session, both for advanced list-view row maps and for the
     * form-session key in the JSON path; the public dispatchers pass this field down rather than
     * taking a request argument.
     */
    transient HttpServletRequest request;
    private String m_strParamName;
    /**
     * Type and scope start as empty strings, so a definition that never sets them writes empty
     * paramType and paramScope attributes or keys.
     */
    private String m_strParamType = "";
    private String m_strParamScope = "";
    /**
     * Dotted data-class path of the form control or model attribute; null or empty means the leaf
     * is unmapped. Many methods split it on dots, keep only its last segment, or swap dots for
     * hyphens to match row-map keys.
     */
    private String m_strMappedControl;
    /**
     * Drives the isArray attribute in the XML request and, when reading a response, whether the
     * parameter's element or key is read as a set of repeated rows.
     */
    private boolean m_bArray;
    /**
     * Children in output order; an empty list makes the node a leaf in every method here.
     */
    private List<WSParameter> m_lsChildParams = new ArrayList<WSParameter>();
    private int m_iCurrRow;
    /**
     * Chooses the BRMS route in appendParamJson and the Y/N spelling of isArray in the
     * three-argument appendRetXml; that overload and appendRetJson copy it onto every child before
     * recursing, so a whole subtree shares one setting.
     */
    private boolean isBRMSEnabled = false;
    /**
     * Supplies the isArray value written into JSON request objects, kept apart from m_bArray,
     * which the XML and response-parsing paths use.
     */
    private boolean m_bunbounded = false;

    /**
     * Only the name is set; the mapping starts null, type and scope empty, and the child list
     * empty.
     */
    public WSParameter(String pParam) {
        this.m_strParamName = pParam;
    }

    /**
     * @return the request
     */
    public HttpServletRequest getRequest() {
        return this.request;
    }

    /**
     * @param request
     *            the request to set
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public WSParameter getM_objParent() {
        return m_objParent;
    }

    public void setM_objParent(WSParameter m_objParent) {
        this.m_objParent = m_objParent;
    }

    public String getM_strParamName() {
        return m_strParamName;
    }

    public void setM_strParamName(String m_strParamName) {
        this.m_strParamName = m_strParamName;
    }

    public String getM_strMappedControl() {
        return m_strMappedControl;
    }

    public void setM_strMappedControl(String m_strMappedControl) {
        this.m_strMappedControl = m_strMappedControl;
    }

    public boolean isM_bArray() {
        return m_bArray;
    }

    public void setM_bArray(boolean m_bArray) {
        this.m_bArray = m_bArray;
    }

    public List<WSParameter> getM_lsChildParams() {
        return m_lsChildParams;
    }

    /**
     * Replaces the list object itself, so later addChild calls append to the list the caller
     * passed in.
     */
    public void setM_lsChildParams(List<WSParameter> m_lsChildParams) {
        this.m_lsChildParams = m_lsChildParams;
    }

    public int getM_iCurrRow() {
        return m_iCurrRow;
    }

    public void setM_iCurrRow(int m_iCurrRow) {
        this.m_iCurrRow = m_iCurrRow;
    }

    /**
     * Appends at the end, so insertion order becomes output order; the child's parent link is left
     * untouched.
     */
    public void addChild(WSParameter pChild) {
        this.m_lsChildParams.add(pChild);
    }

    public void appendParamXml(WSParameter objParam, Element pRoot, FormDef pFormDef, WorkdeskModel pWdModel,
            boolean isRestWebService, IFormSession iformSession) {
        // REST calls render objParam through the recursive appendParamXml with this instance's
        // request field; SOAP calls ignore objParam and render this instance through
        // appendSoapParamXml.
        if (isRestWebService) {
            appendParamXml(objParam, pRoot, request, pFormDef, pWdModel, iformSession);
        } else {
            appendSoapParamXml(pRoot, null, pFormDef, pWdModel, iformSession);
        }
    }

    public void appendSoapParamXml(Element pRoot, List<Map<String, Object>> pListOfMaps, FormDef pFormDef,
            WorkdeskModel pWdModel, IFormSession iformSession) {
        // The element is built fully before being appended to pRoot at the end. Unlike the REST
        // form, no paramScope, paramType or isArray attributes are written here.
        Element paramNode = new UserDefinedElement(getM_strParamName(), iformSession);

        if (!getM_lsChildParams().isEmpty()) {
            for (int iChildParam = 0; iChildParam < getM_lsChildParams().size(); iChildParam++) {
                WSParameter childParameter = getM_lsChildParams().get(iChildParam);

                // A complex child that is itself mapped goes through the REST-style
                // appendParamXml, which can expand list attributes into repeated rows; any other
                // child recurses through this SOAP method.
                if (!childParameter.getM_lsChildParams().isEmpty() && childParameter.getM_strMappedControl() != null
                        && !childParameter.getM_strMappedControl().isEmpty()) {
                    appendParamXml(childParameter, paramNode, request, pFormDef, pWdModel, iformSession);
                } else {
                    childParameter.appendSoapParamXml(paramNode, null, pFormDef, pWdModel, iformSession);
                }

            }

        } else {
            // An unmapped leaf yields an empty element. When the form has no control for the
            // mapping, getFormField gives null and getWSParamValues falls back to the model
            // attribute of the same name, reformatting date-time text on the way.
            if (getM_strMappedControl() != null && !getM_strMappedControl().equals("")) {
                EControl formField = (EControl) pFormDef.getFormField(this.getM_strMappedControl());
                Map<String, Object> WSParamMaps = getWSParamValues(pFormDef, pWdModel, formField);
                paramNode.appendChild(String.valueOf(WSParamMaps.get(getM_strMappedControl())));
            }
        }
        pRoot.appendChild(paramNode);
    }

    // Collects the attribute values into rowObject and appends the matching parameter nodes under root
    public static void getAttributeData(WorkdeskAttribute attribute, FormDef pFormDef, JSONObject rowObject,
            String dataClassName, WSParameter objWSParam, Element root) {
        // control is a single value
        if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
            // get the attribute value associated with the data class name
            String value = attribute.getORGValue();
            // obtain the EControl refrence from the form definition associated with
            // data class name
            EControl control = (EControl) IFormUtility.getFormField(dataClassName, pFormDef);
            // add the value with key equals to the data class name
            if (control != null) {
                // The var-type and unbounded flags pick one of four cases. The last test is a
                // separate if, but its flag pair differs from the three above, so at most one case
                // runs. In this scalar case the row-object key swaps dots for underscores, so data
                // class Customer.Name is stored under Customer_Name, and an element named after
                // the parameter carries the same raw value.
                rowObject.put(control.getM_strDataClassName().replace(".", "_"), value);
                Element chNode = new Element(objWSParam.getM_strParamName());
                Attribute attr = new Attribute("paramScope", objWSParam.getM_strParamScope());
                chNode.addAttribute(attr);
                attr = new Attribute("paramType", objWSParam.getM_strParamType());
                chNode.addAttribute(attr);
                chNode.appendChild(value);

                root.appendChild(chNode);

            }
        }
        // control is a control such as a list
        else if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
            // A list of plain values only feeds the JSON row: the attribute's value list is copied
            // into a JSONArray under the underscored key, and no XML element is produced.
            EControl control = (EControl) IFormUtility.getFormField(dataClassName, pFormDef);
            if (control != null) {
                @SuppressWarnings("unchecked")
                ArrayList value = (ArrayList) attribute.getAttribValue();
                JSONArray array = new JSONArray();
                array.addAll(value);
                rowObject.put(control.getM_strDataClassName().replace(".", "_"), array);
            }

        }
        // control is a control such as a complex type
        else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
            // Member keys use hyphens, so a key like Order-Total becomes Order.Total before it is
            // compared with each child parameter's mapping. Every matching child recurses with the
            // same rowObject and root, so all members land flat in the caller's row object and XML
            // parent.
            WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
            // iterate over the datachild control of this attribute
            for (Iterator it = attribHashMap.keySet().iterator(); it.hasNext();) {
                String key = String.valueOf(it.next());
                // get the value associated with the data class name
                String childDataClassName = key.replace("-", ".");
                WorkdeskAttribute childAttribute = (WorkdeskAttribute) attribHashMap.get(key);

                for (WSParameter objWSChildParam : objWSParam.getM_lsChildParams()) {
                    if (objWSChildParam.getM_strMappedControl() != null && childDataClassName
                            .equals(objWSChildParam.getM_strMappedControl())) {
                        getAttributeData(childAttribute, pFormDef, rowObject, childDataClassName, objWSChildParam,
                                root);

                    }
                }

            }
        }

        // control is a control such as a regular table
        if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
            // obtain the EControl refrence and modal information
            ETableControl tableControl = (ETableControl) IFormUtility.getFormField(dataClassName, pFormDef);
            // The attribute value is cast to the row list before the table control is checked for
            // null. Entries are read from index 1, the same row layout every list walk in this
            // class uses, and one param element per entry is appended to root; with four entries,
            // rows 1 to 3 give three elements.
            @SuppressWarnings("unchecked")
            ArrayList attribList = (ArrayList) attribute.getAttribValue();
            if (tableControl != null) {
                ArrayList<ColumnInfo> columnList = tableControl.getObj_eTableModal().getM_arrColumnInfo();
                int ColumnSize = columnList.size();
                int dataSize = attribList.size();
                JSONArray childArray = new JSONArray();
                for (int i = 1; i < dataSize; i++) {

                    Element paramNode = new Element(objWSParam.getM_strParamName());
                    root.appendChild(paramNode);
                    Attribute attrTmp = new Attribute("paramScope", objWSParam.getM_strParamScope());
                    paramNode.addAttribute(attrTmp);
                    attrTmp = new Attribute("paramType", objWSParam.getM_strParamType());
                    paramNode.addAttribute(attrTmp);

                    JSONObject childRowObject = null;
                    WiAttribHashMap childRowMap = (WiAttribHashMap) attribList.get(i);
                    WorkdeskAttribute tempAttribute = (WorkdeskAttribute) (childRowMap.get("<INS_ORDER_ID>"));
                    // check if the current attribute has been deleted
                    if (tempAttribute.getInsertionOrderId() >= 0) {
                        childRowObject = new JSONObject();
                        for (int columnNo = 0; columnNo < ColumnSize; columnNo++) {
                            // get the complete control name of the cell attribute
                            String childKey = tableControl.getM_strDataClassName().replace(".", "-") + "-"
                                    + columnList.get(columnNo).getM_strMappedField();
                            if (childRowMap.containsKey(childKey)) {
                                WorkdeskAttribute childAttribute = (WorkdeskAttribute) childRowMap.get(childKey);
                                String childValue = childAttribute.getORGValue();

                                // Child parameters are matched against the dotted form of the same
                                // path, Order.Items.Qty in the example, and each match adds an
                                // element carrying the cell value under this row's param element.
                                for (WSParameter objWSChildParam : objWSParam.getM_lsChildParams()) {
                                    if (objWSChildParam.getM_strMappedControl() != null &&
                                            (tableControl.getM_strDataClassName() + "."
                                                    + columnList.get(columnNo).getM_strMappedField())
                                                            .equals(objWSChildParam.getM_strMappedControl())) {

                                        Element chNode = new Element(objWSChildParam.getM_strParamName());
                                        Attribute attr = new Attribute("paramScope",
                                                objWSChildParam.getM_strParamScope());
                                        chNode.addAttribute(attr);
                                        attr = new Attribute("paramType", objWSChildParam.getM_strParamType());
                                        chNode.addAttribute(attr);
                                        chNode.appendChild(childValue);

                                        paramNode.appendChild(chNode);

                                    }
                                }

                                // JSON row keys use the column name, not the mapped field, so the
                                // JSON and XML sides may name the same cell differently.
                                childRowObject.put(columnList.get(columnNo).getM_strColumnName(), childValue);

                            }
                        }

                        // A row in which no column was found in the row map is left out of the
                        // array.
                        if (!childRowObject.isEmpty()) {
                            childArray.add(childRowObject);
                        }

                    }
                }
                // The array is stored under the custom control id when one is set, otherwise under
                // the generated control id; getGridData reads it back with the same rule.
                String id = tableControl.getControlId();
                if (!"".equals(tableControl.getM_objControlStyle().getM_strCustomControlId())) {
                    id = tableControl.getM_objControlStyle().getM_strCustomControlId();
                }
                rowObject.put(id, childArray);
            }

        }
    }

    /**
     * Reads rows from the table's model attribute and returns one JSON object per live row. A row
     * list of size 0 or 1 has nothing past index 0, so the result is then an empty array.
     */
    public JSONArray getAdvancedGridData(ETableControl tableControl, FormDef pFormDef, WorkdeskModel wdModel,
            HttpServletRequest request, WSParameter objWSParam, Element root) {

        JSONArray array = new JSONArray();
        WorkdeskAttribute attr = IFormUtility.getControlModelAttribute(tableControl, wdModel, request);
        @SuppressWarnings("unchecked")
        ArrayList attribList = (ArrayList) attr.getAttribValue();
        int attribListSize = attribList.size();
        if (attribListSize > 1) {
            // Iterate over each row data of the ArrayList
            for (int i = 1; i < attribListSize; i++) {
                JSONObject rowObject = new JSONObject();
                WiAttribHashMap rowMap = (WiAttribHashMap) attribList.get(i);
                WorkdeskAttribute attribute1 = (WorkdeskAttribute) (rowMap.get("<INS_ORDER_ID>"));
                // check if the current row has been marked for deletion
                if (attribute1.getInsertionOrderId() >= 0) {

                    // The row's param element joins root before its cells are filled, so it stays
                    // in the tree even when no member matches a child parameter.
                    Element paramNode = new Element(objWSParam.getM_strParamName());
                    root.appendChild(paramNode);
                    Attribute attrTmp = new Attribute("paramScope", objWSParam.getM_strParamScope());
                    paramNode.addAttribute(attrTmp);
                    attrTmp = new Attribute("paramType", objWSParam.getM_strParamType());
                    paramNode.addAttribute(attrTmp);

                    // Iterate over each column attribute within the row map
                    for (Iterator rowMapIterator = rowMap.keySet().iterator(); rowMapIterator.hasNext();) {
                        String key = String.valueOf(rowMapIterator.next());
                        // The three bracketed keys hold row bookkeeping, not cell values, so they
                        // are skipped.
                        if (!"<INS_ORDER_ID>".equals(key) && !"<MIN_INS_ORDER_ID>".equals(key)
                                && !"<MAX_INS_ORDER_ID>".equals(key)) {
                            WorkdeskAttribute attribute = (WorkdeskAttribute) rowMap.get(key);
                            for (WSParameter objWSChildParam : objWSParam.getM_lsChildParams()) {
                                // Member names use hyphens and, once turned into dots, must equal
                                // a child's mapping exactly. A match hands the member to
                                // getAttributeData with this row's element as root, so scalar,
                                // list, complex and nested-table members are all rendered under
                                // the row and merged into the same rowObject.
                                if (objWSChildParam.getM_strMappedControl() != null
                                        && attribute.getName().replace("-", ".")
                                                .equals(objWSChildParam.getM_strMappedControl())) {

                                    getAttributeData(attribute, pFormDef, rowObject,
                                            attribute.getName().replace("-", "."), objWSChildParam, paramNode);

                                }
                            }

                        }
                    }
                    // Every live row is added even when nothing matched, which gives an empty
                    // object for that row.
                    array.add(rowObject);
                }
            }
        }
        return array;
    }

    /**
     * Uses the live table data when the table has been rendered, and the model attribute
     * otherwise. Rendered rows are read from index 0 of the table model's data, unlike the model
     * row lists that start at 1, and each row must hold at least as many values as there are
     * columns.
     */
    public static JSONArray getGridData(ETableControl tableControl, FormDef pFormDef, WorkdeskModel wdModel,
            HttpServletRequest request, WSParameter objWSParam, Element root) {

        JSONArray array = new JSONArray();
        // obtain the EControl refrence and modal information
        ArrayList<ColumnInfo> columnList = tableControl.getObj_eTableModal().getM_arrColumnInfo();
        int ColumnSize = columnList.size();
        if (tableControl.isM_bRendered()) {
            int dataSize = tableControl.getObj_eTableModal().getM_TableData().size();
            for (int i = 0; i < dataSize; i++) {
                Element paramNode = new Element(objWSParam.getM_strParamName());
                root.appendChild(paramNode);
                Attribute attrTmp = new Attribute("paramScope", objWSParam.getM_strParamScope());
                paramNode.addAttribute(attrTmp);
                attrTmp = new Attribute("paramType", objWSParam.getM_strParamType());
                paramNode.addAttribute(attrTmp);

                JSONObject rowObject = new JSONObject();
                // obtain the current row values

                List<String> rowData = tableControl.getObj_eTableModal().getM_TableData().get(i);
                // iterate over the EControls within the current row
                for (int columnNo = 0; columnNo < ColumnSize; columnNo++) {
                    String value = rowData.get(columnNo);
                    for (WSParameter objWSChildParam : objWSParam.getM_lsChildParams()) {
                        // The expected mapping is data class plus column mapped field with any
                        // hyphens turned into dots, so both spellings compare as the same dotted
                        // path.
                        if (objWSChildParam.getM_strMappedControl() != null &&
                                (tableControl.getM_strDataClassName() + "."
                                        + columnList.get(columnNo).getM_strMappedField()).replace("-", ".")
                                                .equals(objWSChildParam.getM_strMappedControl())) {

                            Element chNode = new Element(objWSChildParam.getM_strParamName());
                            Attribute attr = new Attribute("paramScope", objWSChildParam.getM_strParamScope());
                            chNode.addAttribute(attr);
                            attr = new Attribute("paramType", objWSChildParam.getM_strParamType());
                            chNode.addAttribute(attr);
                            chNode.appendChild(value);

                            paramNode.appendChild(chNode);
                        }
                    }
                    // Every column is written into the JSON row under its column name, whether or
                    // not a child parameter matched it.
                    rowObject.put(columnList.get(columnNo).getM_strColumnName(), value);
                }

                array.add(rowObject);

            }
        } else {
            // When not rendered, getAttributeData builds the table into a scratch object and the
            // array is pulled back by the same id rule used to store it; a null model attribute
            // leaves the empty array.
            WorkdeskAttribute attribute = IFormUtility.getControlModelAttribute(tableControl, wdModel, request);
            if (attribute != null) {
                JSONObject obj = new JSONObject();
                getAttributeData(attribute, pFormDef, obj, tableControl.getM_strDataClassName(), objWSParam, root);
                String id = tableControl.getControlId();
                if (!"".equals(tableControl.getM_objControlStyle().getM_strCustomControlId())) {
                    id = tableControl.getM_objControlStyle().getM_strCustomControlId();
                }
                array = (JSONArray) obj.get(id);
            }
        }
        return array;
    }

    /**
     * Renders paramObj, not this instance, under pRoot. A node with children and a mapping is
     * classed by its model attribute. If that attribute is unbounded and its list view closed,
     * each live model row becomes an element; if unbounded and open, values come from the
     * on-screen table; otherwise the node becomes one element wrapping its recursively rendered
     * children. A node lacking children or a mapping is rendered as a leaf.
     */
    public void appendParamXml(WSParameter paramObj, Element pRoot, HttpServletRequest req, FormDef pFormDef,
            WorkdeskModel pWdModel, IFormSession objIFormSession) {
        if (!paramObj.getM_lsChildParams().isEmpty() && paramObj.getM_strMappedControl() != null) {

            String mappedinput = paramObj.getM_strMappedControl().toString();
            WorkdeskAttribute attr = IFormUtility.getModelAttribute(pWdModel, mappedinput);

            // The attribute looked up by mapping is read for its unbounded flag, so the mapping of
            // a complex node must resolve to a model attribute.
            if ("Y".equals(attr.getUnbounded())
                    && !IFormUtility.isListviewOpened(mappedinput, objIFormSession, objIFormSession.getM_objFormViewer())) {
                List childArray = paramObj.getM_lsChildParams();
                ArrayList attribList = (ArrayList) attr.getAttribValue();
                // Index 0 is skipped and rows with a negative insertion order id are dropped, so
                // each remaining live row produces one element named after paramObj.
                for (int j = 1; j < attribList.size(); j++) {
                    WiAttribHashMap attriSubMap = (WiAttribHashMap) attribList.get(j);
                    WorkdeskAttribute attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
                    int insertionOrderId = attribute1.getInsertionOrderId();
                    if (insertionOrderId >= 0) {
                        Element tempElement = new UserDefinedElement(paramObj.getM_strParamName(), objIFormSession);

                        for (int k = 0; k < childArray.size(); k++) {
                            WSParameter obj = (WSParameter) childArray.get(k);
                            if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {
                                // The child's dotted mapping is passed as path segments so
                                // IFormUtility can find the matching member in this row's map;
                                // appendUnboundedChildAttributes then renders that member,
                                // recursing if it is itself complex.
                                WorkdeskAttribute childAttribute = IFormUtility
                                        .getAdvancedListviewRowMemberAttribute(
                                                obj.getM_strMappedControl().toString().split("\\."), attriSubMap);

                                appendUnboundedChildAttributes(tempElement, obj, childAttribute, objIFormSession,
                                        objIFormSession.getM_objFormViewer());
                            }

                        }

                        // Scope and type are added after the children, and row elements get no
                        // isArray attribute.
                        Attribute attrTmp = new Attribute("paramScope", paramObj.getM_strParamScope());
                        tempElement.addAttribute(attrTmp);
                        attrTmp = new Attribute("paramType", paramObj.getM_strParamType());
                        tempElement.addAttribute(attrTmp);
                        pRoot.appendChild(tempElement);

                    }

                }

            }

            else if ("Y".equals(attr.getUnbounded())
                    && IFormUtility.isListviewOpened(mappedinput, objIFormSession, objIFormSession.getM_objFormViewer())) {
                // logic for unbnounded list handling here
                Element tempElement = new UserDefinedElement(paramObj.getM_strParamName(), objIFormSession);
                List childArray = getM_lsChildParams();
                ETableControl control = (ETableControl) IFormUtility.getFormField(mappedinput,
                        objIFormSession.getM_objFormViewer());
                WiAttribHashMap attriSubMap = null;
                // An advanced list view keeps its current row in the HTTP session under the fid
                // request parameter followed by _AdvancedListviewMap, which needs the request
                // field set; only one element, for that row, is produced.
                if (control.getM_objControlStyle().isM_bAdvancedListview()) {
                    attriSubMap = (WiAttribHashMap) request.getSession()
                            .getAttribute(request.getParameter("fid") + "_AdvancedListviewMap");
                    for (int k = 0; k < childArray.size(); k++) {
                        WSParameter obj = (WSParameter) childArray.get(k);
                        if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {
                            WorkdeskAttribute childAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(
                                    obj.getM_strMappedControl().split("\\."), attriSubMap);

                            appendUnboundedChildAttributes(tempElement, obj, childAttribute, objIFormSession,
                                    objIFormSession.getM_objFormViewer());
                        }

                    }
                    Attribute attrTmp = new Attribute("paramScope", paramObj.getM_strParamScope());
                    tempElement.addAttribute(attrTmp);
                    attrTmp = new Attribute("paramType", paramObj.getM_strParamType());
                    tempElement.addAttribute(attrTmp);
                    pRoot.appendChild(tempElement);
                } else {
                    for (int k = 0; k < childArray.size(); k++) {
                        WSParameter obj = (WSParameter) childArray.get(k);
                        if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {
                            // Only the last path segment is compared with column mapped fields, so
                            // a mapping Order.Items.Qty matches a column whose mapped field is
                            // Qty. The cell's control is then found by column name, and its
                            // current value becomes the child element's text.
                            String[] childValueArray = obj.getM_strMappedControl().split("\\.");
                            String mappedInputField = childValueArray[childValueArray.length - 1];
                            for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
                                EControl tempColumnControl = null;
                                String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l)
                                        .getM_strMappedField();
                                // A column can match only when the first entry of the column frame
                                // layout list is non-null, and a column with an empty mapped field
                                // is never emitted.
                                if (control.getM_arrColumFrameLayoutList().get(0) != null
                                        && mappedInputField.equals(columnMappedField)) {
                                    tempColumnControl = (EControl) IFormUtility.getNormalListviewControl(control,
                                            control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
                                    if (tempColumnControl != null && !"".equals(columnMappedField)) {
                                        Element temp = new UserDefinedElement(obj.getM_strParamName(), objIFormSession);
                                        temp.appendChild(tempColumnControl.getM_strControlValue());
                                        Attribute attrTmp = new Attribute("paramScope", obj.getM_strParamScope());
                                        temp.addAttribute(attrTmp);
                                        attrTmp = new Attribute("paramType", obj.getM_strParamType());
                                        temp.addAttribute(attrTmp);
                                        tempElement.appendChild(temp);
                                    }

                                }
                            }
                        }
                    }
                    // The wrapper element is appended even when no column matched, giving an empty
                    // element.
                    pRoot.appendChild(tempElement);
                }

            } else {
                // A bounded complex attribute becomes one element. Only children with a non-null
                // mapping are rendered, each by a recursive call with temp as the new root, and
                // isArray here reflects m_bArray.
                Element temp = new UserDefinedElement(paramObj.getM_strParamName(), objIFormSession);
                List childArray = paramObj.getM_lsChildParams();
                for (int i = 0; i < childArray.size(); i++) {
                    WSParameter obj = (WSParameter) childArray.get(i);
                    if (obj.getM_strMappedControl() != null) {
                        appendParamXml(obj, temp, req, pFormDef, pWdModel, objIFormSession);
                    }

                }
                Attribute attrTmp = new Attribute("paramScope", paramObj.getM_strParamScope());
                temp.addAttribute(attrTmp);
                Attribute isArrayAttr = new Attribute("isArray", paramObj.isM_bArray() ? "true" : "false");
                temp.addAttribute(isArrayAttr);
                attrTmp = new Attribute("paramType", paramObj.getM_strParamType());
                temp.addAttribute(attrTmp);
                pRoot.appendChild(temp);
            }

        } else {

            // A leaf prefers the model attribute's ORG value. The form control's current value is
            // used only when no attribute is found, and an unmapped leaf gets no text at all.
            String mappedinput = paramObj.getM_strMappedControl();
            WorkdeskAttribute attr = null;
            if (mappedinput != null && !mappedinput.equals("")) {
                attr = IFormUtility.getModelAttribute(pWdModel, mappedinput);
            }

            Element newElement = new UserDefinedElement(paramObj.getM_strParamName(), objIFormSession);
            if (attr != null) {
                newElement.appendChild(attr.getORGValue());
            } else {
                IControl controlRef = null;
                if (mappedinput != null && !"".equals(mappedinput)) {
                    controlRef = IFormUtility.getFormField(mappedinput, pFormDef);
                }
                if (controlRef != null) {
                    newElement.appendChild(((EControl) controlRef).getM_strControlValue());
                }

            }
            Attribute attrTmp = new Attribute("paramScope", paramObj.getM_strParamScope());
            newElement.addAttribute(attrTmp);
            Attribute isArrayAttr = new Attribute("isArray", paramObj.isM_bArray() ? "true" : "false");
            newElement.addAttribute(isArrayAttr);
            attrTmp = new Attribute("paramType", paramObj.getM_strParamType());
            newElement.addAttribute(attrTmp);

            pRoot.appendChild(newElement);
        }
    }

    /**
     * Renders one model member for the row-based XML path, using the same three cases as
     * appendParamXml but reading nested members from the attribute's own value instead of from the
     * model. jsonObject must have a non-null mapping, since it is split first, and attribute must
     * be non-null in every branch that reads it.
     */
    public void appendUnboundedChildAttributes(Element element, WSParameter jsonObject, WorkdeskAttribute attribute,
            IFormSession iFormSession, IFormViewer iformviewer) {
        String[] objarray = jsonObject.getM_strMappedControl().split("\\.");

        if (!jsonObject.getM_lsChildParams().isEmpty()) {

            String mappedinput = jsonObject.getM_strMappedControl();
            if ("Y".equals(attribute.getUnbounded()) && !IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer)) {
                List<WSParameter> childArray = jsonObject.getM_lsChildParams();
                ArrayList attribList = (ArrayList) attribute.getAttribValue();

                if (attribList.size() > 1) {
                    for (int j = 1; j < attribList.size(); j++) {
                        WiAttribHashMap attriSubMap = (WiAttribHashMap) attribList.get(j);
                        WorkdeskAttribute attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
                        int insertionOrderId = attribute1.getInsertionOrderId();
                        if (insertionOrderId >= 0) {
                            Element tempElement = new UserDefinedElement(jsonObject.getM_strParamName(), iFormSession);

                            if (childArray.size() > 0) {
                                for (int k = 0; k < childArray.size(); k++) {
                                    WSParameter obj = childArray.get(k);
                                    if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {

                                        // Nested member keys are the child's dotted mapping with
                                        // hyphens, so Order.Items.Qty is looked up as
                                        // Order-Items-Qty in the row map.
                                        WorkdeskAttribute childAttribute = (WorkdeskAttribute) attriSubMap
                                                .get(obj.getM_strMappedControl().replace(".", "-"));
                                        appendUnboundedChildAttributes(tempElement, obj, childAttribute, iFormSession,
                                                iformviewer);

                                    }

                                }

                            }

                            Attribute attrTmp = new Attribute("paramScope", jsonObject.getM_strParamScope());
                            tempElement.addAttribute(attrTmp);
                            attrTmp = new Attribute("paramType", jsonObject.getM_strParamType());
                            tempElement.addAttribute(attrTmp);

                            element.appendChild(tempElement);

                        }

                    }
                }

            } else if ("Y".equals(attribute.getUnbounded()) && IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer)) {
                List<WSParameter> childArray = jsonObject.getM_lsChildParams();
                // With the list view open, values come from the table control found through the
                // viewer and are matched on the last path segment as in appendParamXml; the
                // wrapper element is always appended, even if empty.
                ETableControl control = (ETableControl) IFormUtility.getFormField(jsonObject.getM_strMappedControl(), iformviewer);
                Element tempElement = new UserDefinedElement(jsonObject.getM_strParamName(), iFormSession);

                for (int k = 0; k < childArray.size(); k++) {
                    WSParameter obj = childArray.get(k);
                    if (obj.getM_strMappedControl() != null) {
                        String[] childValueArray = obj.getM_strMappedControl().split("\\.");
                        String mappedInputField = childValueArray[childValueArray.length - 1];
                        if (control.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {
                            for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
                                EControl tempColumnControl = null;
                                String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l)
                                        .getM_strMappedField();

                                if (control.getM_arrColumFrameLayoutList().get(0) != null
                                        && mappedInputField.equals(columnMappedField)) {
                                    tempColumnControl = (EControl) IFormUtility.getNormalListviewControl(control,
                                            control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());

                                    if (tempColumnControl != null && !"".equals(columnMappedField)) {
                                        Element temp = new UserDefinedElement(obj.getM_strParamName(), iFormSession);
                                        temp.appendChild(tempColumnControl.getM_strControlValue());
                                        Attribute attrTmp = new Attribute("paramScope", obj.getM_strParamScope());
                                        // The scope and type attributes are set on each column
                                        // element.
                                        temp.addAttribute(attrTmp);
                                        attrTmp = new Attribute("paramType", obj.getM_strParamType());
                                        temp.addAttribute(attrTmp);
                                        tempElement.appendChild(temp);

                                    }

                                }
                            }
                        }

                    }

                }
                element.appendChild(tempElement);
            } else {

                Element temp = new UserDefinedElement(jsonObject.getM_strParamName(), iFormSession);
                List<WSParameter> childArray = jsonObject.getM_lsChildParams();
                // A bounded complex member keeps its own members in a map keyed by hyphenated
                // paths; each child with a mapping is looked up there and rendered recursively
                // into one wrapper element.
                WiAttribHashMap attribArray = (WiAttribHashMap) attribute.getAttribValue();
                for (int i = 0; i < childArray.size(); i++) {
                    WSParameter obj = childArray.get(i);
                    if (obj.getM_strMappedControl() != null) {
                        String dataclassName = obj.getM_strMappedControl();
                        String[] arr = dataclassName.split("\\.");
                        WorkdeskAttribute attribute1 = (WorkdeskAttribute) attribArray
                                .get(obj.getM_strMappedControl().replace(".", "-"));
                        appendUnboundedChildAttributes(temp, obj, attribute1, iFormSession, iformviewer);

                    }

                }
                element.appendChild(temp);

            }

        } else {
            // Leaves take the attribute's ORG value and, unlike appendParamXml, write no isArray
            // attribute.
            Element temp = new UserDefinedElement(jsonObject.getM_strParamName(), iFormSession);
            temp.appendChild(attribute.getORGValue());
            Attribute attrTmp = new Attribute("paramScope", jsonObject.getM_strParamScope());
            temp.addAttribute(attrTmp);
            attrTmp = new Attribute("paramType", jsonObject.getM_strParamType());
            temp.addAttribute(attrTmp);
            element.appendChild(temp);

        }

    }

    /**
     * Describes the return mapping rather than values. Complex nodes carry their mapping as
     * complexAttribute, and String.valueOf writes the text null when none is set. Leaves are
     * flagged isMapped true in every case and hold the mapped control name for REST, or the
     * parameter name for SOAP, as text.
     */
    public void appendRetXml(Element pRoot, boolean isRestService) {

        Element nodeParam = new UserDefinedElement(getM_strParamName());
        Attribute attr = new Attribute("paramScope", getM_strParamScope());
        nodeParam.addAttribute(attr);
        attr = new Attribute("paramType", getM_strParamType());
        nodeParam.addAttribute(attr);

        if (getM_lsChildParams().size() > 0) {
            attr = new Attribute("complexAttribute", String.valueOf(getM_strMappedControl()));
            nodeParam.addAttribute(attr);

            for (int iParamIndex = 0; iParamIndex < getM_lsChildParams().size(); iParamIndex++) {
                WSParameter objChildParam = getM_lsChildParams().get(iParamIndex);
                objChildParam.appendRetXml(nodeParam, isRestService);
            }
        } else {
            nodeParam.addAttribute(new Attribute("isMapped", "true"));
            nodeParam.appendChild(isRestService ? getM_strMappedControl() : getM_strParamName());
        }
        pRoot.appendChild(nodeParam);
    }

    /**
     * isArray is true only for a complex node whose mapping resolves to a model attribute with
     * unbounded Y, so a complex node's mapping must resolve to an attribute. Leaves report
     * isMapped from whether a mapping is present and hold the mapping as text; this overload
     * writes no paramScope or paramType.
     */
    public void appendRetXml(Element pRoot, boolean isRestService, WorkdeskModel pWdModel,
            IFormSession objIformSession) {
        Element nodeParam = new UserDefinedElement(getM_strParamName(), objIformSession);
        String isArray = "false";

        if (getM_lsChildParams().size() > 0) {
            String mappedinput = getM_strMappedControl();
            if (mappedinput != null && !"".equals(mappedinput)) {
                WorkdeskAttribute wAttr = IFormUtility.getModelAttribute(pWdModel, mappedinput);

                if ("Y".equals(wAttr.getUnbounded())) {
                    isArray = "true";
                }

            }
            Attribute attr = new Attribute("isArray", isArray);
            nodeParam.addAttribute(attr);
            attr = new Attribute("complexAttribute", String.valueOf(mappedinput));
            nodeParam.addAttribute(attr);

            for (int iParamIndex = 0; iParamIndex < getM_lsChildParams().size(); iParamIndex++) {
                WSParameter objChildParam = getM_lsChildParams().get(iParamIndex);
                objChildParam.appendRetXml(nodeParam, isRestService, pWdModel, objIformSession);

            }

        } else {
            String isMapped = "false";
            // checks if the control from form tag inside access tag has been mapped
            if (getM_strMappedControl() != null && !"".equals(getM_strMappedControl())) {
                isMapped = "true";
            }
            nodeParam.addAttribute(new Attribute("isMapped", isMapped));
            nodeParam.appendChild(getM_strMappedControl());

        }

        pRoot.appendChild(nodeParam);
    }

    /**
     * Walks the tree against a response element. Each child is looked up as a direct child element
     * named after it, then under the upper-case spelling; if neither exists, the child is searched
     * in the same element, so a parameter may sit one level higher than the tree implies. A leaf's
     * control is found on the form or, failing that, in the sub-form referenced by the root
     * control's button.
     */
    public void setDataInMappedControl(Element pRoot, FormDef pFormDef, WorkdeskModel wdmodel, JSONArray respJSON,
            boolean isTaskForm) {
        if (!getM_lsChildParams().isEmpty()) {
            for (int iChildParam = 0; iChildParam < getM_lsChildParams().size(); iChildParam++) {

                WSParameter childParameter = getM_lsChildParams().get(iChildParam);
                Element ele = CommonUtility.getChildElement(pRoot, childParameter.getM_strParamName());
                if (ele == null) {
                    ele = CommonUtility.getChildElement(pRoot, childParameter.getM_strParamName().toUpperCase());
                }
                if (ele == null) {
                    childParameter.setDataInMappedControl(pRoot, pFormDef, wdmodel, respJSON, isTaskForm);
                } else {
                    childParameter.setDataInMappedControl(ele, pFormDef, wdmodel, respJSON, isTaskForm);
                }
            }
        } else {

            EControl formField = (EControl) pFormDef.getFormField(getM_strMappedControl());
            try {
                // A failing sub-form lookup is swallowed and leaves formField as it was; any error
                // while applying the value below, including one caused by a missing control, is
                // logged rather than thrown.
                if (formField == null) {
                    formField = (EControl) pFormDef.getSubFormField(
                            ((ERootControl) pFormDef.getM_objRootControl()).getBtnRef(), getM_strMappedControl());
                }
            } catch (Exception e) {
            }
            // The extractor returns the rows it found; an empty list, as from an Attributes
            // element or an array with no rows, means nothing is applied.
            List<Map<String, Object>> lsData = setDataInMappedControl(pRoot, pFormDef, new HashMap<String, Object>(),
                    isM_bArray());
            if (!lsData.isEmpty()) {
                try {
                    setWSParamValues(lsData, formField, pFormDef, wdmodel, respJSON, isTaskForm);
                } catch (Exception ex) {
                    ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                            "Error in Input XML WebService " + ex.getMessage(), ex);
                }

            }

        }

    }

    /**
     * Extracts values from an element into maps keyed by mapping. For an array parameter, each
     * repeated child element named after it is parsed by a non-array pass into its own map, and
     * that map becomes one row of the result. A complex parameter fills the shared pMap from each
     * child's first matching element, and a leaf stores its text and returns pMap as the single
     * row.
     */
    public List<Map<String, Object>> setDataInMappedControl(Element pRoot, FormDef pFormDef, Map<String, Object> pMap,
            boolean pArray) {
        List<Map<String, Object>> objMaps = new LinkedList<Map<String, Object>>();
        if (pArray) {
            Elements nodeRows = IFormUtility.getChildElements(pRoot, getM_strParamName());
            for (int iRow = 0; iRow < nodeRows.size(); iRow++) {
                Element nodeRow = nodeRows.get(iRow);
                Map<String, Object> paramValues = new HashMap<String, Object>();
                pMap.put(getM_strMappedControl(),
                        setDataInMappedControl(nodeRow, pFormDef, paramValues, false));
                objMaps.add(paramValues);
            }
        } else if (getM_lsChildParams().size() > 0) {
            for (int iChild = 0; iChild < getM_lsChildParams().size(); iChild++) {
                WSParameter childParam = getM_lsChildParams().get(iChild);
                Element childNode = pRoot.getFirstChildElement(childParam.getM_strParamName());
                childParam.setDataInMappedControl(childNode, pFormDef, pMap, childParam.isM_bArray());
            }
        } else {
            // An element named Attributes is treated as a container, not a value, and yields no
            // row.
            if (!pRoot.getLocalName().equals("Attributes")) {
                // getValue returns the text of the element and all its descendants joined, so
                // nested markup inside a leaf is flattened into one string.
                String controlValue = pRoot.getValue();
                if (getM_strMappedControl() != null && !"".equals(getM_strMappedControl())) {
                    EControl formField = (EControl) pFormDef.getFormField(getM_strMappedControl());
                    if (formField == null) {
                        formField = (EControl) pFormDef.getSubFormField(
                                ((ERootControl) pFormDef.getM_objRootControl()).getBtnRef(), getM_strMappedControl());
                    }
                    String ds;
                    String df;
                    if (formField != null) {

                        if (formField.getControlType().equalsIgnoreCase("datepick")) {
                            df = IFormUtility.getDateFormat(pFormDef, formField);
                            ds = pFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();

                        }
                    }
                }
                pMap.put(getM_strMappedControl(), controlValue);
                objMaps.add(pMap);
            }
        }
        return objMaps;
    }

    /**
     * Returns a one-entry map from this parameter's mapping to the text to send. Without a control
     * the value comes from the model attribute stored under the mapping; with one, from its
     * current value; null becomes empty. Text in year-month-day hour:minute:second form with a
     * space is rewritten with a literal T between date and time, and text that does not parse is
     * logged and sent unchanged.
     */
    public Map<String, Object> getWSParamValues(FormDef formDef, WorkdeskModel pWdModel, EControl pControl) {
        Map<String, Object> paramValueMap = new HashMap<String, Object>();

        try {
            String strValue = "";
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = null;
            // A mapping absent from the model's attribute map makes the value read throw; the
            // outer catch logs it and the map comes back without the key.
            if (pControl == null) {
                WorkdeskAttribute wAttr = (WorkdeskAttribute) pWdModel.getAttributeMap().get(getM_strMappedControl());
                strValue = wAttr.getValue();
                if (strValue == null) {
                    strValue = "";
                }
                // Here the reformat is tried only for a non-empty mapping; the control branch
                // below always tries it.
                if (!"".equals(getM_strMappedControl())) {
                    try {
                        date = sdf2.parse(strValue);
                        strValue = sdf1.format(date).toString();
                    } catch (ParseException ex) {
                        ApplicationLogger.writeErrorLog(pWdModel.getM_objGeneralData().getM_strEngineName(),
                                "InterfaceViewer", "Exception in getWSParamValues..." + ex.getMessage(), ex);
                    }
                }
                paramValueMap.put(getM_strMappedControl(), strValue);
            } else {

                strValue = pControl.getM_strControlValue();
                if (strValue == null) {
                    strValue = "";
                }
                try {
                    date = sdf2.parse(strValue);
                    strValue = sdf1.format(date).toString();
                } catch (ParseException ex) {
                    ApplicationLogger.writeErrorLog(pWdModel.getM_objGeneralData().getM_strEngineName(),
                            "InterfaceViewer", "Exception in getWSParamValues..." + ex.getMessage(), ex);
                }
                paramValueMap.put(getM_strMappedControl(), strValue);
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(pWdModel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer",
                    "Exception in getWSParamValues..." + ex.getMessage(), ex);
        }
        return paramValueMap;
    }

    /**
     * Applies the first extracted row to pControl, then to the task template or model, and reports
     * the change through respJSON. Only pList's first map is read, and it must hold a non-null
     * value under this mapping, since toString is called on it. The control's value is set before
     * anything else, so a non-null control is required.
     */
    public void setWSParamValues(List<Map<String, Object>> pList, EControl pControl, FormDef pFormDef,
            WorkdeskModel wdModel, JSONArray respJSON, boolean isTaskForm) {

        Map<String, Object> paramValueMap = pList.get(0);

        String value = "";
        String strControlName = null;

        strControlName = getM_strMappedControl();
        value = paramValueMap.get(getM_strMappedControl()).toString();
        pControl.setM_strControlValue(value);
        String type = pControl.getControlType();
        WorkdeskAttribute wAttr = IFormUtility.getModelAttribute(wdModel, getM_strMappedControl());
        JSONObject obj = new JSONObject();
        if (strControlName != null && !"".equals(strControlName)) {
            try {
                boolean valueSet = false;
                // In a task form, the first writable template field named like this mapping counts
                // as set. Its input is replaced and flagged modified only when it differs, and the
                // loop stops after that change; an equal value keeps the loop going but still
                // counts as set.
                if (isTaskForm) {
                    WDTaskTemplateInfo tempInfo = null;
                    if (wdModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size() > 0) {
                        for (int i = 0; i < wdModel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size(); i++) {
                            tempInfo = wdModel.getM_objTaskInfo().getM_arrTaskTemplateInfo()
                                    .get(i);
                            if (!tempInfo.isM_boolIsReadOnly()
                                    && this.getM_strMappedControl().equals(tempInfo.getM_strFieldName())) {
                                valueSet = true;
                                if (!value.equals(tempInfo.getM_strFieldInput())) {
                                    tempInfo.setM_strModified("Y");
                                    tempInfo.setM_strFieldInput(value);
                                    break;
                                }
                            }

                        }
                    }

                }

                // The model is updated through the top-level attribute named by the first path
                // segment. A mapping Order.Customer.Name marks Order modified and passes all three
                // segments with the value to parseAttribute, while a one-segment mapping sets the
                // value directly.
                if (wAttr != null) {
                    String[] valueArray = this.getM_strMappedControl().split("\\.");
                    wAttr = (WorkdeskAttribute) wdModel.getAttributeMap().get(valueArray[0]);
                    wAttr.setModifiedFlag("Y");
                    if (valueArray.length > 1) {
                        IFormUtility.parseAttribute(wAttr, valueArray, valueArray.length, value);
                    } else {
                        wAttr.setValue(value);
                    }
                    valueSet = true;
                }
                // Control is not mapped
                if (!valueSet) {
                    // When neither template nor model took the value, the reported id switches to
                    // the control id. The row's value under the control id, or else under the data
                    // class name, is kept in the form's unmapped-controls map under that key.
                    strControlName = pControl.getM_strControlId();
                    if (paramValueMap.get(pControl.getM_strControlId()) != null) {
                        value = paramValueMap.get(pControl.getM_strControlId()).toString();
                        pFormDef.getM_unMappedControls().put(pControl.getM_strControlId(), value);
                    } else if (paramValueMap.get(pControl.getM_strDataClassName()) != null) {
                        value = paramValueMap.get(pControl.getM_strDataClassName()).toString();
                        pFormDef.getM_unMappedControls().put(pControl.getM_strDataClassName(), value);
                    }
                }
                // Date pickers convert the value from database to local display form using the
                // form's date format and separator. In mobile mode ios or android, text after the
                // first space is dropped so only the date part remains; a space at index 0 does
                // not trigger this.
                if (type.equalsIgnoreCase("datepick")) {
                    String df = IFormUtility.getDateFormat(pFormDef, pControl);
                    String ds = pFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();

                    value = IFormUtility.dateDBtoLocal(value, df, ds);

                    // in mobile mode only the date part is kept

                    boolean isMobileMode = false;
                    isMobileMode = "ios".equalsIgnoreCase(pFormDef.getM_strMobileMode())
                            || "android".equalsIgnoreCase(pFormDef.getM_strMobileMode());
                    if (isMobileMode && value.indexOf(" ") > 0) {
                        value = value.split(" ")[0];
                    }

                }

                // The client entry depends on which key the row map used: the control id gives an
                // id built from strControlName, the data class name gives one built from that
                // name, and neither adds nothing. Ids swap dots for underscores. Id and value are
                // URL-encoded with plus signs turned into %20, so a value a b is sent as a%20b.
                if (paramValueMap.get(pControl.getM_strControlId()) != null) {
                    JSONObject controlJSONObject = new JSONObject();
                    JSONObject tempObj = new JSONObject();
                    tempObj.put("value", URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
                    controlJSONObject.put("type", pControl.getControlType());
                    controlJSONObject.put("id", URLEncoder.encode(strControlName.replace(".", "_"), "UTF-8").replace("+", "%20"));
                    controlJSONObject.put("value", tempObj);
                    respJSON.add(controlJSONObject);

                } else if (paramValueMap.get(pControl.getM_strDataClassName()) != null) {
                    JSONObject controlJSONObject = new JSONObject();
                    JSONObject tempObj = new JSONObject();
                    // Date-time controls are converted to local form again: open-picker style 1
                    // selects the false flag, any other value the true flag.
                    if (pControl instanceof EDateTimeControl && !"".equals(value)) {
                        EDateTimeControl objDate = (EDateTimeControl) pControl;
                        if ("1".equals(objDate.getM_objControlStyle().getM_strOpenPicker())) {
                            value = IFormUtility.getDateLocalValue(value, false, pFormDef, pFormDef.isIsMobile());
                        } else {
                            value = IFormUtility.getDateLocalValue(value, true, pFormDef, pFormDef.isIsMobile());
                        }
                    }
                    tempObj.put("value", URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
                    controlJSONObject.put("type", pControl.getControlType());
                    controlJSONObject.put("id", URLEncoder.encode(pControl.getM_strDataClassName().replace(".", "_"), "UTF-8").replace("+", "%20"));
                    controlJSONObject.put("value", tempObj);
                    respJSON.add(controlJSONObject);
                }

            } catch (UnsupportedEncodingException ex) {
                ApplicationLogger.writeErrorLog(wdModel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer",
                        "Exception in setWSParamValues..." + ex.getMessage(), ex);
            }

        }
    }

    public String getM_strParamType() {
        return m_strParamType;
    }

    public void setM_strParamType(String m_strParamType) {
        this.m_strParamType = m_strParamType;
    }

    public String getM_strParamScope() {
        return m_strParamScope;
    }

    public void setM_strParamScope(String m_strParamScope) {
        this.m_strParamScope = m_strParamScope;
    }

    public void setIsBRMSEnabled(boolean isBRMSEnabled) {
        this.isBRMSEnabled = isBRMSEnabled;
    }

    public boolean isIsBRMSEnabled() {
        return this.isBRMSEnabled;
    }

    public void setM_bunbounded(boolean m_bunbounded) {
        this.m_bunbounded = m_bunbounded;
    }

    public boolean isM_bunbounded() {
        return m_bunbounded;
    }

    public void appendParamJson(WSParameter objParam, org.json.JSONObject pRoot, FormDef pFormDef,
            WorkdeskModel pWdModel, boolean isRestWebService) throws JSONException {

        // The constant fixes the grouping style of addChildToParent. REST paths pass false, which
        // gathers children under a child key; the SOAP path passes true, which places them
        // directly and turns repeated names into arrays. The BRMS choice is read from objParam,
        // while the BRMS and SOAP routes render this instance.
        final boolean isInparamforSoap = true;
        if (isRestWebService) {
            // all Rest and BRMS Rest calls are handled by this block
            if (objParam.isBRMSEnabled) {
                appendRestParamJson(pRoot, null, pFormDef, pWdModel, false, !isInparamforSoap);
            } else {
                appendParamJson(objParam, pRoot, request, pFormDef, pWdModel, !isInparamforSoap);
            }
        } else {
            // all Soap calls are handled by this block
            appendSoapParamJson(pRoot, null, pFormDef, pWdModel, isInparamforSoap);
        }
    }

    // appending Inparam For Rest
    private void appendRestParamJson(org.json.JSONObject pRoot, List<Map<String, Object>> pListOfMaps,
            FormDef pFormDef, WorkdeskModel pWdModel, boolean needChildTag, boolean isInParamForSoap)
            throws JSONException {

        // A complex parameter with a mapping goes through appendParamJson so list attributes
        // expand into rows. Otherwise an object with scope, type and isArray is built, children
        // are added into it, and it is attached with needChildTag. The top-level call passes
        // false, so the root parameter sits directly under its name, while nested ones go under
        // child.
        if (!getM_lsChildParams().isEmpty()
                && (getM_strMappedControl() != null && !getM_strMappedControl().isEmpty())) {

            appendParamJson(this, pRoot, request, pFormDef, pWdModel, isInParamForSoap);

        } else {
            org.json.JSONObject paramNode = new org.json.JSONObject();
            paramNode.put("paramScope", getM_strParamScope());
            paramNode.put("paramType", getM_strParamType());
            paramNode.put("isArray", isM_bunbounded());
            if (!getM_lsChildParams().isEmpty()) {
                for (int iChildParam = 0; iChildParam < getM_lsChildParams().size(); iChildParam++) {
                    WSParameter childParameter = getM_lsChildParams().get(iChildParam);

                    if (!childParameter.getM_lsChildParams().isEmpty() && childParameter
                            .getM_strMappedControl() != null && !childParameter.getM_strMappedControl().isEmpty()) {
                        appendParamJson(childParameter, paramNode, request, pFormDef, pWdModel, isInParamForSoap);
                    } else {
                        childParameter.appendRestParamJson(paramNode, null, pFormDef, pWdModel, true, isInParamForSoap);
                    }

                }

            } else {
                // A leaf takes its value from getWSParamValues just like the SOAP path, including
                // the date-time reformat and the model fallback when no control exists.
                if (getM_strMappedControl() != null && !getM_strMappedControl().equals("")) {
                    EControl formField = (EControl) pFormDef.getFormField(this.getM_strMappedControl());
                    Map<String, Object> WSParamMaps = getWSParamValues(pFormDef, pWdModel, formField);
                    paramNode.put("value", String.valueOf(WSParamMaps.get(getM_strMappedControl())));
                }
            }

            addChildToParent(pRoot, paramNode, this.getM_strParamName(), needChildTag, isInParamForSoap);
        }
    }

    /**
     * JSON counterpart of the recursive appendParamXml, with the same three list cases and leaf
     * fallback. The form session comes from an existing HTTP session of req, stored under the key
     * IFormUtility derives from the request field; getSession(false) does not create one. Rows and
     * leaves go through addChildToParent, so repeated names accumulate into arrays instead of
     * overwriting.
     */
    private void appendParamJson(WSParameter paramObj, org.json.JSONObject pRoot, HttpServletRequest req,
            FormDef pFormDef, WorkdeskModel pWdModel, boolean isInParamForSoap) throws JSONException {

        IFormSession objIFormSession = (IFormSession) req.getSession(false)
                .getAttribute(IFormUtility.getIFormSessionUID(request));
        if (!paramObj.getM_lsChildParams().isEmpty()) {

            // A missing mapping is looked up as the empty string rather than null.
            String mappedinput = "";
            if (paramObj.getM_strMappedControl() != null) {
                mappedinput = paramObj.getM_strMappedControl().toString();
            }
            WorkdeskAttribute attr = IFormUtility.getModelAttribute(pWdModel, mappedinput);

            if ("Y".equals(attr.getUnbounded()) && !IFormUtility.isListviewOpened(mappedinput,
                    objIFormSession, objIFormSession.getM_objFormViewer())) {

                List childArray = paramObj.getM_lsChildParams();
                ArrayList attribList = (ArrayList) attr.getAttribValue();
                // Each live row from index 1 becomes its own object added under the parameter
                // name, so two live rows leave an array of two objects in pRoot's child map.
                for (int j = 1; j < attribList.size(); j++) {

                    WiAttribHashMap attriSubMap = (WiAttribHashMap) attribList.get(j);
                    WorkdeskAttribute attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
                    int insertionOrderId = attribute1.getInsertionOrderId();
                    if (insertionOrderId >= 0) {
                        org.json.JSONObject tempElement = new org.json.JSONObject();

                        for (int k = 0; k < childArray.size(); k++) {
                            WSParameter obj = (WSParameter) childArray.get(k);
                            if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {
                                WorkdeskAttribute childAttribute = IFormUtility
                                        .getAdvancedListviewRowMemberAttribute(
                                                obj.getM_strMappedControl().toString().split("\\."), attriSubMap);
                                appendUnboundedChildAttributesJSON(tempElement, obj, childAttribute, objIFormSession,
                                        objIFormSession.getM_objFormViewer(), isInParamForSoap);
                            }

                        }

                        // Row objects take isArray from m_bunbounded, not from m_bArray.
                        tempElement.put("paramScope", paramObj.getM_strParamScope());
                        tempElement.put("paramType", paramObj.getM_strParamType());
                        tempElement.put("isArray", paramObj.isM_bunbounded());
                        addChildToParent(pRoot, tempElement, paramObj.getM_strParamName(), true, isInParamForSoap);

                    }

                }
            } else if ("Y".equals(attr.getUnbounded()) && IFormUtility.isListviewOpened(mappedinput,
                    objIFormSession, objIFormSession.getM_objFormViewer())) {

                org.json.JSONObject tempElement = new org.json.JSONObject();
                List childArray = getM_lsChildParams();

                ETableControl control = (ETableControl) IFormUtility.getFormField(mappedinput,
                        objIFormSession.getM_objFormViewer());
                WiAttribHashMap attriSubMap = null;
                // As in the XML path, an advanced list view reads the single row map kept in the
                // session under fid plus _AdvancedListviewMap. A normal list view matches each
                // child's last path segment against column mapped fields and reads the cell
                // control's value.
                if (control.getM_objControlStyle().isM_bAdvancedListview()) {
                    attriSubMap = (WiAttribHashMap) request.getSession()
                            .getAttribute(request.getParameter("fid") + "_AdvancedListviewMap");
                    for (int k = 0; k < childArray.size(); k++) {
                        WSParameter obj = (WSParameter) childArray.get(k);
                        if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {
                            WorkdeskAttribute childAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(
                                    obj.getM_strMappedControl().split("\\."), attriSubMap);
                            appendUnboundedChildAttributesJSON(tempElement, obj, childAttribute, objIFormSession,
                                    objIFormSession.getM_objFormViewer(), isInParamForSoap);
                        }

                    }

                    tempElement.put("paramScope", paramObj.getM_strParamScope());
                    tempElement.put("paramType", paramObj.getM_strParamType());
                    tempElement.put("isArray", paramObj.isM_bunbounded());
                    addChildToParent(pRoot, tempElement, paramObj.getM_strParamName(), true, isInParamForSoap);

                } else {
                    for (int k = 0; k < childArray.size(); k++) {
                        WSParameter obj = (WSParameter) childArray.get(k);

                        if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {
                            String[] childValueArray = obj.getM_strMappedControl().split("\\.");
                            String mappedInputField = childValueArray[childValueArray.length - 1];

                            for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
                                EControl tempColumnControl = null;
                                String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l)
                                        .getM_strMappedField();
                                if (control.getM_arrColumFrameLayoutList().get(0) != null
                                        && mappedInputField.equals(columnMappedField)) {
                                    tempColumnControl = (EControl) IFormUtility.getNormalListviewControl(control,
                                            control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
                                    if (tempColumnControl != null && !"".equals(columnMappedField)) {
                                        org.json.JSONObject temp = new org.json.JSONObject();
                                        temp.put("value", tempColumnControl.getM_strControlValue());

                                        temp.put("paramScope", obj.getM_strParamScope());
                                        temp.put("paramType", obj.getM_strParamType());
                                        tempElement.put("isArray", obj.isM_bunbounded());
                                        addChildToParent(tempElement, temp, obj.getM_strParamName(), true, isInParamForSoap);

                                    }

                                }
                            }
                        }

                    }
                    // The wrapper object is added even when no column matched.
                    addChildToParent(pRoot, tempElement, paramObj.getM_strParamName(), true, isInParamForSoap);

                }

            } else {

                org.json.JSONObject temp = new org.json.JSONObject();
                List childArray = paramObj.getM_lsChildParams();
                for (int i = 0; i < childArray.size(); i++) {
                    WSParameter obj = (WSParameter) childArray.get(i);

                    if (obj.getM_strMappedControl() != null) {
                        appendParamJson(obj, temp, req, pFormDef, pWdModel, isInParamForSoap);
                    }

                }
                // A bounded complex parameter is put straight into pRoot under its name, bypassing
                // addChildToParent, so a later parameter with the same name replaces it.
                temp.put("paramScope", paramObj.getM_strParamScope());
                temp.put("paramType", paramObj.getM_strParamType());
                temp.put("isArray", paramObj.isM_bunbounded());
                pRoot.put(paramObj.getM_strParamName(), temp);

            }

        } else {

            String mappedinput = paramObj.getM_strMappedControl();
            WorkdeskAttribute attr = null;
            if (mappedinput != null && !mappedinput.equals("")) {
                attr = IFormUtility.getModelAttribute(pWdModel, mappedinput);
            }

            // When neither a model attribute nor a form control is found, the object has no value
            // key, only scope, type and isArray.
            org.json.JSONObject newElement = new org.json.JSONObject();
            if (attr != null) {
                newElement.put("value", attr.getORGValue());
            } else {
                IControl controlRef = null;
                if (mappedinput != null && !"".equals(mappedinput)) {
                    controlRef = IFormUtility.getFormField(mappedinput, pFormDef);
                }

                if (controlRef != null) {
                    newElement.put("value", ((EControl) controlRef).getM_strControlValue());
                }

            }
            newElement.put("paramScope", paramObj.getM_strParamScope());
            newElement.put("paramType", paramObj.getM_strParamType());
            newElement.put("isArray", paramObj.isM_bunbounded());

            addChildToParent(pRoot, newElement, paramObj.getM_strParamName(), true, isInParamForSoap);
        }
    }

    private void appendSoapParamJson(org.json.JSONObject pRoot, List<Map<String, Object>> pListOfMaps,
            FormDef pFormDef, WorkdeskModel pWdModel, boolean isInparamforSoap) throws JSONException {

        // SOAP counterpart of appendRestParamJson. Only leaves get a value key, with no scope,
        // type or isArray, and every node is added under the SOAP grouping, so repeated names
        // become arrays directly in the parent.
        org.json.JSONObject paramNode = new org.json.JSONObject();
        if (!getM_lsChildParams().isEmpty()) {
            for (int iChildParam = 0; iChildParam < getM_lsChildParams().size(); iChildParam++) {
                WSParameter childParameter = getM_lsChildParams().get(iChildParam);

                if (!childParameter.getM_lsChildParams().isEmpty() && childParameter.getM_strMappedControl() != null
                        && !childParameter.getM_strMappedControl().isEmpty()) {

                    appendParamJson(childParameter, paramNode, request, pFormDef, pWdModel, isInparamforSoap);
                } else {
                    childParameter.appendSoapParamJson(paramNode, null, pFormDef, pWdModel, isInparamforSoap);
                }

            }

        } else {
            if (getM_strMappedControl() != null && !getM_strMappedControl().equals("")) {
                EControl formField = (EControl) pFormDef.getFormField(this.getM_strMappedControl());
                Map<String, Object> WSParamMaps = getWSParamValues(pFormDef, pWdModel, formField);
                paramNode.put("value", String.valueOf(WSParamMaps.get(getM_strMappedControl())));
            }
        }

        addChildToParent(pRoot, paramNode, this.getM_strParamName(), true, isInparamforSoap);

    }

    public void appendRetJson(org.json.JSONObject pRoot, boolean isRestService, WorkdeskModel pWdModel,
            boolean isParent, boolean isInParamForSoap) throws JSONException {
        // JSON form of the return-mapping description. isArray is true only for a complex node
        // whose mapping resolves to a model attribute with unbounded Y. Leaves always report
        // false, give isMapped as the string true or false, and carry the mapped control name as
        // value.
        org.json.JSONObject nodeParam = new org.json.JSONObject();
        boolean isArray = false;
        if (getM_lsChildParams().size() > 0) {
            String mappedinput = getM_strMappedControl();
            if (mappedinput != null && !"".equals(mappedinput)) {
                WorkdeskAttribute wAttr = IFormUtility.getModelAttribute(pWdModel, mappedinput);
                if ("Y".equals(wAttr.getUnbounded())) {
                    isArray = true;
                }
            }
            nodeParam.put("isArray", isArray);

            nodeParam.put("paramType", getM_strParamType());
            nodeParam.put("complexAttribute", String.valueOf(mappedinput));

            for (int iParamIndex = 0; iParamIndex < getM_lsChildParams().size(); iParamIndex++) {
                WSParameter objChildParam = getM_lsChildParams().get(iParamIndex);
                // Children inherit this node's BRMS flag before rendering.
                objChildParam.setIsBRMSEnabled(isBRMSEnabled);
                objChildParam.appendRetJson(nodeParam, isRestService, pWdModel, false, isInParamForSoap);
            }
        } else {
            String isMapped = "false";

            if (getM_strMappedControl() != null && !"".equals(getM_strMappedControl())) {
                isMapped = "true";
            }

            nodeParam.put("isArray", isArray);
            nodeParam.put("isMapped", isMapped);

            nodeParam.put("paramType", getM_strParamType());
            nodeParam.put("value", getM_strMappedControl());
        }

        // The root call passes isParent true and is put directly under its name, replacing any
        // earlier entry; nested calls go through addChildToParent.
        if (isParent) {
            pRoot.put(getM_strParamName(), nodeParam);
        } else {

            addChildToParent(pRoot, nodeParam, this.getM_strParamName(), true, isInParamForSoap);
        }
    }

    // Adds value under name; repeated names are collected into an array
    private void addChildToParent(org.json.JSONObject parent, org.json.JSONObject value, String name,
            boolean needChildTag, boolean isInparamforSoap) throws JSONException {
        // With the non-SOAP style and needChildTag, values gather under a child object. The first
        // value for a name is stored as is, the second turns it into an array of both, and later
        // ones are appended, so adding a, b and c under item gives child.item holding [a, b, c].
        // Without needChildTag the value replaces any earlier one. The SOAP style applies the same
        // first-object-then-array rule directly in parent.
        if (!isInparamforSoap) {
            if (needChildTag) {
                if (parent.has("child")) {
                    Object obj = parent.getJSONObject("child").opt(name);
                    if (obj instanceof org.json.JSONArray) {
                        org.json.JSONArray valueList = (org.json.JSONArray) obj;
                        valueList.put(value);
                        parent.getJSONObject("child").put(name, valueList);
                    } else if (obj instanceof org.json.JSONObject) {
                        org.json.JSONArray valueList = new org.json.JSONArray();
                        valueList.put(obj);
                        valueList.put(value);
                        parent.getJSONObject("child").put(name, valueList);
                    } else if (obj == null) {
                        parent.getJSONObject("child").put(name, value);
                    }

                } else {
                    org.json.JSONObject child = new org.json.JSONObject();
                    child.put(name, value);
                    parent.put("child", child);
                }
            } else {
                parent.put(name, value);
            }
        } else {

            if (parent.has(name)) {
                Object obj = parent.opt(name);
                if (obj instanceof org.json.JSONArray) {
                    org.json.JSONArray valueList = (org.json.JSONArray) obj;
                    valueList.put(value);
                    parent.put(name, valueList);
                } else if (obj instanceof org.json.JSONObject) {
                    org.json.JSONArray valueList = new org.json.JSONArray();
                    valueList.put(obj);
                    valueList.put(value);
                    parent.put(name, valueList);
                } else if (obj == null) {
                    parent.put(name, value);
                }

            } else {

                parent.put(name, value);
            }

        }

    }

    public void appendUnboundedChildAttributesJSON(org.json.JSONObject element, WSParameter jsonObject,
            WorkdeskAttribute attribute, IFormSession iFormSession, IFormViewer iformviewer, boolean isRestWebService)
            throws JSONException {
        // JSON twin of appendUnboundedChildAttributes. The last flag becomes addChildToParent's
        // grouping style, so with false everything nests under child keys. Each row, open-list
        // wrapper, bounded wrapper and leaf is added to element under the parameter name, so
        // repeated rows collect into an array.
        String objarray[] = jsonObject.getM_strMappedControl().split("\\.");
        if (!jsonObject.getM_lsChildParams().isEmpty()) {
            String mappedinput = jsonObject.getM_strMappedControl();
            if ("Y".equals(attribute.getUnbounded()) && !IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer)) {
                List<WSParameter> childArray = jsonObject.getM_lsChildParams();
                ArrayList attribList = (ArrayList) attribute.getAttribValue();

                if (attribList.size() > 1) {
                    for (int j = 1; j < attribList.size(); j++) {
                        WiAttribHashMap attriSubMap = (WiAttribHashMap) attribList.get(j);
                        WorkdeskAttribute attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
                        int insertionOrderId = attribute1.getInsertionOrderId();
                        if (insertionOrderId >= 0) {
                            org.json.JSONObject tempElement = new org.json.JSONObject();

                            if (childArray.size() > 0) {
                                for (int k = 0; k < childArray.size(); k++) {
                                    WSParameter obj = childArray.get(k);
                                    if (obj.getM_strMappedControl() != null && !"".equals(obj.getM_strMappedControl())) {

                                        // replaceAll with an escaped dot turns every dot into a
                                        // hyphen, the same key form the XML version builds with
                                        // replace.
                                        WorkdeskAttribute childAttribute = (WorkdeskAttribute) attriSubMap
                                                .get(obj.getM_strMappedControl().replaceAll("\\.", "-"));
                                        appendUnboundedChildAttributesJSON(tempElement, obj, childAttribute,
                                                iFormSession, iformviewer, isRestWebService);

                                    }

                                }

                            }

                            tempElement.put("paramScope", jsonObject.getM_strParamScope());
                            tempElement.put("paramType", jsonObject.getM_strParamType());
                            tempElement.put("isArray", jsonObject.isM_bunbounded());
                            addChildToParent(element, tempElement, jsonObject.getM_strParamName(), true, isRestWebService);

                        }

                    }
                }
            } else if ("Y".equals(attribute.getUnbounded()) && IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer)) {
                List<WSParameter> childArray = jsonObject.getM_lsChildParams();

                ETableControl control = (ETableControl) IFormUtility.getFormField(jsonObject.getM_strMappedControl(), iformviewer);

                org.json.JSONObject tempElement = new org.json.JSONObject();

                for (int k = 0; k < childArray.size(); k++) {
                    WSParameter obj = childArray.get(k);
                    if (obj.getM_strMappedControl() != null) {
                        String[] childValueArray = obj.getM_strMappedControl().split("\\.");
                        String mappedInputField = childValueArray[childValueArray.length - 1];
                        // If IFormUtility.checkInputForLoopCondition rejects the column count, the
                        // whole method returns at once and nothing for this parameter, not even
                        // the wrapper, is added to element.
                        if (!IFormUtility.checkInputForLoopCondition(control.getObj_eTableModal().getM_arrColumnInfo().size())) {
                            return;
                        }
                        if (control.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {
                            for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
                                EControl tempColumnControl = null;
                                String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l)
                                        .getM_strMappedField();

                                if (control.getM_arrColumFrameLayoutList().get(0) != null
                                        && mappedInputField.equals(columnMappedField)) {
                                    tempColumnControl = (EControl) IFormUtility.getNormalListviewControl(control,
                                            control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());

                                    if (tempColumnControl != null && !"".equals(columnMappedField)) {
                                        org.json.JSONObject temp = new org.json.JSONObject();
                                        temp.put("value", tempColumnControl.getM_strControlValue());

                                        temp.put("paramScope", obj.getM_strParamScope());
                                        temp.put("paramType", obj.getM_strParamType());
                                        temp.put("isArray", obj.isM_bunbounded());

                                        addChildToParent(tempElement, temp, obj.getM_strParamName(), true, isRestWebService);

                                    }

                                }
                            }
                        }

                    }

                }
                addChildToParent(element, tempElement, jsonObject.getM_strParamName(), true, isRestWebService);

            } else {

                org.json.JSONObject temp = new org.json.JSONObject();
                List<WSParameter> childArray = jsonObject.getM_lsChildParams();
                WiAttribHashMap attribArray = (WiAttribHashMap) attribute.getAttribValue();

                for (int i = 0; i < childArray.size(); i++) {
                    WSParameter obj = childArray.get(i);
                    if (obj.getM_strMappedControl() != null) {
                        String dataclassName = obj.getM_strMappedControl();
                        String[] arr = dataclassName.split("\\.");
                        WorkdeskAttribute attribute1 = (WorkdeskAttribute) attribArray
                                .get(obj.getM_strMappedControl().replaceAll("\\.", "-"));
                        appendUnboundedChildAttributesJSON(temp, obj, attribute1, iFormSession, iformviewer, isRestWebService);

                    }

                }

                addChildToParent(element, temp, jsonObject.getM_strParamName(), true, isRestWebService);

            }

        } else {

            org.json.JSONObject temp = new org.json.JSONObject();
            temp.put("value", attribute.getORGValue());
            temp.put("paramScope", jsonObject.getM_strParamScope());
            temp.put("paramType", jsonObject.getM_strParamType());
            temp.put("isArray", jsonObject.isM_bunbounded());
            addChildToParent(element, temp, jsonObject.getM_strParamName(), true, isRestWebService);

        }

    }

    // new appendReturnXml
    public void appendRetXml(Element pRoot, boolean isRestService, WorkdeskModel pWdModel) {

        // Uses a plain XOM Element rather than UserDefinedElement, and writes isArray and
        // paramType on every node, unlike the four-argument overload.
        Element nodeParam = new Element(getM_strParamName());

        // BRMS uses Y/N for unbounded parameters, others true/false
        String isArray = isBRMSEnabled ? "N" : "false";
        if (getM_lsChildParams().size() > 0) {
            String mappedinput = getM_strMappedControl();
            if (mappedinput != null && !"".equals(mappedinput)) {
                WorkdeskAttribute wAttr = IFormUtility.getModelAttribute(pWdModel, mappedinput);

                // isArray takes the unbounded spelling only for complex nodes whose mapping
                // resolves to an unbounded model attribute; leaves keep the other spelling.
                if ("Y".equals(wAttr.getUnbounded())) {
                    isArray = isBRMSEnabled ? "Y" : "true";
                }

            }
            Attribute attr = new Attribute("isArray", isArray);
            nodeParam.addAttribute(attr);
            nodeParam.addAttribute(new Attribute("paramType", getM_strParamType()));
            attr = new Attribute("complexAttribute", String.valueOf(mappedinput));
            nodeParam.addAttribute(attr);

            for (int iParamIndex = 0; iParamIndex < getM_lsChildParams().size(); iParamIndex++) {
                WSParameter objChildParam = getM_lsChildParams().get(iParamIndex);
                objChildParam.setIsBRMSEnabled(isBRMSEnabled);
                objChildParam.appendRetXml(nodeParam, isRestService, pWdModel);

            }

        } else {
            String isMapped = "false";

            if (getM_strMappedControl() != null && !"".equals(getM_strMappedControl())) {
                isMapped = "true";
            }
            Attribute attr = new Attribute("isArray", isArray);
            nodeParam.addAttribute(attr);
            nodeParam.addAttribute(new Attribute("isMapped", isMapped));
            nodeParam.addAttribute(new Attribute("paramType", getM_strParamType()));
            nodeParam.appendChild(getM_strMappedControl());

        }

        pRoot.appendChild(nodeParam);
    }

    public List<Map<String, Object>> setDataInMappedControlService(Object pRootObj, FormDef pFormDef,
            Map<String, Object> pMap, boolean pArray, boolean isIsRestService, boolean isIsBRMSRest,
            boolean isAttributeObj) throws JSONException {

        // JSON counterpart of the element-based extractor. It must run on a thread with Spring
        // request attributes bound, because the servlet request is fetched and cast before any
        // branch; that request feeds the local-to-database date conversion. Array and complex
        // parameters are read only when the incoming node is a JSONObject; any other node yields
        // no rows.
        List<Map<String, Object>> objMaps = new LinkedList<Map<String, Object>>();
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        HttpServletRequest servletRequest = ((ServletRequestAttributes) requestAttributes).getRequest();
        if (pArray) {
            if (pRootObj instanceof org.json.JSONObject) {
                org.json.JSONObject pRoot = (org.json.JSONObject) pRootObj;
                org.json.JSONArray nodeRows = IFormUtility.getJsonChildElements(pRoot, getM_strParamName());
                // Each row returned by getJsonChildElements for this name is parsed into a fresh
                // map, which becomes one entry of the result.
                for (int iRow = 0; iRow < nodeRows.length(); iRow++) {
                    Object nodeRow = nodeRows.get(iRow);
                    Map<String, Object> paramValues = new HashMap<String, Object>();
                    pMap.put(getM_strMappedControl(),
                            setDataInMappedControlService(nodeRow, pFormDef, paramValues, isM_bArray(), isIsRestService,
                                    isIsBRMSRest, false));
                    objMaps.add(paramValues);
                }
            }
        } else if (getM_lsChildParams().size() > 0) {

            if (pRootObj instanceof org.json.JSONObject) {
                org.json.JSONObject pRoot = (org.json.JSONObject) pRootObj;
                for (int iChild = 0; iChild < getM_lsChildParams().size(); iChild++) {
                    WSParameter childParam = getM_lsChildParams().get(iChild);
                    // Children each read their own key from this object and all write into the
                    // shared pMap.
                    childParam.setDataInMappedControlService(pRoot.opt(childParam.getM_strParamName()), pFormDef, pMap,
                            childParam.isM_bArray(), isIsRestService, isIsBRMSRest, false);
                }
            }
        } else {
            // With isAttributeObj set, a leaf adds no row, so its caller applies nothing.
            // Otherwise the node must be a string. Date pickers convert it from local to database
            // form, through the BRMS REST converter when both REST and BRMS flags are set, and
            // through the request-aware converter otherwise.
            if (!isAttributeObj) {
                String controlValue = (String) pRootObj;
                if (getM_strMappedControl() != null && !"".equals(getM_strMappedControl())) {
                    EControl formField = (EControl) pFormDef.getFormField(getM_strMappedControl());
                    if (formField == null) {
                        formField = (EControl) pFormDef.getSubFormField(
                                ((ERootControl) pFormDef.getM_objRootControl()).getBtnRef(), getM_strMappedControl());
                    }

                    if (formField != null) {
                        String ds;
                        String df;
                        if (formField.getControlType().equalsIgnoreCase("datepick")) {
                            df = IFormUtility.getDateFormat(pFormDef, formField);
                            ds = pFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();

                            if (isIsRestService && isIsBRMSRest) {
                                controlValue = IFormUtility.brmsRestdateLocaltoDb(controlValue, df, ds);

                            } else {
                                controlValue = IFormUtility.dateLocaltoDb(controlValue, df, ds, servletRequest);
                            }

                        }
                    }
                }
                // The value, converted or not, is stored under the mapping, and pMap itself is
                // returned as the only row.
                pMap.put(getM_strMappedControl(), controlValue);
                objMaps.add(pMap);
            }
        }
        return objMaps;
    }

    public void setDataInMappedControlService(Object pRootObj, FormDef pFormDef, WorkdeskModel wdmodel,
            JSONArray respJSON, boolean isTaskForm, boolean isIsRestService, boolean isIsBRMSRest,
            boolean isAttributeObj) throws JSONException {
        // Walks the tree against a JSON object, trying each child's exact key and then its
        // upper-case key. A child found under a key gets isAttributeObj false; one not found is
        // retried against the same object with the caller's flag. Non-object input to a complex
        // parameter is ignored. A leaf resolves its control, extracts the value and applies it
        // through setWSParamValues, logging any failure.
        if (!getM_lsChildParams().isEmpty()) {

            if (pRootObj instanceof org.json.JSONObject) {
                org.json.JSONObject pRoot = (org.json.JSONObject) pRootObj;
                for (int iChildParam = 0; iChildParam < getM_lsChildParams().size(); iChildParam++) {

                    WSParameter childParameter = getM_lsChildParams().get(iChildParam);
                    Object ele = pRoot.opt(childParameter.getM_strParamName());
                    if (ele == null) {
                        ele = pRoot.opt(childParameter.getM_strParamName().toUpperCase());
                    }
                    if (ele == null) {
                        childParameter.setDataInMappedControlService(pRoot, pFormDef, wdmodel, respJSON, isTaskForm,
                                isIsRestService, isIsBRMSRest, isAttributeObj);
                    } else {
                        childParameter.setDataInMappedControlService(ele, pFormDef, wdmodel, respJSON, isTaskForm,
                                isIsRestService, isIsBRMSRest, false);
                    }
                }
            }
        } else {

            EControl formField = (EControl) pFormDef.getFormField(getM_strMappedControl());
            try {
                if (formField == null) {
                    formField = (EControl) pFormDef.getSubFormField(
                            ((ERootControl) pFormDef.getM_objRootControl()).getBtnRef(), getM_strMappedControl());
                }
            } catch (Exception e) {
            }
            List<Map<String, Object>> lsData = setDataInMappedControlService(pRootObj, pFormDef,
                    new HashMap<String, Object>(), isM_bArray(), isIsRestService, isIsBRMSRest, isAttributeObj);
            if (!lsData.isEmpty()) {
                try {
                    setWSParamValues(lsData, formField, pFormDef, wdmodel, respJSON, isTaskForm);
                } catch (Exception ex) {
                    NGUtil.writeErrorLog(null, "InterfaceViewer",
                            "Error in Input JSON WebService " + ex.getMessage(), ex);
                }

            }

        }

    }

}
