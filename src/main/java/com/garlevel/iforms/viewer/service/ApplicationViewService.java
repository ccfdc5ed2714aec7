/*
 * Declares the operations a viewer implementation must supply; none has a default body, so any
 * implementing class has to define every one. Most take an ApplicationViewDto and the servlet
 * request. Whether a method also receives the session or the response varies per operation, and
 * this limits what an implementation can reach without going through the request. Most results are
 * a ResponseEntity wrapping a json-simple JSONObject, which lets the implementation choose the
 * HTTP status alongside the JSON body.
 */
package com.garlevel.iforms.viewer.service;

import com.garlevel.iforms.viewer.dto.ApplicationViewDto;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONObject;
import org.springframework.http.ResponseEntity;

public interface ApplicationViewService {

	/**
	 * This method receives the response as well as the request, so an implementation can set
	 * headers or cookies directly. getAttributeValue below gets only the request.
	 */
	public ResponseEntity<JSONObject> updateAttributeValue(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse);

	/**
	 * With no session or response parameter, an implementation can reach session state only
	 * through httpServletRequest.
	 */
	public ResponseEntity<JSONObject> getAttributeValue(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest);

	/**
	 * Initialization is given the request, the session and the response together, the widest set
	 * of servlet objects any method here receives.
	 */
	public ResponseEntity<JSONObject> viewerInitialization(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getAttributeXml(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> fetchRichTextEditorData(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> saveRichTextEditorData(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> setValues(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	/**
	 * Unlike its neighbours, this method takes a plain controlType string instead of the DTO and
	 * returns ResponseEntity<String>, so its body is text rather than a JSON object.
	 */
	public ResponseEntity<String> getCustomControl(String controlType, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> getAutoCompleteData(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> getGeneralDataJSON(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession);

	public ResponseEntity<JSONObject> refreshFrame(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> getSessionId(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> executeServerEvent(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> executeDBLinking(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getCaptcha(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> executeLogin(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> executeRouteJourney(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getHomePageJson(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> routeToNextForm(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getFormJson(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> executeCustomService(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest, HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> executeWebService(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> disconnectUser(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> forcedLogin(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getMandatoryFields(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> createModel(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	/**
	 * clearSession gets neither a session nor a response, so any session it acts on has to be
	 * obtained from httpServletRequest.
	 */
	public ResponseEntity<JSONObject> clearSession(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest);

	public ResponseEntity<JSONObject> createWorkItem(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getINIConfig(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getIFormINIConfig(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> createViewerObject(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession, HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> reloadTabSheet(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpSession httpSession);

	public ResponseEntity<JSONObject> saveApplication(ApplicationViewDto ideDto,
			HttpServletRequest httpServletRequest,HttpServletResponse httpServletResponse);

	/**
	 * Returns a bare String rather than a ResponseEntity, so no HTTP status travels with the
	 * result. A failure can surface only as a returned value or as an exception.
	 */
	public String getTransactionId(String transactionName, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	/**
	 * uploadDoc and deleteDoc return nothing. The only channel they have for sending output to the
	 * client is the response object passed in.
	 */
	public void uploadDoc(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	public void deleteDoc(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	/**
	 * Returns a JSONObject directly and takes a javaScriptCode string beside the DTO. It receives
	 * no response object, so it cannot set an HTTP status itself.
	 */
	public JSONObject getQueryData(ApplicationViewDto ideDto, String javaScriptCode, HttpServletRequest httpServletRequest);

	public ResponseEntity<JSONObject> openTransaction(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> createDoclist(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> executeRestApi(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	/**
	 * openInterface and getRedirectionData take a raw json-simple JSONObject instead of the DTO.
	 * Their input therefore bypasses the DTO's property bindings.
	 */
	public ResponseEntity<JSONObject> openInterface(JSONObject jsonObject, HttpServletRequest httpServletRequest);

	/**
	 * Takes a single uniqueProcessId string and the request, with no DTO.
	 */
	public ResponseEntity<JSONObject> updateInsertionOrderId(String uniqueProcessId,
			HttpServletRequest httpServletRequest);

	public ResponseEntity<JSONObject> getUserInfo(ApplicationViewDto ideDto, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse);

	public ResponseEntity<JSONObject> getRedirectionData(JSONObject jsonObject, HttpServletRequest httpServletRequest);
}
