/*
 * Holds one workdesk variable's metadata and value, with getters that turn the stored database
 * value into display form. The full constructor splits the type string into the read-only flag,
 * the system flag and the variable type code, and the value getters branch on that code. Dates and
 * durations are converted through IFormUtility, and system date variables are returned
 * unconverted. The value getters need both varType and unbounded set, which the no-argument
 * constructor does not do.
 */
package com.garlevel.mvcbeans.controller.workdesk;

import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.wfdesktop.constants.WDCONST;

import java.io.Serializable;

public class WorkdeskAttribute implements Serializable
{
	private String attribXML = "";
	
	public String getAttribXML() {
		return attribXML;
	}

	public void setAttribXML(String attribXML) {
		this.attribXML = attribXML;
	}

	private String strDateFormat;
	private String name;
	private String m_strLabel;
	
	
	private String unbounded;
	private String type;
	private String length;
	private String precision;
	private Object value;
	private String scope;
	
	
	public WorkdeskAttribute ()
	{
		
	}
	
	/**
	 * The type must have at least two characters. For example, "3110" gives sysType true, readOnly
	 * true and varType "10". modifiedFlag starts as an empty string, which is not one of the Y or
	 * N values that setModifiedFlag stores.
	 */
	public WorkdeskAttribute (String name,String type,String length ,String unbounded,String varId, Object value,String simpleName,String strDateFormat,String precision)
	{
		this.name = name;
		this.type	= type;
		this.length	= length;
		this.precision=precision;
		this.value = value;
		this.unbounded = unbounded;
		this.varId = varId;
		this.modifiedFlag = "";
		// type encodes: [0] system flag ('3'), [1] read-only flag ('1'), [2..] variable type code
		char rwAttribute = this.type.charAt(1);
		if(rwAttribute=='1')  
			this.readOnly=true;
		else
			this.readOnly=false;

		char varSysType = this.type.charAt(0);
		
		if(varSysType=='3')
			this.sysType = true;
		else
			this.sysType = false;
		
		this.varType = type.substring(2);
		this.simpleName = simpleName;
		this.strDateFormat = strDateFormat;
	}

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

	/**
	 * Only the type string changes here: readOnly, sysType and varType keep the values derived in
	 * the constructor.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
	
	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	/**
	 * Returns "" for complex variables and whenever unbounded is anything other than exactly "N".
	 * Dates of non-system variables are converted with strDateFormat and a "/" separator. Every
	 * other branch casts the value to String, so scalar values must be held as Strings.
	 */
	public String getValue() {
		if(varType.equals(WDCONST.NG_VAR_COMPLEX) || !unbounded.equals("N"))
			return "";
		else if(varType.equalsIgnoreCase(WDCONST.NG_VAR_DATE) || getVarType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE)){
			if(isSysVariable()){
				return (String)value;
			}else{
				if(getVarType().equalsIgnoreCase(WDCONST.NG_VAR_DATE))
					return IFormUtility.dateDBtoLocal((String)this.value,this.strDateFormat,"/");
				else
					return IFormUtility.shortdateDBtoLocal((String)this.value,strDateFormat,"/");
			}
		}else if(varType.equalsIgnoreCase(WDCONST.NG_VAR_DURATION)){
			return IFormUtility.durationDBtoLocal((String)value);
		}
		else
			return (String)value;
	}
	
	/**
	 * Unlike getValue, this gives the raw object for unbounded "Y" or complex variables. An
	 * unbounded value other than "Y" or "N" falls through to the type checks. A non-system full
	 * date with a null strDateFormat yields "", while short dates are converted even when the
	 * format is null.
	 */
	public Object getAttribValue() {
		if(unbounded.equals("Y") || varType.equals(WDCONST.NG_VAR_COMPLEX))
			return value;
		else if(varType.equalsIgnoreCase(WDCONST.NG_VAR_DATE) || getVarType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE)){
			if(isSysVariable()){
				return value;
			}else{
				if(getVarType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)){
					if(this.strDateFormat != null)
						return IFormUtility.dateDBtoLocal((String)this.value,this.strDateFormat,"/");
					else
						return "";
				}
				else
					return IFormUtility.shortdateDBtoLocal((String)this.value,strDateFormat,"/");
			}
		}else if(varType.equalsIgnoreCase(WDCONST.NG_VAR_DURATION)){
			return IFormUtility.durationDBtoLocal((String)value);
		}
		else	
			return value;
	}
	/**
	 * Gives the unconverted value. For a null value, String.valueOf returns the text "null".
	 */
	public String getORGValue() {
		if(varType.equals(WDCONST.NG_VAR_COMPLEX) || !unbounded.equals("N"))
			return "";
		else
			return String.valueOf (value);
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	public String getScope()
	{
		return scope;	
	}

	public void setScope(String scope)
	{
		this.scope = scope;
	}
	
	boolean readOnly = false;

	public boolean isreadOnly(){
		return readOnly;
	}
	boolean sysType = false;
	String modifiedFlag;
	public boolean isSysVariable(){
		return sysType;
	}
	
	public String getModifiedFlag(){
		return modifiedFlag;
	}
	/**
	 * Any text other than Y or N, in any case, is stored as "Y". For example, "x" becomes "Y",
	 * while "n" is kept as "n".
	 */
	public void setModifiedFlag(String modifiedFlag){
		if(!modifiedFlag.equalsIgnoreCase("Y") && !modifiedFlag.equalsIgnoreCase("N"))
			modifiedFlag = "Y";
		this.modifiedFlag = modifiedFlag;
	}
	
	String varType=null;
	
	public String getVarType(){
		return varType;
	}
	
	/**
	 * Maps type names to codes ignoring case, so "date" becomes "8". Unmatched strings, including
	 * codes that are already numeric such as "10", are stored as given.
	 */
	public void setVarType(String varType){
		if(varType.equalsIgnoreCase("Text"))
			varType="10";
		else if(varType.equalsIgnoreCase("Integer"))
			varType="3";
		else if(varType.equalsIgnoreCase("Float"))
			varType="6";
		else if(varType.equalsIgnoreCase("Long"))
			varType="4";
		else if(varType.equalsIgnoreCase("Date"))
			varType="8";
		this.varType=varType;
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
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}
	private String saveXML;
	public String getSaveXML() {
		return "";
	}
	public void setSaveXML(String saveXML) {
		this.saveXML = saveXML;
	}

	private int insertionOrderId = 0;
	private int status = 0;
	
	public int getInsertionOrderId() {
		return insertionOrderId;
	}

	public void setInsertionOrderId(int insertionOrderId) {
		this.insertionOrderId = insertionOrderId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getM_strLabel() {
		return m_strLabel;
	}

	public void setM_strLabel(String m_strLabel) {
		this.m_strLabel = m_strLabel;
	}

	
	private boolean isListBox=false;

	public boolean isIsListBox() {
		return isListBox;
	}

	public void setIsListBox(boolean isListBox) {
		this.isListBox = isListBox;
	}
	
	
	
}
