/*
 * Adds a wildcard Access-Control-Allow-Origin header to every response and records the time of
 * each request in the session. When enabled, it also wraps the request in XSSRequestWrapper, using
 * restricted values loaded in init from a properties file under the configured location. Sessions
 * are created only for "viewform." URIs, while other requests touch an existing session only.
 * Exceptions during session handling, and from the rest of the chain, are logged and not rethrown.
 * The static properties and path are separate from those in SessionCheckFilter, but each init here
 * overwrites them.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;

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

/**
 * This class filters the requests, adds the Access-Control-Allow-Origin header
 * and records the last request time in the session.
 */
public class SessionTimeCheckFilter implements Filter, Serializable {
  /**
   * Overwritten in init: true only when the EnableStripXSSChecks init parameter is "Y", in any
   * case.
   */
  private boolean m_bEnableXSSChecks = true;

  private Vector m_vectXssRestrictedElements;
  static Properties restrictedProp = null;
  private static String strApplicationPath = "";

  @Override
  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
      throws IOException, ServletException {
    pRequest.setCharacterEncoding("UTF-8");
    Object objRequest = (HttpServletRequest) pRequest;
    if (m_bEnableXSSChecks) {
      // Later filters and the servlet receive the wrapper, so they read request data through it.
      objRequest = new XSSRequestWrapper((HttpServletRequest) objRequest,
          m_vectXssRestrictedElements);
    }
    HttpSession objSession = null;
    String url = ((HttpServletRequest) objRequest).getRequestURI();
    HttpServletResponse objResp = (HttpServletResponse) pResponse;
    HttpSession objExistingSession = ((HttpServletRequest) objRequest).getSession(false);
    IFormViewer objFormViewer = objExistingSession == null ? null : (IFormViewer) objExistingSession.getAttribute(IFormUtility.
        getIFormVSessionUID(((HttpServletRequest) objRequest)));
    // addHeader appends, so a value set earlier in the chain would give two
    // Access-Control-Allow-Origin headers.
    objResp.addHeader("Access-Control-Allow-Origin", "*");
    try {
      // Any URI containing "viewform." may start a new session; other requests only reuse an
      // existing one.
      if (url.indexOf("viewform.") > -1) {
        objSession = ((HttpServletRequest) objRequest).getSession(true);
      } else {
        objSession = ((HttpServletRequest) objRequest).getSession(false);
      }
      // stores the last request time value in session.
      if (objSession != null) {
        // get current time
        Calendar objCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The GMT calendar yields plain epoch milliseconds, the same as
        // System.currentTimeMillis().
        long lCurrentTime = objCalendar.getTimeInMillis();
        objSession.setAttribute("LastRequestTime", new Long(lCurrentTime));
      }
    } catch (Exception ex) {
      ApplicationLogger.writeErrorLog("", "", "Exception in doFilter SessionTimeCheckFilter : doFilter()" + ex.getMessage(), ex);
    }
    try {
      // Errors thrown further down the chain end here as log entries.
      pChain.doFilter((ServletRequest) objRequest, pResponse);
    } catch (Exception ex) {
      ApplicationLogger.writeErrorLog("", "", "Exception in doFilter SessionTimeCheckFilter : doFilter()" + ex.getMessage(), ex);
    }
  }

  @Override
  public void init(FilterConfig fc) throws ServletException {
    String XSSParameter = fc.getInitParameter("EnableStripXSSChecks");
    if (XSSParameter != null && XSSParameter.equalsIgnoreCase("Y"))
      m_bEnableXSSChecks = true;
    else
      m_bEnableXSSChecks = false;

    m_vectXssRestrictedElements = new Vector();
    strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
    // A null or "null" location becomes "", which resolves the properties file against the working
    // directory. Otherwise the path is trimmed and, if non-empty, given a trailing separator.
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
    // Each property value becomes one restricted element; keys are only used to reach the values.
    Iterator iter = restrictedProp.keySet().iterator();
    while (iter.hasNext()) {
      m_vectXssRestrictedElements.add(restrictedProp.get(iter.next()));
    }

  }

  @Override
  public void destroy() {
  }

  private static void loadInsecureCharProperties() {
    File fIni = new File(strApplicationPath + "iformconfig" + File.separator + "xssinvalidconf.properties");
    restrictedProp = new Properties();
    try {
      // When the file is absent or fails to load, the Properties stay empty and no elements are
      // restricted.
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
