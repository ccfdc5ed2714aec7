/*
 * Lets requests for JSF resources through untouched. Every other request is passed on only if an
 * HTTP session already exists; otherwise it is redirected to the application's error page. The
 * filter never creates a session itself.
 */
package com.garlevel.iforms.servlet.filter;

import com.garlevel.iforms.designer.bean.IFormDesigner;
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

/**
 * This class is a filter that filters all the requests before they reach a servlet. JSF resource
 * requests pass straight through; other requests pass only when a session exists.
 */
public class UUIDFilter implements Filter, Serializable {

  private FilterConfig filterConfig = null;
  String PROJECT_STAGE = "";

  @Override
  public void init(FilterConfig fConfig) throws ServletException {
    // doFilter relies on this being set; it is null before init and after destroy.
    filterConfig = fConfig;
    PROJECT_STAGE = fConfig.getServletContext().getInitParameter("javax.faces.PROJECT_STAGE");
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {

    if (filterConfig == null) {
      // Returns without calling the chain or writing a response.
      return;
    }
    // JSF resource requests are not checked
    String path = ((HttpServletRequest) request).getRequestURI();
    // This is a substring test on the URI, so any path containing "/javax.faces.resource/" skips
    // the session check.
    if (path.indexOf("/javax.faces.resource/") < 0) {

      // look up the form uuid
      HttpServletRequest req = (HttpServletRequest) request;
      HttpServletResponse res = (HttpServletResponse) response;
      String PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("designerform:iFormUUID"));

      if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
        PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("table:iFormUUID"));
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
        PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("groupConfig:iFormUUID"));
      }
      
      if ("".equals(PMWEB_UUID) || PMWEB_UUID == null) {
        PMWEB_UUID = IFormUtility.escapeHtml4(req.getParameter("zoneDefinitionBean:iFormUUID"));
      }
      // The error page is addressed under the context path so the redirect stays in this
      // application.
      String errorPage = req.getContextPath() + "/components/error/error.jsp";
      // getSession(false) never creates a session, so a first request without a session cookie is
      // redirected.
      HttpSession session = req.getSession(false);
      String firstLogin =
          IFormUtility.escapeHtml4(req.getParameter("firstlogin"));

      if (session != null) {
        IFormDesigner iformDesigner = (IFormDesigner) session.getAttribute("iFormDesigner");

        if ("true".equalsIgnoreCase(firstLogin) && iformDesigner != null) {
        }
        chain.doFilter(request, response);
      } else {
        res.sendRedirect(errorPage);
      }
    } else {
      chain.doFilter(request, response);
    }
  }

  @Override
  public void destroy() {
    // Once cleared, later doFilter calls return at the null check without forwarding.
    filterConfig = null;
  }
}
