/*
 * Holds a serializable display snapshot of one application record, copied field by field from an
 * Application or passed in value by value, plus extras such as a category name, form, widget and
 * interface counts, and text labels. The label helpers turn a Date into relative text. They format
 * both the current time and the date with "dd MMM yyyy" and parse the results back to local
 * midnights, then compare them. The same day gives a "Today at" label, a gap of exactly one day
 * gives "Yesterday at", and anything else gives a fuller date. Two constructors call these helpers
 * on the dates they just copied, so the stored labels reflect the clock at construction. An
 * exception inside a helper is logged and the helper returns an empty string.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Application;
import com.garlevel.iforms.util.CommonUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * There is no no-argument constructor. Each of the five constructors fills a different subset of
 * fields, and every field it skips keeps the Java default of null or 0.
 */
public class ApplicationView implements Serializable {

	private int applicationId;
	private String applicationName;
	private String description;
	private String createdBy;
	private String lastModifiedBy;
	private int defaultFormId;
	private String parentTableName;
	private String pwaEnabled;
	private int categoryId;
	private String categoryName;
	private Date creationDateTime;
	private Date lastModifiedOn;
	private String status;
	private String appimage;
	private String islogin;
	private String headerJSON;
	private int interfaceCount;
	private int widgetCount;
	private int formCount;
	/**
	 * Label filled by the Date-based logic in the (Application, boolean) and (Application, int,
	 * int, int) constructors, or by setLastAccessed; otherwise null.
	 */
	private String lastAccessed;
	/**
	 * Filled only by the (Application, boolean) constructor or by setCreatedOn.
	 */
	private String createdOn;
	/**
	 * Set only through setPublishedOn; getPublishedOn(Date) computes a label but does not store it
	 * here.
	 */
	private String publishedOn;
	private String applicationRights;
	/**
	 * Holds day-and-month text from convertDateToString, filled only by the (Application, boolean)
	 * constructor or by the setter.
	 */
	private String lastAccessedTime;

	public String getLastAccessedTime() {
		return lastAccessedTime;
	}

	public void setLastAccessedTime(String lastAccessedTime) {
		this.lastAccessedTime = lastAccessedTime;
	}

	public String getApplicationRights() {
		return applicationRights;
	}

	public void setApplicationRights(String applicationRights) {
		this.applicationRights = applicationRights;
	}

	/**
	 * Returns the argument as a two-digit day followed by the short month name of the default
	 * locale, with no year or time of day. A null argument throws inside format; that is logged
	 * and the result is "".
	 */
	public String convertDateToString( Date lastModifiedTime) {

		String result = "";
		try {		  
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");

			result = dateFormter.format(lastModifiedTime);
		}catch(Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getLastModifiedTime TemplateView..."+ex.getMessage(), ex);
		}
		return result;
	}
	/**
	 * Computes a label from the argument and does not store it. The same day gives " Today at h:mm
	 * a" with a leading space, and one day earlier gives "Yesterday at h:mm a". Any other gap,
	 * including a date later than today, gives the CommonUtility.getDay text, then "dd MMM at h:mm
	 * a". A null argument throws in format, so the method logs and returns "".
	 */
	public String getLastAccessed(Date lastModifiedOn ) {
		String result = "";
		try {
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");

			// Both dates are formatted as "dd MMM yyyy" and parsed back, which drops the time of
			// day, so the subtraction below counts whole calendar days.
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(lastModifiedOn);
			SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
			Date date1 = dayFormter.parse(dayFormter.format(todayDate));
			Date date2 = dayFormter.parse(dayFormter.format(lastModifiedOn));
			// difference in MilliSeconds
			long datediff = date1.getTime() - date2.getTime();
			// difference in Number of days
			long datedifferenceInDays = datediff / (24 * 60 * 60 * 1000);
			// Example: a value from the previous day at 9:30 AM parses to a midnight 86,400,000 ms
			// before today's, so the count is 1 and the result is "Yesterday at 9:30 AM". A value
			// three days back gives 3 and falls through to the weekday branch.
			if (date1.compareTo(date2) == 0) {
				result = " Today at " + timeFormter.format(lastModifiedOn);
			} else {
				if (datedifferenceInDays == 1) {
					result = "Yesterday at " + timeFormter.format(lastModifiedOn);
				} else {
					// Date.getDay gives the weekday as 0 for Sunday through 6 for Saturday. That
					// index is handed to CommonUtility.getDay, and its result is placed before the
					// day and month.
					String day = CommonUtility.getDay(lastModifiedOn.getDay());
					result = day+ " " + d2 + " at "
								+ timeFormter.format(lastModifiedOn);
				}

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
	
	/**
	 * Returns the stored label; the Date overload instead computes a fresh one on every call.
	 */
	public String getLastAccessed() {
		return lastAccessed;
	}


	public String getCreatedOn() {
		return createdOn;
	}


	public void setLastAccessed(String lastAccessed) {
		this.lastAccessed = lastAccessed;
	}
	
	public String getPublishedOn() {
		return publishedOn;
	}


	/**
	 * Unlike the other label helpers, a null date returns null rather than "". Otherwise the
	 * same-day and one-day labels match getLastAccessed, and any other gap gives " on dd MMM" with
	 * no weekday, time or year.
	 */
	public String getPublishedOn(Date PublishedOn ) {
		String result = "";
		try {
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");

			String d1 = dateFormter.format(todayDate);
			if (PublishedOn==null)
			{
				
				result=null;
			}
			else{
			String d2 = dateFormter.format(PublishedOn);
			
			SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
			Date date1 = dayFormter.parse(dayFormter.format(todayDate));
			Date date2 = dayFormter.parse(dayFormter.format(PublishedOn));
			
			// Both values are local midnights here. A date two days back gives 172,800,000 ms,
			// hence 2 days and the " on dd MMM" label.
			long datediff = date1.getTime() - date2.getTime();
			
			long datedifferenceInDays = datediff / (24 * 60 * 60 * 1000);
			if (date1.compareTo(date2) == 0) {
				result = " Today at " + timeFormter.format(PublishedOn);
			} else {
				if (datedifferenceInDays == 1) {
					result = "Yesterday at " + timeFormter.format(PublishedOn);
				} else {
					result=" on "+d2;
				}

			}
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
	
	public void setPublishedOn(String publishedOn) {
		this.publishedOn = publishedOn;
	}
	/**
	 * Relative label for a creation date: " Today at …", "Yesterday at …", or " on dd MMM". It
	 * follows the same day arithmetic as getLastAccessed, and a null date logs and
	 * returns "".
	 */
	public String getCreatedOn(Date creationDateTime ) {
		String result = "";
		try {
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");

			String d1 = dateFormter.format(todayDate);
			
			String d2 = dateFormter.format(creationDateTime);
			
			SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
			Date date1 = dayFormter.parse(dayFormter.format(todayDate));
			
			Date date2 = dayFormter.parse(dayFormter.format(creationDateTime));
			
			// difference in MilliSeconds
			
			long datediff = date1.getTime() - date2.getTime();
			
			// difference in Number of days
			
			long datedifferenceInDays = datediff / (24 * 60 * 60 * 1000);
			
			if (date1.compareTo(date2) == 0) {
				
				result = " Today at " + timeFormter.format(creationDateTime);
				
			} else {
				
				if (datedifferenceInDays == 1) {
					
					result = "Yesterday at " + timeFormter.format(creationDateTime);
					
				} else {
					
					// Older dates get no weekday or time here, only " on " and the day and month,
					// whereas getLastAccessed adds both.
					result=" on "+d2;
				}

			}
		} catch (Exception ex) {

			ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in getLastAccessedString TemplateView..."+ ex.getMessage(), ex);

		}

		return result;

	}

	

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getIslogin() {

		return islogin;

	}

	

	public void setIslogin(String islogin) {

		this.islogin = islogin;

	}

	

	public String getHeaderJSON() {

		return headerJSON;

	}

	

	public void setHeaderJSON(String headerJSON) {

		this.headerJSON = headerJSON;

	}

	

	public int getInterfaceCount() {

		return interfaceCount;

	}

	

	public void setInterfaceCount(int interfaceCount) {

		this.interfaceCount = interfaceCount;

	}

	

	public int getWidgetCount() {

		return widgetCount;

	}

	

	public void setWidgetCount(int widgetCount) {

		this.widgetCount = widgetCount;

	}

	

	/**
	 * Copies the stored Application fields and takes the category name from the caller. All three
	 * counts stay 0, and every label string stays null.
	 */
	public ApplicationView(Application application, String categoryName) {

		this.applicationId = application.getApplicationId();

		this.applicationName = application.getApplicationName();

		this.description = application.getDescription();

		this.createdBy = application.getCreatedBy();

		this.lastModifiedBy = application.getLastModifiedBy();

		this.defaultFormId = application.getDefaultFormId();

		this.parentTableName = application.getParentTableName();

		this.pwaEnabled = application.getPwaEnabled();

		this.categoryId = application.getCategoryId();

		this.creationDateTime = application.getCreationDateTime();

		this.lastModifiedOn = application.getLastModifiedOn();

		this.status = application.getStatus();

		this.appimage = application.getAppimage();

		this.islogin = application.getIslogin();

		this.headerJSON = application.getHeaderJSON();

		this.categoryName = categoryName;

	}

	

	public String getStatus() {

		return status;

	}

	

	public void setStatus(String status) {

		this.status = status;

	}

	

	/**
	 * Builds the view from individual values covering the same fields the Application-based
	 * constructors copy, plus categoryName. No counts or labels are computed.
	 */
	public ApplicationView(int applicationId, String applicationName, String description, String createdBy,

			String lastModifiedBy, int defaultFormId, String parentTableName, String pwaEnabled, int categoryId,

			String categoryName, Date creationDateTime, Date lastModifiedOn, String status,String appimage,String islogin,String headerJSON) {

		this.applicationId = applicationId;

		this.applicationName = applicationName;

		this.description = description;

		this.createdBy = createdBy;

		this.lastModifiedBy = lastModifiedBy;

		this.defaultFormId = defaultFormId;

		this.parentTableName = parentTableName;

		this.pwaEnabled = pwaEnabled;

		this.categoryId = categoryId;

		this.categoryName = categoryName;

		this.creationDateTime = creationDateTime;

		this.lastModifiedOn = lastModifiedOn;

		this.status = status;

		this.appimage = appimage;

		this.islogin = islogin;

		this.headerJSON = headerJSON;
	}

	

	public String getCategoryName() {

		return categoryName;

	}

	

	public void setCategoryName(String categoryName) {

		this.categoryName = categoryName;

	}

	

	public int getApplicationId() {

		return applicationId;

	}

	

	public void setApplicationId(int applicationId) {

		this.applicationId = applicationId;

	}

	

	public String getApplicationName() {

		return applicationName;

	}

	

	public void setApplicationName(String applicationName) {

		this.applicationName = applicationName;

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

	

	public int getDefaultFormId() {

		return defaultFormId;

	}

	

	public void setDefaultFormId(int defaultFormId) {

		this.defaultFormId = defaultFormId;

	}

	

	public String getParentTableName() {

		return parentTableName;

	}

	

	public void setParentTableName(String parentTableName) {

		this.parentTableName = parentTableName;

	}

	

	public String getPwaEnabled() {

		return pwaEnabled;

	}

	

	public void setPwaEnabled(String pwaEnabled) {

		this.pwaEnabled = pwaEnabled;

	}

	

	public int getCategoryId() {

		return categoryId;

	}

	

	public void setCategoryId(int categoryId) {

		this.categoryId = categoryId;

	}

	

	public Date getCreationDateTime() {

		return creationDateTime;

	}

	

	public void setCreationDateTime(Date creationDateTime) {

		this.creationDateTime = creationDateTime;

	}

	

	public Date getLastModifiedOn() {

		return lastModifiedOn;

	}

	

	public void setLastModifiedOn(Date lastModifiedOn) {

		this.lastModifiedOn = lastModifiedOn;

	}



	public String getAppimage() {

		return appimage;

	}



	public void setAppimage(String appimage) {

		this.appimage = appimage;

	}



	public int getFormCount() {

		return formCount;

	}



	public void setFormCount(int formCount) {

		this.formCount = formCount;

	}

	

	/**
	 * Makes the same copy as the category constructor but records a form count instead;
	 * categoryName stays null.
	 */
	public ApplicationView(Application application, int formCount) {

		this.applicationId = application.getApplicationId();

		this.applicationName = application.getApplicationName();

		this.description = application.getDescription();

		this.createdBy = application.getCreatedBy();

		this.lastModifiedBy = application.getLastModifiedBy();

		this.defaultFormId = application.getDefaultFormId();

		this.parentTableName = application.getParentTableName();

		this.pwaEnabled = application.getPwaEnabled();

		this.categoryId = application.getCategoryId();

		this.creationDateTime = application.getCreationDateTime();

		this.lastModifiedOn = application.getLastModifiedOn();

		this.status = application.getStatus();

		this.appimage = application.getAppimage();

		this.islogin = application.getIslogin();

		this.headerJSON = application.getHeaderJSON();

		this.formCount = formCount;

	}

	/**
	 * Copies the Application, then derives three labels from its dates. The copies of
	 * lastModifiedOn and creationDateTime must come first, because the helper calls below pass
	 * those fields as arguments. If the helpers ran earlier they would receive null and store "".
	 */
	public ApplicationView(Application application, boolean manipulate) {
		
		this.applicationId = application.getApplicationId();
		this.applicationName = application.getApplicationName();
		this.description = application.getDescription();
		this.createdBy = application.getCreatedBy();
		this.lastModifiedBy = application.getLastModifiedBy();
		this.defaultFormId = application.getDefaultFormId();
		this.parentTableName = application.getParentTableName();
		this.pwaEnabled = application.getPwaEnabled();
		this.categoryId = application.getCategoryId();
		this.creationDateTime = application.getCreationDateTime();
		 this.lastModifiedOn = application.getLastModifiedOn();
		this.status = application.getStatus();
		this.appimage = application.getAppimage();
		this.islogin = application.getIslogin();
		this.headerJSON = application.getHeaderJSON();
		// The labels are computed against the current time once, here, and do not change
		// afterwards as the day rolls over.
		this.lastAccessed = getLastAccessed(lastModifiedOn);
		this.createdOn= getCreatedOn(creationDateTime);
		this.lastAccessedTime = convertDateToString(lastModifiedOn);
		    	
		
	}

	

	/**
	 * Copies the Application, records the three counts and computes lastAccessed from the copied
	 * modification date. createdOn and lastAccessedTime stay null on this path.
	 */
	public ApplicationView(Application application, int formCount, int widgetCount, int interfaceCount) {
		this.applicationId = application.getApplicationId();
		this.applicationName = application.getApplicationName();
		this.description = application.getDescription();
		this.createdBy = application.getCreatedBy();
		this.lastModifiedBy = application.getLastModifiedBy();
		this.defaultFormId = application.getDefaultFormId();
		this.parentTableName = application.getParentTableName();
		this.pwaEnabled = application.getPwaEnabled();
		this.categoryId = application.getCategoryId();
		this.creationDateTime = application.getCreationDateTime();
		this.lastModifiedOn = application.getLastModifiedOn();
		this.status = application.getStatus();
		this.appimage = application.getAppimage();
		this.islogin = application.getIslogin();
		this.headerJSON = application.getHeaderJSON();
		this.formCount = formCount;
		this.widgetCount = widgetCount;
		this.interfaceCount = interfaceCount;
		this.lastAccessed = getLastAccessed(lastModifiedOn);

		
	}

	
}
