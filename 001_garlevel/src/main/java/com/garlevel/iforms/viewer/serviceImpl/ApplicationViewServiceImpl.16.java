package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Status codes returned in the body: "0" existing list found, "-2" no base object, "-1" error; the
 * HTTP status is always 200.
 */
@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {

	/**
	 * Creates the document list table object for application.
	 *
	 * @param appViewDto the application view dto
	 * @param request the request
	 * @param response the response
	 * @return the response entity
	 */

  @Override
	public ResponseEntity<JSONObject> createDoclist(ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response) {

      JSONObject resultJson = new JSONObject();
		try {
			// fails with an exception when the form id is not numeric
			int formId = Integer.valueOf(IFormUtility.TO_SANITIZE_STRING(appViewDto.getFormId(),true));
			boolean isExistTableName = false;
			boolean isExistDocTableName = false;
			

			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"),true);

			JSONObject responseDO = MDMUtility.getDataObjects(IFormUtility.TO_SANITIZE_STRING(appViewDto.getApplicationId(),true), token);
			
			if(responseDO != null) {

				JSONObject responseData = new JSONObject((LinkedHashMap) responseDO.get("data"));

				if (responseData.get("data_objects") != null) {

					ArrayList<HashMap> arrayList = (ArrayList<HashMap>) responseData.get("data_objects");

					// The expected document list name is the attribute value, "_DocListTable_" and
					// the application id; a matching existing data object is returned as-is
					// instead of creating a duplicate.
					String tabName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(appViewDto.getAttrValue() + "_DocListTable_" + String.valueOf(appViewDto.getApplicationId())), true);

					for (int col = 0; col < arrayList.size(); col++) {

						HashMap data = arrayList.get(col);

						// Names are compared ignoring case, so an existing object differing only
						// in case still counts as a match.
						if (String.valueOf(data.get("name")).equalsIgnoreCase(tabName)) {
							isExistDocTableName = true;
							resultJson.put("err_msg", "Data Object with the same Object ID already exists");
							resultJson.put("doclistname", String.valueOf(data.get("name")));
							resultJson.put("doclistId", String.valueOf(data.get("id")));
							resultJson.put("status", "0");
							return new ResponseEntity<>(resultJson, HttpStatus.OK);

						}
					}

					if (!isExistDocTableName) {
						// Only reached when no document list exists; this searches for the base
						// data object named by the attribute value, whose id and name seed the new
						// document list object.
						for (int col = 0; col < arrayList.size(); col++) {

							HashMap data = arrayList.get(col);
							if (String.valueOf(data.get("name")).equalsIgnoreCase(IFormUtility.TO_SANITIZE_STRING(appViewDto.getAttrValue(),true))) {
								isExistTableName = true;
								String tabName1 = String.valueOf(data.get("id"));
								String tabName2 = String.valueOf(data.get("name"));
								String docTabName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(tabName2 + "_DocListTable_" + String.valueOf(appViewDto.getApplicationId())), true);

								JSONObject jsonObjRes = MDMUtility.createDocumentDataObject(tabName2, tabName1, docTabName, docTabName, IFormUtility.TO_SANITIZE_STRING(String.valueOf(appViewDto.getApplicationId()),true), token);
								return new ResponseEntity<>(jsonObjRes, HttpStatus.OK);
							}
						}

						// Status "-2" means no base data object matched the attribute value.
						if (!isExistTableName) {
							resultJson.put("status", "-2");
							resultJson.put("err_msg", "No data Object exist by " + appViewDto.getAttrValue());
							return new ResponseEntity<>(resultJson, HttpStatus.OK);
						}
					}
				}
			}
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", e.getMessage(), e);
			// Every failure, including a non-numeric form id or an unexpected response shape, is
			// reported as status "-1" with HTTP 200.
			resultJson.put("status", "-1");
			resultJson.put("err_msg", "Some Error has occured");
			return new ResponseEntity<>(resultJson, HttpStatus.OK);
		}

		// Reached with an empty body when no data objects came back or the response held no
		// "data_objects" list.
		return new ResponseEntity<>(resultJson, HttpStatus.OK);


	}
 

}
