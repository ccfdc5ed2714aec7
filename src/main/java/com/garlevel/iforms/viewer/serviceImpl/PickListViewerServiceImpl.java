/*
 * Serves a viewer picklist as JSON pages of rows. The methods that use live form state find the
 * form viewer, the IFormSession and the control in the HTTP session, through the DTO's
 * general-data key. They take the Picklist from the control, or from a table column when the
 * control is a table. Rows come from a custom hook's populateDataFromCustom result when it is not
 * empty, and otherwise from the picklist's data copy. Most methods cut a page using the same
 * arithmetic: full pages of rowsPerPage rows, then one partial page holding the remainder. The
 * static-file variants and the wildcard search helper sit beside these methods.
 */
package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.Picklist;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.PickListViewerDto;
import com.garlevel.iforms.viewer.service.PickListViewerService;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.springframework.stereotype.Service;

@Service
public class PickListViewerServiceImpl implements PickListViewerService, Serializable {
	
	/**
	 * Matches case-insensitively. When key holds `*`, only dots are escaped and each `*` becomes
	 * `.*`, and String.matches must cover the whole of in. So "ab*" matches "abc" but not "xabc".
	 * Without `*` a plain substring test is used, so "b" matches "abc". A null in or key throws on
	 * toLowerCase.
	 */
	public boolean search(String in, String key)
	{
		key = key.toLowerCase();
		in = in.toLowerCase();
		if(key.contains("*")) {
			key = key.replace(".", "\\.");
			key = key.replace("*", ".*");
	        return in.matches(key);
		} else {
			return in.contains(key);
		}
	}

	@Override
	public JSONObject populatePicklistData(PickListViewerDto pickListInfo) {
		JSONObject pickListJson = new JSONObject();
		try {
			// Reads the rows and headers from a JSON file that has PickListData and PickListColumn
			// arrays, instead of reading picklist state.
			Object obj = new JSONParser().parse(new FileReader("C:\\TestFiles\\PicklistData.json"));
			JSONObject jsonObj = (JSONObject) obj;
			JSONObject el = new JSONObject();
			JSONArray data = (JSONArray) jsonObj.get("PickListData");

			JSONArray columns = (JSONArray) jsonObj.get("PickListColumn");
			JSONArray result = new JSONArray();
			
			int rowsPerPage = pickListInfo.getBatchSize();
			int pageNo = pickListInfo.getPageNo();			
			int noOfRows = data.size();			
			int noOfCols = columns.size();
						
			// For example, 23 rows at 10 per page give pages = 2 and lastPage = 3, and page 3
			// gives start = 20. Rows 20 to 22 are then served by the second branch below. A page
			// past pages + 1 matches neither branch and returns an empty PickListData. A batch
			// size of 0 makes this division throw ArithmeticException, and none of the catch
			// clauses here handle it.
			int pages = (noOfRows / rowsPerPage);
			int lastPage = (noOfRows % rowsPerPage);			
			int start = rowsPerPage * (pageNo - 1);
			int end = rowsPerPage * pageNo;
			
			// A page inside the full pages copies all rowsPerPage rows, end excluded. Here it
			// reads data.get(i) without a bounds check, which holds because pageNo <= pages keeps
			// end within the row count.
			if (pageNo <= pages) {
				for (int i = start; i < end; i++) {
					result.add(data.get(i));
				}
			} else if (pageNo == pages + 1) {
				for (int i = start; i < start + lastPage; i++) {
					result.add(data.get(i));
				}
			}
			pickListJson.put("PickListColumn", columns);
			pickListJson.put("PickListData", result);
			// The reported page count always adds one for a trailing partial page, even when there
			// is none. So 20 rows at 10 per page report 3 pages, and page 3 comes back empty.
			pickListJson.put("Pages", pages + 1);
			pickListJson.put("Rows", noOfRows);
		} catch (FileNotFoundException e) {
			ApplicationLogger.printStackTrace(e);			
		} catch (IOException e) {
			ApplicationLogger.printStackTrace(e);
		} catch (ParseException e) {
			ApplicationLogger.printStackTrace(e);
		}
		return pickListJson;
	} 
	
	/**
	 * Builds the first page of a picklist, together with column metadata and search flags. Any
	 * exception is logged and leaves pickListJson partly or fully empty, so callers must tolerate missing
	 * keys.
	 */
	@Override
	public JSONObject populatePicklistDataFromDB(PickListViewerDto pickListInfo, HttpServletRequest request, HttpSession session) {
		JSONObject pickListJson = new JSONObject();
		String cabName = null;
		try {
			// The cabinet name is taken from the session record behind the Authorization token. In
			// this method it is used only as the first argument of the error log.
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if(sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));				
				}
			}
			// The general data comes from the request's session under the DTO's key, and its UIDs
			// then locate the viewer and the IFormSession in the session argument.
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(pickListInfo.getGeneralDataKey());
			IFormViewer formviewer=(IFormViewer)session.getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			HashMap<String, Integer > pickListWidthMap = new HashMap<String, Integer >();
			IFormCustomHooks hookObject = null;
			String controlId = pickListInfo.getControlId();
			EControl objControl = null;
			// A non-empty button id means the control sits in a sub-form, so it is looked up
			// inside the button's control. Otherwise it is looked up as a top-level form field.
			if(pickListInfo.getButtonId()!= null && !"".equals(pickListInfo.getButtonId())){
				objControl = (EControl)formviewer.getM_objFormDef().getSubFormField(
						((EControl)formviewer.getM_objFormDef().getFormField(pickListInfo.getButtonId())), controlId);
			}else {
				objControl = (EControl)formviewer.getM_objFormDef().getFormField(controlId);
			}
			 
			IFormSession objIFormSession = (IFormSession)session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			IFormServerEventHandler objCustomCodeInstance = null;  
			IFormReference objFormReference = null;
			// The hook calls are guarded on their own. An exception from them is logged, and the
			// picklist is still built with the default widths and no custom flag. Any Error thrown
			// here is swallowed.
			try{  
				objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
				objFormReference = objIFormSession.getObjFormReference();
				if (objCustomCodeInstance != null && objCustomCodeInstance instanceof IFormCustomHooks) {
					
					hookObject = (IFormCustomHooks)objCustomCodeInstance;
					// A true pre-hook marks the control's picklist as custom. previousPage checks
					// that flag before it runs its previous-click hook and refetches.
					if(hookObject.picklistPreHook(controlId, objFormReference)){
						objControl.getM_objPicklist().setM_bCustomPicklist(true);
					}
					pickListWidthMap = hookObject.getPickListWidth(controlId);		
					}
			}catch(Exception ex){
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..."+ex.getMessage(), ex);
			}catch(Error e){}
			Picklist objPickList = objControl.getM_objPicklist();
			// For a table control, the column index picks which column's own picklist to use
			// instead of the control's.
			if(objControl instanceof ETableControl){
				ETableControl objTable = (ETableControl)objControl;
				ColumnInfo objColInfo = objTable.getObj_eTableModal().getM_arrColumnInfo().get(pickListInfo.getColumn());
				objPickList = objColInfo.getM_objPicklist();  
			}
			int batchSize = 0;
			if(objControl!= null){
				batchSize = objPickList.getM_iBatchSize();
			}
			// The picklist reloads its data from the database unless it is flagged to skip that.
			// This runs before the data copy is read below, so this method refreshes what the
			// paging methods later serve.
			if(objControl != null && !objPickList.isM_bSkipDbPickListData()){
				objPickList.fetchPicklistDatafromDB(objIFormSession);
			}
			// These values are stored on the picklist. That object hangs off the form viewer kept
			// in the session, so they remain there for later requests on this control.
			objPickList.setM_iBatchCounter(batchSize);
			objPickList.setM_strLastSearchedData("");		
			List<List<String>> dbResult = null;
			HashMap<String, List> customResultMap = null;
			List headerList = null;
			// A hook wins only when its map is non-null and non-empty. Its dataList and headerList
			// then replace the picklist's data and headers completely.
			if(hookObject != null) {
				customResultMap = hookObject.populateDataFromCustom(controlId, objFormReference);
				if(customResultMap != null && !customResultMap.isEmpty()){
					dbResult = customResultMap.get("dataList") ;
					headerList = customResultMap.get("headerList");
				} else {
					dbResult = objPickList.getPickListDataCopy();
					headerList = objPickList.getHeaderList();
				}			
			} else 
			{
				dbResult = objPickList.getPickListDataCopy();
				headerList = objPickList.getHeaderList();
			}
			int columnWidth = 0;
			// Only the first batch is kept. For example, 50 rows with a batch size of 20 leave
			// rows 0 to 19, so paging below can yield only from those 20 rows. A batch size of 0
			// leaves an empty list.
			if(dbResult.size()>= batchSize){
				dbResult = dbResult.subList(0, batchSize);
			}
			String  defaultSearchVal = "";
			if(hookObject != null) {
				defaultSearchVal = hookObject.getPicklistSearchDefaultValue(controlId);
			}
			HashMap<String, Boolean > enableSearchOnColumn = new HashMap<String, Boolean>();
			Boolean searchAllColumns = true;
			// Search flags are recorded only when there are at least two headers and a hook
			// exists. The hidden column is never added. One column that the hook disables is
			// enough to turn searchAllColumns to false.
			if(headerList.size()>1)
			{
				for(int head = 0; head < headerList.size(); head++){
					if("HiddenPicklistColumn".equalsIgnoreCase(String.valueOf(headerList.get(head))))
					{
						continue;
					}
					if(hookObject != null){
						if(!hookObject.isEnableSearchOnColumn(controlId, String.valueOf(headerList.get(head)))){
							enableSearchOnColumn.put(String.valueOf(headerList.get(head)) , false);
							searchAllColumns = false;
						}else{
							enableSearchOnColumn.put(String.valueOf(headerList.get(head)) , true);
						}
					}
				}
			} 
			
			// pagination
			
			// a request without a page size pages by the picklist's own batch size
			int rowsPerPage = pickListInfo.getBatchSize() > 0 ? pickListInfo.getBatchSize() : batchSize;
			int pageNo = pickListInfo.getPageNo();			
			int noOfRows = dbResult.size();						
			// These counts use the truncated list. With a batch of 20 and a requested page size of
			// 20, page 1 gets all 20 rows and page 2 gets none.
			int pages = (noOfRows / rowsPerPage);
			int lastPage = (noOfRows % rowsPerPage);			
			
			JSONArray result = new JSONArray();
			int start = rowsPerPage * (pageNo - 1);
			int end = rowsPerPage * pageNo;
			
			if (pageNo <= pages) {
				for (int i = start; i < end; i++) {
					// The bounds and null checks skip missing or null rows. A short final range
					// therefore yields fewer rows instead of throwing.
					if((dbResult.size()) > 0  && noOfRows > i && dbResult.get(i)!= null){
						result.add(dbResult.get(i));
					}
				}
			} else if (pageNo == pages + 1) {
				for (int i = start; i < start + lastPage; i++) {
					if((dbResult.size()) > 0 &&  noOfRows > i && dbResult.get(i)!= null){
						result.add(dbResult.get(i));
					}
				}
			}
			// Unlike the search flags, this map covers every header whatever the header count. It
			// is false only for HiddenPicklistColumn.
			HashMap<String, Boolean> enableColumnMap = new HashMap<String, Boolean>();
			if(headerList != null) {
				for(int head = 0; head < headerList.size(); head++){				
					if("HiddenPicklistColumn".equalsIgnoreCase(String.valueOf(headerList.get(head)))){
						enableColumnMap.put(String.valueOf(headerList.get(head)) , false);
					}else{
						enableColumnMap.put(String.valueOf(headerList.get(head)) , true);
					}
				}
			}
			//end pagination
			
			boolean lastpage = false;
			// The last-page flag is judged on the picklist's full data copy, not on the truncated
			// or custom rows. It is true when that copy holds no more than rowsPerPage rows.
			if(objPickList.getPickListDataCopy().size() <= rowsPerPage)
			{
				lastpage = true;
			}
			
			pickListJson.put("PickListColumn", headerList);
			pickListJson.put("PickListData", result);
			pickListJson.put("WidthMap", pickListWidthMap);
			pickListJson.put("defaultColumnValue", defaultSearchVal);
			pickListJson.put("enableColumnMap", enableColumnMap);
			pickListJson.put("searchAllColumns", searchAllColumns);
			pickListJson.put("enableSearchOnColumn", enableSearchOnColumn);
			pickListJson.put("lastPage", lastpage);
			
			if(headerList != null) {
				for(int head = 0; head < headerList.size(); head++){
					if(pickListWidthMap.containsKey(String.valueOf(headerList.get(head))))
					{				
						columnWidth = pickListWidthMap.get(headerList.get(head));
					}
					String columnLabel = String.valueOf(headerList.get(head));
				}
			}
			
		} catch(Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in populateFormStateFromJson iformdesigner: populateFormStateFromJson()..." 
					+ex.getMessage(), ex);
		}
		return pickListJson;
	}

	@Override
	public JSONObject globalSearch(PickListViewerDto pickListInfo, HttpServletRequest request) {
		JSONObject pickListJson = new JSONObject();
		try {
			// All three session objects here come from request.getSession(), not from a separate
			// session argument.
			WDGeneralData objGeneralData = (WDGeneralData)request.getSession().getAttribute(
					pickListInfo.getGeneralDataKey());
			IFormSession objIFormSession = (IFormSession)request.getSession().getAttribute(
					(IFormUtility.getIFormSessionUID(objGeneralData)));
			IFormViewer formviewer = (IFormViewer)request.getSession().getAttribute(
					(IFormUtility.getIFormVSessionUID(objGeneralData)));
			EControl controlObj =  (EControl)IFormUtility.getFormField(
					pickListInfo.getControlId(), formviewer);
			String query = "";
			Picklist objPickList = new Picklist();
			// For a table control the column id picks the column picklist, while the cell index
			// used for matching below comes from getColumn.
			if(IFormUtility.getFormField(pickListInfo.getControlId(), formviewer) instanceof ETableControl ){ 
			ETableControl tabControlObj =  (ETableControl)IFormUtility.getFormField(
					pickListInfo.getControlId(), formviewer);
				ColumnInfo objColInfo = tabControlObj.getObj_eTableModal().getM_arrColumnInfo().get(pickListInfo.getColumnId());
				query = objColInfo.getM_objPicklist().getM_strQuery();
				objPickList = objColInfo.getM_objPicklist();
		} else {
			query = controlObj.getM_objPicklist().getM_strQuery();
			objPickList = controlObj.getM_objPicklist();
		}
			// The picklist's query runs against the data source on every call. The rows do not
			// come from the picklist's cached copy.
			List<List<String>> data = DatabaseUtil.getDataFromDataSource(query, objIFormSession);
	
			JSONArray tempArr = new JSONArray();
			JSONArray newData = new JSONArray();
			int batchSize = objPickList.getM_iBatchSize();
			int pageNo = pickListInfo.getPageNo();
			int colId = pickListInfo.getColumn();
			String search = pickListInfo.getSearchString();
			int noOfRows = data.size();
		// A null search string skips filtering and returns an empty PickListData. Every match is
		// returned in one array, without paging.
		if(search != null) {
			
			for(int i = 0; i < noOfRows; i++){
				
				List<String> row = data.get(i);
				
				// column -1 searches every column of the row
				if(colId == -1){
					boolean t = false;				
					for(int j = 0; j < row.size(); j++){
						// Appending "" turns a null cell into the text "null", so search never
						// receives null. As a result, a search such as "nul" matches empty cells.
						String cell = row.get(j) + "";
						if(search(cell, search)){
							t = true;
							break;
						}
					}
					
					if(t) {
						newData.add(row);
					}
				} else {
					// A column index beyond the row's size throws. The catch then returns an
					// object without PickListData.
					String cell = row.get(colId) + "";
					
					if(search(cell, search)){
						newData.add(row);
					}
				}
			}
		}
		
		pickListJson.put("PickListData", newData);
		} catch (Exception e) {
			ApplicationLogger.printStackTrace(e);
		}
		return pickListJson;
	}

	@Override
	public String selectedRows(JSONObject selected) {
		// Builds a comma-separated list of the first cell of each selected row, read from the same
		// JSON file as populatePicklistData.
		String result = "";
		try {
			Object obj = new JSONParser().parse(new FileReader("C:\\TestFiles\\PicklistData.json"));
			JSONObject jsonObj = (JSONObject) obj;			
			JSONArray data = (JSONArray) jsonObj.get("PickListData");	
		// The selection holds a batchSize and a rows map. Each key in that map is a page number,
		// and its list gives row positions within that page.
		int rowsPerPage = (Integer)selected.get("batchSize");
		Map rows = (Map)selected.get("rows");
		Iterator<Map.Entry> itr = rows.entrySet().iterator();
		boolean isValid = itr.hasNext();
		if(isValid) {
			while(isValid){
				Map.Entry pair = itr.next();
				String pageNo = String.valueOf(pair.getKey());
				int pageNo1 = Integer.parseInt(String.valueOf(pair.getKey()));
				ArrayList arr = (ArrayList) pair.getValue();
				for(int i = 0; i < arr.size(); i++) {
					// Positions on a page are turned into absolute row indexes. For example,
					// batchSize 10 with rows {"2": [0, 3]} reads rows 10 and 13.
					int index = ((pageNo1 - 1) * rowsPerPage) + (Integer)arr.get(i);
					// Each value is prefixed with a comma, and the first one is removed after the
					// loop. An empty selection therefore returns "".
					result = result + "," + ((JSONArray) data.get(index)).get(0);
				}
				isValid = itr.hasNext();
			}
		}
		// drop the leading comma
		if(!result.isEmpty()) {
			result = result.substring(1);
		}
	} catch (FileNotFoundException e) {
		ApplicationLogger.printStackTrace(e);			
	} catch (IOException e) {
		ApplicationLogger.printStackTrace(e);
	} catch (ParseException e) {
		ApplicationLogger.printStackTrace(e);
	}
	return result;
	}
	
	/**
	 * Unlike globalSearch, this works on the picklist's refreshed data or the hook's data. It
	 * filters first and then pages the matches, so Pages and Rows describe the filtered set.
	 */
	@Override
	public JSONObject globalSearchForWord(PickListViewerDto pickListInfo, HttpServletRequest request, HttpSession session) {
		JSONObject pickListJson = new JSONObject();
		String cabName = null;
		try {
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if(sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));				
				}
			}
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(pickListInfo.getGeneralDataKey());
			IFormViewer formviewer=(IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormCustomHooks hookObject = null;
			String controlId = pickListInfo.getControlId();
			EControl objControl = null;
			IFormSession objIFormSession = (IFormSession)session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			IFormReference objFormReference = null;
			if(pickListInfo.getButtonId()!= null && !"".equals(pickListInfo.getButtonId())){
				objControl = (EControl)formviewer.getM_objFormDef().getSubFormField(
										((EControl)formviewer.getM_objFormDef().getFormField(pickListInfo.getButtonId())), controlId);
			}else {
				objControl = (EControl)formviewer.getM_objFormDef().getFormField(controlId);
			}
			// Throws when objControl is null, and the catch then returns an empty pickListJson.
			Picklist objPickList = objControl.getM_objPicklist();
			if(objControl instanceof ETableControl){
				ETableControl objTable = (ETableControl)objControl;
				ColumnInfo objColInfo = objTable.getObj_eTableModal().getM_arrColumnInfo().get(pickListInfo.getColumnId());
				objPickList = objColInfo.getM_objPicklist();
			}
			IFormServerEventHandler objCustomCodeInstance = null;
			objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
			objFormReference = objIFormSession.getObjFormReference();
			// instanceof is false for null, so a session with no server event handler leaves
			// hookObject null.
			if (objCustomCodeInstance instanceof IFormCustomHooks) {
				hookObject = (IFormCustomHooks)objCustomCodeInstance;
			}
			int batchSize = 0;
			if(objControl!= null){	
				batchSize = objPickList.getM_iBatchSize();		
			}
			// As in populatePicklistDataFromDB, the picklist reloads from the database unless it
			// is flagged to skip. It also resets the batch counter and clears the last search
			// before reading the data.
			if(objControl != null && !objPickList.isM_bSkipDbPickListData()){
				objPickList.fetchPicklistDatafromDB(objIFormSession);
			}
			objPickList.setM_iBatchCounter(batchSize);
			objPickList.setM_strLastSearchedData("");		
			List<List<String>> dbResult = null;
			HashMap<String, List> customResultMap = null;
			List headerList = null;
			if(hookObject != null) {
				customResultMap = hookObject.populateDataFromCustom(controlId, objFormReference);
				if(customResultMap != null && !customResultMap.isEmpty()){
					dbResult = customResultMap.get("dataList") ;
					headerList = customResultMap.get("headerList");
				} else {
					dbResult = objPickList.getPickListDataCopy();
					headerList = objPickList.getHeaderList();
				}			
			} else 
			{
				dbResult = objPickList.getPickListDataCopy();
				headerList = objPickList.getHeaderList();
			}
			
			// a request without a page size pages by the picklist's own batch size
			int rowsPerPage = pickListInfo.getBatchSize() > 0 ? pickListInfo.getBatchSize() : batchSize;
			int pageNo = pickListInfo.getPageNo();			
			int start = rowsPerPage * (pageNo - 1);
			int end = rowsPerPage * pageNo;		
			JSONArray result = new JSONArray();
					
	//============global search================//
			int colId = pickListInfo.getColumn();
			String search = pickListInfo.getSearchString();
			
			JSONArray newData = new JSONArray();
			
			int noOfRows = dbResult.size();
			// The number of columns searched comes from the headers, not from each row. A row
			// shorter than the header list throws inside the loop, and the catch returns an empty
			// object.
			int noOfCols = headerList.size();
			
		if(search != null) {
			
			for(int i = 0; i < noOfRows; i++){
				
				// the picklist holds its database rows as lists of strings
				List<String> row = dbResult.get(i);
				// column -1 searches every column of the row
				if(colId == -1){
					boolean t = false;				
					for(int j = 0; j < noOfCols; j++){
						
						String cell = row.get(j) + "";
						
						if(search(cell, search)){
							t = true;
							break;
						}
					}
					
					if(t) {
						newData.add(row);
					}
				} else {
					String cell = row.get(colId) + "";
					
					if(search(cell, search)){
						newData.add(row);
					}
				}
			}
		}
		//============global search end ================//
		
			int newNoOfRows = newData.size();						
			// The paging applies to the matches. For example, 7 matches at 5 per page give pages =
			// 1 and lastPage = 2, so page 2 gets start = 5 and returns matches 5 and 6.
			int pages = (newNoOfRows / rowsPerPage);
			int lastPage = (newNoOfRows % rowsPerPage);			
			
			
			
				if (pageNo <= pages) {
					for (int i = start; i < end; i++) {
						if(newNoOfRows > i && newData.get(i)!= null){
							result.add(newData.get(i));
						}
					}
				} else if (pageNo == pages + 1) {
					for (int i = start; i < start + lastPage; i++) {
						if(newNoOfRows > i && newData.get(i)!= null){
							result.add(newData.get(i));
						}
					}
				}
			
			//end pagination
			
			pickListJson.put("PickListData", result);
			// Pages again adds one for a trailing partial page, even when the matches divide
			// evenly.
			pickListJson.put("Pages", pages + 1);
			pickListJson.put("Rows", newNoOfRows);

			
		} catch(Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in in picklistNextClickHook :controlID=" +  "..." 
					+ex.getMessage(), ex);
		}
		return pickListJson;
	}
	
	@Override
	public JSONObject nextPage(PickListViewerDto pickListInfo, HttpServletRequest request, HttpSession session) {
		// The lookups up to the try block run outside it. A missing viewer, control or session
		// therefore throws to the caller instead of being logged.
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(pickListInfo.getGeneralDataKey());
		IFormViewer formviewer=(IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		HashMap<String, Integer > pickListWidthMap = new HashMap<String, Integer >();
		IFormCustomHooks hookObject = null;
		String controlId = pickListInfo.getControlId();
		EControl objControl = null;
		String cabName = null;
		JSONObject pickListJson = new JSONObject();
		IFormSession objIFormSession = (IFormSession)session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		IFormReference objFormReference = null;
		if(pickListInfo.getButtonId()!= null && !"".equals(pickListInfo.getButtonId())){
			objControl = (EControl)formviewer.getM_objFormDef().getSubFormField(
					((EControl)formviewer.getM_objFormDef().getFormField(pickListInfo.getButtonId())), controlId);
		}else {
			objControl = (EControl)formviewer.getM_objFormDef().getFormField(controlId);
		}
		Picklist objPickList = objControl.getM_objPicklist();
		if(objControl instanceof ETableControl){
			ETableControl objTable = (ETableControl)objControl;
			ColumnInfo objColInfo = objTable.getObj_eTableModal().getM_arrColumnInfo().get(pickListInfo.getColumnId());
			objPickList = objColInfo.getM_objPicklist();
		}
		IFormServerEventHandler objCustomCodeInstance = null;
		try {
			objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
			objFormReference = objIFormSession.getObjFormReference();
			if (objCustomCodeInstance instanceof IFormCustomHooks) {
				hookObject = (IFormCustomHooks)objCustomCodeInstance;
			}
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if(sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			// No database fetch happens here. The page is cut from the hook data or from the
			// picklist copy loaded by an earlier call.
			List<List<String>> dbResult = null;
			HashMap<String, List> customResultMap = null;
			List headerList = null;
			if(hookObject != null) {
				customResultMap = hookObject.populateDataFromCustom(controlId, objFormReference);
				if(customResultMap != null && !customResultMap.isEmpty()){
					dbResult = customResultMap.get("dataList") ;
					headerList = customResultMap.get("headerList");
				} else {
					dbResult = objPickList.getPickListDataCopy();
					headerList = objPickList.getHeaderList();
				}
			} else 
			{
				dbResult = objPickList.getPickListDataCopy();
				headerList = objPickList.getHeaderList();
			}
			
			// a request without a page size pages by the picklist's own batch size
			int rowsPerPage = pickListInfo.getBatchSize() > 0 ? pickListInfo.getBatchSize() : objPickList.getM_iBatchSize();
			int pageNo = pickListInfo.getPageNo();
			int noOfRows = dbResult.size();
			int pages = (noOfRows / rowsPerPage);
			int lastPage = (noOfRows % rowsPerPage);
			
			JSONArray result = new JSONArray();
			int start = rowsPerPage * (pageNo - 1);
			int end = rowsPerPage * pageNo;
			boolean lastpage = false;
			// The page is marked last when it reaches or passes the final row, or when there are
			// fewer rows than one page. For example, 23 rows at 10 per page make page 3 last (23 -
			// 30 <= 0), but not page 2 (23 - 20 = 3).
			if(dbResult.size() - (pageNo * rowsPerPage) <= 0 || noOfRows < rowsPerPage) {
				lastpage = true;
			}
			
			if (pageNo <= pages) {
				for (int i = start; i < end; i++) {
					if(noOfRows > i && dbResult.get(i)!= null){
						result.add(dbResult.get(i));
					}
				}
			} else if (pageNo == pages + 1) {
				for (int i = start; i < start + lastPage; i++) {
					if(noOfRows > i && dbResult.get(i)!= null){
						result.add(dbResult.get(i));
					}
				}
			}
			
			pickListJson.put("PickListColumn", headerList);
			pickListJson.put("PickListData", result);
			pickListJson.put("WidthMap", pickListWidthMap);
			// This key is spelled "lastpage", while populatePicklistDataFromDB writes "lastPage".
			pickListJson.put("lastpage", lastpage);
		} catch(Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", "Exception in in picklistNextClickHook :controlID=..." 
					+ex.getMessage(), ex);
		}
		return pickListJson;
	}
	
	@Override
	public JSONObject previousPage(PickListViewerDto pickListInfo, HttpServletRequest request, HttpSession session) {
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(pickListInfo.getGeneralDataKey());
		IFormViewer formviewer=(IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		HashMap<String, Integer > pickListWidthMap = new HashMap<String, Integer >();
		IFormCustomHooks hookObject = null;
		String controlId = pickListInfo.getControlId();
		EControl objControl = null;
		JSONObject pickListJson = new JSONObject();
		IFormSession objIFormSession = (IFormSession)session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
		IFormReference objFormReference = null;
		if(pickListInfo.getButtonId()!= null && !"".equals(pickListInfo.getButtonId())){
			objControl = (EControl)formviewer.getM_objFormDef().getSubFormField(
					((EControl)formviewer.getM_objFormDef().getFormField(pickListInfo.getButtonId())), controlId);
		}else {
			objControl = (EControl)formviewer.getM_objFormDef().getFormField(controlId);
		}
		Picklist objPickList = objControl.getM_objPicklist();
		if(objControl instanceof ETableControl){
			ETableControl objTable = (ETableControl)objControl;
			ColumnInfo objColInfo = objTable.getObj_eTableModal().getM_arrColumnInfo().get(pickListInfo.getColumnId());
			objPickList = objColInfo.getM_objPicklist();
		}
		IFormServerEventHandler objCustomCodeInstance = null;
		try {
			// The previous-click hook runs only for a picklist flagged custom, which the pre-hook
			// in populatePicklistDataFromDB can set. The control's own picklist is then reloaded
			// from the database. Without the flag, hookObject stays null and the picklist copy is
			// paged.
			if(objControl != null && objPickList.isM_bCustomPicklist()) {
				objCustomCodeInstance = objIFormSession.getObjServerEventHandler();
				objFormReference = objIFormSession.getObjFormReference();
				if (objCustomCodeInstance != null && objCustomCodeInstance instanceof IFormCustomHooks) {
					hookObject = (IFormCustomHooks)objCustomCodeInstance;
					hookObject.picklistPreviousClickHook(controlId, objFormReference);
					objControl.getM_objPicklist().fetchPicklistDatafromDB(objIFormSession);
				}
			}
			List<List<String>> dbResult = null;
			HashMap<String, List> customResultMap = null;
			List headerList = null;
			if(hookObject != null) {
				customResultMap = hookObject.populateDataFromCustom(controlId, objFormReference);
				if(customResultMap != null && !customResultMap.isEmpty()){
					dbResult = customResultMap.get("dataList") ;
					headerList = customResultMap.get("headerList");
				} else {
					dbResult = objPickList.getPickListDataCopy();
					headerList = objPickList.getHeaderList();
				}
			} else 
			{
				dbResult = objPickList.getPickListDataCopy();
				headerList = objPickList.getHeaderList();
			}
			
			// a request without a page size pages by the picklist's own batch size
			int rowsPerPage = pickListInfo.getBatchSize() > 0 ? pickListInfo.getBatchSize() : objPickList.getM_iBatchSize();
			int pageNo = pickListInfo.getPageNo();
			int noOfRows = dbResult.size();
			int pages = (noOfRows / rowsPerPage);
			int lastPage = (noOfRows % rowsPerPage);
			
			JSONArray result = new JSONArray();
			int start = rowsPerPage * (pageNo - 1);
			int end = rowsPerPage * pageNo;
			
			// The same page arithmetic as nextPage applies. For example, 23 rows at 10 per page
			// serve rows 10 to 19 for page 2.
			if (pageNo <= pages) {
				for (int i = start; i < end; i++) {
					if(noOfRows > i && dbResult.get(i)!= null){
						result.add(dbResult.get(i));
					}
				}
			} else if (pageNo == pages + 1) {
				for (int i = start; i < start + lastPage; i++) {
					if(noOfRows > i && dbResult.get(i)!= null){
						result.add(dbResult.get(i));
					}
				}
			}
			
			pickListJson.put("PickListColumn", headerList);
			pickListJson.put("PickListData", result);
			pickListJson.put("WidthMap", pickListWidthMap);
		} catch(Exception ex) {
			// The cabinet name for this log comes from the IFormSession, not from the
			// Authorization token as in the other methods.
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "Exception in in picklistNextClickHook :controlID=" + controlId + "..." 
					+ex.getMessage(), ex);
		}
		return pickListJson;
	}
	
	public JSONObject search(PickListViewerDto pickListInfo) {
		return new JSONObject();
	}

}
