/*
 * Composite key for PMWTaskFormTable; its two fields mirror the entity's @Id fields by name and
 * type, as @IdClass requires.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

public class PMWTaskFormTableKey implements Serializable {

	private int processDefId;
	private int taskId;

	public int getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
}
