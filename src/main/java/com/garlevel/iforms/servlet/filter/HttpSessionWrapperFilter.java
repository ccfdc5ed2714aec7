/*
 * Wraps each request in an IFormHttpServletRequestWrapper when the EnableHttpSessionWrapper
 * context parameter is on, and otherwise passes the request through unchanged.
 */
package com.garlevel.iforms.servlet.filter;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class HttpSessionWrapperFilter implements Filter, Serializable{
	/**
	 * Stays false unless init finds the flag set, so requests pass through unwrapped by default.
	 */
	private boolean bEnableHttpSessionWrapper = false;
	
	public HttpSessionWrapperFilter() {
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    	ServletContext context = filterConfig.getServletContext();
		String value_EnableHttpSessionWrapper = context.getInitParameter("EnableHttpSessionWrapper");
		// The match on "Y" ignores case, so "y" also turns wrapping on; a missing parameter gives
		// null and leaves it off.
		this.bEnableHttpSessionWrapper = "Y".equalsIgnoreCase(value_EnableHttpSessionWrapper);
    }

    @Override
    public void doFilter(ServletRequest request, 
                         ServletResponse response, 
                         FilterChain chain) throws IOException, ServletException {
        // Cast the object:
    	HttpServletRequest req = (HttpServletRequest) request;
    	String url = req.getRequestURL().toString();
    	if(this.bEnableHttpSessionWrapper){
    		request = new IFormHttpServletRequestWrapper(req);
    	}
    	
        // Either the wrapper or the original request goes down the chain; the response is never
        // wrapped.
        chain.doFilter(request, response);
    } 
    
    public void destroy() {
    }

}
