/*
 * Holds one work-item variable: its name, size, value, scope and a packed type string that the
 * constructors split into flags. The first character of the type marks a system variable when it
 * is '3', the second marks read-only when it is '1', and the rest becomes varType. getAttribValue
 * then uses varType, unbounded and dateFormat to return either the stored value or a date or
 * duration string converted by WFCustomUtility. The no-argument constructor and the setters leave
 * both flags false and varType null.
 */
package com.garlevel.custom.mvcbeans.controller.workdesk;

import com.garlevel.custom.mvcbeans.controller.helper.WFCustomConstants;
import com.garlevel.custom.wfdesktop.util.WFCustomUtility;

import java.io.Serializable;

/**
 *	This is used for containg Container List Data.
 */

public class CustomWorkdeskAttribute  implements Serializable
{
	private String name; 
	private String unbounded; 
	private String type; 
	private String length; 
	private Object value; 
	private String scope;
	private String dateFormat;
	
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnbounded() {
		return unbounded;
	}

	public void setUnbounded(String unbounded) {
		this.unbounded = unbounded;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	
	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}


	/**
	 * Set only by the two parsing constructors; no setter changes it afterwards.
	 */
	boolean readOnly = false;

	public boolean isreadOnly() {
		return readOnly;
	}
	
	
	boolean sysType = false;
	
    String modifiedFlag;
    
	public boolean isSysVariable() {
		return sysType;
	}

	public String getModifiedFlag() {
		return modifiedFlag;
	}

	/**
	 * Any value other than Y or N, ignoring case, is stored as "Y", so "maybe" becomes "Y"; a null
	 * argument throws NullPointerException at the first equalsIgnoreCase call.
	 */
	public void setModifiedFlag(String modifiedFlag) {
		if(modifiedFlag.equalsIgnoreCase("Y") || modifiedFlag.equalsIgnoreCase("N") ){
			
		}
		else{
			modifiedFlag="Y";
		}
		this.modifiedFlag = modifiedFlag;
	}
	
	String varType = null;

	public String getVarType() {
		return varType;
	}
	
	private String varId = "";

	
	public String getVarId() {
		return varId;
	}

	public void setVarId(String varId) {
		this.varId = varId;
	}

	private String simpleName = "";
	
	public String getSimpleName() {
		return this.simpleName;
	}
	
	public void setSimpleName(String simplename) {
		this.simpleName = simplename;
	}

	private String saveXML;

	public CustomWorkdeskAttribute()
	{
		
	}

	/**
	 * This constructor creates object of the class
	 * @param varName This is String type.It stores variable name.
	 * @param varType This is String type.It stores variable type.
	 * @param i_varSize This is String type.It stores variable length.
	 * @param unbounded This is String type. If the value is Y, then it represents an hashmap class. 
	 * @param varId This is String type.It stores variable id.
	 * @param varValue This is Object type.It stores variable value.
	 */
	public CustomWorkdeskAttribute(String varName,String varType,String i_varSize ,String unbounded,String varId,Object varValue,String simpleName) 
    {   
		this.name = varName;
		this.type = varType;
		this.length = i_varSize ;
		this.value = varValue;
		this.unbounded = unbounded;
		this.varId = varId;
		// This is the default format when the caller gives none; the other constructor takes it as
		// a parameter.
		dateFormat="dd/MMM/yyyy";
		this.modifiedFlag = "";
		// The type must have at least two characters, or charAt and substring throw. For example,
		// "3110" gives readOnly true from '1', sysType true from '3' and varType "10", the string
		// type code.
		char rwAttribute = type.charAt(1);
		if(rwAttribute =='1')
		{
			readOnly = true;
		}
		else
			readOnly = false;
		char varSysType = type.charAt(0);
		if(varSysType =='3')
		{
			sysType = true;
		}
		else
			sysType = false;
		this.varType = varType.substring(2);
		this.simpleName = simpleName;
	}

	public CustomWorkdeskAttribute(String varName,String varType,String i_varSize ,String unbounded,String varId,Object varValue,String simpleName, String dateFormat) 
    {  
		// Parses the type the same way as the constructor above; only the date format comes from
		// the caller.
		this.name = varName;
		this.type 	= varType;
		this.length = i_varSize ;
		this.value = varValue;
		this.unbounded 	= unbounded;
		this.varId = varId;
		this.dateFormat=dateFormat;
		this.modifiedFlag = "";
		char rwAttribute = type.charAt(1);
		if(rwAttribute =='1')
		{
			readOnly = true;
		}
		else
		{
			readOnly = false;
		}
		char varSysType = type.charAt(0);
		if(varSysType =='3')
		{
			sysType = true;
		}
		else
		{
			sysType = false;	
		}
		this.varType = varType.substring(2);
		this.simpleName = simpleName;
	}
	
	public void setSaveXML (String saveXML)
	{
		this.saveXML = saveXML;
	}
	    
    /**
     * Unbounded values and complex types come back untouched, as do system date variables and
     * types other than date, short date and duration. Other dates go through WFCustomUtility with
     * dateFormat and a "/" separator, and durations go through durationDBtoLocal. The value
     * becomes text with String.valueOf first, so a null value reaches the utility as "null". The
     * method needs unbounded and varType set, which the no-argument constructor does not do.
     */
    public Object getAttribValue()
    {
    	
    	String strDateFormat;
    	if(((this.unbounded.equals("Y")) || this.varType.equals(WFCustomConstants.NG_VAR_COMPLEX)))
    	{
    		return value;
    	}
    	else if(this.varType.equalsIgnoreCase(WFCustomConstants.NG_VAR_DATE)||(this.getVarType().equalsIgnoreCase(WFCustomConstants.NG_VAR_SHORTDATE)))
    	{
    		if(this.isSysVariable())
    		{
    			return this.value;
    		}
    		else
    		{
    			//getting formated date from setting
    			strDateFormat="";
    			try
    			{
    				strDateFormat =this.dateFormat;
    			}catch (Exception e) {}
    			if (this.getVarType().equalsIgnoreCase(WFCustomConstants.NG_VAR_DATE))
    			{
    				return WFCustomUtility.dateDBtoLocal(String.valueOf(value),strDateFormat, "/");
    			}
    			else
    			{
    				return WFCustomUtility.shortdateDBtoLocal(String.valueOf(value),strDateFormat,"/");
    			}
    		}
    	}
    	else if(this.varType.equalsIgnoreCase(WFCustomConstants.NG_VAR_DURATION))
    	{
    		return WFCustomUtility.durationDBtoLocal(String.valueOf(value));
    	}
    	else
    	{
    		return this.value;
    	}
    }
    
    /**
	 * This function returns date formate.
	 * @return
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * This method used for set date formate.
	 * @param dateFormat
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
    
  
}
