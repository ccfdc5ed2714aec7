package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of CATEGORIES. The id is assigned by CategoryService (max id + 1); category holds the kind of
 * artifact the category groups (APPLICATION, SURVEY, TEMPLATE) and categorytype tells "system defined"
 * categories from user ones.
 */
@Entity @Table(name = "CATEGORIES")
public class Category implements Serializable {

	/**
	 * No generation strategy is declared, so a unique id must be set before saving; a primitive
	 * int left unset is 0.
	 */
	@Id
	@Column(name = "categoryid")
	private int categoryid;

	@Column(name = "categoryname")
	private String categoryname;

	@Column(name = "description")
	private String description;

	/**
	 * category and categorytype are unconstrained strings, so lookups compare them as stored text,
	 * case included.
	 */
	@Column(name = "category")
	private String category;

	@Column(name = "categorytype")
	private String categorytype;

	@Column(name = "createdBy")
	private String createdBy;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategorytype() {
		return categorytype;
	}

	public void setCategorytype(String categorytype) {
		this.categorytype = categorytype;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
