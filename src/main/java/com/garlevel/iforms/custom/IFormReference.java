package com.garlevel.iforms.custom;

import com.garlevel.iforms.IControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Server-side access to the current form, its controls, grids and database, handed to hooks and
 * event handlers.
 */
public interface IFormReference extends Serializable {
	
	/**
	 * Unlike the WithExcp variant below, this does not declare a checked exception.
	 */
	public List getDataFromDB(String sqlQuery);
	
	/**
	 * The int result presumably reports the save outcome; its meaning is defined by the
	 * implementation.
	 */
	public int saveDataInDB(String sqlQuery);

	/**
	 * Runs a query together with an extra condition string.
	 */
	public List getDataFromDBWithCondition(String sqlQuery, String condition);
	

	/**
	 * helping to return the list of data after selecting from database and also
	 * throw exception in case of error
	 * 
	 * @param sqlQuery
	 * @return
	 * @throws Exception
	 */
	public List getDataFromDBWithExcp(String sqlQuery) throws Exception;

	/**
	 * helping to save the data in database and also throws exception in case of
	 * error
	 * 
	 * @param sqlQuery
	 * @return
	 * @throws Exception
	 */
	public int saveDataInDBWithExcp(String sqlQuery) throws Exception;
	

	/**
	 * Cabinet name, also used as the logging key in IFormContext.
	 */
	public String getCabinetName();

	public String getServerIp();
	
	public String getServerPort();

	/**
	 * Process name; IFormContext uses it to pick and cache the listener factory.
	 */
	public String getProcessName();
	
	public String getActivityName();
	
	public String getActivityId();
	
	public String getUserName();

	/**
	 * Method used to fetch a control from the FormDef object by passing control_id
	 * @param controlId
	 * @return
	 */
	
	public IControl getIFormControl(String controlId);
	
	/**
	 * Method used to fetch control value by passing control_id
	 * @param controlId
	 * @return
	 */
	
	public Object getControlValue(String controlId);
		
	/**
	 * method used to set style readonly on a control/table
	 * @param controlId
	 * @param isReadOnly
	 */
	public void setStyleReadOnly(String controlId, boolean isReadOnly);
	
	/**
	 * Method used to set value to controls except table & Radio
	 * Can also be used to set Full data for Combo.
	 * @param controlId
	 * @param value
	 */
	public void setValue(String controlId, String value);
	
	/**
	 * Method used to set value to a table cell index
	 * @param tableId
	 * @param rowIndex
	 * @param columnIndex
	 * @param value
	 */
	public void setTableCellValue(String tableId, int rowIndex, int columnIndex, String value);
	
	/**
	 * Method used to set data to table
	 * @param tableId
	 * @param data
	 */
	public void addDataToGrid(String tableId, JSONArray data);
	
	
	/**
	 * Method used to set data to table
	 * @param tableId
	 * @param data
	 * @param isAltRow
	 */
	public void addDataToGrid(String tableId, JSONArray data, boolean isAltRow);

	/**
	 * Method used to clear Table rows
	 * @param tableId
	 */
	public void clearTable(String tableId);
	
	/**
	 * Method used to set value to a table cell based on ColumnName.
	 * @param tableId
	 * @param rowIndex
	 * @param columnName
	 * @param value
	 */
	public void setTableCellValue(String tableId, int rowIndex, String columnName, String value);

	/**
	 * Overload that sets a cell from a JSON array, addressed by column index.
	 */
	public void setTableCellValue(String tableId, int rowIndex, int columnIndex, JSONArray data);
	
	/**
	 * Overload that sets a cell from a JSON array, addressed by column name.
	 */
	public void setTableCellValue(String tableId, int rowIndex, String columnName, JSONArray data);
	
	/**
	 * Sets a control from a JSON array, alongside the String overload above.
	 */
	public void setValue(String controlId, JSONArray data);
	
	/**
	 * Calls a stored procedure with the given input parameters.
	 */
	public List getDataFromStoredProcedure(String spName, List inputParams);
	
	/**
	 * Adds a list of output parameters to the call.
	 */
	public List getDataFromStoredProcedure(String spName, List inputParams, List outputparam);
	
	public WDGeneralData getObjGeneralData();
	
	public JSONArray getDataFromGrid(String tableId);
	
	public JSONArray getDataFromGrid(String tableId,boolean headerFlag);
	
	public String getTableCellValue(String tableId,int rowIndex,int columnIndex);

	/**
	 * Unlike the index overload, which returns a String, this returns Object. The doubled
	 * semicolon is still valid Java.
	 */
	public Object getTableCellValue(String tableId,int rowIndex,String columnName);;
	
	public Object getValue(String controlId);
	
	public void setStyle(String controlId, String styleProperty, String styleValue);
	
	/**
	 * Method used to add item in a combo.
	 * @param comboId
	 * @param itemValue
	 * @param itemLabels
	 */
	public void addItemInCombo(String comboId, String itemValue, String... itemLabels);
	
	/**
	 * Method used to remove item from combo based on index
	 * @param comboId
	 * @param itemIndex
	 */
	public void removeItemFromCombo(String comboId, int itemIndex);
	
	/**
	 * Method used to clear the data from a combo.
	 * @param comboId
	 */
	public void clearCombo(String comboId);
	
	/**
	 * Row and column indexes pick the combo cell inside the grid.
	 */
	public void addItemInTableCellCombo(String tableId, int rowIndex, int colIndex, String itemValue, String... itemLabels);
	
	/**
	 * Removes one combo item by its index.
	 */
	public void removeItemFromTableCellCombo(String tableId, int rowIndex, int colIndex,  int itemIndex);
	
	public void clearTableCellCombo(String tableId, int rowIndex, int colIndex);
	
	/**
	 * Applies the group with the given id; resetGroup takes the same id.
	 */
	public void applyGroup(String groupId);
	
	public void resetGroup(String groupId);
	
	/**
	 * Method Used to Set the tab on the basis of TabId and style property i.e style and visible.
	 * @param tabControlId
	 * @param tabId
	 * @param styleProperty  style,visible
	 * @param styleValue
	 */
	public void setTabStyle(String tabControlId, String tabId, String styleProperty, String styleValue);
	
	/**
	 * Method Used to Set the tab through tab name with tab ID replaced by name
	 * @param tabControlId
	 * @param tabName
	 * @param styleProperty
	 * @param styleValue
	 */
	public void setTabStyleByName(String tabControlId, String tabName, String styleProperty, String styleValue);
	
	/**
	 * The start and end coordinates bound a zone on the image, linked to a navigation form.
	 */
	public void addZone(String imageId, int startX, int startY, int endX, int endY, String navigationForm);
	
	public void setCustomPicklist(String controlId, Map<String, List> picklistmap);
	
	/**
	 * Deletes several rows in one call, given by their indexes.
	 */
	public void deleteRowsFromGrid(String gridId, int[] rowIndex);

	/**
	 * The last flag decides whether data is loaded when the picklist opens.
	 */
	public void getPicklistOnTableCell(String tableId, String columnName, String searchBy, int rowIndex, boolean checkToLoadData);
	
	public void changeNavigation(JSONArray navigationItemArr);
	
	public String getDataFromMDM(String MDMControlId, HttpServletRequest request, HttpServletResponse response);
	
	public Object getQueryStringObj();

	public void setNextForm(String workItemType);
	
	public String getApplicationName();

	public String getTransaction();

	public String getSelectedTableData(IFormSession objSession);

	public void showHideDocumentTypes(String doclistId, String documentTypeIndex, boolean isUnShow);
	
	/**
	 * Reads query results from a cache, not straight from the database.
	 */
	public List getDataFromCache(String query); 
	
	public String getTransactionId();
	
	/**
	 * Method to set the selection page
	 * @param pageName
	 */
	public void setSelectionPage(String pageName);
	
	/**
	 * Method used to set data to DOCLIST
	 * @param doclistId
	 * @param documentArray
	 */
	public void addDataToDoclist(String doclistId, JSONArray documentArray);
	
	/**
	 * Method to change navigation on focus of individual form.
	 * 
	 * @param navigationId
	 * @param tabId
	 * @param navigationFormList
	 */
	public void changeNavigationList(String navigationId, String tabId, JSONObject navigationFormList);
	
	/**
	 * Adds a form type to the three-argument overload.
	 */
	public void changeNavigationList(String navigationId, String tabId, JSONObject navigationFormList, String formType);
	
	public void setStyleRadioOption(String radioControlId, String optionValue, String styleValue);
	
	public void populateTile(String tileId,JSONObject tileData);

	public void setColumnDisable(String tableId, String columnId, boolean canDisable);
	
	public void setColumnVisible(String tableId, String columnId, boolean canVisible);

	public boolean validateCaptcha(String clientResponse);

	public void clearDocList(String doclistId);
	
	/**
	 * Save counterpart of getDataFromDBWithCondition.
	 */
	public int saveDataInDBWithCondition(String sqlQuery,String condition);
	
	// To check device info
	public JSONObject getDeviceInfo();
	
	/**
	 * The message is given as a JSON string.
	 */
	public void showMessage(String msgJson, String oprKey, String oprName);
	
	public void removeValueFromFrameControls(String controlId);
	
	/**
	 * The extra length is an int passed alongside the data.
	 */
	public void setTableCellValue(String tableId, int rowIndex, String columnName, JSONArray data, int length);
	
	public void addItemInRadio(String radioId, String itemValue, String... itemLabels);
	
	/**
	 * Removes several radio items in one call, by their indexes.
	 */
	public void removeItemFromRadio(String radioId, int[] itemIndexes);
	
	public JSONArray getSectionData(String sectionId);
	
	/**
	 * To set/update the caption on the control.
	 * 
	 * @param eControlId to set the caption before it.
	 * @param newCaption that will be set as a new caption
	 */
	public void setCaption(String eControlId, String newCaption);
}
