/*
 * Stores task template form definitions by template id and imports them from zip uploads. Every
 * save goes through saveTaskTemplateForm, which sets device type and size by reflection before
 * saving. getTaskTemplateFormById creates and saves an empty definition when none exists, so a
 * read can write a row. The zip import parses each entry except TableList.json as a definition and
 * saves it under the caller's template id and name.
 */
package com.garlevel.applicationBuilder.service;

import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.TaskTemplateFormDefTable;
import com.garlevel.applicationBuilder.repository.TaskTemplateFormDefTableRepository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class TaskTemplateFormDefTableService implements Serializable{

	@Autowired
	private TaskTemplateFormDefTableRepository taskTemplateFormDefTableRepository;

	/**
	 * This method is used to save task template form definition.
	 * 
	 * @param taskTemplateFormDefTable
	 * @return TaskTemplateFormDefTable
	 */

	public TaskTemplateFormDefTable saveTaskTemplateForm(TaskTemplateFormDefTable taskTemplateFormDefTable) {
		try {
			// Fields are written by name through reflection with forced access; if one is missing
			// or cannot take the value, the exception is swallowed and the entity is saved without
			// that default.
			FieldUtils.writeField(taskTemplateFormDefTable, "deviceType", "A", true);
			FieldUtils.writeField(taskTemplateFormDefTable, "formHeight", 0, true);
			FieldUtils.writeField(taskTemplateFormDefTable, "formWidth", 0, true);
		} catch (Exception ignored) {

		}

		return taskTemplateFormDefTableRepository.save(taskTemplateFormDefTable);
	}

	/**
	 * This method is used to get task template form by template Id.
	 * 
	 * @param id
	 * @return TaskTemplateFormDefTable
	 */
	public TaskTemplateFormDefTable getTaskTemplateFormById(int id) {
		// A missing id is not an error: an empty definition carrying only this templateId is saved
		// and returned, so the first read of a template creates its row.
		boolean isExist = taskTemplateFormDefTableRepository.existsById(id);
		if (!isExist) {
			TaskTemplateFormDefTable taskForm = new TaskTemplateFormDefTable();
			try {
				FieldUtils.writeField(taskForm, "templateId", id, true);
			} catch (Exception e) {
				
			}
			return saveTaskTemplateForm(taskForm);
		} else {
			Optional<TaskTemplateFormDefTable> taskTemplateForm = taskTemplateFormDefTableRepository.findById(id);

			return taskTemplateForm.get();
		}
	}

	/**
	 * This method is used to get task template by templateId.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean getTaskTemplate(int id) {
		try {
			// existId returning 0, or any exception from the query, counts as not existing.
			int templateId = taskTemplateFormDefTableRepository.existId(id);
			if (templateId == 0) {
				return false;
			}
			return true;

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * This method is used to save task template form definition using zipfile form.
	 * 
	 * @param templatename
	 * @param statusflag
	 * @param templateid
	 * @param userindex
	 * @param file
	 * @return ResponseEntity
	 */

	public ResponseEntity<?> saveTaskTemplateJson(MultipartFile file, int templateid, String statusflag, int userindex, String templatename) {
		TaskTemplateFormDefTable taskTemplate = new TaskTemplateFormDefTable();
		try {

			byte[] buffer = new byte[1024];
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
			ZipEntry zipEntry;

			// Every entry other than TableList.json must parse as this entity's JSON; one that
			// parses to null or lacks a non-empty formBuffer ends the import with 403.
			while ((zipEntry = zis.getNextEntry()) != null) {
				String fileName = zipEntry.getName();

				ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();

				int read = zis.read(buffer, 0, 1024);
				if (read >= 0) {

					for (; read >= 0;) {

						if (buffer.length >= read) {
							fileBytes.write(buffer, 0, read);
						}
						read = zis.read(buffer, 0, 1024);
					}
				}

				String FileContent = new String(fileBytes.toByteArray());
				Gson gson = new Gson();
				if(fileName.equals("TableList.json")){
		        	continue;
		        }
				taskTemplate = gson.fromJson(FileContent, TaskTemplateFormDefTable.class);
				if (taskTemplate != null && taskTemplate.getFormBuffer() != null && !taskTemplate.getFormBuffer().isEmpty()) {
					// userIndex, templateId, templateName and statusFlag "P" replace what the file
					// carried, so every entry is saved under the request's template id and the
					// response holds the last one saved.
					FieldUtils.writeField(taskTemplate, "userIndex", userindex, true);
					FieldUtils.writeField(taskTemplate, "templateId", templateid, true);
					FieldUtils.writeField(taskTemplate, "templateName", templatename, true);
					FieldUtils.writeField(taskTemplate, "statusFlag", "P", true);
					taskTemplate = saveTaskTemplateForm(taskTemplate);
				} else {
					return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
				}
			}

			while (zipEntry != null) {
				zipEntry = zis.getNextEntry();

			}
			// Close the zip file
			zis.closeEntry();
			zis.close();

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in Importing and Converting Xml to Json  TaskTemplateFormDefTable: saveTaskFormDefTable()..." + ex.getMessage(), ex);
			// Unlike saveFormJson, any exception here, including a Gson parse error, produces 403
			// rather than returning what was saved before it.
			return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
		}
		return ResponseEntity.status(HttpStatus.OK).body(taskTemplate);
	}

	/**
	 * This method is used to check the TaskTemplate exist by id.
	 * 
	 * @param globalTaskId
	 * @return boolean
	 */
	public boolean existsById(int globalTaskId) {
		return taskTemplateFormDefTableRepository.existsById(globalTaskId);
	}
}
