/*
 * Declares designer operations that mostly take an IFormDesignerInfoDto plus the current
 * HttpServletRequest and answer with a ResponseEntity wrapping a JSON body. Many operations come
 * as families with identical parameters: a plain form, Sheet and SheetFrame forms, and an InStep
 * form. A change to one signature usually has to be repeated across its siblings. A smaller group
 * takes uploaded files, tokens, plain strings or raw JSON instead of the DTO. A handful return
 * String, raw bytes or nothing rather than JSON.
 */
package com.garlevel.iforms.designer.service;

import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONObject;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every response type in this contract mixes two JSON classes: the imported JSONObject is
 * org.json.simple, while com.garlevel.json.JSONObject is always written fully qualified. Keep the
 * two apart when changing a signature, because callers build their responses from the declared
 * type.
 */
@Service
public interface IFormDesignerService
{

	/**
	 * Returns org.json.simple JSON, while its sibling below returns nothing; callers that need a
	 * result body must use this variant.
	 */
	ResponseEntity<JSONObject> designerInitializationByJson(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * Void, so its caller gets no result back; only side effects or a thrown exception report what
	 * happened.
	 */
	void designerInitialization(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * First of the common shape (DTO, request) returning com.garlevel.json; the ResponseEntity
	 * lets each call carry an HTTP status alongside the body.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> addElement(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addFrame(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteFrame(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updatePosition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> reorderTabSheetPosition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheet(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControl(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrame(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * The two delete methods mirror addNewElementToTabSheet and addNewElementToTabSheetFrame, so
	 * keep each add and delete pair in step when changing parameters.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheet(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrame(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updateTabElementPosition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updateTabFrameElementPosition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * This is the only method here that takes a com.garlevel.json.JSONObject as input and returns
	 * org.json.simple JSON, so conversion happens on the implementation side.
	 */
	ResponseEntity<JSONObject> addControlsFromDO(com.garlevel.json.JSONObject jsonObject, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addSubStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updateControl(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteWizard(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * From here the InStep methods repeat earlier operations with exactly the same parameters and
	 * return type.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> addElementInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addFrameInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addNewElementToTabSheetFrameInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteElementInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteElementFromSheetFrameInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteFrameInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControlInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * Takes no arguments at all, so nothing about the caller or request is passed in.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> getRegexJson();

	/**
	 * The argument is org.json.simple, but the response body is com.garlevel.json.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> saveTheme(JSONObject json, HttpServletRequest request);

	/**
	 * Takes com.garlevel.json, unlike saveTheme, so the object passed to one cannot be handed to
	 * the other without converting it.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> deleteTheme(com.garlevel.json.JSONObject themeDetails, HttpServletRequest request);

	/**
	 * Both theme listings take only the request, with no DTO.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> getAllUserDefinedThemes(HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> getAllSystemDefinedThemes(HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> prepareThemeStyle(JSONObject json, HttpServletRequest request);

	/**
	 * The second argument is typed com.garlevel.json.JSONObject even though it is named
	 * themeDetails, while saveTheme and prepareThemeStyle take org.json.simple JSON.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> updateStepControl(IFormDesignerInfoDto formDesignerInfo, com.garlevel.json.JSONObject themeDetails,
			HttpServletRequest request);

	/**
	 * Requires both the DTO and a separate com.garlevel.json object; the contract does not say how
	 * the two combine.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> addWizardElement(IFormDesignerInfoDto formDesignerInfo, com.garlevel.json.JSONObject json, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addTileElementInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addTileElement(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> initializeSubForm(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> saveSubForm(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * These three take and return org.json.simple JSON only.
	 */
	ResponseEntity<JSONObject> pageTemplate(JSONObject jsonObject, HttpServletRequest request);

	ResponseEntity<JSONObject> uploadElement(JSONObject jsonObject, HttpServletRequest request);

	ResponseEntity<JSONObject> loadControlTemplate(JSONObject jsonObject, HttpServletRequest request);

	/**
	 * The extra String comes after the request, unlike every other method here, and the DTO
	 * parameter is named formDesignerRepositoryInfo.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> addTemplateFrame(IFormDesignerInfoDto formDesignerRepositoryInfo, HttpServletRequest request,
			String idForTemplate);

	ResponseEntity<JSONObject> addDataObjects(JSONObject jsonObject, HttpServletRequest request);

	/**
	 * Takes only the request, so any input has to come from it.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> mappingTextbox(HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> populateFormStateFromJson(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> validateCustomControlId(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * Takes raw com.garlevel.json input instead of the DTO used by most other methods.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> updateElementCountInJson(com.garlevel.json.JSONObject formDesignerRepositoryInfo, HttpServletRequest request);

	/**
	 * A DTO method that nonetheless returns org.json.simple rather than com.garlevel.json.
	 */
	ResponseEntity<JSONObject> updateEventData(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListview(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * Takes just the uploaded file, with no request.
	 */
	ResponseEntity<JSONObject> convertCWSXmlToJSON(MultipartFile file);

	ResponseEntity<com.garlevel.json.JSONObject> getDataObjectsforMapping(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> gettableDefinition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> MappingExist(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addSubChildMenu(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> saveAdvanceListview(IFormDesignerInfoDto formDesignerInfo,HttpServletRequest request);

	/**
	 * Takes org.json.simple input, while populateFormStateFromJson takes the DTO.
	 */
	ResponseEntity<JSONObject> populateSubformFromJson(JSONObject jsonObject, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> removeMapping(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> getprocessVariable(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> getTaskTemplateVariables(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> getGlobalTemplateVariables(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> getWebservices(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * The only method in this interface given an HttpSession, passed after the request.
	 */
	ResponseEntity<JSONObject> setSessionToken(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request, HttpSession session);

	/**
	 * The XML arrives as a String named file, not as a MultipartFile like convertCWSXmlToJSON.
	 */
	ResponseEntity<JSONObject> convertXMLToFormJson(String file, HttpServletRequest request);

	ResponseEntity<JSONObject> getDocumentTableData(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * File-based population methods take the upload plus a token String ahead of the request;
	 * populateFormInFileInStep below follows the same order.
	 */
	ResponseEntity<JSONObject> populateSubformFromJsonInFile(MultipartFile file, String token, HttpServletRequest request);

	ResponseEntity<JSONObject> populateFormInFile(MultipartFile file, String token, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updatePositionForMenuFrameElement(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updateFramePosition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updateTabFramePosition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updatePositionForMenuFrame(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteSheetInTab(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<JSONObject> deLinkDataObject(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * The first two parameters are both Strings, so swapping file and token still compiles; the
	 * multipart upload is the third argument, named filePath.
	 */
	ResponseEntity<String> uploadFile(String file, String token, MultipartFile filePath, HttpServletRequest request);

	/**
	 * Three String parameters in a row mean any misordering compiles silently.
	 */
	ResponseEntity<String> uploadImageContent(String processDefID, String imageUrl, String token, HttpServletRequest request);

	/**
	 * The last parameter is an HttpServletResponse even though it is named request.
	 */
	ResponseEntity<String> getImageBuffer(String processDefID, String imageUrl, String token, HttpServletResponse request);

	/**
	 * Void like designerInitialization, so failures surface only as exceptions.
	 */
	void createDocTableRecord(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTab(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updatePositionForTabAndFrame(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<JSONObject> populateFormInFileInStep(MultipartFile file, String token, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListviewInStep(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<JSONObject> renameObjects(JSONObject jsonObject, HttpServletRequest request);

	/**
	 * Takes the uploaded file between the DTO and the request.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> zoningLoadImage(IFormDesignerInfoDto formDesignerInfo, MultipartFile file, HttpServletRequest request);

	/**
	 * The page is chosen by a plain int passed before the request.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> getZoningPage(IFormDesignerInfoDto formDesignerInfo, int pageNumber, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> addElementInForm(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> deleteElement(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> updatePostitionsInForm(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	ResponseEntity<com.garlevel.json.JSONObject> reorderMenuPosition(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request);

	/**
	 * Methods from here take both request and response; createRestAPI returns com.garlevel.json,
	 * while the picklist and Doclist ones return org.json.simple.
	 */
	ResponseEntity<com.garlevel.json.JSONObject> createRestAPI(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request, HttpServletResponse response);

	ResponseEntity<JSONObject> validatepicklistinstances(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request, HttpServletResponse response);

	ResponseEntity<JSONObject> importpicklistinstance(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request, HttpServletResponse response);

	ResponseEntity<JSONObject> exportpicklistinstance(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request, HttpServletResponse response);

	ResponseEntity<JSONObject> createDoclist(IFormDesignerInfoDto formDesignerInfo, HttpServletRequest request, HttpServletResponse response);

	/**
	 * Returns raw bytes with no ResponseEntity, so any status or headers can only be set through
	 * the HttpServletResponse argument.
	 */
	byte[] downloadPublishBusinessFunction(int businessFunctionId, int businessFunctionVersion, String fileName, HttpServletRequest request,
			HttpServletResponse response);

	/**
	 * Takes no DTO, only the request and response.
	 */
	ResponseEntity<JSONObject> getUserInfo(HttpServletRequest request, HttpServletResponse response);

}
