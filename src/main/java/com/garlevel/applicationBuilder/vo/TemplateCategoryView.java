/*
 * Copies a Category's id, name and description into flat fields and keeps four counts passed by
 * the caller. The constructor takes them in the order total, page, portal, form. Nothing here
 * checks that the total equals the sum of the other three, so that rule rests on the caller.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.Category;

import java.io.Serializable;

/**
 * View of a template category with its template counts: the total and the PAGE, TEMPLATE (portal)
 * and FORM counts it is made of.
 */
public class TemplateCategoryView implements Serializable {

	private int categoryid;
	private String categoryname;
	private String categorydescription;
	/**
	 * Set on its own, apart from the three counts below; no setter updates it when they change.
	 */
	private int templateCount;
	private int pageCount;
	private int portalCount;
	private int formCount;

	/**
	 * Stores each count as passed. For example, (cat, 5, 2, 1, 2) gives templateCount 5, pageCount
	 * 2, portalCount 1 and formCount 2. A null category throws NullPointerException before any
	 * field is set.
	 */
	public TemplateCategoryView(Category category, int templateCount, int pageCount, int portalCount, int formCount) {
		this.categoryid = category.getCategoryid();
		this.categoryname = category.getCategoryname();
		this.categorydescription = category.getDescription();
		this.templateCount = templateCount;
		this.pageCount = pageCount;
		this.portalCount = portalCount;
		this.formCount = formCount;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCategorydescription() {
		return categorydescription;
	}

	public void setCategorydescription(String categorydescription) {
		this.categorydescription = categorydescription;
	}

	public int getTemplateCount() {
		return templateCount;
	}

	public void setTemplateCount(int templateCount) {
		this.templateCount = templateCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPortalCount() {
		return portalCount;
	}

	public void setPortalCount(int portalCount) {
		this.portalCount = portalCount;
	}

	public int getFormCount() {
		return formCount;
	}

	public void setFormCount(int formCount) {
		this.formCount = formCount;
	}
}
