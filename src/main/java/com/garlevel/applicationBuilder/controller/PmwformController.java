/*
 * Serves the REST endpoints that manage the forms of a process definition: listing, sorted and
 * paged listing, saving from JSON or an uploaded file, fetching, downloading, deleting, copying
 * from another process and building from a template. Nearly every handler first sanitizes the
 * Authorization header and checks it with HazelCastUtility.validateToken. It then reads userId,
 * cabinetName and dBT from the session map held in the in-memory store and hands the work to
 * PmwformService, TemplateService or WFformService. Errors come back as JSONObject bodies whose
 * text is resolved through the MessageSource for the current LocaleContextHolder locale.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Pmwform;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.dao.WFform;
import com.garlevel.applicationBuilder.service.PmwformService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.service.WFformService;
import com.garlevel.applicationBuilder.vo.PmwformView;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.integration.PMWebApi;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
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
public class PmwformController implements Serializable
{
	/**
	 * Main form service; the handlers below use it for listing, name-duplicate counts, saving,
	 * buffer updates, deletion and download.
	 */
	@Autowired PmwformService pmwService;
	
	@Autowired private TemplateService templateService;
	
	@Autowired WFformService wFformService;
	 
	@Autowired
	private MessageSource msgSource;

	/**
	 * Spring passes the MessageSource in here; every localized error message below is looked up
	 * from it by key with a null argument array.
	 */
	public PmwformController(MessageSource msgSource)
	{
		this.msgSource = msgSource;
	}

	private final String formView = "FormView";
	
	/**
	 * Returns every form of the process as a list of PmwformView. An invalid token gives 401, and
	 * any exception inside the try, including a failed row conversion, gives 500 with
	 * ERROR_FETCHING_LIST.
	 */
	@CrossOrigin
	@GetMapping(value = "/process/local/getFormlist/{processdefid}")
	public ResponseEntity<?> getAllFormsByProcessId(@PathVariable("processdefid") int id, HttpServletRequest request) 
	{
		List<PmwformView> resformList = new ArrayList<PmwformView>();
		JSONObject jsonObj = new JSONObject();
		String errMsg = "";

		try 
		{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if (!HazelCastUtility.validateToken(token)) 
			{
				errMsg = msgSource.getMessage("INVALID_SESSION",null, LocaleContextHolder.getLocale());
				jsonObj.put("status", "-1");
				jsonObj.put("errorMsg", errMsg);
				return new ResponseEntity<>(jsonObj, HttpStatus.UNAUTHORIZED);
			}

      // Each row is an Object[] read by position: columns 0 and 5 are parsed as int through
      // String.valueOf, and 6 and 7 are cast to Date. A null in column 0 becomes the text "null",
      // parseInt throws, and the request ends in the 500 branch.
      List<Object[]> formList=pmwService.getAllFormsByProcessDefId(id);
      ListIterator<Object[]> itr = formList.listIterator();
      while(itr.hasNext()) {
    	    Object[] form= itr.next();
		    PmwformView formView=new PmwformView(Integer.parseInt(String.valueOf(form[0])), String.valueOf(form[1]), String.valueOf(form[2]), 
																								String.valueOf(form[3]), String.valueOf( form[4]), Integer.parseInt(String.valueOf(form[5])), (java.util.Date)form[6], (java.util.Date)form[7], String.valueOf(form[8]), String.valueOf(form[9]), "", true);
                   resformList.add(formView);
                  }
     
		} 
		catch (Exception e) 
		{
			errMsg = msgSource.getMessage("ERROR_FETCHING_LIST",null, LocaleContextHolder.getLocale());
			jsonObj.put("statusCode", HttpStatus.INTERNAL_SERVER_ERROR);
			jsonObj.put("errorMsg", errMsg);
			return new ResponseEntity<>(jsonObj, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return ResponseEntity.status(HttpStatus.OK).body(resformList);
	}
	
	/**
	 * Saves a form sent as JSON. Name checks run before the session check, so a too-long or blank
	 * name is rejected with 400 even when the token is invalid; the session check comes after them
	 * and decides between saving and 401.
	 */
	@CrossOrigin
	@PostMapping(value = "/process/local/form")
	public ResponseEntity<?> saveForm(@Valid @RequestBody Pmwform pmwForm,HttpServletRequest request) 
	{
		Date date = new Date();
		String token= IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String userIndex = "";
		String cabName="";
		boolean checkName=false;
        String errMsg = "";
		JSONObject jsonObj = new JSONObject();
		SimpleDateFormat DateFor = new SimpleDateFormat("dd/MM/yyyy hh:mm");
		DateFor.format(date);
		// dBT defaults to "1" and is replaced by the session value only when the token is valid.
		String dBT = "1";
		if (HazelCastUtility.validateToken(token)) 
		{
			JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			java.util.HashMap sessionData = (java.util.HashMap) sessionInfo.get("sessionData");

			dBT = String.valueOf(sessionData.get("dBT"));
		}
		
		// Length is tested before trimming, so a 101-character name made mostly of spaces gets
		// code 703, not 702; exactly 100 characters passes. The message is followed by " 100".
		if (pmwForm.getFormName().length() > 100) 
		{
			errMsg = msgSource.getMessage("PMWFORM_NAME_LENGTH_OUT_OF_RANGE",null, LocaleContextHolder.getLocale());
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "703");
			jsonObj.put("errorMsg", errMsg+" "+100);
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		// Only reached when the name is 100 characters or fewer; a name such as "   " trims to
		// empty and gets code 702.
		if ("".equalsIgnoreCase(pmwForm.getFormName().trim())) 
		{
			errMsg = msgSource.getMessage("PMWFORM_NAME_INVALID",null, LocaleContextHolder.getLocale());
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "702");
			jsonObj.put("errorMsg", errMsg);
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}
		if (HazelCastUtility.validateToken(token)) 
		{
			JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			java.util.HashMap sessionData = (java.util.HashMap) sessionInfo.get("sessionData");

			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			
			// A non-zero formId means an update: creation time and creator are copied from the
			// stored record so the request cannot change them. The name check runs only if the
			// name changed ignoring case, so renaming "Loan" to "LOAN" skips the duplicate lookup.
			if (pmwForm.getFormId() != 0) 
			{
				Pmwform pmwFormExisting=pmwService.getForm(pmwForm.getProcessDefId(), pmwForm.getFormId());
				pmwForm.setCreateddatetime(pmwFormExisting.getCreateddatetime());
				pmwForm.setCreatedby(pmwFormExisting.getCreatedby());
				if(!pmwForm.getFormName().equalsIgnoreCase(pmwFormExisting.getFormName()))
					checkName=true;
			} 
			else 
			{
				// formId 0 means a new form: it is stamped with this request's time and user, and
				// the duplicate-name check always runs.
				pmwForm.setCreateddatetime(date);
				pmwForm.setCreatedby(userIndex);
				checkName=true;
			}
			pmwForm.setLastModifiedby(userIndex);
			pmwForm.setLastModifiedOn(date);
			
			// Any count above 0 for this process and name rejects the save with 701. The "Created
			// Form" log entry is written whenever the check ran, which includes renames of
			// existing forms.
			if(checkName) {
			int formNameExist=pmwService.formNameExist(pmwForm.getProcessDefId(), pmwForm.getFormName());
			if(formNameExist >0) {
				errMsg = msgSource.getMessage("PMWFORM_NAME_ALREADY_EXIST",null, LocaleContextHolder.getLocale());
				jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
				jsonObj.put("error", "701");
				jsonObj.put("errorMsg", errMsg);
				return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
			}
			
			  JSONObject logs = CommonUtility.createApplicationLogObject("Created Form", "Form "+IFormUtility.TO_SANITIZE_STRING(pmwForm.getFormName(),true), userIndex, "1");
			  // A failure to write the application log is only written to the console and does not
			  // stop the save.
			  try { CommonUtility.saveApplicationLog(IFormUtility.TO_SANITIZE_STRING(cabName,true), logs); }
			  catch (Exception ex) {ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer","Exception in applicationlogs : saveForm()..." + ex.getMessage() + ex); }
			  }
			
			ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer",pmwForm.getProcessDefId()+"_"+pmwForm.getFormId()+"_"+pmwForm.getFormName()+""+date.toString()+" "+pmwForm.getFormBuffer());

			// An empty buffer is saved as is; a non-empty buffer must contain the text "children"
			// somewhere or the save is refused with FORM_BUFFER_ERROR.
			if (!pmwForm.getFormBuffer().isEmpty()) 
			{
				if (!pmwForm.getFormBuffer().contains("children")) 
				{
					errMsg = msgSource.getMessage("FORM_BUFFER_ERROR",null, LocaleContextHolder.getLocale());
					jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
					jsonObj.put("errorMsg", errMsg);
					return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);

				} 
				else 
				{
					// The body is whatever PmwformService.saveForm returns, sent with HTTP 200.
					return ResponseEntity.status(HttpStatus.OK).body(pmwService.saveForm(pmwForm, cabName, dBT));  
				}
			} 
			else 
			{ 
				return ResponseEntity.status(HttpStatus.OK).body(pmwService.saveForm(pmwForm, cabName, dBT));  
			}
			
		}
		else
		{
			errMsg = msgSource.getMessage("INVALID_SESSION",null, LocaleContextHolder.getLocale());	
			JSONObject jsonResponse = new JSONObject();
			jsonResponse.put("status", "-1");
			jsonResponse.put("errorMsg", errMsg);
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(jsonResponse);
		}
	}

	/**
	 * Shares its path with the JSON saveForm; Spring picks this one when the request is
	 * multipart/form-data. The upload always creates a new form, so the duplicate-name check runs
	 * unconditionally once the session is valid.
	 */
	@CrossOrigin
	@PostMapping(value = "/process/local/form", consumes = { "multipart/form-data" })
	public ResponseEntity<?> saveForm(@RequestParam("file") final MultipartFile file,@RequestParam int processDefId,@RequestParam String formName, HttpServletRequest request) 
	{
		String token= IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String userIndex = "";
		String cabName="";
		JSONObject jsonObj = new JSONObject();
        String errMsg = "";
		String dBT = "1";
		
		// Same length and blank-name rules and codes as the JSON variant, also applied before the
		// token is checked.
		if (formName.length() > 100) 
		{
			errMsg = msgSource.getMessage("PMWFORM_NAME_LENGTH_OUT_OF_RANGE",null, LocaleContextHolder.getLocale());
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "703");
			jsonObj.put("errorMsg", errMsg+" "+100);
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		if ("".equalsIgnoreCase(formName.trim())) 
		{
			errMsg = msgSource.getMessage("PMWFORM_NAME_INVALID",null, LocaleContextHolder.getLocale());
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "702");
			jsonObj.put("errorMsg", errMsg);
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}
		if (HazelCastUtility.validateToken(token)) 
		{
			JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			java.util.HashMap sessionData = (java.util.HashMap) sessionInfo.get("sessionData");

			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
			
			int formNameExist=pmwService.formNameExist(processDefId, formName);
			if(formNameExist >0) {
				errMsg = msgSource.getMessage("PMWFORM_NAME_ALREADY_EXIST",null, LocaleContextHolder.getLocale());
				jsonObj.put("error", "701");
				jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
				jsonObj.put("errorMsg", errMsg);
				return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
			}
			
			// The service imports the uploaded file and reports its outcome as a ResponseEntity
			// whose status code decides the branch below.
			ResponseEntity importResponse = pmwService.saveFormJson(file, processDefId,formName, userIndex, cabName,token, dBT);
			// A failed import still answers HTTP 200; the import's own status is put under
			// statusCode, with INVALID_ZIP_DATA as the message, so clients must read the body.
			if (importResponse.getStatusCodeValue() != 200) 
			{
				errMsg = msgSource.getMessage("INVALID_ZIP_DATA",null, LocaleContextHolder.getLocale());
				jsonObj.put("statusCode", importResponse.getStatusCode());
				jsonObj.put("errorMsg",errMsg);
				return ResponseEntity.status(HttpStatus.OK).body(jsonObj);
			}

			// On success the whole import ResponseEntity is placed in the body of a new HTTP 200
			// response.
			return ResponseEntity.status(HttpStatus.OK).body(importResponse);
		} 
		else 
	    {
			JSONObject jsonResponse = new JSONObject();
			errMsg = msgSource.getMessage("INVALID_SESSION",null, LocaleContextHolder.getLocale());
			jsonResponse.put("status", "-1");
			jsonResponse.put("errorMsg", errMsg);
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(jsonResponse);
		}

	}
	
	/**
	 * Returns one page of a process's forms, filtered by searchKey, with display strings for the
	 * created and modified dates, sorted by orderBy and sortOrder. The body always carries
	 * totalCount, and either FormView or err_Msg.
	 */
	@CrossOrigin
	@GetMapping(value = "/process/local/{processdefid}/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}")
	public JSONObject getFormById(HttpServletRequest request,@PathVariable("processdefid") int id,@PathVariable("orderBy") String orderBy,@PathVariable("sortOrder") String sortOrder,@PathVariable("searchKey") String searchKey,@PathVariable("pageNumber") int pageNumber)
	{
		JSONObject resJson = new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String HZDateFormat = "";
		int dbt=0;
		String localeType="";
		// The request locale decides the date wording below; IFormUtility supplies a locale when
		// the request has none.
		Locale objLocale = request.getLocale();
		if(objLocale==null)
			objLocale = IFormUtility.getUserLocale(request);
		
		if(HazelCastUtility.validateToken(token)) {
		  JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
		  java.util.HashMap sessionData = (java.util.HashMap)sessionInfo.get("sessionData");
      // dBT is parsed as an int here because the filtered service query takes a number.
      dbt=Integer.parseInt(String.valueOf(sessionData.get("dBT")));
		  // The session's dateFormat wins; otherwise dates are shown as dd/MMM/yyyy. localetype
		  // comes from Hazelcast configuration with "0" as its default.
		  if(sessionInfo.containsKey("dateFormat"))
            HZDateFormat = (String)sessionInfo.get("dateFormat");	
		  else
			HZDateFormat = "dd/MMM/yyyy";
		  
		  localeType=HazelCastUtility.getHZConfValue("localetype", "0");
		}
		else
		{
			resJson.put("status", "-1");
			resJson.put("errorMsg", msgSource.getMessage("INVALID_SESSION",null, LocaleContextHolder.getLocale()));
			return resJson;
		}
		List<Object[]> formList = pmwService.getAllFormsByProcessDefId(id,searchKey,dbt);
		List<PmwformView> resformList=new ArrayList<PmwformView>();
		ListIterator<Object[]> itr = formList.listIterator();
		while(itr.hasNext()) {
			    Object[] form= itr.next();
			    PmwformView pmwformView=new PmwformView(Integer.parseInt(String.valueOf(form[0])), String.valueOf(form[1]), String.valueOf(form[2]), 
																		String.valueOf(form[3]), String.valueOf( form[4]), Integer.parseInt(String.valueOf(form[5])), (java.util.Date)form[6], (java.util.Date)form[7], String.valueOf(form[8]), String.valueOf(form[9]), "", true);
				
				// Each Date is passed as its toString() text. A result of "-1" means conversion
				// failed, and the matching display string is then left unset.
				String createdDateTime=IFormUtility.convertToHazelCastDateFormat(HZDateFormat,pmwformView.getCreateddatetime().toString(),objLocale,localeType);
				String lastModifiedOn=IFormUtility.convertToHazelCastDateFormat(HZDateFormat,pmwformView.getLastModifiedOn().toString(),objLocale,localeType);
				
				// The created string keeps only the text before the first space. If the converted
				// value is "D T", the display becomes " on D".
				if(!createdDateTime.equalsIgnoreCase("-1")){
					// Arabic and Hebrew locales, compared by language code, get a fixed
					// non-English connector instead of "on"; every other language gets the English
					// word.
					if(!objLocale.getLanguage().equals(new Locale("ar").getLanguage()) && !objLocale.getLanguage().equals(new Locale("he").getLanguage()))
						pmwformView.setCreatedDateString(" " + "on" + " " + createdDateTime.substring(0, createdDateTime.indexOf(" ")));     
					else
						pmwformView.setCreatedDateString(" " + "\u062e\u0649" + " " + createdDateTime.substring(0, createdDateTime.indexOf(" ")));   
				}
				
				if(!lastModifiedOn.equalsIgnoreCase("-1")){
					// Only the first space is replaced, so a converted value "D T" becomes " D at
					// T", with the leading space added below; the Arabic and Hebrew branch uses
					// its own connector instead.
					if(!objLocale.getLanguage().equals(new Locale("ar").getLanguage()) && !objLocale.getLanguage().equals(new Locale("he").getLanguage()))
						lastModifiedOn = lastModifiedOn.replaceFirst(" ", " at ");
					else
						lastModifiedOn = lastModifiedOn.replaceFirst(" ", " \u0634\u0641 ");
					
					pmwformView.setModifyDateString(" " + lastModifiedOn);
				}
				resformList.add(pmwformView);
			
			}
							
		
		// orderBy is matched ignoring case against Name, CreatedBy, and LastModified or Modified;
		// any other value keeps the service's order. Only "descending" reverses, and any other
		// sortOrder sorts ascending. String compareTo is case-sensitive, so "Zeta" sorts before
		// "alpha".
		if("Name".equalsIgnoreCase(orderBy))
		{
			Comparator<PmwformView> compareByName = (PmwformView form1, PmwformView form2) -> 
			form1.getFormName().compareTo( form2.getFormName() );
			if("descending".equalsIgnoreCase(sortOrder))
				Collections.sort(resformList,compareByName.reversed());
			else
				Collections.sort(resformList,compareByName);
		}
		else if("CreatedBy".equalsIgnoreCase(orderBy))
		{
			Comparator<PmwformView> compareByCreate = (PmwformView form1, PmwformView form2) -> 
			form1.getCreatedby().compareTo( form2.getCreatedby() );
			if("descending".equalsIgnoreCase(sortOrder))
				Collections.sort(resformList,compareByCreate.reversed());
			else
				Collections.sort(resformList,compareByCreate);
		}
		else if("LastModified".equalsIgnoreCase(orderBy) || "Modified".equalsIgnoreCase(orderBy))
		{
			Comparator<PmwformView> compareByModified = (PmwformView form1, PmwformView form2) -> 
			form1.getLastModifiedOn().compareTo( form2.getLastModifiedOn() );
			if("descending".equalsIgnoreCase(sortOrder))
				Collections.sort(resformList,compareByModified.reversed());
			else
				Collections.sort(resformList,compareByModified);
		}
		
		// totalCount is the size of the whole filtered list, taken before paging, so clients can
		// work out the number of pages.
		resJson.put("totalCount",resformList.size());
		
		// pages hold 10 forms each; -1 returns the whole list
		if(pageNumber!=-1)
		{
			// Pages count from 0. With 25 forms: page 0 gives 0-10, page 1 gives 10-20, page 2
			// gives 20-25 because 25 is at least 20 but below 30, and page 3 gives err_Msg because
			// 25 is below 30. With exactly 20 forms, page 2 returns an empty list.
			if(resformList.size()>=pageNumber*10)
			{
				if(resformList.size()>=pageNumber*10+10)
				{
					resJson.put("FormView",resformList.subList(pageNumber*10,pageNumber*10+10));
				}
				else
				{
					resJson.put("FormView",resformList.subList(pageNumber*10,resformList.size()));
				}
			}
			else
			{
				resJson.put("err_Msg","Invalid Page Number");
			}
			
		}
		else
		{
			resJson.put("FormView",resformList);
		}
		
		return resJson;
	}

	/**
	 * Returns one form with its template name. An invalid token returns null, which Spring sends
	 * as an empty body rather than an error status.
	 */
	@CrossOrigin
	@GetMapping(value = "/process/local/{processdefid}/{formid}")
	public PmwformView getFormByProcessDefId(@PathVariable("processdefid") int id,@PathVariable("formid") int formid,HttpServletRequest request) 
	{	
		String token= IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		if (!HazelCastUtility.validateToken(token)) 
			return null;
		Pmwform pmwform=pmwService.getForm(id,formid);
		String templatename="";
		// The template is looked up only when templateid is neither null nor 0; otherwise the
		// template name stays empty.
		if(pmwform.getTemplateid()!=null &&pmwform.getTemplateid()!=0)
		{
			Template temp=templateService.getTemplateById(pmwform.getTemplateid());
			templatename=temp.getTemplatename();
		}
		return new PmwformView(pmwform,templatename);
	}

	/**
	 * Passes the raw request and response to the service and returns its bytes as the body.
	 */
	@CrossOrigin
	@GetMapping(value = "/download/process/local/{processdefid}/{formid}")
	public byte[] downloadForm(HttpServletRequest request,@PathVariable("processdefid") int processdefid, @PathVariable("formid") int formid, HttpServletResponse response) 
	{
		return pmwService.downloadForm(request,processdefid,formid,response);

	}
	
	/**
	 * Deletes a form only after PMWebApi.validateObject approves it. The HTTP status sent back is
	 * the one returned by validateObject, both on success and on refusal.
	 */
	@CrossOrigin
	@PostMapping(value = "/process/local/{processdefid}/{formid}")
	public ResponseEntity<?> deleteForm(@PathVariable("processdefid") int processdefid, @PathVariable("formid") int formid ,HttpServletRequest request)
	{
		JSONObject resJson = new JSONObject();
		String cabName = "";
		String userIndex = "";
		try{
		String token= IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		if(HazelCastUtility.validateToken(token))
		{
		JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
		java.util.HashMap sessionData = (java.util.HashMap)sessionInfo.get("sessionData");
		userIndex = String.valueOf(sessionData.get("userId"));
		cabName = String.valueOf(sessionData.get("cabinetName"));
		Pmwform pmwform = new Pmwform();
		// A failure to load the form, for an unknown id pair for example, answers 400 before any
		// validation call is made.
		try {
			pmwform =pmwService.getForm(processdefid, formid);
		}
		catch(Exception ex) {
			resJson.put("err_msg", "Invalid processdefid or formid");
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(resJson);
		}
		
		ResponseEntity<String> responseEntity=PMWebApi.validateObject(processdefid, formid,token, pmwform.getFormName());
		// Only a 200 from validateObject deletes the form and writes the "Deleted Form" log. Any
		// other status leaves the form in place and returns that status with the workstep message.
		if(responseEntity.getStatusCodeValue()==200) {
		  pmwService.deleteForm(processdefid, formid);
		  resJson.put("StatusCode", "200");	
		  JSONObject logs = CommonUtility.createApplicationLogObject("Deleted Form", "Form "+pmwform.getFormName(), userIndex, "2");
	   try
	      {CommonUtility.saveApplicationLog(cabName, logs);}
	      catch(Exception ex) 
	      {
	    	  ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer","Exception in applicationlogs : deleteForm()..." + ex.getMessage()+ex);
	      }
		}
		else {
			resJson.put("StatusCode", responseEntity.getStatusCodeValue());
			resJson.put("err_msg", "Form can't be deleted as it is associated with workstep in process");
		}	
		return ResponseEntity.status(responseEntity.getStatusCode()).body(resJson);
		}
		else
		{
	        JSONObject jsonResponse = new JSONObject();
	        jsonResponse.put("status", "-1");
	        jsonResponse.put("err_msg","Invalid Session");
	       return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(jsonResponse);
	    }
		 }catch(Exception ex)
         {
			 // An exception anywhere else in the handler is written to the error log, and the
			 // method then returns null.
			 ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", resJson, ex);
			 }
		return null;	
	}
	
	/**
	 * Despite being a GET, this asks the service to create and store a form from the template for
	 * the session user. An invalid token returns null, and the template name is resolved the same
	 * way as in getFormByProcessDefId.
	 */
	@CrossOrigin
	@GetMapping(value="/process/local/formByTemplate/{processdefid}/{templateid}")
	public PmwformView saveFormByTemplate(@PathVariable("processdefid") int processdefid,@PathVariable("templateid") int templateid,HttpServletRequest request) 
	{
		String token= IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String userIndex = "";
		String cabName = "";
		String dBT="1";
		if (HazelCastUtility.validateToken(token)) 
		{
			JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			java.util.HashMap sessionData = (java.util.HashMap) sessionInfo.get("sessionData");

			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		}
		else
		{
			return null;
		}
		Pmwform pmwform=pmwService.saveFormByTemplate(processdefid,templateid,userIndex,cabName, dBT);

		String templatename="";
		if(pmwform.getTemplateid()!=null &&pmwform.getTemplateid()!=0)
		{
			Template temp=templateService.getTemplateById(pmwform.getTemplateid());
			templatename=temp.getTemplatename();
		}
		return new PmwformView(pmwform,templatename);
	}
	
	/**
	 * Copies a form into currProcessDefId. When status is "local" the source is read through
	 * PmwformService; when it is "registered" it is read through WFformService. The copy keeps the
	 * source's creator, timestamps, name and buffer; only processDefId changes.
	 */
	@CrossOrigin
	@PostMapping(value = "/process/{status}/{currProcessDefId}/{existingProcessDefId}/{formId}")
	public ResponseEntity<?> copyFormFromOtherProcess(@PathVariable("status") String status,
			@PathVariable("currProcessDefId") int currProcessDefId, @PathVariable("existingProcessDefId") int existingProcessDefId,
			@PathVariable("formId") int formId, HttpServletRequest request)
	{
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		String cabName = "";

		Pmwform res= new Pmwform();
		if (!HazelCastUtility.validateToken(token)) 
		{
			JSONObject jsonResponse = new JSONObject();
			jsonResponse.put("status", "-1");
			jsonResponse.put("errorMsg", msgSource.getMessage("INVALID_SESSION",null, LocaleContextHolder.getLocale()));
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(jsonResponse);
		}
		if (HazelCastUtility.validateToken(token)) 
		{
			JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			java.util.HashMap sessionData = (java.util.HashMap) sessionInfo.get("sessionData");

			userIndex = String.valueOf(sessionData.get("userId"));
			// This handler reads the session key "CabinetName", while the others read
			// "cabinetName".
			cabName = String.valueOf(sessionData.get("CabinetName"));
			}
		
		JSONObject jsonObj = new JSONObject();
		try
		{
			Pmwform pmwform= new Pmwform();
			Pmwform newPmwform = new Pmwform();
			
			// A status other than the two matched below leaves newPmwform with only its defaults,
			// and that object is still passed to saveForm1.
			if(status.equalsIgnoreCase("local")) {
			 pmwform = pmwService.getForm(existingProcessDefId,formId);
			newPmwform.setFormType(pmwform.getFormType());
			newPmwform.setCreatedby(pmwform.getCreatedby());
			newPmwform.setCreateddatetime(pmwform.getCreateddatetime());
			newPmwform.setProcessDefId(currProcessDefId);
			newPmwform.setLastModifiedOn(pmwform.getLastModifiedOn());
			newPmwform.setLastModifiedby(pmwform.getLastModifiedby());
			newPmwform.setTemplateid(pmwform.getTemplateid());
			newPmwform.setFormBuffer(pmwform.getFormBuffer());
			newPmwform.setDeviceType(pmwform.getDeviceType());
			newPmwform.setFormHeight(pmwform.getFormHeight());
			newPmwform.setIsEncrypted(pmwform.getIsEncrypted());
			newPmwform.setFormImage(pmwform.getFormImage());
			newPmwform.setFormWidth(pmwform.getFormWidth());
			newPmwform.setTemplateid(pmwform.getTemplateid());
			newPmwform.setFormName(pmwform.getFormName());
			newPmwform.setExistingFormId(pmwform.getExistingFormId());
			}
			
			else if(status.equalsIgnoreCase("registered")) {
			WFform wfForm =wFformService.getForm(existingProcessDefId,formId);
			newPmwform.setFormType(wfForm.getFormType());
			newPmwform.setCreatedby(wfForm.getCreatedby());
			newPmwform.setCreateddatetime(wfForm.getCreateddatetime());
			newPmwform.setProcessDefId(currProcessDefId);
			newPmwform.setLastModifiedOn(wfForm.getLastModifiedOn());
			newPmwform.setLastModifiedby(wfForm.getLastModifiedby());
			newPmwform.setTemplateid(wfForm.getTemplateid());
			newPmwform.setFormBuffer(wfForm.getFormBuffer());
			newPmwform.setDeviceType(wfForm.getDeviceType());
			newPmwform.setFormHeight(wfForm.getFormHeight());
			newPmwform.setIsEncrypted(wfForm.getIsEncrypted());
			newPmwform.setFormImage(wfForm.getFormImage());
			newPmwform.setFormWidth(wfForm.getFormWidth());
			newPmwform.setTemplateid(wfForm.getTemplateid());
			newPmwform.setFormName(wfForm.getFormName());
			newPmwform.setExistingFormId(wfForm.getExistingFormId());
			}
			
		    res=pmwService.saveForm1(newPmwform);
		  }
		catch(Exception ex)
		{
			jsonObj.put("statusCode",HttpStatus.BAD_REQUEST);
			jsonObj.put("errorMsg","Form doesn't exist");
			return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
		}
		return ResponseEntity.status(HttpStatus.OK).body(res);
	}
	
	/**
	 * Builds a new form from a template: its name, buffer and image come from the template, and
	 * the creator and both timestamps come from this request. There is no duplicate-name check
	 * here, unlike saveForm.
	 */
	@CrossOrigin
	@PostMapping(value = "/process/template/{templateId}/{existingProcessDefId}")
	public ResponseEntity<?> createFormByTemplate(
			@PathVariable("templateId") int templateId, @PathVariable("existingProcessDefId") int existingProcessDefId,
			HttpServletRequest request)
	{
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String userIndex = "";
		String cabName = "";

		Pmwform resDraft= new Pmwform();
		if (!HazelCastUtility.validateToken(token)) 
		{
			JSONObject jsonResponse = new JSONObject();
			jsonResponse.put("status", "-1");
			jsonResponse.put("errorMsg", msgSource.getMessage("INVALID_SESSION",null, LocaleContextHolder.getLocale()));
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(jsonResponse);
		}
		if (HazelCastUtility.validateToken(token)) 
		{
			JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			java.util.HashMap sessionData = (java.util.HashMap) sessionInfo.get("sessionData");

			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("CabinetName"));
			}
		
		JSONObject jsonObj = new JSONObject();
		try
		{
			Pmwform newPmwform = new Pmwform();
			Template template = templateService.getTemplateById(templateId);

			// Fixed values for a template-built form: type "P", device "A", zero height and width,
			// "N" for encryption and existingFormId -1.
			newPmwform.setFormType("P");
			newPmwform.setCreatedby(userIndex);
			newPmwform.setCreateddatetime(new java.util.Date());
			newPmwform.setProcessDefId(existingProcessDefId);
			newPmwform.setLastModifiedOn(new java.util.Date());
			newPmwform.setLastModifiedby(userIndex);
			newPmwform.setFormBuffer(template.getTemplatebuffer());
			newPmwform.setDeviceType("A");
			newPmwform.setFormHeight(0);
			newPmwform.setIsEncrypted("N");
			newPmwform.setFormImage(template.getTemplateimage());
			newPmwform.setFormWidth(0);
			newPmwform.setFormName(template.getTemplatename());
			newPmwform.setExistingFormId(-1);
			
			resDraft=pmwService.saveForm1(newPmwform);

		}
		catch(Exception ex)
		{
			jsonObj.put("statusCode",HttpStatus.BAD_REQUEST);
			jsonObj.put("errorMsg","Form doesn't exist");
			return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
		}
		return ResponseEntity.status(HttpStatus.OK).body(resDraft);
	}
	
	/**
	 * Applies a list of old_name/new_name pairs to the buffer of every form in the process and
	 * writes each buffer back. The body is expected to deserialize as a list of maps; anything
	 * else fails the cast and answers 500 with status "-2".
	 */
	@CrossOrigin
	@PostMapping(value = "/process/local/renameComplexName/{processDefId}")
	public ResponseEntity<?> renameComplexName(
			@PathVariable("processDefId") int processDefId,
			@RequestBody Object complexNamesReqObj, HttpServletRequest request) 
	{
		try
		{
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			String userIndex = "";
			String cabName = "";
			boolean successFlag = true;
			if (HazelCastUtility.validateToken(token)) 
			{
				JSONObject sessionInfo = com.garlevel.ibps.wimodel.ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
				java.util.HashMap sessionData = (java.util.HashMap) sessionInfo.get("sessionData");

				userIndex = String.valueOf(sessionData.get("userId"));
				cabName = String.valueOf(sessionData.get("cabinetName"));
			    List<Pmwform> formList=pmwService.getAllFormsBufferByProcessDefId(processDefId);
			    ListIterator<Pmwform> itr = formList.listIterator();
				java.util.ArrayList complexNamesArray= (java.util.ArrayList) complexNamesReqObj;
			    while(itr.hasNext()) {
			    	    
			    	    Pmwform form = itr.next();
			    	    int formId=form.getFormId();
			    	    String formBuffer=form.getFormBuffer();
			    	    
			    	    	// Renames are applied in list order to the same buffer, so pairs a->b
			    	    	// then b->c turn ".a." into ".c.". Buffers that are null or empty, or
			    	    	// an empty list, skip the loop.
			    	    	if(formBuffer!=null && !formBuffer.isEmpty() && complexNamesArray!=null && complexNamesArray.size()!=0)
			    	    	{
			    	    	// renames ".old." path segments and ".old\"" name endings in the buffer
			    	    	for(int i=0;i<complexNamesArray.size();i++) 
			    	    	{
				      		  String oldValue = String.valueOf(((java.util.HashMap)complexNamesArray.get(i)).get("old_name"));
				      		  String newValue = String.valueOf(((java.util.HashMap)complexNamesArray.get(i)).get("new_name"));
				      		  // Names are inserted into a regular expression without escaping, so
				      		  // characters such as ".", "*" or "$" in old_name act as regex
				      		  // syntax; new_name is used as replacement text, where "$" and "\"
				      		  // also have meaning.
				      		  oldValue = "\\."+oldValue+"\\.";
				      		  newValue = "\\."+newValue+"\\.";
				      		  String oldValueForClientName = "\\."+ String.valueOf(((java.util.HashMap)complexNamesArray.get(i)).get("old_name"))+"\"";
				      		  String newValueForClientName = "\\."+ String.valueOf(((java.util.HashMap)complexNamesArray.get(i)).get("new_name"))+"\"";
				      		  // With old "addr" and new "address", "x.addr.y" becomes
				      		  // "x.address.y". The second replacement turns "x.addr\"" into
				      		  // "x.address\"", covering a name that ends right before a closing
				      		  // quote.
				      		  formBuffer = formBuffer.replaceAll(oldValue,newValue);
				      		  formBuffer=formBuffer.replaceAll(oldValueForClientName,newValueForClientName);
			    	    	}
			    	    	}

			    	  // Every form's buffer is saved back, including those that were not changed.
			    	  pmwService.saveFormBuffer(processDefId,formId,formBuffer);
			      }
			    JSONObject jsonResponse = new JSONObject();
				// Success reports status "0", with its message under the key err_msg.
				jsonResponse.put("status","0");
				jsonResponse.put("err_msg", "FormBuffer Updated Successfully");
				return ResponseEntity.status(HttpStatus.OK).body(jsonResponse);
			} 
			else 
			{
				JSONObject jsonResponse = new JSONObject();
				jsonResponse.put("status","-1");
				jsonResponse.put("msg", "Invalid Session");
				return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(jsonResponse);
			}
		}
		catch(Exception ex)
		{
			// Any exception, including a failed cast or save, answers 500 with status "-2" and the
			// exception message.
			JSONObject jsonResponse = new JSONObject();
			jsonResponse.put("status","-2");
			jsonResponse.put("msg", ex.getMessage());
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(jsonResponse); 
 		}
		
	}
	
}
