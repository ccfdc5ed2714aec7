/*
 * Plain bean that carries one form's id, name, encryption flag, device and form type, height and
 * width, an id for an existing form, and creation and modification audit data. It holds no logic:
 * each getter returns its field and each setter overwrites it, so values arrive only through the
 * setters after the implicit no-argument constructor.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.util.Date;

public class ProcessFormView implements Serializable{
	private int FormId;
	private String FormName;
	/**
	 * The encryption flag is kept as a String and is never parsed or checked here, so any value a
	 * caller sets is returned as is.
	 */
	private String isEncrypted;
	private String deviceType;
	private String formType;
	private int formHeight;
	private int formWidth;
	public int getFormId() {
		return FormId;
	}
	public void setFormId(int formId) {
		FormId = formId;
	}
	public String getFormName() {
		return FormName;
	}
	public void setFormName(String formName) {
		FormName = formName;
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
	/**
	 * Declared after its accessors; like FormId, formHeight and formWidth it reads 0 until its
	 * setter runs, while the four audit fields below stay null until set.
	 */
	private int existingFormId;
	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}
	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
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
	private Date lastModifiedOn;
	private Date createddatetime;
	private String createdby;
	private String lastModifiedby;
	
}
