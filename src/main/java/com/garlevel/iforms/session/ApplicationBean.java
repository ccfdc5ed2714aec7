/*
 * Holds one shared map used as session storage; the setter replaces the whole map rather than
 * merging.
 */
package com.garlevel.iforms.session;

import java.util.HashMap;

public class ApplicationBean {

	
	HashMap sessionStorage = new HashMap();
	
	public HashMap getSessionStorage() {
		return sessionStorage;
	}
	
	public void setSessionStorage(HashMap sessionStorage) {
		this.sessionStorage = sessionStorage;
	}
	
	
}
