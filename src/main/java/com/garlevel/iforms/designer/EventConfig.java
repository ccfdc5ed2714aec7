/*
 * Keeps, for one designer session, a working list of event entries for the control being edited.
 * Each entry can carry DB-linking rows, web-service mappings, custom web-service mappings, a
 * command and a custom action. Action methods take no arguments: the caller first sets the current
 * event type, table type and one-based row number, and most actions then work on the first entry
 * whose type matches that event type, ignoring case. Web-service parameter mapping is done on a
 * deep copy that viewServiceMapping opens and that modifyWebService writes back or
 * cancelParameterChanges drops. Custom web-service input and output mappings are changed in place
 * on the stored row's JSON trees. saveData turns the web-service mappings into JSON arrays and
 * hands a deep copy of the whole list to the control.
 */
package com.garlevel.iforms.designer;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.IFormDBLinkingInfo;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.webservice.CustomWebServiceMapping;
import com.garlevel.iforms.webservice.Operation;
import com.garlevel.iforms.webservice.Parameter;
import com.garlevel.iforms.webservice.Service;
import com.garlevel.iforms.webservice.WebServiceMapping;
import com.rits.cloning.Cloner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.ManagedBean;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.web.context.annotation.SessionScope;

/**
 * Annotated as session scoped, so the selection fields and edit copies below persist between the
 * separate action calls made during one user session.
 */
@SessionScope
@ManagedBean
public class EventConfig implements Serializable {

    //Control Info
    private String sectionIndex = "";
    private String fieldIndex = "";
    private String sheetIndex = "";
    private String elementIndex = "";
    private String tabFrameIndex = "";
    private IFormDesigner m_objDesigner = null;
    private EControl m_objControl = null;
    private int selMappedField = -1;
    private HashMap<String, ArrayList<String>> eventsMap;

    public String getM_strParamLevelId() {
        return m_strParamLevelId;
    }

    public void setM_strParamLevelId(String m_strParamLevelId) {
        this.m_strParamLevelId = m_strParamLevelId;
    }

    //Events Names List
    private ArrayList<IFormEventInfo> m_arrEventsNamesList = new ArrayList<IFormEventInfo>();
    private String serviceList = "";

    //Events List
    private ArrayList<IFormEventInfo> m_arrEventsList = new ArrayList<IFormEventInfo>();
    /**
     * Event type that the row and table actions look for in the event list, compared ignoring
     * case.
     */
    private String m_strCurEventType = "";
    private String m_strCurEventName = "";
    /**
     * One-based position of the selected row within the chosen table. Row actions read index
     * m_iCurRowNo - 1, so with the default of 0 they would ask for index -1; the caller must set
     * it first.
     */
    private int m_iCurRowNo = 0;
    /**
     * Selects which table of the current event deleteTableRow and deleteTable act on: "d" for
     * DB-linking rows, "w" for web-service mappings and "cw" for custom web-service mappings. In
     * deleteTable only, "c" selects the command and "cu" the custom action. Matching ignores case,
     * and any other value changes nothing.
     */
    private String m_strCurTableType = "";
    private ERootControl rootcontrol = null;

    //WebService Related Params
    private Map<String, Service> m_hmWebServices;
    /**
     * Parameter tree of the selected operation that the map and unmap methods search. parameters()
     * sets it to the operation's own list, and viewWebService replaces it with a deep copy whose
     * names carry the mapped control in parentheses.
     */
    private List<Parameter> paramObj = null;
    private boolean m_bRenderTree = false;
    private String m_strControlName = "";
    private String m_strParamScope = "";
    private String m_strSelParam = "";
    /**
     * Deep copy of the web-service mapping being edited, made in viewWebService. Map and unmap
     * calls change only this copy, and it reaches the event list only through modifyWebService.
     * Null means no edit is open, which makes the map and unmap methods do nothing.
     */
    private WebServiceMapping m_objWSMapping = null;
    private String m_strSelectedWebServiceName ;
    private String m_strSelectedWebServiceOper ;

    //Error Info
    private boolean m_bError = false;
    private boolean m_bSuccess = false;
    private String m_strErrorMessage = "";

    //Server Info
    private static Cloner objCloner ;
    private String m_striFormUUID;

    //Custom Webservice Related Params
    private CustomWebServiceMapping m_objCWSMapping = null;
    private boolean m_bRenderCWSTree = false;
    private boolean m_bRenderOuputCWSTree = false;
    private String m_strOutputXMLJSON = "";
    private String m_strInputXMLJSON = "";
    private String selectedCWSInputParam = "";
    /**
     * Control name that mapWSParameters records as the mapped value; the output-mapping methods
     * reset it to empty after each call.
     */
    private String m_strOutputCWSDataField = "";
    /**
     * Output path plus value in the form "segment|segment~value", read by mapOutputCWSParameters
     * and unMapOutputCWSParameters and reset to empty by both.
     */
    private String m_strOutputCWSXMLField = "";
    /**
     * Input parameter tree used as the starting point for new web-service and custom web-service
     * rows, which receive deep copies of it. viewCustomService merges a row's saved mappings into
     * a fresh copy of it. Nodes are read through their "name", "children" and "mappedinput" keys.
     */
    private List<JSONObject> m_lsInputXMLParams = new ArrayList<JSONObject>();
    private String m_strAction = "";
    private String m_JSONObjUploadedCWSJSON = "";
    /**
     * Id of the selected parameter. Nested lookups in the map and unmap methods match it against
     * Parameter ids, and it forms the first half of the "id_scope" key in the mapping's parameter
     * map.
     */
    private String m_strParamLevelId = "";

    public String getM_strSelectedWebServiceName() {
        return m_strSelectedWebServiceName;
    }

    public void setM_strSelectedWebServiceName(String m_strSelectedWebServiceName) {
        this.m_strSelectedWebServiceName = m_strSelectedWebServiceName;
    }

    public String getM_strSelectedWebServiceOper() {
        return m_strSelectedWebServiceOper;
    }

    public void setM_strSelectedWebServiceOper(String m_strSelectedWebServiceOper) {
        this.m_strSelectedWebServiceOper = m_strSelectedWebServiceOper;
    }

    public EventConfig() {

    }

    public String getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(String sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public String getFieldIndex() {
        return fieldIndex;
    }

    public void setFieldIndex(String fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public String getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(String sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public String getElementIndex() {
        return elementIndex;
    }

    public void setElementIndex(String elementIndex) {
        this.elementIndex = elementIndex;
    }

    public String getTabFrameIndex() {
        return tabFrameIndex;
    }

    public void setTabFrameIndex(String tabFrameIndex) {
        this.tabFrameIndex = tabFrameIndex;
    }

    public IFormDesigner getM_objDesigner() {
        return m_objDesigner;
    }

    public void setM_objDesigner(IFormDesigner m_objDesigner) {
        this.m_objDesigner = m_objDesigner;
    }

    public IControl getM_objControl() {
        return m_objControl;
    }

    public void setM_objControl(EControl m_objControl) {
        this.m_objControl = m_objControl;
    }

    public int getSelMappedField() {
        return selMappedField;
    }

    public void setSelMappedField(int selMappedField) {
        this.selMappedField = selMappedField;
    }

    /**
     * Deep-copies o using one Cloner kept in the static field, created on the first call and
     * shared by all instances of this bean.
     */
    private Object getObjectClone(Object o) {
        if (objCloner == null) {
            objCloner = new Cloner();
        }
        return objCloner.deepClone(o);
    }

    public ArrayList<IFormEventInfo> getM_arrEventsList() {
        return m_arrEventsList;
    }

    public void setM_arrEventsList(ArrayList<IFormEventInfo> m_arrEventsList) {
        this.m_arrEventsList = m_arrEventsList;
    }

    public String getServiceList() {
        return serviceList;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }

    // Save webservices
    public void saveData(){
        // Rebuilds the JSON arrays first so that the copy taken next already holds them; copying
        // the list before this would hand the control the old arrays.
        saveWebServiceList();
        Cloner objCloner = new Cloner();
        // The control gets a deep copy, so later edits to m_arrEventsList in this session do not
        // change what was saved until saveData runs again.
        ArrayList<IFormEventInfo> temp = objCloner.deepClone(this.m_arrEventsList);
        this.m_objControl.getM_objControlEvent().setM_arrIFormEventInfo(temp);
        // Any open web-service or custom web-service edit is dropped after saving; pending changes
        // held only in m_objWSMapping are not written.
        cancelParameterChanges();
    }

    /**
     * Only events flagged for web services get their JSON array rebuilt. Other events keep
     * whatever array they already had.
     */
    public void saveWebServiceList(){
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).isM_bWebServiceDataAdded()) {
                JSONArray jRespArray = new JSONArray();
                // Every mapping of the event becomes one JSON element, in list order. The previous
                // array is replaced rather than appended to, so removed rows disappear from the
                // output; a null element is left out.
                for (WebServiceMapping objCommand : m_arrEventsList.get(i).getM_lsWebService()) {
                    JSONObject Obj = getWSCmdsElement(objCommand);
                    if (Obj != null) {
                        jRespArray.add(Obj);
                    }
                }
                m_arrEventsList.get(i).setObjArray(jRespArray);
            }
        }
    }

    /**
     * Serializes one mapping into a JSON object holding the service's WSDL, name, operation,
     * timeout as text and, for REST services, the REST settings. It also holds two arrays of
     * parameter nodes: Parameters for what is sent and Return for what comes back.
     */
    private JSONObject getWSCmdsElement(WebServiceMapping objCommand) {
        JSONObject objWSNode = new JSONObject();
        objWSNode.put("type", "webService");
        // The mapping's service must be present in m_hmWebServices and must define the mapping's
        // operation, since both lookups are dereferenced directly.
        Service objService = m_hmWebServices.get(objCommand.getService());
        objWSNode.put("wsdl", objService.getWSDL());
        objWSNode.put("name", objCommand.getService());
        objWSNode.put("oprn", objCommand.getOprn());
        objWSNode.put("Timeout", String.valueOf(objCommand.getTimeout()));
        //isRestService
        objWSNode.put("isRestService", objService.isIsRestService());
        // rest service params
        if(objService.isIsRestService()){
            objWSNode.put("restScopeType",objService.getM_objRestParams().getM_strRestScopeType());
            objWSNode.put("restCreationMode",objService.getM_objRestParams().getM_strRestCreationMode());
            objWSNode.put("baseUri",objService.getM_objRestParams().getM_strBaseURI());
            objWSNode.put("resourcePath",objService.getM_objRestParams().getM_strResourcePath());
            objWSNode.put("requestMediaType",objService.getM_objRestParams().getM_strRequestMediaType());
            objWSNode.put("responseMediaType",objService.getM_objRestParams().getM_strResponseMediaType());
            objWSNode.put("operationCode",objService.getM_objRestParams().getM_strOperation());
            objWSNode.put("methodIndex",objService.getM_objRestParams().getM_strMethodIndex());
            objWSNode.put("authenticationType",objService.getM_objRestParams().getM_strAuthenticationType());
            objWSNode.put("authenticationDetails", objService.getM_objRestParams().getM_strAuthorizationXml());
            objWSNode.put("proxyEnabled",objService.getM_objRestParams().isIsProxyEnabled());

        }

        // Parameters are sorted by scope. "R" and "O" go only to Return, "B" goes to both arrays
        // as the same node object, and any other scope goes only to Parameters. For a (scope B), b
        // (scope R) and c (any other scope), Parameters holds [a, c] and Return holds [a, b]. Each
        // parameter needs a non-null scope.
        JSONArray objParamsNode = new JSONArray();
        JSONArray objRetNode = new JSONArray();
        for(Parameter objParam : objService.getOperation(objCommand.getOprn()).getParameters()){
            JSONObject objParamNode = this.getParamNode(objParam, objCommand);
            String strScope = objParam.getScope();
            if(strScope.equals("R") || strScope.equals("B") || strScope.equals("O")){
                if(strScope.equals("B")){
                    objParamsNode.add(objParamNode);
                    objRetNode.add(objParamNode);
                }else{
                    objRetNode.add(objParamNode);
                }
            }else{
                objParamsNode.add(objParamNode);
            }
        }
        objWSNode.put("Parameters", objParamsNode);
        objWSNode.put("Return", objRetNode);
        return objWSNode;
    }

    /**
     * Builds the JSON node for one parameter and, recursively, for its children, reading the
     * mapped control from the mapping by parameter id.
     */
    private JSONObject getParamNode(Parameter pParam, WebServiceMapping pCommand){
        JSONObject objParamNode = new JSONObject();
        String strUnbounded = pParam.getM_strUnbounded();
        String strControl = pCommand.getMappedControl(pParam.getId());
        objParamNode.put("paramname", pParam.getName());
        objParamNode.put("scope", pParam.getScope());
        objParamNode.put("id", pParam.getId());
        objParamNode.put("paramtype", pParam.getType());
        // An unmapped parameter gets an empty mappedControl rather than a missing key. The
        // "unbounded" key is written, as true, only when the flag is exactly "Y".
        if(strControl == null) strControl="";
        if("Y".equals(strUnbounded)){
            objParamNode.put("unbounded", true);
            objParamNode.put("mappedControl", strControl);
        }else{
            objParamNode.put("mappedControl", strControl);
        }
        // Each child node is stored on its parent under the child's paramname. A parameter "order"
        // with child "qty" yields {"paramname":"order", ..., "qty":{"paramname":"qty", ...}}, and
        // of two children with the same name only the last is kept.
        List<Parameter> objChildrenParams = pParam.getParameters();
        if(objChildrenParams != null && !objChildrenParams.isEmpty()){
            for(Parameter objChildParam : objChildrenParams){
                JSONObject objParam = this.getParamNode(objChildParam, pCommand);
                objParamNode.put(objParam.get("paramname"), objParam);
            }
        }
        return objParamNode;
    }

    public ArrayList<IFormEventInfo> getM_arrEventsNamesList() {
        return m_arrEventsNamesList;
    }

    public void setM_arrEventsNamesList(ArrayList<IFormEventInfo> m_arrEventsNamesList) {
        this.m_arrEventsNamesList = m_arrEventsNamesList;
    }

    public String getM_strCurEventType() {
        return m_strCurEventType;
    }

    public void setM_strCurEventType(String m_strCurEventType) {
        this.m_strCurEventType = m_strCurEventType;
    }

    /**
     * Appends an empty DB-linking row to the first event whose type matches the current event
     * type; nothing happens when no event matches.
     */
    public void addDBLinkingRow() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                IFormEventInfo temp = this.m_arrEventsList.get(i);
                IFormDBLinkingInfo dbInfo = new IFormDBLinkingInfo();
                // Serial numbers run from 1, so a table holding 2 rows gets a new row numbered 3;
                // reorderArrayList keeps serial and position in step after deletions.
                dbInfo.setM_iSNo(temp.getM_arrDBLinkingInfo().size() + 1);
                temp.getM_arrDBLinkingInfo().add(dbInfo);
                break;
            }
        }
        // Closes any open mapping edit, because the tables it was taken from may now differ.
        cancelParameterChanges();
    }

    /**
     * Only sets the flag marking the event as having DB-linking data; rows are added separately
     * with addDBLinkingRow.
     */
    public void addDBLinking() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                this.m_arrEventsList.get(i).setM_bDBLinkingDataAdded(true);
                break;
            }
        }
        cancelParameterChanges();
    }

    /**
     * Appends a new web-service mapping to the matching event, numbered after the existing ones.
     */
    public void addWebServiceRow() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                IFormEventInfo temp = this.m_arrEventsList.get(i);
                WebServiceMapping serviceInfo = new WebServiceMapping();
                serviceInfo.setM_iSNo(temp.getM_lsWebService().size() + 1);
                Cloner objCloner = new Cloner();
                // Each row gets its own deep copy of the input template, so mapping inputs on one
                // row cannot change another row or the template.
                serviceInfo.setM_lsInputXMLParams(objCloner.deepClone(m_lsInputXMLParams));
                temp.getM_lsWebService().add(serviceInfo);
                break;
            }
        }
        cancelParameterChanges();
    }

    /**
     * Same as addWebServiceRow but for the custom web-service table, and also seeded with a deep
     * copy of the input template.
     */
    public void addCustomWebServiceRow() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                IFormEventInfo temp = this.m_arrEventsList.get(i);
                CustomWebServiceMapping customServiceInfo = new CustomWebServiceMapping();
                customServiceInfo.setM_iSNo(temp.getM_lsCustomWebService().size() + 1);
                Cloner objCloner = new Cloner();
                customServiceInfo.setM_lsInputXMLParams(objCloner.deepClone(m_lsInputXMLParams));
                temp.getM_lsCustomWebService().add(customServiceInfo);
                break;
            }
        }
        cancelParameterChanges();
    }

    /**
     * Appends a new entry for the current event type and name and marks it as holding data. No
     * check is made for an existing entry of the same type: later actions pick the first such
     * entry, while deleteEvent removes them all.
     */
    public void addEvent() {
        IFormEventInfo eventInfo = new IFormEventInfo();
        eventInfo.setM_bDataAdded(true);
        eventInfo.setM_strEventType(this.m_strCurEventType);
        eventInfo.setM_strEventName(getM_strCurEventName());
        this.m_arrEventsList.add(eventInfo);
        // Flags every name-list entry of this type as having data; deleteEvent clears the same
        // flag.
        for (int i = 0; i < this.m_arrEventsNamesList.size(); i++) {
            if (this.m_arrEventsNamesList.get(i).getM_strEventType().equalsIgnoreCase(this.m_strCurEventType)) {
                this.m_arrEventsNamesList.get(i).setM_bDataAdded(true);
            }
        }
        cancelParameterChanges();
    }

    /**
     * Renumbers the list so serials run 1..n in list order, choosing the element class by type:
     * "d" for DB-linking rows, "w" for web-service mappings and "cw" for custom web-service
     * mappings. Any other type leaves the list untouched, and elements of the wrong class cause a
     * ClassCastException. Example: serials 1, 3, 4 become 1, 2, 3.
     */
    public void reorderArrayList(ArrayList list, String type) {
        if (type.equalsIgnoreCase("d")) {
            for (int i = 0; i < list.size(); i++) {
                IFormDBLinkingInfo temp = (IFormDBLinkingInfo) list.get(i);
                temp.setM_iSNo(i + 1);
            }
        } else if (type.equalsIgnoreCase("w")) {
            for (int i = 0; i < list.size(); i++) {
                WebServiceMapping temp = (WebServiceMapping) list.get(i);
                temp.setM_iSNo(i + 1);
            }
        } else if (type.equalsIgnoreCase("cw")) {
            for (int i = 0; i < list.size(); i++) {
                CustomWebServiceMapping temp = (CustomWebServiceMapping) list.get(i);
                temp.setM_iSNo(i + 1);
            }
        }
    }

    /**
     * Removes the row at one-based position m_iCurRowNo from the table selected by
     * m_strCurTableType in the first matching event, then renumbers the remaining rows. Deleting
     * row 2 of rows 1, 2, 3 leaves the old row 3 renumbered as 2.
     */
    public void deleteTableRow() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                if (this.m_strCurTableType.equalsIgnoreCase("d")) {
                    this.m_arrEventsList.get(i).getM_arrDBLinkingInfo().remove(this.m_iCurRowNo - 1);
                    reorderArrayList(this.m_arrEventsList.get(i).getM_arrDBLinkingInfo(), "d");
                } else if (this.m_strCurTableType.equalsIgnoreCase("w")) {
                    this.m_arrEventsList.get(i).getM_lsWebService().remove(this.m_iCurRowNo - 1);
                    reorderArrayList(this.m_arrEventsList.get(i).getM_lsWebService(), "w");
                } else if (this.m_strCurTableType.equalsIgnoreCase("cw")) {
                    this.m_arrEventsList.get(i).getM_lsCustomWebService().remove(this.m_iCurRowNo - 1);
                    reorderArrayList(this.m_arrEventsList.get(i).getM_lsCustomWebService(), "cw");
                }
                break;
            }
        }
        m_bRenderCWSTree = false;
        m_bRenderOuputCWSTree = false;
        cancelParameterChanges();
    }

    /**
     * Removes every entry of the current event type, not just the first, and clears the data flag
     * on the matching name-list entries.
     */
    public void deleteEvent() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                // Stepping i back after a removal makes the loop look again at the same index,
                // which now holds the element that followed. Without it, an entry directly after a
                // removed one would be skipped.
                this.m_arrEventsList.remove(i--);
            }
        }
        for (int i = 0; i < this.m_arrEventsNamesList.size(); i++) {
            if (this.m_arrEventsNamesList.get(i).getM_strEventType().equalsIgnoreCase(this.m_strCurEventType)) {
                this.m_arrEventsNamesList.get(i).setM_bDataAdded(false);
            }
        }
        cancelParameterChanges();
        m_bRenderCWSTree = false;
        m_bRenderOuputCWSTree = false;
    }

    /**
     * Empties one table of the first matching event and clears its flag, chosen by
     * m_strCurTableType; the event entry itself stays.
     */
    public void deleteTable() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                if (this.m_strCurTableType.equalsIgnoreCase("d")) {
                    this.m_arrEventsList.get(i).setM_arrDBLinkingInfo(new ArrayList<IFormDBLinkingInfo>());
                    this.m_arrEventsList.get(i).setM_bDBLinkingDataAdded(false);
                } else if (this.m_strCurTableType.equalsIgnoreCase("w")) {
                    this.m_arrEventsList.get(i).setM_lsWebService(new ArrayList<WebServiceMapping>());
                    this.m_arrEventsList.get(i).setM_bWebServiceDataAdded(false);
                    // The stored JSON array is cleared too. Once the web-service flag is false,
                    // saveWebServiceList no longer rebuilds this event's array, so the old
                    // services would otherwise still be saved.
                    this.m_arrEventsList.get(i).setObjArray(new JSONArray());
                } else if (this.m_strCurTableType.equalsIgnoreCase("c")) {
                    this.m_arrEventsList.get(i).setM_strCommand("");
                    this.m_arrEventsList.get(i).setM_lsCommandParameterInfo(new ArrayList<>());
                    this.m_arrEventsList.get(i).setM_bCommandDataAdded(false);
                } else if (this.m_strCurTableType.equalsIgnoreCase("cu")) {
                    this.m_arrEventsList.get(i).setM_bCustomActionAdded(false);
                    this.m_arrEventsList.get(i).setM_strCustomActionString("");
                } else if (this.m_strCurTableType.equalsIgnoreCase("cw")) {
                    this.m_arrEventsList.get(i).setM_lsCustomWebService(new ArrayList<CustomWebServiceMapping>());
                    this.m_arrEventsList.get(i).setM_bCustomWebServiceDataAdded(false);
                    // Clearing the custom web-service table also blanks the custom action text,
                    // which the "cu" branch clears as well.
                    this.m_arrEventsList.get(i).setM_strCustomActionString("");
                }
                break;
            }
        }
        cancelParameterChanges();
        m_bRenderCWSTree = false;
        m_bRenderOuputCWSTree = false;
    }

    public String getM_strCurEventName() {
        return m_strCurEventName;
    }

    public void setM_strCurEventName(String m_strCurEventName) {
        this.m_strCurEventName = m_strCurEventName;
    }

    public int getM_iCurRowNo() {
        return m_iCurRowNo;
    }

    public void setM_iCurRowNo(int m_iCurRowNo) {
        this.m_iCurRowNo = m_iCurRowNo;
    }

    public String getM_strCurTableType() {
        return m_strCurTableType;
    }

    public void setM_strCurTableType(String m_strCurTableType) {
        this.m_strCurTableType = m_strCurTableType;
    }

    public ERootControl getRootcontrol() {
        return rootcontrol;
    }

    public void setRootcontrol(ERootControl rootcontrol) {
        this.rootcontrol = rootcontrol;
    }

    public Map<String, Service> getM_hmWebServices() {
        return m_hmWebServices;
    }

    public void setM_hmWebServices(Map<String, Service> m_hmWebServices) {
        this.m_hmWebServices = m_hmWebServices;
    }

    /**
     * Applies the selected operation to the stored mapping at row m_iCurRowNo and loads that
     * operation's parameters into paramObj.
     */
    public void parameters(){	//gets parameters for selected webservice and operations
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                // This local variable refers to the list entry itself, not to the edit-copy field
                // of the same name, so the operation change is made directly on the stored row.
                WebServiceMapping m_objWSMapping = m_arrEventsList.get(i).getM_lsWebService().get(this.m_iCurRowNo - 1);
                m_objWSMapping.setOprn(m_strSelectedWebServiceOper);
                String strOprn = this.m_strSelectedWebServiceOper;
                // A null or blank operation clears paramObj. An operation name the service does
                // not know leaves paramObj as it was, and that earlier value is then stored on the
                // row.
                if(strOprn == null || strOprn.trim().length() == 0){
                    setParamObj(null);
                }else{
                    // m_strSelectedWebServiceName must name a service present in m_hmWebServices.
                    Operation objOprn = m_hmWebServices.get(m_strSelectedWebServiceName).getOperation(strOprn);
                    if(objOprn != null){
                        setParamObj(objOprn.getParameters());
                    }
                }
                m_objWSMapping.setM_lsAllParams(paramObj);
                break;
            }
        }
    }

    public void CWSParameters(){
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                CustomWebServiceMapping m_objCWSMapping = m_arrEventsList.get(i).getM_lsCustomWebService().get(this.m_iCurRowNo-1);
                break;
            }
        }
    }

    /**
     * Records which control an input or return parameter of the web-service edit copy is mapped
     * to, taking the control name from m_strOutputCWSDataField; mapParameters does the same with
     * m_strControlName. paramObj must be loaded first, and the selected parameter must be given by
     * m_strSelParam, m_strParamScope and, for nested trees, m_strParamLevelId.
     */
    public void mapWSParameters(){
        if (m_objWSMapping != null){
            JSONObject objJSON = new JSONObject();
            String propertiesArr[] = new String[3];
            objJSON.put("ControlName", m_strOutputCWSDataField);
            // Scope "R" is handled as the return side; every other scope is handled as the request
            // side.
            if(!getM_strParamScope().equals("R")){
                // When the first top-level parameter has no children, the list is treated as flat
                // and searched by name and scope. Otherwise the search goes by id through the
                // children of the first entry.
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        // Names may carry a "(control)" suffix added by viewWebService, so
                        // "amount(txtAmount)" is cut to "amount" before it is compared with the
                        // selection. Because the test is indexOf > 0, a name starting with "(" is
                        // left whole.
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }

                    }
                }else{
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(0).getParameters());
                }
            }else if(getM_strParamScope().equals("R")){
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }else if(objParam.getParameters()!=null){
                            for(int x=0;x < objParam.getParameters().size();x++){
                                Parameter retParam = objParam.getParameters().get(x);
                                String paramRet = retParam.getName();
                                if(paramRet.indexOf("(") > 0){
                                    paramRet = paramRet.substring(0,paramRet.indexOf("("));
                                }
                                if(paramRet.equals(getM_strSelParam())){
                                    propertiesArr[0] = retParam.getM_strUnbounded();
                                    propertiesArr[1] = retParam.getScope();
                                    propertiesArr[2] = retParam.getId();
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    // Nested return parameters are searched under the second top-level entry, so a
                    // nested operation needs at least two top-level entries here.
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(1).getParameters());
                }
            }
            // The entry is keyed by m_strParamLevelId and scope, for example "p7" and "R" give
            // "p7_R", so mapping the same parameter again replaces the earlier entry. The control
            // name is also set on the mapping against the found parameter id.
            if(propertiesArr != null){
                objJSON.put("Unbounded", propertiesArr[0]);
                objJSON.put("Scope", getM_strParamScope());
                objJSON.put("MappedControl", m_strOutputCWSDataField);
                objJSON.put("id", propertiesArr[2]);
                m_objWSMapping.setMappedControl(propertiesArr[2], m_strOutputCWSDataField);
                m_objWSMapping.getM_hmParamMap().put(getM_strParamLevelId() + "_" + getM_strParamScope(), objJSON);
            }
        }
    }

    /**
     * Does the same lookup as mapWSParameters with the control name taken from m_strControlName.
     * On the return side it also descends further: a child that has its own children is searched
     * by id through getPropertyUnbounded.
     */
    public void mapParameters(){
        if (m_objWSMapping != null){
            JSONObject objJSON = new JSONObject();
            String propertiesArr[] = new String[3];
            objJSON.put("ControlName", getM_strControlName());
            if(!getM_strParamScope().equals("R")){
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }

                    }
                }else{
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(0).getParameters());
                }
            }else if(getM_strParamScope().equals("R")){
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }else if(objParam.getParameters()!=null){
                            for(int x=0;x < objParam.getParameters().size();x++){
                                Parameter retParam = objParam.getParameters().get(x);
                                if(retParam.getParameters() != null && retParam.getParameters().size() > 0){
                                    // This result may be null when the id is not found below that
                                    // child, which is why the name match below recreates the array
                                    // before writing to it.
                                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), retParam.getParameters());
                                }else{
                                    String paramRet = retParam.getName();
                                    if(paramRet.indexOf("(") > 0){
                                        paramRet = paramRet.substring(0,paramRet.indexOf("("));
                                    }
                                    if(paramRet.equals(getM_strSelParam())){
                                        if(propertiesArr == null) propertiesArr = new String[3];
                                        propertiesArr[0] = retParam.getM_strUnbounded();
                                        propertiesArr[1] = retParam.getScope();
                                        propertiesArr[2] = retParam.getId();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }else{
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(1).getParameters());
                }
            }
            if(propertiesArr != null){
                objJSON.put("Unbounded", propertiesArr[0]);
                objJSON.put("Scope", getM_strParamScope());
                objJSON.put("MappedControl", getM_strControlName());
                objJSON.put("id", propertiesArr[2]);
                m_objWSMapping.setMappedControl(propertiesArr[2], getM_strControlName());
                m_objWSMapping.getM_hmParamMap().put(getM_strParamLevelId() + "_" + getM_strParamScope(), objJSON);
            }
        }
    }

    /**
     * Undoes a mapping on the edit copy. The level-id_scope entry is removed first, then the
     * parameter is located as in mapParameters and its mapped control is set to an empty string.
     */
    public void unMapParameters(){
        if (m_objWSMapping != null){
            m_objWSMapping.getM_hmParamMap().remove(getM_strParamLevelId() + "_" + getM_strParamScope());
            JSONObject objJSON = new JSONObject();
            String propertiesArr[] = new String[3];
            objJSON.put("ControlName", getM_strControlName());
            if(!getM_strParamScope().equals("R")){
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }

                    }
                }else{
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(0).getParameters());
                }
            }else if(getM_strParamScope().equals("R")){
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }else if(objParam.getParameters()!=null){
                            for(int x=0;x < objParam.getParameters().size();x++){
                                Parameter retParam = objParam.getParameters().get(x);
                                // Unlike mapParameters, the name of a child that has its own
                                // children is still compared after the nested search.
                                if(retParam.getParameters() != null && retParam.getParameters().size() > 0){
                                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), retParam.getParameters());
                                }
                                String paramRet = retParam.getName();
                                if(paramRet.indexOf("(") > 0){
                                    paramRet = paramRet.substring(0,paramRet.indexOf("("));
                                }
                                if(paramRet.equals(getM_strSelParam())){
                                    if(propertiesArr == null) propertiesArr = new String[3];
                                    propertiesArr[0] = retParam.getM_strUnbounded();
                                    propertiesArr[1] = retParam.getScope();
                                    propertiesArr[2] = retParam.getId();
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(1).getParameters());
                }
            }
            if(propertiesArr != null){
                // The parameter's mapped control is set to empty rather than removed, and
                // getParamNode then writes it as an empty mappedControl.
                m_objWSMapping.setMappedControl(propertiesArr[2], "");
            }
        }
    }

    // Remove the parameter mapped in webservice mapping
    public void unMapWSParameters(){
        // Removes the entry the same way as unMapParameters, but its return-side search checks
        // direct children by name only, as mapWSParameters does.
        if (m_objWSMapping != null){
            m_objWSMapping.getM_hmParamMap().remove(getM_strParamLevelId() + "_" + getM_strParamScope());
            JSONObject objJSON = new JSONObject();
            String propertiesArr[] = new String[3];
            if(!getM_strParamScope().equals("R")){
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }

                    }
                }else{
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(0).getParameters());
                }
            }else if(getM_strParamScope().equals("R")){
                if(paramObj.get(0).getParameters()==null){
                    for(int i=0;i<paramObj.size();i++){
                        Parameter objParam = paramObj.get(i);
                        String paramName = objParam.getName();
                        if(paramName.indexOf("(") > 0){
                            paramName = paramName.substring(0,paramName.indexOf("("));
                        }
                        if(objParam.getParameters()==null && objParam.getScope().equals(getM_strParamScope()) && paramName.equals(getM_strSelParam())){
                            propertiesArr[0] = objParam.getM_strUnbounded();
                            propertiesArr[1] = objParam.getScope();
                            propertiesArr[2] = objParam.getId();
                            break;
                        }else if(objParam.getParameters()!=null){
                            for(int x=0;x < objParam.getParameters().size();x++){
                                Parameter retParam = objParam.getParameters().get(x);
                                String paramRet = retParam.getName();
                                if(paramRet.indexOf("(") > 0){
                                    paramRet = paramRet.substring(0,paramRet.indexOf("("));
                                }
                                if(paramRet.equals(getM_strSelParam())){
                                    propertiesArr[0] = retParam.getM_strUnbounded();
                                    propertiesArr[1] = retParam.getScope();
                                    propertiesArr[2] = retParam.getId();
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    propertiesArr = getPropertyUnbounded(getM_strParamLevelId(), paramObj.get(1).getParameters());
                }
            }
            if(propertiesArr != null){
                m_objWSMapping.setMappedControl(propertiesArr[2], "");
            }
        }
    }

    public List<Parameter> getParamObj() {
        return paramObj;
    }

    public void setParamObj(List<Parameter> paramObj) {
        this.paramObj = paramObj;
    }

    public boolean isM_bRenderTree() {
        return m_bRenderTree;
    }

    public void setM_bRenderTree(boolean m_bRenderTree) {
        this.m_bRenderTree = m_bRenderTree;
    }

    public String getM_strControlName() {
        return m_strControlName;
    }

    public void setM_strControlName(String m_strControlName) {
        this.m_strControlName = m_strControlName;
    }

    /**
     * Marks the event as using web services; saveWebServiceList rebuilds JSON arrays only for
     * events with this flag.
     */
    public void addWebService(){
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                this.m_arrEventsList.get(i).setM_bWebServiceDataAdded(true);
                break;
            }
        }
        cancelParameterChanges();
    }

    /**
     * Only sets the command flag on the matching event; the command text and parameters are not
     * set here.
     */
    public void addCommand() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                this.m_arrEventsList.get(i).setM_bCommandDataAdded(true);
                break;
            }
        }
        cancelParameterChanges();
    }

    /**
     * Only sets the custom action flag on the matching event.
     */
    public void addCustomAction() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                this.m_arrEventsList.get(i).setM_bCustomActionAdded(true);
                break;
            }
        }
        cancelParameterChanges();
    }

    /**
     * Only sets the custom web-service flag; rows are added with addCustomWebServiceRow.
     */
    public void addCustomWebService() {
        for (int i = 0; i < this.m_arrEventsList.size(); i++) {
            if (this.m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())) {
                this.m_arrEventsList.get(i).setM_bCustomWebServiceDataAdded(true);
                break;
            }
        }
        cancelParameterChanges();
    }

    /**
     * parameters() must run first: it stores the selected operation on the row and loads paramObj.
     * viewWebService then reads that operation from the row to build the annotated tree.
     */
    public void viewServiceMapping(){
        this.m_bRenderTree = true;
        parameters();
        viewWebService();
    }

    /**
     * Selects the custom web-service row at m_iCurRowNo as m_objCWSMapping, which is the stored
     * row itself and not a copy. It then refreshes the row's input tree from the current template
     * while keeping the saved mappings.
     */
    public void viewCustomService(){
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                m_objCWSMapping=m_arrEventsList.get(i).getM_lsCustomWebService().get(this.m_iCurRowNo-1);
                // Starting from a fresh copy of the template means parameters added to the
                // template show up on the row. Parameters no longer in the template are dropped
                // together with their mappings.
                List<JSONObject> m_lsNewInputXMLParams =new Cloner().deepClone(m_lsInputXMLParams);
                populateCustomServiceInputMappingParameters(m_lsNewInputXMLParams,m_objCWSMapping.getM_lsInputXMLParams());
                m_objCWSMapping.setM_lsInputXMLParams(m_lsNewInputXMLParams);
                break;
            }
        }
    }

    /**
     * Copies "mappedinput" from the saved list into the target list for every pair of nodes with
     * equal names, descending into "children" when the saved node has them. The first argument
     * shadows the field of the same name, so the field itself is not changed. Example: saved
     * [{name:a, mappedinput:a}] merged into template [{name:a},{name:b}] gives [{name:a,
     * mappedinput:a},{name:b}].
     */
    public void populateCustomServiceInputMappingParameters(List<JSONObject> m_lsInputXMLParams,List<JSONObject> inputXMLParamsList){
        // Any exception, such as a target node without a name or without children, ends the merge
        // quietly and leaves the remaining nodes without their mappings.
        try{
            for(int j=0;j<inputXMLParamsList.size();j++){
                String name = String.valueOf(inputXMLParamsList.get(j).get("name"));
                for(int i=0;i<m_lsInputXMLParams.size();i++){
                    // There is no break, so duplicate names in the target each receive the value;
                    // a saved node without mappedinput writes null.
                    if(m_lsInputXMLParams.get(i).get("name").equals(name)){
                        m_lsInputXMLParams.get(i).put("mappedinput", inputXMLParamsList.get(j).get("mappedinput"));
                        if(inputXMLParamsList.get(j).get("children")!=null){
                            populateCustomServiceInputMappingParameters((List<JSONObject>) m_lsInputXMLParams.get(i).get("children"),(List<JSONObject>) inputXMLParamsList.get(j).get("children"));
                        }
                    }
                }
            }
        }catch(Exception e){
        }
    }

    /**
     * Opens the input tree and closes the output tree, so only one of the two is shown.
     */
    public void viewCustomServiceMapping(){
        this.m_bRenderCWSTree = true;
        this.m_bRenderOuputCWSTree = false;
        CWSParameters();
        viewCustomService();
    }

    /**
     * Shows the output tree and replaces the row's output parameters with the parsed form of its
     * stored output JSON text.
     */
    public void viewOutputCustomServiceMapping(){
        this.m_bRenderOuputCWSTree=true;
        this.m_bRenderCWSTree = false;
        ArrayList<CustomWebServiceMapping> cwsList = null;
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                cwsList=m_arrEventsList.get(i).getM_lsCustomWebService();
                break;
            }
        }
        JSONParser objParser = new JSONParser();
        try{
            if(cwsList!=null){
                // A parse failure, or a result that is not a JSON object, is swallowed and the
                // previous output parameters stay. When no event type matches, only the tree flags
                // change.
                CustomWebServiceMapping objTempMap=cwsList.get(this.m_iCurRowNo-1);
                objTempMap.setM_lsOutputXMLParams((JSONObject)objParser.parse(objTempMap.getM_strOutputJSON()));
            }

        }catch(Exception e){}

    }

    /**
     * Searches pParamList depth-first for the parameter whose id equals pParam and returns its
     * unbounded flag, scope and id. A match in a child's subtree is returned as soon as it is
     * found. A null list returns an array of three nulls, and any exception raised during the
     * search makes the result null.
     */
    public String[] getPropertyUnbounded(String pParam, List<Parameter> pParamList){
        String propertiesArr[] = new String[3];
        try{
            if(pParamList!=null){
                for (int child = 0; pParamList.size() > 0;) {
                    Parameter objChild = pParamList.get(child);
                    String childName = objChild.getName();
                    if(childName.indexOf("(") > 0){
                        childName = childName.substring(0,childName.indexOf("("));
                    }
                    // The match is on id, not on name.
                    if(objChild.getId().equals(pParam)){
                        propertiesArr[0] = objChild.getM_strUnbounded();
                        propertiesArr[1] = objChild.getScope();
                        propertiesArr[2] = objChild.getId();
                        return propertiesArr;
                    }else if(objChild.getParameters()!=null && objChild.getParameters().size() > 0){
                        String[] tempPropertiesArr = null;
                        tempPropertiesArr = getPropertyUnbounded(pParam, objChild.getParameters());
                        if(tempPropertiesArr != null){
                            return tempPropertiesArr;
                        }
                    }
                    child++;
                }
            }
        }catch(Exception ex){
            propertiesArr= null;
        }
        return propertiesArr;
    }

    /**
     * Opens the web-service mapping at row m_iCurRowNo for editing. The edit copy is stored in
     * m_objWSMapping, and paramObj is replaced by a deep copy of the operation's parameters whose
     * names show their mapped controls. The row's service must be present in m_hmWebServices.
     */
    public void viewWebService(){
        Map<String,JSONObject> m_hmParamMap=null;
        List<Parameter> jsonParamObj=null;
        WebServiceMapping m_objWSMapping = null;
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                m_objWSMapping=m_arrEventsList.get(i).getM_lsWebService().get(this.m_iCurRowNo-1);
                break;
            }
        }
        if(m_objWSMapping!=null)
        {
            // The row is given the template list itself before copying, so the edit copy carries
            // its own copy of the input template.
            m_objWSMapping.setM_lsInputXMLParams(m_lsInputXMLParams);
            Cloner objCloner = new Cloner();
            // Edits go to this copy. The stored row keeps its old mappings until modifyWebService
            // puts the copy in its place, and cancelParameterChanges simply drops the copy.
            this.m_objWSMapping =objCloner.deepClone(m_objWSMapping);
            Operation objOprn =  m_hmWebServices.get(m_objWSMapping.getService()).getOperation (m_objWSMapping.getOprn());
            if(objOprn != null){
                objCloner.deepClone(objOprn.getParameters());
                // Names are changed on a copy, so the operation definition held in m_hmWebServices
                // keeps its plain names.
                jsonParamObj=objCloner.deepClone(objOprn.getParameters());
                m_hmParamMap = m_objWSMapping.getM_hmParamMap();
                if(m_hmParamMap != null){
                    // Each entry of the parameter map is a mapping recorded by the map methods;
                    // its ControlName, Scope and id decide which parameter's display name gets the
                    // suffix.
                    for (String parameterName :m_hmParamMap.keySet()){
                        String value=String.valueOf(m_hmParamMap.get(parameterName).get("ControlName"));
                        String scope=String.valueOf(m_hmParamMap.get(parameterName).get("Scope"));
                        String id=String.valueOf(m_hmParamMap.get(parameterName).get("id"));
                        // Strips the trailing "_scope" part of the key, so "p7_R" becomes "p7";
                        // the id used below comes from the entry itself.
                        parameterName=parameterName.substring( 0, parameterName.lastIndexOf("_"));
                        if(!scope.equals("R")){
                            if(jsonParamObj.get(0).getParameters()==null){
                                for(int i=0;i<jsonParamObj.size();i++){
                                    Parameter objParam = jsonParamObj.get(i);
                                    String paramName = objParam.getName();
                                    if(paramName.indexOf("(") > 0){
                                        paramName = paramName.substring(0,paramName.indexOf("("));
                                    }
                                    if(objParam.getParameters()!=null){
                                        updateJsonWithMapping(id, objParam.getParameters(), value);
                                    }else if(objParam.getParameters()==null && id.equals(objParam.getId())){
                                        // A leaf whose id matches is renamed to show its control:
                                        // "amount" mapped to "txtAmount" becomes
                                        // "amount(txtAmount)". The map methods cut this suffix off
                                        // again when comparing names.
                                        objParam.setName(paramName+"("+value+")");
                                        break;
                                    }

                                }
                            }else{
                                updateJsonWithMapping(id, jsonParamObj.get(0).getParameters(), value);
                            }
                        }else if(scope.equals("R")){
                            if(jsonParamObj.get(0).getParameters()==null){
                                for(int i=0;i<jsonParamObj.size();i++){
                                    Parameter objParam = jsonParamObj.get(i);
                                    String paramName = objParam.getName();
                                    if(paramName.indexOf("(") > 0){
                                        paramName = paramName.substring(0,paramName.indexOf("("));
                                    }
                                    if(objParam.getParameters()!=null){
                                        updateJsonWithMapping(id, objParam.getParameters(), value);
                                    }else if(objParam.getParameters()==null && id.equalsIgnoreCase(objParam.getId())){
                                        objParam.setName(paramName+"("+value+")");
                                        break;
                                    }

                                }
                            }else{
                                // Nested return parameters sit under the second top-level entry,
                                // matching the lookup in the map methods.
                                updateJsonWithMapping(id, jsonParamObj.get(1).getParameters(), value);
                            }
                        }
                    }
                    // paramObj and the tree flag change only when the mapping already has a
                    // parameter map; otherwise the tree keeps what parameters() loaded.
                    this.paramObj=jsonParamObj;
                    this.m_bRenderTree = true;
                }
            }
        }
    }

    /**
     * Commits the edit copy. It takes the place of the row at m_iCurRowNo in the matching event's
     * web-service list, serials are renumbered and the edit state is cleared. Does nothing when no
     * edit is open.
     */
    public void modifyWebService(){
        if(m_objWSMapping != null){
            ArrayList<WebServiceMapping> list = null;
            for(int i=0;i<m_arrEventsList.size();i++){
                if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                    list=m_arrEventsList.get(i).getM_lsWebService() ;
                    break;
                }
            }
            if(list!=null){
                // Removing and then inserting at the same index keeps the row's position, so row 2
                // of 3 stays second.
                list.remove(this.getM_iCurRowNo()-1);
            }
            if(list!=null){
                list.add(this.getM_iCurRowNo()-1, m_objWSMapping);
            }
            reorderArrayList(list, "w");
            this.m_objWSMapping = null;
            this.m_bRenderTree = false;
        }
    }

    /**
     * Writes m_objCWSMapping back at row m_iCurRowNo of the custom web-service list, renumbers,
     * and clears the selection and both trees. When m_objCWSMapping is the stored row itself, as
     * viewCustomService sets it, this mostly renumbers and resets state.
     */
    public void modifyCustomWebService(){
        if(m_objCWSMapping != null){
            ArrayList<CustomWebServiceMapping> list = null;
            for(int i=0;i<m_arrEventsList.size();i++){
                if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                    list=m_arrEventsList.get(i).getM_lsCustomWebService() ;
                    break;
                }
            }
            if(list!=null){
                list.remove(this.getM_iCurRowNo()-1);
            }
            if(list!=null){
                list.add(this.getM_iCurRowNo()-1, this.getM_objCWSMapping());
            }
            reorderArrayList(list, "cw");
            this.m_objCWSMapping = null;
            m_bRenderCWSTree = false;
            m_bRenderOuputCWSTree = false;
            selectedCWSInputParam = "";
        }
    }

    /**
     * Drops both edit objects and hides the web-service tree. The add, delete and save actions
     * call it so that no edit outlives a change to the tables.
     */
    public void cancelParameterChanges(){
        this.m_bRenderTree = false;
        this.m_objWSMapping = null;
        m_objCWSMapping = null;
    }

    /**
     * Searches a parameter tree depth-first for the entry with this id and appends "(value)" to
     * its name. It returns true once a leaf with that id is renamed. A parent with a matching id
     * is renamed but the search continues into its children, and a true from any child stops the
     * search. Children are read from each entry's "children" value.
     */
    public boolean  updateJsonWithMapping(String id, List<Parameter> jsonParamObj, String value){
        for (int iArrIndex = 0 ; iArrIndex < jsonParamObj.size() ; iArrIndex++) {
            Parameter jEventObj = jsonParamObj.get(iArrIndex);
            String strEventName = String.valueOf(jEventObj.getName());
            String strId=String.valueOf(jEventObj.getId());
            List<Parameter> childrenObj = (List<Parameter>) jEventObj.get("children");
            //Check if object has any children
            if (childrenObj != null && !childrenObj.isEmpty()) {
                if(id.equals(strId)&&value!=null){
                    jEventObj.setName(strEventName+"("+value+")");
                }
                boolean res = updateJsonWithMapping(id,childrenObj,value);
                if (res==true) {
                    return true;
                }
            }else{
                if(id.equals(strId)){
                    jEventObj.setName(strEventName+"("+value+")");
                    return true;
                }
            }
        }
        return false;
    }

    public String getM_strParamScope() {
        return m_strParamScope;
    }

    public void setM_strParamScope(String m_strParamScope) {
        this.m_strParamScope = m_strParamScope;
    }

    /**
     * Returns the selection HTML-escaped, and the map and unmap methods compare parameter names
     * against this escaped form rather than the raw value.
     */
    public String getM_strSelParam() {
        return IFormUtility.escapeHtml4(m_strSelParam);
    }

    public void setM_strSelParam(String m_strSelParam) {
        this.m_strSelParam = m_strSelParam;
    }

    public WebServiceMapping getM_objWSMapping() {
        return m_objWSMapping;
    }

    public void setM_objWSMapping(WebServiceMapping m_objWSMapping) {
        this.m_objWSMapping = m_objWSMapping;
    }

    public boolean isM_bError() {
        return m_bError;
    }

    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

    public boolean isM_bSuccess() {
        return m_bSuccess;
    }

    public void setM_bSuccess(boolean m_bSuccess) {
        this.m_bSuccess = m_bSuccess;
    }

    public String getM_strErrorMessage() {
        return m_strErrorMessage;
    }

    public void setM_strErrorMessage(String m_strErrorMessage) {
        this.m_strErrorMessage = m_strErrorMessage;
    }

    public String getM_striFormUUID() {
        return m_striFormUUID;
    }

    public void setM_striFormUUID(String m_striFormUUID) {
        this.m_striFormUUID = m_striFormUUID;
    }

    public CustomWebServiceMapping getM_objCWSMapping() {
        return m_objCWSMapping;
    }

    public void setM_objCWSMapping(CustomWebServiceMapping m_objCWSMapping) {
        this.m_objCWSMapping = m_objCWSMapping;
    }

    public boolean isM_bRenderCWSTree() {
        return m_bRenderCWSTree;
    }

    public void setM_bRenderCWSTree(boolean m_bRenderCWSTree) {
        this.m_bRenderCWSTree = m_bRenderCWSTree;
    }

    public boolean isM_bRenderOuputCWSTree() {
        return m_bRenderOuputCWSTree;
    }

    public void setM_bRenderOuputCWSTree(boolean m_bRenderOuputCWSTree) {
        this.m_bRenderOuputCWSTree = m_bRenderOuputCWSTree;
    }

    public String getM_strOutputXMLJSON() {
        return IFormUtility.escapeHtml4(m_strOutputXMLJSON);
    }

    public void setM_strOutputXMLJSON(String m_strOutputXMLJSON) {
        this.m_strOutputXMLJSON = m_strOutputXMLJSON;
    }

    // Submit the output JSON for CWS added
    public void saveOutputJSONObj(){
        ArrayList<CustomWebServiceMapping> cwsList = null;
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                cwsList=m_arrEventsList.get(i).getM_lsCustomWebService();
                break;
            }
        }
        if(cwsList!=null){
            // Stores the raw field value on the row, not the escaped form returned by the getter;
            // the field is cleared afterwards.
            cwsList.get(this.m_iCurRowNo-1).setM_strOutputXMLJSON(m_strOutputXMLJSON);
        }
        setM_strOutputXMLJSON("");
        m_bRenderCWSTree = false;
        m_bRenderOuputCWSTree = false;
    }

    /**
     * Requires m_objCWSMapping to be set, as viewCustomService does; an empty selection does
     * nothing.
     */
    public void addCWSInputParameters(){
        if(!selectedCWSInputParam.isEmpty()){
            updateInputCWSJSON(m_objCWSMapping.getM_lsInputXMLParams(), "Y");
        }
    }

    public void closeCWSInputParameters(){
        m_bRenderCWSTree = false;
        m_bRenderOuputCWSTree = false;
    }

    /**
     * Has the same precondition as addCWSInputParameters, but removes the mapping of the selected
     * input instead of adding it.
     */
    public void removeCWSInputParameters(){
        if(!selectedCWSInputParam.isEmpty()){
            updateInputCWSJSON(m_objCWSMapping.getM_lsInputXMLParams(), "N");
        }
    }

    // Sets or clears the mapping of the selected input parameter; dotted names go through the nested lookup
    public void updateInputCWSJSON(List<JSONObject> inputParams, String addFlag){
        List<String> paramList = new ArrayList<String>();
        // Splits the selection on dots, so "order.item.qty" gives ["order", "item", "qty"] and a
        // name without dots gives one element.
        Collections.addAll(paramList, selectedCWSInputParam.toString().split("\\."));
        if(paramList.size()==1){
            for (int iArrIndex = 0 ; iArrIndex < inputParams.size() ; iArrIndex++) {
                JSONObject jsonObj = inputParams.get(iArrIndex);
                // Top-level names match ignoring case, and the stored mappedinput is the selection
                // exactly as given; only the first match is changed.
                if(this.selectedCWSInputParam.equalsIgnoreCase(jsonObj.get("name").toString())){
                    if("Y".equalsIgnoreCase(addFlag))
                        jsonObj.put("mappedinput", selectedCWSInputParam);
                    else
                        jsonObj.remove("mappedinput");

                    inputParams.set(iArrIndex, jsonObj);
                    break;
                }
            }
        }else{
            updateInputCWSJSONComplex(inputParams, addFlag, paramList, 0);
        }
    }

    /**
     * Walks paramList one level per call, starting at index, to the node named by the last
     * element, and sets or removes its mappedinput. Trace for adding "order.qty": level 0 finds
     * "order" and recurses into its children with index 1. That call finds "qty", sets mappedinput
     * "order.qty" and returns true. "order" then gets mappedinput "order".
     */
    public boolean updateInputCWSJSONComplex(List<JSONObject> inputParams, String addFlag, List<String> paramList, int index){

        for(int i=index;i < paramList.size();i++){
            String paramName = paramList.get(i);
            for (int iArrIndex = 0 ; iArrIndex < inputParams.size() ; iArrIndex++) {
                JSONObject jsonObj = inputParams.get(iArrIndex);
                // Names match exactly here, unlike the case-insensitive top-level match in
                // updateInputCWSJSON.
                if(jsonObj.get("name").toString().equals(paramName)){
                    if((paramList.size() - 1 )==index){
                        if("Y".equalsIgnoreCase(addFlag))
                            jsonObj.put("mappedinput", selectedCWSInputParam);
                        else
                            jsonObj.remove("mappedinput");
                        inputParams.set(iArrIndex, jsonObj);
                        // Return true if the child is the right-most child
                        return true;
                    }
                    // Builds the dotted path up to this level, such as "order" at level 0 or
                    // "order.item" at level 1, which becomes the parent's own mappedinput.
                    String parVar="";
                    for(int k=0;k<=i;k++){
                        parVar=parVar+paramList.get(k);
                        if(k!=i){
                            parVar=parVar+".";
                        }
                    }
                    index=index+1;
                    List<JSONObject> childrenObj = (List<JSONObject>) jsonObj.get("children");
                    boolean retVal =  updateInputCWSJSONComplex(childrenObj,addFlag, paramList, index);
                    // On add, every ancestor on the path is marked with its own partial path.
                    if(retVal && "Y".equalsIgnoreCase(addFlag)){
                        jsonObj.put("mappedinput",parVar);
                        return  true;
                    }
                    // On removal, a parent loses its mappedinput only when none of its children
                    // still has a non-empty one. If a sibling remains mapped the method returns
                    // false, so ancestors further up keep theirs.
                    if(retVal){
                        boolean allChildrenBlank = true;
                        for(int j=0;j<childrenObj.size();j++){
                            if(childrenObj.get(j).get("mappedinput")!=null && !"".equals(childrenObj.get(j).get("mappedinput"))){
                                allChildrenBlank = false;
                            }
                        }
                        if(allChildrenBlank){
                            jsonObj.remove("mappedinput");
                            return true;
                        }
                    }
                    // A matching node whose branch was not changed, or whose siblings are still
                    // mapped, ends the search with false.
                    return false;
                }
            }
        }
        return false;
    }


    public void updateChildParameterArray(JSONObject jsonobj, String addFlag){
        JSONArray ja  = new JSONArray();
        JSONParser parser = new JSONParser();
        try{
            ja = (JSONArray) parser.parse(jsonobj.toJSONString());
            for(int i=0;i<ja.size();i++){
                JSONObject tmpjsonObj = (JSONObject) ja.get(i);
                if(selectedCWSInputParam.equalsIgnoreCase(tmpjsonObj.get("name").toString())){
                    if("Y".equalsIgnoreCase(addFlag))
                        tmpjsonObj.put("mappedinput", selectedCWSInputParam);
                    else
                        tmpjsonObj.remove("mappedinput");
                    ja.set(i,tmpjsonObj);
                }
                if(jsonobj.get("children")!=null){
                    updateChildParameterArray((JSONObject)tmpjsonObj.get("children"), addFlag);
                }
            }
        }catch(Exception e){}
    }

    public String getSelectedCWSInputParam() {
        return selectedCWSInputParam;
    }

    public void setSelectedCWSInputParam(String selectedCWSInputParam) {
        this.selectedCWSInputParam = selectedCWSInputParam;
    }

    //Output mapping in Add custom webservice
    public void mapOutputCWSParameters(){
        // Loads the row at m_iCurRowNo into m_objCWSMapping and writes a control name into its
        // output tree at the path given by m_strOutputCWSXMLField.
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                m_objCWSMapping = m_arrEventsList.get(i).getM_lsCustomWebService().get(this.m_iCurRowNo-1);
                break;
            }
        }
        // The field reads "path~value" with path segments separated by "|", so "order|id~txtId"
        // gives the path [order, id] and the value "txtId". A value part after "~" is required.
        String arr[]= m_strOutputCWSXMLField.split("~");
        if(arr!=null && arr.length>0){
            String outputlst[]=arr[0].split("\\|");
            // A single segment replaces a top-level leaf value with the control name; a top-level
            // nested object is left alone.
            if(outputlst.length==1){
                Object obj = m_objCWSMapping.getM_lsOutputXMLParams().get(outputlst[0]);
                if(!(obj instanceof JSONObject)){
                    m_objCWSMapping.getM_lsOutputXMLParams().remove(outputlst[0]);
                    m_objCWSMapping.getM_lsOutputXMLParams().put(outputlst[0], arr[1]);
                }
            }else if(outputlst.length>1){
                JSONObject obj = (JSONObject) m_objCWSMapping.getM_lsOutputXMLParams().get(outputlst[0]);
                // Walks the remaining segments from the top-level object. A nested object becomes
                // the current one and, if it is the last segment, gets the value as its
                // mappedinput; a plain value is replaced with the control name. With
                // {"order":{"id":""}} and "order|id~txtId", the result is
                // {"order":{"id":"txtId"}}.
                for(int len=1;len<outputlst.length;len++){
                    Object tmpJson = obj.get(outputlst[len]);
                    if(tmpJson instanceof JSONObject){
                        obj = (JSONObject) tmpJson;
                        if(len==outputlst.length-1){
                            obj.put("mappedinput", arr[1]);
                        }
                    }else{
                        obj.remove(outputlst[len]);
                        obj.put(outputlst[len], arr[1]);
                    }
                }
            }
        }
        // Both inputs are cleared after each call, so the next mapping must set them again.
        m_strOutputCWSDataField = "";
        m_strOutputCWSXMLField  = "";
    }

    /**
     * Reverses mapOutputCWSParameters using the same path format: leaf values become empty strings
     * and nested objects lose their mappedinput. The value part after "~" is not read.
     */
    public void unMapOutputCWSParameters(){
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                m_objCWSMapping = m_arrEventsList.get(i).getM_lsCustomWebService().get(this.m_iCurRowNo-1);
                break;
            }
        }
        String arr[]= m_strOutputCWSXMLField.split("~");
        if(arr!=null && arr.length>0){
            String outputlst[]=arr[0].split("\\|");
            if(outputlst.length==1){
                Object obj = m_objCWSMapping.getM_lsOutputXMLParams().get(outputlst[0]);
                if(!(obj instanceof JSONObject)){
                    m_objCWSMapping.getM_lsOutputXMLParams().remove(outputlst[0]);
                    m_objCWSMapping.getM_lsOutputXMLParams().put(outputlst[0], "");
                }
            }else if(outputlst.length>1){
                JSONObject obj = (JSONObject) m_objCWSMapping.getM_lsOutputXMLParams().get(outputlst[0]);
                for(int len=1;len<outputlst.length;len++){
                    Object tmpJson = obj.get(outputlst[len]);
                    if(tmpJson instanceof JSONObject){
                        obj = (JSONObject) tmpJson;
                        if(len==outputlst.length-1){
                            obj.remove("mappedinput");
                        }
                    }else{
                        obj.remove(outputlst[len]);
                        obj.put(outputlst[len], "");
                    }
                }
            }
        }
        m_strOutputCWSDataField = "";
        m_strOutputCWSXMLField  = "";
    }

    public String getM_strOutputCWSDataField() {
        return m_strOutputCWSDataField;
    }

    public void setM_strOutputCWSDataField(String m_strOutputCWSDataField) {
        this.m_strOutputCWSDataField = m_strOutputCWSDataField;
    }

    public String getM_strOutputCWSXMLField() {
        return m_strOutputCWSXMLField;
    }

    public void setM_strOutputCWSXMLField(String m_strOutputCWSXMLField) {
        this.m_strOutputCWSXMLField = m_strOutputCWSXMLField;
    }

    public String getM_strInputXMLJSON() {
        return IFormUtility.escapeHtml4Str(m_strInputXMLJSON);
    }

    public void setM_strInputXMLJSON(String m_strInputXMLJSON) {
        this.m_strInputXMLJSON = m_strInputXMLJSON;
    }

    public void renderColumnsData(){

    }


    /**
     * Parses the uploaded text as a JSON object and makes it the output tree of the custom
     * web-service row at m_iCurRowNo. Any parse or cast failure is swallowed and the row keeps its
     * previous output tree.
     */
    public void uploadCustomServiceJSON(){
        for(int i=0;i<m_arrEventsList.size();i++){
            if(m_arrEventsList.get(i).getM_strEventType().equalsIgnoreCase(getM_strCurEventType())){
                m_objCWSMapping = m_arrEventsList.get(i).getM_lsCustomWebService().get(this.m_iCurRowNo-1);
                break;
            }
        }
        try{
            m_objCWSMapping.setM_lsOutputXMLParams((JSONObject)new JSONParser().parse(getM_JSONObjUploadedCWSJSON()));
        }catch(Exception e){}
    }

    public String getM_JSONObjUploadedCWSJSON() {
        return m_JSONObjUploadedCWSJSON;
    }

    public void setM_JSONObjUploadedCWSJSON(String m_JSONObjUploadedCWSJSON) {
        this.m_JSONObjUploadedCWSJSON = m_JSONObjUploadedCWSJSON;
    }



}
