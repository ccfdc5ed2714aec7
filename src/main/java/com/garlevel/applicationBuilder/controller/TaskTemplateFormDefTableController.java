/*
 * Saves and reads task template form definitions over REST. Both save endpoints validate the
 * Authorization token first. The JSON save returns null when the token fails, and the multipart
 * save returns 401 and otherwise passes the session's numeric user id to the service. Reading by
 * id runs without a token check and rewrites a form buffer that does not parse as JSON into JSON
 * text converted from XML. Updating loads the stored record and replaces only its formBuffer field
 * through reflection before saving it.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.applicationBuilder.dao.TaskTemplateFormDefTable;
import com.garlevel.applicationBuilder.service.TaskTemplateFormDefTableService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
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
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class TaskTemplateFormDefTableController implements Serializable{
	@Autowired
	private TaskTemplateFormDefTableService taskTemplateFormDefTableService;
	
	// Saves the task template form when the token is valid
	@CrossOrigin
	@PostMapping("/tasktemplateform/")
	public TaskTemplateFormDefTable saveTaskTemplateForm(@Valid @RequestBody TaskTemplateFormDefTable taskTemplateFormDefTable,HttpServletRequest request) {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String userIndex = "";
		String cabName = "";
		if (HazelCastUtility.validateToken(token)) {
			return taskTemplateFormDefTableService.saveTaskTemplateForm(taskTemplateFormDefTable);
		} else {
			return null;
		}
	
	}
	/**
	 * Shares its path with saveTaskTemplateForm. The consumes condition sends multipart/form-data
	 * requests here and other bodies to the JSON handler.
	 */
	@CrossOrigin
	 @PostMapping(value ="/tasktemplateform/", consumes = {"multipart/form-data"})
	 public ResponseEntity<?> saveTaskTemplateFormJson(@RequestParam(value = "file") MultipartFile file,@RequestParam(value = "templateid") int templateid, @RequestParam(value = "statusflag") String statusflag,@RequestParam(value = "templatename") String templatename,HttpServletRequest request) {
		
		
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		int userIndex = 0;
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			// Integer.parseInt throws NumberFormatException if the session's userId is not
			// numeric.
			userIndex = Integer.parseInt(String.valueOf(sessionData.get("userId")));
		} else {
			return ResponseEntity.status(HttpStatus.UNAUTHORIZED).build();
		}
		ResponseEntity<?> res =taskTemplateFormDefTableService.saveTaskTemplateJson(file,templateid,statusflag,userIndex,templatename);
		// The service's whole ResponseEntity becomes the body, and its status code is copied onto
		// the outer response.
		return ResponseEntity.status(res.getStatusCode()).body(res);
		
	 }
	
	
	@CrossOrigin
	@GetMapping("/tasktemplateform/{id}")
	public  TaskTemplateFormDefTable getTaskTemplateFormById(@PathVariable ( "id" ) int id) {
		TaskTemplateFormDefTable m_objTaskTemplte = taskTemplateFormDefTableService.getTaskTemplateFormById(id);
		String formBuffer = m_objTaskTemplte.getFormBuffer();
		 // An empty buffer is returned unchanged.
		 if (!formBuffer.isEmpty()) {
			 JSONParser objparser = new JSONParser();
		     try {
		    	 // If the buffer parses as JSON, the buffer is kept as it is and the parsed object
		    	 // is not used.
		    	 JSONObject obj = (JSONObject)objparser.parse(formBuffer);
		    	 FieldUtils.writeField(m_objTaskTemplte, "formBuffer", formBuffer, true);
		    }catch (Exception ex) {
		    	// A buffer that fails JSON parsing is treated as XML and replaced with its JSON
		    	// text. If that conversion also fails, any exception or Error is swallowed and the
		    	// original buffer is returned.
		    	try {
		    		FieldUtils.writeField(m_objTaskTemplte, "formBuffer", CommonUtility.getJsonFromXml(formBuffer).toJSONString(), true);
		    	 }catch (Exception | Error e) {
				}
		    }
		 }
		return m_objTaskTemplte;
	}
	
	
	@PostMapping("/updatetasktemplateform/{id}")
	public  TaskTemplateFormDefTable updtateTaskTemplateFormById(@PathVariable ( "id" ) int id,@Valid @RequestBody TaskTemplateFormDefTable taskTemplateFormDefTable) {
		// The request is taken from Spring's request context because this handler has no
		// HttpServletRequest parameter.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		if (!HazelCastUtility.validateToken(token)) {
			return null;
		}
		// Only formBuffer is taken from the request body, and every other field keeps its stored
		// value.
		TaskTemplateFormDefTable m_objTaskTemplte = taskTemplateFormDefTableService.getTaskTemplateFormById(id);
		try {
			// forceAccess true lets the write reach the field even if it is private. If the write
			// fails, the stored record is saved unchanged.
			FieldUtils.writeField(m_objTaskTemplte, "formBuffer", taskTemplateFormDefTable.getFormBuffer(), true);
		}catch (Exception e) {
			;
		}
		return taskTemplateFormDefTableService.saveTaskTemplateForm(m_objTaskTemplte);
	}
	
	
	
}
