/*
 * Gathers the shared constants of the forms layer: control type names, event names, setting names,
 * error codes held as strings, maximum name lengths, date and time patterns, cipher algorithm
 * names, validation regular expressions and REST service paths. Each String and int field set from
 * a literal is a compile-time constant that is copied into callers when they are compiled, so
 * changing one needs those callers rebuilt. The Pattern field is built once when the class is
 * loaded, and because it is immutable it can be shared across threads. Several full URL constants
 * near the end equal a service path joined to an end point declared earlier.
 */
package com.garlevel.iforms.controls.util;

import java.io.Serializable;
import java.util.regex.Pattern;

///////////////////////////////////////////////////////////////////////////
// Class Declaration
///////////////////////////////////////////////////////////////////////////

/**
 *
 * This Class gives constants used throughout the application.
 *
 */
public class IFormConstants implements Serializable {

    /**
     * Control type names mix lower case ("label", "textbox"), capitalised ("Wizard", "Tile") and
     * camel case ("listView"), so a lookup with String.equals must copy each constant's casing
     * rather than normalising it.
     */
    public final static String ETYPE_LABEL = "label";
    public final static String ETYPE_LINK = "link";
    public final static String ETYPE_FRAGMENT_SEPARATOR = "_";
    public final static String ETYPE_TEXTBOX = "textbox";
    public final static String ETYPE_PICKLIST = "picklist";
    public final static String ETYPE_TEXTAREA = "textarea";
    public final static String ETYPE_COMBO = "combo";
    public final static String ETYPE_LISTBOX = "listbox";
    public final static String ETYPE_MAP = "map";
    public final static String ETYPE_BUTTON = "button";
    public final static String ETYPE_VIDEO = "video";
    public final static String ETYPE_CHECKBOX = "checkbox";
    public final static String ETYPE_PASSWORD = "password";
    public final static String ETYPE_RADIO = "radio";
    public final static String ETYPE_RADIO_GROUP = "radiogroup";
    public final static String ETYPE_IFRAME = "iframe";
    public final static String ETYPE_REPORT = "report";
    public final static String ETYPE_DATEPICK = "datepick";
    public final static String ETYPE_IMAGE = "image";
    public final static String ETYPE_FRAME = "frame";
    public final static String ETYPE_ROOT = "root";
    public final static String ETYPE_COL_SPACE = "EmptyCell";
    public final static String ETYPE_ROW_SPACE = "EmptyRow";
    public final static String ETYPE_CUSTOM_CONTROL = "CustomControl";
    public final static String ETYPE_WIZARD = "Wizard";
    public final static String ETYPE_SIDENAVIGATION = "SideNavigation";
    public final static String ETYPE_STEP = "Step";
    public final static String ETYPE_SUBSTEP = "SubStep";
    public final static String ETYPE_SLIDER = "Slider";
    public final static String ETYPE_TILE = "Tile";
    public final static String NAME = "Name";
    public final static String DESIGNER_LOGGER_NAME = "InterfaceDesigner";
    public final static String VIEWER_LOGGER_NAME = "InterfaceViewer";
    public final static String UPLOAD_DIRECTORY = "IFormDirectory";
    public final static String ETYPE_TABLE = "table";
    public final static String ETYPE_TAB = "tab";
    public final static String ETYPE_MENU = "Menu";
    public final static String ETYPE_SUB_MENU = "SubMenu";
    public final static String ETYPE_SUB_CHILD_MENU = "SubChildMenu";
    public final static String ETYPE_MAIN_MENU = "MainMenu";
    public final static String ETYPE_SHEET = "sheet";
    public final static String ETYPE_HEADERFRAME = "headerframe";
    /**
     * This is a digit held as a String, so it matches the text "3" and not the int 3.
     */
    public final static String CONTROL_TYPE_COMBO = "3";
    public final static String ERR = "error";
    public final static String IFORMSTEMP = "iformstemp";
    public final static String EVENT_TYPE_CLICK = "Click";
    public final static String EVENT_TYPE_PREVIOUS = "Previous";
    public final static String EVENT_TYPE_NEXT = "Next";
    public final static String EVENT_TYPE_KEYDOWN = "KeyDown";
    public final static String EVENT_TYPE_GOTFOCUS = "GotFocus";
    public final static String EVENT_TYPE_LOSTFOCUS = "LostFocus";
    public final static String EVENT_TYPE_CHANGE = "Change";
    /**
     * There is one constant per function key from F1 to F12, and each value is "KeyPressF"
     * followed by the key number.
     */
    public final static String EVENT_TYPE_KEYPRESSF1 = "KeyPressF1";
    public final static String EVENT_TYPE_KEYPRESSF2 = "KeyPressF2";
    public final static String EVENT_TYPE_KEYPRESSF3 = "KeyPressF3";
    public final static String EVENT_TYPE_KEYPRESSF4 = "KeyPressF4";
    public final static String EVENT_TYPE_KEYPRESSF5 = "KeyPressF5";
    public final static String EVENT_TYPE_KEYPRESSF6 = "KeyPressF6";
    public final static String EVENT_TYPE_KEYPRESSF7 = "KeyPressF7";
    public final static String EVENT_TYPE_KEYPRESSF8 = "KeyPressF8";
    public final static String EVENT_TYPE_KEYPRESSF9 = "KeyPressF9";
    public final static String EVENT_TYPE_KEYPRESSF10 = "KeyPressF10";
    public final static String EVENT_TYPE_KEYPRESSF11 = "KeyPressF11";
    public final static String EVENT_TYPE_KEYPRESSF12 = "KeyPressF12";
    public final static String WFRefreshInterfaces = "WFRefreshInterfaces";
    public final static String WFSave = "WFSave";
    public final static String WFDone = "WFDone";
    public final static String WFClose = "WFClose";
    public final static String NGExportToPDF = "NGExportToPDF";
    public final static String NGLaunchURL = "NGLaunchURL";
    public final static String GetPickList = "GetPickList";
    public final static String AutoComplete = "AutoComplete";
    public final static String NONE = "None";
    public final static String ETYPE_LISTVIEW = "listView";

    public final static String ETYPE_ADVANCE_LISTVIEW = "advancelistView";

    // Matches component placeholders ending in ".value" (case-insensitive suffix)
    public final static Pattern COMP_NAME_PLS_HLD = Pattern.compile("(\\w+\\.)+[Vv][Aa][Ll][Uu][Ee]");

    public final static String EVENT_TYPE_LOAD = "Load";
    public final static String SECURE_CONTENT = "SecureContent";
    public final static String ESCAPE_HTMLCONTENT = "EscapeHTMLContent";
    public final static String NG_VAR_COMPLEX = "11";
    public final static String CABINET_NAME = "CabinetName";
    /**
     * Differs from CABINET_NAME only in the case of its first letter, so a case-sensitive map or
     * Properties lookup treats the two as separate keys.
     */
    public final static String SMALL_CABINET_NAME = "cabinetName";

    public final static String APPSERVER_ADDRESS = "AppServerAddress";
    public final static String APPSERVER_PORT = "AppServerPort";
    public final static String USER_EXIST = "UserExist";
    public static final String USER_NOT_EXIST = "UserNotExist";
    public static final String LOCALE = "locale";

    public final static String PYTHON_LOCATION = "PythonLocation";
    public final static String PYTHON_SCRIPT_LOCATION = "PythonScriptLocation";

    public static final String BUTTON_ON_BOTTOM = "ButtonOnBottom";
    public final static String EDITABLE_COMBO_ON_LOAD = "EditableComboOnLoad";
    public final static String ENABLE_FULL_SCREEN_ON_IFRAME = "EnableFullScreenOnIFrame";
    public final static String HIDE_DATEPICKER_ON_DISABLE = "HideDatePickerOnDisable";
    public final static String RESTRICT_CLOSE_OVERLAY = "RestrictCloseOverlay";
    public static final String GRID_CHECKBOX_VALUE = "GridCheckboxValue";
    public final static String ROUTE_CRITERION = "RouteCriteria";
    public final static String ROUTE_JOURNEY = "RouteJourney";

    public final static String APPLICATIONNAME = "ApplicationName";
    public final static String ENABLE_CACHING = "EnableCaching"; 
    public final static String ALLOWED_HOST_NAMES = "AllowedHostNames"; 
    public final static String ALLOWED_REFERERS = "AllowedReferers";

    public final static String SHOW_GRID_COMBO_LABEL = "ShowGridComboLabel";
    public final static String GET_OTP = "GetOTP";
    public final static String TILE_SELECTED = "SELECTED";
    public final static String DISABLE_TYPING_IN_DATEPICKER = "DisableTypingInDatepicker";
    public final static String IS_ENCRYPTED_SESSIONID = "IsEncryptedSessionId";
    public final static String IS_SHOW_COLUMN_NAME = "isShowColumnName";
    public final static String CLEAN_MAP_ON_CLOSE_MODAL = "CleanMapOnCloseModal";
    public final static String FORMENC = "CHANGE_ME_FORM_ENCRYPTION_KEY";
    public final static String CALL_FROM = "CallFrom";
    /**
     * Same text as IFXMLTAGS.USERNAME, so the two constants are interchangeable wherever they are
     * compared.
     */
    public final static String UserName = "UserName";
    public final static String VALIDATE_OTP = "ValidateOTP";
    public final static String OPEN_TRANSACTION = "OpenTransaction";
    public final static String CREATE_TRANSACTION = "CreateTransaction";
    public final static String USE_CUSTOM_ID_AS_CONTROL_NAME = "useCustomIdAsControlName";
    public final static String CLEAR_ATTRIBUTE = "ClearAttribute";
    public final static String DISABLE_FIELD_FONT_COLOR = "disableFieldFontColor";
    public final static String SHOW_DEFAULT_SELECT = "ShowDefaultSelect";

    public final static String SHOW_LABEL_ON_GRID = "ShowLabelOnGrid";
    public final static String SHOW_GRID_ICONS_IN_STYLE2 = "ShowGridIconsInStyle2";
    public final static String LISTVIEW_CHARACTER_LIMIT = "ListViewCharacterLimit";
    public final static String BUTTON_WRAP_INI = "ButtonWrap";
    public final static String SHOW_AUTO_INCREMENT_LABEL = "AutoIncrementLabel";
    public final static String MULTIPLE_ROW_DUPLICATE = "MultipleRowDuplicate";
    public final static String SEARCH_EXACT_STRING_IN_GRID = "SearchExactStringInGrid";
    public final static String SETSTYLE_ON_SECTION_CONTROLS = "SetStyleOnSectionControls";
    public final static String COMBOVALUE_IN_JAVA_API = "ComboValueInJavaAPI";
    public final static String ADD_COMBOOPTION_ON_SETVALUE = "AddComboOptionOnSetValue";
    public final static String COMBO_ADD_SAVED_ITEM = "ComboAddSavedItem";
    public final static String ENABLE_MOBILE_VIEW_FOR_TILES = "EnableMobileViewForTiles";
    public final static String MOVE_TO_TOP_BUTTON = "MoveToTopButton";
    public final static String SERVER_VALIDATION = "ServerValidation";
    public final static String ENABLE_TEXTWRAPPING_FOR_READONLY_STYLE = "EnableTextWrappingforReadOnlyStyle";

    public final static String ETYPE_TOGGLE = "toggle";
    public final static String ETYPE_PARAGRAPH = "paragraph";
    public final static String ETYPE_IMAGECAROUSEL = "imagecarousel";
    public final static String VisibleOnMobile = "Visible";
    public final static String TileAlignLabel = "Visible";
    public final static String[] FonFamily_List = {"Arial", "Caribli", "Courier New", "Georgia", "Lucida Console", "Sans Serif", "MS Sans Serif", "Tanhoma", "Times New Roman", "verdana", "Comic Sans", "Sans Serif", "Open Sans", "Gotham", "Helvetica Neue", "Product Sans", "Merriweather"};
    public final static String ETYPE_CAPTCHA = "captcha";
    public final static String ETYPE_DOCLIST = "doclist";
    public final static String ADMIN_LOGIN = "AdminLogin";
    public static final String ETYPE_RICHTEXT = "richtexteditor";

    public static final String ENCRYPTED_DATA = "MHUK36hj/iiMQbz3Ie8tKg==";
    public static final String ENCRYPTION_TOKEN = "appAuthCode";
    public static final String AUTHORIZATION = "Authorization";
    public static final String SESSIONDATA = "sessionData";
    public static final String USERID = "userId";
    public static final String DESCENDING = "descending";
    /**
     * Padded with a space on each side so it can be concatenated straight after a table name and
     * before the rest of a SQL statement without extra spacing; with(nolock) is the SQL Server
     * table hint syntax.
     */
    public static final String WITHNOLOCK = " with(nolock) ";
    /**
     * Date pattern giving a two-digit day, a space and the abbreviated month name; the month text
     * follows the formatter's locale.
     */
    public static final String DATEFORMATTER = "dd MMM";
    /**
     * Twelve-hour clock with no leading zero on the hour and an AM/PM marker, so 14:05 prints as
     * "2:05 PM" in an English locale.
     */
    public static final String TIMEFORMATTER = "h:mm a";
    /**
     * The spaces on both sides let it sit between two other strings, such as a preceding text and
     * a user name, without extra padding.
     */
    public static final String EDITEDBY = " Edited by ";
    public static final String HTTPPROTOCOL = "http://";
    /**
     * Error codes are Strings grouped by hundreds for each kind of item: 2xx templates, 3xx
     * applications, 4xx interfaces, 5xx widgets, 6xx categories, 7xx PMW forms, 8xx surveys, 10xx
     * WF forms and 11xx PMW task forms. A numeric code must therefore be turned into text before
     * it is compared.
     */
    public static final String TEMPLATE_NAME_INVALID = "201";
    public static final String TEMPLATE_NAME_ALREDAY_EXIST = "202";
    public static final String TEMPLATE_NAME_LENGTH_OUT_OF_RANGE = "203";
    public static final String APPLICATION_NAME_ALREADY_EXIST = "301";
    /**
     * Numbers in this group do not follow declaration order: the empty-name case is 304 while the
     * empty-description case is 302, so refer to codes by constant, not by position.
     */
    public static final String APPLICATION_NAME_EMPTY = "304";
    public static final String APPLICATION_DESC_EMPTY = "302";
    public static final String APPLICATION_NAME_AND_DESC_EMPTY = "303";
    public static final String APPLICATION_INVALID_ZIP_FILE = "305";
    public static final String APPLICATION_NAME_LENGTH_OUT_OF_RANGE = "306";
    public static final String APPLICATION_DESCRIPTION_LENGTH_OUT_OF_RANGE = "307";
    public static final String INTERFACE_NAME_INVALID = "401";
    public static final String INTERFACE_NAME_ALREADY_EXIST = "402";
    public static final String INTERFACE_NAME_LENGTH_OUT_OF_RANGE
            = "403";
    public static final String WIDGET_NAME_INVALID = "501";
    public static final String WIDGET_NAME_ALREADY_EXIST = "502";
    public static final String WIDGET_NAME_LENGTH_OUT_OF_RANGE
            = "503";
    /**
     * Declared first but numbered 605, the highest of the category codes 601 to 605.
     */
    public static final String CATEGORY_NAME_EXIST_IN_TAB = "605";
    public static final String CATEGORY_NAME_EXIST = "601";
    public static final String CATEGORY_NAME_OR_DESC_EMPTY = "602";
    public static final String CATEGORY_NAME_LENGTH_OUT_OF_RANGE = "603";
    public static final String CATEGORY_DESCRIPTION_LENGTH_OUT_OF_RANGE = "604";
    public static final String PMWFORM_NAME_ALREADY_EXIST = "701";
    public static final String PMWFORM_NAME_INVALID = "702";
    public static final String PMWFORM_NAME_LENGTH_OUT_OF_RANGE
            = "703";

    /**
     * The task-form codes start a separate 11xx range, which sits above the 10xx WF form codes
     * declared below.
     */
    public static final String PMWTASKFORM_INVALID_ZIP_FORMAT = "1101";
    public static final String PMWTASKFORM_INVALID_DATA_FORMAT = "1102";

    public static final String SURVEY_NAME_INVALID = "801";
    public static final String SURVEY_NAME_ALREADY_EXIST = "802";
    public static final String SURVEY_NAME_AND_DESC_EMPTY = "803";
    public static final String SURVEY_DESC_EMPTY = "804";
    public static final String SURVEY_NAME_LENGTH_OUT_OF_RANGE
            = "805";

    public static final String WFFORM_ALREADY_EXIST = "1001";
    
    public static final String WFFORM_FORMNAME_INVALID = "1002";
    public static final String WFFORM_FORMNAME_LENGTH_OUT_OF_RANGE = "1003";
    
    /**
     * These codes are negative and so lie outside every positive range above, which keeps them
     * from colliding with an item-specific code.
     */
    public static final String INVALID_VALUE_ERR = "-2";
    public static final String DUPLICATE_VALUE_ERR = "-1";

    public static final int PICKLIST_DEFAULT_BATCH_SIZE = 10;

    // Maximum lengths for names and descriptions
    public static final int CATEGORY_NAME_LENGTH = 65;
    /**
     * Category names allow 65 characters, far fewer than the 255 allowed for category
     * descriptions; each of the remaining limits is either 255 or 100.
     */
    public static final int CATEGORY_DESCRIPTION_LENGTH = 255;
    public static final int APPLICATION_NAME_LENGTH = 255;
    public static final int APPLICATION_DESCRIPTION_LENGTH = 255;
    public static final int PMWFORM_NAME_LENGTH = 100;
    public static final int INTERFACE_NAME_LENGTH = 100;
    public static final int TEMPLATE_NAME_LENGTH = 255;
    public static final int WFFORM_FORMNAME_LENGTH = 100;
    public static final int WIDGET_NAME_LENGTH = 100;

    public final static String DOWNLOAD_PDF_ENABLE = "DownloadPDF";
    public final static String DOWNLOAD_PDF_MSG_ENABLE = "DownloadPDFMessage";
    /**
     * "AES" is the standard Java Cryptography Architecture name accepted by Cipher and
     * SecretKeySpec.
     */
    public final static String AES_CODE = "AES";
    /**
     * "PBKDF2WithHmacSHA1" is a standard password-based key derivation algorithm name accepted by
     * SecretKeyFactory.
     */
    public final static String AES_AUTHCODE = "PBKDF2WithHmacSHA1";
    public final static String SIMPLE_COLUMN = "Column";
    public final static String SIMPLE_TYPE = "Type";
    public final static String SIMPLE_VALUE = "Value";
    /**
     * Day-first pattern with a two-digit day and month and a four-digit year; the date-time form
     * below adds a 24-hour clock with seconds.
     */
    public final static String SIMPLE_DATE_FORMAT = "dd/MM/yyyy";
    public final static String SIMPLE_DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";
    
    public final static String ENABLE_DEVICE_INFO = "EnableDeviceInfo";
    public final static String ONDEMAND_NULL_VALUE = "OnDemandNullValue";
    public static final String AUTOCOMPLETE_KEY_COUNT = "AutoCompleteKeyCount";
    public final static String IS_TOKENIZEDAUTH = "IsTokenizedAuth";
    public final static String SAVE_DOCTYPE_IN_NGO_ADDDOCUMENT = "SaveDoctypeInNgoAddDoc";
    public static final String ALLOWED_BLANK_REFERER = "AllowBlankReferer";
    public static final String CONTENT_SECURITY_POLICY = "ContentSecurityPolicy";
    public static final String ENABLE_MASONARY = "EnableMasonary";
    public static final String CHECK_RTE_ENCODING ="CheckRTEContentEncoding";
    public static final String IS_MICROSERVICE_MODE = "IsMicroserviceMode";
    public static final String GATEWAY_URI = "GatewayUri";
    /**
     * Service context paths begin with a slash and have no trailing slash, and the end points
     * below also begin with one, so joining a service path and an end point gives exactly one
     * separator.
     */
    public static final String MDM_SERVICE_NAME = "/mdm-operation-service-context/mdm";
    public static final String MDM_DEFINITION_SERVICE_NAME = "/mdm-definition-service-context/mdmDef";
    public static final String OD_AUTHENTICATION_SERVICE_NAME = "/authentication/omnidocs";
    public static final String WORKITEM_SERVICE_NAME = "/workitem-service-context/workitem/uploadworkitem";
    public static final String OA_SERVICE_NAME = "/oa-service-context/oa";
    public static final String WEB_SERVICE_NAME = "/web-service-context/webservice";
    // Service end points
    public static final String GET_TABLE_DEFINITION_END_POINT = "/getTableDefinition";
    public static final String UPDATE_TABLE_DATA_END_POINT = "/update";
    public static final String GET_TABLE_DATA_END_POINT = "/getTableData";
    /**
     * The cabinet connect and disconnect end points carry a /v1 segment, as do the document buffer
     * end points further down, unlike the table and query end points.
     */
    public static final String CONNECT_CABINET_END_POINT = "/v1/connect";
    public static final String DISCONNECT_CABINET_END_POINT = "/v1/disconnect";
    public static final String EXECUTE_QUERY_END_POINT = "/executeQuery";
    public static final String WEB_SERVICE_INVOKER_END_POINT = "/invoke";
    public static final String OD_AUTHENTICATION_SERVICE_URI = "ODAuthenticationServiceUri";
    public static final String ADDDOCUMENT_MT_END_POINT = "/v1/adddocumentfrombuffer";
    public static final String OD_IMAGE_SERVICE_URI = "ODImageServiceUri";
    public static final String ENABLE_EXTENSIVE_LOGGING = "EnableExtensiveLogs";
    public static final String GETDOCUMENT_MT_END_POINT = "/v1/getdocumentbuffer";
    public static final String IS_CUSTOM_ENCRYPTION = "isCustomEncryption";
    public static final String REV_CONTROLTYPE = "revControlType";
    public static final String REV_GRIDCONTROL = "revGridControl";
    public static final String Add_DB_DateFormat_In_RemoteDataSource_Execution = "addDBDateFormatInRemoteDataSourceExecution";

    /**
     * Capitalised "Grid", unlike the lower-case "table" type, so it must be matched with this
     * exact casing.
     */
    public static final String ETYPE_GRID = "Grid";
    public static final String GET_ROUTING_INFO_URL = "/user-service-context/users/dmsuser";
    public static final String UPDATE_ROUTING_INFO_URL = "/user-service-context/users/update-routing-info";
    /**
     * Same text as GATEWAY_URI, so reading the setting through either constant uses the same key.
     */
    public static final String GATEWAYURI = "GatewayUri";
    /**
     * Equals MDM_DEFINITION_SERVICE_NAME joined with GET_TABLE_DEFINITION_END_POINT; editing
     * either piece without also editing this full path makes the two ways of building the address
     * disagree.
     */
    public static final String GET_TABLE_DEFINITION_URL = "/mdm-definition-service-context/mdmDef/getTableDefinition";
    /**
     * Equals MDM_SERVICE_NAME followed by GET_TABLE_DATA_END_POINT, that is
     * "/mdm-operation-service-context/mdm" then "/getTableData".
     */
    public static final String GET_TABLE_DATA_URL = "/mdm-operation-service-context/mdm/getTableData";
    /**
     * Built from MDM_SERVICE_NAME and UPDATE_TABLE_DATA_END_POINT, so this save path ends in
     * "/update".
     */
    public static final String SAVE_TABLE_DATA_URL = "/mdm-operation-service-context/mdm/update";
    /**
     * Needs at least one character, and the first must be a letter, a combining mark or a Unicode
     * space separator; later characters may also be ASCII digits, underscore, space or hyphen.
     * "Loan Form_2" passes, while "2Form", "-Form" and the empty string fail. The explicit a-zA-Z
     * ranges already fall inside \p{L}.
     */
    public static final String VALID_FORMNAME = "^[\\p{Z}\\p{L}\\p{M}a-zA-Z][\\p{Z}\\p{L}\\p{M}a-zA-Z0-9_ -]*$";
    
    public final static String VALIDATION_FAILED = "Validation Failed, Invalid Data";
    
}
