/*
 * Manages the stored forms of a process: listing, counting, naming and deleting them through the
 * form repository, plus creating them directly, from a template or from a zip upload, and
 * exporting them to a zip. New forms go through saveForm, which fills fixed defaults and, when the
 * form id is 0, assigns the next id from a max query chosen by the database-type flag.
 * saveFormByTemplate and saveFormJson both build a Pmwform and hand it to saveForm. The zip import
 * parses JSON entries into forms, sends picklist entries to the picklist import and writes the
 * remaining entries as images under the process and form names, while downloadForm builds the
 * matching archive in memory.
 */
package com.garlevel.applicationBuilder.service;

import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Pmwform;
import com.garlevel.applicationBuilder.dao.Pmwprocessdeftable;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.repository.PmwformRepository;
import com.garlevel.applicationBuilder.repository.PmwprocessdeftableRepository;
import com.garlevel.applicationBuilder.repository.TemplateRepository;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PmwformService implements Serializable {

	@Autowired
	PmwformRepository pmwformRepository;

	/**
	 * Used to look up the process name under which form images are read and written during import
	 * and export.
	 */
	@Autowired
	PmwprocessdeftableRepository pmwprocessdeftableRepository;

	@Autowired
	TemplateRepository templateRepository;

	/**
	 * Will fetch pmwform's data of a process.
	 * 
	 * @param processDefId
	 * @return List
	 */
	
	public List<Object[]> getAllFormsByProcessDefId(int processDefId)
	{
		return pmwformRepository.findAllPmwformsByProcessDefId(processDefId);
	}

	
	/**
	 * A filtered query runs only when searchKey has non-blank text: dbt 1, dbt 3 and every other
	 * value each use their own repository query, while a null or blank key falls back to the
	 * unfiltered list for the process.
	 */
	public List<Object[]> getAllFormsByProcessDefId(int processDefId, String searchKey,int dbt) {
		if (searchKey != null && !searchKey.trim().isEmpty()) {
			if(dbt==1)
			{
				return pmwformRepository.findAllPmwformsByProcessDefId(processDefId, searchKey);

			}else if(dbt==3)
			{
				return pmwformRepository.findAllPmwformsByProcessDefId1(processDefId, searchKey);
			}
			else
			{
				return pmwformRepository.findAllPmwformsByProcessDefId2(processDefId, searchKey);
			}
		} else {
			return pmwformRepository.findAllPmwformsByProcessDefId(processDefId);
		}
	}

	/**
	 * Will fetch pmwform's count of a process.
	 * 
	 * @param processDefId
	 * @return int
	 */
	public int getFormeCountByProcessDefId(int processDefId)
	{
		return pmwformRepository.countByProcessDefId(processDefId);
	}

	/**
	 * This method is used to create a new form.
	 * 
	 * @param form
	 * @return Pmwform
	 */
	public synchronized Pmwform saveForm(Pmwform form,String cabName,String dBT)
	{
		// These defaults overwrite whatever the caller set for size, device type, form type,
		// encryption flag and existing form id, so every form saved here carries the same values
		// for them.
		form.setFormHeight(0);
		form.setDeviceType("A");
		form.setFormWidth(0);
		form.setFormType("P");
		form.setIsEncrypted("N");
		form.setExistingFormId(-1);
		try {
			// A formId of 0 marks a new form; its id is one more than the current maximum, e.g. a
			// maximum of 41 gives 42. The max query depends on dBT ("1" uses getMaxIdS). The method
			// is synchronized, so two saves running at once do not read the same maximum.
			if (form.getFormId() == 0) {
				int id;
				if("1".equals(dBT)) {
					id=pmwformRepository.getMaxIdS() + 1;
				}else {
					id=pmwformRepository.getMaxId() + 1;		
				}
				ApplicationLogger.writeConsoleLog(null,"InterfaceDesigner","Id generated from pmwformRepository"+id );
				form.setFormId(id);
			}
			return pmwformRepository.save(form);
		}
		catch(Exception ex)
		{
			// Any failure, including one in the max-id query, is logged under cabName and turns
			// into a null result, which saveFormJson treats as a failed import.
			ApplicationLogger.writeConsoleLog(cabName, "InterfaceViewer",ex.getMessage());
			return null;
		}

	}

	
	/**
	 * Saves the form as given, without the defaults that saveForm applies; a new form (id 0) gets
	 * the next id, so copies into one process do not overwrite each other.
	 */
	public synchronized Pmwform saveForm1(Pmwform form){
		if (form.getFormId() == 0)
			form.setFormId(pmwformRepository.getMaxId() + 1);
		return pmwformRepository.save(form);
		
	}
	
	/**
	 * This method is used to save form from zip file.
	 * 
	 * @param processDefId
	 * @param formName
	 * @param userIndex
	 * @param cabName
	 * @param token
	 * @param file
	 * @return ResponseEntity
	 */
	@SuppressWarnings("unchecked")
	public ResponseEntity<?> saveFormJson(MultipartFile file,int processDefId, String formName, String userIndex, String cabName, String token,String dBT) {

		// form holds the most recently parsed JSON entry and formData the most recently saved
		// form; each JSON entry is saved as its own new form, and the response is built from the
		// last one saved.
		Pmwform form = new Pmwform();
		Pmwform formData = new Pmwform();
		Date date = new Date();
		JSONObject jsonRes = new JSONObject();

		try {
			byte[] buffer = new byte[1024];
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
			ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (fileName.endsWith(".json")) {
                    String FileContent = "";
                    // Reads the entry in chunks of up to 1024 bytes until read returns -1. The
                    // collected bytes are decoded together with the platform charset.
                    ByteArrayOutputStream jsonBytes = new ByteArrayOutputStream();
                    int read = zis.read(buffer, 0, 1024);
                    if (read >= 0) {
                        for (; read >= 0;) {
                            if (buffer.length >= read) {
                                jsonBytes.write(buffer, 0, read);
                            }
                            read = zis.read(buffer, 0, 1024);
                        }
                    }
                    FileContent = new String(jsonBytes.toByteArray());
                    Gson gson = new Gson();
                    // TableList.json is read but then skipped, so it never becomes a form even
                    // though it ends in .json.
                    if (fileName.equals("TableList.json")) {
                        continue;
                    }
                    form = gson.fromJson(FileContent, Pmwform.class);

                    // A JSON entry that parses to null or has no formBuffer ends the import at
                    // once with 403; forms already saved from earlier entries stay saved.
                    if (form != null && form.getFormBuffer() != null) {
                        form.setTemplateid(0);
                        form.setCreateddatetime(date);
                        form.setCreatedby(userIndex);
                        form.setProcessDefId(processDefId);
                        // formId 0 makes saveForm assign a fresh id; name, process, creator and
                        // timestamps come from the request, not from the file.
                        form.setFormId(0);
                        form.setLastModifiedOn(date);
                        form.setLastModifiedby(userIndex);
                        form.setFormName(formName);

                        formData = saveForm(form,cabName,dBT);

                    } else {
                        return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
                    }
                } else if (fileName.endsWith(".picklist")) {
                    String FileContent = "";
                    ByteArrayOutputStream picklistBytes = new ByteArrayOutputStream();
                    int read = zis.read(buffer, 0, 1024);
                    if (read >= 0) {
                        for (; read >= 0;) {
                            if (buffer.length >= read) {
                                picklistBytes.write(buffer, 0, read);
                            }
                            read = zis.read(buffer, 0, 1024);
                        }
                    }
                    FileContent = new String(picklistBytes.toByteArray());
                    JSONObject jsonRespons = CommonUtility.importPicklist(FileContent, token);
                    if (jsonRespons.containsKey("imported_instances")) {
                        // The picklist result is keyed by the entry name without its extension,
                        // e.g. "Country.picklist" becomes "Country", and only when the response
                        // holds imported_instances.
                        jsonRes.put(fileName.substring(0, fileName.indexOf(".picklist")),
                                jsonRespons.get("imported_instances"));
                    }
                } else {
                	// Entries with an absolute path, a colon or a path that climbs above the
                	// archive root are skipped before anything is written.
                	if (!isRelativeEntryName(fileName)) {
                		continue;
                	}
                	// Image entries take the process id and form name from form, i.e. from the
                	// last JSON entry read before them; before any JSON entry, form is still the
                	// blank Pmwform created above.
                	Pmwprocessdeftable objProc = pmwprocessdeftableRepository.getProcessMetaData(form.getProcessDefId());
                    applicationBuilderUtil.writeImagesInDirectory(
                    		zis, objProc.getProcessName(), form.getFormName(), fileName);
                }
            }
            while (zipEntry != null) {
                zipEntry = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
		} catch (Exception ex) {
			// Exceptions are only logged; the response below is still decided by formData, so a
			// form saved before the failure is returned with 200.
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in Importing and Converting Xml to Json  PmwFormService: saveFormZip()..." + ex.getMessage(), ex);
		}

		// The last saved form is returned with 200 only when it is non-null and has a buffer;
		// otherwise the answer is 403.
		if (formData != null && formData.getFormBuffer() != null) {
			return ResponseEntity.status(HttpStatus.OK).body(formData);
		} else {
			return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
		}
	}

	/**
	 * Accepts only names that stay relative: backslashes become slashes, a leading slash or any
	 * colon is rejected, and the normalized path must not be absolute or begin with "..". For
	 * example "img/logo.png" passes, "img/../../x.png" normalizes to "../x.png" and fails, and
	 * "C:\x.png" fails on its colon. A name the platform cannot parse as a path also fails.
	 */
	private static boolean isRelativeEntryName(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		String unified = name.replace('\\', '/');
		if (unified.startsWith("/") || unified.indexOf(':') >= 0) {
			return false;
		}
		try {
			Path path = Paths.get(unified).normalize();
			return !path.isAbsolute() && !path.startsWith("..");
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * This method is used to get form by formId.
	 * 
	 * @param id
	 * @param formid
	 * @return Pmwform
	 */
	public Pmwform getForm(int id,int formid)
	{
		JSONObject formDefJSON = new JSONObject();
		Pmwform form = pmwformRepository.findForm(id, formid);
		// A stored buffer that is not valid JSON is treated as XML and converted, so callers
		// receive JSON text; a null or empty buffer becomes "".
		if(form.getFormBuffer() != null && !form.getFormBuffer().isEmpty()) {
			String formbuffer = form.getFormBuffer();
			if(!CommonUtility.isJSONValid(formbuffer)) {
				formDefJSON = CommonUtility.getJsonFromXml(formbuffer);
				form.setFormBuffer(formDefJSON.toJSONString());
			}
		} else {
			form.setFormBuffer("");
		}
		return form;
	}

	/**
	 * This method is used to download the form in zip file.
	 * 
	 * @param request
	 * @param processdefid
	 * @param formid
	 * @param response
	 * @return byte[] - ByteArrayOutputStream Object Byte Array
	 */
	public byte[] downloadForm(HttpServletRequest request, int processdefid, int formid, HttpServletResponse response) {

		// The archive is built in memory; the response only gets the content type, status and
		// Content-Disposition header, and the bytes are returned to the caller.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
		try {
			response.setContentType("application/zip");
			response.setStatus(HttpServletResponse.SC_OK);
			Pmwform formDetails = pmwformRepository.findForm(processdefid, formid);
			String contentDisposition = "attachment; filename=" + formDetails.getFormName() + ".zip";
            response.addHeader("Content-Disposition", contentDisposition);
			String formBuffer = formDetails.getFormBuffer();
			JSONObject form = new JSONObject();
			form.put("formBuffer", formBuffer);
			Pmwprocessdeftable objProc = pmwprocessdeftableRepository.getProcessMetaData(processdefid);

			// The archive holds an entry named after the form with ".json", wrapping the raw
			// buffer under the key formBuffer.
			applicationBuilderUtil.putDataIntoZip(zipOutputStream, formDetails.getFormName() + ".json", form.toJSONString().getBytes());
			// Picklists referenced by the buffer are added using the Authorization request
			// parameter, which is passed through the sanitizer first.
			CommonUtility.picklistDownloadJson(zipOutputStream, formDetails.getFormName(), formBuffer,
					IFormUtility.TO_SANITIZE_STRING(request.getParameter("Authorization"),true));
			applicationBuilderUtil.putImagesIntoZip(zipOutputStream, objProc.getProcessName(), formDetails.getFormName(), false, true);

			JSONArray tableList = new JSONArray();
			JSONArray tabledefArr = new JSONArray();
			JSONParser jSONParser = new JSONParser();
			HashSet<String> uniqueTableId = new HashSet<String>();
			// The buffer is parsed as JSON here; a buffer that is not JSON throws, the error is
			// logged, and the archive returned keeps only the entries added before this point.
			JSONObject formJson = (JSONObject) jSONParser.parse(new StringReader(formBuffer));

			if (formJson != null) {
				tableList = (JSONArray) formJson.get("TableList");
				tabledefArr = applicationBuilderUtil.prepareTabledefJson(tableList, uniqueTableId, "");
			}

			JSONObject tabledefJson = new JSONObject();
			tabledefJson.put("tabledefinitions", tabledefArr);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating zip file downloadInteface()" + ex.getMessage(), ex);
		} finally {
			try {
				// Closing writes the zip's central directory, so the bytes returned below form a
				// complete archive even after an exception.
				zipOutputStream.close();
			} catch (IOException e) {
				ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating zip file getApplicationData()" + e.getMessage(), e);
			}
		}
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * This method is used to delete the form.
	 * 
	 * @param processdefid
	 * @param formid
	 * @return int
	 */
	public int deleteForm(int processdefid,int formid)
	{
		return pmwformRepository.deleteByProcessDefIdFormId(processdefid, formid);
	}

	/**
	 * This method is use to save the form with template.
	 * 
	 * @param processdefid
	 * @param templateid
	 * @param userIndex
	 * @param cabName
	 * @return Pmwform
	 */
	public Pmwform saveFormByTemplate(int processdefid,int templateid, String userIndex, String cabName,String dBT)
	{
		Pmwform form=new Pmwform();
		form.setProcessDefId(processdefid);
		// Optional.get throws NoSuchElementException when no template has this id, and nothing is
		// saved in that case.
		Optional<Template> template = templateRepository.findById(templateid);
		form.setFormBuffer(template.get().getTemplatebuffer());
		form.setFormName(template.get().getTemplatename());
		Date date = new Date();
		form.setCreateddatetime(date);
		form.setCreatedby(userIndex);
		form.setTemplateid(templateid);
		form.setLastModifiedOn(date);
		form.setLastModifiedby(userIndex);
		// The template's buffer and name become the new form's, and templateid records which
		// template it came from.
		return saveForm(form,cabName,dBT);
	}

	public int formNameExist(int processDefId,String formName)
	{
		return pmwformRepository.formExist(processDefId, formName);
	}


	public List<Pmwform> getAllFormsBufferByProcessDefId(int processDefId)
	{
		return pmwformRepository.getAllFormsBufferByProcessDefId(processDefId);
	}
	
	public void saveFormBuffer(int processDefId,int formId, String formBuffer)
	{
		pmwformRepository.saveFormBuffer(formBuffer,processDefId,formId);
	}
	
	/**
	 * This method is use to get the form name using formId.
	 * 
	 * @param formId
	 * @return String
	 */
	public String getFormNameByFormId(Integer formId) {
		return pmwformRepository.getFormNameByFormId(formId);
	}
}
