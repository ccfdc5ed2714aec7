/*
 * Holds shared constants only: server status codes, separator characters, sort and fetch options,
 * variable type codes in string and int forms, and comparison and arithmetic operator codes. It
 * also holds query and preference action codes, flags, message text, and folder and file names.
 * There are no instance fields or methods, so every value is read statically. WDTaskTemplateInfo
 * compares its type string against NG_VAR_DATE, NG_VAR_INT, NG_VAR_LONG, NG_VAR_FLOAT and
 * NG_VAR_STRING.
 */
package com.garlevel.wfdesktop.constants;

import java.io.Serializable;

/*==============================================================
			WORKFLOW DESKTOP CONSTANTS
================================================================*/

public class WDCONST implements Serializable {

    /*==============================================================
			WORKFLOW DESKTOP STATUS VALUES
	================================================================*/
    public static final int CALL_SUCCESS = 0;
    /**
     * Success is 0 and most failure codes are negative, but NO_RECORDS (18) and
     * ERROR_FEACHING_COLUMN (1009) are positive, so test for a specific constant rather than for
     * the sign. Some conditions have more than one code: there are three WORKFLOW_SERVER_DOWN
     * values and two SERVER_ERROR values.
     */
    public static final int SERVER_ERROR_1 = -1;
    public static final int WORKFLOW_SERVER_DOWN_1 = -94001;
    public static final int WORKFLOW_SERVER_DOWN_2 = -93002;
    public static final int WORKFLOW_SERVER_DOWN_3 = -93005;
    public static final int SERVER_ERROR_2 = -1003;
    public static final int ALREADY_CONNECTED = -50167;
    public static final int ERROR_FEACHING_COLUMN = 1009;
    public static final int FIRST_TIME_LOGIN = -50222;
    public static final int USER_DOESNT_EXISTS = -50003;
    public static final int INVALID_PASSWORD = -50127;
    public static final int PASSWORD_EXPIRED = -50223;
    /**
     * Has the same value as INVALID_PASSWORD (-50127), so a returned code matches both constants
     * and cannot by itself tell the two cases apart.
     */
    public static final int INVALID_OLDPASSWORD = -50127;
    public static final int ERROR_SETTING_RIGHTS = -50073;
    public static final int NO_RECORDS = 18;
    public static final int INVALID_SESSION = -1000;

    // Separator characters
    public static final char SEPERATOR1 = 182;    // Seperator
    /**
     * Each separator is a char given by its numeric code point, so the number must stay within the
     * char range of 0 to 65535.
     */
    public static final char SEPERATOR2 = 252;    // 'ü' - Seperator
    public static final char SEPERATOR3 = 59;    // ';'
    public static final char SEPERATOR4 = 181;    // µ - Auxilary to SEPERATOR3.

    /**
     * These option codes are strings, not ints, so compare them with equals. SORT_ON_ID and
     * ORDERBY share "1", FETCH_QUEUE_* run from "0" to "2", and BATCHSIZE is a count kept as the
     * string "10".
     */
    public static final String SORT_ON_ID = "1";
    public static final String FETCH_QUEUE_ALL = "0";
    public static final String FETCH_QUEUE_PREFERRED = "1";
    public static final String FETCH_QUEUE_ON_RIGHTS = "2";
    public static final String SORT_ORDER_ASCENDING = "A";
    public static final String SORT_ORDER_DESCENDING = "D";
    public static final String BATCHSIZE = "10";
    public static final String SORT_ON_NAME = "2";
    public static final String ORDERBY = "1";

    // Datatypes
    public static final String NG_VAR_INT = "3";
    /**
     * The string type codes have the same numbers as VAR_TYPE_* and the WF_* type codes: int 3,
     * long 4, float 6, date 8, string 10, boolean 12, short date 15, time 16. NG_VAR_COMPLEX "11"
     * matches WF_VAR 11 and NG_VAR_DURATION "17" matches WF_DURATION, so a change to one code has
     * to be made in every group that shares it.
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

    /**
     * Int forms of the NG_VAR_* codes. This group has no int form for complex or duration.
     */
    public static final int VAR_TYPE_INT = 3;
    public static final int VAR_TYPE_FLOAT = 6;
    public static final int VAR_TYPE_DATE = 8;
    public static final int VAR_TYPE_LONG = 4;
    public static final int VAR_TYPE_STRING = 10;
    public static final int VAR_TYPE_BOOL = 12;
    public static final int VAR_TYPE_SHORTDATE = 15;
    public static final int VAR_TYPE_TIME = 16;

    // Operators
    public static final int OP_LESSTHAN = 1;
    /**
     * OP_* values 1 to 7 are equal to WF_LESSTHAN through WF_LIKE. MAX_FRACTION_DIGIT (2) sits in
     * this group, but it is a digit count, not an operator.
     */
    public static final int OP_LESSTHAN_EQUALTO = 2;
    public static final int OP_EQUALTO = 3;
    public static final int OP_NOT_EQUALTO = 4;
    public static final int OP_GREATERTHAN = 5;
    public static final int OP_GREATERTHAN_EQUALTO = 6;
    public static final int OP_LIKE = 7;
    public static final int MAX_FRACTION_DIGIT = 2;

    public static final String LIKE = "Like";
    public static final String AND = "AND";
    public static final String OR = "OR";

    // Workflow operator and type constants
    public static final int WF_LESSTHAN = 1;
    /**
     * Comparison codes run from 1 to 10 and arithmetic codes from 11 to 14, and the type codes
     * that follow reuse numbers from 3 to 17. An operator and a type can therefore share a number
     * (WF_EQUALTO and WF_INT are both 3), so a value has to be read in the context where it is
     * used.
     */
    public static final int WF_LESSTHANEQUALTO = 2;
    public static final int WF_EQUALTO = 3;
    public static final int WF_NOTEQUALTO = 4;
    public static final int WF_GREATERTHAN = 5;
    public static final int WF_GREATERTHANEQUALTO = 6;
    public static final int WF_LIKE = 7;
    public static final int WF_NOTLIKE = 8;
    public static final int WF_NULL = 9;
    public static final int WF_NOTNULL = 10;
    public static final int WF_PLUS = 11;
    public static final int WF_MINUS = 12;
    public static final int WF_MULTIPLY = 13;
    public static final int WF_DIVIDE = 14;
    public static final int WF_INT = 3;
    public static final int WF_LONG = 4;
    public static final int WF_FLT = 6;
    public static final int WF_DAT = 8;
    public static final int WF_STR = 10;
    public static final int WF_BOOLEAN = 12;
    public static final int WF_SHORT_DAT = 15;
    public static final int WF_TIME = 16;
    public static final int WF_VAR = 11;
    public static final int WF_DURATION = 17;
    /**
     * WF_SQL is the int 256, while WF_EXP is the string "500", so the two are compared in
     * different ways.
     */
    public static final int WF_SQL = 256;
    public static final String WF_EXP = "500";

    // Flags
    public static final String DATA_REQUIRED = "Y";
    /**
     * Single-letter flags compared as strings: "Y" means data is required and "N" means it is not.
     */
    public static final String DATA_NOT_REQUIRED = "N";
    public static final String ACTIVITY_LIST_ALL = "A";

    // Query types
    public static final String QUERY_INSERT = "I";
    /**
     * One-letter query kinds: "I" for insert, "U" for update and "D" for delete.
     */
    public static final String QUERY_UPDATE = "U";
    public static final String QUERY_DELETE = "D";

    public static final String FIXED_SEARCH_CRITERIA_TYPE = "150";

    public static final String WORKITEM_ATTRIBUTE_PRIORITYLEVEL = "Workitem attribute priority level";
    public static final String WORKITEM_ATTRIBUTE_TYPE_INT = "Workitem attribute type";

    public static final String SELECT_USER = "Please select some user.";

    public static final String ACTIVITY_LIST_CUSTOM = "C";
    public static final String USER_LIST_ALL = "U";
    /**
     * All queue types in one comma-separated list of single letters, so it has to be split on ","
     * to get the individual types.
     */
    public static final String QUEUE_TYPE_ALL = "F,D,N,S,I,Q,E,A";
    public static final String Page = "Page";
    public static final String ProcessInstanceId = "ProcessInstanceId";
    // Queue preference constants
    public static final String AddQueue = "0";
    /**
     * Action codes are unique only within their own group. "4" is SETWORKAUDIT for queues and
     * CHANGEPROCSTATE for process definitions, and "1" is PurgeCriteria, PROCESS_MODIFY,
     * QuickSearch and QueueDelete.
     */
    public static final String PurgeCriteria = "1";
    public static final String ADDTOQUEUE = "2";
    public static final String SETDIVERSION = "3";
    public static final String SETWORKAUDIT = "4";
    public static final String WORKAUDITDETAILS = "5";
    // Process definition preference constants
    public static final String CHANGEPROCSTATE = "4";
    public static final String PROCESS_MODIFY = "1";
    // Worklist preference constants
    public static final String QueryList = "0";
    /**
     * Worklist action codes run without gaps from "0" (QueryList) to "20" (Unlock), one code for
     * each constant in this group.
     */
    public static final String QuickSearch = "1";
    public static final String New = "2";
    public static final String Done = "3";
    public static final String Initiate = "4";
    public static final String Refer = "5";
    public static final String Revoke = "6";
    public static final String Release = "7";
    public static final String Reassign = "8";
    public static final String Priority = "9";
    public static final String Property = "10";
    public static final String Delete = "11";
    public static final String GetLock = "12";
    public static final String SaveWorklist = "13";
    public static final String ReminderList = "14";
    public static final String SetReminder = "15";
    public static final String SetFilter = "16";
    public static final String CountWorkitems = "17";
    public static final String Preferences = "18";
    public static final String AdhocRouting = "19";
    public static final String Unlock = "20";
    // Queue update constants
    public static final String UpdateQProp = "2";
    /**
     * QueueDelete is "1", and the update kinds run from "2" to "5".
     */
    public static final String UpdateQUserProp = "3";
    public static final String UpdateQActivityProp = "4";
    public static final String QueueDelete = "1";
    public static final String UpdateQMobileConfigurations = "5";
    public static final int QUERY_ERROR_CODE = 838;
    public static final int NO_VARIANT_ERROR_CODE = 702;
    //Varible types used in queue variable mapping
    public static final int TYPE_TEXT = 1;
    /**
     * Queue variable mapping uses its own numbering from 1 to 5, so TYPE_INT (2) is not the same
     * as VAR_TYPE_INT (3). The two sets must not be mixed.
     */
    public static final int TYPE_INT = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_FLOAT = 4;
    public static final int TYPE_DATE = 5;
    public static final String QueueVarMappingFolder = "qvarm";

    public static final String LOG_FOLDER = "wcl_web";
    /**
     * Status words as plain strings, kept next to the log folder name.
     */
    public static final String INFO = "information";
    public static final String ERR = "error";
    public static final String SUCCESS = "success";

    public static final String WD_CONFIG_FOLDER = "webdesktopconf";
    public static final String WD_CONFIG_FILE = "webdesktop.ini";

    public static final String CLEARED = "Cleared";
    public static final String RESPONDED = "Responded";
    public static final String REJECTED = "Rejected";
    public static final String ArchiveSearch = "ArchiveSearch";


}
