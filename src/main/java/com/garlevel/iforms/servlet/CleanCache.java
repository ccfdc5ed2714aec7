/*
 * Servlet at /CleanCache that empties the table JSON definition map returned by AppTasks and
 * answers with a short HTML page. GET and POST both go through processRequest, so either method
 * clears the map.
 */
package com.garlevel.iforms.servlet;

import com.garlevel.iforms.webapp.AppTasks;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "CleanCache", urlPatterns = {"/CleanCache"})
public class CleanCache extends HttpServlet {

	protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        // When the getter returns null there is nothing to clear, and the same confirmation page
        // is sent in both cases.
        if(AppTasks.getM_objTableJsonDefMap() != null) {
        	AppTasks.getM_objTableJsonDefMap().clear();
        }
        
        response.setContentType("text/html");
        String htmlRespone = "<html><body>";
        htmlRespone += "<h1>Cache Cleaned</h1>";
        htmlRespone += "</body></html>";
        response.getWriter().println(htmlRespone);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
    	processRequest(request, response);
    }

    @Override
    public String getServletInfo() {
        // Returns fixed text only.
        return "Short description";
    }
}
