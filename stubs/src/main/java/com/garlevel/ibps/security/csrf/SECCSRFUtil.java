// Stand-in for the vendor's CSRF helper SECCSRFUtil, written from IFormSessionToken, PortalLoginBean and
// PortalLoginController: issues random anti-CSRF tokens and keeps them in the HttpSession, the session token
// under SEC_CSRF_SESSION_TOKEN and each request token under SEC_CSRF_REQUEST_TOKENS keyed by the URI it is for.
package com.garlevel.ibps.security.csrf;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SECCSRFUtil {

	public static final String SESSION_TOKEN_ATTRIBUTE = "SEC_CSRF_SESSION_TOKEN";

	public static final String REQUEST_TOKENS_ATTRIBUTE = "SEC_CSRF_REQUEST_TOKENS";

	private static final SecureRandom RANDOM = new SecureRandom();

	/** A new session token, replacing the one kept in the session; null without a request. */
	public static String getNewSessionToken(HttpServletRequest request) {
		if (request == null)
			return null;
		String strToken = newToken();
		request.getSession(true).setAttribute(SESSION_TOKEN_ATTRIBUTE, strToken);
		return strToken;
	}

	/** A new token for requests to strUri, replacing the one kept for that URI; null without a request. */
	@SuppressWarnings("unchecked")
	public static String getNewRequestToken(HttpServletRequest request, String strUri) {
		if (request == null)
			return null;
		HttpSession session = request.getSession(true);
		ConcurrentHashMap<String, String> tokens;
		synchronized (session) {
			tokens = (ConcurrentHashMap<String, String>) session.getAttribute(REQUEST_TOKENS_ATTRIBUTE);
			if (tokens == null) {
				tokens = new ConcurrentHashMap<String, String>();
				session.setAttribute(REQUEST_TOKENS_ATTRIBUTE, tokens);
			}
		}
		String strToken = newToken();
		tokens.put(strUri == null ? "" : strUri, strToken);
		return strToken;
	}

	private static String newToken() {
		byte[] bytes = new byte[24];
		RANDOM.nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}
}
