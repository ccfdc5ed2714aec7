/*
 * Holds the settings of one event on a form control: its name and type, database-linking entries,
 * command and command parameters, custom action text, visibility, and web service mappings, plus
 * flags that record which kinds of data were attached. Web service mappings can be loaded from XML
 * WS elements through readWebService or from a JSON array through readWebServiceJson; both append
 * WebServiceMapping objects to the lazily created list and number them by list position.
 * readWebService also fills objArray with one JSON object per WS element, holding its Parameters
 * and Return lists. saveWebService walks the mapping list and objArray together by index to write
 * WS elements again, so the two must share order and length. Nested parameters are turned into
 * JSON trees by readReturnParams and readReturnParamsJson, and rebuilt into XML by
 * getParameterElements.
 */
package com.garlevel.iforms.base;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.webservice.CustomWebServiceMapping;
import com.garlevel.iforms.webservice.RestfulServiceParams;
import com.garlevel.iforms.webservice.Service;
import com.garlevel.iforms.webservice.WSParameter;
import com.garlevel.iforms.webservice.WebServiceMapping;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLTags;

import java.io.Serializable;
import java.util.ArrayList;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Serializable, so every instance field, including the session reference and the JSON array, forms
 * part of the serialized state of an event.
 */
public class IFormEventInfo implements IFormXMLTags, Serializable {

	private String m_strEventName = "";
	private String m_strEventType = "";
	/**
	 * Starts as an empty list; only the setter can replace it, with whatever list, or null, it is
	 * given.
	 */
	private ArrayList<IFormDBLinkingInfo> m_arrDBLinkingInfo = new ArrayList<IFormDBLinkingInfo>();
	private boolean m_bDataAdded = false;
	/**
	 * Set to true by readWebService and readWebServiceJson once they find web service data; the
	 * other flags change only through their setters.
	 */
	private boolean m_bDBLinkingDataAdded = false;
	private boolean m_bWebServiceDataAdded = false;
	private boolean m_bCommandDataAdded = false;
	/**
	 * Left null until first needed; getM_lsWebService creates it, so reach it through the getter
	 * and not through the field.
	 */
	private ArrayList<WebServiceMapping> m_lsWebService;
	private ArrayList<IFormCommandParameterInfo> m_lsCommandParameterInfo = new ArrayList<IFormCommandParameterInfo>();
	private String m_strCommand = "";
	private boolean m_bCustomActionAdded = false;
	private boolean m_bExecuteServerEvent = false;
	private String m_strCustomActionString = "";
	private boolean m_bCustomWebServiceDataAdded = false;
	/**
	 * Created lazily by getM_lsCustomWebService, in the same way as the web service list.
	 */
	private ArrayList<CustomWebServiceMapping> m_lsCustomWebService;
	private boolean m_bFragmentAdded = false;
	private boolean m_bVisible = true;
	/**
	 * JSON mirror of the loaded WS elements: entry i carries the Parameters and Return arrays for
	 * mapping i in m_lsWebService. It stays null until readWebService finds WS elements or
	 * setObjArray is called.
	 */
	private JSONArray objArray;
	private boolean m_automationType=false;
	/**
	 * Session used by populateFormList for its server call; it must be set before that call,
	 * because the session id is read first.
	 */
	private IFormSession iformSession;
	private String m_selectedTableName="";
	private boolean isDynamicJourney=false;
	
	

	public boolean isIsDynamicJourney() {
		return isDynamicJourney;
	}

	public void setIsDynamicJourney(boolean isDynamicJourney) {
		this.isDynamicJourney = isDynamicJourney;
	}

	public String getM_selectedTableName() {
		return m_selectedTableName;
	}

	public void setM_selectedTableName(String m_selectedTableName) {
		this.m_selectedTableName = m_selectedTableName;
	}

	public IFormSession getIformSession() {
		return iformSession;
	}

	public void setIformSession(IFormSession iformSession) {
		this.iformSession = iformSession;
	}

	public boolean isM_automationType() {
		return m_automationType;
	}

	public void setM_automationType(boolean m_automationType) {
		this.m_automationType = m_automationType;
	}

	/**
	 * 
	 * @return Returns the event name
	 */
	public String getM_strEventName() {
		return m_strEventName;
	}

	/**
	 * 
	 * @param m_strEventName
	 *            Sets the event name
	 */
	public void setM_strEventName(String m_strEventName) {
		this.m_strEventName = m_strEventName;
	}

	/**
	 * 
	 * @return Returns the event type
	 */
	public String getM_strEventType() {
		return m_strEventType;
	}

	/**
	 * 
	 * @param m_strEventType
	 *            Sets the event type
	 */
	public void setM_strEventType(String m_strEventType) {
		this.m_strEventType = m_strEventType;
	}

	/**
	 * 
	 * @return Returns the arraylist of data base linking information
	 */
	public ArrayList<IFormDBLinkingInfo> getM_arrDBLinkingInfo() {
		// Returns the stored list itself, so entries a caller adds or removes change this event
		// directly.
		return m_arrDBLinkingInfo;
	}

	/**
	 * 
	 * @param m_arrDBLinkingInfo
	 *            Sets the arraylist of data base linking information
	 */
	public void setM_arrDBLinkingInfo(
			ArrayList<IFormDBLinkingInfo> m_arrDBLinkingInfo) {
		this.m_arrDBLinkingInfo = m_arrDBLinkingInfo;
	}

	/**
	 * 
	 * @return true if data is being added in the event info otherwise it will
	 *         return false
	 */
	public boolean isM_bDataAdded() {
		return m_bDataAdded;
	}

	/**
	 * 
	 * @param m_bDataAdded
	 *            It will be true if data is being added in the event info and
	 *            false if no data is available for the event info
	 */
	public void setM_bDataAdded(boolean m_bDataAdded) {
		this.m_bDataAdded = m_bDataAdded;
	}

	/**
	 * 
	 * @return true if data base linking info is added otherwise false
	 */
	public boolean isM_bDBLinkingDataAdded() {
		return m_bDBLinkingDataAdded;
	}

	public void setM_bDBLinkingDataAdded(boolean m_bDBLinkingDataAdded) {
		this.m_bDBLinkingDataAdded = m_bDBLinkingDataAdded;
	}

	/**
	 * 
	 * @return true if Web Service info is added otherwise false
	 */
	public boolean isM_bWebServiceDataAdded() {
		return m_bWebServiceDataAdded;
	}

	public void setM_bWebServiceDataAdded(boolean m_bWebServiceDataAdded) {
		this.m_bWebServiceDataAdded = m_bWebServiceDataAdded;
	}

	/**
	 * 
	 * @return true if command info is added otherwise false
	 */
	public boolean isM_bCommandDataAdded() {
		return m_bCommandDataAdded;
	}

	public void setM_bCommandDataAdded(boolean m_bCommandDataAdded) {
		this.m_bCommandDataAdded = m_bCommandDataAdded;
	}

	/**
	 * 
	 * @param pElem
	 *            , an Element of nu.xom to which the WS elements are appended
	 * @param pControl
	 *            , the control which contains event
	 */
	public void saveWebService(Element pElem, EControl pControl, int eventIndex) {

		// Writes one WS element under pElem for each mapping, pairing mapping i with objArray
		// entry i; pControl and eventIndex are not read here.
		IFormDesigner objDesigner = null;
		JSONObject jsonWS;
		// Nothing is written while objArray is null. objArray must hold at least as many entries
		// as the mapping list, or get(i) throws, because json-simple's JSONArray is an ArrayList.
		if (this.objArray != null) {
			ArrayList objWS = this.getM_lsWebService();
			for (int i = 0; i < objWS.size(); i++) {
				// Each objArray entry must be a JSONObject; the shape readWebService stores has
				// Parameters and Return arrays.
				jsonWS = (org.json.simple.JSONObject) this.objArray.get(i);
				WebServiceMapping webServiceMappingobj = (WebServiceMapping) objWS
						.get(i);

				// Name, Oprn, TOI (the timeout) and IsRestService are the Service attributes that
				// readWebService reads back, and IsOldWSScreen is read back when present.
				Element webServices = new Element("WS");
				Element service = new Element("Service");
				service.addAttribute(new Attribute("Name", webServiceMappingobj
						.getService()));
				service.addAttribute(new Attribute("Oprn", webServiceMappingobj
						.getOprn()));
				service.addAttribute(new Attribute("TOI", String
						.valueOf(webServiceMappingobj.getTimeout())));
				service.addAttribute(new Attribute("IsRestService",
						String.valueOf(webServiceMappingobj
								.isIsRestService())));
				service.addAttribute(new Attribute("IsOldWSScreen",
						String.valueOf(webServiceMappingobj.isIsOldWSScreen())));
				webServices.appendChild(service);

				// REST mappings get extra child elements whose names match those readWebService
				// fetches with getFirstChildElement. Their values come from getM_objRestParams,
				// which both readers set whenever IsRestService is true.
				if (webServiceMappingobj.isIsRestService()) {
					Element restScopeType = new Element("RestScopeType");
					restScopeType.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strRestScopeType());
					service.appendChild(restScopeType);
					Element restCreationMode = new Element("RestCreationMode");
					restCreationMode.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strRestCreationMode());
					service.appendChild(restCreationMode);
					Element eleWSDL = new Element("BaseUri");
					eleWSDL.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strBaseURI());
					service.appendChild(eleWSDL);

					Element resourcePath = new Element("ResourcePath");
					resourcePath.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strResourcePath());
					service.appendChild(resourcePath);

					Element reqMediaType = new Element("RequestMediaType");
					reqMediaType.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strRequestMediaType());
					service.appendChild(reqMediaType);

					Element respMediaType = new Element("ResponseMediaType");
					respMediaType.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strResponseMediaType());
					service.appendChild(respMediaType);

					Element opCode = new Element("OperationCode");
					opCode.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strOperation());
					service.appendChild(opCode);

					Element methodIndex = new Element("MethodIndex");
					methodIndex.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strMethodIndex());
					service.appendChild(methodIndex);

					Element authType = new Element("AuthenticationType");
					authType.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strAuthenticationType());
					service.appendChild(authType);

					Element isProxy = new Element("ProxyEnabled");
					isProxy.appendChild(String.valueOf(webServiceMappingobj
							.getM_objRestParams().isIsProxyEnabled()));
					service.appendChild(isProxy);

					Element authDetails = new Element("AuthenticationDetails");
					authDetails.appendChild(webServiceMappingobj
							.getM_objRestParams().getM_strAuthorizationXml());
					service.appendChild(authDetails);

				}
				Element wsdl = new Element("WSDL");
				String str_WSDL = webServiceMappingobj.getWSDL();
				if (objDesigner != null) {
					if (objDesigner.getM_objFormDef().getM_hmWebServices()
							.get(webServiceMappingobj.getService()) != null) {
						str_WSDL = objDesigner.getM_objFormDef()
								.getM_hmWebServices().get(
										webServiceMappingobj.getService())
								.getWSDL();
					} else {
						str_WSDL = webServiceMappingobj.getWSDL();
					}
				}
				wsdl.appendChild(str_WSDL);
				// The WS element is attached before the WSDL, Parameters and Return children are
				// added. XOM elements are live nodes, so those later appends still appear under
				// pElem.
				pElem.appendChild(webServices);
				service.appendChild(wsdl);
				Element eleParams = new Element("Parameters");
				service.appendChild(eleParams);
				Element eleReturn = new Element("Return");
				service.appendChild(eleReturn);

				// Both keys must hold arrays; a missing key gives null, and the for-each loops
				// below would then throw.
				JSONArray objParamsNode = (JSONArray) jsonWS.get("Parameters");
				JSONArray objRetNode = (JSONArray) jsonWS.get("Return");

				for (Object objParam : objParamsNode) {
					JSONObject jParameter = (JSONObject) objParam;
					eleParams.appendChild(getParameterElements(jParameter));
				}

				for (Object objParam : objRetNode) {
					JSONObject jParameter = (JSONObject) objParam;
					eleReturn.appendChild(getParameterElements(jParameter));
				}

			}
		}
	}

	/**
	 * Rebuilds one parameter element from a JSON node, recursing into nested nodes. The element is
	 * named after paramname, gets Unbounded="N" on every call, and gets paramtype, Scope, Id and
	 * MappedControl attributes when those keys are present. Any exception makes it return null.
	 */
	private Element getParameterElements(JSONObject jParameter) {
		try {

			Element elRoot = null;
			Attribute attrUnbounded = null;
			Attribute attrScope = null;
			Attribute attrId = null;
			// Element name comes from paramname as text. A missing key gives the name "null", and
			// a value that is not a legal XML name makes XOM throw, which the catch turns into
			// null.
			elRoot = new Element(String.valueOf(jParameter.get("paramname")));
			attrUnbounded = new Attribute("Unbounded", "N");
			elRoot.addAttribute(attrUnbounded);

			elRoot.addAttribute(new Attribute("paramtype", String
					.valueOf(jParameter.get("paramtype"))));
			if (jParameter.containsKey("scope")) {
				attrScope = new Attribute("Scope", String.valueOf(jParameter
						.get("scope")));
				elRoot.addAttribute(attrScope);
			}
			if (jParameter.containsKey("id")) {
				attrId = new Attribute("Id", String.valueOf(jParameter
						.get("id")));
				elRoot.addAttribute(attrId);
			}

			// Both spellings are tried: readReturnParams stores the lowercase "mappedcontrol",
			// while the top-level entries built by readWebService use "mappedControl". The
			// lowercase key wins when both are present.
			Object obj = jParameter.get("mappedcontrol");
			if (obj == null) {
				obj = jParameter.get("mappedControl");
			}
			if (obj != null) {
				// An empty mapped control adds no MappedControl attribute.
				if (!"".equals(obj.toString())) {
					elRoot.addAttribute(new Attribute("MappedControl", String
							.valueOf(obj.toString())));
				}
			}

			// An entry that holds an object value carries nested child parameters.
			// readReturnParams stores each child under its own parameter name, beside id, scope,
			// paramname, paramtype and the mapped control. For example, an entry with only those
			// keys is a leaf and gets its mapped control as text. A key such as "Street" whose
			// value is an object is treated as a child and recursed into.
			if (hasChildParams(jParameter)) {
				// Every key except the bookkeeping ones and empty-string values is treated as a
				// child node. Attribute keys are matched exactly, except mappedControl, which is
				// matched in any case so that both spellings are skipped.
				for (Object paramKey : jParameter.keySet()) {
					String strKey = String.valueOf(paramKey);
					if (!"id".equals(strKey) && !"scope".equals(strKey)
							&& !"paramname".equals(strKey)
							&& !"mappedControl".equalsIgnoreCase(strKey)
							&& !"unbounded".equals(strKey)
							&& !"paramtype".equals(strKey)
							&& !jParameter.get(strKey).equals("")) {
						elRoot.appendChild(getParameterElements((JSONObject) jParameter
								.get(strKey)));
					}
				}
			} else {
				// Leaf nodes carry their mapped control as element text, or empty text when there
				// is none. For example,
				// {"paramname":"Amount","paramtype":"double","mappedcontrol":"txtAmt"} yields
				// <Amount Unbounded="N" paramtype="double" MappedControl="txtAmt">txtAmt</Amount>.
				Object mappedobj = jParameter.get("mappedcontrol");
				String strCtrlVal = "";
				if (mappedobj == null) {
					mappedobj = jParameter.get("mappedControl");

				}
				if (mappedobj != null) {
					strCtrlVal = String.valueOf(mappedobj);
				}
				elRoot.appendChild(strCtrlVal);
			}

			return elRoot;

		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * True as soon as one value is a nested JSONObject. Plain strings and arrays do not count, and
	 * an empty object gives false.
	 */
	private boolean hasChildParams(JSONObject jParameter) {
		for (Object value : jParameter.values()) {
			if (value instanceof JSONObject) {
				return true;
			}
		}
		return false;
	}

	/**
	 * String.valueOf turns a missing key into the four-letter text "null", not a null reference,
	 * so callers see that text for absent keys.
	 */
	private String getValue(JSONObject obj, String key) {
		return String.valueOf(obj.get(key));
	}

	/**
	 * Turns each JSON service entry into a WebServiceMapping and appends it to the mapping list.
	 * Input parameters come from Parameters.InputParameters, and response parameters from
	 * Parameters.ResponseParameters, or else from Return.ResponseParameters. pControl is not read.
	 */
	public void readWebServiceJson(JSONArray Ws, EControl pControl) {
		for (int i = 0; i < Ws.size(); i++) {
			setM_bWebServiceDataAdded(true);
			JSONObject objJSon = new JSONObject();
			JSONObject objService = (JSONObject) Ws.get(i);
			WebServiceMapping service = new WebServiceMapping();
			service.setWSDL(getValue(objService, "WSDL"));
			service.setService(getValue(objService, "Name"));
			service.setPort(getValue(objService, "Port"));
			service.setOprn(getValue(objService, "Oprn"));
			// "S" is the default invocation type; REST entries switch it to "R" below.
			service.setM_strInvoType("S");

			// An empty TOI falls back to a timeout of 10. An absent TOI reads as "null", which
			// Integer.parseInt rejects, so the key must be present with digits or be empty.
			if (!getValue(objService, "TOI").isEmpty()) {
				service.setTimeout(Integer.parseInt(getValue(objService, "TOI")));
			} else {
				service.setTimeout(10);
			}
			// Only the exact text "true" marks a REST service, and only "Y" marks BRMSEnabled.
			service.setIsRestService("true".equals(getValue(objService, "IsRestService")));
			service.setIsBRMSRest("Y".equals(getValue(objService, "BRMSEnabled")));
			if (getValue(objService,"IsOldWSScreen")!=null) {
				service.setIsOldWSScreen("true".equals(getValue(objService,
						"IsOldWSScreen")));
			} else {
				service.setIsOldWSScreen(true);
			}
			// This is done because for old web services the service value is
			// saved as servicename_operationname. So while refreshng it is
			// required to check if service name has already got operation name
			if (!service.isIsRestService()
					&& !(service.getService().contains(getValue(objService,
							"Oprn")))) {
				// For example, Name "Acct" with Oprn "Open" becomes "Acct_Open". A Name already
				// saved as "Acct_Open" contains "Open" and is left unchanged.
				service.setService(getValue(objService, "Name") + "_"
						+ getValue(objService, "Oprn"));
			}
			if (service.isIsRestService()) {
				service.setM_strInvoType("R");
				// REST details are copied key by key from the same JSON entry; ProxyEnabled counts
				// as enabled only for the exact text "true".
				RestfulServiceParams objRestService = new RestfulServiceParams();

				objRestService.setM_strRestScopeType(getValue(objService,
						"RestScopeType"));
				objRestService.setM_strRestCreationMode(getValue(objService,
						"RestCreationMode"));
				objRestService.setM_strBaseURI(getValue(objService, "BaseUri"));
				objRestService.setM_strResourcePath(getValue(objService,
						"ResourcePath"));
				objRestService.setM_strRequestMediaType(getValue(objService,
						"RequestMediaType"));
				objRestService.setM_strResponseMediaType(getValue(objService,
						"ResponseMediaType"));
				objRestService.setM_strOperation(getValue(objService,
						"OperationCode"));
				objRestService.setM_strMethodIndex(getValue(objService,
						"MethodIndex"));
				objRestService.setM_strAuthenticationType(getValue(objService,
						"AuthenticationType"));

				objRestService.setIsProxyEnabled("true".equals(getValue(objService,
						"ProxyEnabled")));
				objRestService.setM_strAuthorizationXml(getValue(objService,
						"AuthenticationDetails"));

				service.setM_objRestParams(objRestService);
			}
			// Boolean.valueOf is true only for "true" in any letter case; an absent Proxy key
			// reads as "null" and gives false.
			service.setM_bProxy(Boolean.valueOf(getValue(objService, "Proxy")));

			// Parameters must be an object that holds an InputParameters object; otherwise the
			// cast or the lookup on nodeIp fails.
			JSONObject parameters = (JSONObject) objService.get("Parameters");
			JSONObject nodeIp = (JSONObject) parameters.get("InputParameters");
			JSONArray objJsonArr = new JSONArray();
			JSONObject objJsonParams = new JSONObject();
			objJsonParams.put("id", getValue(nodeIp, "id"));

			objJsonParams.put("paramType", getValue(nodeIp, "paramType"));

			objJsonParams.put("scope", getValue(nodeIp, "scope"));
			// Copies the nested Variable tree of InputParameters into objJsonParams, keyed by each
			// child's paramName.
			readReturnParamsJson(nodeIp, objJsonParams);
			WSParameter inputParams = service.readParamJson(nodeIp);

			/*
			 * If the parameters are wrapped in an InputParameters node, its
			 * children are added; otherwise it is added as a normal parameter.
			 */
			if ("InputParameters".equals(inputParams.getM_strParamName())) {
				for (WSParameter objParam : inputParams.getM_lsChildParams()) {
					service.addInputParameter(objParam);
				}
			} else {

				service.addInputParameter(inputParams);
			}

			objJsonParams.put("paramName", getValue(nodeIp, "paramName"));
			JSONArray objArr = (JSONArray) nodeIp.get("Variable");
			// A non-empty Variable array means the node has children, so its own mapped control is
			// stored as empty; otherwise the node's mappedControl value is kept.
			if (objArr != null) {
				if (objArr.size() > 0) {
					objJsonParams.put("mappedControl", "");
				} else {
					objJsonParams
							.put("mappedControl", getValue(nodeIp, "mappedControl"));
				}

			} else {
				objJsonParams.put("mappedControl", getValue(nodeIp, "mappedControl"));
			}
			objJsonArr.add(objJsonParams);
			objJSon.put("parameters", objJsonArr);

			objJSon.put("timeout", service.getTimeout());
			objJSon.put("wsdl", service.getWSDL());
			objJSon.put("name", service.getService());
			objJSon.put("oprn", service.getOprn());
			objJSon.put("type", "webService");

			// ResponseParameters is looked for under Parameters first and under Return second; one
			// of them must supply it, or the put that follows throws.
			JSONObject retParameters = (JSONObject) objService.get("Return");
			JSONObject retChild = (JSONObject) parameters
					.get("ResponseParameters");
			if (retChild == null) {
				retChild = (JSONObject) retParameters.get("ResponseParameters");
			}
			// This writes paramName into the caller's JSON object itself, so the input array is
			// changed by reading it.
			retChild.put("paramName", "ResponseParameters");
			JSONArray objJsonArrResp = new JSONArray();
			JSONObject objJsonRetParams = new JSONObject();
			objJsonRetParams.put("paramName", getValue(retChild, "paramName"));
			objJsonRetParams.put("id", getValue(retChild, "id"));
			readReturnParamsJson(retChild, objJsonRetParams);
			if (!getValue(retChild, "paramName").equalsIgnoreCase("FaultDesc")) {
				objJsonRetParams.put("id", getValue(retChild, "id"));
				objJsonRetParams.put("paramType",
						getValue(retChild, "paramType"));
				objJsonRetParams.put("scope", getValue(retChild, "scope"));
				WSParameter retParams = service.readParamJson(retChild);

				/*
				 * If the response parameters are wrapped in a
				 * ResponseParameters node, its children are added; otherwise it
				 * is added as a normal parameter.
				 */
				if ("ResponseParameters".equals(retParams.getM_strParamName())) {
					for (WSParameter objParam : retParams
							.getM_lsChildParams()) {
						service.addReturnParameter(objParam);
					}

				} else {
					service.addReturnParameter(retParams);
				}

				JSONArray objArrRet = (JSONArray) nodeIp.get("Variable");
				if (objArr != null) {
					if (objArrRet.size() > 0) {
						objJsonRetParams.put("mappedControl", "");
					} else {
						objJsonParams.put("mappedControl",
								getValue(retChild, "mappedControl"));
					}

				} else {
					objJsonParams.put("mappedControl",
							getValue(retChild, "mappedControl"));
				}
				objJsonArrResp.add(objJsonRetParams);
				// Serial numbers are 1-based list positions: with two mappings already listed,
				// this one gets 3.
				service.setM_iSNo(getM_lsWebService().size() + 1);
				getM_lsWebService().add(service);
			}
		}

	}

	/**
	 * Reads the web service mappings from the WS child elements of the given
	 * element.
	 * 
	 * @param pElem
	 * @param pControl
	 */
	public void readWebService(Element pElem, EControl pControl) {
		Element lsWebService;
		Element nodeService;
		WebServiceMapping service;
		Element nodeChild;

		// Leaves the event unchanged when pElem has no WS child. Otherwise it marks web service
		// data as added before reading.
		if (pElem.getFirstChildElement("WS") != null) {
			Elements elmWebServices = pElem.getChildElements("WS");
			if (elmWebServices != null) {
				setM_bWebServiceDataAdded(true);
				// Collects one JSON object per WS element, in the same order the mappings are
				// appended, and at the end replaces objArray with it instead of adding to it.
				org.json.simple.JSONArray objArrayTotal = new JSONArray();

				for (int i = 0; i < elmWebServices.size(); i++) {
					JSONObject objJSon = new JSONObject();
					lsWebService = elmWebServices.get(i);
					nodeService = lsWebService.getFirstChildElement("Service");
					service = new WebServiceMapping();
					// Each Service element needs a WSDL child and a TOI attribute that parses as
					// an int, or this throws.
					service.setWSDL(nodeService.getFirstChildElement("WSDL")
							.getValue());
					service.setService(nodeService.getAttributeValue("Name"));
					service.setPort(nodeService.getAttributeValue("Port"));
					service.setOprn(nodeService.getAttributeValue("Oprn"));
					service.setM_strInvoType("S");
					service.setTimeout(Integer.parseInt(nodeService
							.getAttributeValue("TOI")));
					service.setIsRestService("true".equals(nodeService
							.getAttributeValue("IsRestService")));
					// XOM returns null for an absent attribute, so a Service without IsOldWSScreen
					// is treated as an old-screen service.
					if (nodeService.getAttributeValue("IsOldWSScreen")!=null) {
						service.setIsOldWSScreen("true".equals(nodeService
								.getAttributeValue("IsOldWSScreen")));
					} else {
						service.setIsOldWSScreen(true);
					}
					if (!service.isIsRestService()
							&& !(service.getService().contains(nodeService
									.getAttributeValue("Oprn")))) {
						// Same naming rule as in readWebServiceJson: Name "Acct" and Oprn "Open"
						// give "Acct_Open" for a non-REST service.
						service.setService(nodeService
								.getAttributeValue("Name")
								+ "_"
								+ nodeService.getAttributeValue("Oprn"));
					}
					if (service.isIsRestService()) {
						service.setM_strInvoType("R");
						RestfulServiceParams objRestService = new RestfulServiceParams();

						objRestService
								.setM_strRestScopeType(nodeService
										.getFirstChildElement(
												"RestScopeType").getValue());
						objRestService.setM_strRestCreationMode(nodeService
								.getFirstChildElement("RestCreationMode")
								.getValue());
						objRestService.setM_strBaseURI(nodeService
								.getFirstChildElement("BaseUri").getValue());
						objRestService.setM_strResourcePath(nodeService
								.getFirstChildElement("ResourcePath")
								.getValue());
						objRestService.setM_strRequestMediaType(nodeService
								.getFirstChildElement("RequestMediaType")
								.getValue());
						objRestService.setM_strResponseMediaType(nodeService
								.getFirstChildElement("ResponseMediaType")
								.getValue());
						objRestService.setM_strOperation(nodeService
								.getFirstChildElement("OperationCode")
								.getValue());
						objRestService.setM_strMethodIndex(nodeService
								.getFirstChildElement("MethodIndex").getValue());
						objRestService.setM_strAuthenticationType(nodeService
								.getFirstChildElement("AuthenticationType")
								.getValue());

						objRestService.setIsProxyEnabled("true"
								.equals(nodeService.getFirstChildElement(
										"ProxyEnabled").getValue()));
						objRestService.setM_strAuthorizationXml(nodeService
								.getFirstChildElement("AuthenticationDetails")
								.getValue());

						service.setM_objRestParams(objRestService);
					}
					service.setM_bProxy(Boolean.valueOf(nodeService
							.getAttributeValue("Proxy")));

					// Create Params
					Elements nodeChildren = nodeService.getFirstChildElement(
							"Parameters").getChildElements();
					int iChildren = nodeChildren.size();
					int iAttr;
					Attribute attr;
					org.json.simple.JSONArray objJsonArr = new JSONArray();
					JSONObject objJsonParams;
					for (int iChildIndex = 0; iChildIndex < iChildren; iChildIndex++) {
						objJsonParams = new JSONObject();
						nodeChild = nodeChildren.get(iChildIndex);
						// Attributes are copied with lowercase keys and Unbounded is skipped. For
						// example, MappedControl becomes "mappedcontrol", Id becomes "id" and
						// Scope becomes "scope", which are the keys getParameterElements reads.
						for (iAttr = 0; iAttr < nodeChild.getAttributeCount(); iAttr++) {
							attr = nodeChild.getAttribute(iAttr);
							if (!attr.getLocalName()
									.equalsIgnoreCase("unbounded")) {
								objJsonParams.put(attr.getLocalName()
										.toLowerCase(), attr.getValue());
							}
						}
						// Nested child elements are added under their own names, so
						// getParameterElements can later recurse into them.
						readReturnParams(nodeChild, objJsonParams);

						WSParameter inputParams = service.readParam(nodeChild);

						// The InputParameters wrapper is unwrapped into its children only for REST
						// services; SOAP services add it as a single parameter.
						if ("InputParameters".equals(inputParams
								.getM_strParamName())
								&& service.isIsRestService()) {
							for (WSParameter objParam : inputParams
									.getM_lsChildParams()) {
								service.addInputParameter(objParam);
							}
						} else {

							service.addInputParameter(inputParams);
						}

						// A container element gets an empty mappedControl; a leaf such as
						// <Amount>txtAmt</Amount> gets "txtAmt".
						objJsonParams.put("paramname", nodeChild.getLocalName());
						if (nodeChild.getChildElements().size() > 0) {
							objJsonParams.put("mappedControl", "");
						} else {
							objJsonParams.put("mappedControl",
									nodeChild.getValue());
						}
						objJsonArr.add(objJsonParams);
					}
					objJSon.put("Parameters", objJsonArr);

					objJSon.put("Timeout", service.getTimeout());
					objJSon.put("wsdl", service.getWSDL());
					objJSon.put("name", service.getService());
					objJSon.put("oprn", service.getOprn());
					objJSon.put("type", "webService");

					// Create return params
					nodeChildren = nodeService.getFirstChildElement("Return")
							.getChildElements();
					iChildren = nodeChildren.size();
					objJsonArr = new JSONArray();
					for (int iChildIndex = 0; iChildIndex < iChildren; iChildIndex++) {
						objJsonParams = new JSONObject();
						nodeChild = nodeChildren.get(iChildIndex);
						objJsonParams.put("paramname", nodeChild.getLocalName());
						// Every return child must carry an Id attribute; getAttribute returns null
						// without one, and getValue would then throw.
						objJsonParams.put("id", nodeChild.getAttribute("Id")
								.getValue());
						readReturnParams(nodeChild, objJsonParams);
						// A FaultDesc child only sets the fault control from its text. It is left
						// out of both the return parameters and this JSON Return list.
						if (nodeChild.getLocalName().equalsIgnoreCase(
								"FaultDesc")) {
							service.setFaultControl(nodeChild.getValue());
						} else {

							for (iAttr = 0; iAttr < nodeChild
									.getAttributeCount(); iAttr++) {
								attr = nodeChild.getAttribute(iAttr);
								if (!attr.getLocalName().equalsIgnoreCase(
										"unbounded")) {
									objJsonParams.put(attr.getLocalName()
											.toLowerCase(), attr.getValue());
								}
							}
							WSParameter retParams = service
									.readParam(nodeChild);

							// For REST services the ResponseBodyParameters wrapper is unwrapped
							// into its children; any other node is added as it is.
							if ("ResponseBodyParameters".equals(retParams
									.getM_strParamName())
									&& service.isIsRestService()) {
								for (WSParameter objParam : retParams
										.getM_lsChildParams()) {
									service.addReturnParameter(objParam);
								}
							} else {
								service.addReturnParameter(retParams);
							}

							if (nodeChild.getChildElements().size() > 0) {
								objJsonParams.put("mappedControl", "");
							} else {
								objJsonParams.put("mappedControl",
										nodeChild.getValue());
							}
							objJsonArr.add(objJsonParams);
						}
					}
					objJSon.put("Return", objJsonArr);
					// Serial number is the 1-based position in the list, as in readWebServiceJson.
					service.setM_iSNo(getM_lsWebService().size() + 1);
					getM_lsWebService().add(service);
					objArrayTotal.add(objJSon);

				}
				setObjArray(objArrayTotal);
			}
		}
	}

	/**
	 * Walks the child elements depth first. Each child becomes a JSONObject stored in its parent's
	 * object under the child's local name, holding its lowercased attributes (Unbounded skipped),
	 * paramname and mappedcontrol. Siblings with the same name share one key, so the later one
	 * replaces the earlier.
	 */
	private void readReturnParams(Element ret, JSONObject objJson) {
		if (ret.getChildElements().size() > 0) {
			for (int iter = 0; iter < ret.getChildElements().size(); iter++) {
				JSONObject objJsonPars = new JSONObject();
				Element returnPar = ret.getChildElements().get(iter);
				for (int iAttr = 0; iAttr < returnPar.getAttributeCount(); iAttr++) {
					Attribute attr = returnPar.getAttribute(iAttr);
					if (!attr.getLocalName().equalsIgnoreCase("unbounded")) {
						objJsonPars.put(attr.getLocalName().toLowerCase(),
								attr.getValue());
					}
				}
				objJsonPars.put("paramname", returnPar.getLocalName());
				// A MappedControl attribute wins over element text. Without it, a container gets
				// "" and a leaf gets its text.
				if (returnPar.getAttribute("MappedControl") != null) {
					objJsonPars.put("mappedcontrol",
							returnPar.getAttribute("MappedControl").getValue());
				} else {
					if (returnPar.getChildElements().size() > 0) {
						objJsonPars.put("mappedcontrol", "");
					} else {
						objJsonPars.put("mappedcontrol", returnPar.getValue());
					}
				}

				// The child is stored before recursing, so its own children land inside its
				// object. For example, <Address><Street MappedControl="txtSt"/></Address> yields
				// {"Street":{"mappedcontrol":"txtSt","paramname":"Street"}} inside Address's
				// object.
				objJson.put(returnPar.getLocalName(), objJsonPars);
				readReturnParams(returnPar, objJsonPars);
			}
		}
	}

	/**
	 * JSON counterpart of readReturnParams: it walks nested Variable arrays and uses camelCase
	 * keys (paramType, paramName, mappedControl). A missing or empty Variable array adds nothing.
	 */
	private void readReturnParamsJson(JSONObject ret, JSONObject objJson) {
		JSONObject returnPar;
		JSONObject objJsonPars;
		JSONArray objChilds;
		JSONArray objChildren = (JSONArray) ret.get("Variable");
		if (objChildren != null) {
			if (objChildren.size() > 0) {
				for (int iter = 0; iter < objChildren.size(); iter++) {
					objJsonPars = new JSONObject();
					returnPar = (JSONObject) objChildren.get(iter);
					objJsonPars.put("id", getValue(returnPar, "id"));
					objJsonPars.put("paramType",
							getValue(returnPar, "paramType"));
					objJsonPars.put("scope", getValue(returnPar, "scope"));
					objJsonPars.put("paramName",
							getValue(returnPar, "paramName"));
					objChilds = (JSONArray) returnPar.get("Variable");
					if ((getValue(returnPar, "mappedControl") == null)&&(getValue(returnPar, "mappedControl") == "null")) {
						if (objChilds.size() > 0) {
							objJsonPars.put("mappedControl", "");
						}

					} else {
						objJsonPars.put("mappedControl",
								getValue(returnPar, "paramControl"));
					}

					// Each child is stored under its paramName and then recursed into, so
					// grandchildren nest inside the child's object; equal paramNames overwrite
					// each other.
					objJson.put(getValue(returnPar, "paramName"), objJsonPars);
					readReturnParamsJson(returnPar, objJsonPars);
				}

			}
		}

	}

	/**
	 * 
	 * @return Returns the arraylist of WebServiceMapping
	 */
	public ArrayList<WebServiceMapping> getM_lsWebService() {
		// Never returns null: a null list, whether from the start or from the setter, is replaced
		// with a new empty one on first read.
		if (this.m_lsWebService == null) {
			this.m_lsWebService = new ArrayList<WebServiceMapping>();
		}
		return m_lsWebService;
	}

	/**
	 * 
	 * @param m_lsWebService
	 *            Sets the arraylist of WebServiceMapping
	 */
	public void setM_lsWebService(ArrayList<WebServiceMapping> m_lsWebService) {
		this.m_lsWebService = m_lsWebService;
	}

	/**
	 * 
	 * @return Returns the arraylist of command parameter information
	 */
	public ArrayList<IFormCommandParameterInfo> getM_lsCommandParameterInfo() {
		// Returns the stored list itself, not a copy.
		return m_lsCommandParameterInfo;
	}

	/**
	 * 
	 * @param m_lsCommandParameterInfo
	 *            Sets the arraylist of command parameter information
	 */
	public void setM_lsCommandParameterInfo(
			ArrayList<IFormCommandParameterInfo> m_lsCommandParameterInfo) {
		this.m_lsCommandParameterInfo = m_lsCommandParameterInfo;
	}

	/**
	 * 
	 * @return Returns the command
	 */
	public String getM_strCommand() {
		return m_strCommand;
	}

	/**
	 * 
	 * @param m_strCommand
	 *            Sets the command
	 */
	public void setM_strCommand(String m_strCommand) {
		this.m_strCommand = m_strCommand;
	}

	private ArrayList getListOfFormName() {
		ArrayList routeCriterionComboList = new ArrayList();
		populateFormList(routeCriterionComboList);

		return routeCriterionComboList;
	}

	/**
	 * Needs iformSession to be set, since its session id is read first. It builds a PMGetFormList
	 * request and sends it through IFormCallBroker to the cabinet's server IP and port, where the
	 * port text must parse as an int. Failures are logged under the cabinet name when that name is
	 * non-empty and are otherwise dropped.
	 */
	private void populateFormList(ArrayList objFormList) {
		IFormSession objFrmSession = null;
		objFrmSession = getIformSession();

		if (!"".equals(objFrmSession.getM_strSessionId())) {

			String inXmlGetForm = this.getFormListInputXML(objFrmSession);

			String outXmlGetForm = "";
			try {
				if (objFrmSession != null) {
					outXmlGetForm = IFormCallBroker.execute(inXmlGetForm,
							objFrmSession.getM_objIFormCabinetInfo()
									.getM_strServerIP(), Integer
									.parseInt(objFrmSession
											.getM_objIFormCabinetInfo()
											.getM_strServerPort()));
				}
			} catch (Exception ex) {
				if (!"".equals(objFrmSession.getM_strCabinetName())) {
					ApplicationLogger.writeErrorLog(
							objFrmSession.getM_strCabinetName(),
							"InterfaceDesigner", ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Application name falls back to "account-opening" when the session's is null or empty. Tags
	 * are written in a fixed order, with the session id sent as UserDBId and SubForm left empty.
	 */
	private String getFormListInputXML(IFormSession objFrmSession) {

		String applicationName = "account-opening";

		if (objFrmSession.getM_strApplicationName() != null
				&& !"".equals(objFrmSession.getM_strApplicationName())) {
			applicationName = objFrmSession.getM_strApplicationName();
		}
		IFormInputXml wfInputXml = new IFormInputXml();

		wfInputXml.appendStartCallName("PMGetFormList", "Input");
		wfInputXml.appendTagAndValue("EngineName",
				objFrmSession.getM_strCabinetName());
		wfInputXml.appendTagAndValue("UserDBId",
				objFrmSession.getM_strSessionId());
		wfInputXml.appendTagAndValue("UserId",
				objFrmSession.getM_strUserIndex());
		wfInputXml.appendTagAndValue("UserName",
				objFrmSession.getM_strUserName());
		wfInputXml.appendTagAndValue("SubForm", "");
		wfInputXml.appendTagAndValue("ApplicationName", applicationName);
		wfInputXml.appendEndCallName("PMGetFormList", "Input");
		return wfInputXml.toString();

	}

	/**
	 * Fixed options with the "Select" placeholder first.
	 */
	private ArrayList getListOfAutomationType() {
		ArrayList routeCriterionComboList = new ArrayList();
		routeCriterionComboList.add("Select");
		routeCriterionComboList.add("iBPS");

		return routeCriterionComboList;
	}

	/**
	 * Fixed options, with "Select" first and then "Yes" and "No".
	 */
	private ArrayList getListOfSaveType() {
		ArrayList routeCriterionComboList = new ArrayList();
		routeCriterionComboList.add("Select");
		routeCriterionComboList.add("Yes");
		routeCriterionComboList.add("No");
		return routeCriterionComboList;
	}

	/**
	 * JSON mirror that saveWebService pairs by index with the mapping list; it is null until
	 * readWebService or the setter fills it.
	 */
	public org.json.simple.JSONArray getObjArray() {
		return objArray;
	}

	public void setObjArray(org.json.simple.JSONArray objArray) {
		this.objArray = objArray;
	}

	public boolean isM_bCustomActionAdded() {
		return m_bCustomActionAdded;
	}

	public void setM_bCustomActionAdded(boolean m_bCustomActionAdded) {
		this.m_bCustomActionAdded = m_bCustomActionAdded;
	}

	public boolean isM_bExecuteServerEvent() {
		return m_bExecuteServerEvent;
	}

	public void setM_bExecuteServerEvent(boolean m_bExecuteServerEvent) {
		this.m_bExecuteServerEvent = m_bExecuteServerEvent;
	}

	public String getM_strCustomActionString() {
		return m_strCustomActionString;
	}

	public void setM_strCustomActionString(String m_strCustomActionString) {
		this.m_strCustomActionString = m_strCustomActionString;
	}

	public boolean isM_bCustomWebServiceDataAdded() {
		return m_bCustomWebServiceDataAdded;
	}

	public void setM_bCustomWebServiceDataAdded(
			boolean m_bCustomWebServiceDataAdded) {
		this.m_bCustomWebServiceDataAdded = m_bCustomWebServiceDataAdded;
	}

	public ArrayList<CustomWebServiceMapping> getM_lsCustomWebService() {
		// Same lazy creation as getM_lsWebService, so this never returns null.
		if (this.m_lsCustomWebService == null) {
			this.m_lsCustomWebService = new ArrayList<CustomWebServiceMapping>();
		}
		return m_lsCustomWebService;
	}

	public void setM_lsCustomWebService(
			ArrayList<CustomWebServiceMapping> m_lsCustomWebService) {
		this.m_lsCustomWebService = m_lsCustomWebService;
	}

	public boolean isM_bVisible() {
		return m_bVisible;
	}

	public void setM_bVisible(boolean m_bVisible) {
		this.m_bVisible = m_bVisible;
	}
}
