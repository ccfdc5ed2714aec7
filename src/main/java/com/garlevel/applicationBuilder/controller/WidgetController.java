/*
 * Exposes REST endpoints that create, update, list, fetch, download and delete widgets within a
 * project. Storage is delegated to WidgetService, and template names come from TemplateService.
 * Several handlers read the Authorization header and, when HazelCastUtility accepts the token,
 * take the user id, cabinet name and dBT value from the session map in the in-memory store. When
 * the token is not accepted, those values keep their local defaults. The save handlers check the
 * name and its uniqueness within the project before delegating. The paged listing formats dates by
 * locale, sorts in memory and returns ten entries per page.
 */
package com.garlevel.applicationBuilder.controller;

import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.service.WidgetService;
import com.garlevel.applicationBuilder.vo.WidgetView;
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
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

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
public class WidgetController implements Serializable {

	@Autowired
	private WidgetService widgetService;
	
	@Autowired
	private TemplateService templateService;
	
	@Autowired
	private ApplicationService applicationService;	
	
	@Autowired
	private ApplicationViewServiceImpl applicationViewer;

	/**
	 * Handles JSON saves for both new widgets (fragmentId 0) and updates (nonzero fragmentId). It
	 * returns either a 400 JSON error object or the service's save result with status 200.
	 */
	@CrossOrigin
	@PostMapping("/widgets/")
	public ResponseEntity<?> saveWidget(@Valid @RequestBody Widget widget, HttpServletRequest request) {

		Date date = new Date();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		String cabName = "";
		String dBT = "1";
		boolean checkName = false;
		JSONObject jsonObj = new JSONObject();

		// The map is reached through a static accessor, so clearing it here empties it for every
		// caller, not only for this request.
		if (AppTasks.getM_objTableJsonDefMap() != null) {
			AppTasks.getM_objTableJsonDefMap().clear();
		}

		// The length check runs before the empty check, so a 101-character name is rejected here.
		// A null name throws at this line, since getFragmentName() is dereferenced without a
		// check.
		if (widget.getFragmentName().length() > 100) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "503");
			jsonObj.put("errorMsg", "Widget name length is out of range,available length is 503");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		// Because of the trim, a name made only of spaces, such as "   ", counts as empty.
		if ("".equalsIgnoreCase(widget.getFragmentName().trim())) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "501");
			jsonObj.put("errorMsg", "WFFcannot be empty");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}		

		// When the token is not accepted, the save still goes ahead with userIndex "", cabName ""
		// and dBT "1".
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}

		// For an update, the creation fields are copied from the stored record, overwriting
		// whatever the client sent. The duplicate check is needed only when the name changed, and
		// the comparison ignores case, so renaming "Form" to "FORM" skips it.
		if (widget.getFragmentId() != 0) {
			Widget existingWidget = widgetService.getWidget(widget.getProjectId(), widget.getFragmentId());
			widget.setCreateddatetime(existingWidget.getCreateddatetime());
			widget.setCreatedby(existingWidget.getCreatedby());			
			if (!widget.getFragmentName().equalsIgnoreCase(existingWidget.getFragmentName()))
				checkName = true;
		} else {
			// New widgets get the current time and the session user as creator, and they always go
			// through the name check.
			widget.setCreateddatetime(date);
			widget.setCreatedby(userIndex);
			checkName = true;
		}

		// A positive count from formNameExist means the name is already taken in the project and
		// yields error 502. The "Created SubForm" log entry is written whenever the name is
		// checked, which includes renames of existing widgets. A logging failure is only written
		// to the console, so the save continues.
		if (checkName) {
			int formNameExist = widgetService.formNameExist(widget.getProjectId(), widget.getFragmentName());
			if (formNameExist > 0) {
				jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
				jsonObj.put("error", "502");
				jsonObj.put("errorMsg", "WFFORM name already exist");
				return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
			}

			JSONObject logs = CommonUtility.createApplicationLogObject("Created SubForm",
					"SubForm" + " " + IFormUtility.TO_SANITIZE_STRING(widget.getFragmentName(),true), userIndex, "1");
			try {
				CommonUtility.saveApplicationLog(IFormUtility.TO_SANITIZE_STRING(cabName,true), logs);
			} catch (Exception ex) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
						"Exception in applicationlogs : saveWidget()..." + ex.getMessage() + ex);
			}
		}

		// The same Date instance is used for creation and last modification, so a new widget gets
		// identical timestamps.
		widget.setLastModifiedby(userIndex);
		widget.setLastModifiedOn(date);
		ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer", widget.getFragmentName() + "_" + widget.getProjectId() + "_"
				+ widget.getFragmentName() + " " + date.toString() + widget.getFragmentBuffer());
		
		// A buffer passes if it is empty or contains the text "children" anywhere. This is a
		// substring test, not a JSON parse, so "{}" is rejected. Because this check runs after the
		// name check, a rejected buffer still leaves the creation log entry written.
		if ((!widget.getFragmentBuffer().isEmpty() && !widget.getFragmentBuffer().contains("children"))) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("errorMsg", "Error while processing form buffer");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}
		
		// The session's dBT is passed to the service unchanged.
		return ResponseEntity.status(HttpStatus.OK).body(widgetService.saveWidget(widget,dBT));
	}

	/**
	 * Multipart variant on the same path, taking a file plus name and project id. It checks only
	 * for an empty name and a duplicate within the project: there is no length limit, buffer check
	 * or log entry. It then hands the file to saveWidgetJson with the session user and dBT.
	 */
	@CrossOrigin
	@PostMapping(value = "/widgets/", consumes = { MediaType.MULTIPART_FORM_DATA_VALUE })
	public ResponseEntity<?> saveWidget(@RequestParam("file") MultipartFile file,
			@RequestParam String fragmentName, @RequestParam int projectId, HttpServletRequest request) {

		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		String dBT = "1";
		JSONObject jsonObj = new JSONObject();

		if ("".equalsIgnoreCase(fragmentName.trim())) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "501");
			jsonObj.put("errorMsg", "Widget name cannot be empty");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}
		
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}
		
		int formNameExist = widgetService.formNameExist(projectId, fragmentName);
		if (formNameExist > 0) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "502");
			jsonObj.put("errorMsg", "WFFORM name already exist");
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		return ResponseEntity.status(HttpStatus.OK).body(widgetService.saveWidgetJson(file,fragmentName,projectId,userIndex,dBT));		
	}

	/**
	 * Wraps every widget of the project in the single-argument WidgetView constructor, keeping the
	 * order the service returns.
	 */
	@CrossOrigin
	@GetMapping("/widgets/{projectid}")
	public List<WidgetView> getWidgetByProjectId(@PathVariable("projectid") int projectid) {
		List<Widget> widgets = widgetService.getWidgetByProjectId(projectid);
		WidgetView widgetObj;
		List<WidgetView> widgetView = new ArrayList<>();

		ListIterator<Widget> itr = widgets.listIterator();
		while (itr.hasNext()) {
			Widget widget = itr.next();
			widgetObj = new WidgetView(widget);
			widgetView.add(widgetObj);
		}
		return widgetView;
	}

	/**
	 * The template name is looked up only when templateid is neither null nor 0; otherwise "" is
	 * passed to WidgetView.
	 */
	@CrossOrigin
	@GetMapping("/widgets/{projectid}/{fragmentid}")
	public WidgetView getWidgetByApplicationId(@PathVariable("projectid") int projectid,
			@PathVariable("fragmentid") int fragmentid) {
		Widget widget = widgetService.getWidget(projectid, fragmentid);
		Template temp;
		String templatename = "";
		if (widget.getTemplateid() != null && widget.getTemplateid() != 0) {
			temp = templateService.getTemplateById(widget.getTemplateid());
			templatename = temp.getTemplatename();
		}
		return new WidgetView(widget, templatename);
	}

	/**
	 * Looks a widget up by name rather than by id. With a "mode" header of "V" (any case), it
	 * builds an ApplicationViewDto and returns the viewer's response. Otherwise it returns the
	 * WidgetView serialized by Gson and reparsed into a JSONObject.
	 */
	@CrossOrigin
	@GetMapping("/widget/{projectid}/{fragmentname}")
	public ResponseEntity<JSONObject> getWidgetByApplicationIdAndName(@PathVariable("projectid") int projectid,
			@PathVariable("fragmentname") String fragmentname,HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		Widget widget = widgetService.getWidgetByappName(projectid, fragmentname);
		Template temp;
		String templatename = "";
		String cabName = "";
		Application app = applicationService.getApplicationById(projectid);
		if (widget.getTemplateid() != null && widget.getTemplateid() != 0) {
			temp = templateService.getTemplateById(widget.getTemplateid());
			templatename = temp.getTemplatename();
		}
		ResponseEntity<JSONObject> responseEntityResult = null;
		if(request.getHeader("mode") != null && "V".equalsIgnoreCase(String.valueOf(request.getHeader("mode")))) {
			try {
				ApplicationViewDto appViewDto = new ApplicationViewDto();
				appViewDto.setIsApp(true);
				appViewDto.setDeviceType("W");
				appViewDto.setIsGeneralDataCreated(false);
				appViewDto.setWIModelCreated(false);
				// The keys and ids set below are fixed literals, not derived from the widget or
				// the application.
				appViewDto.setM_strgeneralDataKey("Emp001_1_GeneralData");
				appViewDto.setM_strwdModelKey("Emp001_1_wdModel");
				appViewDto.setM_strPId("Emp001");
				appViewDto.setM_strWId("1");
				appViewDto.setM_strTId("");
				appViewDto.setM_strFId("Emp001_1");
				appViewDto.setFormJson(widget.getFragmentBuffer());
				appViewDto.setIsPreview(false);
				appViewDto.setApplicationName(app.getApplicationName());
				appViewDto.setApplicationId(String.valueOf(app.getApplicationId()));
				appViewDto.setNewSession(false);
				appViewDto.setTableList("");
				appViewDto.setParentTable("");
				// Any islogin value other than exactly "Y", including null, becomes "N".
				appViewDto.setIsLogin("Y".equals(app.getIslogin()) ? "Y" : "N");
				JSONParser jsonParser = new JSONParser();
				
				// A blank buffer skips parsing, leaving TableList and ParentTable as "".
				if(!widget.getFragmentBuffer().trim().isEmpty()) {
					JSONObject jsonObj = (JSONObject) jsonParser.parse(widget.getFragmentBuffer());
				
					if (jsonObj.get("TableList") != null) {
						JSONArray jsonArray = (JSONArray) jsonObj.get("TableList");
						
						// Only the first JSONObject entry with a non-null "parenttable" is moved
						// into ParentTable, and the remaining array becomes TableList. Example:
						// [A, {parenttable}, C] gives ParentTable as the second entry and
						// TableList as [A, C]. Removing by index inside the loop works because the
						// break follows at once, so no later index is read.
						if (!jsonArray.isEmpty()) {
							for (int k = 0; k < jsonArray.size(); k++) {
								if (jsonArray.get(k) instanceof JSONObject) {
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
				
				return applicationViewer.viewerInitialization(appViewDto, request, request.getSession(), response);
			}catch(Exception ex) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceDesigner", ex.getMessage());
				return responseEntityResult;
			}
		}else {
			// The round trip through Gson and JSONParser turns the WidgetView into a JSONObject.
			// If parsing fails, the response is an empty object with status 200.
			String jsonStr = new Gson().toJson(new WidgetView(widget, templatename));
			JSONParser parser = new JSONParser();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj = (JSONObject) parser.parse(jsonStr);
			} catch (Exception ex) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceDesigner", ex.getMessage());
			}
			return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
		}		
	}

	/**
	 * The service receives the response object, and the bytes it returns become the body.
	 */
	@CrossOrigin
	@GetMapping("/download/widgets/{projectid}/{fragmentid}")
	public byte[] downloadWidget(@PathVariable("projectid") int projectid, @PathVariable("fragmentid") int fragmentid,
			HttpServletResponse response) {
		return widgetService.downloadWidget(projectid, fragmentid, response);
	}

	/**
	 * Deletion uses POST on the same path shape as the single-widget GET. The widget is fetched
	 * first so its name can go into the "Deleted SubForm" log entry. That entry is written before
	 * the delete, and a logging failure does not stop the deletion. The service's int result is
	 * returned as is.
	 */
	@CrossOrigin
	@PostMapping("/widgets/{projectid}/{fragmentid}")
	public int deleteWidget(@PathVariable("projectid") int projectid, @PathVariable("fragmentid") int fragmentid,
			HttpServletRequest request) {
		String userIndex = "";
		String cabName = "";
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
		}

		Widget widget = widgetService.getWidget(projectid, fragmentid);

		JSONObject logs = CommonUtility.createApplicationLogObject("Deleted SubForm",
				"SubForm" + " " + IFormUtility.TO_SANITIZE_STRING(widget.getFragmentName(), true), userIndex, "2");
		try {
			CommonUtility.saveApplicationLog(cabName, logs);
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
					"Exception in applicationlogs :  deleteWidget()..." + ex.getMessage() + ex);
		}

		return widgetService.deleteWidget(projectid, fragmentid);
	}

	// method for getting widget details using searchKey
	@SuppressWarnings("unchecked")
	@CrossOrigin
	@GetMapping("/widgets/{projectid}/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}")
	public JSONObject getWidgetByProId(HttpServletRequest request, @PathVariable("projectid") int projectid,
			@PathVariable("orderBy") String orderBy, @PathVariable("sortOrder") String sortOrder,
			@PathVariable("searchKey") String searchKey, @PathVariable("pageNumber") int pageNumber) {
		// dbt stays 0 and the date format stays "" unless the token is accepted. An accepted
		// session uses its dateFormat when present, else dd/MMM/yyyy.
		JSONObject resJson = new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		int dbt = 0;
		String HZDateFormat = "";
		String localeType = "";
		Locale objLocale = request.getLocale();

		// The utility's locale lookup is used only when the request reports no locale.
		if (objLocale == null) {
			objLocale = IFormUtility.getUserLocale(request);
		}

		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			// Integer.parseInt throws if the session's dBT is missing (so valueOf gives "null") or
			// not numeric.
			dbt = Integer.parseInt(String.valueOf(sessionData.get("dBT")));
			if (sessionInfo.containsKey("dateFormat"))
				HZDateFormat = (String) sessionInfo.get("dateFormat");
			else
				HZDateFormat = "dd/MMM/yyyy";
			localeType = HazelCastUtility.getHZConfValue("localetype", "0");
		}

		// Get all the widgets for pagination
		List<Widget> widgets = widgetService.getWidgetByProjectId(projectid, searchKey, dbt);
		WidgetView widgetObj;
		List<WidgetView> widgetView = new ArrayList<>();
		ListIterator<Widget> itr = widgets.listIterator();
		while (itr.hasNext()) {
			Widget widget = itr.next();
			// Both dates are converted to display text. A converter result of "-1" leaves the
			// matching display string unset.
			widgetObj = new WidgetView(widget, true);
			String createdDateTime = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
					widgetObj.getCreateddatetime().toString(), objLocale, localeType);
			String lastModifiedon = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
					widgetObj.getLastModifiedOn().toString(), objLocale, localeType);

			// Only the text before the first space is kept, so a value shaped "DATE TIME" becomes
			// " on DATE". Arabic and Hebrew locales get a different literal prefix in place of "
			// on ". A converted value with no space makes indexOf return -1, and substring then
			// throws.
			if (!createdDateTime.equalsIgnoreCase("-1")) {
				if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
						|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
					widgetObj.setCreatedDateString(" خى " + createdDateTime.substring(0, createdDateTime.indexOf(" ")));
				else
					widgetObj.setCreatedDateString(" on " + createdDateTime.substring(0, createdDateTime.indexOf(" ")));
			}
			// Only the first space is replaced, giving "DATE at TIME", and the result is stored
			// with a leading space.
			if (!lastModifiedon.equalsIgnoreCase("-1")) {
				if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
						|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
					lastModifiedon = lastModifiedon.replaceFirst(" ", " شف ");
				else
					lastModifiedon = lastModifiedon.replaceFirst(" ", " at ");
				widgetObj.setModifyDateString(" " + lastModifiedon);
			}
			widgetView.add(widgetObj);
		}

		// sorting the elements based on orderBy
		if ("Name".equalsIgnoreCase(orderBy)) {
			Comparator<WidgetView> compareByName = (WidgetView w1,
					WidgetView w2) -> w1.getFragmentName().compareTo(w2.getFragmentName());
			if ("descending".equalsIgnoreCase(sortOrder))
				Collections.sort(widgetView, compareByName.reversed());
			else
				Collections.sort(widgetView, compareByName);
		} else if ("CreatedBy".equalsIgnoreCase(orderBy)) {
			Comparator<WidgetView> compareByCreate = (WidgetView app1,
					WidgetView app2) -> app1.getCreatedby().compareTo(app2.getCreatedby());
			if ("descending".equalsIgnoreCase(sortOrder))
				Collections.sort(widgetView, compareByCreate.reversed());
			else
				Collections.sort(widgetView, compareByCreate);
		} else if ("LastModified".equalsIgnoreCase(orderBy)) {
			Comparator<WidgetView> compareByModified = (WidgetView app1,
					WidgetView app2) -> app1.getLastModifiedOn().compareTo(app2.getLastModifiedOn());
			if ("descending".equalsIgnoreCase(sortOrder))
				Collections.sort(widgetView, compareByModified.reversed());
			else
				Collections.sort(widgetView, compareByModified);
		}
		// totalCount counts every matching widget, not only the returned page.
		resJson.put("totalCount", widgetView.size());

		// this is used for pagination send response as 10 elements at a time
		if (widgetView.size() >= pageNumber * 10) {
			if (widgetView.size() >= pageNumber * 10 + 10)
				resJson.put("WidgetView", widgetView.subList(pageNumber * 10, pageNumber * 10 + 10));
			else
				resJson.put("WidgetView", widgetView.subList(pageNumber * 10, widgetView.size()));
		} else
			resJson.put("err_Msg", "Invalid Page Number");

		return resJson;
	}
}
