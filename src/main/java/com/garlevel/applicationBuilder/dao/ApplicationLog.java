/*
 * Records one action entry in the ApplicationLog table, with its user name, summary and logged
 * time, checked through named RegexConstraint rules. Plain getters and setters carry the values,
 * and the class sets nothing itself.
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity @Table(name = "ApplicationLog")
public class
ApplicationLog implements Serializable {

	/**
	 * No generator is declared, so each entry needs a distinct applicationLogId set by the caller.
	 * Two entries left at the int default 0 share one key.
	 */
	@Id
	@Column(name = "ApplicationLogId")
	private int applicationLogId;

	@Column(name = "ACTION")
	@RegexConstraint(message="{iForms.app.appLog_action}",regex = "AplhanumericwithSpaceHyphonAndunderScore")
	private String action;

	@Column(name = "UserName")
	@RegexConstraint(message="{iForms.app.appLog_userName}",regex="Allchar")
	private String userName;

	/**
	 * Carries no constraint and is never filled by this class, so the caller supplies the time; if
	 * it is left unset it stays null.
	 */
	@Column(name = "LoggedTime")
	private Date loggedTime;

	@Column(name = "SUMMARY")
	@RegexConstraint(message="{iForms.app.appLog_summary}",regex="Allchar")
	private String summary;

	

	public int getApplicationLogId() {
		return applicationLogId;
	}

	public void setApplicationLogId(int applicationLogId) {
		this.applicationLogId = applicationLogId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getLoggedTime() {
		return loggedTime;
	}

	public void setLoggedTime(Date loggedTime) {
		this.loggedTime = loggedTime;
	}

	
	
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	

}
