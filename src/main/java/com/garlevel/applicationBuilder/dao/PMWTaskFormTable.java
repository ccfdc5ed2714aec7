/*
 * Maps one row of PMWTaskFormTable to an object, keyed by the pair processDefId and taskId through
 * PMWTaskFormTableKey. Each row holds a form buffer, a device type, a size and a status flag for
 * that task. Objects are built only through constructors and read through getters, since the class
 * has no setters. The two-argument constructor fills every non-key column with fixed starting
 * values.
 */
package com.garlevel.applicationBuilder.dao;

import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@IdClass(PMWTaskFormTableKey.class)
@Table(name = "PMWTaskFormTable")
public class PMWTaskFormTable implements Serializable {

	@Id
	@Column(name = "ProcessDefId")
	private int processDefId;
	@Id
	@Column(name = "TaskId")
	private int taskId;
	@Column(name = "FormBuffer")
	@RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace",message = "{iForms.app.AplhanumericWithAllChracters}")
	String formBuffer;
	@Column(name = "DeviceType")
	String deviceType;
	@Column(name = "FormHeight")
	int formHeight;
	@Column(name = "FormWidth")
	int formWidth;
	@Column(name = "StatusFlag")
	@RegexConstraint(regex = "PonlyandNull",message = "{iForms.app.Ponly}")
	String statusFlag;

	/**
	 * For example, new PMWTaskFormTable(5, 3) gives the row (5, 3, "", "A", 400, 800, "P"), so the
	 * form starts empty at 800 wide by 400 high.
	 */
	public PMWTaskFormTable(int processDefId, int taskId) {
		this.processDefId = processDefId;
		this.taskId = taskId;
		this.formBuffer = "";
		this.deviceType = "A";
		this.formHeight = 400;
		this.formWidth = 800;
		this.statusFlag = "P";
	}

	/**
	 * JPA needs this constructor to create objects when it loads rows; it leaves every field at
	 * its Java default.
	 */
	public PMWTaskFormTable() {

	}

	public PMWTaskFormTable(int processDefId, int taskId, String formBuffer, String deviceType, int formHeight, int formWidth, String statusFlag) {
		super();
		this.processDefId = processDefId;
		this.taskId = taskId;
		this.formBuffer = formBuffer;
		this.deviceType = deviceType;
		this.formHeight = formHeight;
		this.formWidth = formWidth;
		this.statusFlag = statusFlag;
	}

	public int getProcessDefId() {
		return processDefId;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getFormBuffer() {
		return formBuffer;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public int getFormHeight() {
		return formHeight;
	}

	public int getFormWidth() {
		return formWidth;
	}

	public String getStatusFlag() {
		return statusFlag;
	}
}
