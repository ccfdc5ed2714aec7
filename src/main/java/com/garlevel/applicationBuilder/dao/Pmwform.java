/*
 * Maps rows of PMWFORM_TABLE, keyed by processDefId, formId and deviceType through PmwformKey, so
 * one form id can have a separate row for each device type. Every String field carries a
 * validation annotation, either the standard @Pattern or a RegexConstraint that names a rule.
 * These annotations take effect only when a Bean Validation validator checks the object, because
 * the setters store values unchecked.
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.validation.constraints.Pattern;

@Entity
@Table(name = "PMWFORM_TABLE")
@IdClass(PmwformKey.class)
public class Pmwform implements Serializable{

	@Id
	@Column(name ="ProcessDefId")
	private int processDefId;
	
	@Id
	@Column(name ="FormId")
	private int formId;
	
	@Column(name ="FormName")
	@Pattern(regexp = "^[\\p{Z}\\p{L}\\p{M}a-zA-Z][\\p{Z}\\p{L}\\p{M}a-zA-Z0-9_ -]*$", message = "Validation Failed, Invalid Data")
	private String formName;
	
	@Column(name ="FormBuffer")
	@RegexConstraint(regex = "JsonRegex",message = "{iForms.app.formBuffer}")
	private String formBuffer;
	
	@RegexConstraint(regex = "onlyN",message = "{iForms.app.isEncrypted}")
	private String isEncrypted;
	
	/**
	 * Third part of the key, matching PmwformKey.deviceType; as a String, it is the only key part
	 * that can be null.
	 */
	@Id
	@Column(name ="DeviceType")
	@RegexConstraint(regex = "SorA",message = "{iForms.app.deviceType}")
	private String deviceType;
	
	@Column(name ="FormType")
	@RegexConstraint(regex = "PonlyandNull",message = "{iForms.app.formType}")
	private String formType;
	
	@Column(name ="FormHeight")
	private int formHeight;
	
	@Column(name ="FormWidth")
	private int formWidth;
	
	@Column(name ="ExistingFormId")
	private int existingFormId;
	
	@Column(name ="LastModifiedOn")
	private Date lastModifiedOn;
	
	@Column(name ="Createddatetime")
	private Date createddatetime;
	
	@Column(name ="Createdby")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull",message = "{iForms.app.createdby}")
	private String createdby;
	
	@Column(name ="LastModifiedby")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull",message = "{iForms.app.lastModifiedby}")
	private String lastModifiedby;
	
	@Column(name ="formImage")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace",message = "{iForms.app.formImage}")
	private String formImage;
	
	/**
	 * Declared as Integer rather than int, so a NULL templateId column loads as null, which the
	 * int fields here cannot hold.
	 */
	@Column(name ="templateId")
	private Integer templateid;
	
	public Integer getTemplateid() {
		return templateid;
	}

	public void setTemplateid(Integer templateid) {
		this.templateid = templateid;
	}

	public String getFormImage() {
		return formImage;
	}

	public void setFormImage(String formImage) {
		this.formImage = formImage;
	}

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

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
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

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	/**
	 * Prints only processDefId, formId and formName, for example "Pmwform [processDefId=7,
	 * formId=2, formName=Loan]". deviceType is left out, so the rows for two device types of one
	 * form print the same.
	 */
	@Override
	public String toString() {
		return "Pmwform [processDefId=" + processDefId + ", formId=" + formId + ", formName=" + formName + "]";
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
