/*
 * Manages widgets, which are stored as fragments of a project: it saves them with fixed defaults
 * and generated ids, looks them up, lists, counts and deletes them, and moves them through zip
 * archives. saveWidgetJson turns the JSON entry of an uploaded zip into a widget saved through
 * saveWidget. It writes every other entry as an image under the application name, which it gets
 * from ApplicationService. downloadWidget packs the fragment buffer under a formBuffer key, the
 * same key form exports use, together with the widget's images.
 */
package com.garlevel.applicationBuilder.service;

import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.applicationBuilder.repository.WidgetRepository;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.parser.JSONParser;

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

import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class WidgetService implements Serializable{

    @Autowired
    private WidgetRepository widgetRepository;
    /**
     * Turns a project id into the application name that names the image directory on both import
     * and export.
     */
    @Autowired
    private ApplicationService applicationService;

    public Widget saveWidget(Widget widget, String dBT) {
    	
    	// Every save resets process, structure, template, image, size, device and encryption
    	// fields to fixed values, whether the widget is new or not.
    	widget.setDeviceType("A");
    	widget.setIsEncrypted("N");
    	widget.setFormHeight(0);
    	widget.setProcessDefId(0);
    	widget.setStructureName("");
    	widget.setFormWidth(0);
    	widget.setStructureId(-1);
    	widget.setTemplateid(0);
    	widget.setFormImage("");
    	// A fragment id of 0 gets the repository maximum plus one, from getMaxIdS when dBT is "1"
    	// and getMaxId otherwise.
    	if (widget.getFragmentId() == 0){
    		 int id;
        	if ("1".equals(dBT))
    		{
    			 id = widgetRepository.getMaxIdS()+1;
    		}
    		else {
    			 id = widgetRepository.getMaxId()+1;
    		}
            ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner", "Id generated from widgetRepository"+id);
            widget.setFragmentId(id);
        }
        return widgetRepository.save(widget);
    }

    public List<Widget> getWidgetByProjectId(int projectid){
        return widgetRepository.findByProjectId(projectid);
    }

    public List<Widget> getWidgetByProjectId(int projectid, String searchKey, int dbt) {
    	// A non-blank key picks findByProjectId with the key for dbt 1, findByProjectId1 for dbt 3
    	// and findByProjectId2 for any other value; a null or blank key lists all widgets of the
    	// project.
    	if (searchKey != null && !searchKey.trim().isEmpty())
		{
    		if (dbt == 1)
    		return widgetRepository.findByProjectId(projectid, searchKey);
    		
    		else if( dbt!= 3)
    			return widgetRepository.findByProjectId2(projectid, searchKey);
    		else
    		return widgetRepository.findByProjectId1(projectid, searchKey);
		}
    	 return widgetRepository.findByProjectId(projectid);
       
    }


    public int getWidgetCountByByProjectId(int projectid){
        return widgetRepository.countByProjectId(projectid);
    }

    public Widget getWidget(int projectid, int fragmentid) {
        return widgetRepository.findWidget(projectid, fragmentid);
    }

    public int deleteWidget(int projectid, int fragmentid) {
        return widgetRepository.deleteByAppIdFormId(projectid, fragmentid);
    }

    public byte[] downloadWidget(int projectid, int fragmentid, HttpServletResponse response) {
    	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    	ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);

    	try {
    		response.setContentType("application/zip");
    		response.setStatus(HttpServletResponse.SC_OK);
    		
    		
    		Widget widget = widgetRepository.findWidget(projectid, fragmentid);
    		
    		
    		String contentDisposition ="attachment; filename=" + widget.getFragmentName()+ ".zip";
    		response.addHeader(HttpHeaders.CONTENT_DISPOSITION, contentDisposition);
    		String fragmentBuffer = widget.getFragmentBuffer();
    		// A second lookup supplies the project id for fetching the Application, whose name is
    		// the image directory.
    		Widget widgetObj = widgetRepository.findApplicationWidget(projectid, fragmentid);
    		JSONObject form = new JSONObject();
    		form.put("formBuffer", fragmentBuffer);
    		Application appObj = applicationService.getApplicationById(widgetObj.getProjectId());
    		 // The buffer goes under the key formBuffer, matching form exports; saveWidgetJson
    		 // renames that key when it imports the file.
    		 applicationBuilderUtil.putDataIntoZip(zipOutputStream, widget.getFragmentName() + ".json", form.toJSONString().getBytes()); 
    		  applicationBuilderUtil.putImagesIntoZip(zipOutputStream, appObj.getApplicationName(),widget.getFragmentName(), false, true);
    		 
    		  JSONArray tableList = new JSONArray();
    			JSONArray tabledefArr = new JSONArray();
    			JSONParser jSONParser = new JSONParser();
    			HashSet<String> uniqueTableId = new HashSet<>();
    			// The fragment buffer is parsed so table definitions can be prepared from its
    			// TableList array.
    			JSONObject formJson = (JSONObject) jSONParser.parse(new StringReader(fragmentBuffer));
    			if(formJson!=null) {
    				tableList = (JSONArray) formJson.get("TableList");
    				
    				tabledefArr = applicationBuilderUtil.prepareTabledefJson(tableList,uniqueTableId,""); 
    				
    			}
    			JSONObject tabledefJson = new JSONObject();
    			tabledefJson.put("tabledefinitions", tabledefArr);
        	} catch (Exception ex) {
        		// Exceptions are only logged, and the partly written archive is still returned.
        		ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating zip file downloadInteface()" + ex.getMessage(), ex);

        	}
        	finally {
        		try {
        			// Closing finishes the archive's central directory, which toByteArray needs in
        			// order to copy a complete zip.
        			zipOutputStream.close();
        		} catch (IOException e) {
        			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating zip file getApplicationData()" + e.getMessage(), e);

    	}}
    	return byteArrayOutputStream.toByteArray();
    }

	public ResponseEntity<?> saveWidgetJson(MultipartFile file, String fragmentName, int projectId, String userIndex,
			String dBT) {
		Widget widget = new Widget();
		Widget widgetData = new Widget();
		Date d = new Date();
		try {
			byte[] buffer = new byte[1024];
			// The whole upload is read from memory as a zip stream, and entries are handled in
			// archive order.
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
			ZipEntry zipEntry;
			
			while ((zipEntry = zis.getNextEntry()) != null) {
				String fileName = zipEntry.getName();
				// Names are sanitized before the suffix check, and the sanitized name is the one
				// used for image files.
				fileName = IFormUtility.TO_SANITIZE_STRING(fileName, true);
				if (fileName.endsWith(".json"))
				{
					String FileContent = "";
					ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
					int read = zis.read(buffer, 0, 1024);
					if (read >= 0) {
						while (read >= 0) {	
							if(buffer.length >= read){	
								fileBytes.write(buffer, 0, read);
								}
							read = zis.read(buffer, 0, 1024);	
			
						}
					}
					FileContent = new String(fileBytes.toByteArray());
					// Exported forms carry the buffer under "formBuffer"; map it to the widget's field
					if(FileContent.contains("formBuffer")) {
						// The replacement is plain text over the whole file, so every occurrence
						// of formBuffer is renamed, including any inside the buffer's own content.
						FileContent = FileContent.replace("formBuffer","fragmentBuffer").toString();
					}
					
					Gson gson = new Gson();
					// TableList.json is read and then skipped because it holds table definitions,
					// not a widget.
					if (fileName.equals("TableList.json")) {
						continue;
					}
					widget = gson.fromJson(FileContent, Widget.class);
					
					// A body with no fragmentBuffer rejects the upload with 403, while widgets
					// saved from earlier entries stay saved.
					if (widget == null || widget.getFragmentBuffer() == null) {
						return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
					}
					
					widget.setCreateddatetime(d);
					widget.setFormImage("");
					widget.setProjectId(projectId);
					// Fragment id 0 makes saveWidget assign a new id, so imports always create a
					// widget; project, name, owner and times come from the request.
					widget.setFragmentId(0);
					widget.setFragmentName(fragmentName);
					widget.setCreatedby(userIndex);
					widget.setLastModifiedOn(d);
					widget.setLastModifiedby(userIndex);
				
					widgetData = saveWidget(widget, dBT);
				}
				
				
				else
				{
					// Every entry not ending in .json is treated as an image and written under the
					// application name and the requested fragment name.
					Application applicationObj = applicationService.getApplicationById(projectId);
					applicationBuilderUtil.writeImagesInDirectory(zis , applicationObj.getApplicationName(),fragmentName , fileName);				
				}
								
			}
			
			zis.closeEntry();
			zis.close();
		}
		catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in Importing and Converting Xml to Json  WidgetService: saveWidgetZip()..." + ex.getMessage(), ex);
			// Unlike the form import, any exception here is reported as 403 "Invalid zip data"
			// rather than 500.
			return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Invalid zip data");
		}	
		
		// The body is the last widget saved, or an empty Widget when the archive held no JSON
		// entry other than TableList.json.
		return ResponseEntity.status(HttpStatus.OK).body(widgetData);
	}

	public  int formNameExist(int ProjectId,String fragmentName) 
	{
		// Returns the int that findFormName yields for this project and fragment name.
		return widgetRepository.findFormName(ProjectId, fragmentName);	
	}

	public Widget getWidgetByappName(int projectid, String fragmentname) {
        return widgetRepository.findWidgetByName(projectid, fragmentname);
    }
	
	public Widget getWidgetById(int formId) {
        return widgetRepository.findByfragmentId(formId);
    }
}
