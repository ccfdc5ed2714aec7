/*
 * Carries a survey's id, name, category, status, creator and timestamps, and turns the creation
 * and modification dates into short labels relative to the current day. The nine-argument
 * constructor and the Survey-based constructor compute those labels once, while building, through
 * the two formatting methods, so a stored label reflects the clock at construction and does not
 * update later. Both formatters truncate each date to midnight by formatting and reparsing it,
 * compare the two midnights, and on any exception log it and return an empty string.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Survey;
import com.garlevel.iforms.util.CommonUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SurveyView implements Serializable {

	private int surveyid;
	private String surveyname;
	private String createdBy;
	private Date createdOn;
	private String status;
	private Date lastModifiedOn;
	private String categoryName;
	private String lastModifiedBy;
	private String createdTimeString;
	/**
	 * Hold labels computed at construction; the no-argument getters return them, unlike the
	 * same-named overloads that take a Date and compute afresh.
	 */
	private String modifiedDateString;
	private String formImage;
	private String surveyRights;


	public String getSurveyRights() {
		return surveyRights;
	}

	public void setSurveyRights(String surveyRights) {
		this.surveyRights = surveyRights;
	}

	public String getModifiedDateString() {
		return modifiedDateString;
	}

	/**
	 * Builds the creation label: a same-day date gives Today at plus the time such as 3:05 PM,
	 * exactly one day earlier gives Yesterday at plus the time, and anything else, including a
	 * future date, gives the month-day-year text with a leading space and no time. A null date
	 * fails in format, is logged, and yields an empty string.
	 */
	public String getCreatedTimeString(Date createdOn) {
		String result = "";
		try {
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("MMM dd yyyy");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(createdOn);

			// Parsing the formatted text drops the time of day, so both values are midnights and
			// their difference is a whole number of days.
			Date date1 = dateFormter.parse(d1);
			Date date2 = dateFormter.parse(d2);
			long datediff = date1.getTime() - date2.getTime();

			// 86,400,000 ms per day; for example a 2-day gap gives 172,800,000 / 86,400,000 = 2.
			long datedifferenceInDays = (datediff / (24 * 60 * 60 * 1000));
			if (date1.compareTo(date2) == 0) {
				result = "Today at " + timeFormter.format(createdOn);
			} else if (datedifferenceInDays == 1) {
				result = ("Yesterday at " + timeFormter.format(createdOn));
			} else {
				result = " on " + d2;
			}
		} catch (Exception ex) {
			ApplicationLogger
					.writeErrorLog(
							null,
							"InterfaceDesigner",
							"Exception in getLastAccessedString SurveyView..."+ ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * The "dd MMM" label has no year, so the comparison uses "dd MMM yyyy". The lastModifiedBy
	 * argument is not used in the result.
	 */
	public String getModifiedDateString(Date lastModifiedOn,
			String lastModifiedBy) {
		String result = "";
		try {
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(lastModifiedOn);

			SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
			Date date1 = dayFormter.parse(dayFormter.format(todayDate));
			Date date2 = dayFormter.parse(dayFormter.format(lastModifiedOn));
			long datediff = date1.getTime() - date2.getTime();

			long datedifferenceInDays = (datediff / (24 * 60 * 60 * 1000));
			if (date1.compareTo(date2) == 0)
			{
				result = (result + " Today at " + timeFormter.format(lastModifiedOn));
			}
			else if (datedifferenceInDays == 1) {
				result = (" Yesterday  at " + timeFormter.format(lastModifiedOn));
			} else {
				// Older or future dates use CommonUtility.getDay on Date.getDay, which counts
				// weekdays from 0 for Sunday, followed by the day-month text and time; today's
				// label starts with a space and yesterday's has two spaces before at.
				String day = CommonUtility.getDay(lastModifiedOn.getDay());
				result = result + day + " " + d2 + " at " + timeFormter.format(lastModifiedOn);
			}
		} catch (Exception ex) {
			ApplicationLogger
					.writeErrorLog(
							null,
							"InterfaceDesigner",
							"Exception in getLastModifiedString SuerveyView..."+ ex.getMessage(), ex);
		}
		return result;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setModifiedDateString(String modifiedDateString) {
		this.modifiedDateString = modifiedDateString;
	}

	public int getSurveyid() {
		return surveyid;
	}

	public void setSurveyid(int surveyid) {
		this.surveyid = surveyid;
	}

	public String getSurveyname() {
		return surveyname;
	}

	public void setSurveyname(String surveyname) {
		this.surveyname = surveyname;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	/**
	 * Sets only id, name and category; dates, status and both labels stay null.
	 */
	public SurveyView(int surveyid, String surveyname, String categoryname) {
		this.surveyid = surveyid;
		this.surveyname = surveyname;
		this.categoryName = categoryname;
	}

	/**
	 * Like the three-value constructor but reads id and name from the Survey; a null survey throws
	 * NullPointerException.
	 */
	public SurveyView(Survey survey, String categoryName) {
		this.surveyid = survey.getSurveyid();
		this.surveyname = survey.getSurveyname();
		this.categoryName = categoryName;
	}

	/**
	 * createdTimeString is built from the separate createdTime argument, not from createdOn.
	 */
	public SurveyView(int surveyid, String surveyname, String createdBy,
			Date createdOn, String status, String lastModifiedBy,
			Date createdTime, Date lastModifiedOn, String formImage) {
		this.surveyid = surveyid;
		this.surveyname = surveyname;
		this.createdBy = createdBy;
		this.createdOn = createdOn;
		this.status = status;
		this.lastModifiedOn = lastModifiedOn;
		this.lastModifiedBy = lastModifiedBy;
		this.modifiedDateString = getModifiedDateString(lastModifiedOn,
				lastModifiedBy);
		this.createdTimeString = getCreatedTimeString(createdTime);
		this.setFormImage(formImage);
	}

	/**
	 * Copies the Survey's fields and computes only the modified label, so createdTimeString and
	 * categoryName stay null.
	 */
	public SurveyView(Survey survey, boolean manipulate) {
		this.surveyid = survey.getSurveyid();
		this.surveyname = survey.getSurveyname();
		this.createdBy = survey.getCreatedby();
		this.createdOn = survey.getSurveycreateddate();
		this.status = survey.getStatus();
		this.lastModifiedOn = survey.getLastmodifiedDate();
		this.lastModifiedBy = survey.getLastmodifiedby();
		this.modifiedDateString = getModifiedDateString(lastModifiedOn,
				lastModifiedBy);
		this.setFormImage(survey.getFormImage());
	}

	public void add(SurveyView surveyView) {

	}

	public String getCreatedTimeString() {
		return createdTimeString;
	}

	public void setCreatedTimeString(String createdTimeString) {
		this.createdTimeString = createdTimeString;
	}

	public String getFormImage() {
		return formImage;
	}

	public void setFormImage(String formImage) {
		this.formImage = formImage;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
