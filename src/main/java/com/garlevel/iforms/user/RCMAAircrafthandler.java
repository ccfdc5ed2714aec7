/*
 * Server-side event handler for a form; most of its callbacks do nothing or return null or false.
 * executeServerEvent is the only active path. For the reference notifyInitiateToInitiator, it
 * reads four form fields and the document type, gets the shared DBConnection, and builds the text
 * of an INSERT for the tracker table from those values. It returns the values, the statement and
 * the document type joined into one string. Any other reference, a missing connection or an
 * SQLException gives an empty string.
 */
package com.garlevel.iforms.user;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;

public class RCMAAircrafthandler implements IFormServerEventHandler 
{
  String result;
  public void beforeFormLoad(FormDef form, IFormReference iform) {
  }
  
  /**
   * Returns the value unchanged, so no masking is applied.
   */
  public String setMaskedValue(String controlName, String value) {
    return value;
  }
    
  public JSONArray executeEvent(FormDef form, IFormReference iform, String pEvent, String pdata)
  {
    System.out.println("Java coding");
    return null;
  }

  public String executeServerEvent(IFormReference iform, String controlName, String controlType, String ref)
  {
    String f1 = "";
    System.out.println("test1: "+controlName);
    System.out.println("test2: "+controlType);
    System.out.println("test3: "+ref);
   
    // The match ignores case, so NOTIFYINITIATETOINITIATOR also enters this branch.
    if("notifyInitiateToInitiator".equalsIgnoreCase(ref))
    {
    	String applicant_reference = (String) iform.getValue("applicant_reference");
    	String assigned_to = (String) iform.getValue("assigned_to");
    	String textarea9 = (String) iform.getValue("textarea9");
    	String document_status = (String) iform.getValue("document_status");
    	// The document type is used only as the last part of the returned string.
    	String document_typeid = (String) iform.getValue("wdesk:docCombo");
    	System.out.println(applicant_reference);
    	System.out.println(assigned_to);
    	System.out.println(textarea9);
    	System.out.println(document_status);
    	try {
          DBConnection con= DBConnection.getObject();
          // getObject can hold a null connection after a failed load, and this check returns the
          // empty string in that case.
          if (con.getConn() == null) {
            Logger.getLogger(RCMAAircrafthandler.class.getName()).log(Level.SEVERE, "Database connection unavailable");
            return f1;
          }
          // This is the only call in the block that declares SQLException, which the catch below
          // handles.
          con.getConn().createStatement();
          // The query is only built and returned, not executed
          String Query ="INSERT INTO EXT_PROCESS_PORTAL_TRACKER(INSERTIONORDERID,PROJECT_REFERENCE_NO,ASSIGNED_PROCESS_USER,REMARKS,WORKLEVEL_STATUS)VALUES(INSERTION_ORDER.nextval,"+ applicant_reference +","+ assigned_to +","+ textarea9 +","+ document_status +")";
          System.out.println(Query);
          // The parts are joined with no separators, and a null field becomes the text null, for
          // example A1u1okOpenINSERT...DOC.
          f1 = applicant_reference + assigned_to + textarea9 + document_status + Query + document_typeid;
        } catch (SQLException ex) {
          // f1 is still empty at this point, so the caller receives an empty string.
          Logger.getLogger(RCMAAircrafthandler.class.getName()).log(Level.SEVERE, null, ex);
        }
        return f1;
}
    // Reached for any reference other than notifyInitiateToInitiator.
    return f1;
  }
  
  public String onChangeEventServerSide(IFormReference iform, String data) {
    return null;
  }
  
  public JSONArray validateSubmittedForm(FormDef form, IFormReference iform, String data) {
    return null;
  }
  
  public String executeCustomService(FormDef form, IFormReference iform, String serviceName, String xmlDataStr, String serviceType) {
    return null;
  }
  
  public String getCustomFilterXML(FormDef form, IFormReference iform, String controlName) {
    return null;
  }
  
  public String generateHTML(EControl control) {
    return null;
  }
  
  public String postHookExportToPDF(IFormReference iform, File pdfFile) {
    return null;
  }
  
  /**
   * Both overloads return null and start no work item.
   */
  public String introduceWorkItemInWorkFlow(IFormReference iform, HttpServletRequest request, HttpServletResponse response) {
    return null;
  }
  
  public String introduceWorkItemInWorkFlow(IFormReference iform, HttpServletRequest request, HttpServletResponse response, WorkdeskModel workdeskModel) {
		
	  return null;
  }
		  
  public void updateDataInWidget(IFormReference iform, String strWidgetData) {
  }
  
  public String validateDocumentConfiguration(String documentType, String fileName, File file, Locale locale) {
    return null;
  }
    
  public void postHookOnDocumentUpload(IFormReference iform, String documentType, String fileName, File file, int count) {
  }

  public void postHookOnDocumentOperations(IFormReference iform, String docType, String docName, int operationType, String opMessage) {
  }
  
  @Override
  public boolean introduceWorkItemInSpecificProcess(IFormReference iform, String processName) {
    // Reports that no work item was introduced for any process name.
    return false;
  }
}
