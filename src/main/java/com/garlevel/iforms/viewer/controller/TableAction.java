/*
 * Exposes table and grid editing operations under /tableAction by delegating each call to
 * TableActionService. Every POST endpoint binds its body to a validated TableActionDto and passes
 * it on with the servlet request and HTTP session. It returns the service's ResponseEntity as is,
 * so status codes and headers are decided there, not here. The one GET endpoint, downloadXls,
 * takes its inputs from path variables and writes its output through the HttpServletResponse
 * instead of returning a value. The controller keeps no state of its own besides the injected
 * service.
 */
package com.garlevel.iforms.viewer.controller;

import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/tableAction")
public class TableAction implements Serializable
{

	/**
	 * Injected by Spring. Every endpoint forwards to this service with its arguments unchanged and
	 * in the same order, except that the download method also passes the response.
	 */
	@Autowired
	TableActionService tableaction;

	/**
	 * Returning ResponseEntity lets the service choose the HTTP status per call, so a failure can
	 * be reported without throwing. Bean validation on the DTO still runs before the service is
	 * reached.
	 */
	@PostMapping(path = "/addRow")
	public ResponseEntity<JSONObject> addRow(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request,
			HttpSession session)
	{
		return tableaction.addRow(tableDto, request, session);
	}

	@PostMapping(path = "/deleteRow")
	public ResponseEntity<JSONObject> deleteRow(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request,
			HttpSession session)
	{
		return  tableaction.deleteRow(tableDto, request, session);		
	}

	@PostMapping(path = "/modifyColumn")
	public ResponseEntity<JSONObject> modifyColumn(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return  tableaction.modifyColumn(tableDto,request,session);
		
	}

	/**
	 * The AdvListview variants mirror addRow, deleteRow and modifyColumn but call separate service
	 * methods. Changing one family does not affect the other.
	 */
	@PostMapping(path = "/addRowInAdvListview")
	public ResponseEntity<JSONObject> addRowInAdvListview(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.addRowInAdvListview(tableDto, request, session);
	}

	@PostMapping(path = "/deleteRowInAdvListview")
	public ResponseEntity<JSONObject> deleteRowInAdvListview(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.deleteRowInAdvListview(tableDto,request, session);
	}

	@PostMapping(path = "/modifyRowInAdvListview")
	public ResponseEntity<JSONObject> modifyRowInAdvListview(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.modifyRowInAdvListview(tableDto,request,session);
		
	}

	/**
	 * This and updateAttributeValue take the same DTO, request and session as the row operations
	 * and differ only in the service method they call.
	 */
	@PostMapping(path = "/setAttributeInSession")
	public ResponseEntity<JSONObject> setAttributeInSession(@Valid @RequestBody TableActionDto tableDto,
			HttpServletRequest request, HttpSession session)
	{
		return tableaction.setAttributeInSession(tableDto,request,session);
		
	}

	@PostMapping(path = "/updateAttributeValue")
	public ResponseEntity<JSONObject> updateAttributeValue(@Valid @RequestBody TableActionDto tableDto,
			HttpServletRequest request, HttpSession session)
	{
		return tableaction.updateAttributeValue(tableDto,request,session);
		
	}

	@PostMapping(path = "/modifyRowInListView")
	public ResponseEntity<JSONObject> modifyRowInListView(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.modifyRowInListView(tableDto,request,session);
	}

	@PostMapping(path = "/clearTable")
	public ResponseEntity<JSONObject> clearTable(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request,
			HttpSession session)
	{
		return tableaction.clearTable(tableDto, request, session);
	}

	@PostMapping(path = "/addDataToGrid")
	public ResponseEntity<JSONObject> addDataToGrid(@Valid @RequestBody TableActionDto tableDto,
			HttpServletRequest request, HttpSession session)
	{
		return tableaction.addDataToGrid(tableDto, request, session);
	}
	
	@PostMapping(path="/setTableCellData")
	public ResponseEntity<JSONObject> setTableCellData(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.setTableCellData(tableDto, request, session);
	}
	
	@PostMapping(path="/setTableMultiCellData")
	public ResponseEntity<JSONObject> setTableMultiCellData(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.setTableMultiCellData(tableDto, request, session);
	}
	/**
	 * Spring allows the body's opening brace on its own line here.
	 */
	@PostMapping(path = "/clearAdvancedListviewMap")
	public ResponseEntity<JSONObject> clearAdvancedListviewMap(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
			{
		return tableaction.clearAdvancedListviewMap(tableDto,request,session);
	}
	@PostMapping(path = "/addDataToAdvancedGrid")
	public ResponseEntity<JSONObject> addDataToAdvancedGrid(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.addDataToAdvancedGrid(tableDto, request, session);
	}
	/**
	 * The URL segment is filterData while the Java method is filterDataFromGrid. Clients use the
	 * path, so renaming the method is harmless but changing the path breaks callers.
	 */
	@PostMapping(path = "/filterData")
	public ResponseEntity<JSONObject> filterDataFromGrid(@Valid @RequestBody TableActionDto tableDto,HttpServletRequest request,HttpSession session) 
	{
		return tableaction.filterDataFromGrid(tableDto, request, session);
	}
	
	/**
	 * Path segment names differ from the parameter names: witoken binds to strwdModelKey and
	 * gdtoken to strgeneralDataKey. The method returns void, so whatever the client receives is
	 * whatever the service writes to the response.
	 */
	@GetMapping(path = "/downloadXls/{witoken}/{gdtoken}/{controlId}")
	public void downloadData(@PathVariable("witoken")String strwdModelKey, @PathVariable("gdtoken") String strgeneralDataKey,  @PathVariable("controlId") String controlId, 
			                 HttpServletRequest request, HttpSession session, HttpServletResponse response) 
	{
		tableaction.downloadTableData(strwdModelKey, strgeneralDataKey, controlId, request, session, response);
	}
	/**
	 * The endpoint path is fetchBatch while the Java method is fetchData. The service method
	 * called is fetchBatch, matching the path.
	 */
	@PostMapping(path = "/fetchBatch")
	public ResponseEntity<JSONObject> fetchData(@Valid @RequestBody TableActionDto tableDto, HttpServletRequest request, HttpSession session)
	{
		return tableaction.fetchBatch(tableDto, request, session);
	}
	
}
