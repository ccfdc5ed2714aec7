/*
 * Wraps calls to a remote REST service under a "/pmweb/" path for process variables, process
 * lists, task and global template variables, the web service catalog, form associations and form
 * validation. Most methods look up the cabinet name from the session store by token, put the token
 * in the Authorization header and send a GET whose URI template is filled from a map. The JSON
 * body is parsed with json-simple. getWebservices also reshapes the catalog through
 * getWebServiceList, which builds nested SOAP parameter trees with getTreeView and createTreeView.
 * Every method is static and shares no state, and failures are logged, not rethrown.
 */
package com.garlevel.iforms.integration;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Registered as a Spring component, but every method is static, so callers reach it through the
 * class. Each call builds its own RestTemplate, and no field holds state between calls.
 */
@Component
public class PMWebApi implements Serializable
{
	/**
	 * Both URL helpers end in "/pmweb/", so callers append a path such as "complexVariable" with
	 * no leading slash.
	 */
	public static String getBaseUrl() {
		return HazelCastUtility.getBaseLocation() + "/pmweb/";
	}
	
	/**
	 * Uses the runtime host rather than the base location. Only getProcessVariables sends its
	 * request here.
	 */
	public static String getRuntimeUrl() {
		return HazelCastUtility.getRuntimeUrl() + "/pmweb/";
	}
	/**
	 * Posts the credentials and process keys as a JSON body rather than as a header. It returns
	 * the response body as delivered, or an empty JSONObject when building the URI or the request
	 * throws.
	 */
	public static JSONObject getProcessVariablesOld(String processDefId, String processState, String cabinetname, String username, String authcode, String targetserverip)
	{
          JSONObject processVarList = new JSONObject();
          try  
          {
             String remainingURL = getBaseUrl() + "complexVariable";
             URI uri = new URI(remainingURL);  
             JSONObject inputJson = new JSONObject();
             inputJson.put("processDefId", processDefId);
             inputJson.put("processState", processState);
             inputJson.put("cabinetname", cabinetname);
             inputJson.put("username", username);
             inputJson.put("authcode", authcode);
             inputJson.put("targetserverip", targetserverip);
             // the logged copy leaves out the auth code
             JSONObject logJson = new JSONObject(inputJson);
             logJson.remove("authcode");
             ApplicationLogger.writeConsoleLog(cabinetname,"InterfaceDesigner", "PMWEBAPI input json getProcessVariablesOld()->" + logJson);
             // The full input, auth code included, goes in the request body. Only the log line
             // uses the reduced copy.
             ResponseEntity<JSONObject> responseEntity = new RestTemplate().postForEntity(uri, inputJson, JSONObject.class);
             ApplicationLogger.writeConsoleLog(cabinetname,"InterfaceDesigner", "PMWEBAPI result getProcessVariablesOld()->" + responseEntity.getBody());
             processVarList = responseEntity.getBody();
             
  
	 }catch(Exception ex)
	 {
	  ApplicationLogger.writeErrorLog(cabinetname,"InterfaceDesigner","Exception in getProcessVariables PMWebApi: getProcessVariables()..."+ex.getMessage(),ex);
	 }
	  return processVarList;
	 }
	
	
	/**
	 * Fetches the variables of an opened process from the runtime host. On any exception,
	 * including a non-numeric processDefId or a body that is not a JSON object, it returns an
	 * empty JSONObject.
	 */
	public static JSONObject getProcessVariables(String processDefId, String processState, String processName, String token)
	{
     JSONObject processVarList = new JSONObject();
     String cabName = null;

	 try  
	  {
		 // The session lookup only supplies the cabinet name for log lines. When the token fails
		 // validation, cabName stays null and the request is still sent.
		 if(HazelCastUtility.validateToken(token))
			{
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
				if(sessionInfo!= null)
				{
					  
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName=String.valueOf(sessionData.get("cabinetName"));
				}
			}	
        Map<String,Object> uriVariable = new HashMap<>();
		// A non-numeric id such as "12a" throws NumberFormatException here, so no request is made
		// and the catch returns the empty object.
		uriVariable.put("processDefId",Integer.parseInt(processDefId));
		uriVariable.put("processName",processName);
		uriVariable.put("processState",processState);
        HttpHeaders headers = new HttpHeaders(); 
        // The token is passed through TO_SANITIZE_STRING before it is used as the Authorization
        // header, and the sanitized value replaces the parameter from here on.
        token=IFormUtility.TO_SANITIZE_STRING(token, true);  
		headers.set("Authorization", token );
		HttpEntity<String> entity = new HttpEntity<String>("paramters", headers);
		RestTemplate restTemplate = new RestTemplate();
        ApplicationLogger.writeConsoleLog(cabName, "InterfaceDesigner", "PMWEBAPI input json getProcessVariables()->" + uriVariable);
		// RestTemplate fills {processDefId}, {processName} and {processState} from the map by key
		// name, so the keys must match the placeholders exactly.
		ResponseEntity<String> responseEntity = restTemplate.exchange(getRuntimeUrl() + "openprocess/{processDefId}/{processName}/{processState}", HttpMethod.GET, entity, String.class, uriVariable);
        ApplicationLogger.writeConsoleLog(cabName, "InterfaceDesigner", "PMWEBAPI result getProcessVariables()->" + responseEntity.getBody());
		String response = responseEntity.getBody();
		JSONParser jSONParser =new JSONParser();
		// The cast fails with ClassCastException if the body parses to a JSON array. That lands in
		// the catch and leaves the result empty.
		processVarList = (JSONObject) (jSONParser.parse(new StringReader(response)));
	}catch(Exception ex)
	 {
	  ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner","Exception in getProcessVariables PMWebApi: getProcessVariables()..."+ex.getMessage(),ex);
	 }
	  return processVarList;
	 }
	
	
	/**
	 * Fetches the global catalog for one process and reshapes it with getWebServiceList. If the
	 * request, the parse or the reshaping throws, the assignment never runs and the caller gets an
	 * empty JSONObject.
	 */
	public static JSONObject getWebservices(int processDefId, String cabinetName, String processState, String token)
	{
		JSONObject webServiceList = new JSONObject();
 
        try  
        {
        	String webServiceURL = getBaseUrl() + "globalCatalogMethods/" + processDefId;
            URI uri = new URI(webServiceURL);  
          
            Map<String,Object> uriVariable = new HashMap<>();
            uriVariable.put("processDefId", processDefId);
            uriVariable.put("processState", processState);
            HttpHeaders headers = new HttpHeaders(); 
            token=IFormUtility.TO_SANITIZE_STRING(token, true);
            headers.set("Authorization", token );
            HttpEntity<String> entity = new HttpEntity<String>("paramters", headers);
            RestTemplate restTemplate = new RestTemplate();
            ApplicationLogger.writeConsoleLog(cabinetName,"InterfaceDesigner", "PMWEBAPI input json getWebservices()->" + uriVariable);
            // The process id is already concatenated into the path, so the URI template has no
            // placeholders to take from the map.
            ResponseEntity<String> responseEntity = restTemplate.exchange(getBaseUrl() + "globalCatalogMethods/" + processDefId, HttpMethod.GET, entity, String.class, uriVariable);
            String response = responseEntity.getBody();
            ApplicationLogger.writeConsoleLog(cabinetName,"InterfaceDesigner", "PMWEBAPI result getWebservices()->" + responseEntity.getBody());
            webServiceList =getWebServiceList(response);
 
	 }catch(Exception ex)
	 {
	  ApplicationLogger.writeErrorLog(cabinetName,"InterfaceDesigner","Exception in getWebservices PMWebApi: getWebservices()..."+ex.getMessage(),ex);
	 }
	   return webServiceList;
	 }
	
	
	/**
	 * Tags every member of a complex parameter with its parent's name and repeats this for nested
	 * Member arrays. For example, a member under "Address" gets ParentName "Address", and its own
	 * children get ParentName set to its ParamName.
	 */
	private static JSONArray getMemberArray(JSONArray arr,String parName)
	{
		// JSONArray clone copies only the list, so the element objects are the same ones held in
		// arr and the ParentName writes change them in place.
		JSONArray cloArray = (JSONArray) arr.clone();
		for(int i=0;i<arr.size();i++)
		{
			JSONObject obj = (JSONObject) cloArray.get(i);
			obj.put("ParentName",parName);
			if(obj.get("Member")!=null)
			{
				// The recursion stops at members with no Member key. Each nested array is labelled
				// with the ParamName of the member that holds it, converted with String.valueOf.
				obj.put("Member",getMemberArray((JSONArray)obj.get("Member"),String.valueOf(obj.get("ParamName"))));
			}		
		}
		return cloArray;
	}
	
	/**
	 * Turns the raw catalog response into two lists: RestWebServiceList, one entry per REST
	 * method, and SoapWebServiceList, one entry per SOAP method with each parameter expanded into
	 * a tree. It throws on malformed input instead of catching.
	 */
	public static JSONObject getWebServiceList(String jsonWebData) throws Exception
	{
		JSONObject webServiceList = new JSONObject();
		JSONParser parser = new JSONParser();
		JSONObject obj = (JSONObject) parser.parse(jsonWebData);
		
		// Only Status 0 fills the lists. Any other number returns an empty object, and a missing
		// Status becomes "null" and throws NumberFormatException.
		if(Integer.parseInt(String.valueOf(obj.get("Status")))== 0)
		{
			
			JSONArray restMethods =(JSONArray)((JSONObject) obj.get("Methods")).get("RESTMethods");
			JSONArray restWebServiceArray = new JSONArray();
			for(int i=0;i<restMethods.size();i++){
				JSONObject restMethod =(JSONObject) restMethods.get(i);
				JSONObject restWebService = new JSONObject();
				restWebService.put("MethodIndex",restMethod.get("MethodIndex") );
				// OperationType "POST" in any letter case maps to "P" and any other non-null value
				// maps to "G". When OperationType is absent, the method's own RestScopeType is
				// copied unchanged.
				if(restMethod.get("OperationType") != null) {
					String operType = String.valueOf(restMethod.get("OperationType"));
					if(operType.equalsIgnoreCase("POST")) {
						restWebService.put("RestScopeType", "P");
					}
					else
						{
							restWebService.put("RestScopeType", "G");
						}
				}	
				else
				{
				    restWebService.put("RestScopeType", restMethod.get("RestScopeType"));
				}
				JSONArray restResponseParams =new JSONArray();
				JSONArray restResponse =(JSONArray)((JSONObject)restMethod.get("ResponseBodyParameters")).get("NestedResComplexType");
				for(int j =0; j < restResponse.size(); j++)
				{
					JSONObject restResponseParam =(JSONObject) restResponse.get(j);
					JSONObject outputResponseParam = new JSONObject();
					outputResponseParam.put("ParamName",restResponseParam.get("ParamName"));
					outputResponseParam.put("ParamType",restResponseParam.get("ParamType"));
					outputResponseParam.put("Unbounded",restResponseParam.get("Unbounded"));
					outputResponseParam.put("ParamScope",restResponseParam.get("ParamScope"));
					outputResponseParam.put("TypeId",restResponseParam.get("TypeId"));
					// Top-level parameters carry their position as an Integer ParentName, while
					// nested members carry the parent's name as a String, so consumers must accept
					// both types.
					outputResponseParam.put("ParentName",j);
					
					// The match is on the string "11". A ParamType parsed as a number does not
					// equal it and gets no Member expansion.
					if("11".equals(outputResponseParam.get("ParamType")))
					{
						JSONArray complexMembers =(JSONArray)restResponseParam.get("Member");
						outputResponseParam.put("Member",getMemberArray(complexMembers,String.valueOf(restResponseParam.get("ParamName"))));
					}
					restResponseParams.add(outputResponseParam);
				}
				restWebService.put("ResponseParameters",restResponseParams);
				
				
				JSONArray restRequestParams =new JSONArray();
				JSONArray restRequest =(JSONArray)((JSONObject)restMethod.get("RequestBodyParameters")).get("NestedReqComplexType");
				for(int j =0; j < restRequest.size(); j++)
				{
					JSONObject restRequestParam =(JSONObject) restRequest.get(j);
					JSONObject outputRequestParam = new JSONObject();
					outputRequestParam.put("ParamName",restRequestParam.get("ParamName"));
					outputRequestParam.put("ParamType",restRequestParam.get("ParamType"));
					outputRequestParam.put("Unbounded",restRequestParam.get("Unbounded"));
					outputRequestParam.put("ParamScope",restRequestParam.get("ParamScope"));
					outputRequestParam.put("TypeId",restRequestParam.get("TypeId"));
					outputRequestParam.put("ParentName",j);
					if("11".equals(outputRequestParam.get("ParamType")))
					{
						JSONArray complexMembers =(JSONArray)restRequestParam.get("Member");
						outputRequestParam.put("Member",getMemberArray(complexMembers,String.valueOf(restRequestParam.get("ParamName"))));
					}
					restRequestParams.add(outputRequestParam);
				}
				restWebService.put("RequestParameters",restRequestParams);

				
				JSONArray restInputParams =new JSONArray();
				JSONArray restInputs =(JSONArray)((JSONObject)restMethod.get("InputParameters")).get("PrimitiveComplexType");
				for(int j =0; j < restInputs.size(); j++)
				{
					JSONObject restInputParam =(JSONObject) restInputs.get(j);
					// Each input parameter is stamped with the response list's current size and
					// then appended to that list. For example, with 2 response parameters, the
					// first input gets ParentName 2 and the next gets 3. The stamp is written into
					// the parsed input object before it is cloned.
					restInputParam.put("ParentName",restResponseParams.size());
					restResponseParams.add(restInputParam.clone());
				}
				restWebService.put("InputParameters",restInputParams);	
				restWebService.put("RestCreationMode",restMethod.get("RestCreationMode"));
				restWebService.put("ResponseMediaType",restMethod.get("ResponseMediaType"));
				restWebService.put("BRMSEnabled",restMethod.get("BRMSEnabled"));
				restWebService.put("BaseURI",restMethod.get("BaseURI"));
				restWebService.put("ProxyEnabled",restMethod.get("ProxyEnabled"));
				restWebService.put("BaseURI",restMethod.get("BaseURI"));
				restWebService.put("MethodName",restMethod.get("MethodName"));
				restWebService.put("RequestMediaType",restMethod.get("RequestMediaType"));
				restWebService.put("AuthenticationType",restMethod.get("AuthenticationType"));
				restWebService.put("ResourcePath",restMethod.get("ResourcePath"));
				
				
				restWebServiceArray.add(restWebService);
				
			}
			webServiceList.put("RestWebServiceList",restWebServiceArray);

			
			// SOAP methods are read from the "Webservice" array under Methods. A missing array
			// makes the cast yield null and the size call throw.
			JSONArray soapMethods =(JSONArray)((JSONObject) obj.get("Methods")).get("Webservice");
			JSONArray soapWebServiceArray = new JSONArray();
			for(int i=0;i<soapMethods.size();i++){
				JSONObject soapMethod =(JSONObject) soapMethods.get(i);
				JSONObject soapWebService = new JSONObject();
				soapWebService.put("MethodIndex",soapMethod.get("MethodIndex") );
				soapWebService.put("MethodType",soapMethod.get("MethodType"));
				soapWebService.put("AliasName",soapMethod.get("AliasName"));
				soapWebService.put("WSDLLocation",soapMethod.get("WSDLLocation"));
				soapWebService.put("MethodName",soapMethod.get("MethodName"));
				soapWebService.put("Domain",soapMethod.get("Domain"));
				soapWebService.put("AppType",soapMethod.get("AppType"));
				soapWebService.put("AppName",soapMethod.get("AppName"));	
				
				// The first map keys each DataStructure entry by its id. The second groups entries
				// by ParentIndex, so the children of a structure are found under its
				// DataStructureId. Each map holds its own clones.
				HashMap soapDataStructMap = new HashMap();
				HashMap<String,ArrayList> soapDataStructParentMap = new HashMap<String, ArrayList>();
								
				JSONArray soapDataStruct =(JSONArray) soapMethod.get("DataStructure");
				
				for(int j=0;j<soapDataStruct.size();j++)
				{
					JSONObject soapDS =(JSONObject)soapDataStruct.get(j);
					// The first entry seen for a ParentIndex starts a new list, and later ones
					// join it. Children keep their order in the DataStructure array.
					if(soapDataStructParentMap.get(String.valueOf(soapDS.get("ParentIndex"))) == null) 
					{
						ArrayList<JSONObject> arrMemberList = new ArrayList<>();
						arrMemberList.add((JSONObject)soapDS.clone());
						soapDataStructParentMap.put(String.valueOf(soapDS.get("ParentIndex")),arrMemberList);
					}
					else
					{
						ArrayList<JSONObject> arrMemberList = soapDataStructParentMap.get(String.valueOf(soapDS.get("ParentIndex")));
						arrMemberList.add((JSONObject)soapDS.clone());
						soapDataStructParentMap.put(String.valueOf(soapDS.get("ParentIndex")),arrMemberList);
					}
					// The id map is keyed by the DataStructureId as a String, matching the lookup
					// in getTreeView. A duplicate id keeps the last entry.
					soapDataStructMap.put(String.valueOf(soapDS.get("DataStructureId")), soapDS.clone());
				}
				
				JSONArray soapParams =new JSONArray();
				JSONArray soapInputParams =(JSONArray) soapMethod.get("Parameter");
				for(int j=0;j<soapInputParams.size();j++)
				{
					JSONObject soapParam =(JSONObject)soapInputParams.get(j);
					// Complex parameters come back as their expanded structure, and others come
					// back unchanged. A shallow clone goes into the result.
					JSONObject param = getTreeView(soapParam,soapDataStructMap,soapDataStructParentMap); 
					soapParams.add(param.clone());
				}
								
				soapWebService.put("Parameters",soapParams);
				soapWebServiceArray.add(soapWebService);
				
			}
			webServiceList.put("RestWebServiceList",restWebServiceArray);
			webServiceList.put("SoapWebServiceList",soapWebServiceArray);

			
			
		}
		
		return webServiceList;
	}
	
	/**
	 * Returns the parameter as given unless its ParamType is the string "11". In that case it
	 * returns the structure found by DataStructureId, after copying the parameter's ParamScope
	 * onto it and attaching its children.
	 */
	public static JSONObject getTreeView(JSONObject soapParam,HashMap dataStruct,HashMap<String,ArrayList> parentStruct)
	{
		if("11".equals(soapParam.get("ParamType")))
		{
			String dsId=  String.valueOf(soapParam.get("DataStructureId"));
			// An id with no entry in the map yields null, and the next line throws
			// NullPointerException. The exception propagates through getWebServiceList to
			// getWebservices.
			JSONObject member = (JSONObject)dataStruct.get(dsId);
			member.put("ParamScope",soapParam.get("ParamScope"));
			
			createTreeView(member,parentStruct);
			return member;
		}

		return soapParam;
	}
	
	
	/**
	 * Rebuilds the Member array of a structure from the entries whose ParentIndex equals its
	 * DataStructureId, expanding each child first. The recursion ends only at nodes with no
	 * children, so the ParentIndex links must not loop back to an ancestor.
	 */
	public static void createTreeView(JSONObject member,HashMap<String,ArrayList> parentStruct)
	{
		String memDsId=String.valueOf(member.get("DataStructureId"));
		// A structure with no children keeps any Member value it already has, because the remove
		// below runs only when children exist.
		if(parentStruct.get(memDsId)!=null)
		{
			
			member.remove("Member");
			ArrayList<JSONObject> memberList= parentStruct.get(memDsId);
			for(JSONObject mem : memberList)
			{
				// When Member already exists, children are appended to it. Otherwise a new array
				// is started. Member is cleared before the loop, so expanding the same shared
				// structure again rebuilds its children rather than adding them twice.
				if(member.get("Member")!=null)
				{
					
					JSONArray objArray = (JSONArray) member.get("Member");
					createTreeView(mem,parentStruct);
					// A child is labelled with its parent's Name only when the parent has one.
					// Otherwise any ParentName the child already carries is kept.
					if(member.get("Name")!=null)
					mem.put("ParentName",member.get("Name"));
					objArray.add(mem);
					member.put("Member",objArray);
				}
				else
				{
					JSONArray objArray = new JSONArray();
					createTreeView(mem,parentStruct);
					if(member.get("Name")!=null)
					mem.put("ParentName",member.get("Name"));
					objArray.add(mem);
					member.put("Member",objArray);
				}
			}
		
		}
	}
	
	/**
	 * Lists processes for a state and process id. It returns the "Processes" array from the
	 * response, or an empty array when the call throws.
	 */
	public static JSONArray getprocesslist(String processState, String processDefId, String token)
	{
	    JSONArray processList = new JSONArray();
	    String cabName = null;

		 try  
		  {
			 if(HazelCastUtility.validateToken(token))
				{
					JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
					if(sessionInfo!= null)
					{
						  
						HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
						cabName=String.valueOf(sessionData.get("cabinetName"));
					}
				}	
	        Map<String,Object> uriVariable = new HashMap<>();
			uriVariable.put("processDefId",processDefId);
			uriVariable.put("processState",processState);
	        HttpHeaders headers = new HttpHeaders();   
			headers.set("Authorization", token );
			HttpEntity<String> entity = new HttpEntity<String>("paramters", headers);
			RestTemplate restTemplate = new RestTemplate();
	        ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI input json getprocesslist()->" + uriVariable);
			ResponseEntity<String> responseEntity = restTemplate.exchange(getBaseUrl() +  "getprocesslist/{processState}/{processDefId}", HttpMethod.GET, entity, String.class, uriVariable);
	        ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI input json getprocesslist()->" + responseEntity.getBody());

			String response = responseEntity.getBody();
			JSONParser jSONParser =new JSONParser();
			JSONObject processListTemp = (JSONObject) (jSONParser.parse(new StringReader(response)));
			// If the response has no "Processes" key, the cast yields null and the method returns
			// null rather than an empty array.
			processList = (JSONArray)processListTemp.get("Processes");

		}catch(Exception ex)
		 {
		  ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner","Exception in getProcessVariables PMWebApi: getProcessVariables()..."+ex.getMessage(),ex);
		 }
		  return processList;
		 }
	
	/**
	 * Fetches a task's template variables. Both processDefId and taskId must parse as integers
	 * before any request is made.
	 */
	public static JSONObject getTaskTemplateVariables(String processDefId, String processState, String taskId, String token)
	{
	     JSONObject processVarList = new JSONObject();
	     String cabName = null;

		 try  
		  {
			 if(HazelCastUtility.validateToken(token))
				{
					JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
					if(sessionInfo!= null)
					{
						  
						HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
						cabName=String.valueOf(sessionData.get("cabinetName"));
					}
				}	
	        Map<String,Object> uriVariable = new HashMap<>();
			// Either id failing to parse throws before the request, and the caught exception
			// leaves the result as an empty JSONObject.
			uriVariable.put("processDefId",Integer.parseInt(processDefId));
			uriVariable.put("processState",processState);
			uriVariable.put("taskId",Integer.parseInt(taskId));
	        HttpHeaders headers = new HttpHeaders();   
			headers.set("Authorization", token );
			HttpEntity<String> entity = new HttpEntity<String>("paramters", headers);
			RestTemplate restTemplate = new RestTemplate();
	        ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI input json getTaskTemplateVariables()->" + uriVariable);
			ResponseEntity<String> responseEntity = restTemplate.exchange(getBaseUrl() + "taskTemplateVar/{processDefId}/{processState}/{taskId}", HttpMethod.GET, entity, String.class, uriVariable);
	        ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI result getTaskTemplateVariables()->" + responseEntity.getBody());

			String response = responseEntity.getBody();
			JSONParser jSONParser =new JSONParser();
			processVarList = (JSONObject) (jSONParser.parse(new StringReader(response)));
		}catch(Exception ex)
		 {
		  ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner","Exception in getTaskTemplateVariables PMWebApi: getTaskTemplateVariables()..."+ex.getMessage(),ex);
		 }
		  return processVarList;
		 }
	
	/**
	 * Fetches the variables of one global template by numeric id. On any exception, including a
	 * non-numeric id, it returns an empty JSONObject.
	 */
	public static JSONObject getGlobalTemplateVariables(String globalTemplateId, String token)
	{
	     JSONObject processVarList = new JSONObject();
	     String cabName = null;

		 try  
		  {
			 if(HazelCastUtility.validateToken(token))
				{
					JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
					if(sessionInfo!= null)
					{
						  
						HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
						cabName=String.valueOf(sessionData.get("cabinetName"));
					}
				}	
	        Map<String,Object> uriVariable = new HashMap<>();
			uriVariable.put("globalTemplateId",Integer.parseInt(globalTemplateId));
	        HttpHeaders headers = new HttpHeaders();   
			headers.set("Authorization", token );
			HttpEntity<String> entity = new HttpEntity<String>("paramters", headers);
			RestTemplate restTemplate = new RestTemplate();
	        ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI input json getGlobalTemplateVariables()->" + uriVariable);
			ResponseEntity<String> responseEntity = restTemplate.exchange(getBaseUrl() + "globalTemplateVar/{globalTemplateId}", HttpMethod.GET, entity, String.class, uriVariable);
	        ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI result getGlobalTemplateVariables()->" + responseEntity.getBody());

			String response = responseEntity.getBody();
			JSONParser jSONParser =new JSONParser();
			processVarList = (JSONObject) (jSONParser.parse(new StringReader(response)));

		}catch(Exception ex)
		 {
		  ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner","Exception in getGlobalTemplateVariables PMWebApi: getGlobalTemplateVariables()..."+ex.getMessage(),ex);
		 }
		  return processVarList;
		 }
	
	/**
	 * Posts a fixed-shape validation request for one form and returns the raw response, or null
	 * when anything throws.
	 */
	public static ResponseEntity<String> validateObject(int processdefid, int formid, String token, String formName)
	{
   	 ResponseEntity<String> responseEntity = null;
	 String cabName = "";

	 try  
	  {
	   String Url = getBaseUrl() + "validateObject/";
       URI uri = new URI(Url);  
       HttpHeaders headers = new HttpHeaders();
       // The cabinet name starts as an empty string, not null, so a token that fails validation
       // still sends an empty CabinetName header.
       if (HazelCastUtility.validateToken(token)) {
    		JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
    		HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
    		cabName=String.valueOf(sessionData.get("cabinetName"));  
       }
       
     
      // Apart from the process id, form id and form name, every field is a fixed literal, the same
      // on every call.
      JSONObject uriVariable = new JSONObject();
       uriVariable.put("processId",processdefid);
       uriVariable.put("processType", "L");
       uriVariable.put("objectName", formName);
       uriVariable.put("objectId", formid); 
       uriVariable.put("deviceType", "A");
       uriVariable.put("wsType", "FR"); 

    
		headers.set("Authorization", token);
   	    headers.set("CabinetName", cabName);

       
       HttpEntity<JSONObject> entity = new HttpEntity<JSONObject>(uriVariable, headers);
       RestTemplate restTemplate = new RestTemplate();
       // With the default error handler, RestTemplate throws on 4xx and 5xx statuses. Such
       // responses reach the catch, and the caller gets null rather than the error response.
       responseEntity = new RestTemplate().postForEntity(uri, entity, String.class);
	 }
	  catch(Exception ex) {
			 ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner", "Exception in PMWebApi: validateObject()..." + ex.getMessage(),ex);
	  }
	  return responseEntity;
	}
	
	/**
	 * Returns the form-association response as delivered, status and headers included, or null
	 * when the lookup or the request throws.
	 */
	public static  ResponseEntity<JSONObject> getAssociatedFormList(int processdefid,String token) {
		ResponseEntity<JSONObject> jsonResponse= null;
		String cabName=null;
		try {
        	
        	if(HazelCastUtility.validateToken(token))
			{
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,token);
				if(sessionInfo!= null)
				{
					  
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName=String.valueOf(sessionData.get("cabinetName"));
				}
			}	
			Map<String,Object> uriVariable = new HashMap<>();
			uriVariable.put("Processdefid",processdefid);
			HttpHeaders headers = new HttpHeaders();   
			headers.set("Authorization", token );
			HttpEntity<String> entity = new HttpEntity<String>("paramters", headers);
			RestTemplate restTemplate = new RestTemplate();
			ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI input json formAssociations()->" + uriVariable);
			// The {Processdefid} placeholder matches the capitalised map key. The "L" segment is
			// part of the fixed path.
			ResponseEntity<JSONObject> responseEntity = restTemplate.exchange(getBaseUrl() + "formAssociations/{Processdefid}/L", HttpMethod.GET, entity,JSONObject.class, uriVariable);
			ApplicationLogger.writeConsoleLog(cabName,"InterfaceDesigner", "PMWEBAPI result formAssociations()->" + responseEntity.getBody());
			return responseEntity;
		 }catch(Exception ex) 
		 {
			 ApplicationLogger.writeErrorLog(cabName,"InterfaceDesigner","Exception in PMWebApi: formAssociations()..."+ex.getMessage(),ex);
			 return null;
        }
		
	}

}
