/*
 * Declares the XML tag names, operation names and integer status codes that the IForms XML API
 * uses for messages with the client. Every field in an interface is implicitly public, static and
 * final. Classes can read a field as IFormXMLTags.NAME, or they can inherit the bare names by
 * implementing the interface, which also makes them Serializable. The Java names do not always
 * match the tag text, so code has to rely on the string values as written.
 */
package com.garlevel.iforms.xmlapi;

import java.io.Serializable;

/**
 *
 * Its an Interface for IForm XML API tags defines all the tags to be used for communicating with client.
 */
public interface IFormXMLTags extends Serializable
{
    /**
     * IFormXMLParser finds tags with exact string searches, case included, so these values must
     * keep their exact spelling.
     */
    public static final String PMGETFORM = "PMGetForm";
    public static final String PMGETPROCESSVARIABLEEXT = "PMGetProcessVariableExt";
    public static final String PM_GETCOMPLEXSTRUCTUREDATA = "PMGetComplexStructureData";
    public static final String PM_DataStructureName = "DataStructureName";
    /**
     * VARIABLEDEFINITION below holds the same text, "VariableDefination", so both names match the
     * same tag.
     */
    public static final String PM_VariableDefination = "VariableDefination";
    public static final String PM_Mapping = "Mapping";
    /**
     * These three are int codes named for success, an invalid session and an empty result, not tag
     * strings.
     */
    public static final int SUCCESSCODE = 0;
    public static final int INVALIDSESSIONCODE = -1000;
    public static final int NORECORDS_CODE = 18;
    public static final String SESSIONID = "SessionId";
    public static final String OPERATION = "Operation";
    public static final String MAINCODE = "MainCode";
    public static final String INPUT = "Input";
    public static final String CABINETNAME = "CabinetName";
    public static final String ENGINENAME = "EngineName";
    public static final String APPLICATIONINFO = "ApplicationInfo";
    public static final String Participant = "Participant";
    public static final String NAME = "Name";
    /**
     * The constants whose names contain AUTHCODE hold password tag names: "Password",
     * "OldPassword" and, further down, "ProxyPassword".
     */
    public static final String AUTHCODE = "Password";
    public static final String OLDAUTHCODE = "OldPassword";
    public static final String USERDBID = "UserDBId";
    public static final String USER = "User";
    public static final String USERINFO = "UserInfo";
    public static final String USERNAME = "UserName";
    /**
     * USERINDEX carries the tag text "UserId", not "UserIndex".
     */
    public static final String USERINDEX = "UserId";
    public static final String RECORDEDBYID = "RecordedById";
    public static final String ID = "ID";
    public static final String PROCESSDEFID = "ProcessDefId";
    public static final String FORMID = "FormId";
    public static final String FORMTYPE = "FormType";
    public static final String DEVICETYPE = "DeviceType";
    public static final String EXISTINGFORMID = "ExistingFormId";
    public static final String ALWAYSGETDATA = "AlwaysGetData";
    public static final String LASTMODIFIEDON = "LastModifiedOn";
    public static final String REGISTEREDMODE = "RegisteredMode";
    public static final String FORMNAME = "FormName";
    public static final String FORMBUFFER = "FormBuffer";
    public static final String PMSAVEFORM = "PMSaveForm";
    public static final String ISENCRYPTED = "isEncrypted";
    public static final String FORMOVERWRITE = "FormOverWrite";
    public static final String FORMS = "Forms";
    public static final String SINGLECALL = "SingleCall";
    public static final String PROCESSNAME = "ProcessName";
    public static final String FORMWIDTH = "FormWidth";
    public static final String FORMHEIGHT = "FormHeight";
    public static final String OPERATIONTYPE = "OperationType";
    public static final String USERDEFINED = "UserDefined";
    public static final String PROCESSVARIANTTYPE = "ProcessVariantType";
    public static final String VARIABLEDEFINITION = "VariableDefination";
    public static final String FORMDEF = "FormDef";
    public static final String GETREGWEBSERVICE = "PMGetRegisteredWS";
    public static final String WEBSERVICES = "Webservices";
    public static final String PROXYSETTINGS = "ProxySettings";
    public static final String PROXYENABLED = "ProxyEnabled";
    public static final String PROXYHOST = "ProxyHost";
    public static final String PROXYPORT = "ProxyPort";
    public static final String PROXYUSER = "ProxyUser";
    public static final String PROXYAUTHCODE = "ProxyPassword";
    /**
     * FALSE is the string "false", for comparison with tag text, not a boolean.
     */
    public static final String FALSE = "false";
    public static final String SUBJECT = "Subject";
    public static final String DESCRIPTION = "Description";
    public static final String PMSAVETASKFORM = "PMSaveTaskForm";
    /**
     * "Taskid" has a lowercase i and "Templatename" a lowercase n, unlike most tags here. Because
     * matching is exact, that difference matters.
     */
    public static final String TASKID = "Taskid";
    public static final String TEMPLATENAME = "Templatename";

    public final static String OA_GetThemeList = "OA_GetThemeList";
    public final static String WFGetTemplateForTask = "WFGetTemplateForTask";
    public final static String ACTIVITYID = "ActivityId";
    public final static String WorkItemId = "WorkItemId";
    public final static String ProcessInstanceId = "ProcessInstanceId";
    public final static String SubTaskId = "SubTaskId";
    public final static String FormInterface = "FormInterface";
    public final static String Definition = "Definition";
    public final static String Form = "Form";

    public final static String EncodedBinaryData = "EncodedBinaryData";
    public final static String LengthFormBuffer = "LengthFormBuffer";

    public final static String Goal = "Goal";
    public final static String Instruction = "Instruction";
    public final static String Consultants = "Consultants";
    public final static String Consultant = "Consultant";

    /**
     * The task variable constants map to shorter, generic tags. For example, TaskVariableOptions
     * is "ControlValues" and TaskVariableOption is "Value".
     */
    public final static String TaskVariableDisplayName = "DisplayName";
    public final static String TaskVariableType = "VariableType";
    public final static String TaskVariableOptions = "ControlValues";
    public final static String TaskVariableOption = "Value";
    public final static String TaskControlType = "ControlType";

    public final static String TemplateFields = "TemplateFields";
    public final static String TemplateField = "TemplateField";

    /**
     * TaskOrderId carries the text "OrderId", not a task-specific name.
     */
    public final static String TaskTemplateVariableId = "TemplateVariableId";
    public final static String TaskVariableName = "TaskVariableName";
    public final static String TaskOrderId = "OrderId";

    public final static String IsReadOnly = "IsReadOnly";
    public final static String VariableValue = "VariableValue";
    public final static String Attributes = "Attributes";
    /**
     * The field named Exception holds the tag text "Exception" and is not an exception type.
     */
    public final static String Exception = "Exception";
    public final static String ErrorDesc = "ErrorDesc";
    public final static String SubErrorCode = "SubErrorCode";
    public final static String TypeOfError = "TypeOfError";
    public final static String Status = "Status";
    public final static String Instructions = "Instructions";
    public final static String WFGetTemplateField = "WFGetTemplateField";
    public final static String TemplateId = "TemplateId";
    
    /**
     * NavigationTitle holds the text "Navigation".
     */
    public static final String NavigationTitle = "Navigation";
    
	public static final String APPLICATIONNAME = "ApplicationName";
	public static final String APPLICATIONID = "ApplicationId";	
	
	/**
	 * PMGETFORMLIST differs from PMGETFORM only by its List suffix, so the two are easy to swap by
	 * mistake.
	 */
	public static final String PMGETFORMLIST = "PMGetFormList";
	public static final String SUBFORM = "SubForm";
	
	public static final String FRAGMENTBUFFER = "FragmentBuffer";
}
