/*
 * Imports, exports and copies applications, each made of one application record, a list of
 * interfaces (forms) and a list of widgets (fragments), persisting them through the application,
 * interface and widget services. saveApplicationData is the shared write path: it saves the
 * application first to get its id, then saves each interface and widget as a new row linked to
 * that id. The copy method and the JSON zip importers funnel into it, and the older XML importer
 * follows the same pattern in its convert methods. Export builds a zip in memory holding the
 * application JSON, picklist files, image folders and TableList.json, and
 * importAndCreateApplication reads that same layout back. In the XML import, widgets must be
 * converted before interfaces, because the widget step fills the old-to-new fragment id map that
 * interface conversion reads.
 */
package com.garlevel.applicationBuilder.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.applicationBuilder.vo.ApplicationDataView;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.xom.parser.XOMadapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

/**
 * Apart from the three injected services, every field is a final string constant used as a zip
 * entry name, XML element name, JSON key, response body or date pattern, so the service keeps no
 * per-call state in fields.
 */
@Service
public class ApplicationDataService implements Serializable {

	/**
	 * Its saveApplication returns the stored entity, and callers read the generated application id
	 * from that returned object rather than from the one passed in.
	 */
	@Autowired
	private ApplicationService applicationService;

	/**
	 * Interface rows; saveApplicationData and convertInterfaceFromXmlToJson store the owning
	 * application id in each interface's existingFormId.
	 */
	@Autowired
	private InterfaceService interfaceService;

	/**
	 * Widget rows, linked to their application through projectId.
	 */
	@Autowired
	private WidgetService widgetService;
	
	/**
	 * Zip entry holding data object definitions: export writes it last, importAndCreateApplication
	 * parses it into its own JSONObject instead of application JSON, and saveApplicationDataZip
	 * skips it.
	 */
	private final String tableListFileName = "TableList.json";
	
	/**
	 * Body sent with 403 when a zip yields no usable application: a null Gson result in
	 * saveApplicationDataZip, or an application without createdBy in saveOldApplicationData.
	 */
	private final String invalidZipData = "Invalid zip data";
	
	/**
	 * Name of each row element under the XML table roots read by the three convert methods.
	 */
	private final String rowData = "RowData";
	
	private final String processDefId = "ProcessDefId";
	
	private final String isEncrypted ="IsEncrypted";
	
	private final String lastModifiedOn ="LastModifiedOn";
	
	/**
	 * Pattern used by every XML convert method to parse timestamp text before wrapping it in
	 * java.sql.Date.
	 */
	private final String dateFormat ="yyyy-MM-dd hh:mm:ss";
	
	private final String deviceType ="DeviceType";
	
	private final String formHeight ="FormHeight";
	
	private final String formWidth ="FormWidth";
	
	/**
	 * Key of the nested control arrays that updateFragmentId walks down through.
	 */
	private final String children ="children";
	
	/**
	 * Key on Step and SubStep nodes whose widget fragment id updateFragmentId swaps for the newly
	 * saved one.
	 */
	private final String subFormId ="SubFormId";
	
	/**
	 * Stores the view as a brand new application and returns 200 with the saved entities; save
	 * failures surface as exceptions rather than another status. Interfaces and widgets are copied
	 * before being changed, so the caller's list items keep their ids, but the caller's
	 * Application object itself is stamped and reset. A null interface or widget list throws
	 * NullPointerException at isEmpty, and an empty one leaves that list unset on the returned
	 * view.
	 */
	public ResponseEntity<?> saveApplicationData(ApplicationDataView application, String userIndex, String dBT) {

		Date date = new Date();

		ApplicationDataView appData = new ApplicationDataView();

		// save Application and add applicationId in appData
		Application app = application.getApplication();
		// The caller becomes creator and last modifier, and both timestamps share the same
		// instant.
		app.setCreatedBy(userIndex);
		app.setLastModifiedBy(userIndex);
		app.setCreationDateTime(date);
		app.setLastModifiedOn(date);
		// Id 0 is set before saving; every later link reads the id from the entity returned by
		// saveApplication.
		app.setApplicationId(0);
		// The saved entity replaces the input, so getApplicationId below gives the new
		// application's id.
		appData.setApplication(applicationService.saveApplication(app, dBT));

		/*** for application Interface ***/
		List<ApplicationInterface> interfaceList = application.getInterfaceList();
		List<ApplicationInterface> interfaceDataList = new ArrayList<>();
		// Marks the interface that was the application's default form, so the application can be
		// pointed at that interface's copy once it is saved.
		Boolean flag = false;
		if (!interfaceList.isEmpty()) {
			for (ListIterator<ApplicationInterface> itr = interfaceList.listIterator(); itr.hasNext();) {
				ApplicationInterface appInterface = new ApplicationInterface(itr.next());
				// existingFormId carries the new application's id, which is how the copied
				// interface is tied to it.
				appInterface.setExistingFormId(appData.getApplication().getApplicationId());
				// Compared against the incoming form id before it is reset to 0 below. Example:
				// defaultFormId 17 and interfaces with form ids 12 and 17; only the second one
				// sets the flag.
				if (appData.getApplication().getDefaultFormId() == appInterface.getFormId()) {
					flag = true;
				}
				appInterface.setFormId(0);
				appInterface.setCreatedby(userIndex);
				appInterface.setCreateddatetime(date);
				appInterface.setLastModifiedby(userIndex);
				appInterface.setLastModifiedOn(date);
				// The saved interface replaces the local copy so its generated form id can be
				// read.
				appInterface = interfaceService.saveInterface(appInterface, dBT);
				interfaceDataList.add(appInterface);
				// Re-saves the application with the copy's new form id as default, then clears the
				// flag so following interfaces don't trigger another save.
				if (flag == true) {
					appData.getApplication().setDefaultFormId(appInterface.getFormId());
					appData.setApplication(applicationService.saveApplication(appData.getApplication(), dBT));
					flag = false;
				}
			}
			appData.setInterfaceList(interfaceDataList);
		}
		List<Widget> widgetList = application.getWidgetList();
		List<Widget> widgetDataList = new ArrayList<>();
		if (!widgetList.isEmpty()) {
			for (ListIterator<Widget> itr = widgetList.listIterator(); itr.hasNext();) {
				// Copy constructor keeps the caller's widget untouched, and fragment id 0 is set
				// on the copy before saving.
				Widget appWidget = new Widget(itr.next());
				appWidget.setFragmentId(0);
				// projectId ties the widget copy to the new application.
				appWidget.setProjectId(appData.getApplication().getApplicationId());
				appWidget.setCreateddatetime(date);
				appWidget.setCreatedby(userIndex);
				appWidget.setLastModifiedby(userIndex);
				appWidget.setLastModifiedOn(date);
				widgetDataList.add(widgetService.saveWidget(appWidget, dBT));
			}
			appData.setWidgetList(widgetDataList);
		}

		// The body holds the saved application plus whichever saved lists were non-empty.
		return ResponseEntity.status(HttpStatus.OK).body(appData);
	}

	/**
	 * Imports an exported zip under a new name. JSON entries become the application view,
	 * TableList.json is kept aside, .picklist entries are imported, directory entries create
	 * folders under IFormDirectory/appName, and every other entry is written as an image.
	 * Afterwards it optionally deletes an existing application of the same name, renames and
	 * re-categorises the view, validates or recreates data objects, and saves through
	 * saveApplicationData. When importWithDO is false it also creates a parent data object in MDM
	 * and marks the transaction rollback-only if that fails.
	 */
	public ResponseEntity<?> importAndCreateApplication(String appName, int catId, MultipartFile file, String userIndex,
			String token, String cabName,Boolean replace,Boolean importWithDO, String dBT) {
		
	    ApplicationDataView application = new ApplicationDataView();
		HttpHeaders header = new HttpHeaders();
		header.setContentType( MediaType.APPLICATION_JSON );
		// Placeholder: every path that reaches the final return has already replaced it with
		// saveApplicationData's result.
		ResponseEntity<?> appData = new ResponseEntity<String>("some response body", header,HttpStatus.OK);
		JSONObject jsonObj = new JSONObject();
		JSONObject tableListJson= new JSONObject() ;
		ApplicationDataView app= new ApplicationDataView();
		String importStatus="";
		JSONObject jsonRes = new JSONObject();
		JSONObject res = new JSONObject();
		try {
			// One 1024-byte buffer is reused for reading every entry.
			byte[] buffer = new byte[1024];
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null) {
				String fileName = zipEntry.getName();
				if (fileName.endsWith(".json")) {
					String FileContent = "";
					ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
					// Reads the current entry in chunks of up to 1024 bytes until -1 marks its
					// end; ZipInputStream.read stops at entry boundaries, so only this entry's
					// bytes are collected.
					int read = zis.read(buffer, 0, 1024);
					if (read >= 0) {
						while (read >= 0) {
							if(buffer.length<read) 
							{
								break;
							}
							contentBytes.write(buffer, 0, read);
							read = zis.read(buffer, 0, 1024);
						}
					}
					// Bytes are decoded with the platform default charset.
					FileContent = new String(contentBytes.toByteArray());
					Gson gson = new Gson();
					// Matched case-insensitively and kept as a raw JSONObject; continue stops it
					// from being parsed as an application.
					if(fileName.equalsIgnoreCase(this.tableListFileName)) //to handle file TableList.json
					{
						JSONParser jSONParser = new JSONParser();
						tableListJson = (JSONObject) jSONParser.parse(new StringReader(FileContent));
						continue;
					}
					
					// Each other JSON entry overwrites the view, so when the zip holds several,
					// the last one read wins.
					application = gson.fromJson(FileContent, ApplicationDataView.class);
					
					// Gson leaves application null when the JSON has no "application" key; the zip
					// is rejected with 400 and error code "305".
					if(application.getApplication()==null) {
						jsonObj.put("statusCode", HttpStatus.BAD_REQUEST);
						jsonObj.put("error", "305");
						jsonObj.put("errorMsg", "Please update a valid ZIP");
						return new ResponseEntity <> (jsonObj,HttpStatus.BAD_REQUEST);
					}

					// The export writes these timestamps as null, so the import fills them with
					// the current time; saveApplicationData later stamps them again.
					application.getApplication().setCreationDateTime(new Date());
					application.getApplication().setLastModifiedOn(new Date());

					if (application.getInterfaceList().size() > 0) {
						for (int i = 0; i < application.getInterfaceList().size(); i++) {
							application.getInterfaceList().get(i).setLastModifiedOn(new Date());
							application.getInterfaceList().get(i).setCreateddatetime(new Date());
						}
					}

					if (application.getWidgetList().size() > 0) {
						for (int j = 0; j < application.getWidgetList().size(); j++) {
							application.getWidgetList().get(j).setLastModifiedOn(new Date());
							application.getWidgetList().get(j).setCreateddatetime(new Date());
						}
					}
				} else {
					// Picklist content goes to CommonUtility.importPicklist, and its
					// imported_instances are stored under the entry name without the extension,
					// e.g. "Orders.picklist" gives key "Orders".
					if(fileName.endsWith(".picklist")) {
						String FileContents = "";
						ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
						int read = zis.read(buffer, 0, 1024);
						if (read >= 0) {
							while (read >= 0) {
								if(buffer.length<read)
								{
									break;
								}
								contentBytes.write(buffer, 0, read);
								read = zis.read(buffer, 0, 1024);
							}
						}
						FileContents = new String(contentBytes.toByteArray());
						JSONObject jsonRespons=CommonUtility.importPicklist(FileContents,token);
						if(jsonRespons.containsKey("imported_instances"))
						{
							jsonRes.put(fileName.substring(0, fileName.indexOf(".picklist")), jsonRespons.get("imported_instances")); 
						}
						FileContents="";
						continue;
					}
					

					//File or Directory
					if(zipEntry.isDirectory()) {
						// Drops the trailing slash and the top folder. Example: "MyApp/Form1/"
						// becomes "MyApp/Form1", which contains a slash, so childFolder is
						// "Form1". "MyApp/" has no inner slash, so childFolder is empty and the
						// folder created is the application folder itself.
						String childFolder= fileName.substring(0, fileName.lastIndexOf("/"));
						if(childFolder.contains("/")) {
							childFolder= fileName.substring(fileName.indexOf("/")+1, fileName.lastIndexOf("/"));
						}else {
							childFolder="";
						}
						// Entries are skipped when normalize returns null (e.g. "../x") or the
						// path has a prefix such as a leading slash or drive letter, so folders
						// are only created below the application directory.
						if(!isContainedRelativePath(childFolder) || !isContainedRelativePath(appName)) {
							continue;
						}

						// The base path comes from configuration; null, the literal "null" or a
						// blank value gives an empty base, so the path becomes relative as
						// "IFormDirectory/appName". Example: "/opt/conf" becomes "/opt/conf/".
						String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
						if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
							strApplicationPath = strApplicationPath.trim();
							if (!strApplicationPath.endsWith(File.separator)) { // NOSONAR last character not equal to
								// File.separator then append
								if (strApplicationPath.length() != 0)
									strApplicationPath = strApplicationPath + File.separator;
								else
									strApplicationPath = "";
							}
						} else {
							strApplicationPath = "";
						}
						strApplicationPath = strApplicationPath + "IFormDirectory" + File.separatorChar + appName;
						if(!childFolder.isEmpty()) {
							strApplicationPath = strApplicationPath + File.separatorChar + childFolder;
						}
						// Normalised and sanitised before use; mkdirs also creates missing parent
						// folders, and its result is ignored, so an existing folder is not an
						// error.
						strApplicationPath = IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
						File newFormDir = new File(strApplicationPath);
						newFormDir.mkdirs();
					}
					else {

						// Flat entry names carry the folder after the last underscore:
						// "logo.png_Form1" gives image "logo.png" in folder "Form1". A name with
						// no underscore makes substring throw, which ends the import with the 400
						// response.
						if(!fileName.contains("/")) {
							String imgName = fileName.substring(0,fileName.lastIndexOf("_"));
							String childFolder = fileName.substring(fileName.lastIndexOf("_")+1);
							// The joined folder and image path is checked too, so an image name
							// containing ".." segments is rejected along with bad folders.
							if(!isContainedRelativePath(appName) || !isContainedRelativePath(childFolder) || !isContainedRelativePath(joinRelativePath(childFolder, imgName))) {
								continue;
							}

							// The helper reads the current entry's bytes straight from zis.
							applicationBuilderUtil.writeImagesInDirectory(zis,appName,childFolder,imgName);
						} else {
							// "MyApp/Form1/logo.png" gives folder "Form1" and image "logo.png";
							// with a single slash, as in "MyApp/logo.png", the begin index passes
							// the end index and substring throws.
							String childFolder= fileName.substring(fileName.indexOf("/")+1, fileName.lastIndexOf("/"));
							String imgName= fileName.substring(fileName.lastIndexOf("/")+1, fileName.length());
							if(!isContainedRelativePath(appName) || !isContainedRelativePath(childFolder) || !isContainedRelativePath(joinRelativePath(childFolder, imgName))) {
								continue;
							}

							applicationBuilderUtil.writeImagesInDirectory(zis,appName,childFolder,imgName);
						}	
					}
				}
			}
			while (zipEntry != null);
			// The stream is closed only after every entry has been handled.
			zis.closeEntry();
			zis.close();
			
			// Imported applications start as drafts; if no JSON entry was found, the rename below
			// throws and the import ends with 400.
			if(application.getApplication()!=null)
			{
				application.getApplication().setStatus("draft");
			}
	
			// Replacement is looked up by the name stored in the zip, not by appName. The old
			// application, then its interfaces and widgets, are deleted by the old id before the
			// new copy is saved.
			if (replace) {
				try {
					if (applicationService.findByAppName(application.getApplication().getApplicationName()) > 0) {
						Application appobj = applicationService
								.getApplicationByName(application.getApplication().getApplicationName());
						if (appobj != null) {
							applicationService.deleteApplication(appobj.getApplicationId());
							List<ApplicationInterface> appInterfaceList = interfaceService
									.getInterfaceByApplicationId(appobj.getApplicationId());
							if (appInterfaceList.size() > 0) {
								for (int i = 0; i < appInterfaceList.size(); i++) {
									interfaceService.deleteInterface(appobj.getApplicationId(),
											appInterfaceList.get(i).getFormId());
								}
							}
					
							List<Widget> widgetList = widgetService.getWidgetByProjectId(appobj.getApplicationId());
							if (widgetList.size() > 0) {
								for (int i = 0; i < widgetList.size(); i++) {
									widgetService.deleteWidget(appobj.getApplicationId(),
											widgetList.get(i).getFragmentId());
								}
							}

						}

					}
				} catch (Exception e) {
					// Rethrown to the outer catch, which logs it and answers 400.
					throw e;
				}
			}
			// The requested name and category override the zip's values, only after the replace
			// lookup has used the zip's name.
			application.getApplication().setApplicationName(appName);
			application.getApplication().setCategoryId(catId);
			/****importing datobjects & lookups starts***/
			if(importWithDO && tableListJson!=null) {
				 importStatus=applicationBuilderUtil.validateDataObject(tableListJson,token);
				
				if(!importStatus.isEmpty()) {
					app.setFailedDO(importStatus);
					return ResponseEntity.status(HttpStatus.OK).body(app);
				}
			}
            // create application in server
			appData = saveApplicationData(application, userIndex, dBT);
			
			
			// saveApplicationData always answers with an ApplicationDataView body, so this cast
			// holds.
			app=(ApplicationDataView)appData.getBody();
			// The status text of 200 contains "200". Data objects are then created from
			// TableList.json for the new application id, and the failed lists from MDM are copied
			// onto the response view.
			if(String.valueOf(appData.getStatusCode()).contains("200") && tableListJson!=null && importWithDO) {
				int appId= ((ApplicationDataView) appData.getBody()).getApplication().getApplicationId();
				 res = applicationBuilderUtil.createTableInMDMFromTableList(tableListJson,token,appId,appName);
				 
				 if(app!=null) {
				 app.setFailedDO(res.get("failedDO").toString());
				 app.setFailedAssoc(res.get("failedAssoc").toString());
				 }
			
				
			}
		} catch (Exception ex) {
			// Any failure in reading, deleting or saving is logged and reported as 400 with a
			// plain text body.
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in Importing and Converting Xml to Json  ApplicationDataService: saveOldApplicationData()..."
							+ ex.getMessage(),
					ex);
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Something went Wrong");
		}
		// Without a data object import, a parent data object named after the sanitised appName is
		// created in MDM for the new application id.
		if(importWithDO==false) {
		JSONObject jsonObjRes=MDMUtility.createParentApplicationDataObject(IFormUtility.TO_SANITIZE_STRING(appName, true),IFormUtility.TO_SANITIZE_STRING(appName, true),String.valueOf(((ApplicationDataView) appData.getBody()).getApplication().getApplicationId()),token);
		
		if(jsonObjRes!=null)
		{
			if(jsonObjRes.get("status")!=null)
			{
				// Status "1" marks the surrounding Spring transaction rollback-only, so the rows
				// saved above are discarded when it ends; currentTransactionStatus needs an active
				// transaction.
				if(jsonObjRes.get("status").equals("1"))
				{
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return new ResponseEntity <> (jsonObjRes,HttpStatus.BAD_REQUEST);
				}else {
					// A string status of "2" links the returned data object id to the application,
					// and any maincode other than "0" from setAssociation rolls back as above.
					if(jsonObjRes.get("status") instanceof String)
					{
						String mainCodeStr =String.valueOf(jsonObjRes.get("status"));
						int id=Integer.valueOf(String.valueOf(jsonObjRes.get("id")));
						if(mainCodeStr.equalsIgnoreCase("2"))
						{
							JSONObject dataObjectAssoc=new JSONObject();
							dataObjectAssoc.put("do_ids", id);
							dataObjectAssoc.put("objecttype", "AP");
							dataObjectAssoc.put("objectid", String.valueOf(((ApplicationDataView) appData.getBody()).getApplication().getApplicationId()));
							dataObjectAssoc.put("objectname", String.valueOf(appName));
							dataObjectAssoc.put("multiple", "Y");
							String maincode = MDMUtility.setAssociation(dataObjectAssoc,token);
							if(!maincode.equalsIgnoreCase("0"))
							{
								TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
								return new ResponseEntity <> (jsonObjRes,HttpStatus.BAD_REQUEST);
							}
							
						
						}
					}
					else {
					// A non-string status is read as a map, and any maincode other than "0" also
					// marks rollback and returns 400.
					JSONObject maincode = new JSONObject((LinkedHashMap) jsonObjRes.get("status"));
					if(maincode.get("maincode")!=null)
					{
					String mainCode=String.valueOf(maincode.get("maincode"));
					if(!mainCode.equalsIgnoreCase("0"))
					{
						TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
						return new ResponseEntity <> (jsonObjRes,HttpStatus.BAD_REQUEST);
					}
					}
					}
					
				}
				
			}
		
		}
	}
		// Carries saveApplicationData's status with the view, which may hold failedDO and
		// failedAssoc from the data object step.
		return ResponseEntity.status(appData.getStatusCode()).body(app);
	}

	/**
	 * Simpler zip import: every JSON entry other than TableList.json is saved as a new
	 * application, unchanged apart from the stamps saveApplicationData applies. Several JSON
	 * entries create several applications, and only the last response is returned. A zip with no
	 * such entry returns null, and picklist entries are imported along the way.
	 */
	public ResponseEntity<?> saveApplicationDataZip(MultipartFile file, String userIndex, String token, String dBT) {
		ApplicationDataView application = new ApplicationDataView();
		ResponseEntity<?> appData = null;
		JSONObject jsonRes = new JSONObject();
		try {
			byte[] buffer = new byte[1024];
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null) {
				if (zipEntry.isDirectory())
					continue;
				// The name is sanitised before the extension checks, and the TableList.json match
				// is exact-case here, unlike the case-insensitive match in
				// importAndCreateApplication.
				String fileName = IFormUtility.TO_SANITIZE_STRING(zipEntry.getName(), true);
				String FileContent = "";
				ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
				int read = zis.read(buffer, 0, 1024);

				if (read >= 0) {
					while (read >= 0) {
						contentBytes.write(buffer, 0, read);
						read = zis.read(buffer, 0, 1024);
					}
				}
				FileContent = new String(contentBytes.toByteArray());
				Gson gson = new Gson();
				if(fileName.endsWith(".json") && !fileName.equals(tableListFileName))
				{
				application = gson.fromJson(FileContent, ApplicationDataView.class);
				// Gson returns null for empty content, which answers 403 with invalidZipData.
				if (application == null) {
					return ResponseEntity.status(HttpStatus.FORBIDDEN).body(invalidZipData);
				}
				appData = saveApplicationData(application, userIndex, dBT);
				}
				if (fileName.endsWith(".picklist")) {
					JSONObject jsonRespons = CommonUtility.importPicklist(FileContent, token);
					if (jsonRespons.containsKey("imported_instances")) {
						jsonRes.put(fileName.substring(0, fileName.indexOf(".picklist")),
								jsonRespons.get("imported_instances"));
					}
				}

			}
			while (zipEntry != null);
			zis.closeEntry();
			zis.close();

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in Importing and Converting Xml to Json  ApplicationDataService: saveOldApplicationData()..."
							+ ex.getMessage(),
					ex);
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Something went Wrong");
		}
		return appData;
	}

	/**
	 * Assembles the stored application with its interfaces and widgets for the given id, without
	 * touching any zip.
	 */
	public ApplicationDataView getApplicationData(int id) {
		ApplicationDataView application = new ApplicationDataView();
		application.setApplication(applicationService.getApplicationById(id));
		application.setInterfaceList(interfaceService.getInterfaceByApplicationId(id));
		application.setWidgetList(widgetService.getWidgetByProjectId(id));
		return application;
	}

	/**
	 * Writes the application as a zip held in memory: application JSON, picklist files, a folder
	 * entry, images, then TableList.json. Headers and status are set on the response, and the zip
	 * bytes are returned. On an exception the status becomes 500 but the bytes written so far are
	 * still closed into a zip and returned.
	 */
	public byte[] getApplicationData(int id, HttpServletResponse response, HttpServletRequest request) {

		// zip file handling
		response.setContentType("application/zip");
		response.setStatus(HttpServletResponse.SC_OK);
		ApplicationDataView application = new ApplicationDataView();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
		try {

			application.setApplication(applicationService.getApplicationById(id));
			application.setInterfaceList(interfaceService.getInterfaceByApplicationId(id));
			application.setWidgetList(widgetService.getWidgetByProjectId(id));

			// Gson serialises the view, then json-simple re-parses it so individual keys can be
			// nulled or removed.
			String applicationJson = new Gson().toJson(application);

			JSONParser parser = new JSONParser();
			// The application's creationDateTime and lastModifiedOn are set to null next, so the
			// export carries no timestamps; the import fills in the current time instead.
			JSONObject appJson = (JSONObject) parser.parse(applicationJson);
			
			((JSONObject) appJson.get("application")).put("creationDateTime", null);
			((JSONObject) appJson.get("application")).put("lastModifiedOn", null);
			// Each interface and widget gets the same timestamp nulling; an empty list is skipped.
			JSONArray objIntArray = (JSONArray) appJson.get("interfaceList");

			if (objIntArray.size() > 0) {
				for (int interfaceCount = 0; interfaceCount < objIntArray.size(); interfaceCount++) {

					JSONObject objDwnldInt = (JSONObject) objIntArray.get(interfaceCount);
					objDwnldInt.put("lastModifiedOn", null);
					objDwnldInt.put("createddatetime", null);

				}
			}

			JSONArray objWidgetArray = (JSONArray) appJson.get("widgetList");
			if (objWidgetArray.size() > 0) {
				for (int widgetCount = 0; widgetCount < objWidgetArray.size(); widgetCount++) {

					JSONObject objDwnldWid = (JSONObject) objWidgetArray.get(widgetCount);
					objDwnldWid.put("lastModifiedOn", null);
					objDwnldWid.put("createddatetime", null);
				}
			}

			((JSONObject) appJson.get("application")).remove("widget");
			// The interface list nested inside the application object is nulled as well, after its
			// widget key was removed; a missing applicationInterface key throws and ends with
			// status 500.
			JSONArray appInterface = (JSONArray) ((JSONObject) appJson.get("application")).get("applicationInterface");
			for (int interfaceCount = 0; interfaceCount < appInterface.size(); interfaceCount++) {

				JSONObject objDwnldInt = (JSONObject) appInterface.get(interfaceCount);
				objDwnldInt.put("lastModifiedOn", null);
				objDwnldInt.put("createddatetime", null);
			}

			applicationJson = appJson.toJSONString();

			String applicationName = application.getApplication().getApplicationName();
			// Example: application "Sales" gives the header value "attachment;
			// filename=Sales.zip".
			applicationName = "attachment; filename=" + applicationName + ".zip";
			response.addHeader("Content-Disposition", applicationName);
			// This entry, named applicationName.json, is the one importAndCreateApplication parses
			// back as the application view.
			applicationBuilderUtil.putDataIntoZip(zipOutputStream,
					application.getApplication().getApplicationName() + ".json", applicationJson.getBytes());				

			// The request's Authorization parameter, sanitised, is the token for the picklist
			// export.
			pickListJsonDownload(zipOutputStream, application.getApplication().getApplicationId(),IFormUtility.TO_SANITIZE_STRING(request.getParameter("Authorization"), true));

			
			List<ApplicationInterface> objInterfaceList = interfaceService
					.getInterfaceByApplicationId(id);
			List<Widget> widgetList = widgetService.getWidgetByProjectId(id);
			// The "applicationName/" folder entry is added only when there is at least one
			// interface or widget to put images under.
			if(objInterfaceList.size()>0 || widgetList.size()>0)
			{
				ZipEntry zipEntry = new ZipEntry(application.getApplication().getApplicationName()+"/");
				zipOutputStream.putNextEntry(zipEntry);
			}
			
			if (objInterfaceList.size() > 0) {
				for (int i = 0; i < objInterfaceList.size(); i++) {

					ApplicationInterface interfaceObj = objInterfaceList.get(i);

					// The last argument is true on exactly one call, the final one. With 3
					// interfaces and no widgets, interface index 2 gets true; with 3 interfaces
					// and 2 widgets, every interface call gets false and widget index 1 gets true.
					if (widgetList.size() <= 0 && i >= (objInterfaceList.size() - 1)) {
						if (widgetList.isEmpty() && i == objInterfaceList.size() - 1)
							applicationBuilderUtil.putImagesIntoZip(zipOutputStream,
									application.getApplication().getApplicationName(), interfaceObj.getFormName(),true,true);
						else
							applicationBuilderUtil.putImagesIntoZip(zipOutputStream,
									application.getApplication().getApplicationName(), interfaceObj.getFormName(),true,false);
					} else {
						applicationBuilderUtil.putImagesIntoZip(zipOutputStream,
								application.getApplication().getApplicationName(), interfaceObj.getFormName(),true,false);
					}
				}
			}

			if (widgetList.size() > 0) {
				for (int i = 0; i < widgetList.size(); i++) {

					Widget objWidget = widgetList.get(i);

					if (widgetList.size() - 1 == i) {
						applicationBuilderUtil.putImagesIntoZip(zipOutputStream,
								application.getApplication().getApplicationName(), objWidget.getFragmentName(),true,true);
					} else {
						applicationBuilderUtil.putImagesIntoZip(zipOutputStream,
								application.getApplication().getApplicationName(), objWidget.getFragmentName(),true,false);
					}
				}
			}
			
			// Read the same way as the token passed to the picklist export.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getParameter("Authorization"), true);
			
			JSONObject tabledefJson= new JSONObject();
			
			int appId=application.getApplication().getApplicationId();
			
			// The data object definitions come from MDM for the requested id and the loaded
			// application's id, and are written last as TableList.json.
			tabledefJson = MDMUtility.exportDataObject(id,appId,token);
			
			applicationBuilderUtil.putDataIntoZip(zipOutputStream, tableListFileName, tabledefJson.toString().getBytes());
			
		}

		catch (Exception ex) {

			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in Creating zip file getApplicationData()" + ex.getMessage(), ex);
			// The partial zip is still returned after the status is set.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			try {
				// Closing finishes the archive, which must happen before toByteArray for the
				// returned bytes to form a complete zip.
				zipOutputStream.close();
			} catch (IOException ex) {
				ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
						"Exception in Creating zip file getApplicationData()" + ex.getMessage(), ex);
			}
		}

		return byteArrayOutputStream.toByteArray();

	}

	 /**
	  * For each non-null widget, parses its fragment buffer, takes the "TableList" array, and
	  * appends prepareTabledefJson's result to the caller's tabledefArr. The same uniqueTableId
	  * set is passed to every call, so the helper sees ids gathered from earlier widgets. Any
	  * exception, such as unparseable JSON, stops the loop, keeps what was already appended, and
	  * is logged.
	  */
	 public void prepareTabledefJsonForWidget(JSONArray tabledefArr,HashSet uniqueTableId,List<Widget> widgets){
	        try{
	              if(widgets != null && !widgets.isEmpty())
	              {
	                   JSONParser jSONParser = new JSONParser();
	                   JSONArray tableList = new JSONArray();
	                   for(Widget widget : widgets)
	                   {
	                        if(widget != null)
	                        {
	                             String formJsonString = widget.getFragmentBuffer();
	                             JSONObject formJson = (JSONObject) jSONParser.parse(new StringReader(formJsonString));
	                             if(formJson != null)
	                             {
	                                  JSONArray tabledefArrtemp = new JSONArray();
	                                  tableList = (JSONArray) formJson.get("TableList");
	                                  tabledefArrtemp = applicationBuilderUtil.prepareTabledefJson(tableList, uniqueTableId,"");
	                                  tabledefArr.addAll(tabledefArrtemp);
	                             }
	                        }
	                   }
	              }
	        }
	        catch(Exception ex){
	              ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
								"Exception in Creating TabledefJson prepareTabledefJsonForWidget()" + ex.getMessage(), ex);
	        }
	 }
	 
	 /**
	  * Same as the widget variant, but reads each interface's form buffer; an exception stops
	  * processing the remaining interfaces after logging.
	  */
	 public void prepareTabledefJsonForInterface(JSONArray tabledefArr,HashSet uniqueTableId,List<ApplicationInterface> interfaces){
	        try{
	              if(interfaces != null && !interfaces.isEmpty())
	              {
	                   JSONParser jSONParser = new JSONParser();
	                   JSONArray tableList = new JSONArray();
	                   for(ApplicationInterface interfaceform : interfaces)
	                   {
	                        if(interfaceform != null)
	                        {
	                             String formJsonString = interfaceform.getFormBuffer();
	                             JSONObject formJson = (JSONObject) jSONParser.parse(new StringReader(formJsonString));
	                             if(formJson != null)
	                             {
	                                  JSONArray tabledefArrtemp = new JSONArray();
	                                  tableList = (JSONArray) formJson.get("TableList");
	                                  tabledefArrtemp = applicationBuilderUtil.prepareTabledefJson(tableList, uniqueTableId,"");
	                                  tabledefArr.addAll(tabledefArrtemp);
	                             }
	                        }
	                   }
	              }
	        }
	        catch(Exception ex){
	              ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
								"Exception in Creating TabledefJson prepareTabledefJsonForInterface()" + ex.getMessage(), ex);
	        }
	 }
	 
	 /**
	  * Fetches the application's data objects from MDM and turns data.data_objects into
	  * TableName/TableID pairs, then appends prepareTabledefJson's output for them using a fresh
	  * id set. Example: {"data":{"data_objects":[{"id":7,"name":"Orders"}]}} becomes
	  * [{"TableName":"Orders","TableID":"7"}].
	  */
	 public void prepareTabledefJsonForApplication(JSONArray tabledefArr,String applicationId,String token){
	        try{	        
	            	String tableName="";
	            	String tableId="";
	        		JSONArray tableJsonArr=new JSONArray();
	        		JSONParser parser = new JSONParser();
	        		JSONObject tabledefinition = MDMUtility.getDataObjects(applicationId,token);
	        		// round trip through a string so nested maps become JSONObject instances
	        		String jsonStr = JSONValue.toJSONString(tabledefinition);
	        		tabledefinition = (JSONObject) parser.parse(jsonStr);
	        		// A missing data or data_objects key leaves tabledefArr unchanged.
	        		if(tabledefinition!= null && tabledefinition.get("data")!= null) {
	        		tabledefinition=(JSONObject) tabledefinition.get("data");
	        		if(tabledefinition!= null && tabledefinition.get("data_objects")!= null) {
	        		JSONArray tableDataObjects =(JSONArray) tabledefinition.get("data_objects");
	        		if(!tableDataObjects.isEmpty()) {
	        			JSONObject tableData= new JSONObject() ;
	        			for(int i=0;i<tableDataObjects.size();i++) {
	        				JSONObject tableJson=new JSONObject();
	        				tableData=(JSONObject) tableDataObjects.get(i);
	        				tableId=String.valueOf(tableData.get("id"));
	        				tableName=String.valueOf(tableData.get("name"));
	        				tableJson.put("TableName",tableName);
	    					tableJson.put("TableID",tableId);
	        				tableJsonArr.add(tableJson);
	        				
	        			}
	        		}
	                // When data_objects is empty, nothing is passed to the helper.
	                if(!tableJsonArr.isEmpty()) {
		        			JSONArray tabledefArrtemp = new JSONArray();
		                    HashSet uniqueTableId= new HashSet();
		                    tabledefArrtemp = applicationBuilderUtil.prepareTabledefJson(tableJsonArr, uniqueTableId,"");
		                    tabledefArr.addAll(tabledefArrtemp);
	        			
	        		}
	        		}
	        		}
	                
	   	        }
	      
	        
	        catch(Exception ex){
	              ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
								"Exception in prepareTabledefJsonForApplication..." + ex.getMessage(), ex);
	        }
	 }

	/**
	 * Creates a copy of application id with the given record: the old default form id is kept so
	 * saveApplicationData can point the new application at the copied default interface. The
	 * existing interfaces and widgets are loaded and saved as new rows under the new id. A missing
	 * application id throws NullPointerException at getDefaultFormId.
	 */
	public ResponseEntity<?> saveApplication(int id, Application application, String userIndex, String dBT) {
		ApplicationDataView app = new ApplicationDataView();
		Application existingApp = applicationService.getApplicationById(id);
		application.setDefaultFormId(existingApp.getDefaultFormId());
		app.setApplication(application);
		// Service results are copied into new lists before being handed on.
		List<ApplicationInterface> interfaceDataList = new ArrayList<>(interfaceService.getInterfaceByApplicationId(id));
		app.setInterfaceList(interfaceDataList);
		List<Widget> widgetDataList = new ArrayList<>(widgetService.getWidgetByProjectId(id));
		app.setWidgetList(widgetDataList);

		ResponseEntity<?> resp = saveApplicationData(app, userIndex, dBT);

		// Re-wraps saveApplicationData's status and body unchanged.
		return ResponseEntity.status(resp.getStatusCode()).body(resp.getBody());
	}

	/**
	 * Imports the older XML export format. Every zip entry is parsed as XML and classified by its
	 * root element, with the last entry of each kind winning and other roots ignored. The
	 * application is saved first, then widgets, then interfaces. Without an application entry it
	 * returns 200 with an empty view.
	 */
	public ResponseEntity<?> saveOldApplicationData(MultipartFile file, String dBT) {

		ApplicationDataView appData = new ApplicationDataView();
		try {
			String applicationDetailsXML = "";
			String interfaceListXML = "";
			String widgetListXML = "";
			byte[] buffer = new byte[1024];
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));
			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null) {
				String xmlString = "";
				ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
				// The read loop collects the whole current entry, as in the JSON importers.
				int read = zis.read(buffer, 0, 1024);

				if (read >= 0) {
					while (read >= 0) {
						if(buffer.length<read) 
						{
							break;
						}
						contentBytes.write(buffer, 0, read);
						read = zis.read(buffer, 0, 1024);
					}
				}
				xmlString = new String(contentBytes.toByteArray());

				// Each entry must be XML; a non-XML entry throws and the import ends with 400.
				Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(xmlString)));
				Element rootNode = doc.getRootElement();
				if (rootNode.getLocalName().equalsIgnoreCase("APPLICATIONLISTTABLE")) {
					applicationDetailsXML = xmlString;
					continue;
				} else if (rootNode.getLocalName().equalsIgnoreCase("WIDGETTABLE")) {
					widgetListXML = xmlString;
					continue;
				} else if (rootNode.getLocalName().equalsIgnoreCase("INTERFACE_TABLE")) {
					interfaceListXML = xmlString;
					continue;
				}

			}
			while (zipEntry != null);
			zis.closeEntry();
			zis.close();
			// Maps old fragment ids to newly saved ones; filled by widget conversion and read by
			// interface conversion through updateFragmentId.
			Map<Integer, Integer> fragmentIdMap = new HashMap<>();
			if (applicationDetailsXML != null && !applicationDetailsXML.isEmpty()) {
				Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(applicationDetailsXML)));
				Element rootNode = doc.getRootElement();
				Application app = new Application();
				convertAppDetailsFromXmlToJson(app, rootNode);
				app.setApplicationId(0);
				// createdBy stays null when the XML has no RowData or createdby element;
				// conversion errors are only logged, so this check is what rejects the zip with
				// 403.
				if (app.getCreatedBy() == null) {
					return ResponseEntity.status(HttpStatus.FORBIDDEN).body(invalidZipData);
				}
				appData.setApplication(applicationService.saveApplication(app, dBT));

				// Widgets go first so fragmentIdMap is complete before interface navigation is
				// rewritten.
				if (widgetListXML != null && !widgetListXML.isEmpty()) {
					doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(widgetListXML)));
					rootNode = doc.getRootElement();
					convertWidgetFromXmlToJson(appData, rootNode, fragmentIdMap, dBT);
				}
				
				if (interfaceListXML != null && !interfaceListXML.isEmpty()) {
					doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(interfaceListXML)));
					rootNode = doc.getRootElement();
					convertInterfaceFromXmlToJson(appData, rootNode, fragmentIdMap, dBT);
				}

			}

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in Importing and Converting Xml to Json  ApplicationDataService: saveOldApplicationData()..."
							+ ex.getMessage(),
					ex);
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Something went Wrong");
		}

		return ResponseEntity.status(HttpStatus.OK).body(appData);
	}

	/**
	 * Builds an ApplicationInterface from each RowData child, parsing numeric fields with
	 * Integer.parseInt, and converts the FormDef inside formbuffer to JSON. For navigation-enabled
	 * forms, sub-form ids are remapped to the new widget ids first. Each interface is saved as a
	 * new row linked to the application, with the default form tracked the same way as in
	 * saveApplicationData. An exception stops at the failing row: earlier rows stay saved, but the
	 * view's interface list is not set.
	 */
	public void convertInterfaceFromXmlToJson(ApplicationDataView application, Element interfaces,
			Map<Integer, Integer> fragmentIdMap, String dBT) {
		List<ApplicationInterface> interfaceDataList = new ArrayList<>();
		Boolean flag = false;
		Date date = null;
		try {
			Elements interfaceData = interfaces.getChildElements(rowData);
			if (interfaceData != null) {
				for (int i = 0; i < interfaceData.size(); i++) {
					Element ele = interfaceData.get(i);
					ApplicationInterface appInterface = new ApplicationInterface();

					if (ele != null) {
						if (ele.getFirstChildElement(processDefId) != null) {
							appInterface.setProcessDefId(
									Integer.parseInt(ele.getFirstChildElement(processDefId).getValue()));
						}
						if (ele.getFirstChildElement("formid") != null) {
							appInterface.setFormId(Integer.parseInt(ele.getFirstChildElement("formid").getValue()));
						}
						if (ele.getFirstChildElement("formname") != null) {
							appInterface.setFormName(ele.getFirstChildElement("formname").getValue());
						}
						if (ele.getFirstChildElement(isEncrypted) != null) {
							appInterface.setIsEncrypted(ele.getFirstChildElement(isEncrypted).getValue());
						}
						if (ele.getFirstChildElement(lastModifiedOn) != null) {
							// Parsed with dateFormat and stored as a java.sql.Date holding the
							// same instant.
							date = new SimpleDateFormat(dateFormat)
									.parse(ele.getFirstChildElement(lastModifiedOn).getValue());
							java.sql.Date d1 = new java.sql.Date(date.getTime());
							appInterface.setLastModifiedOn(d1);

						}
						if (ele.getFirstChildElement(deviceType) != null) {
							appInterface.setDeviceType(ele.getFirstChildElement(deviceType).getValue());

						}
						if (ele.getFirstChildElement(formHeight) != null) {
							appInterface.setFormHeight(Integer.parseInt(ele.getFirstChildElement(formHeight).getValue()));
						}
						if (ele.getFirstChildElement(formWidth) != null) {
							appInterface.setFormWidth(Integer.parseInt(ele.getFirstChildElement(formWidth).getValue()));
						}
						if (ele.getFirstChildElement("existingformid") != null) {
							appInterface.setExistingFormId(Integer
									.parseInt(ele.getFirstChildElement("existingformid").getValue()));
						}
						if (ele.getFirstChildElement("formtype") != null) {
							appInterface.setFormType(ele.getFirstChildElement("formtype").getValue());
						}
						if (ele.getFirstChildElement("formbuffer") != null) {

							Element formbuffer = ele.getFirstChildElement("formbuffer");
							// A formbuffer without a FormDef child throws and ends conversion of
							// the remaining rows.
							Element formdef = formbuffer.getFirstChildElement("FormDef");
							if (formdef.getFirstChildElement("NavigationEnabled") != null
									&& formdef.getFirstChildElement("NavigationEnabled").getValue()
											.equalsIgnoreCase("true")) {
								JSONObject formJson = new JSONObject();
								formJson = CommonUtility.getJsonFromXml(formdef.toXML());
								if (formJson != null) {
									// Sub-form ids are rewritten before the JSON is serialised
									// into the form buffer; if conversion yields null, the buffer
									// stays unset.
									updateFragmentId(formJson, application, fragmentIdMap);
									appInterface.setFormBuffer(formJson.toJSONString());
								}

							} else {
								JSONObject formJson = new JSONObject();
								formJson = CommonUtility.getJsonFromXml(formdef.toXML());
								appInterface.setFormBuffer(formJson.toJSONString());
							}
						}
						// Overrides any existingformid read above with the new application's id.
						appInterface.setExistingFormId(application.getApplication().getApplicationId());
						// Compared with the default form id read from the application XML before
						// the form id is reset, as in saveApplicationData.
						if (application.getApplication().getDefaultFormId() == appInterface.getFormId()) {
							flag = true;
						}
						appInterface.setFormId(0);
						// Only the creation time is stamped here; creator and modifier fields are
						// not set.
						appInterface.setCreateddatetime(new Date());
						appInterface = interfaceService.saveInterface(appInterface, dBT);
						interfaceDataList.add(appInterface);
						if (flag == true) {
							application.getApplication().setDefaultFormId(appInterface.getFormId());
							application.setApplication(
									applicationService.saveApplication(application.getApplication(), dBT));
							flag = false;
						}
					}
				}
				application.setInterfaceList(interfaceDataList);

			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in Importing and Converting InterfaceData  ApplicationDataService: convertInterfaceFromXmlToJson()..."
							+ ex.getMessage(),
					ex);
		}

	}

	/**
	 * Walks formJson's children to the node with id "RootControl", then to its child with id
	 * "wizard", and treats that node's children as steps; if no wizard is found, RootControl's own
	 * children are used. For a Step with children, each SubStep's SubFormId is remapped; for a
	 * Step with none, its own SubFormId is. Example: map {5→42} turns SubFormId "5" into 42. An id
	 * missing from the map is stored as null, and errors are logged with the changes made so far
	 * kept.
	 */
	public void updateFragmentId(JSONObject formJson, ApplicationDataView application,
			Map<Integer, Integer> fragmentIdMap) {
		try {

			if (formJson.get(children) != null) {
				JSONArray childArr = (JSONArray) formJson.get(children);
				JSONObject childJson = null;
				for (int i = 0; i < childArr.size(); i++) {
					// When several children match, the last match wins.
					JSONObject tempJson = (JSONObject) childArr.get(i);
					if (tempJson.get("id") != null
							&& String.valueOf(tempJson.get("id")).equalsIgnoreCase("RootControl")) {
						childJson = tempJson;
					}
				}

				if (childJson != null && childJson.get(children) != null) {
					childArr = (JSONArray) childJson.get(children);
					if (childArr != null) {
						for (int i = 0; i < childArr.size(); i++) {
							JSONObject tempJson = (JSONObject) childArr.get(i);
							if (tempJson.get("id") != null
									&& String.valueOf(tempJson.get("id")).equalsIgnoreCase("wizard")) {
								childJson = tempJson;
							}
						}
						childArr = (JSONArray) childJson.get(children);
						for (int i = 0; i < childArr.size(); i++) {
							JSONObject stepJson = (JSONObject) childArr.get(i);
							JSONArray subStepArr = new JSONArray();
							if (stepJson != null && stepJson.get("elem_type") != null
									&& String.valueOf(stepJson.get("elem_type")).equalsIgnoreCase("Step")) {
								// A Step with no children key yields null here, and size() then
								// throws into the catch.
								subStepArr = (JSONArray) stepJson.get(children);
								if (subStepArr.size() > 0) {
									for (int j = 0; j < subStepArr.size(); j++) {
										JSONObject substepJson = (JSONObject) subStepArr.get(j);
										if (substepJson != null && substepJson.get("elem_type") != null
												&& String.valueOf(substepJson.get("elem_type"))
														.equalsIgnoreCase("SubStep")
												&& substepJson.get(subFormId) != null) {
											int subformid = Integer
													.parseInt(String.valueOf(substepJson.get(subFormId)));
											substepJson.put(subFormId, fragmentIdMap.get(subformid));
										}
									}

								} else {
									if (stepJson != null && stepJson.get(subFormId) != null) {
										int subformid = Integer.parseInt(String.valueOf(stepJson.get(subFormId)));
										stepJson.put(subFormId, fragmentIdMap.get(subformid));
									}
								}

							}
						}
					}
				}
			}

		} catch (Exception ex) {

			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in updateFragmentId  ApplicationDataService: updateFragmentId()..." + ex.getMessage(),
					ex);
		}
	}

	/**
	 * Builds a Widget from each RowData child, copies the FormDef inside fragmentbuffer as JSON,
	 * and saves it as a new row under the application. After each save it records the old fragment
	 * id against the new one in fragmentIdMap. An exception stops at the failing row: earlier
	 * widgets stay saved and mapped, but the view's widget list is not set.
	 */
	public void convertWidgetFromXmlToJson(ApplicationDataView application, Element widget,
			Map<Integer, Integer> fragmentIdMap, String dBT) {

		List<Widget> widgetList = new ArrayList<>();

		try {

			Elements widgetEle = widget.getChildElements(rowData);
			Date date = null;
			if (widgetList != null && widgetEle != null) {

				for (int i = 0; i < widgetEle.size(); i++) {

					Element wid = widgetEle.get(i);
					Widget appWidget = new Widget();
					if (wid != null) {

						if (wid.getFirstChildElement(processDefId) != null) {
							appWidget.setProcessDefId(
									Integer.parseInt(wid.getFirstChildElement(processDefId).getValue()));
						}
						if (wid.getFirstChildElement("fragmentid") != null) {
							appWidget.setFragmentId(
									Integer.parseInt(wid.getFirstChildElement("fragmentid").getValue()));
						}
						if (wid.getFirstChildElement("fragmentname") != null) {
							appWidget.setFragmentName(wid.getFirstChildElement("fragmentname").getValue());
						}
						if (wid.getFirstChildElement(isEncrypted) != null) {
							appWidget.setIsEncrypted(wid.getFirstChildElement(isEncrypted).getValue());
						}
						if (wid.getFirstChildElement("structurename") != null) {
							appWidget.setStructureName(wid.getFirstChildElement("structurename").getValue());
						}
						if (wid.getFirstChildElement("structureid") != null) {
							appWidget.setStructureId(
									Integer.parseInt(wid.getFirstChildElement("structureid").getValue()));
						}
						// This element is looked up in lowercase, unlike the lastModifiedOn
						// constant used for interfaces.
						if (wid.getFirstChildElement("lastmodifiedon") != null) {
							date = new SimpleDateFormat(dateFormat)
									.parse(wid.getFirstChildElement("lastmodifiedon").getValue());
							java.sql.Date d1 = new java.sql.Date(date.getTime());
							appWidget.setLastModifiedOn(d1);
						}
						if (wid.getFirstChildElement(deviceType) != null) {
							appWidget.setDeviceType(wid.getFirstChildElement(deviceType).getValue());
						}
						if (wid.getFirstChildElement(formHeight) != null) {
							appWidget.setFormHeight(Integer.parseInt(wid.getFirstChildElement(formHeight).getValue()));
						}
						if (wid.getFirstChildElement(formWidth) != null) {
							appWidget.setFormWidth(Integer.parseInt(wid.getFirstChildElement(formWidth).getValue()));
						}
						if (wid.getFirstChildElement("fragmentbuffer") != null) {

							Element formbuffer = wid.getFirstChildElement("fragmentbuffer");
							Element formdef = formbuffer.getFirstChildElement("FormDef");
							JSONObject formJson = new JSONObject();
							formJson = CommonUtility.getJsonFromXml(formdef.toXML());
							appWidget.setFragmentBuffer(formJson.toJSONString());

						}

						// Fragment id 0 is set before saving; the old id is read again from the
						// XML below for the map.
						appWidget.setFragmentId(0);
						appWidget.setProjectId(application.getApplication().getApplicationId());
						appWidget.setCreateddatetime(new Date());
						widgetList.add(widgetService.saveWidget(appWidget, dBT));
						// Example: XML fragmentid 5 and a saved widget with id 42 give the map
						// entry 5→42.
						if (wid.getFirstChildElement("fragmentid") != null) {
							fragmentIdMap.put(Integer.parseInt(wid.getFirstChildElement("fragmentid").getValue()),
									widgetList.get(widgetList.size() - 1).getFragmentId());
						}

					}

				}
				application.setWidgetList(widgetList);
			}

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in Importing and Converting widgetDetails  ApplicationDataService: convertWidgetFromXmlToJson()..."
							+ ex.getMessage(),
					ex);
		}
	}

	/**
	 * Copies fields from the first RowData child into app, then fixes category to -2, status to
	 * draft and islogin to "Y". Without a RowData child, app is left untouched. A parse error
	 * stops at the failing field, keeping those set before it, and is only logged.
	 */
	public void convertAppDetailsFromXmlToJson(Application app, Element appDetails) {

		try {
			// The parameter is reassigned to the row element; the root is not needed afterwards.
			appDetails = appDetails.getFirstChildElement(rowData);

			Date date = null;
			if (appDetails != null && app != null) {
				if (appDetails.getFirstChildElement("applicationid") != null) {
					app.setApplicationId(
							Integer.parseInt(appDetails.getFirstChildElement("applicationid").getValue()));
				}
				if (appDetails.getFirstChildElement("applicationname") != null) {
					app.setApplicationName(appDetails.getFirstChildElement("applicationname").getValue());
				}
				if (appDetails.getFirstChildElement("description") != null) {
					app.setDescription(appDetails.getFirstChildElement("description").getValue());
				}
				if (appDetails.getFirstChildElement("creationdatetime") != null) {
					date = new SimpleDateFormat(dateFormat)
							.parse(appDetails.getFirstChildElement("creationdatetime").getValue());
					java.sql.Date d1 = new java.sql.Date(date.getTime());
					app.setCreationDateTime(d1);
				}
				if (appDetails.getFirstChildElement("createdby") != null) {
					app.setCreatedBy(appDetails.getFirstChildElement("createdby").getValue());
				}
				if (appDetails.getFirstChildElement("lastmodifiedon") != null) {
					date = new SimpleDateFormat(dateFormat)
							.parse(appDetails.getFirstChildElement("lastmodifiedon").getValue());
					java.sql.Date d1 = new java.sql.Date(date.getTime());
					app.setLastModifiedOn(d1);
				}
				if (appDetails.getFirstChildElement("lastmodifiedby") != null) {
					app.setLastModifiedBy(appDetails.getFirstChildElement("lastmodifiedby").getValue());
				}
				if (appDetails.getFirstChildElement("defaultformid") != null) {
					app.setDefaultFormId(Integer.parseInt(appDetails.getFirstChildElement("defaultformid").getValue()));
				}
				if (appDetails.getFirstChildElement("parenttablename") != null) {
					app.setParentTableName(appDetails.getFirstChildElement("parenttablename").getValue());
				}
				if (appDetails.getFirstChildElement("pwaenabled") != null) {
					app.setPwaEnabled(appDetails.getFirstChildElement("pwaenabled").getValue());
				}
				app.setCategoryId(-2);
				app.setStatus("draft");
				app.setIslogin("Y");
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in Importing and Converting applicationDetails  ApplicationDataService: convertAppDetailsFromXmlToJson()..."
							+ ex.getMessage(),
					ex);
		}
	}

	/**
	 * Delegates the name lookup to ApplicationService.findByName.
	 */
	public int findName(String applicationName) {
		return applicationService.findByName(applicationName);
	}

	/**
	 * True only when the path is non-null, survives FilenameUtils.normalize, and has no prefix.
	 * "Form1" and "" pass; "a/../../b" normalizes to null and "/tmp" has prefix length 1, so both
	 * fail. The empty string must pass so a top-level directory entry can create the application
	 * folder.
	 */
	private static boolean isContainedRelativePath(String path) {
		if (path == null) {
			return false;
		}
		String normalized = FilenameUtils.normalize(path);
		return normalized != null && FilenameUtils.getPrefixLength(normalized) == 0;
	}

	/**
	 * Example: ("Form1", "logo.png") gives "Form1/logo.png"; an empty folder gives "logo.png".
	 */
	private static String joinRelativePath(String folder, String name) {
		return folder.isEmpty() ? name : folder + "/" + name;
	}

	/**
	 * For each interface and then each widget that has a picklistInstanceArray, collects its
	 * picklist_instance_id values, exports those picklists from MDM, and writes them as
	 * formName.picklist or fragmentName.picklist. Interface files are written only when the
	 * response text mentions picklist_instances; widget files always are. Any exception stops the
	 * picklist export for the remaining forms and widgets without logging, and the caller keeps
	 * building the zip.
	 */
	private void pickListJsonDownload(ZipOutputStream zipOutputStream, int applicationId, String token) {
		try {
			ArrayList<Integer> listOfPicklistInstance = new ArrayList<Integer>();

			List<ApplicationInterface> appInterfaceList = interfaceService.getInterfaceByApplicationId(applicationId);
			if (appInterfaceList.size() > 0) {
				for (int i = 0; i < appInterfaceList.size(); i++) {
					ApplicationInterface interfaceObj = appInterfaceList.get(i);
					String formBuffer = interfaceObj.getFormBuffer();
					JSONParser jsonParser = new JSONParser();
					JSONObject jsono = (JSONObject) jsonParser.parse(formBuffer);
					ObjectMapper objectMapper = new ObjectMapper();
					if (jsono.get("picklistInstanceArray") != null) {
						// The array is re-serialised with String.valueOf, then read by Jackson,
						// which turns each JSON object into a LinkedHashMap; that is why the
						// elements are cast before wrapping.
						JSONArray jsonArray = objectMapper
								.readValue(String.valueOf(jsono.get("picklistInstanceArray")), JSONArray.class);
						for (int loop = 0; loop < jsonArray.size(); loop++) {
							JSONObject json = new JSONObject((LinkedHashMap) jsonArray.get(loop));
							listOfPicklistInstance
									.add(Integer.valueOf(String.valueOf(json.get("picklist_instance_id"))));
						}
						JSONObject jsonResponse = MDMUtility.exportPickLists(listOfPicklistInstance, token);
						// Checked against the serialised response text, not a parsed key.
						if (jsonResponse.toJSONString().contains("picklist_instances")) {
							applicationBuilderUtil.putDataIntoZip(zipOutputStream,
									interfaceObj.getFormName() + ".picklist", jsonResponse.toJSONString().getBytes());
						}
						// Cleared so the next form's file holds only its own instances.
						listOfPicklistInstance.clear();
					}
				}
			}
			List<Widget> widgetList = widgetService.getWidgetByProjectId(applicationId);
			if (widgetList.size() > 0) {
				for (int i = 0; i < widgetList.size(); i++) {
					Widget widgetObj = widgetList.get(i);
					ObjectMapper objectMapper = new ObjectMapper();
					JSONParser jsonParser = new JSONParser();
					String fragmentBuffer = widgetObj.getFragmentBuffer();
					JSONObject jsono = (JSONObject) jsonParser.parse(fragmentBuffer);
					objectMapper = new ObjectMapper();
					if (jsono.get("picklistInstanceArray") != null) {
						JSONArray jsonArray = objectMapper
								.readValue(String.valueOf(jsono.get("picklistInstanceArray")), JSONArray.class);
						for (int loop = 0; loop < jsonArray.size(); loop++) {
							JSONObject json = new JSONObject((LinkedHashMap) jsonArray.get(loop));
							listOfPicklistInstance
									.add(Integer.valueOf(String.valueOf(json.get("picklist_instance_id"))));
						}
						// Unlike the interface branch, the widget export is written without
						// checking the response contents.
						JSONObject jsonResponse = MDMUtility.exportPickLists(listOfPicklistInstance, token);
						applicationBuilderUtil.putDataIntoZip(zipOutputStream, widgetObj.getFragmentName() + ".picklist",
								jsonResponse.toJSONString().getBytes());
						listOfPicklistInstance.clear();
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
}
