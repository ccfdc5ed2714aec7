/*
 * Serves REST endpoints for task forms stored per task id and process definition id. It loads,
 * saves, updates, deletes and downloads them through PMWTaskFormTableService, and copies form
 * buffers between task forms and task template forms. Most writes load the stored entity, replace
 * only its private formBuffer field by reflection, and save that same object back. Some endpoints
 * first check the Authorization header through the shared token check; the others act without it.
 */
package com.garlevel.applicationBuilder.controller;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.PMWTaskFormTable;
import com.garlevel.applicationBuilder.dao.TaskTemplateFormDefTable;
import com.garlevel.applicationBuilder.service.PMWTaskFormTableService;
import com.garlevel.applicationBuilder.service.TaskTemplateFormDefTableService;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.srvr.NGDBConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;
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
public class PMWTaskFormTableController implements Serializable{
	@Autowired
	private PMWTaskFormTableService pmwTaskFormTableService;
	
	@Autowired
	private TaskTemplateFormDefTableService taskTemplateFormDefTableService;

	/**
	 * Used only by updateTemplateBufferFromTask, which checks the template library table with
	 * plain JDBC instead of a service.
	 */
	@Autowired
	private DataSource dataSource;

	@CrossOrigin
	@PostMapping(value = "/taskform/", consumes = { "multipart/form-data" })
	public ResponseEntity<?> saveTaskFormJson(@RequestParam("file") MultipartFile file, @RequestParam int processDefId,@RequestParam int taskId,@RequestParam String statusFlag) {
		// Passes the uploaded file and the ids straight to the service, which builds the whole
		// response, status included.
		return pmwTaskFormTableService.saveTaskFormJson(processDefId,taskId,statusFlag,file);
		
	}

	@CrossOrigin
	@PostMapping("/taskform/")
	public PMWTaskFormTable saveTaskForm(@Valid @RequestBody PMWTaskFormTable pmwTaskFormTable,HttpServletRequest request) {
		// The header is sanitized before validation, and the same two steps are repeated in
		// isTokenValid.
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
    	if(HazelCastUtility.validateToken(token)) {
    		return pmwTaskFormTableService.saveTaskForm(pmwTaskFormTable);
    	}
    	// A failed token check saves nothing and returns null in place of an entity.
    	return null;
	}


	@CrossOrigin
	@GetMapping("/taskform/{taskid}/{processdefid}")
	public PMWTaskFormTable getTaskFormTaskByIdAndProcessDefId(@PathVariable("taskid") int taskid,@PathVariable("processdefid")int processdefid) {
		PMWTaskFormTable m_objTaskFormTable= pmwTaskFormTableService.getTaskFormById(taskid,processdefid);
		
		String formBuffer=m_objTaskFormTable.getFormBuffer();

		// An empty buffer is returned as stored, with no parse attempt.
		if(!formBuffer.isEmpty()) {
			JSONParser objparser = new JSONParser();
			
			try {
				
				// The parse only tests whether the buffer is JSON; the parsed object is not used,
				// and the field is rewritten with the unchanged string.
				JSONObject obj = (JSONObject) objparser.parse(formBuffer);

				FieldUtils.writeField(m_objTaskFormTable, "formBuffer", formBuffer, true);
			}
			
			catch(Exception ex){
				
				try {
					// The stored buffer is not JSON; treat it as XML and convert it
					formBuffer = CommonUtility.getJsonFromXml(formBuffer).toJSONString();
					// writeField with forceAccess true sets the private field directly, without
					// any setter. If the XML conversion also fails, the second catch leaves the
					// original buffer in place.
					FieldUtils.writeField(m_objTaskFormTable, "formBuffer", formBuffer, true);
				}
				catch(Exception | Error ex1){
				}
			}
		}
		
		return m_objTaskFormTable;
	}

	@CrossOrigin
	@PostMapping("/updateTaskform/{taskId}/{processdefId}")
	public PMWTaskFormTable updateTask(@PathVariable("taskId") int taskid,@PathVariable("processdefId")int processdefid,
			@Valid @RequestBody PMWTaskFormTable pmwtaskform) {
		if(!isTokenValid()) {
			return null;
		}
		
		// Every field except formBuffer comes from the stored row, so the request body can change
		// only the buffer.
		PMWTaskFormTable m_objTaskFormTable= pmwTaskFormTableService.getTaskFormById(taskid,processdefid);
		
		try {
			// If the write throws, the exception is ignored and the entity is saved with its old
			// buffer.
			FieldUtils.writeField(m_objTaskFormTable, "formBuffer", pmwtaskform.getFormBuffer(), true);
		}
		
		catch(Exception ex) {
			
		}
		
		
		
		return pmwTaskFormTableService.saveTaskForm(m_objTaskFormTable);
	}

	@CrossOrigin
	@PostMapping("/deleteTaskform/{taskId}/{processdefId}")
	public void deletetTask(@PathVariable("taskId") int taskid,@PathVariable("processdefId")int processdefid) {
		if(!isTokenValid()) {
			return;
		}
		pmwTaskFormTableService.deleteTaskForm(taskid,processdefid);
	}

	private boolean isTokenValid() {
		// Reads the current request from the thread-bound context, so endpoints can check the
		// token without declaring an HttpServletRequest parameter.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		return HazelCastUtility.validateToken(token);
	}
	
	@GetMapping("/updateFormBuffer/{taskId}/{processDefId}/{globalTaskId}")
	public ResponseEntity<?> updateFormBuffer(@PathVariable("taskId") int taskId,@PathVariable("processDefId") int processDefId ,@PathVariable("globalTaskId")int globalTaskId){
		JSONObject resJson = new JSONObject();
		try {
			// getTaskTemplate returns only whether the template exists; the template itself is
			// fetched on the next line.
			boolean isExist = taskTemplateFormDefTableService.getTaskTemplate(globalTaskId);
			if(isExist) {
				TaskTemplateFormDefTable m_objTaskTemplte = taskTemplateFormDefTableService.getTaskTemplateFormById(globalTaskId);

				PMWTaskFormTable pmwTaskFormTable = pmwTaskFormTableService.getTaskFormById(taskId, processDefId);

				// Copies the template's buffer over the task form's buffer; the template stays
				// unchanged.
				FieldUtils.writeField(pmwTaskFormTable, "formBuffer", m_objTaskTemplte.getFormBuffer(), true);

				pmwTaskFormTableService.saveTaskForm(pmwTaskFormTable);
				// The err_msg key carries the success text as well as the error texts.
				resJson.put("err_msg", "SUCCESS");
				return new ResponseEntity<>(resJson,HttpStatus.OK);
			}
			else {
				resJson.put("err_msg", "Invalid Global Task Template Id ");
				return new ResponseEntity<>(resJson,HttpStatus.BAD_REQUEST);
			}
		}
		catch(Exception ex) {
			// Any failure here, for example a missing task form, is logged and reported as a bad
			// task or process id.
			ApplicationLogger.writeConsoleLog(null,"InterfaceViewer",ex.getMessage());
			resJson.put("err_msg", "Invalid Task Id and processdefId");
			return new ResponseEntity<>(resJson,HttpStatus.BAD_REQUEST);
		}
	}


	@GetMapping("/updateTemplateBufferFromTask/{templateId}/{templateName}/{processDefId}/{taskId}")
	public ResponseEntity<?> updateTemplateBufferFromTask(@PathVariable("templateId")int templateId,@PathVariable("templateName")String templateName
			,@PathVariable("processDefId")int processDefId,@PathVariable("taskId")int taskId){
		JSONObject jsonObj = new JSONObject();
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			 con = dataSource.getConnection();
			// The task form is loaded before the template check, so a lookup failure goes to the
			// catch and ends in the generic 400 at the end.
			PMWTaskFormTable pmwTaskFormTable = pmwTaskFormTableService.getTaskFormById(taskId, processDefId);
			
			String query = "SELECT TEMPLATEID FROM TaskTemplateLibraryDefTable where TEMPLATEID=?";
			pstmt = con.prepareStatement(query);
			pstmt.setInt(1, templateId);

			rs = pstmt.executeQuery();
			
			TaskTemplateFormDefTable m_objTaskTemplte = new TaskTemplateFormDefTable();
			
			// The library table decides whether the template id is valid. The form definition
			// table then decides between updating a row and creating one.
			if(rs.next()) {
				
				if(taskTemplateFormDefTableService.existsById(templateId)) {
					m_objTaskTemplte = taskTemplateFormDefTableService.getTaskTemplateFormById(templateId);
					FieldUtils.writeField(m_objTaskTemplte, "formBuffer", pmwTaskFormTable.getFormBuffer(), true);
					taskTemplateFormDefTableService.saveTaskTemplateForm(m_objTaskTemplte);
				}
				else {
					// A new template row gets the task's buffer plus fixed defaults: device type
					// A, zero height and width, and status P.
					FieldUtils.writeField(m_objTaskTemplte, "formBuffer", pmwTaskFormTable.getFormBuffer(), true);
					FieldUtils.writeField(m_objTaskTemplte,"templateId",templateId, true);
					FieldUtils.writeField(m_objTaskTemplte,"templateName",templateName, true);
					FieldUtils.writeField(m_objTaskTemplte,"deviceType","A", true);
					FieldUtils.writeField(m_objTaskTemplte,"formHeight",0, true);
					FieldUtils.writeField(m_objTaskTemplte,"formWidth",0, true);
					FieldUtils.writeField(m_objTaskTemplte,"statusFlag","P", true);


					taskTemplateFormDefTableService.saveTaskTemplateForm(m_objTaskTemplte);
				}


				jsonObj.put("err_msg", "SUCCESS");
				return new ResponseEntity<>(jsonObj,HttpStatus.OK);
			}
			else {
				jsonObj.put("err_msg", "Invalid Template Id");
				return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
			}
		}
		catch(Exception ex) {
			// The exception is only logged; control falls through to the 400 response after the
			// finally block.
			ApplicationLogger.writeConsoleLog(null,"InterfaceViewer",ex.getMessage());
		}
		finally {
			// Each resource is closed in its own try, so a failure closing one still lets the
			// others close.
			try {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
				} catch (Exception e) {}
				
				try {
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}
				}catch (Exception e) {}
				
				try {
					
					if (con != null) {
						// The connection is passed to NGDBConnection.closeDBConnection and then
						// closed directly.
						NGDBConnection.closeDBConnection(con, "");
						con.close();
						con = null;
					}
					
				} catch (Exception e) {}
				
			} catch (Exception e) {}
		}
		jsonObj.put("err_msg", "Invalid processdefId or taskId ");
		return new ResponseEntity<>(jsonObj,HttpStatus.BAD_REQUEST);
	}

	@CrossOrigin
	@GetMapping("/download/taskForms/{taskid}/{processdefid}")
	public byte[] downloadTask(@PathVariable("taskid") int taskId, @PathVariable ("processdefid") int processDefId, HttpServletResponse response){
		// The servlet response is handed to the service, which also supplies the returned bytes.
		return pmwTaskFormTableService.downloadTask(taskId, processDefId, response);
	}
}
