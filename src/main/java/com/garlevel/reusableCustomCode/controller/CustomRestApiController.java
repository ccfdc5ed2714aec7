/*
 * Serves the /customRestApi endpoints that save, read, list, delete and duplicate custom REST
 * endpoint definitions. Each definition is a header row plus input and output name-mapping rows
 * tied to it by serial number. Most handlers first validate the Authorization token and read the
 * cabinet name from the in-memory session, using it only to label error logs. Saving replaces an
 * unpublished definition of the same name by deleting outputs, inputs and then the header before
 * inserting again, and it rolls back on any failure. Definitions whose parent type is "A" are
 * stored without their first dotted segment, and reads put an application root data object name
 * back in front. The link/delink read also compares the data objects that the stored inputs refer
 * to against those of a target application or process, and it lists any that are missing.
 */
package com.garlevel.reusableCustomCode.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.applicationBuilder.service.ApplicationService;
import com.garlevel.applicationBuilder.service.PmwprocessDeftableService;
import com.garlevel.applicationBuilder.service.ProcessDefTableService;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.controller.idesignerController;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.serviceImp.IFormDesignerServiceImp;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.integration.PMWebApi;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.reusableCustomCode.dto.CustomRestApi;
import com.garlevel.reusableCustomCode.dto.CustomRestDto;
import com.garlevel.reusableCustomCode.dto.CustomRestInput;
import com.garlevel.reusableCustomCode.dto.CustomRestOutput;
import com.garlevel.reusableCustomCode.service.CustomRestApiService;
import com.garlevel.reusableCustomCode.service.CustomRestInputService;
import com.garlevel.reusableCustomCode.service.CustomRestOutputService;
import com.garlevel.reusableCustomCode.vo.CustomRestApiDefView;
import com.garlevel.reusableCustomCode.vo.CustomRestApiView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.Transactional;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each handler answers either with a JSONObject holding "status" and "msg" (or "err_msg") or with
 * a CustomRestApiView, so clients must check which shape came back.
 */
@RestController
@RequestMapping("/customRestApi")
public class CustomRestApiController implements Serializable {

	/**
	 * Holds the header rows of the definitions, looked up by endpoint name or serial number; the
	 * input and output services hold the mapping rows that point at a header's serial number.
	 */
	@Autowired
	private CustomRestApiService customRestApiService;
	@Autowired
	private CustomRestInputService customRestInputService;

	/**
	 * Together with processDefTableService, turns a stored process name into a process definition
	 * id; the handlers try one table and fall back to the other, and each table gives its own
	 * process state letter.
	 */
	@Autowired
	private PmwprocessDeftableService pmwprocessDeftableService;
	@Autowired
	private ProcessDefTableService processDefTableService;
	@Autowired
	private CustomRestOutputService customRestOutputService;
	@Autowired
	private idesignerController idesignerController;
	/**
	 * Builds the designer session object and passes each process variable through
	 * ManipulateVariable before the link/delink handler scans the variables for data objects.
	 */
	@Autowired
	private IFormDesignerServiceImp IFormDesignerServiceImp;
	/**
	 * Used only by the link/delink read, which loads the application whose id is stored as the
	 * definition's parent id.
	 */
	@Autowired
	private ApplicationService  applicationService;

	private boolean treeNameType = true;

	/**
	 * Saves one definition and its mappings in a single transaction. A header with the same name
	 * whose stored status is not "0" is replaced, while status "0" counts as published and blocks
	 * the save. Status 0 in the reply means success.
	 */
	@CrossOrigin
	@PostMapping("/saveRestEndPoint")
	@Transactional
	public ResponseEntity<JSONObject> saveRestEndPoint(@RequestBody CustomRestDto customRestDto,
			HttpServletRequest request) {
		// The sanitized header value is used both for token validation and as the key for the
		// session lookup below.
		String token = IFormUtility
				.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String cabName = "";
		JSONObject res = new JSONObject();

		String status = customRestDto.getStatus();
		String url = customRestDto.getUrl();
		String type = customRestDto.getType();
		String restEndPoint = customRestDto.getRestEndPoint();
		String formId = customRestDto.getFormId();
		String processStatus = customRestDto.getProcessStatus();
		String FormType=customRestDto.getFormType();
		int parentId=customRestDto.getParentId();
		String parentType=customRestDto.getParentType();

		try {


			/*
			 * Checking token validation
			 */
			if (!HazelCastUtility.validateToken(token)) {
				res.put("status", 1);
				res.put("msg", "Token validation failed");

				return new ResponseEntity<JSONObject>(res, HttpStatus.UNAUTHORIZED);
			}

			// The token serves as both lookup arguments; the cabinet name taken from the session
			// only tags the error log entries in the catch block.
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
					token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));

			// A definition saved with status "0" may not keep the "-Copy" suffix that
			// duplicateRestEndPoint adds; for example "getCustomer-Copy" sent with status "0" is
			// rejected with status -1 and 400.
			if(status.equalsIgnoreCase("0")) {
				if(restEndPoint.endsWith("-Copy")){
					res.put("status", -1);
					res.put("msg", "Please rename Functionname and try again.");
					return new ResponseEntity<JSONObject>(res, HttpStatus.BAD_REQUEST);
				}
			}
			// The literal text "null", in any letter case, counts as missing, just like a real
			// null.
			if ((url == null) || (type == null) || (restEndPoint == null) || url.equalsIgnoreCase("null")
					|| type.equalsIgnoreCase("null") || restEndPoint.equalsIgnoreCase("null")) {
				res.put("status", 1);
				res.put("msg", "Either of URL, type or end point is null");

				return new ResponseEntity<JSONObject>(res, HttpStatus.BAD_REQUEST);
			}

			// The stored row is matched by name, and the case-insensitive check below decides
			// whether it is the same endpoint.
			CustomRestApi customRestDBObj = customRestApiService.getDataFromCustomRestApi(restEndPoint);
			if (customRestDBObj != null) {
				if (customRestDBObj.getRestEndPoint().equalsIgnoreCase(restEndPoint)) {
					// A published row blocks the save with a 500 reply. A draft row is removed and
					// then re-inserted below, so the definition gets a new serial number every
					// time it is saved.
					if (customRestDBObj.getStatus().equalsIgnoreCase("0")) {
						res.put("status", 1);
						res.put("msg", "this is already published kindly rename Function Name");

						return new ResponseEntity<JSONObject>(res, HttpStatus.INTERNAL_SERVER_ERROR);
					} else {
						// Outputs and inputs are deleted before the header, so no mapping row is
						// left pointing at a removed serial number; the catch block's rollback
						// restores all three deletes if a later step fails.
						customRestOutputService
								.deleteCustomRestOpBySerialNo(customRestDBObj.getSerialNo());
						customRestInputService
								.deleteCustomRestIpBySerialNo(customRestDBObj.getSerialNo());

						customRestApiService.deleteCustomRestObjBySerialNo(customRestDBObj.getSerialNo());
					}
				}
			}

			// Stored URLs always start with a slash; "orders" becomes "/orders" and "/orders" is
			// left unchanged.
			if (!url.startsWith("/")) {
				url = "/" + url;
			}

			CustomRestApi customRestApi = new CustomRestApi(url, type, restEndPoint, formId,FormType,processStatus,parentId,parentType,status);

			// The save returns the entity with its generated serial number; a serial number of
			// zero or below counts as a failed insert and takes the rollback branch.
			CustomRestApi customRestApiObj = customRestApiService.saveCustomRestApi(customRestApi);
			if (customRestApiObj.getSerialNo() > 0) {
				if (!customRestDto.getInput().isEmpty()) {
					for (int i = 0; i < (customRestDto.getInput()).size(); i++) {
						JSONObject input = customRestDto.getInput().get(i);
						String systemDefName = String.valueOf(input.get("SystemDefinedName")),
								varName = String.valueOf(input.get("VariableName"));
						CustomRestInput customRestInput=null;
						// For parent type "A", everything up to and including the first dot is
						// dropped: "customerApp.address.city" is stored as "address.city". A
						// leading dot (index 0) is left alone. The two names are passed in the
						// opposite order to the else branch, and the read handlers use the same
						// swap when they rebuild VariableName and SystemDefinedName.
						if("A".equals(parentType)) {

							if (systemDefName.indexOf(".") > 0) {
								systemDefName = systemDefName.substring(systemDefName.indexOf(".") + 1);
							}
							if (varName.indexOf(".") > 0) {
								varName = varName.substring(varName.indexOf(".") + 1);
							}
							customRestInput =new CustomRestInput(customRestApiObj.getSerialNo(), varName,
									systemDefName);

						}else {
							 customRestInput = new CustomRestInput(customRestApiObj.getSerialNo(), systemDefName,
									varName);
						}

						customRestInputService.saveCustomRestInput(customRestInput);
					}
				}
				// Output mappings follow the same prefix stripping and argument order rules as the
				// inputs above.
				if (!customRestDto.getOutput().isEmpty()) {

					for (int i = 0; i < (customRestDto.getOutput()).size(); i++) {
						JSONObject output = customRestDto.getOutput().get(i);

						String systemDefName = String.valueOf(output.get("SystemDefinedName")),
								varName = String.valueOf(output.get("VariableName"));

						CustomRestOutput customRestOutput=null;


						if("A".equals(parentType)) {
							if (systemDefName.indexOf(".") > 0) {
								systemDefName = systemDefName.substring(systemDefName.indexOf(".") + 1);
							}
							if (varName.indexOf(".") > 0) {
								varName = varName.substring(varName.indexOf(".") + 1);
							}
							customRestOutput = new CustomRestOutput(customRestApiObj.getSerialNo(), varName,
									systemDefName);

						}
						else {
							  customRestOutput = new CustomRestOutput(customRestApiObj.getSerialNo(), systemDefName,
									varName);

						}
						customRestOutputService.saveCustomRestOutput(customRestOutput);
					}
				}
				res.put("status", 0);
				res.put("msg", "Data saved successfully");
			} else {
				res.put("status", 1);
				res.put("msg", "Error while saving data");
				// No exception occurred here, so the rollback has to be requested explicitly to
				// undo the header insert and the earlier deletes of a replaced draft.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();

				return new ResponseEntity<JSONObject>(res, HttpStatus.INTERNAL_SERVER_ERROR);
			}

		} catch (Exception ex) {
			// Every exception rolls back the whole save, including the deletion of a replaced
			// draft, so the old definition survives a failed update.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			// A constraint violation is reported as an existing database entry; every other
			// exception sends its own message back. Both replies use status 1 and 500.
			if (ex instanceof DataIntegrityViolationException) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
						"Exception in CustomRestApiController : saveRestEndPoint()..." + ex.getMessage(), ex);
				res.put("status", 1);
				res.put("msg", "Database entry already exist");

				return new ResponseEntity<JSONObject>(res, HttpStatus.INTERNAL_SERVER_ERROR);

			} else {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
						"Exception in CustomRestApiController : saveRestEndPoint()..." + ex.getMessage(), ex);
				res.put("status", 1);
				res.put("msg", "An exception occurred : " + ex.getMessage());

				return new ResponseEntity<JSONObject>(res, HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
		return new ResponseEntity<JSONObject>(res, HttpStatus.OK);
	}


	/**
	 * Returns one definition with its mappings. Parent type "A" puts the application's root data
	 * object name in front of each name; "P" resolves the process id and state. Any other parent
	 * type leaves the view null, which gives a 200 reply with no body.
	 */
	@CrossOrigin
	@GetMapping("/getRestEndPoint/{restEndPoint}/{applicationId}/{formId}")
	public ResponseEntity<?> getRestEndPoint(@PathVariable("restEndPoint") String endPoint,@PathVariable("applicationId") String applicationId,@PathVariable("formId")String formId, HttpServletRequest request) {

		String token = IFormUtility
				.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String cabName = "";

		CustomRestApiView customRestApiView = null;
		JSONObject errorObj = new JSONObject();
		 ObjectMapper objectMapper = new ObjectMapper();
		 ArrayList<String> dataObj=new ArrayList<>();
		boolean isValid=false;
		try {
			/*
			 * Checking token validation
			 */
			if (!HazelCastUtility.validateToken(token)) {
				errorObj.put("status", 1);
				errorObj.put("msg", "Token validation failed");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.UNAUTHORIZED);
			}
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
					token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
			// A missing, blank or literal "null" endpoint name gives 400 before any database
			// lookup.
			if ((endPoint == null) || endPoint.equalsIgnoreCase("null") || endPoint.trim().equalsIgnoreCase("")) {
				errorObj.put("status", 1);
				errorObj.put("msg", "The rest end point passed is either NULL or empty");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.BAD_REQUEST);
			}


			// An unknown name is not an HTTP error: the reply is 200 with status 1, so clients
			// have to check the status field.
			CustomRestApi customRestApiObj = customRestApiService.getDataFromCustomRestApi(endPoint);
			if (customRestApiObj == null) {
				errorObj.put("status", 1);
				errorObj.put("msg", "Database entry not found");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
			}
			String applicationName="";
			if(customRestApiObj.getParentType().equals("A")) {
				// The prefix is taken from the first entry of data_objects, and only when
				// status.maincode equals 0. In every other case applicationName stays "" and the
				// names come back with a leading dot, such as ".address.city".
				JSONObject tabledef=MDMUtility.getDataObjectsAtRootControl(String.valueOf(IFormUtility
						.TO_SANITIZE_STRING(applicationId, true)), token);
				org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();

				if (tabledef != null && !tabledef.isEmpty() && tabledef.get("status") != null) {
					JSONObject jsonOfDataObj = new JSONObject((LinkedHashMap) tabledef.get("status"));
					if ((jsonOfDataObj.get("maincode")).equals(0)) {
						jsonOfDataObj = new JSONObject((LinkedHashMap) tabledef.get("data"));
						if (jsonOfDataObj.get("data_objects") != null) {

							JSONObject jsonPar = new JSONObject((LinkedHashMap) ((ArrayList) jsonOfDataObj.get("data_objects")).get(0));
							applicationName=String.valueOf(jsonPar.get("name"));


						}
					}}

				if ((customRestApiObj == null) || (customRestApiObj.getSerialNo() <= 0)) {
					errorObj.put("status", 1);
					errorObj.put("msg", "Database entry not found");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}

				// The name lists and the Var lists are paired by index, so they must have the same
				// order and length; if a Var list is shorter, the index lookup throws and the
				// reply is a 500.
				ArrayList<String> customRestInputList = customRestInputService
						.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputList = customRestOutputService
						.getCustomRestOutput(customRestApiObj.getSerialNo());
				ArrayList<String> customRestInputListVar = customRestInputService.getDataFromCustomRestApiVar(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputListVar = customRestOutputService
						.getCustomRestOutputVar(customRestApiObj.getSerialNo());

				ArrayList<JSONObject> input = new ArrayList<>();
				ArrayList<JSONObject> output = new ArrayList<>();

				// This reverses the stripping done on save: with applicationName "customerApp", a
				// stored "address.city" is returned as "customerApp.address.city".
				for (int i = 0; i < customRestInputList.size(); i++) {

					JSONObject json = new JSONObject();
					json.put("VariableName", applicationName+"."+String.valueOf(customRestInputList.get(i)));
					json.put("SystemDefinedName", applicationName+"."+String.valueOf(customRestInputListVar.get(i)));
					input.add(json);
				}

				for (int i = 0; i < customRestOutputList.size(); i++) {
					JSONObject json = new JSONObject();
					json.put("VariableName", applicationName+"."+ String.valueOf(customRestOutputList.get(i)));
					json.put("SystemDefinedName", applicationName+"."+ String.valueOf(customRestOutputListVar.get(i)));
					output.add(json);
				}
				customRestApiView = new CustomRestApiView(customRestApiObj, input, output);
			}
			else if(customRestApiObj.getParentType().equals("P")) {

				if ((customRestApiObj == null) || (customRestApiObj.getSerialNo() <= 0)) {
					errorObj.put("status", 1);
					errorObj.put("msg", "Database entry not found");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}
				// The process table is tried first and gives state "R"; if that lookup throws, the
				// pmw table is tried and gives "L". If both throw, the request ends in the 500
				// reply.
				String stateType="";
				int processdefId=0;
				try {
					processdefId = processDefTableService.getProcessIdByName(customRestApiObj.getProcessStatus());
					stateType="R";
					// The resolved id replaces the parent id only in the object returned to the
					// caller; nothing here saves it back.
					customRestApiObj.setParentId(processdefId);
				}catch(Exception e) {
					processdefId = pmwprocessDeftableService.getProcessIdByName(customRestApiObj.getProcessStatus());
					stateType="L";
					customRestApiObj.setParentId(processdefId);
				}


				ArrayList<String> customRestInputList = customRestInputService
						.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputList = customRestOutputService
						.getCustomRestOutput(customRestApiObj.getSerialNo());
				ArrayList<String> customRestInputListVar = customRestInputService.getDataFromCustomRestApiVar(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputListVar = customRestOutputService
						.getCustomRestOutputVar(customRestApiObj.getSerialNo());

				ArrayList<JSONObject> input = new ArrayList<>();
				ArrayList<JSONObject> output = new ArrayList<>();

				// Process-parented names are returned as stored, with no prefix, under the same
				// keys they were saved from.
				for (int i = 0; i < customRestInputList.size(); i++) {

					JSONObject json = new JSONObject();
					json.put("SystemDefinedName", String.valueOf(customRestInputList.get(i)));
					json.put("VariableName", String.valueOf(customRestInputListVar.get(i)));
					input.add(json);
				}

				for (int i = 0; i < customRestOutputList.size(); i++) {
					JSONObject json = new JSONObject();
					json.put("SystemDefinedName", String.valueOf(customRestOutputList.get(i)));
					json.put("VariableName",  String.valueOf(customRestOutputListVar.get(i)));
					output.add(json);
				}
				// This constructor also carries the resolved state letter, which the application
				// branch's view does not have.
				customRestApiView = new CustomRestApiView(customRestApiObj, input, output,stateType);

			}


		} catch (Exception ex) {
		ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in CustomRestApiController : getRestEndPoint()..." + ex.getMessage(), ex);
			errorObj.put("status", 1);
			errorObj.put("msg", "Some exception occurred : " + ex.getMessage());

			return new ResponseEntity<JSONObject>(errorObj, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<CustomRestApiView>(customRestApiView, HttpStatus.OK);
	}

	/**
	 * Lists every stored definition, each wrapped by the single-argument CustomRestApiView
	 * constructor; the type path variable does not filter the result. A token failure gives 401
	 * with status 1.
	 */
	@CrossOrigin
	@GetMapping("/getRestEndPoints/{type}")
	public ResponseEntity<?> getRestEndPoints(@PathVariable("type") String type, HttpServletRequest request) {
		JSONObject errorObj = new JSONObject();
		List<CustomRestApi> listOfCustomRestApi = new ArrayList<>();
		List<CustomRestApiDefView> viewObj = new ArrayList<>();
		List<CustomRestApiView> CustomRestApiViewObj = new ArrayList<>();
		CustomRestApiDefView vo = null;
		try {
			String token = IFormUtility
					.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			String cabName = "";
			CustomRestApiView customRestApiView = null;
			if (!HazelCastUtility.validateToken(token)) {
				errorObj.put("status", 1);
				errorObj.put("msg", "Token validation failed");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.UNAUTHORIZED);
			}
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
					token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
			listOfCustomRestApi = customRestApiService.getAllRecord();


			for (int i = 0; i < listOfCustomRestApi.size(); i++) {
				CustomRestApi Obj = listOfCustomRestApi.get(i);
			customRestApiView = new CustomRestApiView(Obj);

				CustomRestApiViewObj.add(customRestApiView);

			}

		} catch (Exception ex) {
			// Any exception gives an empty JSON array with 400; no message is set and nothing is
			// logged.
			return new ResponseEntity<List<CustomRestApiDefView>>(viewObj, HttpStatus.BAD_REQUEST);
		}
		return new ResponseEntity<List<CustomRestApiView>>(CustomRestApiViewObj, HttpStatus.OK);
	}

	/**
	 * Deletes a definition through a GET request. Status values here are strings ("0", "-1", "-2")
	 * and the message key is "err_msg", unlike the numeric "status" and "msg" used by the other
	 * handlers.
	 */
	@CrossOrigin
	@GetMapping("/deleteRestEndPoint/{SerialId}/")
	public ResponseEntity<?> deleteRestEndPoint(@PathVariable("SerialId") String SerialId,
			HttpServletRequest request) {
		JSONObject errorObj = new JSONObject();
		JSONObject jsonObject = new JSONObject();

		try {
			String token = IFormUtility
					.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			String cabName = "";
			if (!HazelCastUtility.validateToken(token)) {
				errorObj.put("status", "1");
				errorObj.put("msg", "Token validation failed");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.UNAUTHORIZED);
			}
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
					token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));

			// A SerialId that is not a number makes Integer.valueOf throw, which ends in the catch
			// block's 400 reply with an empty body.
			CustomRestApi customRestApiObj = customRestApiService.getDataFromSerialId(Integer.valueOf(SerialId));
			if(customRestApiObj == null){
				jsonObject.put("status", "-2");
				jsonObject.put("err_msg","entry doesn't present");
				return new ResponseEntity<JSONObject>(jsonObject, HttpStatus.BAD_REQUEST);
			}
			if (customRestApiObj.getSerialNo() <= 0) {
				jsonObject.put("status", "-2");
				jsonObject.put("err_msg","entry doesn't present");
				return new ResponseEntity<JSONObject>(jsonObject, HttpStatus.BAD_REQUEST);
			}
			// Mapping rows go first, then the header by serial number. Anything other than exactly
			// one deleted header row is reported as failure with status "-1".
			customRestOutputService.deleteCustomRestOpBySerialNo(customRestApiObj.getSerialNo());
			customRestInputService.deleteCustomRestIpBySerialNo(customRestApiObj.getSerialNo());
			int deletedCount = customRestApiService.deleteCustomRestObjBySerialNumber(Integer.valueOf(SerialId));
			if (deletedCount!=1) {
				jsonObject.put("status", "-1");
				jsonObject.put("err_msg", "Not able to delete entry");
				return new ResponseEntity<JSONObject>(jsonObject, HttpStatus.BAD_REQUEST);

			}
			jsonObject.put("status", "0");
			jsonObject.put("err_msg", "deleted entry");


		} catch (Exception ex) {
			// Exceptions are answered with whatever jsonObject holds at that point, usually
			// nothing, and 400.
			return new ResponseEntity<JSONObject>(jsonObject, HttpStatus.BAD_REQUEST);

		}
		return new ResponseEntity<JSONObject>(jsonObject, HttpStatus.OK);
	}
//duplicate RestEndPoint
@CrossOrigin
@PostMapping("/duplicateRestEndPoint/{SerialId}/")
public ResponseEntity<?> duplicateRestEndPoint(@PathVariable("SerialId") String SerialId,
		HttpServletRequest request) {

	// Copies a definition and all its mappings under a "-Copy" name as a draft (status "1"), then
	// returns a view of the copy. Error statuses: -1 for an unknown serial number, -4 when the
	// source is itself a copy, -2 when the copy name already exists, and -3 for any exception.
	try {

		// Find the original CustomRestApi object by Id
		CustomRestApi customRestApiObj = customRestApiService.getDataFromSerialId(Integer.valueOf(SerialId));
		if(customRestApiObj == null){
			JSONObject errorObj = new JSONObject();
			errorObj.put("status", -1);
			errorObj.put("msg", "Data not found");
			return new ResponseEntity<JSONObject>(errorObj, HttpStatus.BAD_REQUEST);
		}
			// Names ending in "-Copy" cannot be duplicated, and the existence check below blocks a
			// second copy. So "orders" can produce "orders-Copy" only once until that copy is
			// renamed or deleted.
			if (customRestApiObj.getRestEndPoint().endsWith("-Copy")) {
				JSONObject errorObj = new JSONObject();
				errorObj.put("status", -4);
				errorObj.put("msg", "Not able to create this entry");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.BAD_REQUEST);
			} else {
				int exist = customRestApiService.restEndPointExist(customRestApiObj.getRestEndPoint() + "-Copy");
				if (exist > 0) {
					JSONObject errorObj = new JSONObject();
					errorObj.put("status", -2);
					errorObj.put("msg", "Entry already exist");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.BAD_REQUEST);
				}

				// Check if the RestEndPoint already contains "-Copy" and increment it if necessary

				if (customRestApiObj.getRestEndPoint().contains("-Copy")) {
					// Extract the number after "-Copy", or start from 1 if there is none
					Pattern pattern = Pattern.compile("-Copy(\\d+)$");
					// This only runs for names that contain "-Copy" somewhere other than at the
					// end. "orders-Copy2" matches the trailing digits and becomes "orders-Copy3".
					Matcher matcher = pattern.matcher(customRestApiObj.getRestEndPoint());
					if (matcher.find()) {
						int currentCopyNumber = Integer.parseInt(matcher.group(1));
						int newCopyNumber = currentCopyNumber + 1;
						customRestApiObj.setRestEndPoint(customRestApiObj.getRestEndPoint().replaceAll("-Copy\\d+$", "-Copy" + newCopyNumber));
					} else {
						// With no trailing digits, every "-Copy" in the name gets a "1" added:
						// "orders-Copyx" becomes "orders-Copy1x".
						customRestApiObj.setRestEndPoint(customRestApiObj.getRestEndPoint().replace("-Copy", "-Copy1"));

					}
				} else {

					// The common case: "orders" becomes "orders-Copy", the exact name that
					// restEndPointExist checked above.
					customRestApiObj.setRestEndPoint(customRestApiObj.getRestEndPoint() + "-Copy");
				}
			}

			// Serial number 0 makes the save insert a new row instead of updating the source.
			// Status "1" marks the copy as a draft, which saveRestEndPoint will later let be
			// overwritten or published after a rename.
			customRestApiObj.setSerialNo(0);
			customRestApiObj.setStatus("1");
			CustomRestApi customRestApiObject = customRestApiService.saveCustomRestApi(customRestApiObj);
			// The source's mapping rows are read with the SerialId from the path, because the
			// header object itself was reset to serial 0 before saving.
			List<CustomRestInput> customRestInputList= customRestInputService.getAllDataBasedOnSerailNo(Integer.valueOf(SerialId));
			if(customRestInputList.size()>0){
				for(int ip=0;ip<customRestInputList.size();ip++) {
					CustomRestInput Inputobj= customRestInputList.get(ip);
					// Clearing each mapping id makes its save insert a new row pointing at the
					// copy's serial number, and leaves the source's rows untouched.
					Inputobj.setInputId(0);
					Inputobj.setSerialNo(customRestApiObject.getSerialNo());
					customRestInputService.saveCustomRestInput(Inputobj);
				}
			}
			ArrayList<CustomRestOutput> customRestOutputList=customRestOutputService.getAllDataBasedOutputOnSerailNo(Integer.valueOf(SerialId));
			if(customRestOutputList.size()>0){
				for(int op=0;op<customRestOutputList.size();op++) {
					CustomRestOutput outputObj= customRestOutputList.get(op);
					outputObj.setOutputId(0);
					outputObj.setSerialNo(customRestApiObject.getSerialNo());
					customRestOutputService.saveCustomRestOutput(outputObj);
				}
			}
			ArrayList<String> customRestInputListVar = customRestInputService.getDataFromCustomRestApiVar(customRestApiObj.getSerialNo());
			ArrayList<String> customRestOutputListVar = customRestOutputService
					.getCustomRestOutputVar(customRestApiObj.getSerialNo());

			ArrayList<JSONObject> input = new ArrayList<>();
			ArrayList<JSONObject> output = new ArrayList<>();

			for (int i = 0; i < customRestInputList.size(); i++) {

				JSONObject json = new JSONObject();
				json.put("SystemDefinedName", String.valueOf(customRestInputList.get(i)));
				json.put("VariableName",  String.valueOf(customRestInputListVar.get(i)));
				input.add(json);
			}

			for (int i = 0; i < customRestOutputList.size(); i++) {
				JSONObject json = new JSONObject();
				json.put("SystemDefinedName", String.valueOf(customRestOutputList.get(i)));
				json.put("VariableName",  String.valueOf(customRestOutputListVar.get(i)));
				output.add(json);

			}
			// The view is built from the renamed header object, so the caller sees the new "-Copy"
			// name.
			CustomRestApiView customRestApiView = new CustomRestApiView(customRestApiObj, input, output);

				return new ResponseEntity<CustomRestApiView>(customRestApiView, HttpStatus.OK);


	} catch (Exception e) {
		// Every failure, including a SerialId that is not a number, gives status -3 and 500
		// without logging.
		JSONObject errorObj = new JSONObject();
		errorObj.put("status", -3);
		errorObj.put("msg", "An error occurred");
		return new ResponseEntity<JSONObject>(errorObj, HttpStatus.INTERNAL_SERVER_ERROR);
	}
}



	/**
	 * Reads a definition for linking to another parent. It first collects the data objects the
	 * stored inputs use, taken from the definition's own application or process. It then collects
	 * what the target (currentApplicationId or currentProcessName, typed by currentParentType)
	 * offers. Any used object the target lacks is returned under "DataObject" with status 1 and
	 * 200; otherwise the reply is the view.
	 */
	@CrossOrigin
	@GetMapping("/getRestEndPoint/{restEndPoint}/{applicationId}/{formId}/{currentApplicationId}/{currentFormId}/{openState}/{currentProcessName}/{currentParentType}")
	public ResponseEntity<?> getRestEndPointlinkDelink(@PathVariable("restEndPoint") String endPoint,@PathVariable("applicationId") String applicationId,@PathVariable("formId")String formId,
													   @PathVariable("currentApplicationId") String currentApplicationId,@PathVariable("currentFormId") String currentFormId,@PathVariable("openState") String openState,
													   @PathVariable("currentProcessName") String currentProcessName,@PathVariable("currentParentType") String currentParentType,HttpServletRequest request) {

		String token = IFormUtility
				.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		String cabName = "";

		CustomRestApiView customRestApiView = null;
		JSONObject errorObj = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		ArrayList<String> errorDo=new ArrayList<>();
		ArrayList<String> DatObjectList=new ArrayList<>();
		ArrayList<String> mdmDatObjectList=new ArrayList<>();
		ArrayList<String> responseDO=new ArrayList<>();
		boolean isValid=false;
		try {
			/*
			 * Checking token validation
			 */
			if (!HazelCastUtility.validateToken(token)) {
				errorObj.put("status", 1);
				errorObj.put("msg", "Token validation failed");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.UNAUTHORIZED);
			}
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token,
					token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
			// The same null, blank or literal "null" check as getRestEndPoint, with 400.
			if ((endPoint == null) || endPoint.equalsIgnoreCase("null") || endPoint.trim().equalsIgnoreCase("")) {
				errorObj.put("status", 1);
				errorObj.put("msg", "The rest end point passed is either NULL or empty");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.BAD_REQUEST);
			}


			CustomRestApi customRestApiObj = customRestApiService.getDataFromCustomRestApi(endPoint);
			if (customRestApiObj == null) {
				errorObj.put("status", 1);
				errorObj.put("msg", "Database entry not found");
				return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
			}
			// Source side for an application parent: it gathers all of the application's data
			// objects except its root one, then keeps only those named in the stored inputs.
			if(customRestApiObj.getParentType().equals("A")) {
				ArrayList<String> customRestInputListVar = customRestInputService.getDataFromCustomRestApiVar(customRestApiObj.getSerialNo());

				JSONObject tabledefinition=MDMUtility.getAllDataObjects(IFormUtility.TO_SANITIZE_STRING(String.valueOf(applicationId), true), token);
				Application app=applicationService.getApplicationById(customRestApiObj.getParentId());
				String name=app.getApplicationName().toLowerCase();
				String applicationName="";
				JSONObject tabledefObject=MDMUtility.getDataObjectsAtRootControl(IFormUtility.TO_SANITIZE_STRING(String.valueOf(applicationId), true), token);

				if (tabledefObject != null && !tabledefObject.isEmpty() && tabledefObject.get("status") != null) {
					JSONObject jsonOfDataObj = new JSONObject((LinkedHashMap) tabledefObject.get("status"));
					if ((jsonOfDataObj.get("maincode")).equals(0)) {
						jsonOfDataObj = new JSONObject((LinkedHashMap) tabledefObject.get("data"));
						if (jsonOfDataObj.get("data_objects") != null) {

							JSONObject jsonPar = new JSONObject((LinkedHashMap) ((ArrayList) jsonOfDataObj.get("data_objects")).get(0));
							applicationName=String.valueOf(jsonPar.get("name"));
						}
					}}

				// Every data object name except the root's is lowercased into mdmDatObjectList.
				// For example, a root "customerApp" with objects "Address" and "Orders" gives
				// ["address", "orders"].
				if (tabledefinition != null && !tabledefinition.isEmpty() && tabledefinition.get("status") != null) {
					JSONObject jsonOfDataObject = new JSONObject((LinkedHashMap) tabledefinition.get("data"));
					ArrayList jsonArry = (ArrayList) jsonOfDataObject.get("data_objects");

					for (int lp = 0; lp < jsonArry.size(); lp++) {
						JSONObject jsonArryObject = new JSONObject((LinkedHashMap) jsonArry.get(lp));
						if(!(String.valueOf(jsonArryObject.get("name"))).toLowerCase().equalsIgnoreCase(applicationName.toLowerCase())) {

							mdmDatObjectList.add((String.valueOf(jsonArryObject.get("name"))).toLowerCase());
						}
					}
				}
				if(isValid){
					errorObj.put("DataObject",errorDo);
					errorObj.put("status", 1);
					errorObj.put("msg", "Below Data Objects are not compatible which are associated with the selected Business Function");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}

				if ((customRestApiObj == null) || (customRestApiObj.getSerialNo() <= 0)) {
					errorObj.put("status", 1);
					errorObj.put("msg", "Database entry not found");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}

				ArrayList<String> customRestInputList = customRestInputService
						.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputList = customRestOutputService
						.getCustomRestOutput(customRestApiObj.getSerialNo());
				ArrayList<String> customRestInputListVar2 = customRestInputService.getDataFromCustomRestApiVar(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputListVar = customRestOutputService
						.getCustomRestOutputVar(customRestApiObj.getSerialNo());

				ArrayList<JSONObject> input = new ArrayList<>();
				ArrayList<JSONObject> output = new ArrayList<>();
				// Each stored input name is split on a literal dot ("[.]", because a bare "."
				// would match any character), and CommonUtility.processInput collects the pieces
				// into mapObj; its key set is then used as the referenced names.
				Map<String,List<String>> mapObj=new HashMap<>();
				for(String str: customRestInputList) {

					String dp = "[.]";
					String[] splitStrings = str.split(dp);
					CommonUtility.processInput(mapObj, splitStrings);
				}
				Set<String> keys=mapObj.keySet();
				// Convert Set to list
				ArrayList<String> arrayList = new ArrayList<>(keys);
				ArrayList<String> listOfstr=mdmDatObjectList;
				mdmDatObjectList=new ArrayList<>();
				for(int i=0;i<listOfstr.size();i++) {
					String str=listOfstr.get(i);
					// The check is a substring match against the list's text form, such as
					// "[address, orders]". So "address" is also kept when a key only contains it,
					// such as "homeaddress".
					if(arrayList.toString().contains(str)) {
						mdmDatObjectList.add(str);
					}
				}

				// The returned names now use the target application's root name and a dot when the
				// target is an application ("targetApp.address.city"). For any other target they
				// have no prefix.
				applicationName="";
				if(currentParentType.equalsIgnoreCase("A")) {
					JSONObject tabledef=MDMUtility.getDataObjectsAtRootControl(String.valueOf(IFormUtility
							.TO_SANITIZE_STRING(currentApplicationId, true)), token);
					org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();

					if (tabledef != null && !tabledef.isEmpty() && tabledef.get("status") != null) {
						JSONObject jsonOfDataObj = new JSONObject((LinkedHashMap) tabledef.get("status"));
						if ((jsonOfDataObj.get("maincode")).equals(0)) {
							jsonOfDataObj = new JSONObject((LinkedHashMap) tabledef.get("data"));
							if (jsonOfDataObj.get("data_objects") != null) {

								JSONObject jsonPar = new JSONObject((LinkedHashMap) ((ArrayList) jsonOfDataObj.get("data_objects")).get(0));
								applicationName=String.valueOf(jsonPar.get("name"))+".";
							}
						}}
				}

				for (int i = 0; i < customRestInputList.size(); i++) {

					JSONObject json = new JSONObject();
					json.put("VariableName",applicationName+String.valueOf(customRestInputList.get(i)));
					json.put("SystemDefinedName", applicationName+String.valueOf(customRestInputListVar2.get(i)));
					input.add(json);
				}

				for (int i = 0; i < customRestOutputList.size(); i++) {
					JSONObject json = new JSONObject();
					json.put("VariableName", applicationName+String.valueOf(customRestOutputList.get(i)));
					json.put("SystemDefinedName", applicationName+String.valueOf(customRestOutputListVar.get(i)));
					output.add(json);
				}
				customRestApiView = new CustomRestApiView(customRestApiObj, input, output);

			}
			else if(customRestApiObj.getParentType().equals("P")) {
				// Source side for a process parent: it gathers the process's complex variables and
				// their nested tables, then keeps those named in the stored inputs.
				ArrayList<String> customRestInputList = customRestInputService
						.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
				int processdefId=0;
				String state="";
				// The pmw table is tried first and gives "L"; if it throws, the process table
				// gives "R". If both throw, the id stays 0 and the state stays "".
				try {
					try{
						processdefId = pmwprocessDeftableService.getProcessIdByName(customRestApiObj.getProcessStatus());
						state="L";
					}catch(Exception e){
						processdefId = processDefTableService.getProcessIdByName(customRestApiObj.getProcessStatus());
						state= "R";
					}
				}catch(Exception e){
					// process not found in either table; defaults stay
				}
				// The designer session object built from formId and the resolved process is handed
				// to ManipulateVariable for each process variable below.
				IFormDesignerInfoDto designerInfo=new IFormDesignerInfoDto();
				designerInfo.setM_strFormId(formId);
				designerInfo.setProcessdefId(processdefId);
				designerInfo.setProcessState(state);
				designerInfo.setProcessName(customRestApiObj.getProcessStatus());
				IFormDesigner m_designerObj = IFormDesignerServiceImp.getDesignerSessionObj(request, designerInfo);
				token = IFormUtility.TO_SANITIZE_STRING((request.getHeader("Authorization")),	true);
				JSONArray jsonArray=null;
				// Each entry of OpenProcess.Variable is turned back into JSON text and read again
				// as com.garlevel.json.JSONObject, the type that ManipulateVariable and the table
				// walkers expect.
				JSONObject processVarResponse = PMWebApi.getProcessVariables(String.valueOf(designerInfo.getProcessdefId()), state,designerInfo.getProcessName() , token);
				JSONObject openProcess=(JSONObject) processVarResponse.get("OpenProcess");
				ArrayList<com.garlevel.json.JSONObject> processVarListarr=(ArrayList<com.garlevel.json.JSONObject>) openProcess.get("Variable");
				ArrayList<com.garlevel.json.JSONObject> response=new ArrayList<>();
				DataObject processVariable=new DataObject();
				processVariable.setTableName("ProcessVariable");
				processVariable.setTableId("-1");
				processVariable.setTableAliasName("ProcessVariable");
				processVariable.setDataObjectType("P");
				for(int i=0;i<processVarListarr.size();i++) {
					String jsonStr=JSONValue.toJSONString(processVarListarr.get(i));
					com.garlevel.json.JSONObject processVarJson=objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
					IFormDesignerServiceImp.ManipulateVariable(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
					response.add(processVarJson);
				}
				// Only variables of type "11" are collected: their own SystemDefinedName, plus
				// tables from children or from RelationAndMapping. A variable that has both adds
				// its own name twice.
				for(int i=0;i<response.size();i++) {
					com.garlevel.json.JSONObject jsonObject=response.get(i);
					if((String.valueOf(jsonObject.get("VariableType"))).equals("11") && jsonObject.get("children")!=null) {
						DatObjectList.add((String.valueOf(jsonObject.get("SystemDefinedName"))).toLowerCase());
						extractTableNames((ArrayList)jsonObject.get("children"), DatObjectList);
					}
					if((String.valueOf(jsonObject.get("VariableType"))).equals("11") && jsonObject.get("RelationAndMapping")!=null){
						DatObjectList.add((String.valueOf(jsonObject.get("SystemDefinedName"))).toLowerCase());
						extractTableName(jsonObject,DatObjectList);
					}
				}

				if ((customRestApiObj == null) || (customRestApiObj.getSerialNo() <= 0)) {
					errorObj.put("status", 1);
					errorObj.put("msg", "Database entry not found");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}

				ArrayList<String> customRestInputListlist = customRestInputService
						.getDataFromCustomRestApi(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputList = customRestOutputService
						.getCustomRestOutput(customRestApiObj.getSerialNo());
				ArrayList<String> customRestInputListVar = customRestInputService.getDataFromCustomRestApiVar(customRestApiObj.getSerialNo());
				ArrayList<String> customRestOutputListVar = customRestOutputService
						.getCustomRestOutputVar(customRestApiObj.getSerialNo());

				ArrayList<JSONObject> input = new ArrayList<>();
				ArrayList<JSONObject> output = new ArrayList<>();
				Map<String,List<String>> mapObj=new HashMap<>();
				for(String str: customRestInputListlist) {

					String dp = "[.]";
					String[] splitStrings = str.split(dp);
					CommonUtility.processInput(mapObj, splitStrings);
				}
				Set<String> keys=mapObj.keySet();
				// Convert Set to list
				ArrayList<String> arrayList = new ArrayList<>(keys);
				// The same substring filter as in the application branch keeps only data objects
				// that the stored inputs refer to.
				ArrayList<String> listOfstr=DatObjectList;
				DatObjectList=new ArrayList<>();
				for(int i=0;i<listOfstr.size();i++) {
					String str=listOfstr.get(i);
					if(arrayList.toString().contains(str)) {
						DatObjectList.add(str);
					}
				}


				for (int i = 0; i < customRestInputListlist.size(); i++) {

					JSONObject json = new JSONObject();
					json.put("SystemDefinedName", String.valueOf(customRestInputListlist.get(i)));
					json.put("VariableName",  String.valueOf(customRestInputListVar.get(i)));
					input.add(json);

				}

				for (int i = 0; i < customRestOutputList.size(); i++) {
					JSONObject json = new JSONObject();
					json.put("SystemDefinedName", String.valueOf(customRestOutputList.get(i)));
					json.put("VariableName",  String.valueOf(customRestOutputListVar.get(i)));
					output.add(json);
				}
				customRestApiView = new CustomRestApiView(customRestApiObj, input, output);
			}

           // Target side. The lists built above (DatObjectList for a process source,
           // mdmDatObjectList for an application source) are checked against what the target
           // offers; if currentParentType is neither "A" nor "P", no check runs and the view is
           // returned.
           String applicationName="";
			ArrayList<String> mdmDatObjectListActual=new ArrayList<>();
			ArrayList<String> DatObjectListVar=new ArrayList<>();
			if(currentParentType.equalsIgnoreCase("A")) {
				JSONObject tabledefinition=MDMUtility.getAllDataObjects(IFormUtility.TO_SANITIZE_STRING(String.valueOf(currentApplicationId), true), token);
				if(currentParentType.equalsIgnoreCase("A")){
					JSONObject tabledef=MDMUtility.getDataObjectsAtRootControl(IFormUtility
							.TO_SANITIZE_STRING(String.valueOf(currentApplicationId), true), token);
					org.json.simple.parser.JSONParser parser1= new org.json.simple.parser.JSONParser();
					if (tabledef != null && !tabledef.isEmpty() && tabledef.get("status") != null) {
						JSONObject jsonOfDataObj = new JSONObject((LinkedHashMap) tabledef.get("status"));
						if ((jsonOfDataObj.get("maincode")).equals(0)) {
							jsonOfDataObj = new JSONObject((LinkedHashMap) tabledef.get("data"));
							if (jsonOfDataObj.get("data_objects") != null) {

								JSONObject jsonPar = new JSONObject((LinkedHashMap) ((ArrayList) jsonOfDataObj.get("data_objects")).get(0));
								applicationName=String.valueOf(jsonPar.get("name"))+".";
							}
						}}
				}

				// The target application's data object names, lowercased and without its root
				// object, are the available set.
				if (tabledefinition != null && !tabledefinition.isEmpty() && tabledefinition.get("status") != null) {
					JSONObject jsonOfDataObject = new JSONObject((LinkedHashMap) tabledefinition.get("data"));
					ArrayList jsonArry = (ArrayList) jsonOfDataObject.get("data_objects");
					for (int lp = 0; lp < jsonArry.size(); lp++) {
						JSONObject jsonArryObject = new JSONObject((LinkedHashMap) jsonArry.get(lp));
						if(!(String.valueOf(jsonArryObject.get("name"))).toLowerCase().equalsIgnoreCase(applicationName.toLowerCase())) {

							mdmDatObjectListActual.add((String.valueOf(jsonArryObject.get("name"))).toLowerCase());
						}
					}
				}

				// The comparison runs only when both lists are non-empty, so an empty available
				// list accepts everything. Example: used ["address"] against available ["orders"]
				// returns ["address"] with status 1.
				if(DatObjectList.size()>0 && mdmDatObjectListActual.size()>0) {
					for(int i=0;i<DatObjectList.size();i++) {
						String str=DatObjectList.get(i);
						if(!mdmDatObjectListActual.contains(str)) {
							responseDO.add(str);
						}
					}
				}
				if(responseDO.size()>0) {
					errorObj.put("DataObject",responseDO);
					errorObj.put("status", 1);
					errorObj.put("msg", "Below Data Objects are not compatible which are associated with the selected Business Function");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}


				// This second pass only finds anything when the source was an application, because
				// mdmDatObjectList is filled only in that branch.
				if(mdmDatObjectListActual.size()>0 && mdmDatObjectList.size()>0) {
					for(int i=0;i<mdmDatObjectList.size();i++) {
						String str=mdmDatObjectList.get(i);
						if(!mdmDatObjectListActual.contains(str)) {
							responseDO.add(str);
						}
					}
				}
				if(responseDO.size()>0) {
					errorObj.put("DataObject",responseDO);
					errorObj.put("status", 1);
					errorObj.put("msg", "Below Data Objects are not compatible which are associated with the selected Business Function");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}
			}
			else if(currentParentType.equalsIgnoreCase("P")){
				// For a process target, currentApplicationId carries the process definition id and
				// must be numeric, or Integer.valueOf throws and the reply is a 500. openState is
				// used as the process state.
				IFormDesignerInfoDto designerInfo = new IFormDesignerInfoDto();
				designerInfo.setM_strFormId(currentFormId);
				designerInfo.setProcessdefId(Integer.valueOf(IFormUtility.TO_SANITIZE_STRING(String.valueOf(currentApplicationId), true)));
				designerInfo.setProcessState(openState);
				designerInfo.setProcessName(currentProcessName);
				IFormDesigner m_designerObj = IFormDesignerServiceImp.getDesignerSessionObj(request, designerInfo);
				token = IFormUtility.TO_SANITIZE_STRING((request.getHeader("Authorization")), true);
				JSONArray jsonArray = null;
				JSONObject processVarResponse = PMWebApi.getProcessVariables(String.valueOf(designerInfo.getProcessdefId()), openState, designerInfo.getProcessName(), token);
				JSONObject openProcess = (JSONObject) processVarResponse.get("OpenProcess");
				ArrayList<com.garlevel.json.JSONObject> processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) openProcess.get("Variable");
				ArrayList<com.garlevel.json.JSONObject> response = new ArrayList<>();
				DataObject processVariable = new DataObject();
				processVariable.setTableName("ProcessVariable");
				processVariable.setTableId("-1");
				processVariable.setTableAliasName("ProcessVariable");
				processVariable.setDataObjectType("P");
				for (int i = 0; i < processVarListarr.size(); i++) {
					String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
					com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
					IFormDesignerServiceImp.ManipulateVariable(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
					response.add(processVarJson);
				}
				// The target process's complex variables and their nested tables become the
				// available set, collected the same way as on the source side.
				for (int i = 0; i < response.size(); i++) {
					com.garlevel.json.JSONObject jsonObject = response.get(i);
					if ((String.valueOf(jsonObject.get("VariableType"))).equals("11") && jsonObject.get("children") != null) {
						DatObjectListVar.add((String.valueOf(jsonObject.get("SystemDefinedName"))).toLowerCase());
						extractTableNames((ArrayList) jsonObject.get("children"), DatObjectListVar);

					}
					if ((String.valueOf(jsonObject.get("VariableType"))).equals("11") && jsonObject.get("RelationAndMapping") != null) {
						DatObjectListVar.add((String.valueOf(jsonObject.get("SystemDefinedName"))).toLowerCase());
						extractTableName(jsonObject, DatObjectListVar);

					}
				}


				// Names from a process source that the target process lacks are reported first, in
				// the same way as the application target check.
				if (DatObjectList.size() > 0 && DatObjectListVar.size() > 0) {
					for (int i = 0; i < DatObjectList.size(); i++) {
						String str = DatObjectList.get(i);
						if (!DatObjectListVar.contains(str)) {
							responseDO.add(str);
						}
					}
				}
				if (responseDO.size() > 0) {
					errorObj.put("DataObject", responseDO);
					errorObj.put("status", 1);
					errorObj.put("msg", "Below Data Objects are not compatible which are associated with the selected Business Function");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}


				// Names from an application source are then checked against the target process's
				// tables.
				if (mdmDatObjectList.size() > 0 && DatObjectListVar.size() > 0) {
					for (int i = 0; i < mdmDatObjectList.size(); i++) {
						String str = mdmDatObjectList.get(i);
						if (!DatObjectListVar.contains(str)) {
							responseDO.add(str);
						}
					}
				}
				if (responseDO.size() > 0) {
					errorObj.put("DataObject", responseDO);
					errorObj.put("status", 1);
					errorObj.put("msg", "Below Data Objects are not compatible which are associated with the selected Business Function");
					return new ResponseEntity<JSONObject>(errorObj, HttpStatus.OK);
				}
			}

		} catch (Exception ex) {
			// The log text names getRestEndPoint, so errors from both read handlers look the same
			// in the log.
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer",
					"Exception in CustomRestApiController : getRestEndPoint()..." + ex.getMessage(), ex);
			errorObj.put("status", 1);
			errorObj.put("msg", "Some exception occurred : " + ex.getMessage());

			return new ResponseEntity<JSONObject>(errorObj, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<CustomRestApiView>(customRestApiView, HttpStatus.OK);
	}

	/**
	 * Walks a children array depth-first. Each child of VariableType "11" adds its lowercased
	 * TableName and has its own children walked. The check uses equals on the raw value, so it
	 * only matches the string "11", while the callers compare String.valueOf.
	 */
	private void extractTableNames(ArrayList jsonArray, ArrayList<String> tableNames) {
		for (int i = 0; i < jsonArray.size(); i++) {
			com.garlevel.json.JSONObject jsonObj=(com.garlevel.json.JSONObject) jsonArray.get(i);
			if ((jsonObj.get("VariableType")).equals("11")){
				tableNames.add(String.valueOf(jsonObj.get("TableName")) .toLowerCase());
				extractTableNames((ArrayList)jsonObj.get("children"), tableNames);
			}
		}
	}

	// Collects table names of complex variables reachable through the relation mappings;
	// jsonObject is overwritten with each nested mapping before recursing.
	private void extractTableName( com.garlevel.json.JSONObject jsonObject, ArrayList<String> tableNames) {
		// The object is expected to carry RelationAndMapping.Mappings.Mapping as a list of maps; a
		// missing level fails the cast or the lookup and ends in the caller's 500 reply.
		LinkedHashMap relationAndMapping=(LinkedHashMap) jsonObject.get("RelationAndMapping");

		LinkedHashMap mappings=(LinkedHashMap)relationAndMapping.get("Mappings");
		ArrayList<LinkedHashMap> mappingList = (ArrayList<LinkedHashMap>) mappings.get("Mapping");

		for(int j=0;j<mappingList.size();j++){
			LinkedHashMap mapping=mappingList.get(j);
			if ((String.valueOf(mapping.get("VariableType"))).equals("11")) {
				tableNames.add(String.valueOf(mapping.get("TableName")) .toLowerCase());
				JSONObject jsonObject1 = new JSONObject(mappingList.get(j));
				// Overwriting the object changes the caller's own process variable entry in place.
				// The loop keeps its own mappingList reference, so the remaining sibling mappings
				// are still visited after each recursive call.
				jsonObject.clear();
				for (Object key : jsonObject1.keySet()) {
					Object value = jsonObject1.get(key);
					jsonObject.put(key.toString(), value);
				}
				extractTableName(jsonObject,tableNames);
			}
		}
	}
		}
