/*
 * Holds a serializable view of a form record, built either from a Pmwform or from individual
 * values. The two Pmwform constructors copy the same fields. They differ in whether the stored
 * form buffer is carried over together with a template name, or replaced by an empty string. The
 * value constructor also leaves the buffer empty and takes no height or width. It derives a
 * creation label and a modification label from the supplied dates through the two label helpers.
 * Any helper exception is logged, and the label becomes an empty string.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Pmwform;
import com.garlevel.iforms.util.CommonUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PmwformView implements Serializable{

	private int FormId;
	private String FormName;
	private String formBuffer;
	private String isEncrypted;
	private String deviceType;
	private String formType;
	private int formHeight;
	private int formWidth;
	private int existingFormId;
	private Date lastModifiedOn;
	private Date createddatetime;
	private String createdby;
	private String lastModifiedby;
	private String createdDateString;
	private String modifyDateString;
	private String formImage;
	private String templatename;

	/**
	 * Lighter copy: formBuffer is set to "" instead of the form's buffer. templatename, formImage
	 * and both labels stay null.
	 */
	public PmwformView(Pmwform form) {
		this.FormId = form.getFormId();
		this.FormName = form.getFormName();
		this.formType = form.getFormType();
		this.formBuffer = "";
		this.isEncrypted = form.getIsEncrypted();
		this.deviceType = form.getDeviceType();
		this.formHeight = form.getFormHeight();
		this.formWidth = form.getFormWidth();
		this.existingFormId = form.getExistingFormId();
		this.lastModifiedOn = form.getLastModifiedOn();
		this.createddatetime = form.getCreateddatetime();
		this.createdby = form.getCreatedby();
		this.lastModifiedby = form.getLastModifiedby();
	}
	/**
	 * Full copy that includes the form buffer and adds the caller's template name; formImage and
	 * both labels stay null.
	 */
	public PmwformView(Pmwform form,String templatename) {
		this.FormId = form.getFormId();
		this.FormName = form.getFormName();
		this.formType = form.getFormType();
		this.formBuffer = form.getFormBuffer();
		this.isEncrypted = form.getIsEncrypted();
		this.deviceType = form.getDeviceType();
		this.formHeight = form.getFormHeight();
		this.formWidth = form.getFormWidth();
		this.existingFormId = form.getExistingFormId();
		this.lastModifiedOn = form.getLastModifiedOn();
		this.createddatetime = form.getCreateddatetime();
		this.createdby = form.getCreatedby();
		this.lastModifiedby = form.getLastModifiedby();
		this.templatename = templatename;
	}
	/**
	 * formHeight and formWidth are not parameters and stay 0; templatename stays null.
	 */
	public PmwformView(int FormId, String FormName, 
			String isEncrypted, String deviceType, String formType,
			   int existingFormId, Date lastModifiedOn,
			Date createddatetime, String createdby, String lastModifiedby,String formImage,boolean manipulate) {
		this.FormId = FormId;
		this.FormName = FormName;
		this.formType = formType;
		this.formBuffer = "";
		this.isEncrypted = isEncrypted;
		this.deviceType = deviceType;		
		this.existingFormId = existingFormId;
		// lastModifiedOn must be assigned before the label call below, since that helper reads the
		// field. Moving the call above this line would store "".
		this.lastModifiedOn = lastModifiedOn;
		this.createddatetime = createddatetime;
		this.createdby = createdby;
		this.lastModifiedby = lastModifiedby;
		this.createdDateString = getCreatedString(createddatetime);
	    this.modifyDateString = getLastModifiedByString(lastModifiedOn,lastModifiedby);
	    this.formImage = formImage;
	}

	public int getFormId() {
		return FormId;
	}

	public void setFormId(int formId) {
		this.FormId = formId;
	}

	public String getFormName() {
		return FormName;
	}

	public void setFormName(String formName) {
		this.FormName = formName;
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
	/**
	 * One "MMM dd yyyy" pattern serves both the comparison and the label, so older dates read as "
	 * on " plus month, day and year, unlike the " on dd MMM" in ApplicationView. The same day
	 * gives " Today at h:mm a", and one day back gives "Yesterday at h:mm a". A null argument
	 * throws in format, is logged, and returns "".
	 */
	public String getCreatedString(Date createdTime){
		String result = "";
		try{
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("MMM dd yyyy");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a"); 
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(createdTime);
			Date date1 = dateFormter.parse(d1);
			Date date2 = dateFormter.parse(d2);
			long datediff = date1.getTime() - date2.getTime(); // difference in MilliSeconds 
			// Whole days between the two midnights.
			long datedifferenceInDays = datediff / (24 * 60 * 60 * 1000); // difference in Number of days
			if (date1.compareTo(date2) == 0){
				result = " Today at " + timeFormter.format(createdTime); 
			}else{
				if(datedifferenceInDays == 1){
					result = "Yesterday at " + timeFormter.format(createdTime);
				}else{
					// Example: a value two days back gives 2 days, so the label is " on " followed
					// by that date's month abbreviation, two-digit day and four-digit year.
					result = " on " + d2;
				}
			}
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in getCreatedString WidgetView..." + ex.getMessage(),ex);
		}
		return result;
	}
	/**
	 * Formats this.lastModifiedOn. It must be set before the call, because a null field makes
	 * format throw and the result is "". Labels are "Today at …", "Yesterday  at …" with two
	 * spaces, or the weekday name followed by "dd MMM at h:mm a". The year is dropped from the
	 * label, but the comparison includes it.
	 */
	public String getLastModifiedByString(Date lastModifiedTime , String lastModifiedBy){
		String result = "";
		try{
			Date todayDate = new Date();
			SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
			SimpleDateFormat compareFormter = new SimpleDateFormat("dd MMM yyyy");
			SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a"); 

			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(lastModifiedOn);
			Date date1 = compareFormter.parse(compareFormter.format(todayDate));
			Date date2 = compareFormter.parse(compareFormter.format(lastModifiedOn));
			long datediff = date1.getTime() - date2.getTime(); // difference in MilliSeconds 
			long datedifferenceInDays = datediff / (24 * 60 * 60 * 1000); // difference in Number of days
			if (date1.compareTo(date2) == 0){
				// result starts as "", so += here acts as a plain assignment.
				result += "Today at " + timeFormter.format(lastModifiedOn); 
			}else{
				if(datedifferenceInDays == 1){
					result = "Yesterday  at " + timeFormter.format(lastModifiedOn);
				}else{
					// Date.getDay supplies the weekday index 0 for Sunday through 6 for Saturday,
					// and the CommonUtility.getDay result for it leads the label.
					String day = CommonUtility.getDay(lastModifiedOn.getDay());
					result += day + " "+ d2 + " at "+ timeFormter.format(lastModifiedOn);
				}
			}
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in getLastModifiedString widgetView..." + ex.getMessage(), ex);
		}
		return result;	
	}

	/**
	 * Filled by the value constructor or by the setter; null after either Pmwform constructor.
	 */
	public String getCreatedDateString() {
		return createdDateString;
	}

	public void setCreatedDateString(String createdDateString) {
		this.createdDateString = createdDateString;
	}

	/**
	 * Filled by the value constructor from the modification date, or by the setter; null after
	 * either Pmwform constructor.
	 */
	public String getModifyDateString() {
		return modifyDateString;
	}

	public void setModifyDateString(String modifyDateString) {
		this.modifyDateString = modifyDateString;
	}
	public String getFormImage() {
		return formImage;
	}
	public void setFormImage(String formImage) {
		this.formImage = formImage;
	}
	public String getTemplatename() {
		return templatename;
	}
	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}

}
