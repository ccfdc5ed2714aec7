/*
 * REST endpoints that create, fetch and import applications. Each write endpoint sanitizes the
 * Authorization header and checks the token with HazelCastUtility. It then reads userId, dBT and
 * sometimes cabinetName from the session held in the in-memory store, and passes them to
 * ApplicationDataService. When the token fails, these endpoints return null instead of an error
 * entity. The copy endpoint also registers the new application as an MDM data object and copies
 * asset folders from the source application.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.applicationBuilder.service.ApplicationDataService;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.applicationBuilder.vo.ApplicationDataView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * javax.transaction.Transactional on the class runs each public handler in a transaction; this is
 * the transaction that setRollbackOnly marks in the copy endpoint when MDM rejects the new
 * application.
 */
@RestController
@Transactional
public class ApplicationDataController implements Serializable {

	@Autowired
	private TemplateService templateService;
	
	@Autowired
	private ApplicationService applicationService;
	
	@Autowired
	private ApplicationDataService applicationDataService;

	@CrossOrigin
	@PostMapping("/applicationData/")
	public ResponseEntity<?> saveApplicationData(@RequestBody ApplicationDataView application,
			HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "", dBT = "1";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);

			// The session map sits under sessionData. String.valueOf turns a missing userId or dBT
			// into the text "null" rather than throwing.
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			dBT = String.valueOf(sessionData.get("dBT"));

			return ResponseEntity.status(HttpStatus.OK)
					.body(applicationDataService.saveApplicationData(application, userIndex, dBT));

		}
		// An invalid or missing token reaches this line, so the caller gets a null return rather
		// than a 4xx entity.
		return null;
	}

	@CrossOrigin
	@GetMapping("/applicationData/{id}")
	public byte[] getApplicationData(@PathVariable("id") int id, HttpServletResponse response,
			HttpServletRequest request) {
		// This endpoint does no token check; the service gets the raw request and response and
		// produces the bytes itself.
		return applicationDataService.getApplicationData(id, response, request);
	}

	/**
	 * Creates a new application from the existing application whose id is in the path, then links
	 * it in MDM and copies its asset folders.
	 */
	@CrossOrigin
	@PostMapping("/applicationData/{id}")
	public ResponseEntity<?> saveApplicationData(@PathVariable("id") int id,
			@Valid @RequestBody Application application, HttpServletRequest request) {
		JSONObject jsonObj = new JSONObject();

		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "", dBT = "1";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);

			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			dBT = String.valueOf(sessionData.get("dBT"));

			// Name and description must both be non-blank after trimming; otherwise control drops
			// to the 304 error at the end. A null name or description throws on trim.
			if (!("".equalsIgnoreCase(application.getApplicationName().trim()))
					&& !("".equalsIgnoreCase(application.getDescription().trim()))) {
				if (!(application.getApplicationName().trim().equalsIgnoreCase(""))
						&& (application.getDescription().trim().equalsIgnoreCase(""))) {
					jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
					jsonObj.put("error", "302");
					return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
				}

				// findName gives a count of applications with this name; any positive count
				// rejects the request with 301 before anything is saved.
				int formNameExist = applicationDataService.findName((application.getApplicationName()));
				if (formNameExist > 0) {
					jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
					jsonObj.put("error", "301");
					return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
				}
				

				// The service saves the copy; its body is cast to ApplicationDataView, which later
				// supplies the new application id, name, interfaces and widgets.
				ResponseEntity<?> resp = applicationDataService.saveApplication(id, application, userIndex, dBT);
				ApplicationDataView applicationDataObject=(ApplicationDataView) resp.getBody();
				// Registers the new application with MDM as a parent data object, passing the
				// sanitized name for both name arguments and the new application id.
				JSONObject jsonObjRes = MDMUtility.createParentApplicationDataObject(IFormUtility.TO_SANITIZE_STRING(application.getApplicationName(), true), IFormUtility.TO_SANITIZE_STRING(application.getApplicationName(), true), String.valueOf(applicationDataObject.getApplication().getApplicationId()), token);
				if (jsonObjRes != null && jsonObjRes.get("status") != null) {
					// Status "1" means MDM refused. Marking the transaction rollback-only undoes
					// the save made by saveApplication above, and MDM's response is returned as
					// 400.
					if (jsonObjRes.get("status").equals("1")) {
						TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
						return new ResponseEntity<>(jsonObjRes, HttpStatus.BAD_REQUEST);
					}
						// For any String status, id is parsed as an int, so a non-numeric id
						// throws here. Only status "2" links the MDM object to the application as
						// type AP; any maincode other than "0" from setAssociation rolls back.
						if(jsonObjRes.get("status") instanceof String) {
						String mainCodeStr = String.valueOf(jsonObjRes.get("status"));
						int uniqueId = Integer.valueOf(String.valueOf(jsonObjRes.get("id")));
						if(mainCodeStr.equalsIgnoreCase("2")) {
							JSONObject dataObjectAssoc = new JSONObject();
							dataObjectAssoc.put("do_ids",uniqueId);
							dataObjectAssoc.put("objecttype","AP");
							dataObjectAssoc.put("objectid",IFormUtility.TO_SANITIZE_STRING(String.valueOf(applicationDataObject.getApplication().getApplicationId()), true));
							dataObjectAssoc.put("objectname",IFormUtility.TO_SANITIZE_STRING(String.valueOf(applicationDataObject.getApplication().getApplicationName()), true));
							dataObjectAssoc.put("multiple","Y");
							String maincode = MDMUtility.setAssociation(dataObjectAssoc, token);
							if(!maincode.equalsIgnoreCase("0")) {
								TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
								return new ResponseEntity<>(jsonObjRes, HttpStatus.BAD_REQUEST);
							}
						}
					} else {
						// Otherwise status is a map. A maincode other than "0" rolls back, and a
						// missing maincode lets the save stand.
						JSONObject maincode = new JSONObject((LinkedHashMap) jsonObjRes.get("status"));
						if (maincode.get("maincode") != null) {
							String mainCode = String.valueOf(maincode.get("maincode"));
							if (!(mainCode.equalsIgnoreCase("0"))) {
								TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
								return new ResponseEntity<>(jsonObjRes, HttpStatus.BAD_REQUEST);
							}
						}
						
					}
				}

				// Copy failures are only logged in the catch below, so the saved application is
				// still returned if copying stops part way.
				try {

					// For copying existing widgets and interfaces to the new created template
					Application app = applicationService.getAppById(Integer.parseInt(String.valueOf(id)));
					Template template = templateService.getTemplateFormBuffer(String.valueOf(id));
					// The source folder name is the source application's name with the template
					// name's length cut from its end. For example, "HRLeave" (7) with template
					// "Leave" (5) gives substring(0, 2) = "HR". A template name longer than the
					// application name throws and is logged.
					String trimmedName = app.getApplicationName().substring(0,
							app.getApplicationName().length() - template.getTemplatename().length());
					ApplicationDataView applicationDataObj = (ApplicationDataView) resp.getBody();
					// The destination is the config location plus IFormDirectory plus the
					// URL-decoded new name. The source path uses trimmedName with no decoding.
					String templatePath = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory"
							+ File.separatorChar + URLDecoder.decode(applicationDataObj.getApplication().getApplicationName(), "UTF-8");
					String sourceFilePath = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory"
							+ File.separatorChar + trimmedName;
					ApplicationInterface appInterface;
					Widget widget;
					// Each interface's folder, named by formName, is copied from source to
					// destination; widgets below do the same by fragmentName.
					if (applicationDataObj.getInterfaceList().size() > 0) {
						for (int i = 0; i < applicationDataObj.getInterfaceList().size(); i++) {
							appInterface = applicationDataObj.getInterfaceList().get(i);
							String interfaceDestPath = templatePath + File.separatorChar + appInterface.getFormName();
							String interfaceSourcePath = sourceFilePath + File.separatorChar
									+ appInterface.getFormName();
							applicationBuilderUtil.copyImages(interfaceSourcePath, interfaceDestPath);
						}

					}

					if (applicationDataObj.getWidgetList().size() > 0) {
						for (int i = 0; i < applicationDataObj.getWidgetList().size(); i++) {
							widget = applicationDataObj.getWidgetList().get(i);
							String widgetDestPath = templatePath + File.separatorChar + widget.getFragmentName();
							String widgetSourcePath = sourceFilePath + File.separatorChar + widget.getFragmentName();
							applicationBuilderUtil.copyImages(widgetSourcePath, widgetDestPath);
						}
					}

				} catch (Exception ex) {
					ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner",
							"Exception in application creation " + ex.getMessage()+ex);
				}

				// Reached only when MDM caused no rollback; it passes on the service's status and
				// body.
				return ResponseEntity.status(resp.getStatusCode()).body(resp.getBody());

			}
			// Reached when the name or description was blank after trimming.
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "304");
			jsonObj.put("errorMsg", "Application name or description should not be empty");
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}
		return null;
	}

	@CrossOrigin
	@PostMapping(value = "/applicationData/", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	public ResponseEntity<?> saveApplicationData(@RequestParam("file") MultipartFile file,
			HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

		String userIndex = "", dBT = "1";
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);

			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			dBT = String.valueOf(sessionData.get("dBT"));
		} else {
			return null;
		}

		// Zip upload: the token itself is passed on as well, beside the user and dBT values.
		return applicationDataService.saveApplicationDataZip(file, userIndex, token, dBT);
	}

	@CrossOrigin
	@PostMapping(value = "/importAndCreateApp", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	public ResponseEntity<?> saveApplicationData(@RequestParam MultipartFile file,
			@RequestParam String applicationName, @RequestParam int categoryId, HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		// replace is set only when the header is exactly "Y". importWithDO stays true unless the
		// header is exactly "false", so an absent header means true.
		boolean replace = "Y".equals(request.getHeader("replace")) ? true : false;
		boolean importWithDO = "false".equals(request.getHeader("importWithDO")) ? false : true;
		String userIndex = "", cabName = "", dBT = "1";
		JSONObject jsonObj = new JSONObject();
		// The length check runs before the token check, so a 256-character name is rejected with
		// 306 even without a valid session; 255 passes.
		if (applicationName.length() > 255) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "306");
			jsonObj.put("errorMsg", "Application name length is out of range,valid length is 255");
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);

			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		} else {
			return null;
		}

		if ("".equalsIgnoreCase(applicationName.trim())) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "304");
			jsonObj.put("errorMsg", "Application name should not be empty");
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		int formNameExist = applicationDataService.findName(applicationName);
		// An existing name is rejected only when replace is off; with replace set, the existing
		// name goes on to the service.
		if (formNameExist > 0 && !replace) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "301");
			jsonObj.put("errorMsg", "Application name already exist");
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}
		ResponseEntity<?> resp = applicationDataService.importAndCreateApplication(IFormUtility.TO_SANITIZE_STRING(applicationName, true), categoryId, file,
				userIndex, token, cabName, replace, importWithDO, dBT);
		// The whole ResponseEntity from the service becomes the body here, not only its body,
		// under the service's status code.
		return ResponseEntity.status(resp.getStatusCode()).body(resp);
	}

	/*
	 * This api takes an application data XML file as input and passes it to
	 * saveOldApplicationData(file, dBT);
	 */
	@CrossOrigin
	@PostMapping(value = "/applicationData/importXML", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	public ResponseEntity<?> saveOldApplicationData(@RequestParam("file") MultipartFile file,
			HttpServletRequest request) {

		String userIndex = "", cabName = "", dBT = "1";

		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);

			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		} else {
			return null;
		}
		// Of the session values, only dBT goes to the service, and the result is always wrapped in
		// 200.
		return ResponseEntity.status(HttpStatus.OK).body(applicationDataService.saveOldApplicationData(file, dBT));
	}
}
