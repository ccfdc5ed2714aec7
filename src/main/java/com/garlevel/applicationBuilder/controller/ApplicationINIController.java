/*
 * Reads and writes an application's INI settings as key/value rows through ApplicationINIService,
 * after checking the sanitized Authorization token. Reading returns the rows for one application
 * id. Updating turns each key/value pair in the submitted content into its own ApplicationINI row,
 * saves each row and returns the saved rows.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.applicationBuilder.dao.ApplicationINI;
import com.garlevel.applicationBuilder.service.ApplicationINIService;
import com.garlevel.applicationBuilder.vo.AppINIview;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
	public class ApplicationINIController implements Serializable {
	@Autowired
	private ApplicationINIService applicationIniService;
	
	/**
	 * Unlike the update endpoint, this mapping has no CrossOrigin annotation.
	 */
	@PostMapping("/getApplicationIni")
	public List<ApplicationINI> getApplicationIni(@Valid @RequestBody ApplicationINI applicationINI,HttpServletRequest request){
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		List<ApplicationINI> appINI = new ArrayList<>();
		// An invalid token leaves the list empty, so this endpoint returns [] where updateIni
		// returns null.
		if (HazelCastUtility.validateToken(token)) {
			ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			appINI = applicationIniService.getData(applicationINI.getApplicationId());
		}
		return appINI;
		
	}
	
	@CrossOrigin
	@PostMapping("/updateApplicationIni")
	public List<ApplicationINI> updateIni(@RequestBody AppINIview appINIView,HttpServletRequest request){
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		// getContent is read before the token check, so null content throws here even for an
		// unauthenticated call.
		ArrayList<Map<String, String>> multiValueMap=appINIView.getContent();
		List<ApplicationINI> appIn1 =new ArrayList<>();
		Iterator<Map<String, String>> iterator = multiValueMap.iterator();
		if (HazelCastUtility.validateToken(token)) {
			ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			iterator=multiValueMap.iterator();
			ApplicationINI appINI1 = new ApplicationINI();
			
			// The loop runs once per map in content; empty content returns an empty list.
			boolean isValid = iterator.hasNext();
			if(isValid) {
				
				while(isValid){
					Map<String, String> appIniIterator=iterator.next();
					
				Set<Map.Entry<String, String>> entrySet = appIniIterator.entrySet();
				
				// Each entry is saved on its own, tagged with the view's id. For example, maps of
				// 2 and 1 entries give 3 saveApplication calls and a 3-item result.
				for(Map.Entry<String,String> map:entrySet) {
				appINI1 = new ApplicationINI(appINIView.getId(),map.getKey(),map.getValue());
				applicationIniService.saveApplication(appINI1);
				appIn1.add(appINI1);
				}
				isValid = iterator.hasNext();
				
			}
				
			}	
			return appIn1;
		}
		else {
			// An invalid token gives a null result rather than an empty list.
			return null;
		}
			
		
		}

		
		
		
	}
