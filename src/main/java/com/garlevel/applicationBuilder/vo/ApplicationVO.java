/*
 * Serializable copy of an application's record: id and name, description, parent table name, flags
 * kept as text, category, creation, modification and publication dates, image, login flag text and
 * header JSON text. It is built from thirteen separate values, copied from an Application entity,
 * or created empty and filled through setters, and its getters hand back the stored references
 * unchanged.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.Application;

import java.io.Serializable;
import java.util.Date;

public class ApplicationVO implements Serializable
{
    private int applicationId;
    private String applicationName;
    private String description;
    private String parentTableName;
    /**
     * pwaEnabled and islogin are stored as Strings and never interpreted here; whatever text the
     * source holds passes through as is.
     */
    private String pwaEnabled;
    private int categoryId;
    private Date creationDateTime;
    private Date lastModifiedOn;
    private String status;
    private Date publishedOn;
    private String appimage;
    private String islogin;
    /**
     * Held as raw text; nothing in this class parses or validates it as JSON.
     */
    private String headerJSON;

    /**
     * Takes every field in declaration order with no checks; several adjacent String parameters
     * would compile in any order, so a swapped argument goes unnoticed.
     */
    public ApplicationVO(int applicationId, String applicationName, String description, String parentTableName, String pwaEnabled, int categoryId,
            Date creationDateTime, Date lastModifiedOn, String status, Date publishedOn,String appimage, String islogin, String headerJSON)
    {
        this.applicationId = applicationId;
        this.applicationName = applicationName;
        this.description = description;
        this.parentTableName = parentTableName;
        this.pwaEnabled = pwaEnabled;
        this.categoryId = categoryId;
        this.creationDateTime = creationDateTime;
        this.lastModifiedOn = lastModifiedOn;
        this.status = status;
        this.publishedOn = publishedOn;
        this.appimage = appimage;
        this.islogin = islogin;
        this.headerJSON = headerJSON;
    }

    /**
     * Copies an Application entity through its getters, one field each; a null app throws
     * NullPointerException at the first call before any field is set, and the Date fields take
     * whatever objects the entity's getters return.
     */
    public ApplicationVO(Application app)
    {
        this.applicationId = app.getApplicationId();
        this.applicationName = app.getApplicationName();
        this.description = app.getDescription();
        this.parentTableName = app.getParentTableName();
        this.pwaEnabled = app.getPwaEnabled();
        this.categoryId = app.getCategoryId();
        this.creationDateTime = app.getCreationDateTime();
        this.lastModifiedOn = app.getLastModifiedOn();
        this.status = app.getStatus();
        this.publishedOn = app.getPublishedOn();
        this.appimage = app.getAppimage();
        this.islogin = app.getIslogin();
        this.headerJSON = app.getHeaderJSON();
    }

    /**
     * Leaves applicationId and categoryId at 0 and every other field null; callers fill it through
     * the setters.
     */
    public ApplicationVO()
    {

    }

    public int getApplicationId()
    {
        return applicationId;
    }

    public void setApplicationId(int applicationId)
    {
        this.applicationId = applicationId;
    }

    public String getApplicationName()
    {
        return applicationName;
    }

    public void setApplicationName(String applicationName)
    {
        this.applicationName = applicationName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getParentTableName()
    {
        return parentTableName;
    }

    public void setParentTableName(String parentTableName)
    {
        this.parentTableName = parentTableName;
    }

    public String getPwaEnabled()
    {
        return pwaEnabled;
    }

    public void setPwaEnabled(String pwaEnabled)
    {
        this.pwaEnabled = pwaEnabled;
    }

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public Date getCreationDateTime()
    {
        return creationDateTime;
    }

    public void setCreationDateTime(Date creationDateTime)
    {
        this.creationDateTime = creationDateTime;
    }

    public Date getLastModifiedOn()
    {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn)
    {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * May be null, for example on an instance from the no-argument constructor whose setter never
     * ran.
     */
    public Date getPublishedOn()
    {
        return publishedOn;
    }

    public void setPublishedOn(Date publishedOn)
    {
        this.publishedOn = publishedOn;
    }

    public String getAppimage()
    {
        return appimage;
    }

    public void setAppimage(String appimage)
    {
        this.appimage = appimage;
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

}
