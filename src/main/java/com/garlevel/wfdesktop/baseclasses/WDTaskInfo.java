/*
 * Holds one workflow task's identifiers, template fields, goal, instruction and consultant text,
 * and error state for a form viewer. getTemplateData picks one of two server calls by the
 * session's fid, builds the request XML, sends it through IFormCallBroker to the cabinet's server,
 * and hands the reply to the matching parser. The parser fills the field list, the goal and
 * instruction text, the device and NG-form flags, and the form JSON on appViewDto. For NG forms
 * the fields are then written back out as an Attributes XML and may be copied into the session.
 * Failures are never thrown: they set m_bError, m_strErrorMessage and the error flag, which
 * callers must read after the call.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.xom.parser.XOMadapter;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class WDTaskInfo
implements Serializable{

	/**
	 * The task name is only kept and returned; none of the request builders below send it.
	 */
	private String m_strTaskName;
	/**
	 * This and the next two identifiers are sent as-is in the WFGetTemplateForTask request.
	 */
	private String m_strProcessInstanceId;
	private String m_strWorkitemId;
	/**
	 * Sent as Taskid in WFGetTemplateForTask and as TemplateId in WFGetTemplateField, converted to
	 * text by string concatenation.
	 */
	private int m_intTaskId;

	private int m_intTaskTemplateId;
	private boolean m_boolIsMandatory;
	private String m_strProcessDefId;
	private String m_strActivityId;
	private String m_strSubTaskId;
	/**
	 * Recomputed from isNGForm on every getM_strFormType call, so a value stored through the
	 * setter does not survive the next read.
	 */
	private String m_strFormType = "";
	/**
	 * Copied from the reply's LengthFormBuffer element when one is present.
	 */
	private String m_strLengthFormBuffer = "";
	/**
	 * Attributes XML produced by fetchAttributeData after an NG form reply.
	 */
	private String strAttribData =  "";
	private String strModifiedAttribData =  "";
	/**
	 * Both parsers set this to true once a reply carries a Form with a FormBuffer; neither parser
	 * sets it back to false.
	 */
	private boolean isNGForm = false;
	/**
	 * True only when the reply's DeviceType is "A" or "M"; false when the element is absent or
	 * holds any other value.
	 */
	private boolean allDeviceForm;
	/**
	 * Null until a parse succeeds, and replaced as a whole list on each successful parse;
	 * fetchAttributeData reads it and fails on null.
	 */
	private List <WDTaskTemplateInfo> m_arrTaskTemplateInfo;
	/**
	 * Supplies the fid, cabinet name, session id, server address and port, app server type and
	 * date format used by every call here.
	 */
	private IFormSession m_objIFormSession = null;
	private boolean m_bError = false; /**Error Handling*/
	private String m_strErrorMessage = ""; /**Error Message*/
	// Various properties for Task Form
	private String m_strGoal = "";
	private String m_strInstruction = "";
	/**
	 * Built by appending consultant user names joined with " , "; the parser appends to the
	 * current value instead of clearing it first.
	 */
	private String m_strConsultants = "";
	private String m_strErrorFlag = "";
	/**
	 * When true, an NG form's attribute data is also stored in the session as task form attribute
	 * data.
	 */
	private boolean m_bInitiateTask=false;
	/**
	 * When true, an NG form's attribute data is also stored in the session as read-only attribute
	 * data.
	 */
	private boolean m_bReadOnlyForm= false;

	/** Status of the last template call **/
	private WDCallStatus objStatus = null;
	/**
	 * Receives the form JSON from either parser; it must be set before getTemplateData when the
	 * reply holds a form buffer, or setFormJson fails and the error state is set.
	 */
	private ApplicationViewDto appViewDto;

	/**
	 * Only the session is set here; the field list stays null and the flags stay false until a
	 * parse runs.
	 */
	public WDTaskInfo(IFormSession iformSession) {
		m_objIFormSession = iformSession;
	}

	public ApplicationViewDto getAppViewDto() {
		return appViewDto;
	}
	public void setAppViewDto(ApplicationViewDto appViewDto) {
		this.appViewDto = appViewDto;
	}

	public String getM_strTaskName() {
		return this.m_strTaskName;
	}

	public void setM_strTaskName(String p_strTaskName) {
		this.m_strTaskName = p_strTaskName;
	}

	public String getM_strProcessInstanceId() {
		return this.m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String p_strProcessInstanceId){
		this.m_strProcessInstanceId = p_strProcessInstanceId;
	}

	public int getM_intTaskId() {
		return this.m_intTaskId;
	}

	public void setM_intTaskId(int p_intTaskId) {
		this.m_intTaskId = p_intTaskId;
	}

	public boolean isM_boolIsMandatory() {
		return this.m_boolIsMandatory;
	}

	public void setM_boolIsMandatory(boolean p_boolIsMandatory) {
		this.m_boolIsMandatory = p_boolIsMandatory;
	}

	public String getM_strWorkitemId() {
		return this.m_strWorkitemId;
	}

	public void setM_strWorkitemId(String p_strWorkitemId) {
		this.m_strWorkitemId = p_strWorkitemId;
	}

	public List <WDTaskTemplateInfo> getM_arrTaskTemplateInfo() {
		return this.m_arrTaskTemplateInfo;
	}

	public void setM_arrTaskTemplateInfo(List <WDTaskTemplateInfo> p_arrTaskTemplateInfo) {
		this.m_arrTaskTemplateInfo = p_arrTaskTemplateInfo;
	}

	public String getM_strProcessDefId() {
		return this.m_strProcessDefId;
	}

	public void setM_strProcessDefId(String p_strProcessDefId) {
		this.m_strProcessDefId = p_strProcessDefId;
	}

	public String getM_strActivityId() {
		return this.m_strActivityId;
	}

	public void setM_strActivityId(String p_strActivityId) {
		this.m_strActivityId = p_strActivityId;
	}
	public String getM_strSubTaskId() {
		return this.m_strSubTaskId;
	}
	public void setM_strSubTaskId(String strSubTaskId) {
		this.m_strSubTaskId = strSubTaskId;
	}

	public int getM_intTaskTemplateId() {
		return this.m_intTaskTemplateId;
	}

	public void setM_intTaskTemplateId(int p_nTaskTemplateId) {
		this.m_intTaskTemplateId = p_nTaskTemplateId;
	}

	/**
	 * Derives the type from isNGForm each time, giving "NGFORM" or "HTMLFORM" and overwriting the
	 * stored field.
	 */
	public String getM_strFormType() {
		if(isNGForm) {
			m_strFormType = "NGFORM";
		} else {
			m_strFormType = "HTMLFORM";
		}
		return this.m_strFormType;
	}

	public void setM_strFormType(String m_strFormType) {
		this.m_strFormType = m_strFormType;
	}

	public String getM_strLengthFormBuffer() {
		return this.m_strLengthFormBuffer;
	}

	public void setM_strLengthFormBuffer(String m_strLengthFormBuffer) {
		this.m_strLengthFormBuffer = m_strLengthFormBuffer;
	}

	public String getStrAttribData() {
		return this.strAttribData;
	}

	public void setStrAttribData(String m_strAttribData) {
		this.strAttribData = m_strAttribData;
	}

	public String getStrModifiedAttribData() {
		return this.strModifiedAttribData;
	}

	public void setStrModifiedAttribData(String m_strModifiedAttribData) {
		this.strModifiedAttribData = m_strModifiedAttribData;
	}

	public boolean isIsNGForm() {
		return this.isNGForm;
	}

	public void setIsNGForm(boolean m_isNGForm) {
		this.isNGForm = m_isNGForm;
	}

	public boolean isAllDeviceForm() {
		return allDeviceForm;
	}

	public void setAllDeviceForm(boolean allDeviceForm) {
		this.allDeviceForm = allDeviceForm;
	}

	/**
	 * Runs one request-reply round. A fid of "CustomTemplateTaskForm" sends WFGetTemplateField;
	 * any other fid, including null, sends WFGetTemplateForTask. The port string is parsed with
	 * Integer.parseInt, so a non-numeric port ends in the catch below.
	 */
	public void getTemplateData() {
		try{
			String strInXML = "";
			String strOutXML = "";

			// The constant is the receiver, so a null fid selects the else branch instead of
			// throwing.
			if("CustomTemplateTaskForm".equals(getM_objIFormSession().getFid())) {
				strInXML = generateXML_getTemplateField();
				strOutXML = IFormCallBroker.execute(strInXML, getM_objIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()), getM_objIFormSession().getM_objIFormCabinetInfo().getM_strAppServerType());
				parseXML_getTemplateField(strOutXML);
			} else {
				strInXML = generateXML_GetTemplateForTask();
				strOutXML = IFormCallBroker.execute(strInXML, getM_objIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(getM_objIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()), getM_objIFormSession().getM_objIFormCabinetInfo().getM_strAppServerType());
				parseXML_GetTemplateForTask(strOutXML);
			}

			/*Calling for NGForms */
			if(getM_strFormType().equalsIgnoreCase("NGFORM")) {
				// Runs after parsing so it serialises the list just parsed; it is reached only
				// when the parser saw a form buffer and set isNGForm.
				setStrAttribData(fetchAttributeData());
				/**
				 * If Task is initiating, assign the latest TaskForm ATTRIB data
				 * here
				 */

				if(m_bInitiateTask) {
					// Initiating tasks publish the latest attribute data to the session so later
					// steps can read it there.
					getM_objIFormSession().setM_strNGTaskFormAttributeData(getStrAttribData());
				}
				if(m_bReadOnlyForm) {
					getM_objIFormSession().setM_strNGTaskReadOnlyAttributeData(getStrAttribData());
				}
			}

		} catch(Exception ex) {
			// The parsers catch their own exceptions, so this catch handles request building, port
			// parsing, the broker call and fetchAttributeData. It always uses the flag "error",
			// even on the WFGetTemplateField path.
			m_bError = true;
			m_strErrorMessage = ex.getMessage();
			setM_strErrorFlag("error");
		}
	}

	//FETCH ATTRIB DATA
	public String fetchAttributeData() {
		//Code to fetch Attributes Start here
		IFormInputXml attributeXml = new IFormInputXml();
		// The output is one Attributes element holding a child tag per field, named by field name
		// with the field input as its value.
		attributeXml.appendTagStart("Attributes");
		WDTaskTemplateInfo taskVarInfo = null;
		boolean bGoalInstConsultFound = false;
		// Goal, Instructions and TaskAdvisor are always written first from the stored strings,
		// before any list entry.
		attributeXml.appendTagAndValue("Goal", m_strGoal);
		attributeXml.appendTagAndValue("Instructions", m_strInstruction);
		attributeXml.appendTagAndValue("TaskAdvisor", m_strConsultants);
		// Needs a non-null list; a failed or skipped parse leaves it null and this loop throws
		// NullPointerException.
		for(int i = 0; i < m_arrTaskTemplateInfo.size(); i++) {
			taskVarInfo = m_arrTaskTemplateInfo.get(i);
			attributeXml.appendTagAndValue(taskVarInfo.getM_strFieldName(), taskVarInfo.getM_strFieldInput());
			// "-1" is the id that parseXML_GetTemplateForTask gives its Goal, Instructions and
			// TaskAdvisor entries; template fields carry their TemplateVariableId instead.
			if("-1".equals(taskVarInfo.getM_strFieldId())) {
				bGoalInstConsultFound = true;
			}
		}
		// With no "-1" entry, the three tags are written again at the end. For example, a
		// WFGetTemplateField list never has "-1" ids, so it yields Goal, Instructions,
		// TaskAdvisor, the fields, then the three tags again.
		if(!bGoalInstConsultFound) {
			attributeXml.appendTagAndValue("Goal", m_strGoal);
			attributeXml.appendTagAndValue("Instructions", m_strInstruction);
			attributeXml.appendTagAndValue("TaskAdvisor", m_strConsultants);
		}
		attributeXml.appendTagEnd("Attributes");
		return attributeXml.toString();
	}

	/**
	 * Parses a WFGetTemplateForTask reply. It reads an optional form definition, then builds Goal,
	 * Instructions and TaskAdvisor entries from the root, then the template fields, sorts them and
	 * stores the list. Any exception, including a required element missing, sets the error state
	 * with the flag "error".
	 */
	public void parseXML_GetTemplateForTask(String strOutXml) {
		try {
			String strEncodedFormData = "";
			boolean isEncodedData = false;
			// Stored in the field, so getObjStatus reflects this call.
			objStatus = new WDCallStatus();
			objStatus.populateCallStatus(strOutXml);
			if(objStatus.getM_iMainCode() == WDCONST.CALL_SUCCESS) {
				new Builder();
				// The reply text passes through IFormUtility.loadXML before XOMadapter turns it
				// into a XOM document.
				Document doc = (new XOMadapter()).convert(new StringReader(IFormUtility.loadXML(strOutXml)));
				Element rootNode = doc.getRootElement();
				String goal = "";
				String instruction = "";

				/**
				 * fetching form data if task is completion*/
				Element formInterface = rootNode.getFirstChildElement("FormInterface");
				// Each level is checked for null, so a reply without a form definition skips
				// straight to the root-level elements below.
				if(formInterface != null) {
					Element definition = formInterface.getFirstChildElement("Definition");
					if(definition != null) {
						Element form = definition.getFirstChildElement("Form");
						if(form != null && form.getFirstChildElement("FormBuffer") != null) {

							/** Check for wether the form is all device compatable or not*/
							if(form.getFirstChildElement("DeviceType") == null) {
								setAllDeviceForm(false);
							} else {
								String strDeviceType = form.getFirstChildElement("DeviceType").getValue();
								// For example, "A" or "M" gives true, while "W" gives false.
								if("A".equals(strDeviceType) || "M".equals(strDeviceType)) {
									setAllDeviceForm(true);
								} else {
									setAllDeviceForm(false);
								}
							}

							/* This is NG Form. So setIsNGForm(true)*/
							setIsNGForm(true);

							/* code to fetch Formjson any other way not possible to load any other form , thererfore directly fetching jsonform*/
							if("TaskForm".equals(getM_objIFormSession().getFid()) || "TemplateTaskForm".equals(getM_objIFormSession().getFid())) {

								strEncodedFormData = "";
								if(definition.getFirstChildElement("EncodedBinaryData") != null) {
									strEncodedFormData = definition.getFirstChildElement("EncodedBinaryData").getValue();
								}
								// The buffer length is stored but not used to read the buffer.
								if(form.getFirstChildElement("LengthFormBuffer") != null) {
									/* taking this value in the variable not being used as of now. */
									setM_strLengthFormBuffer(form.getFirstChildElement("LengthFormBuffer").getValue());
								}
								if(strEncodedFormData.equalsIgnoreCase("Y")) {
									isEncodedData = true;
								}

								String strFormData = "";
								// The buffer is tried as JSON first. If that fails it is converted
								// from XML. If both fail, the first exception is logged and
								// formJSON stays null, so appViewDto keeps its earlier form JSON.
								strFormData = form.getFirstChildElement("FormBuffer").getValue();
								JSONObject formJSON = null;
								try {
									JSONParser parser = new JSONParser();
									formJSON = (JSONObject)parser.parse(strFormData);
								}catch(Exception ex) {
									try {
										formJSON = CommonUtility.getJsonFromXml(strFormData);
									} catch(Exception exception) {
										ApplicationLogger.writeErrorLog(getM_objIFormSession().getM_strCabinetName() , "InterfaceViewer", "Exception in getFormJson applicationViewer : getFormJson()..." + ex.getMessage(), ex);
									}
								}
								if(formJSON != null) {
									// The form JSON is written only for fid "TaskForm" or
									// "TemplateTaskForm"; other fids leave appViewDto untouched.
									appViewDto.setFormJson(formJSON.toJSONString());
								}
							}
						}
					}
				}
				// Raw list so it can be sorted and stored as a WDTaskTemplateInfo list without
				// casts.
				List taskTemplateInfoList = new ArrayList();
				// The Goal entry keeps the raw text as its input, while m_strGoal below gets the
				// trimmed text.
				if(rootNode.getFirstChildElement("Goal") != null) {
					goal = rootNode.getFirstChildElement("Goal").getValue();
					WDTaskTemplateInfo templateInfo = new WDTaskTemplateInfo();
					templateInfo.setM_strFieldName("Goal");
					templateInfo.setM_strFieldDisplayName("Goal");
					templateInfo.setM_strFieldType(WDCONST.NG_VAR_STRING);
					templateInfo.setM_strFieldId("-1");
					templateInfo.setM_boolIsReadOnly(false);
					templateInfo.setM_strFieldInput(goal);
					taskTemplateInfoList.add(templateInfo);
				}

				if(rootNode.getFirstChildElement("Instruction") != null) {
					instruction = rootNode.getFirstChildElement("Instruction").getValue();
					WDTaskTemplateInfo templateInfo = new WDTaskTemplateInfo();
					templateInfo.setM_strFieldName("Instructions");
					templateInfo.setM_strFieldDisplayName("Instructions");
					templateInfo.setM_strFieldType(WDCONST.NG_VAR_STRING);
					templateInfo.setM_strFieldId("-1");
					templateInfo.setM_boolIsReadOnly(false);
					templateInfo.setM_strFieldInput(instruction);
					taskTemplateInfoList.add(templateInfo);
				}

				// An absent Goal or Instruction element leaves these set to the empty string.
				setM_strGoal(goal.trim());
				setM_strInstruction(instruction.trim());

				// The Consultants element is required; if it is absent, the next line throws and
				// the whole parse ends in the error state.
				Element consultants = rootNode.getFirstChildElement("Consultants");
				Elements consultantInfo = consultants.getChildElements("Consultant");
				String userName = "";
				if(consultantInfo.size() > 0) {
					for(int i = 0; i < consultantInfo.size(); i++) {
						// Each Consultant must have a UserName child.
						userName = consultantInfo.get(i).getFirstChildElement("UserName").getValue();
						// For example, names "ann" and "raj" on an empty field give "ann , raj". A
						// second parse on the same object adds to that string.
						if(m_strConsultants.isEmpty()) {
							m_strConsultants = m_strConsultants + userName;
						} else {
							m_strConsultants = m_strConsultants + " , " + userName;
						}

					}
					// The TaskAdvisor entry is added only when at least one consultant is listed.
					WDTaskTemplateInfo templateInfo = new WDTaskTemplateInfo();
					templateInfo.setM_strFieldName("TaskAdvisor");
					templateInfo.setM_strFieldDisplayName("TaskAdvisor");
					templateInfo.setM_boolIsReadOnly(false);
					templateInfo.setM_strFieldType(WDCONST.NG_VAR_STRING);
					templateInfo.setM_strFieldId("-1");
					templateInfo.setM_strFieldInput(m_strConsultants);
					taskTemplateInfoList.add(templateInfo);
				}

				Element templateField = rootNode.getFirstChildElement("TemplateFields");
				// The list is stored whether or not TemplateFields is present. Without it, only
				// the Goal, Instructions and TaskAdvisor entries built above are stored.
				if(templateField != null) {
					Elements fieldList = templateField.getChildElements("TemplateField");
					int iCount = fieldList.size();

					for(int i = 0; i < iCount; i++) {
						WDTaskTemplateInfo templateInfo = new WDTaskTemplateInfo();

						String varDisplayName = "";
						// DisplayName is optional here, defaulting to "". TaskVariableName,
						// VariableType, ControlType, TemplateVariableId, OrderId and IsReadOnly
						// are required, or getValue on null throws.
						if(fieldList.get(i).getFirstChildElement("DisplayName") != null) {
							varDisplayName = fieldList.get(i).getFirstChildElement("DisplayName").getValue();
						}
						String varName = fieldList.get(i).getFirstChildElement("TaskVariableName").getValue();
						String varType = fieldList.get(i).getFirstChildElement("VariableType").getValue();
						String cntrlType = fieldList.get(i).getFirstChildElement("ControlType").getValue();

						templateInfo.setM_strFieldName(varName);
						templateInfo.setM_strFieldDisplayName(varDisplayName);
						templateInfo.setM_strFieldId(fieldList.get(i).getFirstChildElement("TemplateVariableId").getValue());
						templateInfo.setM_strFieldType(varType);
						templateInfo.setM_strControlType(cntrlType);
						// A non-integer OrderId throws NumberFormatException and discards the
						// whole parse.
						templateInfo.setM_intFieldOrder(Integer.parseInt(fieldList.get(i).getFirstChildElement("OrderId").getValue()));
						// Read-only only when IsReadOnly is "Y", in any letter case.
						templateInfo.setM_boolIsReadOnly(fieldList.get(i).getFirstChildElement("IsReadOnly").getValue().equalsIgnoreCase("Y"));

						Element valueElement = fieldList.get(i).getFirstChildElement("VariableValue");
						// A missing or empty VariableValue leaves the field input at the
						// WDTaskTemplateInfo default.
						if(valueElement != null && !valueElement.getValue().isEmpty()) {

							if(templateInfo.getM_strFieldType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
								// Date values are converted from the database form to the
								// session's date format with "/" as separator.
								templateInfo.setM_strFieldInput(IFormUtility.dateDBtoLocal(valueElement.getValue(), getM_objIFormSession().getM_strDateFormat(), "/"));
							} else {
								templateInfo.setM_strFieldInput(valueElement.getValue());
							}

						}

						// Control type "3" fields carry an option list from ControlValues/Value,
						// which must be present for them.
						if(cntrlType.equals("3")) {
							Element optionList = fieldList.get(i).getFirstChildElement("ControlValues");
							Elements options = null;
							if(optionList.getChildElements() != null) {
								options = optionList.getChildElements("Value");
							}
							if(options != null) {
								String m_arrFieldOptions[] = new String[options.size()];
								for(int j = 0; j < options.size(); j++) {
									if(varType.equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {

										// Date options get the same database-to-local conversion
										// as date values.
										m_arrFieldOptions[j] = IFormUtility.dateDBtoLocal(options.get(j).getValue(), getM_objIFormSession().getM_strDateFormat(), "/");
									} else {
										m_arrFieldOptions[j] = options.get(j).getValue();
									}
								}
								templateInfo.setM_arrFieldOptions(m_arrFieldOptions);
							}
						}
						taskTemplateInfoList.add(templateInfo);
					}
				}
				// Uses WDTaskTemplateInfo's natural ordering, so that class must implement
				// Comparable; the raw list skips the compile-time check.
				Collections.sort(taskTemplateInfoList);
				setM_arrTaskTemplateInfo(taskTemplateInfoList);
			} else {
				// On a non-success code the list and strings keep their earlier values, and the
				// status subject becomes the message.
				m_bError = true;
				m_strErrorMessage = objStatus.getM_strSubject();
				setM_strErrorFlag("error");
			}
		} catch(Exception e) {
			m_bError = true;
			m_strErrorMessage = e.getMessage();
			setM_strErrorFlag("error");
		}
	}

	/**
	 * Builds a WFGetTemplateField request keyed only by engine, session and the task id sent as
	 * TemplateId.
	 */
	private String generateXML_getTemplateField() {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("WFGetTemplateField", "Input");
		wfInputXml.appendTagAndValue("EngineName", getM_objIFormSession().getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionId", getM_objIFormSession().getM_strSessionId());
		wfInputXml.appendTagAndValue("TemplateId", m_intTaskId+"");
		wfInputXml.appendEndCallName("WFGetTemplateField", "Input");

		return wfInputXml.toString();
	}

	/**
	 * Parses the WFGetTemplateField response. The status is kept in a local variable, so
	 * getObjStatus() does not reflect this call. A non-zero main code sets the error state from
	 * the status subject. Errors set the error flag "ErrorDesc" instead of "error".
	 */
	private void parseXML_getTemplateField(String strOutXML) {
		WDCallStatus objStatus = null;
		List templateFieldList = null;
		try {

			objStatus = new WDCallStatus();
			objStatus.populateCallStatus(strOutXML);
			if(objStatus.getM_iMainCode() == WDCONST.CALL_SUCCESS) { // no error
				new Builder();
				Document doc = (new XOMadapter()).convert(new StringReader(IFormUtility.loadXML(strOutXML)));
				Element rootNode = doc.getRootElement();

				/**
				 * fetching form data if task is completion*/
				Element formInterface = rootNode.getFirstChildElement("FormInterface");
				if(formInterface != null) {
					Element definition = formInterface.getFirstChildElement("Definition");
					if(definition != null) {
						Element form = definition.getFirstChildElement("Form");
						if(form != null && form.getFirstChildElement("FormBuffer") != null) {

							/** Check for wether the form is all device compatable or not*/
							if(form.getFirstChildElement("DeviceType") == null) {
								setAllDeviceForm(false);
							} else {
								String strDeviceType = form.getFirstChildElement("DeviceType").getValue();
								if("A".equals(strDeviceType) || "M".equals(strDeviceType)) {
									setAllDeviceForm(true);
								} else {
									setAllDeviceForm(false);
								}
							}

							// Unlike the other parser, this branch runs for any fid.
							String strEncodedFormData = "";
							boolean isEncodedData = false;

							/* This is NG Form. So setIsNGForm(true)*/
							setIsNGForm(true);
							if(definition.getFirstChildElement("EncodedBinaryData") != null) {
								strEncodedFormData = definition.getFirstChildElement("EncodedBinaryData").getValue();
							}
							if(form.getFirstChildElement("LengthFormBuffer") != null) {
								/* taking this value in the variable not being used as of now. */
								setM_strLengthFormBuffer(form.getFirstChildElement("LengthFormBuffer").getValue());
							}
							if(strEncodedFormData.equalsIgnoreCase("Y")) {
								isEncodedData = true;
							}

							String strformData = "";
							strformData = form.getFirstChildElement("FormBuffer").getValue();
							// The buffer is stored as-is, without the JSON or XML conversion the
							// other parser applies.
							appViewDto.setFormJson(strformData);
						}
					}
				}

				// TemplateFields is required here, unlike the other parser; its absence throws and
				// sets the error state.
				Element templateField = rootNode.getFirstChildElement("TemplateFields");
				Elements fieldList = templateField.getChildElements("TemplateField");
				int iCount = fieldList.size();
				templateFieldList = new ArrayList();
				for(int i = 0; i < iCount; i++) {
					WDTaskTemplateInfo templateInfo = new WDTaskTemplateInfo();

					// DisplayName is required here as well. IsReadOnly, date conversion and option
					// lists are not read, and no "-1" entries are created.
					String varDisplayName = fieldList.get(i).getFirstChildElement("DisplayName").getValue();
					String varName = fieldList.get(i).getFirstChildElement("TaskVariableName").getValue();
					String varType = fieldList.get(i).getFirstChildElement("VariableType").getValue();
					String cntrlType = fieldList.get(i).getFirstChildElement("ControlType").getValue();

					templateInfo.setM_strFieldName(varName);
					templateInfo.setM_strFieldDisplayName(varDisplayName);
					templateInfo.setM_strFieldId(fieldList.get(i).getFirstChildElement("TemplateVariableId").getValue());
					templateInfo.setM_strFieldType(varType);
					templateInfo.setM_strControlType(cntrlType);
					templateInfo.setM_intFieldOrder(Integer.parseInt(fieldList.get(i).getFirstChildElement("OrderId").getValue()));

					Element valueElement = fieldList.get(i).getFirstChildElement("VariableValue");
					if(valueElement != null && !valueElement.getValue().isEmpty()) {
						templateInfo.setM_strFieldInput(valueElement.getValue());
					}
					templateFieldList.add(templateInfo);
				}
				// The resulting list has no Goal, Instructions or TaskAdvisor entries, so
				// fetchAttributeData writes those tags twice.
				Collections.sort(templateFieldList); // sort on order
				setM_arrTaskTemplateInfo(templateFieldList);
			} else {
				m_bError = true;
				m_strErrorMessage = objStatus.getM_strSubject();
				setM_strErrorFlag("ErrorDesc");
			}
		} catch(Exception e) {
			m_bError = true;
			m_strErrorMessage = e.getMessage();
			setM_strErrorFlag("ErrorDesc");
		}
	}

	/**
	 * Builds a WFGetTemplateForTask request from the engine, session and the six task identifiers;
	 * the task id is sent as text, for example 42 becomes "42".
	 */
	private String generateXML_GetTemplateForTask() {
		IFormInputXml iformInputXML = new IFormInputXml();
		iformInputXML.appendStartCallName("WFGetTemplateForTask", "Input");
		iformInputXML.appendTagAndValue("EngineName", getM_objIFormSession().getM_strCabinetName());
		iformInputXML.appendTagAndValue("SessionId", getM_objIFormSession().getM_strSessionId());
		iformInputXML.appendTagAndValue("ActivityId", this.m_strActivityId);
		iformInputXML.appendTagAndValue("WorkItemId", this.m_strWorkitemId);
		iformInputXML.appendTagAndValue("ProcessDefId", this.m_strProcessDefId);
		iformInputXML.appendTagAndValue("ProcessInstanceId", this.m_strProcessInstanceId);
		iformInputXML.appendTagAndValue("Taskid", m_intTaskId+"");
		iformInputXML.appendTagAndValue("SubTaskId", this.m_strSubTaskId);
		iformInputXML.appendEndCallName("WFGetTemplateForTask", "Input");

		return iformInputXML.toString(); 
	}

	/**
	 * Neither parse path clears this on success, so after one failure it stays true until
	 * setM_bError(false) is called.
	 */
	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public String getM_strErrorMessage() {
		return m_strErrorMessage;
	}

	public void setM_strErrorMessage(String m_strErrorMessage) {
		this.m_strErrorMessage = m_strErrorMessage;
	}

	public String getM_strGoal() {
		return m_strGoal;
	}

	public void setM_strGoal(String m_strGoal) {
		this.m_strGoal = m_strGoal;
	}

	public String getM_strInstruction() {
		return m_strInstruction;
	}

	public void setM_strInstruction(String m_strInstruction) {
		this.m_strInstruction = m_strInstruction;
	}

	public String getM_strConsultants() {
		return m_strConsultants;
	}

	public void setM_strConsultants(String m_strConsultants) {
		this.m_strConsultants = m_strConsultants;
	}

	/**
	 * Empty until a failure; then "error" from getTemplateData or parseXML_GetTemplateForTask, or
	 * "ErrorDesc" from parseXML_getTemplateField.
	 */
	public String getM_strErrorFlag() {
		return m_strErrorFlag;
	}

	public void setM_strErrorFlag(String m_strErrorFlag) {
		this.m_strErrorFlag = m_strErrorFlag;
	}

	public boolean isM_bInitiateTask() {
		return m_bInitiateTask;
	}

	public void setM_bInitiateTask(boolean m_bInitiateTask) {
		this.m_bInitiateTask = m_bInitiateTask;
	}

	public boolean isM_bReadOnlyForm() {
		return m_bReadOnlyForm;
	}

	public void setM_bReadOnlyForm(boolean m_bReadOnlyForm) {
		this.m_bReadOnlyForm = m_bReadOnlyForm;
	}

	/**
	 * Only parseXML_GetTemplateForTask updates this, so it stays null after a WFGetTemplateField
	 * round.
	 */
	public WDCallStatus getObjStatus() {
		return objStatus;
	}

	public void setObjStatus(WDCallStatus objStatus) {
		this.objStatus = objStatus;
	}
	public IFormSession getM_objIFormSession() {
		return m_objIFormSession;
	}

	public void setM_objIFormSession(IFormSession m_objIFormSession) {
		this.m_objIFormSession = m_objIFormSession;
	}

}
