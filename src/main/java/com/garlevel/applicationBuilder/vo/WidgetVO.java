/*
 * Carries every field of a Widget, the fragment buffer included, as a serializable value object.
 * It is built either from a full argument list or by copying a Widget field for field. Unlike the
 * view classes it derives no date labels and blanks nothing, so whatever the source holds,
 * including null strings or a null template id, passes through unchanged.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.Widget;

import java.io.Serializable;
import java.util.Date;

public class WidgetVO implements Serializable{
	
	private int processDefId;
	private int fragmentId;
	private String fragmentName;
	private String fragmentBuffer;
	private String isEncrypted;

	private String structureName;
	private int structureId;
	/**
	 * The explicit constructor stores the Date reference it receives and the getter returns that
	 * same object, so changing it elsewhere changes this value too.
	 */
	private Date lastModifiedOn;
	private String deviceType;
	/**
	 * Height and width are stored as given; nothing here checks for zero or negative sizes.
	 */
	private int formHeight;
	private int formWidth;
	private int projectId;
	private Date createddatetime;
	private String createdby;
	private String lastModifiedby	;
	private String formImage;
	/**
	 * Boxed, so a missing template can be held as null; a caller unboxing getTemplateid into an
	 * int would throw NullPointerException in that case.
	 */
	private Integer templateid;
	/**
	 * Stores each argument in the field of the same name, with the trailing templateId going to
	 * templateid; no value is checked or defaulted.
	 */
	public WidgetVO(int processDefId, int fragmentId, String fragmentName,
			String fragmentBuffer, String isEncrypted, String structureName,
			int structureId, Date lastModifiedOn, String deviceType,
			int formHeight, int formWidth, int projectId,
			Date createddatetime, String createdby, String lastModifiedby,
			String formImage,Integer templateId) {
		super();
		this.processDefId = processDefId;
		this.fragmentId = fragmentId;
		this.fragmentName = fragmentName;
		this.fragmentBuffer = fragmentBuffer;
		this.isEncrypted = isEncrypted;
		this.structureName = structureName;
		this.structureId = structureId;
		this.lastModifiedOn = lastModifiedOn;
		this.deviceType = deviceType;
		this.formHeight = formHeight;
		this.formWidth = formWidth;
		this.projectId = projectId;
		this.createddatetime = createddatetime;
		this.createdby = createdby;
		this.lastModifiedby = lastModifiedby;
		this.formImage = formImage;
		this.templateid = templateId;
	}
	
	/**
	 * Copies all seventeen Widget properties one to one, including fragmentBuffer, which some
	 * WidgetView constructors blank. A null widget throws NullPointerException at the first
	 * getter.
	 */
	public WidgetVO(Widget widget){
		this.processDefId = widget.getProcessDefId();
		this.fragmentId = widget.getFragmentId();
		this.fragmentName = widget.getFragmentName();
		this.fragmentBuffer = widget.getFragmentBuffer();
		this.isEncrypted = widget.getIsEncrypted();
		this.structureName = widget.getStructureName();
		this.structureId = widget.getStructureId();
		this.lastModifiedOn = widget.getLastModifiedOn();
		this.deviceType = widget.getDeviceType();
		this.formHeight = widget.getFormHeight();
		this.formWidth = widget.getFormWidth();
		this.projectId = widget.getProjectId();
		this.createddatetime = widget.getCreateddatetime();
		this.createdby = widget.getCreatedby();
		this.lastModifiedby = widget.getLastModifiedby();
		this.formImage = widget.getFormImage();
		this.templateid = widget.getTemplateid();
	}

	public int getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}

	public int getFragmentId() {
		return fragmentId;
	}

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	public String getFragmentName() {
		return fragmentName;
	}

	public void setFragmentName(String fragmentName) {
		this.fragmentName = fragmentName;
	}

	public String getFragmentBuffer() {
		return fragmentBuffer;
	}

	public void setFragmentBuffer(String fragmentBuffer) {
		this.fragmentBuffer = fragmentBuffer;
	}

	public String getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public String getStructureName() {
		return structureName;
	}

	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}

	public int getStructureId() {
		return structureId;
	}

	public void setStructureId(int structureId) {
		this.structureId = structureId;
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

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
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

	public String getFormImage() {
		return formImage;
	}

	public void setFormImage(String formImage) {
		this.formImage = formImage;
	}

	public Integer getTemplateid() {
		return templateid;
	}

	public void setTemplateid(Integer templateid) {
		this.templateid = templateid;
	}
	
	
	
	

}
