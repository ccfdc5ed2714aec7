/*
 * Holds the names used as XML tags and related keys by the forms controls, plus a single integer
 * status code. Every member is a public static final field set from a literal, so each is a
 * compile-time constant that javac copies into the classes that use it. Changing a value therefore
 * means recompiling those callers as well. The class declares no instance fields or methods, so
 * implementing Serializable adds no state.
 */
package com.garlevel.iforms.controls.util;

import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////
// Class Declaration
///////////////////////////////////////////////////////////////////////////

/**
 *
 * This Class defines XML tag names and related constants.
 *
 */
public class IFXMLTAGS implements Serializable
{

    /**
     * Tag names are matched exactly as written, so a caller comparing element names with
     * String.equals must keep the casing, for example "ColumnName" and not "columnname".
     */
    public static final String COMMAND_PARAMETERS = "CommandParameters";
    public static final String COMMAND = "Command";
    public static final String NAME = "Name";
    public static final String PARAMETERS = "Parameters";
    public static final String CONTROL_TYPE = "ControlType";
    public static final String URL = "Url";
    public static final String WINDOW_NAME = "WindowName";
    public static final String WINDOW_DECORATION = "WindowDecoration";
    public static final String TABLE_NAME = "TableName";
    public static final String COLUMN_NAME = "ColumnName";
    public static final String BATCH_SIZE = "BatchSize";
    public static final String WINDOW_TITLE = "WindowTitle";
    public static final String CACHE = "Cache";
    public static final String QUERY = "Query";
    public static final String HEADER = "Header";
    public static final String CUSTOM_ACTION = "CustomAction";
    public static final String CUSTOM_METHOD = "CustomMethod";
    public static final String EXECUTE_SERVER_EVENT = "ServerEvent";
    public static final String LIKE_SEARCH = "LikeSearch";
    public static final String KEY_COUNT = "KeyCount";
    public static final String LISTVIEW_FRAME_LAYOUT_XML = "ListViewFrameLayoutXML";
    public static final String SUBFORMXML = "SubFormXML";
    public static final String ADVANCED_LISTVIEW_FRAME_LAYOUT_XML = "AdvancedListViewFrameLayoutXML";

    /**
     * Unlike its neighbours, this value is upper case with underscores, so it has to be matched in
     * exactly that form.
     */
    public static final String MQ_RESPONSE_XML = "MQ_RESPONSE_XML";
    public static final String CustomerExposureResponse = "CustomerExposureResponse";
    public static final String OutputParam = "OutputParam";

    public static final String EE_EAI_MESSAGE = "EE_EAI_MESSAGE";
    public static final String MAINCODE = "MainCode";
    public static final String Attributes = "Attributes";
    /**
     * This is an int rather than a String, so text read from the MainCode element must be parsed
     * to a number before it is compared with it; the String "0" never equals it.
     */
    public static final int SUCCESSCODE = 0;

    public static final String EE_EAI_HEADER = "EE_EAI_HEADER";
    public static final String ReturnDesc = "ReturnDesc";

    public static final String FORM_NAME = "FormName";
    public static final String SILENT_SAVE = "SilentSave";
    public static final String AUTHENTICATION_TYPE = "AuthenticationType";
    public static final String CONFIRM_SAVE = "ConfirmSave";
    /**
     * Holds the same text as IFormConstants.UserName, so either constant produces an identical
     * tag.
     */
    public static final String USERNAME = "UserName";
    public static final String AUTHCODE = "Password";
    public static final String DECISIONFIELD = "DecisionField";
    public static final String OTP_FIELD = "OTPField";

    /**
     * The action words in this group are all upper case, unlike the tag names above, so
     * String.equals matches them only against upper-case input.
     */
    public static final String LOGIN = "LOGIN";
    public static final String CANCELLOGIN = "CANCELLOGIN";
    public static final String RESEND = "RESEND";
    public static final String OTPEXPIRESIN = "OTPEXPIRESIN";

    public static final String TRANSACTION_SELECTION_CONTROL = "TransactionSelectionControl";
    public static final String TRANSACTION_COLUMN_NAME = "TransactionColumnName";
    public static final String MDM_TABLE = "MDMTable";

    public static final String IS_WIDGET = "ISWidget";

    public static final String NEXT_FORM_NAME = "NextFormName";

    public static final String DYNAMIC_JOURNEY = "DynamicJourney";
    public static final String ROUTE_JOURNEY_COLUMN_NAME = "RouteJourneyColumnName";
    public static final String NAVIGATION_FORM_COLUMN_NAME = "NavigationFormColumnName";

    public static final String CAPTCHA_ENABLED = "CaptchaEnabled";
    public static final String CAPTCHA_CONTROL = "CaptchaControl";
    
    public static final String CUSTOMWEBSERVICE = "CustomWebService";
}
