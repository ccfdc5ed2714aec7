package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import nu.xom.Element;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable  
{
	// Builds the fetch request for a table control, calls the server, and turns the result into JSON rows.
	@Override
	public ResponseEntity<JSONObject> filterDataFromGrid(TableActionDto tableDto, HttpServletRequest request, HttpSession session) 
	{
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
		IFormSession objFormSession = (IFormSession) session.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));

		WorkdeskModel model = (WorkdeskModel) request.getSession().getAttribute(tableDto.getM_strwdModelKey());
		IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		formviewer.getM_objFormDef();

		JSONObject resJSON = new JSONObject();
		String ColIndex = tableDto.getColIndex();
		EControl objControl = (EControl) IFormUtility.getFormField(tableDto.getControlId(),formviewer);
		ETableControl objTable = (ETableControl) objControl;
		
		if(tableDto.getSortOrder() !=null){
			objTable.setCurrentSortOrder(tableDto.getSortOrder());
			objTable.setInitialSortOrder(tableDto.getSortOrder());
		}

		if(ColIndex != null && !"".equals(ColIndex))
		{
			objTable.setM_iCurrentSortingColumnIndex(Integer.parseInt(ColIndex)); 
		}

		// An empty search string clears the sort state and resets the column index to -1, so the
		// fetch falls back to insertion order.
		if("S".equals(tableDto.getOperation()) && "".equals(tableDto.getSearchVal()))
		{
			objTable.setCurrentSortOrder(null);
			objTable.setInitialSortOrder(null);
			objTable.setM_iCurrentSortingColumnIndex(-1); 
		}

		// Exact search is on only when the INI key SearchExactStringInGrid is exactly "Y".
		boolean exactSearch = IFormINIConfiguration.getM_hINIHashMap().get("SearchExactStringInGrid") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("SearchExactStringInGrid")) ? true : false;		
		try
		{
			//Getting fetchWorkitemAttribute InputXML.
			Element parent = null;
			Element root = null;
			String colName = "InsertionOrderId";
			String[] valueArray = objTable.getM_strDataClassName().split("\\.");
			Element tempElement = new Element("temp");
			String  searchParam	= tableDto.getSearchVal();
			// The same single-segment condition is tested twice. The first call uses
			// "InsertionOrderId" ordering and the second replaces parent and root with the element
			// built using the resolved sort column.
			if(valueArray.length == 1) {
				// Appending next batch info
				appendComplexChildInformation(tempElement, IFormUtility.getModelAttribute(model, valueArray[0]), tableDto.getBatchType(), "1", objGeneralData.getNoOfRecordToFetch(),"-1");
				parent = (Element)tempElement.getChildElements().get(0);
				root = parent;		
			}

			if (valueArray.length == 1) {
				// Append next batch info
				if (objControl instanceof ETableControl)
				{
					objTable = (ETableControl)objControl;
					if((objTable.getM_iCurrentSortingColumnIndex() != -1))
					{
						// The sort column's mapped field replaces the default "InsertionOrderId"
						// ordering key.
						colName =((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(objTable.getM_iCurrentSortingColumnIndex())).getM_strMappedField();
					}
				}
				appendComplexChildInformation(tempElement, IFormUtility.getModelAttribute(model, valueArray[0]), tableDto.getBatchType(), colName, objGeneralData.getNoOfRecordToFetch(),"");

				parent = (Element)tempElement.getChildElements().get(0);
				root = parent;
			}			

			if ( objTable.isM_bAdvancedModal() ){
				String currentDataClassName = valueArray[0];
				WorkdeskAttribute attribute = null;

				for(int i = 1;i<valueArray.length;i++ ){				
					currentDataClassName = currentDataClassName+"."+valueArray[i];
					attribute = IFormUtility.getModelAttributeForChildTableinAdvListView(model, currentDataClassName);

					if ( attribute != null && attribute.getVarType().equals("11") && attribute.getUnbounded().equals("Y") && objTable != null) {
						Element ele = new Element(attribute.getSimpleName());
						// ColIndex is only filled in when the request sent none, so the search
						// block below uses the table's current sort column.
						if(ColIndex == null) {
							ColIndex = String.valueOf(objTable.getM_iCurrentSortingColumnIndex());
						}
						if("A".equals(tableDto.getBatchType())){
							appendBatchInfo(ele, tableDto.getSortOrder(), colName, objGeneralData.getNoOfRecordToFetch(),"","");
						}else if("D".equals(tableDto.getBatchType())){
							appendBatchInfo(ele, tableDto.getSortOrder(), colName, objGeneralData.getNoOfRecordToFetch(),objTable.getM_strLastValue(),String.valueOf(objTable.getM_iLastInsertionOrderId()));
						}else{
							// For a backward batch the sort order is reversed, so "A" becomes "D"
							// and anything else becomes "A", and paging starts from the first
							// row's value and insertion id.
							appendBatchInfo(ele, "A".equals(tableDto.getSortOrder())?"D":"A", colName, objGeneralData.getNoOfRecordToFetch(),objTable.getM_strFirstValue(),String.valueOf(objTable.getM_iFirstInsertionOrderId()));	
						}	
						attribute = null;
						parent = ele;
						root = parent;					
					}		
				}	
			} else {
				// In the non-advanced model, each segment after the first becomes a nested element
				// under the batch element. For "A.B.C", B is appended under root, then C under B,
				// and root moves down to C so filters and sort tags land at the deepest level.
				for(int i = 1;i<valueArray.length;i++ ){
					Element temp = new Element(valueArray[i]);
					if(root == null){
						root = temp;
						parent = temp;
					}else{
						root.appendChild(temp);
						root = temp;
					}
				}	
			}

			boolean batchReq = true;
			// Appending filter XML for searching.
			ColumnInfo objSearchCol = null;
			if(tableDto.isIsSearchEnabled()){
				if(ColIndex != null && !"".equals(ColIndex) && !"-1".equals(ColIndex)){
					objSearchCol = (ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(ColIndex));
				}
				
				Element filterXML = new Element("FilterXML");

				// Search across all the columns at once
				if(ColIndex != null && "-1".equals(ColIndex)){
					int colSize = objTable.getObj_eTableModal().getM_arrColumnInfo().size();
					ColumnInfo colInfo = null;
					for(int i=0;i<colSize;i++){
						colInfo = (ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i);
						Element filter = (Element) createFilterElement(colInfo!= null? colInfo.getM_strMappedField():"",searchParam != null && !"".equals(searchParam) ? searchParam:"",i==colSize-1?"0":"2","7");
						filterXML.appendChild(filter);
					}
				}else{
					String operator = "7";
					if(objTable.isM_bAdvancedModal()){
						String columnInfoMappedField = objSearchCol.getM_strMappedField();
						Element nestedChild = filterXML;
						if(!"".equals(columnInfoMappedField)){
							boolean isDateField = false;
							EControl tempControl = (EControl) IFormUtility.getFormField(columnInfoMappedField,formviewer);
							if(tempControl.getM_strControlType().equals("datepick")) {
								isDateField = true;
							} 
							String[] childValueArray = columnInfoMappedField.split("\\.");

							int size = childValueArray.length;
							// The walk starts after the table's own data class segments, so only
							// the column's deeper path is nested. Intermediate segments become
							// elements, and the last one holds the filter.
							for(int i=valueArray.length;i<size;i++){
								if(i==size-1){
									if(isDateField){
										operator="3";
										try {
											String orginalValue = searchParam;
											searchParam = IFormUtility.getDateDBValue(formviewer, searchParam,tempControl.getM_objControlStyle().getM_strPickerType().equals("2"));
											// When date conversion returns blank, the value the
											// user typed is kept so the search is not silently
											// emptied.
											if(searchParam.trim().equalsIgnoreCase("")){
												if(!orginalValue.trim().equalsIgnoreCase("")){
													searchParam = orginalValue;//Keep the entered value if it could not be converted
												}
											}
										} catch (Exception ex) {
											ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer" , "Exception while searching invalid date value:"+searchParam+" " +"" +ex.getMessage(), ex);
											searchParam = "";
										}
									}else if(searchParam != null && !"".equals(searchParam)){
										if(exactSearch){
											operator = "3";
										}else if(!exactSearch && (objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
											// Without exact search, Text and String columns get
											// "*" on both sides of the value, so "ab" becomes
											// "*ab*".
											searchParam = "*"+searchParam+"*";
											operator = "7";
										}else if(!exactSearch && (!objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || !objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
											operator = "3";
										}
									}
									Element filter = (Element) createFilterElement(childValueArray[i],searchParam != null && !"".equals(searchParam) ? searchParam:"","0",operator);
									nestedChild.appendChild(filter);
								}else{
									Element tempChild = new Element(childValueArray[i]);
									nestedChild.appendChild(tempChild);
									nestedChild = tempChild;
								}
							}
						}
					}else{
						boolean isDateField = false;
						// Mapped field type "9" is also passed to the converter as true, and the
						// display code below adds a time part for "9" only.
						if(objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("7") || objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9")){
							isDateField = true;
						}
						if(isDateField){
							operator="3";
							try {
								String actualSearch = searchParam;
								// A time with only one colon, such as "10:30", gets ":00" appended
								// to become "10:30:00" before conversion.
								long count = searchParam.chars().filter(ch -> ch == ':').count();
								if(count == 1)
								{
									searchParam = searchParam + ":00";
								}
								searchParam = IFormUtility.getDateDBValue(formviewer, searchParam,objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9"));
								if(searchParam.isEmpty())
								{
									searchParam = actualSearch;
								}
							} catch (Exception ex) {
								ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer" , "Exception while searching invalid date value:"+searchParam+" " +"" +ex.getMessage(), ex);
								searchParam = "";
							}
						}else if(searchParam != null && !"".equals(searchParam)){
							if(exactSearch){
								operator = "3";
							}else if(!exactSearch && (objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
								searchParam = "*"+searchParam+"*";
								operator = "7";
							}else if(!exactSearch && (!objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("Text") || !objSearchCol.getM_strMappedFieldType().equalsIgnoreCase("String"))){
								operator = "3";
							}
						}
						String mappedFieldName=objSearchCol.getM_strMappedField();
						// Only the last segment of a dotted mapped field is used as the filter
						// name.
						if(mappedFieldName.contains(".")){
							mappedFieldName=mappedFieldName.substring(mappedFieldName.lastIndexOf(".")+1, mappedFieldName.length());
						}
						Element filter = (Element) createFilterElement(objSearchCol!= null? mappedFieldName:"",searchParam != null && !"".equals(searchParam) ? searchParam:"","0",operator);
						filterXML.appendChild(filter);
					}
				}  
				// The filter is attached under the deepest element, and a "Sort" request never
				// carries one.
				if(!"Sort".equals(tableDto.getOperation()) && tableDto.isIsSearchEnabled()){
					root.appendChild(filterXML);
				}
			}
			if(objTable.getObj_eTableModal().getM_TableData().size()>0){
				if (objTable.getM_iCurrentSortingColumnIndex() != -1){
					// With a sort column set, the first and last rows' values in that column
					// become the cursors for the next and previous batches, so this must run
					// before LastValue is written further down.
					objTable.setM_strFirstValue((String) ((List)(objTable.getObj_eTableModal().getM_TableData().get(0))).get(objTable.getM_iCurrentSortingColumnIndex()));
					objTable.setM_strLastValue((String) ((List)(objTable.getObj_eTableModal().getM_TableData().get(objTable.getObj_eTableModal().getM_TableData().size()-1))).get(objTable.getM_iCurrentSortingColumnIndex()));
				}
				else if ((objTable.getObj_eTableModal().getM_TableData().size()>0) && (objTable.getM_iCurrentSortingColumnIndex() == -1) )
				{
					// Without a sort column, the first and last insertion order ids serve as the
					// cursors instead, stored as strings.
					objTable.setM_strFirstValue(String.valueOf(objTable.getM_iFirstInsertionOrderId()));
					objTable.setM_strLastValue(String.valueOf(objTable.getM_iLastInsertionOrderId()));
				}
			}
			if("Sort".equals(tableDto.getOperation()) || "N".equals(tableDto.getOperation())){
				// Adding sort Information to xml
				Element orderBy = new Element("OrderBy"); 
				if (objTable.getM_iCurrentSortingColumnIndex() != -1){
					colName =((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(objTable.getM_iCurrentSortingColumnIndex())).getM_strMappedField();
				}
				if(ColIndex != null && !"-1".equals(ColIndex) && !"".equals(ColIndex)){
					colName = ((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(Integer.valueOf(ColIndex))).getM_strMappedField() ; 
				}
				// When paging on a real column, batch type "D" sets ascending and any other type
				// sets descending, unless the initial order was "A", which flips both. A plain
				// "Sort" request keeps the order set from the request.
				if (!"InsertionOrderId".equals(colName) && !"Sort".equals(tableDto.getOperation())) {
					if("D".equals(tableDto.getBatchType())){
						objTable.setCurrentSortOrder("A");
					}else{
						objTable.setCurrentSortOrder("D");
					}

					if(objTable.getInitialSortOrder() != null && "A".equals(objTable.getInitialSortOrder())){
						if("D".equals(tableDto.getBatchType())){
							objTable.setCurrentSortOrder("D");
						}else{
							objTable.setCurrentSortOrder("A");
						}
					}
				}

				Element sortOrder = new Element("SortOrder"); 
				if (objTable.getCurrentSortOrder() != null){
					sortOrder.appendChild(objTable.getCurrentSortOrder()); 
				}else{
					// With no current sort order, the batch type string is sent as the sort order.
					sortOrder.appendChild(tableDto.getBatchType());
				}

				// Only the last segment of a dotted mapped field goes into OrderBy; for "a.b.c"
				// that is "c".
				if(colName.indexOf(".") > 0){
					colName = colName.substring(colName.lastIndexOf(".")+1);
				}

				orderBy.appendChild(colName); 	
				Element noofRecordsToFetch = new Element("NoOfRecordsToFetch"); 
				noofRecordsToFetch.appendChild(objGeneralData.getNoOfRecordToFetch());

				// Any SortOrder, OrderBy, NoOfRecordsToFetch, LastValue or
				// LastInsertionOrderIdValue children already added to root by the batch helpers
				// are removed first, so each tag appears only once in the request.
				Element parentSortOrder = root.getFirstChildElement("SortOrder");
				if(parentSortOrder != null){
					root.removeChild(parentSortOrder);
				}
				root.appendChild(sortOrder);


				Element  parentOrderBy = root.getFirstChildElement("OrderBy");
				if(parentOrderBy != null){
					root.removeChild(parentOrderBy);
				}

				root.appendChild(orderBy);

				Element  parentRecordsToFetch = root.getFirstChildElement("NoOfRecordsToFetch");
				if(parentRecordsToFetch != null){
					root.removeChild(parentRecordsToFetch);
				}

				root.appendChild(noofRecordsToFetch);

				Element lastValue = new Element("LastValue"); 
				if ("Sort".equals(tableDto.getOperation())) {
					lastValue.appendChild("");
				} else {
					// For batch type "A" the request continues after the last row shown; for any
					// other type it starts from the first row, so the previous page is fetched.
					lastValue.appendChild("A".equals(tableDto.getBatchType())?objTable.getM_strLastValue():objTable.getM_strFirstValue());
				}

				Element parentLastValue = root.getFirstChildElement("LastValue");
				if(parentLastValue != null){
					root.removeChild(parentLastValue);
				}
				root.appendChild(lastValue);

				Element lastInsertinOrderValue = new Element("LastInsertionOrderIdValue");

				// The insertion order id cursor follows the same rule as LastValue: the last id
				// for "A", the first id otherwise.
				lastInsertinOrderValue.appendChild("A".equals(tableDto.getBatchType())?String.valueOf(objTable.getM_iLastInsertionOrderId()):String.valueOf(objTable.getM_iFirstInsertionOrderId()));

				Element parentLastInsertinOrderValue = root.getFirstChildElement("LastInsertionOrderIdValue");
				if(parentLastInsertinOrderValue != null){
					root.removeChild(parentLastInsertinOrderValue);
				}

				root.appendChild(lastInsertinOrderValue);
			}

			// Calling JTS for fetching attribute values

			String inputXMLString = IFormUtility.genFetchWorkItemAttributeXML(valueArray[0],batchReq,parent.toXML(), objGeneralData);

			// The port setting must be numeric; otherwise parseInt throws, and the catch below
			// returns status -1.
			String outputXML = IFormCallBroker.execute(inputXMLString, objGeneralData.getM_strJTSIP(), Integer.parseInt(objGeneralData.getM_strJTSPORT()));

			//    Parsing Output XMl below
			IFormXMLParser xmlparser = new IFormXMLParser();
			xmlparser.SetInputXML(outputXML);

			// Any MainCode other than "0" returns status -1 with HTTP 500, and no rows are parsed.
			if (!"0".equals(xmlparser.getValueOf("MainCode"))) {
				ApplicationLogger.writeConsoleLog(objGeneralData.getM_strEngineName(), "InterfaceViewer","Exception in method ETableControl:genAttributeXml()..."+outputXML);
				resJSON.put("status", "-1");
				resJSON.put("status", "-1");
				return new ResponseEntity(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);  
			}

			// The Attributes payload is wrapped in a single root element before parsing. Batch
			// type "A" is passed as true.
			parseAttributeXML(tableDto,objFormSession, "<Attributes>"+xmlparser.getValueOf("Attributes")+"</Attributes>", "A".equals(tableDto.getBatchType()) ? true:false, model,formviewer,request,session);				

			int colSize =  objTable.getObj_eTableModal().getM_arrColumnInfo().size();

			WorkdeskAttribute wAttr = null;
			if (model != null)
			{
				wAttr = (WorkdeskAttribute)(model.getAttributeMap().get(valueArray[0]));

				if ((wAttr != null) && (valueArray.length > 1))
				{
					// For a dotted data class, the nested grid attribute is resolved from the
					// top-level model attribute.
					wAttr = ETableControl.parseGridValue(wAttr, valueArray, valueArray.length);
				}
			}
			ArrayList attributeArray = null;

			if (wAttr == null)
			{
				// If the model gives no attribute, it is looked up from the control instead.
				wAttr = IFormUtility.getControlModelAttribute(objControl, model,request);
			}

			attributeArray = (ArrayList)(wAttr.getAttribValue());

			ColumnInfo colInfo = null;
			JSONArray rowArray = new JSONArray();

			int insertionOrderIdStr = 0;
			int minInsertionOrderIdStr = 0;
			int maxInsertionOrderIdStr = 0;

			// Row 0 of the attribute list is never read; rows start at index 1 and each row is a
			// map keyed by attribute names, including the insertion-order markers read below.
			for (int i = 1; i < attributeArray.size(); i++)
			{
				WiAttribHashMap wiAttribMap = (WiAttribHashMap)(attributeArray.get(i));
				WorkdeskAttribute insertionOrderId = (WorkdeskAttribute)wiAttribMap.get("<INS_ORDER_ID>");

				WorkdeskAttribute minInsertionOrderId = (WorkdeskAttribute)wiAttribMap.get("<MIN_INS_ORDER_ID>");
				WorkdeskAttribute maxInsertionOrderId = (WorkdeskAttribute)wiAttribMap.get("<MAX_INS_ORDER_ID>");

				insertionOrderIdStr = insertionOrderId.getInsertionOrderId();

				minInsertionOrderIdStr = minInsertionOrderId.getInsertionOrderId();
				maxInsertionOrderIdStr = maxInsertionOrderId.getInsertionOrderId();

				WorkdeskAttribute attribute = null;
				JSONObject rowJson = new JSONObject();

				for(int j=0;j<colSize;j++)
				{  
					JSONObject colJson = new JSONObject();
					ColumnInfo columnObject = (ColumnInfo)objTable.getObj_eTableModal().getM_arrColumnInfo().get(j);
					String mappledColumnName = String.valueOf(columnObject.getM_strMappedField());

					String columnName = String.valueOf(columnObject.getM_strColumnName());

					JSONObject styleJson = new JSONObject();
					String isVisible = columnObject.getM_strVisibility();
					if(isVisible != null && "false".equalsIgnoreCase(String.valueOf(isVisible))){
						styleJson.put("VisibleOnTable", "false");}
					colJson.put("style", styleJson);

					if(!objTable.isM_bAdvancedModal()){
						String[] tempvalueArray = mappledColumnName.split("\\.");
						colJson.put("name", mappledColumnName);
						// A non-advanced table first tries the dotted member path. If that finds
						// nothing, it falls back to the key "<class>-<field>" and uses the column
						// name as the JSON name.
						attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
						if(attribute==null){
							colJson.put("name", columnName);
							attribute = (WorkdeskAttribute)wiAttribMap.get(valueArray[0]+"-"+mappledColumnName);
						}		
					}else{
						colJson.put("name", columnName);
						attribute = (WorkdeskAttribute)wiAttribMap.get(valueArray[0]+"-"+mappledColumnName);	
					}

					if (attribute != null){
						if ( "7".equals(columnObject.getM_strColumnMappedField()) || "9".equals(columnObject.getM_strColumnMappedField())){

							// Stored values for type "7" parse as yyyy-MM-dd; otherwise they parse
							// as yyyy-MM-dd HH:mm:ss, using the English locale.
							String strDBFormat = "yyyy-MM-dd HH:mm:ss";
							if("7".equals(columnObject.getM_strColumnMappedField()))
								strDBFormat= "yyyy-MM-dd";
							String dateFormat = null;
							String df = "";
							dateFormat = columnObject.getM_strDateFormat(); 	
							String dateSeparator = "/";

							if(dateFormat == null || dateFormat.isEmpty())		{
								// A missing date format defaults to "1", which gives dd/MM/yyyy.
								// Codes 1-4 and 5-8 map to the same four patterns.
								dateFormat = "1";
							}

							if(dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5") )	{
								df = "dd" + dateSeparator + "MM" + dateSeparator +"yyyy";
							}
							else if(dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6"))		{
								df = "MM" + dateSeparator + "dd" + dateSeparator+"yyyy";
							}
							else if(dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7"))	{
								df = "yyyy" + dateSeparator +"MM" + dateSeparator + "dd";		
							}
							else if(dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8"))	{
								df = "dd" + dateSeparator + "MMM" + dateSeparator+"yyyy";
							}
							SimpleDateFormat formattedDate = new SimpleDateFormat(df);

							if ( "9".equals(columnObject.getM_strColumnMappedField())){
								df = df + " " + "HH:mm:ss";
								formattedDate = new SimpleDateFormat(df);
							}

							Date date = new Date();

							try {
								// A blank stored date gives an empty value. A value that cannot be
								// parsed is only logged, and the cell then has no "value" key.
								if(attribute.getValue().trim().equalsIgnoreCase("")){
									colJson.put("value", "");
								}else{
									date = new SimpleDateFormat(strDBFormat, Locale.ENGLISH).parse(attribute.getValue());
									colJson.put("value", formattedDate.format(date));
								}
							} catch (Exception ex) {

								ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method TableActionServiceImp:addRow()..."+ ex.getMessage(), ex);

							}

							if(date == null)
								colJson.put("value", new SimpleDateFormat(strDBFormat).format(date));
						}				
						else{
							colJson.put("value", attribute.getValue());
						}
					}				
					// Cells are keyed by their column position, 0 through colSize-1.
					rowJson.put(j, colJson);
				}

				rowJson.put("<INS_ORDER_ID>", insertionOrderIdStr);

				rowJson.put("<MIN_INS_ORDER_ID>", minInsertionOrderIdStr);

				rowJson.put("<MAX_INS_ORDER_ID>", maxInsertionOrderIdStr);

				// Total and retrieved counts come from the grid attribute and are repeated on
				// every row.
				rowJson.put("TotalCount", wAttr.getTotalCount());

				rowJson.put("RetrievedCount", wAttr.getRetrievedCount());

				rowArray.add(rowJson);

			}
			resJSON.put("status", "0");
			resJSON.put("rowData", rowArray);			
		}
		catch(Exception ex)
		{
			// Any exception, including a missing session object or a bad column index, returns
			// status -1 with the message under "Data".
			ApplicationLogger.writeErrorLog(objGeneralData.getM_strEngineName(), "InterfaceViewer", "Exception in method ETableControl:genAttributeXml()..."+ ex.getMessage(), ex);
			resJSON.put("status", "-1");
			resJSON.put("Data", ex.getMessage());
			return new ResponseEntity(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity(resJSON,HttpStatus.OK);
	}

}
