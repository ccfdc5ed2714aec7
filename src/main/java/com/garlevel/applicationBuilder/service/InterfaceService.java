/*
 * Stores, looks up, exports and imports interface form records through InterfaceRepository, with
 * ApplicationService supplying the owning application's name for image folders. The application id
 * is stored on each form as existingFormId, so every lookup by application filters on that field.
 * saveInterface fills fixed defaults and assigns a fresh id when formId is 0. The zip import in
 * saveInterfaceJson resets formId to 0 before passing each parsed form to saveInterface. Export
 * writes the form buffer as one JSON entry plus the form's images into an in-memory zip; import
 * reads .json entries as forms and writes other entries as images after a path check.
 */
package com.garlevel.applicationBuilder.service;

import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.repository.InterfaceRepository;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service whose only fields are the two injected collaborators, so calls share no
 * per-request state.
 */
@Service
public class InterfaceService implements Serializable{

	@Autowired
	private InterfaceRepository applicationInterfaceRepository;
	@Autowired
	private ApplicationService applicationService;
	/**
	 * Overwrites six fields with fixed values on every save, so any encryption flag, device type,
	 * size, form type or process id sent by the caller is discarded. A formId of 0 means a new
	 * form: the id is the repository's current maximum plus one, taken from getMaxIdS when dBT is
	 * "1" and from getMaxId otherwise; a maximum of 41 gives formId 42. A non-zero formId is kept
	 * as given.
	 */
	@SuppressWarnings("unchecked")
	public ApplicationInterface saveInterface(ApplicationInterface applicationInterface, String dBT) {
		
        applicationInterface.setIsEncrypted("N");
        applicationInterface.setDeviceType("A");
        applicationInterface.setFormHeight(0);
        applicationInterface.setFormWidth(0);
        applicationInterface.setFormType("P");
        applicationInterface.setProcessDefId(0);
        
        if(applicationInterface.getFormId() == 0) {
        	int id;
        	if("1".equals(dBT)) {
        		id = applicationInterfaceRepository.getMaxIdS() + 1;
        	}else
        		id = applicationInterfaceRepository.getMaxId() +1;
        	ApplicationLogger.writeConsoleLog(null,"InterfaceDesigner","Id generated from applicationInterfaceRepository"+id);
			applicationInterface.setFormId(id);
        }
        return applicationInterfaceRepository.save(applicationInterface);
    }
	
	
	public int getInterfaceCountByApplicationId(int appid) {
		return applicationInterfaceRepository.countByExistingFormId(appid);
	}	
	
	public List<ApplicationInterface> getInterfaceByApplicationId(int appid){
		return applicationInterfaceRepository.findByExistingFormId(appid);
	}
	
	/**
	 * A null or blank key falls back to the unfiltered list. Otherwise dbt picks the search query:
	 * 1 uses findByExistingFormId with the key, 3 uses findByExistingFormId1, and any other value,
	 * including 0 or 2, uses findByExistingFormId2.
	 */
	@SuppressWarnings("unchecked")
	public List<ApplicationInterface> getInterfaceByApplicationId(int appid,String searchkey,int dbt){
		if(searchkey == null || searchkey.trim().isEmpty()) {
			return applicationInterfaceRepository.findByExistingFormId(appid);
		}
        if(dbt == 1)
            return applicationInterfaceRepository.findByExistingFormId(appid, searchkey);
        else if(dbt == 3)
        	return applicationInterfaceRepository.findByExistingFormId1(appid, searchkey);
        else
        	return applicationInterfaceRepository.findByExistingFormId2(appid, searchkey);
		
		
	}
	
	public ApplicationInterface getInterface(int appid,int formid){
		return applicationInterfaceRepository.findInterface(appid, formid);
	}
	
	public ApplicationInterface getInterfaceByName(int appid,String formname){
        return applicationInterfaceRepository.findInterfaceByName(appid, formname);
    }
	
	public int deleteInterface(int appid,int formid) {
		return applicationInterfaceRepository.deleteByAppIdFormId(appid, formid);
	}
	
	/**
	 * Builds the zip in memory and returns its bytes; the response only receives the content type,
	 * status and Content-Disposition header, so the caller must write the returned bytes itself.
	 * Any exception is logged and whatever was written so far is returned, because the finally
	 * block still closes the stream and finishes the zip.
	 */
	@SuppressWarnings("unchecked")
	public byte [] downloadInteface(int appid,int formid,HttpServletResponse response) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
        try {
        	response.setContentType("application/zip");
        	response.setStatus(HttpServletResponse.SC_OK);
        	
        	// If no form matches, getFormName throws and the catch block turns this into a
        	// returned zip with no entries.
        	ApplicationInterface interfaceDetails = applicationInterfaceRepository.findInterface(appid, formid);
        	// The download file name is the stored form name plus .zip; form "Order" gives
        	// Order.zip.
        	String contentDisposition="attachment; filename="+interfaceDetails.getFormName()+".zip";
        	response.addHeader("Content-Disposition", contentDisposition);
        	
        	// Only formBuffer is exported, wrapped in a one-key JSON object; the import side
        	// rejects a .json entry whose parsed form lacks formBuffer.
        	String formBuffer = interfaceDetails.getFormBuffer();
        	JSONObject form = new JSONObject();
        	form.put("formBuffer", formBuffer);
        	// A second lookup supplies existingFormId, which is passed to ApplicationService as
        	// the application id; that application's name and the form name pick the image folder
        	// to add.
        	ApplicationInterface interfaceObj = applicationInterfaceRepository.findInterfaceByApplication(appid,formid);
        	Application appObj = applicationService.getApplicationById(interfaceObj.getExistingFormId());
        	applicationBuilderUtil.putDataIntoZip(zipOutputStream, interfaceDetails.getFormName()+".json", form.toJSONString().getBytes());
        	applicationBuilderUtil.putImagesIntoZip(zipOutputStream, appObj.getApplicationName(), interfaceObj.getFormName(), false, true);
            JSONArray tableList =new JSONArray();
        	JSONArray tabledefArr = new JSONArray();
        	JSONObject tableformDoc;
            JSONParser jSONParser = new JSONParser();
            HashSet uniqueTableId = new HashSet();
            // The form buffer must parse as a JSON object; a parse failure or another JSON type
            // goes to the catch block after the form entry and images are already in the zip, so
            // they are still returned.
            tableformDoc = (JSONObject)jSONParser.parse(new StringReader(formBuffer));
            if(tableformDoc  != null) {
            	tableList = (JSONArray)tableformDoc.get("TableList");
            	tabledefArr=applicationBuilderUtil.prepareTabledefJson(tableList,uniqueTableId,"");
             }
            JSONObject tabledefJson = new JSONObject();
        	tabledefJson.put("tabledefinitions", tabledefArr);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in Creating zip file downloadInteface()"+ex.getMessage(),ex);
        } finally {
            try {
                zipOutputStream.close();
            } catch (IOException ex) {
                ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in Creating zip file getApplicationData()"+ex.getMessage(),ex);
            }
        }
        return byteArrayOutputStream.toByteArray();
	}
	
	/**
	 * Reads the upload entry by entry. Each .json entry other than TableList.json is parsed by
	 * Gson into a form, given the caller's name, application id, user and one shared timestamp,
	 * and saved as a new record. Other entries are written as images under the application's
	 * folder. With several form entries, each is saved and the body carries the last; with none,
	 * the body is an empty ApplicationInterface with status OK. Any exception, including malformed
	 * JSON, returns 403 "Invalid zip data"; forms saved from earlier entries stay saved.
	 */
	@SuppressWarnings("unchecked")
	public ResponseEntity<?> saveInterfaceJson(MultipartFile file, String formName,int existingFormId,String userIndex,String dBT) {
		
		ApplicationInterface applicationInterface = new ApplicationInterface();
		ApplicationInterface appInterface=new ApplicationInterface();
    	try {
        	Date d=new Date();
            byte[] buffer = new byte[1024];
            // The whole upload is loaded into memory before unzipping.
            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                if (fileName.endsWith(".json")) {
                    String FileContent = "";
                    // Reads the entry in chunks of up to 1024 bytes until read returns -1. The
                    // bytes are collected first and decoded once in the platform charset.
                    ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
                    int read = zis.read(buffer, 0, 1024);
                    if (read >= 0) {
                        while (read >= 0) {
                            if (buffer.length >= read) {
                                entryBytes.write(buffer, 0, read);
                            }
                            read = zis.read(buffer, 0, 1024);
                        }
                    }
                    FileContent = new String(entryBytes.toByteArray());
                    Gson gson = new Gson();
                    // TableList.json is read but never imported as a form.
                    if(fileName.equals("TableList.json")){
                        continue;
                    }
                    else {
						applicationInterface = gson.fromJson(FileContent, ApplicationInterface.class);
						// Gson returns null for empty content; a null form or a form without
						// formBuffer rejects the rest of the import with 403.
						if(applicationInterface == null || applicationInterface.getFormBuffer() == null) {
							return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
						}
						
						applicationInterface.setFormName(formName);
                        applicationInterface.setExistingFormId(existingFormId);
                        applicationInterface.setCreatedby(userIndex);
                        applicationInterface.setCreateddatetime(d);
                        applicationInterface.setLastModifiedby(userIndex);
                        applicationInterface.setLastModifiedOn(d);
                        applicationInterface.setFormImage("");
                        applicationInterface.setFormId(0);
						
						// The formId is reset to 0, so saveInterface always creates a new record.
						appInterface =saveInterface(applicationInterface,dBT);
                    }
                } else {
                	// Both the entry name and formName become path parts when images are written.
                	// If either is absolute, starts with a slash or backslash, or normalizes to a
                	// path beginning with .., the entry is skipped without error.
                	if (!isRelativeInside(fileName) || !isRelativeInside(formName)) {
                		continue;
                	}
                	// The application is looked up again for every image entry; a missing
                	// application throws and ends the import with 403.
                	Application applicationObj = applicationService.getApplicationById(existingFormId);
					applicationBuilderUtil.writeImagesInDirectory(zis, applicationObj.getApplicationName(),formName, fileName);
                }
            }
            while (zipEntry != null) {
                zipEntry = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
        } catch (Exception ex) {
        	ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in Importing and Converting Xml to Json  InterfaceService: saveInterfaceZip()..."+ex.getMessage(),ex);
        	return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
		}
		
		
		return ResponseEntity.status(HttpStatus.OK).body(appInterface);
		
	}


	public int formNameExist(int id, String formName) {
		return applicationInterfaceRepository.formName(id,formName);
	}


	public List<ApplicationInterface> getInterfacesByApplicationId(int appid) {
		return applicationInterfaceRepository.findByExistingFormIdInterfaces(appid);
		
	}
	
	public ApplicationInterface getInterfaceById(int formId) {
		return applicationInterfaceRepository.findByInterfaceById(formId);
	}

	/**
	 * Examples: "img/a.png" normalizes to itself and passes; "img/../../x.png" normalizes to
	 * "../x.png" and fails; "/x.png" fails on the leading slash; a name the platform cannot parse
	 * as a path fails through InvalidPathException.
	 */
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
}
