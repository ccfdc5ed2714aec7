/*
 * Declares column operations that take a TablePropDto and the request and answer with an
 * org.json.simple body in a ResponseEntity. The add, delete and modify set repeats for Sheet,
 * SheetFrame, Step and Grid variants, so signatures should stay matched. Only Step adds a
 * reArrange counterpart. Unlike IFormDesignerService, only this one JSON class is used.
 */
package com.garlevel.iforms.designer.service;

import com.garlevel.iforms.designer.dto.TablePropDto;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONObject;
import org.springframework.http.ResponseEntity;

public interface TablePropService
{

	ResponseEntity<JSONObject> addColumn(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> deleteColumn(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> reArrangeColumn(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> modifyColumn(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> addColumnInSheet(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> addColumnInSheetFrame(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> deleteColumnInSheet(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> deleteColumnInSheetFrame(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> modifyColumnInSheet(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> modifyColumnInSheetFrame(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> addColumnInStep(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> deleteColumnInStep(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> modifyColumnInStep(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> reArrangeColumnInStep(TablePropDto columnData, HttpServletRequest request);

	/**
	 * The only batch method: it takes raw JSON and a session placed before the request, and
	 * returns a List of responses. Callers must combine the statuses themselves, and an empty list
	 * carries no status.
	 */
	List<ResponseEntity<JSONObject>> addColumnsInTable(JSONObject columnData, HttpSession session, HttpServletRequest request);

	/**
	 * Grid has only add and modify; no delete or reArrange is declared for it.
	 */
	ResponseEntity<JSONObject> addColumnInGrid(TablePropDto columnData, HttpServletRequest request);

	ResponseEntity<JSONObject> modifyColumnInGrid(TablePropDto columnData, HttpServletRequest request);

}
