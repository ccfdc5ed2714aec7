/*
 * Stores, exports and imports task form records keyed by task id and process definition id through
 * PMWTaskFormTableRepository. getTaskFormById is a get-or-create, so export and image import
 * always find a record to read the task id from. Export zips formBuffer as TaskFormJson.json plus
 * the images from the "<taskId>_parent" and "<taskId>_child" folders; import turns .json entries
 * into a form bound to the given task and process and writes other entries as images into those
 * folders. Fields are written by FieldUtils reflection with forced access instead of setters.
 */
package com.garlevel.applicationBuilder.service;

import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.PMWTaskFormTable;
import com.garlevel.applicationBuilder.repository.PMWTaskFormTableRepository;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PMWTaskFormTableService implements Serializable{
	
	@Autowired
	private PMWTaskFormTableRepository pmwTaskFormTableRepository;
	
	/**
	 * deviceType, formHeight and formWidth are forced by reflection; if a field is missing or the
	 * write fails, the exception is ignored and the object is saved as it stands.
	 */
	public PMWTaskFormTable saveTaskForm(PMWTaskFormTable pmwTaskFormTable) {
		try {
			FieldUtils.writeField(pmwTaskFormTable, "deviceType", "A", true);
			FieldUtils.writeField(pmwTaskFormTable, "formHeight", 0, true);
			FieldUtils.writeField(pmwTaskFormTable, "formWidth", 0, true);
		} catch (Exception e) {
		}
		return pmwTaskFormTableRepository.save(pmwTaskFormTable);
	}
	
	/**
	 * When no row matches, a new PMWTaskFormTable is built with the process id first and the task
	 * id second, saved and returned; otherwise the stored row is returned.
	 */
	public PMWTaskFormTable getTaskFormById(int taskid, int processid) {
		int count = pmwTaskFormTableRepository.countByTaskIdProcessId(taskid,processid);
		if(count == 0) {
			PMWTaskFormTable taskForm = new PMWTaskFormTable(processid,taskid);
			return pmwTaskFormTableRepository.save(taskForm);
		}
		Optional<PMWTaskFormTable> taskForm = pmwTaskFormTableRepository.findByTaskIdProcessId(taskid,processid);
		return taskForm.get();
	}
	
	/**
	 * Each .json entry other than TableList.json becomes the task form: processDefId, taskId and
	 * statusFlag are overwritten and it is saved through saveTaskForm, so a later form entry
	 * replaces the response object. A null form or a null or empty formBuffer returns 400 with
	 * error "1101". Exceptions are logged, not returned, and processing falls through to the final
	 * check.
	 */
	@SuppressWarnings("unchecked")	
	public ResponseEntity<?> saveTaskFormJson(int processDefId,int taskId, String statusFlag, MultipartFile file) {
		PMWTaskFormTable pMWTaskForm = new PMWTaskFormTable();
		JSONObject jsonObj = new JSONObject();
		try {
            byte[] buffer = new byte[1024];
            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (fileName.endsWith(".json")) {
                    String FileContent = "";
                    ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
                    int read = zis.read(buffer, 0, 1024);
                    if (read >= 0) {
                        while (read >= 0) {
                            if (buffer.length >= read) {
                                contentBytes.write(buffer, 0, read);
                            }
                            read = zis.read(buffer, 0, 1024);
                        }
                    }
                    FileContent = new String(contentBytes.toByteArray());
                    Gson gson = new Gson();
                   
                   if(fileName.equals("TableList.json")) {
                       continue;
                   }
                   else {
                	   	pMWTaskForm = gson.fromJson(FileContent, PMWTaskFormTable.class);
                	   	if(pMWTaskForm == null || pMWTaskForm.getFormBuffer() == null || pMWTaskForm.getFormBuffer().isEmpty()) {
                	   		jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
							jsonObj.put("error", "1101");
							jsonObj.put("errorMsg", "Invalid Zip Data");
							return new ResponseEntity<JSONObject>(jsonObj,HttpStatus.BAD_REQUEST);
                	   	}
                   		if(pMWTaskForm != null) {
                   			FieldUtils.writeField(pMWTaskForm, "processDefId", processDefId, true);
                   			FieldUtils.writeField(pMWTaskForm, "taskId", taskId, true);
                   			FieldUtils.writeField(pMWTaskForm, "statusFlag", statusFlag, true);
                   			pMWTaskForm = saveTaskForm(pMWTaskForm);
                   		}
                        
                   }
                   
            	}else {
            		// Only the entry name needs checking here; both folder names come from the
            		// numeric task id.
            		if (!isRelativeInside(fileName)) {
            			continue;
            		}
            		// Each image entry calls getTaskFormById, which creates the record if absent,
            		// so a zip holding only images still leaves a stored task form.
            		PMWTaskFormTable m_objTaskFormTable = getTaskFormById(taskId,processDefId);
            		// Images are written under "<taskId>_parent", the same folder that export reads.
            		applicationBuilderUtil.writeImagesInDirectory(zis, String.valueOf(m_objTaskFormTable.getTaskId()+"_"+"parent"), String.valueOf(m_objTaskFormTable.getTaskId()+"_"+"child"), fileName);
            	}
            }
            while (zipEntry != null) {
                zipEntry = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();

        } catch (Exception ex) {
        	ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in Importing and Converting Xml to Json  PMWTaskFormTable: savePmwTaskForm()..."+ex.getMessage(),ex);
        	}
		// After the loop or a logged exception, a non-null form whose formBuffer is null gives 400
		// with error "1102"; otherwise the current form is returned with 200.
		if(pMWTaskForm !=null && pMWTaskForm.getFormBuffer()==null && pMWTaskForm.getFormBuffer()==null)
		{
			jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
			jsonObj.put("error", "1102");
			jsonObj.put("errorMsg", "Invalid Data Format");
			return new ResponseEntity<JSONObject>(jsonObj,HttpStatus.BAD_REQUEST);
		}
		return ResponseEntity.status(HttpStatus.OK).body(pMWTaskForm);
	}
	
	public void deleteTaskForm(int taskid, int processdefid) {
		pmwTaskFormTableRepository.deleteBytaskIdAndprocessdefId(taskid,processdefid);
	}

	private static boolean isRelativeInside(String name) {
		if (name == null || name.startsWith("/") || name.startsWith("\\")) {
			return false;
		}
		try {
			Path path = Paths.get(name).normalize();
			return !path.isAbsolute() && path.getRoot() == null && !path.startsWith("..");
		} catch (InvalidPathException e) {
			return false;
		}
	}
	
	/**
	 * getTaskFormById runs before the try, so exporting an unknown task first saves an empty
	 * record, and repository exceptions reach the caller. Later errors are logged and the zip
	 * bytes written so far are returned.
	 */
	@SuppressWarnings("unchecked")
	public byte[] downloadTask(int taskId, int processDefId, HttpServletResponse response) {
		PMWTaskFormTable m_objTaskFormTable = getTaskFormById(taskId,processDefId);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
		try {
			 response.setContentType("application/zip");
			 response.setStatus(HttpServletResponse.SC_OK);
			// The file is named from the stored task id; task 7 gives Task_7.zip.
			String contentDisposition="attachment; filename=Task_"+m_objTaskFormTable.getTaskId()+".zip";
			response.addHeader("Content-Disposition", contentDisposition);
			String formBuffer = m_objTaskFormTable.getFormBuffer();
			JSONObject taskTemplateform = new JSONObject();
			taskTemplateform.put("formBuffer", formBuffer);
			applicationBuilderUtil.putDataIntoZip(zipOutputStream, "TaskFormJson.json", taskTemplateform.toJSONString().getBytes());
			applicationBuilderUtil.putImagesIntoZip(zipOutputStream, String.valueOf(m_objTaskFormTable.getTaskId()+"_"+"parent"), String.valueOf(m_objTaskFormTable.getTaskId()+"_"+"child"), false, true);
		}catch(Exception ex) {
			ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in Creating zip file downloadTaskTemplate()"+ex.getMessage(),ex);
		}finally {
			try {
				zipOutputStream.close();
			}catch(Exception ex) {
				ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in Creating zip file getTaskTemplateDownload()"+ex.getMessage(),ex);
			}
		}
		return byteArrayOutputStream.toByteArray();
		
	}
}
