package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

/**
 * A queue of a process in a ProcessList.
 */
public class QueueList implements Serializable {

	/**
	 * An unset queue id reads as 0, never null.
	 */
	private int queueId;

	public int getQueueId() {
		return queueId;
	}

	public void setQueueId(int queueId) {
		this.queueId = queueId;
	}
}
