/*
 * Maps one row of ApplicationProcessVariables: a serial number, the application and process
 * definition ids, a process name, and two free-text columns for state and data. Values come in
 * through the six-argument constructor or the setters, and JPA uses the empty constructor when
 * loading.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity @Table(name = "ApplicationProcessVariables")
public class ApplicationProcessVar implements Serializable {

	/**
	 * SerialNo is the sole key and is not generated, so each row needs a caller-assigned number
	 * distinct from every other row, whatever its application.
	 */
	@Id
	@Column(name = "SerialNo")	
	private int serialNo;

	@Column(name = "ApplicationId")
	private int applicationId;

	@Column(name = "Processdefid")
	private int processdefid;

	@Column(name = "ProcessName")
	private String processName;

	@Column(name = "ProcessState")
	private String processState;

	@Column(name = "ProcessData")
	private String processData;

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	public int getProcessdefid() {
		return processdefid;
	}

	public void setProcessdefid(int processdefid) {
		this.processdefid = processdefid;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessState() {
		return processState;
	}

	public void setProcessState(String processState) {
		this.processState = processState;
	}

	public String getProcessData() {
		return processData;
	}

	public void setProcessData(String processData) {
		this.processData = processData;
	}

	/**
	 * Fields are assigned in parameter order without checks; applicationId and processdefid are
	 * adjacent ints, so swapping them compiles silently.
	 */
	public ApplicationProcessVar(int serialNo, int applicationId,
			int processdefid, String processName, String processState, String processData) {
		
		this.serialNo=serialNo;
		this.applicationId=applicationId;
		this.processdefid=processdefid;
		this.processName=processName;
		this.processState=processState;
		this.processData=processData;
		

	}
	
	public ApplicationProcessVar() {
		
	}

}
