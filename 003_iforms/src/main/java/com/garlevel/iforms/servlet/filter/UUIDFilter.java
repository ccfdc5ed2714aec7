/*
 * Makes a form UUID from the request parameters available to the session's designer object on a
 * first-login request, then always passes the request on down the chain. doFilter probes a fixed
 * list of parameter names in order and keeps the first non-empty, HTML-escaped value. It reads the
 * existing session without creating one. It copies the value into the designer only when the
 * firstlogin flag is set and a designer is stored in the session.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class UUIDFilter implements Filter, Serializable {

	private FilterConfig filterConfig = null;
	String PROJECT_STAGE = "";

	public UUIDFilter() {
	}

	/**
	 * Keeps the config so doFilter can tell the filter has been initialised; destroy clears it
	 * again.
	 */
	public void init(FilterConfig fConfig) throws ServletException {
		this.filterConfig = fConfig;
		PROJECT_STAGE = fConfig.getServletContext().getInitParameter("javax.faces.PROJECT_STAGE");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {

		// Before init or after destroy the request is dropped here and never reaches the chain.
		if (filterConfig == null) {
			return;
		}
		String url = ((HttpServletRequest) request).getRequestURI();
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;

		// Take the form UUID from the first form prefix that supplies one
		String PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("designerform:iFormUUID"));
		// Each later prefix is tried only while the value is still null or empty. The bare
		// "iFormUUID" name is checked before the groupConfig and zoneDefinitionBean prefixes, so
		// it wins over them when both are present.
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID =IFormUtility.escapeHtml4(req.getParameter("table:iFormUUID"));
		}
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("ilistmodal:iFormUUID"));
		}
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("iEventConfig:iFormUUID"));
		}
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("theme:iFormUUID"));
		}
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("sheetHandling:iFormUUID"));
		}
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("webService:iFormUUID"));
		}
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("iFormUUID"));
		}
	
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID= IFormUtility.escapeHtml4(req.getParameter("groupConfig:iFormUUID"));
		}
		if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
			PMWEB_UUID= IFormUtility.escapeHtml4(req.getParameter("zoneDefinitionBean:iFormUUID"));
		}
		String errorPage = req.getContextPath() + "/components/error/error.jsp";
		
		// With false, no session is created; on a request with no session the designer lookup
		// yields null and nothing is copied.
		HttpSession session = req.getSession(false);
		String firstLogin = IFormUtility.escapeHtml4(req.getParameter("firstlogin"));
		IFormDesigner iformDesigner = session != null ? (IFormDesigner) session.getAttribute("iFormDesigner") : null;
		// The UUID copied here can still be null or empty if none of the probed parameters
		// supplied one.
		if ("true".equalsIgnoreCase(firstLogin) && iformDesigner != null ) {
			iformDesigner.setM_striFormUUID(PMWEB_UUID);
		}
		
		chain.doFilter(request, response);
	}

	public void destroy() {
		this.filterConfig = null;

	}

}
