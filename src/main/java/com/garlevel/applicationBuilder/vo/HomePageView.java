/*
 * Holds a serializable snapshot of one ApplicationInterface record, together with a template name
 * supplied by the caller. The snapshot covers the form identity, stored buffer, size, device and
 * type values, and last-modified date. The constructor is the only code that reads the source
 * record. After that the object is a plain bean whose getters and setters derive nothing.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.ApplicationInterface;

import java.io.Serializable;
import java.util.Date;

/**
 * The only constructor takes the source record, so every instance starts from one. islogin and
 * headerJSON are not copied there and stay null until their setters run.
 */
public class HomePageView implements Serializable {
	
	private int processDefId;
	private int formId;
	private String formName;
	private String formBuffer;
	private String isEncrypted;
	private Date lastModifiedOn;
	private String deviceType;
	private int formHeight;
	private int formWidth;
	private int existingFormId;
	private String formType;
	private String islogin;
	private String headerJSON;
	private int templateId;
	private String templatename;

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getHeaderJSON()
	{
		return headerJSON;
	}

	public void setHeaderJSON(String headerJSON)
	{
		this.headerJSON = headerJSON;
	}
	public HomePageView(ApplicationInterface applicationInterface ,String templatename){
		this.processDefId = applicationInterface.getProcessDefId();
		this.formId = applicationInterface.getFormId();
		this.formName = applicationInterface.getFormName();
		this.formBuffer = applicationInterface.getFormBuffer();
		this.isEncrypted = applicationInterface.getIsEncrypted();
		this.lastModifiedOn = applicationInterface.getLastModifiedOn();
		this.deviceType =applicationInterface.getDeviceType();
		this. formHeight = applicationInterface.getFormHeight();
		this.formWidth = applicationInterface.getFormWidth();
		this.existingFormId = applicationInterface.getExistingFormId();
		this.formType = applicationInterface.getFormType();
		
		// getTemplateid returns a reference type, which is checked for null before it is unboxed,
		// because unboxing null would throw. A missing template is stored as 0, the same value a
		// real id of 0 would give.
		if(applicationInterface.getTemplateid() != null){
			this.templateId = applicationInterface.getTemplateid();
		}else{
			this.templateId = 0;
		}
		this.templatename = templatename;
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
	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}
	/**
	 * Takes java.sql.Date, which extends java.util.Date and so fits the field. The getter returns
	 * the value typed as java.util.Date, while this setter accepts only the java.sql subtype.
	 */
	public void setLastModifiedOn(java.sql.Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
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
	public int getTemplateId() {
		return templateId;
	}
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	public String getTemplatename() {
		return templatename;
	}
	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}
	

	
}
