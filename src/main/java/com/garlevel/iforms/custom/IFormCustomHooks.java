package com.garlevel.iforms.custom;

import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONArray;

// Default hook implementations, user can modify it.


public class IFormCustomHooks implements Serializable{
	
	

	/**
	 * for hide the columns of table.
	 * 
	 * @param tableId
	 * @param rowIndex
	 * @param currentColIndex
	 *            : current cursor position column index
	 * @param rowData
	 *            : List of row data from grid
	 * @return
	 */
	public int hideCell(String tableId, int rowIndex, int currentColIndex, List<String> rowData) {
		// Returns the index of the next cell; this default always gives 2.
		return 2; // 2 fixed value for next cell index
	}

	/**
	 * Trigger for picklist at a table
	 * 
	 * @param controlId
	 * @param objReference
	 * 
	 */
	public boolean picklistPreHook(String controlId, IFormReference objReference) {
		// The default returns false for every control.
		return false;
	}

	public void picklistNextClickHook(String controlId, IFormReference objReference) {
		return;
	}

	public void picklistPreviousClickHook(String controlId, IFormReference objReference) {
		return;
	}

	public void picklistSearchHook(String controlId, IFormReference objReference, String searchString, int colIndex) {
		return;
	}

	public String fetchData(String controlId, int rowIndex, int colIndex, String controlType, String value, IFormSession objIFormSession) {
		// The default supplies an empty string for every cell.
		return "";
	}

	public boolean isEnableSearchOnColumn(String controlId, String columnName){
		// Search is allowed on every column unless this is overridden.
		return true;
	}
	
	/**
	 * A custom hook to get picklist max and min width.
	 * 
	 * @param controlId : Id of picklist control for which this hook has to be invoked
	 * @return : Map specifying approximate picklist min/max width in number_of_characters(average per row). Like 
	 * 			 {"max_width":25,"min_width":18} 
	 */
	public HashMap getPickListWidth(String controlId){
		// An empty map means no width is given.
		return new HashMap<>();
	}
	
	/**
	 * This hook populates default value in picklist search box.
	 * 
	 * @param controlId : Id of picklist for which default value has to be fetched.
	 * @return : default value for search field
	 */
	public String getPicklistSearchDefaultValue(String controlId){
		return "";
	}
	
	/**
	 * This hook is used by iforms to get the data in case of DataObject type picklist.
	 * data should be returned in List format
	 * @param controlId
	 * @param objReference
	 * @return populated data
	 */
	
	public HashMap<String, List> populateDataFromCustom(String controlId, IFormReference objReference){
		// The default returns null, which means no custom data.
		return null;
	}

	/**
	 *This hook is used by iforms to get custom implementation to modify the SOAP/Rest service input XML.
	 * 
	 * @param wsName : name of the SOAP/REST service to modify the input
	 * @param inputXml : JAXB XML  
	 * @return : modified XML, original XML if no modification is needed 
	 * In case of any exceptions, return the original XML from this function.
	 */
	public String preHookWebService(String wsName, String inputXml, IFormReference objReference){
		// The default passes the input back unchanged.
		return inputXml;
	}
	
	/**
	 * This hook is used by iforms to get custom implementation to modify the SOAP/Rest service output XML.
	 * 
	 * @param wsName : name of the SOAP/REST service to modify the output
	 * @param outputXml : JAXB XML  
	 * @return : modified XML, original JAXB XML if no modification is needed 
	 * In case of any exceptions, return the original XML from this function.
	 */
	public String postHookWebService(String wsName, String outputXml, IFormReference objReference, JSONArray objMsgList){
		// The default passes the output back unchanged.
		return outputXml;
	}
	
	/**
	 * This hook is invoked by Workdesk to get custom implementation to modify the SOAP/Rest service input XML.
	 * 
	 * @param objGeneralData : class that contains required data for web service XML generation
	 * @return : hash Map containing ServiceName as key and JAXB XML as Value as a key-value pair; return null in case of no modification. 
	 */
	public HashMap preHookSoapRestService(WDGeneralData objGeneralData, WorkdeskModel objModel, IFormReference objReference){
		// Null means no modification; see the return description above.
		return null;
	}
	
	/**
	 * This hook is invoked by Workdesk to get custom implementation to modify the SOAP/Rest service output XML.
	 * 
	 * @param objGeneralData : class that contains required data for web service XML generation
	 * @return : hash Map containing ServiceName as key and JAXB XML as Value as a key-value pair; return null in case of no modification. 
	 */
	public HashMap postHookSoapRestService(WDGeneralData objGeneralData, WorkdeskModel objModel, IFormReference objReference){
		// Null means no modification; see the return description above.
		return null;
	}

    /***
     * Used in case of widget validation
     * @param WidgetName : name of the widget
     */
    public boolean validateWidget(IFormReference objReference,String WidgetName){
        // Every widget passes by default.
        return true;
    }

	/***
	 * This function is added for supporting user to get
	 * Username in the portal
	 * @param objReference
	 * @return Username
	 */
	public String getUserNameInPortal(IFormReference objReference){
		// The default gives an empty user name.
		return "";
	}

	// Getting the radio button label from its value
	public String getRadioLabel(IFormReference objReference,String radioId, String radioValue){
		// The default uses the value itself as the label.
		return radioValue;
	}
}
