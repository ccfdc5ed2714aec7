/*
 * Display-oriented copy of one form's ApplicationInterface record, shaped by which constructor
 * runs: one keeps the form buffer and records a template name, the others blank the buffer to an
 * empty string, and the Boolean-typed one also renders the creation and modification times into
 * short relative text through getCreatedString and getLastModifiedByString. Both helpers compare
 * calendar days in the JVM's default time zone and, after logging any failure, return an empty
 * string. toString turns the view into JSON through Jackson, so what callers receive is exactly
 * what the public getters expose.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.ApplicationInterface;
import com.garlevel.iforms.util.CommonUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplicationInterfaceView implements Serializable
{

    private int processDefId;
    private int formId;
    private String formName;
    private String formBuffer;
    private String isEncrypted;
    private Date lastModifiedOn;
    private String deviceType;
    private int formHeight;
    private int formWidth;
    private int existingFormId;
    private String formType;
    private Date createddatetime;
    private String createdby;
    /**
     * Has no getter here, so Jackson leaves it out of toString's JSON.
     */
    private String lastModifiedby;
    private String formImage;
    /**
     * Set only by the template-name constructor or by its setter; the other constructors leave it
     * null, and Jackson then writes null for it.
     */
    private String templatename;
    
    private String createdDateString;
    private String modifyDateString;
    
    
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
	 * The only constructor that keeps the form's buffer and records a template name;
	 * createdDateString and modifyDateString stay null.
	 */
	public ApplicationInterfaceView(ApplicationInterface applicationInterface , String templateName)
    {
        this.processDefId = applicationInterface.getProcessDefId();
        this.formId = applicationInterface.getFormId();
        this.formName = applicationInterface.getFormName();
        this.formBuffer = applicationInterface.getFormBuffer();
        this.isEncrypted = applicationInterface.getIsEncrypted();
        this.lastModifiedOn = applicationInterface.getLastModifiedOn();
        this.deviceType = applicationInterface.getDeviceType();
        this.formHeight = applicationInterface.getFormHeight();
        this.formWidth = applicationInterface.getFormWidth();
        this.existingFormId = applicationInterface.getExistingFormId();
        this.formType = applicationInterface.getFormType();
        this.createdby = applicationInterface.getCreatedby();
        this.createddatetime = applicationInterface.getCreateddatetime();
        this.lastModifiedby = applicationInterface.getLastModifiedby();
        this.formImage = applicationInterface.getFormImage();
        this.templatename = templateName;
    }
    
    
    /**
     * Blanks formBuffer to an empty string, so this view and its JSON carry no form content;
     * templatename and both display strings stay null.
     */
    public ApplicationInterfaceView(ApplicationInterface applicationInterface)
    {
        this.processDefId = applicationInterface.getProcessDefId();
        this.formId = applicationInterface.getFormId();
        this.formName = applicationInterface.getFormName();
        this.formBuffer = "";
        this.isEncrypted = applicationInterface.getIsEncrypted();
        this.lastModifiedOn = applicationInterface.getLastModifiedOn();
        this.deviceType = applicationInterface.getDeviceType();
        this.formHeight = applicationInterface.getFormHeight();
        this.formWidth = applicationInterface.getFormWidth();
        this.existingFormId = applicationInterface.getExistingFormId();
        this.formType = applicationInterface.getFormType();
        this.createdby = applicationInterface.getCreatedby();
        this.createddatetime = applicationInterface.getCreateddatetime();
        this.lastModifiedby = applicationInterface.getLastModifiedby();
        this.formImage = applicationInterface.getFormImage();
    }
    
    /**
     * Also blanks formBuffer, and in addition fills the two display strings. Those two assignments
     * read fields assigned just before them, so they must stay after lastModifiedOn,
     * createddatetime and lastModifiedby are set; moved earlier, the helpers would receive null,
     * fail inside their try blocks and yield empty strings.
     */
    public ApplicationInterfaceView(ApplicationInterface applicationInterface , Boolean manipulate)
    {
    	this.processDefId = applicationInterface.getProcessDefId();
        this.formId = applicationInterface.getFormId();
        this.formName = applicationInterface.getFormName();
        this.formBuffer = "";
        this.isEncrypted = applicationInterface.getIsEncrypted();
        this.lastModifiedOn = applicationInterface.getLastModifiedOn();
        this.deviceType = applicationInterface.getDeviceType();
        this.formHeight = applicationInterface.getFormHeight();
        this.formWidth = applicationInterface.getFormWidth();
        this.existingFormId = applicationInterface.getExistingFormId();
        this.formType = applicationInterface.getFormType();
        this.createdby = applicationInterface.getCreatedby();
        this.createddatetime = applicationInterface.getCreateddatetime();
        this.lastModifiedby = applicationInterface.getLastModifiedby();
        this.createdDateString = getCreatedString(createddatetime);
        this.modifyDateString = getLastModifiedByString(lastModifiedOn,lastModifiedby);
        this.formImage = applicationInterface.getFormImage();
    }

    public int getProcessDefId()
    {
        return processDefId;
    }

    public void setProcessDefId(int processDefId)
    {
        this.processDefId = processDefId;
    }

    public int getFormId()
    {
        return formId;
    }

    public void setFormId(int formId)
    {
        this.formId = formId;
    }

    public String getFormName()
    {
        return formName;
    }

    public void setFormName(String formName)
    {
        this.formName = formName;
    }

    /**
     * Empty rather than null for views from the single-argument and Boolean-typed constructors;
     * only the template-name constructor carries the real buffer.
     */
    public String getFormBuffer()
    {
        return formBuffer;
    }

    public void setFormBuffer(String formBuffer)
    {
        this.formBuffer = formBuffer;
    }

    public String getIsEncrypted()
    {
        return isEncrypted;
    }

    public void setIsEncrypted(String isEncrypted)
    {
        this.isEncrypted = isEncrypted;
    }

    public Date getLastModifiedOn()
    {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn)
    {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public int getFormHeight()
    {
        return formHeight;
    }

    public void setFormHeight(int formHeight)
    {
        this.formHeight = formHeight;
    }

    public int getFormWidth()
    {
        return formWidth;
    }

    public void setFormWidth(int formWidth)
    {
        this.formWidth = formWidth;
    }

    public int getExistingFormId()
    {
        return existingFormId;
    }

    public void setExistingFormId(int existingFormId)
    {
        this.existingFormId = existingFormId;
    }

    public String getFormType()
    {
        return formType;
    }

    public void setFormType(String formType)
    {
        this.formType = formType;
    }
    
    /**
     * Reduces both today and createdTime to midnight by formatting each with the "MMM dd yyyy"
     * pattern and parsing the text back, then divides the millisecond gap by 86,400,000 to count
     * whole days. The same day gives " Today at " plus the time; a gap of exactly one day gives
     * "Yesterday at " plus the time; anything else, future times included, gives " on " plus the
     * formatted day. Example: created at 3:07 PM the previous day, the gap is 86,400,000 ms, so
     * the result is "Yesterday at 3:07 PM".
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
                long datediff = date1.getTime() - date2.getTime();
                long datedifferenceInDays = datediff / (24 * 60 * 60 * 1000);

                if(date1.compareTo(date2) == 0)
                {
                    result = " Today at "+timeFormter.format(createdTime );
                }
                else if(datedifferenceInDays == 1)
                {
                    result = "Yesterday at "+timeFormter.format(createdTime);
                }
                else
                {
                    result = " on " + d2;
                }
        }catch(Exception ex){ 
        	ApplicationLogger.writeErrorLog(null, "InterfaceDesigner","Exception in getCreatedString WidgetView..." + ex.getMessage(),ex);
        }
        return result;
    }
    
    /**
     * Uses the same midnight-and-divide scheme as getCreatedString but words older changes
     * differently. The same day gives " Today at " plus the time; a one-day gap gives " Yesterday
     * at " with two spaces before "at"; otherwise the text is whatever CommonUtility.getDay
     * returns for Date.getDay's 0-to-6 weekday index (Sunday is 0), then a space, the "dd MMM"
     * date, " at " and the time.
     */
    public String getLastModifiedByString(Date lastModifiedTime,String lastModifiedBy){
        String result = "";
        try{
                Date todayDate = new Date();
                // The display pattern has no year, so the comparison below uses a pattern that
                // keeps the year as well as day and month.
                SimpleDateFormat dateFormter = new SimpleDateFormat("dd MMM");
                SimpleDateFormat dayFormter = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat timeFormter = new SimpleDateFormat("h:mm a");
                String d1 = dateFormter.format(todayDate);
                String d2 = dateFormter.format(lastModifiedTime);
                Date date1 = dayFormter.parse(dayFormter.format(todayDate));
                Date date2 = dayFormter.parse(dayFormter.format(lastModifiedTime));
                long datediff = date1.getTime() - date2.getTime();
                long datedifferenceInDays = datediff / (24 * 60 * 60 * 1000);

                if(date1.compareTo(date2) == 0)
                {
                    // result is still empty here, so appending it to itself adds nothing and the
                    // text begins with a space.
                    result += result +" Today at "+timeFormter.format(lastModifiedTime );
                }
                else if(datedifferenceInDays == 1)
                {
                    result = " Yesterday  at "+timeFormter.format(lastModifiedTime);
                }
                else
                {
                    String day =  CommonUtility.getDay(lastModifiedTime.getDay());
                    result = result + day +" "+ d2 +" at "+timeFormter.format(lastModifiedTime);
                }
        }catch(Exception ex){ 
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner","Exception in getLastModifiedString widgetView..." + ex.getMessage(),ex);
        }
        return result;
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

	/** The view as JSON text, which the by-name read of InterfaceController parses into its answer. */
	@Override
	public String toString() {
		// Jackson builds the JSON from the public zero-argument getters, so keys follow their
		// names (getIsEncrypted yields isEncrypted) and Dates appear as epoch-millisecond numbers
		// by default; the two helpers that take a Date argument are not treated as properties. A
		// fresh ObjectMapper is built on each call, and any serialization error yields the literal
		// "{}" instead of an exception.
		try {
			return new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(this);
		} catch (Exception e) {
			return "{}";
		}
	}

}
