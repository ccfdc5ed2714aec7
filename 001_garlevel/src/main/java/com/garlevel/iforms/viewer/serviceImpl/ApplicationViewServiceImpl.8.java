package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.base.IFormDBLinkingInfo;
import com.garlevel.iforms.base.IFormEventInfo;
import com.garlevel.iforms.captcha.CaptchaUtil;
import com.garlevel.iforms.captcha.StraightLineNoiseProducer;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@SuppressWarnings("unused")
@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

	@Override
	public ResponseEntity<JSONObject> executeDBLinking(ApplicationViewDto appViewDto, HttpServletRequest request,
			HttpSession session, HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {
			// cabName is used only for log entries; it stays null when the token is missing,
			// invalid or has no session entry, and the request still goes on.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader(HttpHeaders.AUTHORIZATION),true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			// The general data, form session and viewer all come from the HTTP session; if the
			// general-data key is unknown, the formviewer dereference below throws and the outer
			// catch answers 500.
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));

			String index = appViewDto.getIndex();
			EControl control = null;
			IFormServerEventHandler objCustomCodeInstance;
			boolean isCache = false;
			String queryResult = "";
			ArrayList<ColumnInfo> columninfo = null;
			ArrayList controls = new ArrayList();
			String DBLinkingControlId = appViewDto.getControlName();

			FormDef m_objFormDef = formviewer.getM_objFormDef();

			String type = appViewDto.getEventType();
			IFormEventInfo eventInfo = null;
			// Event types "1" and "7" both take the root control's first event, "5" its second and
			// "6" its third; other types leave eventInfo null unless the DB-linking control
			// supplies one.
			if ("1".equals(type)) {

				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty()) 
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(0) != null)
					eventInfo = (IFormEventInfo) ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(0);

			} else if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
				// A control id that resolves to no control throws here and ends in the outer 500
				// response.
				control = (EControl) IFormUtility.getFormField(IFormUtility.escapeHtml4(request.getParameter("FormLoadEventControlId")), formviewer);
				if (control.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0) {
					for (int i = 0; i < control.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
						// Every matching "Load" event overwrites the previous one, so the last one
						// in the list is used.
						if (((IFormEventInfo) control.getM_objControlEvent().getM_arrIFormEventInfo().get(i))
								.getM_strEventType().equals("Load")) {
							eventInfo = (IFormEventInfo) control.getM_objControlEvent().getM_arrIFormEventInfo().get(i);
						}
					}

				}
			} else if ("5".equals(type)) {

				// The null and isEmpty checks do not cover a list shorter than two; get(1) then
				// throws and the outer catch answers 500.
				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty()) 
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(1) != null)
					eventInfo = (IFormEventInfo) ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(1);

			} else if ("6".equals(type)) {

				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty()) 
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(2) != null)
					eventInfo = (IFormEventInfo) ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(2);

			} else if ("7".equals(type)) {

				if (((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()!=null 
						&& !(((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo().isEmpty())
						&& ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
						.get(0) != null)
					eventInfo = (IFormEventInfo) ((EControl) m_objFormDef.getM_objRootControl()).getM_objControlEvent().getM_arrIFormEventInfo()
							.get(0);

			}

			// an event of the DBLinking control itself takes precedence
			EControl DBlinkingControl = (EControl) IFormUtility.getFormField(DBLinkingControlId, formviewer);
			String DBLinkingEvent = appViewDto.getDBLinkingEvent();
			String DBLinkingQuery = "";
			try {
				if (DBlinkingControl != null) {
					if (DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().size() > 0) {
						for (int j = 0; j < DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().size(); j++) {
							// The event type is compared case-insensitively and the last match
							// wins, replacing any event chosen by type above.
							if (((IFormEventInfo) DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo().get(j))
									.getM_strEventType().equalsIgnoreCase(DBLinkingEvent)) {
								eventInfo = (IFormEventInfo) DBlinkingControl.getM_objControlEvent().getM_arrIFormEventInfo()
										.get(j);
							}
						}

					}
				}
				// When no event was found, eventInfo is null; the resulting exception lands in the
				// catch below, which returns null rather than a 500.
				if (eventInfo.getM_arrDBLinkingInfo().size() > 0) {
					for (int q = 0; q < eventInfo.getM_arrDBLinkingInfo().size(); q++) {

						// Each pass reads the entry at the requested index, so a non-numeric or
						// out-of-range index throws into the catch below and the method returns
						// null.
						DBLinkingQuery = ((IFormDBLinkingInfo) eventInfo.getM_arrDBLinkingInfo()
								.get(Integer.parseInt(index))).getM_strQuery();
						controls = ((IFormDBLinkingInfo) eventInfo.getM_arrDBLinkingInfo().get(Integer.parseInt(index)))
								.getM_strControl();
						if (((IFormDBLinkingInfo) eventInfo.getM_arrDBLinkingInfo().get(Integer.parseInt(index)))
								.isM_bCaching()) {
							isCache = true;
						} else {
							isCache = false;
						}
						List<List<String>> lsdata = null;
						if (isCache) {
							// The query is lowercased and searched for these words followed by a
							// space; any match returns null with no response body or status.
							if (DBLinkingQuery.toLowerCase().indexOf("drop ") != -1
									|| (DBLinkingQuery.toLowerCase().indexOf("alter ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("truncate ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("update ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("delete ") != -1)) {
								return null;
							}
							// Cached and uncached queries apply the same word check; only the data
							// source call differs.
							lsdata = DatabaseUtil.getCachedData(DBLinkingQuery, objIFormSession);
						} else {
							if (DBLinkingQuery.toLowerCase().indexOf("drop ") != -1
									|| (DBLinkingQuery.toLowerCase().indexOf("alter ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("truncate ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("update ") != -1)
									|| (DBLinkingQuery.toLowerCase().indexOf("delete ") != -1)) {
								return null;
							}
							lsdata = DatabaseUtil.getDataFromDataSource(DBLinkingQuery, objIFormSession);
						}

						// Rows are applied only when the entry names target controls and the query
						// returned a result list.
						if (controls != null && !controls.isEmpty()) {
							if (lsdata != null) {

								// The custom event handler and form reference are built once per
								// form session and reused on later calls.
								objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
								if (objCustomCodeInstance == null) {
									IFormReference objFormReference = (IFormReference) new IFormAPIHandler(request,
											response, session, IFormUtility.getIFormUID(objGeneralData),
											objGeneralData, appViewDto.getM_strwdModelKey(), "");
									try {
										IFormContext iFormContextObj = new IFormContext();
										objCustomCodeInstance = iFormContextObj.getInstance(objFormReference);
										objIFormSession.setObjServerEventHandler(objCustomCodeInstance);
										objIFormSession.setObjFormReference(objFormReference);
									} catch (Exception ex) {
										// A failed handler build is only logged; the cast on the
										// next line then works on whatever reference the session
										// already held.
										ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", ex.getMessage(),ex);
									}
								}
								((IFormAPIHandler) objIFormSession.getObjFormReference()).setFormviewer(formviewer);
								((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().clear();
								for (int len = 0; len < controls.size(); len++) {

									String controlName = String.valueOf(controls.get(len));
									control = (EControl) IFormUtility.getFormField(controlName, formviewer);
									if (control != null && (control.getControlType().equals("table")
											|| control.getControlType().equals("listView"))) {

										String tableControlId = control.getControlId();

										if (control.getM_objControlStyle().getM_strCustomControlId() != null
												&& !control.getM_objControlStyle().getM_strCustomControlId()
												.equals("")) {
											tableControlId = control.getM_objControlStyle().getM_strCustomControlId();
										}
										columninfo = ((ETableControl) control).getObj_eTableModal()
												.getM_arrColumnInfo();

										// Each table or list view gets a fresh API handler stored
										// on the session, and its API list is cleared, so only
										// calls queued after this point reach the response.
										String fid = objIFormSession.getFid();
										IFormReference iFormReference = AppTasks.getAPIHandler(request, response, fid,
												objGeneralData);
										objIFormSession.setObjFormReference(iFormReference);
										((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().clear();
										boolean isAdvance = false;
										isAdvance = ((ETableControl) control).getM_objControlStyle()
												.isM_bAdvancedListview();

										((IFormAPIHandler) objIFormSession.getObjFormReference()).clearTable(tableControlId);
										((IFormAPIHandler) objIFormSession.getObjFormReference()).addDataToGrid(tableControlId,
												constructJSONArray(lsdata, columninfo, isAdvance));

									} else if (control != null && control.getControlType().equals("combo")) {
										// The row width decides the combo call: one column uses
										// the same value twice, two and three columns pass that
										// many, and four or more pass only the first four.
										if (lsdata.size() > 0) {
											for (int qs = 0; qs < lsdata.size(); qs++) {
												int colSize = lsdata.get(qs).size();
												List<String> rowData = lsdata.get(qs);
												if (colSize > 1) {

													try {
														if (colSize == 2)
															((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(),
																	rowData.get(0), rowData.get(1));
														else if (colSize == 3)
															((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(),
																	rowData.get(0), rowData.get(1), rowData.get(2));
														else
															((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(control.getControlId(),
																	rowData.get(0), rowData.get(1), rowData.get(2), rowData.get(3));
													} catch (Exception | Error ex) {
														// A failing row is logged and skipped; the remaining
														// rows are still added.
														ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", ex.getMessage(),ex);
													}
												} else {

													try {
														((IFormAPIHandler) objIFormSession.getObjFormReference()).addItemInCombo(
																control.getControlId(), rowData.get(0),
																rowData.get(0));
													} catch (Exception | Error ex) {
														ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", ex.getMessage(),ex);
													}
												}

											}
										}
									} else {
										// Plain controls take the cell at their own position in
										// the first row only. For controls [c0, c1] and first row
										// [a, b], c0 gets a and c1 gets b; a control whose
										// position is past the row width is left unchanged. An
										// empty result throws here into the catch below.
										if (lsdata.get(0).size() > len) {

											queryResult = lsdata.get(0).get(len);
											((IFormAPIHandler) objIFormSession.getObjFormReference())
											.setValue(controlName, queryResult);
										}
									}

								}

							}

						}
					}
				}
			} catch (Exception ex) {
				ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer",
						"Invalid parameters in DB Linking Event -->" + DBLinkingQuery);
				return null;
			}
			// APIData is added only when at least one queued API call remains.
			if (!((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList().isEmpty()) {
				resJSON.put("APIData",((IFormAPIHandler) objIFormSession.getObjFormReference()).getAPIList());
			}
			resJSON.put("status", "0");
			resJSON.put("error", "false");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in executeDBLinking"+ " ApplicationView: executeDBLinking()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Builds one JSON object per result row, keyed by column name, or by mapped field for an
	 * advanced list view. Cell j of a row fills column j, so each row needs at least as many
	 * values as there are columns. With no rows or no columns the array is empty.
	 */
	public static JSONArray constructJSONArray(List<List<String>> lsdata, ArrayList<ColumnInfo> columninfo, boolean isAdvance) {

		JSONArray jSONArray = new JSONArray();
		int numOfRows = lsdata.size();
		int numOfCols = columninfo.size();
		JSONObject jsonObj = null;
		if (numOfRows > 0 && numOfCols > 0) {
			for (int i = 0; i < numOfRows; i++) {
				List<String> rowData = new ArrayList<String>();
				jsonObj = new JSONObject();
				String colName = "";
				for (int j = 0; j < numOfCols; j++) {
					colName = columninfo.get(j).getM_strColumnName();
					if (isAdvance) {//for advance List view
						colName = columninfo.get(j).getM_strMappedField();
					}
					// An insertion-order column always gets "0" and its data cell is skipped, but
					// the index still advances. Columns [A, B(insertion order), C] with row [x, y,
					// z] give {A:x, B:"0", C:z}.
					if (columninfo.get(j).getM_strInsertionOrderId().equals("Y")) {
						jsonObj.put(colName, "0");
						continue;
					}
					jsonObj.put(colName, lsdata.get(i).get(j));
				}
				jSONArray.add(jsonObj);
			}
		}
		return jSONArray;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ResponseEntity<JSONObject> getCaptcha(ApplicationViewDto appViewDto, HttpServletRequest request, HttpSession session,
			HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader(HttpHeaders.AUTHORIZATION),true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			// The captcha text has six characters and black straight-line noise.
			CaptchaUtil captchaUtil = new CaptchaUtil(6,
					new StraightLineNoiseProducer(Color.BLACK, 4));
			String strCaptchaCode = captchaUtil.getCaptchaText();
			BufferedImage captchaImage = captchaUtil.getCaptchaBuffer();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(captchaImage, "png", baos);
			byte[] bytes = baos.toByteArray();
			// The PNG bytes are sent as a Base64 string so they fit into the JSON body.
			String captchaString = new String(Base64.encodeBase64(bytes), "UTF-8");
			// Only the image goes to the client; the text stays in the HTTP session under
			// CAPTCHA_CODE, so a new call replaces the code any earlier image showed.
			request.getSession().setAttribute("CAPTCHA_CODE", strCaptchaCode);
			resJSON.put("CAPTCHA_Image", captchaString);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in getCaptcha"+ " ApplicationView: getCaptcha()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Rebuilds the form viewer from the stored form JSON and replaces it in both the form session
	 * and the HTTP session.
	 */
	public void RePopulationOfViewerObject(WDGeneralData objGeneralData, HttpServletRequest request,ApplicationInterface FormObject) {
		IFormViewer objViewer;
		JSONObject jsonForm = new JSONObject();
		String cabName = null;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader(HttpHeaders.AUTHORIZATION),true);
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			IFormSession formsession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			objViewer = new IFormViewer();
			String formJson = FormObject.getFormBuffer();
			JSONParser jSONParser = new JSONParser();
			// A form buffer that is not valid JSON throws here, and the old viewer stays in place.
			jsonForm = (JSONObject) (jSONParser.parse(new StringReader(formJson)));
			FormDef objformdef = null;
			if (jsonForm != null) {
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				objformdef = objUtil.populateFormDefObject(jsonForm, null, request, formsession, true);
			}
			if(objformdef!=null) {
				objformdef.setObjLocale(request.getLocale());
				objformdef.setJsonForm(jsonForm);
				objformdef.setM_strFormName(FormObject.getFormName());
				objformdef.setM_strFormId(Integer.toString(FormObject.getFormId()));
				objViewer.setM_objFormDef(objformdef);
			}
			// The control lookup map is rebuilt after the new definition is set, so field lookups
			// by id see the new controls.
			objViewer.getM_objFormDef().setHmcontrols(new HashMap<>());
			objViewer.getM_objFormDef().populateHashMap(objViewer.getM_objFormDef().getHmcontrols());
			// Both the form session and the HTTP session attribute must point to the same new
			// viewer; executeDBLinking reads the viewer from the HTTP session.
			formsession.setM_objFormViewer(objViewer);
			request.getSession().setAttribute(IFormUtility.getIFormVSessionUID(objGeneralData), objViewer);
		} catch (Exception ex) {
			// Failures are only logged and the caller gets no signal; the previous viewer may
			// remain in use.
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer", "Exception in Repopulation of Viewer Object..." + ex.getMessage(), ex);
		}
	}
}
