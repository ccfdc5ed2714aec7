/*
 * Serves REST endpoints that create or update, fetch, delete and count categories of applications,
 * surveys and templates. Most handlers read the Authorization header, sanitize it and validate it
 * against the in-memory token store. They then take userId, and sometimes cabinetName and dBT,
 * from the session's sessionData map. The listing handlers keep only categories that are system
 * defined, have no creator (null or the text "null"), or were created by the caller. They then ask
 * the application, survey or template services for per-category counts, and the survey and
 * template listings can be sorted by count or by name.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ArtifactRights;
import com.garlevel.applicationBuilder.dao.Category;
import com.garlevel.applicationBuilder.dao.Survey;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.SurveyService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.vo.CategoryView;
import com.garlevel.applicationBuilder.vo.SurveyCategoryView;
import com.garlevel.applicationBuilder.vo.TemplateCategoryView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;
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
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@RestController
public class CategoryController implements Serializable{
	
	/**
	 * Spring injects the four services, and each handler hands persistence and counting to them.
	 */
	@Autowired
    private CategoryService categoryService;
	@Autowired
    private ApplicationService applicationService;
	@Autowired
    private TemplateService templateService;
	@Autowired
    private SurveyService surveyService;

	/**
	 * Creates or updates a category and returns the saved object, or a JSON error body with an
	 * error code. An invalid token gets 401. A name over 65 characters, a blank name or
	 * description, or a description over 255 characters gets 400. A name clash gets 409 on the
	 * rename path and 400 in the scan below.
	 */
	@PostMapping(value = "/categories/")
	@CrossOrigin
    public ResponseEntity<?> saveCategory( @Valid @RequestBody Category category,HttpServletRequest request) {
		String authToken = request.getHeader("Authorization");
		authToken = IFormUtility.TO_SANITIZE_STRING(authToken, true);
		String userIndex = "";
		String cabName = "";
		String dBT = "1";
		if(HazelCastUtility.validateToken(authToken))
        {
        	JSONObject userSessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(authToken, authToken);
			HashMap hashMap = (HashMap) userSessionInfo.get("sessionData");
			userIndex = String.valueOf(hashMap.get("userId"));
			cabName = String.valueOf(hashMap.get("cabinetName"));
			// The session value of dBT is passed to saveCategory on both save paths.
			dBT = String.valueOf(hashMap.get("dBT"));
			JSONObject jsonObj= new JSONObject();
			// Stamps the request object with the caller. On the unchanged-name update path the
			// loaded catObj is saved instead, so the stored creator is kept there.
			category.setCreatedBy(userIndex);
			// The name length is checked before the blank test, so a 66-character name is rejected
			// with 603 even when the description is blank.
			if(category.getCategoryname().length()>65)
			{
				jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
				jsonObj.put("error", "603");
				jsonObj.put("errorMsg", "Category name length is out of range,valid length is 65");
				return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
			}
			else if(!"".equalsIgnoreCase(category.getCategoryname().trim()) && !"".equalsIgnoreCase(category.getDescription().trim())) {
				
				 if(category.getDescription().length() > 255) {
					jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
					jsonObj.put("error", "604");
					jsonObj.put("errorMsg", "Category description length is out of range,valid length is 255");
					return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
				}
				else if(category.getCategoryid()>0) {
					Category catObj =  categoryService.getCategoryById(category.getCategoryid());
					// A case-insensitive match, such as stored "Sales" and incoming "SALES", keeps
					// the stored name and replaces only the description.
					if(catObj.getCategoryname().equalsIgnoreCase(category.getCategoryname())) {
						catObj.setDescription(category.getDescription());
						return ResponseEntity.status(HttpStatus.OK).body(categoryService.saveCategory(catObj,dBT));
					}
					else {
						// For a rename, the service's count of categories with the new name and
						// the same category kind decides the clash. A count above zero returns
						// 409.
						int count =categoryService.existCategoryName(category.getCategoryname(), category.getCategory());
						if(count>0) {
							jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
							jsonObj.put("error", "601");
							jsonObj.put("errorMsg", "Category name already exist");
							return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.CONFLICT);
							} 
					}
				}
				// a renamed category is still checked against all existing names before saving
				List<Category> catList = categoryService.getCategoryList();
				for(int i=0; i<catList.size();i++) {
					// A clash needs both the name and the category kind to match, ignoring case,
					// so the same name may exist under APPLICATION and under SURVEY.
					if(catList.get(i).getCategoryname().equalsIgnoreCase(category.getCategoryname()) && catList.get(i).getCategory().equalsIgnoreCase(category.getCategory())) {
						jsonObj.put("error", "601");
						jsonObj.put("errorMsg", "Category name already exist");
						return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
					}
				}
				return ResponseEntity.status(HttpStatus.OK).body(categoryService.saveCategory(category,dBT));
			}
			else {
				jsonObj.put("error", "602");
				jsonObj.put("errorMsg", "Category name or description should not be empty");
				return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.BAD_REQUEST);
				
			}
		}
        // Without a valid token, the response is an empty 401.
        return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
	}
	/**
	 * Returns whatever the service yields for the id as the response body.
	 */
	@GetMapping(value = "/categories/{id}")
	@CrossOrigin
	public Category getCategoryById (@PathVariable("id") int id) {
		return categoryService.getCategoryById(id);
	}
	
	@GetMapping(value = "/categories/category/{category}")
	@CrossOrigin
	public List<Category> getCategoryList (@PathVariable("category") String category,HttpServletRequest request) {
		String authToken = request.getHeader("Authorization");
		authToken = IFormUtility.TO_SANITIZE_STRING(authToken, true);
		List<Category> categories = new ArrayList<Category>();
		if(HazelCastUtility.validateToken(authToken))
        {
        	JSONObject userSessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(authToken, authToken);
			HashMap hashMap = (HashMap) userSessionInfo.get("sessionData");
			String userIndex = String.valueOf(hashMap.get("userId"));
		try {
			List<Category> categoryList =  categoryService.getCategoryList(category.toUpperCase());
			for(Category cat : categoryList) {
				// Visibility rule shared by the listings. For example, a user-defined category
				// created by user 7 is returned only to user 7, while system-defined ones go to
				// everyone.
				if(cat!=null && ("system defined".equalsIgnoreCase(cat.getCategorytype()) || cat.getCreatedBy() ==  null || cat.getCreatedBy().equalsIgnoreCase("null") || userIndex.equalsIgnoreCase(cat.getCreatedBy()))){
					categories.add(cat);
				}
				
			}
		} catch (Exception e) {
        }
		}
		return categories;
	}
	
	@CrossOrigin
	@GetMapping(value ="/categories/applications/")
	public List<CategoryView> getApplicationsCountByCategory(HttpServletRequest request){
		String authToken = request.getHeader("Authorization");
		authToken = IFormUtility.TO_SANITIZE_STRING(authToken, true);
		// The category list is loaded before the token check, and the filter below uses whatever
		// userIndex ends up holding.
		List<Category> category = categoryService.getCategoryList("APPLICATION");
		ListIterator<Category> itr = category.listIterator();
		List<CategoryView> categoryList = new ArrayList<CategoryView>();
		HashMap<Integer, String> map = new HashMap<>();
		String userIndex = "";
		String cabName = "";
		if(HazelCastUtility.validateToken(authToken))
        {
        	JSONObject userSessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(authToken, authToken);
			HashMap hashMap = (HashMap) userSessionInfo.get("sessionData");
			userIndex = String.valueOf(hashMap.get("userId"));
			cabName = String.valueOf(hashMap.get("cabinetName"));
		}
		try {
			ArtifactRights ar = CommonUtility.getArtifactRights(authToken);
			map = ar.getAppIds();
		while(itr.hasNext()) {
			Category category2 = itr.next();
			if(category2!=null && ("system defined".equalsIgnoreCase(category2.getCategorytype()) || category2.getCreatedBy() ==  null || category2.getCreatedBy().equalsIgnoreCase("null") || userIndex.equalsIgnoreCase(category2.getCreatedBy()))){
				List<Integer> ids = applicationService.getApplicationIdsByCategoryId(category2.getCategoryid());
				int count = 0;
				for(Integer i : ids) {
					// Example: for ids [4, 9], where 4 is in the map and 9 was created by someone
					// else, at most one application is counted, and none if application 4 has
					// status Template.
					if(map.containsKey(i) || userIndex.equalsIgnoreCase(applicationService.getCreatedById(i))) {
						Application app = applicationService.getAppById(i);
						if(!app.getStatus().equalsIgnoreCase("Template")) {
							count++;
						}
					}
				}
				categoryList.add(new CategoryView(category2, count));
			}
		 }
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in getApplicationsCountByCategory CategoryController: getApplicationsCountByCategory()..."+ex.getMessage(), ex);
		}
		return categoryList;
	}
	
	/**
	 * Reads the token from the request bound to the current thread rather than from a parameter.
	 * It deletes only when the token validates and returns no body either way.
	 */
	@PostMapping(value = "/categories/{id}")
	@CrossOrigin
	public void deleteCategory (@PathVariable("id") int id) {
		String authToken = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getHeader("Authorization");
		authToken = IFormUtility.TO_SANITIZE_STRING(authToken, true);
		if(HazelCastUtility.validateToken(authToken)) {
			categoryService.deleteCategory(id);
		}
	}
	
	@CrossOrigin
	@GetMapping(value ="/categories/survey/{orderBy}/{sortOrder}/{searchKey}")
	public List<SurveyCategoryView> getSurveyCountByCategory(HttpServletRequest request,@PathVariable("orderBy") String orderBy, @PathVariable("sortOrder") String sortOrder, @PathVariable("searchKey") String searchKey){
		String authToken = request.getHeader("Authorization");
		authToken = IFormUtility.TO_SANITIZE_STRING(authToken, true);
		int dbt=0;
		String userIndex ="";
		if(HazelCastUtility.validateToken(authToken)){
			JSONObject userSessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(authToken, authToken);
			HashMap hashMap = (HashMap) userSessionInfo.get("sessionData");
			dbt = Integer.parseInt(String.valueOf(hashMap.get("dBT")));
			userIndex = String.valueOf(hashMap.get("userId"));
		}
		List<Category> categories = categoryService.getCategoryList("SURVEY",searchKey,dbt);
		List<SurveyCategoryView> categoryList = new ArrayList<SurveyCategoryView>();
		ListIterator<Category> itr = categories.listIterator();
		int surveyCount = 0;
		HashMap<Integer, String> map = new HashMap<>();
		HashMap<Integer, String> rights = new HashMap<>();
		while(itr.hasNext()) {
			Category category = itr.next();
			if(category!=null && ("system defined".equalsIgnoreCase(category.getCategorytype()) || category.getCreatedBy() ==  null || category.getCreatedBy().equalsIgnoreCase("null") || userIndex.equalsIgnoreCase(category.getCreatedBy()))){
				List<Integer> listOfId = new ArrayList<>();
	            listOfId = surveyService.getAllSurveyIdByCategoryId(category.getCategoryid());
	            // Survey rights are fetched from the token for each visible category, and rights
	            // maps a survey id to a right string.
	            ArtifactRights ar = CommonUtility.getSurveyRights(authToken);
	            map = ar.getAppIds();
	            rights = ar.getAppRights();
	            for(int i=0;i<listOfId.size();i++)
	            	  {
					   String right =  rights.get(listOfId.get(i));
					   Survey survey = surveyService.getSurveyById(listOfId.get(i));
	            	  // A survey counts when its right string starts with "11", or when its
	            	  // creator is neither null nor the text "null" and equals the caller. With no
	            	  // right entry, only the creator test applies.
	            	  if(right!=null)
	            	  {
	            		  if(right.startsWith("11") || (survey.getCreatedby()!=null && !survey.getCreatedby().equalsIgnoreCase("null") && survey.getCreatedby().equalsIgnoreCase(userIndex))){
	          					surveyCount++;
	          					}
	            	  }
	            	  else
	            	  {
	            		 if(survey.getCreatedby() != null && !survey.getCreatedby().equalsIgnoreCase("null") && survey.getCreatedby().equalsIgnoreCase(userIndex)){
	            			 					surveyCount++;	 
	            		 }
	            	  }
	            }
			categoryList.add(new SurveyCategoryView(category, surveyCount));
			// Resets the counter so each category starts from zero; without this, counts would
			// carry over into the next category.
			surveyCount=0;
			}
		}
		// Assets sorts by survey count and Name by category name in case-sensitive String order.
		// Only DESC or ASC (any case) triggers a sort, so any other sortOrder keeps the order the
		// service returned.
		if("Assets".equalsIgnoreCase(orderBy)){
			Comparator<SurveyCategoryView> compareByCount = (SurveyCategoryView s1, SurveyCategoryView s2)
					-> Integer.valueOf(s1.getSurveycount()).compareTo(Integer.valueOf(s2.getSurveycount()));
			if ("DESC".equalsIgnoreCase(sortOrder)) {
                Collections.sort(categoryList, compareByCount.reversed());
            } else if("ASC".equalsIgnoreCase(sortOrder)){
                Collections.sort(categoryList, compareByCount);
            }
		}
		else if("Name".equalsIgnoreCase(orderBy)){
			Comparator<SurveyCategoryView> compareByName = (SurveyCategoryView s1, SurveyCategoryView s2)
					-> s1.getCategoryname().compareTo(s2.getCategoryname());
			if("DESC".equalsIgnoreCase(sortOrder)){
				Collections.sort(categoryList,compareByName.reversed());
			}
			else if("ASC".equalsIgnoreCase(sortOrder)){
				Collections.sort(categoryList,compareByName);
			}
		}
		
		return categoryList;
	}
	
	
	@CrossOrigin
    @GetMapping(value ="/categories/templates/{orderBy}/{sortOrder}/{searchKey}")
    public List<TemplateCategoryView> getTemplatesCountByCategory(@PathVariable("orderBy") String orderBy, @PathVariable("sortOrder") String sortOrder, @PathVariable("searchKey") String searchKey,HttpServletRequest request){
    	List<Category> category = categoryService.getCategoryList("TEMPLATE");
        ListIterator<Category> itr = category.listIterator();
        List<TemplateCategoryView> categoryList = new ArrayList<TemplateCategoryView>();
        String authToken = request.getHeader("Authorization");
        authToken = IFormUtility.TO_SANITIZE_STRING(authToken, true);
        String userIndex = "";
        if(HazelCastUtility.validateToken(authToken))
        {
        	JSONObject userSessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(authToken, authToken);
			HashMap hashMap = (HashMap) userSessionInfo.get("sessionData");
			userIndex = String.valueOf(hashMap.get("userId"));
        }
        while(itr.hasNext()) {
            Category category2 = itr.next();
            if(category2!=null && ("system defined".equalsIgnoreCase(category2.getCategorytype()) || category2.getCreatedBy() ==  null || category2.getCreatedBy().equalsIgnoreCase("null") || userIndex.equalsIgnoreCase(category2.getCreatedBy()))){
            if(searchKey == null || " ".equalsIgnoreCase(searchKey) || searchKey.isEmpty() || category2.getCategoryname().toLowerCase().contains(searchKey.toLowerCase())) {
	            int pageCount = templateService.getTemplateCountByCategoryIdAndTemplatecategory(category2.getCategoryid(), "PAGE", userIndex);
	            int portalCount = templateService.getTemplateCountByCategoryIdAndTemplatecategory(category2.getCategoryid(), "TEMPLATE", userIndex);
	            int formCount = templateService.getTemplateCountByCategoryIdAndTemplatecategory(category2.getCategoryid(), "FORM", userIndex);
	            // Example: 2 pages, 1 portal and 3 forms give a templateCount of 6, which the
	            // Assets ordering compares.
	            int templateCount = pageCount + portalCount + formCount;
	            categoryList.add(new TemplateCategoryView(category2,templateCount, pageCount, portalCount, formCount));
           }
            }
        }
        if("Assets".equalsIgnoreCase(orderBy)){
            Comparator<TemplateCategoryView> compareByCount = (TemplateCategoryView t1, TemplateCategoryView t2)
                    -> Integer.valueOf(t1.getTemplateCount()).compareTo(Integer.valueOf(t2.getTemplateCount()));
            // Here only "descending" (any case) reverses the order. Every other sortOrder,
            // including "DESC", sorts ascending.
            if ("descending".equalsIgnoreCase(sortOrder)) {
                Collections.sort(categoryList, compareByCount.reversed());
            } else {
                Collections.sort(categoryList, compareByCount);
            }
        }
        else if("Name".equalsIgnoreCase(orderBy))
        {
            Comparator<TemplateCategoryView> compareByName = (TemplateCategoryView t1, TemplateCategoryView t2)
                    -> t1.getCategoryname().compareTo(t2.getCategoryname());
            if ("descending".equalsIgnoreCase(sortOrder))
            {
                Collections.sort(categoryList, compareByName.reversed());
            } else {
                Collections.sort(categoryList, compareByName);
            }
        }
        return categoryList;
    }

}
