/*
 * Maps one form definition in INTERFACE_TABLE, with its name, JSON buffer, encryption flag, size,
 * type, image, template and audit fields. A row is identified by four columns together: process
 * definition id, form id, device type and existing form id, mirrored in ApplicationInterfaceKey.
 * The same form id can therefore appear once for each combination of the other three. The copy
 * constructor turns an existing row into a variant for device type "J". Application reaches these
 * rows through existingFormId, with removal cascading from the application.
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Pattern;

@Entity
@Table(name = "INTERFACE_TABLE")
@IdClass(ApplicationInterfaceKey.class)
public class ApplicationInterface implements Serializable {

	/**
	 * None of the four key parts is generated, so callers must fill each one before persisting;
	 * the int parts default to 0.
	 */
	@Id
	@Column(name = "ProcessDefId")
	private int processDefId;

	@Id
	@Column(name = "FormId")
	private int formId;

	@Column(name = "FormName")
	@Pattern(message="Validation Failed, Invalid Data", regexp="^[\\p{Z}\\p{L}\\p{M}a-zA-Z][\\p{Z}\\p{L}\\p{M}a-zA-Z0-9_ -]*$")//alphanumeric with some specific characters and also space.
	private String formName;

	@Column(name = "FormBuffer")
	@RegexConstraint(message = "{iForms.app.appform_formBuffer}",regex="JsonRegex")
	private String formBuffer;

	@Column(name = "isEncrypted")
	@RegexConstraint(message = "{iForms.app.appform_isEncrypted}",regex="YorN_null")
	private String isEncrypted;

	@Column(name = "LastModifiedOn",nullable=true)
	private Date lastModifiedOn;

	/**
	 * Being part of the key, a different deviceType names a different row; the copy constructor
	 * relies on this to produce a separate "J" row.
	 */
	@Id
	@Column(name = "DeviceType")
	@RegexConstraint(message="{iForms.app.appform_AorJ}",regex="AorJ_null")
	private String deviceType;

	@Column(name = "FormHeight")
	private int formHeight;

	@Column(name = "FormWidth")
	private int formWidth;

	/**
	 * Also the column that Application's applicationInterface list is mapped by, so this value
	 * ties the form to an application id for cascade removal.
	 */
	@Id
	@Column(name = "ExistingFormId")
	private int existingFormId;

	@Column(name = "FormType")
	private String formType;

	@Column(name = "Createddatetime",nullable=true)
	private Date createddatetime;

	@Column(name = "Createdby")
	@RegexConstraint(message = "{iForms.app.appform_createdby}",regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull")
	private String createdby;

	@Column(name = "LastModifiedby")
	@RegexConstraint(message = "{iForms.app.appform_lastModifiedby}",regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull")
	private String lastModifiedby;

	@Column(name = "formImage")
	@RegexConstraint(message = "{iForms.app.appform_formImage}",regex = "AlphanumericwithAllSpecialCharacterswithSpace")
	private String formImage;
	
	/**
	 * An Integer rather than an int, so an absent template is null instead of 0; the copy
	 * constructor passes that null through unchanged.
	 */
	@Column(name = "templateId")
	private Integer templateid;
	
	
	public Integer getTemplateid() {
		return templateid;
	}

	public void setTemplateid(Integer templateId) {
		this.templateid = templateId;
	}

	public String getFormImage() {
		return formImage;
	}

	public void setFormImage(String formImage) {
		this.formImage = formImage;
	}

	/**
	 * The copy constructor does not set this, so a copy starts with no Application reference; the
	 * join column name follows JPA defaults.
	 */
	@ManyToOne
	private Application application;

	public int getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFormBuffer() {
		return formBuffer;
	}

	public void setFormBuffer(String formBuffer) {
		this.formBuffer = formBuffer;
	}

	public String getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType=deviceType;
	}

	public int getFormHeight() {
		return formHeight;
	}

	public void setFormHeight(int formHeight) {
		this.formHeight = formHeight;
	}

	public int getFormWidth() {
		return formWidth;
	}

	public void setFormWidth(int formWidth) {
		this.formWidth = formWidth;
	}

	public int getExistingFormId() {
		return existingFormId;
	}

	public void setExistingFormId(int existingFormId) {
		this.existingFormId = existingFormId;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public ApplicationInterface() {

	}

	/**
	 * Copies every column field from appInterface but fixes deviceType to "J" whatever the source
	 * holds. Copying a "P" row keyed (5, 10, "P", 3) therefore gives key (5, 10, "J", 3), which is
	 * a new row if saved; a source that is already "J" yields the same key. The Date fields are
	 * assigned by reference, not cloned.
	 */
	public ApplicationInterface(ApplicationInterface appInterface) {
		this.processDefId = appInterface.getProcessDefId();
		this.formId = appInterface.getFormId();
		this.formName = appInterface.getFormName();
		this.formBuffer = appInterface.getFormBuffer();
		this.isEncrypted = appInterface.getIsEncrypted();
		this.lastModifiedOn = appInterface.getLastModifiedOn();
		this.deviceType = "J";
		this.formHeight = appInterface.getFormHeight();
		this.formWidth = appInterface.getFormWidth();
		this.existingFormId = appInterface.getExistingFormId();
		this.formType = appInterface.getFormType();
		this.createdby = appInterface.getCreatedby();
		this.createddatetime = appInterface.getCreateddatetime();
		this.lastModifiedby = appInterface.getLastModifiedby();
		this.formImage = appInterface.getFormImage();
		this.templateid = appInterface.getTemplateid();
	}

	

	public Date getCreateddatetime() {
		return createddatetime;
	}

	public void setCreateddatetime(Date createddatetime) {
		this.createddatetime = createddatetime;
	}

	public String getCreatedby() {
		return createdby;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	public String getLastModifiedby() {
		return lastModifiedby;
	}

	public void setLastModifiedby(String lastModifiedby) {
		this.lastModifiedby = lastModifiedby;
	}

	
	
}
