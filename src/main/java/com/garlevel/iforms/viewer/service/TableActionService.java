/*
 * Declares the table and grid operations, each receiving both the request and the session. All but
 * downloadTableData take a TableActionDto and return a ResponseEntity wrapping a JSONObject, so
 * the implementation chooses both the HTTP status and the JSON body.
 */
package com.garlevel.iforms.viewer.service;

import com.garlevel.iforms.viewer.dto.TableActionDto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONObject;
import org.springframework.http.ResponseEntity;

public interface TableActionService {
	/**
	 * The grid-changing methods share one signature shape, so an implementation gets the same
	 * three inputs whether it adds, deletes, modifies or filters.
	 */
	public ResponseEntity<JSONObject> addRow(TableActionDto tableActionDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> deleteRow(TableActionDto tableActionDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> modifyColumn(TableActionDto tableActionDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> addRowInAdvListview(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> deleteRowInAdvListview(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> modifyRowInAdvListview(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> setAttributeInSession(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	/**
	 * Shares its name with ApplicationViewService.updateAttributeValue but takes a TableActionDto
	 * and the session instead of the response. The two are separate contracts on different types,
	 * not overloads.
	 */
	public ResponseEntity<JSONObject> updateAttributeValue(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> modifyRowInListView(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> clearTable(TableActionDto tableActionDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> addDataToGrid(TableActionDto tableActionDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> setTableCellData(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> setTableMultiCellData(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> clearAdvancedListviewMap(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> addDataToAdvancedGrid(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> filterDataFromGrid(TableActionDto tableActionDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	/**
	 * This is the one method without a TableActionDto: controlId, fileType and data arrive as
	 * separate strings. It returns void and is handed the response, so anything it sends back has
	 * to be written to httpServletResponse.
	 */
	public void downloadTableData(String controlId, String fileType, String data,
			HttpServletRequest httpServletRequest, HttpSession httpSession,
			HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> fetchBatch(TableActionDto tableActionDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);
}
