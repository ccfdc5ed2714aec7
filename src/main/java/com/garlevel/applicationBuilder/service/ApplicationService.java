/*
 * Spring service over ApplicationRepository for Application records. It saves with max+1 id
 * assignment, looks up by id, name, category, status and creator, and runs searches. Most methods
 * pass their arguments straight to one repository query and return its result. The search overload
 * chooses among three repository queries by the dbt number, the same way CategoryService does.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.repository.ApplicationRepository;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationService implements Serializable {

	@Autowired
	private ApplicationRepository applicationRepository;
	
	public ApplicationService() {
		super();
	}

	public Application saveApplication(Application application,String dBT) {
		// A new application carries id 0 and gets max+1 from the query that dBT selects.
		// "1".equals keeps a null dBT on getMaxId.
		if(application.getApplicationId() == 0) {
			int id = 0;
			if("1".equals(dBT)) {
				id=applicationRepository.getMaxIdS()+ 1;
			}else {
				id=applicationRepository.getMaxId()+ 1;
			}
			ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner","Id generated from applicationRepository"+id);
			application.setApplicationId(id);
		}
	return applicationRepository.save(application);
	}

	public List<Application> getAllApplications(){
		return applicationRepository.findAll();
	}
	
	public List<Application> getAllApplications(String searchKey,int dbt){
		// A null, empty or whitespace-only key lists every application, so "  " returns the same
		// as no search.
		if(searchKey == null || searchKey.trim().isEmpty()) {
			return applicationRepository.findAll();
		}
		else {
			// dbt 1 uses findAll(searchKey), dbt 3 uses findAll1 and any other value uses
			// findAll2. The key is passed untrimmed.
			if(dbt == 1) {
				return applicationRepository.findAll(searchKey);
			}
			else if(dbt == 3){
				return applicationRepository.findAll1(searchKey);
			}
			else {
				return applicationRepository.findAll2(searchKey);
			}
		}
	}
	
	public Application getApplicationById(int applicationid) {
		Optional<Application> application = applicationRepository.findById(applicationid);
		// Optional.get throws NoSuchElementException when no application has this id, so callers
		// get an exception rather than null.
		return application.get();
	}
	
	public List<Application> getAllApplicationsByCategoryId(int categoryid){
		return applicationRepository.findAllApplicationsByCategoryId(categoryid);
	}
	
	public List<Application> getAllApplicationsByStatus(String status){
		return applicationRepository.findAllApplicationsByStatus(status);
	}

	/**
	 * Rows come back as Object[], shaped by the repository's grouping query for this userIndex.
	 */
	public List<Object[]> getAllApplicationsGroupByStatus(String userIndex) {
		return applicationRepository.getAllApplicationsGroupByStatus(userIndex);
	}
	
	public int getApplicationCountByCategoryId(int categoryid) {
		return applicationRepository.countByCategoryId(categoryid);
	}
	
	public void deleteApplication(int id) {
		applicationRepository.deleteById(id);
	}

	public List<Application> getAllApplicationsByApplicationName(String applicationName) {
		return applicationRepository.findAllApplicationsByApplicationName(applicationName);	
	}
	public List<Object[]> getAllApplicationsByCategoryIdAndStatus(int categoryid) {
		return applicationRepository.findAllApplicationsByCategoryIdAndStatus(categoryid);
	}

	/**
	 * Makes the same repository call as the package-private findByAppName below.
	 */
	public int findByName(String applicationName) {
		return applicationRepository.findByAppName(applicationName);	
	}

	public List<Application> getAllApplicationsByCategoryIdsAndType(int categoryid,String portalType) {
		return applicationRepository.findByCategoryyAndType(categoryid,portalType);
	}

	public Application findByApplicationName(String applicationName) {
		return applicationRepository.findByApplicationName(applicationName);	
	}

	public Application getApplicationByIdAndName(int id, String queryText) {
		return applicationRepository.findByIdAndName(id, queryText);
	}

	public String getStatus(int applicationId) {
		return applicationRepository.FindByStatus(applicationId);
	}
	
	public List<Integer> getApplicationIdsByCategoryId(int categoryid) {
		return applicationRepository.getApplicationIds(categoryid);
	}
	public String getCreatedById(Integer key) {
		return applicationRepository.getCreatedById(key);
	}
	public List<Integer> getApplicationIdsByCreatedUser(String userIndex) {
		return applicationRepository.getApplicationIdsByCreatedUser(userIndex);
	}

	public String getApplicationNameByIdName(Integer appid) {
		return applicationRepository.getApplicationNameByIdName(appid);
	}
	
	public List<Application> getApplicationsByCreatedUser(String userIndex) {
		return applicationRepository.getApplicationsByCreatedUser(userIndex);
	}

	public Application getAppById(int appid) {
		return applicationRepository.getAppById(appid);
	}

	/**
	 * Package-private, so only classes in this package can call it. It runs the same query as
	 * findByName.
	 */
	int findByAppName(String applicationName) {
		return applicationRepository.findByAppName(applicationName);		
	}

	public Application getApplicationByName(String queryText) {
		return applicationRepository.getApplicationByName(queryText);		
	}

	public Application getApplicationByExistingFormId(int existingFormId) {
		return applicationRepository.getApplicationByExistingFormId(existingFormId);		
	}
}
