/*
 * Sets the JSF view locale from a Form_Locale value after each restore-view phase. When the
 * request carries a designerform:iFormJSON parameter, getParameter parses that JSON and copies any
 * Form_Locale it holds into the session. The session value, whether new or stored earlier, then
 * decides the view root's locale.
 */
package com.garlevel.iforms.session;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.base.IFormBaseBean;

import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class AjaxPhaseListener extends  IFormBaseBean implements PhaseListener {
	
	public void beforePhase(PhaseEvent event) {}

	public void afterPhase(PhaseEvent event) {
		handleLanguageChange(event);
	}
	
	private void handleLanguageChange(PhaseEvent event) {
		HttpServletRequest request = null;
		request = this.getRequest();
		HttpSession session = this.getSession();
		// getParameter parses the JSON again on each call, so this block parses it twice.
		if(request.getParameter("designerform:iFormJSON")!=null){
			if(this.getParameter("Form_Locale", request) != null) {
				String languageCode = this.getParameter("Form_Locale", request);
				session.setAttribute("Form_Locale", languageCode);
			}
		}		
		String languageCode ="";
		if(session.getAttribute("Form_Locale")!=null && !String.valueOf(session.getAttribute("Form_Locale")).isEmpty()){
			languageCode = String.valueOf(session.getAttribute("Form_Locale"));
		}
		if(!"".equals(languageCode) && languageCode !=null) {
			Locale locale;
			// The first part becomes the language and the last part the country, so "en_US" gives
			// en/US and "zh-Hant-TW" gives zh/TW, dropping middle parts; a code with no separator
			// becomes a language-only locale.
			if(languageCode.split("_").length > 1){
				String lang = languageCode.split("_")[0];
				String country = languageCode.split("_")[languageCode.split("_").length-1];
				locale = new Locale(lang, country);
			}
			else if(languageCode.split("-").length > 1){
				String lang = languageCode.split("-")[0];
				String country = languageCode.split("-")[languageCode.split("-").length-1];
				locale = new Locale(lang, country);
			}
			else{
				locale = new Locale(languageCode);
			}
			FacesContext.getCurrentInstance().getViewRoot().setLocale(locale);
		}
	}

	/**
	 * Limiting the listener to RESTORE_VIEW means afterPhase runs once the view root exists for
	 * setLocale to act on.
	 */
	public PhaseId getPhaseId() {
	    return PhaseId.RESTORE_VIEW;
	}
	
	/**
	 * Returns null when the JSON parameter is absent or empty, when the key is missing, or when
	 * parsing fails; a non-string value throws a ClassCastException, which is logged here and also
	 * yields null.
	 */
	public String getParameter(String pParam, HttpServletRequest req) {
		String jsonData = null;
		try{
			if(req.getParameter("designerform:iFormJSON")!=null){
				jsonData = String.valueOf(req.getParameter("designerform:iFormJSON"));
			}
			if(jsonData == null || jsonData.isEmpty()) {
				return null; 
			}
			JSONParser objParser = new JSONParser();
			JSONObject json = (JSONObject) objParser.parse(jsonData);
			 
			if (json.get(pParam) == null) {
				return null;
			}
			return (String) json.get(pParam);
		}
		catch(Exception ex) {
			NGUtil.writeErrorLog(null, "IFormDesigner", "Exception in IFormSession..." + ex.getMessage(), ex);
			return null;
		}
	}
}
