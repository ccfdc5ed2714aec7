/*
 * Two logging endpoints. One saves an ApplicationLog after checking the sanitized token and
 * reading the session's dBT; the other lists logs by passing the query view and the raw request to
 * ApplicationLogService.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.applicationBuilder.dao.ApplicationLog;
import com.garlevel.applicationBuilder.service.ApplicationLogService;
import com.garlevel.applicationBuilder.vo.ApplicationLogView;
import com.garlevel.applicationBuilder.vo.ApplicationLogsView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ApplicationLogController implements Serializable{

	
	
	@Autowired
	private ApplicationLogService applicationLogService;

		
	
	@CrossOrigin
	@PostMapping("/applicationLog/")
	public ApplicationLog saveApplication(@Valid @RequestBody ApplicationLog applicationLog,HttpServletRequest request){
		 String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		 // These values are replaced from the session when the token is valid, and the method
		 // returns before use when it is not.
		 String userIndex = "", cabName = "", dBT = "1";
		 if (HazelCastUtility.validateToken(token)) {
			 JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);

				HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
				userIndex = String.valueOf(sessionData.get("userId"));
				cabName = String.valueOf(sessionData.get("cabinetName"));
				dBT = String.valueOf(sessionData.get("dBT"));
		 } else {
			 return null;
		 }
		 // Of the session values, only dBT reaches the service, which picks where the log is
		 // written from it.
		 return applicationLogService.saveApplicationLog(applicationLog,dBT);
		
	}
	
	@CrossOrigin
	@PostMapping("/applicationLogs/")
	public List<ApplicationLogsView> getApplicationLogByUserName(@RequestBody ApplicationLogView applicationLogView,HttpServletRequest request){
		// This endpoint does no token check itself; the service gets the raw request along with
		// the filter view.
		return applicationLogService.getApplications(applicationLogView, request);
		
	}
	
	
	
	
	
}
