/*
 * Serves the form scripting API for one request. Each call updates the in-memory control tree
 * reached through the form viewer, the workdesk model, or both, and then appends a JSON
 * instruction to the array ja, which getAPIList hands back to the caller for the client to replay
 * in order. Many methods catch their own exceptions, log them and append an entry with API
 * "APIError" and a FromAPI field naming the method, so later calls in the same script still run.
 * Session, viewer, model and request come from the constructors or setters and are dereferenced
 * freely, so they must be in place first. Database calls delegate to DatabaseUtil with the form
 * session, and three methods look up UserTxnInfoTable rows by application name and query string.
 */
package com.garlevel.iforms.custom;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.GroupControlInfo;
import com.garlevel.iforms.base.GroupInfo;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.controls.Picklist;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.nav.Navigation;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormHandler;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.pci.util.EncryptionDecryption;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;
import com.rits.cloning.Cloner;

import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class IFormAPIHandler implements IFormReference,Serializable {
	/**
	 * Collects the client instructions of every API call made on this handler, in call order; it
	 * is created once per instance, so entries accumulate until the caller reads them through
	 * getAPIList.
	 */
	private JSONArray ja = new JSONArray();
	/**
	 * Form session supplying cabinet name, application name, query string, database type and the
	 * key under which the workdesk model sits in the HTTP session; many methods dereference it
	 * without a null check.
	 */
	private IFormSession objIFormSession;
	/**
	 * Workdesk general data: the engine name used in most error logs, plus process, activity, user
	 * and server details returned by the getters.
	 */
	private WDGeneralData objGeneralData;
	/**
	 * Viewer whose form definition holds the control tree; every control lookup through
	 * IFormUtility.getFormField is made against it.
	 */
	private IFormViewer formviewer;
	/**
	 * Workdesk model holding the data attributes behind the controls; several methods reload it
	 * from the HTTP session before reading.
	 */
	private WorkdeskModel wdmodel;
	/**
	 * Marked transient, so a deserialized handler has null request and response until setRequest
	 * and setResponse are called.
	 */
	private transient HttpServletRequest request;
	private transient HttpServletResponse response;
	/**
	 * Shared across all handler instances and created lazily by getObjectClone.
	 */
	private static Cloner objCloner;
    /**
     * Result of the last getQueryStringObj call; it keeps its previous value when the lookup finds
     * no row.
     */
    private Object QueryStringObj;
	/**
	 * Leaves every reference null, so session, viewer, model and request must be supplied through
	 * the setters before control or database methods are used.
	 */
	public IFormAPIHandler(){
		
	}
	/**
	 * Viewer and request stay null with this constructor, so control-level methods need
	 * setFormviewer and setRequest first.
	 */
	public IFormAPIHandler(WorkdeskModel objModel,IFormSession objformSession){
		wdmodel = objModel;
		// With a null model objGeneralData also stays null, and the getters that read general data
		// then need setObjGeneralData.
		if(wdmodel != null)
		objGeneralData = wdmodel.getM_objGeneralData();
		objIFormSession = objformSession;
	}

	/**
	 * For callers holding only the request and the form id: the form session and viewer are
	 * taken from the HTTP session ("i<fid>Session"/"obj<fid>Viewer", or the request's own keys
	 * when fid is null), and the workdesk model from the key kept on the form session.
	 */
	public IFormAPIHandler(HttpServletRequest request,HttpServletResponse response,String fid){
		this.request=request;
		this.response=response;
		HttpSession session = request.getSession();
		// Example: fid "12" reads the session attribute "i12Session" here and "obj12Viewer" on the
		// next line.
		objIFormSession = (IFormSession) session.getAttribute(fid == null ? IFormUtility.getIFormSessionUID(request) : "i"+fid+"Session");
		formviewer = (IFormViewer) session.getAttribute(fid == null ? IFormUtility.getIFormVSessionUID(request) : "obj"+fid+"Viewer");
		// The model is looked up only when the form session names a model key; otherwise wdmodel
		// and objGeneralData remain null.
		if(objIFormSession != null && objIFormSession.getWdModelKey() != null){
			wdmodel = (WorkdeskModel) session.getAttribute(objIFormSession.getWdModelKey());
			if(wdmodel != null)
				objGeneralData = wdmodel.getM_objGeneralData();
		}
	}

	/**
	 * Unlike the fid-only constructor, the general data and model key are supplied by the caller,
	 * and a non-empty query string is validated against UserTxnInfoTable in populateObjects.
	 */
	public IFormAPIHandler(HttpServletRequest request,HttpServletResponse response,HttpSession session,String fid,WDGeneralData objGeneralData,String wdmodelKey,String queryString){
		this.request=request;
		this.response=response;
		populateObjects(request,response,session,fid,objGeneralData,wdmodelKey,queryString);
	}
	
	/**
	 * Resolves session and viewer from the request's HTTP session, stores the model and general
	 * data, and, when a query string is given, records it on the form session and flags it invalid
	 * if no unexpired UserTxnInfoTable row exists for this application and query string.
	 */
	private void populateObjects(HttpServletRequest request,HttpServletResponse response,HttpSession session,String fid,WDGeneralData objGeneralData,String wdmodelKey,String queryString){
		// Without a form id the attribute keys are derived from the general data instead.
		if(fid == null ){
			objIFormSession =(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			formviewer = (IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		}
		else{
		 objIFormSession = (IFormSession)request.getSession().getAttribute("i"+fid+"Session");
		 formviewer = (IFormViewer)request.getSession().getAttribute("obj"+fid+"Viewer");
		}
		// Any exception here is swallowed, leaving wdmodel and objGeneralData as they were before
		// the failing step.
		try{
		wdmodel = (WorkdeskModel)request.getSession().getAttribute(wdmodelKey);
		this.objGeneralData = objGeneralData;
		}catch(Exception e){
			
		}
		// Nothing is queried without a form session, because its application name and database
		// type are needed to build the lookup.
		if(queryString!=null && !"".equals(queryString) && objIFormSession != null){
			objIFormSession.setM_strQueryString(queryString);
           	String strCurrentDate = null;
           	// The current time to the millisecond is bound to the third placeholder, so only rows
           	// whose ValidTill lies after now can match.
           	strCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            String requestString ="select * from UserTxnInfoTable ";
            // On MSSQL the table hint must sit between the table name and the where clause, which
            // is why the statement is assembled in pieces in this order.
            if("mssql".equalsIgnoreCase(objIFormSession.getCabinetType())){
                requestString += " with(nolock) ";
            }                      
            requestString += "where ApplicationName=? and QueryString=? and ValidTill>?";
            // Parameter values go to DatabaseUtil as an XML Conditions document with one Column
            // per placeholder, in the order of the question marks: application name, query string,
            // current time.
            String pCondition = "";
            pCondition += "<Conditions>";
            pCondition += "<Column><Type>String</Type><Value>" + objIFormSession.getM_strApplicationName();
            pCondition += "</Value></Column>";
            // The query string is XML-escaped because it is spliced into the Conditions markup;
            // the application name and timestamp are inserted as they are.
            pCondition += "<Column><Type>String</Type><Value>" + escapeXmlValue(queryString);
            pCondition += "</Value></Column>";
            pCondition += "<Column><Type>String</Type><Value>" + strCurrentDate;
            pCondition += "</Value></Column>";
            pCondition += "</Conditions>";
            List<List<String>> lsdata=null;
             lsdata = DatabaseUtil.getDataFromDataSource(requestString, pCondition, objIFormSession);
             // An empty result sets the invalid flag; a non-empty result leaves the flag untouched
             // rather than resetting it.
             if (lsdata.isEmpty()){
            	try{
            		 objIFormSession.setInvalidQueryString(true);            		 		
            	}catch(Exception ex){
            		   ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", "Exception in populateObjects IFormApiHandler..."+ex.getMessage(), ex);
            	}           
             }	   
		}
		
	
	}
	
	private IFormSession getObjIFormSession() {
		return objIFormSession;
	}

	/**
	 * Replaces &, < and > with their entities, ampersand first so the entities produced for < and
	 * > are not escaped a second time. Example: "a<b&c" becomes "a&lt;b&amp;c". Quotes are left
	 * unchanged and null is returned as null.
	 */
	private static String escapeXmlValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Reads a value by data class name such as "Cust.Addr.City". Task forms read the first segment
	 * through IFormUtility.getTaskFormValue; other forms look the first segment up in the model's
	 * attribute map and, for dotted names, descend through parseValue. An unknown first segment,
	 * or a null model, returns null.
	 */
	@Override
	public Object getControlValue(String dataClassName) {
		Object value = null;
		// The dot is escaped because split takes a regex: "Cust.Addr" gives ["Cust","Addr"].
		String[] valueArray = dataClassName.split("\\.");
		String wdaType ="";
		if(IFormUtility.isTaskIForm(objIFormSession)){
			value = IFormUtility.getTaskFormValue(objIFormSession,wdmodel,valueArray[0]);
		}
		else{
			if(wdmodel != null ){
				WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute)wdmodel.getAttributeMap().get(valueArray[0]);
				if(workdeskAttribute != null){
					wdaType = workdeskAttribute.getVarType();
				// parseValue rewrites valueArray[0] in place, so the array holds hyphenated keys
				// after this call.
				if(valueArray.length > 1){
					value = parseValue(workdeskAttribute, valueArray, valueArray.length);
					}
					else{
						value = workdeskAttribute.getValue();
					}
				}
				}
			}
	return value;
	}
	
	/**
	 * Walks nested complex attributes by extending valueArray[0] with one more segment per level
	 * and looking the result up in the current attribute's WiAttribHashMap. Trace for
	 * ["A","B","C"] with length 3: key "A-B"; recursing with length 2 gives key "A-B-C"; length
	 * then drops to 1, so the ORG value of "A-B-C" is returned.
	 */
	public String parseValue(WorkdeskAttribute workdeskAttribute,String[] valueArray, int length){
				WiAttribHashMap attribMap = (WiAttribHashMap) workdeskAttribute.getAttribValue();
			// valueArray.length-length+1 picks the next unconsumed segment because length shrinks
			// by one per level: index 1 on the first level, index 2 on the second.
			valueArray[0]=  valueArray[0] + "-" +valueArray[valueArray.length-length+1];
				WorkdeskAttribute  attribute = (WorkdeskAttribute)attribMap.get(valueArray[0]);	
			// If a key is absent, attribute is null and the next call on it raises a
			// NullPointerException to the caller, since this method has no catch.
			if((--length) > 1){
				return parseValue(attribute, valueArray, length);
			}
			else{
				return attribute.getORGValue();
			}
			}
	
	public void setObjIFormSession(IFormSession objIFormSession) {
		this.objIFormSession = objIFormSession;
	}

	@Override
	public WDGeneralData getObjGeneralData() {
		return objGeneralData;
	}
	private IFormViewer getFormviewer() {
		return formviewer;
	}

	/**
	 * Control lookups use this viewer, so it must be set before any control API when the
	 * model-and-session constructor was used.
	 */
	public void setFormviewer(IFormViewer formviewer) {
		this.formviewer = formviewer;
	}
	public void setObjGeneralData(WDGeneralData objGeneralData) {
		this.objGeneralData = objGeneralData;
	}

	/**
	 * How the id is resolved is left to IFormUtility.getFormField; the cast requires the result to
	 * be an EControl.
	 */
	@Override
	public EControl getIFormControl(String controlName) {
		return (EControl)IFormUtility.getFormField(controlName,formviewer);
	}
	/**
	 * Applies one style attribute to a control's server-side style and queues a setStyle
	 * instruction for the client. Attribute names are compared case-insensitively; an unrecognised
	 * name changes nothing on the server but is still sent to the client. A control that cannot be
	 * found produces no instruction at all.
	 */
	@Override
	public void setStyle(String controlName,String attributeName,String attributeValue){
		try{
			// SetStyleOnSectionControls set to "Y" in the INI map makes visibility changes also
			// run IFormUtility.showHideControl; any other value or absence only updates the stored
			// style string.
			boolean isControlsIncluded = IFormINIConfiguration.getM_hINIHashMap().get("SetStyleOnSectionControls")!=null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("SetStyleOnSectionControls"));
			IControl control = IFormUtility.getFormField(controlName,formviewer);
			if(control != null){
				JSONObject jsonObject = new JSONObject();
				String status="";
				// Custom controls skip every server-side change and the table status logic, yet
				// still reach the instruction built below.
				if(!control.getControlType().equals("CustomControl")){
					// The visible value is stored verbatim, while the helper receives
					// Boolean.valueOf of it, so only a case-insensitive "true" counts as shown
					// there.
					if("visible".equalsIgnoreCase(attributeName))
					{((EControl)control).getM_objControlStyle().setM_strVisible(attributeValue);
					if(isControlsIncluded)
					IFormUtility.showHideControl(control, Boolean.valueOf(attributeValue));
					}
					else if("disable".equalsIgnoreCase(attributeName))
					{((EControl)control).getM_objControlStyle().setM_strEnable(String.valueOf(!Boolean.valueOf(attributeValue)));
					// The stored enable flag is the inverse of the requested value: setStyle(id,
					// "disable", "true") stores enable "false". Mandatory and identifier below are
					// normalised the same way, so anything but "true" stores "false".
					IFormUtility.disableIFormControl(control, Boolean.valueOf(attributeValue));}
					else if("mandatory".equalsIgnoreCase(attributeName))
					{((EControl)control).getM_objControlStyle().setM_strMandatory(String.valueOf(Boolean.valueOf(attributeValue)));}
					else if("custompattern".equalsIgnoreCase(attributeName))
					{((EControl)control).getM_objControlStyle().setM_strCustomPattern(attributeValue);}
					else if("identifier".equalsIgnoreCase(attributeName))
					{((EControl)control).setM_strIdentifier(String.valueOf(Boolean.valueOf(attributeValue)));}
					else if("loadSection".equalsIgnoreCase(attributeName)){
						// loadSection requires a frame; any other control type fails this cast and
						// lands in the APIError branch.
						EFrameControl objFrame = (EFrameControl)control;
						if("Y".equals(objFrame.getM_objControlStyle().getM_strGetDataonDemand())){
							  Iterator iter =objFrame.getM_arrQueueVar().keySet()
				                 .iterator();
				             while (iter.hasNext()) {
				            	 String variable = String.valueOf(iter.next());
				           // Only queue variables that the form definition still lists as unloaded
				           // are fetched, so variables already loaded are not fetched a second
				           // time.
				           if(formviewer.getM_objFormDef().getM_objUnloadedVariables().contains(variable)){
				        	   IFormUtility.getVariableData(variable,objIFormSession,wdmodel);
				           }
				             }
						}
							// The on-demand flag is cleared whether or not it was "Y", so a later
							// loadSection on the same frame does no fetching.
							control.getM_objControlStyle().setM_strGetDataonDemand("N");
					}
					else if("loadQueueVariable".equalsIgnoreCase(attributeName)){
						// Here controlName is used as the variable name itself rather than as a
						// control id.
						IFormUtility.getVariableData(controlName,objIFormSession,wdmodel);
					}
				// Encodes the add and delete button visibility of a table as a digit for the
				// client: both hidden "0", only add hidden "1", only delete hidden "2", neither
				// hidden "3".
				if(control.getControlType().equalsIgnoreCase("table")){
					if(control.getM_objControlStyle().isM_bHideAddButton()){
						if(control.getM_objControlStyle().isM_bHideDeleteButton()){
							status = "0";
						}
						if(!control.getM_objControlStyle().isM_bHideDeleteButton()){
							status = "1";
						}				
					}
					else {
						if(control.getM_objControlStyle().isM_bHideDeleteButton()){
							status = "2";
						}
						if(!control.getM_objControlStyle().isM_bHideDeleteButton()){
							status = "3";
						}	
					}
					
					}
				// Re-enabling a table whose add and delete buttons are both shown (status "3")
				// also turns its checkbox column on.
				if("disable".equalsIgnoreCase(attributeName) && "false".equalsIgnoreCase(attributeValue) && control.getControlType().equalsIgnoreCase("table")){
					if("3".equals(status))
					((ETableControl)control).getM_objControlStyle().setM_bShowCheckboxColumn(true);
					}
				}
			// Attribute name and value are lowercased for the client, so "Visible" and "TRUE"
			// arrive as "visible" and "true".
			jsonObject.put("controlid",controlName);
			jsonObject.put("attributename",attributeName.toLowerCase());
			jsonObject.put("attributevalue",attributeValue.toLowerCase());
			jsonObject.put("API", "setStyle");
			jsonObject.put("ShowHideAddDelete", status);
			// Tables also report their checkbox column flag, which the re-enable step above may
			// just have set.
			if(control.getControlType().equalsIgnoreCase("table")){
			jsonObject.put("ShowCheckBoxColumn", ((ETableControl)control).getM_objControlStyle().isM_bShowCheckboxColumn());
			}
			ja.add(jsonObject);
			}
		}
		catch(Exception ex){
			// On failure an APIError entry repeating the call's identifying fields is queued and
			// the exception is logged under the cabinet name.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",controlName);
			jsonObject.put("attributename",attributeName.toLowerCase());
			jsonObject.put("attributevalue",attributeValue.toLowerCase());
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setStyle");
			ja.add(jsonObject);
			 ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", "Exception in setStyle "+ex.getMessage(), ex);
		}
	}
	/**
	 * Variant used by applyGroup and resetGroup: the sheet control found by sheetControl is styled
	 * directly, but the instruction reports tabID and sheetindex so the client can locate the
	 * sheet inside its tab. Only visible and disable change anything on the server.
	 */
	public void setTabStyle(String sheetControl,String tabID,String sheetindex,String attributeName,String attributeValue){
		try{
			IControl control = IFormUtility.getFormField(sheetControl,formviewer);
			if(control != null){
				JSONObject jsonObject = new JSONObject();
				// Unlike setStyle, visibility here calls showHideControl regardless of the
				// SetStyleOnSectionControls flag.
				if("visible".equalsIgnoreCase(attributeName))
				{IFormUtility.showHideControl(control, Boolean.valueOf(attributeValue));
				((EControl)control).getM_objControlStyle().setM_strVisible(attributeValue);}
				else if("disable".equalsIgnoreCase(attributeName))
				{((EControl)control).getM_objControlStyle().setM_strEnable(String.valueOf(!Boolean.valueOf(attributeValue)));
				// As in setStyle, the stored enable flag is the inverse of the requested disable
				// value.
				IFormUtility.disableIFormControl(control, Boolean.valueOf(attributeValue));}

			
			jsonObject.put("controlid",tabID);
			jsonObject.put("sheetindex",sheetindex);
			jsonObject.put("attributename",attributeName.toLowerCase());
			jsonObject.put("attributevalue",attributeValue.toLowerCase());
			jsonObject.put("API", "setTabStyle");
			ja.add(jsonObject);
			}
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",sheetControl);
			jsonObject.put("attributename",attributeName.toLowerCase());
			jsonObject.put("attributevalue",attributeValue.toLowerCase());
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setTabStyle");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", "Exception in setTabStyle "+ex.getMessage(), ex);
		}
	}
	/**
	 * Styles the sheet at a position in a tab's sheet list. A missing tab produces no instruction;
	 * a non-numeric or out-of-range index, or a control that is not a tab, throws and becomes an
	 * APIError entry.
	 */
	@Override
	public void setTabStyle(String tabID,String sheetindex,String attributeName,String attributeValue){
		try{
        IControl tabRef = IFormUtility.getFormField(tabID,formviewer);
        IControl tabSheetRef = null;
    	if(tabRef != null){
    		// Example: sheetindex "2" selects the third sheet, since the list is zero-based.
    		tabSheetRef= ((ETabControl)tabRef).getM_arrTabSheetControls().get(Integer.parseInt(sheetindex));
    		if(tabSheetRef != null){
    			JSONObject jsonObject = new JSONObject();
    			if("visible".equalsIgnoreCase(attributeName))
    			{IFormUtility.showHideControl(tabSheetRef, Boolean.valueOf(attributeValue));
    			((ETabSheetControl)tabSheetRef).getM_objControlStyle().setM_strVisible(attributeValue);}
    			else if("disable".equalsIgnoreCase(attributeName))
    			{((ETabSheetControl)tabSheetRef).getM_objControlStyle().setM_strEnable(String.valueOf(!Boolean.valueOf(attributeValue)));
    			IFormUtility.disableIFormControl(tabSheetRef, Boolean.valueOf(attributeValue));}
    		jsonObject.put("controlid",tabID);
    		jsonObject.put("sheetindex",sheetindex);
    		jsonObject.put("attributename",attributeName.toLowerCase());
    		jsonObject.put("attributevalue",attributeValue.toLowerCase());
    		jsonObject.put("API","setTabStyle");
			ja.add(jsonObject);
    		}
    	}
   		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tabID);
			jsonObject.put("attributename",attributeName.toLowerCase());
			jsonObject.put("attributevalue",attributeValue.toLowerCase());
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setTabStyle");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", "Exception in setTabStyle "+ex.getMessage(), ex);
		}
		}
	/**
	 * Finds the first sheet whose label equals sheetName exactly and styles it through setTabStyle
	 * by index. When no label matches, sheetIndex keeps its initial 0 and the first sheet is
	 * styled.
	 */
	@Override
	public void setTabStyleByName(String tabID,String sheetName,String attributeName,String attributeValue){
		try{
        IControl tabRef = IFormUtility.getFormField(tabID,formviewer);
        List<IControl> tabSheetList = null;
    	int sheetIndex=0;
        if(tabRef != null){
        	tabSheetList= ((ETabControl)tabRef).getM_arrTabSheetControls();
    		for( int i =0; i< tabSheetList.size();i++ ){
    			if(sheetName.equals(tabSheetList.get(i).getM_strControlLabel())){
    				sheetIndex= i;
    				break;
    			}
    		}
    		// Failures inside the delegated call are reported by setTabStyle under its own name;
    		// only lookup failures here are reported as setTabStyleByName.
    		setTabStyle(tabID,String.valueOf(sheetIndex),attributeName,attributeValue);
    		return;
    	}
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tabID);
			jsonObject.put("attributename",attributeName.toLowerCase());
			jsonObject.put("attributevalue",attributeValue.toLowerCase());
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setTabStyleByName");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", "Exception in setTabStyleByName "+ex.getMessage(), ex);
		}
    	}
	/**
	 * Runs the query through DatabaseUtil with this handler's form session and returns its rows
	 * unchanged.
	 */
	@Override
	public List getDataFromDB(String query) {
		return DatabaseUtil.getDataFromDataSource(query, getObjIFormSession());
	}
	/**
	 * Same delegation as getDataFromDB, but through DatabaseUtil.getCachedData.
	 */
	@Override
	public List getDataFromCache(String query) {
		return DatabaseUtil.getCachedData( query, getObjIFormSession());
	}

	/**
	 * Returns the count DatabaseUtil reports for the statement.
	 */
	@Override
	public int saveDataInDB(String query) {
		return  DatabaseUtil.saveDataInDataSource(query, getObjIFormSession());
	}
	/**
	 * condition is handed to the same three-argument DatabaseUtil call that populateObjects uses
	 * with its XML Conditions string.
	 */
	@Override
	public List getDataFromDBWithCondition(String query,String condition) {
		return DatabaseUtil.getDataFromDataSource(query,condition, getObjIFormSession());
	}
	/**
	 * Returns the live accumulating array rather than a copy, so later API calls on this handler
	 * append to what the caller already holds.
	 */
	public JSONArray getAPIList() {
		return ja;
	}
	/**
	 * The form session's cabinet is used when it carries a non-empty application name; otherwise
	 * the engine name from the workdesk general data.
	 */
	@Override
	public String getCabinetName() {
		if(getObjIFormSession().getM_strApplicationName() != null && !"".equals(getObjIFormSession().getM_strApplicationName()) ){
			return getObjIFormSession().getM_strCabinetName();
		}
		else
		return getObjGeneralData().getM_strEngineName();
	}
	@Override
	public String getServerIp() {
		return getObjGeneralData().getM_strJTSIP();
	}
	@Override
	public String getServerPort() {
		return getObjGeneralData().getM_strJTSPORT();
	}
	/**
	 * Besides null and empty, the literal text "null" also sends this method to the workdesk
	 * process name, a case getCabinetName does not check.
	 */
	@Override
	public String getProcessName() {
		if(getObjIFormSession().getM_strApplicationName() != null && !"null".equals(getObjIFormSession().getM_strApplicationName()) && !"".equals(getObjIFormSession().getM_strApplicationName()) ){
			return getObjIFormSession().getM_strApplicationName();
		}
		else
		return getObjGeneralData().getM_strProcessName();
	}
	@Override
	public String getActivityName() {
		return getObjGeneralData().getM_strActivityName();
	}
	@Override
	public String getActivityId() {
		return getObjGeneralData().getM_strActivityId();
	}
	/**
	 * Only the server-side read-only style changes to "Y" or "N"; no client instruction is queued,
	 * and an unknown id throws on the null control.
	 */
	@Override
	public void setStyleReadOnly(String controlId, boolean isReadOnly) {
		getIFormControl(controlId).getM_objControlStyle().setM_strReadOnlyStyle(isReadOnly ? "Y" : "N");
	}
	
	public WorkdeskModel getWdmodel() {
		return wdmodel;
	}
	public void setWdmodel(WorkdeskModel wdmodel) {
		this.wdmodel = wdmodel;
	}
	@Override
	public String getUserName() {
		return getObjGeneralData().getM_strUserName();
	}
	/**
	 * Sets one control value on the server and queues a setData instruction. Steps in order:
	 * update task template inputs for all-device task forms, route unknown names to data
	 * variables, decrypt values of encrypted fields, skip tables, add a missing combo option,
	 * convert dates to database form, store through IFormUtility.setControlValue, then build the
	 * client value and id.
	 */
	@Override
	public void setValue(String controlName,String Value){
		try{
			IControl control = IFormUtility.getFormField(controlName,formviewer);
			// For task forms shown on all devices, each writable template field whose name equals
			// controlName and whose stored input differs gets the new input and a modified flag;
			// this runs before the control itself is updated.
			if(objIFormSession != null && ("TaskForm".equals(objIFormSession.getFid()) || "CustomTemplateTaskForm".equals(objIFormSession.getFid())) && wdmodel.getM_objTaskInfo().isAllDeviceForm()){
				WDTaskTemplateInfo tempInfo = null;
				for (int i = 0; i < wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().size(); i++) {
					tempInfo = wdmodel.getM_objTaskInfo().getM_arrTaskTemplateInfo().get(i);
					if (tempInfo.isM_boolIsReadOnly() == false) {
						if (controlName.equals(tempInfo.getM_strFieldName()) && !Value.equals(tempInfo.getM_strFieldInput())) {
							tempInfo.setM_strModified("Y");
							tempInfo.setM_strFieldInput(Value);
							}
						}
					}
			}
				// A name that matches no form control is treated as a data variable and stored
				// without any client instruction.
				if(control == null){
					IFormUtility.setValueInDataVariable(Value, controlName,wdmodel,formviewer.getM_objFormDef(),objIFormSession,request);
					return;
				}
				// For fields saved encrypted the incoming value is decrypted before it is stored;
				// if loading the class or decrypting fails, Value stays as given.
				if("Y".equalsIgnoreCase(control.getM_objControlStyle().getM_strSaveEncrypted())){
					try{
					 EncryptionDecryption ed =(EncryptionDecryption) Class.forName("com.garlevel.pci.util.EncryptionDecryption").newInstance();
					 Value =ed.decryptFormField(Value,objIFormSession.getM_strCabinetName());
					}catch(Exception e){
						
					}
				}
				// Tables are not set through this method and return without an instruction.
				if(control instanceof ETableControl){
					return;
				}
				else {
					// From here on controlName holds the data class name when one exists, and that
					// name is what setControlValue and addItemInCombo receive.
					if(!"".equals(control.getM_strDataClassName()))
					controlName = control.getM_strDataClassName();
				// AddComboOptionOnSetValue counts as on when it is missing, empty or "Y"; only
				// some other value turns it off.
				boolean addComboOptionOnSetValue=""
						.equals(IFormINIConfiguration.getM_hINIHashMap().get("AddComboOptionOnSetValue")) 
						||IFormINIConfiguration.getM_hINIHashMap().get("AddComboOptionOnSetValue")==null 
						|| "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("AddComboOptionOnSetValue"));
				boolean isComboValueExists=false;
				// When a combo has no option with this exact value, addItemInCombo adds one with
				// the value as both label and value, which also queues an addItemInCombo
				// instruction ahead of the setData one.
				if (control != null && control instanceof EComboControl) {
			        if(((EComboControl)control).getM_objControlOptions().getM_arrOptions()!=null){
			        for(int i =0; i<((EComboControl)control).getM_objControlOptions().getM_arrOptions().size();i++){
			        EControlOption opt = ((EComboControl)control).getM_objControlOptions().getM_arrOptions().get(i);
			        if(opt.getM_strOptionValue().equals(Value)){
			        isComboValueExists=true;
			        }
			        }
			        if(addComboOptionOnSetValue && !isComboValueExists)
			        addItemInCombo(controlName,Value);
			        }
			        }
				String dbValue = Value;
				// Mobile mode means the form's mobile mode is "ios" or "android", compared
				// case-insensitively.
				boolean isMobileMode = "ios"
						.equalsIgnoreCase(formviewer.getM_objFormDef().getM_strMobileMode())
						|| "android".equalsIgnoreCase(formviewer.getM_objFormDef().getM_strMobileMode());
				// Date pickers store the database form of the value; picker type "2" passes true
				// to getDateDBValue.
				if (control.getControlType().equals("datepick")) {
					dbValue = IFormUtility.getDateDBValue(formviewer, Value,
							('2' + "").equals(control.getM_objControlStyle().getM_strPickerType()));
				}
				IFormUtility.setControlValue(control, dbValue, controlName, wdmodel,formviewer.getM_objFormDef(),objIFormSession,request, false);
				JSONObject obj = new JSONObject();
				// Client id priority: the data class name with dots turned into underscores wins,
				// then the custom control id, then the plain control id. Example: data class
				// "Cust.Name" gives id "Cust_Name".
				String controlId = control.getControlId();
				if ((control.getM_objControlStyle().getM_strCustomControlId() != null)
						&& !"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
					controlId = control.getM_objControlStyle().getM_strCustomControlId();
				}
				if ((control.getM_strDataClassName() != null) && !"".equals(control.getM_strDataClassName())) {
					controlId = control.getM_strDataClassName().replace(".", "_");
				}
				
				// On mobile, the stored date is reparsed as yyyy-MM-dd and reformatted, with
				// 'T'HH:mm added for picker type "2", and then passed through getDateLocalValue
				// for display.
				if (isMobileMode && control.getControlType().equals("datepick")) {
					Date date = null;
					formviewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle()
							.getM_strDateFormat();
					String ds = "-";
					String df = "";
					df = "yyyy" + ds + "MM" + ds + "dd";
					// Parsing requires dbValue to start with a yyyy-MM-dd date; anything else
					// raises ParseException and the call ends in the APIError branch.
					date = new SimpleDateFormat(df, Locale.ENGLISH).parse(dbValue);
					if (control.getM_objControlStyle().getM_strPickerType().equalsIgnoreCase("2")) {
						Value = new SimpleDateFormat(df + "'T'HH:mm").format(date);
					} else
						Value = new SimpleDateFormat(df).format(date);
					Value = IFormUtility.getDateLocalValue(Value, ('2' + "")
							.equals(control.getM_objControlStyle().getM_strPickerType()),formviewer.getM_objFormDef(),false);
				}

				// The instruction carries the display value rather than dbValue, so the client
				// receives the value in its own format.
				obj.put("type", ((EControl)control).getM_strControlType());
				obj.put("value", Value);
				obj.put("id", controlId);
				obj.put("API", "setData");
				ja.add(obj);
				}
			}
			catch(Exception ex){
				// The error entry repeats the caller's value, and the log line uses the engine
				// name rather than the cabinet name that setStyle logs.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",controlName);
				jsonObject.put("value",Value);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "setValue");
				ja.add(jsonObject);
			 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in setValue controlName="+controlName+" value="+Value+" "+ex.getMessage(), ex);
			}
	}
	/**
	 * Returns the rows of a grid as JSON. An id that is no form control is read straight from the
	 * model attribute of that name. On failure the result becomes a single APIError object,
	 * returned to the caller instead of being queued in ja.
	 */
	@Override
	public JSONArray getDataFromGrid(String tableId){
		
		// The model is reloaded from the HTTP session so rows changed earlier in the request are
		// seen; this line is outside the try, so a missing request or form session propagates to
		// the caller.
		wdmodel = (WorkdeskModel)request.getSession().getAttribute(objIFormSession.getWdModelKey());
		JSONArray array = new JSONArray();
		try {
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId,formviewer);
			if (tableControl == null){
				// For a pure data variable, getAttributeData fills obj under the key tableId and
				// the array is taken from there; an unknown name returns an empty array.
				WorkdeskAttribute attribute = IFormUtility.getModelAttribute(wdmodel, tableId);
				if(attribute != null){
					JSONObject obj = new JSONObject();
					IFormUtility.getAttributeData(attribute,formviewer,obj,tableId);
					array = (JSONArray) obj.get(tableId);
				}
				return array;
			}
			// Tables flagged as advanced modal use the advanced reader; all others the plain one.
			if(tableControl.isM_bAdvancedModal()){
			array = IFormUtility.getAdvancedGridData(tableControl,formviewer,wdmodel,request);
			}else
			array = IFormUtility.getGridData(tableControl,formviewer,wdmodel,request);
		 } catch(Exception ex){
			 // Rows gathered before the failure are dropped so the caller sees only the error
			 // object.
			 array.clear();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tableId);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "getDataFromGrid");
			array.add(jsonObject);
		 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in getDataFromGrid controlName="+tableId+" "+ex.getMessage(), ex);
		}
		return array;
	}
	
	/**
	 * Reads one cell by position. The value comes from the rendered table data unless the table is
	 * not rendered, or both ComboValueInJavaAPI and ShowGridComboLabel are "Y" and the column's
	 * control is a combo; in those cases it is read from the row's model attribute. Date columns
	 * are converted for display, and failures return an empty string.
	 */
	@Override
	public String getTableCellValue(String tableId, int rowIndex, int colIndex) {
		try{
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId,formviewer);
			ColumnInfo colInfo =tableControl.getObj_eTableModal().getM_arrColumnInfo().get(colIndex);
			boolean isComboValue=IFormINIConfiguration.getM_hINIHashMap().get("ComboValueInJavaAPI")!=null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ComboValueInJavaAPI"));
			boolean isShowGridComboLabel=IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")!=null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel"));
			String controlType ="";
			 // The column's control type is looked up only to detect combo columns: advanced list
			 // views use the column's mapped control field, normal list views the column name.
			 if(tableControl.getM_objControlStyle().isM_bAdvancedListview()){
				 // This lookup uses the viewer held on the form session, not the handler's own
				 // formviewer.
				 EControl tempControl = (EControl) IFormUtility.getFormField(colInfo.getM_strMappedControlField(),objIFormSession.getM_objFormViewer());
				 if(tempControl != null){
					controlType = tempControl.getM_strControlType(); 										
				 }
				}else if(tableControl.getM_strControlTypeLabel().equalsIgnoreCase("listView") && tableControl.getM_arrColumFrameLayoutList().get(0)!= null){
					EControl tempControl = (EControl) IFormUtility.getNormalListviewControl(tableControl,colInfo.getM_strColumnName());
					if(tempControl != null){
					controlType = tempControl.getM_strControlType(); 					
					}
				}
			 String value = "";
			// Example: with both INI flags "Y" and controlType "combo", the bracketed condition is
			// false, so even a rendered table is read from the model.
			if (tableControl.isM_bRendered() && (!isComboValue || !isShowGridComboLabel || !"combo".equalsIgnoreCase(controlType))) {				
				value = (String)((List)tableControl.getObj_eTableModal().getM_TableData().get(rowIndex)).get(colIndex);
			} else {				
				WorkdeskAttribute attribute = IFormUtility.getControlModelAttribute(tableControl, wdmodel, request);
				WiAttribHashMap rowMap = IFormUtility.getRowAttributeMap(attribute, rowIndex);
		      	  // The row member key is the table data class with hyphens, a hyphen, and the
		      	  // part of the mapped field after its first dot. Example: data class
		      	  // "Order.Items" and mapped field "Items.Qty" give "Order-Items-Qty".
		      	  WorkdeskAttribute attribute1 = (WorkdeskAttribute)rowMap.get(tableControl.getM_strDataClassName().replace(".", "-")+"-"+colInfo.getM_strMappedField().substring(colInfo.getM_strMappedField().indexOf(".")+1));
		      	  if(attribute1 != null)value = attribute1.getORGValue(); 

			}
			// Column types 7 and 9 go through getDateLocalValue, with 9 passing true; the mapped
			// field type must parse as an integer or the method returns an empty string.
			if (Integer.parseInt(colInfo.getM_strColumnMappedField()) == 7 || Integer.parseInt(colInfo.getM_strColumnMappedField()) == 9)
				value = IFormUtility.getDateLocalValue(value, Integer.parseInt(colInfo.getM_strColumnMappedField()) == 9,formviewer.getM_objFormDef(),false);
			return value;
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in getValue controlName="+tableId+" rowIndex="+rowIndex+" colIndex="+colIndex+" "+ex.getMessage(), ex);
			return "";
		}
	}
	
	/**
	 * Reads one member of a row and returns whatever getAttributeData placed in a JSON object. For
	 * a data-variable table the member path is tableId.controlId; for a form table it is the data
	 * class of the child control named by controlId.
	 */
	@Override
	public Object getTableCellValue(String tableId,int rowIndex,String controlId){
		try{
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId,formviewer);
			if (tableControl == null){
				WorkdeskAttribute attr = IFormUtility
										.getModelAttribute(wdmodel, tableId);
				WiAttribHashMap rowMap = IFormUtility.getRowAttributeMap(attr, rowIndex);
				JSONObject obj = new JSONObject();
				// Example: tableId "Order" and controlId "Qty" give the member path "Order.Qty".
				String colDataClass = tableId+"."+controlId;				
				WorkdeskAttribute attribute=IFormUtility.getAdvancedListviewRowMemberAttribute(colDataClass.split("\\."),rowMap);
				IFormUtility.getAttributeData(attribute,formviewer,obj,colDataClass);
				// Only the value under the first key is returned; if getAttributeData added
				// nothing, next() throws and the catch returns an empty string.
				Iterator temp = obj.keySet().iterator();
				return obj.get(temp.next());
			}
			// The child control must exist, because its data class name supplies the path of the
			// row member.
			EControl childControl = (EControl) IFormUtility.getFormField(controlId,formviewer);
				WorkdeskAttribute attr = IFormUtility
										.getControlModelAttribute(tableControl, wdmodel, request);
				WiAttribHashMap rowMap = IFormUtility.getRowAttributeMap(attr, rowIndex);
				JSONObject obj = new JSONObject();
				WorkdeskAttribute attribute=IFormUtility.getAdvancedListviewRowMemberAttribute(childControl.getM_strDataClassName().split("\\."),rowMap);
				IFormUtility.getAttributeData(attribute,formviewer,obj,childControl.getM_strDataClassName());	
				Iterator temp = obj.keySet().iterator();
				return obj.get(temp.next());
	}catch(Exception ex){
		ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in getTableCellValue controlName="+tableId+" rowIndex="+rowIndex+" modalControlId="+controlId+" "+ex.getMessage(), ex);
		return "";
	}
}
	/**
	 * Returns a control's value: task forms in a task context read from the task form, list boxes
	 * return a JSONArray of their items, and all other controls go through IFormUtility.getValue.
	 * Failures are logged and return an empty string.
	 */
	@Override
	public Object getValue(String controlId) {
		try{
			// The model is reloaded from the HTTP session, so this needs request and a form
			// session that names a model key.
			wdmodel = (WorkdeskModel)request.getSession().getAttribute(objIFormSession.getWdModelKey());
		Object objControl = IFormUtility.getFormField(controlId,formviewer);
		EControl control = (EControl)objControl;
		WDGeneralData objGeneralData=wdmodel.getM_objGeneralData();
		// An unknown id leaves control null, so this line throws and the method returns an empty
		// string from the catch.
		String[] valueArray = control.getM_strDataClassName().toString().split("\\.");
		// The task branch needs a non-empty task id and a task form session, held on the model's
		// task info, that IFormUtility recognises as a task form.
		if(objGeneralData.getTaskId() != null && !"".equals(objGeneralData.getTaskId())&& IFormUtility.isTaskIForm(wdmodel.getM_objTaskInfo().getM_objIFormSession())){
			return IFormUtility.getTaskFormValue(wdmodel.getM_objTaskInfo().getM_objIFormSession(),wdmodel,valueArray[0]);
		}
		else if(objControl != null && "listbox".equals(control.getM_strControlType())){
			ArrayList array = new ArrayList();
			// Advanced modal list boxes read from a per-form map kept in the HTTP session under
			// the escaped "fid" request parameter followed by "_AdvancedListviewMap".
			if(request.getSession().getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid"))+"_AdvancedListviewMap")!= null && control.isM_bAdvancedModal()){ 
				WiAttribHashMap wiAttribMap =(WiAttribHashMap) request.getSession().getAttribute(IFormUtility.escapeHtml4(request.getParameter("fid"))+"_AdvancedListviewMap");
	            WorkdeskAttribute advancedListviewAttr=null;
	            String dataClassName = "";
	            advancedListviewAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray,wiAttribMap);
	            if(advancedListviewAttr != null){
				array = (ArrayList) advancedListviewAttr.getAttribValue();
	            }
				}else{
			WorkdeskAttribute tempAttribute = IFormUtility.getModelAttribute(wdmodel, control.getM_strDataClassName());
			if(tempAttribute != null){
			// A model value may already be a list, or a single string whose items are joined with
			// "|!|".
			if(tempAttribute.getAttribValue() instanceof ArrayList)
			array = (ArrayList) tempAttribute.getAttribValue();
			else{
				String listBoxVal = String.valueOf(tempAttribute.getAttribValue());				
				if(listBoxVal.contains("|!|")){
				// The pattern is a character class, so any run of '|' and '!' characters separates
				// items. Example: "a|!|b|!|c" gives [a, b, c].
				String listBoxValues[] = listBoxVal.split("[|!|]+");
					for(String str : listBoxValues){
						array.add(str);
					}
				
				}
				else
					array.add(listBoxVal);
			}
			}
			else{
				// Without a model attribute, the control's stored value is parsed as a JSON object
				// and each of its values becomes one item, in the object's key iteration order.
				array  = new ArrayList();
				JSONParser jSONparser = new JSONParser();
			    JSONObject jsonobj = (JSONObject) jSONparser.parse(new StringReader(control.getM_strControlValue()));
			         Set<Object> set = jsonobj.keySet();
			         Iterator<Object> iterator = set.iterator();
			      while(iterator.hasNext()){
			    	  Object obj = iterator.next();
			    	  array.add(jsonobj.get(obj).toString());     	  
			      }
			}
			}
			// The list is copied into a JSONArray so the caller receives the JSON type.
			JSONArray jsonArray = new JSONArray();
			if(array != null){
			for(int i=0;i<array.size();i++){
				jsonArray.add(array.get(i));
			}
			}
			return jsonArray;
	}
		else{
		return IFormUtility.getValue(control,wdmodel,request,formviewer,controlId);
			}
	}
    catch(Exception ex){
	ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","error in getValue controlName="+controlId+" "+ex.getMessage(), ex);
	return "";
    }
}
	/**
	 * Sets one cell by position. Advanced list views hand the whole update to IFormUtility; other
	 * tables update the rendered row when rendered and the matching row attribute in the model,
	 * flagging the row, the cell and the table attribute modified. Failures are only logged; no
	 * APIError entry is queued here.
	 */
	@Override
	public void setTableCellValue(String tableId,int rowIndex,int colIndex,String value){
		try{
		ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId,formviewer);
		if(tableControl.getM_objControlStyle().isM_bAdvancedListview()){
			IFormUtility.setAdvancedGridTableCellValue(tableControl, rowIndex, colIndex, value, formviewer, wdmodel, request);
			JSONObject obj = new JSONObject();
			obj.put("type", tableControl.getM_strControlType());
			obj.put("value", value);
			obj.put("operation", "setTableCellValue");		
			obj.put("rowIndex", rowIndex);
			obj.put("colIndex", colIndex);
			obj.put("id", tableId);
			obj.put("API", "setData");
			ja.add(obj);
		}
		else{
		List<List<String>> objModel = tableControl.getObj_eTableModal().getM_TableData();		
		// The column type comes from the column info; types 7 and 9 are stored in database date
		// form, with 9 passing true to getDateDBValue.
		int columnMappedFieldType = Integer.parseInt(tableControl.getObj_eTableModal().getM_arrColumnInfo().get(colIndex).getM_strColumnMappedField());
		String columnMappedField = tableControl.getObj_eTableModal().getM_arrColumnInfo().get(colIndex).getM_strMappedField();
		String dbValue = value;
		if (columnMappedFieldType == 7 || columnMappedFieldType == 9) {
			dbValue = IFormUtility.getDateDBValue(formviewer, value, columnMappedFieldType == 9);
		}
		// The in-memory table data exists only once the table is rendered, so it is updated only
		// then; the model attribute is updated in either case.
		if(tableControl.isM_bRendered()){
			List<String> lsdata = objModel.get(rowIndex);
			lsdata.set(colIndex,dbValue);
		}
		WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(tableControl, wdmodel, request);
		if (wiAttr != null) {
			IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y",wdmodel);
			WiAttribHashMap wiAttribHashMap = IFormUtility.getRowAttributeMap(wiAttr, rowIndex);				
			// The key is the table data class with hyphens, a hyphen, and the mapped field as
			// stored. Example: "Order.Items" and "Qty" give "Order-Items-Qty"; an absent key
			// throws when the flag is set on the next line.
			WorkdeskAttribute attribute = (WorkdeskAttribute)wiAttribHashMap.get(tableControl.getM_strDataClassName().replace(".",
				"-") + "-" + columnMappedField);
			attribute.setModifiedFlag("Y");
			attribute.setValue(dbValue);
			wiAttr.setModifiedFlag("Y");
		}
		JSONObject obj = new JSONObject();
		obj.put("type", tableControl.getM_strControlType());
		// The client receives the caller's value, not the converted database value.
		obj.put("value", value);
		obj.put("operation", "setTableCellValue");		
		obj.put("rowIndex", rowIndex);
		obj.put("colIndex", colIndex);
		obj.put("id", tableId);
		obj.put("API", "setData");
		ja.add(obj);
		}
		}
		catch(Exception ex){
		ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in setTableCellValue controlName="+tableId+" value="+value+" rowid="+rowIndex+" colindex="+colIndex+" "+ex.getMessage(), ex);
		}
	}
	/**
	 * Appends rows to a grid. For a data variable without a form control, new rows are built in
	 * the model from the column layout of its list. For a form table, mandatory columns are
	 * checked against the first JSON row only; if any are missing or empty, an APIError listing
	 * them is queued and nothing is added. Otherwise rows go through IFormUtility and a setData
	 * instruction is queued.
	 */
	@Override
	public void addDataToGrid(String tableId,JSONArray jsonArray){
		try{
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
		    HashMap<String, Object> columnValueMap = new HashMap<>();
			if(tableControl == null ){
				WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel, tableId);
				if(wiAttr != null){				
					ArrayList attribList = (ArrayList)wiAttr.getAttribValue();
					if(attribList != null && !attribList.isEmpty()){
					// Element 0 of the attribute's list is used as the column template; its keys
					// are the hyphenated complex field names, and data rows sit from index 1 on.
					WiAttribHashMap colMetaData = (WiAttribHashMap) attribList.get(0);
					for(int i =0; i<jsonArray.size() ;i++){
						JSONObject rowJSONObj=(JSONObject)jsonArray.get(i);
						WiAttribHashMap wiAttribMap = new WiAttribHashMap();						
						Iterator iter = colMetaData.keySet().iterator();						
						while(iter.hasNext()){
							String complexFieldName = String.valueOf(iter.next());
							String[] columnFieldArr = complexFieldName.split("-");
							// The JSON row is matched by the lowercased last segment of the key.
							// Example: key "ORDER-ITEMS-QTY" reads rowJSONObj.get("qty"); a
							// missing entry becomes an empty string.
							String columnName = columnFieldArr[columnFieldArr.length-1].toLowerCase();
							WorkdeskAttribute wiAttrCol = (WorkdeskAttribute)colMetaData.get(complexFieldName);
							String value = "";
							if(rowJSONObj.get(columnName) != null){
								value = rowJSONObj.get(columnName).toString();
							}
							columnValueMap.put(columnName, value);							
						// Variable types "8" and "15" take the date path: shifted by the server
						// and client minute difference when time zones are enabled, then converted
						// by getDateDBValue, which receives true for "8".
						if("8".equals(wiAttrCol.getVarType()) || "15".equals(wiAttrCol.getVarType())){
							boolean isMobileMode = "ios"
									.equalsIgnoreCase(objIFormSession.getM_objFormViewer().getM_objFormDef().getM_strMobileMode())
									|| "android".equalsIgnoreCase(objIFormSession.getM_objFormViewer().getM_objFormDef().getM_strMobileMode());
							if (objIFormSession != null && objIFormSession.isM_bEnableTimeZone()) {

								// Example: server difference 330 and client difference 300 give
								// iMinutes 30, which is added to the date; a zero difference skips
								// the shift.
								int iMinutes = objIFormSession.getM_iServerTimeDiff() - objIFormSession.getM_iClientTimeDiff();
								if (iMinutes != 0) {
									value = IFormUtility.addMinutesToDate(value, (iMinutes), "yyyy-MM-dd", isMobileMode);
								}

							}
							value = IFormUtility.getDateDBValue(formviewer, value, "8".equals(wiAttrCol.getVarType()));								
						}
						if(!"".equals(columnName)){
							WorkdeskAttribute wdAttr = new WorkdeskAttribute();
							wdAttr.setVarType(wiAttrCol.getVarType());
							wdAttr.setType("321");
							wdAttr.setUnbounded("N");
							wdAttr.setModifiedFlag("Y");
							wdAttr.setSimpleName(complexFieldName);
							wdAttr.setValue(value);
							wiAttribMap.put(complexFieldName, wdAttr);
						}
						}	
						// Each new row gets an "<INS_ORDER_ID>" entry with insertion order 0,
						// status 1 and the modified flag, which is the value clearTable and
						// clearDocList test when deciding whether a row is removed outright.
						WorkdeskAttribute attribute = new WorkdeskAttribute("",
								"321",
								"0","N","","","","","");
						attribute.setInsertionOrderId(0);
						attribute.setStatus(1);
						attribute.setModifiedFlag("Y");
						wiAttribMap.put("<INS_ORDER_ID>", attribute);		
						((ArrayList) wiAttr.getAttribValue()).add(wiAttribMap);	
						}
					}
				}
			}
			// When no form control exists, tableControl stays null, so the following dereference
			// raises an exception that the catch reports as an APIError after the model rows were
			// already appended.
			if((ETableControl) IFormUtility.getFormField(tableId, formviewer) != null){
				tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
			}		
			List<ColumnInfo> lsCols = tableControl.getObj_eTableModal()
			.getM_arrColumnInfo();
			HashMap<String, Object> Map = new HashMap<String, Object>();
			ArrayList<String> mandatoryCol = new ArrayList<String>();
			// Only list views and advanced list views are checked for mandatory columns.
			if(tableControl.getM_strControlType().equalsIgnoreCase("listView") || tableControl.getM_strControlType().equalsIgnoreCase("advancelistView")){
			for ( int i =0; i< lsCols.size();i++){
				boolean isMandatory =lsCols.get(i).isM_bMandatory();
				if(isMandatory){
					// A mandatory column counts as missing when the first row lacks the key or
					// holds an empty string; a key present with a JSON null value makes equals
					// throw and the call ends in the APIError branch.
					if (!(((JSONObject) jsonArray.get(0)).keySet()).contains(lsCols.get(i).getM_strColumnName())
							|| ((JSONObject) jsonArray.get(0)).get(lsCols.get(i).getM_strColumnName()).equals("")) {
						if (!(((JSONObject) jsonArray.get(0)).keySet()).contains(lsCols.get(i).getM_strColumnName())) {
							mandatoryCol.add(lsCols.get(i).getM_strColumnName());
						} else {
							if (((JSONObject) jsonArray.get(0)).keySet().contains(lsCols.get(i).getM_strColumnName())) {
								if (((JSONObject) jsonArray.get(0)).get(lsCols.get(i).getM_strColumnName()).equals(""))
									mandatoryCol.add(lsCols.get(i).getM_strColumnName());
							}
						}
					}
				}
			}
			}
			// The error entry lists every missing column name, so the caller can report all of
			// them at once.
			if(mandatoryCol.size()>0){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",tableId);
				jsonObject.put("fields", mandatoryCol);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "addDataToGrid");
				ja.add(jsonObject);
			}
			else{
				com.garlevel.json.JSONArray rowArray = new com.garlevel.json.JSONArray();
			// Both branches flag the table rows modified after adding, and the row array they
			// return is echoed to the client as the instruction value.
			if(!tableControl.getM_objControlStyle().isM_bAdvancedListview()){
				rowArray = IFormUtility.addDataToGrid(tableId, jsonArray,formviewer,objIFormSession,wdmodel,request);
				IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y",wdmodel);
			}
			else{
				rowArray = IFormUtility.addDataToAdvancedGrid(tableId, jsonArray,formviewer,objIFormSession,wdmodel,request);
				IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y",wdmodel);
			}
			JSONObject obj = new JSONObject();
			obj.put("type", tableControl.getM_strControlType());
			obj.put("value", rowArray);
			if(tableControl.getM_objControlStyle().isM_bAdvancedListview()){
				obj.put("operation", "addDataToAdvancedGrid");
			}else
				obj.put("operation", "addDataToGrid");
			obj.put("id", tableId);
			obj.put("API", "setData");
			ja.add(obj);
			}
		}
			catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",tableId);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "addDataToGrid");
				ja.add(jsonObject);
		ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in addDataToGrid controlName="+tableId+" jsonArray="+jsonArray.toString()+" "+ex.getMessage(), ex);
		}
	}
	/**
	 * Saves pending table data through IFormHandler and queues a setNavigationBarData instruction.
	 * Each nested object in json is rewritten so its values become keys mapped to false, and null
	 * entries become false. Example: {"Step1":{"a":"Sub1"}} becomes {"Step1":{"Sub1":false}}.
	 */
	@Override
	public void changeNavigationList(String currentStep,String currentSubStep,JSONObject json) {
		try{
			// IFormHandler is built from the request and response, so both must be set before
			// navigation is changed.
			IFormHandler iFormHandler = new IFormHandler(request,response,formviewer, objGeneralData);
			iFormHandler.executeUpdateTableData();
			JSONObject obj = new JSONObject();
			JSONObject changedJson = new JSONObject();
			Set<String> keySet = json.keySet();
			// Entries are only read here; the caller's json is left unchanged and a new
			// changedJson is built instead.
			for (String key : keySet) {
				if(json.get(key)!=null ){
				JSONObject subJson = (JSONObject) json.get(key);
				Set<String> subKeys = subJson.keySet();
				JSONObject temp = new JSONObject();
				for (String keys : subKeys) {
					temp.put(subJson.get(keys), false);										
				}
				changedJson.put(key, temp);
			}else
				changedJson.put(key,false);
			}
			// The child sub-step is sent empty in this variant.
			JSONObject inputJson = new JSONObject();
			inputJson.put("currentStep", currentStep);
			inputJson.put("currentSubStep", currentSubStep);
			inputJson.put("currentChildSubStep", "");
			inputJson.put("list", changedJson);
			obj.put("inputJson", inputJson);
			obj.put("operation", "setNavigationBarData");
			obj.put("API", "setNavigationBarData");
			ja.add(obj);
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("currentStep",currentStep);
			jsonObject.put("currentSubStep",currentSubStep);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "changeNavigationList");
			ja.add(jsonObject);		
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in changeNavigationList API..."+ex.getMessage(), ex);
		}
	}
	/**
	 * Queues a setDoclistData instruction for the document list with an empty string as its value.
	 */
	@Override
	public void addDataToDoclist(String doclistId,JSONArray jsonArray) {
		try{
			JSONObject obj = new JSONObject();
			String doclistHtml="";
			obj.put("value",doclistHtml );
			obj.put("operation", "addDataToDoclist");
			obj.put("id", doclistId);
			obj.put("API", "setDoclistData");
			ja.add(obj);
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",doclistId);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "changeNavigationList");
			ja.add(jsonObject);
			 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in addDataToDoclist doclistId="+doclistId+" jsonArray="+jsonArray.toString()+" "+ex.getMessage(), ex);
		}
	}
	/**
	 * Empties a grid. For a data variable without a control, rows are walked from the end down to
	 * index 1: rows with insertion order 0 are removed, rows with a positive order are kept but
	 * marked with a negated order, status 2 and the modified flag. The table data is then cleared
	 * through IFormUtility and a clearTable instruction is queued.
	 */
	@Override
	public void clearTable(String tableId) {
		try{
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
			if(tableControl == null ){
				WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel, tableId);
				if(wiAttr != null){
				ArrayList attribList = (ArrayList)wiAttr.getAttribValue();
				int k=0;
				int l=0;
				WiAttribHashMap attriSubMap =null;
				WorkdeskAttribute attribute1 = null;
				// Walking backwards keeps the remaining indices valid while removing, and index 0,
				// the column template, is not visited.
				for (int i = (attribList.size() - 1); i >=1; i--) {
					attriSubMap = (WiAttribHashMap) attribList.get(i);
					attribute1 = (WorkdeskAttribute) attriSubMap.get("<INS_ORDER_ID>");
					int insertionOrderId = attribute1.getInsertionOrderId();
					if(insertionOrderId == 0){
						attribute1.setStatus(0);
						attribute1.setModifiedFlag("N");
						attribList.remove(i);
					}
					else if(insertionOrderId > 0) {
						// Example: insertion order 4 becomes -4 with status 2; an order already
						// negative matches neither branch and is left as it is.
						attribute1.setInsertionOrderId(-(insertionOrderId));
						attribute1.setStatus(2);
						attribute1.setModifiedFlag("Y");
						wiAttr.setModifiedFlag("Y");
					}
						
				}
				}
		}
			// These calls also run when tableControl is null; in that case the instruction carries
			// an empty type.
			IFormUtility.clearTableData(tableControl,wdmodel,request);	
			IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y",wdmodel);
			JSONObject obj = new JSONObject();
			obj.put("type", tableControl != null?tableControl.getM_strControlType():"");
			obj.put("operation", "clearTable");
			obj.put("id", tableId);
			obj.put("API", "setData");
			ja.add(obj);
		}catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tableId);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "clearTable");
			ja.add(jsonObject);
		 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","error in clearTable controlName="+tableId+" "+ex.getMessage(), ex);
		}
		
	}
	/**
	 * Writes nested complex child data into one row of a data variable, passing type through to
	 * setAdvancedListviewComplexChildDataInModal. Only the branch for ids without a form control
	 * changes anything; for a form table the method returns without a change or an instruction.
	 */
	@Override
	public void setTableCellValue(String tableId,int rowIndex,String controlId,JSONArray jsonArray, int type){
		try{
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
			if(tableControl == null ){
				WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel, tableId);
				if(wiAttr != null){
						wiAttr.setModifiedFlag("Y");
						WiAttribHashMap wiAttribHashMap = IFormUtility.getRowAttributeMap(wiAttr, rowIndex);
						// The row modify flag is set along an uppercased, hyphen-split path.
						// Example: tableId "order" and controlId "items" give ["ORDER","ITEMS"].
						String cmplxField = tableId.toUpperCase() + "-" + controlId.toUpperCase();										
						String[] valueArray = cmplxField.split("-");			
						IFormUtility.setAdvancedListviewRowModifyFlag(wiAttribHashMap, valueArray,valueArray.length,"Y");
						JSONObject obj = new JSONObject();
						// The child data is wrapped under the dotted name "tableId.controlId".
						String complexMember = tableId +"."+controlId;
						obj.put(complexMember, jsonArray);
						IFormUtility.setAdvancedListviewComplexChildDataInModal(wiAttribHashMap, complexMember, obj,formviewer,type);				
				}
			}
		
	}
		catch(Exception ex){
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in setTableCellValue controlName="+tableId+" jsonArray="+jsonArray.toString()+" rowid="+rowIndex+" controlId="+controlId+" "+ex.getMessage(), ex);
	}
}

	/**
	 * Sets a single member of one row, named by a control id. For a data variable the member key
	 * is built from tableId and controlId; for an advanced list view the path comes from the row
	 * control's data class. Form tables that are not advanced list views are left unchanged, and
	 * no client instruction is queued on success.
	 */
	@Override
	public void setTableCellValue(String tableId, int rowIndex, String controlId, String value) {
		try {
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
			if (tableControl == null) {
				WorkdeskAttribute wiAttr = IFormUtility.getModelAttribute(wdmodel, tableId);
				if (wiAttr != null) {
						WiAttribHashMap wiAttribHashMap = IFormUtility.getRowAttributeMap(wiAttr, rowIndex);
						String cmplxField = tableId.toUpperCase() + "-" + controlId.toUpperCase();
						String[] valueArray = cmplxField.split("-");
						IFormUtility.setAdvancedListviewRowModifyFlag(wiAttribHashMap, valueArray, valueArray.length, "Y");
						// Key example: tableId "Order.Items" and controlId "Qty" give
						// "Order-Items-Qty"; an absent key leaves only the row flags set above.
						WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribHashMap.get(tableId.replace(".", "-") + "-" + controlId);
						if (attribute != null) {
							attribute.setModifiedFlag("Y");
							attribute.setValue(value);
							wiAttr.setModifiedFlag("Y");
						}
					}
				return;
			}
			if (tableControl.getM_objControlStyle().isM_bAdvancedListview()) {
				IControl rowControl = IFormUtility.getFormField(controlId, formviewer);
				WorkdeskAttribute wAttr = IFormUtility.getControlModelAttribute(tableControl, wdmodel, request);
				String dbValue = value;
				// Date pickers are converted to database form first, with picker type "2" passing
				// true.
				if (rowControl.getControlType().equals("datepick")) {
					dbValue = IFormUtility.getDateDBValue(formviewer, value,
							('2' + "").equals(rowControl.getM_objControlStyle().getM_strPickerType()));
				}
				WiAttribHashMap wiAttribHashMap = IFormUtility.getRowAttributeMap(wAttr, rowIndex);
				wAttr.setModifiedFlag("Y");
				IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y", wdmodel);
				String[] valueArray = rowControl.getM_strDataClassName().split("\\.");
				IFormUtility.setAdvancedListviewRowMemberAttribute(valueArray, wiAttribHashMap, dbValue);
			}
		}

		catch (Exception ex) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid", tableId);
			jsonObject.put("rowIndex", rowIndex);
			jsonObject.put("controlId", controlId);
			jsonObject.put("value", value);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setTableCellValue");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "error in setTableCellValue controlName=" + tableId + " value=" + value + " rowid="+ rowIndex + " controlId=" + controlId + " " + ex.getMessage(), ex);
		}
}

/**
 * Replaces the child rows of a nested table or list inside one row of an advanced list view and
 * queues no client instruction. The JSON is keyed by the row control's data class with dots as
 * underscores, or, for listView and table row controls, by their custom id or else their control
 * id.
 */
@Override
public void setTableCellValue(String tableId, int rowIndex, String controlId, JSONArray jsonArray) {
		try {
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
			if (tableControl.getM_objControlStyle().isM_bAdvancedListview()) {
				IControl rowControl = IFormUtility.getFormField(controlId, formviewer);
				WorkdeskAttribute wAttr = IFormUtility.getControlModelAttribute(tableControl, wdmodel, request);
				wAttr.setModifiedFlag("Y");
				IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y", wdmodel);
				String[] valueArray = rowControl.getM_strDataClassName().split("\\.");
				WiAttribHashMap wiAttribHashMap = IFormUtility.getRowAttributeMap(wAttr, rowIndex);
				JSONObject obj = new JSONObject();
				// Example: data class "Order.Lines" gives key "Order_Lines".
				String rowControlId=rowControl.getM_strDataClassName().replace(".", "_");
				if(rowControl.getControlType().equals("listView") || rowControl.getControlType().equals("table")){
					rowControlId = rowControl.getControlId();
					// An empty custom id keeps the control id set just above.
					if(!"".equals(rowControl.getM_objControlStyle().getM_strCustomControlId())){
						rowControlId= rowControl.getM_objControlStyle().getM_strCustomControlId();
					}
				}
				obj. put(rowControlId,jsonArray);
				IFormUtility.setAdvancedListviewComplexChildData(wiAttribHashMap,rowControl.getM_strDataClassName(),obj,formviewer);
			} 
		}

		catch (Exception ex) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid", tableId);
			jsonObject.put("rowIndex", rowIndex);
			jsonObject.put("controlId", controlId);
			jsonObject.put("value", jsonArray.toJSONString());
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setTableCellValue");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "error in setTableCellValue controlName=" + tableId + " jsonArray=" + jsonArray.toString() + " rowid="+ rowIndex + " controlId=" + controlId + " " + ex.getMessage(), ex);
		}
}
	/**
	 * Sets a multi-select combo cell in an advanced list view: the chosen values are stored as
	 * child data of the column's mapped control, and the cell text becomes their option labels
	 * joined by commas, with unmatched values shown as given. Other table types are left
	 * unchanged.
	 */
	@Override
	public void setTableCellValue(String tableId, int rowIndex, int colIndex, JSONArray jsonArray) {
		try {
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
			if (tableControl.getM_objControlStyle().isM_bAdvancedListview()) {
					ColumnInfo colInfo = tableControl.getObj_eTableModal().getM_arrColumnInfo().get(colIndex);					
					IControl control = IFormUtility.getFormField(colInfo.getM_strMappedControlField(),formviewer);
					WorkdeskAttribute wiAttr = IFormUtility.getControlModelAttribute(tableControl, wdmodel, request);
					WiAttribHashMap wiAttribHashMap = IFormUtility.getRowAttributeMap(wiAttr, rowIndex);
					// Child data is written only when the mapped control has a data class; the
					// display text is built either way.
					if (!"".equals(control.getM_strDataClassName())) {
						wiAttr.setModifiedFlag("Y");
						IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y", wdmodel);
						JSONObject obj = new JSONObject();
						obj.put(control.getM_strDataClassName().replace(".", "_"), jsonArray);
						IFormUtility.setAdvancedListviewComplexChildData(wiAttribHashMap,control.getM_strDataClassName(), obj, formviewer);
					}
					String tempValue = "";
					String selectedOption = "";
					if (jsonArray.isEmpty()) {
						tempValue = "";
					} else {
						// Example: options 1 "Red" and 2 "Blue" with selection ["1","3"] build
						// "Red,3,", and the trailing comma is cut below, leaving "Red,3".
						for (int i = 0; i < jsonArray.size(); i++) {
							boolean matched = false;
							selectedOption = String.valueOf(jsonArray.get(i));
							// The mapped control must be a combo for this cast; any other type
							// ends in the APIError branch.
							ArrayList<EControlOption> arrControlOptions = ((EComboControl) control).getM_objControlOptions().getM_arrOptions();
							for (EControlOption controlOption : arrControlOptions) {
								if (controlOption.getM_strOptionValue().equals(selectedOption)) {
									tempValue += controlOption.getM_strOptionLabel() + ",";
									matched = true;
									break;
								}
							}
							if (!matched) {
								tempValue += selectedOption + ",";
							}
						}
						tempValue = tempValue.substring(0, tempValue.lastIndexOf(","));
					}
					// Rendered tables also hold the joined labels in their table data at this row
					// and column.
					if (tableControl.isM_bRendered()) {
						List<String> lsdata = tableControl.getObj_eTableModal().getM_TableData().get(rowIndex);					
						lsdata.set(colIndex, tempValue);
					}
					JSONObject obj = new JSONObject();
					obj.put("type", tableControl.getM_strControlType());
					// The client receives the joined labels, not the raw option values.
					obj.put("value", tempValue);
					obj.put("operation", "setTableCellValue");
					obj.put("rowIndex", rowIndex);
					obj.put("colIndex", colIndex);
					obj.put("id", tableId);
					obj.put("API", "setData");
					ja.add(obj);
			}
		}
		catch (Exception ex) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid", tableId);
			jsonObject.put("rowIndex", rowIndex);
			jsonObject.put("colIndex", colIndex);
			jsonObject.put("value", jsonArray.toJSONString());
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setTableCellValue");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "error in setTableCellValue controlName=" + tableId + " jsonArray=" + jsonArray.toString() + " rowid="+ rowIndex + " controlId=" + colIndex + " " + ex.getMessage(), ex);
		}
}
	/**
	 * Array form of setValue: the array's JSON text is stored on the server and the array itself
	 * is sent to the client. Unknown names go to data variables and tables are skipped as in the
	 * string form, but there is no task template update, decryption, combo option or date
	 * handling.
	 */
	@Override
	public void setValue(String controlName,JSONArray array) {
		try{
			IControl control = IFormUtility.getFormField(controlName,formviewer);
			if(control == null){
				// For a data variable the JSON text of the array is what gets stored.
				String value = array.toString();
				IFormUtility.setValueInDataVariable(value, controlName,wdmodel,formviewer.getM_objFormDef(),objIFormSession,request);
				return;
			}
			if(control instanceof ETableControl){
				return;
			}
			else {
			if(!"".equals(control.getM_strDataClassName()))
			controlName = control.getM_strDataClassName();
			// Example: ["a","b"] is stored as the text ["a","b"].
			String dbValue = array.toString();
			IFormUtility.setControlValue(control,dbValue,controlName,wdmodel,formviewer.getM_objFormDef(),objIFormSession,request,false);
			JSONObject obj = new JSONObject();
			String controlId = control.getControlId();
			if((control.getM_objControlStyle().getM_strCustomControlId()!= null) && !"".equals(control.getM_objControlStyle().getM_strCustomControlId())){
				controlId = control.getM_objControlStyle().getM_strCustomControlId();
			}
			if((control.getM_strDataClassName()!= null) && !"".equals(control.getM_strDataClassName())){
				controlId = control.getM_strDataClassName().replace(".", "_");
			}
			obj.put("type", control.getControlType());
			obj.put("value", array);
			obj.put("id", controlId);
			obj.put("API", "setData");
			ja.add(obj);
			}
		}
			catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",controlName);
			jsonObject.put("API", "APIError");
			jsonObject.put("value",array.toJSONString());
			jsonObject.put("FromAPI", "setValue");
			ja.add(jsonObject);
		  ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer","error in setValue controlName="+controlName+" array="+array.toString()+" "+ex.getMessage(), ex);
		}
	}
	
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	public HttpServletResponse getResponse() {
		return response;
	}
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	/**
	 * Input parameters are passed to DatabaseUtil in list order.
	 */
	@Override
	public List getDataFromStoredProcedure(String pProcName, List pParamList) {	
        return DatabaseUtil.getDataFromStoredProcedure(pProcName, pParamList, getObjIFormSession());
	}
	/**
	 * The output parameter list goes to DatabaseUtil alongside the inputs.
	 */
	@Override
	public List getDataFromStoredProcedure(String pProcName, List pInputParamList, List pOutputParamList) {
        return DatabaseUtil.getDataFromStoredProcedure(pProcName, pInputParamList, pOutputParamList, getObjIFormSession());
	}
	/**
	 * Appends an option to a combo's server option list and queues the same option for the client.
	 * optionData is read by position as value, tooltip and option id. Example: ("Red") gives label
	 * and value "Red"; ("Red", "R", "Colour red") gives value "R" with tooltip "Colour red". An
	 * unknown control adds nothing and queues nothing.
	 */
	@Override
	public void addItemInCombo(String comboId, String label, String... optionData) {
		try{
			EControl control = (EControl) IFormUtility.getFormField(comboId,formviewer);			
			if (control != null) {
				JSONObject obj = new JSONObject();
				obj.put("label", label);
				obj.put("id", comboId);
				String value=label;
				 // With three or more entries the option id is sent too; entries past the third
				 // are not read.
				 if(optionData.length>2){
					  value=optionData[0];
					  obj.put("tooltip", optionData[1]);
					  obj.put("optionId", optionData[2]);
				}
				else if(optionData.length>1){
					value=optionData[0];
					obj.put("tooltip", optionData[1]);
				}
				else if(optionData.length>0)
				 value =optionData[0];
				EControlOption option =new EControlOption();
				option.setM_strOptionLabel(label);
				option.setM_strOptionValue(value);
				// Options are appended without checking for an existing one with the same value.
				control.getM_objControlOptions().getM_arrOptions().add(option);
				obj.put("value", value);
				obj.put("API", "addItemInCombo");
				ja.add(obj);
			}
		}
		catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",comboId);
				jsonObject.put("label",label);
				jsonObject.put("optionData",optionData);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "addItemInCombo");
				ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in addItemInCombo :", ex);
		}
	}
	/**
	 * Removes the option at index from the server list when the list is long enough; an unknown
	 * control queues nothing.
	 */
	@Override
	public void removeItemFromCombo(String comboId, int index) {
		try{
			EControl control = (EControl) IFormUtility.getFormField(comboId,formviewer);			
			if (control != null) {
				JSONObject obj = new JSONObject();
				obj.put("id", comboId);
				obj.put("index", index);
				obj.put("API", "removeItemFromCombo");
				// The instruction is queued even when index is past the end, so the client
				// receives it whether or not the server list changed.
				if(control.getM_objControlOptions().getM_arrOptions().size()>index)
					control.getM_objControlOptions().getM_arrOptions().remove(index);
				ja.add(obj);
			}
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",comboId);
			jsonObject.put("index",index);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "removeItemFromCombo");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in removeItemFromCombo :", ex);
		}
	}
	/**
	 * Applies a named control group from the form definition through setStyle and setTabStyle, so
	 * each change also queues its own instruction. The member's client id is resolved from the
	 * stored control id, custom id and data class, then again from the live control when found.
	 * Visibility is applied to all but sheets, mandatory only to input-like types, disable to most
	 * types, and sheets go through setTabStyle. An unknown group does nothing.
	 */
	@Override
	public void applyGroup(String groupName) {
		try{
			GroupInfo objGroupInfo =formviewer.getM_objFormDef().getObjGroupControlInfoMap().get(groupName);
			if(objGroupInfo != null){
				List<GroupControlInfo> lstGroupControlInfo = objGroupInfo
						.getLstGroupControlInfo();
				for (GroupControlInfo objGroupControlInfo : lstGroupControlInfo) {
					String controlId = objGroupControlInfo.getControlId();					
					if (!objGroupControlInfo.getStrCustomControlId().isEmpty()) {
						controlId = objGroupControlInfo.getStrCustomControlId();
					}
					if(!objGroupControlInfo.getStrDataClassName().isEmpty() && !objGroupControlInfo.getStrControlType().equalsIgnoreCase("table")
							&& !objGroupControlInfo.getStrControlType().equalsIgnoreCase("listView")) {
						controlId = objGroupControlInfo.getStrDataClassName().replace(".", "_");
					}
	                // When the live control exists, its custom id and then its data class (for
	                // non-table, non-list-view controls) override the id taken from the group
	                // data.
	                IControl controlRef = formviewer.getM_objFormDef().getFormField(controlId);
	               if(controlRef != null ){
	            	   if(!controlRef.getM_objControlStyle().getM_strCustomControlId().isEmpty()){
	            		   controlId = controlRef.getM_objControlStyle().getM_strCustomControlId();		            		   
	            	   }
	            	   if(!((EControl)controlRef).getM_strDataClassName().isEmpty() && !controlRef.getControlType().equalsIgnoreCase("table")
								&& !controlRef.getControlType().equalsIgnoreCase("listView")) {
	            		   controlId = ((EControl)controlRef).getM_strDataClassName().replace(".", "_");
	            	   }
	            }
					// Group data stores enablement, so it is inverted into the disable value
					// setStyle expects.
					boolean disable = !objGroupControlInfo.isM_bEnable();
					String controltype = objGroupControlInfo.getStrControlType();
					if (!"sheet".equalsIgnoreCase(controltype)) {
						setStyle(controlId, "visible",
								String.valueOf(objGroupControlInfo.isM_bVisible()));
					}
					// Mandatory is skipped for frames, header frames, labels, buttons, images,
					// iframes, tables, list views, tabs, sheets and paragraphs.
					if (!("frame".equalsIgnoreCase(controltype)
								|| "headerframe"
											.equalsIgnoreCase(controltype)
								|| "label".equalsIgnoreCase(controltype)
								|| "button"
											.equalsIgnoreCase(controltype)
								|| "image".equalsIgnoreCase(controltype)
								|| "iframe"
											.equalsIgnoreCase(controltype)
								|| "table"
											.equalsIgnoreCase(controltype)
								|| "listView"
								.equalsIgnoreCase(controltype)
								|| "tab".equalsIgnoreCase(controltype)
								|| "sheet".equalsIgnoreCase(controltype)
								|| "paragraph".equalsIgnoreCase(controltype))) {
						setStyle(controlId, "mandatory",
								String.valueOf(objGroupControlInfo.isM_bMandatory()));
					}
					// Disable is skipped for labels, images, iframes, sheets and paragraphs.
					if (!("label".equalsIgnoreCase(controltype)
								|| "image"
											.equalsIgnoreCase(controltype)
								|| "iframe"
											.equalsIgnoreCase(controltype)
								|| "sheet"
						.equalsIgnoreCase(controltype) || "paragraph"
						.equalsIgnoreCase(controltype))) {
						setStyle(controlId, "disable",
								String.valueOf(disable));
					}
					if ("sheet".equalsIgnoreCase(controltype)) {
						String tabid = objGroupControlInfo.getStrTabId();
						String sheetindex = objGroupControlInfo.getStrSheetIndex();
		                IControl tabControl = formviewer.getM_objFormDef().getFormField(tabid);
		                // The sheet index is recomputed from the tab's current sheet list by
		                // matching the member's control id; when no sheet matches, the index
		                // stored in the group is kept.
		                for(int i =0; i< ((ETabControl)tabControl).getM_arrTabSheetControls().size();i++){
		                	if(((ETabControl)tabControl).getM_arrTabSheetControls().get(i).getControlId().equals(objGroupControlInfo.getControlId())){
		                		sheetindex = String.valueOf(i);
		                		break;
		                	}
		                }
		                if(tabControl!=null && !tabControl.getM_objControlStyle().getM_strCustomControlId().isEmpty()){
		                	tabid = tabControl.getM_objControlStyle().getM_strCustomControlId();
		                }
		                // The sheet is styled by its own id but reported under the tab id, custom
		                // when the tab has one, and the resolved index.
		                setTabStyle(controlId, tabid, sheetindex,
								"visible",String.valueOf(objGroupControlInfo.isM_bVisible()));
		                setTabStyle(controlId, tabid, sheetindex,
								"disable",String.valueOf(disable));
					}
				}
			}
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("groupName",groupName);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "applyGroup");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in applyGroup :", ex);
		}
	}
	/**
	 * Resets the selection and then empties the server option list, queuing a clearCombo
	 * instruction after the ones setValue produces.
	 */
	@Override
	public void clearCombo(String comboId) {
		try{
			EControl control = (EControl) IFormUtility.getFormField(comboId,formviewer);			
			if (control != null) {
			// With AddComboOptionOnSetValue on and no empty option present, setValue first adds an
			// empty option, which the clear below removes again on the server.
			setValue(comboId,"");
			JSONObject obj = new JSONObject();
			obj.put("id", comboId);
			obj.put("API", "clearCombo");
			control.getM_objControlOptions().getM_arrOptions().clear();
			ja.add(obj);
			}
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",comboId);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "clearCombo");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in clearCombo :", ex);
		}
	}

	/**
	 * Restores a group to its design state using the same style rules as applyGroup, except that
	 * paragraphs are not excluded and ids come only from the group data, then resets input-type
	 * controls to their defaults. Unlike applyGroup, exceptions are not caught here and reach the
	 * caller.
	 */
	@Override
	public void resetGroup(String groupName) {
		GroupInfo objGroupInfo =formviewer.getM_objFormDef().getObjGroupControlInfoMap().get(groupName);
		if(objGroupInfo != null){
			List<GroupControlInfo> lstGroupControlInfo = objGroupInfo
					.getLstGroupControlInfo();
			for (GroupControlInfo objGroupControlInfo : lstGroupControlInfo) {
				// The id is the data class with dots as underscores, else the custom id, else the
				// name. Example: "Cust.Name" gives "Cust_Name".
				String controlId = objGroupControlInfo.getStrDataClassName();
				controlId= controlId.replace(".","_");
				if("".equals(controlId)){
					controlId = objGroupControlInfo.getStrCustomControlId();
				}
				if("".equals(controlId)){
					controlId = objGroupControlInfo.getStrName();
				}
				boolean disable = !objGroupControlInfo.isM_bEnable();
				String controltype = objGroupControlInfo.getStrControlType();
				// Each setStyle call below catches its own errors, so one failing member does not
				// stop the rest of the group.
				if (!"sheet".equalsIgnoreCase(controltype)) {
					setStyle(controlId, "visible",
							String.valueOf(objGroupControlInfo.isM_bVisible()));
				}
				if (!("frame".equalsIgnoreCase(controltype)
							|| "headerframe"
										.equalsIgnoreCase(controltype)
							|| "label".equalsIgnoreCase(controltype)
							|| "button"
										.equalsIgnoreCase(controltype)
							|| "image".equalsIgnoreCase(controltype)
							|| "iframe"
										.equalsIgnoreCase(controltype)
							|| "table"
										.equalsIgnoreCase(controltype)
							|| "listView"
							.equalsIgnoreCase(controltype)
							|| "tab".equalsIgnoreCase(controltype)
							|| "sheet".equalsIgnoreCase(controltype))) {
					setStyle(controlId, "mandatory",
							String.valueOf(objGroupControlInfo.isM_bMandatory()));
				}
				if (!("label".equalsIgnoreCase(controltype)
							|| "image"
										.equalsIgnoreCase(controltype)
							|| "iframe"
										.equalsIgnoreCase(controltype)
							|| "sheet"
					.equalsIgnoreCase(controltype))) {
					setStyle(controlId, "disable",
							String.valueOf(disable));
				}
				if ("sheet".equalsIgnoreCase(controltype)) {
					String tabid = objGroupControlInfo.getStrTabId();
					String sheetindex = objGroupControlInfo.getStrSheetIndex();
	                // Sheets use the stored tab id and index as they are, without the recount
	                // applyGroup performs.
	                setTabStyle(controlId, tabid, sheetindex,
							"visible",String.valueOf(objGroupControlInfo.isM_bVisible()));
	                setTabStyle(controlId, tabid, sheetindex,
							"disable",String.valueOf(disable));
				}
				// Only textbox, combo, datepick, textarea, listbox and radio members get their
				// value reset.
				if("textbox".equalsIgnoreCase(controltype) || "combo".equalsIgnoreCase(controltype) || "datepick".equalsIgnoreCase(controltype) || "textarea".equalsIgnoreCase(controltype)
						|| "listbox".equalsIgnoreCase(controltype) || "radio".equalsIgnoreCase(controltype)){
						String value="";
					// Default mode "2" or "null/empty" clears the value; "3" or "explicit" sets
					// the stored explicit value, or today's date for date pickers; any other mode
					// leaves the value alone.
					if(objGroupControlInfo.getM_strIsDefaultValue() != null && (objGroupControlInfo.getM_strIsDefaultValue().equals("2")||objGroupControlInfo.getM_strIsDefaultValue().equalsIgnoreCase("null/empty"))){
						setValue(controlId, value);
					}
					else if(objGroupControlInfo.getM_strIsDefaultValue() != null && (objGroupControlInfo.getM_strIsDefaultValue().equals("3")||objGroupControlInfo.getM_strIsDefaultValue().equalsIgnoreCase("explicit"))){
						if(objGroupControlInfo.getStrControlType().equals("datepick")){
							String dateSeparator = "";
							String dateFormat = "";
							IControl control = IFormUtility.getFormField(controlId,formviewer);
							boolean isMobileMode = "ios".equalsIgnoreCase(formviewer.getM_objFormDef().getM_strMobileMode())|| "android".equalsIgnoreCase(formviewer.getM_objFormDef().getM_strMobileMode());
							if(formviewer.getM_objFormDef() != null){
								dateSeparator = formviewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
								dateFormat = formviewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat();
							}
							String masking="";
							String placeholder="";
							String ds="";
							String df ="";
							String dateFormatTimeZone="";
							// Separator codes "1", "2" and "3" give "/", "-" and "."; any other
							// code gives no separator, and mobile mode forces "-".
							if(dateSeparator.equalsIgnoreCase("1")){
								ds="/";
							}
							else if(dateSeparator.equalsIgnoreCase("2")){
								ds="-";
							}
							else if(dateSeparator.equalsIgnoreCase("3")){
								ds=".";
							}
							if(isMobileMode){
								ds="-";
							}
							// Example: format code "1" with separator "/" gives the pattern
							// dd/MM/yyyy; format code "3" gives yyyy/MM/dd.
							if(dateFormat.equalsIgnoreCase("1")){
								df="dd"+ds+"MM"+ds+"yyyy";
								masking="00"+ds+"00"+ds+"0000";
								placeholder="__"+ds+"__"+ds+"____";
							}
							if(dateFormat.equalsIgnoreCase("2")){
								df="MM"+ds+"dd"+ds+"yyyy";
								masking="00"+ds+"00"+ds+"0000";
								placeholder="__"+ds+"__"+ds+"____";
							}
							if(dateFormat.equalsIgnoreCase("3")){
								df="yyyy"+ds+"MM"+ds+"dd";
								masking="0000"+ds+"00"+ds+"00";
								placeholder="____"+ds+"__"+ds+"__";
							}
							if(dateFormat.equalsIgnoreCase("4")){
								df="dd"+ds+"MMM"+ds+"yyyy";
								masking="00"+ds+"SSS"+ds+"0000";
								placeholder="__"+ds+"___"+ds+"____";
							}
							dateFormatTimeZone =df;
							// Picker type "2" appends a time part to the pattern; the control must
							// exist here, or the dereference throws out of the method.
							if(((EControl)control).getM_objControlStyle().getM_strPickerType().equalsIgnoreCase("2")){
								df=df+" HH:mm:ss";
								masking=masking+" 00:00:00";
								placeholder=placeholder+" __:__:__:";
							}
							// Mobile mode replaces the pattern with yyyy-MM-dd, plus 'T'HH:mm for
							// picker type "2", the same pattern setValue uses when reformatting
							// mobile dates.
							if(isMobileMode){
								df="yyyy"+ds+"MM"+ds+"dd";
								if(((EControl)control).getM_objControlStyle().getM_strPickerType().equalsIgnoreCase("2")){
									df=df+"'T'HH:mm";
								}
							}
							// Locale.ENGLISH keeps the MMM month abbreviation in English whatever
							// the server locale.
							value =  new java.text.SimpleDateFormat(df,Locale.ENGLISH).format(new java.util.Date());
						}
						else
						value =objGroupControlInfo.getStrExplicitValue();
					setValue(controlId, value);
					}
				}
			}
		}
	}
	/**
	 * Only queues a client instruction; unlike addItemInCombo, no server-side option list is
	 * changed. optionData is read by position in the same way: value, tooltip, option id.
	 */
	@Override
	public void addItemInTableCellCombo(String tableId,int rowIndex ,int colIndex,String label, String... optionData) {
		try{
			JSONObject obj = new JSONObject();						
			obj.put("label", label);
			obj.put("id", tableId);
			obj.put("rowIndex", rowIndex);
			obj.put("colIndex", colIndex);
			String value =label;
			if(optionData.length>2){
				  value=optionData[0];
				  obj.put("tooltip", optionData[1]);
				  obj.put("optionId", optionData[2]);
			}
			else if(optionData.length>1){
				value=optionData[0];
				obj.put("tooltip", optionData[1]);
			}
			else if(optionData.length>0){
				value=optionData[0];
			}
			obj.put("value", value);
			obj.put("API", "addItemInTableCellCombo");				
			ja.add(obj);			
		}
		catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",tableId);
				jsonObject.put("rowIndex",rowIndex);
				jsonObject.put("colIndex",colIndex);
				jsonObject.put("label",label);
				jsonObject.put("optionData",optionData);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "addItemInTableCellCombo");
				ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in addItemInTableCellCombo controlName="+tableId, ex);
		}
	}
	/**
	 * Client-only: the instruction is queued without touching any server-side option list.
	 */
	@Override
	public void removeItemFromTableCellCombo(String tableId,int rowIndex ,int colIndex, int index) {
		try{						
				JSONObject obj = new JSONObject();
				obj.put("id", tableId);
				obj.put("rowIndex", rowIndex);
				obj.put("colIndex", colIndex);
				obj.put("index", index);
				obj.put("API", "removeItemFromTableCellCombo");
				ja.add(obj);			
		}
		catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",tableId);
				jsonObject.put("rowIndex",rowIndex);
				jsonObject.put("colIndex",colIndex);
				jsonObject.put("index",index);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "removeItemFromTableCellCombo");
				ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in removeItemFromTableCellCombo controlName="+tableId, ex);
		}
	}
	/**
	 * Clears the cell through setTableCellValue with an empty string, which updates the model and
	 * queues setData, and then queues clearTableCellCombo.
	 */
	@Override
	public void clearTableCellCombo(String tableId,int rowIndex ,int colIndex) {
		try{			
				setTableCellValue(tableId, rowIndex, colIndex, "");				
				JSONObject obj = new JSONObject();
				obj.put("id", tableId);
				obj.put("rowIndex", rowIndex);
				obj.put("colIndex", colIndex);
				obj.put("API", "clearTableCellCombo");				
				ja.add(obj);			
			}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tableId);
			jsonObject.put("rowIndex",rowIndex);
			jsonObject.put("colIndex",colIndex);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "clearTableCellCombo");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in clearTableCellCombo controlName="+tableId, ex);
		}
	}
	/**
	 * Queues the zone rectangle for the client as given, with no check on the numbers.
	 */
	@Override
	public void addZone(String zoneName,int top,int left,int width,int height, String controlId){
		JSONObject obj = new JSONObject();
		obj.put("id", controlId);
		obj.put("top", top);
		obj.put("left", left);
		obj.put("width", width);
		obj.put("height", height);
		obj.put("zoneName", zoneName);
		obj.put("API", "addZone");
		ja.add(obj);
	}
	/**
	 * Attaches caller-supplied headers and rows to a text box picklist and sets its skip-database
	 * flag. Both "HeaderList" and "DataList" must be present and the control must be a text box;
	 * otherwise only a console message is written. No client instruction is queued in either case.
	 */
	@Override
	public void setCustomPicklist(String controlId,Map<String,List> map) {
		IControl control = IFormUtility.getFormField(controlId, formviewer);
		if(control instanceof ETextControl && map.get("HeaderList") != null && map.get("DataList") != null) {
				ETextControl txtControl = (ETextControl) control;
				Picklist picklist = txtControl.getM_objPicklist();
				ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "## Picklist attached : " + controlId + ", HeaderList: " + map.get("HeaderList") + ", DataList: " + map.get("DataList"));
				picklist.setHeaderList(map.get("HeaderList"));
				picklist.setM_dbResult(map.get("DataList"));
				// The lists are attached as given, so later changes the caller makes to them are
				// seen by the picklist.
				picklist.setM_bSkipDbPickListData(true);
		} else {
			ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "Error in setCustomPicklist api. " + controlId + " is not instance of Textbox." );
		}
	}
	/**
	 * Deletes rows through IFormUtility and queues the indices for the client; a failure in the
	 * deletion skips the instruction and queues an APIError entry instead.
	 */
	@Override
	public void deleteRowsFromGrid(String tableId,int[] rowIndices) {
		try {
			IFormUtility.deleteRowsFromGrid(tableId, rowIndices, request, formviewer, objIFormSession.getWdModelKey());
			JSONObject obj = new JSONObject();
			obj.put("id", tableId);
			// The indices are joined with commas and no trailing comma. Example: [0,2,5] becomes
			// "0,2,5"; an empty array gives "".
			StringBuilder rowIndicesSb = new StringBuilder();
			for (int i = 0; i < rowIndices.length; i++) {
				rowIndicesSb.append(rowIndices[i]);
				if (i != (rowIndices.length - 1)) {
					rowIndicesSb.append(",");
				}
			}
			obj.put("rowIndices", rowIndicesSb.toString());
			// When the form style enables alternate row colours, the colour value is included in
			// the instruction.
			if (formviewer.getM_objFormDef().getM_objGlobalFormStyle() != null && formviewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle()
					.getM_bAltRowColor()) {
				obj.put("altrowcolor", formviewer.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor());

			}
			obj.put("API", "deleteRowsFromGrid");
			ja.add(obj);
		} catch (Exception ex) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid", tableId);
			jsonObject.put("rowIndices", rowIndices);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "deleteRowsFromGrid");
			ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "error in deleteRowsFromGrid controlName=" + tableId, ex);
		}
	}
	
	/**
	 * Finds a menu by name, ignoring case. A main menu that has sub menus is searched only through
	 * those sub menus, never by its own name; a main menu without sub menus is matched by its own
	 * name. The first match ends the search, and null is returned when nothing matches.
	 */
	private Menu getMenuObject(String menuName,Navigation objNav){
		Menu objMenu=null;
		boolean isSubMenu=false;
		for(Menu objMainMenu:objNav.getObjMenuList()){
			if(isSubMenu){
				break;
			}
			if(!objMainMenu.getM_objSubMenuList().isEmpty()){
				for(Menu objSubMenu:objMainMenu.getM_objSubMenuList()){
					if(menuName.equalsIgnoreCase(objSubMenu.getM_strMenuName())){
						objMenu=objSubMenu;
						isSubMenu=true;
						break;
					}
				}
			}else{
				if(menuName.equalsIgnoreCase(objMainMenu.getM_strMenuName())){
					objMenu=objMainMenu;
					break;
				}
			}
		}
		return objMenu;
	}
	/**
	 * Builds a picklist from the header, query and batch size, attaches it to the table named in
	 * the JSON and queues an openPickList instruction. The JSON must carry tableId, rowIndex and
	 * colIndex; any failure is swallowed without logging or an instruction.
	 */
	@Override
	public void getPicklistOnTableCell(String tableInfoJSONString, String header, String query, int batchSize, boolean cachingEnabled) {
		Picklist m_objPicklist = new Picklist(formviewer.getM_objFormDef(), objIFormSession, wdmodel);
        m_objPicklist.setM_strHeader(header);
        m_objPicklist.setM_strQuery(query);
        m_objPicklist.setM_iBatchSize(batchSize);
        // The batch counter starts equal to the batch size.
        m_objPicklist.setM_iBatchCounter(batchSize);
        m_objPicklist.setM_bCaching(cachingEnabled);
        try {
        	JSONParser jSONparser = new JSONParser();
			JSONObject jsonObj = (JSONObject) jSONparser.parse(new StringReader(tableInfoJSONString));
			String tableId = jsonObj.get("tableId").toString();
			String rowId = jsonObj.get("rowIndex").toString();
			String colId = jsonObj.get("colIndex").toString();
			
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, this.formviewer);
			tableControl.setM_objPicklist(m_objPicklist);
			JSONObject obj = new JSONObject();
			String isListViewModal =  String.valueOf(tableControl.isM_bAdvancedModal());
			obj.put("API", "openPickList");
			obj.put("controlId",tableId);
			obj.put("rowId",rowId);
			obj.put("colId",colId);
			obj.put("header",header);
			obj.put("batchSize",batchSize);
			obj.put("isListViewModal",isListViewModal);
			ja.add(obj);
		} catch (Exception e) {
			
		}        
	}	

	/**
	 * The active flag follows DefaultSelected and the render flag follows Visible, each true only
	 * for "Y" in any case; a missing key turns into the text "null" and so into false.
	 */
	private Menu updateMenuVisibility(JSONObject formObj, Navigation objNav) {				
		Menu objMenu = getMenuObject(String.valueOf(formObj.get("FormName")), objNav);
		if (objMenu != null) {
			objMenu.setM_bActive("Y".equalsIgnoreCase(String.valueOf(formObj.get("DefaultSelected"))));
			objMenu.setM_bRender("Y".equalsIgnoreCase(String.valueOf(formObj.get("Visible"))));
		}					 
		return objMenu;
	}

	private void swipeForms(Menu objRecent,Navigation clonedNav){
		
	}
	
	/**
	 * Works on a deep clone of the navigation and installs the clone in the form definition at the
	 * end, so the original object is not changed while the steps are applied. Each entry's "Form"
	 * may be a single object or an array of sub-step objects; any other shape is passed over.
	 */
	@Override
	public void changeNavigation(JSONArray objUsrNav) {
		// The clone is taken before any change, so names are matched against the navigation as it
		// stood when the call began.
		Navigation clonedNav = (Navigation) getObjectClone(formviewer.getM_objFormDef().getM_objNav());
		Menu objFormView = null;			
		for (int istep = 0; istep < objUsrNav.size(); istep++) {
			JSONObject objStepInfo = (JSONObject) objUsrNav.get(istep);
			Object formObj = objStepInfo.get("Form");
			if (formObj instanceof JSONObject) {
				objFormView = updateMenuVisibility((JSONObject) formObj, clonedNav);
				Menu objDefaultNavInfo = formviewer.getM_objFormDef().getM_objNav().getObjMenuList().get(istep);
			} else if (formObj instanceof JSONArray) {
				JSONArray objSubArray = (JSONArray) formObj;
				for (int isubStep = 0; isubStep < objSubArray.size(); isubStep++) {
					JSONObject objSubStepInfo = (JSONObject) objSubArray.get(isubStep);
					updateMenuVisibility(objSubStepInfo, clonedNav);					
				}
			}						
		}		
		// Replacing the navigation object means callers holding the previous object keep the old
		// flags.
		formviewer.getM_objFormDef().setM_objNav(clonedNav);
	}
	/**
	 * Creates the shared Cloner on first use and deep-copies the object with it.
	 */
	private Object getObjectClone(Object o){
		if(objCloner==null){
			objCloner = new Cloner();
		}
		return objCloner.deepClone(o);
	}
    /**
     * Uses the given request rather than the handler's fields: viewer and session come from that
     * request's HTTP session, and the first main table's data is read by its primary key and the
     * application number. A failure in the read returns an empty string.
     */
    @Override
    public String getDataFromMDM(String widgetName,HttpServletRequest request,HttpServletResponse response) {
    	IFormViewer formViewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(request));
    	IFormSession objIFormSession = (IFormSession)request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
    	DataObjectInterface objPrimaryTab =formViewer.getM_objMainTable().get(0);
    	String tableDataXML = "";
		try {
			tableDataXML = MDMApi.getTableData(objIFormSession, objPrimaryTab, ((FormEntity)objPrimaryTab).getM_strPrimaryKey(), objIFormSession.getM_strApplicationNo());
		} catch (Exception e) {

		}
		return tableDataXML;
	}
    /**
     * Looks up TransactionField and TransactionNo for the current application and query string,
     * and passes their concatenation as the key to AESEncryption.decryptURL for the stored query
     * string. The result is kept in QueryStringObj and returned; when no row matches, the previous
     * value is returned, null on the first call.
     */
    @Override
	public Object getQueryStringObj() {
    	String query= objIFormSession.getM_strQueryString();
    	String pCondition = "";
        String requestString ="select TransactionField,TransactionNo from UserTxnInfoTable ";
        if("mssql".equalsIgnoreCase(objIFormSession.getCabinetType())){
            requestString += " with(nolock) ";
        }
        requestString += "where ApplicationName=? and QueryString=?";
        pCondition += "<Conditions>";
        pCondition +="<Column><Type>String</Type><Value>" + objIFormSession.getM_strApplicationName(); 
        pCondition +="</Value></Column>";
        pCondition +="<Column><Type>String</Type><Value>" + escapeXmlValue(query); 
        pCondition +="</Value></Column>";
        pCondition += "</Conditions>";
        List<List<String>> lsdata=null;
         lsdata = DatabaseUtil.getDataFromDataSource(requestString, pCondition, objIFormSession);
         if(!lsdata.isEmpty()){
        	 // The field is set to a plain Object first, so when decryption fails the method
        	 // returns that Object rather than a string.
        	 QueryStringObj = new Object();
	String strKeyField = lsdata.get(0).get(0);
	String Transaction = lsdata.get(0).get(1);
	// Example: field "AB" and transaction "17" give the key "AB17".
	String encCode = strKeyField+Transaction;
		 try {
				query = AESEncryption.decryptURL(query, encCode);
				QueryStringObj = query;
			} catch (Exception ex) {
				  ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", ex.getMessage(), ex);
			}		
         }
		return QueryStringObj;
	}

	/**
	 * Stores the path of the named form under the HTTP session attribute "FormPath" when a form
	 * session exists and the name is not empty; otherwise an error is logged and nothing is
	 * stored.
	 */
	@Override
	public void setNextForm(String formName) {
		IFormSession objIFormSession1 =(IFormSession)request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));	
		if(objIFormSession1 != null && !"".equals(formName)){
    		String formPath = AppTasks.getFormPath(request, formName, false);
    		request.getSession().setAttribute("FormPath", formPath);
    	}else{
   		 ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer", "Error in setNextForm api Session="+objIFormSession1+" , next form name="+formName, null);
    	}
	}
	@Override
	public String getApplicationName() {
		return objIFormSession.getM_strApplicationName();
	}
	/**
	 * The same UserTxnInfoTable lookup as getQueryStringObj, but returning only TransactionNo, or
	 * an empty string when no row matches or the query fails.
	 */
	@Override
	public String getTransaction() {
		String Transaction = "";
		try {
			String query = objIFormSession.getM_strQueryString();
			String requestString = "select TransactionNo from UserTxnInfoTable ";
			if ("mssql".equalsIgnoreCase(objIFormSession.getCabinetType())) {
				requestString += " with(nolock) ";
			}
			requestString += "where ApplicationName=? and QueryString=?";
			String pCondition = "";
			pCondition += "<Conditions>";
			pCondition += "<Column><Type>String</Type><Value>" + objIFormSession.getM_strApplicationName();
			pCondition += "</Value></Column>";
			pCondition += "<Column><Type>String</Type><Value>" + escapeXmlValue(query);
			pCondition += "</Value></Column>";
			pCondition += "</Conditions>";
			List<List<String>> lsdata = null;
			lsdata = DatabaseUtil.getDataFromDataSource(requestString, pCondition, objIFormSession);
			if (!lsdata.isEmpty()) {
				Transaction = lsdata.get(0).get(0);
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer",
					"error in getTransaction", ex);
		}
		return Transaction;
	}

	/**
	 * Reads the selected row data from the session passed in, not from the handler's own session.
	 */
	@Override
	public String getSelectedTableData(IFormSession objsession) {
		return objsession.getSelectedRowData();
	}
	/**
	 * Client-only: queues the document type visibility change without touching server state.
	 */
	@Override
	public void showHideDocumentTypes(String controlId,String documentType,boolean showHideFlag){
		JSONObject obj = new JSONObject();
		obj.put("API", "showHideDocumentTypes");
		obj.put("DocControlId", controlId);
		obj.put("DocumentType", documentType);
		obj.put("ShowHideFlag", showHideFlag);
		ja.add(obj);
	}
	/**
	 * Returns the form session's application number.
	 */
	@Override
	public String getTransactionId(){
		return objIFormSession.getM_strApplicationNo();
		}

	/**
	 * Stores the form path under "SelectionPage" and enables selection on the form session found
	 * in the HTTP session; a missing session ends in the logged catch with no instruction.
	 */
	@Override
	public void setSelectionPage(String formName){
		try{
			String formPath = AppTasks.getFormPath(request, formName, false);
		    IFormSession objIFormSession1 = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
		    request.getSession().setAttribute("SelectionPage", formPath);
		    objIFormSession1.setM_bSelectionEnabled(true);
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in setSelectionPage formName="+formName, ex);
		}
	}
	/**
	 * Client-only: the radio's server options are not changed. The option label and visibility are
	 * lowercased, and an unknown control queues nothing.
	 */
	@Override
	public void setStyleRadioOption(String controlName,String OptionLabel,String visibility) {
		try{
			IControl control = IFormUtility.getFormField(controlName,formviewer);
			if(control != null){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",controlName);
				jsonObject.put("OptionLabel",OptionLabel.toLowerCase());
				jsonObject.put("Visibility",visibility.toLowerCase());
				jsonObject.put("API", "setStyleRadio");
				ja.add(jsonObject);
			}
			}
			catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",controlName);
				// The error entry carries the label and visibility under the keys rowIndex and
				// colIndex.
				jsonObject.put("rowIndex",OptionLabel);
				jsonObject.put("colIndex",visibility);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "setStyleRadioOption");
				ja.add(jsonObject);
			 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in setStyleRadioOption", ex);
			}}
	/**
	 * Generates tile HTML through ECustomControl, gives its true and false buttons distinct ids,
	 * and queues it as a populateTile instruction. Example: tileId "t1" turns button value="true"
	 * into button value="true" id="t1-true", and the yesselected marker becomes "t1-true". Errors
	 * are only logged.
	 */
	@Override
	public void populateTile(String tileId,JSONObject jsonObject){
		try{
		ECustomControl tileControl = (ECustomControl) IFormUtility.getFormField(tileId, formviewer);
		String rowHTML ="";
		rowHTML = ECustomControl.populateTileControlHTML(tileId, jsonObject, formviewer, objIFormSession, wdmodel);
		rowHTML =rowHTML.replace("button value=\"true\"", "button value=\"true\" id=\""+tileId+"-true\"");//To change the ids of Truetile and False tile
		rowHTML =rowHTML.replace("button value=\"false\"", "button value=\"false\" id=\""+tileId+"-false\"");
		rowHTML =rowHTML.replace("yesselected", tileId+"-true");
		JSONObject obj = new JSONObject();
		obj.put("type", tileControl.getM_strControlType());
		obj.put("value", rowHTML);
		obj.put("operation", "setTile");		
		obj.put("id", tileId);
		obj.put("API", "populateTile");
		ja.add(obj);
	}catch(Exception ex){
		ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(),"InterfaceViewer","error in populate tile method "+ex.getMessage(), ex);
	}
	}
	/**
	 * Unlike getDataFromDB, database failures propagate to the caller as exceptions.
	 */
	@Override
	public List getDataFromDBWithExcp(String query) throws Exception {
		return DatabaseUtil.getDataFromDataSourceWithException(query, getObjIFormSession());
	}
	/**
	 * Unlike saveDataInDB, database failures propagate to the caller as exceptions.
	 */
	@Override
	public int saveDataInDBWithExcp(String query) throws Exception {
		return DatabaseUtil.saveDataInDataSourceWithException(query, getObjIFormSession());
	}
	/**
	 * colIndex arrives as a string and is parsed to an int; a non-numeric or out-of-range index,
	 * or a control that is not a table, ends in an APIError entry. The flag is stored on the
	 * column info and echoed with the numeric index.
	 */
	@Override
	public void setColumnDisable(String tableId, String colIndex, boolean disableFlag) {
		try{
			EControl objControl = new EControl();
			objControl = (EControl) IFormUtility.getFormField(tableId,formviewer);
			ETableControl objTable = (ETableControl)objControl;
			objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(colIndex)).setM_bDisable(disableFlag);
			JSONObject obj = new JSONObject();
			obj.put("tableId", tableId);
			obj.put("colIndex", Integer.parseInt(colIndex));
			obj.put("disableFlag", disableFlag);	
			obj.put("API", "setColumnDisable");
			ja.add(obj);
		}catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tableId);
			jsonObject.put("colIndex",colIndex);
			jsonObject.put("disableFlag",disableFlag);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setColumnDisable");
			ja.add(jsonObject);
		 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in setColumnDisable controlName="+tableId, ex);
		}
	}
	/**
	 * Same shape as setColumnDisable, storing the visibility flag on the column info instead.
	 */
	@Override
	public void setColumnVisible(String tableId, String colIndex, boolean visibleFlag) {
		try{
			EControl objControl = (EControl) IFormUtility.getFormField(tableId,formviewer);
			ETableControl objTable = (ETableControl)objControl; 
			objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(colIndex)).setVisibility(visibleFlag);
			JSONObject obj = new JSONObject();
			obj.put("tableId", tableId);
			obj.put("colIndex", Integer.parseInt(colIndex));
			obj.put("visibleFlag", visibleFlag);	
			obj.put("API", "setColumnVisible");
			ja.add(obj);
		}catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tableId);
			jsonObject.put("colIndex",colIndex);
			jsonObject.put("visibleFlag",visibleFlag);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "setColumnVisible");
			ja.add(jsonObject);
		 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in setColumnVisible controlName="+tableId, ex);
		}
	}
	@Override
	public boolean validateCaptcha(String controlId){
		// A missing captcha attribute never passes the check, and a matched code is removed from
		// the session so it is accepted only once.
		Object objCaptchaCode=request.getSession().getAttribute("CAPTCHA_CODE");
		String strCaptchaCode=objCaptchaCode == null ? null : String.valueOf(objCaptchaCode);
		// The expected text is the captcha control's current value, read through the viewer held
		// on the form session; the comparison is exact and case-sensitive.
		FormDef m_objFormDef= objIFormSession.getM_objFormViewer().getM_objFormDef();
		EControl econtrol = (EControl)m_objFormDef.getFormField(controlId);
		String m_strCaptchaText="";
		if(econtrol != null){
			m_strCaptchaText=econtrol.getM_strControlValue();
			if(strCaptchaCode != null && strCaptchaCode.equals(m_strCaptchaText)){
			request.getSession().removeAttribute("CAPTCHA_CODE");
			return true;
		      }
		}
		return false;
	}
	/**
	 * Clears a document list's rows in the model, marks the control rendered and queues
	 * clearDocList; an unknown control queues nothing.
	 */
	@Override
	public void clearDocList(String doclistControlId) {
		try{
			EControl control = (EControl) IFormUtility.getFormField(doclistControlId,formviewer);			
			if (control != null) {
			JSONObject obj = new JSONObject();
		     // The attribute is flagged modified before the null test below, so a control with no
		     // model attribute ends in the APIError branch; index 0 is kept by the loop, as in
		     // clearTable.
		     WorkdeskAttribute workdeskAttribute = IFormUtility.getControlModelAttribute(control,wdmodel,request);
		     workdeskAttribute.setModifiedFlag("Y");
			ArrayList attribArray = null;
			if(workdeskAttribute!= null){
				attribArray = (ArrayList) workdeskAttribute.getAttribValue();

			}
			if(attribArray != null  && attribArray.size()>1){
				// walk backwards so removing a row does not skip the next one
				for(int i =attribArray.size()-1;i>=1;i--){
					WiAttribHashMap wiAttribMap = (WiAttribHashMap)attribArray.get(i);
					WorkdeskAttribute insid = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
					int insertionorderId = insid.getInsertionOrderId();
					// Id-0 rows are removed. Rows with a positive id have it negated, and rows
					// whose id is already negative are left as they are.
					if(insertionorderId == 0){
						attribArray.remove(i);
					}
					else if(insertionorderId > 0){
						insid.setModifiedFlag("Y");
						insid.setInsertionOrderId(-(insid.getInsertionOrderId()));
					}
				}
			}
			control.setIsRendered(true);
			obj.put("id",doclistControlId );
			obj.put("API", "clearDocList");
			ja.add(obj);
			}
		}catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",doclistControlId);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "clearDocList");
			ja.add(jsonObject);
		 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in clearDocList"+doclistControlId, ex);
		}
	
		}
	/**
	 * Collects list box values for a dotted data class inside a complex attribute. The parent key
	 * joins every segment but the last with hyphens, and each row from index 1 contributes one
	 * value. Example: "Cust.Phones.Num" uses parent key "Cust-Phones" and reads each row under
	 * "CUST-PHONES-NUM". A null model, an unknown root or a single-segment name yields an empty
	 * list.
	 */
	private ArrayList getDataForListBox(WorkdeskModel objWorkdeskModel,String dataClassName){
	String[] valueArray = dataClassName.split("\\.");
	ArrayList attribArray = null;
	ArrayList mappedListBox = new ArrayList();
	WorkdeskAttribute workdeskAttribute = null;            
	if(objWorkdeskModel != null ){
	workdeskAttribute = (WorkdeskAttribute)objWorkdeskModel.getAttributeMap().get(valueArray[0]);
 	if(workdeskAttribute != null && valueArray.length > 1){
       int length =valueArray.length;
 	  String attribKey ="";
 	  // The first segment is taken as is and each following one is prefixed with a hyphen,
 	  // stopping before the last segment.
 	  for(int i=0;i<length-1;i++){
 		  if(i==0){
 			  attribKey += valueArray[i];
 		  }
 		  else{
 	   attribKey += "-"+valueArray[i];
 		  }
 	  }
 	 WiAttribHashMap wiAttrib = (WiAttribHashMap)workdeskAttribute.getAttribValue();
 	WorkdeskAttribute tempAttribute = (WorkdeskAttribute)wiAttrib.get(attribKey);
 	attribArray = (ArrayList)tempAttribute.getAttribValue();
 	if(attribArray.size() > 1) mappedListBox = new ArrayList();
	for(int i =1; i< attribArray.size();i++){
		WiAttribHashMap wiAttribMap = (WiAttribHashMap)attribArray.get(i);
	// The key is the data class with its dots turned into hyphens, uppercased.
	WorkdeskAttribute tempWorkdeskAttr = (WorkdeskAttribute)wiAttribMap.get(dataClassName.replace(".", "-").toUpperCase()) ;
	mappedListBox.add(tempWorkdeskAttr.getAttribValue());
 	}
 }
	} 
	return mappedListBox;
}
	/**
	 * Unlike the three-argument form, json is sent as given without rewriting, and the child
	 * sub-step is set from the caller.
	 */
	@Override
	public void changeNavigationList(String step, String currentSubStep, JSONObject json, String currentChildSubStep) {
		try{
		IFormHandler iFormHandler = new IFormHandler(request,response,formviewer, objGeneralData);
		iFormHandler.executeUpdateTableData();
		JSONObject obj = new JSONObject();	
		JSONObject inputJson = new JSONObject();
		inputJson.put("currentStep", step);
		inputJson.put("currentSubStep", currentSubStep);
		inputJson.put("currentChildSubStep", currentChildSubStep);
		inputJson.put("list", json);
		obj.put("inputJson", inputJson);
		obj.put("operation", "setNavigationBarData");
		obj.put("API", "setNavigationBarData");
		ja.add(obj);
		}
		catch(Exception ex){
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("step",step);
			jsonObject.put("currentSubStep",currentSubStep);
			jsonObject.put("json",json.toJSONString());
			jsonObject.put("currentChildSubStep",currentChildSubStep);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "changeNavigationList");
			ja.add(jsonObject);		
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in changeNavigationList API..."+ex.getMessage(), ex);
		}
	}
	/**
	 * Argument order differs from the other delegates: DatabaseUtil receives the session before
	 * the condition.
	 */
	@Override
	public int saveDataInDBWithCondition(String query, String condition) {
		return  DatabaseUtil.saveDataInDataSource(query, getObjIFormSession(),condition);
	}
	/**
	 * Copies browser, version, OS, location and client IP from the form session; if one read
	 * fails, the object keeps the keys already added and is still returned.
	 */
	@Override
	public JSONObject getDeviceInfo() {
    JSONObject deviceInfoJson = new JSONObject();
    try{
    	deviceInfoJson.put("Browser",getObjIFormSession().getBrowser());
    	deviceInfoJson.put("BrowserVersion",getObjIFormSession().getBrowserVersion());
    	deviceInfoJson.put("OS",getObjIFormSession().getOsType());
    	deviceInfoJson.put("Latitude",getObjIFormSession().getLatitude());
    	deviceInfoJson.put("Longitude",getObjIFormSession().getLongitude());
    	deviceInfoJson.put("ClientIpAddress",getObjIFormSession().getClientIpAddress());
  }
  catch(Exception ex){
	 ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in getDeviceInfo API..."+ex.getMessage(), ex);
  } 
return deviceInfoJson;
}
	/**
	 * Client-only message; type and message are passed through unchecked.
	 */
	@Override
	public void showMessage(String controlId,String message,String type) {
		try{
			JSONObject  jsonObject = new JSONObject();
			jsonObject.put("msgType",type);
			jsonObject.put("id",controlId);
			jsonObject.put("API", "showMessage");
			jsonObject.put("msg",message);
			ja.add(jsonObject);
		}
		catch(Exception e){
			
		}
	}
	/**
	 * Clears the values of each control contained in the named control by passing every child to
	 * deleteValuesFromFrame; errors are only logged.
	 */
	@Override
	public void removeValueFromFrameControls(String controlName) {
		try{
			IControl control = IFormUtility.getFormField(controlName,formviewer);
			ArrayList<IControl> listofControl =control.getM_arrEControls();
		 if(listofControl.size()>0){		 
             for(int i=0;i<listofControl.size();i++){
            	 deleteValuesFromFrame(listofControl.get(i));
             }
			}
	}
		catch(Exception ex){
		ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Exception in deleteValueFromFrame API..."+ex.getMessage(), ex);
	}
	}
	/**
	 * Clears values recursively through setValue(id, ""). For a tab, each sheet's frames with
	 * children are walked and other controls cleared; for a frame, tab children are walked and
	 * other children cleared, nested frames included without being walked; anything else is
	 * cleared directly. Tables are passed over here, or by setValue's own table check.
	 */
	public void deleteValuesFromFrame(IControl parControl) {
		if(parControl instanceof ETabControl){
		for(int sheet=0 ;sheet<((ETabControl)parControl).getM_arrTabSheetControls().size();sheet++){
			if(((ETabControl)parControl).getM_arrTabSheetControls().get(sheet).getM_arrEControls().size()>0){
				ArrayList<IControl> sheetControlList = ((ETabControl)parControl).getM_arrTabSheetControls().get(sheet).getM_arrEControls();
				for(int sheetControl=0;sheetControl<sheetControlList.size();sheetControl++){
					if(sheetControlList.get(sheetControl) instanceof EFrameControl && !(sheetControlList.get(sheetControl).getM_arrEControls().isEmpty())){
						deleteValuesFromFrame(sheetControlList.get(sheetControl));
					}
				 else if(!(sheetControlList.get(sheetControl) instanceof ETableControl)){
					setValue(sheetControlList.get(sheetControl).getControlId(),"");
			  }
			  } 
	}
		 }
		}
		else if(parControl instanceof EFrameControl){
		for(int i=0;i<parControl.getM_arrEControls().size();i++){
			if(!(parControl.getM_arrEControls().get(i) instanceof ETableControl) && !(parControl.getM_arrEControls().get(i) instanceof ETabControl)){
			setValue(parControl.getM_arrEControls().get(i).getControlId(),"");
			}
			if(parControl.getM_arrEControls().get(i) instanceof ETabControl){
			deleteValuesFromFrame(parControl.getM_arrEControls().get(i));
			}
		    }
	     	}
		else
		setValue(parControl.getControlId(),"");
	}
	/**
	 * Variant that passes true to the IFormUtility readers; it chooses the reader by the
	 * advanced-list-view style flag rather than the advanced modal flag, and an id that is no form
	 * control ends in the APIError result.
	 */
	@Override
	public JSONArray getDataFromGrid(String tableId,boolean isTrue){
		wdmodel = (WorkdeskModel)request.getSession().getAttribute(objIFormSession.getWdModelKey());
		JSONArray array = new JSONArray();
		try {
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId,formviewer);	
			if(tableControl.getM_objControlStyle().isM_bAdvancedListview()){
			array = IFormUtility.getAdvancedGridData(tableControl,formviewer,wdmodel,request,true);
			}else
			array = IFormUtility.getGridData(tableControl,formviewer,wdmodel,request,true);
		 } catch(Exception ex){
			 array.clear();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("controlid",tableId);
			jsonObject.put("API", "APIError");
			jsonObject.put("FromAPI", "getDataFromGrid");
			array.add(jsonObject);
		 ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in getDataFromGrid controlName="+tableId+" "+ex.getMessage(), ex);
		}
		return array;
	}
	/**
	 * Variant without the data-variable path, so the id must name a form table. The mandatory
	 * check and the queued instruction match the two-argument form; the non-advanced path passes
	 * true to IFormUtility.addDataToGrid.
	 */
	@Override
	public void addDataToGrid(String tableId,JSONArray jsonArray,boolean isTrue){
		try{
			ETableControl tableControl = (ETableControl) IFormUtility.getFormField(tableId, formviewer);
			com.garlevel.json.JSONArray rowArray = new com.garlevel.json.JSONArray();
			List<ColumnInfo> lsCols = tableControl.getObj_eTableModal()
			.getM_arrColumnInfo();
			HashMap<String, Object> Map = new HashMap<String, Object>();
			ArrayList<String> mandatoryCol = new ArrayList<String>();
			if(tableControl.getM_strControlType().equalsIgnoreCase("listView") || tableControl.getM_strControlType().equalsIgnoreCase("advancelistView")){
			for ( int i =0; i< lsCols.size();i++){
				boolean isMandatory =lsCols.get(i).isM_bMandatory();
				if(isMandatory){
					if (!(((JSONObject) jsonArray.get(0)).keySet()).contains(lsCols.get(i).getM_strColumnName())
							|| ((JSONObject) jsonArray.get(0)).get(lsCols.get(i).getM_strColumnName()).equals("")) {
						if (!(((JSONObject) jsonArray.get(0)).keySet()).contains(lsCols.get(i).getM_strColumnName())) {
							mandatoryCol.add(lsCols.get(i).getM_strColumnName());
						} else {
							if (((JSONObject) jsonArray.get(0)).keySet().contains(lsCols.get(i).getM_strColumnName()))
								if (((JSONObject) jsonArray.get(0)).get(lsCols.get(i).getM_strColumnName()).equals(""))
									mandatoryCol.add(lsCols.get(i).getM_strColumnName());
						}
					}
				}
			}
			}
			if(mandatoryCol.size()>0){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",tableId);
				jsonObject.put("fields", mandatoryCol);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "addDataToGrid");
				ja.add(jsonObject);
			}
			else{
			if(!tableControl.getM_objControlStyle().isM_bAdvancedListview()){
				rowArray = IFormUtility.addDataToGrid(tableId, jsonArray,formviewer,objIFormSession,wdmodel,request,true);
				IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y",wdmodel);
			}
			else{
				rowArray = IFormUtility.addDataToAdvancedGrid(tableId, jsonArray,formviewer,objIFormSession,wdmodel,request);
				IFormUtility.setAdvancedListviewRowModifyFlag(tableControl, request, "Y",wdmodel);
			}
			JSONObject obj = new JSONObject();
			obj.put("type", tableControl.getM_strControlType());
			obj.put("value", rowArray);
			if(tableControl.getM_objControlStyle().isM_bAdvancedListview()){
				obj.put("operation", "addDataToAdvancedGrid");
			}else
				obj.put("operation", "addDataToGrid");
			obj.put("id", tableId);
			obj.put("API", "setData");
			ja.add(obj);
			}
			}
		catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",tableId);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "addDataToGrid");
				ja.add(jsonObject);
	ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in addDataToGrid controlName="+tableId+" jsonArray="+jsonArray.toString()+" "+ex.getMessage(), ex);
	}	
}
	/**
	 * Same positional optionData handling as addItemInCombo; the option is appended to the radio's
	 * server list and queued as addItemInRadio.
	 */
	@Override
	public void addItemInRadio(String radio, String label, String... optionData) {
		try{
			EControl control = (EControl) IFormUtility.getFormField(radio,formviewer);			
			if (control != null) {
				JSONObject obj = new JSONObject();
				obj.put("label", label);
				obj.put("id", radio);
				String value=label;
				 if(optionData.length>2){
					  value=optionData[0];
					  obj.put("tooltip", optionData[1]);
					  obj.put("optionId", optionData[2]);
				}
				else if(optionData.length>1){
					value=optionData[0];
					obj.put("tooltip", optionData[1]);
				}
				else if(optionData.length>0)
				 value =optionData[0];
				EControlOption option =new EControlOption();
				option.setM_strOptionLabel(label);
				option.setM_strOptionValue(value);
                control.getM_objControlOptions().getM_arrOptions().add(option);
				obj.put("value", value);
				obj.put("API", "addItemInRadio");
				ja.add(obj);
			}
		}
		catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",radio);
				jsonObject.put("label",label);
				jsonObject.put("optionData",optionData);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "addItemInRadio");
				ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in addItemInCombo :", ex);
		}
	}
	/**
	 * Removes several options by index, highest first so each removal leaves the lower indices
	 * pointing at the same options. If the radio's current value belongs to a removed option, the
	 * value is cleared through setValue first.
	 */
	@Override
	public void removeItemFromRadio(String radioId, int[] array) {
		try{
			EControl control = (EControl) IFormUtility.getFormField(radioId,formviewer);			
			if (control != null) {
				JSONObject obj = new JSONObject();
				ArrayList<Integer> arrList = new ArrayList<>();
				for(int i=0;i<array.length;i++){
					arrList.add(array[i]);
				}
		         // Example: [1,3] is sorted to [3,1]; removing index 3 first keeps index 1 on its
		         // original option.
		         Collections.sort(arrList, Collections.reverseOrder());
				// When the largest index exceeds the option count, an APIError listing the indices
				// is queued and nothing is removed; an empty index array makes get(0) throw and
				// the catch reports it.
				if (control.getM_objControlOptions().getM_arrOptions().size() >= arrList.get(0)) {
					// The current value is read once before any removal; getValue reloads the
					// model from the HTTP session.
					String currentValue= String.valueOf(getValue(radioId));
					for(int i=0;i<arrList.size();i++){
						int indexvalue=arrList.get(i);		
						if(currentValue.equalsIgnoreCase(control.getM_objControlOptions().getM_arrOptions().get(indexvalue).getM_strOptionValue())){
							setValue(radioId,"");
						}
						control.getM_objControlOptions().getM_arrOptions().remove(indexvalue);			
					}
				obj.put("id", radioId);
				obj.put("index", arrList);
				obj.put("API", "removeItemFromRadio");
				ja.add(obj);
				}
				else{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",radioId);
				jsonObject.put("index",arrList);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "removeItemFromRadio");
				ja.add(jsonObject);
				}
			}
		}
		catch(Exception ex){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("controlid",radioId);
				jsonObject.put("index",array);
				jsonObject.put("API", "APIError");
				jsonObject.put("FromAPI", "removeItemFromRadio");
				ja.add(jsonObject);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),"InterfaceViewer", "error in removeItemFromCombo :", ex);
		}
	}
	
	/**
	 * Collects values for each child of a frame into one JSON object per child, keyed by each
	 * non-empty identifier of the child (control id, data class name and custom id), all mapped to
	 * the same value. Children whose control id was already seen are skipped, and failures yield
	 * an array ending with an APIError object.
	 */
	@Override
	public JSONArray getSectionData(String frameIndex) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonResult = new JSONObject();
		try {
			boolean isBreak=false;			
			Set<String> set= new HashSet<String>();			
			EFrameControl control = (EFrameControl) IFormUtility.getFormField(frameIndex, this.formviewer);

			for (int i = 0; i < control.getM_arrEControls().size(); i++) {
				jsonResult = new JSONObject();
				// The scan compares ids ignoring case, so two children whose ids differ only in
				// case count as one.
				for(String element:set){//TO Check if the controlId is already present or not
					if(element.equalsIgnoreCase((control.getM_arrEControls().get(i).getControlId()))){
						isBreak=true;
						break;
					}	
					}					
				if(isBreak)isBreak=false;
				else{
					set.add(control.getM_arrEControls().get(i).getControlId());	
					if(!set.toString().equals(control.getM_arrEControls().get(i).getControlId())){
					// This branch runs for every type except "table", "listview" and
					// "advanceListview". Those types reach getDataFromGrid in the else
					// branch.
					if (!(((EControl) control.getM_arrEControls().get(i)).getControlType()	.equalsIgnoreCase("table")) && !(((EControl) control.getM_arrEControls().get(i)).getControlType()	.equalsIgnoreCase("listview")) && !(((EControl) control.getM_arrEControls().get(i)).getControlType()	.equalsIgnoreCase("advanceListview"))) {								
					Object res =getValue(control.getM_arrEControls().get(i).getControlId());			
					if(!control.getM_arrEControls().get(i).getControlId().equalsIgnoreCase("")){
						jsonResult.put(control.getM_arrEControls().get(i).getControlId(), res);
							}
					if(!control.getM_arrEControls().get(i).getM_strDataClassName().equalsIgnoreCase("")){
						jsonResult.put(control.getM_arrEControls().get(i).getM_strDataClassName(), res);
							}
					if(!control.getM_arrEControls().get(i).getM_objControlStyle().getM_strCustomControlId().equalsIgnoreCase("")){
						jsonResult.put(control.getM_arrEControls().get(i).getM_objControlStyle().getM_strCustomControlId(), res);
							}					
								}
					else {
						Object res =getDataFromGrid(control.getM_arrEControls().get(i).getControlId());
						  if(!control.getM_arrEControls().get(i).getControlId().equalsIgnoreCase("")){
								jsonResult.put(control.getM_arrEControls().get(i).getControlId(), res);
									}
							if(!control.getM_arrEControls().get(i).getM_strDataClassName().equalsIgnoreCase("")){
								jsonResult.put(control.getM_arrEControls().get(i).getM_strDataClassName(), res);
									}
							if(!control.getM_arrEControls().get(i).getM_objControlStyle().getM_strCustomControlId().equalsIgnoreCase("")){
								jsonResult.put(control.getM_arrEControls().get(i).getM_objControlStyle().getM_strCustomControlId(), res);
									}
					
								}
					// Each kept child adds one object to the array, in child order.
					jsonArray.add(jsonResult);
							}
				}
			}
			return jsonArray;
		} catch (Exception ex) {
			jsonResult.clear();
			jsonResult.put("API", "APIError");
			jsonResult.put("FromAPI", "getSectionData");
			jsonArray.add(jsonResult);
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in getSectionData()  API..." + ex.getMessage(), ex);
			return jsonArray;
		}
	}
	/**
	 * Changes the label of the server control and queues setCaption; an unknown id throws on the
	 * null control and yields an APIError entry with the same Id and Caption fields.
	 */
	@Override
	public void setCaption(String controlId, String caption) {
		JSONObject resObj = new JSONObject();
		try {
			IControl control = IFormUtility.getFormField(controlId, this.formviewer);
			control.setM_strControlLabel(caption);
			resObj.put("Id", controlId);
			resObj.put("Caption", caption);
			resObj.put("API", "setCaption");
			ja.add(resObj);
		} catch (Exception ex) {
			resObj.put("Id", controlId);
			resObj.put("Caption", caption);
			resObj.put("API", "APIError");
			resObj.put("FromAPI", "setCaption");
			ja.add(resObj);
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(),
					"InterfaceViewer", "Error in setCaption : controlName = "
							+ controlId + " caption = " + caption + " Error = "
							+ ex.getMessage(), ex);
		}
	}
}
