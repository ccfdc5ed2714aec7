/*
 * Lets a request continue down the filter chain only when it belongs to an existing HTTP session
 * that holds a form viewer under the key IFormUtility computes for that request. Otherwise it sets
 * the response header Error to 11 and stops without calling the chain or writing a body.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;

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

public class CheckProcessInvalidRequest implements Filter, Serializable {

	public CheckProcessInvalidRequest() {

	}

	public void init(FilterConfig filterConfig) throws ServletException {

	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		
		req.getRequestURI();

		HttpServletRequest objReq = req;
		String errorPage = objReq.getContextPath()
				+ "/components/error/error.jsp?page=104";

		boolean redirectFlag = true;
		HttpSession objSession = null;
		try {
			// Passing false avoids creating a session, so a request that has none is refused
			// instead of being given a new, empty one.
			objSession = objReq.getSession(false);
			if(objSession == null){
				redirectFlag = false;
				resp.setHeader("Error","11");
			} else {
				IFormViewer formviewer = (IFormViewer)(objSession.getAttribute(IFormUtility.getIFormVSessionUID(objReq)));
				
				if(formviewer == null){
				redirectFlag = false;
				resp.setHeader("Error","11");
				}
			}
		
		} catch (Exception ex) {
			// A failure during the check is only logged. The flag stays true, so the request still
			// proceeds down the chain.
			NGUtil.writeErrorLog(null, "IFormViewer",
					"Exception in CheckProcessInvalidRequest::dofilter() :"
							+ ex.getMessage(), ex);
	}
	
	if(redirectFlag) {
		chain.doFilter(objReq, response);
	}
	}

	public void destroy() {

	}
}
