/*
 * Maps one row of surveytable to a JPA entity holding a survey's texts, display switches, dates
 * and audit names. Its category appears twice: as a plain categoryid column and as a many-to-one
 * Category link. Data comes in either through the no-argument constructor plus setters, which JPA
 * uses when loading rows, or through the all-fields constructor, and it leaves through the
 * getters. No method does more than copy a value. The Pattern check on surveyname and the
 * RegexConstraint rules on the text fields run only when a validator inspects the object, never
 * inside the setters.
 */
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
@Table(name = "surveytable")
public class Survey implements Serializable{

	/**
	 * Primary key with no generator, so the caller must assign a distinct id before persisting;
	 * new objects left at the default 0 would all share that key. With no Column annotation, the
	 * column name comes from the field name.
	 */
	@Id
	private int surveyid;

	/**
	 * The pattern needs at least one character, and the first must be a letter, mark or separator.
	 * The rest may be letters, marks, separators, digits, underscore, space or hyphen. Example:
	 * "Q1 feedback-form" passes, "1st survey" fails on its leading digit, and an empty string
	 * fails because the first character is required. A null value passes, since Bean Validation
	 * patterns skip nulls.
	 */
	@Column(name = "surveyname")
	@Pattern(regexp="^[\\p{Z}\\p{L}\\p{M}a-zA-Z][\\p{Z}\\p{L}\\p{M}a-zA-Z0-9_ -]*$", message="Validation Failed, Invalid Data")
	private String surveyname;
	
	@Column(name = "surveydescription")
	private String surveydescription;
	
	@Column(name = "surveystatus")
	private int surveystatus;
	
	@Column(name = "surveycreateddate")
	private Date surveycreateddate;
	
	@Column(name = "surveyexpirationdate")
	private Date surveyexpirationdate;
	
	@Column(name = "surveylogo")
	private String surveylogo;
	
	/**
	 * RegexConstraint names a rule by key and a message key in Bean Validation brace form. What
	 * the key allows is decided by the annotation's validator, so changing the accepted text means
	 * changing that rule rather than this line.
	 */
	@Column(name = "surveydisplayformat")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.surveydisplayformat}")
	private String surveydisplayformat;
	
	/**
	 * This field and the other int switches (showprogressbar, show_welcome_message,
	 * show_thankyou_message, show_feedback) hold whatever int the caller sets. Nothing here limits
	 * them to 0 or 1, and the no-argument constructor leaves them at 0.
	 */
	@Column(name = "showquestionnumber")
	private int showquestionnumber;
	
	@Column(name = "showprogressbar")
	private int showprogressbar;
	
	@Column(name = "welcomemessage")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.welcomemessage}")
	private String welcomemessage;
	
	@Column(name = "thankyoumessage")
	private String thankyoumessage;
	
	@Column(name = "surveylogoname")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.thankyoumessage}")
	private String surveylogoname;
	
	@Column(name = "defaulttheme")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.defaulttheme}")
	private String defaulttheme;
	
	@Column(name = "invitation_subject")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.invitation_subject}")
	private String invitation_subject;
	
	@Column(name = "invitation_body")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.invitation_body}")
	private String invitation_body;
	
	@Column(name = "reminder_subject")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.reminder_subject}")
	private String reminder_subject;
	
	@Column(name = "reminder_body")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.reminder_body}")
	private String reminder_body;
	
	@Column(name = "show_welcome_message")
	private int show_welcome_message;
	
	@Column(name = "show_thankyou_message")
	private int show_thankyou_message;
	
	@Column(name = "show_feedback")
	private int show_feedback;
	
	/**
	 * categoryid and the category relation map to separate columns, and nothing here keeps them in
	 * step. Setting one leaves the other unchanged, and the all-fields constructor fills only
	 * categoryid.
	 */
	@Column(name = "categoryid")
	private int categoryid;
	
	/**
	 * createdby and lastmodifiedby use the WithNotNull variant of the rule key, unlike the other
	 * text fields; what that variant enforces is decided by the rule behind the key.
	 */
	@Column(name = "createdby")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull", message = "{iForms.app.createdby}")
	private String createdby;
	
	@Column(name = "status")
	@RegexConstraint(regex = "Aplhabets", message = "{iForms.app.status}")
	private String status;
	
	@Column(name = "lastmodifiedby")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpaceWithNotNull", message = "{iForms.app.lastmodifiedby}")
	private String lastmodifiedby;
	
	@Column(name = "lastmodifiedDate")
	private Date lastmodifiedDate;
	
	@Column(name = "formImage")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.formImage}")
	private String formImage;
	
	/**
	 * No join column is named, so JPA derives the foreign-key column from this field name and
	 * Category's key. A many-to-one fetches eagerly by default, so loading a Survey also loads its
	 * Category.
	 */
	@ManyToOne
	private Category category;
	
	/**
	 * JPA needs this constructor to instantiate the entity before filling its fields. Every field
	 * starts at null or 0, including category.
	 */
	public Survey() {
		
	}
	/**
	 * Each argument is assigned to the field of the same name, so the order of arguments is the
	 * order of fields. Many neighbouring parameters are Strings or ints, so swapping two at a call
	 * site still compiles and silently stores values in the wrong columns. No validation runs
	 * here, and category stays null.
	 */
	public Survey(int surveyid, String surveyname, String surveydescription, int surveystatus,
			Date surveycreateddate, Date surveyexpirationdate, String surveylogo, String surveydisplayformat,
			int showquestionnumber, int showprogressbar, String welcomemessage, String thankyoumessage,
			String surveylogoname, String defaulttheme, String invitation_subject, String invitation_body,
			String reminder_subject, String reminder_body, int show_welcome_message, int show_thankyou_message,
			int show_feedback, int categoryid, String createdby, String status, String lastmodifiedby,
			Date lastmodifiedDate, String formImage) {
		super();
		this.surveyid = surveyid;
		this.surveyname = surveyname;
		this.surveydescription = surveydescription;
		this.surveystatus = surveystatus;
		this.surveycreateddate = surveycreateddate;
		this.surveyexpirationdate = surveyexpirationdate;
		this.surveylogo = surveylogo;
		this.surveydisplayformat = surveydisplayformat;
		this.showquestionnumber = showquestionnumber;
		this.showprogressbar = showprogressbar;
		this.welcomemessage = welcomemessage;
		this.thankyoumessage = thankyoumessage;
		this.surveylogoname = surveylogoname;
		this.defaulttheme = defaulttheme;
		this.invitation_subject = invitation_subject;
		this.invitation_body = invitation_body;
		this.reminder_subject = reminder_subject;
		this.reminder_body = reminder_body;
		this.show_welcome_message = show_welcome_message;
		this.show_thankyou_message = show_thankyou_message;
		this.show_feedback = show_feedback;
		this.categoryid = categoryid;
		this.createdby = createdby;
		this.status = status;
		this.lastmodifiedby = lastmodifiedby;
		this.lastmodifiedDate = lastmodifiedDate;
		this.formImage = formImage;
	}

	public int getSurveyid() {
		return surveyid;
	}

	public void setSurveyid(int surveyid) {
		this.surveyid = surveyid;
	}

	public String getSurveyname() {
		return surveyname;
	}

	/**
	 * Stores the value unchecked; the pattern on surveyname applies only when a validator later
	 * inspects this object.
	 */
	public void setSurveyname(String surveyname) {
		this.surveyname = surveyname;
	}

	public String getSurveydescription() {
		return surveydescription;
	}

	public void setSurveydescription(String surveydescription) {
		this.surveydescription = surveydescription;
	}

	public int getSurveystatus() {
		return surveystatus;
	}

	public void setSurveystatus(int surveystatus) {
		this.surveystatus = surveystatus;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this entity's
	 * value too. The same holds for the other Date getters, and the Date setters keep the passed
	 * object rather than a copy.
	 */
	public Date getSurveycreateddate() {
		return surveycreateddate;
	}

	public void setSurveycreateddate(Date surveycreateddate) {
		this.surveycreateddate = surveycreateddate;
	}

	public Date getSurveyexpirationdate() {
		return surveyexpirationdate;
	}

	public void setSurveyexpirationdate(Date surveyexpirationdate) {
		this.surveyexpirationdate = surveyexpirationdate;
	}

	public String getSurveylogo() {
		return surveylogo;
	}

	public void setSurveylogo(String surveylogo) {
		this.surveylogo = surveylogo;
	}

	public String getSurveydisplayformat() {
		return surveydisplayformat;
	}

	public void setSurveydisplayformat(String surveydisplayformat) {
		this.surveydisplayformat = surveydisplayformat;
	}

	public int getShowquestionnumber() {
		return showquestionnumber;
	}

	public void setShowquestionnumber(int showquestionnumber) {
		this.showquestionnumber = showquestionnumber;
	}

	public int getShowprogressbar() {
		return showprogressbar;
	}

	public void setShowprogressbar(int showprogressbar) {
		this.showprogressbar = showprogressbar;
	}

	public String getWelcomemessage() {
		return welcomemessage;
	}

	public void setWelcomemessage(String welcomemessage) {
		this.welcomemessage = welcomemessage;
	}

	public String getThankyoumessage() {
		return thankyoumessage;
	}

	public void setThankyoumessage(String thankyoumessage) {
		this.thankyoumessage = thankyoumessage;
	}

	public String getSurveylogoname() {
		return surveylogoname;
	}

	public void setSurveylogoname(String surveylogoname) {
		this.surveylogoname = surveylogoname;
	}

	public String getDefaulttheme() {
		return defaulttheme;
	}

	public void setDefaulttheme(String defaulttheme) {
		this.defaulttheme = defaulttheme;
	}

	public String getInvitation_subject() {
		return invitation_subject;
	}

	public void setInvitation_subject(String invitation_subject) {
		this.invitation_subject = invitation_subject;
	}

	public String getInvitation_body() {
		return invitation_body;
	}

	public void setInvitation_body(String invitation_body) {
		this.invitation_body = invitation_body;
	}

	public String getReminder_subject() {
		return reminder_subject;
	}

	public void setReminder_subject(String reminder_subject) {
		this.reminder_subject = reminder_subject;
	}

	public String getReminder_body() {
		return reminder_body;
	}

	public void setReminder_body(String reminder_body) {
		this.reminder_body = reminder_body;
	}

	public int getShow_welcome_message() {
		return show_welcome_message;
	}

	public void setShow_welcome_message(int show_welcome_message) {
		this.show_welcome_message = show_welcome_message;
	}

	public int getShow_thankyou_message() {
		return show_thankyou_message;
	}

	public void setShow_thankyou_message(int show_thankyou_message) {
		this.show_thankyou_message = show_thankyou_message;
	}

	public int getShow_feedback() {
		return show_feedback;
	}

	public void setShow_feedback(int show_feedback) {
		this.show_feedback = show_feedback;
	}

	public int getCategoryid() {
		return categoryid;
	}

	/**
	 * Changes only the plain column; the category relation keeps whatever Category it held.
	 */
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getCreatedby() {
		return createdby;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The Aplhabets rule key is checked only at validation time, not by this setter.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getLastmodifiedby() {
		return lastmodifiedby;
	}

	public void setLastmodifiedby(String lastmodifiedby) {
		this.lastmodifiedby = lastmodifiedby;
	}

	public Date getLastmodifiedDate() {
		return lastmodifiedDate;
	}

	/**
	 * A plain store: no code in this class refreshes lastmodifiedDate or lastmodifiedby when other
	 * fields change, so callers set both themselves.
	 */
	public void setLastmodifiedDate(Date lastmodifiedDate) {
		this.lastmodifiedDate = lastmodifiedDate;
	}

	public String getFormImage() {
		return formImage;
	}

	/**
	 * Accepts any string; the formImage rule is applied only when a validator runs over the
	 * object.
	 */
	public void setFormImage(String formImage) {
		this.formImage = formImage;
	}

}
