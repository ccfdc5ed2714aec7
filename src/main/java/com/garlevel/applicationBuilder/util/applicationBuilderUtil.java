/*
 * Static helpers for moving application data in and out of zip bundles and MDM. A database
 * connection is found by trying cabinet-based data source names in turn. Table lists are filtered
 * by MDM table-definition lookups, and data objects are validated or imported and then associated
 * with an application. The zip writers add entries to a ZipOutputStream owned by the caller and
 * never close the stream. Images are read from, or extracted to,
 * <config>/IFormDirectory/<parent>/<child>, and extraction is checked to stay below the
 * IFormDirectory root. Most methods catch exceptions and log or drop them, returning partial or
 * empty results instead of throwing.
 */
package com.garlevel.applicationBuilder.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.db.NGOneDBConnection;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.excp.JTSException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.Connection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class applicationBuilderUtil implements Serializable {
	/**
	 * Key of the status object inside a table-definition response; a "maincode" of "0" under it
	 * marks a successful lookup.
	 */
	private static final String status="status";
	public applicationBuilderUtil() {
		super();
	}
	
	/**
	 * Tries data sources in order: for cabinet "abc", first "abc_ngone_form", then "abc_ngone",
	 * then the bare cabinet name with an empty call name. Each later try runs only when the one
	 * before returned null, and null comes back if all three fail.
	 */
	public static Connection getDBConnection(String cabinetName,String strCallName) throws JTSException {
		
		String dataSourceName = cabinetName + "_ngone_form";
		ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "getDBConnection"+cabinetName);
		Connection objConnection = NGOneDBConnection.getDBConnection(dataSourceName, strCallName);
		if (objConnection == null) {
			dataSourceName = cabinetName + "_ngone";
			objConnection = NGOneDBConnection.getDBConnection(dataSourceName, strCallName);
		}

		if (objConnection == null) {
			objConnection = NGOneDBConnection.getDBConnection(cabinetName, "");
		}

		return objConnection;
	}
	
	
	/**
	 * Returns the entries of tableList whose definitions MDM returns with maincode "0", keeping
	 * the input entry rather than the definition. uniqueTableId is updated in place as a seen-set:
	 * a TableID already in it is skipped, and a null or empty set lets no table through. The
	 * cabinet name read from the session only labels the error log.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static JSONArray prepareTabledefJson(JSONArray tableList, HashSet uniqueTableId, String token)
	{
		JSONObject tableJson;
		String tableName;
		String tableId;
		JSONArray tabledefArr=new JSONArray();
		String cabName=null;
		try
		{
			
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					// String.valueOf turns a missing cabinetName into the text "null".
					cabName=String.valueOf(sessionData.get("cabinetName"));
				}
			}
			
			if(tableList!=null && !tableList.isEmpty())
			{
				JSONObject tabledef;
				tableJson=null;
				for(int i=0;i<tableList.size();i++)
				{
					tableJson=(JSONObject) tableList.get(i);
					if(tableJson!=null)
					{
					// A missing TableName or TableID becomes an empty string, so entries without
					// an ID share the key "" in the seen-set.
					tableName="";
					if(tableJson.get("TableName")!=null)
					{
						tableName=String.valueOf(tableJson.get("TableName"));
					}
					tableId="";
					if(tableJson.get("TableID")!=null)
					{
						tableId=String.valueOf(tableJson.get("TableID"));
					}
				
					if(uniqueTableId!=null && !uniqueTableId.isEmpty() && !uniqueTableId.contains(tableId))
					{
						// The ID is recorded before the lookup, so a failed lookup still blocks
						// later entries with the same ID.
						uniqueTableId.add(tableId);
						tabledef=MDMUtility.getTableDefinition(tableId, tableName, token);
						
					
					if(tabledef!=null && tabledef.get(status)!=null && ((com.garlevel.json.JSONObject) tabledef.get(status)).get("maincode")!=null && String.valueOf(((com.garlevel.json.JSONObject) tabledef.get(status)).get("maincode")).equalsIgnoreCase("0"))	
					{
				
						tabledef=(JSONObject) tabledef.get("data");
								tabledefArr.add(tableJson);
					
						}
					}
				   }
				}
			}
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in Creating Tabledefinition json " + " prepareTabledefJson()" + ex.getMessage(), ex);
		}
		return tabledefArr;
	}

	/**
	 * Starts a new entry and writes the bytes without closing the entry; the next putNextEntry or
	 * the caller's close finishes it. Failures, such as a duplicate entry name, are logged and not
	 * rethrown.
	 */
	public static void putDataIntoZip(ZipOutputStream zipOutputStream, String filaName, byte[] filecontent)
	{
		try
		{
			ZipEntry zipEntry=new ZipEntry(filaName);
			zipOutputStream.putNextEntry(zipEntry);
			zipOutputStream.write(filecontent);
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating zip file " + "putDataIntoZip()" + ex.getMessage(), ex);
		}
	}
	

	/**
	 * Extracts the entry that the stream is currently positioned on into
	 * <config>/IFormDirectory/<parent>/<child>/<name>. Folders are created as needed, and an
	 * existing file is overwritten. Every exception, including the path check's IOException, is
	 * caught and logged, so callers see no error.
	 */
	public static void writeImagesInDirectory(ZipInputStream zis, String parentFolder, String childFolder, String fileName) throws IOException
	{
		try
		{
			byte[] buffer = new byte[1024];
			String strApplicationPath=IFormINIConfiguration.getNG_CONFIG_LOCATION();
			
			// The text "null" counts as a missing setting. A trimmed value such as "/opt/cfg" gets
			// a separator added, giving "/opt/cfg/IFormDirectory/p/c" for parent "p" and child
			// "c".
			if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
		        strApplicationPath = strApplicationPath.trim();
		        if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
		            strApplicationPath = strApplicationPath + File.separator;
		        }        
		    } else {
		        strApplicationPath = "";
		    }
			
			// Root that every extracted path must stay under, built from the same prefix before
			// parent and child are appended.
			String strBasePath = IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath + "IFormDirectory"), true);
			strApplicationPath = strApplicationPath +"IFormDirectory"+File.separatorChar+ parentFolder +File.separatorChar+ childFolder;
			strApplicationPath = IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
			File newFormDir = new File(strApplicationPath);

			// A download names its images <parent>/<form>/<file>: only the file's own name is
			// written into the new folder, and a folder entry writes nothing.
			fileName = FilenameUtils.getName(fileName);
			if (fileName.isEmpty())
				return;
			fileName = IFormUtility.TO_SANITIZE_STRING(fileName, true);
			File baseDir = new File(strBasePath);
			File targetFile = new File(strApplicationPath+File.separatorChar+fileName);
			// Both the folder and the file must resolve strictly below the root. A parent or child
			// that resolves to the root or above it fails the check, and nothing is written.
			if (!isInsideDirectory(baseDir, newFormDir) || !isInsideDirectory(baseDir, targetFile)) {
				throw new IOException("Invalid file path for " + fileName);
			}
			
			if (!newFormDir.exists())
				newFormDir.mkdirs();

			try (FileOutputStream fos = new FileOutputStream(targetFile);
			     BufferedOutputStream bos = new BufferedOutputStream(fos)) {
				 		// ZipInputStream.read returns -1 at the end of the current entry, so the
				 		// loop copies exactly one entry in 1024-byte chunks and leaves the stream
				 		// ready for the caller's next getNextEntry.
				 		int read = zis.read(buffer, 0, 1024);
	                    if (read >= 0) {
	                  
	                    while (read >= 0) {
	                        if(buffer.length >= read){  
	                        bos.write(buffer, 0, read);
	                        }
	                        read = zis.read(buffer, 0, 1024);
	                    }
	                    }

			}
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating Image file in writeImagesInDirectory()" + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Compares canonical forms, so symlinks and ".." are resolved first. Path.startsWith matches
	 * whole name elements, so "/x/IFormDirectoryOld" is not inside "/x/IFormDirectory", and the
	 * root itself counts as outside.
	 */
	private static boolean isInsideDirectory(File baseDir, File target) throws IOException
	{
		File canonicalBase = baseDir.getCanonicalFile();
		File canonicalTarget = target.getCanonicalFile();
		return !canonicalTarget.equals(canonicalBase) && canonicalTarget.toPath().startsWith(canonicalBase.toPath());
	}
	
	 /**
	  * Adds every file directly in <config>/IFormDirectory/<parent>/<child> as entry
	  * "parent/child/name", preceded by the folder entry "parent/child/"; an empty or missing
	  * folder adds nothing. The stream stays open, and isClose only decides whether the last entry
	  * is closed here.
	  */
	 public static void putImagesIntoZip(ZipOutputStream zipOutputStream, String parentFolder, String childFolder, 
	            boolean isPortal, boolean isClose) {
		   
	        String strApplicationPathForImages;
	        FileInputStream in = null;
	        try {
	            String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
	            strApplicationPathForImages ="";

	            if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
	                strApplicationPath = strApplicationPath.trim();
	                if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
	                    strApplicationPath = strApplicationPath + File.separator;
	                }
	            } else {
	                strApplicationPath = "";
	            }
	            ZipEntry zipEntry = null;

	            strApplicationPath = strApplicationPath +"IFormDirectory"+File.separatorChar+ parentFolder;
	            strApplicationPathForImages = strApplicationPath +File.separatorChar+ childFolder;
	            strApplicationPath = IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPath), true);
	            strApplicationPathForImages = IFormUtility.TO_SANITIZE_STRING(FilenameUtils.normalize(strApplicationPathForImages), true);
	            File imagesFolder = new File(strApplicationPathForImages);
	            // listFiles returns null for a missing folder, which is treated like an empty one.
	            File[] files = imagesFolder.listFiles();
	            if(files != null && files.length != 0){
	            
	            // The folder entry is written whenever the parent directory can be listed, even if
	            // it has no subdirectories.
	            File[] parentFolderList = new File(strApplicationPath).listFiles(File::isDirectory);
	            
	            if (parentFolderList != null) {
	                    zipEntry = new ZipEntry(parentFolder + "/" + childFolder + "/");
	                    zipOutputStream.putNextEntry(zipEntry);
	            }
	            
	            for (File file : files) {
	                zipEntry = new ZipEntry(parentFolder +"/"+ childFolder + "/" +file.getName());
	                    // putNextEntry closes the previous entry, so no explicit close is needed
	                    // inside the loop.
	                    zipOutputStream.putNextEntry(zipEntry);
	                in = new FileInputStream(file);
	                byte[] buffer = new byte[1024];
	                int len;
	                while ((len = in.read(buffer)) > 0) {
	                    zipOutputStream.write(buffer, 0, len);
	                }
	                in.close();
	            }
	            }
	            if(isClose)
	                zipOutputStream.closeEntry();
	        } catch (Exception ex) {
	            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in write images in zip file " + "putDataIntoZip()" + ex.getMessage(), ex);
	        } finally {
	            // Closes a stream left open when a copy failed midway; the loop closes the others
	            // itself.
	            try {
	                if (null != in) {
	                    in.close();                    
	                }
	            } catch (Exception e) {
	            }
	        }
	    }
	/**
	 * Writes the bytes to the path named by filaName, replacing any existing content; failures are
	 * only logged.
	 */
	public static void putDataIntoFile(File file,String filaName, byte[] filecontent)
	{
		File f=new File(filaName);
		try
		{
			try (FileOutputStream fos=new FileOutputStream(f))
			 {
			fos.write(filecontent);
			 }
			
		}
		catch(Exception ex)
		{
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in Creating  file " + "putDataIntoZip()" + ex.getMessage(), ex);
		}
	} 
	
	
	
	/**
	 * Imports each data object listed under "tabledefinitions"."dataobjects" with assoc_w_ap set
	 * to "N", then links every imported object to application appId in one setAssociation call.
	 * The result holds two comma-joined name lists: failedDO for imports that returned "failed",
	 * and failedAssoc for imports that returned blank or "null". For example, returns "12",
	 * "failed" and "" for tables A, B and C give do_ids "12", failedDO "B" and failedAssoc "C".
	 * Any exception stops processing, and the lists gathered so far are returned.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static JSONObject createTableInMDMFromTableList(JSONObject tableListJson,String token,int appId,String appName)
	{
		boolean success=true;
		String failedDO="";
		String successDO="";
		String failedAssoc="";
		JSONObject res=new JSONObject();
		if(!tableListJson.isEmpty())
		{
			String tableName;
			String tableAlias;
			JSONObject dataObjectDef;
			JSONObject dataObjectsJSON=new JSONObject();
			try
			{
	
			if(tableListJson.get("tabledefinitions")!=null)
			{
				JSONParser jSONParser=new JSONParser();
				// The value is serialized and parsed again, so it may be held either as JSON text
				// or as a JSON object.
				dataObjectsJSON=(JSONObject) jSONParser.parse(new StringReader(tableListJson.get("tabledefinitions").toString()));
				JSONArray dataObjectList=new JSONArray();
				if(dataObjectsJSON.get("dataobjects")!=null)
				{
					dataObjectList=(JSONArray) dataObjectsJSON.get("dataobjects");
					if(!dataObjectList.isEmpty())
					{
						dataObjectDef=new JSONObject();
						for(Object dataObject:dataObjectList)
						{
							dataObjectDef=(JSONObject) dataObject;
							tableName=String.valueOf(dataObjectDef.get("name"));
							tableAlias=String.valueOf(dataObjectDef.get("alias_name"));
				
							dataObjectDef.put("assoc_w_ap", "N");
							// A returned maincode that is not "failed", blank or "null" is taken
							// as the new object's ID for the association.
							String maincode = MDMUtility.importDataObject(dataObjectDef, token);
							if(!maincode.equalsIgnoreCase("failed"))
							{
								if(maincode.trim().equalsIgnoreCase("") || maincode.equalsIgnoreCase("null"))
								{
									success=false;
									failedAssoc=failedAssoc+tableName+",";
								}
								else 
								{
									success=true;
									successDO=successDO+maincode+",";
								}
							}
							else
							{
								success=false;
								failedDO=failedDO+tableName+",";
							}
						}
						if(!successDO.isEmpty())
						{
						// Drops the trailing comma, so "12,15," becomes "12,15".
						successDO=successDO.substring(0,successDO.length()-1);
						JSONObject dataObjectAssoc=new JSONObject();
						dataObjectAssoc.put("do_ids", successDO);
						dataObjectAssoc.put("objecttype", "AP");
						dataObjectAssoc.put("objectid",String.valueOf(appId));
						dataObjectAssoc.put("objectname", String.valueOf(appName));
						dataObjectAssoc.put("multiple", "Y");
						
						// Only successfully imported objects are associated, all in a single call.
						MDMUtility.setAssociation(dataObjectAssoc, token);		
						}	
					}
				}
			}
			}
			catch(Exception e)
			{
				
			}
		}
		if(!failedDO.isEmpty())
		failedDO=failedDO.substring(0,failedDO.length()-1);
		if(!failedAssoc.isEmpty())
		failedAssoc=failedAssoc.substring(0,failedAssoc.length()-1);
		
		
		res.put("failedDO", failedDO);
		res.put("failedAssoc", failedAssoc);
		return res;
	}

	/**
	 * Returns the comma-joined names of data objects whose name and alias MDM does not validate
	 * with maincode "0". It returns "" when all pass or the input is empty, and if parsing or a
	 * lookup fails partway, it returns the names found so far.
	 */
	@SuppressWarnings({ "rawtypes" })
	public static String validateDataObject(JSONObject tableListJson,String token)
	{
	
		String failedDO="";
		if(!tableListJson.isEmpty())
		{
			String tableName;
			String tableAlias;
			JSONObject dataObjectDef;
			JSONObject dataObjectsJSON=new JSONObject();
			try
			{
	
			if(tableListJson.get("tabledefinitions")!=null)
			{
				JSONParser jSONParser=new JSONParser();
				dataObjectsJSON=(JSONObject) jSONParser.parse(new StringReader(tableListJson.get("tabledefinitions").toString()));
				JSONArray dataObjectList=new JSONArray();
				if(dataObjectsJSON.get("dataobjects")!=null)
				{
					dataObjectList=(JSONArray) dataObjectsJSON.get("dataobjects");
					if(!dataObjectList.isEmpty())
					{
						dataObjectDef=new JSONObject();
						for(Object dataObject:dataObjectList)
						{
							dataObjectDef=(JSONObject) dataObject;
							tableName=String.valueOf(dataObjectDef.get("name"));
							tableAlias=String.valueOf(dataObjectDef.get("alias_name"));
							String  maincode = MDMUtility.validatedDataObjectName(tableName, tableAlias, token);
							if(!maincode.equalsIgnoreCase("0"))
							{
								failedDO=failedDO+tableName+",";
							}
						}
							
					}
				}
			}
			}
			catch(Exception e)
			{
				
			}
		}
		if(!failedDO.isEmpty())
		failedDO=failedDO.substring(0,failedDO.length()-1);
		
		return failedDO;
	}
	
	/**
	 * Copies the .png, .jpg and .jpeg files directly inside sourcePath into destpath, creating
	 * destpath if needed and overwriting same-named files. The suffix match is case-sensitive, so
	 * "logo.PNG" is skipped, and subfolders are not entered.
	 */
	public static void copyImages(String sourcePath, String destpath) {
       
		sourcePath = IFormUtility.TO_SANITIZE_STRING(sourcePath, true);
		File sourceDir = new File(sourcePath);
        if (!sourceDir.exists() || !sourceDir.isDirectory()) {
            ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner", "applicationBuilderUtil: CopyImages()...Source directory does not exist or is not a directory. : " + sourcePath);
            return;
        }
     
        destpath = IFormUtility.TO_SANITIZE_STRING(destpath, true);
        File destinationDir = new File(destpath);
        if (!destinationDir.exists()) {
        	destinationDir.mkdirs(); // Create destination directory if it doesn't exist
        }
       
        File[] files = sourceDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
           
            if (file.isFile() && (file.getName().endsWith(".png") || file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg"))) {
            	
                try (FileInputStream fis = new FileInputStream(file);
                     FileOutputStream fos = new FileOutputStream(new File(destinationDir, file.getName()))) {
                	
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                   
                    while ((bytesRead = fis.read(buffer)) != -1) { 
                    	
                        fos.write(buffer, 0, bytesRead);
                    }              
                }
                catch (IOException e) {
                	
                	// A failed file is logged and the loop moves on to the next one.
                	ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "applicationBuilderUtil: CopyImages()...Error occurred while copying the file : " + file.getName() + ": " + e.getMessage(), e);
                    
                }
            }
        }
    }
}
