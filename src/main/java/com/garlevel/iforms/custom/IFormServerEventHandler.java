package com.garlevel.iforms.custom;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;

/**
 * Per-process server-side callbacks, obtained through IFormListenerFactory.getClassInstance.
 */
public interface IFormServerEventHandler extends Serializable {

	/********* EVENT HOOKS START HERE ***************************************/

	/**
	 * Method to perform custom operation on form load event
	 * 
	 * @param formDef
	 * @param objReference
	 */
	public void beforeFormLoad(FormDef formDef, IFormReference objReference);
	
	/** 
	 * Can be used to make the changes in "maskedValue" 
	 * @param controlId
	 * @param maskedValue
	 * @return
	 */
	public String setMaskedValue(String controlId, String maskedValue);

	/**
	 * Method to perform custom operation on various form control events
	 * 
	 * @param formDef
	 * @param objReference
	 * @param controlId
	 * @param eventName
	 */
	public JSONArray executeEvent(FormDef formDef, IFormReference objReference, String controlId, String eventName);
	
	/**
	 * Method to perform custom operation on various form control events for server side
	 * 
	 * @param objReference
	 * @param controlId
	 * @param eventName
	 * @param onLoadData
	 * @return
	 */
	public String executeServerEvent(IFormReference objReference, String controlId, String eventName, String onLoadData);
	
	/** 
	 * Can be used to set the filter xml condition if value for any control changes.
	 * @param objReference
	 * @param controlId
	 * @return
	 */
	public String onChangeEventServerSide(IFormReference objReference, String controlId);
	
	/**
	 * Method to perform custom operation on main save, send, reassign, done and WS call action event
	 * 
	 * @param formDef
	 * @param objReference
	 * @param ActionName
	 */	
	public JSONArray validateSubmittedForm(FormDef formDef, IFormReference objReference, String ActionName);	
	/********* EVENT HOOKS END HERE ***************************************/
	

	/********* WEBSERVICES START HERE ***************************************/
	
	/**
	 * Method to perform Invoke Webservice operation on click of custom button on form control events
	 * 
	 * @param formDef
	 * @param objReference
	 * @param serviceName
	 * @param buttonId
	 * @param onLoadData
	 */
	public String executeCustomService(FormDef formDef, IFormReference objReference, String serviceName, String buttonId, String onLoadData);
	
	/********* WEBSERVICES END HERE ***************************************/
	
		
	/************ FILTER XML ***********************************/

	public String getCustomFilterXML(FormDef formDef, IFormReference objReference, String picklistId);

	/************ FILTER XML ***********************************/

	public String generateHTML(EControl control);
	
	/**
	 * Called with the exported PDF file after export.
	 */
	public String postHookExportToPDF(IFormReference objReference, File fileObj);
	
	/**
	 * Hook to introduce a workitem in the workflow
	 * @param objReference
	 * @param request
	 * @param response
	 * @return
	 */
	public String introduceWorkItemInWorkFlow(IFormReference objReference, HttpServletRequest request,	HttpServletResponse response);
	/**
	 * Hook to introduce a workitem in the workflow with the WorkdeskModel reference
	 * 
	 * @param objReference : reference of IFormReference class generated based on type of form
	 * @param request : Servlet HTTP Request Object
	 * @param response : Servlet HTTP Response Object
	 * @param objModel : reference of WorkdeskModel class
	 * @return : Success/Failure message
	 */
	public String introduceWorkItemInWorkFlow(IFormReference objReference, HttpServletRequest request, HttpServletResponse response, WorkdeskModel objModel);
	
	/**
	 * Refreshes the data shown by the widget with the given control id.
	 */
	public void updateDataInWidget(IFormReference objReference, String controlId);
	
	/**
     * Used to customize the validation for uploaded document.
     * @param activityName --activity name of the process where document is uploaded
     * @param docType--type of document
     * @param docFile --- uploaded document
     * @param currentLocale --- current locale
     * @return
     */
    public String validateDocumentConfiguration(String activityName, String docType, File docFile, Locale currentLocale);
    
    /**
     * After a document is uploaded to iforms form, this method gets called with details of document. This is useful in some scenarios 
     * where document needs to be analyzed and saved at any other location if not by iforms (like amazon or else)
     * @param objReference : reference to iformbuilder
     * @param docType : document type or category, document name when empty
     * @param docName : document name
     * @param docFile : File object for uploaded document
     * @param docVersion : -1 in case of first upload, version number for any subsequent versions
     */
    public void postHookOnDocumentUpload(IFormReference objReference, String docType, String docName, File docFile, int docVersion);
    
    /**
     * This method is iforms triggered after any document operations
     * @param objReference : reference to iformbuilder
     * @param docType : document type or category, document name when empty
     * @param docName : document name
     * @param operationType : 1 for Upload, 2 for Delete, 3 for Download
     * @param opMessage : 
     */
    public void postHookOnDocumentOperations(IFormReference objReference, String docType, String docName, int operationType, String opMessage);
    
    /**
     * The boolean result reports whether the work item was introduced into the named process.
     */
    public boolean introduceWorkItemInSpecificProcess(IFormReference objReference, String processName);
   
}
