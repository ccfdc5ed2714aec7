/*
 * Holds shared workflow constants as static fields: work-item mode letters, attribute access and
 * variable type codes, trigger letters, sort field names, filter operator codes, separator
 * characters, view names and month abbreviations. Several groups repeat the same codes in two
 * forms. The NG_VAR_ and OP_ groups hold them as strings and the WF_ groups as ints, so code
 * comparing text values and code comparing numbers share one numbering. Fields not marked final
 * can be reassigned by any caller, and every later read sees the new value.
 */
package com.garlevel.custom.mvcbeans.controller.helper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * For accessing Workflow Contants
 */
public class WFCustomConstants implements Serializable {
	
	// values of WI Mode	
	public static String WRITE_MODE			=	"W";	
	/**
	 * READ_MODE and READONLYMODE both hold "R", so either name matches the same mode value.
	 */
	public static String READ_MODE			=	"R";	
	public static String AUDIT_MODE			=	"A";
	public static String NEW_WI_MODE		=	"N";
	
	// attributes access type/scope
	public static String DATA_ATTRIB_READ_ONLY		= "1";
	/**
	 * Access codes are digit strings; CustomWorkdeskAttribute treats '1' as the second character
	 * of its type string as read-only.
	 */
	public static String DATA_ATTRIB_WRITE_ONLY		= "2";
	public static String DATA_ATTRIB_READ_WRITE		= "3";
	
	/**
	 * A '3' as the first character of a CustomWorkdeskAttribute type string marks a system
	 * variable, matching this value.
	 */
	public static String DATA_TYPE_SYS_OBJECTS	= "3";
	
	// values of triggers
	public static String MAIL_TRIGGER			=	"M";
	public static String EXECUTE_TRIGGER		=	"E";
	public static String LAUNCH_APPLICATION_TRIGGER	= "L";
	public static String DATA_ENTRY_TRIGGER		=	"D";
	public static String SET_TRIGGER			=	"S";
	public static String GENRATE_RESPONSE_TRIGGER	= "G";
	public static String EXCEPTION_TRIGGER		=	"X";
	public static String CUSTOM_TRIGGER			=	"U";
	
	// Sort Filed Constants
	public static String CreatedByAppName 		= "CreatedByAppName";
	public static String DocumentSize 			= "DocumentSize";
	public static String DocumentName 			= "DocumentName";
	public static String NoOfPages				= "NoOfPages";
	public static String OrderNo				= "OrderNo";
	public static String Owner 					= "Owner";
	public static String RevisedDateTime 		= "RevisedDateTime";
	public static String AscendingOrder 		= "AscendingOrder";
	public static String DescendingOrder 		= "DescendingOrder";
	
	//Constants for Exception History Detail
	public static String EXCEPTION_RAISED_BY_ACTION 	= "Exception raised by action ";
	//Constants for Exception History Detail
	public static String EXCEPTION_CLEARED_BY_ACTION 	= "Exception cleared by action ";
	
	public static String AT 			= "At";
	public static String BY				= "By";
	public static String CREATED_ON 	= "Created On";
	
	// Read Only Mode
	public static String READONLYMODE	=	"R";
	
	
	//LeadInfo Browser Combo Options
	public static String COMBO_CONVERSATION = "Conversation";
	
 
	//NG VAR_TYPES
	public static String NG_VAR_INT 		= "3";
	/**
	 * CustomWorkdeskAttribute compares the type code after its first two characters with these
	 * strings. For example, NG_VAR_DATE "8" and NG_VAR_SHORTDATE "15" select date conversion, and
	 * NG_VAR_COMPLEX "11" returns the raw value.
	 */
	public static String NG_VAR_LONG 		= "4";
	public static String NG_VAR_FLOAT 		= "6";
	public static String NG_VAR_DATE 		= "8";
	public static String NG_VAR_STRING 		= "10";
	public static String NG_VAR_COMPLEX 	= "11";
	public static String NG_VAR_BOOLEAN 	= "12";
	public static String NG_VAR_SHORTDATE 	= "15";
	public static String NG_VAR_TIME 		= "16";
	public static String NG_VAR_DURATION 	= "17";
	
	//OPERATORS 
	public static String OP_LESSTHAN 			= "1";
	/**
	 * Operator codes run from "1" to "14"; the WF_ int group below uses the same numbers, so
	 * OP_LIKE "7" corresponds to WF_LIKE 7.
	 */
	public static String OP_LESSTHANEQUALTO 	= "2";
	public static String OP_EQUALTO 			= "3";
	public static String OP_NOTEQUALTO 			= "4";
	public static String OP_GREATERTHAN 		= "5";
	public static String OP_GREATERTHANEQUALTO 	= "6";
	public static String OP_LIKE 				= "7";
	public static String OP_NOTLIKE 			= "8";
	public static String OP_NULL 				= "9";
	public static String OP_NOTNULL 			= "10";
	public static final String OP_PLUS 			= "11";
	public static final String OP_MINUS 		= "12";
	public static final String OP_MULTIPLY 		= "13";
	public static final String OP_DIVIDE 		= "14";
	
	
	//Workflow Variable Types
	public static final int WF_INT  		= 3;
	/**
	 * These use the same numbering as the NG_VAR_ strings; WF_VAR is 11, the number NG_VAR_COMPLEX
	 * holds as text.
	 */
	public static final int WF_LONG  		= 4;
	public static final int WF_FLT 			= 6;
	public static final int WF_DAT 			= 8;
	public static final int WF_STR  		= 10;
	public static final int WF_BOOLEAN	 	= 12;
	public static final int WF_SHORT_DAT 	= 15;
	public static final int WF_TIME 		= 16;
	public static final int WF_VAR 			= 11;
	public static final int WF_DURATION		=	17;
	
	/**
	 * 256 lies outside the 3 to 17 range used by the variable type codes above.
	 */
	public static final int WF_SQL			= 256;
	
	//Filter Operators
	public static final int WF_LESSTHAN 			= 1;
	/**
	 * These are int twins of the OP_ operator strings, value for value.
	 */
	public static final int WF_LESSTHANEQUALTO 		= 2;
	public static final int WF_EQUALTO 				= 3;
	public static final int WF_NOTEQUALTO 			= 4;
	public static final int WF_GREATERTHAN 			= 5;
	public static final int WF_GREATERTHANEQUALTO 	= 6;
	public static final int WF_LIKE 				= 7;
	public static final int WF_NOTLIKE 				= 8;
	public static final int WF_NULL 				= 9;
	public static final int WF_NOTNULL 				= 10;
	public static final int WF_PLUS 				= 11;
	public static final int WF_MINUS 				= 12;
	public static final int WF_MULTIPLY 			= 13;
	public static final int WF_DIVIDE 				= 14;
		
	/**
	 * These are four single-character delimiters; only SEPERATOR3 is an ASCII character, the
	 * semicolon.
	 */
	public static final char SEPERATOR1				= '¶';
	public static final char SEPERATOR2				= 'ü';
	public static final char SEPERATOR3				= ';';
	public static final char SEPERATOR4				= 'µ';
	
	/**
	 * One map is shared by every user of this class; this class creates it empty and never adds
	 * entries, and final fixes only the reference, not the contents.
	 */
	public static final HashMap ConstMap			=	new HashMap();
	
	public static final String FIFO					=	"F";
	public static final String INTRODUCTION			=	"I"; 
	
	public static final String docView				=	"document";
	public static final String expView				=	"exceptions";
	public static final String formView				=	"formview";
	public static final String todoView				=	"todolist";

	/**
	 * Comparison and logical operators in SQL-style text form, separate from the numeric OP_ and
	 * WF_ codes above.
	 */
	public static final String EQUALTO				=	"=";
	public static final String NOTEQUALTO			=	"<>"; 
	public static final String LESSTHANEQUALTO		=	"<=";
	public static final String GREATERTHANEQUALTO	=	">=";
	public static final String GREATERTHAN 			= 	">";
	public static final String LESSTHAN 			= 	"<";
	public static final String LIKE 				= 	"Like";
	public static final String AND					=	"AND";
	public static final String OR					=	"OR";
	
	// Month's Constant
	public static final String JAN1 =	 "Jan";
	/**
	 * Three-letter English month abbreviations, each capitalised; the 1 suffix is part of every
	 * name.
	 */
	public static final String FEB1 =	 "Feb";
	public static final String MAR1 =	 "Mar";
	public static final String APR1 =	 "Apr";
	public static final String MAY1 =	 "May";
	public static final String JUN1 =	 "Jun";
	public static final String JUL1 =	 "Jul";
	public static final String AUG1 =	 "Aug";
	public static final String SEP1 =	 "Sep";
	public static final String OCT1 =	 "Oct";
	public static final String NOV1 =	 "Nov";
	public static final String DEC1 =	 "Dec";
	
	
}
