/*
 * Blocks certain page requests when the session has no "Application" attribute, and passes every
 * other request down the filter chain unchanged. Two cases stop the chain: a viewform.jsp request
 * with a non-empty ApplicationName parameter is redirected to the error page, and an appTask.jsp
 * request whose oper parameter is present and not clearSession gets an Error header and nothing
 * else.
 */
package com.garlevel.iforms.servlet.filter;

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

public class CheckInvalidRequest implements Filter, Serializable {

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // do nothing for now
    }

    @Override
    public void doFilter(ServletRequest request, 
                         ServletResponse response, 
                         FilterChain chain) throws IOException, ServletException {
        // Cast the object:
    	boolean redirectFlag = true;
        HttpServletRequest req = (HttpServletRequest)request;
        HttpServletResponse resp = (HttpServletResponse)response;
        String url = req.getRequestURI();
        String strErrorJSP = req.getContextPath() + "/components/error/error.jsp?page=104";
        String operation = request.getParameter("oper");
        String portalApplicationName = request.getParameter("ApplicationName");
        Object portalApplication = req.getSession().getAttribute("Application");
        // Both checks apply only when the session lacks this attribute, and getSession() with no
        // argument creates a session if none exists yet.
        if(portalApplication == null) {
            if(url.indexOf("viewform.jsp")> -1 && !(portalApplicationName == null || "".equals(portalApplicationName))) {
        		redirectFlag = false;
        		resp.sendRedirect(strErrorJSP);
            }
        	else {
                // Reached only when the viewform case did not match; a missing oper parameter lets
                // the request through, as does oper=clearSession.
                if(url.indexOf("appTask.jsp")> -1 && !(operation == null || "clearSession".equals(operation))) {
                    redirectFlag = false;
                    resp.setHeader("Error", "11");
                }
            }
        }
        // Either branch above clears the flag, so a redirected or flagged request is never
        // forwarded and its response carries only what was set there.
        if(redirectFlag) {
            chain.doFilter(req, response);
        } 
    }
    
    public void destroy() {
    }

}
