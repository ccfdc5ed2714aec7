/*
 * Exposes the form viewer's HTTP endpoints under /viewform and hands almost every request straight
 * to the injected ApplicationViewService, returning whatever response object that service builds.
 * Most handlers bind an ApplicationViewDto from the JSON request body and pass it on with the
 * servlet request, and many also pass the session and response so the service can use them. Only
 * three handlers do work of their own: getCustomControl HTML-escapes its path id, getTransactionId
 * sanitizes the general data key, and generateJWTToken calls HazelCastUtility instead of the
 * service. The class keeps no state beyond the service reference, and it enforces no order between
 * calls.
 */
package com.garlevel.iforms.viewer.controller;

import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * As a REST controller, each handler's return value is written as the response body, and the
 * class-level mapping puts /viewform in front of every path below.
 */
@RestController
@RequestMapping("/viewform")
public class ApplicationViewController implements Serializable{

	/**
	 * Spring injects this single service instance after construction, and every handler except
	 * generateJWTToken delegates to it; an instance created with new outside the container leaves
	 * it null.
	 */
	@Autowired
	ApplicationViewService applicationViewer;

	/**
	 * Mapped to /viewform/ with a trailing slash; the DTO and the raw request, session and
	 * response all go to the service, whose ResponseEntity carries both the status and the JSON
	 * body.
	 */
	@PostMapping(value = "/")
	public ResponseEntity<JSONObject> viewerInitialization(@RequestBody ApplicationViewDto appViewDto,
			HttpServletRequest request, HttpSession session, HttpServletResponse response) {
		return applicationViewer.viewerInitialization(appViewDto, request, session, response);
	}

	@PostMapping(value = "/getFormJson")
	public ResponseEntity<JSONObject> getFormJson(@RequestBody ApplicationViewDto appViewDto,
			HttpServletRequest request, HttpSession session, HttpServletResponse response) {
		return applicationViewer.getFormJson(appViewDto, request, session, response);
	}

	/**
	 * No HttpSession parameter is declared here, so the service receives only the DTO, request and
	 * response for this update.
	 */
	@PostMapping(value = "/updateAttributeValue")
	public ResponseEntity<JSONObject> updateAttributeValue(@RequestBody ApplicationViewDto appViewDto,HttpServletRequest request, HttpServletResponse response)
	{
		return applicationViewer.updateAttributeValue(appViewDto,request,response);
	}

	/**
	 * Only the DTO and request are passed on, so any headers or status for this reply come from
	 * the ResponseEntity the service returns.
	 */
	@PostMapping(value = "/getAttributeValue")
	public ResponseEntity<JSONObject> getAttributeValue(@RequestBody ApplicationViewDto appViewDto,HttpServletRequest request)
	{
		return applicationViewer.getAttributeValue(appViewDto,request);
	}

	@PostMapping(value = "/getAttributeXml")
	public ResponseEntity<JSONObject> getAttributeXml(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session)
	{
		return applicationViewer.getAttributeXml(appViewDto, request, session);
	}

	/**
	 * Fetch and save of rich text data take the same DTO, request and session arguments and differ
	 * only in the service method called.
	 */
	@PostMapping(value=  "/fetchRichTextEditorData")
	public ResponseEntity<JSONObject> fetchRichTextEditorData(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session){
		return applicationViewer.fetchRichTextEditorData(appViewDto, request, session);
	}

	@PostMapping(value=  "/saveRichTextEditorData")
	public  ResponseEntity<JSONObject> saveRichTextEditorData(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session ){
		return  applicationViewer.saveRichTextEditorData(appViewDto, request, session);
	}

	@PostMapping(value= "/getGeneralDataJSON")
	public ResponseEntity<JSONObject> getGeneralDataJSON(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session) {
		return applicationViewer.getGeneralDataJSON(appViewDto, request, session);
	}

	/**
	 * The id comes from the URL path rather than a JSON body, and the reply is a plain String
	 * instead of a JSONObject.
	 */
	@GetMapping(value = "/getCustomControl/id/{id}")
	public ResponseEntity<String> getCustomControl(@PathVariable("id") String id,HttpServletRequest request, HttpSession session) {
		// The service receives the HTML-escaped id, so markup characters arrive as entities; for
		// example, a path id of a<b&c reaches the service as a&lt;b&amp;c.
		String  req_id = StringEscapeUtils.escapeHtml4(id);
		return applicationViewer.getCustomControl(req_id,request,session);
	}

	@PostMapping(value = "/getAutoCompleteData")
	public ResponseEntity<JSONObject> getAutoCompleteData(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session){
		return applicationViewer.getAutoCompleteData(appViewDto, request, session);
	 }  

	@PostMapping(value = "/getSessionId")
	public ResponseEntity<JSONObject> getSessionId(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session){
		 return applicationViewer.getSessionId(appViewDto,request,session);
	}

	@PostMapping(value = "/refreshFrame")
	public ResponseEntity<JSONObject> refreshFrame(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session){
		return applicationViewer.refreshFrame(appViewDto,request,session);
	}  

	@PostMapping(value = "/reloadTabSheet")
	public ResponseEntity<JSONObject> reloadTabSheet(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session){
		 return applicationViewer.reloadTabSheet(appViewDto,request,session);
	}

	/**
	 * Server events and the DB linking call below both receive the response object as well as the
	 * session, so the service can write to either.
	 */
	@PostMapping(value = "/executeServerEvent")
	public ResponseEntity<JSONObject> executeServerEvent(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){		
		   return applicationViewer.executeServerEvent(appViewDto,request,session,response);
	}

	@PostMapping(value = "/executeDBLinking")
	public ResponseEntity<JSONObject> executeDBLinking(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return  applicationViewer.executeDBLinking(appViewDto,request,session,response);
	}

	/**
	 * The captcha and login handlers pass the same four arguments, DTO, request, session and
	 * response, to their service methods.
	 */
	@PostMapping(value = "/getCaptcha")
	public ResponseEntity<JSONObject> getCaptcha(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.getCaptcha(appViewDto,request,session,response);
	}

	@PostMapping(value = "/executeLogin")
	public ResponseEntity<JSONObject> executeLogin(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.executeLogin(appViewDto,request,session,response);
	}

	@PostMapping(value = "/executeRouteJourney")
	public ResponseEntity<JSONObject> executeRouteJourney(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.executeRouteJourney(appViewDto,request,session,response);
	 }
	 
	 @PostMapping(value = "/getHomePage")
	 public ResponseEntity<JSONObject> getHomePageJson(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.getHomePageJson(appViewDto,request,session,response);
	}

	@PostMapping(value = "/routeToNextForm")
	public ResponseEntity<JSONObject> routeToNextForm(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.routeToNextForm(appViewDto,request,session,response);
	}

	@PostMapping(value = "/executeCustomService")
	public ResponseEntity<JSONObject> executeCustomService(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.executeCustomService(appViewDto,request,session,response);
	}

	@PostMapping(value = "/executeWebService")
	public ResponseEntity<JSONObject> executeWebService(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		 return applicationViewer.executeWebService(appViewDto,request,session,response); 
    }

	@PostMapping(value = "/disconnectUser")
	public ResponseEntity<JSONObject> disconnectUser(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		 return applicationViewer.disconnectUser(appViewDto,request,session,response);
    }

	/**
	 * Forced login goes through its own service method rather than executeLogin, with the same
	 * four arguments.
	 */
	@PostMapping(value = "/forcedLogin")
	public ResponseEntity<JSONObject> forcedLogin(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.forcedLogin(appViewDto,request,session,response);
	} 
	
	@PostMapping(value = "/getMandatoryFields")
	public ResponseEntity<JSONObject> getMandatoryFields(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.getMandatoryFields(appViewDto,request,session,response);
	}

	/**
	 * Spring still supplies the response parameter here, but it is not passed on; the service's
	 * setValues receives only the DTO, request and session.
	 */
	@PostMapping(value = "/setValues")
	public ResponseEntity<JSONObject> setValues(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.setValues(appViewDto,request,session);
	}	

	@PostMapping(value = "/createModel")
	public ResponseEntity<JSONObject> createModel(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response){
		return applicationViewer.createModel(appViewDto, request, session, response);
	}

	/**
	 * Declaring an HttpSession parameter makes Spring call request.getSession(), which creates a
	 * session if none exists. This handler declares none and passes only the DTO and request.
	 */
	@PostMapping(value = "/clearSession")
	public ResponseEntity<JSONObject> clearSession(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request){
		return applicationViewer.clearSession(appViewDto,request);
    }

	@PostMapping(value = "/createWorkItem")
	public ResponseEntity<JSONObject> createWorkItem(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response){
		return applicationViewer.createWorkItem(appViewDto, request, response);
	}

    /**
	 * Fetches the INI configuration through the viewer service.
	 * @return Ini Configuration Value
	 */
	@PostMapping(value = "/getINIConfig")
	public ResponseEntity<JSONObject> getINIConfig(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session, HttpServletResponse response){
		return applicationViewer.getINIConfig(appViewDto,request,session,response);
	}

	/**
	 * This mapping is a GET, but it still binds the DTO from the request body, and the body is
	 * required by default. A GET sent without a JSON body therefore fails binding before the
	 * service is reached. The arguments otherwise match getINIConfig.
	 */
	@GetMapping(value="/getIFormINIConfig")
	public ResponseEntity<JSONObject> getIFormINIConfig(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session, HttpServletResponse response){
		return applicationViewer.getIFormINIConfig(appViewDto,request,session,response);
	}

	/**
	 * This handler, like the others, only forwards its DTO, request, session and response.
	 */
	@PostMapping(value="/createViewerObject")
	
	public ResponseEntity<JSONObject> createViewerObject(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		return applicationViewer.createViewerObject(appViewDto,request,session,response);
	 } 
	
	/**
	 * The service is skipped here: the session id carried in the DTO goes straight to
	 * HazelCastUtility.GetJWTToken. Because the return type is Object, Spring serializes whatever
	 * that call yields without a ResponseEntity wrapper.
	 */
	@PostMapping(value="/generateJWTToken")
	public Object generateJWTToken(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session,HttpServletResponse response) {
		return HazelCastUtility.GetJWTToken(appViewDto.getM_strSessionId());
	} 

	@PostMapping(value = "/saveApplicationData")
	public ResponseEntity<JSONObject> saveApplication(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response) {
		return applicationViewer.saveApplication(appViewDto, request, response);
	}

	@PostMapping(value = "/getTransactionId")
	public String getTransactionId(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
		// Only the general data key is read from the DTO, and it passes through
		// IFormUtility.TO_SANITIZE_STRING with the flag true before the service sees it. The
		// String the service returns becomes the response body directly.
		String objGeneralDataKey = IFormUtility.TO_SANITIZE_STRING(appViewDto.getM_strgeneralDataKey(),true);
		return applicationViewer.getTransactionId(objGeneralDataKey,request, response);
	}

	/**
	 * Because the method returns void and takes the HttpServletResponse, the controller writes no
	 * body of its own; whatever the client gets must be written by the service through that
	 * response. The same holds for deleteDoc below.
	 */
	@PostMapping(value = "/uploadDoc")
	public void uploadDoc(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
		applicationViewer.uploadDoc(appViewDto, request, response);
	}

	@PostMapping(value = "/deleteDoc") 
	public void deleteDoc(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request, HttpServletResponse response) {
		applicationViewer.deleteDoc(appViewDto, request, response);
	}

	/**
	 * This GET binds both a JSON body and a query parameter named query, which is required by
	 * default, so a request lacking it is rejected before the service runs. The JSONObject result
	 * is returned without a ResponseEntity wrapper.
	 */
	@GetMapping(value="/getDataFromDB")
	public JSONObject getQueryData(@RequestBody ApplicationViewDto appViewDto,@RequestParam("query") String query, HttpServletRequest request) {
		return applicationViewer.getQueryData(appViewDto,query, request);
	}
	
	/**
	 * The transaction handler passes no session, only the DTO, request and response.
	 */
	@PostMapping(value = "/openTransaction")
	public ResponseEntity<JSONObject> openTransaction(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response){
		return applicationViewer.openTransaction(appViewDto,request,response);
	}

	@PostMapping(value = "/createDoclist")
	public ResponseEntity<JSONObject> createDocList(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response){
		return applicationViewer.createDoclist(appViewDto,request,response);
    }

	/**
	 * The body is bound to a raw JSONObject rather than the DTO, so whatever keys the client sends
	 * reach the service unchanged.
	 */
	@PostMapping(value = "/openInterface")
	public ResponseEntity<JSONObject> openInterface(@RequestBody JSONObject fileNames, HttpServletRequest request){
		return applicationViewer.openInterface(fileNames, request);
    }

	@PostMapping(value = "/executeRestApi")
	public ResponseEntity<JSONObject> executeRestApi(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response){
		return applicationViewer.executeRestApi(appViewDto,request,response);
    }

	/**
	 * The whole request body is bound as one unparsed String and handed to the service together
	 * with the request.
	 */
	@PostMapping(value = "/updateInsertionOrderId")
	public ResponseEntity<JSONObject> updateInsertionOrderId(@RequestBody String outputXml, HttpServletRequest request) {
		return applicationViewer.updateInsertionOrderId(outputXml, request);
    }

	@PostMapping(value = "/getUserInfo")
	public ResponseEntity<JSONObject> getUserInfo(@RequestBody ApplicationViewDto appViewDto, HttpServletRequest request,HttpServletResponse response){
		return applicationViewer.getUserInfo(appViewDto,request,response);
	}  
	
	/**
	 * Like openInterface, this handler takes a raw JSONObject body instead of the DTO and passes
	 * no session or response.
	 */
	@PostMapping(value = "/getRedirectionData")
	public ResponseEntity<JSONObject> getRedirectionData(@RequestBody JSONObject urlInfo, HttpServletRequest request){
		return applicationViewer.getRedirectionData(urlInfo, request);
    }
}
