package com.garlevel.custom.wfdesktop.exception;

import java.io.Serializable;

/**
 * This class creates a custom wfexception class.
 */
public class WFException extends Exception implements Serializable
{

	private String strMainCode;
	
	private String strSubErrorCode;
	
	private String strTypeOfError;
	
	private String strSubject;
	
	private String strDescription;
	
	private String strSource;
	
	private String logFlag;

	/**
	 * This constructor accepts strMainCode,strSubErrorCode,strTypeOfError,strSubject,
	 * strDescription,strSource and logFlag as parameter.
	 * @param strMainCode This is String type.Unique Error Code for Report
	 * @param strSubErrorCode This is String type.Sub-Unique Error Code for Type
	 * @param strTypeOfError This is String type.Criticality Level
	 * @param strSubject This is String type.Brief Description of the error
	 * @param strDescription This is String type.Detailed description of Error
	 * @param strSource This is String type.Package, module and function (optional)
	 * @param logFlag This is Strig type.When to log 1: Logs the exception traces on screen and also in the file for given logging level 0: Excludes the exception traces from screen but logs in file for given logging level Note: - Error entry is always made in database
	 */
	public WFException(String strMainCode,String strSubErrorCode,String strTypeOfError,String strSubject,
						String strDescription,String strSource,String logFlag)
	{
		this.strMainCode=strMainCode;
		this.strSubErrorCode=strSubErrorCode;
		this.strTypeOfError=strTypeOfError;
		this.strSubject=strSubject;
		this.strDescription=strDescription;
		this.strSource=strSource;
		this.logFlag=logFlag;
	}

	/**
	 * This constructor accepts strMainCode,strSubErrorCode,strTypeOfError,strSubject,
	 * strDescription and strSource as parameter.
	 * @param strMainCode This is String type.Unique Error Code for Report
	 * @param strSubErrorCode This is String type.Sub-Unique Error Code for Type
	 * @param strTypeOfError This is String type.Criticality Level
	 * @param strSubject This is String type.Brief Description of the error
	 * @param strDescription This is String type.Detailed description of Error
	 * @param strSource This is String type.Package, module and function (optional)
	 */
	public WFException(String strMainCode,String strSubErrorCode,String strTypeOfError,String strSubject,
						String strDescription,String strSource)
	{
		// The log flag defaults to "0": traces are left off screen but still written to the file.
		this(strMainCode, strSubErrorCode, strTypeOfError, strSubject, strDescription, strSource, "0");
	}

	public String getSource()
	{
		return strSource;
	}

	public String getMainCode() {
		return strMainCode;
	}

	public String getSubErrorCode() {
		return strSubErrorCode;
	}

	public String getTypeOfError() {
		return strTypeOfError;
	}

	public String getSubject() {
		return strSubject;
	}

	public String getDescription() {
		return strDescription;
	}
	
	public String getLogFlag() {
		return logFlag;
	}
	
}
