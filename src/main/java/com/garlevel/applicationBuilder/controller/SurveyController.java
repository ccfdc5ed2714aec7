/*
 * Handles survey create/update, delete and listing over REST. Every endpoint except
 * getSurveyByCategoryIdAndSurveyName reads the Authorization header and validates the token
 * against the in-memory session store. On success it takes userId, cabinetName and dBT from the
 * session's sessionData map. Save and delete call canModifySurvey before they pass work to
 * SurveyService, and they write an application log entry whose failure only reaches the console
 * log. The category listing applies the same rights rule to decide which surveys are visible,
 * formats their dates for the request locale, sorts them on request and returns them in pages of
 * 10 inside a JSON object.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.ArtifactRights;
import com.garlevel.applicationBuilder.dao.Category;
import com.garlevel.applicationBuilder.dao.Survey;
import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.SurveyService;
import com.garlevel.applicationBuilder.vo.CategoryId;
import com.garlevel.applicationBuilder.vo.SurveyView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController

public class SurveyController implements Serializable{
	
	@Autowired
	private SurveyService surveyService;
	
	@Autowired
	private CategoryService categoryService;
	
	/**
	 * JSON key under which getAllSurveyByCategoryId puts the visible survey views, either the
	 * whole list or one page of it.
	 */
	private final String surveyView="SurveyView";

	
	
	/**
	 * A surveyid of 0 creates a survey and any other value updates one. Error codes in the 400
	 * body: 803 when name and description are both blank, 801 when only the name is blank, 804
	 * when only the description is blank, and 802 when the name is already taken. An invalid token
	 * gives 401 and a denied update gives 403.
	 */
	@PostMapping("/survey/")
	public ResponseEntity<?> saveSurvey(@Valid @RequestBody Survey survey,HttpServletRequest request) {
	    Date date= new Date();
	    String token =  IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
    	String userIndex="";
		String cabName = "";
		boolean checkName=false;
		JSONObject jsonObj = new JSONObject();
		// Replaced from the session before saveSurvey uses it, because an invalid token returns
		// early.
		String  dBT="1";
		
		// Checked before the token, so a blank field gets 400 even without a valid session.
		// Trimming makes a value made only of spaces count as blank.
		if(survey.getSurveyname().trim().equalsIgnoreCase("") && survey.getSurveydescription().trim().equalsIgnoreCase("")){
    		jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "803");
    		return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
    		
    	}else if(survey.getSurveyname().trim().equalsIgnoreCase("") && !survey.getSurveydescription().trim().equalsIgnoreCase("")){
    		jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "801");
    		return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
    		
    	}else if(!survey.getSurveyname().trim().equalsIgnoreCase("") && survey.getSurveydescription().trim().equalsIgnoreCase("")){
    		jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "804");
    		return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
    		
    	}
		
		// The session map supplies the acting user, the cabinet used for application logging and
		// the dBT value passed to the service.
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
			dBT = String.valueOf(sessionData.get("dBT"));
		} else {
			jsonObj.put("statusCode", HttpStatus.UNAUTHORIZED);
			return new ResponseEntity<>(jsonObj,HttpStatus.UNAUTHORIZED);
		}
	    // Without the existence check in canModifySurvey, an update request would reach the
	    // service for an id the caller has no rights to.
	    if(survey.getSurveyid()!=0) {
	    	Survey existingSurvey = surveyService.getSurveyById(survey.getSurveyid());
	    	if(!canModifySurvey(token, existingSurvey, userIndex)) {
	    		jsonObj.put("statusCode", HttpStatus.FORBIDDEN);
	    		return new ResponseEntity<>(jsonObj,HttpStatus.FORBIDDEN);
	    	}
	    	// Creation date and creator come from the stored record, so client-sent values for
	    	// these fields are discarded on update.
	    	survey.setSurveycreateddate(existingSurvey.getSurveycreateddate());
	    	survey.setCreatedby(existingSurvey.getCreatedby());
	    	// The comparison ignores case, so renaming "Poll" to "POLL" skips the duplicate-name
	    	// check.
	    	if(!survey.getSurveyname().equalsIgnoreCase(existingSurvey.getSurveyname())) {
	    		checkName=true;
	    	}
	    }
	    else {
	    	// New surveys always start as draft, with the current user as creator and the current
	    	// time as creation date.
	    	survey.setStatus("draft");
	    	survey.setSurveycreateddate(date);
	    	survey.setCreatedby(userIndex);
	    	checkName=true;
	    }
	    if(checkName) {
	    	// Any stored survey with this name, as counted by findByName, blocks the save with
	    	// error 802.
	    	int surveyCount=surveyService.findByName(survey.getSurveyname());
	    	if(surveyCount>0) {
	    		jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
    			jsonObj.put("error", "802");
	    		return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
	    	}
	    	// Action code "1" marks a save; deleteSurvey uses "2". The entry is written only when
	    	// checkName is set, that is for a new survey or a rename, so other updates leave no
	    	// log entry.
	    	JSONObject logs = CommonUtility.createApplicationLogObject(IFormUtility.TO_SANITIZE_STRING(survey.getSurveydescription(),true),
					"Survey "+IFormUtility.TO_SANITIZE_STRING(survey.getSurveyname(),true), userIndex, "1");

			// A logging failure is caught and reported to the console, and the save continues.
			try {
				CommonUtility.saveApplicationLog(IFormUtility.TO_SANITIZE_STRING(cabName,true), logs);
			} catch (Exception ex) {
				ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
						"Exception in applicationlogs : saveSurvey()..." + ex.getMessage() + ex);
			}
	    }
	   
	    // Last-modified user and time are set on every successful save, new or updated.
	    survey.setLastmodifiedby(userIndex);
	    survey.setLastmodifiedDate(date);
	    return ResponseEntity.status(HttpStatus.OK).body(surveyService.saveSurvey(survey,dBT));
	
	}
	
	/**
	 * Returns 0 both for an invalid token and for a caller without modify rights. Otherwise it
	 * returns whatever SurveyService.deleteSurvey returns.
	 */
	@DeleteMapping("/survey/{surveyid}")
    public int deleteSurvey(@PathVariable ("surveyid") int surveyid,HttpServletRequest request) {
		String userIndex="";
		String cabName = "";
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			userIndex = String.valueOf(sessionData.get("userId"));
			cabName = String.valueOf(sessionData.get("cabinetName"));
		} else {
			return 0;
		}
		Survey survey = surveyService.getSurveyById(surveyid);
		if (!canModifySurvey(token, survey, userIndex)) {
			return 0;
		}

		// The log entry is built from the stored survey before deletion, while its name and
		// description can still be read.
		JSONObject logs = CommonUtility.createApplicationLogObject(IFormUtility.TO_SANITIZE_STRING(survey.getSurveydescription(),true),
				"Survey " + IFormUtility.TO_SANITIZE_STRING(survey.getSurveyname(),true), userIndex, "2");

		try {
			CommonUtility.saveApplicationLog(cabName, logs);
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",
					"Exception in applicationlogs :  deleteSurvey()..." + ex.getMessage() + ex);
		}
	    return surveyService.deleteSurvey(surveyid);
	    
	}
	
	/**
	 * Rights come as a map keyed by survey id. Access is granted when the user is the creator
	 * (compared ignoring case) or when the right string starts with "11". For example, "110"
	 * allows it, while "10" or no entry denies anyone who is not the creator.
	 */
	private boolean canModifySurvey(String token, Survey survey, String userIndex) {
		String right = CommonUtility.getSurveyRights(token).getAppRights().get(survey.getSurveyid());
		return userIndex.equalsIgnoreCase(survey.getCreatedby()) || (right != null && right.startsWith("11"));
	}
	
	/**
	 * An empty id list means no category filter: all surveys matching the name are returned, with
	 * all categories used for name lookup. Each service row is read as [0] survey id, [1] survey
	 * name, [2] category id.
	 */
	@PostMapping("/survey/categories/categoriesId/{surveyName}")
    public List<SurveyView> getSurveyByCategoryIdAndSurveyName( @RequestBody CategoryId categoriesId,@PathVariable("surveyName") String surveyName) {
		List<Object[]> surveyRows;
		List<Category> categories;
		if(categoriesId.getId().isEmpty()) {
			 surveyRows=surveyService.getAllSurvey(surveyName);	
			 categories = categoryService.getCategoryList();
		}else {
			surveyRows=surveyService.getSurveyByCategoryIdList(categoriesId.getId(),surveyName);
			categories = categoryService.getCategoryByIds(categoriesId.getId());
		}
		ListIterator<Object[]> itr=surveyRows.listIterator();
		List<SurveyView> surveysview =new ArrayList<SurveyView>();
		// Collectors.toMap throws IllegalStateException if two categories share an id.
		Map<Integer,String> categoryMap = categories.stream().collect(Collectors.toMap(Category::getCategoryid,Category::getCategoryname));
		while (itr.hasNext()) {
            Object[] surveyRow = itr.next();
            // The row's third element is used as the lookup key without conversion. An id with no
            // matching category gives a null category name.
            SurveyView surveyView= new SurveyView(Integer.parseInt(String.valueOf(surveyRow[0])),String.valueOf(surveyRow[1]),categoryMap.get(surveyRow[2]));
            surveysview.add(surveyView);
        }
		return surveysview;
	}
	
	/**
	 * If the token does not validate, dbt stays 0, userIndex stays empty and HZDateFormat stays
	 * empty, and the listing still runs with those values.
	 */
	@SuppressWarnings("unchecked")
	@CrossOrigin
	@GetMapping("/survey/categories/{categoryid}/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}")
    public JSONObject getAllSurveyByCategoryId(HttpServletRequest request,@PathVariable ("categoryid") int categoryid, @PathVariable ("orderBy") String orderBy, @PathVariable ("sortOrder") String sortOrder,@PathVariable ("searchKey") String searchKey,@PathVariable ("pageNumber") int pageNumber) {
    
		JSONObject resJson=new JSONObject();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		int dbt=0;
		String userIndex="";
		String HZDateFormat = "";
		String localeType = "";
		// Falls back to IFormUtility's user locale only when the request gives no locale.
		Locale objLocale = request.getLocale();
		if (objLocale == null) {
			objLocale = IFormUtility.getUserLocale(request);
		}
		HashMap<Integer, String> map = new HashMap<>();
		HashMap<Integer, String> rights = new HashMap<>();
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			dbt=Integer.parseInt(String.valueOf(sessionData.get("dBT")));
			userIndex=String.valueOf(sessionData.get("userId"));
			// A session without a dateFormat entry uses dd/MMM/yyyy.
			if (sessionInfo.containsKey("dateFormat")) {
				HZDateFormat = (String) sessionInfo.get("dateFormat");
			} else {
				HZDateFormat = "dd/MMM/yyyy";
			}
			localeType = HazelCastUtility.getHZConfValue("localetype", "0");
		}
		List<Survey> surveyList=surveyService.getSurveyByCategoryId( categoryid, searchKey,dbt) ;	
		ListIterator<Survey> itr=surveyList.listIterator();
		List<SurveyView> surveysview =new ArrayList<SurveyView>();
		// Fixed page size used by the paging step at the end of the method.
		int batchsize = 10;
		ArtifactRights ar = CommonUtility.getSurveyRights(token);
		map = ar.getAppIds();
		rights = ar.getAppRights();
		while (itr.hasNext()) {
            Survey survey = itr.next();
            String right = rights.get(survey.getSurveyid());
            // Visibility follows the same rule as canModifySurvey. A survey with a right entry is
            // shown when the right starts with "11" or the user created it. One without an entry
            // is shown only to its creator.
            if(right!=null) {
            		if (right.startsWith("11") || survey.getCreatedby().equalsIgnoreCase(userIndex)) {
            			SurveyView surveyView= new SurveyView(survey,true);
            			surveyView.setSurveyRights(rights.get(survey.getSurveyid()));
            			// "-1" is the value that leaves the display string unset when the
            			// conversion returns it.
            			String createdTime = "-1";
						String lastModifiedOn = "-1";
						IFormUtility.convertToHazelCastDateFormat(HZDateFormat, surveyView.getCreatedOn().toString(),
										objLocale, localeType);
						lastModifiedOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
									surveyView.getLastModifiedOn().toString(), objLocale, localeType);
						createdTime = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
									surveyView.getCreatedOn().toString(), objLocale, localeType);
						// The first space in the formatted value, between the date and time parts,
						// becomes a connector word. For example "A B" becomes " A at B" with a
						// leading space. Arabic and Hebrew locales get a different connector.
						if (!createdTime.equalsIgnoreCase("-1")) {
							if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
									|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
								createdTime = createdTime.replaceFirst(" ", " شف ");
							else
								createdTime = createdTime.replaceFirst(" ", " at ");
							surveyView.setCreatedTimeString(" " + createdTime);
						}
						if (!lastModifiedOn.equalsIgnoreCase("-1")) {
							if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
									|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
								lastModifiedOn = lastModifiedOn.replaceFirst(" ", " شف ");
							else
								lastModifiedOn = lastModifiedOn.replaceFirst(" ", " at ");
							surveyView.setModifiedDateString(" " + lastModifiedOn);
						}
						surveysview.add(surveyView);
            		}
            }else if(survey.getCreatedby().equalsIgnoreCase(userIndex)) {
            	// Creator without a right entry, so setSurveyRights receives null here.
            	SurveyView surveyView= new SurveyView(survey,true);
            	String createdTime = "-1";
				String lastModifiedOn = "-1";
				surveyView.setSurveyRights(rights.get(survey.getSurveyid()));
       			IFormUtility.convertToHazelCastDateFormat(HZDateFormat, surveyView.getCreatedOn().toString(),
								objLocale, localeType);
				lastModifiedOn = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
							surveyView.getLastModifiedOn().toString(), objLocale, localeType);
				createdTime = IFormUtility.convertToHazelCastDateFormat(HZDateFormat,
							surveyView.getCreatedOn().toString(), objLocale, localeType);
				if (!createdTime.equalsIgnoreCase("-1")) {
					if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
							|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
						createdTime = createdTime.replaceFirst(" ", " شف ");
					else
						createdTime = createdTime.replaceFirst(" ", " at ");
					surveyView.setCreatedTimeString(" " + createdTime);
				}
				if (!lastModifiedOn.equalsIgnoreCase("-1")) {
					if (objLocale.getLanguage().equals(new Locale("ar").getLanguage())
							|| objLocale.getLanguage().equals(new Locale("he").getLanguage()))
						lastModifiedOn = lastModifiedOn.replaceFirst(" ", " شف ");
					else
						lastModifiedOn = lastModifiedOn.replaceFirst(" ", " at ");
					surveyView.setModifiedDateString(" " + lastModifiedOn);
				}
				surveysview.add(surveyView);
            }
        }
		// Name and Status sort ignoring case, and CreatedBy sorts with case. LastModified uses
		// SurveyComparator. Only DES and ASC sort; any other sortOrder, or an unknown orderBy,
		// keeps the service's order.
		if("Name".equalsIgnoreCase(orderBy)) {
			Comparator<SurveyView> compareByAccess=
				(t1, t2) -> t1.getSurveyname().toLowerCase().compareTo(t2.getSurveyname().toLowerCase());

			if ("DES".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, compareByAccess.reversed());

			} else if ("ASC".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, compareByAccess);
					
			}
		}
		else if("CreatedBy".equalsIgnoreCase(orderBy)) {
			Comparator<SurveyView> compareByName =
				(t1, t2) -> t1.getCreatedBy().compareTo(t2.getCreatedBy());
			if ("DES".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, compareByName.reversed());
			} else if ("ASC".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, compareByName);
					
			}
		}
		else if("Status".equalsIgnoreCase(orderBy)) {
			Comparator<SurveyView> compareByModified=
				(t1, t2) -> t1.getStatus().toLowerCase().compareTo(t2.getStatus().toLowerCase());
			if ("DES".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, compareByModified.reversed());
			} else if ("ASC".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, compareByModified);
			}
		}
		else if("LastModified".equalsIgnoreCase(orderBy)) {
			if ("DES".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, new SurveyComparator().reversed());
			} else if ("ASC".equalsIgnoreCase(sortOrder)) {
					Collections.sort(surveysview, new SurveyComparator());
			}
		}
		// totalCount is the number of visible surveys before paging, so a client can work out the
		// page count.
		resJson.put("totalCount", surveysview.size());
		// -1 returns every visible survey. Other page numbers are zero-based with a start of
		// pageNumber*10. With 25 items, page 2 returns items 20 to 24 (5 items) and page 3 returns
		// err_Msg because 30 > 25. With exactly 20 items, page 2 returns an empty list.
		if(pageNumber!=-1) {
			if(surveysview.size()>=(pageNumber*batchsize)) {
				if(surveysview.size()>=((pageNumber*batchsize)+batchsize))
					resJson.put(surveyView,surveysview.subList(pageNumber*batchsize,(pageNumber*batchsize)+batchsize));
				else
					resJson.put(surveyView,surveysview.subList(pageNumber*batchsize,surveysview.size()));
			}else {
				resJson.put("err_Msg","Invalid Page Number");
			}
		}else {
			resJson.put(surveyView,surveysview);
		}
		return resJson;
	}
}
