/*
 * Removes a session's entry from the shared ApplicationBean storage when this listener is unbound
 * from its session. It finds the bean under the servlet-context attribute applicationBean and uses
 * the id of the session's iFormSession attribute as the map key.
 */
package com.garlevel.iforms.session;

import com.garlevel.commonlogger.NGUtil;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class IFormSessionBindingListener implements HttpSessionBindingListener {
	public IFormSessionBindingListener(){
		
	}
	
	public void valueBound(HttpSessionBindingEvent event) {
		
	}

	public void valueUnbound(HttpSessionBindingEvent event) {
		NGUtil.writeConsoleLog(null, "IFormViewer", "Inside value unbound");
		HttpSession session = event.getSession();
		

		ApplicationBean applicationObject =null;
		
		if(session!=null){
			applicationObject = (ApplicationBean)session.getServletContext().getAttribute("applicationBean");
			
			// If either the bean or the iFormSession attribute is missing, the storage is left
			// unchanged.
			if(applicationObject!=null){
				NGUtil.writeConsoleLog(null, "IFormViewer", "applicationObject"+applicationObject);
				IFormSession formSession = (IFormSession) session.getAttribute("iFormSession");	
				
				if (formSession!=null) {
					applicationObject.getSessionStorage().remove(formSession.getM_strSessionId());
				}
			}
		}
		
	}

}
