/*
 * Exposes pick-list operations as POST endpoints under /pickListView, each binding the JSON
 * request body and forwarding it unchanged to PickListViewerService, whose JSONObject becomes the
 * response body. The controller holds no logic or state beyond the injected service. Endpoints
 * differ only in which servlet objects they pass along: some pass none, some the request, some the
 * request and the HTTP session.
 */
package com.garlevel.iforms.viewer.controller;

import com.garlevel.iforms.viewer.dto.PickListViewerDto;
import com.garlevel.iforms.viewer.service.PickListViewerService;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pickListView")
public class PickListViewController implements Serializable
{

	/**
	 * Injected by Spring. Every endpoint delegates here, so behaviour changes belong in the
	 * service rather than in this class.
	 */
	@Autowired
	PickListViewerService pickListService;

	@PostMapping(path = "/populatePicklistData")
	public JSONObject populatePicklistData(@Valid @RequestBody PickListViewerDto pickListInfo)
	{
		return pickListService.populatePicklistData(pickListInfo);
	}
	
	@PostMapping(path="/populatePicklistDataFromDB")
	public JSONObject populatePicklistDataFromDB(@Valid @RequestBody PickListViewerDto pickListInfo, HttpServletRequest request, HttpSession session){
		return pickListService.populatePicklistDataFromDB(pickListInfo,request, session);
	}
	
	@PostMapping(path = "/globalSearch")
	public JSONObject globalSearch(@Valid @RequestBody PickListViewerDto pickListInfo, HttpServletRequest request)
	{
		return  pickListService.globalSearch(pickListInfo, request);		
	}
	
	
	@PostMapping(path = "/globalSearchForWord")
	public JSONObject globalSearchForWord(@Valid @RequestBody PickListViewerDto pickListInfo, HttpServletRequest request, HttpSession session)
	{
		return  pickListService.globalSearchForWord(pickListInfo, request,session);		
	}
	
	
	/**
	 * Unlike its neighbours, this binds the body as a raw JSONObject instead of a DTO and returns
	 * the service's String directly as the response.
	 */
	@PostMapping(path = "/selectedRows")
	public String selectedRows(@Valid @RequestBody JSONObject selected)
	{
		return pickListService.selectedRows(selected);
	}

	/**
	 * The same DTO, request and session are handed on here and in previousPage.
	 */
	@PostMapping(path = "/nextPage")
	public JSONObject nextPage(@Valid @RequestBody PickListViewerDto pickListInfo, HttpServletRequest request,
			HttpSession session)
	{
		return pickListService.nextPage(pickListInfo, request, session);
	}

	@PostMapping(path = "/previousPage")
	public JSONObject previousPage(@Valid @RequestBody PickListViewerDto pickListInfo, HttpServletRequest request,
			HttpSession session)
	{
		return pickListService.previousPage(pickListInfo, request, session);
	}

}
