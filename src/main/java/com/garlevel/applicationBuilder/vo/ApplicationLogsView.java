/*
 * Flat serializable record of five fields, each reached through a getter and setter pair, with no
 * checks or conversions.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

/**
 * One ApplicationLog row as returned to the client, with the logged time already formatted.
 */
public class ApplicationLogsView implements Serializable {

	/**
	 * A primitive, so it reads 0 when never set.
	 */
	private int applicationLogId;
	private String action;
	private String userName;
	/**
	 * Kept as text, not as a date type, so it goes out exactly as the code that filled it
	 * formatted it, and any sorting or parsing is left to whoever reads it.
	 */
	private String strLoggedTime;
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

	public String getStrLoggedTime() {
		return strLoggedTime;
	}

	public void setStrLoggedTime(String strLoggedTime) {
		this.strLoggedTime = strLoggedTime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
