package com.garlevel.iforms.base;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Base of faces beans: the request and session of the current faces request.
 */
public class IFormBaseBean implements Serializable {

	public HttpServletRequest getRequest() {
		FacesContext context = FacesContext.getCurrentInstance();
		// Outside a faces request there is no current context, so this and getSession return null.
		if (context == null)
			return null;
		return (HttpServletRequest) context.getExternalContext().getRequest();
	}

	public HttpSession getSession() {
		HttpServletRequest request = getRequest();
		// getSession() creates a session if none exists yet.
		return request == null ? null : request.getSession();
	}

}
