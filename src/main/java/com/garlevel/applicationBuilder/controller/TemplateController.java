/*
 * Serves the REST endpoints for templates: creating or updating one, listing them in several
 * filtered shapes, fetching one, deleting one, and a sorted, paged listing. Create and delete read
 * the caller's user id, cabinet name and database type from the in-memory session keyed by the
 * Authorization header, write an application log entry, then call TemplateService. When a template
 * is built from an application, createDuplicateApplication copies that application with its
 * interfaces and widgets and points the template at the copy before it is saved. Image folders are
 * copied under the configured IFormDirectory, and each copy runs only when isWithinDirectory finds
 * its destination strictly inside that directory.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.dao.Category;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.InterfaceService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.service.WidgetService;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.applicationBuilder.vo.TemplateView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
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

import org.apache.commons.io.FilenameUtils;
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

@RestController
public class TemplateController implements Serializable {

    @Autowired
    private ApplicationService applicationService;
    @Autowired
    private InterfaceService applicationInterfaceService;
    @Autowired
    private WidgetService widgetService;


	@Autowired
	private TemplateService templateService;

	@Autowired
	private CategoryService categoryService;

	/**
	 * Used as the JSON key under which the paged listing returns its TemplateView list.
	 */
	private final String templateView="TemplateView";


	/**
	 * Creates a template when its id is 0 and updates the stored one otherwise. Validation
	 * failures return 400 with code 201 (blank name), 202 (duplicate name) or 203 (name over 255
	 * characters). Success returns 200 with whatever TemplateService.createTemplate returns.
	 */
	@PostMapping("/templates/")
	@CrossOrigin
	public ResponseEntity<?> createTemplate(@Valid @RequestBody Template template, HttpServletRequest request) {

		// One timestamp is shared by the created, last-accessed and last-modified fields set
		// below, so they match exactly.
		Date date=new Date();
        String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
        String userIndex="";
        String cabName="";
        // When the token does not validate, dBT stays "1" and userIndex and cabName stay empty.
        String dBT = "1";
        boolean checkName=false;
        JSONObject jsonObj = new JSONObject();
        // A null image is replaced by an empty string, so the stored value is never null.
        if(template.getTemplateimage()==null || template.getTemplateimage().equals(""))
	 	{
	 		template.setTemplateimage("");
	 	}
	 	// The length check runs before the blank check and works on the untrimmed name, so a name
	 	// of 256 spaces gets code 203, not 201.
	 	if(template.getTemplatename().length()>255) {
	 		jsonObj.put("statusCode",HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "203");
			jsonObj.put("errorMsg", "Template name length is out of range,valid range is 100");
            return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
	 	}
        if("".equalsIgnoreCase(template.getTemplatename().trim()))
        {
            jsonObj.put("statusCode",HttpStatus.BAD_REQUEST);
            jsonObj.put("error", "201");
            jsonObj.put("errorMsg", "Template name should not be empty");
            return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
        }
        if (HazelCastUtility.validateToken(token)) {
            JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
            HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
       		userIndex=String.valueOf(sessionData.get("userId"));
       		cabName=String.valueOf(sessionData.get("cabinetName"));
       		dBT=String.valueOf(sessionData.get("dBT"));
       	}

	 // A nonzero id means an update. The creation stamp and creator are carried over from the
	 // stored template, and the duplicate-name check runs only when the name changed, compared
	 // ignoring case.
	 if(template.getTemplateid()!=0)
	 {
	 	Template existingTemplate=templateService.getTemplateById(template.getTemplateid());
	 	template.setCreateddatetime(existingTemplate.getCreateddatetime());
		template.setCreatedby(existingTemplate.getCreatedby());
		
		template.setLastAccessedtime(date);
		if(!template.getTemplatename().equalsIgnoreCase(existingTemplate.getTemplatename()))
		{
			checkName=true;
		}
	 }
	 else
	 {
		 // A new template always gets the duplicate-name check.
		 template.setCreateddatetime(date);
         template.setCreatedby(userIndex);
         checkName=true;
	 }

	 if(checkName)
	 {
		 // Any existing template with this name (count above zero) rejects the request with code
		 // 202 before anything is logged or saved.
		 int templateNameCount=templateService.findByName(template.getTemplatename());
		if(templateNameCount>0)
		{
			jsonObj.put("statusCode",HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "202");
			jsonObj.put("errorMsg", "Template name already exist");
			return new ResponseEntity<>(jsonObj, HttpStatus.BAD_REQUEST);
		}

		// Only a create or a rename writes a log entry, with action code "1" where deleteTemplate
		// uses "2". A failing log write is caught and printed, so it never stops the save.
		JSONObject logs = CommonUtility.createApplicationLogObject(IFormUtility.TO_SANITIZE_STRING(template.getDescription(),true),
				"Template " + IFormUtility.TO_SANITIZE_STRING(template.getTemplatename(),true), userIndex, "1");
		try {
			CommonUtility.saveApplicationLog(IFormUtility.TO_SANITIZE_STRING(cabName,true), logs);
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer",
					"Exception in applicationlogs : createTemplate()..." + ex.getMessage() + ex);
		}
	 }

	 template.setLastModifiedby(userIndex);
	 template.setLastModifiedtime(date);

     //Source path for images generation
    if (template.getActiveFormPageType() != null) {
        if (template.getActiveFormPageType().equalsIgnoreCase("Applications")) {
            createDuplicateApplication(template, request);
        }
    } else if (request.getHeader("templateinfo") != null){

        // The header splits at its first '#'. For "AppA#Home" the source is
        // <config>IFormDirectory/AppA/Home and the destination is <config>IFormDirectory/<template
        // name>.
        String templateInfo = IFormUtility.TO_SANITIZE_STRING(request.getHeader("templateinfo"),true);
        String sourcePath = IFormINIConfiguration.getNG_CONFIG_LOCATION() +
                "IFormDirectory" + File.separatorChar + templateInfo.substring(0, templateInfo.indexOf("#")) +
                File.separatorChar + templateInfo.substring(templateInfo.indexOf("#") + 1);
        String templatePath = IFormINIConfiguration.getNG_CONFIG_LOCATION() +
                "IFormDirectory" + File.separatorChar + IFormUtility.TO_SANITIZE_STRING(template.getTemplatename(),true);
        String baseDirectory = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory";

        // Images are copied only when both paths normalize to somewhere strictly inside
        // IFormDirectory, so a name with ".." that climbs out of it skips the copy.
        if (isWithinDirectory(baseDirectory, sourcePath) && isWithinDirectory(baseDirectory, templatePath)) {
            applicationBuilderUtil.copyImages(sourcePath, templatePath);
        }
    }

	 return ResponseEntity.status(HttpStatus.OK).body(templateService.createTemplate(template, dBT));

	}

	/**
	 * Lists every template and attaches each one's category name from the categories of the
	 * upper-cased type. A template whose category is not of that type gets a null name.
	 */
	@GetMapping("/templates/type/{type}")
	@CrossOrigin
	public List<TemplateView> getTemplateList(@PathVariable("type") String type)
	{
		List<Template> templates = templateService.getTemplateList();
		ListIterator<Template> itr = templates.listIterator();
		List<Category> categories=categoryService.getCategoryList(type.toUpperCase());
		// Collectors.toMap throws IllegalStateException if two categories share an id.
		Map<Integer,String> categoryMap=categories.stream()
							.collect(Collectors.toMap(Category::getCategoryid,Category::getCategoryname));
		List<TemplateView> templatesView = new ArrayList<>();
		while(itr.hasNext()) {
			Template template=itr.next();
			TemplateView templateView=new TemplateView(template,categoryMap.get(template.getCategoryid()));
			templatesView.add(templateView);
		}
		return templatesView;
	}
	
	@GetMapping("/templates/type/{templateDefiend}/{type}")
	public List<TemplateView> getTemplateLists(@PathVariable("templateDefiend") String templateDefiend,@PathVariable("type") String type)
	{
		// Both path values are upper-cased before the service filters by them, and the views carry
		// no category name.
		List<Template> templates = templateService.getTempCatAndType(templateDefiend.toUpperCase(),type.toUpperCase());
		ListIterator<Template> itr = templates.listIterator(); 
		List<TemplateView> templatesView = new ArrayList<>();
		while(itr.hasNext()) {
			Template template=itr.next();
			TemplateView templateView=new TemplateView(template);	
			templatesView.add(templateView);
		}
		return templatesView;
	}
	
	
	@GetMapping("/templates/Templatetype/{type}")
	@CrossOrigin
	public List<TemplateView> getTemplateListByType(@PathVariable("type") String type)
	{
		// Passes type to the service unchanged, unlike the routes above that upper-case it.
		List<Template> templates = templateService.getAllTemplatesByTemplatecategorys(type);
		ListIterator<Template> itr = templates.listIterator(); 
		List<TemplateView> templatesView = new ArrayList<>();
		while(itr.hasNext()) {
			Template template=itr.next();
			TemplateView templateView=new TemplateView(template);
			templatesView.add(templateView);
		}
		return templatesView;
	}

	@GetMapping("/templates/{id}")
	@CrossOrigin
	public TemplateView getTemplateById(@PathVariable("id") int id)
	{
		Template template=templateService.getTemplateById(id);
		// The category is looked up by the template's category id so the view can carry its name.
		Category category=categoryService.getCategoryById(template.getCategoryid());
		return new TemplateView(template,category.getCategoryname());
	}

	@CrossOrigin
	@GetMapping("/templates/categories/{id}")
	public List<TemplateView> getAllTemplatesByCategoryId(@PathVariable("id") int id)
	{
		List<Template> templates = templateService.getAllTemplatesByCategoryId(id);
		ListIterator<Template> itr = templates.listIterator();
		List<TemplateView> templatesView = new ArrayList<>();
		while(itr.hasNext()) {
			Template template=itr.next();
			TemplateView templateView=new TemplateView(template);
			templatesView.add(templateView);
		}
		return templatesView;
	}
	
	/**
	 * Deletes through POST on the same path pattern as the lookup route. The template is loaded
	 * first because the log entry needs its description and name, so logging has to happen before
	 * deleteTemplate removes it.
	 */
	@PostMapping("/templates/{id}")
	@CrossOrigin
	public void deleteTemplate(@PathVariable("id") int id, HttpServletRequest request)
	{
		String userIndex="";
		String cabName="";
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
    	if (HazelCastUtility.validateToken(token)) {
            JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
       		HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
       		userIndex=String.valueOf(sessionData.get("userId"));
       		cabName=String.valueOf(sessionData.get("cabinetName"));
       	}

    	Template template=templateService.getTemplateById(id);
    	JSONObject logs = CommonUtility.createApplicationLogObject(IFormUtility.TO_SANITIZE_STRING(template.getDescription(),true),
				"Template " + IFormUtility.TO_SANITIZE_STRING(template.getTemplatename(),true), userIndex, "2");
		try {
			// A failed log write is printed and the delete still proceeds.
			CommonUtility.saveApplicationLog(cabName, logs);
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog(cabName,"InterfaceViewer",
					"Exception in applicationlogs :  deleteTemplate()..." + ex.getMessage() + ex);
		}
		templateService.deleteTemplate(id);
	}


	/**
	 * Returns totalCount plus either the "TemplateView" list or "err_Msg". Templates are filtered
	 * by category and type for the session user, given display dates, sorted, then paged ten per
	 * page from page 0. A pageNumber of -1 returns the full list.
	 */
	@CrossOrigin
	@GetMapping("/templates/categories/{id}/{type}/{orderBy}/{sortOrder}/{searchKey}/{pageNumber}")
	public JSONObject getAllTemplatesByCategoryIdAndTemplateType(@PathVariable("id") int id, @PathVariable("type") String type, @PathVariable("orderBy") String orderBy, @PathVariable("sortOrder") String sortOrder, @PathVariable("searchKey") String searchKey,@PathVariable("pageNumber") int pageNumber, HttpServletRequest request)
	{
		JSONObject resJson=new JSONObject();

        String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);

        String userIndex = "";

        int dbt = 0;
        String HZDateFormat = "";
        String localeType = "";
        // The request locale is preferred; IFormUtility supplies one only when the request has
        // none.
        Locale objLocale = request.getLocale();
        if (objLocale == null) {
            objLocale = IFormUtility.getUserLocale(request);
        }

        // Without a valid token, userIndex stays empty, dbt stays 0 and the date format stays
        // empty. With one, a missing dateFormat entry falls back to dd/MMM/yyyy.
        if (HazelCastUtility.validateToken(token)) {
            JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
            HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
            userIndex = String.valueOf(sessionData.get("userId"));
            dbt = Integer.parseInt(String.valueOf(sessionData.get("dBT")));
            if (sessionInfo.containsKey("dateFormat")) {
                HZDateFormat = (String) sessionInfo.get("dateFormat");
            } else {
                HZDateFormat = "dd/MMM/yyyy";
            }
            localeType = HazelCastUtility.getHZConfValue("localetype","0");
        }

		List<Template> templates;
		// An id of -1 skips the category filter and queries by template type alone.
		if(id!=-1)
			templates = templateService.getAllTemplatesByCategoryIdAndTemplatecategory(id,type,searchKey,userIndex,dbt);
		else
			 templates = templateService.getAllTemplatesByTemplatecategory(type,searchKey,userIndex,dbt);
		ListIterator<Template> itr = templates.listIterator();
		List<TemplateView> templatesView = new ArrayList<>();
		while(itr.hasNext()) {
			Template template=itr.next();
			TemplateView templateView=new TemplateView(template,true);

            // A null last-accessed time reaches the converter as the text "null", while the
            // modified time must be non-null for toString.
            String lastAccessed = IFormUtility.convertToHazelCastDateFormat(HZDateFormat, String.valueOf(templateView.getLastAccessedtime()), objLocale, localeType);
            String lastModified = IFormUtility.convertToHazelCastDateFormat(HZDateFormat, templateView.getLastModifiedtime().toString(), objLocale, localeType);
            // A converted value of "-1" leaves the view's display field unset. Otherwise the first
            // space becomes " at ", or a different connector for Arabic and Hebrew locales, and a
            // leading space is added.
            if(!lastAccessed.equalsIgnoreCase("-1")) {
                if(objLocale.getLanguage().equals(new Locale("ar").getLanguage()) || objLocale.getLanguage().equals(new Locale("he").getLanguage())){
                    lastAccessed = lastAccessed.replaceFirst(" "," شف ");
                } else {
                    lastAccessed = lastAccessed.replaceFirst(" "," at ");
                }
                templateView.setLastAccessed(" "+lastAccessed);
            }
            if(!lastModified.equalsIgnoreCase("-1")) {
                if (objLocale.getLanguage().equals(new Locale("ar").getLanguage()) || objLocale.getLanguage().equals(new Locale("he").getLanguage())) {
                    lastModified = lastModified.replaceFirst(" ", " شف ");
                } else {
                    lastModified = lastModified.replaceFirst(" ", " at ");
                }
                templateView.setLastModified(" "+lastModified);
            }
			templatesView.add(templateView);
		}
		// Any sortOrder other than "descending", in any case, sorts ascending. An unrecognized
		// orderBy keeps the service's order. Sorting covers the whole list before paging, so pages
		// follow the chosen order.
		if("Accessed".equalsIgnoreCase(orderBy))
		{
			// Accessed orders by the lastAccessedby value in lower case, with a null value
			// compared as "null".
			Comparator<TemplateView> compareByAccess = (TemplateView t1, TemplateView t2) -> String.valueOf(t1.getLastAccessedby()).toLowerCase().compareTo( String.valueOf(t2.getLastAccessedby()).toLowerCase() );
			if("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(templatesView, compareByAccess.reversed());
			}
			else {
				Collections.sort(templatesView, compareByAccess);
			}
		}
		else if("Name".equalsIgnoreCase(orderBy))
		{
			Comparator<TemplateView> compareByName = (TemplateView t1, TemplateView t2) -> t1.getTemplatename().toLowerCase().compareTo( t2.getTemplatename().toLowerCase() );
			if("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(templatesView, compareByName.reversed());
			}
			else {
				Collections.sort(templatesView, compareByName);
			}
		}
		else if("Modified".equalsIgnoreCase(orderBy))
		{
			// Modified compares the raw modification times, not the formatted display text.
			Comparator<TemplateView> compareByModified = (TemplateView t1, TemplateView t2) -> t1.getLastModifiedtime().compareTo( t2.getLastModifiedtime());
			if("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(templatesView, compareByModified.reversed());
			}
			else {
				Collections.sort(templatesView, compareByModified);
			}
		}
		else if ("Usage".equalsIgnoreCase(orderBy))
		{
			// The first count is boxed so Integer.compareTo compares the counts numerically.
			Comparator<TemplateView> compareByUsage = (TemplateView t1, TemplateView t2) -> ((Integer)t1.getUsageCount()).compareTo( t2.getUsageCount() );
			if("descending".equalsIgnoreCase(sortOrder)) {
				Collections.sort(templatesView, compareByUsage.reversed());
			}
			else {
				Collections.sort(templatesView, compareByUsage);
			}
		}
		// totalCount is the full filtered size, set whatever page is asked for.
		resJson.put("totalCount",templatesView.size());
		// Pages hold ten items from page 0. With 25 items, page 1 returns items 10 to 19, page 2
		// the last five, and page 3 gets err_Msg because 25 is below 30. Page 2 of exactly 20
		// items returns an empty list, not an error.
		if(pageNumber!=-1)
		{
			if(templatesView.size()>=pageNumber*10)
			{
				if((templatesView.size()>=pageNumber*10+10))
				{
					resJson.put(templateView, templatesView.subList(pageNumber*10,pageNumber*10+10));
				}
				else
				{
					resJson.put(templateView, templatesView.subList(pageNumber*10,templatesView.size()));
				}
			}
			else
			{
				resJson.put("err_Msg", "Invalid Page Number");
			}

		}
		else
		{
			resJson.put(templateView, templatesView);

		}
		return resJson;
	}

    /**
     * Copies the application whose id is held as text in templatebuffer, together with its
     * interfaces, widgets and their image folders, then repoints the template at the copy.
     */
    private void createDuplicateApplication(Template template, HttpServletRequest request) {

        Application appObj = applicationService.getApplicationById(Integer.valueOf(template.getTemplatebuffer()));
        int defaultFormId = appObj.getDefaultFormId();

        String sourceFilePath = IFormINIConfiguration.getNG_CONFIG_LOCATION() + "IFormDirectory"+File.separatorChar+appObj.getApplicationName();

        // The copy is named the source name followed by the template name, marked with status
        // Template and category -2, and its id is set to 0. The id of the saved result then owns
        // every copied interface and widget.
        appObj.setApplicationName(appObj.getApplicationName() + template.getTemplatename());
        appObj.setStatus("Template");
        appObj.setApplicationId(0);
        appObj.setCategoryId(-2);

        String templatePath = "";
        String baseDirectory = "IFormDirectory";

        String userIndex = "";
        String cabName = "";
        String dBT = "1";
        String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
        if (HazelCastUtility.validateToken(token)) {
            JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
            HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
            userIndex = String.valueOf(sessionData.get("userId"));
            cabName = String.valueOf(sessionData.get("cabinetName"));
            dBT = String.valueOf(sessionData.get("dBT"));
        }

        Application appNew = applicationService.saveApplication(appObj, dBT);

        //Duplicate Interface and Widgets
        List<ApplicationInterface> appInterfaceList = applicationInterfaceService.getInterfacesByApplicationId(Integer.valueOf(template.getTemplatebuffer()));

        try {
            // The config location is trimmed and given a trailing separator when non-empty; a null
            // value or the text "null" counts as empty. The template name is URL-decoded as UTF-8,
            // so "My%20App" becomes "My App", then the path is normalized and sanitized.
            templatePath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
            if (templatePath != null && !templatePath.equalsIgnoreCase("null")) {
                templatePath = templatePath.trim();
                if (!templatePath.endsWith(File.separator) && (templatePath.length() != 0)) {
                    templatePath += File.separator;
                }
            } else {
                templatePath = "";
            }
            baseDirectory = templatePath + "IFormDirectory";
            templatePath += "IFormDirectory"+File.separatorChar+URLDecoder.decode(template.getTemplatename(), "UTF-8");

            templatePath= IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(templatePath),true);

        } catch (Exception e) {
            // If building the path fails, the error is logged and templatePath and baseDirectory
            // keep their last values, down to the relative "IFormDirectory" base.
            ApplicationLogger.writeErrorLog(null,"InterfaceDesigner", "applicationBuilderUtil: createDuplicateApplication()...Error while creating template path for copying images : " + e.getMessage(), e);
        }

        // flag marks the one iteration that copies the source's default form.
        boolean flag = false;

        if (appInterfaceList.size() > 0) {
            for (int i=0; i < appInterfaceList.size(); i++) {
                // Each interface is re-read in full by source application and form id. Its form id
                // is set to 0 and existingFormId to the new application's id before saving, and
                // the saved result supplies the form id used below.
                ApplicationInterface interfaceObj = applicationInterfaceService.getInterface(Integer.valueOf(template.getTemplatebuffer()), appInterfaceList.get(i).getFormId());
                if (defaultFormId == interfaceObj.getFormId()) {
                    flag = true;
                }
                interfaceObj.setFormId(0);
                interfaceObj.setExistingFormId(appNew.getApplicationId());
                ApplicationInterface appInterface = applicationInterfaceService.saveInterface(interfaceObj, dBT);

                // When the default form is copied, the new application's default form id switches
                // to the copy's id and the application is saved again. flag is then reset, so
                // later forms leave it alone.
                if (flag) {
                    appNew.setDefaultFormId(appInterface.getFormId());
                    applicationService.saveApplication(appNew, dBT);
                    flag = false;
                }
                // Each form's images go from <source folder>/<form name> to <template path>/<form
                // name>, and only the destination is checked against baseDirectory.
                String interfaceDestPath = templatePath + File.separatorChar + appInterface.getFormName();
                String interfaceSourcePath = sourceFilePath + File.separatorChar + appInterface.getFormName();
                if (isWithinDirectory(baseDirectory, interfaceDestPath)) {
                    applicationBuilderUtil.copyImages(interfaceSourcePath, interfaceDestPath);
                }
            }
        }

        // Widgets are copied the same way: fragment id set to 0, project id set to the new
        // application, and images copied per fragment name.
        List<Widget> appWidgetList = widgetService.getWidgetByProjectId(Integer.valueOf(template.getTemplatebuffer()));

        if (appWidgetList.size() > 0) {
            for (int i=0; i < appWidgetList.size(); i++) {
                Widget widget = widgetService.getWidget(Integer.valueOf(template.getTemplatebuffer()), appWidgetList.get(i).getFragmentId());
                widget.setFragmentId(0);
                widget.setProjectId(appNew.getApplicationId());
                Widget widgetObj = widgetService.saveWidget(widget, dBT);

                String widgetDestPath = templatePath + File.separatorChar + widgetObj.getFragmentName();
                String widgetSourcePath = sourceFilePath + File.separatorChar + widgetObj.getFragmentName();
                if (isWithinDirectory(baseDirectory, widgetDestPath)) {
                    applicationBuilderUtil.copyImages(widgetSourcePath, widgetDestPath);
                }
            }
        }
        // The template now points at the copied application, so createTemplate stores the copy's
        // id rather than the source's.
        template.setTemplatebuffer(String.valueOf(appNew.getApplicationId()));
        template.setActiveIdentifierId(String.valueOf(appNew.getApplicationId()));
    }

    /**
     * Resolves both paths to absolute, normalized form and returns true only for a path strictly
     * below base, so base itself is rejected. Path.startsWith compares whole name elements, so a
     * sibling like IFormDirectoryX also fails. A path the platform cannot parse returns false.
     */
    private static boolean isWithinDirectory(String baseDirectory, String path) {
        try {
            Path base = Paths.get(baseDirectory).toAbsolutePath().normalize();
            Path target = Paths.get(path).toAbsolutePath().normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }
}
