/*
 * Holds five connection values, each with a getter and setter and no checks of its own.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

/**
 * Request body of /connection/: the cabinet to log into and the server that serves it.
 */
public class PDBConnectView implements Serializable {

	private String cabinetName;
	private String userName;
	private String authCode;
	private String ip;
	/**
	 * An int, so it reads 0 when not set; nothing here keeps it within the 0 to 65535 port range.
	 */
	private int port;

	public String getCabinetName() {
		return cabinetName;
	}

	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
