/*
 * Guards application requests, and can also strip restricted input. Any request URL containing
 * ".." or "./" is redirected to the error page before anything else happens. When enabled, the
 * request is wrapped in XSSRequestWrapper, which is given values loaded from a properties file
 * under the configured location. Every passing response is marked as not cacheable. A session is
 * created only for "loginlogout" URIs, and any session present is stamped with the request time
 * before the chain continues. Exceptions from session lookup or from the rest of the chain are
 * logged and not rethrown.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormINIConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionCheckFilter implements Filter, Serializable {

  private Vector m_vectXssRestrictedElements;
  private boolean m_bEnableXSSChecks = true;
  /**
   * Static, so it is shared by every instance of this filter, and each init call replaces it.
   */
  static Properties restrictedProp = null;
  private static String strApplicationPath = "";

  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
      throws IOException, ServletException {
    pRequest.setCharacterEncoding("UTF-8");
    Object objRequest = (HttpServletRequest) pRequest;
    String errorPage = ((HttpServletRequest) objRequest).getContextPath() + "/components/error/error.jsp";
    // getRequestURL excludes the query string, so only the scheme, host and path are searched. The
    // ".." test alone already covers each listed pattern that contains two dots.
    if (((HttpServletRequest) objRequest).getRequestURL().indexOf("/javax.faces.resource.../") > -1
        || ((HttpServletRequest) objRequest).getRequestURL().indexOf("/javax.faces.resource../") > -1
        || ((HttpServletRequest) objRequest).getRequestURL().indexOf("/javax.faces.resource./") > -1
        || ((HttpServletRequest) objRequest).getRequestURL().indexOf("../") > -1
        || ((HttpServletRequest) objRequest).getRequestURL().indexOf("..") > -1
        || ((HttpServletRequest) objRequest).getRequestURL().indexOf("./") > -1
        || ((HttpServletRequest) objRequest).getRequestURL().indexOf("/../..") > -1) {
      ((HttpServletResponse) pResponse).sendRedirect(errorPage);
      return;
    }
    // The field initializer is overwritten in init, so wrapping happens only when
    // EnableStripXSSChecks is "Y", or after setM_bEnableXSSChecks(true).
    if (m_bEnableXSSChecks)
      objRequest = new XSSRequestWrapper((HttpServletRequest) objRequest,
          m_vectXssRestrictedElements);
    HttpServletResponse objResp = (HttpServletResponse) pResponse;
    objResp.setHeader("Cache-Control", "no-store");
    // setHeader replaces the previous value of the same name, so only no-cache is sent as
    // Cache-Control.
    objResp.setHeader("Cache-Control", "no-cache");
    objResp.setHeader("Pragma", "no-cache");
    objResp.setDateHeader("Expires", -1);
    String strUrl = ((HttpServletRequest) objRequest).getRequestURI();
    HttpSession objSession = null;
    try {
      // Only URIs containing "loginlogout" may create a session; other requests get only an
      // existing one, or null.
      if (strUrl.indexOf("loginlogout") > -1) {
        objSession = ((HttpServletRequest) objRequest).getSession(true);
      } else {
        objSession = ((HttpServletRequest) objRequest).getSession(false);
      }

    } catch (Exception ex) {
      ApplicationLogger.writeErrorLog("", "", "Exception in doFilter SessionCheckFilter : doFilter()" + ex.getMessage(),
          ex);
    }
    if (objSession != null) {
      // get current time
      Calendar objCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      // Epoch milliseconds do not depend on the time zone, so this equals
      // System.currentTimeMillis().
      long lCurrentTime = objCalendar.getTimeInMillis();
      objSession.setAttribute("LastRequestTime", new Long(lCurrentTime));
    }

    try {
      // Exceptions thrown further down the chain are logged here and not rethrown, so the
      // container does not see them.
      pChain.doFilter((ServletRequest) objRequest, pResponse);
    } catch (Exception ex) {
      ApplicationLogger.writeErrorLog("", "", "Exception in doFilter SessionCheckFilter : doFilter()" + ex.getMessage(),
          ex);
    }
  }

  public void init(FilterConfig filterConfig) throws ServletException {
    String XSSParameter = filterConfig.getInitParameter("EnableStripXSSChecks");
    if (XSSParameter != null && XSSParameter.equalsIgnoreCase("Y"))
      m_bEnableXSSChecks = true;
    else
      m_bEnableXSSChecks = false;

    m_vectXssRestrictedElements = new Vector();
    strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
    // A null path, or the literal string "null", becomes "", so the properties file is then
    // resolved against the process working directory. A non-empty path gets a trailing separator
    // if it lacks one.
    if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
      strApplicationPath = strApplicationPath.trim();
      if (!strApplicationPath.endsWith(File.separator)) {
        if (strApplicationPath.length() != 0)
          strApplicationPath += File.separator;
      }
    } else {
      strApplicationPath = "";
    }
    loadInsecureCharProperties();
    // Only the property values, not their keys, go into the restricted list. A missing or
    // unreadable file leaves the list empty.
    Iterator iter = restrictedProp.keySet().iterator();
    while (iter.hasNext()) {
      m_vectXssRestrictedElements.add(restrictedProp.get(iter.next()));
    }

  }

  public void destroy() {
  }

  public boolean isM_bEnableXSSChecks() {
    return m_bEnableXSSChecks;
  }

  public void setM_bEnableXSSChecks(boolean mBEnableXSSChecks) {
    m_bEnableXSSChecks = mBEnableXSSChecks;
  }

  private static void loadInsecureCharProperties() {
    File fIni = new File(strApplicationPath + "iformconfig" + File.separator + "xssinvalidconf.properties");
    restrictedProp = new Properties();
    try {
      // Load errors are swallowed, leaving restrictedProp empty but non-null, so the iteration in
      // init still runs.
      if (fIni.isFile() && fIni.exists()) {
        // input stream for the file
        try (FileInputStream is = new FileInputStream(fIni)) {
          restrictedProp.load(is);
        }
      }
    } catch (Exception e) {
    }
  }

}
