/*
 * Maps rows of PROCESSDEFTABLE, one row per pair of processDefId and versionNo, so one process
 * definition can appear as several versioned rows. Every column is a private field with a plain
 * getter and setter, and no method checks or converts a value. The @Id annotations sit on fields,
 * so JPA reads and writes the fields directly. Accessor names such as getwSColor or gettATCalFlag
 * therefore play no part in the mapping.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@Table(name = "PROCESSDEFTABLE")
@IdClass(PROCESSDEFTABLEKey.class)
public class PROCESSDEFTABLE implements Serializable {

	/**
	 * Together with versionNo, this field must match PROCESSDEFTABLEKey by name and type. A lookup
	 * needs both parts: processDefId 12 with versionNo 1 and processDefId 12 with versionNo 2 are
	 * two different rows.
	 */
	@Id
	@Column(name = "ProcessDefId")
	private int processDefId;
	@Id
	@Column(name = "VersionNo")
	private int versionNo;
	@Column(name = "ProcessName")
	private String processName;
	@Column(name = "ProcessState")
	private String processState;
	@Column(name = "RegPrefix")
	private String regPrefix;
	@Column(name = "RegSuffix")
	private String regSuffix;
	@Column(name = "RegStartingNo")
	private int regStartingNo;
	@Column(name = "ProcessTurnAroundTime")
	private int processTurnAroundTime;
	@Column(name = "RegSeqLength")
	private int regSeqLength;
	/**
	 * java.util.Date is mutable and the getter returns the stored object itself, so a caller that
	 * changes the returned Date changes this entity's state.
	 */
	@Column(name = "CreatedOn")
	private Date createdOn;
	@Column(name = "LastModifiedOn")
	private Date lastModifiedOn;
	@Column(name = "WSColor")
	private int wSColor;
	@Column(name = "CommentsColor")
	private int commentsColor;
	@Column(name = "Backcolor")
	private int backcolor;
	@Column(name = "WSFont")
	private String wSFont;
	/**
	 * The field name starts with a capital letter, so under field access the JPA attribute, and
	 * the name used in JPQL, is CommentsFont. In Pmwprocessdeftable the same column is the
	 * attribute commentsFont.
	 */
	@Column(name = "CommentsFont")
	private String CommentsFont;
	@Column(name = "TATCalFlag")
	private String tATCalFlag;
	@Column(name = "Description")
	private String description;
	@Column(name = "CreatedBy")
	private String createdBy;
	@Column(name = "LastModifiedBy")
	private String lastModifiedBy;
	@Column(name = "ProcessShared")
	private char processShared;
	@Column(name = "ProjectId")
	private int projectId;
	@Column(name = "Cost")
	private int cost;
	@Column(name = "Duration")
	private String duration;
	@Column(name = "ProcessType")
	private String processType;
	/**
	 * The field name ownerMailId differs from the column name OWNEREMAILID, and JPQL queries must
	 * use the field name.
	 */
	@Column(name = "OWNEREMAILID")
	private String ownerMailId;
	@Column(name = "CreateWebService")
	private String createWebService;
	@Column(name = "DisplayName")
	private String displayName;
	@Column(name = "FormViewerApp")
	private char formViewerApp;
	@Column(name = "ISSecureFolder")
	private char iSSecureFolder;
	@Column(name = "ThresholdRoutingCount")
	private int thresholdRoutingCount;
	@Column(name = "VolumeId")
	private int volumeId;
	@Column(name = "SiteId")
	private int siteId;

	public int getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessState() {
		return processState;
	}

	public void setProcessState(String processState) {
		this.processState = processState;
	}

	public String getRegPrefix() {
		return regPrefix;
	}

	public void setRegPrefix(String regPrefix) {
		this.regPrefix = regPrefix;
	}

	public String getRegSuffix() {
		return regSuffix;
	}

	public void setRegSuffix(String regSuffix) {
		this.regSuffix = regSuffix;
	}

	public int getRegStartingNo() {
		return regStartingNo;
	}

	public void setRegStartingNo(int regStartingNo) {
		this.regStartingNo = regStartingNo;
	}

	public int getProcessTurnAroundTime() {
		return processTurnAroundTime;
	}

	public void setProcessTurnAroundTime(int processTurnAroundTime) {
		this.processTurnAroundTime = processTurnAroundTime;
	}

	public int getRegSeqLength() {
		return regSeqLength;
	}

	public void setRegSeqLength(int regSeqLength) {
		this.regSeqLength = regSeqLength;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	/**
	 * getwSColor and setwSColor keep the lowercase w of the field name, so JavaBeans tools see
	 * this property as wSColor.
	 */
	public int getwSColor() {
		return wSColor;
	}

	public void setwSColor(int wSColor) {
		this.wSColor = wSColor;
	}

	public int getCommentsColor() {
		return commentsColor;
	}

	public void setCommentsColor(int commentsColor) {
		this.commentsColor = commentsColor;
	}

	public int getBackcolor() {
		return backcolor;
	}

	public void setBackcolor(int backcolor) {
		this.backcolor = backcolor;
	}

	public String getwSFont() {
		return wSFont;
	}

	public void setwSFont(String wSFont) {
		this.wSFont = wSFont;
	}

	public String getCommentsFont() {
		return CommentsFont;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the assignment
	 * needs no "this." to write CommentsFont.
	 */
	public void setCommentsFont(String commentsFont) {
		CommentsFont = commentsFont;
	}

	public String gettATCalFlag() {
		return tATCalFlag;
	}

	public void settATCalFlag(String tATCalFlag) {
		this.tATCalFlag = tATCalFlag;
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

	public char getProcessShared() {
		return processShared;
	}

	public void setProcessShared(char processShared) {
		this.processShared = processShared;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getOwnerMailId() {
		return ownerMailId;
	}

	public void setOwnerMailId(String ownerMailId) {
		this.ownerMailId = ownerMailId;
	}

	public String getCreateWebService() {
		return createWebService;
	}

	public void setCreateWebService(String createWebService) {
		this.createWebService = createWebService;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public char getFormViewerApp() {
		return formViewerApp;
	}

	public void setFormViewerApp(char formViewerApp) {
		this.formViewerApp = formViewerApp;
	}

	public char getiSSecureFolder() {
		return iSSecureFolder;
	}

	public void setiSSecureFolder(char iSSecureFolder) {
		this.iSSecureFolder = iSSecureFolder;
	}

	public int getThresholdRoutingCount() {
		return thresholdRoutingCount;
	}

	public void setThresholdRoutingCount(int thresholdRoutingCount) {
		this.thresholdRoutingCount = thresholdRoutingCount;
	}

	public int getVolumeId() {
		return volumeId;
	}

	public void setVolumeId(int volumeId) {
		this.volumeId = volumeId;
	}

	public int getSiteId() {
		return siteId;
	}

	/**
	 * Stores the value with no range check; a negative siteId, for example, is accepted as it is.
	 */
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

}
