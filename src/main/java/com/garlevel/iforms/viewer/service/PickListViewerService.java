/*
 * Declares the pick-list operations. All except selectedRows take a PickListViewerDto and return a
 * json-simple JSONObject; selectedRows maps a JSONObject to a String.
 */
package com.garlevel.iforms.viewer.service;

import com.garlevel.iforms.viewer.dto.PickListViewerDto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONObject;
import org.springframework.stereotype.Service;

@Service
public interface PickListViewerService {
	
	/**
	 * This is the only method given neither the request nor the session, so an implementation has
	 * only the DTO fields to work from.
	 */
	public JSONObject populatePicklistData(PickListViewerDto pickListDto);
	
	public JSONObject populatePicklistDataFromDB(PickListViewerDto pickListDto, HttpServletRequest httpServletRequest, HttpSession httpSession);
	
	public JSONObject globalSearch(PickListViewerDto pickListDto, HttpServletRequest httpServletRequest);
	
	public JSONObject globalSearchForWord(PickListViewerDto pickListDto, HttpServletRequest httpServletRequest, HttpSession httpSession);
	
	public String selectedRows(JSONObject selectedRows);
	
	public JSONObject nextPage(PickListViewerDto pickListDto, HttpServletRequest httpServletRequest, HttpSession httpSession);
	
	public JSONObject previousPage(PickListViewerDto pickListDto, HttpServletRequest httpServletRequest, HttpSession httpSession);
}
