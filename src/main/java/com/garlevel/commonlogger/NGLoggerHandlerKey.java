/*
 * An immutable key naming a handler by cabinet, module and optional sub-module. Blank inputs are
 * replaced with defaults, and equality and hashing depend only on the lowercased id built from the
 * parts.
 */
package com.garlevel.commonlogger;

public final class NGLoggerHandlerKey{

	private final String sCabinetName;
	private final String sModuleName;
	private final String sSubModuleName;
	private final String id;	
	
	private NGLoggerHandlerKey(String sCabinetName,String sModuleName,String sSubModuleName) 
	{
		// For example, (" ", null, "") becomes "TransactionFree", "default" and a null sub-module,
		// giving the id "transactionfree_default".
		if(sCabinetName==null || sCabinetName.trim().isEmpty())
		{
			sCabinetName="TransactionFree";
		}
		if(sModuleName==null || sModuleName.trim().isEmpty())
		{
			sModuleName="default";
		}
		if(sSubModuleName!=null)
		{
			if(sSubModuleName.trim().isEmpty())
			{
				sSubModuleName=null;
			}			
		}		
		this.sCabinetName=sCabinetName;
		this.sModuleName=sModuleName;
		this.sSubModuleName=sSubModuleName;
		if(this.sSubModuleName==null)
		{
			this.id=(this.sCabinetName+"_"+this.sModuleName).toLowerCase();
		}else
		{
			this.id=(this.sCabinetName+"_"+this.sModuleName+"_"+this.sSubModuleName).toLowerCase();
		}
	}
	
	public static NGLoggerHandlerKey create(String sCabinetName,String sModuleName,String sSubModuleName) 
	{
		return new NGLoggerHandlerKey(sCabinetName, sModuleName,sSubModuleName);
	}

	/**
	 * Compares ids only, so ("Cab","Web",null) equals ("cab","WEB",null).
	 */
	@Override
	public boolean equals(Object anObject)	
	{
		if(anObject instanceof NGLoggerHandlerKey)
		{
			return this.getId().equals(((NGLoggerHandlerKey)anObject).getId());
		}else
		{
			return false;
		}		
	}
	
	@Override
	public int hashCode() 
	{
		return this.getId().hashCode();
	};
	
	public String getCabinetName() {
		return sCabinetName;
	}
	public String getModuleName()
	{
		return sModuleName;
	}
	public String getSubModuleName() {
		return sSubModuleName;
	}
	
	public String getId() 
	{
		return id;
	}
}
