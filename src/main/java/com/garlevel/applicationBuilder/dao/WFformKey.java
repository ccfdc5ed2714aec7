/*
 * Holds the three values processDefId, formId and deviceType that WFform uses as its composite
 * key; the getters and setters only copy values.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

public class WFformKey implements Serializable {

	private int processDefId;
	private int formId;
	private String deviceType;
	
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
}
