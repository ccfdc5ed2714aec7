/*
 * Holds an application's numeric id and name, filled through the setters when a request body is
 * bound and read back through the getters.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

/**
 * Request body of /updateStatus/: the application whose status is changed.
 */
public class AppView implements Serializable {

	/**
	 * A primitive int, so it reads 0 when the body leaves it out, not null.
	 */
	private int applicationId;
	private String applicationName;

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
