/*
 * Carries a template's descriptive data, category, status, usage count and audit fields, and can
 * turn its access and modification times into display labels. Its four constructors fill different
 * subsets: only the Template-and-boolean constructor copies the last-access time and computes the
 * lastAccessed, lastModified and LastModifiedby labels, and of the Template-based constructors
 * only it and the Template-and-category one copy the template buffer. The three formatting methods
 * are public and keep no state; each catches any exception, logs it, and returns an empty string,
 * so a null date yields an empty label rather than an error.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.iforms.util.CommonUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TemplateView implements Serializable {

	private int templateid;
	private String templatename;
	private String description;
	private String templatetype;
	private String templateimage;
	private String templatecategory;
	private String templatebuffer;
	private int categoryid;
	private String categoryname;
	/**
	 * tablestatus is copied as given and never interpreted here.
	 */
	private int tablestatus;
	/**
	 * Some fields start with a capital letter; their accessors follow lower-case property names,
	 * as in getCreatedby for Createdby.
	 */
	private Date Createddatetime;
	private Date lastModifiedtime;
	private Date lastAccessedtime;
	private String Createdby;
	private String LastAccessedby;
	private String LastModifiedby;
	private int UsageCount;
	/**
	 * lastAccessed and lastModified hold formatted labels, filled only by the Template-and-boolean
	 * constructor or their setters.
	 */
	private String lastAccessed;
	private String lastModified;
	private String activeStatusType;
	private String activeFormPageType;
	private String activeIdentifierId;

	public String getActiveStatusType() {
		return activeStatusType;
	}

	public void setActiveStatusType(String activeStatusType) {
		this.activeStatusType = activeStatusType;
	}

	public String getActiveFormPageType() {
		return activeFormPageType;
	}

	public void setActiveFormPageType(String activeFormPageType) {
		this.activeFormPageType = activeFormPageType;
	}

	public String getActiveIdentifierId() {
		return activeIdentifierId;
	}

	public void setActiveIdentifierId(String activeIdentifierId) {
		this.activeIdentifierId = activeIdentifierId;
	}

	public int getTablestatus() {
		return tablestatus;
	}

	public void setTablestatus(int tablestatus) {
		this.tablestatus = tablestatus;
	}

	/**
	 * Copies the Template's core and audit fields but blanks the buffer and category name and
	 * leaves lastAccessedtime, the three label fields and the active fields null.
	 */
	public TemplateView(Template template) {
		this.templateid = template.getTemplateid();
		this.templatename = template.getTemplatename();
		this.description = template.getDescription();
		this.templatetype = template.getTemplatetype();
		this.templateimage = template.getTemplateimage();
		this.templatecategory = template.getTemplatecategory();
		this.categoryid = template.getCategoryid();

		// Empty strings rather than null, unlike the other unset String fields here.
		this.templatebuffer = "";
		this.categoryname = "";

		this.tablestatus = template.getTablestatus();
		this.Createdby = template.getCreatedby();
		this.Createddatetime = template.getCreateddatetime();
		this.LastAccessedby = template.getLastAccessedby();
		this.lastModifiedtime = template.getLastModifiedtime();
		this.UsageCount = template.getUsageCount();

	}

	/**
	 * Copies the full Template, buffer included, then derives labels from the copied times;
	 * lastAccessedtime must be assigned before getLastAccessedString runs because that call is
	 * passed the field.
	 */
	public TemplateView(Template template, boolean manipulate) {
		this.templateid = template.getTemplateid();
		this.templatename = template.getTemplatename();
		this.description = template.getDescription();
		this.templatetype = template.getTemplatetype();
		this.templateimage = template.getTemplateimage();
		this.templatecategory = template.getTemplatecategory();
		this.categoryid = template.getCategoryid();
		this.templatebuffer = template.getTemplatebuffer();
		this.categoryname = "";
		this.tablestatus = template.getTablestatus();
		this.Createdby = template.getCreatedby();
		this.Createddatetime = template.getCreateddatetime();
		this.LastAccessedby = template.getLastAccessedby();
		this.lastModifiedtime = template.getLastModifiedtime();
		this.UsageCount = template.getUsageCount();
		this.lastAccessedtime = template.getLastAccessedtime();
		this.lastAccessed = getLastAccessedString(this.lastAccessedtime,
				this.LastAccessedby);
		// lastModified keeps only day and month, while the time of that change goes into
		// LastModifiedby below.
		this.lastModified = convertDateToString(this.lastModifiedtime);
		// LastModifiedby ends up holding the Edited by label built from the modifier's name and
		// time, not the bare name, so getLastModifiedby returns that label for views made here.
		this.LastModifiedby = getLastModifiedByString(this.lastModifiedtime,
				template.getLastModifiedby());
		this.setActiveFormPageType(template.getActiveFormPageType());
		this.setActiveIdentifierId(template.getActiveIdentifierId());
		this.setActiveStatusType(template.getActiveStatusType());

	}

	/**
	 * Copies the buffer and takes the category name from the caller, but computes no labels and
	 * leaves lastAccessedtime null.
	 */
	public TemplateView(Template template, String categoryname) {
		this.templateid = template.getTemplateid();
		this.templatename = template.getTemplatename();
		this.description = template.getDescription();
		this.templatetype = template.getTemplatetype();
		this.templateimage = template.getTemplateimage();
		this.templatecategory = template.getTemplatecategory();
		this.templatebuffer = template.getTemplatebuffer();
		this.categoryid = template.getCategoryid();
		this.categoryname = categoryname;
		this.tablestatus = template.getTablestatus();
		this.Createdby = template.getCreatedby();
		this.Createddatetime = template.getCreateddatetime();
		this.LastAccessedby = template.getLastAccessedby();
		this.lastModifiedtime = template.getLastModifiedtime();
		this.UsageCount = template.getUsageCount();
		this.setActiveFormPageType(template.getActiveFormPageType());
		this.setActiveIdentifierId(template.getActiveIdentifierId());
		this.setActiveStatusType(template.getActiveStatusType());

	}

	/**
	 * Sets only descriptive and category fields; audit dates, usage count and labels keep their
	 * defaults of null or 0.
	 */
	public TemplateView(int templateid, String templatename,
			String description, String templatetype, String templateimage,
			String templatecategory, String templatebuffer, int categoryid,
			String categoryname, int tablestatus) {
		super();
		this.templateid = templateid;
		this.templatename = templatename;
		this.description = description;
		this.templatetype = templatetype;
		this.templateimage = templateimage;
		this.templatecategory = templatecategory;
		this.templatebuffer = templatebuffer;
		this.categoryid = categoryid;
		this.categoryname = categoryname;
		this.tablestatus = tablestatus;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public int getTemplateid() {
		return templateid;
	}

	public String getTemplatecategory() {
		return templatecategory;
	}

	public void setTemplatecategory(String templatecategory) {
		this.templatecategory = templatecategory;
	}

	public String getTemplatebuffer() {
		return templatebuffer;
	}

	public void setTemplatebuffer(String templatebuffer) {
		this.templatebuffer = templatebuffer;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setTemplateid(int templateid) {
		this.templateid = templateid;
	}

	public String getTemplatename() {
		return templatename;
	}

	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTemplatetype() {
		return templatetype;
	}

	public void setTemplatetype(String templatetype) {
		this.templatetype = templatetype;
	}

	public String getTemplateimage() {
		return templateimage;
	}

	public void setTemplateimage(String templateimage) {
		this.templateimage = templateimage;
	}

	public Date getCreateddatetime() {
		return Createddatetime;
	}

	public void setCreateddatetime(Date createddatetime) {
		Createddatetime = createddatetime;
	}

	public Date getLastModifiedtime() {
		return lastModifiedtime;
	}

	public void setLastModifiedtime(Date lastModifiedtime) {
		this.lastModifiedtime = lastModifiedtime;
	}

	public String getCreatedby() {
		return Createdby;
	}

	public void setCreatedby(String createdby) {
		Createdby = createdby;
	}

	public String getLastAccessedby() {
		return LastAccessedby;
	}

	public void setLastAccessedby(String lastAccessedby) {
		LastAccessedby = lastAccessedby;
	}

	public int getUsageCount() {
		return UsageCount;
	}

	public void setUsageCount(int usageCount) {
		UsageCount = usageCount;
	}

	public String getLastAccessed() {
		return lastAccessed;
	}

	public void setLastAccessed(String lastAccessed) {
		this.lastAccessed = lastAccessed;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Returns only the day of month and abbreviated month name of the given time, with no year or
	 * time; a null date is logged and gives an empty string.
	 */
	public String convertDateToString(Date lastModifiedTime) {
		String result = "";
		try {
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");
			result = dateFormter.format(lastModifiedTime);
		} catch (Exception ex) {
			ApplicationLogger
					.writeErrorLog(
							null,
							"InterfaceDesigner",
							"Exception in getLastModifiedTime TemplateView..."
									+ ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * Builds a label with a leading space, Edited by, the name, then at and the time such as 3:05
	 * PM; a null name prints as null through string concatenation, and a null time throws before
	 * assignment so the result stays empty.
	 */
	public String getLastModifiedByString(Date lastModifiedTime,
			String lastModifiedBy) {
		String result = "";
		try {
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");
			result = result + " Edited by " + lastModifiedBy + " at "
					+ timeFormter.format(lastModifiedTime);
		} catch (Exception ex) {
			ApplicationLogger
					.writeErrorLog(
							null,
							"InterfaceDesigner",
							"Exception in getLastModifiedString TemplateView..."
									+ ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * Same Today/Yesterday rule as the survey view; the comparison keeps the year that the
	 * "dd MMM" label drops.
	 */
	public String getLastAccessedString(Date lastAccessedTime,
			String lastAccessesBy) {
		String result = "";
		try {
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(lastAccessedTime);

			SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
			// Formatting and reparsing with the year drops the time of day, so both dates become
			// midnights; for a time on the previous calendar day the difference is 86,400,000 ms,
			// which divides to 1 and selects the Yesterday label.
			Date date1 = dayFormter.parse(dayFormter.format(todayDate));
			Date date2 = dayFormter.parse(dayFormter.format(lastAccessedTime));
			long datediff = date1.getTime() - date2.getTime();

			long datedifferenceInDays = (datediff / (24 * 60 * 60 * 1000));
			// Equal midnights mean the same calendar day, giving a label with a leading space such
			// as Today at 9:40 AM.
			if (date1.compareTo(date2) == 0) {
				result = " Today at " + timeFormter.format(lastAccessedTime);
			} else if (datedifferenceInDays == 1) {
				result = ("Yesterday at " + timeFormter
						.format(lastAccessedTime));
			} else {
				// Every other case, including future times, uses CommonUtility.getDay on
				// Date.getDay, which numbers weekdays from 0 for Sunday, then the day-month text
				// and the time.
				String day = CommonUtility.getDay(lastAccessedTime.getDay());
				result = day + " " + d2 + " at "
						+ timeFormter.format(lastAccessedTime);
			}

		} catch (Exception ex) {
			ApplicationLogger
					.writeErrorLog(
							null,
							"InterfaceDesigner",
							"Exception in getLastAccessedString TemplateView..."
									+ ex.getMessage(), ex);
		}
		return result;
	}

	public Date getLastAccessedtime() {
		return lastAccessedtime;
	}

	public void setLastAccessedtime(Date lastAccessedtime) {
		this.lastAccessedtime = lastAccessedtime;
	}

	public String getLastModifiedby() {
		return LastModifiedby;
	}

	public void setLastModifiedby(String lastModifiedby) {
		LastModifiedby = lastModifiedby;
	}
}
