package com.garlevel.iforms.session;

import com.garlevel.ibps.security.csrf.SECCSRFUtil;
import com.garlevel.iforms.util.IFormUtility;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;

public class IFormSessionToken extends HttpServlet implements Serializable {

    /**
     * Handles the HTTP <code>GET</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
    }
    
    /**
     * Handles the HTTP <code>POST</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // The session token is issued first; if none comes back the response is left empty and no
        // headers are set.
        String sessionToken = SECCSRFUtil.getNewSessionToken(request);
        if(sessionToken == null){
            return;
        }
        
        // Both tokens go out as headers and again in the body, so a client can read either.
        response.addHeader("if-sid", sessionToken);
        
        // formuri is HTML-escaped before it keys the request token, so the token is tied to the
        // escaped form of the URI.
        String formuri = StringEscapeUtils.escapeHtml4(request.getParameter("formuri"));
		String requestToken = SECCSRFUtil.getNewRequestToken(request, formuri);
        // Without a request token the response carries only the if-sid header and an empty body.
        if(requestToken == null){
            return;
        }
        // The header copy passes through removeSpecial, but the body keeps the raw token, so the
        // two can differ.
        response.addHeader("if-rid", IFormUtility.removeSpecial(requestToken));
        // Body format is "session|request"; a client splits on the first '|'.
        response.getWriter().print(sessionToken + "|" + requestToken);
    }
    
    @Override
    public String getServletInfo() {
        return "Short description";
    }
    
}
