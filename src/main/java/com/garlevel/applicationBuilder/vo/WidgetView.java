/*
 * Presents a Widget for display, and which fields get filled depends on the constructor. The
 * single-argument constructor copies the listing fields but blanks the buffer and computes no date
 * labels. The template-name constructor also keeps the buffer and stores the template name. The
 * boolean constructor blanks the buffer, leaves formImage unset, and alone fills createdDateString
 * and modifyDateString, comparing the dates against the clock at construction time. The label
 * methods truncate dates to calendar days and pick same-day, previous-day or older wording.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.Widget;
import com.garlevel.iforms.util.CommonUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WidgetView implements Serializable {
	
	private int processDefId;
	private int fragmentId;
	private String fragmentName;
	/**
	 * Holds real content only after the template-name constructor or setFragmentBuffer; the other
	 * two constructors store the empty string.
	 */
	private String fragmentBuffer;
	private String isEncrypted;

	private String structureName;
	private int structureId;
	private Date lastModifiedOn;
	private String deviceType;
	private int formHeight;
	private int formWidth;
	private int projectId;
	private Date createddatetime;
	private String createdby;
	private String lastModifiedby;
	/**
	 * Both labels stay null unless the boolean constructor or the setters fill them, and changing
	 * the dates afterwards does not recompute them.
	 */
	private String createdDateString;
	private String modifyDateString;
	private String formImage;
	/**
	 * Assigned only by the constructor that takes a name.
	 */
	private String templateName;
	
	/**
	 * Listing copy: the buffer is blanked, and the date labels and templateName stay null.
	 */
	public WidgetView(Widget widget){
		this.processDefId=widget.getProcessDefId();
		this.fragmentId=widget.getFragmentId();
		this.fragmentName=widget.getFragmentName();
		this.fragmentBuffer="";
		this.isEncrypted=widget.getIsEncrypted();
		
		this.structureName=widget.getStructureName();
		this.structureId=widget.getStructureId();
		this.lastModifiedOn=widget.getLastModifiedOn();
		this.deviceType=widget.getDeviceType();
		this.formHeight=widget.getFormHeight();
		this.formWidth=widget.getFormWidth();
		this.projectId=widget.getProjectId();
		this.createdby=widget.getCreatedby();
		this.createddatetime=widget.getCreateddatetime();
		this.lastModifiedby=widget.getLastModifiedby();
		this.formImage=widget.getFormImage();
	}
	/**
	 * Full copy including the fragment buffer and the given template name; the date labels stay
	 * null here.
	 */
	public WidgetView(Widget widget, String templateName) {
		this.processDefId = widget.getProcessDefId();
		this.fragmentId = widget.getFragmentId();
		this.fragmentName = widget.getFragmentName();
		this.fragmentBuffer = widget.getFragmentBuffer();
		this.isEncrypted = widget.getIsEncrypted();

		this.structureName = widget.getStructureName();
		this.structureId = widget.getStructureId();
		this.lastModifiedOn = widget.getLastModifiedOn();
		this.deviceType = widget.getDeviceType();
		this.formHeight = widget.getFormHeight();
		this.formWidth = widget.getFormWidth();
		this.projectId = widget.getProjectId();
		this.createdby = widget.getCreatedby();
		this.createddatetime = widget.getCreateddatetime();
		this.lastModifiedby = widget.getLastModifiedby();
		this.formImage = widget.getFormImage();
		this.templateName = templateName;
	}
	/**
	 * Blanks the buffer and fills both date labels; formImage is never assigned here, so it stays
	 * null.
	 */
	public WidgetView(Widget widget, boolean manipulate) {
		this.processDefId = widget.getProcessDefId();
		this.fragmentId = widget.getFragmentId();
		this.fragmentName = widget.getFragmentName();
		this.fragmentBuffer = "";
		this.isEncrypted = widget.getIsEncrypted();

		this.structureName = widget.getStructureName();
		this.structureId = widget.getStructureId();
		this.lastModifiedOn = widget.getLastModifiedOn();
		this.deviceType = widget.getDeviceType();
		this.formHeight = widget.getFormHeight();
		this.formWidth = widget.getFormWidth();
		this.projectId = widget.getProjectId();
		this.createdby = widget.getCreatedby();
		this.createddatetime = widget.getCreateddatetime();
		this.lastModifiedby = widget.getLastModifiedby();
		
		// These read the fields assigned just above and must stay after them; earlier, the dates
		// would be null, the caught exception would be logged, and both labels would come out
		// empty.
		this.createdDateString=getCreatedString(createddatetime);
		this.modifyDateString=getLastModifiedByString(lastModifiedOn,lastModifiedby);
		
	}
	
	public int getProcessDefId() {
		return processDefId;
	}
	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}
	public int getFragmentId() {
		return fragmentId;
	}
	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}
	public String getFragmentName() {
		return fragmentName;
	}
	public void setFragmentName(String fragmentName) {
		this.fragmentName = fragmentName;
	}
	public String getFragmentBuffer() {
		return fragmentBuffer;
	}
	public void setFragmentBuffer(String fragmentBuffer) {
		this.fragmentBuffer = fragmentBuffer;
	}
	public String getIsEncrypted() {
		return isEncrypted;
	}
	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}
	public String getStructureName() {
		return structureName;
	}
	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}
	public int getStructureId() {
		return structureId;
	}
	public void setStructureId(int structureId) {
		this.structureId = structureId;
	}
	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}
	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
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
	public int getProjectId() {
		return projectId;
	}
	public void setProjectId(int projectId) {
		this.projectId = projectId;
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
	 * Formats both dates as "MMM dd yyyy" and parses them back to drop the time, so the checks
	 * compare calendar days in the default time zone and locale. Same day gives " at 2:05 PM" and
	 * exactly one day earlier "Yesterday at 2:05 PM". Anything else, a future date with its
	 * negative difference included, gives " on " plus the formatted date, such as " on Jan 08
	 * 2024". Any exception, for example one from a null date, is logged and leaves the empty
	 * string.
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
			long datediff=date1.getTime()-date2.getTime();
	        // With a pattern that includes the year, days are counted across real dates. For
	        // example, 10 Jan 2024 compared with 09 Jan 2024 gives 1 and selects "Yesterday".
	        long datedifferenceInDays = (datediff / (1000 * 60 * 60 * 24));
	        if(date1.compareTo(date2) == 0){
				result = " at "+timeFormter.format(createdTime);
			}
			else if(datedifferenceInDays == 1)
			{
				result = "Yesterday at "+timeFormter.format(createdTime);
			}
			else
			{
				result = " on "+d2;
			}
		}
		catch (Exception ex) 
	    {
	    	ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getCreatedString WidgetView..."+ex.getMessage(), ex);
	    }
		return result;
	}
	
	/**
	 * Same-day and previous-day checks work as in getCreatedString but on "dd MMM yyyy", giving "
	 * Today at 3:10 PM" or " Yesterday at 3:10 PM", both with a leading space. Older and future
	 * dates get the CommonUtility.getDay value for the weekday index, then the yearless d2 and the
	 * time.
	 */
	public String getLastModifiedByString(Date lastModifiedTime,String lastModifiedBy)
	{
		String result = "";
		try{
			
			// The "dd MMM" pattern has no year, so the comparison uses "dd MMM yyyy".
			SimpleDateFormat dateFormter=new SimpleDateFormat("dd MMM");
			SimpleDateFormat timeFormter=new SimpleDateFormat("h:mm a");
			Date todayDate = new Date();
			String d1 = dateFormter.format(todayDate);
			String d2 = dateFormter.format(lastModifiedTime);
			SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
			Date date1 = dayFormter.parse(dayFormter.format(todayDate));
			Date date2 = dayFormter.parse(dayFormter.format(lastModifiedTime));
		    long datediff=date1.getTime()-date2.getTime();
	        // Both dates sit at midnight, so dividing by 86400000 gives whole days; for example 05
	        // Mar minus 03 Mar is 172800000, which gives 2 and falls to the weekday form.
	        long datedifferenceInDays = (datediff / (1000 * 60 * 60 * 24));
			if(date1.compareTo(date2) == 0){
				result =" Today at "+timeFormter.format(lastModifiedTime);
			}
			else if(datedifferenceInDays == 1)
			{
				result = " Yesterday at "+timeFormter.format(lastModifiedTime);
			}
			else
			{
				// Date.getDay gives 0 for Sunday through 6 for Saturday; result is still the empty
				// string here, so prefixing it adds nothing.
				String Day=CommonUtility.getDay(lastModifiedTime.getDay());
				result=result+Day+" "+d2+" at "+timeFormter.format(lastModifiedTime);
			}
			
		}
		catch (Exception ex) 
	    {
			// The exception is logged instead of thrown, so the constructor calling this still
			// completes, with an empty label.
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner","Exception in getLastModifiedString widgetView..."+ ex.getMessage(), ex);
	    }
		return result;
		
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
