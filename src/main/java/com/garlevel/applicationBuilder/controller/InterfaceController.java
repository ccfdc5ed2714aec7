/*
 * Serves the REST endpoints for the pages (interfaces) of an application. They save a page from a
 * JSON body or an uploaded file, list pages, fetch, download and delete single pages, and set up
 * the runtime viewer for an application's home page or a page found by name. Handlers that read
 * the Authorization token look up the session store only when the token validates, and take the
 * user id, cabinet name, dBT and date format from it. Otherwise they go on with defaults. Storage
 * and lookups go to the injected services, and viewer setup goes to ApplicationViewServiceImpl.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.vo.ApplicationInterfaceView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.serviceImpl.ApplicationViewServiceImpl;
import com.garlevel.iforms.webapp.AppTasks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.openjdk.nashorn.internal.runtime.GlobalFunctions;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class InterfaceController implements Serializable {
	/**
	 * Spring injects these four services. The controller keeps no other instance state, so each
	 * request works only on its own locals.
	 */
	@Autowired
	private InterfaceService interfaceService;

	@Autowired
	private ApplicationService applicationService;

	@Autowired
	private ApplicationViewServiceImpl applicationViewer;

	@Autowired
	private TemplateService templateService;

	/**
	 * Takes the JSON-body save. It checks the name, resolves the session, and tells update from
	 * create by formId. It keeps or sets the audit fields, rejects duplicate names, logs new
	 * pages, checks the form buffer, and then returns whatever the service returns under HTTP 200.
	 * The three name rejections all use HTTP 400 and differ in the error field: 403 for length,
	 * 401 for empty, 402 for duplicate.
	 */
	@CrossOrigin
	@PostMapping(value = "/interfaces/")
	public ResponseEntity<?> saveInterface(@Valid @RequestBody ApplicationInterface applicationInterface,
			HttpServletRequest request) {
		Date date = new Date();
		// The sanitized token is used both to validate the session and as the key for the session
		// lookup.
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		String cabName = "";
		boolean checkName = false;
		// These defaults remain when the token does not validate, so an anonymous save gets an
		// empty user and dBT "1".
		String dBT = "1";

		// Empties AppTasks' shared table definition map on every call, before any check, so even a
		// rejected request clears it. The null check covers a map that was never created.
		if (AppTasks.getM_objTableJsonDefMap() != null) {
			AppTasks.getM_objTableJsonDefMap().clear();
		}

		JSONObject jsonObj = new JSONObject();
//		Check if interface name length is out of range
		if (applicationInterface.getFormName().length() > 100) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "403");
			jsonObj.put("errorMsg", "Interface description length is out of range," + "valid length is 100");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}
//		Check if interface name is empty
		if ("".equalsIgnoreCase(applicationInterface.getFormName().trim())) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "401");
			jsonObj.put("errorMsg", "Interface name cannot be empty");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		// The sessionData map supplies userId, cabinetName and dBT. A missing key becomes the text
		// "null" through String.valueOf.
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}
		// A non-zero formId means an update of the stored record found by (existingFormId,
		// formId). Its creation date and creator replace whatever the body carried. The duplicate
		// check runs only if the name changed ignoring case, so renaming "Home" to "HOME" skips
		// it.
		if (applicationInterface.getFormId() != 0) {
			ApplicationInterface existingAppInterface = interfaceService
					.getInterface(applicationInterface.getExistingFormId(), applicationInterface.getFormId());
			applicationInterface.setCreateddatetime(existingAppInterface.getCreateddatetime());
			applicationInterface.setCreatedby(existingAppInterface.getCreatedby());
			if (!applicationInterface.getFormName().equalsIgnoreCase(existingAppInterface.getFormName())) {
				checkName = true;
			}
		} else {
			// A new page gets the same Date instance for created and last-modified, so the two
			// timestamps match exactly.
			applicationInterface.setCreateddatetime(date);
			applicationInterface.setCreatedby(userIndex);
			checkName = true;
		}
		applicationInterface.setLastModifiedby(userIndex);
		applicationInterface.setLastModifiedOn(date);

		if (checkName) {
			// The duplicate check is scoped by existingFormId. Any count above zero rejects the
			// save.
			int formNameExist = interfaceService.formNameExist(applicationInterface.getExistingFormId(),
					applicationInterface.getFormName());
			if (formNameExist > 0) {
				jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
				jsonObj.put("error", "402");
				jsonObj.put("errorMsg", "Interface name already exist");
				return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
			} 
		}
		// Only new pages get a "Created Page" audit entry. A failure to store it is caught and
		// printed, so the save still goes ahead.
		if (applicationInterface.getFormId() == 0) {
		JSONObject logs = CommonUtility.createApplicationLogObject("Created Page", "Page " + IFormUtility.TO_SANITIZE_STRING(applicationInterface.getFormName(), true), userIndex, "1");
			try{
			    CommonUtility.saveApplicationLog(IFormUtility.TO_SANITIZE_STRING(cabName, true), logs);
			}
			catch(Exception ex){
			    ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "Exception in applicationlogs : saveInterface()..." + ex.getMessage() + ex);
			}	
		}
		// Writes the full form buffer to the console log along with the name, existingFormId and
		// timestamp.
		ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
			applicationInterface.getFormName() + "_" + applicationInterface.getExistingFormId() + "_"
				+ date.toString() + " " + applicationInterface.getFormBuffer());

		// An empty buffer passes. A non-empty one must contain the text "children" somewhere. This
		// is a substring test, not a parse, so "{}" is rejected.
		if (!applicationInterface.getFormBuffer().isEmpty()
				&& !applicationInterface.getFormBuffer().contains("children")) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("errorMsg", "Error while processing form buffer");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		return ResponseEntity.status(HttpStatus.OK)
				.body(interfaceService.saveInterface(applicationInterface, dBT));
	}

	/**
	 * Handles the multipart overload on the same path, chosen by the multipart content type. It
	 * checks only that the name is not empty and not a duplicate, with no length limit and no
	 * audit entry, and passes the file to saveInterfaceJson.
	 */
	@CrossOrigin
	@PostMapping(value = "/interfaces/", consumes = {
			MediaType.MULTIPART_FORM_DATA_VALUE })
	public ResponseEntity<?> saveInterface(@RequestParam("file") MultipartFile file,
			@RequestParam String formName, @RequestParam int existingFormId, HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		boolean checkName = false;
		String dBT = "1";

		JSONObject jsonObj = new JSONObject();
//		Check if interface name is empty
		if ("".equalsIgnoreCase(formName.trim())) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "401");
			jsonObj.put("errorMsg", "Interface name should not be empty");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}

		// There is no formId on this path, so the duplicate-name check always runs against
		// existingFormId.
		int formNameExist = interfaceService.formNameExist(existingFormId, formName);
		if (formNameExist > 0) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "402");
			jsonObj.put("errorMsg", "Interface name already exist");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		} 

		return ResponseEntity.status(HttpStatus.OK)
				.body(interfaceService.saveInterfaceJson(file, formName, existingFormId, userIndex, dBT));
	}

	/**
	 * Wraps each stored page in a view with the single-argument constructor and keeps the order
	 * the service returned.
	 */
	@CrossOrigin
	@GetMapping({ "/interfaces/{appid}" })
	public List<ApplicationInterfaceView> getInterfaceByApplicationId(@PathVariable("appid") int appid) {
		List<ApplicationInterface> interfaces = interfaceService.getInterfaceByApplicationId(appid);
		List<ApplicationInterfaceView> applicationsInterfaceView = new ArrayList<ApplicationInterfaceView>();
		ListIterator<ApplicationInterface> itr = interfaces.listIterator();
		while (itr.hasNext()) {
			ApplicationInterface appInterface = itr.next();
			ApplicationInterfaceView applicationView = new ApplicationInterfaceView(appInterface);
			applicationsInterfaceView.add(applicationView);
		}
		return applicationsInterfaceView;
	}

	/**
	 * Builds the viewer for an application's default page. On any exception it logs and returns
	 * HTTP 500 with no body.
	 */
	@CrossOrigin
	@GetMapping({ "/interface/homePage/{appName}" })
	public ResponseEntity<JSONObject> getApplicationHomePageByApplicationName(
			@PathVariable("appName") String appName, HttpServletRequest request,
			HttpServletResponse response) {
		ResponseEntity<JSONObject> responseEntityResult = null;
		try {
			List<Application> applications = this.applicationService
					.getAllApplicationsByApplicationName(appName);
			// When no application has that name, the handler returns null rather than an error
			// entity.
			if (applications.size() == 0) {
				return null;
			}
			// If several applications share the name, only the first returned is used, and its
			// default form id chooses the page.
			Application application = applications.get(0);
			ApplicationInterface interfaceapp = this.interfaceService.getInterface(
					application.getApplicationId(), application.getDefaultFormId());
			String templatename = "";
			String cabName = "";
			if ((interfaceapp.getTemplateid() != null) && (interfaceapp.getTemplateid().intValue() != 0)) {
				Template template = this.templateService.getTemplateById(interfaceapp.getTemplateid());
				templatename = template.getTemplatename();
			}
			// A null template id is set to 0 on the loaded object before it is used further.
			if (interfaceapp.getTemplateid() == null) {
				interfaceapp.setTemplateid(0);
			}
			// The viewer runs in application mode for the web device type, not as a preview. The
			// key and id values are fixed literals, the same ones getWidgetByApplicationIdAndName
			// sets.
			ApplicationViewDto appViewDto = new ApplicationViewDto();
			appViewDto.setIsApp(true);
			appViewDto.setDeviceType("W");
			appViewDto.setIsGeneralDataCreated(false);
			appViewDto.setWIModelCreated(false);
			appViewDto.setM_strgeneralDataKey("Emp001_1_GeneralData");
			appViewDto.setM_strwdModelKey("Emp001_1_wdModel");
			appViewDto.setM_strPId("Emp001");
			appViewDto.setM_strWId("1");
			appViewDto.setM_strTId("");
			appViewDto.setM_strFId("Emp001_1");
			appViewDto.setFormJson(interfaceapp.getFormBuffer());
			appViewDto.setIsPreview(false);
			appViewDto.setApplicationName(application.getApplicationName());
			appViewDto.setApplicationId(String.valueOf(application.getApplicationId()));
			String isNewSession = request.getHeader("isNewSession");
			// A new session is requested unless the header is exactly "false" ignoring case. An
			// absent header, "", or "no" all give true, and "FALSE" gives false.
			if ((isNewSession == null) || (isNewSession.isEmpty())
					|| (!"false".equalsIgnoreCase(isNewSession))) {
				appViewDto.setNewSession(true);
			} else {
				appViewDto.setNewSession(false);
			}
			appViewDto.setTableList("");
			appViewDto.setParentTable("");
			// Only an exact "Y" gives "Y". Null, "y" or any other value gives "N".
			appViewDto.setIsLogin("Y".equals(application.getIslogin()) ? "Y" : "N");

			String queryString = request.getHeader("queryString");
			String extendSession = request.getHeader("extendSession");
			// The header is decoded as a URI component, for example "a%3D1" becomes "a=1". It is
			// stored only when both the raw and the decoded text are non-blank, and it is decoded
			// a second time to set the value.
			if ((queryString != null) && (!"".equals(queryString.trim()))
					&& (!("".equals(String.valueOf(GlobalFunctions.decodeURIComponent("UTF-8", queryString)).trim())))) {
				appViewDto.setQueryString(String.valueOf(GlobalFunctions.decodeURIComponent("UTF-8", queryString)));
			}
			if ((extendSession != null) && !"".equals(extendSession.trim())) {
				appViewDto.setExtendSession(extendSession);
			}
			// If the top level of the buffer is not a JSON object, or TableList is not an array,
			// the cast throws and the catch below turns that into HTTP 500.
			if (!interfaceapp.getFormBuffer().trim().isEmpty()) {
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObj = (JSONObject) jsonParser.parse(interfaceapp.getFormBuffer());
				if (jsonObj.get("TableList") != null) {
					JSONArray jsonArray = (JSONArray) jsonObj.get("TableList");

					if (!jsonArray.isEmpty()) {
						// Moves the first object entry that has a non-null "parenttable" into
						// parentTable and removes it from the list. For [A, P, B] where only P has
						// the key, parentTable gets P's JSON and tableList gets [A,B]. The break
						// right after the remove keeps k from skipping an entry. With no such
						// entry, every entry stays in tableList.
						for (int k = 0; k < jsonArray.size(); k++) {
							if ((jsonArray.get(k) instanceof JSONObject)) {
								JSONObject dataObjs = (JSONObject) jsonArray.get(k);
								if (dataObjs.get("parenttable") != null) {
									appViewDto.setParentTable(jsonArray.get(k).toString());
									jsonArray.remove(k);
									break;
								}
							}
						}
						appViewDto.setTableList(jsonArray.toString());
					}
				}
			}
			// The viewer service builds the response. The page ids, header JSON and login flag are
			// then added to its body for the client.
			ResponseEntity<JSONObject> responseEntityResp = this.applicationViewer.viewerInitialization(appViewDto, request,
					request.getSession(), response);
			responseEntityResp.getBody().put("existingFormId", interfaceapp.getExistingFormId());
			responseEntityResp.getBody().put("formId", interfaceapp.getFormId());
			responseEntityResp.getBody().put("headerJSON", application.getHeaderJSON());
			responseEntityResp.getBody().put("islogin", application.getIslogin());
			return responseEntityResp;
		} catch (Exception e) {
			ApplicationLogger.writeConsoleLog("", "InterfaceViewer", "Exception in getApplicationHomePageByApplicationName " + e.getMessage() + e);
			responseEntityResult = new ResponseEntity<JSONObject>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return responseEntityResult;
	}

	/**
	 * Returns one page with its template name. The name stays "" when the template id is null or
	 * 0.
	 */
	@CrossOrigin
	@GetMapping({ "/interfaces/{appid}/{formid}" })
	public ApplicationInterfaceView getInterfaceByApplicationId(@PathVariable("appid") int appid,
			@PathVariable("formid") int formid) {
		ApplicationInterface interfaceapp = interfaceService.getInterface(appid, formid);
		String templatename = "";
		if ((interfaceapp.getTemplateid() != null) && (interfaceapp.getTemplateid().intValue() != 0)) {
			Template temp = this.templateService.getTemplateById(interfaceapp.getTemplateid());
			templatename = temp.getTemplatename();
		}
		return new ApplicationInterfaceView(interfaceapp, templatename);
	}

	/**
	 * The service produces the bytes and is handed the response so it can set it up for the
	 * download.
	 */
	@CrossOrigin
	@GetMapping(value = "/download/interfaces/{appid}/{formid}")
	public byte[] downloadInteface(@PathVariable("appid") int appid, @PathVariable("formid") int formid,
			HttpServletResponse response) {
		return interfaceService.downloadInteface(appid, formid, response);
	}

	/**
	 * Deletes through POST on the same path that GET uses for fetching. The page is loaded first
	 * so its name can go into the "Deleted Page" audit entry. A failure to store that entry is
	 * caught and the delete still runs, and the service's int result is returned.
	 */
	@CrossOrigin
	@PostMapping({ "/interfaces/{appid}/{formid}" })
	public int deleteInterface(@PathVariable("appid") int appid, @PathVariable("formid") int formid,
			HttpServletRequest request) {

		JSONObject createAppLogObj;
		String userIndex = "";
		String cabName = "";
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}		
		ApplicationInterface appInterface = this.interfaceService.getInterface(appid, formid);
		createAppLogObj = CommonUtility.createApplicationLogObject("Deleted Page",
						"Page " + IFormUtility.TO_SANITIZE_STRING(appInterface.getFormName(), true), userIndex, "2");
			try{
			    CommonUtility.saveApplicationLog(cabName, createAppLogObj);
			}
			catch(Exception ex){
			    ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "Exception in applicationlogs :  deleteInterface()..." + ex.getMessage() + ex);
			}	

		ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "USER NAME DELETING Interface/FORM-> " + userIndex + " " + appid);
		return interfaceService.deleteInterface(appid, formid);
	}

	/**
	 * Lists an application's pages filtered by searchKey. It formats their dates for the caller's
	 * locale, optionally sorts them, and returns one page of ten along with the full count.
	 */
	@CrossOrigin
	@GetMapping({
			"/interfaces/{appid}/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}" })
	public JSONObject getInterfaceByAppId(HttpServletRequest request, @PathVariable("appid") int appid,
			@PathVariable("orderBy") String orderBy, @PathVariable("sortOrder") String sortOrder,
			@PathVariable("searchKey") String searchKey, @PathVariable("pageNumber") int pageNumber) {

		JSONObject resJson = new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		// These stay as dbt 0 and an empty date format when the token does not validate. With a
		// valid token a missing dBT becomes "null", and parseInt throws.
		int dbt = 0;
		String HZDateFormat = "";
		String localeType = "";
		Locale objLocale = request.getLocale();

		// Takes the locale from the request first and falls back to IFormUtility's user locale
		// only when that is null.
		if (objLocale == null) {
			objLocale = IFormUtility.getUserLocale(request);
		}
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			dbt = Integer.parseInt(String.valueOf(sessionData.get("dBT")));
			if (sessionInfo.containsKey("dateFormat")) {
				HZDateFormat = (String) sessionInfo.get("dateFormat");
			} else {
				HZDateFormat = "dd/MMM/yyyy";
			}
			localeType = HazelCastUtility.getHZConfValue("localetype", "0");
		}
		List<ApplicationInterface> interfaces = interfaceService.getInterfaceByApplicationId(appid, searchKey,
				dbt);
		List<ApplicationInterfaceView> applicationsInterfaceView = new ArrayList<ApplicationInterfaceView>();
		ListIterator<ApplicationInterface> itr = interfaces.listIterator();
		while (itr.hasNext()) {
			ApplicationInterface appInterface = itr.next();
			// A converted value of "-1" means the date could not be formatted, and that display
			// string is then left unset.
			ApplicationInterfaceView applicationView = new ApplicationInterfaceView(appInterface, true);
			String createdDateTime = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
					applicationView.getCreateddatetime().toString(), objLocale, localeType);
			String lastModifiedOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
					applicationView.getLastModifiedOn().toString(), objLocale, localeType);

			if (!createdDateTime.equalsIgnoreCase("-1")) {

				// Outside Arabic and Hebrew the created string is " on " plus the text before the
				// first space, so "D T" becomes " on D". The Arabic and Hebrew branch uses its own
				// fixed prefix instead. The converted value must contain a space, or substring
				// throws.
				if (!((objLocale.getLanguage().equals(new Locale("ar").getLanguage()))
						|| (objLocale.getLanguage().equals(new Locale("he").getLanguage())))) {

					applicationView.setCreatedDateString(
							" on " + createdDateTime.substring(0, createdDateTime.indexOf(" ")));
				} else {

					applicationView.setCreatedDateString(
							" \u062e\u0649 " + createdDateTime.substring(0, createdDateTime.indexOf(" ")));
				}
			}
			if (!lastModifiedOn.equalsIgnoreCase("-1")) {

				if (!((objLocale.getLanguage().equals(new Locale("ar").getLanguage()))
						|| (objLocale.getLanguage().equals(new Locale("he").getLanguage())))) {
					// Replaces only the first space, so "D T" becomes "D at T". The line below
					// then adds a leading space.
					lastModifiedOn = lastModifiedOn.replaceFirst(" ", " at ");
				} else {
					lastModifiedOn = lastModifiedOn.replaceFirst(" ", " \u0634\u0641 ");
				}

				applicationView.setModifyDateString(" " + lastModifiedOn);
			}
			applicationsInterfaceView.add(applicationView);
		}
		// orderBy values Name, CreatedBy and LastModified are matched ignoring case. sortOrder
		// "descending" reverses the order, and any other value sorts ascending. An unknown orderBy
		// keeps the service's order.
		if ("Name".equalsIgnoreCase(orderBy)) {
			Comparator<ApplicationInterfaceView> compareByName = (app1, app2) -> app1.getFormName()
					.compareTo(app2.getFormName());
			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(applicationsInterfaceView, compareByName.reversed());
			} else {
				Collections.sort(applicationsInterfaceView, compareByName);
			}
		} else if ("CreatedBy".equalsIgnoreCase(orderBy)) {
			Comparator<ApplicationInterfaceView> compareByCreate = (app1, app2) -> app1.getCreatedby()
					.compareTo(app2.getCreatedby());

			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(applicationsInterfaceView, compareByCreate.reversed());
			} else {
				Collections.sort(applicationsInterfaceView, compareByCreate);
			}
		} else if ("LastModified".equalsIgnoreCase(orderBy)) {
			Comparator<ApplicationInterfaceView> compareByModified = (app1, app2) -> app1.getLastModifiedOn()
					.compareTo(app2.getLastModifiedOn());
			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(applicationsInterfaceView, compareByModified.reversed());
			} else {
				Collections.sort(applicationsInterfaceView, compareByModified);
			}
		}

		// totalCount is the size of the whole list, taken before paging.
		resJson.put("totalCount", applicationsInterfaceView.size());

		// Pages are zero-based with ten rows each, so page p covers [10p, 10p+10). With 23 rows,
		// page 2 gives rows 20–22 and page 3 gives err_Msg. With exactly 20 rows, page 2 passes
		// the check and gives an empty list.
		if (applicationsInterfaceView.size() >= (pageNumber * 10)) {
			if (applicationsInterfaceView.size() >= ((pageNumber * 10) + 10)) {
				resJson.put("InterfaceView",
						applicationsInterfaceView.subList((pageNumber * 10), (pageNumber * 10) + 10));
			} else {
				resJson.put("InterfaceView", applicationsInterfaceView.subList((pageNumber * 10),
						applicationsInterfaceView.size()));
			}
		} else {
			resJson.put("err_Msg", "Invalid Page Number");
		}
		return resJson;
	}

	/**
	 * Fetches a page by name. With header mode "V" it sets up the viewer much as the home page
	 * handler does. Otherwise it returns the page view as JSON.
	 */
	@CrossOrigin
	@GetMapping({ "/interfacesbyname/{appid}/{formname}" })
	public ResponseEntity<JSONObject> getWidgetByApplicationIdAndName(@PathVariable("appid") int appid,
			@PathVariable("formname") String formname, HttpServletRequest request,
			HttpServletResponse response) {
		ApplicationInterface appInterface = this.interfaceService.getInterfaceByName(appid, formname);
		Application app = this.applicationService.getAppById(appid);
		String templatename = "";
		String cabName = "";
		// The template name is resolved before the mode check but is used only in the non-viewer
		// branch.
		if ((appInterface.getTemplateid() != null) && (appInterface.getTemplateid().intValue() != 0)) {
			Template temp = this.templateService.getTemplateById(appInterface.getTemplateid());
			templatename = temp.getTemplatename();
		}
		ResponseEntity<JSONObject> responseEntityResult = null;
		if ((request.getHeader("mode") != null)
				&& ("V".equalsIgnoreCase(String.valueOf(request.getHeader("mode"))))) {
			try {
				ApplicationViewDto appViewDto = new ApplicationViewDto();
				appViewDto.setIsApp(true);
				appViewDto.setDeviceType("W");
				appViewDto.setIsGeneralDataCreated(false);
				appViewDto.setWIModelCreated(false);
				appViewDto.setM_strgeneralDataKey("Emp001_1_GeneralData");
				appViewDto.setM_strwdModelKey("Emp001_1_wdModel");
				appViewDto.setM_strPId("Emp001");
				appViewDto.setM_strWId("1");
				appViewDto.setM_strTId("");
				appViewDto.setM_strFId("Emp001_1");
				appViewDto.setFormJson(appInterface.getFormBuffer());
				// Only createNew "Y", ignoring case, asks for a new transaction. Here newSession
				// is always false and no query string is passed on.
				if ((request.getHeader("createNew") != null)
						&& ("Y".equalsIgnoreCase(String.valueOf(request.getHeader("createNew"))))) {
					appViewDto.setCreateNewTransaction("Y");
				}
				appViewDto.setIsPreview(false);
				appViewDto.setApplicationName(app.getApplicationName());
				appViewDto.setApplicationId(String.valueOf(app.getApplicationId()));
				appViewDto.setNewSession(false);
				appViewDto.setTableList("");
				appViewDto.setParentTable("");
				appViewDto.setIsLogin("Y".equals(app.getIslogin()) ? "Y" : "N");
				if (!appInterface.getFormBuffer().trim().isEmpty()) {
					JSONParser jsonParser = new JSONParser();
					JSONObject jsonObj = (JSONObject) jsonParser.parse(appInterface.getFormBuffer());
					if (jsonObj.get("TableList") != null) {
						JSONArray jsonArray = (JSONArray) jsonObj.get("TableList");
						// Same parent-table split as in the home page handler: the first object
						// entry with "parenttable" moves out of the list.
						if (!jsonArray.isEmpty()) {
							for (int k = 0; k < jsonArray.size(); k++) {
								if ((jsonArray.get(k) instanceof JSONObject)) {
									JSONObject dataObjs = (JSONObject) jsonArray.get(k);
									if (dataObjs.get("parenttable") != null) {
										appViewDto.setParentTable(jsonArray.get(k).toString());
										jsonArray.remove(k);
										break;
									}
								}
							}
							appViewDto.setTableList(jsonArray.toString());
						}
					}
				}
				ResponseEntity<JSONObject> responseEntityResp = this.applicationViewer
						.viewerInitialization(appViewDto, request, request.getSession(), response);

				return responseEntityResp;
			} catch (Exception ex) {
				// responseEntityResult is still null at this point, so a failed viewer setup
				// returns null.
				ApplicationLogger.writeConsoleLog("", "Exception in ViewerIntialization", ex.getMessage());
				return responseEntityResult;
			}
		}
		JSONObject json = new JSONObject();
		try {
			// Parses the view's toString output as JSON. If that fails, the exception is swallowed
			// and an empty object is still returned with HTTP 200.
			ApplicationInterfaceView appview = new ApplicationInterfaceView(appInterface, templatename);
			JSONParser jsonparer = new JSONParser();
			json = (JSONObject) jsonparer.parse(appview.toString());
		} catch (Exception e) {
		}
		return new ResponseEntity(json, HttpStatus.OK);
	}
}
