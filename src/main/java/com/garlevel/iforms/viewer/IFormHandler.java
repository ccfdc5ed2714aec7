/*
 * Applies form edits from an HTTP request to the workitem data held in the session and forwards
 * that data to the workflow server. A constructor binds the handler to one request, its response,
 * the form definition and the session's WorkdeskModel. updateAttributeValue walks a dotted field
 * name down the model's nested attribute maps and row lists, setting values and modified flags.
 * saveForm, introduceWorkitem, doneWorkitem and saveFormAttributes turn flagged attributes into
 * XML and either pass it to WFSetAttributes or, for mobile flag "N", print it as JSON. After a
 * successful saveForm, updateAOC clears the flags and writes back server insertion order ids.
 */
package com.garlevel.iforms.viewer;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBString;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.api.IFormTransactions;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.util.IntegrationConstants;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import com.garlevel.iforms.validation.IFormValidation;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.iforms.xmlapi.IFormXmlResponse;
import com.garlevel.pci.util.EncryptionDecryption;
import com.garlevel.webclientcodebase.controller.workdesk.WDWorkitems;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import com.garlevel.xom.parser.XOMadapter;
import com.rits.cloning.Cloner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import sun.security.action.GetPropertyAction;

/**
 * An instance serves one HTTP request: the constructors bind it to that request and response, and
 * every public instance method reads its parameters and session attributes through them.
 */
public class IFormHandler implements IFormXMLTags, IntegrationConstants, Serializable {

	/**
	 * Transient, so a deserialized handler has null request and response and must not be used
	 * until rebuilt through a constructor.
	 */
	transient HttpServletRequest request = null;
	transient HttpServletResponse response = null;
	/**
	 * The session's own model object, not a copy, so every value and flag set through this handler
	 * is seen by later requests in the same session.
	 */
	private WorkdeskModel wdmodel;

	/**
	 * Process instance, workitem and task ids; they form the lookup key for the model in the
	 * request-based constructor and are sent with each WFSetAttributes call.
	 */
	String pid = "";
	String wid = "";
	String tid = "";
	/**
	 * Starts as "Form" but both constructors overwrite it from the IFormSession;
	 * updateAttributeValue and the save methods branch on it ("TaskForm", "TemplateTaskForm",
	 * "DataTemplateTaskForm", or anything else).
	 */
	String fid = "Form";

	/**
	 * Set true before genAttributeXml scans an array's rows and false once any row is written;
	 * being an instance field, nested genAttributeXml calls write the same flag.
	 */
	private boolean isEmptyArr = true;
	/**
	 * Form definition taken from the viewer; controls found in it receive the converted value of
	 * each update so the rendered form matches the model.
	 */
	private FormDef m_objFormDef;

	public IFormHandler(HttpServletRequest request, HttpServletResponse response, IFormViewer formviewer,
			WDGeneralData objGeneralData) throws UnsupportedEncodingException {
		// Per the servlet API this only affects decoding if it runs before any parameter is read,
		// so it must stay the first call.
		request.setCharacterEncoding("UTF-8");
		this.request = request;
		this.m_objFormDef = formviewer.getM_objFormDef();
		// A failure here is logged and pid keeps its default "", while the later steps still run.
		try {
			this.pid = objGeneralData.getM_strProcessInstanceId();
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in method IFormHandler:" + e.getMessage(), e);
		}
		this.wid = objGeneralData.getM_strWorkitemId();
		this.tid = objGeneralData.getTaskId();
		// The IFormSession must already be in the session under the id derived from the general
		// data; if it is absent the next line throws.
		IFormSession objIFormSession = (IFormSession) request.getSession()
				.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		this.fid = objIFormSession.getFid();
		this.response = response;
		// The model is stored in the session under a key the IFormSession holds, rather than in
		// the workitem map the other constructor uses.
		String wdmodelKey = objIFormSession.getWdModelKey();
		this.wdmodel = (WorkdeskModel) request.getSession().getAttribute(wdmodelKey);
	}

	public IFormHandler(HttpServletRequest request, HttpServletResponse response, IFormViewer formviewer)
			throws UnsupportedEncodingException {
		// Must precede the getParameter calls below for UTF-8 decoding to apply.
		request.setCharacterEncoding("UTF-8");
		this.request = request;
		this.m_objFormDef = formviewer.getM_objFormDef();
		try {
			this.pid = IFormUtility.escapeHtml4(request.getParameter("pid"));
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in method IFormHandler:" + e.getMessage(), e);
		}
		// pid and wid are HTML-escaped before use, so the model key below is built from the
		// escaped values.
		this.wid = IFormUtility.escapeHtml4(request.getParameter("wid"));
		this.tid = IFormUtility.getIFormTaskId(request);
		IFormSession objIFormSession = (IFormSession) request.getSession()
				.getAttribute(IFormUtility.getIFormSessionUID(request));
		this.fid = objIFormSession.getFid();
		this.response = response;
		// Open workitems live in a session bean keyed "pid_wid" or "pid_wid_tid"; without the bean
		// or its map wdmodel stays null.
		WDWorkitems wisessionbean = (WDWorkitems) request.getSession().getAttribute("wDWorkitems");
		LinkedHashMap workitemMap = null;
		if (wisessionbean != null) {
			workitemMap = wisessionbean.getWorkItems();
		}
		if (workitemMap != null) {
			// With a task id the key includes it: pid "P1", wid "1", tid "3" gives "P1_1_3";
			// without one it is "P1_1".
			if (tid != null && !tid.isEmpty()) {
				wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + this.wid + "_" + tid);
			} else {
				wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + this.wid);
			}
		}
		// Template task forms fall back to the key without the task id when the keyed lookup found
		// nothing.
		if ("TemplateTaskForm".equals(fid)) {
			if (wdmodel == null && workitemMap != null) {
				wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + this.wid);
			}
		}
	}

	public void updateAttributeValue() {
		// Server-side validation runs only when the INI entry ServerValidation is exactly "Y"; on
		// failure the method stops before changing anything and prints nothing itself.
		boolean isServerSideValidation = IFormINIConfiguration.getM_hINIHashMap().get("ServerValidation") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ServerValidation")) ? true : false;

		if (isServerSideValidation) {
			if (!IFormValidation.validateControl(request, response, this.m_objFormDef, this.wdmodel, null)) {
				return;
			}
		}

		// valueset starts empty and is filled at the end, so any early return leaves this object
		// unprinted.
		JSONObject valuesJSONObj = new JSONObject();
		valuesJSONObj.put("valueset", "");
		boolean isMobileMode = false;
		// Mobile mode changes the date pattern below to the fixed "yyyy-MM-dd" form.
		isMobileMode = "ios".equalsIgnoreCase(this.m_objFormDef.getM_strMobileMode())
				|| "android".equalsIgnoreCase(this.m_objFormDef.getM_strMobileMode()) ? true : false;
		boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")) ? true : false;
		String attrValue = request.getParameter("attrValue");
		// Keeps the raw client value before decryption, encryption or date conversion; this
		// untouched value is what gets echoed back in valueset.
		String valuePassed = attrValue;
		String attrName = IFormUtility.escapeHtml4(request.getParameter("attrName"));
		String attrType = IFormUtility.escapeHtml4(request.getParameter("attrType"));
		// Password fields arrive encrypted; they are decrypted with a fixed key and the JVM
		// file.encoding property, read through a privileged action.
		if ("password".equals(attrType)) {
			attrValue = IFormUtility.decryptPassword(attrValue, "<PASSWORD_DECRYPTION_KEY>",
					AccessController.doPrivileged(new GetPropertyAction("file.encoding")));
		}
		
		String dateFormat = IFormUtility.escapeHtml4(request.getParameter("dateformat"));
		String dateSeparator = IFormUtility.escapeHtml4(request.getParameter("dateseparator"));
		String timeFlag = IFormUtility.escapeHtml4(request.getParameter("timeflag"));
		// Dotted names address nested attributes: "Order.Item.Qty" splits into ["Order", "Item",
		// "Qty"] and the first segment is the top-level attribute key.
		String[] valueArray = attrName.toString().split("\\.");
		String combotype = IFormUtility.escapeHtml4(request.getParameter("combotype"));
		String saveencrypt = IFormUtility.escapeHtml4(request.getParameter("saveencrypt"));

		EControl controlRef = null;
		// Looks in the main form first, then in the sub form referenced by the root control's
		// button reference.
		controlRef = (EControl) this.m_objFormDef.getFormField(attrName);
		if (controlRef == null) {
			controlRef = (EControl) this.m_objFormDef
					.getSubFormField(((ERootControl) this.m_objFormDef.getM_objRootControl()).getBtnRef(), attrName);
		}
		// With SecureContent "Y", updates to a control whose style enable flag is "false" are
		// dropped, and no response is written.
		if (IFormINIConfiguration.getM_hINIHashMap().get("SecureContent") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("SecureContent"))
				&& controlRef != null && "false".equals(controlRef.getM_objControlStyle().getM_strEnable())) {
			return;
		}

		// Text and password values flagged saveencrypt "Y" are encrypted per engine before
		// storing. The class is loaded by reflection and both Exception and Error are caught, so a
		// missing class only logs and the plain value is kept.
		if (("Text".equals(attrType) || "password".equals(attrType)) && "Y".equalsIgnoreCase(saveencrypt)) {
			try {
				EncryptionDecryption ed = (EncryptionDecryption) Class
						.forName("com.garlevel.pci.util.EncryptionDecryption").newInstance();
				attrValue = ed.encryptFormField(attrValue, this.wdmodel.getM_objGeneralData().getM_strEngineName());
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
						"Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(), ex);
			} catch (Error err) {
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
						"Exception in method IFormHandler:updateAttributeValue()..." + err.getMessage(), err);
			}

		}

		if ("textarea".equals(attrType)) {
		}
		// Dates are parsed in the client pattern and stored as "yyyy-MM-dd HH:mm:ss". For
		// dateformat "1", separator "/" and timeflag "2" the pattern is "dd/MM/yyyy HH:mm:ss";
		// format codes other than 1 to 4 leave only the optional time part.
		if ("date".equals(attrType)) {
			String strDBFormat = "yyyy-MM-dd HH:mm:ss";
			Date date = null;
			String df = "";

			if (dateFormat.equalsIgnoreCase("1")) {
				df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
			} else if (dateFormat.equalsIgnoreCase("2")) {
				df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
			} else if (dateFormat.equalsIgnoreCase("3")) {
				df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
			} else if (dateFormat.equalsIgnoreCase("4")) {
				df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
			}

			if (timeFlag.equalsIgnoreCase("2")) {
				df += " HH:mm:ss";
			}
			// Mobile clients replace the built pattern: "yyyy-MM-dd", or "yyyy-MM-dd'T'HH:mm" when
			// time is included.
			if (isMobileMode) {
				df = "yyyy-MM-dd";
				if (timeFlag.equalsIgnoreCase("2")) {
					df += "'T'HH:mm";
				}
			}
			// A value that does not parse leaves date null, which stores an empty string and so
			// clears the field.
			try {
				date = new SimpleDateFormat(df, Locale.ENGLISH).parse(attrValue);
			} catch (ParseException ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(), ex);
			} catch (Exception e) {
			}
			if (date == null) {
				attrValue = "";
			} else {
				attrValue = new SimpleDateFormat(strDBFormat).format(date);
			}

			// For picker type "2" with the time zone option, the stored value is shifted by server
			// minus client offset; server 330 and client 0 add 330 minutes, and equal offsets
			// leave it unchanged.
			if (controlRef != null && controlRef.getM_objControlStyle().getM_strPickerType().equalsIgnoreCase("2")
					&& controlRef.getM_objControlStyle().isM_bTimeZone()) {
				IFormSession objIFormSession = (IFormSession) request.getSession()
						.getAttribute(IFormUtility.getIFormSessionUID(request));
				if (objIFormSession != null) {
					int iMinutes = objIFormSession.getM_iServerTimeDiff() - objIFormSession.getM_iClientTimeDiff();
					if (iMinutes != 0) {
						attrValue = IFormUtility.addMinutesToDate(attrValue, iMinutes, "yyyy-MM-dd", isMobileMode);
					}

				}
			}
		}

		// Task forms keep field values in template entries, not attributes; only editable entries
		// whose name matches and whose value differs are changed and marked "Y", so resending the
		// same value marks nothing.
		if ("TaskForm".equals(this.fid)) {
			if (this.wdmodel.getM_objTaskInfo().isAllDeviceForm()) {
				WDTaskTemplateInfo tempInfo = null;
				for (int i = 0; i < this.wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size(); i++) {
					tempInfo = this.wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
					if (!tempInfo.isM_boolIsReadOnly() && attrName.equals(tempInfo.getM_strFieldName())
							&& !attrValue.equals(tempInfo.getM_strFieldInput())) {
						tempInfo.setM_strModified("Y");
						tempInfo.setM_strFieldInput(attrValue);
					}

				}
			}
		} else if ("TemplateTaskForm".equals(this.fid)) {
			// Template task forms keep their entries in the session's task template map under the
			// fid; they are updated in place and the list is then set on the model's task info.
			IFormSession objFormSession = (IFormSession) this.request.getSession(false)
					.getAttribute(IFormUtility.getIFormSessionUID(this.request));
			Object object = objFormSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().get(this.fid);

			if (object != null) {
				ArrayList arrTaskTemplateInfo = (ArrayList) object;
				if (arrTaskTemplateInfo != null) {
					WDTaskTemplateInfo tempInfo = null;
					for (int i = 0; i < arrTaskTemplateInfo.size(); i++) {
						tempInfo = (WDTaskTemplateInfo) arrTaskTemplateInfo.get(i);
						if (!tempInfo.isM_boolIsReadOnly() && attrName.equals(tempInfo.getM_strFieldName())
								&& !attrValue.equals(tempInfo.getM_strFieldInput())) {
							tempInfo.setM_strModified("Y");
							tempInfo.setM_strFieldInput(attrValue);
						}
					}
					if (this.wdmodel != null) {
						this.wdmodel.getM_objTaskInfo().setM_arrTaskTemplateInfo(arrTaskTemplateInfo);
					}
				}

			}
		} else if ("DataTemplateTaskForm".equals(this.fid)) {
			// Data template task forms take no update here and get no response.
			return;
		} else {

			// A present combotype other than "undefined" means a multi-select or combo control,
			// whose value is a JSON object of selected options.
			if (!"undefined".equalsIgnoreCase(combotype) && combotype != null) { // Combo and Listbox

				// Looked up before the advanced listview check, since it is used when that check
				// does not take the value.
				WorkdeskAttribute wAttr = (WorkdeskAttribute) this.wdmodel.getAttributeMap().get(valueArray[0]);
				ArrayList options = new ArrayList();
				JSONParser jSONParser = new JSONParser();
				JSONObject jsonObj = new JSONObject();
				// If the text is not a JSON object, the empty object stays and the selection
				// becomes empty. For {"0":"A","1":"B"} options is A and B, ordered by the map's
				// key iteration rather than the text.
				try {
					jsonObj = (JSONObject) jSONParser.parse(new StringReader(attrValue));
				} catch (Exception e) {
				}
				Set<Object> set = jsonObj.keySet();
				Iterator<Object> iterator = set.iterator();
				boolean isValid = iterator.hasNext() ? true : false;
				if (isValid) {
					do {
						Object obj = iterator.next();
						String selectedValue = jsonObj.get(obj).toString();
						options.add(selectedValue);
						isValid = iterator.hasNext() ? true : false;
					} while (isValid);
				}

				// When an advanced listview overlay is open, its row map in the session (key:
				// request fid plus "_AdvancedListviewMap") gets the value first; if it accepts it,
				// the model attribute is left alone.
				boolean advancedListviewValueSet = false;
				if (request.getSession()
						.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap") != null) {
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
					IFormSession iformSession = (IFormSession) request.getSession(false)
							.getAttribute(IFormUtility.getIFormSessionUID(request));
					// List boxes in a session with a non-empty application name use the list box
					// variant of the row setter.
					if (iformSession != null && combotype.equalsIgnoreCase("listbox")
							&& iformSession.getM_strApplicationName() != null
							&& !iformSession.getM_strApplicationName().isEmpty()) {
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttributeForListBox(
								valueArray, wiAttribMap, options);
					} else {
						advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,
								wiAttribMap, options);
					}
				}

				// A nested path goes through parseAttribute; list boxes with an application name
				// use the five-argument form, which adds and removes rows to match the options.
				if (wAttr != null && !advancedListviewValueSet) {
					wAttr.setModifiedFlag("Y");
					if (valueArray.length > 1) {
						IFormSession iformSession = (IFormSession) request.getSession(false)
								.getAttribute(IFormUtility.getIFormSessionUID(request));
						if (iformSession != null && combotype.equalsIgnoreCase("listbox")
								&& iformSession.getM_strApplicationName() != null
								&& !iformSession.getM_strApplicationName().isEmpty()) {
							parseAttribute(wAttr, valueArray, valueArray.length, options, combotype);
						} else {
							parseAttribute(wAttr, valueArray, valueArray.length, options);
						}
					} else {
						wAttr.setValue(options);
					}
				}

			} else {

				// Single-value controls: the raw string is tried on the overlay row map, then on
				// the model.
				boolean advancedListviewValueSet = false;
				if (request.getSession()
						.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap") != null) {
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
					advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,
							wiAttribMap, attrValue);
					// With ShowGridComboLabel "Y", a grid combo also stores the chosen option's
					// label on the overlay row; value "1" with option label "One" stores "One".
					if ("combobox".equalsIgnoreCase(attrType) && isShowGridComboLabel) {
						EControl controlObj = (EControl) this.m_objFormDef.getFormField(attrName);
						if (controlObj == null) {
							controlObj = (EControl) this.m_objFormDef.getSubFormField(
									((ERootControl) this.m_objFormDef.getM_objRootControl()).getBtnRef(), attrName);
						}
						if (controlObj != null) {
							controlObj.setM_strControlValue(attrValue);
						}
						IFormSession iformSession = (IFormSession) request.getSession(false)
								.getAttribute(IFormUtility.getIFormSessionUID(request));
						WorkdeskAttribute wdAttribute = IFormUtility
								.getAdvancedListviewRowMemberAttribute(valueArray,
										iformSession.getAdvancedListviewRowMap());
						if (controlObj.getM_objControlOptions().getM_arrOptions().size() > 0) {
							for (int opt = 0; opt < controlObj.getM_objControlOptions().getM_arrOptions().size(); opt++) {
								if (controlObj.getM_objControlOptions().getM_arrOptions().get(opt)
										.getM_strOptionValue().equals(attrValue)) {
									wdAttribute.setM_strLabel(controlObj.getM_objControlOptions()
											.getM_arrOptions().get(opt).getM_strOptionLabel());
									break;
								}
							}
						}
					}
				}
				// A value the overlay did not take goes to the model attribute; if the model has
				// no such top-level attribute it is kept in the form definition's unmapped
				// controls under the full dotted name.
				if (!advancedListviewValueSet) {
					WorkdeskAttribute wAttr = null;
					if (this.wdmodel != null) {
						wAttr = (WorkdeskAttribute) this.wdmodel.getAttributeMap().get(valueArray[0]);
					}
					if (wAttr != null) {
						wAttr.setModifiedFlag("Y");
						if (valueArray.length > 1) {
							parseAttribute(wAttr, valueArray, valueArray.length, attrValue);
						} else {
							wAttr.setValue(attrValue);
						}
					} else {
						this.m_objFormDef.getM_unMappedControls().put(attrName, attrValue);
					}
				}
			}

		}
		// Echoes the value exactly as the client sent it, while the control below gets the
		// converted value.
		valuesJSONObj.put("valueset", valuePassed);
		EControl controlObj = null;
		controlObj = (EControl) this.m_objFormDef.getFormField(attrName);
		try {
			if (controlObj == null) {
				controlObj = (EControl) this.m_objFormDef.getSubFormField(
						((ERootControl) this.m_objFormDef.getM_objRootControl()).getBtnRef(), attrName);
			}
			if (controlObj != null) {
				controlObj.setM_strControlValue(attrValue);
			}
			valuesJSONObj.put("controlname", attrName);
			// The response body is a JSON object with valueset and controlname; write failures are
			// ignored.
			response.getWriter().print(valuesJSONObj.toJSONString());
		} catch (Exception ex) {
		}
	}

	/**
	 * Same update as above without server validation, the mobile list box row sync, or any
	 * response output, so saveForm can apply a pending edit before building its XML.
	 */
	public void updateAttributeValue(String calledFrom) {
		boolean isMobileMode = false;
		isMobileMode = "ios".equalsIgnoreCase(this.m_objFormDef.getM_strMobileMode())
				|| "android".equalsIgnoreCase(this.m_objFormDef.getM_strMobileMode()) ? true : false;
		boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")) ? true : false;
		String attrValue = request.getParameter("attrValue");
		// Unlike the method above, name and type are used without HTML escaping.
		String attrName = request.getParameter("attrName");
		String attrType = request.getParameter("attrType");
		// The client sends the string "undefined" when there is no value; nothing is changed then.
		if (attrValue != null && attrValue.equalsIgnoreCase("undefined")) {
			return;
		}
		if ("password".equals(attrType)) {
			attrValue = IFormUtility.decryptPassword(attrValue, "<PASSWORD_DECRYPTION_KEY>",
					AccessController.doPrivileged(new GetPropertyAction("file.encoding")));
		}

		String dateFormat = IFormUtility.escapeHtml4(request.getParameter("dateformat"));
		String dateSeparator = IFormUtility.escapeHtml4(request.getParameter("dateseparator"));
		String timeFlag = IFormUtility.escapeHtml4(request.getParameter("timeflag"));
		String[] valueArray = attrName.toString().split("\\.");
		String combotype = IFormUtility.escapeHtml4(request.getParameter("combotype"));
		String saveencrypt = IFormUtility.escapeHtml4(request.getParameter("saveencrypt"));

		EControl controlRef = null;
		controlRef = (EControl) this.m_objFormDef.getFormField(attrName);
		if (controlRef == null) {
			controlRef = (EControl) this.m_objFormDef
					.getSubFormField(((ERootControl) this.m_objFormDef.getM_objRootControl()).getBtnRef(), attrName);
		}
		if (IFormINIConfiguration.getM_hINIHashMap().get("SecureContent") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("SecureContent"))
				&& controlRef != null && "false".equals(controlRef.getM_objControlStyle().getM_strEnable())) {
			return;
		}

		if (("Text".equals(attrType) || "password".equals(attrType)) && "Y".equalsIgnoreCase(saveencrypt)) {
			try {
				EncryptionDecryption ed = (EncryptionDecryption) Class
						.forName("com.garlevel.pci.util.EncryptionDecryption").newInstance();
				attrValue = ed.encryptFormField(attrValue, this.wdmodel.getM_objGeneralData().getM_strEngineName());
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
						"Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(), ex);
			} catch (Error err) {
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
						"Exception in method IFormHandler:updateAttributeValue()..." + err.getMessage(), err);
			}

		}

		if ("textarea".equals(attrType)) {
		}
		if ("date".equals(attrType)) {
			String strDBFormat = "yyyy-MM-dd HH:mm:ss";
			Date date = null;
			String df = "";

			if (dateFormat.equalsIgnoreCase("1")) {
				df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
			} else if (dateFormat.equalsIgnoreCase("2")) {
				df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
			} else if (dateFormat.equalsIgnoreCase("3")) {
				df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
			} else if (dateFormat.equalsIgnoreCase("4")) {
				df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
			}

			if (timeFlag.equalsIgnoreCase("2")) {
				df += " HH:mm:ss";
			}
			if (isMobileMode) {
				df = "yyyy-MM-dd";
				if (timeFlag.equalsIgnoreCase("2")) {
					df += "'T'HH:mm";
				}
			}
			try {
				date = new SimpleDateFormat(df, Locale.ENGLISH).parse(attrValue);
			} catch (ParseException ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(), ex);
			} catch (Exception e) {
			}
			if (date == null) {
				attrValue = "";
			} else {
				attrValue = new SimpleDateFormat(strDBFormat).format(date);
			}

			if (controlRef != null && controlRef.getM_objControlStyle().getM_strPickerType().equalsIgnoreCase("2")
					&& controlRef.getM_objControlStyle().isM_bTimeZone()) {
				IFormSession objIFormSession = (IFormSession) request.getSession()
						.getAttribute(IFormUtility.getIFormSessionUID(request));
				if (objIFormSession != null) {
					int iMinutes = objIFormSession.getM_iServerTimeDiff() - objIFormSession.getM_iClientTimeDiff();
					if (iMinutes != 0) {
						attrValue = IFormUtility.addMinutesToDate(attrValue, iMinutes, "yyyy-MM-dd", isMobileMode);
					}

				}
			}
		}

		if ("TaskForm".equals(this.fid)) {
			if (this.wdmodel.getM_objTaskInfo().isAllDeviceForm()) {
				WDTaskTemplateInfo tempInfo = null;
				for (int i = 0; i < this.wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size(); i++) {
					tempInfo = this.wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
					if (!tempInfo.isM_boolIsReadOnly() && attrName.equals(tempInfo.getM_strFieldName())
							&& !attrValue.equals(tempInfo.getM_strFieldInput())) {
						tempInfo.setM_strModified("Y");
						tempInfo.setM_strFieldInput(attrValue);
					}

				}
			}
		} else if ("TemplateTaskForm".equals(this.fid)) {
			IFormSession objFormSession = (IFormSession) this.request.getSession(false)
					.getAttribute(IFormUtility.getIFormSessionUID(this.request));
			Object object = objFormSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().get(this.fid);

			if (object != null) {
				ArrayList arrTaskTemplateInfo = (ArrayList) object;
				if (arrTaskTemplateInfo != null) {
					WDTaskTemplateInfo tempInfo = null;
					for (int i = 0; i < arrTaskTemplateInfo.size(); i++) {
						tempInfo = (WDTaskTemplateInfo) arrTaskTemplateInfo.get(i);
						if (!tempInfo.isM_boolIsReadOnly() && attrName.equals(tempInfo.getM_strFieldName())
								&& !attrValue.equals(tempInfo.getM_strFieldInput())) {
							tempInfo.setM_strModified("Y");
							tempInfo.setM_strFieldInput(attrValue);
						}
					}
					if (this.wdmodel != null) {
						this.wdmodel.getM_objTaskInfo().setM_arrTaskTemplateInfo(arrTaskTemplateInfo);
					}
				}

			}
		} else if ("DataTemplateTaskForm".equals(this.fid)) {
			return;
		} else {

			if (!"undefined".equalsIgnoreCase(combotype) && combotype != null) { // Combo and Listbox

				WorkdeskAttribute wAttr = (WorkdeskAttribute) this.wdmodel.getAttributeMap().get(valueArray[0]);
				ArrayList options = new ArrayList();
				JSONParser jSONParser = new JSONParser();
				JSONObject jsonObj = null;
				// The option loop sits inside the try here, so malformed JSON or a null result
				// leaves options empty without further effect.
				try {
					jsonObj = (JSONObject) jSONParser.parse(new StringReader(attrValue));
					Set<Object> set = jsonObj.keySet();
					Iterator<Object> iterator = set.iterator();
					boolean isValid = iterator.hasNext() ? true : false;
					if (isValid) {
						do {
							Object obj = iterator.next();
							String selectedValue = jsonObj.get(obj).toString();
							options.add(selectedValue);
							isValid = iterator.hasNext() ? true : false;
						} while (isValid);
					}
				} catch (Exception e) {
				}

				boolean advancedListviewValueSet = false;
				if (request.getSession()
						.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap") != null) {
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
					advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,
							wiAttribMap, options);
				}

				if (wAttr != null && !advancedListviewValueSet) {
					wAttr.setModifiedFlag("Y");
					if (valueArray.length > 1) {
						parseAttribute(wAttr, valueArray, valueArray.length, options);
					} else {
						wAttr.setValue(options);
					}
				}

			} else {

				boolean advancedListviewValueSet = false;
				if (request.getSession()
						.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap") != null) {
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession()
							.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
					advancedListviewValueSet = IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray,
							wiAttribMap, attrValue);
					if ("combobox".equalsIgnoreCase(attrType) && isShowGridComboLabel) {
						EControl controlObj = (EControl) this.m_objFormDef.getFormField(attrName);
						if (controlObj == null) {
							controlObj = (EControl) this.m_objFormDef.getSubFormField(
									((ERootControl) this.m_objFormDef.getM_objRootControl()).getBtnRef(), attrName);
						}
						if (controlObj != null) {
							controlObj.setM_strControlValue(attrValue);
						}
						IFormSession iformSession = (IFormSession) request.getSession(false)
								.getAttribute(IFormUtility.getIFormSessionUID(request));
						WorkdeskAttribute wdAttribute = IFormUtility
								.getAdvancedListviewRowMemberAttribute(valueArray,
										iformSession.getAdvancedListviewRowMap());
						if (controlObj != null && controlObj.getM_objControlOptions().getM_arrOptions().size() > 0) {
							for (int opt = 0; opt < controlObj.getM_objControlOptions().getM_arrOptions().size(); opt++) {
								if (controlObj.getM_objControlOptions().getM_arrOptions().get(opt)
										.getM_strOptionValue().equals(attrValue)) {
									wdAttribute.setM_strLabel(controlObj.getM_objControlOptions()
											.getM_arrOptions().get(opt).getM_strOptionLabel());
									break;
								}
							}
						}
					}
				}
				if (!advancedListviewValueSet) {
					WorkdeskAttribute wAttr = null;
					if (this.wdmodel != null) {
						wAttr = (WorkdeskAttribute) this.wdmodel.getAttributeMap().get(valueArray[0]);
					}
					if (wAttr != null) {
						wAttr.setModifiedFlag("Y");
						if (valueArray.length > 1) {
							parseAttribute(wAttr, valueArray, valueArray.length, attrValue);
						} else {
							wAttr.setValue(attrValue);
						}
					} else {
						this.m_objFormDef.getM_unMappedControls().put(attrName, attrValue);
					}
				}
			}

		}

		EControl controlObj = null;
		controlObj = (EControl) this.m_objFormDef.getFormField(attrName);
		try {
			if (controlObj == null) {
				controlObj = (EControl) this.m_objFormDef.getSubFormField(
						((ERootControl) this.m_objFormDef.getM_objRootControl()).getBtnRef(), attrName);
			}
			if (controlObj != null) {
				controlObj.setM_strControlValue(attrValue);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * To traverse the nested structures
	 * 
	 * @param workdeskAttribute
	 * @param valueArray
	 * @param length
	 * @param attrValue
	 */
	public static void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length,
			String attrValue) {
		// In a row list, index 0 is the template row copied by fillStructure, so the first data
		// row is index 1.
		WiAttribHashMap attribArray = null;
		if (workdeskAttribute.getAttribValue() instanceof ArrayList) {
			attribArray = (WiAttribHashMap) ((ArrayList) workdeskAttribute.getAttribValue()).get(1);
		} else {
			attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
		}
		// Keys inside complex values are hyphen-joined paths built in valueArray[0]. For
		// ["Order","Item","Qty"] the first call (length 3) uses index 1 and makes "Order-Item";
		// the next (length 2) uses index 2 and makes "Order-Item-Qty". The caller's array is
		// changed in place.
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
		// Recursion stops when one segment is left; intermediate attributes are also flagged "Y"
		// so the XML writers include their parents.
		if (--length > 1) {
			attribute.setModifiedFlag("Y");
			parseAttribute(attribute, valueArray, length, attrValue);
		} else {
			attribute.setValue(attrValue);
			attribute.setModifiedFlag("Y");
		}
	}

	/**
	 * To traverse the nested structures
	 * 
	 * @param workdeskAttribute
	 * @param valueArray
	 * @param length
	 * @param options
	 */
	public static void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length,
			ArrayList options) {
		// Assumes every level is a map; a row list at any level does not fit this cast.
		WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		// Same hyphen-joined key as the string variant; only the leaf gets the list and the "Y"
		// flag.
		WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
		if (--length > 1) {
			parseAttribute(attribute, valueArray, length, options);
		} else {
			attribute.setValue(options);
			attribute.setModifiedFlag("Y");
		}
	}

	/**
	 * Syncs the selected list box options with the rows of an unbounded complex
	 * array: adds rows for new options and removes or marks rows for dropped ones.
	 */
	public static void parseAttribute(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length,
			ArrayList options, String type) {

		WiAttribHashMap attribArray = null;

		WorkdeskAttribute attribute = null;
		// On a map the method only descends; selections are applied once the path reaches a row
		// list.
		if (workdeskAttribute.getAttribValue() instanceof WiAttribHashMap) {
			attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
			attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
			if (--length > 1) {
				parseAttribute(attribute, valueArray, length, options, type);
			}
		} else if (workdeskAttribute.getAttribValue() instanceof ArrayList) {
			// Each element of the list is a row map; element 0 is used as the template for new
			// rows.
			ArrayList childArray = (ArrayList) workdeskAttribute.getAttribValue();
			valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];

			int size = childArray.size();
			WiAttribHashMap cloneMap = (WiAttribHashMap) childArray.get(0);
			Cloner objCloner;

			// An option already held by a row with insertion id 0 or more counts as present.
			// Otherwise, after the last row is checked, a deep clone of the template row is added
			// with that option, flag "Y" and insertion id 0, meaning not yet saved. size is fixed
			// before this loop, so an option given twice adds two rows.
			if (options.size() > 0) {
				for (int i = 0; i < options.size(); i++) {
					boolean isExists = false;
					for (int j = 0; j < size; j++) {
						attribArray = (WiAttribHashMap) childArray.get(j);
						attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
						if (attribute.getAttribValue().equals(options.get(i))
								&& attribute.getInsertionOrderId() >= 0) {
							isExists = true;
						}
						if (!isExists && j == size - 1) {
							objCloner = new Cloner();
							WiAttribHashMap newMap = objCloner.deepClone(cloneMap);
							childArray.add(newMap);
							WorkdeskAttribute tempAttribute = (WorkdeskAttribute) newMap.get(valueArray[0]);
							tempAttribute.setValue(options.get(i));
							tempAttribute.setModifiedFlag("Y");
							tempAttribute.setInsertionOrderId(0);
						}
					}
				}
			}

			// Rows whose value is no longer selected are dropped: never-saved rows (id 0) are
			// removed, saved rows are kept but marked "Y" with their id negated, so id 7 becomes
			// -7 for deletion.
			size = childArray.size();
			for (int i = 1; i < size; i++) {
				boolean isExists = false;
				attribArray = (WiAttribHashMap) childArray.get(i);
				attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
				for (int j = 0; j < options.size(); j++) {
					if (attribute.getAttribValue().equals(options.get(j))) {
						isExists = true;
					}
					if (!isExists && j == options.size() - 1 && attribute.getInsertionOrderId() >= 0) {
						if (attribute.getInsertionOrderId() == 0) {
							// size and i are decremented to follow the shorter list after the removal.
							childArray.remove(i);
							size--;
							i--;
						} else {
							attribute.setModifiedFlag("Y");
							attribute.setInsertionOrderId(-(attribute.getInsertionOrderId()));
						}
					}
				}
			}

			size = childArray.size();
			// With no options the loop above has nothing to compare, so this pass treats every
			// live row as deselected with the same remove-or-negate rule.
			if (options.size() == 0) {
				for (int i = 1; i < size; i++) {
					attribArray = (WiAttribHashMap) childArray.get(i);
					attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
					if (attribute.getInsertionOrderId() >= 0) {
						if (attribute.getInsertionOrderId() == 0) {
							childArray.remove(i);
							size--;
							i--;
						} else {
							attribute.setModifiedFlag("Y");
							attribute.setInsertionOrderId(-(attribute.getInsertionOrderId()));
						}
					}
				}
			}
		}
	}

	public void parseAdvancedListviewAttribute(WiAttribHashMap attributeHashMap, String[] valueArray, int length,
			String attrValue) {
		// Same hyphen-joined key as parseAttribute, over the overlay's row map; a missing segment
		// stops silently without setting anything.
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
		if (attribute != null) {
			attribute.setModifiedFlag("Y");
			if (--length > 1) {
				parseAdvancedListviewAttribute((WiAttribHashMap) attribute.getAttribValue(), valueArray, length,
						attrValue);
			} else {
				attribute.setValue(attrValue);
				attribute.setModifiedFlag("Y");
			}
		}
	}

	/**
	 * Clears all modified flags first, so they are cleared even if the output cannot be parsed.
	 * Then each HashId in the output's InsertionOrderIdValues is looked up in hmAOC, the map
	 * filled while the request XML was built, and its attribute takes the server's insertion order
	 * id.
	 */
	public void updateAOC(String outputXML, HashMap hmAOC) {
		handleSaveFormException();
		new Builder();
		Document document = null;
		try {
			// A parse failure leaves document null and only the flag reset above takes effect.
			document = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outputXML)));
		} catch (Exception e) {
		}
		Element element = null;
		WorkdeskAttribute attribute = null;
		if (document != null) {
			element = document.getRootElement();
			if (element.getChildElements("InsertionOrderIdValues") != null
					&& element.getChildElements("InsertionOrderIdValues").size() > 0) {
				Elements insertorderids = element.getChildElements("InsertionOrderIdValues").get(0)
						.getChildElements();
				if (insertorderids.size() > 0) {
					for (int i = 0; i < insertorderids.size(); i++) {
						attribute = (WorkdeskAttribute) hmAOC
								.get(insertorderids.get(i).getChildElements("HashId").get(0).getValue());
						if (attribute != null) {
							// A non-numeric id throws here; saveForm's catch logs it and the
							// remaining ids are not applied.
							attribute.setInsertionOrderId(Integer.parseInt(insertorderids.get(i)
									.getChildElements("InsertionOrderId").get(0).getValue()));
						}
					}
				}
			}
		}

	}

	public void saveForm(String mobileFlag) {

		// A field edit sent with the save is applied first through the silent variant, so it is
		// included in the XML below.
		if (!IFormUtility.escapeHtml4(request.getParameter("attrName")).equalsIgnoreCase("undefined")) {
			updateAttributeValue("S");
		}

		IFormSession objFormSession = (IFormSession) request.getSession(false)
				.getAttribute(IFormUtility.getIFormSessionUID(request));
		WiAttribHashMap attribMap = this.wdmodel.getAttributeMap();
		Element root = new Element("Attributes");
		HashMap hmAOC = new HashMap();
		StringBuilder strTaskTemplateXml = new StringBuilder("");
		if (this.wdmodel.getM_objTaskInfo() != null) {
			List<WDTaskTemplateInfo> taskTemplateArr = null;
			// A task template list placed in the session under "TemplateTaskForm" takes precedence
			// over the model's own list.
			if (request.getSession(false).getAttribute("TemplateTaskForm") != null)
				taskTemplateArr = (ArrayList) request.getSession(false).getAttribute("TemplateTaskForm");
			else
				taskTemplateArr = this.wdmodel.getM_arrTaskTemplateInfo();
			WDTaskTemplateInfo tempInfo = null;
			if (taskTemplateArr != null) {
				for (int i = 0; i < taskTemplateArr.size(); i++) {
					tempInfo = taskTemplateArr.get(i);
					// Template task forms send every entry's task data in the requested web date
					// format; other forms send only entries marked modified. A failing entry is
					// skipped.
					if ("TemplateTaskForm".equals(this.fid)) {
						try {
							strTaskTemplateXml
									.append(tempInfo.getTaskDataXML(IFormUtility.escapeHtml4(request.getParameter("webdateFormat"))));
						} catch (Exception e) {
						}
					} else {
						if (tempInfo.getM_strModified().equalsIgnoreCase("Y")) {
							try {
								strTaskTemplateXml.append(tempInfo.getSaveXML());
							} catch (Exception e) {
							}
						}
					}

				}
			}
		}

		String openedOverlayXML = "";
		IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
		// With an overlay open, its row map is turned into XML under an element named by the
		// overlay's data class, starting with an InsertionOrderId element from the
		// "<INS_ORDER_ID>" entry; otherwise the session's overlay class name is cleared.
		if (request.getSession()
				.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap") != null) {
			WiAttribHashMap wiAttribMap = (WiAttribHashMap) request.getSession()
					.getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid")) + "_AdvancedListviewMap");
			Element root1 = new Element(objIFormSession.getOpenedAdvancedListviewDataClassName());
			// A new empty model is passed because the overlay rows are not part of the workitem's
			// model.
			WorkdeskModel wdModel = new WorkdeskModel();
			WorkdeskAttribute instOrderAttrib = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");

			Element instOrderEle = new Element("InsertionOrderId");
			instOrderEle.appendChild(String.valueOf(instOrderAttrib.getInsertionOrderId()));
			root1.appendChild(instOrderEle);

			openedOverlayXML = IFormUtility.genAttributeXml(wiAttribMap, root1, null, hmAOC, wdModel);
		} else {
			objIFormSession.setOpenedAdvancedListviewDataClassName("");
		}

		StringBuilder attributeInputXml = new StringBuilder(
				IFormUtility.genSetAttributeXml(attribMap, root, null, hmAOC, this.wdmodel, objIFormSession));
		// Splices the overlay's content right after the opening tag; 12 is the length of
		// "<Attributes>". Main "<Attributes><A>1</A></Attributes>" with overlay "<X>2</X>" gives
		// "<Attributes><X>2</X><A>1</A></Attributes>". An overlay wrapped in Attributes tags is
		// unwrapped first.
		if (attributeInputXml.indexOf("<Attributes>") >= 0 && !"".equals(openedOverlayXML)) {
			String firstPart = attributeInputXml.toString().substring(0,
					attributeInputXml.toString().indexOf("<Attributes>") + 12);
			String lastPart = attributeInputXml.toString().substring(attributeInputXml.toString().indexOf("<Attributes>") + 12);
			if (openedOverlayXML.indexOf("<Attributes>") >= 0 && openedOverlayXML.indexOf("</Attributes>") >= 0) {
				openedOverlayXML = openedOverlayXML.substring(openedOverlayXML.indexOf("<Attributes>") + 12, openedOverlayXML.indexOf("</Attributes>"));
			}
			attributeInputXml = new StringBuilder(firstPart + openedOverlayXML + lastPart);
		} else if (attributeInputXml.indexOf("<Attributes />") >= 0) {
			attributeInputXml = new StringBuilder("<Attributes>" + openedOverlayXML + "</Attributes>");
		}

		if (!"N".equals(mobileFlag)) {
			IFormXmlResponse rootDataXml = new IFormXmlResponse(attributeInputXml.toString());
			// The server call takes only the inner content of the Attributes element.
			attributeInputXml = new StringBuilder(rootDataXml.getVal("Attributes"));
			String outputXML = "";
			try {
				String mobileMode = "";
				if (objFormSession.getM_objFormViewer() != null
						&& !"".equals(objFormSession.getM_objFormViewer().getM_strMobileMode())) {
					mobileMode = objFormSession.getM_objFormViewer().getM_strMobileMode();
				}

				// Connection data comes from the session's cabinet info; a non-numeric port throws
				// and is logged by the catch below.
				outputXML = IFormTransactions.WFSetAttributes(objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
						Integer.parseInt(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()),
						objFormSession.getM_objIFormCabinetInfo().getM_strCabinetName(),
						this.wdmodel.getM_objGeneralData().getM_strDMSSessionId(), this.pid, this.wid, "Y",
						attributeInputXml.toString(), null, "", mobileMode, strTaskTemplateXml.toString(), this.wdmodel);

				IFormXMLParser xmlParser = new IFormXMLParser();
				xmlParser.SetInputXML(outputXML);

				// A non-zero MainCode is reported to the client through the errorCode and
				// errorMessage headers, the latter from Subject with special characters removed;
				// flags stay set so the next save resends them.
				if (Integer.parseInt(xmlParser.getValueOf("MainCode")) != 0) {
					String errorMessage = xmlParser.getValueOf("Subject");
					if ("".equalsIgnoreCase(errorMessage)) {
						errorMessage = xmlParser.getValueOf("Description");
					}

					response.setHeader("errorCode",
							IFormUtility.removeSpecial(xmlParser.getValueOf("MainCode")));
					response.setHeader("errorMessage",
							IFormUtility.removeSpecial(xmlParser.getValueOf("Subject")));
				} else {
					// Only after success are flags cleared and insertion ids taken from the
					// output.
					updateAOC(outputXML, hmAOC);
				}
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
			}
		} else {
			// For mobile flag "N" nothing is sent to the server: the wrapped attribute XML and the
			// task data go back as ngParam and taskParam, both AES-encrypted when the viewer says
			// so. hmAOC is kept in the session under "hmAOC" so a later step can map returned
			// insertion ids.
			try {
				JSONObject jsonObj = new JSONObject();
				IFormInputXml wfInputXml = new IFormInputXml();
				IFormViewer formviewer = (IFormViewer) request.getSession()
						.getAttribute(IFormUtility.getIFormVSessionUID(request));
				String encryptedXml = attributeInputXml.toString();
				if (formviewer.isM_bIsEncrypted()) {
					encryptedXml = AESEncryption.encrypt(encryptedXml, "<FORM_ENCRYPTION_KEY>");
				}
				jsonObj.put("ngParam", encryptedXml);

				if (!"".equals(strTaskTemplateXml.toString())) {
					wfInputXml.appendTagAndValue("TaskData", strTaskTemplateXml.toString());
				}

				String taskParamXml = wfInputXml.toString();
				if (formviewer.isM_bIsEncrypted()) {
					taskParamXml = AESEncryption.encrypt(taskParamXml, "<FORM_ENCRYPTION_KEY>");
				}
				jsonObj.put("taskParam", taskParamXml);
				request.getSession(false).setAttribute("hmAOC", hmAOC);

				response.getWriter().print(jsonObj.toJSONString());

			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Resets modified flags across the whole model so a later save sends only new edits.
	 */
	public void handleSaveFormException() {
		WiAttribHashMap attribMap = this.wdmodel.getAttributeMap();
		setAttributeFlag(attribMap);
	}

	/**
	 * Runs the custom server event handler's submit validation and prints its messages as a JSON
	 * array. Option 2 validates as "SaveWI", 3 and 4 as "CompleteWI"; any other option prints
	 * "[]".
	 */
	public void customServerValidation(FormDef formDef, int option) {
		IFormSession objIFormSession = (IFormSession) request.getSession()
				.getAttribute(IFormUtility.getIFormSessionUID(request));
		JSONArray jsonArray = new JSONArray();
		IFormServerEventHandler objCustomCodeInstance = null;
		objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
		JSONArray customJsonArray = null;
		try {
			if (option == 2) {
				customJsonArray = objCustomCodeInstance.validateSubmittedForm(formDef,
						objIFormSession.getObjFormReference(), "SaveWI");
			} else if (option == 3 || option == 4) {
				customJsonArray = objCustomCodeInstance.validateSubmittedForm(formDef,
						objIFormSession.getObjFormReference(), "CompleteWI");
			}
		} catch (Exception | Error ex) {
			ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer", "Exception in method customServerValidation " + ex.getMessage(), ex);
			customJsonArray = null;
		}
		if (customJsonArray != null && customJsonArray.size() > 0) {
			for (int er = 0; er < customJsonArray.size(); er++) {
				jsonArray.add(customJsonArray.get(er));
			}
		}

		try {
			response.getWriter().print(jsonArray.toString());
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer", "Exception in method customServerValidation " + ex.getMessage(), ex);
		}
	}

	/**
	 * Like saveForm, but with no pending field edit, no overlay merge and no flag reset, and the
	 * server call carries "I" in place of null.
	 */
	public void introduceWorkitem(String mobileFlag) {
		IFormSession objFormSession = (IFormSession) request.getSession(false)
				.getAttribute(IFormUtility.getIFormSessionUID(request));
		WiAttribHashMap attribMap = this.wdmodel.getAttributeMap();
		Element root = new Element("Attributes");
		HashMap hmAOC = new HashMap();
		StringBuilder attributeInputXml = new StringBuilder(
				IFormUtility.genAttributeXml(attribMap, root, null, hmAOC, this.wdmodel));
		IFormXmlResponse rootDataXml = new IFormXmlResponse(attributeInputXml.toString());
		attributeInputXml = new StringBuilder(rootDataXml.getVal("Attributes"));

		StringBuilder strTaskTemplateXml = new StringBuilder("");
		if (this.wdmodel.getM_objTaskInfo() != null) {
			List<WDTaskTemplateInfo> taskTemplateArr = this.wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo();
			WDTaskTemplateInfo tempInfo = null;
			for (int i = 0; i < taskTemplateArr.size(); i++) {
				tempInfo = taskTemplateArr.get(i);
				if ("TemplateTaskForm".equals(this.fid)) {
					try {
						strTaskTemplateXml
								.append(tempInfo.getTaskDataXML(IFormUtility.escapeHtml4(request.getParameter("webdateFormat"))));
					} catch (Exception e) {
					}
				} else {
					if (tempInfo.getM_strModified().equalsIgnoreCase("Y")) {
						try {
							strTaskTemplateXml.append(tempInfo.getSaveXML());
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// Failures only set the errorMessage header; unlike saveForm there is no errorCode header.
		if (!"N".equals(mobileFlag)) {
			String outputXML = "";
			try {
				String mobileMode = "";
				if (objFormSession.getM_objFormViewer() != null
						&& !"".equals(objFormSession.getM_objFormViewer().getM_strMobileMode())) {
					mobileMode = objFormSession.getM_objFormViewer().getM_strMobileMode();
				}
				outputXML = IFormTransactions.WFSetAttributes(objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
						Integer.parseInt(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()),
						objFormSession.getM_objIFormCabinetInfo().getM_strCabinetName(),
						this.wdmodel.getM_objGeneralData().getM_strDMSSessionId(), this.pid, this.wid, "Y",
						attributeInputXml.toString(), "I", "", mobileMode, strTaskTemplateXml.toString(), this.wdmodel);

				IFormXMLParser xmlParser = new IFormXMLParser();
				xmlParser.SetInputXML(outputXML);

				if (Integer.parseInt(xmlParser.getValueOf("MainCode")) != 0) {
					String errorMessage = xmlParser.getValueOf("Subject");
					if ("".equalsIgnoreCase(errorMessage)) {
						errorMessage = xmlParser.getValueOf("Description");
					}

					response.setHeader("errorMessage",
							IFormUtility.removeSpecial(xmlParser.getValueOf("Subject")));
				}
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
			}
		} else {
			try {
				JSONObject jsonObj = new JSONObject();
				IFormInputXml wfInputXml = new IFormInputXml();

				IFormViewer formviewer = (IFormViewer) request.getSession()
						.getAttribute(IFormUtility.getIFormVSessionUID(request));
				// Here ngParam is the parsed response object's string form, and taskParam below is
				// never encrypted.
				String encrypted = rootDataXml.toString();
				if (formviewer.isM_bIsEncrypted()) {
					encrypted = AESEncryption.encrypt(encrypted, "<FORM_ENCRYPTION_KEY>");
				}
				jsonObj.put("ngParam", encrypted);

				if (!"".equals(strTaskTemplateXml.toString())) {
					wfInputXml.appendTagAndValue("TaskData", strTaskTemplateXml.toString());
				}
				jsonObj.put("taskParam", wfInputXml.toString());
				request.getSession(false).setAttribute("hmAOC", hmAOC);

				response.getWriter().print(jsonObj.toJSONString());
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Same flow as introduceWorkitem, with "D" passed to the server call.
	 */
	public void doneWorkitem(String mobileFlag) {
		IFormSession objFormSession = (IFormSession) request.getSession(false)
				.getAttribute(IFormUtility.getIFormSessionUID(request));
		WiAttribHashMap attribMap = this.wdmodel.getAttributeMap();
		Element root = new Element("Attributes");
		HashMap hmAOC = new HashMap();
		StringBuilder attributeInputXml = new StringBuilder(
				IFormUtility.genAttributeXml(attribMap, root, null, hmAOC, this.wdmodel));
		IFormXmlResponse rootDataXml = new IFormXmlResponse(attributeInputXml.toString());
		attributeInputXml = new StringBuilder(rootDataXml.getVal("Attributes"));

		StringBuilder strTaskTemplateXml = new StringBuilder("");
		if (this.wdmodel.getM_objTaskInfo() != null) {
			List<WDTaskTemplateInfo> taskTemplateArr = this.wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo();
			WDTaskTemplateInfo tempInfo = null;
			for (int i = 0; i < taskTemplateArr.size(); i++) {
				tempInfo = taskTemplateArr.get(i);
				if ("TemplateTaskForm".equals(this.fid)) {
					try {
						strTaskTemplateXml
								.append(tempInfo.getTaskDataXML(IFormUtility.escapeHtml4(request.getParameter("webdateFormat"))));
					} catch (Exception e) {
					}
				} else {
					if (tempInfo.getM_strModified().equalsIgnoreCase("Y")) {
						try {
							strTaskTemplateXml.append(tempInfo.getSaveXML());
						} catch (Exception e) {
						}
					}
				}
			}
		}

		if (!"N".equals(mobileFlag)) {
			String outputXML = "";
			try {
				String mobileMode = "";
				if (objFormSession.getM_objFormViewer() != null
						&& !"".equals(objFormSession.getM_objFormViewer().getM_strMobileMode())) {
					mobileMode = objFormSession.getM_objFormViewer().getM_strMobileMode();
				}
				outputXML = IFormTransactions.WFSetAttributes(objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
						Integer.parseInt(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()),
						objFormSession.getM_objIFormCabinetInfo().getM_strCabinetName(),
						this.wdmodel.getM_objGeneralData().getM_strDMSSessionId(), this.pid, this.wid, "Y",
						attributeInputXml.toString(), "D", "", mobileMode, strTaskTemplateXml.toString(), this.wdmodel);

				IFormXMLParser xmlParser = new IFormXMLParser();
				xmlParser.SetInputXML(outputXML);

				if (Integer.parseInt(xmlParser.getValueOf("MainCode")) != 0) {
					String errorMessage = xmlParser.getValueOf("Subject");
					if ("".equalsIgnoreCase(errorMessage)) {
						errorMessage = xmlParser.getValueOf("Description");
					}

					response.setHeader("errorMessage",
							IFormUtility.removeSpecial(xmlParser.getValueOf("Subject")));
				}
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
			}
		} else {
			try {
				JSONObject jsonObj = new JSONObject();
				IFormInputXml wfInputXml = new IFormInputXml();

				IFormViewer formviewer = (IFormViewer) request.getSession()
						.getAttribute(IFormUtility.getIFormVSessionUID(request));
				String encrypted = rootDataXml.toString();
				if (formviewer.isM_bIsEncrypted()) {
					encrypted = AESEncryption.encrypt(encrypted, "<FORM_ENCRYPTION_KEY>");
				}
				jsonObj.put("ngParam", encrypted);

				if (!"".equals(strTaskTemplateXml.toString())) {
					wfInputXml.appendTagAndValue("TaskData", strTaskTemplateXml.toString());
				}
				jsonObj.put("taskParam", wfInputXml.toString());
				request.getSession(false).setAttribute("hmAOC", hmAOC);

				response.getWriter().print(jsonObj.toJSONString());
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
						"InterfaceViewer",
						"Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Writes every modified, non-system, non-read-only attribute under root, recursing into
	 * complex values, and returns root's XML. A multi-value list writes one element per value; an
	 * emptied list writes one empty element so the server clears it. Complex values are appended
	 * only when they gain content.
	 */
	private String genAttributeXml(WiAttribHashMap attribMap, Element root) {

		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();

		while (attributeIterator.hasNext()) {
			WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
			if (!attribute.isSysVariable() && !attribute.isreadOnly()) {

				if (attribute.getVarType().equalsIgnoreCase("11") || !attribute.getUnbounded().equalsIgnoreCase("N")) {
					if (!attribute.getVarType().equalsIgnoreCase("11")
							&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
						ArrayList attribArray = (ArrayList) attribute.getAttribValue();
						if (attribute.getModifiedFlag().equalsIgnoreCase("Y") && attribArray.size() != 0) {
							for (int i = 0; i < attribArray.size(); i++) {
								Element sName = new Element(attribute.getSimpleName());
								sName.appendChild(String.valueOf(attribArray.get(i)));
								root.appendChild(sName);
							}
						} else if (attribute.getModifiedFlag().equalsIgnoreCase("Y") && attribArray.size() == 0) {
							Element sName = new Element(attribute.getSimpleName());
							sName.appendChild("");
							root.appendChild(sName);
						}
					} else if (attribute.getVarType().equalsIgnoreCase("11")
							&& attribute.getUnbounded().equalsIgnoreCase("N")) {
						WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
						Element sName = new Element(attribute.getSimpleName());

						genAttributeXml(attribHashMap, sName);
						// Emptiness is checked by reading the new element back by its own name; an
						// empty string means no child was written, so the element is dropped.
						IFormXmlResponse sNameDataXml = new IFormXmlResponse(sName.toXML());
						if (!sNameDataXml.getVal(attribute.getSimpleName()).equals("")) {
							root.appendChild(sName);
						}
					} else if (attribute.getVarType().equalsIgnoreCase("11")
							&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
						if (attribute.getModifiedFlag().equalsIgnoreCase("Y")) {
							ArrayList attribArray = (ArrayList) attribute.getAttribValue();
							isEmptyArr = true;
							// Starts at 1 to skip the template row; if no data row wrote anything,
							// one empty element is written so the array is cleared on the server.
							for (int i = 1; i < attribArray.size(); i++) {
								WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray.get(i);
								Element sName = new Element(attribute.getSimpleName());
								genAttributeXml(attribHashMap, sName);
								IFormXmlResponse sNameDataXml = new IFormXmlResponse(sName.toXML());
								if (!sNameDataXml.getVal(attribute.getSimpleName()).equals("")) {
									root.appendChild(sName);
									isEmptyArr = false;
								}

							}
							if (isEmptyArr) {
								Element sName = new Element(attribute.getSimpleName());
								sName.appendChild("");
								root.appendChild(sName);
							}
						}
					}

				} else {
					if (attribute.getModifiedFlag().equalsIgnoreCase("Y")) {
						Element sName = new Element(attribute.getSimpleName());
						// Scalars send their ORG value, not a converted display value.
						sName.appendChild(attribute.getORGValue());
						root.appendChild(sName);
					}
				}
			}
		}

		return root.toXML();
	}

	/**
	 * Sets "N" on every attribute, going into complex values and into data rows from index 1;
	 * system and read-only attributes are reset directly. Run after a save so later saves carry
	 * only new edits.
	 */
	public void setAttributeFlag(WiAttribHashMap attribMap) {

		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		boolean isValid = attributeIterator.hasNext();
		if (isValid) {
			do {
				WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
				if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
					// simple variable
					if (!attribute.getVarType().equalsIgnoreCase("11")) {
						attribute.setModifiedFlag("N");
					}
					// mv1 unbounded
					else if (!attribute.getVarType().equalsIgnoreCase("11")
							&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
						attribute.setModifiedFlag("N");
					}
					// ctype simple
					else if (attribute.getVarType().equalsIgnoreCase("11")
							&& attribute.getUnbounded().equalsIgnoreCase("N")) {

						WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
						setAttributeFlag(attribHashMap);
						attribute.setModifiedFlag("N");
					}
					// ctype mv unbounded
					else if (attribute.getVarType().equalsIgnoreCase("11")
							&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
						if (attribute.getAttribValue() instanceof ArrayList) {
							ArrayList childArray = (ArrayList) attribute.getAttribValue();
							for (int i = 1; i < childArray.size(); i++) {
								WiAttribHashMap attribHashMap = (WiAttribHashMap) childArray.get(i);
								setAttributeFlag(attribHashMap);
							}

						}
						attribute.setModifiedFlag("N");
					}
				} else {
					attribute.setModifiedFlag("N");
				}
				isValid = attributeIterator.hasNext();
			} while (isValid);
		}

	}

	/**
	 * Resets only attributes whose name equals attribName, ignoring case; the same name is passed
	 * down, so children are reset only when their own names match too.
	 */
	public void setAttributeFlag(WiAttribHashMap attribMap, String attribName) {

		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		boolean isValid = attributeIterator.hasNext();
		if (isValid) {
			do {
				WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
				if (attribName.equalsIgnoreCase(attribute.getName())) {
					if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
						// simple variable
						if (!attribute.getVarType().equalsIgnoreCase("11")) {
							attribute.setModifiedFlag("N");
						}
						// mv1 unbounded
						else if (!attribute.getVarType().equalsIgnoreCase("11")
								&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
							attribute.setModifiedFlag("N");
						}
						// ctype simple
						else if (attribute.getVarType().equalsIgnoreCase("11")
								&& attribute.getUnbounded().equalsIgnoreCase("N")) {

							WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
							setAttributeFlag(attribHashMap, attribName);
							attribute.setModifiedFlag("N");
						}
						// ctype mv unbounded
						else if (attribute.getVarType().equalsIgnoreCase("11")
								&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
							if (attribute.getAttribValue() instanceof ArrayList) {
								ArrayList childArray = (ArrayList) attribute.getAttribValue();
								for (int i = 1; i < childArray.size(); i++) {
									WiAttribHashMap attribHashMap = (WiAttribHashMap) childArray.get(i);
									setAttributeFlag(attribHashMap, attribName);
								}

							}
							attribute.setModifiedFlag("N");
						}
					} else {
						attribute.setModifiedFlag("N");
					}
				}
				isValid = attributeIterator.hasNext();
			} while (isValid);
		}

	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	/**
	 * Save path driven by "wdesk:" request parameters: they are applied through fillStructure,
	 * written with the private XML writer and sent with no task data. The IFormSession is read
	 * under the fixed key "iFormSession", not the per-form id.
	 */
	public void saveFormAttributes() {

		IFormSession objFormSession = (IFormSession) request.getSession(false).getAttribute("iFormSession");
		WiAttribHashMap attribMap = this.wdmodel.getAttributeMap();
		Element root = new Element("Attributes");
		fillStructure(request, attribMap, this.wdmodel, getDateFormat(), null);
		StringBuilder attributeInputXml = new StringBuilder(genAttributeXml(attribMap, root));
		IFormXmlResponse rootDataXml = new IFormXmlResponse(attributeInputXml.toString());
		attributeInputXml = new StringBuilder(rootDataXml.getVal("Attributes"));

		String outputXML = "";
		try {
			String mobileMode = "";
			if (objFormSession.getM_objFormViewer() != null
					&& !"".equals(objFormSession.getM_objFormViewer().getM_strMobileMode())) {
				mobileMode = objFormSession.getM_objFormViewer().getM_strMobileMode();
			}
			outputXML = IFormTransactions.WFSetAttributes(objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
					Integer.parseInt(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()),
					objFormSession.getM_objIFormCabinetInfo().getM_strCabinetName(),
					this.wdmodel.getM_objGeneralData().getM_strDMSSessionId(), this.pid, this.wid, "Y",
					attributeInputXml.toString(), null, "", mobileMode, "", this.wdmodel);

			IFormXMLParser xmlParser = new IFormXMLParser();
			xmlParser.SetInputXML(outputXML);

			if (Integer.parseInt(xmlParser.getValueOf("MainCode")) != 0) {
				String errorMessage = xmlParser.getValueOf("Subject");
				if ("".equalsIgnoreCase(errorMessage)) {
					errorMessage = xmlParser.getValueOf("Description");
				}

				response.setHeader("errorMessage",
						IFormUtility.removeSpecial(xmlParser.getValueOf("Subject")));
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(this.wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer",
					"Exception in method IFormHandler:saveForm()..." + ex.getMessage(), ex);
		}
		// Outside the try, so flags are cleared whether the server call succeeded, failed or
		// threw.
		setAttributeFlag(attribMap);
	}

	/**
	 * Requires an IFormSession under "iFormSession"; without it this throws.
	 */
	public String getDateFormat() {
		IFormSession objFormSession = (IFormSession) request.getSession(false).getAttribute("iFormSession");
		return (objFormSession.getM_strDateFormat());
	}

	/**
	 * 
	 * To Fill the task instance attribute value from client side
	 */
	public void fillStructure(HttpServletRequest req, WiAttribHashMap attriMap, WorkdeskModel wdmodel,
			String strDateFormat, WorkdeskAttribute wdeskAttri) {

		// Parameters are named "wdesk:" plus the attribute name, with the upper-case name tried
		// when the exact one is missing.
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();

		while (attributeIterator.hasNext()) {
			WorkdeskAttribute attribute = (WorkdeskAttribute) attriMap.get(attributeIterator.next());

			if (!attribute.isreadOnly()) {

				// simple
				if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
					if (IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName())) != null
							|| IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase())) != null) {
						String value = IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName()));
						String dbValue = "";
						// To check for case sensitive attribute name
						if (value == null) {
							value = IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase()));
						}
						// Only values that differ from the current one are stored; a change also
						// flags the enclosing complex attribute passed as wdeskAttri.
						if (value != null && !value.equals(attribute.getValue())) {
							if (attribute.getVarType().equalsIgnoreCase("8")) {
								dbValue = attribute.getValue();
								// For var type 8 a non-empty value without ":" gets " 00:00:00"
								// appended before comparing and converting with "/" as separator.
								if (!value.trim().equalsIgnoreCase("") && value.indexOf(":") == -1) {
									value += " 00:00:00";
								}
								if (!value.equalsIgnoreCase(dbValue)) {
									attribute.setValue(IFormUtility.dateLocaltoDb(value.trim(), strDateFormat, "/", request));
									attribute.setModifiedFlag("Y");
								}
							} else {
								// date
								if (attribute.getVarType().equalsIgnoreCase("15")) {
									attribute.setValue(IFormUtility.shortdateLocaltoDb(value,
											strDateFormat, "/", request));
								} else if (attribute.getVarType().equalsIgnoreCase("16")) {
									attribute.setValue(IFormUtility.timeDb(value));
								} else if (attribute.getVarType().equalsIgnoreCase("17")) {
									attribute.setValue(IFormUtility.durationLocaltoDb(value));
								} else {
									attribute.setValue(value.trim());
								}
								attribute.setModifiedFlag("Y");
							}
							if (wdeskAttri != null) {
								wdeskAttri.setModifiedFlag("Y");
							}

						}
					}
				}
				// mv1 unbounded
				else if (!attribute.getVarType().equalsIgnoreCase("11")
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					// "-value" gives how many values to read from "-0", "-1" and so on; "-count"
					// is a separate row count.
					if (IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName() + "-value")) != null
							|| IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase() + "-value")) != null) {

						@SuppressWarnings("unchecked")
						ArrayList attribArray = (ArrayList) attribute.getAttribValue();
						int reqValue = 0;
						int rewCount = 0;
						try {
							reqValue = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName() + "-value")));
							rewCount = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName() + "-count")));
						} catch (NumberFormatException ex) {
							reqValue = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase() + "-value")));
							rewCount = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase() + "-count")));
						}
						// The count cannot exceed the number of request parameters: "-value" of
						// 1000000 with 40 parameters reads 40 values.
						reqValue = Math.min(reqValue, req.getParameterMap().size());
						// no values on either side: only the row count decides the flag
						if (attribArray.size() == 0 && reqValue == 0) {
							if (rewCount > 0) {
								attribute.setModifiedFlag("Y");
							} else {
								attribute.setModifiedFlag("N");
							}
							continue;
						} else {
							// The list is rebuilt from scratch; blank or missing entries are
							// skipped, so "a", "", "c" at indexes 0 to 2 yield ["a", "c"].
							attribArray.clear();
							attribute.setModifiedFlag("Y");
							if (wdeskAttri != null) {
								wdeskAttri.setModifiedFlag("Y");
							}
							// add values back to array list
							String value = "";
							for (int i = 0; i < reqValue; i++) {

								value = IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName() + "-" + i));
								// To check for case sensitive attribute name
								if (value == null) {
									value = IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase() + "-" + i));
								}

								if (value != null && !value.equals("")) {
									if (attribute.getVarType().equalsIgnoreCase("8")) {
										attribArray.add(IFormUtility.dateLocaltoDb(value, strDateFormat, "/", request));
									}
									// date
									else if (attribute.getVarType().equalsIgnoreCase("15")) {
										attribArray.add(IFormUtility.shortdateLocaltoDb(value, strDateFormat, "/", request));
									} else if (attribute.getVarType().equalsIgnoreCase("16")) {
										attribArray.add(IFormUtility.timeDb(value));
									} else if (attribute.getVarType().equalsIgnoreCase("17")) {
										attribArray.add(IFormUtility.durationLocaltoDb(value));
									} else {
										attribArray.add(value.trim());
									}
								}

							}
						}
					}
				}
				// ctype simple
				else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
					WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
					// The complex attribute is passed as parent so any changed child also flags
					// it.
					fillStructure(req, attribHashMap, wdmodel, strDateFormat, attribute);
				} else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
					if (IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName() + "-value")) != null
							|| IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase() + "-value")) != null) {

						@SuppressWarnings("unchecked")
						ArrayList attribArray = (ArrayList) attribute.getAttribValue();
						int reqCount = 0;

						try {
							reqCount = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName() + "-value")));
						} catch (NumberFormatException ex) {
							reqCount = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribute.getName().toUpperCase() + "-value")));
						}
						reqCount = Math.min(reqCount, req.getParameterMap().size());
						// Only the template row and a count of 0 means there is nothing to
						// rebuild.
						if (attribArray.size() == 1 && reqCount == 0) {
							continue;
						} else {
							// Element 0 is kept as the template; all data rows are replaced by
							// fresh copies of it, each then filled from the parameters.
							WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray.get(0);
							attribArray.clear();
							attribute.setModifiedFlag("Y");
							attribArray.add(attribHashMap);
							for (int i = 0; i < reqCount; i++) {
								WiAttribHashMap toMap = new WiAttribHashMap();
								copyWIAttributeMap(attribHashMap, toMap);
								attribArray.add(toMap);
							}
							for (int i = 1; i < attribArray.size(); i++) {
								WiAttribHashMap attribHash = (WiAttribHashMap) attribArray.get(i);
								// Row i reads names with the array's name replaced by name-index,
								// so row 1 of "Items" reads parameters under "Items-0".
								fillComplexArray(req, attribHash, wdmodel,
										strDateFormat, attribute,
										attribute.getName(), attribute.getName()
												+ "-" + (i - 1));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * For Nested complex types, each instance of the complex type is copied to
	 * each instance of the array including the parent complex type.
	 */
	public void copyWIAttributeMap(WiAttribHashMap fromMap, WiAttribHashMap toMap) {

		// Builds fresh attributes from a template map: scalars take the template's ORG value,
		// multi-value lists start empty, complex values are copied recursively, and complex arrays
		// get only a copy of their template row. System variables are not copied.
		Set attribNameSet = fromMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();

		while (attributeIterator.hasNext()) {
			WorkdeskAttribute attribute = (WorkdeskAttribute) fromMap.get(attributeIterator.next());
			if (!attribute.isSysVariable()) {
				// simple variable
				if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
					// Each copy looks up the date format from the session through getDateFormat.
					WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(), attribute.getORGValue(), attribute.getSimpleName(), getDateFormat(),
							attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);
				}
				// mv1 unbounded
				else if (!attribute.getVarType().equalsIgnoreCase("11")
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					ArrayList arrayList = new ArrayList();
					WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(), arrayList, attribute.getSimpleName(), getDateFormat(),
							attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);
				}
				// ctype simple
				else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {

					WiAttribHashMap attribMap = (WiAttribHashMap) attribute.getAttribValue();
					WiAttribHashMap attribHashMap = new WiAttribHashMap();
					copyWIAttributeMap(attribMap, attribHashMap);
					WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(), attribHashMap, attribute.getSimpleName(), getDateFormat(),
							attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);
				}
				// ctype mv unbounded
				else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
					ArrayList arrayList = new ArrayList();
					ArrayList fromArray = (ArrayList) attribute.getAttribValue();
					WiAttribHashMap attribMap = (WiAttribHashMap) fromArray.get(0);
					WiAttribHashMap attribHashMap = new WiAttribHashMap();
					copyWIAttributeMap(attribMap, attribHashMap);
					arrayList.add(attribHashMap);
					WorkdeskAttribute attributObject = new WorkdeskAttribute(attribute.getName(), attribute.getType(), attribute.getLength(),
							attribute.getUnbounded(), attribute.getVarId(), arrayList, attribute.getSimpleName(), getDateFormat(),
							attribute.getPrecision());
					toMap.put(attribute.getName(), attributObject);
				}
			}
		}
	}

	/**
	 * Fills one complex array row from request parameters; unlike fillStructure it stores every
	 * present value without comparing it to the old one.
	 */
	public void fillComplexArray(HttpServletRequest req, WiAttribHashMap attriMap, WorkdeskModel wdmodel,
			String strDateFormat, WorkdeskAttribute wdeskAttri, String strName, String strReplace) {
		Set attribNameSet = attriMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		String attribName = "";

		while (attributeIterator.hasNext()) {
			WorkdeskAttribute attribute = (WorkdeskAttribute) attriMap.get(attributeIterator.next());

			if (!attribute.isSysVariable() && !attribute.isreadOnly()) {
				attribName = attribute.getName();
				// replaceFirst treats strName as a regular expression; for array "Items" and
				// replacement "Items-0", a child named "Items-Qty" would be read from
				// "wdesk:Items-0-Qty".
				attribName = attribName.replaceFirst(strName, strReplace);
				// simple variable
				if (!attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
					if (IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribName)) != null
							|| IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribName.toUpperCase())) != null) {
						String value = IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribName));
						if (value == null) {
							value = IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribName.toUpperCase()));
						}
						if (value != null) {
							if (attribute.getVarType().equalsIgnoreCase("8")) {
								attribute.setValue(IFormUtility.dateLocaltoDb(value, strDateFormat,
										"/", request));
							} else if (attribute.getVarType().equalsIgnoreCase("15")) {
								attribute.setValue(IFormUtility.shortdateLocaltoDb(value, strDateFormat, "/", request));
							} else if (attribute.getVarType().equalsIgnoreCase("16")) {
								attribute.setValue(IFormUtility.timeDb(value));
							} else if (attribute.getVarType().equalsIgnoreCase("17")) {
								attribute.setValue(IFormUtility.durationLocaltoDb(value));
							} else {
								attribute.setValue(value.trim());
							}
							attribute.setModifiedFlag("Y");
							if (wdeskAttri != null) {
								wdeskAttri.setModifiedFlag("Y");
							}
						}
					}
				}

				// mv1 unbounded
				else if (!attribute.getVarType().equalsIgnoreCase("11")
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					// These multi-value parameters are read without HTML escaping, unlike the
					// scalar ones above.
					if (req.getParameter("wdesk:" + attribName + "-value") != null
							|| req.getParameter("wdesk:" + attribName.toUpperCase() + "-value") != null) {

						@SuppressWarnings("unchecked")
						ArrayList attribArray = (ArrayList) attribute.getAttribValue();
						int reqValue = 0;
						try {
							reqValue = Integer.parseInt(req.getParameter("wdesk:" + attribName + "-value"));
						} catch (NumberFormatException ex) {
							reqValue = Integer.parseInt(req.getParameter("wdesk:" + attribName.toUpperCase() + "-value"));
						}
						reqValue = Math.min(reqValue, req.getParameterMap().size());
						// The list is cleared and flagged once the "-value" parameter exists, even
						// when its count is 0.
						attribArray.clear();
						attribute.setModifiedFlag("Y");
						if (wdeskAttri != null) {
							wdeskAttri.setModifiedFlag("Y");
						}
						if (reqValue > 0) {
							String value = "";
							for (int i = 0; i < reqValue; i++) {
								value = req.getParameter("wdesk:" + attribName + "-" + i);
								if (value == null) {
									value = req.getParameter("wdesk:" + attribName.toUpperCase() + "-" + i);
								}
								if (value != null && !value.equals("")) {
									if (attribute.getVarType().equalsIgnoreCase("8")) {
										attribArray.add(IFormUtility.dateLocaltoDb(
												value, strDateFormat, "/", request));
									} else if (attribute.getVarType().equalsIgnoreCase("15")) {
										attribArray.add(IFormUtility.shortdateLocaltoDb(value, strDateFormat, "/", request));
									} else if (attribute.getVarType().equalsIgnoreCase("16")) {
										attribArray.add(IFormUtility.timeDb(value));
									} else if (attribute.getVarType().equalsIgnoreCase("17")) {
										attribArray.add(IFormUtility.durationLocaltoDb(value));
									} else {
										attribArray.add(value.trim());
									}
								}
							}
						}
					}
				}

				// ctype simple
				else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("N")) {
					WiAttribHashMap attribHashMap = (WiAttribHashMap) attribute.getAttribValue();
					fillComplexArray(req, attribHashMap, wdmodel, strDateFormat,
							attribute, strName, strReplace);
				}
				// ctype mv unbounded
				else if (attribute.getVarType().equalsIgnoreCase("11") && attribute.getUnbounded().equalsIgnoreCase("Y")) {
					if (req.getParameter("wdesk:" + attribName + "-value") != null
							|| req.getParameter("wdesk:" + attribName.toUpperCase() + "-value") != null) {

						ArrayList attribArray = (ArrayList) attribute.getAttribValue();
						int reqCount = 0;

						try {
							reqCount = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribName + "-value")));
						} catch (NumberFormatException ex) {
							reqCount = Integer.parseInt(IFormUtility.escapeHtml4(req.getParameter("wdesk:" + attribName.toUpperCase() + "-value")));
						}
						reqCount = Math.min(reqCount, req.getParameterMap().size());

						// Assumes the list already holds a template row at index 0; an empty list
						// throws here.
						WiAttribHashMap attribHashMap = (WiAttribHashMap) attribArray.get(0);
						attribArray.clear();
						attribute.setModifiedFlag("Y");
						attribArray.add(attribHashMap);
						if (reqCount > 0) {
							for (int i = 0; i < reqCount; i++) {
								WiAttribHashMap toMap = new WiAttribHashMap();
								copyWIAttributeMap(attribHashMap, toMap);
								attribArray.add(toMap);
							}
						}
						for (int i = 1; i < attribArray.size(); i++) {
							WiAttribHashMap attribHash = (WiAttribHashMap) attribArray.get(i);
							// Nested arrays extend the row prefix, so row 2 of "Parts" inside
							// "Items-0" reads under "Items-0-Parts-1".
							fillComplexArray(req, attribHash, wdmodel,
									strDateFormat, attribute, attribute.getName(),
									attribName + "-" + (i - 1));
						}
					}
				}
			}
		}
	}

	/**
	 * Read counterpart of parseAttribute: builds the same hyphen-joined key and returns the leaf's
	 * ORG value. The path needs at least two segments, since a single one indexes past the array,
	 * and valueArray[0] is changed in place.
	 */
	public static String parseValue(WorkdeskAttribute workdeskAttribute, String[] valueArray, int length) {
		String value = "";
		WiAttribHashMap attribArray = (WiAttribHashMap) workdeskAttribute.getAttribValue();
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attribArray.get(valueArray[0]);
		if (--length > 1) {
			value = parseValue(attribute, valueArray, length);
		} else {
			return attribute.getORGValue();
		}
		return value;
	}

	/**
	 * Same walk over an overlay row map, returning "" when any segment is missing.
	 */
	public String parseAdvancedListviewValue(WiAttribHashMap attributeHashMap, String[] valueArray, int length) {
		String value = "";
		valueArray[0] = valueArray[0] + "-" + valueArray[valueArray.length - length + 1];
		WorkdeskAttribute attribute = (WorkdeskAttribute) attributeHashMap.get(valueArray[0]);
		if (attribute != null) {
			if (--length > 1) {
				value = parseAdvancedListviewValue((WiAttribHashMap) attribute.getAttribValue(), valueArray, length);
			} else {
				return attribute.getORGValue();
			}
		}
		return value;
	}

	/**
	 * Fetches a stored document by id into a temporary HTML file named after the process instance
	 * and control, reads it as UTF-8 and returns it as {"id", "value"}. Failures are logged and
	 * give an empty object.
	 */
	public static JSONObject getDocumentBufferForRichText(String value, IFormSession objFormSession, WorkdeskModel wdmodel, String controlId) {
		FileInputStream ioStream = null;
		FileOutputStream fileOutStream = null;
		JSONObject jsonObject = new JSONObject();
		try {
			String strApplicationPath = "";
			strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			// A missing config location or the literal text "null" makes the path relative to the
			// working directory.
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
				strApplicationPath = "";
			} else {
				strApplicationPath = strApplicationPath.trim();
				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
					strApplicationPath = strApplicationPath + File.separator;
				}
			}
			String processDefId = "";
			// Both name parts are sanitized before forming the file name, so they cannot add path
			// segments.
			processDefId = IFormUtility.TO_SANITIZE_STRING(wdmodel.getM_objGeneralData().getM_strProcessInstanceId(), true);
			controlId = IFormUtility.TO_SANITIZE_STRING(controlId, true);
			String filepath = strApplicationPath + "IFormDirectory" + File.separator + processDefId + "_" + controlId + ".html";
			// normalize folds "." and ".." segments and returns null when they climb above the
			// root; new File then throws and the error is logged.
			filepath = FilenameUtils.normalize(filepath);
			File f = new File(filepath);
			// Any file left by an earlier fetch for the same control is replaced, so its content
			// cannot be returned.
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			fileOutStream = new FileOutputStream(f.getCanonicalPath());
			JPDBString siteName = new JPDBString();
			// Microservice sessions fetch through the microservice utility; others use a direct
			// document transaction. value must be a numeric document id, otherwise the parse
			// throws and is logged.
			if (objFormSession != null && objFormSession.isM_isMicroservice()) {
				MicroServiceSupportCommonUtility.GetDocument_MT(objFormSession, (short) wdmodel.getM_objGeneralData().getM_iSiteId(),
						(short) wdmodel.getM_objGeneralData().getM_iVolId(), Integer.valueOf(value), fileOutStream, siteName, filepath);
			} else {
				CPISDocumentTxn.GetDocInFile_MT(null, objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
						Short.valueOf(objFormSession.getM_objIFormCabinetInfo().getM_strServerPort()), objFormSession.getM_strCabinetName(),
						(short) wdmodel.getM_objGeneralData().getM_iSiteId(), (short) wdmodel.getM_objGeneralData().getM_iVolId(),
						Integer.parseInt(value), null, fileOutStream, siteName);
			}

			// The buffer is sized to the downloaded file and filled by one read call.
			byte[] data = new byte[(int) f.length()];
			int count = 0;
			ioStream = new FileInputStream(f.getCanonicalPath());
			if ((count = ioStream.read(data)) > 0) {
			}
			String binaryData = new String(data, "UTF-8");
			jsonObject.put("id", controlId);
			jsonObject.put("value", binaryData);
			f.delete();
		} catch (JPISException ex) {
			ApplicationLogger.writeErrorLog(objFormSession.getM_strCabinetName(), "InterfaceDesigner",
					"Exception in fetching Rich Text Editor data ..." + ex.getMessage(), ex);
		} catch (IOException ex) {
			ApplicationLogger.writeErrorLog(objFormSession.getM_strCabinetName(), "InterfaceDesigner",
					"Exception in fetching Rich Text Editor data ..." + ex.getMessage(), ex);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objFormSession.getM_strCabinetName(), "InterfaceDesigner",
					"Exception in fetching Rich Text Editor data ..." + ex.getMessage(), ex);
		} finally {
			// Both streams are closed here whatever happened above; a close failure is only
			// logged.
			try {
				if (ioStream != null) {
					ioStream.close();
				}

				if (fileOutStream != null) {
					fileOutStream.close();
				}
			} catch (IOException ex) {
				ApplicationLogger.writeErrorLog(objFormSession.getM_strCabinetName(), "InterfaceDesigner",
						"Exception in fetching Rich Text Editor data ..." + ex.getMessage(), ex);
			}
		}
		return jsonObject;
	}

	/**
	 * Applies a pending field edit through updateAttributeValue, which prints its own JSON, then
	 * regenerates table data from the model's attribute map. Failures in either step are
	 * swallowed.
	 */
	public void executeUpdateTableData() {
		try {
			if (!IFormUtility.escapeHtml4(request.getParameter("attrName")).equalsIgnoreCase("undefined")) {
				updateAttributeValue();
			}
		} catch (Exception e) {
		}
		try {
			IFormSession objFormSession = (IFormSession) request.getSession(false)
					.getAttribute(IFormUtility.getIFormSessionUID(request));
			WiAttribHashMap attribMap = this.wdmodel.getAttributeMap();
			Element rootElement = null;
			boolean exist = true;
			String.valueOf(AppTasks.getINIMap(this.request).get("DeleteOldApplicationData"));
			if (exist) {
				HashMap hmAOC = new HashMap();
				// Passes a null root element and mode 2; hmAOC is created fresh on each call.
				IFormUtility.generateUpdateTableData(request, response, rootElement, attribMap, false, null, 2, null, hmAOC);
			}
		} catch (Exception e) {
		}
	}
}
