/*
 * Builds a flat copy of a Category's id, name and description plus a count given by the caller, so
 * the entity itself is not what gets returned.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.Category;

import java.io.Serializable;

/**
 * View of an application category with the number of applications the caller counted in it.
 */
public class CategoryView implements Serializable {

	private int categoryid;
	private String categoryname;
	private String categorydescription;
	private int applicationcount;

	/**
	 * Reads the three fields from category once, so later changes to that Category are not seen
	 * here. A null category throws NullPointerException. The createdBy, category and categorytype
	 * fields are not copied, and count is stored as passed, with no check against negative values.
	 */
	public CategoryView(Category category, int count) {
		this.categoryid = category.getCategoryid();
		this.categoryname = category.getCategoryname();
		this.categorydescription = category.getDescription();
		this.applicationcount = count;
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

	public int getApplicationcount() {
		return applicationcount;
	}

	public void setApplicationcount(int applicationcount) {
		this.applicationcount = applicationcount;
	}
}
