/*
 * Maps a row of TaskTemplateFormDefTable, keyed by templateId, that holds a form buffer and its
 * layout settings. The class offers only getters, so outside code cannot change an instance; JPA
 * writes the fields directly, and a fresh instance starts with the initializer values.
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TaskTemplateFormDefTable")
public class TaskTemplateFormDefTable implements Serializable {

	@Id
	@Column(name = "TemplateId")
	private int templateId;
	
	@Column(name = "FormBuffer")
	@RegexConstraint(regex="JsonRegex", message="{iForms.app.AplhanumericWithAllChracters}")
	String formBuffer = "";
	
	@Column(name = "DeviceType")
	@RegexConstraint(regex="AorD", message="{iForms.app.AorD}")
	String deviceType = "A";
	
	/**
	 * Field initializers run in the implicit no-argument constructor, so a new instance starts at
	 * height 400 and width 800. JPA then overwrites both with the row's values when loading.
	 */
	@Column(name="FormHeight")
	int formHeight = 400;
	
	@Column(name="FormWidth")
	int formWidth = 800;

	@Column(name="StatusFlag")
	@RegexConstraint(regex="PonlyandNull", message="{iForms.app.Ponly}")
	String  statusFlag = "P";
	
	@Column(name="UserIndex")
	int userIndex = 1;
	
	@Column(name="TemplateName")
	String templateName;
	public int getTemplateId() {
		return templateId;
	}
	public String getFormBuffer() {
		return formBuffer;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public int getFormHeight() {
		return formHeight;
	}
	public int getFormWidth() {
		return formWidth;
	}
	public String getStatusFlag() {
		return statusFlag;
	}
	public int getUserIndex() {
		return userIndex;
	}
	public String getTemplateName() {
		return templateName;
	}
}
