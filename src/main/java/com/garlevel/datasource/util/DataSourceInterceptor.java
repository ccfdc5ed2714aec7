/*
 * Runs before handled requests to pick a data source per request: it finds a token, validates it,
 * reads the cabinet name from that token's stored session, and puts the matching data source into
 * CabinetDBContextHolder.
 */
package com.garlevel.datasource.util;

import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class DataSourceInterceptor implements HandlerInterceptor,Serializable {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		String cabName = null; // the cabinet comes from the token's session, never from a client header

		boolean isValid = false;

		// Config requests pass straight through, with no token check or data source selection.
		if(request.getRequestURI().contains("/getINIConfig")) {
			isValid = true;
			return isValid;
		}

		if (cabName == null || "undefined".equalsIgnoreCase(cabName)) {

			// The first non-null source wins, in this order: Authorization header, Token header,
			// Authorization parameter, request attribute.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);

			if (token == null)
				token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Token"), true);

			if (token == null)
				token = IFormUtility.TO_SANITIZE_STRING(request.getParameter("Authorization"), true);

			if (token == null)
				token = String.valueOf(request.getAttribute("Authorization"));

			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				@SuppressWarnings("unchecked")
				HashMap<String,Object> sessionData = (HashMap<String,Object>) sessionInfo.get("sessionData");
				if(sessionData.get("cabinetName") != null) {
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}

				cabName = String.valueOf(sessionData.get("cabinetName"));
			} 
		}

		// Names match lowercased, so "Cab1" selects the entry under "cab1"; an unknown name leaves
		// the holder unset.
		if (cabName != null && DataSourceUtility.getHashMap().get(cabName.toLowerCase()) != null) {
			CabinetDBContextHolder.set(DataSourceUtility.getHashMap().get(cabName.toLowerCase()));
		}

		// isValid is still false here, so the request proceeds even when the token fails
		// validation.
		return !isValid;
	}
	
}
