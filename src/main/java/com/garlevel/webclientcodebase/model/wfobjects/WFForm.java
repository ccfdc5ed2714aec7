/*
 * Describes a form through plain properties, except for the index, which getFormIndex resolves
 * from two sources. ruleBasedFormIndex and formSubType start as empty text, while the other fields
 * start as null or false.
 */
package com.garlevel.webclientcodebase.model.wfobjects;

import java.io.Serializable;

public class WFForm implements Serializable {
	private String formType;
	private String ruleBasedFormIndex = "";

	/**
	 * allDeviceForm and formSubType are declared below these accessors; Java allows a member to be
	 * used before its declaration inside a class body.
	 */
	public boolean isAllDeviceForm() {
		return allDeviceForm;
	}

	public void setAllDeviceForm(boolean allDeviceForm) {
		this.allDeviceForm = allDeviceForm;
	}

	public String getFormSubType() {
		return formSubType;
	}

	public void setFormSubType(String formSubType) {
		this.formSubType = formSubType;
	}

	private boolean allDeviceForm;
	private String formSubType ="";
	private String formIndex;
	private String formName;
	private String lengthFormBuffer;
	private String formViewModeForTask;

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	// A non-empty rule-based index takes precedence over the plain form index
	public String getFormIndex() {
		// For example, formIndex "12" with ruleBasedFormIndex "" returns "12", and setting
		// ruleBasedFormIndex to "7" returns "7". A null rule-based index also wins, because null
		// is not equal to "", so the result is then null.
		String actualFormIndex = formIndex;
		if (!"".equals(ruleBasedFormIndex)) {
			actualFormIndex = ruleBasedFormIndex;
		}
		return actualFormIndex;
	}

	public void setFormIndex(String formIndex) {
		this.formIndex = formIndex;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getLengthFormBuffer() {
		return lengthFormBuffer;
	}

	public void setLengthFormBuffer(String lengthFormBuffer) {
		this.lengthFormBuffer = lengthFormBuffer;
	}

	public String getFormViewModeForTask() {
		return formViewModeForTask;
	}

	public void setFormViewModeForTask(String formViewModeForTask) {
		this.formViewModeForTask = formViewModeForTask;
	}

	public String getRuleBasedFormIndex() {
		return ruleBasedFormIndex;
	}

	/**
	 * Setting this back to "" makes getFormIndex return the plain formIndex again.
	 */
	public void setRuleBasedFormIndex(String ruleBasedFormIndex) {
		this.ruleBasedFormIndex = ruleBasedFormIndex;
	}

}
