/*
 * Holds one configured web service call (WSDL, service, operation, REST settings, timeout)
 * together with trees of input and return WSParameter objects, and converts between those trees,
 * the workdesk model and the service's request and response. readParam and readParamJson build
 * parameter trees from stored XML or JSON definitions, recording each parameter's control mapping
 * in m_hmParamMap and m_mappedCtrlMap as they recurse. getInputXml and getInputJson serialize
 * workdesk general data, the service settings and every input and return parameter into an
 * invocation request, which ExecuteQuery can POST over HTTP. The setOutput methods rebuild a
 * mapping tree from m_lsRetParams with appendRetXml, walk it against the XML or JSON response,
 * write values into the workdesk model and table data, and append one array of control updates to
 * respJSON. The variants that check a status code first store a fault text through setFaultControl
 * and stop on failure.
 */
package com.garlevel.iforms.webservice;

import com.garlevel.ApplicationLogger;
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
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
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.xom.parser.XOMadapter;
import com.rits.cloning.Cloner;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JsonArray;
import org.json.simple.JsonObject;

public class WebServiceMapping implements Serializable {
    private String m_strWSDL;
    private String m_strService;
    private String m_strPort;
    private String m_strOprn;
    /**
     * When true, getInputXml adds BRMSREST and an Authorization element carrying the session id,
     * getInputJson adds BRMSREST, and every input and return parameter is flagged with
     * setIsBRMSEnabled before it serializes itself.
     */
    private boolean isBRMSRest;
    /**
     * Copied verbatim into the InvocationType entry of both request builders.
     */
    private String m_strInvoType;
    
    /**
     * Written as the TimeOutInterval value in both request builders; the default of 0 is sent as
     * "0".
     */
    private int m_iTimeout;
    private boolean m_bIsNew = true;
    private List<Parameter> m_lsAllParams;
    /**
     * Input parameter trees; their list order is the order in which they serialize into InParams.
     */
    private List<WSParameter> m_lsInParams = new ArrayList<WSParameter>();
    /**
     * Return parameter trees; the request builders serialize them into OutParams, and every
     * setOutput method rebuilds its response mapping tree from them on each call.
     */
    private List<WSParameter> m_lsRetParams = new ArrayList<WSParameter>();
    /**
     * Holds the fault description from the last failed response, or "" after a successful one; it
     * keeps its old value when a response cannot be parsed at all.
     */
    private String m_strFaultControl;

    private String m_strUser;
    private String m_strAuthCode;
    private boolean m_bProxy;
    private WorkdeskModel wdmodel;
    
    /**
     * Keyed by "<id>_<scope>" with one JSON entry per recorded parameter; readParam stores
     * capitalised keys (ControlName, Unbounded, Scope) while readParamJson stores lowercase ones
     * (controlName, unbounded, scope), so readers of this map meet both spellings. A later
     * parameter with the same id and scope replaces the earlier entry.
     */
    private Map<String, JSONObject> m_hmParamMap = new HashMap<String, JSONObject>();
    /**
     * Parameter id to mapped control name, filled as a side effect of readParam and readParamJson;
     * a repeated id keeps the last control seen.
     */
    private Map<String, String> m_mappedCtrlMap = new HashMap<String, String>(); 

    private int m_iSNo = 0;
    /**
     * Defaults to true; it switches both request builders between the REST entry set and the SOAP
     * one, where the service name is cut at the operation name.
     */
    private boolean isRestService = true;
    private List<JSONObject> m_lsInputXMLParams = new ArrayList<JSONObject>();
    private JSONObject m_lsOutputXMLParams = new JSONObject();
    /**
     * Both request builders read this without a null check whenever isRestService is true, so it
     * must be set before getInputXml or getInputJson runs in REST mode.
     */
    private RestfulServiceParams m_objRestParams;
    /**
     * When true, isM_bComplexStructure returns false, isOldMethod is forced to false for return
     * parameters, and in REST mode the XML request carries ISIFORM "N".
     */
    private boolean isOldWSScreen = false;
    private boolean m_bComplexStructure = false;
   
    /**
     * Derived from isOldWSScreen rather than from m_bComplexStructure, so a later setIsOldWSScreen
     * call changes the answer too.
     */
    public boolean isM_bComplexStructure() {
		return isOldWSScreen?false:true;
	}

	public boolean isIsBRMSRest() {
		return isBRMSRest;
	}

	public void setIsBRMSRest(boolean isBRMSRest) {
		this.isBRMSRest = isBRMSRest;
	}

	/**
	 * Keeps isOldWSScreen as the inverse of the given flag, e.g. passing true sets isOldWSScreen
	 * to false and makes isM_bComplexStructure return true.
	 */
	public void setM_bComplexStructure(boolean m_bComplexStructure) {
		this.m_bComplexStructure = m_bComplexStructure;
		isOldWSScreen = (!m_bComplexStructure);
	}

	public JSONObject getM_lsOutputXMLParams() {
        return m_lsOutputXMLParams;
    }

    public void setM_lsOutputXMLParams(JSONObject m_lsOutputXMLParams) {
        this.m_lsOutputXMLParams = m_lsOutputXMLParams;
    }
    
    public List<JSONObject> getM_lsInputXMLParams() {
        return m_lsInputXMLParams;
    }

    public void setM_lsInputXMLParams(List<JSONObject> m_lsInputXMLParams) {
        this.m_lsInputXMLParams = m_lsInputXMLParams;
    }

    public boolean isM_bIsNew() {
        return m_bIsNew;
    }

    public void setM_bIsNew(boolean m_bIsNew) {
        this.m_bIsNew = m_bIsNew;
    }

    public String getWSDL() {
        return m_strWSDL;
    }

    public void setWSDL(String m_strWSDL) {
        this.m_strWSDL = m_strWSDL;
    }

    public String getService() {
        return m_strService;
    }

    public void setService(String m_strName) {
        this.m_strService = m_strName;
    }

    public String getPort() {
        return m_strPort;
    }

    public void setPort(String m_strPort) {
        this.m_strPort = m_strPort;
    }
     
    public String getM_strInvoType() {
        return m_strInvoType;
    }

    public void setM_strInvoType(String m_strInvoType) {
        this.m_strInvoType = m_strInvoType;
        
    }

    public int getTimeout() {
        return m_iTimeout;
    }

    public void setTimeout(int m_iTimeout) {
        this.m_iTimeout = m_iTimeout;
    }

    public String getFaultControl() {
        return m_strFaultControl;
    }

    public void setFaultControl(String pMsg) {
        // Stores the fault message, or "" after a successful response.
        m_strFaultControl = pMsg;
    }

    public String getM_strUser() {
        return m_strUser;
    }

    public void setM_strUser(String m_strUser) {
        this.m_strUser = m_strUser;
    }

    public String getM_strAuthCode() {
        return m_strAuthCode;
    }

    public void setM_strAuthCode(String m_strAuthCode) {
        this.m_strAuthCode = m_strAuthCode;
    }

    public boolean isM_bProxy() {
        return m_bProxy;
    }

    public void setM_bProxy(boolean m_bProxy) {
        this.m_bProxy = m_bProxy;
    }

    public List<WSParameter> getM_lsInParams() {
        return m_lsInParams;
    }

    public void setM_lsInParams(List<WSParameter> m_lsInParams) {
        this.m_lsInParams = m_lsInParams;
    }

    public List<WSParameter> getM_lsRetParams() {
        return m_lsRetParams;
    }

    public void setM_lsRetParams(List<WSParameter> m_lsRetParams) {
        this.m_lsRetParams = m_lsRetParams;
    }

    /**
     * Appends to the live list, so the change is visible through any reference obtained from
     * getM_lsInParams or passed to setM_lsInParams.
     */
    public void addInputParameter(WSParameter pInput) {
        m_lsInParams.add(pInput);
    }

    public void addReturnParameter(WSParameter pInput) {
        m_lsRetParams.add(pInput);
    }

    /**
     * Builds a WSParameter named after the element's local name, copying the optional Scope,
     * paramtype and MappedControl attributes. For every element that gets recorded in the maps,
     * the Scope and Id attributes must exist, since their values are read without a null check.
     * Child elements are read depth-first through addParameter, which calls back into this method,
     * so the shared maps fill in document order and nested parameters get this one as parent.
     */
    public WSParameter readParam(Element nodeChild) {
        WSParameter objParam = new WSParameter(nodeChild.getLocalName());
        if (nodeChild.getAttribute("Scope")!= null){
            objParam.setM_strParamScope(nodeChild.getAttribute("Scope").getValue());
        };
        if (nodeChild.getAttribute("paramtype")!=null) {
        	objParam.setM_strParamType(nodeChild.getAttribute("paramtype").getValue());
        }
        if (nodeChild.getAttribute("MappedControl")!= null) {
        	
            objParam.setM_strMappedControl(nodeChild.getAttribute("MappedControl").getValue());
        }
        Attribute attrib = nodeChild.getAttribute("Unbounded");
        // Unbounded="Y" in any letter case marks an array; the CTRL attribute must then exist, and
        // its value replaces any control taken from MappedControl above.
        if (attrib != null && attrib.getValue().equalsIgnoreCase("Y")){
            objParam.setM_bArray(true);
            objParam.setM_strMappedControl(nodeChild.getAttribute("CTRL").getValue());
        }
        // A leaf is recorded only when it is not an array, has non-empty text and carries an
        // Unbounded attribute; its text, not MappedControl, is taken as the control name. A leaf
        // failing any of these tests is returned without touching either map.
        if (nodeChild.getChildElements().size() == 0 ) {
           if (!objParam.isM_bArray() && !"".equals(nodeChild.getValue()) && attrib != null) {
                JSONObject objJSON = new JSONObject();
                objJSON.put("ControlName", nodeChild.getValue());
                objJSON.put("Unbounded", attrib.getValue());
                objJSON.put("Scope", nodeChild.getAttribute("Scope").getValue()); 
                objJSON.put("id",nodeChild.getAttribute("Id").getValue()); 
                setMappedControl(nodeChild.getAttribute("Id").getValue(),nodeChild.getValue());
                // The map key joins Id and Scope, e.g. Id "12" with Scope "I" gives "12_I".
                getM_hmParamMap().put(nodeChild.getAttribute("Id").getValue() + "_" + nodeChild.getAttribute("Scope").getValue(), objJSON);
            }
        } else {
            // Elements with children are recorded whether or not they carry MappedControl; without
            // it the entry lacks ControlName and m_mappedCtrlMap is not written.
            JSONObject objJSON = new JSONObject();
            if (nodeChild.getAttribute("MappedControl")!= null) {
                objJSON.put("ControlName", nodeChild.getAttribute("MappedControl").getValue());
                setMappedControl(nodeChild.getAttribute("Id").getValue(),nodeChild.getAttribute("MappedControl").getValue());
            }
            if (attrib != null) {
                objJSON.put("Unbounded", attrib.getValue());
            }
            objJSON.put("Scope", nodeChild.getAttribute("Scope").getValue()); 
            objJSON.put("id",nodeChild.getAttribute("Id").getValue());
            getM_hmParamMap().put(nodeChild.getAttribute("Id").getValue() + "_" + nodeChild.getAttribute("Scope").getValue(), objJSON);
            // Children are read after this element's own entry is stored, so a parent precedes its
            // children in insertion order.
            addParameter(objParam, nodeChild.getChildElements());
        }
        return objParam;
    }

    /**
     * Reads a definition value, trying an alternate key when the requested one is absent:
     * paramName falls back to Name, unbounded to Unbounded, scope to ParamScope and then
     * paramScope, mappedControl to MappedControl, and other keys have no fallback. Returns null
     * when nothing is found, else String.valueOf the value, e.g. {"Name":"qty"} with key
     * "paramName" yields "qty".
     */
    private String getValue(JSONObject obj, String key) {
		 if(obj.get(key)==null) {
			 if(key.equals("paramName"))
			 {
				 key = "Name";
			 } else if (key.equals("unbounded")) {
                 key = "Unbounded";
             } else if (key.equals("scope")) {
                 key = "ParamScope";
                 if(obj.get(key)==null) {
                     key="paramScope";
                 }
              }
			 else if(key.equals("mappedControl"))
			 {
				 key = "MappedControl";
			 }
		 }
		 if(obj.get(key)==null) {
			 return null;
		 } else {
			 return String.valueOf(obj.get(key));
		 }
	}
    
    /**
     * JSON form of readParam: name, scope, type and mapped control are read through getValue, and
     * children come from the Variable array or, when that key is absent, from Member. Only an
     * empty child array marks a leaf; a definition with neither key takes the container path but
     * adds no children.
     */
    public WSParameter readParamJson(JSONObject nodeChild) {
        WSParameter objParam = new WSParameter(getValue(nodeChild,"paramName"));
        objParam.setM_strParamScope(getValue(nodeChild,"scope"));
        objParam.setM_strParamType(getValue(nodeChild,"paramType"));
        objParam.setM_strMappedControl(getValue(nodeChild,"mappedControl"));
        
        // The definition must carry unbounded or Unbounded, because the looked-up value is used
        // without a null check; "Y" in any case makes the parameter an array.
        if(getValue(nodeChild,"unbounded").equalsIgnoreCase("Y")){
            objParam.setM_bArray(true);
        }
        
        // Every entry of this array must be a JSONObject, because addParameterJson casts each one.
        JSONArray objChilds = (JSONArray) nodeChild.get("Variable");
        if (nodeChild.get("Variable") == null) {
            objChilds = (JSONArray) nodeChild.get("Member");
        }
        // A leaf is recorded only when it is not an array and its mapped control is not the empty
        // string; its entry uses lowercase keys, unlike the entries readParam stores.
        if(objChilds != null && objChilds.size() == 0 ) {
           if (!objParam.isM_bArray() && !"".equals(getValue(nodeChild,"mappedControl")) && getValue(nodeChild,"unbounded") != "null") {
                JSONObject objJSON = new JSONObject();
                objJSON.put("controlName", getValue(nodeChild,"mappedControl"));
                objJSON.put("unbounded", getValue(nodeChild,"unbounded"));
                objJSON.put("scope", getValue(nodeChild,"scope")); 
                objJSON.put("id",getValue(nodeChild,"id")); 
                setMappedControl(getValue(nodeChild,"id"),getValue(nodeChild,"mappedControl"));
                // Same "<id>_<scope>" key as readParam, e.g. id "7" and scope "O" give "7_O"; a
                // missing id or scope becomes the text "null" inside the key.
                getM_hmParamMap().put(getValue(nodeChild,"id") + "_" + getValue(nodeChild,"scope"), objJSON);
            }
        } else {
            JSONObject objJSON = new JSONObject();
            if (getValue(nodeChild,"mappedControl") != "null") {
                objJSON.put("controlName", getValue(nodeChild,"mappedControl"));
                setMappedControl(getValue(nodeChild,"id"),getValue(nodeChild,"mappedControl"));
            }
            objJSON.put("unbounded", getValue(nodeChild,"unbounded"));
            objJSON.put("scope",getValue( nodeChild,"scope")); 
            objJSON.put("id",getValue( nodeChild,"id"));
            getM_hmParamMap().put(getValue(nodeChild,"id") + "_" + getValue(nodeChild,"scope"), objJSON);
            // Children are read only when an array was found; the container entry is stored either
            // way.
            if (objChilds != null) {
                addParameterJson(objParam, objChilds);
            }
           }    
        return objParam;
    }

    /**
     * Reads each child element in document order through readParam, links it to pRoot as parent
     * and adds it to pRoot's children; the shared maps are filled by those readParam calls.
     */
    private void addParameter(WSParameter pRoot, Elements nodeChildren) {
        int iChildren	= nodeChildren.size();
        for(int iChildIndex	= 0; iChildIndex < iChildren; iChildIndex++){
            Element nodeChild = nodeChildren.get(iChildIndex);
            WSParameter objParam = readParam(nodeChild);
            objParam.setM_objParent(pRoot);
            pRoot.addChild(objParam);
        }
    }

    /**
     * JSON counterpart of addParameter; each array entry is cast to JSONObject, so any other entry
     * type throws ClassCastException.
     */
    private void addParameterJson(WSParameter pRoot, JSONArray nodeChildren) {
        int iChildren	= nodeChildren.size();
        for(int iChildIndex	= 0; iChildIndex < iChildren; iChildIndex++){
            JSONObject nodeChild = (JSONObject) nodeChildren.get(iChildIndex);
            WSParameter objParam = readParamJson(nodeChild);
            objParam.setM_objParent(pRoot);
            pRoot.addChild(objParam);
        }
    }

    /**
     * Builds the WFInvokeWebService_Input request: an Option element, then WSInfo holding REST or
     * SOAP service settings, workitem identifiers and server info from the workdesk general data,
     * followed by InParams and OutParams filled by each parameter. Returns the serialized XML, or
     * "" after logging when any step throws; pWdModel must not be null, because the catch block
     * dereferences it too.
     */
    public String getInputXml(WorkdeskModel pWdModel,FormDef pFormDef,HttpServletRequest request,IFormSession iformSession) {
        try{
            Element nodeRoot	= new Element("WFInvokeWebService_Input");

            RestfulServiceParams objRestParams = getM_objRestParams();

            WDGeneralData objGeneralData = pWdModel.getM_objGeneralData();
            Element node = new Element("Option");
            node.appendChild("WFInvokeWebService");
            nodeRoot.appendChild(node);

            Element nodeWSInfo = new Element("WSInfo");
            nodeRoot.appendChild(nodeWSInfo);

            // BRMSREST appears only when isBRMSRest is set, and ahead of debug, so the element
            // order differs between the two modes.
            if(isIsBRMSRest()) {
                node	= new Element("BRMSREST");
                node.appendChild("Y");
                nodeWSInfo.appendChild(node);
            }

            node = new Element("debug");
            node.appendChild("false");
            nodeWSInfo.appendChild(node);
            // REST-only block; every value comes from m_objRestParams, which must not be null
            // here.
            if(isIsRestService()){
                node = new Element("IsRestService");
                node.appendChild("Y");
                nodeWSInfo.appendChild(node);

                node = new Element("ResourceURL");

                // Only the base URI is sent here; getInputJson appends the resource path to it.
                node.appendChild(objRestParams.getM_strBaseURI());
                nodeWSInfo.appendChild(node);

                node = new Element("RequestMediaType");
                node.appendChild(objRestParams.getM_strRequestMediaType());
                nodeWSInfo.appendChild(node);

                node = new Element("ResponseMediaType");
                node.appendChild(objRestParams.getM_strResponseMediaType());
                nodeWSInfo.appendChild(node);

                node = new Element("OperationType");
                node.appendChild(objRestParams.getM_strOperation());
                nodeWSInfo.appendChild(node);

                node = new Element("AuthenticationType");
                node.appendChild(objRestParams.getM_strAuthenticationType());
                nodeWSInfo.appendChild(node);
            }

            // The Authorization value is the same session id that userDBId carries further down.
            if(isBRMSRest) {
                node	= new Element("Authorization");
                node.appendChild(objGeneralData.getM_strDMSSessionId());
                nodeWSInfo.appendChild(node);
            }

            node = new Element("ProcessInstanceId");
            node.appendChild(objGeneralData.getM_strProcessInstanceId());
            nodeWSInfo.appendChild(node);

            node = new Element("WorkitemId");
            node.appendChild(objGeneralData.getM_strWorkitemId());
            nodeWSInfo.appendChild(node);

            node = new Element("ProcessDefId");
            node.appendChild(objGeneralData.getM_strProcessDefId());
            nodeWSInfo.appendChild(node);

            node = new Element("ActivityId");
            node.appendChild(objGeneralData.getM_strActivityId());
            nodeWSInfo.appendChild(node);

            node = new Element("ExtMethodIndex");
            // REST calls send the configured method index; SOAP calls always send "34".
            node.appendChild(isIsRestService() ? objRestParams.getM_strMethodIndex() : "34");
            nodeWSInfo.appendChild(node);

            node = new Element("ServiceName");
            // For SOAP the service name is cut just before the operation name and the one
            // character in front of it, e.g. service "OrderPort.getOrder" with operation
            // "getOrder" gives indexOf 10 and substring(0, 9) = "OrderPort". The operation must
            // occur at index 1 or later, or substring throws and the method returns "".
            if(!isIsRestService()) {
                node.appendChild((getService().substring(0, getService().indexOf(getOprn()) - 1)));
            } else {
                node.appendChild(getService());
            }
            nodeWSInfo.appendChild(node);
            node = new Element("MethodName");
                // MethodName repeats the service name for REST and carries the operation for SOAP.
                node.appendChild(isIsRestService() ? getService() : getOprn());
            nodeWSInfo.appendChild(node);

            node = new Element("WSDLLocation");
            node.appendChild(getWSDL());
            nodeWSInfo.appendChild(node);

            node = new Element("userDBId");
            node.appendChild(objGeneralData.getM_strDMSSessionId());
            nodeWSInfo.appendChild(node);

            node = new Element("userName");
            node.appendChild(objGeneralData.getM_strUserName());
            nodeWSInfo.appendChild(node);

            node = new Element("InvocationType");
            node.appendChild(getM_strInvoType());
            nodeWSInfo.appendChild(node);

            node = new Element("MappingFileFlag");
            node.appendChild("N");
            nodeWSInfo.appendChild(node);

            Element nodeAppSrv = new Element("AppServerInfo");
            nodeWSInfo.appendChild(nodeAppSrv);

            node = new Element("EngineName");
            node.appendChild(objGeneralData.getM_strEngineName());
            nodeAppSrv.appendChild(node);

            node = new Element("JNDIServerName");
            node.appendChild(objGeneralData.getM_strJTSIP());
            nodeAppSrv.appendChild(node);

            node = new Element("JNDIServerPort");
            node.appendChild(objGeneralData.getM_strJTSPORT());
            nodeAppSrv.appendChild(node);

            // Proxy settings are sent only in REST mode, with the flag written as "true" or
            // "false".
            if(isIsRestService()) {
                Element nodeProx = new Element("ProxySettings");
                nodeWSInfo.appendChild(nodeProx);
                node = new Element("ProxyEnabled");
                node.appendChild(String.valueOf(objRestParams.isIsProxyEnabled()));
                nodeProx.appendChild(node);
            }

            node = new Element("TimeOutInterval");
            node.appendChild(String.valueOf(getTimeout()));
            nodeWSInfo.appendChild(node);
            
            // ISIFORM is "N" only for an old-screen REST mapping; every other combination,
            // including old-screen SOAP, sends "Y".
            if((isOldWSScreen && isRestService)){
                node = new Element("ISIFORM");
                node.appendChild("N");
                nodeWSInfo.appendChild(node);
            } else {
                node = new Element("ISIFORM");
                node.appendChild("Y");
                nodeWSInfo.appendChild(node);
            }

            Element nodeParams = new Element("InParams");
            // isOldMethod is true only for a new-screen REST mapping: the old screen gives false,
            // the new screen takes isRestService. It is handed to each return parameter's
            // appendRetXml.
            boolean isOldMethod = false;
            if(isOldWSScreen) {
                isOldMethod = false;
            } else {
                isOldMethod = isRestService;
            }

            // Each input parameter receives the request and the BRMS flag before it appends itself
            // to InParams; the list order decides the element order.
            for(int iParamIndex = 0; iParamIndex < getM_lsInParams().size(); iParamIndex++) {
                WSParameter objParam = getM_lsInParams().get(iParamIndex);
                objParam.setRequest(request);
                objParam.setIsBRMSEnabled(isBRMSRest);
                objParam.appendParamXml(objParam, nodeParams, pFormDef, pWdModel,isRestService,iformSession);
            }
            nodeWSInfo.appendChild(nodeParams);

            // OutParams is attached to WSInfo before it is filled, which works because appended
            // XOM elements remain live in the tree.
            Element nodeOutParams = new Element("OutParams");
            nodeWSInfo.appendChild(nodeOutParams);

            if(!isIsRestService()){
            }

            // Return parameters receive the BRMS flag and the request before writing their
            // OutParams entries.
            for(int iRetIndex = 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                objParam.setIsBRMSEnabled(isBRMSRest);
                objParam.setRequest(request);
                objParam.appendRetXml(nodeOutParams, isOldMethod, pWdModel,iformSession);
            }

            // The complete request XML is written to the console log before it is returned.
            ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","Webservice InputXml...." +nodeRoot.toXML());
            return (nodeRoot.toXML());
        }
        catch (Exception ex) {
            ApplicationLogger.writeErrorLog(pWdModel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in getInputXml..."+ ex.getMessage(),ex);
            return "";
        }
    }
    
    /**
     * Maps a REST XML response onto the form without checking any status code or touching the
     * fault control. A mapping tree is built from every return parameter with appendRetXml(...,
     * true), and each of its top-level elements is matched against the first Response/Attributes
     * element by parseCustomWebserviceoutputXML with isRestService true. The collected control
     * updates are appended to respJSON as one nested array; on any exception nothing is added. The
     * returned message is always "".
     */
    public String setOutputJSON(String pXml, IFormViewer formviewer, HttpServletResponse pResponse, WorkdeskModel wdmodel,JSONArray respJSON, boolean isTaskForm,IFormSession iformSession, HttpServletRequest request,boolean isBrmsRest) {
        String message = "";
        JSONArray outputJSONArray = new JSONArray();
        try {
            Builder builder	= new Builder();
            // The mapping tree is rebuilt on every call, so changes to m_lsRetParams apply to the
            // next response.
            Element inputOutputXMLElement = new Element("OutputParam");
            for(int iRetIndex = 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                objParam.appendRetXml(inputOutputXMLElement, true);
            }
            XOMadapter adapter = new XOMadapter();
            Document doc = adapter.convert(new StringReader(IFormUtility.loadXML(pXml)));
            Element nodeRoot = doc.getRootElement();

            // get(0) throws when Response/Attributes is absent; the catch block then logs and
            // leaves respJSON unchanged.
            Element outputXMLResponse =(Element)nodeRoot.query("Response/Attributes").get(0);

            Element nodeRoot1 = inputOutputXMLElement;
            Elements MappedInfoChilds = nodeRoot1.getChildElements();
            
            // Top-level mapping elements are walked directly here, whereas setOutputXml first
            // descends into the tree's first element.
            for(int mappedChild=0;mappedChild<MappedInfoChilds.size();mappedChild++) {
                Element mappedInfoChild=MappedInfoChilds.get(mappedChild);
                parseCustomWebserviceoutputXML(mappedInfoChild, outputXMLResponse, formviewer, iformSession, outputJSONArray, wdmodel, request,false,true);
            } 
            // respJSON receives the whole array as a single element, even when it is empty.
            respJSON.add(outputJSONArray);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in setOutputXml..."+ ex.getMessage(),ex);
        }
        return message;
    }
    
    /**
     * Strips the namespace and every attribute from rootElement and, through
     * removeChilElementsAttributes, from all its descendants, changing the tree in place.
     */
    public void removeXMLAttributes(Element rootElement) { 
        rootElement.setNamespaceURI("");
        // Attributes are removed from the highest index down so that a removal never shifts an
        // index still to be visited; with three attributes, removing index 0 first would move the
        // old index 1 to 0 and a forward loop would skip it.
        for (int i = rootElement.getAttributeCount() - 1; i >= 0; i--) { 
            rootElement.removeAttribute(rootElement.getAttribute(i));
        }
        for (int i = 0; i < rootElement.getChildElements().size(); i++) { 
            removeChilElementsAttributes(rootElement.getChildElements().get(i));
        }
    }
    /**
     * Recursive step with the same body as removeXMLAttributes, applied to each descendant element
     * in document order.
     */
    public void removeChilElementsAttributes(Element childElement) {
        childElement.setNamespaceURI("");
        for (int i = childElement.getAttributeCount() - 1; i >= 0; i--) { 
            childElement.removeAttribute(childElement.getAttribute(i));
        }
        for (int i = 0; i < childElement.getChildElements().size(); i++) { 
            removeChilElementsAttributes(childElement.getChildElements().get(i));
        }
    }
        
    /**
     * Collects detached copies of element itself and of every descendant whose local name equals
     * targetName, visiting depth-first in document order. Matches at any depth are returned, so
     * for <A><Item/><B><Item/></B></A> a search for "Item" yields two copies, and the source tree
     * is left unchanged. Namespaces play no part because only local names are compared.
     */
    private Nodes recursiveSearch(Element element, String targetName) {
        Nodes result = new Nodes();
        if (element.getLocalName().equals(targetName)) {
            result.append(element.copy());
        }
        Nodes children = element.query("./*");
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof Element) {
                Nodes childResult = recursiveSearch((Element) children.get(i), targetName);
                for(int q=0; q < childResult.size();q++){
                    result.append(childResult.get(q));
                }
            }
        }
        return result;
    }

    /**
     * Walks one element of the return-parameter mapping tree against the matching part of the XML
     * response, recursing into children, and appends {type, id, value} entries to jSONArray. An
     * element with a complexAttribute other than "null" names a workdesk attribute: unbounded ones
     * not open in a listview fill a table or advanced listview, bounded ones recurse, and open
     * listviews either recurse in row-map mode or push per-column values. Without that attribute,
     * an element with text is a container to recurse into or a leaf naming a control's data class.
     * isRestService is only passed on to recursive calls.
     */
    public void parseCustomWebserviceoutputXML(Element MappedFieldInfo,Element ParentOutputXMLField,IFormViewer iformviewer,IFormSession iFormSession,JSONArray jSONArray,WorkdeskModel wdmodel, HttpServletRequest request,boolean isAdvancedListviewRowMap, boolean isRestService) throws Exception {
        String mappedDataClassName="";
        if (MappedFieldInfo.getAttribute("complexAttribute") != null && !"null".equalsIgnoreCase(MappedFieldInfo.getAttribute("complexAttribute").getValue())) {
            mappedDataClassName = MappedFieldInfo.getAttributeValue("complexAttribute");
            WorkdeskAttribute wAttr = null;
            // In row-map mode the attribute is resolved in the session map stored under the
            // escaped "fid" request parameter plus "_AdvancedListviewMap", instead of in the
            // workdesk model.
            if (isAdvancedListviewRowMap) {
                String valueArray[] = mappedDataClassName.split("\\.");
                WiAttribHashMap advancedListviewRowMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
                wAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap);
            } else {
                wAttr = IFormUtility.getModelAttribute(wdmodel, mappedDataClassName);
            }
            // Unbounded attribute whose listview is not currently open: the response rows replace
            // the control's table data.
            if (wAttr != null && "Y".equals(wAttr.getUnbounded()) && !IFormUtility.isListviewOpened(mappedDataClassName, iFormSession, iformviewer)) {
                // A UserDefinedName, when present, is the tag looked for in the response instead
                // of the mapping element's own name.
                String tagName=MappedFieldInfo.getLocalName();
                if( MappedFieldInfo.getAttribute("UserDefinedName")!=null){
                   tagName=MappedFieldInfo.getAttributeValue("UserDefinedName");
                } 
                // childNodes holds copies of matching elements at any depth and feeds the table
                // branch; childs holds direct children only and feeds the advanced listview
                // branch.
                Nodes childNodes = recursiveSearch(ParentOutputXMLField,tagName); 
                Elements childs = ParentOutputXMLField.getChildElements(tagName);
                ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
                // && binds tighter than ||, so this reads (neither table nor listView) || advanced
                // listview; inside, only a control labelled listView with the advanced flag
                // produces output, so any other control reaching here adds nothing.
                if (!"table".equals(control.getM_strControlType()) && !"listView".equals(control.getM_strControlType()) || control.getM_objControlStyle().isM_bAdvancedListview()) {
                    if ("listView".equals(control.getM_strControlTypeLabel()) && control.getM_objControlStyle().isM_bAdvancedListview()) {
                        // Existing rows are cleared first so that the response replaces them
                        // rather than being appended after them.
                        IFormUtility.clearTableData(control, wdmodel, request);
                        JsonArray tableHTMLBuilder = new JsonArray();
                        for (int k = 0; k < childs.size(); k++) {
                            Element child = childs.get(k);
                            
                            WiAttribHashMap wiAttribMap = new WiAttribHashMap();
                            HashMap<String, String> tempMap = new HashMap<String, String>();
                            List<String> row = new ArrayList<String>();
                            Cloner objCloner = new Cloner();
                            // The first entry of the attribute's value list is the row template;
                            // it is deep-cloned per row so rows share no members, which requires
                            // the list to hold at least that one entry.
                            wiAttribMap = (WiAttribHashMap)objCloner.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));
                            
                            for (int l = 0; l < MappedFieldInfo.getChildElements().size(); l++) {
                                // Each mapped child fills its part of the cloned row from the
                                // response row, including nested complex members.
                                setAdvancedListviewComplexChildData(wiAttribMap, MappedFieldInfo.getChildElements().get(l), child, iFormSession);
                            }
                            Cloner cloner = new Cloner();
                            JsonObject visibleRowData = new JsonObject();
                            List<com.garlevel.iforms.designer.ColumnInfo> lsCols = control.getObj_eTableModal().getM_arrColumnInfo();
                            for(int i=0;i < lsCols.size();i++) {
                                com.garlevel.iforms.designer.ColumnInfo columnInfo = lsCols.get(i);
                                String columnInfoMappedField = columnInfo.getM_strMappedField();
                                // A column without a mapped field falls back to its mapped control
                                // field as the row-map path.
                                if ("".equals(columnInfoMappedField)) {
                                    columnInfoMappedField = columnInfo.getM_strMappedControlField();
                                }
                                // Row-map keys use "-" for ".", so a column field "Order.amount"
                                // is read from key "Order-amount".
                                WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) wiAttribMap.get(columnInfoMappedField.replace(".", "-"));
                                String tempValue = "";
                                if(workdeskAttribute != null) {
                                    tempValue = workdeskAttribute.getORGValue();
                                } else { //for advancedlistview in advancedlistviewrow value
                                    // Paths with more than two segments point into a nested
                                    // advanced listview: "Order.items.qty" checks key
                                    // "Order-items" and, when present, lets
                                    // parseAdvancedListviewValue resolve all three segments.
                                    if(columnInfoMappedField.split("\\.").length > 2){
                                        String tempvalueArray[] = columnInfoMappedField.split("\\.");
                                        String tempDataclassName = tempvalueArray[0] + "-" + tempvalueArray[1];
                                    
                                        WorkdeskAttribute advancedListviewAttr = (WorkdeskAttribute) wiAttribMap.get(tempDataclassName);
                                        if (advancedListviewAttr != null && tempvalueArray.length > 2) {
                                            tempValue = IFormUtility.parseAdvancedListviewValue(wiAttribMap, tempvalueArray, tempvalueArray.length);
                                        }
                                    }
                                }
                                // The table data row keeps the stored value; only the copy placed
                                // in visibleRowData is converted for display below.
                                row.add(tempValue);
                                // The column control is looked up in the form and, failing that,
                                // in the sub form referenced by the root control's button; it must
                                // be found in one of them.
                                EControl tempControl = (EControl) iformviewer.getM_objFormDef().getFormField(columnInfo.getM_strMappedControlField());
                                if (tempControl == null) {
                                    tempControl = (EControl) iformviewer.getM_objFormDef().getSubFormField(((ERootControl) iformviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), columnInfo.getM_strMappedControlField());
                                }
                                // Date picker columns are localized with getDateLocalValue, picker
                                // type "2" setting isDateTimeField; the conversion is skipped only
                                // in ios or android mobile mode for a table control.
                                if (tempControl.getM_strControlType().equals("datepick")) {
                                    boolean isDateTimeField = false;
                                    if ("2".equals(tempControl.getM_objControlStyle().getM_strPickerType())) {
                                        isDateTimeField = true;
                                    }
                                    boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                                    if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                                        tempValue = IFormUtility.getDateLocalValue(tempValue, isDateTimeField, iformviewer.getM_objFormDef(),false);
                                    }
                                }
                                // visibleRowData is one object per row, holding each column's
                                // "name" and "value" pair keyed by column index.
                                JsonObject col = new JsonObject();
                                col.put("name", columnInfo.getM_strColumnName());
                                col.put("value", tempValue);
                                visibleRowData.put(String.valueOf(i), col);
                            }
                            tableHTMLBuilder.add(visibleRowData);
                            
                            // Every new row gets a "<INS_ORDER_ID>" attribute with insertion order
                            // 0, status 1 and modified flag "Y".
                            WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
                            attribute.setInsertionOrderId(0);
                            attribute.setStatus(1);
                            attribute.setModifiedFlag("Y");
                            wiAttribMap.put("<INS_ORDER_ID>", attribute);
                            // The row map is appended after any entries the attribute's value list
                            // already holds, and the attribute is flagged modified.
                            control.getObj_eTableModal().getM_TableData().add(row);
                            if (wAttr != null) {
                                ((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
                                wAttr.setModifiedFlag("Y");
                            } 
                        }
                        // The control entry carries the rows as value.value, under the custom
                        // control id when one is set, else the control id.
                        JSONObject valueJSON = null;
                        valueJSON = new JSONObject();
                        valueJSON.put("value", tableHTMLBuilder);

                        if (valueJSON != null) {
                            JSONObject controlJSONObject = new JSONObject();
                            controlJSONObject.put("type", control.getControlType());
                            String id = control.getControlId();
                            if (!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
                                id = control.getM_objControlStyle().getM_strCustomControlId();
                            }
                            controlJSONObject.put("id", id);
                            controlJSONObject.put("value", valueJSON);
                            jSONArray.add(controlJSONObject);
                        }
                    }
                } else {
                    // Tables and plain listviews: each matched response element becomes one row
                    // built from the mapped member values.
                    IFormUtility.clearTableData(control, wdmodel, request);
                    JsonArray tableHTMLBuilder = new JsonArray();
                    for (int k = 0; k < childNodes.size(); k++) {
                        // The copy constructor gives a detached element that can be read on its
                        // own.
                        Element child = new Element((Element) childNodes.get(k));
                        WiAttribHashMap wiAttribMap = null;
                        try {
                            Cloner clone = new Cloner();
                            // Cloner's deep clone is tried first; if it throws, the template is
                            // copied by a Java serialization round trip, which needs the template
                            // to be Serializable.
                            wiAttribMap = (WiAttribHashMap) clone.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));
                        } catch(Exception ex){
                          ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
                          ObjectOutputStream oos = new ObjectOutputStream( bos ) ;
                          oos.writeObject( ((ArrayList) wAttr.getAttribValue()).get(0) );
                          oos.flush() ;
                          oos.close() ;
                          ByteArrayInputStream bis = new ByteArrayInputStream( bos.toByteArray() );
                          ObjectInputStream ois = new ObjectInputStream( bis ) ;
                         wiAttribMap = (WiAttribHashMap) ois.readObject();
                         ois.close() ;
                        }
                        HashMap<String, String> tempMap = new HashMap<String, String>();
                        List<String> tableDataRow = new ArrayList<String>();
                        // For each mapped member, the response row's child named by that member's
                        // UserDefinedName or local name supplies the value.
                        for (int l = 0; l < MappedFieldInfo.getChildCount(); l++) {
                            String childTagName=MappedFieldInfo.getChildElements().get(l).getLocalName();
                            if( MappedFieldInfo.getChildElements().get(l).getAttribute("UserDefinedName")!=null){
                               childTagName= MappedFieldInfo.getChildElements().get(l).getAttributeValue("UserDefinedName");
                            }
                            Element rowElement = child.getFirstChildElement(childTagName);
                            // When the row lacks that child, the search falls back to the mapping
                            // element's own children whose UserDefinedName equals the tag, so
                            // rowElement then comes from the mapping tree.
                            if(rowElement == null){
                                int childsCount = MappedFieldInfo.getChildCount();
                                for (int q = 0; q < childsCount; q++) {
                                  Element tempRow =  ((Element)MappedFieldInfo.getChild(q));
                                  if (tempRow != null && tempRow.getAttribute("UserDefinedName") != null && childTagName.equals(tempRow.getAttributeValue("UserDefinedName"))) {
                                      rowElement = tempRow;
                                        break;
                                    }
                                  }
                            }
                            if (rowElement != null) {
                                Element mappedXMLChildInfo = MappedFieldInfo.getChildElements().get(l);
                                if (mappedXMLChildInfo.getValue() != null && !"".equals(mappedXMLChildInfo.getValue())) {
                                    // The member's text is its data-class path:
                                    // "Order.items.amount" updates row-map key
                                    // "Order-items-amount" and stores the value in tempMap under
                                    // the last segment, "amount"; that member must exist in the
                                    // cloned row.
                                    String ChildDataClassArray[] = mappedXMLChildInfo.getValue().split("\\.");
                                    WorkdeskAttribute wdAttr = (WorkdeskAttribute) wiAttribMap.get(mappedXMLChildInfo.getValue().replace(".", "-"));
                                    wdAttr.setModifiedFlag("Y");
                                    wdAttr.setValue(rowElement.getValue());
                                    tempMap.put(ChildDataClassArray[ChildDataClassArray.length - 1], rowElement.getValue());
                                }
                            }
                        } 
                        JSONObject row = new JSONObject();
                        for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
                            JsonObject col = new JsonObject();
                            String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strMappedField();
                            // Columns are matched by their mapped field against the last path
                            // segments kept in tempMap.
                            if (tempMap.containsKey(columnMappedField)) {
                                String value = tempMap.get(columnMappedField); 
                                tableDataRow.add(value);
                                // Column mapped-field codes 7 and 9 route the value through
                                // getDateLocalValue, 9 passing isDateTimeField true; tableDataRow
                                // keeps the value from before conversion, and a non-numeric code
                                // throws NumberFormatException.
                                if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 7 || Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                                    boolean isDateTimeField = false;
                                    if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                                        isDateTimeField = true;
                                    }
                                    boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                                    if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                                        value = IFormUtility.getDateLocalValue(value, isDateTimeField, iformviewer.getM_objFormDef(), "table".equals(control.getM_strControlTypeLabel()));
                                    }
                                }
                                col.put("name", control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
                                col.put("value", value);
                            } else if ("Y".equalsIgnoreCase(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strInsertionOrderId())) {
                                // A column with no response value gets "0" when flagged as the
                                // insertion-order column and "" otherwise, keyed by column name
                                // instead of the name and value pair used above.
                                col.put(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName(), "0");
                                tableDataRow.add("0");
                            } else {
                                col.put(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName(), "");
                                tableDataRow.add("");
                            }
                            row.put(String.valueOf(l), col);
                        }
                        tableHTMLBuilder.add(row);
                        // Same per-row insertion-order record as in the advanced listview branch.
                        WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
                        attribute.setInsertionOrderId(0);
                        attribute.setStatus(1);
                        attribute.setModifiedFlag("Y");
                        wiAttribMap.put("<INS_ORDER_ID>", attribute);
                        control.getObj_eTableModal().getM_TableData().add(tableDataRow);
                        if (wAttr != null) {
                            ((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
                            wAttr.setModifiedFlag("Y");
                        }   
                    }
                    JSONObject valueJSON = null;
                    valueJSON = new JSONObject();
                    valueJSON.put("value", tableHTMLBuilder);

                    if (valueJSON != null) {
                        JSONObject controlJSONObject = new JSONObject();
                        controlJSONObject.put("type", control.getControlType());
                        String id = control.getControlId();
                        if (!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
                            id = control.getM_objControlStyle().getM_strCustomControlId();
                        }
                        controlJSONObject.put("id", id);
                        controlJSONObject.put("value", valueJSON);
                        jSONArray.add(controlJSONObject);
                    }
                }   
            } else if(wAttr != null && "N".equals(wAttr.getUnbounded()) ) {
                // Bounded complex attribute: the response child with the same tag becomes the
                // parent for each mapped member, and may be null when the response lacks it;
                // isAdvancedListviewRowMap goes back to false here.
                String tagName=MappedFieldInfo.getLocalName();
                if( MappedFieldInfo.getAttribute("UserDefinedName")!=null){
                   tagName=MappedFieldInfo.getAttributeValue("UserDefinedName");
                }
                Element child = ParentOutputXMLField.getFirstChildElement(tagName);
                Elements childs = MappedFieldInfo.getChildElements();
                for(int k=0;k<childs.size();k++) {
                    parseCustomWebserviceoutputXML(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request,false,isRestService);
                }
            } else if(wAttr != null && "Y".equals(wAttr.getUnbounded()) && IFormUtility.isListviewOpened(mappedDataClassName, iFormSession, iformviewer)) {
                  // Unbounded attribute whose listview is open: the response applies to the open
                  // row rather than to the table.
                  ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
                // Advanced listview: members are resolved in the session row map by recursing with
                // isAdvancedListviewRowMap true.
                if (control.getM_objControlStyle().isM_bAdvancedListview()) {
                    String tagName=MappedFieldInfo.getLocalName();
                    if( MappedFieldInfo.getAttribute("UserDefinedName")!=null){
                       tagName=MappedFieldInfo.getAttributeValue("UserDefinedName");
                    }
                    Element child = ParentOutputXMLField.getFirstChildElement(tagName);
                    Elements childs = MappedFieldInfo.getChildElements();
                    for(int k=0;k<childs.size();k++) {
                        parseCustomWebserviceoutputXML(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request,true,isRestService);
                    }
                } else {
                    // Plain open listview: values are gathered by the last segment of each
                    // member's path and pushed as individual column control updates, with no table
                    // rows built.
                    String tagName=MappedFieldInfo.getLocalName();
                    if( MappedFieldInfo.getAttribute("UserDefinedName") != null ) {
                        tagName=MappedFieldInfo.getAttributeValue("UserDefinedName");
                    }
                    Element child = ParentOutputXMLField.getFirstChildElement(tagName);
                    Elements childs = MappedFieldInfo.getChildElements();  

                    HashMap<String, String> tempMap = new HashMap<String, String>();
                    for(int k = 0; k < childs.size(); k++) {
                        mappedDataClassName = childs.get(k).getValue();

                        String childTagName = childs.get(k).getLocalName();
                        // A UserDefinedName on the child overrides its local name.
                        if( childs.get(k).getAttribute("UserDefinedName") != null ) {
                            childTagName = childs.get(k).getAttributeValue("UserDefinedName");
                        }
                        // The response child found above must exist, since it is read without a
                        // null check; members missing from it stay out of tempMap and send no
                        // update.
                        Element outputXMLmappedChild = child.getFirstChildElement(childTagName);
                        String ChildDataClassArray[] = mappedDataClassName.split("\\.");
                        if(outputXMLmappedChild != null) {
                            String value = outputXMLmappedChild.getValue();
                            tempMap.put(ChildDataClassArray[ChildDataClassArray.length - 1], value);
                        }
                    }
                    for(int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size();l++){
                        String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strMappedField();
                        if(tempMap.containsKey(columnMappedField)) {
                            String value = tempMap.get(columnMappedField);
                            // The column control comes from getNormalListviewControl by column
                            // name, and its picker type "2" sets isDateTimeField, whereas the
                            // table branch keys that on code 9.
                            EControl tempcolumnControl = (EControl)IFormUtility.getNormalListviewControl(control, control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
                            if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 7 || Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                                boolean isDateTimeField = false;
                                if ("2".equals(tempcolumnControl.getM_objControlStyle().getM_strPickerType())) {
                                    isDateTimeField = true;
                                }
                                boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                                if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                                    value = IFormUtility.getDateLocalValue(value, isDateTimeField, iformviewer.getM_objFormDef(), false);
                                }
                            }
                            // Each matched column produces its own control entry, under the column
                            // control's custom id when set.
                            JSONObject valueObject = new JSONObject();
                            valueObject.put("value", value);
                            JSONObject controlJSONObject = new JSONObject();
                            controlJSONObject.put("type", tempcolumnControl.getControlType());
                            String id = tempcolumnControl.getControlId();
                            if (!"".equals(tempcolumnControl.getM_objControlStyle().getM_strCustomControlId())) {
                                id = tempcolumnControl.getM_objControlStyle().getM_strCustomControlId();
                            }
                            controlJSONObject.put("id", id);
                            controlJSONObject.put("value", valueObject);
                            jSONArray.add(controlJSONObject);
                        }
                    }
                }
            }
        } else if(MappedFieldInfo.getValue()!=null && !"".equals(MappedFieldInfo.getValue())) {
            // Without a complexAttribute the element's text names a data class; XOM getValue joins
            // all descendant text, so a container with mapped members also reaches here.
            // getChildCount counts every node: <amount>Order.amount</amount> has one text child
            // and takes the leaf path, while more than one child node recurses as a container.
            if(MappedFieldInfo.getChildCount() > 1){
                String tagName = MappedFieldInfo.getLocalName();
                if(MappedFieldInfo.getAttribute("UserDefinedName") != null){
                   tagName = MappedFieldInfo.getAttributeValue("UserDefinedName");
                }
                Element child = ParentOutputXMLField.getFirstChildElement(tagName);
                Elements childs = MappedFieldInfo.getChildElements();
                for(int k=0;k<childs.size();k++) {
                    parseCustomWebserviceoutputXML(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request, false, isRestService);
                }
            } else {
                mappedDataClassName=MappedFieldInfo.getValue();
                String tagName=MappedFieldInfo.getLocalName();
                if( MappedFieldInfo.getAttribute("UserDefinedName")!=null){
                   tagName=MappedFieldInfo.getAttributeValue("UserDefinedName");
                }
               // The leaf is found by searching the response subtree at any depth and taking the
               // first match in document order; only when nothing matches is a direct child lookup
               // tried, and a missing element sends no update.
               Nodes childNodes = recursiveSearch(ParentOutputXMLField,tagName);
               Element outputXMLmappedChild = null;
               if(childNodes !=null && childNodes.size() > 0 ) {
                    outputXMLmappedChild = new Element((Element) childNodes.get(0));
               } else {
                      outputXMLmappedChild =  ParentOutputXMLField.getFirstChildElement(tagName);
                }
                if(outputXMLmappedChild != null) {
                    String value = outputXMLmappedChild.getValue();
                    // Leaves whose data class matches no form control are skipped, as are those
                    // for which setControlValue returns null.
                    IControl control = IFormUtility.getFormField(mappedDataClassName, iformviewer);
                    if (control != null) {
                      JSONObject valueJSON = null;
                      valueJSON = IFormUtility.setControlValue(control, value, mappedDataClassName, wdmodel, iformviewer.getM_objFormDef(),iFormSession, request,true);

                      if(valueJSON !=null) {
                            JSONObject controlJSONObject = new JSONObject();
                            controlJSONObject.put("type", control.getControlType());
                            // The id is the control's data-class name with dots turned into
                            // underscores, e.g. "Order.amount" becomes "Order_amount".
                            controlJSONObject.put("id",control.getM_strDataClassName().replace(".", "_"));
                            controlJSONObject.put("value", valueJSON);
                            jSONArray.add(controlJSONObject);    
                       }
                   }
               }
            }
        }
    }
    
    /**
     * Fills one advanced listview row map from one response row. A complexAttribute other than
     * "null" names a member of the row map: bounded members recurse into the response child of the
     * same local name, unbounded ones add a cloned sub-row for each response element tagged with
     * the UserDefinedName or local name. Otherwise a non-empty text path is a simple member, set
     * from the response child of that tag when it exists.
     */
    public void setAdvancedListviewComplexChildData(WiAttribHashMap advancedListviewRowMap, Element mappedInfo, Element outputRowXML, IFormSession iFormSession) {
        String complexDataClassName = mappedInfo.getAttributeValue("complexAttribute");
        if (complexDataClassName != null && !"null".equalsIgnoreCase(complexDataClassName)) {
            String valueArray[] = complexDataClassName.split("\\.");
            WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap);
            // The member must resolve in the row map, as it is used without a null check.
            if ("N".equals(workdeskAttribute.getUnbounded())) {
                Elements complexChilds = mappedInfo.getChildElements();
                for (int i = 0; i < complexChilds.size(); i++) {
                    // The nested lookup uses each child's local name only, and the next call must
                    // receive a non-null row element, since its leaves read from it.
                    setAdvancedListviewComplexChildData(advancedListviewRowMap, complexChilds.get(i), outputRowXML.getFirstChildElement(complexChilds.get(i).getLocalName()), iFormSession);
                }
            } else {
                String tagName = mappedInfo.getLocalName();
                if (mappedInfo.getAttribute("UserDefinedName") != null) {
                    tagName = mappedInfo.getAttributeValue("UserDefinedName");
                }
                // Only direct children of the row carry sub-rows.
                Elements childs = outputRowXML.getChildElements(tagName);
                for (int k = 0; k < childs.size(); k++) {
                    Element child = childs.get(k);
                    // Each sub-row starts as a deep clone of the member's first entry.
                    WiAttribHashMap wiAttribMap = (WiAttribHashMap)new Cloner().deepClone(((ArrayList) workdeskAttribute.getAttribValue()).get(0));
                    for (int l = 0; l < mappedInfo.getChildElements().size(); l++) {
                        String childTagName = mappedInfo.getChildElements().get(l).getLocalName();
                        if (mappedInfo.getChildElements().get(l).getAttribute("UserDefinedName") != null) {
                            childTagName = mappedInfo.getChildElements().get(l).getAttributeValue("UserDefinedName");
                        }
                        Element rowElement = child.getFirstChildElement(childTagName);
                        Element mappedXMLChildInfo = mappedInfo.getChildElements().get(l);
                        // A member with a path needs both a matching child in the response sub-row
                        // and a matching key in the clone, because both are used without null
                        // checks.
                        if (mappedXMLChildInfo.getValue() != null && !"".equals(mappedXMLChildInfo.getValue())) {
                            String ChildDataClassArray[] = mappedXMLChildInfo.getValue().split("\\.");
                            WorkdeskAttribute wdAttr = (WorkdeskAttribute) wiAttribMap.get(mappedXMLChildInfo.getValue().replace(".", "-"));
                            wiAttribMap.put(mappedXMLChildInfo.getValue().replace(".", "-"), wdAttr);
                            wdAttr.setModifiedFlag("Y");
                            wdAttr.setValue(rowElement.getValue());
                        }
                    }
                    // Same insertion-order record that table rows receive.
                    WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
                    attribute.setInsertionOrderId(0);
                    attribute.setStatus(1);
                    attribute.setModifiedFlag("Y");
                    wiAttribMap.put("<INS_ORDER_ID>", attribute);
                    if (workdeskAttribute != null) {
                        ((ArrayList) workdeskAttribute.getAttribValue()).add(wiAttribMap);
                        workdeskAttribute.setModifiedFlag("Y");
                    }
                }
            }
        } else {
            // Leaf path: the element's text is the member path, split on "." for
            // setAdvancedListviewRowMemberAttribute; an absent response child leaves the member
            // unchanged.
            complexDataClassName = mappedInfo.getValue();
            if (complexDataClassName != null && !"".equals(complexDataClassName)) {
                String valueArray[] = complexDataClassName.split("\\.");
                String tagName = mappedInfo.getLocalName();
                if (mappedInfo.getAttribute("UserDefinedName") != null) {
                    tagName = mappedInfo.getAttributeValue("UserDefinedName");
                }
                if (outputRowXML.getFirstChildElement(tagName) != null) {
                    String value = outputRowXML.getFirstChildElement(tagName).getValue();
                    IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap, value);
                }    
            }
        }
    }

    /**
     * Maps a SOAP-style XML response onto the form. The main code must exist as Exception/MainCode
     * or Exception/Maincode; a non-zero code stores the fault and returns without adding to
     * respJSON, and zero clears the fault. The first mapping element is unwrapped and each of its
     * children is parsed by parseCustomWebserviceoutputXML with isRestService false.
     */
    public void setOutputXml(String pXml, IFormViewer formviewer, HttpServletResponse pResponse, WorkdeskModel wdmodel,JSONArray respJSON, boolean isTaskForm,IFormSession iformSession, HttpServletRequest request, boolean isBRMSRest) {
        WDGeneralData objGeneralData = wdmodel.getM_objGeneralData();
        ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","Webservice OutputXml..." +pXml);
        JSONArray outputJSONArray = new JSONArray();
        try {
            Builder builder	= new Builder();
            Element inputOutputXMLElement = new Element("OutputParam");
            for(int iRetIndex	= 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                objParam.appendRetXml(inputOutputXMLElement, false, wdmodel,iformSession);
            }
            XOMadapter adapter = new XOMadapter();
            Document doc = adapter.convert(new StringReader(IFormUtility.loadXML(pXml)));

            Element nodeRoot = doc.getRootElement();
            // Either spelling of the main-code element is accepted; when neither exists, or its
            // text is not an integer, the exception is logged and the fault control keeps its old
            // value.
            Nodes nodeMainCode = nodeRoot.query("Exception/MainCode");
            if(nodeMainCode.size() == 0) {
                nodeMainCode = nodeRoot.query("Exception/Maincode");
            }

            // Only a code that parses to 0 continues; any other integer takes the fault path.
            if (Integer.parseInt(nodeMainCode.get(0).getValue()) != 0) {
                // On failure, Response/Attributes/FaultDesc must exist. The fault is applied
                // through setFaultControl.
                String strFault = ((Element) nodeRoot.query("Response/Attributes/FaultDesc").get(0)).getValue();
                setFaultControl(strFault);
                return;
            }

            setFaultControl("");

            // The first child of Attributes that has content is used as the response root
            Element outputXMLResponse =(Element) nodeRoot.query("Response/Attributes").get(0);
            // Children are checked in order and a text node always has zero children, so with
            // Attributes holding an empty <FaultDesc/> followed by <Result><a>1</a></Result>,
            // Result is chosen. When no child has content, Attributes itself stays the root.
            for(int i=0;i<outputXMLResponse.getChildCount();i++) {
                if(outputXMLResponse.getChild(i).getChildCount() > 0) {
                    outputXMLResponse = (Element) outputXMLResponse.getChild(i);
                    break;
                }
            }

            Element nodeRoot1 = inputOutputXMLElement;
            Elements MappedInfoChilds = nodeRoot1.getChildElements();
            // Only the first top-level mapping element is unwrapped and its children parsed;
            // further top-level elements are not visited, and with no return parameters get(0)
            // throws and the exception is logged.
            MappedInfoChilds=MappedInfoChilds.get(0).getChildElements();
            for(int mappedChild=0;mappedChild<MappedInfoChilds.size();mappedChild++) {
                Element mappedInfoChild=MappedInfoChilds.get(mappedChild);
                parseCustomWebserviceoutputXML(mappedInfoChild, outputXMLResponse, formviewer, iformSession, outputJSONArray, wdmodel, request,false,false);
            }     
            respJSON.add(outputJSONArray);
        }
        catch (Exception ex) {
            ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in setOutputXml..."+ ex.getMessage(),ex);
        }
    }


    /**
     * Maps the response XML onto the return parameters of non-complex web service mappings.
     * @param pXml
     * @param pFormDef
     * @param pResponse
     * @param wdmodel
     * @param respJSON
     * @param isTaskForm
     */
    public void setOutputXml(String pXml, FormDef pFormDef, HttpServletResponse pResponse, WorkdeskModel wdmodel,JSONArray respJSON, boolean isTaskForm,boolean isIsRestService, boolean isIsBRMSRest,IFormSession iformSession) {
        WDGeneralData objGeneralData = wdmodel.getM_objGeneralData();
        ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","Webservice OutputXml..." +pXml);

        JSONArray outputJSONArray = new JSONArray();
        try {
            Builder builder	= new Builder();
            Element inputOutputXMLElement = new Element("OutputParam");
            for(int iRetIndex	= 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                objParam.appendRetXml(inputOutputXMLElement, false, wdmodel,iformSession);
            }
            XOMadapter adapter = new XOMadapter();
            Document doc = adapter.convert(new StringReader(IFormUtility.loadXML(pXml)));

            Element nodeRoot = doc.getRootElement();
            Nodes nodeMainCode = nodeRoot.query("Exception/MainCode");
            if(nodeMainCode.size() == 0) {
                nodeMainCode = nodeRoot.query("Exception/Maincode");
            }

            if (Integer.parseInt(nodeMainCode.get(0).getValue()) != 0) {
                String strFault = ((Element) nodeRoot.query("Response/Attributes/FaultDesc").get(0)).getValue();
                setFaultControl(strFault);
                return;
            }

            setFaultControl("");
            // Unlike the IFormViewer overload, no mapping tree walk takes place and the first
            // Response/Attributes element is used directly; each return parameter writes its own
            // value through setDataInMappedControl.
            Element nodeAttribute = (Element) nodeRoot.query("Response/Attributes").get(0);

            for (int iRetIndex = 0; iRetIndex < getM_lsRetParams().size(); iRetIndex++) {
                WSParameter objParam = getM_lsRetParams().get(iRetIndex);
                // Lookup order is the parameter name, then that name in upper case, then the
                // mapped control name when set; e.g. parameter "status" matches a response element
                // <STATUS> on the second try. With no match the whole Attributes element is passed
                // instead.
                Element ele = CommonUtility.getChildElement(nodeAttribute, objParam.getM_strParamName());
                if(ele == null) {
                    ele = CommonUtility.getChildElement(nodeAttribute, objParam.getM_strParamName().toUpperCase());
                }

                if(ele == null && objParam.getM_strMappedControl() !=null && !"".equals( objParam.getM_strMappedControl())) {
                    ele = CommonUtility.getChildElement(nodeAttribute, objParam.getM_strMappedControl());
                }

                if(ele != null) {
                    objParam.setDataInMappedControl(ele,pFormDef,wdmodel,outputJSONArray, isTaskForm);
                } else {
                    objParam.setDataInMappedControl(nodeAttribute,pFormDef,wdmodel,outputJSONArray, isTaskForm);
                }           
            }        
            respJSON.add(outputJSONArray);
        }
        catch (Exception ex) {
            ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in setOutputXml..."+ ex.getMessage(),ex);
        }
        // The response JSON is logged even after an exception, holding only what was added before
        // this call.
        ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "Webservice response JSON..........." + respJSON.toString());
    }

    /**
     * POSTs sInputXML to pUrl as UTF-8 with an application/octet-stream content type, bypassing
     * any configured proxy, and returns the response body decoded as UTF-8. Any exception,
     * including a non-HTTP URL or an HTTP error status that makes getInputStream throw, yields "",
     * since strOutputXML is assigned only after the whole body is read. The connection is
     * disconnected in every case.
     */
    public String ExecuteQuery(final String pUrl, final String sInputXML) {
        String strOutputXML = "";
        InputStream is 			= null;
        URLConnection urlConnection 	= null;
        ByteArrayOutputStream baos	= null; 
        try {
            URL url = new URL(pUrl);
            // Proxy.NO_PROXY makes the connection direct regardless of JVM proxy settings.
            urlConnection = url.openConnection(Proxy.NO_PROXY);

            // Only HTTP connections are accepted; any other kind throws and ends in the "" result.
            if(!(urlConnection instanceof HttpURLConnection)) {
                throw(new Exception("this connection is NOT an HttpUrlConnection connection"));
            }
            ((HttpURLConnection)urlConnection).setRequestMethod("POST");
            ((HttpURLConnection)urlConnection).setRequestProperty("COOKIE", "JSESSIONID=''");
            // Output must be enabled before getOutputStream is called, or the request body cannot
            // be written.
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);                
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            BufferedWriter os  = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            // The UTF-8 writer encodes the characters; closing it flushes and ends the request
            // body before the response is read.
            os.write(sInputXML, 0, sInputXML.length());
            os.close();
            os = null;

            is = urlConnection.getInputStream();
            if(is !=null) {
                is = new BufferedInputStream(is);
                baos = new ByteArrayOutputStream();
                // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
                byte ba[] = new byte[1024];
                int     iByteRead	= 0;
                while(true) {
                    iByteRead  = is.read(ba, 0, ba.length);
                    if (iByteRead == -1) {
                        break;
                    }
                    baos.write(ba, 0, iByteRead);
                }
                baos.flush();
                is.close();
                // Decoding happens once after all bytes are collected, so a multi-byte UTF-8
                // character split across two reads still decodes correctly.
                strOutputXML = new String(baos.toByteArray(), "UTF-8");
                is = null;
                baos.close();
                baos = null;
            }
        }catch (EOFException e) {
           // Both handlers return strOutputXML, which still holds "" whenever an exception gets
           // here.
           return strOutputXML;
        }
        catch (Exception e) {
          return strOutputXML;
        }
        finally {    
            // disconnect releases the connection after success and failure alike.
            if(urlConnection != null && urlConnection instanceof HttpURLConnection){
                ((HttpURLConnection) urlConnection).disconnect();
                urlConnection = null;
            }
        }
        return strOutputXML;
    }

    /**
     * Returns the live map, so changes made through it affect later lookups.
     */
    public Map<String, JSONObject> getM_hmParamMap() {
        return m_hmParamMap;
    }

    public void setM_hmParamMap(Map<String, JSONObject> m_hmParamMap) {
        this.m_hmParamMap = m_hmParamMap;
    }

    public String getOprn() {
        return m_strOprn;
    }

    public void setOprn(String m_strOprn) {
        this.m_strOprn = m_strOprn;
    }

    public List<Parameter> getM_lsAllParams() {
        return m_lsAllParams;
    }

    public void setM_lsAllParams(List<Parameter> m_lsAllParams) {
        this.m_lsAllParams = m_lsAllParams;
    }    

    /**
     * Returns null for an id that neither readParam nor readParamJson has recorded.
     */
    public String getMappedControl(String pParamId) {
        return m_mappedCtrlMap.get(pParamId);
    }

    public void setMappedControl(String pParamId, String pControl) {
        m_mappedCtrlMap.put(pParamId,pControl);
    }

    /**
     * Replaces the map with a new empty one, dropping every recorded id.
     */
    public void removeMappedControl() {
        m_mappedCtrlMap = new HashMap<String,  String>(); 
    }

    public int getM_iSNo() {
        return m_iSNo;
    }

    public void setM_iSNo(int m_iSNo) {
        this.m_iSNo = m_iSNo;
    }

    public boolean isIsRestService() {
        return isRestService;
    }

    public void setIsRestService(boolean isRestService) {
        this.isRestService = isRestService;
    }

    public RestfulServiceParams getM_objRestParams() {
        return m_objRestParams;
    }

    public void setM_objRestParams(RestfulServiceParams m_objRestParams) {
        this.m_objRestParams = m_objRestParams;
    }

    public boolean isIsOldWSScreen() {
        return isOldWSScreen;
    }

    public void setIsOldWSScreen(boolean isOldWSScreen) {
        this.isOldWSScreen = isOldWSScreen;
    }

    /**
     * JSON counterpart of getInputXml that returns the serialized WSInfo object. pWdModel may be
     * null, in which case workitem ids and server info are left out. It differs from the XML form
     * in several keys: ResourceURL joins base URI and resource path, REST adds IsBRMSMicroservice,
     * no userDBId, userName or Authorization are sent, ExtMethodIndex is numeric, ISIFORM appears
     * only as "N", and SOAP OutParams get FaultDesc and FaultCode placeholders. Any exception
     * returns "", logged only when pWdModel is set.
     */
    public String getInputJson(WorkdeskModel pWdModel,FormDef pFormDef,HttpServletRequest request) {
        try{
            org.json.JSONObject nodeRoot	= new org.json.JSONObject();
            RestfulServiceParams objRestParams = getM_objRestParams();
            WDGeneralData objGeneralData = null;
            if(pWdModel != null){
                objGeneralData = pWdModel.getM_objGeneralData();
            }
            org.json.JSONObject node = new org.json.JSONObject();
            nodeRoot.put("WFInvokeWebService",node);

            org.json.JSONObject nodeWSInfo = new org.json.JSONObject();
            nodeRoot.put("WSInfo",nodeWSInfo);

            if(isIsBRMSRest()) {
                nodeWSInfo.put("BRMSREST","Y");
            }

            // debug is a JSON boolean here, not the text "false" used in the XML request.
            nodeWSInfo.put("debug", false );

            if(isIsRestService()){
                nodeWSInfo.put("IsRestService","Y");

                // The two parts are concatenated with no separator added, so the base URI or the
                // path must supply the slash between them.
                nodeWSInfo.put("ResourceURL",objRestParams.getM_strBaseURI() + objRestParams.getM_strResourcePath());

                nodeWSInfo.put("RequestMediaType",objRestParams.getM_strRequestMediaType());

                nodeWSInfo.put("ResponseMediaType",objRestParams.getM_strResponseMediaType());

                nodeWSInfo.put("OperationType", objRestParams.getM_strOperation());

                nodeWSInfo.put("AuthenticationType",objRestParams.getM_strAuthenticationType());
                nodeWSInfo.put("IsBRMSMicroservice","Y");
            }

            if(objGeneralData != null) {
                nodeWSInfo.put("ProcessInstanceId",objGeneralData.getM_strProcessInstanceId());

                nodeWSInfo.put("WorkitemId",objGeneralData.getM_strWorkitemId());

                nodeWSInfo.put("ProcessDefId", objGeneralData.getM_strProcessDefId());

                nodeWSInfo.put("ActivityId",objGeneralData.getM_strActivityId());
            }

            // The REST method index is parsed to an Integer, so a non-numeric value throws and the
            // method returns ""; SOAP sends the number 34.
            nodeWSInfo.put("ExtMethodIndex",isIsRestService() ? Integer.valueOf(objRestParams.getM_strMethodIndex()): 34);

            if(!isIsRestService()) {
                // Same cut as in getInputXml: "OrderPort.getOrder" with operation "getOrder" gives
                // "OrderPort", and the operation must start at index 1 or later.
                nodeWSInfo.put("ServiceName",(getService().substring(0, getService().indexOf(getOprn()) - 1)));
            } else {
                nodeWSInfo.put("ServiceName",getService());
            }

            nodeWSInfo.put("MethodName",isIsRestService() ? getService() : getOprn());

            nodeWSInfo.put("WSDLLocation",getWSDL());

            nodeWSInfo.put("InvocationType",getM_strInvoType());

            nodeWSInfo.put("MappingFileFlag", "N");
            org.json.JSONObject nodeAppSrv = new org.json.JSONObject();
            nodeWSInfo.put("AppServerInfo",nodeAppSrv);

            if(objGeneralData != null) {
                nodeAppSrv.put("EngineName",objGeneralData.getM_strEngineName());

                nodeAppSrv.put("JNDIServerName",objGeneralData.getM_strJTSIP());

                nodeAppSrv.put("JNDIServerPort", objGeneralData.getM_strJTSPORT() );
            }

            if(isIsRestService()) {
                org.json.JSONObject nodeProx = new org.json.JSONObject();
                nodeWSInfo.put("ProxySettings",nodeProx);
                nodeProx.put("ProxyEnabled", String.valueOf(objRestParams.isIsProxyEnabled()));
            }

            nodeWSInfo.put("TimeOutInterval",String.valueOf(getTimeout()));
           
            // ISIFORM is sent only as "N" for old-screen REST mappings without BRMS; otherwise the
            // key is omitted, whereas the XML request always carries it.
            if((isOldWSScreen && isRestService) && !isBRMSRest ){
                nodeWSInfo.put("ISIFORM", "N");
            }

            org.json.JSONObject nodeParams = new org.json.JSONObject();
            boolean isOldMethod	= false;
            // Same isOldMethod rule as getInputXml: true only for a new-screen REST mapping.
            if(isOldWSScreen) {
                isOldMethod	= false;
            } else {
                isOldMethod	= isRestService;
            }
            // inParamForSoap is never reassigned, so every appendRetJson call below receives true
            // and false as its last two arguments.
            boolean inParamForSoap = true;
            for(int iParamIndex	= 0; iParamIndex < getM_lsInParams().size(); iParamIndex++) {
                WSParameter objParam = getM_lsInParams().get(iParamIndex);
                objParam.setRequest(request);
                objParam.setIsBRMSEnabled(isBRMSRest);
                // Unlike appendParamXml in getInputXml, appendParamJson receives no IFormSession.
                objParam.appendParamJson(objParam, nodeParams, pFormDef, pWdModel,isRestService);
            }
            nodeWSInfo.put("InParams",nodeParams);

            org.json.JSONObject nodeOutParams = new org.json.JSONObject();
            nodeWSInfo.put("OutParams",nodeOutParams);
            // SOAP calls get fixed FaultDesc and FaultCode placeholder objects in OutParams before
            // the return parameters are added.
            if(!isIsRestService()){
                org.json.JSONObject nodeFaultDesc = new org.json.JSONObject();
                nodeOutParams.put("FaultDesc",nodeFaultDesc);

                nodeFaultDesc.put("Desc", "Desc");

                org.json.JSONObject nodeFaultCode = new org.json.JSONObject();
                nodeOutParams.put("FaultCode",nodeFaultCode);

                nodeFaultCode.put("Code", "Code");
            }

            for(int iRetIndex = 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                objParam.setIsBRMSEnabled(isBRMSRest);
                objParam.setRequest(request);
                objParam.appendRetJson(nodeOutParams, isOldMethod, pWdModel, true, !inParamForSoap);
            }
            String inputJson = nodeWSInfo.toString();
            String inputXml_temp = "";
            // Unescape an embedded CDATA section in the serialized JSON
            try {
                // Only the first CDATA block is unescaped, from "&lt;![CDATA[" through "]]&gt;".
                // The end offset is cdataEnd + 6 because "]]&gt;" is 6 characters long. Any
                // exception here leaves the JSON as serialized.
                int cdataStart = inputJson.indexOf("&lt;![CDATA[");
                // cdataEnd is the first "]]" anywhere in the string, so a "]]" earlier than the
                // CDATA start fails the test and the JSON is left as serialized.
                int cdataEnd = inputJson.indexOf("]]");
                if (cdataEnd > cdataStart && cdataStart > -1) {
                    inputXml_temp = inputJson.substring(cdataStart, cdataEnd + 6);
                    // For example "&lt;![CDATA[a&lt;b]]&gt;" becomes "<![CDATA[a<b]]>"; neither
                    // pattern contains a regex metacharacter, so replaceAll matches them
                    // literally.
                    inputXml_temp = inputXml_temp.replaceAll("&lt;", "<");
                    inputXml_temp = inputXml_temp.replaceAll("&gt;", ">");
                    inputJson = inputJson.substring(0, cdataStart) + inputXml_temp + inputJson.substring(cdataEnd + 6) ;
                }
            } catch (Exception ex1) {
            }

            // The request JSON is logged only when general data was available.
            if(objGeneralData != null) {
                NGUtil.writeConsoleLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","Webservice InputJson...." +inputJson);
            }
            return (inputJson);
        }
        catch (Exception ex) {
             if(pWdModel != null) {
                 NGUtil.writeErrorLog(pWdModel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in getInputJson..."+ ex.getMessage(),ex);
             }
             return ("");
        }
    }
    
    /**
     * Adds one table or plain listview row from one JSON response object: it clones the
     * attribute's first entry, writes each mapped member from the object, builds the displayed and
     * the stored row across the control's columns, appends both, and adds that row's HTML from
     * getGridRowHTML to tableHTMLBuilder.
     */
    public void parseChildJsonObject(WorkdeskAttribute wAttr, Element mappedFieldInfo, org.json.JSONObject child, boolean isRestService1, boolean isIsBRMSRest, IFormViewer iformviewer, ETableControl control, StringBuilder tableHTMLBuilder, IFormSession iFormSession, HttpServletRequest request) throws NumberFormatException {
        WiAttribHashMap wiAttribMap = null;

        Cloner objCloner = new Cloner();
        wiAttribMap = (WiAttribHashMap)objCloner.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));

        HashMap<String, String> tempMap = new HashMap<String, String>();
        List<String> row = new ArrayList<String>();
        List<String> tableDataRow = new ArrayList<String>();
        for (int l = 0; l < mappedFieldInfo.getChildCount(); l++) {
            String tagName = mappedFieldInfo.getChildElements().get(l).getLocalName();
            if (mappedFieldInfo.getChildElements().get(l).getAttribute("UserDefinedName") != null) {
                tagName = mappedFieldInfo.getChildElements().get(l).getAttributeValue("UserDefinedName");
            }
            // org.json optString returns "" for a missing key rather than null, so every mapped
            // member is written, with "" when the response omits it.
            String rowElement = child.optString(tagName);

            if (rowElement != null) {
                Element mappedXMLChildInfo = mappedFieldInfo.getChildElements().get(l);
                if (mappedXMLChildInfo.getValue() != null && !"".equals(mappedXMLChildInfo.getValue())) {
                    String ChildDataClassArray[] = mappedXMLChildInfo.getValue().split("\\.");
                    WorkdeskAttribute wdAttr = (WorkdeskAttribute) wiAttribMap.get(mappedXMLChildInfo.getValue().replace(".", "-"));
                    wdAttr.setModifiedFlag("Y");
                    // For var types "8" and "15" on a REST call with BRMS, the value passes
                    // through brmsRestdateLocaltoDb with the form's input date separator before it
                    // is stored; tempMap keeps the value as received.
                    if (("8".equalsIgnoreCase(wdAttr.getVarType()) || "15".equalsIgnoreCase(wdAttr.getVarType())) && isRestService1 && isIsBRMSRest) {
                        String ds = iformviewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
                        wdAttr.setValue(IFormUtility.brmsRestdateLocaltoDb(rowElement,"",ds));
                    } else {
                        wdAttr.setValue(rowElement);
                    }
                    // tempMap is keyed by the last path segment, e.g. "Order.items.amount" stores
                    // under "amount", which is what column mapped fields are compared with.
                    tempMap.put(ChildDataClassArray[ChildDataClassArray.length-1], rowElement);
                }
            }
        }

        if(control.getObj_eTableModal().getM_arrColumnInfo().size() >0){
            for(int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size();l++){

                String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strMappedField();
                if(tempMap.containsKey(columnMappedField)){
                    String value = tempMap.get(columnMappedField);
                    tableDataRow.add(value);
                    // Codes 7 and 9 localize the displayed value, 9 as date-time; tableDataRow
                    // keeps the value from before conversion, and a non-numeric code throws
                    // NumberFormatException to the caller.
                    if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 7 || Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                        boolean isDateTimeField = false;
                        if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                            isDateTimeField = true;
                        }
                        boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                        if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                            value = IFormUtility.getDateLocalValue(value,isDateTimeField,iformviewer.getM_objFormDef(),"table".equals(control.getM_strControlTypeLabel()));
                        }
                    }
                    row.add(value);
                }else if("Y".equalsIgnoreCase(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strInsertionOrderId())){
                    // Unmatched columns get "0" for the insertion-order column and "" otherwise,
                    // in both the displayed and the stored row.
                    row.add("0");
                    tableDataRow.add("0");
                }else{
                    row.add("");
                    tableDataRow.add("");
                }
            }
        }

        // getGridRowHTML receives a one-row list together with the control's current row id.
        List<List<String>> listViewData = new ArrayList<List<String>>();
        listViewData.add(row);
        WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
        attribute.setInsertionOrderId(0);
        attribute.setStatus(1);
        attribute.setModifiedFlag("Y");
        wiAttribMap.put("<INS_ORDER_ID>", attribute);
        // The stored row goes into the table model while the row map is appended to the
        // attribute's value list, which is then flagged modified.
        control.getObj_eTableModal().getM_TableData().add(tableDataRow);

        if (wAttr != null) {
            ((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
            wAttr.setModifiedFlag("Y");
        }
        tableHTMLBuilder.append(IFormUtility.getGridRowHTML(control, listViewData, control.getCurrentRowID(), iformviewer, iFormSession, null,request));
    }
    
    /**
     * Adds one cloned sub-row to an unbounded member from a JSON object. Each mapped child with a
     * path is set from the key named by the child's local name, UserDefinedName is not consulted,
     * and a missing key writes "". The path must name a member present in the clone; the sub-row
     * gets the usual insertion-order record and is appended to the member's value list.
     */
    public void parseComplexChildDataJson(WorkdeskAttribute workdeskAttribute, Element mappedInfo, org.json.JSONObject child) {
        WiAttribHashMap wiAttribMap = null;

        wiAttribMap = (WiAttribHashMap)new Cloner().deepClone(((ArrayList) workdeskAttribute.getAttribValue()).get(0));
        for (int l = 0; l < mappedInfo.getChildElements().size(); l++) {
            String rowElementValue = child.optString(mappedInfo.getChildElements().get(l).getLocalName());
            Element mappedXMLChildInfo = mappedInfo.getChildElements().get(l);
            if (mappedXMLChildInfo.getValue() != null && !"".equals(mappedXMLChildInfo.getValue())) {
                String ChildDataClassArray[] = mappedXMLChildInfo.getValue().split("\\.");
                WorkdeskAttribute wdAttr = (WorkdeskAttribute) wiAttribMap.get(mappedXMLChildInfo.getValue().replace(".", "-"));
                wiAttribMap.put(mappedXMLChildInfo.getValue().replace(".", "-"), wdAttr);
                wdAttr.setModifiedFlag("Y");
                wdAttr.setValue(rowElementValue);
            }
        }
        WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
        attribute.setInsertionOrderId(0);
        attribute.setStatus(1);
        attribute.setModifiedFlag("Y");
        wiAttribMap.put("<INS_ORDER_ID>", attribute);
        if (workdeskAttribute != null) {
            ((ArrayList) workdeskAttribute.getAttribValue()).add(wiAttribMap);
            workdeskAttribute.setModifiedFlag("Y");
        }
    }
    
    /**
     * JSON counterpart of setAdvancedListviewComplexChildData, filling one advanced listview row
     * map from a JSON row object. Bounded complex members recurse into the nested object of the
     * same local name, unbounded ones add a sub-row per array entry, or one for a single object,
     * through parseComplexChildDataJson, and simple members are set from the string under the
     * element's local name.
     */
    public void setAdvancedListviewComplexChildDataService(WiAttribHashMap advancedListviewRowMap, Element mappedInfo, org.json.JSONObject outputRowXML) throws JSONException {
        String complexDataClassName = mappedInfo.getAttributeValue("complexAttribute");
        if (complexDataClassName != null && !"null".equalsIgnoreCase(complexDataClassName)) {
            String valueArray[] = complexDataClassName.split("\\.");
            WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap);
            if ("N".equals(workdeskAttribute.getUnbounded())) {
                Elements complexChilds = mappedInfo.getChildElements();
                for (int i = 0; i < complexChilds.size(); i++) {
                    // The nested object must exist, since the next call reads from it without a
                    // null check.
                    setAdvancedListviewComplexChildDataService(advancedListviewRowMap, complexChilds.get(i), outputRowXML.optJSONObject(complexChilds.get(i).getLocalName()));
                }
            } else {
                // get throws JSONException when the key is missing; a value that is neither an
                // array nor an object adds no rows.
                Object childsObj = outputRowXML.get(mappedInfo.getLocalName());

                if(childsObj instanceof org.json.JSONArray) {
                    org.json.JSONArray childs = (org.json.JSONArray)childsObj;
                    for (int k = 0; k < childs.length(); k++) {
                        org.json.JSONObject child =  childs.getJSONObject(k);
                        parseComplexChildDataJson(workdeskAttribute, mappedInfo, child);
                    }
                } else if(childsObj instanceof org.json.JSONObject) {
                        org.json.JSONObject child =  (org.json.JSONObject)childsObj; 
                        parseComplexChildDataJson(workdeskAttribute, mappedInfo, child);
                }      
            }
        } else {
            complexDataClassName = mappedInfo.getValue();
            if (complexDataClassName != null && !"".equals(complexDataClassName)) {
                String valueArray[] = complexDataClassName.split("\\.");
                // optString never returns null, so the member is always set, to "" when the key is
                // absent.
                if (outputRowXML.optString(mappedInfo.getLocalName()) != null) {
                    String value = outputRowXML.optString(mappedInfo.getLocalName());
                     IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap, value);
                }   
            }
        }
    }

    /**
     * Populates the element value in the mapped Control  
     * @param wAttr workdesk Attribute for the mapped Complex Element in Table or AdvancedListview 
     * @param MappedFieldInfo Element Object which will contain child elements which are mapped to Fields in Table or AdvancedListview
     * @param child JSON Object which will contain the values for Mapped Elements
     * @param isRestService1 Is RestServie
     * @param isIsBRMSRest Is BRMS Rest
     * @param iformviewer iFormViewer, viewer Object for fetching form controls.
     * @param control Etable object container in table or advancedListview
     * @param tableHTMLBuilder StringBuilder to build the html for table or advancedListview 
     * @param iFormSession iFormSession Object to fetch the formDef required for advancedListview 
     * @param request
     * @throws NumberFormatException
     */
   public void populateResponseChildService(WorkdeskAttribute wAttr, Element MappedFieldInfo, org.json.JSONObject child, boolean isRestService1, boolean isIsBRMSRest, IFormViewer iformviewer, ETableControl control, StringBuilder tableHTMLBuilder, IFormSession iFormSession, HttpServletRequest request) throws NumberFormatException {
		WiAttribHashMap wiAttribMap = null;
        Cloner objCloner = new Cloner();
        wiAttribMap = (WiAttribHashMap)objCloner.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));

        HashMap<String, String> tempMap = new HashMap<String, String>();
        List<String> row = new ArrayList<String>();
        List<String> tableDataRow = new ArrayList<String>();
        // Members are read by local name only, ignoring UserDefinedName, which is the one
        // difference from parseChildJsonObject.
        for (int l = 0; l < MappedFieldInfo.getChildCount() ; l++) {
              
              String rowElement = child.optString(MappedFieldInfo.getChildElements().get(l).getLocalName());
              
                if(rowElement != null){
                    Element mappedXMLChildInfo = MappedFieldInfo.getChildElements().get(l);
                    if(mappedXMLChildInfo.getValue() != null && !"".equals(mappedXMLChildInfo.getValue())) { 
                            String ChildDataClassArray[] = mappedXMLChildInfo.getValue().split("\\.");  
                           WorkdeskAttribute wdAttr = (WorkdeskAttribute) wiAttribMap.get(mappedXMLChildInfo.getValue().replace(".", "-"));		 	  
                           wdAttr.setModifiedFlag("Y");
                           // Var types "8" and "15" on a REST BRMS call go through
                           // brmsRestdateLocaltoDb, while tempMap still keeps the raw value.
                           if(("8".equalsIgnoreCase(wdAttr.getVarType()) || "15".equalsIgnoreCase(wdAttr.getVarType())) && isRestService1 && isIsBRMSRest) {
                        	   String ds = iformviewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
                        	   wdAttr.setValue(IFormUtility.brmsRestdateLocaltoDb(rowElement,"",ds));
                           } else {
                        	   wdAttr.setValue(rowElement);
                           }
                           tempMap.put(ChildDataClassArray[ChildDataClassArray.length-1], rowElement);
                    }
               }
          }
        if(control.getObj_eTableModal().getM_arrColumnInfo().size() >0){
        for(int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size();l++){
             
            String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strMappedField();
            if(tempMap.containsKey(columnMappedField)){
                 String value = tempMap.get(columnMappedField);
                 tableDataRow.add(value);
                 // Codes 7 and 9 localize only the displayed value; tableDataRow was filled before
                 // conversion.
                 if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 7 || Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                     boolean isDateTimeField = false;
                     if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                         isDateTimeField = true;
                     }
                     boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                     if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                         value = IFormUtility.getDateLocalValue(value,isDateTimeField,iformviewer.getM_objFormDef(),"table".equals(control.getM_strControlTypeLabel()));
                     }
                }
                 row.add(value);
                 }else if("Y".equalsIgnoreCase(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strInsertionOrderId())){
                    row.add("0");
                    tableDataRow.add("0");
                 }else{
                    row.add("");
                    tableDataRow.add("");
                }
            }
        }
        List<List<String>> listViewData = new ArrayList<List<String>>();
        listViewData.add(row);
        
            WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
            attribute.setInsertionOrderId(0);
            attribute.setStatus(1);
            attribute.setModifiedFlag("Y");
            wiAttribMap.put("<INS_ORDER_ID>", attribute);
            // The stored row goes into the table model and the row map into the attribute's list;
            // the one-row display list is rendered to HTML last.
            control.getObj_eTableModal().getM_TableData().add(tableDataRow);
        if (wAttr != null) {
            ((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
            wAttr.setModifiedFlag("Y");
        }
        tableHTMLBuilder.append(IFormUtility.getGridRowHTML(control, listViewData, control.getCurrentRowID(), iformviewer, iFormSession, null,request));
    }

    /**
     * Populates the complex element value in the mapped Control in AdvancedListview
     * @param wAttr workdesk Attribute for the mapped Complex Element in AdvancedListview 
     * @param MappedFieldInfo Element Object which will contain child elements which are mapped to Fields in AdvancedListview
     * @param child JSON Object which will contain the values for Mapped Elements
     * @param control Etable object container in advancedListview
     * @param iformviewer iFormViewer, viewer Object for fetching form controls.
     * @param tableHTMLBuilder StringBuilder to build the html for advancedListview 
     * @param iFormSession iFormSession Object to fetch the formDef required for advancedListview 
     * @param request
     * @throws JSONException
     */
    public void populateListViewChildService(WorkdeskAttribute wAttr, Element MappedFieldInfo, org.json.JSONObject child, ETableControl control, IFormViewer iformviewer, StringBuilder tableHTMLBuilder, IFormSession iFormSession, HttpServletRequest request) throws JSONException {
        WiAttribHashMap wiAttribMap = new WiAttribHashMap();
        HashMap<String, HashMap<String, String>> tempMap = new HashMap<String, HashMap<String, String>>();
        List<String> row = new ArrayList<String>();
        Cloner objCloner = new Cloner();
        wiAttribMap = (WiAttribHashMap)objCloner.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));
        // The clone is filled from the JSON row first and every column is then read back out of
        // it, so the columns show what the map holds after the response is applied rather than the
        // raw JSON.
        for (int l = 0; l < MappedFieldInfo.getChildElements().size(); l++) {
            setAdvancedListviewComplexChildDataService(wiAttribMap, MappedFieldInfo.getChildElements().get(l), child);
        }
         Cloner cloner = new Cloner();
        List<String> visibleRowData = new ArrayList<String>();
        List<com.garlevel.iforms.designer.ColumnInfo> lsCols = control.getObj_eTableModal().getM_arrColumnInfo();
        for(int i=0;i < lsCols.size();i++) {
            com.garlevel.iforms.designer.ColumnInfo columnInfo = lsCols.get(i);
            String columnInfoMappedField = columnInfo.getM_strMappedField();
            if ("".equals(columnInfoMappedField)) {
                columnInfoMappedField = columnInfo.getM_strMappedControlField();
            }
            // Row-map keys replace "." with "-"; paths of three or more segments are resolved
            // through the nested advanced listview entry named by the first two.
            WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) wiAttribMap.get(columnInfoMappedField.replace(".", "-"));
            String tempValue = "";
            if(workdeskAttribute != null) {
                tempValue = workdeskAttribute.getORGValue();
            } else { //for advancedlistview in advancedlistviewrow value
                if(columnInfoMappedField.split("\\.").length > 2){
                    String tempvalueArray[] = columnInfoMappedField.split("\\.");
                    String tempDataclassName = tempvalueArray[0] + "-" + tempvalueArray[1];

                    WorkdeskAttribute advancedListviewAttr = (WorkdeskAttribute) wiAttribMap.get(tempDataclassName);
                    if (advancedListviewAttr != null && tempvalueArray.length > 2) {
                        tempValue = IFormUtility.parseAdvancedListviewValue(wiAttribMap, tempvalueArray, tempvalueArray.length);
                    }
                }
            }
            // row, stored in the table model, keeps the raw value; visibleRowData, rendered to
            // HTML, gets the localized date.
            row.add(tempValue);

            // Column controls fall back to the sub form referenced by the root control's button
            // and must be found in one of the two.
            EControl tempControl = (EControl) iformviewer.getM_objFormDef().getFormField(columnInfo.getM_strMappedControlField());
            if (tempControl == null) {
                tempControl = (EControl) iformviewer.getM_objFormDef().getSubFormField(((ERootControl) iformviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), columnInfo.getM_strMappedControlField());
            }
            if (tempControl.getM_strControlType().equals("datepick")) {
                boolean isDateTimeField = false;
                if ("2".equals(tempControl.getM_objControlStyle().getM_strPickerType())) {
                    isDateTimeField = true;
                }
                boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                    tempValue = IFormUtility.getDateLocalValue(tempValue, isDateTimeField, iformviewer.getM_objFormDef(),false);
                }
            }
            visibleRowData.add(tempValue);
        }
        List<List<String>> listViewData = new ArrayList<List<String>>();
        listViewData.add(visibleRowData);
        WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
        attribute.setInsertionOrderId(0);
        attribute.setStatus(1);
        attribute.setModifiedFlag("Y");
        wiAttribMap.put("<INS_ORDER_ID>", attribute);
        control.getObj_eTableModal().getM_TableData().add(row);
        if (wAttr != null) {
            ((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
            wAttr.setModifiedFlag("Y");
        } 
        tableHTMLBuilder.append(IFormUtility.getGridRowHTML(control, listViewData, control.getCurrentRowID(), iformviewer, iFormSession, null,request));
    }

   /**
    * JSON counterpart of parseCustomWebserviceoutputXML, called by setOutputJsonService. Unbounded
    * attributes not open in a listview take their rows from the array or single object under the
    * mapping element's local name and render them as HTML through getGridRowHTML; bounded
    * attributes recurse into the object under the UserDefinedName or local name; open listviews
    * recurse in row-map mode or push per-column values. Without a complexAttribute, any element
    * with text is a leaf, set from the string under its tag.
    */
   public void parseCustomWebServiceOutputJson(Element mappedFieldInfo, org.json.JSONObject parentOutputJsonField, IFormViewer iformviewer, IFormSession iFormSession, JSONArray jSONArray, WorkdeskModel wdmodel, HttpServletRequest request, boolean isAdvancedListviewRowMap, boolean isRestService, boolean isIsBRMSRest) throws JSONException {
        String mappedDataClassName = "";
        if (mappedFieldInfo.getAttribute("complexAttribute") != null && !"null".equalsIgnoreCase(mappedFieldInfo.getAttribute("complexAttribute").getValue())) {
            mappedDataClassName = mappedFieldInfo.getAttributeValue("complexAttribute");
            WorkdeskAttribute wAttr = null;
            if (isAdvancedListviewRowMap) {
                String valueArray[] = mappedDataClassName.split("\\.");
                WiAttribHashMap advancedListviewRowMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
                wAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap);
            } else {
                wAttr = IFormUtility.getModelAttribute(wdmodel, mappedDataClassName);
            }

            if (wAttr != null && "Y".equals(wAttr.getUnbounded()) && !IFormUtility.isListviewOpened(mappedDataClassName, iFormSession, iformviewer)) {
                // opt returns null for a missing key; neither type test then matches, so the table
                // is cleared and an empty HTML value is sent.
                Object childsObj = parentOutputJsonField.opt(mappedFieldInfo.getLocalName());
                ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
                // Same grouping as in the XML walk: (neither table nor listView) || advanced
                // listview, with output only for a listView-labelled advanced control.
                if (!"table".equals(control.getM_strControlType()) && !"listView".equals(control.getM_strControlType()) || control.getM_objControlStyle().isM_bAdvancedListview()) {
                    if ("listView".equals(control.getM_strControlTypeLabel()) && control.getM_objControlStyle().isM_bAdvancedListview()) {
                        IFormUtility.clearTableData(control, wdmodel, request);
                        StringBuilder tableHTMLBuilder = new StringBuilder();
                        if(childsObj instanceof org.json.JSONArray) {
                            org.json.JSONArray childs = (org.json.JSONArray)childsObj;
                            // Each array entry goes through the same steps as
                            // populateListViewChildService, which the single-object case below
                            // calls directly.
                            for(int k = 0; k < childs.length(); k++ ) {
                                org.json.JSONObject child =  childs.getJSONObject(k);
                                WiAttribHashMap wiAttribMap = new WiAttribHashMap();
                                HashMap<String, String> tempMap = new HashMap<String, String>();
                                List<String> row = new ArrayList<String>();
                                Cloner objCloner = new Cloner();
                                wiAttribMap = (WiAttribHashMap)objCloner.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));

                                for (int l = 0; l < mappedFieldInfo.getChildElements().size(); l++) {
                                    setAdvancedListviewComplexChildDataService(wiAttribMap, mappedFieldInfo.getChildElements().get(l), child);
                                }
                                Cloner cloner = new Cloner();
                                List<String> visibleRowData = new ArrayList<String>();
                                List<com.garlevel.iforms.designer.ColumnInfo> lsCols = control.getObj_eTableModal().getM_arrColumnInfo();
                                for(int i=0;i < lsCols.size();i++) {
                                    com.garlevel.iforms.designer.ColumnInfo columnInfo = lsCols.get(i);
                                    String columnInfoMappedField = columnInfo.getM_strMappedField();
                                    if ("".equals(columnInfoMappedField)) {
                                        columnInfoMappedField = columnInfo.getM_strMappedControlField();
                                    }
                                    WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) wiAttribMap.get(columnInfoMappedField.replace(".", "-"));
                                    String tempValue = "";
                                    if(workdeskAttribute != null) {
                                        tempValue = workdeskAttribute.getORGValue();
                                    } else { //for advancedlistview in advancedlistviewrow value
                                        if(columnInfoMappedField.split("\\.").length > 2){
                                            String tempvalueArray[] = columnInfoMappedField.split("\\.");
                                            String tempDataclassName = tempvalueArray[0] + "-" + tempvalueArray[1];

                                            WorkdeskAttribute advancedListviewAttr = (WorkdeskAttribute) wiAttribMap.get(tempDataclassName);
                                            if (advancedListviewAttr != null && tempvalueArray.length > 2) {
                                                tempValue = IFormUtility.parseAdvancedListviewValue(wiAttribMap, tempvalueArray, tempvalueArray.length);
                                            }
                                        }
                                    }
                                    row.add(tempValue);

                                    EControl tempControl = (EControl) iformviewer.getM_objFormDef().getFormField(columnInfo.getM_strMappedControlField());
                                    if (tempControl == null) {
                                        tempControl = (EControl) iformviewer.getM_objFormDef().getSubFormField(((ERootControl) iformviewer.getM_objFormDef().getM_objRootControl()).getBtnRef(), columnInfo.getM_strMappedControlField());
                                    }
                                    if (tempControl.getM_strControlType().equals("datepick")) {
                                        boolean isDateTimeField = false;
                                        if ("2".equals(tempControl.getM_objControlStyle().getM_strPickerType())) {
                                            isDateTimeField = true;
                                        }
                                        boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                                        if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                                            tempValue = IFormUtility.getDateLocalValue(tempValue, isDateTimeField, iformviewer.getM_objFormDef(),false);
                                        }
                                    }
                                    visibleRowData.add(tempValue);
                                }
                                List<List<String>> listViewData = new ArrayList<List<String>>();
                                listViewData.add(visibleRowData);
                                WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "", "");
                                attribute.setInsertionOrderId(0);
                                attribute.setStatus(1);
                                attribute.setModifiedFlag("Y");
                                wiAttribMap.put("<INS_ORDER_ID>", attribute);
                                control.getObj_eTableModal().getM_TableData().add(row);
                                if (wAttr != null) {
                                    ((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
                                    wAttr.setModifiedFlag("Y");
                                }
                                tableHTMLBuilder.append(IFormUtility.getGridRowHTML(control, listViewData, control.getCurrentRowID(), iformviewer, iFormSession, null,request));
                            }
                        } else if(childsObj instanceof org.json.JSONObject) {
                                org.json.JSONObject child =  (org.json.JSONObject)childsObj;
                                populateListViewChildService(wAttr, mappedFieldInfo, child, control, iformviewer, tableHTMLBuilder, iFormSession, request);
                        }
                        JSONObject valueJSON = null;
                        valueJSON = new JSONObject();
                        valueJSON.put("value", tableHTMLBuilder.toString());

                        if (valueJSON != null) {
                            JSONObject controlJSONObject = new JSONObject();
                            controlJSONObject.put("type", control.getControlType());
                            String id = control.getControlId();
                            if (!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
                                id = control.getM_objControlStyle().getM_strCustomControlId();
                            }
                            controlJSONObject.put("id", id);
                            controlJSONObject.put("value", valueJSON);
                            jSONArray.add(controlJSONObject);
                        }
                    }
                } else {
                    IFormUtility.clearTableData(control, wdmodel, request);
                    StringBuilder tableHTMLBuilder = new StringBuilder();

                    if(childsObj instanceof org.json.JSONArray) {
                        org.json.JSONArray childs = (org.json.JSONArray)childsObj;
                        for(int k = 0; k < childs.length(); k++ ) {
                            // The cast fails for an array entry that is not a JSON object; a
                            // single object is handled as a one-row response.
                            org.json.JSONObject child =  (org.json.JSONObject)childs.get(k);
                            parseChildJsonObject(wAttr, mappedFieldInfo, child, isRestService, isIsBRMSRest, iformviewer, control, tableHTMLBuilder, iFormSession, request);
                        }
                    } else if(childsObj instanceof org.json.JSONObject) {
                            org.json.JSONObject child =  (org.json.JSONObject)childsObj;
                            parseChildJsonObject(wAttr, mappedFieldInfo, child, isRestService, isIsBRMSRest, iformviewer, control, tableHTMLBuilder, iFormSession, request);

                    }

                    JSONObject valueJSON = null;
                    valueJSON = new JSONObject();
                    valueJSON.put("value", tableHTMLBuilder.toString());

                    if (valueJSON != null) {
                        JSONObject controlJSONObject = new JSONObject();
                        controlJSONObject.put("type", control.getControlType());
                        String id = control.getControlId();
                        if (!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
                            id = control.getM_objControlStyle().getM_strCustomControlId();
                        }
                        controlJSONObject.put("id", id);
                        controlJSONObject.put("value", valueJSON);
                        jSONArray.add(controlJSONObject);
                    }
                }   
            } else if(wAttr != null && "N".equals(wAttr.getUnbounded()) ) {
                String tagName=mappedFieldInfo.getLocalName();
                if( mappedFieldInfo.getAttribute("UserDefinedName")!=null){
                   tagName=mappedFieldInfo.getAttributeValue("UserDefinedName");
                }

                // optJSONObject gives null when the key is absent, and the recursive calls then
                // fail on their first lookup, so the nested object must exist for members to be
                // read.
                org.json.JSONObject child = parentOutputJsonField.optJSONObject(tagName);

                Elements childs = mappedFieldInfo.getChildElements();
                for(int k=0;k<childs.size();k++) {
                    parseCustomWebServiceOutputJson(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request,false,isRestService,isIsBRMSRest);
                }
            } else if(wAttr != null && "Y".equals(wAttr.getUnbounded()) && IFormUtility.isListviewOpened(mappedDataClassName, iFormSession, iformviewer)) {

                ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
                if (control.getM_objControlStyle().isM_bAdvancedListview()) {
                    // The open-listview branches look up the nested object by local name only,
                    // ignoring UserDefinedName.
                    org.json.JSONObject child = parentOutputJsonField.optJSONObject(mappedFieldInfo.getLocalName());
                    Elements childs = mappedFieldInfo.getChildElements();
                    for(int k = 0; k < childs.size(); k++) {
                        parseCustomWebServiceOutputJson(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request, true,isRestService,isIsBRMSRest);
                    }
                } else {
                    org.json.JSONObject child = parentOutputJsonField.optJSONObject(mappedFieldInfo.getLocalName());
                    Elements childs = mappedFieldInfo.getChildElements();  

                    HashMap<String, String> tempMap = new HashMap<String, String>();
                    for(int k = 0; k < childs.size(); k++) {
                        mappedDataClassName = childs.get(k).getValue();
                        // optString yields "" for a missing key, so absent members still enter
                        // tempMap and push an empty value to their column.
                        String outputXMLmappedChild = child.optString(childs.get(k).getLocalName());
                        String ChildDataClassArray[] = mappedDataClassName.split("\\.");
                        if(outputXMLmappedChild != null) {
                            String value = outputXMLmappedChild;
                            tempMap.put(ChildDataClassArray[ChildDataClassArray.length - 1], value);
                        }
                    }
                    for(int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size();l++){
                        String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strMappedField();
                        if(tempMap.containsKey(columnMappedField)) {
                            String value = tempMap.get(columnMappedField);
                            EControl tempcolumnControl = (EControl)IFormUtility.getNormalListviewControl(control, control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
                            if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 7 || Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                                boolean isDateTimeField = false;
                                if ("2".equals(tempcolumnControl.getM_objControlStyle().getM_strPickerType())) {
                                    isDateTimeField = true;
                                }
                                boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                                if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                                    value = IFormUtility.getDateLocalValue(value, isDateTimeField, iformviewer.getM_objFormDef(),false);
                                }
                            }
                            JSONObject valueObject = new JSONObject();
                            valueObject.put("value", value);
                            JSONObject controlJSONObject = new JSONObject();
                            controlJSONObject.put("type", tempcolumnControl.getControlType());
                            String id = tempcolumnControl.getControlId();
                            if (!"".equals(tempcolumnControl.getM_objControlStyle().getM_strCustomControlId())) {
                                id = tempcolumnControl.getM_objControlStyle().getM_strCustomControlId();
                            }
                            controlJSONObject.put("id", id);
                            controlJSONObject.put("value", valueObject);
                            jSONArray.add(controlJSONObject);
                        }
                    }
                }
            }
        } else if(mappedFieldInfo.getValue()!=null && !"".equals(mappedFieldInfo.getValue())) {
            // Every text element is a leaf here; unlike the XML walk there is no container branch
            // for elements with several child nodes.
            mappedDataClassName=mappedFieldInfo.getValue();
            String tagName=mappedFieldInfo.getLocalName();
            if( mappedFieldInfo.getAttribute("UserDefinedName")!=null){
               tagName=mappedFieldInfo.getAttributeValue("UserDefinedName");
            }
            // Because optString returns "" for a missing key, an absent value still sets the
            // control to "", whereas the XML walk sends no update for a missing element.
            String outputJsonMappedChildValue = parentOutputJsonField.optString(tagName);
            if(outputJsonMappedChildValue != null) {
                String value = outputJsonMappedChildValue;
                IControl control = IFormUtility.getFormField(mappedDataClassName, iformviewer);
                if (control != null) {
                  JSONObject valueJSON = null;
                  valueJSON = IFormUtility.setControlValue(control, value, mappedDataClassName, wdmodel, iformviewer.getM_objFormDef(),iFormSession, request,true);
                  if(valueJSON !=null) {
                        JSONObject controlJSONObject = new JSONObject();
                        controlJSONObject.put("type", control.getControlType());
                        controlJSONObject.put("id",control.getM_strDataClassName().replace(".", "_"));
                        controlJSONObject.put("value", valueJSON);
                        jSONArray.add(controlJSONObject);    
                   }
               }
           }
        }
    }
    
    /**
     * Second JSON walk, called by setOutputXmlService with an IFormViewer. It differs from
     * parseCustomWebServiceOutputJson in that an unbounded attribute's rows must be present, each
     * row goes through populateListViewChildService or populateResponseChildService, bounded
     * attributes are looked up by local name, and a text element with more than one child node is
     * recursed into as a container, as in the XML walk.
     */
    public void parseCustomWebserviceoutputJSON(Element MappedFieldInfo,org.json.JSONObject ParentOutputJsonField,IFormViewer iformviewer,IFormSession iFormSession,JSONArray jSONArray,WorkdeskModel wdmodel, HttpServletRequest request,boolean isAdvancedListviewRowMap, boolean isRestService, boolean isIsBRMSRest) throws JSONException {
        String mappedDataClassName="";
        if (MappedFieldInfo.getAttribute("complexAttribute") != null && !"null".equalsIgnoreCase(MappedFieldInfo.getAttribute("complexAttribute").getValue())) {
            mappedDataClassName = MappedFieldInfo.getAttributeValue("complexAttribute");
            WorkdeskAttribute wAttr = null;
            if (isAdvancedListviewRowMap) {
                String valueArray[] = mappedDataClassName.split("\\.");
                WiAttribHashMap advancedListviewRowMap = (WiAttribHashMap) request.getSession().getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
                wAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap);
            } else {
                wAttr = IFormUtility.getModelAttribute(wdmodel, mappedDataClassName);
            }
            if (wAttr != null && "Y".equals(wAttr.getUnbounded()) && !IFormUtility.isListviewOpened(mappedDataClassName, iFormSession, iformviewer)) {
                // get throws JSONException when the mapping element's name is missing from the
                // response, ending the whole walk in the caller.
                Object childs = ParentOutputJsonField.get(MappedFieldInfo.getLocalName());
                ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
                if (!"table".equals(control.getM_strControlType()) && !"listView".equals(control.getM_strControlType()) || control.getM_objControlStyle().isM_bAdvancedListview()) {
                    if ("listView".equals(control.getM_strControlTypeLabel()) && control.getM_objControlStyle().isM_bAdvancedListview()) {
                        IFormUtility.clearTableData(control, wdmodel, request);
                        StringBuilder tableHTMLBuilder = new StringBuilder();
                        if(childs instanceof org.json.JSONArray) {
                            org.json.JSONArray childsArray = (org.json.JSONArray)childs;
                            for(int k = 0; k < childsArray.length(); k++ ) {
                                org.json.JSONObject child =  childsArray.getJSONObject(k);
                                populateListViewChildService(wAttr, MappedFieldInfo, child, control, iformviewer, tableHTMLBuilder, iFormSession, request);
                            }
                        } else if(childs instanceof org.json.JSONObject) {
                                org.json.JSONObject child =  (org.json.JSONObject)childs;
                                populateListViewChildService(wAttr, MappedFieldInfo, child, control, iformviewer, tableHTMLBuilder, iFormSession, request);
                        }
                        JSONObject valueJSON = null;
                        valueJSON = new JSONObject();
                        valueJSON.put("value", tableHTMLBuilder.toString());

                        if (valueJSON != null) {
                            JSONObject controlJSONObject = new JSONObject();
                            controlJSONObject.put("type", control.getControlType());
                            String id = control.getControlId();
                            if (!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
                                id = control.getM_objControlStyle().getM_strCustomControlId();
                            }
                            controlJSONObject.put("id", id);
                            controlJSONObject.put("value", valueJSON);
                            jSONArray.add(controlJSONObject);
                        }
                    }
                } else {
                    IFormUtility.clearTableData(control, wdmodel, request);
                    StringBuilder tableHTMLBuilder = new StringBuilder();
                    if(childs instanceof org.json.JSONArray) {
                        org.json.JSONArray childsArray = (org.json.JSONArray)childs;
                        for(int k = 0; k < childsArray.length(); k++ ) {
                            org.json.JSONObject child =  childsArray.getJSONObject(k);
                            populateResponseChildService(wAttr, MappedFieldInfo, child, isRestService, isIsBRMSRest, iformviewer, control, tableHTMLBuilder, iFormSession, request);
                        }
                    } else if(childs instanceof org.json.JSONObject) {
                            org.json.JSONObject child =  (org.json.JSONObject)childs;
                            populateResponseChildService(wAttr, MappedFieldInfo, child, isRestService, isIsBRMSRest, iformviewer, control, tableHTMLBuilder, iFormSession, request);
                    }

                    JSONObject valueJSON = null;
                    valueJSON = new JSONObject();
                    valueJSON.put("value", tableHTMLBuilder.toString());

                    if (valueJSON != null) {
                        JSONObject controlJSONObject = new JSONObject();
                        controlJSONObject.put("type", control.getControlType());
                        String id = control.getControlId();
                        if (!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
                            id = control.getM_objControlStyle().getM_strCustomControlId();
                        }
                        controlJSONObject.put("id", id);
                        controlJSONObject.put("value", valueJSON);
                        jSONArray.add(controlJSONObject);
                    }
                }
            } else if(wAttr != null && "N".equals(wAttr.getUnbounded()) ) {
                // Bounded attributes use the local name here; a missing nested object makes the
                // recursive calls fail on their first lookup.
                org.json.JSONObject child = ParentOutputJsonField.optJSONObject(MappedFieldInfo.getLocalName());
                Elements childs = MappedFieldInfo.getChildElements();
                for(int k=0;k<childs.size();k++) {
                    parseCustomWebserviceoutputJSON(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request,false,isRestService,isIsBRMSRest);
                }
            } else if(wAttr != null && "Y".equals(wAttr.getUnbounded()) && IFormUtility.isListviewOpened(mappedDataClassName, iFormSession, iformviewer)) {
                  ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
                if (control.getM_objControlStyle().isM_bAdvancedListview()) {
                    org.json.JSONObject child = ParentOutputJsonField.optJSONObject(MappedFieldInfo.getLocalName());
                    Elements childs = MappedFieldInfo.getChildElements();
                    for(int k=0;k<childs.size();k++) {
                        parseCustomWebserviceoutputJSON(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request, true,isRestService,isIsBRMSRest);
                    }
                } else {
                    org.json.JSONObject child = ParentOutputJsonField.optJSONObject(MappedFieldInfo.getLocalName());
                    Elements childs = MappedFieldInfo.getChildElements();
                    HashMap<String, String> tempMap = new HashMap<String, String>();
                    for(int k=0;k<childs.size();k++) {
                        mappedDataClassName = childs.get(k).getValue();
                        // Missing members read as "" and still produce column updates.
                        String outputXMLmappedChild =child.optString(childs.get(k).getLocalName());
                        String ChildDataClassArray[]=mappedDataClassName.split("\\.");
                        if(outputXMLmappedChild!=null) {
                            String value= outputXMLmappedChild;
                            tempMap.put(ChildDataClassArray[ChildDataClassArray.length-1],value);
                        }
                    }
                    for(int l=0;l<control.getObj_eTableModal().getM_arrColumnInfo().size();l++) {
                        String columnMappedField= control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strMappedField();
                        if(tempMap.containsKey(columnMappedField)) {
                            String value= tempMap.get(columnMappedField);
                            EControl tempcolumnControl = (EControl)IFormUtility.getNormalListviewControl(control, control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
                            if (Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 7 || Integer.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 9) {
                                boolean isDateTimeField = false;
                                if ("2".equals(tempcolumnControl.getM_objControlStyle().getM_strPickerType())) {
                                    isDateTimeField = true;
                                }
                                boolean isMobileMode = "ios".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode()) || "android".equalsIgnoreCase(iformviewer.getM_objFormDef().getM_strMobileMode());
                                if (!isMobileMode || !"table".equals(control.getM_strControlType())) {
                                    value = IFormUtility.getDateLocalValue(value, isDateTimeField, iformviewer.getM_objFormDef(),false);
                                }
                            }
                            JSONObject valueObject = new JSONObject();
                            valueObject.put("value", value);
                            JSONObject controlJSONObject = new JSONObject();
                                controlJSONObject.put("type", tempcolumnControl.getControlType());
                                String id=tempcolumnControl.getControlId();
                                if(!"".equals(tempcolumnControl.getM_objControlStyle().getM_strCustomControlId())){
                                    id=tempcolumnControl.getM_objControlStyle().getM_strCustomControlId();
                                }
                                controlJSONObject.put("id",id);
                                controlJSONObject.put("value", valueObject);
                                jSONArray.add(controlJSONObject);
                        }
                    }
                }
            }
        } else if(MappedFieldInfo.getValue()!=null && !"".equals(MappedFieldInfo.getValue())) {
            // More than one child node marks a container whose members are looked up in the nested
            // object of the same tag.
            if(MappedFieldInfo.getChildCount() > 1){
                String tagName = MappedFieldInfo.getLocalName();
                if(MappedFieldInfo.getAttribute("UserDefinedName") != null){
                   tagName = MappedFieldInfo.getAttributeValue("UserDefinedName");
                }
                org.json.JSONObject child = ParentOutputJsonField.optJSONObject(tagName);
                Elements childs = MappedFieldInfo.getChildElements();
                for(int k=0;k<childs.size();k++) {
                    parseCustomWebserviceoutputJSON(childs.get(k), child, iformviewer, iFormSession, jSONArray, wdmodel, request, false, isRestService,isIsBRMSRest);
                }
            } else {
                String tagName=MappedFieldInfo.getLocalName(); 
                if( MappedFieldInfo.getAttribute("UserDefinedName")!=null){
                   tagName=MappedFieldInfo.getAttributeValue("UserDefinedName");
                }
                mappedDataClassName=MappedFieldInfo.getValue();              
               // A missing key reads as "", so the control is still set, to the empty string.
               String outputXMLmappedChild = ParentOutputJsonField.optString(tagName);
               if(outputXMLmappedChild != null) {
                    String value = outputXMLmappedChild;
                    IControl control = IFormUtility.getFormField(mappedDataClassName, iformviewer);
                    if (control != null) {
                      JSONObject valueJSON = null;
                      valueJSON = IFormUtility.setControlValue(control, value, mappedDataClassName, wdmodel, iformviewer.getM_objFormDef(),iFormSession, request,true);
                      if(valueJSON != null) {
                            JSONObject controlJSONObject = new JSONObject();
                            controlJSONObject.put("type", control.getControlType());
                            controlJSONObject.put("id",control.getM_strDataClassName().replace(".", "_"));
                            controlJSONObject.put("value", valueJSON);
                            jSONArray.add(controlJSONObject);    
                       }
                   }
               }
            }
        }
    }

    /**
     * JSON analogue of setOutputJSON: no status or fault check, a mapping tree built with
     * appendRetXml(..., true), and each top-level mapping element parsed against
     * Response.Attributes by parseCustomWebServiceOutputJson with isRestService true. The response
     * must contain a Response object, or the null from optJSONObject throws and the exception is
     * logged with respJSON unchanged. Always returns "".
     */
    public String setOutputJsonService(String pXml, IFormViewer formviewer, HttpServletResponse pResponse, WorkdeskModel wdmodel,JSONArray respJSON, boolean isTaskForm,IFormSession iformSession, HttpServletRequest request, boolean isIsBRMSRest) {
        String message = "";
        JSONArray outputJSONArray = new JSONArray();
        try {
            Builder builder	= new Builder();
            Element inputOutputXMLElement = new Element("OutputParam");
            for(int iRetIndex = 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                objParam.appendRetXml(inputOutputXMLElement, true);
            }
            // The response text is parsed as a JSON object; a syntax error throws JSONException
            // into the catch below.
            org.json.JSONObject outputJSON = new org.json.JSONObject(pXml);

            // A missing Attributes object leaves null here, which is passed on as the parent and
            // fails at the first lookup.
            org.json.JSONObject outputJsonResponse = outputJSON.optJSONObject("Response").optJSONObject("Attributes");

            Element nodeRoot1 = inputOutputXMLElement;
            Elements MappedInfoChilds = nodeRoot1.getChildElements();

            for(int mappedChild=0;mappedChild < MappedInfoChilds.size();mappedChild++) {
                Element mappedInfoChild=MappedInfoChilds.get(mappedChild);
                parseCustomWebServiceOutputJson(mappedInfoChild, outputJsonResponse, formviewer, iformSession, outputJSONArray, wdmodel, request, false ,true,isIsBRMSRest);
            } 
            respJSON.add(outputJSONArray);
        } catch (Exception ex) {
            NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in setOutputXml..."+ ex.getMessage(),ex);
        }
        return message;
    }

    /**
     * JSON counterpart of the IFormViewer setOutputXml. ResponseCode must be present, since get
     * throws otherwise; any value other than 200 stores FaultDesc and returns, and 200 clears the
     * fault. The first nested JSON object among Attributes' values becomes the root, and the
     * children of the first mapping element are parsed by parseCustomWebserviceoutputJSON with the
     * REST and BRMS flags false.
     */
    public void setOutputXmlService(String pJson, IFormViewer formviewer, HttpServletResponse pResponse, WorkdeskModel wdmodel,JSONArray respJSON, boolean isTaskForm,IFormSession iformSession, HttpServletRequest request) {
        WDGeneralData objGeneralData = wdmodel.getM_objGeneralData();
        NGUtil.writeConsoleLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","Webservice OutputJson..." +pJson);

        JSONArray outputJSONArray = new JSONArray();
        try {
            Builder builder	= new Builder();
            Element inputOutputXMLElement = new Element("OutputParam");
            for(int iRetIndex	= 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                // This appendRetXml overload takes no IFormSession.
                objParam.appendRetXml(inputOutputXMLElement, false, wdmodel);
            }

            org.json.JSONObject outputJSON = new org.json.JSONObject(pJson);

            Object responseCode = outputJSON.get("ResponseCode");
            if (responseCode == null) {
                String strFault = outputJSON.optJSONObject("Response").optJSONObject("Attributes").optString("FaultDesc");
                setFaultControl(strFault);
                return;
            }
            
            if (responseCode != null) {
                // optInt gives 0 for a code that is not a number, so such a response takes the
                // fault path.
                Integer mainCode = outputJSON.optInt("ResponseCode");
                if (mainCode != 200) {
                    // optString stores "" when FaultDesc is missing; a missing Response or
                    // Attributes object throws instead and the fault control keeps its old value.
                    String strFault = outputJSON.optJSONObject("Response").optJSONObject("Attributes").optString("FaultDesc");
                    setFaultControl(strFault);
                    return;
                }
                setFaultControl("");
            }   

            org.json.JSONObject outputJsonResponse = outputJSON.optJSONObject("Response").optJSONObject("Attributes");

            // The first JSON object inside Attributes is used as the response root
            Iterator<String> keys = outputJsonResponse.keys();
            org.json.JSONObject outputJson = null;
            // The loop stops at the first value that is a JSON object; when none is, outputJson
            // stays null and the walk below fails on its first lookup.
            while (keys.hasNext() && outputJsonResponse.length() > 0) {
                String key = keys.next();
                if (outputJsonResponse.get(key) instanceof org.json.JSONObject) {
                    outputJson = outputJsonResponse.getJSONObject(key);
                    break;
                }
            }

            Element nodeRoot1 = inputOutputXMLElement;
            Elements MappedInfoChilds = nodeRoot1.getChildElements();
            // As in setOutputXml, only the first top-level mapping element is unwrapped and its
            // children parsed.
            MappedInfoChilds=MappedInfoChilds.get(0).getChildElements();
            for(int mappedChild=0;mappedChild<MappedInfoChilds.size();mappedChild++) {
                Element mappedInfoChild=MappedInfoChilds.get(mappedChild);
                parseCustomWebserviceoutputJSON(mappedInfoChild, outputJson, formviewer, iformSession, outputJSONArray, wdmodel, request, false ,false, false);
            }     
            respJSON.add(outputJSONArray);
        }
        catch (Exception ex) {
            NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in setOutputXmlService..."+ ex.getMessage(),ex);
        }
    }

    /**
     * JSON counterpart of the FormDef setOutputXml: same ResponseCode rule as the IFormViewer
     * overload, after which each return parameter is matched to a nested object in
     * Response.Attributes by name, upper-cased name or mapped control name, and writes its data
     * through setDataInMappedControlService.
     */
    public void setOutputXmlService(String pJson, FormDef pFormDef, HttpServletResponse pResponse, WorkdeskModel wdmodel, JSONArray respJSON, boolean isTaskForm, boolean isIsRestService, boolean isIsBRMSRest) {
        WDGeneralData objGeneralData = wdmodel.getM_objGeneralData();
        NGUtil.writeConsoleLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","Webservice OutputJson..." +pJson);

        JSONArray outputJSONArray = new JSONArray();
        try {
            Builder builder	= new Builder();
            Element inputOutputXMLElement = new Element("OutputParam");
            for(int iRetIndex	= 0; iRetIndex < m_lsRetParams.size(); iRetIndex++) {
                WSParameter objParam = m_lsRetParams.get(iRetIndex);
                objParam.appendRetXml(inputOutputXMLElement, false, wdmodel);
            }

            org.json.JSONObject outputJSON = new org.json.JSONObject(pJson);
            Object responseCode = outputJSON.get("ResponseCode");
            if (responseCode == null) {
                String strFault = outputJSON.optJSONObject("Response").optJSONObject("Attributes").optString("FaultDesc");
                setFaultControl(strFault);
                return;
            }

            if (responseCode != null) {
                Integer mainCode = outputJSON.optInt("ResponseCode");
                if (mainCode != 200) {
                    String strFault = outputJSON.optJSONObject("Response").optJSONObject("Attributes").optString("FaultDesc");
                    setFaultControl(strFault);
                    return;
                }
                setFaultControl("");
            }   

            org.json.JSONObject nodeAttribute = outputJSON.optJSONObject("Response").optJSONObject("Attributes");

            for (int iRetIndex = 0; iRetIndex < getM_lsRetParams().size(); iRetIndex++) {
                WSParameter objParam = getM_lsRetParams().get(iRetIndex);
                // optJSONObject matches only object values, so a parameter whose response value is
                // a string or number falls through to the whole-Attributes call below.
                org.json.JSONObject ele = nodeAttribute.optJSONObject(objParam.getM_strParamName());
                if(ele == null) {
                    ele = nodeAttribute.optJSONObject(objParam.getM_strParamName().toUpperCase());
                }

                if(ele == null && objParam.getM_strMappedControl() !=null && !"".equals( objParam.getM_strMappedControl())) {
                    ele = nodeAttribute.optJSONObject(objParam.getM_strMappedControl());
                }

                if(ele != null) {
                    // The last argument is false when a matching object was found and true when
                    // the whole Attributes object is passed instead.
                    objParam.setDataInMappedControlService(ele,pFormDef,wdmodel,outputJSONArray, isTaskForm, isIsRestService, isIsBRMSRest, false);
                } else {
                    objParam.setDataInMappedControlService(nodeAttribute,pFormDef,wdmodel,outputJSONArray, isTaskForm, isIsRestService, isIsBRMSRest, true);
                }           
            }        
            respJSON.add(outputJSONArray);
        }
        catch (Exception ex) {
            NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),"InterfaceViewer","Exception in setOutputXml..."+ ex.getMessage(),ex);
        }
        // The response JSON is logged even when an exception cut the mapping short.
        NGUtil.writeConsoleLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "Webservice response JSON..........." + respJSON.toString());
    }
}
