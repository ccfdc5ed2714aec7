/*
 * Exposes the form designer's HTTP endpoints under /idesign and passes each request on to the
 * injected IFormDesignerService, which builds the response entity. Most handlers bind an
 * IFormDesignerInfoDto marked @Valid, so Spring runs bean validation before the handler body and
 * rejects a failing request without calling the service. The other handlers bind raw JSON objects,
 * a plain string body, multipart files or individual request parameters instead, and the two
 * zoning handlers build the DTO themselves from parameters. Only the XML-to-JSON conversion
 * bypasses the service and calls CommonUtility directly. The controller holds no request state of
 * its own, so any state shared between calls, and any order they need, lives in the service.
 */
package com.garlevel.iforms.designer.controller;

import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.util.CommonUtility;

import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.validation.Valid;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Thin REST facade for the form designer. Every handler delegates to IFormDesignerService, and the
 * service owns all state changes and the shape of each response. The controller only binds the
 * request. Handlers differ in which JSON type they bind and return: some use
 * org.json.simple.JSONObject, some use com.garlevel.json.JSONObject. Clients depend on the exact
 * request and response type of each handler, so keep them as they are when editing one.
 */
@RestController
@RequestMapping("/idesign")
public class idesignerController {

	/**
	 * Field-injected service that every handler except convertXmlToJson calls. It is
	 * package-private rather than private, so code in the same package can reach it.
	 */
	@Autowired
	IFormDesignerService idesignService;
	
	@Autowired
	private TemplateService templateService;
	
	/**
	 * Also required at startup: a missing CategoryService bean stops the context from starting,
	 * even though no handler in this class calls it.
	 */
	@Autowired
	private CategoryService categoryService;
	
	/**
	 * Has a void return, so Spring answers 200 with an empty body when the service returns
	 * normally. A ParseException from the service propagates to Spring's exception handling
	 * instead of being turned into a response here.
	 */
	@PostMapping(value = {"/"})
	public void designerInitialization(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpSession session, HttpServletRequest request) throws ParseException {
		// The service receives the raw servlet request, so it can read headers, parameters or the
		// session from it itself.
		idesignService.designerInitialization(designerInfo, request);
	}
	
	/**
	 * Binds the same DTO as the root endpoint, but returns org.json.simple.JSONObject. The
	 * neighbouring populate endpoint returns com.garlevel.json.JSONObject instead. The two are not
	 * interchangeable on the client side.
	 */
	@PostMapping(value = {"/getFormStateFromJson"})
    public ResponseEntity<JSONObject> designerInitializationJson(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpSession session, HttpServletRequest request) throws ParseException {
        // The ResponseEntity, including its status code and headers, comes entirely from the
        // service. The controller returns it unchanged.
        return idesignService.designerInitializationByJson(designerInfo, request);
    }
	
	/**
	 * Takes the same body as the two endpoints above but is routed to a separate service method
	 * that produces the com.garlevel JSON type.
	 */
	@PostMapping(value = {"/populateFormStateFromJson"})
    public ResponseEntity<com.garlevel.json.JSONObject> populateFormStateFromJson(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpSession session, HttpServletRequest request) throws ParseException {
        return idesignService.populateFormStateFromJson(designerInfo, request);
    }
	
	/**
	 * The plural route /addElements calls addElement, while the singular /addElement further down
	 * calls addElementInForm. The two routes reach different service methods, so check both when
	 * changing element creation.
	 */
	@PostMapping(value = {"/addElements"})
	public ResponseEntity<com.garlevel.json.JSONObject> addElement(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addElement(designerInfo, request);
	}
	/**
	 * Tile elements have their own route and service method rather than going through
	 * /addElements.
	 */
	@PostMapping(value = {"/addTileElement"})
	public ResponseEntity<com.garlevel.json.JSONObject> addTileElement(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addTileElement(designerInfo, request);
	}
	
	/**
	 * Adding to a tab sheet and adding to a frame inside a tab sheet are separate routes. Each one
	 * calls a service method of the same name.
	 */
	@PostMapping(value = {"/addNewElementToTabSheet"})
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheet(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addNewElementToTabSheet(designerInfo, request);
	}
	
	/**
	 * This is the frame-inside-tab-sheet counterpart of the route above. The DTO carries whatever
	 * identifies the target frame, and the service reads it.
	 */
	@PostMapping(value = {"/addNewElementToTabSheetFrame"})
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrame(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addNewElementToTabSheetFrame(designerInfo, request);
	}
	
	/**
	 * Deletion is split by container, just like addition. This route covers a sheet, and the next
	 * one covers a frame within a sheet.
	 */
	@PostMapping(value = {"/deleteElementFromSheet"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheet(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteElementFromSheet(designerInfo, request);
	}
	
	/**
	 * Calls deleteElementFromSheetFrame, which is the deletion counterpart of
	 * addNewElementToTabSheetFrame.
	 */
	@PostMapping(value = {"/deleteElementFromSheetFrame"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrame(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteElementFromSheetFrame(designerInfo, request);
	}
	/**
	 * Frame creation and deletion on the main form. The same actions inside a wizard step use the
	 * routes ending in InStep.
	 */
	@PostMapping(value = {"/addFrame"})
	public ResponseEntity<com.garlevel.json.JSONObject> addFrame(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addFrame(designerInfo, request);
	}
	
	/**
	 * Deletes a frame through the service. The matching step-scoped route is /deleteFrameInStep.
	 */
	@PostMapping(value = {"/deleteFrame"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteFrame(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteFrame(designerInfo, request);
	}
	
	/**
	 * Each of the four position routes here calls a service method of the same name. Which
	 * container is being reordered is decided by the route, not by a field in the DTO.
	 */
	@PostMapping(value = {"/updatePosition"})
	public ResponseEntity<com.garlevel.json.JSONObject> updatePosition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updatePosition(designerInfo, request);
	}
	/**
	 * Reorders the tab sheets themselves, as opposed to the elements inside a sheet.
	 */
	@PostMapping(value = {"/reorderTabSheetPosition"})
	public ResponseEntity<com.garlevel.json.JSONObject> reorderTabSheetPosition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.reorderTabSheetPosition(designerInfo, request);
	}
	/**
	 * Moves an element inside a tab sheet.
	 */
	@PostMapping(value = {"/updateTabElementPosition"})
	public ResponseEntity<com.garlevel.json.JSONObject> updateTabElementPosition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updateTabElementPosition(designerInfo, request);
	}
	/**
	 * Moves an element inside a frame that sits within a tab sheet.
	 */
	@PostMapping(value = {"/updateTabFrameElementPosition"})
	public ResponseEntity<com.garlevel.json.JSONObject> updateTabFrameElementPosition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updateTabFrameElementPosition(designerInfo, request);
	}
	
	/**
	 * Creates a tab sheet control on the main form. The step-scoped version is
	 * /addTabSheetControlInStep.
	 */
	@PostMapping(value = {"/addTabSheetControl"})
	public ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControl(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addTabSheetControl(designerInfo, request);
	}
	
	@PostMapping(value = {"/updateElementCountInJson"})
	public ResponseEntity<com.garlevel.json.JSONObject> updateElementCountInJson(@RequestBody com.garlevel.json.JSONObject formState, HttpServletRequest request) {
		return idesignService.updateElementCountInJson(formState, request);
	}
	/**
	 * From here to /removeMapping, each route does a lookup or a mapping operation. Each one binds
	 * the validated DTO and calls the service method of the same name.
	 */
	@PostMapping(value = {"/getDataObjectsforMapping"})
	public ResponseEntity<com.garlevel.json.JSONObject> getDataObjectsforMapping(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.getDataObjectsforMapping(designerInfo, request);
	}
	/**
	 * Calls gettableDefinition. The lowercase 't' in the route matches the service method name and
	 * must stay as clients send it.
	 */
	@PostMapping(value = {"/gettableDefinition"})
	public ResponseEntity<com.garlevel.json.JSONObject> gettableDefinition(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.gettableDefinition(designerInfo, request);
	}
	
	/**
	 * Calls getprocessVariable with the validated DTO.
	 */
	@PostMapping(value = {"/getprocessVariable"})
	public ResponseEntity<com.garlevel.json.JSONObject> getprocessVariable(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.getprocessVariable(designerInfo, request);
	}
	
	/**
	 * Task-template variables and global-template variables are fetched through separate routes
	 * and service methods.
	 */
	@PostMapping(value = {"/getTaskTemplateVariables"})
	public ResponseEntity<com.garlevel.json.JSONObject> getTaskTemplateVariables(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		 return idesignService.getTaskTemplateVariables(designerInfo, request);
	}
	
	/**
	 * Returns global template variables through the service.
	 */
	@PostMapping(value = {"/getGlobalTemplateVariables"})
	public ResponseEntity<com.garlevel.json.JSONObject> getGlobalTemplateVariables(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		 return idesignService.getGlobalTemplateVariables(designerInfo, request);
	}
	
	/**
	 * Lists web services through the service, using the validated DTO.
	 */
	@PostMapping(value = {"/getWebservices"})
	public ResponseEntity<com.garlevel.json.JSONObject> getWebservices(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.getWebservices(designerInfo, request);
	}
	
	/**
	 * The route and the method name both start with a capital M. Spring matches the route
	 * case-sensitively, so clients must call /MappingExist exactly.
	 */
	@PostMapping(value = {"/MappingExist"})
	public ResponseEntity<com.garlevel.json.JSONObject> MappingExist(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		 return idesignService.MappingExist(designerInfo, request);
	}
	
	/**
	 * Removes a mapping through the service. Use /MappingExist above to check whether a mapping
	 * exists.
	 */
	@PostMapping(value = {"/removeMapping"})
	public ResponseEntity<com.garlevel.json.JSONObject> removeMapping(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		 return idesignService.removeMapping(designerInfo, request);
	}
	
	/**
	 * The body is bound as com.garlevel.json.JSONObject, but the response type is
	 * org.json.simple.JSONObject. Keep both types as they are, because the service signature fixes
	 * them.
	 */
	@PostMapping(value ="/addControlsFromDO")
	public  ResponseEntity<JSONObject> addControlsFromDO(@RequestBody com.garlevel.json.JSONObject DataObject, HttpServletRequest request) throws ParseException{
		return idesignService.addControlsFromDO(DataObject, request);
	}
	
	/**
	 * Steps, sub-steps and sub-child menus are each added through their own route.
	 */
	@PostMapping(value = {"/addStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> addStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addStep(designerInfo, request);
	}
	/**
	 * Adds a sub-step through the service.
	 */
	@PostMapping(value = {"/addSubStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> addSubStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addSubStep(designerInfo, request);
	}
	/**
	 * The route /addSubChildMenu is handled by a method named addChildMenu, which calls the
	 * service's addSubChildMenu. Search by route or by service method, not by handler name.
	 */
	@PostMapping(value = {"/addSubChildMenu"})
	public ResponseEntity<com.garlevel.json.JSONObject> addChildMenu(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addSubChildMenu(designerInfo, request);
	}
	
	/**
	 * Updates an existing control's properties through the service.
	 */
	@PostMapping(value = {"/updateControl"})
	public ResponseEntity<com.garlevel.json.JSONObject> updateControl(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.updateControl(designerInfo, request);
	}
	/**
	 * Removes the wizard through the service. The DTO identifies what to remove.
	 */
	@PostMapping(value = {"/deleteWizard"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteWizard(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteWizard(designerInfo, request);
	}
	/**
	 * Each route ending in InStep, from here to /addTabSheetControlInStep, mirrors a main-form
	 * route of the same name without the suffix. Each one calls its own service method.
	 */
	@PostMapping(value = {"/addFrameInStep"})
		public ResponseEntity<com.garlevel.json.JSONObject> addFrameInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addFrameInStep(designerInfo, request);
	}
	/**
	 * This is the step counterpart of /addElements.
	 */
	@PostMapping(value = {"/addElementInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> addElementInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addElementInStep(designerInfo, request);
	}
	/**
	 * This is the step counterpart of /addTileElement.
	 */
	@PostMapping(value = {"/addTileElementInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> addTileElementInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addTileElementInStep(designerInfo, request);
	}
	
	/**
	 * This is the step counterpart of /addNewElementToTabSheet.
	 */
	@PostMapping(value = {"/addNewElementToTabSheetInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addNewElementToTabSheetInStep(designerInfo, request);
	}
	
	/**
	 * This is the step counterpart of /addNewElementToTabSheetFrame.
	 */
	@PostMapping(value = {"/addNewElementToTabSheetFrameInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrameInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addNewElementToTabSheetFrameInStep(designerInfo, request);
	}
	
	/**
	 * Step-scoped element deletion. It has no main-form route with the same base name. The closest
	 * main-form route is /deleteElement further down.
	 */
	@PostMapping(value = {"/deleteElementInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteElementInStep(designerInfo, request);
	}
	
	/**
	 * This is the step counterpart of /deleteElementFromSheet.
	 */
	@PostMapping(value = {"/deleteElementFromSheetInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteElementFromSheetInStep(designerInfo, request);
	}
	
	/**
	 * This is the step counterpart of /deleteElementFromSheetFrame.
	 */
	@PostMapping(value = {"/deleteElementFromSheetFrameInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrameInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteElementFromSheetFrameInStep(designerInfo, request);
	}
	/**
	 * This is the step counterpart of /deleteFrame.
	 */
	@PostMapping(value = {"/deleteFrameInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteFrameInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteFrameInStep(designerInfo, request);
	}
	/**
	 * This is the step counterpart of /addTabSheetControl.
	 */
	@PostMapping(value = {"/addTabSheetControlInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControlInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addTabSheetControlInStep(designerInfo, request);
	}
	@PostMapping(value ="/getRegexJson")
	public  ResponseEntity<com.garlevel.json.JSONObject> getRegexJson(@RequestBody com.garlevel.json.JSONObject DataObject, HttpServletRequest request) throws ParseException{
		return idesignService.getRegexJson();
	}
	/**
	 * saveTheme and prepareThemeStyle bind org.json.simple.JSONObject, while deleteTheme binds
	 * com.garlevel.json.JSONObject. Keep the types matched to the service signatures.
	 */
	@PostMapping("/saveTheme")
	public ResponseEntity<com.garlevel.json.JSONObject> saveTheme(@RequestBody org.json.simple.JSONObject themeData,HttpServletRequest request) throws ParseException {
		return idesignService.saveTheme(themeData, request);
	}
	/**
	 * Deletes a theme through the service, using the com.garlevel JSON body.
	 */
	@PostMapping("/deleteTheme")
	public ResponseEntity<com.garlevel.json.JSONObject> deleteTheme(@RequestBody com.garlevel.json.JSONObject themeData,HttpServletRequest request) throws ParseException {
		return idesignService.deleteTheme(themeData, request);
	}
	/**
	 * This is a POST with no request body. The service gets only the servlet request, so anything
	 * that scopes the result has to come from the request itself.
	 */
	@PostMapping("/getUserDefinedThemes")
	public ResponseEntity<com.garlevel.json.JSONObject> getAllUserDefinedThemes(HttpServletRequest request) throws ParseException {
		return idesignService.getAllUserDefinedThemes(request);
	}
	/**
	 * Uses the same request-only pattern as the user-defined themes route, but calls a separate
	 * service method.
	 */
	@PostMapping("/getSystemDefinedThemes")
	public ResponseEntity<com.garlevel.json.JSONObject> getAllSystemDefinedThemes(HttpServletRequest request) throws ParseException {
		return idesignService.getAllSystemDefinedThemes(request);
	}
	/**
	 * Prepares a theme's style output from the posted theme details.
	 */
	@PostMapping("/prepareThemeStyle")
	public ResponseEntity<com.garlevel.json.JSONObject> prepareThemeStyle(@RequestBody org.json.simple.JSONObject themeDetails,HttpServletRequest request) throws ParseException {
		return idesignService.prepareThemeStyle(themeDetails, request);
	}
	/**
	 * Sub-form initialisation and saving are two separate calls. Each one takes the validated DTO.
	 */
	@PostMapping(value = {"/initializeSubForm"})
	public ResponseEntity<com.garlevel.json.JSONObject> initializeSubForm(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.initializeSubForm(designerInfo, request);
	}
	/**
	 * Saves the sub-form through the service.
	 */
	@PostMapping(value = {"/saveSubForm"})
	public ResponseEntity<com.garlevel.json.JSONObject> saveSubForm(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.saveSubForm(designerInfo, request);
	}
	/**
	 * The route /loadPageTemplate maps to a method named pageTemplate. The unqualified JSONObject
	 * here is the imported org.json.simple type, for both the body and the response.
	 */
	@PostMapping(value = {"/loadPageTemplate"})
	public ResponseEntity<JSONObject> pageTemplate(@RequestBody JSONObject pageTemplateDetails, HttpServletRequest request) throws ParseException{
		return idesignService.pageTemplate(pageTemplateDetails, request);
	}
	/**
	 * The route /fetchMaskingPattern is served by the service method mappingTextbox. It takes no
	 * body, only the servlet request.
	 */
	@PostMapping("/fetchMaskingPattern")
	public ResponseEntity<com.garlevel.json.JSONObject> mappingTextbox(HttpServletRequest request) throws ParseException {
		return idesignService.mappingTextbox(request);
	}
	
	/**
	 * This handler and the next two bind an unvalidated org.json.simple body and return the same
	 * type.
	 */
	@PostMapping("/uploadElement")
	public ResponseEntity<JSONObject> uploadElement(@RequestBody JSONObject populateJsonData, HttpServletRequest request) {
		return idesignService.uploadElement(populateJsonData, request);
	}
	/**
	 * Loads a control template from the posted template details.
	 */
	@PostMapping("/loadControlTemplate")
	public ResponseEntity<JSONObject> loadControlTemplate(@RequestBody JSONObject templateInfo, HttpServletRequest request) {
		return idesignService.loadControlTemplate(templateInfo, request);
	}
	
	/**
	 * Adds data objects from the posted JSON through the service.
	 */
	@PostMapping("/addDataObjects")
	public ResponseEntity<JSONObject> addDataObjects(@RequestBody JSONObject populateJsonData, HttpServletRequest request) {
		return idesignService.addDataObjects(populateJsonData, request);
	}
	
	/**
	 * Uses the com.garlevel response type, unlike the org.json.simple handlers around it.
	 */
	@PostMapping("/validateCustomControlId")
	public ResponseEntity<com.garlevel.json.JSONObject> validateCustomControlId(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.validateCustomControlId(designerInfo, request);
	}
	
	/**
	 * Accepts an HttpSession but passes only the DTO and the request to the service. Its response
	 * is the org.json.simple type.
	 */
	@PostMapping(value = {"/updateEventData"})
	public ResponseEntity<JSONObject> updateEventData(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpSession session, HttpServletRequest request){
		return idesignService.updateEventData(designerInfo, request);
	}
	/**
	 * Advance list view initialisation and saving each take the validated DTO. A step-scoped
	 * initialisation route appears further down.
	 */
	@PostMapping(value = {"/initializeAdvanceListview"})
	public ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListview(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.initializeAdvanceListview(designerInfo, request);
	}
	/**
	 * Saves the advance list view through the service.
	 */
	@PostMapping(value = {"/saveAdvanceListview"})
	public ResponseEntity<com.garlevel.json.JSONObject> saveAdvanceListview(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.saveAdvanceListview(designerInfo, request);
	}
	/**
	 * Because of consumes = multipart/form-data, Spring rejects other content types with 415
	 * before the handler runs. The file part named "file" is required, so omitting it fails with
	 * 400.
	 */
	@PostMapping(value = { "/convertCWSXmlToJSON"}, consumes = "multipart/form-data")
	public ResponseEntity<JSONObject> convertCWSXmlToJSON(@RequestParam("file") MultipartFile file){
		return idesignService.convertCWSXmlToJSON(file);
	}
	/**
	 * Populates a sub-form from a posted JSON body. The file-upload variant is
	 * /populateSubformFromJsoninFile.
	 */
	@PostMapping("/populateSubformFromJson")
	public ResponseEntity<JSONObject> populateSubformFromJson(@RequestBody JSONObject populateJsonData, HttpServletRequest request) {
		return idesignService.populateSubformFromJson(populateJsonData, request);
	}
	
	/**
	 * This is the only handler that passes the HttpSession itself to the service. The service can
	 * therefore store values on the caller's session directly.
	 */
	@PostMapping("/setSessionToken")
	public ResponseEntity<JSONObject> setSessionToken(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request, HttpSession session){
		return idesignService.setSessionToken(designerInfo, request, session);
	}
	
	/**
	 * The whole request body is bound as one raw String, with no JSON parsing. The service
	 * receives the XML text unchanged, along with the request.
	 */
	@PostMapping("/convertXMLToFormJson")
	public ResponseEntity<JSONObject> convertXMLToFormJson(@RequestBody String formXml, HttpSession session, HttpServletRequest request) throws ParseException {
		return idesignService.convertXMLToFormJson(formXml, request);
	}
	
	/**
	 * Returns the parsed object directly instead of a ResponseEntity, so the status is 200 unless
	 * an exception escapes. The object is serialised by Spring's message converters, and the
	 * conversion runs without the service or the request.
	 */
	@PostMapping("/convertXmlToJson")
	public org.json.simple.JSONObject convertXmlToJson(@RequestBody String file) {
		return CommonUtility.getJsonFromXml(file);
	}
	
	@PostMapping(value = {"/getDocumentTableData"})
	ResponseEntity<JSONObject> getDocumentTableData(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.getDocumentTableData(designerInfo,request);
	}
	
	/**
	 * This handler and the two upload routes after it take a multipart file plus a
	 * populateInsideJson string parameter. Both parameters are required, and Spring rejects a
	 * request missing either one with 400.
	 */
	@PostMapping("/populateSubformFromJsoninFile")
	public ResponseEntity<JSONObject> populateSubformFromJsonInFile(@RequestParam("file") MultipartFile file, @RequestParam("populateInsideJson") String populateInsideJson, HttpServletRequest request) {
		return idesignService.populateSubformFromJsonInFile(file, populateInsideJson, request);
	}
	
	/**
	 * The route /uploadAdvanceListViewJsonInFile maps to a method named populateFormJsonInFile,
	 * which calls the service's populateFormInFile.
	 */
	@PostMapping("/uploadAdvanceListViewJsonInFile")
	public ResponseEntity<JSONObject> populateFormJsonInFile(@RequestParam("file") MultipartFile file, @RequestParam("populateInsideJson") String populateInsideJson, HttpServletRequest request) {
		return idesignService.populateFormInFile(file, populateInsideJson, request);
	}
	
	/**
	 * The route /updatePositionForMenuFrameElement is handled by updatePositionForMenu. The
	 * separate route /updatePositionForMenuFrame below moves the frame itself.
	 */
	@PostMapping(value = {"/updatePositionForMenuFrameElement"})
	public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForMenu(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updatePositionForMenuFrameElement(designerInfo, request);
	}
	/**
	 * The route string and the handler name are spelled differently. Clients must call the route
	 * exactly as written here.
	 */
	@PostMapping(value = {"/updateframepostion"})
	public ResponseEntity<com.garlevel.json.JSONObject> updateframeposition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updateFramePosition(designerInfo,request);
	}
	/**
	 * Moves a frame that sits inside a tab.
	 */
	@PostMapping(value = {"/updateTabFramePosition"})
	public ResponseEntity<com.garlevel.json.JSONObject> updateTabFramePosition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updateTabFramePosition(designerInfo,request);
	}
	/**
	 * Moves a menu frame. Element moves within a menu frame use /updatePositionForMenuFrameElement
	 * instead.
	 */
	@PostMapping(value = {"/updatePositionForMenuFrame"})
	public ResponseEntity<com.garlevel.json.JSONObject> updateMenuFramePosition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updatePositionForMenuFrame(designerInfo,request);
	}
	/**
	 * The next two routes move a tab, and a tab together with its frame. Each calls a service
	 * method of the same name.
	 */
	@PostMapping(value = {"/updatePositionForTab"})
	public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTab(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updatePositionForTab(designerInfo,request);
	}
	/**
	 * Moves a tab together with its frame through the service.
	 */
	@PostMapping(value = {"/updatePositionForTabAndFrame"})
	public ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTabAndFrame(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updatePositionForTabAndFrame(designerInfo,request);
	}
	/**
	 * Deletes a sheet inside a tab through the service.
	 */
	@PostMapping(value = {"/deleteSheetInTab"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteSheetInTab(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.deleteSheetInTab(designerInfo,request);
	}
	/**
	 * Unlinks a data object through the service and returns the org.json.simple type.
	 */
	@PostMapping("/deLinkDataObject")
	public ResponseEntity<JSONObject> deLinkDataObject(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deLinkDataObject(designerInfo,request);
	}
	
	/**
	 * All three values are required request parameters, so a missing one fails with 400. The image
	 * content travels as a plain String parameter, not as a file part, and the response body is a
	 * String.
	 */
	@PostMapping(value = {"/uploadImageContent"})
    public ResponseEntity<String> uploadImageContent(@RequestParam("applicationName") String applicationName,@RequestParam("formName") String formName, @RequestParam("imageContent") String imageContent, HttpServletRequest request) {
        return idesignService.uploadImageContent(applicationName, formName, imageContent, request);
    }
	
	/**
	 * The route /uploadImage is handled by uploadFile. This is the file-part counterpart of
	 * /uploadImageContent, taking the same applicationName and formName parameters.
	 */
	@PostMapping(value = {"/uploadImage"})
    public ResponseEntity<String> uploadFile(@RequestParam("applicationName") String applicationName,@RequestParam("formName") String formName,@RequestParam("file") MultipartFile file, HttpServletRequest request) {
        return idesignService.uploadFile(applicationName, formName, file, request);
    }
	
	/**
	 * This is a GET with three path segments, so a value containing a slash will not match the
	 * pattern. The raw ResponseEntity type leaves the body type to the service, and the servlet
	 * response is passed so the service can write to it.
	 */
	@GetMapping(value = {"/getImage/{applicationName}/{formName}/{imageName}"})
    public ResponseEntity getImageBuffer(@PathVariable("applicationName") String applicationName,
                                            @PathVariable("formName") String formName,
                                            @PathVariable("imageName") String imageName,
                                            HttpServletResponse response) {
        return idesignService.getImageBuffer(applicationName, formName, imageName, response);
    }
	/**
	 * Returns void, so the client receives 200 with an empty body whatever the service does,
	 * unless an exception escapes.
	 */
	@PostMapping(value = {"/createDocTableRecord"})
    public void createDocTableRecord(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
        idesignService.createDocTableRecord(designerInfo, request);
    }
	/**
	 * This is the step counterpart of /uploadAdvanceListViewJsonInFile, with the same two required
	 * parameters.
	 */
	@PostMapping("/uploadAdvanceListViewJsonInFileInStep")
	public ResponseEntity<JSONObject> populateFormJsonInFileInStep(@RequestParam("file") MultipartFile file, @RequestParam("populateInsideJson") String populateInsideJson, HttpServletRequest request) {
		return idesignService.populateFormInFileInStep(file, populateInsideJson, request);
	}
	
	/**
	 * This is the step counterpart of /initializeAdvanceListview.
	 */
	@PostMapping(value = {"/initializeAdvanceListviewInStep"})
	public ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListviewInStep(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request){
		return idesignService.initializeAdvanceListviewInStep(designerInfo, request);
	}
	@PostMapping(value = {"/renameObjects"})
	public ResponseEntity<JSONObject> renameObjects( @Valid @RequestBody JSONObject renameData, HttpServletRequest request){
		return idesignService.renameObjects(renameData, request);
	}
	/**
	 * formId and pageNumber bind as int, so a non-numeric or missing value is rejected with 400
	 * before the handler runs. All four parameters are required.
	 */
	@PostMapping(value = {"/zoning/loadImage" }, consumes = {"multipart/form-data"})
	public ResponseEntity<com.garlevel.json.JSONObject> zoningLoadImage( @RequestParam int formId, @RequestParam String processName, @RequestParam MultipartFile file, @RequestParam int pageNumber, HttpServletRequest request){
		// Builds the DTO by hand and sets only the form id and the process name. The form id is
		// stored as text, so formId=42 becomes "42". Every other DTO field keeps its default
		// value.
		IFormDesignerInfoDto DesignerInfo = new IFormDesignerInfoDto();
		DesignerInfo.setM_strFormId(String.valueOf(formId));
		DesignerInfo.setProcessName(processName);
		return idesignService.zoningLoadImage(DesignerInfo, file, request);
	}
	/**
	 * Builds the same minimal DTO as the route above. Here pageNumber is passed to the service as
	 * a separate argument.
	 */
	@PostMapping(value = {"/zoning/loadImagePage" })
	public ResponseEntity<com.garlevel.json.JSONObject> getZoningPage( @RequestParam int formId, @RequestParam String processName, @RequestParam int pageNumber ,HttpServletRequest request){
		IFormDesignerInfoDto DesignerInfo = new IFormDesignerInfoDto();
		DesignerInfo.setM_strFormId(String.valueOf(formId));
		DesignerInfo.setProcessName(processName);
		return idesignService.getZoningPage(DesignerInfo, pageNumber, request);
	}
	/**
	 * The singular /addElement calls addElementInForm. It is distinct from /addElements near the
	 * top.
	 */
	@PostMapping(value = {"/addElement"})
	public ResponseEntity<com.garlevel.json.JSONObject> addElementInForm(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.addElementInForm(designerInfo, request);
	}
	/**
	 * Deletes an element from the main form. For the step-scoped route, see /deleteElementInStep.
	 */
	@PostMapping(value = {"/deleteElement"})
	public ResponseEntity<com.garlevel.json.JSONObject> deleteElement(@Valid @RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		return idesignService.deleteElement(designerInfo, request);
	}
	
	/**
	 * The route keeps the spelling "Postition", and the service method is named the same way.
	 * Clients must send it exactly as written.
	 */
	@PostMapping(value = {"/updatePostitionInForm"})
	public ResponseEntity<com.garlevel.json.JSONObject> updatePostitionsInForm(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.updatePostitionsInForm(designerInfo, request);
	}
	/**
	 * Reorders menu entries, as distinct from the frame and element moves above.
	 */
	@PostMapping(value = {"/reorderMenuPosition"})
	public ResponseEntity<com.garlevel.json.JSONObject> reorderMenuPosition(@Valid @RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request){
		return idesignService.reorderMenuPosition(designerInfo, request);
	}
	
	@PostMapping(value = {"/createRestAPI"})
	public ResponseEntity<com.garlevel.json.JSONObject> createRestAPI(@RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request,HttpServletResponse response){
		return idesignService.createRestAPI(designerInfo, request,response);
	}
	/**
	 * This handler and the next two pass both request and response, and none of them validates the
	 * DTO.
	 */
	@PostMapping(value = {"/validatepicklistinstances"})
	public ResponseEntity<JSONObject> validatepicklistinstances(@RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request,HttpServletResponse response ){
		return idesignService.validatepicklistinstances(designerInfo, request,response);
	}
	
	/**
	 * Imports a picklist instance through the service.
	 */
	@PostMapping(value = {"/importpicklistinstance"})
	public ResponseEntity<JSONObject> importpicklistinstance(@RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request,HttpServletResponse response ){
		return idesignService.importpicklistinstance(designerInfo, request,response);
	}
	/**
	 * Exports a picklist instance through the service.
	 */
	@PostMapping(value = {"/exportpicklistinstance"})
	public ResponseEntity<JSONObject> exportpicklistinstance(@RequestBody IFormDesignerInfoDto designerInfo, HttpServletRequest request,HttpServletResponse response ){
		return idesignService.exportpicklistinstance(designerInfo, request,response);
	}
	
	/**
	 * The route /createDoclist maps to createDocList, which calls the service's createDoclist.
	 */
	@PostMapping(value = {"/createDoclist" })
	public ResponseEntity<JSONObject> createDocList(@RequestBody IFormDesignerInfoDto designerInfo,HttpServletRequest request,HttpServletResponse response){
		return idesignService.createDoclist(designerInfo, request,response);
	}

	@CrossOrigin
	@GetMapping(value = {"/download/{appid}/{formid}/{restEndPoint}"})
	public  byte[] downloadPublishBusinessFunction(@PathVariable("appid") int appid, @PathVariable("formid") int formid,@PathVariable("restEndPoint") String restEndPoint,HttpServletRequest request,HttpServletResponse response){
		return idesignService.downloadPublishBusinessFunction(appid,formid,restEndPoint,request,response);
	}
	/**
	 * This is a POST with no body. The service derives the result from the request, and it may
	 * also write to the response.
	 */
	@PostMapping(value = {"/getUserInfo"})
	public ResponseEntity<JSONObject> getUserInfo(HttpServletRequest request,HttpServletResponse response){
		return idesignService.getUserInfo(request,response);
	}
}
