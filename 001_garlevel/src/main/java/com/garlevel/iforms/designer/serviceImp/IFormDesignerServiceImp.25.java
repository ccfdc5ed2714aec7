package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.reusableCustomCode.dto.CustomRestApi;
import com.garlevel.reusableCustomCode.service.CustomRestApiService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags,Serializable{
	
	@Autowired
	private ApplicationService appService;

	@Autowired
	private CustomRestApiService customRestApiService;
	
	@Override
	public ResponseEntity<JSONObject> createDoclist(IFormDesignerInfoDto designerInfo, HttpServletRequest request, HttpServletResponse response){
		JSONObject result	= new JSONObject();
		try{
			// Parses the form id only to reject a non-numeric one early; the NumberFormatException
			// is caught below and becomes status "-1" with HTTP 200.
			Integer.valueOf(IFormUtility.TO_SANITIZE_STRING(designerInfo.getM_strFormId(), true));
			boolean existTableName = false;
			boolean alreadyExist = false;
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			JSONObject responseDO = MDMUtility.getDataObjects(String.valueOf((designerInfo.getApplicationId())), token);
			String parName=designerInfo.getTableName();
			ArrayList<HashMap> arrayList = null;
			if(responseDO != null){
				// Assumes the data-objects reply holds a "data" map; a null responseDO skips
				// everything and returns an empty result with HTTP 200.
				JSONObject responseData = new JSONObject((LinkedHashMap)responseDO.get("data"));
				if(responseData.get("data_objects")!= null){
					arrayList = (ArrayList<HashMap>)responseData.get("data_objects");
					// Name a doclist data object gets for this table, e.g. table "Loan" in
					// application 12 gives "Loan_DocListTable_12"; matching ignores case.
					String tabName = designerInfo.getTableName()+"_"+"DocListTable"+"_"+String.valueOf(designerInfo.getApplicationId());
					// a doclist data object for this table may already exist
					for(int col=0;col<arrayList.size();col++){
						HashMap data=(HashMap)arrayList.get(col);
						if(String.valueOf(data.get("name")).equalsIgnoreCase(tabName)){
							alreadyExist=true;
							// Reports the existing object with status "0"; the steps below only
							// attach it to the designer tree in the session.
							result.put("err_msg","Data Object with the same Object ID already exists");
							result.put("doclistname", String.valueOf(data.get("name")));
							result.put("doclistId", String.valueOf(data.get("id")));
							result.put("status", "0");
							if(data.get("id")!=null){
								JSONParser jSONParser = new JSONParser();
								JSONObject jsonObjResponse = MDMUtility.getTableDefinition(String.valueOf(data.get("id")),String.valueOf(data.get("name")),token);
								JSONObject validateStatus = (JSONObject)jSONParser.parse(new StringReader(jsonObjResponse.toString()));
								String status = null;
								if (validateStatus.get("status") == null) {
									result.put("status", "-1");
									result.put("err_msg", "Error occurred while getting table definition.");
									return new ResponseEntity<>(
											result, HttpStatus.INTERNAL_SERVER_ERROR);
								} else {
									validateStatus = (JSONObject) validateStatus.get("status");
									status = String.valueOf(validateStatus.get("maincode"));
								}
								// A maincode of "0" means the definition was read; any other code
								// still returns HTTP 200 with the existing-object fields set
								// above.
								if(jsonObjResponse.get("data")!= null && status.equalsIgnoreCase("0")){
									JSONObject getData = (JSONObject)jsonObjResponse.get("data");
									IFormDesignerInfoDto designerDto = new IFormDesignerInfoDto();
									if(jsonObjResponse.get("data")!= null) {
										String dataJsn=(jsonObjResponse.get("data")).toString();
										designerDto.setDataJson(dataJsn);
										designerDto.setTreeName(designerInfo.getTableName()+ (String.valueOf("."+data.get("name"))));
										designerDto.setM_strFormId(designerInfo.getM_strFormId());
									}
									ResponseEntity<com.garlevel.json.JSONObject> responseGetTable = null;
									IFormDesigner m_designerObj = null;
									try {
										responseGetTable = gettableDefinition(designerDto,request);
										// The data object id must parse as an integer, otherwise
										// this lands in the catch and returns 500.
										CommonUtility.responseJson(responseGetTable, result, designerDto, Integer.valueOf(String.valueOf(data.get("id"))));
									}catch(Exception ex) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while getting table definition.");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									}
									try {
										// The designer is stored in the session under the form id;
										// if it is missing, m_designerObj is null and the
										// dereference below fails outside this try.
										m_designerObj = (IFormDesigner) request.getSession().getAttribute(String.valueOf(designerInfo.getM_strFormId()));
									}catch(Exception ex) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while getting IFormDesigner from session.");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									}
									// The parent table must already be in the designer's table
									// list, otherwise getChildTables throws and the outer catch
									// returns status "-1".
									DataObject childTable = m_designerObj.getTableList().get(parName);
									HashMap<String, DataObject> childTableObj = childTable.getChildTables();
									DataObject obj = new DataObject();
									obj.setTreeName(parName+(String.valueOf("."+data.get("name"))));
									obj.setColumnMap(new HashMap<>());
									obj.setMapped(true);
									obj.setDataObjectType("M");
									obj.setDBTableName("");
									obj.setChildTables(new HashMap<String, DataObject>());
									obj.setPrimaryKey("");					
									obj.setTableName(String.valueOf(data.get("name")));
									obj.setTableAliasName(String.valueOf(data.get("name")));
									obj.setTableId(String.valueOf(data.get("id")));
									// Re-adding under the same name replaces the earlier child
									// entry, so repeated calls leave one child per doclist name.
									childTableObj.put(String.valueOf(data.get("name")), obj);
									(m_designerObj.getTableList().get(parName)).setChildTables(childTableObj);
									DataObject doctypeObj = null;
									try {
										doctypeObj = (m_designerObj.getTableList().get(parName)).getChildTables().get(String.valueOf(data.get("name")));				
									}catch(Exception ex) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while not able to find doclist dataObject");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									}
									String treeName = doctypeObj.getTreeName();
									// Tree names are dot-separated paths, e.g.
									// "Loan.Loan_DocListTable_12" gives two parts, each of which
									// is looked up in the table list.
									String []valueArray = treeName.split("\\.");
									int valueArrayLength = valueArray.length;
									HashMap<String, DataObject> tableList = m_designerObj.getTableList();
									// mark every table on the tree path as mapped
									if(valueArrayLength>0){
										for(int j=0;j<valueArrayLength;j++){
											DataObject tableListDO = null;
											try {
												// Walks the path from the last part back to the
												// first; a part with no entry in the table list
												// records an error but does not stop the loop or the
												// OK reply.
												tableListDO = tableList.get(valueArray[(valueArrayLength-j)-1]);
												tableListDO.setMapped(true);
											}catch(Exception ex) {
												result.put("status", "-1");
												result.put("err_msg", "Error occurred while fetching tableList of dataObject");
											}
										}
									}
									if(m_designerObj.getApplicationParentTable()!=null && !m_designerObj.getApplicationParentTable().isEmpty()){
										DataObject tableObj = tableList.get(m_designerObj.getApplicationParentTable());
										// The parent table is also flagged; if its name has no
										// entry in the table list this throws and the outer catch
										// returns status "-1".
										tableObj.setIsMapped(true);
									}
								}
							}	
							return new ResponseEntity<>(
									result, HttpStatus.OK);
						}
					}
					// otherwise create the doclist data object under the parent table
					if(!alreadyExist) {
						int i;
						for(i=0;i<arrayList.size();i++){
							HashMap data=(HashMap)arrayList.get(i);
							// The doclist is created only when the parent table itself exists
							// among the data objects; the comparison ignores case.
							if(String.valueOf(data.get("name")).equalsIgnoreCase(IFormUtility.TO_SANITIZE_STRING(parName, true))){
								existTableName = true;
								int doclistId = 0;
								String tableId = String.valueOf(data.get("id"));
								String tablename = String.valueOf(data.get("name"));
								String docTableName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(tablename+"_"+"DocListTable"+"_"+String.valueOf(designerInfo.getApplicationId())),true);
								JSONObject jsonObjRes= MDMUtility.createDocumentDataObject(tablename, tableId, docTableName, docTableName,IFormUtility.TO_SANITIZE_STRING(String.valueOf(designerInfo.getApplicationId()),true), token);
								// Only a status of "0" from the create call continues to load the
								// definition; on any other status the create reply is returned as
								// it is with HTTP 200.
								if(jsonObjRes.get("status").equals("0")){
									JSONParser jSONParser = new JSONParser();
									if(jsonObjRes.get("doclistId")==null){
										for(int col=0;col<arrayList.size();col++){
											HashMap dat=(HashMap)arrayList.get(col);
											if(String.valueOf(dat.get("name")).equalsIgnoreCase(tabName)){
												doclistId =  Integer.valueOf(String.valueOf(dat.get("name")));
											}
										}
									}else{
										doclistId = Integer.valueOf(String.valueOf(jsonObjRes.get("doclistId")));
									}
									// The definition is fetched with the doclist id and name taken
									// straight from the create reply, so a missing id is passed on
									// as the text "null".
									JSONObject jsonObjResponse = MDMUtility.getTableDefinition(String.valueOf(jsonObjRes.get("doclistId")),String.valueOf(jsonObjRes.get("doclistname")),token);
									JSONObject validateStatus = (JSONObject)jSONParser.parse(new StringReader(jsonObjResponse.toString()));
									String status = null;
									if (validateStatus.get("status") == null) {
										result.put("status", "-1");
										result.put("err_msg", "Error occurred while getting table definition.");
										return new ResponseEntity<>(
												result, HttpStatus.INTERNAL_SERVER_ERROR);
									} else {
										validateStatus = (JSONObject) validateStatus.get("status");
										status = String.valueOf(validateStatus.get("maincode"));
									}
									if(jsonObjResponse.get("data")!= null && status.equalsIgnoreCase("0")){
										JSONObject getData = (JSONObject)jsonObjResponse.get("data");
										IFormDesignerInfoDto designerDto = new IFormDesignerInfoDto();
										String dataJsn=(jsonObjResponse.get("data")).toString();
										designerDto.setDataJson(dataJsn);
										designerDto.setTreeName(String.valueOf(jsonObjRes.get("parenttableName"))+(String.valueOf("."+jsonObjRes.get("doclistname"))));
										designerDto.setM_strFormId(designerInfo.getM_strFormId());
										ResponseEntity<com.garlevel.json.JSONObject> responseGetTable = null;
										IFormDesigner m_designerObj = null;
										try {
											responseGetTable = gettableDefinition(designerDto,request);
											// Fills the create reply itself, which is what this
											// branch returns, not the result object.
											CommonUtility.responseJson(responseGetTable, jsonObjRes, designerDto, doclistId);
										}catch(Exception ex) {
											result.put("status", "-1");
											result.put("err_msg", "Error occurred while getting table definition.");
											return new ResponseEntity<>(
													result, HttpStatus.INTERNAL_SERVER_ERROR);
										}
										try {
											m_designerObj = (IFormDesigner) request.getSession().getAttribute(String.valueOf(designerInfo.getM_strFormId()));
										}catch(Exception ex) {
											result.put("status", "-1");
											result.put("err_msg", "Error occurred while getting IFormDesigner from session.");
											return new ResponseEntity<>(
													result, HttpStatus.INTERNAL_SERVER_ERROR);
										}
										DataObject childTable = m_designerObj.getTableList().get(parName);
										HashMap<String, DataObject> childTableObj = childTable.getChildTables();
										DataObject obj = new DataObject();
										obj.setTreeName(String.valueOf(jsonObjRes.get("parenttableName"))+(String.valueOf("."+jsonObjRes.get("doclistname"))));
										obj.setColumnMap(new HashMap<>());
										obj.setMapped(true);
										obj.setDataObjectType("M");
										obj.setDBTableName("");
										obj.setChildTables(new HashMap<String, DataObject>());
										obj.setPrimaryKey("");					
										obj.setTableName(String.valueOf(jsonObjRes.get("doclistname")));
										obj.setTableAliasName(String.valueOf(jsonObjRes.get("doclistname")));
										obj.setTableId(String.valueOf(jsonObjRes.get("doclistId")));
										childTableObj.put(String.valueOf(jsonObjRes.get("doclistname")), obj);
										(m_designerObj.getTableList().get(parName)).setChildTables(childTableObj);
										DataObject doctypeObj = null;
										try {
											doctypeObj = (m_designerObj.getTableList().get(parName)).getChildTables().get(String.valueOf(jsonObjRes.get("doclistname")));
										}catch(Exception ex) {
											result.put("status", "-1");
											result.put("err_msg", "Error occurred while not able to find doclist dataObject");
											return new ResponseEntity<>(
													result, HttpStatus.INTERNAL_SERVER_ERROR);
										}
										String treeName = doctypeObj.getTreeName();
										String []valueArray = treeName.split("\\.");
										int valueArrayLength = valueArray.length;
										HashMap<String, DataObject> tableList = m_designerObj.getTableList();
										// mark every table on the tree path as mapped
										if(valueArrayLength>0){
											for(int j=0;j<valueArrayLength;j++){
												DataObject tableListDO = null;
												try {
													tableListDO = tableList.get(valueArray[(valueArrayLength-j)-1]);
													tableListDO.setMapped(true);
												}catch(Exception ex) {
													result.put("status", "-1");
													result.put("err_msg", "Error occurred while fetching tableList of dataObject");
												}
											}
										}
										if(m_designerObj.getApplicationParentTable()!=null && !m_designerObj.getApplicationParentTable().isEmpty()){
											DataObject tableObj = tableList.get(m_designerObj.getApplicationParentTable());
											tableObj.setIsMapped(true);
										}	
									}
								}
								// Returns after the first data object whose name matches the
								// parent table.
								return new ResponseEntity<>(
										jsonObjRes, HttpStatus.OK);
							}
						}
						// No data object carries the parent table's name, so status "-2" is
						// returned with HTTP 200.
						if(!existTableName) {
							result.put("status", "-2");
							result.put("err_msg", "No data Object exist by ");
							return new ResponseEntity<>(
									result, HttpStatus.OK);
						}
					}				
				}
			}
		}catch (Exception ex) {
			// Any failure in the flow above ends here and is still answered with HTTP 200,
			// carrying status "-1".
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
			result.put("status", "-1");
			result.put("err_msg", "Some Error has occured");
			return new ResponseEntity<>(
					result, HttpStatus.OK);
		}
		return new ResponseEntity<>(
				result, HttpStatus.OK);
	}	

	
	/**
	 * Writes WEB-INF/jboss-deployment-structure.xml under the given folder, replacing any file
	 * already there.
	 */
	private void createXml(String jbossDeploymentStructureXML) {
		try{
			CommonUtility.createDirectory(jbossDeploymentStructureXML);
			CommonUtility.createDirectory(jbossDeploymentStructureXML + File.separator + "WEB-INF");
			String classFile = FilenameUtils.normalize("" + jbossDeploymentStructureXML + File.separator + "WEB-INF" + File.separator + "jboss-deployment-structure.xml");	
			// The descriptor excludes the server's JPA subsystem and its Jackson and RESTEasy
			// Jackson modules, so the deployment does not get the server-provided ones.
			String classContent = "<?xml version='1.0' encoding='UTF-8'?>\n"
					+ "<jboss-deployment-structure xmlns=\"urn:jboss:deployment-structure:1.2\">\n"
  				    + "\t<deployment>\n"
  				    + "\n"
  				    + "<exclude-subsystems>        \n"
  				    + "        <subsystem name=\"jpa\" />\n"
  				    + "    </exclude-subsystems>\n"
  				    + "\n"
  				    + "\n"
  				    + "\t\t<exclusions>\n"
  				    + "\t\t    <module name=\"com.fasterxml.jackson.core.jackson-core\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.core.jackson-annotations\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.core.jackson-databind\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.datatype.jackson-datatype-jdk8\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.datatype.jackson-datatype-jsr310\" />\n"
  				    + "            <module name=\"com.fasterxml.jackson.jaxrs.jackson-jaxrs-json-provider\" />\n"
  				    + "            <module name=\"org.jboss.resteasy.resteasy-jackson2-provider\" />\n"
  				    + "            <module name=\"org.jboss.resteasy.resteasy-jackson-provider\" />\t\n"
  				    + "\t\t</exclusions>\n"
  				    + "\t</deployment>\n"
  				    + "</jboss-deployment-structure>";
		    // The close is always attempted; if the write already failed, a close failure is
		    // attached to it as suppressed instead of replacing it.
		    try {
		        FileWriter writer = new FileWriter(classFile);
		        Throwable e = null;
		        try {
		            writer.write(classContent);
		        } catch (Throwable e1) {
		            e = e1;
		            throw e1;
		        } finally {
		            if (writer != null) {
		                if (e != null) {
		                    try {
		                        writer.close();
		                    } catch (Throwable e2) {
		                        e.addSuppressed(e2);
		                    }
		                } else {
		                    writer.close();
		                }
		            }
		        }
		    } catch (IOException e) {
		        // The wrapping RuntimeException is caught by the outer handler and only logged, so
		        // callers never see a failure.
		        throw new RuntimeException("Failed to create class file: ", e);
		    }	
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
		}
	}
	
	
	/**
	 * Writes WEB-INF/weblogic.xml with the context root and cookie path set to the project name;
	 * unlike the JBoss variant it does not create the folder itself.
	 */
	private void createXmlForWeblogic(String webLogicXML , String projectName) {
		try{
			CommonUtility.createDirectory(webLogicXML + File.separator + "WEB-INF");
			String classFile = FilenameUtils.normalize("" + webLogicXML + File.separator + "WEB-INF" + File.separator + "weblogic.xml");	
			String classContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
  				                + "<wls:weblogic-web-app xmlns:wls=\"http://xmlns.oracle.com/weblogic/weblogic-web-app\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_3_0.xsd http://xmlns.oracle.com/weblogic/weblogic-web-app http://xmlns.oracle.com/weblogic/weblogic-web-app/1.9/weblogic-web-app.xsd\">\n"
  				                + "    <wls:context-root>/ProjectName</wls:context-root>\n"
  				                + "\t<session-descriptor>\n"
  				                + "\t\t<cookie-path>/ProjectName</cookie-path>\n"
  				                + "\t\t<cookie-http-only>false</cookie-http-only>\n"
  				                + "\t\t<url-rewriting-enabled>false</url-rewriting-enabled> \n"
  				                + "\t</session-descriptor>\n"
  				                + "\t<container-descriptor>"
  				                + "\t\t    \n"
  				                + "\t\t<prefer-application-resources> \n"
  				                + "                <resource-name>*</resource-name>\n"
  				                + "        </prefer-application-resources>\n"
  				                + "\t</container-descriptor>\n"
  				                + "</wls:weblogic-web-app>";
			// replaceAll treats projectName as a replacement pattern, so a "$" or "\" in it
			// changes the output or throws, and the error is only logged.
			classContent = classContent.replaceAll("ProjectName", projectName);
		    try {
		        FileWriter writer = new FileWriter(classFile);
		        Throwable e = null;
		        try {
		            writer.write(classContent);
		        } catch (Throwable e1) {
		            e = e1;
		            throw e1;
		        } finally {
		            if (writer != null) {
		                if (e != null) {
		                    try {
		                        writer.close();
		                    } catch (Throwable e2) {
		                        e.addSuppressed(e2);
		                    }
		                } else {
		                    writer.close();
		                }
		            }
		        }
		    } catch (IOException e) {
		        throw new RuntimeException("Failed to create class file: ", e);
		    }	
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
		}
	}

	/**
	 * Zips the endpoint's folder under the config location into memory and returns the bytes;
	 * every failure sets status 500 and returns the text "Download failed." instead of an archive.
	 */
	@Override
	public byte[] downloadPublishBusinessFunction(int appid, int formid,String restEndPoint, HttpServletRequest request,
			HttpServletResponse response) {
		try {
		  String projectName = "";	
		  String folderLocation = "";
		  CommonUtility obj = new CommonUtility();
		  CustomRestApi CustomRestApiServiceObj = customRestApiService.getRestEndPoint(appid, formid, 0, restEndPoint);
		  // Parent type "A" and "P" resolve to the same folder; any other type leaves
		  // folderLocation empty, which resolves to the working directory and then fails the
		  // config-location check.
		  if(CustomRestApiServiceObj.getParentType().equalsIgnoreCase("A")) {
			  appService.getAppById(appid);
			  folderLocation = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION() +  IFormUtility.TO_SANITIZE_STRING(restEndPoint, true));
		  }else if(CustomRestApiServiceObj.getParentType().equalsIgnoreCase("P")) {
			  folderLocation = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION() +  IFormUtility.TO_SANITIZE_STRING(restEndPoint, true));
		  }
			File folderToZip = new File(folderLocation);
			// The folder path is built from the caller's endpoint name, so it is checked against
			// the config location before anything is read or headers are set.
			if (!isInsideConfigLocation(folderToZip)) {
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				String errorMessage = "Download failed.";
				return errorMessage.getBytes(StandardCharsets.UTF_8);
			}
			response.setContentType("application/zip");
	        response.setStatus(HttpServletResponse.SC_OK);
	        response.addHeader("Content-Disposition", "attachment; filename=" + folderToZip.getName() + ".zip");
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        // Errors raised while zipping are swallowed here, so a failure only shows up through
	        // the size check that follows.
	        try (ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream)) {
	        	obj.zipDirectory(folderToZip, "", zipOutputStream);
	            zipOutputStream.close();
	        } catch (Exception e) {
	        }
	        // a near-empty archive means nothing was zipped
	        if(byteArrayOutputStream.toByteArray().length <1000){
	        	response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		        String errorMessage = "Download failed.";
		        return errorMessage.getBytes(StandardCharsets.UTF_8);
	        }
		    return byteArrayOutputStream.toByteArray();
		}catch(Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", ex.getMessage(), ex);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	        String errorMessage = "Download failed.";
	        return errorMessage.getBytes(StandardCharsets.UTF_8);
		}
	}

	/**
	 * True only for a folder strictly below the configured location; canonicalising may throw
	 * IOException, which the caller turns into the same "Download failed." reply.
	 */
	private static boolean isInsideConfigLocation(File folder) throws IOException {
		// Both sides are made canonical before comparing, so "..", "." and symbolic links in the
		// requested folder are resolved first and cannot walk the target outside the config
		// location.
		Path base = new File("" + IFormINIConfiguration.getNG_CONFIG_LOCATION()).getCanonicalFile().toPath();
		Path target = folder.getCanonicalFile().toPath();
		// Path.startsWith compares whole path elements, so a sibling folder whose name merely
		// begins with the base name does not match; the base itself is refused so the whole config
		// location is never zipped.
		return target.startsWith(base) && !target.equals(base);
	}
}
