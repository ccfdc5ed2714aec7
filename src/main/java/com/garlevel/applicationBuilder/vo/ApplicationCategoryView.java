/*
 * Pairs an application's numeric id with its name. No no-argument constructor is declared, so code
 * that creates one must pass both values, though the setters can still change either afterwards.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

/**
 * Id and name of a published application of a category.
 */
public class ApplicationCategoryView implements Serializable {

	private int applicationId;
	private String applicationName;

	/**
	 * Stores both arguments as given; a null name is kept as null.
	 */
	public ApplicationCategoryView(int applicationId, String applicationName) {
		this.applicationId = applicationId;
		this.applicationName = applicationName;
	}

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
