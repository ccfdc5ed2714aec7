/*
 * Static pass-throughs that forward the cabinet, module and message arguments unchanged to the
 * matching NGUtil XML, console and error log writers, so callers log through this class alone.
 */
package com.garlevel;

import com.garlevel.commonlogger.NGUtil;

import java.io.Serializable;

public class ApplicationLogger implements Serializable {
	
	public static void writeXmlLog(String strCabinet,String strModule,String firstInput,String secondInput){
		NGUtil.writeXmlLog(strCabinet, strModule, firstInput, secondInput);
	}
	
	public static void writeConsoleLog(String strCabinet, String strModule, Object message){
		NGUtil.writeConsoleLog(strCabinet, strModule, message);	
	}
	
	/**
	 * The Throwable goes to NGUtil with the message, so the error log gets both the message and
	 * the exception.
	 */
	public static void writeErrorLog(String strCabinet, String strModule, Object message, Throwable t){
		NGUtil.writeErrorLog(strCabinet, strModule, message, t);	
	}
	
	public static void printStackTrace(Exception e){
	}
	
	public static void printSystemLogs(String msg){
	}
}
