/*
 * Composite key for PROCESSDEFTABLE; processDefId and versionNo mirror the entity's two @Id fields
 * by name and type, as @IdClass requires.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

public class PROCESSDEFTABLEKey implements Serializable{
	
	private int processDefId;
	private int versionNo;
	
	public int getProcessDefId() {
		return processDefId;
	}
	public void setProcessDefId(int processDefId) {
		this.processDefId = processDefId;
	}
	public int getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}
	
	
}
