/*
 * Pairs a count with the status label it belongs to. Both come from the one constructor and can be
 * changed later through the setters.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

/**
 * Number of applications having one status (published or draft).
 */
public class ApplicationStatusCountView implements Serializable {

	private int count;
	private String status;

	/**
	 * No no-argument constructor exists, so callers must pass both values.
	 */
	public ApplicationStatusCountView(int count, String status) {
		this.count = count;
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
