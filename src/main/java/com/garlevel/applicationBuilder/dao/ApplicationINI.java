/*
 * Stores one labelled setting value per application in ApplicationINITable, keyed by the
 * application id and control label together, with ApplicationINIKey naming that pair for lookups.
 * Three constructors cover JPA loading, building from values and copying another row.
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@IdClass(ApplicationINIKey.class)
@Entity @Table(name = "ApplicationINITable")
public class ApplicationINI implements Serializable {
	
	@Id
	@Column(name = "ApplicationId")
	private int applicationId;
	
	@Id
	@Column(name = "ControlLabel")
	@RegexConstraint(message ="{iForms.app.appINI_controlLabel}", regex="AlphanumericwithAllSpecialCharacterswithSpace")
	private String controlLabel;
	
	@Column(name = "ContentValue")
	@RegexConstraint(message="{iForms.app.appINI_contentValue}",regex="AlphanumericwithAllSpecialCharacterswithSpace")
	private String contentValue;
	
	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	public String getControlLabel() {
		return controlLabel;
	}

	public void setControlLabel(String controlLabel) {
		this.controlLabel = controlLabel;
	}

	public String getContentValue() {
		return contentValue;
	}

	public void setContentValue(String contentValue) {
		this.contentValue = contentValue;
	}
	
	
	/**
	 * Arguments are stored without checks, and equal application id and label pairs form the same
	 * key, so two instances built with the same pair address one row.
	 */
	public ApplicationINI(int applicationId,String controlLabel,String contentValue) {
		this.applicationId = applicationId;
		this.controlLabel = controlLabel;
		this.contentValue = contentValue;
	}
	
	/**
	 * Copies all three fields, key included, so the copy refers to the same row unless its
	 * applicationId or controlLabel is changed before saving.
	 */
	public ApplicationINI(ApplicationINI application){
		this.applicationId = application.getApplicationId();
		this.controlLabel = application.getControlLabel();
		this.contentValue = application.getContentValue();
	}
	
	/**
	 * JPA needs this no-argument constructor to build instances when loading rows.
	 */
	public ApplicationINI() {
		
	}
	
}
