/*
 * Exposes HTTP endpoints over registered workflow forms: listing, paging and sorting them per
 * process definition, saving them from a JSON body or an uploaded file, and reading, downloading
 * and deleting single forms. Each handler hands storage to WFformService, and only the single-form
 * read also calls TemplateService. Handlers that need the caller read the Authorization header,
 * and only when HazelCastUtility accepts the token do they pull user id, cabinet name, dBT and
 * date format from the in-memory session. Otherwise they keep their defaults. List queries return
 * raw Object[] rows that are mapped by column position into WfFormView objects.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.dao.WFform;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.service.WFformService;
import com.garlevel.applicationBuilder.vo.ProcessDefView;
import com.garlevel.applicationBuilder.vo.WfFormView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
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

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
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
public class WfFormController implements Serializable {

	@Autowired
	WFformService wFformService;

	@Autowired
	private TemplateService templateService;

	@CrossOrigin
	@GetMapping(value = "/process/registered/getFormlist/{id}")
	public List<WfFormView> getAllFormsByProcessId(@PathVariable("id") int id, HttpServletRequest request) {
		// Maps each row by position. Columns 0 and 5 must parse as int, and columns 6 and 7 must
		// already be Date objects, or the parse or the cast throws and the request fails.
		List<WfFormView> resformList = new ArrayList<>();
		List<Object[]> formList = wFformService.getAllFormsByProcessDefId(id);
		ListIterator<Object[]> itr = formList.listIterator();
		while (itr.hasNext()) {
			Object[] form = itr.next();
			WfFormView wfFormView = new WfFormView(Integer.parseInt(String.valueOf(form[0])), String.valueOf(form[1]),
					String.valueOf(form[2]), String.valueOf(form[3]), String.valueOf(form[4]),
					Integer.parseInt(String.valueOf(form[5])), (Date) form[6], (Date) form[7], String.valueOf(form[8]),
					String.valueOf(form[9]),"",true);
			resformList.add(wfFormView);
		}
		return resformList;
	}

	@CrossOrigin
	@PostMapping(value="/process/registered/form")
	public ResponseEntity<?> saveForm(@Valid @RequestBody WFform wfform,HttpServletRequest request) {
		Date date = new Date();
		// The header is sanitized before it is used as the session lookup key.
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		String cabName = "";
		// These defaults ("", "", "1") are what the service receives when the token does not
		// validate.
		String dBT = "1";
		boolean checkName = false;
		JSONObject jsonObj = new JSONObject();
		SimpleDateFormat DateFor =new SimpleDateFormat("dd/MM/yyyy hh:mm"); 
		DateFor.format(date);
		// Name checks run before any session or database work, so a blank or over-long name is
		// rejected cheaply. Trimming means a name of only spaces counts as empty.
		if(("").equalsIgnoreCase(wfform.getFormName().trim())){
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "1002");	
			jsonObj.put("errorMsg", "WFFORM name cannot be empty");
			return new ResponseEntity(jsonObj, HttpStatus.BAD_REQUEST);
		}
		if(wfform.getFormName().length() >100 ){
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "1003");	
			jsonObj.put("errorMsg", "WFFORM name length is out of range,valid range is 1003");
			return new ResponseEntity(jsonObj, HttpStatus.BAD_REQUEST);
		}
		// The session key is passed twice, both times as the sanitized token.
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}
		// A non-zero formId is treated as an update. The stored record supplies the original
		// creation time and creator, so a client cannot overwrite them.
		if(wfform.getFormId() != 0){
			WFform wfFormExisting = wFformService.getForm(wfform.getProcessDefId(), wfform.getFormId());
			wfform.setCreateddatetime(wfFormExisting.getCreateddatetime());
			wfform.setCreatedby(wfFormExisting.getCreatedby());
			// Because the comparison ignores case, renaming "Loan" to "loan" skips the duplicate
			// check, while any other rename is checked like a new form.
			if(!wfform.getFormName().equalsIgnoreCase(wfFormExisting.getFormName())){
				checkName = true;
			}
		}else{
			// A new form gets the current time and the session user as creator. The duplicate
			// check always runs for it.
			wfform.setCreateddatetime(date);
			wfform.setCreatedby(userIndex);
			checkName = true;
		}
		// The last-modified fields are set on both paths before validation, but they reach storage
		// only if the later checks pass.
		wfform.setLastModifiedby(userIndex);
		wfform.setLastModifiedOn(date);
		
		if(checkName){
			// Failure in case form name already exists
			int formNameExist = wFformService.formNameExist(wfform.getProcessDefId(),wfform.getFormName());
			if (formNameExist > 0) {
				jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
				jsonObj.put("error", "1001");	
				jsonObj.put("errorMsg", "WFFORM name already exist");
				return new ResponseEntity(jsonObj, HttpStatus.BAD_REQUEST);
			}
		}
		
		// Logs ids, name, time and the whole form buffer under the session's cabinet name.
		ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",wfform.getFormId() + "_" + wfform.getProcessDefId() + "_" 
				+ wfform.getFormName() + " " + date.toString() + wfform.getFormBuffer());
		
		// An empty buffer is accepted. A non-empty one must contain the substring "children"
		// somewhere, with no further parsing at this point.
		if(!wfform.getFormBuffer().isEmpty() && !wfform.getFormBuffer().contains("children")){
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("errorMsg", "Error while processing form buffer");
			return new ResponseEntity(jsonObj, HttpStatus.BAD_REQUEST);
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(wFformService.saveForm(wfform,dBT));
	}

	@CrossOrigin
	@PostMapping(value = "/process/registered/form", consumes = { "multipart/form-data" })
	public ResponseEntity<?> saveForm(@RequestParam("file") MultipartFile file,
			@RequestParam int processDefId, @RequestParam String formName,HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		String dBT = "1";
		JSONObject jsonObj = new JSONObject();
		// Unlike the JSON path, there is no length limit here and no update branch. Every upload
		// is checked against existing names in the process.
		if(("").equalsIgnoreCase(formName.trim()) ){
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "1002");		  	
			jsonObj.put("errorMsg", "WFFORM name cannot be empty");
			return new ResponseEntity(jsonObj, HttpStatus.BAD_REQUEST);
		}
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}
		// Failure in case form name already exists
		int formNameExist = wFformService.formNameExist(processDefId,formName);
		if (formNameExist > 0) {
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "1001");	
			jsonObj.put("errorMsg", "WFFORM name already exist");
			return new ResponseEntity(jsonObj, HttpStatus.BAD_REQUEST);
		}
		return ResponseEntity.status(HttpStatus.OK).body(wFformService.saveFormJson(file,
				processDefId,formName,userIndex,token,dBT));
	}

	@CrossOrigin
	@GetMapping(value = "/process/registered/{processdefid}/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}")
	public JSONObject getFormById(HttpServletRequest request, @PathVariable("processdefid") int id,
			@PathVariable("orderBy") String orderBy, @PathVariable("sortOrder") String sortOrder,
			@PathVariable("searchKey") String searchKey, @PathVariable("pageNumber") int pageNumber) {
		JSONObject resJson = new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		// Defaults used when the token does not validate: dbt 0 and an empty date format.
		int dbt = 0;
		String HZDateFormat = "";
		String localeType = "";
		// Falls back to IFormUtility's locale resolution when the request carries no locale.
		Locale objLocale = request.getLocale();
		if(objLocale == null)
		{
			objLocale = IFormUtility.getUserLocale(request);
		}
		if(HazelCastUtility.validateToken(token))
		{
			JSONObject sessionInfo =ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			java.util.HashMap sessionData=(java.util.HashMap)sessionInfo.get("sessionData");
			dbt = Integer.parseInt(String.valueOf(sessionData.get("dBT")));
			if(sessionInfo.containsKey("dateFormat"))
			{
				HZDateFormat = (String)sessionInfo.get("dateFormat");
			}
			else
			{
				// Used when the session stores no date format of its own.
				HZDateFormat = "dd/MMM/yyyy";
			}
			// The configured "localetype" value, with "0" when unset, is passed on to every date
			// conversion below.
			localeType = HazelCastUtility.getHZConfValue("localetype", "0");
		}
		// Filtering by searchKey happens in the service. Sorting and paging happen here, in
		// memory.
		List<Object[]> formList = wFformService.getAllFormsByProcessDefId(id,searchKey,dbt);
		List<WfFormView> resformList = new ArrayList<>();
		ListIterator<Object[]> itr = formList.listIterator();
		while (itr.hasNext()) {
			Object[] form = itr.next();
			WfFormView wfFormView = new WfFormView(Integer.parseInt(String.valueOf(form[0])), String.valueOf(form[1]),
					String.valueOf(form[2]), String.valueOf(form[3]), String.valueOf(form[4]),
					Integer.parseInt(String.valueOf(form[5])), (Date) form[6], (Date) form[7], String.valueOf(form[8]),
					String.valueOf(form[9]),"",true);
			
			// Both timestamps are converted with the session format, and a result of "-1" marks a
			// failed conversion, which leaves that display string unset.
			String createdDateTime = IFormUtility.convertToHazelCastDateFormat(HZDateFormat, wfFormView.getCreateddatetime().toString(),objLocale, localeType);
			String lastModifiedOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat, wfFormView.getLastModifiedOn().toString(),objLocale, localeType);
			// Only the part before the first space is kept for the created date, so for "D T" the
			// display is " on D". For Arabic- or Hebrew-language locales, a localized prefix
			// replaces "on". If the converted value has no space, indexOf returns -1 and substring
			// throws.
			if(!createdDateTime.equalsIgnoreCase("-1")){
				if(objLocale.getLanguage().equals((new Locale("ar", "AR", "")).getLanguage()) || objLocale.getLanguage().equals((new Locale("he", "IL", "")).getLanguage()))
					wfFormView.setCreatedDateString(" \u062e\u0649 "+createdDateTime.substring(0,createdDateTime.indexOf(" ")));
					else
						wfFormView.setCreatedDateString(" on "+createdDateTime.substring(0,createdDateTime.indexOf(" ")));
			}
			// Only the first space in the modified value is replaced, so "D T" becomes " D at T",
			// or uses the localized word for Arabic or Hebrew locales.
			if(!lastModifiedOn.equalsIgnoreCase("-1")){
				if(objLocale.getLanguage().equals((new Locale("ar", "AR", "")).getLanguage()) || objLocale.getLanguage().equals((new Locale("he", "IL", "")).getLanguage()))
					lastModifiedOn = lastModifiedOn.replaceFirst(" ", " \u0634\u0641 ");
					else
						lastModifiedOn = lastModifiedOn.replaceFirst(" ", " at ");
				wfFormView.setModifyDateString(" "+lastModifiedOn);
			}
			resformList.add(wfFormView);
			
		}

		// Name and CreatedBy sorts use String.compareTo, which is case-sensitive. LastModified
		// compares Date values. Any other orderBy keeps the service's order, and any sortOrder
		// except "descending" sorts ascending.
		if ("Name".equalsIgnoreCase(orderBy)) {
			
			Comparator<WfFormView> compareByName = (WfFormView form1, WfFormView form2) -> form1.getFormName().compareTo( form2.getFormName() );
			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(resformList, compareByName.reversed());
			}else{
				Collections.sort(resformList, compareByName);
			}
		} else if ("CreatedBy".equalsIgnoreCase(orderBy)) {
			Comparator<WfFormView> compareByCreate = (WfFormView form1, WfFormView form2) -> form1.getCreatedby().compareTo( form2.getCreatedby() );
			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(resformList, compareByCreate.reversed());
			}else{
				Collections.sort(resformList, compareByCreate);
			}
		} else if ("LastModified".equalsIgnoreCase(orderBy)) {
			Comparator<WfFormView> compareByModified = (WfFormView form1, WfFormView form2) -> form1.getLastModifiedOn().compareTo( form2.getLastModifiedOn() );
			if ("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(resformList, compareByModified.reversed());
			}else{
				Collections.sort(resformList, compareByModified);
			}

		}

		// totalCount is the full filtered count before paging, so clients can work out how many
		// pages there are.
		resJson.put("totalCount", resformList.size());
		// Pages are zero-based and hold 10 items, and -1 returns everything. For 25 forms, page 2
		// checks 25 >= 20 and then 25 >= 30, which fails, so it returns subList(20, 25). Page 3
		// gives 25 < 30 and returns only err_Msg with no FormView key.
		if (pageNumber != -1) {
			if (resformList.size() >= (pageNumber * 10)) {
				if (resformList.size() >= (pageNumber * 10) + 10) {
					resJson.put("FormView",
							resformList.subList(pageNumber * 10, (pageNumber * 10) + 10));
				} else {
					resJson.put("FormView", resformList.subList(pageNumber * 10, resformList.size()));
				}
			} else {
				resJson.put("err_Msg", "Invalid Page Number");
			}
		} else {
			resJson.put("FormView", resformList);
		}

		return resJson;
	}

	@CrossOrigin
	@GetMapping(value = "/process/registered/{processdefid}/{formid}")
	public WfFormView getFormByProcessDefId(@PathVariable("processdefid") int id,
			@PathVariable("formid") int formid) {
		WFform wfForm = wFformService.getForm(id, formid);
		String templatename = "";
		// A null or zero template id means no template, and the name stays empty.
		if (wfForm.getTemplateid() != null && wfForm.getTemplateid() != 0) {
			Template temp = templateService.getTemplateById(wfForm.getTemplateid());
			templatename = temp.getTemplatename();
		}

		return new WfFormView(wfForm, templatename);
	}

	@CrossOrigin
	@GetMapping(value = "/download/process/registered/{processdefid}/{formid}")
	public byte[] downloadForm(HttpServletRequest request, @PathVariable("processdefid") int processdefid,
			@PathVariable("formid") int formid, HttpServletResponse response) {
		// The service writes to the response and also returns the bytes that form the body.
		return wFformService.downloadForm(request, processdefid, formid, response);
	}

	@CrossOrigin
	@PostMapping(value = "/process/registered/{processdefid}/{formid}")
	public int deleteForm(@PathVariable("processdefid") int processdefid, @PathVariable("formid") int formid) {
		// Returns the service's int result unchanged.
		return wFformService.deleteForm(processdefid, formid);
	}

	@CrossOrigin
	@PostMapping(value = "/process/registered/getFormlistMultipleProcesses")
	public List<WfFormView> getAllFormsByProcessId(@RequestBody ProcessDefView processdeflist) {
		List<WfFormView> resformList = new ArrayList<>();
		List<Object[]> formList = wFformService.getAllFormsByMultipleProcessDefId(processdeflist.getProcessDefList());
		ListIterator<Object[]> itr = formList.listIterator();
		while (itr.hasNext()) {
			Object[] form = itr.next();
			// Rows from the multi-process query may have an eleventh column, which is passed as
			// the extra string argument. Shorter rows pass "" instead, as the single-process
			// handlers always do.
			WfFormView wfFormView = new WfFormView(Integer.parseInt(String.valueOf(form[0])), String.valueOf(form[1]),
					String.valueOf(form[2]), String.valueOf(form[3]), String.valueOf(form[4]),
					Integer.parseInt(String.valueOf(form[5])), (Date) form[6], (Date) form[7], String.valueOf(form[8]),
					String.valueOf(form[9]),form.length > 10 ? String.valueOf(form[10]) : "",true);
			resformList.add(wfFormView);
		}
		return resformList;
	}

}
