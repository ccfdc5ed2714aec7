/*
 * A static logging facade that sends each message to a handler chosen by cabinet, module and
 * optional sub-module. Every public write method fixes a logger-name suffix and the DEBUG level,
 * then passes the names to the private writeLog. That method builds a key, creates and registers a
 * handler for it the first time it is seen, and forwards the call to the public writeLog. The
 * public writeLog masks text messages and dispatches them to the registered handler. The map of
 * handlers is shared by all threads, and any failure on the write path is swallowed so that
 * logging never throws into callers.
 */
package com.garlevel.commonlogger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class NGLogger{

	/**
	 * Holds one handler per key for the life of the JVM; nothing in this class removes entries.
	 * Keys compare by lowercased id, so names that differ only in case share a handler.
	 */
	private static final ConcurrentHashMap<NGLoggerHandlerKey,NGLoggerHandler> oLoggerHandlerMap=new ConcurrentHashMap<NGLoggerHandlerKey,NGLoggerHandler>();
	
	private NGLogger() {}
	
	/**
	 * Returns the key even when creating the handler failed. In that case the map has no entry and
	 * later writes for this key are dropped in the public writeLog.
	 */
	private static NGLoggerHandlerKey createNRegisterLoggerHandler(final String sCabinetName,final String sModuleName,final String sSubModuleName)
	{
		final NGLoggerHandlerKey oLoggerHandlerKey=NGLoggerHandlerKey.create(sCabinetName,sModuleName,sSubModuleName);
		try
		{
			if(!oLoggerHandlerMap.containsKey(oLoggerHandlerKey))
			{
				// Locks on the map itself, so every registration shares one monitor; the map is a
				// ConcurrentHashMap, so reads outside the lock are safe.
				synchronized(oLoggerHandlerMap)
				{
					// Checked again under the lock because another thread may have registered the
					// key between the first check and acquiring the monitor.
					if(!oLoggerHandlerMap.containsKey(oLoggerHandlerKey))
					{							
						NGLoggerHandler oLoggerHandler=null;
						// Mode "1" selects the Log4j 1.x handler, and every other value, including
						// "2", falls through to 2.x. A null mode makes the String switch throw
						// NullPointerException, which is caught below and leaves the key
						// unregistered.
						switch(NGLogConfig.getSharedInstance().getLoggerMode())
						{
							case "1":
								oLoggerHandler=new NGLog4j1xLoggerHandler(oLoggerHandlerKey);
								break;
							case "2":
							default:
								oLoggerHandler=new NGLog4j2xLoggerHandler(oLoggerHandlerKey);
								break;
						}
						// The handler's constructor runs inside the lock, so its directory
						// creation and config-file copy happen once per key.
						oLoggerHandlerMap.put(oLoggerHandlerKey, oLoggerHandler);
					}
				}
			}
		}catch(Exception | Error ex)
		{
			ex.printStackTrace(System.err);
		}
		return oLoggerHandlerKey;
	}
	
	/**
	 * The first handler put under a key wins, and later ones for the same key are silently
	 * ignored. To take effect, a custom handler must be registered before the first write for its
	 * key; otherwise an auto-created handler already holds the slot.
	 */
	public static void registerLoggerHandler(final NGLoggerHandler oLoggerHandler)
	{
		try
		{
			if(!oLoggerHandlerMap.containsKey(oLoggerHandler.getLoggerHandlerKey()))
			{
				synchronized(oLoggerHandlerMap)
				{
					if(!oLoggerHandlerMap.containsKey(oLoggerHandler.getLoggerHandlerKey()))
					{								
						oLoggerHandlerMap.put(oLoggerHandler.getLoggerHandlerKey(), oLoggerHandler);
					}
				}
			}
		}catch(Exception | Error ex)
		{
			ex.printStackTrace(System.err);
		}
	}
	
	private static void writeLog(final String sCabinetName,final String sModuleName,final String sSubModuleName,final String sLoggerNameSuffix,final NGLoggerLevel oLoggerLevel,Object oMessage,final Throwable th,final ArrayList oEncryptedDataList)
	{
		try
		{			
			final NGLoggerHandlerKey oLoggerHandlerKey=createNRegisterLoggerHandler(sCabinetName, sModuleName,sSubModuleName);			
			// For example, cabinet "Cab1" and module "Web" with no sub-module give the id
			// "cab1_web", so the logger name becomes "cab1_web_NGXMLLogger".
			final String sLoggerName=oLoggerHandlerKey.getId()+"_"+sLoggerNameSuffix;			
			writeLog(oLoggerHandlerKey, sLoggerName, oLoggerLevel, oMessage, th, oEncryptedDataList);
		}catch(Exception | Error ignore){}
	}
	
	public static void writeLog(final NGLoggerHandlerKey oLoggerHandlerKey,final String sLoggerName,final NGLoggerLevel oLoggerLevel,Object oMessage,final Throwable th,final ArrayList oEncryptedDataList)
	{
		try
		{
			// Only String, StringBuffer and StringBuilder messages are masked. Other objects go to
			// the handler unchanged, and if masking throws, the unmasked message is logged.
			if(oMessage instanceof String || oMessage instanceof StringBuffer || oMessage instanceof StringBuilder)
			{
				oMessage=FieldMaskingManager.getSharedInstance().doMasking(oMessage.toString(), oEncryptedDataList);
			}
		}catch(Exception | Error ignore){}				
		try
		{
			// If no handler is registered for the key, get returns null and the call below throws.
			// The catch drops the message without any trace.
			final NGLoggerHandler oLoggerHandler=oLoggerHandlerMap.get(oLoggerHandlerKey);
			oLoggerHandler.writeLog(sLoggerName, oLoggerLevel, oMessage, th);
		}catch(Exception | Error ignore){}
	}
	
	public static void writeXmlLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGXMLLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	/**
	 * The list is passed to the masking step, which uses it to decide which data to mask in the
	 * message.
	 */
	public static void writeXmlLog(String sCabinetName,String sModuleName,Object oMessage,ArrayList oEncryptedDataList)
	{
		writeLog(sCabinetName, sModuleName, null, "NGXMLLogger",NGLoggerLevel.DEBUG,oMessage,null,oEncryptedDataList);
	}
	
	/**
	 * A non-blank sub-module yields a different key, and so its own handler and its own config and
	 * log directories.
	 */
	public static void writeServiceXmlLog(String sCabinetName,String sModuleName,String sSubModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, sSubModuleName, "NGXMLLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeConsoleLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGconsoleLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeServiceConsoleLog(String sCabinetName,String sModuleName,String sSubModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, sSubModuleName, "NGconsoleLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	/**
	 * The error variants also log at DEBUG. The kind of log is told apart only by the logger-name
	 * suffix.
	 */
	public static void writeErrorLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGerrorLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeServiceErrorLog(String sCabinetName,String sModuleName,String sSubModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, sSubModuleName, "NGerrorLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeErrorLog(String sCabinetName,String sModuleName,Object oMessage,Throwable t)
	{
		writeLog(sCabinetName, sModuleName, null, "NGerrorLogger",NGLoggerLevel.DEBUG,oMessage,t,null);
	}
	
	public static void writeServiceErrorLog(String sCabinetName,String sModuleName,String sSubModuleName,Object oMessage,Throwable t)
	{
		writeLog(sCabinetName, sModuleName, sSubModuleName, "NGerrorLogger",NGLoggerLevel.DEBUG,oMessage,t,null);
	}
	
	public static void writeTransactionLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGtransactionLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}	
	
	public static void writeTimeThresholdLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGTimeThresholdLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}	
	
	public static void writeSizeThresholdLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGSizeThresholdLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}	
	
	public static void writeQueryLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGQueryLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}	
	
	public static void writeUserXmlLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGUserXmlLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeUserConsoleLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGUserConsoleLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeApiXmlLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGAPIXmlLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeApiConsoleLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGAPIConsoleLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	public static void writeJSONLog(String sCabinetName,String sModuleName,Object oMessage)
	{
		writeLog(sCabinetName, sModuleName, null, "NGJSONLogger",NGLoggerLevel.DEBUG,oMessage,null,null);
	}
	
	/**
	 * Behaves like the three-argument form, but also passes the list to the masking step.
	 */
	public static void writeJSONLog(String sCabinetName,String sModuleName,Object oMessage,ArrayList oEncryptedDataList)
	{
		writeLog(sCabinetName, sModuleName, null, "NGJSONLogger",NGLoggerLevel.DEBUG,oMessage,null,oEncryptedDataList);
	}	
}
