/*
 * Holds one workdesk variable: its name, a packed type code, its raw value, and its sorting and
 * paging settings. The constructors split the type code into flags and a type suffix. Readers then
 * use that suffix and the unbounded marker to choose how the value comes out. getValue gives
 * display strings with dates and durations converted from database form, getAttribValue gives the
 * same conversions but keeps other values as objects, and getORGValue gives the unconverted
 * string. Lombok makes accessors only where no explicit method with the same name exists.
 */
package com.garlevel.webclientcodebase.controller.workdesk;

import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.wfdesktop.constants.WDCONST;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class WorkdeskAttribute implements Serializable {
    /**
     * Leaves type, varType and unbounded null, so getValue, getAttribValue and getORGValue throw
     * NullPointerException until setVarType and setUnbounded have been called.
     */
    public WorkdeskAttribute(){
        
    }
	//---- for maintaining the changed attribute in xml format
	@Getter
	@Setter
    private String attribXML = ""; 
    
    /**
     * Set only through the constructors; it is the format handed to the date conversions in
     * getValue and getAttribValue.
     */
    private String strDateFormat;
	@Getter
    @Setter
	private String name;
	@Getter
    @Setter
	private String m_strLabel;
	@Getter
    @Setter
	private String defaultSortingField;
	@Getter
    @Setter
	private int retrievedCount;
	@Getter
    @Setter
	private int totalCount;
	@Getter
    @Setter
	private String sortOrder;
	@Getter
    @Setter
	private String sortingFlag;
	@Getter
    @Setter
	private String unbounded;
	@Getter
    @Setter
	private String type;
	@Getter
    @Setter
	private String length;
	private String precision;
	private Object value;
	@Getter
    @Setter
	private String scope;

    /**
     * The type code must be non-null and at least two characters long, or charAt(1) throws. For
     * example, "318" gives sysType true (first char '3'), readOnly true (second char '1') and
     * varType "8".
     */
    public WorkdeskAttribute(String name, String type, String length, String unbounded, String varId, Object value, String simpleName, String strDateFormat, String precision, String sortFlag) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.precision = precision;
        this.value = value;
        this.unbounded = unbounded;
        this.varId = varId;
        // Assigned directly, bypassing setModifiedFlag, so an attribute starts with an empty flag
        // instead of "Y" or "N".
        this.modifiedFlag="";
        char rwAttribute = this.type.charAt(1);
        if (rwAttribute == '1') {
            this.readOnly = true;
        } else {
            this.readOnly = false;
        }

        char varSysType = this.type.charAt(0);
        if (varSysType == '3') {
            this.sysType = true;
        } else {
            this.sysType = false;
        }
        // The raw suffix is stored as it is, so the name-to-code mapping in setVarType is not
        // applied here. A two-character code yields an empty varType.
        this.varType = type.substring(2);
        this.simpleName = simpleName;
        this.strDateFormat = strDateFormat;
        this.sortingFlag=sortFlag;

    }

    /**
     * Decodes the type exactly like the other constructors, but leaves sortingFlag,
     * defaultSortingField and sortOrder null.
     */
    public WorkdeskAttribute(String name, String type, String length, String unbounded, String varId, Object value, String simpleName, String strDateFormat, String precision) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.precision = precision;
        this.value = value;
        this.unbounded = unbounded;
        this.varId = varId;
        this.modifiedFlag="";
        char rwAttribute = this.type.charAt(1);
        if (rwAttribute == '1') {
            this.readOnly = true;
        } else {
            this.readOnly = false;
        }

        char varSysType = this.type.charAt(0);
        if (varSysType == '3') {
            this.sysType = true;
        } else {
            this.sysType = false;
        }
        this.varType = type.substring(2);
        this.simpleName = simpleName;
        this.strDateFormat = strDateFormat;

    }

    /**
     * Sets the default sort field and order, and leaves sortingFlag null.
     */
    public WorkdeskAttribute(String name, String type, String length, String unbounded, String varId, Object value, String simpleName, String strDateFormat, String precision, String defaultSortingField,  String sortOrder) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.precision = precision;
        this.value = value;
        this.unbounded = unbounded;
        this.varId = varId;
        this.modifiedFlag="";
        char rwAttribute = this.type.charAt(1);
        if (rwAttribute == '1') {
            this.readOnly = true;
        } else {
            this.readOnly = false;
        }

        char varSysType = this.type.charAt(0);
        if (varSysType == '3') {
            this.sysType = true;
        } else {
            this.sysType = false;
        }
        this.varType = type.substring(2);
        this.simpleName = simpleName;
        this.strDateFormat = strDateFormat;
        this.defaultSortingField=defaultSortingField;
        this.sortOrder=sortOrder;
          
    }

    /**
     * @return the retrievedCount
     */
    public int getRetrievedCount() {
        return retrievedCount;
    }

    /**
     * @param retrievedCount the retrievedCount to set
     */
    public void setRetrievedCount(int retrievedCount) {
        this.retrievedCount = retrievedCount;
    }

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @param totalCount the totalCount to set
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * @return the defaultSortingField
     */
    public String getDefaultSortingField() {
        return defaultSortingField;
    }

    /**
     * @param defaultSortingField the defaultSortingField to set
     */
    public void setDefaultSortingField(String defaultSortingField) {
        this.defaultSortingField = defaultSortingField;
    }

    /**
     * @return the sortOrder
     */
    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * @param sortOrder the sortOrder to set
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * @return the sortingFlag
     */
    public String getSortingFlag() {
        return sortingFlag;
    }

    /**
     * @param sortingFlag the sortingFlag to set
     */
    public void setSortingFlag(String sortingFlag) {
        this.sortingFlag = sortingFlag;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnbounded() {
        return this.unbounded;
    }

    public void setUnbounded(String unbounded) {
        this.unbounded = unbounded;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLength() {
        return this.length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPrecision() {
        return this.precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getValue() {
        // Complex variables, and any unbounded value other than exactly "N" (for example "Y" or
        // "y"), come back as an empty string and not as their value.
        if (this.varType.equals(WDCONST.NG_VAR_COMPLEX) || !this.unbounded.equals("N")) {
            return "";
        } else {
            // System date variables skip conversion. Other DATE values use the full date
            // converter, and the remaining short dates use the short one, both with "/" as
            // separator.
            if (this.varType.equalsIgnoreCase(WDCONST.NG_VAR_DATE) || getVarType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE)) {
                if (isSysVariable()) {
                    return String.valueOf(value);
                } else if (getVarType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
                    return IFormUtility.dateDBtoLocal(String.valueOf(this.value), strDateFormat, "/");
                } else {
                    return IFormUtility.shortdateDBtoLocal(String.valueOf(this.value), strDateFormat, "/");
                }
            } else if (this.varType.equalsIgnoreCase(WDCONST.NG_VAR_DURATION)) {
                return IFormUtility.durationDBtoLocal(String.valueOf(this.value));
            } else {
                // String.valueOf turns a null value into the text "null", not an empty string.
                return String.valueOf(this.value);
            }
        }
    }

    public Object getAttribValue() {
        // Checks for exactly "Y", unlike getValue's test against "N", so an unbounded value such
        // as "X" still reaches the type conversions below.
        if (this.unbounded.equals("Y") || this.varType.equals(WDCONST.NG_VAR_COMPLEX)) {
            return value;
        } else if (this.varType.equalsIgnoreCase(WDCONST.NG_VAR_DATE) || getVarType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE)) {
            if (isSysVariable()) {
                return value;
            } else if (getVarType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
                // A DATE without a date format yields an empty string. The short-date branch below
                // has no such check.
                if (strDateFormat != null) {
                    return IFormUtility.dateDBtoLocal(String.valueOf(this.value), strDateFormat, "/");
                } else {
                    return "";
                }
            } else {
                return IFormUtility.shortdateDBtoLocal(String.valueOf(this.value), strDateFormat, "/");
            }
        }else if (this.varType.equalsIgnoreCase(WDCONST.NG_VAR_DURATION)) {
                return IFormUtility.durationDBtoLocal(String.valueOf(this.value));
            } else {
            // Returns the original object without turning it into a string, unlike getValue.
            return value;
        }
    }

    public String getORGValue() {
        // Same empty-string rule as getValue, but dates and durations are returned unconverted.
        if (this.varType.equals(WDCONST.NG_VAR_COMPLEX) || !this.unbounded.equals("N")) {
            return "";
        } else {
            return String.valueOf(this.value);
        }
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Set by the constructors from the second character of the type code.
     */
    boolean readOnly = false;

    public boolean isreadOnly() {
        return this.readOnly;
    }

    /**
     * Set by the constructors from the first character of the type code; isSysVariable exposes it
     * and makes date readers return the raw value.
     */
    boolean sysType = false;
	@Getter
    @Setter
    String modifiedFlag;
    public boolean isSysVariable(){
        return sysType;
    }

    public String getModifiedFlag() {
        return modifiedFlag;
    }

    /**
     * Any flag other than "Y" or "N", ignoring case, is stored as "Y": "true" becomes "Y", while
     * "n" is kept as "n". A null argument throws NullPointerException.
     */
    public void setModifiedFlag(String modifiedFlag) {
        if(!modifiedFlag.equalsIgnoreCase("Y") && !modifiedFlag.equalsIgnoreCase("N")) {
            modifiedFlag="Y";
        }
        this.modifiedFlag = modifiedFlag;
    }
    
	/**
	 * Only getVarType comes from Lombok, because setVarType is written out below.
	 */
	@Getter
    @Setter
    String varType = null;

   

    public void setVarType(String varType) {
        // Maps type names to WDCONST codes. The names are matched ignoring case, except the
        // "NVarchar" check, which is case-sensitive, so "nvarchar(50)" falls through to "0". A
        // null argument throws NullPointerException.
        if(varType.equalsIgnoreCase("Text") || varType.equalsIgnoreCase("String") || varType.equalsIgnoreCase("NText") ||  varType.contains("NVarchar") ) {
            varType=WDCONST.NG_VAR_STRING;
        } else if(varType.equalsIgnoreCase("Integer")) {
            varType=WDCONST.NG_VAR_INT;
        } else if(varType.equalsIgnoreCase("Float")) {
            varType=WDCONST.NG_VAR_FLOAT;
        } else if(varType.equalsIgnoreCase("Long")) {
            varType=WDCONST.NG_VAR_LONG;
        } else if(varType.equalsIgnoreCase("Date")) {
            varType=WDCONST.NG_VAR_DATE;
        }else if(varType.equalsIgnoreCase("shortDate")) {
            varType=WDCONST.NG_VAR_SHORTDATE;
        }
        else {
            varType="0";
        }
        this.varType = varType;
    }

	@Getter
    @Setter
    private String varId = "";

    public void setVarId(String VarId) {
        this.varId = VarId;
    }
    
 	@Getter
    @Setter
    private String simpleName = "";
  	@Getter
    @Setter
    private String saveXML;

    /**
     * Always returns an empty string, whatever setSaveXML stored.
     */
    public String getSaveXML() {
        	return "";
}

    public void setSaveXML(String sxml) {
        saveXML = sxml;
    }
   
   

	@Getter
    @Setter
	private int insertionOrderId=0;

	@Getter
    @Setter
	private int status=0;

	/**
	 * Exposed through isIsListBox and setIsListBox; nothing else in this class reads it.
	 */
	private boolean isListBox = false;

    public boolean isIsListBox() {
        return isListBox;
    }

    public void setIsListBox(boolean isListBox) {
        this.isListBox = isListBox;
    }
}
