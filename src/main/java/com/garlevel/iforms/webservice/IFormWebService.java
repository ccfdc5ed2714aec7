/*
 * Lets a form designer bind web-service operations to the controls of a form during a JSF session.
 * On page load, getM_strInit fetches the designer bean through the EL context, reads the selected
 * control's indices and the form UUID from the request, parses the designer's web-service XML into
 * Service, Operation and Parameter objects, and lists the form's bindable controls. The user then
 * picks an operation (populateOperations, parameters), maps its parameters to controls
 * (mapParameters, unMapParameters) and adds, views, modifies or removes entries in m_lsWebService,
 * the list these actions share. getWSCmdsElement and getParamNode turn one mapping into JSON with
 * input and return parameter arrays.
 */
package com.garlevel.iforms.webservice;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.StringUtils;
import com.rits.cloning.Cloner;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Element;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Session scoped, so one instance per user session holds the parsed services, the mapping being
 * edited and the mapping list across requests.
 */
@ManagedBean
@SessionScoped
public class IFormWebService implements Serializable {

	public IFormWebService() {

	}

	private String m_strInit = "";
	private String m_strControlName = "";
	/**
	 * Options for the control drop-down, rebuilt by populateControlNames on every init; each value
	 * and label is a control's data class name or, failing that, its control id.
	 */
	private ArrayList<SelectItem> m_arrControlName;
	/**
	 * One option per service operation, with value and label both "serviceName_operationName"; it
	 * is null until the first successful parse.
	 */
	private ArrayList<SelectItem> m_arrWebServices;
	private ArrayList<SelectItem> m_arrOperations;

	private IFormDesigner m_objDesigner = null;	
	/**
	 * Transient, so it is not kept when the session is serialized and reads as null afterwards
	 * until parameters or viewWebService sets it again.
	 */
	private transient List<Parameter> paramObj = null;
	/**
	 * Keyed by "serviceName_operationName"; every operation of a service maps to the same Service
	 * object, so a service with three operations appears under three keys.
	 */
	private Map<String, Service> m_hmWebServices;
	private ERootControl rootcontrol = null;
	/**
	 * Mapping currently being edited; addWebService, removeWebService and modifyWebService clear
	 * it, and getM_objWSMapping creates a fresh one on demand.
	 */
	private WebServiceMapping m_objWSMapping;
	private ArrayList<WebServiceMapping> m_lsWebService = new ArrayList<WebServiceMapping>();
	private IControl m_objControl = null;

	/**
	 * List position as text, parsed with Integer.parseInt by the remove, view and modify actions,
	 * so it must hold a number inside m_lsWebService's range.
	 */
	private String m_strSelectedIndex = "";	
	/**
	 * These five indices come from request parameters and locate the selected control: frame,
	 * control in that frame, tab sheet, element in the sheet, and control inside a frame on that
	 * sheet.
	 */
	private String sectionIndex = "";
	private String fieldIndex = "";
	private String sheetIndex = "";
	private String tabFrameIndex = "";
	private String sheetElementIndex = "";
	private String m_strSelParam = "";
	/**
	 * Parameter scope code used while mapping: "I" selects input parameters and "R" return
	 * parameters.
	 */
	private String m_strParamScope = "";
	private boolean m_bError = false;
	private String m_strErrorMsg = "";
	private boolean m_bRenderTree = false;
	/**
	 * Bootstrap-style layout class: full width while no parameter tree is shown, eight columns
	 * while the tree is rendered beside the summary.
	 */
	private String m_strSummaryClass = "col-md-12 col-sm-12 col-xs-12";	
	private String m_striFormUUID = "";

	/**
	 * Called by the page as a getter so that the bean initialises on each render; it always
	 * returns an empty string for display.
	 */
	public String getM_strInit() {
		// Without a current FacesContext the designer and indices from the previous call are
		// reused, so the steps below depend on an earlier request having set m_objDesigner and
		// rootcontrol.
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null) {
			Application app = context.getApplication();
			m_objDesigner = app.evaluateExpressionGet(context,
					"#{iFormDesigner}", IFormDesigner.class);

			// Root of the form definition, walked by populateControlNames and parseWebServiceXML.
			rootcontrol = (ERootControl) m_objDesigner.getM_objFormDef().getM_objRootControl();

			this.sectionIndex = FacesContext
					.getCurrentInstance()
					.getExternalContext()
					.getRequestParameterMap().get("sectionIndex");
			this.fieldIndex = FacesContext.getCurrentInstance()
					.getExternalContext().getRequestParameterMap()
					.get("fieldIndex");

			this.sheetIndex = FacesContext.getCurrentInstance()
					.getExternalContext().getRequestParameterMap()
					.get("sheetIndex");

			this.tabFrameIndex = FacesContext.getCurrentInstance()
					.getExternalContext().getRequestParameterMap()
					.get("tabFrameIndex");
			this.sheetElementIndex = FacesContext.getCurrentInstance()
					.getExternalContext().getRequestParameterMap()
					.get("sheetElementIndex");
			this.m_striFormUUID = FacesContext.getCurrentInstance()
					.getExternalContext().getRequestParameterMap()
					.get("iFormUUID");

		}

		// Order matters: parsing fills m_hmWebServices and stores it on the form definition before
		// the control names are listed.
		String outputXml = m_objDesigner.getWebServiceXML();
		parseWebServiceXML(outputXml);
		populateControlNames();
		return "";
	}

	/**
	 * Collects bindable controls at three depths: controls in each top-level frame, controls in
	 * each sheet of a tab, and controls in a frame placed on such a sheet.
	 */
	private void populateControlNames() {
		m_arrControlName = new ArrayList<SelectItem>();
		ArrayList<IControl> m_arrFrameControls = rootcontrol.getM_arrFrameControls();
		IControl eFrame = null;
		EControl econtrol = null;
		if (m_arrFrameControls != null) {
			for (int i = 0; i < m_arrFrameControls.size(); i++) {
				// Header frames and ordinary frames are cast to their own types, but both are then
				// read only through getM_arrEControls.
				if (m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("headerframe"))
					eFrame = (EHeaderFrameControl) m_arrFrameControls.get(i);
				else
					eFrame = (EFrameControl) m_arrFrameControls.get(i);
				for (int j = 0; eFrame.getM_arrEControls() != null && j < eFrame.getM_arrEControls().size(); j++) {
					econtrol = (EControl) eFrame.getM_arrEControls().get(j);
					// Containers and non-input controls are skipped; a tab is handled by the
					// branch below instead of being listed.
					if (!econtrol.getControlType().equalsIgnoreCase("frame")
							&& !econtrol.getControlType().equalsIgnoreCase("tab")
							&& !econtrol.getControlType().equalsIgnoreCase("table")
							&& !econtrol.getControlType().equalsIgnoreCase("button")
							&& !econtrol.getControlType().equalsIgnoreCase("sheet")
							&& !econtrol.getControlType().equalsIgnoreCase("image")
							&& !econtrol.getControlType().equalsIgnoreCase("iframe")) {

						// The data class name is preferred as the key; an empty or null one falls
						// back to the control id, so a control with name "" and id "txt1" is
						// listed as "txt1".
						String key = econtrol.getM_strDataClassName();
						if (null == key || "".equals(key))
							key = econtrol.getM_strControlId();
						SelectItem opt = new SelectItem();
						opt.setValue(key);
						opt.setLabel(key);
						m_arrControlName.add(opt);
					} else if (econtrol.getControlType().equalsIgnoreCase("tab")) {
						ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(j);

						for (int sheet = 0; sheet < tabControl.getM_arrTabSheetControls().size(); sheet++) {
							ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
									.getM_arrTabSheetControls().get(sheet);

							// Inside a sheet, nested tabs are not excluded, so a tab control on a
							// sheet is listed by its own key.
							for (int k = 0; k < tabSheetControl.getM_arrEControls().size(); k++) {
								EControl tabSheetElement = (EControl) tabSheetControl.getM_arrEControls().get(k);

								if (!tabSheetElement.getControlType().equalsIgnoreCase("frame")
										&& !tabSheetElement.getControlType().equalsIgnoreCase("table")
										&& !tabSheetElement.getControlType().equalsIgnoreCase("button")
										&& !tabSheetElement.getControlType().equalsIgnoreCase("sheet")
										&& !tabSheetElement.getControlType().equalsIgnoreCase("image")
										&& !tabSheetElement.getControlType().equalsIgnoreCase("iframe")) {
									String key = tabSheetElement.getM_strDataClassName();
									if (null == key || "".equals(key))
										key = tabSheetElement.getM_strControlId();
									SelectItem opt = new SelectItem();
									opt.setValue(key);
									opt.setLabel(key);
									m_arrControlName.add(opt);
								} else if (tabSheetElement.getControlType().equalsIgnoreCase("frame")) {
									// Only one level of frame nesting inside a sheet is walked; in
									// this branch frames and tabs are not filtered out, so they
									// are listed too.
									EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(k);
									for (int l = 0; l < tabFrameControl.getM_arrEControls().size(); l++) {
										EControl tabFrameElement = (EControl) tabFrameControl.getM_arrEControls().get(l);
										if (!tabFrameElement.getControlType().equalsIgnoreCase("table")
												&& !tabFrameElement.getControlType()
												.equalsIgnoreCase("button")
												&& !tabFrameElement.getControlType()
												.equalsIgnoreCase("sheet")
												&& !tabFrameElement.getControlType()
												.equalsIgnoreCase("image")
												&& !tabFrameElement.getControlType()
												.equalsIgnoreCase("iframe")) {
											String key = tabFrameElement.getM_strDataClassName();
											if (null == key || "".equals(key))
												key = tabFrameElement.getM_strControlId();
											SelectItem opt = new SelectItem();
											opt.setValue(key);
											opt.setLabel(key);
											m_arrControlName.add(opt);
										}
									}

								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves the selected control into m_objControl from the request indices, then builds the
	 * service tables from the XML.
	 */
	private void parseWebServiceXML(String outputXml) {
		Element root = null;
		if (m_objDesigner != null) {
			ERootControl eroot = (ERootControl) m_objDesigner.getM_objFormDef().getM_objRootControl();
			if (StringUtils.isEmpty(sectionIndex) && StringUtils.isEmpty(fieldIndex)
					&& (Integer.parseInt(sectionIndex) > -1) && (Integer.parseInt(fieldIndex) > -1)) {
				IControl section = eroot.getM_arrFrameControls()
						.get(Integer.parseInt(sectionIndex));
				IControl control = null;
				if (section.getControlType().equalsIgnoreCase("headerframe"))
					control = ((EHeaderFrameControl)section).getM_arrEControls().get(Integer.parseInt(fieldIndex));
				else
					control = ((EFrameControl)section).getM_arrEControls().get(Integer.parseInt(fieldIndex));

				// For a tab, the path continues through the sheet at sheetIndex and the element at
				// sheetElementIndex; if that element is a frame, tabFrameIndex picks the control
				// inside it.
				if (control.getControlType().equalsIgnoreCase("tab")) {
					IControl eFrame = null;
					if (eroot.getM_arrFrameControls().get(Integer
							.parseInt(sectionIndex)).getControlType()
							.equalsIgnoreCase("headerframe"))
						eFrame = (EHeaderFrameControl) eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
					else
						eFrame = (EFrameControl) eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(fieldIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(sheetIndex));
					IControl controlSheet = tabSheetControl.getM_arrEControls().get(Integer.parseInt(sheetElementIndex));
					if (controlSheet.getControlType().equalsIgnoreCase("frame")) {
						EFrameControl tabFrameControl = (EFrameControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(sheetElementIndex));
						IControl controlFrame = tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex));
						m_objControl = controlFrame;
					}
					else {
						m_objControl = controlSheet;
					}
				} else {
					m_objControl = control;
				}
			}
			// The XML is parsed only while m_arrWebServices is null; any parse exception is
			// swallowed, leaving root null.
			if (this.m_arrWebServices == null) {
				try {
					// Parser without external entity resolution
					SAXParserFactory parserFactory = SAXParserFactory.newInstance();
					// The reader is namespace-aware and has external general and parameter
					// entities switched off, so entity references in the XML do not load outside
					// resources.
					parserFactory.setNamespaceAware(true);
					XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					nu.xom.Builder builder = new nu.xom.Builder(xmlReader);
					nu.xom.Document doc = builder.build(new StringReader(
							IFormUtility.loadXML(outputXml)));
					root = doc.getRootElement();

				} catch (Exception ex) {
				}
			}
			try {
				// Exceptions here, including a null root or a missing child element, are swallowed
				// by the catch below, so the tables may be left partly filled.
				nu.xom.Nodes objWSNodes = root.query("Webservices/Webservice");
				int iWSCount = objWSNodes.size();
				// Both tables are recreated, so a successful parse replaces every service from an
				// earlier one.
				m_arrWebServices = new ArrayList<SelectItem>();
				m_hmWebServices = new HashMap<String, Service>();
				for (int iWSIndex = 0; iWSIndex < iWSCount; iWSIndex++) {
					nu.xom.Node objWSNode = objWSNodes.get(iWSIndex);
					// Only the first ServiceName and WSDLLocation under each Webservice node are
					// used.
					String strWSName = objWSNode
							.query("Services/ServiceInfo/ServiceName").get(0)
							.getValue();
					String strWSDL = objWSNode.query("WSDLLocation").get(0)
							.getValue();
					Service objWService = new Service(strWSName);
					objWService.setWSDL(strWSDL);

					nu.xom.Nodes objOprnNodes = objWSNode
							.query("Operations/OperationInfo");
					int iOprnCount = objOprnNodes.size();
					for (int iOprnIndex = 0; iOprnIndex < iOprnCount; iOprnIndex++) {
						nu.xom.Element objOprnNode = (nu.xom.Element) objOprnNodes
								.get(iOprnIndex);
						Operation objOprn = new Operation(objOprnNode.getFirstChildElement("OperationName").getValue());
						objWService.addOperation(objOprn);

						SelectItem opt = new SelectItem();
						opt.setValue(strWSName + "_" + objOprn.getOperationName());
						opt.setLabel(strWSName + "_" + objOprn.getOperationName());
						m_arrWebServices.add(opt);
						// The key matches the option value above, so a selected option can be
						// looked up directly in this map.
						m_hmWebServices.put(strWSName + "_" + objOprn.getOperationName(),objWService);

						nu.xom.Nodes objPrmNodes = objOprnNode.query("Parameters/Parameter");
						int iParamCount = objPrmNodes.size();

						for (int iParamIndex = 0; iParamIndex < iParamCount; iParamIndex++) {
							nu.xom.Element objParamNode = (nu.xom.Element) objPrmNodes.get(iParamIndex);
							Parameter objParam = new Parameter(objParamNode);
							// The id is the parameter's position within its operation, e.g. "0",
							// "1", "2"; getParamNode later uses it to find the control mapped to
							// that parameter.
							objParam.setId(String.valueOf(iParamIndex));
							String strTypeName = objParamNode
									.getFirstChildElement("TypeName").getValue();
							objParam.setScope(objParamNode
									.getFirstChildElement("Scope").getValue());
							// Nested children are read only when a non-blank TypeName is given;
							// otherwise the parameter has no children.
							if (strTypeName.trim().length() > 0){
								objParam.readChildren(strTypeName, objParamNode, (nu.xom.Element) objWSNode);
							}
							objParam.setM_strUnbounded(objParamNode.getFirstChildElement("Unbounded").getValue());
							objOprn.addParameter(objParam);
						}
					}
				}
				// Hands the parsed table to the form definition so other code reading the form can
				// resolve services by key.
				m_objDesigner.getM_objFormDef().setM_hmWebServices(m_hmWebServices);
			} catch (Exception ex) {
			}
		}
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public String getM_strControlName() {
		// The stored name is returned HTML-escaped for display; the raw value is what
		// mapParameters writes into the JSON.
		return IFormUtility.escapeHtml4(m_strControlName);
	}

	public void setM_strControlName(String m_strControlName) {
		this.m_strControlName = m_strControlName;
	}

	public ArrayList<SelectItem> getM_arrControlName() {
		return m_arrControlName;
	}

	public void setM_arrControlName(ArrayList<SelectItem> m_arrControlName) {
		this.m_arrControlName = m_arrControlName;
	}

	public ArrayList<SelectItem> getM_arrOperations() {
		return m_arrOperations;
	}

	public void setM_arrOperations(ArrayList<SelectItem> m_arrOperations) {
		this.m_arrOperations = m_arrOperations;
	}

	public ArrayList<SelectItem> getM_arrWebServices() {
		return m_arrWebServices;
	}

	public List<Parameter> getParamObj() {
		return paramObj;
	}

	public void setParamObj(List<Parameter> paramObj) {
		this.paramObj = paramObj;
	}

	/**
	 * Fills the operation drop-down from the Service found under the mapping's service key; when
	 * no array is found the list is left empty rather than null.
	 */
	public void populateOperations() {
		String[] array = null;
		if (m_hmWebServices != null && StringUtils.isEmpty(m_objWSMapping.getService())) {
			array = m_hmWebServices.get(m_objWSMapping.getService()).getOperations();
		}
		m_arrOperations = new ArrayList<SelectItem>();
		if (array != null) {
			SelectItem opt = null;
			for (int i = 0; i < array.length; i++) {
				opt = new SelectItem();
				opt.setValue(array[i]);
				opt.setLabel(array[i]);
				m_arrOperations.add(opt);
			}
		}
	}

	/**
	 * A blank operation clears the parameter tree; otherwise the operation's parameters become
	 * paramObj and the tree is shown beside a narrower summary.
	 */
	public void parameters() {
		Operation objOprn = null;
		String strOprn = m_objWSMapping.getOprn();
		if (strOprn == null || strOprn.trim().length() == 0) {
			paramObj = null;
		} else {
			// Looks up the Service by the mapping's service key before asking it for the named
			// operation.
			objOprn = m_hmWebServices.get(m_objWSMapping.getService()).getOperation(strOprn);
			if (objOprn != null) {
				paramObj = objOprn.getParameters();
				m_bRenderTree = true;
				m_strSummaryClass = "col-md-8 col-sm-8 col-xs-8";
			}
		}
	}

	public ArrayList<WebServiceMapping> getM_lsWebService() {
		return m_lsWebService;
	}

	public void setM_lsWebService(ArrayList<WebServiceMapping> m_lsWebService) {
		this.m_lsWebService = m_lsWebService;
	}

	public WebServiceMapping getM_objWSMapping() {
		if (m_objWSMapping == null)
			m_objWSMapping = new WebServiceMapping();
		return m_objWSMapping;
	}

	public void setM_objWSMapping(WebServiceMapping m_objWSMapping) {
		this.m_objWSMapping = m_objWSMapping;
	}

	public IControl getM_objControl() {
		return m_objControl;
	}

	public void setM_objControl(IControl m_objControl) {
		this.m_objControl = m_objControl;
	}

	/**
	 * Stores the current parameter list on the mapping, appends it, then resets the editor so the
	 * next getM_objWSMapping call starts a fresh mapping.
	 */
	public void addWebService() {
		if (m_objWSMapping != null) {
			m_objWSMapping.setM_lsAllParams(paramObj);
			m_lsWebService.add(m_objWSMapping);
			m_objWSMapping = null;
			m_strSummaryClass = "col-md-12 col-sm-12 col-xs-12";
			m_bRenderTree = false;
		}
	}

	public void removeWebService() {
		// Removes by position; later entries shift down by one, so any held index above this one
		// is stale afterwards.
		m_lsWebService.remove(Integer.parseInt(m_strSelectedIndex));
		m_strSummaryClass = "col-md-12 col-sm-12 col-xs-12";
		m_bRenderTree = false;
		m_objWSMapping = null;
		m_arrOperations = null;
	}
	
	/**
	 * Builds one JSON command object per stored mapping through getWSCmdsElement, skipping null
	 * results.
	 */
	public void saveWebServiceList() {
		JSONArray jRespArray = new JSONArray();
		if (!m_lsWebService.isEmpty()) {
			for (WebServiceMapping objCommand : m_lsWebService) {
				JSONObject Obj = getWSCmdsElement(objCommand);
				if (Obj != null)
					jRespArray.add(Obj);
			}
		}
	}

	public String getM_strSelectedIndex() {
		return m_strSelectedIndex;
	}

	public void setM_strSelectedIndex(String m_strSelectedIndex) {
		this.m_strSelectedIndex = m_strSelectedIndex;
	}

	@SuppressWarnings("unchecked")
	public void mapParameters() {
		if(m_objWSMapping != null){
			JSONObject objJSON = new JSONObject();
			String[] propertiesArr = new String[3];
			objJSON.put("ControlName",m_strControlName);
			if(m_strParamScope.equals("I")){
				// When the first parameter has no children, top-level parameters are searched
				// directly; otherwise the search moves into the first parameter's children via
				// getPropertyUnbounded.
				if (paramObj.get(0).getParameters() == null) {
					for (int i = 0; i < paramObj.size(); i++) {
						Parameter objParam = paramObj.get(i);
						String paramName = objParam.getName();
						// Names may already carry a mapped control in brackets;
						// "amount(txtAmount)" is cut to "amount" before comparing, while a "(" at
						// position zero leaves the name whole.
						if (paramName.indexOf("(") > 0)
							paramName = paramName.substring(0, paramName.indexOf("("));
						if (objParam.getParameters() == null) {
							if (objParam.getScope().equals(m_strParamScope)) {
								if (paramName.equals(m_strSelParam)) {
									propertiesArr[0] = objParam.getM_strUnbounded();
									propertiesArr[1] = objParam.getScope();
									// The array holds unbounded flag, scope and parameter id in
									// that order.
									propertiesArr[2] = objParam.getId();
									break;
								}
							}
						} 
					}
				} else {
					propertiesArr = getPropertyUnbounded(m_strSelParam, paramObj.get(0).getParameters());
				}
				
			}else if(m_strParamScope.equals("R")){
				if (paramObj.get(0).getParameters() == null) {
					for (int i = 0; i < paramObj.size(); i++) {
						Parameter objParam = paramObj.get(i);
						String paramName = objParam.getName();
						if (paramName.indexOf("(") > 0)
							paramName = paramName.substring(0, paramName.indexOf("("));
						if (objParam.getParameters() == null) {
							if (objParam.getScope().equals(m_strParamScope)) {
								if (paramName.equals(m_strSelParam)) {
									propertiesArr[0] = objParam.getM_strUnbounded();
									propertiesArr[1] = objParam.getScope();
									propertiesArr[2] = objParam.getId();
									break;
								}
							}
						} else {
							// For return scope a parameter with children is searched one level
							// down, and the first child whose trimmed name matches wins.
							for(int x = 0; x < objParam.getParameters().size(); x++){
								Parameter retParam = objParam.getParameters().get(x);
								String paramRet = retParam.getName();
								if (paramRet.indexOf("(") > 0)
									paramRet = paramRet.substring(0, paramRet.indexOf("("));
								if(paramRet.equals(m_strSelParam)){
									propertiesArr[0] = retParam.getM_strUnbounded();
									propertiesArr[1] = retParam.getScope();
									propertiesArr[2] = retParam.getId();
									break;
								}
							}
						}
					}
				} else {
					// In return scope with a structured first parameter, the second top-level
					// parameter's children are searched, so at least two parameters are expected
					// here.
					propertiesArr = getPropertyUnbounded(m_strSelParam, paramObj.get(1).getParameters());
				}
			}
			// With no match the array stays non-null but all its entries are null, so the mapping
			// is still written with a null id and unbounded flag.
			if(propertiesArr != null){
				objJSON.put("Unbounded", propertiesArr[0]);
				objJSON.put("Scope", m_strParamScope);
				objJSON.put("MappedControl", m_strControlName);
				m_objWSMapping.setMappedControl(propertiesArr[2], m_strControlName);
				// Stored under "name_scope", e.g. "amount_I"; mapping the same parameter again
				// replaces the earlier entry.
				m_objWSMapping.getM_hmParamMap().put(m_strSelParam + "_" + m_strParamScope, objJSON);
			}
		}
	}

	public void unMapParameters() {
		if(m_objWSMapping != null){
			// Uses the same "name_scope" key that mapParameters writes, so only that one entry is
			// removed.
			m_objWSMapping.getM_hmParamMap().remove(m_strSelParam + "_"+ m_strParamScope);
		}
	}
	
	public String getM_strSelParam() {
		return m_strSelParam;
	}

	public void setM_strSelParam(String m_strSelParam) {
		this.m_strSelParam = m_strSelParam;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public void selectWebService() {
	}

	/**
	 * Depth-first search for the first parameter whose bracket-stripped name equals pParam and
	 * whose scope equals m_strParamScope, returning its unbounded flag, scope and id.
	 */
	public String[] getPropertyUnbounded(String pParam,
										 List<Parameter> pParamList) {
		String[] propertiesArr = new String[3];
		try {
			if (pParamList != null) {
				int child = 0;
				// The loop ends only by a match or a descent; when no child matches, child runs
				// past the end, get throws, and the catch returns null.
				while (pParamList.size() > 0) {
					Parameter objChild = pParamList.get(child);
					String childName = objChild.getName();
					if (childName.indexOf("(") > 0)
						childName = childName.substring(0, childName.indexOf("("));
					if (childName.equals(pParam) && m_strParamScope.equals(objChild.getScope())) {
						propertiesArr[0] = objChild.getM_strUnbounded();
						propertiesArr[1] = objChild.getScope();
						propertiesArr[2] = objChild.getId();
						break;
					} else {
						if (objChild.getParameters() != null
								&& objChild.getParameters().size() > 0) {
							// The first child that has children of its own is searched and the
							// loop stops there, so later siblings are never examined once a
							// descent happens.
							propertiesArr = getPropertyUnbounded(pParam, objChild.getParameters());
							break;
						} else {
							child++;
						}
					}
				}
			}
		} catch (Exception ex) {
			return null;
		}
		return propertiesArr;
	}

	public boolean isM_bRenderTree() {
		return m_bRenderTree;
	}

	public void setM_bRenderTree(boolean m_bRenderTree) {
		this.m_bRenderTree = m_bRenderTree;
	}

	public String getM_strSummaryClass() {
		return m_strSummaryClass;
	}

	public void setM_strSummaryClass(String m_strSummaryClass) {
		this.m_strSummaryClass = m_strSummaryClass;
	}

	/**
	 * Opens a stored mapping for editing: deep-clones it into m_objWSMapping, reloads its
	 * operations, and rebuilds the parameter tree with each mapped parameter renamed to
	 * "name(control)".
	 */
	@SuppressWarnings("unchecked")
	public void viewWebService() {
		WebServiceMapping objservice = null;
		Map<String, JSONObject> m_hmParamMap = null;
		List<Parameter> jsonParamObj = null;
		objservice = getM_lsWebService().get(Integer.parseInt(m_strSelectedIndex));
		if (objservice != null) {
			Cloner objCloner = new Cloner();
			// The clone lets edits be discarded; the list entry is replaced only when
			// modifyWebService runs.
			m_objWSMapping = objCloner.deepClone(objservice);
			populateOperations();
			Operation objOprn = m_hmWebServices.get(objservice.getService()).getOperation(objservice.getOprn());
			if (objOprn != null) {
				objCloner.deepClone(objOprn.getParameters());
				// A deep copy of the operation's parameters is renamed, so the shared Service
				// objects keep their plain names.
				jsonParamObj =  objCloner.deepClone(objOprn.getParameters());
				m_hmParamMap = objservice.getM_hmParamMap();
				if (m_hmParamMap != null) {
					for (String parameterName : m_hmParamMap.keySet()) {
						String value = (String) m_hmParamMap.get(parameterName).get("ControlName");
						String scope = (String) m_hmParamMap.get(parameterName).get("Scope");
						// The key drops its scope suffix at the last underscore, e.g. "order_id_I"
						// becomes "order_id", so names containing underscores survive.
						parameterName = parameterName.substring(0,parameterName.lastIndexOf("_"));
						if(scope.equals("I")){
							if (jsonParamObj.get(0).getParameters() == null) {
								for (int i = 0; i < jsonParamObj.size(); i++) {
									Parameter objParam = jsonParamObj.get(i);
									String paramName = objParam.getName();
									if (paramName.indexOf("(") > 0)
										paramName = paramName.substring(0, paramName.indexOf("("));
									if (objParam.getParameters() == null) {
										if (objParam.getScope().equals(scope)) {
											if (paramName.equals(parameterName)){
												objParam.setName(parameterName + "("+ value +")");
												break;
											}
										}
									} else {
										updateJsonWithMapping(parameterName, scope, objParam.getParameters(), value);
									}
								}
							} else {
								updateJsonWithMapping(parameterName, scope, jsonParamObj.get(0).getParameters(), value);
							}
						}
						else if(scope.equals("R")){
							if (jsonParamObj.get(0).getParameters() == null) {
								for (int i = 0; i < jsonParamObj.size(); i++) {
									Parameter objParam = jsonParamObj.get(i);
									String paramName = objParam.getName();
									if (paramName.indexOf("(") > 0)
										paramName = paramName.substring(0, paramName.indexOf("("));
									if (objParam.getParameters() == null) {
										if (objParam.getScope().equals(scope)) {
											if (paramName.equals(parameterName)){
												objParam.setName(parameterName + "("+ value +")");
												break;
											}
										}
									} else {
										updateJsonWithMapping(parameterName, scope, objParam.getParameters(), value);
									}
								}
							} else {
								// As in mapParameters, structured return parameters are taken from
								// the second top-level entry.
								updateJsonWithMapping(parameterName, scope, jsonParamObj.get(1).getParameters(), value);
							}
						}
					}
					// The tree is shown only when the stored mapping has a parameter map;
					// otherwise paramObj keeps its previous value.
					paramObj = jsonParamObj;
					m_bRenderTree = true;
					m_strSummaryClass = "col-md-8 col-sm-8 col-xs-8";
				}
			}
		}
	}

	/**
	 * Replaces the entry at the selected position with the edited mapping, keeping its place in
	 * the list, then clears the editor and sets the selection to "-1".
	 */
	public void modifyWebService() {
		m_lsWebService.remove(Integer.parseInt(m_strSelectedIndex));
		m_lsWebService.add(Integer.parseInt(m_strSelectedIndex), m_objWSMapping);
		m_objWSMapping = null;
		m_strSelectedIndex = "-1";
	}

	@SuppressWarnings("unchecked")
	public void updateJsonWithMapping(String parameterName, String scope, List<Parameter> jsonParamObj, String value) {
		int iArrIndex;
		for (iArrIndex = 0; iArrIndex < jsonParamObj.size(); iArrIndex++) {
			Parameter jEventObj = jsonParamObj.get(iArrIndex);
			String strEventName = jEventObj.getName();
			String strEventScope = jEventObj.getScope();
			List<Parameter> childrenObj = (List<Parameter>) jEventObj
					.get("children");
			if (childrenObj != null && !childrenObj.isEmpty()) {
				updateJsonWithMapping(parameterName, scope, childrenObj, value);
				break;
			} else {
				// Unlike the other searches, names are compared without stripping a bracketed
				// suffix, so an entry already renamed to "amount(x)" does not match "amount".
				if (parameterName.equals(strEventName)
						&& scope.equals(strEventScope)) {
					jEventObj.setName(parameterName + "(" + value + ")");
					break;
				}
			}
		}
	}

	public String getM_strParamScope() {
		return m_strParamScope;
	}

	public void setM_strParamScope(String m_strParamScope) {
		this.m_strParamScope = m_strParamScope;
	}

	@SuppressWarnings("unchecked")
	private JSONObject getWSCmdsElement(WebServiceMapping objCommand) {
		JSONObject objWSNode = new JSONObject();
		objWSNode.put("type", "webService");
		Service objService = m_hmWebServices.get(objCommand.getService());
		objWSNode.put("wsdl", objService.getWSDL());
		objWSNode.put("name", objCommand.getService());
		objWSNode.put("oprn", objCommand.getOprn());
		objWSNode.put("Timeout", String.valueOf(objCommand.getTimeout()));
		
		JSONArray objParamsNode = new JSONArray();
		JSONArray objRetNode = new JSONArray();
		JSONObject objParamNode = null;
		String strScope = null;
		for (Parameter objParam : objService.getOperation(
				objCommand.getOprn()).getParameters()) {
			objParamNode = getParamNode(objParam, objCommand);
			strScope = objParam.getScope();
			// Scope "I" goes to Parameters, "B" to both Parameters and Return, and every other
			// scope to Return.
			if (strScope.equals("I")) {
				objParamsNode.add(objParamNode);
			} else if (strScope.equals("B")) {
				objParamsNode.add(objParamNode);
				objRetNode.add(objParamNode);
			} else {
				objRetNode.add(objParamNode);
			}
		}
		objWSNode.put("Parameters", objParamsNode);
		objWSNode.put("Return", objRetNode);
		return objWSNode;
	}

	@SuppressWarnings("unchecked")
	private JSONObject getParamNode(Parameter pParam,
			WebServiceMapping pCommand) {
		JSONObject objParamNode = new JSONObject();
		String strUnbounded = pParam.getM_strUnbounded();
		String strControl = pCommand.getMappedControl(pParam.getId());
		objParamNode.put("paramname", pParam.getName());
		objParamNode.put("scope", pParam.getScope());
		objParamNode.put("id", pParam.getId());
		// A parameter with no mapped control gets an empty string, so mappedControl is always
		// present.
		if (strControl == null) {
			strControl = "";
		}

		// The unbounded key is written only for "Y"; for any other value it is absent rather than
		// false.
		if (strUnbounded.equals("Y")) {
			objParamNode.put("unbounded", true);
			objParamNode.put("mappedControl",
					strControl);
		} else {
			objParamNode.put("mappedControl",
					strControl);
		}
		List<Parameter> objChildrenParams = pParam.getParameters();
		if (objChildrenParams != null) {
			if (!objChildrenParams.isEmpty()) {
				JSONObject objParam = null;
				for (Parameter objChildParam : objChildrenParams) {
					objParam = getParamNode(objChildParam, pCommand);
					// Each child is stored on its parent under the child's own name, so two
					// children with the same name leave only the last one.
					objParamNode.put(objParam.get("paramname"), objParam);
				}
			}
		}
		return objParamNode;
	}

	public String getM_striFormUUID() {
		return m_striFormUUID;
	}

	public void setM_striFormUUID(String m_striFormUUID) {
		this.m_striFormUUID = m_striFormUUID;
	}
}
