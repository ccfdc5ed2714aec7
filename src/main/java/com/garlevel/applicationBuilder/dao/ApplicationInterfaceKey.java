/*
 * Carries the four values that jointly identify an ApplicationInterface row, with the field names
 * and types @IdClass requires to match that entity's @Id fields.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

public class ApplicationInterfaceKey implements Serializable {

	private int processDefId;
	private int formId;
	private String deviceType;
	private int existingFormId;

	public int getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getExistingFormId() {
		return existingFormId;
	}

	public void setExistingFormId(int existingFormId) {
		this.existingFormId = existingFormId;
	}

	/**
	 * The no-argument form, which JPA needs to build keys, starts at zeros with deviceType "P". A
	 * key made this way and only partly filled still names device type "P".
	 */
	public ApplicationInterfaceKey() {
		this.processDefId = 0;
		this.formId = 0;
		this.deviceType = "P";
		this.existingFormId = 0;
	}

	/**
	 * Arguments come in the order processDefId, formId, deviceType, existingFormId; swapping two
	 * of the int arguments compiles but names another row.
	 */
	public ApplicationInterfaceKey(int processDefId, int formId,
			String deviceType, int existingFormId) {

		this.processDefId = processDefId;
		this.formId = formId;
		this.deviceType = deviceType;
		this.existingFormId = existingFormId;
	}

}
