/*
 * Exposes POST endpoints under /Properties through which table columns are added, deleted,
 * modified and reordered in forms, sheets, sheet frames, steps and grids. Each handler binds the
 * request body and passes it, with the servlet request, to the matching TablePropService method.
 * It returns that method's ResponseEntity unchanged, so status codes and response bodies are
 * decided in the service. Most handlers mark the TablePropDto with @Valid, so its RegexConstraint
 * checks run before the service is reached.
 */
package com.garlevel.iforms.designer.controller;

import com.garlevel.iforms.designer.dto.TablePropDto;
import com.garlevel.iforms.designer.service.TablePropService;

import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/Properties")
public class tablePropController {

	/**
	 * Field-injected by Spring; it is the only collaborator, and every handler delegates to it.
	 */
	@Autowired
	TablePropService tablePropService;

	public ResponseEntity<JSONObject> addColumn(@Valid @RequestBody final com.garlevel.iforms.designer.dto.TablePropDto tablePropInfo,
			final HttpSession session, final HttpServletRequest request) throws ParseException {
		return tablePropService.addColumn(tablePropInfo, request);
	}
	
	@PostMapping("/addColumnInSheet")
    public ResponseEntity<JSONObject> addColumnInSheet(@Valid @RequestBody final TablePropDto tablePropInfo,
														final HttpSession session, final HttpServletRequest request) throws ParseException {
		return tablePropService.addColumnInSheet(tablePropInfo, request);
	}
	
	@PostMapping("/addColumnInSheetFrame")
    public ResponseEntity<JSONObject> addColumnInSheetFrame(@Valid @RequestBody final TablePropDto tablePropInfo,
														final HttpSession session, final HttpServletRequest request) throws ParseException {
		return tablePropService.addColumnInSheetFrame(tablePropInfo, request);
	}

	@PostMapping("/deleteColumn")
	public ResponseEntity<JSONObject> deleteColumn(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.deleteColumn(tablePropInfo, request);
	}

	@PostMapping("/deleteColumnInSheet")
	public ResponseEntity<JSONObject> deleteColumnInSheet(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.deleteColumnInSheet(tablePropInfo, request);
	}
	
	@PostMapping("/deleteColumnInSheetFrame")
	public ResponseEntity<JSONObject> deleteColumnInSheetFrame(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.deleteColumnInSheetFrame(tablePropInfo, request);
	}

	public ResponseEntity<JSONObject> modifyColumn(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.modifyColumn(tablePropInfo, request);
	}

	/**
	 * The DTO's int oldIndex and newIndex fields bind as 0 when the JSON omits them, which looks
	 * the same to the service as an explicit 0.
	 */
	@PostMapping("/reArrangeColumn")
	public ResponseEntity<JSONObject> reArrangeColumn(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.reArrangeColumn(tablePropInfo, request);
	}
	
	@PostMapping("/modifyColumnInSheet")
	public ResponseEntity<JSONObject> modifyColumnInSheet(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.modifyColumnInSheet(tablePropInfo, request);
	}
	
	@PostMapping("/modifyColumnInSheetFrame")
	public ResponseEntity<JSONObject> modifyColumnInSheetFrame(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.modifyColumnInSheetFrame(tablePropInfo, request);
	}
	
	/**
	 * The step handlers take no HttpSession and declare no ParseException, so the service's step
	 * methods cannot throw that checked exception.
	 */
	@PostMapping("/addColumnInStep")
	public ResponseEntity<JSONObject> addColumnInStep(@Valid @RequestBody TablePropDto tablePropInfo,
			 HttpServletRequest request) {
		return tablePropService.addColumnInStep(tablePropInfo, request);
	}
	
	@PostMapping("/deleteColumnInStep")
	public ResponseEntity<JSONObject> deleteColumnInStep(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpServletRequest request) {
		return tablePropService.deleteColumnInStep(tablePropInfo, request);
	}
	
	/**
	 * This has the same name as the sheet handler above but a different parameter list. Spring
	 * dispatches by the mapping, so /modifyColumnInStep arrives here and calls the service's
	 * modifyColumnInStep.
	 */
	@PostMapping("/modifyColumnInStep")
	public ResponseEntity<JSONObject> modifyColumnInSheet(@Valid @RequestBody TablePropDto tablePropInfo,
			HttpServletRequest request) {
		return tablePropService.modifyColumnInStep(tablePropInfo, request);
	}
	
	@PostMapping("/reArrangeColumnInStep")
	public ResponseEntity<JSONObject> reArrangeColumnInStep(@RequestBody TablePropDto tablePropInfo,
			HttpSession session, HttpServletRequest request) throws ParseException {
		return tablePropService.reArrangeColumnInStep(tablePropInfo, request);
	}
	
	@PostMapping("/addColumnsInTable")
	public List<ResponseEntity<JSONObject>> addColumnInTable(@RequestBody JSONObject colsData,
			final HttpSession session, final HttpServletRequest request) {
		return tablePropService.addColumnsInTable(colsData, session, request);
	}
	
	/**
	 * The /addColumn path is served by this method and reaches the service's addColumnInGrid.
	 */
	@PostMapping("/addColumn")
	public ResponseEntity<JSONObject> addColumnInGrid(@Valid @RequestBody final TablePropDto tablePropInfo,
			final HttpSession session, final HttpServletRequest request) throws ParseException {
		return tablePropService.addColumnInGrid(tablePropInfo, request);
	}
	
	/**
	 * The /modifyColumn path is served here and goes to the service's modifyColumnInGrid.
	 */
	@PostMapping("/modifyColumn")
	public ResponseEntity<JSONObject> modifyColumnInGrid(@Valid @RequestBody final TablePropDto tablePropInfo,
			final HttpSession session, final HttpServletRequest request) throws ParseException {
		return tablePropService.modifyColumnInGrid(tablePropInfo, request);
	}

}
