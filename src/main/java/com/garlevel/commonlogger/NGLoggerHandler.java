/*
 * Base class for a logging back-end bound to one handler key. The constructor derives a config
 * directory and a log directory from the key under the locator's roots and creates both. It also
 * builds default macros, then may copy a template config file from the config root into the key's
 * directory, substituting macros line by line. Finally it calls the subclass's initialize. Because
 * the abstract methods run from this constructor, subclasses must not depend on their own instance
 * fields in them, since those are not yet assigned.
 */
package com.garlevel.commonlogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

public abstract class NGLoggerHandler{

	private final NGLoggerHandlerKey oLoggerHandlerKey;
	private final String sLoggerConfigDirectory;	
	private final String sLoggerLogDirectory;
	/**
	 * Both paths stay null when isCreateLoggerConfigFile returns false.
	 */
	private String sLoggerConfigTemplatePath;
	private String sLoggerConfigFilePath;
	
	private final HashMap<String,String> oDefaultMacroDataMap;
	
	private final NGLogConfigLocator configLocator=NGLogConfigLocator.getSharedInstance();
	
	public NGLoggerHandler(final NGLoggerHandlerKey oLoggerHandlerKey)
	{
		this.oLoggerHandlerKey=oLoggerHandlerKey;
		// For example, config root R, cabinet "Cab", module "Web" and sub-module "Svc" give
		// R/Cab/Web/Svc. Without a sub-module, the path stops at R/Cab/Web.
		if(this.oLoggerHandlerKey.getSubModuleName()==null)
		{
			sLoggerConfigDirectory=configLocator.getConfigLocation()+File.separator+this.oLoggerHandlerKey.getCabinetName()+File.separator+this.oLoggerHandlerKey.getModuleName();
			sLoggerLogDirectory=configLocator.getLogLocation()+File.separator+this.oLoggerHandlerKey.getCabinetName()+File.separator+this.oLoggerHandlerKey.getModuleName();			
		}else
		{
			sLoggerConfigDirectory=configLocator.getConfigLocation()+File.separator+this.oLoggerHandlerKey.getCabinetName()+File.separator+this.oLoggerHandlerKey.getModuleName()+File.separator+this.oLoggerHandlerKey.getSubModuleName();
			sLoggerLogDirectory=configLocator.getLogLocation()+File.separator+this.oLoggerHandlerKey.getCabinetName()+File.separator+this.oLoggerHandlerKey.getModuleName()+File.separator+this.oLoggerHandlerKey.getSubModuleName();			
		}
		File file=new File(FilenameUtils.normalize(sLoggerConfigDirectory));
		if(!file.exists())
		{
			file.mkdirs();
		}
		file=new File(FilenameUtils.normalize(sLoggerLogDirectory));
		if(!file.exists())
		{
			file.mkdirs();
		}
		oDefaultMacroDataMap=new HashMap<String,String>();
		// The prefix equals the key id plus "_", the same start NGLogger gives every logger name
		// for this key.
		oDefaultMacroDataMap.put("${Logger_Name_Prefix}$",this.oLoggerHandlerKey.getId()+"_");
		// Ampersands are escaped for XML and backslashes turned to forward slashes, e.g.
		// "C:\logs\a&b" becomes "C:/logs/a&amp;b".
		oDefaultMacroDataMap.put("${Log_Location_Prefix}$",Replace(Replace(sLoggerLogDirectory,"&","&amp;"),"\\","/"));
		oDefaultMacroDataMap.put("${MODULE_NAME}$",this.oLoggerHandlerKey.getModuleName());
		initializeLoggerConfig();
	}
	
	private void initializeLoggerConfig()
	{
		if(isCreateLoggerConfigFile())
		{
			final String sLoggerConfigFileName=getLoggerConfigFileName();
			sLoggerConfigTemplatePath=configLocator.getConfigLocation()+File.separator+sLoggerConfigFileName;
			final File sourceFile=new File(FilenameUtils.normalize(sLoggerConfigTemplatePath));
			sLoggerConfigFilePath=sLoggerConfigDirectory+File.separator+sLoggerConfigFileName;
			final File destinationFile=new File(FilenameUtils.normalize(sLoggerConfigFilePath));
			// An existing copy is never overwritten, so later template edits reach a key only
			// after its copy is deleted.
			if(!destinationFile.exists())
			{
				copyFileAndReplace(sourceFile,destinationFile);
			}
		}
		initialize();
	}
	
	private void copyFileAndReplace(final File sourceFile,final File destinationFile)
	{
		HashMap<String,String> macroDataMap=getMacroDataMap();
		if(macroDataMap==null)
		{
			macroDataMap=new HashMap<String,String>();
		}
		// Defaults are added last, so they override any subclass entry with the same macro name.
		// They are also written into the map the subclass returned.
		macroDataMap.putAll(oDefaultMacroDataMap);
		
		final Set<Map.Entry<String,String>> entrySet=macroDataMap.entrySet();
		String sLine=null;
		try(BufferedReader reader=new BufferedReader(new FileReader(sourceFile));
			PrintWriter writer=new PrintWriter(new FileWriter(destinationFile));)
		{
			while((sLine=reader.readLine())!=null)
			{				
				// Every macro is applied to every line, and HashMap iteration order is
				// unspecified.
				for(Map.Entry<String,String> entry:entrySet)
		        {
		            sLine=Replace(sLine,entry.getKey(),entry.getValue());
		        }
				writer.println(sLine);
			}
		}catch(IOException ex)
		{
			// The unchecked exception escapes the constructor. For auto-created handlers, NGLogger
			// catches it and prints it.
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Replaces every occurrence of toFind. The search resumes after the inserted text, so a
	 * replacement that contains toFind is not rescanned: Replace("a&b","&","&amp;") gives
	 * "a&amp;b".
	 */
	private String Replace(String src,final String toFind,final String toReplace) 
	{ 		
		int position = 0; 
		int i; 
		int k; 
		do
		{ 
			i = src.indexOf(toFind, position); 
			if (i != -1) 
			{ 
				k = i + toFind.length(); 
				String sPreTemp = src.substring(0, i); 
				String sLastTemp = src.substring(k); 
				src = sPreTemp; 
				src += toReplace; 
				src += sLastTemp; 
				position = i + toReplace.length(); 
			} 
		}while(i != -1);
		return src; 
	}
	
	public final NGLoggerHandlerKey getLoggerHandlerKey()
	{
		return this.oLoggerHandlerKey;
	}
	
	public final String getLoggerConfigDirectory()
	{
		return sLoggerConfigDirectory;
	}
	
	public final String getLoggerLogDirectory()
	{
		return sLoggerLogDirectory;
	}
	
	
	public final String getLoggerConfigTemplatePath()
	{
		return sLoggerConfigTemplatePath;
	}

	public final String getLoggerConfigFilePath()
	{
		return sLoggerConfigFilePath;
	}
	
	/**
	 * Returns a copy, so callers cannot change the defaults used for config substitution.
	 */
	public final HashMap<String,String> getDefaultMacroDataMap()
	{
		final HashMap<String,String> m=new HashMap<String,String>();
		m.putAll(oDefaultMacroDataMap);
		return m;
	}
	
	public abstract boolean isCreateLoggerConfigFile();
	
	public abstract String getLoggerConfigFileName();	
	
	/**
	 * May return null, in which case only the default macros are applied.
	 */
	public abstract HashMap<String,String> getMacroDataMap();
	
	/**
	 * Called last in the constructor, after the config file copy exists when one is required.
	 */
	public abstract void initialize();
	
	/**
	 * NGLogger calls this with the name "id_suffix". String-like messages have already been
	 * masked.
	 */
	public abstract void writeLog(final String sLoggerName,final NGLoggerLevel oLoggerLevel,Object oMessage,final Throwable th);
	
}
