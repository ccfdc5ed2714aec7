/*
 * Flattens a Category into its id, name and description and adds a survey count that the caller
 * supplies, giving a serializable record of one category with its count.
 */
package com.garlevel.applicationBuilder.vo;

import com.garlevel.applicationBuilder.dao.Category;

import java.io.Serializable;

public class SurveyCategoryView implements Serializable {

	private int categoryid;
	private int surveycount;
	private String categoryname;
	private String categorydescription;
	public String getCategorydescription() {
		return categorydescription;
	}
	public void setCategorydescription(String categorydescription) {
		this.categorydescription = categorydescription;
	}
	/**
	 * Copies the three Category values once, so later changes to the Category do not reach this
	 * view; a null category throws NullPointerException before any field is set.
	 */
	public SurveyCategoryView(Category category,int count)
	{
		this.categoryid = category.getCategoryid();
		this.categoryname = category.getCategoryname();
		this.surveycount = count;
		this.categorydescription = category.getDescription();
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getSurveycount() {
		return surveycount;
	}

	public void setSurveycount(int surveycount) {
		this.surveycount = surveycount;
	}
}
