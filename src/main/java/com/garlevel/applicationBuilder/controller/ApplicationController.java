/*
 * Serves REST endpoints that create, update, list, page, count, delete and publish applications.
 * Most handlers follow the same sequence: sanitize the Authorization header, validate it with
 * HazelCastUtility, then read userId, cabinetName and dBT from the session data. The listing
 * handlers then filter applications with the rights map from CommonUtility.getArtifactRights,
 * keeping an application when its right string starts with "11" or when the session user created
 * it. saveApplication validates and persists an application; for a new one it also registers a
 * parent data object through MDMUtility and deletes the saved row if that step reports failure.
 * updateStatusForApplication refreshes the stored process variables and checks data objects and
 * form table lists, then marks the application published by calling saveApplication directly.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.dao.ApplicationProcessVar;
import com.garlevel.applicationBuilder.dao.ArtifactRights;
import com.garlevel.applicationBuilder.dao.Category;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.applicationBuilder.service.ApplicationProcessService;
import com.garlevel.applicationBuilder.service.ApplicationProcessVarService;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.applicationBuilder.service.WidgetService;
import com.garlevel.applicationBuilder.vo.AppView;
import com.garlevel.applicationBuilder.vo.ApplicationCategoryView;
import com.garlevel.applicationBuilder.vo.ApplicationStatusCountView;
import com.garlevel.applicationBuilder.vo.ApplicationView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.integration.PMWebApi;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ApplicationController implements Serializable {
	/**
	 * Injected by Spring; it backs every create, read, delete and lookup of Application rows in
	 * this controller.
	 */
	@Autowired
	private ApplicationService applicationService;

	/**
	 * Used only to resolve category names, for the full listing and for the single-application
	 * view.
	 */
	@Autowired
	private CategoryService categoryService;

	/**
	 * Supplies the per-application interface counts for the paged listing and the interface form
	 * buffers that the publish check inspects.
	 */
	@Autowired
	private InterfaceService interfaceService;

	/**
	 * Supplies the widget counts for the paged listing and the widget fragment buffers that the
	 * publish check inspects.
	 */
	@Autowired
	private WidgetService widgetService;

	/**
	 * Used only by updateStatusForApplication, to list the distinct process definitions linked to
	 * an application.
	 */
	@Autowired
	private ApplicationProcessService applicationProcessService;

	/**
	 * Used only by updateStatusForApplication, to replace the stored process-variable snapshot for
	 * each process definition.
	 */
	@Autowired
	private ApplicationProcessVarService applicationProcessVarService;

	/**
	 * Handles both create (applicationId 0) and update (non-zero id). On success the body is the
	 * persisted Application with 200. Errors come back as a JSON body carrying statusCode, an
	 * error code and errorMsg. The checks run in a fixed order: length, blankness, session,
	 * rights, then name uniqueness. A request that fails an earlier check never reaches the
	 * database.
	 */
	@CrossOrigin
	@PostMapping(value = "/applications/")
	public ResponseEntity<?> saveApplication(@Valid @RequestBody Application application, HttpServletRequest request) {
		Date date = new Date();
		// The sanitized header value is the only credential; the same token is later passed as
		// both arguments of getSessionInfoFronInMemoryDB and to the MDMUtility calls.
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "", cabName = "";
		boolean checkName = false, newApplication = false;
		// Defaults to "1" and is replaced from the session after the token validates; the value is
		// passed through to the service save.
		String dBT = "1";
		JSONObject jsonObj = new JSONObject();

		// 306 Invalid/Long Application Name
		// 307 Invalid/Long Application Description

		if (IFormUtility.TO_SANITIZE_STRING(application.getApplicationName(), true).length() > 255) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "306");
			jsonObj.put("errorMsg", "Application name length is out of range,valid length is 255");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		if (IFormUtility.TO_SANITIZE_STRING(application.getDescription(), true).length() > 255) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "307");
			jsonObj.put("errorMsg", "Application description length is out of range,valid is 255");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		// Name and description must both be non-blank after sanitizing and trimming; otherwise the
		// else branch at the end returns error 303.
		if (!"".equalsIgnoreCase(IFormUtility.TO_SANITIZE_STRING(application.getApplicationName(), true).trim())
				&& !"".equalsIgnoreCase(IFormUtility.TO_SANITIZE_STRING(application.getDescription(), true).trim())) {
			// An invalid token returns 401 before any database access, so no lookup or write
			// happens for an unauthenticated request.
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
				userIndex = String.valueOf(sessionData.get("userId"));
				cabName = String.valueOf(sessionData.get("cabinetName"));
				dBT = String.valueOf(sessionData.get("dBT"));
			} else {
				jsonObj.put("statusCode", HttpStatus.UNAUTHORIZED);
				jsonObj.put("errorMsg", "Invalid session");
				return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.UNAUTHORIZED);
			}
			// A non-zero id means update. The stored record is loaded to check rights and to copy
			// its creation fields, so a client cannot change the creator or the creation time
			// through this call.
			if (!(application.getApplicationId() == 0)) {
				Application existingApplication = applicationService
						.getApplicationById(application.getApplicationId());
				if (!hasApplicationRights(token, userIndex, existingApplication)) {
					jsonObj.put("statusCode", HttpStatus.FORBIDDEN);
					jsonObj.put("errorMsg", "No rights on application");
					return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.FORBIDDEN);
				}
				// Creation fields come from the stored row, not from the request body; this keeps
				// them fixed across updates.
				application.setCreationDateTime(existingApplication.getCreationDateTime());
				application.setCreatedBy(existingApplication.getCreatedBy());

				// publishedOn is reset to the current time on each save that carries status
				// published, including the save made by updateStatusForApplication.
				if (application.getStatus().equalsIgnoreCase("published")) {
					application.setPublishedOn(date);
				}
				// The uniqueness check reruns only when the name changes under a case-insensitive
				// comparison. For example, renaming "Sales" to "SALES" skips it.
				if (!application.getApplicationName().equalsIgnoreCase(existingApplication.getApplicationName())) {
					checkName = true;
				}
			} else {
				// A new application takes the current time and the session user as creator, and
				// always goes through the name check.
				application.setCreationDateTime(date);
				application.setCreatedBy(userIndex);
				checkName = true;
			}
			if (checkName) {
				// findByName returns a count; any value above zero rejects the request with 301
				// before anything is saved.
				int applicationNameCount = applicationService
						.findByName(application.getApplicationName());
				if (applicationNameCount > 0) {
					jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
					jsonObj.put("error", "301");
					jsonObj.put("errorMsg", "Application name already exist");
					return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
				}
				// An audit entry with action "1" is written only on creation or rename. A failure
				// while saving the log is caught and printed, so the application save still
				// proceeds.
				JSONObject logs = CommonUtility.createApplicationLogObject(
						IFormUtility.TO_SANITIZE_STRING(application.getDescription(), true),
						"Application "
								+ IFormUtility.TO_SANITIZE_STRING(application.getApplicationName(), true),
						userIndex, "1");
				try {
					CommonUtility.saveApplicationLog(IFormUtility.TO_SANITIZE_STRING(cabName, true), logs);
				} catch (Exception ex) {
					ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
							"Exception in applicationlogs " + ex.getMessage() + ex);
				}
			}

			// Last-modified user and time are stamped on every successful save, whether it is a
			// create or an update.
			application.setLastModifiedBy(userIndex);
			application.setLastModifiedOn(date);
			// Decided from the request's id before persisting, so only a create triggers the
			// MDMUtility registration below.
			newApplication = application.getApplicationId() == 0;
			// The service result is wrapped in a 200 response here; later failure branches discard
			// it and return the MDMUtility response instead.
			ResponseEntity<Application> response = ResponseEntity.status(HttpStatus.OK)
					.body(applicationService.saveApplication(application, dBT));
			Application app = response.getBody();
			if (newApplication) {
				// Registers a parent data object named after the application for the new id. How
				// its status field is handled: "1" deletes the new row and returns 400. A string
				// "2" associates the returned data object with the application, and the row is
				// rolled back unless that call returns maincode "0". Any other string is accepted
				// as is. A non-string status is read as a map whose maincode must be "0". A null
				// response or null status keeps the application.
				JSONObject jsonObjRes = MDMUtility.createParentApplicationDataObject(
						IFormUtility.TO_SANITIZE_STRING(application.getApplicationName(), true),
						IFormUtility.TO_SANITIZE_STRING(application.getApplicationName(), true),
						String.valueOf(app.getApplicationId()), token);
				if (jsonObjRes != null && jsonObjRes.get("status") != null) {

					if (jsonObjRes.get("status").equals("1")) {
						applicationService.deleteApplication(app.getApplicationId());
						return new ResponseEntity<JSONObject>(jsonObjRes, HttpStatus.BAD_REQUEST);
					} else if (jsonObjRes.get("status") instanceof String) {
						String mainCodeStr = String.valueOf(jsonObjRes.get("status"));
						// The id is parsed for every string status other than "1", before the
						// check for "2".
						int id = Integer.valueOf(String.valueOf(jsonObjRes.get("id")));

						if (mainCodeStr.equalsIgnoreCase("2")) {
							JSONObject dataObjectAssoc = new JSONObject();
							// The association links the returned data object id to this
							// application, using object type "AP" and its id and name; multiple is
							// set to "Y".
							dataObjectAssoc.put("do_ids", id);
							dataObjectAssoc.put("objecttype", "AP");
							dataObjectAssoc.put("objectid", IFormUtility.TO_SANITIZE_STRING(
									String.valueOf(app.getApplicationId()), true));
							dataObjectAssoc.put("objectname", IFormUtility.TO_SANITIZE_STRING(
									String.valueOf(app.getApplicationName()), true));
							dataObjectAssoc.put("multiple", "Y");
							String maincode = MDMUtility.setAssociation(dataObjectAssoc, token);
							if (!maincode.equalsIgnoreCase("0")) {
								applicationService.deleteApplication(app.getApplicationId());
								return new ResponseEntity<JSONObject>(jsonObjRes, HttpStatus.BAD_REQUEST);
							}
						}
					} else {
						// A non-string status is cast to LinkedHashMap, so the utility is expected
						// to return a map here; a missing maincode leaves the application saved.
						JSONObject maincode = new JSONObject(
								(LinkedHashMap<String, ?>) jsonObjRes.get("status"));
						if (maincode.get("maincode") != null) {
							String mainCode = String.valueOf(maincode.get("maincode"));
							if (!mainCode.equalsIgnoreCase("0")) {
								applicationService.deleteApplication(app.getApplicationId());
								return new ResponseEntity<JSONObject>(jsonObjRes, HttpStatus.BAD_REQUEST);
							}
						}
					}
				}
			}
			// This is the 200 response built before the registration step, returned once
			// registration succeeded or was not needed.
			return response;
		} else {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "303");
			jsonObj.put("errorMsg", "Application name or description should not be empty");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

	}

	/**
	 * Lists every application except those whose status is Template (ignoring case), each paired
	 * with its category name. No session or rights filtering is applied.
	 */
	@CrossOrigin
	@GetMapping("/applications/")
	public List<ApplicationView> getAllApplications() {

		List<Application> applications = applicationService.getAllApplications();
		ListIterator<Application> itr = applications.listIterator();
		Application application;
		ApplicationView applicationView;
		List<Category> categories = categoryService.getCategoryList("APPLICATION");
		// Category ids map to names. Collectors.toMap throws IllegalStateException if two
		// categories share an id, and an application whose category is absent gets a null name.
		Map<Integer, String> categoryMap = categories.stream()
				.collect(Collectors.toMap(Category::getCategoryid, Category::getCategoryname));
		List<ApplicationView> applicationsView = new ArrayList<>();
		while (itr.hasNext()) {
			application = itr.next();
			applicationView = new ApplicationView(application,
					categoryMap.get(application.getCategoryId()));
			if (!application.getStatus().equalsIgnoreCase("Template")) {

				applicationsView.add(applicationView);

			}
		}

		return applicationsView;
	}

	/**
	 * Returns a single application with its category name, looked up through the application's own
	 * category id.
	 */
	@CrossOrigin
	@GetMapping("/applications/{id}")
	public ApplicationView getApplicationById(@PathVariable("id") int id) {

		Application application = applicationService.getApplicationById(id);
		Category category = categoryService.getCategoryById(application.getCategoryId());
		ApplicationView applicationView = new ApplicationView(application, category.getCategoryname());

		return applicationView;
	}

	/**
	 * Lists the non-template applications in a category that the session user may see, with date
	 * fields rendered in the session date format. Any exception is logged and the views built up
	 * to that point are returned.
	 */
	@CrossOrigin
	@GetMapping("/applications/categories/{id}")
	public List<ApplicationView> getAllApplicationsByCategoryId(HttpServletRequest request,
			@PathVariable("id") int id) {

		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		List<Application> application = applicationService.getAllApplicationsByCategoryId(id);
		ListIterator<Application> itr = application.listIterator();
		ApplicationView appliView;
		List<ApplicationView> applicationView = new ArrayList<>();
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		HashMap<Integer, String> rights = new HashMap<Integer, String>();
		String userIndex = "", cabName = "", HZDateFormat = "", localeType = "";
		// The request locale decides both the date rendering and which connector word is inserted
		// between date and time; getUserLocale is the fallback.
		Locale objLocale = request.getLocale();
		if (objLocale == null) {
			objLocale = IFormUtility.getUserLocale(request);
		}
		// With an invalid token, userIndex and the date format stay empty, and the loop below
		// still runs with the rights returned for that token.
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			// The session's dateFormat wins; otherwise "dd/MMM/yyyy" is used. The configured
			// localetype (default "0") is also passed to each conversion.
			if (sessionInfo.containsKey("dateFormat"))
				HZDateFormat = (String) sessionInfo.get("dateFormat");
			else
				HZDateFormat = "dd/MMM/yyyy";
			localeType = HazelCastUtility.getHZConfValue("localetype", "0");
		}
		// Rights lookup and view building share one try block, so an exception partway stops the
		// loop and returns only the applications added so far.
		try {
			ArtifactRights ar = CommonUtility.getArtifactRights(token);
			map = ar.getAppIds();
			rights = ar.getAppRights();
			while (itr.hasNext()) {
				Application app = itr.next();
				// Rights are keyed by application id; a missing key sends the application to the
				// creator-only branch below.
				String right = rights.get(app.getApplicationId());
				if (!app.getStatus().equalsIgnoreCase("Template")) {
					if (right != null) {
						// Visible when the right string starts with "11" or when the session user
						// is the creator (compared ignoring case).
						if (right.startsWith("11") || app.getCreatedBy().equalsIgnoreCase(userIndex)) {
							appliView = new ApplicationView(app, true);
							appliView.setApplicationRights(rights.get(app.getApplicationId()));
							// createdOn serves only as a gate: when it is not "-1", the creation
							// date is converted again into createdDateOn, which is what gets
							// displayed.
							String createdOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
									appliView.getCreationDateTime().toString(), objLocale, localeType);
							String lastAccessed = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
									appliView.getLastModifiedOn().toString(), objLocale, localeType);

							// "-1" is the marker for no value; it matches what
							// convertToHazelCastDateFormat returns for a value it cannot render,
							// so each field is set only when it is not "-1".
							String publishedOn = "-1";
							String createdDateOn = "-1";
							if (app.getPublishedOn() != null) {
								publishedOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
										app.getPublishedOn().toString(), objLocale, localeType);
							}
							if (!createdOn.equalsIgnoreCase("-1")) {
								createdDateOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
										app.getCreationDateTime().toString(), objLocale, localeType);
							}
							if (!lastAccessed.equalsIgnoreCase("-1")) {
								// For Arabic or Hebrew languages the first space is replaced by a
								// fixed localized connector, and for all other languages by " at
								// ". A value shaped "<date> <time>" becomes "<date> at <time>",
								// and one leading space is prepended.
								if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
										|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
									lastAccessed = lastAccessed.replaceFirst(" ", " \u0634\u0641 ");
								else
									lastAccessed = lastAccessed.replaceFirst(" ", " at ");
								appliView.setLastAccessed(" " + lastAccessed);
							}
							if (!publishedOn.equalsIgnoreCase("-1")) {
								if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
										|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
									publishedOn = publishedOn.replaceFirst(" ", " \u0634\u0641 ");
								else
									publishedOn = publishedOn.replaceFirst(" ", " at ");
								appliView.setPublishedOn(" " + publishedOn);
							}
							if (!createdDateOn.equalsIgnoreCase("-1")) {
								if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
										|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
									createdDateOn = createdDateOn.replaceFirst(" ", " \u0634\u0641 ");
								else
									createdDateOn = createdDateOn.replaceFirst(" ", " at ");
								appliView.setCreatedOn(" " + createdDateOn);
							}
							applicationView.add(appliView);
						}
					} else {
						// With no rights entry, only the creator sees the application, and its
						// rights field is set to null.
						if (app.getCreatedBy().equalsIgnoreCase(userIndex)) {
							appliView = new ApplicationView(app, true);
							appliView.setApplicationRights(rights.get(app.getApplicationId()));
							String createdOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
									appliView.getCreationDateTime().toString(), objLocale, localeType);
							String lastAccessed = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
									appliView.getLastModifiedOn().toString(), objLocale, localeType);
							String publishedOn = "-1";
							if (app.getPublishedOn() != null) {
								publishedOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
										app.getPublishedOn().toString(), objLocale, localeType);
							}
							// In this branch only the text before the first space is kept, so
							// "<date> <time>" becomes " <date>". A value with no space makes
							// indexOf return -1, and substring then throws, which ends the loop
							// through the outer catch.
							if (!createdOn.equalsIgnoreCase("-1")) {
								appliView.setCreatedOn(
										" " + createdOn.substring(0, createdOn.indexOf(" ")));
							}
							if (!lastAccessed.equalsIgnoreCase("-1")) {
								if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
										|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
									lastAccessed = lastAccessed.replaceFirst(" ", " \u0634\u0641 ");
								else
									lastAccessed = lastAccessed.replaceFirst(" ", " at ");
								appliView.setLastAccessed(" " + lastAccessed);
							}
							if (!publishedOn.equalsIgnoreCase("-1")) {
								if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
										|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
									publishedOn = publishedOn.replaceFirst(" ", " \u0634\u0641 ");
								else
									publishedOn = publishedOn.replaceFirst(" ", " at ");
								appliView.setPublishedOn(" " + publishedOn);
							}
							applicationView.add(appliView);
						}
					}
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in getAllApplicationsByCategoryId ApplicationController: getAllApplicationsByCategoryId()..."
							+ ex.getMessage(),
					ex);
		}

		return applicationView;

	}

	/**
	 * Lists applications with the given status (lowercased before the query) that the session user
	 * may see. Unlike the category listing, Template rows are not skipped here and publishedOn is
	 * never formatted.
	 */
	@CrossOrigin
	@GetMapping("/applications/status/{status}")
	public List<ApplicationView> getAllApplicationsByStatus(HttpServletRequest request,
			@PathVariable("status") String status) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		List<Application> application = applicationService
				.getAllApplicationsByStatus(status.toLowerCase());
		ListIterator<Application> itr = application.listIterator();
		ApplicationView appliView;
		List<ApplicationView> applicationView = new ArrayList<>();
		String userIndex = "", cabName = "", HZDateFormat = "", localeType = "";
		Locale objLocale = request.getLocale();
		if (objLocale == null) {
			objLocale = IFormUtility.getUserLocale(request);
		}
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		HashMap<Integer, String> rights = new HashMap<Integer, String>();
		// Session handling matches the category listing: an invalid token leaves userIndex and the
		// date format empty and does not stop the request.
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			if (sessionInfo.containsKey("dateFormat"))
				HZDateFormat = (String) sessionInfo.get("dateFormat");
			else
				HZDateFormat = "dd/MMM/yyyy";
			localeType = HazelCastUtility.getHZConfValue("localetype", "0");
		}
		try {
			ArtifactRights ar = CommonUtility.getArtifactRights(token);
			map = ar.getAppIds();
			rights = ar.getAppRights();
			while (itr.hasNext()) {
				Application app = itr.next();
				String right = rights.get(app.getApplicationId());
				if (right != null) {
					// Same visibility rule as elsewhere: a right string starting with "11", or the
					// session user as creator.
					if (rights.get(app.getApplicationId()).startsWith("11")
							|| app.getCreatedBy().equalsIgnoreCase(userIndex)) {
						appliView = new ApplicationView(app, true);

						appliView.setApplicationRights(rights.get(app.getApplicationId()));
						String createdOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
								appliView.getCreationDateTime().toString(), objLocale, localeType);
						String lastAccessed = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
								appliView.getLastModifiedOn().toString(), objLocale, localeType);
						if (!createdOn.equalsIgnoreCase("-1")) {
							// Creation shows only the date part, the text before the first space
							// of the formatted value.
							appliView.setCreatedOn(" " + createdOn.substring(0, createdOn.indexOf(" ")));
						}
						if (!lastAccessed.equalsIgnoreCase("-1")) {
							if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
									|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
								lastAccessed = lastAccessed.replaceFirst(" ", " \u0634\u0641 ");
							else
								lastAccessed = lastAccessed.replaceFirst(" ", " at ");
							appliView.setLastAccessed(" " + lastAccessed);
						}

						applicationView.add(appliView);
					}
				} else {
					// Applications without a rights entry are shown only to their creator; this
					// branch gates on null results rather than the "-1" marker.
					if (app.getCreatedBy().equalsIgnoreCase(userIndex)) {
						appliView = new ApplicationView(app, true);
						appliView.setApplicationRights(rights.get(app.getApplicationId()));
						String createdOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
								appliView.getCreationDateTime().toString(), objLocale, localeType);
						String lastAccessed = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
								appliView.getLastModifiedOn().toString(), objLocale, localeType);
						if (createdOn != null) {
							appliView.setCreatedOn(" " + createdOn.substring(0, createdOn.indexOf(" ")));
						}
						if (lastAccessed != null) {
							// The Arabic or Hebrew replacement in this branch uses different
							// spacing from the rights branch above: the connector is followed by
							// two spaces and has no leading space.
							if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
									|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
								lastAccessed = lastAccessed.replaceFirst(" ", "\u0634\u0641  ");
							else
								lastAccessed = lastAccessed.replaceFirst(" ", " at ");
							appliView.setLastAccessed(" " + lastAccessed);
						}
						applicationView.add(appliView);
					}
				}
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in getAllApplicationsByStatus ApplicationController: getAllApplicationsByStatus()..."
							+ ex.getMessage(),
					ex);
		}

		return applicationView;

	}

	/**
	 * Counts the draft and published applications among the ids in the caller's rights map and
	 * returns two entries, published first, then draft.
	 */
	@CrossOrigin
	@GetMapping("/applications/status/")
	public List<ApplicationStatusCountView> getAllApplicationsGroupByStatus(HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "", cabName = "";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}
		List<Object[]> applicationList = applicationService.getAllApplicationsGroupByStatus(userIndex);
		List<ApplicationStatusCountView> appListView = new ArrayList<>();
		ListIterator<Object[]> itr = applicationList.listIterator();
		ApplicationStatusCountView applicationStatView;
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		HashMap<Integer, String> rights = new HashMap<Integer, String>();
		int draftCount = 0, publishedCount = 0;
		try {
			ArtifactRights ar = CommonUtility.getArtifactRights(token);
			map = ar.getAppIds();
			// Each id in the rights map is loaded one at a time. Statuses other than draft and
			// published are not counted. Both entries are added after the loop, so any exception
			// leaves the returned list empty.
			for (Map.Entry<Integer, String> entry : map.entrySet()) {
				Application appl = applicationService.getApplicationById(entry.getKey());
				if (appl.getStatus().equalsIgnoreCase("draft")) {
					draftCount++;
				} else if (appl.getStatus().equalsIgnoreCase("published")) {
					publishedCount++;
				}
			}
			applicationStatView = new ApplicationStatusCountView(publishedCount, "published");
			appListView.add(applicationStatView);

			ApplicationStatusCountView applicationStatView1 = new ApplicationStatusCountView(draftCount, "draft");
			appListView.add(applicationStatView1);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in getAllApplicationsGroupByStatus ApplicationController: getAllApplicationsGroupByStatus()..."
							+ ex.getMessage(),
					ex);
		}
		return appListView;
	}

	/**
	 * Deletes an application through a POST. It returns nothing, so an invalid token, missing
	 * rights or a Template status all end silently with no error body.
	 */
	@CrossOrigin
	@PostMapping(value = "/applications/{id}")
	public void deleteApplication(@PathVariable("id") int id, HttpServletRequest request) {
		String userIndex = "", cabName = "";
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
		} else {
			return;
		}
		// The stored row is loaded first because the rights check needs its creator and the audit
		// log needs its name and description.
		Application app = applicationService.getApplicationById(id);
		if (!hasApplicationRights(token, userIndex, app)) {
			return;
		}
		// An audit entry with action "2" is written before the delete; a logging failure is caught
		// and the delete still proceeds.
		JSONObject logs = CommonUtility.createApplicationLogObject(app.getDescription(),
				"Application " + app.getApplicationName(), userIndex, "2");
		try {
			CommonUtility.saveApplicationLog(cabName, logs);
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
					"Exception in applicationlogs " + ex.getMessage() + ex);
		}
		ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", "USER NAME DELETING APPLICATION-> " + userIndex + ' ' + id);
		// Template applications are never deleted, although the audit entry and console log above
		// are still written for them.
		if(!app.getStatus().equalsIgnoreCase("Template"))
		applicationService.deleteApplication(id);
	}

	/**
	 * Fetches a fresh rights map on each call. Access is granted when the right string starts with
	 * "11" or when userIndex equals the creator ignoring case. A null creator compares as false.
	 */
	private boolean hasApplicationRights(String token, String userIndex, Application app) {
		HashMap<Integer, String> rights = CommonUtility.getArtifactRights(token).getAppRights();
		String right = rights.get(app.getApplicationId());
		return (right != null && right.startsWith("11")) || userIndex.equalsIgnoreCase(app.getCreatedBy());
	}

	/**
	 * Returns one page of at most 20 visible, non-template applications, each carrying interface
	 * and widget counts, sorted as requested. The body holds totalCount plus ApplicationView, or
	 * err_Msg when the page is out of range.
	 */
	@CrossOrigin
	@GetMapping("/applications/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}")
	public JSONObject getAllPortals(HttpServletRequest request, @PathVariable("orderBy") String orderBy,
			@PathVariable("sortOrder") String sortOrder, @PathVariable("searchKey") String searchKey,
			@PathVariable("pageNumber") int pageNumber) {
		JSONObject resJson = new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		int dbt = 0;
		String userIndex = "";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			// dBT is parsed to an int here; an invalid token leaves dbt 0 and userIndex "", and
			// both are still passed to the search.
			dbt = Integer.parseInt(String.valueOf(sessionData.get("dBT")));
			userIndex = String.valueOf(sessionData.get("userId"));
		}
		// searchKey is applied by the service before rights filtering, so totalCount counts only
		// matches the user may see.
		List<Application> applications = applicationService.getAllApplications(searchKey, dbt);
		List<Application> ListOfapplications = new ArrayList<Application>();
		ListIterator<Application> itr1 = applications.listIterator();
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		HashMap<Integer, String> rights = new HashMap<Integer, String>();
		ArtifactRights ar = CommonUtility.getArtifactRights(token);
		map = ar.getAppIds();
		rights = ar.getAppRights();
		ApplicationView appliView;
		while (itr1.hasNext()) {
			Application app = itr1.next();
			String right = rights.get(app.getApplicationId());
			// Same filter as the other listings: skip Template, keep a right string starting with
			// "11", or keep the creator.
			if (!app.getStatus().equalsIgnoreCase("Template")) {
				if (right != null) {
					if (rights.get(app.getApplicationId()).startsWith("11")
							|| app.getCreatedBy().equalsIgnoreCase(userIndex)) {
						appliView = new ApplicationView(app, true);
						appliView.setApplicationRights(rights.get(app.getApplicationId()));
						ListOfapplications.add(app);

					}
				} else {
					if (app.getCreatedBy().equalsIgnoreCase(userIndex)) {
						appliView = new ApplicationView(app, true);
						appliView.setApplicationRights(rights.get(app.getApplicationId()));
						ListOfapplications.add(app);
					}

				}
			}
		}
		ListIterator<Application> itr = ListOfapplications.listIterator();
		Application application;
		ApplicationView applicationView;
		List<ApplicationView> applicationsView = new ArrayList<>();
		int formcount = 0, pagecount = 0, subformcount = 0;
		while (itr.hasNext()) {
			application = itr.next();
			// Two count queries run per visible application. formCount is interfaces plus widgets;
			// for example, 3 interfaces and 2 widgets give 5.
			pagecount = interfaceService.getInterfaceCountByApplicationId(application.getApplicationId());
			subformcount = widgetService.getWidgetCountByByProjectId(application.getApplicationId());
			formcount = pagecount + subformcount;
			applicationView = new ApplicationView(application, formcount, subformcount, pagecount);
			applicationsView.add(applicationView);

		}

		// orderBy "Assets" sorts by formCount and "Name" by case-sensitive name; any other value
		// keeps the service order. sortOrder "descending" reverses the order, and any other value
		// sorts ascending.
		if ("Assets".equalsIgnoreCase(orderBy)) {

			Comparator<ApplicationView> compareByCount = (ApplicationView app1,
					ApplicationView app2) -> Integer.valueOf(app1.getFormCount())
							.compareTo(Integer.valueOf(app2.getFormCount()));
			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(applicationsView, compareByCount.reversed());

			} else {
				Collections.sort(applicationsView, compareByCount);
			}

		} else if ("Name".equalsIgnoreCase(orderBy)) {
			Comparator<ApplicationView> compareByName = (ApplicationView app1,
					ApplicationView app2) -> app1.getApplicationName().compareTo(app2.getApplicationName());
			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(applicationsView, compareByName.reversed());

			} else {
				Collections.sort(applicationsView, compareByName);
			}
		}

		// totalCount is the size before paging, so the client can compute page count from it.
		resJson.put("totalCount", applicationsView.size());
		// Pages are zero-based with 20 items each. With 45 items, page 2 returns items 40 to 44.
		// Page 3 starts at 60, which exceeds 45, so only err_Msg is returned. With exactly 40
		// items, page 2 returns an empty list.
		if (applicationsView.size() >= (pageNumber * 20)) {
			if (applicationsView.size() >= (pageNumber * 20) + 20) {
				resJson.put("ApplicationView",
						applicationsView.subList(pageNumber * 20, (pageNumber * 20) + 20));
			} else {
				resJson.put("ApplicationView",
						applicationsView.subList(pageNumber * 20, applicationsView.size()));
			}
		} else {
			resJson.put("err_Msg", "Invalid Page Number");
		}
		return resJson;
	}

	/**
	 * Returns id and name pairs for a category as the service query defines them. Row element 0 is
	 * read as an int through its string form, and element 1 becomes a string ("null" if absent).
	 */
	@CrossOrigin
	@GetMapping("/applications/categories/published/{id}")
	public List<ApplicationCategoryView> getAllApplicationsIdandNameByCategoryId(@PathVariable("id") int id) {

		List<Object[]> application = applicationService.getAllApplicationsByCategoryIdAndStatus(id);
		List<ApplicationCategoryView> appListView = new ArrayList<>();
		ListIterator<Object[]> itr = application.listIterator();
		Object app[];
		ApplicationCategoryView appCatView;
		while (itr.hasNext()) {

			app = itr.next();
			appCatView = new ApplicationCategoryView((Integer.parseInt(String.valueOf(app[0]))),
					String.valueOf(app[1]));
			appListView.add(appCatView);

		}

		return appListView;
	}

	/**
	 * Mapping for Update status of portal
	 */
	@CrossOrigin
	@PostMapping("/updateStatus/")
	public ResponseEntity<JSONObject> updateStatusForApplication(@RequestBody AppView appview, HttpServletRequest request) {
		// Publishing runs in order: refresh process variables, check data objects, check form
		// table lists, then save with status published. The response status codes are 0 for
		// published, 1 for forms with an empty TableList (named in err_msg), 2 for multiple
		// parents, 5 for no data object, and 6 for other errors.
		String cabName = "", userIndex = "";
		Application app = new Application();
		int processDefId;
		String processName, response = "";
		String dBT = "1";
		JSONObject jsonObj = new JSONObject();

		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		// An invalid token is not rejected here, so the steps below run with dBT "1" and empty
		// user values. The nested saveApplication call does reject an invalid token, with 401.
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}

		try {
			/*
			 * Fetches all distinct process definitions of the application, loads their
			 * variables through getProcessVariables and stores them per application and
			 * process definition, replacing any earlier entry.
			 */

			List<Object[]> appProcessList = applicationProcessService
					.getDistinctApplicationProcessByApplicationId(appview.getApplicationId());
			for (int i = 0; i < appProcessList.size(); i++) {
				// Each row holds the process definition id at index 0 and the process name at
				// index 1; variables are requested with state "R".
				processDefId = Integer.parseInt(String.valueOf(appProcessList.get(i)[0]));
				processName = (String) appProcessList.get(i)[1];
				// The full response is stored as text in processData for this application and
				// process definition.
				JSONObject processVarResponse = PMWebApi.getProcessVariables(String.valueOf(processDefId), "R",
						processName, token);
				ApplicationProcessVar appProcessVar = new ApplicationProcessVar();
				appProcessVar.setApplicationId(appview.getApplicationId());
				appProcessVar.setProcessdefid(processDefId);
				appProcessVar.setProcessName(processName);
				appProcessVar.setProcessState("R");
				appProcessVar.setProcessData(processVarResponse.toString());
				int appCount = applicationProcessVarService
						.getApplicationProcessVarCount(appview.getApplicationId(), processDefId);
				if (appCount > 0) {
					applicationProcessVarService.deleteApplicationProcessVarData(appview.getApplicationId(),
							processDefId, processName);
				}

				applicationProcessVarService.saveApplicationProcessVar(appProcessVar, dBT);

			}
			// A null or empty result, or one without status, skips the data-object checks and goes
			// straight to the form checks.
			JSONObject tabledefinition = MDMUtility
					.getDataObjectsAtRootControl(String.valueOf(appview.getApplicationId()), token);
			JSONParser parser = new JSONParser();
//		1 for error
//		2 for multiple parent exist
//		3.some error from server side
//		4. some other
//		5 for no definition exist for portal
//		6.error
			if (tabledefinition == null || tabledefinition.isEmpty() || tabledefinition.get("status") == null) {

			} else {
				JSONObject jsonOfDataObj = new JSONObject(
						(LinkedHashMap<String, ?>) tabledefinition.get("status"));
				// maincode 18 ends the request with status "5" and 200. Any other non-zero
				// maincode ends with status "6" and 400. Only 0 goes on to inspect
				// data.data_objects.
				if (jsonOfDataObj.get("maincode").equals(18)) {
					jsonObj.put("status", "5");
					jsonObj.put("err_msg", "No dataObject exist");
					return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
				} else if (!jsonOfDataObj.get("maincode").equals(0)) {
					if (jsonOfDataObj.get("maincode").equals(18)
							|| jsonOfDataObj.get("maincode").equals(0)) {

						jsonObj.put("status", "3");
						jsonObj.put("err_msg", "There is some issue at server end");
						return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
					} else {
						jsonObj.put("status", "6");
						jsonObj.put("err_msg", "Some error has occurred");
						return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
					}
				} else {
					jsonOfDataObj = new JSONObject(
							(LinkedHashMap<String, ?>) tabledefinition.get("data"));
					// for root dataObject
					if (jsonOfDataObj.get("data_objects") != null
							&& ((ArrayList) jsonOfDataObj.get("data_objects")).size() != 1) {
						jsonObj.put("status", "2");
						jsonObj.put("err_msg", "multiple parent exist");
						return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
					}
				}
			}
			// Only buffers whose text contains "dataclass" are parsed. Those with a TableList that
			// is present but empty add their name followed by " ," to the list of forms blocking
			// publication.
			List<ApplicationInterface> interfaceDataList = new ArrayList<ApplicationInterface>(
					interfaceService.getInterfaceByApplicationId(appview.getApplicationId()));
			List<Widget> widgetDataList = new ArrayList<Widget>(
					widgetService.getWidgetByProjectId(appview.getApplicationId()));
			String appFormList = "";
			if (interfaceDataList.size() > 0) {
				for (int i = 0; i < interfaceDataList.size(); i++) {
					String formBuffer = interfaceDataList.get(i).getFormBuffer();
					boolean dataClass = formBuffer.contains("dataclass");
					if (dataClass) {
						JSONObject json = (JSONObject) parser.parse(formBuffer.toString());
						if (json.get("TableList") != null) {
							JSONArray jsonArray = (JSONArray) json.get("TableList");
							if (jsonArray.isEmpty()) {
								appFormList = appFormList + interfaceDataList.get(i).getFormName() + " ,";
							}
						}
					}
				}
			}
			if (widgetDataList.size() > 0) {
				for (int i = 0; i < widgetDataList.size(); i++) {
					String fragmentBuffer = widgetDataList.get(i).getFragmentBuffer();
					boolean dataClass = fragmentBuffer.contains("dataclass");
					if (dataClass) {
						JSONObject json = (JSONObject) parser.parse(fragmentBuffer.toString());
						if (json.get("TableList") != null) {
							JSONArray jsonArray = (JSONArray) json.get("TableList");
							if (jsonArray.isEmpty()) {
								appFormList = appFormList + widgetDataList.get(i).getFragmentName() + " ,";
							}
						}
					}

				}
			}
			// No blocking forms means publish. The application is looked up by id and name, by id
			// alone when the name is empty, or by name alone when the id is not positive.
			if (appFormList.isEmpty() || appFormList.trim().equalsIgnoreCase("")) {

				if (!appview.getApplicationName().isEmpty() && appview.getApplicationId() > 0) {
					app = applicationService.getApplicationByIdAndName(appview.getApplicationId(),
							appview.getApplicationName());
					app.setStatus("published");
					// saveApplication is called directly, so it reads the same request's
					// Authorization header and runs its own checks. Its response is not inspected
					// here, and the status written below is read from app.
					saveApplication(app, request);
				} else if (appview.getApplicationName().isEmpty() && appview.getApplicationId() > 0) {
					app = applicationService.getApplicationById(appview.getApplicationId());
					app.setStatus("published");
					saveApplication(app, request);
				} else {
					app = applicationService.findByApplicationName(appview.getApplicationName());
					app.setStatus("published");
					saveApplication(app, request);
				}

				if (app.getStatus().equalsIgnoreCase("published")) {

					jsonObj.put("status", "0");
				} else if (!app.getStatus().equalsIgnoreCase("published")) {
					jsonObj.put("status", "4");
				}

			} else {
				// Drops the final character, the trailing comma. For example, "A ,B ," becomes "A
				// ,B ", which is returned in err_msg with status "1".
				appFormList = appFormList.substring(0, appFormList.length() - 1);
				jsonObj.put("err_msg", appFormList);
				jsonObj.put("status", "1");
				return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
			}
		} catch (Exception ex) {
			// Any exception, including a parse failure of a form buffer, is logged, and the method
			// falls through to a 200 response holding whatever status was set so far.
			ApplicationLogger.writeConsoleLog(cabName, "InterfaceDesigner", ex.getMessage());
		}
		return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);

	}

	/**
	 * getApplicationsByStatus fetch application
	 * 
	 * @param id
	 * @param portaltype Type of portal whether publish or draft
	 * @return
	 */
	@CrossOrigin
	@GetMapping("/applications/categories/{id}/{portaltype}")
	public List<ApplicationView> getApplicationsByStatus(@PathVariable("id") int id,
			@PathVariable("portaltype") String portaltype) {

		ApplicationView appliView;
		List<ApplicationView> applicationView = new ArrayList<>();
		List<Application> application = new ArrayList<>();
		String type = "";
		// portaltype "0" or " " lists every application in the category, "1" lists drafts and "2"
		// lists published ones. Any other value returns an empty list. No session or rights check
		// is applied.
		if (portaltype.equalsIgnoreCase("0") || portaltype.equalsIgnoreCase(null)
				|| portaltype.equalsIgnoreCase(" ")) {
			application = applicationService.getAllApplicationsByCategoryId(id);
		} else {
			if (portaltype.equalsIgnoreCase("1") || portaltype.equalsIgnoreCase("2")) {

				if (portaltype.equalsIgnoreCase("1"))
					type = "draft";
				else if (portaltype.equalsIgnoreCase("2"))
					type = "published";

				application = applicationService.getAllApplicationsByCategoryIdsAndType(id, type);
			}

		}
		ListIterator<Application> itr = application.listIterator();

		while (itr.hasNext()) {
			Application app = itr.next();

			appliView = new ApplicationView(app, true);

			applicationView.add(appliView);
		}

		return applicationView;

	}

}
