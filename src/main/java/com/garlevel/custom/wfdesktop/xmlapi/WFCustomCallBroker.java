/*
 * Sends request XML to an application server through a shared NGEjbClient and writes request,
 * response and timing text to size-rotated log files. A static initializer reads the rotation
 * limits and resolves the log directory; every logging call depends on `sAppPath` as it stands
 * after that block. The `execute` overloads pull `Option`, `EngineName` and `CabinetName` from the
 * request and pick a log subfolder from them. They then call `getOutputXML` and log according to
 * the `debug` flag. `appServers` maps a host-and-port key to a server type; `setAppServer` fills
 * it and the four- and five-argument entry points read it.
 */
package com.garlevel.custom.wfdesktop.xmlapi;

import com.garlevel.ApplicationLogger;
import com.garlevel.custom.wfdesktop.exception.WFException;
import com.garlevel.custom.wfdesktop.util.WFConfiguration;
import com.garlevel.omni.jts.util.WFConfigurationLocator;
import com.garlevel.omni.wf.util.app.NGEjbClient;
import com.garlevel.omni.wf.util.excp.NGException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;

public class WFCustomCallBroker implements Serializable
{

	static NGEjbClient ngEjbClient;
	private static String strEncoding = "ISO8859_1";
	/**
	 * Number of backup files kept by the two-argument `generateLog`; it stays 0 if the initializer
	 * fails before this assignment.
	 */
	static int iNoOfFiles= 0;
	static int iFileSize = 0;
	/**
	 * Log root; after the static block it ends with a file separator, so callers can append file
	 * or folder names directly.
	 */
	static String sAppPath = "OFWeb_logs";
	private static HashMap appServers = new HashMap();
	/**
	 * Read by `getOutputXML`; a non-empty entry for a host-and-port key stops the server call
	 * there.
	 */
	private static HashMap partitionNames = new HashMap();
	static WFConfigurationLocator config;
	private static final String omniFlowLogsConfig="Omniflow_Logs_Config_Location";

	public WFCustomCallBroker()
	{
	}

	static
	{
		try
		{
			iNoOfFiles = Integer.parseInt(WFConfiguration.getConfValue("NoOfLogFiles","5"));
			// With the default of 5 this gives 5 * 1024000 = 5120000 bytes as the rotation
			// threshold.
			iFileSize = Integer.parseInt(WFConfiguration.getConfValue("LogFileSizeInMB","5"))*1024000;

			ngEjbClient = NGEjbClient.getSharedInstance();
			config = WFConfigurationLocator.getSharedInstance();
			// Prefix the log directory with the configured logs location, if any
			if(config.getPath(omniFlowLogsConfig)!=null && !config.getPath(omniFlowLogsConfig).equals("")){
				// The configured location is joined with no separator added, so it needs its own
				// trailing separator to make a subfolder.
				sAppPath = config.getPath(omniFlowLogsConfig)+sAppPath;
			}
			File logDirectory = new File(sAppPath);
			if(!logDirectory.exists() || !logDirectory.isDirectory()){
				logDirectory.mkdirs();
			}

			// Added only after the directory is created, so the `File` above names the folder
			// itself.
			sAppPath = sAppPath+File.separator;
		}
		catch(NGException e)
		{
			generateLog("custom","NGException = "+e.getErrCode() + "    "+e.getMessage());
			ApplicationLogger.printStackTrace(e);
		}
		catch (NumberFormatException num)
		{
			ApplicationLogger.printStackTrace(num);
		}
		catch(WFException wfex)
		{
			ApplicationLogger.printStackTrace(wfex);
		}

	}


	public static String execute( String inputXMLString, String jtsIP, int jtsPort, int debug )throws IOException, Exception,WFException
	{
		// The key is the trimmed host followed by the port, e.g. "appsrv" and 8080 give
		// "appsrv8080"; an unregistered key gives the string "null", not a null reference.
		String appserver = String.valueOf(appServers.get(jtsIP.trim()+jtsPort+""));
		return execute( inputXMLString,  jtsIP,  jtsPort,  debug,  appserver);
	}

	public static String executeEx( String inputXMLString, String jtsIP, int jtsPort, int debug,String cabName )throws IOException, Exception,WFException
	{
		String appserver = String.valueOf(appServers.get(jtsIP.trim()+jtsPort+""));
		return execute( inputXMLString,  jtsIP,  jtsPort,  debug,  appserver,cabName);
	}
	public static String execute( String inputXMLString, String jtsIP, int jtsPort, int debug,String selServer )throws IOException, Exception,WFException
	{

		String receiveBuffer = new String(new byte[0], strEncoding);
		long startTime = System.currentTimeMillis();
		WFCustomXmlResponse wf = new WFCustomXmlResponse(inputXMLString);
		String tempName = wf.getVal("Option");
		String tempXML = "";
		String strCabName = wf.getVal("EngineName");
		if(strCabName == null || strCabName.equalsIgnoreCase("null") || strCabName.equals(""))
		{
			strCabName = wf.getVal("CabinetName");
		}

		// When debug is 1, full request and response text is logged; 0 logs only a timing summary;
		// any other value logs nothing.
		if ( debug == 1 )
		{
			if (tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty") || tempName.equals("NGOChangeUserPassword")||tempName.equals("WFSAPInvokerFunction") || tempName.equals("WFSAPTestCredentials")|| tempName.equals("WFAddFolder")|| tempName.equals("WFGetWorkitemDataExt"))
			{
				// For the listed calls, the request body is written only when none of these
				// password tags appears in it.
				if(inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1 || inputXMLString.indexOf("<SAPPassword>") != -1 || inputXMLString.indexOf("<DBPassword>") != -1 || inputXMLString.indexOf("<DMSPassword>") != -1)
				{
					tempXML = wf.removeTagAndValue("","Password");
					tempXML = wf.removeTagAndValue(tempXML,"OldPassword");
					tempXML = wf.removeTagAndValue(tempXML,"SAPPassword");
					tempXML = wf.removeTagAndValue(tempXML,"DBPassword");
					tempXML = wf.removeTagAndValue(tempXML,"DMSPassword");
				}
				else 
					generateLog(strCabName,"custom","\r\n Custom Call "+tempName+"\r\n Data Sent in bytes= "+inputXMLString.length()+"\r\n"+inputXMLString+"\r\n\r\n");
			}
			else
				generateLog(strCabName,"custom","\r\n Custom Call "+tempName+"\r\n Data Sent in bytes= "+inputXMLString.length()+"\r\n"+inputXMLString+"\r\n\r\n");
		}
		receiveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort+"",selServer);
		String strTemp = " Time Taken in "+ tempName + " is  :   " +(System.currentTimeMillis()-startTime);
		// The null check guards the `length()` call for the summary line.
		if ( debug == 0 && receiveBuffer != null )
			generateLog(strCabName,"custom","\n Custom - "+strTemp+"\nData Sent in bytes= "+inputXMLString.length() + "  Data Received= "+receiveBuffer.length() );

		if ( debug == 1 && receiveBuffer != null )
			generateLog(strCabName,"custom",strTemp +"\r\n Data Received= "+receiveBuffer.length()+"\r\n\r\n"+receiveBuffer+"\r\n\r\n");

		return receiveBuffer;
	}

	/**
	 * Differs from the five-argument form in three ways. `cabName` is a last fallback for the log
	 * folder. Password tags are stripped before the request is logged. The debug-0 summary has no
	 * null check.
	 */
	public static String execute( String inputXMLString, String jtsIP, int jtsPort, int debug,String selServer,String cabName )throws IOException, Exception,WFException
	{

		String receiveBuffer = new String(new byte[0], strEncoding);
		long startTime = System.currentTimeMillis();
		WFCustomXmlResponse wf = new WFCustomXmlResponse(inputXMLString);
		String tempName = wf.getVal("Option");
		String tempXML = "";
		String strCabName = wf.getVal("EngineName");
		if(strCabName == null || strCabName.equalsIgnoreCase("null") || strCabName.equals(""))
		{
			strCabName = wf.getVal("CabinetName");
		}
		// Fallback order is EngineName, then CabinetName, then the caller's `cabName`.
		if(strCabName == null || strCabName.equalsIgnoreCase("null") || strCabName.equals(""))
		{
			strCabName = cabName;

		}			


		if ( debug == 1 )
		{
			if (tempName.equals("WMConnect") || tempName.equals("NGOChangeUserProperty") || tempName.equals("NGOChangeUserPassword")||tempName.equals("WFSAPInvokerFunction") || tempName.equals("WFSAPTestCredentials"))
			{
				// A listed call whose request has none of these tags is not logged at debug level
				// 1.
				if(inputXMLString.indexOf("<Password>") != -1 || inputXMLString.indexOf("<OldPassword>") != -1 || inputXMLString.indexOf("<SAPPassword>") != -1 || inputXMLString.indexOf("<DBPassword>") != -1)
				{
					tempXML = wf.removeTagAndValue("","Password");
					tempXML = wf.removeTagAndValue(tempXML,"OldPassword");
					tempXML = wf.removeTagAndValue(tempXML,"SAPPassword");
					tempXML = wf.removeTagAndValue(tempXML,"DBPassword");
					generateLog(strCabName,"custom","\r\n custom Call "+tempName+"\r\n Data Sent in bytes= "+tempXML.length()+"\r\n"+tempXML + "\r\n\r\n");
				}
			}
			else
				generateLog(strCabName,"custom","\r\n custom Call "+tempName+"\r\n Data Sent in bytes= "+inputXMLString.length()+"\r\n"+inputXMLString + "\r\n\r\n");
		}
		receiveBuffer = getOutputXML(inputXMLString, jtsIP.trim(), jtsPort+"",selServer);
		String strTemp = " Time Taken in "+ tempName + " is  :   " +(System.currentTimeMillis()-startTime);
		if ( debug == 0 )
			generateLog(strCabName,"custom","\n custom Call - "+strTemp+"\nData Sent in bytes= "+inputXMLString.length() + "  Data Received= "+receiveBuffer.length() );

		if ( debug == 1 )
			generateLog(strCabName,"custom",strTemp +"\r\n Data Received= "+receiveBuffer.length()+"\r\n\r\n"+receiveBuffer+"\r\n\r\n");

		return receiveBuffer;
	}

	public static String getOutputXML(String inputXML, String appServerIP, String appServerPort, String appServerType)
	throws WFException
	{
		String outputXML = "";
		WFCustomXmlResponse wf = new WFCustomXmlResponse(inputXML);
		String strCabName = wf.getVal("EngineName");
		// The lookup key is the trimmed IP followed by the port, matching the key built in
		// `execute`.
		String PartitionName = (String) partitionNames.get(appServerIP.trim()+appServerPort);
		try
		{
			// With a registered partition name the call is skipped and an empty string is
			// returned.
			if(PartitionName == null || PartitionName.equals(""))
			{
				outputXML = ngEjbClient.makeCall(appServerIP, appServerPort, appServerType, inputXML);
			}

		}
		catch(NGException e)
		{
			generateLog(strCabName,"custom","NGException = "+e.getErrCode() + "    "+e.getMessage());
			// Both failure paths are wrapped as a WFException with code "4001"; only the
			// NGException path keeps the server error code.
			throw new WFException("4001", e.getErrCode() + "", "", "", e.getMessage(), "makeCall", "1");
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();	
			throw new WFException("4001", "", "", "", String.valueOf(ex.getMessage()), "makeCall", "1");
		}
		return outputXML;
	}




	/**
	 * Writes to `<sAppPath><fileName>.log` and keeps up to `iNoOfFiles` numbered backups once the
	 * file passes `iFileSize`.
	 */
	public static void generateLog(String fileName, String dataToDump)
	{
		try
		{
			File file1 = null;

			if(!sAppPath.equals(""))
				fileName = sAppPath+fileName;

			File logDirectory = new File(sAppPath);
			if(!logDirectory.exists() || !logDirectory.isDirectory()){
				logDirectory.mkdirs();
			}

			file1 = new File(fileName+".log");


			// Example: if `_1` and `_2` exist and `_3` does not, then i=3, `_2` becomes `_3`, `_1`
			// becomes `_2`, and the live file becomes `_1`. If every slot up to `iNoOfFiles`
			// exists, the last one is deleted first to make room.
			if(file1.length() > iFileSize)
			{
				// Rotate: find the first free backup slot (up to iNoOfFiles), then shift older backups up
				int i = 1;
				File file2 = new File(fileName+"_"+i+".log");
				while(file2.exists() && i < iNoOfFiles)
				{
					i++;
					file2 = new File(fileName+"_"+i+".log");
				}
				if(file2.exists())
				{
					file2.delete();
				}
				for(int j = i-1; j >= 1;j--)
				{
					File file3 = new File(fileName+"_"+j+".log");
					file3.renameTo(file2);
					file2 = new File(fileName+"_"+j+".log");
				}
				file1.renameTo(file2);
			}
			try(RandomAccessFile logFile = new RandomAccessFile(file1, "rw"))
			{
				// After rotation `file1` no longer exists, so the stream creates a fresh empty
				// file and writing starts at offset 0.
				if (file1.length()<iFileSize)
					logFile.seek(logFile.length());
				logFile.write(dataToDump.getBytes());
			}
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * Logs into a per-cabinet subfolder with a fixed 1024000-byte threshold and at most two
	 * backups, `_1` and `_2`. A null cabinet name produces a folder literally named "null".
	 */
	public static void generateLog(String strCabName,String fileName, String dataToDump)
	{
		String strLogDirectory = sAppPath +strCabName+ File.separator;
		try
		{
			File file1 = null;
			long fileThreshold = 1024000;


			File logDirectory = new File(strLogDirectory);
			// A cabinet name such as "../x" resolves outside the log root, so the entry is dropped
			// without writing anything.
			if(!isInsideLogFolder(logDirectory))
			{
				return;
			}

			if(!logDirectory.exists() || !logDirectory.isDirectory()){
				logDirectory.mkdirs();
			}

			fileName = strLogDirectory+fileName;
			file1 = new File(fileName+".log");

			// Rotation shifts `_1` to `_2`, replacing any old `_2`, then moves the live file to
			// `_1`.
			if(file1.length() > fileThreshold)
			{
				File file2 = new File(fileName+"_1.log");
				if(file2.exists())
				{
					File file3 = new File(fileName+"_2.log");
					if(file3.exists())
					{
						file3.delete() ; 
						file3 = new File(fileName+"_2.log");
					}
					file2.renameTo(file3);
				}
				file1.renameTo(file2);
			}
			try(RandomAccessFile logFile = new RandomAccessFile(file1, "rw"))
			{

				if (file1.length()<fileThreshold)
					logFile.seek(logFile.length());
				logFile.write(dataToDump.getBytes());
			}

		}
		catch(IOException ioe)
		{
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
	 */
	private static boolean isInsideLogFolder(File dir) throws IOException
	{
		String base = new File(sAppPath).getCanonicalPath();
		String target = dir.getCanonicalPath();
		// The separator suffix stops a sibling such as "OFWeb_logs2" from matching a base of
		// "OFWeb_logs" by prefix alone.
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(basePrefix);
	}

	public static void setAppServer(String appServer,String strIp ,String strPort)
	{
		// This key is not trimmed, while `execute` trims the IP it looks up, so callers should
		// pass a trimmed IP.
		appServers.put(strIp+strPort,appServer);
	}

}
