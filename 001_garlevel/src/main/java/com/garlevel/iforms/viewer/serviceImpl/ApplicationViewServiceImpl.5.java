package com.garlevel.iforms.viewer.serviceImpl;

import ISPack.CPISDocumentTxn;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import com.garlevel.ApplicationLogger;
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {
	/**
	 * Writes each rich text editor's content to a file, registers it as a
	 * document and stores the resulting index in the workdesk attributes.
	 */
	@Override
	public ResponseEntity<JSONObject> saveRichTextEditorData(ApplicationViewDto appViewDto,
			HttpServletRequest request, HttpSession session) {
		String errorMessage = "";
		boolean errorFlag = Boolean.FALSE;
		JPISIsIndex IsIndex = null;
		int i;
		boolean isAddDoc = true;
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
				.getAttribute(appViewDto.getM_strgeneralDataKey());
		IFormSession objFormSession = (IFormSession) request.getSession()
				.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		IFormViewer formviewer = (IFormViewer) request.getSession()
				.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		WorkdeskModel wdmodel = (WorkdeskModel) request.getSession().getAttribute(appViewDto.getM_strwdModelKey());
		FormDef formDef = formviewer.getM_objFormDef();
		String fid = objFormSession.getFid();

		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		
		// A missing config location, or the literal "null", means paths are relative. Otherwise a
		// trailing separator is ensured so names can be appended.
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = "";
		} else {
			strApplicationPath = strApplicationPath.trim();

			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		}

		try {

			JSONArray jsonArray = appViewDto.getRichTextEditorJSON();

			if (!jsonArray.isEmpty()) {
				for (int editorCount = 0; editorCount < jsonArray.size(); editorCount++) {

					// Each entry holds the control id and its html content.
					HashMap mapObj = (HashMap) jsonArray.get(editorCount);

					String textAreaId = mapObj.get("id").toString();
					String textAreaData = mapObj.get("data").toString();

					EControl objCtrl = (EControl) IFormUtility.getFormField(textAreaId, formviewer);

					String DataClassname = objCtrl.getM_strDataClassName();
					String ParentTableName = formDef.getParentTableName();
					// Strips the parent table prefix so the name matches task template field
					// names. For example, "Parent.Field" becomes "Field" when the parent table is
					// "parent", compared ignoring case. A name without a dot is kept as it is.
					if (ParentTableName != null && !ParentTableName.isEmpty() && !DataClassname.isEmpty()
							&& DataClassname.indexOf(".") != -1) {
						String strObjectParentName = DataClassname
								.substring(0, DataClassname.indexOf("."));
						if (!strObjectParentName.isEmpty()
								&& strObjectParentName.equalsIgnoreCase(ParentTableName))
							DataClassname = DataClassname.substring(DataClassname.indexOf(".") + 1);
					}

					String indexString = null;
					if (mapObj.get("IndexString") != null)
						indexString = mapObj.get("IndexString").toString();

					String documentIndex = "";
					String imageIndex = "";
					int volId = 0;

					// IndexString is expected as "image#volume#document", and a '#' needs at least
					// three parts or the array access fails. A string without '#' leaves the
					// defaults of empty indexes and volume 0.
					if (indexString != null) {
						if (indexString.indexOf("#") > -1) {
							String[] arr = indexString.split("#");
							imageIndex = arr[0];
							volId = Integer.parseInt(arr[1]);
							documentIndex = arr[2];
						}
					} else {
						imageIndex = indexString;
						volId = wdmodel.getM_objGeneralData().getM_iVolId();
					}

					// Controls not found on the main form are looked up in the subform referenced
					// by the root control's button.
					IControl textArea = formDef.getFormField(textAreaId);
					if (textArea == null)
						textArea = (EControl)
								formDef.getSubFormField(((ERootControl) formDef.getM_objRootControl())
										.getBtnRef(), textAreaId);

					// The shared output folder is created once, when it is missing. mkdir creates
					// only the last level.
					File folder = IFormUtility.returnFile(strApplicationPath + "IFormDirectory");
					if (!folder.exists())
						folder.mkdir();

					int docImageIndex = 0;

					// An empty editor gets no file and no document, and leaves its control and
					// attributes untouched. isAddDoc keeps the value of the last entry and also
					// decides the response message.
					isAddDoc = !"".equals(textAreaData);
					if (isAddDoc) {
						String processDefId = IFormUtility
								.TO_SANITIZE_STRING(wdmodel.getM_objGeneralData().getM_strProcessInstanceId(), true);
						// Both name parts are sanitized and the path normalized before use,
						// because they come from request data and end up in a file name such as
						// "<instance>_<id>.html".
						textAreaId = IFormUtility.TO_SANITIZE_STRING(textAreaId, true);

						String filepath = strApplicationPath + "IFormDirectory" + File.separator + processDefId
								+ "_" + textAreaId + ".html";
						filepath = FilenameUtils.normalize(filepath);
						File f = IFormUtility.returnFile(filepath);
						f.createNewFile();

						FileOutputStream fosProcess = null;

						try {
							fosProcess = IFormUtility.returnFileOutputStream(f.getCanonicalPath());
							fosProcess.write(textAreaData.getBytes("UTF-8"));
							fosProcess.flush();
							fosProcess.close();
						} finally {
							if (fosProcess != null) {
								fosProcess.close();
							}
						}

						JPDBRecoverDocData oRecoverDocData = new JPDBRecoverDocData();
						IsIndex = new JPISIsIndex();
						oRecoverDocData.m_cDocumentType = 'N';
						oRecoverDocData.m_nDocumentSize = (int) f.length();
						oRecoverDocData.m_sVolumeId = (short) wdmodel.getM_objGeneralData().getM_iVolId();
						// The document is added through the microservice helper only when the INI
						// key IsMicroserviceMode is "Y", compared ignoring case. Otherwise it is
						// added directly against the cabinet server.
						boolean isMicroserviceMode = "Y".equalsIgnoreCase(((String) IFormINIConfiguration
								.getM_hINIHashMap().get("IsMicroserviceMode")));

						try {
							if (isMicroserviceMode) {
								MicroServiceSupportCommonUtility.AddDocument_MT(objFormSession,
										(short)wdmodel.getM_objGeneralData().getM_iVolId(), 
			     						f,
			     						IsIndex);
							} else {
								CPISDocumentTxn.AddDocument_MT(null,
										objFormSession.getM_objIFormCabinetInfo().getM_strServerIP(),
										Short.valueOf("3333"), objFormSession.getM_strCabinetName(),
										(short) wdmodel.getM_objGeneralData().getM_iVolId(), f.getAbsolutePath(),
										oRecoverDocData, "",
										objFormSession.getM_objIFormCabinetInfo().getM_strAppServerType(), IsIndex);
							}
						} catch (Exception | Error e) {
							NGUtil.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
									"InterfaceViewer", "Exception in AddDocument_MT..." + e.getMessage(), e);
						}

						// If adding the document failed above, the error was only logged, so this
						// reads whatever index the fresh JPISIsIndex still holds and carries on.
						docImageIndex = IsIndex.m_nDocIndex;

	    				String dataObj[] = textArea.getM_strDataClassName().toString().split("\\.");
	    				
	    				// Task template field names join nested parts with '-', so "A.B" is
	    				// matched as "A-B". dataObj was split before this and keeps the dotted
	    				// parts for the attribute path.
	    				DataClassname = DataClassname.replace(".",  "-");
	    				
	    				String savedValue = String.valueOf(docImageIndex);

						if ("TaskForm".equals(fid)) { // TaskForm-Start

							if (wdmodel.getM_objTaskInfo().isAllDeviceForm()) {
								WDTaskTemplateInfo tempInfo = null;
								for (i = 0; i < wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo()
										.size(); i++) {
									tempInfo = (WDTaskTemplateInfo) wdmodel.getM_objTaskInfo()
											.getM_arrTaskTemplateInfo().get(i);
									if (!tempInfo.isM_boolIsReadOnly() && DataClassname.equals(tempInfo.getM_strFieldName())
											&& isAddDoc) {
										// Document-type fields store the document index.
										if ("3".equals(tempInfo.getM_strFieldType())) {
											savedValue = String.valueOf(IsIndex.m_nDocIndex);
										}

										// The field is flagged as modified only when its stored
										// input really changes, which avoids needless updates.
										if (!String.valueOf(savedValue).equals(tempInfo.getM_strFieldInput())) {
											tempInfo.setM_strModified("Y");
											tempInfo.setM_strFieldInput(savedValue);
										}
									}
								}
							}

						} // TaskForm-End

						else if ("TemplateTaskForm".equals(fid)) { // TemplateTaskForm-Start

							Object object = objFormSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().get(fid);
							if (object != null) {
								ArrayList arrTaskTemplateInfo = (ArrayList) object;
								if (arrTaskTemplateInfo != null) {
									WDTaskTemplateInfo tempInfo = null;
									for (i = 0; i < arrTaskTemplateInfo.size(); i++) {
										tempInfo = (WDTaskTemplateInfo) arrTaskTemplateInfo.get(i);
										if (!tempInfo.isM_boolIsReadOnly() && DataClassname.equals(tempInfo.getM_strFieldName())
												&& isAddDoc) {
											// Document-type fields store the document index.
											if ("3".equals(tempInfo.getM_strFieldType())) {
												savedValue = String.valueOf(IsIndex.m_nDocIndex);
											}
											if (!savedValue.equals(tempInfo.getM_strFieldInput())) {
												tempInfo.setM_strModified("Y");
												tempInfo.setM_strFieldInput(savedValue);
											}
										}
									}
									// The updated list is written back onto the task info so later
									// steps see the new inputs.
									if (wdmodel != null)
										wdmodel.getM_objTaskInfo().setM_arrTaskTemplateInfo(arrTaskTemplateInfo);
								}
							}

						} // TemplateTaskForm-End

						else if ("DataTemplateTaskForm".equals(fid)) { // DataTemplateTaskForm-Start
						} // DataTemplateTaskForm-End

						boolean advancedListviewValueSet = false;
						// Advanced listview rows take precedence. The workdesk attribute is set
						// only when no listview map exists or the listview setter reports nothing
						// was set.
						if (request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap")!=null){
							WiAttribHashMap wiAttribMap = (WiAttribHashMap)request.getSession().getAttribute(IFormUtility.getIFormUID(objGeneralData)+"_AdvancedListviewMap");
							advancedListviewValueSet=IFormUtility.setAdvancedListviewRowMemberAttribute(dataObj, wiAttribMap, isAddDoc? String.valueOf(IsIndex.m_nDocIndex) : "");
						}
						if (!advancedListviewValueSet) {
							WorkdeskAttribute wAttr = (WorkdeskAttribute) wdmodel.getAttributeMap()
		    						.get(dataObj[0]);
		    				if(wAttr != null){
		    					wAttr.setModifiedFlag("Y");
		    					if ("3".equals(wAttr.getVarType())) {
		    						savedValue = String.valueOf(IsIndex.m_nDocIndex);
		    					}
		    					// Dotted data class names address a nested member, so the full
		    					// path is resolved by parseAttribute. Plain names set the
		    					// attribute directly.
		    					if (dataObj.length > 1)
		    						parseAttribute(wAttr, dataObj, dataObj.length,
		    								isAddDoc ? savedValue : "");
		    					else
		    						wAttr.setValue(isAddDoc ? savedValue : "");
		    				}
		    				else{
		    					// Controls with no mapped workdesk attribute keep their value in
		    					// the form's unmapped controls map, keyed by control id.
		    					formDef.getM_unMappedControls().put(textAreaId, isAddDoc ? savedValue : "");
		    				}
	    				}
						((ETextAreaControl) textArea).setM_strControlValue(isAddDoc ? savedValue : "");
						// The temporary html file is only a vehicle for the upload, so it is
						// removed once the value is stored.
						f.delete();

					}

				}

			}

		} catch (JPISException ex) {
			// Any failure stops the remaining editors. The client then gets status "error" with
			// the message key RTE_ERROR_MSG, still with HTTP 200.
			errorFlag = Boolean.TRUE;
			ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer", "Exception in saverichtextdata " + ex.getMessage(), ex);
		} catch (IOException ex) {
			errorFlag = Boolean.TRUE;
			ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer", "Exception in saverichtextdata " + ex.getMessage(), ex);
		} catch (Exception ex) {
			errorFlag = Boolean.TRUE;
			ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(),
					"InterfaceViewer", "Exception in saverichtextdata " + ex.getMessage(), ex);
		}

		JSONObject jsonObj = new JSONObject();

		if (errorFlag == Boolean.TRUE) {
			errorMessage = "RTE_ERROR_MSG";
			jsonObj.put("status", "error");
			jsonObj.put("message", errorMessage);
		} else {
			jsonObj.put("status", "success");
			// On success the message carries the document index of the last added editor, or empty
			// when the last entry had no content.
			jsonObj.put("message", isAddDoc && IsIndex != null ? String.valueOf(IsIndex.m_nDocIndex) : "");
		}

		return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
	}
}
