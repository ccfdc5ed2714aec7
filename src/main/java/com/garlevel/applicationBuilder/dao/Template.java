package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Pattern;

@Entity
@Table(name = "templates")
public class Template  implements Serializable{

	/**
	 * The identifier is assigned by callers through setTemplateid; no generation strategy is
	 * declared.
	 */
	@Id
	private int templateid;
	
	/**
	 * This uses the same pattern as Survey.surveyname: the first character must be a letter, mark
	 * or separator, and null passes.
	 */
	@Pattern(regexp="^[\\p{Z}\\p{L}\\p{M}a-zA-Z][\\p{Z}\\p{L}\\p{M}a-zA-Z0-9_ -]*$", message="Validation Failed, Invalid Data")
	private String templatename;
	
	private String description;
	
	private String templatetype;
	
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.templateimage}")
	private String templateimage;
	
	/**
	 * The NotNull variant of the named regex is applied to templatecategory; both it and
	 * templatebuffer use constraints with NotNull in their names.
	 */
	@RegexConstraint(regex = "AplhabetsandNotNull", message = "{iForms.app.templatecategory}")
	private String templatecategory;
	
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull", message = "{iForms.app.templatebuffer}")
	private String templatebuffer;
	
	/**
	 * categoryid and the category association below are independent columns; updating one leaves
	 * the other as it was.
	 */
	private int categoryid;
	/**
	 * tablestatus has no mapping annotation and is persisted by default under the field name.
	 */
	private int tablestatus;
	private String activeStatusType;
	private String activeFormPageType;
	private String activeIdentifierId;
	// For History
	@Column(name = "Createddatetime")
	private Date createddatetime;
	
	private Date lastModifiedtime;
	
	private Date lastAccessedtime;
	
	@Column(name = "Createdby")
	private String createdby;
	
	@Column(name = "LastAccessedby")
	private String lastAccessedby;
	
	@Column(name = "LastModifiedby")
	private String lastModifiedby;
	
	/**
	 * This is a primitive int, so a template that has never been counted reads as 0.
	 */
	@Column(name = "UsageCount")
	private int usageCount;
	
	/**
	 * No join column is named, so the foreign-key column name comes from the provider default.
	 */
	@ManyToOne
	private Category category;
	
	public int getTablestatus() {
		return tablestatus;
	}
				
	public void setTablestatus(int tablestatus) {
		this.tablestatus = tablestatus;
	}
	/**
	 * @return the templateid
	 */
	public int getTemplateid() {
		return templateid;
	}

	/**
	 * @return the templatecategory
	 */
	public String getTemplatecategory() {
		return templatecategory;
	}

	/**
	 * @param templatecategory the templatecategory to set
	 */
	public void setTemplatecategory(String templatecategory) {
		this.templatecategory = templatecategory;
	}

	/**
	 * @return the templatebuffer
	 */
	public String getTemplatebuffer() {
		return templatebuffer;
	}

	/**
	 * @param templatebuffer the templatebuffer to set
	 */
	public void setTemplatebuffer(String templatebuffer) {
		this.templatebuffer = templatebuffer;
	}

	/**
	 * @return the categoryid
	 */
	public int getCategoryid() {
		return categoryid;
	}

	/**
	 * @param categoryid the categoryid to set
	 */
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	/**
	 * @param templateid the templateid to set
	 */
	public void setTemplateid(int templateid) {
		this.templateid = templateid;
	}

	/**
	 * @return the templatename
	 */
	public String getTemplatename() {
		return templatename;
	}

	/**
	 * @param templatename the templatename to set
	 */
	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the templatetype
	 */
	public String getTemplatetype() {
		return templatetype;
	}

	/**
	 * @param templatetype the templatetype to set
	 */
	public void setTemplatetype(String templatetype) {
		this.templatetype = templatetype;
	}

	/**
	 * @return the templateimage
	 */
	public String getTemplateimage() {
		return templateimage;
	}

	/**
	 * @param templateimage2 the templateimage to set
	 */
	public void setTemplateimage(String templateimage2) {
		this.templateimage = templateimage2;
	}

	/**
	 * @return the lastModifiedtime
	 */
	public Date getLastModifiedtime() {
		return lastModifiedtime;
	}

	/**
	 * @param lastModifiedtime the lastModifiedtime to set
	 */
	public void setLastModifiedtime(Date lastModifiedtime) {
		this.lastModifiedtime = lastModifiedtime;
	}

	/**
	 * @return the lastAccessedtime
	 */
	public Date getLastAccessedtime() {
		return lastAccessedtime;
	}

	/**
	 * @param lastAccessedtime the lastAccessedtime to set
	 */
	public void setLastAccessedtime(Date lastAccessedtime) {
		this.lastAccessedtime = lastAccessedtime;
	}

	/**
	 * @return the createdby
	 */
	public String getCreatedby() {
		return createdby;
	}

	/**
	 * @param createdby the createdby to set
	 */
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	/**
	 * @return the createddatetime
	 */
	public Date getCreateddatetime() {
		return createddatetime;
	}

	/**
	 * @param creteddatetime the createddatetime to set
	 */
	public void setCreateddatetime(Date creteddatetime) {
		this.createddatetime = creteddatetime;
	}

	/**
	 * @return the lastAccessedby
	 */
	public String getLastAccessedby() {
		return lastAccessedby;
	}

	/**
	 * @param lastAccessedby the lastAccessedby to set
	 */
	public void setLastAccessedby(String lastAccessedby) {
		this.lastAccessedby = lastAccessedby;
	}

	/**
	 * @return the lastModifiedby
	 */
	public String getLastModifiedby() {
		return lastModifiedby;
	}

	/**
	 * @param lastModifiedby the lastModifiedby to set
	 */
	public void setLastModifiedby(String lastModifiedby) {
		this.lastModifiedby = lastModifiedby;
	}

	/**
	 * @return the usageCount
	 */
	public int getUsageCount() {
		return usageCount;
	}

	/**
	 * @param usageCount the usageCount to set
	 */
	public void setUsageCount(int usageCount) {
		this.usageCount = usageCount;
	}
	

	/**
	 * @return the activeStatusType
	 */
	public String getActiveStatusType() {
		return activeStatusType;
	}

	/**
	 * @param activeStatusType the activeStatusType to set
	 */
	public void setActiveStatusType(String activeStatusType) {
		this.activeStatusType = activeStatusType;
	}

	/**
	 * @return the activeFormPageType
	 */
	public String getActiveFormPageType() {
		return activeFormPageType;
	}

	/**
	 * @param activeFormPageType the activeFormPageType to set
	 */
	public void setActiveFormPageType(String activeFormPageType) {
		this.activeFormPageType = activeFormPageType;
	}

	/**
	 * @return the activeIdentifierId
	 */
	public String getActiveIdentifierId() {
		return activeIdentifierId;
	}

	/**
	 * @param activeIdentifierId the activeIdentifierId to set
	 */
	public void setActiveIdentifierId(String activeIdentifierId) {
		this.activeIdentifierId = activeIdentifierId;
	}
	
}
