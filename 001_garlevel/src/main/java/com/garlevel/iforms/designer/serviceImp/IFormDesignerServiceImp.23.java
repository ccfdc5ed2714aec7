package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.reusableCustomCode.dto.CustomRestApi;
import com.garlevel.reusableCustomCode.service.CustomRestApiService;
import com.garlevel.reusableCustomCode.service.CustomRestInputService;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService,IFormXMLTags,Serializable {

	
	private IFormDesigner designerObj;
	 @Autowired
	 private CustomRestInputService customRestInputService;
	 

	 @Autowired
	 private CustomRestApiService customRestApiService;

	/*
	 * Get the menu
	 */
	public Menu getMenuObject(String stepIndex,String subStepIndex,String subChildMenuIndex,IFormDesigner m_designerObj ) {	
		Menu menuObj = null;
		try {
			if(stepIndex!=null) {
				// A stepIndex is always parsed and used, while the sub-indexes are skipped when
				// null, "-1" or "null". The menu is resolved one level at a time, so a failure at
				// a deeper level returns the menu already reached at the level above it.
				menuObj = (Menu)(m_designerObj.getM_objFormDef().getM_objNav().getObjMenuList().get(Integer.parseInt(stepIndex)));
				if(subStepIndex!=null && !subStepIndex.equalsIgnoreCase("-1") && !subStepIndex.equalsIgnoreCase("null")) {
					menuObj = (Menu)(menuObj.getM_objSubMenuList().get(Integer.parseInt(subStepIndex)));
					// This check only guards the third level. The second-level lookup itself
					// throws when its index is out of range, and that is caught below.
					if(menuObj!=null) {
						if(subChildMenuIndex!=null && !subChildMenuIndex.equalsIgnoreCase("-1") && !subChildMenuIndex.equalsIgnoreCase("null")) {
							menuObj = (Menu)(menuObj.getM_objSubMenuList().get(Integer.parseInt(subChildMenuIndex)));
						}		
					}	
				}		
			}
		}catch (Exception ex) {		
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(),  "InterfaceDesigner","Exception in getMenuObject " + "IFormDesigner: " + "getMenuObject()..." +
				ex.getMessage(), ex);
		}
		// The result is null when stepIndex is null or when the first lookup fails.
		return menuObj ;
	}

	
	/*
	 * JSON Helper functions used while uploading child controls
	 */
	private org.json.simple.JSONArray uploadChildrenJson(org.json.simple.JSONArray jsonChildrenToUpload, String id, String elem_type, Integer frameIndex, Integer replacedFrameIndex, Integer elementIndex, Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId, Integer stepIndex, Integer subStepIndex, Integer subChildStepIndex, boolean initialCycle, boolean isFirstElement, boolean isAdvanceListview, boolean isSubForm, Integer replacedElementIndex, boolean insideSectionColumn, boolean insideTabColumn,IFormDesigner m_designerObj) { 
		// Children that come back null are dropped, so the returned array can be shorter than the
		// input and its positions need not match the input positions.
		org.json.simple.JSONArray jsonArrToReturn = new org.json.simple.JSONArray();
		for(int i=0;i<jsonChildrenToUpload.size();i++) {
			JSONObject tempJson = uploadElementJson((JSONObject)jsonChildrenToUpload.get(i),id, elem_type, frameIndex, replacedFrameIndex, elementIndex, sheetElementIndex, sheetFrameElementIndex, sheetId, stepIndex, subStepIndex, subChildStepIndex, initialCycle, isFirstElement, isAdvanceListview, isSubForm, replacedElementIndex, insideSectionColumn, insideTabColumn,m_designerObj);
			if(tempJson!=null)
				jsonArrToReturn.add(tempJson);
		}
		return jsonArrToReturn;
	}

	/*
	 * removing various indexes from JSON Child before uploading them
	 */
	private JSONObject removeIndexes(JSONObject jsonObj,boolean frameIndex,boolean elementIndex,boolean sheetElementIndex,boolean sheetFrameElementIndex,boolean sheetId,boolean sheetIndex,boolean stepIndex,boolean subStepIndex,boolean subChildStepIndex) {
		// This changes the given object in place and returns that same object. Each flag only
		// removes its key when the flag is set and the key is present.
		if(frameIndex && jsonObj.containsKey("frameIndex"))
			jsonObj.remove("frameIndex");
		if(elementIndex && jsonObj.containsKey("elementIndex"))
			jsonObj.remove("elementIndex");
		if(sheetElementIndex && jsonObj.containsKey("sheetElementIndex"))
			jsonObj.remove("sheetElementIndex");
		if(sheetFrameElementIndex && jsonObj.containsKey("sheetFrameElementIndex"))
			jsonObj.remove("sheetFrameElementIndex");
		if(sheetIndex && jsonObj.containsKey("sheetIndex"))
			jsonObj.remove("sheetIndex");
		if(sheetId && jsonObj.containsKey("sheetId"))
			jsonObj.remove("sheetId");
		if(stepIndex && jsonObj.containsKey("stepIndex"))
			jsonObj.remove("stepIndex");
		if(subStepIndex && jsonObj.containsKey("subStepIndex"))
			jsonObj.remove("subStepIndex");
		// The subChildStepIndex flag controls the "subChildMenuIndex" key, not a key of its own
		// name.
		if(subChildStepIndex && jsonObj.containsKey("subChildMenuIndex"))
			jsonObj.remove("subChildMenuIndex");
		return jsonObj;
	}

	/*
	 * updating the  indexes from JSON Child before uploading them
	 */
	private JSONObject updateIndexes(JSONObject jsonObj,Integer frameIndex,Integer elementIndex,Integer sheetElementIndex,
			Integer sheetFrameElementIndex,Integer sheetId,Integer stepIndex,Integer subStepIndex,Integer subChildStepIndex) {
		// A value of -1 or less leaves the existing key untouched. These Integers are unboxed, so
		// a null argument throws NullPointerException to the caller.
		if(frameIndex > -1)
			jsonObj.put("frameIndex",frameIndex);
		if(elementIndex > -1)
			jsonObj.put("elementIndex",elementIndex);
		if(sheetElementIndex > -1)
			jsonObj.put("sheetElementIndex",sheetElementIndex);
		if(sheetFrameElementIndex > -1)
			jsonObj.put("sheetFrameElementIndex",sheetFrameElementIndex);
		if(sheetId > -1)
			jsonObj.put("sheetId",sheetId);
		if(stepIndex > -1)
			jsonObj.put("stepIndex",stepIndex);
		if(stepIndex > -1)
			jsonObj.put("subStepIndex",subStepIndex);
		if(subChildStepIndex > -1)
			jsonObj.put("subChildMenuIndex",subChildStepIndex);
		return jsonObj;
	}

	/*
	 * Getting the Control Object, basis indexes of frames, container, sheets etc.
	 */
	private IControl getControl(String id, String elem_type, Integer frameIndex, Integer elementIndex, 
			Integer sheetElementIndex, Integer sheetFrameElementIndex, Integer sheetId,boolean isAdvanceListview, boolean isSubform,IFormDesigner m_designerObj) {
		@SuppressWarnings("unused")
		JSONObject jsonToReturn = new JSONObject();
		try {
			
			ERootControl rootcontrol;
			// Advanced list views and subforms are looked up under the sub root control. Every
			// other control is looked up under the main root control.
			if(!isAdvanceListview && !isSubform)
				rootcontrol =  (ERootControl)((m_designerObj.getM_objFormDef()).getM_objRootControl());
			else
				rootcontrol =  (ERootControl)((m_designerObj.getM_objFormDef()).getM_objSubRootControl());
			IControl controlObj = null;
			EFrameControl fControl = null;
			ETabSheetControl sControl = null;
			EHeaderFrameControl eHcontrol = null;
			ETabControl tcontrol = null;
			IControl childcontrol = null;
			// The lookup walks down in a fixed order: frame, element inside the frame, tab sheet,
			// then frame inside the sheet. An index of -1 skips that level. Each level narrows
			// controlObj, so the casts further down assume the level above has already been
			// resolved.
			if(frameIndex!=-1){
				// A header frame is checked by its type name first, because it is handled apart
				// from plain frames and tab controls.
				if(((IControl) rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe"))
				{   
					if((EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex)!=null)
					{
						eHcontrol = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					    controlObj=eHcontrol;
					}
				}
				else
				{
	               if(rootcontrol.getM_arrFrameControls().get(frameIndex) instanceof EFrameControl && (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex)!=null)
				   {
	            	    fControl = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
	            	    controlObj = fControl;
				   }
	               else if(rootcontrol.getM_arrFrameControls().get(frameIndex) instanceof ETabControl && (ETabControl) rootcontrol.getM_arrFrameControls().get(frameIndex)!=null)
				   {
	              	    controlObj = (ETabControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
	              	}
				}
			}
			// The frame type is read again here from frameIndex. With elementIndex set, frameIndex
			// is therefore expected to be set as well.
			if(elementIndex!=-1 && controlObj!=null){
				if(((IControl) rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe")){
					if((ETabControl) ((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex)!=null)
					{
						tcontrol = (ETabControl) ((EHeaderFrameControl)controlObj).getM_arrEControls().get(elementIndex);
						controlObj=tcontrol;
					}
				}
				else if(((EFrameControl)controlObj).getM_arrEControls().get(elementIndex) instanceof ETabControl && (ETabControl) ((EFrameControl)controlObj).getM_arrEControls().get(elementIndex)!=null)
				{
				    tcontrol = (ETabControl) ((EFrameControl)controlObj).getM_arrEControls().get(elementIndex);
				    controlObj = tcontrol;
				}
				}
			// This cast assumes the control reached so far is a tab control. Any other kind throws
			// ClassCastException, which is caught below.
			if(sheetId!=-1 && controlObj!=null && (ETabSheetControl) ((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId)!=null){
				sControl = (ETabSheetControl) ((ETabControl)controlObj).getM_arrTabSheetControls().get(sheetId);
				controlObj = sControl;
			}
			// A sheet element is always taken to be a frame.
			if(sheetElementIndex!=-1 && controlObj!=null){
				fControl = (EFrameControl) ((ETabSheetControl)controlObj).getM_arrEControls().get(sheetElementIndex);
				childcontrol = fControl;
				controlObj = childcontrol;
			}	
			return (IControl)controlObj;
		}catch(Exception e) {
			ApplicationLogger.printStackTrace(e);
		}
		return null;
    }
	
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> createRestAPI(IFormDesignerInfoDto submitDesignerDto, HttpServletRequest request, HttpServletResponse response) {
		com.garlevel.json.JSONObject isError = new com.garlevel.json.JSONObject();
		// The sanitized Authorization header is passed on to every table-definition lookup below.
		String token=IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);
		String tabName="";
		try {
			//Get the details from the created API
			CustomRestApi customRestApiObj=customRestApiService.getDataFromCustomRestApi(IFormUtility.TO_SANITIZE_STRING(submitDesignerDto.getM_strControlName(),true));
			String serialNo=String.valueOf(customRestApiObj.getSerialNo());				
			String url = customRestApiObj.getUrl();
			String type = customRestApiObj.getType();
			String functionName = customRestApiObj.getRestEndPoint();
			String pQueryInput = "SELECT Input FROM INFM_RestEndPoint_INPUT where SerialNo=" + serialNo;
 
			String projectPath = FilenameUtils.normalize(
							"" + IFormINIConfiguration.getNG_CONFIG_LOCATION() + IFormUtility.TO_SANITIZE_STRING(functionName,true));
			File dir = new File(projectPath);
			
			//Copy jar file
			String basePackageDirForLib = projectPath +File.separator+"common-lib";
			// The project folder is named after the REST endpoint name under the configured
			// location. The lib folder, locales and deployment descriptors are written there
			// before any code is generated.
			createLibFolderAndImportJar(basePackageDirForLib);
			
			//copy property file
			String basePackageDir = FilenameUtils.normalize(
					"" + projectPath + File.separator +"src"+File.separator+"main"+File.separator+"resources" );
			createLocales(basePackageDir, IFormUtility.TO_SANITIZE_STRING(functionName,true),"");
			
			//copy jboss-deployment xml file
			String jbossDeploymentStructureXML = FilenameUtils.normalize(
					"" + projectPath + File.separator +"src"+File.separator+"main"+File.separator+"webapp" );
			
			createXml(jbossDeploymentStructureXML);
			
			//copy weblogic xml file
			String webLogicXML = FilenameUtils.normalize(
					"" + projectPath + File.separator +"src"+File.separator+"main"+File.separator+"webapp" );
			
			createXmlForWeblogic(webLogicXML, IFormUtility.TO_SANITIZE_STRING(functionName,true));
			
			
			ArrayList<String> listOfInput = customRestInputService.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
			// Every input is expected to hold a '.'. An input without one makes substring throw
			// StringIndexOutOfBoundsException, and the request then fails with BAD_REQUEST.
			String strlist = listOfInput.toString();
			Map<String, List<String>> mapObj = new HashMap<>(); 
			// each input is "Class.field"; collect the class part of every input
			List<String> resultList = listOfInput.stream()
			        .map(s1 -> s1.substring(0, s1.indexOf('.')))
			        .collect(Collectors.toList());
			// Remove empty strings
			Set<String> setOfResultList = resultList.stream()
			        .filter(s -> !s.isEmpty())
			        .collect(Collectors.toSet());
			// These are the distinct class prefixes. For example, "Customer.name" and
			// "Customer.id" give just "Customer", and ".x" gives an empty prefix, which is
			// dropped.
			ArrayList<String> newInputs = new ArrayList<>(setOfResultList);
			Set<String> setOfList = listOfInput.stream()
			        .filter(s -> s.indexOf('.') != -1)
			        .collect(Collectors.toSet());
			Map<String, String> inputList = new HashMap<>();
	        // The inputs are split on '.' and grouped into mapObj, which maps each class name to
	        // its field list.
	        for (String str : listOfInput) {
	            String[] splitStrings = str.split("\\.");
	            CommonUtility.processInput(mapObj,splitStrings);
	        }
	        
			String basePackage = "com.garlevel";
			String primaryKey = "";
			String parentArray = null;
			String [] packageNamesDao = new String[mapObj.size()];
			String [] classArray = new String[0];
			String [] classNamesDao = new String[mapObj.size()] ;
			ArrayList<String> keyList = new ArrayList<>(mapObj.keySet());
			// One dao class is planned per mapObj key. The order follows the HashMap key order, so
			// it is not guaranteed to match the input order.
			for(int i=0;i<mapObj.size();i++) {
			       packageNamesDao[i] = "dao";
			       classNamesDao[i] = String.valueOf(keyList.get(i));
			}
			
			ArrayList<String> strLIST=new ArrayList<>() ;
			Map<String, String> strListMap=new HashMap<>();
			
			for(int i=0;i<packageNamesDao.length;i++) {
				String check = classNamesDao[i];
				Set<String> listOfVar = listOfInput.stream()
				    .filter(s -> s.substring(0, s.indexOf('.')).equals(check))
				    .collect(Collectors.toSet());
				ArrayList<String> strlist1 = new ArrayList<>(listOfVar);
				// Only the part after the first dot is kept. An input like "Customer." is skipped
				// because its dot is the last character.
				List<String> filteredData = strlist1.stream()
				        .filter(s -> s.contains(".") && s.indexOf('.') < s.length() - 1)
				        .map(s -> s.substring(s.indexOf('.') + 1))
				        .collect(Collectors.toList());
				//sending child in key to the tableDef and getting the primary key
			    JSONObject tabledef = MDMUtility.getTableDefinition("-1", classNamesDao[i],token);
			   
			    Map<String, String> childMapWithDatattype= new HashMap<String, String>();
			    Map<String, JSONObject> columnDetailsMap = new HashMap<>();
			    Map<String, String> columnDetailsDescMap = new HashMap<>();
			    if(tabledef !=null && tabledef.get("data")!=null) {
			     
			        //getting the primary key of the parent child
			        JSONObject dataObj = (JSONObject)tabledef.get("data");
			        // The primary key is the first field of the first KeyField definition. A table
			        // definition without constraints throws here.
			        org.json.simple.JSONObject data=(org.json.simple.JSONObject) dataObj.get("constraints");
				    data=(org.json.simple.JSONObject) data.get("KeyField");
				    org.json.simple.JSONArray jsonArray=(org.json.simple.JSONArray) data.get("definition");
					data=(org.json.simple.JSONObject) jsonArray.get(0);
					org.json.simple.JSONArray jsonA=(org.json.simple.JSONArray) data.get("fields");
					data=(org.json.simple.JSONObject) jsonA.get(0);
					primaryKey = (String) data.get("name");
					// The class's arr_type_do value is recorded per class in inputList, which goes
					// to both generateProject calls.
					parentArray = String.valueOf(dataObj.get("arr_type_do"));
				    inputList.put(classNamesDao[i], (String)(parentArray));
				    
				        org.json.simple.JSONArray dataOfChildObj = (org.json.simple.JSONArray) dataObj.get("child_do");
				        for (int child = 0; child < dataOfChildObj.size(); child++) {
				            org.json.simple.JSONObject jsonObj = (org.json.simple.JSONObject) dataOfChildObj.get(child);

				            String name = String.valueOf(jsonObj.get("name"));
				 
				            String arr = String.valueOf(jsonObj.get("arr_type_do"));
				            
				            ArrayList<String>strMapListDataType=new ArrayList<>(mapObj.keySet());
				            // A child table is kept when its name or alias matches a class from
				            // the inputs. It counts as an array when arr_type_do contains "Y"
				            // anywhere.
				            if (strMapListDataType.contains(name) || strMapListDataType.contains(String.valueOf(jsonObj.get("alias_name")))) {
				            	childMapWithDatattype.put(name, arr.contains("Y") ? "true" : "false");
				            }
				        }
				        if(dataOfChildObj.size()!=0) {
				        	ArrayList<String>strListDataType=new ArrayList<>(childMapWithDatattype.keySet());
				        	ArrayList<String>strMapListDataType=new ArrayList<>(mapObj.keySet());
				        	for (String element : strMapListDataType) {
				        	    if (!strListDataType.contains(element)) {
				        	    	childMapWithDatattype.remove(element);
				        	    }
				        	}
				        }
				        
				        if(dataObj.get("columns")!=null){
	                        org.json.simple.JSONArray data1 = (org.json.simple.JSONArray) dataObj.get("columns");
							columnDetailsMap = new HashMap<>();
						        for (int c = 0; c < data1.size(); c++) {
						            org.json.simple.JSONObject colDetails = (org.json.simple.JSONObject) data1.get(c);
						            String columnName = String.valueOf(colDetails.get("name"));
						            String columnDescription =String.valueOf(colDetails.get("description"));
						            // The primary key is compared without regard to case and is
						            // left out of both column maps.
						            if(!(columnName).equalsIgnoreCase(primaryKey))
									{
										columnDetailsMap.put(columnName, colDetails);
										columnDetailsDescMap.put(columnName, columnDescription);
									}
										
						        }
						        strLIST.clear();
						    	ArrayList<String> strList=(ArrayList<String>)mapObj.get(classNamesDao[i]);
				
								for(int row=0;row<strList.size();row++)
								{
									String columnName=strList.get(row);
									// Field names are lowercased before lookup, so they only match
									// columns whose names are stored in lowercase.
									columnName= columnName.toLowerCase();
									if(!(columnName).equalsIgnoreCase(primaryKey))
									{
										org.json.simple.JSONObject colDetails = columnDetailsMap.get(columnName);
										if(colDetails!=null){       
											Object typeArray = colDetails.get("array");
											String typeDO=String.valueOf(colDetails.get("type"));
											// The "array" attribute must be a Boolean. A missing
											// value throws NullPointerException, which ends the
											// request with BAD_REQUEST.
											boolean isArray= (Boolean) colDetails.get("array");
											if(isArray) {
												// Array columns are recorded with the type code
												// "011" in place of their own type.
												strLIST.add("011");
												// strListMap is never cleared between classes, so a
												// column name shared by two classes keeps the type
												// of the later class.
												strListMap.put(columnName, "011");

											}
											else {
												strLIST.add(typeDO);
												strListMap.put(columnName, typeDO);
											}

										}
									}
								}
	                    }
			        }
			        
			        //Dao call for parent
			        String [] packageDao = new String[1];
			        String [] arrayDao=new String[0];
			        String [] classDao = new String[1];
			        classDao[0] = classNamesDao[i];
			        packageDao[0] = packageNamesDao[i];
			        Collection<String> values = mapObj.get(classDao[0]);
                    ArrayList<String> listOfValues = new ArrayList<>(values);
                    // This removes only the first entry equal to the primary key, and the match is
                    // case-sensitive.
                    listOfValues.remove(primaryKey);
            		// Each class is generated on its own as a dao with an empty array list,
            		// together with its column types, child array flags and column descriptions.
            		CommonUtility.generateProject(basePackage,packageDao,classDao,listOfValues,functionName,url,setOfResultList,arrayDao,strListMap,childMapWithDatattype,columnDetailsDescMap,IFormUtility.TO_SANITIZE_STRING(submitDesignerDto.getApplicationName(),true),inputList);
			}		
			FilenameUtils.normalize(
					"" + IFormINIConfiguration.getNG_CONFIG_LOCATION() + IFormUtility.TO_SANITIZE_STRING(functionName,true) + File.separator+"pom.xml");
			// The shared service, controller, dao, util and config classes are generated once,
			// after all per-class daos. The two arrays are matched by position, so they must stay
			// the same length.
			String [] packageNames = {"serviceImpl","service","controller","dao","dao","dao","util","util","config"};
			String [] classNames = {"CustomRestServiceImpl","CustomRestService","CustomRestController","Output","Status", "Input","RestUtil","ApplicationLogger","MessageSourceConfig"};
			
			// On this call the per-class dao names are passed as the array list, and the column
			// maps are left empty.
			CommonUtility.generateProject(basePackage,packageNames,classNames,listOfInput,functionName,url,setOfResultList,classNamesDao,new HashMap<String, String>(),new HashMap<String, String>(),new HashMap<String, String>(),IFormUtility.TO_SANITIZE_STRING(submitDesignerDto.getApplicationName(),true),inputList);
			String mavenPath=IFormINIConfiguration.getNG_CONFIG_LOCATION()+"iformconfig"+File.separator+"apache-maven-3.8.8";
			 // Status "0" means the project was generated. The message carries the project path.
			 isError.put("status", "0");
			 isError.put("mssg", "Project Created path " + projectPath);
			 return new ResponseEntity<com.garlevel.json.JSONObject>(isError, HttpStatus.OK);
			
		} catch (Exception ex) {
			ApplicationLogger.writeConsoleLog("UserDefined", "Password", tabName);
			// Any failure is reported as status "1" with the exception message and BAD_REQUEST.
			// Files already written before the failure stay on disk.
			isError.put("status", "1");
			isError.put("mssg", ex.getMessage());
			return new ResponseEntity<com.garlevel.json.JSONObject>(isError, HttpStatus.BAD_REQUEST);
		}
	}
}
