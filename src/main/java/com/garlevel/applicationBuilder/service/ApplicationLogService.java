/*
 * Stores and lists application log entries through ApplicationLogRepository. Saving gives new
 * entries a max+1 id, and the bean registers itself in CommonUtility once it is built.
 * getApplications reads the date format from the caller's session when the Authorization token
 * validates. It then picks one repository query from which filters are set (user names, start
 * date, end date). Each entry becomes an ApplicationLogsView whose logged time is formatted with
 * that date format and locale.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.ApplicationLog;
import com.garlevel.applicationBuilder.repository.ApplicationLogRepository;
import com.garlevel.applicationBuilder.vo.ApplicationLogView;
import com.garlevel.applicationBuilder.vo.ApplicationLogsView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import javax.annotation.PostConstruct;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import com.garlevel.iforms.util.CommonUtility;
import org.springframework.stereotype.Service;

@Service
public class ApplicationLogService implements Serializable {

	@Autowired
	private ApplicationLogRepository applicationLogRepository;
	
	
	public ApplicationLogService() {
		super();
	}

	/**
	 * Runs after the repository is injected and publishes this bean through a static CommonUtility
	 * field. That field stays null until this bean has been initialized.
	 */
	@PostConstruct
	private void registerForCommonUtility() {
		CommonUtility.applicationLogService = this;
	}

	/**
	 * Assigns an id only when it is 0, as max+1, e.g. max 41 gives 42. Saves run one at a time
	 * so that two saves in this service do not read the same max. dBT "1" uses the nolock query.
	 */
	public synchronized ApplicationLog saveApplicationLog(ApplicationLog applicationLog,String dBT) {
		// Any nonzero id goes to save unchanged, so only entries built with id 0 get a new number.
		if(applicationLog.getApplicationLogId() == 0) {
			int id = 0;
			// "1".equals(dBT) is false for null, so a null dBT falls through to getMaxId.
			if("1".equals(dBT)) {
				id=applicationLogRepository.getMaxIdS()+ 1;
			}else {
				id=applicationLogRepository.getMaxId()+ 1;
			}
			ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner","Id generated from applicationLogRepository"+id);
			applicationLog.setApplicationLogId(id);
		}
	return applicationLogRepository.save(applicationLog);
	}
	
	public List<ApplicationLogsView> getApplications(ApplicationLogView applicationLogView, HttpServletRequest request) {
		// The sanitized header value serves as both the token and the session key below.
		String HZAuthorization = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
	    String HZDateFormat = "";
	    String localeType = "";
		// If the request carries no locale, the locale that IFormUtility derives from the request
		// is used instead.
		Locale objLocale = request.getLocale();
	 	if(objLocale == null){
	 		objLocale = IFormUtility.getUserLocale(request);
	 	}
	 	
	 	// Without a valid token, HZDateFormat and localeType stay empty strings and are passed
	 	// that way to the time conversion.
	 	if(HazelCastUtility.validateToken(HZAuthorization)){
 		JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(HZAuthorization, HZAuthorization);
 		// Sessions without a stored dateFormat get the dd/MMM/yyyy pattern.
 		if(sessionInfo.containsKey("dateFormat")) {
 			HZDateFormat = (String) sessionInfo.get("dateFormat");
 		}else {
 			HZDateFormat = "dd/MMM/yyyy";
 		}
 		// Reads localetype from the configuration store, defaulting to "0" when it is not set.
 		localeType = HazelCastUtility.getHZConfValue("localetype", "0");
       }

		// This full list is what gets returned when no branch below matches, which means no user
		// names and no dates. getUserNames must not be null, because every branch calls isEmpty on
		// it.
		List<ApplicationLog> applicationLogList = applicationLogRepository.findAll();
		List<ApplicationLogsView> applicationLogListView = new ArrayList<ApplicationLogsView>();

		// Branch order matters: equal start and end dates are tested first, so a one-day range
		// uses the single-date queries. For example, user names with start and end on the same day
		// go to findByUserNameAndDate. An end date one day later falls through to findByFilterAll
		// instead.
		if (!applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() != null
				&& applicationLogView.getEndDate() != null && applicationLogView.getStartDate().equals(applicationLogView.getEndDate())) {
			applicationLogList = applicationLogRepository.findByUserNameAndDate(applicationLogView.getUserNames(),
					applicationLogView.getStartDate());
		} else if (applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() != null
				&& applicationLogView.getEndDate() != null && applicationLogView.getStartDate().equals(applicationLogView.getEndDate())) {
			applicationLogList = applicationLogRepository.findByDate(applicationLogView.getStartDate());
		} else if (!applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() != null
				&& applicationLogView.getEndDate() != null) {
			applicationLogList = applicationLogRepository.findByFilterAll(applicationLogView.getUserNames(),
					applicationLogView.getStartDate(), applicationLogView.getEndDate());
		} else if (!applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() != null
				&& applicationLogView.getEndDate() == null) {
			// With only a start date, the range is open-ended.
			applicationLogList = applicationLogRepository
					.findByFilterUserNameStartDate(applicationLogView.getUserNames(), applicationLogView.getStartDate());
		} else if (!applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() == null
				&& applicationLogView.getEndDate() != null) {
			applicationLogList = applicationLogRepository.findByFilterUserNameEndDate(applicationLogView.getUserNames(),
					applicationLogView.getEndDate());
		} else if (!applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() == null
				&& applicationLogView.getEndDate() == null) {
			applicationLogList = applicationLogRepository.findByUserNames(applicationLogView.getUserNames());
		} else if (applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() != null
				&& applicationLogView.getEndDate() != null) {
			applicationLogList = applicationLogRepository.findByDates(applicationLogView.getStartDate(),
					applicationLogView.getEndDate());
		} else if (applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() != null
				&& applicationLogView.getEndDate() == null) {
			applicationLogList = applicationLogRepository.findByStartDate(applicationLogView.getStartDate());
		} else if (applicationLogView.getUserNames().isEmpty() && applicationLogView.getStartDate() == null
				&& applicationLogView.getEndDate() != null) {
			applicationLogList = applicationLogRepository.findByEndDate(applicationLogView.getEndDate());
		}
		
		// Builds one view per entry, in query-result order. getLoggedTime must not be null,
		// because toString is called on it.
		for (int i = 0; i < applicationLogList.size(); i++) {
			Date logginedTime = applicationLogList.get(i).getLoggedTime();
			// The conversion receives Date.toString text, not the Date object itself.
			String loggedTimeString = IFormUtility.convertToHazelCastDateFormat(HZDateFormat, logginedTime.toString(), objLocale, localeType);
			ApplicationLogsView appLogView = new ApplicationLogsView();
			applicationLogList.get(i).getApplicationLogId();
			applicationLogList.get(i).getAction();
			applicationLogList.get(i).getSummary();
			applicationLogList.get(i).getUserName();
			String strDate = loggedTimeString; 
			
			appLogView.setAction(applicationLogList.get(i).getAction());
			appLogView.setApplicationLogId(applicationLogList.get(i).getApplicationLogId());
			appLogView.setUserName(applicationLogList.get(i).getUserName());
			appLogView.setStrLoggedTime(loggedTimeString);
			appLogView.setSummary(applicationLogList.get(i).getSummary());
			// Inserting at index i appends here, because the view list holds exactly i items at
			// this point.
			applicationLogListView.add(i, appLogView);
		}
		return applicationLogListView;
	}
}
