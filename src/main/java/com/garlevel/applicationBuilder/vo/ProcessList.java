/*
 * Pairs a process definition id with its list of QueueList entries, built from both values, by
 * copying another instance, or empty.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.util.List;

public class ProcessList implements Serializable {

	private int processDefId;
	public int getProcessDefId() {
		return processDefId;
	}
	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}
	public List<QueueList> getQueueList() {
		return queueList;
	}
	public void setQueueList(List<QueueList> queueList) {
		this.queueList = queueList;
	}
	public ProcessList(int processDefId, List<QueueList> queueList) {
		this.processDefId = processDefId;
		this.queueList = queueList;
	}

	/**
	 * Shares the source's list object rather than copying it, so later changes to that list show
	 * in both instances; a null argument throws NullPointerException.
	 */
	public ProcessList(ProcessList process) {
		this.processDefId = process.getProcessDefId();
		this.queueList = process.getQueueList();
	}
	private List<QueueList> queueList;
	public ProcessList()
	{
		
	}
	
}
