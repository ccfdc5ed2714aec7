/*
 * Maps a row of WFFORM_TABLE to a JPA entity identified by three values together: processDefId,
 * formId and deviceType, matched through the WFformKey id class. It stores a form's buffer, layout
 * size, type flags, template link and audit names and dates. RegexConstraint rules on the text
 * fields apply only when a validator inspects the object. Each method copies one value in or out;
 * none derives or checks anything.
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

/**
 * IdClass requires WFformKey to have properties with the same names and types as the three Id
 * fields here. Renaming or retyping one side without the other breaks lookups by key.
 */
@Entity
@Table(name = "WFFORM_TABLE")
@IdClass(WFformKey.class)
public class WFform implements Serializable {
	@Id
	@Column(name = "ProcessDefId")
	private int processDefId;
	@Id
	@Column(name = "FormId")
	private int formId;
	@Column(name = "FormName")
	@RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScoreAndNotNull", message = "{iForms.app.formName}")
	private String formName;
	@Column(name = "FormBuffer")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull", message = "{iForms.app.formBuffer}")
	private String formBuffer;
	/**
	 * With no Column annotation, the column name comes from the field name.
	 */
	@RegexConstraint(regex = "YorN_null", message = "{iForms.app.isEncrypted}")
	private String isEncrypted;
	/**
	 * Because deviceType is part of the key, the same processDefId and formId can appear once per
	 * deviceType. Changing it on a loaded entity changes the row's identity; it is not an ordinary
	 * column update.
	 */
	@Id
	@Column(name = "DeviceType")
	@RegexConstraint(regex = "AorD_null", message = "{iForms.app.deviceType}")
	private String deviceType;
	@Column(name = "FormType")
	@RegexConstraint(regex = "PonlyandNull", message = "{iForms.app.formType}")
	private String formType;
	@Column(name = "FormHeight")
	private int formHeight;
	@Column(name = "FormWidth")
	private int formWidth;
	@Column(name = "ExistingFormId")
	private int existingFormId;
	@Column(name = "LastModifiedOn")
	private Date lastModifiedOn;
	@Column(name = "Createddatetime")
	private Date createddatetime;
	@Column(name = "Createdby")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.createdby}")
	private String createdby;
	@Column(name = "LastModifiedby")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.lastModifiedby}")
	private String lastModifiedby;
	@Column(name = "formImage")
	@RegexConstraint(regex = "Aplhabets", message = "{iForms.app.formImage}")
	private String formImage;
	
	/**
	 * Unlike the int columns, this is an Integer, so it can be null and the getter may return
	 * null. Unboxing that result into an int at a call site would throw.
	 */
	@Column(name = "templateId")
	private Integer templateid;
	
	
	public Integer getTemplateid() {
		return templateid;
	}
	/**
	 * The parameter is the new template id despite its name; null is accepted.
	 */
	public void setTemplateid(Integer integer) {
		this.templateid = integer;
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
	/**
	 * Keeps the passed Date object itself, as the other Date setter does, so later changes to that
	 * object show up in this entity.
	 */
	public void setLastModifiedOn(Date lastModifedOn) {
		this.lastModifiedOn = lastModifedOn;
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
