package com.garlevel.custom.wfdesktop.util;

import java.io.Serializable;

/**
 * Single-letter codes for the work item open mode.
 */
public class WFCustConstants implements Serializable{
	/*Defining separate constants for read,write and audit mode.*/
	public static final String WRITE_MODE="W";
	public static final String READ_MODE="R";
	public static final String AUDIT_MODE="A";
	public static final String NEW_WI_MODE="N";
}
