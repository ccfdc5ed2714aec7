/*
 * Holds a process definition id, name, local flag and form count; the only constructor takes all
 * four, so there is no no-argument construction.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

public class ProcessView implements Serializable {

	public ProcessView(int processDefid, String processName, boolean isLocal,int formCount) {
		super();
		this.processDefid = processDefid;
		this.processName = processName;
		this.isLocal = isLocal;
		this.formCount = formCount;
	}
	private int processDefid;

	private String processName;
	private boolean isLocal;
	private int formCount;

	public int getProcessDefid() {
		return processDefid;
	}

	public void setProcessDefid(int processDefid) {
		this.processDefid = processDefid;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	/**
	 * Named isLocal and setLocal, so JavaBeans introspection exposes this boolean as the property
	 * local.
	 */
	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public int getFormCount() {
		return formCount;
	}

	public void setFormCount(int formCount) {
		this.formCount = formCount;
	}
}
