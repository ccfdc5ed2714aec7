/*
 * Maps one row of ApplicationListTable to a JPA entity: an application's name, description, audit
 * fields, dates, status, image, login flag and header JSON, plus links to its interface rows, its
 * widgets and a category. Values pass through plain getters and setters. Checks come from
 * annotations that a Bean Validation validator applies: @Pattern with an inline expression, and
 * the project's RegexConstraint with a named rule key and a message key. Removing an application
 * cascades to its interfaces, while every JPA operation cascades to its widgets.
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.Pattern;

@Entity @Table(name = "ApplicationListTable")
public class Application implements Serializable {

	/**
	 * The key has no generator annotation, so the caller must set applicationId before persisting.
	 * An unset id stays 0 because the field is a primitive int.
	 */
	@Id
	@Column(name = "ApplicationID")
	private int applicationId;

	@Column(name = "ApplicationName")
	@Pattern(message="Validation Failed, Invalid Data", regexp="^[\\p{Z}\\p{L}\\p{M}a-zA-Z][\\p{Z}\\p{L}\\p{M}a-zA-Z0-9_ -]*$")
	private String applicationName;

	@Column(name = "Description")
	private String description;

	@Column(name = "CreatedBy")
	@RegexConstraint(message="{iForms.app.app_createdBy}", regex="AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull")
	private String createdBy;

	@Column(name = "LastModifiedBy")
	@RegexConstraint(message="{iForms.app.app_lastModifiedBy}",regex="AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull")
	private String lastModifiedBy;

	/**
	 * A primitive int, as is categoryId, so a value that is never set reads as 0 rather than null.
	 */
	@Column(name = "DefaultFormId")
	private int defaultFormId;

	@Column(name = "ParentTableName")
	@RegexConstraint(message = "{iForms.app.app_AplhanumericWithAllChracters}", regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String parentTableName;

	@Column(name = "PwaEnabled")
	@RegexConstraint(message="{iForms.app.app_pwaEnabled}",regex="OnlySingleCharacterF")
	private String pwaEnabled;

	@Column(name = "category_id")
	private int categoryId;

	/**
	 * nullable=true only allows NULL in the column; this class never fills either date, so callers
	 * set creationDateTime and lastModifiedOn themselves.
	 */
	@Column(name = "CreationDateTime",nullable=true)
	private Date creationDateTime;

	@Column(name = "LastModifiedOn",nullable=true)
	private Date lastModifiedOn;
	
	@Column(name = "status")
	@RegexConstraint(message="{iForms.app.app_status}",regex="DraftOrPublished")
	private String status;
	
	private Date publishedOn;
	
	@Column(name = "appimage")
	@RegexConstraint(message="{iForms.app.app_appimage}",regex="Allchar")
	private String appimage;

	@Column(name = "islogin")
	@RegexConstraint(message="{iForms.app.app_islogin}",regex="YorN")
	private String islogin;
	
	@Column(name = "headerJSON")
	@RegexConstraint(message="{iForms.app.app_headerJSON}",regex="JsonRegex")
	private String headerJSON;
		
	
	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getHeaderJSON() {
		return headerJSON;
	}

	public void setHeaderJSON(String headerJSON) {
		this.headerJSON = headerJSON;
	}

	public String getAppimage() {
		return appimage;
	}

	public void setAppimage(String appimage) {
		this.appimage = appimage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Children are the interfaces whose existingFormId is this application's id; only removal
	 * cascades, so deleting an application also deletes its interface rows, while saving an
	 * imported application leaves the interface rows it carries alone.
	 */
	@OneToMany(mappedBy = "existingFormId", cascade = CascadeType.REMOVE)
	private List<ApplicationInterface> applicationInterface;

	/**
	 * CascadeType.ALL propagates persist, merge, remove, refresh and detach from the application
	 * to each widget in this list, unlike the remove-only cascade on the interfaces.
	 */
	@OneToMany(mappedBy = "projectId", cascade = CascadeType.ALL)
	private List<Widget> widget;

	@ManyToOne
	private Category category;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public int getDefaultFormId() {
		return defaultFormId;
	}

	public void setDefaultFormId(int defaultFormId) {
		this.defaultFormId = defaultFormId;
	}

	public String getParentTableName() {
		return parentTableName;
	}

	public void setParentTableName(String parentTableName) {
		this.parentTableName = parentTableName;
	}

	public String getPwaEnabled() {
		return pwaEnabled;
	}

	public void setPwaEnabled(String pwaEnabled) {
		this.pwaEnabled = pwaEnabled;
	}
	
	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	
	public Date getCreationDateTime() {
		return creationDateTime;
	}

	public void setCreationDateTime(Date creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public Date getPublishedOn() {
		return publishedOn;
	}

	public void setPublishedOn(Date publishedOn) {
		this.publishedOn = publishedOn;
	}

}
