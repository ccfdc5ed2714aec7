/*
 * Holds a log filter as a list of user names and two java.sql.Date bounds, each behind a plain
 * getter and setter with no checks.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter of /applicationLogs/: user names and an optional date range (dates as yyyy-MM-dd).
 */
public class ApplicationLogView implements Serializable {

	/**
	 * Starts as an empty list, so a caller that never sets it gets no null; setUserNames can still
	 * replace it with null.
	 */
	private List<String> userNames = new ArrayList<String>();
	/**
	 * Either bound may stay null on its own, as nothing here requires start and end to be set
	 * together.
	 */
	private Date startDate;
	private Date endDate;

	public List<String> getUserNames() {
		return userNames;
	}

	public void setUserNames(List<String> userNames) {
		this.userNames = userNames;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
