/*
 * Holds a display copy of a form record, filled either from separate values or from a WFform, and
 * turns its created and last-modified dates into short labels relative to today. Every constructor
 * computes createdDateString and modifyDateString once, against the clock at construction time.
 * The labels therefore go stale if the object outlives the day, and setting the dates or modifier
 * later does not refresh them. The two constructors taking a boolean blank the form buffer, while
 * the one taking a template name also copies the buffer, processDefId and the template name.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.WFform;
import com.garlevel.iforms.util.CommonUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WfFormView implements Serializable {
	
	private int FormId;
	private String FormName;
	/**
	 * Every constructor but the template-name one stores the empty string here instead of the
	 * form's buffer, so callers needing the content must use that constructor or setFormBuffer.
	 */
	private String formBuffer;

	private String isEncrypted;
	private String deviceType;
	private String formType;
	/**
	 * The first constructor never assigns height or width, so they stay 0 there; both WFform
	 * constructors copy them.
	 */
	private int formHeight;
	private int formWidth;
	private int existingFormId;
	private Date lastModifiedOn;
	private Date createddatetime;
	private String createdby;
	private String lastModifiedby;
	/**
	 * Derived in the constructors by getCreatedString and getLastModifiedByString; the setters
	 * overwrite them directly and nothing recomputes them.
	 */
	private String createdDateString;
	private String modifyDateString;
	/**
	 * Filled only by the template-name constructor; otherwise 0 unless set.
	 */
	private int processDefId;
	private String formImage;
	/**
	 * Set only by the template-name constructor, so it is null after the other two.
	 */
	private String templateName;
	
	public WfFormView(int formId, String formName, String isEncrypted,
			String deviceType, String formType, int existingFormId,
			Date lastModifiedOn, Date createddatetime, String createdby,
			String lastModifiedby, String formImage, boolean manipulate) {
		super();
		FormId = formId;
		FormName = formName;
		this.formType = formType;
		formBuffer = "";
		this.isEncrypted = isEncrypted;
		this.deviceType = deviceType;
		this.existingFormId = existingFormId;
		this.lastModifiedOn = lastModifiedOn;
		this.createddatetime = createddatetime;
		this.createdby = createdby;
		this.lastModifiedby = lastModifiedby;
		this.formImage = formImage;
		// These calls read the fields assigned above and must stay after them; earlier, they would
		// see null dates, the caught formatting exception would leave both labels empty.
		createdDateString=getCreatedString(createddatetime);
		modifyDateString=getLastModifiedByString(lastModifiedOn,lastModifiedby);
		
	}
	
	/**
	 * Copies the listing fields of a WFform, height and width included, but blanks the buffer and
	 * leaves processDefId and templateName unset.
	 */
	public WfFormView(WFform wFform, boolean manipulate) {
		FormId = wFform.getFormId();
		FormName = wFform.getFormName();
		formType = wFform.getFormType();
		formBuffer = "";
		isEncrypted = wFform.getIsEncrypted();
		deviceType = wFform.getDeviceType();
		formHeight = wFform.getFormHeight();
		formWidth = wFform.getFormWidth();
		existingFormId = wFform.getExistingFormId();
		lastModifiedOn = wFform.getLastModifiedOn();
		createddatetime = wFform.getCreateddatetime();
		createdby = wFform.getCreatedby();
		lastModifiedby = wFform.getLastModifiedby();
		formImage = wFform.getFormImage();
		createdDateString=getCreatedString(createddatetime);
		modifyDateString=getLastModifiedByString(lastModifiedOn,lastModifiedby);
	}
	/**
	 * Copies the whole WFform, buffer and processDefId included, plus the given template name, and
	 * derives the date labels like the other constructors.
	 */
	public WfFormView(WFform wFform,String templateName) {
		FormId = wFform.getFormId();
		processDefId = wFform.getProcessDefId();
		FormName = wFform.getFormName();
		formType = wFform.getFormType();
		formBuffer = wFform.getFormBuffer();
		isEncrypted = wFform.getIsEncrypted();
		deviceType = wFform.getDeviceType();
		formHeight = wFform.getFormHeight();
		formWidth = wFform.getFormWidth();
		existingFormId = wFform.getExistingFormId();
		lastModifiedOn = wFform.getLastModifiedOn();
		createddatetime = wFform.getCreateddatetime();
		createdby = wFform.getCreatedby();
		lastModifiedby = wFform.getLastModifiedby();
		formImage = wFform.getFormImage();
		createdDateString=getCreatedString(createddatetime);
		modifyDateString=getLastModifiedByString(lastModifiedOn,lastModifiedby);
		this.templateName=templateName;
		
	}
	public int getFormId() {
		return FormId;
	}



	public void setFormId(int formId) {
		FormId = formId;
	}



	public String getFormName() {
		return FormName;
	}



	public void setFormName(String formName) {
		FormName = formName;
	}



	public String getFormBuffer() {
		return formBuffer;
	}



	public void setFormBuffer(String formBuffer) {
		this.formBuffer = formBuffer;
	}



	public String getIsEncrypted() {
		return isEncrypted;
	}



	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}



	public String getDeviceType() {
		return deviceType;
	}



	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}



	public String getFormType() {
		return formType;
	}



	public void setFormType(String formType) {
		this.formType = formType;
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



	public int getExistingFormId() {
		return existingFormId;
	}



	public void setExistingFormId(int existingFormId) {
		this.existingFormId = existingFormId;
	}



	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}



	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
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

	public String getCreatedDateString() {
		return createdDateString;
	}

	public void setCreatedDateString(String createdDateString) {
		this.createdDateString = createdDateString;
	}

	public String getModifyDateString() {
		return modifyDateString;
	}

	public void setModifyDateString(String modifyDateString) {
		this.modifyDateString = modifyDateString;
	}
	
	/**
	 * Formats both dates as "MMM dd yyyy" and parses them back, which drops the time of day so
	 * compareTo tests only the calendar day in the default time zone and locale. A date on today's
	 * day gives " at " plus the time, e.g. " at 2:05 PM"; any other day, past or future, gives "
	 * on " plus that formatted date, e.g. " on Mar 03 2024" in an English locale. Any exception,
	 * such as one from a null date, is logged and the empty string is returned.
	 */
	public String getCreatedString(Date createdTime)
	{
	String result = "";
		try{
			Date todayDate = new Date();
			SimpleDateFormat dateFormter=new SimpleDateFormat("MMM dd yyyy");
			SimpleDateFormat timeFormter=new SimpleDateFormat("h:mm a");
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(createdTime);
			Date date1 = dateFormter.parse(d1);
			Date date2 = dateFormter.parse(d2);
			if(date1.compareTo(date2) == 0){
				result = " at "+timeFormter.format(createdTime);
			}
			else
			{
				result = " on "+d2;
			}
		}
		catch (Exception ex) 
	    {
	    	ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getCreatedString WFFormView..."+ex.getMessage(), ex);
	    }
		return result;
	}
	
	/**
	 * Same day gives " Today at 3:10 PM" and the previous day "Yesterday at 3:10 PM", the latter
	 * with no leading space. Any other date gives the CommonUtility.getDay value for its weekday,
	 * then the yearless "dd MMM" date and the time. Errors are logged and leave the empty string.
	 */
	public String getLastModifiedByString(Date lastModifiedTime,String lastModifiedBy)
	{
		String result = "";
		try{
			Date todayDate = new Date();
			// The pattern has no year, so the comparison uses "dd MMM yyyy".
			SimpleDateFormat dateFormter=new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter=new SimpleDateFormat("h:mm a");
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(lastModifiedTime);
			SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
			// Round-tripping through a pattern that includes the year truncates both dates to
			// midnight, so their difference below is a whole number of days.
			Date date1 = dayFormter.parse(dayFormter.format(todayDate));
			Date date2 = dayFormter.parse(dayFormter.format(lastModifiedTime));
		    long datediff=date1.getTime()-date2.getTime();
	        // The whole-day difference. For example, with today at 05 Mar and a modification on
	        // 04 Mar, it gives 86400000 / 86400000 = 1, which selects "Yesterday".
	        long datedifferenceInDays = (datediff / (1000 * 60 * 60 * 24));
			if(date1.compareTo(date2) == 0){
				result = " Today at "+timeFormter.format(lastModifiedTime);
			}
			else if(datedifferenceInDays == 1)
			{
				result = "Yesterday at "+timeFormter.format(lastModifiedTime);
			}
			else
			{
				// Dates two or more days back and dates after today, whose difference is negative,
				// both land here. Date.getDay gives 0 for Sunday through 6 for Saturday, and d2
				// carries no year.
				String Day=CommonUtility.getDay(lastModifiedTime.getDay());
				result = Day+" "+d2+" at "+timeFormter.format(lastModifiedTime);
			}
		}
		catch (Exception ex) 
	    {
	    	ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getLastModifiedString WFFormView..."+ex.getMessage(), ex);
	    }
		return result;
		
	}

	public int getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}

	public String getFormImage() {
		return formImage;
	}

	public void setFormImage(String formImage) {
		this.formImage = formImage;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	




}
