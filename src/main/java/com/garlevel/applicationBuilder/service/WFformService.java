/*
 * Manages process forms: it stores them with generated ids and fixed layout defaults, lists and
 * counts them by process, and moves them in and out of zip archives. saveFormJson reads an
 * uploaded zip entry by entry. Each form JSON entry becomes a WFform saved through saveForm,
 * picklist entries go to CommonUtility.importPicklist, and any other entry is written as an image.
 * downloadForm builds the reverse archive in memory from the form buffer, the form's images, its
 * picklists and a TableList.json of table definitions.
 */
package com.garlevel.applicationBuilder.service;

import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.WFform;
import com.garlevel.applicationBuilder.repository.WfFormRepository;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class WFformService implements Serializable {

    @Autowired
    WfFormRepository wfFormRepository;

    public List<Object[]> getAllFormsByProcessDefId(int processDefId, String searchKey, int dbt) {
        // With a non-blank key, dbt 1 uses findAllPmwformsByProcessDefId, dbt 3 the ...1 variant
        // and any other value the ...2 variant; a null or whitespace-only key returns every form
        // of the process.
        if (searchKey != null && !searchKey.trim().isEmpty())
		{
			
		if( dbt== 1)
    		return wfFormRepository.findAllPmwformsByProcessDefId(processDefId,searchKey);
		else if( dbt!= 3)
			return wfFormRepository.findAllPmwformsByProcessDefId2(processDefId, searchKey);
		else
		return wfFormRepository.findAllPmwformsByProcessDefId1(processDefId, searchKey);
		}
		return  wfFormRepository.findAllPmwformsByProcessDefId(processDefId);


    }
    public List<Object[]> getAllFormsByProcessDefId(int processDefId) {
        return  wfFormRepository.findAllPmwformsByProcessDefId(processDefId);
    }

    public int getFormeCountByProcessDefId(int processDefId) {
        return wfFormRepository.countByProcessDefId(processDefId);
    }

    public WFform saveForm(WFform wfform,String dBT) {
    	// Height, width, device type, form type, encryption flag and existing form id are
    	// overwritten on every call, for new and existing forms alike.
    	wfform.setFormHeight(0);
    	wfform.setDeviceType("A");
    	wfform.setFormWidth(0);
    	wfform.setFormType("P");
    	wfform.setIsEncrypted("N");
    	wfform.setExistingFormId(-1);
    	
        // A form id of 0 gets the repository maximum plus one, from getMaxIdS when dBT is "1" and
        // getMaxId otherwise; a maximum of 7 gives id 8.
        if (wfform.getFormId() == 0){
        	
        	int id;
        	if ("1".equals(dBT))
    		{
    			 id = wfFormRepository.getMaxIdS()+1;
    		}
    		else {
    			 id = wfFormRepository.getMaxId()+1;
    		}
            ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner", "Id generated from wfFormRepository"+id);
            wfform.setFormId(id);
        }
        return wfFormRepository.save(wfform);
    }
   

	public ResponseEntity<?> saveFormJson(MultipartFile file, int processDefId, String formName, String userIndex,String token,String dBT) {
		WFform form = new WFform();
		WFform formData = new WFform();
		Date date = new Date();
	    JSONObject jsonRes = new JSONObject();
		try {
			byte[] buffer = new byte[1024];
			// The whole upload is held in memory and read as a zip stream, so entries are handled
			// in the order the archive lists them.
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
			ZipEntry zipEntry;
			
		while ((zipEntry = zis.getNextEntry()) != null) {
			String fileName = zipEntry.getName();
			// Names are sanitized before the suffix checks, so both the checks and the image file
			// names use the sanitized form.
			fileName = IFormUtility.TO_SANITIZE_STRING(fileName, true);
					
			if (fileName.endsWith(".json"))
			{
				String FileContent = "";
				ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
				// Reads until read returns -1 at the end of the current entry; the zip stream
				// stops at entry boundaries, so only this JSON file's bytes are collected.
				int read = zis.read(buffer, 0, 1024);
				if (read >= 0) {
					while (read >= 0) {	
						if(buffer.length >= read){	
							fileBytes.write(buffer, 0, read);
							}
						read = zis.read(buffer, 0, 1024);		
						
					}
				}
				
				FileContent = fileBytes.toString();
				Gson gson = new Gson();
				// TableList.json carries table definitions; it is read but never turned into a
				// form.
				if (!fileName.equals("TableList.json")) {	
				form = gson.fromJson(FileContent, WFform.class);
				
				// A body that parses to nothing or lacks formBuffer is rejected with 403, while
				// forms saved from earlier entries of the same archive stay saved.
				if (form == null || form.getFormBuffer() == null) {
					return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
				}
				form.setProcessDefId(processDefId);
				// Form id 0 makes saveForm generate a fresh id, so an import always creates a new
				// form; name, owner and times come from the request, not the file.
				form.setFormId(0);
				form.setFormName(formName);
				form.setCreatedby(userIndex);
				form.setTemplateid(0);
				form.setCreateddatetime(date);
				form.setLastModifiedOn(date);
				form.setLastModifiedby(userIndex);
				// formData is what the OK response carries: with several form entries the last one
				// saved, with none an empty WFform.
				formData = saveForm(form, dBT);
				}
				
			
			}
			else if (fileName.endsWith(".picklist"))
			{
				ByteArrayOutputStream picklistBytes = new ByteArrayOutputStream();
				int read;
				while ((read = zis.read(buffer, 0, 1024)) >= 0) {
					picklistBytes.write(buffer, 0, read);
				}
				JSONObject jsonRespons = CommonUtility.importPicklist(picklistBytes.toString(),token);
				if (jsonRespons.containsKey("imported_instances"))
					{
						// The imported_instances value is stored under the entry name without its
						// suffix, so Countries.picklist is keyed as Countries.
						jsonRes.put(fileName.substring(0,fileName.indexOf(".picklist")), jsonRespons.get("imported_instances"));
					}
			}
			else{
				// Non-JSON entries are images stored under the form's parent process directory
				WFform objProc = wfFormRepository.getProcessMetaData(form.getProcessDefId(), form.getFormId());
				// The directory is the parent process's form name plus "_Parent", looked up with
				// the ids of the form most recently built from a JSON entry, so entry order
				// decides which ids are used.
				applicationBuilderUtil.writeImagesInDirectory(zis , objProc.getFormName()+"_Parent",form.getFormName(), fileName) ;
			}	
		}
		zis.closeEntry();
		zis.close();
		}
		catch (Exception ex) {
			// Any failure while reading, parsing or saving becomes a 500 with a fixed message, and
			// the details go only to the error log.
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in Importing and Converting Xml to Json  WFFormService: saveFormZip()..." + ex.getMessage(), ex);
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Error in importing form");
		}
			return ResponseEntity.status(HttpStatus.OK).body(formData);
		}

    public WFform getForm(int id, int formid) {
    	
        return wfFormRepository.findForm(id,formid);

    }

    public byte[] downloadForm(HttpServletRequest request, int processdefid, int formid, HttpServletResponse response) {

    	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    	ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);

    	try {
    		
		// The zip content type, OK status and a Content-Disposition filename taken from the form
		// name are set on the response; the archive itself is returned as bytes.
		response.setContentType("application/zip");
		response.setStatus(HttpServletResponse.SC_OK);
		
		
		WFform formDetails = wfFormRepository.findForm(processdefid,formid);
		
		
		String contentDisposition ="attachment; filename=" + formDetails.getFormName()+ ".zip";
		response.addHeader(HttpHeaders.CONTENT_DISPOSITION, contentDisposition);
		String formBuffer = formDetails.getFormBuffer();
		JSONObject form = new JSONObject();
		form.put("formBuffer", formBuffer);
		WFform objProc = wfFormRepository.getProcessMetaData(processdefid, formid);
		 applicationBuilderUtil.putDataIntoZip(zipOutputStream, formDetails.getFormName() + ".json", form.toJSONString().getBytes()); 
		  applicationBuilderUtil.putImagesIntoZip(zipOutputStream, objProc.getFormName()+"_Parent",formDetails.getFormName(), false, true);
		  // Picklists referenced in the form buffer are added, using the sanitized Authorization
		  // request parameter as the token.
		  CommonUtility.picklistDownloadJson(zipOutputStream,formDetails.getFormName(), formBuffer, IFormUtility.TO_SANITIZE_STRING(request.getParameter("Authorization"), true));
		 
		  JSONArray tableList = new JSONArray();
			JSONArray tabledefArr = new JSONArray();
			JSONParser jSONParser = new JSONParser();
			HashSet<String> uniqueTableId = new HashSet<>();
			// The buffer is parsed again so its TableList array can become table definitions,
			// which are written as TableList.json under the key tabledefinitions.
			JSONObject formJson = (JSONObject) jSONParser.parse(new StringReader(formBuffer));
			if(formJson!=null) {
				tableList = (JSONArray) formJson.get("TableList");
				tabledefArr = applicationBuilderUtil.prepareTabledefJson(tableList,uniqueTableId,""); 
			}
			JSONObject tabledefJson = new JSONObject();
			tabledefJson.put("tabledefinitions", tabledefArr);
			applicationBuilderUtil.putDataIntoZip(zipOutputStream, "TableList.json", tabledefJson.toString().getBytes());
    	} catch (Exception ex) {
    		// Errors are only logged; the method still returns whatever entries were written
    		// before the failure.
    		ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating zip file downloadForm()" + ex.getMessage(), ex);

    	}
    	finally {
    		try {
    			// Closing writes the zip's central directory, so it must happen before toByteArray
    			// or the returned bytes would not form a readable archive.
    			zipOutputStream.close();
    		} catch (IOException e) {
    			ApplicationLogger.printStackTrace(e);
    			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating zip file downloadForm()" + e.getMessage(), e);

	}
    	}
    	
    	
		return byteArrayOutputStream.toByteArray();
    }

    public int  deleteForm(int processdefid, int formid){

        return  wfFormRepository.deleteByProcessDefIdFormId(processdefid, formid);
    }

    public List<Object[]>  getAllFormsByMultipleProcessDefId(List<String> processDefId){
        // Each string id is parsed with Integer.valueOf, so a non-numeric entry throws
        // NumberFormatException before any query runs.
        return   wfFormRepository.findAllPmwformsByMultipleProcessDefId(processDefId.stream().map(Integer::valueOf).collect(java.util.stream.Collectors.toList()));
    }
    
    public int formNameExist(int processDefId, String formName){
        return   wfFormRepository.FormExist(processDefId, formName);
    }

    public WFform saveForm1(WFform wfformObj)
    {
    	// Saves the object as given, without saveForm's defaults or id generation.
    	return wfFormRepository.save(wfformObj);
    }

	public String getProcessNameByFormId(int processDefId, int formId) {
		return wfFormRepository.getProcessNameByFormId(processDefId, formId);
	}

	public String getFormNameByFormId(Integer formId) {
		return wfFormRepository.getFormNameByFormId(formId);
	}

   

}
