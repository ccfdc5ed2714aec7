/*
 * Serializable copy of one form's record: process and form ids, name, content buffer, encryption
 * flag, device type, size, type, audit dates and users, image and template id. Instances come only
 * from its three constructors, which take every value one by one, copy an ApplicationInterface, or
 * copy another instance; there is no no-argument constructor. Every constructor fills all sixteen
 * fields, and the accessors below read and overwrite them with no validation.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.ApplicationInterface;

import java.io.Serializable;
import java.util.Date;

public class ApplicationInterfaceVO implements Serializable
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
    private String lastModifiedby;
    private String formImage;
    /**
     * Boxed so a missing template can stay null; a caller unboxing it into an int throws
     * NullPointerException when it is null.
     */
    private Integer templateid;

    /**
     * Stores each argument as given, with no null or range checks; several adjacent int and String
     * parameters share a type, so two swapped arguments still compile.
     */
    public ApplicationInterfaceVO(int processDefId, int formId, String formName, String formBuffer, String isEncrypted, Date lastModifiedOn,
            String deviceType, int formHeight, int formWidth, int existingFormId, String formType, Date createddatetime, String createdby,
            String lastModifiedby, String formImage, Integer templateid)
    {
        this.processDefId = processDefId;
        this.formId = formId;
        this.formName = formName;
        this.formBuffer = formBuffer;
        this.isEncrypted = isEncrypted;
        this.lastModifiedOn = lastModifiedOn;
        this.deviceType = deviceType;
        this.formHeight = formHeight;
        this.formWidth = formWidth;
        this.existingFormId = existingFormId;
        this.formType = formType;
        this.createddatetime = createddatetime;
        this.createdby = createdby;
        this.lastModifiedby = lastModifiedby;
        this.formImage = formImage;
        this.templateid = templateid;
    }
    
    /**
     * Copies an ApplicationInterface field by field through its getters; a null argument throws
     * NullPointerException at the first getter, before any field is set.
     */
    public ApplicationInterfaceVO(ApplicationInterface appInterface)
    {
        this.processDefId = appInterface.getProcessDefId();
        this.formId = appInterface.getFormId();
        this.formName = appInterface.getFormName();
        this.formBuffer = appInterface.getFormBuffer();
        this.isEncrypted = appInterface.getIsEncrypted();
        this.lastModifiedOn = appInterface.getLastModifiedOn();
        this.deviceType = appInterface.getDeviceType();
        this.formHeight = appInterface.getFormHeight();
        this.formWidth = appInterface.getFormWidth();
        this.existingFormId =appInterface.getExistingFormId();
        this.formType = appInterface.getFormType();
        this.createddatetime = appInterface.getCreateddatetime();
        this.createdby = appInterface.getCreatedby();
        this.lastModifiedby = appInterface.getLastModifiedby();
        this.formImage = appInterface.getFormImage();
        this.templateid = appInterface.getTemplateid();
    }
    
    /**
     * Because this class's getters return the fields themselves, the copy holds the very Date
     * objects of its source, so calling setTime on one instance's lastModifiedOn or
     * createddatetime changes the other's too, while replacing a date through a setter affects
     * only one.
     */
    public ApplicationInterfaceVO(ApplicationInterfaceVO appInterface)
    {
        this.processDefId = appInterface.getProcessDefId();
        this.formId = appInterface.getFormId();
        this.formName = appInterface.getFormName();
        this.formBuffer = appInterface.getFormBuffer();
        this.isEncrypted = appInterface.getIsEncrypted();
        this.lastModifiedOn = appInterface.getLastModifiedOn();
        this.deviceType = appInterface.getDeviceType();
        this.formHeight = appInterface.getFormHeight();
        this.formWidth = appInterface.getFormWidth();
        this.existingFormId = appInterface.getExistingFormId();
        this.formType = appInterface.getFormType();
        this.createddatetime = appInterface.getCreateddatetime();
        this.createdby = appInterface.getCreatedby();
        this.lastModifiedby = appInterface.getLastModifiedby();
        this.formImage = appInterface.getFormImage();
        this.templateid = appInterface.getTemplateid();
    }

    /**
     * Like every accessor in this class, this getter returns the field itself and its setter
     * overwrites it without checks.
     */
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

    public String getFormBuffer()
    {
        return formBuffer;
    }

    public void setFormBuffer(String formBuffer)
    {
        this.formBuffer = formBuffer;
    }

    /**
     * isEncrypted is text, not a boolean, and passes through unchanged; nothing in this class
     * interprets its value.
     */
    public String getIsEncrypted()
    {
        return isEncrypted;
    }

    public void setIsEncrypted(String isEncrypted)
    {
        this.isEncrypted = isEncrypted;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it alters this object's state.
     */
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
     * Shares its Date with the caller in the same way as getLastModifiedOn.
     */
    public Date getCreateddatetime()
    {
        return createddatetime;
    }

    public void setCreateddatetime(Date createddatetime)
    {
        this.createddatetime = createddatetime;
    }

    public String getCreatedby()
    {
        return createdby;
    }

    public void setCreatedby(String createdby)
    {
        this.createdby = createdby;
    }

    public String getLastModifiedby()
    {
        return lastModifiedby;
    }

    public void setLastModifiedby(String lastModifiedby)
    {
        this.lastModifiedby = lastModifiedby;
    }

    public String getFormImage()
    {
        return formImage;
    }

    public void setFormImage(String formImage)
    {
        this.formImage = formImage;
    }

    /**
     * Returns null when no template id was supplied, so check for null before unboxing.
     */
    public Integer getTemplateid()
    {
        return templateid;
    }

    public void setTemplateid(Integer templateid)
    {
        this.templateid = templateid;
    }

}
