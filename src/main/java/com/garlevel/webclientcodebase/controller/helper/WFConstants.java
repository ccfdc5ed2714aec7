/*
 * Holds shared constant codes and key names for the web client's workflow controller code:
 * single-letter mode and trigger codes, type and operator codes kept both as strings and as ints,
 * separator characters, view names, criteria operators, two desk layout XML templates, audit log
 * action IDs and attribute key names. Every member is static final, so callers read them through
 * the class and no instance state exists. Most string and int code groups match value for value,
 * so a code parsed from text can be compared with the int constant. Implementing Serializable
 * carries no data, since static fields are not part of an instance's serialized form.
 */
package com.garlevel.webclientcodebase.controller.helper;

import java.io.Serializable;

/**
 * The class declares no constructor and only static fields, so code reads the constants as
 * WFConstants.NAME without creating an instance.
 */
public class WFConstants implements Serializable {

	/**
	 * The four single-letter mode values differ from each other, so a mode string can be
	 * dispatched with equals or a switch. READ_MODE has the same value as READONLYMODE below, so
	 * either one matches a mode of "R".
	 */
	public static final String WRITE_MODE = "W";
	public static final String READ_MODE = "R";
	public static final String AUDIT_MODE = "A";
	public static final String  NEW_WI_MODE= "N";
	/**
	 * The data attribute codes run from "1" to "3". DATA_TYPE_SYS_OBJECTS below also equals "3",
	 * so a comparison by value alone cannot tell it apart from DATA_ATTRIB_READ_WRITE.
	 */
	public static final String DATA_ATTRIB_READ_ONLY="1";
	public static final String DATA_ATTRIB_WRITE_ONLY="2";
	public static final String DATA_ATTRIB_READ_WRITE="3";
	public static final String DATA_TYPE_SYS_OBJECTS="3";

	/**
	 * Each of the eight trigger letters differs from the others, so one character selects exactly
	 * one trigger kind. String.equals is case-sensitive, so a lower-case "m" matches none of them.
	 */
	public static final String MAIL_TRIGGER = "M";
	public static final String EXECUTE_TRIGGER = "E";
	public static final String LAUNCH_APPLICATION_TRIGGER = "L";
	public static final String DATA_ENTRY_TRIGGER = "D";
	public static final String SET_TRIGGER = "S";
	public static final String GENRATE_RESPONSE_TRIGGER = "G";
	public static final String EXCEPTION_TRIGGER = "X";
	public static final String CUSTOM_TRIGGER = "U";
	
	/**
	 * Each value spells its own field name, so the key sent or read is exactly the identifier
	 * shown.
	 */
	public static final String CreatedByAppName="CreatedByAppName";
    public static final String DocumentSize="DocumentSize";
    public static final String DocumentName="DocumentName" ;
    public static final String NoOfPages="NoOfPages";
    public static final String OrderNo="OrderNo";
    public static final String Owner="Owner";
    public static final String RevisedDateTime="RevisedDateTime";
    
    public final static String AscendingOrder = "AscendingOrder";
    public final static String DescendingOrder = "DescendingOrder";
    /**
     * Both messages end with a space so an action name can be appended directly:
     * EXCEPTION_RAISED_BY_ACTION + "Approve" gives "Exception raised by action Approve".
     */
    public static final String EXCEPTION_RAISED_BY_ACTION = "Exception raised by action ";
    public static final String EXCEPTION_CLEARED_BY_ACTION = "Exception cleared by action ";
    public static final String AT = "At";
    public static final String BY = "By";
    public static final String CREATED_ON = "Created On";
    public static final String READONLYMODE = "R";
    public final static String COMBO_CONVERSATION = "Conversation";
    
  //get Activity Properties Variable Types
	public static final String NG_VAR_INT = "3";
	/**
	 * The string variable type codes match the int codes WF_INT to WF_DURATION below.
	 * Integer.parseInt(NG_VAR_STRING) yields 10, which equals WF_STR, and NG_VAR_COMPLEX pairs
	 * with WF_VAR at 11.
	 */
	public static final String NG_VAR_LONG = "4";
	public static final String NG_VAR_FLOAT = "6";
	public static final String NG_VAR_DATE = "8";
	public static final String NG_VAR_STRING = "10";
	public static final String NG_VAR_COMPLEX = "11";
	public static final String NG_VAR_BOOLEAN = "12";
	public static final String NG_VAR_SHORTDATE = "15";
	public static final String NG_VAR_TIME = "16";
	public static final String NG_VAR_DURATION = "17";
	
	//Rule Evaluator Operators 
	public static final String OP_LESSTHAN = "1";
	/**
	 * The operator string codes use the same numbering as WF_LESSTHAN to WF_DIVIDE, so
	 * String.valueOf(WF_LIKE) equals OP_LIKE, both 7. Codes 1 to 10 compare or test values, and 11
	 * to 14 are arithmetic.
	 */
	public static final String OP_LESSTHANEQUALTO  = "2";
	public static final String OP_EQUALTO = "3";
	public static final String OP_NOTEQUALTO  = "4";
	public static final String OP_GREATERTHAN = "5";
	public static final String OP_GREATERTHANEQUALTO  = "6";
	public static final String OP_LIKE = "7";
	public static final String OP_NOTLIKE = "8";
	public static final String OP_NULL = "9";
	public static final String OP_NOTNULL  = "10";
	public static final String OP_PLUS = "11";
	public static final String OP_MINUS = "12";
	public static final String OP_MULTIPLY = "13";
	public static final String OP_DIVIDE  = "14";	
	
	/**
	 * The int type codes are not contiguous. A range check such as 3 <= t && t <= 17 also admits
	 * 5, 7, 9, 13 and 14, which match no constant here.
	 */
	public static final int WF_INT = 3;
	public static final int WF_LONG = 4;
	public static final int WF_FLT = 6;
	public static final int WF_DAT = 8;
	public static final int WF_STR = 10;
	public static final int WF_BOOLEAN = 12;
	public static final int WF_SHORT_DAT = 15;
	public static final int WF_TIME = 16;
	public static final int WF_VAR = 11;
	public static final int WF_DURATION= 17;
	/**
	 * WF_SQL, at 256, lies far outside the other type values and has no NG_VAR_ string
	 * counterpart.
	 */
	public static final int WF_SQL = 256;

	//Rule Evaluator Operators 
	public static final int WF_LESSTHAN = 1;
	/**
	 * These use the same numbering as the OP_ string codes. As int constants they can serve
	 * directly as switch case labels.
	 */
	public static final int WF_LESSTHANEQUALTO  = 2;
	public static final int WF_EQUALTO = 3;
	public static final int WF_NOTEQUALTO  = 4;
	public static final int WF_GREATERTHAN = 5;
	public static final int WF_GREATERTHANEQUALTO  = 6;
	public static final int WF_LIKE = 7;
	public static final int WF_NOTLIKE = 8;
	public static final int WF_NULL = 9;
	public static final int WF_NOTNULL  = 10;
	public static final int WF_PLUS = 11;
	public static final int WF_MINUS = 12;
	public static final int WF_MULTIPLY = 13;
	public static final int WF_DIVIDE  = 14;
	
	//Separators
	public static final char SEPERATOR1 = 182;
	/**
	 * The separators are given as numeric char codes. The int literals in SEPERATOR1 to SEPERATOR3
	 * fit in char, so Java narrows these compile-time constants without a cast, while SEPERATOR4
	 * casts explicitly to the same effect. Values above 127 lie outside ASCII, so the bytes they
	 * encode to depend on the charset used.
	 */
	public static final char SEPERATOR2 = 252;
	public static final char SEPERATOR3 = 59;
	public static final char SEPERATOR4 = (char) 181;
	
	/**
	 * "F" and "I" occur in no other single-letter constant in this class.
	 */
	public static final String FIFO = "F";
	public static final String INTRODUCTION = "I";
	
	//View names
	public final static String docView  = "document";
	/**
	 * docView is "document" in lower case, while the layout XML uses Type='Document'. A
	 * case-sensitive equals between the two never matches.
	 */
	public final static String expView  = "exceptions";
	public final static String formView  = "formview";
	public final static String todoView  = "todolist";
	
	//DataCriteria operators
	public final static String EQUALTO = "=";
	/**
	 * The criteria operators are the SQL-style symbols themselves, with "<>" for not equal. LIKE
	 * is spelled "Like" in mixed case, unlike AND and OR below, which are upper case.
	 */
	public final static String NOTEQUALTO = "<>";
	public final static String LESSTHANEQUALTO = "<=";
	public final static String GREATERTHANEQUALTO = ">=";
	public final static String GREATERTHAN = ">";
	public final static String LESSTHAN = "<";
	public final static String LIKE = "Like";

	//DataCriteria followed by Operators
	public final static String AND = "AND";
	public final static String OR = "OR";

	//Layoutdefinitions
	public final static String WSLayoutDefinition = "<WSLayoutDefinition><LayoutType>E</LayoutType><WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout><WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout></WSLayoutDefinition>";
	/**
	 * WSLayoutDefinition above and this variant differ only in the first pane of WDeskLayout:
	 * FormView there and FormExtView here. Both keep FormView in the fixed layout. Each places two
	 * 505-pixel panes on a 1024 by 768 screen: the left starts at x 2 and ends at 507, and the
	 * right starts at 512 and ends at 1017. That leaves a 5-pixel gap between them and 7 pixels
	 * spare at the right edge. Attributes use single quotes, so the XML sits inside Java double
	 * quotes without escaping.
	 */
	public final static String WSVariantLayoutDefinition = "<WSLayoutDefinition><LayoutType>E</LayoutType><WDeskLayout Interfaces='4'><Resolution><ScreenWidth>1024</ScreenWidth><ScreenHeight>768</ScreenHeight></Resolution><WDeskInterfaces><Interface Type='FormExtView' Top='0' Left='2' Width='505' Height='695'/><Interface Type='Document' Top='0' Left='512' Width='505' Height='695'/></WDeskInterfaces><MenuInterfaces><Interface Type='Exceptions'/><Interface Type='ToDoList'/></MenuInterfaces></WDeskLayout><WDeskFixedLayout Interfaces='4'><WDeskInterfaces><Left><Interface Type='FormView'/><Interface Type='Exceptions'/></Left><Right><Interface Type='Document'/><Interface Type='ToDoList'/></Right></WDeskInterfaces><MenuInterfaces></MenuInterfaces></WDeskFixedLayout></WSLayoutDefinition>";
  	
     //Admin logtypes
	public static final String AL_ALL_ID = "0";
	/**
	 * The audit log action IDs are numeric strings, and no two AL_ constants in this class share a
	 * value. The numbers do not follow declaration order, so compare them by value, never by
	 * position.
	 */
	public static final String AL_ADD_Queue_ID = "50";
	public static final String AL_CHANGE_PROCESS_STATE_ID = "21";
	public static final String AL_CHANGE_QUEUE_ID = "51";
	public static final String AL_CHANGE_AUDIT_PREF_ID = "76";
	public static final String AL_CHECKIN_PROCESS_ID = "504";
	public static final String AL_CHECKIN_PROCESS_NEW_VERSION_ID = "507";
	public static final String AL_CHECKOUT_PROCESS_ID = "503";
	public static final String AL_DELETE_QUEUE_ID = "52";
	public static final String AL_REGISTER_PROCESS_ID = "501";
	public static final String AL_UNDO_CHECKOUT_PROCESS_ID = "505";
	public static final String AL_UNREGISTER_PROCESS_ID = "502";
	public static final String AL_ADDED_VARIABLE_QUICK_SEARCH_ID = "84";
	public static final String AL_DELETED_VARIABLE_QUICK_SEARCH_ID = "85";
	
	/**
	 * The entries are grouped by subject, not by number. AL_ADD_USER_ID is 60 and
	 * AL_ADD_WORKSTEP_ID is 62, while AL_DELETE_USER_ID, 61, appears further down.
	 */
	public static final String AL_ADD_USER_ID = "60";
	public static final String AL_ADD_WORKSTEP_ID = "62";
	public static final String AL_ANNOTATE_DOCUMENT_ID = "19";
	public static final String AL_CHECK_OUT_DOCUMENT_ID = "89";
	public static final String AL_CHECK_IN_DOCUMENT_ID = "90";
	public static final String AL_UNDO_CHECK_OUT_DOCUMENT_ID = "91";
	public static final String AL_SAVE_TRANSFORM_ID  = "92";
	public static final String AL_DELETE_DOCUMENT_ID = "93";
	public static final String AL_CREATE_NEW_VERSION_DOCUMENT_ID = "94";
	public static final String AL_OVERWRITE_EXISTING_VERSION_DOCUMENT_ID = "95";
	
	public static final String AL_DELETE_ALIAS_ID = "67";
	public static final String AL_DELETE_USER_ID = "61";
	public static final String AL_DELETE_WORKSTEP_ID = "63";
	public static final String AL_MAP_ALIAS_ID = "66";
	public static final String AL_MODIFY_DYNAMIC_CONSTANT_ID = "78";
	public static final String AL_SET_ACTIVITY_TURN_AROUND_TIME_ID = "69";
	public static final String AL_SET_PROCESS_TURN_AROUND_TIME_ID = "68";

	public static final String AL_ACCEPT_WORK_ID = "33";
	public static final String AL_ADD_DOCUMENT_TYPE_ID = "18";
	public static final String AL_ADD_PREFERREDQUEUE_ID = "64";
	public static final String AL_CLEAR_EXCEPTION_ID = "10";
	public static final String AL_CREATE_PROCESS_INSTANCE_ID = "1";
	public static final String AL_DELETE_DIVERSION_ID = "54";
	public static final String AL_DELETE_LOG_ID = "49" ;
	public static final String AL_DELETE_PREFERREDQUEUE_ID = "65";
	public static final String AL_DELETE_REMINDER_ID = "48";
	public static final String AL_DELINK_WORKITEMS_ID = "37"; 
	public static final String AL_LINK_WORKITEM_ID = "36";
	public static final String AL_LOCK_WORKITEM_ID = "7";
	public static final String AL_LOGIN_ID = "23";
	public static final String AL_LOGOUT_ID = "24";
	public static final String AL_MODIFY_TODOITEM_STATUS_ID = "15";
	public static final String AL_PERFORM_ACTION_ID = "22";
	public static final String AL_RAISE_EXCEPTION_ID = "9";
	public static final String AL_REASSIGN_WORKITEM_ID = "17";
	public static final String AL_REFER_WORKITEM_ID = "41";
	public static final String AL_REINITIATE_WORKITEM_ID = "38";
	public static final String AL_REJECT_WORK_ID = "32";
	public static final String AL_ROUTE_ADHOC_ID = "45";
	public static final String AL_REVOKE_WORKITEM_ID = "42";
	public static final String AL_SET_ATTRIBUTE_ID = "16";
	public static final String AL_SET_AUDIT_ID = "34";
	public static final String AL_SET_DIVERSION_ID = "53";
	public static final String AL_START_PROCESS_INSTANCE_ID = "2";
	public static final String AL_SET_REMINDER_ID = "47";
	public static final String AL_TERMINATE_PROCESS_INSTANCE_ID = "25";
	public static final String AL_UNLOCK_WORKITEM_ID = "8";
	public static final String AL_WORK_COMPLETED_ID = "27";
	public static final String AL_SET_FILTER_ID = "77";
	public static final String AL_DELETE_PROCESS_INSTANCE_ID = "39";
	
	/**
	 * The two negative IDs sit below AL_ALL_ID "0" and every positive ID, so Integer.parseInt(id)
	 * < 0 separates these two from every other AL_ value.
	 */
	public static final String AL_ALL_ADMIN_OPERATIONS_ID = "-1";
	public static final String AL_ALL_WORKITEMS_OPERATIONS_ID = "-2";
	public static final String AL_DOWNLOAD_DOCUMENT_ID = "96";
	
	//Discarded Process Instance
	public static final String AL_DISCARDED_PROCESS_INSTANCE_ID = "3";
	
	//For Export Cabinet	
	public static final String AL_SET_EXPORT_CABINET_ID = "116";
	/**
	 * Codes 116 to 121 form one contiguous block: export cabinet entries first, then purge
	 * criteria entries. Each set runs add or set, then modify, then delete.
	 */
	public static final String AL_MODIFY_EXPORT_CABINET_ID = "117";
	public static final String AL_DELETE_EXPORT_CABINET_ID = "118";
	
	//For customizable purge
	public static final String AL_ADD_PURGE_CRITERIA_ID = "119";
	public static final String AL_MODIFY_PURGE_CRITERIA_ID = "120";
	public static final String AL_DELETE_PURGE_CRITERIA_ID = "121";
	
	//For Processinstance Name
	public static final String PROCESS_INSTANCE_ID = "A_ProcessInstanceId";
		
	//Proifile Management 
	 public static final String ADD_PROFILE_ID = "1001";
	 /**
	  * The profile IDs 1001 to 1012 run contiguously and lie above every AL_ ID here, so the two
	  * sets do not overlap.
	  */
	 public static final String DELETE_PROFILE_ID = "1002";
	 public static final String MODIFY_PROFILE_ID = "1003";
	 public static final String ADD_USER_TO_PROFILE_ID = "1004";
	 public static final String DELETE_USER_FROM_PROFILE_ID = "1005";
	 public static final String MODIFY_USER_FROM_PROFILE_ID = "1006";
	 public static final String ADD_OBJECT_TO_PROFILE_ID = "1007";
	 public static final String DELETE_OBJECT_FROM_PROFILE_ID = "1008";
	 public static final String UPDATE_OBJECT_FROM_PROFILE_ID = "1009";
	 public static final String ADD_OBJECT_WITH_USER_ID = "1010";
	 public static final String DELETE_OBJECT_WITH_USER_ID = "1011";
	 public static final String UPDATE_OBJECT_WITH_USER_ID = "1012"; 
	 
	 //Calendar Management
	 public static final String AL_CALENDAR_MODIFIED_ID = "80";
	 public static final String AL_ADD_CALENDAR_ID = "107";
	 
	 //Variant Manual Opertaions
	 public static final String VARIANT_OPERATIONS = "601,602,603,604";
	/**
	 * VARIANT_OPERATIONS above packs four IDs into one comma-separated string. split(",") yields
	 * "601" to "604", but a contains check on the whole string would also match substrings such as
	 * "60". From here down to JNDIServerName, each constant is a key whose value equals its field
	 * name; for example, ProcessDefId is "ProcessDefId".
	 */
	public static final String JsessionId = "JsessionId";
	public static final String CreatedDateTime = "CreatedDateTime";
	public static final String IntroducedBy = "IntroducedBy";
	public static final String AssignmentType = "AssignmentType";
	public static final String DBType = "DBType";
	public static final String UserName = "UserName";
	public static final String JTSIP = "JTSIP";
	public static final String JTSPORT = "JTSPORT";
	public static final String DMSSessionId = "DMSSessionId";
	public static final String BatchSize = "BatchSize";
	public static final String ServerTimeZone = "ServerTimeZone";
	public static final String ClientTimeZone = "ClientTimeZone";
	public static final String ServletPath = "ServletPath";
	public static final String ProcessName="ProcessName";
	public static final String ProcessVersion="ProcessVersion";
	public static final String ProcessDefId = "ProcessDefId";
	public static final String ActivityName = "ActivityName";
	public static final String QueryActivityName = "QueryActivityName";
	public static final String ActivityId = "ActivityId";
	public static final String ProcessInstanceId = "ProcessInstanceId";
	
	public static final String QueueName = "QueueName";
	
	public static final String WorkitemId = "WorkitemId";
	public static final String FolderId="FolderId";
	public static final String Mode = "Mode";
	
	public static final String AppServerType = "AppServerType";
	public static final String DocumentTypes = "DocumentTypes";
	public static final String NoOfDocType = "NoOfDocType";
	public static final String EngineName = "EngineName";
	public static final String DocumentType = "DocumentType";
	public static final String DocId = "DocId";
	public static final String DocName = "DocName";
	public static final String DocType = "DocType";
	public static final String DocTypeName = "DocTypeName";
	public static final String CheckoutStatus = "CheckoutStatus";
	public static final String CreationDateTime = "CreationDateTime";
	public static final String CheckoutBy = "CheckoutBy";
	public static final String DateFormat = "DateFormat";
	public static final String JNDIServerName = "JNDIServerName";

	//Tasklist Variables
	
	public static final String AllDeviceFormType = "A";  
	/**
	 * AllDeviceFormType "A" and MobileFormType "M" are form type codes, not key names. "M" equals
	 * MAIL_TRIGGER and "A" equals AUDIT_MODE, so the group a value belongs to must be known before
	 * comparing it.
	 */
	public static final String MobileFormType = "M"; 
	/**
	 * From here to the end of the class, each key name again equals its field name, as with TaskId
	 * and ArchivalCabinet.
	 */
	public static final String TaskId = "TaskId";
	public static final String TaskName = "TaskName";
	public static final String SubTaskId = "SubTaskId";
	public static final String FormName = "FormName";
	public static final String AssignedTo = "AssignedTo";
	public static final String PriorityLevel = "PriorityLevel";
	public static final String LockedByName = "LockedByName";
	public static final String ProcessedBy = "ProcessedBy";
	public static final String IntroductionDateTime = "IntroductionDateTime";
	public static final String IntroducedAt = "IntroducedAt";
	//Queue details
	public static final String QueueId = "QueueId";
	public static final String QueueType =  "QueueType";
	
	public static final String LockStatus = "LockStatus";
	public static final String UserEmailId = "UserEmailId";
	public static final String UserPersonalName = "UserPersonalName";
	public static final String UserFamilyName = "UserFamilyName";
	public static final String UserIndex = "UserIndex";	
	
	public static final String ArchivalMode = "ArchivalMode";
	public static final String ArchivalCabinet = "ArchivalCabinet";
	
	
}
