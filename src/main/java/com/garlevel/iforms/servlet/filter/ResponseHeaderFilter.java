/*
 * Sets HTTP caching headers on each response from filter init parameters, provided the INI
 * EnableCaching entry allows it. init reads the EnableCaching switch, the Cache-Time value, and
 * every init parameter whose name starts with "escape" as a URI to exclude from caching. doFilter
 * then marks excluded URIs as not cacheable and gives all others a max-age and Expires based on
 * Cache-Time, before passing the request on.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.iforms.util.IFormINIConfiguration;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseHeaderFilter implements Filter, Serializable {

  FilterConfig fc;
  /**
   * Stays true when the INI map has no EnableCaching entry; any value other than "Y", in any case,
   * turns all header writing off.
   */
  boolean m_bEnableCaching = true;

  Hashtable valueMap = null;
  private Hashtable skipCachingUrlTable = null;

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
    if (IFormINIConfiguration.getM_hINIHashMap().get("EnableCaching") != null)
      m_bEnableCaching =
          (IFormINIConfiguration.getM_hINIHashMap().get("EnableCaching")
              .equalsIgnoreCase("Y"));
    fc = filterConfig;
    Enumeration paramEnum = fc.getInitParameterNames();
    String key = "";
    String value = "";
    valueMap = new Hashtable();
    skipCachingUrlTable = new Hashtable();
    while (paramEnum.hasMoreElements()) {
      key = String.valueOf(paramEnum.nextElement());
      value = fc.getInitParameter(key);
      if (key.equals("Cache-Time")) {
        valueMap.put(key, value);
      } else {
        if (key.startsWith("escape")) {
          // The parameter value, not its name, becomes the key. It is compared with getRequestURI,
          // so it must include the context path and exclude any query string.
          skipCachingUrlTable.put(value, "");
        }
      }
    }
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    String url;
    boolean skipCaching;
    long now ;
    long CACHE_DURATION_IN_MS;
    int CACHE_DURATION_IN_SECOND;

    HttpServletRequest req = (HttpServletRequest) request;
    HttpServletResponse resp = (HttpServletResponse) response;
    url = req.getRequestURI();
    if (m_bEnableCaching) {
      // Exact, case-sensitive match only; a URI differing by a trailing slash is cached normally.
      skipCaching = skipCachingUrlTable.containsKey(url);

      if (skipCaching) {
        resp.setHeader("Cache-Control", "no-store");
        resp.setHeader("Pragma", "no-cache");
        // A date of -1 ms falls before the epoch, so the content is already expired.
        resp.setDateHeader("Expires", -1);
      } else {
        // A Cache-Time init parameter is required here: String.valueOf of a missing entry yields
        // "null", which Integer.parseInt rejects with NumberFormatException. For example, a
        // Cache-Time of 3600 sends max-age=3600 and an Expires time one hour after Last-Modified.
        CACHE_DURATION_IN_SECOND = Integer.parseInt(String.valueOf(valueMap.get("Cache-Time")));
        CACHE_DURATION_IN_MS = (long) Long.valueOf(String.valueOf(valueMap.get("Cache-Time"))) * 1000;
        now = System.currentTimeMillis();
        // addHeader appends to any Cache-Control value already set rather than replacing it.
        resp.addHeader("Cache-Control", "max-age=" + CACHE_DURATION_IN_SECOND);
        resp.setDateHeader("Last-Modified", now);
        resp.setDateHeader("Expires", now + CACHE_DURATION_IN_MS);
      }
    }
    chain.doFilter(req, response);
  }

  @Override
  public void destroy() {
    fc = null;
  }

  public Hashtable getSkipCachingUrlTable() {
    return skipCachingUrlTable;
  }

  /**
   * @param skipCachingUrlTable the skipCachingUrlTable to set
   */
  public void setSkipCachingUrlTable(Hashtable skipCachingUrlTable) {
    // Replaces the table that doFilter consults on each request; no copy is made.
    this.skipCachingUrlTable = skipCachingUrlTable;
  }
}
