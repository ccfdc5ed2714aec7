/*
 * Holds the application id and control label that together form the primary key of ApplicationINI,
 * in the shape @IdClass asks for.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

public class ApplicationINIKey implements Serializable {
	
	private int applicationId;
	private String controlLabel;
	
	
	
	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	public String controlLabel() {
		return controlLabel;
	}

	public void setContentLabel(String controlLabel) {
		this.controlLabel = controlLabel;
	}

}
