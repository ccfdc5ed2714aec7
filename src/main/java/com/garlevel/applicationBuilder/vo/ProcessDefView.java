package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Request body listing the process definition ids whose registered forms are wanted.
 */
public class ProcessDefView implements Serializable {

	private List<String> processDefList;

	public List<String> getProcessDefList() {
		return processDefList;
	}

	/**
	 * Keeps the given list reference; a null or empty list is stored as is.
	 */
	public void setProcessDefList(List<String> processDefList) {
		this.processDefList = processDefList;
	}
}
