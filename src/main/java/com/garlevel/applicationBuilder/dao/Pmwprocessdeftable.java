/*
 * Maps rows of pmwprocessdeftable, which carries many of the same process-definition columns as
 * PROCESSDEFTABLE but is keyed by processDefId alone, so only one row can exist per process id.
 * Every column is a private field whose getter and setter store and return values without checks.
 * The @Id sits on a field, so JPA uses field access and the accessor names do not affect the
 * mapping.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pmwprocessdeftable")
public class Pmwprocessdeftable implements Serializable{
	
	@Id
	@Column(name ="ProcessDefId")
	private int processDefId;
	
	@Column(name = "RegStartingNo")
	private int regStartingNo;
	
	@Column(name = "ProcessTurnAroundTime")
	private int processTurnAroundTime;
	
	@Column(name = "RegSeqLength")
	private int regSeqLength;
	
	@Column(name = "ProcessType")
	private String processType;
	
	@Column(name = "ProcessName")
	private String processName;
	
	@Column(name = "ProcessState")
	private String processState;
	
	@Column(name = "RegPrefix")
	private String regPrefix;
	
	@Column(name = "RegSuffix")
	private String regSuffix;
	
	@Column(name = "WSFont")
	private String wSFont;
	
	/**
	 * Named commentsFont here, so JPQL uses commentsFont, while the matching attribute in
	 * PROCESSDEFTABLE is CommentsFont.
	 */
	@Column(name = "CommentsFont")
	private String commentsFont;
	
	@Column(name = "Description")
	private String description;
	
	@Column(name = "TATCalFlag")
	private String tATCalFlag;
	
	@Column(name = "CreatedBy")
	private String createdBy;
	
	@Column(name = "LastModifiedBy")
	private String lastModifiedBy;
	
	/**
	 * These Date fields are mutable and their getters return the stored objects, so a caller that
	 * edits a returned Date changes this entity's state.
	 */
	@Column(name = "CreatedOn")
	private Date createdOn;
	
	@Column(name = "LastModifiedOn")
	private Date lastModifiedOn;
	
	/**
	 * The int fields start at 0 on a new object, so a colour, cost or id that is never set is
	 * stored as 0. These fields also cannot hold a NULL column value.
	 */
	@Column(name = "WSColor")
	private int wSColor;
	
	@Column(name = "CommentsColor")
	private int commentsColor;
	
	@Column(name = "Backcolor")
	private int backcolor;
	
	/**
	 * Here versionNo is an ordinary column, not part of the key, so changing it updates the same
	 * row. In PROCESSDEFTABLE, each versionNo is a row of its own.
	 */
	@Column(name = "VersionNo")
	private int versionNo;
	
	@Column(name = "ProjectId")
	private int projectId;
	
	@Column(name = "Cost")
	private int cost;
	
	@Column(name = "ThresholdRoutingCount")
	private int thresholdRoutingCount;
	
	@Column(name = "VolumeId")
	private int volumeId;
	
	@Column(name = "SiteId")
	private int siteId;
	
	@Column(name = "ProcessShared")
	private char processShared;
	
	@Column(name = "FormViewerApp")
	private char formViewerApp;
	
	@Column(name = "ISSecureFolder")
	private char iSSecureFolder;

	public int getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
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

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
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

	/**
	 * Keeps the lowercase w of the field name, so JavaBeans tools see this property as wSFont.
	 */
	public String getwSFont() {
		return wSFont;
	}

	public void setwSFont(String wSFont) {
		this.wSFont = wSFont;
	}

	public String getCommentsFont() {
		return commentsFont;
	}

	public void setCommentsFont(String commentsFont) {
		this.commentsFont = commentsFont;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Follows the field name tATCalFlag as it stands, so the bean property name is tATCalFlag.
	 */
	public String gettATCalFlag() {
		return tATCalFlag;
	}

	public void settATCalFlag(String tATCalFlag) {
		this.tATCalFlag = tATCalFlag;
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

	public int getVersionNo() {
		return versionNo;
	}

	/**
	 * Overwrites the version stored on this single row, since versionNo plays no part in
	 * identifying it.
	 */
	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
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

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public char getProcessShared() {
		return processShared;
	}

	public void setProcessShared(char processShared) {
		this.processShared = processShared;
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
	
	
}
