/*
 * Checks each request's Host and Referer headers against comma-separated allow-lists from the INI
 * configuration map and adds fixed security headers to every response. doFilter first decides
 * whether the Host header passes, using matchesHost, and then whether the Referer passes, using
 * matchesReferer. Either failure sets a single redirect flag. The headers are then written, and
 * the request either continues down the chain or is redirected to the error page. An empty or
 * absent list, or a missing header, turns that check off.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.iforms.util.IFormINIConfiguration;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IFormClickJackFilter implements Filter, Serializable {
  FilterConfig filterConfig;
  /**
   * Taken from the XFrameOption init parameter and sent unchanged as X-FRAME-OPTIONS; unlike the
   * referrer policy, it gets no default.
   */
  String XFrameOption;
  private String strReferrerPolicy;

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
    this.filterConfig = filterConfig;
    XFrameOption = filterConfig.getInitParameter("XFrameOption");
    strReferrerPolicy = filterConfig.getInitParameter("ReferrerPolicy");
    // A missing or empty ReferrerPolicy init parameter falls back to no-referrer-when-downgrade.
    if (strReferrerPolicy == null || strReferrerPolicy.isEmpty()) {
      strReferrerPolicy = "no-referrer-when-downgrade";
    }
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {

    request.setCharacterEncoding("UTF-8");
    boolean redirectFlag = false;
    HttpServletRequest req = (HttpServletRequest) request;
    HttpServletResponse resp = (HttpServletResponse) response;

    // Host Header Validation
    String hostHeader =
        req.getHeader("Host"); // To know the Host(domain) through which the request is successfully sent to the application
    String strAllowedHostNames = ""; // To get the allowedHosts from INI HashMap
    boolean isAllowedHostName = false;
    // Any exception while reading the INI map is treated like an unset list, which turns the host
    // check off.
    try {
      strAllowedHostNames =
          IFormINIConfiguration.getM_hINIHashMap().get("AllowedHostNames");
      // pass the whitelisted host in comma-separated format
    } catch (Exception e) {
      strAllowedHostNames = "";
    }
    // The list is searched only when both the Host header and the list are non-empty; otherwise
    // every host is accepted.
    if (hostHeader != null && !hostHeader.equals("") && strAllowedHostNames != null && !strAllowedHostNames.equals("")) {
      StringTokenizer tokenizer = new StringTokenizer(strAllowedHostNames, ",");
      String strHostName = "";
      while (tokenizer.hasMoreTokens()) {
        // StringTokenizer drops empty tokens between adjacent commas. A blank entry such as " "
        // trims to "", and matchesHost rejects it.
        strHostName = tokenizer.nextToken().trim();
        if (matchesHost(hostHeader.trim(), strHostName)) {
          isAllowedHostName = true;
          break;
        }
      }
    } else {
      isAllowedHostName = true;
    }
    if (!isAllowedHostName) {
      redirectFlag = true;
    }
    // Referer Header Validation
    String strReferrerHeader = req.getHeader("referer");
    boolean isAllowedReferer = false;
    String strAllowedReferers = ""; // To get the allow referers from INI HashMap
    StringTokenizer tokenizer = null;
    // The tokenizer is built only when the AllowedReferers entry exists; a failed lookup leaves it
    // null.
    try {
      strAllowedReferers =
          IFormINIConfiguration.getM_hINIHashMap().get("AllowedReferers");
      // pass the whitelisted domains(having http or https) in comma-separated format
      if (strAllowedReferers != null) {
        tokenizer = new StringTokenizer(strAllowedReferers, ",");
      }
    } catch (Exception e) {
      strAllowedReferers = "";
    }
    // With no Referer header, or no configured list, the referer check passes without searching.
    if (strReferrerHeader == null
        || strReferrerHeader.equals("")
        || strAllowedReferers == null
        || strAllowedReferers.equals("")) {
      isAllowedReferer =
          true; // if referer value is not passed OR if allowedReferers value not set in INI
      // configuration file, then, skip the referer name check
    }
    // Entries are tried in order, and the first one matchesReferer accepts ends the loop. A
    // Referer that cannot be parsed as a URI matches no entry, so it leads to the redirect
    // whenever a list is configured.
    if ((tokenizer != null && tokenizer.countTokens() > 0) && (strReferrerHeader == null || strReferrerHeader.isEmpty())){
        isAllowedReferer = true;
    }else if (strReferrerHeader != null && tokenizer != null) {
      String strReferer = "";
      while (tokenizer.hasMoreTokens()) {
        strReferer = tokenizer.nextToken().trim();
        if (matchesReferer(strReferrerHeader.trim(), strReferer)) {
          isAllowedReferer = true;
          break;
        }
      }
    }
    if (!isAllowedReferer) {
      redirectFlag = true;
    }
    // 31536000 seconds is 365 days. All four headers are set before the pass-or-redirect decision,
    // so redirect responses carry them too.
    String strStrictTransportSecurity = "max-age=31536000; includeSubDomains;preload";
    resp.setHeader("Strict-Transport-Security", strStrictTransportSecurity);
    resp.setHeader("X-Content-Type-Options", "nosniff");
    resp.setHeader("X-FRAME-OPTIONS", XFrameOption);
    resp.setHeader("Referrer-Policy", strReferrerPolicy);
    if (!redirectFlag) {
      chain.doFilter(request, response);
    } else {
      // The redirect stays inside the same web application by prefixing the context path.
      resp.sendRedirect(req.getContextPath() + "/components/error/error.jsp");
    }
  }

  /**
   * Compares case-insensitively, first against the whole Host value and then with any port
   * removed. For example, "App.Example.com:8443" against "app.example.com": the colon is at 15 and
   * there is no ']', so the name becomes "App.Example.com", which matches.
   */
  private static boolean matchesHost(String hostHeader, String allowed) {
    if (allowed.isEmpty()) {
      return false;
    }
    if (hostHeader.equalsIgnoreCase(allowed)) {
      return true;
    }
    String name = hostHeader;
    int colon = name.lastIndexOf(':');
    // Only a colon after the last ']' counts as a port separator. "[::1]:8080" becomes "[::1]",
    // while "[::1]" is left whole because its last colon comes before ']'.
    if (colon > name.lastIndexOf(']')) {
      name = name.substring(0, colon);
    }
    return name.equalsIgnoreCase(allowed);
  }

  private static boolean matchesReferer(String referer, String allowed) {
    if (allowed.isEmpty()) {
      return false;
    }
    URI uri;
    try {
      uri = new URI(referer);
    } catch (URISyntaxException e) {
      return false;
    }
    String host = uri.getHost();
    if (host == null || uri.getScheme() == null) {
      return false;
    }
    String schemeHost = uri.getScheme() + "://" + host;
    String origin = uri.getPort() == -1 ? schemeHost : schemeHost + ":" + uri.getPort();
    String entry = allowed.endsWith("/") ? allowed.substring(0, allowed.length() - 1) : allowed;
    if (entry.equalsIgnoreCase(host) || entry.equalsIgnoreCase(schemeHost)
        || entry.equalsIgnoreCase(origin)) {
      return true;
    }
    // The query string is left out of target. The origin part compares case-insensitively, but the
    // path must match exactly, ending either at the end of the entry or at a '/' boundary.
    String target = origin + (uri.getRawPath() == null ? "" : uri.getRawPath());
    return entry.length() > origin.length()
        && entry.regionMatches(true, 0, origin + "/", 0, origin.length() + 1)
        && (target.equals(entry) || target.startsWith(entry + "/"));
  }

  @Override
  public void destroy() {
    // Drops the config reference; the header values read in init stay in their fields.
    filterConfig = null;
  }
}
