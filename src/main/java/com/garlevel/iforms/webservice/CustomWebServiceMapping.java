/*
 * Keeps the settings of one custom web service call (service, port, operation, timeout,
 * credentials and trees of input and return parameters) and moves data between workdesk model
 * attributes, form controls and the call's XML. readParam and addParameter turn a parameter
 * definition XML tree into a WSParameter tree, filling two lookup maps keyed from the definition's
 * Id attribute. getInputXml walks the JSON input mapping list through appendInputParameters and
 * appendUnboundedChildAttributes to build the request XML from attribute values. setOutputJSON
 * rebuilds the output mapping as XML through createOutputXml, and parseCustomWebserviceoutputXML
 * then copies matching response elements into model attributes and table data, collecting one JSON
 * entry per updated control. Both directions share the WorkdeskAttribute row lists, where entry 0
 * serves as the template row and later entries are data rows.
 */
package com.garlevel.iforms.webservice;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.UserDefinedElement;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.xmlapi.IFormXmlResponse;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.xom.parser.XOMadapter;
import com.rits.cloning.Cloner;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CustomWebServiceMapping implements Serializable {

	private String m_strWSDL; // WSDL URL
	private String m_strService; // Service Name
	private String m_strPort; // Port Name
	private String m_strOprn; // Operation Name
	private String m_strInvoType;
	private int m_iTimeout; // Invocation Timeout
	/**
	 * Roots of the input parameter trees; readParam returns a root without storing it, so callers
	 * add it through addInputParameter or addReturnParameter.
	 */
	private List<WSParameter> m_lsInParams;
	private List<WSParameter> m_lsRetParams;
	private String m_strFaultControl;
	private String m_strUser; // WebService User Name
	private String m_strAuthCode; // WebService Auth Code
	private boolean m_bProxy; // Invocation defined with Proxy or not
	private WorkdeskModel wdmodel;
	/**
	 * Mapping JSON for each non-empty leaf parameter, keyed by its Id and Scope joined with "_",
	 * so Id "5" and Scope "G" give "5_G"; filled by readParam.
	 */
	private Map<String, JSONObject> m_hmParamMap = new HashMap<String, JSONObject>();
	/**
	 * Maps the Id of a non-empty leaf parameter to its mapped control name; a repeated Id
	 * overwrites the earlier entry.
	 */
	private Map<String, String> m_mappedCtrlMap = new HashMap<String, String>();
	private int m_iSNo = 0;
	private String m_strOutputXMLJSON = "";
	private String m_strOutputJSON = "";
	private String m_strInputXMLJSON = "";
	/**
	 * Input mapping entries read by getInputXml; each object needs a "mappedinput" dataclass path
	 * and may hold a "children" array of entries of the same shape.
	 */
	private List<JSONObject> m_lsInputXMLParams = new ArrayList<JSONObject>();
	/**
	 * Output mapping keyed by response element names; nested objects mirror the response nesting,
	 * a "mappedinput" key marks a complex attribute, and string values give the dataclass path a
	 * leaf is written to.
	 */
	private JSONObject m_lsOutputXMLParams = new JSONObject();
	
	
	public JSONObject getM_lsOutputXMLParams() {
		return m_lsOutputXMLParams;
	}

	public void setM_lsOutputXMLParams(JSONObject m_lsOutputXMLParams) {
		this.m_lsOutputXMLParams = m_lsOutputXMLParams;
	}

	public String getM_strOutputJSON() {
		return m_strOutputJSON;
	}

	public void setM_strOutputJSON(String m_strOutputJSON) {
		this.m_strOutputJSON = m_strOutputJSON;
	}

	
		/**
		 * Starts both parameter lists empty so parameters can be added straight away; the mapping
		 * maps and lists are set up at declaration.
		 */
		public CustomWebServiceMapping (){
		m_lsInParams = new ArrayList<WSParameter>();
		m_lsRetParams = new ArrayList<WSParameter>();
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

	/**
	 * Replaces the fault control only when one is already set to a non-blank value; while it is
	 * null or blank the call leaves it unchanged, so this method alone cannot give it a first
	 * value.
	 */
	public void setFaultControl(String pMsg) {
		String strFaultControl = getFaultControl();
		if (strFaultControl != null && strFaultControl.trim().length() > 0)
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

	public void addInputParameter(WSParameter pInput) {
		m_lsInParams.add(pInput);
	}

	public void addReturnParameter(WSParameter pInput) {
		m_lsRetParams.add(pInput);
	}

	/**
	 * Converts one parameter definition element into a WSParameter named after its local name,
	 * recursing through addParameter for child elements. An Unbounded attribute of "Y" in any case
	 * marks an array and requires a CTRL attribute, which becomes its mapped control. A non-array
	 * leaf takes its text as the mapped control, and when that text is non-empty it must also
	 * carry Id and Scope attributes and is recorded in both lookup maps.
	 */
	public WSParameter readParam(Element nodeChild) {
		WSParameter objParam;
		objParam = new WSParameter(nodeChild.getLocalName());
		Attribute attrib = nodeChild.getAttribute("Unbounded");
		if (attrib != null && attrib.getValue().equalsIgnoreCase("Y")) {
			objParam.setM_bArray(true);
			objParam.setM_strMappedControl(nodeChild.getAttribute("CTRL").getValue());
		}
		Elements nodeChildren = nodeChild.getChildElements();
		if (nodeChildren.size() == 0) {
			// Array leaves skip this step, so their CTRL value is kept and they add no map
			// entries.
			if (!objParam.isM_bArray()) {
				objParam.setM_strMappedControl(nodeChild.getValue());
				if (!"".equals(nodeChild.getValue())) {
					JSONObject objJSON = new JSONObject();
					objJSON.put("ControlName", nodeChild.getValue());
					// Unbounded is copied as found, so a leaf marked "N" keeps that value in its
					// JSON while a leaf without the attribute has no Unbounded key.
					if (attrib != null)
						objJSON.put("Unbounded", attrib.getValue());
					objJSON.put("Scope", nodeChild.getAttribute("Scope").getValue());
					setMappedControl(nodeChild.getAttribute("Id").getValue(), nodeChild.getValue());
					// Example: <Amount Id="5" Scope="G">txtAmt</Amount> stores "5" to "txtAmt" in
					// the control map and "5_G" to {ControlName: txtAmt, Scope: G} here.
					getM_hmParamMap().put(nodeChild.getAttribute("Id").getValue() + "_" + nodeChild.getAttribute("Scope").getValue() , objJSON);
				}
			}
		} else {
			// An element with child elements becomes a group: its own text is not used, and its
			// children are read recursively even when it is an array.
			addParameter(objParam, nodeChild.getChildElements());
		}
		return objParam;
	}

	/**
	 * Reads each child with readParam and links it both ways to pRoot; with readParam this
	 * recurses as deep as the definition XML nests.
	 */
	private void addParameter(WSParameter pRoot, Elements nodeChildren) {
		WSParameter objParam = null;
		Element nodeChild = null;
		int iChildren = nodeChildren.size();
		for (int iChildIndex = 0; iChildIndex < iChildren; iChildIndex++) {
			nodeChild = nodeChildren.get(iChildIndex);
			objParam = readParam(nodeChild);
			objParam.setM_objParent(pRoot);
			pRoot.addChild(objParam);
		}
	}

	// Builds the InvokeService input XML carrying the service information and
	// the mapped input parameters; returns an empty string on failure.
	public String getInputXml(WorkdeskModel pWdModel, IFormViewer formViewer, IFormSession iFormSession, HttpServletRequest request) {
		// Stays empty unless every step succeeds, so callers get "" rather than partial XML.
		String result = "";
		try {
			Element nodeRoot;
			Element node;
			Element nodeWSInfo;
			nodeRoot = new Element("InvokeService_Input");
			WDGeneralData objGeneralData = pWdModel.getM_objGeneralData();
			// Option: InvokeService
			node = new Element("Option");
			node.appendChild("InvokeService");
			nodeRoot.appendChild(node);
			// ServiceInfo
			nodeWSInfo = new Element("ServiceInfo");
			nodeRoot.appendChild(nodeWSInfo);
		
			// ParameterInfo ProcessInstanceId
			node = new Element("ProcessInstanceId");
			node.appendChild(objGeneralData.getM_strProcessInstanceId());
			nodeWSInfo.appendChild(node);
			// ParameterInfo WorkItemId
			node = new Element("WorkitemId");
			node.appendChild(objGeneralData.getM_strWorkitemId());
			nodeWSInfo.appendChild(node);
			// ParameterInfo ProcessDefId
			node = new Element("ProcessDefId");
			node.appendChild(objGeneralData.getM_strProcessDefId());
			nodeWSInfo.appendChild(node);
			// ParameterInfo ActivityId
			node = new Element("ActivityId");
			node.appendChild(objGeneralData.getM_strActivityId());
			nodeWSInfo.appendChild(node);
			// ParameterInfo Service Name
			node = new Element("ServiceName");
			node.appendChild(this.getService());
			nodeWSInfo.appendChild(node);
			// AppServerInfo
			Element nodeAppSrv = new Element("AppServerInfo");
			nodeWSInfo.appendChild(nodeAppSrv);

			// AppServerInfo EngineName
			node = new Element("EngineName");
			node.appendChild(objGeneralData.getM_strEngineName());
			nodeAppSrv.appendChild(node);

			// AppServerInfo JNDIIP
			node = new Element("JNDIServerName");
			node.appendChild(objGeneralData.getM_strJTSIP());
			nodeAppSrv.appendChild(node);

			// AppServerInfo JNDIPort
			node = new Element("JNDIServerPort");
			node.appendChild(objGeneralData.getM_strJTSPORT());
			nodeAppSrv.appendChild(node);

			Element nodeParams = new Element("InParams");

			String inputJSON = "";
			// The list is serialised and parsed again with json-simple, so each entry reaches
			// appendInputParameters as a freshly parsed JSONObject; this relies on each entry's
			// toString giving JSON text, and any parse or cast failure ends in the catch below.
			inputJSON = this.getM_lsInputXMLParams().toString();

			JSONParser jSONParser = new JSONParser();
			JSONArray jsonArray = (JSONArray) jSONParser.parse(new StringReader(inputJSON));

			// Entries append their elements under InParams in list order.
			for (int i = 0; i < jsonArray.size(); i++) {
				appendInputParameters(nodeParams, (JSONObject) jsonArray.get(i), pWdModel, formViewer, iFormSession,
						request);
			}

			// InParams is attached after all entries are appended, as the last child of
			// ServiceInfo, following AppServerInfo.
			nodeWSInfo.appendChild(nodeParams);
			result = nodeRoot.toXML();

		} catch (Exception ex) {
			result = "";
			ApplicationLogger.writeErrorLog(pWdModel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer",
					"Exception in getInputXml..." + ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * Applies a service response to the form. The stored output mapping is first built as an XML
	 * tree under OutputParam; the response is loaded through IFormUtility.loadXML and parsed, its
	 * EE_EAI_HEADER ReturnCode and ReturnDesc are copied into the returned two-element array, and
	 * each mapping element is matched against the response root by parseCustomWebserviceoutputXML.
	 * All control updates go into one JSONArray, which is added to respJSON as a single element.
	 */
	public String[] setOutputJSON(String pXml, IFormViewer formviewer, HttpServletResponse pResponse,
			WorkdeskModel wdmodel, JSONArray respJSON, boolean isTaskForm, IFormSession iformSession,
			HttpServletRequest request) {

		String inputOutputXML = "";
		Element inputOutputXMLElement = new Element("OutputParam");
		JSONObject outputXMLParams = this.getM_lsOutputXMLParams();
		createOutputXml(outputXMLParams, inputOutputXMLElement);
		
		String[] msgArray = new String[2];
		JSONArray outputJSONArray = new JSONArray();
		

		try {
			new Builder();
			XOMadapter adapObj = new XOMadapter();

			Document doc = adapObj.convert(new StringReader(IFormUtility.loadXML(pXml)));
			Element nodeRoot = doc.getRootElement();
			Elements elemChilds;
			int iChilds;
			// The array is filled with "" only after the response parses, so when loading or
			// parsing fails both entries come back null; a missing header or header child leaves
			// its entry "".
			Arrays.fill(msgArray, "");
			Element messageElement = nodeRoot.getFirstChildElement("EE_EAI_HEADER");
			if (messageElement != null && messageElement.getFirstChildElement("ReturnCode") != null)
				msgArray[0] = messageElement.getFirstChildElement("ReturnCode").getValue();
			if (messageElement != null && messageElement.getFirstChildElement("ReturnDesc") != null)
				msgArray[1] = messageElement.getFirstChildElement("ReturnDesc").getValue();
			Element outputXMLResponse = nodeRoot;
			Element nodeRoot1 = inputOutputXMLElement;
			// The first child of OutputParam is the top-level mapping element; it is not matched
			// by name, its children are looked up among the response root's children. An empty
			// output mapping leaves no such child, so get(0) throws and the outer catch skips
			// adding to respJSON.
			Element MappedInfoResponse = nodeRoot1.getChildElements().get(0);
			elemChilds = MappedInfoResponse.getChildElements();
			iChilds = elemChilds.size();
			int mappedChild;
			for (mappedChild = 0; mappedChild < iChilds; mappedChild++) {
				// Each mapping entry has its own try, so one failing entry is logged and the
				// others are still applied.
				try {
					Element mappedInfoChild = elemChilds.get(mappedChild);

					parseCustomWebserviceoutputXML(mappedInfoChild, outputXMLResponse, formviewer, iformSession,
							outputJSONArray, wdmodel, request, false);

				} catch (Exception ex) {
					ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
							"InterfaceViewer", "Exception in Custom service..." + ex.getMessage(), ex);
				}
			}
			// Added as one nested array, so respJSON gains one element whenever the outer try
			// completes, even if no control changed.
			respJSON.add(outputJSONArray);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer",
					"Exception in setOutputXml..." + ex.getMessage(), ex);
		}
		return msgArray;
	}

	/**
	 * Applies one mapping element to the response element meant to hold its data, adding JSON for
	 * each control it changes to jSONArray. A mapping with a complexAttribute names a complex
	 * dataclass path and is handled by its attribute's Unbounded flag and whether its list view is
	 * open; otherwise non-empty text marks a simple field set through
	 * IFormUtility.setControlValue. isAdvancedListviewRowMap, set by the recursion for an open
	 * advanced list view, makes complex paths resolve against the session's row map instead of the
	 * workdesk model.
	 */
	public void parseCustomWebserviceoutputXML(Element MappedFieldInfo, Element ParentOutputXMLField,
			IFormViewer iformviewer, IFormSession iFormSession, JSONArray jSONArray, WorkdeskModel wdmodel,
			HttpServletRequest request, boolean isAdvancedListviewRowMap) {

		String mappedDataClassName = "";
		if ((MappedFieldInfo.getAttribute("complexAttribute") != null)
				&& (MappedFieldInfo.getAttributeValue("complexAttribute") != null)) {

			mappedDataClassName = MappedFieldInfo.getAttributeValue("complexAttribute");

			WorkdeskAttribute wAttr = null;
			// Inside an open advanced list view the path is split on '.' and resolved in the
			// session map stored under the escaped fid request parameter plus
			// "_AdvancedListviewMap".
			if (isAdvancedListviewRowMap) {
				String[] valueArray = mappedDataClassName.split("\\.");
				WiAttribHashMap advancedListviewRowMap = (WiAttribHashMap) request.getSession()
						.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
				wAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap);
				
			} else
				wAttr = IFormUtility.getModelAttribute(wdmodel, mappedDataClassName);

			// Repeating attribute whose list view is not open: each repeated response element of
			// the mapping element's name becomes one new row.
			if ((wAttr != null) && ("Y".equals(wAttr.getUnbounded())) && (!IFormUtility.isListviewOpened(
					mappedDataClassName, iFormSession,
					iformviewer))) {

				Elements childs = ParentOutputXMLField.getChildElements(MappedFieldInfo.getLocalName());
				ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
				boolean isAppendData = false;

				// Only the first repeated element's appendData attribute counts: "Y" in any case
				// keeps existing rows, anything else or no attribute clears the table first.
				if ((childs != null) && (childs.size() > 0) && (childs.get(0).getAttribute("appendData") != null)) {
					isAppendData = "Y".equalsIgnoreCase(childs.get(0).getAttribute("appendData").getValue());
				}

				// Plain tables and list views are chosen here by control type, while the advanced
				// branch below checks the type label, so a control matching neither adds no rows.
				if ((("table".equals(control.getM_strControlType()))
						|| ("listView".equals(control.getM_strControlType())))
						&& !control.getM_objControlStyle().isM_bAdvancedListview()) {
					if (!isAppendData) {
						IFormUtility.clearTableData(control, wdmodel, request);
					}

					int k = 0;
					JSONArray listviewJSON = new JSONArray();

					if (childs.size() > 0) {
						for (k = 0; k < childs.size(); k++) {
							Element child = childs.get(k);
							WiAttribHashMap wiAttribMap = null;
							// Each new row is a deep copy of entry 0 of the attribute's row list,
							// so row maps share no WorkdeskAttribute objects with the template or
							// with each other.
							Cloner objCloner = new Cloner();
							wiAttribMap = (WiAttribHashMap) objCloner
									.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));

							HashMap<String, String> tempMap = new HashMap<String, String>();
							List<String> row = new ArrayList();
							JSONObject columnObj = new JSONObject();
							List<String> tableDataRow = new ArrayList<String>();
							JSONObject tableDataRowJSON = new JSONObject();
							int l = 0;
							// Each mapping child names a response element and, in its text, a
							// dataclass path; the row map key is the path with '.' replaced by
							// '-', and tempMap keys the value by the path's last segment, so
							// "q_loan.amount" is set under "q_loan-amount" in the row and stored
							// as "amount" in tempMap.
							for (l = 0; l < MappedFieldInfo.getChildCount(); l++) {

								Element rowElement = child
										.getFirstChildElement(MappedFieldInfo.getChildElements().get(l).getLocalName());
								Element mappedXMLChildInfo = MappedFieldInfo.getChildElements().get(l);
								if ((mappedXMLChildInfo.getValue() != null)
										&& (!"".equals(mappedXMLChildInfo.getValue()))) {

									String ChildDataClassArray[] = mappedXMLChildInfo.getValue().split("\\.");

									WorkdeskAttribute wdAttr = (WorkdeskAttribute) wiAttribMap
											.get(mappedXMLChildInfo.getValue().replace(".", "-"));
									if (wdAttr != null && rowElement != null) {
										wdAttr.setModifiedFlag("Y");
										wdAttr.setValue(rowElement.getValue());
										tempMap.put(ChildDataClassArray[ChildDataClassArray.length - 1],
												rowElement.getValue());
									}
								}

							}

							// Columns take values by matching their mapped field against tempMap
							// keys; a column with no match gets "", so each row has one cell per
							// column, keyed in the JSON by column index.
							if (control.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {
								for (l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
									columnObj = new JSONObject();
									String columnMappedField = control.getObj_eTableModal()
											.getM_arrColumnInfo().get(l).getM_strMappedField();
									JSONObject styleJson = new JSONObject();
									if (control.getObj_eTableModal().getM_arrColumnInfo().get(l)
											.isM_bDisable()) {
										styleJson.put("disabled", true);
									}
									if (!control.getObj_eTableModal().getM_arrColumnInfo().get(l)
											.isVisibility()) {
										styleJson.put("visible", false);
									}
									columnObj.put("style", styleJson);
									if (tempMap.containsKey(columnMappedField)) {
										String value = tempMap.get(columnMappedField);
										tableDataRow.add(value);
										// Column mapped-field codes 7 and 9 have their value
										// converted by getDateLocalValue, with 9 treated as
										// date-time; the code must parse as an integer.
										// tableDataRow keeps the raw value while row and the JSON
										// carry the converted one.
										if ((Integer
												.parseInt(control.getObj_eTableModal()
														.getM_arrColumnInfo().get(l).getM_strColumnMappedField()) == 7)
												|| (Integer
														.parseInt(control.getObj_eTableModal()
																.getM_arrColumnInfo().get(l)
																.getM_strColumnMappedField()) == 9)) {
											boolean isDateTimeField = false;
											if (Integer
													.parseInt(control.getObj_eTableModal()
															.getM_arrColumnInfo().get(l)
															.getM_strColumnMappedField()) == 9) {
												isDateTimeField = true;
											}
											value = IFormUtility.getDateLocalValue(value, isDateTimeField,
													iformviewer.getM_objFormDef(), "table".equals(control.getM_strControlTypeLabel()));
										}
										columnObj.put("value", value);
										tableDataRowJSON.put(l, columnObj);
										row.add(value);
									} else {
										row.add("");
										columnObj.put("value", "");
										tableDataRow.add("");
										tableDataRowJSON.put(l, columnObj);

									}
								}
							}
							List<List<String>> listViewData = new ArrayList<>();
							listViewData.add(row);
							listviewJSON.add(tableDataRowJSON);
							// Each inserted row gets an "<INS_ORDER_ID>" attribute with insertion
							// order 0, status 1 and modified flag "Y"; input building sends only
							// rows whose insertion order id is 0 or more.
							WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "",
									"");
							attribute.setInsertionOrderId(0);
							attribute.setStatus(1);
							attribute.setModifiedFlag("Y");
							wiAttribMap.put("<INS_ORDER_ID>", attribute);
							// The row goes both into the table model's data and, as the cloned
							// map, onto the end of the attribute's row list, leaving index 0 as
							// the template.
							control.getObj_eTableModal().getM_TableData().add(tableDataRow);
							if (wAttr != null) {
								((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
								wAttr.setModifiedFlag("Y");
							}
						}
					}

					// The control entry carries the new rows under value.value together with
					// isAppendData; with no response rows it is still added, holding an empty row
					// array.
					JSONObject valueJSON = null;
					valueJSON = new JSONObject();
					valueJSON.put("value", listviewJSON);
					if (valueJSON != null) {

						JSONObject controlJSONObject = new JSONObject();
						controlJSONObject.put("type", control.getControlType());
						String id = control.getControlId();
						controlJSONObject.put("id", id);
						controlJSONObject.put("value", valueJSON);
						controlJSONObject.put("isAppendData", isAppendData);
						jSONArray.add(controlJSONObject);
					}
				} else if ("listView".equals(control.getM_strControlTypeLabel())
						&& control.getM_objControlStyle().isM_bAdvancedListview()) {

					// Advanced list view: each response row fills a cloned template through
					// setAdvancedListviewComplexChildData, which also handles nested complex
					// members.
					if (!isAppendData) {
						IFormUtility.clearTableData(control, wdmodel, request);
					}
					JSONArray listViewDataJson = new JSONArray();

					if ((childs.size() > 0)) {
						for (int k = 0; k < childs.size(); k++) {
							Element child = childs.get(k);

							WiAttribHashMap wiAttribMap = new WiAttribHashMap();
							HashMap<String, String> tempMap = new HashMap<String, String>();
							List<String> row = new ArrayList<String>();
							Cloner objCloner = new Cloner();
							wiAttribMap = (WiAttribHashMap) objCloner
									.deepClone(((ArrayList) wAttr.getAttribValue()).get(0));
							for (int l = 0; l < MappedFieldInfo.getChildElements().size(); l++) {

								this.setAdvancedListviewComplexChildData(wiAttribMap,
										MappedFieldInfo.getChildElements().get(l), child);

							}
							Cloner cloner = new Cloner();

							List<String> visibleRowData = new ArrayList<>();
							JSONObject visibleRowDataJSONObj = new JSONObject();

							List<ColumnInfo> lsCols = control.getObj_eTableModal().getM_arrColumnInfo();
							for (int i = 0; i < lsCols.size(); i++) {

								JSONObject columnObj = new JSONObject();
								JSONObject styleJson = new JSONObject();
								if (control.getObj_eTableModal().getM_arrColumnInfo().get(i).isM_bDisable()) {
									styleJson.put("disabled", true);
								}
								if (!control.getObj_eTableModal().getM_arrColumnInfo().get(i).isVisibility()) {
									styleJson.put("visible", false);
								}
								columnObj.put("style", styleJson);

								ColumnInfo columnInfo = lsCols.get(i);
								String columnInfoMappedField = columnInfo.getM_strMappedField();
								// An empty mapped field falls back to the column's mapped control
								// field.
								if ("".equals(columnInfoMappedField)) {
									columnInfoMappedField = columnInfo.getM_strMappedControlField();
								}
								WorkdeskAttribute workdeskAttribute = IFormUtility
										.getAdvancedListviewRowMemberAttribute(
												columnInfoMappedField.split("\\."), wiAttribMap);
								String tempValue = "";

								// With no direct member, a path of three or more segments is
								// retried through its first two segments joined by '-' and read
								// via parseAdvancedListviewValue, so "a.b.c" looks up "a-b";
								// otherwise the cell stays "".
								if (workdeskAttribute != null) {
									tempValue = workdeskAttribute.getORGValue();
								} else if (columnInfoMappedField.split("\\.").length > 2) {
									String[] tempvalueArray = columnInfoMappedField.split("\\.");
									String tempDataclassName = tempvalueArray[0] + "-" + tempvalueArray[1];
									WorkdeskAttribute advancedListviewAttr = (WorkdeskAttribute) wiAttribMap
											.get(tempDataclassName);
									if (advancedListviewAttr != null && tempvalueArray.length > 2) {
										tempValue = IFormUtility.parseAdvancedListviewValue(wiAttribMap,
												tempvalueArray, tempvalueArray.length);
									}

								}

								row.add(tempValue);
								EControl tempControl = (EControl) iformviewer.getM_objFormDef()
										.getFormField(columnInfo.getM_strMappedControlField());
								// Column controls not found on the form are searched in the sub
								// form named by the root control's button ref; a failure is logged
								// and leaves the value unconverted.
								if (tempControl == null) {
									try {
										tempControl = (EControl) iformviewer.getM_objFormDef()
												.getSubFormField(
														((ERootControl) iformviewer.getM_objFormDef()
																.getM_objRootControl()).getBtnRef(),
														columnInfo.getM_strMappedControlField());
									} catch (Exception ex) {
										ApplicationLogger
												.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
														"InterfaceViewer",
														"Exception in Custom service..." + ex.getMessage(), ex);

									}
								}
								// Date pickers get a localised value, picker type "2" counting as
								// date-time; row keeps the raw value for the table model while
								// visibleRowData and the JSON carry the localised one.
								if ((tempControl != null) && (tempControl).getM_strControlType().equals("datepick")) {
									boolean isDateTimeField = false;
									if ("2".equals(tempControl.getM_objControlStyle().getM_strPickerType())) {
										isDateTimeField = true;
									}
									tempValue = IFormUtility.getDateLocalValue(tempValue, isDateTimeField,
											iformviewer.getM_objFormDef(), false);
								}
								visibleRowData.add(tempValue);

								columnObj.put("value", tempValue);
								visibleRowDataJSONObj.put(i, columnObj);

							}

							List<List<String>> listViewData = new ArrayList();
							listViewData.add(visibleRowData);
							listViewDataJson.add(visibleRowDataJSONObj);

							WorkdeskAttribute attribute = new WorkdeskAttribute("", "321", "0", "N", "", "", "", "",
									"");
							attribute.setInsertionOrderId(0);
							attribute.setStatus(1);
							attribute.setModifiedFlag("Y");
							wiAttribMap.put("<INS_ORDER_ID>", attribute);

							control.getObj_eTableModal().getM_TableData().add(row);
							if (wAttr != null) {
								((ArrayList) wAttr.getAttribValue()).add(wiAttribMap);
								wAttr.setModifiedFlag("Y");
							}
						}
					}

					JSONObject valueJSON = null;
					valueJSON = new JSONObject();
					valueJSON.put("value", listViewDataJson);
					if (valueJSON != null) {

						JSONObject controlJSONObject = new JSONObject();
						controlJSONObject.put("type", control.getControlType());
						String id = control.getControlId();
						controlJSONObject.put("id", id);
						controlJSONObject.put("value", valueJSON);
						controlJSONObject.put("isAppendData", isAppendData);
						jSONArray.add(controlJSONObject);
					}

				}
			} else if ((wAttr != null) && ("N".equals(wAttr.getUnbounded()))) {

				Element child = ParentOutputXMLField.getFirstChildElement(MappedFieldInfo.getLocalName());
				Elements childs = MappedFieldInfo.getChildElements();

				for (int k = 0; k < childs.size(); k++) {
					this.parseCustomWebserviceoutputXML(childs.get(k), child, iformviewer, iFormSession, jSONArray,
							wdmodel, request, false);
				}

			} else if ((wAttr != null) && ("Y".equals(wAttr.getUnbounded()))
					&& (IFormUtility.isListviewOpened(mappedDataClassName, iFormSession, iformviewer))) {
				ETableControl control = (ETableControl) IFormUtility.getFormField(mappedDataClassName, iformviewer);
				// For an advanced list view the children recurse with isAdvancedListviewRowMap
				// set, so their paths resolve in the session row map.
				if ((control.getM_objControlStyle().isM_bAdvancedListview())) {
					Element child = ParentOutputXMLField.getFirstChildElement(MappedFieldInfo.getLocalName());
					Elements childs = MappedFieldInfo.getChildElements();

					for (int k = 0; k < childs.size(); k++) {
						this.parseCustomWebserviceoutputXML(childs.get(k), child, iformviewer, iFormSession, jSONArray,
								wdmodel, request, true);
					}
				} else {
					Element child = ParentOutputXMLField.getFirstChildElement(MappedFieldInfo.getLocalName());
					Elements childs = MappedFieldInfo.getChildElements();

					HashMap<String, String> tempMap = new HashMap<String, String>();

					// Values are keyed by the last segment of each child's dataclass path, as in
					// the table branch, and then matched to columns by mapped field.
					for (int k = 0; k < childs.size(); k++) {

						mappedDataClassName = childs.get(k).getValue();

						Element outputXMLmappedChild = child
								.getFirstChildElement(childs.get(k).getLocalName());
						String[] ChildDataClassArray = mappedDataClassName.split("\\.");

						if (outputXMLmappedChild != null) {
							String value = outputXMLmappedChild.getValue();

							tempMap.put(ChildDataClassArray[ChildDataClassArray.length - 1], value);
						}
					}

					for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
						String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo()
								.get(l).getM_strMappedField();
						if (tempMap.containsKey(columnMappedField)) {
							String value = tempMap.get(columnMappedField);
							EControl tempcolumnControl = (EControl) IFormUtility.getNormalListviewControl(control,
									control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
																	
							// The same codes 7 and 9 select date conversion here, but date-time is
							// decided by the column control's picker type "2" instead of by code
							// 9.
							if ((Integer
									.parseInt(control.getObj_eTableModal().getM_arrColumnInfo().get(l)
											.getM_strColumnMappedField()) == 7)
									|| (Integer.parseInt(
											control.getObj_eTableModal().getM_arrColumnInfo().get(l)
													.getM_strColumnMappedField()) == 9)) {
								boolean isDateTimeField = false;
								if ("2".equals(tempcolumnControl.getM_objControlStyle().getM_strPickerType())) {
									isDateTimeField = true;
								}
								value = IFormUtility.getDateLocalValue(value, isDateTimeField,
										iformviewer.getM_objFormDef(), false);
							}

							JSONObject valueObject = new JSONObject();
							valueObject.put("value", value);

							// Each matching column adds its own control entry with type, id and
							// value, not one entry for the whole list view.
							JSONObject controlJSONObject = new JSONObject();
							controlJSONObject.put("type", tempcolumnControl.getControlType());
							String id = tempcolumnControl.getControlId();
							controlJSONObject.put("id", id);
							controlJSONObject.put("value", valueObject);
							jSONArray.add(controlJSONObject);
						}

					}

				}

			}

		} else if ((MappedFieldInfo.getValue() != null) && (!"".equals(MappedFieldInfo.getValue()))) { // normal
			// Simple field: the mapping text is the dataclass path; a response without an element
			// of the mapping's name changes nothing.
			mappedDataClassName = MappedFieldInfo.getValue();
			Element outputXMLmappedChild = ParentOutputXMLField
					.getFirstChildElement(MappedFieldInfo.getLocalName());
			if (outputXMLmappedChild != null) {

				String value = outputXMLmappedChild.getValue();

				IControl control = IFormUtility.getFormField(mappedDataClassName, iformviewer);
				if (control != null) {
					JSONObject valueJSON = null;
					valueJSON = IFormUtility.setControlValue(control, value, mappedDataClassName, wdmodel,
							iformviewer.getM_objFormDef(), iFormSession, request, true);
					// Nothing is added when setControlValue returns null.
					if (valueJSON != null) {
						JSONObject controlJSONObject = new JSONObject();
						controlJSONObject.put("type", control.getControlType());
						controlJSONObject.put("id", control.getControlId());
						controlJSONObject.put("value", valueJSON);
						jSONArray.add(controlJSONObject);
					}
				}
			}

		}
	}

	/**
	 * Fills one advanced list view row map from one response row element. A mapping with a
	 * complexAttribute resolves its member in the row map: a bounded member ("N") recurses into
	 * the nested response element, and any other member turns each repeated element of the
	 * mapping's name into a nested row cloned from the member's entry 0 and appended to its list.
	 * A mapping with only text sets that member path from the first response element of the
	 * mapping's name, which must be present.
	 */
	public void setAdvancedListviewComplexChildData(WiAttribHashMap advancedListviewRowMap, Element mappedInfo,
			Element outputRowXML) {
		String complexDataClassName = mappedInfo.getAttributeValue("complexAttribute");

		if (complexDataClassName != null) {

			String[] valueArray = complexDataClassName.split("\\.");
			WorkdeskAttribute workdeskAttribute = IFormUtility
					.getAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap);
			if ("N".equals(workdeskAttribute.getUnbounded())) {
				Elements complexChilds = mappedInfo.getChildElements();
				for (int i = 0; i < complexChilds.size(); i++) {
					setAdvancedListviewComplexChildData(advancedListviewRowMap, complexChilds.get(i),
							outputRowXML.getFirstChildElement(mappedInfo.getLocalName()));
				}
			}

			else {
				Elements childs = outputRowXML.getChildElements(mappedInfo.getLocalName());
				for (int k = 0; k < childs.size(); k++) {
					Element child = childs.get(k);
					Cloner objCloner = new Cloner();
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) objCloner
							.deepClone(((ArrayList) workdeskAttribute.getAttribValue()).get(0));
					for (int l = 0; l < mappedInfo.getChildElements().size(); l++) {

						Element rowElement = child
								.getFirstChildElement((mappedInfo.getChildElements().get(l)).getLocalName());
						Element mappedXMLChildInfo = mappedInfo.getChildElements().get(l);
						if ((mappedXMLChildInfo.getValue() != null)
								&& (!"".equals(mappedXMLChildInfo.getValue()))) {

							String ChildDataClassArray[] = mappedXMLChildInfo.getValue().split("\\.");

							WorkdeskAttribute wdAttr = (WorkdeskAttribute) wiAttribMap
									.get(mappedXMLChildInfo.getValue().replace(".", "-"));

							if (wdAttr != null && rowElement != null) {
								wiAttribMap.put(mappedXMLChildInfo.getValue().replace(".", "-"), wdAttr);

								wdAttr.setModifiedFlag("Y");
								wdAttr.setValue(rowElement.getValue());
							}

						}

					}
					// Nested rows get the same "<INS_ORDER_ID>" marker as top-level rows, so input
					// building treats them as rows to send.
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
			complexDataClassName = mappedInfo.getValue();
			if ((complexDataClassName != null) && (!"".equals(complexDataClassName))) {
				String[] valueArray = complexDataClassName.split("\\.");
				String value = outputRowXML.getFirstChildElement(mappedInfo.getLocalName())
						.getValue();
				IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, advancedListviewRowMap, value);
			}
		}

	}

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

	public String getMappedControl(String pParamId) {
		return m_mappedCtrlMap.get(pParamId);
	}

	public void setMappedControl(String pParamId, String pControl) {
		m_mappedCtrlMap.put(pParamId, pControl);
	}

	public int getM_iSNo() {
		return m_iSNo;
	}

	public void setM_iSNo(int m_iSNo) {
		this.m_iSNo = m_iSNo;
	}

	public String getM_strOutputXMLJSON() {
		return m_strOutputXMLJSON;
	}

	public void setM_strOutputXMLJSON(String m_strOutputXMLJSON) {
		this.m_strOutputXMLJSON = m_strOutputXMLJSON;
	}

	public String getM_strInputXMLJSON() {
		return m_strInputXMLJSON;
	}

	public void setM_strInputXMLJSON(String m_strInputXMLJSON) {
		this.m_strInputXMLJSON = m_strInputXMLJSON;
	}

	public List<JSONObject> getM_lsInputXMLParams() {
		return m_lsInputXMLParams;
	}

	public void setM_lsInputXMLParams(List<JSONObject> m_lsInputXMLParams) {
		this.m_lsInputXMLParams = m_lsInputXMLParams;
	}

	/**
	 * Appends the request elements for one input mapping entry under nodeChild, naming each after
	 * the last segment of "mappedinput", so "q_loan.amount" gives <amount>. With "children", a
	 * repeating attribute whose list view is closed yields one element per stored row, one whose
	 * view is open yields a single element from the view, and a bounded one yields one element
	 * whose children recurse here. Without children the element holds the attribute's ORG value,
	 * and the attribute must exist in the model.
	 */
	public void appendInputParameters(Element nodeChild, JSONObject nodeChildren, WorkdeskModel pWdModel,
			IFormViewer iformviewer, IFormSession iFormSession, HttpServletRequest request) {
		String[] valueArray = nodeChildren.get("mappedinput").toString().split("\\.");
		if (nodeChildren.get("children") != null) {
			String mappedinput = nodeChildren.get("mappedinput").toString();
			WorkdeskAttribute attr = IFormUtility.getModelAttribute(pWdModel, mappedinput);
			if ("Y".equals(attr.getUnbounded())
					&& (!IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer))) {
				JSONArray childArray = (JSONArray) nodeChildren.get("children");
				ArrayList attribList = (ArrayList) attr.getAttribValue();

				// Starts at 1 because entry 0 is the template row; rows with a negative insertion
				// order id are left out, so rows [template, id 0, id -1] give one element.
				for (int j = 1; j < attribList.size(); j++) {
					WiAttribHashMap attriSubMap = (WiAttribHashMap) attribList.get(j);
					WorkdeskAttribute attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
					int insertionOrderId = attribute1.getInsertionOrderId();
					if (insertionOrderId >= 0) {
						Element tempElement = new UserDefinedElement(valueArray[valueArray.length - 1]);

						for (int k = 0; k < childArray.size(); k++) {
							JSONObject obj = (JSONObject) childArray.get(k);
							if (obj.get("mappedinput") != null) {
								// Child paths are resolved inside this row's map, and
								// appendUnboundedChildAttributes continues from the resolved
								// member.
								WorkdeskAttribute childAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(obj.get("mappedinput").toString().split("\\."), attriSubMap);
								this.appendUnboundedChildAttributes(tempElement, obj, childAttribute, iFormSession,
										iformviewer);
							}
						}
						nodeChild.appendChild(tempElement);
					}
				}

			} else if ("Y".equals(attr.getUnbounded())
					&& IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer)) {
				Element tempElement = new UserDefinedElement(valueArray[valueArray.length - 1]);

				JSONArray childArray = (JSONArray) nodeChildren.get("children");
				ETableControl control = (ETableControl) IFormUtility.getFormField(mappedinput, iformviewer);
				WiAttribHashMap attriSubMap = null;
				// Open advanced list view: one element is built from the session map stored under
				// the fid request parameter plus "_AdvancedListviewMap".
				if (control.getM_objControlStyle().isM_bAdvancedListview()) {
					attriSubMap = (WiAttribHashMap) request.getSession()
							.getAttribute(request.getParameter("fid") + "_AdvancedListviewMap");
					for (int k = 0; k < childArray.size(); k++) {
						JSONObject obj = (JSONObject) childArray.get(k);
						if (obj.get("mappedinput") != null) {
							WorkdeskAttribute childAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(obj.get("mappedinput").toString().split("\\."), attriSubMap);
							this.appendUnboundedChildAttributes(tempElement, obj, childAttribute, iFormSession,
									iformviewer);
						}
					}
					nodeChild.appendChild(tempElement);

				} else {
					// Open plain list view: each child path's last segment is matched against the
					// columns' mapped fields and the matching column control's current value is
					// sent; columns are skipped unless the first column frame layout entry is
					// non-null.
					for (int k = 0; k < childArray.size(); k++) {
						JSONObject obj = (JSONObject) childArray.get(k);
						if (obj.get("mappedinput") != null) {
							String[] childValueArray = obj.get("mappedinput").toString().split("\\.");
							String mappedInputField = childValueArray[childValueArray.length - 1];
							EControl tempColumnControl = null;

							for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
								String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo()
										.get(l).getM_strMappedField();
								if (control.getM_arrColumFrameLayoutList().get(0) != null) {
									if (mappedInputField.equals(columnMappedField)) {
										tempColumnControl = (EControl) IFormUtility.getNormalListviewControl(control,
												control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
									} else {
										continue;
									}
								} else {
									continue;
								}
								// Reached only for a matching column, since every other path
								// through the loop continues before this point.
								if ((tempColumnControl != null) && (!"".equals(columnMappedField))) {
									Element parentElement = new Element(
											childValueArray[childValueArray.length - 1]);
									parentElement = new Element(childValueArray[childValueArray.length - 1]);
									parentElement.appendChild(tempColumnControl.getM_strControlValue());
									// The value is serialised inside an element and read back
									// through IFormXmlResponse.getVal, and that result becomes the
									// text of the element sent.
									IFormXmlResponse rootDataXml = new IFormXmlResponse(parentElement.toXML());
									StringBuilder temp1 = new StringBuilder(rootDataXml
											.getVal(childValueArray[childValueArray.length - 1]));
									Element newElement = new Element(childValueArray[childValueArray.length - 1]);
									newElement.appendChild(temp1.toString());
									tempElement.appendChild(newElement);
								}
							}
						}

					}
					nodeChild.appendChild(tempElement);
				}

			} else {
				Element temp = new UserDefinedElement(valueArray[valueArray.length - 1]);

				JSONArray childArray = (JSONArray) nodeChildren.get("children");
				for (int i = 0; i < childArray.size(); i++) {
					JSONObject obj = (JSONObject) childArray.get(i);
					if (obj.get("mappedinput") != null) {
						appendInputParameters(temp, obj, pWdModel, iformviewer, iFormSession, request);
					}
				}
				nodeChild.appendChild(temp);
			}
		} else {

			String mappedinput = nodeChildren.get("mappedinput").toString();
			WorkdeskAttribute attr = IFormUtility.getModelAttribute(pWdModel, mappedinput);
			Element temp = new UserDefinedElement(valueArray[valueArray.length - 1]);
			// Leaf: the ORG value goes through the same serialise and getVal round trip before
			// being appended.
			temp.appendChild(attr.getORGValue());
			IFormXmlResponse rootDataXml = new IFormXmlResponse(temp.toXML());
			StringBuilder temp1 = new StringBuilder(rootDataXml.getVal(valueArray[valueArray.length - 1]));
			Element newElement = new UserDefinedElement(valueArray[valueArray.length - 1]);
			newElement.appendChild(temp1.toString());
			nodeChild.appendChild(newElement);
		}

	}

	/**
	 * Builds elements as appendInputParameters does, but for an attribute already resolved inside
	 * a row map, so nested members are found by their path with every '.' replaced by '-', e.g.
	 * "q_loan.rows.amt" becomes "q_loan-rows-amt". A bounded complex attribute's value is read as
	 * a WiAttribHashMap of its members, and leaf text has "&amp;" collapsed before appending.
	 */
	public void appendUnboundedChildAttributes(Element nodeChild, JSONObject nodeChildren,
			WorkdeskAttribute attribute, IFormSession iFormSession, IFormViewer iformviewer) {
		String[] valueArray = nodeChildren.get("mappedinput").toString().split("\\.");
		if (nodeChildren.get("children") != null) {
			String mappedinput = nodeChildren.get("mappedinput").toString();
			if ("Y".equals(attribute.getUnbounded())
					&& (!IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer))) {
				JSONArray childArray = (JSONArray) nodeChildren.get("children");
				ArrayList attribList = (ArrayList) attribute.getAttribValue();
				// A list holding only the template row produces no element.
				if (attribList.size() > 1) {
					for (int j = 1; j < attribList.size(); j++) {
						WiAttribHashMap attriSubMap = (WiAttribHashMap) attribList.get(j);
						WorkdeskAttribute attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
						int insertionOrderId = attribute1.getInsertionOrderId();
						if (insertionOrderId >= 0) {
							Element tempElement = new UserDefinedElement(valueArray[valueArray.length - 1]);

							for (int k = 0; k < childArray.size(); k++) {
								JSONObject obj = (JSONObject) childArray.get(k);
								if (obj.get("mappedinput") != null) {
									WorkdeskAttribute childAttribute = (WorkdeskAttribute) attriSubMap
											.get(obj.get("mappedinput").toString().replaceAll("\\.", "-"));
									this.appendUnboundedChildAttributes(tempElement, obj, childAttribute, iFormSession,
											iformviewer);
								}
							}
							nodeChild.appendChild(tempElement);
						}

					}
				}

			} else if ("Y".equals(attribute.getUnbounded())
					&& IFormUtility.isListviewOpened(mappedinput, iFormSession, iformviewer)) {
				JSONArray childArray = (JSONArray) nodeChildren.get("children");

				ETableControl control = (ETableControl) IFormUtility
						.getFormField(nodeChildren.get("mappedinput").toString(), iformviewer);
				Element tempElement = new UserDefinedElement(valueArray[valueArray.length - 1]);

				for (int k = 0; k < childArray.size(); k++) {
					JSONObject obj = (JSONObject) childArray.get(k);
					if (obj.get("mappedinput") != null) {
						String[] childValueArray = obj.get("mappedinput").toString().split("\\.");
						String mappedInputField = childValueArray[childValueArray.length - 1];
						EControl tempColumnControl = null;
						if (control.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {

							for (int l = 0; l < control.getObj_eTableModal().getM_arrColumnInfo().size(); l++) {
								String columnMappedField = control.getObj_eTableModal().getM_arrColumnInfo()
										.get(l).getM_strMappedField();
								// Columns count only when the first column frame layout entry is
								// non-null and their mapped field equals the child path's last
								// segment.
								if (control.getM_arrColumFrameLayoutList().get(0) != null) {
									if (mappedInputField.equals(columnMappedField)) {
										tempColumnControl = (EControl) IFormUtility.getNormalListviewControl(control, control.getObj_eTableModal().getM_arrColumnInfo().get(l).getM_strColumnName());
									} else {
										continue;
									}
								} else {
									continue;
								}
								if ((tempColumnControl != null) && (!"".equals(columnMappedField))) {
									Element parentElement = new UserDefinedElement(
											childValueArray[childValueArray.length - 1]);
									parentElement = new UserDefinedElement(childValueArray[childValueArray.length - 1]);
									parentElement.appendChild(tempColumnControl.getM_strControlValue());
									IFormXmlResponse rootDataXml = new IFormXmlResponse(parentElement.toXML());
									StringBuilder temp1 = new StringBuilder(
											rootDataXml.getVal(childValueArray[childValueArray.length - 1]));
									Element newElement = new UserDefinedElement(
											childValueArray[childValueArray.length - 1]);
									newElement.appendChild(temp1.toString());
									tempElement.appendChild(newElement);
								}
							}
						}
					}

				}
				nodeChild.appendChild(tempElement);
			} else {
				// Bounded complex member: one element whose children recurse with members looked
				// up in this attribute's own map.
				Element temp = new Element(valueArray[valueArray.length - 1]);

				JSONArray childArray = (JSONArray) nodeChildren.get("children");
				WiAttribHashMap attribArray = (WiAttribHashMap) attribute.getAttribValue();
				for (int i = 0; i < childArray.size(); i++) {
					JSONObject obj = (JSONObject) childArray.get(i);
					if (obj.get("mappedinput") != null) {
						String dataclassName = obj.get("mappedinput").toString();
						String[] value = dataclassName.split("\\.");
						WorkdeskAttribute attribute1 = (WorkdeskAttribute) attribArray
								.get(obj.get("mappedinput").toString().replaceAll("\\.", "-"));
						this.appendUnboundedChildAttributes(temp, obj, attribute1, iFormSession, iformviewer);
					}
				}
				nodeChild.appendChild(temp);
			}
		} else {

			Element temp = new UserDefinedElement(valueArray[valueArray.length - 1]);
			temp.appendChild(attribute.getORGValue());
			IFormXmlResponse rootDataXml = new IFormXmlResponse(temp.toXML());
			StringBuilder temp1 = new StringBuilder(rootDataXml.getVal(valueArray[valueArray.length - 1]));
			Element newElement = new UserDefinedElement(valueArray[valueArray.length - 1]);
			// XOM escapes '&' again when it serialises, so text already holding "&amp;" would come
			// out as "&amp;amp;". Collapsing it here keeps a single level of escaping.
			newElement.appendChild(temp1.toString().replaceAll("&amp;", "&"));
			nodeChild.appendChild(newElement);
		}

	}

	/**
	 * Turns the output mapping JSON into the mapping XML read by parseCustomWebserviceoutputXML,
	 * one element per key. An object value holding "mappedinput" becomes an element with a
	 * complexAttribute set to that path, other object values become plain elements, and both
	 * recurse; a non-object value becomes a leaf holding the value as text, except under the
	 * "mappedinput" key, already carried by the attribute. So
	 * {"Rows":{"mappedinput":"q_loan","Amt":"q_loan.amount"}} gives <Rows
	 * complexAttribute="q_loan"><Amt>q_loan.amount</Amt></Rows>. json-simple objects are hash
	 * maps, so sibling order is not the JSON order.
	 */
	private void createOutputXml(JSONObject outObj, Element outEle) {
		Element innerEle = null;
		Object key = null;
		Object val = null;
		Iterator iter = outObj.keySet().iterator();
		Attribute attr = null;
		while (iter.hasNext()) {
			key = iter.next();
			val = outObj.get(key);

			if (val instanceof JSONObject && (((JSONObject) val).get("mappedinput") != null)) {
				innerEle = new Element(String.valueOf(key));

				if (val instanceof JSONObject) {
					attr = new Attribute("complexAttribute", String.valueOf(((JSONObject) val).get("mappedinput")));
					innerEle.addAttribute(attr);
					outEle.appendChild(innerEle);
					createOutputXml((JSONObject) val, innerEle);
				} else {
					innerEle.appendChild(String.valueOf(outObj.get("mappedinput")));
					outEle.appendChild(innerEle);
				}
			} else {
				if (val instanceof JSONObject) {
					Element element = new Element(key.toString());
					outEle.appendChild(element);
					createOutputXml((JSONObject) val, element);
				} else {
					if (!("mappedinput".equals(String.valueOf(key)))) {
						innerEle = new Element(String.valueOf(key));
						innerEle.appendChild(String.valueOf(val));
						outEle.appendChild(innerEle);
					}

				}
			}
		}
	}
}
