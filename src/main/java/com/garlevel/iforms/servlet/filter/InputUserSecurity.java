/*
 * Rejects requests whose URL, query string, headers, parameters or cookies contain any token from
 * a configured list, matched regardless of case either as written or URL-encoded. init reads the
 * comma-separated tokens from the BurpInjection filter parameter. doFilter scans only when the
 * context parameter DisableInjection equals "true", checks each source in turn and stops at the
 * first match. A blocked request gets status 550 and a short text body and is not passed on;
 * image-upload paths and unscanned requests go straight down the chain.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.commonlogger.NGUtil;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InputUserSecurity implements Filter, Serializable{
	
	/**
	 * Kept so doFilter can read context parameters; destroy clears it.
	 */
	FilterConfig filterConfig;
	
    /**
     * Tokens to look for; stays null when BurpInjection is not configured, which makes IsInjection
     * return false for every input.
     */
    private ArrayList m_vectHtmlElements;

    private boolean generateLog=false;
    
	public InputUserSecurity(){}
	
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		Enumeration paramEnum = filterConfig.getInitParameterNames(); 
        String key="";
        String value="";
        int count=1;
        while(paramEnum.hasMoreElements())
		{
			key = (String) paramEnum.nextElement();
			value = filterConfig.getInitParameter(key);
			
		    // Splitting "a,,b" yields only "a" and "b", so no empty token is ever stored.
		    if(key.equals("BurpInjection")){
				StringTokenizer stn=new StringTokenizer(value,",");
				String temp=null;
				this.m_vectHtmlElements = new ArrayList();
				while(stn.hasMoreTokens())
				{
					temp =stn.nextToken();
					if(temp.length()>0){
						this.m_vectHtmlElements.add(temp);
					}
				}
	        }
		}
		
	}
	
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		
		// Set before any parameter is read, because the container applies the encoding only if it
		// is set before the request body is parsed.
		request.setCharacterEncoding("UTF-8");
		String enableFilter = filterConfig.getServletContext().getInitParameter("DisableInjection");
		HttpServletRequest req = (HttpServletRequest)request;	
		boolean redirectFlag = true;
		
		String url = req.getRequestURI();
		String pathInfo = req.getPathInfo();
		String servletPath = req.getServletPath();
		// Image uploads bypass the injection check
		if(servletPath.contains("imageupload")){
			chain.doFilter(request,response);
			return;
		}
		if("true".equals(enableFilter)) {
			HttpServletResponse resp = (HttpServletResponse) response;		
			Enumeration<String> enumeration = null;
			String headerName = "",headerValue = "",paramName = "",paramValue = "", cookieName = "", cookieValue = "";
			
			String queryString = req.getQueryString();
			
			if(generateLog)
				NGUtil.writeConsoleLog(null, "IFormViewer", "url**** "+url);
			
			// The raw query string is scanned as well as the parsed parameters, so encoded tokens
			// are checked before any decoding.
			if((queryString != null && !queryString.equals("") && IsInjection(queryString)) || (url != null && !url.equals("") && IsInjection(url))) {
				redirectFlag = false;
			}			
			
			// Each later stage runs only while redirectFlag is still true, so the first match
			// skips the remaining scans.
			if(redirectFlag) {
				enumeration = req.getHeaderNames();
				if(enumeration != null) {
					while (enumeration.hasMoreElements()) {
						headerName = enumeration.nextElement();
						headerValue = req.getHeader(headerName);
						if ((headerName != null && !headerName.equals("") && IsInjection(headerName)) || (headerValue != null && !headerValue.equals("") && IsInjection(headerValue))) {
							redirectFlag = false;
							break;
						}
					}   		
				}
			}
			
			if(redirectFlag) {
				enumeration = req.getParameterNames();
				if(enumeration != null) {
					while (enumeration.hasMoreElements()) {
						paramName = enumeration.nextElement();
						paramValue = req.getParameter(paramName);
						if ((paramName != null && !paramName.equals("") && IsInjection(paramName)) || (paramValue != null && !paramValue.equals("") && IsInjection(paramValue))) {
							redirectFlag = false;
							break;
						}
					}
				}
			}
			
			if(redirectFlag) {
				Cookie[] cookies = req.getCookies();
				if(cookies != null){
	        	    for(Cookie cookie:cookies){
	        	        cookieName = cookie.getName();
	        	        cookieValue = cookie.getValue();
	        	        if ((cookieName != null && !cookieName.equals("") && IsInjection(cookieName)) || (cookieValue != null && !cookieValue.equals("") && IsInjection(cookieValue))) {
							redirectFlag = false;
							break;
						}
	        	    }
				}
			}
			
			// Because redirectFlag stays false, the chain below is not called and this status and
			// text make up the whole response.
			if(redirectFlag == false) {
				resp.setStatus(550);
				response.getWriter().write("Invalid Request is Made: Injection blocked");
				response.getWriter().flush();
			}
		}
		
		if(redirectFlag) {	
			chain.doFilter(request, response);
		}
	}
	
	public void destroy() {
		this.filterConfig = null;
	}
	
	 /**
	  * Lowercases the value and each token, then tests the token both raw and URL-encoded. For the
	  * token "<script" the encoded form is "%3Cscript", so the value "q=%3cscript" matches through
	  * the second test. Returns true at the first hit, and false for null or empty input or an
	  * empty token list.
	  */
	 public boolean IsInjection(String strParmValue)
	    {
	        boolean returnFlag=false;
			   if(strParmValue!=null && strParmValue.length()>0 && this.m_vectHtmlElements!=null && this.m_vectHtmlElements.size()>0){
				   String strTemp="",strTemp1="";
				   for(int icount=0; icount<this.m_vectHtmlElements.size(); icount++){
					   strTemp=(String)this.m_vectHtmlElements.get(icount);
					   try{
						   strTemp1=URLEncoder.encode(strTemp,"UTF-8");
					   }catch(Exception ex){
						   NGUtil.writeConsoleLog(null, "IFormViewer", ex.getMessage());
					   }
					   if(strParmValue.toLowerCase().indexOf(strTemp.toLowerCase()) > -1 || strParmValue.toLowerCase().indexOf(strTemp1.toLowerCase()) > -1) {
						   if(generateLog)
						   NGUtil.writeConsoleLog(null, "IFormViewer", "element**** "+strTemp+"   ****param**** "+strParmValue);
						   returnFlag=true;
						   break;
					   }
				   }
			    }
	        return returnFlag;
	    }
	
	
}
