package com.garlevel.iforms.login;

import java.io.Serializable;

/**
 * What the portal login page keeps in the HTTP session ("portalLoginSession") between the password
 * step and the OTP step: user name, password as posted, and the OTP message to show.
 */
public class PortalLoginSession implements Serializable
{
	private String userName;
	/**
	 * Kept exactly as posted, still URL-encoded and possibly encrypted. connect decodes it again
	 * on every round.
	 */
	private String password;
	private String otpMessage;

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getOtpMessage()
	{
		return otpMessage;
	}

	public void setOtpMessage(String otpMessage)
	{
		this.otpMessage = otpMessage;
	}
}
